/*
 * Declares a connection with login, handshake, heartbeat interval, Future-returning sends of HTTP
 * requests and messages, cancel, close and a connection check.
 */
package network;

import app.http.HttpRequest;
import app.http.HttpResponse;
import message.Message;

import java.util.concurrent.Future;

public interface Connection {
    void close();

    Future<HttpResponse> send(HttpRequest httpRequest);

    void login(String userName, String password);

    void cancel();

    void setHeartbeatInterval(int interval);

    void handshake();

    Future<Boolean> sendRequest(Message message);

    boolean isConnected();
}
