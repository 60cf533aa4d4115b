package com.telvevel.logocore.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.telvevel.logocore.helpers.network.ApiClient;
import com.telvevel.logocore.helpers.social.FacebookHelper;
import com.telvevel.logocore.models.DeviceInfo;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.responses.AuthResult;
import com.telvevel.logocore.views.dialogs.DialogLauncher;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The player's session: who is logged in (Facebook through FacebookHelper, or Google through the
 * game server), the login and logout entry points of the screens, and the listeners told when the
 * session changes. The host activity creates one and hands it out through LoginHost.
 */
public class ConnectivityHelper implements FacebookHelper.FacebookStateListener {
    private static final String TAG = "ConnectivityHelper";

    public interface LoginHost {
        ConnectivityHelper getConnectivityHelper();

        default ConnectivityHelper getLoginHelper() {
            return getConnectivityHelper();
        }
    }

    /**
     * Told when the session changes. The screens override the name they were written with.
     */
    public interface LoginListener {
        default void onSessionChanged(ConnectivityHelper helper) {
            onLoginChanged(helper);
            onLoginStateChanged(helper);
        }

        default void onLoginChanged(ConnectivityHelper helper) {
        }

        default void onLoginStateChanged(ConnectivityHelper helper) {
        }
    }

    private static WeakReference<ConnectivityHelper> current = new WeakReference<>(null);

    private final FragmentActivity activity;
    private final FacebookHelper facebookHelper;
    private final ArrayList<LoginListener> listeners = new ArrayList<>();
    private final AccessTokenTracker tokenTracker;

    public ConnectivityHelper(FragmentActivity activity, FacebookHelper facebookHelper) {
        this.activity = activity;
        this.facebookHelper = facebookHelper;
        facebookHelper.addStateListener(this);
        current = new WeakReference<>(this);
        // A new Facebook token means the login screen has returned: the session is checked as on
        // resume, after the login callback has run.
        tokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                if (currentAccessToken != null) {
                    new Handler(Looper.getMainLooper()).post(facebookHelper::onResume);
                }
            }
        };
    }

    /**
     * Stops following the Facebook token; the host calls it when it is destroyed.
     */
    public void release() {
        tokenTracker.stopTracking();
        facebookHelper.removeStateListener(this);
    }

    public static ConnectivityHelper getCurrent() {
        return current.get();
    }

    public static boolean isOfflineMode() {
        return GamePrefs.isOfflineMode(false);
    }

    public static boolean isOnline() {
        Context context = app.resource.ids.AppContext.getContext();
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && !isOfflineMode();
    }

    public static boolean isFacebookLogin() {
        return "facebook".equals(GamePrefs.getAuthVia());
    }

    public static boolean isLoggedIn() {
        return FacebookHelper.isLoggedInWithFacebook() || "google".equals(GamePrefs.getAuthVia()) && !TextUtils.isEmpty(GamePrefs.getAuthToken()) && !isOfflineMode();
    }

    public static boolean canSync() {
        return isLoggedIn() && isOnline();
    }

    /**
     * The banner ad needs the network, the config's consent and ads not removed.
     */
    public static boolean isBannerEnabled() {
        return isOnline() && ConfigManager.getInstance().isBannerAdEnabledV2() && !GamePrefs.hasRemoveAds();
    }

    public FacebookHelper getFacebookHelper() {
        return facebookHelper;
    }

    public void addListener(LoginListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LoginListener listener) {
        listeners.remove(listener);
    }

    public void addLoginListener(LoginListener listener) {
        addListener(listener);
    }

    public void removeLoginListener(LoginListener listener) {
        removeListener(listener);
    }

    @Override
    public void onStateChanged(boolean loggedIn) {
        notifyListeners();
    }

    public void refresh() {
        notifyListeners();
    }

    /**
     * A purchase in the shop may have removed the ads, so the screens check the banner again.
     */
    public void onShopClosed() {
        notifyListeners();
    }

    private void notifyListeners() {
        for (LoginListener listener : new ArrayList<>(listeners)) {
            listener.onSessionChanged(this);
        }
    }

    public void login(String source) {
        loginWithPrimary(source);
    }

    public void signIn(String source) {
        loginWithPrimary(source);
    }

    public void signInWithFacebook(String source) {
        loginWithPrimary(source);
    }

    public void register(String source) {
        loginWithSecondary(source);
    }

    public void signInWithGoogle(String source) {
        loginWithSecondary(source);
    }

    /**
     * Facebook login; the session changes once the game server has authenticated the token.
     */
    public void loginWithPrimary(String source) {
        facebookHelper.loginWithPermissions(source);
    }

    /**
     * Google login: no Google sign-in SDK is bundled, so the game server signs the player in with
     * this device's id as the Google account token.
     */
    public void loginWithSecondary(String source) {
        com.telvevel.logocore.helpers.social.ShareTracking.AnalyticsLogger.logLogin(activity, "google", source);
        String token = DeviceInfo.getInstance().getDeviceId();
        ApiClient.getInstance().authenticate(activity, "google", token, true, false, new ApiClient.ApiCallback<AuthResult>() {
            @Override
            public void onSuccess(AuthResult data) {
                notifyListeners();
            }

            @Override
            public void onError(String errorMessage) {
                Logger.error(TAG, "Google login failed: " + errorMessage);
                ToastHelper.showErrorToast(activity, errorMessage);
            }
        });
    }

    public void logout() {
        if (isFacebookLogin()) {
            facebookHelper.logout();
        }
        GamePrefs.clearAuthToken();
        GamePrefs.setAuthVia("");
        notifyListeners();
    }

    /**
     * The profile is the player's stats.
     */
    public void openProfile() {
        DialogLauncher.showStatsDialog(activity.getSupportFragmentManager());
    }
}
