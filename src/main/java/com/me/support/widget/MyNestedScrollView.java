/*
 * A NestedScrollView that, on each touch-down it receives, hides the soft keyboard through the top
 * activity when that activity is a MyBaseActivity, then notifies an optional listener. Scrolling
 * stays with the superclass, whose result is returned unchanged.
 */
package com.me.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

import com.me.support.base.MyBaseActivity;
import com.qw.soul.permission.SoulPermission;

public class MyNestedScrollView extends NestedScrollView {
    private OnDownListener mOnDownListener;


    public MyNestedScrollView(Context context) {
        super(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The superclass handles the event first, so the extra work doesn't change scrolling or
        // the returned value.
        boolean result = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The top activity comes from SoulPermission; activities of any other type are
            // skipped.
            if(SoulPermission.getInstance().getTopActivity() instanceof MyBaseActivity) {
                ((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).hideKeyboard(this);
            }
            if (null != mOnDownListener) {
                mOnDownListener.onDownCallBack(ev);
            }
        }
        return result;
    }

    public interface OnDownListener {
        void onDownCallBack(MotionEvent event);
    }

    /**
     * Returns this for chaining; passing null removes the listener.
     */
    public MyNestedScrollView setOnDownListener(OnDownListener onDownListener) {
        this.mOnDownListener = onDownListener;
        return this;
    }
}
