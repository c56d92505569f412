package com.landaria.echatsdk.model;

/** The chat page's request to play a video: its URL or local file, title and download link. */
public class VideoMessage extends BaseModel {

    private String title;
    private String url;
    private String localVideoPath;
    private String fileName;
    private String downloadUrl;
    private String identityKey;

    public static VideoMessage parseObject(String json) {
        return parseObject(json, VideoMessage.class);
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getIdentityKey() {
        return identityKey;
    }
}
