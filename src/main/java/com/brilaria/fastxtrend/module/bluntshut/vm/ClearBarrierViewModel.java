/*
 * Requests the clear-barrier activity data and reward claims over HTTP and exposes each result
 * through its own LiveData. Every load or receive method returns without a request when the user
 * is not logged in. Otherwise it builds a map of string parameters, enqueues a call to a fixed
 * path, and posts the response to the matching LiveData. The LiveData objects are created lazily
 * by their getters, which the callbacks also use, so observers and responses always share one
 * instance per kind. A result stays in its LiveData until the next response replaces it.
 */
package com.brilaria.fastxtrend.module.bluntshut.vm;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.net.http.HttpRequests;

import java.util.HashMap;

import model.BluntShutInfo;
import model.ClaimState;
import model.ClearBarrierDay;

public class ClearBarrierViewModel extends ViewModel {

    // 未领取
    private MutableLiveData<HttpResult<ClaimState>> unclaimedData;

    // 每日清障
    private MutableLiveData<HttpResult<ClearBarrierDay>> dayData;

    // 每日领取
    private MutableLiveData<HttpResult<Object>> rewardDayData;

    // 长期清障
    private MutableLiveData<HttpResult<BluntShutInfo>> totalData;

    // 长期领取
    private MutableLiveData<HttpResult<Object>> rewardData;

    /**
     * Created on first call and kept for the life of the view model; the other four getters follow
     * the same pattern.
     */
    public MutableLiveData<HttpResult<ClaimState>> getUnclaimedData() {
        if (unclaimedData == null) {
            unclaimedData = new MutableLiveData<>();
        }
        return unclaimedData;
    }

    public MutableLiveData<HttpResult<ClearBarrierDay>> getDayData() {
        if (dayData == null) {
            dayData = new MutableLiveData<>();
        }
        return dayData;
    }

    public MutableLiveData<HttpResult<Object>> getRewardDayData() {
        if (rewardDayData == null) {
            rewardDayData = new MutableLiveData<>();
        }
        return rewardDayData;
    }

    public MutableLiveData<HttpResult<BluntShutInfo>> getTotalData() {
        if (totalData == null) {
            totalData = new MutableLiveData<>();
        }
        return totalData;
    }

    public MutableLiveData<HttpResult<Object>> getRewardData() {
        if (rewardData == null) {
            rewardData = new MutableLiveData<>();
        }
        return rewardData;
    }

    // 获取未领取
    public void loadUnclaimed() {
        // When logged out nothing is posted, so observers keep whatever value they last saw.
        if (!UserInfoDao.isLoggedIn()) return;
        HashMap<String, String> params = new HashMap<>();
        // Sent with an empty parameter map.
        HttpRequests.enqueue("/activity/clearBarrier/getUnclaimed", params, new HttpCallback<ClaimState>() {
            @Override
            public void handleResponse(HttpResult<ClaimState> response) {
                // postValue hands the value to the main thread, so it works whatever thread the
                // callback runs on; if several posts arrive before delivery, observers get only
                // the last one.
                getUnclaimedData().postValue(response);
            }
        });
    }

    // 获取每日清障
    public void loadDay() {
        if (!UserInfoDao.isLoggedIn()) return;
        HashMap<String, String> params = new HashMap<>();
        HttpRequests.enqueue("/activity/clearBarrier/day", params, new HttpCallback<ClearBarrierDay>() {
            @Override
            public void handleResponse(HttpResult<ClearBarrierDay> response) {
                getDayData().postValue(response);
            }
        });
    }

    // 领取每日清障
    public void receiveDayReward(long id, int barrierLevel, int stage, String stageReward) {
        if (!UserInfoDao.isLoggedIn()) return;
        HashMap<String, String> params = new HashMap<>();
        // Numbers travel as decimal strings, e.g. id 42 becomes "42".
        params.put("id", String.valueOf(id));
        params.put("barrierLevel", String.valueOf(barrierLevel));
        params.put("stage", String.valueOf(stage));
        // stageReward is passed through unchanged, unlike the numeric fields.
        params.put("stageReward", stageReward);

        HttpRequests.enqueue("/activity/clearBarrier/receive/reward/day", params, new HttpCallback<Object>() {
            @Override
            public void handleResponse(HttpResult<Object> response) {
                // Posts to rewardDayData, which is kept apart from the long-term claim result in
                // rewardData.
                getRewardDayData().postValue(response);
            }
        });
    }

    // 获取长期清障
    public void loadTotal(int barrierLevel) {
        if (!UserInfoDao.isLoggedIn()) return;
        HashMap<String, String> params = new HashMap<>();
        // Only a positive level is sent; for 0 or a negative value the request carries no
        // barrierLevel at all.
        if (barrierLevel > 0) {
            params.put("barrierLevel", barrierLevel + "");
        }
        HttpRequests.enqueue("/activity/clearBarrier/total", params, new HttpCallback<BluntShutInfo>() {
            @Override
            public void handleResponse(HttpResult<BluntShutInfo> response) {
                getTotalData().postValue(response);
            }
        });
    }

    // 领取长期清障
    public void receiveReward(String id, boolean isHigh) {
        if (!UserInfoDao.isLoggedIn()) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        // The flag is encoded as "1" for true and "0" for false.
        params.put("isHigh", isHigh ? "1" : "0");
        HttpRequests.enqueue("/activity/clearBarrier/receive/reward", params, new HttpCallback<Object>() {
            @Override
            public void handleResponse(HttpResult<Object> response) {
                // Posts to rewardData, kept apart from the daily claim result in rewardDayData.
                getRewardData().postValue(response);
            }
        });
    }

}
