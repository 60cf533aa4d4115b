/*
 * Writes one language's code and name into the languages table; a row clashing on a key is
 * replaced rather than rejected, so saving the same language again updates it.
 */
package com.telvevel.logocore.models.viewModels;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.telvevel.logocore.helpers.database.DatabaseConstants;
import com.telvevel.logocore.models.types.Language;

public class LanguagesViewModel {
    public static void sync_dbSave(SQLiteDatabase db, Language language) {
        ContentValues values = new ContentValues();
        values.put("code", language.getCode());
        values.put("name", language.getName());
        db.insertWithOnConflict(DatabaseConstants.TABLE_LANGUAGES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
