/*
 * Mutable holder for one electronic fence record: two ids, a latitude/longitude point, address
 * text, other-devices text, a remark and an int scope. Every setter returns this, so a record can
 * be filled in one chained expression, and toString prints all eight fields for logging. No value
 * is checked or converted, so unset strings stay null and unset numbers stay 0 or 0.0.
 */
package com.obdetix.service.entity;

public class ElectronicFenceBean {

  private String id;
  private String installationId;
  private double latitude;
  private double longitude;
  private String myAddress;
  private String otherDevs;
  private String remark;
  private int scope;

  public String getId() {
    return this.id;
  }

  public ElectronicFenceBean setId(final String id) {
    this.id = id;
    return this;
  }

  public String getInstallationId() {
    return this.installationId;
  }

  public ElectronicFenceBean setInstallationId(final String installationId) {
    this.installationId = installationId;
    return this;
  }

  public double getLatitude() {
    return this.latitude;
  }

  /**
   * Stores the value as given, with no range check, so an unset point reads as latitude 0.0,
   * longitude 0.0.
   */
  public ElectronicFenceBean setLatitude(final double latitude) {
    this.latitude = latitude;
    return this;
  }

  public double getLongitude() {
    return this.longitude;
  }

  public ElectronicFenceBean setLongitude(final double longitude) {
    this.longitude = longitude;
    return this;
  }

  public String getMyAddress() {
    return this.myAddress;
  }

  public ElectronicFenceBean setMyAddress(final String myAddress) {
    this.myAddress = myAddress;
    return this;
  }

  public String getOtherDevs() {
    return this.otherDevs;
  }

  public ElectronicFenceBean setOtherDevs(final String otherDevs) {
    this.otherDevs = otherDevs;
    return this;
  }

  public String getRemark() {
    return this.remark;
  }

  public ElectronicFenceBean setRemark(final String remark) {
    this.remark = remark;
    return this;
  }

  public int getScope() {
    return this.scope;
  }

  /**
   * Any int is accepted, including zero and negative values, and the field reads 0 until set.
   */
  public ElectronicFenceBean setScope(final int scope) {
    this.scope = scope;
    return this;
  }

  @Override
  public String toString() {
    // Quotes each string field in single quotes and prints numbers bare; a null field prints as
    // 'null'. For example, with id "a" and scope 5 the output contains id='a' and scope=5.
    return "ElectronicFenceBean{" + "id='" + this.id + '\'' + ", installationId='"
        + this.installationId + '\'' + ", latitude=" + this.latitude + ", longitude="
        + this.longitude + ", myAddress='" + this.myAddress + '\'' + ", otherDevs='"
        + this.otherDevs + '\'' + ", remark='" + this.remark + '\'' + ", scope=" + this.scope + '}';
  }
}
