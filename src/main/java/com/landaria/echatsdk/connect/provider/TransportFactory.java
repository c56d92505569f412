package com.landaria.echatsdk.connect.provider;

import com.landaria.echatsdk.connect.model.Model;

import org.cometd.client.transport.ClientTransport;
import org.cometd.client.transport.LongPollingTransport;
import org.cometd.common.JettyJSONContextClient;
import org.eclipse.jetty.client.HttpClient;
import org.eclipse.jetty.util.ajax.JSON;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Transport providers by type. Long polling over Jetty's HTTP client is the transport this build
 * carries, so every type gets it; the HTTP client is shared and started once. The SDK's messages
 * ({@link Model}s) are written as JSON objects of their fields.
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
                Map<String, Object> options = new HashMap<>();
                options.put(ClientTransport.JSON_CONTEXT_OPTION, jsonContext());
                return new LongPollingTransport(options, startedHttpClient());
            }
        };
    }

    static JettyJSONContextClient jsonContext() {
        JettyJSONContextClient context = new JettyJSONContextClient();
        context.getJSON().addConvertor(Model.class, new JSON.Convertor() {
            @Override
            public void toJSON(Object model, JSON.Output out) {
                try {
                    JSONObject fields = new JSONObject(((Model) model).toJSONString());
                    Iterator<String> keys = fields.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        out.add(key, fields.get(key));
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException("message is not a JSON object", e);
                }
            }

            /** A received object stays the map of its fields. */
            @Override
            public Object fromJSON(Map map) {
                return map;
            }
        });
        return context;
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
