/*
 * Backs an option-trading screen. It sends trade, account, notification, ranking and recharge
 * requests through HttpRequests, and most responses are stored whole, as an HttpResult, in a
 * LiveData holder that observers read. Results usually arrive through postValue. There are three
 * exceptions: the simulation status is set on the main looper, the card-buy notice goes to a
 * callback the caller supplies, and the batch-close response is dropped. A main-looper Handler
 * drives hold-list polling: startHoldPolling schedules a refresh, and while holdPollingEnabled is
 * true each finished fetchHoldList schedules the next one a second later; stopPolling clears both
 * flags and any pending messages.
 */
package com.brilaria.fastxtrend.module.optiontrade.vm;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.logging.DebugLog;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.entity.KlineCycle;
import com.brilaria.fastxtrend.entity.trade.TradeProduct;
import com.brilaria.fastxtrend.module.funds.entity.CurrencyAccount;
import com.brilaria.fastxtrend.module.funds.entity.RechargeActivityCard;
import com.brilaria.fastxtrend.module.me.entity.PopupTipInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.CashoutConfig;
import com.brilaria.fastxtrend.module.optiontrade.entity.ContractOrderResult;
import com.brilaria.fastxtrend.module.optiontrade.entity.ImageState;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionTradeConfig;
import com.brilaria.fastxtrend.module.optiontrade.entity.PopupModel;
import com.brilaria.fastxtrend.module.optiontrade.entity.ProtocolItem;
import com.brilaria.fastxtrend.module.optiontrade.entity.PublicTradeRecord;
import com.brilaria.fastxtrend.module.optiontrade.entity.RankDateInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.RankListResult;
import com.brilaria.fastxtrend.module.optiontrade.entity.TipDialogInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.TradeTipInfo2;
import com.brilaria.fastxtrend.module.optiontrade.entity.UserAccountInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.VisibilityModel;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.SingleLiveEvent;
import com.brilaria.fastxtrend.tools.StringUtils2;

import java.util.HashMap;
import java.util.List;

public class OptionTradeViewModel2 extends ViewModel {
    /**
     * Holder fields stay null until their getter first runs; the getter then creates the holder
     * and returns that same instance on later calls.
     */
    private MutableLiveData<HttpResult<PopupModel>> cardBuyNotifyLive;
    private MutableLiveData<HttpResult<ContractOrderResult>> firstStopTipLive;
    private MutableLiveData<HttpResult<ImageState>> canTestLive;
    private MutableLiveData<HttpResult<RankDateInfo>> rankDateLive;
    private MutableLiveData<HttpResult<RankListResult>> rankListLive;
    private MutableLiveData<HttpResult<CurrencyAccount>> rechargeAmountListLive;
    private MutableLiveData<HttpResult<Object>> rechargeDemoLive;
    /**
     * Delay, in milliseconds, before the MSG_LONG_TIMER message that startMainPolling schedules:
     * 10000 ms is 10 seconds.
     */
    public static final int LONG_INTERVAL_MS = 10000;
    /**
     * Message `what` codes for the handler. The two values differ, so removeMessages can cancel
     * one timer without touching the other.
     */
    public static final int MSG_LONG_TIMER = 1;
    /**
     * Gap between the end of one hold-list response and the next refresh message: 1000 ms, or one
     * second.
     */
    public static final int REFRESH_INTERVAL_MS = 1000;
    public static final int MSG_HOLD_REFRESH = 2;
    private MutableLiveData<HttpResult<List<PublicTradeRecord>>> profitLampLive;
    private MutableLiveData<HttpResult<PopupTipInfo>> profileTipLive;
    private MutableLiveData<HttpResult<TradeTipInfo2>> rechargeGuideTipLive;
    private MutableLiveData<HttpResult<ProtocolItem>> broadcastTipLive;
    private MutableLiveData<HttpResult<TipDialogInfo>> levelLimitCheckLive;
    private MutableLiveData<HttpResult<CashoutConfig>> authorityLive;
    private MutableLiveData<HttpResult<VisibilityModel>> notifyShowLive;
    private MutableLiveData<HttpResult<VisibilityModel>> notifyVisibilityLive;
    private MutableLiveData<HttpResult<List<OptionOrder>>> notifyListLive;
    private MutableLiveData<HttpResult<List<OptionOrder>>> holdListLive;
    private MutableLiveData<HttpResult<OptionOrder>> createOrderLive;
    /**
     * The only holder here built as a SingleLiveEvent rather than a plain MutableLiveData;
     * fetchSimulationStatus fills it with setValue on the main looper.
     */
    private SingleLiveEvent<HttpResult<OptionTradeConfig>> simulationLive;
    private MutableLiveData<HttpResult<String>> notifyStatusLive;
    private MutableLiveData<HttpResult<String>> closeNotifyLive;
    private MutableLiveData<HttpResult<List<TradeProduct>>> productList;
    private MutableLiveData<HttpResult<TipDialogInfo>> tradeLimitCheckLive;
    private MutableLiveData<HttpResult<RechargeActivityCard>> giftInfoLive;
    private MutableLiveData<HttpResult<UserAccountInfo>> accountTypeTabLive;
    private MutableLiveData<HttpResult<UserAccountInfo>> accountTypeTabV2Live;

    /**
     * Set by startMainPolling and cleared by stopPolling.
     */
    private boolean pollingEnabled;
    /**
     * Read in the hold-list callback to decide whether to schedule the next refresh. It is public,
     * so callers can switch it directly; clearing it ends the loop once the request in flight
     * returns.
     */
    public boolean holdPollingEnabled;
    /**
     * True from the moment a hold-list request is sent until its response is handled. While it is
     * true, fetchHoldList returns at once, so a timer tick and a manual refresh never send two
     * requests together.
     */
    private boolean holdListLoading;

    private boolean loaded = false;

    // Re-requests the hold list whenever a delayed refresh message arrives
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // The handler runs on the main looper, so a hold-list fetch started from a refresh message
        // starts on the main thread, in order with other main-thread work.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what  == MSG_HOLD_REFRESH) {
                OptionTradeViewModel2.this.fetchHoldList();
            }
        }
    };

    public OptionTradeViewModel2() {
        holdListLoading = false;
    }

    /**
     * Like the other getters here, creates its holder on first call. Observers should get the
     * holder from here before a matching fetch posts to it.
     */
    public MutableLiveData<HttpResult<OptionOrder>> getCreateOrder() {
        if (createOrderLive == null) {
            createOrderLive = new MutableLiveData<>();
        }
        return createOrderLive;
    }

    public MutableLiveData<HttpResult<ContractOrderResult>> getFirstStopTip() {
        if (firstStopTipLive == null) {
            firstStopTipLive = new MutableLiveData<>();
        }
        return firstStopTipLive;
    }

    public MutableLiveData<HttpResult<RechargeActivityCard>> getGiftInfo() {
        if (giftInfoLive == null) {
            giftInfoLive = new MutableLiveData<>();
        }
        return giftInfoLive;
    }

    public MutableLiveData<HttpResult<String>> getNotifyStatus() {
        if (notifyStatusLive == null) {
            notifyStatusLive = new MutableLiveData<>();
        }
        return notifyStatusLive;
    }

    public MutableLiveData<HttpResult<TradeTipInfo2>> getRechargeGuideTip() {
        if (rechargeGuideTipLive == null) {
            rechargeGuideTipLive = new MutableLiveData<>();
        }
        return rechargeGuideTipLive;
    }

    public MutableLiveData<HttpResult<TipDialogInfo>> getLevelLimitCheck() {
        if (levelLimitCheckLive == null) {
            levelLimitCheckLive = new MutableLiveData<>();
        }
        return levelLimitCheckLive;
    }

    public MutableLiveData<HttpResult<ImageState>> getCanTest() {
        if (canTestLive == null) {
            canTestLive = new MutableLiveData<>();
        }
        return canTestLive;
    }

    public MutableLiveData<HttpResult<VisibilityModel>> getNotifyShow() {
        if (notifyShowLive == null) {
            notifyShowLive = new MutableLiveData<>();
        }
        return notifyShowLive;
    }

    public MutableLiveData<HttpResult<RankDateInfo>> getRankDate() {
        if (rankDateLive == null) {
            rankDateLive = new MutableLiveData<>();
        }
        return rankDateLive;
    }

    public MutableLiveData<HttpResult<RankListResult>> getRankList() {
        if (rankListLive == null) {
            rankListLive = new MutableLiveData<>();
        }
        return rankListLive;
    }

    public MutableLiveData<HttpResult<VisibilityModel>> getNotifyVisibility() {
        if (notifyVisibilityLive == null) {
            notifyVisibilityLive = new MutableLiveData<>();
        }
        return notifyVisibilityLive;
    }

    /**
     * Returns a SingleLiveEvent rather than a MutableLiveData; it is the holder that
     * fetchSimulationStatus sets from the main looper.
     */
    public SingleLiveEvent<HttpResult<OptionTradeConfig>> getSimulation() {
        if (simulationLive == null) {
            simulationLive = new SingleLiveEvent<>();
        }
        return simulationLive;
    }

    public MutableLiveData<HttpResult<PopupTipInfo>> getProfileTip() {
        if (profileTipLive == null) {
            profileTipLive = new MutableLiveData<>();
        }
        return profileTipLive;
    }

    public MutableLiveData<HttpResult<List<PublicTradeRecord>>> getProfitLamp() {
        if (profitLampLive == null) {
            profitLampLive = new MutableLiveData<>();
        }
        return profitLampLive;
    }

    public MutableLiveData<HttpResult<List<OptionOrder>>> getHoldList() {
        if (holdListLive == null) {
            holdListLive = new MutableLiveData<>();
        }
        return holdListLive;
    }

    public MutableLiveData<HttpResult<String>> getCloseNotify() {
        if (closeNotifyLive == null) {
            closeNotifyLive = new MutableLiveData<>();
        }
        return closeNotifyLive;
    }

    public MutableLiveData<HttpResult<List<OptionOrder>>> getNotifyList() {
        if (notifyListLive == null) {
            notifyListLive = new MutableLiveData<>();
        }
        return notifyListLive;
    }

    public MutableLiveData<HttpResult<List<TradeProduct>>> getProductList() {
        if (productList == null) {
            productList = new MutableLiveData<>();
        }
        return productList;
    }

    public MutableLiveData<HttpResult<CashoutConfig>> getAuthority() {
        if (authorityLive == null) {
            authorityLive = new MutableLiveData<>();
        }
        return authorityLive;
    }

    public MutableLiveData<HttpResult<TipDialogInfo>> getTradeLimitCheck() {
        if (tradeLimitCheckLive == null) {
            tradeLimitCheckLive = new MutableLiveData<>();
        }
        return tradeLimitCheckLive;
    }

    /**
     * Ints are sent as decimal strings built by concatenation, so abTestType 3 becomes "3". The
     * response goes through getAccountTypeTab, which creates the holder if no one has asked for it
     * yet.
     */
    public void fetchAccountTypeTab(int abTestType, int requestSource) {
        HashMap<String, String> params = new HashMap<>();
        params.put("abTestType", "" + abTestType);
        params.put("requestSource", "" + requestSource);

        HttpRequests.enqueue("/user/account/type/tab/v2", params, new HttpCallback<UserAccountInfo>() {
            @Override
            public void handleResponse(HttpResult<UserAccountInfo> result) {
                getAccountTypeTab().postValue(result);
            }
        });
    }

    /**
     * Uses the same endpoint as fetchAccountTypeTab, but the result goes to a separate holder.
     * `pushOpenStatus` is not sent to the server. It is written onto the returned data as its push-open
     * status, and only when a body is present.
     */
    public void fetchAccountTypeTabV2(int abTestType, int requestSource, int pushOpenStatus) {
        HashMap<String, String> params = new HashMap<>();
        params.put("abTestType", "" + abTestType);
        params.put("requestSource", "" + requestSource);

        HttpRequests.enqueue("/user/account/type/tab/v2", params, new HttpCallback<UserAccountInfo>() {
            @Override
            public void handleResponse(HttpResult<UserAccountInfo> result) {
                if (result != null && result.getData() != null) {
                    result.getData().setStatusPushOpen(pushOpenStatus);
                }
                getAccountTypeTabV2().postValue(result);
            }
        });
    }

    public void fetchBroadcastTip(int sourceType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sourceType", "" + sourceType);

        HttpRequests.enqueue("/app/trade/common/broadcast/tip", params, new HttpCallback<ProtocolItem>() {
            @Override
            public void handleResponse(HttpResult<ProtocolItem> result) {
                getBroadcastTip().postValue(result);
            }
        });
    }

    /**
     * The amount string is sent exactly as given, and the currency is read from AppSettings when
     * the call is made, not when the request was prepared elsewhere. The result goes to
     * rechargeDemoLive.
     */
    public void addDemoAmount(String amount) {
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", amount);
        params.put("currency", AppSettings.getInstance().getCurrency());

        HttpRequests.enqueue("/app/recharge/demo/amount/add", params, new HttpCallback<Object>() {
            @Override
            public void handleResponse(HttpResult<Object> result) {
                rechargeDemoLive.postValue(result);
            }
        });
    }

    /**
     * Asks for gift details of the given type and stores the raw result in the gift-info holder
     * through its getter.
     */
    public void fetchGiftInfo(String giftType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("giftType", giftType);

        HttpRequests.enqueue("/app/recharge/gift/info/v2", params, new HttpCallback<RechargeActivityCard>() {
            @Override
            public void handleResponse(HttpResult result) {
                getGiftInfo().postValue(result);
            }
        });
    }

    /**
     * Uses the same two parameters as checkTradeLimit but a different endpoint and a different
     * holder, so their results never mix.
     */
    public void checkUserLevelLimit(String checkType, String checkValue) {
        HashMap<String, String> params = new HashMap<>();
        params.put("checkType", checkType);
        params.put("checkValue", checkValue);

        HttpRequests.enqueue("/user/level/check/limit", params, new HttpCallback<TipDialogInfo>() {
            @Override
            public void handleResponse(HttpResult<TipDialogInfo> result) {
                getLevelLimitCheck().postValue(result);
            }
        });
    }

    /**
     * A null order returns at once, without a request, and the notify-show holder keeps its old
     * value.
     */
    public void fetchTradeNotifyShow(OptionOrder optionTradeOrderObj) {
        if (optionTradeOrderObj == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // Only the order's id is sent; no other field of the order reaches the server.
        params.put("orderId", optionTradeOrderObj.getId());

        HttpRequests.enqueue("/app/option/exchange/trade/notify/show", params, new HttpCallback<VisibilityModel>() {
            @Override
            public void handleResponse(HttpResult result) {
                notifyShowLive.postValue(result);
            }
        });
    }

    /**
     * The boolean is sent as the text "true" or "false", and rankTime as its full decimal digits.
     */
    public void fetchProfitRank(long rankTime, boolean ifTodayRank) {
        HashMap<String, String> params = new HashMap<>();
        params.put("rankTime", "" + rankTime);
        params.put("ifTodayRank", "" + ifTodayRank);

        // Writes the flag followed by "===" to the debug log, for example "true===", before the
        // request is queued.
        DebugLog.error("OptionTradeVM", params.get("ifTodayRank") + "===");

        HttpRequests.enqueue("/news/api/billboard/option/profit/rank/list", params, new HttpCallback<RankListResult>() {
            @Override
            public void handleResponse(HttpResult result) {
                rankListLive.postValue(result);
            }
        });
    }

    /**
     * Sends an empty parameter map. The callback ignores the response, so no holder is updated and
     * callers learn nothing of the outcome.
     */
    public void batchCloseNotify() {
        HashMap<String, String> params = new HashMap<>();

        HttpRequests.enqueue("/app/option/exchange/trade/notify/batch/close", params, new HttpCallback<VisibilityModel>() {
            @Override
            public void handleResponse(HttpResult result) {
            }
        });
    }

    /**
     * Central step of hold polling. It is called by the handler on each refresh message and may
     * also be called directly; the loading flag and the message cancel below keep the two paths
     * from overlapping.
     */
    public void fetchHoldList() {
        if (holdListLoading) {
            return;
        }

        // Cancelling any pending refresh means a direct call made during polling does not leave a
        // second tick queued to fire shortly after this request.
        handler.removeMessages(MSG_HOLD_REFRESH);
        holdListLoading = true;

        HttpRequests.getAsync("/app/option/exchange/trade/hold/list", new HttpCallback<List<OptionOrder>>() {
            @Override
            public void handleResponse(HttpResult result) {
                // The flag is cleared before posting, so any fetchHoldList call that follows this
                // response can go through.
                holdListLoading = false;
                holdListLive.postValue(result);
                // The next tick is measured from this response, not from the last request. For
                // example, with the request sent at 0 ms and the answer at 300 ms, the next
                // request goes out near 1300 ms, so the cycle is one second plus the round trip.
                if (holdPollingEnabled) {
                    handler.sendEmptyMessageDelayed(MSG_HOLD_REFRESH, REFRESH_INTERVAL_MS);
                }
            }
        });
    }

    public void fetchNotifyList() {
        HashMap<String, String> params = new HashMap<>();

        HttpRequests.enqueue("/app/option/exchange/trade/notify/list", params, new HttpCallback<List<OptionOrder>>() {
            @Override
            public void handleResponse(HttpResult result) {
                notifyListLive.postValue(result);
            }
        });
    }

    /**
     * When UserInfoDao reports no login, "0" is sent whatever value was passed; only a logged-in
     * user's value reaches the server.
     */
    public void fetchProductList(int simulation) {
        HashMap<String, String> params = new HashMap<>();
        if (UserInfoDao.isLoggedIn()) {
            params.put("simulation", "" + simulation);
        } else {
            params.put("simulation", "0");
        }

        HttpRequests.enqueue("/app/option/exchange/trade/product/list", params, new HttpCallback<List<TradeProduct>>() {
            @Override
            public void handleResponse(HttpResult<List<TradeProduct>> result) {
                // Posts straight to the productList field rather than through getProductList.
                productList.postValue(result);
            }
        });
    }

    /**
     * Same parameter shape as checkUserLevelLimit, but a different endpoint; the result lands in
     * the trade-limit holder.
     */
    public void checkTradeLimit(String checkType, String checkValue) {
        HashMap<String, String> params = new HashMap<>();
        params.put("checkType", checkType);
        params.put("checkValue", checkValue);

        HttpRequests.enqueue("/user/level/check/trade", params, new HttpCallback<TipDialogInfo>() {
            @Override
            public void handleResponse(HttpResult<TipDialogInfo> result) {
                getTradeLimitCheck().postValue(result);
            }
        });
    }

    /**
     * With no user present, no request is made and the recharge-guide holder keeps whatever it
     * last held.
     */
    public void fetchRechargeGuideTip() {
        if (!UserInfoDao.getInstance().hasUser()) {
            return;
        }

        HttpRequests.getAsync("/news/api/startup/not/recharge/guide/tip", new HttpCallback<TradeTipInfo2>() {
            @Override
            public void handleResponse(HttpResult<TradeTipInfo2> result) {
                getRechargeGuideTip().postValue(result);
            }
        });
    }

    /**
     * Also skips the request when there is no user. The source value is sent with the request and
     * later copied onto the returned data.
     */
    public void fetchProfileNoVerifyTip(int source) {
        if (!UserInfoDao.getInstance().hasUser()) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("source", String.valueOf(source));

        HttpRequests.enqueue("/user/info/profileNoVerifyTip", params, new HttpCallback<PopupTipInfo>() {
            @Override
            public void handleResponse(HttpResult<PopupTipInfo> result) {
                // Source is stamped only on a successful result that has data, so the source
                // travels with the tip to observers. Failed or empty results are posted unchanged.
                if (result.isSuccess() && result.getData() != null) {
                    result.getData().setSource(source);
                }
                getProfileTip().postValue(result);
            }
        });
    }

    /**
     * Cancelling first and then scheduling keeps at most one MSG_LONG_TIMER pending, so calling
     * this twice restarts the 10-second countdown instead of stacking two timers.
     */
    public void startMainPolling() {
        pollingEnabled = true;
        handler.removeMessages(MSG_LONG_TIMER);
        handler.sendEmptyMessageDelayed(MSG_LONG_TIMER, LONG_INTERVAL_MS);
    }

    /**
     * Builds an order-create request that includes an activity card id and posts the result to the
     * create-order holder, which the other two create methods share; an observer cannot tell which
     * method produced a result.
     */
    public void createOrder(String contract, String amount, String type, String stopProfitPercent,
                            String stopLossPercent, int currentUserType, KlineCycle klineCycle,
                            String isPushClose, String activityCardId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("contract", contract);
        params.put("amount", amount);
        params.put("type", type);
        // The stop-profit and stop-loss keys are left out entirely when StringUtils2.isEmpty
        // reports the value empty, rather than sent blank.
        if (!StringUtils2.isEmpty(stopProfitPercent)) {
            params.put("stopProfitPercent", stopProfitPercent);
        }
        if (!StringUtils2.isEmpty(stopLossPercent)) {
            params.put("stopLossPercent", stopLossPercent);
        }
        // The caller's int user type is sent under the key "simulation", for example 1 becomes
        // "1".
        params.put("simulation", "" + currentUserType);

        // The kline period is sent only when a cycle is given, as that cycle's code.
        if (klineCycle != null) {
            params.put("klinePeriod", klineCycle.getCode());
        }
        params.put("isPushClose", isPushClose);
        // The activityCardId key is always present; a missing id goes through
        // StringUtils2.nullToEmpty first.
        params.put("activityCardId", StringUtils2.nullToEmpty(activityCardId));

        HttpRequests.enqueue("/app/option/exchange/trade/order/create", params, new HttpCallback<OptionOrder>() {
            @Override
            public void handleResponse(HttpResult result) {
                createOrderLive.postValue(result);
            }
        });
    }

    /**
     * The first refresh comes one second after this call, not at once. If a hold request is
     * already in flight when the tick fires, fetchHoldList returns early, and the in-flight
     * response schedules the next tick because the flag is now true.
     */
    public void startHoldPolling() {
        holdPollingEnabled = true;
        handler.removeMessages(MSG_HOLD_REFRESH);
        handler.sendEmptyMessageDelayed(MSG_HOLD_REFRESH, REFRESH_INTERVAL_MS);
    }

    /**
     * Same parameters and endpoint as createOrder, but with no activityCardId key at all.
     */
    public void createOrderV1(String contract, String amount, String type, String stopProfitPercent,
                              String stopLossPercent, int currentUserType, KlineCycle klineCycle,
                              String isPushClose) {
        HashMap<String, String> params = new HashMap<>();
        params.put("contract", contract);
        params.put("amount", amount);
        params.put("type", type);
        if (!StringUtils2.isEmpty(stopProfitPercent)) {
            params.put("stopProfitPercent", stopProfitPercent);
        }
        if (!StringUtils2.isEmpty(stopLossPercent)) {
            params.put("stopLossPercent", stopLossPercent);
        }
        params.put("simulation", "" + currentUserType);

        if (klineCycle != null) {
            params.put("klinePeriod", klineCycle.getCode());
        }
        params.put("isPushClose", isPushClose);

        HttpRequests.enqueue("/app/option/exchange/trade/order/create", params, new HttpCallback<OptionOrder>() {
            @Override
            public void handleResponse(HttpResult result) {
                createOrderLive.postValue(result);
            }
        });
    }

    /**
     * A hold request already in flight still posts its result, but it schedules no next tick
     * because holdPollingEnabled is now false.
     */
    public void stopPolling() {
        pollingEnabled = false;
        holdPollingEnabled = false;
        handler.removeMessages(MSG_LONG_TIMER);
        handler.removeMessages(MSG_HOLD_REFRESH);
    }

    /**
     * Builds the same parameters as createOrder, including the activity card id, but sends them to
     * the v2 create endpoint.
     */
    public void createOrderV2(String contract, String amount, String type, String stopProfitPercent,
                              String stopLossPercent, int currentUserType, KlineCycle klineCycle,
                              String isPushClose, String activityCardId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("contract", contract);
        params.put("amount", amount);
        params.put("type", type);
        if (!StringUtils2.isEmpty(stopProfitPercent)) {
            params.put("stopProfitPercent", stopProfitPercent);
        }
        if (!StringUtils2.isEmpty(stopLossPercent)) {
            params.put("stopLossPercent", stopLossPercent);
        }
        params.put("simulation", "" + currentUserType);

        if (klineCycle != null) {
            params.put("klinePeriod", klineCycle.getCode());
        }
        params.put("isPushClose", isPushClose);
        params.put("activityCardId", StringUtils2.nullToEmpty(activityCardId));

        HttpRequests.enqueue("/app/option/exchange/trade/order/create/v2", params, new HttpCallback<OptionOrder>() {
            @Override
            public void handleResponse(HttpResult result) {
                createOrderLive.postValue(result);
            }
        });
    }

    /**
     * Sends the order id and status strings as given and posts the result straight to
     * notifyStatusLive.
     */
    public void updateNotifyStatus(String orderId, String notifyStatus) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("notifyStatus", notifyStatus);

        HttpRequests.enqueue("/app/wp/exchange/trade/update/notify/status", params, new HttpCallback<String>() {
            @Override
            public void handleResponse(HttpResult result) {
                notifyStatusLive.postValue(result);
            }
        });
    }

    public MutableLiveData<HttpResult<UserAccountInfo>> getAccountTypeTab() {
        if (accountTypeTabLive == null) {
            accountTypeTabLive = new MutableLiveData<>();
        }
        return accountTypeTabLive;
    }

    public MutableLiveData<HttpResult<PopupModel>> getCardBuyNotify() {
        if (cardBuyNotifyLive == null) {
            cardBuyNotifyLive = new MutableLiveData<>();
        }
        return cardBuyNotifyLive;
    }

    /**
     * Unlike the order-create methods, the simulation value comes in as a string and is sent
     * unchanged. The result goes through getCloseNotify.
     */
    public void closeNotify(String orderId, String notifyStatus, String simulation) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("notifyStatus", notifyStatus);
        params.put("simulation", simulation);

        HttpRequests.enqueue("/app/wp/exchange/trade/notify/close", params, new HttpCallback<String>() {
            @Override
            public void handleResponse(HttpResult result) {
                getCloseNotify().postValue(result);
            }
        });
    }

    public MutableLiveData<HttpResult<UserAccountInfo>> getAccountTypeTabV2() {
        if (accountTypeTabV2Live == null) {
            accountTypeTabV2Live = new MutableLiveData<>();
        }
        return accountTypeTabV2Live;
    }

    public MutableLiveData<HttpResult<CurrencyAccount>> getRechargeAmountList() {
        if (rechargeAmountListLive == null) {
            rechargeAmountListLive = new MutableLiveData<>();
        }
        return rechargeAmountListLive;
    }

    public MutableLiveData<HttpResult<Object>> getRechargeDemo() {
        if (rechargeDemoLive == null) {
            rechargeDemoLive = new MutableLiveData<>();
        }
        return rechargeDemoLive;
    }

    public MutableLiveData<HttpResult<ProtocolItem>> getBroadcastTip() {
        if (broadcastTipLive == null) {
            broadcastTipLive = new MutableLiveData<>();
        }
        return broadcastTipLive;
    }

    /**
     * A null callback returns before any request is made. The response is not stored in
     * cardBuyNotifyLive: it is wrapped in a pooled Message, as obj, and handed straight to the
     * callback on whatever thread runs handleResponse, not through a Handler.
     */
    public void fetchCardBuyNotify(final Handler.Callback callback) {
        if (callback == null) {
            return;
        }

        HttpRequests.getAsync("/user/card/buy/after/notify", new HttpCallback<PopupModel>() {
            @Override
            public void handleResponse(HttpResult<PopupModel> response) {
                Message msg = Message.obtain();
                msg.obj = response;
                callback.handleMessage(msg);
            }
        });
    }

    /**
     * Fetches the demo recharge amounts with no parameters; the result goes straight to
     * rechargeAmountListLive.
     */
    public void fetchRechargeAmountList() {
        HttpRequests.getAsync("/app/recharge/demo/amount/list", new HttpCallback<CurrencyAccount>() {
            @Override
            public void handleResponse(HttpResult<CurrencyAccount> result) {
                rechargeAmountListLive.postValue(result);
            }
        });
    }

    /**
     * Fetches the first-stop tip with no parameters and posts through getFirstStopTip, creating
     * the holder on demand.
     */
    public void fetchFirstStopTip() {
        HttpRequests.getAsync("/app/ewallet/exchange/trade/first/stop/tip", new HttpCallback<ContractOrderResult>() {
            @Override
            public void handleResponse(HttpResult<ContractOrderResult> result) {
                getFirstStopTip().postValue(result);
            }
        });
    }

    /**
     * Posts the can-test result straight to canTestLive.
     */
    public void fetchCanTest() {
        HttpRequests.getAsync("/app/option/exchange/trade/can/test", new HttpCallback<ImageState>() {
            @Override
            public void handleResponse(HttpResult result) {
                canTestLive.postValue(result);
            }
        });
    }

    /**
     * Fetches the dates available for the profit ranking; fetchProfitRank takes a rankTime for a
     * chosen date.
     */
    public void fetchRankDate() {
        HttpRequests.getAsync("/news/api/billboard/option/profit/rank/date", new HttpCallback<RankDateInfo>() {
            @Override
            public void handleResponse(HttpResult result) {
                rankDateLive.postValue(result);
            }
        });
    }

    /**
     * Sets the value on the main looper with setValue instead of postValue. postValue keeps only
     * the last value when several arrive before the main thread runs, while each posted setValue
     * here delivers its own result.
     */
    public void fetchSimulationStatus() {
        HttpRequests.getAsync("/app/option/exchange/trade/user/simulation/v2", new HttpCallback<OptionTradeConfig>() {
            @Override
            public void handleResponse(HttpResult result) {
                handler.post(() -> simulationLive.setValue(result));
            }
        });
    }

    /**
     * Posts the public profit records straight to profitLampLive.
     */
    public void fetchProfitLamp() {
        HttpRequests.getAsync("/news/api/billboard/option/profit/lamp", new HttpCallback<List<PublicTradeRecord>>() {
            @Override
            public void handleResponse(HttpResult<List<PublicTradeRecord>> result) {
                profitLampLive.postValue(result);
            }
        });
    }

    /**
     * Fetches the user's authority settings with no parameters and posts through getAuthority,
     * creating the holder if needed.
     */
    public void fetchAuthority() {
        HttpRequests.getAsync("/user/level/authority", new HttpCallback<CashoutConfig>() {
            @Override
            public void handleResponse(HttpResult<CashoutConfig> result) {
                getAuthority().postValue(result);
            }
        });
    }
}
