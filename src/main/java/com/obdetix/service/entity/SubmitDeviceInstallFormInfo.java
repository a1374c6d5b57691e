/*
 * Holds one device-installation form as a flat set of String fields. These cover identifiers,
 * power take-off points, twelve numbered signal groups x1 to x12 and several image paths. Every
 * field starts as null and is read and written only through its plain getter and setter, with no
 * parsing, defaults or checks. Formats such as the confirm date are therefore whatever the caller
 * supplies. The accessors are declared in alphabetical order of property name rather than field
 * order. The brand id pair comes last, under a property name that differs from its field.
 */
package com.obdetix.service.entity;

public class SubmitDeviceInstallFormInfo {

    /**
     * Nothing in the class generates the id, so a new object has a null id until setId is called.
     */
    private String id;
    /**
     * Stored exactly as given. The class does not use it to filter or scope any other field.
     */
    private String tenantId;
    /**
     * Spelled the same as deviceno in SelectListInfo.ElevatorsListBean. Both are Strings, so a
     * value read from one can be passed to setDeviceno unchanged.
     */
    private String deviceno;//电梯id
    /**
     * Kept separate from the control cabinet and car-top point fields below. The class holds no
     * rule linking the general power point to them.
     */
    private String powerPoint;
    private String projectName; // 项目名称
    /**
     * The power strip field and the two point fields for the control cabinet are independent
     * strings. Setting one does not fill or clear the others.
     */
    private String controlCabinetPowerStrip;
    private String controlCabinetDcPoint; // 控制柜-直流电源取电点
    private String controlCabinetAcPoint; // 控制柜-交流电源取电点
    /**
     * The car top has a power strip and a DC point, but no AC point, unlike the control cabinet.
     */
    private String carTopPowerStrip;
    private String carTopDcPoint; // 轿顶-直流电源取电点
    private String elevatorControlSystem; // 电梯控制系统
    /**
     * The x1 group has four fields: drawing, actual, a motor current reading and remark. It has no
     * monitor signal, unlike x2 to x12, which each have five fields.
     */
    private String x1DrawingSignal;
    private String x1ActualSignal;
    private String x1MotorCurrentU;
    private String x1Remark;
    /**
     * The x2 group pairs a second motor current reading with the monitor signal that x1 lacks.
     * This makes x2 the first group with the full five-field shape.
     */
    private String x2DrawingSignal;
    private String x2ActualSignal;
    private String x2MotorCurrentW;
    private String x2MonitorSignal;
    private String x2Remark;
    /**
     * From x3 on, each group holds a drawing signal, an actual signal, one named signal, a monitor
     * signal and a remark. Code that loops over the groups by name must handle the named field
     * separately for each group.
     */
    private String x3DrawingSignal;
    private String x3ActualSignal;
    private String x3ParallelSignal;
    private String x3MonitorSignal;
    private String x3Remark;
    /**
     * In x4 the named field is declared before the drawing signal, not after the actual signal.
     * Declaration order differs between groups, but the fields are the same kind.
     */
    private String x4SafeReturnSignal;
    private String x4DrawingSignal;
    private String x4ActualSignal;
    private String x4MonitorSignal;
    private String x4Remark;
    private String x5DrawingSignal;
    private String x5ActualSignal;
    /**
     * The x5 and x6 groups hold the hall door lock and car door lock as two separate named fields.
     * Neither one is derived from the other.
     */
    private String x5HallDoorLockSignal;
    private String x5MonitorSignal;
    private String x5Remark;
    private String x6DrawingSignal;
    private String x6ActualSignal;
    private String x6CarDoorLockSignal;
    private String x6MonitorSignal;
    private String x6Remark;
    private String x7DrawingSignal;
    private String x7ActualSignal;
    /**
     * The x7 to x10 groups follow the same five-field shape, each with its own named signal
     * between the actual and monitor fields.
     */
    private String x7OverhaulSignal;
    private String x7MonitorSignal;
    private String x7Remark;
    private String x8DrawingSignal;
    private String x8ActualSignal;
    /**
     * The run contactor signal is split across two groups: drive in x8 and feedback in x9. Each is
     * set on its own.
     */
    private String x8RunContactorDriveSignal;
    private String x8MonitorSignal;
    private String x8Remark;
    private String x9DrawingSignal;
    private String x9ActualSignal;
    private String x9RunContactorFeedbackSignal;
    private String x9MonitorSignal;
    private String x9Remark;
    private String x10DrawingSignal;
    private String x10ActualSignal;
    private String x10LimitSignal;
    private String x10MonitorSignal;
    private String x10Remark;
    private String x11DrawingSignal;
    private String x11ActualSignal;
    private String x11MonitorSignal;
    private String x11Remark;
    /**
     * In x11 the named field is declared after the remark, the reverse of x12. This only affects
     * declaration order, not the accessors.
     */
    private String x11UpSlowSpeedSignal;
    private String x12DrawingSignal;
    private String x12ActualSignal;
    private String x12DownSlowSpeedSignal;
    private String x12MonitorSignal;
    private String x12Remark;
    /**
     * The image fields store path strings only. The class does not load, check or resolve the
     * files they name.
     */
    private String switchActualImgPath; // 开关量信号实际图片
    private String switchDrawingImgPath; // 开关量信号图纸图片
    private String elevatorElectricalDrawing; // 电梯电气图纸
    /**
     * The control cabinet, engine room, car top and car image paths are four independent fields.
     * Any of them may be null while the others are set.
     */
    private String controlCabinetImgPath; // 电梯控制柜
    private String engineRoomImgPath; // 机房
    private String carTopImgPath; // 轿顶
    private String carImgPath; // 轿内层显
    /**
     * This is the form-wide remark. It is kept apart from the per-group x1Remark to x12Remark
     * fields, and none of them are merged.
     */
    private String remark;
    /**
     * Held as a String with no date parsing. An unparsable or empty value is stored just like a
     * valid one.
     */
    private String confirmDate;
    /**
     * Declared after the form-wide remark, apart from the other image paths, but it is handled the
     * same way: a plain path string.
     */
    private String elevatorMotherboardImgPath;
    /**
     * The field is named elevatorsBrandId, but its accessor pair at the end exposes it as
     * elevatorBrandId. Mapping by field and mapping by getter or setter therefore see different
     * names.
     */
    private String elevatorsBrandId;

    /**
     * From here the accessors are ordered alphabetically by property name. To find a field's pair,
     * search by name rather than by the field's position above.
     */
    public String getCarImgPath() {
        return carImgPath;
    }

    /**
     * Like every setter in this class, it overwrites without checks. Passing null clears the
     * field.
     */
    public void setCarImgPath(String carImgPath) {
        this.carImgPath = carImgPath;
    }

    public String getCarTopDcPoint() {
        return carTopDcPoint;
    }

    public void setCarTopDcPoint(String carTopDcPoint) {
        this.carTopDcPoint = carTopDcPoint;
    }

    public String getCarTopImgPath() {
        return carTopImgPath;
    }

    public void setCarTopImgPath(String carTopImgPath) {
        this.carTopImgPath = carTopImgPath;
    }

    public String getCarTopPowerStrip() {
        return carTopPowerStrip;
    }

    public void setCarTopPowerStrip(String carTopPowerStrip) {
        this.carTopPowerStrip = carTopPowerStrip;
    }

    /**
     * Returns the stored string unchanged. Callers that need a date must parse it themselves.
     */
    public String getConfirmDate() {
        return confirmDate;
    }

    public void setConfirmDate(String confirmDate) {
        this.confirmDate = confirmDate;
    }

    public String getControlCabinetAcPoint() {
        return controlCabinetAcPoint;
    }

    public void setControlCabinetAcPoint(String controlCabinetAcPoint) {
        this.controlCabinetAcPoint = controlCabinetAcPoint;
    }

    public String getControlCabinetDcPoint() {
        return controlCabinetDcPoint;
    }

    public void setControlCabinetDcPoint(String controlCabinetDcPoint) {
        this.controlCabinetDcPoint = controlCabinetDcPoint;
    }

    public String getControlCabinetImgPath() {
        return controlCabinetImgPath;
    }

    public void setControlCabinetImgPath(String controlCabinetImgPath) {
        this.controlCabinetImgPath = controlCabinetImgPath;
    }

    public String getControlCabinetPowerStrip() {
        return controlCabinetPowerStrip;
    }

    public void setControlCabinetPowerStrip(String controlCabinetPowerStrip) {
        this.controlCabinetPowerStrip = controlCabinetPowerStrip;
    }

    /**
     * The deviceno getter and setter sit between the control-system accessors in alphabetical
     * order, far from the field's position near the top.
     */
    public String getDeviceno() {
        return deviceno;
    }

    public void setDeviceno(String deviceno) {
        this.deviceno = deviceno;
    }

    public String getElevatorControlSystem() {
        return elevatorControlSystem;
    }

    public void setElevatorControlSystem(String elevatorControlSystem) {
        this.elevatorControlSystem = elevatorControlSystem;
    }

    public String getElevatorElectricalDrawing() {
        return elevatorElectricalDrawing;
    }

    public void setElevatorElectricalDrawing(String elevatorElectricalDrawing) {
        this.elevatorElectricalDrawing = elevatorElectricalDrawing;
    }

    public String getElevatorMotherboardImgPath() {
        return elevatorMotherboardImgPath;
    }

    public void setElevatorMotherboardImgPath(String elevatorMotherboardImgPath) {
        this.elevatorMotherboardImgPath = elevatorMotherboardImgPath;
    }

    public String getEngineRoomImgPath() {
        return engineRoomImgPath;
    }

    public void setEngineRoomImgPath(String engineRoomImgPath) {
        this.engineRoomImgPath = engineRoomImgPath;
    }

    /**
     * Returns null unless setId has been called. Code that saves or updates a form must decide how
     * to treat a missing id.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPowerPoint() {
        return powerPoint;
    }

    public void setPowerPoint(String powerPoint) {
        this.powerPoint = powerPoint;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSwitchActualImgPath() {
        return switchActualImgPath;
    }

    public void setSwitchActualImgPath(String switchActualImgPath) {
        this.switchActualImgPath = switchActualImgPath;
    }

    public String getSwitchDrawingImgPath() {
        return switchDrawingImgPath;
    }

    public void setSwitchDrawingImgPath(String switchDrawingImgPath) {
        this.switchDrawingImgPath = switchDrawingImgPath;
    }

    /**
     * The tenant accessors are the last non-numbered pair before the signal groups start.
     */
    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    /**
     * The x10 to x12 accessors come before those of x1 because the names sort as strings, so X10,
     * X11 and X12 precede X1. The x1 pairs appear after the x12 pairs.
     */
    public String getX10ActualSignal() {
        return x10ActualSignal;
    }

    public void setX10ActualSignal(String x10ActualSignal) {
        this.x10ActualSignal = x10ActualSignal;
    }

    public String getX10DrawingSignal() {
        return x10DrawingSignal;
    }

    public void setX10DrawingSignal(String x10DrawingSignal) {
        this.x10DrawingSignal = x10DrawingSignal;
    }

    public String getX10LimitSignal() {
        return x10LimitSignal;
    }

    public void setX10LimitSignal(String x10LimitSignal) {
        this.x10LimitSignal = x10LimitSignal;
    }

    public String getX10MonitorSignal() {
        return x10MonitorSignal;
    }

    public void setX10MonitorSignal(String x10MonitorSignal) {
        this.x10MonitorSignal = x10MonitorSignal;
    }

    public String getX10Remark() {
        return x10Remark;
    }

    public void setX10Remark(String x10Remark) {
        this.x10Remark = x10Remark;
    }

    public String getX11ActualSignal() {
        return x11ActualSignal;
    }

    public void setX11ActualSignal(String x11ActualSignal) {
        this.x11ActualSignal = x11ActualSignal;
    }

    public String getX11DrawingSignal() {
        return x11DrawingSignal;
    }

    public void setX11DrawingSignal(String x11DrawingSignal) {
        this.x11DrawingSignal = x11DrawingSignal;
    }

    public String getX11MonitorSignal() {
        return x11MonitorSignal;
    }

    public void setX11MonitorSignal(String x11MonitorSignal) {
        this.x11MonitorSignal = x11MonitorSignal;
    }

    public String getX11Remark() {
        return x11Remark;
    }

    public void setX11Remark(String x11Remark) {
        this.x11Remark = x11Remark;
    }

    /**
     * The x11 named-signal accessors sort after the remark, matching the field order for this
     * group only by coincidence of naming.
     */
    public String getX11UpSlowSpeedSignal() {
        return x11UpSlowSpeedSignal;
    }

    public void setX11UpSlowSpeedSignal(String x11UpSlowSpeedSignal) {
        this.x11UpSlowSpeedSignal = x11UpSlowSpeedSignal;
    }

    public String getX12ActualSignal() {
        return x12ActualSignal;
    }

    public void setX12ActualSignal(String x12ActualSignal) {
        this.x12ActualSignal = x12ActualSignal;
    }

    public String getX12DownSlowSpeedSignal() {
        return x12DownSlowSpeedSignal;
    }

    public void setX12DownSlowSpeedSignal(String x12DownSlowSpeedSignal) {
        this.x12DownSlowSpeedSignal = x12DownSlowSpeedSignal;
    }

    public String getX12DrawingSignal() {
        return x12DrawingSignal;
    }

    public void setX12DrawingSignal(String x12DrawingSignal) {
        this.x12DrawingSignal = x12DrawingSignal;
    }

    public String getX12MonitorSignal() {
        return x12MonitorSignal;
    }

    public void setX12MonitorSignal(String x12MonitorSignal) {
        this.x12MonitorSignal = x12MonitorSignal;
    }

    public String getX12Remark() {
        return x12Remark;
    }

    public void setX12Remark(String x12Remark) {
        this.x12Remark = x12Remark;
    }

    /**
     * The x1 group starts here, after x12, because of the string ordering. Its four pairs have no
     * monitor-signal pair, unlike every other group.
     */
    public String getX1ActualSignal() {
        return x1ActualSignal;
    }

    public void setX1ActualSignal(String x1ActualSignal) {
        this.x1ActualSignal = x1ActualSignal;
    }

    public String getX1DrawingSignal() {
        return x1DrawingSignal;
    }

    public void setX1DrawingSignal(String x1DrawingSignal) {
        this.x1DrawingSignal = x1DrawingSignal;
    }

    /**
     * Holds the motor current reading as text. No numeric conversion or unit handling is done.
     */
    public String getX1MotorCurrentU() {
        return x1MotorCurrentU;
    }

    public void setX1MotorCurrentU(String x1MotorCurrentU) {
        this.x1MotorCurrentU = x1MotorCurrentU;
    }

    public String getX1Remark() {
        return x1Remark;
    }

    public void setX1Remark(String x1Remark) {
        this.x1Remark = x1Remark;
    }

    public String getX2ActualSignal() {
        return x2ActualSignal;
    }

    public void setX2ActualSignal(String x2ActualSignal) {
        this.x2ActualSignal = x2ActualSignal;
    }

    public String getX2DrawingSignal() {
        return x2DrawingSignal;
    }

    public void setX2DrawingSignal(String x2DrawingSignal) {
        this.x2DrawingSignal = x2DrawingSignal;
    }

    /**
     * The x2 monitor pair is the first monitor accessor in the x1 to x9 run, since x1 has none.
     */
    public String getX2MonitorSignal() {
        return x2MonitorSignal;
    }

    public void setX2MonitorSignal(String x2MonitorSignal) {
        this.x2MonitorSignal = x2MonitorSignal;
    }

    public String getX2MotorCurrentW() {
        return x2MotorCurrentW;
    }

    public void setX2MotorCurrentW(String x2MotorCurrentW) {
        this.x2MotorCurrentW = x2MotorCurrentW;
    }

    public String getX2Remark() {
        return x2Remark;
    }

    public void setX2Remark(String x2Remark) {
        this.x2Remark = x2Remark;
    }

    public String getX3ActualSignal() {
        return x3ActualSignal;
    }

    public void setX3ActualSignal(String x3ActualSignal) {
        this.x3ActualSignal = x3ActualSignal;
    }

    public String getX3DrawingSignal() {
        return x3DrawingSignal;
    }

    public void setX3DrawingSignal(String x3DrawingSignal) {
        this.x3DrawingSignal = x3DrawingSignal;
    }

    public String getX3MonitorSignal() {
        return x3MonitorSignal;
    }

    public void setX3MonitorSignal(String x3MonitorSignal) {
        this.x3MonitorSignal = x3MonitorSignal;
    }

    public String getX3ParallelSignal() {
        return x3ParallelSignal;
    }

    public void setX3ParallelSignal(String x3ParallelSignal) {
        this.x3ParallelSignal = x3ParallelSignal;
    }

    public String getX3Remark() {
        return x3Remark;
    }

    public void setX3Remark(String x3Remark) {
        this.x3Remark = x3Remark;
    }

    public String getX4ActualSignal() {
        return x4ActualSignal;
    }

    public void setX4ActualSignal(String x4ActualSignal) {
        this.x4ActualSignal = x4ActualSignal;
    }

    public String getX4DrawingSignal() {
        return x4DrawingSignal;
    }

    public void setX4DrawingSignal(String x4DrawingSignal) {
        this.x4DrawingSignal = x4DrawingSignal;
    }

    public String getX4MonitorSignal() {
        return x4MonitorSignal;
    }

    public void setX4MonitorSignal(String x4MonitorSignal) {
        this.x4MonitorSignal = x4MonitorSignal;
    }

    public String getX4Remark() {
        return x4Remark;
    }

    public void setX4Remark(String x4Remark) {
        this.x4Remark = x4Remark;
    }

    /**
     * This pair sorts last in the x4 group by name, although its field is declared first in that
     * group.
     */
    public String getX4SafeReturnSignal() {
        return x4SafeReturnSignal;
    }

    public void setX4SafeReturnSignal(String x4SafeReturnSignal) {
        this.x4SafeReturnSignal = x4SafeReturnSignal;
    }

    public String getX5ActualSignal() {
        return x5ActualSignal;
    }

    public void setX5ActualSignal(String x5ActualSignal) {
        this.x5ActualSignal = x5ActualSignal;
    }

    public String getX5DrawingSignal() {
        return x5DrawingSignal;
    }

    public void setX5DrawingSignal(String x5DrawingSignal) {
        this.x5DrawingSignal = x5DrawingSignal;
    }

    public String getX5HallDoorLockSignal() {
        return x5HallDoorLockSignal;
    }

    public void setX5HallDoorLockSignal(String x5HallDoorLockSignal) {
        this.x5HallDoorLockSignal = x5HallDoorLockSignal;
    }

    public String getX5MonitorSignal() {
        return x5MonitorSignal;
    }

    public void setX5MonitorSignal(String x5MonitorSignal) {
        this.x5MonitorSignal = x5MonitorSignal;
    }

    public String getX5Remark() {
        return x5Remark;
    }

    public void setX5Remark(String x5Remark) {
        this.x5Remark = x5Remark;
    }

    public String getX6ActualSignal() {
        return x6ActualSignal;
    }

    public void setX6ActualSignal(String x6ActualSignal) {
        this.x6ActualSignal = x6ActualSignal;
    }

    public String getX6CarDoorLockSignal() {
        return x6CarDoorLockSignal;
    }

    public void setX6CarDoorLockSignal(String x6CarDoorLockSignal) {
        this.x6CarDoorLockSignal = x6CarDoorLockSignal;
    }

    public String getX6DrawingSignal() {
        return x6DrawingSignal;
    }

    public void setX6DrawingSignal(String x6DrawingSignal) {
        this.x6DrawingSignal = x6DrawingSignal;
    }

    public String getX6MonitorSignal() {
        return x6MonitorSignal;
    }

    public void setX6MonitorSignal(String x6MonitorSignal) {
        this.x6MonitorSignal = x6MonitorSignal;
    }

    public String getX6Remark() {
        return x6Remark;
    }

    public void setX6Remark(String x6Remark) {
        this.x6Remark = x6Remark;
    }

    public String getX7ActualSignal() {
        return x7ActualSignal;
    }

    public void setX7ActualSignal(String x7ActualSignal) {
        this.x7ActualSignal = x7ActualSignal;
    }

    public String getX7DrawingSignal() {
        return x7DrawingSignal;
    }

    public void setX7DrawingSignal(String x7DrawingSignal) {
        this.x7DrawingSignal = x7DrawingSignal;
    }

    public String getX7MonitorSignal() {
        return x7MonitorSignal;
    }

    public void setX7MonitorSignal(String x7MonitorSignal) {
        this.x7MonitorSignal = x7MonitorSignal;
    }

    public String getX7OverhaulSignal() {
        return x7OverhaulSignal;
    }

    public void setX7OverhaulSignal(String x7OverhaulSignal) {
        this.x7OverhaulSignal = x7OverhaulSignal;
    }

    public String getX7Remark() {
        return x7Remark;
    }

    public void setX7Remark(String x7Remark) {
        this.x7Remark = x7Remark;
    }

    public String getX8ActualSignal() {
        return x8ActualSignal;
    }

    public void setX8ActualSignal(String x8ActualSignal) {
        this.x8ActualSignal = x8ActualSignal;
    }

    public String getX8DrawingSignal() {
        return x8DrawingSignal;
    }

    public void setX8DrawingSignal(String x8DrawingSignal) {
        this.x8DrawingSignal = x8DrawingSignal;
    }

    public String getX8MonitorSignal() {
        return x8MonitorSignal;
    }

    public void setX8MonitorSignal(String x8MonitorSignal) {
        this.x8MonitorSignal = x8MonitorSignal;
    }

    public String getX8Remark() {
        return x8Remark;
    }

    public void setX8Remark(String x8Remark) {
        this.x8Remark = x8Remark;
    }

    /**
     * The run contactor drive pair in x8 and the feedback pair in x9 are set independently.
     * Nothing keeps them consistent.
     */
    public String getX8RunContactorDriveSignal() {
        return x8RunContactorDriveSignal;
    }

    public void setX8RunContactorDriveSignal(String x8RunContactorDriveSignal) {
        this.x8RunContactorDriveSignal = x8RunContactorDriveSignal;
    }

    public String getX9ActualSignal() {
        return x9ActualSignal;
    }

    public void setX9ActualSignal(String x9ActualSignal) {
        this.x9ActualSignal = x9ActualSignal;
    }

    public String getX9DrawingSignal() {
        return x9DrawingSignal;
    }

    public void setX9DrawingSignal(String x9DrawingSignal) {
        this.x9DrawingSignal = x9DrawingSignal;
    }

    public String getX9MonitorSignal() {
        return x9MonitorSignal;
    }

    public void setX9MonitorSignal(String x9MonitorSignal) {
        this.x9MonitorSignal = x9MonitorSignal;
    }

    public String getX9Remark() {
        return x9Remark;
    }

    public void setX9Remark(String x9Remark) {
        this.x9Remark = x9Remark;
    }

    public String getX9RunContactorFeedbackSignal() {
        return x9RunContactorFeedbackSignal;
    }

    public void setX9RunContactorFeedbackSignal(String x9RunContactorFeedbackSignal) {
        this.x9RunContactorFeedbackSignal = x9RunContactorFeedbackSignal;
    }

    /**
     * The getter name drops the plural "s" from the field name, so the readable property is
     * elevatorBrandId.
     */
    public String getElevatorBrandId() {
        return elevatorsBrandId;
    }

    /**
     * The parameter follows the accessor spelling, but the value lands in elevatorsBrandId, the
     * same field the getter above reads.
     */
    public void setElevatorBrandId(String elevatorBrandId) {
        this.elevatorsBrandId = elevatorBrandId;
    }
}
