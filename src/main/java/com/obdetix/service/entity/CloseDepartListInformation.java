/*
 * Holds an address, a closing reason and a repair id, all given together at construction, with
 * longitude and latitude added later through chaining setters.
 */
package com.obdetix.service.entity;

public class CloseDepartListInformation {

    private String address = "";
    private String closedReason = "";
    private String urgentrepairId = "";

    /**
     * The coordinates are strings that default to the empty string, so an object whose location
     * was never set reports "" for both rather than null.
     */
    private String longitude = "";
    private String latitude = "";

    /**
     * The arguments replace the empty-string defaults directly, so passing null stores null.
     */
    public CloseDepartListInformation(String address, String closedReason, String urgentrepairId) {
        this.address = address;
        this.closedReason = closedReason;
        this.urgentrepairId = urgentrepairId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getClosedReason() {
        return closedReason;
    }

    public void setClosedReason(String closedReason) {
        this.closedReason = closedReason;
    }

    public String getUrgentrepairId() {
        return urgentrepairId;
    }

    public void setUrgentrepairId(String urgentrepairId) {
        this.urgentrepairId = urgentrepairId;
    }

    public String getLongitude() {
        return longitude;
    }

    public CloseDepartListInformation setLongitude(String longitude) {
        this.longitude = longitude;
        return this;
    }

    public String getLatitude() {
        return latitude;
    }

    public CloseDepartListInformation setLatitude(String latitude) {
        this.latitude = latitude;
        return this;
    }
}
