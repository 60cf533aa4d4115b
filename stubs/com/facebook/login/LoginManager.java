/*
 * Stand-in for the Facebook SDK (a sign-in service; no served version holds every class the project
 * calls). Only the members the project calls. Login makes its own token; shares go to the Facebook app.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * There is no Facebook app to ask: a login grants the requested permissions at once with a token of
 * its own making for one made-up user, valid for 60 days, and answers the registered callback on
 * the main thread.
 */
public class LoginManager {
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
    /**
     * The one Facebook user of this stand-in; tokens read "fbuser.<user id>.<nonce>".
     */
    private static final String USER_ID = UUID.randomUUID().toString().replace("-", "");
    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Set<String> granted = new HashSet<>(permissions);
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (current != null && !current.isExpired()) {
            granted.addAll(current.getPermissions());
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            AccessToken token = new AccessToken("fbuser." + USER_ID + "." + UUID.randomUUID().toString().replace("-", ""), granted,
                    new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
            AccessToken.setCurrentAccessToken(token);
            if (callback != null) {
                callback.onSuccess(new LoginResult(token));
            }
        });
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
