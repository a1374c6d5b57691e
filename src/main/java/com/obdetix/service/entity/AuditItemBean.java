/*
 * Carries one row of an installation audit listing as plain fields covering audit, contract,
 * dispatch and completion data. Each value is copied in and out unchanged. Dates and times are
 * strings and counts and flags are ints, so nothing here parses, validates or derives them. Most
 * setters return void, but the last three return the same instance for chaining. toString prints
 * every field except installType, installType_dictText and installStaffName.
 */
package com.obdetix.service.entity;

@SuppressWarnings("unused")
public class AuditItemBean {

    /**
     * These audit timeline strings stay null until set. Commit, pass and the not-pass reason below
     * are independent fields, and no order is enforced between them.
     */
    private String auditCommitDate;
    private String auditCommitReason;
    private String auditPassDate;
    /**
     * auditStatus defaults to 0 when never set, and this class gives no meaning to particular
     * values.
     */
    private int auditStatus;
    /**
     * The auditor is stored both as an id and as a name, and neither is derived from the other.
     */
    private String auditUserId;
    private String auditUserName;
    /**
     * The company uses the same id-plus-name pairing, and each half has to be set separately.
     */
    private String companiesId;
    private String companiesName;
    /**
     * Contract code and contract id are separate strings, so setting one leaves the other
     * untouched.
     */
    private String contractCode;
    private String contractId;
    /**
     * The debug stage keeps its dispatch, end and report times as unparsed strings, plus the staff
     * id for that stage.
     */
    private String debugDispatchTime;
    private String debugEndDate;
    private String debugReportTime;
    /**
     * debugReturnTotal is an int count that defaults to 0 and is printed unquoted by toString.
     */
    private int debugReturnTotal;
    private String debugStaffId;
    private String deviceno;
    /**
     * elevatorsId is a string key while elevatorstype is an int, so the type reads as 0 if it was
     * never supplied.
     */
    private String elevatorsId;
    private int elevatorstype;
    /**
     * equals and hashCode are not overridden, so two beans carrying the same id compare as
     * different objects. Match rows by getId() instead.
     */
    private String id;
    /**
     * The inspection stage follows the same dispatch, end and staff-id pattern as the debug stage,
     * but has no report time.
     */
    private String inspectDispatchTime;
    private String inspectEndDate;
    private String inspectStaffId;
    private String installAddress;
    /**
     * The installation stage keeps its dispatch, end and principal dates, each as an unparsed
     * string.
     */
    private String installDispatchTime;
    private String installEndDate;
    private String installPrincipalDate;
    /**
     * installStaffId, installUserName and the later installStaffName are three separate fields,
     * and none is filled in from another.
     */
    private String installStaffId;
    private String installUnit;
    private String installUserName;
    private String installationCode;
    /**
     * installationStep, isAudit and isStepFinish are ints that default to 0 when not supplied, so
     * an unset flag cannot be told apart from an explicit 0.
     */
    private int installationStep;
    private int isAudit;
    private int isStepFinish;
    /**
     * Stays null when no reason was supplied, and nothing ties it to auditStatus.
     */
    private String notPassReason;
    private String prodFinishTime;
    private String projectName;
    /**
     * installType holds the numeric form and installType_dictText the display text. Nothing here
     * keeps them in step, so a caller that changes one must also set the other.
     */
    private int installType;
    private String installType_dictText;
    private String installStaffName;

    public String getAuditCommitDate() {
        return auditCommitDate;
    }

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

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getAuditUserId() {
        return auditUserId;
    }

    public void setAuditUserId(String auditUserId) {
        this.auditUserId = auditUserId;
    }

    public String getAuditUserName() {
        return auditUserName;
    }

    public void setAuditUserName(String auditUserName) {
        this.auditUserName = auditUserName;
    }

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
     * Returns the raw count, with no bounds applied.
     */
    public int getDebugReturnTotal() {
        return debugReturnTotal;
    }

    public void setDebugReturnTotal(int debugReturnTotal) {
        this.debugReturnTotal = debugReturnTotal;
    }

    public String getDebugStaffId() {
        return debugStaffId;
    }

    public void setDebugStaffId(String debugStaffId) {
        this.debugStaffId = debugStaffId;
    }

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

    public int getElevatorstype() {
        return elevatorstype;
    }

    public void setElevatorstype(int elevatorstype) {
        this.elevatorstype = elevatorstype;
    }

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

    public String getInstallPrincipalDate() {
        return installPrincipalDate;
    }

    public void setInstallPrincipalDate(String installPrincipalDate) {
        this.installPrincipalDate = installPrincipalDate;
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

    public String getInstallUserName() {
        return installUserName;
    }

    public void setInstallUserName(String installUserName) {
        this.installUserName = installUserName;
    }

    public String getInstallationCode() {
        return installationCode;
    }

    public void setInstallationCode(String installationCode) {
        this.installationCode = installationCode;
    }

    public int getInstallationStep() {
        return installationStep;
    }

    public void setInstallationStep(int installationStep) {
        this.installationStep = installationStep;
    }

    public int getIsAudit() {
        return isAudit;
    }

    public void setIsAudit(int isAudit) {
        this.isAudit = isAudit;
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

    public int getInstallType() {
        return installType;
    }

    /**
     * From here the setters are fluent: they return this so the remaining ones can be chained, for
     * example item.setInstallType(1).setInstallType_dictText(text).
     */
    public AuditItemBean setInstallType(int installType) {
        this.installType = installType;
        return this;
    }

    public String getInstallType_dictText() {
        return installType_dictText;
    }

    public AuditItemBean setInstallType_dictText(String installType_dictText) {
        this.installType_dictText = installType_dictText;
        return this;
    }

    /**
     * Reading this does not fall back to installUserName or installStaffId when it is null.
     */
    public String getInstallStaffName() {
        return installStaffName;
    }

    public AuditItemBean setInstallStaffName(String installStaffName) {
        this.installStaffName = installStaffName;
        return this;
    }

    /**
     * Joins the fields in declaration order, quoting strings and leaving ints bare, and a null
     * string appears as 'null' inside quotes. installType, installType_dictText and
     * installStaffName are left out, so two beans that differ only in those fields print
     * identically.
     */
    @Override
    public String toString() {
        return "AuditItemBean{" +
                "auditCommitDate='" + auditCommitDate + '\'' +
                ", auditCommitReason='" + auditCommitReason + '\'' +
                ", auditPassDate='" + auditPassDate + '\'' +
                ", auditStatus=" + auditStatus +
                ", auditUserId='" + auditUserId + '\'' +
                ", auditUserName='" + auditUserName + '\'' +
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
                ", installPrincipalDate='" + installPrincipalDate + '\'' +
                ", installStaffId='" + installStaffId + '\'' +
                ", installUnit='" + installUnit + '\'' +
                ", installUserName='" + installUserName + '\'' +
                ", installationCode='" + installationCode + '\'' +
                ", installationStep=" + installationStep +
                ", isAudit=" + isAudit +
                ", isStepFinish=" + isStepFinish +
                ", notPassReason='" + notPassReason + '\'' +
                ", prodFinishTime='" + prodFinishTime + '\'' +
                ", projectName='" + projectName + '\'' +
                '}';
    }
}
