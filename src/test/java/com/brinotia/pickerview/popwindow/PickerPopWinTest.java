/*
 * Builds the date pop-window at 31 January 2020 and moves its month wheel to February. It checks
 * that the day wheel drops to the month's last day and that confirming reports that date.
 */
package com.brinotia.pickerview.popwindow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.me.support.R;
import com.me.support.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rule the date pop-window rests on (the picking itself: PickersTest). */
@RunWith(RobolectricTestRunner.class)
public class PickerPopWinTest {

    @Test
    public void theDaysFollowTheMonth() {
        // A one-element array lets the lambda hand the confirmed text back to the test.
        String[] picked = new String[1];
        Activity activity = Robolectric.setupActivity(Activity.class);
        DatePickerPopWin popWin = new DatePickerPopWin.Builder(activity, (year, month, day, dateDesc) -> picked[0] = dateDesc)
                .minYear(1900).maxYear(2100).dateChose("2020-01-31").build();
        // The third wheel holds the days, counted from item 0, so item 28 is day 29.
        WheelView day = popWin.contentView.findViewById(R.id.picker_pop_third);
        ((WheelView) popWin.contentView.findViewById(R.id.picker_pop_second)).setCurrentItem(1);
        // February 2020 has 29 days: the 31st becomes the 29th
        assertEquals(28, day.getCurrentItem());
        popWin.confirmBtn.performClick();
        assertEquals("2020-02-29", picked[0]);
    }
}
