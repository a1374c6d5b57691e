// Stand-in for CalendarView 3.x (com.haibin.calendarview): the common part of the month and week views: the grid of days,
// the paints and sizes a subclass draws with, and the touch handling that reports to CalendarView.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends View {
    /** The days drawn, row by row, seven a row. */
    protected List<Calendar> mItems = new ArrayList<>();
    protected int mItemWidth;
    protected int mItemHeight;
    /** Baseline of a centred text line, from the top of a cell. */
    protected float mTextBaseLine;
    /**
     * Colours and text size are fixed here; the library takes them from CalendarView's layout
     * attributes.
     */
    protected Paint mCurMonthTextPaint = textPaint(0xFF333333);
    protected Paint mOtherMonthTextPaint = textPaint(0xFFBBBBBB);
    protected Paint mCurDayTextPaint = textPaint(0xFFE53935);
    protected Paint mSchemeTextPaint = textPaint(0xFF333333);
    protected Paint mSelectTextPaint = textPaint(Color.WHITE);
    protected Paint mSchemePaint = fillPaint(0xFFFF9800);
    protected Paint mSelectedPaint = fillPaint(0xFF1E88E5);

    CalendarView mCalendarView;
    private final GestureDetector gestures;

    public BaseView(Context context) {
        super(context);
        mItemHeight = (int) (46 * context.getResources().getDisplayMetrics().density);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Calendar day = dayAt(e.getX(), e.getY());
                if (day != null && mCalendarView != null) {
                    mCalendarView.onItemClick(day);
                }
                return day != null;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (mCalendarView == null || e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX(), dy = e2.getY() - e1.getY();
                if (Math.abs(dx) > Math.abs(dy)) {
                    // A side fling turns the page here; the library pages months and weeks with
                    // its own view pagers.
                    onSwipe(dx < 0 ? 1 : -1);
                } else {
                    // An up or down fling folds or opens the month here; in the library,
                    // CalendarLayout does this by dragging.
                    mCalendarView.setWeekMode(dy < 0);
                }
                return true;
            }
        });
    }

    private Paint textPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(15 * getContext().getResources().getDisplayMetrics().scaledDensity);
        return paint;
    }

    private static Paint fillPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    /** Called when the cell size is known, before the days are drawn: set sizes that follow from it here. */
    protected void onPreviewHook() {
    }

    /** Swiping: +1 to the next page, -1 to the previous one. */
    abstract void onSwipe(int direction);

    /** Draws one day whose cell starts at (x, y). */
    abstract void drawItem(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    void setItems(List<Calendar> items) {
        mItems = items;
        requestLayout();
        invalidate();
    }

    void setItemHeight(int height) {
        mItemHeight = height;
        requestLayout();
    }

    protected boolean isSelected(Calendar calendar) {
        return mCalendarView != null && calendar.equals(mCalendarView.getSelectedCalendar());
    }

    /** The paint of a day's number: selected, today, another month's day, a marked day, any other day. */
    Paint dayTextPaint(Calendar calendar, boolean hasScheme, boolean isSelected) {
        if (isSelected) {
            return mSelectTextPaint;
        }
        if (calendar.isCurrentDay()) {
            return mCurDayTextPaint;
        }
        if (!calendar.isCurrentMonth()) {
            return mOtherMonthTextPaint;
        }
        return hasScheme ? mSchemeTextPaint : mCurMonthTextPaint;
    }

    private Calendar dayAt(float x, float y) {
        if (mItemWidth <= 0 || mItemHeight <= 0 || x < 0 || y < 0) {
            return null;
        }
        int index = (int) (y / mItemHeight) * 7 + Math.min(6, (int) (x / mItemWidth));
        return index < mItems.size() ? mItems.get(index) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = (mItems.size() + 6) / 7;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), rows * mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        mTextBaseLine = mItemHeight / 2f - (mCurMonthTextPaint.ascent() + mCurMonthTextPaint.descent()) / 2f;
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            drawItem(canvas, calendar, (i % 7) * mItemWidth, (i / 7) * mItemHeight, calendar.hasScheme(), isSelected(calendar));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
