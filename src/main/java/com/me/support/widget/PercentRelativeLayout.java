/*
 * Sizes the children of a RelativeLayout from fractions given in layout XML. generateLayoutParams
 * gives each child inflated from XML a PercentRelativeLayoutParam that holds those fractions. On
 * each measure pass, onMeasure multiplies every nonzero fraction by the screen width from
 * DensityUtils. It writes the pixel results into the child's params, minimum size and padding, and
 * for a TextView also into its text size and maximum size. The steps match PercentLinearLayout
 * except for how the scaled text size is rounded.
 */
package com.me.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetix.service.app.DorvaDexApp;
import com.me.support.utils.DensityUtils;

public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only children whose params come from here are handled by the percent loop in onMeasure,
     * because the loop checks for this params type.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PercentRelativeLayoutParam(getContext(), attrs);
    }


    /**
     * Values are rewritten on every pass, and a fraction of 0 means unset, so it leaves the XML or
     * earlier value in place instead of zeroing it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The percent values are written into the children's params and views first, so that
        // RelativeLayout measures and places the children with them.
        // Both horizontal and vertical fractions use this one screen width. For example, a height
        // of 0.25 on a 720 px wide screen gives 180 px.
        int width = DensityUtils.getScreenWidth();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();

            // Children with any other params type are laid out unchanged.
            if (params instanceof PercentRelativeLayoutParam) {
                PercentRelativeLayoutParam lp = (PercentRelativeLayoutParam) params;
                float widthPercent = lp.getWidthPercent();
                float heightPercent = lp.getHeightPercent();
                float topMarginPercent = lp.getTopMarginPercent();
                float bottomMarginPercent = lp.getBottomMarginPercent();
                float leftMarginPercent = lp.getLeftMarginPercent();
                float rightMarginPercent = lp.getRightMarginPercent();
                float allMarginPercent = lp.getAllMarginPercent();


                // This replaces the XML layout_width or layout_height with a fixed pixel size; for
                // example, a width of 0.5 on a 720 px screen gives 360.
                if (heightPercent != 0) {
                    params.height = Math.round(heightPercent * width);
                }
                if (widthPercent != 0) {
                    params.width = Math.round(widthPercent * width);
                }

                if (topMarginPercent != 0) {
                    lp.topMargin = Math.round(topMarginPercent * width);
                }

                if (bottomMarginPercent != 0) {
                    lp.bottomMargin = Math.round(bottomMarginPercent * width);
                }

                if (leftMarginPercent != 0) {
                    lp.leftMargin = Math.round(leftMarginPercent * width);
                }

                if (rightMarginPercent != 0) {
                    lp.rightMargin = Math.round(rightMarginPercent * width);
                }

                // Because this runs after the per-side margins, a nonzero all-margin overwrites
                // them: left 0.03 and all 0.01 on a 1000 px screen give a left margin of 10.
                if (allMarginPercent != 0) {
                    lp.topMargin = Math.round(allMarginPercent * width);
                    lp.bottomMargin = Math.round(allMarginPercent * width);
                    lp.leftMargin = Math.round(allMarginPercent * width);
                    lp.rightMargin = Math.round(allMarginPercent * width);
                }

                // The minimum sizes are set on the view itself rather than on its params.
                if (lp.getMinHeightPercent() != 0) {
                    child.setMinimumHeight(Math.round(lp.getMinHeightPercent()*width));
                }

                if (lp.getMinWidthPercent() != 0) {
                    child.setMinimumWidth(Math.round(lp.getMinWidthPercent()*width));
                }

                //padding
                if (lp.getAllPaddingPercent() != 0) {
                    // A nonzero all-padding takes precedence, and the per-side padding fractions
                    // are skipped.
                    int allPad = Math.round(lp.getAllPaddingPercent() * width);
                    child.setPadding(allPad,allPad,allPad,allPad);
                } else if(lp.getLeftPaddingPercent() != 0 || lp.getTopPaddingPercent() != 0 || lp.getRightPaddingPercent() != 0 || lp.getBottomPaddingPercent() != 0) {
                    // Sides without a fraction keep the child's current padding; only the sides
                    // with a nonzero fraction are replaced.
                    int leftPad = lp.getLeftPaddingPercent() != 0 ? Math.round(lp.getLeftPaddingPercent() * width) : child.getPaddingLeft();
                    int topPad = lp.getTopPaddingPercent() != 0 ? Math.round(lp.getTopPaddingPercent() * width) : child.getPaddingTop();
                    int rightPad = lp.getRightPaddingPercent() != 0 ? Math.round(lp.getRightPaddingPercent() * width) : child.getPaddingRight();
                    int bottomPad = lp.getBottomPaddingPercent() != 0 ? Math.round(lp.getBottomPaddingPercent() * width) : child.getPaddingBottom();
                    child.setPadding(leftPad,topPad,rightPad,bottomPad);
                }
                // Text size and maximum size apply only to TextView children.
                if (child instanceof TextView) {

                    float textSizePercent = lp.getTextView_textSizePercent();
                    // The product is rounded after multiplying by getAppFontScale(), so the text
                    // gets a whole px size: 0.04 × 1080 × 1.15 = 49.68, which is set as 50.
                    if (textSizePercent != 0) {
                        ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(textSizePercent * width * DorvaDexApp.getInstance().getAppFontScale()));
                    }
                    float maxHeightPercent = lp.getMaxHeightPercent();
                    if (maxHeightPercent != 0) {
                        ((TextView) child).setMaxHeight(Math.round(maxHeightPercent * width));
                    }
                    float maxWidthPercent = lp.getMaxWidthPercent();
                    if (maxWidthPercent != 0) {
                        ((TextView) child).setMaxWidth(Math.round(maxWidthPercent * width));
                    }
                }
            }

        }
        // RelativeLayout resolves its positioning rules using the sizes and margins written above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
