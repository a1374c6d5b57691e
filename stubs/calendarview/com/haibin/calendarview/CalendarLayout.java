// Stand-in for CalendarView 3.x (com.haibin.calendarview): the vertical container of a CalendarView and the content under it.
// Folding the month to a week is done by swiping on the calendar itself (see WeekView).
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Nothing folds here, unlike the library, where dragging this layout folds the month.
 */
public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
