package com.telvevel.logocore.helpers.network;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.utils.Logger;
import com.telvevel.logocore.utils.ViewUtils;
import com.telvevel.logocore.views.dialogs.SessionExpiredDialog;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Turns a failed server request into a message for the callback. A 401 means the session token is
 * no longer valid: the token is dropped and, on an active screen, the session-expired dialog asks
 * the player to sign in again with the same service.
 */
public class NetworkErrorHandler {
    private static final String TAG = "NetworkErrorHandler";

    public static void handle(Context context, Throwable error, ApiClient.ApiCallback<?> callback) {
        String message;
        if (error instanceof HttpException) {
            HttpException httpError = (HttpException) error;
            if (httpError.code() == 401) {
                onSessionExpired(context);
            }
            message = serverMessage(httpError);
        } else if (error instanceof IOException) {
            message = "Could not reach the server. Please check your connection.";
        } else {
            message = String.valueOf(error.getMessage());
        }

        Logger.error(TAG, "Request failed: " + message);
        if (callback != null) {
            callback.onError(message);
        }
    }

    private static String serverMessage(HttpException error) {
        try {
            String body = error.response() == null || error.response().errorBody() == null ? null : error.response().errorBody().string();
            if (!TextUtils.isEmpty(body)) {
                return new org.json.JSONObject(body).optString("message", body);
            }
        } catch (IOException | org.json.JSONException e) {
            // fall back to the status line
        }
        return error.getMessage();
    }

    private static void onSessionExpired(Context context) {
        String via = GamePrefs.getAuthVia();
        GamePrefs.clearAuthToken();
        if (context instanceof FragmentActivity && ViewUtils.isActivityActive((FragmentActivity) context) && !TextUtils.isEmpty(via)) {
            SessionExpiredDialog.newInstance(via).showSafely(((FragmentActivity) context).getSupportFragmentManager(), "SessionExpiredDialog");
        }
    }
}
