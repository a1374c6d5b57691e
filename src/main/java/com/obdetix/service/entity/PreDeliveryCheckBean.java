/*
 * Holds the fields of a pre-delivery check for one installation: consignee contact, coordinates,
 * picture references, planned delivery and production finish times, a remark, a scope code and a
 * commit result. Most setters return void, but setLongitude(double) and setProdFinishTime return
 * the bean for chaining. String fields start empty and numbers start at zero, so an unfilled bean
 * prints empty quotes rather than null.
 */
package com.obdetix.service.entity;

public class PreDeliveryCheckBean {
    /**
     * Commit result and scope are int codes stored exactly as given; no range is enforced.
     */
    private int commitResult = 0;
    private String communicationPicture = "";
    private String consignee = "";
    private String consigneePhone = "";
    private String id = "";
    private String installationId = "";
    /**
     * Coordinates default to 0.0, which looks the same as a real zero reading.
     */
    private double latitude = 0D;
    private double longitude = 0D;
    private String myAddress = "";
    private String otherDevs = "";
    private String overallPicture = "";
    private String planDeliveryTime = "";
    private String prodFinishTime = "";
    private String remark = "";
    private int scope = 0;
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

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public void setConsigneePhone(String consigneePhone) {
        this.consigneePhone = consigneePhone;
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

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Overloaded with the double version further down. A call with an int argument such as
     * setLongitude(120) binds here, widens to 120.0 and returns nothing. A call like
     * setLongitude(120.5) binds to the double version, which returns the bean, so only that form
     * can be chained.
     */
    public void setLongitude(int longitude) {
        this.longitude = longitude;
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

    public String getVisitPicture() {
        return visitPicture;
    }

    public void setVisitPicture(String visitPicture) {
        this.visitPicture = visitPicture;
    }

    /**
     * This is the double overload of setLongitude, which returns the bean. Int arguments do not
     * reach it, because the int overload is the closer match for them.
     */
    public PreDeliveryCheckBean setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public String getProdFinishTime() {
        return prodFinishTime;
    }

    public PreDeliveryCheckBean setProdFinishTime(String prodFinishTime) {
        this.prodFinishTime = prodFinishTime;
        return this;
    }

    @Override
    public String toString() {
        // Builds a debug string in which string fields are wrapped in single quotes and numbers
        // are printed bare, e.g. id='7', latitude=0.0.
        return "PreDeliveryCheckBean{" +
                "commitResult=" + commitResult +
                ", communicationPicture='" + communicationPicture + '\'' +
                ", consignee='" + consignee + '\'' +
                ", consigneePhone='" + consigneePhone + '\'' +
                ", id='" + id + '\'' +
                ", installationId='" + installationId + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", myAddress='" + myAddress + '\'' +
                ", otherDevs='" + otherDevs + '\'' +
                ", overallPicture='" + overallPicture + '\'' +
                ", planDeliveryTime='" + planDeliveryTime + '\'' +
                ", remark='" + remark + '\'' +
                ", scope=" + scope +
                ", visitPicture='" + visitPicture + '\'' +
                '}';
    }
}
