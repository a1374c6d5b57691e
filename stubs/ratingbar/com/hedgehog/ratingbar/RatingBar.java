// Stand-in for RatingBar (com.hedgehog.ratingbar): a row of five drawn stars; touching the row
// sets the rating to the touched star, and every change (touch or setStar) reaches the listener.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RatingBar extends View {

    private static final int STARS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final float starSize;
    private float rating;
    private OnRatingChangeListener listener;

    public RatingBar(Context context) {
        this(context, null);
    }

    /**
     * The attributes reach only View: a star count, star size or star images set in layout XML are
     * ignored here, and five drawn stars are always shown, unlike the library, which reads those
     * attributes.
     */
    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        starSize = 24 * getResources().getDisplayMetrics().density;
        setClickable(true);
    }

    public void setStar(float starCount) {
        rating = Math.max(0, Math.min(STARS, starCount));
        invalidate();
        if (listener != null) listener.onRatingChange(rating);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float pitch = getWidth() > 0 ? (float) getWidth() / STARS : starSize;
            float touched = (float) Math.ceil(event.getX() / pitch);
            if (touched != rating) setStar(touched);
            if (action == MotionEvent.ACTION_UP) performClick();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(Math.round(starSize * STARS * 1.2f), widthMeasureSpec),
                resolveSize(Math.round(starSize), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pitch = (float) getWidth() / STARS;
        float radius = Math.min(pitch, getHeight()) / 2f;
        for (int i = 0; i < STARS; i++) {
            star.reset();
            float cx = pitch * i + pitch / 2f, cy = getHeight() / 2f;
            for (int k = 0; k < 10; k++) {
                double angle = Math.PI / 5 * k - Math.PI / 2;
                float r = k % 2 == 0 ? radius : radius * 0.45f;
                float x = cx + (float) (r * Math.cos(angle)), y = cy + (float) (r * Math.sin(angle));
                if (k == 0) star.moveTo(x, y);
                else star.lineTo(x, y);
            }
            star.close();
            paint.setColor(i < Math.round(rating) ? 0xFFFFB400 : 0xFFDDDDDD);
            canvas.drawPath(star, paint);
        }
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }
}
