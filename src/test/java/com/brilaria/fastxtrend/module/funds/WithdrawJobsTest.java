package com.brilaria.fastxtrend.module.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.brilaria.backend.StandInBackend;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.funds.activity.CashOutAct;
import com.brilaria.fastxtrend.module.funds.activity.CashOutAddCardIndiaAct;
import com.brilaria.fastxtrend.module.funds.activity.CashOutResultAct;
import com.brilaria.fastxtrend.module.funds.activity.CashOutResultDisAct;
import com.brilaria.fastxtrend.module.funds.activity.CashOutAddCardAutoListAct;
import com.brilaria.fastxtrend.module.funds.activity.CashOutAddCardThailandAct;
import com.brilaria.fastxtrend.module.funds.activity.CashOutAddCardHKAct;
import com.brilaria.fastxtrend.module.funds.activity.CashOutAddCardPhilippinesAct;
import com.brilaria.fastxtrend.module.funds.activity.CashOutAddCardTaiwanAct;
import com.brilaria.fastxtrend.module.funds.activity.CashOutAddCardVietnamAct;
import com.brilaria.fastxtrend.module.funds.activity.CashOutAddWireTransferAct;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawMethod;
import com.brilaria.fastxtrend.module.funds.fragment.CashOutWireTransferFragment;
import com.brilaria.fastxtrend.module.funds.vm.CashOutCreditViewModel;
import com.brilaria.fastxtrend.module.me.activity.AboutYouAct;
import com.brilaria.fastxtrend.module.me.vm.ProfileViewModel;
import com.brilaria.fastxtrend.module.me.activity.LoginActivity;
import com.brilaria.fastxtrend.module.me.entity.CountryInfo;
import com.brilaria.fastxtrend.view.pulltorefresh.PullToRefreshListView;
import android.widget.ListView;
import com.brilaria.fastxtrend.module.funds.fragment.CashOutAutoFragment;
import com.brilaria.fastxtrend.module.funds.fragment.CashOutBankCardFragment;
import com.brilaria.fastxtrend.view.CashOutAddCardInputView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.brilaria.fastxtrend.module.funds.vm.RechargeInfoViewModel;
import com.brilaria.fastxtrend.module.me.vm.RegisterViewModel;
import com.brilaria.fastxtrend.view.expandListView.PullToRefreshExListView;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.net.okhttp.HttpClient;
import com.brilaria.flashtrade.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.IntFunction;

import app.logging.PreferenceUtils;
import listener.ViewClickListener;

/** The withdraw jobs from the app's start (launcher, main screen, Me tab) on the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h360dp-land")
public class WithdrawJobsTest {
    private StandInBackend backend;
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Activity top;

    @After
    public void close() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        UserInfoDao.getInstance().clear();
        AppSettings.getInstance().setSelectedCountry(null);
        LoginActivity.countryCode = "91"; // the sign-up page's calling code, which the Thailand job picked
        backend.close();
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            step();
        }
    }

    /** Runs the main looper a little, opens the screens the app started and goes back from those that finished. */
    private void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(20);
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(0, next);
        }
        for (Intent next : started) {
            if (next.getComponent() != null) {
                if (!opened.isEmpty()) {
                    opened.get(opened.size() - 1).pause();
                }
                try {
                    opened.add(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup());
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
        }
        Activity was = top;
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (opened.get(i).get().isFinishing()) {
                opened.remove(i).pause().stop().destroy();
            }
        }
        top = opened.isEmpty() ? null : opened.get(opened.size() - 1).get();
        if (top != was && top != null && started.isEmpty()) {
            opened.get(opened.size() - 1).resume();
        }
    }

    private static <T> T await(LiveData<T> data) throws InterruptedException {
        for (int i = 0; i < 200 && data.getValue() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(data.getValue());
        return data.getValue();
    }

    /** A new user of the calling code, with a paid deposit; then the app from its launcher to the main screen. */
    private OptionTradeMainAct start(String tel, String phone, String deposit, String payChannel) throws Exception {
        if (backend == null) {
            backend = StandInBackend.startOnFreePorts(5);
            PreferenceUtils.putString(RuntimeEnvironment.getApplication(), HttpClient.KEY_BASE_URL, backend.baseUrl());
        }
        RegisterViewModel register = new RegisterViewModel();
        register.sendRegisterSms(tel, phone, "", "");
        await(register.getVerifyCodeLiveData());
        register.registerWithoutInvite(tel, phone, "secret12", backend.lastCode(tel, phone));
        assertTrue(await(register.getUserInfoLiveData()).isSuccess());
        RechargeInfoViewModel pay = new RechargeInfoViewModel();
        Map<String, String> info = new HashMap<>();
        info.put("email", "a@example.com");
        info.put("firstName", "Asha");
        info.put("lastName", "Rao");
        pay.getSaveInfoLiveData();
        pay.saveInfo(info);
        await(pay.getSaveInfoLiveData());
        Map<String, String> order = new HashMap<>();
        order.put("amount", deposit);
        order.put("methodId", payChannel);
        order.put("packageId", "1"); // the first-deposit gift package: an e-wallet credit
        pay.getPayLiveData();
        pay.payH5(order);
        HttpResult<?> paid = await(pay.getPayLiveData());
        assertTrue(backend.markDepositPaid(((com.brilaria.fastxtrend.module.funds.entity.PayResult) paid.getData()).getCode()));
        com.brilaria.fastxtrend.module.profile.vm.ProfileViewModel poi = new com.brilaria.fastxtrend.module.profile.vm.ProfileViewModel();
        poi.updatePoipor(1, "id.png", "", ""); // an identity document, approved: the withdraw screen asks for it
        await(poi.updateResult);
        assertTrue(backend.reviewDocument(tel, phone, "1", true));
        return launch();
    }

    /** The main screen's Me tab, once its account has loaded (the withdraw button needs it). */
    private void meTab(OptionTradeMainAct main) throws InterruptedException {
        main.meTab.performClick();
        step();
        root = main.getSupportFragmentManager().findFragmentById(R.id.line_child_content).getView();
        waitFor(() -> ((TextView) view(R.id.tv_balance)).length() > 0);
    }

    /** The app from its launcher to the main screen. */
    private OptionTradeMainAct launch() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        shadowOf(app).clearNextStartedActivities();
        app.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity before = top; // a main screen already open is not the launched one
        waitFor(() -> top instanceof OptionTradeMainAct && top != before);
        return (OptionTradeMainAct) top;
    }

    private void click(int id) throws InterruptedException {
        View v = view(id);
        assertNotNull(top.getClass().getSimpleName() + " has no " + top.getResources().getResourceEntryName(id), v);
        Thread.sleep(ViewClickListener.MIN_CLICK_INTERVAL); // a second click on a view sooner is dropped
        v.performClick();
        step();
    }

    /** The latest toast's text (the app's own toasts show it in their view's tv_title). */
    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        View v = t == null ? null : t.getView();
        return v != null && v.findViewById(R.id.tv_title) != null ? ((TextView) v.findViewById(R.id.tv_title)).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    /** The dialog showing the view id, once one shows. */
    private Dialog dialog(int id) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private void dialogClick(int id) throws InterruptedException {
        dialog(id).findViewById(id).performClick();
        step();
    }

    /** The trade-password dialog: types the password and confirms. */
    private void password(String password) throws InterruptedException {
        Dialog d = dialog(R.id.ed_input_tradepassword);
        ((EditText) d.findViewById(R.id.ed_input_tradepassword)).setText(password);
        d.findViewById(R.id.btn_confirm).performClick();
        step();
    }

    /** Where views are looked up: a fragment's view, else the top screen. */
    private View root;

    private View view(int id) {
        return root != null && root.getRootView() == top.getWindow().getDecorView() ? root.findViewById(id) : top.findViewById(id);
    }

    /** Clicks the withdraw screen's tab of the fragment class and looks up views in that fragment. */
    private void tab(int index, Class<?> fragment) throws InterruptedException {
        ViewGroup strip = (ViewGroup) ((ViewGroup) top.findViewById(R.id.tab_layout)).getChildAt(0);
        strip.getChildAt(index).performClick();
        step();
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) top).getSupportFragmentManager().getFragments()) {
            root = fragment.isInstance(f) ? f.getView() : root;
        }
    }

    /** A finger's tap on the view: its window gets the touch at the view's middle. */
    private void tap(View v) throws InterruptedException {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        step();
    }

    private void type(int id, String text) throws InterruptedException {
        ((EditText) view(id)).setText(text);
        step();
    }

    /** The Me tab's record list (a date row, then its records). */
    private ListAdapter records() {
        ListAdapter a = ((PullToRefreshExListView) view(R.id.pull_refresh_record_list)).getRefreshableView().getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Back to the main screen: the screens above it close. */
    private void backToMain() throws InterruptedException {
        root = null;
        for (ActivityController<?> c : opened) {
            if (!(c.get() instanceof OptionTradeMainAct)) {
                c.get().finish();
            }
        }
        step();
    }

    /** The Me tab's withdraw records: opens the first row's detail and cancels it there. */
    private void cancelFirstRecord(OptionTradeMainAct main) throws InterruptedException {
        backToMain();
        root = main.getSupportFragmentManager().findFragmentById(R.id.line_child_content).getView();
        click(R.id.tv_withdraw_record);
        waitFor(() -> records() != null && records().getCount() > 1);
        View row = records().getView(1, null, new android.widget.FrameLayout(top));
        assertTrue(((TextView) row.findViewById(R.id.tv_money_amount)).getText().toString().startsWith("-\tUSD"));
        View target = row.findViewById(R.id.ll_child_root);
        assertNotNull(target.findViewById(R.id.tv_money_amount)); // the row's tap target holds its texts
        target.performClick();
        assertEquals("Cancel withdrawal", ((TextView) dialog(R.id.text_cancle_withdrawal).findViewById(R.id.text_cancle_withdrawal)).getText().toString());
        dialogClick(R.id.text_cancle_withdrawal);
        assertEquals("Keep withdrawal", ((TextView) dialog(R.id.text_cancle).findViewById(R.id.text_cancle)).getText().toString());
        dialogClick(R.id.text_submit);
        waitFor(() -> "Withdrawal cancelled".equals(toast()));
        assertEquals("Withdrawal cancelled", toast());
    }

    @Test
    public void indiaWithdraw() throws Exception {
        OptionTradeMainAct main = start("91", "9876543210", "500", "2");
        meTab(main);
        TextView empty = (TextView) view(R.id.tv_tips); // each record list's own empty text
        click(R.id.tv_withdraw_record);
        waitFor(() -> empty.isShown() && empty.length() > 0);
        assertEquals("No withdrawals yet", empty.getText().toString());
        click(R.id.tv_other_record);
        waitFor(() -> "No records yet".contentEquals(empty.getText()));
        assertEquals("No records yet", empty.getText().toString());
        click(R.id.btn_withdraw);
        waitFor(() -> view(R.id.ed_inputMoney) != null && ((EditText) view(R.id.ed_inputMoney)).getHint() != null); // the cards have loaded
        click(R.id.line_add_newcard);
        dialogClick(R.id.btn_continue);
        assertTrue(String.valueOf(top), top instanceof CashOutAddCardIndiaAct);
        type(R.id.et_name, "Asha Rao");
        type(R.id.et_address, "1 MG Road");
        type(R.id.et_phone, "9876543210");
        type(R.id.et_email, "a@example.com");
        type(R.id.et_bank_account, "123456789");
        assertFalse(view(R.id.btn_submit).isEnabled()); // IFSC is empty
        type(R.id.et_ifsc, "SBIN0000001");
        click(R.id.btn_submit);
        waitFor(() -> top instanceof CashOutAct && view(R.id.list_bank).isShown());
        type(R.id.ed_inputMoney, "900");
        assertEquals("Amount is above your available balance", ((TextView) view(R.id.tv_input_tips)).getText().toString());
        type(R.id.ed_inputMoney, "85.5");
        assertEquals("USD86", ((TextView) view(R.id.tv_arrival_amount)).getText().toString()); // a fee of 0%, the arrival rounded up
        click(R.id.btn_submit);
        dialogClick(R.id.btn_commit);
        password("secret12");
        waitFor(() -> top instanceof CashOutResultDisAct);
        assertTrue(String.valueOf(top), top instanceof CashOutResultDisAct);
        assertEquals("USD85.5", ((TextView) view(R.id.tv_withdrawal_amount)).getText().toString());
        assertEquals("USD-0.5", ((TextView) view(R.id.tv_commission)).getText().toString()); // the form's fee, under Fee
        assertEquals("USD86", ((TextView) view(R.id.tv_net_amount)).getText().toString()); // the amount less the fee, under Amount received: the form's
        backToMain(); // E5: History's withdrawn and pending totals
        main.historyTab.performClick();
        step();
        historyTab("Withdrawals");
        View out = view(R.id.view_real_account_out_record);
        assertEquals(1, rows(R.id.view_real_account_out_record));
        assertEquals("Withdrawn -USD85.5 Pending -USD85.5", ((TextView) out.findViewById(R.id.tv_hint_01)).getText() + " " + ((TextView) out.findViewById(R.id.tv_text_01)).getText()
                + " " + ((TextView) out.findViewById(R.id.tv_hint_02)).getText() + " " + ((TextView) out.findViewById(R.id.tv_text_02)).getText());
        historyTab("Quick trades"); // none yet: its empty text names no other kind of trade
        TextView noTrades = view(R.id.view_real_account_quick_record).findViewById(R.id.tv_tips);
        waitFor(() -> noTrades.isShown());
        assertEquals("No trades yet, start trading", noTrades.getText().toString());
        main.meTab.performClick();
        cancelFirstRecord(main);
    }

    @Test
    public void creditCardWithdrawAndCancel() throws Exception {
        OptionTradeMainAct main = start("91", "9876500001", "500", "1"); // paid by card
        meTab(main);
        click(R.id.btn_withdraw);
        waitFor(() -> ((TabLayout) top.findViewById(R.id.tab_layout)).getTabCount() == 2);
        assertEquals("Wire transfer", ((TabLayout) top.findViewById(R.id.tab_layout)).getTabAt(1).getText().toString());
        tab(0, CashOutBankCardFragment.class);
        waitFor(() -> view(R.id.list_bank).isShown());
        type(R.id.ed_inputMoney, "200");
        click(R.id.btn_submit);
        dialogClick(R.id.text_cashout);
        password("secret12");
        waitFor(() -> top instanceof CashOutResultAct);
        assertTrue(String.valueOf(top), top instanceof CashOutResultAct);
        cancelFirstRecord(main);
    }

    @Test
    public void creditCardTapShortOfTheAmountKeepsTheCoveringCard() throws Exception {
        OptionTradeMainAct main = start("91", "9876500002", "500", "1"); // paid by card
        meTab(main);
        click(R.id.btn_withdraw);
        waitFor(() -> ((TabLayout) top.findViewById(R.id.tab_layout)).getTabCount() == 2);
        tab(0, CashOutBankCardFragment.class);
        waitFor(() -> view(R.id.list_bank).isShown());
        // the server's list with three cards: the first two each cover 200, the third does not
        String card = "{\"cardId\":%d,\"cardName\":\"Visa\",\"bankCard\":\"**** 000%d\",\"methodId\":\"1\",\"auditStatus\":2,\"balance\":\"%s\"}";
        HttpResult<WithdrawMethod> three = HttpResult.fromJson("{\"success\":true,\"data\":{\"payType\":6,\"cashMinAmount\":\"10.00\",\"cashMaxAmount\":\"500.00\",\"feeType\":1,\"cashFeeText\":\"0%\",\"bankInfo\":["
                + String.format(card, 1, 1, "300.00") + "," + String.format(card, 2, 2, "300.00") + "," + String.format(card, 3, 3, "100.00") + "]}}", WithdrawMethod.class);
        ViewModelProviders.of((FragmentActivity) top).get(CashOutCreditViewModel.class).getCreditCardListLiveData().setValue(three);
        step();
        type(R.id.ed_inputMoney, "200");
        ListView cards = (ListView) view(R.id.list_bank);
        IntFunction<View> row = i -> cards.getAdapter().getView(i, null, cards).findViewById(R.id.line_cashout_method); // the third lies below the screen
        assertTrue(row.apply(0).isSelected()); // the first card covers the amount
        row.apply(2).performClick();
        step();
        assertTrue(row.apply(0).isSelected());
        assertFalse(row.apply(2).isSelected());
        assertTrue(view(R.id.btn_submit).isEnabled());
    }

    /** Types into the add-card form's row (a field the server asked for). */
    private void field(int row, String text) throws InterruptedException {
        waitFor(() -> view(R.id.recycler_view) != null && ((RecyclerView) view(R.id.recycler_view)).getChildCount() > row); // the server's fields
        RecyclerView rows = (RecyclerView) view(R.id.recycler_view);
        EditText input = ((CashOutAddCardInputView) rows.getChildAt(row).findViewById(R.id.coadciv_input)).getEditText();
        input.requestFocus();
        input.setText(text);
        step();
    }

    @Test
    public void dynamicAddCardAndWithdraw() throws Exception {
        OptionTradeMainAct main = start("1", "2025550101", "800", "2"); // paid by bank transfer: nothing has to go back to a card
        meTab(main);
        click(R.id.btn_withdraw);


        waitFor(() -> ((TabLayout) top.findViewById(R.id.tab_layout)).getTabCount() == 2);
        tab(0, CashOutAutoFragment.class);
        waitFor(() -> ((EditText) view(R.id.ed_inputMoney)).getHint() != null); // the method's terms came: the add line reads them
        waitFor(() -> view(R.id.line_add_newcard).isShown());
        click(R.id.line_add_newcard);
        waitFor(() -> top instanceof CashOutAddCardAutoListAct);
        field(0, "Sam Lee");
        field(1, "000123456789");
        click(R.id.btn_submit);
        assertTrue(top instanceof CashOutAddCardAutoListAct); // the bank name is empty
        field(2, "First Bank");
        click(R.id.btn_submit);
        waitFor(() -> top instanceof CashOutAct && view(R.id.list_bank).isShown());
        assertEquals("Fee: 0%", ((TextView) view(R.id.text_fee_tips)).getText().toString());
        type(R.id.ed_inputMoney, "2500");
        assertEquals("Your balance is 800.00$", ((TextView) view(R.id.tv_input_tips)).getText().toString());
        type(R.id.ed_inputMoney, "150");
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(view(R.id.btn_submit).getGlobalVisibleRect(shown) && shown.height() == view(R.id.btn_submit).getHeight()); // the whole button within the screen
        click(R.id.btn_submit);
        dialogClick(R.id.text_cashout);
        password("secret12");
        waitFor(() -> top instanceof CashOutResultAct);
        assertTrue(String.valueOf(top), top instanceof CashOutResultAct);
        root = null;
        click(R.id.tv_cancle_withdrawal);
        dialogClick(R.id.text_confirm);
        waitFor(() -> "Withdrawal cancelled".equals(toast()));
        assertEquals("Withdrawal cancelled", ((TextView) view(R.id.tv_step_two_title)).getText().toString());
    }

    @Test
    public void thailandAddCard() throws Exception {
        backend = StandInBackend.startOnFreePorts(5);
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), HttpClient.KEY_BASE_URL, backend.baseUrl());
        launch(); // a guest picks the country on the sign-up page
        click(R.id.btn_register);
        Activity login = top;
        click(R.id.tv_country_code);
        ListView countries = ((PullToRefreshListView) top.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitFor(() -> countries.getCount() > 5);
        for (int i = 0; i < countries.getCount(); i++) {
            Object c = countries.getItemAtPosition(i);
            if (c instanceof CountryInfo && "66".equals(((CountryInfo) c).getTelCode())) {
                countries.performItemClick(null, i, i);
                break;
            }
        }
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
        assertEquals("66", AppSettings.getInstance().getCountry().getTelCode());
        backToMain();
        OptionTradeMainAct main = start("66", "812345678", "500", "2");
        meTab(main);
        withdraw();
        waitFor(() -> view(R.id.line_add_newcard) != null && view(R.id.line_add_newcard).isShown());
        click(R.id.line_add_newcard);
        waitFor(() -> top instanceof CashOutAddCardThailandAct);
        assertEquals("+66", ((TextView) view(R.id.tv_tel_code)).getText().toString());
        type(R.id.et_beneficiary_name, "Somchai Dee");
        click(R.id.et_bank_name);
        tap(((RecyclerView) dialog(R.id.tv_confirm).findViewById(R.id.recycler_view)).getChildAt(1).findViewById(R.id.tv_bank_name));
        dialogClick(R.id.tv_confirm);
        assertEquals("Kasikornbank", ((TextView) view(R.id.et_bank_name)).getText().toString());
        type(R.id.et_phone, "812345678");
        assertFalse(view(R.id.btn_submit).isEnabled()); // no account number
        type(R.id.et_bank_account, "1234567890");
        click(R.id.btn_submit);
        waitFor(() -> top instanceof CashOutAct && view(R.id.list_bank).isShown());
        assertEquals(1, ((ListView) view(R.id.list_bank)).getCount());
    }

    /** The rows of the first list inside the history record view (a RecyclerView), once it shows. */
    private int rows(int recordView) throws InterruptedException {
        waitFor(() -> view(recordView).isShown() && list(view(recordView)) != null && list(view(recordView)).getAdapter().getItemCount() > 0);
        return list(view(recordView)).getAdapter().getItemCount();
    }

    private static RecyclerView list(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = list(((ViewGroup) v).getChildAt(i));
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /** The shown history tab row labelled text (in an open account group). */
    private View tabRow(String text) {
        for (View row : top.getWindow().getDecorView().getTouchables()) {
            TextView label = row.findViewById(R.id.tv_item_text);
            if (label != null && label.isShown() && text.contentEquals(label.getText())) {
                return row;
            }
        }
        return null;
    }

    private void historyTab(String text) throws InterruptedException {
        waitFor(() -> tabRow(text) != null);
        Thread.sleep(ViewClickListener.MIN_CLICK_INTERVAL);
        tabRow(text).performClick();
        step();
    }

    @Test
    public void eWalletClaimThenHistoryTabs() throws Exception {
        OptionTradeMainAct main = start("91", "9876500003", "500", "2"); // the gift package: a 100 credit
        meTab(main);
        click(R.id.tv_e_wallet);
        waitFor(() -> ((TextView) view(R.id.tv_e_wallet_amount_unclaimed)).length() > 0);
        String symbol = AppSettings.getInstance().getCurrencySymbol();
        assertTrue(view(R.id.ll_e_wallet_unclaimed).isShown());
        assertEquals("Unclaimed: " + symbol + "100.00", ((TextView) view(R.id.tv_e_wallet_amount_unclaimed)).getText().toString());
        click(R.id.tv_e_wallet_top_claimed);
        Dialog claimed = dialog(R.id.tv_title_text);
        assertEquals("You received " + symbol + "100", ((TextView) claimed.findViewById(R.id.tv_title_text)).getText().toString());
        claimed.findViewById(R.id.iv_close).performClick();
        com.brilaria.fastxtrend.module.optiontrade.vm.OptionTradeViewModel2 trade = new com.brilaria.fastxtrend.module.optiontrade.vm.OptionTradeViewModel2();
        trade.getCreateOrder();
        for (int i = 0; i < 2; i++) {
            trade.createOrder("EURUSD", "20", "1", "", "", 0, null, "0", ""); // two trades placed by the view model
            assertTrue(await(trade.getCreateOrder()).isSuccess());
            trade.getCreateOrder().setValue(null);
        }
        backend.advanceClock(61_000); // the option closes
        main.historyTab.performClick();
        step();
        historyTab("Deposits");
        assertEquals(1, rows(R.id.view_real_account_into_record));
        assertEquals("+" + symbol + "100", ((TextView) view(R.id.view_real_account_into_record).findViewById(R.id.tv_text_02)).getText().toString()); // other: the deposit's gift
        historyTab("Quick trades");
        assertEquals(2, rows(R.id.view_real_account_quick_record));
        View quick = view(R.id.view_real_account_quick_record);
        assertEquals(2, list(quick).getChildCount()); // both rows on the pane
        assertTrue(quick.findViewById(R.id.tv_text_02).getHeight() > 0);
        assertEquals("Trades 2", ((TextView) quick.findViewById(R.id.tv_hint_01)).getText() + " " + ((TextView) quick.findViewById(R.id.tv_text_02)).getText());
        RecyclerView groups = top.findViewById(R.id.recycler_option);
        groups.scrollToPosition(groups.getAdapter().getItemCount() - 1); // the e-wallet group, the last, lies below the pane's end
        step();
        for (View head : top.getWindow().getDecorView().getTouchables()) {
            TextView title = head.findViewById(R.id.tv_title_text);
            if (title != null && "E-wallet".contentEquals(title.getText())) {
                Thread.sleep(ViewClickListener.MIN_CLICK_INTERVAL);
                head.performClick(); // opens the e-wallet group
            }
        }
        historyTab("Top-ups");
        assertEquals(1, rows(R.id.view_ewallet_account_into_record)); // the claimed credit
    }

    /** The Me tab's withdraw screen, once its cards have loaded (the add line reads the card answer). */
    private void withdraw() throws InterruptedException {
        click(R.id.btn_withdraw);
        waitFor(() -> view(R.id.ed_inputMoney) != null && ((EditText) view(R.id.ed_inputMoney)).getHint() != null);
    }

    /** A funded new user of the calling code opens the withdraw screen's add line: the form of the class opens. */
    private void addForm(String tel, String phone, Class<?> form) throws Exception {
        meTab(start(tel, phone, "500", "2"));
        withdraw();
        click(R.id.line_add_newcard);
        waitFor(() -> form.isInstance(top));
    }

    /** Submits the add-account form: the withdraw screen's list shows the account. */
    private void listed(String account) throws InterruptedException {
        click(R.id.btn_submit);
        waitFor(() -> top instanceof CashOutAct && view(R.id.list_bank).isShown());
        ListView list = (ListView) view(R.id.list_bank);
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        String shown = ((TextView) row.findViewById(R.id.tv_bankname)).getText() + " " + ((TextView) row.findViewById(R.id.tv_bankaccount)).getText();
        assertTrue(shown, shown.contains(account));
    }

    @Test
    public void addAccountByCountry() throws Exception {
        // the Philippines: a birth date, an ID type and an ID picture from the album
        addForm("63", "9171234567", CashOutAddCardPhilippinesAct.class);
        type(R.id.et_firstname, "Jose");
        type(R.id.et_lastname, "Cruz");
        type(R.id.et_phone, "9171234567");
        type(R.id.et_bank_card_no, "001234567890");
        type(R.id.et_certificate_no, "P1234567");
        click(R.id.et_birth);
        for (View button : dialog(android.R.id.content).getWindow().getDecorView().getTouchables()) {
            if ("OK".contentEquals(((TextView) button).getText())) {
                button.performClick(); // the date the picker offers
            }
        }
        click(R.id.et_certificate_type);
        dialogClick(R.id.tv_confirm); // the first ID type
        Activity form = top;
        click(R.id.tv_upload_from_album);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(top).receiveResult(shadowOf(top).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
        step(); // the picker closes
        listed("001234567890");

        // Taiwan: a bank from the list
        addForm("886", "912345678", CashOutAddCardTaiwanAct.class);
        type(R.id.et_beneficiary_name, "Lin Mei");
        click(R.id.et_bank_name);
        dialogClick(R.id.tv_confirm);
        type(R.id.et_bank_account, "0123456789");
        listed("0123456789");

        // Vietnam: a bank from the list and its branch
        addForm("84", "912345678", CashOutAddCardVietnamAct.class);
        type(R.id.et_branch_name, "Hanoi");
        click(R.id.et_bank_id);
        dialogClick(R.id.tv_confirm);
        type(R.id.et_bank_account, "9876543210");
        listed("9876543210");

        // Hong Kong: without a name and address the add line opens About You
        meTab(start("852", "51234567", "500", "2"));
        withdraw();
        synchronized (backend) { // About You's pages are laid out before its answers come, as over a network
            click(R.id.line_add_newcard);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(String.valueOf(top), top instanceof AboutYouAct);
        ProfileViewModel about = new ProfileViewModel();
        Map<String, String> you = new HashMap<>();
        you.put("firstName", "Wing");
        you.put("lastName", "Chan");
        you.put("address", "1 Queen's Road");
        about.getUpdateProfileResult();
        about.updateBasicProfile(you); // what About You sends
        await(about.getUpdateProfileResult());
        backToMain();
        withdraw();
        click(R.id.line_add_newcard);
        waitFor(() -> top instanceof CashOutAddCardHKAct);
        click(R.id.et_bank_account_type);
        dialogClick(R.id.tv_confirm);
        click(R.id.et_bank_name);
        dialogClick(R.id.tv_confirm);
        type(R.id.et_card_number, "012345678901");
        listed("012345678901");

        // India: a UPI address (the method list's second row), then a wire transfer account on its tab
        meTab(start("91", "9876500011", "500", "2"));
        withdraw();
        click(R.id.line_add_newcard);
        ((RecyclerView) dialog(R.id.btn_continue).findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        dialogClick(R.id.btn_continue);
        waitFor(() -> top instanceof CashOutAddCardIndiaAct);
        type(R.id.et_name, "Asha Rao");
        type(R.id.et_address, "1 MG Road");
        type(R.id.et_phone, "9876500011");
        type(R.id.et_email, "a@example.com");
        type(R.id.et_vpa, "asha@upi");
        listed("asha@upi");
        tab(1, CashOutWireTransferFragment.class);
        click(R.id.line_add_newcard);
        dialogClick(R.id.btn_continue);
        waitFor(() -> top instanceof CashOutAddWireTransferAct);
        type(R.id.et_name, "Asha Rao");
        type(R.id.et_address, "1 MG Road");
        type(R.id.et_bank_name, "HSBC");
        type(R.id.et_bank_address, "London");
        click(R.id.btn_submit);
        waitFor(() -> "Please fill in the IBAN or account number".equals(toast()));
        assertEquals("Please fill in the IBAN or account number", toast());
        type(R.id.et_iban, "GB29NWBK60161331926819");
        listed("GB29NWBK60161331926819");
    }

    @Test
    public void philippineFormTakesTheBirthDatePickedLast() throws Exception {
        // every other field and the ID picture first, then the birth date: the submit opens
        addForm("63", "9171234568", CashOutAddCardPhilippinesAct.class);
        type(R.id.et_firstname, "Jose");
        type(R.id.et_lastname, "Cruz");
        type(R.id.et_phone, "9171234568");
        type(R.id.et_bank_card_no, "001234567891");
        type(R.id.et_certificate_no, "P1234568");
        click(R.id.et_certificate_type);
        dialogClick(R.id.tv_confirm);
        Activity form = top;
        click(R.id.tv_upload_from_album);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(top).receiveResult(shadowOf(top).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
        step();
        assertFalse(view(R.id.btn_submit).isEnabled());
        click(R.id.et_birth);
        for (View button : dialog(android.R.id.content).getWindow().getDecorView().getTouchables()) {
            if ("OK".contentEquals(((TextView) button).getText())) {
                button.performClick();
            }
        }
        step();
        assertTrue(view(R.id.btn_submit).isEnabled());
        listed("001234567891");
    }
}
