/*
 * Holds the fields of a report for one installation: commit result, notification date, documents
 * and their URL, other devices, the working notification, and safety technology with its date. The
 * earlier setters return void, while the document and safety-technology setters return the bean
 * for chaining. No field has an initializer, so strings are null and the commit result is 0 until
 * set.
 */
package com.obdetix.service.entity;

public class ReportGovernmentBean {
    private int commitResult;
    private String id;
    private String installationId;
    /**
     * Dates are kept as free strings; no format is parsed or checked.
     */
    private String notificationDate;
    private String documents;
    private String documentsUrl;
    private String otherDevs;
    private String workingNotification;
    private String safetyTechnology;
    private String safetyTechnologyDate;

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

    public String getNotificationDate() {
        return notificationDate;
    }

    public void setNotificationDate(String notificationDate) {
        this.notificationDate = notificationDate;
    }


    public String getOtherDevs() {
        return otherDevs;
    }

    public void setOtherDevs(String otherDevs) {
        this.otherDevs = otherDevs;
    }

    public String getWorkingNotification() {
        return workingNotification;
    }

    public void setWorkingNotification(String workingNotification) {
        this.workingNotification = workingNotification;
    }

    public String getDocuments() {
        return documents;
    }

    public ReportGovernmentBean setDocuments(String documents) {
        this.documents = documents;
        return this;
    }

    public String getDocumentsUrl() {
        return documentsUrl;
    }

    public ReportGovernmentBean setDocumentsUrl(String documentsUrl) {
        this.documentsUrl = documentsUrl;
        return this;
    }

    public String getSafetyTechnology() {
        return safetyTechnology;
    }

    public ReportGovernmentBean setSafetyTechnology(String safetyTechnology) {
        this.safetyTechnology = safetyTechnology;
        return this;
    }

    public String getSafetyTechnologyDate() {
        return safetyTechnologyDate;
    }

    public ReportGovernmentBean setSafetyTechnologyDate(String safetyTechnologyDate) {
        this.safetyTechnologyDate = safetyTechnologyDate;
        return this;
    }


    @Override
    public String toString() {
        // Builds a debug string with quoted string values. A field that was never set shows as
        // 'null', because concatenating a null reference yields the text null.
        return "ReportGovernmentBean{" +
                "commitResult=" + commitResult +
                ", id='" + id + '\'' +
                ", installationId='" + installationId + '\'' +
                ", notificationDate='" + notificationDate + '\'' +
                ", documents='" + documents + '\'' +
                ", documentsUrl='" + documentsUrl + '\'' +
                ", otherDevs='" + otherDevs + '\'' +
                ", workingNotification='" + workingNotification + '\'' +
                '}';
    }
}
