/*
 * A PercentLinearLayout that by default intercepts every touch event, so its children receive none
 * until setIntercept(false) restores the parent class's normal handling.
 */
package com.obdetix.service.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.me.support.widget.PercentLinearLayout;

public class MyPercentLinearLayout extends PercentLinearLayout {

    private boolean isIntercept = true;

    public MyPercentLinearLayout(Context context) {
        super(context);
    }

    public MyPercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPercentLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(isIntercept){
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public boolean isIntercept() {
        return isIntercept;
    }

    /**
     * Returns this so the call can be chained.
     */
    public MyPercentLinearLayout setIntercept(boolean intercept) {
        isIntercept = intercept;
        return this;
    }

}
