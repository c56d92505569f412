package com.brilaria.fastxtrend.module.closeaccount.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;

import java.util.HashMap;
import java.util.Map;

import account.ManageAccountModel;

/**
 * Closing the account: the check tells whether a close was already asked for (dateRange and the
 * day it takes effect), the apply asks for it and answers with that day.
 */
public class CloseAccountViewModel extends ViewModel {

    static final String URL_CHECK = "/user/info/close/account/check";
    static final String URL_APPLY = "/user/info/close/account/apply";

    private MutableLiveData<HttpResult<ManageAccountModel>> closeAccountLive;
    private MutableLiveData<HttpResult<ManageAccountModel>> applyCloseLive;

    public MutableLiveData<HttpResult<ManageAccountModel>> getCloseAccountLive() {
        if (closeAccountLive == null) {
            closeAccountLive = new MutableLiveData<>();
        }
        return closeAccountLive;
    }

    public MutableLiveData<HttpResult<ManageAccountModel>> getApplyCloseLive() {
        if (applyCloseLive == null) {
            applyCloseLive = new MutableLiveData<>();
        }
        return applyCloseLive;
    }

    public void checkCloseAccount() {
        Map<String, String> params = new HashMap<>();
        HttpRequests.enqueue(URL_CHECK, params, new HttpCallback<ManageAccountModel>() {
            @Override
            public void handleResponse(HttpResult<ManageAccountModel> response) {
                getCloseAccountLive().postValue(response);
            }
        });
    }

    public void applyCloseAccount() {
        Map<String, String> params = new HashMap<>();
        HttpRequests.enqueue(URL_APPLY, params, new HttpCallback<ManageAccountModel>() {
            @Override
            public void handleResponse(HttpResult<ManageAccountModel> response) {
                getApplyCloseLive().postValue(response);
            }
        });
    }
}
