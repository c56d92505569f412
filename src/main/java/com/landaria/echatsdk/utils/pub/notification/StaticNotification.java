package com.landaria.echatsdk.utils.pub.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.landaria.echatsdk.R;

/**
 * The quiet, lasting notification of the SDK's foreground service ("customer service is
 * connected"); its id is {@link #getForegroundId()}.
 */
public class StaticNotification extends BaseNotification<String> {

    private static final int FOREGROUND_ID = 0x7E0C;
    private static final String CHANNEL_ID = "echat_service";

    public StaticNotification(Context context) {
        super(context, context.getString(R.string.echat_service_running));
    }

    public static int getForegroundId() {
        return FOREGROUND_ID;
    }

    @Override
    public String currentChannelName() {
        return CHANNEL_ID;
    }

    @Override
    public void configureChannel(NotificationChannel channel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel.setImportance(NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(getString(R.string.echat_service_channel));
            channel.setShowBadge(false);
        }
    }

    @Override
    public void configureNotify(NotificationCompat.Builder builder) {
        builder.setContentTitle(getData())
                .setSmallIcon(getSmallIcon())
                .setOngoing(true)
                .setAutoCancel(false)
                .setPriority(NotificationCompat.PRIORITY_MIN);
    }

    @Override
    public String TAG() {
        return "EChat_StaticNotification";
    }

    /** Shows it as the service's foreground notification. */
    public void show(Service service) {
        show();
        service.startForeground(FOREGROUND_ID, getBuilder().build());
    }

    public void cancel() {
        manager.cancel(FOREGROUND_ID);
    }

    /** Takes the service out of the foreground and removes the notification. */
    public void cancel(Service service) {
        service.stopForeground(true);
        cancel();
    }
}
