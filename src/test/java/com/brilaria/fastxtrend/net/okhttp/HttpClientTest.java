package com.brilaria.fastxtrend.net.okhttp;

import static org.junit.Assert.assertEquals;

import com.brilaria.fastxtrend.app.MyApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import app.logging.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    @Test
    public void theSessionCookieTheServerSetsGoesBackWithTheNextRequest() throws Exception {
        AtomicInteger sessions = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each answer opens a new session and echoes the cookie the request came with.
        server.createContext("/", exchange -> {
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            exchange.getResponseHeaders().add("Set-Cookie", "SESSION=s" + sessions.incrementAndGet() + "; Path=/; HttpOnly");
            byte[] body = String.valueOf(cookie).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            PreferenceUtils.putString(MyApplication.getAppContext(), HttpClient.KEY_BASE_URL,
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            HttpClient.getInstance().getString("/news/api/startup/init/v3");
            assertEquals("SESSION=s1", HttpClient.execute("/user/info/detail", "a=1", null));
            assertEquals("SESSION=s2", HttpClient.getInstance().getString("/news/api/startup/init/v3"));
        } finally {
            server.stop(0);
        }
    }
}
