/*
 * A ViewPager that takes over a gesture for paging once the finger has moved more than 50 pixels
 * horizontally from where it went down. Exceptions from the superclass's touch handling are
 * printed and answered with false.
 */
package com.me.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {

    /**
     * Raw screen x, in pixels, at touch-down and at the latest move.
     */
    private float down = 0;
    private float move = 0;

    public MyViewPager(Context context) {
        this(context, null);

    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    down = event.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    move = event.getRawX();

                    // Only horizontal distance counts; for example, down at 100 and a move at 160
                    // gives 60, which is over 50, so the pager claims the gesture from its
                    // children.
                    if (Math.abs(move - down) > 50) {
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return super.onInterceptTouchEvent(event);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A failure here is printed, and the event counts as unhandled.
        try {
            return super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
