/*
 * Holds withdrawal state for the Taiwan, Thailand and Philippines channels. Each load or submit
 * method enqueues one HTTP call and posts its HttpResult into a LiveData that the screen observes.
 * The getters create the LiveData fields lazily, but every callback writes to the field directly,
 * so the matching getter has to be called before that request's response comes back. Taiwan and
 * Thailand share bankListLiveData, while submitTransfer and deleteBank choose the region's
 * endpoint from a type constant.
 */
package com.brilaria.fastxtrend.module.funds.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilaria.fastxtrend.entity.trade.AccountInfoObj;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewAct;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawChannel;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawOptions;
import com.brilaria.fastxtrend.module.funds.fragment.CashOutFragment;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;
import model.WithdrawRequest;

import java.util.HashMap;
import java.util.Map;

public class AsiaWithdrawViewModel extends ViewModel {
    /**
     * Written by both loadTaiwanBanks and loadThailandBanks; the posted result carries no region,
     * so observers see whichever response arrives last.
     */
    private MutableLiveData<HttpResult<WithdrawChannel>> bankListLiveData;// 台湾.泰国
    private MutableLiveData<HttpResult<WithdrawOptions>> philippinesBanksLiveData;//菲律宾
    private MutableLiveData<HttpResult<WithdrawRequest>> transferLiveData;
    private MutableLiveData<HttpResult<Object>> deleteLiveData;
    private MutableLiveData<HttpResult<AccountInfoObj>> accountInfoLiveData;


    /**
     * Creates the LiveData on first call and returns that same instance afterwards, so observers
     * attached here receive what the load callback posts.
     */
    public MutableLiveData<HttpResult<WithdrawOptions>> getPhilippinesBanksLiveData() {
        if (philippinesBanksLiveData == null) {
            philippinesBanksLiveData = new MutableLiveData<>();
        }
        return philippinesBanksLiveData;
    }

    public MutableLiveData<HttpResult<WithdrawRequest>> getTransferLiveData() {
        if (transferLiveData == null) {
            transferLiveData = new MutableLiveData<>();
        }
        return transferLiveData;
    }

    public MutableLiveData<HttpResult<WithdrawChannel>> getBankListLiveData() {
        if (bankListLiveData == null) {
            bankListLiveData = new MutableLiveData<>();
        }
        return bankListLiveData;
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
     * Sends only the version number; the response is posted as received with no checks here, so
     * the observer must read the HttpResult itself.
     */
    public void loadPhilippinesBanks() {
        Map<String,String> parmas=new HashMap<>();
        parmas.put(CashInNewAct.VERSION_NO_KEY,String.valueOf(CashInNewAct.VERSION_NO));
        HttpRequests.enqueue("/app/cashOut/philippines/user/banks", parmas, new HttpCallback<WithdrawOptions>() {
            @Override
            public void handleResponse(HttpResult response) {
                // postValue lets the callback run off the main thread; LiveData delivers on the
                // main thread, and if several posts land before it runs, only the last is
                // delivered.
                AsiaWithdrawViewModel.this.philippinesBanksLiveData.postValue(response);
            }
        });
    }

    public void loadTaiwanBanks() {
        Map<String,String> parmas=new HashMap<>();
        parmas.put(CashInNewAct.VERSION_NO_KEY,String.valueOf(CashInNewAct.VERSION_NO));
        HttpRequests.enqueue("/app/cashOut/taiwan/user/banks", parmas, new HttpCallback<WithdrawChannel>() {
            @Override
            public void handleResponse(HttpResult response) {
                // Same field as the Thailand load, so calling both overwrites one result with the
                // other.
                AsiaWithdrawViewModel.this.bankListLiveData.postValue(response);
            }
        });
    }

    public void loadThailandBanks() {
        Map<String,String> parmas=new HashMap<>();
        parmas.put(CashInNewAct.VERSION_NO_KEY,String.valueOf(CashInNewAct.VERSION_NO));
        HttpRequests.enqueue("/app/cashOut/thailand/user/banks", parmas, new HttpCallback<WithdrawChannel>() {
            @Override
            public void handleResponse(HttpResult response) {
                AsiaWithdrawViewModel.this.bankListLiveData.postValue(response);
            }
        });
    }

    /**
     * Same /user/info/detail request as the other withdraw view models, each posting to its own
     * accountInfoLiveData.
     */
    public void loadAccountInfo() {
        Map<String,String> parmas=new HashMap<>();
        parmas.put(CashInNewAct.VERSION_NO_KEY,String.valueOf(CashInNewAct.VERSION_NO));
        HttpRequests.enqueue("/user/info/detail", parmas, new HttpCallback<AccountInfoObj>() {
            @Override
            public void handleResponse(HttpResult response) {
                AsiaWithdrawViewModel.this.accountInfoLiveData.postValue(response);
            }
        });
    }

    /**
     * The caller's map is sent as it is, so it must already hold every field the endpoint needs;
     * unlike the load methods, no version number is added here.
     */
    public void submitTransfer(Map<String, String> transferParams, int type) {
        // The chained ternary maps the type constant to a path. For TYPE_PHILIPPINES the first
        // test fails and the second matches, giving /app/cashOut/philippines/transfer/insert; a
        // type matching none of the three falls through to an empty path, which is still enqueued.
        String url = type == CashOutFragment.TYPE_THAILAND ?
                "/app/cashOut/thailand/transfer/insert" :
                (type == CashOutFragment.TYPE_PHILIPPINES ?
                        "/app/cashOut/philippines/transfer/insert" :
                        (type == CashOutFragment.TYPE_TAIWAN ?
                                "/app/cashOut/taiwan/transfer/insert" : "")
                );


        HttpRequests.enqueue(url, transferParams, new HttpCallback<WithdrawRequest>() {
            @Override
            public void handleResponse(HttpResult response) {
                AsiaWithdrawViewModel.this.transferLiveData.postValue(response);
            }
        });
    }

    /**
     * Builds a fresh map with only cardId and password; the region's delete path is chosen from
     * type exactly as in submitTransfer.
     */
    public void deleteBank(String cardId, String password, int type) {
        String url = type == CashOutFragment.TYPE_THAILAND ?
                "/app/cashOut/thailand/bank/delete" :
                (type == CashOutFragment.TYPE_PHILIPPINES ?
                        "/app/cashOut/philippines/bank/delete" :
                        (type == CashOutFragment.TYPE_TAIWAN ?
                                "/app/cashOut/taiwan/bank/delete" : "")
                );


        Map<String,String> parmas=new HashMap<>();
        parmas.put("cardId",cardId);
        parmas.put("password",password);
        HttpRequests.enqueue(url, parmas, new HttpCallback<Object>() {
            @Override
            public void handleResponse(HttpResult response) {
                // Posts into deleteLiveData, which getDeleteLiveData must have created before the
                // response arrives.
                AsiaWithdrawViewModel.this.deleteLiveData.postValue(response);
            }
        });
    }

}
