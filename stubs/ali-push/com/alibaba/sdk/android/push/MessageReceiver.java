// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push): the base of the app's receiver
// of pass-through messages.
//
// A message reaches it as a broadcast, which the back-end stand-in's test hook or a test sends:
//   action  "com.alibaba.sdk.android.push.action.PUSH_MESSAGE"  (ACTION_PUSH_MESSAGE)
//   extras  "title", "content" (strings; content is the message body, the app's JSON)
// e.g. context.sendBroadcast(new Intent(MessageReceiver.ACTION_PUSH_MESSAGE)
//          .setPackage(context.getPackageName()).putExtra("title", ...).putExtra("content", ...));
// The app's manifest declares its subclass with an intent filter for this action. As with the
// real service, nothing is delivered unless the device is registered and its channel is on.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Only messages here. The real receiver also has notification callbacks, such as onNotification.
 */
public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.alibaba.sdk.android.push.action.PUSH_MESSAGE";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction()) && CloudPushService.delivers(context)) {
            onMessage(context, new CPushMessage(intent.getStringExtra("title"), intent.getStringExtra("content")));
        }
    }

    protected abstract void onMessage(Context context, CPushMessage message);
}
