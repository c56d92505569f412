/*
 * Keeps one lazily created instance that fetches the startup configuration over HTTP, caches it in
 * startupConfigObj, and answers feature-switch questions from that cache. loadStartupConfig wraps
 * requestStartupConfig: on success it sorts the quote connection methods by their sort key,
 * connects the socket, and only then calls the caller's callback. Until a fetch succeeds or
 * setStartupConfigObj is called, the cache is null, so isPopUpEnabled returns false and
 * isSignEntranceEnabled returns true. fetchDomainList is separate and passes a fetched domain list
 * to a Handler.Callback.
 */
package com.brilaria.fastxtrend.config;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.entity.IpApiObj;
import com.brilaria.fastxtrend.entity.ReqInterfaceObj;
import com.brilaria.fastxtrend.entity.response.CommonResponse4List;
import com.brilaria.fastxtrend.entity.startup.StartupConfigObj;
import com.brilaria.fastxtrend.entity.startup.StockConfigMethodObj;
import com.brilaria.fastxtrend.module.netty.SocketManager;
import com.brilaria.fastxtrend.net.HttpClientHelper;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.net.okhttp.CommonNetCallback;
import com.brilaria.flashtrade.R;
import app.logging.DebugLog;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class StartupConfigManager {
  public static final String TAG = "AppStartUpConfig";
  /**
   * Created on the first getInstance call and reused after that.
   */
  private static StartupConfigManager instance = null;
  protected Context context;
  private IpApiObj ipApiObj;

  //status
  public static final int STATUS_ENABLED = 1;
  public static final int STATUS_DISABLED = 2;

  private StartupConfigManager(Context context) {
    this.context = context;
  }

  @Deprecated
  public static  StartupConfigManager getInstance(Context context) {
    if (instance == null) {
      // The context argument is ignored and the application instance is used instead, so the
      // stored context is never an activity.
      instance = new StartupConfigManager(MyApplication.getInstance());
    }
    return instance;
  }

  /**
   * Returns true when either the popup switch or the leverage popup switch equals 1, and any other
   * value counts as off; a missing config or missing module switch also gives false.
   */
  public boolean isPopUpEnabled() {
    if (startupConfigObj == null) {
      DebugLog.logError(TAG,"startupConfigObj == null");
      return false;
    }
    if (startupConfigObj.getModuleSwitch() == null) {
      DebugLog.logError(TAG,"startupConfigObj.getModuleSwitch()");
      return false;
    }
    if(startupConfigObj.getModuleSwitch().getPopUpSwitch() == 1) {
      DebugLog.logError(TAG,"\u5f00");
      return true;
    }
    if(startupConfigObj.getModuleSwitch().getLeveragePopUpSwitch() == 1) {
      DebugLog.logError(TAG,"\u5f00");
      return true;
    }
    DebugLog.logError(TAG,"\u5173");
    return false;
  }

  /**
   * Defaults to true while no config has been loaded.
   */
  public boolean isSignEntranceEnabled() {
    if (startupConfigObj == null) {
      return true;
    }

    return startupConfigObj.isSignEntrance();
  }

  public interface StartupConfigCallback {
    void onSuccess(StartupConfigObj startupConfigObj);
    void onFailure();
  }

  private Gson gson;

  public void requestStartupConfig(final Context context, final StartupConfigCallback callback) {
    // A new Gson is made on each request and is used only for the debug log of the result.
    gson = new Gson();
    HttpRequests.enqueue("/news/api/startup/init/v3", new HashMap<>(),
          new HttpCallback<StartupConfigObj>() {
              @Override
              protected boolean shouldCallOnMain() {
                // Callbacks arrive on the main thread, so the callers below may touch the UI
                // directly.
                return true;
              }
              @Override
              public void handleResponse(HttpResult<StartupConfigObj> result) {
                // On failure the previously cached config is left as it was.
                if (!result.isSuccess()) {
                  if(callback != null)  callback.onFailure();
                  return;
                }
                
                // The cache is updated before the callback runs, so getStartupConfigObj already
                // returns the new data inside onSuccess.
                startupConfigObj = result.getData();
                startupConfigObj.initOptionTradeCycleList();
                DebugLog.error(TAG, "startupConfigObj="+gson.toJson(startupConfigObj));
                if(callback != null)  callback.onSuccess(result.getData());
              }

    });
  }

  private StartupConfigObj startupConfigObj;

  /**
   * Passing null is harmless because getInstance(Context) ignores its argument.
   */
  public static StartupConfigManager getInstance(){
    return StartupConfigManager.getInstance(null);
  }

  public StartupConfigObj getStartupConfigObj() {
    return startupConfigObj;
  }

  /**
   * Has no callback, but a successful refresh still re-sorts the methods and reconnects the
   * socket.
   */
  public void refreshStartupConfig(){
    loadStartupConfig(null);
  }

  /**
   * Requests the startup config, sorts the quote connection methods and connects the socket.
   * @param callback
   */
  public void loadStartupConfig(final StartupConfigCallback callback){
    requestStartupConfig(context, new StartupConfigCallback() {
        @Override
        public void onSuccess(StartupConfigObj startupConfigObj) {
            // Null data ends the load here without calling either callback method.
            if (startupConfigObj == null) {
                return;
            }
            // If both the config and the quote methods are null, the socket connect does not run
            // and the caller gets onFailure.
            if (startupConfigObj.getConfig() == null
                        && startupConfigObj.getQuoConnMethods() == null) {
                if(callback!=null){
                    callback.onFailure();
                }
                return;
            }
            try{
              // Sorts ascending by getSort(), so sort keys 3, 1, 2 become 1, 2, 3. The list is
              // sorted in place, and it is the same object that was cached, so the cached config
              // sees the new order too.
              if (startupConfigObj.getQuoConnMethods() != null && startupConfigObj.getQuoConnMethods().size() > 0){
                Collections.sort(startupConfigObj.getQuoConnMethods(), new Comparator<StockConfigMethodObj>() {
                        @Override
                        public int compare(StockConfigMethodObj o1, StockConfigMethodObj o2) {
                            return o1.getSort().compareTo(o2.getSort());
                        }
                    });
                }
            }catch (Exception ex){
              // An error during sorting is only logged and does not stop the socket connect below.
              DebugLog.error(TAG, "\u5f02\u5e38\uff1a"+ex.getMessage());
            }

            // The connect starts only after the sort has finished.
            SocketManager.getInstance(context).connect();

            if(callback!=null){
              callback.onSuccess(startupConfigObj);
            }
        }

        @Override
        public void onFailure() {
            if(callback!=null){
                callback.onFailure();
            }
        }
    });
  }

  public boolean hasStartupConfig(){
    return  startupConfigObj != null;
  }


  /**
   * @param startupConfigObj
   */
  public void setStartupConfigObj(StartupConfigObj startupConfigObj){
    this.startupConfigObj = startupConfigObj;
  }

  /**
   * The URL comes from a string resource. The callback is called only when the response has its
   * success flag set.
   */
  public void fetchDomainList(BaseActivity activity, final Handler.Callback callback) {
    String urlGlobal=activity.getString(R.string.domain_list_url);
    HttpClientHelper.getAsync(activity, urlGlobal, null, new CommonNetCallback(activity) {
        @Override
        public void onSuccess(final String data) {
            CommonResponse4List commonResponse4List = CommonResponse4List.fromJson(data, ReqInterfaceObj.class);
            if (commonResponse4List.success) {
                Message message = new Message();
                message.obj = commonResponse4List;
                callback.handleMessage(message);
                DebugLog.error(TAG, "commonResponse4List.getData().size" + commonResponse4List.getData().size());
            }
        }

        // Errors are ignored here, so the caller gets no callback when the request fails.
        @Override
        public void onError(String code, String message) {
        }
    }, false);
  }
}
