/*
 * Static shortcuts for reading app resources by id or by name. Each method goes through
 * getResources, which fetches the Resources from AppContext on first use and reuses that instance
 * afterwards.
 */
package com.telvevel.logocore.utils;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import app.resource.ids.AppContext;
import com.telvevel.logocore.helpers.config.AppConfig;

public class ResourceUtils {
    private static Resources cachedResources;

    /**
     * Looks up an id by resource name and type within the package named by AppConfig;
     * Resources.getIdentifier returns 0 when nothing matches.
     */
    public static int getIdentifier(String name, String resourceType) {
        return getResources().getIdentifier(name, resourceType, AppConfig.getInstance().getPackageName());
    }

    public static int getColor(int resourceId) {
        return getResources().getColor(resourceId);
    }

    public static float getDimension(int id) {
        return getResources().getDimension(id);
    }

    public static TypedArray getTypedArray(int id) {
        return getResources().obtainTypedArray(id);
    }

    public static String getString(int resourceId) {
        return getResources().getString(resourceId);
    }

    public static boolean getBoolean(int resourceId) {
        return getResources().getBoolean(resourceId);
    }

    public static String getResourceEntryName(int resourceId) {
        return getResources().getResourceEntryName(resourceId);
    }

    /**
     * Resolves references before reading, so an id pointing at another value yields the final
     * float.
     */
    public static float getFloatValue(int resourceId) {
        TypedValue typedValue = new TypedValue();
        getResources().getValue(resourceId, typedValue, true);
        return typedValue.getFloat();
    }

    public static Drawable getDrawable(int resourceId) {
        return getResources().getDrawable(resourceId);
    }

    /**
     * The integer resource is widened to float on return.
     */
    public static float getInteger(int resourceId) {
        return getResources().getInteger(resourceId);
    }

    public static Resources getResources() {
        if (cachedResources == null) cachedResources = AppContext.getContext().getResources();
        return cachedResources;
    }
}
