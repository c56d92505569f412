/*
 * Loads paged wallet and trade records and posts each kind to its own LiveData, which is created
 * lazily. Every list request sends a page number and the fixed page size, and some also send a
 * status or a simulation flag. Where the response object can hold it, the status or simulation
 * value that was requested is written back into it, so an observer can tell which query a result
 * answers.
 */
package com.brilaria.fastxtrend.module.optiontrade.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilaria.fastxtrend.module.me.entity.CapitalAccountInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.DemoAccountDetail;
import com.brilaria.fastxtrend.module.optiontrade.entity.DemoTradeSummary;
import com.brilaria.fastxtrend.module.optiontrade.entity.CardOrderInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.EwalletPayInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrderSummary;
import com.brilaria.fastxtrend.module.optiontrade.entity.OrderSummary;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class WalletRecordViewModel extends ViewModel {
    /**
     * Every paged request here asks for 20 rows; it is kept as a string because it goes straight
     * into the request map.
     */
    private final String pageSize = "20";
    private MutableLiveData<HttpResult<DemoAccountDetail>> rechargeRecordLiveData;
    private MutableLiveData<HttpResult<CapitalAccountInfo>> cashOutLiveData;
    private MutableLiveData<HttpResult<OrderSummary>> optionHistoryLiveData;
    private MutableLiveData<HttpResult<OptionOrderSummary>> tradeHistoryLiveData;
    private MutableLiveData<HttpResult<CardOrderInfo>> cardDetailLiveData;
    private MutableLiveData<HttpResult<EwalletPayInfo>> ewalletRecordLiveData;
    private MutableLiveData<HttpResult<DemoTradeSummary>> demoRecordLiveData;

    public MutableLiveData<HttpResult<EwalletPayInfo>> getEwalletRecordLiveData() {
        if (ewalletRecordLiveData == null) {
            ewalletRecordLiveData = new MutableLiveData<>();
        }
        return ewalletRecordLiveData;
    }

    public MutableLiveData<HttpResult<OptionOrderSummary>> getTradeHistoryLiveData() {
        if (tradeHistoryLiveData == null) {
            tradeHistoryLiveData = new MutableLiveData<>();
        }
        return tradeHistoryLiveData;
    }

    public MutableLiveData<HttpResult<OrderSummary>> getOptionHistoryLiveData() {
        if (optionHistoryLiveData == null) {
            optionHistoryLiveData = new MutableLiveData<>();
        }
        return optionHistoryLiveData;
    }

    public MutableLiveData<HttpResult<DemoAccountDetail>> getRechargeRecordLiveData() {
        if (rechargeRecordLiveData == null) {
            rechargeRecordLiveData = new MutableLiveData<>();
        }
        return rechargeRecordLiveData;
    }

    public MutableLiveData<HttpResult<DemoTradeSummary>> getDemoRecordLiveData() {
        if (demoRecordLiveData == null) {
            demoRecordLiveData = new MutableLiveData<>();
        }
        return demoRecordLiveData;
    }

    public MutableLiveData<HttpResult<CardOrderInfo>> getCardDetailLiveData() {
        if (cardDetailLiveData == null) {
            cardDetailLiveData = new MutableLiveData<>();
        }
        return cardDetailLiveData;
    }

    public MutableLiveData<HttpResult<CapitalAccountInfo>> getCashOutLiveData() {
        if (cashOutLiveData == null) {
            cashOutLiveData = new MutableLiveData<>();
        }
        return cashOutLiveData;
    }

    /**
     * page is sent as given, with no check, so the server decides how the count starts.
     */
    public void fetchEwalletRecords(final int status, int page) {
        HashMap<String, String> param = new HashMap<>();
        param.put("status", String.valueOf(status));
        param.put("page", String.valueOf(page));
        param.put("pageSize", pageSize);
        HttpRequests.enqueue("/user/ewallet/record/list", param, new HttpCallback<EwalletPayInfo>() {
            @Override
            public void handleResponse(HttpResult<EwalletPayInfo> result) {
                // Stamps the requested status onto the data so an observer shared by several
                // status lists can route the page; an error result without data is posted without
                // it.
                if (result.getData() != null) {
                    result.getData().setStatus(status);
                }
                getEwalletRecordLiveData().postValue(result);
            }
        });
    }

    /**
     * simulation and abType are converted with string concatenation, which gives the same text as
     * String.valueOf.
     */
    public void fetchOptionHistory(int page, final int simulation, final int abType) {
        HashMap<String, String> param = new HashMap<>();
        param.put("page", String.valueOf(page));
        param.put("simulation", "" + simulation);
        param.put("abTestType", "" + abType);
        param.put("pageSize", pageSize);
        HttpRequests.enqueue("/app/option/exchange/trade/history/list", param, new HttpCallback<OrderSummary>() {
            @Override
            public void handleResponse(HttpResult<OrderSummary> result) {
                // Writes the requested simulation value back into the summary, and only when data
                // is present.
                if (result.getData() != null) {
                    result.getData().setSimulation(simulation);
                }
                getOptionHistoryLiveData().postValue(result);
            }
        });
    }

    /**
     * Uses the same parameters as fetchOptionHistory but a different endpoint and result type, and
     * it also stamps simulation back onto the data.
     */
    public void fetchTradeHistory(int page, final int simulation, final int abType) {
        HashMap<String, String> param = new HashMap<>();
        param.put("page", String.valueOf(page));
        param.put("simulation", "" + simulation);
        param.put("abTestType", "" + abType);
        param.put("pageSize", pageSize);
        HttpRequests.enqueue("/app/wp/exchange/trade/history/list", param, new HttpCallback<OptionOrderSummary>() {
            @Override
            public void handleResponse(HttpResult<OptionOrderSummary> result) {
                if (result.getData() != null) {
                    result.getData().setSimulation(simulation);
                }
                getTradeHistoryLiveData().postValue(result);
            }
        });
    }

    /**
     * Sends only page and pageSize; the result is posted without changes.
     */
    public void fetchDemoRecords(int page) {
        HashMap<String, String> param = new HashMap<>();
        param.put("page", String.valueOf(page));
        param.put("pageSize", pageSize);
        HttpRequests.enqueue("/app/recharge/demo/record/list", param, new HttpCallback<DemoTradeSummary>() {
            @Override
            public void handleResponse(HttpResult<DemoTradeSummary> result) {
                getDemoRecordLiveData().postValue(result);
            }
        });
    }

    /**
     * Not paged; the card id is sent under the key "cardId", and each call posts its own result.
     */
    public void fetchCardDetail(String userCardId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("cardId", userCardId);
        HttpRequests.enqueue("/user/card/buy/record/detail/v2", param, new HttpCallback<CardOrderInfo>() {
            @Override
            public void handleResponse(HttpResult<CardOrderInfo> result) {
                getCardDetailLiveData().postValue(result);
            }
        });
    }

    /**
     * page is turned into text by concatenation, so 3 becomes "3".
     */
    public void fetchRechargeRecords(int page, String status) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        // The status key is left out entirely when StringUtils2 reports it empty, so the request
        // is not filtered by status.
        if (!StringUtils2.isEmpty(status)) {
            params.put("status", status);
        }
        params.put("pageSize", pageSize);
        HttpRequests.enqueue("/app/recharge/record/v2", params, new HttpCallback<DemoAccountDetail>() {
            @Override
            public void handleResponse(HttpResult<DemoAccountDetail> result) {
                getRechargeRecordLiveData().postValue(result);
            }
        });
    }

    /**
     * Builds the same page, optional status and pageSize parameters as fetchRechargeRecords, but
     * sends them to the cash-out endpoint and posts a CapitalAccountInfo result.
     */
    public void fetchCashOutRecords(int page, String status) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        if (!StringUtils2.isEmpty(status)) {
            params.put("status", status);
        }
        params.put("pageSize", pageSize);
        HttpRequests.enqueue("/app/cashOut/india/list/v2", params, new HttpCallback<CapitalAccountInfo>() {
            @Override
            public void handleResponse(HttpResult<CapitalAccountInfo> result) {
                getCashOutLiveData().postValue(result);
            }
        });
    }
}
