package com.landaria.echatsdk.utils.pub.notification;

/** One new chat message to notify: who wrote what, in which company's chat, and the unread count. */
public class EChatPushData {

    private final String title;
    private final String content;
    private final String companyName;
    private final Integer companyId;
    private final long timestamp;
    private final String bigIconPath;
    private final int unreadCount;

    public EChatPushData(String title, String content, String companyName, Integer companyId, Long timestamp,
                         String bigIconPath, int unreadCount) {
        this.title = title;
        this.content = content;
        this.companyName = companyName;
        this.companyId = companyId;
        this.timestamp = timestamp == null ? 0L : timestamp;
        this.bigIconPath = bigIconPath;
        this.unreadCount = unreadCount;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCompanyName() {
        return companyName;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getBigIconPath() {
        return bigIconPath;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
