package com.landaria.echatsdk.utils.pub.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.core.EChatConstants;

/**
 * A notification built from one piece of data: subclasses name the channel and fill the builder;
 * {@link #show()} makes sure the channel exists and prepares a fresh builder.
 */
public abstract class BaseNotification<T> extends ContextWrapper {

    protected final NotificationManager manager;
    private final T data;
    private NotificationCompat.Builder builder;

    public BaseNotification(Context context, T data) {
        super(context.getApplicationContext());
        this.data = data;
        this.manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public T getData() {
        return data;
    }

    public NotificationCompat.Builder getBuilder() {
        return builder;
    }

    public int getSmallIcon() {
        return R.drawable.echat_ic_notification;
    }

    /** The channel id, also shown as its name until the description is set. */
    public abstract String currentChannelName();

    public abstract void configureChannel(NotificationChannel channel);

    public abstract void configureNotify(NotificationCompat.Builder builder);

    public abstract String TAG();

    public void show() {
        String channelId = currentChannelName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
            NotificationChannel channel = new NotificationChannel(channelId, EChatConstants.DEFAULT_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            configureChannel(channel);
            manager.createNotificationChannel(channel);
        }
        builder = new NotificationCompat.Builder(this, channelId).setAutoCancel(true);
        configureNotify(builder);
    }
}
