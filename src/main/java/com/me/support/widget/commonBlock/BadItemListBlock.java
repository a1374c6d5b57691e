/*
 * Builds one row of an item list: a white horizontal strip holding a row number, a one-pixel
 * divider and a two-line text with the item code above its contents. The constructor creates only
 * the empty strip. setData fills it and returns the block so calls can be chained, so until
 * setData runs the block shows a blank white strip.
 */
package com.me.support.widget.commonBlock;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdetix.service.entity.BadItemListBean;
import com.obdetix.service.entity.InspectionWorkBean;
import com.me.support.R;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.TextUtils;
import com.me.support.widget.PercentLinearLayout;

public class BadItemListBlock extends BaseBlock {
    /**
     * Horizontal container built once in initView. Every view this block shows is appended to it,
     * in call order, left to right.
     */
    private PercentLinearLayout mLinearLayout;
    private DataChangeListener mDataChangeListener;

    public BadItemListBlock(Context context) {
        this(context, null);
    }

    public BadItemListBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadItemListBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Adds the number, the divider and then the content view, in that order. Each call appends
     * three more views and never removes the earlier ones.
     */
    public BadItemListBlock setData(BadItemListBean.RecordsBean recordsBean, int mPosition) {
        addOrderView(mPosition);
        TextView view = new TextView(getContext());
        mLinearLayout.addView(view);
        // The divider is added before it is sized because its layout params only exist once the
        // parent assigns them in addView. A width of 1 with MATCH_PARENT height gives a one-pixel
        // line as tall as the row.
        view.getLayoutParams().width = 1;
        view.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
        view.setBackgroundColor(getContext().getResources().getColor(R.color.DarkDivideLineColor));

        addContentView(recordsBean);
        return this;
    }

    private void initView() {
        mLinearLayout = new PercentLinearLayout(getContext());
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mLinearLayout);
        mLinearLayout.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        mLinearLayout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        mLinearLayout.setBackgroundColor(Color.WHITE);
    }

    private void addOrderView(int mPosition) {
        TextView view = new TextView(getContext());
        mLinearLayout.addView(view);
        view.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        view.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
        view.setGravity(Gravity.CENTER_VERTICAL);
        // Concatenating with an empty string turns the int into text, e.g. 3 becomes "3". The
        // number is shown exactly as passed, with no offset added.
        view.setText(mPosition + "");
        view.setTextColor(getContext().getResources().getColor(R.color.textColor));
        // COMPLEX_UNIT_PX applies the DensityUtils value as raw pixels rather than as sp.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));

        // Left and right padding are each a 0.04 width fraction. Top and bottom stay 0, so
        // vertical placement comes only from the gravity set above.
        view.setPadding(DensityUtils.widthPercentToPix(0.04f), 0, DensityUtils.widthPercentToPix(0.04f), 0);
    }

    private void addContentView(BadItemListBean.RecordsBean recordsBean) {
        TextView view = new TextView(getContext());
        mLinearLayout.addView(view);
        view.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        view.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));

        // The trailing newline pushes the contents appended below onto a second line. For example,
        // code A1 with contents ok shows A1, then ok beneath it.
        view.setText(recordsBean.getItemCode() + "\n");
        view.setTextColor(getContext().getResources().getColor(R.color.common_bg_blue));

        // The span runs from index 0 to the contents' length, so it covers all of the contents. A
        // null contents throws here because length() is called on it.
        view.append(TextUtils.blackSpan(recordsBean.getContents(), 0, recordsBean.getContents().length()));

        view.setBackgroundColor(Color.WHITE);
        view.setPadding(DensityUtils.widthPercentToPix(0.02f), DensityUtils.widthPercentToPix(0.02f), DensityUtils.widthPercentToPix(0.02f), DensityUtils.widthPercentToPix(0.02f));
    }

    public void setDataChangeListener(DataChangeListener mDataChangeListener) {
        this.mDataChangeListener = mDataChangeListener;
    }

    public interface DataChangeListener {
        void onDataChange(InspectionWorkBean.RecordsBean item, int position);
    }

    @Override
    public String getFillStr() {
        return null;
    }
}
