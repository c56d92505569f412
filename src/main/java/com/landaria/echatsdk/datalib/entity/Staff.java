package com.landaria.echatsdk.datalib.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "staffs")
public class Staff {
    /**
     * This is a local row key only, separate from staffId; leave it 0 on new objects so SQLite
     * assigns it on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "echatId")
    private int echatId;

    // 员工ID
    @ColumnInfo(name = "staffId")
    private String staffId;

    // 员工昵称
    @ColumnInfo(name = "staffNickName")
    private String staffNickName;

    // 员工描述
    @ColumnInfo(name = "staffInfo")
    private String staffInfo;

    // 员工手机号
    @ColumnInfo(name = "staffPhone")
    private String staffPhone;

    // 员工头像
    @ColumnInfo(name = "staffHead")
    private String staffHead;

    // 客服对应的公司ID
    @ColumnInfo(name = "companyId")
    private Long companyId;

    /**
     * Wraps companyId in quotes like the text fields, so a missing company prints as 'null' in
     * quotes.
     */
    @Override
    public String toString() {
        return "Staff{" +
                "echatId=" + echatId +
                ", staffId='" + staffId + '\'' +
                ", staffNickName='" + staffNickName + '\'' +
                ", staffInfo='" + staffInfo + '\'' +
                ", staffPhone='" + staffPhone + '\'' +
                ", staffHead='" + staffHead + '\'' +
                ", companyId='" + companyId + '\'' +
                '}';
    }

    /**
     * Returns the boxed Long, which is null when the column holds no value; unboxing it into a
     * long would then throw.
     */
    public Long getCompanyId() {
        return companyId;
    }

    public int getEchatId() {
        return echatId;
    }

    public String getStaffHead() {
        return staffHead;
    }

    public String getStaffId() {
        return staffId;
    }

    public String getStaffInfo() {
        return staffInfo;
    }

    public String getStaffNickName() {
        return staffNickName;
    }

    public String getStaffPhone() {
        return staffPhone;
    }

    /**
     * Accepts null, which is stored as SQL NULL because the column is a boxed Long.
     */
    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public void setEchatId(int echatId) {
        this.echatId = echatId;
    }

    public void setStaffHead(String staffHead) {
        this.staffHead = staffHead;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public void setStaffInfo(String staffInfo) {
        this.staffInfo = staffInfo;
    }

    public void setStaffNickName(String staffNickName) {
        this.staffNickName = staffNickName;
    }

    public void setStaffPhone(String staffPhone) {
        this.staffPhone = staffPhone;
    }
}
