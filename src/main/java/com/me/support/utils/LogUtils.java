/*
 * Logging entry points e, d and i take a message and do nothing with it.
 */
package com.me.support.utils;

public class LogUtils {
    private static final String TAG = "Me.Test";
    public static void e(final String msg) {
    }

    public static void d(final String msg) {
    }

    public static void i(final String msg) {
    }
}
