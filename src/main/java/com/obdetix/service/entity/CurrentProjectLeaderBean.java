package com.obdetix.service.entity;

/**
 * 项目负责人 (a leader of the current installation project, parsed by Gson; assigneeId and choosed
 * hold the new leader picked on screen)
 */
public class CurrentProjectLeaderBean {

    private String staffId;
    private String staffName;
    private String icon;
    /**
     * total is 0 when the JSON leaves it out.
     */
    private int total;
    /**
     * assigneeId and choosed are the only fields with setters, and choosed is false until set; the
     * other four change only through parsing.
     */
    private String assigneeId;
    private boolean choosed;

    public String getStaffId() {
        return staffId;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getIcon() {
        return icon;
    }

    public int getTotal() {
        return total;
    }

    public String getAssigneeId() {
        return assigneeId;
    }

    public void setAssigneeId(String assigneeId) {
        this.assigneeId = assigneeId;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
