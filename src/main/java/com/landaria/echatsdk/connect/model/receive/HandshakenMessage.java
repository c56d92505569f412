package com.landaria.echatsdk.connect.model.receive;

/** The data of the server's handshake reply: the visitor's ids and the company's settings. */
public class HandshakenMessage {

    private String visitorId;
    private String encryptVID;
    private Long platformId;
    private long companyId;
    private int companyVersionType;
    private String apiServerDomain;
    private Long uploadFileSize;
    private String uploadFileType;
    private int visitorType;
    private long sdkHtmlUpdateInterval;
    private int sdkHtmlForceUpdate;
    private String sdkHtmlVersion;

    public String getVisitorId() {
        return visitorId;
    }

    public String getEncryptVID() {
        return encryptVID;
    }

    public Long getPlatformId() {
        return platformId;
    }

    public long getCompanyId() {
        return companyId;
    }

    public int getCompanyVersionType() {
        return companyVersionType;
    }

    public String getApiServerDomain() {
        return apiServerDomain;
    }

    public Long getUploadFileSize() {
        return uploadFileSize;
    }

    public String getUploadFileType() {
        return uploadFileType;
    }

    public int getVisitorType() {
        return visitorType;
    }

    public long getSdkHtmlUpdateInterval() {
        return sdkHtmlUpdateInterval;
    }

    public int getSdkHtmlForceUpdate() {
        return sdkHtmlForceUpdate;
    }

    public String getSdkHtmlVersion() {
        return sdkHtmlVersion;
    }
}
