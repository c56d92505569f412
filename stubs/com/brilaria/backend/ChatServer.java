// Stand-in for the chat SDK's server: its HTTP routes (/chatapi/*, /stm/1.1,
// /pushVisitorEvent/1.1, answered as {successful, errorCode, errorMsg, result}) on the backend's HTTP server,
// and a Bayeux (CometD long-polling) endpoint at http://127.0.0.1:18083/cometd storing the
// visitors' messages and handing them to the visitor's other connections; staff replies and
// releases of the SDK's chat page (served under /sdk/dsh/) come from a test's own calls.
package com.brilaria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import app.buildconfig.BuildConfig;

import com.brilaria.backend.StandInBackend.Raw;
import com.brilaria.backend.StandInBackend.Req;
import com.brilaria.backend.StandInBackend.Route;

import static com.brilaria.backend.StandInBackend.*;

final class ChatServer {
    static final long COMPANY_ID = 1;
    /** How long a /meta/connect is held open when nothing is waiting for its client. */
    static final long CONNECT_HOLD_MS = 10_000;
    static final int BAD_APP = 101;
    static final int NO_VISITOR = 104;
    /** What a visitor may upload: the largest file and the file name endings. */
    static final long UPLOAD_MAX = 10L * 1024 * 1024;
    static final String UPLOAD_TYPES = "jpg,jpeg,png,gif,mp4,mp3,amr,pdf,doc,docx,xls,xlsx,txt";

    /** A visitor: the SDK's encrypted id, its metadata and its stored messages. */
    static class Visitor {
        final String id = UUID.randomUUID().toString().replace("-", "");
        final String encryptVId = UUID.randomUUID().toString().replace("-", "");
        String metaData;
        String pushInfo;
        boolean chatsOpen;
        /** The talk a staff member has with the visitor (null when none). */
        String talkId;
        final List<Object> messages = new ArrayList<>();
        final List<Map<String, Object>> events = new ArrayList<>();
    }

    /** A Bayeux client (one connection of a visitor) and what waits for it. */
    static class Session {
        final String clientId = UUID.randomUUID().toString().replace("-", "");
        final Visitor visitor;
        final String sessionId = UUID.randomUUID().toString().replace("-", "");
        final List<String> subscriptions = new ArrayList<>();
        final List<Map<String, Object>> queue = new ArrayList<>();
        boolean connected;

        Session(Visitor visitor) {
            this.visitor = visitor;
        }
    }

    final Map<String, Route> routes = new HashMap<>();
    /** Upload addresses given by sdkguctf and not used yet. */
    final java.util.Set<String> uploads = new java.util.HashSet<>();
    private final StandInBackend b;
    private final Map<String, Visitor> visitors = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private HttpServer cometd;
    int port;
    /** The app's company (its appId/appSecret) runs the multi-company version: a visitor has a message box. */
    int companyVersionType = 2;
    /** Releases of the SDK's chat page published by staff (version -> the page), the latest last. */
    private final LinkedHashMap<String, byte[]> chatPages = new LinkedHashMap<>();

    ChatServer(StandInBackend b) {
        this.b = b;
        routes.put("/chatapi/sdkValidate", q -> {
            app(q);
            return result(0, "", map("companyId", COMPANY_ID, "companyVersionType", companyVersionType,
                    // the chat page inside the SDK's H5 bundle (H5ResAutoUpdateUtils.setIndexUrl)
                    "sdkHtmlUrl", "visitor/sdk/chat.html"));
        });
        routes.put("/chatapi/sdkLogin/1.0", q -> {
            app(q);
            Visitor v = visitorOf(q.str("encryptVId"), false);
            v = v != null ? v : byMetaData(q.need("metaData"));
            v = v != null ? v : visitorOf("", true);
            v.metaData = q.need("metaData");
            v.pushInfo = q.str("pushInfo");
            return result(0, "", map("visitorId", v.id, "encryptVId", v.encryptVId));
        });
        routes.put("/chatapi/sdkLogout/1.0", q -> {
            app(q);
            for (Visitor v : visitors.values()) {
                if (v.metaData != null && v.metaData.equals(q.str("metaData"))) {
                    v.metaData = null;
                    v.pushInfo = null;
                }
            }
            return result(0, "", null);
        });
        routes.put("/chatapi/upvmd", q -> {
            app(q);
            Visitor v = visitorOf(q.str("encryptVId"), false);
            if (v == null) {
                return result(NO_VISITOR, "unknown visitor", null);
            }
            v.metaData = q.need("metaData");
            return result(0, "", null);
        });
        routes.put("/chatapi/sdkbavr", q -> {
            app(q);
            Visitor v = visitorOf(q.str("encryptVId"), false);
            if (v == null) {
                return result(NO_VISITOR, "unknown visitor", null);
            }
            v.metaData = q.str("metaData").isEmpty() ? v.metaData : q.str("metaData");
            return result(0, "", map("visitorId", v.id));
        });
        routes.put("/chatapi/sdkcmsc", q -> {
            app(q);
            int closed = 0;
            for (Visitor v : visitors.values()) {
                if (v.chatsOpen && !q.str("metaData").isEmpty() && q.str("metaData").equals(v.metaData)) {
                    v.chatsOpen = false;
                    v.talkId = null;
                    closed++;
                }
            }
            return result(0, "", map("closed", closed));
        });
        routes.put("/chatapi/sdkguctf", q -> {
            app(q);
            Visitor v = visitorOf(q.str("encryptVId"), false);
            if (v == null) {
                return result(NO_VISITOR, "unknown visitor", null);
            }
            String key = "chat/" + v.id + "/" + UUID.randomUUID();
            uploads.add(key);
            return result(0, "", map("uploadUrl", b.baseUrl() + "files/" + key, "fileUrl", b.baseUrl() + "files/" + key, "fileKey", key,
                    "fileType", q.need("fileType")));
        });
        routes.put("/stm/1.1", q -> {
            app(q);
            Visitor v = visitorOf(q.str("encryptVId"), false);
            if (v == null) {
                return result(NO_VISITOR, "unknown visitor", null);
            }
            deliver(v, null, map("et", "105", "content", q.need("content"), "from", q.str("from"), "tm", b.now(), "mid", v.messages.size() + 1));
            return result(0, "", null);
        });
        routes.put("/pushVisitorEvent/1.1", q -> {
            // the credentials and the visitor's metaData come as query parameters, the event as the JSON body
            app(q);
            Visitor v = byMetaData(q.str("metaData"));
            if (v == null) {
                return result(NO_VISITOR, "unknown visitor", null);
            }
            v.events.add(GSON.fromJson(new String(q.body, StandardCharsets.UTF_8), Map.class));
            return result(0, "", null);
        });
    }

    void start(int cometdPort) throws IOException {
        cometd = HttpServer.create(new InetSocketAddress(HOST, cometdPort), 0);
        port = cometd.getAddress().getPort();
        cometd.createContext("/cometd", this::bayeux);
        cometd.setExecutor(Executors.newCachedThreadPool());
        cometd.start();
    }

    void close() {
        if (cometd != null) {
            cometd.stop(0);
            ((java.util.concurrent.ExecutorService) cometd.getExecutor()).shutdownNow();
        }
    }

    private static Raw result(int code, String msg, Object data) {
        return new Raw(map("successful", code == 0, "errorCode", code, "errorMsg", msg, "result", data));
    }

    private static void app(Req q) {
        if (!BuildConfig.appKey.equals(q.str("appId")) || !BuildConfig.appSecret.equals(q.str("appSecret"))) {
            throw new AppError();
        }
    }

    /** A request with the wrong app credentials: answered as {errorCode: 101}. */
    static class AppError extends RuntimeException {
    }

    private static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    /** The visitor the app's user (its metaData) is bound to; null when none. */
    private Visitor byMetaData(String metaData) {
        for (Visitor v : visitors.values()) {
            if (!metaData.isEmpty() && metaData.equals(v.metaData)) {
                return v;
            }
        }
        return null;
    }

    private Visitor visitorOf(String encryptVId, boolean create) {
        Visitor v = visitors.get(encryptVId);
        if (v == null && create) {
            v = new Visitor();
            visitors.put(v.encryptVId, v);
        }
        return v;
    }

    /** Stores a visitor's message and queues it on the visitor's other connections. */
    private void deliver(Visitor v, Session from, Object message) {
        v.messages.add(message);
        v.chatsOpen = true;
        publish(v, from, "/visitor/selfmsg", message);
    }

    /** Queues a message on the connections (of visitor {@code v}, or all when null) subscribed to the channel. */
    private void publish(Visitor v, Session from, String channel, Object message) {
        for (Session s : sessions.values()) {
            if ((v == null || s.visitor == v) && s != from && s.subscriptions.contains(channel)) {
                s.queue.add(map("channel", channel, "data", message));
            }
        }
        b.notifyAll();
    }

    /**
     * Staff work: staff member {@code staffId} answers the visitor (the SDK's visitor id) with a
     * chat message shown in the chat and counted unread (bin 4|8|16), starting a talk (mt 604) first
     * when there is none.
     */
    void staffReply(String visitorId, int staffId, String text) {
        synchronized (b) {
            Visitor v = null;
            for (Visitor x : visitors.values()) {
                v = x.id.equals(visitorId) ? x : v;
            }
            if (v == null) {
                throw new IllegalArgumentException("unknown visitor " + visitorId);
            }
            String channel = "/visitor/chat/" + COMPANY_ID + "/" + v.id;
            if (v.talkId == null) {
                v.talkId = UUID.randomUUID().toString();
                v.chatsOpen = true;
                publish(v, null, channel, map("mt", "604", "companyId", COMPANY_ID, "staffId", staffId, "talkId", v.talkId, "tm", b.now()));
            }
            Map<String, Object> reply = map("mt", "611", "bin", 4 | 8 | 16, "companyId", COMPANY_ID, "staffId", staffId,
                    "msg", text, "mid", v.messages.size() + 1, "tm", b.now());
            v.messages.add(reply);
            publish(v, null, channel, reply);
        }
    }

    /**
     * Staff work: publishes a release of the SDK's chat page (served as {@code /sdk/dsh/release.json}
     * and {@code /sdk/dsh/<version>/sdk-static.zip}) and tells the connected visitors to update (mt 11002).
     */
    void releaseChatPage(String version, byte[] page) {
        synchronized (b) {
            chatPages.put(version, page);
            publish(null, null, "/visitor/chat/" + COMPANY_ID, map("mt", "11002", "sdkHtmlVersion", version, "forceUpdate", 1));
        }
    }

    /** The SDK's static files: the latest chat page release and its bundle. */
    void sdkStatic(HttpExchange ex, String path) throws IOException {
        byte[] out = null;
        synchronized (b) {
            String latest = null;
            for (String version : chatPages.keySet()) {
                latest = version;
            }
            if (path.equals("/sdk/dsh/release.json") && latest != null) {
                out = GSON.toJson(map("currentVersion", latest)).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/sdk/dsh/") && path.endsWith("/sdk-static.zip")) {
                byte[] page = chatPages.get(path.substring(9, path.length() - 15));
                if (page != null) {
                    java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
                    try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(zip)) {
                        z.putNextEntry(new java.util.zip.ZipEntry("sdk-static/visitor/sdk/chat.html"));
                        z.write(page);
                    }
                    out = zip.toByteArray();
                }
            }
        }
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (out != null) {
                os.write(out);
            }
        }
    }

    // ---- Bayeux long polling ----

    private void bayeux(HttpExchange ex) throws IOException {
        List<Object> replies = new ArrayList<>();
        try {
            JsonElement in = JsonParser.parseString(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            JsonArray batch = in.isJsonArray() ? in.getAsJsonArray() : new JsonArray();
            if (in.isJsonObject()) {
                batch.add(in);
            }
            for (JsonElement e : batch) {
                replies.addAll(handle(e.getAsJsonObject()));
            }
        } catch (RuntimeException e) {
            replies.add(map("successful", false, "error", "400::" + e.getMessage()));
        }
        byte[] out = GSON.toJson(replies).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private List<Object> handle(JsonObject m) {
        String channel = str(m, "channel");
        String id = str(m, "id");
        List<Object> out = new ArrayList<>();
        synchronized (b) {
            Session s = sessions.get(str(m, "clientId"));
            if ("/meta/handshake".equals(channel)) {
                JsonObject data = m.has("data") && m.get("data").isJsonObject() ? m.getAsJsonObject("data") : null;
                if (data != null && data.has("data") && data.get("data").isJsonObject()) {
                    data = data.getAsJsonObject("data");
                }
                if (!BuildConfig.appKey.equals(str(data, "appId")) || !BuildConfig.appSecret.equals(str(data, "appSecret"))) {
                    out.add(map("channel", channel, "id", id, "successful", false, "error", "403::invalid appId or appSecret",
                            "advice", map("reconnect", "none")));
                    return out;
                }
                Visitor v = visitorOf(str(data, "encryptVId"), true);
                if (!str(data, "metaData").isEmpty()) {
                    v.metaData = str(data, "metaData");
                }
                s = new Session(v);
                sessions.put(s.clientId, s);
                out.add(map("channel", channel, "id", id, "successful", true, "clientId", s.clientId, "version", "1.0",
                        "supportedConnectionTypes", new String[]{"long-polling"},
                        "advice", map("reconnect", "retry", "interval", 0, "timeout", CONNECT_HOLD_MS),
                        "data", map("mt", "600", "companyId", COMPANY_ID, "visitorId", v.id, "encryptVID", v.encryptVId,
                                "sessionId", s.sessionId, "companyVersionType", companyVersionType, "visitorType", v.metaData == null ? 0 : 1,
                                "apiServerDomain", HOST + ":" + b.httpPort, "uploadFileSize", UPLOAD_MAX, "uploadFileType", UPLOAD_TYPES)));
                return out;
            }
            if (s == null) {
                out.add(map("channel", channel, "id", id, "successful", false, "error", "402::unknown client",
                        "advice", map("reconnect", "handshake", "interval", 0)));
                return out;
            }
            switch (channel) {
                case "/meta/connect": {
                    long until = System.currentTimeMillis() + (s.connected ? CONNECT_HOLD_MS : 0);
                    s.connected = true;
                    while (s.queue.isEmpty() && System.currentTimeMillis() < until && sessions.containsKey(s.clientId)) {
                        try {
                            b.wait(Math.max(1, until - System.currentTimeMillis()));
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                    out.addAll(s.queue);
                    s.queue.clear();
                    out.add(map("channel", channel, "id", id, "successful", sessions.containsKey(s.clientId), "clientId", s.clientId,
                            "advice", map("reconnect", "retry", "interval", 0, "timeout", CONNECT_HOLD_MS)));
                    break;
                }
                case "/meta/subscribe":
                case "/meta/unsubscribe": {
                    String sub = str(m, "subscription");
                    boolean own = sub.equals("/visitor/selfmsg") || sub.equals("/visitor/dep/track")
                            || sub.startsWith("/visitor/chat/" + COMPANY_ID) || sub.startsWith("/visitor/session/" + COMPANY_ID);
                    if (own && channel.endsWith("/subscribe")) {
                        s.subscriptions.add(sub);
                    } else {
                        s.subscriptions.remove(sub);
                    }
                    out.add(map("channel", channel, "id", id, "clientId", s.clientId, "subscription", sub, "successful", own,
                            "error", own ? null : "403::not a channel of this visitor"));
                    break;
                }
                case "/meta/disconnect":
                    sessions.remove(s.clientId);
                    b.notifyAll();
                    out.add(map("channel", channel, "id", id, "clientId", s.clientId, "successful", true));
                    break;
                case "/service/visitor/event": {
                    // relayed as it came (a Map would turn its whole numbers into 28.0, which the SDK reads as 0)
                    JsonObject data = m.has("data") && m.get("data").isJsonObject() ? m.getAsJsonObject("data").deepCopy() : new JsonObject();
                    data.addProperty("tm", b.now());
                    data.addProperty("mid", s.visitor.messages.size() + 1);
                    if ("152".equals(str(data, "et"))) {
                        // the connection's previous client id: answered (mt 694) on this connection's session channel
                        String own = "/visitor/session/" + COMPANY_ID + "/" + s.visitor.id + "/" + s.sessionId;
                        s.queue.add(map("channel", own, "data", map("mt", "694", "companyId", COMPANY_ID, "msgId", str(data, "msgId"))));
                        b.notifyAll();
                    } else {
                        deliver(s.visitor, s, data);
                    }
                    out.add(map("channel", channel, "id", id, "successful", true));
                    break;
                }
                default:
                    out.add(map("channel", channel, "id", id, "successful", false, "error", "403::cannot publish to " + channel));
            }
        }
        return out;
    }
}
