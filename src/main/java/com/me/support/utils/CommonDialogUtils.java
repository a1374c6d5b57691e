/*
 * Shows three shared confirm dialogs, each made from one private builder that sets the button
 * colours, the Cancel text and a cancel listener that only dismisses. Each public method adds its
 * title, its confirm text and its confirm action, then builds and shows the dialog at once and
 * returns nothing.
 */
package com.me.support.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;
import com.me.support.helper.LocationHelper;

/**
 * The confirm dialogs that several screens share, built like the app's other LottieAlertDialogs:
 * blue confirm and grey cancel buttons, cancel just closes.
 */
public class CommonDialogUtils {

    /**
     * Returns the builder with no positive listener, so each caller adds its own before build().
     */
    private static LottieAlertDialog.Builder builder(Activity activity, String title, String positiveText) {
        return new LottieAlertDialog.Builder(activity, 3, "")
                .setTitle(title)
                .setPositiveText(positiveText)
                .setNegativeText(activity.getString(R.string.Cancel))
                .setPositiveButtonColor(activity.getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(activity.getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE)
                .setNegativeTextColor(Color.WHITE)
                .setNegativeListener(new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog dialog) {
                        // Cancel only dismisses; no callback reaches the caller.
                        dialog.dismiss();
                    }
                });
    }

    /**
     * GPS is off: offers the system location settings.
     */
    public static void showAskLocateFunctionDialog(Activity activity) {
        // The GPS-off message becomes the title and the go-to-settings text the confirm label.
        builder(activity, activity.getString(R.string.GpsIsNotActivated), activity.getString(R.string.GoSetting))
                .setPositiveListener(new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog dialog) {
                        // Dismisses before LocationHelper opens the system location settings from
                        // this activity.
                        dialog.dismiss();
                        LocationHelper.openLocationSetting(activity);
                    }
                })
                .build().show();
    }

    /**
     * Asks before calling phoneNumber (the caller holds the CALL_PHONE permission).
     */
    public static void showCallPhoneDialog(Activity activity, String phoneNumber) {
        builder(activity, phoneNumber, activity.getString(R.string.Confirm))
                .setPositiveListener(new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog dialog) {
                        // ACTION_CALL places the call directly, so this dialog is the only
                        // confirmation step; phoneNumber, also shown as the title, goes into the
                        // tel: Uri as given.
                        dialog.dismiss();
                        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
                    }
                })
                .build().show();
    }

    /**
     * Asks to confirm leaving (title is the question); the caller's listener does the leaving.
     */
    public static void showExitDialog(String title, Activity activity, ClickListener positiveListener) {
        // The caller's listener is set unchanged, while the other two dialogs dismiss in their own
        // listeners before acting.
        builder(activity, title, activity.getString(R.string.Confirm))
                .setPositiveListener(positiveListener)
                .build().show();
    }
}
