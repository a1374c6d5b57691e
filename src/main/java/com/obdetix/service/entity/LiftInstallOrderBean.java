/*
 * Holds one lift installation order as plain data: contract and device identifiers, type codes
 * stored as ints next to their display text, the current installation step, execution status and
 * site details. Apart from the fixed-label step string, every method only reads or writes a field.
 * Some setters return void while others return this, so chaining works only through the latter.
 * Code fields and their _dictText fields are set independently, and nothing keeps a code and its
 * text in agreement.
 */
package com.obdetix.service.entity;

/**
 * Implements neither Parcelable nor Serializable, so an instance cannot be put into an Intent or
 * Bundle as an extra without first converting it.
 */
public class LiftInstallOrderBean {
    /**
     * 梯种
     */
    private String category;
    /**
     * 合同编号
     */
    private String contractCode;
    /**
     * 合同id
     */
    private String contractId;
    /**
     * 设备号
     */
    private String deviceno;
    /**
     * 控制系统类型
     */
    private int elevatorsystemtype;
    /**
     * 派工单号
     */
    private String installationCode;
    /**
     * 安装母工单id
     */
    private String installationId;
    /**
     * 安装节点
     */
    private int installationStep;

    /**
     * Display text for installationStep; getInstallationStepStr builds its label from this field,
     * not from the int step.
     */
    private String installationStep_dictText;

    /**
     * 型号
     */
    private String modelno;
    /**
     * 产品名称
     */
    private String name;
    /**
     * 项目名称
     */
    private String projectName;

    /**
     * 梯类型
     */
    private int elevatorstype;
    private String elevatorsystemtype_dictText;
    private String category_dictText;
    /**
     * 安排类型
     */
    private int installType;
    private String installType_dictText;

    //是否选中
    private boolean isSelected;
    //执行状态
    private int executingStatus;
    private String executingReason;
    //执行状态
    private String executingStatus_dictText;
    private String installUnit;
    private String installAddress;
    private String isShip_dictText;

    public String getCategory() {
        return category;
    }

    /**
     * category is a String while elevatorstype, elevatorsystemtype and installType are ints; each
     * has its own _dictText field for display.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    public String getContractCode() {
        return contractCode;
    }

    public void setContractCode(String contractCode) {
        this.contractCode = contractCode;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getDeviceno() {
        return deviceno;
    }

    public void setDeviceno(String deviceno) {
        this.deviceno = deviceno;
    }

    public int getElevatorsystemtype() {
        return elevatorsystemtype;
    }

    public void setElevatorsystemtype(int elevatorsystemtype) {
        this.elevatorsystemtype = elevatorsystemtype;
    }

    public String getInstallationCode() {
        return installationCode;
    }

    public void setInstallationCode(String installationCode) {
        this.installationCode = installationCode;
    }

    public String getInstallationId() {
        return installationId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public String getInstallationStep_dictText() {
        return installationStep_dictText;
    }

    /**
     * Returns this, unlike setInstallationStep, so this setter can take part in a chain while
     * setInstallationStep cannot.
     */
    public LiftInstallOrderBean setInstallationStep_dictText(String installationStep_dictText) {
        this.installationStep_dictText = installationStep_dictText;
        return this;
    }

    public int getInstallationStep() {
        return installationStep;
    }

    /**
     * Prefixes a fixed label to installationStep_dictText by string concatenation. If the text is
     * "A", the result is the label followed by "A". If the text was never set, the result ends in
     * "null" rather than throwing.
     */
    public String getInstallationStepStr() {
        return "当前节点：" + installationStep_dictText;
    }

    /**
     * Changes only the int step; installationStep_dictText keeps its old value, so
     * getInstallationStepStr shows the earlier text until setInstallationStep_dictText is also
     * called.
     */
    public void setInstallationStep(int installationStep) {
        this.installationStep = installationStep;
    }

    public String getModelno() {
        return modelno;
    }

    public void setModelno(String modelno) {
        this.modelno = modelno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public int getElevatorstype() {
        return elevatorstype;
    }

    public LiftInstallOrderBean setElevatorstype(int elevatorstype) {
        this.elevatorstype = elevatorstype;
        return this;
    }

    public String getElevatorsystemtype_dictText() {
        return elevatorsystemtype_dictText;
    }

    public LiftInstallOrderBean setElevatorsystemtype_dictText(String elevatorsystemtype_dictText) {
        this.elevatorsystemtype_dictText = elevatorsystemtype_dictText;
        return this;
    }

    public String getCategory_dictText() {
        return category_dictText;
    }

    public LiftInstallOrderBean setCategory_dictText(String category_dictText) {
        this.category_dictText = category_dictText;
        return this;
    }

    public String getInstallType_dictText() {
        return installType_dictText;
    }

    public LiftInstallOrderBean setInstallType_dictText(String installType_dictText) {
        this.installType_dictText = installType_dictText;
        return this;
    }

    public int getInstallType() {
        return installType;
    }

    public LiftInstallOrderBean setInstallType(int installType) {
        this.installType = installType;
        return this;
    }

    /**
     * The selection flag starts as false for a new object; the getter follows the boolean
     * is-prefix convention, so it pairs isSelected() with setSelected(boolean).
     */
    public boolean isSelected() {
        return isSelected;
    }

    public LiftInstallOrderBean setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }


    public int getExecutingStatus() {
        return executingStatus;
    }

    /**
     * executingStatus, its dict text and executingReason are three independent fields; setting the
     * status neither clears nor requires a reason.
     */
    public LiftInstallOrderBean setExecutingStatus(int executingStatus) {
        this.executingStatus = executingStatus;
        return this;
    }

    public String getExecutingReason() {
        return executingReason;
    }

    public LiftInstallOrderBean setExecutingReason(String executingReason) {
        this.executingReason = executingReason;
        return this;
    }

    public String getExecutingStatus_dictText() {
        return executingStatus_dictText;
    }

    public LiftInstallOrderBean setExecutingStatus_dictText(String executingStatus_dictText) {
        this.executingStatus_dictText = executingStatus_dictText;
        return this;
    }

    public String getInstallUnit() {
        return installUnit;
    }

    public LiftInstallOrderBean setInstallUnit(String installUnit) {
        this.installUnit = installUnit;
        return this;
    }

    public String getInstallAddress() {
        return installAddress;
    }

    public LiftInstallOrderBean setInstallAddress(String installAddress) {
        this.installAddress = installAddress;
        return this;
    }

    public String getIsShip_dictText() {
        return isShip_dictText;
    }

    public LiftInstallOrderBean setIsShip_dictText(String isShip_dictText) {
        this.isShip_dictText = isShip_dictText;
        return this;
    }

    /**
     * Lists eleven fields, from category through projectName. The _dictText fields, elevatorstype,
     * installType, the selection flag and the execution and site fields do not appear. Null
     * strings print as 'null'.
     */
    @Override
    public String toString() {
        return "LiftInstallOrderBean{" +
                "category='" + category + '\'' +
                ", contractCode='" + contractCode + '\'' +
                ", contractId='" + contractId + '\'' +
                ", deviceno='" + deviceno + '\'' +
                ", elevatorsystemtype=" + elevatorsystemtype +
                ", installationCode='" + installationCode + '\'' +
                ", installationId='" + installationId + '\'' +
                ", installationStep=" + installationStep +
                ", modelno='" + modelno + '\'' +
                ", name='" + name + '\'' +
                ", projectName='" + projectName + '\'' +
                '}';
    }
}
