/*
 * Models one key/value row of elevator detail text, with two flags telling the view whether to
 * show an image and whether to recolor the title and value text.
 */
package com.obdetix.service.entity;

/**
 * @Description: 电梯详情实体类
 */
public class ElevatorInfo {
    /**
     * 信息Key
     */
    private String title;
    /**
     * 信息Value
     */
    private String value;
    /**
     * 是否显示图片
     */
    private boolean isShowImage;
    /**
     * 是否需要改变TvInfoTitle和TvInfoValue颜色
     */
    private boolean changeTextViewColor;

    /**
     * Every field must be supplied at construction, since there is no no-arg constructor, so each
     * row starts fully defined and the setters only change it afterwards.
     */
    public ElevatorInfo(String title, String value, boolean isShowImage, boolean changeTextViewColor) {
        this.title = title;
        this.value = value;
        this.isShowImage = isShowImage;
        this.changeTextViewColor = changeTextViewColor;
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

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isShowImage() {
        return isShowImage;
    }

    public void setShowImage(boolean showImage) {
        isShowImage = showImage;
    }

    public boolean isChangeTextViewColor() {
        return changeTextViewColor;
    }

    public void setChangeTextViewColor(boolean changeTextViewColor) {
        this.changeTextViewColor = changeTextViewColor;
    }
}
