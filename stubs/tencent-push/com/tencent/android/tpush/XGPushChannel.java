// Stand-in for Tencent push (com.tencent.android.tpush): the delivery channel. While this install
// is registered, it asks the back-end stand-in (base URL: the system property app.server) every
// 300 ms for the messages queued for its token (GET /pms-api/app/tencent/push/messages?token=...,
// data: [{title, content, customContent}]) and broadcasts each one to the app as
// XGPushBaseReceiver.ACTION_PUSH_MESSAGE. One channel per process: the last registration wins.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

final class XGPushChannel {
    private static volatile Context context;
    private static volatile String token;
    private static Thread thread;

    static synchronized void open(Context appContext, String registeredToken) {
        context = appContext.getApplicationContext();
        token = registeredToken;
        if (thread == null && System.getProperty("app.server") != null) {
            thread = new Thread(XGPushChannel::run, "xgpush-channel");
            thread.setDaemon(true);
            thread.start();
        }
    }

    static void close() {
        token = null;
    }

    private static void run() {
        while (true) {
            String t = token;
            Context c = context;
            if (t != null) {
                try {
                    JSONArray messages = new JSONObject(get(System.getProperty("app.server")
                            + "/pms-api/app/tencent/push/messages?token=" + URLEncoder.encode(t, "UTF-8"))).optJSONArray("data");
                    for (int i = 0; messages != null && i < messages.length(); i++) {
                        JSONObject m = messages.getJSONObject(i);
                        Intent intent = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(c.getPackageName())
                                .putExtra("title", m.optString("title"))
                                .putExtra("content", m.optString("content"))
                                .putExtra("custom_content", m.optString("customContent"));
                        new Handler(Looper.getMainLooper()).post(() -> c.sendBroadcast(intent));
                    }
                } catch (Exception e) {
                    // The server is not reachable now: ask again next time.
                }
            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(2000);
        connection.setReadTimeout(2000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
