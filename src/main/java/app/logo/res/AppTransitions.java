/*
 * Inherits the shared transition animation ids so this package can name them.
 */
package app.logo.res;

public final class AppTransitions extends app.resource.ids.AppTransitions {
}
