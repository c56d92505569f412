/*
 * Handles the page's "setTitle" call by passing non-empty text to the chat screen's title. With
 * empty text or a host other than ChatActivity nothing changes, and null is always returned.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.text.TextUtils;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.ui.chat.ChatActivity;

public class SetTitleHandler extends JsBridgeBase {

    public static final String SET_TITLE_FUNCTION_NAME = "setTitle";

    public SetTitleHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public int getBridgeType() {
        return 0;
    }

    @Override
    public String handleJsCall(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        applyTitle(value);
        return null;
    }

    /**
     * The title is applied only when the host is a ChatActivity.
     */
    public final void applyTitle(String value) {
        if (getActivity() instanceof ChatActivity) {
            ((ChatActivity) getActivity()).setChatTitle(value);
        }
    }
}
