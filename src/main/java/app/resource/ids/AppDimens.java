/*
 * Lists dimension resource ids for sizes, spacing, margins and guidelines. The ints here are only
 * ids, so the actual value has to be read through Resources, for instance as a pixel size.
 */
package app.resource.ids;

import com.telvevel.logocore.R;

public final class AppDimens {
    /**
     * Upper-case and lower-case names are all plain R.dimen ids, and the casing marks no
     * difference in kind.
     */
    public static final int ITEM_SPACING = R.dimen.ITEM_SPACING;
    public static final int MAX_ITEM_SIZE = R.dimen.MAX_ITEM_SIZE;
    public static final int answer_option_max_height = R.dimen.answer_option_max_height;
    public static final int answer_padding = R.dimen.answer_padding;
    public static final int banner_height = R.dimen.banner_height;
    public static final int free_offer_button_width = R.dimen.free_offer_button_width;
    public static final int friend_column_width = R.dimen.friend_column_width;
    public static final int header_height = R.dimen.header_height;
    public static final int hint_buttons_width = R.dimen.hint_buttons_width;
    public static final int like_bar_margin = R.dimen.like_bar_margin;
    public static final int like_bar_padding = R.dimen.like_bar_padding;
    public static final int nav_button_height = R.dimen.nav_button_height;
    public static final int rematch_button_margin = R.dimen.rematch_button_margin;
    public static final int reward_bottom_guideline_percent = R.dimen.reward_bottom_guideline_percent;
    public static final int reward_top_guideline_percent = R.dimen.reward_top_guideline_percent;
    public static final int tutorial_target_size = R.dimen.tutorial_target_size;
    /**
     * The video, hint and free-offer button widths are separate resources, so resizing one leaves
     * the others unchanged.
     */
    public static final int video_button_width = R.dimen.video_button_width;
    public static final int wiki_text_indent = R.dimen.wiki_text_indent;
}
