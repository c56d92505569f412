/*
 * Builds and posts a chat push notification for one company from a list of push records, taking
 * the title, unread count, company id and tap target from the newest record in the list. The list
 * is held by reference, so entries added or cleared elsewhere change what later builds show.
 * configureNotify fills the builder in one of two ways: a plain title and text on HarmonyOS 3 or
 * later, or otherwise a messaging style with one message per record. show then posts the result
 * under the company id, which cancel reuses, so a later post for the same company replaces the
 * earlier one.
 */
package com.landaria.echatsdk.utils.pub.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.graphics.drawable.IconCompat;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.core.utils.RomUtils;
import com.blankj.utilcode.util.StringUtils;
import com.landaria.echatsdk.ui.notificationGoto.NotificationGotoActivity;
import com.landaria.echatsdk.utils.privacy.I18PublicUtils;

import java.util.List;

@Keep
public class EChatNotification extends BaseNotification<EChatPushData> {

    private Bitmap bitIcon;
    /**
     * Shared with the caller: configureNotify turns each entry into a message, and
     * clearHistoryMessages empties it for every holder of the list.
     */
    private final List<EChatPushData> internalPushMessages;


    public EChatNotification(Context context, List<EChatPushData> internalPushMessages) {
        // The last element becomes the current data, so the list must not be empty; the manager
        // sorts it by timestamp first, which makes this the newest record.
        super(context, internalPushMessages.get(internalPushMessages.size() - 1));
        this.internalPushMessages = internalPushMessages;
    }

    private Bitmap getLargeIcon() {
        if (bitIcon != null) {
            return bitIcon;
        }
        int notifyIconId = getResources().getIdentifier("mipush_notification", "drawable",
                getPackageName());
        if (notifyIconId != 0) {
            return BitmapFactory.decodeResource(getResources(), notifyIconId);
        }
        return null;
    }

    public static Uri resourceToUri(Context context, int drawable) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + context.getResources().getResourcePackageName(drawable)
                + '/' + context.getResources().getResourceTypeName(drawable) + '/' +
                context.getResources().getResourceEntryName(drawable));
    }

    public EChatNotification clearHistoryMessages() {
        if (internalPushMessages != null)
            internalPushMessages.clear();
        return this;
    }

    @Override
    public String currentChannelName() {
        return getString(R.string.echat_notification_default_channel);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void configureChannel(NotificationChannel channel) {
        // Applied only on API 26 and later: high importance, lights, vibration and a badge, full
        // content on the lock screen, and the default notification sound tagged as speech.
        channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(getString(R.string.echat_default_notification_description));
        channel.setLightColor(Color.GREEN);
        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setShowBadge(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
    }

    public Class<?> getIntentClass() {
        return NotificationGotoActivity.class;
    }

    @Override
    public void configureNotify(NotificationCompat.Builder mBuilder) {
        // HarmonyOS 3 and later get a plain title/content instead of a messaging style
        boolean isHarmony = false;
        // Only the major version counts: "3.1.0" splits to "3", which is at least 3, so the plain
        // layout is used; a non-numeric major part throws, is caught and leaves the messaging
        // style in place.
        if (RomUtils.isHarmony()) {
            String version = RomUtils.getRomInfo().getVersion();
            String[] versions = version.split("\\.");
            try {
                if (versions.length > 0) {
                    int vV = Integer.parseInt(versions[0]);
                    if (vV >= 3) {
                        isHarmony = true;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        String contentText = getData().getContent();
        String title = "";
        NotificationCompat.MessagingStyle style = null;
        if (isHarmony) {
            title = getData().getTitle();
            String lan = I18PublicUtils.getInstance(getApplicationContext()).getLanguage();
            // Adds an unread prefix only when more than one message is unread; with 5 unread and
            // text hi, Chinese locales get "[5" plus the echat_count string plus "]hi", and other
            // locales get "[5]hi".
            if (lan != null && lan.contains("zh")) {
                if (getData().getUnreadCount() > 1) {
                    contentText = String.format("[%d%s]%s", getData().getUnreadCount(),
                            StringUtils.getString(R.string.echat_count), contentText);
                }
            } else {
                if (getData().getUnreadCount() > 1) {
                    contentText = String.format("[%d]%s", getData().getUnreadCount(), contentText);
                }
            }

            Log.i("EChat", "harmony notification: title" + title + " contentText:" + contentText + " unread: " + getData().getUnreadCount() + " lan:" + lan);
        } else {
            Person you = new Person.Builder().setName(getString(R.string.echat_you)).build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                you = new Person.Builder().setName(getString(R.string.echat_you)).build();
            }
            if (you == null) {
                style = new NotificationCompat.MessagingStyle(getString(R.string.echat_you));
            } else {
                style = new NotificationCompat.MessagingStyle(you);
            }
            // The conversation title stays empty unless more than one message is unread.
            if (getData().getUnreadCount() > 1) {
                title = getString(R.string.echat_multi_default_content_title, getData().getUnreadCount());
            }
            style.setConversationTitle(title);
            Person.Builder builder = new Person.Builder().setName(getData().getTitle());
            if (!TextUtils.isEmpty(getData().getBigIconPath()) && (getData().getBigIconPath().startsWith("content://") || getData().getBigIconPath().startsWith("file://"))) {
                builder.setIcon(IconCompat.createWithContentUri(getData().getBigIconPath()));
            }
            // Messages are added in list order, so the oldest is shown first once the manager has
            // sorted the list.
            for (EChatPushData pushData : internalPushMessages) {
                style.addMessage(new NotificationCompat.MessagingStyle.Message(pushData.getContent(), pushData.getTimestamp(), builder.build()));
            }
        }

        Intent intent = new Intent(this, getIntentClass());
        intent.putExtra("activity_extra_companyid", Long.valueOf(getData().getCompanyId().intValue()));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using the company id as the request code with FLAG_UPDATE_CURRENT keeps one pending
        // intent per company, and each new build replaces its extras.
        int requestCode = getData().getCompanyId().intValue();
        PendingIntent contentIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // On HarmonyOS 3 and later no style is set, so the plain title and text built above are
        // shown instead.
        if (style != null) {
            mBuilder.setStyle(style);
        }
        mBuilder
                .setContentTitle(title)
                .setContentText(contentText)
                .setSmallIcon(getSmallIcon())
                .setContentIntent(contentIntent)
                .setSound(soundUri)
                .setPriority(Notification.PRIORITY_MAX)
                .setDefaults(Notification.DEFAULT_ALL)
                .setCategory(Notification.CATEGORY_MESSAGE);

    }


    @Override
    public void show() {
        super.show();
        // Posting under the company id replaces any earlier notification for that company; cancel
        // relies on the same id.
        manager.notify(getData().getCompanyId().intValue(), getBuilder().build());
    }

    @Override
    public String TAG() {
        return "EChat_Notification";
    }

    public void cancel() {
        manager.cancel(getData().getCompanyId().intValue());
    }

    public EChatNotification setBigIcon(Bitmap bitIcon) {
        this.bitIcon = bitIcon;
        return this;
    }

}
