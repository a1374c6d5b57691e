/*
 * Paints a solid bar of one colour under every visible RecyclerView child and reserves matching
 * space below each item. Both constructors funnel into init, which stores the colour, height and
 * side insets and builds the Paint once. getItemOffsets pushes each item's neighbour down by
 * mDividerHeight, and onDraw fills exactly that gap, so both rely on the same height value. The
 * colour argument goes straight to Paint.setColor as a colour value, not as a resource id.
 */
package com.me.support.widget.malfunction;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CommonItemDecoration extends RecyclerView.ItemDecoration {


    /**
     * 画笔
     */
    private Paint mPaint;

    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 分割线的颜色
     */
    private int mColorId;

    /**
     * 分割线的高
     */
    private int mDividerHeight;

    /**
     * 左侧的间隔
     */
    private int mPaddingLeft;

    /**
     * 右侧的间隔
     */
    private int mPaddingRight;


    /**
     * mContext is set before init because px2dp reads the display density through it; at density
     * 2.0 the default height works out to (int)(2 / 2 + 0.5) = 1 pixel.
     */
    public CommonItemDecoration(Context context, int colorId) {
        this.mContext = context;
        init(context, colorId, px2dp(2), 0, 0);
    }


    public CommonItemDecoration(Context context, int colorId, int dividerHeight, int paddingLeft, int paddingRight) {
        init(context, colorId, dividerHeight, paddingLeft, paddingRight);
    }


    private void init(Context context, int colorId, int dividerHeight, int paddingLeft, int paddingRight) {
        this.mContext = context;
        this.mColorId = colorId;
        this.mDividerHeight = dividerHeight;
        this.mPaddingLeft = paddingLeft;
        this.mPaddingRight = paddingRight;

        mPaint = new Paint();
        mPaint.setColor(mColorId);
        mPaint.setAntiAlias(true);
        // With the Paint's default FILL style, stroke width does not change drawRect, so the bar's
        // thickness comes only from the rectangle bounds computed in onDraw.
        mPaint.setStrokeWidth(dividerHeight);
    }


    /**
     * 设置间隔
     *
     * @param outRect Item周围的偏移Rect
     * @param view    RecyclerView的View
     * @param parent  RecyclerView
     * @param state   RecyclerView 当前的状态
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        /**
         * Rect.Left,
         * Rect.Right
         * Rect.Top
         * Rect.Bottom
         * 分别对应了四个方向的偏移，也就是Item的四个方向上要腾出多少空间来绘制分割线，这里只在底部留出分割线的高度。
         */

        outRect.bottom = mDividerHeight;
    }

    /**
     * 绘制间隔
     * 1.获取RecyclerView的childCount
     * 2.获取每个View的底部坐标
     * 3.获取RecyclerView的Padding值
     * 4.计算绘制的坐标
     *
     * @param c      由RecyclerView传过来的画布，在它上面绘制分割线
     * @param parent RecyclerView
     * @param state  RecyclerView的状态
     */
    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);

        //获取RecyclerView有多少个Item
        int childCount = parent.getChildCount();
        //计算绘制的分割线的左偏移
        float startX = parent.getPaddingLeft() + mPaddingLeft;
        //计算绘制的分割线的右端横坐标
        float endX = parent.getRight() - parent.getPaddingRight() - mPaddingRight;
        // Only attached children are visited, so bars are drawn just for rows on screen, and the
        // last row gets one too because no position is skipped; all rows share the same horizontal
        // bounds, inset by the parent padding plus mPaddingLeft and mPaddingRight.
        for (int i = 0; i < childCount; i++) {
            //获取每个item的childView
            View childView = parent.getChildAt(i);

            //计算绘制图形的上下坐标
            //以childView的底部，为绘制图形的起点纵坐标
            float startY = childView.getBottom();
            //以childView的底部坐标+绘制图形的高度，为绘制图形的终点纵坐标
            float endY = childView.getBottom() + mDividerHeight;
            // The rectangle covers the strip reserved by getItemOffsets, e.g. a child ending at
            // y=200 with a height of 10 fills 200 to 210.
            c.drawRect(startX, startY, endX, endY, mPaint);
        }
    }

    /**
     * Divides the value by the screen density and rounds to nearest by adding 0.5 before
     * truncating; at density 3.0 an input of 2 gives (int)(0.667 + 0.5) = 1.
     */
    private int px2dp(float px) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }


}
