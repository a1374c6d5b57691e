/*
 * Holds one row of an installation check listing as a plain mutable bean, with private fields, one
 * public getter and one void setter for each, and a toString for logging. No method reads a field
 * other than its own or checks its input, so values go in and come out unchanged. Dates and times
 * are kept as String, and status, step, type, count and flag values as int, so this class enforces
 * no format or range. Nothing is synchronized, so one instance shared across threads needs outside
 * locking.
 */
package com.obdetix.service.entity;

/**
 * 安装验收列表
 */
public class InstallCheckListBean {
    /**
     * 审核提交时间
     */
    private String auditCommitDate;

    /**
     * 审核提交不通过原因
     */
    private String auditCommitReason;

    /**
     * 审核通过时间
     */
    private String auditPassDate;

    /**
     * 审核状态
     */
    private int auditStatus;

    /**
     * 审核人
     */
    private String auditUserId;

    /**
     * 分公司
     */
    private String companiesId;

    /**
     * 分公司名字
     */
    private String companiesName;

    /**
     * 合同编号
     */
    private String contractCode;

    /**
     * 合同id
     */
    private String contractId;

    /**
     * 客户名字
     */
    private String customerName;

    /**
     * 调试派单时间
     */
    private String debugDispatchTime;

    /**
     * 调试完成时间
     */
    private String debugEndDate;

    /**
     * 调试上报时间
     */
    private String debugReportTime;

    /**
     * 调试返回总个数
     */
    private int debugReturnTotal;

    /**
     * 调试人
     */
    private String debugStaffId;

    /**
     * 梯号
     */
    private String deviceno;

    /**
     * 电梯档案
     */
    private String elevatorsId;

    /**
     * 梯种
     */
    private int elevatorstype;

    /**
     * 安装验收列表id
     */
    private String id;

    /**
     * 复验调试派单时间
     */
    private String inspectDispatchTime;

    /**
     * 复验完成时间
     */
    private String inspectEndDate;

    /**
     * 复验人
     */
    private String inspectStaffId;

    /**
     * 安装地址
     */
    private String installAddress;

    /**
     * 安装派单时间
     */
    private String installDispatchTime;

    /**
     * 安装完成时间
     */
    private String installEndDate;

    /**
     * 安装人
     */
    private String installStaffId;

    /**
     * 安装单位
     */
    private String installUnit;

    /**
     * 安装验收编号
     */
    private String installationCode;

    /**
     * 安装验收阶段
     */
    private int installationStep;

    /**
     * 是否负责人验收
     */
    private int isPrincipal;

    /**
     * 是否拍照
     */
    private int isSpotCheck;

    /**
     * 是否当前步骤完成
     */
    private int isStepFinish;

    /**
     * 复检不通过原因
     */
    private String notPassReason;

    /**
     * 复检返回个数
     */
    private int principalTotal;

    /**
     * 生产完成时间
     */
    private String prodFinishTime;

    /**
     * 项目名字
     */
    private String projectName;

    /**
     * 拍照图片存放地址
     */
    private String spotCheck;

    /**
     * 补滚人
     */
    private String staffId;

    /**
     * 补滚人姓名
     */
    private String staffName;

    /**
     * 安装类型
     */
    private int installType;

    /**
     * Returns the stored text as is, or null if the setter was never called; the class does no
     * date parsing, so every reader and writer must agree on the format.
     */
    public String getAuditCommitDate() {
        return auditCommitDate;
    }

    /**
     * Stores the reference without trimming or checking it; passing null clears the value.
     */
    public void setAuditCommitDate(String auditCommitDate) {
        this.auditCommitDate = auditCommitDate;
    }

    public String getAuditCommitReason() {
        return auditCommitReason;
    }

    public void setAuditCommitReason(String auditCommitReason) {
        this.auditCommitReason = auditCommitReason;
    }

    public String getAuditPassDate() {
        return auditPassDate;
    }

    public void setAuditPassDate(String auditPassDate) {
        this.auditPassDate = auditPassDate;
    }

    /**
     * The field is a primitive int with no initializer, so a fresh bean returns 0, and a caller
     * cannot tell an unset status from a stored 0.
     */
    public int getAuditStatus() {
        return auditStatus;
    }

    /**
     * Any int is accepted because the bean defines no set of legal status codes, so range checks
     * belong to whoever fills it.
     */
    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    /**
     * Only the identifier is held here; the class never looks up or checks the user it refers to.
     */
    public String getAuditUserId() {
        return auditUserId;
    }

    public void setAuditUserId(String auditUserId) {
        this.auditUserId = auditUserId;
    }

    /**
     * companiesId and companiesName are set separately, and the bean does not keep them consistent
     * with each other.
     */
    public String getCompaniesId() {
        return companiesId;
    }

    public void setCompaniesId(String companiesId) {
        this.companiesId = companiesId;
    }

    public String getCompaniesName() {
        return companiesName;
    }

    public void setCompaniesName(String companiesName) {
        this.companiesName = companiesName;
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

    public String getDebugDispatchTime() {
        return debugDispatchTime;
    }

    public void setDebugDispatchTime(String debugDispatchTime) {
        this.debugDispatchTime = debugDispatchTime;
    }

    public String getDebugEndDate() {
        return debugEndDate;
    }

    public void setDebugEndDate(String debugEndDate) {
        this.debugEndDate = debugEndDate;
    }

    public String getDebugReportTime() {
        return debugReportTime;
    }

    public void setDebugReportTime(String debugReportTime) {
        this.debugReportTime = debugReportTime;
    }

    /**
     * Returns the count as last stored; the bean never adds to it or compares it with
     * principalTotal.
     */
    public int getDebugReturnTotal() {
        return debugReturnTotal;
    }

    /**
     * Negative values are stored as well, since there is no guard.
     */
    public void setDebugReturnTotal(int debugReturnTotal) {
        this.debugReturnTotal = debugReturnTotal;
    }

    public String getDebugStaffId() {
        return debugStaffId;
    }

    public void setDebugStaffId(String debugStaffId) {
        this.debugStaffId = debugStaffId;
    }

    /**
     * The getter is spelled getDeviceno, so bean-style property lookup sees the property name
     * deviceno, all lower case after the first letter.
     */
    public String getDeviceno() {
        return deviceno;
    }

    public void setDeviceno(String deviceno) {
        this.deviceno = deviceno;
    }

    public String getElevatorsId() {
        return elevatorsId;
    }

    public void setElevatorsId(String elevatorsId) {
        this.elevatorsId = elevatorsId;
    }

    /**
     * As with deviceno, the property name seen by reflective tools is elevatorstype.
     */
    public int getElevatorstype() {
        return elevatorstype;
    }

    public void setElevatorstype(int elevatorstype) {
        this.elevatorstype = elevatorstype;
    }

    /**
     * Neither equals nor hashCode is overridden, so two beans holding the same id are still
     * different objects in sets and maps.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInspectDispatchTime() {
        return inspectDispatchTime;
    }

    public void setInspectDispatchTime(String inspectDispatchTime) {
        this.inspectDispatchTime = inspectDispatchTime;
    }

    public String getInspectEndDate() {
        return inspectEndDate;
    }

    public void setInspectEndDate(String inspectEndDate) {
        this.inspectEndDate = inspectEndDate;
    }

    public String getInspectStaffId() {
        return inspectStaffId;
    }

    public void setInspectStaffId(String inspectStaffId) {
        this.inspectStaffId = inspectStaffId;
    }

    public String getInstallAddress() {
        return installAddress;
    }

    public void setInstallAddress(String installAddress) {
        this.installAddress = installAddress;
    }

    public String getInstallDispatchTime() {
        return installDispatchTime;
    }

    public void setInstallDispatchTime(String installDispatchTime) {
        this.installDispatchTime = installDispatchTime;
    }

    public String getInstallEndDate() {
        return installEndDate;
    }

    public void setInstallEndDate(String installEndDate) {
        this.installEndDate = installEndDate;
    }

    public String getInstallStaffId() {
        return installStaffId;
    }

    public void setInstallStaffId(String installStaffId) {
        this.installStaffId = installStaffId;
    }

    public String getInstallUnit() {
        return installUnit;
    }

    public void setInstallUnit(String installUnit) {
        this.installUnit = installUnit;
    }

    public String getInstallationCode() {
        return installationCode;
    }

    public void setInstallationCode(String installationCode) {
        this.installationCode = installationCode;
    }

    /**
     * Reads 0 until set, like every int field here.
     */
    public int getInstallationStep() {
        return installationStep;
    }

    public void setInstallationStep(int installationStep) {
        this.installationStep = installationStep;
    }

    /**
     * The accessor is getIsPrincipal, so the bean property is named isPrincipal; an is-prefixed
     * getter is recognized only for boolean properties, and this field is an int.
     */
    public int getIsPrincipal() {
        return isPrincipal;
    }

    public void setIsPrincipal(int isPrincipal) {
        this.isPrincipal = isPrincipal;
    }

    /**
     * Returns the int field isSpotCheck, which is separate from the String field spotCheck read by
     * getSpotCheck.
     */
    public int getIsSpotCheck() {
        return isSpotCheck;
    }

    public void setIsSpotCheck(int isSpotCheck) {
        this.isSpotCheck = isSpotCheck;
    }

    public int getIsStepFinish() {
        return isStepFinish;
    }

    public void setIsStepFinish(int isStepFinish) {
        this.isStepFinish = isStepFinish;
    }

    public String getNotPassReason() {
        return notPassReason;
    }

    public void setNotPassReason(String notPassReason) {
        this.notPassReason = notPassReason;
    }

    public int getPrincipalTotal() {
        return principalTotal;
    }

    public void setPrincipalTotal(int principalTotal) {
        this.principalTotal = principalTotal;
    }

    public String getProdFinishTime() {
        return prodFinishTime;
    }

    public void setProdFinishTime(String prodFinishTime) {
        this.prodFinishTime = prodFinishTime;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * The class never keeps this String and the isSpotCheck int in step; each setter writes only
     * its own field.
     */
    public String getSpotCheck() {
        return spotCheck;
    }

    public void setSpotCheck(String spotCheck) {
        this.spotCheck = spotCheck;
    }

    /**
     * staffId is separate from debugStaffId, installStaffId, inspectStaffId and auditUserId, and
     * each of their setters writes only its own field.
     */
    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    /**
     * No link to staffId is kept, so setting one leaves the other untouched.
     */
    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    /**
     * Declared among the earlier fields, but its accessors sit here; the field does not appear in
     * toString output.
     */
    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * Returns 0 until set; installType_dictText below is filled separately and is never derived
     * from this value.
     */
    public int getInstallType() {
        return installType;
    }

    public void setInstallType(int installType) {
        this.installType = installType;
    }

    /**
     * Joins name and value pairs in declaration order, with String values in single quotes and int
     * values bare; a null String prints as 'null'. customerName, installType and
     * installType_dictText are not part of the text.
     */
    @Override
    public String toString() {
        // For a bean with only id set to A1, the text contains id='A1', every other listed String
        // shows as 'null', and every int shows as 0.
        return "InstallCheckListBean{" +
                "auditCommitDate='" + auditCommitDate + '\'' +
                ", auditCommitReason='" + auditCommitReason + '\'' +
                ", auditPassDate='" + auditPassDate + '\'' +
                ", auditStatus=" + auditStatus +
                ", auditUserId='" + auditUserId + '\'' +
                ", companiesId='" + companiesId + '\'' +
                ", companiesName='" + companiesName + '\'' +
                ", contractCode='" + contractCode + '\'' +
                ", contractId='" + contractId + '\'' +
                ", debugDispatchTime='" + debugDispatchTime + '\'' +
                ", debugEndDate='" + debugEndDate + '\'' +
                ", debugReportTime='" + debugReportTime + '\'' +
                ", debugReturnTotal=" + debugReturnTotal +
                ", debugStaffId='" + debugStaffId + '\'' +
                ", deviceno='" + deviceno + '\'' +
                ", elevatorsId='" + elevatorsId + '\'' +
                ", elevatorstype=" + elevatorstype +
                ", id='" + id + '\'' +
                ", inspectDispatchTime='" + inspectDispatchTime + '\'' +
                ", inspectEndDate='" + inspectEndDate + '\'' +
                ", inspectStaffId='" + inspectStaffId + '\'' +
                ", installAddress='" + installAddress + '\'' +
                ", installDispatchTime='" + installDispatchTime + '\'' +
                ", installEndDate='" + installEndDate + '\'' +
                ", installStaffId='" + installStaffId + '\'' +
                ", installUnit='" + installUnit + '\'' +
                ", installationCode='" + installationCode + '\'' +
                ", installationStep=" + installationStep +
                ", isPrincipal=" + isPrincipal +
                ", isSpotCheck=" + isSpotCheck +
                ", isStepFinish=" + isStepFinish +
                ", notPassReason='" + notPassReason + '\'' +
                ", principalTotal=" + principalTotal +
                ", prodFinishTime='" + prodFinishTime + '\'' +
                ", projectName='" + projectName + '\'' +
                ", spotCheck='" + spotCheck + '\'' +
                ", staffId='" + staffId + '\'' +
                ", staffName='" + staffName + '\'' +
                '}';
    }

    /**
     * Declared after toString and not included in its output; nothing in the class ties it to
     * installType.
     */
    private String installType_dictText;

    /**
     * Plain accessor; the underscore carries into the property name installType_dictText that
     * reflective tools see.
     */
    public String getInstallType_dictText() {
        return installType_dictText;
    }

    public void setInstallType_dictText(String installType_dictText) {
        this.installType_dictText = installType_dictText;
    }
}
