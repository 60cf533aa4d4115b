/*
 * Gathers color resource ids for gradients, timer, status, tooltip and text colors. Each field is
 * only an id, so it has to be resolved with a Context to get the actual color value.
 */
package app.resource.ids;

import com.telvevel.logocore.R;

public final class AppColors {
    /**
     * The start and end ids come in pairs, and a two-stop gradient takes both ids of the same
     * pair.
     */
    public static final int TIMER_END = R.color.TIMER_END;
    public static final int TIMER_START = R.color.TIMER_START;
    public static final int dialog_gradient_end = R.color.dialog_gradient_end;
    public static final int dialog_gradient_start = R.color.dialog_gradient_start;
    public static final int gradient_end = R.color.gradient_end;
    public static final int gradient_start = R.color.gradient_start;
    public static final int multiplayer_text = R.color.multiplayer_text;
    public static final int multiplayer_text_locked = R.color.multiplayer_text_locked;
    public static final int result_gradient_end = R.color.result_gradient_end;
    public static final int result_gradient_start = R.color.result_gradient_start;
    public static final int search_icon_color = R.color.search_icon_color;
    public static final int status_busy = R.color.status_busy;
    public static final int status_offline = R.color.status_offline;
    public static final int status_online = R.color.status_online;
    /**
     * tooltipBackgroundColor and tooltip_background are distinct resources, as are the two tooltip
     * text ids, so editing one color file leaves the other name's color as it was.
     */
    public static final int tooltipBackgroundColor = R.color.tooltipBackgroundColor;
    public static final int tooltipTextColor = R.color.tooltipTextColor;
    public static final int tooltip_background = R.color.tooltip_background;
    public static final int tooltip_text = R.color.tooltip_text;
}
