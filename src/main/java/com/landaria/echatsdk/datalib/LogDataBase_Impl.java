/*
 * Room database implementation for the single `logs` table, at schema version 3. It hands out one
 * shared LogDao, created lazily with double-checked locking. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops and validates the table and passes lifecycle events
 * on to any registered RoomDatabase callbacks. clearAllTables empties the table inside a
 * transaction, then checkpoints the write-ahead log and vacuums the file. No auto-migrations or
 * type converters are declared.
 */
package com.landaria.echatsdk.datalib;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

import com.landaria.echatsdk.sdk.pro.LogDao;
import com.landaria.echatsdk.sdk.pro.LogDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LogDataBase_Impl extends LogDataBase {
    /**
     * Volatile so the unlocked read in getLogDao sees a fully built DAO published by another
     * thread.
     */
    public volatile LogDao logDao;

    @Override
    public LogDao getLogDao() {
        LogDao logDao;
        // The fast path returns without locking once the DAO exists. The synchronized re-check
        // makes sure that concurrent first calls still build only one LogDaoImpl.
        if (this.logDao != null) {
            return this.logDao;
        }
        synchronized (this) {
            if (this.logDao == null) {
                this.logDao = new LogDaoImpl(this);
            }
            logDao = this.logDao;
        }
        return logDao;
    }

    @Override
    public void clearAllTables() {
        // Room's guard against running this blocking delete on the main thread.
        assertNotMainThread();
        androidx.sqlite.db.SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `logs`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // Runs in finally, so the checkpoint happens even if the delete threw. SQLite refuses
            // VACUUM inside an open transaction, which is why it is skipped while an outer
            // transaction is still active.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no shadow tables and no views, so the tracker watches only
        // `logs`.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "logs");
    }

    @Override
    public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 3 is the schema version. The two hash strings passed after the delegate are what
        // Room compares against the value stored in room_master_table when it opens the database.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // The column list must stay in step with onValidateSchema. hasEChat, isUpload and
                // createTime are NOT NULL; the other non-key columns accept null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `crashPath` TEXT, `logPath` TEXT, `url` TEXT, `errorMessage` TEXT, `hasEChat` INTEGER NOT NULL, `isUpload` INTEGER NOT NULL, `sdk_version` TEXT, `h5_version` TEXT, `app_version` TEXT, `createTime` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on fixed id 42 keeps exactly one identity row, overwriting it
                // on each create.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4bd56164e99ac1cc6421eb3980bc9b91')");
            }

            @Override
            public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // Used for destructive migration: the table is dropped first, then every callback
                // hears onDestructiveMigration with the same handle.
                db.execSQL("DROP TABLE IF EXISTS `logs`");
                if (LogDataBase_Impl.this.mCallbacks != null) {
                    int size = LogDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) LogDataBase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase db) {
                if (LogDataBase_Impl.this.mCallbacks != null) {
                    int size = LogDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) LogDataBase_Impl.this.mCallbacks.get(i)).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // The handle is stored and the invalidation tracker initialised before user
                // callbacks run, so a callback's onOpen already finds both in place.
                LogDataBase_Impl.this.mDatabase = db;
                LogDataBase_Impl.this.internalInitInvalidationTracker(db);
                if (LogDataBase_Impl.this.mCallbacks != null) {
                    int size = LogDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) LogDataBase_Impl.this.mCallbacks.get(i)).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // Runs before any migration step touches the schema.
                androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // Column arguments are name, type, notNull, primary-key position, default value
                // and created-from. Only id has position 1, making it the sole key.
                HashMap hashMap = new HashMap(11);
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap.put("crashPath", new TableInfo.Column("crashPath", "TEXT", false, 0, null, 1));
                hashMap.put("logPath", new TableInfo.Column("logPath", "TEXT", false, 0, null, 1));
                hashMap.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
                hashMap.put("errorMessage", new TableInfo.Column("errorMessage", "TEXT", false, 0, null, 1));
                hashMap.put("hasEChat", new TableInfo.Column("hasEChat", "INTEGER", true, 0, null, 1));
                hashMap.put("isUpload", new TableInfo.Column("isUpload", "INTEGER", true, 0, null, 1));
                hashMap.put("sdk_version", new TableInfo.Column("sdk_version", "TEXT", false, 0, null, 1));
                hashMap.put("h5_version", new TableInfo.Column("h5_version", "TEXT", false, 0, null, 1));
                hashMap.put("app_version", new TableInfo.Column("app_version", "TEXT", false, 0, null, 1));
                hashMap.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
                TableInfo expected = new TableInfo("logs", hashMap, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo existing = TableInfo.read(db, "logs");
                // For example, an on-disk `logs` whose createTime allows null differs from the
                // expected notNull true, so validation fails and the message lists both schemas.
                if (expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "logs(com.landaria.echatsdk.datalib.entity.LogModel).\n Expected:\n" + expected + "\n Found:\n" + existing);
            }
        }, "4bd56164e99ac1cc6421eb3980bc9b91", "c069ef4920f3daf15a009b373373f2bb");
        // The RoomOpenHelper is the helper's callback, so create, upgrade and open events from the
        // factory's helper reach the delegate above.
        androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration helperConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
        return configuration.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override
    public List<androidx.room.migration.Migration> getAutoMigrations(@NonNull Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecsMap) {
        // An empty list: no auto-migrations are declared.
        return Arrays.asList(new androidx.room.migration.Migration[0]);
    }

    @Override
    public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // LogDao is listed with an empty list, meaning it needs no type converters.
        HashMap hashMap = new HashMap();
        hashMap.put(LogDao.class, Collections.emptyList());
        return hashMap;
    }
}
