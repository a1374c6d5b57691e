/*
 * Default methods that any implementer gets for showing, hiding or toggling the soft keyboard.
 * Each looks up the InputMethodManager from the view's context and returns quietly when the view
 * or the manager is null.
 */
package com.me.support.action;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public interface KeyboardAction {
    /**
     * 显示键盘
     */
    default void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        if (manager != null) {
            manager.showSoftInput(view, 0);
        }
    }

    /**
     * 隐藏键盘
     */
    default void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Focus is cleared only when a manager was found, so a null manager leaves focus
            // unchanged.
            view.clearFocus();
        }
    }

    /**
     * 切换键盘显示与隐藏状态
     */
    default void toggleSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        if (manager != null) {
            // Flags 0, 0 toggle the keyboard for the whole window; the view is used only to reach
            // a context.
            manager.toggleSoftInput(0, 0);
        }
    }
}
