/*
 * Turns the reply to a visitor event push into a status for the task's callback on the UI thread.
 * On success the server's message is passed through, a server error is formatted as code and
 * message, and a transport failure passes its message on.
 */
package com.landaria.echatsdk.core;

import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.model.BaseModel;
import com.landaria.echatsdk.model.api.Result;
import com.landaria.echatsdk.utils.RequestUtils;

public class VisEvtPushCallback implements RequestUtils.ReqCallBack<String> {

  @Override
  public void onReqSuccess(String result) {
    if (task.core.isHttpDebug()) {
      LogUtils.iTag(EChatCore.LOG_TAG, result);
    }

    Result respond = BaseModel.parseObject(result, Result.class);
    if (respond.isSuccessful()) {
      task.core.postStatusOnUi(task.callback, respond.isSuccessful(), respond.getErrorMsg());
    } else {
      task.core.postStatusOnUi(task.callback, false, String.format("%d, %s", respond.getErrorCode(), respond.getErrorMsg()));
    }
  }

  @Override
  public void onReqFailed(String errorMsg) {
    LogUtils.eTag(EChatCore.LOG_TAG, errorMsg);

    task.core.postStatusOnUi(task.callback, false, errorMsg);
  }

  public final VisEvtPushTask task;

  public VisEvtPushCallback(final VisEvtPushTask task) {
    this.task = task;
  }
}
