package com.landaria.echatsdk.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;

/**
 * DNS lookup with a time limit: a host that does not resolve within {@code timeoutMillis} fails at
 * once instead of blocking the call for the system resolver's whole timeout.
 */
public class LimitDns implements Dns {

    private static final ExecutorService LOOKUPS = Executors.newCachedThreadPool();

    private final long timeoutMillis;

    public LimitDns(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public List<InetAddress> lookup(final String hostname) throws UnknownHostException {
        if (hostname == null) {
            throw new UnknownHostException("hostname == null");
        }
        Future<List<InetAddress>> future = LOOKUPS.submit(() -> Arrays.asList(InetAddress.getAllByName(hostname)));
        try {
            return future.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            future.cancel(true);
            UnknownHostException failure = new UnknownHostException("lookup of " + hostname + " failed or took over " + timeoutMillis + " ms");
            failure.initCause(e);
            throw failure;
        }
    }
}
