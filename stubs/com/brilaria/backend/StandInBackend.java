// Stand-in for the app's own server (its HTTP API, quote socket and chat server), played on
// 127.0.0.1 for runs and tests on this machine. Plain in-memory state; every answer is computed
// from the request and that state.
package com.brilaria.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.buildconfig.BuildConfig;

/**
 * The stand-in backend: HTTP API on HTTP_PORT (app envelope {success, errorCode, errorInfo, data}
 * and the chat SDK's routes), quote socket (Netty TCP) on SOCKET_PORT, WebSocket quotes on
 * WS_PORT and the chat's Bayeux (CometD long-polling) endpoint on COMETD_PORT; or all on free
 * ports ({@link #startOnFreePorts}).
 * Start it with {@link #start()} (close it when done) or from the command line.
 */
public class StandInBackend implements Closeable {
    public static final String HOST = "127.0.0.1";
    public static final int HTTP_PORT = 18080;
    public static final int SOCKET_PORT = 18081;
    public static final int WS_PORT = 18082;
    public static final int COMETD_PORT = 18083;

    /** The session of the request's user is not (or no longer) valid (ApiRequestHelper). */
    static final String NOT_LOGGED_IN = "00003";
    static final String BAD_SIGN = "00002";
    static final String BAD_PARAM = "00001";
    static final String NO_MOBILE = "10107";
    static final String NO_PASSWORD = "10108";
    static final String NO_PAYER_INFO = "10052";
    static final String WRONG_PASSWORD = "20002";
    static final String RELOGIN_WRONG_PASSWORD = "10103";
    static final String NO_ACCOUNT = "20001";
    static final String WRONG_CODE = "20003";
    static final String ACCOUNT_EXISTS = "20004";
    static final String INSUFFICIENT_BALANCE = "30001";
    /** A leverage order over the free margin: the confirm and amount panels offer a deposit (or demo top-up) on it. */
    static final String INSUFFICIENT_MARGIN = "30026";
    static final String LEVEL_LIMIT = "30002";
    static final String NOT_VERIFIABLE = "20005";
    static final String NOT_FOUND = "40004";
    static final String DEPOSIT_LIMIT = "60003";
    static final String WITHDRAW_LIMIT = "60004";
    static final String NO_DEPOSIT = "70034";

    /** Account types: real, demo (simulation), e-wallet (bonus credit). */
    static final int REAL = 0, DEMO = 2, EWALLET = 9;
    static final BigDecimal INIT_DEMO = new BigDecimal("10000");
    /** A session lapses after this long without a request on the server's clock. */
    static final long SESSION_MILLIS = 2 * 60 * 60 * 1000L;

    static final Gson GSON = new GsonBuilder().create();

    /** Thrown by a route: answered as {success:false, errorCode, errorInfo}. */
    static class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String info) {
            super(info);
            this.code = code;
        }
    }

    interface Route {
        Object answer(Req r) throws Exception;
    }

    /** One request: its path, its parameters (query and form body) and the backend. */
    class Req {
        final String path;
        final Map<String, String> p;
        final String cookie;
        final byte[] body;
        final String contentType;

        Req(String path, Map<String, String> p, String cookie, byte[] body, String contentType) {
            this.path = path;
            this.p = p;
            this.cookie = cookie;
            this.body = body;
            this.contentType = contentType;
        }

        String str(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        String need(String k) {
            String v = p.get(k);
            if (v == null || v.trim().isEmpty()) {
                throw new ApiError(BAD_PARAM, "missing " + k);
            }
            return v.trim();
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(p.get(k).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        BigDecimal dec(String k) {
            try {
                return new BigDecimal(need(k));
            } catch (NumberFormatException e) {
                throw new ApiError(BAD_PARAM, "bad " + k);
            }
        }

        /** The signed-in user of this request: the session cookie, else the signed uuid. */
        User user() {
            User u = userOrNull();
            if (u == null) {
                throw new ApiError(NOT_LOGGED_IN, "Please log in again");
            }
            return u;
        }

        User userOrNull() {
            User u = null;
            if (cookie != null) {
                for (String part : cookie.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && "SESSION".equals(kv[0]) && sessions.containsKey(kv[1])) {
                        u = sessions.get(kv[1]);
                    }
                }
            }
            String uuid = p.get("uuid");
            if (u == null && uuid != null && p.containsKey("sign")) {
                u = users.get(uuid);
            }
            if (u == null || u.session == null) {
                return null;
            }
            if (now() - u.lastSeen > SESSION_MILLIS) {
                sessions.remove(u.session);
                u.session = null;
                return null;
            }
            u.lastSeen = now();
            return u;
        }

        /** The account type of "simulation" (0 real, 2 demo, 9 e-wallet). */
        int accountType() {
            int t = num("simulation", REAL);
            return t == DEMO || t == EWALLET ? t : REAL;
        }
    }

    /** A user and everything the server keeps about them. */
    static class User {
        String uuid = UUID.randomUUID().toString().replace("-", "");
        String accountNum;
        String telCode;
        String username;
        String password;
        /** The Apple user this account signed in as (none for a phone sign-up). */
        String appleId;
        String nickName;
        String email;
        int emailActive;
        String avatar;
        String currency = "USD";
        String language = "en-US";
        String session;
        /** When the session was last used (the server's clock). */
        long lastSeen;
        long regTime = System.currentTimeMillis();
        final List<String> devices = new ArrayList<>();
        final Map<Integer, BigDecimal> bal = new HashMap<>();
        final Map<String, Object> settings = new HashMap<>();
        final Map<String, Object> profile = new HashMap<>();
        /** Tracking points (BuriedPoint: id, key, value) the app has not confirmed yet. */
        final List<Map<String, Object>> points = new ArrayList<>();
        Map<String, String> payerInfo;

        BigDecimal bal(int type) {
            return bal.getOrDefault(type, BigDecimal.ZERO);
        }

        void add(int type, BigDecimal amount) {
            bal.put(type, bal(type).add(amount));
        }
    }

    final Map<String, Route> routes = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> sessions = new HashMap<>();
    /** Codes sent by SMS or e-mail: key "telCode|username" or the e-mail address, value code. */
    final Map<String, String> codes = new HashMap<>();
    final List<FundsApi.Rec> records = new ArrayList<>();
    final List<CardsApi.Card> cards = new ArrayList<>();
    /** Limited-time discounts on card prices by card type (set by a test's own call, as marketing would). */
    final Map<String, BigDecimal> cardDiscounts = new HashMap<>();
    /** The trade config offers new users the quick trading guide (operations' switch; a test's own call turns it on). */
    boolean newUserGuide;
    /** The trade screen's gift pack styles (set by a test's own call, as marketing would): [0] 4-7, [1] after a losing close 1-3. */
    final int[] giftPackStyles = {4, 1};
    final Random random;
    private long clockOffset;
    /** The newest app version the version check names; a test's own call releases another. */
    String latestVersion = BuildConfig.versionName;
    /** The key the quote socket's "connect" proves knowledge of. */
    final String socketKey;

    private HttpServer http;
    int httpPort;
    QuoteServer quotes;
    ChatServer chat;

    StandInBackend(long seed) {
        random = new Random(seed);
        socketKey = Long.toHexString(random.nextLong());
        AccountApi.register(this);
        TradeApi.register(this);
        FundsApi.register(this);
        CardsApi.register(this);
        ActivityApi.register(this);
    }

    /** Starts every server on 127.0.0.1 at the agreed ports. */
    public static StandInBackend start() throws IOException {
        return start(System.currentTimeMillis());
    }

    /** Starts every server at the agreed ports; seed fixes the codes and the price paths. */
    public static StandInBackend start(long seed) throws IOException {
        return start(seed, HTTP_PORT, SOCKET_PORT, WS_PORT, COMETD_PORT);
    }

    /**
     * Starts every server on free ports (builds running side by side each get their own); the
     * caller points the app's settings at {@link #baseUrl()} and {@link #cometdUrl()}.
     */
    public static StandInBackend startOnFreePorts(long seed) throws IOException {
        // The WebSocket port is picked before it is bound, so another socket can take it first: try again.
        for (int attempt = 1; ; attempt++) {
            try {
                return start(seed, 0, 0, freePort(), 0);
            } catch (IOException | RuntimeException e) {
                if (attempt == 3) {
                    throw e;
                }
            }
        }
    }

    static StandInBackend start(long seed, int httpPort, int socketPort, int wsPort, int cometdPort) throws IOException {
        StandInBackend b = new StandInBackend(seed);
        try {
            b.http = HttpServer.create(new InetSocketAddress(HOST, httpPort), 0);
            b.httpPort = b.http.getAddress().getPort();
            b.quotes = new QuoteServer(b, seed);
            b.quotes.start(socketPort, wsPort);
            b.chat = new ChatServer(b);
            b.http.createContext("/", b::handle);
            b.http.setExecutor(Executors.newFixedThreadPool(4));
            b.http.start();
            b.chat.start(cometdPort);
        } catch (IOException | RuntimeException e) {
            b.close();
            throw e;
        }
        return b;
    }

    private static int freePort() throws IOException {
        try (java.net.ServerSocket s = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName(HOST))) {
            return s.getLocalPort();
        }
    }

    /** The HTTP API's base URL, the app's api_base_url setting. */
    public String baseUrl() {
        return "http://" + HOST + ":" + httpPort + "/";
    }

    /** The chat SDK's CometD server. */
    public String cometdUrl() {
        return "http://" + HOST + ":" + chat.port + "/cometd";
    }

    public static void main(String[] args) throws Exception {
        StandInBackend b = start();
        System.out.println("Stand-in backend: " + b.baseUrl() + ", quote socket " + HOST + ":" + b.quotes.socketPort + ", ws://" + HOST
                + ":" + b.quotes.wsPort + "/, CometD " + b.cometdUrl() + ". Ctrl-C stops it.");
        Runtime.getRuntime().addShutdownHook(new Thread(b::close));
        Thread.currentThread().join();
    }

    @Override
    public void close() {
        if (http != null) {
            http.stop(0);
            if (http.getExecutor() != null) {
                ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
            }
        }
        if (chat != null) {
            chat.close();
        }
        if (quotes != null) {
            quotes.close();
        }
    }

    // ---- calls a test makes itself (the payment and the message gateway are outside services) ----

    /** The last code sent to this phone number or e-mail address (what the user would read). */
    public synchronized String lastCode(String telCode, String usernameOrEmail) {
        String c = codes.get(telCode + "|" + usernameOrEmail);
        return c != null ? c : codes.get(usernameOrEmail);
    }

    /** The code Apple's sign-in page hands the app for this Apple user (Apple's side, outside). */
    public synchronized String appleSignIn(String appleId) {
        String code = Long.toHexString(random.nextLong());
        codes.put("apple|" + code, appleId);
        return code;
    }

    /** Releases a newer app version (the store's side): the version check names it from now on. */
    public synchronized void releaseVersion(String version) {
        latestVersion = version;
    }

    /** A chat staff member's answer to a visitor (the chat SDK's visitor id): staff work. */
    public void staffReply(String visitorId, int staffId, String text) {
        chat.staffReply(visitorId, staffId, text);
    }

    /** Staff publish a new release of the chat SDK's chat page; connected visitors are told to update. */
    public void releaseChatPage(String version, byte[] page) {
        chat.releaseChatPage(version, page);
    }

    /** Puts a limited-time discount on a card type's price (marketing's work); "0" ends it. */
    public synchronized void discountCard(String cardType, String amount) {
        cardDiscounts.put(cardType, new BigDecimal(amount));
    }

    /** Offers the quick trading guide to users who have not traded yet, or stops offering it (operations' work). */
    public synchronized void offerNewUserGuide(boolean on) {
        newUserGuide = on;
    }

    /** Runs the trade screen's gift pack in a style (marketing's work): 1-3 after a losing close, 4-7 otherwise. */
    public synchronized void giftPackStyle(int style) {
        giftPackStyles[style <= 3 ? 1 : 0] = style;
    }

    /** Marks a pending deposit paid (the payment service's answer); returns whether it was pending. */
    public synchronized boolean markDepositPaid(String orderNo) {
        return FundsApi.markPaid(this, orderNo);
    }

    /** The review of a user's submitted document (type 1 identity, 2 residence): staff work, so a test's own call. */
    public synchronized boolean reviewDocument(String telCode, String username, String type, boolean approve) {
        User u = AccountApi.find(this, telCode, username);
        @SuppressWarnings("unchecked")
        Map<String, Object> doc = u == null ? null : (Map<String, Object>) u.profile.get("doc." + type);
        if (doc == null || !Integer.valueOf(1).equals(doc.get("status"))) {
            return false;
        }
        doc.put("status", approve ? 2 : 3);
        doc.put("statusText", approve ? "Verified" : "Rejected");
        doc.put("picApproveTime", String.valueOf(now()));
        return true;
    }

    // ---- HTTP ----

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/files/") || path.startsWith("/pay/") || path.startsWith("/h5/aboutus/pdf/")) {
            page(ex, path);
            return;
        }
        if (path.startsWith("/sdk/")) {
            chat.sdkStatic(ex, path);
            return;
        }
        byte[] body = readAll(ex.getRequestBody());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> p = new HashMap<>();
        java.util.Set<String> fileParts = new java.util.HashSet<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        } else if (contentType.startsWith("multipart/form-data")) {
            fileParts = Multipart.parse(body, contentType, p);
        }
        String answer;
        int status = 200;
        String setCookie = null;
        Route route = routes.get(path);
        if (route == null && chat != null) {
            route = chat.routes.get(path);
        }
        if (route == null) {
            status = 404;
            answer = "{\"success\":false,\"errorCode\":\"404\",\"errorInfo\":\"no such path " + path + "\"}";
        } else {
            Req r = new Req(path, p, ex.getRequestHeaders().getFirst("Cookie"), body, contentType);
            Map<String, Object> env = new LinkedHashMap<>();
            try {
                Object data;
                synchronized (this) {
                    checkSign(p, fileParts);
                    data = route.answer(r);
                }
                if (data instanceof Raw) {
                    answer = ((Raw) data).json;
                } else {
                    if (data instanceof Login) {
                        setCookie = "SESSION=" + ((Login) data).session + "; Path=/";
                        data = ((Login) data).data;
                    }
                    env.put("success", true);
                    env.put("errorCode", "0");
                    env.put("errorInfo", "");
                    env.put("data", data);
                    answer = GSON.toJson(env);
                }
            } catch (ChatServer.AppError e) {
                answer = "{\"successful\":false,\"errorCode\":" + ChatServer.BAD_APP + ",\"errorMsg\":\"invalid appId or appSecret\"}";
            } catch (ApiError e) {
                env.put("success", false);
                env.put("errorCode", e.code);
                env.put("errorInfo", e.getMessage());
                answer = GSON.toJson(env);
            } catch (Exception e) {
                env.put("success", false);
                env.put("errorCode", "99999");
                env.put("errorInfo", String.valueOf(e));
                answer = GSON.toJson(env);
            }
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (setCookie != null) {
            ex.getResponseHeaders().set("Set-Cookie", setCookie);
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Uploaded files (avatar, documents) by name, served back under /files/. */
    final Map<String, byte[]> files = new HashMap<>();

    /** Keeps an uploaded file; returns the address it is served at. */
    String store(String name, byte[] data) {
        files.put(name, data);
        return baseUrl() + "files/" + name;
    }

    /** An uploaded file, or the page a deposit's pay address opens: the order stays pending (no payment service here). */
    private void page(HttpExchange ex, String path) throws IOException {
        byte[] out;
        String type = "text/html; charset=utf-8";
        int status = 200;
        byte[] body = readAll(ex.getRequestBody());
        synchronized (this) {
            String name = path.substring(Math.min(path.length(), 7));
            if (path.startsWith("/files/") && body.length > 0 && chat.uploads.remove(name)) {
                // an upload to the address a chat upload ticket gave (the file part of a form, or the raw body)
                String contentType = ex.getRequestHeaders().getFirst("Content-Type");
                Map<String, String> parts = new HashMap<>();
                if (contentType != null && contentType.startsWith("multipart/form-data")) {
                    Multipart.parse(body, contentType, parts);
                }
                String file = parts.get("file");
                String url = store(name, file != null ? file.getBytes(StandardCharsets.ISO_8859_1) : body);
                out = GSON.toJson(map("successful", true, "errorCode", 0, "errorMsg", "", "result", map("url", url))).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            } else if (path.startsWith("/files/")) {
                out = files.get(name);
                type = "application/octet-stream";
            } else if (path.startsWith("/h5/")) {
                out = path.endsWith(".pdf") ? pdf(path.substring(16, path.length() - 4).replace('_', ' ')) : null;
                type = "application/pdf";
                ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*"); // fetched by the app's file:// pdf page
            } else {
                FundsApi.Rec d = FundsApi.deposit(this, path.substring(5).replace("/return", ""));
                out = d == null ? null : ("<html><body><h3>Deposit " + d.id + ": " + money(d.amount) + "</h3><p>"
                        + (d.status == 1 ? "Paid." : "Waiting for payment. The payment service is not available on this machine.")
                        + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            }
        }
        if (out == null) {
            status = 404;
            out = "not found".getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A one-page PDF document whose page names it (the documents the app's agreement links open). */
    static byte[] pdf(String name) {
        String text = "BT /F1 24 Tf 72 760 Td (" + name.replaceAll("([()\\\\])", "\\\\$1") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", b.length()));
            b.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = b.length();
        b.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A route's answer sent as it is, without the envelope (the chat SDK's own formats). */
    static class Raw {
        final String json;

        Raw(Object o) {
            json = o instanceof String ? (String) o : GSON.toJson(o);
        }
    }

    /** A sign-in answer: its data and the session the cookie carries. */
    static class Login {
        final String session;
        final Object data;

        Login(String session, Object data) {
            this.session = session;
            this.data = data;
        }
    }

    /** A request that carries "sign" must carry the MD5 ApiRequestHelper computes over its fields (not its files). */
    static void checkSign(Map<String, String> p, java.util.Set<String> fileParts) {
        String sign = p.get("sign");
        if (sign == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!"sign".equals(e.getKey()) && !fileParts.contains(e.getKey())) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        sb.append("key=").append(BuildConfig.signSecret);
        if (!sign.equals(md5(sb.toString()))) {
            throw new ApiError(BAD_SIGN, "signature mismatch");
        }
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            try {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException ignored) {
                // a pair that is not form-encoded is left out
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- the AES the app's CryptoUtils uses for passwords and the socket key ----

    private static SecretKeySpec aesKey() throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest("fastxtrend-app".getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }

    /** The plain text of an app cipher text (Base64 of IV + AES-CBC); null when unreadable. */
    static String decrypt(String cipherText) {
        try {
            byte[] all = Base64.getMimeDecoder().decode(cipherText.trim());
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, aesKey(), new IvParameterSpec(Arrays.copyOf(all, 16)));
            return new String(c.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static String encrypt(String plain) {
        try {
            byte[] iv = new byte[16];
            new java.security.SecureRandom().nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, aesKey(), new IvParameterSpec(iv));
            byte[] body = c.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, 16 + body.length);
            System.arraycopy(body, 0, out, 16, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The socket key as the startup config sends it: Base64 of the encrypted key. */
    String encodedSocketKey() {
        return Base64.getEncoder().encodeToString(encrypt(socketKey).getBytes(StandardCharsets.UTF_8));
    }

    /** The password of a request: sent encrypted by the app; a wrong one is an error. */
    static void checkPassword(User u, String sent) {
        if (u.password == null) {
            throw new ApiError(NO_PASSWORD, "Please set a password first");
        }
        String plain = decrypt(sent);
        if (plain == null || !plain.equals(u.password)) {
            throw new ApiError(WRONG_PASSWORD, "Wrong password");
        }
    }

    // ---- small helpers for answers ----

    /** Queues a tracking point of the user's own event; it is served by bp/list and sent on the user's quote sockets until confirmed. */
    void point(User u, String key, String value) {
        Map<String, Object> p = map("id", quotes.nextId(), "key", key, "value", value);
        u.points.add(p);
        quotes.sendTo(u.uuid, QuoteServer.frame("fbs", p));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                m.put((String) kv[i], kv[i + 1]);
            }
        }
        return m;
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** One page of a list: page counts from 1. */
    static <T> List<T> page(List<T> all, Req r) {
        int page = Math.max(1, r.num("page", 1));
        int size = Math.max(1, r.num("pageSize", 20));
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The server's clock: the wall clock plus what a test has advanced it by. */
    synchronized long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Moves the server's clock on (a test's own call) and settles what has come due. */
    public void advanceClock(long millis) {
        synchronized (this) {
            clockOffset += millis;
        }
        quotes.tick();
    }

    String newCode() {
        return String.format("%04d", random.nextInt(10000));
    }
}
