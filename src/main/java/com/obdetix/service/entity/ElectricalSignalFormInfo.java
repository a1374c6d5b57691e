/*
 * Holds the text values of one electrical signal form row, which are created only through the
 * nested Builder. A caller makes a Builder, overrides just the fields it needs with the chained
 * setters, and calls build(), which copies all nine values into a new instance. The instance has
 * getters only, so no code here changes its values after build. Each label-type field starts from
 * an app string resource, and each IV or ET field starts from an empty string. Those resources are
 * read when the Builder is constructed, so DorvaDexApp.getInstance() must already return a usable
 * app at that point.
 */
package com.obdetix.service.entity;

import com.obdetix.service.app.DorvaDexApp;
import com.me.support.R;

public class ElectricalSignalFormInfo {
    private String inPutPoint;
    private String signalContent;
    private String layoutSignalPonit;
    private String layoutSignalPonitIV;
    private String remark;
    private String remarkET;
    private String signalContentType;
    private String actualSignalPoint;
    private String actualSignalPointIV;


    /**
     * Copies every field from the Builder once, so later setter calls on the same Builder do not
     * affect this instance. The Builder can be reused to build further instances with different
     * values.
     */
    public ElectricalSignalFormInfo(Builder builder) {
        inPutPoint = builder.inPutPoint;
        signalContent = builder.signalContent;
        layoutSignalPonit = builder.layoutSignalPonit;
        layoutSignalPonitIV = builder.layoutSignalPonitIV;
        remark = builder.remark;
        remarkET = builder.remarkET;
        signalContentType = builder.signalContentType;
        actualSignalPoint = builder.actualSignalPoint;
        actualSignalPointIV = builder.actualSignalPointIV;
    }

    public String getInPutPoint() {
        return inPutPoint;
    }

    public String getSignalContent() {
        return signalContent;
    }

    public String getLayoutSignalPonit() {
        return layoutSignalPonit;
    }

    public String getRemark() {
        return remark;
    }

    public String getSignalContentType() {
        return signalContentType;
    }

    public String getActualSignalPoint() {
        return actualSignalPoint;
    }

    /**
     * Returns layoutSignalPonitIV, which is the value given to setLayoutSignalPonitIV or "" by
     * default. Keep the getter name as it is when calling it.
     */
    public String getLlayoutSignalPonitIV() {
        return layoutSignalPonitIV;
    }

    public String getRemarkET() {
        return remarkET;
    }

    public String getActualSignalPointIV() {
        return actualSignalPointIV;
    }


    public static class Builder {
        /**
         * All resource defaults are resolved here, one getResources().getString call per field,
         * when new Builder() runs. They therefore follow the app's resource configuration at that
         * moment, not at build() time.
         */
        private String inPutPoint = DorvaDexApp.getInstance().getResources().getString(R.string.InputPoint_x1);
        private String signalContent = DorvaDexApp.getInstance().getResources().getString(R.string.SignalContent);
        private String layoutSignalPonit = DorvaDexApp.getInstance().getResources().getString(R.string.LayoutSignalPoint);

        /**
         * The IV and ET fields default to "" rather than null, so their getters return "" when
         * never set. The setters below store any value passed, including null, without a check.
         */
        private String layoutSignalPonitIV = "";
        private String remark = DorvaDexApp.getInstance().getResources().getString(R.string.Remark);
        private String remarkET = "";
        private String signalContentType = DorvaDexApp.getInstance().getResources().getString(R.string.MotorElectrical_U);
        private String actualSignalPoint = DorvaDexApp.getInstance().getResources().getString(R.string.ActualSignalPoint);
        private String actualSignalPointIV = "";

        /**
         * The body is empty because the field initializers above have already filled every default
         * by the time it runs.
         */
        public Builder() {

        }

        /**
         * Each setter assigns one field and returns this so calls chain, e.g. new
         * Builder().setInPutPoint(a).setRemarkET(b).build() keeps the other seven defaults.
         */
        public Builder setInPutPoint(String inPutPoint) {
            this.inPutPoint = inPutPoint;
            return this;
        }

        public Builder setSignalContent(String signalContent) {
            this.signalContent = signalContent;
            return this;
        }

        public Builder setLayoutSignalPonit(String layoutSignalPonit) {
            this.layoutSignalPonit = layoutSignalPonit;
            return this;
        }

        public Builder setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public Builder setSignalContentType(String signalContentType) {
            this.signalContentType = signalContentType;
            return this;
        }

        public Builder setActualSignalPoint(String actualSignalPoint) {
            this.actualSignalPoint = actualSignalPoint;
            return this;
        }

        public Builder setLayoutSignalPonitIV(String layoutSignalPonitIV) {
            this.layoutSignalPonitIV = layoutSignalPonitIV;
            return this;
        }

        public Builder setRemarkET(String remarkET) {
            this.remarkET = remarkET;
            return this;
        }

        public Builder setActualSignalPointIV(String actualSignalPointIV) {
            this.actualSignalPointIV = actualSignalPointIV;
            return this;
        }

        /**
         * Each call makes a new instance from the Builder's current values, so two build() calls
         * give two separate objects with equal contents.
         */
        public ElectricalSignalFormInfo build() {
            return new ElectricalSignalFormInfo(this);
        }
    }
}
