/*
 * Carries the input for creating one maintenance order: elevator and staff id lists, a planned
 * start and end time, a type and a team id. Fields start null and are set only through setters,
 * with no checks, so empty lists, blank ids or an end time before the start pass through
 * unchanged.
 */
package com.obdetix.service.entity;

import java.util.List;

/**
 * 新建维保单 (the new maintenance order, sent as JSON)
 */
public class CreateMaintenanceBean {

    private List<String> elevatorsIdList;
    private List<String> staffIdList;
    private String planStartTime;
    private String planEndTime;
    private String maintenanceType;
    private String maintenanceTeamId;

    public List<String> getElevatorsIdList() {
        return elevatorsIdList;
    }

    /**
     * The caller's list is stored by reference, not copied, so adding to it after this call also
     * changes what the order holds.
     */
    public void setElevatorsIdList(List<String> elevatorsIdList) {
        this.elevatorsIdList = elevatorsIdList;
    }

    public List<String> getStaffIdList() {
        return staffIdList;
    }

    public void setStaffIdList(List<String> staffIdList) {
        this.staffIdList = staffIdList;
    }

    public void setPlanStartTime(String planStartTime) {
        this.planStartTime = planStartTime;
    }

    public void setPlanEndTime(String planEndTime) {
        this.planEndTime = planEndTime;
    }

    public String getMaintenanceType() {
        return maintenanceType;
    }

    public void setMaintenanceType(String maintenanceType) {
        this.maintenanceType = maintenanceType;
    }

    public void setMaintenanceTeamId(String maintenanceTeamId) {
        this.maintenanceTeamId = maintenanceTeamId;
    }
}
