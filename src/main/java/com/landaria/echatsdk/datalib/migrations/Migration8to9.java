/*
 * Upgrades the database from version 8 to version 9 by adding the files table, logging before and
 * after the change.
 */
package com.landaria.echatsdk.datalib.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.landaria.echatsdk.core.utils.LogUtils;

public class Migration8to9 extends Migration {
    public Migration8to9() {
        super(8, 9);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        LogUtils.iTag("ROOM", "DB version 8 -> 9");
        // IF NOT EXISTS leaves an existing files table untouched, and this schema has no type
        // column.
        database.execSQL("CREATE TABLE IF NOT EXISTS `files` (`echatId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `identityKey` TEXT, `url` TEXT, `filePath` TEXT)");
        LogUtils.iTag("ROOM", "DB version 8 -> 9, successful");
    }
}
