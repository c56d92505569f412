package com.brilaria.fastxtrend.module.optiontrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.backend.StandInBackend;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.me.vm.RegisterViewModel;
import com.brilaria.fastxtrend.module.netty.NettySocketClient;
import com.brilaria.fastxtrend.module.netty.SocketManager;
import com.brilaria.fastxtrend.module.share.activity.SharingRankAct;
import com.brilaria.fastxtrend.module.share.activity.SharingScreenshotAct;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.utils.TradeGuideHelper;
import com.brilaria.fastxtrend.module.splash.activity.SplashAct;
import com.brilaria.fastxtrend.net.UrlParamUtils;
import com.brilaria.fastxtrend.net.okhttp.HttpClient;
import com.brilaria.fastxtrend.view.leverageKeyBoard.LeverageKeyboardView;
import com.brilaria.flashtrade.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.logging.PreferenceUtils;

/** Leverage trading from the launcher's main screen, as a user with a paid deposit of 500. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h360dp-land")
public class LeverageTradeTest {
    private StandInBackend backend;
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private OptionTradeMainAct main;

    private JsonObject post(String path, String... kv) throws Exception {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        String body = UrlParamUtils.encodeParams(ApiRequestHelper.buildSignedParams(RuntimeEnvironment.getApplication(), p)).toString();
        return JsonParser.parseString(HttpClient.execute(path, body, null)).getAsJsonObject();
    }

    private static void idle(long millis) throws InterruptedException {
        for (long until = System.currentTimeMillis() + millis; System.currentTimeMillis() < until; Thread.sleep(30)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Before
    public void signUpDepositAndStart() throws Exception {
        SocketManager.getInstance().close();
        backend = StandInBackend.startOnFreePorts(3);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString(app, HttpClient.KEY_BASE_URL, backend.baseUrl());
        RegisterViewModel register = new RegisterViewModel();
        register.sendRegisterSms("91", "9000000011", "", "");
        idle(500);
        register.registerWithoutInvite("91", "9000000011", "secret12", backend.lastCode("91", "9000000011"));
        idle(800);
        post("/app/recharge/save/info", "email", "a@b.example", "firstName", "A", "lastName", "B");
        backend.markDepositPaid(post("/app/recharge/pay/h5/v2", "amount", "500", "methodId", "1").getAsJsonObject("data").get("code").getAsString());
        screens.add(Robolectric.buildActivity(SplashAct.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup());
        for (int i = 0; main == null && i < 100; i++) {
            idle(50);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && OptionTradeMainAct.class.getName().equals(next.getComponent().getClassName())) {
                ActivityController<OptionTradeMainAct> c = Robolectric.buildActivity(OptionTradeMainAct.class, next).setup();
                screens.add(c);
                main = c.get();
            }
        }
        idle(1500);
        main.leverageTabRadio.performClick();
        idle(1500);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> c : screens) {
            c.destroy();
        }
        SocketManager.getInstance().close();
        io.netty.channel.ChannelFuture socket = NettySocketClient.getInstance().getChannelFuture();
        for (int i = 0; i < 100 && socket != null && socket.channel().isActive(); i++) {
            idle(50);
        }
        UserInfoDao.getInstance().logout();
        OptionTradeState.instance = null;
        TradeGuideHelper.guideStep = -1;
        backend.close();
    }

    private View panel(int id) {
        return main.findViewById(R.id.fl_leverage_right_content).findViewById(id);
    }

    /** Opens the amount panel and types the amount on its keypad (the field starts at the default amount). */
    private void typeAmount(String amount) throws Exception {
        main.findViewById(R.id.fl_create_order).performClick();
        idle(800);
        EditText field = (EditText) panel(R.id.et_amount);
        LeverageKeyboardView keypad = (LeverageKeyboardView) panel(R.id.keyboard_view);
        GridView keys = keypad.getGridView();
        while (field.length() > 0) {
            keys.performItemClick(keys.getChildAt(11), 11, 11);
        }
        for (char c : amount.toCharArray()) {
            for (int i = 0; i < 11; i++) {
                if (String.valueOf(c).equals(keypad.getKeyList().get(i).get("name"))) {
                    keys.performItemClick(keys.getChildAt(i), i, i);
                    break;
                }
            }
        }
    }

    /** Whether the view shows within the page, above the tab bar. */
    private boolean onPage(View v) {
        Rect page = new Rect();
        Rect shown = new Rect();
        main.getSupportFragmentManager().findFragmentByTag("leverage").getView().getGlobalVisibleRect(page);
        return v.getGlobalVisibleRect(shown) && page.contains(shown);
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private JsonArray realOrders() throws Exception {
        return post("/app/wp/exchange/trade/hold/list", "simulation", "0").getAsJsonObject("data").getAsJsonArray("orders");
    }

    /**
     * A buy, a sell through the confirm panel and a refused amount past the free margin; then, in the hold panel, the
     * buy is closed and the sell gets +3 % on both stops; it then closes at a stop and its notice shows.
     */
    @Test
    public void opensEditsAndClosesPositions() throws Exception {
        typeAmount("120");
        panel(R.id.optiontrade_buy).performClick();
        idle(1500);
        typeAmount("50");
        panel(R.id.switch_open_order).performClick();
        panel(R.id.optiontrade_sell).performClick();
        idle(500);
        panel(R.id.ll_create_order).performClick();
        idle(1500);
        typeAmount("2000");
        panel(R.id.optiontrade_buy).performClick();
        idle(1500);

        JsonArray orders = realOrders();
        assertEquals(2, orders.size());
        assertEquals("120.00", orders.get(0).getAsJsonObject().get("amount").getAsString());
        assertEquals("1", orders.get(1).getAsJsonObject().get("type").getAsString());
        assertEquals("50.00", orders.get(1).getAsJsonObject().get("amount").getAsString());

        main.findViewById(R.id.line_leverage_hold).performClick();
        idle(2000);
        RecyclerView holds = (RecyclerView) panel(R.id.recyclerview);
        holds.getLayoutManager().findViewByPosition(0).findViewById(R.id.ll_close).performClick();
        idle(500);
        Dialog close = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) close.findViewById(R.id.tv_content)).getText().toString().matches("Close Bitcoin at [0-9.]+\\?"));
        close.findViewById(R.id.text_confirm).performClick();
        idle(2000);
        // its result names the amount the buy put in, each row by its label
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("Product Bitcoin", text(result, R.id.tv_investment_amount_text) + " " + text(result, R.id.tv_investment_amount));
        assertEquals("Amount USD120", text(result, R.id.tv_service_fee_text) + " " + text(result, R.id.tv_service_fee));
        orders = realOrders();
        assertEquals(1, orders.size());
        assertEquals("1", orders.get(0).getAsJsonObject().get("type").getAsString());

        holds.getLayoutManager().findViewByPosition(0).findViewById(R.id.rl_stop_loss_or_stop_profit).performClick();
        idle(500);
        Dialog stops = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 3; i++) {
            stops.findViewById(R.id.btnZhiyingAdd).performClick();
            stops.findViewById(R.id.btnZhisunAdd).performClick();
        }
        String profitPrice = text(stops, R.id.tv_profit_price);
        double[] shown = {amount(stops, R.id.tv_profit_amount), amount(stops, R.id.tv_loss_amount)};
        stops.findViewById(R.id.btnPos).performClick();
        JsonArray held = realOrders(); // read once with its stops: the next quotes may close it at one (then it is the newest closed)
        for (int i = 0; i < 50 && !held.toString().contains("stopLossPrice"); i++) {
            idle(100);
            held = realOrders();
            held = held.size() > 0 ? held : post("/app/wp/exchange/trade/history/list", "simulation", "0", "pageNo", "1", "pageSize", "10")
                    .getAsJsonObject("data").getAsJsonArray("orders");
        }
        // 3 % of the $50 margin each ($1.5, it showed $1.6 for a whole $1 point), in points of a price step of its volume,
        // at the take-profit price the dialog showed
        JsonObject sell = held.get(0).getAsJsonObject();
        assertEquals(1.5, shown[0], 0);
        assertEquals(shown[0], sell.get("stopProfitPoint").getAsDouble() * sell.get("pointPl").getAsDouble(), 0.001);
        assertEquals(shown[1], sell.get("stopLossPoint").getAsDouble() * sell.get("pointPl").getAsDouble(), 0.001);
        assertEquals(profitPrice, sell.get("stopProfitPrice").getAsString());
        for (int i = 0; i < 60 && realOrders().size() > 0; i++) {
            idle(1000);
        }
        idle(2000);
        assertEquals(0, realOrders().size());
        // it closed at or past the price of the stop that closed it
        JsonObject closed = post("/app/wp/exchange/trade/history/list", "simulation", "0", "pageNo", "1", "pageSize", "10")
                .getAsJsonObject("data").getAsJsonArray("orders").get(0).getAsJsonObject();
        int type = closed.get("closeType").getAsInt();
        double at = closed.get("closePrice").getAsDouble();
        double level = closed.get(type == 2 ? "stopProfitPrice" : "stopLossPrice").getAsDouble();
        assertTrue(type == 2 ? at <= level : type == 3 && at >= level);
        // at the amount its dialog showed, and what the price went on past its level
        double past = Math.abs(at - level) * closed.get("contactVolume").getAsDouble();
        assertEquals(type == 2 ? shown[0] : -shown[1], closed.get("profitLoss").getAsDouble() + (type == 2 ? -past : past), 0.02);
        // a result dialog for each close: the one the user closed and the one its stop closed
        int results = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            results += d.findViewById(R.id.tv_profit_or_loss) != null ? 1 : 0;
        }
        assertEquals(2, results);
    }

    private static double amount(Dialog d, int id) {
        return Double.parseDouble(text(d, id).replaceAll("[^0-9.]", ""));
    }

    /**
     * Steps a stop dialog's take-profit and stop-loss bars up by so many percent of the amount and confirms; gives the quote
     * it showed, its take-profit and stop-loss prices and their amounts.
     */
    private static double[] setStops(int profit, int loss) {
        Dialog stops = ShadowDialog.getLatestDialog();
        for (int i = 0; i < profit + loss; i++) {
            stops.findViewById(i < profit ? R.id.btnZhiyingAdd : R.id.btnZhisunAdd).performClick();
        }
        stops.findViewById(R.id.btnPos).performClick();
        return new double[]{Double.parseDouble(text(stops, R.id.tv_floating)), Double.parseDouble(text(stops, R.id.tv_profit_price)),
                Double.parseDouble(text(stops, R.id.tv_loss_price)), amount(stops, R.id.tv_profit_amount), amount(stops, R.id.tv_loss_amount)};
    }

    /**
     * The amount panel with "Confirm before ordering" on, $40 on Bitcoin at 1:50 and on Ethereum at 1:20: a point is worth a
     * price step of the amount's volume (it read 0.00 for Bitcoin), and the stops set on the confirm panel go with each
     * order at the prices its dialog showed (it showed 1.79E308, and the order was refused).
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the app's text sizes
    public void setsStopsOnTheAmountPanelsConfirmPanel() throws Exception {
        View page = main.getSupportFragmentManager().findFragmentByTag("leverage").getView();
        for (int n = 0; n < 2; n++) {
            if (n == 1) {
                page.findViewById(R.id.tv_product_name).performClick();
                idle(1000);
                RecyclerView list = main.findViewById(R.id.recycler_view_product);
                for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                    list.scrollToPosition(i);
                    idle(100);
                    View row = list.getLayoutManager().findViewByPosition(i);
                    if ("Ethereum".equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                        row.performClick();
                        break;
                    }
                }
                idle(2000);
            }
            typeAmount("40");
            // the keypad's last row shows above the tab bar (only 1 2 3 showed)
            assertTrue(onPage(((LeverageKeyboardView) panel(R.id.keyboard_view)).getGridView().getChildAt(9)));
            panel(R.id.ll_select_lever).performClick();
            idle(300);
            RecyclerView leverages = (RecyclerView) panel(R.id.recycler_amount);
            leverages.scrollToPosition(2 - n);
            idle(300);
            // all its rows show (a plain ScrollView handed it the room left as a hint: 2 of its 4 rows, swiped within 40 px)
            assertEquals(leverages.getAdapter().getItemCount(), leverages.getChildCount());
            // its rows' white text stands on the list's own dark ground (it was the panel's white: a blank list)
            assertTrue(((android.graphics.drawable.ColorDrawable) leverages.getBackground()).getColor()
                    != ((TextView) leverages.getChildAt(0).findViewById(R.id.text_amount)).getCurrentTextColor());
            leverages.getLayoutManager().findViewByPosition(2 - n).performClick();
            panel(R.id.ll_select_lever).performClick();
            idle(1000);
            String pointValue = ((TextView) panel(R.id.tv_point_value)).getText().toString();
            // the volume and point value lines under the rows have their height (they were 0 px high)
            assertTrue(panel(R.id.tv_contract_volume).getHeight() > 0 && panel(R.id.tv_point_value).getHeight() > 0);
            // scrolled to the end, the panel stays there while quotes tick and frames are drawn: the switch shows whole (each
            // tick measured the focused amount field again, and its cursor pulled the panel back up to the field)
            ((View) panel(R.id.switch_open_order).getParent().getParent()).scrollTo(0, 10000);
            View decor = main.getWindow().getDecorView();
            for (int i = 0; i < 2; i++) {
                idle(1000);
                decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
            }
            Rect whole = new Rect();
            assertTrue(panel(R.id.switch_open_order).getGlobalVisibleRect(whole) && whole.height() == panel(R.id.switch_open_order).getHeight());
            panel(R.id.ll_select_lever).performClick();
            // scrolled down, the switch shows above the tab bar (it stayed under it)
            ((View) panel(R.id.switch_open_order).getParent().getParent()).scrollTo(0, 10000);
            assertTrue(onPage(panel(R.id.switch_open_order)));
            if (!((android.widget.Switch) panel(R.id.switch_open_order)).isChecked()) {
                panel(R.id.switch_open_order).performClick();
            }
            panel(R.id.optiontrade_buy).performClick();
            idle(800);
            View confirm = panel(R.id.fl_leverage_right_content_2);
            confirm.findViewById(R.id.tv_stop_profit).performClick();
            idle(300);
            double[] shown = setStops(30, 20);
            confirm.findViewById(R.id.ll_create_order).performClick();
            idle(1500);

            JsonArray orders = realOrders();
            JsonObject o = orders.get(orders.size() - 1).getAsJsonObject();
            assertEquals(new String[]{"BTC 50", "ETH 20"}[n], o.get("code").getAsString() + " " + o.get("leverageRatio").getAsString());
            assertEquals(o.get("pointPl").getAsDouble(), Double.parseDouble(pointValue.replaceAll(".*USD", "")), o.get("pointPl").getAsDouble() / 200);
            // as far from its open price as the dialog showed them from the quote (within the step of buy over sell), at the
            // amounts it showed: 30 % and 20 % of $40 (points of the order's leverage; at the page's 1:10 they were 5 times these)
            double open = o.get("createPrice").getAsDouble();
            assertEquals(shown[1] - shown[0], o.get("stopProfitPrice").getAsDouble() - open, 0.011);
            assertEquals(shown[2] - shown[0], o.get("stopLossPrice").getAsDouble() - open, 0.011);
            assertEquals(12, shown[3], 0);
            assertEquals(shown[3], o.get("stopProfitPoint").getAsDouble() * o.get("pointPl").getAsDouble(), 0.04);
            assertEquals(shown[4], o.get("stopLossPoint").getAsDouble() * o.get("pointPl").getAsDouble(), 0.03);
        }
        // closed, the amount panel clears the stops the confirm panel set: the page's stop row says the page's next order
        // goes without them (it kept their pips)
        panel(R.id.iv_close).performClick();
        idle(500);
        assertEquals("-- pips / -- pips", ((TextView) page.findViewById(R.id.tv_stop_profit)).getText() + " / "
                + ((TextView) page.findViewById(R.id.tv_stop_loss)).getText());
        // and its amount row the amount the panel keeps on the product, which the page's next order sends (it read $10)
        assertEquals("$40 at 1:10", ((TextView) page.findViewById(R.id.text_order_amount)).getText().toString());
        assertTrue(page.findViewById(R.id.img_orderamount_reduce).isEnabled());
        page.findViewById(R.id.optiontrade_buy).performClick();
        idle(800);
        assertEquals("$40", ((TextView) panel(R.id.tv_investment_amount)).getText().toString());
    }

    /**
     * The page's own Buy and Sell: "+" and "-" step the amount it shows, and each order carries that amount, its leverage
     * and the stops set before it, on the page's stop row and on the confirm panel's; past the balance a deposit is offered.
     */
    @Test
    public void buysAndSellsFromThePage() throws Exception {
        View page = main.getSupportFragmentManager().findFragmentByTag("leverage").getView();
        assertEquals("Choose amount and leverage", ((TextView) page.findViewById(R.id.tv_create_order)).getText().toString());
        page.findViewById(R.id.img_orderamount_add).performClick();
        page.findViewById(R.id.img_orderamount_add).performClick();
        idle(300);
        assertEquals("$30 at 1:10", ((TextView) page.findViewById(R.id.text_order_amount)).getText().toString());
        assertEquals("Bitcoin", ((TextView) page.findViewById(R.id.tv_product_name)).getText().toString());
        // 10 % and 20 % of $30: $3 and $6 of $300 at 1:10, the take profit 1 % over the quote
        page.findViewById(R.id.tv_stop_profit).performClick();
        idle(300);
        assertEquals("Bitcoin", text(ShadowDialog.getLatestDialog(), R.id.tv_product_name));
        double[][] shown = {setStops(10, 20), null};
        assertEquals(1.01, shown[0][1] / shown[0][0], 0.0002);
        page.findViewById(R.id.optiontrade_buy).performClick();
        idle(800);
        assertEquals("$30", ((TextView) panel(R.id.tv_investment_amount)).getText().toString());
        assertEquals(((TextView) page.findViewById(R.id.tv_stop_loss)).getText().toString(), ((TextView) panel(R.id.tv_stop_loss)).getText().toString());
        panel(R.id.ll_create_order).performClick();
        idle(1500);
        page.findViewById(R.id.img_orderamount_reduce).performClick();
        page.findViewById(R.id.optiontrade_sell).performClick();
        idle(800);
        // on $20 the dialog starts at the price moves set, $2 and $4: 10 % and 20 %, then 15 % and 25 %
        panel(R.id.tv_stop_profit).performClick();
        idle(300);
        shown[1] = setStops(5, 5);
        panel(R.id.ll_create_order).performClick();
        idle(1500);

        JsonArray orders = realOrders();
        assertEquals(2, orders.size());
        for (int i = 0; i < 2; i++) {
            JsonObject o = orders.get(i).getAsJsonObject();
            assertEquals(new String[]{"2 30.00 10", "1 20.00 10"}[i], o.get("type").getAsString() + " " + o.get("amount").getAsString()
                    + " " + o.get("leverageRatio").getAsString());
            // its stops lie as far from its open price as its dialog showed them from the quote
            double open = o.get("createPrice").getAsDouble();
            assertEquals(shown[i][1] - shown[i][0], o.get("stopProfitPrice").getAsDouble() - open, 0.05);
            assertEquals(shown[i][2] - shown[i][0], o.get("stopLossPrice").getAsDouble() - open, 0.05);
        }

        // $520 is past the $450 left: the refusal offers a deposit
        for (int i = 0; i < 50; i++) {
            page.findViewById(R.id.img_orderamount_add).performClick();
        }
        page.findViewById(R.id.optiontrade_buy).performClick();
        idle(800);
        panel(R.id.ll_create_order).performClick();
        idle(1500);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("Insufficient balance Deposit", text(refused, R.id.tv_title) + " " + text(refused, R.id.text_confirm));
        refused.findViewById(R.id.text_cancle).performClick();
        panel(R.id.tv_cancel).performClick();

        // picked from the product list, Ethereum and then Gold stay on the page with their own stops (none: Bitcoin's
        // were set just before), and its Buy trades them
        page.findViewById(R.id.tv_stop_profit).performClick();
        idle(300);
        setStops(4, 6);
        for (String name : new String[]{"Ethereum", "Gold"}) {
            page.findViewById(R.id.tv_product_name).performClick();
            idle(800);
            RecyclerView list = main.findViewById(R.id.recycler_view_product);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1); idle(300); // Gold, the last, lay under the tab bar
            for (int i = 0; i < list.getChildCount(); i++) {
                if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
                    list.getChildAt(i).performClick();
                }
            }
            idle(6000);
            assertEquals(name, ((TextView) page.findViewById(R.id.tv_product_name)).getText().toString());
            assertEquals("-- pips / -- pips", ((TextView) page.findViewById(R.id.tv_stop_profit)).getText() + " / "
                    + ((TextView) page.findViewById(R.id.tv_stop_loss)).getText());
            page.findViewById(R.id.optiontrade_buy).performClick();
            idle(800);
            panel(R.id.ll_create_order).performClick();
            idle(1500);
            assertEquals(name, realOrders().get(realOrders().size() - 1).getAsJsonObject().get("productName").getAsString());
        }

        // on demo money: its refusal says the demo balance is short and offers demo funds
        for (String type : new String[]{"1", "2"}) { // a buy and a sell of $5000 each hold the whole $10000
            post("/app/wp/exchange/trade/order/create/v3", "productId", "BTC", "amount", "5000", "leverageRatio", "10", "type", type, "simulation", "2");
        }
        main.setAccountType(2);
        idle(1000);
        for (int i = 0; i < 1000; i++) { // the page's most, $10000: a price step between the two orders frees a few dollars (more than its $10)
            page.findViewById(R.id.img_orderamount_add).performClick();
        }
        page.findViewById(R.id.optiontrade_buy).performClick();
        idle(800);
        panel(R.id.ll_create_order).performClick();
        idle(1500);
        refused = ShadowDialog.getLatestDialog();
        assertEquals("Insufficient demo balance / Add demo funds or lower the amount. / Add demo funds",
                text(refused, R.id.tv_title) + " / " + text(refused, R.id.tv_content) + " / " + text(refused, R.id.text_confirm));
    }

    /** Activities tab: the option ranking opens with its days, the leverage ranking with the user's week, its card is shared; the other rows open their pages. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the shared picture is drawn from its views
    public void ranksSharesAndOpensTheActivities() throws Exception {
        String id = post("/app/wp/exchange/trade/order/create/v3", "productId", "BTC", "amount", "100", "leverageRatio", "10", "type", "2",
                "simulation", "0").getAsJsonObject("data").get("orderId").getAsString();
        post("/app/wp/exchange/trade/order/close", "orderId", id);
        // the leverage ranking's push (type 11), tapped while the leverage page shows, opens that ranking
        OptionTradeMainAct.launchWithPushData(main, true, new com.brilaria.fastxtrend.module.optiontrade.event.OptionTradeEvent(11));
        screens.get(1).newIntent(shadowOf(main.getApplication()).getNextStartedActivity());
        idle(2000);
        View leverageRanking = main.findViewById(R.id.tv_profit_title); // its layout's own (the trade ranking has none)
        assertTrue(leverageRanking != null && leverageRanking.isShown());
        // and with the app not running: the main screen it starts opens that ranking too (its activities tab has no view yet)
        ActivityController<OptionTradeMainAct> cold = Robolectric.buildActivity(OptionTradeMainAct.class, new Intent(main, OptionTradeMainAct.class)
                .putExtra("pushData", new com.brilaria.fastxtrend.module.optiontrade.event.OptionTradeEvent(11))).setup();
        idle(2000);
        leverageRanking = cold.get().findViewById(R.id.tv_profit_title);
        assertTrue(leverageRanking != null && leverageRanking.isShown());
        cold.destroy();
        main.findViewById(R.id.rb_tab_activity).performClick();
        idle(2000);
        RecyclerView days = main.findViewById(R.id.recycler_rank_date);
        assertEquals(7, days.getAdapter().getItemCount());
        int chosen = ((com.brilaria.fastxtrend.module.optiontrade.adapter.RankDateAdapter) days.getAdapter()).getSelectedPosition();
        View mark = days.getLayoutManager().findViewByPosition(chosen).findViewById(R.id.iv_indicator); // the chosen day is marked (the mark had no size)
        assertTrue(mark.isShown() && mark.getWidth() > 0);

        RecyclerView rows = main.findViewById(R.id.recycler_activity);
        rows.getChildAt(1).performClick();
        idle(2000);
        assertTrue(main.findViewById(R.id.btn_rank_share).isShown());
        main.findViewById(R.id.btn_rank_share).performClick();
        Intent share = shadowOf(main.getApplication()).getNextStartedActivity();
        ActivityController<SharingRankAct> card = Robolectric.buildActivity(SharingRankAct.class, share).setup();
        screens.add(card);
        idle(1000);
        View drawn = card.get().findViewById(R.id.ll_shar_upload_img);
        assertTrue(drawn.getWidth() > 0 && drawn.getHeight() > 0);
        assertEquals("No. 1", ((TextView) card.get().findViewById(R.id.tv_ranking)).getText().toString());

        String[] pages = {"vipcard.activity.VipCardActivity", "tradereward.activity.TradeRewardActivity", "bluntshut.activity.BluntShuntActivity"};
        for (int i = 0; i < pages.length; i++) {
            rows.getChildAt(2 + i).performClick();
            idle(300);
            assertTrue(shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName().endsWith(pages[i]));
        }

        // a screenshot just taken: its share page shows the shot and closes by its icon (a 40 dp preview, an icon without image)
        java.io.File shot = new java.io.File(main.getCacheDir(), "Screenshot_1.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(shot)) {
            android.graphics.Bitmap.createBitmap(780, 360, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        SharingScreenshotAct.start(main, shot.getAbsolutePath());
        ActivityController<SharingScreenshotAct> shotPage = Robolectric.buildActivity(SharingScreenshotAct.class, shadowOf(main.getApplication()).getNextStartedActivity()).setup();
        screens.add(shotPage);
        idle(1000);
        ImageView preview = shotPage.get().findViewById(R.id.iv_shar_screenshot);
        ImageView close = shotPage.get().findViewById(R.id.iv_shar_img_close);
        assertTrue(preview.getDrawable() != null && preview.getHeight() > 3 * close.getHeight() && close.getDrawable() != null);
        // More shares the picture drawn for sharing: the shot beside its QR code, wider than half the screen (the shot was 40 dp)
        ((RecyclerView) shotPage.get().findViewById(R.id.rv_shar_icon)).getChildAt(4).performClick();
        idle(300);
        android.graphics.BitmapFactory.Options saved = new android.graphics.BitmapFactory.Options();
        saved.inJustDecodeBounds = true;
        try (java.io.InputStream in = new java.io.FileInputStream(com.netease.nim.uikit.glide.StorageUtils.getCacheDirectory(main).listFiles((dir, name) -> name.endsWith("_cacheImage.jpg"))[0])) {
            android.graphics.BitmapFactory.decodeStream(in, null, saved);
        }
        assertTrue(saved.outWidth > main.getResources().getDisplayMetrics().widthPixels / 2);
        close.performClick();
        assertTrue(shotPage.get().isFinishing());
    }

    /**
     * Bitcoin's amount stepped up to its most turns "+" off; Ethereum, chosen next, shows "+" on again for its own
     * amount (it stayed off, and the new product's amount could not be raised).
     */
    @Test
    public void addTurnsOnAgainForTheNextProduct() throws Exception {
        View page = main.getSupportFragmentManager().findFragmentByTag("leverage").getView();
        View add = page.findViewById(R.id.img_orderamount_add);
        for (int i = 0; i < 2000 && add.isEnabled(); i++) {
            add.performClick();
        }
        assertEquals("$10000 at 1:10", ((TextView) page.findViewById(R.id.text_order_amount)).getText().toString());
        assertTrue(!add.isEnabled());
        page.findViewById(R.id.tv_product_name).performClick();
        idle(1000);
        RecyclerView list = main.findViewById(R.id.recycler_view_product);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(100);
            View row = list.getLayoutManager().findViewByPosition(i);
            if ("Ethereum".equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                row.performClick();
                break;
            }
        }
        idle(2000);
        assertEquals("Ethereum", ((TextView) page.findViewById(R.id.tv_product_name)).getText().toString());
        assertTrue(add.isEnabled());
    }

    /**
     * New candles pushed while the chart still moves its price dot queue up; each lands on the chart once, in order, up
     * to the newest (the queued ones were applied and kept queued, so they were drawn again).
     */
    @Test
    public void chartAddsEachQueuedCandleOnce() throws Exception {
        androidx.fragment.app.Fragment chartPage = main.getSupportFragmentManager().findFragmentByTag("leverage")
                .getChildFragmentManager().findFragmentById(R.id.frag_chart_container);
        com.brilaria.fastxtrend.module.optiontrade.beautychart.chart.candle.KLineView chart = chartPage.getView().findViewById(R.id.klineView);
        for (int i = 0; i < 50 && (chart.getCandleList() == null || chart.getCandleList().isEmpty()); i++) {
            idle(100);
        }
        // the stand-in's own quotes carry the wall clock: begin well inside a minute, so that none of them opens a
        // candle of its own among the queued ones
        while (System.currentTimeMillis() % 60_000 < 2_000 || System.currentTimeMillis() % 60_000 > 40_000) {
            idle(500);
        }
        // and stop them: one that comes while the queued ticks are drawn is built against the candle then newest and
        // replaces another one
        backend.close();
        idle(1000);
        kline.KCandle last = chart.getCandleList().get(chart.getCandleList().size() - 1);
        long period = api.ApiUrls.CYCLE_DURATIONS.get(chart.getCycle());
        // a tick of the last candle's period starts the dot's move, then four ticks of the next four periods
        for (int k = 0; k <= 4; k++) {
            com.brilaria.fastxtrend.entity.Optional tick = new com.brilaria.fastxtrend.entity.Optional();
            tick.setSellone(String.valueOf(last.getClose() + 1 + k));
            tick.setTime(last.getEndTime() + k * period);
            ((com.brilaria.fastxtrend.module.optiontrade.beautychart.frag.OptionTradeChartFragment) chartPage).onTickUpdate(tick);
        }
        idle(3000);
        List<Long> added = new ArrayList<>();
        for (kline.KCandle c : chart.getCandleList()) {
            if (c.getEndTime() > last.getEndTime()) {
                added.add(c.getEndTime());
            }
        }
        for (int i = 1; i < added.size(); i++) {
            assertTrue(added + "", added.get(i) > added.get(i - 1));
        }
        assertEquals(last.getEndTime() + 4 * period, (long) added.get(added.size() - 1));
    }
}
