/*
 * Holds the logo_enter and logo_exit animation resource ids.
 */
package app.resource.ids;

import com.telvevel.logocore.R;

public final class AppAnims {
    public static final int logo_enter = R.anim.logo_enter;
    public static final int logo_exit = R.anim.logo_exit;
}
