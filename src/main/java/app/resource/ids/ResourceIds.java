package app.resource.ids;

/**
 * These are compile-time constants, so code that reads them gets the value copied in. A changed
 * value reaches such code only once it is recompiled. Every value here has the upper half 0x7f0c
 * and differs only in its low 16 bits.
 */
public final class ResourceIds {
    /**
     * Values are not contiguous. resIdA is 0x0040 and resIdC is 0x0043, skipping 0x0042, so no id
     * can be found by adding an offset to another.
     */
    public static final int resIdA = 0x7f0c0040;
    /**
     * The "0" series has its own block, 0x008b to 0x00c0. It starts right after the lowercase "0"
     * series ends at 0x008a, so the blocks do not overlap and every value stays distinct.
     */
    public static final int resIdA0 = 0x7f0c008b;
    public static final int resIdB = 0x7f0c0041;
    public static final int resIdB0 = 0x7f0c008c;
    public static final int resIdC = 0x7f0c0043;
    public static final int resIdC0 = 0x7f0c008d;
    public static final int resIdD = 0x7f0c0044;
    public static final int resIdD0 = 0x7f0c008f;
    public static final int resIdE = 0x7f0c0045;
    public static final int resIdE0 = 0x7f0c0090;
    public static final int resIdF = 0x7f0c0046;
    public static final int resIdF0 = 0x7f0c0091;
    public static final int resIdG = 0x7f0c0047;
    public static final int resIdG0 = 0x7f0c0092;
    public static final int resIdH = 0x7f0c0048;
    public static final int resIdH0 = 0x7f0c00ae;
    public static final int resIdI = 0x7f0c0049;
    public static final int resIdI0 = 0x7f0c00af;
    public static final int resIdJ = 0x7f0c004a;
    public static final int resIdJ0 = 0x7f0c00b0;
    public static final int resIdK = 0x7f0c004b;
    public static final int resIdK0 = 0x7f0c00b1;
    public static final int resIdL = 0x7f0c004c;
    public static final int resIdL0 = 0x7f0c00b2;
    public static final int resIdM = 0x7f0c004d;
    public static final int resIdM0 = 0x7f0c00b3;
    public static final int resIdN = 0x7f0c004e;
    public static final int resIdN0 = 0x7f0c00b4;
    public static final int resIdO = 0x7f0c004f;
    public static final int resIdO0 = 0x7f0c00b5;
    public static final int resIdP = 0x7f0c0050;
    public static final int resIdP0 = 0x7f0c00b6;
    public static final int resIdQ = 0x7f0c0051;
    public static final int resIdQ0 = 0x7f0c00b7;
    public static final int resIdR = 0x7f0c0052;
    public static final int resIdR0 = 0x7f0c00b8;
    public static final int resIdS = 0x7f0c0053;
    public static final int resIdS0 = 0x7f0c00b9;
    public static final int resIdT = 0x7f0c0054;
    public static final int resIdT0 = 0x7f0c00ba;
    /**
     * The gap continues here: 0x0055 is skipped between resIdT and resIdU, and 0x0058 between
     * resIdV and resIdW.
     */
    public static final int resIdU = 0x7f0c0056;
    public static final int resIdU0 = 0x7f0c00bb;
    public static final int resIdV = 0x7f0c0057;
    public static final int resIdV0 = 0x7f0c00bc;
    public static final int resIdW = 0x7f0c0059;
    public static final int resIdW0 = 0x7f0c00bd;
    public static final int resIdX = 0x7f0c005a;
    public static final int resIdX0 = 0x7f0c00be;
    public static final int resIdY = 0x7f0c005b;
    public static final int resIdY0 = 0x7f0c00bf;
    public static final int resIdZ = 0x7f0c005c;
    public static final int resIdZ0 = 0x7f0c00c0;
    /**
     * Lowercase ids start lower, running from 0x001c up to 0x003f, just below resIdA. Their "1"
     * series begins at 0x00c1, after resIdZ0, and stops at J.
     */
    public static final int resIdSmallA = 0x7f0c001c;
    public static final int resIdSmallA0 = 0x7f0c005d;
    public static final int resIdSmallA1 = 0x7f0c00c1;
    public static final int resIdSmallB = 0x7f0c001d;
    public static final int resIdSmallB0 = 0x7f0c005e;
    public static final int resIdSmallB1 = 0x7f0c00c2;
    public static final int resIdSmallC = 0x7f0c001e;
    public static final int resIdSmallC0 = 0x7f0c005f;
    public static final int resIdSmallC1 = 0x7f0c00c3;
    public static final int resIdSmallD = 0x7f0c001f;
    public static final int resIdSmallD0 = 0x7f0c0060;
    public static final int resIdSmallD1 = 0x7f0c00c4;
    public static final int resIdSmallE = 0x7f0c0020;
    public static final int resIdSmallE0 = 0x7f0c0061;
    public static final int resIdSmallE1 = 0x7f0c00c5;
    public static final int resIdSmallF = 0x7f0c0029;
    public static final int resIdSmallF0 = 0x7f0c0062;
    public static final int resIdSmallF1 = 0x7f0c00c6;
    public static final int resIdSmallG = 0x7f0c002b;
    public static final int resIdSmallG0 = 0x7f0c0063;
    public static final int resIdSmallG1 = 0x7f0c00c8;
    public static final int resIdSmallH = 0x7f0c002c;
    public static final int resIdSmallH0 = 0x7f0c0064;
    public static final int resIdSmallH1 = 0x7f0c00cd;
    public static final int resIdSmallI = 0x7f0c002d;
    public static final int resIdSmallI0 = 0x7f0c006f;
    public static final int resIdSmallI1 = 0x7f0c00d1;
    public static final int resIdSmallJ = 0x7f0c002e;
    public static final int resIdSmallJ0 = 0x7f0c0070;
    public static final int resIdSmallJ1 = 0x7f0c00d6;
    public static final int resIdSmallK = 0x7f0c002f;
    public static final int resIdSmallK0 = 0x7f0c0071;
    public static final int resIdSmallL = 0x7f0c0030;
    public static final int resIdSmallL0 = 0x7f0c0072;
    public static final int resIdSmallM = 0x7f0c0031;
    public static final int resIdSmallM0 = 0x7f0c0073;
    public static final int resIdSmallN = 0x7f0c0032;
    public static final int resIdSmallN0 = 0x7f0c0074;
    public static final int resIdSmallO = 0x7f0c0033;
    public static final int resIdSmallO0 = 0x7f0c0075;
    public static final int resIdSmallP = 0x7f0c0034;
    public static final int resIdSmallP0 = 0x7f0c0076;
    public static final int resIdSmallQ = 0x7f0c0035;
    public static final int resIdSmallQ0 = 0x7f0c0077;
    public static final int resIdSmallR = 0x7f0c0036;
    public static final int resIdSmallR0 = 0x7f0c0078;
    public static final int resIdSmallS = 0x7f0c0037;
    public static final int resIdSmallS0 = 0x7f0c0079;
    public static final int resIdSmallT = 0x7f0c0038;
    public static final int resIdSmallT0 = 0x7f0c007a;
    public static final int resIdSmallU = 0x7f0c0039;
    public static final int resIdSmallU0 = 0x7f0c007b;
    public static final int resIdSmallV = 0x7f0c003a;
    public static final int resIdSmallV0 = 0x7f0c007c;
    public static final int resIdSmallW = 0x7f0c003c;
    public static final int resIdSmallW0 = 0x7f0c007d;
    public static final int resIdSmallX = 0x7f0c003d;
    public static final int resIdSmallX0 = 0x7f0c007e;
    public static final int resIdSmallY = 0x7f0c003e;
    public static final int resIdSmallY0 = 0x7f0c0089;
    public static final int resIdSmallZ = 0x7f0c003f;
    public static final int resIdSmallZ0 = 0x7f0c008a;

    // Named resources read by the app
    public static final int appInfoDialog = com.telvevel.logocore.R.layout.app_info_dialog;
    public static final int app_name = com.telvevel.logocore.R.string.app_name;
    public static final int clueDialog = com.telvevel.logocore.R.layout.clue_dialog;
    public static final int dialog_hints_earned_content = com.telvevel.logocore.R.layout.dialog_hints_earned_content;
    public static final int dialog_hints_info = com.telvevel.logocore.R.layout.dialog_hints_info;
    public static final int dialog_match_invite = com.telvevel.logocore.R.layout.dialog_match_invite;
    public static final int dialog_reward = com.telvevel.logocore.R.layout.dialog_reward;
    public static final int dialog_sales = com.telvevel.logocore.R.layout.dialog_sales;
    public static final int dialog_server_message = com.telvevel.logocore.R.layout.dialog_server_message;
    public static final int dialog_session_expired_content = com.telvevel.logocore.R.layout.dialog_session_expired_content;
    public static final int expandedItem = com.telvevel.logocore.R.layout.expanded_item;
    public static final int expandedItemWithProgressbar = com.telvevel.logocore.R.layout.expanded_item_with_progressbar;
    public static final int fragment_main = com.telvevel.logocore.R.layout.fragment_main;
    public static final int image_credits_dialog = com.telvevel.logocore.R.layout.image_credits_dialog;
    public static final int inflatedDialog = com.telvevel.logocore.R.layout.inflated_dialog;
    public static final int inflatedDialogWithImage = com.telvevel.logocore.R.layout.inflated_dialog_with_image;
    public static final int language_spinner_item = com.telvevel.logocore.R.layout.language_spinner_item;
    public static final int logoOptionsDialog = com.telvevel.logocore.R.layout.logo_options_dialog;
    public static final int match_wait_fragment = com.telvevel.logocore.R.layout.match_wait_fragment;
    public static final int offlineModeLayout = com.telvevel.logocore.R.layout.offline_mode_layout;
    public static final int packTypeGridItem = com.telvevel.logocore.R.layout.pack_type_grid_item;
    public static final int packTypeItemLayout = com.telvevel.logocore.R.layout.pack_type_item_layout;
    public static final int packTypeListItem = com.telvevel.logocore.R.layout.pack_type_list_item;
    public static final int packTypesGridLayout = com.telvevel.logocore.R.layout.pack_types_grid_layout;
    public static final int packTypesListLayout = com.telvevel.logocore.R.layout.pack_types_list_layout;
    public static final int packsFragmentLayout = com.telvevel.logocore.R.layout.packs_fragment_layout;
    public static final int packsSubheaderLayout = com.telvevel.logocore.R.layout.packs_subheader_layout;
    public static final int progressDialogLayout = com.telvevel.logocore.R.layout.progress_dialog_layout;
    public static final int resLayoutMpLogo = com.telvevel.logocore.R.layout.mp_logo_fragment;
    public static final int settings_dialog = com.telvevel.logocore.R.layout.settings_dialog;
    public static final int share_app_not_available = com.telvevel.logocore.R.string.share_app_not_available;
    public static final int share_cancelled = com.telvevel.logocore.R.string.share_cancelled;
    public static final int share_invite_message = com.telvevel.logocore.R.string.share_invite_message;
    public static final int share_success = com.telvevel.logocore.R.string.share_success;
    public static final int storeDialogLayoutResId = com.telvevel.logocore.R.layout.store_dialog;
    public static final int subheaderLayout = com.telvevel.logocore.R.layout.subheader_layout;
    public static final int takedownLayout = com.telvevel.logocore.R.layout.takedown_layout;
    public static final int twoButtonContent = com.telvevel.logocore.R.layout.two_button_content;
    public static final int twoButtonDialog = com.telvevel.logocore.R.layout.two_button_dialog;
    public static final int twoButtonDialogCompact = com.telvevel.logocore.R.layout.two_button_dialog_compact;
    public static final int twoButtonDialogWithImage = com.telvevel.logocore.R.layout.two_button_dialog_with_image;
    public static final int watchVideoDialog = com.telvevel.logocore.R.layout.watch_video_dialog;
}
