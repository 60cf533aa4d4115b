/*
 * Lists style resource ids for dialogs and their window animations. Pass them wherever a theme or
 * style id is expected, such as a dialog constructor or a window animation setter.
 */
package app.resource.ids;

import com.telvevel.logocore.R;

public final class AppStyles {
    public static final int defaultAnimation = R.style.defaultAnimation;
    /**
     * dialogStyle, dialogTheme and dialog_theme are three separate styles, so changing one does
     * not restyle dialogs that use another.
     */
    public static final int dialogStyle = R.style.dialogStyle;
    public static final int dialogTheme = R.style.dialogTheme;
    public static final int dialog_animation = R.style.dialog_animation;
    public static final int dialog_enter_animation = R.style.dialog_enter_animation;
    public static final int dialog_resume_animation = R.style.dialog_resume_animation;
    public static final int dialog_return_animation = R.style.dialog_return_animation;
    public static final int dialog_theme = R.style.dialog_theme;
    public static final int dialog_window_animation = R.style.dialog_window_animation;
    public static final int fullscreen_dialog = R.style.fullscreen_dialog;
    public static final int pack_result_window_animation = R.style.pack_result_window_animation;
}
