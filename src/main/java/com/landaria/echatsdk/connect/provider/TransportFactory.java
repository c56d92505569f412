package com.landaria.echatsdk.connect.provider;

import org.cometd.client.transport.ClientTransport;
import org.cometd.client.transport.LongPollingTransport;
import org.eclipse.jetty.client.HttpClient;

import java.util.HashMap;

/**
 * Transport providers by type. Long polling over Jetty's HTTP client is the transport this build
 * carries, so every type gets it; the HTTP client is shared and started once.
 */
public final class TransportFactory {

    public static final int TYPE_LONG_POLLING = 2;

    private static HttpClient httpClient;

    private TransportFactory() {
    }

    public static ITransportProvider getProvider(int type) {
        return new ITransportProvider() {
            @Override
            public ClientTransport getTransport() {
                return new LongPollingTransport(new HashMap<String, Object>(), startedHttpClient());
            }
        };
    }

    private static synchronized HttpClient startedHttpClient() {
        if (httpClient == null) {
            HttpClient client = new HttpClient();
            try {
                client.start();
            } catch (Exception e) {
                throw new IllegalStateException("cannot start the CometD HTTP client", e);
            }
            httpClient = client;
        }
        return httpClient;
    }
}
