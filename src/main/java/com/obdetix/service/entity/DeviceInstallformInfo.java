/*
 * Holds one elevator installation form as a flat row of String fields that the xUtils annotations
 * map to table columns. The fields run from header details, through twelve signal rows X1 to X12
 * (each with a drawing count, an on-site count and a remark), to image paths and wiring entries
 * grouped by machine room, pit and car top, and end with a closing remark. The ORM matches each
 * field to its column by the @Column name, not the Java field name, so a Java field can be renamed
 * while its column string must stay as stored. Every accessor only reads or writes its own field,
 * with no checking, trimming or conversion.
 */
package com.obdetix.service.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Table entity for the xUtils ORM; the table name is fixed here, so renaming the class leaves
 * stored rows under "DeviceInstallformInfo". Every form field is a String initialised to a
 * non-null default, so a freshly built form never yields null from a getter; a setter given null
 * stores null and that guarantee is lost.
 */
@Table(name = "DeviceInstallformInfo")
public class DeviceInstallformInfo {

    /**
     * The row id, given by the ORM when the form is saved there. A form built for the draft keeps
     * it null, so the draft's JSON, whose length the screen compares with an empty form's, has no
     * id in it.
     */
    @Column(name = "ID", isId = true, autoGen = true)
    private Integer id;

    /**
     * Stored as a plain text column, and "" stands for a field the user has not filled in, so an
     * untouched field reads back as "" rather than null.
     */
    @Column(name = "UNIT_NAME")
    private String unitName = "";//单位名称
    /**
     * Kept as text even though it is a device number, so leading zeros or letters survive
     * unchanged through save and load.
     */
    @Column(name = "LIFT_NO")
    private String liftNo = "";//设备出厂编号
    /**
     * The default is placeholder text, not a date, so anything that parses this value as a date
     * has to treat the untouched default separately.
     */
    @Column(name = "COMFIRM_DATE")
    private String comfirmDate = "请选择";//日期

    @Column(name = "LIFT_CONTROLL_SYSTEM")
    private String liftControllSystem = "";//电梯控制系统
    @Column(name = "LIFT_ELECTRIC_DRAWING")
    private String liftElectricDrawing = "";//电梯电气图纸
    /**
     * The default is the date's placeholder followed by a comma, so a check for an unchosen brand
     * must compare with this exact string; an equality test against the date's default would not
     * match it.
     */
    @Column(name = "LIFT_BRAND")
    private String liftBrand = "请选择,";//电梯品牌

    //X
    @Column(name = "X1_DRAWING_SIGNAL_POINT")
    private String x1_DrawingSignalPoint = "";//图纸点数
    /**
     * The counts are stored as text, so any numeric use must parse them, and the "" default makes
     * Integer.parseInt throw NumberFormatException; for example, comparing a drawing count of "12"
     * with an on-site count of "" needs an empty check first.
     */
    @Column(name = "X1_ACTUAL_SIGNAL_POINT")
    private String x1_ActualSignalPoint = "";//现场点数
    /**
     * The X rows come in threes, with columns named Xn_DRAWING_SIGNAL_POINT,
     * Xn_ACTUAL_SIGNAL_POINT and Xn_REMARK for n from 1 to 12. Adding a row needs all three
     * fields, columns in the same pattern and six accessors; this per-row remark is separate from
     * the form-wide REMARK column at the end.
     */
    @Column(name = "X1_REMARK")
    private String x1_remark = "";//备注
    @Column(name = "X2_DRAWING_SIGNAL_POINT")
    private String x2_DrawingSignalPoint = "";//图纸点数
    @Column(name = "X2_ACTUAL_SIGNAL_POINT")
    private String x2_ActualSignalPoint = "";//现场点数
    @Column(name = "X2_REMARK")
    private String x2_remark = "";//备注
    @Column(name = "X3_DRAWING_SIGNAL_POINT")
    private String x3_DrawingSignalPoint = "";//图纸点数
    @Column(name = "X3_ACTUAL_SIGNAL_POINT")
    private String x3_ActualSignalPoint = "";//现场点数
    @Column(name = "X3_REMARK")
    private String x3_remark = "";//备注
    @Column(name = "X4_DRAWING_SIGNAL_POINT")
    private String x4_DrawingSignalPoint = "";//图纸点数
    @Column(name = "X4_ACTUAL_SIGNAL_POINT")
    private String x4_ActualSignalPoint = "";//现场点数
    @Column(name = "X4_REMARK")
    private String x4_remark = "";//备注

    /**
     * Rows X5 to X12 repeat the same three columns, and each row's fields are independent, so one
     * row can be filled while the others stay at "".
     */
    @Column(name = "X5_DRAWING_SIGNAL_POINT")
    private String x5_DrawingSignalPoint = "";//图纸点数
    @Column(name = "X5_ACTUAL_SIGNAL_POINT")
    private String x5_ActualSignalPoint = "";//现场点数
    @Column(name = "X5_REMARK")
    private String x5_remark = "";//备注
    @Column(name = "X6_DRAWING_SIGNAL_POINT")
    private String x6_DrawingSignalPoint = "";//图纸点数
    @Column(name = "X6_ACTUAL_SIGNAL_POINT")
    private String x6_ActualSignalPoint = "";//现场点数
    @Column(name = "X6_REMARK")
    private String x6_remark = "";//备注
    @Column(name = "X7_DRAWING_SIGNAL_POINT")
    private String x7_DrawingSignalPoint = "";//图纸点数
    @Column(name = "X7_ACTUAL_SIGNAL_POINT")
    private String x7_ActualSignalPoint = "";//现场点数
    @Column(name = "X7_REMARK")
    private String x7_remark = "";//备注
    @Column(name = "X8_DRAWING_SIGNAL_POINT")
    private String x8_DrawingSignalPoint = "";//图纸点数
    @Column(name = "X8_ACTUAL_SIGNAL_POINT")
    private String x8_ActualSignalPoint = "";//现场点数
    @Column(name = "X8_REMARK")
    private String x8_remark = "";//备注

    @Column(name = "X9_DRAWING_SIGNAL_POINT")
    private String x9_DrawingSignalPoint = "";//图纸点数
    @Column(name = "X9_ACTUAL_SIGNAL_POINT")
    private String x9_ActualSignalPoint = "";//现场点数
    @Column(name = "X9_REMARK")
    private String x9_remark = "";//备注
    @Column(name = "X10_DRAWING_SIGNAL_POINT")
    private String x10_DrawingSignalPoint = "";//图纸点数
    @Column(name = "X10_ACTUAL_SIGNAL_POINT")
    private String x10_ActualSignalPoint = "";//现场点数
    @Column(name = "X10_REMARK")
    private String x10_remark = "";//备注
    @Column(name = "X11_DRAWING_SIGNAL_POINT")
    private String x11_DrawingSignalPoint = "";//图纸点数
    @Column(name = "X11_ACTUAL_SIGNAL_POINT")
    private String x11_ActualSignalPoint = "";//现场点数
    @Column(name = "X11_REMARK")
    private String x11_remark = "";//备注
    @Column(name = "X12_DRAWING_SIGNAL_POINT")
    private String x12_DrawingSignalPoint = "";//图纸点数
    @Column(name = "X12_ACTUAL_SIGNAL_POINT")
    private String x12_ActualSignalPoint = "";//现场点数
    @Column(name = "X12_REMARK")
    private String x12_remark = "";//备注


    //井道底
    @Column(name = "PICUTRE_SELECT_VIEW_2_1_PATH")
    private String picutreSelectView_2_1_path = "";//2.1 选择电梯机房、机器背面、轿顶上方接线盒的位置 URL
    /**
     * Picture fields keep the location string of a chosen image, with "" meaning none chosen. The
     * numbers in the names pair up (2_1 with 2_2, 3_1 with 3_2, 5_1 with 5_2), while 6_1 stands
     * alone.
     */
    @Column(name = "PICUTRE_SELECT_VIEW_2_2_PATH")
    private String picutreSelectView_2_2_path = "";//2.2 选择电梯机房、机器背面、轿顶上方接线盒的位置 URL
    /**
     * The column names spell PICUTRE as the Java fields do; changing the spelling in the
     * annotation would point the ORM at a different column from the one rows were saved under.
     */
    @Column(name = "PICUTRE_SELECT_VIEW_3_1_PATH")
    private String picutreSelectView_3_1_path = "";//3.1 选择 井道底 密集安全回路接线盒 的位置 URL
    @Column(name = "PICUTRE_SELECT_VIEW_3_2_PATH")
    private String picutreSelectView_3_2_path = "";//3.2 选择 井道底 密集安全回路接线盒 的位置 URL
    //机房
    @Column(name = "CONTROL_CABINET_24V_WIRING_POINT")
    private String controlCabinet24VWiringPoint = "";//铃铛控制柜 DC24V电源线接线点
    /**
     * The wiring entries are free text like the rest of the form, so a terminal label or a number
     * is stored exactly as typed.
     */
    @Column(name = "CONTROL_CABINET_220V_WIRING_POINT")
    private String controlCabinet220VWiringPoint = "";//铃铛控制柜 220V电源线接线点
    @Column(name = "CONTROL_CABINET_220V_INSERT_ROW")
    private String controlCabinet220VInsertRow = "";//铃铛控制柜 220V线插入原速号行
    //轿顶
    @Column(name = "CEILING_220V_INSERT_ROW")
    private String ceiling220VInsertRow = "";//缓冲器操作盒 220V线插入原行
    /**
     * The car-top entries use the CEILING prefix in both field and column names, and like the
     * cabinet entries they hold text with "" until filled.
     */
    @Column(name = "CEILING_24V_WIRING_POINT")
    private String ceiling24VWiringPoint = "";//缓冲器操作盒 DC24V电源线盘
    //机房
    @Column(name = "PICUTRE_SELECT_VIEW_5_1_PATH")
    private String picutreSelectView_5_1_path = "";//5.1 选择电梯旁路接线盒的位置 URL
    @Column(name = "PICUTRE_SELECT_VIEW_5_2_PATH")
    private String picutreSelectView_5_2_path = "";//5.2 选择电梯旁路接线盒的位置 URL
    //轿顶
    @Column(name = "PICUTRE_SELECT_VIEW_6_1_PATH")
    private String picutreSelectView_6_1_path = "";//6.1 缓冲器电源线从轿顶旁路接线盒引出的图片路径 URL

    //备注
    @Column(name = "REMARK")
    private String remark = "";
    /**
     * Returns the stored string directly, which is "" on a freshly built form.
     */
    public String getUnitName() {
        return unitName;
    }

    /**
     * Stores the reference as given, with no trimming, so surrounding spaces typed into the form
     * are saved with the value.
     */
    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getLiftNo() {
        return liftNo;
    }

    public void setLiftNo(String liftNo) {
        this.liftNo = liftNo;
    }

    public String getComfirmDate() {
        return comfirmDate;
    }

    /**
     * Takes any string without checking its format, so afterwards the field may hold a real date,
     * the placeholder, or whatever else the caller passed.
     */
    public void setComfirmDate(String comfirmDate) {
        this.comfirmDate = comfirmDate;
    }

    public String getLiftControllSystem() {
        return liftControllSystem;
    }

    public void setLiftControllSystem(String liftControllSystem) {
        this.liftControllSystem = liftControllSystem;
    }

    public String getLiftElectricDrawing() {
        return liftElectricDrawing;
    }

    public void setLiftElectricDrawing(String liftElectricDrawing) {
        this.liftElectricDrawing = liftElectricDrawing;
    }

    public String getLiftBrand() {
        return liftBrand;
    }

    /**
     * There is no check against the placeholder, so passing the default string back restores the
     * unchosen state.
     */
    public void setLiftBrand(String liftBrand) {
        this.liftBrand = liftBrand;
    }

    /**
     * Each X accessor pair reads or writes only its own field; nothing keeps the drawing and
     * on-site counts of a row consistent with each other.
     */
    public String getX1_DrawingSignalPoint() {
        return x1_DrawingSignalPoint;
    }

    public void setX1_DrawingSignalPoint(String x1_DrawingSignalPoint) {
        this.x1_DrawingSignalPoint = x1_DrawingSignalPoint;
    }

    public String getX1_ActualSignalPoint() {
        return x1_ActualSignalPoint;
    }

    public void setX1_ActualSignalPoint(String x1_ActualSignalPoint) {
        this.x1_ActualSignalPoint = x1_ActualSignalPoint;
    }

    public String getX1_remark() {
        return x1_remark;
    }

    public void setX1_remark(String x1_remark) {
        this.x1_remark = x1_remark;
    }

    public String getX2_DrawingSignalPoint() {
        return x2_DrawingSignalPoint;
    }

    public void setX2_DrawingSignalPoint(String x2_DrawingSignalPoint) {
        this.x2_DrawingSignalPoint = x2_DrawingSignalPoint;
    }

    public String getX2_ActualSignalPoint() {
        return x2_ActualSignalPoint;
    }

    public void setX2_ActualSignalPoint(String x2_ActualSignalPoint) {
        this.x2_ActualSignalPoint = x2_ActualSignalPoint;
    }

    public String getX2_remark() {
        return x2_remark;
    }

    public void setX2_remark(String x2_remark) {
        this.x2_remark = x2_remark;
    }

    public String getX3_DrawingSignalPoint() {
        return x3_DrawingSignalPoint;
    }

    public void setX3_DrawingSignalPoint(String x3_DrawingSignalPoint) {
        this.x3_DrawingSignalPoint = x3_DrawingSignalPoint;
    }

    public String getX3_ActualSignalPoint() {
        return x3_ActualSignalPoint;
    }

    public void setX3_ActualSignalPoint(String x3_ActualSignalPoint) {
        this.x3_ActualSignalPoint = x3_ActualSignalPoint;
    }

    public String getX3_remark() {
        return x3_remark;
    }

    public void setX3_remark(String x3_remark) {
        this.x3_remark = x3_remark;
    }

    public String getX4_DrawingSignalPoint() {
        return x4_DrawingSignalPoint;
    }

    public void setX4_DrawingSignalPoint(String x4_DrawingSignalPoint) {
        this.x4_DrawingSignalPoint = x4_DrawingSignalPoint;
    }

    public String getX4_ActualSignalPoint() {
        return x4_ActualSignalPoint;
    }

    public void setX4_ActualSignalPoint(String x4_ActualSignalPoint) {
        this.x4_ActualSignalPoint = x4_ActualSignalPoint;
    }

    public String getX4_remark() {
        return x4_remark;
    }

    public void setX4_remark(String x4_remark) {
        this.x4_remark = x4_remark;
    }

    public String getX5_DrawingSignalPoint() {
        return x5_DrawingSignalPoint;
    }

    public void setX5_DrawingSignalPoint(String x5_DrawingSignalPoint) {
        this.x5_DrawingSignalPoint = x5_DrawingSignalPoint;
    }

    public String getX5_ActualSignalPoint() {
        return x5_ActualSignalPoint;
    }

    public void setX5_ActualSignalPoint(String x5_ActualSignalPoint) {
        this.x5_ActualSignalPoint = x5_ActualSignalPoint;
    }

    public String getX5_remark() {
        return x5_remark;
    }

    public void setX5_remark(String x5_remark) {
        this.x5_remark = x5_remark;
    }

    public String getX6_DrawingSignalPoint() {
        return x6_DrawingSignalPoint;
    }

    public void setX6_DrawingSignalPoint(String x6_DrawingSignalPoint) {
        this.x6_DrawingSignalPoint = x6_DrawingSignalPoint;
    }

    public String getX6_ActualSignalPoint() {
        return x6_ActualSignalPoint;
    }

    public void setX6_ActualSignalPoint(String x6_ActualSignalPoint) {
        this.x6_ActualSignalPoint = x6_ActualSignalPoint;
    }

    public String getX6_remark() {
        return x6_remark;
    }

    public void setX6_remark(String x6_remark) {
        this.x6_remark = x6_remark;
    }

    public String getX7_DrawingSignalPoint() {
        return x7_DrawingSignalPoint;
    }

    public void setX7_DrawingSignalPoint(String x7_DrawingSignalPoint) {
        this.x7_DrawingSignalPoint = x7_DrawingSignalPoint;
    }

    public String getX7_ActualSignalPoint() {
        return x7_ActualSignalPoint;
    }

    public void setX7_ActualSignalPoint(String x7_ActualSignalPoint) {
        this.x7_ActualSignalPoint = x7_ActualSignalPoint;
    }

    public String getX7_remark() {
        return x7_remark;
    }

    public void setX7_remark(String x7_remark) {
        this.x7_remark = x7_remark;
    }

    public String getX8_DrawingSignalPoint() {
        return x8_DrawingSignalPoint;
    }

    public void setX8_DrawingSignalPoint(String x8_DrawingSignalPoint) {
        this.x8_DrawingSignalPoint = x8_DrawingSignalPoint;
    }

    public String getX8_ActualSignalPoint() {
        return x8_ActualSignalPoint;
    }

    public void setX8_ActualSignalPoint(String x8_ActualSignalPoint) {
        this.x8_ActualSignalPoint = x8_ActualSignalPoint;
    }

    public String getX8_remark() {
        return x8_remark;
    }

    public void setX8_remark(String x8_remark) {
        this.x8_remark = x8_remark;
    }

    public String getX9_DrawingSignalPoint() {
        return x9_DrawingSignalPoint;
    }

    public void setX9_DrawingSignalPoint(String x9_DrawingSignalPoint) {
        this.x9_DrawingSignalPoint = x9_DrawingSignalPoint;
    }

    public String getX9_ActualSignalPoint() {
        return x9_ActualSignalPoint;
    }

    public void setX9_ActualSignalPoint(String x9_ActualSignalPoint) {
        this.x9_ActualSignalPoint = x9_ActualSignalPoint;
    }

    public String getX9_remark() {
        return x9_remark;
    }

    public void setX9_remark(String x9_remark) {
        this.x9_remark = x9_remark;
    }

    public String getX10_DrawingSignalPoint() {
        return x10_DrawingSignalPoint;
    }

    public void setX10_DrawingSignalPoint(String x10_DrawingSignalPoint) {
        this.x10_DrawingSignalPoint = x10_DrawingSignalPoint;
    }

    public String getX10_ActualSignalPoint() {
        return x10_ActualSignalPoint;
    }

    public void setX10_ActualSignalPoint(String x10_ActualSignalPoint) {
        this.x10_ActualSignalPoint = x10_ActualSignalPoint;
    }

    public String getX10_remark() {
        return x10_remark;
    }

    public void setX10_remark(String x10_remark) {
        this.x10_remark = x10_remark;
    }

    public String getX11_DrawingSignalPoint() {
        return x11_DrawingSignalPoint;
    }

    public void setX11_DrawingSignalPoint(String x11_DrawingSignalPoint) {
        this.x11_DrawingSignalPoint = x11_DrawingSignalPoint;
    }

    public String getX11_ActualSignalPoint() {
        return x11_ActualSignalPoint;
    }

    public void setX11_ActualSignalPoint(String x11_ActualSignalPoint) {
        this.x11_ActualSignalPoint = x11_ActualSignalPoint;
    }

    public String getX11_remark() {
        return x11_remark;
    }

    public void setX11_remark(String x11_remark) {
        this.x11_remark = x11_remark;
    }

    public String getX12_DrawingSignalPoint() {
        return x12_DrawingSignalPoint;
    }

    public void setX12_DrawingSignalPoint(String x12_DrawingSignalPoint) {
        this.x12_DrawingSignalPoint = x12_DrawingSignalPoint;
    }

    public String getX12_ActualSignalPoint() {
        return x12_ActualSignalPoint;
    }

    public void setX12_ActualSignalPoint(String x12_ActualSignalPoint) {
        this.x12_ActualSignalPoint = x12_ActualSignalPoint;
    }

    public String getX12_remark() {
        return x12_remark;
    }

    public void setX12_remark(String x12_remark) {
        this.x12_remark = x12_remark;
    }

    /**
     * Returns "" while no image has been chosen for this slot, so a non-empty value is the sign
     * that an image was picked.
     */
    public String getPicutreSelectView_2_1_path() {
        return picutreSelectView_2_1_path;
    }

    public void setPicutreSelectView_2_1_path(String picutreSelectView_2_1_path) {
        this.picutreSelectView_2_1_path = picutreSelectView_2_1_path;
    }

    public String getPicutreSelectView_2_2_path() {
        return picutreSelectView_2_2_path;
    }

    public void setPicutreSelectView_2_2_path(String picutreSelectView_2_2_path) {
        this.picutreSelectView_2_2_path = picutreSelectView_2_2_path;
    }

    public String getPicutreSelectView_3_1_path() {
        return picutreSelectView_3_1_path;
    }

    public void setPicutreSelectView_3_1_path(String picutreSelectView_3_1_path) {
        this.picutreSelectView_3_1_path = picutreSelectView_3_1_path;
    }

    public String getPicutreSelectView_3_2_path() {
        return picutreSelectView_3_2_path;
    }

    public void setPicutreSelectView_3_2_path(String picutreSelectView_3_2_path) {
        this.picutreSelectView_3_2_path = picutreSelectView_3_2_path;
    }

    /**
     * Returns the typed entry as is; a blank entry comes back as "".
     */
    public String getControlCabinet24VWiringPoint() {
        return controlCabinet24VWiringPoint;
    }

    public void setControlCabinet24VWiringPoint(String controlCabinet24VWiringPoint) {
        this.controlCabinet24VWiringPoint = controlCabinet24VWiringPoint;
    }

    public String getControlCabinet220VWiringPoint() {
        return controlCabinet220VWiringPoint;
    }

    public void setControlCabinet220VWiringPoint(String controlCabinet220VWiringPoint) {
        this.controlCabinet220VWiringPoint = controlCabinet220VWiringPoint;
    }

    public String getControlCabinet220VInsertRow() {
        return controlCabinet220VInsertRow;
    }

    public void setControlCabinet220VInsertRow(String controlCabinet220VInsertRow) {
        this.controlCabinet220VInsertRow = controlCabinet220VInsertRow;
    }

    public String getCeiling220VInsertRow() {
        return ceiling220VInsertRow;
    }

    public void setCeiling220VInsertRow(String ceiling220VInsertRow) {
        this.ceiling220VInsertRow = ceiling220VInsertRow;
    }

    public String getCeiling24VWiringPoint() {
        return ceiling24VWiringPoint;
    }

    public void setCeiling24VWiringPoint(String ceiling24VWiringPoint) {
        this.ceiling24VWiringPoint = ceiling24VWiringPoint;
    }

    public String getPicutreSelectView_5_1_path() {
        return picutreSelectView_5_1_path;
    }

    public void setPicutreSelectView_5_1_path(String picutreSelectView_5_1_path) {
        this.picutreSelectView_5_1_path = picutreSelectView_5_1_path;
    }

    public String getPicutreSelectView_5_2_path() {
        return picutreSelectView_5_2_path;
    }

    public void setPicutreSelectView_5_2_path(String picutreSelectView_5_2_path) {
        this.picutreSelectView_5_2_path = picutreSelectView_5_2_path;
    }

    /**
     * This is the only car-top picture slot and has no _2 partner, unlike the picture slots above
     * it.
     */
    public String getPicutreSelectView_6_1_path() {
        return picutreSelectView_6_1_path;
    }

    public void setPicutreSelectView_6_1_path(String picutreSelectView_6_1_path) {
        this.picutreSelectView_6_1_path = picutreSelectView_6_1_path;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Overwrites the form-wide remark only; the per-row remarks X1 to X12 are separate fields with
     * their own setters.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }
}
