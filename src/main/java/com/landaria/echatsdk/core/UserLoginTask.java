/*
 * Logs a user in on a background thread. It refuses while the shared helper reports a connection,
 * stores uid and metaData, clears the visitor id and then binds the core's push info on the
 * server. The caller's callback is answered either here, when there is no push info, or through
 * UserLoginRemoteBindCallback once the bind completes.
 */
package com.landaria.echatsdk.core;

import android.util.Log;

import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.sdk.pro.MetaDataManager;
import com.landaria.echatsdk.utils.pub.datashare.EChatDataSharedHelper;

public class UserLoginTask extends ThreadUtils.Task<Object> {

  @Override
  public Object doInBackground() throws Throwable {
    boolean connected = EChatDataSharedHelper.isConnected();
    if (connected){
      core.postStatusOnUi(callback, false, "Please close connection");
      return null;
    }

    MetaDataManager.getInstance().trySetUidAndMetaData(uid, metaData);
    // Removes kv_visitorid and, outside the chat process, tells the chat process to drop its
    // visitor id too.
    core.saveVisitorId(null);

    if (core.pushInfo != null){
      core.remoteBind(core.pushInfo, new UserLoginRemoteBindCallback(UserLoginTask.this));
    } else {
      core.postStatusOnUi(callback, true, "no pushinfo");
    }

    return null;
  }

  @Override
  public void onFail(Throwable t) {
    Log.e(EChatCore.LOG_TAG, "onFail: ", t);

    core.postStatusOnUi(callback, false, t.getLocalizedMessage());
  }

  @Override
  public void onSuccess(Object result) {}

  @Override
  public void onCancel() {}

  public final EChatCore          core;
  public final ICore.StatusCallback callback;
  public final String             uid;
  public final String             metaData;

  public UserLoginTask(final EChatCore core, final ICore.StatusCallback callback, final String uid, final String metaData) {
    this.core = core;
    this.callback = callback;
    this.uid = uid;
    this.metaData = metaData;
  }
}
