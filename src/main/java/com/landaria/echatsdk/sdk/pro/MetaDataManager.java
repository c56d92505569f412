/*
 * Keeps a per-user MetaDataBind (uid, metadata string, push info and VIP flag) in the
 * multi-process preferences file "EChatSP". Each record is stored as JSON under
 * VIP_INFO_KEY_PREFIX plus the user id, and the current user id is stored under CURRENT_USER_KEY.
 * The lazily created single instance loads the last saved current user and its record at
 * construction. Methods that take a uid switch the current user and reload that user's record
 * before reading or changing it. The chained setters change memory only; nothing persists until
 * saveToPreferences runs, which setUidAndMetaData, trySetUidAndMetaData and removeMetaData call
 * themselves.
 */
package com.landaria.echatsdk.sdk.pro;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.landaria.echatsdk.core.utils.provider.MultiProcessSharedPreferences;
import com.landaria.echatsdk.model.BaseModel;
import com.landaria.echatsdk.model.MetaDataBind;

/**
 * 中转类，用于管理推送信息
 *
 */
public class MetaDataManager {

    public static final String VIP_INFO_KEY_PREFIX = "kv_metadata_pushinfo_vip_info_";
    public static final String CURRENT_USER_KEY = "kv_metadata_pushinfo_vip_current_user";
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile MetaDataManager instance;

    /**
     * Id of the user whose record is loaded in metaData; when null, string concatenation makes the
     * record key end in "null".
     */
    public String currentUid;
    public MetaDataBind metaData;

    public MetaDataManager() {
        currentUid = getSharedPreferences().getString(CURRENT_USER_KEY, null);
        loadMetaData();
    }

    public static MetaDataManager getInstance() {
        if (instance == null) {
            synchronized (MetaDataManager.class) {
                if (instance == null) {
                    instance = new MetaDataManager();
                }
            }
        }
        return instance;
    }

    public MetaDataManager setVip(boolean vip) {
        metaData.setVip(vip);
        return this;
    }

    public MetaDataManager clearMetaData() {
        metaData.setMetaData(null);
        return this;
    }

    public MetaDataManager clearPushInfo() {
        metaData.setPushInfo(null);
        return this;
    }

    public String getMetaData() {
        return metaData.getMetaData();
    }

    public final MultiProcessSharedPreferences getSharedPreferences() {
        return MultiProcessSharedPreferences.getInstance("EChatSP");
    }

    public final void loadMetaData() {
        // When parsing gives null, a fresh empty MetaDataBind is used, so metaData is never null
        // after this.
        metaData = BaseModel.parseObject(getSharedPreferences().getString(VIP_INFO_KEY_PREFIX + currentUid, ""), MetaDataBind.class);
        if (metaData == null) {
            metaData = new MetaDataBind();
        }
    }

    public MetaDataManager reloadCurrentUser() {
        currentUid = getSharedPreferences().getString(CURRENT_USER_KEY, null);
        loadMetaData();
        return this;
    }

    @SuppressLint("ApplySharedPref")
    @androidx.annotation.WorkerThread
    public void saveToPreferences() {
        if (metaData != null) {
            getSharedPreferences().edit().putString(VIP_INFO_KEY_PREFIX + currentUid, metaData.toJSONString()).commit();
        }

        // Each edit uses commit, which writes synchronously, hence the worker-thread annotation;
        // an empty or null current uid removes the stored current-user key instead of saving it.
        if (TextUtils.isEmpty(currentUid)) {
            getSharedPreferences().edit().remove(CURRENT_USER_KEY).commit();
        } else {
            getSharedPreferences().edit().putString(CURRENT_USER_KEY, currentUid).commit();
        }
    }

    /**
     * 设置用户信息，只有满足VIP条件时需要绑定用户信息
     *
     * @param uid
     * @param metaData
     */
    public void setUidAndMetaData(String uid, String metaData) {
        // Both values must be non-empty; otherwise nothing changes, not even the current user.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(metaData)) {
            return;
        }

        this.currentUid = uid;
        // Loading the stored record first keeps that user's VIP flag and push info while the uid
        // and metadata are replaced.
        loadMetaData();
        this.metaData.setUid(uid);
        this.metaData.setMetaData(metaData);

        saveToPreferences();
    }


    /**
     * 设置用户信息，只有满足VIP条件时需要绑定用户信息
     *
     * @param uid
     * @param metaData
     */
    public boolean trySetUidAndMetaData(String uid, String metaData) {
        // Same steps as setUidAndMetaData, but the result tells the caller whether the inputs were
        // accepted.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(metaData)) {
            return false;
        }
        this.currentUid = uid;
        loadMetaData();
        this.metaData.setUid(uid);
        this.metaData.setMetaData(metaData);
        saveToPreferences();
        return true;
    }

    /**
     * 清除该用户已绑定的信息
     *
     * @param uid
     */
    public boolean removeMetaData(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        // The current user switches to uid before the checks, so it stays switched even when false
        // is returned.
        this.currentUid = uid;
        loadMetaData();
        if (TextUtils.isEmpty(this.metaData.getUid())) {
            return false;
        }
        if (TextUtils.isEmpty(this.metaData.getMetaData())) {
            return false;
        }
        // Only the metadata is cleared; the uid, push info and VIP flag are saved back unchanged.
        this.metaData.setMetaData(null);
        saveToPreferences();
        return true;
    }


    public MetaDataManager setMetaData(String metaData) {
        this.metaData.setMetaData(metaData);
        return this;
    }

    public MetaDataManager setPushInfo(String pushInfo) {
        this.metaData.setPushInfo(pushInfo);
        return this;
    }

    /**
     * Changes memory only; saveToPreferences has to follow for the switch to persist.
     */
    public MetaDataManager setUid(String uid) {
        this.currentUid = uid;
        loadMetaData();
        this.metaData.setUid(uid);
        return this;
    }

    public boolean isUserBound(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }

        // Checking a user also makes that user current and reloads its record.
        this.currentUid = uid;
        loadMetaData();

        if (TextUtils.isEmpty(this.metaData.getUid())) {
            return false;
        }

        if (TextUtils.isEmpty(this.metaData.getMetaData())) {
            return false;
        }
        return true;
    }

    public boolean isSameUserBound(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }

        // Unlike isUserBound, this compares against the record already in memory and does not
        // switch users.
        if (!uid.equals(this.metaData.getUid())) {
            return false;
        }

        if (TextUtils.isEmpty(this.metaData.getMetaData())) {
            return false;
        }
        return true;
    }


    /**
     * Bound means the loaded record has both a non-empty uid and non-empty metadata.
     */
    public boolean isBound() {
        if (TextUtils.isEmpty(this.metaData.getUid())) {
            return false;
        }
        if (TextUtils.isEmpty(this.metaData.getMetaData())) {
            return false;
        }
        return true;
    }


    public String getPushInfo() {
        return this.metaData.getPushInfo();
    }

    public String getCurrentUid() {
        return currentUid;
    }

    public boolean hasMetaData() {
        return !TextUtils.isEmpty(this.metaData.getMetaData());
    }

    public boolean isVip() {
        return this.metaData.isVip();
    }

}
