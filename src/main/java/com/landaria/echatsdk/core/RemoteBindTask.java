/*
 * Queues an asynchronous form POST to sdkLogin that binds the current user's metaData to a push
 * info, and leaves reply handling to RemoteBindCallback. doInBackground returns before the server
 * answers, so only a throw while building or queueing the request reaches onFail, which posts it
 * as a failure.
 */
package com.landaria.echatsdk.core;

import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.sdk.pro.MetaDataManager;
import com.landaria.echatsdk.utils.RequestUtils;

import java.util.HashMap;

public class RemoteBindTask extends ThreadUtils.Task<String> {

  @Override
  public String doInBackground() throws Throwable {
    // Read when the task runs, so the uid and metaData that UserLoginTask stores just before
    // calling remoteBind are the ones bound.
    String metaData = MetaDataManager.getInstance().reloadCurrentUser().getMetaData();

    RequestUtils.getInstance(core.getApplication().getApplicationContext())
                .requestAsyn(core.getApiServerUrl() + "/chatapi/sdkLogin/1.0", RequestUtils.TYPE_POST_FORM, new HashMap<String, String>() {

                  {
                    put("appId", core.getAppId());
                    put("appSecret", core.getAppSecret());
                    put("metaData", metaData);
                    put("pushInfo", pushInfo);
                  }
                }, new RemoteBindCallback(RemoteBindTask.this));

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
  public final String             pushInfo;
  public final ICore.StatusCallback callback;

  public RemoteBindTask(final EChatCore core, final String pushInfo, final ICore.StatusCallback callback) {
    this.core = core;
    this.pushInfo = pushInfo;
    this.callback = callback;
  }
}
