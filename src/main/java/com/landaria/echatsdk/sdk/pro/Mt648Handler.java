package com.landaria.echatsdk.sdk.pro;

import android.util.Log;

import com.landaria.echatsdk.core.EChatCore;

import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

/**
 * Handles mt = 648 messages, dropping older stored ones for the same company.
 */
public class Mt648Handler
        extends CometMessageHandler {

    /**
     * Payloads with no data, or whose data cannot be read as a map, are dropped without logging.
     */
    @Override
    public void onMessage(final ClientSessionChannel channel, final Message data) {
        if (data.getData() == null) {
            return;
        }
        final Map<String, Object> map = data.getDataAsMap();
        if (map == null) {
            return;
        }
        this.onMessage(channel, map);
    }

    @Override
    public void onMessage(ClientSessionChannel channel, Map<String, Object> map) {
        Log.i("EChat_CM", "mt = 648 data stream");

        final Long companyId = toLong(getMapValue(map, "companyId"));

        // A negative company id skips the removal of older 648 messages, but the message still
        // reaches the base handler below.
        if (companyId >= 0) {
            final String visitorId = EChatCore.getInstance().getVisitorId();
            final int removeCount = EChatCore.getInstance().getMessageDao()
                    .countUnread(visitorId, companyId, "648");
            // countUnread removes them (a delete by mt). removeCount is only used for this log line,
            // and only in debug builds.
            if (DebugConfig.isDebugEnabled()) {
                Log.i("EChat_CM", "mt = 648, remove old 648 count:" + removeCount);
            }
        }
        super.onMessage(channel, map);
    }
}
