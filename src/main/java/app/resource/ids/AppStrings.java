/*
 * Lists string resource ids for the daily puzzle, pack results, pack types, badges and welcome
 * text. getString with a Context turns each id into text.
 */
package app.resource.ids;

import com.telvevel.logocore.R;

public final class AppStrings {
    public static final int daily_puzzle_name = R.string.daily_puzzle_name;
    public static final int daily_puzzle_object = R.string.daily_puzzle_object;
    public static final int daily_puzzle_title = R.string.daily_puzzle_title;
    public static final int info_pack_badge_button = R.string.info_pack_badge_button;
    public static final int info_pack_badge_title = R.string.info_pack_badge_title;
    public static final int logos_left_to_unlock = R.string.logos_left_to_unlock;
    /**
     * pack_object is the same resource as ResourceStrings.pack_object, so both names return the
     * same text.
     */
    public static final int pack_object = R.string.pack_object;
    public static final int pack_object_lower = R.string.pack_object_lower;
    /**
     * Plural-named fields are plain R.string ids, not plurals. Callers therefore choose between
     * the singular and plural field themselves and read the chosen one with getString.
     */
    public static final int pack_object_plural_lower = R.string.pack_object_plural_lower;
    /**
     * Result texts come in low, medium and high tiers, each with variants _1 and _2, plus a single
     * perfect text. Adding a tier means adding a resource for each variant.
     */
    public static final int pack_result_high_1 = R.string.pack_result_high_1;
    public static final int pack_result_high_2 = R.string.pack_result_high_2;
    public static final int pack_result_low_1 = R.string.pack_result_low_1;
    public static final int pack_result_low_2 = R.string.pack_result_low_2;
    public static final int pack_result_medium_1 = R.string.pack_result_medium_1;
    public static final int pack_result_medium_2 = R.string.pack_result_medium_2;
    public static final int pack_result_perfect = R.string.pack_result_perfect;
    /**
     * The sub texts are numbered 1 and 2, with separate high and perfect variants, and they are
     * resources separate from the main result texts.
     */
    public static final int pack_result_sub_1 = R.string.pack_result_sub_1;
    public static final int pack_result_sub_2 = R.string.pack_result_sub_2;
    public static final int pack_result_sub_high = R.string.pack_result_sub_high;
    public static final int pack_result_sub_perfect = R.string.pack_result_sub_perfect;
    public static final int pack_star_object = R.string.pack_star_object;
    public static final int pack_star_object_plural = R.string.pack_star_object_plural;
    public static final int pack_type_new = R.string.pack_type_new;
    public static final int pack_type_new_info = R.string.pack_type_new_info;
    public static final int pack_type_unlock_info = R.string.pack_type_unlock_info;
    public static final int pack_types_list_message = R.string.pack_types_list_message;
    public static final int pack_welcome_button = R.string.pack_welcome_button;
    public static final int pack_welcome_header = R.string.pack_welcome_header;
    public static final int pack_welcome_title = R.string.pack_welcome_title;
    public static final int type_badge_object = R.string.type_badge_object;
    public static final int type_badge_object_lower = R.string.type_badge_object_lower;
    public static final int type_badge_object_plural = R.string.type_badge_object_plural;
}
