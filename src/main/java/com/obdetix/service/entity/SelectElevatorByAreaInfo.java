/*
 * Holds one area entry of the elevator picker: a code, a display name and a checked flag. Only the
 * checked flag can change after construction, so a selection list can toggle it in place.
 */
package com.obdetix.service.entity;

/**
 * 选择电梯：地区（楼盘）
 */
public class SelectElevatorByAreaInfo {

    private String CODE;
    private String name;
    private boolean checked;

    public SelectElevatorByAreaInfo(String CODE, String name, boolean checked) {
        this.CODE = CODE;
        this.name = name;
        this.checked = checked;
    }

    public String getCODE() {
        return CODE;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
