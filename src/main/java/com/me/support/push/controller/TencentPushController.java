/*
 * Tencent XG push backend for PushManager. init only turns off the SDK debug output. Login and
 * logout register and unregister the device with XGPushManager and pass the SDK data, codes and
 * messages straight through to the caller's callback. The message toggles set a static flag on
 * XGPushMsgReceiver. upLoadToken reads the XG token through the application instance and posts it
 * with the user id and platform through HttpHelper.
 */
package com.me.support.push.controller;

import android.content.Context;

import com.obdetix.service.helper.HttpHelper;
import com.me.support.app.MyApplication;
import com.me.support.helper.UserHelper;
import com.me.support.push.callBack.LogInOutCallBack;
import com.me.support.push.receiver.XGPushMsgReceiver;
import com.me.support.utils.LogUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.KeyValue;

public class TencentPushController extends BasePushController {

    @Override
    public void init(Context context) {

        //关闭tpush的调试开关
        XGPushConfig.enableDebug(context, false);

    }

    @Override
    public void login(Context context, String account, String password, final LogInOutCallBack callBack) {

        // Registration is tied to the context alone, and the account and password are unused.
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {

                if (callBack != null) {
                    // The SDK flag becomes the code unchanged, whereas the Alibaba backend always
                    // uses 200.
                    callBack.onSuccess(data, flag);
                }

            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                if (callBack != null) {
                    callBack.onFail(data, errCode, msg);

                    LogUtils.e("");
                }
            }
        });
    }

    @Override
    public void logout(Context context, final LogInOutCallBack callBack) {

        // Unregistering goes through the same pass-through callback mapping as registering.
        XGPushManager.unregisterPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                if (callBack != null) {
                    callBack.onSuccess(data, flag);
                }
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                if (callBack != null) {
                    callBack.onFail(data, errCode, msg);
                }
            }
        });
    }

    @Override
    public void disableMsgListener() {
        // The static flag is shared by every instance of the receiver.
        XGPushMsgReceiver.enableMsgListener = false;
    }

    @Override
    public void enableMsgListener() {
        XGPushMsgReceiver.enableMsgListener = true;
    }

    @Override
    public void upLoadToken() {
        // The token comes from the application instance rather than a passed context, and
        // surrounding whitespace is trimmed before upload.
        String tokenString = XGPushConfig.getToken(MyApplication.instance).trim();
        List<KeyValue> tokenList = new ArrayList<>();

        tokenList.add(new KeyValue("accountId", UserHelper.getUserId()));

        tokenList.add(new KeyValue("platform", "android"));

        tokenList.add(new KeyValue("token", tokenString));

        HttpHelper.uploadTPushToken(tokenList,null);
    }
}
