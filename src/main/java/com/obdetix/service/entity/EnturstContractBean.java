/*
 * Holds one contract or authorization record as a plain mutable bean, with a getter and setter per
 * field and no logic of its own. Every int field is 0 and every String null until set, so an unset
 * value cannot be told apart from a real 0 by these fields alone.
 */
package com.obdetix.service.entity;

public class EnturstContractBean {

    /**
     * authType, authTypeOption, commitResult and isFinishedDelegate are plain ints. The class
     * applies no range check, so any int set here is kept as is.
     */
    private int authType;
    private int authTypeOption;
    private int commitResult;
    private String id;
    private String installAuthorization;
    private String installAuthorizationUrl;
    private String installationId;
    private int isFinishedDelegate;
    private String pdfName;
    private String otherDevs;
    private String pdfUrl;
    private String unitName;

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public int getAuthTypeOption() {
        return authTypeOption;
    }

    public void setAuthTypeOption(int authTypeOption) {
        this.authTypeOption = authTypeOption;
    }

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

    public String getInstallAuthorization() {
        return installAuthorization;
    }

    public void setInstallAuthorization(String installAuthorization) {
        this.installAuthorization = installAuthorization;
    }

    public String getInstallAuthorizationUrl() {
        return installAuthorizationUrl;
    }

    public void setInstallAuthorizationUrl(String installAuthorizationUrl) {
        this.installAuthorizationUrl = installAuthorizationUrl;
    }

    public String getInstallationId() {
        return installationId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public int getIsFinishedDelegate() {
        return isFinishedDelegate;
    }

    public void setIsFinishedDelegate(int isFinishedDelegate) {
        this.isFinishedDelegate = isFinishedDelegate;
    }

    public String getPdfName() {
        return pdfName;
    }

    public void setPdfName(String pdfName) {
        this.pdfName = pdfName;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getOtherDevs() {
        return otherDevs;
    }

    /**
     * Unlike every other setter here, this one returns the bean, so a chain such as new
     * EnturstContractBean().setOtherDevs(x) yields the instance. The void setters cannot be
     * chained after one another.
     */
    public EnturstContractBean setOtherDevs(String otherDevs) {
        this.otherDevs = otherDevs;
        return this;
    }
}
