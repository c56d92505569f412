/*
 * Serializable user account record with contact fields, the statuses aboutYouStatus, poiCardStatus
 * and porCardStatus, and an int show flag for each. needsVerification combines these: for each
 * section whose show flag is 1, it checks the status against the static codes and returns true if
 * any section still needs action. buildStatusText maps a status code to a text key and reads no
 * instance state. The static codes at the end are compile-time constants, inlined into the classes
 * that use them.
 */
package com.brilaria.fastxtrend.module.me.entity;

import java.io.Serializable;

public class UserInfo2 implements Serializable {

    private String accountNum;
    private String avatar;
    private String email;
    private int emailActive;
    private int mobileBind;
    private String mobileNum;
    /**
     * nationalityId is a long here, while PersonalInfo stores nationalityId as a string.
     */
    private long nationalityId;
    private String nickName;
    /**
     * Each status is an int paired with a separate text field, and the setters update the two
     * independently.
     */
    private int poiCardStatus;
    private String poiCardStatusText;
    private int porCardStatus;
    private String porCardStatusText;
    private int profileStatus;
    private String profileStatusText;
    private int pwdSetting;
    /**
     * needsVerification counts a section only when its show flag equals 1; 0 or any other value
     * skips that section.
     */
    private int showAy;
    private int showPoi;
    private int showPro;
    private String telCode;
    private String username;
    /**
     * aboutYouStatus is an int here, unlike the string aboutYouStatus in PersonalInfo.
     */
    private int aboutYouStatus;
    private String aboutYouStatusText;

    /**
     * Joins oneText, a status word and remindText with underscores. For example, ("poi", "tip", 3)
     * gives "poi_reject_tip", and style 11 gives "poi_expired_soon_tip". A style with no match,
     * such as statusDefaultAlt 5, returns an empty string, and a null argument becomes the text
     * "null" through string concatenation.
     */
    public String buildStatusText(String oneText, String remindText, int style) {
        // Style 0 is checked by its literal value; no status constant equals 0, only flag
        // constants do.
        if (style == 0) {
            return oneText + "_default_" + remindText;
        } else if (UserInfo2.statusReview == style) {
            return oneText + "_review_" + remindText;
        } else if (UserInfo2.statusPassed == style) {
            return oneText + "_passed_" + remindText;
        } else if (UserInfo2.statusReject == style) {
            return oneText + "_reject_" + remindText;
        } else if (UserInfo2.statusExpiredSoon == style) {
            return oneText + "_expired_soon_" + remindText;
        } else if (UserInfo2.statusExpired == style) {
            return oneText + "_expired_" + remindText;
        } else
            return "";
    }

    public String getAboutYouStatusText() {
        return aboutYouStatusText;
    }

    public void setAboutYouStatusText(String aboutYouStatusText) {
        this.aboutYouStatusText = aboutYouStatusText;
    }

    /**
     * 是否需要提醒用户完善审核信息（About You、证件信息、住址信息）
     * 各项为可显示项时：About You 状态为 0，或证件信息、住址信息状态为 0、驳回、即将到期、过期时需要提醒。
     *
     * @return 是否需要提醒
     */
    public boolean needsVerification() {
        //默认不需要提醒
        boolean needsVerify = false;

        //各个需要验证的点是否需要验证
        boolean needsAboutUs = false;
        boolean needsCardInfo = false;
        boolean needsHouseInfo = false;

        // The about-you section counts only when it is shown and its status is exactly 0; the
        // review, passed, reject and expired codes never trigger it.
        if (getShowAy() == 1) {
            if (aboutYouStatus == 0) {
                needsAboutUs = true;
            }
        } else {
            needsAboutUs = false;
        }

        if (getShowPoi() == 1) {
            // Status 0, reject (3), expired soon (11) and expired (12) need action, while review
            // (1) and passed (2) do not. For example, poiCardStatus 11 with showPoi 1 makes the
            // method return true.
            if (poiCardStatus == 0 || statusReject == poiCardStatus || statusExpiredSoon == poiCardStatus || statusExpired == poiCardStatus) {
                needsCardInfo = true;
            }
        } else {
            needsCardInfo = false;
        }

        // This check reads the showPro field directly, while the two above use getters; both give
        // the same stored value.
        if (showPro == 1) {
            if (porCardStatus == 0 || statusReject == porCardStatus || statusExpiredSoon == porCardStatus || statusExpired == porCardStatus) {
                needsHouseInfo = true;
            }
        } else {
            needsHouseInfo = false;
        }
        // Any one section is enough, so with all three show flags off the result is false whatever
        // the statuses are.
        needsVerify = needsAboutUs || needsCardInfo || needsHouseInfo;
        return needsVerify;
    }

    private String versionRed;

    /**
     * Returns this so the call can be chained, unlike the void setters.
     */
    public UserInfo2 setVersionRed(String versionRed) {
        this.versionRed = versionRed;
        return this;
    }

    public String getVersionRed() {
        return versionRed;
    }

    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    public String getAccountNum() {
        return accountNum;
    }

    public void setEmailActive(int emailActive) {
        this.emailActive = emailActive;
    }

    public int getEmailActive() {
        return emailActive;
    }

    public void setMobileBind(int mobileBind) {
        this.mobileBind = mobileBind;
    }

    public int getMobileBind() {
        return mobileBind;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public void setNationalityId(long nationalityId) {
        this.nationalityId = nationalityId;
    }

    public long getNationalityId() {
        return nationalityId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setPoiCardStatus(int poiCardStatus) {
        this.poiCardStatus = poiCardStatus;
    }

    public int getPoiCardStatus() {
        return poiCardStatus;
    }

    public void setPoiCardStatusText(String poiCardStatusText) {
        this.poiCardStatusText = poiCardStatusText;
    }

    public String getPoiCardStatusText() {
        return poiCardStatusText;
    }

    public void setPorCardStatus(int porCardStatus) {
        this.porCardStatus = porCardStatus;
    }

    public int getPorCardStatus() {
        return porCardStatus;
    }

    public void setPorCardStatusText(String porCardStatusText) {
        this.porCardStatusText = porCardStatusText;
    }

    public String getPorCardStatusText() {
        return porCardStatusText;
    }

    public void setProfileStatus(int profileStatus) {
        this.profileStatus = profileStatus;
    }

    public int getProfileStatus() {
        return profileStatus;
    }

    public void setProfileStatusText(String profileStatusText) {
        this.profileStatusText = profileStatusText;
    }

    public String getProfileStatusText() {
        return profileStatusText;
    }

    public void setPwdSetting(int pwdSetting) {
        this.pwdSetting = pwdSetting;
    }

    public int getPwdSetting() {
        return pwdSetting;
    }

    public void setShowAy(int showAy) {
        this.showAy = showAy;
    }

    public int getShowAy() {
        return showAy;
    }

    public void setShowPoi(int showPoi) {
        this.showPoi = showPoi;
    }

    public int getShowPoi() {
        return showPoi;
    }

    public void setShowPro(int showPro) {
        this.showPro = showPro;
    }

    public int getShowPro() {
        return showPro;
    }

    public void setTelCode(String telCode) {
        this.telCode = telCode;
    }

    public String getTelCode() {
        return telCode;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setAboutYouStatus(int aboutYouStatus) {
        this.aboutYouStatus = aboutYouStatus;
    }

    public int getAboutYouStatus() {
        return aboutYouStatus;
    }

    /**
     * defaultKeyPrefix is the string "1", a compile-time constant inlined into callers.
     */
    public static final String defaultKeyPrefix = "1";

    /**
     * flag
     * 标识开关
     */
    public static final int flagEnabled = 1;//开
    /**
     * These are static final ints, so the compiler copies them into the classes that use them, and
     * changing one requires recompiling those classes.
     */
    public static final int flagDisabled = 0;//关
    public static final int flagNone = 0;

    /**
     * buildStatusText and needsVerification do not handle statusDefaultAlt 5, so it yields an
     * empty text and never triggers verification.
     */
    public static final int statusDefaultAlt = 5;
    //审核中
    public static final int statusReview = 1;
    //通过审核
    public static final int statusPassed = 2;
    //驳回
    public static final int statusReject = 3;
    //状态 即将到期
    public static final int statusExpiredSoon = 11;
    //过期
    public static final int statusExpired = 12;
    //开关
    public static final int flagOnTwo = 1;
    /**
     * The on/off pairs here all repeat 1 and 0, so they compare equal to each other and to
     * flagEnabled and flagDisabled.
     */
    public static final int flagOffTwo = 0;
    public static final int flagOnThree = 1;
    public static final int flagOffThree = 0;
    public static final int flagOnFour = 1;
    public static final int flagOffFour = 0;
    public static final int flagOnFive = 1;
    public static final int flagOffFive = 0;
}
