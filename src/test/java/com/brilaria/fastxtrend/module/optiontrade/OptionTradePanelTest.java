package com.brilaria.fastxtrend.module.optiontrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.backend.StandInBackend;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.entity.trade.TradeProduct;
import com.brilaria.fastxtrend.module.me.vm.RegisterViewModel;
import com.brilaria.fastxtrend.module.netty.NettySocketClient;
import com.brilaria.fastxtrend.module.netty.SocketManager;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.chart.fragment.OptionTradeKLineFragment;
import com.brilaria.fastxtrend.module.optiontrade.chart.view.OptionTradeKLineInitView;
import com.brilaria.fastxtrend.module.splash.activity.SplashAct;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.net.okhttp.HttpClient;
import com.brilaria.flashtrade.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import app.logging.PreferenceUtils;

/** F1-F3: a signed-in user picks products, places an Up and a Down order from the panel, sees them open, then closed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h360dp-land")
public class OptionTradePanelTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(OptionTradeMainAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** The launcher opens the main screen; the quote socket connects to this test's backend. */
    private static ActivityController<OptionTradeMainAct> launch() throws InterruptedException {
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        waitFor(splash::isFinishing);
        SocketManager.getInstance().reconnect();
        return Robolectric.buildActivity(OptionTradeMainAct.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /**
     * The socket closes its channel in the background; what it posted meanwhile is delivered, so
     * the event bus's main-thread queue is empty for the next test.
     */
    private static void closeSocket() throws InterruptedException {
        SocketManager.getInstance().close();
        io.netty.channel.ChannelFuture f = NettySocketClient.getInstance().getChannelFuture();
        waitFor(() -> f == null || !f.channel().isActive());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the product list from the product name and taps the row of the given product. */
    private static void pick(OptionTradeMainAct act, int row) throws InterruptedException {
        act.findViewById(R.id.line_current_product).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = act.findViewById(R.id.recycler_view_product);
        waitFor(() -> list.getChildCount() > row);
        String payout = ((TextView) list.getChildAt(row).findViewById(R.id.tv_earnings_rate)).getText().toString();
        assertTrue(payout, payout.matches("[1-9][0-9]\\.[0-9]+%")); // a fraction of the amount, shown as a percent
        list.getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A field the chart keeps to itself: its candles, or its view's indicator lines. */
    @SuppressWarnings("unchecked")
    private static <T> java.util.List<T> field(Class<?> owner, Object of, String name) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return (java.util.List<T>) f.get(of);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static java.util.List<kline.KCandle> candles(OptionTradeKLineFragment chart) {
        return field(OptionTradeKLineFragment.class, chart, "klineDataList");
    }

    /** H1/H2 on the option panel: a tapped cycle reloads the chart, a tapped indicator is drawn, quotes move the prices and the last candle. */
    @Test
    public void theChartTakesACycleAndFollowsQuotes() throws Exception {
        ActivityController<OptionTradeMainAct> controller = null;
        try (StandInBackend backend = StandInBackend.startOnFreePorts(19)) {
            PreferenceUtils.putString(RuntimeEnvironment.getApplication(), HttpClient.KEY_BASE_URL, backend.baseUrl());
            controller = launch();
            OptionTradeMainAct act = controller.get();
            waitFor(() -> act.tradeProduct != null);
            RecyclerView cycles = act.findViewById(R.id.recycleview_cycle);
            waitFor(() -> cycles.getChildCount() > 2);
            cycles.getChildAt(2).findViewById(R.id.item_name).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            OptionTradeKLineFragment chart = (OptionTradeKLineFragment) act.getSupportFragmentManager().findFragmentById(R.id.frag_chart_container);
            assertEquals("2", chart.getArguments().getString("interval"));
            waitFor(() -> candles(chart) != null);
            RecyclerView indicators = act.findViewById(R.id.rv_stock_index);
            indicators.getChildAt(1).findViewById(R.id.item_name).performClick();
            String before = text(act, R.id.text_ordersell_price);
            waitFor(() -> !before.equals(text(act, R.id.text_ordersell_price)));
            assertEquals(text(act, R.id.text_ordersell_price), candles(chart).get(candles(chart).size() - 1).closeText);
            java.util.List<chartmodel.IndicatorSeries<?>> lines = field(OptionTradeKLineInitView.class, chart.getView().findViewById(R.id.klineView), "overlayLines");
            assertEquals("EMA" + app.chart.params.IndicatorParams.getEmaParam(act), lines.get(0).getName());
        } finally {
            if (controller != null) {
                controller.destroy();
            }
            closeSocket();
            OptionTradeState.instance = null;
        }
    }

    /** A test's own setup call of the app's API (signed as the app signs it); its data. */
    private static Object call(String path, String... kv) throws InterruptedException {
        java.util.Map<String, String> params = new java.util.HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        java.util.concurrent.atomic.AtomicReference<HttpResult<Object>> result = new java.util.concurrent.atomic.AtomicReference<>();
        HttpRequests.enqueue(path, params, new HttpCallback<Object>() {
            @Override
            public void handleResponse(HttpResult<Object> response) {
                result.set(response);
            }
        });
        waitFor(() -> result.get() != null);
        assertTrue(result.get().getErrorInfo(), result.get().isSuccess());
        return result.get().getData();
    }

    /** Opens the loss-compensation dialog from the activities tab and waits until it shows. */
    private static android.app.Dialog openLossCompensation(OptionTradeMainAct act) throws InterruptedException {
        act.findViewById(R.id.rb_tab_activity).performClick();
        waitFor(() -> act.findViewById(R.id.rl_act_loss_back) != null);
        act.findViewById(R.id.rl_act_loss_back).performClick();
        java.util.function.Supplier<android.app.Dialog> lossBack = () -> ((androidx.fragment.app.DialogFragment) act.getSupportFragmentManager()
                .findFragmentByTag("child").getChildFragmentManager().findFragmentByTag("FragmentTransaction")).getDialog();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> lossBack.get() != null && lossBack.get().isShowing());
        return lossBack.get();
    }

    private static void signUp(StandInBackend backend, String phone) throws InterruptedException {
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), HttpClient.KEY_BASE_URL, backend.baseUrl());
        RegisterViewModel register = new RegisterViewModel();
        register.sendRegisterSms("66", phone, "", "");
        waitFor(() -> register.getVerifyCodeLiveData().getValue() != null);
        register.registerWithoutInvite("66", phone, "secret12", backend.lastCode("66", phone));
        waitFor(UserInfoDao::isLoggedIn);
    }

    /** F6: a bought weekly card shows in the strip; tapped, the next order trades its amount with it and it leaves the strip. */
    @Test
    public void tradesWithAnActivityCard() throws Exception {
        ActivityController<OptionTradeMainAct> controller = null;
        try (StandInBackend backend = StandInBackend.startOnFreePorts(20)) {
            signUp(backend, "812345620");
            call("/app/recharge/save/info", "email", "a@b.c", "firstName", "A", "lastName", "B");
            String order = (String) ((java.util.Map<?, ?>) call("/app/recharge/pay/h5/v2", "amount", "100", "methodId", "1")).get("code");
            assertTrue(backend.markDepositPaid(order));
            call("/user/card/buy/v2", "cardType", "1");

            controller = launch();
            OptionTradeMainAct act = controller.get();
            RecyclerView cards = act.findViewById(R.id.recycler_trade_wait_buy_list);
            waitFor(() -> act.tradeProduct != null && cards.getChildCount() == 1);
            cards.getChildAt(0).findViewById(R.id.btn_activity_trade).performClick();
            assertEquals("5.00", text(act, R.id.text_order_amount));
            act.findViewById(R.id.optiontrade_buy).performClick();
            waitFor(() -> act.findViewById(R.id.optionTradeCreateSuccView).getVisibility() == View.VISIBLE);
            waitFor(() -> cards.getAdapter().getItemCount() == 0);
        } finally {
            if (controller != null) {
                controller.destroy();
            }
            closeSocket();
            UserInfoDao.getInstance().logout();
            OptionTradeState.instance = null;
        }
    }

    /** F2/K4: after a deposit, Up and Down twice at the panel's default amount; each losing close shows its compensation and its X its popup, a record shows when it opened. */
    @Test
    public void aRealLossAfterADepositIsCompensated() throws Exception {
        ActivityController<OptionTradeMainAct> controller = null;
        try (StandInBackend backend = StandInBackend.startOnFreePorts(21)) {
            signUp(backend, "812345621");
            call("/app/recharge/save/info", "email", "a@b.c", "firstName", "A", "lastName", "B");
            assertTrue(backend.markDepositPaid((String) ((java.util.Map<?, ?>) call("/app/recharge/pay/h5/v2", "amount", "100", "methodId", "1")).get("code")));
            controller = launch();
            OptionTradeMainAct act = controller.get();
            waitFor(() -> act.tradeProduct != null && !text(act, R.id.text_ordersell_price).isEmpty());
            assertEquals("5", text(act, R.id.text_order_amount));
            for (int i = 1; i <= 4; i++) {
                act.findViewById(i % 2 == 1 ? R.id.optiontrade_buy : R.id.optiontrade_sell).performClick();
                String n = String.valueOf(i);
                waitFor(() -> n.equals(text(act, R.id.text_current_proordernum)));
            }
            // the quote moves well past the opening prices, so two of the four lose and close together
            java.util.List<Double> opens = new java.util.ArrayList<>();
            for (Object o : (java.util.List<?>) call("/app/option/exchange/trade/hold/list")) {
                opens.add(Double.parseDouble((String) ((java.util.Map<?, ?>) o).get("createPrice")));
            }
            double low = java.util.Collections.min(opens) * 0.9985, high = java.util.Collections.max(opens) * 1.0015;
            waitFor(() -> Double.parseDouble(text(act, R.id.text_ordersell_price)) < low || Double.parseDouble(text(act, R.id.text_ordersell_price)) > high);
            backend.advanceClock(61_000);
            waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.rel_loss_compensate) != null).count() == 4);
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.findViewById(R.id.rel_loss_compensate) != null) {
                    String pl = ((TextView) d.findViewById(R.id.tv_profit_or_loss)).getText().toString();
                    assertEquals(pl, pl.startsWith("-") ? View.VISIBLE : View.GONE, d.findViewById(R.id.rel_loss_compensate).getVisibility());
                    assertTrue(pl.startsWith("+") || pl.equals("-USD" + ((TextView) d.findViewById(R.id.text_reward_credit)).getText().toString().replace(" USD", "")));
                    d.findViewById(R.id.iv_close).performClick();
                }
            }
            // each losing result's X asks for the compensation tip: a popup for each loss (the older one got none), whose button opens the trade page
            java.util.function.Supplier<java.util.List<android.app.Dialog>> tips = () -> ShadowDialog.getShownDialogs().stream()
                    .filter(d -> d.isShowing() && d.findViewById(R.id.text_confirm) != null).distinct().collect(java.util.stream.Collectors.toList());
            waitFor(() -> tips.get().size() == 2);
            for (android.app.Dialog tip : tips.get()) {
                assertEquals("Loss compensated", ((TextView) tip.findViewById(R.id.tv_title)).getText().toString());
                assertEquals("4.25 of your loss is back in your e-wallet", ((TextView) tip.findViewById(R.id.tv_content)).getText().toString());
            }
            act.historyTabRadio.performClick(); // tapped on History, it brings the trade page back
            tips.get().get(0).findViewById(R.id.text_confirm).performClick();
            controller.newIntent(shadowOf(act).getNextStartedActivity());
            assertEquals(View.VISIBLE, act.findViewById(R.id.layout_chart).getVisibility());
            java.util.Set<String> opened = new java.util.HashSet<>();
            for (Object o : (java.util.List<?>) ((java.util.Map<?, ?>) call("/app/option/exchange/trade/history/list", "simulation", "0")).get("orders")) {
                java.util.Map<?, ?> order = (java.util.Map<?, ?>) o;
                if (order.get("profitLoss").toString().startsWith("-")) {
                    opened.add("Opening time:" + com.brilaria.fastxtrend.tools.TimeUtils2.formatTime(act, ((Number) order.get("createTime")).longValue()));
                }
            }
            // the records, from the activities tab: a row shows when its order opened
            android.app.Dialog records = openLossCompensation(act);
            records.findViewById(R.id.rg_loss_back_tab_record).performClick();
            waitFor(() -> records.findViewById(R.id.tv_loss_record_create_time) != null);
            String row = ((TextView) records.findViewById(R.id.tv_loss_record_create_time)).getText().toString();
            assertTrue(row + " of " + opened, opened.contains(row));
        } finally {
            if (controller != null) {
                controller.destroy();
            }
            closeSocket();
            UserInfoDao.getInstance().logout();
            OptionTradeState.instance = null;
        }
    }

    @Test
    public void picksProductsPlacesOrdersAndSeesTheirResults() throws Exception {
        ActivityController<OptionTradeMainAct> controller = null;
        try (StandInBackend backend = StandInBackend.startOnFreePorts(18)) {
            signUp(backend, "812345618");

            controller = launch();
            OptionTradeMainAct act = controller.get();
            waitFor(() -> act.tradeProduct != null);
            act.setAccountType(2); // the new user's demo money
            waitFor(() -> !"0".equals(act.balanceType2));

            TradeProduct second = OptionTradeState.getInstance().tradeProducts.get(1);
            pick(act, 1);
            assertEquals(second.getName(), text(act, R.id.text_current_proname));
            waitFor(() -> !text(act, R.id.text_orderbuy_price).isEmpty());

            act.findViewById(R.id.line_option_selectamount).performClick();
            RecyclerView chips = act.findViewById(R.id.recycler_amount);
            waitFor(() -> chips.getChildCount() > 2);
            chips.getChildAt(1).performClick();
            act.findViewById(R.id.img_orderamount_add).performClick();
            assertEquals("20", text(act, R.id.text_order_amount));
            act.findViewById(R.id.optiontrade_buy).performClick();
            waitFor(() -> act.findViewById(R.id.optionTradeCreateSuccView).getVisibility() == View.VISIBLE);

            pick(act, 0);
            act.findViewById(R.id.img_orderamount_reduce).performClick();
            assertEquals("10", text(act, R.id.text_order_amount));
            act.findViewById(R.id.ll_stop_loss_or_profit).performClick();
            RecyclerView levels = act.findViewById(R.id.recycler_stop_profit);
            waitFor(() -> levels.getChildCount() == OptionTradeState.getInstance().product.getStopProfitLevelModels().size());
            assertEquals(2, levels.getChildCount()); // the nearer level pays and costs half the payout, 42.5 %
            levels.getChildAt(0).performClick();
            ((RecyclerView) act.findViewById(R.id.recycler_stop_loss)).getChildAt(0).performClick();
            assertEquals("-42.5%", text(act, R.id.tv_stop_loss_pips));
            act.findViewById(R.id.optiontrade_sell).performClick();
            waitFor(() -> "2".equals(text(act, R.id.text_current_proordernum)));
            // the order carries the stop level the panel shows: a loss costs that share of its 10 (it went out without one)
            String loss = (String) ((java.util.Map<?, ?>) ((java.util.List<?>) call("/app/option/exchange/trade/hold/list")).get(1)).get("stopLossAmount");
            assertEquals(text(act, R.id.tv_stop_loss_pips), "-" + new java.math.BigDecimal(loss).movePointRight(1).stripTrailingZeros().toPlainString() + "%");
            act.findViewById(R.id.text_current_proordernum).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView holds = act.findViewById(R.id.recycler_view_hold);
            waitFor(() -> holds.getChildCount() == 2);
            View decor = act.getWindow().getDecorView(); // the chart draws the open orders' markers
            decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));

            backend.advanceClock(61_000);
            waitFor(() -> "2".equals(text(act, R.id.tv_notify_num)) && ShadowDialog.getShownDialogs().size() >= 2);
            waitFor(() -> text(act, R.id.text_current_proordernum).isEmpty());
            // each result reads its rows by their labels, and wins or loses its level's share: 85 % of 20, 42.5 % of 10
            java.util.List<String> results = new java.util.ArrayList<>();
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.findViewById(R.id.tv_investment_amount_text) != null) {
                    assertEquals("Amount", ((TextView) d.findViewById(R.id.tv_investment_amount_text)).getText().toString());
                    results.add(((TextView) d.findViewById(R.id.tv_profit_or_loss)).getText().toString());
                }
            }
            assertEquals(2, results.size());
            assertTrue(results.toString(), results.get(0).matches("[+-]USD17|\\+USD0") && results.get(1).matches("[+-]USD4\\.25|\\+USD0"));
            // a loss is close type 5, the one the history rows draw red
            java.util.List<?> closed = (java.util.List<?>) ((java.util.Map<?, ?>) call("/app/option/exchange/trade/history/list", "simulation", "2")).get("orders");
            assertEquals(2, closed.size());
            for (Object o : closed) {
                java.util.Map<?, ?> order = (java.util.Map<?, ?>) o;
                assertEquals(order.toString(), order.get("profitLoss").toString().startsWith("-"), ((Number) order.get("closeType")).intValue() == 5);
            }
        } finally {
            if (controller != null) {
                controller.destroy();
            }
            closeSocket();
            UserInfoDao.getInstance().logout();
            OptionTradeState.instance = null;
        }
    }

    /** An order placed while the last one's banner shows keeps the banner for its own three seconds. */
    @Test
    public void aSecondOrderKeepsItsBannerItsOwnTime() throws Exception {
        ActivityController<OptionTradeMainAct> controller = null;
        try (StandInBackend backend = StandInBackend.startOnFreePorts(22)) {
            signUp(backend, "812345622");
            controller = launch();
            OptionTradeMainAct act = controller.get();
            waitFor(() -> act.tradeProduct != null);
            act.setAccountType(2); // the new user's demo money
            waitFor(() -> !"0".equals(act.balanceType2) && !text(act, R.id.text_orderbuy_price).isEmpty());
            View banner = act.findViewById(R.id.optionTradeCreateSuccView);
            act.findViewById(R.id.optiontrade_buy).performClick();
            waitFor(() -> banner.getVisibility() == View.VISIBLE);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            act.findViewById(R.id.optiontrade_sell).performClick();
            waitFor(() -> "2".equals(text(act, R.id.text_current_proordernum)));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500)); // past the first one's three seconds
            assertEquals(View.VISIBLE, banner.getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600));
            assertEquals(View.GONE, banner.getVisibility());
        } finally {
            if (controller != null) {
                controller.destroy();
            }
            closeSocket();
            UserInfoDao.getInstance().logout();
            OptionTradeState.instance = null;
        }
    }

    /** With the loss-compensation dialog open from the activities tab (its right corners rounded), the screen is recreated (a rotation) and comes back on its trade page. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the dialog is drawn
    public void aRotationWithTheLossCompensationDialogOpen() throws Exception {
        ActivityController<OptionTradeMainAct> controller = null;
        try (StandInBackend backend = StandInBackend.startOnFreePorts(23)) {
            signUp(backend, "812345623");
            controller = launch();
            OptionTradeMainAct act = controller.get();
            View round = openLossCompensation(act).findViewById(R.id.rrrfl_loss_back_layout), root = (View) round.getParent();
            android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(shot));
            assertEquals(0, shot.getPixel(round.getRight() - 1, round.getTop()) >>> 24); // the top-right corner is cut off
            controller.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, controller.get().findViewById(R.id.layout_chart).getVisibility());
        } finally {
            if (controller != null) {
                controller.destroy();
            }
            closeSocket();
            UserInfoDao.getInstance().logout();
            OptionTradeState.instance = null;
        }
    }
}
