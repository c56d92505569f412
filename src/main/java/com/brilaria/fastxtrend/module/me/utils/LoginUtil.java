/*
 * Wraps Facebook login and the server's /user/info/login/fb call, passing state between steps
 * through static fields of FileShareConfig and facebookNickName. One path registers
 * createLoginCallback, whose success stores the access token and posts a LoginSuccessEvent for
 * other code to act on. The other registers createLoginCallbackWithProfile, whose success fetches
 * the Graph profile, fills the FileShareConfig fields and then calls loginWithFacebookId. On a
 * successful server reply, both server-login methods save the user, an optional trade token with
 * its time, and the user name.
 */
package com.brilaria.fastxtrend.module.me.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.internal.ImageRequest;
import com.facebook.login.Login;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.base.BaseActivity;
import com.brilaria.fastxtrend.config.AppConfig;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.me.entity.FileShareConfig;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.me.event.LoginSuccessEvent;
import com.brilaria.fastxtrend.module.push.AppFirebaseMessagingService;
import com.brilaria.fastxtrend.net.http.HttpCallback;
import com.brilaria.fastxtrend.net.http.HttpRequests;
import com.brilaria.fastxtrend.net.http.HttpResult;
import com.brilaria.fastxtrend.tools.StringUtils2;
import app.logging.DebugLog;
import app.logging.PreferenceUtils;
import appid.AppIdProvider;
import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginUtil {
    private static final String LOG_TAG = "LoginUtil";
    /**
     * Set by requestFacebookProfile and read by loginWithFacebookId, which sends it only when
     * non-empty.
     */
    private static String facebookNickName;


    /**
     * The caller must forward its activity results to the returned CallbackManager for these
     * callbacks to fire; the callback is registered on the shared LoginManager instance.
     */
    public static CallbackManager createLoginCallback() {
        CallbackManager callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException facebookException) {
                DebugLog.debug(LoginUtil.LOG_TAG, "login error:" + facebookException);
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                // Stored here because later steps read FileShareConfig.facebookAccessToken and send it as
                // "accessToken".
                FileShareConfig.facebookAccessToken = loginResult.getAccessToken().getToken();
                DebugLog.debug(LoginUtil.LOG_TAG, "login XXX");
                // The token also becomes the SDK's current access token, which
                // requestFacebookProfile prefers when present.
                AccessToken.setCurrentAccessToken(loginResult.getAccessToken());
                // Posts the token and the Facebook user id; this path makes no server call itself.
                EventBus.getDefault().post(new LoginSuccessEvent(FileShareConfig.facebookAccessToken, loginResult.getAccessToken().getUserId()));
            }
        });
        return callbackManager;
    }

    /**
     * Set to true by createLoginCallbackWithProfile before it registers its callback.
     */
    public static boolean isFacebookRegistering = false;

    public static CallbackManager createLoginCallbackWithProfile() {
        isFacebookRegistering = true;
        CallbackManager callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException facebookException) {
                DebugLog.debug(LoginUtil.LOG_TAG, "login error:" + facebookException);
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                FileShareConfig.facebookAccessToken = loginResult.getAccessToken().getToken();
                DebugLog.debug(LoginUtil.LOG_TAG, "login success");
                AccessToken.setCurrentAccessToken(loginResult.getAccessToken());
                // Hands off to the profile request, which sets facebookNickName before calling
                // loginWithFacebookId, since that call sends the nick name.
                LoginUtil.requestFacebookProfile(loginResult);
            }
        });
        return callbackManager;
    }

    /**
     * idfa is added only when non-empty; the other three keys are put unconditionally.
     */
    public static Map<String, String> buildDeviceParams(Context context) {
        HashMap hashMap = new HashMap();
        String idfa = StringUtils2.getIdfa(context);
        if (!StringUtils2.isEmpty(idfa)) {
            hashMap.put("idfa", idfa);
        }
        hashMap.put("firebaseToken", AppFirebaseMessagingService.getToken());
        hashMap.put("appsflyerId", AppsFlyerLib.getInstance().getAppsFlyerUID(MyApplication.getAppContext()));
        hashMap.put("deviceInformation", StringUtils2.getDeviceInformation(context));
        return hashMap;
    }

    /**
     * facebookId is sent as fbId; when called from requestFacebookProfile it is the login result's
     * user id. A failed reply is ignored without any message. A successful one also sets the
     * is_local_user_logged preference, which loginWithFacebookAccount does not.
     */
    public static void loginWithFacebookId(final Context context, String facebookId) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("fbId", facebookId);
        hashMap.put("accessToken", FileShareConfig.facebookAccessToken);
        if (StringUtils2.isNotEmpty(LoginUtil.facebookNickName)) {
            hashMap.put("nickName", LoginUtil.facebookNickName);
        }
        hashMap.put("appsflyerId", AppsFlyerLib.getInstance().getAppsFlyerUID(MyApplication.getAppContext()));
        hashMap.put("firebaseToken", AppFirebaseMessagingService.getToken());
        hashMap.put("deviceInformation", StringUtils2.getDeviceInformation(context));
        HttpRequests.enqueue("/user/info/login/fb", hashMap, new HttpCallback<UserInfo>() {
            @Override
            public void handleResponse(HttpResult<UserInfo> httpResult) {
                if (httpResult.isSuccess() && httpResult.getData() != null) {
                    UserInfo data = httpResult.getData();
                    // The server's uuid becomes the stored user id before saving.
                    data.setUserId(data.getUuid());
                    UserInfoDao.getInstance().saveUser(data);
                    String tradeToken = data.getTradeToken();
                    // The trade token and its save time are written only when the reply includes a
                    // token, keyed by app id; with a null token nothing is written.
                    if (tradeToken != null) {
                        AppConfig.getInstance(context).saveTradeToken(context, AppIdProvider.getAppId(context), tradeToken);
                        AppConfig.getInstance(context).saveTradeTokenTime(context, AppIdProvider.getAppId(context), System.currentTimeMillis());
                    }
                    AppConfig.getInstance(context).saveUserName(data.getUserName());
                    PreferenceUtils.putBoolean(context, "is_local_user_logged", true);
                }
            }
        });
    }

    /**
     * Logs out first so any earlier session is cleared before the new login, asking only for the
     * email read permission. The result reaches whichever callback is registered on LoginManager.
     */
    public static void startFacebookLogin(Activity activity) {
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email"));
    }

    /**
     * Reads the fields filled by requestFacebookProfile: facebookId holds the Facebook id, facebookEmail
     * the email, facebookAvatarUri the avatar. userName, password and callback are not used.
     */
    public static void loginWithFacebookAccount(final BaseActivity baseActivity, final String userName, String password, Handler.Callback callback) {
        try {
            final HashMap hashMap = new HashMap();
            // facebookId here is the id from the Graph profile, whereas loginWithFacebookId is
            // passed the login result's user id.
            hashMap.put("fbId", FileShareConfig.facebookId);
            Uri uri = FileShareConfig.facebookAvatarUri;
            if (uri != null) {
                hashMap.put("avatarPic", uri.toString());
            }
            // fbEmail carries a flag, not the address: "0" when StringUtils2.isEmpty reports
            // facebookEmail empty, else "1". Example: a profile without an email leaves
            // facebookEmail as "", so "0" is sent.
            hashMap.put("fbEmail", StringUtils2.isEmpty(FileShareConfig.facebookEmail) ? "0" : "1");
            hashMap.put("accessToken", FileShareConfig.facebookAccessToken);
            hashMap.put("appsflyerId", AppsFlyerLib.getInstance().getAppsFlyerUID(MyApplication.getAppContext()));
            hashMap.put("firebaseToken", AppFirebaseMessagingService.getToken());
            String idfa = StringUtils2.getIdfa(baseActivity);
            if (!StringUtils2.isEmpty(idfa)) {
                hashMap.put("idfa", idfa);
            }
            hashMap.put("deviceInformation", StringUtils2.getDeviceInformation(baseActivity));
            HttpRequests.enqueue("/user/info/login/fb", hashMap, new HttpCallback<UserInfo>() {
                @Override
                public void handleResponse(HttpResult<UserInfo> httpResult) {
                    // A failed reply shows the server's error text as a toast and stores nothing.
                    if (!httpResult.isSuccess() || httpResult.getData() == null) {
                        baseActivity.showToast(httpResult.getErrorInfo());
                        return;
                    }
                    UserInfo data = httpResult.getData();
                    data.setUserId(data.getUuid());
                    UserInfoDao.getInstance().saveUser(data);
                    String tradeToken = data.getTradeToken();
                    if (tradeToken != null) {
                        AppConfig.getInstance(baseActivity).saveTradeToken(baseActivity, AppIdProvider.getAppId(baseActivity), tradeToken);
                        AppConfig.getInstance(baseActivity).saveTradeTokenTime(baseActivity, AppIdProvider.getAppId(baseActivity), System.currentTimeMillis());
                    }
                    AppConfig.getInstance(baseActivity).saveUserName(data.getUserName());
                    // Completion is signalled only through a Login event on EventBus.
                    EventBus.getDefault().post(new Login());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void requestFacebookProfile(final LoginResult loginResult) {
        Bundle bundle = new Bundle();
        bundle.putString("fields", "id,name,first_name,middle_name,last_name,link,email");
        String accessToken = FileShareConfig.facebookAccessToken;
        // Prefers the SDK's current token, which the login callback sets just before this runs,
        // and falls back to the stored one.
        if (AccessToken.getCurrentAccessToken() != null) {
            accessToken = AccessToken.getCurrentAccessToken().getToken();
        }
        bundle.putString("access_token", accessToken);
        // No AccessToken object is attached to the request; the token travels in the access_token
        // parameter instead.
        new GraphRequest(null, "me", bundle, HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse graphResponse) {
                // A Graph error still goes on to the server login, with an empty nick name so none
                // is sent, and leaves the FileShareConfig profile fields as they were.
                if (graphResponse.getError() != null) {
                    DebugLog.debug(LoginUtil.LOG_TAG, "Got unexpected exception: " + graphResponse.getError().getErrorMessage());
                    facebookNickName = "";
                    LoginUtil.loginWithFacebookId(BaseActivity.getTopActivity(), loginResult.getAccessToken().getUserId());
                    return;
                }
                JSONObject jsonObject = graphResponse.getJSONObject();
                DebugLog.debug(LoginUtil.LOG_TAG, jsonObject.toString());
                // optString gives "" for a missing field, so a user without an email ends with an
                // empty facebookEmail.
                FileShareConfig.facebookId = jsonObject.optString("id");
                FileShareConfig.facebookEmail = jsonObject.optString("email");
                facebookNickName = "";
                facebookNickName = jsonObject.optString("name");
                // Builds a 100 by 100 profile picture URI from the profile id.
                FileShareConfig.facebookAvatarUri = ImageRequest.getProfilePictureUri(FileShareConfig.facebookId, 100, 100);
                // Uses the topmost activity as context because no context is carried through this
                // callback chain.
                LoginUtil.loginWithFacebookId(BaseActivity.getTopActivity(), loginResult.getAccessToken().getUserId());
            }
        }).executeAsync();
    }

    /**
     * Calls loginWithFacebookAccount with no Handler.Callback.
     */
    public static void loginWithFacebook(BaseActivity baseActivity, final String userName, String password) {
        loginWithFacebookAccount(baseActivity, userName, password, null);
    }
}
