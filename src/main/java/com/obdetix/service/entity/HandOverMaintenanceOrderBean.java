/*
 * Holds a hand over order record in a plain mutable bean: ids, creation and update stamps,
 * agreement and commit flags as ints, the responsible people, a picture, a documents value with a
 * documents URL, the hand over date and other devices. Each getter returns exactly what its setter
 * last stored, or null for Strings and 0 for ints when never set. No toString is defined, so
 * printing an instance gives Object's default class name and hash form.
 */
package com.obdetix.service.entity;

public class HandOverMaintenanceOrderBean {


    private String id;
    private String createduserid;
    private String createddate;
    private String updateduserid;
    private String updateddate;
    private String tenantId;
    private String installationId;
    /**
     * isAgreed and commitResult are ints with no initializer, so they read 0 until set, and a
     * stored 0 looks the same as one never set.
     */
    private int    isAgreed;
    private String installPrincipals;
    private String maintenancePrincipals;
    private String picture;
    private String documents;
    /**
     * documents and documentsUrl are separate fields that nothing here keeps in step, so setting
     * one leaves the other unchanged.
     */
    private String documentsUrl;
    private String handOverDate;
    private int    commitResult;
    private String otherDevs;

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

    public int getIsAgreed() {
        return isAgreed;
    }

    public void setIsAgreed(int isAgreed) {
        this.isAgreed = isAgreed;
    }

    public String getInstallPrincipals() {
        return installPrincipals;
    }

    public void setInstallPrincipals(String installPrincipals) {
        this.installPrincipals = installPrincipals;
    }

    public String getMaintenancePrincipals() {
        return maintenancePrincipals;
    }

    public void setMaintenancePrincipals(String maintenancePrincipals) {
        this.maintenancePrincipals = maintenancePrincipals;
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

    public String getHandOverDate() {
        return handOverDate;
    }

    public void setHandOverDate(String handOverDate) {
        this.handOverDate = handOverDate;
    }

    public int getCommitResult() {
        return commitResult;
    }

    public void setCommitResult(int commitResult) {
        this.commitResult = commitResult;
    }

    public String getOtherDevs() {
        return otherDevs;
    }

    /**
     * Unlike every other setter here it returns this, so a call can be chained, as in new
     * HandOverMaintenanceOrderBean().setOtherDevs(x).getOtherDevs() returning x.
     */
    public HandOverMaintenanceOrderBean setOtherDevs(String otherDevs) {
        this.otherDevs = otherDevs;
        return this;
    }
}
