/*
 * Mutable record of identifiers, picture strings, a location, a planned delivery time, remarks and
 * integer flags, filled through setters that each return this, so a whole record can be built in
 * one chained expression. Nothing is validated or derived, and every value comes back exactly as
 * stored.
 */
package com.obdetix.service.entity;

/**
 * 土建师傅需要上传的信息
 */
public class CivilConfirmPreproductionBean {

    /**
     * Text fields start as the empty string and integers as 0, so a record built with only some
     * setters never returns null for a text field left untouched.
     */
    private int commitResult = 0;
    private String communicationPicture ="";
    private String id ="";
    private String installationId ="";
    private int isMeetSchedule = 0;
    /**
     * Coordinates are doubles that default to 0.0, so an unset location reads as 0.0, 0.0 and
     * cannot be told apart from a real point at those values.
     */
    private double latitude;
    private double longitude;
    private String myAddress = "";
    private String otherDevs = "";
    private String overallPicture = "";
    private String planDeliveryTime = "";
    private String remark = "";
    private int scope = 0;
    private String visitPicture = "";

    public int getCommitResult() {
        return commitResult;
    }

    /**
     * Chaining example: new CivilConfirmPreproductionBean().setId("a").setScope(1).getScope()
     * yields 1, and every other field keeps its default.
     */
    public CivilConfirmPreproductionBean setCommitResult(int commitResult) {
        this.commitResult = commitResult;
        return this;
    }

    public String getCommunicationPicture() {
        return communicationPicture;
    }

    public CivilConfirmPreproductionBean setCommunicationPicture(String communicationPicture) {
        this.communicationPicture = communicationPicture;
        return this;
    }

    public String getId() {
        return id;
    }

    public CivilConfirmPreproductionBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getInstallationId() {
        return installationId;
    }

    public CivilConfirmPreproductionBean setInstallationId(String installationId) {
        this.installationId = installationId;
        return this;
    }

    public int getIsMeetSchedule() {
        return isMeetSchedule;
    }

    public CivilConfirmPreproductionBean setIsMeetSchedule(int isMeetSchedule) {
        this.isMeetSchedule = isMeetSchedule;
        return this;
    }

    public double getLatitude() {
        return latitude;
    }

    public CivilConfirmPreproductionBean setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public double getLongitude() {
        return longitude;
    }

    public CivilConfirmPreproductionBean setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public String getMyAddress() {
        return myAddress;
    }

    /**
     * Passing null to a text setter stores null over the empty-string default, so the no-null
     * property holds only for fields left untouched.
     */
    public CivilConfirmPreproductionBean setMyAddress(String myAddress) {
        this.myAddress = myAddress;
        return this;
    }

    public String getOtherDevs() {
        return otherDevs;
    }

    public CivilConfirmPreproductionBean setOtherDevs(String otherDevs) {
        this.otherDevs = otherDevs;
        return this;
    }

    public String getOverallPicture() {
        return overallPicture;
    }

    public CivilConfirmPreproductionBean setOverallPicture(String overallPicture) {
        this.overallPicture = overallPicture;
        return this;
    }

    public String getPlanDeliveryTime() {
        return planDeliveryTime;
    }

    /**
     * A free string; no date or time format is checked here.
     */
    public CivilConfirmPreproductionBean setPlanDeliveryTime(String planDeliveryTime) {
        this.planDeliveryTime = planDeliveryTime;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public CivilConfirmPreproductionBean setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public int getScope() {
        return scope;
    }

    public CivilConfirmPreproductionBean setScope(int scope) {
        this.scope = scope;
        return this;
    }

    public String getVisitPicture() {
        return visitPicture;
    }

    public CivilConfirmPreproductionBean setVisitPicture(String visitPicture) {
        this.visitPicture = visitPicture;
        return this;
    }
}
