/*
 * xUtils request tracker that ignores every lifecycle event: each callback, from waiting through
 * finished, has an empty body. It can be passed wherever a RequestTracker is needed, or subclassed
 * to override only the events of interest.
 */
package com.me.support.base;

import org.xutils.http.RequestParams;
import org.xutils.http.app.RequestTracker;
import org.xutils.http.request.UriRequest;

public class MyRequestTrackerWrapper implements RequestTracker {
    @Override
    public void onWaiting(RequestParams params) {
    }

    @Override
    public void onStart(RequestParams params) {
    }

    @Override
    public void onRequestCreated(UriRequest request) {
    }

    @Override
    public void onCache(UriRequest request, Object result) {
    }

    @Override
    public void onSuccess(UriRequest request, Object result) {
    }

    @Override
    public void onError(UriRequest request, Throwable ex, boolean isCallbackError) {
    }

    @Override
    public void onCancelled(UriRequest request) {
    }

    @Override
    public void onFinished(UriRequest request) {
    }
}
