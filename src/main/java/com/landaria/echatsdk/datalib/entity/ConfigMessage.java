/*
 * Room entity for the `configs` table, storing a data map tagged with mt for a visitor and
 * company. Room builds rows through the public no-argument constructor. Code that creates new
 * configs uses the four-argument constructor, which stamps createTime. updateTm refreshes
 * updateTime. The data map needs a type converter registered on the database.
 */
package com.landaria.echatsdk.datalib.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.Map;

@Entity(tableName = "configs")
public class ConfigMessage {

    @ColumnInfo(name = "companyId")
    private Integer companyId;

    @ColumnInfo(name = "createTime")
    private long createTime;

    @ColumnInfo(name = "data")
    private Map<String, Object> data;

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "echatId")
    private int echatId;

    @ColumnInfo(name = "isForward")
    private int isForward = 0;

    /**
     * No name is given, so the column takes the field name isPublic.
     */
    @ColumnInfo
    private int isPublic = 0;

    @ColumnInfo(name = "mt")
    private String mt;

    @ColumnInfo(name = "updateTime")
    private long updateTime;

    @ColumnInfo(name = "visitorId")
    private String visitorId;

    public ConfigMessage() {
    }

    public Integer getCompanyId() {
        return this.companyId;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public Map<String, Object> getData() {
        return this.data;
    }

    public int getEchatId() {
        return this.echatId;
    }

    public int getIsForward() {
        return this.isForward;
    }

    public int getIsPublic() {
        return this.isPublic;
    }

    public String getMt() {
        return this.mt;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public String getVisitorId() {
        return this.visitorId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public void setEchatId(int echatId) {
        this.echatId = echatId;
    }

    public void setIsForward(int isForward) {
        this.isForward = isForward;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    public void updateTm() {
        this.updateTime = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        // isPublic is not included in this text.
        return "ConfigMessage{echatId=" + this.echatId + ", visitorId='" + this.visitorId + "', companyId=" + this.companyId + ", data=" + this.data + ", mt='" + this.mt + "', isForward=" + this.isForward + ", updateTime=" + this.updateTime + ", createTime=" + this.createTime + '}';
    }

    /**
     * Leaves echatId at 0, so insert generates the key. updateTime stays 0 until updateTm or
     * setUpdateTime is called.
     */
    @Ignore
    public ConfigMessage(String visitorId, Integer companyId, Map<String, Object> data, String mt) {
        this.visitorId = visitorId;
        this.companyId = companyId;
        this.data = data;
        this.mt = mt;
        this.createTime = System.currentTimeMillis();
    }
}
