/*
 * Compound view with a title and a vertical set of value lines. init inflates the row layout once
 * and adds it as the only child, and addValues appends one TextView per string to its value
 * container. Setters return this so calls can be chained.
 */
package com.obdetix.service.activity.work.emergencyRepair;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.me.support.R;
import com.me.support.utils.DensityUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.PercentRelativeLayout;

import java.util.List;

/**
 * 多值电梯信息组件
 */
public class OneKeyMoreValueView extends PercentRelativeLayout {
    private View mView;
    private TextView mTitle;
    private PercentLinearLayout mValuePLL;

    public OneKeyMoreValueView(Context context) {
        this(context, null);
    }

    public OneKeyMoreValueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OneKeyMoreValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // 初始化组件
    private void init() {
        mView = View.inflate(getContext(), R.layout.one_key_more_value_item, null);
        mTitle = mView.findViewById(R.id.tv_title);
        mValuePLL = mView.findViewById(R.id.valuePLL);

        addView(mView);
    }

    public OneKeyMoreValueView setTitle(String text) {
        mTitle.setText(text);
        return this;
    }

    public OneKeyMoreValueView setTitleTextSize(float size) {
        mTitle.setTextSize(size);
        return this;
    }

    public OneKeyMoreValueView setTitleTextColor(int color) {
        mTitle.setTextColor(color);
        return this;
    }

    /**
     * Appends and never clears. Calling it with [a, b] and then [c] shows three lines, and an
     * empty list adds nothing. Text size is set in pixels because the size helper returns a pixel
     * value.
     */
    public OneKeyMoreValueView addValues(List<String> values) {
        for (int i=0;i<values.size();i++) {
            TextView tv = new TextView(getContext());
            tv.setText(values.get(i));
            tv.setTextColor(getContext().getResources().getColor(R.color.gray_text));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.032));
            mValuePLL.addView(tv);
        }

        return this;
    }

    /**
     * Pads the inflated row, not this container.
     */
    public OneKeyMoreValueView setPadding(int padding) {
        mView.setPadding(padding, padding, padding, padding);
        return this;
    }

}
