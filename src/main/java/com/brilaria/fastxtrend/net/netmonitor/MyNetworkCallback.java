package com.brilaria.fastxtrend.net.netmonitor;

import android.net.ConnectivityManager;
import android.net.Network;

import de.greenrobot.event.EventBus;

/**
 * Tells the screens (NetworkChangeEvent on EventBus) whenever a network comes up or goes away;
 * each screen then checks the connection itself.
 */
public class MyNetworkCallback extends ConnectivityManager.NetworkCallback {
    @Override
    public void onAvailable(Network network) {
        EventBus.getDefault().post(new NetworkChangeEvent());
    }

    @Override
    public void onLost(Network network) {
        EventBus.getDefault().post(new NetworkChangeEvent());
    }
}
