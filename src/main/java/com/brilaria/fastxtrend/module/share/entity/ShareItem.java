/*
 * Pairs a share description with a share link, as two nullable strings with plain getters and
 * setters. It is Serializable so it can be passed in a Bundle.
 */
package com.brilaria.fastxtrend.module.share.entity;

import java.io.Serializable;

public class ShareItem implements Serializable {
    String shareDesc;

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    String shareUrl;
}
