/*
 * Holds one status string, set in the constructor and replaceable through setmStatus, with no
 * check on its value.
 */
package com.obdetix.service.activity.work.emergencyRepair;

/**
 * 电梯信息页等待权限时记下的操作（doDefault、doStart、doReStart、doClose）
 */
public class OperationStatus {

    private String mStatus;

    public OperationStatus(String status) {
        mStatus = status;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String status) {
        mStatus = status;
    }
}
