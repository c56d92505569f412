package com.landaria.echatsdk.connect.model.receive;

/** mt 865: an uploaded image was stored; it carries the image's three sizes and their URLs. */
public class MT865ImageUploadSuccessfulMessage {

    private Long companyId;
    private String fileIdentity;
    private String fileName;
    private Long mid;
    private Long tm;
    private int staffId;
    private String staffNickName;
    private String smallImg;
    private long smallLenth;
    private String bigImg;
    private long bigLenth;
    private String sourceImg;
    private long sourceLenth;

    public Long getCompanyId() {
        return companyId;
    }

    public String getFileIdentity() {
        return fileIdentity;
    }

    public String getFileName() {
        return fileName;
    }

    public Long getMid() {
        return mid;
    }

    public Long getTm() {
        return tm;
    }

    public int getStaffId() {
        return staffId;
    }

    public String getStaffNickName() {
        return staffNickName;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public long getSmallLenth() {
        return smallLenth;
    }

    public String getBigImg() {
        return bigImg;
    }

    public long getBigLenth() {
        return bigLenth;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public long getSourceLenth() {
        return sourceLenth;
    }
}
