/*
 * Reports the result of the metaData update sent by UpdateMetaDataTask to the task's callback on
 * the UI thread. Only a successful reply stores the new metaData in MetaDataManager, so a failed
 * or unparseable reply leaves the previous value in place. Server errors carry their code and
 * message, parse failures report "request error", and transport failures pass their message
 * through.
 */
package com.landaria.echatsdk.core;

import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.model.BaseModel;
import com.landaria.echatsdk.model.api.Result;
import com.landaria.echatsdk.sdk.pro.MetaDataManager;
import com.landaria.echatsdk.utils.RequestUtils;

public class UpdateMetaDataCallback implements RequestUtils.ReqCallBack<String> {

  @Override
  public void onReqSuccess(String result) {
    if (task.core.isHttpDebug()) {
      LogUtils.iTag(EChatCore.LOG_TAG, "updateMetaData request result ", result);
    }

    try {
      Result respond = BaseModel.parseObject(result, Result.class);
      if (respond.isSuccessful()) {
        task.core.postStatusOnUi(task.callback, true, "update metadata succussful");

        MetaDataManager.getInstance().setMetaData(task.metaData).saveToPreferences();
      } else {
        task.core.postStatusOnUi(task.callback, false, String.format("更新失败, %d, %s", respond.getErrorCode(), respond.getErrorMsg()));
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

  public final UpdateMetaDataTask task;

  public UpdateMetaDataCallback(final UpdateMetaDataTask task) {
    this.task = task;
  }
}
