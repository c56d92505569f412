/*
 * A singleton that holds the SDK's configuration and implements the public ICore API, and it
 * behaves differently in the chat process and in other processes. For shared values such as
 * visitor ids, host, H5 and API urls, the chat process caches the value in a field and reads the
 * EChatSP preferences only while that field is empty. Other processes reread preferences on each
 * call or ask EChatDataSharedHelper. Setters write the field, commit to preferences and, outside
 * the chat process, forward the value through the helper. Network work runs on ThreadUtils pools
 * and reports through StatusCallback, usually posted to the UI thread.
 */
package com.landaria.echatsdk.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.broadcast.UserStatusReceiver;
import com.landaria.echatsdk.connect.ConnectManager;
import com.landaria.echatsdk.connect.IConnectManager;
import com.landaria.echatsdk.connect.model.send.ET109Message;
import com.landaria.echatsdk.core.model.ChatParamConfig;
import com.landaria.echatsdk.core.model.ExtraParamConfig;
import com.landaria.echatsdk.core.model.VisEvt;
import com.blankj.utilcode.util.AppUtils;
import com.landaria.echatsdk.core.utils.EChatCoreUtils;
import com.landaria.echatsdk.core.utils.EChatMediaUtils;
import com.landaria.echatsdk.core.utils.FileUtils;
import com.landaria.echatsdk.core.utils.FixWebView;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.landaria.echatsdk.core.utils.ProcessManager;
import com.landaria.echatsdk.core.utils.RegexUtils;
import com.landaria.echatsdk.core.utils.ScreenUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.core.utils.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.landaria.echatsdk.core.utils.permissions.EPermissions;
import com.landaria.echatsdk.core.utils.provider.MultiProcessSharedPreferences;
import com.landaria.echatsdk.datalib.EChatDatabase;
import com.landaria.echatsdk.datalib.LogDataBase;
import com.landaria.echatsdk.datalib.data.StaffsRepository;
import com.landaria.echatsdk.datalib.entity.Chat;
import com.landaria.echatsdk.datalib.entity.ChatMessage;
import com.landaria.echatsdk.model.BaseModel;
import com.landaria.echatsdk.model.api.Result;
import com.landaria.echatsdk.model.local.LocalMsg;
import com.landaria.echatsdk.sdk.pro.AbstractChatCore;
import com.landaria.echatsdk.sdk.pro.CachedFileDataSource;
import com.landaria.echatsdk.sdk.pro.ChatLocalDataSource;
import com.landaria.echatsdk.sdk.pro.ChatMessageCache;
import com.landaria.echatsdk.sdk.pro.ChatMessageRepositoryImpl;
import com.landaria.echatsdk.sdk.pro.ChatRepository;
import com.landaria.echatsdk.sdk.pro.CompanyConfig;
import com.landaria.echatsdk.sdk.pro.ConcatUtils;
import com.landaria.echatsdk.sdk.pro.ConfigMessageRepository2;
import com.landaria.echatsdk.sdk.pro.ConfigMessageRepositoryImpl;
import com.landaria.echatsdk.sdk.pro.ConnectManagerFacade;
import com.landaria.echatsdk.sdk.pro.DebugConfig;
import com.landaria.echatsdk.sdk.pro.EChatCommonUtils;
import com.landaria.echatsdk.sdk.pro.LegacyMigration;
import com.landaria.echatsdk.sdk.pro.LocalFileDataSource;
import com.landaria.echatsdk.sdk.pro.ChatMessageHandler;
import com.landaria.echatsdk.sdk.pro.MetaDataManager;
import com.landaria.echatsdk.sdk.pro.ServiceBooter;
import com.landaria.echatsdk.sdk.pro.StaffRepository;
import com.landaria.echatsdk.sdk.pro.WaitGetRepository2;
import com.landaria.echatsdk.sdk.pro.WaitGetRepositoryImpl;
import com.landaria.echatsdk.sdk.pro.WorkOrderToken;
import com.landaria.echatsdk.ui.box.MessageBoxActivity;
import com.landaria.echatsdk.ui.chat.ChatActivity;
import com.landaria.echatsdk.utils.RequestUtils;
import com.landaria.echatsdk.utils.privacy.CrashUtils;
import com.landaria.echatsdk.utils.privacy.H5ResAutoUpdateUtils;
import com.landaria.echatsdk.utils.privacy.I18PublicUtils;
import com.landaria.echatsdk.utils.pub.EChatCustoms;
import com.landaria.echatsdk.utils.pub.datashare.EChatDataSharedHelper;
import com.landaria.echatsdk.utils.pub.imageloader.EChatImageLoader;
import com.landaria.echatsdk.utils.pub.imageloader.EChatImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 核心库实现
 */
public class EChatCore extends AbstractChatCore implements ICore {

  /**
   * The package's task and callback classes also use this tag for their log lines.
   */
  public static final String LOG_TAG = "EChat_Core";

  /**
   * Volatile, so the double-checked lock in getInstance hands other threads a fully constructed
   * instance.
   */
  public static volatile EChatCore instance;

  /**
   * Filled by consumeVisEvt from chatParamConfig and set back to null by clearAll in the chat
   * process.
   */
  public VisEvt visEvt;

  /**
   * Created by initChatParams in the chat process only. setChatParamConfig copies fields into this
   * instance instead of replacing it. getChatParamConfig returns it only in the chat process.
   */
  public ChatParamConfig chatParamConfig;
  /**
   * In the chat process, initChatParams loads this from kv_pushinfo. UserLoginTask reads the field
   * directly, so a null here makes login skip the remote bind.
   */
  public String          pushInfo;
  /**
   * The host saved by setAppKey. getApiServerUrl adds an https scheme when the value has none.
   */
  public String          apiHost;
  /**
   * A value of 1 makes isSingleVersion true, and then openBox and getUnreadCount throw.
   */
  public int             companyVersionType;
  /**
   * Volatile. In this class it is written and read only through setCurrentCompanyId and
   * getCurrentCompanyId.
   */
  public volatile long   currentCompanyId;
  /**
   * Boxed, and null until initSDKParams, loadSpData or verifyConfig sets it. setPlatformCompanyId
   * and saveCompanyId ignore values of zero or below.
   */
  public Long            platformCompanyId;

  public WorkOrderToken workOrderToken;
  /**
   * In the chat process this is cached after the first non-empty read of kv_visitorid. It is
   * cleared by syncHostUrl on a host change and by setVisitorId.
   */
  public String visitorId;
  /**
   * Follows the same caching rules as visitorId, under the key kv_encryptvid.
   */
  public String encryptVid;

  /**
   * initSDKParams sets these together and derives sha1Token there from serverToken, serverAppId
   * and the company id.
   */
  public String appId, appSecret, serverToken, sha1Token, serverAppId;
  /**
   * Derived from the host by syncHostUrl and setHost, and saved under extra_H5_url.
   */
  public String h5Url;
  /**
   * The websocket host, saved under extra_websocket_load_url and read back by getHostUrl.
   */
  public String hostUrl;
  /**
   * setOrientation stores only the four values it accepts; the default is portrait.
   */
  public int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
  public ExtraParamConfig extraParamConfig;
  public boolean disableDefaultNotification;
  public boolean hideStaticNotification;
  /**
   * Set when the manifest declares a matching read permission. It reflects what the manifest
   * declares, not a runtime grant.
   */
  public boolean readStorageGranted;
  /**
   * Set when the manifest declares WRITE_EXTERNAL_STORAGE. Like the read flag, it is not a runtime
   * grant.
   */
  public boolean writeStorageGranted;
  /**
   * Read from manifest meta-data by loadStaticMetadata and returned by isKeepServiceEnabled.
   */
  public boolean keepService;
  /**
   * timedUpdate and the deprecated periodPullInformation both write this field.
   */
  public boolean periodPullEnabled;
  /**
   * Set by detectAmapSdk, and only ever to true.
   */
  public boolean amapAvailable;
  /**
   * Raised in verifyConfig and lowered by clearConfigValid.
   */
  public boolean configValid;

  /**
   * Runs the startup sequence in whichever process creates the instance. Every process sets up
   * crash handling, the storage flags, logging, notification strings and the manifest flags. The
   * chat process then syncs the host, loads chat params, probes the map classes, schedules H5
   * resource work, resets stuck media sends and registers ChatReceiver. Any other process
   * registers CoreReceiver instead.
   */
  public EChatCore() {
    EPermissions.setCheckMode(false);

    DebugConfig.loadConfigAsync();

    initCrashCatch();
    checkStoragePermissions(getApplication());
    logCrashCount();
    initNotificationStrings();
    initLogger();

    loadStaticMetadata();

    boolean isChatProcess = EChatCoreUtils.isChatProcess();
    if (isChatProcess) {
      // Must run before initH5Res. A host change here sets h5ResetPending, and the background task
      // that initH5Res starts reads that flag.
      syncHostUrl();
      initChatParams();
      detectAmapSdk();
      initH5Res();

      // Queued on an IO thread, so the constructor does not wait for the database scan.
      resendFailedMedia();
      registerChatReceiver();
    } else {
      registerCoreReceiver();
    }

    if (EChatCoreUtils.isMainProcess()){
      CrashUtils.initInMainProcess();
    }

    // The WebView fix runs in every process except the main one, keyed by the current process
    // name.
    if (!EChatCoreUtils.isMainProcess()){
      FixWebView.fixOtherProcess(ProcessManager.getInstance().getCurrentProcessName());
    }

    logInitCompleted();
  }

  /**
   * Double-checked locking. The unlocked null test avoids taking the lock once the instance
   * exists, and the second test under the class lock stops two racing threads from both
   * constructing it.
   */
  public static EChatCore getInstance() {
    if (instance == null) {
      synchronized (EChatCore.class) {
        if (instance == null) {
          instance = new EChatCore();
        }
      }
    }

    return instance;
  }

  /**
   * 获取推送匹配字符串
   *
   * @return pushinfo
   */
  @WorkerThread
  public String getPushInfo() {
    // The chat process answers from its field, which is null until initChatParams runs. Other
    // processes read kv_pushinfo and get an empty string when it is unset.
    if (EChatCoreUtils.isChatProcess()) {
      Log.i(LOG_TAG, "getPushInfo: chat process " + pushInfo);
      return pushInfo;
    }

    return getPreferences().getString("kv_pushinfo", "");
  }

  /**
   * The chat process reads kv_visitorid only while its field is empty. Other processes reread it
   * on every call, so they pick up values the chat process has saved since.
   */
  public String getVisitorId() {
    if (EChatCoreUtils.isChatProcess()) {
      if (TextUtils.isEmpty(visitorId)) {
        visitorId = getPreferences().getString("kv_visitorid", "");
      }
    } else {
      visitorId = getPreferences().getString("kv_visitorid", "");
    }

    return visitorId;
  }

  /**
   * On a CPU thread this selects a resource slot and applies any pending reset. On success it asks
   * whether an update is due and, if so, starts autoUpdate, whose three outcomes are only logged.
   */
  public final void initH5Res() {
    Log.i(LOG_TAG, "H5 res to init or update");
    ThreadUtils.executeByCpu(new ThreadUtils.Task<Object>() {

      @Override
      public void onCancel() {}

      @Override
      public void onFail(Throwable t) {}

      @Override
      public Object doInBackground() throws Throwable {
        H5ResAutoUpdateUtils updateUtils = H5ResAutoUpdateUtils.getInstance(getApplication());
        updateUtils.selectSlot();

        // Uses the same lock as syncHostUrl, so a host change setting the flag and this task
        // reading and clearing it cannot interleave.
        synchronized (lock) {
          if (h5ResetPending) {
            Log.i(
              "EChat_SS",
              "8.  Process: " + ProcessManager.getInstance().getSimpleProcessName() + ", reset h5 res to assets, version 0.0.0.0");
            // The flag is cleared only after reset returns. If reset throws, the flag stays
            // pending and the exception goes to onFail.
            updateUtils.reset("0.0.0.0");
            h5ResetPending = false;
          }

          return null;
        }
      }

      @Override
      public void onSuccess(Object result) {
        H5ResAutoUpdateUtils updateUtils = H5ResAutoUpdateUtils.getInstance(getApplication());
        if (updateUtils.isUpdateDue()) {
          updateUtils.autoUpdate(new H5ResAutoUpdateUtils.AutoUpdateCallBack() {
            @Override
            public void failed() {
              Log.w("EChat_H5", "[Core] res update is failed");
            }

            @Override
            public void noUpdate() {
              Log.i("EChat_H5", "[Core] res is noUpdate");
            }

            @Override
            public void ok() {
              Log.i("EChat_H5", "[Core] res is updated");
            }
          });
        }
      }
    });
  }

  /**
   * Set by syncHostUrl when the host changes and consumed by initH5Res. Both sides touch it under
   * lock.
   */
  public boolean h5ResetPending = false;
  public Object  lock           = new Object();

  public final void loadStaticMetadata() {
    Context context = getApplication();

    try {
      PackageManager pm = context.getPackageManager();
      ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), /*GET_META_DATA*/ 128);
      Bundle          data = info.metaData;

      // The true and false here are defaults for keys that are missing. If the app has no
      // meta-data bundle at all, data is null, the catch logs it, and both fields stay false.
      hideStaticNotification = data.getBoolean("com.landaria.echatsdk.hide.notification", true);
      keepService = data.getBoolean("com.landaria.echatsdk.keepservice", false);

    } catch (Exception e) {
      LogUtils.eTag(LOG_TAG, "init static metadata error ", e);
    }
  }

  /**
   * Keeps an existing config and creates one only when none is held.
   */
  public final void initChatParams() {
    if (chatParamConfig == null) {
      chatParamConfig = new ChatParamConfig();
    }

    pushInfo = getPreferences().getString("kv_pushinfo", "");
  }

  /**
   * Listens for CHAT_MESSAGE, the action setNeverAutoBootService broadcasts. On API 33 and later
   * the receiver is registered as not exported.
   */
  public final void registerChatReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.landaria.echatsdk.action.CHAT_MESSAGE");

    ChatReceiver receiver = new ChatReceiver();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      getApplication().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      // Before API 33 only senders holding this signature permission reach the receiver.
      getApplication().registerReceiver(receiver, filter, getApplication().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
    }
  }

  public final void logInitCompleted() {
    DebugConfig.isAnyDebugOn();
    Log.i(LOG_TAG, "EChat SDK initialization completed \nCurrent ProcessName -> " + ProcessManager.getInstance().getCurrentProcessName());
  }

  /**
   * Receives the CORE_MESSAGE updates from sendUpdateBroadcast, such as company id and type, and
   * the LOG_MESSAGE entries from sendLogBroadcast. It is registered only outside the chat process.
   */
  public final void registerCoreReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.landaria.echatsdk.action.CORE_MESSAGE");
    filter.addAction("com.landaria.echatsdk.action.LOG_MESSAGE");

    CoreReceiver receiver = new CoreReceiver();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      getApplication().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      // Before API 33 only senders holding this signature permission reach the receiver.
      getApplication().registerReceiver(receiver, filter, getApplication().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
    }
  }

  public final void initCrashCatch() {
    if (DebugConfig.isAnyDebugOn()) {
      Log.i(LOG_TAG, "init catch crash");
    }

    CrashUtils.init();
  }

  /**
   * Only when a debug flag is on and this is the chat process: counts the stored crash log rows on
   * a cached thread one second later, off the constructor's thread.
   */
  public final void logCrashCount() {
    if (DebugConfig.isAnyDebugOn() && ProcessManager.getInstance().isChatProcess()) {
      ThreadUtils.executeByCachedWithDelay(new ThreadUtils.SimpleTask<Object>() {


        @Override
        public Object doInBackground() throws Throwable {
          Log.i(LOG_TAG, "crash log size " + LogDataBase.getInstance(Utils.getApp()).getLogDao().getCount());
          return null;
        }

        @Override
        public void onSuccess(Object result) {}
      }, 1, TimeUnit.SECONDS);
    }
  }

  /**
   * Logging, console output and file output all follow isAnyDebugOn, so nothing is logged when no
   * debug flag is on. Log files go to the SDK cache path with LOG_TAG as the file prefix.
   */
  public final void initLogger() {
    String cachePath = EChatCommonUtils.getCachePath();

    LogUtils.Config config = LogUtils.getConfig();
    config.setLogSwitch(DebugConfig.isAnyDebugOn());
    config.setConsoleSwitch(DebugConfig.isAnyDebugOn());
    config.setLog2FileSwitch(DebugConfig.isAnyDebugOn());
    config.setLog2BroadcastSwitch(DebugConfig.broadcastDebug);
    config.setSingleTagSwitch(DebugConfig.showLogHead);
    config.setGlobalTag("EChat");
    config.setFilePrefix(LOG_TAG);
    config.setLogHeadSwitch(true);

    config.setDir(cachePath);
    config.setBorderSwitch(false);
    config.setConsoleFilter(Log.VERBOSE);
    config.setFileFilter(Log.VERBOSE);
    // Lets LogUtils print an ArrayList argument as one wrapped string.
    config.addFormatter(new LogUtils.IFormatter<ArrayList>() {

      @Override
      public String format(ArrayList arrayList) {
        return "LogUtils Formatter ArrayList { " + arrayList.toString() + " }";
      }
    });

    LogUtils.v(config.toString());
  }

  /**
   * Copies the notification group and channel ids and names from string resources into
   * EChatConstants.
   */
  public final void initNotificationStrings() {
    Context context = getApplication();

    EChatConstants.DEFAULT_GROUP_ID = context.getString(R.string.echat_notification_group_id);
    EChatConstants.DEFAULT_GROUP_NAME = context.getString(R.string.echat_notification_group_name);
    EChatConstants.DEFAULT_CHANNEL_ID = context.getString(R.string.echat_notification_default_channel);
    EChatConstants.DEFAULT_CHANNEL_NAME = context.getString(R.string.echat_default_notification_description);
  }

  /**
   * Chat process only. It compares the host from EChatCustoms with the stored websocket url. When
   * they differ, it saves the new host, derives and saves the H5 and API urls, flags an H5 reset
   * and then drops the stored visitor ids. An empty custom host returns early and nothing changes.
   */
  public final void syncHostUrl() {
    boolean changeServer = false;
    if (EChatCoreUtils.isChatProcess()) {
      String pName = ProcessManager.getInstance().getCurrentProcessName();
      String str = ProcessManager.getInstance().getCurrentProcessName().substring(
        pName.indexOf(":") + 1
      );

      String hostUrl = EChatCustoms.getHostUrl();
      if (TextUtils.isEmpty(hostUrl)){
        Log.i("EChat_SS", "2.0 Process: " + ProcessManager.getInstance().getSimpleProcessName() + ", not to set host url");
        return;
      }

      // Because the default is a loopback url, the first run with any other custom host counts as
      // a server change.
      String oldUrl = getPreferences().getString("extra_websocket_load_url", "http://127.0.0.1:18083/cometd");
      changeServer = !hostUrl.equals(oldUrl);
      this.hostUrl = hostUrl;

      // 在主机名第一段后插入 sdkh5 得到 H5 资源地址
      String h5Res = hostUrl.substring(0, hostUrl.indexOf(".")) + "sdkh5"
        + hostUrl.substring(hostUrl.indexOf("."));
      this.h5Url = h5Res;

      if (changeServer) {
        getPreferences().edit().putString("extra_websocket_load_url", hostUrl).commit();

        saveH5Url(h5Res);
        String api = buildHttpsApiUrl(hostUrl);
        setAppKey(api);

        Log.i(
          "EChat_SS",
          "2.1 Process: " + ProcessManager.getInstance().getSimpleProcessName() + ", server migration set host url -> " + hostUrl + " ,old host url -> " + oldUrl);
        Log.i(
          "EChat_SS",
          "7.1 Process: " + ProcessManager.getInstance().getSimpleProcessName() + ", server migration h5res -> " + h5Url + ", api ->" + api);

        // Taken under lock so that initH5Res's background task sees the flag and clears it
        // consistently.
        synchronized (lock) {
          h5ResetPending = true;
        }
        Log.i("EChat_SS",
              "7.2 Process: " + ProcessManager.getInstance().getSimpleProcessName() + ", server migration clear h5 flag");
      }
    }

    // Runs only when the check above found a different host. Visitor ids from the old server are
    // cleared from both the fields and their preference keys.
    if (changeServer) {
      Log.i("EChat_SS", "8.  Process: " + ProcessManager.getInstance().getSimpleProcessName() + ", clear old server visitor flags");
      encryptVid = visitorId = "";
      getPreferences().edit().remove("kv_encryptvid").commit();
      getPreferences().edit().remove("kv_visitorid").commit();
    }
  }

  /**
   * Checks in order that a connection exists, that this visitor has a chat with the platform
   * company, and that its chat status is 2. Each failed check reports its own message and returns.
   * Only then is an ET109 message with changeRoute 1 sent.
   */
  public void changeRoute(String tag, StatusCallback callback) {
    if (!ConnectManagerFacade.SingletonHolder.getInstance().isConnectingOrConnected()) {
      notifyCallback(callback, false, "The connection is disconnect");
      return;
    }

    Chat chat = getChatDao().findChat(getVisitorId(), getPlatformCompanyId());
    if (chat == null) {
      notifyCallback(callback, false, "No Chat");
      return;
    }

    if (chat.getChatStatus() != 2) {
      notifyCallback(callback, false, "The Chat is offline");
      return;
    }

    ET109Message message = new ET109Message();
    message.setEchatTag(tag);
    message.setOsVersion(String.valueOf(Build.VERSION.SDK_INT));
    message.setScreenResolution(ScreenUtils.getScreenWidth() + "x" + ScreenUtils.getScreenHeight());
    message.setEchatTag(tag);

    message.setChatLaunchFrom("0");
    message.setCompanyId(getPlatformCompanyId());
    message.setChangeRoute(1);

    // The send result goes through notifyCallback, which posts it to the UI thread in the chat
    // process.
    ConnectManagerFacade.SingletonHolder
      .getInstance()
      .sendMessage(message,
                    new IConnectManager.SendCallback() {

                      @Override
                      public void onStatus(boolean result, String resultInfo) {
                        notifyCallback(callback, result, resultInfo);
                      }
                    }
      );
  }

  /**
   * The argument checks throw on the caller's thread. The network, VIP and connection checks run
   * on an IO thread, and anonymousToVipRequest makes its HTTP call on that same thread.
   */
  @Override
  @SuppressLint("MissingPermission")
  public void anonymous2Vip(final @NonNull String uid, final @NonNull String metaData, final @NonNull StatusCallback callback) {
    if (callback == null){
      throw new IllegalArgumentException("The callback is not null");
    }

    if (TextUtils.isEmpty(uid)){
      throw new IllegalArgumentException("The uid is not null");
    }

    if (TextUtils.isEmpty(metaData)){
      throw new IllegalArgumentException("The metaData is not null");
    }

    if (!NetworkUtils.isConnected()){
      postStatusOnUi(callback, false, "The network is not connected");
      return;
    }

    ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {

      @Override
      public void onCancel() {}

      @Override
      public void onFail(Throwable t) {
        postStatusOnUi(callback, false, t.getLocalizedMessage());
      }

      @Override
      public String doInBackground() throws Throwable {
        // A user already bound to this uid who is also VIP has nothing to upgrade, and this is
        // reported as a failure.
        boolean userBound = MetaDataManager.getInstance().reloadCurrentUser().isSameUserBound(uid);
        boolean vip = MetaDataManager.getInstance().isVip();

        if (userBound && vip){
          postStatusOnUi(callback, false, "The user is VIP now!");
          return null;
        }

        // Which connection state is checked depends on the process: the connect facade in the chat
        // process, and the shared helper anywhere else.
        if (EChatCoreUtils.isChatProcess()) {
          if (!ConnectManagerFacade.SingletonHolder.getInstance().isConnectingOrConnected()){
            postStatusOnUi(callback, false, "Please close connection");
            return null;
          }
        } else {
          boolean connected = EChatDataSharedHelper.isConnected();
          if (!connected){
            postStatusOnUi(callback, false, "Please close connection");
            return null;
          }
        }

        anonymousToVipRequest(uid, metaData, callback);

        return null;
      }

      @Override
      public void onSuccess(String result) {}
    });
  }

  /**
   * In the chat process this aborts and destroys the connection, wipes messages, chats, visitor
   * records and the whole preference store, then resets the in-memory event and config. Other
   * processes hand the whole clear to EChatDataSharedHelper. It is marked WorkerThread because of
   * the database deletes.
   */
  @Override
  @WorkerThread
  public void clearAll() {
    if (EChatCoreUtils.isChatProcess()) {
      ConnectManagerFacade.SingletonHolder.getInstance().abort().destroy();

      getMessageDao().deleteAll();
      getChatDao().clearAll();
      getVisitorDao().deleteAllMessages();

      // Clears the entire EChatSP store, including the host, API, push, company and visitor keys.
      getPreferences().edit().clear().commit();
      visEvt = null;
      chatParamConfig = new ChatParamConfig();
    } else {
      EChatDataSharedHelper.clearAll();
    }

  }

  /**
   * File records of type 1 lose their paths first; the return value reflects only the directory delete.
   */
  @Override
  @WorkerThread
  public boolean clearInternalImages() {
    getFileDao().updateStatus(1);

    return FileUtils.deleteAllInDir(EChatMediaUtils.getImageDstFilePath());
  }

  /**
   * Follows the same pattern as clearInternalImages, with file status 3 and the video directory.
   * The result reflects only the directory delete.
   */
  @Override
  public boolean clearInternalVideos() {
    getFileDao().updateStatus(3);
    return FileUtils.deleteAllInDir(EChatCoreUtils.getVideoDstFilePath());
  }

  /**
   * A null callback throws IllegalArgumentException before anything is queued. The request and its
   * reply are handled by CloseAllChatsTask and CloseAllChatsCallback.
   */
  @Override
  public void closeAllChats(String metaData, @Nullable StatusCallback callback) {
    if (callback == null) {
      throw new IllegalArgumentException("The callback must be not null");
    }

    ThreadUtils.executeByIo(new CloseAllChatsTask(this, metaData, callback));
  }

  /**
   * In the chat process the connection is torn down directly. Elsewhere the shared helper's result
   * decides the status. onFail posts the exception message as a failure.
   */
  @Override
  public void closeConnection(@Nullable final StatusCallback callback) {
    if (callback == null) {
      throw new IllegalArgumentException("The callback must be not null");
    }

    ThreadUtils.executeByIo(new ThreadUtils.Task<Boolean>() {

      @Override
      public void onFail(Throwable t) {
        postStatusOnUi(callback, false, t.getMessage());
      }

      @Override
      public Boolean doInBackground() throws Throwable {
        if (EChatCoreUtils.isChatProcess()) {
          ConnectManagerFacade.SingletonHolder.getInstance().abort().destroy();
          return true;
        } else {
          return EChatDataSharedHelper.closeConnection();
        }
      }

      @Override
      public void onSuccess(Boolean result) {
        // A null result is treated as false, which reports "error".
        if (result == null) {
          result = false;
        }

        callback.onStatus(result, result ? "close connection successful" : "error");
      }

      @Override
      public void onCancel() {}
    });
  }

  /**
   * Boots the core service right away if the app is in the foreground and auto-boot is not
   * disabled. It then registers a listener that repeats the same check on every later foreground
   * event in the main process. bootService calls this once LegacyMigration has run.
   */
  public final void startServiceIfForeground() {
    if (EChatCustoms.isNeverAutoBootService() && DebugConfig.isAnyDebugOn()){
      Log.i(LOG_TAG, "[Service] don't boot service from UI");
    }

    boolean appForeground = AppUtils.isAppForeground();
    if (appForeground && !EChatCustoms.isNeverAutoBootService()) {
      Log.i(LOG_TAG, "[Service] app status is foreground, boot core service");
      ServiceBooter.bootService(getApplication(), hideStaticNotification);
    }

    // Each call adds another listener, and nothing in this class unregisters it.
    AppUtils.registerAppStatusChangedListener(new Utils.OnAppStatusChangedListener() {

      @Override
      public void onForeground(Activity activity) {
        boolean isMainProcess = ProcessManager.getInstance().isMainProcess();
        if (isMainProcess) {
          StringBuilder builder = new StringBuilder("[Service] app status is foreground");

          if (activity != null) {
            builder.append(", ").append(activity.getClass().getSimpleName());
          }

          if (!EChatCustoms.isNeverAutoBootService()) {
            Log.i(LOG_TAG, builder.append(", boot service").toString());
            ServiceBooter.bootService(getApplication(), hideStaticNotification);
          }else {
            Log.i(LOG_TAG, builder.append(", don't to boot service").toString());
          }
        }
      }

      @Override
      public void onBackground(Activity activity) {
        if (DebugConfig.isDebugEnabled()){
          Log.i(LOG_TAG, "[Service] app status is background, " + activity);
        }
      }
    });
  }

  /**
   * Moves the pending event out of chatParamConfig so it is handed over only once. chatParamConfig
   * must be non-null, which holds in the chat process after initChatParams.
   */
  public void consumeVisEvt() {
    VisEvt pendingVisEvt = chatParamConfig.getVisEvt();

    chatParamConfig.setVisEvt(null);

    visEvt = pendingVisEvt;
  }

  /**
   * Posts appId and appSecret to sdkValidate on a CPU task and applies the returned company
   * config. The company id and type are saved and broadcast, and the SDK page url is stored when
   * H5ResAutoUpdateUtils reports the index needs updating. If the server rejects the request,
   * verifyFailed is set and an error log is broadcast. An HTTP error returns false and changes
   * nothing.
   */
  public void verifyConfig() {
    final String api = getApiServerUrl() + "/chatapi/sdkValidate";

    ThreadUtils.executeByCpu(new ThreadUtils.Task<Boolean>() {

      @Override
      public void onCancel() {}

      @Override
      public void onFail(Throwable t) {
        Log.e(LOG_TAG, "The verify config failure", t);
      }

      @Override
      public Boolean doInBackground() throws Throwable {
        OkHttpClient okHttpClient = RequestUtils.getInstance(EChatCore.getInstance().getApplication())
                                      .getOkHttpClient();

        Request.Builder builder = new Request.Builder();
        EChatCoreUtils.buildHeader(builder);

        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("appId", EChatCore.this.appId);
        bodyBuilder.add("appSecret", EChatCore.this.appSecret);

        Request request2 = builder.url(api).post(bodyBuilder.build()).build();

        Response response = okHttpClient.newCall(request2).execute();
        if (response.isSuccessful()) {
          // The body is read once here, and reading it to a string also releases the response. The
          // HTTP error branch below closes the response explicitly instead.
          Result<CompanyConfig> result = GsonUtils.fromJson(response.body().string(), GsonUtils.getType(Result.class, CompanyConfig.class));
          if (result.isSuccessful()) {
            CompanyConfig data = result.getResult();
            if (data == null) {
              return false;
            }

            long remoteId = data.getCompanyId();
            // A mismatch is only reported. saveCompanyId below still replaces platformCompanyId
            // with the remote id.
            if (EChatCore.this.platformCompanyId != remoteId) {
              EChatCore.this.sendLogBroadcast(Log.ERROR, LOG_TAG, "Remote check companyId failure, please check!");
            }

            saveCompanyId(data.getCompanyId());
            saveCompanyType(data.getCompanyVersionType());

            String html = result.getResult().getSdkHtmlUrl();
            if (H5ResAutoUpdateUtils.getInstance(getApplication()).needsIndexUpdate(html)) {
              H5ResAutoUpdateUtils.getInstance(getApplication()).setIndexUrl(html);
              // configValid becomes true only when the index url needed updating. An unchanged url
              // leaves the flag as it was.
              configValid = true;
            }
          } else {
            EChatCore.this.sendLogBroadcast(Log.ERROR, LOG_TAG, "The verify config failure, please check!");

            if (DebugConfig.isAnyDebugOn()){
              Log.e(LOG_TAG, "verify sdk config: " + GsonUtils.toJson(result));
            }

            verifyFailed = true;
          }
        } else {
          response.close();
          return false;
        }

        return true;
      }

      @Override
      public void onSuccess(Boolean result) {}
    }, 10);
  }

  /**
   * The chat process counts unread chats for this visitor in its local table. Other processes ask
   * the chat process through EChatDataSharedHelper.
   */
  @Override
  @WorkerThread
  public int getAllUnreadCount() {
    if (EChatCoreUtils.isChatProcess()) {
      return getChatDao().countByVisitor(getVisitorId());
    }

    return EChatDataSharedHelper.getAllUnreadCount(getVisitorId());
  }

  /**
   * Sends the request synchronously on the caller's thread, so it must not be the main thread. It
   * returns the raw server body on HTTP success. On an HTTP error or an exception it returns a
   * JSON object with successful false and an errorMsg. It returns an empty string only if building
   * that object fails.
   */
  @Override
  public String getFileUploadInfo(@NonNull Integer nFileType, Integer nVoiceDuration) {
    if (nFileType == null) {
      throw new IllegalArgumentException("FileType is not empty");
    }

    String api = getApiServerUrl() + "/chatapi/sdkguctf";

    FormBody.Builder builder = new FormBody.Builder();
    builder.add("appId", getAppId());
    builder.add("appSecret", getAppSecret());

    builder.add("fileType", String.valueOf(nFileType));
    builder.add("encryptVId", this.getEncryptVid());
    String metaData = MetaDataManager.getInstance().reloadCurrentUser().getMetaData();

    // metaData is optional here. An empty value is left out of the form rather than sent blank.
    if (!TextUtils.isEmpty(metaData)){
      builder.add("metaData", metaData);
    }

    builder.add("from", "3");

    // voiceDuration is sent only when the caller gives one.
    if (nVoiceDuration != null) {
      builder.add("voiceDuration", nVoiceDuration.toString());
    }

    FormBody body = builder.build();
    Request.Builder requestBuilder = new Request.Builder();
    EChatCoreUtils.buildHeader(requestBuilder);
    Request request = requestBuilder.url(api).post(body).build();

    OkHttpClient client = RequestUtils.getInstance(getApplication()).getOkHttpClient();

    try {
      Response response = client.newCall(request).execute();

      if (response.isSuccessful()) {
        return response.body().string();
      } else {
        response.close();
        return new JSONObject()
                      .put("successful", false)
                      .put("errorMsg", "请求失败 http code:" + response.code())
                      .toString();
      }
    } catch (Exception e) {
      Log.e(LOG_TAG, "getFileUploadInfo error", e);

      try {
        return new JSONObject().putOpt("successful", false)
                               .putOpt("errorMsg", e.getLocalizedMessage())
                               .toString();
      } catch (JSONException e1) {
        return "";
      }
    }
  }

  /**
   * Same caching rule as getVisitorId, under extra_websocket_load_url, with a loopback url as the
   * default.
   */
  @Override
  public String getHostUrl() {
    if (EChatCoreUtils.isChatProcess()) {
      if (TextUtils.isEmpty(hostUrl)) {
        hostUrl = getPreferences().getString("extra_websocket_load_url", "http://127.0.0.1:18083/cometd");
      }
    } else {
      hostUrl = getPreferences().getString("extra_websocket_load_url", "http://127.0.0.1:18083/cometd");
    }

    return hostUrl;
  }

  /**
   * Throws for a single-version company before any lookup. Otherwise it counts locally in the chat
   * process and through the shared helper elsewhere.
   */
  @Override
  @WorkerThread
  public int getUnreadCount(long companyId) {
    if (isSingleVersion()) {
      throw new UnsupportedOperationException("Single version, please don't call this method");
    }

    if (EChatCoreUtils.isChatProcess()) {
      return getChatDao().countUnread(getVisitorId(), companyId);
    }

    return EChatDataSharedHelper.getUnreadCount(companyId);
  }

  /**
   * Argument checks throw and a missing network is reported at once. The switch itself runs on an
   * IO thread, and onFail posts the exception message.
   */
  @Override
  @SuppressLint("MissingPermission")
  public void gotoOtherRouteChat(@NonNull final String tag, @NonNull final StatusCallback callback) {
    if (callback == null){
      throw new IllegalArgumentException("The callback is not null");
    }

    if (TextUtils.isEmpty(tag)){
      throw new IllegalArgumentException("The echatTag is not null");
    }

    if (!NetworkUtils.isConnected()){
      postStatusOnUi(callback, false, "The network is disconnect");
      return;
    }

    ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {

      @Override
      public void onCancel() {}

      @Override
      public void onFail(Throwable t) {
        Log.i("EChat_Core", "goto other route chat: ", t);
        postStatusOnUi(callback, false, t.getLocalizedMessage());
      }

      @Override
      public String doInBackground() throws Throwable {
        // In the chat process, changeRoute reports through the callback itself. Other processes
        // get a status and message pair from the helper and post it.
        if (EChatCoreUtils.isChatProcess()) {
          changeRoute(tag, callback);
        } else {
          Pair<Boolean, String> response = EChatDataSharedHelper.gotoOtherRoute(tag);
          postStatusOnUi(callback, response.first, response.second);
        }

        return null;
      }

      @Override
      public void onSuccess(String result) {}
    });
  }

  /**
   * Fills the credentials that the request tasks put in their forms and marks the core
   * initialized. It then restores persisted ids in the background and, in the chat process only,
   * starts verifyConfig.
   */
  @Override
  public void initSDKParams(String appId, String appSecret, String serverToken, String serverAppId, Long companyId) {
    // All five must be non-null. companyId.toString feeds the sha1Token hash.
    ObjectUtils.requireNonNulls(appId, appSecret, serverToken, serverAppId, companyId);

    this.appId = appId;
    this.appSecret = appSecret;
    this.serverToken = serverToken;
    this.serverAppId = serverAppId;
    this.platformCompanyId = companyId;
    this.sha1Token = EChatCoreUtils.getSHA1(serverToken, serverAppId, companyId.toString());

    if (DebugConfig.isAnyDebugOn()){
      Log.i(LOG_TAG,
            "SDK init configs -> " +
            "appId: " + appId + " " +
            ",appSecret: ***" + " " +
            ",serverToken: ***" + " " +
            ",serverAppId: " + serverAppId + " " +
            ",platformCompanyId: " + platformCompanyId + ", " +
            "current process:" +
            ProcessManager.getInstance().getCurrentProcessName()
      );
    }

    initialized = true;
    // loadSpData runs asynchronously. A stored kv_platform_id above zero then replaces the company
    // id just set.
    loadSpData();

    if (EChatCoreUtils.isChatProcess()){
      verifyConfig();
    }
  }

  /**
   * Answers on the caller's thread, and only after reloading the stored user. The message is
   * always empty.
   */
  @Override
  public void isLogin(@NonNull String uid, @NonNull StatusCallback callback) {
    if (callback == null){
      throw new IllegalArgumentException("The callback must be not null");
    }

    boolean flag = MetaDataManager.getInstance().reloadCurrentUser().isSameUserBound(uid);
    callback.onStatus(flag, "");
  }

  /**
   * All three checks must find their class. The search check accepts either of two class names.
   */
  public final void detectAmapSdk() {
    boolean hasAmapSdk = EChatCommonUtils.isClassExists("com.amap.api.maps.MapView");
    boolean hasAmapLocationSdk = EChatCommonUtils.isClassExists("com.amap.api.location.AMapLocation");
    boolean hasAmapSearchSdk = EChatCommonUtils.isClassExists("com.amap.api.services.core.PoiItem")
                               || EChatCommonUtils.isClassExists("com.amap.api.services.core.PoiItemV2");

    if (hasAmapSdk && hasAmapLocationSdk && hasAmapSearchSdk) {
      amapAvailable = true;
    }
  }

  /**
   * A null context falls back to the application context. Single-version companies throw even
   * after that.
   */
  @Override
  public void openBox(Context context, Bundle extras) {
    if (context == null) {
      context = this.getApplication().getApplicationContext();
    }

    if (this.isSingleVersion()) {
      throw new UnsupportedOperationException("Single version, please don't call this method");
    }

    MessageBoxActivity.launchWithExtras(context, extras);
  }

  /**
   * Passes a null company id, which the four-argument openChat replaces with platformCompanyId.
   */
  @Override
  public void openChat(Context context, ChatParamConfig chatParamConfig, ExtraParamConfig extraParamConfig) {
    openChat(context, null, chatParamConfig, extraParamConfig);
  }

  /**
   * Binds the current metaData to pushInfo on the server through RemoteBindTask and
   * RemoteBindCallback. setPushInfo and UserLoginTask also start binds through here.
   */
  @Override
  public void remoteBind(String pushInfo, @NonNull final StatusCallback callback) {
    if (callback == null) {
      throw new IllegalArgumentException("The callback must be not null");
    }

    ThreadUtils.executeByIo(new RemoteBindTask(this, pushInfo, callback));
  }

  /**
   * Empty content is reported through the callback on the caller's thread instead of being thrown.
   * Sending is left to SendTextTask.
   */
  @Override
  public void sendTextMessage(final Long companyId, @NonNull String content, @NonNull final StatusCallback callback) {
    if (callback == null){
      throw new IllegalArgumentException("The callback is not null");
    }

    if (TextUtils.isEmpty(content)){
      callback.onStatus(false, "The content cannot be empty");
      return;
    }

    ThreadUtils.executeByIo(new SendTextTask(this, companyId, content, callback));
  }

  /**
   * A null event is reported through the callback instead of being thrown. VisEvtPushTask sends
   * the event as a JSON body.
   */
  @Override
  public void sendVisEvt(@NonNull final Long companyId, @NonNull final VisEvt visEvt, @NonNull final StatusCallback callback) {
    if (callback == null){
      throw new IllegalArgumentException("The callback is not null");
    }

    if (visEvt == null){
      callback.onStatus(false, "VisEvt cannot be empty");
      return;
    }

    ThreadUtils.executeByIo(new VisEvtPushTask(this, companyId, visEvt, callback));
  }

  @Override
  public void setHost(@NonNull String host) {
    boolean matches = RegexUtils.isURL(host);
    List<String> matcher = RegexUtils.getMatches("^(?:([A-Za-z]+):)?(\\/{0,3})([0-9.\\-A-Za-z]+)", host);

    if (EChatCoreUtils.isMainProcess() && matches && !matcher.isEmpty()) {
      host = matcher.get(0);

      this.hostUrl = host;

      if (DebugConfig.isAnyDebugOn()){
        LogUtils.wTag(LOG_TAG, ConcatUtils.concat("update host url：", host));
      }

      getPreferences().edit().putString("extra_websocket_load_url", host).commit();

      // Uses the same sdkh5 insertion as syncHostUrl, so the trimmed host must contain a dot.
      String h5Res = host.substring(0, host.indexOf(".")) + "sdkh5"
                      + host.substring(host.indexOf("."));
      saveH5Url(h5Res);

      String apiHost = buildHttpsApiUrl(host);
      setAppKey(apiHost);
    }
  }

  /**
   * Empty codes are ignored. Outside the chat process, the language read back from I18PublicUtils
   * is forwarded, not the raw code.
   */
  @Override
  @WorkerThread
  public void setLan(String languageCode) {
    if (TextUtils.isEmpty(languageCode)) {
      return;
    }

    I18PublicUtils i18nUtils = I18PublicUtils.getInstance(getApplication());
    i18nUtils.setLanguage(languageCode);

    if (!EChatCoreUtils.isChatProcess()) {
      EChatDataSharedHelper.setLan(i18nUtils.getLanguage());
    }
  }

  /**
   * Only the chat process keeps the flag in its own field. Other processes forward it and leave
   * their field unchanged.
   */
  @Override
  public void setNonNotificationVibrate(boolean enable) {
    boolean mainProcess = EChatCoreUtils.isChatProcess();
    if (mainProcess) {
      vibrateOnNonNotification = enable;
      return;
    }

    EChatDataSharedHelper.setNonNotificationVibrate(enable);
  }

  /**
   * id must be non-null. Values of zero or below leave the current id in place.
   */
  @Override
  public void setPlatformCompanyId(Long id) {
    if (id <= 0) {
      return;
    }

    platformCompanyId = id;
  }

  /**
   * Outside the chat process the value is kept in this field and forwarded to the chat process.
   * Inside it, the value is bound on the server and saved to kv_pushinfo, which getPushInfo reads
   * in other processes.
   */
  @WorkerThread
  @Override
  public void setPushInfo(String nPushInfo) {
    boolean chatProcess = EChatCoreUtils.isChatProcess();
    if (!chatProcess){
      pushInfo = nPushInfo;

      if (DebugConfig.isAnyDebugOn()){
        Log.i(LOG_TAG, "EChat SDK PushInfo refresh to UI process");
      }
      EChatDataSharedHelper.refreshPushInfo(nPushInfo);
      return;
    }

    if (DebugConfig.isAnyDebugOn()){
      Log.i(LOG_TAG, "EChat SDK PushInfo handle -> " + nPushInfo);
    }

    pushInfo = nPushInfo;
    remoteBind(nPushInfo, new StatusCallback() {

      @Override
      public void onStatus(boolean succeed, String msg) {
        if (DebugConfig.isAnyDebugOn()){
          Log.i(LOG_TAG, "PushInfo remote bind metaData <-> pushInfo: " + succeed + ", " + msg);
        }
      }
    });

    // Saved once remoteBind is queued, without waiting for its result, so a failed bind still
    // leaves the new value stored.
    getPreferences().edit().putString("kv_pushinfo", nPushInfo).commit();
  }

  /**
   * Type 1 always boots the service. Any other type boots it directly unless auto-boot is
   * disabled, in which case startServicesIfForeground decides.
   */
  @Override
  public void startCommunication(Context context, int type) {
    if (type == 1) {
      ServiceBooter.bootService(context, hideStaticNotification);
    } else {
      if (EChatCustoms.isNeverAutoBootService()){
        ServiceBooter.startServicesIfForeground(context);
      }else {
        ServiceBooter.bootService(context, hideStaticNotification);
      }
    }
  }

  /**
   * Same caching rule as getVisitorId, under kv_encryptvid.
   */
  public String getEncryptVid() {
    if (EChatCoreUtils.isChatProcess()) {
      if (TextUtils.isEmpty(this.encryptVid)) {
        encryptVid = getPreferences().getString("kv_encryptvid", "");
      }
    } else {
      encryptVid = getPreferences().getString("kv_encryptvid", "");
    }

    return encryptVid;
  }

  /**
   * uid must equal the stored current uid. Only then does UpdateMetaDataTask send the new
   * metaData, which UpdateMetaDataCallback stores once the server accepts it.
   */
  @Override
  public void updateMetaData(@NonNull String uid, @NonNull final String metaData, @NonNull final StatusCallback callback) {
    if (callback == null) {
      throw new IllegalArgumentException("The callback must be not null");
    }

    if (TextUtils.isEmpty(uid)) {
      callback.onStatus(false, "Request parameter cannot be empty");
      return;
    }

    String currentUid = MetaDataManager.getInstance().reloadCurrentUser().getCurrentUid();
    if (!uid.equals(currentUid)) {
      callback.onStatus(false, "The uid is inconsistent with the current");
      return;
    }

    ThreadUtils.executeByIo(new UpdateMetaDataTask(this, metaData, callback));
  }

  /**
   * uid and metaData must both be non-empty. The connection check, storing and remote bind all
   * happen in UserLoginTask.
   */
  @Override
  public void userLogin(@NonNull final String uid, @NonNull final String metaData, @NonNull StatusCallback callback) {
    if (callback == null) {
      throw new IllegalArgumentException("The callback must be not null");
    }

    if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(metaData)) {
      callback.onStatus(false, "Request parameter cannot be empty");
      return;
    }

    ThreadUtils.executeByIo(new UserLoginTask(this, callback, uid, metaData));
  }

  /**
   * Returns early when uid is not bound. Otherwise it fires closeAllChats with the current
   * metaData and only logs that result. On an IO thread it then sends an unbind request if a push
   * info is known, removes the user's metaData, closes the shared connection and clears both
   * visitor ids. Success is posted without waiting for the unbind reply.
   */
  @Override
  public void userLogout(@NonNull String uid, @NonNull final StatusCallback callback) {
    if (callback == null) {
      throw new IllegalArgumentException("The callback must be not null");
    }

    if (TextUtils.isEmpty(uid)) {
      callback.onStatus(false, "Request parameter cannot be empty");
      return;
    }

    final boolean userBound = MetaDataManager.getInstance().isUserBound(uid);
    if (!userBound) {
      callback.onStatus(false, "Please do not repeat logout");
      return;
    }

    final MetaDataManager metaDataManager = MetaDataManager.getInstance();
    String metaData2 = metaDataManager.getMetaData();
    closeAllChats(metaData2, new StatusCallback() {

      @Override
      public void onStatus(boolean succeed, String msg) {
        LogUtils.iTag(LOG_TAG, msg);
      }
    });

    ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {

      @Override
      public void onCancel() {}

      @Override
      public void onFail(Throwable t) {
        postStatusOnUi(callback, false, t.getLocalizedMessage());
      }

      @Override
      public String doInBackground() throws Throwable {
        String pushInfo;
        // The user's own stored push info is used first, and the core's push info is the fallback.
        if (TextUtils.isEmpty(metaDataManager.setUid(uid).getPushInfo())) {
          pushInfo = getPushInfo();
        } else {
          pushInfo = metaDataManager.setUid(uid).getPushInfo();
        }

        if (!TextUtils.isEmpty(pushInfo)) {
          final String finalPushInfo = pushInfo;
          String metaData = metaDataManager.getMetaData();

          RequestUtils.getInstance(getApplication().getApplicationContext())
                      .requestAsyn(getApiServerUrl() + "/chatapi/sdkLogout/1.0"
                      , RequestUtils.TYPE_POST_FORM
                      , new HashMap<String, String>() {

                        {
                          put("appId", appId);
                          put("appSecret", getAppSecret());

                          if (TextUtils.isEmpty(finalPushInfo)) {
                            put("pushInfo", "");
                          } else {
                            put("pushInfo", finalPushInfo);
                          }

                          // The visitor is identified by metaData when there is one, or else by
                          // encrypted visitor id plus the from value. With neither, only the
                          // credentials and pushInfo are sent.
                          if (!TextUtils.isEmpty(metaData)) {
                            put("metaData", metaData);
                          } else if (!TextUtils.isEmpty(getEncryptVid())) {
                            put("encryptVId", getEncryptVid());
                            put("from", "3");
                          }
                        }
                      }
                      , new RequestUtils.ReqCallBack<String>() {

                        @Override
                        public void onReqSuccess(String result) {
                          try {
                            Result respond = BaseModel.parseObject(result, Result.class);

                            LogUtils.iTag(LOG_TAG, "unbind metaData - pushinfo " + (respond.isSuccessful() ? "successful" : "failed"));
                          } catch (Exception e) {
                            LogUtils.eTag(LOG_TAG, e);
                          }
                        }

                        @Override
                        public void onReqFailed(String errorMsg) {
                          LogUtils.eTag(LOG_TAG, "unbind metaData - pushinfo request error", errorMsg);
                        }
                      }
                      );

        }

        // Runs right after the unbind request is queued, so clearing local state does not wait for
        // the server.
        metaDataManager.removeMetaData(uid);
        // Goes through the shared helper in every process. closeConnection, by contrast, uses the
        // facade in the chat process.
        EChatDataSharedHelper.closeConnection();
        EChatCore.this.saveVisitorId(null);
        EChatCore.this.saveEncryptVid(null);

        postStatusOnUi(callback, true, "clear user info successful");

        return null;
      }

      @Override
      public void onSuccess(String result) {}
    });
  }

  /**
   * Same caching rule as getVisitorId, under extra_H5_url, with a loopback url as the default.
   */
  public String getH5Url() {
    if (EChatCoreUtils.isChatProcess()) {
      if (TextUtils.isEmpty(h5Url)) {
        h5Url = getPreferences().getString("extra_H5_url", "http://127.0.0.1:18080");
      }
    } else {
      h5Url = getPreferences().getString("extra_H5_url", "http://127.0.0.1:18080");
    }

    return h5Url;
  }

  public final void saveH5Url(String h5Url) {
    this.h5Url = h5Url;

    getPreferences().edit().putString("extra_H5_url", h5Url).commit();
  }

  /**
   * Null or empty removes kv_visitorid instead of storing an empty value.
   */
  public void saveVisitorId(String visitorId) {
    setVisitorId(visitorId, true);
  }

  /**
   * Every value this class persists lives in the EChatSP store, which the multi-process
   * preferences class shares across processes.
   */
  @Override
  public MultiProcessSharedPreferences getPreferences() {
    return MultiProcessSharedPreferences.getInstance("EChatSP");
  }

  @Override
  public String getLanguage() {
    I18PublicUtils selectLan = I18PublicUtils.getInstance(getApplication().getApplicationContext());
    return selectLan.getLanguage();
  }

  /**
   * The chat process returns its own field. Other processes ask the shared helper.
   */
  @Override
  public int getScreenOrientation() {
    boolean chatProcess = EChatCoreUtils.isChatProcess();
    if (chatProcess) {
      return orientation;
    }

    return EChatDataSharedHelper.getOrientation();
  }

  /**
   * Returns sha1Token from initSDKParams; null before that call.
   */
  @Override
  public String getSha1Token() {
    return sha1Token;
  }

  @Override
  public WorkOrderToken getWorkOrderToken() {
    return workOrderToken;
  }

  /**
   * A null or non-positive company id falls back to platformCompanyId. A null context falls back
   * to the application context.
   */
  @Override
  public void openChat(Context context, @NonNull Long companyId, ChatParamConfig chatParamConfig, ExtraParamConfig extraParamConfig) {
    if (companyId == null || companyId <= 0) {
      companyId = platformCompanyId;
    }

    if (context == null){
      context = getApplication().getApplicationContext();
    }

    ChatActivity.start(context, companyId, 0, chatParamConfig, extraParamConfig);
  }

  public void saveEncryptVid(String vid) {
    setEncryptVid(vid, true);
  }

  /**
   * Holds only what setExtraParamConfig set in this process. Other processes log a warning and
   * return their own field, which may be null.
   */
  @Override
  public ExtraParamConfig getExtraParamConfig() {
    if (!EChatCoreUtils.isChatProcess()){
      Log.w(LOG_TAG, "extra param config on other process");
    }

    return extraParamConfig;
  }

  @Override
  public String getAppSecret() {
    return appSecret;
  }

  /**
   * Only the chat process returns its held instance. Other processes get the config from the
   * shared helper.
   */
  @Override
  public ChatParamConfig getChatParamConfig() {
    boolean chatProcess = EChatCoreUtils.isChatProcess();
    if (chatProcess) {
      return chatParamConfig;
    }

    return EChatDataSharedHelper.getChatParamConfig();
  }

  /**
   * Outside the chat process the callback runs on the current thread. Inside it, the status is
   * posted to the UI thread.
   */
  public final void notifyCallback(StatusCallback callback, boolean result, String resultInfo) {
    boolean mainProcess = EChatCoreUtils.isChatProcess();
    if (!mainProcess) {
      callback.onStatus(result, resultInfo);
      return;
    }

    postStatusOnUi(callback, result, resultInfo);
  }

  /**
   * With syncSp false only this process's field changes. With true, kv_visitorid is also written
   * or removed and, outside the chat process, the value is pushed to the chat process.
   */
  public void setVisitorId(String visitorId, boolean syncSp) {
    this.visitorId = visitorId;

    if (syncSp) {
      if (TextUtils.isEmpty(visitorId)) {
        getPreferences().edit().remove("kv_visitorid").commit();
      } else {
        getPreferences().edit().putString("kv_visitorid", visitorId).commit();
      }

      boolean mainProcess = EChatCoreUtils.isChatProcess();
      if (!mainProcess) {
        EChatDataSharedHelper.refreshVisitorId(visitorId);
      }

    }
  }

  public void setCompanyVersionType(int companyVersionType) {
    this.companyVersionType = companyVersionType;
  }

  public String buildHttpsApiUrl(String websocketUrl) {
    return buildApiUrl(websocketUrl, "https");
  }

  @Override
  public String getAppId() {
    return appId;
  }

  /**
   * Scans the permissions requested in the manifest. WRITE_EXTERNAL_STORAGE sets the write flag,
   * while READ_MEDIA_IMAGES, READ_MEDIA_VIDEO or READ_EXTERNAL_STORAGE set the read flag. A null
   * list leaves both flags false.
   */
  public final void checkStoragePermissions(Application context) {
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
      String[] permissions = packageInfo.requestedPermissions;
      if (permissions == null) {
        Log.i(LOG_TAG, "NO STORAGE PERMISSION");
        return;
      }

      for (String permission : permissions) {
        if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)) {
          this.writeStorageGranted = true;
        } else if ("android.permission.READ_MEDIA_IMAGES".equals(permission) ||
                   "android.permission.READ_MEDIA_VIDEO".equals(permission)) {
          this.readStorageGranted = true;
        } else if ("android.permission.READ_EXTERNAL_STORAGE".equals(permission)) {
          this.readStorageGranted = true;
        } else if (this.readStorageGranted && this.writeStorageGranted) {
          // Reached only for a permission that matches none of the names above, once both flags
          // are already set.
          break;
        }
      }

      Log.i(LOG_TAG,
            "EChatSDK Storage Permission "
            + "XML "
            + "Write:"
            + this.writeStorageGranted
            + ", "
            + "Read:"
            + this.readStorageGranted);
    } catch (PackageManager.NameNotFoundException e) {
      Log.e(LOG_TAG, "EChatSDK Storage Permission check error", e);
    }
  }

  /**
   * Uses CORE_MESSAGE, which CoreReceiver listens to outside the chat process.
   */
  public final <T> void sendUpdateBroadcast(String key, T value) {
    sendUpdateBroadcast(key, value, "com.landaria.echatsdk.action.CORE_MESSAGE");
  }

  /**
   * The broadcast is limited to this app's package. The value picks the putExtra overload: Long,
   * Integer and Boolean keep their type, and anything else is cast to String, so it must be a
   * String or null.
   */
  public final <T> void sendUpdateBroadcast(String key, T value, String action) {
    Intent intent = new Intent(action);
    intent.setPackage(getApplication().getPackageName());
    intent.putExtra("extra_update_key", key);

    if (value instanceof Long) {
      intent.putExtra("extra_update_value", (Long) value);
    } else if (value instanceof Integer) {
      intent.putExtra("extra_update_value", (Integer) value);
    } else if (value instanceof Boolean) {
      intent.putExtra("extra_update_value", (Boolean) value);
    } else {
      intent.putExtra("extra_update_value", (String) value);
    }

    getApplication().sendBroadcast(intent);
  }

  /**
   * Writes the entry to logcat at the given level, then sends the same level, tag and text as a
   * LOG_MESSAGE broadcast within the app's package.
   */
  public final void sendLogBroadcast(int level, String group, String detail) {
    Log.println(level, group, detail);

    Intent intent = new Intent("com.landaria.echatsdk.action.LOG_MESSAGE");
    intent.setPackage(getApplication().getPackageName());
    intent.putExtra("extra_log_type", level);
    intent.putExtra("extra_log_tag", group);
    intent.putExtra("extra_log_content", detail);

    getApplication().sendBroadcast(intent);
  }

  /**
   * Makes the HTTP call synchronously and must run off the main thread. On success the status is
   * posted before uid and metaData are stored, so the callback can run before MetaDataManager
   * holds the new user. Any HTTP or parse failure reports "request error" or the exception
   * message.
   */
  @WorkerThread
  public final void anonymousToVipRequest(@NonNull String uid, @NonNull final String metaData, @NonNull final StatusCallback callback) {
    String api = getApiServerUrl() + "/chatapi/sdkbavr";

    FormBody.Builder builder = new FormBody.Builder();
    builder.add("appId", getAppId());
    builder.add("appSecret", getAppSecret());
    builder.add("encryptVId", getEncryptVid());
    builder.add("metaData", metaData);
    builder.add("from", "3");
    FormBody body = builder.build();

    Request.Builder requestBuilder = new Request.Builder();
    EChatCoreUtils.buildHeader(requestBuilder);
    Request request = requestBuilder.url(api).post(body).build();

    OkHttpClient client = RequestUtils.getInstance(getApplication()).getOkHttpClient();

    try {
      Response response = client.newCall(request).execute();

      if (response.isSuccessful()) {
        Result baseModel = BaseModel.parseObject(response.body().string(), Result.class);
        if (baseModel.isSuccessful()) {
          postStatusOnUi(callback, true, "successful");

          getMetaDataManager().setUidAndMetaData(uid, metaData);
        } else {
          postStatusOnUi(callback, false, "request error");
        }
      } else {
        response.close();
        postStatusOnUi(callback, false, "request error");
      }
    } catch (Exception e) {
      Log.e(LOG_TAG, "anonymous2VipHttpApi error", e);
      postStatusOnUi(callback, false, e.getLocalizedMessage());
    }

  }

  /**
   * The package's tasks and callbacks report through this, so their StatusCallback runs on the UI
   * thread. callback must be non-null.
   */
  public final void postStatusOnUi(final StatusCallback callback, final boolean status, final String msg) {
    ThreadUtils.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        callback.onStatus(status, msg);
      }
    });
  }

  /**
   * Same rules as setVisitorId, applied to encryptVid and kv_encryptvid.
   */
  public void setEncryptVid(String encryptVid, boolean syncSp) {
    this.encryptVid = encryptVid;

    if (syncSp) {
      if (TextUtils.isEmpty(encryptVid)) {
        getPreferences().edit().remove("kv_encryptvid").commit();
      } else {
        getPreferences().edit().putString("kv_encryptvid", encryptVid).commit();
      }

      boolean isChatProcess = EChatCoreUtils.isChatProcess();
      if (!isChatProcess) {
        EChatDataSharedHelper.refreshEncryptVID(encryptVid);
      }
    }
  }

  /**
   * Values of zero or below are ignored. Otherwise the field is set, other processes are told
   * through a CORE_MESSAGE broadcast, and kv_platform_id is stored for loadSpData.
   */
  @WorkerThread
  public void saveCompanyId(Long companyId) {
    if (companyId <= 0) {
      return;
    }

    platformCompanyId = companyId;
    sendUpdateBroadcast("kv_platform_id", companyId);

    getPreferences().edit().putLong("kv_platform_id", companyId).commit();
  }

  /**
   * There is no range check here. loadSpData later restores the stored type only when it is above
   * zero.
   */
  @WorkerThread
  public void saveCompanyType(int companyType) {
    companyVersionType = companyType;
    sendUpdateBroadcast("kv_company_type", companyType);

    getPreferences().edit().putInt("kv_company_type", companyType).commit();
  }

  /**
   * These two only drop the stored keys. The fields keep their current values.
   */
  @WorkerThread
  public final void removePlatformId() {
    getPreferences().edit().remove("kv_platform_id").commit();
  }

  @WorkerThread
  public final void removeCompanyType() {
    getPreferences().edit().remove("kv_company_type").commit();
  }

  /**
   * Sets the flag locally and tells the chat process through a CHAT_MESSAGE broadcast, the action
   * ChatReceiver listens to.
   */
  public void setNeverAutoBootService(boolean neverAutoBoot) {
    EChatCustoms.setNeverAutoBootService(neverAutoBoot);

    sendUpdateBroadcast("kv_never_auto_boot_service", neverAutoBoot, "com.landaria.echatsdk.action.CHAT_MESSAGE");
  }

  /**
   * Zero or negative ids give an empty string. Otherwise it is the same hash as sha1Token,
   * computed for the given company.
   */
  public String getSha1ForCompany(long companyId) {
    if (companyId <= 0) {
      return "";
    }

    return EChatCoreUtils.getSHA1(serverToken, serverAppId, String.valueOf(companyId));
  }

  public String buildApiUrl(String hostAddr, String protocol) {
    if (TextUtils.isEmpty(hostAddr)) {
      return "";
    }

    final String REG_URL_PATTERN = "^(.*:)//([A-Za-z0-9\\-\\.]+)(:[0-9]+)?(.*)$";
    if (!hostAddr.startsWith("http")) {
      hostAddr = protocol + "://" + hostAddr;
    }

    List<List<String>> matches = RegexUtils.getMatcheAllGroups(REG_URL_PATTERN, hostAddr);
    if (!matches.isEmpty()) {
      List<String> list = matches.get(0);
      if (!list.isEmpty() && list.size() >= 1) {
        String remoteAddr = list.get(0);
        // 在主机名第一段后插入 api 得到接口地址
        return remoteAddr.substring(0, remoteAddr.indexOf(".")) + "api"
               + remoteAddr.substring(remoteAddr.indexOf("."));
      }
    }

    return "";
  }

  /**
   * Empty values are ignored, so an empty result from buildApiUrl keeps the previous API host.
   */
  @Override
  public void setAppKey(String apiHost) {
    if (!TextUtils.isEmpty(apiHost)) {
      this.apiHost = apiHost;

      getPreferences().edit().putString("kv_api_server_host", this.apiHost).commit();
    }
  }

  @Override
  public String getApiServerUrl() {
    if (EChatCoreUtils.isChatProcess()) {
      if (TextUtils.isEmpty(apiHost)) {
        // Double-checked under the class lock, so threads racing on the first call read
        // preferences only once.
        synchronized (EChatCore.class) {
          if (TextUtils.isEmpty(apiHost)) {
            apiHost = getPreferences().getString("kv_api_server_host", "http://127.0.0.1:18080");
          }
        }
      }
    } else {
      apiHost = getPreferences().getString("kv_api_server_host", "http://127.0.0.1:18080");
    }

    if (DebugConfig.isAnyDebugOn()){
      Log.d(LOG_TAG, "API Server url:" + apiHost);
    }

    return !apiHost.startsWith("http://") && !apiHost.startsWith("https://") ? "https://" + apiHost : apiHost;
  }

  /**
   * Null clears the held config in place. Otherwise four fields are copied into the held instance,
   * which is created if needed, so references handed out earlier see the change.
   */
  @Override
  public void setChatParamConfig(ChatParamConfig chatParamConfig) {
    if (chatParamConfig == null) {
      if (this.chatParamConfig != null) {
        this.chatParamConfig.clear();
      }

      return;
    }

    if (this.chatParamConfig == null) {
      this.chatParamConfig = new ChatParamConfig();
    }

    this.chatParamConfig.setMyData(chatParamConfig.getMyData());
    this.chatParamConfig.setVisEvt(chatParamConfig.getVisEvt());
    this.chatParamConfig.setEchatTag(chatParamConfig.getEchatTag());
    this.chatParamConfig.setRouteEntranceId(chatParamConfig.getRouteEntranceId());
  }

  @Override
  public void setExtraParamConfig(ExtraParamConfig extraParamConfig) {
    this.extraParamConfig = extraParamConfig;
  }

  @Override
  public void setWorkOrderToken(WorkOrderToken workOrderToken) {
    this.workOrderToken = workOrderToken;
  }

  public void startService(Context context) {
    ServiceBooter.startCoreServiceFromUi(context);
  }

  /**
   * Goes through getChatParamConfig, so that method's rule for each process applies here.
   */
  public String getMyData() {
    return getChatParamConfig().getMyData();
  }

  public StaffsRepository getStaffsRepository() {
    return StaffsRepository.getInstance(StaffRepository.getInstance(getDatabase().staffDao()));
  }

  public VisEvt getVisEvt() {
    return visEvt;
  }

  public WaitGetRepository2 getFlowRepository() {
    return WaitGetRepository2.getInstance(WaitGetRepositoryImpl.getInstance(getDatabase().waitGetDao()));
  }

  public void clearConfigValid(){
    configValid = false;
  }

  /**
   * Restores persisted values on a CPU thread. Visitor ids are restored in the chat process only,
   * and platform id and company type only when above zero. Last, in the chat process, it points
   * ConnectManager at the host and H5 urls.
   */
  public final void loadSpData() {
    ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<Object>() {

      @Override
      public Object doInBackground() throws Throwable {
        if (ProcessManager.getInstance().isChatProcess()) {
          visitorId = getPreferences().getString("kv_visitorid", "");
          encryptVid = getPreferences().getString("kv_encryptvid", "");
        }

        // A stored id of 0, which is also the default when nothing was saved, leaves
        // platformCompanyId as initSDKParams set it.
        Long platId = getPreferences().getLong("kv_platform_id", 0L);
        if (platId > 0) {
          setPlatformCompanyId(platId);
        }

        int compType = getPreferences().getInt("kv_company_type", 0);
        if (compType > 0) {
          setCompanyVersionType(compType);
        }

        if (ProcessManager.getInstance().isChatProcess()) {
          // getHostUrl and getH5Url fall back to preferences and then to their loopback defaults.
          ConnectManager.getInstance().url(getHostUrl()).resUrl(getH5Url()).initDDoSAction();
        }

        return null;
      }

      @Override
      public void onSuccess(Object result) {
        if (DebugConfig.isAnyDebugOn()){
          Log.i(LOG_TAG, "init SP data successful");
        }
      }

      @Override
      public void onFail(Throwable t) {
        Log.e(LOG_TAG, "init SP data fail");
      }
    });
  }

  /**
   * At chat-process startup, finds media messages under the three identity keys whose local send
   * status is 2 or 3. Each one is set to 0 both in its data map and in its row, with a fresh
   * update time, then the list is written back. onSuccess logs only when at least one message
   * changed.
   */
  public final void resendFailedMedia() {
    ThreadUtils.executeByIo(new ThreadUtils.Task<Boolean>() {

      @Override
      public Boolean doInBackground() throws Throwable {
        List<ChatMessage> messages = getMessageDao().queryByIdentityKeys("161", "162", "163");
        Log.i(LOG_TAG, "EChat core media handle last die send media fail count:" + messages.size());

        boolean changed = false;
        for (ChatMessage message : messages) {
          LocalMsg localMsg = ChatMessageHandler.toLocalMsg(message);
          // 只重置发送中或发送失败的消息
          if (localMsg.getSendStatus() != 2 && localMsg.getSendStatus() != 3) {
            continue;
          }

          LogUtils.iTag(LOG_TAG, "EChat core handle last die send media fail", GsonUtils.toJson(message.getData()));
          localMsg.setSendStatus(0);
          // Rebuilding data from the LocalMsg JSON puts the new send status into the stored map as
          // well as into the column.
          message.setData((Map) GsonUtils.fromJson(localMsg.toJSONString(), GsonUtils.getMapType(String.class, Object.class)));
          message.setSendStatus(0);
          message.setUpdateTime(TimeUtils.getNowMills());
          changed = true;
        }

        // The full query result is written back even when no message changed.
        getMessageDao().insertAll(messages);
        return changed;
      }

      @Override
      public void onSuccess(Boolean result) {
        if (result) {
          LogUtils.iTag(LOG_TAG, "EChat core handle last die send media fail over!");
        }
      }

      @Override
      public void onCancel() {}

      @Override
      public void onFail(Throwable t) {
        LogUtils.eTag(LOG_TAG, t);
      }
    }, 1);
  }

  @Override
  public boolean isNonNotificationVibrate() {
    return vibrateOnNonNotification;
  }

  @Override
  public int getHttpBodyType() {
    return DebugConfig.getHttpBodyType();
  }

  @Override
  public boolean isHttpDebug() {
    return DebugConfig.isHttpDebug();
  }

  @Override
  public boolean isCometdDebug() {
    return DebugConfig.isWebsocketDebug();
  }

  @Override
  public boolean isConnectDebug() {
    return DebugConfig.isConnectDebug();
  }

  @Deprecated
  @Override
  public void setImageLoader(EChatImageLoader imageLoader) {
    EChatImageUtils.setImageLoader(imageLoader);
  }

  public boolean isKeepServiceEnabled() {
    return keepService;
  }

  public boolean isDisableDefaultNotification() {
    return disableDefaultNotification;
  }

  @Override
  public void disableDefaultNotification(boolean disable) {
    disableDefaultNotification = disable;
  }

  public boolean isConfigValid() {
    return configValid;
  }

  @Override
  public boolean isJSConnected() {
    return jsConnected;
  }

  @Override
  public void setJSConnected(boolean connected) {
    jsConnected = connected;
  }

  /**
   * True when either the 2 bit or the 4 bit of ChatActivity.flags is set.
   */
  public boolean hasChatFlag() {
    return (ChatActivity.flags & 2) > 0 || (ChatActivity.flags & 4) > 0;
  }

  public boolean isAmapAvailable() {
    return amapAvailable;
  }

  @Override
  public String getVersion() {
    return "RealLib 1.0.8.3";
  }

  @Override
  public MetaDataManager getMetaDataManager() {
    return MetaDataManager.getInstance();
  }

  public boolean isInitialized() {
    return initialized;
  }

  public boolean isReadStorageGranted() {
    return readStorageGranted;
  }

  @Override
  public boolean isHideStaticNotification() {
    return hideStaticNotification;
  }

  public boolean isWriteStorageGranted() {
    return writeStorageGranted;
  }

  public boolean isSingleVersion() {
    return companyVersionType == 1;
  }

  /**
   * 返回上下文
   *
   * @return Application
   */
  public Application getApplication() {
    return Utils.getApp();
  }

  @Override
  public void setCurrentCompanyId(long mCompanyId) {
    currentCompanyId = mCompanyId;
  }

  @Override
  public long getCurrentCompanyId() {
    return currentCompanyId;
  }

  @Override
  public Long getPlatformCompanyId() {
    return platformCompanyId;
  }

  /**
   * Set by verifyConfig when the server rejects the credentials. Nothing in this class resets it.
   */
  public boolean verifyFailed = false;

  /**
   * 设置聊天展现样式
   */
  @Override
  public boolean setOrientation(int orientation) {
    // Accepts only portrait, landscape, sensor and unspecified. Any other value returns false and
    // keeps the current orientation.
    if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && orientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR && orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
      return false;
    }

    this.orientation = orientation;
    return true;
  }

  /**
   * Volatile, because setJSConnected and isJSConnected can be called from different threads.
   */
  public volatile boolean jsConnected = false;
  /**
   * Set by initSDKParams and read through isInitialized.
   */
  public boolean initialized   = false;
  /**
   * Read in the chat process only. Other processes forward setNonNotificationVibrate instead of
   * writing here.
   */
  public boolean vibrateOnNonNotification = true;

  /**
   * 开启服务
   */
  @Override
  public void bootService(){
    // The service start waits until LegacyMigration runs the given runnable.
    LegacyMigration.startMigration(new Runnable() {

      @Override
      public void run() {
        startServiceIfForeground();
      }
    });
  }

  public boolean isPeriodPullEnabled() {
    return periodPullEnabled;
  }

  @Deprecated
  @Override
  public void periodPullInformation(boolean enable) {
    periodPullEnabled = enable;
  }

  /**
   * Does the same as the deprecated periodPullInformation.
   */
  @Override
  public void timedUpdate(boolean enable) {
    periodPullEnabled = enable;
  }

  /**
   * 停止服务
   *
   * @param context 上下文
   */
  @Override
  public void closeCommunication(Context context){
    ServiceBooter.stopServices(context);
  }

  @Override
  public void registerUserChangeStatus(ICore.OnUserStatusChangedListener listener){
    UserStatusReceiver.getInstance().registerListener(listener);
  }

  @Override
  public void unregisterUserChangeStatus(ICore.OnUserStatusChangedListener listener){
    UserStatusReceiver.getInstance().unregisterListener(listener);
  }

  public CachedFileDataSource getFileDao() {
    return CachedFileDataSource.getInstance(LocalFileDataSource.getInstance(getDatabase().fileDataDao()));
  }

  public ChatMessageCache getMessageDao() {
    return ChatMessageCache.getInstance(
      ChatMessageRepositoryImpl.getInstance(getDatabase().chatMessageDao()));
  }

  public ChatRepository getChatDao() {
    return ChatRepository.getInstance(ChatLocalDataSource.getInstance(getDatabase().chatDao()));
  }

  public ConfigMessageRepository2 getVisitorDao() {
    return ConfigMessageRepository2.getInstance(ConfigMessageRepositoryImpl.getInstance(getDatabase().configMessageDao()));
  }

  @Override
  public Long getInternalVideosSize() {
    return FileUtils.getSizeLength(EChatCoreUtils.getVideoDstFilePath());
  }

  @Override
  public Long getInternalImagesSize() {
    return FileUtils.getSizeLength(EChatMediaUtils.getImageDstFilePath());
  }

  /**
   * All the repository and DAO getters above reach the database through this.
   */
  public EChatDatabase getDatabase() {
    return EChatDatabase.getInstance(getApplication());
  }

  public String getCurrentMetaData() {
    return MetaDataManager.getInstance().reloadCurrentUser().getMetaData();
  }
}
