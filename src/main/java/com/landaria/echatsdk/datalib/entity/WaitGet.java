package com.landaria.echatsdk.datalib.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "wgets")
public class WaitGet {
    /**
     * Leave this at 0 on new objects so SQLite assigns the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "echatId")
    private int echatId;
    @ColumnInfo(name = "url")
    private String url;
    @ColumnInfo(name = "companyId")
    private Long companyId;
    @ColumnInfo(name = "visitorId")
    private String visitorId;

    @Override
    public String toString() {
        return "WaitGet{" +
                "echatId=" + echatId +
                ", url='" + url + '\'' +
                ", companyId=" + companyId +
                ", visitorId='" + visitorId + '\'' +
                '}';
    }

    /**
     * May return null, since companyId is a boxed Long column.
     */
    public Long getCompanyId() {
        return companyId;
    }

    public int getEchatId() {
        return echatId;
    }

    public String getUrl() {
        return url;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public void setEchatId(int echatId) {
        this.echatId = echatId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }
}
