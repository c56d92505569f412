/*
 * Holds a user's account and verification profile. Fields marked @DatabaseField are stored by
 * ORMLite, with localId as the generated key, and Gson fills the object from JSON, mapping the key
 * "username" onto userName. isShowNoviceEffort, noviceEffortStatus, coupon, couponValidDate, isReg
 * and newEquipment have no @DatabaseField, so a copy reloaded from the table holds their defaults.
 * The static constants are string keys and numeric status codes for the int status fields. Most
 * accessors are plain, but getTzlUserId fills in "0", and getUserId and setUserId both work
 * through uuid.
 */
package com.brilaria.fastxtrend.module.me.entity;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/***
 * 用户信息
 *
 */
public class UserInfo implements Serializable {


    // key value
    public static final String UUID = "uuid";
    /**
     * String key names. UUID and UID hold the same value "uuid", so either key points to the same
     * entry.
     */
    public static final String UNAME = "username";
    public static final String UMOBLE_NUMBER = "mobileNum";
    public static final String UNICKNAME = "nickName";
    public static final String ULEVELNUM = "levelNum";
    public static final String UISCREATEGESTUREPWD = "uIsCreateGesturePwd";
    public static final String UIS_VIP = "isVip";
    public static final String VIP_TYPE = "vipType";
    public static final String TELCODE = "telCode";
    public static final String UCODE = "code";
    public static final String UID = "uuid";
    public static final String UPASSWORD = "password";
    public static final String UMOBLE = "mobile";


    /**
     * These are strings, not ints, so compare them with equals rather than ==.
     */
    public static final String AB_TESTTYPE_IS_SHOW = "1";
    public static final String AB_TESTTYPE_IS_HIDE = "0";

    //存在facebook账号
    public static final int HAS_FACEBOOK = 1;

    // 账户验证是否是新设备
    public static final int ACCOUNT_LOGIN_NEW_DEVICE = 1;

    //点击注册提交后状态
    public static final int STATUS_IS_REGISTER = 1;

    // 是否是vip用户, 0:非会员 1:会员
    public static final int IS_VIP = 1;
    public static final int NOT_VIP = 0;

    // IB开户状态
    public static final int IB_STATUS_NO = 0;
    /**
     * Four consecutive codes, 0 to 3.
     */
    public static final int IB_STATUS_YES = 1;
    public static final int IB_STATUS_PRE_AUDIT = 2;
    public static final int IB_STATUS_IB_BLACK = 3;

    /**
     * The codes are not contiguous: 3, 8, 9 and 11 have no constant. A range test such as status <
     * 7 would also match those unnamed codes, so compare against the named values.
     */
    public static final int POI_STATUS_UNFILLED = 1;
    public static final int POI_STATUS_PENDING = 2;
    public static final int POI_STATUS_PARTIALLY_REJECTED = 4;
    public static final int POI_STATUS_EXPIRED_SOON = 5;
    public static final int POI_STATUS_EXPIRED = 6;
    public static final int POI_STATUS_FULLY_VERIFIED = 7;
    public static final int POI_STATUS_EXTRA = 10;
    public static final int POI_STATUS_AGAIN = 12;

    /**
     * These run from 1 to 4 and are separate from IS_VIP and NOT_VIP. Here 1 means
     * VIP_STATUS_NOT_OPEN, while for IS_VIP it means a member, so don't mix the two sets.
     */
    public static final int VIP_STATUS_NOT_OPEN = 1;
    public static final int VIP_STATUS_OPENED = 2;
    public static final int VIP_STATUS_WILL_EXPIRE = 3;
    public static final int VIP_STATUS_EXPIRED = 4;

    /**
     * These use the same numbers as the POI codes for the same states, except that there is no
     * counterpart to POI_STATUS_EXTRA (10).
     */
    public static final int POR_STATUS_NOT_FILL = 1;
    public static final int POR_STATUS_PENDING = 2;
    public static final int POR_STATUS_PARTIALLY_REJECTED = 4;
    public static final int POR_STATUS_EXPIRED_SOON = 5;
    public static final int POR_STATUS_EXPIRED = 6;
    public static final int POR_STATUS_FULLY_VERIFIED = 7;
    public static final int POR_STATUS_AGAIN = 12;

    //开户状态
    public static final int PROFILE_UNDO = 1; //未完善
    public static final int PROFILE_AUTH = 2;//审核中
    public static final int PROFILE_PART = 3; //部分审核不通过
    public static final int PROFILE_FAIL = 4;//全部审核不通过
    public static final int PROFILE_EXPIRE_PENDING = 5;//即将过期
    public static final int PROFILE_EXPIRE = 6; //已过期
    public static final int PROFILE_PASS = 7; //已审核
    public static final int PROFILE_TEST = 8; //已完成测评
    public static final int PROFILE_ABOUT_VERIFIED = 9; //关于你已验证


    public final static int ABOUT_YOU_UNAUTHORIZED = 1;//关于你未认证

    public final static int ABOUT_YOU_CERTIFIED = 2;//关于你已认证

    /**
     * 资质资料状态：
     */
    public static final int DOC_STATUS_UNVERIFIED = 1; //未认证
    /**
     * Only 1, 2, 7 and 11 are defined. The success value 7 is the same number as PROFILE_PASS and
     * the fully verified POI and POR codes.
     */
    public static final int DOC_STATUS_CHECK_PENDING = 2; //待审核
    public static final int DOC_STATUS_REVIEW_SUCCESS = 7; //审核成功
    public static final int DOC_STATUS_REVIEW_FAIL = 11; //审核失败

    public static final String OPTION_SORT_FIRST = "1";
    public static final String OPTION_SORT_SECOND = "2";
    /**
     * 用户guid
     */
    @DatabaseField
    private String userId;

    @DatabaseField
    private String countryId;

    @DatabaseField
    private int ibStatus;

    @DatabaseField
    private int porStatus;
    @DatabaseField
    private String porStatusDesc;

    @DatabaseField
    private String symbol;

    /**
     * 用户主键id
     */
    @DatabaseField(generatedId = true)
    private int localId;
    /**
     * App token
     */
    @DatabaseField
    private String appToken;
    @DatabaseField
    private String uuid;
    @DatabaseField
    private int isVip;

    /**
     * Gson reads and writes this field under the JSON key "username", which is also the value of
     * UNAME. The column name still comes from ORMLite's default, not from this annotation.
     */
    @SerializedName("username")
    @DatabaseField
    private String userName;

    /**
     * Starts at 1 on a new instance, so an object built without this value reports 1 rather than
     * 0.
     */
    @DatabaseField
    private int groupId = 1;
    /**
     * 用户登录账号
     */
    @DatabaseField
    private String accountNum;
    @DatabaseField
    private String password;

    @DatabaseField
    private String avatar;

    @DatabaseField
    private String nickName;
    /**
     * 手机号
     */
    @DatabaseField
    private String mobileNum;
    @DatabaseField
    private String telCode;

    @DatabaseField
    private int hasFb;

    @DatabaseField
    private String email;

    @DatabaseField
    private int gesture;

    @DatabaseField
    private String tzlUserId;

    @DatabaseField
    private String balance;
    @DatabaseField
    private int levelNum;
    @DatabaseField
    private String allTestType;
    @DatabaseField
    private String token;

    /**
     * Not stored by ORMLite, so a copy loaded from the table reads 0 here until it is set again.
     */
    private int isShowNoviceEffort;  // 1显示, 0 不显示
    private int noviceEffortStatus;
    @DatabaseField
    private int emailActive;
    @DatabaseField
    private String mobileEncode;
    @DatabaseField
    private String currency;
    @DatabaseField
    private String tradeToken;

    /**
     * coupon and couponValidDate are not database fields, so they live only in the object and its
     * serialized forms.
     */
    private String coupon;//我的总金额体验金
    private String couponValidDate;//我的交易体验金有效期

    @DatabaseField
    private String vipType;

    @DatabaseField
    private int viplevel;

    /**
     * Not stored by ORMLite, like newEquipment below, so both read 0 after a reload from the
     * table.
     */
    private int isReg;//外面判断是否已经注册

    private int newEquipment;

    @DatabaseField
    private int emailUpdateStatus;

    @DatabaseField
    private int mobileUpdateStatus;

    @DatabaseField
    private int vipStatus;

    @DatabaseField
    private String token_IM;
    @DatabaseField
    private String adMarket;

    @DatabaseField
    private int fundsSourceStatus;

    @DatabaseField
    private int profileStatus;
    @DatabaseField
    private String profileStatusDesc;

    @DatabaseField
    private String profilePercent;
    @DatabaseField
    private int profileStep;
    @DatabaseField
    private int profileCurrentStep;
    /**
     * Defaults to 4 steps on a new instance until a stored or set value replaces it.
     */
    @DatabaseField
    private int profileTotalStep = 4;

    @DatabaseField
    private int fundsSourceShowStatus;// 资金来源（0：不显示，1：显示)
    //资金来源拼接内容
    @DatabaseField
    private String fundsSourceContent;

    @DatabaseField
    private int faceType; //人脸识别类型

    @DatabaseField
    private int poiStatus;
    @DatabaseField
    private String poiStatusDesc;

    /**
     * 关于你状态，1未认证, 2已认证
     */
    @DatabaseField
    private int aboutYouStatus;
    @DatabaseField
    private String aboutYouStatusDesc;

    /**
     * 资质资料状态，1未认证、2待审核、7审核成功、11审核失败
     */
    @DatabaseField
    private int docStatus;
    @DatabaseField
    private String docStatusDesc;
    @DatabaseField
    private String failureReason;

    @DatabaseField
    private String sessionId;

    /**
     * 获取tzlUserId，为空时默认为"0"
     */
    public String getTzlUserId() {
        // A null value is replaced by "0" and written back into the field. After the first read
        // the object itself holds "0", and any later save or serialization carries "0" instead of
        // null.
        if (this.tzlUserId == null)
            this.tzlUserId = "0";
        return tzlUserId;
    }

    /**
     * Replaces each "avatar/3/" in the path with "avatar/1/". For example, ".../avatar/3/a.jpg"
     * becomes ".../avatar/1/a.jpg". A path without that segment comes back unchanged, and null
     * returns null.
     */
    public static String getLargeAvatar(String smallpic) {
        return smallpic == null ? null : smallpic.replace("avatar/3/", "avatar/1/");
    }

    public int getAboutYouStatus() {
        return aboutYouStatus;
    }

    public String getAboutYouStatusDesc() {
        return aboutYouStatusDesc;
    }

    public String getAccountNum() {
        return accountNum;
    }

    public String getAdMarket() {
        return adMarket;
    }

    public String getAllTestType() {
        return allTestType;
    }

    public String getAppToken() {
        return appToken;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBalance() {
        return balance;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getCouponValidDate() {
        return couponValidDate;
    }

    public String getCurrency() {
        return currency;
    }

    public int getDocStatus() {
        return docStatus;
    }

    public String getDocStatusDesc() {
        return docStatusDesc;
    }

    public String getEmail() {
        return email;
    }

    public int getEmailActive() {
        return emailActive;
    }

    public int getEmailUpdateStatus() {
        return emailUpdateStatus;
    }

    public int getFaceType() {
        return faceType;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public String getFundsSourceContent() {
        return fundsSourceContent;
    }

    public int getFundsSourceShowStatus() {
        return fundsSourceShowStatus;
    }

    public int getFundsSourceStatus() {
        return fundsSourceStatus;
    }

    public int getGesture() {
        return gesture;
    }

    /**
     * Returns 1 unless a stored or set value has replaced the default.
     */
    public int getGroupId() {
        return groupId;
    }

    public int getHasFb() {
        return hasFb;
    }

    public int getIbStatus() {
        return ibStatus;
    }

    public int getIsReg() {
        return isReg;
    }

    /**
     * Per the field comment, 1 shows and 0 hides. A copy reloaded from the table always gives 0.
     */
    public int getIsShowNoviceEffort() {
        return isShowNoviceEffort;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getLevelNum() {
        return levelNum;
    }

    /**
     * 0 on a new instance until ORMLite's create assigns the generated key.
     */
    public int getLocalId() {
        return localId;
    }

    public String getMobileEncode() {
        return mobileEncode;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public int getMobileUpdateStatus() {
        return mobileUpdateStatus;
    }

    public int getNewEquipment() {
        return newEquipment;
    }

    public String getNickName() {
        return nickName;
    }

    public int getNoviceEffortStatus() {
        return noviceEffortStatus;
    }

    public String getPassword() {
        return password;
    }

    public int getPoiStatus() {
        return poiStatus;
    }

    public String getPoiStatusDesc() {
        return poiStatusDesc;
    }

    public int getPorStatus() {
        return porStatus;
    }

    public String getPorStatusDesc() {
        return porStatusDesc;
    }

    public int getProfileCurrentStep() {
        return profileCurrentStep;
    }

    public String getProfilePercent() {
        return profilePercent;
    }

    public int getProfileStatus() {
        return profileStatus;
    }

    public String getProfileStatusDesc() {
        return profileStatusDesc;
    }

    public int getProfileStep() {
        return profileStep;
    }

    /**
     * Returns 4 unless a stored or set value has replaced the default.
     */
    public int getProfileTotalStep() {
        return profileTotalStep;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTelCode() {
        return telCode;
    }

    public String getToken() {
        return token;
    }

    public String getToken_IM() {
        return token_IM;
    }

    public String getTradeToken() {
        return tradeToken;
    }

    /**
     * Reads uuid, not the userId field, so callers always get the current uuid.
     */
    public String getUserId() {
        return getUuid();
    }

    public String getUserName() {
        return userName;
    }

    public String getUuid() {
        return uuid;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public String getVipType() {
        return vipType;
    }

    public int getViplevel() {
        return viplevel;
    }

    public void setAboutYouStatus(int aboutYouStatus) {
        this.aboutYouStatus = aboutYouStatus;
    }

    public void setAboutYouStatusDesc(String aboutYouStatusDesc) {
        this.aboutYouStatusDesc = aboutYouStatusDesc;
    }

    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    public void setAdMarket(String adMarket) {
        this.adMarket = adMarket;
    }

    public void setAllTestType(String allTestType) {
        this.allTestType = allTestType;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setCouponValidDate(String couponValidDate) {
        this.couponValidDate = couponValidDate;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDocStatus(int docStatus) {
        this.docStatus = docStatus;
    }

    public void setDocStatusDesc(String docStatusDesc) {
        this.docStatusDesc = docStatusDesc;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailActive(int emailActive) {
        this.emailActive = emailActive;
    }

    public void setEmailUpdateStatus(int emailUpdateStatus) {
        this.emailUpdateStatus = emailUpdateStatus;
    }

    public void setFaceType(int faceType) {
        this.faceType = faceType;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    public void setFundsSourceContent(String fundsSourceContent) {
        this.fundsSourceContent = fundsSourceContent;
    }

    public void setFundsSourceShowStatus(int fundsSourceShowStatus) {
        this.fundsSourceShowStatus = fundsSourceShowStatus;
    }

    public void setFundsSourceStatus(int fundsSourceStatus) {
        this.fundsSourceStatus = fundsSourceStatus;
    }

    public void setGesture(int gesture) {
        this.gesture = gesture;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setHasFb(int hasFb) {
        this.hasFb = hasFb;
    }

    public void setIbStatus(int ibStatus) {
        this.ibStatus = ibStatus;
    }

    public void setIsReg(int isReg) {
        this.isReg = isReg;
    }

    public void setIsShowNoviceEffort(int isShowNoviceEffort) {
        this.isShowNoviceEffort = isShowNoviceEffort;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setLevelNum(int levelNum) {
        this.levelNum = levelNum;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public void setMobileEncode(String mobileEncode) {
        this.mobileEncode = mobileEncode;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public void setMobileUpdateStatus(int mobileUpdateStatus) {
        this.mobileUpdateStatus = mobileUpdateStatus;
    }

    public void setNewEquipment(int newEquipment) {
        this.newEquipment = newEquipment;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNoviceEffortStatus(int noviceEffortStatus) {
        this.noviceEffortStatus = noviceEffortStatus;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPoiStatus(int poiStatus) {
        this.poiStatus = poiStatus;
    }

    public void setPoiStatusDesc(String poiStatusDesc) {
        this.poiStatusDesc = poiStatusDesc;
    }

    public void setPorStatus(int porStatus) {
        this.porStatus = porStatus;
    }

    public void setPorStatusDesc(String porStatusDesc) {
        this.porStatusDesc = porStatusDesc;
    }

    public void setProfileCurrentStep(int profileCurrentStep) {
        this.profileCurrentStep = profileCurrentStep;
    }

    public void setProfilePercent(String profilePercent) {
        this.profilePercent = profilePercent;
    }

    public void setProfileStatus(int profileStatus) {
        this.profileStatus = profileStatus;
    }

    public void setProfileStatusDesc(String profileStatusDesc) {
        this.profileStatusDesc = profileStatusDesc;
    }

    public void setProfileStep(int profileStep) {
        this.profileStep = profileStep;
    }

    public void setProfileTotalStep(int profileTotalStep) {
        this.profileTotalStep = profileTotalStep;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTelCode(String telCode) {
        this.telCode = telCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setToken_IM(String token_IM) {
        this.token_IM = token_IM;
    }

    public void setTradeToken(String tradeToken) {
        this.tradeToken = tradeToken;
    }

    /**
     * Passing null is allowed; the next getTzlUserId call turns it into "0".
     */
    public void setTzlUserId(String tzlUserId) {
        this.tzlUserId = tzlUserId;
    }

    /**
     * The argument is not used; userId is copied from uuid instead. Call setUuid first so the
     * intended value lands in userId.
     */
    public void setUserId(String userId) {
        this.userId = getUuid();
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Also changes what getUserId returns, and what a later setUserId copies into userId.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }
}
