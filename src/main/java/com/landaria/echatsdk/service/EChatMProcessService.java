package com.landaria.echatsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.landaria.echatsdk.sdk.pro.ServiceBooter;

/**
 * The partner of the core service: it binds the core service, so the core service lives as long
 * as one of the two does, and unbinds when it stops.
 */
public class EChatMProcessService extends Service {

    private final IBinder binder = new Binder();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ServiceBooter.bindCoreService(this);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        ServiceBooter.unbindCoreService(this);
        super.onDestroy();
    }
}
