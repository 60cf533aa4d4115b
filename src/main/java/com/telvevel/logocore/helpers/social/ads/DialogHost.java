package com.telvevel.logocore.helpers.social.ads;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.telvevel.logocore.helpers.ToastHelper;
import com.telvevel.logocore.helpers.social.BannerHelper;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.utils.Logger;
import com.telvevel.logocore.views.dialogs.DialogLauncher;

import ads.AdNetwork;
import com.telvevel.logocore.R;

/**
 * Rewarded videos, interstitials and the banner of the ad network, as the screens reach them
 * through the activity. A completed rewarded video awards its hints here; the callback only
 * updates its own screen. The dialoghosts and navigation DialogHost names are interfaces of
 * this class.
 */
public class DialogHost implements com.telvevel.logocore.helpers.social.dialoghosts.DialogHost,
        com.telvevel.logocore.helpers.social.navigation.DialogHost {

    private static final String TAG = "DialogHost";

    private final FragmentActivity activity;
    private final BannerHelper bannerHelper;
    private final AdNetwork.RewardedVideo rewardedVideo = new AdNetwork.RewardedVideo();
    private final AdNetwork.Interstitial interstitial = new AdNetwork.Interstitial();
    private RewardVideoCallback rewardVideoCallback;
    private long lastInterstitialTime;
    private int interstitialShowCount;

    public DialogHost(FragmentActivity activity, BannerHelper bannerHelper) {
        this.activity = activity;
        this.bannerHelper = bannerHelper;
        if (ConfigManager.getInstance().isRewardedVideoAdEnabled())
            loadRewardedVideo(false, "start");
    }

    public static void showVideoUnavailable(Activity activity) {
        ToastHelper.showMessage(activity, activity.getString(R.string.video_unavailable));
    }

    public void setRewardVideoCallback(RewardVideoCallback callback) {
        rewardVideoCallback = callback;
    }

    public boolean isRewardedVideoLoaded() {
        return rewardedVideo.isLoaded();
    }

    public void loadRewardedVideo(boolean force, String source) {
        if (force || !rewardedVideo.isLoaded()) {
            Logger.debug(TAG, "Loading rewarded video for " + source);
            rewardedVideo.load();
        }
    }

    /**
     * Plays a rewarded video worth hintsAmount hints. Without a loaded video the callback's
     * onRewardSkipped runs at once (and another video is requested).
     */
    public void showRewardedVideo(final int hintsAmount, String source, RewardVideoCallback callback) {
        if (callback != null)
            rewardVideoCallback = callback;
        final RewardVideoCallback target = rewardVideoCallback;
        boolean shown = ConfigManager.getInstance().isRewardedVideoAdEnabled()
                && rewardedVideo.show(new AdNetwork.RewardListener() {
            @Override
            public void onRewarded() {
                if (hintsAmount > 0) {
                    User.getInstance().awardHints(hintsAmount);
                    DialogLauncher.showHintsEarnedDialog(activity.getSupportFragmentManager(), hintsAmount);
                }
                if (target != null)
                    target.onRewardedVideoCompleted();
            }

            @Override
            public void onClosed() {
                loadRewardedVideo(false, "reload");
            }
        });
        if (!shown) {
            Logger.debug(TAG, "No rewarded video for " + source);
            loadRewardedVideo(false, source);
            if (target != null)
                target.onRewardSkipped();
        }
    }

    /**
     * Shows an interstitial unless ads are removed or the last one was shown less than the
     * configured interval ago. Returns whether one was shown.
     */
    public boolean showInterstitial(String source) {
        if (GamePrefs.hasRemoveAds())
            return false;
        if (interstitialShowCount > 0 && getTimeSinceInterstitial() < ConfigManager.getInstance().getInterstitialAdInterval())
            return false;
        if (!interstitial.isLoaded())
            interstitial.load();
        if (!interstitial.show())
            return false;
        Logger.debug(TAG, "Interstitial shown for " + source);
        interstitialShowCount++;
        lastInterstitialTime = System.currentTimeMillis();
        interstitial.load();
        return true;
    }

    /**
     * Milliseconds since the last interstitial (since the epoch when none was shown), the unit of
     * interstitial_ad_interval.
     */
    public long getTimeSinceInterstitial() {
        return System.currentTimeMillis() - lastInterstitialTime;
    }

    public int getInterstitialShowCount() {
        return interstitialShowCount;
    }

    public void setBannerVisible(boolean visible, String tag) {
        Logger.debug(TAG, "Banner " + (visible ? "shown" : "hidden") + " by " + tag);
        if (visible)
            bannerHelper.show();
        else
            bannerHelper.hide();
    }

    /**
     * An open dialog hides the banner.
     */
    @Override
    public void setDialogOpen(boolean open, String tag) {
        setBannerVisible(!open, tag);
    }

    /**
     * The packs list is back: the ads it may need are requested ahead.
     */
    @Override
    public void onPacksResumed() {
        if (ConfigManager.getInstance().isRewardedVideoAdEnabled())
            loadRewardedVideo(false, "packs");
        if (!GamePrefs.hasRemoveAds() && !interstitial.isLoaded())
            interstitial.load();
    }

    @Override
    public void refresh() {
        bannerHelper.show();
    }

    /**
     * Told when a rewarded video ends: completed (its hints are already awarded) or not shown.
     */
    public interface RewardVideoCallback {
        void onRewardedVideoCompleted();

        void onRewardSkipped();
    }

    public interface NavigationHost {
        DialogHost getDialogHost();
    }
}
