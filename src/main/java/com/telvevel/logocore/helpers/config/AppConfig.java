package com.telvevel.logocore.helpers.config;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import app.resource.ids.AppContext;

/**
 * Fixed settings of the app build.
 */
public class AppConfig {
    public static final Collection<String> FACEBOOK_READ_PERMISSIONS =
            Collections.unmodifiableList(Arrays.asList("public_profile", "email", "user_friends"));

    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    /**
     * The package whose resources the app looks up by name.
     */
    public String getPackageName() {
        return AppContext.getContext().getPackageName();
    }
}
