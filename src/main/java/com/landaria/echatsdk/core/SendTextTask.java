/*
 * Sends a text message to a company through a GET on stm. It carries the credentials, company id,
 * content, encrypted visitor id, current metaData and a fixed from value. The reply is handled by
 * SendTextCallback. The request is asynchronous, so doInBackground returns at once, and only an
 * exception before queueing is posted as a failure through onFail.
 */
package com.landaria.echatsdk.core;

import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.sdk.pro.MetaDataManager;
import com.landaria.echatsdk.utils.RequestUtils;

import java.util.HashMap;

public class SendTextTask extends ThreadUtils.Task<String> {

  @Override
  public String doInBackground() throws Throwable {
    String metaData = MetaDataManager.getInstance().reloadCurrentUser().getMetaData();

    RequestUtils.getInstance(core.getApplication().getApplicationContext())
                .requestAsyn(core.getApiServerUrl() + "/stm/1.1", RequestUtils.TYPE_GET, new HashMap<String, String>() {

                  {
                    put("appId", core.getAppId());
                    put("appSecret", core.getAppSecret());
                    put("companyId", String.valueOf(companyId));
                    put("content", content);
                    // Outside the chat process getEncryptVid reads kv_encryptvid on every call, so
                    // a value the chat process has saved is the one sent.
                    put("encryptVId", core.getEncryptVid());
                    put("metaData", metaData);
                    put("from", "3");
                  }
                }, new SendTextCallback(SendTextTask.this));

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
  public final Long               companyId;
  public final String             content;
  public final ICore.StatusCallback callback;

  public SendTextTask(final EChatCore core, final Long companyId, final String content, final ICore.StatusCallback callback) {
    this.core = core;
    this.companyId = companyId;
    this.content = content;
    this.callback = callback;
  }
}
