/*
 * Turns incoming Firebase Cloud Messaging data messages into a system notification that opens a
 * circular or a message detail screen. onMessageReceived logs the sender and, when the data
 * payload is non-empty, passes the payload's string form to sendNotification. sendNotification
 * parses that text as JSON and reads type, id, title and body from its "message" object. It uses a
 * channel-based builder on Android 8.0 and later and a plain builder below that. In both cases the
 * target activity depends on whether type equals "circular". A notification payload is only
 * logged.
 */
package com.pelravex.schoolapp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // Only a non-empty data map is forwarded, so a message that carries just a
            // notification payload produces no notification from this method.
            Log.d(TAG, "From: " + remoteMessage.getData().toString());
            sendNotification(remoteMessage.getData().toString());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // The notification body is written to the log and not used anywhere else here.
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Handle time allotted to BroadcastReceivers.
     */
    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody) {
        try {
            // The payload text is parsed here. Any JSONException from this parse, or from a
            // missing "message", "type", "id", "title" or "body" key below, jumps to the catch, so
            // no notification is posted.
            JSONObject mJsonObject=new JSONObject(messageBody);
            System.out.println("Testing_app"+mJsonObject.getJSONObject("message").getString("type"));
            // Every notification is posted with id 0, so a newer one replaces the one this app is
            // still showing.
            int NOTIFY_ID = 0;

            // The builder below must use the same channel id. Once a channel with this id exists,
            // it is reused rather than recreated.
            String id = "test"; // The id of the channel.
            String title = "Terst"; // The user-visible name of the channel.

            Intent intent;
            PendingIntent pendingIntent;
            NotificationCompat.Builder builder;

            // notifManager is null at this point on every call, so the system service is looked up
            // each time.
            NotificationManager notifManager = null;
            if (notifManager == null) {
                notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }

            // NotificationChannel exists only from API 26 (Android 8.0). Below that, the builder
            // is created without a channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                // getNotificationChannel returns null until the channel has been created, so the
                // name, importance and vibration set here apply only on the first run. Android
                // keeps a created channel's importance and vibration unchanged.
                NotificationChannel mChannel = notifManager.getNotificationChannel(id);
                if (mChannel == null) {
                    mChannel = new NotificationChannel(id, title, importance);
                    mChannel.enableVibration(true);
                    // The pattern alternates pause and vibrate durations in milliseconds, starting
                    // with a 100 ms pause. The builders below set the same array again.
                    mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    notifManager.createNotificationChannel(mChannel);
                }
                builder = new NotificationCompat.Builder(this, id);
                // Type "circular" opens CircularDetailsActivity with the message id. Any other
                // type value opens MessageDetailActivity with both the id and the body.
                if(mJsonObject.getJSONObject("message").getString("type").equals("circular")){
                    intent = new Intent(this, CircularDetailsActivity.class);
                    // The message id is passed under the extra key "date", not "id".
                    intent.putExtra("date",mJsonObject.getJSONObject("message").getString("id"));
                    System.out.println("Test_notification 2"+mJsonObject.getJSONObject("message").getString("id"));
                    intent.setAction(android.content.Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);

                    // Request code 0 with FLAG_CANCEL_CURRENT cancels an earlier matching pending
                    // intent for the same activity, so the extras of the newest message are the
                    // ones delivered.
                    pendingIntent = PendingIntent.getActivity(this, 0,intent,PendingIntent.FLAG_CANCEL_CURRENT);

                    // The type becomes the title, the message title the text, and the body the
                    // ticker. setAutoCancel removes the notification once it is tapped.
                    builder.setContentTitle(mJsonObject.getJSONObject("message").getString("type"))
                            .setSmallIcon(R.drawable.school_logo)
                            .setContentText(mJsonObject.getJSONObject("message").getString("title")) // required
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent)
                            .setTicker(mJsonObject.getJSONObject("message").getString("body"))
                            .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                }else{
                    intent = new Intent(this, MessageDetailActivity.class);
                    intent.putExtra("date",mJsonObject.getJSONObject("message").getString("id"));
                    intent.putExtra("message",mJsonObject.getJSONObject("message").getString("body"));
                    intent.setAction(android.content.Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    System.out.println("Test_notification"+mJsonObject.getJSONObject("message").getString("body"));
                    System.out.println("Test_notification"+mJsonObject.getJSONObject("message").getString("id"));

                    pendingIntent = PendingIntent.getActivity(this, 0,intent,PendingIntent.FLAG_CANCEL_CURRENT);

                    // Non-circular messages show the body as the text instead of the title.
                    builder.setContentTitle(mJsonObject.getJSONObject("message").getString("type"))
                            .setSmallIcon(R.drawable.school_logo)
                            .setContentText(mJsonObject.getJSONObject("message").getString("body")) // required
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent)
                            .setTicker(mJsonObject.getJSONObject("message").getString("body"))
                            .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                }


            } else {
                // The pre-Oreo builder takes no channel id. The branches below repeat the same
                // intent and content choices as the API 26+ branch.
                builder = new NotificationCompat.Builder(this);
                if(mJsonObject.getJSONObject("message").getString("type").equals("circular")){
                    intent = new Intent(this, CircularDetailsActivity.class);
                    intent.putExtra("date",mJsonObject.getJSONObject("message").getString("id"));
                    System.out.println("Test_notification"+mJsonObject.getJSONObject("message").getString("id"));
                    intent.setAction(android.content.Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);

                    pendingIntent = PendingIntent.getActivity(this, 0,intent,PendingIntent.FLAG_CANCEL_CURRENT);

                    builder.setContentTitle(mJsonObject.getJSONObject("message").getString("type"))                            // required
                            .setSmallIcon(R.drawable.school_logo)
                            .setContentText(mJsonObject.getJSONObject("message").getString("title")) // required
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent)
                            .setTicker(mJsonObject.getJSONObject("message").getString("body"))
                            .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                }else{
                    System.out.println("Test_notification_4"+mJsonObject.getJSONObject("message").getString("type"));
                    System.out.println("Test_notification_4"+mJsonObject.getJSONObject("message").getString("id"));
                    intent = new Intent(this, MessageDetailActivity.class);
                    intent.putExtra("date",mJsonObject.getJSONObject("message").getString("id"));
                    intent.putExtra("message",mJsonObject.getJSONObject("message").getString("body"));
                    intent.setAction(android.content.Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);

                    pendingIntent = PendingIntent.getActivity(this, 0,intent,PendingIntent.FLAG_CANCEL_CURRENT);

                    builder.setContentTitle(mJsonObject.getJSONObject("message").getString("type"))
                            .setSmallIcon(R.drawable.school_logo)
                            .setContentText(mJsonObject.getJSONObject("message").getString("body")) // required
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent)
                            .setTicker(mJsonObject.getJSONObject("message").getString("body"))
                            .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                }

            }

            // Each of the four branches has set builder and pendingIntent by this point, so the
            // build always has a content intent.
            Notification notification = builder.build();
            notifManager.notify(NOTIFY_ID, notification);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
