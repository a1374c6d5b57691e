/*
 * Describes how one row should be shown: title, value and hint text, an input string, flags for an
 * image, a divider, an RG and an ET, and whether input is enabled. Rows are created through the
 * nested Builder, which holds the defaults and is copied field by field into a new object on
 * build(). Once built, the row is independent of the builder and can still be changed through its
 * own setters.
 */
package com.obdetix.service.entity;

public class BaseRecyclerViewInfo {

    private String title;

    private String value;

    private String hint;

    private boolean isShowImage;

    private boolean isShowDivideLine;

    private boolean isShowRG;

    private boolean isShowET;

    private boolean enableInput;

    private String etInputStr;

    /**
     * Copies the builder's current values once, so changing the builder afterwards leaves this
     * object untouched; one builder can therefore produce several rows, and each build() takes its
     * own snapshot.
     */
    public BaseRecyclerViewInfo(Builder builder) {
        title = builder.title;
        value = builder.value;
        hint = builder.hint;
        isShowImage = builder.isShowImage;
        isShowDivideLine = builder.isShowDivideLine;
        isShowRG = builder.isShowRG;
        isShowET = builder.isShowET;
        enableInput = builder.enableInput;
        etInputStr = builder.etInputStr;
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

    public boolean isShowDivideLine() {
        return isShowDivideLine;
    }

    public void setShowDivideLine(boolean showDivideLine) {
        isShowDivideLine = showDivideLine;
    }

    public boolean isShowRG() {
        return isShowRG;
    }

    public void setShowRG(boolean showRG) {
        isShowRG = showRG;
    }

    public boolean isShowET() {
        return isShowET;
    }

    public void setShowET(boolean showET) {
        isShowET = showET;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public boolean isEnableInput() {
        return enableInput;
    }

    /**
     * This setter and setEtInputStr return this, unlike the other setters of the row, so
     * info.setEnableInput(false).setEtInputStr("") chains.
     */
    public BaseRecyclerViewInfo setEnableInput(boolean enableInput) {
        this.enableInput = enableInput;
        return this;
    }

    public String getEtInputStr() {
        return etInputStr;
    }

    public BaseRecyclerViewInfo setEtInputStr(String etInputStr) {
        this.etInputStr = etInputStr;
        return this;
    }

    /**
     * The defaults apply to any field never set: empty strings for all text, image and divider
     * shown, RG and ET hidden, and input enabled. For example, new Builder().build() gives a row
     * with empty text that shows an image and a divider.
     */
    public static class Builder {

        private String title = "";
        private String value = "";
        private String hint = "";
        private String etInputStr ="";

        private boolean isShowImage = true;
        private boolean isShowDivideLine = true;
        private boolean isShowRG = false;
        private boolean isShowET = false;
        private boolean enableInput = true;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setValue(String value) {
            this.value = value;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder isShowImage(boolean showImage) {
            isShowImage = showImage;
            return this;
        }

        public Builder isShowDivideLine(boolean showDivideLine) {
            isShowDivideLine = showDivideLine;
            return this;
        }

        public Builder isShowRG(boolean showRG) {
            isShowRG = showRG;
            return this;
        }

        public Builder isShowET(boolean showET) {
            isShowET = showET;
            return this;
        }

        public boolean isEnableInput() {
            return enableInput;
        }

        public Builder setEnableInput(boolean enableInput) {
            this.enableInput = enableInput;
            return this;
        }

        public String getEtInputStr() {
            return etInputStr;
        }

        public Builder setEtInputStr(String etInputStr) {
            this.etInputStr = etInputStr;
            return this;
        }

        /**
         * Each call returns a new object, so two calls with no setter between them give equal but
         * separate rows.
         */
        public BaseRecyclerViewInfo build() {
            return new BaseRecyclerViewInfo(this);
        }

    }

}
