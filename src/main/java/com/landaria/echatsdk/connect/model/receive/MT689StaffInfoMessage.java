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

    /** One staff member's profile. */
    public static class StaffInfo {
        private String staffId;
        private String staffNickName;
        private String staffHead;
        private String staffInfo;
        private String staffPhone;

        public String getStaffId() {
            return staffId;
        }

        public String getStaffNickName() {
            return staffNickName;
        }

        public String getStaffHead() {
            return staffHead;
        }

        public String getStaffInfo() {
            return staffInfo;
        }

        public String getStaffPhone() {
            return staffPhone;
        }
    }
}
