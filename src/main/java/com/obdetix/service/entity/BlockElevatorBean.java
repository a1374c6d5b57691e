package com.obdetix.service.entity;

/**
 * 屏蔽电梯 (a blocked or unblocked lift of the temporary inspection lists, parsed by Gson; added is the
 * list's own selection mark)
 */
public class BlockElevatorBean {

    private String deviceno;
    private String modelno;
    private String buildingsName;
    private String buildingsId;
    /**
     * This is 0 when the JSON has no isCheck.
     */
    private int isCheck;
    /**
     * False after parsing unless the JSON carries "added". The list sets it itself.
     */
    private boolean added;

    public String getDeviceno() {
        return deviceno;
    }

    public String getModelno() {
        return modelno;
    }

    public String getBuildingsName() {
        return buildingsName;
    }

    public String getBuildingsId() {
        return buildingsId;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }
}
