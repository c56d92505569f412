package com.brilaria.fastxtrend.module.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brilaria.fastxtrend.module.funds.entity.PayResult;
import com.brilaria.fastxtrend.module.funds.entity.RechargeActivityCard;
import com.brilaria.fastxtrend.module.funds.entity.RechargeInfo;
import com.brilaria.fastxtrend.module.funds.vm.RechargeInfoViewModel;
import com.brilaria.fastxtrend.module.funds.vm.RechargeViewModel;
import com.brilaria.fastxtrend.net.http.HttpResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Deposit jobs through their view models, against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DepositViewModelsTest {
    private FundsTestServer server;

    @Before
    public void setUp() throws Exception {
        server = new FundsTestServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String payPage(Map<String, String> p) {
        return "{\"url\":\"http://127.0.0.1/cashier?amount=" + p.get("amount") + "&method=" + p.get("methodId")
                + "\",\"callback\":\"http://127.0.0.1/back\",\"amount\":\"" + p.get("amount") + "\"}";
    }

    @Test
    public void depositThroughAChannelOpensTheCashierAndStaysPending() throws Exception {
        server.ok("/app/recharge/amount/list/v3", p -> "{\"balance\":\"0\",\"rechargeNum\":\"3\"}")
              .ok("/app/recharge/pay/h5/v2", DepositViewModelsTest::payPage);
        RechargeViewModel vm = new RechargeViewModel();

        vm.loadAmountList("home");
        HttpResult<RechargeInfo> list = FundsTestServer.await(vm.getAmountListLiveData());
        assertTrue(list.isSuccess());
        assertEquals("home", server.last("/app/recharge/amount/list/v3").params.get("rechargeSource"));

        Map<String, String> pay = new HashMap<>();
        pay.put("amount", "50");
        pay.put("methodId", "5");
        pay.put("currency", "USD");
        vm.getPayLiveData();
        vm.payH5(pay);
        HttpResult<PayResult> page = FundsTestServer.await(vm.getPayLiveData());
        assertTrue(page.isSuccess());
        assertEquals("http://127.0.0.1/cashier?amount=50&method=5", page.getData().getUrl());
        // nothing marks the deposit paid: the answer is only the cashier page to open
        assertFalse(page.getData().getLimitAmount());
        assertNull(page.getData().getCode());
    }

    @Test
    public void payerInfoIsSavedBeforeThePayPage() throws Exception {
        server.ok("/app/recharge/save/info", p -> "\"" + p.get("firstName") + " " + p.get("lastName") + "\"")
              .ok("/app/recharge/pay/h5/v2", DepositViewModelsTest::payPage);
        RechargeInfoViewModel vm = new RechargeInfoViewModel();
        Map<String, String> info = new HashMap<>();
        info.put("firstName", "Ana");
        info.put("lastName", "Reyes");
        info.put("email", "ana@example.org");
        info.put("amount", "20");
        info.put("methodId", "8");
        vm.getSaveInfoLiveData();
        vm.getPayLiveData();
        vm.saveInfo(info);
        assertTrue(FundsTestServer.await(vm.getSaveInfoLiveData()).isSuccess());
        assertEquals("ana@example.org", server.last("/app/recharge/save/info").params.get("email"));

        vm.payH5(info);
        assertEquals("http://127.0.0.1/cashier?amount=20&method=8",
                FundsTestServer.await(vm.getPayLiveData()).getData().getUrl());
    }

    @Test
    public void depositPromotionComesWithItsPackage() throws Exception {
        server.ok("/app/recharge/gift/info", p -> "{\"packageId\":\"p7\",\"rechargeAmount\":\"100\",\"sendAmount\":\"20\"}");
        RechargeViewModel vm = new RechargeViewModel();
        vm.loadGiftInfo();
        RechargeActivityCard card = FundsTestServer.await(vm.getGiftInfoLiveData()).getData();
        assertEquals("p7", card.getPackageId());
        assertEquals("20", card.getSendAmount());
    }

    @Test
    public void aRefusedPayRequestCarriesTheServersReason() throws Exception {
        server.fail("/app/recharge/pay/h5/v2", "10052", "payer info needed");
        RechargeViewModel vm = new RechargeViewModel();
        vm.getPayLiveData();
        vm.payH5(new HashMap<>());
        HttpResult<PayResult> r = FundsTestServer.await(vm.getPayLiveData());
        assertFalse(r.isSuccess());
        assertEquals("10052", r.getErrorCode());
    }
}
