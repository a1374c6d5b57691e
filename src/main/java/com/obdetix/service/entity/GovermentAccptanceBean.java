/*
 * Holds the government acceptance step for one installation: an acceptance date, a report, an
 * attachment and its URL, and a commit result. Every field is a string except the int commit
 * result, and none is checked here.
 */
package com.obdetix.service.entity;

/**
 * 政府验收 (the government acceptance stage form; read and saved as JSON)
 */
public class GovermentAccptanceBean {

    private String installationId;
    private String acceptanceDate;
    private String acceptanceReport;
    /**
     * attachment and attachmentUrl are two unrelated strings here, so updating one does not update
     * the other.
     */
    private String attachment;
    private String attachmentUrl;
    private int commitResult;

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public String getAcceptanceDate() {
        return acceptanceDate;
    }

    public void setAcceptanceDate(String acceptanceDate) {
        this.acceptanceDate = acceptanceDate;
    }

    public String getAcceptanceReport() {
        return acceptanceReport;
    }

    public void setAcceptanceReport(String acceptanceReport) {
        this.acceptanceReport = acceptanceReport;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    /**
     * Only a setter exists; the meaning of each int value is not defined in this class.
     */
    public void setCommitResult(int commitResult) {
        this.commitResult = commitResult;
    }
}
