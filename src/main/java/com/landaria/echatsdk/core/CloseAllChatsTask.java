/*
 * Asks the API server, on a background thread, to close every chat for a user. It posts appId,
 * appSecret, metaData and a fixed from value as a form. The request itself is asynchronous, so
 * doInBackground returns as soon as the request is queued. The outcome reaches the caller through
 * CloseAllChatsCallback, which reads core and callback back from this task.
 */
package com.landaria.echatsdk.core;

import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.sdk.pro.MetaDataManager;
import com.landaria.echatsdk.utils.RequestUtils;

import java.util.HashMap;

public class CloseAllChatsTask extends ThreadUtils.Task<Object> {

  @Override
  public Object doInBackground() throws Throwable {
    // A null or empty metaData argument falls back to the metaData of the stored current user,
    // which is reloaded first. userLogout relies on this when it passes in whatever
    // MetaDataManager holds.
    String currentMetaData = TextUtils.isEmpty(metaData) ? MetaDataManager.getInstance().reloadCurrentUser().getMetaData() : metaData;

    RequestUtils.getInstance(core.getApplication().getApplicationContext())
                .requestAsyn(core.getApiServerUrl() + "/chatapi/sdkcmsc", RequestUtils.TYPE_POST_FORM, new HashMap<String, String>() {

                  {
                    put("appId", core.getAppId());
                    put("appSecret", core.getAppSecret());
                    put("metaData", currentMetaData);
                    put("from", "3");
                  }
                }, new CloseAllChatsCallback(CloseAllChatsTask.this));

    return null;
  }

  @Override
  public void onCancel() {}

  @Override
  public void onFail(Throwable t) {}

  @Override
  public void onSuccess(Object result) {}

  public final EChatCore          core;
  public final String             metaData;
  public final ICore.StatusCallback callback;

  public CloseAllChatsTask(final EChatCore core, final String metaData, final ICore.StatusCallback callback) {
    this.core = core;
    this.metaData = metaData;
    this.callback = callback;
  }
}
