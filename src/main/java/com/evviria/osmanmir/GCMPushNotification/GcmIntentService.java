/*
 * Turns each incoming push message into a status-bar notification. onHandleIntent runs on the
 * IntentService worker thread, one intent at a time. It reads the message text and raises the
 * shared static flag. On Android 8 and later it makes sure the notification channel exists, then
 * posts a notification whose tap starts gotoMain through a PendingIntent.
 */
package com.evviria.osmanmir.GCMPushNotification;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.evviria.osmanmir.R;
import com.evviria.osmanmir.osmanmir.gotoMain;

/**
 * Handles a push message (com.google.android.c2dm.intent.RECEIVE): shows its "message" text as a
 * notification whose tap opens gotoMain.
 */
public class GcmIntentService extends IntentService {

    /**
     * Set by each message so that gotoMain opens on Events & Tours; eventsFragment clears it.
     */
    public static boolean flag;

    /**
     * The channel created below and the builder must use the same id. On Android 8 and later a
     * notification posted to a channel that does not exist is not shown.
     */
    static final String CHANNEL_ID = "events";

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String message = intent.getStringExtra("message");
        flag = true;

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel again with an unchanged id and
        // settings does nothing, so this can run on every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Events & Tours",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent main = new Intent(this, gotoMain.class);
        // NEW_TASK is needed to start an activity from a service context. CLEAR_TOP brings an
        // existing gotoMain to the top instead of stacking another copy.
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every message reuse the same PendingIntent
        // rather than create a new one.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, main,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.event)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // The id is fixed at 1, so each new message replaces the previous notification and only
        // the latest text stays visible.
        notificationManager.notify(1, builder.build());
    }
}
