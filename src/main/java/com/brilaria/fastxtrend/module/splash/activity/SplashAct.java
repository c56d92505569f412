package com.brilaria.fastxtrend.module.splash.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.StartupConfigManager;
import com.brilaria.fastxtrend.entity.startup.StartupConfigObj;
import com.brilaria.fastxtrend.module.optiontrade.activity.OptionTradeMainAct;
import com.brilaria.fastxtrend.module.optiontrade.event.OptionTradeEvent;
import com.brilaria.fastxtrend.module.push.entity.PushPayload;
import com.brilaria.fastxtrend.tools.ActivityRouter;
import com.brilaria.fastxtrend.tools.StringUtils2;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The app's launcher. It loads the startup config (which connects the quote socket), then opens
 * the main screen. A tapped push notification starts it with the push's data map as extras: the
 * payload's type goes to the main screen as its push jump. A bkfxgo:// link is routed once the
 * main screen is open.
 */
public class SplashAct extends BaseActivity {

    /** The extra of the push data map that holds the payload, as AppFirebaseMessagingService reads it. */
    static final String EXTRA_PUSH_PAYLOAD = "data";
    /** The longest the splash waits for loadStartupConfig to answer before it opens the main screen. */
    static final long MAX_WAIT_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean mainOpened;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartupConfigManager.getInstance().loadStartupConfig(new StartupConfigManager.StartupConfigCallback() {
            @Override
            public void onSuccess(StartupConfigObj startupConfigObj) {
                openMain();
            }

            @Override
            public void onFailure() {
                openMain();
            }
        });
        handler.postDelayed(this::openMain, MAX_WAIT_MILLIS);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void openMain() {
        if (mainOpened || isFinishing()) {
            return;
        }
        mainOpened = true;
        Intent intent = getIntent();
        OptionTradeMainAct.launchWithPushData(this, true, pushData(intent));
        Uri link = intent.getData();
        if (link != null && ActivityRouter.isAppLink(link.toString())) {
            ActivityRouter.open(this, link.toString());
        }
        finish();
    }

    /** The main screen's jump of a tapped push: its payload's type; null without a payload. */
    static OptionTradeEvent pushData(Intent intent) {
        String payload = intent.getStringExtra(EXTRA_PUSH_PAYLOAD);
        if (StringUtils2.isBlank(payload)) {
            return null;
        }
        try {
            PushPayload push = new Gson().fromJson(payload, PushPayload.class);
            return push == null || push.getType() <= 0 ? null : new OptionTradeEvent(push.getType());
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
