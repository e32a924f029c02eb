/*
 * Stand-in for Firebase Cloud Messaging's service, which is not served here; a push service is not
 * rebuilt. A plain Service whose onMessageReceived the host calls for each push message.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
