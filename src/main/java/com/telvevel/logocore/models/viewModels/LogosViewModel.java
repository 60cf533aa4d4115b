/*
 * Saves logos and their per-language texts into two tables, and serves a pack's logos from a
 * per-pack cache filled on the first request. Loading a pack reads its logo rows in lid order,
 * then reads the translated rows for the selected language joined with their base rows, and passes
 * each one to the matching logo's applyLocalization. getLogosByPid holds the object's lock while
 * it checks and fills the cache, so two concurrent first requests for a pack load it once, and
 * getLogo goes through that same method.
 */
package com.telvevel.logocore.models.viewModels;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telvevel.logocore.helpers.database.DatabaseConstants;
import com.telvevel.logocore.helpers.database.DatabaseManager;
import com.telvevel.logocore.models.types.Logo;
import com.telvevel.logocore.utils.GamePrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Logos are read per pack when first asked for and kept until the content is reloaded. Texts of
 * the selected language replace the original ones where a localized row exists.
 */
public class LogosViewModel {
    /**
     * Maps a pid to that pack's logos. A pack with no rows is stored as an empty list, so it is
     * not queried again.
     */
    private final HashMap<Integer, ArrayList<Logo>> logosByPid = new HashMap<>();

    public static void sync_dbSave(SQLiteDatabase db, Logo logo) {
        ContentValues values = new ContentValues();
        values.put("lid", logo.getLid());
        values.put("pid", logo.getPid());
        values.put("cid", logo.getCid());
        values.put("name", logo.getName());
        values.put("question", logo.getQuestion());
        values.put("image", logo.getImage());
        values.put("answer_image", logo.getAnswerImage());
        values.put("wiki", logo.getWiki());
        values.put("link", logo.getLink());
        values.put("hints", logo.getHints());
        values.put("clue1", logo.getClue1());
        values.put("clue2", logo.getClue2());
        values.put("options", logo.getOptions());
        values.put("image_credits", logo.getImageCreditsJson());
        // Rows clashing on a key are replaced, so a re-synced logo overwrites its earlier row.
        db.insertWithOnConflict(DatabaseConstants.TABLE_LOGOS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Stores only the translatable texts, keyed by lid and lang. The image, link and credit
     * columns live only in the base table and are filled from it when reading.
     */
    public static void sync_dbSaveLangs(SQLiteDatabase db, Logo logo) {
        ContentValues values = new ContentValues();
        values.put("lid", logo.getLid());
        values.put("lang", logo.getLang());
        values.put("name", logo.getName());
        values.put("question", logo.getQuestion());
        values.put("wiki", logo.getWiki());
        values.put("hints", logo.getHints());
        values.put("clue1", logo.getClue1());
        values.put("clue2", logo.getClue2());
        values.put("options", logo.getOptions());
        db.insertWithOnConflict(DatabaseConstants.TABLE_LOGOS_LANG, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized ArrayList<Logo> getLogosByPid(int pid) {
        ArrayList<Logo> logos = logosByPid.get(pid);
        if (logos == null) {
            logos = new ArrayList<>();
            // The database is opened here and closed in the finally block, so it is closed even
            // when a query throws. In that case nothing is cached and the next call tries again.
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            try {
                String[] args = {String.valueOf(pid)};
                try (Cursor c = db.query(DatabaseConstants.TABLE_LOGOS, null, "pid = ?", args, null, null, "lid")) {
                    while (c.moveToNext()) {
                        logos.add(read(c));
                    }
                }
                // The selected language is looked up with the device's language code as input, and
                // its result is matched against the lang column below.
                String lang = GamePrefs.getSelectedLanguage(GamePrefs.getSystemLanguage(Locale.getDefault().getLanguage()));
                // Indexing by lid lets each translated row find its logo without a scan.
                HashMap<Integer, Logo> byLid = new HashMap<>();
                for (Logo logo : logos) {
                    byLid.put(logo.getLid(), logo);
                }
                // The join supplies pid, cid, image, answer_image, link and image_credits from the
                // base row. read() demands every column and would throw for a missing one.
                try (Cursor c = db.rawQuery("SELECT t.*, l.pid, l.cid, l.image, l.answer_image, l.link, l.image_credits FROM "
                        + DatabaseConstants.TABLE_LOGOS_LANG + " t JOIN " + DatabaseConstants.TABLE_LOGOS
                        + " l ON l.lid = t.lid WHERE l.pid = ? AND t.lang = ?", new String[]{String.valueOf(pid), lang})) {
                    while (c.moveToNext()) {
                        Logo localized = read(c);
                        Logo logo = byLid.get(localized.getLid());
                        if (logo != null)
                            logo.applyLocalization(localized);
                    }
                }
            } finally {
                DatabaseManager.getInstance().closeDatabase();
            }
            // Stored only after both queries have succeeded.
            logosByPid.put(pid, logos);
        }
        return logos;
    }

    /**
     * The logo with this id among the given pack's logos; null when absent.
     */
    public Logo getLogo(int pid, int lid) {
        // Loads the pack first if it is not cached, then scans its list; a pack of n logos costs
        // at most n comparisons.
        for (Logo logo : getLogosByPid(pid)) {
            if (logo.getLid() == lid)
                return logo;
        }
        return null;
    }

    /**
     * Builds a Logo from the cursor's current row. It serves both base rows and joined rows, which
     * is why the join selects every column this needs.
     */
    private static Logo read(Cursor c) {
        return new Logo(
                c.getInt(c.getColumnIndexOrThrow("lid")),
                c.getInt(c.getColumnIndexOrThrow("pid")),
                c.getInt(c.getColumnIndexOrThrow("cid")),
                c.getString(c.getColumnIndexOrThrow("name")),
                c.getString(c.getColumnIndexOrThrow("question")),
                c.getString(c.getColumnIndexOrThrow("image")),
                c.getString(c.getColumnIndexOrThrow("answer_image")),
                c.getString(c.getColumnIndexOrThrow("wiki")),
                c.getString(c.getColumnIndexOrThrow("link")),
                c.getString(c.getColumnIndexOrThrow("hints")),
                c.getString(c.getColumnIndexOrThrow("clue1")),
                c.getString(c.getColumnIndexOrThrow("clue2")),
                c.getString(c.getColumnIndexOrThrow("options")),
                c.getString(c.getColumnIndexOrThrow("image_credits")));
    }
}
