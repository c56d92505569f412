package com.brilaria.fastxtrend.module.mpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brilaria.fastxtrend.module.mpush.client.MpushClient;
import com.brilaria.fastxtrend.module.mpush.message.QuotationRequestMessage;
import com.brilaria.fastxtrend.module.netty.MpushSocketConnection;

import app.http.HttpRequest;
import app.http.HttpResponse;
import message.Message;
import network.Command;
import network.Connection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class MpushQuoteRequestTest {

    /** A push connection that records what is sent on it. */
    private static class RecordingConnection implements Connection {
        final List<Message> sent = new ArrayList<>();
        boolean connected;

        @Override public void close() { connected = false; }
        @Override public Future<HttpResponse> send(HttpRequest httpRequest) { return new CompletableFuture<>(); }
        @Override public void login(String userName, String password) { }
        @Override public void cancel() { }
        @Override public void setHeartbeatInterval(int interval) { }
        @Override public void handshake() { }
        @Override public Future<Boolean> sendRequest(Message message) {
            sent.add(message);
            return CompletableFuture.completedFuture(true);
        }
        @Override public boolean isConnected() { return connected; }
    }

    @After
    public void tearDown() {
        MpushClient.INSTANCE.setConnection(null);
    }

    @Test
    public void codesGoOutAsQuotationRequestOnlyWhileConnected() {
        RecordingConnection connection = new RecordingConnection();
        MpushClient.INSTANCE.setConnection(connection);
        MpushSocketConnection socket = new MpushSocketConnection(RuntimeEnvironment.getApplication());

        socket.sendCodes("POT|HKG");
        assertTrue(connection.sent.isEmpty());

        connection.connected = true;
        socket.sendCodes("POT|HKG,ABC|USDT");
        assertTrue(socket.isAvailable());
        QuotationRequestMessage request = (QuotationRequestMessage) connection.sent.get(0);
        assertEquals(Command.Quotation.cmd, request.packet.cmd);
        assertEquals("POT|HKG,ABC|USDT", request.getCodes());
    }
}
