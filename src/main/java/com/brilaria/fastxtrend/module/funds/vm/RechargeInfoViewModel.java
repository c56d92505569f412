/*
 * Submits recharge payment requests and saves recharge info. Each forwards the caller's raw map to
 * one endpoint and posts the HttpResult to its own lazily created LiveData. The callbacks use the
 * fields directly, so getPayLiveData or getSaveInfoLiveData must be called before the matching
 * response arrives.
 */
package com.brilaria.fastxtrend.module.funds.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilaria.fastxtrend.module.funds.entity.PayResult;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;

import java.util.Map;

public class RechargeInfoViewModel extends ViewModel {
    private MutableLiveData<HttpResult<PayResult>> payLiveData;
    private MutableLiveData<HttpResult<Object>> saveInfoLiveData;


    public MutableLiveData<HttpResult<PayResult>> getPayLiveData() {
        if (payLiveData == null) {
            payLiveData = new MutableLiveData<>();
        }
        return payLiveData;
    }

    public MutableLiveData<HttpResult<Object>> getSaveInfoLiveData() {
        if (saveInfoLiveData == null) {
            saveInfoLiveData = new MutableLiveData<>();
        }
        return saveInfoLiveData;
    }

    /**
     * Same path as RechargeViewModel.payH5; the raw Map is passed through, so the caller is
     * responsible for its keys and value types.
     */
    public void payH5(Map data) {
        HttpRequests.enqueue("/app/recharge/pay/h5/v2", data , new HttpCallback<PayResult>() {
            @Override
            public void handleResponse(HttpResult<PayResult> response) {
                RechargeInfoViewModel.this.payLiveData.postValue(response);
            }
        });
    }

    /**
     * Also passes the caller's raw map untouched; the result is typed Object, so observers rely on
     * the HttpResult wrapper.
     */
    public void saveInfo(Map data) {
        HttpRequests.enqueue("/app/recharge/save/info", data , new HttpCallback<Object>() {
            @Override
            public void handleResponse(HttpResult<Object> response) {
                RechargeInfoViewModel.this.saveInfoLiveData.postValue(response);
            }
        });
    }
}
