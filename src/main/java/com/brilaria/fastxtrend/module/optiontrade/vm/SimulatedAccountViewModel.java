/*
 * Serves trading-account data for the simulated-account screen and runs two timed refresh loops on
 * a main-looper Handler. startPolling schedules a what-0 message that calls pollAccountInfo. That
 * response posts to accountInfo and, while polling is true, schedules the next call 5 seconds
 * later; stopPolling and onCleared end this loop. fetchFreeMargin reschedules itself every 2
 * seconds through what 5 while autoRefresh is true. The other fetch methods are single requests
 * that post their HttpResult to their own lazily created LiveData.
 */
package com.brilaria.fastxtrend.module.optiontrade.vm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.entity.VersionObj;
import com.brilaria.fastxtrend.module.me.entity.FreeMarginInfo;
import com.brilaria.fastxtrend.module.me.entity.TradingAccountInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.OpenStatus;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;

import java.util.HashMap;
import java.util.Map;

public class SimulatedAccountViewModel extends ViewModel {
    MutableLiveData<HttpResult<TradingAccountInfo>> accountInfoOnce;
    MutableLiveData<HttpResult<TradingAccountInfo>> accountInfo;
    MutableLiveData<HttpResult<FreeMarginInfo>> freeMargin;
    MutableLiveData<HttpResult<VersionObj>> versionInfo;
    MutableLiveData<HttpResult<OpenStatus>> confirmSelect;

    /**
     * Delay between account-info polls; the first poll after startPolling waits 500 ms instead.
     */
    public static final int POLL_INTERVAL_MS = 5000;

    /**
     * The account-info callback reads this to decide whether to schedule the next poll;
     * startPolling sets it, and stopPolling and onCleared clear it.
     */
    public boolean polling;
    /**
     * True by default, so a single fetchFreeMargin call starts a refresh loop that runs until
     * onCleared.
     */
    public boolean autoRefresh = true;

    public MutableLiveData<HttpResult<TradingAccountInfo>> getAccountInfoOnce() {
        if (null == this.accountInfoOnce) {
            this.accountInfoOnce = new MutableLiveData<>();
        }
        return this.accountInfoOnce;
    }

    public MutableLiveData<HttpResult<TradingAccountInfo>> getAccountInfo() {
        if (null == this.accountInfo) {
            this.accountInfo = new MutableLiveData<>();
        }
        return this.accountInfo;
    }

    public MutableLiveData<HttpResult<FreeMarginInfo>> getFreeMargin() {
        if (null == this.freeMargin) {
            this.freeMargin = new MutableLiveData<>();
        }
        return this.freeMargin;
    }

    public MutableLiveData<HttpResult<OpenStatus>> getConfirmSelect() {
        if (null == this.confirmSelect) {
            this.confirmSelect = new MutableLiveData<>();
        }
        return this.confirmSelect;
    }

    public MutableLiveData<HttpResult<VersionObj>> getVersionInfo() {
        if (null == this.versionInfo) {
            this.versionInfo = new MutableLiveData<>();
        }
        return this.versionInfo;
    }

    public void pollAccountInfo(int isSimulated, int abTestType) {
        // With no stored user, it returns before touching the Handler, so nothing is posted, no
        // next poll is queued, and the loop ends until startPolling is called again.
        if (!new UserInfoDao(MyApplication.getInstance()).hasUser()) return;
        // Drops any pending poll, so at most one what-0 message is waiting while the request is
        // out.
        handler.removeMessages(0);
        Map<String, String> map = new HashMap<>();
        map.put("simulation", String.valueOf(isSimulated));
        map.put("abTestType", String.valueOf(abTestType));
        map.put("source", "1");
        HttpRequests.enqueue("/user/info/account", map, new HttpCallback<TradingAccountInfo>() {
            @Override
            public void handleResponse(HttpResult<TradingAccountInfo> response) {
                requesting = false;
                getAccountInfo().postValue(response);
                if (polling) {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("simulation", isSimulated);
                    bundle.putInt("abTestType", abTestType);
                    msg.setData(bundle);
                    msg.what = 0;
                    // The Bundle carries the same arguments, so each poll repeats the request with
                    // the values first given to startPolling.
                    handler.sendMessageDelayed(msg, POLL_INTERVAL_MS);
                }
            }
        });
    }

    /**
     * Same request as pollAccountInfo, but it posts to accountInfoOnce and never schedules a
     * follow-up, so it leaves the polling loop alone.
     */
    public void fetchAccountInfoOnce(int simulation, int abTestType) {
        if (!new UserInfoDao(MyApplication.getInstance()).hasUser()) return;

        Map<String, String> map = new HashMap<>();
        map.put("simulation", String.valueOf(simulation));
        map.put("abTestType", String.valueOf(abTestType));
        map.put("source", "1");
        HttpRequests.enqueue("/user/info/account", map, new HttpCallback<TradingAccountInfo>() {
            @Override
            public void handleResponse(HttpResult<TradingAccountInfo> response) {
                getAccountInfoOnce().postValue(response);
            }
        });
    }

    public void fetchFreeMargin() {
        if (!new UserInfoDao(MyApplication.getInstance()).hasUser()) return;
        // Removes a pending refresh, so a direct call does not leave two refresh loops running.
        handler.removeMessages(5);
        HttpRequests.enqueue("/user/info/free/margin/all", new HashMap<>(), new HttpCallback<FreeMarginInfo>() {
            @Override
            public void handleResponse(HttpResult<FreeMarginInfo> response) {
                getFreeMargin().postValue(response);
                if (autoRefresh) {
                    Message msg = new Message();
                    msg.what = 5;
                    // For example, a response at time t schedules the next request at t + 2000 ms,
                    // so the interval is counted from each response, not from each request.
                    handler.sendEmptyMessageDelayed(msg.what, 2000);
                }
            }
        });
    }

    public void fetchConfirmSelect() {
        HttpRequests.enqueue("/user/switch/order/confirm/select", new HashMap<>(), new HttpCallback<OpenStatus>() {
            @Override
            public void handleResponse(HttpResult<OpenStatus> response) {
                getConfirmSelect().postValue(response);
            }
        });
    }

    /**
     * Removes any pending poll and schedules the first one after 500 ms.
     */
    public void startPolling(int simulation, int abTestType) {
        polling = true;
        handler.removeMessages(0);
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("simulation", simulation);
        bundle.putInt("abTestType", abTestType);
        msg.setData(bundle);
        msg.what = 0;
        handler.sendMessageDelayed(msg, 500);
    }

    /**
     * A request already in flight still posts its result, but its callback sees polling as false
     * and schedules nothing.
     */
    public void stopPolling() {
        polling = false;
        handler.removeMessages(0);
    }

    public void fetchVersionInfo() {
        HttpRequests.getAsync("/news/api/startup/auto/update/version", new HttpCallback<VersionObj>() {
            @Override
            public void handleResponse(HttpResult<VersionObj> response) {
                getVersionInfo().postValue(response);
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Clearing both flags and every message stops both loops; a response arriving later finds
        // the flags false and does not reschedule.
        polling = false;
        autoRefresh = false;
        handler.removeCallbacksAndMessages(null);
    }

    private boolean requesting;
    // what == 5 refreshes the free margin, any other message polls the account info
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if (msg.what == 5) {
                fetchFreeMargin();
            } else {
                // Messages in this branch are the what-0 ones built by startPolling or
                // pollAccountInfo, and each carries both ints, so the unboxing gets values.
                int simulation = (Integer) bundle.get("simulation");
                Integer abTestType = (Integer) bundle.get("abTestType");
                pollAccountInfo(simulation, abTestType);
            }
        }
    };
}
