package com.telvevel.logocore.helpers.display;

import com.telvevel.logocore.helpers.AppInfo;

/**
 * Width and height of the screen in pixels, read from {@link AppInfo.AppContext}.
 */
public class DisplayInfo {

    private static DisplayInfo instance;

    public static DisplayInfo getInstance() {
        if (instance == null) {
            instance = new DisplayInfo();
        }
        return instance;
    }

    public int getWidth() {
        return AppInfo.AppContext.getInstance().getScreenWidth();
    }

    public int getHeight() {
        return AppInfo.AppContext.getInstance().getScreenHeight();
    }
}
