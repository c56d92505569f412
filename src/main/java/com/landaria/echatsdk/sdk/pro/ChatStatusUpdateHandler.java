/*
 * Handles a Comet push that marks a company's chat as active for the current visitor. It reads
 * companyId and talkId from the message, then loads the visitor's chat with that company, or
 * builds one if none exists. It stamps a fixed status and talk type on the chat and writes it back
 * as an insert or an update. It then hands the message to the base handler.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.datalib.entity.Chat;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

/**
 * @描述 会话状态更新
 */
public class ChatStatusUpdateHandler extends CometMessageHandler {
    @Override
    public void onMessage(ClientSessionChannel clientSessionChannel, Message message) {
        long companyId = toLong(getMessageValue(message, "companyId"));
        String talkId = toText(getMessageValue(message, "talkId"));
        // A companyId of 0 or below skips all database work, but the base handler still runs.
        if (companyId > 0) {
            ChatRepository chatDao = EChatCore.getInstance().getChatDao();
            Chat chat = chatDao.findChat(EChatCore.getInstance().getVisitorId(), companyId);
            // The null check is kept so that the final write chooses insert for a new row and
            // update for an existing one.
            boolean isChatNull = chat == null;
            if (isChatNull) {
                chat = new Chat();
                chat.setCreateTime(System.currentTimeMillis());
                chat.updateTm();
                chat.setVisitorId(EChatCore.getInstance().getVisitorId());
                chat.setCompanyId(companyId);
            } else {
                chat.updateTm();
            }
            chat.setChatStatus(2);
            chat.setTalkId(talkId);
            chat.setTalkType(5);

            if (isChatNull) {
                chatDao.insertChat(chat);
            } else {
                chatDao.updateChat(chat);
            }
            LogUtils.iTag("EChat_CM", "mt = 687 update chat status");
        }
        // Runs whether or not the chat was written.
        super.onMessage(clientSessionChannel, message);
    }
}
