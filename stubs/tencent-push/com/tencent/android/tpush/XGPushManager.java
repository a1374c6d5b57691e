// Stand-in for Tencent push (com.tencent.android.tpush): registration of this device and the
// notifications shown. Callbacks come on the main thread; messages arrive through
// XGPushBaseReceiver (see there for the broadcast), sent by XGPushChannel while registered.
package com.tencent.android.tpush;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class XGPushManager {

    /**
     * Registers this install: its token goes to callback.onSuccess(token, 0).
     */
    public static void registerPush(Context context, XGIOperateCallback callback) {
        String token = XGPushConfig.makeToken(context);
        XGPushConfig.prefs(context).edit().putString("token", token).apply();
        XGPushChannel.open(context, token);
        if (XGPushConfig.debug) {
            Log.d("XGPush", "registered, token " + token);
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(token, 0));
        }
    }

    /**
     * Drops the registration: no message is delivered until registerPush is called again.
     */
    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        XGPushConfig.prefs(context).edit().remove("token").apply();
        XGPushChannel.close();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(null, 0));
        }
    }

    public static void cancelNotifaction(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }
}
