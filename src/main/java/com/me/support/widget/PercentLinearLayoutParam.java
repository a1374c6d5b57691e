/*
 * Carries the fractional sizing values for a child of PercentLinearLayout, alongside the ordinary
 * LinearLayout params. The constructor reads them once from the child's XML attributes through the
 * PercentLayout styleable, and each defaults to 0. PercentLinearLayout.onMeasure reads them
 * through the getters on every measure pass and treats 0 as unset. The setters only store a value,
 * so a change shows up at the next measure pass.
 */
package com.me.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.me.support.R;

/**
 * Extends LinearLayout.LayoutParams so that the weight, gravity and pixel margins from XML still
 * apply. The percent-derived pixel values are written into those same inherited fields.
 */
public class PercentLinearLayoutParam extends LinearLayout.LayoutParams {

    //宽
    private float widthPercent;
    //高
    private float heightPercent;
    //最小宽
    private float minWidthPercent;
    //最小高
    private float minHeightPercent;
    //最大宽
    private float maxWidthPercent;
    //最大高
    private float maxHeightPercent;
    //边距
    private float topMarginPercent, bottomMarginPercent, leftMarginPercent, rightMarginPercent, allMarginPercent;
    //内边距
    private float topPaddingPercent, bottomPaddingPercent, leftPaddingPercent, rightPaddingPercent, allPaddingPercent;

    //字体
    private float textView_textSizePercent;

    /**
     * The super call first parses the standard layout attributes from the same attrs. Each
     * fraction is then read by its position in the PercentLayout styleable array, so these numbers
     * must match the order of that attribute list; if they don't, a value silently lands in the
     * wrong field.
     */
    public PercentLinearLayoutParam(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PercentLayout);
        // A missing attribute keeps the default 0, which onMeasure skips, so the inherited XML
        // value stays in effect.
        widthPercent = array.getFloat(1, 0);
        heightPercent = array.getFloat(0, 0);
        minWidthPercent =array.getFloat(10, 0);
        minHeightPercent = array.getFloat(9, 0);
        maxWidthPercent = array.getFloat(8, 0);
        maxHeightPercent = array.getFloat(7, 0);

        topMarginPercent = array.getFloat(6, 0);
        bottomMarginPercent = array.getFloat(3, 0);
        leftMarginPercent = array.getFloat(4, 0);
        rightMarginPercent = array.getFloat(5, 0);
        allMarginPercent = array.getFloat(2, 0);

        topPaddingPercent = array.getFloat(15, 0);
        bottomPaddingPercent = array.getFloat(12, 0);
        leftPaddingPercent = array.getFloat(13, 0);
        rightPaddingPercent = array.getFloat(14, 0);
        allPaddingPercent = array.getFloat(11, 0);

        // The text size fraction is applied only when the child is a TextView.
        textView_textSizePercent = array.getFloat(16, 0);

    }

    public float getWidthPercent() {
        return widthPercent;
    }

    /**
     * The setters store only the fraction. Nothing is recomputed until the parent measures again,
     * and setting 0 leaves the last pixel value in place instead of resetting it.
     */
    public void setWidthPercent(float widthPercent) {
        this.widthPercent = widthPercent;
    }

    public float getHeightPercent() {
        return heightPercent;
    }

    public void setHeightPercent(float heightPercent) {
        this.heightPercent = heightPercent;
    }

    public float getTopMarginPercent() {
        return topMarginPercent;
    }

    public void setTopMarginPercent(float topMarginPercent) {
        this.topMarginPercent = topMarginPercent;
    }

    public float getBottomMarginPercent() {
        return bottomMarginPercent;
    }

    public void setBottomMarginPercent(float bottomMarginPercent) {
        this.bottomMarginPercent = bottomMarginPercent;
    }

    public float getLeftMarginPercent() {
        return leftMarginPercent;
    }

    public void setLeftMarginPercent(float leftMarginPercent) {
        this.leftMarginPercent = leftMarginPercent;
    }

    public float getRightMarginPercent() {
        return rightMarginPercent;
    }

    public void setRightMarginPercent(float rightMarginPercent) {
        this.rightMarginPercent = rightMarginPercent;
    }

    public float getAllMarginPercent() {
        return allMarginPercent;
    }

    /**
     * A nonzero all-margin overrides all four per-side margin fractions in onMeasure.
     */
    public void setAllMarginPercent(float allMarginPercent) {
        this.allMarginPercent = allMarginPercent;
    }

    public float getTextView_textSizePercent() {
        return textView_textSizePercent;
    }

    public void setTextView_textSizePercent(float textView_textSizePercent) {
        this.textView_textSizePercent = textView_textSizePercent;
    }

    public float getAllPaddingPercent() {
        return allPaddingPercent;
    }

    /**
     * A nonzero all-padding makes onMeasure ignore the four per-side padding fractions.
     */
    public void setAllPaddingPercent(float allPaddingPercent) {
        this.allPaddingPercent = allPaddingPercent;
    }

    public float getRightPaddingPercent() {
        return rightPaddingPercent;
    }

    public void setRightPaddingPercent(float rightPaddingPercent) {
        this.rightPaddingPercent = rightPaddingPercent;
    }

    public float getLeftPaddingPercent() {
        return leftPaddingPercent;
    }

    public void setLeftPaddingPercent(float leftPaddingPercent) {
        this.leftPaddingPercent = leftPaddingPercent;
    }

    public float getBottomPaddingPercent() {
        return bottomPaddingPercent;
    }

    public void setBottomPaddingPercent(float bottomPaddingPercent) {
        this.bottomPaddingPercent = bottomPaddingPercent;
    }

    public float getTopPaddingPercent() {
        return topPaddingPercent;
    }

    public void setTopPaddingPercent(float topPaddingPercent) {
        this.topPaddingPercent = topPaddingPercent;
    }

    /**
     * The minimum width is set on the child view itself, not on these params.
     */
    public float getMinWidthPercent() {
        return minWidthPercent;
    }

    public void setMinWidthPercent(float minWidthPercent) {
        this.minWidthPercent = minWidthPercent;
    }

    public float getMinHeightPercent() {
        return minHeightPercent;
    }

    public void setMinHeightPercent(float minHeightPercent) {
        this.minHeightPercent = minHeightPercent;
    }

    /**
     * Maximum width and height are applied only to TextView children.
     */
    public float getMaxWidthPercent() {
        return maxWidthPercent;
    }

    public void setMaxWidthPercent(float maxWidthPercent) {
        this.maxWidthPercent = maxWidthPercent;
    }

    public float getMaxHeightPercent() {
        return maxHeightPercent;
    }

    public void setMaxHeightPercent(float maxHeightPercent) {
        this.maxHeightPercent = maxHeightPercent;
    }
}
