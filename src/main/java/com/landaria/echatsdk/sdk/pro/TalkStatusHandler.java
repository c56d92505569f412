/*
 * Handles a pushed comet message that starts or changes a talk. For a positive companyId it finds
 * or creates the current visitor's Chat row for that company, resets chatStatus to 0, stores the
 * talkId and talkType, and inserts or updates the row. The message is passed on to the parent
 * handler in every case.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.datalib.entity.Chat;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

public class TalkStatusHandler extends CometMessageHandler {

    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        // All three values are read before the companyId check, though they are used only when it
        // passes.
        final long companyId = toLong(getMessageValue(message, "companyId"));
        final int talkType = toInt(getMessageValue(message, "talkType"));
        final String talkId = toText(getMessageValue(message, "talkId"));

        if (companyId > 0) {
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
            // chatStatus is forced to 0 here, unlike the status handler, which copies it from the
            // message.
            chat.setChatStatus(0);
            chat.setTalkId(talkId);
            chat.setTalkType(talkType);
            if (isNew) {
                EChatCore.getInstance()
                        .getChatDao()
                        .insertChat(chat);
            } else {
                EChatCore.getInstance()
                        .getChatDao()
                        .updateChat(chat);
            }
            LogUtils.iTag("EChat_CM", "mt = 605 update chat status");
        }

        super.onMessage(channel, message);
    }
}
