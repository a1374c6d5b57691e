/*
 * Holds one elevator's installation record as plain mutable state: identifiers and audit fields,
 * project and site details, team contact, model and motor specifications, the current installation
 * step, and two nested lists, nodeCalendars and steps, that carry per-step dates and finish state.
 * The class does no work beyond getters, setters and toString, and no setter validates, converts
 * or copies its argument. Setters come in two styles: most return void, while setSpeedMs,
 * setInstallType, setInstallType_dictText, setExecutingStatus and setReport return this, so a call
 * chain can continue only through those. Most specification values are Strings, and whoever uses
 * them must parse them.
 */
package com.obdetix.service.entity;

import java.util.List;

public class ElevatorArchiversDetailBean {

    /**
     * Record identifier; the class does not override equals or hashCode, so two beans with the
     * same id still compare by object identity.
     */
    private String id;
    private String createduserid;
    /**
     * Audit dates are kept as raw strings; nothing here parses or checks their format, so any date
     * arithmetic or ordering must parse them first.
     */
    private String createddate;
    private String updateduserid;
    private String updateddate;
    private String tenantId;
    private String installationCode;
    private String contractId;
    private String elevatorsId;
    private String deviceno;
    private String projectName;
    private String installUnit;
    private String installAddress;
    /**
     * Numeric step code, 0 until set; its display text lives separately in
     * installationStep_dictText, and nothing here keeps the two in step with each other.
     */
    private int installationStep;
    /**
     * Int flag rather than boolean; it reads 0 when never set, so an unset record cannot be told
     * apart from one explicitly set to 0.
     */
    private int isStepFinish;
    private String principalId;
    private String debugEndDate;
    private String inspectEndDate;
    /**
     * Held separately from installAddress; nothing copies one into the other, so each must be set
     * on its own.
     */
    private String address;
    private String installTeamLeader;
    private String teamLeaderPhone;
    private String contractCode;
    private String modelno;
    /**
     * Integer speed, held apart from speedMs; setting either one leaves the other unchanged, since
     * no conversion happens in this class.
     */
    private int speed;
    private String liftCarDriveModel;
    private String motorModel;
    /**
     * This value and the rest down to designLiftingHeight are Strings even where they look
     * numeric, so a caller needing arithmetic must parse them and handle null or non-numeric text.
     */
    private String carry;
    private String floorview;
    private String motorPower;
    private String motorFrequency;
    private String motorCurrent;
    private String motorSpeed;
    private String nominalSpeed;
    private String tiltangle;
    private String cascadeWidth;
    private String designLiftingHeight;
    /**
     * Type code as an int, 0 by default; this class holds no text companion for it.
     */
    private int elevatorstype;
    /**
     * Text label for installationStep; if only the code is updated, this keeps the older text
     * until it is set again.
     */
    private String installationStep_dictText;
    /**
     * Both lists stay null until their setters run, so callers iterating them must check for null;
     * no order or length link between the two lists is enforced here.
     */
    private List<NodeCalendarsBean> nodeCalendars;
    private List<StepsBean> steps;
    private int executingStatus;//是否可执行
    private float speedMs;//速度 m/s

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateduserid() {
        return createduserid;
    }

    public void setCreateduserid(String createduserid) {
        this.createduserid = createduserid;
    }

    public String getCreateddate() {
        return createddate;
    }

    public void setCreateddate(String createddate) {
        this.createddate = createddate;
    }

    public String getUpdateduserid() {
        return updateduserid;
    }

    public void setUpdateduserid(String updateduserid) {
        this.updateduserid = updateduserid;
    }

    public String getUpdateddate() {
        return updateddate;
    }

    public void setUpdateddate(String updateddate) {
        this.updateddate = updateddate;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getInstallationCode() {
        return installationCode;
    }

    public void setInstallationCode(String installationCode) {
        this.installationCode = installationCode;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getElevatorsId() {
        return elevatorsId;
    }

    public void setElevatorsId(String elevatorsId) {
        this.elevatorsId = elevatorsId;
    }

    public String getDeviceno() {
        return deviceno;
    }

    public void setDeviceno(String deviceno) {
        this.deviceno = deviceno;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getInstallUnit() {
        return installUnit;
    }

    public void setInstallUnit(String installUnit) {
        this.installUnit = installUnit;
    }

    public String getInstallAddress() {
        return installAddress;
    }

    public void setInstallAddress(String installAddress) {
        this.installAddress = installAddress;
    }

    public int getInstallationStep() {
        return installationStep;
    }

    public void setInstallationStep(int installationStep) {
        this.installationStep = installationStep;
    }

    public int getIsStepFinish() {
        return isStepFinish;
    }

    public void setIsStepFinish(int isStepFinish) {
        this.isStepFinish = isStepFinish;
    }

    public String getPrincipalId() {
        return principalId;
    }

    public void setPrincipalId(String principalId) {
        this.principalId = principalId;
    }

    public String getDebugEndDate() {
        return debugEndDate;
    }

    public void setDebugEndDate(String debugEndDate) {
        this.debugEndDate = debugEndDate;
    }

    public String getInspectEndDate() {
        return inspectEndDate;
    }

    public void setInspectEndDate(String inspectEndDate) {
        this.inspectEndDate = inspectEndDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getInstallTeamLeader() {
        return installTeamLeader;
    }

    public void setInstallTeamLeader(String installTeamLeader) {
        this.installTeamLeader = installTeamLeader;
    }

    public String getTeamLeaderPhone() {
        return teamLeaderPhone;
    }

    public void setTeamLeaderPhone(String teamLeaderPhone) {
        this.teamLeaderPhone = teamLeaderPhone;
    }

    public String getContractCode() {
        return contractCode;
    }

    public void setContractCode(String contractCode) {
        this.contractCode = contractCode;
    }

    public String getModelno() {
        return modelno;
    }

    public void setModelno(String modelno) {
        this.modelno = modelno;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public float getSpeedMs() {
        return speedMs;
    }

    /**
     * Returns this so it can open a chain, for example
     * bean.setSpeedMs(1.5f).setExecutingStatus(1); unlike setSpeed it does not return void.
     */
    public ElevatorArchiversDetailBean setSpeedMs(float speedMs) {
        this.speedMs = speedMs;
        return this;
    }

    public String getLiftCarDriveModel() {
        return liftCarDriveModel;
    }

    public void setLiftCarDriveModel(String liftCarDriveModel) {
        this.liftCarDriveModel = liftCarDriveModel;
    }

    public String getMotorModel() {
        return motorModel;
    }

    public void setMotorModel(String motorModel) {
        this.motorModel = motorModel;
    }

    public String getCarry() {
        return carry;
    }

    public void setCarry(String carry) {
        this.carry = carry;
    }

    public String getFloorview() {
        return floorview;
    }

    public void setFloorview(String floorview) {
        this.floorview = floorview;
    }

    public String getMotorPower() {
        return motorPower;
    }

    public void setMotorPower(String motorPower) {
        this.motorPower = motorPower;
    }

    public String getMotorFrequency() {
        return motorFrequency;
    }

    public void setMotorFrequency(String motorFrequency) {
        this.motorFrequency = motorFrequency;
    }

    public String getMotorCurrent() {
        return motorCurrent;
    }

    public void setMotorCurrent(String motorCurrent) {
        this.motorCurrent = motorCurrent;
    }

    public String getMotorSpeed() {
        return motorSpeed;
    }

    public void setMotorSpeed(String motorSpeed) {
        this.motorSpeed = motorSpeed;
    }

    public String getNominalSpeed() {
        return nominalSpeed;
    }

    public void setNominalSpeed(String nominalSpeed) {
        this.nominalSpeed = nominalSpeed;
    }

    public String getTiltangle() {
        return tiltangle;
    }

    public void setTiltangle(String tiltangle) {
        this.tiltangle = tiltangle;
    }

    public String getCascadeWidth() {
        return cascadeWidth;
    }

    public void setCascadeWidth(String cascadeWidth) {
        this.cascadeWidth = cascadeWidth;
    }

    public String getDesignLiftingHeight() {
        return designLiftingHeight;
    }

    public void setDesignLiftingHeight(String designLiftingHeight) {
        this.designLiftingHeight = designLiftingHeight;
    }

    public int getElevatorstype() {
        return elevatorstype;
    }

    public void setElevatorstype(int elevatorstype) {
        this.elevatorstype = elevatorstype;
    }

    public String getInstallationStep_dictText() {
        return installationStep_dictText;
    }

    public void setInstallationStep_dictText(String installationStep_dictText) {
        this.installationStep_dictText = installationStep_dictText;
    }

    /**
     * Declared after the main block but behaving like the other fields: the int code and its text
     * are set independently, each through a chained setter.
     */
    private String installType_dictText;//服务类型
    private int installType;//服务类型

    public String getInstallType_dictText() {
        return installType_dictText;
    }

    public ElevatorArchiversDetailBean setInstallType_dictText(String installType_dictText) {
        this.installType_dictText = installType_dictText;
        return this;
    }

    public int getInstallType() {
        return installType;
    }

    public ElevatorArchiversDetailBean setInstallType(int installType) {
        this.installType = installType;
        return this;
    }

    public List<NodeCalendarsBean> getNodeCalendars() {
        return nodeCalendars;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getNodeCalendars
     * and the reverse.
     */
    public void setNodeCalendars(List<NodeCalendarsBean> nodeCalendars) {
        this.nodeCalendars = nodeCalendars;
    }

    public List<StepsBean> getSteps() {
        return steps;
    }

    public void setSteps(List<StepsBean> steps) {
        this.steps = steps;
    }

    public int getExecutingStatus() {
        return executingStatus;
    }

    /**
     * Chainable like setSpeedMs; the int stays 0 when this is never called.
     */
    public ElevatorArchiversDetailBean setExecutingStatus(int executingStatus) {
        this.executingStatus = executingStatus;
        return this;
    }

    /**
     * Static nested class, so it is created without an outer bean, as new
     * ElevatorArchiversDetailBean.NodeCalendarsBean(); each instance pairs a step code and its
     * text with a start date and a record date, all held exactly as given.
     */
    public static class NodeCalendarsBean {

        private String startDate;
        /**
         * Step code for this entry; nothing ties it to the outer bean's installationStep or
         * requires entries to be unique or ordered by it.
         */
        private int installationStep;
        private String recordDate;
        private String installationStep_dictText;

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getRecordDate() {
            return recordDate;
        }

        public void setRecordDate(String recordDate) {
            this.recordDate = recordDate;
        }

        public int getInstallationStep() {
            return installationStep;
        }

        public void setInstallationStep(int installationStep) {
            this.installationStep = installationStep;
        }

        public String getInstallationStep_dictText() {
            return installationStep_dictText;
        }

        public void setInstallationStep_dictText(String installationStep_dictText) {
            this.installationStep_dictText = installationStep_dictText;
        }
    }

    /**
     * Per-step finish entry, static like NodeCalendarsBean; finishStatus and isShip are plain ints
     * defaulting to 0, and only the two isShip setters return this, so the remaining setters end a
     * chain.
     */
    public static class StepsBean {

        private String finishDate;
        private int finishStatus;
        private int installationStep;
        private String installationStep_dictText;
        /**
         * The shipping flag and its text are separate fields; setting one never updates the other.
         */
        private int isShip;//是否需要发货
        private String isShip_dictText;//是否需要发货

        public String getIsShip_dictText() {
            return isShip_dictText;
        }

        public StepsBean setIsShip_dictText(String isShip_dictText) {
            this.isShip_dictText = isShip_dictText;
            return this;
        }

        public int getIsShip() {
            return isShip;
        }

        public StepsBean setIsShip(int isShip) {
            this.isShip = isShip;
            return this;
        }

        public String getInstallationStep_dictText() {
            return installationStep_dictText;
        }

        public void setInstallationStep_dictText(String installationStep_dictText) {
            this.installationStep_dictText = installationStep_dictText;
        }

        public String getFinishDate() {
            return finishDate;
        }

        public void setFinishDate(String finishDate) {
            this.finishDate = finishDate;
        }

        public int getFinishStatus() {
            return finishStatus;
        }

        public void setFinishStatus(int finishStatus) {
            this.finishStatus = finishStatus;
        }

        public int getInstallationStep() {
            return installationStep;
        }

        public void setInstallationStep(int installationStep) {
            this.installationStep = installationStep;
        }
    }

    /**
     * Prints the fields from id through steps but leaves out speedMs, installType,
     * installType_dictText, executingStatus and isReport, so those values do not appear in any
     * output built from this string.
     */
    @Override
    public String toString() {
        // Null Strings render as 'null' inside quotes, for example id='null'; the nested beans do
        // not override toString, so each list entry prints as its class name and hash code rather
        // than its fields.
        return "ElevatorArchiversDetailBean{" +
                "id='" + id + '\'' +
                ", createduserid='" + createduserid + '\'' +
                ", createddate='" + createddate + '\'' +
                ", updateduserid='" + updateduserid + '\'' +
                ", updateddate='" + updateddate + '\'' +
                ", tenantId='" + tenantId + '\'' +
                ", installationCode='" + installationCode + '\'' +
                ", contractId='" + contractId + '\'' +
                ", elevatorsId='" + elevatorsId + '\'' +
                ", deviceno='" + deviceno + '\'' +
                ", projectName='" + projectName + '\'' +
                ", installUnit='" + installUnit + '\'' +
                ", installAddress='" + installAddress + '\'' +
                ", installationStep=" + installationStep +
                ", isStepFinish=" + isStepFinish +
                ", principalId='" + principalId + '\'' +
                ", debugEndDate='" + debugEndDate + '\'' +
                ", inspectEndDate='" + inspectEndDate + '\'' +
                ", address='" + address + '\'' +
                ", installTeamLeader='" + installTeamLeader + '\'' +
                ", teamLeaderPhone='" + teamLeaderPhone + '\'' +
                ", contractCode='" + contractCode + '\'' +
                ", modelno='" + modelno + '\'' +
                ", speed=" + speed +
                ", liftCarDriveModel='" + liftCarDriveModel + '\'' +
                ", motorModel='" + motorModel + '\'' +
                ", carry='" + carry + '\'' +
                ", floorview='" + floorview + '\'' +
                ", motorPower='" + motorPower + '\'' +
                ", motorFrequency='" + motorFrequency + '\'' +
                ", motorCurrent='" + motorCurrent + '\'' +
                ", motorSpeed='" + motorSpeed + '\'' +
                ", nominalSpeed='" + nominalSpeed + '\'' +
                ", tiltangle='" + tiltangle + '\'' +
                ", cascadeWidth='" + cascadeWidth + '\'' +
                ", designLiftingHeight='" + designLiftingHeight + '\'' +
                ", elevatorstype=" + elevatorstype +
                ", installationStep_dictText='" + installationStep_dictText + '\'' +
                ", nodeCalendars=" + nodeCalendars +
                ", steps=" + steps +
                '}';
    }

    /**
     * Report flag declared after toString, stored as an int and 0 until setReport runs.
     */
    private int isReport;

    /**
     * Named like a boolean test but returns the stored int unchanged, so callers compare it to a
     * number rather than using it directly as a condition.
     */
    public int isReport() {
        return isReport;
    }

    /**
     * Chainable setter for isReport; the parameter name differs from the field, but the value is
     * stored as given.
     */
    public ElevatorArchiversDetailBean setReport(int is_report) {
        this.isReport = is_report;
        return this;
    }
}
