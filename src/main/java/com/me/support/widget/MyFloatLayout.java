/*
 * Lays out tappable text labels either as a grid of equal-width columns or as rows that wrap when
 * their estimated width runs out, and tracks which labels are selected. Labels are first collected
 * by addCell into the cells list. Each is an outer cell layout wrapping a tagged, clickable inner
 * layout that holds the TextView. build or buildAutoFeedLine then moves these cells into newly
 * created horizontal rows stacked in this vertical layout. Selection lives in the TextView's
 * enabled flag, inverted so that a disabled label is selected; clicks, setSelectCell and
 * resetCells all read and flip that flag.
 */
package com.me.support.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.me.support.R;
import com.me.support.utils.DecimalUtils;
import com.me.support.utils.DensityUtils;

import java.util.ArrayList;

/**
 * 一个均分布局layout
 *
 */
public class MyFloatLayout extends LinearLayout {
    private int sidePadding = 0;// 左右padding
    private int textViewPadding = 0;// 文本左右padding
    private int lineSpace = 0;// 上下行距离
    /**
     * Applied to each cell's inner layout by build only; buildAutoFeedLine computes its own width
     * and uses only itemHeight.
     */
    private int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Used both as the label's margin on all four sides and as one term of the width estimate in
     * getLabelWidth.
     */
    private int itemMargin = DensityUtils.widthPercentToPix(0.01);
    private int itemLabelMaxLines = 1;// 标签最大行数
    /**
     * Only a positive value caps the row count, and only in build; the default -1 means no cap.
     */
    private int maxLines = -1; // 最多的行数
    private int itemLabelSize = DensityUtils.percentToPixWithFontScale(0.025);

    private boolean singleSelect = false;// 是否单选，默认为多选
    private boolean mustSelect = false; // 单选时至少有一个被选择
    private boolean enableItemClick = true;// 是否可点击
    private boolean justFeedbackClick = false;// 仅当做点击后的反馈，点击后选择状态不发生变化
    private ColorStateList textColorList;
    private int textBackgroundResId;
    /**
     * Outer cell layouts in the order addCell created them; a cell's position here is the position
     * reported to the listener.
     */
    private ArrayList<ViewGroup> cells = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void OnItemClick(boolean isChecked, int position, Object tag);
    }

    public MyFloatLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSelfAttr();
    }

    public MyFloatLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initSelfAttr();
    }

    public MyFloatLayout(Context context) {
        super(context);
        initSelfAttr();
    }

    public MyFloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSelfAttr();
    }

    private void initSelfAttr() {
        // Label styling read from these fields is copied into each TextView when addCell runs, so
        // changing it later does not affect cells already added.
        textColorList = getContext().getResources().getColorStateList(
                R.color.text_dualcolor_filter_item);
        textBackgroundResId = R.drawable.filter_bg;
        setOrientation(VERTICAL);
        // With splitting off, touches are not split across children, so two cells cannot be
        // pressed at once.
        setMotionEventSplittingEnabled(false);
    }

    /**
     * 均分成列数
     */
    public void build(int columnNum) {
        // Each row is emptied first so every cell loses its parent; re-adding a cell that still
        // has a parent would throw IllegalStateException.
        removeCells();
        removeAllViews();

        // Row count is the whole quotient plus whatever DecimalUtils.shouldAddOne returns for the
        // remainder; a columnNum of zero throws ArithmeticException here.
        int vMatched = cells.size() / columnNum
                + (DecimalUtils.shouldAddOne(cells.size(), columnNum));
        for (int row = 0; row < vMatched; row++) {
            if (maxLines > 0 && row >= maxLines) {
                break;
            }

            LinearLayout ll = new LinearLayout(getContext());
            ll.setOrientation(LinearLayout.HORIZONTAL);
            // The weight sum stays columnNum even on a short last row, so with 7 cells and 3
            // columns the single cell in row 3 takes one third of the width and the rest stays
            // empty.
            ll.setWeightSum(columnNum);
            ll.setMotionEventSplittingEnabled(false);
            ll.setPadding(sidePadding, lineSpace, sidePadding, lineSpace);
            for (int column = 0; column < columnNum; column++) {
                int index = row * columnNum + column;
                if (index >= cells.size()) {
                    break;
                }
                ll.addView(cells.get(index));
                // The cast holds because addView into a LinearLayout gives the cell LinearLayout
                // params; weight 1 with width 0 gives every cell an equal share.
                ViewGroup.LayoutParams cellParams = cells.get(index)
                        .getLayoutParams();
                ((LinearLayout.LayoutParams) cellParams).weight = 1.0f;
                ((LinearLayout.LayoutParams) cellParams).width = 0;
                ((LinearLayout.LayoutParams) cells.get(index).getChildAt(0)
                        .getLayoutParams()).width = itemWidth;
                ((LinearLayout.LayoutParams) cells.get(index).getChildAt(0)
                        .getLayoutParams()).height = itemHeight;

                // Clicking the first cell when it is unselected clears all others and selects it,
                // so every rebuild in single-select, must-select mode moves the selection to cell
                // 0 and fires the listener. If it is already selected, the handler ignores the
                // click.
                if (row == 0 && column == 0 && mustSelect && singleSelect) {
                    cells.get(index).getChildAt(0).performClick();
                }
            }
            addView(ll);
        }
    }

    /**
     * 自适应换行
     */
    public void buildAutoFeedLine(int maxRowWidth) {
        removeCells();
        removeAllViews();
        // A limit of half the screen width or less is replaced by the full screen width; on a
        // 1080-pixel screen, 500 becomes 1080, while 600 is kept.
        if (maxRowWidth <= DensityUtils.getScreenWidth() / 2) {
            maxRowWidth = DensityUtils.getScreenWidth();
        }
        // Unlike build, this ignores maxLines and places every cell.
        for (int index = 0; index < cells.size(); index++) {
            if (getChildCount() == 0) {
                addRow();
            }
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            getLastRow().addView(cells.get(index));// 先加到最后一行，使此textview更新，重新测量后，若超过约定长度，再重新加到新的一行
            // Measuring with UNSPECIFIED gives the inner layout's natural width, which then sets
            // the inner width as txtWidth plus textViewPadding.
            cells.get(index).getChildAt(0).measure(w, h);
            int txtWidth = cells.get(index).getChildAt(0).getMeasuredWidth();
            // txtView.getlayoutparams 此值会影响addview后的效果
            ((LinearLayout.LayoutParams) cells.get(index).getLayoutParams()).width = getLabelWidth((TextView) cells
                    .get(index).findViewById(R.id.txt));
            ((LinearLayout.LayoutParams) cells.get(index).getChildAt(0)
                    .getLayoutParams()).width = textViewPadding + txtWidth;
            ((LinearLayout.LayoutParams) cells.get(index).getChildAt(0)
                    .getLayoutParams()).height = itemHeight;

            // The wrap test uses the estimated widths from getRowWidth, not measured sizes. A row
            // holding only this cell never wraps, so a cell wider than the limit sits alone on its
            // own row.
            if (getLastRow().getChildCount() > 1
                    && getRowWidth(getLastRow()) > maxRowWidth) {
                // The cell keeps the same params object when moved, so the widths set below repeat
                // the values set above.
                getLastRow().removeView(cells.get(index));
                addRow();
                getLastRow().addView(cells.get(index));
                ((LinearLayout.LayoutParams) cells.get(index)
                        .getLayoutParams()).width = getLabelWidth((TextView) cells
                        .get(index).findViewById(R.id.txt));
                ((LinearLayout.LayoutParams) cells.get(index).getChildAt(0)
                        .getLayoutParams()).width = txtWidth + textViewPadding;
                ((LinearLayout.LayoutParams) cells.get(index).getChildAt(0)
                        .getLayoutParams()).height = itemHeight;
            }
            // Runs after placement, with the same effect as the first-cell click in build.
            if (index == 0 && mustSelect && singleSelect) {
                cells.get(index).getChildAt(0).performClick();
            }
        }
    }

    private void addRow() {
        // Unlike build's rows, these have no weight sum, so cells keep the fixed widths
        // buildAutoFeedLine gives them.
        LinearLayout line = new LinearLayout(getContext());
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setMotionEventSplittingEnabled(false);
        line.setPadding(sidePadding, lineSpace, sidePadding, lineSpace);
        addView(line);
    }

    /**
     * Requires at least one row; with no children this asks for index -1 and returns null.
     */
    private ViewGroup getLastRow() {
        return (ViewGroup) this.getChildAt(getChildCount() - 1);
    }

    /**
     * Sum of both side paddings and every label estimate; for example, sidePadding 16 and two
     * labels of 190 give 412.
     */
    private int getRowWidth(ViewGroup line) {
        int width = 2 * sidePadding;
        for (int i = 0; i < line.getChildCount(); i++) {
            width += getLabelWidth((TextView) line.getChildAt(i).findViewById(R.id.txt));
        }
        return width;
    }

    /**
     * Estimate built from text drawn with the label's current paint: with itemLabelSize 30,
     * itemMargin 10, text width 100 and textViewPadding 20, the result is 60 + 10 + 100 + 20 =
     * 190.
     */
    private int getLabelWidth(TextView tv) {
        return 2 * itemLabelSize + itemMargin
                + (int) tv.getPaint().measureText(tv.getText().toString())
                + textViewPadding;
    }

    private void removeCells() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ViewGroup) getChildAt(i)).removeAllViews();
        }
    }

    /**
     * Enables every label, which deselects all of them without calling the listener.
     */
    public void resetCells() {
        for (int i = 0; i < cells.size(); i++) {
            ((ViewGroup) cells.get(i).getChildAt(0)).getChildAt(0).setEnabled(true);
        }
    }

    /**
     * Only empties the list; rows already shown keep their views until the next build call empties
     * them.
     */
    public void clearCells() {
        cells.clear();
    }

    /**
     * 通过index选择
     */
    public void setSelectCell(int cellIndex, boolean isSelected) {
        // An index outside the list is ignored; the listener is not called.
        if (cellIndex >= 0 && cellIndex < cells.size()) {
            // In single-select mode, selecting first clears every other cell, while deselecting
            // changes only this one.
            if (singleSelect) {
                if (isSelected) {
                    resetCells();
                }
            }
            ((ViewGroup) cells.get(cellIndex).getChildAt(0)).getChildAt(0).setEnabled(!isSelected);
        }
    }

    /**
     * 通过tag选择
     */
    public void setSelectCell(Object tag, boolean isSelected) {
        for (ViewGroup cell : cells) {
            // Tags are compared by reference, so an equal but distinct object does not match; only
            // the first match changes.
            if (cell.getChildAt(0).getTag() == tag) {
                if (singleSelect) {
                    if (isSelected) {
                        resetCells();
                    }
                }
                ((ViewGroup) cell.getChildAt(0)).getChildAt(0).setEnabled(!isSelected);
                break;
            }
        }
    }

    public void addCell(String labelName, Object tag) {
        // Builds the three-level structure the rest of the class relies on: the outer cell, the
        // inner layout at child 0 holding tag and click handler, and the label at its child 0.
        LinearLayout cellLayout = new LinearLayout(getContext());
        cellLayout.setOrientation(LinearLayout.VERTICAL);
        cellLayout.setGravity(Gravity.CENTER);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setTag(tag);
        cellLayout.addView(layout);
        layout.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
                // In single-select, must-select mode, a click on the already selected label does
                // nothing, so one label always stays selected.
                if (enableItemClick && (
                        !singleSelect ||
                                !mustSelect ||
                                ((ViewGroup) v).getChildAt(0).isEnabled())) {
                    // With justFeedbackClick set, selection is left as is and the listener still
                    // gets the current state.
                    if (!justFeedbackClick) {
                        if (singleSelect) {
                            // Clearing happens only when this label is unselected; otherwise the
                            // toggle below just deselects it, as allowed when mustSelect is false.
                            if (((ViewGroup) v).getChildAt(0).isEnabled()) {
                                resetCells();
                            }
                        }
                        ((ViewGroup) v).getChildAt(0).setEnabled(!((ViewGroup) v).getChildAt(0).isEnabled());
                    }
                    if (onItemClickListener != null) {
                        // The checked value is read after the toggle; the position comes from the
                        // outer cell's index in cells.
                        onItemClickListener.OnItemClick(!((ViewGroup) v).getChildAt(0).isEnabled(), cells.indexOf(v.getParent()), v.getTag());
                    }
                }
            }
        });

        TextView txtLabel = new TextView(getContext());
        txtLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemLabelSize);
        txtLabel.setEllipsize(TextUtils.TruncateAt.END);
        txtLabel.setTextColor(textColorList);
        txtLabel.setBackgroundResource(textBackgroundResId);
        // Fixed id that getLabelWidth and buildAutoFeedLine use to find the label inside a cell.
        txtLabel.setId(R.id.txt);
        txtLabel.setGravity(Gravity.CENTER);
        txtLabel.setText(labelName);
        txtLabel.setMaxLines(itemLabelMaxLines);
        txtLabel.setEnabled(true);
        // Fixed inner padding from DensityUtils, separate from textViewPadding.
        txtLabel.setPadding(DensityUtils.widthPercentToPix(0.015), 0, DensityUtils.widthPercentToPix(0.015), 0);
        layout.addView(txtLabel);

        ((ViewGroup.MarginLayoutParams) txtLabel.getLayoutParams()).setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
        txtLabel.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        txtLabel.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        cells.add(cellLayout);
    }

    /**
     * Same structure as the other overload, but colours the text from highLightStart up to
     * highLightEnd, which must lie within labelName.
     */
    public void addCell(String labelName, int highLightStart, int highLightEnd, Object tag) {
        LinearLayout cellLayout = new LinearLayout(getContext());
        cellLayout.setOrientation(LinearLayout.VERTICAL);
        cellLayout.setGravity(Gravity.CENTER);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setTag(tag);
        cellLayout.addView(layout);
        layout.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
                if (enableItemClick && (
                        !singleSelect ||
                                !mustSelect ||
                                ((ViewGroup) v).getChildAt(0).isEnabled())) {
                    if (!justFeedbackClick) {
                        if (singleSelect) {
                            if (((ViewGroup) v).getChildAt(0).isEnabled()) {
                                resetCells();
                            }
                        }
                        ((ViewGroup) v).getChildAt(0).setEnabled(!((ViewGroup) v).getChildAt(0).isEnabled());
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(!((ViewGroup) v).getChildAt(0).isEnabled(), cells.indexOf(v.getParent()), v.getTag());
                    }
                }
            }
        });

        SpannableString spStr = new SpannableString(labelName);
        // The span colour overrides textColorList for that range, so the highlighted part keeps
        // one colour in both selected and unselected states.
        spStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.highLightColor)), highLightStart, highLightEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView txtLabel = new TextView(getContext());
        txtLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemLabelSize);
        txtLabel.setEllipsize(TextUtils.TruncateAt.END);
        txtLabel.setTextColor(textColorList);
        txtLabel.setBackgroundResource(textBackgroundResId);
        txtLabel.setId(R.id.txt);
        txtLabel.setGravity(Gravity.CENTER);
        txtLabel.setText(spStr);
        txtLabel.setMaxLines(itemLabelMaxLines);
        txtLabel.setEnabled(true);
        txtLabel.setPadding(DensityUtils.widthPercentToPix(0.015), 0, DensityUtils.widthPercentToPix(0.015), 0);
        layout.addView(txtLabel);

        ((ViewGroup.MarginLayoutParams) txtLabel.getLayoutParams()).setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
        txtLabel.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        txtLabel.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        cells.add(cellLayout);
    }

    /**
     * Read when rows are created, so set it before build or buildAutoFeedLine.
     */
    public void setSidePadding(int sidePadding) {
        this.sidePadding = sidePadding;
    }

    public void setTextViewPadding(int textViewPadding) {
        this.textViewPadding = textViewPadding;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setLineSpace(int lineSpace) {
        this.lineSpace = lineSpace;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setItemLabelMaxLines(int itemLabelMaxLines) {
        this.itemLabelMaxLines = itemLabelMaxLines;
    }

    /**
     * Read by addCell for the text size and by getLabelWidth at build time, so change it before
     * adding cells.
     */
    public void setItemLabelSize(int itemLabelSize) {
        this.itemLabelSize = itemLabelSize;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setTextColorList(ColorStateList textColorList) {
        this.textColorList = textColorList;
    }

    public void setTextBackgroundResId(int textBackgroundResId) {
        this.textBackgroundResId = textBackgroundResId;
    }

    /**
     * Changes only later clicks and selection calls; cells already selected stay as they are.
     */
    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    public boolean isSingleSelect() {
        return singleSelect;
    }

    public boolean isMustSelect() {
        return mustSelect;
    }

    public void setMustSelect(boolean mustSelect) {
        this.mustSelect = mustSelect;
    }

    public boolean isEnableItemClick() {
        return enableItemClick;
    }

    /**
     * Returns this so calls can be chained.
     */
    public MyFloatLayout setEnableItemClick(boolean enableItemClick) {
        this.enableItemClick = enableItemClick;
        return this;
    }

    public MyFloatLayout setJustFeedbackClick(boolean justFeedbackClick) {
        this.justFeedbackClick = justFeedbackClick;
        return this;
    }

    /**
     * Read by addCell for the label margins and by getLabelWidth for the wrap estimate.
     */
    public void setItemMargin(int marginPix) {
        this.itemMargin = marginPix;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Counts the cells added so far, not the rows shown.
     */
    public int getCellCount() {
        return cells.size();
    }
}
