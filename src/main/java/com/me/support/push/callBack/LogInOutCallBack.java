/*
 * Result callback for push login and logout, carrying data, a code and a message.
 */
package com.me.support.push.callBack;

/**
 * 推送登入登出的回调
 */

public interface LogInOutCallBack {

    void onSuccess(Object data, int code);

    void onFail(Object data, int code, String msg);
}
