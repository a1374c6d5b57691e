/*
 * Builds a date picker on the three wheels of PickerPopWin. The year wheel runs from minYear to
 * maxYear, the month wheel from 1 to 12, and the day wheel is refilled with the chosen month's
 * length whenever the year or month wheel changes. The wheels are first set from the parsed
 * dateChose, or from today if that is missing or not a real date. On confirm the wheel positions
 * are turned back into numbers and handed to the listener. The year is the wheel index plus
 * minYear, and the month and day are their index plus one.
 */
package com.brinotia.pickerview.popwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.me.support.widget.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date pop-window: year, month and day wheels (day, month, year with showDayMonthYear; no day wheel
 * with isGoneDay), starting on dateChose ("yyyy-MM-dd") or today.
 */
public class DatePickerPopWin extends PickerPopWin implements WheelView.OnWheelChangedListener {

    public interface OnDatePickedListener {
        /**
         * month and day count from 1; dateDesc is "yyyy-MM-dd".
         */
        void onDatePickCompleted(int year, int month, int day, String dateDesc);
    }

    /**
     * May be null; onConfirm then picks nothing up and only the window closes.
     */
    private final OnDatePickedListener mListener;
    /**
     * The year wheel's index 0 stands for this year, so every conversion between index and year
     * adds or subtracts it.
     */
    private final int minYear;
    private final WheelView yearView, monthView, dayView;

    public DatePickerPopWin(Builder builder) {
        super(builder);
        mListener = builder.listener;
        minYear = builder.minYear;
        boolean dayFirst = builder.showDayMonthYear;
        // The month wheel always sits in the middle slot; only the year and day wheels swap
        // between the outer slots.
        yearView = wheels[dayFirst ? 2 : 0];
        monthView = wheels[1];
        dayView = wheels[dayFirst ? 0 : 2];
        // A hidden day wheel is still filled below, so onConfirm still reports a day, the starting
        // day clamped to the month's length.
        if (builder.isGoneDay) {
            dayView.setVisibility(View.GONE);
        }

        Calendar chosen = Calendar.getInstance();
        if (!TextUtils.isEmpty(builder.dateChose)) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                // Without leniency an input such as "2023-02-30" throws ParseException instead of
                // rolling over to March 2, so the picker starts on today.
                format.setLenient(false);
                chosen.setTime(format.parse(builder.dateChose));
            } catch (ParseException e) {
                // not a date: start on today
            }
        }
        // fill clamps the index: a chosen 1850 with minYear 1900 gives -50 and lands on 1900, and
        // a year past maxYear lands on the last item.
        fill(yearView, numbers(minYear, builder.maxYear), chosen.get(Calendar.YEAR) - minYear);
        // Calendar.MONTH counts from 0, which is exactly the index of "01" to "12" on this wheel.
        fill(monthView, numbers(1, 12), chosen.get(Calendar.MONTH));
        // fillDays reads the year and month wheels, so it has to run after both are filled.
        fillDays(chosen.get(Calendar.DAY_OF_MONTH) - 1);
        // Only the year and month wheels are listened to, since only they change how many days the
        // month has.
        yearView.addChangingListener(this);
        monthView.addChangingListener(this);
    }

    /**
     * Gives the day wheel the days of the chosen month, keeping the day when the month has it.
     */
    private void fillDays(int dayIndex) {
        // Example: day index 30 (the 31st) with February 2024 selected gives 29 days, so the index
        // is clamped to 28 and the 29th is shown; for 2023 it would be 28.
        Calendar month = Calendar.getInstance();
        // clear drops the current time fields so that only the year, month and day set next decide
        // the date, and day 1 exists in every month.
        month.clear();
        month.set(minYear + yearView.getCurrentItem(), monthView.getCurrentItem(), 1);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        fill(dayView, numbers(1, days), Math.min(dayIndex, days - 1));
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Passes the current day index so that the day is kept when the new month still has it.
        fillDays(dayView.getCurrentItem());
    }

    @Override
    protected void onConfirm() {
        int year = minYear + yearView.getCurrentItem();
        int month = monthView.getCurrentItem() + 1;
        int day = dayView.getCurrentItem() + 1;
        if (mListener != null) {
            // Locale.US keeps ASCII digits whatever the device locale; year 2024, month 3, day 5
            // gives "2024-03-05".
            mListener.onDatePickCompleted(year, month, day, String.format(Locale.US, "%d-%02d-%02d", year, month, day));
        }
    }

    public static class Builder extends PickerPopWin.Builder<Builder> {
        private final OnDatePickedListener listener;
        /**
         * The default maxYear is the year after the one current when the Builder is created.
         */
        private int minYear = 1900, maxYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        private boolean showDayMonthYear = false;
        private boolean isGoneDay = false;
        private String dateChose;

        public Builder(Context context, OnDatePickedListener listener) {
            super(context);
            this.listener = listener;
        }

        public Builder minYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder maxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        /**
         * Wheels in day, month, year order instead of year, month, day.
         */
        public Builder showDayMonthYear(boolean showDayMonthYear) {
            this.showDayMonthYear = showDayMonthYear;
            return this;
        }

        /**
         * Year and month only.
         */
        public Builder isGoneDay(boolean isGoneDay) {
            this.isGoneDay = isGoneDay;
            return this;
        }

        /**
         * The date to start on, "yyyy-MM-dd".
         */
        public Builder dateChose(String dateChose) {
            this.dateChose = dateChose;
            return this;
        }

        public DatePickerPopWin build() {
            return new DatePickerPopWin(this);
        }
    }
}
