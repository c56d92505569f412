/*
 * Handles two actions for the current user: tearing down the local session on logout, and
 * uploading a new avatar. Logout clears the stored user, pauses the socket, blanks the session
 * token and key, tells the push option manager, then broadcasts a LoginOutEvent. Avatar upload
 * signs a timestamp and the user id, posts the image file, and on success saves the returned
 * avatar value into the locally stored user.
 */
package com.brilaria.fastxtrend.module.me.utils;

import android.content.Context;

import app.logging.DebugLog;

import com.brilaria.fastxtrend.app.AppSettings;
import com.brilaria.fastxtrend.config.ApiRequestHelper;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.entity.LoginOutEvent;
import com.brilaria.fastxtrend.entity.response.CommonResponse;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.brilaria.fastxtrend.module.mpush.coreoption.CoreOptionManager;
import com.brilaria.fastxtrend.module.netty.SocketManager;
import com.brilaria.fastxtrend.tools.FileUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class UserAccountHelper {

    private final static String logTag = "x";

    private Context context;

    public UserAccountHelper(Context context){
        this.context = context;
    }

    /**
     * The event is posted last, so subscribers react only after the session token, key and socket
     * state have already been reset.
     */
    public void logout() {
        UserInfoDao.getInstance().logout();
        SocketManager.getInstance(context).pause();
        AppSettings.getInstance().setSessionToken("");
        AppSettings.getInstance().setSessionKey("");
        CoreOptionManager.getInstance(context).onLogout();

        EventBus.getDefault().post(new LoginOutEvent());
    }

    public CommonResponse<String> uploadAvatar(File imgFile) {
        UserInfoDao userInfoDao = new UserInfoDao(context);
        UserInfo userInfo = userInfoDao.getUser();

        // LinkedHashMap keeps the params in insertion order, t then uuid, when they are handed to
        // buildSignedParams.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("t", ""+System.currentTimeMillis());
        map.put("uuid", userInfo.getUserId());
        map = ApiRequestHelper.buildSignedParams(context, map);

        try {
            FileInputStream in = new FileInputStream(imgFile);
            FileUtils2 fileUtils = new FileUtils2();
            String result = fileUtils.uploadFile(context, in, "file", imgFile, "/user/info/update/avatar", map);
            DebugLog.logError(logTag, "result="+result);
            // A null body from the upload gives null, as does any exception below, so callers must
            // treat null as a failure separate from a non-success response.
            if(result==null) return null;

            CommonResponse<String> response = CommonResponse.fromJson(result, String.class);
            // Only a successful response changes the saved avatar; a failure response is still
            // returned unchanged.
            if(response!=null && response.isSuccess()){
                userInfo.setAvatar(response.getData().toString());
                userInfoDao.saveUser(userInfo);
            }
            return response;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
