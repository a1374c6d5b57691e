/*
 * Holds the fields of one first site inspection record in a plain mutable bean. It has a public
 * no-argument constructor, one getter and one setter per field, and a toString that writes every
 * field out in declaration order. Nothing here checks or converts values: each setter stores its
 * argument as given, and each getter hands the stored value back. The String fields start as empty
 * strings and the int fields as 0, so a freshly built bean reads as blank rather than null.
 */
package com.obdetix.service.entity;

/**
 * No rule links one field to another, so setting one never changes any other, and callers may fill
 * the fields in any order.
 */
public class FirstSiteInspectionBean {

    /**
     * commitResult, isFinish, isMeetSchedule, latitude, longitude and scope are ints with no
     * initializer, so they read 0 until set, and a caller cannot tell an unset value from an
     * explicit 0.
     */
    private int commitResult; 
    /**
     * Each String field starts as "", so getters on a fresh bean return an empty string; passing
     * null to a setter replaces that, and later getters then return null.
     */
    private String communicationPicture = "";
    private String engineeringContactor = "";
    private String engineeringDuty = "";
    private String engineeringPhone = "";
    private String id = "";
    private String installationId = "";
    private int    isFinish ;
    private int    isMeetSchedule;
    /**
     * latitude and longitude are held as whole ints, so a value with a fractional part cannot be
     * stored here as it stands.
     */
    private int latitude;
    private int    longitude ;
    private String mainContractor = "";
    private String mainDuty = "";
    private String mainPhone = "";
    private String myAddress = "";
    private String otherDevs = "";
    private String overallPicture = "";
    private String planDeliveryTime = "";
    private String remark = "";
    private int    scope ;
    private String supervisorContractor = "";
    private String supervisorDuty = "";
    private String supervisorPhone = "";
    private String visitPicture = "";

    public int getCommitResult() {
        return commitResult;
    }

    public void setCommitResult(int commitResult) {
        this.commitResult = commitResult;
    }

    public String getCommunicationPicture() {
        return communicationPicture;
    }

    public void setCommunicationPicture(String communicationPicture) {
        this.communicationPicture = communicationPicture;
    }

    public String getEngineeringContactor() {
        return engineeringContactor;
    }

    public void setEngineeringContactor(String engineeringContactor) {
        this.engineeringContactor = engineeringContactor;
    }

    public String getEngineeringDuty() {
        return engineeringDuty;
    }

    public void setEngineeringDuty(String engineeringDuty) {
        this.engineeringDuty = engineeringDuty;
    }

    public String getEngineeringPhone() {
        return engineeringPhone;
    }

    public void setEngineeringPhone(String engineeringPhone) {
        this.engineeringPhone = engineeringPhone;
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

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public int getIsMeetSchedule() {
        return isMeetSchedule;
    }

    public void setIsMeetSchedule(int isMeetSchedule) {
        this.isMeetSchedule = isMeetSchedule;
    }

    public int getLatitude() {
        return latitude;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public int getLongitude() {
        return longitude;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public String getMainContractor() {
        return mainContractor;
    }

    public void setMainContractor(String mainContractor) {
        this.mainContractor = mainContractor;
    }

    public String getMainDuty() {
        return mainDuty;
    }

    public void setMainDuty(String mainDuty) {
        this.mainDuty = mainDuty;
    }

    public String getMainPhone() {
        return mainPhone;
    }

    public void setMainPhone(String mainPhone) {
        this.mainPhone = mainPhone;
    }

    public String getMyAddress() {
        return myAddress;
    }

    public void setMyAddress(String myAddress) {
        this.myAddress = myAddress;
    }

    public String getOtherDevs() {
        return otherDevs;
    }

    public void setOtherDevs(String otherDevs) {
        this.otherDevs = otherDevs;
    }

    public String getOverallPicture() {
        return overallPicture;
    }

    public void setOverallPicture(String overallPicture) {
        this.overallPicture = overallPicture;
    }

    public String getPlanDeliveryTime() {
        return planDeliveryTime;
    }

    public void setPlanDeliveryTime(String planDeliveryTime) {
        this.planDeliveryTime = planDeliveryTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public String getSupervisorContractor() {
        return supervisorContractor;
    }

    public void setSupervisorContractor(String supervisorContractor) {
        this.supervisorContractor = supervisorContractor;
    }

    public String getSupervisorDuty() {
        return supervisorDuty;
    }

    public void setSupervisorDuty(String supervisorDuty) {
        this.supervisorDuty = supervisorDuty;
    }

    public String getSupervisorPhone() {
        return supervisorPhone;
    }

    public void setSupervisorPhone(String supervisorPhone) {
        this.supervisorPhone = supervisorPhone;
    }

    public String getVisitPicture() {
        return visitPicture;
    }

    public void setVisitPicture(String visitPicture) {
        this.visitPicture = visitPicture;
    }



    /**
     * The constructor adds nothing beyond the field initializers above, so a new instance has
     * every String at "" and every int at 0.
     */
    public FirstSiteInspectionBean() {

    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and ints are not, so on a fresh bean the output
        // runs commitResult=0, communicationPicture='' and so on through visitPicture=''. A String
        // field set to null prints as 'null', because string concatenation turns null into that
        // word.
        return "FristSiteInspectionBean{" +
                "commitResult=" + commitResult +
                ", communicationPicture='" + communicationPicture + '\'' +
                ", engineeringContactor='" + engineeringContactor + '\'' +
                ", engineeringDuty='" + engineeringDuty + '\'' +
                ", engineeringPhone='" + engineeringPhone + '\'' +
                ", id='" + id + '\'' +
                ", installationId='" + installationId + '\'' +
                ", isFinish=" + isFinish +
                ", isMeetSchedule=" + isMeetSchedule +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", mainContractor='" + mainContractor + '\'' +
                ", mainDuty='" + mainDuty + '\'' +
                ", mainPhone='" + mainPhone + '\'' +
                ", myAddress='" + myAddress + '\'' +
                ", otherDevs='" + otherDevs + '\'' +
                ", overallPicture='" + overallPicture + '\'' +
                ", planDeliveryTime='" + planDeliveryTime + '\'' +
                ", remark='" + remark + '\'' +
                ", scope=" + scope +
                ", supervisorContractor='" + supervisorContractor + '\'' +
                ", supervisorDuty='" + supervisorDuty + '\'' +
                ", supervisorPhone='" + supervisorPhone + '\'' +
                ", visitPicture='" + visitPicture + '\'' +
                '}';
    }
}
