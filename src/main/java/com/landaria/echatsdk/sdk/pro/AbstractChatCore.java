/*
 * Declares, without implementing any of it, the state a chat core must expose on top of ICore: an
 * initialization flag, app id and secret, server url, tokens, orientation, vibration and language
 * settings, chat and extra parameter configs, multi-process preferences and a metadata manager.
 * The paired getters and setters for the work order token, chat params and extra params let
 * callers replace those objects at runtime.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.core.ICore;
import com.landaria.echatsdk.core.model.ChatParamConfig;
import com.landaria.echatsdk.core.model.ExtraParamConfig;
import com.landaria.echatsdk.core.utils.provider.MultiProcessSharedPreferences;

public abstract class AbstractChatCore implements ICore{

    public abstract boolean isInitialized();

    public abstract String getSha1Token();

    public abstract WorkOrderToken getWorkOrderToken();

    public abstract void setWorkOrderToken(WorkOrderToken workOrderToken);

    public abstract int getScreenOrientation();

    public abstract String getApiServerUrl();

    public abstract String getAppId();

    public abstract String getAppSecret();

    public abstract boolean isNonNotificationVibrate();

    public abstract String getLanguage();

    public abstract ChatParamConfig getChatParamConfig();

    public abstract void setChatParamConfig(ChatParamConfig config);

    public abstract void setExtraParamConfig(ExtraParamConfig extra);

    public abstract ExtraParamConfig getExtraParamConfig();

    public abstract void setAppKey(String appKey);

    public abstract MultiProcessSharedPreferences getPreferences();

    public abstract MetaDataManager getMetaDataManager();
}
