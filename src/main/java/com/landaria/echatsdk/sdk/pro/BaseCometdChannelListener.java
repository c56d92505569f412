package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.connect.ConnectManager;

/** A data-stream handler that also acts on the connection itself (for example its status). */
public abstract class BaseCometdChannelListener extends CometMessageHandler {

    public ConnectManager getConnectionManager() {
        return getConnectManager();
    }
}
