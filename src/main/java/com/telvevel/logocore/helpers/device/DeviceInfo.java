package com.telvevel.logocore.helpers.device;

import com.telvevel.logocore.helpers.AppInfo;

/**
 * Screen size of the device; the same values as {@link AppInfo.AppContext}.
 */
public class DeviceInfo {

    public static AppInfo.AppContext getInstance() {
        return AppInfo.AppContext.getInstance();
    }
}
