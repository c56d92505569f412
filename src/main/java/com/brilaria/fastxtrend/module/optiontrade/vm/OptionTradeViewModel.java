/*
 * Loads option trading data from the server. Each fetch method enqueues one request and posts the
 * resulting HttpResult to its own LiveData, which observers reach through getters that create it
 * lazily. Products, held positions and copy orders can also be polled. A start method sets a flag
 * and schedules a message on a main-looper Handler, the Handler calls the matching fetch, and that
 * fetch's callback schedules the next message while the flag stays set. A loading flag for each
 * polled kind keeps only one request of that kind in flight, and onCleared turns all polling off.
 */
package com.brilaria.fastxtrend.module.optiontrade.vm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.entity.trade.LeverageTradeOrder;
import com.brilaria.fastxtrend.entity.trade.LeverageTradeProduct;
import com.brilaria.fastxtrend.module.optiontrade.entity.AccountBalance;
import com.brilaria.fastxtrend.module.optiontrade.entity.CurrencyRateModel;
import com.brilaria.fastxtrend.module.optiontrade.entity.LeverageCopyOrder;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionTradeConfig;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionTradeRecord;
import com.brilaria.fastxtrend.module.optiontrade.entity.TradeOpenInfo;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;

import java.util.HashMap;
import java.util.List;

public class OptionTradeViewModel extends ViewModel {
    public static final int MAX_RETRY_COUNT = 5;
    public static final int MSG_PRODUCT_POLL = 1;
    /**
     * Counted from the end of one product response to the next request, so the real period is 10
     * seconds plus the request time.
     */
    public static final int PRODUCT_POLL_DELAY_MS = 10000;
    private MutableLiveData<HttpResult<List<LeverageTradeProduct>>> productList;
    /**
     * Set when a product request is enqueued and cleared when its response arrives;
     * fetchProductList returns early while it is set.
     */
    private boolean productLoading = false;
    /**
     * Read in the product callback, which schedules the next poll only while this is true.
     */
    private boolean productPollEnabled;

    public static final int MSG_HOLD_POLL = 34;
    /**
     * Gap after each hold response before the next hold request; startHoldPolling uses a shorter
     * 500 ms delay for the first one.
     */
    public static final int HOLD_POLL_DELAY_MS = 3000;
    private MutableLiveData<HttpResult<AccountBalance>> holdLiveData;

    // Each polling message triggers the matching request again
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The message kinds have distinct what values, so each message runs exactly one
            // branch.
            if (msg.what == MSG_PRODUCT_POLL) {
                fetchProductList();
            }
            if (msg.what == MSG_HOLD_POLL) {
                // Hold arguments were stored with putInt, so get returns Integer values that unbox
                // into the int parameters.
                fetchHoldList((Integer) msg.getData().get("simulation"), (Integer) msg.getData().get("abTestType"));
            }
            if (msg.what == MSG_COPY_POLL) {
                fetchCopyOrders((String) msg.getData().get("code"));
            }
        }
    };

    /**
     * Public, so code outside this class can read or set it directly; the hold callback reads it
     * before rescheduling.
     */
    public boolean holdPollEnabled;
    private boolean holdLoading = false;

    private MutableLiveData<HttpResult<List<OptionTradeRecord>>> notifyLiveData;
    private MutableLiveData<HttpResult<LeverageTradeOrder>> modifyOrderLiveData;

    private MutableLiveData<HttpResult<OptionTradeConfig>> simulationLiveData;
    private MutableLiveData<HttpResult<Object>> confirmLiveData;

    /**
     * Usable in the Handler declared above because it is a compile-time constant.
     */
    public static final int MSG_COPY_POLL = 51;
    /**
     * Gap between a copy-order response and the next copy request.
     */
    public static final int COPY_POLL_DELAY_MS = 5000;
    private MutableLiveData<HttpResult<List<LeverageCopyOrder>>> copyOrderLiveData;
    private boolean copyPollEnabled;
    private boolean copyLoading = false;

    private MutableLiveData<HttpResult<CurrencyRateModel>> rateLiveData;

    private MutableLiveData<HttpResult<OptionOrder>> createOrderLiveData;

    private MutableLiveData<HttpResult<LeverageTradeOrder>> closeOrderLiveData;

    private MutableLiveData<HttpResult<String>> batchCloseLiveData;

    private MutableLiveData<HttpResult<TradeOpenInfo>> observeLiveData;

    public MutableLiveData<HttpResult<AccountBalance>> getHoldLiveData() {
        if (holdLiveData == null) {
            holdLiveData = new MutableLiveData<>();
        }
        return holdLiveData;
    }

    public MutableLiveData<HttpResult<List<OptionTradeRecord>>> getNotifyLiveData() {
        if (notifyLiveData == null) {
            notifyLiveData = new MutableLiveData<>();
        }
        return notifyLiveData;
    }

    public MutableLiveData<HttpResult<List<LeverageTradeProduct>>> getProductList() {
        if (productList == null) {
            productList = new MutableLiveData<>();
        }
        return productList;
    }

    public MutableLiveData<HttpResult<LeverageTradeOrder>> getModifyOrderLiveData() {
        if (modifyOrderLiveData == null) {
            modifyOrderLiveData = new MutableLiveData<>();
        }
        return modifyOrderLiveData;
    }

    /**
     * Not polled and not guarded, so each call enqueues its own request and each response is
     * posted to the rate LiveData.
     */
    public void fetchExchangeRate(String currency) {
        HashMap<String, String> param = new HashMap<>();
        param.put("productCurrency", currency);
        HttpRequests.enqueue("/app/wp/exchange/trade/currency/rate", param, new HttpCallback<CurrencyRateModel>() {
            @Override
            public void handleResponse(HttpResult<CurrencyRateModel> result) {
                getRateLiveData().postValue(result);
            }
        });
    }

    /**
     * A call made while a copy request is outstanding is dropped, not queued; productId is
     * captured so the next poll repeats with the same code.
     */
    public void fetchCopyOrders(final String productId) {
        if (copyLoading) {
            return;
        }
        // Dropping the pending poll first means a manual call replaces the scheduled one instead
        // of running twice in a row.
        this.handler.removeMessages(MSG_COPY_POLL);
        copyLoading = true;
        HashMap<String, String> param = new HashMap<>();
        param.put("code", productId);
        HttpRequests.enqueue("/app/wp/exchange/trade/copy/order/list", param, new HttpCallback<List<LeverageCopyOrder>>() {
            @Override
            public void handleResponse(HttpResult<List<LeverageCopyOrder>> result) {
                // Cleared before anything else so the next fetch, manual or polled, is accepted.
                copyLoading = false;
                copyOrderLiveData.postValue(result);
                // Example: startCopyPolling("X") sends the first message after 5000 ms, the fetch
                // runs, and each response schedules the next request with code X another 5000 ms
                // later until stopCopyPolling clears the flag.
                if (copyPollEnabled) {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("code", productId);
                    msg.setData(bundle);
                    msg.what = MSG_COPY_POLL;
                    handler.sendMessageDelayed(msg, COPY_POLL_DELAY_MS);
                }
            }
        });
    }

    /**
     * The parameters are built before the loading check, so a rejected call still reads the
     * currency setting but sends nothing; simulation and abType go out as decimal strings.
     */
    public void fetchHoldList(final int simulation, final int abType) {
        HashMap<String, String> param = new HashMap<>();
        param.put("currency", AppSettings.getInstance().getCurrency());
        param.put("simulation", String.valueOf(simulation));
        param.put("abTestType", String.valueOf(abType));
        if (this.holdLoading) {
            return;
        }
        this.handler.removeMessages(MSG_HOLD_POLL);
        this.holdLoading = true;
        HttpRequests.enqueue("/app/wp/exchange/trade/hold/list", param, new HttpCallback<AccountBalance>() {
            @Override
            public void handleResponse(HttpResult<AccountBalance> result) {
                // Cleared first so the next poll or a manual call is not rejected.
                holdLoading = false;
                holdLiveData.postValue(result);
                // Example: startHoldPolling(1, 0) fires after 500 ms, fetchHoldList(1, 0) posts
                // its result, and while holdPollEnabled stays true each later request follows 3000
                // ms after the previous response with the same two values.
                if (holdPollEnabled) {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("simulation", simulation);
                    bundle.putInt("abTestType", abType);
                    msg.setData(bundle);
                    msg.what = MSG_HOLD_POLL;
                    handler.sendMessageDelayed(msg, HOLD_POLL_DELAY_MS);
                }
            }
        });
    }

    /**
     * A one-shot request with no parameters; overlapping calls each post their own result.
     */
    public void fetchNotifyList() {
        HashMap<String, String> param = new HashMap<>();
        HttpRequests.enqueue("/app/wp/exchange/trade/notify/list", param, new HttpCallback<List<OptionTradeRecord>>() {
            @Override
            public void handleResponse(HttpResult<List<OptionTradeRecord>> result) {
                getNotifyLiveData().postValue(result);
            }
        });
    }

    /**
     * Uses the same guard and rescheduling pattern as the copy and hold fetches. The poll message
     * carries no arguments because the currency is read from AppSettings again on every request,
     * so a currency change applies from the next poll.
     */
    public void fetchProductList() {
        if (this.productLoading) {
            return;
        }
        this.handler.removeMessages(MSG_PRODUCT_POLL);
        this.productLoading = true;
        HashMap<String, String> param = new HashMap<>();
        param.put("currency", AppSettings.getInstance().getCurrency());
        HttpRequests.enqueue("/app/wp/exchange/trade/product/list/v3", param, new HttpCallback<List<LeverageTradeProduct>>() {
            @Override
            public void handleResponse(HttpResult<List<LeverageTradeProduct>> result) {
                productLoading = false;
                productList.postValue(result);
                if (productPollEnabled) {
                    handler.sendEmptyMessageDelayed(MSG_PRODUCT_POLL, PRODUCT_POLL_DELAY_MS);
                }
            }
        });
    }

    /**
     * This only schedules, so the first request runs after 10000 ms and a caller wanting data at
     * once also calls fetchProductList. Removing first keeps repeated calls from queuing extra
     * messages.
     */
    public void startProductPolling() {
        this.productPollEnabled = true;
        this.handler.removeMessages(MSG_PRODUCT_POLL);
        this.handler.sendEmptyMessageDelayed(MSG_PRODUCT_POLL, PRODUCT_POLL_DELAY_MS);
    }

    /**
     * Replaces any pending copy message, so a new productId is used from the next poll; a request
     * already in flight still reschedules with the code it captured.
     */
    public void startCopyPolling(String productId) {
        this.copyPollEnabled = true;
        this.handler.removeMessages(MSG_COPY_POLL);
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("code", productId);
        msg.setData(bundle);
        msg.what = MSG_COPY_POLL;
        handler.sendMessageDelayed(msg, COPY_POLL_DELAY_MS);
    }

    /**
     * The first hold request comes after only 500 ms, much sooner than the product and copy
     * delays.
     */
    public void startHoldPolling(int simulation, int abType) {
        this.holdPollEnabled = true;
        this.handler.removeMessages(MSG_HOLD_POLL);
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("simulation", simulation);
        bundle.putInt("abTestType", abType);
        msg.setData(bundle);
        msg.what = MSG_HOLD_POLL;
        handler.sendMessageDelayed(msg, 500);
    }

    /**
     * Stops product and hold polling only; copy polling has its own stop method. A request already
     * in flight still posts its result, but its callback sees the cleared flag and does not
     * reschedule.
     */
    public void stopPolling() {
        this.productPollEnabled = false;
        this.holdPollEnabled = false;
        this.handler.removeMessages(MSG_PRODUCT_POLL);
        this.handler.removeMessages(MSG_HOLD_POLL);
    }

    public void stopCopyPolling() {
        this.copyPollEnabled = false;
        this.handler.removeMessages(MSG_COPY_POLL);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Both stops run so no poll message is left for the main-thread Handler to turn into a
        // fetch after the ViewModel is cleared.
        stopPolling();
        stopCopyPolling();
    }

    /**
     * The absolute stops and the ratios are all sent, each as String.valueOf of a double, so 1.5
     * becomes "1.5" and 0 becomes "0.0"; the currency is read from AppSettings at call time.
     */
    public void modifyOrder(String orderId, double profitStop, double lossStop, double profitStopRatio, double lossStopRatio) {
        HashMap<String, String> params = new HashMap<>();
        params.put("currency", AppSettings.getInstance().getCurrency());
        params.put("orderId", orderId);
        params.put("stopProfit", String.valueOf(profitStop));
        params.put("stopLoss", String.valueOf(lossStop));
        params.put("stopProfitRatio", String.valueOf(profitStopRatio));
        params.put("stopLossRatio", String.valueOf(lossStopRatio));
        HttpRequests.enqueue("/app/wp/exchange/trade/order/update/v3", params, new HttpCallback<LeverageTradeOrder>() {
            @Override
            public void handleResponse(HttpResult<LeverageTradeOrder> result) {
                modifyOrderLiveData.postValue(result);
            }
        });
    }

    /**
     * Sends an empty parameter map and posts the TradeOpenInfo result to the observe LiveData.
     */
    public void addObserveUser() {
        HttpRequests.enqueue("/app/trade/common/add/observe/user", new HashMap<>(), new HttpCallback<TradeOpenInfo>() {
            @Override
            public void handleResponse(HttpResult<TradeOpenInfo> result) {
                getObserveLiveData().postValue(result);
            }
        });
    }

    /**
     * Sends an empty parameter map; the String result goes to the batch-close LiveData.
     */
    public void batchCloseNotify() {
        HttpRequests.enqueue("/app/wp/exchange/trade/notify/batch/close", new HashMap<>(), new HttpCallback<String>() {
            @Override
            public void handleResponse(HttpResult<String> result) {
                getBatchCloseLiveData().postValue(result);
            }
        });
    }

    /**
     * Each call sends its own request, and its result is posted to the close-order LiveData.
     */
    public void closeOrder(String orderId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("currency", AppSettings.getInstance().getCurrency());
        params.put("orderId", orderId);

        HttpRequests.enqueue("/app/wp/exchange/trade/order/close", params, new HttpCallback<LeverageTradeOrder>() {
            @Override
            public void handleResponse(HttpResult<LeverageTradeOrder> result) {
                closeOrderLiveData.postValue(result);
            }
        });
    }

    /**
     * amount, isPushClose, price and leverageRatio are passed through as the given strings, while
     * the numeric arguments are converted to text; "" + simulation gives the same text as
     * String.valueOf.
     */
    public void createOrder(String productId, String amount, double lossStop, double profitStop, int type, int simulation, String isPushClose, String leverageRatio, String price, double profitStopRatio, double lossStopRatio) {
        HashMap<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("amount", amount);
        params.put("type", String.valueOf(type));
        params.put("currency", AppSettings.getInstance().getCurrency());
        params.put("stopLoss", String.valueOf(lossStop));
        params.put("stopProfit", String.valueOf(profitStop));
        params.put("simulation", "" + simulation);
        params.put("isPushClose", isPushClose);
        params.put("price", price);
        params.put("leverageRatio", leverageRatio);
        params.put("stopProfitRatio", String.valueOf(profitStopRatio));
        params.put("stopLossRatio", String.valueOf(lossStopRatio));
        HttpRequests.enqueue("/app/wp/exchange/trade/order/create/v3", params, new HttpCallback<OptionOrder>() {
            @Override
            public void handleResponse(HttpResult<OptionOrder> result) {
                createOrderLiveData.postValue(result);
            }
        });
    }

    public MutableLiveData<HttpResult<TradeOpenInfo>> getObserveLiveData() {
        if (observeLiveData == null) {
            observeLiveData = new MutableLiveData<>();
        }
        return observeLiveData;
    }

    public MutableLiveData<HttpResult<String>> getBatchCloseLiveData() {
        if (batchCloseLiveData == null) {
            batchCloseLiveData = new MutableLiveData<>();
        }
        return batchCloseLiveData;
    }

    public MutableLiveData<HttpResult<LeverageTradeOrder>> getCloseOrderLiveData() {
        if (closeOrderLiveData == null) {
            closeOrderLiveData = new MutableLiveData<>();
        }
        return closeOrderLiveData;
    }

    public MutableLiveData<HttpResult<OptionOrder>> getCreateOrderLiveData() {
        if (createOrderLiveData == null) {
            createOrderLiveData = new MutableLiveData<>();
        }
        return createOrderLiveData;
    }

    public MutableLiveData<HttpResult<CurrencyRateModel>> getRateLiveData() {
        if (rateLiveData == null) {
            rateLiveData = new MutableLiveData<>();
        }
        return rateLiveData;
    }

    public MutableLiveData<HttpResult<List<LeverageCopyOrder>>> getCopyOrderLiveData() {
        if (copyOrderLiveData == null) {
            copyOrderLiveData = new MutableLiveData<>();
        }
        return copyOrderLiveData;
    }

    public MutableLiveData<HttpResult<Object>> getConfirmLiveData() {
        if (confirmLiveData == null) {
            confirmLiveData = new MutableLiveData<>();
        }
        return confirmLiveData;
    }

    public MutableLiveData<HttpResult<OptionTradeConfig>> getSimulationLiveData() {
        if (simulationLiveData == null) {
            simulationLiveData = new MutableLiveData<>();
        }
        return simulationLiveData;
    }

    /**
     * Uses getAsync with no parameter map, unlike the enqueue calls above; the result goes to the
     * confirm LiveData.
     */
    public void fetchOrderConfirm() {
        HttpRequests.getAsync("/user/switch/order/confirm/update", new HttpCallback<Object>() {
            @Override
            public void handleResponse(HttpResult<Object> result) {
                confirmLiveData.postValue(result);
            }
        });
    }

    /**
     * Also a parameterless getAsync call; the OptionTradeConfig result is posted to the simulation
     * LiveData.
     */
    public void fetchSimulationStatus() {
        HttpRequests.getAsync("/app/wp/exchange/trade/user/simulation/v2", new HttpCallback<OptionTradeConfig>() {
            @Override
            public void handleResponse(HttpResult<OptionTradeConfig> result) {
                simulationLiveData.postValue(result);
            }
        });
    }
}
