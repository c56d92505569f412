package com.brilaria.fastxtrend.module.checkin.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.checkin.entity.CheckInConfig;
import com.brilaria.fastxtrend.module.checkin.entity.CheckInData;
import com.brilaria.fastxtrend.module.checkin.entity.CheckInPopupData;
import com.brilaria.fastxtrend.module.checkin.entity.CheckInResult;
import com.brilaria.fastxtrend.module.checkin.entity.CheckInSuccessInfo;
import com.brilaria.fastxtrend.module.checkin.entity.TaskRewardInfo;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Daily check-in: the task list of the check-in page and its claims, the seven-day dialog data,
 * the check-in itself and the popup and restart of an expired cycle. Each request posts its raw
 * HttpResult to its holder; the main screen and the activity list name the same holders
 * differently.
 */
public class CheckInViewModel extends ViewModel {

    private MutableLiveData<HttpResult<CheckInConfig>> configResult;
    private MutableLiveData<HttpResult<TaskRewardInfo>> signResult;
    private MutableLiveData<HttpResult<CheckInData>> checkInDataResult;
    private MutableLiveData<HttpResult<CheckInResult>> signInResult;
    private MutableLiveData<HttpResult<CheckInPopupData>> popupResult;
    private MutableLiveData<HttpResult<CheckInSuccessInfo>> checkedInSuccessResult;

    public MutableLiveData<HttpResult<CheckInConfig>> getConfigResult() {
        if (configResult == null) {
            configResult = new MutableLiveData<>();
        }
        return configResult;
    }

    public MutableLiveData<HttpResult<TaskRewardInfo>> getSignResult() {
        if (signResult == null) {
            signResult = new MutableLiveData<>();
        }
        return signResult;
    }

    public MutableLiveData<HttpResult<CheckInData>> getCheckInDataResult() {
        if (checkInDataResult == null) {
            checkInDataResult = new MutableLiveData<>();
        }
        return checkInDataResult;
    }

    public MutableLiveData<HttpResult<CheckInData>> getSignInfoLiveData() {
        return getCheckInDataResult();
    }

    public MutableLiveData<HttpResult<CheckInResult>> getSignInResult() {
        if (signInResult == null) {
            signInResult = new MutableLiveData<>();
        }
        return signInResult;
    }

    public MutableLiveData<HttpResult<CheckInResult>> getCheckInResultLiveData() {
        return getSignInResult();
    }

    public MutableLiveData<HttpResult<CheckInPopupData>> getPopupResult() {
        if (popupResult == null) {
            popupResult = new MutableLiveData<>();
        }
        return popupResult;
    }

    public MutableLiveData<HttpResult<CheckInPopupData>> getPopupLiveData() {
        return getPopupResult();
    }

    public MutableLiveData<HttpResult<CheckInSuccessInfo>> getCheckedInSuccessResult() {
        if (checkedInSuccessResult == null) {
            checkedInSuccessResult = new MutableLiveData<>();
        }
        return checkedInSuccessResult;
    }

    public MutableLiveData<HttpResult<CheckInSuccessInfo>> getSuccessLiveData() {
        return getCheckedInSuccessResult();
    }

    // 签到任务列表
    public void loadCheckInConfig() {
        if (!UserInfoDao.isLoggedIn()) return;
        HttpRequests.getAsync("/activity/checkIn/config", new HttpCallback<CheckInConfig>() {
            @Override
            public void handleResponse(HttpResult<CheckInConfig> response) {
                getConfigResult().postValue(response);
            }
        });
    }

    // 签到或领取任务奖励
    public void claimTask(String taskId) {
        if (!UserInfoDao.isLoggedIn()) return;
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        HttpRequests.enqueue("/activity/checkIn/task/receive", params, new HttpCallback<TaskRewardInfo>() {
            @Override
            public void handleResponse(HttpResult<TaskRewardInfo> response) {
                getSignResult().postValue(response);
            }
        });
    }

    // 七日签到弹窗数据
    public void loadCheckInData() {
        if (!UserInfoDao.isLoggedIn()) return;
        HttpRequests.getAsync("/activity/checkIn/info", new HttpCallback<CheckInData>() {
            @Override
            public void handleResponse(HttpResult<CheckInData> response) {
                getCheckInDataResult().postValue(response);
            }
        });
    }

    public void loadSignInfo() {
        loadCheckInData();
    }

    public void refreshSignInfo() {
        loadCheckInData();
    }

    // 签到
    public void checkIn() {
        if (!UserInfoDao.isLoggedIn()) return;
        Map<String, String> params = new HashMap<>();
        HttpRequests.enqueue("/activity/checkIn/sign", params, new HttpCallback<CheckInResult>() {
            @Override
            public void handleResponse(HttpResult<CheckInResult> response) {
                getSignInResult().postValue(response);
            }
        });
    }

    // 过期后的新周期弹窗
    public void loadPopupData() {
        if (!UserInfoDao.isLoggedIn()) return;
        HttpRequests.getAsync("/activity/checkIn/popup", new HttpCallback<CheckInPopupData>() {
            @Override
            public void handleResponse(HttpResult<CheckInPopupData> response) {
                getPopupResult().postValue(response);
            }
        });
    }

    public void refreshPopupData() {
        loadPopupData();
    }

    // 重新开始签到周期
    public void restartCheckIn() {
        if (!UserInfoDao.isLoggedIn()) return;
        Map<String, String> params = new HashMap<>();
        HttpRequests.enqueue("/activity/checkIn/restart", params, new HttpCallback<CheckInSuccessInfo>() {
            @Override
            public void handleResponse(HttpResult<CheckInSuccessInfo> response) {
                getCheckedInSuccessResult().postValue(response);
            }
        });
    }
}
