package com.telvevel.logocore.helpers;

/**
 * The same app-wide state as {@link DeviceInfo2.AppContext}: getInstance() and getContext() come
 * from there.
 */
public class AppContext extends DeviceInfo2.AppContext {
}
