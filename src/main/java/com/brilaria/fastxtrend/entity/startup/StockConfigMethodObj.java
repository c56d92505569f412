package com.brilaria.fastxtrend.entity.startup;

import java.io.Serializable;

/**
 * One way of reaching the quote server, from the startup config: type "1" is the Netty socket
 * (ip/url and port), "2" the WebSocket (url); k is the key the connection authenticates with.
 * The app tries them in ascending sort order.
 */
public class StockConfigMethodObj implements Serializable {
    private String type;
    private String k;
    private Integer sort;
    private String url;
    private String ip;
    private String port;

    public String getType() {
        return type;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public Integer getSort() {
        return sort;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
