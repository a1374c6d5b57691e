/*
 * Carries the progress check data for one installation record, identified by installationId. Each
 * checked area has a value field and a remark field, and car, halldoor, pit, machineroom and
 * hoisting also have a date field; guideRail has no date. The earlier fields use void setters,
 * while the five date fields use setters that return this for chaining. No method validates or
 * links fields, so a remark or date may be set without its value.
 */
package com.obdetix.service.entity;

/**
 * 安装 进度检查类
 */
public class InstallProgressCheckBean {

    /**
     * 轿厢
     */
    private String car;

    /**
     * 轿厢说明
     */
    private String carRemark;

    /**
     * 是否提交
     */
    private int commitResult;

    /**
     * 导轨
     */
    private String guideRail;

    /**
     * 导轨说明
     */
    private String guideRailRemark;

    /**
     * 厅门口
     */
    private String halldoor;

    /**
     * 厅门说明
     */
    private String halldoorRemark;

    /**
     * 起重设备
     */
    private String hoisting;

    /**
     * 起重设备说明
     */
    private String hoistingRemark;

    /**
     * id
     */
    private String id;

    /**
     * 梯号id
     */
    private String installationId;

    /**
     * 机房
     */
    private String machineroom;

    /**
     * 机房说明
     */
    private String machineroomRemark;

    /**
     * 井道
     */
    private String pit;

    /**
     * 井道说明
     */
    private String pitRemark;

    /**
     * 拍照图片存放地址
     */
    private String scenePicture;

    /**
     * The five date fields are Strings with no format enforced, start as null, and do not appear
     * in toString output.
     */
    private String carDate;
    private String halldoorDate;
    private String pitDate;
    private String machineroomDate;
    private String hoistingDate;

    public String getCar() {
        return car;
    }

    /**
     * Stores car without touching carRemark or carDate; keeping the three consistent is up to the
     * caller.
     */
    public void setCar(String car) {
        this.car = car;
    }

    public String getCarRemark() {
        return carRemark;
    }

    public void setCarRemark(String carRemark) {
        this.carRemark = carRemark;
    }

    /**
     * commitResult is an int that reads 0 until set, and the class assigns no meaning to
     * particular values.
     */
    public int getCommitResult() {
        return commitResult;
    }

    public void setCommitResult(int commitResult) {
        this.commitResult = commitResult;
    }

    public String getGuideRail() {
        return guideRail;
    }

    public void setGuideRail(String guideRail) {
        this.guideRail = guideRail;
    }

    public String getGuideRailRemark() {
        return guideRailRemark;
    }

    public void setGuideRailRemark(String guideRailRemark) {
        this.guideRailRemark = guideRailRemark;
    }

    public String getHalldoor() {
        return halldoor;
    }

    public void setHalldoor(String halldoor) {
        this.halldoor = halldoor;
    }

    public String getHalldoorRemark() {
        return halldoorRemark;
    }

    public void setHalldoorRemark(String halldoorRemark) {
        this.halldoorRemark = halldoorRemark;
    }

    public String getHoisting() {
        return hoisting;
    }

    public void setHoisting(String hoisting) {
        this.hoisting = hoisting;
    }

    public String getHoistingRemark() {
        return hoistingRemark;
    }

    public void setHoistingRemark(String hoistingRemark) {
        this.hoistingRemark = hoistingRemark;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Links this check to another record by value only; the bean neither loads nor verifies the
     * referenced record.
     */
    public String getInstallationId() {
        return installationId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public String getMachineroom() {
        return machineroom;
    }

    public void setMachineroom(String machineroom) {
        this.machineroom = machineroom;
    }

    public String getMachineroomRemark() {
        return machineroomRemark;
    }

    public void setMachineroomRemark(String machineroomRemark) {
        this.machineroomRemark = machineroomRemark;
    }

    public String getPit() {
        return pit;
    }

    public void setPit(String pit) {
        this.pit = pit;
    }

    public String getPitRemark() {
        return pitRemark;
    }

    public void setPitRemark(String pitRemark) {
        this.pitRemark = pitRemark;
    }

    /**
     * Returns scenePicture exactly as stored; the class does not split or check it, so its layout
     * is up to the caller.
     */
    public String getScenePicture() {
        return scenePicture;
    }

    public void setScenePicture(String scenePicture) {
        this.scenePicture = scenePicture;
    }

    public String getCarDate() {
        return carDate;
    }

    /**
     * Returns this so date setters chain, as in setCarDate(a).setPitDate(b); the void setters
     * above cannot join such a chain, and java.beans.Introspector does not list non-void setters
     * as property writers.
     */
    public InstallProgressCheckBean setCarDate(String carDate) {
        this.carDate = carDate;
        return this;
    }

    public String getHalldoorDate() {
        return halldoorDate;
    }

    public InstallProgressCheckBean setHalldoorDate(String halldoorDate) {
        this.halldoorDate = halldoorDate;
        return this;
    }

    public String getPitDate() {
        return pitDate;
    }

    public InstallProgressCheckBean setPitDate(String pitDate) {
        this.pitDate = pitDate;
        return this;
    }

    public String getMachineroomDate() {
        return machineroomDate;
    }

    public InstallProgressCheckBean setMachineroomDate(String machineroomDate) {
        this.machineroomDate = machineroomDate;
        return this;
    }

    public String getHoistingDate() {
        return hoistingDate;
    }

    /**
     * Last of the chained date setters; like the others it overwrites any earlier value, null
     * included.
     */
    public InstallProgressCheckBean setHoistingDate(String hoistingDate) {
        this.hoistingDate = hoistingDate;
        return this;
    }

    /**
     * Prints the sixteen fields other than the five dates, in declaration order, with each String
     * quoted.
     */
    @Override
    public String toString() {
        // For a bean where only car is set to X, the text begins InstallProgressCheckBean{car='X',
        // carRemark='null', commitResult=0 and goes on the same way.
        return "InstallProgressCheckBean{" +
                "car='" + car + '\'' +
                ", carRemark='" + carRemark + '\'' +
                ", commitResult=" + commitResult +
                ", guideRail='" + guideRail + '\'' +
                ", guideRailRemark='" + guideRailRemark + '\'' +
                ", halldoor='" + halldoor + '\'' +
                ", halldoorRemark='" + halldoorRemark + '\'' +
                ", hoisting='" + hoisting + '\'' +
                ", hoistingRemark='" + hoistingRemark + '\'' +
                ", id='" + id + '\'' +
                ", installationId='" + installationId + '\'' +
                ", machineroom='" + machineroom + '\'' +
                ", machineroomRemark='" + machineroomRemark + '\'' +
                ", pit='" + pit + '\'' +
                ", pitRemark='" + pitRemark + '\'' +
                ", scenePicture='" + scenePicture + '\'' +
                '}';
    }
}
