/*
 * Base for data streams that receive CometD channel messages. It supplies shared helpers for the
 * data-stream factory, the connection singleton and loose value conversion. The Message callback
 * unpacks the data map and passes it to the Map overload, which subclasses handle. The send and
 * status callbacks are empty defaults for subclasses to override.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.connect.ConnectManager;
import com.landaria.echatsdk.connect.IDataStream;
import com.blankj.utilcode.util.ObjectUtils;
import com.landaria.echatsdk.data.DataStreamFactory;

import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSession;
import org.cometd.bayeux.client.ClientSessionChannel;

public abstract class BaseDataStream implements IDataStream {

    public final DataStreamFactory dataStreamFactory = new DataStreamFactory();

    public DataStreamFactory getDataStreamFactory() {
        return dataStreamFactory;
    }

    public ConnectManager getConnectManager() {
        return ConnectManager.getInstance();
    }

    /**
     * Strings come back as they are and anything else goes through String.valueOf, so a null
     * object gives "null". If the object's toString throws, the result is "".
     */
    public String toText(Object object) {
        if (object instanceof String) {
            return (String) object;
        }

        try {
            return String.valueOf(object);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        // Only messages whose data reads as a map are forwarded; a message with null or non-map
        // data is dropped without notice.
        if (message.getData() != null && message.getDataAsMap() != null) {
            Map<String, Object> messageHash = message.getDataAsMap();
            onMessage(channel, messageHash);
        }
    }

    @Override
    public void sendFailed(Object jsonObject) {

    }

    @Override
    public void sendStatusCallback(String msgId, Long dateTime, Message.Mutable result) {

    }

    @Override
    public void send(ClientSession session, String jsonObject, Message.Mutable channelCallback) {

    }

    @Override
    public String getIdentityKey() {
        return null;
    }

    /**
     * Returns null both when the key is absent and when it maps to null, so callers can't tell the
     * two apart. A null map is rejected by requireNonNull.
     */
    public Object getMapValue(Map map, String key) {
        Object object = null;
        if (ObjectUtils.requireNonNull(map).containsKey(key)) {
            object = map.get(key);
        }

        return object;
    }

    public Object getMessageValue(Message message, String key){
        Object o = null;
        if (ObjectUtils.requireNonNull(message).getDataAsMap() != null && message.getDataAsMap().containsKey(key)) {
            o = message.getDataAsMap().get(key);
        }
        return o;
    }

    /**
     * Never returns null: null input or text that doesn't parse gives 0. For example Integer 5
     * becomes "5" and then 5, while Double 3.0 becomes "3.0", which fails to parse and gives 0.
     */
    public Long toLong(Object o) {
        long value = 0L;

        try {
            if(o == null) {
                return Long.valueOf(value);
            } else if(o instanceof Long) {
                return (Long)o;
            } else {
                value = Long.parseLong(String.valueOf(o));
                return Long.valueOf(value);
            }
        } catch (NumberFormatException e) {
            return Long.valueOf(value);
        }
    }

    /**
     * Non-Integer values are parsed from their text, so null ("null") or "1.5" gives 0. A Long of
     * 7 gives 7, but a Long outside the int range fails to parse and gives 0.
     */
    public int toInt(Object o) {
        if(o instanceof Integer) {
            return ((Integer) o).intValue();
        } else {
            try {
                return Integer.parseInt(String.valueOf(o));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
