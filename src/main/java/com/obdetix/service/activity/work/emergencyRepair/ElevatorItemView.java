/*
 * Compound view that inflates a title/value row, adds it as its only child, and offers setters
 * that return this so callers can configure it in a single chained expression. All three
 * constructors funnel into init, so the inner views exist as soon as the object is built.
 */
package com.obdetix.service.activity.work.emergencyRepair;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.me.support.R;
import com.me.support.widget.PercentRelativeLayout;

/**
 * 电梯信息组件
 */
public class ElevatorItemView extends PercentRelativeLayout {
    /**
     * Root of the inflated row. setPadding pads this view, not the outer container.
     */
    private View mView;
    private TextView mTitle;
    private TextView mvalue;
    private View mDivideLine;

    public ElevatorItemView(Context context) {
        this(context, null);
    }

    public ElevatorItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElevatorItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // 初始化组件
    private void init() {
        // Inflated without a parent, so the row root's own layout_ attributes are not applied;
        // addView gives it this container's default parameters.
        mView = View.inflate(getContext(), R.layout.elevatorinfo_item, null);
        mTitle = mView.findViewById(R.id.tv_title);
        mvalue = mView.findViewById(R.id.tv_value);
        // Clears any compound drawables the layout puts on the value text.
        mvalue.setCompoundDrawables(null, null, null, null);
        mDivideLine = mView.findViewById(R.id.divideLine);

        addView(mView);
    }

    public ElevatorItemView setTitle(String text) {
        mTitle.setText(text);
        return this;
    }

    public ElevatorItemView setTitleTextSize(float size) {
        mTitle.setTextSize(size);
        return this;
    }

    public ElevatorItemView setTitleTextColor(int color) {
        mTitle.setTextColor(color);
        return this;
    }

    public ElevatorItemView setValue(String text) {
        mvalue.setText(text);
        return this;
    }

    public ElevatorItemView setValueTextSize(float size) {
        mvalue.setTextSize(size);
        return this;
    }

    public ElevatorItemView setValueTextColor(int color) {
        mvalue.setTextColor(color);
        return this;
    }

    /**
     * An overload that pads the inflated row on all four sides, leaving the padding of this
     * container unchanged.
     */
    public ElevatorItemView setPadding(int padding) {
        mView.setPadding(padding, padding, padding, padding);
        return this;
    }

    public ElevatorItemView setValueAlign(int align) {
        // align is a RelativeLayout rule constant such as RelativeLayout.ALIGN_PARENT_RIGHT, and
        // the cast needs tv_value to sit directly in a RelativeLayout. addRule adds to the
        // existing rules and removes none.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mvalue.getLayoutParams();
        layoutParams.addRule(align);
        mvalue.setLayoutParams(layoutParams);
        return this;
    }

    /**
     * 设置底部分割线是否显示
     */
    public ElevatorItemView setDivideLineShow(boolean show) {
        // GONE also removes the space the line would take.
        mDivideLine.setVisibility(show ? VISIBLE : GONE);
        return this;
    }
}
