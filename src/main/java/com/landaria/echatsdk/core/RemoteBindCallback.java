/*
 * Turns the reply to the push-info bind request from RemoteBindTask into a status for the task's
 * callback, posted on the UI thread. On success the push info is saved with the current user. On a
 * server error the code and message are reported, and error code 114 also clears the stored
 * metaData. Parse failures report "request error", and transport failures pass their message
 * through.
 */
package com.landaria.echatsdk.core;

import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.model.BaseModel;
import com.landaria.echatsdk.model.api.Result;
import com.landaria.echatsdk.utils.RequestUtils;

public class RemoteBindCallback implements RequestUtils.ReqCallBack<String> {

  @Override
  public void onReqSuccess(String result) {
    try {
      Result respond = BaseModel.parseObject(result, Result.class);

      if (respond.isSuccessful()) {
        task.core.postStatusOnUi(task.callback, true, "successful");

        task.core.getMetaDataManager().setPushInfo(task.pushInfo).saveToPreferences();
      } else {
        if (respond.getErrorCode() == 114) {
          task.core.getMetaDataManager().setMetaData(null).saveToPreferences();
        }

        task.core.postStatusOnUi(task.callback, false, String.format("%d, %s", respond.getErrorCode(), respond.getErrorMsg()));
      }
    } catch (Exception e) {
      LogUtils.eTag(EChatCore.LOG_TAG, e);

      task.core.postStatusOnUi(task.callback, false, "request error");
    }
  }

  @Override
  public void onReqFailed(String errorMsg) {
    LogUtils.eTag(EChatCore.LOG_TAG, errorMsg);

    task.core.postStatusOnUi(task.callback, false, errorMsg);
  }

  public final RemoteBindTask task;

  public RemoteBindCallback(final RemoteBindTask task) {
    this.task = task;
  }
}
