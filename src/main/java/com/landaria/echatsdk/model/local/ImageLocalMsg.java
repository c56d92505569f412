package com.landaria.echatsdk.model.local;

/** A picture message: the local file while it uploads, then the server's three sizes. */
public class ImageLocalMsg extends LocalMsg {
    {
        et = "161";
        fileType = MediaType.MEDIA_IMAGE;
    }

    private String fileName;
    private String smallImg;
    private long smallLenth;
    private String bigImg;
    private long bigLenth;
    private String sourceImg;
    private long sourceLenth;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public void setSmallLenth(long smallLenth) {
        this.smallLenth = smallLenth;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setBigLenth(long bigLenth) {
        this.bigLenth = bigLenth;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public void setSourceLenth(long sourceLenth) {
        this.sourceLenth = sourceLenth;
    }
}
