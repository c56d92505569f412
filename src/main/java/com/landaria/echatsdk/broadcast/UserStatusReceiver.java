package com.landaria.echatsdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.blankj.utilcode.util.Utils;
import com.landaria.echatsdk.core.ICore;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the host app's listeners that the SDK logged its user out (for example because the server
 * refused the user's metaData): sent as an app-internal broadcast, so every process hears it.
 */
public final class UserStatusReceiver extends BroadcastReceiver {

    public static final String ACTION_USER_STATUS = "com.landaria.echatsdk.action.USER_STATUS";

    private static final UserStatusReceiver INSTANCE = new UserStatusReceiver();

    private final CopyOnWriteArrayList<ICore.OnUserStatusChangedListener> listeners = new CopyOnWriteArrayList<>();

    private boolean registered;

    public static UserStatusReceiver getInstance() {
        return INSTANCE;
    }

    /** Broadcasts that the user {@code uid} (with this metaData) was logged out, and why. */
    public static void sendUserStatus(String uid, String metaData, String reason) {
        Intent intent = new Intent(ACTION_USER_STATUS);
        intent.setPackage(Utils.getApp().getPackageName());
        intent.putExtra("extra_uid", uid);
        intent.putExtra("extra_meta_data", metaData);
        intent.putExtra("extra_reason", reason);
        Utils.getApp().sendBroadcast(intent);
    }

    public synchronized void registerListener(ICore.OnUserStatusChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (!registered) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Utils.getApp().registerReceiver(this, new IntentFilter(ACTION_USER_STATUS), Context.RECEIVER_NOT_EXPORTED);
            } else {
                // Before API 33 only senders holding this signature permission reach the receiver.
                Utils.getApp().registerReceiver(this, new IntentFilter(ACTION_USER_STATUS),
                        Utils.getApp().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
            registered = true;
        }
    }

    public synchronized void unregisterListener(ICore.OnUserStatusChangedListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && registered) {
            Utils.getApp().unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (ICore.OnUserStatusChangedListener listener : listeners) {
            listener.logout(intent.getStringExtra("extra_reason"), intent.getStringExtra("extra_uid"), intent.getStringExtra("extra_meta_data"));
        }
    }
}
