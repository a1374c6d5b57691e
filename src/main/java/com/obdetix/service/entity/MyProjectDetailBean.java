/*
 * Plain data holder for one project's lift details: addresses, project staff, lift model, motor
 * ratings, dimensions and speed. Nearly every value, including numeric ratings, is kept as a
 * String exactly as set, with no parsing or validation. Every field starts as null or 0. Only
 * setSpeedMs returns the object for chaining; the other setters return nothing.
 */
package com.obdetix.service.entity;

public class MyProjectDetailBean {
    private String address;// 工装地址
    /**
     * Held as text; nothing here converts it to a number or checks its unit.
     */
    private String carry;// 载重
    private String cascadeWidth;// 井道宽
    private String contractCode;
    private String designLiftingHeight;//设计提升高度
    private String deviceno;// 电梯注册代码
    /**
     * An int code that starts at 0; this class does not map it to a type name.
     */
    private int elevatorstype;// 电梯类型
    private String floorview;//层站视图
    private String installAddress;// 安装地址
    private String installTeamLeader;// 项目经理
    private String installUnit;// 安装单位
    private String liftCarDriveModel;//轿厢驱动
    private String modelno;// 型号
    /**
     * The motor ratings down to motorSpeed are all strings, so comparing or sorting them needs
     * parsing first.
     */
    private String motorCurrent;// 额定电流
    private String motorFrequency;// 额定频率
    private String motorModel;// 曳引电机型号
    private String motorPower;// 电机功率
    private String motorSpeed;// 额定转速
    private String nominalSpeed;//额定速度
    private String projectName;// 项目名称
    /**
     * speed and speedMs are independent fields: setting one never updates the other, so a caller
     * showing both must fill both.
     */
    private int speed;// 速度
    private float speedMs;// 速度m/s
    /**
     * Stored as free text with no phone format check.
     */
    private String teamLeaderPhone;// 项目经理电话
    private String tiltangle;// 倾角
    /**
     * Neither staff name field appears in toString output.
     */
    private String debugStaffName;// 调试人员姓名
    private String installStaffName;// 安装人员姓名

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCarry() {
        return carry;
    }

    public void setCarry(String carry) {
        this.carry = carry;
    }

    public String getCascadeWidth() {
        return cascadeWidth;
    }

    public void setCascadeWidth(String cascadeWidth) {
        this.cascadeWidth = cascadeWidth;
    }

    public String getContractCode() {
        return contractCode;
    }

    public void setContractCode(String contractCode) {
        this.contractCode = contractCode;
    }

    public String getDesignLiftingHeight() {
        return designLiftingHeight;
    }

    public void setDesignLiftingHeight(String designLiftingHeight) {
        this.designLiftingHeight = designLiftingHeight;
    }

    public String getDeviceno() {
        return deviceno;
    }

    public void setDeviceno(String deviceno) {
        this.deviceno = deviceno;
    }

    public int getElevatorstype() {
        return elevatorstype;
    }

    public void setElevatorstype(int elevatorstype) {
        this.elevatorstype = elevatorstype;
    }

    public String getFloorview() {
        return floorview;
    }

    public void setFloorview(String floorview) {
        this.floorview = floorview;
    }

    public String getInstallTeamLeader() {
        return installTeamLeader;
    }

    public void setInstallTeamLeader(String installTeamLeader) {
        this.installTeamLeader = installTeamLeader;
    }

    public String getInstallUnit() {
        return installUnit;
    }

    public void setInstallUnit(String installUnit) {
        this.installUnit = installUnit;
    }

    public String getLiftCarDriveModel() {
        return liftCarDriveModel;
    }

    public void setLiftCarDriveModel(String liftCarDriveModel) {
        this.liftCarDriveModel = liftCarDriveModel;
    }

    public String getModelno() {
        return modelno;
    }

    public void setModelno(String modelno) {
        this.modelno = modelno;
    }

    public String getMotorCurrent() {
        return motorCurrent;
    }

    public void setMotorCurrent(String motorCurrent) {
        this.motorCurrent = motorCurrent;
    }

    public String getMotorFrequency() {
        return motorFrequency;
    }

    public void setMotorFrequency(String motorFrequency) {
        this.motorFrequency = motorFrequency;
    }

    public String getMotorModel() {
        return motorModel;
    }

    public void setMotorModel(String motorModel) {
        this.motorModel = motorModel;
    }

    public String getMotorPower() {
        return motorPower;
    }

    public void setMotorPower(String motorPower) {
        this.motorPower = motorPower;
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

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public int getSpeed() {
        return speed;
    }

    public float getSpeedMs() {
        return speedMs;
    }

    /**
     * The only setter that returns this, so a call can be chained after it.
     */
    public MyProjectDetailBean setSpeedMs(float speedMs) {
        this.speedMs = speedMs;
        return this;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public String getTeamLeaderPhone() {
        return teamLeaderPhone;
    }

    public void setTeamLeaderPhone(String teamLeaderPhone) {
        this.teamLeaderPhone = teamLeaderPhone;
    }

    public String getTiltangle() {
        return tiltangle;
    }

    public void setTiltangle(String tiltangle) {
        this.tiltangle = tiltangle;
    }

    public String getInstallAddress() {
        return installAddress;
    }

    public void setInstallAddress(String installAddress) {
        this.installAddress = installAddress;
    }

    public String getDebugStaffName() {
        return debugStaffName;
    }

    public void setDebugStaffName(String debugStaffName) {
        this.debugStaffName = debugStaffName;
    }

    public String getInstallStaffName() {
        return installStaffName;
    }

    public void setInstallStaffName(String installStaffName) {
        this.installStaffName = installStaffName;
    }

    /**
     * Lists fields in declaration order with string values in single quotes. speedMs,
     * debugStaffName and installStaffName are left out.
     */
    @Override
    public String toString() {
        // String concatenation turns a null field into the word null. Example: a bean with only
        // projectName set to P prints projectName='P' and address='null', with every other unset
        // string shown the same way and speed=0.
        return "MyProjectDetailBean{" +
                "address='" + address + '\'' +
                ", carry='" + carry + '\'' +
                ", cascadeWidth='" + cascadeWidth + '\'' +
                ", contractCode='" + contractCode + '\'' +
                ", designLiftingHeight='" + designLiftingHeight + '\'' +
                ", deviceno='" + deviceno + '\'' +
                ", elevatorstype=" + elevatorstype +
                ", floorview='" + floorview + '\'' +
                ", installTeamLeader='" + installTeamLeader + '\'' +
                ", installUnit='" + installUnit + '\'' +
                ", liftCarDriveModel='" + liftCarDriveModel + '\'' +
                ", modelno='" + modelno + '\'' +
                ", motorCurrent='" + motorCurrent + '\'' +
                ", motorFrequency='" + motorFrequency + '\'' +
                ", motorModel='" + motorModel + '\'' +
                ", motorPower='" + motorPower + '\'' +
                ", motorSpeed='" + motorSpeed + '\'' +
                ", nominalSpeed='" + nominalSpeed + '\'' +
                ", projectName='" + projectName + '\'' +
                ", speed=" + speed +
                ", teamLeaderPhone='" + teamLeaderPhone + '\'' +
                ", tiltangle='" + tiltangle + '\'' +
                '}';
    }
}
