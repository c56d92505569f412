package com.brilaria.fastxtrend.module.optiontrade.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brilaria.fastxtrend.module.funds.FundsTestServer;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder;
import com.brilaria.fastxtrend.net.http.HttpResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Placing an option (up/down) trade through the trade view model against a local server. */
@RunWith(RobolectricTestRunner.class)
public class OptionTradeViewModel2Test {

    private static final String CREATE = "/app/option/exchange/trade/order/create";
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
    public void placesAnOptionOrder() throws Exception {
        server.ok(CREATE, p -> "{\"orderNum\":\"A1\",\"contract\":\"" + p.get("contract") + "\",\"amount\":\"" + p.get("amount")
                + "\",\"buyType\":\"" + p.get("type") + "\"}");
        OptionTradeViewModel2 viewModel = new OptionTradeViewModel2();

        viewModel.createOrder("EURUSD", "50", "2", "", "80", 2, null, "0", null);

        HttpResult<OptionOrder> result = FundsTestServer.await(viewModel.getCreateOrder());
        assertTrue(result.isSuccess());
        assertEquals("A1", result.getData().getOrderNum());
        FundsTestServer.Call call = server.last(CREATE);
        assertEquals("EURUSD", call.params.get("contract"));
        assertEquals("2", call.params.get("simulation"));
        assertEquals("80", call.params.get("stopLossPercent"));
        // A blank stop-profit percent is left out of the request.
        assertFalse(call.params.containsKey("stopProfitPercent"));
    }
}
