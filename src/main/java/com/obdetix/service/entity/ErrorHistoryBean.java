/*
 * Holds one historical fault record for a lift device. Its id is fixed at construction, and every
 * other field is set through a setter that returns this, so setters can be chained. Every String
 * field except id and detailId starts as an empty string, so unset values read as "" rather than
 * null. setRegCode is the one setter with a rule: it ignores empty input and the literal text
 * "null", keeping the current value.
 */
package com.obdetix.service.entity;

import java.io.Serializable;

/**
 * 设备历史故障记录
 */

public class ErrorHistoryBean implements Serializable {

    private String id;

    /**
     * This is the only constructor and it requires the id. There is no setter for id, so the id
     * cannot change after creation, and no no-arg constructor exists.
     */
    public ErrorHistoryBean(String id) {
        this.id = id;
    }

    /**
     * detailId has no initializer, so unlike the fields below it stays null until setDetailId is
     * called.
     */
    private String detailId;            //外键 设备
    /**
     * With "" as the default, callers can read or concatenate these fields without null checks, as
     * long as no setter is passed null.
     */
    private String liftNumber = "";         //电梯号
    private String liftModel = "";          //电梯型号
    private String liftName = "";           //电梯名称
    private String buildingGroupName = "";  //梯群名称
    private String buildingNumber = "";     //楼栋名称
    /**
     * Both times are stored as text; nothing checks that the dismiss time comes after the occur
     * time.
     */
    private String occurTime = "";   //发生故障时间
    private String dismissTime = ""; //解除故障时间
    private String errorCode = "";          //故障代码
    private String errorContent = "";   //故障内容
    private String handleStatus = "";         //处理状态
    private String regCode = ""; //注册代码
    private String system = "";         //系统
    private String terminalNumber = "";      //终端号
    private String reason = "";          //故障原因
    private String handleMethod = "";   //对应方法
    private String elevatorsType = "";       //梯种编码
    private String callType = "";            //呼梯类型
    private String data = "";   //数据创建时间


    public String getId() {
        return id;
    }

    public String getDetailId() {
        return detailId;
    }

    /**
     * Returning this lets a record be built in one chain, for example new
     * ErrorHistoryBean(id).setDetailId(d).setErrorCode(c).
     */
    public ErrorHistoryBean setDetailId(String detailId) {
        this.detailId = detailId;
        return this;
    }

    public String getLiftNumber() {
        return liftNumber;
    }

    public ErrorHistoryBean setLiftNumber(String liftNumber) {
        this.liftNumber = liftNumber;
        return this;
    }

    public String getLiftModel() {
        return liftModel;
    }

    public ErrorHistoryBean setLiftModel(String liftModel) {
        this.liftModel = liftModel;
        return this;
    }

    public String getLiftName() {
        return liftName;
    }

    public ErrorHistoryBean setLiftName(String liftName) {
        this.liftName = liftName;
        return this;
    }

    public String getBuildingGroupName() {
        return buildingGroupName;
    }

    public ErrorHistoryBean setBuildingGroupName(String buildingGroupName) {
        this.buildingGroupName = buildingGroupName;
        return this;
    }

    public String getBuildingNumber() {
        return buildingNumber;
    }

    public ErrorHistoryBean setBuildingNumber(String buildingNumber) {
        this.buildingNumber = buildingNumber;
        return this;
    }

    public String getOccurTime() {
        return occurTime;
    }

    public ErrorHistoryBean setOccurTime(String occurTime) {
        this.occurTime = occurTime;
        return this;
    }

    public String getDismissTime() {
        return dismissTime;
    }

    public ErrorHistoryBean setDismissTime(String dismissTime) {
        this.dismissTime = dismissTime;
        return this;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public ErrorHistoryBean setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public String getErrorContent() {
        return errorContent;
    }

    public ErrorHistoryBean setErrorContent(String errorContent) {
        this.errorContent = errorContent;
        return this;
    }

    public String getHandleStatus() {
        return handleStatus;
    }

    public ErrorHistoryBean setHandleStatus(String handleStatus) {
        this.handleStatus = handleStatus;
        return this;
    }

    public String getRegCode() {
        return regCode;
    }

    public ErrorHistoryBean setRegCode(String regCode) {
        // Skips empty input and the four-letter text "null". For example, setRegCode("null") on a
        // fresh record leaves regCode at "". A null argument throws NullPointerException at
        // isEmpty.
        if (!regCode.isEmpty() && !regCode.equals("null")) {
            this.regCode = regCode;
        }
        // Returns this whether or not the value was taken, so a chain continues either way.
        return this;
    }

    public String getSystem() {
        return system;
    }

    public ErrorHistoryBean setSystem(String system) {
        this.system = system;
        return this;
    }

    public String getTerminalNumber() {
        return terminalNumber;
    }

    public ErrorHistoryBean setTerminalNumber(String terminalNumber) {
        this.terminalNumber = terminalNumber;
        return this;
    }

    public String getReason() {
        return reason;
    }

    public ErrorHistoryBean setReason(String reason) {
        this.reason = reason;
        return this;
    }

    public String getHandleMethod() {
        return handleMethod;
    }

    public ErrorHistoryBean setHandleMethod(String handleMethod) {
        this.handleMethod = handleMethod;
        return this;
    }

    public String getElevatorsType() {
        return elevatorsType;
    }

    public ErrorHistoryBean setElevatorsType(String elevatorsType) {
        this.elevatorsType = elevatorsType;
        return this;
    }

    public String getCallType() {
        return callType;
    }

    public ErrorHistoryBean setCallType(String callType) {
        this.callType = callType;
        return this;
    }

    public String getData() {
        return data;
    }

    public ErrorHistoryBean setData(String data) {
        this.data = data;
        return this;
    }
}
