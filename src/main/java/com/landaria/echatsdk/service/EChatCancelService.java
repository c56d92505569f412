package com.landaria.echatsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.landaria.echatsdk.sdk.pro.ServiceBooter;
import com.landaria.echatsdk.utils.pub.notification.StaticNotification;

/**
 * Removes the core service's foreground notification on old Android versions: it takes the same
 * notification id into the foreground and leaves it again at once, which removes the notification
 * while the core service stays in the foreground.
 */
public class EChatCancelService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        StaticNotification notification = new StaticNotification(this);
        notification.show(this);
        notification.cancel(this);
        ServiceBooter.foregroundCancelled = true;
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
