package com.brilaria.fastxtrend.module.mpush.client;

import app.logging.DebugLog;
import network.Connection;

/**
 * The push client: the connection it runs on (null until a transport is started) and its logger.
 */
public enum MpushClient {
    INSTANCE;

    private final Logger logger = new Logger();
    private volatile Connection connection;

    public Logger getLogger() {
        return logger;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public static final class Logger {
        private static final String TAG = "MPush";

        public void error(Throwable e, String format, Object... args) {
            DebugLog.errorWithThrowable(TAG, String.format(format, args), e);
        }
    }
}
