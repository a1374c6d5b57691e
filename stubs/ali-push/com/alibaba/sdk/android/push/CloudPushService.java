// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push): this device's push service. The
// device id is a random id kept in the preferences, so it stays the same for one install. Messages
// arrive through MessageReceiver (see there for the broadcast) while the device is registered and
// the push channel is on. Callbacks come on the main thread.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class CloudPushService {
    private final Context context;
    private final String deviceId;
    private int logLevel;

    public CloudPushService(Context context) {
        this.context = context;
        deviceId = makeDeviceId(context);
    }

    /**
     * Registers this install; the device id goes to callback.onSuccess.
     */
    public void register(Context context, CommonCallback callback) {
        // This stub always answers onSuccess and never onFailed. The real service reports a failed
        // registration through onFailed.
        prefs(context).edit().putBoolean("registered", true).apply();
        log("registered, device id " + deviceId);
        answer(callback, deviceId);
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void turnOnPushChannel(CommonCallback callback) {
        prefs(context).edit().putBoolean("channel_off", false).apply();
        answer(callback, "channel on");
    }

    /**
     * No message is delivered until the channel is turned on again.
     */
    public void turnOffPushChannel(CommonCallback callback) {
        prefs(context).edit().putBoolean("channel_off", true).apply();
        answer(callback, "channel off");
    }

    public String getDeviceId() {
        return deviceId;
    }

    static boolean delivers(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs.getBoolean("registered", false) && !prefs.getBoolean("channel_off", false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("alipush_stand_in", Context.MODE_PRIVATE);
    }

    private void log(String message) {
        if (logLevel > 0) {
            Log.d("CloudPush", message);
        }
    }

    private static void answer(CommonCallback callback, String response) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(response));
        }
    }

    private static String makeDeviceId(Context context) {
        String id = prefs(context).getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("device_id", id).apply();
        }
        return id;
    }
}
