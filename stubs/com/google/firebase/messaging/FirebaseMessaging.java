// Stand-in for com.google.firebase.messaging.FirebaseMessaging. There is no Firebase Cloud
// Messaging here, so no push token exists: getToken gives a failed task.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forException(new IOException("Firebase Cloud Messaging is not available here"));
    }
}
