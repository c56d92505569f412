package com.landaria.echatsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.blankj.utilcode.util.ThreadUtils;
import com.landaria.echatsdk.sdk.pro.ConnectManagerFacade;
import com.landaria.echatsdk.sdk.pro.ServiceBooter;

/**
 * The chat's core service: it keeps the CometD connection open while it runs. Started in the
 * foreground (with the quiet "connected" notification), which it drops when the app's own screens
 * start it (see {@link ServiceBooter#handleStartCommand}).
 */
public class EChatFasionCoreService extends Service {

    private final IBinder binder = new Binder();

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceBooter.showForegroundNotification(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ServiceBooter.handleStartCommand(this, intent);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                ConnectManagerFacade facade = ConnectManagerFacade.SingletonHolder.getInstance();
                if (!facade.isConnectingOrConnected()) {
                    facade.init().handshake().keepConnectionAlive();
                }
                return null;
            }

            @Override
            public void onSuccess(Object result) {
            }
        });
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        ServiceBooter.handleServiceDestroy(this);
        super.onDestroy();
    }
}
