/*
 * The server's reply to a content sync, one list per kind of content plus the next sync time. Gson
 * fills the fields from the JSON, and every getter returns its field as is, so callers must check
 * each list for null.
 */
package com.telvevel.logocore.models.responses;

import com.google.gson.annotations.SerializedName;
import com.telvevel.logocore.models.types.Category;
import com.telvevel.logocore.models.types.Language;
import com.telvevel.logocore.models.types.Logo;
import com.telvevel.logocore.models.types.Pack;
import com.telvevel.logocore.models.types.PackType;
import com.telvevel.logocore.models.types.PackTypeStats;

import java.util.ArrayList;

/**
 * Content changed on the server since the time the request sent; a list is null when nothing of
 * its kind changed. time is the server's sync time to send next.
 */
public class ContentSyncResponse {
    private ArrayList<Logo> logos;
    /**
     * Maps the JSON key logos_language to this camel-case field; without the annotation Gson would
     * look for a key named logosLanguage.
     */
    @SerializedName("logos_language")
    private ArrayList<Logo> logosLanguage;
    private ArrayList<Pack> packs;
    private ArrayList<PackType> types;
    /**
     * Same mapping for the JSON key types_stats.
     */
    @SerializedName("types_stats")
    private ArrayList<PackTypeStats> typesStats;
    private ArrayList<Category> categories;
    private ArrayList<Language> languages;
    private int time;

    public ArrayList<Logo> getLogos() {
        return logos;
    }

    public ArrayList<Logo> getLogosLanguage() {
        return logosLanguage;
    }

    public ArrayList<Pack> getPacks() {
        return packs;
    }

    public ArrayList<PackType> getTypes() {
        return types;
    }

    public ArrayList<PackTypeStats> getTypesStats() {
        return typesStats;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public ArrayList<Language> getLanguages() {
        return languages;
    }

    public int getTime() {
        return time;
    }

    @Override
    public String toString() {
        // Logs only the size of each list, not its contents, so a large sync stays one short line.
        return "ContentSyncResponse{time=" + time + ", logos=" + size(logos) + ", logosLanguage=" + size(logosLanguage)
                + ", packs=" + size(packs) + ", types=" + size(types) + ", typesStats=" + size(typesStats)
                + ", categories=" + size(categories) + ", languages=" + size(languages) + "}";
    }

    /**
     * Counts a null list as 0, so toString does not throw a NullPointerException when a kind of
     * content is absent.
     */
    private static int size(ArrayList<?> list) {
        return list == null ? 0 : list.size();
    }
}
