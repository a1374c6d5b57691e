/*
 * Describes one selectable elevator with its code, name, type, owning building code, elevator id
 * and elevator name, plus a checked flag. The constructor sets every field once. Only the checked
 * flag has a setter, so a selection list can tick and untick entries without rebuilding them.
 */
package com.obdetix.service.entity;

/**
 * 选择电梯：单电梯（CODE 为电梯编号，BUILD_CODE 为所属楼盘的 CODE）
 */
public class SelectElevatorByNumberInfo {

    private String CODE;
    private String name;
    private String type;
    private boolean checked;
    /**
     * Carries the same value as the CODE of an area entry, which lets a list group its elevators
     * under that area.
     */
    private String BUILD_CODE;
    private String elevatorID;
    private String elevatorName;

    public SelectElevatorByNumberInfo(String CODE, String name, String type, boolean checked, String BUILD_CODE, String elevatorID, String elevatorName) {
        this.CODE = CODE;
        this.name = name;
        this.type = type;
        this.checked = checked;
        this.BUILD_CODE = BUILD_CODE;
        this.elevatorID = elevatorID;
        this.elevatorName = elevatorName;
    }

    public String getCODE() {
        return CODE;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getBUILD_CODE() {
        return BUILD_CODE;
    }

    public String getElevatorID() {
        return elevatorID;
    }

    public String getElevatorName() {
        return elevatorName;
    }
}
