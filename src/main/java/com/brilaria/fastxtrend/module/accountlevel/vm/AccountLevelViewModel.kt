/*
 * Keeps two LiveData holders for account level data and fills them from asynchronous HTTP
 * requests. Each fetch method sends an empty parameter map to its endpoint and posts whatever
 * result the callback receives, null included, into the matching holder. The getters create each
 * holder on first call and then keep returning it, so observers may subscribe before or after a
 * fetch starts.
 */
package com.brilaria.fastxtrend.module.accountlevel.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brilaria.fastxtrend.module.accountlevel.entity.LevelDetail
import com.brilaria.fastxtrend.module.accountlevel.entity.LevelOverview
import com.brilaria.fastxtrend.net.http.HttpCallback
import com.brilaria.fastxtrend.net.http.HttpRequests
import com.brilaria.fastxtrend.net.http.HttpResult

class AccountLevelViewModel : ViewModel() {

    private var levelNotifyListLiveData: MutableLiveData<HttpResult<List<LevelDetail>>>? = null

    private var accountLevelTabLiveData: MutableLiveData<HttpResult<LevelOverview>>? = null

    fun getAccountLevelTab(): MutableLiveData<HttpResult<LevelOverview>> {
        if (this.accountLevelTabLiveData == null) {
            this.accountLevelTabLiveData = MutableLiveData()
        }
        return this.accountLevelTabLiveData!!
    }

    fun getLevelNotifyList(): MutableLiveData<HttpResult<List<LevelDetail>>> {
        if (this.levelNotifyListLiveData == null) {
            this.levelNotifyListLiveData = MutableLiveData()
        }
        return this.levelNotifyListLiveData!!
    }

    fun fetchLevelHome() {
        val urlList = HashMap<String, String>()
        HttpRequests.enqueue("/user/level/home", urlList, object : HttpCallback<LevelOverview>() {
            override fun handleResponse(response: HttpResult<LevelOverview>?) {
                // postValue may be called from any thread; if several results arrive before the
                // main thread runs, observers see only the latest.
                this@AccountLevelViewModel.getAccountLevelTab().postValue(response)
            }
        })
    }

    fun fetchLevelNotifyList(){
        val urlList = HashMap<String, String>()
        HttpRequests.enqueue("/user/level/notify/list",urlList,object : HttpCallback<List<LevelDetail>>(){
            override fun handleResponse(response: HttpResult<List<LevelDetail>>?) {
                this@AccountLevelViewModel.getLevelNotifyList().postValue(response)
            }
        })
    }
}
