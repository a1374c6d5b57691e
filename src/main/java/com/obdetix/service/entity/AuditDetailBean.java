/*
 * Carries the details of one installation audit record as plain fields with getters and setters,
 * and copies values in and out without any other logic. The earlier setters return void, while
 * those from spotCheck onward return the same instance so they can be chained. Dates are kept as
 * strings and flags and statuses as ints, so nothing here parses or checks them. toString prints
 * the fields in declaration order, but only up to auditStatus.
 */
package com.obdetix.service.entity;

@SuppressWarnings("unused")
public class AuditDetailBean {

    /**
     * Holds the record key plus the creator and updater ids and dates, all as unparsed strings
     * that stay null until set.
     */
    private String id;
    private String createduserid;
    private String createddate;
    private String updateduserid;
    private String updateddate;
    /**
     * tenantId and installationId link to other records only by their string value, and nothing in
     * this class looks them up.
     */
    private String tenantId;
    private String installationId;
    /**
     * These three int flags start at 0 when never set, and this class gives no meaning to
     * particular values.
     */
    private int isWeight;
    private int isTwiceGrouting;
    private int isBlockOff;
    /**
     * Kept as a single string, so any splitting into several pictures happens outside this class.
     */
    private String reportPicture;
    private String remark;
    /**
     * commitResult is an int like auditStatus below and defaults to 0.
     */
    private int commitResult;
    /**
     * The contract, project, unit, address and device fields are copied as given, with no trimming
     * or validation.
     */
    private String contractCode;
    private String projectName;
    private String installUnit;
    private String installAddress;
    private String deviceno;
    private String installStaffName;
    private int auditStatus;
    /**
     * The fields from spotCheck through workingInformUrl are not part of the toString output.
     */
    private String spotCheck;
    private String installTeamLeader;
    /**
     * Kept as a string, so any leading zeros or separators survive exactly as given.
     */
    private String teamLeaderPhone;
    //working inform pic
    private String workingInformPic;
    //documents
    private String documents;
    /**
     * documentsUrl is stored independently of documents, and neither setter fills in the other.
     */
    private String documentsUrl;
    //working inform
    private String workingInform;
    /**
     * workingInformUrl and workingInform follow the same pattern, with each one set on its own.
     */
    private String workingInformUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateduserid() {
        return createduserid;
    }

    public void setCreateduserid(String createduserid) {
        this.createduserid = createduserid;
    }

    public String getCreateddate() {
        return createddate;
    }

    public void setCreateddate(String createddate) {
        this.createddate = createddate;
    }

    public String getUpdateduserid() {
        return updateduserid;
    }

    public void setUpdateduserid(String updateduserid) {
        this.updateduserid = updateduserid;
    }

    public String getUpdateddate() {
        return updateddate;
    }

    public void setUpdateddate(String updateddate) {
        this.updateddate = updateddate;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getInstallationId() {
        return installationId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public int getIsWeight() {
        return isWeight;
    }

    public void setIsWeight(int isWeight) {
        this.isWeight = isWeight;
    }

    public int getIsTwiceGrouting() {
        return isTwiceGrouting;
    }

    public void setIsTwiceGrouting(int isTwiceGrouting) {
        this.isTwiceGrouting = isTwiceGrouting;
    }

    public int getIsBlockOff() {
        return isBlockOff;
    }

    public void setIsBlockOff(int isBlockOff) {
        this.isBlockOff = isBlockOff;
    }

    public String getReportPicture() {
        return reportPicture;
    }

    public void setReportPicture(String reportPicture) {
        this.reportPicture = reportPicture;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getCommitResult() {
        return commitResult;
    }

    public void setCommitResult(int commitResult) {
        this.commitResult = commitResult;
    }

    public String getContractCode() {
        return contractCode;
    }

    public void setContractCode(String contractCode) {
        this.contractCode = contractCode;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getInstallUnit() {
        return installUnit;
    }

    public void setInstallUnit(String installUnit) {
        this.installUnit = installUnit;
    }

    public String getInstallAddress() {
        return installAddress;
    }

    public void setInstallAddress(String installAddress) {
        this.installAddress = installAddress;
    }

    public String getDeviceno() {
        return deviceno;
    }

    public void setDeviceno(String deviceno) {
        this.deviceno = deviceno;
    }

    public String getInstallStaffName() {
        return installStaffName;
    }

    public void setInstallStaffName(String installStaffName) {
        this.installStaffName = installStaffName;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getSpotCheck() {
        return spotCheck;
    }

    /**
     * This is the first fluent setter: unlike the void setters above, it returns this so calls can
     * be chained, for example bean.setSpotCheck(a).setDocuments(b).
     */
    public AuditDetailBean setSpotCheck(String spotCheck) {
        this.spotCheck = spotCheck;
        return this;
    }

    public String getInstallTeamLeader() {
        return installTeamLeader;
    }

    public AuditDetailBean setInstallTeamLeader(String installTeamLeader) {
        this.installTeamLeader = installTeamLeader;
        return this;
    }

    public String getTeamLeaderPhone() {
        return teamLeaderPhone;
    }

    public AuditDetailBean setTeamLeaderPhone(String teamLeaderPhone) {
        this.teamLeaderPhone = teamLeaderPhone;
        return this;
    }

    public String getWorkingInformPic() {
        return workingInformPic;
    }

    public AuditDetailBean setWorkingInformPic(String workingInformPic) {
        this.workingInformPic = workingInformPic;
        return this;
    }

    public String getDocuments() {
        return documents;
    }

    public AuditDetailBean setDocuments(String documents) {
        this.documents = documents;
        return this;
    }

    public String getDocumentsUrl() {
        return documentsUrl;
    }

    public AuditDetailBean setDocumentsUrl(String documentsUrl) {
        this.documentsUrl = documentsUrl;
        return this;
    }

    public String getWorkingInform() {
        return workingInform;
    }

    public AuditDetailBean setWorkingInform(String workingInform) {
        this.workingInform = workingInform;
        return this;
    }

    public String getWorkingInformUrl() {
        return workingInformUrl;
    }

    public AuditDetailBean setWorkingInformUrl(String workingInformUrl) {
        this.workingInformUrl = workingInformUrl;
        return this;
    }

    /**
     * Builds a one-line text form with strings quoted and ints bare, and a null string field
     * prints as 'null' inside the quotes. The eight fields declared after auditStatus are left
     * out, so a field added to the class is printed only if it is also added here.
     */
    @Override
    public String toString() {
        return "AuditDetailBean{" +
                "id='" + id + '\'' +
                ", createduserid='" + createduserid + '\'' +
                ", createddate='" + createddate + '\'' +
                ", updateduserid='" + updateduserid + '\'' +
                ", updateddate='" + updateddate + '\'' +
                ", tenantId='" + tenantId + '\'' +
                ", installationId='" + installationId + '\'' +
                ", isWeight=" + isWeight +
                ", isTwiceGrouting=" + isTwiceGrouting +
                ", isBlockOff=" + isBlockOff +
                ", reportPicture='" + reportPicture + '\'' +
                ", remark='" + remark + '\'' +
                ", commitResult=" + commitResult +
                ", contractCode='" + contractCode + '\'' +
                ", projectName='" + projectName + '\'' +
                ", installUnit='" + installUnit + '\'' +
                ", installAddress='" + installAddress + '\'' +
                ", deviceno='" + deviceno + '\'' +
                ", installStaffName='" + installStaffName + '\'' +
                ", auditStatus=" + auditStatus +
                '}';
    }
}
