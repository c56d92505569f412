/*
 * Handles a withdrawal flow with fixed server paths, none chosen by currency. Each getter creates
 * its LiveData stream on first call, and the paired load or action method posts its HttpResult
 * there. Each callback writes to the field directly, not through the getter, so a screen must call
 * the getter, normally to observe it, before starting the matching request.
 */
package com.brilaria.fastxtrend.module.funds.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilaria.fastxtrend.entity.trade.AccountInfoObj;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewAct;
import com.brilaria.fastxtrend.module.funds.entity.CashoutInfo;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;

import java.util.HashMap;
import java.util.Map;

public class VietnamFundsViewModel extends ViewModel {
    /**
     * Filled by loadBanks. getBanks must be called first, since the callback writes to this field
     * without the null check.
     */
    private MutableLiveData<HttpResult<CashoutInfo>> banks;
    private MutableLiveData<HttpResult<AccountInfoObj>> accountInfo;
    private MutableLiveData<HttpResult<model.WithdrawRequest>> transferResult;
    /**
     * The payload is typed as Object, so observers must inspect or cast it themselves.
     */
    private MutableLiveData<HttpResult<Object>> deleteResult;

    public MutableLiveData<HttpResult<model.WithdrawRequest>> getTransferResult() {
        if (transferResult == null) {
            transferResult = new MutableLiveData<>();
        }
        return transferResult;
    }

    public MutableLiveData<HttpResult<Object>> getDeleteResult() {
        if (deleteResult == null) {
            deleteResult = new MutableLiveData<>();
        }
        return deleteResult;
    }

    public MutableLiveData<HttpResult<AccountInfoObj>> getAccountInfo() {
        if (accountInfo == null) {
            accountInfo = new MutableLiveData<>();
        }
        return accountInfo;
    }

    public MutableLiveData<HttpResult<CashoutInfo>> getBanks() {
        if (banks == null) {
            banks = new MutableLiveData<>();
        }
        return banks;
    }

    /**
     * Sends only CashInNewAct's version number under its key, and the bank list comes back as a
     * CashoutInfo.
     */
    public void loadBanks() {
        Map<String, String> map = new HashMap<>();
        map.put(CashInNewAct.VERSION_NO_KEY, String.valueOf(CashInNewAct.VERSION_NO));
        HttpRequests.enqueue("/app/cashOut/vietnam/user/banks",
                map, new HttpCallback<CashoutInfo>() {
            @Override
            public void handleResponse(HttpResult<CashoutInfo> response) {
                banks.postValue(response);
            }
        });
    }

    /**
     * Requests the same account-detail path and version parameter as
     * WireTransferViewModel.loadAccountInfo, but the result lands only in this ViewModel's stream.
     */
    public void loadAccountInfo() {
        Map<String, String> map = new HashMap<>();
        map.put(CashInNewAct.VERSION_NO_KEY, String.valueOf(CashInNewAct.VERSION_NO));
        HttpRequests.enqueue("/user/info/detail", map,
                new HttpCallback<AccountInfoObj>() {
                    @Override
                    public void handleResponse(HttpResult<AccountInfoObj> response) {
                        accountInfo.postValue(response);
                    }
                });
    }

    /**
     * cardId is a String here and goes into the map as given, next to the password, in one delete
     * request.
     */
    public void deleteBank(String cardId, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("cardId", cardId);
        map.put("password", password);
        HttpRequests.enqueue("/app/cashOut/vietnam/bank/delete",
                map, new HttpCallback<Object>() {
                    @Override
                    public void handleResponse(HttpResult<Object> response) {
                        deleteResult.postValue(response);
                    }
                });
    }

    /**
     * Sends the caller's map unchanged. The reply is typed as a WithdrawRequest, and it needs
     * getTransferResult to have been called first.
     */
    public void insertTransfer(Map<String, String> map) {
        HttpRequests.enqueue("/app/cashOut/vietnam/transfer/insert",
                map, new HttpCallback<model.WithdrawRequest>() {
            @Override
            public void handleResponse(HttpResult<model.WithdrawRequest> response) {
                transferResult.postValue(response);
            }
        });
    }
}
