package com.landaria.echatsdk.utils.pub.datashare;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.ICore;
import com.landaria.echatsdk.sdk.pro.ConnectManagerFacade;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs in the chat process and answers {@link EChatDataSharedHelper}'s calls from this process's
 * EChatCore (only {@link #call} is used; it holds no table).
 */
public class EChatDataSharedProvider extends ContentProvider {

    public static final String AUTHORITY_SUFFIX = ".echat.datashare";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        EChatCore core = EChatCore.getInstance();
        Bundle result = new Bundle();
        switch (method) {
            case "isConnected":
                result.putBoolean(EChatDataSharedHelper.KEY_VALUE, ConnectManagerFacade.SingletonHolder.getInstance().isConnectingOrConnected());
                break;
            case "clearAll":
                core.clearAll();
                break;
            case "closeConnection":
                ConnectManagerFacade.SingletonHolder.getInstance().abort().destroy();
                result.putBoolean(EChatDataSharedHelper.KEY_VALUE, true);
                break;
            case "getAllUnreadCount":
                result.putInt(EChatDataSharedHelper.KEY_VALUE, core.getAllUnreadCount());
                break;
            case "getUnreadCount":
                result.putInt(EChatDataSharedHelper.KEY_VALUE, core.getUnreadCount(Long.parseLong(arg)));
                break;
            case "gotoOtherRoute":
                changeRoute(core, arg, result);
                break;
            case "getOrientation":
                result.putInt(EChatDataSharedHelper.KEY_VALUE, core.getScreenOrientation());
                break;
            case "getChatParamConfig":
                result.putSerializable(EChatDataSharedHelper.KEY_VALUE, core.getChatParamConfig());
                break;
            case "refreshVisitorId":
                core.saveVisitorId(arg);
                break;
            case "refreshEncryptVID":
                core.saveEncryptVid(arg);
                break;
            case "refreshPushInfo":
                core.setPushInfo(arg);
                break;
            case "setLan":
                core.setLan(arg);
                break;
            case "setNonNotificationVibrate":
                core.setNonNotificationVibrate(Boolean.parseBoolean(arg));
                break;
            default:
                return super.call(method, arg, extras);
        }
        return result;
    }

    /** Waits (at most 10 s) for the route change's answer, since the caller waits for this call. */
    private static void changeRoute(EChatCore core, String tag, final Bundle result) {
        final CountDownLatch done = new CountDownLatch(1);
        core.changeRoute(tag, new ICore.StatusCallback() {
            @Override
            public void onStatus(boolean status, String message) {
                result.putBoolean(EChatDataSharedHelper.KEY_VALUE, status);
                result.putString(EChatDataSharedHelper.KEY_MESSAGE, message);
                done.countDown();
            }
        });
        try {
            if (!done.await(10, TimeUnit.SECONDS)) {
                result.putString(EChatDataSharedHelper.KEY_MESSAGE, "route change timed out");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
