/*
 * Loads recharge-page data and exposes each result through its own lazily created LiveData: gift
 * pack info, gift lists, gift popup status and payment channel types. Every fetch method sends one
 * request and posts the full HttpResult from its callback. Only fetchGiftInfo checks preconditions
 * and changes the response before posting it.
 */
package com.brilaria.fastxtrend.module.optiontrade.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.funds.activity.CashInBannerPresenter;
import com.brilaria.fastxtrend.module.optiontrade.entity.GiftPackInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.GiftPackageInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.PayChannelList;
import com.brilaria.fastxtrend.module.optiontrade.entity.PlaceholderModel;
import com.brilaria.fastxtrend.module.optiontrade.entity.TradeTypeHolder;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;

import java.util.HashMap;
import java.util.Map;

public class RechargeGiftViewModel extends ViewModel {
    private MutableLiveData<HttpResult<PayChannelList>> rechargeTypes;
    private MutableLiveData<HttpResult<GiftPackInfo>> giftInfo;
    private MutableLiveData<HttpResult<GiftPackageInfo>> giftList;
    private MutableLiveData<HttpResult<PlaceholderModel>> popStatus;

    /**
     * Each getter creates its LiveData on first use, so fetch callbacks and observers share one
     * instance.
     */
    public MutableLiveData<HttpResult<GiftPackInfo>> getGiftInfo() {
        if (null == this.giftInfo) {
            this.giftInfo = new MutableLiveData<>();
        }
        return this.giftInfo;
    }

    public MutableLiveData<HttpResult<PlaceholderModel>> getPopStatus() {
        if (null == this.popStatus) {
            this.popStatus = new MutableLiveData<>();
        }
        return this.popStatus;
    }

    public MutableLiveData<HttpResult<PayChannelList>> getRechargeTypes() {
        if (null == this.rechargeTypes) {
            this.rechargeTypes = new MutableLiveData<>();
        }
        return this.rechargeTypes;
    }

    public MutableLiveData<HttpResult<GiftPackageInfo>> getGiftList() {
        if (null == this.giftList) {
            this.giftList = new MutableLiveData<>();
        }
        return this.giftList;
    }

    public void fetchGiftInfo(TradeTypeHolder holder) {
        // Nothing is requested or posted when no user is logged in or holder is null, so observers
        // of getGiftInfo keep their previous value.
        if (!UserInfoDao.isLoggedIn() || holder == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();

        if (UserInfoDao.isLoggedIn()) {
            // Sends the reminder count from CashInBannerPresenter with the request as
            // enterRechargeCount.
            map.put("enterRechargeCount", String.valueOf(CashInBannerPresenter.getReminderCount()));
        }
        HttpRequests.enqueue("/app/recharge/activity/gift/v2", map, new HttpCallback<GiftPackInfo>() {
            @Override
            public void handleResponse(HttpResult<GiftPackInfo> response) {
                // Tags the returned pack with the holder's type, so observers can tell which pack
                // kind the response answers.
                if (response.getData() != null) {
                    response.getData().setGiftPackType(holder.getType());
                }
                // Posted even when the data body is null, so observers also receive failed or
                // empty responses.
                getGiftInfo().postValue(response);
            }
        });
    }

    public void fetchGiftList(String giftType) {
        Map<String, String> map = new HashMap<>();
        // giftType goes into the parameter map as passed.
        map.put("giftType", giftType);
        HttpRequests.enqueue("/app/recharge/activity/gift", map, new HttpCallback<GiftPackageInfo>() {
            @Override
            public void handleResponse(HttpResult<GiftPackageInfo> response) {
                getGiftList().postValue(response);
            }
        });
    }

    public void fetchGiftPopStatus() {
        // Sends no parameters; the result only goes to getPopStatus.
        HttpRequests.enqueue("/app/recharge/activity/gift/pop/status", new HashMap(), new HttpCallback<PlaceholderModel>() {
            @Override
            public void handleResponse(HttpResult<PlaceholderModel> response) {
                getPopStatus().postValue(response);
            }
        });
    }

    public void fetchRechargeTypes(GiftPackInfo lossGiftObj) {
        // Uses a GET with no parameters, unlike the other requests here, which are enqueued with a
        // map.
        HttpRequests.getAsync("/app/recharge/types/v2", new HttpCallback<PayChannelList>() {
            @Override
            public void handleResponse(HttpResult<PayChannelList> response) {
                getRechargeTypes().postValue(response);

            }
        });
    }
}
