/*
 * Fixed layout switches read by the app's screens: three static fields that can change at run
 * time, and methods that return constants.
 */
package com.telvevel.logocore.models;

/**
 * Layout choices of this app's screens.
 */
public class LayoutConfig {
    /**
     * These fields are static and not final, so a write reaches every reader in the process.
     * Nothing synchronizes them.
     */
    public static boolean has_logo_ribbon = false;
    public static boolean smart_image_background_fill = true;
    public static boolean earn_hints_item_divider_enabled = true;

    /**
     * The answer is constant; changing it means editing this return value.
     */
    public static boolean hasBadgeSupport() {
        return true;
    }

    public static boolean hasMainWrapperBackgroundImage() {
        return false;
    }

    public static boolean hasPackSubheaderIcon() {
        return true;
    }

    public static boolean isDialogHintsEarnedWithImage() {
        return true;
    }

    public static boolean isDialogNoHintsWithImage() {
        return true;
    }

    public static boolean isDialogWatchVideoWithImage() {
        return true;
    }

    public static boolean isMainStatsIconEnabled() {
        return true;
    }

    public static boolean isPackTypesExpandedItemWithHorizontalProgressbar() {
        return false;
    }

    public static boolean isPackTypesViewList() {
        return true;
    }

    public static boolean isSubheaderScrollable() {
        return false;
    }
}
