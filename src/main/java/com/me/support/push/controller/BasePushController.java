/*
 * Abstract contract that each push backend implements for PushManager. The public enableDispatch
 * flag starts at true and is set through PushManager, and only the Hyphenate controller reads it.
 */
package com.me.support.push.controller;

import android.content.Context;

import com.me.support.push.callBack.LogInOutCallBack;

public abstract class BasePushController {

    public boolean enableDispatch = true;

    public abstract void init(Context context);

    public abstract void login(Context context, String account, String password, LogInOutCallBack callBack);

    public abstract void logout(Context context, LogInOutCallBack callBack);

    public abstract void disableMsgListener();

    public abstract void enableMsgListener();

    public abstract void upLoadToken();
}
