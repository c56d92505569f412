/*
 * Keeps one manager per company id, each holding up to ten push records and the notification last
 * built from them. Callers add records with setPushData; show then sorts the list by timestamp,
 * builds a notification over that same list and posts it. cancel removes the last notification and
 * empties the history. setNotificationClass picks a subclass to build instead of the default.
 */
package com.landaria.echatsdk.utils.pub.notification;

import android.util.SparseArray;

import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.ReflectUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class EChatNotificationManager {

    private EChatNotificationManager() {

    }

    /**
     * Keyed by company id; entries are only appended, so a manager and its history stay for the
     * life of the process.
     */
    private static final SparseArray<EChatNotificationManager> instances = new SparseArray<>();

    private EChatNotification lastNotification;

    private final ArrayList<EChatPushData> pushMessage = new ArrayList<>();

    private Class<? extends EChatNotification> notificationClazz;

    public static synchronized EChatNotificationManager getInstance(int companyId) {
        EChatNotificationManager manager = instances.get(companyId);
        if (manager == null) {
            synchronized (EChatNotificationManager.class) {
                manager = instances.get(companyId);
                if (manager == null) {
                    manager = new EChatNotificationManager();
                    instances.append(companyId, manager);
                }
            }
        }
        return manager;

    }

    public EChatNotificationManager cancel() {
        if (lastNotification != null) {
            lastNotification.cancel();
        }
        // Clearing also empties the history of every notification built from this list, because
        // they share it.
        pushMessage.clear();
        return this;
    }


    public EChatNotification getNotification() {
        if (pushMessage.size() <= 0) {
            return null;
        }

        // Sorting in ascending timestamp order puts the newest record last, and the notification
        // constructor takes that record as its current data.
        Collections.sort(pushMessage, new Comparator<EChatPushData>() {
            @Override
            public int compare(EChatPushData o1, EChatPushData o2) {
                return Long.compare(o1.getTimestamp(), o2.getTimestamp());
            }
        });

        EChatNotification notification;
        if (notificationClazz != null) {
            // A custom class is built by reflection from the application and this same list, so it
            // needs a constructor that accepts those two.
            notification = ReflectUtils.reflect(notificationClazz).newInstance(EChatCore.getInstance().getApplication(), pushMessage).get();
        } else {
            notification = new EChatNotification(EChatCore.getInstance().getApplication(), pushMessage);
        }

        lastNotification = notification;

        return notification;
    }

    public EChatNotificationManager setPushData(EChatPushData pushData) {
        pushMessage.add(pushData);
        // Capped at ten records: adding an eleventh drops the entry at index 0.
        if (pushMessage.size() > 10) {
            pushMessage.remove(0);
        }
        return this;
    }

    public EChatNotificationManager show() {
        EChatNotification notification = getNotification();
        if (notification != null) {
            notification.show();
        }
        return this;
    }

    public EChatNotification getLastNotification() {
        return lastNotification;
    }

    /**
     * Returns the live list rather than a copy, so changes to it affect later builds.
     */
    public ArrayList<EChatPushData> getPushMessage() {
        return pushMessage;
    }

    public EChatNotificationManager setNotificationClass(Class<? extends EChatNotification> clazz) {
        notificationClazz = clazz;
        return this;
    }
}
