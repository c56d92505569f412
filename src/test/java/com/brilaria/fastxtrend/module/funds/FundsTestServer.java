package com.brilaria.fastxtrend.module.funds;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.net.okhttp.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import app.logging.PreferenceUtils;

/**
 * A small HTTP server on 127.0.0.1 for the funds tests: each route answers the request's form
 * parameters with an envelope; the app's base-URL setting points at it while a test runs.
 */
public class FundsTestServer {

    /** One request as the server saw it. */
    public static class Call {
        public final String path;
        public final Map<String, String> params;

        Call(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    private final HttpServer server;
    public final List<Call> calls = new CopyOnWriteArrayList<>();

    public FundsTestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        PreferenceUtils.putString(MyApplication.getAppContext(), HttpClient.KEY_BASE_URL,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Answers path with {success:true, data:answer(params)} (answer gives the JSON of data). */
    public FundsTestServer ok(String path, Function<Map<String, String>, String> answer) {
        return route(path, p -> "{\"success\":true,\"errorCode\":\"0\",\"data\":" + answer.apply(p) + "}");
    }

    /** Answers path with a failed envelope carrying errorCode and errorInfo. */
    public FundsTestServer fail(String path, String errorCode, String errorInfo) {
        return route(path, p -> "{\"success\":false,\"errorCode\":\"" + errorCode + "\",\"errorInfo\":\"" + errorInfo + "\"}");
    }

    private FundsTestServer route(String path, Function<Map<String, String>, String> body) {
        server.createContext(path, exchange -> {
            String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String query = exchange.getRequestURI().getRawQuery();
            Map<String, String> params = parse(raw);
            params.putAll(parse(query));
            calls.add(new Call(exchange.getRequestURI().getPath(), params));
            byte[] out = body.apply(params).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        return this;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** The last request made to path, or null. */
    public Call last(String path) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).path.equals(path)) {
                return calls.get(i);
            }
        }
        return null;
    }

    /** Runs the main looper until live holds a value (the HTTP answer comes on another thread). */
    public static <T> T await(LiveData<T> live) throws InterruptedException {
        for (int i = 0; i < 500 && live.getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (live.getValue() == null) {
                Thread.sleep(10);
            }
        }
        return live.getValue();
    }

    public void stop() {
        server.stop(0);
    }
}
