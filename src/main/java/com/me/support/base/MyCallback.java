/*
 * Joins the xUtils result callback and the request-intercept listener into one type.
 */
package com.me.support.base;

import org.xutils.common.Callback;
import org.xutils.http.app.RequestInterceptListener;

public interface MyCallback<ResultType> extends Callback.CommonCallback<ResultType>, RequestInterceptListener {
}
