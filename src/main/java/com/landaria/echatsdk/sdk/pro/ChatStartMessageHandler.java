/*
 * Reacts to a chat-start push message from the CometD channel. It converts the message data into
 * an MT604ChatStartMessage and writes the visitor's chat record for the message's company. When
 * staff details are present, it also stores the agent's profile. It then hands the message to the
 * base handler. The chat record is looked up by the current visitor id and company id, created
 * when absent, and then set to status 2 with the message's talk id and talk type 1.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.connect.model.receive.MT604ChatStartMessage;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.datalib.entity.Chat;
import com.landaria.echatsdk.datalib.entity.Staff;

import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

/**
 * Handles MT = 604 (chat started) messages.
 */
public class ChatStartMessageHandler extends CometMessageHandler {

    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        Map<String, Object> dataMap = message.getDataAsMap();
        MT604ChatStartMessage chatStartMessage = GsonUtils.toBean(dataMap, MT604ChatStartMessage.class);
        // The talk type is fixed at 1 for every chat started through this message.
        int talkType = 1;
        int staffId = chatStartMessage.getStaffId();
        long companyId = chatStartMessage.getCompanyId();
        String talkId = chatStartMessage.getTalkId();

        // A company id of 0 or below means no chat record is touched; staff details are still
        // processed below.
        if (companyId > 0) {
            Chat chat = EChatCore.getInstance().getChatDao().findChat(EChatCore.getInstance().getVisitorId(), companyId);
            boolean isNewChat = chat == null;
            if (isNewChat) {
                chat = new Chat();
                chat.setCreateTime(System.currentTimeMillis());
                chat.updateTm();
                chat.setVisitorId(EChatCore.getInstance().getVisitorId());
                chat.setCompanyId(companyId);
            } else {
                chat.updateTm();
            }
            // A staff id of 0 leaves any previously stored staff id unchanged, so a message
            // without an agent keeps an existing assignment.
            if (staffId != 0) {
                chat.setStaffId(staffId);
            }
            chat.setChatStatus(2);
            chat.setTalkId(talkId);
            chat.setTalkType(talkType);
            if (isNewChat) {
                EChatCore.getInstance().getChatDao().insertChat(chat);
            } else {
                EChatCore.getInstance().getChatDao().insertChat(chat);
            }
            LogUtils.iTag("EChat_CM", "mt = 604 update chat status");
        }

        if (chatStartMessage.getStaffDetailInfo() != null) {
            MT604ChatStartMessage.StaffInfo staffInfo = chatStartMessage.getStaffDetailInfo();

            // The lookup uses the platform company id from the core, while a newly created staff
            // record takes the company id from the message; the staff id is stored as a string.
            Staff staff = EChatCore.getInstance().getStaffsRepository()
                    .findByCompanyAndStaffId(EChatCore.getInstance().getPlatformCompanyId(), "" + chatStartMessage.getStaffId());
            if (staff == null) {
                staff = new Staff();
                staff.setCompanyId(chatStartMessage.getCompanyId());
                staff.setStaffId("" + chatStartMessage.getStaffId());
            }

            // The nickname comes from the message itself and the other profile fields from the
            // nested staff info; the record is written back whether it was found or new.
            staff.setStaffHead(staffInfo.getStaffHead());
            staff.setStaffInfo(staffInfo.getStaffInfo());
            staff.setStaffNickName(chatStartMessage.getStaffNickName());
            staff.setStaffPhone(staffInfo.getStaffPhone());

            EChatCore.getInstance().getStaffsRepository().insert(staff);

            LogUtils.iTag("EChat_CM", "mt = 604 update staff info");
        }


        // Base handling runs last, after both database writes have been issued.
        super.onMessage(channel, message);
    }
}
