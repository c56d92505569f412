package com.landaria.echatsdk.connect.model.receive;

import java.util.List;

/** mt 689: the profiles of a company's staff. */
public class MT689StaffInfoMessage {

    private long companyId;
    private List<StaffInfo> staffInfoList;

    public long getCompanyId() {
        return companyId;
    }

    public List<StaffInfo> getStaffInfoList() {
        return staffInfoList;
    }

    /** One staff member's profile: the chat-start profile plus the member's id and nickname. */
    public static class StaffInfo extends MT604ChatStartMessage.StaffInfo {
        private String staffId;
        private String staffNickName;

        public String getStaffId() {
            return staffId;
        }

        public String getStaffNickName() {
            return staffNickName;
        }
    }
}
