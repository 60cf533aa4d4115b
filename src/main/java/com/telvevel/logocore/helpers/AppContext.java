package com.telvevel.logocore.helpers;

/**
 * The same app-wide state as {@link AppInfo.AppContext}: getInstance() and getContext() come
 * from there.
 */
public class AppContext extends AppInfo.AppContext {
}
