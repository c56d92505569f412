/*
 * Keeps a single shared list of at most three push messages and draws them into whatever ViewGroup
 * the caller passes. addPushMsg appends a message, drops the oldest once there are more than
 * three, and redraws. Each row's button opens the message's target through ActivityRouter, then
 * removes that message and redraws the same container.
 */
package com.brilaria.fastxtrend.module.optiontrade.utils;

import listener.ViewClickListener;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brilaria.fastxtrend.module.push.entity.PushMessage;
import com.brilaria.fastxtrend.module.push.entity.PushPayload;
import com.brilaria.fastxtrend.tools.ActivityRouter;
import com.brilaria.flashtrade.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息提示列表，最多保留三条
 */
public class PushNotificationPanel {

    Context context;
    List<PushMessage> pushMsgList;
    /**
     * Created on the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    static PushNotificationPanel instance;

    private void removePushMsg(PushMessage pushMsgObjItem, ViewGroup viewGroup) {
        pushMsgList.remove(pushMsgObjItem);
        renderPushList(viewGroup);
    }

    private PushNotificationPanel(Context context) {
        pushMsgList = new ArrayList<>();
        this.context = context;
    }

    public static PushNotificationPanel getInstance(Context context) {
        if (instance == null) {
            instance = new PushNotificationPanel(context);
        }
        return instance;
    }

    /**
     * Rebuilds every row from scratch on each change, inflating with the context stored at
     * construction.
     */
    private void renderPushList(ViewGroup viewGroup) {
        viewGroup.removeAllViews();
        for (int i = 0; i < pushMsgList.size(); i++) {
            PushMessage pushMsgObj = pushMsgList.get(i);
            View pushNotificationItem = View.inflate(context, R.layout.layout_notifaction_item, null);
            TextView pushContent = pushNotificationItem.findViewById(R.id.text_push_content);
            Button jumpButton = pushNotificationItem.findViewById(R.id.btn_push_jump);
            pushContent.setText(pushMsgObj.getContent());
            jumpButton.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // The payload is cast to PushPayload, whose jump type, URL and params are
                    // handed to ActivityRouter.
                    PushPayload payload = (PushPayload) pushMsgObj.getPayload();
                    ActivityRouter.jump(context, payload.getJumpType(), payload.getJumpUrl(), payload.getJumpParams());
                    // Redraws the container captured when this row was rendered.
                    removePushMsg(pushMsgObj, viewGroup);
                }
            });
            viewGroup.addView(pushNotificationItem);
        }
    }

    public void addPushMsg(ViewGroup viewGroup, PushMessage pushMsgObj) {
        pushMsgList.add(pushMsgObj);
        // Example: adding a fourth message makes the size 4, so index 0, the oldest, is removed
        // and three remain.
        if (pushMsgList.size() > 3) {
            pushMsgList.remove(0);
        }
        renderPushList(viewGroup);
    }
}
