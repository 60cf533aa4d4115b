/*
 * Lists layout resource ids for dialogs. Each is inflated through a LayoutInflater, and every view
 * id the caller looks up must exist in that layout file.
 */
package app.resource.ids;

import com.telvevel.logocore.R;

public final class AppLayouts {
    public static final int daily_puzzle_dialog = R.layout.daily_puzzle_dialog;
    public static final int dialog_match_result = R.layout.dialog_match_result;
    public static final int dialog_connection_message = R.layout.dialog_connection_message;
    public static final int dialog_multiplayer_settings = R.layout.dialog_multiplayer_settings;
    public static final int icon_message_dialog = R.layout.icon_message_dialog;
    public static final int pack_result_dialog = R.layout.pack_result_dialog;
    public static final int pack_types_list_dialog = R.layout.pack_types_list_dialog;
}
