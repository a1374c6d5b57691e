/*
 * Requests an access token over HTTP and, when the response is non-empty JSON, passes its
 * accessToken field to the talk-back manager's withEZ() client.
 */
package com.obdetix.service.helper;

import android.text.TextUtils;

import com.me.support.base.MyBaseHttpHelper;
import com.me.support.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import service.CLTalkBackManager;

public class EZOpenSDKHelper {
    public static void getEZOpenSdkToken() {
        HttpHelper.getEZOpenSdkToken(new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Object object) {
                // A response without accessToken makes optString return an empty string, which is
                // still set as the token.
                if (object != null && !TextUtils.isEmpty(object.toString())) {
                    try {
                        JSONObject jsonObject = new JSONObject(object.toString());
                        String token = jsonObject.optString("accessToken");
                        LogUtils.e("EZOpenSDK__token received");
                        CLTalkBackManager.getInstance().withEZ().setAccessToken(token);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Start, finish and error callbacks do nothing, so a failed request leaves the
            // previous token unchanged.
            @Override
            public void onError(String errMessage) {

            }
        });
    }
}
