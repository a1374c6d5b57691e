/*
 * Draws a square container holding a small handle image at its left edge, and turns the container
 * so the handle follows a finger dragged around its centre. A touch on the handle records this
 * view's window position, and each move turns the finger point into an angle around the wheel
 * centre. Angles inside [minDegree, maxDegree] become the container rotation and are reported to
 * the listener as a 0–1 progress. setProgress drives the same rotation from code without calling
 * the listener.
 */
package com.me.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.me.support.R;
import com.me.support.utils.DecimalUtils;
import com.me.support.utils.DensityUtils;

/**
 * 旋转开关
 */
public class SwitchWheel extends RelativeLayout {
    /**
     * Current rotation in degrees; the move handler and setProgress store only values inside the
     * range that holds at the time of the call.
     */
    private float currentDegree = 0f;
    private float minDegree = -180f;
    private float maxDegree = 180f;

    private ImageView mWheelToggle;
    private ViewGroup mContainer;

    /**
     * Window position of this view, captured on ACTION_DOWN and reused by every following
     * ACTION_MOVE to find the wheel centre.
     */
    private int[] viewLocation = new int[2];
    private int wheelSize = DensityUtils.widthPercentToPix(0.30);
    private int wheelToggleSize = DensityUtils.widthPercentToPix(0.05);
    private int wheelImgRes = R.drawable.round_appblue;
    private onWheelChangeListener listener;

    public SwitchWheel(Context context) {
        super(context);
        // Field initialisers run once super() returns, so wheelSize, wheelToggleSize and
        // wheelImgRes already hold their defaults when initViews runs here.
        initViews();
    }

    public SwitchWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SwitchWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public SwitchWheel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The wheel is a child container, so only the container rotates; its size is set after
        // addView because addView supplies the layout params being edited.
        addView(mContainer = new RelativeLayout(getContext()));
        mContainer.getLayoutParams().width = wheelSize;
        mContainer.getLayoutParams().height = wheelSize;

        mContainer.addView(mWheelToggle = new ImageView(getContext()));
        mWheelToggle.setImageResource(wheelImgRes);
        mWheelToggle.getLayoutParams().width = wheelToggleSize;
        mWheelToggle.getLayoutParams().height = wheelToggleSize;
        ((LayoutParams) mWheelToggle.getLayoutParams()).addRule(CENTER_VERTICAL);
        mWheelToggle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        getLocationInWindow(viewLocation);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The centre is the captured position plus half of wheelSize on each axis,
                        // e.g. location (100, 400) with wheelSize 300 gives centre (250, 550).
                        float degree = DecimalUtils.getAngle180F((int) event.getRawX(), (int) event.getRawY(), viewLocation[0] + wheelSize / 2, viewLocation[1] + wheelSize / 2);
                        // Out-of-range angles are dropped rather than clamped, so the wheel stays
                        // at its last accepted angle.
                        if (checkDegree(degree)) {
                            mContainer.setRotation(currentDegree = degree);
                            if (listener != null) listener.onProgressChange(getProgress());
                        }
                        break;
                }
                // Consuming ACTION_DOWN is what lets the handle receive the later ACTION_MOVE
                // events of the same gesture.
                return true;
            }
        });
    }

    private boolean checkDegree(float degree) {
        return degree <= maxDegree && degree >= minDegree;
    }

    public float getProgress() {
        // Maps the angle linearly onto 0–1: with the default range, 0° gives (0+180)/360 = 0.5 and
        // -90° gives 0.25.
        return (currentDegree - minDegree) / (maxDegree - minDegree);
    }

    public void setProgress(float progress) {
        // Inverse of getProgress, then clamped: 0.25 gives 0.25·360−180 = −90°, while 1.5 gives
        // 360° and is clamped to 180°.
        float progressDegree = progress * (maxDegree - minDegree) + minDegree;
        progressDegree = Math.min(progressDegree, maxDegree);
        progressDegree = Math.max(progressDegree, minDegree);
        mContainer.setRotation(currentDegree = progressDegree);
    }

    /**
     * 设置开关最小角度
     *
     * @param degree
     */
    public void setMinDegree(int degree) {
        // A minimum at or above the current maximum is ignored; otherwise it is floored at -180,
        // so -300 becomes -180. currentDegree is left unchanged.
        if (degree >= maxDegree) return;
        minDegree = Math.max(degree, -180);
    }

    /**
     * 设置开关最大角度
     *
     * @param degree
     */
    public void setMaxDegree(int degree) {
        // A maximum at or below the current minimum is ignored; otherwise it is capped at 180.
        if (degree <= minDegree) return;
        maxDegree = Math.min(degree, 180);
    }

    /**
     * 设置轮盘大小 默认为屏幕宽度的30%
     *
     * @param wheelSize
     */
    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
        mContainer.getLayoutParams().width = wheelSize;
        mContainer.getLayoutParams().height = wheelSize;
        mContainer.requestLayout();
    }

    /**
     * 设置轮盘把手大小 默认为屏幕宽度的5%
     *
     * @param wheelToggleSize
     */
    public void setWheelToggleSize(int wheelToggleSize) {
        this.wheelToggleSize = wheelToggleSize;
    }

    /**
     * 设置轮盘图片
     *
     * @param wheelImgRes
     */
    public void setWheelImgRes(int wheelImgRes) {
        mWheelToggle.setImageResource(this.wheelImgRes = wheelImgRes);
    }

    /**
     * 设置轮盘数改变回调
     *
     * @param listener
     */
    public void setOnWheelChangeListener(onWheelChangeListener listener) {
        this.listener = listener;
    }

    public interface onWheelChangeListener {
        void onProgressChange(float progress);
    }
}
