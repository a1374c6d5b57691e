// Stand-in for swipe-reveal-layout (com.chauthai.swipereveallayout): a row of two children, the
// first one (the actions) lying behind the second (the main view) at its right edge. Dragging the
// main view left reveals the actions (unless the drag is locked); close moves it back by code.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeRevealLayout extends ViewGroup {

    private final int touchSlop;
    private boolean opened;
    private boolean lockDrag;
    private boolean dragging;
    private float downX;
    private float startTranslation;
    private SwipeListener swipeListener;
    /** Told of every change, for the ViewBinderHelper this row is bound to. */
    StateListener stateListener;

    interface StateListener {
        void onStateChanged(SwipeRevealLayout view, boolean opened);
    }

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    /**
     * Reads no attributes, so the actions always sit at the right edge; the library reads dragEdge
     * and mode from the layout attributes.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    /** A locked row cannot be dragged open or closed by the finger; open/close still work. */
    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public boolean isClosed() {
        return !opened;
    }

    public void close(boolean animation) {
        setState(false, animation, true);
    }

    void setState(boolean open, boolean animation, boolean notify) {
        boolean changed = open != opened;
        opened = open;
        View main = getMainView();
        if (main != null) {
            float target = open ? -getSecondaryWidth() : 0;
            main.animate().cancel();
            if (animation) main.animate().translationX(target).setDuration(200).start();
            else main.setTranslationX(target);
        }
        if (!changed || !notify) return;
        if (stateListener != null) stateListener.onStateChanged(this, open);
        if (swipeListener != null) {
            if (open) swipeListener.onOpened(this);
            else swipeListener.onClosed(this);
        }
    }

    private View getMainView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int getSecondaryWidth() {
        return getChildCount() > 1 ? getChildAt(0).getMeasuredWidth() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return handleDrag(event) && dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleDrag(event);
    }

    private boolean handleDrag(MotionEvent event) {
        View main = getMainView();
        if (lockDrag || main == null) return false;
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startTranslation = main.getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    main.setTranslationX(Math.max(-getSecondaryWidth(), Math.min(0, startTranslation + dx)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Decides on position alone, while the library also opens or closes on a fast
                    // fling.
                    setState(-main.getTranslationX() > getSecondaryWidth() / 2f, true, true);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        View main = getMainView();
        if (main != null) {
            measureChild(main, widthMeasureSpec, heightMeasureSpec);
            width = main.getMeasuredWidth();
            height = main.getMeasuredHeight();
        }
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        if (getChildCount() > 0) {
            View secondary = getChildAt(0);
            int widthSpec = secondary.getLayoutParams().width >= 0
                    ? MeasureSpec.makeMeasureSpec(secondary.getLayoutParams().width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            secondary.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            if (main == null) {
                width = resolveSize(secondary.getMeasuredWidth(), widthMeasureSpec);
                height = resolveSize(secondary.getMeasuredHeight(), heightMeasureSpec);
            }
        }
        if (main != null) {
            main.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        if (getChildCount() > 0) {
            View secondary = getChildAt(0);
            secondary.layout(width - secondary.getMeasuredWidth(), 0, width, height);
        }
        View main = getMainView();
        if (main != null) {
            main.layout(0, 0, width, height);
            if (opened && !dragging) main.setTranslationX(-getSecondaryWidth());
        }
    }

    /**
     * Lacks the library's onSlide(view, slideOffset) callback, so nothing reports progress during
     * a drag.
     */
    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);
    }

    public static class SimpleSwipeListener implements SwipeListener {
        @Override
        public void onClosed(SwipeRevealLayout view) {
        }

        @Override
        public void onOpened(SwipeRevealLayout view) {
        }
    }
}
