/*
 * Holds three text values behind chainable setters. Each field starts as an empty string, so
 * getters return "" rather than null until a setter stores another value, null included.
 */
package com.obdetix.service.entity;

public class DeviceBoundBean {
	private String liftNumber = "";
	private String imei = "";
	private String port = "";

	public String getLiftNumber() {
		return liftNumber;
	}

	public DeviceBoundBean setLiftNumber(String liftNumber) {
		this.liftNumber = liftNumber;
		return this;
	}

	public String getImei() {
		return imei;
	}

	public DeviceBoundBean setImei(String imei) {
		this.imei = imei;
		return this;
	}

	public String getPort() {
		return port;
	}

	public DeviceBoundBean setPort(String port) {
		this.port = port;
		return this;
	}
}
