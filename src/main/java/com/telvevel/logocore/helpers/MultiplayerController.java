package com.telvevel.logocore.helpers;

import androidx.fragment.app.FragmentActivity;

import com.telvevel.logocore.helpers.network.ApiClient;
import com.telvevel.logocore.models.DeviceInfo;
import com.telvevel.logocore.models.responses.AuthResult;

/**
 * Signs the user in to the game's server with the device's id, so multiplayer works without a
 * social login.
 */
public class MultiplayerController {
    public interface MultiplayerHost {
        MultiplayerController getController();
    }

    private final FragmentActivity host;

    public MultiplayerController(FragmentActivity host) {
        this.host = host;
    }

    /**
     * Authenticates with the device id and creates the account if it is new; the callback gets
     * the server's answer.
     */
    public void loginWithDeviceId(boolean silent, final ApiClient.ApiCallback<Object> callback) {
        String deviceId = DeviceInfo.getInstance().getDeviceId();
        ApiClient.getInstance().authenticate(host, "device", deviceId, true, false, new ApiClient.ApiCallback<AuthResult>() {
            @Override
            public void onSuccess(AuthResult data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }
}
