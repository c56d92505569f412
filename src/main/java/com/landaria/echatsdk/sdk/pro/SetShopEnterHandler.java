package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;

import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.ui.chat.ChatActivity;

/**
 * "setShopEnter": a link (URL) to the company's shop, offered as a button in the chat window's
 * title bar; an empty value removes the button.
 */
public class SetShopEnterHandler extends JsBridgeBase {

    public SetShopEnterHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public String handleJsCall(final String value) {
        if (getActivity() instanceof ChatActivity) {
            ThreadUtils.runOnUiThread(() -> ((ChatActivity) getActivity()).setShopEnter(value));
        }
        return null;
    }

    @Override
    public int getBridgeType() {
        return 0;
    }
}
