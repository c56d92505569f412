/*
 * Declares the public contract of the chat SDK core: configuration and debug flags, user login and
 * logout, push binding, connection control, opening chat screens, sending visitor events and text,
 * local media cache management, unread counts and company identifiers. Operations that take a
 * StatusCallback report their outcome through it rather than a return value, while settings and
 * counters are plain getters and setters.
 */
package com.landaria.echatsdk.core;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landaria.echatsdk.core.model.ChatParamConfig;
import com.landaria.echatsdk.core.model.ExtraParamConfig;
import com.landaria.echatsdk.core.model.VisEvt;
import com.landaria.echatsdk.utils.pub.imageloader.EChatImageLoader;

public interface ICore {

    /**
     * Carries an operation's outcome as a success flag plus a message string.
     */
    interface StatusCallback {

        void onStatus(boolean success, String message);
    }

    /**
     * Added through registerUserChangeStatus and removed through unregisterUserChangeStatus;
     * logout receives the version, user id and token as strings.
     */
    interface OnUserStatusChangedListener {

        void logout(String version, String uid, String token);

    }

    String getVersion();

    boolean isHideStaticNotification();

    boolean isJSConnected();

    void setJSConnected(boolean connected);

    boolean isConnectDebug();

    boolean isCometdDebug();

    int getHttpBodyType();

    boolean isHttpDebug();

    @Deprecated
    void setImageLoader(EChatImageLoader loader);

    void setLan(String lan);

    void setPushInfo(String push);

    String getHostUrl();

    void isLogin(@NonNull String vipId, @NonNull StatusCallback callback);

    void userLogin(@NonNull String uid, @NonNull String metaData, @NonNull StatusCallback callback);

    void userLogout(@NonNull String vipId, @NonNull StatusCallback callback);

    void remoteBind(String pushInfo, @NonNull StatusCallback callback);

    /**
     * Like closeAllChats, this callback is annotated Nullable, so callers may pass null when they
     * don't need the outcome.
     */
    void closeConnection(@Nullable StatusCallback callback);

    void registerUserChangeStatus(ICore.OnUserStatusChangedListener listener);

    void unregisterUserChangeStatus(ICore.OnUserStatusChangedListener listener);

    @Deprecated
    void setHost(@NonNull String host);

    void closeAllChats(String metaData, @Nullable StatusCallback callback);

    void gotoOtherRouteChat(@NonNull String tag, @NonNull StatusCallback callback);

    void openBox(Context context, Bundle bundle);

    void openChat(Context context, ChatParamConfig chatParams, ExtraParamConfig configParams);

    /**
     * Same as the three-argument openChat but also takes the platform id that sendVisEvt,
     * sendTextMessage and getUnreadCount use.
     */
    void openChat(Context context, Long platId, ChatParamConfig chatParams, ExtraParamConfig configParams);

    void anonymous2Vip(@NonNull String oldId, @NonNull String newId, @NonNull StatusCallback callback);

    void clearAll();

    boolean clearInternalImages();

    boolean clearInternalVideos();

    Long getInternalImagesSize();

    Long getInternalVideosSize();

    @Deprecated
    void periodPullInformation(boolean start);

    void timedUpdate(boolean start);

    void sendVisEvt(@NonNull Long platId, @NonNull VisEvt event, @NonNull StatusCallback callback);

    void sendTextMessage(@NonNull Long platId, @NonNull String message, @NonNull StatusCallback callback);

    void closeCommunication(Context context);

    boolean setOrientation(int mode);

    void updateMetaData(@NonNull String key, @NonNull String value, @NonNull StatusCallback callback);

    void setNonNotificationVibrate(boolean vibrate);

    void disableDefaultNotification(boolean disable);

    int getAllUnreadCount();

    int getUnreadCount(long platId);

    /**
     * Unlike fileType, voiceDuration carries no NonNull annotation.
     */
    String getFileUploadInfo(@NonNull Integer fileType, Integer voiceDuration);

    void startCommunication(Context context, int type);

    void bootService();

    /**
     * The current company id is a primitive long, whereas the platform company id below is a boxed
     * Long whose setter is annotated NonNull.
     */
    long getCurrentCompanyId();

    void setCurrentCompanyId(long currentCompanyId);

    Long getPlatformCompanyId();

    void setPlatformCompanyId(@NonNull Long platformCompanyId);

    void initSDKParams(String appId, String appSecret, String serverToken, String serverAppId, Long companyId);
}
