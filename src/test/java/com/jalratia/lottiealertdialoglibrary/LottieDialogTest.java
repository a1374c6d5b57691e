package com.jalratia.lottiealertdialoglibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.me.support.R;
import com.me.support.utils.CommonDialogUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The Lottie dialogs as the screens build them. */
@RunWith(RobolectricTestRunner.class)
public class LottieDialogTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void positiveButtonCallsItsListenerWithTheDialog() {
        List<LottieAlertDialog> clicked = new ArrayList<>();
        // the exit question that MainActivity and other screens ask
        CommonDialogUtils.showExitDialog("确定退出？", activity, clicked::add);
        LottieAlertDialog dialog = (LottieAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView positive = dialog.findViewById(R.id.lottie_dialog_positive);
        assertEquals(activity.getString(R.string.Confirm), positive.getText().toString());
        assertEquals("确定退出？", ((TextView) dialog.findViewById(R.id.lottie_dialog_title)).getText().toString());
        // no animation asset, no description and no third button: all hidden
        assertEquals(View.GONE, dialog.findViewById(R.id.lottie_dialog_animation).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.lottie_dialog_description).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.lottie_dialog_none).getVisibility());

        positive.performClick();
        assertEquals(1, clicked.size());
        assertSame(dialog, clicked.get(0));

        dialog.findViewById(R.id.lottie_dialog_negative).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aButtonWithoutListenerClosesTheDialog() {
        LottieAlertDialog dialog = new LottieAlertDialog.Builder(activity, 5, "downloading.json")
                .setTitle("下载中").setPositiveText("确定").setPositiveTextColor(Color.WHITE).build();
        dialog.show();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lottie_dialog_animation).getVisibility());
        dialog.findViewById(R.id.lottie_dialog_positive).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void inputAndPickerDialogsHandBackWhatWasEntered() {
        LottieInputDialog input = new LottieInputDialog.Builder(activity, 6, "write_animate.json")
                .setTitle("请输入").setPositiveText("确定").build();
        input.show();
        input.setPreWriteStringWithSelection("请输入退回原因");
        assertEquals("请输入退回原因", input.getInputString());

        LottieItemPickerWithRemarkDialog picker = new LottieItemPickerWithRemarkDialog.Builder(activity, 6, "write_animate.json")
                .setItemConfig(new String[]{"正常", "暂停", "取消"}, "暂停", 44).setPositiveText("确定").build();
        picker.show();
        assertEquals("暂停", picker.getSelectedItem());
        ((com.me.support.widget.WheelView) picker.findViewById(R.id.lottie_dialog_picker)).setCurrentItem(2);
        assertEquals("取消", picker.getSelectedItem());
    }
}
