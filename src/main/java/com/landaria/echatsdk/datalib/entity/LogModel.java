/*
 * Holds one error or crash record in the Room table logs: paths to the crash and SDK log files, a
 * failing request url and its message, an embed flag, an upload flag, three version strings and a
 * creation time. Room builds rows through the no-arg constructor and the setters. Code that
 * creates a record uses the ignored all-fields constructor.
 */
package com.landaria.echatsdk.datalib.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "logs")
public class LogModel {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    // crash 日志文件路径
    @ColumnInfo(name = "crashPath")
    private String crashPath;

    // sdk 日志文件的路径
    @ColumnInfo(name = "logPath")
    private String logPath;

    // 接口请求出错的链接
    @ColumnInfo(name = "url")
    private String url;

    // 错误信息
    @ColumnInfo(name = "errorMessage")
    private String errorMessage;

    // 是否有嵌入 echat 的业务
    @ColumnInfo(name = "hasEChat")
    private boolean hasEChat;

    // 是否上传
    @ColumnInfo(name = "isUpload")
    private boolean isUpload;

    // sdk 的版本号
    @ColumnInfo(name = "sdk_version")
    private String sdkVersion;
    // h5端版本
    @ColumnInfo(name = "h5_version")
    private String h5Version;
    // app 业务版本
    @ColumnInfo(name = "app_version")
    private String appVersion;

    // 创建时间
    @ColumnInfo(name = "createTime")
    private long createTime;

    /**
     * Room uses this constructor when it reads rows, because the other one is marked ignored.
     */
    public LogModel() {
    }

    /**
     * Sets every column except id and url. The url stays null until setUrl is called, and id stays
     * 0 so the insert generates it.
     */
    @Ignore
    public LogModel(String crashPath, String logPath, String errorMessage, boolean hasEChat, boolean isUpload, String sdkVersion, String h5Version, String appVersion, long createTime) {
        this.crashPath = crashPath;
        this.logPath = logPath;
        this.errorMessage = errorMessage;
        this.hasEChat = hasEChat;
        this.isUpload = isUpload;
        this.sdkVersion = sdkVersion;
        this.h5Version = h5Version;
        this.appVersion = appVersion;
        this.createTime = createTime;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCrashPath() {
        return crashPath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getH5Version() {
        return h5Version;
    }

    public int getId() {
        return id;
    }

    public String getLogPath() {
        return logPath;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHasEChat() {
        return hasEChat;
    }

    /**
     * Returns the upload flag, which is stored as an INTEGER NOT NULL column because the field is
     * a primitive boolean.
     */
    public boolean isUpload() {
        return isUpload;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCrashPath(String crashPath) {
        this.crashPath = crashPath;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setH5Version(String h5Version) {
        this.h5Version = h5Version;
    }

    public void setHasEChat(boolean hasEChat) {
        this.hasEChat = hasEChat;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * Writes the isUpload field; the setter name drops the "is" prefix while the getter keeps it.
     */
    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
