/*
 * Removes a fixed set of preference keys, two preference files, a page resource folder and a
 * message database, then sets the preference version to 2 and runs the caller's callback.
 * startMigration records the start time. Only in the main process does it store the callback and
 * run migrationTask on a new thread. Cleanup happens when the stored version is 1 or that database
 * file still exists.
 */
package com.landaria.echatsdk.sdk.pro;

import android.os.SystemClock;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.landaria.echatsdk.core.utils.ProcessManager;
import com.blankj.utilcode.util.SPUtils;
import com.landaria.echatsdk.core.utils.provider.MultiProcessSharedPreferences;

import java.io.File;

public class LegacyMigration {

    public static final String TAG = "EChat_Migration";

    /**
     * Static, so a later startMigration replaces it. It runs on the migration thread, not on the
     * caller's thread.
     */
    public static Runnable callback;

    public static Long startTime;

    public static Runnable migrationTask = new Runnable() {
        @Override
        public void run() {
            SPUtils sharedEChatSPUtil = getSharedSpUtils();
            int spVersion = sharedEChatSPUtil.getInt("EChatSPVersion"
                    , 0);
            // After cleanup the database is gone and the version is 2, so later runs skip this
            // block unless one of those changes again.
            if (spVersion == 1 || FileUtils.isFile(PathUtils.getInternalAppDbPath("pub-echat-msg.db"))) {
                Log.i(TAG, "Do migration actions");
                // 移除 h5 版本号
                removeLegacyKey("h5CurrentVersion");
                // 移除 h5 检测更新时间
                removeLegacyKey("sp_h5_last_update_time");
                removeLegacyKey("kv_h5_last_update_time");
                // 移除旧的参数配置参数
                removeLegacyKey("kv_chatparamconfig");
                // 移除旧的 api 地址
                removeLegacyKey("kv_api_server_host");
                removeLegacyKey("extra_H5_url");
                removeLegacyKey("extra_websocket_load_url");

                String spPath = PathUtils.getInternalAppSpPath();
                // The log shows true only when both deletes report success.
                boolean spDst1 = FileUtils.delete(spPath + File.separator +  "EChat.xml");
                boolean spDst2 = FileUtils.delete(spPath + File.separator + "EChatObjectSP.xml");
                Log.i(TAG, "Migration SharedPreferences -> " + (spDst1 && spDst2));

                File webDir = new File(PathUtils.getInternalAppFilesPath() + File.separator + "EChat");
                if (webDir.exists()) {
                    Log.i(TAG, "Migration h5 res -> " + FileUtils.delete(webDir));
                }

                boolean dbDst = FileUtils.delete(PathUtils.getInternalAppDbPath("pub-echat-msg.db"));
                Log.i(TAG, "Migration pubDb -> " + dbDst);
                getDefaultSpUtils().put("EChatSPVersion", 2, true);
            }
            // Runs whether or not cleanup happened. The time includes thread start-up, since
            // startTime is set in startMigration.
            Log.i(TAG, "Migration time -> " + (SystemClock.elapsedRealtime() - startTime) + "ms");
            Log.i(TAG, "Migration run callback ");
            if (callback != null) {
                callback.run();
            }
        }
    };

    public static void removeLegacyKey(String key) {
        removeSpKey(key);
    }

    public static Long getStartTime() {
        return startTime;
    }

    public static void startMigration(Runnable callback) {
        // Set before the process check, so getStartTime has a value in every process. Processes
        // other than the main one never run the callback.
        startTime = SystemClock.elapsedRealtime();
        if (!ProcessManager.getInstance().isMainProcess()) {
            return;
        }
        LegacyMigration.callback = callback;
        new Thread(migrationTask).start();
    }

    public static void removeSpKey(String key) {
        SPUtils sPUtils = getSharedSpUtils();
        // The true flag makes SPUtils commit at once rather than apply.
        sPUtils.remove(key, true);
    }

    public static SPUtils getSharedSpUtils() {
        return SPUtils.getInstance("EChatSP");
    }

    public static Runnable getCallback() {
        return callback;
    }

    public static MultiProcessSharedPreferences getMultiProcessPrefs() {
        return MultiProcessSharedPreferences.getInstance("EChatSP");
    }

    public static SPUtils getDefaultSpUtils() {
        return SPUtils.getInstance("EChatSP");
    }

}
