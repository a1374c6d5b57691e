/*
 * Builds one table row for an installation-quality item. Five cells are added, in order, to a
 * horizontal container that the constructors create: a weighted content cell, a divider, a score
 * cell, a divider and a centred check image. Each setData call appends a new set of cells and
 * replaces the stored cell references, so it should run once per block. setIsCheck then swaps the
 * image and, for a row built from a bean, writes 1 or 0 back into that bean, which getDictsBean
 * returns.
 */
package com.me.support.widget.commonBlock;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetix.service.entity.DotInstallationQualityBean;
import com.me.support.R;
import com.me.support.utils.DensityUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.PercentRelativeLayout;

public class DotInstallationQualityFormBlock extends BaseBlock{
    /**
     * Row container created in initView; every cell is appended to it.
     */
    private PercentLinearLayout mLinearLayout;
    /**
     * Cell references stay null until setData runs, which is why every setter checks them first.
     */
    private TextView mContentTV;
    private TextView mScoreTV;
    private ImageView mImageView;

    public DotInstallationQualityBean.ItemsBean.DictsBean getDictsBean() {
        return mDictsBean;
    }

    /**
     * Only the bean form of setData sets this; it stays null otherwise.
     */
    private DotInstallationQualityBean.ItemsBean.DictsBean mDictsBean;

    public DotInstallationQualityFormBlock(Context context) {
        super(context);
        initView();
    }

    public DotInstallationQualityFormBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DotInstallationQualityFormBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs in every constructor, so the container exists before setData adds cells to it.
     */
    private void initView(){
        mLinearLayout = new PercentLinearLayout(getContext());
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mLinearLayout);
        // Layout params are read after addView, which is when the parent assigns them.
        mLinearLayout.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        // The row is at least 12% of the screen width tall and can grow taller for wrapped text.
        mLinearLayout.setMinimumHeight(DensityUtils.widthPercentToPix(0.12));
        mLinearLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
    }

    public DotInstallationQualityFormBlock setData(final DotInstallationQualityBean.ItemsBean.DictsBean dictsBean){
        // The score is turned into text by string concatenation, so a score of 5 is shown as "5".
        mDictsBean = dictsBean;
        addContentView(dictsBean.getContents());
        addDivideView();
        addScoreView(dictsBean.getScore()+"");
        addDivideView();
        // Only an isChecked value of 1 shows the selected image; any other value shows the
        // unselected one.
        addIsCheckView(dictsBean.getIsChecked());
        return this;
    }

    /**
     * Leaves mDictsBean unset, so a later setIsCheck call only updates the check image.
     */
    public DotInstallationQualityFormBlock setData(String content,String score,int isCheck){
        addContentView(content);
        addDivideView();
        addScoreView(score);
        addDivideView();
        addIsCheckView(isCheck);
        return this;
    }

    /**
     * 是否加粗
     *
     * @param isTitleBlod 加粗与否
     * @return this block
     */
    public DotInstallationQualityFormBlock setTitleBold(boolean isTitleBlod) {
        // setFlags replaces all paint flags, so the non-bold branch leaves only anti-aliasing.
        // Cells that setData has not created yet are skipped.
        if (mContentTV != null) {
            if (isTitleBlod) {
                mContentTV.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                mContentTV.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            }
        }
        if (mScoreTV != null) {
            if (isTitleBlod) {
                mScoreTV.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                mScoreTV.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            }
        }
        return this;
    }

    private void addContentView(final String content){
        mContentTV = new TextView(getContext());
        mLinearLayout.addView(mContentTV);
        // Weight 1 lets the content cell take whatever width the two fixed-width cells leave.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT,1);
        mContentTV.setLayoutParams(params);
        mContentTV.setGravity(Gravity.CENTER_VERTICAL);
        mContentTV.setText(content);
        mContentTV.setTextColor(getContext().getResources().getColor(R.color.textColor));
        mContentTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtils.percentToPixWithFontScale(0.0373));
        mContentTV.setPadding(DensityUtils.widthPercentToPix(0.02),0,0,0);
        mContentTV.setBackgroundColor(Color.WHITE);
    }

    private void addScoreView(final String score){
        mScoreTV = new TextView(getContext());
        mLinearLayout.addView(mScoreTV);
        // Uses the same width as the check cell, so the score and check columns line up from row
        // to row.
        mScoreTV.getLayoutParams().width = DensityUtils.percentToPixWithFontScale(0.157);
        mScoreTV.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        mScoreTV.setGravity(Gravity.CENTER);
        mScoreTV.setText(score);
        mScoreTV.setTextColor(getContext().getResources().getColor(R.color.textColor));
        mScoreTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtils.percentToPixWithFontScale(0.0373));
        mScoreTV.setBackgroundColor(Color.WHITE);
    }

    private void addIsCheckView(final int isCheck){
        PercentRelativeLayout relativeLayout = new PercentRelativeLayout(getContext());
        mLinearLayout.addView(relativeLayout);
        relativeLayout.getLayoutParams().width = DensityUtils.percentToPixWithFontScale(0.157);
        relativeLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        relativeLayout.setBackgroundColor(Color.WHITE);
        relativeLayout.setGravity(Gravity.CENTER);
        mImageView = new ImageView(getContext());
        relativeLayout.addView(mImageView);
        Drawable drawable = isCheck == 1?getResources().getDrawable(R.drawable.radio_btn_selected)
                : getResources().getDrawable(R.drawable.radio_btn_unselected);
        mImageView.setImageDrawable(drawable);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The centring rule is added to the params the parent assigned during addView.
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)mImageView.getLayoutParams();
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    private void addDivideView(){
        TextView divideView = new TextView(getContext());
        mLinearLayout.addView(divideView);
        // A one-pixel-wide, full-height cell drawn in the divider colour acts as a column line.
        divideView.getLayoutParams().width = 1;
        divideView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        divideView.setBackgroundColor(getContext().getResources().getColor(R.color.DarkDivideLineColor));
    }

    public void setIsCheck(boolean isCheck){
        // Does nothing before setData has built the image.
        if (mImageView == null) return;
        Drawable drawable = isCheck ? getResources().getDrawable(R.drawable.radio_btn_selected)
                : getResources().getDrawable(R.drawable.radio_btn_unselected);
        mImageView.setImageDrawable(drawable);
        // Keeps the bean in step with the image, storing 1 for checked and 0 for unchecked; rows
        // built from plain strings have no bean to update.
        if (mDictsBean != null) mDictsBean.setIsChecked(isCheck?1:0);
    }

    public void setContentTVGravity(int gravity){
        if(mContentTV == null) return;
        mContentTV.setGravity(gravity);
    }

    public void removeImageView(){
        if (mImageView == null)return;
        // INVISIBLE keeps the cell's space, so the columns stay aligned.
        mImageView.setVisibility(INVISIBLE);
    }

    @Override
    public String getFillStr() {
        // This row always reports an empty fill string.
        return "";
    }
}
