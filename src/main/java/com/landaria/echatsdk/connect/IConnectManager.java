package com.landaria.echatsdk.connect;

import com.landaria.echatsdk.connect.model.Model;
import com.landaria.echatsdk.connect.model.send.HandshakeMessage;

import org.cometd.bayeux.client.ClientSessionChannel;

/** The chat SDK's CometD connection: handshake, subscriptions, sending and status callbacks. */
public interface IConnectManager {

    /** Result of one send: whether the server acknowledged it, and a text for the log. */
    interface SendCallback {
        void onStatus(boolean result, String resultInfo);
    }

    /** Receives every change of the connection status ({@link ConnectManager.WebsocketStatus}). */
    interface WebsocketStatusCallback {
        void status(int status);
    }

    /** Receives the server's acknowledgements of delivered messages. */
    interface AckCallback extends ClientSessionChannel.MessageListener {
    }

    IConnectManager destroy();

    IConnectManager networkHardwareOff();

    IConnectManager networkHardwareOn();

    IConnectManager waitToConnect();

    IConnectManager handShake(HandshakeMessage handShakeMsg);

    IConnectManager reHandShake();

    IConnectManager updateHandshakeMsg(HandshakeMessage handshakeMessage);

    IConnectManager subscribeChannel();

    IConnectManager anonymous2VipReSubscribeChannel(String newVisitorId);

    int getStatus();

    IConnectManager disconnect();

    IConnectManager abort();

    IConnectManager cancelRehandshake();

    IConnectManager removeWebsocketStatusCallback(WebsocketStatusCallback callback);

    IConnectManager addWebsocketStatusCallback(WebsocketStatusCallback callback);

    IConnectManager changeWebsocketStatus(int status);

    IConnectManager setAckCallback(AckCallback callback);

    IConnectManager keepConnection();

    IConnectManager restoreKeepConnection();

    IConnectManager unKeepConnection();

    boolean isKeepConnection();

    boolean isMustOpenConnection();

    IConnectManager sendMessage(Model message, SendCallback cb);

    IConnectManager sendMessage(Object message);

    IConnectManager sendMessage(Object message, ClientSessionChannel.MessageListener callback);
}
