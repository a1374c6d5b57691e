// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push): the delivery channel. While this
// install is registered and its channel is on, it asks the back-end stand-in (base URL: the system
// property app.server) every 300 ms for the messages queued for its device id (GET
// /pms-api/app/tencent/push/messages?token=..., data: [{title, content, customContent}]) and
// broadcasts each one to the app as MessageReceiver.ACTION_PUSH_MESSAGE: the message body is the
// custom content where there is one, else the content. The last registration of the process wins.
package com.alibaba.sdk.android.push;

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

final class PushChannel {
    private static volatile Context context;
    private static volatile String deviceId;
    private static Thread thread;

    static synchronized void open(Context appContext, String id) {
        context = appContext.getApplicationContext();
        deviceId = id;
        if (thread == null && System.getProperty("app.server") != null) {
            thread = new Thread(PushChannel::run, "alipush-channel");
            thread.setDaemon(true);
            thread.start();
        }
    }

    private static void run() {
        while (true) {
            String id = deviceId;
            Context c = context;
            if (id != null && CloudPushService.delivers(c)) {
                try {
                    JSONArray messages = new JSONObject(get(System.getProperty("app.server")
                            + "/pms-api/app/tencent/push/messages?token=" + URLEncoder.encode(id, "UTF-8"))).optJSONArray("data");
                    for (int i = 0; messages != null && i < messages.length(); i++) {
                        JSONObject m = messages.getJSONObject(i);
                        String body = m.optString("customContent");
                        Intent intent = new Intent(MessageReceiver.ACTION_PUSH_MESSAGE).setPackage(c.getPackageName())
                                .putExtra("title", m.optString("title"))
                                .putExtra("content", body.isEmpty() ? m.optString("content") : body);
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
