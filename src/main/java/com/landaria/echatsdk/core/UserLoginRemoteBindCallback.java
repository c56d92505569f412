/*
 * Passes the result of the remote bind started by UserLoginTask on to the login callback. The
 * outcome is logged first; then success is reported as "remote bind successfully" and failure
 * passes the bind's message on, both through postStatusOnUi.
 */
package com.landaria.echatsdk.core;

import com.landaria.echatsdk.core.utils.LogUtils;

public class UserLoginRemoteBindCallback implements ICore.StatusCallback {

  @Override
  public void onStatus(boolean nStatus, String nStatusInfo) {
    LogUtils.iTag(EChatCore.LOG_TAG, "userLogin: remote bind metaData - pushInfo: " + nStatus + ", "+ nStatusInfo);

    if (nStatus){
      task.core.postStatusOnUi(task.callback, true, "remote bind successfully");
    } else {
      task.core.postStatusOnUi(task.callback, false, nStatusInfo);
    }
  }

  public final UserLoginTask task;

  public UserLoginRemoteBindCallback(final UserLoginTask task) {
    this.task = task;
  }
}
