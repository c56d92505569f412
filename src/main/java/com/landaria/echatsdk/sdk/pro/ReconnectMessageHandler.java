/*
 * Records whether the connection should be kept, then disconnects and sets every chat of the
 * current visitor to status 0. A copy of the data with an adjusted bin goes to the base handler,
 * except for types 7 and 8, which are sent to the UI under HANDLE_SDK_CONFIG_ILLEGAL instead. A
 * type 12 message with keepConnection set starts a new handshake, at most five times in a row,
 * counted in the static reconnectCount.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.core.EChatConstants;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.UiMessageUtils;
import com.landaria.echatsdk.datalib.entity.Chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cometd.bayeux.client.ClientSessionChannel;

/**
 * 处理 mt = 10009 消息：断开连接、重置会话状态，并按类型决定是否重新握手
 */
public class ReconnectMessageHandler extends CometMessageHandler {

    public static final byte MESSAGE_TYPE_1 = 1;
    public static final byte MESSAGE_TYPE_2 = 2;
    public static final byte MESSAGE_TYPE_3 = 3;
    public static final byte MESSAGE_TYPE_4 = 4;
    public static final byte MESSAGE_TYPE_5 = 5;
    public static final byte MESSAGE_TYPE_6 = 6;
    public static final byte MESSAGE_TYPE_7 = 7;
    public static final byte MESSAGE_TYPE_8 = 8;
    public static final byte MESSAGE_TYPE_9 = 9;
    public static final byte MESSAGE_TYPE_10 = 10;
    public static final byte MESSAGE_TYPE_11 = 11;
    public static final byte MESSAGE_TYPE_12 = 12;
    public static final byte MESSAGE_TYPE_13 = 13;
    /**
     * Shared by all instances. It is reset to 0 by every handled message that does not attempt a
     * handshake, while types 7 and 8 leave it as it is.
     */
    public static int reconnectCount;

    @Override
    public void onMessage(ClientSessionChannel channel, Map<String, Object> origData) {
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.iTag("EChat_CM", "mt = 10009 " + GsonUtils.toJson(origData));
        }
        if (DebugConfig.debugEnabled) {
            LogUtils.iTag("EChat_CM", "mt = 10009 重新打开通信次数: " + reconnectCount);
        }
        int type = 0;
        if (origData.containsKey("type")) {
            type = toInt(origData.get("type"));
        }
        // Read before disconnect so it reflects the state the message arrived in.
        boolean keepConnection = getConnectManager().isKeepConnection();
        // 关闭连接
        getConnectManager().disconnect();

        // 重置会话状态
        List<Chat> chats = EChatCore.getInstance().getChatDao().getChatsByVisitor(EChatCore.getInstance().getVisitorId());
        List<Object> companyIds = new ArrayList<>();
        for (Chat chat : chats) {
            companyIds.add(chat.getCompanyId());
            chat.setChatStatus(0);
            EChatCore.getInstance().getChatDao().updateChat(chat);
        }
        if (DebugConfig.connectDebug) {
            LogUtils.iTag("EChat_CM", "mt = 10009 clear chats:", chats);
        }

        // 复制数据并调整 bin 标记
        Map<String, Object> newData = new HashMap<>();
        // Copied so the caller's map keeps its original bin.
        newData.putAll(origData);
        if (newData.containsKey("bin")) {
            int bin = toInt(newData.get("bin"));
            // A bin of 0 becomes 32 + 8 = 40. Any other value gets bit 32 set, so 5 becomes 37 and
            // 40 stays 40.
            int newBin = (bin == 0) ? 32 + 8 :  bin | 32;
            newData.put("bin", newBin);
        }
        if (DebugConfig.debugEnabled) {
            LogUtils.iTag("EChat_CM", "mt = 10009 newData -> " + GsonUtils.toJson(newData));
        }
        if (type == 7 || type == 8) {
            String msg = "";
            if (newData.containsKey("msg")) {
                // msg defaults to empty. The base handler is skipped for these types.
                msg = toText(newData.get("msg"));
            }
            UiMessageUtils.getInstance().send(EChatConstants.HANDLE_SDK_CONFIG_ILLEGAL, msg);
            return;
        }
        super.onMessage(channel, newData);
        if (keepConnection && MESSAGE_TYPE_12 == type) {
            // Counts 0 to 4 each trigger a handshake, so five run in a row. The next such message
            // resets the count to 0 without a handshake.
            if (reconnectCount < 5) {
                ConnectManagerFacade.SingletonHolder.getInstance().handshake();
                ++reconnectCount;
            } else {
                reconnectCount = 0;
                if (DebugConfig.debugEnabled) {
                    LogUtils.iTag("EChat_CM", "mt = 10009 重新打开通信次数超限");
                }
            }
        } else {
            reconnectCount = 0;
        }
    }
}
