/*
 * Draws a filled blue circle centred in the view, optional vertical lines from the centre to the
 * top and bottom edges, and the icon_item_flower bitmap centred on top of them. The bitmap is
 * decoded once at construction, its size is used in onMeasure to compute the centred draw origin,
 * and onDraw paints all parts in that order. The two chainable setters switch the lines on or off
 * and request a redraw.
 */
package com.me.support.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.me.support.R;
import com.me.support.utils.DensityUtils;

public class ItemFlowerView extends View {
    private Paint mPaint;
    private Bitmap flowerImg;
    private int flowerImg_width;
    private int flowerImg_height;
    private int mWidth;
    private int mHeiht;
    private int leftStart;
    private int topStart;
    private boolean isDrawTop = true;
    private boolean isDrawBottom = true;

    public ItemFlowerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ItemFlowerView(Context context) {
        this(context,null);
    }

    public ItemFlowerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);// 消除锯齿
        mPaint.setDither(true);
        mPaint.setColor(Color.parseColor("#008DE4"));
        // Decoded once per instance; its width and height are cached for centring in onMeasure.
        flowerImg= BitmapFactory.decodeResource(getResources(), R.drawable.icon_item_flower);
        flowerImg_width  = flowerImg.getWidth();
        flowerImg_height = flowerImg.getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeiht = getMeasuredHeight();
        // Centring offset, for example a 100-pixel-wide view and a 40-pixel bitmap give leftStart
        // (100-40)/2 = 30.
        leftStart = (mWidth-flowerImg_width)/2;
        topStart = (mHeiht-flowerImg_height)/2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Radius is a quarter of the width, so a 100-pixel-wide view gets a 25-pixel circle at its
        // centre.
        canvas.drawCircle(mWidth/2,mHeiht/2,mWidth/4,mPaint);
        if(isDrawTop){
            // Stroke width is set before each line because the paint is shared with the circle and
            // the bitmap.
            mPaint.setStrokeWidth(DensityUtils.widthPercentToPix(0.01f));
            canvas.drawLine(mWidth/2,0,mWidth/2,mHeiht/2,mPaint);
        }

        if(isDrawBottom){
            mPaint.setStrokeWidth(DensityUtils.widthPercentToPix(0.01f));
            canvas.drawLine(mWidth/2,mHeiht,mWidth/2,mHeiht/2,mPaint);
        }

        // Drawn last so the bitmap covers the circle and the line ends at the centre.
        canvas.drawBitmap(flowerImg,leftStart,topStart,mPaint);
    }

    /**
     * Returns this so calls can be chained, and invalidates so the change shows on the next draw.
     */
    public ItemFlowerView setDrawTop(boolean drawTop) {
        isDrawTop = drawTop;
        this.invalidate();
        return this;
    }

    public ItemFlowerView setDrawBottom(boolean drawBottom) {
        isDrawBottom = drawBottom;
        this.invalidate();
        return this;
    }
}
