package com.landaria.echatsdk.imagebrowserlibrary.model;

import java.io.Serializable;

/** One picture of the viewer: the URL or path shown, the original's URL, and whether it is the original. */
public class ImageModel implements Serializable {

    private String currentUrl;
    private String originUrl;
    private String fileName;
    private String identityKey;
    private boolean originImage;

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setIdentityKey(String identityKey) {
        this.identityKey = identityKey;
    }

    public boolean isOriginImage() {
        return originImage;
    }

    public void setOriginImage(boolean originImage) {
        this.originImage = originImage;
    }
}
