/*
 * Loads all pack types once when constructed, ordered by position and then tid, into an
 * insertion-ordered map so that iteration keeps that order, and answers lookups and ordered lists
 * from it. The static save writes a type row back without updating any loaded map. PacksViewModel
 * calls has() through Game.packTypesViewModel to decide which packs are listed.
 */
package com.telvevel.logocore.models.viewModels;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telvevel.logocore.helpers.database.DatabaseConstants;
import com.telvevel.logocore.models.types.PackType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * The pack types, in list order, keyed by type id.
 */
public class PackTypesViewModel {
    /** Sort mode of getPrioritizedTypesList: highest priority first, then list position. */
    public static final int SORT_PRIORITY = 1;

    private final LinkedHashMap<Integer, PackType> types = new LinkedHashMap<>();

    public PackTypesViewModel(SQLiteDatabase db) {
        // Sorting by position and then tid fixes the list order, with tid breaking ties between
        // equal positions.
        try (Cursor c = db.query(DatabaseConstants.TABLE_PACK_TYPES, null, null, null, null, null, "position, tid")) {
            while (c.moveToNext()) {
                PackType type = new PackType(
                        c.getInt(c.getColumnIndexOrThrow("tid")),
                        c.getString(c.getColumnIndexOrThrow("name")),
                        c.getString(c.getColumnIndexOrThrow("full_name")),
                        c.getString(c.getColumnIndexOrThrow("image")),
                        c.getString(c.getColumnIndexOrThrow("badge_image")),
                        c.getInt(c.getColumnIndexOrThrow("scrambled")),
                        c.getInt(c.getColumnIndexOrThrow("position")),
                        c.getInt(c.getColumnIndexOrThrow("priority")));
                types.put(type.getTid(), type);
            }
        }
    }

    public static void sync_dbSave(SQLiteDatabase db, PackType type) {
        ContentValues values = new ContentValues();
        values.put("tid", type.getTid());
        values.put("name", type.getName());
        values.put("full_name", type.getFullName());
        values.put("image", type.getImage());
        values.put("badge_image", type.getBadgeImage());
        values.put("scrambled", type.getScrambled());
        values.put("position", type.getPosition());
        values.put("priority", type.getPriority());
        // A row clashing on a key is replaced, so saving a type again updates it.
        db.insertWithOnConflict(DatabaseConstants.TABLE_PACK_TYPES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public PackType getByTid(int tid) {
        return types.get(tid);
    }

    /**
     * Reads the same map as getByTid and gives the same result, null for an unknown tid.
     */
    public PackType getEnglishType(int tid) {
        return types.get(tid);
    }

    public boolean has(int tid) {
        return types.containsKey(tid);
    }

    /**
     * True only when two or more types are loaded.
     */
    public boolean hasMultiple() {
        return types.size() > 1;
    }

    public String getNameById(int tid) {
        PackType type = types.get(tid);
        // An unknown type gives an empty string rather than null.
        return type == null ? "" : type.getName();
    }

    /**
     * Returns the model's own map, not a copy, so any change a caller makes alters what every
     * other lookup sees.
     */
    public LinkedHashMap<Integer, PackType> getTypeList() {
        return types;
    }

    public ArrayList<PackType> getPrioritizedTypesList(int sort) {
        return getPrioritizedTypesList(sort, false);
    }

    /**
     * A new list of the types in list order, or by priority for SORT_PRIORITY. singleItem keeps
     * only the first of them.
     */
    public ArrayList<PackType> getPrioritizedTypesList(int sort, boolean singleItem) {
        ArrayList<PackType> list = new ArrayList<>(types.values());
        if (sort == SORT_PRIORITY) {
            // Collections.sort is stable, so types of equal priority keep their list order:
            // priorities A=0, B=5 and C=5 give B, C, A.
            Collections.sort(list, (a, b) -> Integer.compare(b.getPriority(), a.getPriority()));
        }
        // With zero or one type the list is returned as is. Otherwise only its first entry is
        // kept, copied so that the result does not hold a view of the full list.
        if (singleItem && list.size() > 1) {
            list = new ArrayList<>(list.subList(0, 1));
        }
        return list;
    }
}
