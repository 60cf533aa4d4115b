package com.telvevel.logocore.helpers;

import android.app.Activity;

import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.viewModels.PackTypesViewModel;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The order pack types are listed in, and the content language the player picked.
 */
public class PackTypeSort {

    /** List order, as the content gives it. */
    public static final int SORT_LIST = 0;

    public static class Language {
        private final String code;
        private final String name;

        public Language(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        /**
         * The flag drawable named flag_&lt;code&gt;, or 0 when there is none.
         */
        public int getIconRes() {
            return ResourceUtils.getIdentifier("flag_" + code, "drawable");
        }
    }

    /**
     * The pack types screen: by priority once the player switched the filter to sorted, else in
     * list order.
     */
    public static int getSortOrder() {
        return GamePrefs.isFilterSorted() ? PackTypesViewModel.SORT_PRIORITY : SORT_LIST;
    }

    public static int getSortPriority() {
        return PackTypesViewModel.SORT_PRIORITY;
    }

    private static String getLanguageCode() {
        return GamePrefs.getSelectedLanguage(GamePrefs.getSystemLanguage(Locale.getDefault().getLanguage()));
    }

    /**
     * Position of the chosen language among the configured ones; 0 when it is not listed.
     */
    public static int getSelectedIndex() {
        ArrayList<Language> languages = ConfigManager.getInstance().getLocalizationLanguages();
        String code = getLanguageCode();
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).getCode().equals(code)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Stores the language, reloads the content in it and rebuilds the screen.
     */
    public static void setLanguage(Activity activity, String code) {
        GamePrefs.setSelectedLanguage(code);
        Game.reloadContentModels();
        if (activity != null) {
            activity.recreate();
        }
    }
}
