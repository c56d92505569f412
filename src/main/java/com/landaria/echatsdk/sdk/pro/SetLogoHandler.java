package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.ui.chat.ChatActivity;

/** "setLogo": the company logo (a picture URL) shown in the chat window's title bar. */
public class SetLogoHandler extends JsBridgeBase {

    public SetLogoHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public String handleJsCall(final String value) {
        if (TextUtils.isEmpty(value) || !(getActivity() instanceof ChatActivity)) {
            return null;
        }
        ThreadUtils.runOnUiThread(() -> ((ChatActivity) getActivity()).setChatLogo(value));
        return null;
    }

    @Override
    public int getBridgeType() {
        return 0;
    }
}
