/*
 * Builds a horizontal form row from a header TextView, a fixed Space and a content TextView, sized
 * by DensityUtils.widthPercentToPix. The setters switch the row between a fixed height with
 * vertically centred text and a wrap-content height with top-aligned text. formHeight and
 * formHeadWidth hold the last values set.
 */
package com.obdetix.service.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.me.support.utils.DensityUtils;
import com.me.support.widget.PercentLinearLayout;

public class FormLineView extends PercentLinearLayout {

    private TextView formHead;
    private TextView formContent;

    private int formHeight = DensityUtils.widthPercentToPix(0.10f);
    private int formHeadWidth = DensityUtils.widthPercentToPix(0.20f);

    public FormLineView(Context context) {
        super(context);
        initViews();
    }

    public FormLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FormLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);

        formHead = new TextView(getContext());
        // addView gives the child default layout params, so getLayoutParams is non-null only after
        // this call; the other two children follow the same order.
        addView(formHead);
        formHead.getLayoutParams().width = formHeadWidth;
        formHead.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        formHead.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

        Space space = new Space(getContext());
        addView(space);
        space.getLayoutParams().width = DensityUtils.widthPercentToPix(0.02);

        formContent = new TextView(getContext());
        addView(formContent);
        formContent.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        formContent.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        formContent.setGravity(Gravity.CENTER_VERTICAL);

        requestLayout();
    }

    public void setFormHeight(int height) {
        formHead.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        formHead.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

        formContent.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        formContent.setGravity(Gravity.CENTER_VERTICAL);

        // The row's own layout params are read here, so the row must already have params, for
        // example from its parent, or this throws a NullPointerException.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = formHeight = height;
        requestLayout();
    }

    public void setAutoHeight() {
        formHead.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        formHead.setGravity(Gravity.END | Gravity.TOP);

        formContent.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        formContent.setGravity(Gravity.START);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // formHeight then holds WRAP_CONTENT (-2), and getFormHeight returns that value as is.
        layoutParams.height = formHeight = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    public void setFormHeadWidth(int width) {
        formHead.getLayoutParams().width = formHeadWidth = width;
        // Only the header is laid out again; its width field and its params change together.
        formHead.requestLayout();
    }

    public TextView getFormHead() {
        return formHead;
    }

    public TextView getFormContent() {
        return formContent;
    }

    public int getFormHeight() {
        return formHeight;
    }

    public int getFormHeadWidth() {
        return formHeadWidth;
    }
}
