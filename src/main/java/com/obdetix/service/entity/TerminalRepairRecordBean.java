/*
 * Carries one terminal repair record as six text fields: when the fault arose, the fault code name
 * and description, the floor, the reason and the handling method. Values are stored as given with
 * no parsing or checks, and each stays null until it is set. The setters return nothing, so they
 * cannot be chained like the setters of the notification and worker entities.
 */
package com.obdetix.service.entity;

public class TerminalRepairRecordBean {
    private String arisedate;
    private String faultCodeDesc;
    private String faultCodeName;
    private String faultFloor;
    private String faultReason;
    private String handleMethod;

    public String getArisedate() {
        return arisedate;
    }

    public void setArisedate(String arisedate) {
        this.arisedate = arisedate;
    }

    public String getFaultCodeDesc() {
        return faultCodeDesc;
    }

    public void setFaultCodeDesc(String faultCodeDesc) {
        this.faultCodeDesc = faultCodeDesc;
    }

    public String getFaultCodeName() {
        return faultCodeName;
    }

    public void setFaultCodeName(String faultCodeName) {
        this.faultCodeName = faultCodeName;
    }

    public String getFaultFloor() {
        return faultFloor;
    }

    public void setFaultFloor(String faultFloor) {
        this.faultFloor = faultFloor;
    }

    public String getFaultReason() {
        return faultReason;
    }

    public void setFaultReason(String faultReason) {
        this.faultReason = faultReason;
    }

    public String getHandleMethod() {
        return handleMethod;
    }

    public void setHandleMethod(String handleMethod) {
        this.handleMethod = handleMethod;
    }
}
