/*
 * Base for strategies that turn a push message's JSON into an Intent and deliver it through a
 * callback instead of a return value, so a subclass may deliver it later. generateIntent and
 * setOnIntentCallback both return the strategy for chaining.
 */
package com.me.support.push.strategy;

import android.content.Intent;

import org.json.JSONObject;

public abstract class AbstractPushMessageStrategy {

    /**
     * Optional; subclasses check it for null, and without it they build the intent but deliver it
     * nowhere.
     */
    protected OnIntentCallback mOnIntentCallback;

    /**
     * 执行编辑生成intent的方法
     */
    public abstract AbstractPushMessageStrategy generateIntent(JSONObject msgJson);

    public OnIntentCallback getOnIntentCallback() {
        return mOnIntentCallback;
    }

    public AbstractPushMessageStrategy setOnIntentCallback(OnIntentCallback onIntentCallback) {
        mOnIntentCallback = onIntentCallback;
        return this;
    }

    public interface OnIntentCallback {
        void intentCallback(Intent intent);
    }
}
