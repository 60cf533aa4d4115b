package com.telvevel.logocore.utils.views;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the configured fonts from assets/fonts once and reuses them. A font that cannot be read
 * falls back to the default typeface.
 */
class TypefaceLoader {

    private static final Map<String, Typeface> cache = new HashMap<>();

    static Typeface load(String name, Context context) {
        Typeface typeface = cache.get(name);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
            cache.put(name, typeface);
        }
        return typeface;
    }
}
