/*
 * Fetches the recharge gift tip with an empty parameter map and posts the HttpResult into one
 * lazily created LiveData.
 */
package com.brilaria.fastxtrend.module.funds.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilaria.fastxtrend.module.funds.entity.RechargeGiveInfo;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;

import java.util.HashMap;

public class RechargeGiveTipViewModel extends ViewModel {


    private MutableLiveData<HttpResult<RechargeGiveInfo>> giveTipLiveData;


    public MutableLiveData<HttpResult<RechargeGiveInfo>> getGiveTipLiveData() {
        if (giveTipLiveData == null) {
            giveTipLiveData = new MutableLiveData<>();
        }
        return giveTipLiveData;
    }

    public void loadGiveTip() {
        HashMap<String, String> param = new HashMap<>();
        HttpRequests.enqueue("/user/ewallet/recharge/give/tip", param, new HttpCallback<RechargeGiveInfo>() {
            @Override
            public void handleResponse(HttpResult<RechargeGiveInfo> response) {
                // Going through the getter rather than the field creates the LiveData here if the
                // screen has not asked for it yet, so loadGiveTip can run before or after
                // getGiveTipLiveData.
                getGiveTipLiveData().postValue(response);
            }
        });
    }

}
