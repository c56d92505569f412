package com.landaria.echatsdk.datalib.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "chats")
public class Chat {

    @ColumnInfo(name = "canChatNow")
    private int canChatNow;

    @ColumnInfo(name = "chatStatus")
    private int chatStatus;

    /**
     * Boxed Long, so this column accepts null. Room maps the primitive int and long fields to NOT
     * NULL columns.
     */
    @ColumnInfo(name = "companyId")
    private Long companyId;

    @ColumnInfo(name = "createTime")
    private long createTime;

    /**
     * With autoGenerate on an int key, Room treats 0 as "not set" on insert. A new Chat left at
     * echatId 0 therefore receives the next generated id, which Room then uses for updates and
     * deletes.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "echatId")
    private int echatId;

    @ColumnInfo(name = "hide")
    private int hide;

    @ColumnInfo(name = "icon")
    private String icon;

    @ColumnInfo(name = "lastMessage")
    private String lastMessage;

    @ColumnInfo(name = "staffId")
    private int staffId;

    @ColumnInfo(name = "status")
    private int status;

    @ColumnInfo(name = "talkId")
    private String talkId;

    @ColumnInfo(name = "talkType")
    private int talkType;

    @ColumnInfo(name = "title")
    private String title;

    @ColumnInfo(name = "top")
    private int top;

    @ColumnInfo(name = "unreadCount")
    private int unreadCount;

    @ColumnInfo(name = "updateTime")
    private long updateTime;

    @ColumnInfo(name = "visitorId")
    private String visitorId;

    /**
     * Plain accessors follow. Room reads and writes each field through these getter and setter
     * pairs.
     */
    public int getCanChatNow() {
        return this.canChatNow;
    }

    public int getChatStatus() {
        return this.chatStatus;
    }

    public Long getCompanyId() {
        return this.companyId;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public int getEchatId() {
        return this.echatId;
    }

    public int getHide() {
        return this.hide;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getLastMessage() {
        return this.lastMessage;
    }

    public int getStaffId() {
        return this.staffId;
    }

    public int getStatus() {
        return this.status;
    }

    public String getTalkId() {
        return this.talkId;
    }

    public int getTalkType() {
        return this.talkType;
    }

    public String getTitle() {
        return this.title;
    }

    public int getTop() {
        return this.top;
    }

    public int getUnreadCount() {
        return this.unreadCount;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public String getVisitorId() {
        return this.visitorId;
    }

    public void setCanChatNow(int canChatNow) {
        this.canChatNow = canChatNow;
    }

    public void setChatStatus(int chatStatus) {
        this.chatStatus = chatStatus;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEchatId(int echatId) {
        this.echatId = echatId;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }

    public void setTalkType(int talkType) {
        this.talkType = talkType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    /**
     * Uses milliseconds since the epoch. Nothing here stamps createTime, so it stays 0 unless a
     * caller sets it.
     */
    public void updateTm() {
        this.updateTime = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        // Lists the identifying fields, counters, statuses, texts and timestamps; hide and top are
        // not included.
        return "Chat{echatId=" + this.echatId + ", visitorId='" + this.visitorId + "', talkId='" + this.talkId + "', companyId=" + this.companyId + ", unreadCount=" + this.unreadCount + ", staffId=" + this.staffId + ", chatStatus=" + this.chatStatus + ", status=" + this.status + ", canChatNow=" + this.canChatNow + ", talkType=" + this.talkType + ", lastMessage='" + this.lastMessage + "', icon='" + this.icon + "', title='" + this.title + "', updateTime=" + this.updateTime + ", createTime=" + this.createTime + '}';
    }
}
