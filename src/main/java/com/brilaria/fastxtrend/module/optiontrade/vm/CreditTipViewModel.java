/*
 * Fetches the user's credit tip list and passes it to observers through one LiveData that is
 * created lazily. fetchCreditTip sends nothing when no user is logged in, so observers then get no
 * new value. Otherwise the HttpResult from the callback is posted unchanged.
 */
package com.brilaria.fastxtrend.module.optiontrade.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.optiontrade.entity.TradeDialogInfo;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;

import java.util.HashMap;
import java.util.List;

public class CreditTipViewModel extends ViewModel {
    private MutableLiveData<HttpResult<List<TradeDialogInfo>>> creditTipLiveData;

    /**
     * Created on the first call and reused after that, so the fetch callback and every observer
     * share the same instance.
     */
    public MutableLiveData<HttpResult<List<TradeDialogInfo>>> getCreditTipLiveData() {
        if (creditTipLiveData == null) {
            creditTipLiveData = new MutableLiveData<>();
        }
        return creditTipLiveData;
    }

    public void fetchCreditTip() {
        // A logged-out call returns before any request is made, so it neither posts nor clears an
        // earlier value.
        if (!UserInfoDao.isLoggedIn()) {
            return;
        }
        HttpRequests.enqueue("/user/ewallet/get/new/credit/tip", new HashMap<>(), new HttpCallback<List<TradeDialogInfo>>() {
            @Override
            public void handleResponse(HttpResult<List<TradeDialogInfo>> result) {
                getCreditTipLiveData().postValue(result);
            }
        });
    }
}
