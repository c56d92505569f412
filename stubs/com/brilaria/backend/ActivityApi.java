// Stand-in for the app's own server: account levels and their limits, activities (trade tasks,
// rankings, loss compensation, clear-barrier stages, share), deposit gift packs, the banner and
// e-wallet tips (/user/level, /activity, /news/api/billboard, /app/recharge gifts, /user/ewallet tips).
package com.brilaria.backend;

import com.brilaria.backend.StandInBackend.ApiError;
import com.brilaria.backend.StandInBackend.Req;
import com.brilaria.backend.StandInBackend.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.brilaria.backend.StandInBackend.*;

final class ActivityApi {
    private ActivityApi() {
    }

    static final long DAY = CardsApi.DAY;
    /** Levels: total paid deposits needed, the largest single real trade. */
    static final String[][] LEVELS = {{"0", "100"}, {"100", "1000"}, {"1000", "5000"}, {"10000", "20000"}};
    /** Trade tasks: id, amount traded today needed, reward to the e-wallet. */
    static final String[][] TASKS = {{"1", "10", "1"}, {"2", "50", "3"}, {"3", "200", "8"}};
    /** Clear-barrier day stages: stage, traded amount today needed, reward. */
    static final String[][] STAGES = {{"1", "100", "1"}, {"2", "500", "5"}, {"3", "2000", "20"}};
    /** Clear-barrier total levels: level, paid deposits that unlock its advanced rewards. */
    static final String[][] BARRIERS = {{"1", "100"}, {"2", "500"}, {"3", "1000"}, {"4", "5000"}};
    /** The rows of each level: number, traded amount, trades, normal and advanced reward (times the level). */
    static final String[][] BARRIER_ROWS = {{"1", "1000", "5", "10", "15"}, {"2", "5000", "20", "50", "75"}, {"3", "20000", "50", "200", "300"}};
    /** Loss compensation: deposit needed, most per loss, losses compensated. */
    static final BigDecimal COMPENSATE_MIN_DEPOSIT = new BigDecimal("10");
    static final BigDecimal COMPENSATE_MAX = new BigDecimal("50");
    static final int COMPENSATE_NUM = 3;
    /** The first-deposit gift pack: package id, least deposit, e-wallet credit in percent. */
    static final String GIFT_PACKAGE = "1";
    static final BigDecimal GIFT_MIN = new BigDecimal("50");
    static final BigDecimal GIFT_PERCENT = new BigDecimal("20");
    /** How long the trade screen's pack can be taken after it shows: 30 minutes. */
    static final long GIFT_SHOW_MILLIS = 30 * 60 * 1000L;
    /** The first-deposit gift is offered this long after sign-up. */
    static final long GIFT_MILLIS = 7 * 24 * 3600_000L;

    static void register(StandInBackend b) {
        Map<String, StandInBackend.Route> r = b.routes;
        // levels
        r.put("/user/level/home", q -> {
            User u = q.user();
            int level = level(b, u);
            List<Object> infos = new ArrayList<>();
            for (int i = 0; i < LEVELS.length; i++) {
                infos.add(map("level", i + 1, "levelName", "Level " + (i + 1), "isCheck", i + 1 == level,
                        "currentLevelDescModels", Collections.singletonList(map("name", "Single trade up to", "value", LEVELS[i][1])),
                        "upLevelCondition", i + 1 < LEVELS.length ? map("totalRechargeAmt", LEVELS[i + 1][0], "totalTradeAmt", "0", "totalTradeNum", "0") : null));
            }
            return map("currentLevel", level, "nextLevel", Math.min(level + 1, LEVELS.length), "levelInfoModels", infos,
                    "symbol", AccountApi.symbol(u.currency), "totalRechargeAmt", money(paid(b, u)),
                    "totalTradeAmt", money(traded(b, u, 0)), "totalTradeNum", TradeApi.orders(b, u, false).size());
        });
        r.put("/user/level/notify/list", q -> {
            User u = q.user();
            int level = level(b, u);
            // a level reached or lost since the last notice; the first fetch after the change delivers it
            if (level == (Integer) u.settings.getOrDefault("noticedLevel", 1)) {
                return Collections.emptyList();
            }
            u.settings.put("noticedLevel", level);
            return Collections.singletonList(map("currentLevel", level, "descModels", Arrays.asList(
                    map("name", "Your level", "value", "LV." + level, "color", "#527DFF"),
                    map("name", "Single trade up to", "value", LEVELS[level - 1][1]), map("isConfirm", true))));
        });
        StandInBackend.Route check = q -> {
            User u = q.user();
            BigDecimal limit = limit(b, u);
            BigDecimal value = q.dec("checkValue");
            boolean over = value.compareTo(limit) > 0;
            return map("tipType", over ? 1 : 0, "title", over ? "Above your level's limit" : "",
                    "content", over ? "At level " + level(b, u) + " a single trade is at most " + money(limit) : "", "button", over ? "Deposit" : "");
        };
        r.put("/user/level/check/trade", check);
        r.put("/user/level/check/limit", check);

        // trade tasks: the amount traded today; receiveNum is how many users claimed the task
        r.put("/activity/trade/task/list", q -> {
            User u = q.user();
            long start = dayStart(b);
            List<Object> tasks = new ArrayList<>();
            BigDecimal unclaimed = BigDecimal.ZERO;
            int count = 0;
            for (String[] t : TASKS) {
                int status = taskStatus(b, u, t);
                tasks.add(map("taskId", t[0], "taskNo", t[0], "condition", t[1], "reward", t[2], "status", status,
                        "tradeAmt", tradedToday(b, u).toPlainString(), "receiveNum", claims(b, "task." + dayStart(b) + "." + t[0])));
                if (status == 1) {
                    unclaimed = unclaimed.add(new BigDecimal(t[2]));
                    count++;
                }
            }
            return map("startTime", start, "endTime", start + DAY, "symbol", AccountApi.symbol(u.currency), "taskListModels", tasks,
                    "unclaimedAmount", money(unclaimed), "unclaimedCount", count, "taskRule", "Trade to complete a task, then claim its reward");
        });
        r.put("/activity/trade/task/receive", q -> {
            User u = q.user();
            for (String[] t : TASKS) {
                if (t[0].equals(q.need("taskId"))) {
                    return receiveTask(b, u, t);
                }
            }
            throw new ApiError(NOT_FOUND, "No such task");
        });
        r.put("/activity/trade/task/receive/all", q -> {
            User u = q.user();
            List<Object> list = new ArrayList<>();
            for (String[] t : TASKS) {
                if (taskStatus(b, u, t) == 1) {
                    list.add(receiveTask(b, u, t));
                }
            }
            if (list.isEmpty()) {
                throw new ApiError(NOT_FOUND, "Nothing to claim");
            }
            return list;
        });

        // rankings: closed real-account profit per user, option today / leverage this week
        r.put("/activity/ranking/option/day", q -> ranking(b, q, false, DAY));
        r.put("/activity/ranking/wp/week", q -> ranking(b, q, true, 7 * DAY));
        r.put("/news/api/billboard/option/profit/rank/date", q -> {
            List<Long> days = new ArrayList<>();
            for (int i = 6; i >= 0; i--) {
                days.add(dayStart(b) - i * DAY);
            }
            return map("dateList", days, "todayTime", dayStart(b), "ifTodayRank", true);
        });
        r.put("/news/api/billboard/option/profit/rank/list", q -> {
            User me = q.userOrNull();
            long from = q.str("rankTime").isEmpty() ? dayStart(b) : Long.parseLong(q.str("rankTime"));
            List<Map.Entry<User, BigDecimal>> rank = profits(b, false, from, from + DAY);
            List<Object> list = new ArrayList<>();
            String mine = "-";
            for (int i = 0; i < rank.size(); i++) {
                User u = rank.get(i).getKey();
                list.add(map("rank", i + 1, "nickName", u.nickName, "avatar", u.avatar, "profit", money(rank.get(i).getValue())));
                mine = u == me ? String.valueOf(i + 1) : mine;
            }
            return map("rankList", list, "ifSelfRank", !"-".equals(mine), "myRanking", mine,
                    "nickName", me == null ? null : me.nickName, "avatar", me == null ? null : me.avatar);
        });

        // loss compensation: after a deposit, the first real option losses come back as e-wallet credit
        r.put("/activity/loss/compensate/tab", q -> {
            User u = q.user();
            return map("stage", 1, "stageStatus", FundsApi.hasPaidDeposit(b, u) ? 1 : 0, "num", String.valueOf(COMPENSATE_NUM),
                    "minRechargeAmt", money(COMPENSATE_MIN_DEPOSIT), "maxCompensateAmt", money(COMPENSATE_MAX), "symbol", AccountApi.symbol(u.currency));
        });
        r.put("/activity/loss/compensate/record", q -> {
            User u = q.user();
            List<Object> list = new ArrayList<>();
            for (FundsApi.Rec c : FundsApi.recs(b, u, "compensation")) {
                list.add(map("seq", list.size() + 1, "compensateAmt", money(c.amount), "contract", c.extra.get("contract"),
                        "profitLoss", c.extra.get("loss"), "closeTime", c.extra.get("closeTime"), "holdTime", c.extra.get("holdTime"),
                        "status", c.status, "symbol", AccountApi.symbol(u.currency)));
            }
            int used = list.size();
            return map("stage", 1, "stageStatus", FundsApi.hasPaidDeposit(b, u) ? 1 : 0, "num", COMPENSATE_NUM, "usedNum", used,
                    "leftNum", COMPENSATE_NUM - used, "records", list);
        });
        r.put("/activity/loss/compensate/tip", q -> {
            User u = q.user();
            // the deposit screen (source 1) shows it as a banner (tipType 0), the close dialog (2, 3) as a popup (1); each once a record,
            // the newest record not yet shown that way first
            String type = q.num("source", 0) == 1 ? "0" : "1";
            FundsApi.Rec rec = null;
            for (FundsApi.Rec c : FundsApi.recs(b, u, "compensation")) {
                rec = rec == null && !"shown".equals(c.extra.get("tip" + type)) ? c : rec;
            }
            boolean tip = rec != null;
            if (tip) {
                rec.extra.put("tip" + type, "shown");
            }
            return map("tip", tip, "tipType", type, "source", q.num("source", 0), "stage", "1", "title", tip ? "Loss compensated" : "",
                    "message", tip ? money(rec.amount) + " of your loss is back in your e-wallet" : "",
                    "button1", "Later", "button2", "Trade now", "protocol", "bkfxgo://trade");
        });
        r.put("/activity/entrance/v3", q -> {
            User u = q.user();
            int days = checkInDays(u);
            return map("signStatus", map("status", checkInStatus(b, u), "signDays", days, "continuedDays", days,
                            "extraReward", CHECK_IN_REWARDS[Math.min(days, 6)], "title", "", "closed", false),
                    "lossCompensateStatusModel", map("over", FundsApi.recs(b, u, "compensation").size() >= COMPENSATE_NUM),
                    // type 1 is a web page; the others are app pages, and the first one opens with the list
                    "activityListModels", Arrays.asList(map("type", 2, "activeName", "Trade ranking", "sort", 1, "link", "bkfxgo://tradeRank"),
                            map("type", 2, "activeName", "Leverage ranking", "sort", 2, "link", "bkfxgo://leverageRank"),
                            map("type", 2, "activeName", "VIP cards", "sort", 3, "link", "bkfxgo://userCard"),
                            map("type", 2, "activeName", "Trade tasks", "sort", 4, "link", "bkfxgo://tradeReward"),
                            map("type", 2, "activeName", "Clear barrier", "sort", 5, "link", "bkfxgo://tradeUpgrade")));
        });
        r.put("/activity/screenshot/share", q -> {
            User u = q.user();
            return map("shareUrl", b.baseUrl() + "share/" + u.accountNum, "shareDesc", u.nickName + " invites you to trade");
        });

        // clear-barrier: day stages of traded amount, total levels of deposits and traded amount
        r.put("/activity/clearBarrier/day", q -> {
            User u = q.user();
            BigDecimal today = traded(b, u, dayStart(b));
            List<Object> tasks = new ArrayList<>();
            int done = 0;
            for (String[] s : STAGES) {
                int status = claimed(u, "stage." + dayStart(b) + "." + s[0]) ? 2 : today.compareTo(new BigDecimal(s[1])) >= 0 ? 1 : 0;
                done += status > 0 ? 1 : 0;
                tasks.add(map("stage", Integer.parseInt(s[0]), "targetAmt", s[1], "rewardAmt", s[2], "status", status,
                        "content", "Trade " + AccountApi.symbol(u.currency) + s[1] + " today"));
            }
            return map("id", dayStart(b), "barrierLevel", 1, "tasks", tasks, "completedCount", done, "totalAmount", money(today),
                    "cumulativeAmt", money(today), "targetText", "Reward");
        });
        r.put("/activity/clearBarrier/receive/reward/day", q -> {
            User u = q.user();
            String[] s = find(STAGES, q.need("stage"));
            String key = "stage." + q.need("id") + "." + s[0];
            if (!q.need("id").equals(String.valueOf(dayStart(b))) || claimed(u, key)
                    || traded(b, u, dayStart(b)).compareTo(new BigDecimal(s[1])) < 0) {
                throw new ApiError(BAD_PARAM, "This stage has no reward to claim");
            }
            u.settings.put(key, 1);
            u.add(EWALLET, new BigDecimal(s[2]));
            return map("rewardAmt", s[2]);
        });
        r.put("/activity/clearBarrier/total", q -> {
            User u = q.user();
            String[] lv = q.str("barrierLevel").isEmpty() ? BARRIERS[barrierLevel(b, u) - 1] : find(BARRIERS, q.str("barrierLevel"));
            int level = Integer.parseInt(lv[0]);
            boolean active = paid(b, u).compareTo(new BigDecimal(lv[1])) >= 0;
            List<Object> rows = new ArrayList<>();
            boolean current = false;
            for (String[] row : BARRIER_ROWS) {
                String[] v = barrierRow(level, row);
                boolean met = barrierMet(b, u, v);
                String id = level + "." + row[0];
                rows.add(map("id", id, "number", row[0], "status", met ? "0" : current ? "-1" : "1", "title", "Level " + level + " task " + row[0],
                        "tradeAmount", money(traded(b, u, 0)), "targetTradeAmount", v[1], "openCount", realTrades(b, u),
                        "targetOpenCount", Integer.parseInt(v[2]), "normalReward", v[3], "advancedReward", v[4],
                        "normalStatus", String.valueOf(claimed(u, "barrier." + id) ? 2 : met ? 1 : 0),
                        "advancedStatus", String.valueOf(claimed(u, "barrier." + id + ".high") ? 2 : met && active ? 1 : 0)));
                current |= !met;
            }
            return map("level", level, "levelList", rows, "currency", AccountApi.symbol(u.currency), "currentRecharge", money(paid(b, u)),
                    "totalRecharge", lv[1], "tradeAmount", money(traded(b, u, 0)), "tradeCount", realTrades(b, u),
                    "completeStatus", active ? 1 : 0, "endTime", active ? 0 : dayStart(b) + 30 * DAY);
        });
        r.put("/activity/clearBarrier/receive/reward", q -> {
            User u = q.user();
            String[] id = q.need("id").split("\\.");
            String[] lv = find(BARRIERS, id[0]);
            String[] v = barrierRow(Integer.parseInt(lv[0]), find(BARRIER_ROWS, id.length > 1 ? id[1] : ""));
            boolean high = "1".equals(q.str("isHigh"));
            String key = "barrier." + q.need("id") + (high ? ".high" : "");
            if (claimed(u, key) || !barrierMet(b, u, v) || high && paid(b, u).compareTo(new BigDecimal(lv[1])) < 0) {
                throw new ApiError(BAD_PARAM, "This level has no reward to claim");
            }
            u.settings.put(key, 1);
            BigDecimal reward = new BigDecimal(high ? v[4] : v[3]);
            u.add(EWALLET, reward);
            return map("reward", money(reward));
        });
        r.put("/activity/clearBarrier/getUnclaimed", q -> {
            User u = q.user();
            boolean day = false;
            for (String[] s : STAGES) {
                day |= !claimed(u, "stage." + dayStart(b) + "." + s[0]) && traded(b, u, dayStart(b)).compareTo(new BigDecimal(s[1])) >= 0;
            }
            boolean total = false;
            for (String[] l : BARRIERS) {
                for (String[] row : BARRIER_ROWS) {
                    String id = l[0] + "." + row[0];
                    boolean met = barrierMet(b, u, barrierRow(Integer.parseInt(l[0]), row));
                    total |= met && (!claimed(u, "barrier." + id)
                            || !claimed(u, "barrier." + id + ".high") && paid(b, u).compareTo(new BigDecimal(l[1])) >= 0);
                }
            }
            return map("firstRedDot", day ? 1 : 0, "secondRedDot", total ? 1 : 0);
        });

        // daily check-in: a cycle of seven days in a row, one reward a day; a missed day or a full
        // cycle expires it and the popup offers a new one
        r.put("/activity/checkIn/info", q -> {
            User u = q.user();
            int status = checkInStatus(b, u);
            int days = status == 2 ? 0 : checkInDays(u);
            List<Object> rewards = new ArrayList<>();
            for (int i = 0; i < CHECK_IN_REWARDS.length; i++) {
                rewards.add(map("day", i + 1, "rewardAmount", CHECK_IN_REWARDS[i], "extraReward", "", "taskProgress", 0,
                        "taskTarget", 0, "lockedTaskCount", 0, "missed", false, "status", i < days ? 2 : 0));
            }
            long start = status == 2 || !u.settings.containsKey("checkin.start") ? dayStart(b) : (Long) u.settings.get("checkin.start");
            return map("currentDay", Math.min(status == 1 ? days : days + 1, CHECK_IN_REWARDS.length), "signDate", String.valueOf(dayStart(b)),
                    "dailyRewards", rewards, "weeklyProgress", map("cycle", 1, "startTime", date(start),
                            "endTime", date(start + 6 * DAY), "completedCount", days, "targetCount", CHECK_IN_REWARDS.length,
                            "nextRewardAmount", CHECK_IN_REWARDS[Math.min(days, 6)], "nextRewardExtra", "", "completedReward", "0"));
        });
        r.put("/activity/checkIn/sign", q -> {
            User u = q.user();
            int status = checkInStatus(b, u);
            if (status != 0) {
                throw new ApiError(BAD_PARAM, status == 1 ? "Already checked in today" : "The check-in cycle has expired");
            }
            return map("amountPrefix", AccountApi.symbol(u.currency), "amount", checkIn(b, u),
                    "nextAmount", checkInDays(u) < CHECK_IN_REWARDS.length ? CHECK_IN_REWARDS[checkInDays(u)] : "0", "percentageReduction", "");
        });
        r.put("/activity/checkIn/popup", q -> {
            User u = q.user();
            if (checkInStatus(b, u) != 2) {
                throw new ApiError(BAD_PARAM, "No new check-in cycle to start");
            }
            return map("title", "Your check-in cycle has ended", "content", "Start a new seven-day cycle today",
                    "symbol", AccountApi.symbol(u.currency), "reward", CHECK_IN_REWARDS[0], "buttonText", "Start");
        });
        r.put("/activity/checkIn/restart", q -> {
            User u = q.user();
            if (checkInStatus(b, u) != 2) {
                throw new ApiError(BAD_PARAM, "No new check-in cycle to start");
            }
            u.settings.remove("checkin.start");
            u.settings.put("checkin.days", 0);
            return map("symbol", AccountApi.symbol(u.currency), "reward", checkIn(b, u), "content", "Day 1 of a new check-in cycle");
        });

        // the check-in page's tasks: the cycle's days (type 1) and today's trade count and amount
        // tasks (types 2, 3); status 0 not open, 3 doing, 1 reward waiting, 2 done
        r.put("/activity/checkIn/config", q -> {
            User u = q.user();
            int status = checkInStatus(b, u);
            int days = status == 2 ? 0 : checkInDays(u);
            long start = status == 2 || !u.settings.containsKey("checkin.start") ? dayStart(b) : (Long) u.settings.get("checkin.start");
            List<Object> tasks = new ArrayList<>();
            for (int i = 0; i < CHECK_IN_REWARDS.length; i++) {
                boolean today = i == (status == 1 ? days - 1 : days);
                tasks.add(map("taskId", "day." + (i + 1), "taskType", 1, "sort", i + 1, "reward", CHECK_IN_REWARDS[i], "rewardType", 1,
                        "status", i < days ? 2 : today ? 3 : 0, "isDefault", today ? 1 : 0, "condition", "1",
                        "completeText", i < days ? "Checked in" : "", "completeNum", String.valueOf(claims(b, "checkin.day." + (i + 1)))));
            }
            for (String[] t : CHECK_IN_TASKS) {
                int type = Integer.parseInt(t[1]);
                String key = "checkin.task." + dayStart(b) + "." + t[0];
                BigDecimal done = type == 2 ? new BigDecimal(tradesToday(b, u)) : traded(b, u, dayStart(b));
                tasks.add(map("taskId", t[0], "taskType", type, "sort", tasks.size() + 1, "reward", t[3], "rewardType", 1, "condition", t[2],
                        "status", claimed(u, key) ? 2 : done.compareTo(new BigDecimal(t[2])) >= 0 ? 1 : 3, "isDefault", 0,
                        "tradeNum", String.valueOf(tradesToday(b, u)), "tradeAmount", money(traded(b, u, dayStart(b))),
                        "completeText", claimed(u, key) ? "Reward claimed" : "", "completeNum", String.valueOf(claims(b, "checkin.task." + t[0]))));
            }
            return map("startTime", date(start), "endTime", date(start + 6 * DAY), "symbol", AccountApi.symbol(u.currency),
                    "touristText", "Log in to check in", "tasks", tasks);
        });
        r.put("/activity/checkIn/task/receive", q -> {
            User u = q.user();
            String id = q.need("taskId");
            String symbol = AccountApi.symbol(u.currency);
            if (id.startsWith("day.")) {
                int status = checkInStatus(b, u);
                if (status == 1 || !id.equals("day." + (status == 2 ? 1 : checkInDays(u) + 1))) {
                    throw new ApiError(BAD_PARAM, "This day cannot be checked in now");
                }
                if (status == 2) {
                    u.settings.remove("checkin.start");
                    u.settings.put("checkin.days", 0);
                }
                String reward = checkIn(b, u);
                u.settings.putIfAbsent("claims.checkin." + id, 1);
                int next = checkInDays(u);
                return map("taskNo", id, "reward", reward, "rewardType", 1, "symbol", symbol,
                        "nextRewardText", next < CHECK_IN_REWARDS.length ? "Tomorrow: " + symbol + CHECK_IN_REWARDS[next] : "Cycle complete");
            }
            String[] t = find(CHECK_IN_TASKS, id);
            String key = "checkin.task." + dayStart(b) + "." + t[0];
            BigDecimal done = "2".equals(t[1]) ? new BigDecimal(tradesToday(b, u)) : traded(b, u, dayStart(b));
            if (claimed(u, key) || done.compareTo(new BigDecimal(t[2])) < 0) {
                throw new ApiError(BAD_PARAM, "This task has no reward to claim");
            }
            u.settings.put(key, 1);
            u.settings.putIfAbsent("claims.checkin.task." + t[0], 1);
            u.add(EWALLET, new BigDecimal(t[3]));
            return map("taskNo", t[0], "reward", t[3], "rewardType", 1, "symbol", symbol, "nextRewardText", "");
        });

        // deposit gift pack and tips
        StandInBackend.Route gift = q -> {
            User u = q.user();
            boolean offer = giftLeft(b, u) > 0;
            return map("packageId", offer ? GIFT_PACKAGE : null, "rechargeAmount", money(GIFT_MIN), "rechargeAmt", money(GIFT_MIN),
                    "countdownTime", Math.max(0, giftLeft(b, u) / 1000), "buttonName", "Deposit now", "strength", "+" + GIFT_PERCENT + "%",
                    "rechargeSource", "deposit_gift", "buttonProtocol", offer ? "bkfxgo://cashin" : null,
                    "sendAmount", money(GIFT_MIN.multiply(GIFT_PERCENT).movePointLeft(2)), "percent", GIFT_PERCENT.toPlainString(),
                    "titleContent", offer ? "First deposit gift" : "", "title", offer ? "First deposit gift" : "", "show", offer ? 1 : 0,
                    "subtitleContent", "Deposit " + money(GIFT_MIN) + " or more and get " + GIFT_PERCENT + "% in your e-wallet",
                    "symbol", AccountApi.symbol(u.currency));
        };
        // the deposit screen's gift dialog: once, while the offer runs (its button opens a deposit of the offer's source)
        r.put("/app/recharge/gift/info", q -> giftLeft(b, q.user()) > 0 && q.user().settings.put("giftDialogShown", 1) == null ? gift.answer(q) : null);
        r.put("/app/recharge/gift/info/v2", gift);
        r.put("/app/recharge/activity/gift", gift);
        // the pack the trade screen shows (GiftPackInfo): the same offer in the style marketing runs (giftPackStyle): one of 1-3
        // for half an hour after a losing real or e-wallet close, else one of 4-7; the texts its icon and dialog read from
        // "data" at each style's places, the time left (or a text for style 4), and how long after it shows it can be taken
        r.put("/app/recharge/activity/gift/v2", q -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> m = (Map<String, Object>) gift.answer(q);
            if (m.get("packageId") != null) {
                User u = q.user();
                TradeApi.Order lost = null;
                for (TradeApi.Order o : b.quotes.allOrders()) {
                    lost = o.user == u && o.account != DEMO && !o.open() && o.profit.signum() < 0 && o.closeTime > b.now() - GIFT_SHOW_MILLIS ? o : lost;
                }
                int style = b.giftPackStyles[lost == null ? 0 : 1];
                String s = (String) m.get("symbol"), pct = GIFT_PERCENT + "%", min = s + money(GIFT_MIN);
                String get = s + money(GIFT_MIN.multiply(GIFT_PERCENT).movePointLeft(2)), all = s + money(GIFT_MIN.add(GIFT_MIN.multiply(GIFT_PERCENT).movePointLeft(2)));
                String left = String.valueOf(lost == null ? giftLeft(b, u) : lost.closeTime + GIFT_SHOW_MILLIS - b.now());
                String title = lost == null ? (String) m.get("title") : "You lost " + s + money(lost.profit.negate());
                String[] data = switch (style) {
                    case 1 -> new String[]{left, title, "You get", "You deposit", min, get, "E-wallet credit: ", pct + " of your deposit",
                            "Your deposit stays yours", "Ends in", left, "Deposit now"};
                    case 2 -> new String[]{left, title, left, get, "Limited-time offer", "E-wallet credit for a deposit of " + min + " or more", "Deposit now"};
                    case 3 -> new String[]{left, left, get, "for a deposit of " + min + " or more", all, "+" + pct, title, "You trade with", "Deposit now"};
                    case 5 -> new String[]{get, "E-wallet credit", left, title, left, "Your reward", "Deposit " + min + " or more", get,
                            pct + " of your deposit goes to your e-wallet", "Get reward",
                            b.records.stream().filter(c -> "gift".equals(c.extra.get("source"))).count() + " users got this reward"};
                    case 6 -> new String[]{left, "Deposit bonus", "+" + pct, title, left, "You deposit", "You get", min, all, "The credit goes to your e-wallet", "Deposit now"};
                    case 7 -> new String[]{get, title, left, "You deposit", "You get", min, get, "The credit goes to your e-wallet", "Deposit now"};
                    default -> new String[]{"Get " + get, "First deposit", title, (String) m.get("subtitleContent"), "+" + get, pct + " of larger deposits", "Deposit now"};
                };
                m.putAll(map("styleType", style, "iconTimeOpen", style == 4 ? "2" : "1", "dataTimeOpen", style == 4 ? "2" : "1",
                        "expireTime", GIFT_SHOW_MILLIS, "protocol", "bkfxgo://cashin", "data", String.join("|", data)));
            }
            return m.get("packageId") != null ? m : null; // no offer runs: no pack (the screen then shows its credit tips)
        });
        r.put("/app/recharge/activity/gift/pop/status", q -> {
            q.user().settings.put("giftPopShown", 1);
            return map();
        });
        StandInBackend.Route types = q -> {
            User u = q.user();
            List<Object> list = new ArrayList<>();
            for (String[] c : FundsApi.CHANNELS) {
                list.add(map("payType", Integer.parseInt(c[0]), "payName", c[1], "rechargeMin", money(FundsApi.MIN_DEPOSIT),
                        "rechargeLimit", money(FundsApi.MAX_DEPOSIT)));
            }
            String[] card = q.str("cardType").isEmpty() ? null : CardsApi.type(q.str("cardType"));
            // marginPay: the balance may pay, when it covers the card's price now; a card's pay dialog that names no
            // card (BuyCardDialog) compares its amount with the balance itself
            return map("currency", u.currency, "currencyName", u.currency, "symbol", AccountApi.symbol(u.currency), "list", list,
                    "buyAmount", card == null ? null : card[2], "marginPay", card == null || u.bal(REAL).compareTo(CardsApi.price(b, card)) >= 0);
        };
        r.put("/app/recharge/types", types);
        r.put("/app/recharge/types/v2", types);
        r.put("/user/ewallet/recharge/give/tip", q -> {
            User u = q.user();
            List<FundsApi.Rec> credits = FundsApi.recs(b, u, "credit");
            credits.removeIf(c -> !"gift".equals(c.extra.get("source")));
            return map("tip", !credits.isEmpty(), "giveCount", String.valueOf(credits.size()), "symbol", AccountApi.symbol(u.currency),
                    "title", credits.isEmpty() ? "" : "Deposit gift", "message", credits.isEmpty() ? "" : "Your deposit gift is in your e-wallet records");
        });
        r.put("/user/ewallet/get/new/credit/tip", q -> {
            User u = q.user();
            List<Object> list = new ArrayList<>();
            for (FundsApi.Rec c : FundsApi.recs(b, u, "credit")) {
                if (c.status == 0 && !"shown".equals(c.extra.get("tip"))) {
                    c.extra.put("tip", "shown");
                    // the dialog's amount, description and profit account; its button takes the user to trade
                    list.add(map("title", "New e-wallet credit", "button", "Trade", "contentList", Arrays.asList(AccountApi.symbol(u.currency)
                            + money(c.amount), c.extra.getOrDefault("title", "") + ": claim it in your e-wallet", "Profits go to your e-wallet")));
                }
            }
            return list;
        });
        r.put("/user/gift/package/sign/add", q -> {
            User u = q.user();
            if (u.settings.put("giftSign", 1) != null) {
                throw new ApiError(BAD_PARAM, "Already signed up");
            }
            return map("creditAmount", money(GIFT_MIN.multiply(GIFT_PERCENT).movePointLeft(2)));
        });
        r.put("/api/banner/data", q -> {
            List<Map.Entry<String, Integer>> counts = new ArrayList<>();
            Map<String, Integer> byProduct = new HashMap<>();
            for (TradeApi.Order o : b.quotes.allOrders()) {
                byProduct.merge(o.product.name, 1, Integer::sum);
            }
            counts.addAll(byProduct.entrySet());
            counts.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
            List<String> hot = new ArrayList<>();
            for (int i = 0; i < Math.min(3, counts.size()); i++) {
                hot.add(counts.get(i).getKey());
            }
            return map("hotSymbols", String.join(",", hot), "investAmount", money(TradeApi.MIN_OPTION), "symbol", "$");
        });
    }

    /** Check-in reward of each day of a cycle. */
    static final String[] CHECK_IN_REWARDS = {"1", "1", "2", "2", "3", "3", "5"};

    /** A row of a clear-barrier level with its targets and rewards scaled by the level. */
    static String[] barrierRow(int level, String[] row) {
        String[] v = row.clone();
        for (int i = 1; i < v.length; i++) {
            v[i] = new BigDecimal(row[i]).multiply(BigDecimal.valueOf(level)).toPlainString();
        }
        return v;
    }

    /** Whether the user's real trades reach a row's traded amount and count. */
    static boolean barrierMet(StandInBackend b, User u, String[] v) {
        return traded(b, u, 0).compareTo(new BigDecimal(v[1])) >= 0 && realTrades(b, u) >= Integer.parseInt(v[2]);
    }

    static int realTrades(StandInBackend b, User u) {
        int n = 0;
        for (TradeApi.Order o : b.quotes.allOrders()) {
            n += o.user == u && o.account == REAL ? 1 : 0;
        }
        return n;
    }

    /** The user's clear-barrier level: the first whose deposits are not reached yet, else the last. */
    static int barrierLevel(StandInBackend b, User u) {
        for (String[] l : BARRIERS) {
            if (paid(b, u).compareTo(new BigDecimal(l[1])) < 0) {
                return Integer.parseInt(l[0]);
            }
        }
        return BARRIERS.length;
    }

    /** Check-in page trade tasks of a day: id, type (2 trades, 3 traded amount), target, reward. */
    static final String[][] CHECK_IN_TASKS = {{"num", "2", "3", "2"}, {"amount", "3", "100", "5"}};

    /** How many users have claimed the reward under this key. */
    static int claims(StandInBackend b, String key) {
        int n = 0;
        for (User u : b.users.values()) {
            n += u.settings.containsKey("claims." + key) ? 1 : 0;
        }
        return n;
    }

    static String date(long millis) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT);
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.format(new java.util.Date(millis));
    }

    static int checkInDays(User u) {
        Object days = u.settings.get("checkin.days");
        return days == null ? 0 : (Integer) days;
    }

    /** 0 not checked in today, 1 checked in today, 2 the cycle expired (a day missed or all seven done). */
    static int checkInStatus(StandInBackend b, User u) {
        Object last = u.settings.get("checkin.last");
        if (last == null) {
            return 0;
        }
        long today = dayStart(b);
        if ((Long) last == today) {
            return 1;
        }
        return (Long) last == today - DAY && checkInDays(u) < CHECK_IN_REWARDS.length ? 0 : 2;
    }

    /** Signs today, credits the day's reward to the e-wallet and answers it. */
    static String checkIn(StandInBackend b, User u) {
        int days = checkInDays(u);
        u.settings.putIfAbsent("checkin.start", dayStart(b));
        u.settings.put("checkin.days", days + 1);
        u.settings.put("checkin.last", dayStart(b));
        u.add(EWALLET, new BigDecimal(CHECK_IN_REWARDS[days]));
        return CHECK_IN_REWARDS[days];
    }

    static long dayStart(StandInBackend b) {
        long now = b.now();
        return now - now % DAY;
    }

    /** How long the first-deposit gift still runs (ms); 0 or less once it ended or a deposit was paid. */
    static long giftLeft(StandInBackend b, User u) {
        return FundsApi.hasPaidDeposit(b, u) ? 0 : u.regTime + GIFT_MILLIS - b.now();
    }

    static BigDecimal paid(StandInBackend b, User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (FundsApi.Rec d : FundsApi.recs(b, u, "deposit")) {
            sum = sum.add(d.status == 1 ? d.amount : BigDecimal.ZERO);
        }
        return sum;
    }

    static int level(StandInBackend b, User u) {
        int level = 1;
        for (int i = 0; i < LEVELS.length; i++) {
            level = paid(b, u).compareTo(new BigDecimal(LEVELS[i][0])) >= 0 ? i + 1 : level;
        }
        return level;
    }

    /** The largest single real trade at the user's level. */
    static BigDecimal limit(StandInBackend b, User u) {
        return new BigDecimal(LEVELS[level(b, u) - 1][1]);
    }

    /** Amount of the user's real option and leverage trades since from. */
    static BigDecimal traded(StandInBackend b, User u, long from) {
        BigDecimal sum = BigDecimal.ZERO;
        for (TradeApi.Order o : b.quotes.allOrders()) {
            if (o.user == u && o.account == REAL && o.createTime >= from) {
                sum = sum.add(o.amount);
            }
        }
        return sum;
    }

    static int tradesToday(StandInBackend b, User u) {
        int n = 0;
        for (TradeApi.Order o : b.quotes.allOrders()) {
            n += o.user == u && o.createTime >= dayStart(b) ? 1 : 0;
        }
        return n;
    }

    static BigDecimal tradedToday(StandInBackend b, User u) {
        BigDecimal n = BigDecimal.ZERO;
        for (TradeApi.Order o : b.quotes.allOrders()) {
            n = o.user == u && o.createTime >= dayStart(b) ? n.add(o.amount) : n;
        }
        return n;
    }

    static boolean claimed(User u, String key) {
        return u.settings.containsKey(key);
    }

    /** 0 not done, 1 done and unclaimed, 2 claimed. */
    static int taskStatus(StandInBackend b, User u, String[] t) {
        return claimed(u, "task." + dayStart(b) + "." + t[0]) ? 2 : tradedToday(b, u).compareTo(new BigDecimal(t[1])) >= 0 ? 1 : 0;
    }

    static Object receiveTask(StandInBackend b, User u, String[] t) {
        if (taskStatus(b, u, t) != 1) {
            throw new ApiError(BAD_PARAM, "This task has no reward to claim");
        }
        u.settings.put("task." + dayStart(b) + "." + t[0], 1);
        u.settings.put("claims.task." + dayStart(b) + "." + t[0], 1);
        u.add(EWALLET, new BigDecimal(t[2]));
        return map("taskNo", t[0], "reward", t[2], "rewardType", 1, "symbol", AccountApi.symbol(u.currency));
    }

    static String[] find(String[][] table, String id) {
        for (String[] row : table) {
            if (row[0].equals(id)) {
                return row;
            }
        }
        throw new ApiError(NOT_FOUND, "No such stage or level " + id);
    }

    /** Users by their closed real-account profit in [from, to), best first. */
    static List<Map.Entry<User, BigDecimal>> profits(StandInBackend b, boolean leverage, long from, long to) {
        Map<User, BigDecimal> sum = new HashMap<>();
        for (TradeApi.Order o : TradeApi.allClosed(b, leverage)) {
            if (o.account == REAL && o.closeTime >= from && o.closeTime < to) {
                sum.merge(o.user, o.profit, BigDecimal::add);
            }
        }
        List<Map.Entry<User, BigDecimal>> list = new ArrayList<>(sum.entrySet());
        list.sort(Map.Entry.<User, BigDecimal>comparingByValue(Comparator.reverseOrder()));
        return list;
    }

    /** The ranking of one period (a day or a week, ending today) named in "range" by its label; the last seven periods to choose from. */
    static Object ranking(StandInBackend b, Req q, boolean leverage, long period) {
        User me = q.user();
        List<String> dates = new ArrayList<>();
        java.util.Calendar c = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        c.setFirstDayOfWeek(java.util.Calendar.MONDAY);
        c.setMinimalDaysInFirstWeek(7);
        for (int i = 6; i >= 0; i--) {
            // a day as the option ranking labels it ("16-12"), a week by its number
            c.setTimeInMillis(dayStart(b) - i * period);
            dates.add(period == DAY ? c.get(java.util.Calendar.DAY_OF_MONTH) + "-" + (c.get(java.util.Calendar.MONTH) + 1)
                    : String.valueOf(c.get(java.util.Calendar.WEEK_OF_YEAR)));
        }
        int chosen = dates.contains(q.str("range")) ? dates.indexOf(q.str("range")) : 6;
        long to = dayStart(b) + DAY - (6 - chosen) * period;
        List<Map.Entry<User, BigDecimal>> rank = profits(b, leverage, to - period, to);
        if ("1".equals(q.str("local"))) {
            rank.removeIf(e -> !String.valueOf(e.getKey().telCode).equals(me.telCode));
        }
        List<Object> list = new ArrayList<>();
        // not ranked: rank 0
        Map<String, Object> mine = map("rank", 0, "nickname", me.nickName, "avatar", me.avatar, "profitAmount", money(BigDecimal.ZERO), "meFlag", 1);
        BigDecimal myProfit = BigDecimal.ZERO;
        for (int i = 0; i < rank.size(); i++) {
            User u = rank.get(i).getKey();
            // profit rate: the profit in percent of the amounts the user's closed orders put in
            BigDecimal in = BigDecimal.ZERO;
            for (TradeApi.Order o : TradeApi.allClosed(b, leverage)) {
                in = o.user == u && o.account == REAL && o.closeTime >= to - period && o.closeTime < to ? in.add(o.amount) : in;
            }
            Map<String, Object> row = map("rank", i + 1, "nickname", u.nickName, "avatar", u.avatar, "profitAmount", money(rank.get(i).getValue()),
                    "profitValue", rank.get(i).getValue().doubleValue(), "meFlag", u == me ? 1 : 0,
                    "profitPercent", rank.get(i).getValue().movePointRight(2).divide(in, 2, java.math.RoundingMode.HALF_UP).toPlainString());
            list.add(row);
            mine = u == me ? row : mine;
            myProfit = u == me ? rank.get(i).getValue() : myProfit;
        }
        return map("rankingList", list, "joinCount", list.size(), "myRanking", mine, "profitAmt", myProfit.longValue(), "dateList", dates,
                "currentDate", dates.get(6), "symbol", AccountApi.symbol(me.currency), "emptyDesc", list.isEmpty() ? "No closed trades yet" : "",
                "shareUrl", b.baseUrl() + "share/" + me.accountNum, "shareDesc", me.nickName + " is number " + mine.get("rank"));
    }

    /** A real option loss after a deposit: compensated in e-wallet credit while any compensations are left. */
    static void compensate(StandInBackend b, TradeApi.Order o) {
        if (o.leverage || o.account != REAL || o.cardId != null || o.profit.signum() >= 0) {
            return;
        }
        if (paid(b, o.user).compareTo(COMPENSATE_MIN_DEPOSIT) < 0 || FundsApi.recs(b, o.user, "compensation").size() >= COMPENSATE_NUM) {
            return;
        }
        BigDecimal amount = o.profit.negate().min(COMPENSATE_MAX);
        FundsApi.Rec c = FundsApi.add(b, o.user, "compensation", amount);
        c.status = 1;
        c.extra.put("contract", o.product.code);
        c.extra.put("loss", money(o.profit));
        c.extra.put("closeTime", String.valueOf(o.closeTime));
        c.extra.put("holdTime", String.valueOf(o.createTime));
        o.user.add(EWALLET, amount);
        o.compensated = amount;
    }
}
