/*
 * Builds a one-row choice field: an optional title, an optional red star and a horizontal
 * RadioGroup that callers fill with radio buttons or check boxes through chained setters. Every
 * child is created in code and added before its layout params are touched, because addView is what
 * gives a child default params to edit. The group's check-change listener reports the checked
 * button's text to mOnSelectedListener, and getFillStr returns the same text, so the block's value
 * is the label of the checked button, not its tag. Tags serve only for lookup through
 * getSelectionTag and setSelectionByTag.
 */
package com.me.support.widget.commonBlock;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.me.support.R;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;

public class RatioBlock extends BaseBlock implements IDisenableClick{

    public RatioBlock(Context context) {
        super(context);
        initView();
    }

    public RatioBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RatioBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public String getFillStr() {
        // Empty string when no radio button is checked.
        return getSelectionString();
    }

    private TextView title;
    private RadioGroup radioGroup;
    private TextView star;
    /**
     * The row height from widthPercentToPix(0.120f) is set both as minimum height and in the
     * layout params, and MATCH_PARENT-wide params are created when none exist yet. The three
     * children are then added in the order title, star, group.
     */
    private void initView(){
        setMinimumHeight(DensityUtils.widthPercentToPix(0.120f));
        if (getLayoutParams() != null) {
            getLayoutParams().width = LayoutParams.MATCH_PARENT;
            getLayoutParams().height = DensityUtils.widthPercentToPix(0.120f);
        } else {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.widthPercentToPix(0.120f));
            this.setLayoutParams(params);
        }
        title = new TextView(getContext());
        addView(title);
        // Width and height are set only after addView, since a child has no layout params until it
        // is added.
        title.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
        title.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        title.setPadding(DensityUtils.widthPercentToPix(0.040f), 0, DensityUtils.widthPercentToPix(0.040f), 0);
        title.setVisibility(GONE);
        // This id lets enableTitle place the group to the right of the title.
        title.setId(R.id.titleId);

        star = new TextView(getContext());
        addView(star);
        star.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
        star.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        star.setGravity(Gravity.CENTER_VERTICAL);
        star.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        star.setPadding(DensityUtils.widthPercentToPix(0.020f), 0, 0, 0);
        star.setText("*");
        star.setTextColor(getContext().getResources().getColor(R.color.highLightColor));
        star.setVisibility(GONE);

        // Every choice added later goes into this group, so it is the only source of the
        // selection.
        radioGroup = new RadioGroup(getContext());
        addView(radioGroup);
        radioGroup.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        radioGroup.getLayoutParams().height = LayoutParams.MATCH_PARENT;

        radioGroup.setGravity(Gravity.CENTER_VERTICAL);

        radioGroup.setOrientation(LinearLayout.HORIZONTAL);
        radioGroup.setPadding(DensityUtils.widthPercentToPix(0.020f), 0, DensityUtils.widthPercentToPix(0.040f), 0);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Fires on each check change, including those caused by setSelection and
                // setSelectionByTag; the reported text comes from getSelectionString.
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onSelectedCallBack(getSelectionString());
                }
            }
        });
    }

    public RatioBlock setTitle(String str) {
        if (title != null) {
            title.setText(str);
        }
        return this;
    }

    public RatioBlock setTitleSize(int pix) {
        if (title != null) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX,pix);
        }
        return this;
    }

    public RatioBlock setTitleColor(int color) {
        if (title != null) {
            title.setTextColor(color);
        }

        return this;
    }

    public RatioBlock setTitleBold(boolean isBold) {
        if (title != null) {
            if (isBold) {
                // Replaces the paint's whole flag set, leaving only anti-aliasing plus fake bold
                // when isBold is true.
                title.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
            } else {
                title.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            }
        }
        return this;
    }

    /**
     * 将控制按钮显示在标题后面
     */
    public RatioBlock enableTitle() {
        title.setVisibility(VISIBLE);
        ((RelativeLayout.LayoutParams)radioGroup.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, R.id.titleId);
        return this;
    }

    /**
     * 将控制按钮显示在最前端
     */
    public RatioBlock disableTitle() {
        title.setVisibility(GONE);
        ((RelativeLayout.LayoutParams)radioGroup.getLayoutParams()).removeRule(RelativeLayout.RIGHT_OF);
        return this;
    }

    public RatioBlock enableStar(boolean enable) {
        // Only visibility changes here; unlike SignatureBlock.enableStar, no required flag is set.
        star.setVisibility(enable?VISIBLE:GONE);
        return this;
    }

    public void clearButtons() {
        // Removes every child of the group, check boxes included; same effect as removeAllButton,
        // but without chaining.
        radioGroup.removeAllViews();
    }

    /**
     * 水平末端对齐
     */
    public RatioBlock alignEnd() {
        radioGroup.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        return this;
    }

    /**
     * 设置水平首端对齐
     */
    public RatioBlock alignStart() {
        radioGroup.setGravity(Gravity.CENTER_VERTICAL);
        return this;
    }

    /**
     * Weight 1 makes all buttons added this way share the group's width equally; three buttons
     * each take a third. setButtonWidth can change this afterwards.
     */
    public RatioBlock addButton(String text, Object tag) {
        RadioButton radioButton = new RadioButton(getContext());
        // Added before the casts so its params are LinearLayout ones. RadioGroup gives the button
        // a generated id, and getCheckedRadioButtonId later returns that id.
        radioGroup.addView(radioButton);
        ((LinearLayout.LayoutParams)radioButton.getLayoutParams()).leftMargin = DensityUtils.widthPercentToPix(0.037f);
        ((LinearLayout.LayoutParams)radioButton.getLayoutParams()).weight = 1;

        radioButton.setText(text);
        radioButton.setTag(tag);
        radioButton.setTextColor(this.getResources().getColorStateList(R.color.text_dualcolor_2));
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        return this;
    }

    /**
     * Returns the CheckBox itself, not this block, so the caller can set or watch its checked
     * state. A check box in the group does not change getCheckedRadioButtonId.
     */
    public CheckBox addCheckBox(String text, Object tag) {
        CheckBox checkBox = new CheckBox(getContext());
        radioGroup.addView(checkBox);
        ((LinearLayout.LayoutParams)checkBox.getLayoutParams()).gravity = Gravity.RIGHT;
        ((LinearLayout.LayoutParams)checkBox.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;

        checkBox.setText(text);
        checkBox.setTag(tag);
        checkBox.setTextColor(this.getResources().getColorStateList(R.color.text_dualcolor_2));
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        return checkBox;
    }

    /**
     * 不顾名字只添加一个按钮，
     * 一般都不用调用这个方法！
     */
    public RatioBlock addSingleButton(String text, Object tag) {
        RadioButton radioButton = new RadioButton(getContext());
        radioGroup.addView(radioButton);
        // Unlike addButton, no weight is set and the whole group is aligned to the end, so the
        // button sits at the right edge. The end gravity also applies to buttons added later.
        radioGroup.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        ((LinearLayout.LayoutParams)radioButton.getLayoutParams()).leftMargin = DensityUtils.widthPercentToPix(0.037f);

        radioButton.setText(text);
        radioButton.setTag(tag);
        radioButton.setTextColor(this.getResources().getColorStateList(R.color.text_dualcolor_2));
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        return this;
    }

    public RatioBlock removeAllButton(){
        radioGroup.removeAllViews();
        return this;
    }

    /**
     * @param pixWidth 设置按钮宽度为多少个像素，-1则按照比例自动分配总像素，0则自适应
     */
    public void setButtonWidth(int pixWidth) {
        // Applies only to children already in the group. For example, -1 gives each child weight
        // 1, 0 makes each wrap its text, and 120 fixes each at 120 px with weight 0.
        for (int i = 0;i<radioGroup.getChildCount();i++){
            View child = radioGroup.getChildAt(i);
            if (pixWidth < 0) {
                ((LinearLayout.LayoutParams)child.getLayoutParams()).weight = 1;
            } else if (pixWidth == 0) {
                ((LinearLayout.LayoutParams)child.getLayoutParams()).weight = 0;
                ((LinearLayout.LayoutParams)child.getLayoutParams()).width = LayoutParams.WRAP_CONTENT;
            } else {
                ((LinearLayout.LayoutParams)child.getLayoutParams()).weight = 0;
                ((LinearLayout.LayoutParams)child.getLayoutParams()).width = pixWidth;
            }
        }
    }

    public String getSelectionString() {
        // -1 is RadioGroup's value for no checked button, which yields the empty string.
        if (radioGroup.getCheckedRadioButtonId() == -1) {
            return "";
        } else {
            // findViewById searches this block's tree for the checked id, which belongs to a
            // RadioButton in the group.
            return ((RadioButton)findViewById(radioGroup.getCheckedRadioButtonId())).getText().toString();
        }
    }

    public Object getSelectionTag() {
        if (radioGroup.getCheckedRadioButtonId() == -1) {
            // Null when nothing is checked; otherwise the tag passed to addButton or
            // addSingleButton.
            return null;
        } else {
            return findViewById(radioGroup.getCheckedRadioButtonId()).getTag();
        }
    }

    public void setSelection(int selectionIndex) {
        // The index counts every child in the group, check boxes included. performClick checks the
        // button and so fires the change listener.
        radioGroup.getChildAt(selectionIndex).performClick();
    }

    public void setSelectionByTag(Object tag) {
        for (int i = 0;i<radioGroup.getChildCount();i++){
            LogUtils.e("radioGroup" + i);

            // Compares each child's tag with equals and clicks only the first match. When nothing
            // matches, the selection stays as it was and only the log lines appear.
            if (radioGroup.getChildAt(i).getTag().equals(tag)) {
                LogUtils.e("radioGroup eq"+i);
                radioGroup.getChildAt(i).performClick();
                return;
            }
        }
    }

    @Override
    public void setEnableClick(boolean enableClick) {
        for (int i = 0;i<radioGroup.getChildCount();i++){
            // Only RadioButton and CheckBox children are enabled or disabled; any other view in
            // the group is skipped.
            if (radioGroup.getChildAt(i) instanceof RadioButton) {
                ((RadioButton)radioGroup.getChildAt(i)).setEnabled(enableClick);
            } else if (radioGroup.getChildAt(i) instanceof CheckBox) {
                ((CheckBox)radioGroup.getChildAt(i)).setEnabled(enableClick);
            }
        }
    }

    /**
     * 参数为传过来控件上距离空件最左边的距离
     * @param marginStart
     */
    public void addDivideLine(int marginStart) {
        // The line goes into the block itself, not into the group, so it is laid out as a direct
        // child of the block.
        addDivideView(this, marginStart);
    }

    private void addDivideView(ViewGroup parentView, int marginStart) {
        TextView divideLine = new TextView(getContext());
        parentView.addView(divideLine);
        ((MarginLayoutParams)divideLine.getLayoutParams()).setMarginStart(marginStart);
        // A one-pixel-wide view that fills the block's height; its start margin is set as soon as
        // it is added.
        divideLine.getLayoutParams().width = 1;
        divideLine.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        divideLine.setBackgroundColor(getContext().getResources().getColor(R.color.DarkDivideLineColor));
    }

}
