/*
 * Posts and removes the single notification of a ringing call. showPendingCallNotification builds
 * it, on a high-importance channel where the platform has channels, and stores the
 * NotificationManager it used in a static field, which the cancel methods then need.
 */
package util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.example.testsip.R;

/**
 * The notification of a call that rings while the app is in the background.
 */
public class NotificationUtil {

    public static final int PENDINGCALL_NOTIFICATION = 31415;
    private static final String CALL_CHANNEL_ID = "PortSipCall";

    private static NotificationManager mNotificationManager;

    /** Shows the caller; tapping it opens the incoming-call screen of the intent. */
    public static void showPendingCallNotification(Context context, String contentTitle, String contentText, Intent intent) {
        // Kept in the static field so the cancel methods can reach it; until a notification has
        // been shown once, both cancel methods do nothing.
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Android 8.0 and later require a channel for each notification, so the channel is created
        // before the builder that names it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(CALL_CHANNEL_ID,
                    context.getString(R.string.VideoTalkBack), NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CALL_CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // The fixed request code makes every call reuse one PendingIntent, and FLAG_UPDATE_CURRENT
        // puts the newest intent's extras into it.
        PendingIntent contentIntent = PendingIntent.getActivity(context, PENDINGCALL_NOTIFICATION, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = builder.setSmallIcon(R.mipmap.icon_talkback_connected)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        // The id is the same each time, so a second call replaces the shown notification instead
        // of adding another.
        mNotificationManager.notify(PENDINGCALL_NOTIFICATION, notification);
    }

    public static void cancelPendingcallNotification() {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(PENDINGCALL_NOTIFICATION);
        }
    }

    /**
     * Removes every notification this app has posted, not only the call notification.
     */
    public static void cancelAll() {
        if (mNotificationManager != null) {
            mNotificationManager.cancelAll();
        }
    }
}
