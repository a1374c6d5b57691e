/*
 * A layout that clips all of its drawing, background and children alike, to a rounded rectangle.
 * The constructor reads one uniform radius and four corner radii from attributes. onLayout then
 * sizes rectF to the measured bounds and rebuilds roundPath, and draw clips the canvas to that
 * path before drawing.
 */
package com.me.support.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.me.support.R;
import com.me.support.utils.DensityUtils;

/**
 * 圆角layout
 * 布局时 onLayout() 生成圆角路径，draw() 时按路径裁剪
 */
public class CircleClipLayout extends PercentRelativeLayout {

    /**
     * A non-zero uniform radius overrides all four corner radii when the path is built.
     */
    private float roundLayoutRadius = 0f;
    private float leftTopRadius = 0f, rightTopRadius = 0f, rightBottomRadius = 0f, leftBottomRadius = 0f;
    private Path roundPath;
    private RectF rectF;

    public CircleClipLayout(Context context) {
        this(context, null);
    }

    public CircleClipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int screenWidth = DensityUtils.getScreenWidth();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleClipLayout);
        // each radius: percent of screen width first, dimension value as fallback
        roundLayoutRadius = Math.round(array.getFloat(1, 0f) * (float) screenWidth);
        if (roundLayoutRadius == 0) roundLayoutRadius = array.getDimension(0, 0f);

        leftTopRadius = Math.round(array.getFloat(5, 0f) * (float) screenWidth);
        if (leftTopRadius == 0) leftTopRadius = array.getDimension(4, 0f);

        rightTopRadius = Math.round(array.getFloat(9, 0f) * (float) screenWidth);
        if (rightTopRadius == 0) rightTopRadius = array.getDimension(8, 0f);

        rightBottomRadius = Math.round(array.getFloat(7, 0f) * (float) screenWidth);
        if (rightBottomRadius == 0) rightBottomRadius = array.getDimension(6, 0f);

        leftBottomRadius = Math.round(array.getFloat(3, 0f) * (float) screenWidth);
        if (leftBottomRadius == 0) leftBottomRadius = array.getDimension(2, 0f);
        array.recycle();

        init();
    }

    private void init() {
        // A ViewGroup is marked as not drawing by default, in which case draw is skipped; clearing
        // the flag makes draw, and so the clip, run.
        setWillNotDraw(false);
        roundPath = new Path();
        rectF = new RectF();
    }

    private void setRoundPath() {
        roundPath.reset();
        // With every radius zero the path stays empty, and draw then does no clipping at all.
        if (roundLayoutRadius != 0) {
            roundPath.addRoundRect(rectF, roundLayoutRadius, roundLayoutRadius, Path.Direction.CW);
        } else if (leftTopRadius != 0 || rightTopRadius != 0 || rightBottomRadius != 0 || leftBottomRadius != 0) {
            roundPath.addRoundRect(rectF, new float[]{leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius,
                            rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius},
                    Path.Direction.CW);
        }
    }

    /**
     * 设置四角圆形弧度
     */
    public void setRoundLayoutRadius(float radius) {
        roundLayoutRadius = radius;
        // Before the first layout rectF is still empty; onLayout rebuilds the path once the size
        // is known.
        setRoundPath();
        postInvalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        rectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        setRoundPath();
    }

    @Override
    public void draw(Canvas canvas) {
        if (roundLayoutRadius > 0 || leftTopRadius > 0 || rightTopRadius > 0 || rightBottomRadius > 0 || leftBottomRadius > 0) {
            // Clipping happens before super.draw, so the background, content and children are all
            // cut to the rounded path.
            canvas.clipPath(roundPath);
        }
        super.draw(canvas);
    }

    public int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at density 3.0 gives 30.5, truncated to 30.
        return (int) (dpValue * scale + 0.5f);
    }
}
