// Stand-in for SoulPermission (com.qw.soul.permission): whether an activity can still be used.
package com.qw.soul.permission;

import android.app.Activity;

public class PermissionTools {

    public static boolean isActivityAvailable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
