/*
 * Supports the recharge flow. It loads the amount list for a recharge source, the
 * profile-verification tip, the gift info and the gift-package sign result, and sends the H5
 * payment request, posting each HttpResult into its own LiveData. The five LiveData fields are
 * created lazily, and every callback except payH5's goes through its getter, so those work in any
 * order. payH5 writes to payLiveData directly and so needs getPayLiveData to be called first.
 */
package com.brilaria.fastxtrend.module.funds.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilaria.fastxtrend.module.funds.activity.CashInNewAct;
import com.brilaria.fastxtrend.module.funds.entity.RechargeActivityCard;
import com.brilaria.fastxtrend.module.funds.entity.PayResult;
import com.brilaria.fastxtrend.module.funds.entity.CreditInfo;
import com.brilaria.fastxtrend.module.funds.entity.RechargeInfo;
import com.brilaria.fastxtrend.module.me.entity.PopupTipInfo;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;

import java.util.HashMap;
import java.util.Map;

public class RechargeViewModel extends ViewModel {
    private MutableLiveData<HttpResult<PayResult>> payLiveData;
    private MutableLiveData<HttpResult<PopupTipInfo>> profileTipLiveData;
    private MutableLiveData<HttpResult<CreditInfo>> signLiveData;
    private MutableLiveData<HttpResult<RechargeActivityCard>> giftInfoLiveData;
    private MutableLiveData<HttpResult<RechargeInfo>> amountListLiveData;


    public MutableLiveData<HttpResult<PayResult>> getPayLiveData() {
        if (payLiveData == null) {
            payLiveData = new MutableLiveData<>();
        }
        return payLiveData;
    }
    public MutableLiveData<HttpResult<PopupTipInfo>> getProfileTipLiveData() {
        if (profileTipLiveData==null) {
            profileTipLiveData = new MutableLiveData<>();
        }
        return profileTipLiveData;
    }
    public MutableLiveData<HttpResult<RechargeActivityCard>> getGiftInfoLiveData() {
        if (giftInfoLiveData ==null) {
            giftInfoLiveData = new MutableLiveData<>();
        }
        return giftInfoLiveData;
    }
    public MutableLiveData<HttpResult<CreditInfo>> getSignLiveData() {
        if (signLiveData ==null) {
            signLiveData = new MutableLiveData<>();
        }
        return signLiveData;
    }
    public MutableLiveData<HttpResult<RechargeInfo>> getAmountListLiveData() {
        if (amountListLiveData==null) {
            amountListLiveData = new MutableLiveData<>();
        }
        return amountListLiveData;
    }

    /**
     * Sends the recharge source together with the version number; a null rechargeSource is put
     * into the map as it is.
     */
    public void loadAmountList(String rechargeSource) {
        Map<String,String> parmas=new HashMap<>();
        parmas.put("rechargeSource",rechargeSource);
        parmas.put(CashInNewAct.VERSION_NO_KEY,String.valueOf(CashInNewAct.VERSION_NO));
        HttpRequests.enqueue("/app/recharge/amount/list/v3", parmas, new HttpCallback<RechargeInfo>() {
            @Override
            public void handleResponse(HttpResult response) {
                getAmountListLiveData().postValue(response);
            }
        });
    }

    /**
     * The int source is sent as its decimal string; for example, 2 becomes "2".
     */
    public void loadProfileTip(int source) {
        HashMap<String, String> param = new HashMap<>();
        param.put("source", String.valueOf(source));
        HttpRequests.enqueue("/user/info/profileNoVerifyTip", param, new HttpCallback<PopupTipInfo>() {
            @Override
            public void handleResponse(HttpResult<PopupTipInfo> response) {
                RechargeViewModel.this.getProfileTipLiveData().postValue(response);
            }
        });
    }


    public void loadGiftInfo() {
        // A fresh empty map is passed, so this request carries no parameters.
        HttpRequests.enqueue("/app/recharge/gift/info", new HashMap<>(), new HttpCallback<RechargeActivityCard>() {
            @Override
            public void handleResponse(HttpResult response) {
                getGiftInfoLiveData().postValue(response);
            }
        });
    }

    public void addGiftPackageSign() {
        // Uses getAsync with only a path, unlike the other methods here, which go through enqueue
        // with a parameter map.
        HttpRequests.getAsync("/user/gift/package/sign/add", new HttpCallback<CreditInfo>() {
            @Override
            public void handleResponse(HttpResult<CreditInfo> response) {
                getSignLiveData().postValue(response);
            }
        });
    }
    public void payH5(Map data) {
        HttpRequests.enqueue("/app/recharge/pay/h5/v2", data , new HttpCallback<PayResult>() {
            @Override
            public void handleResponse(HttpResult<PayResult> response) {
                // Unlike the other callbacks in this class, this writes the field directly, so it
                // relies on getPayLiveData having been called earlier.
                RechargeViewModel.this.payLiveData.postValue(response);
            }
        });
    }
}
