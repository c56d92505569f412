/*
 * Upgrades the database from version 9 to version 10 by rebuilding the files table with a type
 * column.
 */
package com.landaria.echatsdk.datalib.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.landaria.echatsdk.core.utils.LogUtils;

public class Migration9to10 extends Migration {
    public Migration9to10() {
        super(9, 10);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        LogUtils.iTag("ROOM", "DB version 9 -> 10");
        // Dropping the table first discards every stored file row. The recreated table gets a type
        // column declared INTEGER NOT NULL, which matches the primitive int field.
        database.execSQL("DROP TABLE IF EXISTS files");
        database.execSQL("CREATE TABLE IF NOT EXISTS `files` (`echatId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `identityKey` TEXT, `url` TEXT, `filePath` TEXT, `type` INTEGER NOT NULL)");
        LogUtils.iTag("ROOM", "DB version 9 -> 10, successful");
    }
}
