/*
 * Plain holder for one company's settings: its id, a version type number and the URL of its SDK h5
 * page, reachable both as public fields and through getters and setters.
 */
package com.landaria.echatsdk.sdk.pro;

/**
 * @Description: 板块的配置
 */
public class CompanyConfig {

    public long companyId;
    public int companyVersionType;
    public String sdkHtmlUrl;

    public void setCompanyId(long value) {
        this.companyId = value;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyVersionType(int value) {
        this.companyVersionType = value;
    }

    public void setSdkHtmlUrl(String value) {
        this.sdkHtmlUrl = value;
    }

    public int getCompanyVersionType() {
        return companyVersionType;
    }

    public String getSdkHtmlUrl() {
        return sdkHtmlUrl;
    }

}
