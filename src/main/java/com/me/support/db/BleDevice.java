/*
 * Device record stored in the BleDevice table through xUtils annotations, with setters that return
 * the same instance so calls chain. The caller supplies the key, since autoGen is false. The three
 * UUID columns start with built-in defaults. Their setters ignore an empty string, so a record
 * filled from partial data keeps usable UUIDs.
 */
package com.me.support.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "BleDevice")
public class BleDevice {
    /**
     * Primary key that is not generated; it must be set before the record is saved.
     */
    @Column(name = "ID", isId = true, autoGen = false)
    private String id;
    @Column(name = "NAME")
    private String name;
    @Column(name = "THUMB_URL")
    private String thumbUrl;
    @Column(name = "DEVICE_ID")
    private String deviceId;
    @Column(name = "MAC")
    private String mac;
    /**
     * Used unless setService_uuid receives a non-empty value; the read and write UUIDs below
     * follow the same rule.
     */
    @Column(name = "SERVICE_UUID")
    private String service_uuid = "00001523-1212-efde-1523-785feabcd123";
    @Column(name = "READ_UUID")
    private String read_uuid = "00001526-1212-efde-1523-785feabcd123";
    @Column(name = "WRITE_UUID")
    private String write_uuid = "00001527-1212-efde-1523-785feabcd123";
    @Column(name = "DEVICE_TYPE_ID")
    private String deviceTypeId;
    /**
     * Starts non-null, unlike the other text columns, which stay null until set.
     */
    @Column(name = "DEVICE_CODE")
    private String deviceCode = "";
    /**
     * Each range bound stays 0 until set, and the setters store any value exactly as given.
     */
    @Column(name = "MIN_COLOR_TEMPERATURE")
    private int minColorTemperature;
    @Column(name = "MAX_COLOR_TEMPERATURE")
    private int maxColorTemperature;
    @Column(name = "MIN_LUMINANCE")
    private int minLuminance;
    @Column(name = "MAX_LUMINANCE")
    private int maxLuminance;
    @Column(name = "HELP_IMAGE")
    private String helpImage;

    public String getId() {
        return id;
    }

    /**
     * Returns this so setters chain, for example new BleDevice().setId(a).setMac(b).
     */
    public BleDevice setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public BleDevice setName(String name) {
        this.name = name;
        return this;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public BleDevice setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public BleDevice setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getMac() {
        return mac;
    }

    public BleDevice setMac(String mac) {
        this.mac = mac;
        return this;
    }

    public String getRead_uuid() {
        return read_uuid;
    }

    public BleDevice setRead_uuid(String read_uuid) {
        // An empty argument keeps the current value, whether the default or an earlier set, so
        // setRead_uuid("") leaves the default in place; a null argument throws on isEmpty.
        if (read_uuid.isEmpty()) return this;
        this.read_uuid = read_uuid;
        return this;
    }

    public String getWrite_uuid() {
        return write_uuid;
    }

    public BleDevice setWrite_uuid(String write_uuid) {
        // Same empty-string rule as setRead_uuid.
        if (write_uuid.isEmpty()) return this;
        this.write_uuid = write_uuid;
        return this;
    }

    public String getService_uuid() {
        return service_uuid;
    }

    public BleDevice setService_uuid(String service_uuid) {
        // Same empty-string rule as setRead_uuid.
        if (service_uuid.isEmpty()) return this;
        this.service_uuid = service_uuid;
        return this;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public BleDevice setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
        return this;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    /**
     * Stores any value, including null, which replaces the non-null default.
     */
    public BleDevice setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
        return this;
    }

    public int getMinColorTemperature() {
        return minColorTemperature;
    }

    public BleDevice setMinColorTemperature(int minColorTemperature) {
        this.minColorTemperature = minColorTemperature;
        return this;
    }

    public int getMaxColorTemperature() {
        return maxColorTemperature;
    }

    public BleDevice setMaxColorTemperature(int maxColorTemperature) {
        this.maxColorTemperature = maxColorTemperature;
        return this;
    }

    public int getMinLuminance() {
        return minLuminance;
    }

    public BleDevice setMinLuminance(int minLuminance) {
        this.minLuminance = minLuminance;
        return this;
    }

    public int getMaxLuminance() {
        return maxLuminance;
    }

    public BleDevice setMaxLuminance(int maxLuminance) {
        this.maxLuminance = maxLuminance;
        return this;
    }

    public String getHelpImage() {
        return helpImage;
    }

    public BleDevice setHelpImage(String helpImage) {
        this.helpImage = helpImage;
        return this;
    }
}
