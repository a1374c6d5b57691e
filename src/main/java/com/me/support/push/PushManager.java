/*
 * Singleton front for push that picks one backend controller on init and forwards every later call
 * to it. Callers must first call instance(Context), which stores the context in a static field,
 * and then init(isAli), which builds either the Alibaba or the Tencent controller and initialises
 * it with that stored context. Login, logout and listener toggles do nothing before init. The
 * dispatch getter and setter and upLoadToken have no null check, so calling them before init
 * throws a NullPointerException.
 */
package com.me.support.push;

import android.content.Context;

import com.me.support.push.callBack.LogInOutCallBack;
import com.me.support.push.controller.AliPushController;
import com.me.support.push.controller.BasePushController;
import com.me.support.push.controller.TencentPushController;

/**
 * Push的开放接口
 */

public class PushManager {

    private BasePushController mBasePushController;

    /**
     * Static context is set only by the first instance(Context) call, and init passes it to the
     * controller.
     */
    private static Context mContext;

    private static PushManager mPushManager;

    /**
     * The argument is ignored here because instance() stores the context itself.
     */
    private PushManager(Context context) {

    }

    /**
     * 获取单例，首次调用时保存Context
     */
    public static PushManager instance(Context context) {

        // Only the first call stores its context, and the contexts passed on later calls are
        // dropped.
        if (mPushManager == null) {

            mContext = context;

            mPushManager = new PushManager(mContext);
        }

        return mPushManager;
    }

    /**
     * This returns null until instance(Context) has run once.
     */
    public static PushManager getInstance() {

        return mPushManager;
    }

    /**
     * 初始化推送
     *
     * @param isAli 选择阿里云的推送
     */
    public void init(boolean isAli) {

        // A second init is a no-op, so init(true) followed by init(false) keeps the Alibaba
        // controller.
        if (mBasePushController != null) return;

        if (isAli) {

            mBasePushController = new AliPushController();

        } else {

            mBasePushController = new TencentPushController();
        }

        mBasePushController.init(mContext);
    }


    /**
     * 服务器登陆
     *
     * @param account  账号   （预留）
     * @param password 密码   （预留）
     * @param callBack 回调
     */
    public void login(Context context, String account, String password, LogInOutCallBack callBack) {

        // Before init the call is skipped and the callback is never invoked.
        if (mBasePushController != null) {

            mBasePushController.login(context, account, password, callBack);
        }
    }

    /**
     * 服务器登出
     */
    public void logout(Context context, LogInOutCallBack callBack) {

        if (mBasePushController != null) {

            mBasePushController.logout(context, callBack);
        }
    }

    public void disableMsgListener() {
        if (mBasePushController != null)
            mBasePushController.disableMsgListener();
    }

    public void enableMsgListener() {
        if (mBasePushController != null)
            mBasePushController.enableMsgListener();
    }

    public void setEnableDispatch(boolean enable) {
        // This writes the flag on the current controller, and only the Hyphenate controller reads
        // it when messages arrive.
        mBasePushController.enableDispatch = enable;
    }

    /**
     * 上传Push的Token
     */
    public void upLoadToken() {
        mBasePushController.upLoadToken();
    }

    public  boolean getEnableDispatch(){
        return  mBasePushController.enableDispatch;
    }

}
