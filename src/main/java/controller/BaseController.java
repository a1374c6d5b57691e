/*
 * Supplies the shared plumbing of a talk-back controller; subclasses complete it by implementing
 * the abstract registration, call and network operations. It keeps the context and service it runs
 * in, plus the listener that receives call status events. showServiceNotification moves the
 * service into the foreground with an ongoing notification. registerReceiver creates a single
 * connectivity receiver whose broadcasts reach subclasses only as onNetworkChange calls, carrying
 * a network type or -1.
 */
package controller;

import Interface.OnCallBackStatusChangeListener;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.example.testsip.R;

/**
 * Base of the talk-back controllers: the context and service they run in, the listener that gets
 * their events, the service's notification and the network watch, and the call operations the
 * talk-back manager hands on.
 */
public abstract class BaseController {

    /**
     * Fixed id of the foreground notification, so a repeat call replaces the same notification
     * instead of adding another.
     */
    private static final int SERVICE_NOTIFICATION = 31414;
    private static final String SERVICE_CHANNEL_ID = "TalkBackService";

    protected Context mContext;
    protected Service mService;
    protected OnCallBackStatusChangeListener mOnCallBackStatusChangeListener;
    /** Set by the last answer that joined the call to the conference. */
    public boolean mConference = false;
    protected BroadcastReceiver mNetWorkReceiver;

    /**
     * A null service only turns showServiceNotification into a no-op, while registerReceiver needs
     * a non-null context.
     */
    public BaseController(Context context, Service service) {
        mContext = context;
        mService = service;
    }

    public OnCallBackStatusChangeListener getmOnCallBackStatusChangeListener() {
        return mOnCallBackStatusChangeListener;
    }

    public void setmOnCallBackStatusChangeListener(OnCallBackStatusChangeListener mOnCallBackStatusChangeListener) {
        this.mOnCallBackStatusChangeListener = mOnCallBackStatusChangeListener;
    }

    /** Keeps the service in the foreground with a notification that opens the given screen. */
    public void showServiceNotification(Class launchActivity) {
        if (mService == null) {
            return;
        }
        Notification.Builder builder;
        // From Android 8.0 a notification must name a channel. Creating a channel that already
        // exists does no harm, so repeat calls are fine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) mService.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(SERVICE_CHANNEL_ID,
                    mService.getString(R.string.VideoTalkBack), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(mService, SERVICE_CHANNEL_ID);
        } else {
            builder = new Notification.Builder(mService);
        }
        // FLAG_IMMUTABLE is required when the app targets Android 12 or later.
        PendingIntent contentIntent = PendingIntent.getActivity(mService, 0, new Intent(mService, launchActivity),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = builder.setSmallIcon(R.mipmap.icon_talkback_connected)
                .setContentTitle(mService.getString(R.string.app_name))
                .setContentText(mService.getString(R.string.VideoTalkBack))
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .build();
        // Shows the ongoing notification and keeps the service running as foreground work.
        mService.startForeground(SERVICE_NOTIFICATION, notification);
    }

    /** Watches the connection: -1 when it is lost, otherwise the type of the new connection. */
    protected void registerReceiver() {
        // A second call keeps the first receiver, so connectivity changes are never reported
        // twice.
        if (mNetWorkReceiver != null) {
            return;
        }
        mNetWorkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The sticky CONNECTIVITY_ACTION delivered right at registration reports the
                // current state rather than a change, so it is ignored.
                if (isInitialStickyBroadcast()) {
                    return;
                }
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                // For example, Wi-Fi gives ConnectivityManager.TYPE_WIFI (1), mobile data gives
                // TYPE_MOBILE (0), and no active or connected network gives -1.
                onNetworkChange(info != null && info.isConnected() ? info.getType() : -1);
            }
        };
        mContext.registerReceiver(mNetWorkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public abstract <T> T getSDK(Class<T> tClass);

    public abstract void registerToServer();

    public abstract void unregisterToServer();

    public abstract void reinit();

    public abstract void refreshRegistration(int period);

    public abstract void pushToken(Intent intent);

    public abstract void dial(String phoneNumber, boolean sendSdp, boolean isVideoCall);

    public abstract void hangup();

    public abstract void answer(boolean videoCall, boolean conference);

    public abstract void reject();

    public abstract void hold();

    public abstract void unhold();

    public abstract void attenttransfer();

    public abstract void transfer();

    public abstract void sendMessage(String to, String message);

    public abstract void handleAttendTransfer(String number, String line);

    public abstract void handleTransfer(String number);

    public abstract void mic();

    public abstract void mute();

    public abstract void onNetworkChange(int net);

    public abstract void onDestroy();
}
