package com.brilaria.fastxtrend.module.im;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.brilaria.fastxtrend.dao.UserInfoDao;
import com.brilaria.fastxtrend.module.me.entity.UserInfo;
import com.landaria.echatsdk.core.EChatSDK;
import com.landaria.echatsdk.core.model.ChatParamConfig;
import com.landaria.echatsdk.core.model.ExtraParamConfig;

/**
 * Opens the customer-service chat of the embedded chat SDK. The full entry hands the staff the
 * signed-in user's id, name and phone; the help page from the sign-in screens opens the chat as
 * an anonymous visitor.
 */
public class OnLineHelper {

    static final String TAG_CUSTOMER_SERVICE = "customerService";
    static final String TAG_HELP = "help";

    private static final OnLineHelper INSTANCE = new OnLineHelper();

    private OnLineHelper() {
    }

    public static OnLineHelper getInstance() {
        return INSTANCE;
    }

    public void openCustomerService(Activity activity) {
        openCustomerService(activity, TAG_CUSTOMER_SERVICE);
    }

    /** The chat of one entry of the app: the entry is the chat's routing tag. */
    public void openCustomerService(Activity activity, String entry) {
        ChatParamConfig params = new ChatParamConfig();
        params.setEchatTag(entry);
        UserInfo user = UserInfoDao.getInstance() == null ? null : UserInfoDao.getInstance().getUser();
        if (user != null) {
            JsonObject data = new JsonObject();
            data.addProperty("uid", user.getUserId());
            data.addProperty("name", user.getNickName());
            data.addProperty("mobile", user.getMobileNum());
            params.setMyData(data.toString());
        }
        open(activity, params);
    }

    public void openHelpPageSimple(Activity activity) {
        ChatParamConfig params = new ChatParamConfig();
        params.setEchatTag(TAG_HELP);
        open(activity, params);
    }

    private void open(Activity activity, ChatParamConfig params) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        JsonObject from = new JsonObject();
        from.addProperty("page", activity.getClass().getSimpleName());
        ExtraParamConfig extra = new ExtraParamConfig();
        extra.setFm(from.toString());
        EChatSDK.getInstance().openChat(activity, params, extra);
    }
}
