package com.brilaria.fastxtrend.module.tradereward.vm;

import android.os.Handler;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.checkin.entity.TaskRewardInfo;
import com.brilaria.fastxtrend.module.tradereward.entity.TradeRewardSummary;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.SingleLiveEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the reward-task requests. Each response goes to a holder that is created on first use.
 */
public class TradeRewardViewModel extends ViewModel {

    private MutableLiveData<HttpResult<List<TaskRewardInfo>>> receiveAll;
    private MutableLiveData<HttpResult<TaskRewardInfo>> taskReceive;

    private SingleLiveEvent<HttpResult<TradeRewardSummary>> taskList;



    /**
     * 批量领取奖励
     */
    public void receiveAllTasks() {
        // Without a login the call returns quietly. No request is sent, and nothing reaches the
        // receive-all holder.
        if (!UserInfoDao.isLoggedIn()) {
            return;
        }

        // The receive-all call sends an empty parameter map.
        Map<String, String> params = new HashMap<>();
        HttpRequests.enqueue("/activity/trade/task/receive/all", params,
                new HttpCallback<List<TaskRewardInfo>>() {
                    @Override
                    public void handleResponse(HttpResult<List<TaskRewardInfo>> result) {
                        // Failed results are handed on too, so observers must check the result
                        // themselves.
                        getReceiveAllLiveData().postValue(result);
                    }
                });
    }

    /**
     * 领取单个任务奖励
     */
    public void receiveTask(String taskId) {
        if (!UserInfoDao.isLoggedIn()) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        HttpRequests.enqueue("/activity/trade/task/receive", params,
                new HttpCallback<TaskRewardInfo>() {
                    @Override
                    public void handleResponse(HttpResult<TaskRewardInfo> result) {
                        getReceiveLiveData().postValue(result);
                    }
                });
    }

    /**
     * Created on first access, so an observer and a later response share one instance.
     */
    public MutableLiveData<HttpResult<List<TaskRewardInfo>>> getReceiveAllLiveData() {
        if(receiveAll == null){
            receiveAll = new MutableLiveData<>();
        }
        return receiveAll;
    }

    public MutableLiveData<HttpResult<TaskRewardInfo>> getReceiveLiveData(){
        if(taskReceive == null){
            taskReceive = new MutableLiveData<>();
        }
        return taskReceive;
    }

    public SingleLiveEvent<HttpResult<TradeRewardSummary>> getTaskList() {
        if(taskList == null){
            taskList = new SingleLiveEvent<>();
        }
        return taskList;
    }

    public void loadTaskList(){
        if (!UserInfoDao.isLoggedIn()) {
            return;
        }

        HttpRequests.getAsync("/activity/trade/task/list", new HttpCallback<TradeRewardSummary>() {
            @Override
            public void handleResponse(HttpResult<TradeRewardSummary> result) {
                getTaskList().postValue(result);
            }
        });
    }

    /**
     * Feeds the same taskList as loadTaskList. Results from both calls reach the same observers.
     */
    public void loadTaskListWithCallback(Handler.Callback callback){
        if (!UserInfoDao.isLoggedIn()) {
            return;
        }
        HttpRequests.getAsync("/activity/trade/task/list", new HttpCallback<TradeRewardSummary>() {
            @Override
            public void handleResponse(HttpResult<TradeRewardSummary> result) {
                // The summary is never left null. When the body has no data, an empty summary is
                // made so the callback still travels with the result, even for a failed request.
                if(result.getData() != null) {
                    result.getData().setCallback(callback);
                }else {
                    TradeRewardSummary tradeRewardSummary = new TradeRewardSummary();
                    tradeRewardSummary.setCallback(callback);
                    result.setData(tradeRewardSummary);
                }
                getTaskList().postValue(result);
            }
        });
    }
}
