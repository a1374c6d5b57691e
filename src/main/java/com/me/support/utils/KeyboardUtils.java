/*
 * Static helpers that hide or show the soft keyboard through the system InputMethodManager, naming
 * the target window by a view's window token. The Activity overload of the hide call also calls
 * SystemUtils.hideNavigationBar with that activity after hiding; the Context overloads act on the
 * keyboard alone.
 */
package com.me.support.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/* 软键盘工具 */
public class KeyboardUtils {
    //隐藏软键盘
    public static void hideInputSoftKeyboard(View v, Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was first shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        SystemUtils.hideNavigationBar(context);
    }

    public static void hideInputSoftKeyboard(View v, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //显示软键盘
    public static void ShowKeyboard(View v, Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles rather than forces the keyboard open, so if the keyboard is already visible
        // this call hides it.
        imm.toggleSoftInputFromWindow(v.getWindowToken(), 0, 0);
    }

    public static void ShowKeyboard(View v, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInputFromWindow(v.getWindowToken(), 0, 0);
    }
}
