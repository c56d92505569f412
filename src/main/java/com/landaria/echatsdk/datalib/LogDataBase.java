package com.landaria.echatsdk.datalib;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.landaria.echatsdk.datalib.migrations.LogMigration3to2;
import com.landaria.echatsdk.sdk.pro.LogDao;

/**
 * The crash/upload log database. Its implementation is the hand-written {@link LogDataBase_Impl}
 * (schema version 3, table "logs"), which Room's builder loads by name; so this class carries no
 * {@code @Database} annotation and the annotation processor generates nothing for it.
 */
public abstract class LogDataBase extends RoomDatabase {

    public static final String DATABASE_NAME = "echat-log-db";

    private static volatile LogDataBase instance;

    public abstract LogDao getLogDao();

    public static LogDataBase getInstance(Context context) {
        if (instance == null) {
            synchronized (LogDataBase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), LogDataBase.class, DATABASE_NAME)
                            .addMigrations(new LogMigration3to2())
                            .build();
                }
            }
        }
        return instance;
    }
}
