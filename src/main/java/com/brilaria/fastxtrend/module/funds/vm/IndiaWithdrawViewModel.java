/*
 * Backs India withdrawal. It loads the user's banks and account details, checks withdrawal
 * conditions for a proposed transfer, submits the transfer and deletes a bank card, each as one
 * HTTP call posting its HttpResult to a LiveData. The getters create four LiveData fields lazily,
 * and the callbacks write to those fields directly, so each getter must be called before its
 * response arrives. checkConditionLiveData is public and created up front, so it needs no such
 * order.
 */
package com.brilaria.fastxtrend.module.funds.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilaria.fastxtrend.entity.trade.AccountInfoObj;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewAct;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawDetail;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;
import app.logging.DebugLog;
import model.WithdrawRequest;

import java.util.HashMap;
import java.util.Map;

public class IndiaWithdrawViewModel extends ViewModel {
    private MutableLiveData<HttpResult<WithdrawDetail>> banksLiveData;
    private MutableLiveData<HttpResult<WithdrawRequest>> transferLiveData;
    private MutableLiveData<HttpResult<Object>> deleteLiveData;
    private MutableLiveData<HttpResult<AccountInfoObj>> accountInfoLiveData;
    /**
     * Created at construction and exposed as a public field, so observers use it directly with no
     * getter.
     */
    public MutableLiveData<HttpResult<WithdrawRequest>> checkConditionLiveData = new MutableLiveData<>();


    public MutableLiveData<HttpResult<WithdrawDetail>> getBanksLiveData() {
        if (banksLiveData == null) {
            banksLiveData = new MutableLiveData<>();
        }
        return banksLiveData;
    }

    public MutableLiveData<HttpResult<WithdrawRequest>> getTransferLiveData() {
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

    public void loadIndiaBanks() {
        Map<String,String> parmas=new HashMap<>();
        parmas.put(CashInNewAct.VERSION_NO_KEY,String.valueOf(CashInNewAct.VERSION_NO));
        // Uses the v2 bank list path, and the result type is WithdrawDetail rather than the types
        // the other regions use.
        HttpRequests.enqueue("/app/cashOut/india/user/banks/v2", parmas, new HttpCallback<WithdrawDetail>() {
            @Override
            public void handleResponse(HttpResult response) {
                IndiaWithdrawViewModel.this.banksLiveData.postValue(response);
            }
        });
    }

    public void loadAccountInfo() {
        Map<String,String> parmas=new HashMap<>();
        parmas.put(CashInNewAct.VERSION_NO_KEY,String.valueOf(CashInNewAct.VERSION_NO));
        HttpRequests.enqueue("/user/info/detail", parmas, new HttpCallback<AccountInfoObj>() {
            @Override
            public void handleResponse(HttpResult response) {
                IndiaWithdrawViewModel.this.accountInfoLiveData.postValue(response);
            }
        });
    }

    /**
     * Sent exactly as the caller built the map, with no version number added.
     */
    public void submitTransfer(Map<String, String> transferParams) {
        DebugLog.debug("Log", "提现 点击提现按钮 --1--");
        HttpRequests.enqueue("/app/cashOut/india/transfer/insert", transferParams, new HttpCallback<WithdrawRequest>() {
            @Override
            public void handleResponse(HttpResult response) {

                DebugLog.debug("Log", "提现 返回提现结果 --2--");
                IndiaWithdrawViewModel.this.transferLiveData.postValue(response);
            }
        });
    }

    public void deleteBank(String cardId, String password) {
        Map<String,String> parmas=new HashMap<>();
        parmas.put("cardId",cardId);
        parmas.put("password",password);
        HttpRequests.enqueue("/app/cashOut/india/bank/delete", parmas, new HttpCallback<Object>() {
            @Override
            public void handleResponse(HttpResult response) {
                IndiaWithdrawViewModel.this.deleteLiveData.postValue(response);
            }
        });
    }

    /**
     * Posts a WithdrawRequest result, the same type submitTransfer uses, but into its own
     * checkConditionLiveData, so observers can tell a check from a submit.
     */
    public void checkCondition( Map<String, String> transferParams) {
        HttpRequests.enqueue("/app/cashOut/india/check/condition", transferParams, new HttpCallback<WithdrawRequest>() {
            @Override
            public void handleResponse(HttpResult<WithdrawRequest> response) {
                // The field was created at construction, so unlike the other callbacks this post
                // never depends on a getter having run.
                checkConditionLiveData.postValue(response);
            }
        });
    }

}
