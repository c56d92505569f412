package com.landaria.echatsdk.connect;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSession;
import org.cometd.bayeux.client.ClientSessionChannel;

import java.util.Map;

/**
 * One handler of the chat data stream: it receives the pushes of one message type (mt) and sees
 * the outgoing messages of one event type (et) before they are sent.
 */
public interface IDataStream extends ClientSessionChannel.MessageListener {

    void onMessage(ClientSessionChannel channel, Map<String, Object> data);

    void sendFailed(Object message);

    void sendStatusCallback(String msgId, Long companyId, Message.Mutable result);

    void send(ClientSession session, String et, Message.Mutable message);

    String getIdentityKey();
}
