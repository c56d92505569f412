/*
 * Pushes a visitor event to the server as a JSON body, with the credentials, company id and
 * current metaData passed alongside as a string map. VisEvtPushCallback reports the reply. The
 * request is asynchronous, so doInBackground returns once it is queued, and a throw before that
 * reaches onFail and is posted as a failure.
 */
package com.landaria.echatsdk.core;

import com.landaria.echatsdk.core.model.VisEvt;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.sdk.pro.MetaDataManager;
import com.landaria.echatsdk.utils.RequestUtils;

import java.util.HashMap;

public class VisEvtPushTask extends ThreadUtils.Task<String> {

  @Override
  public String doInBackground() throws Throwable {
    // Read when the task runs, from the reloaded current user, not captured when sendVisEvt was
    // called.
    String metaData = MetaDataManager.getInstance().reloadCurrentUser().getMetaData();
    RequestUtils.getInstance(core.getApplication().getApplicationContext())
                .requestPostJsonByAsyn(core.getApiServerUrl() + "/pushVisitorEvent/1.1"
                , new HashMap<String, String>() {

                  {
                    put("appId", core.getAppId());
                    put("appSecret", core.getAppSecret());
                    put("companyId", String.valueOf(companyId));
                    put("metaData", metaData);
                  }
                }
                , GsonUtils.toJson(visEvt)
                , new VisEvtPushCallback(VisEvtPushTask.this));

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
  public final VisEvt visEvt;
  public final ICore.StatusCallback callback;

  public VisEvtPushTask(final EChatCore core, final Long companyId, final VisEvt visEvt, final ICore.StatusCallback callback) {
    this.core = core;
    this.companyId = companyId;
    this.visEvt = visEvt;
    this.callback = callback;
  }
}
