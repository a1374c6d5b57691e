/*
 * Builds a one-row form header: a vertically centred title that fills the block, an optional
 * highlight-coloured asterisk and, on request, a right-hand button, arrow icon or text. Sizes are
 * DensityUtils width percentages, so the row is 0.12 of that width tall until autoBlockHeight()
 * makes it wrap its content. Most setters return this so calls can be chained. Right-side views
 * are created only by the add methods, and autoBlockHeight() and addRightTextView() adjust only
 * right-side views that already exist, so add the arrow first, then the right text, then call
 * autoBlockHeight(). Child layout params are cast to RelativeLayout.LayoutParams, so the parent
 * block must give its children that type.
 */
package com.me.support.widget.commonBlock;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.me.support.R;
import com.me.support.base.MyBaseKVEntity;
import com.me.support.utils.DensityUtils;

public class TitleBlock extends BaseBlock implements IDisenableClick {

    private TextView title;
    /**
     * Required-field asterisk, created GONE in initView() and toggled by enableStar().
     */
    private TextView star;
    private TextView btnTV;
    /**
     * Arrow icon, null until addRightArrow(); setEnableClick() hides or shows it.
     */
    private ImageView right_iv;
    /**
     * Right-hand text, null until addRightTextView(); its width is mPaddingRight.
     */
    private TextView rightTextView;
    private TextView desc;
    //标题右边内边距,也是右边文字的宽度
    private int mPaddingRight = DensityUtils.widthPercentToPix(0.18);

    public TitleBlock(Context context) {
        super(context);
        initView();
    }

    public TitleBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TitleBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public String getFillStr() {
        // Reports the title's current text, including anything added with setAppend().
        return title.getText().toString();
    }

    private void initView() {
        // The minimum height keeps the row at 0.12 of width even if a parent measures it smaller;
        // params are normally absent while a constructor runs, so the else branch creates them.
        setMinimumHeight(DensityUtils.widthPercentToPix(0.12f));
        if (getLayoutParams() != null) {
            getLayoutParams().width = LayoutParams.MATCH_PARENT;
            getLayoutParams().height = DensityUtils.widthPercentToPix(0.12f);
        } else {
            setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.widthPercentToPix(0.12f)));
        }

        // addView() gives the new child default layout params, which is why getLayoutParams() can
        // be changed right after; the title fills the block so its gravity centres the text
        // vertically.
        addView(title = new TextView(getContext()));
        title.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        title.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        //默认内边距
        title.setPadding(DensityUtils.widthPercentToPix(0.04f), 0, DensityUtils.widthPercentToPix(0.04f), 0);


        addView(star = new TextView(getContext()));
        star.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
        star.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        star.setGravity(Gravity.CENTER_VERTICAL);
        star.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        star.setPadding(DensityUtils.widthPercentToPix(0.02f), 0, 0, 0);
        star.setText("*");
        star.setTextColor(getContext().getResources().getColor(R.color.highLightColor));
        // GONE rather than INVISIBLE, so the asterisk takes no space until enableStar(true).
        star.setVisibility(GONE);
    }

    /**
     * 设置标题文字
     */
    public TitleBlock setTitle(String titleStr) {
        if (title != null) {
            title.setText(titleStr);
        }
        return this;
    }

    /**
     * 设置标题的后续内容
     */
    public TitleBlock setAppend(CharSequence append) {
        if (title != null) {
            // append() adds after the existing text, so call this after setTitle(); a later
            // setTitle() discards whatever was appended.
            title.append(append);
        }
        return this;
    }

    /**
     * 设置标题字体大小
     */
    public TitleBlock setTitleSize(int size) {
        if (title != null) {
            // The size is taken in raw pixels, not sp, so callers pass a value that is already
            // scaled, for example from DensityUtils.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        return this;
    }

    /**
     * 设置标题字体颜色
     */
    public TitleBlock setTitleColor(int color) {
        if (title != null) {
            title.setTextColor(color);
        }
        return this;
    }

    /**
     * 标题是否加粗
     */
    public TitleBlock setTitleBold(boolean isBold) {
        if (title != null) {
            if (isBold) {
                // setFlags() replaces every paint flag, so anti-aliasing is set again in both
                // branches and any other flag on the title's paint is cleared.
                title.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                title.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            }
        }
        return this;
    }

    /**
     * 标题行数
     */
    public TitleBlock setLines(int lines) {
        title.setLines(lines);
        return this;
    }

    /**
     * 标题文字超长后,如何结尾,以及省略处理
     */
    public TitleBlock setEllipsize(TextUtils.TruncateAt where) {
        title.setEllipsize(where);
        return this;
    }

    /**
     * 是否显示星号,默认不显示
     */
    public TitleBlock enableStar(boolean enable) {
        star.setVisibility(enable ? VISIBLE : GONE);
        return this;
    }

    public TitleBlock setBgColor(int color) {
        super.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置列表右边的按钮
     */
    public TitleBlock addRightButton(String str, int textColor, int backDr) {
        // Each call builds and adds a new button; btnTV keeps only the latest one, which is the
        // one setEnableClick() toggles.
        btnTV = new TextView(getContext());
        btnTV.setText(str);
        btnTV.setTextColor(textColor);
        btnTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
        btnTV.setGravity(Gravity.CENTER);
        btnTV.setPadding(DensityUtils.widthPercentToPix(0.03f), 0, DensityUtils.widthPercentToPix(0.03f), 0);
        addView(btnTV);
        ((RelativeLayout.LayoutParams) btnTV.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_END);
        ((RelativeLayout.LayoutParams) btnTV.getLayoutParams()).rightMargin = DensityUtils.widthPercentToPix(0.03f);
        ((RelativeLayout.LayoutParams) btnTV.getLayoutParams()).topMargin = DensityUtils.widthPercentToPix(0.03f);
        btnTV.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        btnTV.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
        btnTV.setMinWidth(DensityUtils.widthPercentToPix(0.24f));
        btnTV.setBackground(getResources().getDrawable(backDr));//设置自定义的带点击事件的Drawable
        btnTV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // A tap reports an empty string to the block's selection listener; nothing happens
                // when no listener is set.
                if (mOnSelectedListener != null)
                    mOnSelectedListener.onSelectedCallBack("");
            }
        });
        return this;
    }

    /**
     * 设置列表右边的按钮,文字默认白色
     */
    public TitleBlock addRightButton(String str) {
        // Goes through the two-argument overload, which supplies the default button background
        // selector to the three-argument form.
        return addRightButton(str, getResources().getColor(R.color.white));
    }

    /**
     *
     * @param str 字符串
     * @param textColor 字体颜色
     * @return 自身
     */
    public TitleBlock addRightButton(String str, int textColor) {
        return addRightButton(str, textColor, com.me.support.R.drawable.blue_btn_rectangle_12pxselector);
    }

    /**
     * 自适应高度,文字与icon垂直居中对齐,高度由文字撑开
     * rightPadding 标题右边的内边距
     */
    public void autoBlockHeight(int rightPadding) {
        // The block now wraps its content; the title's 0.02 top and bottom padding plus its 0.12
        // minimum height keep it at least as tall as the fixed row from initView() while letting
        // long or multi-line titles grow it.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        // The right padding reserves room for the right-side views; the default, mPaddingRight,
        // equals the width of the right text.
        title.setPadding(DensityUtils.widthPercentToPix(0.04f), DensityUtils.widthPercentToPix(0.02f), rightPadding, DensityUtils.widthPercentToPix(0.02f));
        title.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        ((RelativeLayout.LayoutParams) title.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
        title.setMinHeight(DensityUtils.widthPercentToPix(0.12));
        title.setGravity(Gravity.CENTER_VERTICAL);

        star.getLayoutParams().height =LayoutParams.MATCH_PARENT;
        ((RelativeLayout.LayoutParams) star.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
        star.setGravity(Gravity.CENTER_VERTICAL);

        // Only views already added and not GONE are re-anchored, so the arrow and right text must
        // be added before this is called.
        if (right_iv != null && right_iv.getVisibility() != GONE) {
            right_iv.getLayoutParams().height = LayoutParams.MATCH_PARENT;
            ((RelativeLayout.LayoutParams) right_iv.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
        }

        if (rightTextView != null && rightTextView.getVisibility() != GONE) { //右边是text
            rightTextView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
            ((RelativeLayout.LayoutParams) rightTextView.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
            ((RelativeLayout.LayoutParams) rightTextView.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
            rightTextView.setGravity(Gravity.CENTER  );
        }

        // The background is forced to white here, overriding any earlier setBgColor().
        setBackgroundColor(Color.WHITE);
    }

    /***
     * 自适应高度,标题右边内边距使用默认值
     */
    public void autoBlockHeight() {
        autoBlockHeight(mPaddingRight);
    }

    /**
     * 添加右侧箭头
     */
    public void addRightArrow() {
        // Each call adds another ImageView; right_iv refers to the newest one.
        addView(right_iv = new ImageView(getContext()));
        right_iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ((RelativeLayout.LayoutParams) right_iv.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_END);
        ((RelativeLayout.LayoutParams) right_iv.getLayoutParams()).rightMargin = DensityUtils.widthPercentToPix(0.02f);
        right_iv.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        // The width is 0.0373 of width, the same percentage the text sizes use.
        right_iv.getLayoutParams().width = DensityUtils.widthPercentToPix(0.0373);
        right_iv.setImageResource(R.drawable.icon_right_arrow);
        right_iv.setColorFilter(getResources().getColor(R.color.textGrayColor));
    }

    /**
     * 最右边添加文字
     * @param text 文字
     */
    public void addRightTextView(String text) {
        // Uses the textColor resource as the default colour.
        addRightTextView(text, getContext().getResources().getColor(R.color.textColor));

    }

    public void addRightTextView(String text, int textColor) {
        addView(rightTextView = new TextView(getContext()));
        // The width equals mPaddingRight, the space autoBlockHeight() leaves free at the title's
        // right edge by default.
        rightTextView.getLayoutParams().width = mPaddingRight;
        rightTextView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        rightTextView.setText(text);
        rightTextView.setTextColor(textColor);
        rightTextView.setGravity(Gravity.CENTER);
        // The extra margin applies only if a visible arrow already exists at call time; adding the
        // arrow afterwards leaves no gap.
        if (right_iv != null && right_iv.getVisibility() == VISIBLE) {
            ((RelativeLayout.LayoutParams) rightTextView.getLayoutParams()).rightMargin = DensityUtils.widthPercentToPix(0.02f);
        }
        ((RelativeLayout.LayoutParams) rightTextView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_END);
        ((RelativeLayout.LayoutParams) rightTextView.getLayoutParams()).addRule(RelativeLayout.END_OF);
        rightTextView.setGravity(Gravity.CENTER);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
    }

    @Override
    public void setEnableClick(boolean enableClick) {
        // Required blocks keep their current state; otherwise the button's enabled state and the
        // arrow's visibility follow the flag.
        if (isRequire) {
            return;
        }
        if (btnTV != null) btnTV.setEnabled(enableClick);
        if (right_iv != null) right_iv.setVisibility(enableClick ? VISIBLE : GONE);
    }

    public void setRightTextStrAndColor(MyBaseKVEntity entity) {
        // Does nothing until addRightTextView() has created the view.
        if (rightTextView != null) {
            rightTextView.setText(entity.getName());

            // -1 marks an unset colour: it is replaced by the textColor resource and written back
            // into the entity, so the caller's object is changed.
            if(entity.getColor() == -1){
                entity.setColor(getContext().getResources().getColor(R.color.textColor));
            }
            rightTextView.setTextColor(entity.getColor());
        }
    }

    public TextView getRightText() {
        return rightTextView;
    }

    public TextView getTitle() {
        return title;
    }

    public boolean isEnableClick() {
        return enableClick;
    }

    /**
     * 文字居中显示
     */
    public TitleBlock setTextInCenter() {
        title.setGravity(Gravity.CENTER);
        return this;
    }

    /**
     * 设置标题右边的内边距
     * @param rightPadding 右边内边距
     * @return 自身
     */
    public TitleBlock setTitleRightPadding(int rightPadding) {
        // Keeps the other three paddings, so it can follow autoBlockHeight() without undoing its
        // vertical padding.
        title.setPadding(title.getPaddingLeft(), title.getPaddingTop(), rightPadding, title.getPaddingBottom());
        return this;
    }

}
