/*
 * Holds LiveData for the option-card screens and fills it from HTTP calls. Each getter creates its
 * MutableLiveData on first use. Each fetch method enqueues one request, and its callback posts the
 * whole HttpResult into the matching LiveData, so observers see failed responses as well as data.
 * The static selectedType is shared by every instance and decides which of the two tip LiveData a
 * fetchOptionTip result goes to.
 */
package com.brilaria.fastxtrend.module.optiontrade.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilaria.fastxtrend.module.optiontrade.entity.BuyCardInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.CountModel;
import com.brilaria.fastxtrend.module.optiontrade.entity.ProductListResult;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class OptionCardViewModel extends ViewModel {
    private MutableLiveData<HttpResult<BuyCardInfo>> optionTipInfo;
    private MutableLiveData<HttpResult<BuyCardInfo>> primaryTipInfo;
    private MutableLiveData<HttpResult<ProductListResult>> cardProducts;
    private MutableLiveData<HttpResult<ProductListResult>> cardProductsAlt;
    private MutableLiveData<HttpResult<CountModel>> buyCount;

    /**
     * Static, so changing it from one screen changes tip routing in every OptionCardViewModel; it
     * defaults to 1.
     */
    public static int selectedType = 1;


    /**
     * Created lazily, so observers and fetch callbacks reach the same instance through this
     * getter.
     */
    public MutableLiveData<HttpResult<CountModel>> getBuyCount() {
        if (null == this.buyCount) {
            this.buyCount = new MutableLiveData<>();
        }
        return this.buyCount;
    }

    public MutableLiveData<HttpResult<BuyCardInfo>> getOptionTipInfo() {
        if (null == this.optionTipInfo) {
            this.optionTipInfo = new MutableLiveData<>();
        }
        return this.optionTipInfo;
    }

    public MutableLiveData<HttpResult<ProductListResult>> getCardProducts() {
        if (null == this.cardProducts) {
            this.cardProducts = new MutableLiveData<>();
        }
        return this.cardProducts;
    }

    public MutableLiveData<HttpResult<ProductListResult>> getCardProductsAlt() {
        if (null == this.cardProductsAlt) {
            this.cardProductsAlt = new MutableLiveData<>();
        }
        return this.cardProductsAlt;
    }

    public MutableLiveData<HttpResult<BuyCardInfo>> getPrimaryTipInfo() {
        if (null == this.primaryTipInfo) {
            this.primaryTipInfo = new MutableLiveData<>();
        }
        return this.primaryTipInfo;
    }

    public void fetchBuyCount() {
        HttpRequests.enqueue("/user/card/buy/count", new HashMap<>(), new HttpCallback<CountModel>() {
            @Override
            public void handleResponse(HttpResult<CountModel> response) {
                // postValue may be called off the main thread; if several posts happen before
                // delivery, observers only get the latest one.
                getBuyCount().postValue(response);
            }
        });
    }

    /**
     * The request is the same for every type. type is only compared in the callback, against
     * selectedType as it stands when the response arrives, not when the call was made.
     */
    public void fetchOptionTip(int type) {
        HttpRequests.enqueue("/user/card/option/tip/v3", new HashMap<>(), new HttpCallback<BuyCardInfo>() {
            @Override
            public void handleResponse(HttpResult<BuyCardInfo> response) {
                // For example, with selectedType 1, fetchOptionTip(1) fills primaryTipInfo and
                // fetchOptionTip(2) fills optionTipInfo.
                if(type == selectedType){
                    getPrimaryTipInfo().postValue(response);
                }else{
                    getOptionTipInfo().postValue(response);
                }
            }
        });
    }

    /**
     * Same endpoint and parameters as fetchCardProducts, but it posts to a separate LiveData, so
     * two product lists can be loaded and observed independently.
     */
    public void fetchCardProductsAlt(String cardId, String productCode) {
        Map<String, String> map = new HashMap<>();
        // Only the card id goes through safeString; productCode is put in as given.
        map.put("activityCardId", StringUtils2.safeString(cardId));
        map.put("productCode", productCode);
        HttpRequests.enqueue("/user/card/product/list", map, new HttpCallback<ProductListResult>() {
            @Override
            public void handleResponse(HttpResult<ProductListResult> response) {
                getCardProductsAlt().postValue(response);
            }
        });
    }

    public void fetchCardProducts(String cardId, String productCode) {
        Map<String, String> map = new HashMap<>();
        map.put("activityCardId", StringUtils2.safeString(cardId));
        map.put("productCode", productCode);
        HttpRequests.enqueue("/user/card/product/list", map, new HttpCallback<ProductListResult>() {
            @Override
            public void handleResponse(HttpResult<ProductListResult> response) {
                getCardProducts().postValue(response);
            }
        });
    }
}
