/*
 * Runs the account requests (login, re-login, account status check, password reset code, password
 * update and user detail) and publishes each async HTTP result to its own LiveData. Each request
 * builds a parameter map, enqueues it through HttpRequests, and the callback calls postValue,
 * which may be invoked off the main thread. The LiveData holders are created lazily by their
 * getters. Observers get the same instance as long as they use the getter.
 */
package com.brilaria.fastxtrend.module.me.vm;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.appsflyer.AppsFlyerLib;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.config.StartupConfigManager;
import com.brilaria.fastxtrend.entity.startup.StartupConfigObj;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.push.AppFirebaseMessagingService;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.CryptoUtils;
import com.brilaria.fastxtrend.tools.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class AccountViewModel extends ViewModel {

    MutableLiveData<HttpResult<UserInfo>> loginResult;
    MutableLiveData<HttpResult<UserInfo>> passwordUpdateResult;
    MutableLiveData<HttpResult<UserInfo>> sendCodeResult;
    MutableLiveData<HttpResult<Integer>> accountStatus;
    private MutableLiveData<HttpResult<UserInfo>> reLoginResult;
    private MutableLiveData<HttpResult<UserInfo>> userDetail;


    /**
     * The password is encrypted before it goes into the map. Any exception while building or
     * enqueueing is printed and swallowed, so nothing is posted in that case.
     */
    public void reLogin(String uname, String password){
        try{
            Map<String, String> map = new HashMap<>();
            map.put("username", uname);
            map.put("password", CryptoUtils.encrypt(password));
            HttpRequests.enqueue("/user/info/reLogin", map, new HttpCallback<UserInfo>() {
                @Override
                public void handleResponse(HttpResult<UserInfo> result) {
                    // Uses the field directly, so getReLoginResult must have been called before
                    // this response arrives.
                    reLoginResult.postValue(result);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Each getter creates its holder on first call and returns that same instance afterwards, so
     * observers and callbacks share one LiveData.
     */
    public MutableLiveData<HttpResult<UserInfo>> getUserDetail() {
        if(userDetail==null){
            userDetail = new MutableLiveData<>();
        }
        return userDetail;
    }

    public MutableLiveData<HttpResult<Integer>> getAccountStatus() {
        if(accountStatus==null){
            accountStatus = new MutableLiveData<>();
        }
        return accountStatus;
    }

    public MutableLiveData<HttpResult<UserInfo>> getReLoginResult() {
        if(reLoginResult==null){
            reLoginResult = new MutableLiveData<>();
        }
        return reLoginResult;
    }

    public MutableLiveData<HttpResult<UserInfo>> getSendCodeResult() {
        if(sendCodeResult==null){
            sendCodeResult = new MutableLiveData<>();
        }
        return sendCodeResult;
    }


    public MutableLiveData<HttpResult<UserInfo>> getPasswordUpdateResult() {
        if(passwordUpdateResult==null){
            passwordUpdateResult = new MutableLiveData<>();
        }
        return passwordUpdateResult;
    }

    public MutableLiveData<HttpResult<UserInfo>> getLoginResult() {
        if(loginResult ==null){
            loginResult = new MutableLiveData<>();
        }
        return loginResult;
    }


    /**
     * A null code leaves telCode out of the request. The password is encrypted, and the push token
     * and device information are attached so the server receives them with the login.
     */
    public void login(String code, String mobileNum, String password){
        try {
            Map<String, String> map = new HashMap<>();
            if(code!=null){
                map.put("telCode", code);
            }
            map.put("username", mobileNum);
            map.put("password", CryptoUtils.encrypt(password));
            map.put("firebaseToken", AppFirebaseMessagingService.getToken());
            map.put("deviceInformation", StringUtils2.getDeviceInformation(MyApplication.getAppContext()));
            HttpRequests.enqueue("/user/info/login", map, new HttpCallback<UserInfo>() {
                @Override
                public void handleResponse(HttpResult<UserInfo> result) {
                    // Posts through the getter, so it works even if no observer has requested the
                    // LiveData yet.
                    getLoginResult().postValue(result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Either argument may be null; an absent value is left out of the map rather than sent empty.
     * The server's integer status goes to accountStatus.
     */
    public void checkAccountStatus(String code, String mobileNum){
        try {
            Map<String, String> map = new HashMap<>();
            if(code!=null){
                map.put("telCode", code);
            }
            if(mobileNum!=null) {
                map.put("username", mobileNum);
            }
            HttpRequests.enqueue("/user/info/check/account/number/status", map, new HttpCallback<Integer>() {
                @Override
                public void handleResponse(HttpResult<Integer> result) {
                    getAccountStatus().postValue(result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendUpdatePasswordCode(String code, String mobileNum, String validate, String captchaId){
        try {
            Map<String, String> map = new HashMap<>();
            if(code!=null){
                map.put("telCode", code);
                // The same code value is sent under both the telCode and code keys.
                map.put("code", code);
            }
            if(mobileNum!=null) {
                map.put("username", mobileNum);
            }
            // The captcha values are put even when null, since HashMap accepts null values.
            map.put("signToken", validate);
            map.put("captchaId", captchaId);
            StartupConfigObj startupConfigObj = StartupConfigManager.getInstance().getStartupConfigObj();
            // Defaults to 0 and takes the config's model type only when a startup config exists
            // with a non-empty captcha id. For example, if no config is loaded yet, "0" is sent.
            int wyDunModelType = 0;
            if(startupConfigObj!=null && !TextUtils.isEmpty(startupConfigObj.getCaptchaId())) {
                wyDunModelType = startupConfigObj.getWyDunModelType();
            }
            map.put("wyDunModelType", ""+wyDunModelType);

            HttpRequests.enqueue("/user/info/send/updatePwd/code", map, new HttpCallback<UserInfo>() {
                @Override
                public void handleResponse(HttpResult<UserInfo> result) {
                    getSendCodeResult().postValue(result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Here abbreviation is sent as telCode and code as code, unlike sendUpdatePasswordCode, which
     * sends a single value under both keys.
     */
    public void updatePassword(Context context, String abbreviation, String code, String mobileNum, String password){
        try {
            Map<String, String> map = new HashMap<>();
            if(abbreviation!=null){
                map.put("telCode", abbreviation);
            }
            if(code!=null){
                map.put("code", code);
            }
            if(mobileNum!=null) {
                map.put("username", mobileNum);
            }
            if(password!=null){
                map.put("password", CryptoUtils.encrypt(password));
            }
            // The advertising id is added only when non-empty, while appsflyerId is always put,
            // even if the library returns null.
            String idfa = StringUtils2.getAdvertisingId(context);
            if(!StringUtils2.isEmpty(idfa)){
                map.put("idfa", idfa);
            }
            String appsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(MyApplication.getAppContext());
            map.put("appsflyerId", appsflyerId);
            map.put("deviceInformation", StringUtils2.getDeviceInformation(context));

            HttpRequests.enqueue("/user/info/update/password", map, new HttpCallback<UserInfo>() {
                @Override
                public void handleResponse(HttpResult<UserInfo> result) {
                    getPasswordUpdateResult().postValue(result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A GET with no parameters; the result reaches userDetail through its getter.
     */
    public void loadUserDetail() {
        HttpRequests.getAsync("/user/info/detail", new HttpCallback<UserInfo>() {
            @Override
            public void handleResponse(HttpResult<UserInfo> result) {
                getUserDetail().postValue(result);
            }
        });
    }

}
