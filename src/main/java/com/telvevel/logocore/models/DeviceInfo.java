package com.telvevel.logocore.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.UUID;

/**
 * The device description sent with every request to the game server. The device id is made once
 * and kept in the app's preferences.
 */
public class DeviceInfo {

    public interface DeviceInfoCallback {
        void onDeviceInfo(DeviceInfo deviceInfo);
    }

    private static DeviceInfo instance;

    private String deviceId = "";
    private String appVersion = "";
    private String packageName = "";
    private String advertisingId = "";

    private DeviceInfo(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
        deviceId = prefs.getString("device_id", "");
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", deviceId).apply();
        }
        packageName = context.getPackageName();
        try {
            appVersion = String.valueOf(context.getPackageManager().getPackageInfo(packageName, 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "";
        }
    }

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo(app.resource.ids.AppContext.getContext());
        }
        return instance;
    }

    /**
     * No advertising-id provider is bundled, so the id stays empty and the callback runs at once.
     */
    public static void getInstanceWithAdvertisingId(DeviceInfoCallback callback) {
        callback.onDeviceInfo(getInstance());
    }

    public String getDeviceId() {
        return deviceId;
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("deviceId", deviceId);
            json.put("platform", "android");
            json.put("osVersion", Build.VERSION.SDK_INT);
            json.put("model", Build.MODEL);
            json.put("appVersion", appVersion);
            json.put("packageName", packageName);
            json.put("language", Locale.getDefault().getLanguage());
            json.put("advertisingId", advertisingId);
        } catch (JSONException e) {
            // put only fails on non-finite numbers, which none of these are
        }
        return json;
    }

    public String toJsonString() {
        return toJsonObject().toString();
    }
}
