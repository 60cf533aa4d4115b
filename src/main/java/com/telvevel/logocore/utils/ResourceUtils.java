package com.telvevel.logocore.utils;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import app.resource.ids.AppContext;
import com.telvevel.logocore.helpers.config.AppConfig;

/**
 * Static accessors over the application's Resources.
 */
public class ResourceUtils {
    private static Resources cachedResources;

    /**
     * The package name comes from AppConfig. Android returns 0 when no such resource exists.
     */
    public static int getIdentifier2(String name, String resourceType) {
        return getResources2().getIdentifier(name, resourceType, AppConfig.getInstance().getPackageName());
    }

    public static int getColor2(int resourceId) {
        return getResources2().getColor(resourceId);
    }

    public static int getColor(int resourceId) {
        return getColor2(resourceId);
    }

    public static float getDimension2(int id) {
        return getResources2().getDimension(id);
    }

    /**
     * Callers must recycle the returned TypedArray when done.
     */
    public static TypedArray getTypedArray(int id) {
        return getResources2().obtainTypedArray(id);
    }

    public static String getString2(int resourceId) {
        return getResources2().getString(resourceId);
    }

    public static String getString(int resourceId) {
        return getString2(resourceId);
    }

    public static boolean getBoolean2(int resourceId) {
        return getResources2().getBoolean(resourceId);
    }

    public static String getResourceEntryName2(int resourceId) {
        return getResources2().getResourceEntryName(resourceId);
    }

    public static float getFloatValue(int resourceId) {
        TypedValue typedValue = new TypedValue();
        // Passing true makes references resolve to their final value before reading it as a float.
        getResources2().getValue(resourceId, typedValue, true);
        return typedValue.getFloat();
    }

    public static Drawable getDrawable2(int resourceId) {
        return getResources2().getDrawable(resourceId);
    }

    public static Drawable getDrawable(int resourceId) {
        return getDrawable2(resourceId);
    }

    /**
     * The integer resource is returned widened to float.
     */
    public static float getInteger2(int resourceId) {
        return getResources2().getInteger(resourceId);
    }

    /**
     * Resources are fetched once from the app context and reused on every later call.
     */
    public static Resources getResources2() {
        if (cachedResources == null) cachedResources = AppContext.getContext().getResources();
        return cachedResources;
    }
}
