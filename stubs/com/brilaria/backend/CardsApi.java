// Stand-in for the app's own server: VIP/activity cards (/user/card). A card is bought from the
// real balance; each of its days gives one trade of its daily amount, whose profit becomes an
// e-wallet credit the user claims, or is claimed as its daily amount into the e-wallet
// (both /user/ewallet/receive).
package com.brilaria.backend;

import com.brilaria.backend.StandInBackend.ApiError;
import com.brilaria.backend.StandInBackend.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.brilaria.backend.StandInBackend.*;

final class CardsApi {
    private CardsApi() {
    }

    static final long DAY = 24 * 3600_000L;
    /** Card types: type, name, price, days, trade amount per day. */
    static final String[][] TYPES = {{"1", "Weekly card", "10", "7", "5"}, {"2", "Monthly card", "50", "30", "5"}};
    /** The package id of a card type's deposit guide: this and the type. */
    static final String PACKAGE = "card";

    /** A bought card and its days. */
    static class Card {
        final String id;
        final User user;
        final String[] type;
        final long start;
        /** Per day: the order traded with it (null: not used). */
        final String[] orders;
        final BigDecimal[] profits;
        /** What the buyer paid for it (the type's price less its discount then). */
        BigDecimal paid;

        Card(String id, User user, String[] type, long start) {
            this.id = id;
            this.user = user;
            this.type = type;
            this.start = start;
            this.orders = new String[Integer.parseInt(type[3])];
            this.profits = new BigDecimal[orders.length];
        }

        int today(long now) {
            return (int) ((now - start) / DAY);
        }

        boolean active(long now) {
            return today(now) < orders.length;
        }

        BigDecimal daily() {
            return new BigDecimal(type[4]);
        }

        BigDecimal returned() {
            BigDecimal sum = BigDecimal.ZERO;
            for (BigDecimal p : profits) {
                sum = sum.add(p == null ? BigDecimal.ZERO : p);
            }
            return sum;
        }

        /** The day records up to today: amount, profit, status (1 used, 2 missed, 4 today's, to claim; 0 to come). */
        List<Object> days(long now) {
            return days(now, Math.min(today(now) + 1, orders.length));
        }

        /** The first count day records. */
        List<Object> days(long now, int count) {
            List<Object> list = new ArrayList<>();
            for (int d = 0; d < count; d++) {
                int status = orders[d] != null ? 1 : d < today(now) ? 2 : d == today(now) ? 4 : 0;
                list.add(map("id", id + "-" + d, "amount", money(daily()), "amountStr", money(daily()),
                        "profit", profits[d] == null ? "0.00" : money(profits[d]), "status", status,
                        "useDate", String.valueOf(start + d * DAY), "useDateTime", start + d * DAY));
            }
            return list;
        }

        /** The days as the mall shows them: status 0 waiting (times, useDate, utcTimes: millis to its start), 1 today, 2 done; none for an offer (now -1, useDate its start). */
        List<Object> plan(long now) {
            List<Object> list = new ArrayList<>();
            for (int d = 0; d < orders.length; d++) {
                long day = start + d * DAY;
                String status = now < 0 ? null : orders[d] != null || d < today(now) ? "2" : d == today(now) ? "1" : "0";
                long left = "0".equals(status) ? day - now : 0;
                list.add(map("id", id + "-" + d, "amount", money(daily()), "dayTime", String.valueOf(d + 1), "status", status,
                        "times", left, "useDate", String.valueOf(now < 0 ? day : left), "utcTimes", left));
            }
            return list;
        }

        /** The days of a card on offer as the card page lists them: day number, its start and amount. */
        List<Object> tasks() {
            List<Object> list = new ArrayList<>();
            for (int d = 0; d < orders.length; d++) {
                list.add(map("taskIdx", String.valueOf(d + 1), "dayTime", start + d * DAY, "amount", money(daily())));
            }
            return list;
        }

        Map<String, Object> toMap(long now) {
            return map("cardId", Integer.parseInt(id), "cardType", Integer.parseInt(type[0]), "groupName", type[1],
                    "amount", money(paid), "eqPrice", money(daily().multiply(new BigDecimal(orders.length))),
                    "returnAmt", money(returned()), "createTime", start, "starTime", start, "endTime", start + orders.length * DAY,
                    "status", active(now) ? 0 : 1, "symbol", AccountApi.symbol(user.currency), "userCardRecordModels", days(now));
        }
    }

    static void register(StandInBackend b) {
        Map<String, StandInBackend.Route> r = b.routes;
        // each card on offer: buy/v2 sets no purchase limit, so each can be bought
        r.put("/user/card/buy/tab", q -> {
            User u = q.user();
            List<Object> list = new ArrayList<>();
            for (String[] t : TYPES) {
                Card offer = new Card("0", u, t, ActivityApi.dayStart(b) + DAY);
                list.add(map("cardType", Integer.parseInt(t[0]), "cardName", t[1], "amount", t[2], "eqPrice", money(eq(t)),
                        "buyStatus", true, "buyCount", cards(b, u, t[0]).size(),
                        "payViewType", payViewType(b, u, t),
                        "cardDesc", t[3] + " days, one trade of " + t[4] + " a day", "symbol", AccountApi.symbol(u.currency),
                        "limitCodeDesc", "All option products", "startTime", offer.start, "endTime", offer.start + offer.orders.length * DAY,
                        "cardRecordConfigModels", offer.tasks()));
            }
            return list;
        });
        // the mall's plans of a type: each bought card still running with its days, then the offer
        // of a new card starting tomorrow (its days have no status)
        r.put("/user/card/buy/tab/v2", q -> {
            String[] t = type(q.need("cardType"));
            List<Object> plans = new ArrayList<>();
            for (Card c : cards(b, q.user(), t[0])) {
                if (c.active(b.now())) {
                    plans.add(map("type", t[0], "buyAmount", t[2], "eqPrice", money(eq(t)), "cardRecordConfigModels", c.plan(b.now())));
                }
            }
            plans.add(map("type", t[0], "buyAmount", price(b, t).toPlainString(), "eqPrice", money(eq(t)), "giveAmount", "0", "discountAmount", money(discount(b, t)),
                    "unReturnedAmount", money(unreturned(b, q.user())),
                    "cardRecordConfigModels", new Card("0", q.user(), t, ActivityApi.dayStart(b) + DAY).plan(-1)));
            return plans;
        });
        r.put("/user/card/buy/v2", q -> {
            User u = q.user();
            if (u.username == null) {
                throw new ApiError(NO_MOBILE, "Bind a mobile number first");
            }
            if (u.password == null) {
                throw new ApiError(NO_PASSWORD, "Set a password first");
            }
            String[] t = type(q.need("cardType"));
            TradeApi.debit(u, REAL, price(b, t));
            Card c = new Card(b.quotes.nextId(), u, t, b.now());
            c.paid = price(b, t);
            b.cards.add(c);
            return map("balance", money(u.bal(REAL)), "rechargeNum", c.id);
        });
        r.put("/user/card/buy/count", q -> map("count", usable(b, q.user()).size()));
        r.put("/user/card/buy/record/list", q -> {
            User u = q.user();
            List<Object> list = new ArrayList<>();
            for (Card c : cards(b, u, null)) {
                list.add(c.toMap(b.now()));
            }
            return page(list, q);
        });
        r.put("/user/card/card/calendar/list", q -> {
            List<Object> list = new ArrayList<>();
            for (Card c : cards(b, q.user(), null)) {
                if (c.active(b.now())) {
                    // each card with all its days, as the reminders write one event per day
                    Map<String, Object> m = c.toMap(b.now());
                    m.put("userCardRecordModels", c.days(b.now(), c.orders.length));
                    list.add(m);
                }
            }
            return list;
        });
        r.put("/user/card/buy/record/detail", q -> {
            Card c = card(b, q.user(), q.need("cardId"));
            return map("totalProfit", money(c.returned()), "unclaimedAmt", money(FundsApi.unclaimed(q.user(), b)),
                    "returnDesc", "Profits of the card's trades are credited to the e-wallet", "userCardRecordModels", c.days(b.now()));
        });
        r.put("/user/card/buy/record/detail/v2", q -> card(b, q.user(), q.need("cardId")).toMap(b.now()));
        r.put("/user/card/unUse/tab", q -> {
            User u = q.user();
            // one group per card type: the days not yet used of its running cards and what they are worth
            List<Object> groups = new ArrayList<>();
            for (String[] t : TYPES) {
                List<Object> days = new ArrayList<>();
                BigDecimal left = BigDecimal.ZERO;
                for (Card c : cards(b, u, t[0])) {
                    for (int d = c.today(b.now()); d < c.orders.length; d++) {
                        if (c.orders[d] != null) {
                            continue;
                        }
                        days.add(map("cardId", Long.parseLong(c.id), "amountStr", money(c.daily()), "profit", "0.00", "status", 0,
                                "useDateTime", c.start + d * DAY));
                        left = left.add(c.daily());
                    }
                }
                if (!days.isEmpty()) {
                    groups.add(map("cardType", t[0], "amount", money(left), "buyStatus", 1, "cardModels", days));
                }
            }
            return map("models", groups, "showTab", !groups.isEmpty(), "calendarRed", groups.isEmpty() ? 0 : 1,
                    "symbol", AccountApi.symbol(u.currency), "unRed", usable(b, u).isEmpty() ? "0" : "1");
        });
        r.put("/user/card/tab/type/v2", q -> {
            User u = q.user();
            List<Object> types = new ArrayList<>();
            for (String[] t : TYPES) {
                types.add(map("cardType", Integer.parseInt(t[0]), "name", t[1]));
            }
            return map("buyCount", cards(b, u, null).size(), "cardCalendar", usable(b, u).isEmpty() ? 0 : 1, "cardTypeList", types,
                    "showTab", true, "emailEntry", u.email == null ? 1 : 0, "unReturnedAmount", money(unreturned(b, u)),
                    // the page's pay style for every tab: the weekly card's, or the pay methods while any type is discounted
                    "payViewType", b.cardDiscounts.values().stream().anyMatch(d -> d.signum() > 0) ? 1 : payViewType(b, u, TYPES[0]));
        });
        r.put("/user/card/option/tip/v3", q -> {
            User u = q.user();
            int usable = usable(b, u).size();
            // the strip offers the first card type while no card runs
            String[] t = TYPES[0];
            long start = ActivityApi.dayStart(b) + DAY;
            Map<String, Object> tip = running(b, u) ? null : map("cardType", t[0], "amount", t[2], "returnAmt", money(eq(t)), "more", 0,
                    "startTime", String.valueOf(start), "endTime", String.valueOf(start + Integer.parseInt(t[3]) * DAY));
            // the cards that can trade today: their trade amount and the seconds left of their day
            List<Object> tips = new ArrayList<>();
            for (Card c : usable(b, u)) {
                tips.add(map("activityCardId", c.id, "cardType", c.type[0], "tradeAmt", money(c.daily()),
                        "time", String.valueOf((DAY - (b.now() - c.start) % DAY) / 1000)));
            }
            return map("buyCount", String.valueOf(usable), "canBuyCard", true, "symbol", AccountApi.symbol(u.currency),
                    "tomorrowReceive", !cards(b, u, null).isEmpty() && usable == 0, "buyTipModel", tip, "tradeTipModels", tips);
        });
        r.put("/user/card/product/list", q -> {
            Card c = card(b, q.user(), q.need("activityCardId"));
            // other products to trade the card on, when the given one is closed
            QuoteServer.Product current = b.quotes.product(q.str("productCode"));
            List<Object> list = new ArrayList<>();
            for (QuoteServer.Product p : b.quotes.products(false)) {
                if (p.open && current != null && !current.open) {
                    list.add(map("contract", p.code, "name", p.name));
                }
            }
            return map("status", canUse(c, b.now()) ? 1 : 0, "productModels", list);
        });
        r.put("/user/card/ewallet/guide", q -> {
            User u = q.user();
            return map("isGuide", u.bal(EWALLET).signum() > 0 && TradeApi.orders(b, u, false).stream().noneMatch(o -> o.account == EWALLET),
                    "ewalletGuideType", 1, "ewalletMinTradeAmount", money(TradeApi.MIN_OPTION));
        });
        r.put("/user/card/guide/content/v2", q -> {
            User u = q.user();
            boolean has = !cards(b, u, null).isEmpty();
            String[] t = TYPES[0];
            return map("showStatus", !has, "cardType", Integer.parseInt(t[0]), "amount", t[2], "eqPrice", money(eq(t)),
                    "content", has ? "" : t[1] + ": " + t[3] + " days, one trade of " + t[4] + " a day", "sourceKey", q.str("sourceType"));
        });
        r.put("/user/card/buy/after/notify", q -> {
            List<Card> mine = cards(b, q.user(), null);
            if (mine.isEmpty()) {
                return map();
            }
            Card c = mine.get(0);
            return map("id", c.id, "title", c.type[1], "content", "Your " + c.type[1] + " is ready: one trade of " + c.type[4] + " a day", "button", "Claim");
        });
    }

    /** 0: the card is paid from the balance (or a deposit asked for); 1: a pay method is chosen (online when the balance falls short, or at a discount). */
    static int payViewType(StandInBackend b, User u, String[] t) {
        return u.bal(REAL).compareTo(new BigDecimal(t[2])) >= 0 && discount(b, t).signum() == 0 ? 0 : 1;
    }

    /** What a card of the type costs now: its price less its discount. */
    static BigDecimal price(StandInBackend b, String[] t) {
        return new BigDecimal(t[2]).subtract(discount(b, t));
    }

    static BigDecimal discount(StandInBackend b, String[] t) {
        return b.cardDiscounts.getOrDefault(t[0], BigDecimal.ZERO);
    }

    static boolean running(StandInBackend b, User u) {
        return cards(b, u, null).stream().anyMatch(c -> c.active(b.now()));
    }

    /**
     * Claims a card's day into the e-wallet: the id names a card (its day today) or a day as the plans
     * list it ("card-day"), raw or Base64 (URL safe) as the mall sends it. Null when it names no card of the user.
     */
    static Object claim(StandInBackend b, User u, String id) {
        String raw = id;
        try {
            raw = id.matches("\\d+(-\\d+)?") ? id : new String(java.util.Base64.getUrlDecoder().decode(id), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IllegalArgumentException notBase64) {
            return null;
        }
        String[] part = raw.split("-");
        for (Card c : cards(b, u, null)) {
            if (c.id.equals(part[0])) {
                int d = part.length > 1 ? Integer.parseInt(part[1]) : c.today(b.now());
                if (d != c.today(b.now()) || !canUse(c, b.now())) {
                    throw new ApiError(BAD_PARAM, "This card day can't be claimed now");
                }
                c.orders[d] = "claimed";
                c.profits[d] = c.daily();
                u.add(EWALLET, c.daily());
                return map("claimAmount", money(c.daily()), "receiveListModels",
                        java.util.Collections.singletonList(map("activityName", c.type[1], "claimAmount", money(c.daily()))));
            }
        }
        return null;
    }

    static BigDecimal eq(String[] t) {
        return new BigDecimal(t[4]).multiply(new BigDecimal(t[3]));
    }

    static String[] type(String id) {
        for (String[] t : TYPES) {
            if (t[0].equals(id)) {
                return t;
            }
        }
        throw new ApiError(NOT_FOUND, "No such card type");
    }

    static List<Card> cards(StandInBackend b, User u, String type) {
        List<Card> list = new ArrayList<>();
        for (int i = b.cards.size() - 1; i >= 0; i--) {
            Card c = b.cards.get(i);
            if (c.user == u && (type == null || c.type[0].equals(type))) {
                list.add(c);
            }
        }
        return list;
    }

    static boolean canUse(Card c, long now) {
        return c.active(now) && c.orders[c.today(now)] == null;
    }

    static List<Card> usable(StandInBackend b, User u) {
        List<Card> list = new ArrayList<>();
        for (Card c : cards(b, u, null)) {
            if (canUse(c, b.now())) {
                list.add(c);
            }
        }
        return list;
    }

    static BigDecimal unreturned(StandInBackend b, User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Card c : cards(b, u, null)) {
            if (c.active(b.now())) {
                sum = sum.add(c.daily().multiply(new BigDecimal(c.orders.length - c.today(b.now()))));
            }
        }
        return sum;
    }

    static Card card(StandInBackend b, User u, String id) {
        for (Card c : cards(b, u, null)) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        throw new ApiError(NOT_FOUND, "No such card");
    }

    /** Today's trade of a card: the order's amount must be the card's daily amount. */
    static void use(StandInBackend b, User u, String id, BigDecimal amount, String orderId) {
        Card c = card(b, u, id);
        if (!canUse(c, b.now())) {
            throw new ApiError(BAD_PARAM, "This card has no trade left today");
        }
        if (amount.compareTo(c.daily()) != 0) {
            throw new ApiError(BAD_PARAM, "A trade with this card is " + money(c.daily()));
        }
        c.orders[c.today(b.now())] = orderId;
    }

    /** A card trade closed: its profit becomes a claimable e-wallet credit. */
    static void settle(StandInBackend b, TradeApi.Order o) {
        for (Card c : b.cards) {
            for (int d = 0; d < c.orders.length; d++) {
                if (o.id.equals(c.orders[d])) {
                    c.profits[d] = o.profit.max(BigDecimal.ZERO);
                    if (o.profit.signum() > 0) {
                        FundsApi.Rec credit = FundsApi.add(b, o.user, "credit", o.profit);
                        credit.extra.put("title", c.type[1] + " trade profit");
                    }
                }
            }
        }
    }
}
