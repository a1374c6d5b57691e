package com.me.support.widget.calendarview.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

/**
 * The calendar's week row: a day with a scheme gets its mark and, while the shared switch is on, the
 * scheme's text small in the top right corner of the day.
 */
public class CustomWeekView extends WeekView {

    /**
     * Static, so the switch is shared by all week views. Views already drawn show a change only
     * when they redraw.
     */
    private static boolean sShowSchemeTopRightText = true;

    private final Paint mTopRightTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomWeekView(Context context) {
        super(context);
        // Text size of 9sp.
        mTopRightTextPaint.setTextSize(9 * context.getResources().getDisplayMetrics().scaledDensity);
        mTopRightTextPaint.setTextAlign(Paint.Align.RIGHT);
    }

    /**
     * Whether every week view shows the schemes' texts.
     */
    public static void showShcemeTopRightText(boolean show) {
        sShowSchemeTopRightText = show;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        super.onDrawScheme(canvas, calendar, x);
        if (sShowSchemeTopRightText && !TextUtils.isEmpty(calendar.getScheme())) {
            // Takes the scheme paint's colour, so the text matches the day's mark.
            mTopRightTextPaint.setColor(mSchemePaint.getColor());
            // The week row is a single line of days, so the text is placed from the view's top, 4
            // px inside the day's right edge.
            canvas.drawText(calendar.getScheme(), x + mItemWidth - 4, mTopRightTextPaint.getTextSize() + 4, mTopRightTextPaint);
        }
    }
}
