/*
 * Loads every category row into a cid-to-name map when constructed and answers name lookups from
 * it. The static save writes a category row straight to the database without touching any loaded
 * map, so a saved category shows up in lookups only in a model built afterwards.
 */
package com.telvevel.logocore.models.viewModels;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.telvevel.logocore.helpers.database.DatabaseConstants;
import com.telvevel.logocore.models.types.Category;

public class CategoriesViewModel {
    private final SparseArray<String> names = new SparseArray<>();

    public CategoriesViewModel(SQLiteDatabase db) {
        try (Cursor c = db.query(DatabaseConstants.TABLE_CATEGORIES, null, null, null, null, null, null)) {
            while (c.moveToNext()) {
                names.put(c.getInt(c.getColumnIndexOrThrow("cid")), c.getString(c.getColumnIndexOrThrow("name")));
            }
        }
    }

    public static void sync_dbSave(SQLiteDatabase db, Category category) {
        ContentValues values = new ContentValues();
        values.put("cid", category.getCid());
        values.put("name", category.getName());
        // A row that clashes with an existing one on a key is replaced, so saving the same
        // category again updates it.
        db.insertWithOnConflict(DatabaseConstants.TABLE_CATEGORIES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * null for an unknown category.
     */
    public String getNameById(int cid) {
        return names.get(cid);
    }
}
