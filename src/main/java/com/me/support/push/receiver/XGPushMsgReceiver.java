/*
 * Receives callbacks from the Tencent XG push SDK. Every result callback only logs. The real work
 * is in onTextMessage, which turns a pass-through text message into a PushMessageBean and hands it
 * to the screen in front, or to NotificationHelper when that screen is not one of the app's base
 * activities. Dispatch needs two switches on at once: the static enableMsgListener flag here and
 * PushManager's dispatch flag.
 */
package com.me.support.push.receiver;

import android.content.Context;
import android.util.Log;

import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseTabActivity;
import com.me.support.entity.PushMessageBean;
import com.me.support.helper.NotificationHelper;
import com.me.support.push.PushManager;
import com.me.support.utils.SystemUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import service.TalkBackService;

public class XGPushMsgReceiver extends XGPushBaseReceiver {

    /**
     * Static and false by default, so text messages are logged but dropped until some code sets it
     * to true; the flag applies to every receiver instance.
     */
    public static boolean enableMsgListener;

    @Override
    public void onQueryTagsResult(Context context, int errorCode, String data, String operateName) {
        Log.d("XGPushReceiver", "action - onQueryTagsResult, errorCode:" + errorCode + ", operateName:" + operateName + ", data: " + data);
    }

    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xgPushRegisterResult) {
        Log.d("XGPushReceiver", "onRegisterResult");
    }

    @Override
    public void onUnregisterResult(Context context, int i) {
        Log.d("XGPushReceiver", "onUnregisterResult");
    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {
        Log.d("XGPushReceiver", "onSetTagResult");
    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {
        Log.d("XGPushReceiver", "onDeleteTagResult");
    }

    @Override
    public void onSetAccountResult(Context context, int i, String s) {
        Log.d("XGPushReceiver", "onSetAccountResult");
    }

    @Override
    public void onDeleteAccountResult(Context context, int i, String s) {
        Log.d("XGPushReceiver", "onDeleteAccountResult");
    }

    @Override
    public void onSetAttributeResult(Context context, int i, String s) {
        Log.d("XGPushReceiver", "onSetAttributeResult");
    }

    @Override
    public void onDeleteAttributeResult(Context context, int i, String s) {
        Log.d("XGPushReceiver", "onDeleteAttributeResult");
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {

        // Returning first keeps the toString call below from running on a missing message object.
        if(xgPushTextMessage==null){
            return;
        }

        Log.d("XGPushReceiver", "onTextMessage-->" + xgPushTextMessage.toString());

        // Both switches must be on; if either is off, the message has only been logged.
        if(enableMsgListener&&PushManager.getInstance().getEnableDispatch()){
            PushMessageBean pmb = new PushMessageBean(xgPushTextMessage.getTitle(), xgPushTextMessage.getContent(), xgPushTextMessage.getCustomContent());
            // SystemUtils.currentActivity is read when the message arrives. A null current
            // activity fails both instanceof tests, so it falls to the notification path together
            // with any activity outside the two base types, using the service's context.
            if (SystemUtils.currentActivity instanceof MyBaseActivity) {
                ((MyBaseActivity) SystemUtils.currentActivity).onPushMessage(pmb);
            }else if(SystemUtils.currentActivity instanceof MyBaseTabActivity){
                ((MyBaseTabActivity) SystemUtils.currentActivity).onPushMessage(pmb);
            }else {
                NotificationHelper.handlePushMsg(TalkBackService.getServiceContext(), pmb);
            }
        }
    }

    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
        Log.d("XGPushReceiver", "onNotificationClickedResult");
    }

    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        // As soon as the SDK reports a notification shown, notification id 1 is cancelled through
        // XGPushManager before the result is logged.
        XGPushManager.cancelNotifaction(context, 1);
        Log.d("XGPushReceiver", "onNotificationShowedResult-->" + xgPushShowedResult.toString());
    }

}
