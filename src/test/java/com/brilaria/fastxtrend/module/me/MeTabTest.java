package com.brilaria.fastxtrend.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.backend.StandInBackend;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.accountlevel.activity.AccountLevelAct;
import com.brilaria.fastxtrend.module.me.activity.AboutYouAct;
import com.brilaria.fastxtrend.module.me.activity.AddEmailAct;
import com.brilaria.fastxtrend.module.me.activity.BindMobileAct;
import com.brilaria.fastxtrend.module.me.activity.CreatePwdAct;
import com.brilaria.fastxtrend.module.me.activity.EmailVerifyCodeAct;
import com.brilaria.fastxtrend.module.me.activity.LoginActivity;
import com.brilaria.fastxtrend.module.me.activity.NormalPwdLoginAct;
import com.brilaria.fastxtrend.module.me.activity.ResetPwdIndexAct;
import com.brilaria.fastxtrend.module.me.activity.SelectCountryAct;
import com.brilaria.fastxtrend.module.me.activity.VerifyCodeAct;
import com.brilaria.fastxtrend.module.me.view.WheelView;
import com.brilaria.fastxtrend.module.me.vm.ProfileViewModel;
import com.brilaria.fastxtrend.module.me.vm.RegisterViewModel;
import com.brilaria.fastxtrend.module.netty.SocketManager;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.splash.activity.SplashAct;
import com.brilaria.fastxtrend.module.web.WebActivity;
import com.brilaria.fastxtrend.module.web.WebJsBridge;
import com.brilaria.fastxtrend.net.okhttp.HttpClient;
import com.brilaria.fastxtrend.view.PasswordIconEditText;
import com.brilaria.fastxtrend.view.VerificationCodeView;
import com.brilaria.fastxtrend.view.pulltorefresh.PullToRefreshListView;
import com.brilaria.flashtrade.R;
import com.netease.nim.uikit.common.media.imagepicker.ImagePickerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.logging.PreferenceUtils;

/** The Me tab and the account jobs, run from the launcher with the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h360dp-land")
public class MeTabTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private StandInBackend backend;

    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            c.destroy();
        }
        UserInfoDao.getInstance().logout();
        SocketManager.getInstance().close();
        backend.close();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The next screen of this class the app starts, opened as the system would. */
    <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    ActivityController<T> c = Robolectric.buildActivity(screen, next).setup();
                    opened.add(c);
                    return c.get();
                }
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        fail(screen.getSimpleName() + " was not started");
        return null;
    }

    static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    static void click(View view, int id) {
        click(view.findViewById(id));
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The lower view is drawn wholly below the upper one. */
    static boolean below(Activity screen, int lower, int upper) {
        int[] low = new int[2];
        int[] up = new int[2];
        screen.findViewById(lower).getLocationInWindow(low);
        screen.findViewById(upper).getLocationInWindow(up);
        return low[1] >= up[1] + screen.findViewById(upper).getHeight();
    }

    static void typeCode(Activity screen, String code) {
        VerificationCodeView codeView = screen.findViewById(R.id.view_verification_code);
        for (int i = 0; i < code.length(); i++) {
            codeView.getEditText(i).setText(code.substring(i, i + 1));
        }
    }

    /** From the launcher to the main screen, then signed up there: number, SMS code, password. */
    OptionTradeMainAct signUp(String phone) throws Exception {
        backend = StandInBackend.startOnFreePorts(20);
        PreferenceUtils.putString(app, HttpClient.KEY_BASE_URL, backend.baseUrl());
        opened.add(Robolectric.buildActivity(SplashAct.class).setup());
        click(open(OptionTradeMainAct.class), R.id.btn_register);
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_country_code);
        SelectCountryAct countries = open(SelectCountryAct.class);
        ListView list = ((PullToRefreshListView) countries.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        await(() -> list.getChildCount() > 3);
        View india = list.getChildAt(3); // under the letters H (Hong Kong) and I
        assertTrue(india.isShown() && india.getHeight() > 0);
        assertEquals("India", ((TextView) india.findViewById(R.id.tv_country)).getText().toString());
        list.performItemClick(india, 3, 0);
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("+91", ((TextView) login.findViewById(R.id.tv_country_code)).getText().toString());
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        click(login, R.id.btn_submit);
        VerifyCodeAct verify = open(VerifyCodeAct.class);
        assertTrue(below(verify, R.id.btn_submit, R.id.view_verification_code));
        typeCode(verify, backend.lastCode("91", phone));
        click(verify, R.id.btn_submit);
        CreatePwdAct create = open(CreatePwdAct.class);
        click(create, R.id.btn_submit); // nothing typed yet: the rule the field's hint and line state
        assertEquals("Enter 9 to 18 characters, with letters and numbers", ((TextView) create.findViewById(R.id.tv_error_info)).getText().toString());
        Thread.sleep(listener.ViewClickListener.MIN_CLICK_INTERVAL); // a second tap sooner is dropped
        ((PasswordIconEditText) create.findViewById(R.id.et_password)).getEditText().setText("Secret2024");
        assertEquals("Sign up", ((TextView) create.findViewById(R.id.btn_submit)).getText().toString());
        assertTrue(below(create, R.id.btn_submit, R.id.et_password));
        click(create, R.id.btn_submit);
        OptionTradeMainAct main = open(OptionTradeMainAct.class);
        assertTrue(UserInfoDao.isLoggedIn());
        return main;
    }

    @Test
    public void signUpThenTheMeTabsVersionAndLogOut() throws Exception {
        OptionTradeMainAct main = signUp("9800000020");
        backend.releaseVersion("9.1.0");
        click(main, R.id.line_optiontrade_default_avater);
        click(main, R.id.ll_app_about);
        TextView newVersion = main.findViewById(R.id.tv_new_version);
        await(() -> newVersion.getVisibility() == View.VISIBLE);
        assertEquals("Version 9.1.0 is available: update", newVersion.getText().toString());
        click(main, R.id.optiontrade_tab_home); // back on the trade page, the top bar the Me tab hid shows again, with the avatar
        assertTrue(main.findViewById(R.id.line_optiontrade_default_avater).isShown());
        click(main, R.id.line_optiontrade_default_avater);

        click(main, R.id.tv_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
        assertTrue(!UserInfoDao.isLoggedIn());

        // a forgotten password, reset from the sign-in page
        click(open(LoginActivity.class), R.id.tv_forget_password);
        ResetPwdIndexAct reset = open(ResetPwdIndexAct.class);
        TextView getCode = reset.findViewById(R.id.btnGetCode);
        assertEquals("Get code", getCode.getText().toString());
        click(getCode);
        assertEquals("Enter your mobile number", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_title)).getText().toString());
        ((EditText) reset.findViewById(R.id.et_phone)).setText("9800000020");
        click(getCode);
        await(() -> backend.lastCode("91", "9800000020") != null && !getCode.isEnabled());
        ((EditText) reset.findViewById(R.id.ed_code)).setText(backend.lastCode("91", "9800000020"));
        ((PasswordIconEditText) reset.findViewById(R.id.et_password)).getEditText().setText("Newpass2024");
        TextView submit = reset.findViewById(R.id.btn_submit);
        assertEquals("Reset password", submit.getText().toString());
        click(submit);
        await(reset::isFinishing);
        assertEquals("Your password has been reset", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void pushSwitchesWithTheMarginAlertAndTheLevel() throws Exception {
        OptionTradeMainAct main = signUp("9800000021");
        await(() -> main.accountInfo != null);
        click(main, R.id.line_optiontrade_default_avater);
        click(main, R.id.rl_message_setting);
        RecyclerView switches = main.findViewById(R.id.recycler_switch_list);
        await(() -> switches.getAdapter() != null && switches.getAdapter().getItemCount() == 4 && switches.getChildCount() > 0);
        View trades = switches.getChildAt(0);
        assertEquals("Trades", ((TextView) trades.findViewById(R.id.tv_switch_name)).getText().toString());
        Switch tradesSwitch = trades.findViewById(R.id.ck_switch);
        assertTrue(tradesSwitch.isChecked());
        click(tradesSwitch);
        assertEquals("Trades turned off", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_title)).getText().toString());
        click(tradesSwitch);
        assertEquals("Trades turned on", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_title)).getText().toString());
        click(trades, R.id.tv_credit_setting);
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.ll_content_list)).setSelectedIndex(4);
        click(wheel.findViewById(R.id.btn_submit));
        TextView alert = trades.findViewById(R.id.tv_credit_des);
        await(() -> alert.getText().toString().contains("150%"));

        TextView level = main.findViewById(R.id.tv_level_status_text);
        await(() -> "LV.1".contentEquals(level.getText()));
        click(main, R.id.ll_level_status);
        AccountLevelAct levels = open(AccountLevelAct.class);
        TextView condition = levels.findViewById(R.id.tv_level_condition);
        await(() -> "Next level: deposit 100, trade 0, 0 trades".contentEquals(condition.getText()));
        assertTrue(condition.isShown() && condition.getHeight() > 0);
        assertEquals(View.GONE, levels.findViewById(R.id.rlt_level_notice).getVisibility()); // no level change to tell
    }

    @Test
    public void anEmailWithItsCodeThenAboutYouAndItsCountries() throws Exception {
        OptionTradeMainAct main = signUp("9800000022");
        click(main, R.id.line_optiontrade_default_avater);
        click(main, R.id.rl_base_information);
        await(() -> "Not bound".contentEquals(((TextView) main.findViewById(R.id.tv_modify_email)).getText()));
        click(main, R.id.rl_modify_email);
        AddEmailAct add = open(AddEmailAct.class);
        ((EditText) add.findViewById(R.id.et_email)).setText("asha@example.in");
        click(add, R.id.btn_submit);
        EmailVerifyCodeAct verify = open(EmailVerifyCodeAct.class);
        typeCode(verify, backend.lastCode("", "asha@example.in"));
        assertEquals("Confirm", ((TextView) verify.findViewById(R.id.btn_submit)).getText().toString());
        click(verify, R.id.btn_submit);
        await(verify::isFinishing);

        click(main, R.id.rl_modify_fv);
        click(main, R.id.rl_modify_fv_base);
        ActivityController<AboutYouAct> quick = Robolectric.buildActivity(AboutYouAct.class, shadowOf(app).getNextStartedActivity()).create();
        opened.add(quick);
        Thread.sleep(500); // a quick server's answers would come before the pager lays out its pages
        AboutYouAct about = quick.start().postCreate(null).resume().visible().get();
        ((EditText) about.findViewById(R.id.et_first_name)).setText("Asha");
        ((EditText) about.findViewById(R.id.et_last_name)).setText("Mehta");
        assertFalse(about.findViewById(R.id.tv_continue).isEnabled());
        click(about, R.id.et_country);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog countries = ShadowDialog.getLatestDialog();
        ((EditText) countries.findViewById(R.id.et_search)).setText("Ind");
        click(countries.findViewById(R.id.tv_search));
        ListView list = ((PullToRefreshListView) countries.findViewById(R.id.pull_refresh_list)).getListView();
        assertEquals(1, list.getAdapter().getCount());
        await(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertTrue(row.isShown() && row.getHeight() > 0);
        assertEquals("India", ((TextView) row.findViewById(R.id.tv_country)).getText().toString());

        // filled in (what About You sends), left, and opened again from the Me tab's row
        ProfileViewModel profile = new ProfileViewModel();
        profile.getUpdateProfileResult();
        Map<String, String> you = new HashMap<>();
        you.put("firstName", "Asha");
        you.put("lastName", "Mehta");
        you.put("city", "Pune");
        you.put("nationalityId", "3");
        you.put("queAndValue", "[{\"queId\":1,\"queValue\":\"12\"},{\"queId\":2,\"queValue\":\"22\"},{\"queId\":3,\"queValue\":\"31\"}]");
        profile.updateBasicProfile(you);
        await(() -> profile.getUpdateProfileResult().getValue() != null);
        click(about, R.id.iv_back);
        assertTrue(about.isFinishing());
        click(main, R.id.rl_base_information);
        await(() -> "Filled in".contentEquals(((TextView) main.findViewById(R.id.tv_modify_fv_base)).getText()));
        click(main, R.id.rl_modify_fv_base);
        AboutYouAct again = open(AboutYouAct.class);
        TextView employment = again.findViewById(R.id.et_employment_status);
        await(() -> "Self-employed".contentEquals(employment.getText()));
        assertEquals("Asha", ((TextView) again.findViewById(R.id.et_first_name)).getText().toString());
        assertEquals("Thailand", ((TextView) again.findViewById(R.id.et_nationality)).getText().toString());
    }

    /** About You recreated (a rotation) while its first step is typed in: the steps keep their pages and the typed name is saved on back, but not logged. */
    @Test
    public void aboutYouThroughARotation() throws Exception {
        OptionTradeMainAct main = signUp("9800000026");
        click(main, R.id.line_optiontrade_default_avater);
        click(main, R.id.rl_base_information);
        await(() -> "Not bound".contentEquals(((TextView) main.findViewById(R.id.tv_modify_email)).getText()));
        click(main, R.id.rl_modify_fv);
        click(main, R.id.rl_modify_fv_base);
        open(AboutYouAct.class);
        @SuppressWarnings("unchecked")
        ActivityController<AboutYouAct> about = (ActivityController<AboutYouAct>) opened.get(opened.size() - 1);
        ((EditText) about.get().findViewById(R.id.et_first_name)).setText("Asha");
        about.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        AboutYouAct again = about.get();
        android.view.ViewGroup pages = again.findViewById(R.id.view_pager);
        int stepTwo = 0;
        for (int i = 0; i < pages.getChildCount(); i++) {
            stepTwo += pages.getChildAt(i).findViewById(R.id.ll_step_two).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, stepTwo);
        assertEquals("Asha", ((TextView) again.findViewById(R.id.et_first_name)).getText().toString());
        click(again, R.id.iv_back);
        assertTrue(again.isFinishing());
        assertTrue(PreferenceUtils.getString(app, "KEY_ABOUT_YOU_CACHE" + again.userId).contains("\"Asha\""));
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("Asha"))); // the draft goes to the cache, not the device log
    }

    @Test
    public void aWrongPasswordOnTheReLoginPageThenALapsedSession() throws Exception {
        OptionTradeMainAct main = signUp("9800000023");
        NormalPwdLoginAct.start(main, "00003");
        NormalPwdLoginAct again = open(NormalPwdLoginAct.class);
        ((PasswordIconEditText) again.findViewById(R.id.et_password)).getEditText().setText("Wrong2024");
        click(again, R.id.btn_submit);
        TextView error = again.findViewById(R.id.tv_error_info);
        await(() -> "Wrong password".contentEquals(error.getText()));

        backend.advanceClock(3 * 60 * 60 * 1000L);
        click(main, R.id.line_optiontrade_default_avater);
        open(LoginActivity.class);
        assertFalse(UserInfoDao.isLoggedIn());
    }

    @Test
    public void anAppleAccountBindsAMobileAndSetsAPassword() throws Exception {
        backend = StandInBackend.startOnFreePorts(20);
        PreferenceUtils.putString(app, HttpClient.KEY_BASE_URL, backend.baseUrl());
        opened.add(Robolectric.buildActivity(SplashAct.class).setup());
        OptionTradeMainAct main = open(OptionTradeMainAct.class);
        click(main, R.id.btn_login);
        LoginActivity signIn = open(LoginActivity.class);
        assertTrue(signIn.findViewById(R.id.iv_login_facebook).getHeight() > 0 && signIn.findViewById(R.id.tv_login_help).getHeight() > 0);
        click(signIn, R.id.iv_login_apple);
        WebActivity apple = open(WebActivity.class);
        // what Apple's sign-in page hands the app through its bridge
        WebJsBridge.handleJsEvent(apple, apple.findViewById(R.id.webview), WebJsBridge.OAUTH_LOGIN,
                "{\"authCode\":\"" + backend.appleSignIn("apple-001") + "\",\"authType\":\"apple\"}");
        await(UserInfoDao::isLoggedIn);

        click(main, R.id.line_optiontrade_default_avater);
        click(main, R.id.rl_base_information);
        TextView mobile = main.findViewById(R.id.tv_mobile);
        await(() -> "Not bound".contentEquals(mobile.getText()));
        click(mobile);
        BindMobileAct bind = open(BindMobileAct.class);
        EditText number = bind.findViewById(R.id.et_phone);
        assertEquals("Mobile number", number.getHint().toString());
        number.setText("9800000024");
        assertEquals("Send code", ((TextView) bind.findViewById(R.id.btn_submit)).getText().toString());
        assertTrue(below(bind, R.id.btn_submit, R.id.et_phone));
        click(bind, R.id.btn_submit);
        VerifyCodeAct verify = open(VerifyCodeAct.class);
        assertEquals("Bind this number", ((TextView) verify.findViewById(R.id.btn_submit)).getText().toString());
        typeCode(verify, backend.lastCode("91", "9800000024"));
        click(verify, R.id.btn_submit);
        CreatePwdAct set = open(CreatePwdAct.class);
        ((PasswordIconEditText) set.findViewById(R.id.et_password)).getEditText().setText("Newpass2024");
        assertEquals("Save password", ((TextView) set.findViewById(R.id.btn_submit)).getText().toString());
        click(set, R.id.btn_submit);
        await(set::isFinishing);

        // the number and the new password sign in on the sign-in page; this device is new to the account, so its code page confirms it
        click(main, R.id.tv_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
        LoginActivity again = open(LoginActivity.class);
        ((EditText) again.findViewById(R.id.et_phone)).setText("9800000024");
        ((EditText) again.findViewById(R.id.et_password)).setText("Newpass2024");
        click(again, R.id.btn_submit);
        VerifyCodeAct device = open(VerifyCodeAct.class);
        assertEquals("Verify and log in", ((TextView) device.findViewById(R.id.btn_submit)).getText().toString());
        // the device check answers a failure (asked here before the code is confirmed): no one is signed in and the page stays
        RegisterViewModel check = ViewModelProviders.of(device).get(RegisterViewModel.class);
        check.checkEquipmentLogin("91", "9800000024");
        await(() -> check.getEquipmentCheckLiveData().getValue() != null);
        assertFalse(UserInfoDao.isLoggedIn());
        assertFalse(device.isFinishing());
    }

    @Test
    public void anAvatarFromTheAlbum() throws Exception {
        OptionTradeMainAct main = signUp("9800000025");
        click(main, R.id.line_optiontrade_default_avater);
        click(main, R.id.fl_head_photo);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_photo));
        IntentForResult toPicker = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<ImagePickerActivity> picker = Robolectric.buildActivity(ImagePickerActivity.class, toPicker.intent).setup();
        opened.add(picker);
        File image = new File(app.getCacheDir(), "face.png");
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        shadowOf(picker.get()).receiveResult(shadowOf(picker.get()).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        shadowOf(main).receiveResult(toPicker.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        await(() -> String.valueOf(UserInfoDao.getInstance().getUser().getAvatar()).startsWith(backend.baseUrl() + "files/avatar-"));
    }

    /** Me tab -> Settings -> Language, then the row of the language; the main screen comes back in it. */
    OptionTradeMainAct chooseLanguage(OptionTradeMainAct main, int row) throws Exception {
        click(main, R.id.line_optiontrade_default_avater);
        click(main, R.id.rl_message_setting);
        click(main, R.id.tv_language_setting);
        click(((RecyclerView) main.findViewById(R.id.recycler_language_list)).getChildAt(row));
        assertTrue(main.isDestroyed());
        main = (OptionTradeMainAct) opened.get(opened.size() - 1).get();
        click(main, R.id.line_optiontrade_default_avater);
        return main;
    }

    @Test
    public void theLanguagePaneSwitchesToThaiAndBack() throws Exception {
        OptionTradeMainAct main = chooseLanguage(signUp("9800000025"), 2);
        assertEquals("ภาษา", ((TextView) main.findViewById(R.id.tv_language_setting)).getText().toString());
        assertEquals("ประวัติ", ((TextView) main.findViewById(R.id.optiontrade_tab_history)).getText().toString());
        main = chooseLanguage(main, 0);
        assertEquals("Language", ((TextView) main.findViewById(R.id.tv_language_setting)).getText().toString());
    }
}
