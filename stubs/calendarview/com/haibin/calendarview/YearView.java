// Stand-in for CalendarView 3.x (com.haibin.calendarview): the year picker: the twelve months of a year; a tap opens
// that month, a side swipe goes to the next or previous year.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the twelve months of one year as plain text cells, three per row and four rows, and shades
 * the month the calendar shows. A tap picks a month through onYearMonthPicked, and a mostly
 * horizontal fling calls moveYear.
 */
class YearView extends View {
    private final CalendarView calendarView;
    private final GestureDetector gestures;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shownPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int rowHeight;
    private int year;

    YearView(Context context, CalendarView calendarView) {
        super(context);
        this.calendarView = calendarView;
        float density = context.getResources().getDisplayMetrics().density;
        rowHeight = (int) (64 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(0xFF333333);
        shownPaint.setColor(0x331E88E5);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int col = Math.min(2, (int) (e.getX() / (getWidth() / 3f)));
                int row = (int) (e.getY() / rowHeight);
                if (row < 0 || row > 3) {
                    return false;
                }
                calendarView.onYearMonthPicked(year, row * 3 + col + 1);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                calendarView.moveYear(e2.getX() < e1.getX() ? 1 : -1);
                return true;
            }
        });
    }

    void setYear(int year) {
        this.year = year;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 4 * rowHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 3f;
        for (int month = 1; month <= 12; month++) {
            float x = ((month - 1) % 3) * cellWidth, y = ((month - 1) / 3) * rowHeight;
            if (year == calendarView.getShownYear() && month == calendarView.getShownMonth()) {
                canvas.drawRect(x, y, x + cellWidth, y + rowHeight, shownPaint);
            }
            canvas.drawText(month + "月", x + cellWidth / 2f, y + rowHeight / 2f - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
