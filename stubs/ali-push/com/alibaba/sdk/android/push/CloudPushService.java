// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push): this device's push service. The
// device id is made from the device and the app (ANDROID_ID, package name, first install time), so
// it stays the same for one install. Messages arrive through MessageReceiver (see there for the
// broadcast) while the device is registered and the push channel is on. Callbacks come on the main
// thread.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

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
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        long installed = 0;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((androidId + "|" + context.getPackageName() + "|" + installed).getBytes(StandardCharsets.UTF_8));
            StringBuilder id = new StringBuilder();
            for (byte b : digest) {
                id.append(String.format("%02x", b));
            }
            return id.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
