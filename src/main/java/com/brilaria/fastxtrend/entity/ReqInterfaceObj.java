/*
 * Serializable holder for a country code and the hosts for general, quote, trade, OSS and
 * statistics requests, with plain getters and setters and no checks.
 */
package com.brilaria.fastxtrend.entity;

import java.io.Serializable;

public class ReqInterfaceObj implements Serializable {

    /**
     * Holds the literal "DEFAULT"; nothing in this class assigns it to countryCode.
     */
    public static final String COUNTRYCODE_DEFAULT = "DEFAULT";
    private String countryCode;//国家码
    private String mHost;//域名
    private String qHost;//行情域名
    private String dHost;//交易域名
    private String ossHost;//oss协议地址
    private String statisHost;//统计协议地址

    public String getCountryCode() {
        return countryCode;
    }

    public String getOssHost() {
        return ossHost;
    }

    public String getStatisHost() {
        return statisHost;
    }

    /**
     * Accessor names keep the fields' lowercase letter prefix, as in getdHost and setdHost.
     */
    public String getdHost() {
        return dHost;
    }

    public String getmHost() {
        return mHost;
    }

    public String getqHost() {
        return qHost;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setOssHost(String ossHost) {
        this.ossHost = ossHost;
    }

    public void setStatisHost(String statisHost) {
        this.statisHost = statisHost;
    }

    public void setdHost(String dHost) {
        this.dHost = dHost;
    }

    public void setmHost(String mHost) {
        this.mHost = mHost;
    }

    public void setqHost(String qHost) {
        this.qHost = qHost;
    }
}
