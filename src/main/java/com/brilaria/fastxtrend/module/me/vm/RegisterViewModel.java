/*
 * Runs the sign-up flow against the server: sending SMS codes, checking them, registering, setting
 * a password, sending a set-password email and checking whether a device may log in. Each request
 * posts its response to a LiveData created lazily by its getter. register does more: on success it
 * saves the returned user, stores any trade token with the current time, reloads app configuration
 * and posts a PlaceholderEvent before publishing the response. sendRegisterSms,
 * sendNewEquipmentSms, checkRegisterSmsCode and registerWithoutInvite fix the invite flag at 0 and
 * delegate to the general methods.
 */
package com.brilaria.fastxtrend.module.me.vm;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.appsflyer.AppsFlyerLib;
import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.config.AppConfig;
import com.brilaria.fastxtrend.config.AppConfigHelper;
import com.brilaria.fastxtrend.config.StartupConfigManager;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.entity.startup.StartupConfigObj;
import com.brilaria.fastxtrend.module.funds.event.PlaceholderEvent;
import com.brilaria.fastxtrend.module.me.entity.MessageResult;
import com.brilaria.fastxtrend.module.me.entity.SymbolTradeInfo;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.push.AppFirebaseMessagingService;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.AnalyticsTracker;
import com.brilaria.fastxtrend.tools.CryptoUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;
import appid.AppIdProvider;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class RegisterViewModel extends ViewModel {
    public static final int MODE_SMS = 0;
    public static final int MODE_PASSWORD = 1;
    public static final int MODE_EMAIL = 2;
    MutableLiveData<HttpResult<UserInfo>> userInfoLiveData;
    MutableLiveData<HttpResult<MessageResult>> verifyCodeLiveData;
    /**
     * Uses the raw HttpResult type because checkRegisterSmsWithInvite posts an HttpResult<Object>.
     */
    MutableLiveData<HttpResult> checkRegisterLiveData;
    MutableLiveData<HttpResult<SymbolTradeInfo>> setPasswordLiveData;
    MutableLiveData<HttpResult<MessageResult>> sendPwdEmailLiveData;
    MutableLiveData<HttpResult<String>> equipmentCheckLiveData;

    public void checkRegisterSmsWithInvite(String telCode, String username, String code, int invite) {
        Map<String, String> params = new HashMap<>();
        params.put("telCode", telCode);
        params.put("username", username);
        params.put("code", code);
        // invite is sent as its decimal text, so 0 becomes "0".
        params.put("invite", String.valueOf(invite));
        HttpRequests.enqueue("/user/info/check/regist/sms", params, new HttpCallback<Object>() {
            @Override
            public void handleResponse(HttpResult<Object> response) {
                getCheckRegisterLiveData().postValue(response);
            }
        });
    }

    /**
     * Set password
     */
    public void setPassword(String telCode, String username, String password) {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("telCode", telCode);
            // The username argument travels under the key "mobileNum" here, while the other
            // requests in this class use "username".
            params.put("mobileNum", username);
            params.put("password", CryptoUtils.encrypt(password));
            String appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(MyApplication.getInstance());
            params.put("appsflyerId", appsFlyerId);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        HttpRequests.enqueue("/user/info/setting/pwd/v2", params, new HttpCallback<SymbolTradeInfo>() {
            @Override
            public void handleResponse(HttpResult<SymbolTradeInfo> response) {
                getSetPasswordLiveData().postValue(response);
            }
        });
    }

    /**
     * Lazy getter: the first call creates the holder and later calls return the same one, so the
     * callback and observers share it.
     */
    public MutableLiveData<HttpResult<SymbolTradeInfo>> getSetPasswordLiveData() {
        if (setPasswordLiveData == null) {
            setPasswordLiveData = new MutableLiveData<>();
        }
        return setPasswordLiveData;
    }

    public MutableLiveData<HttpResult<String>> getEquipmentCheckLiveData() {
        if (equipmentCheckLiveData == null) {
            equipmentCheckLiveData = new MutableLiveData<>();
        }
        return equipmentCheckLiveData;
    }

    /**
     * Send set password email
     */
    public void sendSetPasswordEmail(String username) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        HttpRequests.enqueue("/user/info/send/setPwd/email", params, new HttpCallback<MessageResult>() {
            @Override
            public void handleResponse(HttpResult<MessageResult> response) {
                getSendPwdEmailLiveData().postValue(response);
            }
        });
    }

    /**
     * All SMS variants post to verifyCodeLiveData, so registration codes and new-device codes
     * share one stream; url picks the endpoint.
     */
    public void requestSmsCode(String telCode, String username, int invite, String signToken, String captchaId, String url) {
        Map<String, String> params = new HashMap<>();
        params.put("telCode", telCode);
        params.put("username", username);
        params.put("invite", String.valueOf(invite));
        params.put("signToken", signToken);
        params.put("captchaId", captchaId);
        StartupConfigObj sc=StartupConfigManager.getInstance().getStartupConfigObj();
        // Sends the startup config's model type only when getStartupConfigObj returns a config
        // with a non-empty captchaId; otherwise it sends "0", for example when that call returns
        // null.
        params.put("wyDunModelType",String.valueOf(sc!=null && !TextUtils.isEmpty(sc.getCaptchaId())? sc.getWyDunModelType():0));
        HttpRequests.enqueue(url, params, new HttpCallback<MessageResult>() {
            @Override
            public void handleResponse(HttpResult<MessageResult> response) {
                getVerifyCodeLiveData().postValue(response);
            }
        });
    }

    public MutableLiveData<HttpResult<MessageResult>> getVerifyCodeLiveData() {
        if (verifyCodeLiveData == null) {
            verifyCodeLiveData = new MutableLiveData();
        }
        return verifyCodeLiveData;
    }

    public MutableLiveData<HttpResult<UserInfo>> getUserInfoLiveData() {
        if (userInfoLiveData == null) {
            userInfoLiveData = new MutableLiveData<>();
        }
        return userInfoLiveData;
    }

    public MutableLiveData<HttpResult> getCheckRegisterLiveData() {
        if (checkRegisterLiveData == null) {
            checkRegisterLiveData = new MutableLiveData<>();
        }
        return checkRegisterLiveData;
    }

    public MutableLiveData<HttpResult<MessageResult>> getSendPwdEmailLiveData() {
        if (sendPwdEmailLiveData == null) {
            sendPwdEmailLiveData = new MutableLiveData<>();
        }
        return sendPwdEmailLiveData;
    }

    /**
     * Register without invite
     */
    public void registerWithoutInvite(String phoneCountryCode, String phone, String password, String code) {
        // Passes invite 0 and a null inviteCode, so the request keeps the verification code under
        // "code".
        register(phoneCountryCode, phone, password, code, 0, null);
    }

    /**
     * Register; on success the user and trade token are stored locally
     */
    public void register(String phoneCountryCode, String phone, String password, String code, int invite, String inviteCode) {
        try {
            Map<String, String> params = new HashMap<>();
            // telCode is optional and is left out when null.
            if (phoneCountryCode != null) {
                params.put("telCode", phoneCountryCode);
            }
            params.put("username", phone);
            // If encryption or any other step here throws, the catch below prints the error and
            // nothing is enqueued, so getUserInfoLiveData receives no value.
            params.put("password", CryptoUtils.encrypt(password));
            params.put("code", code);
            String idfa = StringUtils2.getIdfa(MyApplication.getInstance());
            // idfa is sent only when non-empty.
            if (!StringUtils2.isEmpty(idfa))
                params.put("idfa", idfa);
            params.put("currency", AppSettings.getInstance().getCurrency());
            // regVoucher is always "1"; currency comes from AppSettings, as it does in the account
            // request.
            params.put("regVoucher", "1");
            params.put("firebaseToken", AppFirebaseMessagingService.getToken());
            String appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(MyApplication.getInstance());
            params.put("appsflyerId", appsFlyerId);
            params.put("deviceInformation", StringUtils2.getDeviceInformation(MyApplication.getInstance()));
            // version is read from AppConfig for the application instance.
            params.put("version",AppConfig.getInstance(MyApplication.getInstance()).getVersion());
            params.put("invite", String.valueOf(invite));
            if (inviteCode != null) {
                params.put("code", inviteCode);
            }
            HttpRequests.enqueue("/user/info/register/v2", params, new HttpCallback<UserInfo>() {
                @Override
                public void handleResponse(HttpResult<UserInfo> response) {
                    // Local storage runs only for a successful reply that carries data; failures
                    // skip it but are still posted below.
                    if (response.isSuccess() && response.getData() != null) {
                        MyApplication app = MyApplication.getInstance();
                        // Saves through a UserInfoDao built on the application instance rather
                        // than through UserInfoDao.getInstance().
                        UserInfoDao userInfoDao = new UserInfoDao(app);
                        UserInfo u = response.getData();
                        // userId is copied from uuid so code that reads getUserId, such as the
                        // nickname update, sees the server's id.
                        u.setUserId(u.getUuid());
                        AnalyticsTracker.logEvent(app, "register_success");
                        userInfoDao.saveUser(u);
                        String tradeToken = u.getTradeToken();
                        // The token and its save time are stored, keyed by app id, only when the
                        // server returned a token.
                        if (tradeToken != null) {
                            AppConfig.getInstance(app).saveTradeToken(app, AppIdProvider.getAppId(app), tradeToken);
                            AppConfig.getInstance(app).saveTradeTokenTime(app, AppIdProvider.getAppId(app), System.currentTimeMillis());
                        }
                        // Runs after the user and the token are written, and the event is posted
                        // last.
                        AppConfigHelper.reload(app);
                        EventBus.getDefault().post(new PlaceholderEvent());
                    }
                    // Posted for every response; on success it is posted only after the local
                    // saves and the event.
                    getUserInfoLiveData().postValue(response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkEquipmentLogin(String telCode, String userPhone) {
        Map<String, String> params = new HashMap<>();
        if (telCode != null) {
            params.put("telCode", telCode);
        }
        params.put("username", userPhone);
        // The current Firebase token and the device information go with the username; telCode is
        // omitted when null.
        params.put("firebaseToken", AppFirebaseMessagingService.getToken());
        params.put("deviceInformation", StringUtils2.getDeviceInformation(MyApplication.getInstance()));
        HttpRequests.enqueue("/user/info/check/equipment/login", params, new HttpCallback<String>() {
            @Override
            public void handleResponse(HttpResult<String> response) {
                getEquipmentCheckLiveData().postValue(response);
            }
        });
    }

    public void checkRegisterSmsCode(String telCode, String phone, String code) {
        // Checks a registration SMS code with invite fixed at 0.
        checkRegisterSmsWithInvite(telCode, phone, code, 0);
    }

    public void sendNewEquipmentSms(String telCode, String phone, String captchaValidate, String captchaId) {
        String url = "/user/info/send/new/equipmen/sms";
        // captchaValidate is sent as signToken, and the invite flag is fixed at 0.
        requestSmsCode(telCode, phone, 0, captchaValidate, captchaId, url);
    }

    /**
     * Request: Send registration SMS
     */
    public void sendRegisterSms(String telCode, String phone, String captchaValidate, String captchaId) {
        String url = "/user/info/send/regist/sms";
        // Same request shape as sendNewEquipmentSms, sent to the registration SMS endpoint.
        requestSmsCode(telCode, phone, 0, captchaValidate, captchaId, url);
    }
}
