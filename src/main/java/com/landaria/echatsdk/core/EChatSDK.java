package com.landaria.echatsdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.annotation.Nullable;

import com.landaria.echatsdk.core.interfaces.ImageBrowserLoader;
import com.landaria.echatsdk.core.interfaces.OpenUrlLoader;
import com.landaria.echatsdk.core.interfaces.VideoPlayerLoader;
import com.landaria.echatsdk.core.model.ChatParamConfig;
import com.landaria.echatsdk.core.model.ExtraParamConfig;
import com.landaria.echatsdk.core.model.VisEvt;
import com.landaria.echatsdk.core.utils.ReflectUtils;
import com.blankj.utilcode.util.Utils;
import com.landaria.echatsdk.utils.pub.imageloader.EChatImageLoader;

/**
 * Static entry point of the SDK. The instance methods forward to the ICore obtained once in
 * bindReal, so they need init() to have run first.
 */
public class EChatSDK {
    private static final String TAG = "EChat_Core";
    /**
     * The loaders and flags are static and their setters never touch the instance, so they can be
     * set before init().
     */
    private static ImageBrowserLoader browserLoader;
    private static OpenUrlLoader openUrlLoader;
    private static VideoPlayerLoader playerLoader;
    private static boolean debug;
    /**
     * Starts true; only setUpdate changes it.
     */
    private static boolean update = true;

    private static EChatSDK instance;

    private ICore core;

    private EChatSDK(Application app) {

        // The instance is published before Utils.init and binding run, so it is already set while
        // they execute.
        instance = this;

        Utils.init(app);

        bindReal(app);
    }

    /**
     * StaticCoreBinder is looked up by its name string, so renaming or moving it fails at run
     * time, not at compile time. The core it returns is cached in core and used by every
     * forwarding method.
     */
    private void bindReal(Application app) {
        // The core implementation is bound by reflection
        ICoreFactoryBinder factoryBinder = (ICoreFactoryBinder) ReflectUtils.reflect("com.landaria.echatsdk.core.StaticCoreBinder")
                .newInstance(app).get();
        core = factoryBinder.getCoreFactory();
        Log.i(TAG, "EChat SDK Core version -> " + core.getVersion());
    }

    /**
     * Throws IllegalArgumentException when init() has not yet created the instance.
     */
    public static EChatSDK getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("EChatSDK must be init");
        }
        return instance;
    }

    /**
     * Only the first call builds the singleton, and later calls ignore the application argument.
     * Every call, including repeats, still passes the parameters to the core and then boots the
     * service again.
     */
    public static void init(Application application, String appId, String appSecret, String serverToken, String serverAppId, Long companyId) {
        if (instance == null) {
            synchronized (EChatSDK.class) {
                if (instance == null) {
                    instance = new EChatSDK(application);
                }
            }
        }
        instance.core.initSDKParams(appId, appSecret, serverToken, serverAppId, companyId);
        instance.core.bootService();
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isUpdate() {
        return update;
    }

    @SuppressWarnings("SameParameterValue")
    public static void setDebug(boolean debug) {
        EChatSDK.debug = debug;
    }

    public static void setImageBrowserLoader(ImageBrowserLoader loader) {
        browserLoader = loader;
    }

    public static ImageBrowserLoader getBrowserLoader() {
        return browserLoader;
    }

    public static void setOpenUrlLoader(OpenUrlLoader loader) {
        openUrlLoader = loader;
    }

    public static OpenUrlLoader getOpenUrlLoader() {
        return openUrlLoader;
    }

    public static void setVideoPlayerLoader(VideoPlayerLoader loader) {
        playerLoader = loader;
    }

    public static VideoPlayerLoader getPlayerLoader() {
        return playerLoader;
    }

    public static void setUpdate(boolean update) {
        EChatSDK.update = update;
    }

    /**
     * This fixed string is the wrapper's own version. It can differ from core.getVersion(), which
     * bindReal logs.
     */
    public static String version() {
        return "1.0.8.3";
    }

    public ICore getCore() {
        return core;
    }

    @WorkerThread
    public void setLan(String lang) {
        getCore().setLan(lang);
    }

    @WorkerThread
    public void setPushInfo(String push) {
        getCore().setPushInfo(push);
    }

    @Deprecated
    public void preload(Activity activity) {
        Log.i(TAG, "The method preload(activity) is deprecated");
        // Behaves like startCommunication(activity), which uses type 0.
        getCore().startCommunication(activity, 0);
    }

    /**
     * Uses type 0.
     */
    public void startCommunication(Context context) {
        getCore().startCommunication(context, 0);
    }

    public void startCommunication(Context context, int type) {
        getCore().startCommunication(context, type);
    }

    /**
     * 关闭通讯连接
     *
     * @param context
     */
    public void closeCommunication(Context context) {
        getCore().closeCommunication(context);
    }

    /**
     * The core reports an unaccepted orientation by returning false, which is turned into an
     * IllegalArgumentException here.
     */
    public void setOrientation(int orientation) {
        if (getCore().setOrientation(orientation)) {
            return;
        }
        throw new IllegalArgumentException("The param orientation is error");
    }

    @Deprecated
    public void cloeConnection(@NonNull ICore.StatusCallback callback) {
        getCore().closeConnection(callback);
    }

    public void closeConnection(@NonNull ICore.StatusCallback callback) {
        getCore().closeConnection(callback);
    }

    /**
     * 注册用户状态改变监听
     *
     * @param listener
     */
    public void registerUserChangeStatus(ICore.OnUserStatusChangedListener listener) {
        getCore().registerUserChangeStatus(listener);
    }

    /**
     * 反注册用户状态改变监听
     *
     * @param listener
     */
    public void unregisterUserChangeStatus(ICore.OnUserStatusChangedListener listener) {
        getCore().unregisterUserChangeStatus(listener);
    }

    @Deprecated
    public void periodPullInformation(boolean start) {
        getCore().periodPullInformation(start);
    }

    /**
     * 更新客户端的数据信息
     *
     * @param key   数据KEY - 非null
     * @param value 数据VALUE - 非null
     */
    public void updateMetaData(@NonNull String key, @NonNull String value, @NonNull ICore.StatusCallback callback) {
        getCore().updateMetaData(key, value, callback);
    }

    /**
     * 匿名信息转换
     *
     * @param oldId 匿名ID - 非null
     * @param newId 当前登录ID
     */
    public void anonymousToVip(@NonNull String oldId, @NonNull String newId, @NonNull ICore.StatusCallback callback) {
        getCore().anonymous2Vip(oldId, newId, callback);
    }

    @WorkerThread
    public boolean clearInternalImages() {
        return getCore().clearInternalImages();
    }

    @WorkerThread
    public boolean clearInternalVideos() {
        return getCore().clearInternalVideos();
    }

    @WorkerThread
    public Long getInternalImagesSize() {
        return getCore().getInternalImagesSize();
    }

    @WorkerThread
    public Long getInternalVideosSize() {
        return getCore().getInternalVideosSize();
    }

    @WorkerThread
    public void clearAll() {
        getCore().clearAll();
    }

    public void isLogin(@NonNull String vipId, @NonNull ICore.StatusCallback callback) {
        getCore().isLogin(vipId, callback);
    }

    public void userLogin(@NonNull String uid, @NonNull String metaData, @NonNull ICore.StatusCallback callback) {
        getCore().userLogin(uid, metaData, callback);
    }

    public void userLogout(@NonNull String vipId, @NonNull ICore.StatusCallback callback) {
        getCore().userLogout(vipId, callback);
    }

    public void routeChat(@NonNull String tag, @NonNull ICore.StatusCallback callback) {
        getCore().gotoOtherRouteChat(tag, callback);
    }

    public void setNonNotificationVibrate(boolean vibrate) {
        getCore().setNonNotificationVibrate(vibrate);
    }

    public void disableDefaultNotification(boolean disable) {
        getCore().disableDefaultNotification(disable);
    }

    /**
     * 返回所有会话的未读数量
     */
    @WorkerThread
    public int getAllUnreadCount() {
        return getCore().getAllUnreadCount();
    }


    /**
     * 打开聊天界面
     */
    @Deprecated
    public static void openEChatActivity(Context context) {
        openEChatActivity(context, null);
    }

    /**
     * 打开聊天界面
     *
     * @param parameters 访客ID和用户信息
     */
    @Deprecated
    public static void openEChatActivity(Context context, ChatParamConfig parameters) {
        openEChatActivity(context, parameters, null);
    }

    /**
     * 打开聊天界面
     *
     * @param parameters      访客ID和其他聊天配置
     * @param configParameter 其他窗口配置
     */
    @Deprecated
    public static void openEChatActivity(Context context, ChatParamConfig parameters, ExtraParamConfig configParameter) {
        getInstance().openChat(context, parameters, configParameter);
    }

    /**
     * 打开聊天界面
     *
     * @param parameters 聊天配置参数
     * @param extra      聊天界面额外配置参数
     */
    public void openChat(@NonNull Context context, ChatParamConfig parameters, ExtraParamConfig extra) {
        getCore().openChat(context, parameters, extra);
    }

    /**
     * 打开聊天界面
     *
     * @param parameters 聊天配置参数
     * @param extra      聊天界面额外配置参数
     */
    public void openChat(@NonNull Context context, Long platId, ChatParamConfig parameters, ExtraParamConfig extra) {
        getCore().openChat(context, platId, parameters, extra);
    }

    @WorkerThread
    public String getFileUploadInfo(@NonNull Integer fileType, Integer voiceDuration) {
        return getCore().getFileUploadInfo(fileType, voiceDuration);
    }

    /**
     * 发送文本消息
     *
     * @param text 消息内容
     */
    public void sendTextMessage(@NonNull String text, @NonNull ICore.StatusCallback callback) {
        // This overload always passes a null platId to the core.
        getCore().sendTextMessage(null, text, callback);
    }

    public void sendTextMessage(Long platId, @NonNull String text, @NonNull ICore.StatusCallback callback) {
        getCore().sendTextMessage(platId, text, callback);
    }

    /**
     * 告知服务端访客当前API中所做的事件
     *
     * @param evt 访客事件 - 非null
     */
    public void sendVisEvt(@NonNull VisEvt evt, @NonNull ICore.StatusCallback callback) {
        // This overload always passes a null platId to the core.
        getCore().sendVisEvt(null, evt, callback);
    }

    public void sendVisEvt(Long platId, @NonNull VisEvt evt, @NonNull ICore.StatusCallback callback) {
        getCore().sendVisEvt(platId, evt, callback);
    }

    /**
     * 关闭所有会话
     */
    public void closeAllChats(@Nullable ICore.StatusCallback callback) {
        // Always passes a null metaData.
        closeAllChats(null, callback);
    }

    public void closeAllChats(String metaData, @Nullable ICore.StatusCallback callback) {
        getCore().closeAllChats(metaData, callback);
    }

    public void timedUpdate(boolean start) {
        getCore().timedUpdate(start);
    }

    public void openBox(Context context, Bundle bundle) {
        getCore().openBox(context, bundle);
    }

    @WorkerThread
    public int getUnreadCount(long platId) {
        return getCore().getUnreadCount(platId);
    }

    /**
     * 设置EChatServer服务器地址
     *
     * @param host 服务器地址
     */
    @Deprecated
    public void setEChatServerURL(String host) {
        getCore().setHost(host);
    }

    @Deprecated
    public void setImageLoader(EChatImageLoader newLoader) {
        getCore().setImageLoader(newLoader);
    }

}
