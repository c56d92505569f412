package com.landaria.echatsdk.model.local;

/** A video message: the local video and its thumbnail picture. */
public class VideoLocalMsg extends LocalMsg {

    private String fileName;
    private String localVideoName;
    private String localVideoPath;
    private String localThumbnailName;
    private String localThumbnailPath;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLocalVideoName(String localVideoName) {
        this.localVideoName = localVideoName;
    }

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }

    public void setLocalThumbnailName(String localThumbnailName) {
        this.localThumbnailName = localThumbnailName;
    }

    public void setLocalThumbnailPath(String localThumbnailPath) {
        this.localThumbnailPath = localThumbnailPath;
    }
}
