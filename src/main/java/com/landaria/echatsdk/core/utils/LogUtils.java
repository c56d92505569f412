package com.landaria.echatsdk.core.utils;

import android.content.Intent;

import com.blankj.utilcode.util.Utils;

/**
 * The SDK's logger: AndroidUtilCode's LogUtils, plus a switch that also sends every console line as
 * the broadcast "com.landaria.echatsdk.action.LOG_MESSAGE" (extras extra_log_type, extra_log_tag,
 * extra_log_content), so a host app can show the SDK's log.
 */
public final class LogUtils {

    public static final String ACTION_LOG_MESSAGE = "com.landaria.echatsdk.action.LOG_MESSAGE";

    private static final Config CONFIG = new Config();

    private LogUtils() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void v(Object... contents) {
        com.blankj.utilcode.util.LogUtils.v(contents);
    }

    public static void i(Object... contents) {
        com.blankj.utilcode.util.LogUtils.i(contents);
    }

    public static void dTag(String tag, Object... contents) {
        com.blankj.utilcode.util.LogUtils.dTag(tag, contents);
    }

    public static void iTag(String tag, Object... contents) {
        com.blankj.utilcode.util.LogUtils.iTag(tag, contents);
    }

    public static void wTag(String tag, Object... contents) {
        com.blankj.utilcode.util.LogUtils.wTag(tag, contents);
    }

    public static void eTag(String tag, Object... contents) {
        com.blankj.utilcode.util.LogUtils.eTag(tag, contents);
    }

    public static void json(int type, String tag, Object content) {
        com.blankj.utilcode.util.LogUtils.json(type, tag, content);
    }

    /** Formats values of one type for the log. */
    public abstract static class IFormatter<T> extends com.blankj.utilcode.util.LogUtils.IFormatter<T> {
    }

    /** The logger's settings; each setter returns the config for chaining. */
    public static final class Config {

        private final com.blankj.utilcode.util.LogUtils.Config config = com.blankj.utilcode.util.LogUtils.getConfig();

        private boolean log2BroadcastSwitch;

        public Config setLogSwitch(boolean logSwitch) {
            config.setLogSwitch(logSwitch);
            return this;
        }

        public Config setConsoleSwitch(boolean consoleSwitch) {
            config.setConsoleSwitch(consoleSwitch);
            return this;
        }

        public Config setLog2FileSwitch(boolean log2FileSwitch) {
            config.setLog2FileSwitch(log2FileSwitch);
            return this;
        }

        /** On: every line written to the console is also sent as {@link #ACTION_LOG_MESSAGE}. */
        public Config setLog2BroadcastSwitch(boolean log2BroadcastSwitch) {
            this.log2BroadcastSwitch = log2BroadcastSwitch;
            config.setOnConsoleOutputListener(log2BroadcastSwitch ? (type, tag, content) -> {
                Intent intent = new Intent(ACTION_LOG_MESSAGE);
                intent.setPackage(Utils.getApp().getPackageName());
                intent.putExtra("extra_log_type", type);
                intent.putExtra("extra_log_tag", tag);
                intent.putExtra("extra_log_content", content);
                Utils.getApp().sendBroadcast(intent);
            } : null);
            return this;
        }

        public Config setSingleTagSwitch(boolean singleTagSwitch) {
            config.setSingleTagSwitch(singleTagSwitch);
            return this;
        }

        public Config setGlobalTag(String tag) {
            config.setGlobalTag(tag);
            return this;
        }

        public Config setFilePrefix(String filePrefix) {
            config.setFilePrefix(filePrefix);
            return this;
        }

        public Config setLogHeadSwitch(boolean logHeadSwitch) {
            config.setLogHeadSwitch(logHeadSwitch);
            return this;
        }

        public Config setDir(String dir) {
            config.setDir(dir);
            return this;
        }

        public Config setBorderSwitch(boolean borderSwitch) {
            config.setBorderSwitch(borderSwitch);
            return this;
        }

        public Config setConsoleFilter(int consoleFilter) {
            config.setConsoleFilter(consoleFilter);
            return this;
        }

        public Config setFileFilter(int fileFilter) {
            config.setFileFilter(fileFilter);
            return this;
        }

        public <T> Config addFormatter(IFormatter<T> formatter) {
            config.addFormatter(formatter);
            return this;
        }

        @Override
        public String toString() {
            return config.toString() + System.getProperty("line.separator") + "log2Broadcast: " + log2BroadcastSwitch;
        }
    }
}
