/*
 * Handles a message on the channel this listener serves: it logs the callback, lets the base
 * listener process the message first, then sets the connection manager's websocket status to
 * NORMAL_NATIVE_READY.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.connect.ConnectManager;
import com.landaria.echatsdk.core.utils.LogUtils;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

public class Mt694MessageHandler extends BaseCometdChannelListener {

    public static final String MT694_TAG = "mt694";


    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {

        LogUtils.iTag(MT694_TAG, "mt = 694 -> 152 callback");

        super.onMessage(channel, message);

        getConnectionManager().changeWebsocketStatus(ConnectManager.WebsocketStatus.NORMAL_NATIVE_READY);

    }
}
