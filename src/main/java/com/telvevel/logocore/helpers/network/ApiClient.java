package com.telvevel.logocore.helpers.network;

import android.content.Context;

import com.google.gson.JsonObject;
import com.telvevel.logocore.models.DeviceInfo;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.responses.AuthResult;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login, token and config calls to the game server. Results arrive on the main thread.
 */
public class ApiClient {
    public static final String TAG = "ApiClient";

    static final String AUTH_URL = "auth";
    static final String FACEBOOK_TOKEN_URL = "users/facebook-token";
    static final String CONFIG_URL = "config";

    /**
     * onError is what the callers of a failed request call; onFailure is the name some screens
     * implement, and onError hands on to it.
     */
    public interface ApiCallback<T> {
        void onSuccess(T data);

        default void onError(String errorMessage) {
            onFailure(errorMessage);
        }

        default void onFailure(String errorMessage) {
        }
    }

    private static ApiClient instance;

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    static RequestBody jsonBody(JSONObject json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    }

    private static NetworkService service() {
        return RestClient.getInstance().create(NetworkService.class);
    }

    /**
     * Signs the player in on the game server with a token of the given service ("facebook",
     * "google"). With mergePrevious the previous user's auth token goes along, so the server moves
     * that user's progress to this account. On success the session token and the service are stored
     * and the user is updated before the callback runs.
     */
    public void authenticate(Context context, String via, String token, boolean createIfMissing, boolean mergePrevious, ApiCallback<AuthResult> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("via", via);
            json.put("token", token);
            json.put("create", createIfMissing);
            json.put("previousAuthToken", mergePrevious ? GamePrefs.getPreviousUserAuthToken() : "");
            json.put("device", DeviceInfo.getInstance().toJsonObject());
            json.put("user", User.getInstance().toJsonObject());
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            return;
        }

        service().authenticate(AUTH_URL, jsonBody(json)).enqueue(new Callback<AuthResult>() {
            @Override
            public void onResponse(Call<AuthResult> call, Response<AuthResult> response) {
                AuthResult result = response.body();
                if (!response.isSuccessful() || result == null || result.getAuthToken() == null) {
                    NetworkErrorHandler.handle(context, new retrofit2.HttpException(response), callback);
                    return;
                }
                GamePrefs.setAuthToken(result.getAuthToken());
                GamePrefs.setAuthVia(via);
                if (mergePrevious) {
                    GamePrefs.setPreviousUserAuthToken("");
                }
                if (result.getUser() != null) {
                    User.getInstance().updateFrom(result.getUser());
                }
                Logger.debug(TAG, "Authenticated via " + via);
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Call<AuthResult> call, Throwable t) {
                NetworkErrorHandler.handle(context, t, callback);
            }
        });
    }

    /**
     * Hands the Facebook token to the server for the player's session (used for friends); the
     * callback may be null.
     */
    public static void sendFacebookToken(Context context, String facebookToken, ApiCallback<Object> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("facebookToken", facebookToken);
            json.put("authToken", GamePrefs.getAuthToken());
            json.put("device", DeviceInfo.getInstance().toJsonObject());
        } catch (JSONException e) {
            return;
        }

        service().sendFacebookToken(FACEBOOK_TOKEN_URL, jsonBody(json)).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (!response.isSuccessful()) {
                    NetworkErrorHandler.handle(context, new retrofit2.HttpException(response), callback);
                } else if (callback != null) {
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                NetworkErrorHandler.handle(context, t, callback);
            }
        });
    }

    /**
     * Fetches the server's config and applies it to ConfigManager.
     */
    public void loadConfig() {
        service().getConfig(CONFIG_URL, DeviceInfo.getInstance().toJsonString()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ConfigManager.getInstance().applyServerConfig(response.body());
                } else {
                    Logger.error(TAG, "Config request failed: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Logger.error(TAG, "Config request failed: " + t);
            }
        });
    }
}
