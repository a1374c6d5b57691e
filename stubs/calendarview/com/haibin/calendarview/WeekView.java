// Stand-in for CalendarView 3.x (com.haibin.calendarview): the one-week row shown while the calendar is folded up
// (swipe up on the month, down on the week). A subclass named by the layout attribute week_view draws the days through the three hooks.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    @Override
    void onSwipe(int direction) {
        mCalendarView.moveWeek(direction);
    }

    @Override
    void drawItem(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        boolean drawScheme = hasScheme;
        if (isSelected) {
            drawScheme = onDrawSelected(canvas, calendar, x, hasScheme) && hasScheme;
        }
        if (drawScheme) {
            onDrawScheme(canvas, calendar, x);
        }
        onDrawText(canvas, calendar, x, hasScheme, isSelected);
    }

    /** Background of the selected day; return true to have its mark drawn over it as well. */
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        float r = Math.min(mItemWidth, mItemHeight) * 0.4f;
        canvas.drawCircle(x + mItemWidth / 2f, mItemHeight / 2f, r, mSelectedPaint);
        return true;
    }

    /** The mark of a day with a scheme: by default a dot in the scheme colour under the number. */
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        if (calendar.getSchemeColor() != 0) {
            mSchemePaint.setColor(calendar.getSchemeColor());
        }
        canvas.drawCircle(x + mItemWidth / 2f, mItemHeight * 0.85f, mItemHeight * 0.06f, mSchemePaint);
    }

    /** The day's number. */
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, mTextBaseLine, dayTextPaint(calendar, hasScheme, isSelected));
    }
}
