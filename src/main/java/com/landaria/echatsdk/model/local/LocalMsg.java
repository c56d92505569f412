/*
 * Mutable, serializable record of one chat message as held on the device. It combines server
 * identifiers (mid, companyId, visitorId, staff fields), content (message, mt, et, fileType,
 * localFile) and client-side flags for loading, uploading, sending and progress. Each status field
 * is a plain int or boolean, and the nested constant interfaces supply the values callers store in
 * them. Nothing here checks that a stored value matches a constant. Callers fill the object
 * through the setters, and serialization carries every field, including the generated
 * clientFileId.
 */
package com.landaria.echatsdk.model.local;

import com.landaria.echatsdk.model.BaseModel;

import java.io.Serializable;
import java.util.UUID;

public class LocalMsg extends BaseModel implements Serializable {

    private Integer companyId;

    /**
     * Each new instance gets a fresh random UUID string, so two separately built messages never
     * share a default id; setClientFileId replaces it when an existing id must be kept.
     */
    private String clientFileId = UUID.randomUUID().toString();

    private long mid;

    /**
     * Protected rather than private, so subclasses can read and write et, fileType and mt
     * directly, without the setters.
     */
    protected String et;

    protected int fileType;

    protected String mt;

    private int msgType;

    private String visitorId;

    private String message;

    private long tm;

    public String getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    public long getMid() {
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public String getEt() {
        return et;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public String getMt() {
        return mt;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTm() {
        return tm;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    public String getClientFileId() {
        return clientFileId;
    }

    /**
     * Meant to hold a LoadState value, but as an int it accepts any number unchanged.
     */
    private int loadStatus;

    private String originMediaTokenMsgJson;

    public Integer getCompanyId() {
        return companyId;
    }

    private boolean isUploading;

    public boolean isUploading() {
        return isUploading;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }


    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    private String localFile;

    public String getLocalFile() {
        return localFile;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public String getOriginMediaTokenMsgJson() {
        return originMediaTokenMsgJson;
    }

    public void setOriginMediaTokenMsgJson(String originMediaTokenMsgJson) {
        this.originMediaTokenMsgJson = originMediaTokenMsgJson;
    }

    public int getLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    /**
     * Writes the field read by isUploading(), giving bean-style access to a boolean property named
     * uploading.
     */
    public void setUploading(boolean uploading) {
        isUploading = uploading;
    }

    public void setClientFileId(String clientFileId) {
        this.clientFileId = clientFileId;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    private boolean isOrder;

    public boolean isOrder() {
        return isOrder;
    }

    public void setOrder(boolean order) {
        isOrder = order;
    }

    private boolean isOtherProcess;

	  public boolean isOtherProcess() {
        return isOtherProcess;
    }

    public void setOtherProcess(boolean otherProcess) {
        isOtherProcess = otherProcess;
    }

    /**
     * The load values are 0, 1, 2 and 4, compared with loadStatus by plain int equality.
     */
    public interface LoadState {
        int LOAD_IDLE = 0;
        int LOAD_LOADING = 1;
        int LOAD_DONE = 2;
        int LOAD_FAILED=4;
    }
    public interface UploadState {
        byte UPLOAD_IDLE = 0;
        byte UPLOAD_RUNNING = 1;
        byte UPLOAD_DONE = 2;
        byte UPLOAD_FAILED = 3;
    }

    /**
     * @description 0: idle, 1: sending, 2: send done, 3: send failed
     */
    public interface SendState {
        /**
         * These constants are bytes while sendStatus is an int, so
         * setSendStatus(SendState.STATE_SENT) widens 2 to int 2 with no cast.
         */
        byte STATE_NONE = 0;
        byte STATE_SENDING = 1;
        byte STATE_SENT = 2;
        byte STATE_FAILED = 3;
        byte STATE_CANCELLED = 4;
    }

    public interface MediaType {
        byte MEDIA_IMAGE = 1;
        byte MEDIA_VIDEO = 2;
        byte MEDIA_FILE = 3;
    }
    public interface ProgressState {
        int PROGRESS_START = 1;
        int PROGRESS_RUNNING = 2;
        int PROGRESS_PAUSED = 3;
        int PROGRESS_COMPLETE = 4;
    }
    /**
     * FLAG_ON is 1 and FLAG_OFF is 2, so 0, the default of an unset int, matches neither; the
     * isOrder field itself is a boolean, not one of these ints.
     */
    public interface OrderFlag  {
        int FLAG_ON = 1;
        int FLAG_OFF = 2;
    }

    /**
     * The setter stores any int unchanged, and no bounds are checked.
     */
    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    private String identityKey;

    private int sendStatus;

    public String getIdentityKey() {
        return identityKey;
    }

    public void setIdentityKey(String identityKey) {
        this.identityKey = identityKey;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    private long staffId;

    private String staffNickName;

    public long getStaffId() {
        return staffId;
    }

    public void setStaffId(long staffId) {
        this.staffId = staffId;
    }

    public String getStaffNickName() {
        return staffNickName;
    }

    public void setStaffNickName(String staffNickName) {
        this.staffNickName = staffNickName;
    }
}
