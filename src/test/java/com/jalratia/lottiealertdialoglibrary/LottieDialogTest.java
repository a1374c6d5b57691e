package com.jalratia.lottiealertdialoglibrary;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Color;

import com.me.support.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules of the Lottie dialogs that the screens' tests don't reach (a positive button calling its
 * listener: the contact book's call in MainScreenTest; the input dialog: MaintenanceTest's remark; the
 * picker with a remark: LeadersAndTransfersTest).
 */
@RunWith(RobolectricTestRunner.class)
public class LottieDialogTest {

    @Test
    public void aButtonWithoutListenerClosesTheDialog() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LottieAlertDialog dialog = new LottieAlertDialog.Builder(activity, 5, "downloading.json")
                .setTitle("下载中").setPositiveText("确定").setPositiveTextColor(Color.WHITE).build();
        dialog.show();
        dialog.findViewById(R.id.lottie_dialog_positive).performClick();
        assertFalse(dialog.isShowing());
    }
}
