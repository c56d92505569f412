/*
 * Sends account, profile, email, push-switch and funds-record requests, republishes each server
 * response through a LiveData, and runs a repeating account refresh. Every request method builds a
 * string parameter map, enqueues it with HttpRequests and posts the result into a MutableLiveData
 * exposed through a public lazy getter. Several methods return without sending or posting when
 * UserInfoDao has no user. Polling loops between pollHandler on the main looper and loadAccount:
 * startPolling queues a message, the handler calls refreshAccount, and each account response
 * queues the next message while isPolling is true. stopPolling and release break the loop.
 */
package com.brilaria.fastxtrend.module.me.vm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewAct;
import com.brilaria.fastxtrend.module.funds.entity.RechargeInfo;
import com.brilaria.fastxtrend.module.me.entity.CapitalAccountInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.DemoAccountDetail;
import com.brilaria.fastxtrend.module.me.entity.LanguageInfo;
import com.brilaria.fastxtrend.module.me.entity.MarginConfig;
import com.brilaria.fastxtrend.module.me.entity.RechargeRecord;
import com.brilaria.fastxtrend.module.me.entity.TradingAccountInfo;
import com.brilaria.fastxtrend.module.me.entity.UserInfo2;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.StringUtils2;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Account related network operations & polling logic.
 */
public class AccountViewModel2 extends ViewModel {
    private static final String TAG = "d";

    // ======= Polling interval =======
    private static final int REFRESH_DELAY_MS = 5000;

    // ======= Account polling flow control =======
    private boolean isRequestingAccount = false;
    /**
     * Within this class it is read only in the account response callback, which schedules the next
     * refresh when it is true; startPolling sets it, and stopPolling and release clear it.
     */
    public boolean isPolling = false;

    /**
     * Message code that marks poll messages: handleMessage ignores any other code, and
     * removeMessages with this code cancels a queued refresh without touching other messages.
     */
    private int pollMessageWhat = 16;

    /** Polling Handler */
    private Handler pollHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == pollMessageWhat) {
                // Runs on the main thread because the handler is bound to the main looper; a
                // message without a "simulation" entry refreshes with 0, while startPolling(1)
                // leads to refreshAccount(1).
                int sim = msg.getData().getInt("simulation", 0);
                refreshAccount(sim);
            }
        }
    };

    private MutableLiveData<HttpResult<String>> nickNameLiveData = null;

    /**
     * Each LiveData field is created on first use by its getter, and the response callbacks go
     * through that same getter, so callbacks and observers share one instance; fields initialized
     * at declaration are returned by their getters in the same way.
     */
    private MutableLiveData<HttpResult<String>> emailCodeLiveData;
    private MutableLiveData<HttpResult<Object>> updateEmailLiveData;
    private MutableLiveData<HttpResult<Object>> bindEmailLiveData;
    private MutableLiveData<HttpResult<UserInfo2>> basicInfoLiveData;
    private MutableLiveData<HttpResult<Object>> bindMobileLiveData = new MutableLiveData<>();
  private MutableLiveData<HttpResult<TradingAccountInfo>> accountLiveData = null;
    private MutableLiveData<HttpResult<LanguageInfo>> languageLiveData = new MutableLiveData<>();
    private MutableLiveData<HttpResult<List<RechargeRecord>>> rechargeRecordsLiveData;
    private MutableLiveData<HttpResult<CapitalAccountInfo>> cashOutRecordsLiveData;
    private MutableLiveData<HttpResult<RechargeInfo>> rechargeAmountLiveData = null;
    private MutableLiveData<HttpResult<MarginConfig>> pushSwitchLiveData = null;
    private MutableLiveData<HttpResult<Object>> pushSwitchingLiveData = null;
    private MutableLiveData<HttpResult<Object>> marginLogOffLiveData = null;

    /**
     * No login check here; whatever response arrives, success or error, is posted to the email
     * code LiveData.
     */
    public void sendEmailVerifyCode(String email) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        HttpRequests.enqueue("/user/info/insert/email/sendcode", params, new HttpCallback<String>() {
            @Override
            public void handleResponse(HttpResult<String> response) {
                getEmailCodeLiveData().postValue(response);
            }
        });
    }

    public void loadBasicInfo() {
        // Without a stored user this returns before sending, so basicInfoLiveData receives no
        // value at all; loadPushSwitchList, logOffMarginRatio and switchPushNotification use the
        // same guard.
        if (!UserInfoDao.getInstance().hasUser()) return;
        HashMap<String, String> params = new HashMap<>();
        HttpRequests.enqueue("/user/info/select/basicinfo", params, new HttpCallback<UserInfo2>() {
            @Override
            public void handleResponse(HttpResult<UserInfo2> response) {
                getBasicInfoLiveData().postValue(response);
            }
        });
    }

    public void loadPushSwitchList() {
        if (!UserInfoDao.getInstance().hasUser()) return;
        HttpRequests.enqueue("/user/push/switch/list", new HashMap<>(), new HttpCallback<MarginConfig>() {
            @Override
            public void handleResponse(HttpResult<MarginConfig> response) {
                getPushSwitchLiveData().postValue(response);
            }
        });
    }

    public void logOffMarginRatio(String ratio) {
        if (!UserInfoDao.getInstance().hasUser()) return;
        Map<String, String> params = new HashMap<>();
        params.put("ratio", ratio);
        HttpRequests.enqueue("/user/marginratio/logOff", params, new HttpCallback<Object>() {
            @Override
            public void handleResponse(HttpResult<Object> response) {
                getMarginLogOffLiveData().postValue(response);
            }
        });
    }


    public void switchPushNotification(boolean isCheck,String code){
        if (!UserInfoDao.getInstance().hasUser()) return;

        Map<String, String> params = new HashMap<>();

        // The mapping is inverted: isCheck true sends status "0" and false sends "1"; code is sent
        // unchanged beside it.
        String switchCode=isCheck ? "0" : "1";
        params.put("status",switchCode);
        params.put("code",code);
        HttpRequests.enqueue("/user/push/switch/switching", params, new HttpCallback<Object>() {
            @Override
            public void handleResponse(HttpResult<Object> response) {
                getPushSwitchingLiveData().postValue(response);
            }
        });
    }

    /**
     * Start polling: set isPolling=true and schedule the first account refresh after 500 ms;
     * each response then schedules the next refresh after REFRESH_DELAY_MS while polling.
     */
    public void startPolling(int simulation) {
        this.isPolling = true;
        // Dropping any queued poll message first means calling startPolling twice leaves a single
        // pending refresh instead of two parallel loops.
        pollHandler.removeMessages(pollMessageWhat);
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putInt("simulation", simulation);
        msg.setData(data);
        // First refresh after 500 ms
        msg.what = pollMessageWhat;
        // The delay counts from this call, so if the request then takes 300 ms the first account
        // value arrives roughly 800 ms after startPolling.
        pollHandler.sendMessageDelayed(msg, 500);
    }

    /** Stop polling */
    public void stopPolling() {
        // Clearing the flag is needed besides removing messages: a request already in flight
        // checks it on return and would otherwise queue another refresh.
        this.isPolling = false;
        pollHandler.removeMessages(pollMessageWhat);
    }

    /** Update email to backend */
    public void updateEmail(String email) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        HttpRequests.enqueue("/user/profile/update/email", params, new HttpCallback<Object>() {
            @Override
            public void handleResponse(HttpResult<Object> response) {
                getUpdateEmailLiveData().postValue(response);
            }
        });
    }

    /**
     * Update language setting.
     */
    public void updateLanguage(String setLanguage) {
        Map<String, String> params = new HashMap<>();
        params.put("setLanguage", setLanguage);
        HttpRequests.enqueue("/user/info/update/language", params, new HttpCallback<LanguageInfo>() {
            @Override
            public void handleResponse(HttpResult<LanguageInfo> response) {
                // setLanguage is passed through unchanged, and the reply is parsed as LanguageInfo
                // before posting.
                getLanguageLiveData().postValue(response);
            }
        });
    }

    public void updateNickName(String nickName) {
        HashMap<String, String> map = new LinkedHashMap<>();
        // The uuid comes from the stored user's userId, which RegisterViewModel.register sets from
        // the server's uuid; the LinkedHashMap keeps uuid ahead of nickName when iterated.
        map.put("uuid", UserInfoDao.getInstance().getUser().getUserId());
        map.put("nickName", nickName);
        HttpRequests.enqueue("/user/info/update/nickName", map, new HttpCallback<String>() {
            @Override
            public void handleResponse(HttpResult<String> response) {
                getNickNameLiveData().postValue(response);
            }
        });
    }

    public void bindEmail(String email, String code, String sourceOfEntry) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("code", code);
        // A null or an empty sourceOfEntry leaves the key out of the request entirely.
        if (StringUtils2.isNotEmpty(sourceOfEntry)) {
            params.put("sourceOfEntry", sourceOfEntry);
        }
        HttpRequests.enqueue("/user/info/insert/email", params, new HttpCallback<Object>() {
            @Override
            public void handleResponse(HttpResult<Object> response) {
                getBindEmailLiveData().postValue(response);
            }
        });
    }

    public void bindMobile(String code, String telCode, String mobileNum) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("telCode", telCode);
        params.put("mobileNum", mobileNum);
        HttpRequests.enqueue("/user/info/binding/mobile/v2", params, new HttpCallback<Object>() {
            @Override
            public void handleResponse(HttpResult<Object> response) {
                getBindMobileLiveData().postValue(response);
            }
        });
    }

    // =======================================
    // Lifecycle
    // =======================================

    /** Stops polling and clears all pending handler messages */
    public void release() {
        // Clears the flag so an in-flight account response does not restart the loop, then
        // removeCallbacksAndMessages(null) drops every message and posted Runnable on pollHandler,
        // not only poll messages.
        isPolling = false;
        pollHandler.removeMessages(pollMessageWhat);
        pollHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Lazy getter: the first call creates the holder and later calls return that same object, so a
     * value posted before an observer attaches is still handed to it as the latest value.
     */
    public MutableLiveData<HttpResult<Object>> getBindEmailLiveData() {
        if (bindEmailLiveData == null) bindEmailLiveData = new MutableLiveData<>();
        return bindEmailLiveData;
    }

    public MutableLiveData<HttpResult<String>> getEmailCodeLiveData() {
        if (emailCodeLiveData == null) emailCodeLiveData = new MutableLiveData<>();
        return emailCodeLiveData;
    }

    public MutableLiveData<HttpResult<Object>> getUpdateEmailLiveData() {
        if (updateEmailLiveData == null) updateEmailLiveData = new MutableLiveData<>();
        return updateEmailLiveData;
    }

    public MutableLiveData<HttpResult<Object>> getBindMobileLiveData() {
        if (bindMobileLiveData == null) bindMobileLiveData = new MutableLiveData<>();
        return bindMobileLiveData;
    }

    public MutableLiveData<HttpResult<UserInfo2>> getBasicInfoLiveData() {
        if (basicInfoLiveData == null) basicInfoLiveData = new MutableLiveData<>();
        return basicInfoLiveData;
    }

    public MutableLiveData<HttpResult<MarginConfig>> getPushSwitchLiveData() {
        if (pushSwitchLiveData == null) pushSwitchLiveData = new MutableLiveData<>();
        return pushSwitchLiveData;
    }

    public MutableLiveData<HttpResult<Object>> getPushSwitchingLiveData() {
        if (pushSwitchingLiveData == null) pushSwitchingLiveData = new MutableLiveData<>();
        return pushSwitchingLiveData;
    }

    public MutableLiveData<HttpResult<Object>> getMarginLogOffLiveData() {
        if (marginLogOffLiveData == null) marginLogOffLiveData = new MutableLiveData<>();
        return marginLogOffLiveData;
    }

    public MutableLiveData<HttpResult<String>> getNickNameLiveData() {
        if (nickNameLiveData == null) nickNameLiveData = new MutableLiveData<>();
        return nickNameLiveData;
    }

    public MutableLiveData<HttpResult<List<RechargeRecord>>> getRechargeRecordsLiveData() {
        if (rechargeRecordsLiveData == null) rechargeRecordsLiveData = new MutableLiveData<>();
        return rechargeRecordsLiveData;
    }

    public MutableLiveData<HttpResult<RechargeInfo>> getRechargeAmountLiveData() {
        if (rechargeAmountLiveData == null) rechargeAmountLiveData = new MutableLiveData<>();
        return rechargeAmountLiveData;
    }

    public MutableLiveData<HttpResult<LanguageInfo>> getLanguageLiveData() {
        if (languageLiveData == null) languageLiveData = new MutableLiveData<>();
        return languageLiveData;
    }

    public MutableLiveData<HttpResult<TradingAccountInfo>> getAccountLiveData() {
        if (accountLiveData == null) accountLiveData = new MutableLiveData<>();
        return accountLiveData;
    }

    public MutableLiveData<HttpResult<CapitalAccountInfo>> getCashOutRecordsLiveData() {
        if (cashOutRecordsLiveData == null) cashOutRecordsLiveData = new MutableLiveData<>();
        return cashOutRecordsLiveData;
    }

    public void loadRechargeAmounts() {
        Map<String, String> params = new HashMap<>();
        params.put("versionNo", String.valueOf(CashInNewAct.VERSION_NO));
        HttpRequests.enqueue("/app/recharge/amount/list/v3", params, new HttpCallback<RechargeInfo>() {
            @Override
            public void handleResponse(HttpResult<RechargeInfo> response) {
                getRechargeAmountLiveData().postValue(response);
            }
        });
    }

    public void loadRechargeRecords(int index, String state) {
        Map<String, String> params = new HashMap<>();
        params.put("page", index + "");
        // The status filter is sent only when state is non-empty; page is the caller's index
        // unchanged, and pageSize is fixed at 20, the same as in loadCashOutRecords.
        if (!StringUtils2.isEmpty(state)) {
            params.put("status", state);
        }
        params.put("pageSize", "20");
        HttpRequests.enqueue("/app/recharge/record/v2", params, new HttpCallback<DemoAccountDetail>() {
            @Override
            public void handleResponse(HttpResult<DemoAccountDetail> response) {
                // the records are the page's rechargeModels (the shape WalletRecordViewModel reads)
                HttpResult<List<RechargeRecord>> records = new HttpResult<>();
                // Re-wraps the page into a list result: the success flag, error code and error
                // info are copied so failures still reach observers with their details, and null
                // page data becomes a null list instead of a dereference.
                records.setSuccess(response.isSuccess());
                records.setErrorCode(response.getErrorCode());
                records.setErrorInfo(response.getErrorInfo());
                records.setData(response.getData() == null ? null : response.getData().getRechargeModels());
                getRechargeRecordsLiveData().postValue(records);
            }
        });
    }

    public void loadAccount(int simulation, int abTest) {
        try {
            // Skip while an account request is still in flight
            if (isRequestingAccount) return;
            // A call skipped here schedules nothing, so with no user a running poll loop ends and
            // only restarts through startPolling; a call skipped for an in-flight request relies
            // on that request's response to keep the loop going.
            if (!UserInfoDao.getInstance().hasUser()) return;
            isRequestingAccount = true;
            // Removing queued poll messages before sending means a manual refreshAccount during
            // polling replaces the pending refresh rather than adding a second timer.
            pollHandler.removeMessages(pollMessageWhat);

            Map<String, String> params = new HashMap<>();
            params.put("currency", AppSettings.getInstance().getCurrency());
            params.put("simulation", String.valueOf(simulation));
            params.put("abTestType", String.valueOf(abTest));
            // source is fixed at "2"; abTestType is whatever the caller passes, and refreshAccount
            // always passes 0.
            params.put("source", "2");

            HttpRequests.enqueue("/user/info/account", params, new HttpCallback<TradingAccountInfo>() {
                @Override
                public void handleResponse(HttpResult<TradingAccountInfo> response) {
                    // Cleared for every response that reaches this callback, successful or not, so
                    // the next call is not skipped.
                    isRequestingAccount = false;
                    getAccountLiveData().postValue(response);

                    // Polling scheduling
                    if (isPolling) {
                        Message msg = new Message();
                        msg.what = pollMessageWhat;
                        Bundle data = new Bundle();
                        // Reuses loadAccount's own simulation argument, so the loop keeps the mode
                        // it started with: startPolling(1) sends simulation=1 on every later
                        // refresh too.
                        data.putSerializable("simulation", simulation);
                        msg.setData(data);
                        pollHandler.sendMessageDelayed(msg, REFRESH_DELAY_MS);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while building or enqueuing the request is printed and swallowed; no
            // value is posted for that call.
            e.printStackTrace();
        }
    }

    /** Load cash out records */
    public void loadCashOutRecords(int index, String state) {
        Map<String, String> params = new HashMap<>();
        params.put("page", index + "");
        if (!StringUtils2.isEmpty(state)) {
            params.put("status", state);
        }
        params.put("pageSize", "20");
        HttpRequests.enqueue("/app/cashOut/india/list/v2", params, new HttpCallback<CapitalAccountInfo>() {
            @Override
            public void handleResponse(HttpResult<CapitalAccountInfo> response) {
                // Unlike the recharge records, the cash-out page is posted as received, without
                // re-wrapping.
                getCashOutRecordsLiveData().postValue(response);
            }
        });
    }

    // =======================================
    // Account refresh & polling
    // =======================================

    /**
     * Single account refresh with abTestType 0.
     */
    public void refreshAccount(int simulation) {
        // Shares loadAccount's guards, so a call made while a request is in flight or with no
        // stored user does nothing.
        loadAccount(simulation, 0);
    }

}
