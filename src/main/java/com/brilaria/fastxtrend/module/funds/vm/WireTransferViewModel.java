/*
 * Runs the wire-transfer withdrawal flow: it loads saved cards and account details, fetches a
 * split list, and submits the transfer, each result going into its own LiveData stream. Getters
 * create the streams on first call. Every callback posts straight into the field, so each getter
 * must run before its paired request. Paths are fixed and do not depend on the currency setting.
 */
package com.brilaria.fastxtrend.module.funds.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilaria.fastxtrend.entity.trade.AccountInfoObj;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewAct;
import com.brilaria.fastxtrend.module.funds.entity.SplitResult;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawDetail;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;

import java.util.HashMap;
import java.util.Map;

public class WireTransferViewModel extends ViewModel {
    /**
     * Filled by loadCards and read through getCards. getCards must be called before loadCards or
     * the callback meets a null field.
     */
    private MutableLiveData<HttpResult<WithdrawDetail>> cards;
    private MutableLiveData<HttpResult<AccountInfoObj>> accountInfo;
    private MutableLiveData<HttpResult<model.CashOutBankRes>> transferResult;
    /**
     * Filled by loadSplitList straight through the field, so getSplitList must be called first.
     */
    private MutableLiveData<HttpResult<SplitResult>> splitList;

    public MutableLiveData<HttpResult<SplitResult>> getSplitList() {
        if (splitList == null) {
            splitList = new MutableLiveData<>();
        }
        return splitList;
    }

    public MutableLiveData<HttpResult<model.CashOutBankRes>> getTransferResult() {
        if (transferResult == null) {
            transferResult = new MutableLiveData<>();
        }
        return transferResult;
    }

    public MutableLiveData<HttpResult<AccountInfoObj>> getAccountInfo() {
        if (accountInfo == null) {
            accountInfo = new MutableLiveData<>();
        }
        return accountInfo;
    }

    public MutableLiveData<HttpResult<WithdrawDetail>> getCards() {
        if (cards == null) {
            cards = new MutableLiveData<>();
        }
        return cards;
    }

    /**
     * Sends CashInNewAct's version number under its key and receives the card list as a
     * WithdrawDetail.
     */
    public void loadCards() {
        Map<String, String> map = new HashMap<>();
        map.put(CashInNewAct.VERSION_NO_KEY, String.valueOf(CashInNewAct.VERSION_NO));
        HttpRequests.enqueue("/app/cashOut/wireTransfer/cardList",
                map, new HttpCallback<WithdrawDetail>() {
            @Override
            public void handleResponse(HttpResult<WithdrawDetail> response) {
                cards.postValue(response);
            }
        });
    }

    /**
     * Same request as VietnamFundsViewModel.loadAccountInfo: version number under its key, reply
     * posted to this ViewModel's accountInfo field.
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
     * Always uses one split path, unlike FundsCashOutViewModel.loadSplitList, which chooses a path
     * by currency. The caller's map is forwarded unchanged.
     */
    public void loadSplitList(Map<String, String> map) {
        HttpRequests.enqueue("/app/cashOut/split/list", map, new HttpCallback<SplitResult>() {
            @Override
            public void handleResponse(HttpResult<SplitResult> response) {
                splitList.postValue(response);
            }
        });
    }

    /**
     * Submits the caller's map unchanged. The reply shares the CashOutBankRes type with
     * FundsCashOutViewModel.insertTransfer, so observers of either can read it the same way.
     */
    public void insertTransfer(Map<String, String> map) {
        HttpRequests.enqueue("/app/cashOut/wireTransfer/insert",
                map, new HttpCallback<model.CashOutBankRes>() {
            @Override
            public void handleResponse(HttpResult<model.CashOutBankRes> response) {
                transferResult.postValue(response);
            }
        });
    }
}
