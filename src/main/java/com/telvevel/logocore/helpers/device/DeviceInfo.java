package com.telvevel.logocore.helpers.device;

import com.telvevel.logocore.helpers.DeviceInfo2;

/**
 * Screen size of the device; the same values as {@link DeviceInfo2.AppContext}.
 */
public class DeviceInfo {

    public static DeviceInfo2.AppContext getInstance() {
        return DeviceInfo2.AppContext.getInstance();
    }
}
