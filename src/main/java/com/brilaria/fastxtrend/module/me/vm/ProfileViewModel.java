package com.brilaria.fastxtrend.module.me.vm;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.w_2;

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

    /**
     * Created eagerly, unlike the other two holders, which their getters create on first use.
     */
    public w_2<HttpResult<PersonalInfo>> basicProfile = new w_2<>();
    private w_2<HttpResult<EmailSettings>> updateProfileResult;
    private w_2<HttpResult<List<Question>>> economicQuestions;


    public w_2<HttpResult<List<Question>>> getEconomicQuestions() {
        if(economicQuestions==null){
            economicQuestions = new w_2<>();
        }
        return economicQuestions;
    }

    public w_2<HttpResult<EmailSettings>> getUpdateProfileResult() {
        if(updateProfileResult==null){
            updateProfileResult = new w_2<>();
        }
        return updateProfileResult;
    }

    public void loadBasicProfile(){
        // No parameters are sent for this request.
        Map<String, String> map = new HashMap<>();
        HttpRequests.enqueue("/user/profile/select/basicprofile", map, new HttpCallback<PersonalInfo>() {
            @Override
            public void handleResponse(HttpResult<PersonalInfo> result) {
                basicProfile.n(result);
            }
        });
    }

    /**
     * The callback writes the field directly, so getEconomicQuestions() must have been called
     * before the response arrives.
     */
    public void loadEconomicQuestions() {
        HttpRequests.getAsync("/user/profile/select/economicque", new HttpCallback<List<Question>>() {
            @Override
            public void handleResponse(HttpResult<List<Question>> result) {
                economicQuestions.n(result);
            }
        });
    }

    /**
     * params is sent as given, with no checks or added keys. The callback writes
     * updateProfileResult directly, so getUpdateProfileResult() must run first.
     */
    public void updateBasicProfile(Map params) {
        HttpRequests.enqueue("/user/profile/update/basicprofile", params, new HttpCallback<EmailSettings>() {
            @Override
            public void handleResponse(HttpResult<EmailSettings> result) {
                updateProfileResult.n(result);
            }
        });
    }
}
