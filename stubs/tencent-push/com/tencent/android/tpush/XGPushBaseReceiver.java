// Stand-in for Tencent push (com.tencent.android.tpush): the app's receiver of push events.
//
// A message reaches it as a broadcast, which the back-end stand-in's test hook or a test sends:
//   action  "com.tencent.android.tpush.action.PUSH_MESSAGE"  (ACTION_PUSH_MESSAGE)
//   extras  "title", "content", "custom_content" (strings; custom_content is the app's JSON)
// e.g. context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
//          .setPackage(context.getPackageName()).putExtra("title", ...)...);
// The app's manifest declares its subclass with an intent filter for this action. As with the
// real service, nothing is delivered while the device is not registered (no token).
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            return;
        }
        if (XGPushConfig.getToken(context) == null) {
            if (XGPushConfig.debug) {
                Log.d("XGPush", "not registered, message dropped");
            }
            return;
        }
        onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("title"),
                intent.getStringExtra("content"), intent.getStringExtra("custom_content")));
    }

    public abstract void onQueryTagsResult(Context context, int errorCode, String data, String operateName);

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onSetAccountResult(Context context, int errorCode, String account);

    public abstract void onDeleteAccountResult(Context context, int errorCode, String account);

    public abstract void onSetAttributeResult(Context context, int errorCode, String attribute);

    public abstract void onDeleteAttributeResult(Context context, int errorCode, String attribute);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult result);
}
