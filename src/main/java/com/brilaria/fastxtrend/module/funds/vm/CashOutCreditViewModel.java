/*
 * Drives credit-card withdrawal. It fetches the card list and account details, requests a split
 * list for parameters the caller supplies, and submits the credit withdrawal, each through one
 * HTTP call whose HttpResult is posted to its own LiveData. The fields are package-private and the
 * getters build them lazily, while the callbacks write to the fields directly, so each getter must
 * run before its request completes.
 */
package com.brilaria.fastxtrend.module.funds.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilaria.fastxtrend.entity.trade.AccountInfoObj;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewAct;
import com.brilaria.fastxtrend.module.funds.entity.SplitResult;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawMethod;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;
import model.CashOutBankRes;

import java.util.HashMap;
import java.util.Map;

public class CashOutCreditViewModel extends ViewModel {
    /**
     * Package-private, so other classes in this package can reach these fields without the getter
     * and may find them still null.
     */
    MutableLiveData<HttpResult<WithdrawMethod>> creditCardListLiveData;
    MutableLiveData<HttpResult<SplitResult>> splitListLiveData;
    MutableLiveData<HttpResult<CashOutBankRes>> creditInsertLiveData;
    MutableLiveData<HttpResult<AccountInfoObj>> accountInfoLiveData;

    public MutableLiveData<HttpResult<WithdrawMethod>> getCreditCardListLiveData() {
        if (creditCardListLiveData==null) {
            creditCardListLiveData = new MutableLiveData<>();
        }
        return creditCardListLiveData;
    }

    public MutableLiveData<HttpResult<SplitResult>> getSplitListLiveData() {
        if (splitListLiveData==null) {
            splitListLiveData = new MutableLiveData<>();
        }
        return splitListLiveData;
    }

    public MutableLiveData<HttpResult<CashOutBankRes>> getCreditInsertLiveData() {
        if (creditInsertLiveData==null) {
            creditInsertLiveData = new MutableLiveData<>();
        }
        return creditInsertLiveData;
    }

    public MutableLiveData<HttpResult<AccountInfoObj>> getAccountInfoLiveData() {
        if (accountInfoLiveData==null) {
            accountInfoLiveData = new MutableLiveData<>();
        }
        return accountInfoLiveData;
    }

    public void loadCreditCardList() {
        HashMap<String, String> param = new HashMap<>();
        // Uses the literal key "versionNo" rather than CashInNewAct.VERSION_NO_KEY, which the
        // other load methods use.
        param.put("versionNo", String.valueOf(CashInNewAct.VERSION_NO));
        HttpRequests.enqueue("/app/cashOut/creditCardList", param, new HttpCallback<WithdrawMethod>() {
            @Override
            public void handleResponse(HttpResult response) {
                CashOutCreditViewModel.this.creditCardListLiveData.postValue(response);
            }
        });
    }

    public void loadAccountInfo() {
        Map<String,String> parmas=new HashMap<>();
        parmas.put(CashInNewAct.VERSION_NO_KEY,String.valueOf(CashInNewAct.VERSION_NO));
        HttpRequests.enqueue("/user/info/detail", parmas, new HttpCallback<AccountInfoObj>() {
            @Override
            public void handleResponse(HttpResult response) {
                CashOutCreditViewModel.this.accountInfoLiveData.postValue(response);
            }
        });
    }

    /**
     * Forwards the caller's map unchanged and adds nothing, so the version number is sent only if
     * the caller put it there.
     */
    public void loadSplitList( Map<String,String> param) {
        HttpRequests.enqueue("/app/cashOut/split/list", param, new HttpCallback<SplitResult>() {
            @Override
            public void handleResponse(HttpResult response) {
                CashOutCreditViewModel.this.splitListLiveData.postValue(response);
            }
        });
    }

    /**
     * Like loadSplitList, the caller builds the whole request body, and the outcome lands in
     * creditInsertLiveData.
     */
    public void insertCredit(Map<String,String> param) {
        HttpRequests.enqueue("/app/cashOut/credit/insert", param, new HttpCallback<CashOutBankRes>() {
            @Override
            public void handleResponse(HttpResult response) {
                CashOutCreditViewModel.this.creditInsertLiveData.postValue(response);
            }
        });
    }
}
