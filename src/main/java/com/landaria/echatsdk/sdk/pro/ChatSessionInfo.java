/*
 * Plain holder for a chat session summary: last message text, unread count, last message time and
 * a poll interval. Each is a public field with a getter and a setter, and nothing is checked or
 * converted.
 */
package com.landaria.echatsdk.sdk.pro;

public class ChatSessionInfo {
    public String lastMsgContent;// 最后一条消息的内容
    public int unreadCount;// 消息未读数
    public long lastUpdateTime;// 最后一条消息的时间
    /**
     * This class sets no unit or default beyond zero; callers decide how it is read.
     */
    public long pollInterval;

    public void setLastMsgContent(String lastMsgContent) {
        this.lastMsgContent = lastMsgContent;
    }

    public String getLastMsgContent() {
        return lastMsgContent;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public long getPollInterval() {
        return pollInterval;
    }

    public void setPollInterval(long pollInterval) {
        this.pollInterval = pollInterval;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
