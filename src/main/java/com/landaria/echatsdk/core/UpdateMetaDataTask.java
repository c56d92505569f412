/*
 * Sends new metaData for the current visitor with a GET on upvmd, identified by the credentials
 * and the encrypted visitor id. UpdateMetaDataCallback stores the value only after the server
 * accepts it. EChatCore.updateMetaData checks the uid before queueing this task, and
 * doInBackground returns as soon as the request is queued.
 */
package com.landaria.echatsdk.core;

import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.utils.RequestUtils;

import java.util.HashMap;

public class UpdateMetaDataTask extends ThreadUtils.Task<String> {

  @Override
  public String doInBackground() throws Throwable {
    RequestUtils.getInstance(core.getApplication().getApplicationContext())
                .requestAsyn(core.getApiServerUrl() + "/chatapi/upvmd", RequestUtils.TYPE_GET, new HashMap<String, String>() {

                  {
                    put("appId", core.getAppId());
                    put("appSecret", core.getAppSecret());
                    // This is the caller's new value, whereas the sibling tasks send the metaData
                    // they read from MetaDataManager.
                    put("metaData", metaData);
                    put("encryptVId", core.getEncryptVid());
                    put("from", "3");
                  }
                }, new UpdateMetaDataCallback(UpdateMetaDataTask.this));

    return null;
  }

  @Override
  public void onFail(Throwable t) {
    core.postStatusOnUi(callback, false, t.getLocalizedMessage());
  }

  @Override
  public void onSuccess(String result) {}

  @Override
  public void onCancel() {}

  public final EChatCore          core;
  public final String             metaData;
  public final ICore.StatusCallback callback;

  public UpdateMetaDataTask(final EChatCore core, final String metaData, final ICore.StatusCallback callback) {
    this.core = core;
    this.metaData = metaData;
    this.callback = callback;
  }
}
