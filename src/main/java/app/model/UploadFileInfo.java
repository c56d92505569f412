/*
 * Serializable bean holding four strings about a file upload: a file name, a picture reference, a
 * tip message and an upload path. Each is set and read directly with no checks.
 */
package app.model;

import java.io.Serializable;

public class UploadFileInfo implements Serializable {
    /**
     * All four fields start as null and stay so until their setter is called.
     */
    private String fileSdName;
    private String pic;
    private String tipMessage;
    private String uploadFilePath;

    public String getFileSdName() {
        return fileSdName;
    }

    public String getPic() {
        return pic;
    }

    public String getTipMessage() {
        return tipMessage;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public void setFileSdName(String fileSdName) {
        this.fileSdName = fileSdName;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTipMessage(String tipMessage) {
        this.tipMessage = tipMessage;
    }

    public void setUploadFilePath(String uploadFilePath) {
        this.uploadFilePath = uploadFilePath;
    }
}
