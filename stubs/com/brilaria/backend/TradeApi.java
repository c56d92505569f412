// Stand-in for the app's own server: binary-option ("quick trade") and leverage (wp) trading,
// products, account tabs and the trade rankings (/app/option, /app/wp, /app/trade, /news/api/billboard).
package com.brilaria.backend;

import com.brilaria.backend.StandInBackend.ApiError;
import com.brilaria.backend.StandInBackend.Req;
import com.brilaria.backend.StandInBackend.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.brilaria.backend.StandInBackend.*;

final class TradeApi {
    private TradeApi() {
    }

    /** Option orders run this long from their opening price to their closing price. */
    static final long OPTION_MILLIS = 60_000L;
    static final BigDecimal MIN_OPTION = new BigDecimal("5");
    static final String LEVERAGES = "10,20,50,100";
    static final int OBSERVE_PER_DAY = 3;

    /** An option or leverage order and its state. */
    static class Order {
        final String id;
        final User user;
        final int account;
        final boolean leverage;
        final QuoteServer.Product product;
        final String buyType; // "2" up/long, "1" down/short
        final BigDecimal amount;
        final BigDecimal createPrice;
        final long createTime;
        final long expiry;
        BigDecimal leverageRatio = BigDecimal.ONE;
        BigDecimal stopProfit;
        BigDecimal stopLoss;
        BigDecimal stopProfitPct;
        BigDecimal stopLossPct;
        BigDecimal closePrice;
        BigDecimal profit;
        long closeTime;
        int closeType; // leverage: 1 manual, 2 stop profit, 3 stop loss, 4 margin call; option: 1 expiry win or draw, 4 take-profit level, 5 loss
        boolean notified;
        boolean pushClose;
        String cardId;
        BigDecimal compensated; // option: the part of its loss credited back to the e-wallet (ActivityApi.compensate)

        Order(String id, User user, int account, boolean leverage, QuoteServer.Product product, String buyType, BigDecimal amount,
              BigDecimal price, long now) {
            this.id = id;
            this.user = user;
            this.account = account;
            this.leverage = leverage;
            this.product = product;
            this.buyType = buyType;
            this.amount = amount;
            this.createPrice = price;
            this.createTime = now;
            this.expiry = leverage ? Long.MAX_VALUE : now + OPTION_MILLIS;
        }

        boolean open() {
            return closePrice == null;
        }

        BigDecimal volume() {
            return amount.multiply(leverageRatio).divide(createPrice, 8, RoundingMode.HALF_UP);
        }

        /** Leverage: profit at price. */
        BigDecimal pl(BigDecimal price) {
            BigDecimal d = price.subtract(createPrice).multiply(volume());
            return ("2".equals(buyType) ? d : d.negate()).setScale(2, RoundingMode.HALF_UP);
        }

        Map<String, Object> toMap(StandInBackend b) {
            BigDecimal now = open() ? b.quotes.price(product.code) : closePrice;
            BigDecimal pl = open() ? (leverage ? pl(now) : BigDecimal.ZERO) : profit;
            Map<String, Object> m = map("id", id, "orderId", id, "orderNum", id, "orderNumber", id, "userId", user.accountNum,
                    "contract", product.code, "code", product.code, "contactCode", product.code, "contractName", product.name,
                    "productName", product.name, "productId", product.code, "excode", product.excode,
                    "type", buyType, "buyType", buyType, "typeName", "2".equals(buyType) ? "Up" : "Down",
                    "amount", money(amount), "buyMoney", money(amount), "fee", "0.00", "createPrice", now(createPrice),
                    "createTime", createTime, "isTest", account, "fundType", String.valueOf(account),
                    "isLeverage", leverage ? 1 : 0, "profitLoss", money(pl), "yk", money(pl), "notifyStatus", notified ? "1" : "0",
                    "pushMsgFlag", pushClose);
            if (leverage) {
                m.put("leverageRatio", leverageRatio.toPlainString());
                m.put("contactVolume", volume().setScale(4, RoundingMode.HALF_UP).toPlainString());
                m.put("realTimeProfitLoss", money(pl));
                m.put("margin", money(amount));
                m.put("mp", b.quotes.productMap(product).get("mp"));
                // the quote to close at; a point of a stop is one price step (calPointStep), worth that step of the
                // order's volume (pointPl), as the amount panel values a point
                BigDecimal step = BigDecimal.ONE.movePointLeft(product.scale);
                m.putAll(map("sell", now(now), "buy", now(now.add(step)), "unit", " " + product.code, "pointPl",
                        point().stripTrailingZeros().toPlainString(), "calPointStep", step,
                        "defaultStopLoss", stopLoss == null ? "0" : stopLoss.setScale(0, RoundingMode.HALF_UP).toPlainString(),
                        "minMovePoint", 1, "minStopLoss", 1, "minStopProfit", 1, "maxStopLoss", 100, "maxStopProfit", 300,
                        "oneHundredStopLoss", 100, "oneHundredStopProfit", 100));
                if (stopProfit != null) {
                    m.put("stopProfitPrice", now(stopPrice(stopProfit, 1)));
                    m.put("stopProfitRatio", pct(stopProfit));
                    m.put("stopProfitPoint", stopProfit.divide(point(), 0, RoundingMode.HALF_UP).toPlainString());
                }
                if (stopLoss != null) {
                    m.put("stopLossPrice", now(stopPrice(stopLoss, -1)));
                    m.put("stopLossRatio", pct(stopLoss));
                    m.put("stopLossPoint", stopLoss.divide(point(), 0, RoundingMode.HALF_UP).toPlainString());
                }
            } else {
                // what a win pays and a loss costs: the chosen stop levels, else the profit rate and the whole amount
                m.put("stopProfitAmount", money(amount.multiply(stopProfitPct != null ? stopProfitPct : product.profitRate).movePointLeft(2)));
                m.put("stopLossAmount", money(amount.multiply(stopLossPct != null ? stopLossPct : new BigDecimal(100)).movePointLeft(2)));
                // the stop prices: the chosen levels' (no level: the create price, read as no stop)
                m.put("stopProfitPrice", now(levelPrice(stopProfitPct, 1)));
                m.put("stopLossPrice", now(levelPrice(stopLossPct, -1)));
                m.put("compensateStatus", compensated != null);
                m.put("compensateAmount", compensated == null ? null : money(compensated));
            }
            if (!open()) {
                m.put("closePrice", now(closePrice));
                m.put("closeTime", closeTime);
                m.put("closeType", closeType);
                m.put("closeTypeDes", (leverage ? new String[]{"", "Closed", "Take profit", "Stop loss", "Margin call"}
                        : new String[]{"", "Closed", "", "", "Take profit", "Loss"})[closeType]);
            }
            return m;
        }

        /** Leverage: what a point of a stop is worth, one price step of the volume. */
        BigDecimal point() {
            return BigDecimal.ONE.movePointLeft(product.scale).multiply(volume());
        }

        /** Leverage: the price at which the P/L is the stop (an amount), on the profit side (1) or the loss side (-1). */
        BigDecimal stopPrice(BigDecimal stop, int side) {
            return createPrice.add(stop.divide(volume(), product.scale, RoundingMode.HALF_UP).multiply(BigDecimal.valueOf("2".equals(buyType) ? side : -side)));
        }

        /** Leverage: whether price has reached the stop on that side. */
        boolean reached(BigDecimal price, BigDecimal stop, int side) {
            return stop != null && price.subtract(stopPrice(stop, side)).signum() * ("2".equals(buyType) ? side : -side) >= 0;
        }

        /** Option: the price of the stop level paying (or costing) pct, on the profit side (1) or the loss side (-1): a level of
         *  i/LEVELS of the profit rate lies i times the product's stop points from the create price (QuoteServer.levels). */
        BigDecimal levelPrice(BigDecimal pct, int side) {
            if (pct == null) {
                return createPrice;
            }
            BigDecimal points = pct.multiply(BigDecimal.valueOf(QuoteServer.LEVELS)).multiply(QuoteServer.stopPoints(product))
                    .divide(product.profitRate, 0, RoundingMode.HALF_UP);
            return createPrice.add(points.movePointLeft(product.scale).multiply(BigDecimal.valueOf("2".equals(buyType) ? side : -side)));
        }

        /** Option: whether price has reached the stop level of pct on that side. */
        boolean atLevel(BigDecimal price, BigDecimal pct, int side) {
            return pct != null && price.subtract(levelPrice(pct, side)).signum() * ("2".equals(buyType) ? side : -side) >= 0;
        }

        /** A stop as a fraction of the margin (0.25 for a quarter), as the app sends and reads it. */
        private String pct(BigDecimal v) {
            return v.divide(amount, 4, RoundingMode.HALF_UP).toPlainString();
        }

        private static String now(BigDecimal price) {
            return price.toPlainString();
        }
    }

    static void register(StandInBackend b) {
        Map<String, StandInBackend.Route> r = b.routes;
        // options
        r.put("/app/option/exchange/trade/product/list", q -> {
            List<Object> list = new ArrayList<>();
            for (QuoteServer.Product p : b.quotes.products(false)) {
                list.add(b.quotes.productMap(p));
            }
            return list;
        });
        StandInBackend.Route create = q -> createOption(b, q);
        r.put("/app/option/exchange/trade/order/create", create);
        r.put("/app/option/exchange/trade/order/create/v2", create);
        r.put("/app/option/exchange/trade/hold/list", q -> maps(b, q.user(), false, true, -1));
        r.put("/app/option/exchange/trade/notify/list", q -> {
            User u = q.user();
            List<Object> list = new ArrayList<>();
            for (Order o : orders(b, u, false)) {
                if (!o.open() && !o.notified) {
                    list.add(o.toMap(b));
                }
            }
            return list;
        });
        r.put("/app/option/exchange/trade/notify/show", q -> {
            Order o = order(b, q.user(), q.need("orderId"));
            boolean first = !o.notified;
            o.notified = !o.open() || o.notified;
            return map("show", first && !o.open());
        });
        r.put("/app/option/exchange/trade/notify/batch/close", q -> {
            int n = 0;
            for (Order o : orders(b, q.user(), false)) {
                if (!o.open() && !o.notified) {
                    o.notified = true;
                    n++;
                }
            }
            return map("show", n > 0);
        });
        r.put("/app/option/exchange/trade/history/list", q -> history(b, q, false));
        // a guest's panel reads the accounts it shows and then fills its amounts; a guest has no balances or trades
        r.put("/app/option/exchange/trade/user/simulation/v2", q -> q.userOrNull() == null ? map("simulationStatus", 1, "showEwallet", false, "guide", 0)
                : simulationConfig(b, q.user()));
        r.put("/app/wp/exchange/trade/user/simulation/v2", q -> simulationConfig(b, q.user()));
        r.put("/app/option/exchange/trade/can/test", q -> {
            User u = q.user();
            return map("canTest", orders(b, u, false).isEmpty() && u.bal(REAL).signum() == 0);
        });
        r.put("/app/option/exchange/trade/suspended/bounced", q -> {
            QuoteServer.Product p = b.quotes.product(q.need("contract"));
            boolean closed = p == null || !p.open;
            return map("tip", closed, "message", closed ? "This product is closed now" : "");
        });
        r.put("/app/ewallet/exchange/trade/first/stop/tip", q -> {
            for (Order o : orders(b, q.user(), false)) {
                if (o.account == EWALLET && !o.open()) {
                    return map("contract", o.product.code, "msg", "Your e-wallet order on " + o.product.name + " has closed");
                }
            }
            return map();
        });
        r.put("/user/account/type/tab/v2", q -> {
            User u = q.user();
            List<Object> tabs = new ArrayList<>();
            // each account's record tabs (tabType): real 1 deposits, 2 withdrawals, 3 quick trades, 4 leverage trades;
            // demo 5 top-ups, 6 quick, 7 leverage; e-wallet 8 credits, 9 expired credits, 10 quick, 11 leverage
            int[][] records = {{1, 2, 3, 4}, {5, 6, 7}, {8, 9, 10, 11}};
            int[] accounts = {REAL, DEMO, EWALLET};
            for (int i = 0; i < accounts.length; i++) {
                int t = accounts[i];
                int notify = 0;
                for (Order o : orders(b, u, false)) {
                    notify += o.account == t && !o.open() && !o.notified ? 1 : 0;
                }
                List<Object> models = new ArrayList<>();
                for (int tab : records[i]) {
                    models.add(map("tabType", tab, "notifyNum", tab == records[i][records[i].length - 2] ? notify : 0));
                }
                tabs.add(map("tabType", t, "notifyNum", notify, "accountTypeModels", models)); // isOpen is the app's own group state
            }
            return map("userAccountTabModes", tabs, "notifyNum", 0, "statusPushOpen", (Integer) u.settings.getOrDefault("push.order", 1),
                    "unPayNum", FundsApi.pending(b, u));
        });
        r.put("/app/trade/common/broadcast/tip", q -> map("type", q.str("sourceType"), "text", "", "protocol", ""));
        // an idle user is observed at most OBSERVE_PER_DAY times a day; then the app stops asking until tomorrow
        r.put("/app/trade/common/add/observe/user", q -> {
            User u = q.user();
            long day = b.now() / CardsApi.DAY;
            int n = Long.valueOf(day).equals(u.settings.get("observe.day")) ? (Integer) u.settings.get("observe") + 1 : 1;
            u.settings.put("observe.day", day);
            u.settings.put("observe", n);
            return map("open", n < OBSERVE_PER_DAY ? 1 : 0);
        });
        r.put("/news/api/startup/not/recharge/guide/tip", q -> {
            User u = q.user();
            boolean deposited = FundsApi.hasPaidDeposit(b, u);
            return map("title", deposited ? "" : "Make your first deposit", "content", deposited ? "" : "Deposit to trade with a real account");
        });
        r.put("/news/api/billboard/option/profit/lamp", q -> {
            List<Object> list = new ArrayList<>();
            for (Order o : allClosed(b, false)) {
                if (o.profit.signum() > 0) {
                    list.add(map("userId", o.user.uuid, "nickName", o.user.nickName, "avatar", o.user.avatar, "productName", o.product.name,
                            "buyType", o.buyType, "createPrice", o.createPrice.toPlainString(), "closePrice", o.closePrice.toPlainString(),
                            "closeTime", o.closeTime, "profitLoss", money(o.profit)));
                }
            }
            return list;
        });

        // K-line candles of a cycle (ApiUrls' cycle codes) and today's trend line, from the minute prices
        r.put("/news/api/quotation/kline/candle", q -> {
            QuoteServer.Product p = chartProduct(b, q);
            Long cycle = api.ApiUrls.CYCLE_MILLIS.get(q.need("type"));
            if (cycle == null) {
                throw new ApiError(BAD_PARAM, "unknown cycle " + q.str("type"));
            }
            long step = Math.max(cycle, QuoteServer.MINUTE);
            List<Object> candles = new ArrayList<>();
            List<QuoteServer.Bar> bars = b.quotes.bars(p.code, 0);
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat(api.ApiUrls.CYCLE_DATE_FORMATS.getOrDefault(q.str("type"), "HH:mm"));
            for (int i = 0; i < bars.size(); ) {
                long start = bars.get(i).start - bars.get(i).start % step;
                QuoteServer.Bar first = bars.get(i);
                BigDecimal high = first.high, low = first.low, close = first.close;
                long updated = first.updated;
                for (; i < bars.size() && bars.get(i).start < start + step; i++) {
                    high = high.max(bars.get(i).high);
                    low = low.min(bars.get(i).low);
                    close = bars.get(i).close;
                    updated = bars.get(i).updated;
                }
                candles.add(map("id", String.valueOf(start / step), "o", first.open.toPlainString(), "h", high.toPlainString(),
                        "l", low.toPlainString(), "c", close.toPlainString(), "e", (start + step) / 1000, "u", updated / 1000,
                        "t", f.format(new java.util.Date(start))));
            }
            return map("candle", candles.subList(Math.max(0, candles.size() - 300), candles.size()));
        });
        r.put("/news/api/quotation/kline/trend", q -> {
            QuoteServer.Product p = chartProduct(b, q);
            long day = b.now() - b.now() % CardsApi.DAY;
            List<Object> points = new ArrayList<>();
            for (QuoteServer.Bar bar : b.quotes.bars(p.code, day)) {
                points.add(map("p", bar.close.toPlainString(), "t", bar.start / 1000));
            }
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("HH:mm");
            return map("list", points, "startTime", f.format(new java.util.Date(day)), "middleTime", f.format(new java.util.Date(day + CardsApi.DAY / 2)),
                    "endTime", f.format(new java.util.Date(day + CardsApi.DAY - QuoteServer.MINUTE)));
        });

        // leverage
        r.put("/app/wp/exchange/trade/product/list/v3", q -> {
            List<Object> list = new ArrayList<>();
            for (QuoteServer.Product p : b.quotes.products(true)) {
                Map<String, Object> m = b.quotes.productMap(p);
                m.put("productId", p.code);
                m.put("quotationCode", p.code);
                m.put("leverages", LEVERAGES);
                m.put("minAmount", "10");
                m.put("maxAmount", "10000");
                m.put("defaultAmount", "100");
                m.put("price", "10"); // the amount an order of the entry puts in as the app reads it, from the minimum (the quote is sell/buy)
                m.put("productCurrency", "USD");
                // volume decimals, point-value decimals (a price step of such a volume), no zeros after the typed amount, no fee;
                // one point is one price step; stops in percent of the margin (100 points = 100 %)
                m.putAll(map("volDotCount", "4", "pointPlDotCount", String.valueOf(4 + p.scale), "zeroNum", "", "sxf", "0", "unit", " " + p.code,
                        "pointStep", BigDecimal.ONE.movePointLeft(p.scale), "calPointStep", BigDecimal.ONE.movePointLeft(p.scale),
                        "calculatePoint", 1, "minMovePoint", 1, "minStopLoss", 1, "minStopProfit", 1, "maxStopLoss", 100,
                        "maxStopProfit", 300, "oneHundredStopLoss", 100, "oneHundredStopProfit", 100));
                list.add(m);
            }
            return list;
        });
        r.put("/app/wp/exchange/trade/order/create/v3", q -> createLeverage(b, q));
        r.put("/app/wp/exchange/trade/hold/list", q -> {
            User u = q.user();
            int t = q.accountType();
            Map<String, Object> m = AccountApi.account(b, u, t);
            m.put("orders", maps(b, u, true, true, t));
            return m;
        });
        r.put("/app/wp/exchange/trade/order/close", q -> {
            Order o = order(b, q.user(), q.need("orderId"));
            if (!o.leverage || !o.open()) {
                throw new ApiError(NOT_FOUND, "This order is already closed");
            }
            close(b, o, b.quotes.price(o.product.code), 1);
            return o.toMap(b);
        });
        r.put("/app/wp/exchange/trade/order/update/v3", q -> {
            Order o = order(b, q.user(), q.need("orderId"));
            if (!o.leverage || !o.open()) {
                throw new ApiError(NOT_FOUND, "This order is already closed");
            }
            stops(q, o, o.point());
            return map();
        });
        r.put("/app/wp/exchange/trade/history/list", q -> history(b, q, true));
        r.put("/app/wp/exchange/trade/notify/list", q -> {
            List<Object> list = new ArrayList<>();
            for (Order o : orders(b, q.user(), true)) {
                if (!o.open() && !o.notified) {
                    list.add(o.toMap(b));
                }
            }
            return list;
        });
        StandInBackend.Route notifyOne = q -> {
            Order o = order(b, q.user(), q.need("orderId"));
            o.notified = !"0".equals(q.str("notifyStatus"));
            return o.id;
        };
        r.put("/app/wp/exchange/trade/notify/close", notifyOne);
        r.put("/app/wp/exchange/trade/update/notify/status", notifyOne);
        r.put("/app/wp/exchange/trade/notify/batch/close", q -> {
            for (Order o : orders(b, q.user(), true)) {
                o.notified |= !o.open();
            }
            return "ok";
        });
        r.put("/app/wp/exchange/trade/currency/rate", q -> {
            if (!"USD".equals(q.need("productCurrency"))) {
                throw new ApiError(NOT_FOUND, "No rate for " + q.str("productCurrency"));
            }
            return map("currencyRate", "1");
        });
        r.put("/app/wp/exchange/trade/copy/order/list", q -> {
            List<Object> list = new ArrayList<>();
            for (Order o : b.quotes.allOrders()) {
                if (o.leverage && o.product.code.equals(q.need("code"))) {
                    list.add(map("amount", money(o.amount), "buyType", o.buyType, "code", o.product.code, "createTime", o.createTime,
                            "price", o.createPrice.toPlainString(), "pl", money(o.open() ? o.pl(b.quotes.price(o.product.code)) : o.profit),
                            "avatarPic", o.user.avatar));
                }
            }
            return list;
        });
    }

    static QuoteServer.Product chartProduct(StandInBackend b, Req q) {
        QuoteServer.Product p = b.quotes.product(q.need("code"));
        if (p == null || !p.excode.equals(q.need("excode"))) {
            throw new ApiError(NOT_FOUND, "Unknown product");
        }
        return p;
    }

    static Object createOption(StandInBackend b, Req q) {
        User u = q.user();
        int account = q.accountType();
        QuoteServer.Product p = b.quotes.product(q.need("contract"));
        if (p == null || p.leverage) {
            throw new ApiError(NOT_FOUND, "Unknown product");
        }
        if (!p.open) {
            throw new ApiError(BAD_PARAM, "This product is closed now");
        }
        String type = q.need("type");
        if (!"1".equals(type) && !"2".equals(type)) {
            throw new ApiError(BAD_PARAM, "type must be 1 (down) or 2 (up)");
        }
        BigDecimal amount = q.dec("amount");
        if (amount.compareTo(MIN_OPTION) < 0) {
            throw new ApiError(BAD_PARAM, "The minimum amount is " + MIN_OPTION);
        }
        for (String k : new String[]{"stopProfitPercent", "stopLossPercent"}) {
            BigDecimal max = k.startsWith("stopProfit") ? p.profitRate : new BigDecimal(100);
            if (!q.str(k).isEmpty() && (q.dec(k).signum() <= 0 || q.dec(k).compareTo(max) > 0)) {
                throw new ApiError(BAD_PARAM, k + " must be above 0 and at most " + max);
            }
        }
        if (account == REAL && amount.compareTo(ActivityApi.limit(b, u)) > 0) {
            throw new ApiError(LEVEL_LIMIT, "At your level a single trade is at most " + money(ActivityApi.limit(b, u)));
        }
        String card = q.str("activityCardId");
        String id = b.quotes.nextId();
        if (!card.isEmpty() && !"0".equals(card)) {
            CardsApi.use(b, u, card, amount, id);
        } else {
            debit(u, account, amount);
            card = null;
        }
        Order o = new Order(id, u, account, false, p, type, amount, b.quotes.price(p.code), b.now());
        o.cardId = card;
        o.pushClose = "1".equals(q.str("isPushClose"));
        // the payout on a win and the loss on a loss, in percent of the amount
        if (!q.str("stopProfitPercent").isEmpty()) {
            o.stopProfitPct = q.dec("stopProfitPercent");
        }
        if (!q.str("stopLossPercent").isEmpty()) {
            o.stopLossPct = q.dec("stopLossPercent");
        }
        b.quotes.add(o);
        return o.toMap(b);
    }

    static Object createLeverage(StandInBackend b, Req q) {
        User u = q.user();
        int account = q.accountType();
        QuoteServer.Product p = b.quotes.product(q.need("productId"));
        if (p == null || !p.leverage) {
            throw new ApiError(NOT_FOUND, "Unknown product");
        }
        String type = q.need("type");
        if (!"1".equals(type) && !"2".equals(type)) {
            throw new ApiError(BAD_PARAM, "type must be 1 (short) or 2 (long)");
        }
        BigDecimal ratio = q.dec("leverageRatio");
        if (!Arrays.asList(LEVERAGES.split(",")).contains(ratio.stripTrailingZeros().toPlainString())) {
            throw new ApiError(BAD_PARAM, "Leverage must be one of " + LEVERAGES);
        }
        BigDecimal amount = q.dec("amount");
        if (amount.compareTo(BigDecimal.TEN) < 0) {
            throw new ApiError(BAD_PARAM, "The minimum amount is 10");
        }
        if (freeMargin(b, u, account).compareTo(amount) < 0) {
            throw new ApiError(INSUFFICIENT_MARGIN, "Insufficient balance");
        }
        Order o = new Order(b.quotes.nextId(), u, account, true, p, type, amount, b.quotes.price(p.code), b.now());
        o.leverageRatio = ratio;
        o.pushClose = "1".equals(q.str("isPushClose"));
        // its stops come in the product's points: price steps, each worth the step of the order's volume
        stops(q, o, o.point());
        b.quotes.add(o);
        return o.toMap(b);
    }

    /** Take-profit and stop-loss points (stopProfit/stopLoss) worth point each, or ratios: fractions of the margin; checked before they are kept. */
    static void stops(Req q, Order o, BigDecimal point) {
        BigDecimal profit = amountOrRatio(q, "stopProfit", o.amount, point);
        BigDecimal loss = amountOrRatio(q, "stopLoss", o.amount, point);
        if (loss != null && loss.compareTo(o.amount) > 0) {
            throw new ApiError(BAD_PARAM, "The stop loss cannot exceed the margin");
        }
        o.stopProfit = profit;
        o.stopLoss = loss;
    }

    private static BigDecimal amountOrRatio(Req q, String key, BigDecimal margin, BigDecimal point) {
        if (!q.str(key).isEmpty() && new BigDecimal(q.str(key)).signum() > 0) {
            return q.dec(key).multiply(point);
        }
        if (!q.str(key + "Ratio").isEmpty() && new BigDecimal(q.str(key + "Ratio")).signum() > 0) {
            return margin.multiply(q.dec(key + "Ratio"));
        }
        return null;
    }

    static void debit(User u, int account, BigDecimal amount) {
        if (u.bal(account).compareTo(amount) < 0) {
            throw new ApiError(INSUFFICIENT_BALANCE, "Insufficient balance");
        }
        u.add(account, amount.negate());
    }

    /** Settles what is due at now: option orders at their stop levels or at expiry, leverage orders at their stops. */
    static List<Order> settle(StandInBackend b, long now) {
        List<Order> closed = new ArrayList<>();
        for (Order o : b.quotes.allOrders()) {
            if (!o.open()) {
                continue;
            }
            BigDecimal price = b.quotes.price(o.product.code);
            if (!o.leverage && now >= o.expiry) {
                int cmp = price.compareTo(o.createPrice);
                // the app reads 5 as a loss (red) and 4 as the take-profit level's win
                close(b, o, price, cmp != 0 && ("2".equals(o.buyType) != cmp > 0) ? 5 : 1);
                closed.add(o);
            } else if (!o.leverage && (o.atLevel(price, o.stopProfitPct, 1) || o.atLevel(price, o.stopLossPct, -1))) {
                close(b, o, price, o.atLevel(price, o.stopProfitPct, 1) ? 4 : 5);
                closed.add(o);
            } else if (o.leverage) {
                BigDecimal pl = o.pl(price);
                int type = o.reached(price, o.stopProfit, 1) ? 2
                        : o.reached(price, o.stopLoss, -1) ? 3
                        : pl.negate().compareTo(o.amount) >= 0 ? 4 : 0;
                if (type != 0) {
                    close(b, o, price, type);
                    closed.add(o);
                }
            }
        }
        return closed;
    }

    static void close(StandInBackend b, Order o, BigDecimal price, int closeType) {
        o.closePrice = price;
        o.closeTime = b.now();
        o.closeType = closeType;
        if (o.leverage) {
            o.profit = o.pl(price).max(o.amount.negate());
            o.user.add(o.account, o.profit);
        } else {
            int cmp = price.compareTo(o.createPrice);
            boolean win = cmp != 0 && ("2".equals(o.buyType) == cmp > 0);
            BigDecimal rate = win ? (o.stopProfitPct != null ? o.stopProfitPct : o.product.profitRate)
                    : (o.stopLossPct != null ? o.stopLossPct : new BigDecimal(100)).negate();
            o.profit = cmp == 0 ? BigDecimal.ZERO : o.amount.multiply(rate).movePointLeft(2).setScale(2, RoundingMode.HALF_UP);
            if (o.cardId == null) {
                o.user.add(o.account, o.amount.add(o.profit));
            } else {
                CardsApi.settle(b, o);
            }
            ActivityApi.compensate(b, o);
        }
    }

    static Map<String, Object> simulationConfig(StandInBackend b, User u) {
        int real = 0;
        for (Order o : orders(b, u, false)) {
            real += o.account == REAL ? 1 : 0;
        }
        return map("balance", money(u.bal(DEMO)), "demoAmount", u.bal(DEMO).longValue(), "initDemoAmount", money(INIT_DEMO),
                "realTradeNum", real, "showEwallet", u.bal(EWALLET).signum() > 0, "showRealOption", true, "simulationStatus", 1,
                "simulationTrade", 1, "cashTrade", 1, "symbol", AccountApi.symbol(u.currency), "allClose", 0,
                "guide", b.newUserGuide && orders(b, u, false).isEmpty() ? 1 : 0);
    }

    static Object history(StandInBackend b, Req q, boolean leverage) {
        User u = q.user();
        int t = q.accountType();
        List<Object> all = new ArrayList<>();
        BigDecimal pl = BigDecimal.ZERO;
        List<Order> list = orders(b, u, leverage);
        Collections.reverse(list);
        for (Order o : list) {
            if (!o.open() && o.account == t) {
                all.add(o.toMap(b));
                pl = pl.add(o.profit);
            }
        }
        return map("count", all.size(), "simulation", t, "profitLoss", money(pl), "orders", page(all, q), "minAmount", money(MIN_OPTION));
    }

    static List<Order> orders(StandInBackend b, User u, boolean leverage) {
        List<Order> list = new ArrayList<>();
        for (Order o : b.quotes.allOrders()) {
            if (o.user == u && o.leverage == leverage) {
                list.add(o);
            }
        }
        return list;
    }

    static List<Order> allClosed(StandInBackend b, boolean leverage) {
        List<Order> list = new ArrayList<>();
        for (Order o : b.quotes.allOrders()) {
            if (!o.open() && o.leverage == leverage) {
                list.add(o);
            }
        }
        return list;
    }

    static List<Object> maps(StandInBackend b, User u, boolean leverage, boolean open, int account) {
        List<Object> list = new ArrayList<>();
        for (Order o : orders(b, u, leverage)) {
            if (o.open() == open && (account < 0 || o.account == account)) {
                list.add(o.toMap(b));
            }
        }
        return list;
    }

    static Order order(StandInBackend b, User u, String id) {
        for (Order o : orders(b, u, false)) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        for (Order o : orders(b, u, true)) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        throw new ApiError(NOT_FOUND, "No such order");
    }

    /** Floating profit of the open leverage orders of one account. */
    static BigDecimal floating(StandInBackend b, User u, int account) {
        BigDecimal pl = BigDecimal.ZERO;
        for (Order o : orders(b, u, true)) {
            if (o.open() && o.account == account) {
                pl = pl.add(o.pl(b.quotes.price(o.product.code)));
            }
        }
        return pl;
    }

    static BigDecimal usedMargin(StandInBackend b, User u, int account) {
        BigDecimal used = BigDecimal.ZERO;
        for (Order o : orders(b, u, true)) {
            if (o.open() && o.account == account) {
                used = used.add(o.amount);
            }
        }
        return used;
    }

    static BigDecimal freeMargin(StandInBackend b, User u, int account) {
        return u.bal(account).add(floating(b, u, account)).subtract(usedMargin(b, u, account));
    }
}
