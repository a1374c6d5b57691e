/*
 * Looks up the platform's status_bar_height dimension in pixels, giving 0 when no such resource
 * exists.
 */
package com.me.support.utils;

import android.content.Context;

/**
 * Status bar metrics.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
