/*
 * Builds one row of the emergency maintenance list: the title is fixed by the constructor and the
 * rest is filled by chained setters, as in new
 * EmergencyRepairInfo("Status").setValue("Done").setTitleColor(c). Several fields have two
 * setters, a chained one and a void one, that write the same field, for example setIsShowImage and
 * setShowImage.
 */
package com.obdetix.service.entity;

/**
 * @Description: 应急维保列表实体类
 */
public class EmergencyRepairInfo {

    /**
     * 信息title
     */
    private String title;

    /**
     * Color ints stay 0 until set; this class does not map 0 to any default color.
     */
    private int titleColor;

    /**
     * 信息value
     */
    private String value;

    private int valueColor;

    /**
     * 是否显示图片
     */
    private boolean isShowImage;
    /**
     * 是否显示更多文字
     */
    private boolean isShowMoreTv;
    /**
     * 箭头方向标记
     */
    private int arrowTag;
    /**
     * 是否展开
     */
    private boolean expansion;


    /**
     * Only the title is set here; value stays null and the flags stay false until their setters
     * run.
     */
    public EmergencyRepairInfo(String title) {
        this.title = title;
    }

    public EmergencyRepairInfo setValue(String value) {
        this.value = value;
        return this;
    }

    public EmergencyRepairInfo setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public EmergencyRepairInfo setValueColor(int valueColor) {
        this.valueColor = valueColor;
        return this;
    }

    public EmergencyRepairInfo setIsShowImage(boolean isShowImage) {
        this.isShowImage = isShowImage;
        return this;
    }

    public EmergencyRepairInfo setIsShowMoreTv(boolean moreTv) {
        isShowMoreTv = moreTv;
        return this;
    }

    /**
     * Writes the same arrowTag field as setArrowTag; only this one can continue a chain.
     */
    public EmergencyRepairInfo setArrowByTag(int tag) {
        this.arrowTag = tag;
        return this;
    }

    /**
     * Writes the same field as setExpansion, but returns this for chaining.
     */
    public EmergencyRepairInfo setExpansionBySet(boolean expansion) {
        this.expansion = expansion;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getValueColor() {
        return valueColor;
    }

    public boolean isShowImage() {
        return isShowImage;
    }

    public void setShowImage(boolean showImage) {
        isShowImage = showImage;
    }

    public boolean isShowMoreTv() {
        return isShowMoreTv;
    }

    public void setShowMoreTv(boolean showMoreTv) {
        isShowMoreTv = showMoreTv;
    }

    public int getArrowTag() {
        return arrowTag;
    }

    public void setArrowTag(int arrowTag) {
        this.arrowTag = arrowTag;
    }

    public boolean isExpansion() {
        return expansion;
    }

    public void setExpansion(boolean expansion) {
        this.expansion = expansion;
    }
}
