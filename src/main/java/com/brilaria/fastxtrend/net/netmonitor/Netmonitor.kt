/*
 * Starts and stops connectivity callbacks for an activity. register stores a fresh
 * MyNetworkCallback in the shared top-level networkCallback, which unregister reads back.
 * unregister also drops the activity's networkReceiver if one is set.
 */
package com.brilaria.fastxtrend.net.netmonitor

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Build
import com.brilaria.fastxtrend.base.BaseActivity

val TAG: String = "NetWorkMonitor"
lateinit var networkCallback: MyNetworkCallback
fun register(context: BaseActivity) {
    //注册网络监听的服务
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // API 24 (N) and up track the default network; older releases register against a plain
    // NetworkRequest built with no added constraints.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        networkCallback = MyNetworkCallback()
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    } else {
        networkCallback = MyNetworkCallback()
        val netReq = NetworkRequest.Builder().build()
        connectivityManager.registerNetworkCallback(netReq, networkCallback)
    }
}

@SuppressLint("InlinedApi", "MissingPermission")
fun unregister(context: BaseActivity) {
    // Guards against unregister running before any register, where reading the lateinit property
    // would throw.
    if (::networkCallback.isInitialized) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        cm?.unregisterNetworkCallback(networkCallback)
    }
    context.networkReceiver?.let { context.unregisterReceiver(it) }
}
