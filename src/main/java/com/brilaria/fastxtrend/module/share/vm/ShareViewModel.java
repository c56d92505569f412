/*
 * Fetches screenshot-share data with one asynchronous GET and publishes each response through a
 * LiveData that observers read via getShareResult(). Each call to requestScreenshotShare adds one
 * more posted result.
 */
package com.brilaria.fastxtrend.module.share.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilaria.fastxtrend.module.share.entity.ShareItem;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;

public class ShareViewModel extends ViewModel {
    private static final String HTTP_SCREENSHOT_SHARE = "/activity/screenshot/share";
    private MutableLiveData<HttpResult<ShareItem>> shareResult = new MutableLiveData<>();

    public MutableLiveData<HttpResult<ShareItem>> getShareResult() {
        return shareResult;
    }

    public void requestScreenshotShare(){
        HttpRequests.getAsync(HTTP_SCREENSHOT_SHARE, new HttpCallback<ShareItem>() {
            @Override
            public void handleResponse(HttpResult<ShareItem> response) {
                // postValue works from any thread, so this does not depend on which thread
                // HttpRequests calls back on. Several posts made before delivery keep only the
                // latest.
                getShareResult().postValue(response);
            }
        });
    }

}
