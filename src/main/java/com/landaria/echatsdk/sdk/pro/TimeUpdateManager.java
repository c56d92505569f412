package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.datalib.entity.Chat;

/**
 * The periodic pull of chat news while no chat window is open (EChatSDK.timedUpdate /
 * periodPullInformation): each background run opens the connection for a while, so waiting
 * messages arrive and the unread counts are stored; chats quiet for longer than
 * {@link #CHAT_IDLE_MILLIS} are marked ended.
 */
public class TimeUpdateManager {

    /** Runs closer together than this are skipped unless forced. */
    public static final long MIN_PULL_INTERVAL_MILLIS = 60 * 1000L;

    public static final long CHAT_IDLE_MILLIS = 30 * 60 * 1000L;

    private long lastPullTime;

    public static class InstanceHolder {
        public static final TimeUpdateManager INSTANCE = new TimeUpdateManager();

        public static TimeUpdateManager getInstance() {
            return INSTANCE;
        }
    }

    public static TimeUpdateManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /** True when the host app has not switched the periodic pull on. */
    public boolean isClosed() {
        return !EChatCore.getInstance().isPeriodPullEnabled();
    }

    /** Opens the connection to collect waiting messages; {@code force} ignores the minimum interval. */
    public synchronized void saveHttpUnread(boolean force) {
        long now = System.currentTimeMillis();
        if (isClosed() || (!force && now - lastPullTime < MIN_PULL_INTERVAL_MILLIS)) {
            return;
        }
        lastPullTime = now;
        ConnectManagerFacade facade = ConnectManagerFacade.SingletonHolder.getInstance();
        if (!facade.isConnectingOrConnected()) {
            facade.init().handshake();
        }
    }

    /** Marks the visitor's chats that have been quiet too long as ended (status 0). */
    public void checkLocalChats() {
        long now = System.currentTimeMillis();
        String visitorId = EChatCore.getInstance().getVisitorId();
        for (Chat chat : EChatCore.getInstance().getChatDao().getChatsByVisitor(visitorId)) {
            if (chat.getChatStatus() != 0 && now - chat.getUpdateTime() > CHAT_IDLE_MILLIS) {
                EChatCore.getInstance().getChatDao().updateStatus(visitorId, chat.getCompanyId(), 0);
            }
        }
    }
}
