package com.brilaria.fastxtrend.module.optiontrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.backend.StandInBackend;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.funds.activity.AddSimulationAmountAct;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewAct;
import com.brilaria.fastxtrend.module.me.activity.LoginActivity;
import com.brilaria.fastxtrend.module.me.vm.RegisterViewModel;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeGiftPackController;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.fragment.MarginRuleFragment;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder;
import com.brilaria.fastxtrend.module.optiontrade.entity.PublicTradeRecord;
import com.brilaria.fastxtrend.module.netty.NettySocketClient;
import com.brilaria.fastxtrend.module.optiontrade.utils.OptionTradeGuide;
import com.brilaria.fastxtrend.module.optiontrade.vm.OptionTradeViewModel2;
import com.brilaria.fastxtrend.module.splash.activity.SplashAct;
import com.brilaria.fastxtrend.module.netty.SocketManager;
import com.brilaria.fastxtrend.module.tradereward.vm.TradeRewardViewModel;
import com.brilaria.fastxtrend.net.UrlParamUtils;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.net.okhttp.HttpClient;
import com.brilaria.fastxtrend.view.marqueeview.MarqueeView;
import com.brilaria.flashtrade.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.landaria.echatsdk.ui.chat.ChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.logging.PreferenceUtils;

/** The main screen's account strip, tips, gift packs, help tab and margin strip, run from the main screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h360dp-land")
public class MainScreenStripTest {
    private StandInBackend backend;
    private ActivityController<OptionTradeMainAct> controller;
    private final Application app = RuntimeEnvironment.getApplication();

    private OptionTradeMainAct open() throws Exception {
        backend = StandInBackend.startOnFreePorts(19);
        PreferenceUtils.putString(app, HttpClient.KEY_BASE_URL, backend.baseUrl());
        controller = Robolectric.buildActivity(OptionTradeMainAct.class).setup();
        return controller.get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The showing dialog that holds the view (close notices of the trades may show over it). */
    private static Dialog shown(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    private String started() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The launcher opens the main screen (startup config loaded); the quote socket connects to this test's backend. */
    private OptionTradeMainAct launch() throws Exception {
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        await(splash::isFinishing);
        SocketManager.getInstance().reconnect();
        controller = Robolectric.buildActivity(OptionTradeMainAct.class, shadowOf(splash).getNextStartedActivity()).setup();
        return controller.get();
    }

    @After
    public void close() throws Exception {
        if (controller != null) {
            controller.destroy();
        }
        SocketManager.getInstance().close();
        io.netty.channel.ChannelFuture socket = NettySocketClient.getInstance().getChannelFuture();
        await(() -> socket == null || !socket.channel().isActive());
        OptionTradeGuide.currentStep = -1;
        OptionTradeGiftPackController.canShow = true;
        OptionTradeState.instance = null;
        UserInfoDao.getInstance().logout();
        if (backend != null) {
            backend.close();
        }
    }

    /** A test's own signed call of the app's API (setup). */
    private JsonObject post(String path, String... kv) throws Exception {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        String body = UrlParamUtils.encodeParams(ApiRequestHelper.buildSignedParams(app, p)).toString();
        return JsonParser.parseString(HttpClient.execute(path, body, null)).getAsJsonObject();
    }

    /** Signed up and in on the sign-in pages (setup). */
    private void signUp() throws Exception {
        RegisterViewModel register = new RegisterViewModel();
        register.sendRegisterSms("91", "9876500019", "", "");
        await(() -> register.getVerifyCodeLiveData().getValue() != null);
        register.registerWithoutInvite("91", "9876500019", "secret19", backend.lastCode("91", "9876500019"));
        await(() -> UserInfoDao.isLoggedIn());
    }

    @Test
    public void aGuestSignsInAndChoosesEachAccount() throws Exception {
        OptionTradeMainAct act = open();
        act.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class.getName(), started());
        signUp();
        controller.pause().stop().restart().start().resume();

        TextView real = act.findViewById(R.id.tv_truth_account_balance);
        TextView demo = act.findViewById(R.id.tv_simulation_account_balance);
        await(() -> "10000.00".equals(demo.getText().toString()) && act.balanceType9 != null && !"0".equals(act.balanceType9));
        assertEquals("0.00", real.getText().toString());
        assertEquals(View.GONE, act.findViewById(R.id.line_no_login).getVisibility());
        assertEquals(0, act.accountType);

        act.findViewById(R.id.ll_simulation_account).performClick();
        assertEquals(2, act.accountType);
        act.findViewById(R.id.ll_e_wallet_account).performClick();
        assertEquals(9, act.accountType);
        act.findViewById(R.id.ll_truth_account).performClick();
        assertEquals(0, act.accountType);

        act.findViewById(R.id.text_optiontrade_recharge).performClick();
        assertEquals(CashInNewAct.class.getName(), started());
        act.findViewById(R.id.text_optiontrade_add).performClick();
        assertEquals(AddSimulationAmountAct.class.getName(), started());
    }

    @Test
    public void giftPackAndProfitLamp() throws Exception {
        backend = StandInBackend.startOnFreePorts(19);
        PreferenceUtils.putString(app, HttpClient.KEY_BASE_URL, backend.baseUrl());
        signUp();
        controller = Robolectric.buildActivity(OptionTradeMainAct.class).setup();
        OptionTradeMainAct act = controller.get();
        // A new user is offered the first-deposit pack: its dialog, and its deposit button opens the deposit screen.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog pack = ShadowDialog.getLatestDialog();
        assertEquals("First deposit gift", ((TextView) pack.findViewById(R.id.tv_title_text)).getText().toString());
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_recharge_activity_01).getVisibility());
        pack.findViewById(R.id.btn_recharge).performClick();
        assertEquals(CashInNewAct.class.getName(), started());
        // Its deposit is paid: back on the screen, the credit tips show the gift credited to the e-wallet.
        post("/app/recharge/save/info", "email", "a@b.example", "firstName", "A", "lastName", "B");
        backend.markDepositPaid(post("/app/recharge/pay/h5/v2", "amount", "100", "methodId", "1", "rechargeSource", "deposit_gift")
                .getAsJsonObject("data").get("code").getAsString());
        controller.pause().resume();
        await(() -> shown(R.id.tv_remind_amount) != null);
        assertTrue(((TextView) shown(R.id.tv_remind_amount).findViewById(R.id.tv_remind_amount)).getText().toString().endsWith("20.00"));

        // Demo orders up and down close a minute later, until one has won: the lamp shows the winning ones.
        await(() -> act.tradeProduct != null);
        List<PublicTradeRecord> wins = new ArrayList<>();
        for (int round = 0; round < 3 && wins.isEmpty(); round++) {
            for (String direction : new String[]{"2", "1"}) {
                OptionTradeViewModel2 orders = new OptionTradeViewModel2();
                LiveData<HttpResult<OptionOrder>> created = orders.getCreateOrder();
                orders.createOrder(act.tradeProduct.getContract(), "100", direction, null, null, 2, null, "0", null);
                await(() -> created.getValue() != null);
            }
            Thread.sleep(1000);
            backend.advanceClock(61_000);
            OptionTradeViewModel2 lamp = new OptionTradeViewModel2();
            LiveData<HttpResult<List<PublicTradeRecord>>> answer = lamp.getProfitLamp();
            lamp.fetchProfitLamp();
            await(() -> answer.getValue() != null);
            wins = answer.getValue().getData();
        }
        controller.pause().resume();
        MarqueeView marquee = act.findViewById(R.id.marquee_optiontrade);
        int expected = wins.size();
        await(() -> expected > 0 && marquee.getChildCount() == expected);
        assertTrue(((TextView) marquee.getChildAt(0).findViewById(R.id.text_tradeprofit)).getText().toString().startsWith("+"));
    }

    /** The latest showing dialog that holds the given view. */
    private static Dialog showing(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /**
     * F5: a guest leaves the help tab's guide by its close button and is asked to sign up for an order; the config offers
     * the signed-up user the guide and can/test the free trial, taken on the demo account, where the guide runs through
     * its order to its end.
     */
    @Test
    public void theGuideRunsToItsEnd() throws Exception {
        backend = StandInBackend.startOnFreePorts(19);
        backend.offerNewUserGuide(true);
        PreferenceUtils.putString(app, HttpClient.KEY_BASE_URL, backend.baseUrl());
        OptionTradeMainAct act = launch();
        ViewGroup guide = act.findViewById(R.id.rel_optiontrade_guide);
        act.findViewById(R.id.optiontrade_tab_qa).performClick();
        RecyclerView tabs = act.findViewById(R.id.recycler_tab);
        tabs.measure(0, 0);
        tabs.layout(0, 0, 560, 600);
        tabs.getChildAt(0).findViewById(R.id.ll_item_tab).performClick();
        assertEquals(1, OptionTradeGuide.currentStep);
        act.findViewById(R.id.iv_optiontrade_guide_globalclose).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
        assertEquals(0, guide.getChildCount());
        showing(R.id.cb_guide_end_no_more).findViewById(R.id.tv_confirm).performClick();
        act.findViewById(R.id.line_option_selectamount).performClick();
        RecyclerView guestChips = act.findViewById(R.id.recycler_amount);
        await(() -> guestChips.getChildCount() > 2); // a guest's amounts (the stand-in refused a guest the trade config)
        guestChips.getChildAt(1).performClick();
        act.findViewById(R.id.optiontrade_buy).performClick();
        assertEquals("$10", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_amount)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_register).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("signup", false));

        signUp();
        controller.pause().stop().restart().start().resume();
        await(() -> showing(R.id.tv_trade) != null);
        Dialog trial = showing(R.id.tv_trade);
        assertEquals("$10000", ((TextView) trial.findViewById(R.id.tv_amount)).getText().toString());
        trial.findViewById(R.id.tv_trade).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, act.accountType);
        assertEquals(1, OptionTradeGuide.currentStep);
        await(() -> act.tradeProduct != null && !"0".equals(act.balanceType2));
        act.findViewById(R.id.line_current_product).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, OptionTradeGuide.currentStep);
        RecyclerView products = act.findViewById(R.id.recycler_view_product);
        await(() -> products.getChildCount() > 0);
        products.getChildAt(0).performClick();
        await(() -> OptionTradeGuide.currentStep == 3);
        guide.findViewById(R.id.btn_get).performClick();
        guide.findViewById(R.id.btn_get).performClick();
        assertEquals(5, OptionTradeGuide.currentStep);
        act.findViewById(R.id.line_option_selectamount).performClick();
        RecyclerView chips = act.findViewById(R.id.recycler_amount);
        await(() -> chips.getChildCount() > 2);
        chips.getChildAt(2).performClick();
        assertEquals(7, OptionTradeGuide.currentStep);
        guide.findViewById(R.id.view).performClick();
        RecyclerView levels = act.findViewById(R.id.recycler_stop_profit);
        await(() -> levels.getChildCount() > 0);
        levels.getChildAt(0).performClick();
        assertEquals(8, OptionTradeGuide.currentStep);
        act.findViewById(R.id.optiontrade_buy).performClick();
        await(() -> OptionTradeGuide.currentStep == 9);
        guide.findViewById(R.id.btn_get).performClick();
        assertEquals(View.GONE, act.findViewById(R.id.optionTradeCreateSuccView).getVisibility());

        // The trial order closes: its note, and the last step, whose button ends the guide.
        backend.advanceClock(61_000);
        await(() -> OptionTradeGuide.currentStep == 10);
        Dialog note = ShadowDialog.getLatestDialog();
        note.findViewById(R.id.tv_confirm).performClick();
        assertTrue(!note.isShowing());
        Button end = guide.findViewById(R.id.btn_get);
        assertEquals("Start trading", end.getText().toString());
        end.performClick();
        assertEquals(-1, OptionTradeGuide.currentStep);
        assertEquals(0, guide.getChildCount());
        showing(R.id.cb_guide_end_no_more).findViewById(R.id.tv_confirm).performClick();
        assertTrue(showing(R.id.cb_guide_end_no_more) == null);
    }

    @Test
    public void lossGiftPackAndEWalletTips() throws Exception {
        backend = StandInBackend.startOnFreePorts(19);
        PreferenceUtils.putString(app, HttpClient.KEY_BASE_URL, backend.baseUrl());
        signUp();
        controller = Robolectric.buildActivity(OptionTradeMainAct.class).setup();
        OptionTradeMainAct act = controller.get();
        await(() -> shown(R.id.tv_title_text) != null && act.tradeProduct != null);
        shown(R.id.tv_title_text).findViewById(R.id.iv_close).performClick();
        // A demo trade of 200 meets today's trade tasks, whose rewards (12.00) go to the e-wallet: once an account is chosen
        // the strip shows the e-wallet with its tips icon, which explains it.
        order(act, "200", "2", 2);
        TradeRewardViewModel tasks = new TradeRewardViewModel();
        tasks.receiveAllTasks();
        await(() -> tasks.getReceiveAllLiveData().getValue() != null);
        act.findViewById(R.id.ll_truth_account).performClick();
        View tips = act.findViewById(R.id.iv_e_wallet_account_tips);
        await(() -> tips.isShown());
        tips.performClick();
        assertEquals("Account types", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // E-wallet trades up and down: after the losing one the pack is the loss pack (style 1), its icon opens its dialog.
        order(act, "5", "2", 9);
        order(act, "5", "1", 9);
        Thread.sleep(1000);
        backend.advanceClock(61_000);
        controller.pause().resume();
        View icon = act.findViewById(R.id.ll_loss_gift_pack);
        await(() -> icon.isShown());
        icon.performClick();
        await(() -> shown(R.id.tv_compensate_amount) != null);
        Dialog pack = shown(R.id.tv_compensate_amount);
        assertTrue(((TextView) pack.findViewById(R.id.tv_title)).getText().toString().startsWith("You lost "));
        pack.findViewById(R.id.btn_recharge).performClick();
        assertEquals(CashInNewAct.class.getName(), started());
    }

    /** An option order on the main screen's product (setup). */
    private static void order(OptionTradeMainAct act, String amount, String direction, int account) throws InterruptedException {
        OptionTradeViewModel2 orders = new OptionTradeViewModel2();
        LiveData<HttpResult<OptionOrder>> created = orders.getCreateOrder();
        orders.createOrder(act.tradeProduct.getContract(), amount, direction, null, null, account, null, "0", null);
        await(() -> created.getValue() != null && created.getValue().isSuccess());
    }

    @Test
    public void helpTabAndMarginStrip() throws Exception {
        OptionTradeMainAct act = open();
        act.findViewById(R.id.optiontrade_tab_qa).performClick();
        RecyclerView tabs = act.findViewById(R.id.recycler_tab);
        tabs.measure(0, 0);
        tabs.layout(0, 0, 560, 600);
        assertEquals(2, tabs.getChildCount());
        assertEquals("Quick trading guide", ((TextView) tabs.getChildAt(0).findViewById(R.id.tv_item_tab_text)).getText().toString());
        act.findViewById(R.id.btn_customer_service).performClick();
        assertEquals(ChatActivity.class.getName(), started());

        act.leverageTabRadio.performClick();
        assertEquals(View.VISIBLE, act.findViewById(R.id.line_leverage_accountinfo).getVisibility());
        act.findViewById(R.id.line_leverage_margin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.fl_leverage_right_content_2) instanceof MarginRuleFragment);
    }
}
