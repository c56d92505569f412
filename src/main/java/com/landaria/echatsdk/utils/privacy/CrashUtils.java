package com.landaria.echatsdk.utils.privacy;

import android.util.Log;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.landaria.echatsdk.datalib.LogDataBase;
import com.landaria.echatsdk.datalib.entity.LogModel;
import com.landaria.echatsdk.sdk.pro.EChatBuildConfig;
import com.landaria.echatsdk.sdk.pro.EChatCommonUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Records crashes: the stack trace goes to a file under the SDK's cache folder and a row in the log
 * database (hasEChat says whether the SDK's code is in the trace); then the previous handler runs.
 */
public final class CrashUtils {

    private static volatile boolean installed;

    private CrashUtils() {
    }

    public static synchronized void init() {
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            record(error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }

    /** Main process: drops the rows of crashes that were already uploaded. */
    public static void initInMainProcess() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Integer>() {
            @Override
            public Integer doInBackground() {
                int removed = 0;
                for (LogModel uploaded : LogDataBase.getInstance(Utils.getApp()).getLogDao().findByUploadStatus(true)) {
                    removed += LogDataBase.getInstance(Utils.getApp()).getLogDao().delete(uploaded);
                }
                return removed;
            }

            @Override
            public void onSuccess(Integer removed) {
                Log.i("EChat_Crash", "uploaded crash logs removed: " + removed);
            }
        });
    }

    static void record(Throwable error) {
        try {
            File file = new File(EChatCommonUtils.getCachePath(), "crash_" + System.currentTimeMillis() + ".txt");
            try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
                error.printStackTrace(writer);
            }
            boolean hasEChat = Log.getStackTraceString(error).contains("com.landaria.echatsdk");
            LogDataBase.getInstance(Utils.getApp()).getLogDao().insert(new LogModel(file.getAbsolutePath(), null,
                    String.valueOf(error), hasEChat, false, EChatBuildConfig.SDK_VERSION, EChatBuildConfig.H5_VERSION,
                    com.blankj.utilcode.util.AppUtils.getAppVersionName(), System.currentTimeMillis()));
        } catch (Throwable ignored) {
            // a crash report must never raise a second crash
        }
    }
}
