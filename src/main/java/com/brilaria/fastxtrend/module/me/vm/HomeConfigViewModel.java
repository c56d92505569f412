/*
 * Loads home-screen config data, the banner for a phone country code and the country list, and
 * posts each HTTP result to LiveData. The banner holder is public and created eagerly. The
 * countries holder is created lazily by its getter, which the country callback also goes through,
 * so that callback always has a holder to post to.
 */
package com.brilaria.fastxtrend.module.me.vm;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.brilaria.fastxtrend.module.me.entity.CountryInfo;
import com.brilaria.fastxtrend.module.me.entity.HotSymbolInfo;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeConfigViewModel extends ViewModel {

    public MutableLiveData<HttpResult<HotSymbolInfo>> banner = new MutableLiveData<>();
    MutableLiveData<HttpResult<List<CountryInfo>>> countries;


    public MutableLiveData<HttpResult<List<CountryInfo>>> getCountries() {
        if(countries==null){
            countries = new MutableLiveData<>();
        }
        return countries;
    }


    /**
     * telCode is put even when null. The result is delivered with postValue, so the callback may
     * run off the main thread.
     */
    public void loadBanner(String telCode){
        Map<String, String> map = new HashMap<>();
        map.put("telCode", telCode);
        HttpRequests.enqueue("/api/banner/data", map, new HttpCallback<HotSymbolInfo>() {
            @Override
            public void handleResponse(HttpResult<HotSymbolInfo> result) {
                banner.postValue(result);
            }
        });
    }


    public void loadCountries() {
        HttpRequests.getAsync("/news/api/dict/country", new HttpCallback<List<CountryInfo>>() {
            @Override
            public void handleResponse(HttpResult<List<CountryInfo>> result) {
                getCountries().postValue(result);
            }
        });
    }
}
