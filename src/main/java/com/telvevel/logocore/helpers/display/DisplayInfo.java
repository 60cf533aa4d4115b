package com.telvevel.logocore.helpers.display;

import com.telvevel.logocore.helpers.DeviceInfo2;

/**
 * Width and height of the screen in pixels, read from {@link DeviceInfo2.AppContext}.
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
        return DeviceInfo2.AppContext.getInstance().getScreenWidth();
    }

    public int getHeight() {
        return DeviceInfo2.AppContext.getInstance().getScreenHeight();
    }
}
