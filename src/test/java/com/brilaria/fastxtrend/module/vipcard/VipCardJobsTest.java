package com.brilaria.fastxtrend.module.vipcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.backend.StandInBackend;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewAct;
import com.brilaria.fastxtrend.module.me.vm.RegisterViewModel;
import com.brilaria.fastxtrend.module.netty.SocketManager;
import com.brilaria.fastxtrend.module.optiontrade.OptionTradeState;
import com.brilaria.fastxtrend.module.vipcard.activity.VipCardActivity;
import com.brilaria.fastxtrend.net.UrlParamUtils;
import com.brilaria.fastxtrend.net.okhttp.HttpClient;
import com.brilaria.fastxtrend.view.expandListView.PullToRefreshExListView;
import com.brilaria.flashtrade.R;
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
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.logging.PreferenceUtils;

/** The VIP card jobs from the main screen, as a user with a $55 deposit runs them against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h360dp-land")
public class VipCardJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private StandInBackend backend;
    private Activity main;

    @Before
    public void fundedUserOnTheMainScreen() throws Exception {
        backend = StandInBackend.startOnFreePorts(3);
        PreferenceUtils.putString(app, HttpClient.KEY_BASE_URL, backend.baseUrl());
        RegisterViewModel register = new RegisterViewModel();
        register.sendRegisterSms("1", "5550100", "", "");
        waitFor(() -> register.getVerifyCodeLiveData().getValue() != null);
        register.registerWithoutInvite("1", "5550100", "secret12", backend.lastCode("1", "5550100"));
        waitFor(() -> register.getUserInfoLiveData().getValue() != null);
        post("/app/recharge/save/info", "email", "a@b.example", "firstName", "A", "lastName", "B");
        backend.markDepositPaid(JsonParser.parseString(post("/app/recharge/pay/h5/v2", "amount", "55", "methodId", "1"))
                .getAsJsonObject().getAsJsonObject("data").get("code").getAsString());
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        main = open(shadowOf(app).getNextStartedActivity());
        idle(2000);
    }

    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            c.destroy();
        }
        SocketManager.getInstance().close();
        UserInfoDao.getInstance().logout();
        OptionTradeState.instance = null;
        backend.close();
    }

    @Test
    public void theMeTabTheActivitiesTabAndTheCardStripOpenTheVipPage() throws Exception {
        View buy = main.findViewById(R.id.view_activity_card_buy), card = (View) buy.getParent();
        card.requestRectangleOnScreen(new Rect(0, 0, card.getWidth(), card.getHeight()), true); // scrolled into sight
        tap(buy);
        assertVipPageStarted();
        main.findViewById(R.id.line_optiontrade_default_avater).performClick();
        idle(1500);
        main.findViewById(R.id.tv_e_wallet).performClick();
        idle(1500);
        main.findViewById(R.id.btn_buy_card).performClick();
        assertVipPageStarted();
        activitiesRow();
        assertVipPageStarted();
    }

    @Test
    public void buyTheWeeklyCardAndClaimItThenTheMonthlyOneAsksForADeposit() throws Exception {
        Activity vip = openVipPage();
        vip.findViewById(R.id.tv_bug).performClick();
        idle(1000);
        assertEquals("Balance $55", text(dialog(), R.id.titleSub));
        dialog().findViewById(R.id.btn_confirm).performClick();
        idle(2000);
        assertEquals("Weekly card", text(dialog(), R.id.tv_title_text));
        dialog().findViewById(R.id.tv_confirm).performClick();
        idle(2000);
        assertEquals("$5.00 from Weekly card", text(dialog(), R.id.tv_card_type_text));
        dialog().findViewById(R.id.iv_close).performClick();

        vip.findViewById(R.id.rl_vip_card_gift_pack).performClick();
        idle(1500);
        ((RecyclerView) vip.findViewById(R.id.rv_card_type)).getChildAt(1).findViewById(R.id.rl_card).performClick();
        vip.findViewById(R.id.tv_bug).performClick();
        idle(1500);
        assertEquals("Monthly card $50", text(dialog(), R.id.tv_title));
        dialog().findViewById(R.id.btn_close).performClick();

        vip = openVipPage();
        ((ViewGroup) vip.findViewById(R.id.ll_card_type_tabs)).getChildAt(1).performClick();
        idle(1500);
        vip.findViewById(R.id.tv_bug).performClick();
        idle(1000);
        assertEquals("Balance $45", text(dialog(), R.id.titleSub));
        dialog().findViewById(R.id.btn_confirm).performClick();
        Intent deposit = shadowOf(app).getNextStartedActivity();
        assertEquals(CashInNewAct.class.getName(), deposit.getComponent().getClassName());
        assertEquals("deposit_monthly_card", deposit.getStringExtra("source"));
    }

    @Test
    public void aDiscountedCardFromTheBalanceAndACardByDepositInThePayMethodDialog() throws Exception {
        backend.discountCard("2", "7");
        Activity vip = openVipPage();
        ((ViewGroup) vip.findViewById(R.id.ll_card_type_tabs)).getChildAt(1).performClick();
        idle(1500);
        assertEquals("Limited-time discount: $7 off", text(vip.findViewById(R.id.rlt_buy).getRootView(), R.id.tv_countdown_cheap));
        vip.findViewById(R.id.tv_bug).performClick();
        idle(1500);
        assertEquals("Pay $43 for the Monthly card?", text(dialog(), R.id.tv_title));
        ListView methods = dialog().findViewById(R.id.listView);
        int balance = methods.getCount() - 1;
        methods.performItemClick(methods.getAdapter().getView(balance, null, methods), balance, balance);
        dialog().findViewById(R.id.btn_continue).performClick();
        idle(2000);
        assertEquals("Monthly card", text(dialog(), R.id.tv_title_text));
        assertTrue(post("/user/info/account", "simulation", "0").contains("\"balance\":\"12.00\""));
        assertTrue(post("/user/card/buy/record/list").contains("\"amount\":\"43.00\"")); // its record: what was charged

        // the weekly card by a card payment: the paid $10 deposit buys it
        dialog().dismiss();
        ((ViewGroup) vip.findViewById(R.id.ll_card_type_tabs)).getChildAt(0).performClick();
        idle(1500);
        vip.findViewById(R.id.tv_bug).performClick();
        idle(1500);
        methods = dialog().findViewById(R.id.listView);
        View balanceRow = methods.getAdapter().getView(methods.getCount() - 1, null, methods);
        assertEquals("Balance $12.00", text(balanceRow, R.id.tv_title)); // the balance left after the discounted card covers it: its row is offered
        assertTrue(balanceRow.isEnabled());
        methods.performItemClick(methods.getAdapter().getView(0, null, methods), 0, 0);
        dialog().findViewById(R.id.btn_continue).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(backend.markDepositPaid(shadowOf(app).getNextStartedActivity().getStringExtra("url").replaceAll(".*/", "")));
        assertTrue(post("/user/card/buy/record/list").contains("\"cardType\":1"));
        assertTrue(post("/user/info/account", "simulation", "0").contains("\"balance\":\"12.00\""));
    }

    @Test
    public void aRunningCardsDayIsClaimedFromTheMall() throws Exception {
        post("/user/card/buy/v2", "cardType", "1");
        Activity vip = openVipPage();
        RecyclerView days = vip.findViewById(R.id.recycler_item_01);
        assertEquals("23:59", text(days.getChildAt(1), R.id.tv_card_id).substring(0, 5));
        days.getChildAt(0).findViewById(R.id.btn_activity_trade).performClick();
        idle(2000);
        assertEquals("$5.00 from Weekly card", text(dialog(), R.id.tv_card_type_text));
        assertTrue(post("/user/info/account", "simulation", "9").contains("\"balance\":\"5.00\""));
    }

    @Test
    public void aRunningCardsDayIsClaimedFromItsRecordOnTheMeTab() throws Exception {
        post("/user/card/buy/v2", "cardType", "1");
        main.findViewById(R.id.line_optiontrade_default_avater).performClick();
        idle(1500);
        main.findViewById(R.id.ll_my_money_detail).performClick();
        main.findViewById(R.id.tv_other_record).performClick();
        ListView records = ((PullToRefreshExListView) main.findViewById(R.id.pull_refresh_record_list)).getRefreshableView();
        View[] row = new View[1];
        waitFor(() -> {
            for (int i = 0; i < records.getChildCount() && row[0] == null; i++) {
                row[0] = records.getChildAt(i).findViewById(R.id.rl_root);
            }
            return row[0] != null;
        });
        assertTrue(text(row[0], R.id.tv_name).contains("Weekly card")); // the row's tap target holds its texts
        row[0].performClick();
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.recycler_view) != null && ((RecyclerView) dialog().findViewById(R.id.recycler_view)).getChildCount() > 0);
        TextView today = ((RecyclerView) dialog().findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.tv_desc);
        assertEquals("Unclaimed", today.getText().toString());
        today.performClick();
        idle(2000);
        assertEquals("$5.00 from Weekly card", text(dialog(), R.id.tv_card_type_text));
    }

    @Test
    public void aReminderRowShowsTheCardPriceWithTheCurrencySymbol() throws Exception {
        post("/user/card/buy/v2", "cardType", "1");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        shadowOf(app.getContentResolver()).setCursor(CalendarContract.Calendars.CONTENT_URI, new BaseCursor() { // one calendar
            @Override public boolean moveToFirst() { return true; }
            @Override public long getLong(int column) { return 1; }
            @Override public void close() { }
        });
        Activity vip = openVipPage();
        vip.findViewById(R.id.ll_item_auto_add_reminder).performClick();
        idle(1500);
        Dialog reminders = dialog();
        assertEquals("Weekly card $35.00", text(reminders, R.id.tv_name));
        reminders.findViewById(R.id.tv_add_remind).performClick();
        idle(1000);
        dialog().findViewById(R.id.btn_submit).performClick();
        idle(1500);
        assertEquals("Weekly card $35.00", text(reminders, R.id.tv_name));
        // an event for each of the card's 7 days
        assertEquals(7, shadowOf(app.getContentResolver()).getInsertStatements().stream()
                .filter(i -> i.getUri().equals(CalendarContract.Events.CONTENT_URI)).count());
    }

    @Test
    public void anAddedReminderIsListedUnderItsCardAndItsDeleteTakesItsEventsAway() throws Exception {
        post("/user/card/buy/v2", "cardType", "1");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        shadowOf(app.getContentResolver()).setCursor(CalendarContract.Calendars.CONTENT_URI, new BaseCursor() { // one calendar
            @Override public boolean moveToFirst() { return true; }
            @Override public long getLong(int column) { return 1; }
            @Override public void close() { }
        });
        Activity vip = openVipPage();
        vip.findViewById(R.id.ll_item_auto_add_reminder).performClick();
        idle(1500);
        Dialog reminders = dialog();
        reminders.findViewById(R.id.tv_add_remind).performClick();
        idle(1000);
        dialog().findViewById(R.id.btn_submit).performClick(); // the first lead time, 1 hour
        idle(1500);
        RecyclerView set = reminders.findViewById(R.id.rv);
        assertEquals(1, set.getChildCount());
        set.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        idle(500);
        assertEquals(0, set.getChildCount());
        assertEquals(7, shadowOf(app.getContentResolver()).getDeleteStatements().stream()
                .filter(d -> d.getUri().toString().startsWith(CalendarContract.Events.CONTENT_URI.toString())).count());
        // deleted, it can be set again: its 7 events are written anew
        reminders.findViewById(R.id.tv_add_remind).performClick();
        idle(1000);
        dialog().findViewById(R.id.btn_submit).performClick();
        idle(1500);
        assertEquals(14, shadowOf(app.getContentResolver()).getInsertStatements().stream()
                .filter(i -> i.getUri().equals(CalendarContract.Events.CONTENT_URI)).count());
    }

    private void activitiesRow() throws Exception {
        main.findViewById(R.id.rb_tab_activity).performClick();
        idle(1500);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the tab opens its first entry
        }
        RecyclerView rows = main.findViewById(R.id.recycler_activity);
        assertEquals("VIP cards", text(rows.getChildAt(2), R.id.iv_activity_name));
        rows.getChildAt(2).performClick();
    }

    private void tap(View v) throws InterruptedException {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
    }

    private Activity openVipPage() throws Exception {
        activitiesRow();
        Activity vip = open(shadowOf(app).getNextStartedActivity());
        idle(2500);
        return vip;
    }

    private void assertVipPageStarted() {
        assertEquals(VipCardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private Activity open(Intent intent) throws Exception {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        opened.add(c);
        return c.get();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Object parent, int id) {
        View v = parent instanceof Dialog ? ((Dialog) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private String post(String path, String... kv) throws Exception {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return HttpClient.execute(path, UrlParamUtils.encodeParams(ApiRequestHelper.buildSignedParams(app, p)).toString(), null);
    }

    private static void idle(long millis) throws InterruptedException {
        waitFor(() -> false, millis);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, 5000);
    }

    private static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }
}
