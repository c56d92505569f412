/*
 * Captures the fileIdentity value from each incoming message's data map as text, then lets the
 * parent handler process the message as usual.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.core.utils.LogUtils;

import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

public class FileIdentityMessageHandler extends ChatMessageHandler {
    public String identityKey;

    @Override
    public void onMessage(ClientSessionChannel clientSessionChannel, Message message) {
        Map<String, Object> data = message.getDataAsMap();

        // Set before super.onMessage runs, so getIdentityKey called during that call already
        // returns this message's value.
        identityKey = toText(getMapValue(data, "fileIdentity"));

        if (DebugConfig.isConnectDebug()) {
            LogUtils.iTag("EChat_CM", "mt = 642, identityKey " + identityKey);
        }

        super.onMessage(clientSessionChannel, message);
    }

    @Override
    public String getIdentityKey() {
        return identityKey;
    }
}
