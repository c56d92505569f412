package com.brilaria.fastxtrend.module.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.brilaria.fastxtrend.config.StartupConfigManager;
import com.brilaria.fastxtrend.entity.Optional;
import com.brilaria.fastxtrend.entity.response.NettyResponse;
import com.brilaria.fastxtrend.entity.startup.StartupConfigObj;
import com.brilaria.fastxtrend.module.netty.SocketManager;
import com.brilaria.fastxtrend.tools.CryptoUtils;

import app.response.holder.OptionalResponseHolder;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The quote stream over WebSocket against a server on 127.0.0.1 started by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSocketQuoteStreamTest {
    private final BlockingQueue<String> frames = new LinkedBlockingQueue<>();
    private final BlockingQueue<NettyResponse<Optional>> responses = new LinkedBlockingQueue<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private WebSocketServer server;

    public void onEvent(OptionalResponseHolder holder) {
        responses.add(holder.getResponse());
    }

    @Before
    public void setUp() throws Exception {
        server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                frames.add(message);
                if (message.contains("\"rtc\"")) {
                    conn.send("POT,HKG,1.2345,1.2000,1.1000,1.3000,1.0000,0.1,5,1700000000000,1.2347,5,0.1");
                }
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        server.start();
        assertTrue(started.await(10, TimeUnit.SECONDS));

        String k = Base64.encodeToString(CryptoUtils.encrypt("quote-key").getBytes("utf-8"), Base64.NO_WRAP);
        StartupConfigManager.getInstance().setStartupConfigObj(new Gson().fromJson(
                "{\"quoConnMethods\":[{\"type\":\"2\",\"sort\":1,\"url\":\"ws://127.0.0.1:"
                        + server.getPort() + "/\",\"k\":\"" + k + "\"}]}",
                StartupConfigObj.class));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        SocketManager.getInstance().close();
        server.stop(1000);
    }

    @Test
    public void authenticatesSubscribesAndReadsQuote() throws Exception {
        SocketManager.getInstance().reconnect();

        assertEquals("connect", new JSONObject(frames.poll(10, TimeUnit.SECONDS)).getString("type"));
        SocketManager.getInstance().sendCodes("POT|HKG");
        assertEquals("POT|HKG", new JSONObject(frames.poll(10, TimeUnit.SECONDS)).getJSONObject("p").getString("codes"));

        NettyResponse<Optional> response;
        do {
            response = responses.poll(10, TimeUnit.SECONDS);
        } while (!"qp".equals(response.getType()));
        assertEquals("HKG", response.getData().getProductCode());
        assertEquals("1.2347", response.getData().getBuyone());
    }
}
