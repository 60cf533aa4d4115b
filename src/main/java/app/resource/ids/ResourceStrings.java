/*
 * Lists string ids for the app name, hints, packs, sales and session messages.
 */
package app.resource.ids;

import com.telvevel.logocore.R;

public final class ResourceStrings {
    public static final int app_name = R.string.app_name;
    /**
     * The singular and plural hint amounts are separate strings, not a plurals resource, so the
     * caller picks one by count before formatting.
     */
    public static final int hints_amount_plural = R.string.hints_amount_plural;
    public static final int hints_amount_single = R.string.hints_amount_single;
    public static final int hints_earned_title = R.string.hints_earned_title;
    public static final int hints_info_description = R.string.hints_info_description;
    public static final int hints_received_title = R.string.hints_received_title;
    public static final int out_of_packs_text = R.string.out_of_packs_text;
    public static final int out_of_packs_title = R.string.out_of_packs_title;
    /**
     * This is the same resource as AppStrings.pack_object, so both names give the same text.
     */
    public static final int pack_object = R.string.pack_object;
    public static final int pack_object_plural = R.string.pack_object_plural;
    public static final int packs_more_soon = R.string.packs_more_soon;
    public static final int sales_text = R.string.sales_text;
    public static final int sales_title = R.string.sales_title;
    public static final int session_expired_title = R.string.session_expired_title;
}
