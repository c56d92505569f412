package com.landaria.echatsdk.datalib.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Map;

@Entity(tableName = "messages")
public class ChatMessage {

    @ColumnInfo(name = "bridgeMsgId")
    private String bridgeMsgId;

    @ColumnInfo(name = "clientFileId")
    private String clientFileId;

    /**
     * Boxed Integer, so null is allowed; the primitive int and long fields map to NOT NULL
     * columns.
     */
    @ColumnInfo(name = "companyId")
    private Integer companyId;

    @ColumnInfo(name = "createTime")
    private long createTime;

    /**
     * Room cannot persist a Map without a registered converter; h5Extra and nativeExtra below
     * depend on the same conversion.
     */
    @ColumnInfo(name = "data")
    private Map<String, Object> data;

    /**
     * An echatId left at 0 is treated as unset, so Room generates the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "echatId")
    private int echatId;

    @ColumnInfo(name = "et")
    private String et;

    @ColumnInfo(name = "h5Extra")
    private Map<String, Object> h5Extra;

    @ColumnInfo(name = "identityKey")
    private String identityKey;

    /**
     * This default only applies to instances built by Java code. Rows loaded by Room take the
     * stored value.
     */
    @ColumnInfo(name = "isForward")
    private int isForward = 0;

    /**
     * Boxed, so a message can be saved without an mid.
     */
    @ColumnInfo(name = "mid")
    private Integer mid;

    @ColumnInfo(name = "mt")
    private String mt;

    @ColumnInfo(name = "nativeExtra")
    private Map<String, Object> nativeExtra;

    @ColumnInfo(name = "sendStatus")
    private int sendStatus = 0;

    @ColumnInfo(name = "show")
    private int show;

    @ColumnInfo(name = "updateTime")
    private long updateTime;

    @ColumnInfo(name = "visitorId")
    private String visitorId;

    /**
     * createTime stays 0 until this or setCreateTime is called, because no constructor here stamps
     * it.
     */
    public void createTm() {
        this.createTime = System.currentTimeMillis();
    }

    public String getBridgeMsgId() {
        return this.bridgeMsgId;
    }

    public String getClientFileId() {
        return this.clientFileId;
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

    public String getEt() {
        return this.et;
    }

    public Map<String, Object> getH5Extra() {
        return this.h5Extra;
    }

    public String getIdentityKey() {
        return this.identityKey;
    }

    public int getIsForward() {
        return this.isForward;
    }

    public Integer getMid() {
        return this.mid;
    }

    public String getMt() {
        return this.mt;
    }

    public Map<String, Object> getNativeExtra() {
        return this.nativeExtra;
    }

    public int getSendStatus() {
        return this.sendStatus;
    }

    public int getShow() {
        return this.show;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public String getVisitorId() {
        return this.visitorId;
    }

    public void setBridgeMsgId(String bridgeMsgId) {
        this.bridgeMsgId = bridgeMsgId;
    }

    public void setClientFileId(String clientFileId) {
        this.clientFileId = clientFileId;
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

    public void setEt(String et) {
        this.et = et;
    }

    public void setH5Extra(Map<String, Object> h5Extra) {
        this.h5Extra = h5Extra;
    }

    public void setIdentityKey(String identityKey) {
        this.identityKey = identityKey;
    }

    public void setIsForward(int isForward) {
        this.isForward = isForward;
    }

    public void setMid(Integer mid) {
        this.mid = mid;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    public void setNativeExtra(Map<String, Object> nativeExtra) {
        this.nativeExtra = nativeExtra;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    /**
     * Same clock as createTm, so the two times can be compared directly in milliseconds.
     */
    public void updateTm() {
        this.updateTime = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        // The map fields print through Map.toString, so their whole contents appear in the output.
        return "ChatMessage{echatId=" + this.echatId + ", visitorId='" + this.visitorId + "', companyId=" + this.companyId + ", mid=" + this.mid + ", et='" + this.et + "', mt='" + this.mt + "', data=" + this.data + ", h5Extra=" + this.h5Extra + ", nativeExtra=" + this.nativeExtra + ", bridgeMsgId='" + this.bridgeMsgId + "', clientFileId='" + this.clientFileId + "', identityKey='" + this.identityKey + "', isForward=" + this.isForward + ", sendStatus=" + this.sendStatus + ", show=" + this.show + ", updateTime=" + this.updateTime + ", createTime=" + this.createTime + '}';
    }
}
