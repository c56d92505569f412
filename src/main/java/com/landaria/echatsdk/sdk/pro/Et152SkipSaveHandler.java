/*
 * Handles outgoing messages with et 152 by skipping the base send entirely; the override only logs
 * a line when connect debugging is on.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.core.utils.LogUtils;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSession;

public class Et152SkipSaveHandler extends CometMessageHandler {

    @Override
    public void send(ClientSession session, String et, Message.Mutable message) {
        if (DebugConfig.isConnectDebug()) {
            LogUtils.iTag("EChat_CM", "et = 152 not to save");
        }
    }

}
