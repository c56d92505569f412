/*
 * Handles mt 649 company-data messages. It unwraps each message into a map, then within one
 * database transaction merges that map into the stored 649 config message for the current visitor
 * and company. In the same transaction it sets the company's name and logo on its chat.
 * saveConfigMessage runs before updateCompanyInfo, and both read the visitor id from EChatCore.
 * The config message is also sent to the UI through UiMessageUtils before it is saved.
 */
package com.landaria.echatsdk.sdk.pro;

import android.text.TextUtils;
import android.util.Log;

import com.landaria.echatsdk.core.EChatConstants;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.UiMessageUtils;
import com.landaria.echatsdk.datalib.entity.Chat;
import com.landaria.echatsdk.datalib.entity.ConfigMessage;

import java.util.List;
import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

public class Mt649Handler
        extends CometMessageHandler {

    /**
     * Returns without doing anything when the payload is missing or can't be read as a map.
     */
    @Override
    public void onMessage(ClientSessionChannel channel, final Message data) {
        if (data.getData() == null) {
            return;
        }
        final Map<String, Object> map = data.getDataAsMap();
        if (map == null) {
            return;
        }
        this.onMessage(channel, map);
    }

    public final void handleCompanyData(ClientSessionChannel channel, final Map<String, Object> map) {
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.iTag("EChat_CM", "[DEBUG] mt = 649 数据更新", GsonUtils.toJson(map));
        }

        // Taken before the transaction only for the log line; runInTransaction runs the Runnable
        // on this same thread.
        final String tTag = Thread.currentThread().getName() + "-" + Thread.currentThread().getId();
        // Both writes below commit together, or neither does if the Runnable throws.
        EChatCore.getInstance().getDatabase().runInTransaction(new Runnable() {
            @Override
            public void run() {
                // 公司名称、公司LOGO等信息
                final int companyId = toInt(getMapValue(map, "companyId"));
                final String companyName = toText(getMapValue(map, "companyName"));

                final String companyLogo = toText(getMapValue(map, "companyLogo"));

                Log.i("EChat_CM", String.format("[%s] mt = 649 数据更新 companyId: %d", tTag, companyId));

                saveConfigMessage(map, companyId);

                updateCompanyInfo(companyId, companyName, companyLogo);
            }
        });
    }

    @Override
    public void onMessage(ClientSessionChannel channel, final Map<String, Object> data) {
        handleCompanyData(channel, data);
    }

    /**
     * When stored 649 messages exist, the first one's data is merged with the incoming map, with
     * incoming keys winning. For example, stored {a=1,b=2} plus incoming {b=3,c=4} gives
     * {a=1,b=3,c=4}. In either branch the message is sent to the UI with isForward 0, then set to
     * isForward 1 and saved, so the UI send happens before the row is written.
     */
    public final void saveConfigMessage(Map<String, Object> map, int companyId) {
        List<ConfigMessage> configMessages = EChatCore.getInstance().getVisitorDao()
                .queryMessages(EChatCore.getInstance().getVisitorId(), companyId, "649");
        int count = configMessages.size();
        if (count > 0) {
            ConfigMessage configMessage = configMessages.get(0);
            Map<String, Object> data = configMessage.getData();
            data.putAll(map);
            configMessage.setData(data);
            configMessage.setIsForward(0);
            configMessage.updateTm();
            UiMessageUtils.getInstance().send(EChatConstants
                    .HANDLE_CONFIG_MESSAGE_ONLY_FORWARD, configMessage);
            configMessage.setIsForward(1);
            EChatCore.getInstance().getVisitorDao().updateMessage(configMessage);
            // Only the first stored message is kept; remove the rest
            if (configMessages.size() > 1) {
                for (int i = 1; i < configMessages.size(); i++) {
                    EChatCore.getInstance().getVisitorDao().deleteMessage(configMessages.get(i));
                }
            }
        } else {
            Log.i("EChat_CM", "[DEBUG] mt = 649 本地没有 创建一个");
            ConfigMessage configMessage = new ConfigMessage(EChatCore.getInstance().getVisitorId(), companyId,
                    map, "649");
            configMessage.setIsForward(0);
            configMessage.updateTm();
            UiMessageUtils.getInstance().send(EChatConstants
                    .HANDLE_CONFIG_MESSAGE_ONLY_FORWARD, configMessage);
            configMessage.setIsForward(1);
            EChatCore.getInstance().getVisitorDao().insertMessage(configMessage);
        }
    }

    /**
     * Looks up the chat for the current visitor and company. An existing chat keeps its hide flag,
     * while a new one is built hidden with the current time as its creation time. An empty or null
     * name or logo leaves the title or icon as it was, so a message carrying only companyLogo
     * changes just the icon. The chat is then written with updateChat whether it was found or
     * built.
     */
    public final void updateCompanyInfo(int companyId, String companyName, String companyLogo) {
        long linkedCompanyId = companyId;
        final ChatRepository chatRepository = EChatCore.getInstance().getChatDao();
        String visitorId = EChatCore.getInstance().getVisitorId();
        Chat chat = chatRepository.findChat(visitorId, linkedCompanyId);
        if (chat == null) {
            // No chat for this company yet: create a hidden one
            chat = new Chat();
            chat.setVisitorId(EChatCore.getInstance().getVisitorId());
            chat.setCompanyId(linkedCompanyId);
            chat.setCreateTime(System.currentTimeMillis());
            chat.setHide(1);
        }
        if (!TextUtils.isEmpty(companyName)) {
            chat.setTitle(companyName);
        }
        if (!TextUtils.isEmpty(companyLogo)) {
            chat.setIcon(companyLogo);
        }

        chatRepository.updateChat(chat);

        if (DebugConfig.isDebugEnabled()) {
            LogUtils.iTag("EChat_CM", "[DEBUG] mt = 649 更新公司信息");
        }
    }
}
