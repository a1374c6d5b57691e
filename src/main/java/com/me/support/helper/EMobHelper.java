/*
 * Wraps the Hyphenate chat client. initEMob configures EMClient with the application and must run
 * before the other methods use it. enableMsgListener registers a single listener that forwards
 * incoming text messages to the activity held in SystemUtils.currentActivity, and login and logout
 * guard the SDK calls with isLoggedInBefore. The static flag enableEMobMsgDispatch mutes
 * forwarding without removing the listener, while disableMsgListener removes it outright.
 */
package com.me.support.helper;

import android.app.Application;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseTabActivity;
import com.me.support.utils.LogUtils;
import com.me.support.utils.SystemUtils;

import java.util.List;

public class EMobHelper {

    /**
     * Checked only in onMessageReceived; command messages and receipts are still logged while it
     * is false.
     */
    private static boolean enableEMobMsgDispatch = true;
    private static EMMessageListener msgListener;

    public static void initEMob(Application _this) {
        EMOptions options = new EMOptions();
        options.setAcceptInvitationAlways(true);
        options.setAutoTransferMessageAttachments(true);
        options.setAutoDownloadThumbnail(true);
        EMClient.getInstance().init(_this, options);
    }

    public static void enableMsgListener() {
        // Returning here keeps repeated calls from adding a second listener, which would deliver
        // each message twice.
        if (msgListener != null)
            return;

        msgListener = new EMMessageListener() {
            public void onMessageReceived(List<EMMessage> messages) {
                if (enableEMobMsgDispatch == false)
                    return;
                for (EMMessage message : messages) {
                    LogUtils.e("EMMessage:" + message.toString());
                    // Non-text bodies are only logged. Text goes to the current activity only when
                    // it extends one of the two base activity types; otherwise the message is
                    // dropped.
                    if (message.getBody() instanceof EMTextMessageBody) {
                        if (SystemUtils.currentActivity instanceof MyBaseActivity) {
                            ((MyBaseActivity) SystemUtils.currentActivity).onEMobMessage(((EMTextMessageBody) message.getBody()).getMessage());
                        } else if (SystemUtils.currentActivity instanceof MyBaseTabActivity) {
                            ((MyBaseTabActivity) SystemUtils.currentActivity).onEMobMessage(((EMTextMessageBody) message.getBody()).getMessage());
                        }
                    }
                }
            }
            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                //收到透传消息
                for (EMMessage message : messages) {
                    // Each message arriving here is cast to EMCmdMessageBody to read its action
                    // string.
                    LogUtils.e("onCmdMessageReceived:" + ((EMCmdMessageBody) message.getBody()).action());
                }
            }
            @Override
            public void onMessageRead(List<EMMessage> messages) {
                //收到已读回执
                LogUtils.e("onMessageRead:");
            }
            @Override
            public void onMessageDelivered(List<EMMessage> message) {
                //收到已送达回执
                LogUtils.e("onMessageDelivered:");
            }
            @Override
            public void onMessageRecalled(List<EMMessage> messages) {
                //消息被撤回
                LogUtils.e("onMessageRecalled:");
            }
            @Override
            public void onMessageChanged(EMMessage message, Object change) {
                //消息状态变动
                LogUtils.e("onMessageChanged:");
            }
        };

        EMClient.getInstance().chatManager().addMessageListener(msgListener);
    }

    public static void disableMsgListener() {
        if (msgListener != null) {
            EMClient.getInstance().chatManager().removeMessageListener(msgListener);
            // Clearing the field lets a later enableMsgListener register a fresh listener.
            msgListener = null;
        }
    }

    public static void login(String _user_id, String _user_auth, EMCallBack _callback) {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().login(_user_id, _user_auth, _callback);
        } else {
            LogUtils.e("EMob.isLoggedInBefore");
            // When a session already exists, the SDK login is skipped and success is reported at
            // once on the caller's thread, so _callback must not be null here.
            _callback.onSuccess();
        }
    }

    public static void logout(EMCallBack _callback) {
        // With no prior session nothing is sent and _callback is never called.
        if (EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().logout(true, _callback);
        }
    }

    public static void setEnableEMobMsgDispatch(boolean _enabled) {
        enableEMobMsgDispatch = _enabled;
    }

}
