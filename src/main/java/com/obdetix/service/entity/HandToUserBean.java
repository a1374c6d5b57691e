/*
 * Holds the hand-over step for one installation: a date, a picture, documents with their URL,
 * other devices and a commit result. Every field except commitResult has both a getter and a
 * setter, so the object can be read, edited and written again.
 */
package com.obdetix.service.entity;

/**
 * 移交用户 (the hand-over-to-user stage form; read and saved as JSON)
 */
public class HandToUserBean {

    private String installationId;
    private String handOverDate;
    private String picture;
    /**
     * documents and documentsUrl are separate strings, so changing one leaves the other as it was.
     */
    private String documents;
    private String documentsUrl;
    private String otherDevs;
    private int commitResult;

    public String getInstallationId() {
        return installationId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public String getHandOverDate() {
        return handOverDate;
    }

    public void setHandOverDate(String handOverDate) {
        this.handOverDate = handOverDate;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getDocuments() {
        return documents;
    }

    public void setDocuments(String documents) {
        this.documents = documents;
    }

    public String getDocumentsUrl() {
        return documentsUrl;
    }

    public void setDocumentsUrl(String documentsUrl) {
        this.documentsUrl = documentsUrl;
    }

    public String getOtherDevs() {
        return otherDevs;
    }

    public void setOtherDevs(String otherDevs) {
        this.otherDevs = otherDevs;
    }

    /**
     * Write-only here; the int values it may take are not defined in this class.
     */
    public void setCommitResult(int commitResult) {
        this.commitResult = commitResult;
    }
}
