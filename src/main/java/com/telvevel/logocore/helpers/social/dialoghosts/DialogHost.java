/*
 * Names only the three ad calls the retry dialog makes, so it needs nothing else from the host.
 */
package com.telvevel.logocore.helpers.social.dialoghosts;

/**
 * The ad host as the pack-retry dialog reaches it; helpers.social.ads.DialogHost implements it.
 */
public interface DialogHost {

    void setRewardVideoCallback(com.telvevel.logocore.helpers.social.ads.DialogHost.RewardVideoCallback callback);

    void showRewardedVideo(int hintsAmount, String source,
                           com.telvevel.logocore.helpers.social.ads.DialogHost.RewardVideoCallback callback);

    boolean showInterstitial(String source);

    /**
     * Adds nothing of its own; an instance of it is also an ads host callback, so it can be passed
     * to the two methods above.
     */
    interface RewardVideoCallback extends com.telvevel.logocore.helpers.social.ads.DialogHost.RewardVideoCallback {
    }

    interface NavigationHost {
        DialogHost getDialogHost();
    }
}
