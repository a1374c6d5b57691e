package com.brinotia.pickerview.popwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.me.support.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/**
 * The date and time pop-windows built as SelectionBlock builds them: turning the wheels and
 * confirming writes the value into the block's text.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerPopWinTest {

    private Activity activity;
    private TextView input;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        input = new TextView(activity);
    }

    private DatePickerPopWin datePopWin(boolean isGoneDay, String dateChose) {
        return new DatePickerPopWin.Builder(activity, (year, month, day, dateDesc) ->
                input.setText(isGoneDay ? String.format(Locale.US, "%d-%02d", year, month) : dateDesc))
                .textConfirm("确定").textCancel("取消").btnTextSize(16).viewTextSize(20)
                .minYear(1900).maxYear(2100).showDayMonthYear(false).isGoneDay(isGoneDay)
                .dateChose(dateChose).build();
    }

    /** Drags the wheel up by rows of its items. */
    private static void drag(WheelView wheel, int rows) {
        float rowHeight = wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, x, y - rowHeight * rows * i / 10, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y - rowHeight * rows, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void pickingADateSetsTheValue() {
        DatePickerPopWin popWin = datePopWin(false, "2021-03-15");
        popWin.showPopWin(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popWin.isShowing());
        WheelView month = popWin.contentView.findViewById(com.me.support.R.id.picker_pop_second);
        drag(month, 2);
        assertEquals(4, month.getCurrentItem());
        popWin.confirmBtn.performClick();
        assertEquals("2021-05-15", input.getText().toString());
    }

    @Test
    public void daysFollowTheMonthAndCanBeLeftOut() {
        DatePickerPopWin popWin = datePopWin(false, "2020-01-31");
        WheelView day = popWin.contentView.findViewById(com.me.support.R.id.picker_pop_third);
        ((WheelView) popWin.contentView.findViewById(com.me.support.R.id.picker_pop_second)).setCurrentItem(1);
        // February 2020 has 29 days: the 31st becomes the 29th
        assertEquals(28, day.getCurrentItem());
        popWin.confirmBtn.performClick();
        assertEquals("2020-02-29", input.getText().toString());

        DatePickerPopWin monthOnly = datePopWin(true, "2019-07-01");
        assertEquals(View.GONE, monthOnly.contentView.findViewById(com.me.support.R.id.picker_pop_third).getVisibility());
        monthOnly.confirmBtn.performClick();
        assertEquals("2019-07", input.getText().toString());
    }

    @Test
    public void pickingATimeSetsTheValue() {
        TimePickerPopWin popWin = new TimePickerPopWin.Builder(activity, (hour, minute, amPm, timeDesc) ->
                input.setText(String.format(Locale.US, "%02d:%02d", hour, minute)))
                .textConfirm("确定").textCancel("取消").set24Hours(true).build();
        ((WheelView) popWin.contentView.findViewById(com.me.support.R.id.picker_pop_first)).setCurrentItem(18);
        ((WheelView) popWin.contentView.findViewById(com.me.support.R.id.picker_pop_second)).setCurrentItem(5);
        popWin.confirmBtn.performClick();
        assertEquals("18:05", input.getText().toString());
    }
}
