/*
 * Gives the cash-out screens their server calls as LiveData streams. A screen gets a stream from
 * its getter and observes it, then calls the matching load or action method, whose HttpRequests
 * callback posts the HttpResult into that same stream. Each stream is created on the first getter
 * call and then kept for the life of the ViewModel. Most paths are chosen on each call from the
 * currency in AppSettings, either a USD path or a local-currency path, so a currency change
 * applies from the next request on. Results go out through postValue, which may be called from any
 * thread and delivers to observers on the main thread.
 */
package com.brilaria.fastxtrend.module.funds.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.module.funds.activity.CashInNewAct;
import com.brilaria.fastxtrend.module.funds.entity.CashoutLimit;
import com.brilaria.fastxtrend.module.funds.entity.SplitResult;
import com.brilaria.fastxtrend.module.funds.entity.BankCardItem;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawDetail;
import com.brilaria.fastxtrend.module.funds.entity.WithdrawDetail2;
import com.brilaria.fastxtrend.module.funds.entity.CashOutItem;
import com.brilaria.fastxtrend.module.me.entity.PopupTipInfo;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FundsCashOutViewModel extends ViewModel {
    /**
     * Filled by loadDetail, whose callback writes to this field directly, so getDetail must be
     * called first or the callback finds the field null.
     */
    private MutableLiveData<HttpResult<model.WithdrawRequest>> detail;
    /**
     * Filled by loadTypes straight through the field, so getTypes must be called before loadTypes.
     */
    private MutableLiveData<HttpResult<List<CashOutItem>>> types;
    /**
     * Filled by loadSplitList straight through the field, so getSplitList must be called before
     * loadSplitList.
     */
    private MutableLiveData<HttpResult<SplitResult>> splitList;
    /**
     * Filled by cancelCashOut straight through the field, so getCancelResult must be called before
     * cancelCashOut.
     */
    private MutableLiveData<HttpResult<String>> cancelResult;
    /**
     * Filled through getUserBanks, so loadUserBanks needs no earlier getter call. The same holds
     * for every field down to authority.
     */
    private MutableLiveData<HttpResult<WithdrawDetail2>> userBanks;
    private MutableLiveData<HttpResult<List<BankCardItem>>> bankFields;
    private MutableLiveData<HttpResult<String>> deleteResult;
    private MutableLiveData<HttpResult<String>> bankInsertResult;
    private MutableLiveData<HttpResult<model.CashOutBankRes>> transferResult;
    private MutableLiveData<HttpResult<PopupTipInfo>> profileTip;
    private MutableLiveData<HttpResult<CashoutLimit>> authority;

    /**
     * Filled by loadIndonesiaBanks straight through the field, so getIndonesiaBanks must be called
     * before loadIndonesiaBanks.
     */
    private MutableLiveData<HttpResult<WithdrawDetail>> indonesiaBanks;

    /**
     * Creates the stream on the first call and returns that same instance afterwards, so all
     * observers and later posts share one LiveData. The other getters follow this pattern.
     */
    public MutableLiveData<HttpResult<String>> getCancelResult() {
        if (cancelResult == null) {
            cancelResult = new MutableLiveData<>();
        }
        return cancelResult;
    }

    public MutableLiveData<HttpResult<model.WithdrawRequest>> getDetail() {
        if (detail == null) {
            detail = new MutableLiveData<>();
        }
        return detail;
    }

    public MutableLiveData<HttpResult<List<CashOutItem>>> getTypes() {
        if (types == null) {
            types = new MutableLiveData<>();
        }
        return types;
    }

    public MutableLiveData<HttpResult<SplitResult>> getSplitList() {
        if (splitList == null) {
            splitList = new MutableLiveData<>();
        }
        return splitList;
    }

    public MutableLiveData<HttpResult<WithdrawDetail2>> getUserBanks() {
        if (userBanks == null) {
            userBanks = new MutableLiveData<>();
        }
        return userBanks;
    }

    public MutableLiveData<HttpResult<List<BankCardItem>>> getBankFields() {
        if (bankFields == null) {
            bankFields = new MutableLiveData<>();
        }
        return bankFields;
    }

    public MutableLiveData<HttpResult<String>> getDeleteResult() {
        if (deleteResult == null) {
            deleteResult = new MutableLiveData<>();
        }
        return deleteResult;
    }


    public MutableLiveData<HttpResult<String>> getBankInsertResult() {
        if (bankInsertResult == null) {
            bankInsertResult = new MutableLiveData<>();
        }
        return bankInsertResult;
    }

    public MutableLiveData<HttpResult<model.CashOutBankRes>> getTransferResult() {
        if (transferResult == null) {
            transferResult = new MutableLiveData<>();
        }
        return transferResult;
    }

    public MutableLiveData<HttpResult<WithdrawDetail>> getIndonesiaBanks() {
        if (indonesiaBanks == null) {
            indonesiaBanks = new MutableLiveData<>();
        }
        return indonesiaBanks;
    }

    public MutableLiveData<HttpResult<PopupTipInfo>> getProfileTip() {
        if (profileTip == null) {
            profileTip = new MutableLiveData<>();
        }
        return profileTip;
    }

    public MutableLiveData<HttpResult<CashoutLimit>> getAuthority() {
        if (authority == null) {
            authority = new MutableLiveData<>();
        }
        return authority;
    }

    /**
     * Sends an empty parameter map to a fixed path, whatever the currency setting.
     */
    public void loadIndonesiaBanks() {
        Map<String, String> map = new HashMap<>();

        HttpRequests.enqueue("/app/whwp/exchange/cashOut/indonesia/user/banks",
                map, new HttpCallback<WithdrawDetail>() {
            @Override
            public void handleResponse(HttpResult<WithdrawDetail> response) {
                indonesiaBanks.postValue(response);
            }
        });
    }

    /**
     * Sends an empty map. The callback goes through getAuthority, so the stream is created here if
     * no screen has asked for it yet.
     */
    public void loadAuthority() {
        Map<String, String> map = new HashMap<>();
        HttpRequests.enqueue("/user/level/authority", map,
                new HttpCallback<CashoutLimit>() {
                    @Override
                    public void handleResponse(HttpResult<CashoutLimit> response) {
                        getAuthority().postValue(response);
                    }
                });
    }

    /**
     * source is sent as its decimal string, so 3 becomes "3". Its meaning is set by the caller.
     */
    public void loadProfileTip(int source) {
        Map<String, String> map = new HashMap<>();
        map.put("source", String.valueOf(source));
        HttpRequests.enqueue("/user/info/profileNoVerifyTip", map,
                new HttpCallback<PopupTipInfo>() {
                    @Override
                    public void handleResponse(HttpResult<PopupTipInfo> response) {
                        getProfileTip().postValue(response);
                    }
                });
    }

    /**
     * Sends CashInNewAct's version number under its key, next to type and countryId. The path is
     * the USD one only if the AppSettings currency equals "USD" exactly, case included. Any other
     * value, including null, selects the local-currency path.
     */
    public void loadUserBanks(int type, int countryId) {
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        map.put("countryId", countryId + "");
        map.put(CashInNewAct.VERSION_NO_KEY, String.valueOf(CashInNewAct.VERSION_NO));
        //USD有专门的接口
        HttpRequests.enqueue("USD".equals(AppSettings.getInstance().getCurrency()) ? "/app/cashOut/dynamic/user/banks" : "/app/cashOut/local/currency/dynamic/user/banks", map,
                new HttpCallback<WithdrawDetail2>() {
            @Override
            public void handleResponse(HttpResult<WithdrawDetail2> response) {
                getUserBanks().postValue(response);
            }
        });
    }

    /**
     * type is joined into a string, so a null Long is sent as the text "null" and is not rejected
     * here. Unlike loadUserBanks, no version number is added.
     */
    public void loadBankFields(Long type, int countryId) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "" + type);
        map.put("countryId", "" + countryId);
        //USD有专门的接口
        HttpRequests.enqueue("USD".equals(AppSettings.getInstance().getCurrency()) ? "/app/cashOut/dynamic/bank/fileds/select" : "/app/cashOut/local/currency/dynamic/bank/fileds/select", map, new HttpCallback<List<BankCardItem>>() {
            @Override
            public void handleResponse(HttpResult<List<BankCardItem>> response) {
                getBankFields().postValue(response);
            }
        });
    }

    /**
     * cardId and password are sent together in one request. This path is always the local-currency
     * one, whatever the currency setting.
     */
    public void deleteBank(long cardId, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("cardId", "" + cardId);
        map.put("password", password);
        HttpRequests.enqueue("/app/cashOut/local/currency/bank/delete",
                map, new HttpCallback<String>() {
            @Override
            public void handleResponse(HttpResult<String> response) {
                getDeleteResult().postValue(response);
            }
        });
    }

    /**
     * bankFileds is sent as one string value, in whatever format the caller built. As in
     * loadBankFields, a null type goes out as "null".
     */
    public void insertBank(Long type, int countryId, String bankFileds) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "" + type);
        map.put("countryId", countryId + "");
        map.put("bankFileds", bankFileds);
        //USD有专门的接口
        HttpRequests.enqueue("USD".equals(AppSettings.getInstance().getCurrency()) ? "/app/cashOut/dynamic/bank/insert" : "/app/cashOut/local/currency/dynamic/bank/insert", map, new HttpCallback<String>() {
            @Override
            public void handleResponse(HttpResult<String> response) {
                getBankInsertResult().postValue(response);
            }
        });
    }

    /**
     * 申请提现
     */
    public void insertTransfer(Map<String, String> map) {
        //USD有专门的接口
        HttpRequests.enqueue("USD".equals(AppSettings.getInstance().getCurrency()) ? "/app/cashOut/dynamic/transfer/insert" : "/app/cashOut/local/currency/dynamic/transfer/insert", map, new HttpCallback<model.CashOutBankRes>() {
            @Override
            public void handleResponse(HttpResult<model.CashOutBankRes> response) {
                // The caller's map is sent as given, with no version number added, and the reply
                // reaches transferResult through its getter.
                getTransferResult().postValue(response);
            }
        });
    }

    /**
     * Sends the caller's map unchanged to one fixed path. The reply goes into the detail field
     * directly.
     */
    public void loadDetail(Map<String, String> map) {
        HttpRequests.enqueue("/app/cashOut/detail",
                map, new HttpCallback<model.WithdrawRequest>() {
            @Override
            public void handleResponse(HttpResult response) {
                detail.postValue(response);
            }
        });
    }

    /**
     * Uses getAsync with no parameter map, unlike every other call here, which goes through
     * enqueue with a map.
     */
    public void loadTypes() {
        HttpRequests.getAsync("/app/cashOut/types", new HttpCallback<List<CashOutItem>>() {
            @Override
            public void handleResponse(HttpResult<List<CashOutItem>> response) {
                types.postValue(response);
            }
        });
    }

    /**
     * 拆分提现列表
     */
    public void loadSplitList(Map<String, String> map) {
        // Chooses the USD or local-currency split path by the same exact "USD" test, then posts
        // straight into the splitList field.
        HttpRequests.enqueue("USD".equals(AppSettings.getInstance().getCurrency()) ? "/app/cashOut/dynamic/split/list" : "/app/cashOut/local/currency/dynamic/split/list", map, new HttpCallback<SplitResult>() {
            @Override
            public void handleResponse(HttpResult<SplitResult> response) {
                splitList.postValue(response);
            }
        });
    }
    /**
     * 取消提现
     */
    public void cancelCashOut(Map<String, String> map) {
        // For any currency other than "USD", the cancel request goes to the india transfer-cancel
        // path, not to a local-currency path like the other methods. A null currency also takes
        // that branch.
        HttpRequests.enqueue("USD".equals(AppSettings.getInstance().getCurrency()) ? "/app/cashOut/cancel" : "/app/cashOut/india/transfer/cancel", map, new HttpCallback<String>() {
            @Override
            public void handleResponse(HttpResult<String> response) {
                cancelResult.postValue(response);
            }
        });
    }
}
