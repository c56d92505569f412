package com.landaria.echatsdk.core.utils;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.utils.LimitDns;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Probes whether the internet is reachable by asking a URL that answers HTTP 204 (by default the
 * chat API host's "/generate_204"), and tells the registered callbacks one of:
 * {@link #STATUS_NO_NETWORK} (the device has no connection), {@link #STATUS_NO_INTERNET} (a
 * connection, but the probe fails) or {@link #STATUS_AVAILABLE} (the probe answers 204, so a
 * failing chat server is at fault).
 */
public final class Network204CheckUtils {

    public static final int STATUS_NO_NETWORK = 1;
    public static final int STATUS_NO_INTERNET = 2;
    public static final int STATUS_AVAILABLE = 16;

    /** Receives each probe's result. */
    public interface OnNetworkCallback {
        void status(int status);
    }

    private static final Network204CheckUtils INSTANCE = new Network204CheckUtils();

    private final CopyOnWriteArrayList<OnNetworkCallback> callbacks = new CopyOnWriteArrayList<>();

    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .dns(new LimitDns(1500))
            .connectTimeout(3, TimeUnit.SECONDS)
            .readTimeout(3, TimeUnit.SECONDS)
            .build();

    private Network204CheckUtils() {
    }

    public static Network204CheckUtils getInstance() {
        return INSTANCE;
    }

    public void registerCallback(OnNetworkCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(OnNetworkCallback callback) {
        callbacks.remove(callback);
    }

    /** One probe of the default URL, in the background. */
    public void checkOne() {
        isAvailableBy204(defaultCheckUrl());
    }

    /** The same probe, asked by the chat page. */
    public void checkAysn() {
        checkOne();
    }

    /** Probes {@code url} in the background and tells every callback the result. */
    public void isAvailableBy204(final String url) {
        ThreadUtils.getIoPool().execute(() -> notifyStatus(check(url)));
    }

    /** Blocking probe of {@code url}. */
    public int check(String url) {
        if (!NetworkUtils.isConnected()) {
            return STATUS_NO_NETWORK;
        }
        try (Response response = httpClient.newCall(new Request.Builder().url(url).get().build()).execute()) {
            return response.code() == 204 ? STATUS_AVAILABLE : STATUS_NO_INTERNET;
        } catch (Exception e) {
            return STATUS_NO_INTERNET;
        }
    }

    private void notifyStatus(int status) {
        for (OnNetworkCallback callback : callbacks) {
            callback.status(status);
        }
    }

    private static String defaultCheckUrl() {
        return EChatCore.getInstance().getApiServerUrl() + "/generate_204";
    }
}
