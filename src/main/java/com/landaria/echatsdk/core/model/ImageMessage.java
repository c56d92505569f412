package com.landaria.echatsdk.core.model;

import com.landaria.echatsdk.model.BaseModel;

import java.util.List;

/** The chat page's request to preview pictures: the pictures and which one (1-based) to show. */
public class ImageMessage extends BaseModel {

    private int current;
    private List<Image> urls;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public List<Image> getUrls() {
        return urls;
    }

    /** One picture: its large and original URLs and, when sent from here, the local file. */
    public static class Image {
        private String smallImg;
        private String bigImg;
        private String sourceImg;
        private int isOrignal;
        private String fileName;
        private String identityKey;
        private String localFile;

        public String getSmallImg() {
            return smallImg;
        }

        /** 1 when the sender sent the original picture. */
        public int getIsOrignal() {
            return isOrignal;
        }

        public String getBigImg() {
            return bigImg;
        }

        public String getSourceImg() {
            return sourceImg;
        }

        public String getFileName() {
            return fileName;
        }

        public String getIdentityKey() {
            return identityKey;
        }

        public String getLocalFile() {
            return localFile;
        }
    }
}
