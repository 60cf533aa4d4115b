/*
 * getInstance returns null until init has run once. The helper's onCreate, or onUpgrade when the
 * configured version rises, runs inside the first openDatabase and fills the tables through
 * createContent. A version bump therefore discards synced content and starts again from the
 * bundled assets. Each openDatabase call must be matched by exactly one closeDatabase call.
 */
package com.telvevel.logocore.helpers.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.types.Category;
import com.telvevel.logocore.models.types.Language;
import com.telvevel.logocore.models.types.Logo;
import com.telvevel.logocore.models.types.Pack;
import com.telvevel.logocore.models.types.PackType;
import com.telvevel.logocore.models.types.PackTypeStats;
import com.telvevel.logocore.models.viewModels.CategoriesViewModel;
import com.telvevel.logocore.models.viewModels.LanguagesViewModel;
import com.telvevel.logocore.models.viewModels.LogosViewModel;
import com.telvevel.logocore.models.viewModels.PackTypesStatsViewModel;
import com.telvevel.logocore.models.viewModels.PackTypesViewModel;
import com.telvevel.logocore.models.viewModels.PacksViewModel;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The content database. Created on first start from the bundled schema and data in assets;
 * content syncs write into it afterwards. openDatabase/closeDatabase are counted, so the
 * connection stays open while any user holds it.
 */
public class DatabaseManager {
    private static DatabaseManager instance;

    private final SQLiteOpenHelper helper;
    /**
     * The shared connection, handed to every caller of openDatabase.
     */
    private SQLiteDatabase database;
    /**
     * The number of openDatabase calls not yet matched by closeDatabase.
     */
    private int openCounter;

    /**
     * Binds the database to the app's context; a later call (a new context) replaces the
     * connection.
     */
    public static synchronized void init(Context context) {
        // The old connection is closed before the new manager replaces it.
        if (instance != null && instance.database != null && instance.database.isOpen()) {
            instance.database.close();
        }
        // The helper keeps the application context, so it does not hold on to the activity that
        // called init.
        instance = new DatabaseManager(context.getApplicationContext());
    }

    public static synchronized DatabaseManager getInstance() {
        return instance;
    }

    private DatabaseManager(final Context context) {
        // The file name and version come from the config; raising the version triggers onUpgrade
        // on the next open.
        helper = new SQLiteOpenHelper(context, ConfigManager.getInstance().getContentDbName(), null,
                ConfigManager.getInstance().getContentDbVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createContent(context, db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Every content table is dropped before the rebuild, so rows written by content
                // syncs are lost.
                for (String table : new String[]{DatabaseConstants.TABLE_PACK_TYPES, DatabaseConstants.TABLE_PACKS,
                        DatabaseConstants.TABLE_LOGOS, DatabaseConstants.TABLE_LOGOS_LANG, DatabaseConstants.TABLE_CATEGORIES,
                        DatabaseConstants.TABLE_LANGUAGES, DatabaseConstants.TABLE_PACK_TYPES_STATS}) {
                    db.execSQL("DROP TABLE IF EXISTS " + table);
                }
                createContent(context, db);
            }
        };
    }

    public synchronized SQLiteDatabase openDatabase() {
        // A new connection is opened when nobody holds one or it was closed; otherwise the open
        // one is reused.
        if (openCounter == 0 || database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
        openCounter++;
        return database;
    }

    public synchronized void closeDatabase() {
        // For example, two opens followed by two closes close the connection only on the second
        // close.
        openCounter--;
        if (openCounter <= 0) {
            // The counter is clamped at zero so a later open starts counting fresh.
            openCounter = 0;
            database.close();
        }
    }

    /**
     * Runs the schema, then saves the bundled content through the same saves a content sync uses.
     */
    private static void createContent(Context context, SQLiteDatabase db) {
        // Each semicolon ends a statement; blank pieces, such as the text after the last
        // semicolon, are skipped.
        for (String statement : readAsset(context, DatabaseConstants.SCHEMA_ASSET).split(";")) {
            if (!statement.trim().isEmpty()) {
                db.execSQL(statement);
            }
        }

        // Gson fills the lists by field name; a key absent from the JSON leaves its list empty as
        // initialised below.
        BundledContent content = new Gson().fromJson(readAsset(context, DatabaseConstants.DATA_ASSET), BundledContent.class);
        // Saves follow a fixed order: types, packs, logos, categories, languages, then type stats.
        for (PackType type : content.types) {
            PackTypesViewModel.sync_dbSave(db, type);
        }
        for (Pack pack : content.packs) {
            PacksViewModel.sync_dbSave(db, pack);
        }
        for (Logo logo : content.logos) {
            LogosViewModel.sync_dbSave(db, logo);
        }
        for (Category category : content.categories) {
            CategoriesViewModel.sync_dbSave(db, category);
        }
        for (Language language : content.languages) {
            LanguagesViewModel.sync_dbSave(db, language);
        }
        for (PackTypeStats stats : content.typesStats) {
            PackTypesStatsViewModel.sync_dbSave(db, stats);
        }
    }

    private static String readAsset(Context context, String name) {
        // The "\\A" delimiter matches only at the start of input, so next() returns the whole
        // asset as one UTF-8 string.
        try (InputStream in = context.getAssets().open(name);
             Scanner scanner = new Scanner(new InputStreamReader(in, StandardCharsets.UTF_8)).useDelimiter("\\A")) {
            // An empty asset yields an empty string.
            return scanner.hasNext() ? scanner.next() : "";
        } catch (IOException e) {
            // A missing asset aborts database creation with an unchecked exception.
            throw new IllegalStateException("Bundled content missing: " + name, e);
        }
    }

    private static class BundledContent {
        ArrayList<PackType> types = new ArrayList<>();
        ArrayList<Pack> packs = new ArrayList<>();
        ArrayList<Logo> logos = new ArrayList<>();
        ArrayList<Category> categories = new ArrayList<>();
        ArrayList<Language> languages = new ArrayList<>();
        /**
         * The JSON names this list types_stats rather than typesStats.
         */
        @SerializedName("types_stats")
        ArrayList<PackTypeStats> typesStats = new ArrayList<>();
    }
}
