/*
 * Saves the staff profiles carried in a Comet push. It converts the message's data map to
 * MT689StaffInfoMessage. For each staff entry it loads the existing Staff row by company and staff
 * id, or creates one, then copies the head, info, nickname and phone fields onto it. All rows are
 * written with one insertAll call.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.connect.model.receive.MT689StaffInfoMessage;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.datalib.entity.Staff;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

public class StaffInfoHandler extends CometMessageHandler {
    @Override
    public void onMessage(ClientSessionChannel clientSessionChannel, Message message) {
        LogUtils.iTag("EChat_CM", "DataStream mt = 689 save in staffs");
        Map<String, Object> msgData = message.getDataAsMap();
        // The map is converted to the typed message through GsonUtils, so field names must match
        // that class.
        MT689StaffInfoMessage data = GsonUtils.toBean(msgData, MT689StaffInfoMessage.class);
        List<MT689StaffInfoMessage.StaffInfo> dataList = data.getStaffInfoList();
        // A missing or empty list returns before any repository access.
        if (dataList == null || dataList.isEmpty()) return;

        List<Staff> staffList = new ArrayList<>();
        for (MT689StaffInfoMessage.StaffInfo staffInfo : dataList) {
            // The lookup reuses the stored row, so its other columns survive and insertAll works
            // as an update for known staff.
            Staff staff = EChatCore.getInstance().getStaffsRepository().findByCompanyAndStaffId(data.getCompanyId(), staffInfo.getStaffId());
            if (staff == null) {
                // Only a new row gets companyId and staffId, because an existing row already has
                // both.
                staff = new Staff();
                staff.setCompanyId(data.getCompanyId());
                staff.setStaffId(staffInfo.getStaffId());
            }
            staff.setStaffHead(staffInfo.getStaffHead());
            staff.setStaffInfo(staffInfo.getStaffInfo());
            staff.setStaffNickName(staffInfo.getStaffNickName());
            staff.setStaffPhone(staffInfo.getStaffPhone());
            staffList.add(staff);
        }

        // One batch write after the loop, so the repository is written once per message.
        EChatCore.getInstance().getStaffsRepository().insertAll(staffList);
    }
}
