/*
 * Handles a pushed comet message that carries a company's chat status. When the message names a
 * positive companyId, it loads the current visitor's Chat row for that company from the chat DAO,
 * or creates one if none exists. It copies status, canChatNow and chatStatus onto the row and then
 * inserts or updates it. The message is always handed to the parent handler afterwards, whether or
 * not a row was written.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.datalib.entity.Chat;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

public class ChatStatusHandler extends CometMessageHandler {

    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        final long companyId = toLong(getMessageValue(message, "companyId"));
        // A companyId of zero or below skips the database write entirely, but the message still
        // reaches super.
        if (companyId > 0) {
            final int status = toInt(getMessageValue(message, "status"));
            final int canChatNow = toInt(getMessageValue(message, "canChatNow"));
            final int chatStatus = toInt(getMessageValue(message, "chatStatus"));

            Chat chat = EChatCore.getInstance()
                    .getChatDao()
                    .findChat(EChatCore.getInstance().getVisitorId(), companyId);

            boolean isNew = chat == null;

            if (isNew) {
                // save to db
                chat = new Chat();
                chat.setCreateTime(System.currentTimeMillis());
                chat.updateTm();
                chat.setVisitorId(EChatCore.getInstance().getVisitorId());
                chat.setCompanyId(companyId);
            } else {
                chat.updateTm();
            }
            chat.setChatStatus(chatStatus);
            chat.setStatus(status);
            chat.setCanChatNow(canChatNow);

            // isNew chooses insert over update because a freshly built Chat has no stored row to
            // update.
            if (isNew) {
                EChatCore.getInstance()
                        .getChatDao()
                        .insertChat(chat);
            } else {
                EChatCore.getInstance()
                        .getChatDao()
                        .updateChat(chat);
            }
            LogUtils.iTag("EChat_CM", "mt = 610 update chat status");
        }
        super.onMessage(channel, message);
    }
}
