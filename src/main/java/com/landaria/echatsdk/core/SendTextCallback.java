package com.landaria.echatsdk.core;

import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.model.BaseModel;
import com.landaria.echatsdk.model.api.Result;
import com.landaria.echatsdk.utils.RequestUtils;

/**
 * Maps the stm reply to the caller's callback on the UI thread; an unparsable reply is reported as
 * "request error".
 */
public class SendTextCallback implements RequestUtils.ReqCallBack<String> {

  @Override
  public void onReqSuccess(String result) {
    if (task.core.isHttpDebug()) {
      LogUtils.iTag(EChatCore.LOG_TAG, result);
    }

    try {
      Result respond = BaseModel.parseObject(result, Result.class);
      if (respond.isSuccessful()) {
        task.core.postStatusOnUi(task.callback, true, "send text successful");
      } else {
        task.core.postStatusOnUi(task.callback, false, String.format("send text failed, %d, %s", respond.getErrorCode(), respond.getErrorMsg()));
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

  public final SendTextTask task;

  public SendTextCallback(final SendTextTask task) {
    this.task = task;
  }
}
