// Stand-in for the EZOpenSDK (com.videogo): its log helper, writing to the Android log.
package com.videogo.util;

import android.util.Log;

public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
