package com.telvevel.logocore.helpers.social;

import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.utils.GamePrefs;

import ads.AdNetwork;

/**
 * The banner ad of the ad network. It is enabled by config and only while ads are not removed.
 */
public class BannerHelper {

    private final AdNetwork.Banner banner = new AdNetwork.Banner();

    public boolean isEnabled() {
        return ConfigManager.getInstance().isBannerAdEnabledV2() && !GamePrefs.hasRemoveAds();
    }

    /**
     * Shows the banner, or takes it down when it is no longer enabled.
     */
    public void show() {
        if (isEnabled())
            banner.show();
        else
            banner.hide();
    }

    public void hide() {
        banner.hide();
    }

    public void dismiss() {
        banner.destroy();
    }

    public void onBannerClick() {
        banner.click();
    }

    public interface BannerHost {
        BannerHelper getBannerHelper();
    }
}
