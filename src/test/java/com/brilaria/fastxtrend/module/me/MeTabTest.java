package com.brilaria.fastxtrend.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brilaria.backend.StandInBackend;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.me.activity.CreatePwdAct;
import com.brilaria.fastxtrend.module.me.activity.LoginActivity;
import com.brilaria.fastxtrend.module.me.activity.VerifyCodeAct;
import com.brilaria.fastxtrend.module.netty.SocketManager;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.splash.activity.SplashAct;
import com.brilaria.fastxtrend.net.okhttp.HttpClient;
import com.brilaria.fastxtrend.view.PasswordIconEditText;
import com.brilaria.fastxtrend.view.VerificationCodeView;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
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
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        click(login, R.id.btn_submit);
        VerifyCodeAct verify = open(VerifyCodeAct.class);
        typeCode(verify, backend.lastCode("91", phone));
        click(verify, R.id.btn_submit);
        CreatePwdAct create = open(CreatePwdAct.class);
        ((PasswordIconEditText) create.findViewById(R.id.et_password)).getEditText().setText("Secret2024");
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

        click(main, R.id.tv_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
        assertTrue(!UserInfoDao.isLoggedIn());
        open(LoginActivity.class);
    }
}
