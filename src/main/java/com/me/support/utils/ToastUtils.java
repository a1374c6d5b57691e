/*
 * Shows toasts through one reused Toast object and cancels it from a shared Handler a fixed delay
 * after the most recent show. Each call removes the pending cancel and posts a new one, so quick
 * repeated messages replace the text instead of stacking toasts.
 */
package com.me.support.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastUtils {
	public static final long TOAST_TIME = 2 * 1000;
	private static Toast mToast;
	/**
	 * The no-argument Handler binds to the looper of the thread that first loads this class.
	 */
	private static Handler mHandler = new Handler();
	private static Runnable runnable = () -> mToast.cancel();

	public static void showToast(Context mContext, String text, int duration) {
		// 删除前一个消息任务
		mHandler.removeCallbacks(runnable);
		if (mToast == null)
			mToast = Toast.makeText(mContext.getApplicationContext(), text, duration);
		else
			mToast.setText(text);
		// Cancels 3000 ms (TOAST_TIME + 1000) after the latest call.
		mHandler.postDelayed(runnable, TOAST_TIME +  1000);
		mToast.show();
	}

	public static void showToast(Context mContext, int resId, int duration) {
		String text = mContext.getResources().getString(resId);
		showToast(mContext, text, duration);
	}

	public static void showToast(Context mContext, String text) {
		showToast(mContext, text, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context mContext, int resId) {
		showToast(mContext, mContext.getResources().getString(resId), Toast.LENGTH_SHORT);
	}

	/** 显示toast Toast.LENGTH_SHORT */
	public static void showToast(String message) {
		// Depends on SystemUtils.currentActivity being set when this is called.
		showToast(SystemUtils.currentActivity, message, Toast.LENGTH_SHORT);
	}

	/** 显示toast Toast.LENGTH_SHORT */
	public static void showToast(int messageId) {
		String message = SystemUtils.currentActivity.getResources().getString(messageId);
		showToast(SystemUtils.currentActivity, message, Toast.LENGTH_SHORT);
	}

	public static Handler getHandler() {
		return mHandler;
	}
}
