/*
 * Holds one installation stage's status as plain fields: the finish date as a string, the finish
 * status and step number as ints, and display text for the step and for a shipping flag. Each
 * setter returns this, so all values can be set in one chained expression.
 */
package com.obdetix.service.entity;

public class InstallStageBean {

    private String finishDate;
    private int finishStatus;
    private int installationStep;
    private String installationStep_dictText;

    private String isShip_dictText;

    public String getFinishDate() {
        return finishDate;
    }

    public InstallStageBean setFinishDate(String finishDate) {
        this.finishDate = finishDate;
        return this;
    }

    public int getFinishStatus() {
        return finishStatus;
    }

    public InstallStageBean setFinishStatus(int finishStatus) {
        this.finishStatus = finishStatus;
        return this;
    }

    public int getInstallationStep() {
        return installationStep;
    }

    public InstallStageBean setInstallationStep(int installationStep) {
        this.installationStep = installationStep;
        return this;
    }

    public String getInstallationStep_dictText() {
        return installationStep_dictText;
    }

    public InstallStageBean setInstallationStep_dictText(String installationStep_dictText) {
        this.installationStep_dictText = installationStep_dictText;
        return this;
    }

    public String getIsShip_dictText() {
        return isShip_dictText;
    }

    public InstallStageBean setIsShip_dictText(String isShip_dictText) {
        this.isShip_dictText = isShip_dictText;
        return this;
    }

    /**
     * Builds a debug string with string fields in single quotes and int fields bare. A null string
     * prints as 'null'; for example, a never-set finishDate gives finishDate='null'.
     */
    @Override
    public String toString() {
        return "InstallStageBean{" +
                "finishDate='" + finishDate + '\'' +
                ", finishStatus=" + finishStatus +
                ", installationStep=" + installationStep +
                ", installationStep_dictText='" + installationStep_dictText + '\'' +
                '}';
    }
}
