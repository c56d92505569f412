// Stand-in for the app's own server: startup config, dictionaries, sign-up/sign-in, user info,
// KYC documents and user settings (paths under /news/api, /user/info, /user/profile, /user/...).
package com.brilaria.backend;

import com.brilaria.backend.StandInBackend.ApiError;
import com.brilaria.backend.StandInBackend.Login;
import com.brilaria.backend.StandInBackend.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.brilaria.backend.StandInBackend.*;

final class AccountApi {
    private AccountApi() {
    }

    /** Countries the app can pick: name, calling code, currency. */
    static final String[][] COUNTRIES = {
            {"1", "India", "IN", "91", "INR", "₹"},
            {"2", "Vietnam", "VN", "84", "VND", "₫"},
            {"3", "Thailand", "TH", "66", "THB", "฿"},
            {"4", "Philippines", "PH", "63", "PHP", "₱"},
            {"5", "Taiwan", "TW", "886", "TWD", "NT$"},
            {"6", "Hong Kong", "HK", "852", "HKD", "HK$"},
            {"7", "United States", "US", "1", "USD", "$"},
    };
    /** Push switches: code, name, description (status 0 is on). */
    static final String[][] PUSH_SWITCHES = {{"TRANSACTION", "Trades", "Orders opened and closed, margin level alerts"},
            {"QUOTATION", "Quotes", "Price moves of your products"}, {"ACCOUNT", "Account", "Deposits, withdrawals and security"},
            {"ACTIVITY", "Events", "Promotions and rewards"}};
    static final String MARGIN_RATIOS = "50,80,100,120,150";

    static void register(StandInBackend b) {
        Map<String, StandInBackend.Route> r = b.routes;
        r.put("/news/api/startup/init/v3", q -> startupConfig(b));
        r.put("/news/api/startup/auto/update/version", q -> map("v", b.latestVersion, "isForcibly", 0, "message", ""));
        r.put("/news/api/dict/country", q -> countries(false));
        r.put("/news/api/dict/nationality", q -> countries(true));
        r.put("/news/api/startup/fbs/bp/list", q -> new ArrayList<>(q.user().points));
        r.put("/news/api/startup/fbs/bp/confirm", q -> {
            String id = q.need("orderId");
            if (!q.user().points.removeIf(p -> id.equals(p.get("id")))) {
                throw new ApiError(NOT_FOUND, "No such point");
            }
            return id;
        });

        // codes by SMS / e-mail (the message gateway is outside: a test reads lastCode)
        StandInBackend.Route sendSms = q -> {
            String tel = q.str("telCode"), name = q.need("username");
            boolean exists = find(b, tel, name) != null;
            if (q.path.endsWith("/sms") && q.path.contains("regist") && exists) {
                throw new ApiError(ACCOUNT_EXISTS, "This number is already registered");
            }
            if (q.path.contains("equipmen") && !exists) {
                throw new ApiError(NO_ACCOUNT, "No account with this number");
            }
            b.codes.put(tel + "|" + name, b.newCode());
            return map("msg", "The code was sent to +" + tel + " " + name);
        };
        r.put("/user/info/send/regist/sms", sendSms);
        r.put("/user/info/send/regist/sms/v3", sendSms);
        r.put("/user/info/send/new/equipmen/sms", sendSms);
        r.put("/user/info/check/regist/sms", q -> {
            checkCode(b, q.str("telCode") + "|" + q.need("username"), q.need("code"), false);
            return map();
        });
        r.put("/user/info/check/account/number/status", q -> find(b, q.str("telCode"), q.need("username")) != null ? 1 : 0);
        r.put("/user/info/register/v2", q -> {
            String tel = q.str("telCode"), name = q.need("username");
            if (find(b, tel, name) != null) {
                throw new ApiError(ACCOUNT_EXISTS, "This number is already registered");
            }
            checkCode(b, tel + "|" + name, q.need("code"), true);
            User u = newUser(b, tel, name);
            u.password = plain(q.need("password"));
            if (!q.str("currency").isEmpty()) {
                u.currency = q.str("currency");
            }
            u.devices.add(q.str("deviceInformation"));
            return login(b, u, false);
        });
        r.put("/user/info/login", q -> {
            User u = find(b, q.str("telCode"), q.need("username"));
            if (u == null) {
                throw new ApiError(NO_ACCOUNT, "No account with this number");
            }
            checkPassword(u, q.need("password"));
            if (!u.devices.contains(q.str("deviceInformation"))) {
                // a new device signs in only after the SMS check (check/equipment/login)
                Map<String, Object> info = userInfo(u);
                info.put("newEquipment", 1);
                return info;
            }
            return login(b, u, false);
        });
        r.put("/user/info/reLogin", q -> {
            User u = b.users.get(q.need("username"));
            if (u == null) {
                u = find(b, null, q.need("username"));
            }
            if (u == null) {
                throw new ApiError(NO_ACCOUNT, "No account with this name");
            }
            try {
                checkPassword(u, q.need("password"));
            } catch (ApiError e) {
                // the password page of a lapsed session reads a wrong password as 10103
                throw WRONG_PASSWORD.equals(e.code) ? new ApiError(RELOGIN_WRONG_PASSWORD, e.getMessage()) : e;
            }
            return login(b, u, false);
        });
        // an Apple sign-in page's code names the Apple user it was given to (Apple's side: a test's own call);
        // the first sign-in makes an account with no mobile and no password
        r.put("/user/info/login/apple", q -> {
            String appleId = b.codes.remove("apple|" + q.need("code"));
            if (appleId == null) {
                throw new ApiError(NOT_VERIFIABLE, "Sign-in with this service is not available");
            }
            User u = b.users.values().stream().filter(x -> appleId.equals(x.appleId)).findFirst().orElse(null);
            if (u == null) {
                u = newUser(b, null, null);
                u.appleId = appleId;
            }
            return login(b, u, false);
        });
        // Google and Facebook tokens can only be checked by those services, which are not here
        for (String via : new String[]{"google", "fb"}) {
            r.put("/user/info/login/" + via, q -> {
                throw new ApiError(NOT_VERIFIABLE, "Sign-in with this service is not available");
            });
        }
        r.put("/user/info/check/equipment/login", q -> {
            User u = find(b, q.str("telCode"), q.need("username"));
            String key = q.str("telCode") + "|" + q.need("username");
            if (u == null || !"verified".equals(b.codes.get(key))) {
                throw new ApiError(WRONG_CODE, "Verify the code first");
            }
            b.codes.remove(key);
            u.devices.add(q.str("deviceInformation"));
            return new Login(login(b, u, false).session, "ok");
        });
        r.put("/user/info/send/updatePwd/code", q -> {
            User u = find(b, q.str("telCode"), q.need("username"));
            if (u == null) {
                throw new ApiError(NO_ACCOUNT, "No account with this number");
            }
            b.codes.put(u.telCode + "|" + u.username, b.newCode());
            return userInfo(u);
        });
        r.put("/user/info/update/password", q -> {
            User u = find(b, q.str("telCode"), q.need("username"));
            if (u == null) {
                throw new ApiError(NO_ACCOUNT, "No account with this number");
            }
            checkCode(b, u.telCode + "|" + u.username, q.need("code"), true);
            u.password = plain(q.need("password"));
            return userInfo(u);
        });
        r.put("/user/info/setting/pwd/v2", q -> {
            User u = q.user();
            u.password = plain(q.need("password"));
            return map("allTestType", "0", "currency", u.currency, "status", 1, "symbol", symbol(u.currency), "viplevel", 0);
        });
        r.put("/user/info/send/setPwd/email", q -> {
            User u = q.user();
            if (u.email == null) {
                throw new ApiError(BAD_PARAM, "No e-mail address on this account");
            }
            b.codes.put(u.email, b.newCode());
            return map("msg", "A link was sent to " + u.email);
        });
        r.put("/user/info/binding/mobile/v2", q -> {
            User u = q.user();
            String tel = q.str("telCode"), num = q.need("mobileNum");
            if (find(b, tel, num) != null) {
                throw new ApiError(ACCOUNT_EXISTS, "This number is already registered");
            }
            checkCode(b, tel + "|" + num, q.need("code"), true);
            u.telCode = tel;
            u.username = num;
            return map();
        });
        r.put("/user/info/insert/email/sendcode", q -> {
            q.user();
            b.codes.put(q.need("email"), b.newCode());
            return "sent";
        });
        r.put("/user/info/insert/email", q -> {
            User u = q.user();
            checkCode(b, q.need("email"), q.need("code"), true);
            u.email = q.need("email");
            u.emailActive = 1;
            return map();
        });
        r.put("/user/profile/update/email", q -> {
            User u = q.user();
            u.email = q.need("email");
            u.emailActive = 0;
            return map();
        });
        r.put("/user/info/update/nickName", q -> {
            User u = q.user();
            u.nickName = q.need("nickName");
            return u.nickName;
        });
        r.put("/user/info/update/language", q -> {
            User u = q.user();
            u.language = q.need("setLanguage");
            return map("language", u.language);
        });
        r.put("/user/info/update/avatar", q -> {
            User u = q.user();
            String file = q.p.get("file");
            if (file == null) {
                throw new ApiError(BAD_PARAM, "missing file");
            }
            u.avatar = b.store("avatar-" + u.uuid + "-" + b.quotes.nextId(), file.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
            return u.avatar;
        });
        r.put("/user/info/detail", q -> userInfo(q.user()));
        r.put("/user/info/select/basicinfo", q -> basicInfo(q.user()));
        r.put("/user/info/account", q -> account(b, q.user(), q.accountType()));
        r.put("/user/info/free/margin/all", q -> {
            User u = q.user();
            return map("realFreeMargin", money(TradeApi.freeMargin(b, u, REAL)), "demoFreeMargin", money(TradeApi.freeMargin(b, u, DEMO)),
                    "ewalletFreeMargin", money(TradeApi.freeMargin(b, u, EWALLET)), "showEwallet", u.bal(EWALLET).signum() > 0);
        });
        r.put("/user/info/profileNoVerifyTip", q -> {
            User u = q.user();
            int source = q.num("source", 0);
            // a deposit (source 0) is held back by pay/h5's own rule: when even the smallest one would be refused
            ApiError refused = source == 0 ? FundsApi.kycRefusal(b, u, FundsApi.MIN_DEPOSIT)
                    : docStatus(u, "1") == 2 ? null : new ApiError(BAD_PARAM, "Verify your identity to continue");
            return map("tip", refused != null, "source", source, "tipType", refused == null ? "0" : "1",
                    "message", refused == null ? "" : refused.getMessage(), "button1", "Later", "button2", "Verify now");
        });

        // settings
        r.put("/user/push/switch/list", q -> {
            User u = q.user();
            List<Object> list = new ArrayList<>();
            for (String[] s : PUSH_SWITCHES) {
                list.add(map("code", s[0], "name", s[1], "desc", s[2], "status", (Integer) u.settings.getOrDefault("push." + s[0], 0)));
            }
            return map("marginRatio", (Integer) u.settings.getOrDefault("marginRatio", 100), "marginRatioArray", MARGIN_RATIOS, "switchList", list);
        });
        r.put("/user/push/switch/switching", q -> {
            User u = q.user();
            String code = q.need("code");
            if (Arrays.stream(PUSH_SWITCHES).noneMatch(s -> s[0].equals(code))) {
                throw new ApiError(BAD_PARAM, "unknown switch " + code);
            }
            u.settings.put("push." + code, q.num("status", 0) == 1 ? 1 : 0);
            return map();
        });
        r.put("/user/marginratio/logOff", q -> {
            int ratio = q.num("ratio", -1);
            if (!Arrays.asList(MARGIN_RATIOS.split(",")).contains(String.valueOf(ratio))) {
                throw new ApiError(BAD_PARAM, "ratio must be one of " + MARGIN_RATIOS);
            }
            q.user().settings.put("marginRatio", ratio);
            return map();
        });
        // closing the account: asked for once, it closes CLOSE_DAYS later; the check answers that request
        r.put("/user/info/close/account/check", q -> closeAccount(b, q.user(), false));
        r.put("/user/info/close/account/apply", q -> closeAccount(b, q.user(), true));
        r.put("/user/switch/order/confirm/select", q -> map("isOpen", (Integer) q.user().settings.getOrDefault("orderConfirm", 1)));
        r.put("/user/switch/order/confirm/update", q -> {
            User u = q.user();
            u.settings.put("orderConfirm", 1 - (Integer) u.settings.getOrDefault("orderConfirm", 1));
            return map();
        });

        // KYC documents: type 1 proof of identity, 2 proof of residence
        r.put("/user/profile/poipor/supportPics", q -> templates(q.need("type")));
        r.put("/user/profile/check/commit/num", q -> {
            Object n = q.user().profile.get("commits." + q.need("picType") + "." + ActivityApi.dayStart(b));
            return n != null && (Integer) n >= 3 ? 1 : 0;
        });
        r.put("/user/profile/upload", q -> {
            User u = q.user();
            byte[] data;
            try {
                data = java.util.Base64.getMimeDecoder().decode(q.need("baseStr").replaceFirst("^data:[^,]*,", ""));
            } catch (IllegalArgumentException e) {
                throw new ApiError(BAD_PARAM, "baseStr is not Base64");
            }
            String name = "kyc-" + u.uuid + "-" + b.quotes.nextId() + "." + q.str("sufix");
            return map("pic", b.store(name, data), "fileSdName", q.str("fileName"), "uploadFilePath", name);
        });
        r.put("/user/profile/poipor/update", q -> {
            User u = q.user();
            String type = q.need("cardType");
            String kind = Integer.parseInt(type) >= 20 ? "2" : "1";
            String today = "commits." + kind + "." + ActivityApi.dayStart(b);
            int commits = (Integer) u.profile.getOrDefault(today, 0);
            if (commits >= 3) {
                throw new ApiError(BAD_PARAM, "No more submissions today");
            }
            u.profile.put(today, commits + 1);
            u.profile.put("doc." + kind, map("cardType", type, "cardPic1", q.need("cardPic1"), "cardPic2", q.str("cardPic2"),
                    "picUploadTime", String.valueOf(b.now()), "status", 1, "statusText", "Pending review"));
            return "submitted";
        });
        r.put("/user/profile/poipor/select", q -> {
            User u = q.user();
            String type = q.need("type");
            @SuppressWarnings("unchecked")
            Map<String, Object> doc = (Map<String, Object>) u.profile.get("doc." + type);
            Map<String, Object> out = doc == null ? map("status", 0, "statusText", "Not submitted") : new LinkedHashMap<>(doc);
            out.put("supportPics", templates(type));
            return out;
        });
        r.put("/user/profile/select/basicprofile", q -> {
            User u = q.user();
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : u.profile.entrySet()) {
                if (e.getKey().startsWith("basic.")) {
                    m.put(e.getKey().substring(6), e.getValue());
                }
            }
            for (String[] c : COUNTRIES) {
                if (c[0].equals(m.get("nationalityId"))) {
                    m.put("nationalityName", c[1]);
                }
            }
            m.put("aboutYouStatus", m.isEmpty() ? "0" : "1");
            m.put("canModify", true);
            // the answers as the questions name them, in the questions' order
            List<String> answered = answers(u);
            List<Object> economics = new ArrayList<>();
            for (String[] que : QUESTIONS) {
                for (int i = 2; i < que.length; i += 2) {
                    if (answered.contains(que[i])) {
                        economics.add(map("queId", Integer.parseInt(que[0]), "queName", que[1], "queOptionId", Integer.parseInt(que[i]), "queOptionName", que[i + 1]));
                    }
                }
            }
            m.put("economicModelList", economics);
            return m;
        });
        r.put("/user/profile/select/economicque", q -> {
            List<String> answered = answers(q.user());
            List<Object> list = new ArrayList<>();
            for (String[] que : QUESTIONS) {
                List<Object> options = new ArrayList<>();
                for (int i = 2; i < que.length; i += 2) {
                    options.add(map("queOptionId", Integer.parseInt(que[i]), "queOptionName", que[i + 1], "optionSelected", answered.contains(que[i]) ? 1 : 0));
                }
                list.add(map("queId", Integer.parseInt(que[0]), "queName", que[1], "options", options));
            }
            return list;
        });
        r.put("/user/profile/update/basicprofile", q -> {
            User u = q.user();
            for (String k : new String[]{"address", "birthday", "city", "countryId", "countryName", "firstName", "lastName", "middleName",
                    "gender", "idNumber", "nationalityId", "official", "officialText", "queAndValue", "usCitizen", "usTaxId", "zipCode"}) {
                if (q.p.containsKey(k)) {
                    u.profile.put("basic." + k, q.p.get(k));
                }
            }
            return map("isShowEmail", u.email == null ? 1 : 0);
        });

        // account level
        r.put("/user/level/authority", q -> {
            User u = q.user();
            String limit = money(ActivityApi.limit(b, u));
            return map("optTradeMaxAmt", limit, "optEwalletTradeMaxAmt", limit, "singleCashoutMaxAmt", money(FundsApi.SPLIT_MAX),
                    "eDayCashoutNum", FundsApi.DAY_WITHDRAWALS, "showDemo", 1, "symbol", symbol(u.currency),
                    "cashoutPageVipTip", "Level " + ActivityApi.level(b, u) + ": up to " + FundsApi.DAY_WITHDRAWALS + " withdrawals a day");
        });
    }

    static Object startupConfig(StandInBackend b) {
        List<Object> methods = new ArrayList<>();
        methods.add(map("type", "1", "sort", 1, "url", HOST, "ip", HOST, "port", String.valueOf(b.quotes.socketPort), "k", b.encodedSocketKey()));
        methods.add(map("type", "2", "sort", 2, "url", "ws://" + HOST + ":" + b.quotes.wsPort + "/", "ip", HOST, "port", String.valueOf(b.quotes.wsPort), "k", b.encodedSocketKey()));
        List<Object> cycles = new ArrayList<>();
        for (String[] c : new String[][]{{"30s", "30"}, {"1m", "60"}, {"5m", "300"}, {"15m", "900"}}) {
            cycles.add(map("name", c[0], "code", c[1]));
        }
        return map("fastMode", false, "captchaId", "stand-in", "wyDunModelType", 0, "period", String.valueOf(TradeApi.OPTION_MILLIS / 1000), "optionSort", "1", "signEntrance", true,
                "config", map("ip", HOST, "port", b.quotes.socketPort, "k", b.encodedSocketKey(), "show", false, "showImage", false),
                "moduleSwitch", map("popUpSwitch", 1, "leveragePopUpSwitch", 1, "appleLogin", 0, "googleLogin", 0, "fbLogin", 0),
                "quoConnMethods", methods, "optionTradeKlineCycle", cycles);
    }

    static List<Object> countries(boolean nationality) {
        List<Object> list = new ArrayList<>();
        for (String[] c : COUNTRIES) {
            list.add(nationality
                    ? map("nationalityId", c[0], "nationalityName", c[1], "code", c[2], "firstLetter", c[1].substring(0, 1), "pinyin", c[1])
                    : map("countryId", c[0], "countryName", c[1], "code", c[2], "cName", c[1], "areaCode", c[3], "telCode", c[3], "currency", c[4],
                    "symbol", c[5], "firstLetter", c[1].substring(0, 1), "pinyin", c[1]));
        }
        return list;
    }

    /** Days between asking to close the account and its closing. */
    static final int CLOSE_DAYS = 7;

    /** The close request of a user ({dateRange, day}; empty when none), made first when apply is set. */
    static Object closeAccount(StandInBackend b, User u, boolean apply) {
        if (apply) {
            u.settings.putIfAbsent("closeAccount", b.now());
        }
        Long asked = (Long) u.settings.get("closeAccount");
        if (asked == null) {
            return map();
        }
        String day = ActivityApi.date(asked + CLOSE_DAYS * CardsApi.DAY);
        return map("dateRange", ActivityApi.date(asked) + " ~ " + day, "day", day);
    }

    static String symbol(String currency) {
        for (String[] c : COUNTRIES) {
            if (c[4].equals(currency)) {
                return c[5];
            }
        }
        return "$";
    }

    static List<Object> templates(String type) {
        return "2".equals(type)
                ? Arrays.asList(map("cardType", 21, "name", "Utility bill", "back", 0), map("cardType", 22, "name", "Bank statement", "back", 0))
                : Arrays.asList(map("cardType", 11, "name", "ID card", "back", 1), map("cardType", 12, "name", "Passport", "back", 0),
                map("cardType", 13, "name", "Driving licence", "back", 1));
    }

    static User find(StandInBackend b, String telCode, String username) {
        for (User u : b.users.values()) {
            if (username.equals(u.username) && (telCode == null || telCode.isEmpty() || telCode.equals(u.telCode))) {
                return u;
            }
        }
        return null;
    }

    static User newUser(StandInBackend b, String telCode, String username) {
        User u = new User();
        u.telCode = telCode;
        u.username = username;
        u.accountNum = String.valueOf(100000 + b.users.size());
        u.nickName = "User" + u.accountNum;
        u.bal.put(DEMO, INIT_DEMO);
        b.users.put(u.uuid, u);
        return u;
    }

    /** The plain password of a sign-up/change request (the app sends it encrypted). */
    static String plain(String sent) {
        String p = decrypt(sent);
        if (p == null || p.isEmpty()) {
            throw new ApiError(BAD_PARAM, "unreadable password");
        }
        return p;
    }

    /** A code must match the last one sent; consume marks it used, else it becomes "verified". */
    static void checkCode(StandInBackend b, String key, String code, boolean consume) {
        String sent = b.codes.get(key);
        if (sent == null || !(sent.equals(code) || "verified".equals(sent) && consume)) {
            throw new ApiError(WRONG_CODE, "The verification code is wrong");
        }
        if ("verified".equals(sent) && !consume) {
            return;
        }
        if (consume) {
            b.codes.remove(key);
        } else {
            b.codes.put(key, "verified");
        }
    }

    static Login login(StandInBackend b, User u, boolean newDevice) {
        if (u.session != null) {
            b.sessions.remove(u.session);
        }
        u.session = UUID.randomUUID().toString();
        u.lastSeen = b.now();
        b.sessions.put(u.session, u);
        Map<String, Object> info = userInfo(u);
        info.put("newEquipment", newDevice ? 1 : 0);
        info.put("sessionId", u.session);
        info.put("token", u.session);
        return new Login(u.session, info);
    }

    static int docStatus(User u, String kind) {
        @SuppressWarnings("unchecked")
        Map<String, Object> doc = (Map<String, Object>) u.profile.get("doc." + kind);
        return doc == null ? 0 : (Integer) doc.get("status");
    }

    @SuppressWarnings("unchecked")
    static String docText(User u, String kind) {
        Map<String, Object> doc = (Map<String, Object>) u.profile.get("doc." + kind);
        return doc == null ? null : (String) doc.get("statusText");
    }

    static Map<String, Object> userInfo(User u) {
        return map("userId", u.uuid, "uuid", u.uuid, "username", u.username, "accountNum", u.accountNum, "nickName", u.nickName,
                "mobileNum", u.username, "telCode", u.telCode, "email", u.email, "emailActive", u.emailActive, "avatar", u.avatar,
                "currency", u.currency, "symbol", symbol(u.currency), "balance", money(u.bal(REAL)), "isReg", 1,
                "poiStatus", docStatus(u, "1"), "porStatus", docStatus(u, "2"),
                "aboutYouStatus", u.profile.containsKey("basic.firstName") ? 1 : 0, "newEquipment", 0);
    }

    static Map<String, Object> basicInfo(User u) {
        int verified = (u.profile.containsKey("basic.firstName") ? 1 : 0) + (docStatus(u, "1") == 2 ? 1 : 0) + (docStatus(u, "2") == 2 ? 1 : 0);
        return map("username", u.username, "accountNum", u.accountNum, "nickName", u.nickName, "avatar", u.avatar, "email", u.email,
                "emailActive", u.emailActive, "mobileNum", u.username, "telCode", u.telCode, "mobileBind", u.username == null ? 0 : 1,
                "pwdSetting", u.password == null ? 0 : 1, "poiCardStatus", docStatus(u, "1"), "porCardStatus", docStatus(u, "2"),
                "poiCardStatusText", docText(u, "1"), "porCardStatusText", docText(u, "2"),
                "aboutYouStatus", u.profile.containsKey("basic.firstName") ? 1 : 0, "showPoi", 1, "showPro", 1, "showAy", 1,
                "aboutYouStatusText", u.profile.containsKey("basic.firstName") ? "Filled in" : "Not filled in",
                "profileStatus", verified == 3 ? 2 : 0, "profileStatusText", verified + " of 3 done");
    }

    /** The economic questions: id and name, then each option's id and name. */
    static final String[][] QUESTIONS = {
            {"1", "Employment status", "11", "Employed", "12", "Self-employed", "13", "Not employed"},
            {"2", "Annual net income", "21", "Below 10,000", "22", "10,000 - 50,000", "23", "Above 50,000"},
            {"3", "Source of funds", "31", "Salary", "32", "Savings", "33", "Investments"}};

    /** The option ids the user answered (About You's queAndValue: [{queId, queValue}]). */
    static List<String> answers(User u) {
        List<String> ids = new ArrayList<>();
        Object sent = u.profile.get("basic.queAndValue");
        if (sent != null) {
            for (Object o : GSON.fromJson(sent.toString(), List.class)) {
                Object v = ((Map<?, ?>) o).get("queValue");
                ids.add(v instanceof Number ? String.valueOf(((Number) v).intValue()) : String.valueOf(v));
            }
        }
        return ids;
    }

    static Map<String, Object> account(StandInBackend b, User u, int type) {
        BigDecimal balance = u.bal(type);
        BigDecimal pl = TradeApi.floating(b, u, type);
        BigDecimal used = TradeApi.usedMargin(b, u, type);
        BigDecimal equity = balance.add(pl);
        return map("accountNum", u.accountNum, "username", u.username, "nickName", u.nickName, "avatar", u.avatar, "mobileNum", u.username,
                "telCode", u.telCode, "currency", u.currency, "symbol", symbol(u.currency), "regTime", u.regTime, "simulation", type,
                "vipLevel", ActivityApi.level(b, u),
                "balance", money(balance), "equity", money(equity), "plAmount", money(pl), "useMargin", money(used),
                "freeMargin", money(equity.subtract(used)),
                "marginRatio", used.signum() == 0 ? "0" : money(equity.multiply(new BigDecimal(100)).divide(used, 2, java.math.RoundingMode.HALF_UP)),
                "marginRatioWarn", (Integer) u.settings.getOrDefault("marginRatio", 100),
                "showEwallet", u.bal(EWALLET).signum() > 0, "unReceivedAmt", money(FundsApi.unclaimed(u, b)),
                "ewalletAccountTipModel", FundsApi.ewalletTip(b, u),
                "ewalletBtn", !CardsApi.running(b, u));
    }
}
