/*
 * Moves the logs database from version 3 back to version 2 by dropping and recreating the logs
 * table, which discards the stored log rows.
 */
package com.landaria.echatsdk.datalib.migrations;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class LogMigration3to2 extends Migration {
    public static final String LOG_TAG = "EChat_Db";

    public LogMigration3to2() {
        super(3, 2);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // This only logs; the statements below run whatever version the database reports.
        if (database.getVersion()==3) {
            Log.i(LOG_TAG, "[migrate] log db version 3 downgrade 2");
        }
        database.execSQL("DROP TABLE IF EXISTS `logs`");
        // The recreated table has no sdk_version, h5_version or app_version columns.
        database.execSQL("CREATE TABLE IF NOT EXISTS `logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `crashPath` TEXT, `logPath` TEXT, `url` TEXT, `errorMessage` TEXT, `hasEChat` INTEGER NOT NULL, `isUpload` INTEGER NOT NULL, `createTime` INTEGER NOT NULL)");
        database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes a fixed identity hash into Room's master row 42; Room checks that hash against
        // the schema when it opens the database.
        database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"50b6ace8192f25bbdca256f6eeef8f9f\")");
    }
}
