package com.brilaria.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.module.checkin.entity.CheckInConfig;
import com.brilaria.fastxtrend.module.checkin.entity.TaskRewardInfo;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawMethod;
import com.brilaria.fastxtrend.module.me.entity.RechargeRecord;
import com.brilaria.fastxtrend.module.optiontrade.entity.DemoAccountDetail;
import com.brilaria.fastxtrend.net.UrlParamUtils;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.net.okhttp.HttpClient;
import com.brilaria.fastxtrend.tools.CryptoUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.ManageAccountModel;
import app.logging.PreferenceUtils;
import model.BluntShutInfo;
import model.CashOutBankRes;
import model.LevelItem;

/** The stand-in backend driven the way the app drives it: its HttpClient, signed form posts, the quote socket. */
@RunWith(RobolectricTestRunner.class)
public class StandInBackendTest {
    private StandInBackend backend;

    @Before
    public void up() throws Exception {
        backend = StandInBackend.startOnFreePorts(7);
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), HttpClient.KEY_BASE_URL, backend.baseUrl());
    }

    @After
    public void down() {
        backend.close();
    }

    /** A form post signed by the app's ApiRequestHelper, through its HttpClient (session: the cookie it keeps); the envelope. */
    private JsonObject post(String path, String... kv) throws Exception {
        return JsonParser.parseString(postRaw(path, kv)).getAsJsonObject();
    }

    private String postRaw(String path, String... kv) throws Exception {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        String body = UrlParamUtils.encodeParams(ApiRequestHelper.buildSignedParams(RuntimeEnvironment.getApplication(), p)).toString();
        return HttpClient.execute(path, body, null);
    }

    /** The answer as the app's HttpCallback parses it into its entity. */
    @SuppressWarnings("unchecked")
    private <T> T read(Class<T> type, String path, String... kv) throws Exception {
        HttpResult<T> result = HttpResult.fromJson(postRaw(path, kv), type);
        assertTrue(path + ": " + result.getErrorInfo(), result.isSuccess());
        return result.getData();
    }

    private static String data(JsonObject env, String field) {
        assertTrue(env.toString(), env.get("success").getAsBoolean());
        return env.getAsJsonObject("data").get(field).getAsString();
    }

    private static void fails(String code, JsonObject env) {
        assertFalse(env.get("success").getAsBoolean());
        assertEquals(env.toString(), code, env.get("errorCode").getAsString());
    }

    private void signUp(String phone, String password) throws Exception {
        post("/user/info/send/regist/sms/v3", "telCode", "91", "username", phone);
        JsonObject env = post("/user/info/register/v2", "telCode", "91", "username", phone, "code", backend.lastCode("91", phone),
                "password", CryptoUtils.encrypt(password), "deviceInformation", "test-device");
        data(env, "userId");
    }

    @Test
    public void startupConfigPointsTheQuoteSocketAtThisMachine() throws Exception {
        JsonObject config = post("/news/api/startup/init/v3").getAsJsonObject("data");
        JsonObject tcp = config.getAsJsonArray("quoConnMethods").get(0).getAsJsonObject();
        assertEquals("127.0.0.1", tcp.get("url").getAsString());
        assertEquals(String.valueOf(backend.quotes.socketPort), tcp.get("port").getAsString());
        String key = CryptoUtils.decrypt(new String(Base64.getDecoder().decode(tcp.get("k").getAsString()), StandardCharsets.UTF_8));
        assertFalse(key.isEmpty());
    }

    @Test
    public void signUpThenLogInChecksThePassword() throws Exception {
        signUp("9000000001", "secret1");
        fails("20002", post("/user/info/login", "telCode", "91", "username", "9000000001", "password", CryptoUtils.encrypt("wrong")));
        JsonObject ok = post("/user/info/login", "telCode", "91", "username", "9000000001", "password", CryptoUtils.encrypt("secret1"),
                "deviceInformation", "test-device");
        assertEquals("0", data(ok, "newEquipment"));
        assertEquals("9000000001", data(post("/user/info/detail"), "mobileNum"));

        // another device: signed in only once the SMS code is checked
        JsonObject other = post("/user/info/login", "telCode", "91", "username", "9000000001", "password", CryptoUtils.encrypt("secret1"),
                "deviceInformation", "other-device");
        assertEquals("1", data(other, "newEquipment"));
        fails("20003", post("/user/info/check/equipment/login", "telCode", "91", "username", "9000000001", "deviceInformation", "other-device"));
        post("/user/info/send/new/equipmen/sms", "telCode", "91", "username", "9000000001");
        post("/user/info/check/regist/sms", "telCode", "91", "username", "9000000001", "code", backend.lastCode("91", "9000000001"));
        assertTrue(post("/user/info/check/equipment/login", "telCode", "91", "username", "9000000001", "deviceInformation", "other-device")
                .get("success").getAsBoolean());
    }

    @Test
    public void aRequestWithABadSignatureIsRefused() throws Exception {
        JsonObject env = JsonParser.parseString(HttpClient.execute("/news/api/dict/country", "t=1&sign=0", null)).getAsJsonObject();
        fails("00002", env);
    }

    @Test
    public void optionOrderDebitsTheDemoBalanceAndClosesAgainstThePrice() throws Exception {
        signUp("9000000002", "secret2");
        fails("30001", post("/app/option/exchange/trade/order/create/v2", "contract", "EURUSD", "amount", "10", "type", "2", "simulation", "0"));
        JsonObject order = post("/app/option/exchange/trade/order/create/v2", "contract", "EURUSD", "amount", "100", "type", "2", "simulation", "2");
        String id = data(order, "orderId");
        assertEquals("9900.00", data(post("/user/info/account", "simulation", "2"), "balance"));

        backend.advanceClock(TradeApi.OPTION_MILLIS);
        JsonObject closed = post("/app/option/exchange/trade/notify/list").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(id, closed.get("orderId").getAsString());
        double profit = closed.get("profitLoss").getAsDouble();
        double balance = Double.parseDouble(data(post("/user/info/account", "simulation", "2"), "balance"));
        assertEquals(9900 + 100 + profit, balance, 0.001);
    }

    @Test
    public void quoteSocketAnswersAnAuthenticatedSubscriptionWithQuotes() throws Exception {
        JsonObject tcp = post("/news/api/startup/init/v3").getAsJsonObject("data").getAsJsonArray("quoConnMethods").get(0).getAsJsonObject();
        String key = CryptoUtils.decrypt(new String(Base64.getDecoder().decode(tcp.get("k").getAsString()), StandardCharsets.UTF_8));
        try (Socket s = new Socket(tcp.get("url").getAsString(), tcp.get("port").getAsInt())) {
            OutputStream out = s.getOutputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            out.write("{\"type\":\"rtc\",\"p\":{\"codes\":\"POT|EURUSD\"}}$_".getBytes(StandardCharsets.UTF_8));
            assertTrue(frame(in).contains("\"errorCode\":\"00003\""));
            long t = System.currentTimeMillis();
            String auth = StandInBackend.md5("connect_" + t + "_" + key);
            out.write(("{\"type\":\"connect\",\"p\":{\"t\":" + t + ",\"auth\":\"" + auth + "\"}}$_").getBytes(StandardCharsets.UTF_8));
            assertTrue(frame(in).contains("\"type\":\"connect\",\"success\":true"));
            out.write("{\"type\":\"rtc\",\"p\":{\"codes\":\"POT|EURUSD\"}}$_".getBytes(StandardCharsets.UTF_8));
            frame(in);
            assertTrue(frame(in).startsWith("POT,EURUSD,"));
        }
    }

    private static String frame(BufferedReader in) throws Exception {
        StringBuilder sb = new StringBuilder();
        while (!(sb.length() >= 2 && sb.charAt(sb.length() - 2) == '$' && sb.charAt(sb.length() - 1) == '_')) {
            sb.append((char) in.read());
        }
        return sb.substring(0, sb.length() - 2);
    }

    @Test
    public void depositStaysPendingUntilPaidAndWithdrawNeedsOne() throws Exception {
        signUp("9000000003", "secret3");
        fails("10052", post("/app/recharge/pay/h5/v2", "amount", "100", "methodId", "1"));
        post("/app/recharge/save/info", "email", "a@b.example", "firstName", "A", "lastName", "B");
        String orderNo = data(post("/app/recharge/pay/h5/v2", "amount", "100", "methodId", "1"), "code");
        assertEquals("0.00", data(post("/user/info/account", "simulation", "0"), "balance"));

        String card = post("/app/cashOut/india/bank/insert", "bankAccount", "12345678", "ifsc", "IFSC0001", "name", "A B")
                .getAsJsonObject("data").get("id").getAsString();
        fails("70034", post("/app/cashOut/india/transfer/insert", "amount", "50", "cardId", card, "password", CryptoUtils.encrypt("secret3")));
        assertTrue(backend.markDepositPaid(orderNo));
        fails("20002", post("/app/cashOut/india/transfer/insert", "amount", "50", "cardId", card, "password", CryptoUtils.encrypt("nope")));
        fails("30001", post("/app/cashOut/india/transfer/insert", "amount", "500", "cardId", card, "password", CryptoUtils.encrypt("secret3")));
        post("/app/cashOut/india/transfer/insert", "amount", "50", "cardId", card, "password", CryptoUtils.encrypt("secret3"));
        assertEquals("50.00", data(post("/user/info/account", "simulation", "0"), "balance"));
    }

    private void paidDeposit(String amount) throws Exception {
        post("/app/recharge/save/info", "email", "a@b.example", "firstName", "A", "lastName", "B");
        backend.markDepositPaid(data(post("/app/recharge/pay/h5/v2", "amount", amount, "methodId", "1"), "code"));
    }

    @Test
    public void cardTradeProfitBecomesAClaimableEwalletCredit() throws Exception {
        signUp("9000000004", "secret4");
        fails("30001", post("/user/card/buy/v2", "cardType", "1"));
        paidDeposit("50");
        String card = data(post("/user/card/buy/v2", "cardType", "1"), "rechargeNum");
        fails("30002", post("/app/option/exchange/trade/order/create/v2", "contract", "GBPUSD", "amount", "200", "type", "1", "simulation", "0"));
        post("/app/option/exchange/trade/order/create/v2", "contract", "GBPUSD", "amount", "5", "type", "1", "simulation", "0", "activityCardId", card);
        fails("00001", post("/app/option/exchange/trade/order/create/v2", "contract", "GBPUSD", "amount", "5", "type", "1", "simulation", "0",
                "activityCardId", card));
        assertEquals("40.00", data(post("/user/info/account", "simulation", "0"), "balance"));

        backend.advanceClock(TradeApi.OPTION_MILLIS);
        double profit = post("/app/option/exchange/trade/history/list", "simulation", "0").getAsJsonObject("data")
                .getAsJsonArray("orders").get(0).getAsJsonObject().get("profitLoss").getAsDouble();
        JsonObject claim = post("/user/ewallet/receive/all", "type", "1");
        if (profit > 0) {
            assertEquals(profit, Double.parseDouble(data(claim, "claimAmount")), 0.001);
        } else {
            fails("40004", claim);
        }
        assertEquals(Math.max(profit, 0), Double.parseDouble(data(post("/user/info/account", "simulation", "9"), "balance")), 0.001);
    }

    @Test
    public void tradeTaskRewardIsClaimedOnce() throws Exception {
        signUp("9000000005", "secret5");
        fails("00001", post("/activity/trade/task/receive", "taskId", "1"));
        post("/app/option/exchange/trade/order/create/v2", "contract", "XAUUSD", "amount", "10", "type", "2", "simulation", "2");
        assertEquals("1", data(post("/activity/trade/task/receive", "taskId", "1"), "reward"));
        fails("00001", post("/activity/trade/task/receive", "taskId", "1"));
        assertEquals("1.00", data(post("/user/info/account", "simulation", "9"), "balance"));
    }

    @Test
    public void klineCandlesAreBuiltFromThePriceHistory() throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("excode", "POT");
        p.put("code", "EURUSD");
        p.put("type", "2");
        String url = UrlParamUtils.appendParams("/news/api/quotation/kline/candle", ApiRequestHelper.buildSignedParams(RuntimeEnvironment.getApplication(), p));
        com.google.gson.JsonArray candles = JsonParser.parseString(HttpClient.getInstance().getString(url)).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("candle");
        assertTrue(candles.size() > 100);
        JsonObject last = candles.get(candles.size() - 1).getAsJsonObject();
        assertTrue(last.get("h").getAsDouble() >= Math.max(last.get("o").getAsDouble(), last.get("c").getAsDouble()));
        assertEquals(300, last.get("e").getAsLong() - candles.get(candles.size() - 2).getAsJsonObject().get("e").getAsLong());
    }

    @Test
    public void largeDepositNeedsProfileAndReviewedDocuments() throws Exception {
        signUp("9000000006", "secret6");
        post("/app/recharge/save/info", "email", "a@b.example", "firstName", "A", "lastName", "B");
        fails("72000", post("/app/recharge/pay/h5/v2", "amount", "5000", "methodId", "1"));
        post("/user/profile/update/basicprofile", "firstName", "A", "lastName", "B", "birthday", "1990-01-01");
        fails("72001", post("/app/recharge/pay/h5/v2", "amount", "5000", "methodId", "1"));
        String pic = data(post("/user/profile/upload", "baseStr", Base64.getEncoder().encodeToString(new byte[]{1, 2, 3}), "sufix", "jpg",
                "cardType", "12", "fileName", "id.jpg"), "pic");
        post("/user/profile/poipor/update", "cardType", "12", "cardPic1", pic);
        fails("72002", post("/app/recharge/pay/h5/v2", "amount", "5000", "methodId", "1"));
        assertTrue(backend.reviewDocument("91", "9000000006", "1", true));
        fails("72003", post("/app/recharge/pay/h5/v2", "amount", "5000", "methodId", "1"));
        post("/user/profile/poipor/update", "cardType", "12", "cardPic1", pic);
        post("/user/profile/poipor/update", "cardType", "12", "cardPic1", pic);
        assertEquals(1, post("/user/profile/check/commit/num", "picType", "1").get("data").getAsInt()); // three a day
        backend.advanceClock(FundsApi.DAY_MILLIS);
        post("/user/info/login", "telCode", "91", "username", "9000000006", "password", CryptoUtils.encrypt("secret6"), "deviceInformation", "test-device");
        assertEquals(0, post("/user/profile/check/commit/num", "picType", "1").get("data").getAsInt());
    }

    @Test
    public void leverageOrderHoldsMarginAndClosesWithItsProfit() throws Exception {
        signUp("9000000007", "secret7");
        fails("30026", post("/app/wp/exchange/trade/order/create/v3", "productId", "BTC", "amount", "20000", "leverageRatio", "10",
                "type", "2", "simulation", "2"));
        String id = data(post("/app/wp/exchange/trade/order/create/v3", "productId", "BTC", "amount", "1000", "leverageRatio", "10",
                "type", "2", "simulation", "2"), "orderId");
        JsonObject hold = post("/app/wp/exchange/trade/hold/list", "simulation", "2").getAsJsonObject("data");
        assertEquals("1000.00", hold.get("useMargin").getAsString());
        assertEquals(id, hold.getAsJsonArray("orders").get(0).getAsJsonObject().get("orderId").getAsString());

        double profit = post("/app/wp/exchange/trade/order/close", "orderId", id).getAsJsonObject("data").get("profitLoss").getAsDouble();
        assertEquals(10000 + profit, Double.parseDouble(data(post("/user/info/account", "simulation", "2"), "balance")), 0.001);
        fails("40004", post("/app/wp/exchange/trade/order/close", "orderId", id));
    }

    @Test
    public void largeWithdrawalIsSplitIntoOrdersOfAtMostTheCardLimit() throws Exception {
        signUp("9000000008", "secret8");
        String card = post("/app/cashOut/india/bank/insert", "bankAccount", "87654321", "ifsc", "IFSC0002", "name", "C D")
                .getAsJsonObject("data").get("id").getAsString();
        com.google.gson.JsonArray split = post("/app/cashOut/split/list", "amount", "12000", "cardIds", card)
                .getAsJsonObject("data").getAsJsonArray("splitList");
        assertEquals(3, split.size());
        assertEquals("2000.00", split.get(2).getAsJsonObject().get("cashoutAmount").getAsString());
    }

    @Test
    public void closingTheAccountIsAskedForOnceAndTakesAWeek() throws Exception {
        signUp("9000000009", "secret9");
        assertEquals(null, read(ManageAccountModel.class, "/user/info/close/account/check").getDateRange());
        String day = read(ManageAccountModel.class, "/user/info/close/account/apply").getDay();
        assertEquals(ActivityApi.date(backend.now() + 7 * CardsApi.DAY), day);
        assertEquals(day, read(ManageAccountModel.class, "/user/info/close/account/check").getDay());
    }

    @Test
    public void checkInPageSignsTodayThenPaysTheTradeTask() throws Exception {
        signUp("9000000010", "secret10");
        CheckInConfig config = read(CheckInConfig.class, "/activity/checkIn/config");
        assertEquals(3, config.getTasks().get(0).getStatus());
        fails("00001", post("/activity/checkIn/task/receive", "taskId", "num"));
        TaskRewardInfo reward = read(TaskRewardInfo.class, "/activity/checkIn/task/receive", "taskId", "day.1");
        assertEquals("1", reward.getReward());
        assertEquals(2, read(CheckInConfig.class, "/activity/checkIn/config").getTasks().get(0).getStatus());
        fails("00001", post("/activity/checkIn/task/receive", "taskId", "day.2"));
        for (int i = 0; i < 3; i++) {
            post("/app/option/exchange/trade/order/create/v2", "contract", "EURUSD", "amount", "10", "type", "2", "simulation", "2");
        }
        assertEquals("2", read(TaskRewardInfo.class, "/activity/checkIn/task/receive", "taskId", "num").getReward());
        assertEquals("3.00", data(post("/user/info/account", "simulation", "9"), "balance"));
    }

    @Test
    public void unpaidDepositRecordCountsDownThenExpires() throws Exception {
        signUp("9000000011", "secret11");
        post("/app/recharge/save/info", "email", "a@b.example", "firstName", "A", "lastName", "B");
        String orderNo = data(post("/app/recharge/pay/h5/v2", "amount", "100", "methodId", "1", "packageId", "1"), "code");
        RechargeRecord record = read(DemoAccountDetail.class, "/app/recharge/record/v2", "status", "1").getRechargeModels().get(0);
        assertEquals("1", record.getStatus());
        assertTrue(Long.parseLong(record.getPayCountdown()) > 1000);
        assertTrue(record.getDiscountText().contains("20.00"));
        backend.advanceClock(FundsApi.PAY_WINDOW);
        assertEquals("3", read(DemoAccountDetail.class, "/app/recharge/record/v2").getRechargeModels().get(0).getStatus());
        assertFalse(backend.markDepositPaid(orderNo));
    }

    @Test
    public void cardWithdrawalGoesBackToTheCardThatPaidUpToItsDeposits() throws Exception {
        signUp("9000000012", "secret12");
        paidDeposit("100");
        WithdrawMethod.BankCardInfo card = read(WithdrawMethod.class, "/app/cashOut/creditCardList").getBankInfo().get(0);
        assertEquals("100.00", card.getBalance());
        String id = String.valueOf(card.getCardId());
        fails("60004", post("/app/cashOut/credit/insert", "amount", "150", "cardIds", id, "payType", "6", "password", CryptoUtils.encrypt("secret12")));
        CashOutBankRes res = read(CashOutBankRes.class, "/app/cashOut/credit/insert", "amount", "60", "cardIds", id, "methodIds", "1",
                "payType", "6", "password", CryptoUtils.encrypt("secret12"));
        assertEquals("60.00", res.getNetAmount());
        assertEquals("40.00", read(WithdrawMethod.class, "/app/cashOut/creditCardList").getBankInfo().get(0).getBalance());
    }

    @Test
    public void clearBarrierRowsOpenOneAfterAnother() throws Exception {
        signUp("9000000013", "secret13");
        BluntShutInfo info = read(BluntShutInfo.class, "/activity/clearBarrier/total");
        assertEquals(1, info.getLevel());
        LevelItem first = info.getLevelList().get(0);
        assertEquals("1", first.getNumber());
        assertEquals("1", first.getStatus());
        assertEquals("1000", first.getTargetTradeAmount());
        assertEquals("0", first.getNormalStatus());
        assertEquals("-1", info.getLevelList().get(1).getStatus());
        fails("00001", post("/activity/clearBarrier/receive/reward", "id", first.getId(), "isHigh", "0"));
    }
}
