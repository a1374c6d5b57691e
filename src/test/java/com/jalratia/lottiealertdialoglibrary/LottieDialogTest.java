package com.jalratia.lottiealertdialoglibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Color;

import com.me.support.R;
import com.me.support.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules of the Lottie dialogs that the screens' tests don't reach (a positive button calling its
 * listener: the contact book's call in MainScreenTest; the input dialog: MaintenanceTest's remark).
 */
@RunWith(RobolectricTestRunner.class)
public class LottieDialogTest {

    @Test
    public void aButtonWithoutListenerClosesTheDialogAndThePickerHandsBackItsItem() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LottieAlertDialog dialog = new LottieAlertDialog.Builder(activity, 5, "downloading.json")
                .setTitle("下载中").setPositiveText("确定").setPositiveTextColor(Color.WHITE).build();
        dialog.show();
        dialog.findViewById(R.id.lottie_dialog_positive).performClick();
        assertFalse(dialog.isShowing());

        LottieItemPickerWithRemarkDialog picker = new LottieItemPickerWithRemarkDialog.Builder(activity, 6, "write_animate.json")
                .setItemConfig(new String[]{"正常", "暂停", "取消"}, "暂停", 44).setPositiveText("确定").build();
        picker.show();
        assertEquals("暂停", picker.getSelectedItem());
        ((WheelView) picker.findViewById(R.id.lottie_dialog_picker)).setCurrentItem(2);
        assertEquals("取消", picker.getSelectedItem());
    }
}
