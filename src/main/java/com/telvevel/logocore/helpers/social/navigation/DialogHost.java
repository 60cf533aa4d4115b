package com.telvevel.logocore.helpers.social.navigation;

/**
 * The ad host as the packs list and the store reach it; helpers.social.ads.DialogHost
 * implements it.
 */
public interface DialogHost {

    void onPacksResumed();

    void refresh();

    /**
     * An open dialog hides the banner.
     */
    void setDialogOpen(boolean open, String tag);

    interface NavigationHost {
        DialogHost getDialogHost();

        DialogHost getNavigator();
    }
}
