/*
 * Handles the comet message with mt 697 by recording a waiting chat for the current visitor. The
 * payload is converted to MT697WaitStartMessage. The Chat for the visitor and company is looked up
 * or created, then marked with status 2, the talk id and talk type 2, and inserted or updated. The
 * database work runs on the thread that calls onMessage, after which CometMessageHandler.onMessage
 * processes the message as well.
 */
package com.landaria.echatsdk.sdk.pro;

import android.util.Log;

import com.landaria.echatsdk.connect.model.receive.MT697WaitStartMessage;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.datalib.entity.Chat;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

import java.util.Map;

public class WaitStartMessageHandler extends CometMessageHandler {

    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        Log.i("EChat_CM", "mt = 697 wait ");
        Map<String, Object> data = message.getDataAsMap();
        MT697WaitStartMessage oldMessage = GsonUtils.toBean(data, MT697WaitStartMessage.class);
        long oldCompanyId = oldMessage.getCompanyId();
        String talkId = oldMessage.getTalkId();
        oldMessage.getSendStatus();
        // A companyId of 0 or less skips the database work, but the message still reaches
        // super.onMessage below.
        if (oldCompanyId > 0) {
            boolean local = false;
            Chat chat = EChatCore.getInstance().getChatDao().findChat(EChatCore.getInstance().getVisitorId(), oldCompanyId);
            if (chat == null) {
                local = true;
            }
            // A new Chat gets a creation time plus the visitor and company keys. An existing chat
            // only has updateTm called.
            if (local) {
                chat = new Chat();
                chat.setCreateTime(System.currentTimeMillis());
                chat.updateTm();
                chat.setVisitorId(EChatCore.getInstance().getVisitorId());
                chat.setCompanyId(oldCompanyId);
            } else {
                chat.updateTm();
            }
            chat.setChatStatus(2);
            chat.setTalkId(talkId);
            chat.setTalkType(2);
            // Only a chat built here is inserted, so a chat found by findChat is updated instead
            // of being stored a second time.
            if (local) {
                EChatCore.getInstance().getChatDao().insertChat(chat);
            } else {
                EChatCore.getInstance().getChatDao().updateChat(chat);
            }
            LogUtils.iTag("EChat_CM", "mt = 697 update chat status");
        }
        super.onMessage(channel, message);
    }
}
