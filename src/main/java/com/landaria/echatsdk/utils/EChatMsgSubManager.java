package com.landaria.echatsdk.utils;

import android.content.Context;
import android.content.Intent;

import com.landaria.echatsdk.core.model.SDKMessage;

/**
 * Tells the host app about every new chat message (whatever the notification settings), as the
 * app-internal broadcast {@link #ACTION_SUBSCRIBE_MSG} with the message under {@link #EXTRA_MESSAGE}.
 */
public final class EChatMsgSubManager {

    public static final String ACTION_SUBSCRIBE_MSG = "com.landaria.echatsdk.action.SDK_SUBSCRIBE_MSG";
    public static final String EXTRA_MESSAGE = "extra_subscribe_message";

    private EChatMsgSubManager() {
    }

    public static void sendBroadcastSubscribeMsg(Context context, SDKMessage message) {
        Intent intent = new Intent(ACTION_SUBSCRIBE_MSG);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
