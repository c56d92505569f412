/*
 * Sends third-party sign-in requests and hands each server response to a matching LiveData. Each
 * public method enqueues the caller's parameter map unchanged and posts the response into a holder
 * created lazily by the matching getter. The three Apple methods call one endpoint and differ only
 * in the type the response is parsed as and the LiveData it lands in, so a screen must observe the
 * holder that belongs to the method it called.
 */
package com.brilaria.fastxtrend.module.me.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilaria.fastxtrend.module.me.entity.ThirdPartyLoginResult;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;

import java.util.HashMap;

public class LoginViewModel extends ViewModel {
    /**
     * Package-private and null until the matching getter first runs, so code in the package that
     * reads a field directly before then sees null.
     */
    MutableLiveData<HttpResult<UserInfo>> googleLoginLiveData;
    MutableLiveData<HttpResult<UserInfo>>  appleLoginLiveData;
    MutableLiveData<HttpResult<UserInfo>>  appleBindLiveData;
    MutableLiveData<HttpResult<ThirdPartyLoginResult>>  appleLoginResultLiveData;

    public MutableLiveData<HttpResult<UserInfo>> getAppleLoginLiveData() {
        if (appleLoginLiveData == null) {
            appleLoginLiveData = new MutableLiveData<>();
        }
        return appleLoginLiveData;
    }

    public MutableLiveData<HttpResult<ThirdPartyLoginResult>> getAppleLoginResultLiveData() {
        if (appleLoginResultLiveData == null) {
            appleLoginResultLiveData = new MutableLiveData<>();
        }
        return appleLoginResultLiveData;
    }

    public MutableLiveData<HttpResult<UserInfo>> getAppleBindLiveData() {
        if (appleBindLiveData == null) {
            appleBindLiveData = new MutableLiveData<>();
        }
        return appleBindLiveData;
    }

    public MutableLiveData<HttpResult<UserInfo>> getGoogleLoginLiveData() {
        if (googleLoginLiveData == null) {
            googleLoginLiveData = new MutableLiveData<>();
        }
        return googleLoginLiveData;
    }

    /**
     * The caller supplies every parameter; nothing is added here.
     */
    public void loginWithApple(HashMap<String, String> params) {
        String url = "/user/info/login/apple";
        HttpRequests.enqueue(url, params, new HttpCallback<UserInfo>() {
            @Override
            public void handleResponse(HttpResult<UserInfo> response) {
                getAppleLoginLiveData().postValue(response);
            }
        });
    }
    /**
     * Same endpoint as loginWithApple, but the reply is parsed as ThirdPartyLoginResult and posted
     * to its own LiveData.
     */
    public void loginWithAppleResult(HashMap<String, String> params) {
        String url = "/user/info/login/apple";
        HttpRequests.enqueue(url, params, new HttpCallback<ThirdPartyLoginResult>() {
            @Override
            public void handleResponse(HttpResult<ThirdPartyLoginResult> response) {
                getAppleLoginResultLiveData().postValue(response);
            }
        });
    }

    /**
     * Also calls the Apple login endpoint; its UserInfo reply goes to appleBindLiveData, kept
     * apart from appleLoginLiveData.
     */
    public void bindApple(HashMap<String, String> params) {
        String url = "/user/info/login/apple";
        HttpRequests.enqueue(url, params, new HttpCallback<UserInfo>() {
            @Override
            public void handleResponse(HttpResult<UserInfo> response) {
                getAppleBindLiveData().postValue(response);
            }
        });
    }

    public void loginWithGoogle(HashMap<String, String> params) {
        String url = "/user/info/login/google";
        HttpRequests.enqueue(url, params, new HttpCallback<UserInfo>() {
            @Override
            public void handleResponse(HttpResult<UserInfo> response) {
                getGoogleLoginLiveData().postValue(response);
            }
        });
    }
}
