/*
 * Backs Hong Kong withdrawal. It loads the user's saved banks and account details, submits a
 * transfer and deletes a bank card, and each method enqueues one HTTP request whose HttpResult is
 * posted to a matching LiveData. The getters create the LiveData fields lazily, but the callbacks
 * write to the fields directly, so the screen must call each getter, for example to observe it,
 * before starting the matching request.
 */
package com.brilaria.fastxtrend.module.funds.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilaria.fastxtrend.entity.trade.AccountInfoObj;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewAct;
import com.brilaria.fastxtrend.module.funds.entity.TransferResult;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawInfo;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;
import app.logging.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class HongKongWithdrawViewModel extends ViewModel {
    private MutableLiveData<HttpResult<WithdrawInfo>> banksLiveData;
    private MutableLiveData<HttpResult<TransferResult>> transferLiveData;
    private MutableLiveData<HttpResult<Object>> deleteLiveData;
    private MutableLiveData<HttpResult<AccountInfoObj>> accountInfoLiveData;


    public MutableLiveData<HttpResult<WithdrawInfo>> getBanksLiveData() {
        if (banksLiveData == null) {
            banksLiveData = new MutableLiveData<>();
        }
        return banksLiveData;
    }

    public MutableLiveData<HttpResult<TransferResult>> getTransferLiveData() {
        if (transferLiveData == null) {
            transferLiveData = new MutableLiveData<>();
        }
        return transferLiveData;
    }

    public MutableLiveData<HttpResult<Object>> getDeleteLiveData() {
        if (deleteLiveData == null) {
            deleteLiveData = new MutableLiveData<>();
        }
        return deleteLiveData;
    }

    public MutableLiveData<HttpResult<AccountInfoObj>> getAccountInfoLiveData() {
        if (accountInfoLiveData == null) {
            accountInfoLiveData = new MutableLiveData<>();
        }
        return accountInfoLiveData;
    }

    /**
     * Adds only the version number; the bank list arrives as a WithdrawInfo result in
     * banksLiveData.
     */
    public void loadHongKongBanks() {
        Map<String,String> parmas=new HashMap<>();
        parmas.put(CashInNewAct.VERSION_NO_KEY,String.valueOf(CashInNewAct.VERSION_NO));
        HttpRequests.enqueue("/app/cashOut/hongkong/user/banks", parmas, new HttpCallback<WithdrawInfo>() {
            @Override
            public void handleResponse(HttpResult response) {
                HongKongWithdrawViewModel.this.banksLiveData.postValue(response);
            }
        });
    }

    public void loadAccountInfo() {
        Map<String,String> parmas=new HashMap<>();
        parmas.put(CashInNewAct.VERSION_NO_KEY,String.valueOf(CashInNewAct.VERSION_NO));
        HttpRequests.enqueue("/user/info/detail", parmas, new HttpCallback<AccountInfoObj>() {
            @Override
            public void handleResponse(HttpResult response) {
                HongKongWithdrawViewModel.this.accountInfoLiveData.postValue(response);
            }
        });
    }

    /**
     * Transfer params come from the caller and are sent as given, with no version number added.
     */
    public void submitTransfer(Map<String, String> transferParams) {
        // Logs the start of the request; the log in the callback marks its return, so the pair
        // brackets the round trip.
        DebugLog.debug("Log", "提现 点击提现按钮 --1--");
        HttpRequests.enqueue("/app/cashOut/hongkong/transfer/insert", transferParams, new HttpCallback<TransferResult>() {
            @Override
            public void handleResponse(HttpResult response) {

                DebugLog.debug("Log", "提现 返回提现结果 --2--");
                HongKongWithdrawViewModel.this.transferLiveData.postValue(response);
            }
        });
    }

    /**
     * Sends the card id together with the password, both as plain string entries of a fresh
     * request map.
     */
    public void deleteBank(String cardId, String password) {
        Map<String,String> parmas=new HashMap<>();
        parmas.put("cardId",cardId);
        parmas.put("password",password);
        HttpRequests.enqueue("/app/cashOut/hongkong/bank/delete", parmas, new HttpCallback<Object>() {
            @Override
            public void handleResponse(HttpResult response) {
                // Observers decide success from the HttpResult; this view model keeps no bank list
                // of its own to update.
                HongKongWithdrawViewModel.this.deleteLiveData.postValue(response);
            }
        });
    }
}
