/*
 * Holds the fields of a pre-debug confirmation for one installation: three int flags, a commit
 * result, device and remark text, a report picture, and document and working-inform references.
 * The first group of setters returns void, while the document and working-inform setters return
 * the bean and can be chained. No field has an initializer, so strings start as null and ints
 * start as 0.
 */
package com.obdetix.service.entity;

public class PredebugConfirmBean {
    private int commitResult;
    private String id;
    private String installationId;
    /**
     * These three flags are kept as ints exactly as given; the bean does not limit them to any set
     * of values.
     */
    private int isBlockOff;
    private int isTwiceGrouting;
    private int isWeight;
    private String otherDevs;
    private String remark;
    private String reportPicture;

    /**
     * From here on, each field has a plain getter and a setter that returns this bean.
     */
    private String documents;
    private String documentsUrl;
    private String workingInformPic;
    private String workingInform;
    private String workingInformUrl;

    public int getCommitResult() {
        return commitResult;
    }

    public void setCommitResult(int commitResult) {
        this.commitResult = commitResult;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInstallationId() {
        return installationId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public int getIsBlockOff() {
        return isBlockOff;
    }

    public void setIsBlockOff(int isBlockOff) {
        this.isBlockOff = isBlockOff;
    }

    public int getIsTwiceGrouting() {
        return isTwiceGrouting;
    }

    public void setIsTwiceGrouting(int isTwiceGrouting) {
        this.isTwiceGrouting = isTwiceGrouting;
    }

    public int getIsWeight() {
        return isWeight;
    }

    public void setIsWeight(int isWeight) {
        this.isWeight = isWeight;
    }

    public String getOtherDevs() {
        return otherDevs;
    }

    public void setOtherDevs(String otherDevs) {
        this.otherDevs = otherDevs;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReportPicture() {
        return reportPicture;
    }

    public void setReportPicture(String reportPicture) {
        this.reportPicture = reportPicture;
    }

    public String getDocuments() {
        return documents;
    }

    public PredebugConfirmBean setDocuments(String documents) {
        this.documents = documents;
        return this;
    }

    public String getDocumentsUrl() {
        return documentsUrl;
    }

    public PredebugConfirmBean setDocumentsUrl(String documentsUrl) {
        this.documentsUrl = documentsUrl;
        return this;
    }

    public String getWorkingInformPic() {
        return workingInformPic;
    }

    public PredebugConfirmBean setWorkingInformPic(String workingInformPic) {
        this.workingInformPic = workingInformPic;
        return this;
    }

    public String getWorkingInform() {
        return workingInform;
    }

    public PredebugConfirmBean setWorkingInform(String workingInform) {
        this.workingInform = workingInform;
        return this;
    }

    public String getWorkingInformUrl() {
        return workingInformUrl;
    }

    public PredebugConfirmBean setWorkingInformUrl(String workingInformUrl) {
        this.workingInformUrl = workingInformUrl;
        return this;
    }

    @Override
    public String toString() {
        // Concatenates the fields into a debug string. A string field that was never set appears
        // as 'null' in quotes, because string concatenation renders a null reference as the text
        // null.
        return "PredebugConfirmBean{" +
                "commitResult=" + commitResult +
                ", id='" + id + '\'' +
                ", installationId='" + installationId + '\'' +
                ", isBlockOff=" + isBlockOff +
                ", isTwiceGrouting=" + isTwiceGrouting +
                ", isWeight=" + isWeight +
                ", otherDevs='" + otherDevs + '\'' +
                ", remark='" + remark + '\'' +
                ", reportPicture='" + reportPicture + '\'' +
                ", workingInform='" + workingInform + '\'' +
                ", workingInformUrl='" + workingInformUrl + '\'' +
                '}';
    }
}
