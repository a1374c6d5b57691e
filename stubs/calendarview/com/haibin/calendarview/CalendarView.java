// Stand-in for CalendarView 3.x (com.haibin.calendarview): a month calendar with a weekday bar, marked (scheme) days,
// a tap to select a day, side swipes between months, an optional folded week row and a year picker.
// Layout attributes (app namespace): month_view / week_view, the class names of MonthView / WeekView subclasses
// (a public (Context) constructor each); calendar_height, the height of a row of days.
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a month grid, an optional folded week row and a year picker in one FrameLayout, and
 * rebuilds their day lists on each change: update() gives the month 42 days from the Sunday on or
 * before the 1st, and the week row 7 days around weekAnchor. A side swipe in this stub swaps the
 * month's days at once, whereas CalendarView pages its months in a ViewPager.
 */
public class CalendarView extends FrameLayout {

    public interface OnCalendarSelectListener {
        /** A tapped day lies outside the years the calendar spans. */
        void onCalendarOutOfRange(Calendar calendar);

        /** isClick is true for a tap, false when the code moved the selection. */
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    /**
     * The year range is fixed here, while the library takes it from the min_year and max_year
     * layout attributes; a tap outside it goes to onCalendarOutOfRange, and month, week or year
     * moves past it are ignored.
     */
    private static final int MIN_YEAR = 1900, MAX_YEAR = 2099;
    private final int curYear, curMonth, curDay;
    private int shownYear, shownMonth;
    private Calendar selected;
    /** A day of the week shown by the folded row. */
    private GregorianCalendar weekAnchor;
    private Map<String, Calendar> schemes = new HashMap<>();
    private final LinearLayout monthPanel;
    private final MonthView monthView;
    private final WeekView weekView;
    private final YearView yearView;
    private int yearOnShow;
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearListener;
    private OnMonthChangeListener monthListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = now.get(java.util.Calendar.YEAR);
        curMonth = now.get(java.util.Calendar.MONTH) + 1;
        curDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        shownYear = curYear;
        shownMonth = curMonth;
        selected = day(new GregorianCalendar(curYear, curMonth - 1, curDay));
        weekAnchor = new GregorianCalendar(curYear, curMonth - 1, curDay);

        String monthClass = null, weekClass = null;
        int itemHeight = 0;
        if (attrs != null) {
            // the attributes are the app's own (declared in its values), looked up by name
            String[] names = {"month_view", "week_view", "calendar_height"};
            int[] ids = new int[names.length];
            for (int i = 0; i < names.length; i++) {
                ids[i] = context.getResources().getIdentifier(names[i], "attr", context.getPackageName());
            }
            int[] sorted = ids.clone();
            Arrays.sort(sorted);
            TypedArray a = context.obtainStyledAttributes(attrs, sorted);
            monthClass = a.getString(Arrays.binarySearch(sorted, ids[0]));
            weekClass = a.getString(Arrays.binarySearch(sorted, ids[1]));
            itemHeight = a.getDimensionPixelSize(Arrays.binarySearch(sorted, ids[2]), 0);
            a.recycle();
        }
        monthView = monthClass == null ? new MonthView(context) : (MonthView) create(monthClass, context);
        weekView = weekClass == null ? null : (WeekView) create(weekClass, context);

        monthPanel = new LinearLayout(context);
        monthPanel.setOrientation(LinearLayout.VERTICAL);
        monthPanel.addView(weekBar(context), LayoutParams.MATCH_PARENT, (int) (32 * context.getResources().getDisplayMetrics().density));
        for (BaseView view : new BaseView[]{monthView, weekView}) {
            if (view != null) {
                view.mCalendarView = this;
                if (itemHeight > 0) {
                    view.setItemHeight(itemHeight);
                }
                monthPanel.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
        }
        if (weekView != null) {
            weekView.setVisibility(GONE);
        }
        addView(monthPanel, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        yearView = new YearView(context, this);
        yearView.setVisibility(GONE);
        addView(yearView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        update();
    }

    private static BaseView create(String className, Context context) {
        try {
            return (BaseView) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("CalendarView: cannot create " + className, e);
        }
    }

    private static LinearLayout weekBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView cell = new TextView(context);
            cell.setText(name);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(0xFF666666);
            bar.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        return bar;
    }

    private Calendar day(GregorianCalendar date) {
        Calendar calendar = new Calendar();
        calendar.setYear(date.get(java.util.Calendar.YEAR));
        calendar.setMonth(date.get(java.util.Calendar.MONTH) + 1);
        calendar.setDay(date.get(java.util.Calendar.DAY_OF_MONTH));
        calendar.setCurrentDay(calendar.getYear() == curYear && calendar.getMonth() == curMonth && calendar.getDay() == curDay);
        calendar.setCurrentMonth(calendar.getYear() == shownYear && calendar.getMonth() == shownMonth);
        Calendar marked = schemes.get(calendar.toString());
        if (marked != null) {
            calendar.mergeScheme(marked);
        }
        return calendar;
    }

    /** count days from the Sunday on or before start. */
    private List<Calendar> days(GregorianCalendar start, int count) {
        GregorianCalendar date = (GregorianCalendar) start.clone();
        date.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - date.get(java.util.Calendar.DAY_OF_WEEK));
        List<Calendar> days = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            days.add(day(date));
            date.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private void update() {
        monthView.setItems(days(new GregorianCalendar(shownYear, shownMonth - 1, 1), 42));
        if (weekView != null) {
            weekView.setItems(days(weekAnchor, 7));
        }
        yearView.invalidate();
    }

    private void showMonth(int year, int month) {
        shownYear = year;
        shownMonth = month;
        if (weekAnchor.get(java.util.Calendar.YEAR) != year || weekAnchor.get(java.util.Calendar.MONTH) + 1 != month) {
            weekAnchor = new GregorianCalendar(year, month - 1, 1);
        }
        update();
        if (monthListener != null) {
            monthListener.onMonthChange(year, month);
        }
    }

    private static boolean inRange(int year) {
        return year >= MIN_YEAR && year <= MAX_YEAR;
    }

    void onItemClick(Calendar calendar) {
        if (!inRange(calendar.getYear())) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        selected = calendar;
        weekAnchor = new GregorianCalendar(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        if (calendar.getYear() != shownYear || calendar.getMonth() != shownMonth) {
            showMonth(calendar.getYear(), calendar.getMonth());
        } else {
            update();
        }
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, true);
        }
    }

    void moveMonth(int delta) {
        int index = shownYear * 12 + shownMonth - 1 + delta;
        if (inRange(index / 12)) {
            showMonth(index / 12, index % 12 + 1);
        }
    }

    void moveWeek(int delta) {
        GregorianCalendar anchor = (GregorianCalendar) weekAnchor.clone();
        anchor.add(java.util.Calendar.DAY_OF_MONTH, 7 * delta);
        if (!inRange(anchor.get(java.util.Calendar.YEAR))) {
            return;
        }
        weekAnchor = anchor;
        int year = anchor.get(java.util.Calendar.YEAR), month = anchor.get(java.util.Calendar.MONTH) + 1;
        if (year != shownYear || month != shownMonth) {
            showMonth(year, month);
        } else {
            update();
        }
    }

    /** Folds the month to its week row (true) or opens it again; without a week_view the month stays. */
    void setWeekMode(boolean week) {
        if (weekView == null) {
            return;
        }
        weekView.setVisibility(week ? VISIBLE : GONE);
        monthView.setVisibility(week ? GONE : VISIBLE);
    }

    void moveYear(int delta) {
        int year = yearOnShow + delta;
        if (inRange(year)) {
            yearOnShow = year;
            yearView.setYear(year);
            if (yearListener != null) {
                yearListener.onYearChange(year);
            }
        }
    }

    void onYearMonthPicked(int year, int month) {
        closeYearSelectLayout();
        showMonth(year, month);
    }

    int getShownYear() {
        return shownYear;
    }

    int getShownMonth() {
        return shownMonth;
    }

    /** Today's year. */
    public int getCurYear() {
        return curYear;
    }

    /** Today's month, 1-12. */
    public int getCurMonth() {
        return curMonth;
    }

    /** The selected day; today until another is chosen. */
    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** Shows today's month and selects today (reported with isClick false). */
    public void scrollToCurrent() {
        boolean monthChanges = shownYear != curYear || shownMonth != curMonth;
        shownYear = curYear;
        shownMonth = curMonth;
        weekAnchor = new GregorianCalendar(curYear, curMonth - 1, curDay);
        selected = day(weekAnchor);
        update();
        if (monthChanges && monthListener != null) {
            monthListener.onMonthChange(curYear, curMonth);
        }
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, false);
        }
    }

    /** Opens the year picker at year in place of the month. */
    public void showYearSelectLayout(int year) {
        yearOnShow = year;
        yearView.setYear(year);
        monthPanel.setVisibility(GONE);
        yearView.setVisibility(VISIBLE);
    }

    public void closeYearSelectLayout() {
        yearView.setVisibility(GONE);
        monthPanel.setVisibility(VISIBLE);
    }

    public boolean isYearSelectLayoutVisible() {
        return yearView.getVisibility() == VISIBLE;
    }

    /** The marked days, keyed by Calendar.toString(); replaces the marks given before. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates == null ? new HashMap<>() : new HashMap<>(schemeDates);
        selected = day(new GregorianCalendar(selected.getYear(), selected.getMonth() - 1, selected.getDay()));
        update();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }
}
