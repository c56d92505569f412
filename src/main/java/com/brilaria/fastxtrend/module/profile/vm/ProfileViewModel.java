/*
 * Sends profile and identity-card requests and publishes each response to observers. Every public
 * method builds a map of text parameters and hands it to HttpRequests.enqueue with a server path.
 * The callback then posts the whole HttpResult to the one MutableLiveData that belongs to that
 * request, so screens observe the fields instead of getting return values. postValue can be called
 * from any thread and hands the value to the main thread. If two responses for the same field
 * arrive before it runs, observers see only the later one.
 */
package com.brilaria.fastxtrend.module.profile.vm;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.model.CardTemplate;
import app.model.CardVerifyInfo;
import app.model.UploadFileInfo;

import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.FileUtils2;
import com.brilaria.fastxtrend.tools.StringUtils2;

import java.util.HashMap;
import java.util.List;

public class ProfileViewModel extends ViewModel {

    /**
     * Each field carries the raw HttpResult, so observers must check success and data themselves.
     */
    public MutableLiveData<HttpResult<UploadFileInfo>> uploadResult = new MutableLiveData<>();
    public MutableLiveData<HttpResult<CardVerifyInfo>> poiporResult = new MutableLiveData<>();
    public MutableLiveData<HttpResult<List<CardTemplate>>> supportPicsResult = new MutableLiveData<>();
    public MutableLiveData<HttpResult<String>> updateResult = new MutableLiveData<>();
    public MutableLiveData<HttpResult<Integer>> checkCommitResult = new MutableLiveData<>();


    public void checkCommitNum(int picType) {
        HashMap<String, String> map = new HashMap<>();
        // Numbers are sent as decimal text, since every parameter map holds only strings.
        map.put("picType", String.valueOf(picType));
        HttpRequests.enqueue("/user/profile/check/commit/num", map, new HttpCallback<Integer>() {
            @Override
            public void handleResponse(HttpResult<Integer> response) {
                checkCommitResult.postValue(response);
            }
        });
    }

    public void uploadCard(String baseStr, String sufix, int cardType, String filePath) {
        HashMap<String, String> map = new HashMap<>();
        // String.valueOf turns a null argument into the text null, so a null baseStr or sufix is
        // still sent rather than left out.
        map.put("baseStr", String.valueOf(baseStr));
        map.put("sufix", String.valueOf(sufix));
        map.put("cardType", String.valueOf(cardType));
        // fileName is sent only when a path is given; an empty or null path leaves the key out.
        if (!TextUtils.isEmpty(filePath)) {
            map.put("fileName", FileUtils2.getFileName(filePath));
        }

        HttpRequests.enqueue("/user/profile/upload", map, new HttpCallback<UploadFileInfo>() {
            @Override
            public void handleResponse(HttpResult<UploadFileInfo> response) {
                // The local path and its file name are attached to the returned data, so the
                // observer can match the server's answer to the file it chose; with no data the
                // response is posted unchanged.
                if (response.getData()!=null) {
                    if (response.getData() instanceof UploadFileInfo) {
                        response.getData().setUploadFilePath(filePath);
                        String sdName = FileUtils2.getFileName(filePath);
                        response.getData().setFileSdName(sdName);
                    }
                }
                uploadResult.postValue(response);
            }
        });
    }


    public void selectPoipor(int type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        HttpRequests.enqueue("/user/profile/poipor/select", map, new HttpCallback<CardVerifyInfo>() {
            @Override
            public void handleResponse(HttpResult<CardVerifyInfo> response) {
                poiporResult.postValue(response);
            }
        });
    }


    public void loadSupportPics(int type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        HttpRequests.enqueue("/user/profile/poipor/supportPics", map, new HttpCallback<List<CardTemplate>>() {
            @Override
            public void handleResponse(HttpResult<List<CardTemplate>> response) {
                supportPicsResult.postValue(response);
            }
        });
    }

    public void updatePoipor(int cardType,String cardPic1,String cardPic2,String sourceOfEntry) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cardType", String.valueOf(cardType));
        // cardPic1 is always sent, while cardPic2 and sourceOfEntry are added only when they are
        // non-empty.
        map.put("cardPic1", String.valueOf(cardPic1));
        if (!TextUtils.isEmpty(cardPic2)) {
            map.put("cardPic2", String.valueOf(cardPic2));
        }

        if (StringUtils2.isNotEmpty(sourceOfEntry)) {
            map.put("sourceOfEntry", sourceOfEntry);
        }
        HttpRequests.enqueue("/user/profile/poipor/update", map, new HttpCallback<String>() {
            @Override
            public void handleResponse(HttpResult<String> response) {
                updateResult.postValue(response);
            }
        });
    }
}
