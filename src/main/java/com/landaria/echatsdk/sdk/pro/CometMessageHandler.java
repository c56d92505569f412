package com.landaria.echatsdk.sdk.pro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.connect.model.send.SendMessage;
import com.landaria.echatsdk.core.EChatConstants;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.model.SDKMessage;
import com.blankj.utilcode.util.ActivityUtils;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.JsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.core.utils.TimeUtils;
import com.blankj.utilcode.util.UiMessageUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.VibrateUtils;
import com.landaria.echatsdk.datalib.entity.Chat;
import com.landaria.echatsdk.datalib.entity.ChatMessage;
import com.landaria.echatsdk.datalib.entity.ConfigMessage;
import com.landaria.echatsdk.datalib.entity.Staff;
import com.landaria.echatsdk.ui.box.MessageBoxActivity;
import com.landaria.echatsdk.ui.chat.ChatActivity;
import com.landaria.echatsdk.utils.EChatMsgSubManager;
import com.landaria.echatsdk.utils.privacy.I18nRulesUtils;
import com.landaria.echatsdk.utils.pub.notification.EChatNotificationManager;
import com.landaria.echatsdk.utils.pub.notification.EChatPushData;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSession;
import org.cometd.bayeux.client.ClientSessionChannel;
import org.json.JSONObject;

public abstract class CometMessageHandler extends BaseDataStream {

    /**
     * bin 解析类型 0 - 服务级 ｜ 1 - 更新配置 ｜ 2 - 会话消息 ｜ 3 - streamming ｜ 4 - 强制存库并且转发
     **/
    public static final byte BIN_SERVICE = 0;
    public static final byte BIN_CONFIG = 1 /** 1 << 0 **/;
    public static final byte BIN_CHAT = 2;

    public static final byte BIN_NOTICE = 3;
    public static final byte BIN_SAVE = 4;

    /**
     * do handle message
     *
     * @param data CometD message
     */
    @SuppressLint("MissingPermission")
    public final void handleMessage(Map<String, Object> data) {
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.iTag("EChat_CM", "onMessage: data -> " + GsonUtils.toJson(data));
        }
        Object binObj = getMapValue(data, "bin");
        if (binObj == null) {
            return;
        }
        int bin = toInt(binObj);
        Integer companyId = toInt(getMapValue(data, "companyId"));

        // bin == 0，不处理，不存库
        if (bin == BIN_SERVICE) {
            if (DebugConfig.connectDebug) {
                LogUtils.iTag("EChat_CM", "bin == 0, service message no to save and forward");
            }
            return;
        }

        // bin 与 1 << 1 后 > 0，更新配置中心
        boolean isConfigMessage = (bin & 2) > 0;
        if (isConfigMessage) {
            String mt = toText(getMapValue(data, "mt"));
            LogUtils.iTag("EChat_CM", String.format("Config Message: %s Save to Db ->%s", mt, GsonUtils.toJson(data)));
            if (companyId == 0 || TextUtils.isEmpty(mt)) {
                return;
            }
            List<ConfigMessage> model = EChatCore.getInstance().getVisitorDao()
                    .queryMessages(EChatCore.getInstance().getVisitorId(), companyId, mt);
            if (model.size() > 0) {
                ConfigMessage cm = model.get(0);

                cm.setData(data);
                cm.setIsForward(0);
                cm.updateTm();
                EChatCore.getInstance().getVisitorDao().updateMessage(cm);
                if (model.size() > 1) {
                    for (int i = 1; i < model.size(); i++) {
                        EChatCore.getInstance().getVisitorDao().deleteMessage(model.get(i));
                    }
                }
            } else {
                ConfigMessage configMessage = new ConfigMessage(EChatCore.getInstance().getVisitorId(), companyId, data, mt);
                configMessage.setIsForward(0);
                configMessage.updateTm();
                EChatCore.getInstance().getVisitorDao().insertMessage(configMessage);
            }
            return;
        }

        // bin 与 1 <<3 后的值 1，显示对话窗口里面
        boolean isShow = (bin & 8) > 0;

        // bin 与 1 <<5 后的值 1，是否转发阻止对话主流程
        boolean isNeedForward = (bin & 32) > 0;

        // bin 与 1 <<2 后的值 1，是对话类消息
        boolean isChats = (bin & 4) > 0;

        // bin 与 1 <<0 后的值 1，静默方式处理
        boolean isSilent = (bin & 1) > 0;

        // bin 与 1 <<4 后的值 1，累加未读消息总数量
        boolean isUnread = (bin & 16) > 0;

        String mt = toText(getMapValue(data, "mt"));

        String staffId = toText(getMapValue(data, "staffId"));
        Long tmTime = toLong(getMapValue(data, "tm"));

        if (tmTime == null || tmTime <= 0) {
            tmTime = SystemClock.elapsedRealtime();
        }

        String msgName = null;
        String msgContent = null;
        Integer msgInterval = null;
        Integer msgType = null;
        if (isShow || isChats || isConfigMessage) {
            Staff staff = EChatCore.getInstance().getStaffsRepository().findByCompanyAndStaffId(Long.valueOf(companyId), staffId); //本地数据库存库的客服有可能没有
            HashMap<String, Object> dataMap = new HashMap<>(data);
            if (staff != null && !TextUtils.isEmpty(staff.getStaffNickName())) {
                dataMap.put("staffNickName", staff.getStaffNickName());
            } else {
                dataMap.put("staffNickName", Utils.getApp().getString(R.string.echat_staff));
            }
            try {
                I18nRulesUtils.Result result = I18nRulesUtils.getInstance(Utils.getApp()).parse(Collections.unmodifiableMap(dataMap));
                msgName = (String) result.first;
                msgContent = (String) result.second;
                msgInterval = (Integer) result.third;
                msgType = (Integer) result.fourth;
            } catch (Exception e) {
                LogUtils.eTag("EChat_CM", "解析失败", e);
            }
        }
        Long createTm = toLong(getMapValue(data, "tm"));
        if (createTm == null || createTm == 0) {
            createTm = TimeUtils.getNowMills();
        }
        ChatMessage m = null;
        if (isChats) {
            LogUtils.iTag("EChat_CM", String.format("Chats Message: %s Save to Db ->%s, isForward:%d", mt, GsonUtils.toJson(data), isShow ? 0 : 1));
            m = new ChatMessage();
            m.setVisitorId(EChatCore.getInstance().getVisitorId());
            m.setCompanyId(companyId);
            m.setData(data);
            m.setMid(toInt(getMapValue(data, "mid")));
            m.setMt(mt);
            m.setIsForward(isShow ? 0 : 1);
            m.setShow(1);
            if (!TextUtils.isEmpty(getIdentityKey())) {
                m.setIdentityKey(getIdentityKey());
            }
            m.setCreateTime(createTm);
            m.updateTm();

            EChatCore.getInstance().getMessageDao().update(m);
            EChatCore.getInstance().getChatDao().updateStatus(m.getVisitorId(), m.getCompanyId(), 0);
        } else {
            if (!isShow || !isChatOnTop()) {
                if (DebugConfig.connectDebug) {
                    Log.i("EChat_CM", "chat message not to do");
                }
                return;
            }
            m = new ChatMessage();
            m.setVisitorId(EChatCore.getInstance().getVisitorId());
            m.setCompanyId(companyId);
            m.setData(data);
            m.setMid(toInt(getMapValue(data, "mid")));
            m.setMt(mt);
            m.setIsForward(0);
            m.setShow(1);
            if (!TextUtils.isEmpty(getIdentityKey())) {
                m.setIdentityKey(getIdentityKey());
            }
            m.setCreateTime(createTm);
            int eventCode = EChatConstants.HANDLE_CHAT_MESSAGE_ONLY_FORWARD;
            if (isNeedForward) {
                eventCode = EChatConstants.HANDLE_CHAT_MESSAGE_MUST_FORWARD;
            }

            UiMessageUtils.getInstance().send(eventCode, m);
        }
        if (companyId <= 0) {
            if (DebugConfig.connectDebug) {
                Log.e("EChat_CM", "??? 对话消息又没有了companyId gao shen me");
            }
            return;
        }
        Chat chat = EChatCore.getInstance().getChatDao().findChat(m.getVisitorId(), m.getCompanyId());
        if (isChats) {
            boolean isShowInMessageBox = isMessageBoxOnTop();
            boolean isShowInChat = isChatOnTop();
            if (isUnread && isShow) {
                // 处理未读消息
                int unread;
                if (isShowInChat && EChatCore.getInstance().getCurrentCompanyId() == toLong(getMapValue(data, "companyId")).longValue()) {
                    //在当前对话列表所在公司聊天，消息未读数置0
                    EChatCore.getInstance().getChatDao().updateContent(m.getVisitorId(), m.getCompanyId(), 0, msgContent, tmTime);
                    unread = 0;
                } else {
                    // 聊天列表中未读消息数加1
                    EChatCore.getInstance().getChatDao().updateContent(m.getVisitorId(), m.getCompanyId(), 1, msgContent, tmTime);
                    unread = EChatCore.getInstance().getChatDao().countUnread(m.getVisitorId(), m.getCompanyId());
                    // 通知未读消息变换
                    Intent intent = new Intent("com.landaria.echatsdk.action.SDK_UNREAD_CHANGE");
                    intent.putExtra("extra_unread_change", unread);
                    intent.putExtra("extra_companyid", companyId);
                    intent.putExtra("extra_unread_time", tmTime);
                    intent.setPackage(EChatCore.getInstance().getApplication().getPackageName());
                    EChatCore.getInstance().getApplication().sendBroadcast(intent);

                }
                //发送消息到客户端
                if (!isShowInMessageBox && !isShowInChat) {
                    if (!isSilent) {
                        //消息允许展示，并且在非消息盒子和对话列表页面时才进行处理
                        int pushUnread = unread == 0
                                ? EChatCore.getInstance().getChatDao().countUnread(m.getVisitorId(), m.getCompanyId())
                                : unread;

                        if (EChatCore.getInstance().isDisableDefaultNotification()) {
                            if (DebugConfig.connectDebug) {
                                LogUtils.iTag("EChat_CM", "[DEBUG]告知开发者 有了新消息 ");
                            }
                            Intent intent = new Intent("com.landaria.echatsdk.action.SDK_LOCAL_MSG_NEW_MSG");
                            intent.setPackage(EChatCore.getInstance().getApplication().getPackageName());
                            SDKMessage sdkMessage = new SDKMessage();
                            sdkMessage.setTitle(msgName);
                            sdkMessage.setContent(msgContent);
                            sdkMessage.setCompanyId(companyId);
                            sdkMessage.setCompanyName(chat.getTitle());
                            sdkMessage.setInterval(msgInterval);
                            sdkMessage.setMsgType(msgType);
                            sdkMessage.setTimestamp(tmTime);
                            intent.putExtra("extra_new_message", sdkMessage);
                            EChatCore.getInstance().getApplication().sendBroadcast(intent);
                        } else {
                            if (DebugConfig.connectDebug) {
                                LogUtils.iTag("EChat_CM", "[DEBUG]有了新消息 使用默认推送");
                            }
                            EChatPushData pushData = new EChatPushData(msgName, msgContent, chat.getTitle(), companyId, tmTime, "", pushUnread);
                            EChatNotificationManager manager = EChatNotificationManager.getInstance(companyId);
                            manager.setPushData(pushData).show();
                        }
                    }
                } else {
                    // 设备震动已打开时发起震动提醒
                    if (EChatCore.getInstance().isNonNotificationVibrate() && (isShowInMessageBox || EChatCore.getInstance().getCurrentCompanyId() != toLong(getMapValue(data, "companyId")).longValue())) {
                        try {
                            VibrateUtils.vibrate(200);
                        } catch (Exception ignored) {

                        }
                    }
                }
            } else {
                // 即不加1也不增加0，就是单纯更新时间
                chat.setLastMessage(msgContent);
                chat.setUpdateTime(tmTime);
                EChatCore.getInstance().getChatDao().updateChat(chat);
            }
        }

        try {
            SDKMessage subscribeMsg = new SDKMessage();
            subscribeMsg.setTitle(msgName);
            subscribeMsg.setContent(msgContent);
            subscribeMsg.setCompanyId(companyId);
            if (chat != null)
                subscribeMsg.setCompanyName(chat.getTitle());
            subscribeMsg.setInterval(-1);
            subscribeMsg.setMsgType(msgType);
            subscribeMsg.setTimestamp(tmTime);
            EChatMsgSubManager.sendBroadcastSubscribeMsg(EChatCore.getInstance().getApplication(), subscribeMsg);
        } catch (Exception e) {
            if (DebugConfig.connectDebug) {
                LogUtils.eTag("EChat_CM", "stop forwartd sub message", e);
            }
        }


    }


    /**
     * 发送消息回调
     *
     * @param channel 通道频道
     * @param message Comet消息
     */
    @Override
    public void send(ClientSession channel, String channelName, Message.Mutable message) {
        if (TextUtils.isEmpty(channelName)) {
            return;
        }
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.iTag("EChat_CM", "Default to Save Send message", GsonUtils.toJson(message));
        }

        ChatMessage chatMessage = new ChatMessage();

        chatMessage.setVisitorId(EChatCore.getInstance().getVisitorId());

        Object o = message.getData();
        boolean isSave = true, isResend = false;
        try {
            if (DebugConfig.connectDebug) {
                LogUtils.iTag("EChat_CM", "data type = ".concat(o.getClass().getSimpleName()));
            }
            if (o instanceof SendMessage) {
                if (DebugConfig.connectDebug) {
                    LogUtils.iTag("EChat_CM", "data is SendMessage to save");
                }
                isSave = ((SendMessage) o).isSave == 1;
                isResend = ((SendMessage) o).isResend == 1;
                chatMessage.setCompanyId(toInt(((SendMessage) o).companyId));
                chatMessage.setBridgeMsgId(((SendMessage) o).bridgeMsgId);
                ((SendMessage) o).bridgeMsgId = null;
                ((SendMessage) o).isSave = null;
                ((SendMessage) o).isResend = null;
            } else if (o instanceof Map) {
                if (DebugConfig.connectDebug) {
                    LogUtils.iTag("EChat_CM", "data is map to save");
                }
                Map<String, Object> element = (Map) o;
                isSave = toInt(getMapValue(element, "isSave")) == 1;
                isResend = toInt(getMapValue(element, "isResend")) == 1;
                chatMessage.setCompanyId(toInt(getMapValue(element, "companyId")));
                chatMessage.setBridgeMsgId(toText(getMapValue(element, "bridgeMsgId")));
                try {
                    element.remove("bridgeMsgId");
                    element.remove("isResend");
                    element.remove("isSave");
                } catch (Exception e) {
                    LogUtils.eTag("EChat_CM", e);
                }
            }
        } catch (Exception e) {
            JSONObject jsonObject = JsonUtils.fromJson(GsonUtils.toJson(o));
            isSave = toInt(JsonUtils.getInt(jsonObject, "isSave")) == 1;
            isResend = toInt(JsonUtils.getInt(jsonObject, "isResend")) == 1;
            chatMessage.setCompanyId(JsonUtils.getInt(jsonObject, "companyId"));
            chatMessage.setBridgeMsgId(JsonUtils.getString(jsonObject, "bridgeMsgId"));
            LogUtils.iTag("EChat_CM", "use to json get companyId");
        }

        if (!isSave) {
            if (DebugConfig.connectDebug) {
                LogUtils.iTag("EChat_CM", "This message decided not to save in db");
            }
            return;
        }

        if (!isResend) {
            int mid = EChatCore.getInstance().getMessageDao().countUnreadMessages(chatMessage.getVisitorId(), Long.valueOf(chatMessage.getCompanyId()));
            Long sendTime = EChatCore.getInstance().getMessageDao().getLatestTime(chatMessage.getVisitorId());

            chatMessage.setData(GsonUtils.fromJson(GsonUtils.toJson(o), GsonUtils.getMapType(String.class, Object.class)));
            chatMessage.setMid(mid);
            chatMessage.setCreateTime(sendTime == null ? TimeUtils.getNowMills() : sendTime);
            chatMessage.setEt(channelName);
            chatMessage.setIsForward(1);
            chatMessage.setShow(1);
            EChatCore.getInstance().getMessageDao().update(chatMessage);
            if (DebugConfig.connectDebug) {
                LogUtils.iTag("EChat_CM", "This message save in db is successful");
            }
        }
    }

    public final boolean isMessageBoxOnTop() {
        return ActivityUtils.getTopActivity() instanceof MessageBoxActivity;
    }

    public boolean isChatOnTop() {
        return ActivityUtils.getTopActivity() instanceof ChatActivity && EChatCore.getInstance().hasChatFlag();
    }

    /**
     * @param session Comet频道
     * @param data    Comet消息
     */
    @Override
    public void onMessage(ClientSessionChannel session, Map<String, Object> data) {
        if (data == null) {
            return;
        }
        handleMessage(data);
    }

}
