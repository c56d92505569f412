/*
 * Provides the app's Room database: six entity tables at schema version 14, JSON type converters,
 * and one DAO accessor per table group. getInstance lazily builds a single shared instance with
 * double-checked locking, so concurrent first callers create at most one database. buildDatabase
 * applies the 8→9 and 9→10 migrations and recreates the schema for any other upgrade path.
 */
package com.landaria.echatsdk.datalib;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.landaria.echatsdk.datalib.entity.Chat;
import com.landaria.echatsdk.datalib.entity.ChatMessage;
import com.landaria.echatsdk.datalib.entity.ConfigMessage;
import com.landaria.echatsdk.datalib.entity.FileData;
import com.landaria.echatsdk.datalib.entity.Staff;
import com.landaria.echatsdk.datalib.entity.WaitGet;
import com.landaria.echatsdk.datalib.migrations.Migration8to9;
import com.landaria.echatsdk.datalib.migrations.Migration9to10;
import com.landaria.echatsdk.sdk.pro.ChatDao;
import com.landaria.echatsdk.sdk.pro.ConfigMessageDao;
import com.landaria.echatsdk.sdk.pro.FileDao;
import com.landaria.echatsdk.sdk.pro.JsonConverter;
import com.landaria.echatsdk.sdk.pro.JsonUtils2;
import com.landaria.echatsdk.sdk.pro.MessageDao;
import com.landaria.echatsdk.sdk.pro.StaffDao;
import com.landaria.echatsdk.sdk.pro.WaitGetDao;

/**
 * When the version is raised, any upgrade path not covered by a registered migration drops and
 * recreates all tables; for example, going from 9 to 14 runs 9→10 and then has no path from 10
 * onward.
 */
@Database(
        entities = {
                ChatMessage.class,
                ConfigMessage.class,
                Chat.class,
                Staff.class,
                FileData.class,
                WaitGet.class
        }, version = 14
)
@TypeConverters(value = {JsonUtils2.class, JsonConverter.class})
public abstract class EChatDatabase extends RoomDatabase {

    @NonNull
    public static final String DATABASE_NAME = "echat-db";
    // Marked volatile so a thread that sees a non-null value also sees a fully built database.
    public static volatile EChatDatabase instance;

    public abstract StaffDao staffDao();

    public abstract MessageDao chatMessageDao();

    public abstract ChatDao chatDao();

    public abstract FileDao fileDataDao();

    public abstract WaitGetDao waitGetDao();

    public abstract ConfigMessageDao configMessageDao();

    public static EChatDatabase buildDatabase(final Context applicationContext) {
        return Room.databaseBuilder(applicationContext, EChatDatabase.class, DATABASE_NAME)
                .addMigrations(new Migration8to9(), new Migration9to10())
                .fallbackToDestructiveMigration().build();

    }

    public static EChatDatabase getInstance(final Context context) {
        if (instance == null) {
            synchronized (EChatDatabase.class) {
                if (instance == null) {
                    // The second null check stops a thread that waited on the lock from building
                    // another instance. The application context keeps the long-lived database from
                    // holding a short-lived context.
                    instance = buildDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
