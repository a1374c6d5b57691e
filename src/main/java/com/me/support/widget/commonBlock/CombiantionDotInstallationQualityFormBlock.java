/*
 * Builds a vertical form for one installation-quality item: a centered bold title, one selectable
 * row per dict entry and a remark input at the bottom. Rows act as a single choice: a click
 * unchecks every row and checks the clicked one. It then writes that row's dict bean back into the
 * item and reports the whole item through mOnSelectedWithObjectListener. Remark edits go as plain
 * text to mOnSelectedListener, and setEnableClick locks the remark input and every row together.
 */
package com.me.support.widget.commonBlock;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdetix.service.entity.DotInstallationQualityBean;
import com.me.support.utils.DensityUtils;
import com.me.support.widget.PercentLinearLayout;

public class CombiantionDotInstallationQualityFormBlock extends BaseBlock implements IDisenableClick {

    private PercentLinearLayout mLinearLayout;
    private TextView mContentTV;
    private ImageView mImageView;
    private InputBlock inputBlock;

    public CombiantionDotInstallationQualityFormBlock(Context context) {
        super(context);
        initView();
    }

    public CombiantionDotInstallationQualityFormBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CombiantionDotInstallationQualityFormBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Only the empty container is made here, and setData fills it. Layout params are set after
     * addView because the container gets them only from its parent.
     */
    private void initView() {
        mLinearLayout = new PercentLinearLayout(getContext());
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        addView(mLinearLayout);

        mLinearLayout.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        mLinearLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;

    }


    /**
     * Appends the title, then one row per entry of getDicts() in list order, then the remark.
     * Nothing is cleared, so each call adds another full set of views.
     */
    public CombiantionDotInstallationQualityFormBlock setData(DotInstallationQualityBean.ItemsBean dotInstallationQualityBean) {
        addItemTitleView(dotInstallationQualityBean.getTitle());
        for (int i = 0; i < dotInstallationQualityBean.getDicts().size(); i++) {
            DotInstallationQualityBean.ItemsBean.DictsBean bean = dotInstallationQualityBean.getDicts().get(i);
            DotInstallationQualityFormBlock dotInstallationQualityFormBlock = new DotInstallationQualityFormBlock(mLinearLayout.getContext())
                    .setData(bean);
            dotInstallationQualityFormBlock.enableDivideLine(true);
            // Copy of the loop index for the click listener, naming the dict slot to overwrite.
            int finalI = i;
            dotInstallationQualityFormBlock.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears every row in the container. The title and remark are other block
                    // types, so the instanceof check skips them.
                    for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
                        if (mLinearLayout.getChildAt(i) instanceof DotInstallationQualityFormBlock) {
                            ((DotInstallationQualityFormBlock) mLinearLayout.getChildAt(i)).setIsCheck(false);
                        }
                    }

                    DotInstallationQualityFormBlock block = (DotInstallationQualityFormBlock) view;
                    block.setIsCheck(true);

                    // The dict write-back happens only when a listener is set; without one the row
                    // is checked on screen but the item keeps its old dict entry.
                    if (mOnSelectedWithObjectListener != null) {
                        dotInstallationQualityBean.getDicts().set(finalI, block.getDictsBean());
                        mOnSelectedWithObjectListener.onSelectedCallBack(dotInstallationQualityBean);
                    }
                }
            });
            mLinearLayout.addView(dotInstallationQualityFormBlock);
        }
        addRemarkView(dotInstallationQualityBean.getRemark());
        return this;
    }

    private void addItemTitleView(String str) {
        TitleBlock titleBlock = new TitleBlock(mLinearLayout.getContext());
        titleBlock.setTitleColor(mLinearLayout.getContext().getResources().getColor(com.me.support.R.color.textColor)).setTitleBold(true).
                setTitle(str).setTextInCenter();
        mLinearLayout.addView(titleBlock);
    }

    /**
     * The remark block is kept in inputBlock so that setEnableClick can reach it later.
     */
    private void addRemarkView(String str) {
        inputBlock = new InputBlock(mLinearLayout.getContext()).setTitle("备注")
                .setTitleColor(mLinearLayout.getContext().getResources().getColor(com.me.support.R.color.textColor))
                .setInputEtMaxWidth().enableEnterBlocker();
        mLinearLayout.addView(inputBlock);
        inputBlock.setBackgroundColor(Color.WHITE);
        inputBlock.enableDivideLine(true);
        inputBlock.setInputString(str);
        inputBlock.autoBlockSizeWithTitle(DensityUtils.widthPercentToPix(0.28f));
        inputBlock.setOnSelectedListener(new OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String string) {
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onSelectedCallBack(string);
                }
            }
        });
    }

    @Override
    public String getFillStr() {
        return "";
    }

    @Override
    public void setEnableClick(boolean isEnable) {
        if (inputBlock != null) {
            inputBlock.setInputEnable(isEnable);
        }

        if (mLinearLayout != null) {
            for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
                if (mLinearLayout.getChildAt(i) instanceof DotInstallationQualityFormBlock) {
                    ((DotInstallationQualityFormBlock) mLinearLayout.getChildAt(i)).setEnabled(isEnable);
                }
            }
        }
    }
}
