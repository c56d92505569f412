// Stand-in for the Easebuzz payment kit's transaction timer service
// (com.easebuzz.payment.kit.PWETimerService). No Easebuzz payment session runs here, so there is
// nothing to time: a start stops the service again at once.
package com.easebuzz.payment.kit;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PWETimerService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
