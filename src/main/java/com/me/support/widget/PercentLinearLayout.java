/*
 * Sizes the children of a LinearLayout from fractions given in layout XML. generateLayoutParams
 * gives each child inflated from XML a PercentLinearLayoutParam that holds those fractions. On
 * each measure pass, onMeasure multiplies every nonzero fraction by the screen width from
 * DensityUtils. It writes the pixel results into the child's params, minimum size and padding, and
 * for a TextView also into its text size and maximum size, before LinearLayout does its own
 * measuring.
 */
package com.me.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdetix.service.app.DorvaDexApp;
import com.me.support.utils.DensityUtils;

public class PercentLinearLayout extends LinearLayout {

    public PercentLinearLayout(Context context) {
        super(context);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only children whose params are built here get percent handling in onMeasure, because the
     * loop there checks for this params type.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PercentLinearLayoutParam(getContext(), attrs);
    }


    /**
     * The pixel values are recomputed and written again on every pass. A fraction of exactly 0
     * means unset and leaves whatever the XML or earlier code put there, so 0 cannot force a size
     * or margin to zero.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The percent values are written into the children's params and views first, so that the
        // normal measure of children uses them.
        // Every fraction, height and vertical ones included, is scaled by this one screen width.
        // For example, 0.5 on a 1080 px wide screen gives 540 px.
        int width = DensityUtils.getScreenWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();

            // Children with any other params type are measured unchanged.
            if (params instanceof PercentLinearLayoutParam) {
                PercentLinearLayoutParam lp = (PercentLinearLayoutParam) params;
                float widthPercent = lp.getWidthPercent();
                float heightPercent = lp.getHeightPercent();
                float topMarginPercent = lp.getTopMarginPercent();
                float bottomMarginPercent = lp.getBottomMarginPercent();
                float leftMarginPercent = lp.getLeftMarginPercent();
                float rightMarginPercent = lp.getRightMarginPercent();
                float allMarginPercent = lp.getAllMarginPercent();


                // This replaces the match_parent or wrap_content from XML with a fixed pixel size;
                // for example, a height of 0.1 on a 1080 px screen gives 108.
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

                // This check comes after the per-side margins, so a nonzero all-margin overrides
                // them: top 0.02 and all 0.01 on a 1000 px screen give a top margin of 10, not 20.
                if (allMarginPercent != 0) {
                    lp.topMargin = Math.round(allMarginPercent * width);
                    lp.bottomMargin = Math.round(allMarginPercent * width);
                    lp.leftMargin = Math.round(allMarginPercent * width);
                    lp.rightMargin = Math.round(allMarginPercent * width);
                }

                if (lp.getMinHeightPercent() != 0) {
                    child.setMinimumHeight(Math.round(lp.getMinHeightPercent()*width));
                }

                if (lp.getMinWidthPercent() != 0) {
                    child.setMinimumWidth(Math.round(lp.getMinWidthPercent()*width));
                }

                //padding
                if (lp.getAllPaddingPercent() != 0) {
                    // A nonzero all-padding wins, and the per-side padding fractions are then
                    // ignored entirely.
                    int allPad = Math.round(lp.getAllPaddingPercent() * width);
                    child.setPadding(allPad,allPad,allPad,allPad);
                } else if(lp.getLeftPaddingPercent() != 0 || lp.getTopPaddingPercent() != 0 || lp.getRightPaddingPercent() != 0 || lp.getBottomPaddingPercent() != 0) {
                    // Only sides with a nonzero fraction change, and the other sides keep the
                    // child's current padding: left 0.05 alone on a 720 px screen sets left to 36.
                    int leftPad = lp.getLeftPaddingPercent() != 0 ? Math.round(lp.getLeftPaddingPercent() * width) : child.getPaddingLeft();
                    int topPad = lp.getTopPaddingPercent() != 0 ? Math.round(lp.getTopPaddingPercent() * width) : child.getPaddingTop();
                    int rightPad = lp.getRightPaddingPercent() != 0 ? Math.round(lp.getRightPaddingPercent() * width) : child.getPaddingRight();
                    int bottomPad = lp.getBottomPaddingPercent() != 0 ? Math.round(lp.getBottomPaddingPercent() * width) : child.getPaddingBottom();
                    child.setPadding(leftPad,topPad,rightPad,bottomPad);
                }

                // Text size and maximum size are applied only to TextView children, so for other
                // views these fractions are read and then ignored.
                if (child instanceof TextView) {

                    float textSizePercent = lp.getTextView_textSizePercent();
                    // The px size is rounded before getAppFontScale() multiplies it, so the result
                    // can be fractional: 0.04 on a 1080 px screen rounds to 43, and a scale of
                    // 1.15 then gives 49.45 px.
                    if (textSizePercent != 0) {
                        ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(textSizePercent * width) * DorvaDexApp.getInstance().getAppFontScale());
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
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
