/*
 * Keeps two LiveData holders, one for the weekly ranking result and one for the daily ranking
 * result, and fills them from asynchronous HTTP requests. Each load method builds a string
 * parameter map from the signed-in user's masked mobile, a range value and two flags. It enqueues
 * the request on its own endpoint and posts the whole HttpResult, success or failure, into the
 * matching holder. Both observers and the callbacks reach a holder through the same lazy getter,
 * so they always share one instance.
 */
package com.brilaria.fastxtrend.module.optiontrade.vm;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.module.optiontrade.entity.RankingModel;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;

import java.util.HashMap;

public class RankingViewModel extends ViewModel {
    /**
     * Created on first use by getWeekRanking. The response callback also goes through the getter,
     * so a result is never lost even if nobody has asked for the holder yet.
     */
    private MutableLiveData<HttpResult<RankingModel>> weekRanking;
    private MutableLiveData<HttpResult<RankingModel>> dayRanking;

    /**
     * Creates the holder only when the field is still null and returns that same instance
     * afterwards. An observer registered before loadWeekRanking therefore receives the later
     * posted result.
     */
    public MutableLiveData<HttpResult<RankingModel>> getWeekRanking() {
        if(weekRanking == null) {
            weekRanking = new MutableLiveData<>();
        }
        return weekRanking;
    }

    public MutableLiveData<HttpResult<RankingModel>> getDayRanking() {
        if(dayRanking == null) {
            dayRanking = new MutableLiveData<>();
        }
        return dayRanking;
    }

    public void loadWeekRanking(String currency,boolean isLocalCountry,boolean isOptionTrade) {
        HashMap<String, String> requestData = new HashMap<>();
        // mobileMask is sent only when the settings instance, its user and the encoded mobile are
        // all non-null. Otherwise the key is left out of the map entirely rather than sent empty.
        if(AppSettings.getInstance() != null && AppSettings.getInstance().getUser() != null && AppSettings.getInstance().getUser().getMobileEncode()!=null ){
            requestData.put("mobileMask", AppSettings.getInstance().getUser().getMobileEncode());
        }
        // The range key is always present: a null or empty currency is sent as an empty string.
        if(!TextUtils.isEmpty(currency)){
            requestData.put("range", currency);
        }else {
            requestData.put("range", "");
        }
        // Booleans go over the wire as "1" for true and "0" for false.
        requestData.put("local", isLocalCountry?"1":"0");
        requestData.put("option", isOptionTrade?"1":"0");
        HttpRequests.enqueue("/activity/ranking/wp/week", requestData, new HttpCallback<RankingModel>() {
            @Override
            public void handleResponse(HttpResult<RankingModel> response) {
                // postValue may be called from any thread, so it works whichever thread
                // HttpRequests calls back on.
                getWeekRanking().postValue(response);
            }
        });
    }

    /**
     * Builds the same parameter map as loadWeekRanking but calls the daily option endpoint and
     * posts into the daily holder.
     */
    public void loadDayRanking(String currency,boolean isLocalCountry,boolean isOptionTrade) {
        HashMap<String, String> requestData = new HashMap<>();
        if(AppSettings.getInstance() != null && AppSettings.getInstance().getUser() != null && AppSettings.getInstance().getUser().getMobileEncode()!=null ){
            requestData.put("mobileMask", AppSettings.getInstance().getUser().getMobileEncode());
        }
        if(!TextUtils.isEmpty(currency)){
            requestData.put("range", currency);
        }else {
            requestData.put("range", "");
        }
        if(!TextUtils.isEmpty(currency)){
            requestData.put("range", currency);
        }else {
            requestData.put("range", "");
        }
        requestData.put("local", isLocalCountry?"1":"0");
        requestData.put("option", isOptionTrade?"1":"0");
        HttpRequests.enqueue("/activity/ranking/option/day", requestData, new HttpCallback<RankingModel>() {
            @Override
            public void handleResponse(HttpResult<RankingModel> response) {
                getDayRanking().postValue(response);
            }
        });
    }
}
