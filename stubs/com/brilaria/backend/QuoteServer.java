// Stand-in for the app's own quote server: the JSON frame protocol of NettySocketUtil /
// WebSocketSender over Netty TCP and over WebSocket; prices move from a seed and option orders
// close against them.
package com.brilaria.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.DelimiterBasedFrameDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;

import static com.brilaria.backend.StandInBackend.*;

final class QuoteServer {
    static final String OPTION_EXCODE = "POT";
    static final String LEVERAGE_EXCODE = "ABC";

    /** A traded product and its price of the day. */
    static class Product {
        final String code;
        final String name;
        final String excode;
        final boolean leverage;
        final int scale;
        final BigDecimal profitRate;
        boolean open = true;
        BigDecimal price;
        BigDecimal opening;
        BigDecimal high;
        BigDecimal low;

        Product(String code, String name, boolean leverage, String price, int profitRate) {
            this.code = code;
            this.name = name;
            this.leverage = leverage;
            this.excode = leverage ? LEVERAGE_EXCODE : OPTION_EXCODE;
            this.price = new BigDecimal(price);
            this.scale = this.price.scale();
            this.opening = this.price;
            this.high = this.price;
            this.low = this.price;
            this.profitRate = new BigDecimal(profitRate);
        }
    }

    /** One minute of a product's prices. */
    static class Bar {
        final long start;
        final BigDecimal open;
        BigDecimal high;
        BigDecimal low;
        BigDecimal close;
        long updated;

        Bar(long start, BigDecimal price) {
            this.start = start;
            this.open = price;
            this.high = price;
            this.low = price;
            this.close = price;
            this.updated = start;
        }

        void add(BigDecimal price, long now) {
            high = high.max(price);
            low = low.min(price);
            close = price;
            updated = now;
        }
    }

    static final long MINUTE = 60_000L;
    /** Minutes of history made at start, walking back from the seed price. */
    static final int HISTORY_MINUTES = 2 * 24 * 60;

    /** One client connection (TCP or WebSocket): what it has proved, subscribed and who it is. */
    static class Client {
        final Consumer<String> send;
        boolean authed;
        Set<String> codes = new HashSet<>();
        String uuid;

        Client(Consumer<String> send) {
            this.send = send;
        }
    }

    private final StandInBackend b;
    private final Random random;
    private final Map<String, Product> products = new LinkedHashMap<>();
    private final Map<String, List<Bar>> bars = new HashMap<>();
    private final List<TradeApi.Order> orders = new CopyOnWriteArrayList<>();
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private long ids = 1000;
    private EventLoopGroup boss;
    private EventLoopGroup workers;
    private WebSocketServer ws;
    private ScheduledExecutorService ticker;
    private final java.util.concurrent.CountDownLatch started = new java.util.concurrent.CountDownLatch(1);
    private volatile Exception wsError;

    QuoteServer(StandInBackend b, long seed) {
        this.b = b;
        this.random = new Random(seed);
        for (Product p : Arrays.asList(
                new Product("EURUSD", "EUR/USD", false, "1.08350", 85),
                new Product("GBPUSD", "GBP/USD", false, "1.26710", 85),
                new Product("XAUUSD", "Gold", false, "2024.50", 80),
                new Product("BTCUSDT", "Bitcoin", false, "43250.00", 90),
                new Product("BTC", "Bitcoin", true, "43250.00", 0),
                new Product("ETH", "Ethereum", true, "2280.00", 0),
                new Product("XAU", "Gold", true, "2024.50", 0))) {
            products.put(p.code, p);
            bars.put(p.code, history(p, b.now()));
        }
    }

    /** Past minutes ending at the product's price now: a random walk taken backwards. */
    private List<Bar> history(Product p, long now) {
        List<Bar> list = new ArrayList<>();
        BigDecimal price = p.price;
        long minute = now - now % MINUTE;
        for (int i = 0; i < HISTORY_MINUTES; i++) {
            Bar bar = new Bar(minute - i * MINUTE, price);
            for (int k = 0; k < 4; k++) {
                price = price.divide(BigDecimal.valueOf(1 + random.nextGaussian() * 0.0008), p.scale, RoundingMode.HALF_UP);
                bar.add(price, bar.start);
            }
            list.add(0, bar);
        }
        return list;
    }

    /** The minute bars of a product since from. */
    List<Bar> bars(String code, long from) {
        List<Bar> list = new ArrayList<>();
        for (Bar bar : bars.get(code)) {
            if (bar.start >= from) {
                list.add(bar);
            }
        }
        return list;
    }

    int socketPort;
    int wsPort;

    void start(int socketPort, int wsPort) throws java.io.IOException {
        boss = new NioEventLoopGroup(1);
        workers = new NioEventLoopGroup(2);
        try {
            Channel ch = new ServerBootstrap().group(boss, workers).channel(NioServerSocketChannel.class).option(io.netty.channel.ChannelOption.SO_REUSEADDR, true)
                    .childHandler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            ch.pipeline().addLast(new DelimiterBasedFrameDecoder(8192, Unpooled.copiedBuffer("$_".getBytes(StandardCharsets.UTF_8))));
                            ch.pipeline().addLast(new StringDecoder(StandardCharsets.UTF_8));
                            ch.pipeline().addLast(new StringEncoder(StandardCharsets.UTF_8));
                            ch.pipeline().addLast(new TcpHandler());
                        }
                    }).bind(HOST, socketPort).sync().channel();
            this.socketPort = ((InetSocketAddress) ch.localAddress()).getPort();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new java.io.IOException(e);
        } catch (Exception e) {
            throw new java.io.IOException("quote socket port " + socketPort + ": " + e, e);
        }
        this.wsPort = wsPort;
        ws = new WsServer(wsPort);
        ws.setReuseAddr(true);
        ws.start();
        try {
            if (!started.await(5, TimeUnit.SECONDS)) {
                throw new java.io.IOException("WebSocket port " + wsPort + " did not open");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new java.io.IOException(e);
        }
        if (wsError != null) {
            throw new java.io.IOException("WebSocket port " + wsPort + ": " + wsError, wsError);
        }
        ticker = Executors.newSingleThreadScheduledExecutor();
        ticker.scheduleAtFixedRate(this::tick, 500, 500, TimeUnit.MILLISECONDS);
    }

    void close() {
        if (ticker != null) {
            ticker.shutdownNow();
        }
        if (ws != null) {
            try {
                ws.stop(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (boss != null) {
            boss.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
            workers.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
        }
    }

    // ---- prices and orders ----

    /** Moves every price a small random step, settles due orders and pushes quotes and results. */
    void tick() {
        List<TradeApi.Order> closed;
        synchronized (b) {
            for (Product p : products.values()) {
                double step = (random.nextGaussian() * 0.0004);
                p.price = p.price.multiply(BigDecimal.valueOf(1 + step)).setScale(p.scale, RoundingMode.HALF_UP);
                p.high = p.high.max(p.price);
                p.low = p.low.min(p.price);
                List<Bar> list = bars.get(p.code);
                long now = b.now();
                if (now - list.get(list.size() - 1).start >= MINUTE) {
                    list.add(new Bar(now - now % MINUTE, p.price));
                } else {
                    list.get(list.size() - 1).add(p.price, now);
                }
            }
            closed = TradeApi.settle(b, b.now());
            for (Client c : clients) {
                if (!c.authed) {
                    continue;
                }
                for (String code : c.codes) {
                    Product p = products.get(code);
                    if (p != null) {
                        c.send.accept(quote(p));
                    }
                }
                for (TradeApi.Order o : closed) {
                    if (o.user.uuid.equals(c.uuid)) {
                        c.send.accept(frame(o.leverage ? "wp_close" : "option_close",
                                o.leverage ? map("orderId", o.id, "amount", money(o.amount), "profitLoss", money(o.profit),
                                        "closeType", String.valueOf(o.closeType), "contactCode", o.product.code, "type", o.buyType,
                                        "isTest", o.account, "fee", "0.00") : o.toMap(b)));
                        c.send.accept(frame("user_bal", map("balance", money(o.user.bal(o.account)), "simulation", o.account)));
                    }
                }
            }
        }
    }

    /** A quote line: type,code,sell,open,prevClose,high,low,change,change%,time,buy,change%,change. */
    String quote(Product p) {
        BigDecimal spread = BigDecimal.ONE.movePointLeft(p.scale);
        BigDecimal change = p.price.subtract(p.opening);
        String pct = change.multiply(new BigDecimal(100)).divide(p.opening, 2, RoundingMode.HALF_UP).toPlainString();
        return String.join(",", p.excode, p.code, p.price.toPlainString(), p.opening.toPlainString(), p.opening.toPlainString(),
                p.high.toPlainString(), p.low.toPlainString(), change.toPlainString(), pct, String.valueOf(b.now()),
                p.price.add(spread).toPlainString(), pct, change.toPlainString());
    }

    static String frame(String type, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("success", true);
        m.put("errorCode", "0");
        m.put("data", data);
        return GSON.toJson(m);
    }

    static String fail(String type, String code, String info) {
        return GSON.toJson(map("type", type, "success", false, "errorCode", code, "errorInfo", info));
    }

    BigDecimal price(String code) {
        return products.get(code).price;
    }

    Product product(String code) {
        return products.get(code);
    }

    List<Product> products(boolean leverage) {
        List<Product> list = new ArrayList<>();
        for (Product p : products.values()) {
            if (p.leverage == leverage) {
                list.add(p);
            }
        }
        return list;
    }

    Map<String, Object> productMap(Product p) {
        BigDecimal change = p.price.subtract(p.opening);
        String pct = change.multiply(new BigDecimal(100)).divide(p.opening, 2, RoundingMode.HALF_UP).toPlainString();
        return map("margin", change.toPlainString(), "mp", pct, "klMargin", change.toPlainString(), "klMp", pct, "contract", p.code, "name", p.name, "excode", p.excode, "profitRate", p.profitRate.movePointLeft(2).toPlainString(),
                "isClosed", p.open ? "1" : "2", "tradeStatus", p.open ? 1 : 0, "sell", p.price.toPlainString(),
                "buy", p.price.add(BigDecimal.ONE.movePointLeft(p.scale)).toPlainString(), "price", p.price.toPlainString(),
                "decimalPoint", p.scale, "dotCount", p.scale, "closedPrompt", p.open ? "" : "Closed now", "quotationCode", p.code, "codeTag", p.excode,
                "stopProfitLevelModels", p.leverage ? null : levels(p), "stopProfitPointCard", p.leverage ? null : stopPoints(p).toPlainString(),
                "stopLossPointCard", p.leverage ? null : stopPoints(p).toPlainString());
    }

    /** An option product's stop levels: level i lies i times its stop points from the open price and pays (or costs) i/LEVELS of its profit rate; the last is the default. */
    static final int LEVELS = 2;

    static List<Object> levels(Product p) {
        List<Object> list = new ArrayList<>();
        for (int i = 1; i <= LEVELS; i++) {
            list.add(map("percent", p.profitRate.multiply(BigDecimal.valueOf(i)).divide(BigDecimal.valueOf(LEVELS), 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString(),
                    "point", String.valueOf(i), "isDefault", i == LEVELS));
        }
        return list;
    }

    /** An option product's stop points per level point: a hundredth of its opening price, in price steps. */
    static BigDecimal stopPoints(Product p) {
        return p.opening.movePointRight(p.scale - 2).setScale(0, RoundingMode.HALF_UP);
    }

    String nextId() {
        return String.valueOf(++ids);
    }

    void add(TradeApi.Order o) {
        boolean first = orders.stream().noneMatch(x -> x.user == o.user);
        orders.add(o);
        if (first) {
            b.point(o.user, "first_trade", money(o.amount));
        }
    }

    void sendTo(String uuid, String frame) {
        for (Client c : clients) {
            if (c.authed && uuid.equals(c.uuid)) {
                c.send.accept(frame);
            }
        }
    }

    List<TradeApi.Order> allOrders() {
        return Collections.unmodifiableList(orders);
    }

    // ---- the frame protocol, shared by TCP and WebSocket ----

    void onFrame(Client c, String msg) {
        msg = msg.trim();
        if (msg.endsWith("$_")) {
            msg = msg.substring(0, msg.length() - 2);
        }
        if ("-1".equals(msg)) {
            c.send.accept("-1");
            return;
        }
        JsonObject o;
        String type;
        try {
            o = JsonParser.parseString(msg).getAsJsonObject();
            type = o.get("type").getAsString();
        } catch (RuntimeException e) {
            return;
        }
        JsonObject p = o.has("p") && o.get("p").isJsonObject() ? o.getAsJsonObject("p") : new JsonObject();
        synchronized (b) {
            switch (type) {
                case "connect": {
                    String t = p.has("t") ? p.get("t").getAsString() : "";
                    String auth = p.has("auth") ? p.get("auth").getAsString() : "";
                    c.authed = auth.equals(md5("connect_" + t + "_" + b.socketKey));
                    if (c.authed && p.has("uuid")) {
                        bind(c, p.get("uuid").getAsString());
                    }
                    c.send.accept(c.authed ? frame("connect", map()) : fail("connect", NOT_LOGGED_IN, "auth failed"));
                    break;
                }
                case "rtc": {
                    if (!c.authed) {
                        c.send.accept(fail("rtc", NOT_LOGGED_IN, "not authenticated"));
                        break;
                    }
                    Set<String> codes = new HashSet<>();
                    String list = p.has("codes") ? p.get("codes").getAsString() : "";
                    for (String item : list.split(",")) {
                        String[] parts = item.trim().split("\\|");
                        if (parts.length == 2 && products.containsKey(parts[1]) && products.get(parts[1]).excode.equals(parts[0])) {
                            codes.add(parts[1]);
                        }
                    }
                    c.codes = codes;
                    c.send.accept(frame("rtc", map("codes", String.join(",", codes))));
                    for (String code : codes) {
                        Product pr = products.get(code);
                        c.send.accept(quote(pr));
                        if (!pr.leverage) {
                            c.send.accept(frame("option_cpr", map("code", code, "profitRate", pr.profitRate.movePointLeft(2).toPlainString())));
                        }
                    }
                    break;
                }
                case "up":
                    if (c.authed && p.has("uuid")) {
                        bind(c, p.get("uuid").getAsString());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /** Results are pushed only to a connection whose uuid is a signed-in user. */
    private void bind(Client c, String uuid) {
        User u = b.users.get(uuid);
        c.uuid = u != null && u.session != null ? uuid : null;
    }

    private class TcpHandler extends SimpleChannelInboundHandler<String> {
        private Client client;

        @Override
        public void channelActive(ChannelHandlerContext ctx) {
            Channel ch = ctx.channel();
            client = new Client(s -> ch.writeAndFlush(s + "$_"));
            clients.add(client);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            clients.remove(client);
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, String msg) {
            onFrame(client, msg);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }

    private class WsServer extends WebSocketServer {
        WsServer(int port) {
            super(new InetSocketAddress(HOST, port));
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            Client c = new Client(s -> {
                if (conn.isOpen()) {
                    conn.send(s);
                }
            });
            conn.setAttachment(c);
            clients.add(c);
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            clients.remove((Client) conn.getAttachment());
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            onFrame(conn.getAttachment(), message);
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn != null) {
                conn.close();
            } else {
                wsError = ex;
                started.countDown();
            }
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }
}
