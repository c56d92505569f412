package com.brilaria.fastxtrend.net.netmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import de.greenrobot.event.EventBus;

/**
 * Broadcast form of MyNetworkCallback: a connectivity change becomes a NetworkChangeEvent.
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            EventBus.getDefault().post(new NetworkChangeEvent());
        }
    }
}
