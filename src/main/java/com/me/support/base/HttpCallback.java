package com.me.support.base;

/**
 * The usual callback of an HttpHelper call from a screen: the screen's loading overlay is shown
 * while the call runs and an error is toasted on it. Screens override onSuccess.
 */
public class HttpCallback implements MyBaseHttpHelper.OnHttpFinishCallback {

    /**
     * May be null; then start, error and finish do nothing.
     */
    private final MyBaseActivity activity;

    public HttpCallback(MyBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHttpStart() {
        if (activity != null)
            activity.onHttpStart();
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onError(String errorMsg) {
        if (activity != null)
            activity.onError(errorMsg);
    }

    @Override
    public void onFinish() {
        if (activity != null)
            activity.onFinish();
    }
}
