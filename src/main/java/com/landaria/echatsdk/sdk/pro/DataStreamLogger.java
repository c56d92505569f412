/*
 * Logs traffic passing through the comet handler chain and otherwise forwards it unchanged.
 * Incoming messages are logged by their mt field only when connect debugging is on, while outgoing
 * sends are logged by et every time.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.core.utils.LogUtils;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSession;
import org.cometd.bayeux.client.ClientSessionChannel;

public class DataStreamLogger extends CometMessageHandler {
    @Override
    public void onMessage(ClientSessionChannel clientSessionChannel, Message message) {
        String mt = null;
        // Any failure reading mt, such as non-map data or a non-string value, is swallowed, and mt
        // is then logged as null.
        try {
            mt = (String)message.getDataAsMap().get("mt");
        } catch (Exception e) {

        }
        if (DebugConfig.isConnectDebug()) {
            LogUtils.iTag("EChat_CM", String.format("FinalDataStream mt = %s", mt));
        }
        super.onMessage(clientSessionChannel, message);
    }

    @Override
    public void send(ClientSession session, String et, Message.Mutable mutable) {
        LogUtils.iTag("EChat_CM", String.format("FinalDataStream et = %s", et));
        super.send(session, et, mutable);
    }
}
