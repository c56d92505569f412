// Stand-in for the app's own server: deposits (recorded as pending; the payment service is
// outside), demo top-ups, withdrawals with their bank cards, e-wallet claims and activity cards
// (/app/recharge, /app/cashOut, /user/ewallet, /user/card).
package com.brilaria.backend;

import com.brilaria.backend.StandInBackend.ApiError;
import com.brilaria.backend.StandInBackend.Req;
import com.brilaria.backend.StandInBackend.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.brilaria.backend.StandInBackend.*;

final class FundsApi {
    private FundsApi() {
    }

    static final BigDecimal MIN_DEPOSIT = new BigDecimal("10");
    static final BigDecimal MAX_DEPOSIT = new BigDecimal("10000");
    static final BigDecimal MIN_WITHDRAW = new BigDecimal("10");
    /** Paid deposits up to this need no documents. */
    static final BigDecimal KYC_FREE = new BigDecimal("1000");
    static final String NEED_PROFILE = "72000";
    /** A withdrawal above this is split into several orders. */
    static final BigDecimal SPLIT_MAX = new BigDecimal("5000");
    static final int DAY_WITHDRAWALS = 3;
    /** A withdrawal is handled within a day. */
    static final long DAY_MILLIS = 24 * 3600_000L;
    static final String[] DEPOSIT_AMOUNTS = {"10", "50", "100", "500", "1000"};
    static final String[] DEMO_AMOUNTS = {"1000", "5000", "10000"};
    /** Pay channels: methodId, name. */
    static final String[][] CHANNELS = {{"1", "Card"}, {"2", "Bank transfer"}, {"3", "UPI"}};
    /** The withdraw screen of a country (calling code, type); others get the dynamic form (type 0 with their country id). */
    static final String[][] CASHOUT_TYPES = {{"91", "1"}, {"84", "2"}, {"886", "3"}, {"66", "4"}, {"63", "5"}, {"852", "12"}};

    /** A deposit, withdrawal, demo top-up, e-wallet credit or activity card: a record with a status. */
    static class Rec {
        final String id;
        final User user;
        final String kind;
        final BigDecimal amount;
        final long time;
        int status; // deposit 0 pending, 1 paid, 3 ended (paid again as a new order); withdrawal 0 pending, 3 cancelled; claim 0 unclaimed, 1 claimed
        final Map<String, String> extra = new LinkedHashMap<>();

        Rec(String id, User user, String kind, BigDecimal amount, long time) {
            this.id = id;
            this.user = user;
            this.kind = kind;
            this.amount = amount;
            this.time = time;
        }
    }

    static void register(StandInBackend b) {
        Map<String, StandInBackend.Route> r = b.routes;
        // deposits
        r.put("/app/recharge/amount/list/v3", q -> {
            User u = q.user();
            List<Object> amounts = new ArrayList<>();
            for (String a : DEPOSIT_AMOUNTS) {
                amounts.add(map("amount", a, "recommend", "100".equals(a)));
            }
            List<Object> channels = new ArrayList<>();
            for (String[] c : CHANNELS) {
                channels.add(map("payType", Integer.parseInt(c[0]), "payName", c[1], "rechargeMin", money(MIN_DEPOSIT),
                        "rechargeLimit", money(MAX_DEPOSIT), "isDefault", "1".equals(c[0]) ? 1 : 0, "sort", Integer.parseInt(c[0])));
            }
            // each card type the user has none running of: a card guide (type 1) for deposits up to its price, above the
            // cheaper one's (the deposit buys the card once paid); the screen's banner totals amount and giveAmount, the card's
            // dialog eqPrice and giveAmount: the card's worth is its price and what it adds to it
            List<Object> guides = new ArrayList<>();
            String from = "0";
            for (String[] t : CardsApi.TYPES) {
                if (CardsApi.cards(b, u, t[0]).stream().noneMatch(c -> c.active(b.now()))) {
                    guides.add(map("type", 1, "cardType", Integer.parseInt(t[0]), "startAmount", from, "amount", t[2],
                            "eqPrice", money(new BigDecimal(t[2])), "giveAmount", money(CardsApi.eq(t).subtract(new BigDecimal(t[2]))), "packageId", CardsApi.PACKAGE + t[0],
                            "rechargeKey", "deposit_" + t[1].toLowerCase().replace(' ', '_'), "startDate", String.valueOf(b.now()), "endDate", String.valueOf(b.now() + Integer.parseInt(t[3]) * CardsApi.DAY)));
                }
                from = t[2];
            }
            // while the first-deposit gift runs: its banner (a type 2 guide) and the text that holds back a leaving user
            long left = ActivityApi.giftLeft(b, u);
            BigDecimal reward = ActivityApi.GIFT_MIN.multiply(ActivityApi.GIFT_PERCENT).movePointLeft(2);
            if (left > 0) {
                guides.add(map("type", 2, "startAmount", "0", "amount", money(ActivityApi.GIFT_MIN),
                        "eqPrice", money(reward), "giveAmount", money(reward), "expirationTime", left, "packageId", ActivityApi.GIFT_PACKAGE,
                        "rechargeKey", "deposit_gift"));
            }
            return map("balance", money(u.bal(REAL)), "singleMaxValue", money(MAX_DEPOSIT), "rechargeNum", String.valueOf(recs(b, u, "deposit").size()),
                    "rechargeGuideModelList", guides, "retainDialogStr", left <= 0 ? null
                            : "Deposit " + money(ActivityApi.GIFT_MIN) + " or more before the offer ends and get " + ActivityApi.GIFT_PERCENT + "% in your e-wallet.",
                    "currencys", Collections.singletonList(map("currency", u.currency, "currencyName", u.currency, "symbol", AccountApi.symbol(u.currency),
                            "minAmount", money(MIN_DEPOSIT), "maxAmount", money(MAX_DEPOSIT), "defaultAmount", "100", "rate", "1", "isDefault", 1,
                            "rechargeAmount", amounts, "list", channels)));
        });
        r.put("/app/recharge/save/info", q -> {
            User u = q.user();
            Map<String, String> info = new LinkedHashMap<>();
            for (String k : new String[]{"email", "firstName", "lastName"}) {
                info.put(k, q.need(k));
            }
            info.put("middleName", q.str("middleName"));
            u.payerInfo = info;
            return map();
        });
        r.put("/app/recharge/pay/h5/v2", q -> {
            User u = q.user();
            if (u.username == null) {
                throw new ApiError(NO_MOBILE, "Bind a mobile number first");
            }
            if (u.password == null) {
                throw new ApiError(NO_PASSWORD, "Set a password first");
            }
            if (u.payerInfo == null) {
                throw new ApiError(NO_PAYER_INFO, "Fill in the payer information first");
            }
            BigDecimal amount = q.dec("amount");
            if (amount.compareTo(MIN_DEPOSIT) < 0 || amount.compareTo(MAX_DEPOSIT) > 0) {
                throw new ApiError(DEPOSIT_LIMIT, "A deposit is between " + money(MIN_DEPOSIT) + " and " + money(MAX_DEPOSIT));
            }
            ApiError refused = kycRefusal(b, u, amount);
            if (refused != null) {
                throw refused;
            }
            String method = q.need("methodId");
            // paying a waiting deposit again (its record's pay-method dialog names it parentId) ends it: only the new one waits
            Rec parent = deposit(b, q.str("parentId"));
            if (parent != null && parent.user == u && "1".equals(depositStatus(b, parent))) {
                parent.status = 3;
            }
            Rec d = add(b, u, "deposit", amount);
            d.extra.put("methodId", method);
            // a deposit of the gift's source (the gift dialog's deposit page) is one of its package, one of a card's
            // pay-method dialog (its source deposit_weekly_card1 or deposit_monthly_card1) buys its card
            String source = q.str("rechargeSource");
            String card = "deposit_weekly_card1".equals(source) ? "1" : "deposit_monthly_card1".equals(source) ? "2" : null;
            d.extra.put("packageId", "deposit_gift".equals(source) ? ActivityApi.GIFT_PACKAGE : card != null ? CardsApi.PACKAGE + card : q.str("packageId"));
            d.extra.put("currency", q.str("currency").isEmpty() ? u.currency : q.str("currency"));
            String url = b.baseUrl() + "pay/" + d.id;
            return map("url", url, "callback", url + "/return", "amount", money(amount), "code", d.id, "limitAmount", false,
                    "tipModel", map("tipShow", 0));
        });
        r.put("/app/recharge/record/v2", q -> {
            User u = q.user();
            List<Object> list = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO, other = BigDecimal.ZERO;
            for (Rec d : recs(b, u, "deposit")) {
                if (!q.str("status").isEmpty() && !q.str("status").equals(depositStatus(b, d))) {
                    continue;
                }
                list.add(depositMap(b, d));
                total = total.add(d.status == 1 ? d.amount : BigDecimal.ZERO);
                // other: the gifts the paid deposits brought (the first-deposit package's e-wallet credit)
                other = other.add(d.extra.containsKey("reward") ? new BigDecimal(d.extra.get("reward")) : BigDecimal.ZERO);
            }
            return map("amount", money(total), "otherAmount", money(other), "count", list.size(), "symbol", AccountApi.symbol(u.currency), "rechargeModels", page(list, q));
        });
        // the latest deposit: 1 while it waits for payment, then once how it ended (2 paid, 3 expired); else nothing
        r.put("/app/recharge/remind/tip", q -> {
            User u = q.user();
            List<Rec> deposits = recs(b, u, "deposit");
            Rec d = deposits.isEmpty() ? null : deposits.get(0);
            if (d == null || d.extra.containsKey("told")) {
                return null;
            }
            String status = depositStatus(b, d);
            if (!"1".equals(status)) {
                d.extra.put("told", status);
            }
            return map("rechargeId", d.id, "amount", money(d.amount), "status", Integer.parseInt(status), "symbol", AccountApi.symbol(u.currency),
                    "methodId", Integer.parseInt(d.extra.get("methodId")), "methodName", channelName(d.extra.get("methodId")), "emailStatus", u.email == null ? 0 : 1);
        });
        r.put("/app/recharge/demo/amount/list", q -> {
            User u = q.user();
            List<Object> amounts = new ArrayList<>();
            for (String a : DEMO_AMOUNTS) {
                amounts.add(map("amount", a, "recommend", "10000".equals(a)));
            }
            return map("balance", money(u.bal(DEMO)), "currency", u.currency, "symbol", AccountApi.symbol(u.currency),
                    "minAmount", DEMO_AMOUNTS[0], "maxAmount", DEMO_AMOUNTS[DEMO_AMOUNTS.length - 1], "rechargeAmount", amounts);
        });
        r.put("/app/recharge/demo/amount/add", q -> {
            User u = q.user();
            String a = q.need("amount");
            if (!Arrays.asList(DEMO_AMOUNTS).contains(new BigDecimal(a).stripTrailingZeros().toPlainString())) {
                throw new ApiError(BAD_PARAM, "Pick one of the offered amounts");
            }
            u.add(DEMO, new BigDecimal(a));
            add(b, u, "demo", new BigDecimal(a)).status = 1;
            return map();
        });
        r.put("/app/recharge/demo/record/list", q -> {
            User u = q.user();
            List<Object> list = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            for (Rec d : recs(b, u, "demo")) {
                list.add(map("amount", money(d.amount), "createTime", d.time, "id", d.id));
                total = total.add(d.amount);
            }
            return map("amount", money(total), "count", list.size(), "symbol", AccountApi.symbol(u.currency), "demoRecordModels", page(list, q));
        });

        // withdrawals
        r.put("/app/cashOut/types", q -> {
            User u = q.user();
            List<Object> list = new ArrayList<>();
            // a user who paid by card (pay channel 1, open to every country) withdraws back to it, the rest by wire, in
            // place of the country's method: the app pages two methods
            boolean card = recs(b, u, "bank").stream().anyMatch(c -> "credit".equals(c.extra.get("kind")));
            for (String[] t : CASHOUT_TYPES) {
                if (!card && t[0].equals(u.telCode)) {
                    list.add(map("type", Integer.parseInt(t[1]), "countryId", 0, "name", "Bank account"));
                }
            }
            if (!card && list.isEmpty()) {
                for (String[] c : AccountApi.COUNTRIES) {
                    if (c[3].equals(u.telCode)) {
                        list.add(map("type", 0, "countryId", Integer.parseInt(c[0]), "name", "Bank account"));
                    }
                }
            }
            if (card) {
                list.add(map("type", 6, "countryId", 0, "name", "Credit card"));
            }
            list.add(map("type", 7, "countryId", 0, "name", "Wire transfer"));
            return list;
        });
        r.put("/app/cashOut/india/user/banks/v2", q -> banks(b, q.user(), "india"));
        r.put("/app/cashOut/wireTransfer/cardList", q -> banks(b, q.user(), "wire"));
        // a bank account (type 1) or a UPI address (type 3)
        r.put("/app/cashOut/india/bank/insert", q -> "3".equals(q.str("type")) ? addCard(b, q, "india", "vpa", "name")
                : addCard(b, q, "india", "bankAccount", "ifsc", "name"));
        r.put("/app/cashOut/wireTransfer/bankcard/insert", q -> {
            if (q.str("bankCard").isEmpty()) {
                throw new ApiError(BAD_PARAM, "Please fill in the IBAN or account number");
            }
            return addCard(b, q, "wire", "bankName", "realName");
        });
        r.put("/app/cashOut/india/bank/delete", q -> deleteCard(b, q));
        r.put("/app/whwp/exchange/cashOut/indonesia/user/banks", q -> banks(b, q.user(), "indonesia"));
        // back to the card a deposit was paid with: up to what the card paid in, less what went back to it
        r.put("/app/cashOut/creditCardList", q -> {
            User u = q.user();
            List<Object> cards = new ArrayList<>();
            for (Rec c : recs(b, u, "bank")) {
                if ("credit".equals(c.extra.get("kind"))) {
                    cards.add(map("cardId", Long.parseLong(c.id), "cardName", c.extra.get("bankName"), "bankCard", c.extra.get("bankCard"),
                            "methodId", "1", "auditStatus", 2, "realName", u.nickName, "balance", money(creditLeft(b, u, c))));
                }
            }
            return map("payType", 6, "cashMinAmount", money(MIN_WITHDRAW), "cashMaxAmount", money(u.bal(REAL)), "fee", 0.0, "feeType", 1,
                    "cashFeeText", "0%", "cashRate", "1", "arrivalTime", "Within 24 hours", "cashoutExplain", "Back to the card you paid with",
                    "bankInfo", cards);
        });
        r.put("/app/cashOut/credit/insert", q -> {
            User u = q.user();
            BigDecimal left = BigDecimal.ZERO;
            for (String id : q.need("cardIds").split(",")) {
                Rec c = card(b, u, id.trim());
                left = left.add("credit".equals(c.extra.get("kind")) ? creditLeft(b, u, c) : BigDecimal.ZERO);
            }
            if (q.dec("amount").compareTo(left) > 0) {
                throw new ApiError(WITHDRAW_LIMIT, "At most " + money(left) + " can go back to these cards");
            }
            return withdrawSplit(b, q);
        });
        // the same rules for every country screen: its cards, a new card with its required fields, delete, withdraw
        for (String[] c : new String[][]{{"hongkong", "bankAccount,bankCode,bankName,firstName,lastName"},
                {"philippines", "bankAccountNumber,firstName,lastName,idType,identificationid"}, {"taiwan", "bankAccount,bankCode,bankName,name"},
                {"thailand", "bankAccount,bankCode,bankName,name"}, {"vietnam", "bankAccount,bankId,bankName,name"}}) {
            String base = "/app/cashOut/" + c[0];
            r.put(base + "/user/banks", q -> banks(b, q.user(), c[0]));
            r.put(base + "/bank/insert", q -> addCard(b, q, c[0], c[1].split(",")));
            r.put(base + "/bank/delete", q -> deleteCard(b, q));
            r.put(base + "/transfer/insert", q -> withdraw(b, q, false));
        }
        r.put("/app/cashOut/local/currency/bank/delete", q -> {
            deleteCard(b, q);
            return "deleted";
        });
        r.put("/app/cashOut/philippines/bank/upload", q -> {
            User u = q.user();
            String file = q.p.get("file");
            if (file == null || file.isEmpty()) {
                throw new ApiError(BAD_PARAM, "missing file");
            }
            String url = b.store("id-" + u.uuid + "-" + b.quotes.nextId(), file.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
            return new StandInBackend.Raw(map("success", true, "errorCode", "0", "errorInfo", "", "data", url));
        });
        // the dynamic form of other countries (USD or local currency): fields, a card from them, its cards, split, withdraw
        for (String base : new String[]{"/app/cashOut/dynamic", "/app/cashOut/local/currency/dynamic"}) {
            r.put(base + "/bank/fileds/select", q -> {
                q.user();
                q.need("countryId");
                return Arrays.asList(map("title", "Account name", "hint", "Name on the account", "type", 1, "itemType", 1, "state", 1),
                        map("title", "Account number", "hint", "Account number", "type", 1, "itemType", 1, "state", 1),
                        map("title", "Bank name", "hint", "Bank name", "type", 1, "itemType", 1, "state", 1));
            });
            r.put(base + "/bank/insert", q -> {
                User u = q.user();
                Rec c = add(b, u, "bank", BigDecimal.ZERO);
                c.extra.put("kind", "dynamic-" + q.need("countryId"));
                for (Object o : GSON.fromJson(q.need("bankFileds"), List.class)) {
                    Map<?, ?> f = (Map<?, ?>) o;
                    Object v = f.get("value");
                    if (v == null || v.toString().trim().isEmpty()) {
                        b.records.remove(c);
                        throw new ApiError(BAD_PARAM, f.get("title") + " is required");
                    }
                    c.extra.put("Account number".equals(f.get("title")) ? "bankAccount" : "Bank name".equals(f.get("title")) ? "bankName" : "name", v.toString());
                }
                return c.id;
            });
            r.put(base + "/user/banks", q -> {
                User u = q.user();
                List<Object> list = new ArrayList<>();
                for (Rec c : recs(b, u, "bank")) {
                    if (("dynamic-" + q.need("countryId")).equals(c.extra.get("kind"))) {
                        list.add(map("id", Long.parseLong(c.id), "bankAccount", c.extra.get("bankAccount"), "bankName", c.extra.get("bankName")));
                    }
                }
                return map("bankInfos", map("bankList", list, "bankTypes", Collections.singletonList(map("type", 1, "typeName", "Bank account"))), "isNeedSplit", 1, "singleMaxValue", money(SPLIT_MAX),
                        "cashMinAmount", money(MIN_WITHDRAW), "cashMaxAmount", money(u.bal(REAL)), "fee", 0.0, "feeType", 1, "cashMinFee", "0%",
                        "cashRate", "1", "name", u.nickName, "email", u.email, "phone", u.username);
            });
            r.put(base + "/split/list", q -> split(b, q));
            r.put(base + "/transfer/insert", q -> withdrawSplit(b, q));
        }
        r.put("/app/cashOut/split/list", q -> split(b, q));
        r.put("/app/cashOut/detail", q -> {
            User u = q.user();
            for (Rec w : recs(b, u, "withdraw")) {
                if (w.id.equals(q.str("id")) || w.id.equals(q.str("cashOutId")) || w.id.equals(q.str("orderId"))) {
                    return map("id", Integer.parseInt(w.id), "orderNum", w.id, "amount", money(w.amount), "charge", "0.00", "status", w.status,
                            "withdrawTime", w.time, "planHandleTime", w.time + DAY_MILLIS, "payTypeStr", w.extra.get("payType"),
                            "cardNo", w.extra.get("account"), "name", u.nickName);
                }
            }
            throw new ApiError(NOT_FOUND, "No such withdrawal");
        });
        StandInBackend.Route withdraw = q -> withdraw(b, q, q.path.contains("check"));
        r.put("/app/cashOut/india/check/condition", withdraw);
        r.put("/app/cashOut/india/transfer/insert", withdraw);
        r.put("/app/cashOut/wireTransfer/insert", q -> withdrawSplit(b, q));
        r.put("/app/cashOut/india/list/v2", q -> {
            User u = q.user();
            List<Object> list = new ArrayList<>();
            BigDecimal frozen = BigDecimal.ZERO, withdrawn = BigDecimal.ZERO;
            for (Rec w : filter(recs(b, u, "withdraw"), q)) {
                list.add(withdrawMap(w));
                frozen = frozen.add(w.status == 0 ? w.amount : BigDecimal.ZERO);
                withdrawn = withdrawn.add(w.status == 3 ? BigDecimal.ZERO : w.amount);
            }
            // availableAmount: what the withdrawals not cancelled took out (the History tab's "Withdrawn"); frozenAmount: those pending
            return map("availableAmount", money(withdrawn), "frozenAmount", money(frozen), "currency", u.currency, "records", page(list, q));
        });
        // one order (cashOutId) or the orders of a split withdrawal (splitOrders: [{orderId, payType}])
        StandInBackend.Route cancel = q -> {
            User u = q.user();
            List<String> ids = new ArrayList<>();
            if (q.p.containsKey("splitOrders")) {
                for (Object o : GSON.fromJson(q.need("splitOrders"), List.class)) {
                    Object id = ((Map<?, ?>) o).get("orderId");
                    ids.add(id instanceof Number ? String.valueOf(((Number) id).longValue()) : String.valueOf(id));
                }
            } else {
                ids.add(q.need("cashOutId"));
            }
            List<Rec> found = new ArrayList<>();
            for (Rec x : recs(b, u, "withdraw")) {
                if (ids.contains(x.id) && x.status == 0) {
                    found.add(x);
                }
            }
            if (found.size() != ids.size()) {
                throw new ApiError(NOT_FOUND, "This withdrawal cannot be cancelled");
            }
            for (Rec w : found) {
                w.status = 3;
                u.add(REAL, w.amount);
            }
            return String.valueOf(b.now()); // when: the withdraw result screen shows it
        };
        r.put("/app/cashOut/cancel", cancel);
        r.put("/app/cashOut/india/transfer/cancel", cancel);

        // e-wallet credits (given by paid deposits) and their claims
        r.put("/user/ewallet/record/list", q -> {
            User u = q.user();
            List<Object> list = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            // status 0: the credits claimed into the e-wallet; 4 (used or expired): none, nothing here uses one up
            for (Rec c : recs(b, u, "credit")) {
                if (c.status == 1 && q.num("status", 0) == 0) {
                    list.add(map("amount", money(c.amount), "createDate", String.valueOf(c.time), "type", 1, "typeDesc", c.extra.get("title")));
                    total = total.add(c.amount);
                }
            }
            return map("amount", money(total), "amountNum", list.size(), "symbol", AccountApi.symbol(u.currency), "ewalletRecordModels", page(list, q));
        });
        // one credit, or a card's day (CardsApi.claim)
        r.put("/user/ewallet/receive", q -> {
            Object day = CardsApi.claim(b, q.user(), q.need("id"));
            return day != null ? day : claim(b, q.user(), q.need("id"));
        });
        r.put("/user/ewallet/receive/all", q -> claim(b, q.user(), null));
    }

    static Rec add(StandInBackend b, User u, String kind, BigDecimal amount) {
        Rec r = new Rec(b.quotes.nextId(), u, kind, amount, b.now());
        b.records.add(r);
        return r;
    }

    static List<Rec> recs(StandInBackend b, User u, String kind) {
        List<Rec> list = new ArrayList<>();
        for (int i = b.records.size() - 1; i >= 0; i--) {
            Rec r = b.records.get(i);
            if (r.user == u && r.kind.equals(kind)) {
                list.add(r);
            }
        }
        return list;
    }

    /** Only the records of the "status" asked for, when one is asked for. */
    static List<Rec> filter(List<Rec> list, Req q) {
        if (!q.str("status").isEmpty()) {
            int s = q.num("status", -1);
            list.removeIf(r -> r.status != s);
        }
        return list;
    }

    static String channelName(String methodId) {
        for (String[] c : CHANNELS) {
            if (c[0].equals(methodId)) {
                return c[1];
            }
        }
        return "";
    }

    /** A deposit as the app's records read it: status "1" waiting for payment, "2" paid, "3" expired or replaced unpaid. */
    static Map<String, Object> depositMap(StandInBackend b, Rec d) {
        String status = depositStatus(b, d);
        String text = "2".equals(status) ? "Paid" : d.status == 3 ? "Replaced by a new order" : "3".equals(status) ? "Expired" : "Waiting for payment";
        boolean gift = "1".equals(status) && ActivityApi.GIFT_PACKAGE.equals(d.extra.get("packageId")) && !hasPaidDeposit(b, d.user)
                && d.amount.compareTo(ActivityApi.GIFT_MIN) >= 0;
        String bonus = gift ? money(d.amount.multiply(ActivityApi.GIFT_PERCENT).movePointLeft(2)) : null;
        return map("id", d.id, "orderNo", d.id, "amount", money(d.amount), "paidAmount", d.status == 1 ? money(d.amount) : "0.00",
                "totalAmount", money(d.amount), "coinAmount", money(d.amount), "exchangeRate", "1", "currencySymbol", AccountApi.symbol(d.user.currency),
                "createTime", d.time, "status", status, "statusDesc", text, "statusText", text, "reward", d.extra.get("reward"),
                "giftAmount", d.extra.get("reward"), "payCountdown", "1".equals(status) ? String.valueOf(d.time + PAY_WINDOW - b.now()) : null,
                "discountText", gift ? "Pay now and get <b>" + bonus + "</b> in your e-wallet" : null,
                // paying it again (Me tab) deposits the same amount by the same channel, in the same package
                "depositAmount", money(d.amount), "bonusAmount", bonus, "activityName", d.extra.get("packageId"), "payChannel", d.extra.get("methodId"),
                "description", "Deposit by " + channelName(d.extra.get("methodId")), "remark", d.extra.get("reward") == null ? "" : "Gift " + d.extra.get("reward"));
    }

    /** How long a deposit waits for its payment. */
    static final long PAY_WINDOW = 30 * 60_000L;

    static String depositStatus(StandInBackend b, Rec d) {
        return d.status == 1 ? "2" : d.status == 3 || b.now() - d.time >= PAY_WINDOW ? "3" : "1";
    }

    static Map<String, Object> withdrawMap(Rec w) {
        return map("id", w.id, "orderId", w.id, "orderNo", w.id, "amount", money(w.amount), "actualAmount", money(w.amount),
                "applyTime", w.time, "createTime", w.time, "currency", w.user.currency, "currencySymbol", AccountApi.symbol(w.user.currency), "status", w.status,
                "statusDesc", w.status == 3 ? "Cancelled" : "Pending", "cancelStatus", w.status == 0 ? 1 : 0,
                "payType", w.extra.get("payType"), "arriveAccount", w.extra.get("account"), "remark", "");
    }

    static Rec deposit(StandInBackend b, String id) {
        for (Rec d : b.records) {
            if (d.kind.equals("deposit") && d.id.equals(id)) {
                return d;
            }
        }
        return null;
    }

    /** The payment service's answer for a deposit: the balance grows by its amount. */
    static boolean markPaid(StandInBackend b, String id) {
        for (Rec d : b.records) {
            if (d.kind.equals("deposit") && d.id.equals(id) && "1".equals(depositStatus(b, d))) {
                boolean first = !hasPaidDeposit(b, d.user);
                d.status = 1;
                d.user.add(REAL, d.amount);
                if (first) {
                    b.point(d.user, "first_deposit", money(d.amount));
                }
                if ("1".equals(d.extra.get("methodId"))) {
                    creditCard(b, d.user);
                }
                // a card guide's or pay-method dialog's deposit buys its card at its price now
                String pkg = d.extra.get("packageId");
                String[] t = pkg != null && pkg.startsWith(CardsApi.PACKAGE) ? CardsApi.type(pkg.substring(CardsApi.PACKAGE.length())) : null;
                if (t != null && d.amount.compareTo(CardsApi.price(b, t)) >= 0) {
                    TradeApi.debit(d.user, REAL, CardsApi.price(b, t));
                    CardsApi.Card card = new CardsApi.Card(b.quotes.nextId(), d.user, t, b.now());
                    card.paid = CardsApi.price(b, t);
                    b.cards.add(card);
                }
                if (first && ActivityApi.GIFT_PACKAGE.equals(d.extra.get("packageId")) && d.amount.compareTo(ActivityApi.GIFT_MIN) >= 0) {
                    Rec gift = add(b, d.user, "credit", d.amount.multiply(ActivityApi.GIFT_PERCENT).movePointLeft(2));
                    gift.extra.put("source", "gift");
                    gift.extra.put("title", "First deposit gift");
                    d.extra.put("reward", money(gift.amount));
                }
                return true;
            }
        }
        return false;
    }

    /** The card of the user's paid card deposits (pay channel 1), made with the first of them. */
    static void creditCard(StandInBackend b, User u) {
        for (Rec c : recs(b, u, "bank")) {
            if ("credit".equals(c.extra.get("kind"))) {
                return;
            }
        }
        Rec c = add(b, u, "bank", BigDecimal.ZERO);
        c.extra.put("kind", "credit");
        c.extra.put("bankName", channelName("1"));
        c.extra.put("bankCard", "**** " + c.id.substring(Math.max(0, c.id.length() - 4)));
    }

    /** What can still go back to a card: its paid deposits less the withdrawals to it that are not cancelled. */
    static BigDecimal creditLeft(StandInBackend b, User u, Rec card) {
        BigDecimal left = BigDecimal.ZERO;
        for (Rec d : recs(b, u, "deposit")) {
            left = left.add(d.status == 1 && "1".equals(d.extra.get("methodId")) ? d.amount : BigDecimal.ZERO);
        }
        for (Rec w : recs(b, u, "withdraw")) {
            left = left.subtract(w.status != 3 && card.extra.get("bankCard").equals(w.extra.get("account")) ? w.amount : BigDecimal.ZERO);
        }
        return left.max(BigDecimal.ZERO);
    }

    static boolean hasPaidDeposit(StandInBackend b, User u) {
        for (Rec d : recs(b, u, "deposit")) {
            if (d.status == 1) {
                return true;
            }
        }
        return false;
    }

    static int pending(StandInBackend b, User u) {
        int n = 0;
        for (Rec d : recs(b, u, "deposit")) {
            n += "1".equals(depositStatus(b, d)) ? 1 : 0;
        }
        return n;
    }

    /** Why a deposit of amount is refused: above KYC_FREE in all, the profile and both documents are needed, and verified. */
    static ApiError kycRefusal(StandInBackend b, User u, BigDecimal amount) {
        if (ActivityApi.paid(b, u).add(amount).compareTo(KYC_FREE) <= 0) {
            return null;
        }
        if (!u.profile.containsKey("basic.firstName")) {
            return new ApiError(NEED_PROFILE, "Tell us about you before depositing more");
        }
        int poi = AccountApi.docStatus(u, "1"), por = AccountApi.docStatus(u, "2");
        if (poi != 2) {
            return new ApiError(poi == 1 ? "72002" : "72001", poi == 1 ? "Your proof of identity is under review" : "Upload a proof of identity to deposit more");
        }
        if (por != 2) {
            return new ApiError(por == 1 ? "72004" : "72003", por == 1 ? "Your proof of residence is under review" : "Upload a proof of residence to deposit more");
        }
        return null;
    }

    static BigDecimal unclaimed(User u, StandInBackend b) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Rec c : recs(b, u, "credit")) {
            sum = sum.add(claimable(b, c) ? c.amount : BigDecimal.ZERO);
        }
        return sum;
    }

    /** An e-wallet credit can be claimed for this long. */
    static final long CLAIM_WINDOW = 7 * DAY_MILLIS;

    static boolean claimable(StandInBackend b, Rec c) {
        return c.status == 0 && b.now() - c.time < CLAIM_WINDOW;
    }

    /** The e-wallet's unclaimed notice (tipType 1): the amount and the time left to claim the first of it. */
    static Map<String, Object> ewalletTip(StandInBackend b, User u) {
        long left = Long.MAX_VALUE;
        for (Rec c : recs(b, u, "credit")) {
            left = claimable(b, c) ? Math.min(left, c.time + CLAIM_WINDOW - b.now()) : left;
        }
        return left == Long.MAX_VALUE ? null : map("tipType", 1, "amount", money(unclaimed(u, b)), "times", left);
    }

    static Object claim(StandInBackend b, User u, String id) {
        BigDecimal sum = BigDecimal.ZERO;
        List<Object> items = new ArrayList<>();
        for (Rec c : recs(b, u, "credit")) {
            if (claimable(b, c) && (id == null || c.id.equals(id))) {
                c.status = 1;
                u.add(EWALLET, c.amount);
                sum = sum.add(c.amount);
                items.add(map("id", c.id, "activityName", c.extra.get("title"), "claimAmount", money(c.amount)));
            }
        }
        if (items.isEmpty()) {
            throw new ApiError(NOT_FOUND, "Nothing to claim");
        }
        return map("claimAmount", money(sum), "receiveListModels", items);
    }

    static Object banks(StandInBackend b, User u, String kind) {
        List<Object> cards = new ArrayList<>();
        for (Rec c : recs(b, u, "bank")) {
            if (kind.equals(c.extra.get("kind"))) {
                Map<String, Object> m = new LinkedHashMap<>(c.extra);
                m.put("id", c.id);
                // the account as the lists read it, whichever field its form sent (India's: accountNumber and the method's name)
                m.putIfAbsent("bankAccount", c.extra.getOrDefault("bankCard", c.extra.get("bankAccountNumber")));
                m.put("accountNumber", c.extra.getOrDefault("bankAccount", c.extra.get("vpa")));
                m.putIfAbsent("bankName", "3".equals(c.extra.get("type")) ? "UPI" : "Bank account");
                cards.add(m);
            }
        }
        List<Object> bankList = new ArrayList<>();
        for (String[] k : BANKS) {
            if (k[0].equals(kind)) {
                bankList.add(map("bankId", k[1], "bankCode", k[2], "bankName", k[3]));
            }
        }
        return map("bankInfos", cards, "cashMinAmount", money(MIN_WITHDRAW), "cashMaxAmount", money(u.bal(REAL)), "fee", 0.0,
                "feeType", 1, "cashMinFee", "0%", "expComCharges", "0%", "cashRate", "1", "name", u.nickName, "phone", u.username, "email", u.email, "bankList", bankList,
                "firstName", u.profile.get("basic.firstName"), "middleName", u.profile.get("basic.middleName"),
                "lastName", u.profile.get("basic.lastName"), "address", u.profile.get("basic.address"),
                "types", "india".equals(kind) ? Arrays.asList(map("name", "Bank account", "type", 1), map("name", "UPI", "type", 3))
                        : "hongkong".equals(kind) ? Collections.singletonList(map("name", "Bank account", "type", 1)) : null,
                "idTypes", "philippines".equals(kind) ? Arrays.asList(map("identificationId", 1, "identificationType", "Passport"),
                        map("identificationId", 2, "identificationType", "Driver's license"), map("identificationId", 3, "identificationType", "UMID")) : null,
                "methodIds", "wire".equals(kind) ? "5" : null);
    }

    /** The banks a new card can be at, per country screen: kind, bankId, bankCode, bankName. */
    static final String[][] BANKS = {{"thailand", "1", "002", "Bangkok Bank"}, {"thailand", "2", "004", "Kasikornbank"},
            {"taiwan", "1", "004", "Bank of Taiwan"}, {"taiwan", "2", "822", "CTBC Bank"}, {"vietnam", "1", "VCB", "Vietcombank"},
            {"vietnam", "2", "TCB", "Techcombank"}, {"hongkong", "1", "004", "HSBC"}, {"hongkong", "2", "024", "Hang Seng Bank"}};

    static Object addCard(StandInBackend b, Req q, String kind, String... required) {
        User u = q.user();
        for (String k : required) {
            q.need(k);
        }
        Rec c = add(b, u, "bank", BigDecimal.ZERO);
        c.extra.put("kind", kind);
        for (Map.Entry<String, String> e : q.p.entrySet()) {
            if (!Arrays.asList("sign", "t", "uuid", "appVersion", "versionCode", "platform", "systemLanguage").contains(e.getKey())) {
                c.extra.put(e.getKey(), e.getValue());
            }
        }
        return new StandInBackend.Raw(map("success", true, "errorCode", "0", "errorInfo", "", "data", map("id", c.id)));
    }

    static Object deleteCard(StandInBackend b, Req q) {
        User u = q.user();
        checkPassword(u, q.need("password"));
        b.records.remove(card(b, u, q.need("cardId")));
        return map();
    }

    /** The orders a withdrawal becomes: at most SPLIT_MAX each, over the cards named, in turn. */
    static List<Map<String, Object>> splitOrders(StandInBackend b, User u, BigDecimal amount, String cardIds) {
        List<Rec> cards = new ArrayList<>();
        for (String id : cardIds.split(",")) {
            cards.add(card(b, u, id.trim()));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (BigDecimal left = amount; left.signum() > 0; left = left.subtract(SPLIT_MAX)) {
            Rec c = cards.get(list.size() % cards.size());
            list.add(map("cardId", Long.parseLong(c.id), "cardName", c.extra.getOrDefault("bankName", c.extra.get("kind")),
                    "cardNum", c.extra.getOrDefault("bankAccount", c.extra.getOrDefault("bankCard", c.extra.get("bankAccountNumber"))),
                    "cashoutAmount", money(left.min(SPLIT_MAX)), "cashoutType", 1));
        }
        return list;
    }

    static Object split(StandInBackend b, Req q) {
        User u = q.user();
        BigDecimal amount = q.dec("amount");
        String ids = q.p.containsKey("cardIds") ? q.need("cardIds") : q.need("cardId");
        return map("amount", money(amount), "fee", "0.00", "splitList", splitOrders(b, u, amount, ids));
    }

    /** A withdrawal recorded as its split orders. */
    static Object withdrawSplit(StandInBackend b, Req q) {
        User u = q.user();
        BigDecimal amount = q.dec("amount");
        String ids = q.p.containsKey("cardIds") ? q.need("cardIds") : q.need("cardId");
        withdraw(b, q, true);
        checkPassword(u, q.need("password"));
        List<Object> orders = new ArrayList<>();
        for (Map<String, Object> o : splitOrders(b, u, amount, ids)) {
            BigDecimal part = new BigDecimal((String) o.get("cashoutAmount"));
            u.add(REAL, part.negate());
            Rec w = add(b, u, "withdraw", part);
            w.extra.put("payType", q.str("payType"));
            w.extra.put("account", (String) o.get("cardNum"));
            o.put("orderId", Integer.parseInt(w.id));
            orders.add(o);
        }
        return map("amount", money(amount), "commission", "0.00", "netAmount", money(amount), "currency", u.currency, "orderList", orders);
    }

    /** The withdraw screen type (CASHOUT_TYPES) of a card's country screen. */
    static String payType(String kind) {
        String[] kinds = {"india", "vietnam", "taiwan", "thailand", "philippines", "hongkong"};
        int i = Arrays.asList(kinds).indexOf(kind);
        return i < 0 ? "0" : CASHOUT_TYPES[i][1];
    }

    static Rec card(StandInBackend b, User u, String id) {
        for (Rec c : recs(b, u, "bank")) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        throw new ApiError(NOT_FOUND, "No such bank account");
    }

    /** Checks (check=true, before the password is asked) or records a withdrawal: a deposit first, a known card, the password, the balance. */
    static Object withdraw(StandInBackend b, Req q, boolean check) {
        User u = q.user();
        if (!hasPaidDeposit(b, u)) {
            throw new ApiError(NO_DEPOSIT, "Make a deposit before your first withdrawal");
        }
        BigDecimal amount = q.dec("amount");
        String cardIds = q.p.containsKey("cardIds") ? q.need("cardIds") : q.need("cardId");
        Rec card = card(b, u, cardIds.split(",")[0]);
        if (!check) {
            checkPassword(u, q.need("password"));
        }
        if (amount.compareTo(MIN_WITHDRAW) < 0) {
            throw new ApiError(WITHDRAW_LIMIT, "The minimum withdrawal is " + money(MIN_WITHDRAW));
        }
        if (TradeApi.freeMargin(b, u, REAL).compareTo(amount) < 0) {
            throw new ApiError(INSUFFICIENT_BALANCE, "Insufficient balance");
        }
        int today = 0;
        for (Rec w : recs(b, u, "withdraw")) {
            today += w.time >= ActivityApi.dayStart(b) && w.status != 3 ? 1 : 0;
        }
        if (today >= DAY_WITHDRAWALS) {
            throw new ApiError(WITHDRAW_LIMIT, "At most " + DAY_WITHDRAWALS + " withdrawals a day");
        }
        if (check) {
            return map("amount", money(amount), "cardId", card.id);
        }
        u.add(REAL, amount.negate());
        Rec w = add(b, u, "withdraw", amount);
        w.extra.put("payType", q.str("payType").isEmpty() ? payType(card.extra.get("kind")) : q.str("payType"));
        w.extra.put("account", card.extra.getOrDefault("bankAccount", card.extra.getOrDefault("bankCard", card.extra.get("vpa"))));
        return map("id", w.id, "orderNum", w.id, "amount", money(amount), "fee", "0.00", "charge", "0.00", "status", 0,
                "withdrawTime", w.time, "planHandleTime", w.time + DAY_MILLIS, "payTypeStr", w.extra.get("payType"), "cardNo", w.extra.get("account"));
    }
}
