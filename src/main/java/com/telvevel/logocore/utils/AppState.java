package com.telvevel.logocore.utils;

import com.telvevel.logocore.helpers.DeviceInfo2;

/**
 * Whether the app is on screen; read from {@link DeviceInfo2.AppContext#isBackground()}.
 */
public class AppState {

    private static final AppState instance = new AppState();

    public static AppState getInstance() {
        return instance;
    }

    public boolean isInBackground() {
        return DeviceInfo2.AppContext.getInstance().isBackground();
    }

    public boolean isInForeground() {
        return !isInBackground();
    }
}
