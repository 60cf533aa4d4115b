/*
 * Holds one compile-time integer constant that other code can inline when compiled.
 */
package app.resource.ids;

public final class ExtraResourceIds {
    public static final int resIdExtraA = 0x7f0d0001;
}
