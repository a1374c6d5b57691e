// Stand-in for the EZOpenSDK (com.videogo): the ring drawn around the hold-to-talk button while the
// user speaks. A plain view: one ring, the given distance outside the button's radius.
package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minRadius;
    private float distance;

    public RingView(Context context) {
        this(context, null);
    }

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(0x4C, 0xAF, 0x50));
    }

    public void setMinRadiusAndDistance(float minRadius, float distance) {
        this.minRadius = minRadius;
        this.distance = distance;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (minRadius <= 0) {
            return;
        }
        paint.setStrokeWidth(distance / 4);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, minRadius + distance / 2, paint);
    }
}
