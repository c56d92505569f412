package com.brilaria.fastxtrend.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import app.logging.DebugLog;

/**
 * Owns the app's ORMLite database. Every access is bracketed by open() and close(); the helper
 * stays open while at least one access holds it, and exit() releases it for good when the app
 * quits.
 */
public class AppExitHelper {
    private static final String TAG = "AppExitHelper";
    public static final String DATABASE_NAME = "fastxtrend.db";
    public static final int DATABASE_VERSION = 1;

    private static AppExitHelper instance;

    private final Context context;
    private DatabaseHelper helper;
    private int openCount;

    private AppExitHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppExitHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AppExitHelper(context);
        }
        return instance;
    }

    public synchronized void open() {
        if (helper == null) {
            helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        }
        openCount++;
    }

    public synchronized void close() {
        if (openCount > 0) {
            openCount--;
        }
        if (openCount == 0 && helper != null) {
            OpenHelperManager.releaseHelper();
            helper = null;
        }
    }

    public synchronized DatabaseHelper getHelper() {
        if (helper == null) {
            open();
        }
        return helper;
    }

    /**
     * Called when the user leaves the app: every open hold is dropped and the database closed.
     */
    public synchronized void exit() {
        if (helper != null) {
            OpenHelperManager.releaseHelper();
            helper = null;
        }
        openCount = 0;
    }

    public static class DatabaseHelper extends OrmLiteSqliteOpenHelper {
        private Dao<UserInfo, Integer> userInfoDao;

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, UserInfo.class);
            } catch (SQLException e) {
                DebugLog.error(TAG, "create tables: " + e.getMessage());
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
            try {
                TableUtils.dropTable(connectionSource, UserInfo.class, true);
                onCreate(database, connectionSource);
            } catch (SQLException e) {
                DebugLog.error(TAG, "upgrade tables: " + e.getMessage());
            }
        }

        public Dao<UserInfo, Integer> getUserInfoDao() throws SQLException {
            if (userInfoDao == null) {
                userInfoDao = getDao(UserInfo.class);
            }
            return userInfoDao;
        }

        @Override
        public void close() {
            super.close();
            userInfoDao = null;
        }
    }
}
