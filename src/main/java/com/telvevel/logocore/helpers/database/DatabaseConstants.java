package com.telvevel.logocore.helpers.database;

/**
 * Names of the content database: tables, bundled asset files and the first content sync time.
 */
public class DatabaseConstants {
    /** Sync time sent on the first content sync: the time the bundled content was built. */
    public static final int DEFAULT_SYNC_TIME = 1;

    public static final String SCHEMA_ASSET = "content/schema.sql";
    public static final String DATA_ASSET = "content/data.json";

    public static final String TABLE_PACK_TYPES = "pack_types";
    public static final String TABLE_PACKS = "packs";
    public static final String TABLE_LOGOS = "logos";
    public static final String TABLE_LOGOS_LANG = "logos_lang";
    public static final String TABLE_CATEGORIES = "categories";
    public static final String TABLE_LANGUAGES = "languages";
    public static final String TABLE_PACK_TYPES_STATS = "pack_types_stats";
}
