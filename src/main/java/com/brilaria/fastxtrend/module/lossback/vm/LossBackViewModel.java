/*
 * Sends four independent asynchronous HTTP requests and posts each raw HttpResult, success or
 * failure, to its own LiveData for the UI to observe. postValue lets the callbacks publish from
 * any thread, but if several values are posted before the main thread runs, observers get only the
 * last one. The tip stream is created only on first use, while the other three exist from
 * construction. The fetch methods share no state other than these fields, so they can be called in
 * any order.
 */
package com.brilaria.fastxtrend.module.lossback.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.compensate.model.ActivityStatusInfo;
import app.compensate.model.CompensateProgress;
import app.compensate.model.CompensateStageConfig;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.optiontrade.event.TradeDialogEvent;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;

import java.util.HashMap;

public class LossBackViewModel extends ViewModel {
    public MutableLiveData<HttpResult<CompensateStageConfig>> tabResult = new MutableLiveData<>();

    public MutableLiveData<HttpResult<CompensateProgress>> recordResult = new MutableLiveData<>();

    public MutableLiveData<HttpResult<ActivityStatusInfo>> entranceResult = new MutableLiveData<>();

    private MutableLiveData<HttpResult<TradeDialogEvent>> tipResult;

    /**
     * The LiveData is created on first access, so observers and the tip callback both get the same
     * instance.
     */
    public MutableLiveData<HttpResult<TradeDialogEvent>> getTipResult() {
        if (tipResult == null) {
            tipResult = new MutableLiveData<>();
        }
        return tipResult;
    }

    public void fetchCompensateTip(int source) {
        // When no user is logged in, nothing is requested and nothing is posted, so observers get
        // neither data nor an error.
        if (!UserInfoDao.isLoggedIn()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("source", String.valueOf(source));
        HttpRequests.enqueue("/activity/loss/compensate/tip", params, new HttpCallback<TradeDialogEvent>() {
            @Override
            public void handleResponse(HttpResult<TradeDialogEvent> response) {
                // The requesting source is written onto the data only when the call succeeded and
                // returned a body. Failures are posted unchanged.
                if (response.isSuccess() && response.getData() != null) {
                    response.getData().setSource(source);
                }
                getTipResult().postValue(response);
            }
        });
    }

    public void fetchEntrance() {
        // This request sends no parameters. Its result, like the tab and record results, is posted
        // as-is without checking for success.
        HttpRequests.getAsync("/activity/entrance/v3", new HttpCallback<ActivityStatusInfo>() {
            @Override
            public void handleResponse(HttpResult<ActivityStatusInfo> response) {
                entranceResult.postValue(response);
            }
        });
    }

    public void fetchTab() {
        HttpRequests.getAsync("/activity/loss/compensate/tab", new HttpCallback<CompensateStageConfig>() {
            @Override
            public void handleResponse(HttpResult<CompensateStageConfig> response) {
                tabResult.postValue(response);
            }
        });
    }

    public void fetchRecord() {
        HttpRequests.getAsync("/activity/loss/compensate/record", new HttpCallback<CompensateProgress>() {
            @Override
            public void handleResponse(HttpResult<CompensateProgress> response) {
                recordResult.postValue(response);
            }
        });
    }
}
