package com.landaria.echatsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landaria.echatsdk.connect.ConnectManager;
import com.landaria.echatsdk.connect.IConnectManager;
import com.landaria.echatsdk.connect.model.send.ET105ByTestMessage;
import com.landaria.echatsdk.connect.model.send.HandshakeMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The connection layer against a local Bayeux (CometD long-polling) endpoint. */
@RunWith(RobolectricTestRunner.class)
public class ConnectLayerTest {

    private final Gson gson = new Gson();
    private final LinkedBlockingQueue<Map<String, Object>> published = new LinkedBlockingQueue<>();
    private HttpServer bayeux;

    @Before
    public void startBayeux() throws Exception {
        // as EChatSDK.init does before anything of the SDK runs
        com.blankj.utilcode.util.Utils.init((android.app.Application) org.robolectric.RuntimeEnvironment.getApplication());
        bayeux = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bayeux.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        bayeux.createContext("/", exchange -> {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            List<Map<String, Object>> requests = gson.fromJson(body, new TypeToken<List<Map<String, Object>>>() { }.getType());
            List<Map<String, Object>> replies = new ArrayList<>();
            for (Map<String, Object> request : requests) {
                String channel = String.valueOf(request.get("channel"));
                Map<String, Object> reply = new HashMap<>();
                reply.put("channel", channel);
                reply.put("id", request.get("id"));
                reply.put("successful", true);
                reply.put("clientId", "client-1");
                if ("/meta/handshake".equals(channel)) {
                    reply.put("version", "1.0");
                    reply.put("supportedConnectionTypes", new String[]{"long-polling"});
                    reply.put("advice", Map.of("reconnect", "retry", "interval", 0, "timeout", 1000));
                } else if ("/meta/connect".equals(channel)) {
                    sleep(300);
                    reply.put("advice", Map.of("reconnect", "retry", "interval", 0, "timeout", 1000));
                } else if ("/meta/subscribe".equals(channel) || "/meta/unsubscribe".equals(channel)) {
                    reply.put("subscription", request.get("subscription"));
                } else if (!channel.startsWith("/meta/")) {
                    published.add(request);
                }
                replies.add(reply);
            }
            byte[] out = gson.toJson(replies).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        });
        bayeux.start();
    }

    @After
    public void stopBayeux() {
        bayeux.stop(0);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void textIsPublishedOnTheVisitorEventChannelOnceHandshaken() throws Exception {
        ConnectManager connection = new ConnectManager();
        connection.url("http://127.0.0.1:" + bayeux.getAddress().getPort() + "/cometd").init();
        HandshakeMessage hello = new HandshakeMessage();
        hello.appId = "app-1";
        connection.handShake(hello);
        for (int i = 0; i < 50 && connection.getStatus() != ConnectManager.WebsocketStatus.NORMAL; i++) {
            Thread.sleep(100);
        }
        assertEquals(ConnectManager.WebsocketStatus.NORMAL, connection.getStatus());

        ET105ByTestMessage text = new ET105ByTestMessage();
        text.setCompanyId(42L);
        text.setContent("hello");
        text.setBridgeMsgId("bridge-1");
        text.setIsSave(1);
        final CountDownLatch acknowledged = new CountDownLatch(1);
        final boolean[] delivered = new boolean[1];
        IConnectManager.SendCallback status = (ok, info) -> {
            delivered[0] = ok;
            acknowledged.countDown();
        };
        connection.sendMessage(text, status);

        Map<String, Object> publish = published.poll(10, TimeUnit.SECONDS);
        assertEquals(ConnectManager.service_visitor_event, publish.get("channel"));
        assertTrue(String.valueOf(publish), String.valueOf(publish.get("data")).contains("hello"));
        assertTrue(acknowledged.await(10, TimeUnit.SECONDS));
        assertTrue(delivered[0]);
        connection.abort();
    }
}
