package com.me.support.entity;

/**
 * A located point sent as JSON (Gson) to a talk-back device: latitude, longitude and address.
 */
public class AMapLocationBean {
    /**
     * Gson uses these field names as the JSON keys, so renaming a field changes the message the
     * device receives.
     */
    private double latitude;
    private double longitude;
    private String address;

    public AMapLocationBean(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }
}
