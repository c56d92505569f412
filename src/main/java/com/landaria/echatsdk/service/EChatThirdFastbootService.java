package com.landaria.echatsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.landaria.echatsdk.sdk.pro.ConnectManagerFacade;
import com.landaria.echatsdk.sdk.pro.ServiceBooter;

/**
 * Started beside the core service from the app's screens: it asks the core service to keep the
 * connection (binding it) and stops itself.
 */
public class EChatThirdFastbootService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ServiceBooter.bindCoreService(this);
        ConnectManagerFacade.SingletonHolder.getInstance().restoreConnection();
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
