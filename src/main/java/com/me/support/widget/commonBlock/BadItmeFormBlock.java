/*
 * Builds one form row: a horizontal strip with a fixed-width centred order label, a one-pixel
 * divider and a white vertical column holding a TitleBlock with the given text. The constructor
 * makes only the empty strip, and setData stores the text and label and then builds the rest,
 * returning the block for chaining. The column is created on the first setData and reused
 * afterwards. Each call still adds a new label, divider and TitleBlock.
 */
package com.me.support.widget.commonBlock;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.me.support.R;
import com.me.support.utils.DensityUtils;
import com.me.support.widget.PercentLinearLayout;

public class BadItmeFormBlock extends BaseBlock implements IDisenableClick {
    /**
     * The outer strip is made in initView. The inner column stays null until addTitleView first
     * runs.
     */
    private PercentLinearLayout mLinearLayout, mChlidVerticalLinearLayout;
    private TitleBlock mTitleBlock;
    /**
     * Read by addTitleView as the title text, so it has to be assigned before that method runs.
     */
    private String mText;
    private String mPosition;
    private DataChangeListener mDataChangeListener;

    public BadItmeFormBlock(Context context) {
        this(context, null);
    }

    public BadItmeFormBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadItmeFormBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mLinearLayout = new PercentLinearLayout(getContext());
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mLinearLayout);
        mLinearLayout.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        mLinearLayout.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
    }

    private BadItmeFormBlock addTitleView() {
        // The null check keeps the column a single shared child. Later calls stack their
        // TitleBlock beneath the earlier ones instead of creating a second column.
        if (mChlidVerticalLinearLayout == null) {
            mChlidVerticalLinearLayout = new PercentLinearLayout(getContext());
            mLinearLayout.addView(mChlidVerticalLinearLayout);
            mChlidVerticalLinearLayout.setOrientation(LinearLayout.VERTICAL);
            mChlidVerticalLinearLayout.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            mChlidVerticalLinearLayout.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
            mChlidVerticalLinearLayout.setBackgroundColor(Color.WHITE);
        }

        // Each call builds a fresh TitleBlock from mText, so mTitleBlock only refers to the most
        // recent one.
        mTitleBlock = new TitleBlock(getContext())
                .setTitle(mText)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor));
        mChlidVerticalLinearLayout.addView(mTitleBlock);
        mTitleBlock.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        mTitleBlock.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
        return this;
    }

    private BadItmeFormBlock addOrderView(PercentLinearLayout mLinearLayout, String mOrder) {
        TextView view = new TextView(getContext());
        mLinearLayout.addView(view);
        // The width is a fixed pixel value from a 0.12 fraction rather than a wrap size, so labels
        // of different lengths keep the same column width from row to row.
        view.getLayoutParams().width = DensityUtils.percentToPixWithFontScale(0.12);
        view.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
        view.setGravity(Gravity.CENTER);
        view.setText(mOrder);
        view.setTextColor(getContext().getResources().getColor(R.color.textColor));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));

        view.setBackgroundColor(Color.WHITE);
        return this;
    }

    public BadItmeFormBlock setData(String mText, String mPosition) {
        // Both fields are assigned before anything is built because addTitleView reads mText.
        // Reversing this would title the block with the previous text, or with null on first use.
        this.mPosition = mPosition;
        this.mText = mText;

        // Appending an empty string turns a null position into the text "null" instead of
        // throwing.
        addOrderView(mLinearLayout, mPosition + "");
        TextView view = new TextView(getContext());
        mLinearLayout.addView(view);
        // Added before sizing so its layout params exist. Width 1 with MATCH_PARENT height draws a
        // one-pixel vertical line between the label and the title column.
        view.getLayoutParams().width = 1;
        view.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
        view.setBackgroundColor(getContext().getResources().getColor(R.color.DarkDivideLineColor));


        addTitleView();
        return this;
    }

    public BadItmeFormBlock setDataChangeListener(DataChangeListener mDataChangeListener) {
        this.mDataChangeListener = mDataChangeListener;
        return this;
    }

    public interface DataChangeListener {
        void onDataChange(Object item, int position);
    }

    @Override
    public void setEnableClick(boolean isEnable) {

    }

    @Override
    public String getFillStr() {
        return null;
    }
}
