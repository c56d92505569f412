package com.brilaria.fastxtrend.module.optiontrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brilaria.fastxtrend.entity.Optional;
import com.brilaria.fastxtrend.entity.trade.TradeProduct;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder;
import com.brilaria.fastxtrend.module.optiontrade.event.OrderListChangedEvent;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

/** Open option orders of the traded product and the one nearest to its stop. */
@RunWith(RobolectricTestRunner.class)
public class OptionTradeStateTest {

    private final List<Object> posted = new ArrayList<>();

    public void onEvent(OrderListChangedEvent event) {
        posted.add(event);
    }

    @Before
    public void setUp() {
        OptionTradeState.instance = null;
        OptionTradeState.getInstance().product = new Gson().fromJson("{\"contract\":\"EURUSD\"}", TradeProduct.class);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static OptionOrder order(String num, String contract, String stopProfit, String stopLoss) {
        OptionOrder order = new OptionOrder();
        order.setOrderNum(num);
        order.setContract(contract);
        order.setStopProfitPrice(stopProfit);
        order.setStopLossPrice(stopLoss);
        return order;
    }

    private static Optional price(String sell) {
        Optional optional = new Optional();
        optional.setSellone(sell);
        return optional;
    }

    @Test
    public void openOrdersOfTheProductAreWatchedAndTheNearestMarked() {
        OptionTradeState state = OptionTradeState.getInstance();
        OptionOrder near = order("1", "EURUSD", "1.1050", "1.0990");
        OptionOrder far = order("2", "EURUSD", "1.1300", "1.0700");

        assertTrue(state.updateNetData(Arrays.asList(near, far, order("3", "GBPUSD", "1.3", "1.2"))));
        assertEquals(1, posted.size());
        assertEquals(Arrays.asList(near, far), state.getContractOrders());

        state.updateNearestOrders(price("1.1000"));
        assertTrue(state.containsNearestOrder(near));
        assertFalse(state.containsNearestOrder(far));
    }

    @Test
    public void aCloserOrderLaterInTheListStaysTheNearest() {
        OptionTradeState state = OptionTradeState.getInstance();
        // Distances to the nearer stop at price 100: 5, 2, 3.
        OptionOrder five = order("1", "EURUSD", "105", "90");
        OptionOrder two = order("2", "EURUSD", "102", "90");
        OptionOrder three = order("3", "EURUSD", "103", "90");
        state.updateNetData(Arrays.asList(five, two, three));

        state.updateNearestOrders(price("100"));
        assertEquals(Arrays.asList(two), state.getNearestOrders());
    }

    @Test
    public void anOrderAtItsStopIsTheOnlyNearest() {
        OptionTradeState state = OptionTradeState.getInstance();
        OptionOrder atStop = order("1", "EURUSD", "100", "90");
        OptionOrder away = order("2", "EURUSD", "104", "90");
        state.updateNetData(Arrays.asList(atStop, away));

        state.updateNearestOrders(price("100"));
        assertEquals(Arrays.asList(atStop), state.getNearestOrders());
    }
}
