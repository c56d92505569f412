/*
 * Handles an incoming comet message by recording a chat for the current visitor and the message's
 * company, then lets the base handler continue the chain. When companyId parses to a positive
 * value, an existing chat is loaded and updated, or a new one is built and inserted. Either way
 * the chat gets status 2, talk type 3 and the message's talkId. Messages without a positive
 * companyId skip the database entirely.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.datalib.entity.Chat;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

public class ChatStatusUpdater extends CometMessageHandler{

    @Override
    public void onMessage(ClientSessionChannel clientSessionChannel, Message message) {
        long companyId = toLong(getMessageValue(message, "companyId"));
        String talkId = toText(getMessageValue(message, "talkId"));
        if (companyId > 0) {
            Chat chat = EChatCore.getInstance().getChatDao().findChat(EChatCore.getInstance().getVisitorId(), companyId);
            // isNew is kept so that one lookup decides both how the chat is initialised and
            // whether it is inserted or updated.
            boolean isNew = chat == null;
            if (isNew) {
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
            chat.setTalkType(3);
            if (isNew) {
                EChatCore.getInstance().getChatDao().insertChat(chat);
            } else {
                EChatCore.getInstance().getChatDao().updateChat(chat);
            }
            LogUtils.iTag("EChat_CM", "mt = 677 update chat status");
        }
        super.onMessage(clientSessionChannel, message);
    }
}
