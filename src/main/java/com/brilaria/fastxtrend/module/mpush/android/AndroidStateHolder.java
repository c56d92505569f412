package com.brilaria.fastxtrend.module.mpush.android;

import com.brilaria.fastxtrend.module.mpush.client.MpushClient;
import network.Connection;

/**
 * State of the push client as the app sees it.
 */
public final class AndroidStateHolder {
    public static final ClientState state = new ClientState();

    public static final class ClientState {
        /**
         * Active while the client has a connection and it is connected.
         */
        public boolean isActive() {
            Connection connection = MpushClient.INSTANCE.getConnection();
            return connection != null && connection.isConnected();
        }
    }
}
