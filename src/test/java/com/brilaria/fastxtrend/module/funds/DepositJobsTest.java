package com.brilaria.fastxtrend.module.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.backend.StandInBackend;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.accountlevel.activity.AccountLevelAct;
import com.brilaria.fastxtrend.module.funds.activity.AddSimulationAmountAct;
import com.brilaria.fastxtrend.module.funds.activity.CashInInfoWriteAct;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewAct;
import com.brilaria.fastxtrend.module.funds.activity.RechargeWebAct;
import com.brilaria.fastxtrend.module.funds.adapter.RechargeContentAdapter;
import com.brilaria.fastxtrend.module.funds.adapter.RechargeTypeAdapter;
import com.brilaria.fastxtrend.module.funds.entity.RechargeChannel;
import com.brilaria.fastxtrend.module.funds.vm.RechargeInfoViewModel;
import com.brilaria.fastxtrend.module.me.fragment.MeHomeFragment;
import com.brilaria.fastxtrend.module.me.vm.RegisterViewModel;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.vm.OptionTradeViewModel2;
import com.brilaria.fastxtrend.module.web.WebActivity;
import com.brilaria.fastxtrend.net.okhttp.HttpClient;
import com.brilaria.fastxtrend.view.expandListView.PullToRefreshExListView;
import com.brilaria.flashtrade.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.logging.PreferenceUtils;

/** D1, D2, D5, D6, D7, D8: deposits from the main screen, its promotions, back from the cashier, the unpaid reminder, the demo top-up, the Me tab's records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h360dp-land")
public class DepositJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private StandInBackend backend;

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The dialog on show whose title is title. */
    private static Dialog await(String title) throws InterruptedException {
        Dialog[] found = new Dialog[1];
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView t = d.isShowing() ? d.findViewById(R.id.tv_title) : null;
                if (t != null && title.contentEquals(t.getText())) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private <T extends Activity> ActivityController<T> next(Class<T> screen) throws InterruptedException {
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c;
    }

    private static void type(TextView field, String text) throws InterruptedException {
        field.setText(text);
        await(() -> true);
    }

    /** Types into the form's input whose field reads label. */
    private static void type(Activity form, String label, String text) throws InterruptedException {
        for (int id : new int[]{R.id.til_first_name, R.id.til_middle_name, R.id.til_last_name, R.id.til_email, R.id.til_address}) {
            TextInputLayout field = form.findViewById(id);
            if (label.contentEquals(field.getHint())) {
                type(field.getEditText(), text);
                return;
            }
        }
        throw new AssertionError("no field " + label);
    }

    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        UserInfoDao.getInstance().logout();
        if (backend != null) {
            backend.close();
        }
    }

    /** A new user signed up, on the main screen. */
    private OptionTradeMainAct signedUp(String mobile) throws Exception {
        backend = StandInBackend.startOnFreePorts(22);
        PreferenceUtils.putString(app, HttpClient.KEY_BASE_URL, backend.baseUrl());
        ActivityController<OptionTradeMainAct> main = Robolectric.buildActivity(OptionTradeMainAct.class).setup();
        opened.add(main);
        RegisterViewModel register = new RegisterViewModel();
        register.sendRegisterSms("91", mobile, "", "");
        await(() -> register.getVerifyCodeLiveData().getValue() != null);
        register.registerWithoutInvite("91", mobile, "secret22", backend.lastCode("91", mobile));
        await(() -> UserInfoDao.isLoggedIn());
        main.pause().stop().restart().start().resume();
        return main.get();
    }

    /** D8: a later page of the Me tab's deposit records that fails (no network) keeps the loaded rows; the next pull asks it again. */
    @Test
    public void aFailedLaterPageKeepsTheDepositRecords() throws Exception {
        OptionTradeMainAct act = signedUp("9876500029");
        RechargeInfoViewModel pay = new RechargeInfoViewModel();
        Map<String, String> info = new HashMap<>();
        info.put("email", "a@example.com");
        info.put("firstName", "Asha");
        info.put("lastName", "Rao");
        pay.getSaveInfoLiveData();
        pay.saveInfo(info);
        await(() -> pay.getSaveInfoLiveData().getValue() != null);
        Map<String, String> order = new HashMap<>();
        order.put("amount", "300");
        order.put("methodId", "1");
        pay.getPayLiveData();
        pay.payH5(order);
        await(() -> pay.getPayLiveData().getValue() != null);
        act.findViewById(R.id.line_optiontrade_default_avater).performClick();
        await(() -> act.findViewById(R.id.ll_my_money_detail) != null);
        act.findViewById(R.id.ll_my_money_detail).performClick();
        PullToRefreshExListView records = act.findViewById(R.id.pull_refresh_record_list);
        await(() -> records.getRefreshableView().getAdapter() != null && records.getRefreshableView().getAdapter().getCount() >= 2);
        int rows = records.getRefreshableView().getAdapter().getCount();
        MeHomeFragment me = (MeHomeFragment) act.getSupportFragmentManager().findFragmentById(R.id.line_child_content);
        PreferenceUtils.putString(app, HttpClient.KEY_BASE_URL, "http://127.0.0.1:1/");
        me.onPullUpToRefresh(records);
        assertEquals(2, me.pageIndex);
        await(() -> me.pageIndex == 1 || records.getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, records.getVisibility());
        assertEquals(rows, records.getRefreshableView().getAdapter().getCount());
        assertEquals(1, me.pageIndex);
    }

    @Test
    public void promotionsOnTheDepositScreen() throws Exception {
        OptionTradeMainAct act = signedUp("9876500023");
        // D5: the first-deposit gift runs its countdown, its button opens a deposit of the offer; its banner deposits
        // the offer; a card guide recommends its card for an amount up to its price; leaving is held back once
        act.findViewById(R.id.text_optiontrade_recharge).performClick();
        next(CashInNewAct.class);
        Dialog gift = await("First deposit gift");
        TextView countDown = gift.findViewById(R.id.tv_count_down);
        await(() -> countDown.getText().toString().startsWith("167:") || countDown.getText().toString().startsWith("6"));
        assertEquals("+20%", ((TextView) gift.findViewById(R.id.tv_percentage)).getText().toString());
        gift.findViewById(R.id.tv_deposit).performClick();
        CashInNewAct cashIn = next(CashInNewAct.class).get();
        assertEquals("deposit_gift", cashIn.getIntent().getStringExtra("source"));
        await(() -> cashIn.findViewById(R.id.rl_cashin_tip).getVisibility() == View.VISIBLE);
        ((android.widget.CheckBox) cashIn.findViewById(R.id.cb_agreement)).setChecked(true);
        cashIn.findViewById(R.id.tv_cashin_tip_deposit).performClick();
        CashInInfoWriteAct form = next(CashInInfoWriteAct.class).get();
        assertEquals("100", ((TextView) cashIn.findViewById(R.id.et_amount)).getText().toString()); // at least the offer's 50
        cashIn.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Leave the deposit?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        type(cashIn.findViewById(R.id.et_amount), "20");
        assertEquals("Deposit USD 50 and get 150 in total", ((TextView) cashIn.findViewById(R.id.tv_cashin_tip_content)).getText().toString());
        cashIn.findViewById(R.id.tv_deposit).performClick();
        Dialog recommend = ShadowDialog.getLatestDialog();
        assertEquals("Using: Monthly card", ((TextView) recommend.findViewById(R.id.tv_title_hint_text)).getText().toString());
        assertEquals("$50+$100", ((TextView) recommend.findViewById(R.id.tv_card_amount)).getText().toString()); // the banner's 150
        recommend.findViewById(R.id.tv_confirm).performClick();
        Intent buy = next(CashInInfoWriteAct.class).getIntent();
        assertEquals("50", buy.getStringExtra("amount"));
        assertEquals("card2", buy.getStringExtra("packageId"));

        // a week later, logged in again: no gift, no banner, nothing to hold back
        backend.advanceClock(8 * 24 * 3600_000L);
        com.brilaria.fastxtrend.module.me.vm.AccountViewModel login = new com.brilaria.fastxtrend.module.me.vm.AccountViewModel();
        login.login("91", "9876500023", "secret22");
        await(() -> login.getLoginResult().getValue() != null && login.getLoginResult().getValue().isSuccess());
        act.findViewById(R.id.text_optiontrade_recharge).performClick();
        CashInNewAct later = next(CashInNewAct.class).get();
        await(() -> ((TextView) later.findViewById(R.id.et_amount)).getText().length() > 0);
        assertEquals(View.GONE, later.findViewById(R.id.rl_cashin_tip).getVisibility());
        later.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(later.isFinishing());
    }

    @Test
    public void topsUpTheDemoAccount() throws Exception {
        OptionTradeMainAct act = signedUp("9876500024");
        // D7: with 1000 of the 10000 demo funds in an order, the top-up's 1000 row fills the demo account again
        await(() -> act.tradeProduct != null);
        OptionTradeViewModel2 orders = new OptionTradeViewModel2();
        orders.createOrder(act.tradeProduct.getContract(), "1000", "1", null, null, 2, null, "0", null);
        await(() -> orders.getCreateOrder().getValue() != null);
        act.findViewById(R.id.text_optiontrade_add).performClick();
        AddSimulationAmountAct topUp = next(AddSimulationAmountAct.class).get();
        assertEquals("Add demo funds", ((TextView) topUp.findViewById(R.id.title_tv)).getText().toString());
        RecyclerView amounts = topUp.findViewById(R.id.rv_money_choose);
        await(() -> amounts.getChildCount() > 0);
        amounts.getChildAt(0).performClick();
        TextView confirm = topUp.findViewById(R.id.tv_deposit);
        assertEquals("Top up", confirm.getText().toString());
        confirm.performClick();
        await(topUp::isFinishing); // the server took it
    }

    @Test
    public void demoTopUpTypedBeforeItsLimitsLoadIsChecked() throws Exception {
        OptionTradeMainAct act = signedUp("9876500025");
        // 5000 typed before the limits come: with the 10000 demo funds it passes the 10000 maximum, so the top-up stays off
        AddSimulationAmountAct topUp;
        synchronized (backend) { // the limits answer only after the typing, as over a slow network
            act.findViewById(R.id.text_optiontrade_add).performClick();
            topUp = next(AddSimulationAmountAct.class).get();
            ((TextView) topUp.findViewById(R.id.et_amount)).setText("5000");
        }
        RecyclerView amounts = topUp.findViewById(R.id.rv_money_choose);
        await(() -> amounts.getChildCount() > 0);
        assertFalse(topUp.findViewById(R.id.tv_deposit).isEnabled());
    }

    @Test
    public void depositsFromTheMainScreen() throws Exception {
        OptionTradeMainAct act = signedUp("9876500022");

        // D1: 5 is below the minimum; 120 goes through the payer form to the cashier
        act.findViewById(R.id.text_optiontrade_recharge).performClick();
        ActivityController<CashInNewAct> cashInC = next(CashInNewAct.class);
        ActivityController<OptionTradeMainAct> main = (ActivityController<OptionTradeMainAct>) opened.get(0);
        CashInNewAct cashIn = cashInC.get();
        TextView amount = cashIn.findViewById(R.id.et_amount);
        View deposit = cashIn.findViewById(R.id.tv_deposit);
        await(() -> amount.getText().length() > 0);
        assertEquals("Deposit", ((TextView) deposit).getText().toString());
        assertTrue(deposit.getHeight() > 0 && deposit.getParent().getParent() == cashIn.findViewById(R.id.nsv)); // in the page's scroll view
        cashIn.findViewById(R.id.tv_agreement_text).performClick(); // "Read the terms" shows them
        TextView terms = cashIn.findViewById(R.id.tv_agreement);
        assertTrue(terms.isShown());
        assertEquals("I have read and agree to the Client Agreement, the Client Agreement and the Risk Disclosure", terms.getText().toString());
        assertEquals(((TextView) cashIn.findViewById(R.id.tv_agreement_text)).getCurrentTextColor(), // its links read in the page's link colour
                ((android.text.Spanned) terms.getText()).getSpans(0, terms.length(), android.text.style.ForegroundColorSpan.class)[0].getForegroundColor());
        ((android.text.Spanned) terms.getText()).getSpans(0, terms.length(), android.text.style.ClickableSpan.class)[2].onClick(terms);
        Intent document = shadowOf(app).getNextStartedActivity(); // the risk disclosure, in the web screen
        assertEquals("com.brilaria.fastxtrend.module.web.WebActivity", document.getComponent().getClassName());
        assertTrue(document.getStringExtra("url").endsWith("/Risk_Disclosure.pdf"));
        ((android.text.Spanned) terms.getText()).getSpans(0, terms.length(), android.text.style.ClickableSpan.class)[1].onClick(terms);
        Intent agreement = shadowOf(app).getNextStartedActivity(); // the client agreement on the app's server
        assertTrue(agreement.getStringExtra("url").endsWith("/h5/aboutus/pdf/Client_Agreement.pdf"));
        ActivityController<WebActivity> webC = Robolectric.buildActivity(WebActivity.class, agreement).setup();
        opened.add(webC);
        android.webkit.WebView pdfPage = webC.get().findViewById(R.id.webview);
        assertEquals("file:///android_asset/pdf/pdf.html", shadowOf(pdfPage).getLastLoadedUrl()); // the app's pdf page, with PDF.js beside it
        assertTrue(pdfPage.getMeasuredHeight() > 200); // it has the screen's room
        assertTrue(java.util.Arrays.asList(app.getAssets().list("pdf")).containsAll(java.util.Arrays.asList("pdf.html", "pdf.min.js", "pdf.worker.min.js")));
        shadowOf(pdfPage).getWebViewClient().onPageFinished(pdfPage, "file:///android_asset/pdf/pdf.html"); // loaded: it is handed the document
        String getpdf = shadowOf(pdfPage).getLastLoadedUrl();
        assertTrue(getpdf, getpdf.startsWith("javascript:getpdf('" + agreement.getStringExtra("url") + "?") && getpdf.endsWith("', false)"));
        // the stand-in answers it with a pdf (asked on this backend's port: UrlConfig keeps the first backend's of the JVM)
        java.net.URLConnection pdf = new java.net.URL(backend.baseUrl() + getpdf.substring(getpdf.indexOf("h5/"), getpdf.lastIndexOf('\''))).openConnection();
        assertEquals("application/pdf", pdf.getContentType());
        assertEquals("%PDF", new String(pdf.getInputStream().readNBytes(4), java.nio.charset.StandardCharsets.ISO_8859_1));
        // Home and back: the document shows again (a real WebView's url stays the pdf page past javascript:)
        shadowOf(pdfPage).pushEntryToHistory("file:///android_asset/pdf/pdf.html");
        webC.pause().stop().restart().start().resume();
        shadowOf(pdfPage).getWebViewClient().onPageFinished(pdfPage, "file:///android_asset/pdf/pdf.html");
        assertEquals(getpdf, shadowOf(pdfPage).getLastLoadedUrl());
        View backIcon = webC.get().findViewById(R.id.gobackView); // the title row's back icon leaves the document
        assertTrue(backIcon.isShown() && backIcon.getHeight() > 0);
        shadowOf(webC.get()).setIsTaskRoot(false); // it lies above the deposit screen
        backIcon.performClick();
        assertTrue(webC.get().isFinishing());
        webC.pause().stop().destroy();
        opened.remove(webC);
        type(amount, "5");
        assertFalse(deposit.isEnabled());
        assertEquals("Minimum for Card is $10", ((TextView) cashIn.findViewById(R.id.tv_tip)).getText().toString());
        type(amount, "120");
        assertTrue(deposit.isEnabled());
        ((android.widget.CheckBox) cashIn.findViewById(R.id.cb_agreement)).setChecked(true);
        deposit.performClick();
        CashInInfoWriteAct form = next(CashInInfoWriteAct.class).get();
        type(form, "First name", "Asha");
        type(form, "Last name", "Rao");
        type(form, "E-mail", "asha@example.com");
        form.findViewById(R.id.btn_submit).performClick();
        next(RechargeWebAct.class);
        type(amount, "1500"); // above what needs no documents, without About You: its page opens for the deposit
        Thread.sleep(700);
        deposit.performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(com.brilaria.fastxtrend.module.me.activity.AboutYouAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // D2: a second deposit; the cashier hands back a new pay address, which the deposit screen opens
        type(amount, "300");
        Thread.sleep(700);
        deposit.performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent toCashier = shadowOf(cashIn).peekNextStartedActivityForResult().intent;
        ActivityController<RechargeWebAct> cashierC = next(RechargeWebAct.class);
        String payUrl = toCashier.getStringExtra("url");
        android.webkit.WebView web = cashierC.get().findViewById(R.id.wv);
        Object page = shadowOf(web).getJavascriptInterface("inject");
        java.lang.reflect.Method back = page.getClass().getMethod("rechargeReturn", String.class);
        back.setAccessible(true);
        back.invoke(page, "{\"success\":true,\"data\":{\"url\":\"" + payUrl + "\",\"callback\":\"" + payUrl + "/return\"}}");
        await(() -> cashierC.get().isFinishing());
        shadowOf(cashIn).receiveResult(toCashier, Activity.RESULT_OK, shadowOf(cashierC.get()).getResultIntent());
        ActivityController<RechargeWebAct> again = next(RechargeWebAct.class);
        assertEquals(payUrl, again.getIntent().getStringExtra("url"));
        for (ActivityController<?> c : new ArrayList<>(opened.subList(2, opened.size()))) {
            c.pause().stop().destroy(); // the form and the cashiers are closed
            opened.remove(c);
        }

        // D6: back on the deposit screen, the unpaid deposit is reminded; Confirm pays it again
        cashInC.pause().stop().restart().start().resume();
        Dialog remind = await("Deposit pending");
        assertEquals("Deposit $300.00 again", ((TextView) remind.findViewById(R.id.btn_submit)).getText().toString());
        assertEquals("I have paid", ((TextView) remind.findViewById(R.id.btn_cancel)).getText().toString());
        remind.findViewById(R.id.btn_submit).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent toPay = shadowOf(app).getNextStartedActivity();
        assertEquals(RechargeWebAct.class.getName(), toPay.getComponent().getClassName());
        String paid = toPay.getStringExtra("url").replaceAll(".*/", "");
        // paid (the payment service is outside): the next return tells so
        assertTrue(backend.markDepositPaid(paid));
        cashInC.pause().stop().restart().start().resume();
        assertEquals("Add e-mail", ((TextView) await("Deposit of $300.00 received").findViewById(R.id.btn_submit)).getText().toString());
        cashInC.pause().stop().destroy();
        opened.remove(cashInC);

        // D8: the Me tab's deposit records; a paid one opens its detail
        act.findViewById(R.id.line_optiontrade_default_avater).performClick();
        await(() -> act.findViewById(R.id.ll_my_money_detail) != null);
        act.findViewById(R.id.ll_my_money_detail).performClick();
        android.widget.ListView list = ((com.brilaria.fastxtrend.view.expandListView.PullToRefreshExListView) act.findViewById(R.id.pull_refresh_record_list)).getRefreshableView();
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 1500);
        assertEquals("Paid", ((TextView) list.getChildAt(1).findViewById(R.id.tv_record_status)).getText().toString());
        View row = list.getChildAt(1).findViewById(R.id.ll_child_root);
        assertTrue(row.getHeight() > 0 && row.findViewById(R.id.tv_money_amount) != null); // the row's tap target holds its texts
        row.performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("$300.00", ((TextView) detail.findViewById(R.id.tv_money_amount)).getText().toString());
        assertEquals("Amount", ((TextView) detail.findViewById(R.id.tv_label_money)).getText().toString());
        assertFalse(detail.findViewById(R.id.tv_deposit_reward).isShown()); // no reward: its row is gone
        // a waiting one is paid again: its pay-method dialog's Continue opens the cashier
        detail.dismiss();
        list.getChildAt(3).findViewById(R.id.ll_child_root).performClick();
        await(() -> ShadowDialog.getLatestDialog() != detail && ShadowDialog.getLatestDialog().isShowing());
        Dialog payAgain = ShadowDialog.getLatestDialog();
        assertEquals("Continue", ((TextView) payAgain.findViewById(R.id.btn_continue)).getText().toString());
        payAgain.findViewById(R.id.btn_continue).performClick();
        next(RechargeWebAct.class);
        act.findViewById(R.id.rlt_recharge_record).performClick(); // the record paid again waits no more; its new order does
        await(() -> list.getAdapter().getCount() >= 5);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 1500);
        assertEquals("Replaced by a new order", ((TextView) list.getChildAt(4).findViewById(R.id.tv_record_status)).getText().toString());
        assertTrue(list.getChildAt(1).findViewById(R.id.tv_record_deposit).isShown());

        // B18: the level the deposit reached is told over the level page; Got it closes the notice
        act.findViewById(R.id.ll_level_status).performClick();
        AccountLevelAct level = next(AccountLevelAct.class).get();
        RecyclerView notice = level.findViewById(R.id.rv_level_notice);
        await(() -> notice.getChildCount() == 3);
        assertEquals("LV.2", ((TextView) notice.getChildAt(0).findViewById(R.id.tv_item_text)).getText().toString());
        notice.getChildAt(2).findViewById(R.id.tv_confirm).performClick();
        assertEquals(View.GONE, level.findViewById(R.id.rlt_level_notice).getVisibility());
    }

    /** A web page's link to a document whose name holds a quote and a space: the pdf page is handed that address as it is. */
    @Test
    public void aDocumentLinkWithAQuoteReachesThePdfPageAsItIs() {
        ActivityController<WebActivity> pageC = Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class)
                .putExtra("title", "Help").putExtra("url", "https://www.flashtrade.example/h5/help.html")).setup();
        opened.add(pageC);
        android.webkit.WebView page = pageC.get().findViewById(R.id.webview);
        String link = "https://files.brokerage.example/aboutus/pdf/Investor's%20Guide.pdf";
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        ActivityController<WebActivity> docC = Robolectric.buildActivity(WebActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        opened.add(docC);
        android.webkit.WebView pdfPage = docC.get().findViewById(R.id.webview);
        shadowOf(pdfPage).getWebViewClient().onPageFinished(pdfPage, "file:///android_asset/pdf/pdf.html");
        // what the page runs: a javascript: address is percent-decoded first
        String script = android.net.Uri.decode(shadowOf(pdfPage).getLastLoadedUrl().substring("javascript:".length()));
        assertTrue(script, script.startsWith("getpdf('" + link.replace("'", "\\'") + "?") && script.endsWith("', true)"));
    }

    /** The web screen's page gets the app's user parameters; another site its link leads to does not. */
    @Test
    public void onlyTheWebScreensOwnSiteGetsTheUserParameters() {
        String help = "https://www.flashtrade.example/h5/help.html";
        ActivityController<WebActivity> pageC = Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class)
                .putExtra("title", "Help").putExtra("url", help)).setup();
        opened.add(pageC);
        android.webkit.WebView page = pageC.get().findViewById(R.id.webview);
        shadowOf(page).getWebViewClient().onPageFinished(page, help);
        String stored = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(stored, stored.startsWith("window.localStorage.setItem('FT211APP_userinfo','?"));
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://news.example.org/markets", null);
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://news.example.org/markets");
        assertTrue(stored == shadowOf(page).getLastEvaluatedJavascript());
    }

    /** The cashier's page asks for the trade password and is handed it; a payment site it leads on to is not asked. */
    @Test
    public void onlyTheCashiersOwnPageIsHandedTheTradePassword() throws Exception {
        ActivityController<RechargeWebAct> cashierC = Robolectric.buildActivity(RechargeWebAct.class, new Intent(app, RechargeWebAct.class)
                .putExtra("url", "https://pay.flashtrade.example/cashier/300")).setup();
        opened.add(cashierC);
        android.webkit.WebView web = cashierC.get().findViewById(R.id.wv);
        Object page = shadowOf(web).getJavascriptInterface("inject");
        java.lang.reflect.Method verifyPwd = page.getClass().getMethod("verifyPwd");
        verifyPwd.setAccessible(true);
        verifyPwd.invoke(page);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((TextView) ask.findViewById(R.id.ed_input_tradepassword)).setText("246810");
        ask.findViewById(R.id.btn_confirm).performClick();
        String handed = shadowOf(web).getLastLoadedUrl();
        assertTrue(handed, handed.startsWith("javascript:onVerifyPwd("));
        assertEquals("246810", com.brilaria.fastxtrend.tools.CryptoUtils.decrypt(new org.json.JSONTokener(
                handed.substring("javascript:onVerifyPwd(".length(), handed.length() - 1)).nextValue().toString()));

        shadowOf(web).pushEntryToHistory("https://checkout.gateway.example/pay/300"); // the page led on to a payment site
        verifyPwd.invoke(page);
        assertTrue(ShadowDialog.getLatestDialog() == ask);
    }

    /** A pay method row reused for another channel (the picker's list, the deposit screen's channel after a switch) shows that channel's prompt and instant label. */
    @Test
    public void aReusedPayMethodRowShowsItsOwnChannel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Gson gson = new Gson();
        RechargeChannel slow = gson.fromJson("{\"payType\":1,\"payName\":\"Bank\",\"prompt\":\"Arrives in 1 day\",\"immediate\":0}", RechargeChannel.class);
        RechargeChannel instant = gson.fromJson("{\"payType\":2,\"payName\":\"UPI\",\"immediate\":1}", RechargeChannel.class);
        FrameLayout parent = new FrameLayout(activity);

        RechargeTypeAdapter picker = new RechargeTypeAdapter(activity, 0, new ArrayList<>(Arrays.asList(slow, instant)));
        View row = picker.getView(1, picker.getView(0, null, parent), parent);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_context)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_immediate_payment).getVisibility());

        RechargeContentAdapter shown = new RechargeContentAdapter(activity, 0, new ArrayList<>(Arrays.asList(slow)));
        row = shown.getView(0, null, parent);
        shown.replaceItems(Arrays.asList(instant));
        row = shown.getView(0, row, parent);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_context)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_immediate_payment).getVisibility());
    }
}
