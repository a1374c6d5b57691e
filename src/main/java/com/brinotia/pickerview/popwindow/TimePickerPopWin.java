/*
 * Builds a time picker on the three wheels of PickerPopWin, starting on the current time. The
 * first wheel holds hours, the second minutes and the third morning/afternoon. In 24-hour mode the
 * third wheel is hidden and the hour index is the hour itself. In 12-hour mode the hour wheel
 * shows 01 to 12, and onConfirm joins its index with the third wheel to get back an hour from 0 to
 * 23.
 */
package com.brinotia.pickerview.popwindow;

import android.content.Context;
import android.view.View;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Time pop-window: hour and minute wheels starting on now; in 12-hour mode the hours run 1 to 12
 * with a morning/afternoon wheel.
 */
public class TimePickerPopWin extends PickerPopWin {

    public interface OnTimePickListener {
        /**
         * hour is 0 to 23; amPm is "上午" or "下午" in 12-hour mode and "" otherwise; timeDesc is
         * "HH:mm".
         */
        void onTimePickCompleted(int hour, int minute, String amPm, String timeDesc);
    }

    /**
     * The order matters: index 0 is morning and index 1 afternoon, matching hour / 12 in the
     * constructor and the factor 12 in onConfirm.
     */
    private static final List<String> AM_PM = Arrays.asList("上午", "下午");

    private final OnTimePickListener mListener;
    private final boolean is24Hours;

    public TimePickerPopWin(Builder builder) {
        super(builder);
        mListener = builder.listener;
        is24Hours = builder.is24Hours;
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        if (is24Hours) {
            // Index equals hour, as the list runs "00" to "23".
            fill(wheels[0], numbers(0, 23), hour);
            wheels[2].setVisibility(View.GONE);
        } else {
            // Maps hour 0 to index 11 ("12"), 12 to index 11 as well, and 13 to index 0 ("01");
            // the third wheel tells them apart.
            fill(wheels[0], numbers(1, 12), (hour + 11) % 12);
            // Hours 0 to 11 select morning (0), 12 to 23 afternoon (1).
            fill(wheels[2], AM_PM, hour / 12);
        }
        fill(wheels[1], numbers(0, 59), now.get(Calendar.MINUTE));
    }

    @Override
    protected void onConfirm() {
        int hour = wheels[0].getCurrentItem();
        String amPm = "";
        if (!is24Hours) {
            // 上午 12 is midnight, 下午 12 noon
            hour = (hour + 1) % 12 + 12 * wheels[2].getCurrentItem();
            amPm = AM_PM.get(wheels[2].getCurrentItem());
        }
        int minute = wheels[1].getCurrentItem();
        if (mListener != null) {
            // timeDesc is always on the 24-hour clock, for example "15:07" even in 12-hour mode.
            mListener.onTimePickCompleted(hour, minute, amPm, String.format(Locale.getDefault(), "%02d:%02d", hour, minute));
        }
    }

    public static class Builder extends PickerPopWin.Builder<Builder> {
        private final OnTimePickListener listener;
        /**
         * 12-hour mode unless set24Hours(true) is called.
         */
        private boolean is24Hours = false;

        public Builder(Context context, OnTimePickListener listener) {
            super(context);
            this.listener = listener;
        }

        public Builder set24Hours(boolean is24Hours) {
            this.is24Hours = is24Hours;
            return this;
        }

        public TimePickerPopWin build() {
            return new TimePickerPopWin(this);
        }
    }
}
