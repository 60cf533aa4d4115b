/*
 * Loads every pack once when constructed, each with a logos_count taken from the logos table, into
 * an insertion-ordered map sorted by type, position and pid. Getters then filter that map. A pack
 * is listed only when its enabled flag is "y" in any case and its type is present in
 * Game.packTypesViewModel, so that model has to be built before any list or count is asked for.
 * Counts and the next pack to unlock are computed from the listed packs, and the static save
 * writes one pack row back without changing the loaded map.
 */
package com.telvevel.logocore.models.viewModels;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseIntArray;

import com.telvevel.logocore.helpers.database.DatabaseConstants;
import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.types.Pack;
import com.telvevel.logocore.utils.GamePrefs;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Every pack by id; the lists hold the enabled packs of known types, in list order.
 */
public class PacksViewModel {
    private final LinkedHashMap<Integer, Pack> packs = new LinkedHashMap<>();

    public PacksViewModel(SQLiteDatabase db) {
        // The correlated subquery counts each pack's logo rows, giving 0 for a pack that has none.
        try (Cursor c = db.rawQuery("SELECT p.*, (SELECT COUNT(*) FROM " + DatabaseConstants.TABLE_LOGOS
                + " l WHERE l.pid = p.pid) AS logos_count FROM " + DatabaseConstants.TABLE_PACKS
                + " p ORDER BY p.tid, p.position, p.pid", null)) {
            while (c.moveToNext()) {
                Pack pack = new Pack(
                        c.getInt(c.getColumnIndexOrThrow("pid")),
                        c.getInt(c.getColumnIndexOrThrow("tid")),
                        c.getString(c.getColumnIndexOrThrow("name")),
                        c.getString(c.getColumnIndexOrThrow("name_en")),
                        c.getString(c.getColumnIndexOrThrow("promotion_name")),
                        c.getString(c.getColumnIndexOrThrow("image")),
                        c.getString(c.getColumnIndexOrThrow("large_image")),
                        c.getString(c.getColumnIndexOrThrow("large_completion_image")),
                        c.getInt(c.getColumnIndexOrThrow("unlock_at")),
                        c.getString(c.getColumnIndexOrThrow("enabled")),
                        c.getInt(c.getColumnIndexOrThrow("scrambled")),
                        c.getInt(c.getColumnIndexOrThrow("position")),
                        c.getInt(c.getColumnIndexOrThrow("logos_count")));
                // Insertion order follows the ORDER BY, so every list built from this map comes
                // out grouped by tid and then by position.
                packs.put(pack.getPid(), pack);
            }
        }
    }

    public static void sync_dbSave(SQLiteDatabase db, Pack pack) {
        ContentValues values = new ContentValues();
        values.put("pid", pack.getPid());
        values.put("tid", pack.getTid());
        values.put("name", pack.getName());
        values.put("name_en", pack.getNameEnglish());
        values.put("promotion_name", pack.getPromotionName());
        values.put("image", pack.getImage());
        values.put("large_image", pack.getLargeImage());
        values.put("large_completion_image", pack.getLargeCompletionImage());
        values.put("unlock_at", pack.getUnlockAt());
        // A null enabled flag is stored as "y", so such a pack is listed once the packs are
        // reloaded.
        values.put("enabled", pack.getEnabled() == null ? "y" : pack.getEnabled());
        values.put("scrambled", pack.getScrambled());
        values.put("position", pack.getPosition());
        // A row clashing on a key is replaced, so a re-synced pack overwrites its row.
        db.insertWithOnConflict(DatabaseConstants.TABLE_PACKS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Any pack, enabled or not (the daily puzzle pack is not listed); null when unknown.
     */
    public Pack getPack(int pid) {
        return packs.get(pid);
    }

    private static boolean isListed(Pack pack) {
        return "y".equalsIgnoreCase(pack.getEnabled()) && Game.packTypesViewModel.has(pack.getTid());
    }

    public ArrayList<Pack> getPacksList() {
        ArrayList<Pack> list = new ArrayList<>();
        for (Pack pack : packs.values()) {
            if (isListed(pack))
                list.add(pack);
        }
        return list;
    }

    public ArrayList<Pack> getPacksListByType(int tid) {
        ArrayList<Pack> list = new ArrayList<>();
        for (Pack pack : packs.values()) {
            if (pack.getTid() == tid && isListed(pack))
                list.add(pack);
        }
        return list;
    }

    /**
     * Counts completed packs only among the type's listed packs; disabled packs are not counted.
     */
    public int getCompletedPacksCountByType(int tid) {
        int count = 0;
        for (Pack pack : getPacksListByType(tid)) {
            if (pack.isCompleted())
                count++;
        }
        return count;
    }

    /**
     * Sums the stored logos_count of the type's listed packs: packs with 20 and 30 logos give 50.
     */
    public int getTypeLogoCount(int tid) {
        int count = 0;
        for (Pack pack : getPacksListByType(tid)) {
            count += pack.getLogosCount();
        }
        return count;
    }

    public int getTotalLogoCount() {
        int count = 0;
        for (Pack pack : getPacksList()) {
            count += pack.getLogosCount();
        }
        return count;
    }

    /**
     * pid -> 1 for every enabled pack; other pids read 0.
     */
    public SparseIntArray getEnabledPacksIds() {
        SparseIntArray ids = new SparseIntArray();
        for (Pack pack : packs.values()) {
            // Uses the same case-insensitive test as isListed, but without the type check.
            if ("y".equalsIgnoreCase(pack.getEnabled()))
                ids.put(pack.getPid(), 1);
        }
        return ids;
    }

    /**
     * The locked pack of the current type that needs the fewest answers; null when every pack is
     * unlocked.
     */
    public Pack getNextPackToUnlock() {
        Pack next = null;
        for (Pack pack : getPacksListByType(Game.getTypeId())) {
            int remaining = pack.getUnlockRemainingAnswersCount();
            // Only packs that still have answers remaining are considered. The strict less-than
            // keeps the earlier pack on a tie, so remaining counts of 5, 3 and 3 pick the first
            // pack with 3.
            if (remaining > 0 && (next == null || remaining < next.getUnlockRemainingAnswersCount()))
                next = pack;
        }
        return next;
    }

    public int getPackRetryTimeCounter(int pid) {
        // Stored in preferences under a key built from the pid, such as pack_retry_time_counter_12
        // for pack 12, so values persist when the packs are reloaded.
        return GamePrefs.getIntByKey("pack_retry_time_counter_" + pid);
    }

    public void setPackRetryTimeCounter(int pid, int count) {
        GamePrefs.setIntValue("pack_retry_time_counter_" + pid, count);
    }
}
