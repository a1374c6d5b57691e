/*
 * Alibaba Cloud push backend for PushManager. init initialises the SDK factory and registers the
 * device; registration only logs its outcome and reports nothing to the caller. Login and logout
 * switch the push channel on and off and map the asynchronous SDK results onto LogInOutCallBack
 * with fixed codes. The message toggles only set a static flag on AliPushReceiver, and this class
 * filters no messages itself. upLoadToken sends the SDK device id, the user id and the platform
 * name to the server through HttpHelper.
 */
package com.me.support.push.controller;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.obdetix.service.helper.HttpHelper;
import com.me.support.helper.UserHelper;
import com.me.support.push.callBack.LogInOutCallBack;
import com.me.support.push.receiver.AliPushReceiver;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.KeyValue;

public class AliPushController extends BasePushController {

    private static final String TAG = "AliPushController";

    @Override
    public void init(Context context) {

        initCloudChannel(context);
    }

    @Override
    public void login(Context context, String account, String password, final LogInOutCallBack callBack) {

        // The account and password are not used, because this only turns the channel on and the
        // result arrives asynchronously.
        PushServiceFactory.getCloudPushService().turnOnPushChannel(new CommonCallback() {

            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "turnOnPushChannel onSuccess()==" + s);

                if (callBack != null) {
                    // The SDK response string is passed as the data, and the code is always 200.
                    callBack.onSuccess(s, 200);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d(TAG, "turnOnPushChannel onFailed()==" + errorCode);
                if (callBack != null) {
                    // The SDK error code string becomes the data, and the numeric code is always
                    // 404 whatever the SDK reported.
                    callBack.onFail(errorCode, 404, errorMessage);
                }
            }
        });
    }

    @Override
    public void logout(Context context, final LogInOutCallBack callBack) {

        PushServiceFactory.getCloudPushService().turnOffPushChannel(new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "turnOffPushChannel onSuccess()==" + s);
                if (callBack != null) {
                    callBack.onSuccess(s, 200);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d(TAG, "turnOffPushChannel onFailed()==" + errorCode);
                if (callBack != null) {
                    callBack.onFail(errorCode, 404, errorMessage);
                }
            }
        });
    }


    @Override
    public void disableMsgListener() {
        // The static flag is shared by every instance, so it affects the receiver as a whole.
        AliPushReceiver.enableMsgListener = false;
    }

    @Override
    public void enableMsgListener() {
        AliPushReceiver.enableMsgListener = true;
    }

    @Override
    public void upLoadToken() {

        // The Alibaba device id serves as the push token that is sent to the server.
        String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();

        List<KeyValue> tokenList = new ArrayList<>();

        Log.e(TAG, deviceId);

        // The user id is read when the call is made, so the upload should follow a sign-in.
        tokenList.add(new KeyValue("accountId", UserHelper.getUserId()));

        tokenList.add(new KeyValue("platform", "android"));

        tokenList.add(new KeyValue("token", deviceId));

        HttpHelper.uploadTPushToken(tokenList, null);

    }

    /**
     * 初始化阿里云推送通道
     */
    private void initCloudChannel(Context applicationContext) {
        // The factory is initialised before the next line fetches the service from it.
        PushServiceFactory.init(applicationContext);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();

        pushService.setLogLevel(2);
        // Registration runs asynchronously and its result is only logged, so init returns before
        // the device is registered.
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {

                Log.d(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });

    }

}
