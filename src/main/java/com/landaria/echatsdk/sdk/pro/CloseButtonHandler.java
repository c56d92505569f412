/*
 * Lets page JavaScript show or hide the chat screen's close button.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.text.TextUtils;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.ui.chat.ChatActivity;

public class CloseButtonHandler extends JsBridgeBase {

    public static final String CHANGE_CLOSE_BTN_STATUS = "changeCloseBtnStatus";

    @Override
    public int getBridgeType() {
        return 0;
    }

    public CloseButtonHandler(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public String handleJsCall(String data) {
        // Empty or null data is ignored. The value 1 shows the button, any other integer hides it,
        // and non-numeric text makes parseInt throw. The activity must be a ChatActivity for the
        // cast.
        if (!TextUtils.isEmpty(data)) {
            boolean isShow = Integer.parseInt(data) == 1;
            ChatActivity activity = (ChatActivity) getActivity();
            activity.updateCloseButtonStatus(isShow);
        }

        return null;
    }
}
