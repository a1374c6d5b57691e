/*
 * Pairs a feedback category's text with a selection flag. Both are set through the constructor and
 * can be changed afterwards, so the selection can be toggled in place without rebuilding the
 * object.
 */
package com.obdetix.service.entity;

/**
 * 描述: 反馈分类
 */
public class FeedBackClassifyBean {

    private String decribe;
    private boolean isSelected;

    public FeedBackClassifyBean(String decribe, boolean isSelected) {
        this.decribe = decribe;
        this.isSelected = isSelected;
    }

    public String getDecribe() {
        return decribe;
    }

    public void setDecribe(String decribe) {
        this.decribe = decribe;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
