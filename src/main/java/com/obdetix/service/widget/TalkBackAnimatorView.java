/*
 * Draws a talk-back button: a filled circle with an icon, optionally ringed by four spinning arcs.
 * Three state methods drive it. startDraw pulses the circle radius and, if the pulse ends without
 * being cancelled, turns on the arcs and spins them forever. stopDraw and talkingDraw cancel both
 * animators, hide the arcs, and switch between a blue circle with the connected icon and a red
 * circle with the closed icon. currentStatus makes a repeated call to the same state method do
 * nothing. All sizes come from the screen width in onMeasure, and the pulse captures mCircleRadius
 * when it is first built, so it depends on a measure having run.
 */
package com.obdetix.service.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.me.support.R;

import java.util.Objects;

/**
 * 由四段弧组成的小圆环界面
 * 1、尺寸取屏幕宽度的三分之一
 * 2、中间画实心圆和图标
 * 3、四段弧线做旋转动画
 */
public class TalkBackAnimatorView extends View {
    /**
     * 四段弧状线，Rect应该构成正方形
     */
    private Paint arcPaint;
    /**
     * outRectF is inset by half the stroke so the outer arcs are not clipped; inRectF is inset by
     * 10% of the width.
     */
    private RectF inRectF, outRectF;
    private float arcStrokeWidth;

    /**
     * 弧线旋转的角度
     */
    private float mRotationAngle = 0f;

    /**
     * 圆画笔、圆的半径，作为类的属性方便属性动画访问
     * 内部图标
     */
    private Paint circlePaint;
    /**
     * Written both by onMeasure and by the pulse animator; onDraw reads whichever value was
     * written last.
     */
    private float mCircleRadius = 0f;
    private Bitmap mBitmap;
    /**
     * Source rect covering the whole bitmap; it is rebuilt whenever the bitmap is swapped.
     */
    private Rect mBitmapResRectF;
    private Rect mBitmapDstRectF;

    /**
     * 控制弧线流动
     */
    private boolean mIsStartDrawArc = false;

    /**
     * 确定圆环的控件宽高
     */
    private int mWidth, mHeight;

    /**
     * currentStatus starts at -1, so the first call to any state method always runs.
     */
    public static final int STATUS_STARTDRAW = 1;
    public static final int STATUS_STOPDRAW = 2;
    public static final int STATUS_TALKINGDRAW = 3;

    /**
     * 状态：1、启动绘制状态，2、停止状态，3、通话中状态
     */
    private int currentStatus = -1;


    public TalkBackAnimatorView(Context context) {
        this(context, null);
    }

    public TalkBackAnimatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TalkBackAnimatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setColor(Color.parseColor("#556193fa"));
        arcPaint.setStyle(Paint.Style.STROKE);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setColor(Color.parseColor("#6193fa"));
        circlePaint.setStyle(Paint.Style.FILL);

        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_talkback_connected);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // One third of the screen width, and the specs passed in are ignored. For example, 1080 px
        // gives mWidth 360, circleOffset 36, stroke 360/40 = 9 and radius 720/6 = 120.
        mWidth = 2 * getScreenWidth(getContext()) / 6;
        mHeight = mWidth;

        float circleOffset = mWidth * 0.1f;
        arcStrokeWidth = 1 * mWidth / 40;
        mCircleRadius = 2 * mWidth / 6;
        arcPaint.setStrokeWidth(arcStrokeWidth);

        outRectF = new RectF(0 + arcStrokeWidth / 2, 0 + arcStrokeWidth / 2,
                mWidth - arcStrokeWidth / 2, mHeight - arcStrokeWidth / 2);
        inRectF = new RectF(circleOffset, circleOffset, mWidth - circleOffset, mWidth - circleOffset);
        mBitmapResRectF = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        // The icon box is 0.8r wide and 4/3r tall around the centre; with r=120 that is
        // (132,100)-(228,260). The bitmap is stretched to fit this box whatever its own
        // proportions.
        mBitmapDstRectF = new Rect((int)(mWidth / 2 - (mCircleRadius * 0.4)), (int)(mHeight / 2 - (mCircleRadius * 2 / 3)),
                (int)(mWidth / 2 + (mCircleRadius * 0.4)), (int)(mHeight / 2 + (mCircleRadius * 2 / 3)));
        // The view reports 10% more than the drawing box, 396 for 360; the drawing stays anchored
        // at the top left, so the extra space falls to the right and bottom.
        setMeasuredDimension((int) (mWidth * 1.1), (int) (mHeight * 1.1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.e("onDraw-->","======");
        // The circle and icon are drawn in every state; only the arcs depend on mIsStartDrawArc.
        canvas.drawCircle(mWidth / 2, mHeight / 2, mCircleRadius, circlePaint);
        canvas.drawBitmap(mBitmap, mBitmapResRectF, mBitmapDstRectF, null);
        if (mIsStartDrawArc) {
            // Android measures angles clockwise, so the two 75° outer arcs turn clockwise and the
            // two 90° inner arcs turn the other way; each pair sits 180° apart.
            canvas.drawArc(outRectF, (0f + mRotationAngle), 75f, false, arcPaint);
            canvas.drawArc(outRectF, (180f + mRotationAngle), 75f, false, arcPaint);
            canvas.drawArc(inRectF, (45f - mRotationAngle), 90f, false, arcPaint);
            canvas.drawArc(inRectF, (225f - mRotationAngle), 90f, false, arcPaint);
        }
    }

    private ValueAnimator circleScaleAnimator, rotationAnimator;

    /**
     * 开始绘制、绘制完成之后开始旋转动画
     */
    public void startDraw() {
        if (currentStatus == STATUS_STARTDRAW) {
            return;
        }

        currentStatus = STATUS_STARTDRAW;

        // Built once and reused; the radius captured here is fixed, and the pulse runs radius →
        // 1.2·radius → radius over 500 ms (e.g. 120 → 144 → 120).
        if(circleScaleAnimator == null) {
            float radius = mCircleRadius;
            circleScaleAnimator = ValueAnimator.ofFloat(radius, 1.2f * radius, radius);
            circleScaleAnimator.setInterpolator(new LinearInterpolator());
            circleScaleAnimator.setDuration(500);
            circleScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mCircleRadius = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            circleScaleAnimator.addListener(new AnimatorListenerAdapter() {
                private boolean canceled;

                @Override
                public void onAnimationStart(Animator animation) {
                    canceled = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    canceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The arcs appear only after the pulse ends normally. cancel() also calls
                    // onAnimationEnd, so a cancelled pulse returns here and starts no rotation.
                    if (canceled) {
                        return;
                    }
                    mIsStartDrawArc = true;
                    startArcRotationAnimator();
                }
            });
        }
        // Calling again during a pulse does not restart it.
        if(!circleScaleAnimator.isRunning()) {
            circleScaleAnimator.start();
        }


    }

    private void startArcRotationAnimator() {
        if(rotationAnimator == null) {
            // One turn per second, repeating forever until stopAnimator cancels it; it is started
            // only from the pulse's normal end.
            rotationAnimator = ValueAnimator.ofFloat(0f, 360f);
            rotationAnimator.setInterpolator(new LinearInterpolator());
            rotationAnimator.setDuration(1_000);
            rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mRotationAngle = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }

        if(!rotationAnimator.isRunning()) {
            rotationAnimator.start();
        }
    }

    /**
     * Cancels the animators first, so a pulse still running cannot turn the arcs back on; it then
     * restores the blue circle and connected icon, decoding a new bitmap.
     */
    public void stopDraw() {
        if (currentStatus == STATUS_STOPDRAW) {
            return;
        }

        currentStatus = STATUS_STOPDRAW;

        stopAnimator();

        circlePaint.setColor(Color.parseColor("#6193fa"));
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_talkback_connected);
        mBitmapResRectF = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mIsStartDrawArc = false;
        invalidate();
    }

    private int getScreenWidth(Context context) {
        // Throws if the window service is unavailable; the width comes from the default display.
        WindowManager windowManager = (WindowManager) Objects.requireNonNull(context.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getDefaultDisplay().getWidth();
    }

    public void talkingDraw() {
        if (currentStatus == STATUS_TALKINGDRAW) {
            return;
        }

        currentStatus = STATUS_TALKINGDRAW;

        stopAnimator();

        // The talking state uses the red circle and the closed icon, with the arcs hidden.
        circlePaint.setColor(Color.parseColor("#ff0000"));
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_talkback_closed);
        mBitmapResRectF = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mIsStartDrawArc = false;
        invalidate();
    }

    /**
     * Cancels only the animators; called on its own it leaves currentStatus and mIsStartDrawArc
     * unchanged, so arcs already on screen stay drawn at their last angle.
     */
    public void stopAnimator() {
        if(circleScaleAnimator != null) {
            circleScaleAnimator.cancel();
        }
        if(rotationAnimator != null) {
            rotationAnimator.cancel();
        }
    }

    /**
     * Removes only the update listeners. The end listener of the pulse stays attached; a cancelled
     * pulse starts no rotation.
     */
    public void removeAllAnimatorUpdateListeners() {
        if(rotationAnimator != null) {
            rotationAnimator.removeAllUpdateListeners();
            rotationAnimator.cancel();
        }
        if(circleScaleAnimator != null) {
            circleScaleAnimator.removeAllUpdateListeners();
            circleScaleAnimator.cancel();
        }
    }

    /**
     * Returns -1 until one of the state methods has been called.
     */
    public int getCurrentStatus() {
        return currentStatus;
    }
}
