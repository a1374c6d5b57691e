/*
 * Hyphenate chat backend that plugs into the push contract. init sets the auto-accept, attachment
 * and thumbnail options before initialising EMClient, because the options are passed into that
 * call. Login and logout first ask isLoggedInBefore. An existing session reports success at once,
 * and a missing session makes logout do nothing. enableMsgListener registers a single listener
 * that forwards text message bodies to the current activity while enableDispatch is true, and
 * disableMsgListener removes it. The msgListener field records whether a listener is registered,
 * which keeps registrations to at most one. upLoadToken is empty.
 */
package com.me.support.push.controller;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseTabActivity;
import com.me.support.push.callBack.LogInOutCallBack;
import com.me.support.utils.LogUtils;
import com.me.support.utils.SystemUtils;

import java.util.List;

public class EMobPushController extends BasePushController{

    /**
     * A null value means no listener is registered, and both toggles check it before acting.
     */
    private EMMessageListener msgListener;

    @Override
    public void init(Context context) {
        EMOptions options = new EMOptions();
        // 自动接受好友邀请
        options.setAcceptInvitationAlways(true);
        options.setAutoTransferMessageAttachments(true);
        options.setAutoDownloadThumbnail(true);
        EMClient.getInstance().init(context, options);


    }



    @Override
    public void login(Context context, String account, String password, final LogInOutCallBack callBack) {
        // An existing session skips the SDK login, so the account and password are then ignored.
        if(!EMClient.getInstance().isLoggedInBefore()){

            EMClient.getInstance().login(account, password, new EMCallBack() {
                @Override
                public void onSuccess() {
                    if (callBack != null) {
                        // Success reports null data with code 0.
                        callBack.onSuccess(null,0);
                    }
                }

                @Override
                public void onError(int code, String error) {
                    if (callBack != null) {
                        // The SDK error code and text pass through unchanged, with null data.
                        callBack.onFail(null, code, error);
                    }
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });

        }else{
            LogUtils.e("EMob.isLoggedInBefore");
            // The callback fires synchronously here, before this method returns.
            if (callBack != null) {
                callBack.onSuccess(null,0);
            }
        }
    }

    @Override
    public void logout(Context context, final LogInOutCallBack callBack) {
        // With no session nothing happens and the callback is never invoked.
        if(EMClient.getInstance().isLoggedInBefore()){
            EMClient.getInstance().logout(true, new EMCallBack() {

                @Override
                public void onSuccess() {
                    if (callBack != null) {
                        callBack.onSuccess(null,0);
                    }
                }

                @Override
                public void onError(int code, String error) {
                    if (callBack != null) {
                        callBack.onFail(null, code, error);
                    }
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        }
    }

    @Override
    public void disableMsgListener() {
        if (msgListener != null) {
            EMClient.getInstance().chatManager().removeMessageListener(msgListener);
            // The field is cleared so that a later enableMsgListener registers a new listener.
            msgListener = null;
        }
    }

    @Override
    public void enableMsgListener() {
        // The early return stops duplicates, so enabling twice still leaves exactly one listener.
        if (msgListener != null) return;

        msgListener = new EMMessageListener() {

            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                //收到消息
                if (enableDispatch) {
                    // enableDispatch is read on each batch, so toggling it through PushManager
                    // takes effect without registering again.
                    for (EMMessage e : messages) {
                        LogUtils.e("EMMessage:" + e.toString());
                        // Only text bodies are forwarded, and image, command and other bodies are
                        // skipped.
                        if (!(e.getBody() instanceof EMTextMessageBody)) {
                            //只处理文本消息
                            continue;
                        } else {
                            // Only MyBaseActivity or MyBaseTabActivity receive the message, and
                            // any other activity or a null current activity drops it.
                            if (SystemUtils.currentActivity instanceof MyBaseActivity) {
                                ((MyBaseActivity) SystemUtils.currentActivity).onEMobMessage(((EMTextMessageBody) e.getBody()).getMessage());
                            } else if (SystemUtils.currentActivity instanceof MyBaseTabActivity) {
                                ((MyBaseTabActivity) SystemUtils.currentActivity).onEMobMessage(((EMTextMessageBody) e.getBody()).getMessage());
                            }
                        }

                    }
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                //收到透传消息
                for (EMMessage e : messages) {
                    // This casts every body to a command body and only logs its action, even when
                    // enableDispatch is false.
                    LogUtils.e("onCmdMessageReceived:" + ((EMCmdMessageBody) e.getBody()).action());
                }
            }

            // Read receipts, delivery receipts, recalls and status changes are only logged.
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

        // The listener is added to the chat manager only after the field is set, so the guard
        // above sees it.
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
    }

    /**
     * Hyphenate needs no token upload, so this is a no-op.
     */
    @Override
    public void upLoadToken() {

    }
}
