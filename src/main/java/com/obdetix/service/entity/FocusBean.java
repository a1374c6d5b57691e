/*
 * Holds identifying strings, an int type, an online flag, a name and an arbitrary data object for
 * one entry. Every setter returns this, so a caller can build and fill an instance in one chained
 * expression.
 */
package com.obdetix.service.entity;

public class FocusBean {

    /**
     * The six fields declared here start as "", while liftName, onlineFlag and data have no
     * initializer and stay null until set, and type stays 0.
     */
    private String id = "";
    private String deviceNo = "";
    private String regCode = "";
    private String liftType = "";
    private String buildingGroup = "";
    private String buildingNo = "";
    /**
     * data is typed Object, so it holds any value, and a caller reading it back has to cast to the
     * type that was stored.
     */
    private Object data;

    public String getId() {
        return id;
    }

    public FocusBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public FocusBean setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
        return this;
    }

    public String getRegCode() {
        return regCode;
    }

    public FocusBean setRegCode(String regCode) {
        this.regCode = regCode;
        return this;
    }

    public String getLiftType() {
        return liftType;
    }

    public FocusBean setLiftType(String liftType) {
        this.liftType = liftType;
        return this;
    }

    public String getBuildingGroup() {
        return buildingGroup;
    }

    public FocusBean setBuildingGroup(String buildingGroup) {
        this.buildingGroup = buildingGroup;
        return this;
    }

    public String getBuildingNo() {
        return buildingNo;
    }

    public FocusBean setBuildingNo(String buildingNo) {
        this.buildingNo = buildingNo;
        return this;
    }

    public Object getData() {
        return data;
    }

    public FocusBean setData(Object data) {
        this.data = data;
        return this;
    }

    private int type;

    public int getType() {
        return type;
    }

    public FocusBean setType(int type) {
        this.type = type;
        return this;
    }

    private String onlineFlag;

    public String getOnlineFlag() {
        return onlineFlag;
    }

    public FocusBean setOnlineFlag(String onlineFlag) {
        this.onlineFlag = onlineFlag;
        return this;
    }

    private String liftName;

    public String getLiftName() {
        return liftName;
    }

    public FocusBean setLiftName(String liftName) {
        this.liftName = liftName;
        return this;
    }
}
