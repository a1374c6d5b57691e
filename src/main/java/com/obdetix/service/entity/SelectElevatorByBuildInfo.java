/*
 * Holds a building code and a checked flag; nothing shown here ever sets either.
 */
package com.obdetix.service.entity;

/**
 * 选择电梯：地标（楼栋）
 */
public class SelectElevatorByBuildInfo {

    private String CODE;
    private boolean checked;

    public String getCODE() {
        return CODE;
    }

    public boolean isChecked() {
        return checked;
    }
}
