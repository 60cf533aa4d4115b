package com.telvevel.logocore.utils;

import com.telvevel.logocore.helpers.AppInfo;

/**
 * Whether the app is on screen; read from {@link AppInfo.AppContext#isBackground()}.
 */
public class AppState {

    private static final AppState instance = new AppState();

    public static AppState getInstance() {
        return instance;
    }

    public boolean isInBackground() {
        return AppInfo.AppContext.getInstance().isBackground();
    }

    public boolean isInForeground() {
        return !isInBackground();
    }
}
