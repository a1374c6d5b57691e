/*
 * Reserves a one-pixel gap below each row and paints the divider into that gap in DivideLineColor.
 * The line spans the list's inner width less the margin on each side.
 */
package com.me.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.me.support.R;

/**
 * One-pixel divider under every row of a vertical list but the last, inset from both sides by the
 * given margin (dp).
 */
public class RecyclerViewDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mMargin;

    public RecyclerViewDecoration(Context context, int marginDp) {
        mPaint.setColor(context.getResources().getColor(R.color.DivideLineColor));
        // Converts dp to pixels, rounding to the nearest pixel: 15 dp at density 2.75 is 41.25,
        // plus 0.5 is 41.75, cast to 41.
        mMargin = (int) (marginDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every row, including the last, gets one pixel of bottom space and no other offset.
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + mMargin;
        int right = parent.getWidth() - parent.getPaddingRight() - mMargin;
        // i stops one short of getChildCount(), so the bottom-most attached child gets no line.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            // The child's bottom edge is where the reserved pixel starts, so the line fills
            // exactly that gap.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + 1, mPaint);
        }
    }
}
