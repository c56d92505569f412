/*
 * Loads and updates the user's basic profile and loads the economic questions, posting each async
 * HTTP result to LiveData. basicProfile is created eagerly. The question and update-result holders
 * come from their getters, and the callbacks of loadEconomicQuestions and updateBasicProfile use
 * those fields directly, so the matching getter must be called before the response arrives.
 */
package com.brilaria.fastxtrend.module.me.vm;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.brilaria.fastxtrend.module.me.entity.EmailSettings;
import com.brilaria.fastxtrend.module.me.entity.PersonalInfo;
import com.brilaria.fastxtrend.module.me.entity.Question;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileViewModel extends ViewModel {

    public MutableLiveData<HttpResult<PersonalInfo>> basicProfile = new MutableLiveData<>();
    private MutableLiveData<HttpResult<EmailSettings>> updateProfileResult;
    private MutableLiveData<HttpResult<List<Question>>> economicQuestions;


    public MutableLiveData<HttpResult<List<Question>>> getEconomicQuestions() {
        if(economicQuestions==null){
            economicQuestions = new MutableLiveData<>();
        }
        return economicQuestions;
    }

    public MutableLiveData<HttpResult<EmailSettings>> getUpdateProfileResult() {
        if(updateProfileResult==null){
            updateProfileResult = new MutableLiveData<>();
        }
        return updateProfileResult;
    }

    public void loadBasicProfile(){
        Map<String, String> map = new HashMap<>();
        // Enqueued with an empty parameter map, unlike the question list, which is fetched with
        // getAsync.
        HttpRequests.enqueue("/user/profile/select/basicprofile", map, new HttpCallback<PersonalInfo>() {
            @Override
            public void handleResponse(HttpResult<PersonalInfo> result) {
                basicProfile.postValue(result);
            }
        });
    }

    public void loadEconomicQuestions() {
        HttpRequests.getAsync("/user/profile/select/economicque", new HttpCallback<List<Question>>() {
            @Override
            public void handleResponse(HttpResult<List<Question>> result) {
                economicQuestions.postValue(result);
            }
        });
    }

    /**
     * The raw map is passed through unchanged, so the caller chooses every key. The reply is
     * parsed as EmailSettings and posted to updateProfileResult.
     */
    public void updateBasicProfile(Map params) {
        HttpRequests.enqueue("/user/profile/update/basicprofile", params, new HttpCallback<EmailSettings>() {
            @Override
            public void handleResponse(HttpResult<EmailSettings> result) {
                updateProfileResult.postValue(result);
            }
        });
    }
}
