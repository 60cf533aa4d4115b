/*
 * Keeps the per-type statistics rows (tid, total and a distribution string) in memory, loaded once
 * when constructed, and writes single rows back to the table. Lookups read only the in-memory
 * copy, so rows saved later appear only in a model built afterwards.
 */
package com.telvevel.logocore.models.viewModels;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.telvevel.logocore.helpers.database.DatabaseConstants;
import com.telvevel.logocore.models.types.PackTypeStats;

public class PackTypesStatsViewModel {
    private final SparseArray<PackTypeStats> stats = new SparseArray<>();

    public PackTypesStatsViewModel(SQLiteDatabase db) {
        try (Cursor c = db.query(DatabaseConstants.TABLE_PACK_TYPES_STATS, null, null, null, null, null, null)) {
            while (c.moveToNext()) {
                PackTypeStats item = new PackTypeStats(
                        c.getInt(c.getColumnIndexOrThrow("tid")),
                        c.getInt(c.getColumnIndexOrThrow("total")),
                        c.getString(c.getColumnIndexOrThrow("distribution")));
                // Keyed by tid; if two rows share a tid, the one read later wins.
                stats.put(item.getTid(), item);
            }
        }
    }

    public static void sync_dbSave(SQLiteDatabase db, PackTypeStats item) {
        ContentValues values = new ContentValues();
        values.put("tid", item.getTid());
        values.put("total", item.getTotal());
        values.put("distribution", item.getDistribution());
        // A row clashing on a key is replaced, so re-saving a type's stats overwrites them.
        db.insertWithOnConflict(DatabaseConstants.TABLE_PACK_TYPES_STATS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * null when the type has no stats.
     */
    public PackTypeStats getTypeStats(int tid) {
        return stats.get(tid);
    }
}
