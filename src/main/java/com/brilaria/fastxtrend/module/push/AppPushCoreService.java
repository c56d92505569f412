/*
 * An Android Service with no behaviour of its own; onBind returns null, so clients cannot bind to
 * it.
 */
package com.brilaria.fastxtrend.module.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class AppPushCoreService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
