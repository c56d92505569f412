package com.brilaria.fastxtrend.module.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.module.funds.entity.BankCardItem;
import com.brilaria.fastxtrend.module.funds.entity.CashOutItem;
import com.brilaria.fastxtrend.module.funds.fragment.CashOutFragment;
import com.brilaria.fastxtrend.module.funds.vm.AsiaWithdrawViewModel;
import com.brilaria.fastxtrend.module.funds.vm.FundsCashOutViewModel;
import com.brilaria.fastxtrend.module.funds.vm.IndiaWithdrawViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.WithdrawRequest;

/** Withdraw jobs through their view models, against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawViewModelsTest {
    private FundsTestServer server;

    @Before
    public void setUp() throws Exception {
        server = new FundsTestServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void withdrawMethodsListTheTabsByTypeAndCountry() throws Exception {
        server.ok("/app/cashOut/types", p -> "[{\"type\":1,\"countryId\":0,\"name\":\"Bank\"},{\"type\":9,\"countryId\":63,\"name\":\"PH\"}]");
        FundsCashOutViewModel vm = new FundsCashOutViewModel();
        vm.getTypes();
        vm.loadTypes();
        List<CashOutItem> items = FundsTestServer.await(vm.getTypes()).getData();
        assertEquals(2, items.size());
        assertEquals(1, items.get(0).getType());
        assertEquals(63, items.get(1).getCountryId());
    }

    @Test
    public void indiaWithdrawalSendsAmountCardAndPassword() throws Exception {
        server.ok("/app/cashOut/india/transfer/insert", p -> "{\"amount\":\"" + p.get("amount") + "\",\"cardNo\":\"" + p.get("cardId") + "\",\"status\":0}");
        IndiaWithdrawViewModel vm = new IndiaWithdrawViewModel();
        vm.getTransferLiveData();
        Map<String, String> params = new HashMap<>();
        params.put("amount", "300");
        params.put("cardId", "11");
        params.put("password", "secret");
        vm.submitTransfer(params);
        WithdrawRequest order = FundsTestServer.await(vm.getTransferLiveData()).getData();
        assertEquals("300", order.getAmount());
        assertEquals("11", order.getCardNo());
        assertEquals("secret", server.last("/app/cashOut/india/transfer/insert").params.get("password"));
    }

    @Test
    public void addCardFieldsGoToTheCurrencysEndpoint() throws Exception {
        server.ok("/app/cashOut/dynamic/bank/fileds/select", p -> "[{\"title\":\"Account\",\"type\":1,\"state\":1}]")
              .ok("/app/cashOut/local/currency/dynamic/bank/fileds/select", p -> "[{\"title\":\"IBAN\",\"type\":1,\"state\":1}]")
              .ok("/app/cashOut/local/currency/dynamic/bank/insert", p -> "\"" + p.get("type") + "\"");
        AppSettings.getInstance().setCurrency("USD");
        FundsCashOutViewModel usd = new FundsCashOutViewModel();
        usd.getBankFields();
        usd.loadBankFields(3L, 63);
        List<BankCardItem> fields = FundsTestServer.await(usd.getBankFields()).getData();
        assertEquals("Account", fields.get(0).getTitle());

        AppSettings.getInstance().setCurrency("PHP");
        FundsCashOutViewModel local = new FundsCashOutViewModel();
        local.getBankInsertResult();
        local.insertBank(3L, 63, "[{\"title\":\"IBAN\",\"value\":\"PH01\"}]");
        assertTrue(FundsTestServer.await(local.getBankInsertResult()).isSuccess());
        assertEquals("63", server.last("/app/cashOut/local/currency/dynamic/bank/insert").params.get("countryId"));
    }

    @Test
    public void deletingACardUsesTheRegionOfTheTab() throws Exception {
        server.ok("/app/cashOut/thailand/bank/delete", p -> "\"" + p.get("cardId") + "\"");
        AsiaWithdrawViewModel vm = new AsiaWithdrawViewModel();
        vm.getDeleteLiveData();
        vm.deleteBank("42", "pw", CashOutFragment.TYPE_THAILAND);
        assertEquals("42", FundsTestServer.await(vm.getDeleteLiveData()).getData());
        assertNull(server.last("/app/cashOut/taiwan/bank/delete"));
    }

    @Test
    public void cancelGoesToTheUsdOrTheLocalPath() throws Exception {
        server.ok("/app/cashOut/cancel", p -> "\"usd " + p.get("splitOrders") + "\"")
              .ok("/app/cashOut/india/transfer/cancel", p -> "\"local " + p.get("cashOutId") + "\"");
        AppSettings.getInstance().setCurrency("INR");
        FundsCashOutViewModel vm = new FundsCashOutViewModel();
        vm.getCancelResult();
        Map<String, String> params = new HashMap<>();
        params.put("cashOutId", "77");
        vm.cancelCashOut(params);
        assertEquals("local 77", FundsTestServer.await(vm.getCancelResult()).getData());
        assertNotNull(server.last("/app/cashOut/india/transfer/cancel"));
    }
}
