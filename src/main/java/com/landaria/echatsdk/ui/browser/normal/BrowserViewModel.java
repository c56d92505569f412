/*
 * Keeps the browser launch arguments in LiveData so both browser activities keep them across
 * configuration changes; values read before being set are null.
 */
package com.landaria.echatsdk.ui.browser.normal;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class BrowserViewModel extends ViewModel {

    public MutableLiveData<Integer> jsParams = new MutableLiveData<>();
    public MutableLiveData<Long> companyId = new MutableLiveData<>();
    public MutableLiveData<String> url = new MutableLiveData<>();
}
