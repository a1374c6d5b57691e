/*
 * Wraps ContextCompat.checkSelfPermission around an application context to query permission state.
 * getInstance builds a new checker on each call, and lacksPermissions stops at the first denied
 * permission.
 */
package com.me.support.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionChecker {
    private final Context mContext;

    public PermissionChecker(Context context) {
        // Holding the application context keeps the checker from retaining an Activity.
        mContext = context.getApplicationContext();
    }

    public static PermissionChecker getInstance(Context context) {
        return new PermissionChecker(context);
    }

    /**
     * 判断是否缺少权限
     */
    public boolean lacksPermissions(String... permissions) {
        // An empty argument list returns false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否缺少权限
     */
    public boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    public boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_GRANTED;
    }
}
