package com.me.support.push.receiver;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.CPushMessage;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseTabActivity;
import com.me.support.entity.PushMessageBean;
import com.me.support.helper.NotificationHelper;
import com.me.support.push.PushManager;
import com.me.support.utils.SystemUtils;

import service.TalkBackService;

/**
 * Receives the Alibaba channel's pass-through messages and hands them on like XGPushMsgReceiver:
 * the message content is the app's JSON, so it is also the custom content.
 */
public class AliPushReceiver extends MessageReceiver {

    /**
     * Master switch for dispatching messages; while false, every message is logged and dropped.
     */
    public static boolean enableMsgListener;

    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        // Nothing is logged or dispatched for a null message.
        if (cPushMessage == null) {
            return;
        }
        Log.d("AliPushReceiver", "onMessage-->" + cPushMessage.getTitle() + " " + cPushMessage.getContent());
        // Both this receiver's switch and PushManager's dispatch flag must be on; otherwise the
        // message is only logged.
        if (enableMsgListener && PushManager.getInstance().getEnableDispatch()) {
            // The content goes in twice: as the text and as the custom content JSON that the
            // handlers read.
            PushMessageBean pmb = new PushMessageBean(cPushMessage.getTitle(), cPushMessage.getContent(), cPushMessage.getContent());
            // An activity of either base type in front takes the message itself; otherwise it
            // becomes a notification built with the service's context.
            if (SystemUtils.currentActivity instanceof MyBaseActivity) {
                ((MyBaseActivity) SystemUtils.currentActivity).onPushMessage(pmb);
            } else if (SystemUtils.currentActivity instanceof MyBaseTabActivity) {
                ((MyBaseTabActivity) SystemUtils.currentActivity).onPushMessage(pmb);
            } else {
                NotificationHelper.handlePushMsg(TalkBackService.getServiceContext(), pmb);
            }
        }
    }
}
