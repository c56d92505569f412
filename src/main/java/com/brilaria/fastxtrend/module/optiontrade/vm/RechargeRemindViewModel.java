/*
 * Asks the server for a recharge reminder and posts it to a LiveData that is created lazily. A
 * logged-out user triggers no request, so observers keep whatever value they had. Otherwise the
 * HttpResult is posted as received.
 */
package com.brilaria.fastxtrend.module.optiontrade.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.optiontrade.entity.RechargeOrder;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;

import java.util.HashMap;

public class RechargeRemindViewModel extends ViewModel {
    private MutableLiveData<HttpResult<RechargeOrder>> remindLiveData;

    /**
     * Shared by the fetch callback and observers; it is built on the first call and then reused.
     */
    public MutableLiveData<HttpResult<RechargeOrder>> getRemindLiveData() {
        if (remindLiveData == null) {
            remindLiveData = new MutableLiveData<>();
        }
        return remindLiveData;
    }

    public void fetchRemindTip() {
        // Returns without a request or a post when no user is logged in.
        if (!UserInfoDao.isLoggedIn()) {
            return;
        }
        HttpRequests.enqueue("/app/recharge/remind/tip", new HashMap<>(), new HttpCallback<RechargeOrder>() {
            @Override
            public void handleResponse(HttpResult<RechargeOrder> result) {
                getRemindLiveData().postValue(result);
            }
        });
    }
}
