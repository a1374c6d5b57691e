/*
 * Groups one inspection report record into three serializable parts: a large set of device
 * attributes (BaseInfoBean), a report text record (ReportBean) and a diagram of fourteen float
 * readings (WellDiagram). The outer class only holds references to the three parts. Callers build
 * it by setting each part, and read it back through the matching getter. No constructor,
 * validation or derived value exists anywhere in the file, so every field keeps its Java default
 * (null, 0, 0.0f or false) until its setter runs. Nothing ties the parts together: each carries
 * its own id, deviceno and tenantId, and the code never checks that they match.
 */
package com.obdetix.service.entity;

import java.io.Serializable;

/**
 * Serializing a record writes the three referenced parts as well, so each nested class must stay
 * Serializable or writing the outer object throws NotSerializableException. None of the classes
 * declares a serialVersionUID, so Java computes one from the class shape. Adding, removing or
 * retyping a field changes that value, and bytes written before the change then fail to
 * deserialize with InvalidClassException.
 */
public class InspectReportRecordBean implements Serializable {

    /**
     * Null until setBaseInfo is called. A chain such as record.getBaseInfo().getDeviceno() on a
     * fresh record throws NullPointerException.
     */
    private BaseInfoBean baseInfo;
    /**
     * Holds the ReportBean part, not the report text itself; the text is one level down, reached
     * with record.getReport().getReport().
     */
    private ReportBean report;
    /**
     * Null until setWellDiagram is called, so reading any of the l0..l13 readings through the
     * record needs this set first.
     */
    private WellDiagram wellDiagram;

    /**
     * Returns the stored reference itself, not a copy. Setters called on the returned bean change
     * this record directly, and also change any other record that holds the same bean.
     */
    public BaseInfoBean getBaseInfo() {
        return baseInfo;
    }

    /**
     * Stores the argument as given, replacing any previous part. Null is accepted and simply
     * clears the part, and one BaseInfoBean can be shared by several records.
     */
    public void setBaseInfo(BaseInfoBean baseInfo) {
        this.baseInfo = baseInfo;
    }

    /**
     * Returns the ReportBean part, or null if none was set; its own getReport yields the String
     * text.
     */
    public ReportBean getReport() {
        return report;
    }

    /**
     * Replaces the report part by reference; the ReportBean is neither copied nor checked against
     * baseInfo's deviceno.
     */
    public void setReport(ReportBean report) {
        this.report = report;
    }

    /**
     * Returns the live WellDiagram, so writing a reading through it, for example setL3(2.5f), is
     * visible at once to every holder of this record.
     */
    public WellDiagram getWellDiagram() {
        return wellDiagram;
    }

    /**
     * Accepts null, which later makes getWellDiagram return null rather than a diagram with zero
     * readings.
     */
    public void setWellDiagram(WellDiagram wellDiagram) {
        this.wellDiagram = wellDiagram;
    }



    /**
     * Seven String identity and audit fields plus fourteen float readings named l0 to l13, with
     * plain getters and setters and a toString that prints them all. Unlike the other two nested
     * classes, its fields have no access modifier. Code in com.obdetix.service.entity can
     * therefore read and write them directly without going through the setters.
     */
    public static class WellDiagram implements Serializable {

        /**
         * Package access, like every field in this class, so a same-package caller may assign it
         * without calling setId; both routes give the same result because the setter only assigns.
         */
        String id;
        String createduserid;
        /**
         * The created and updated dates here are Strings, so no format is enforced. Sorting them
         * as text orders them by date only when every value uses the same zero-padded layout.
         */
        String createddate;
        String updateduserid;
        String updateddate;
        /**
         * Held separately from the tenantId fields of ReportBean and BaseInfoBean; setting one
         * never updates the others.
         */
        String tenantId;
        /**
         * A separate copy of the deviceno that BaseInfoBean and ReportBean also carry; nothing
         * checks that the three agree.
         */
        String deviceno;
        /**
         * The fourteen readings are primitive floats, so an unset slot reads 0.0f and cannot be
         * told apart from a real zero reading. A float keeps about seven significant digits:
         * (double) 0.1f is 0.10000000149011612.
         */
        float l0;
        float l1;
        float l2;
        float l3;
        float l4;
        float l5;
        float l6;
        float l7;
        float l8;
        float l9;
        float l10;
        float l11;
        float l12;
        /**
         * The last reading slot. Adding an l14 means adding the field, its getter and setter, and
         * a line in toString, because nothing iterates over the readings.
         */
        float l13;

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

        public String getDeviceno() {
            return deviceno;
        }

        public void setDeviceno(String deviceno) {
            this.deviceno = deviceno;
        }

        /**
         * Returns the primitive value. It can be NaN or infinite if such a value was stored, since
         * neither the setter nor the getter checks the range.
         */
        public float getL0() {
            return l0;
        }

        /**
         * Accepts any float, including negative, NaN and infinite values; toString then prints
         * them as -1.0, NaN or Infinity.
         */
        public void setL0(float l0) {
            this.l0 = l0;
        }

        /**
         * Same pattern as getL0; each reading has its own field rather than an index into an
         * array, so there is no bounds check to hit.
         */
        public float getL1() {
            return l1;
        }

        /**
         * Writes only l1. The readings are independent, so setting one never shifts or clears a
         * neighbour.
         */
        public void setL1(float l1) {
            this.l1 = l1;
        }

        public float getL2() {
            return l2;
        }

        public void setL2(float l2) {
            this.l2 = l2;
        }

        public float getL3() {
            return l3;
        }

        public void setL3(float l3) {
            this.l3 = l3;
        }

        public float getL4() {
            return l4;
        }

        public void setL4(float l4) {
            this.l4 = l4;
        }

        public float getL5() {
            return l5;
        }

        public void setL5(float l5) {
            this.l5 = l5;
        }

        public float getL6() {
            return l6;
        }

        public void setL6(float l6) {
            this.l6 = l6;
        }

        public float getL7() {
            return l7;
        }

        public void setL7(float l7) {
            this.l7 = l7;
        }

        public float getL8() {
            return l8;
        }

        public void setL8(float l8) {
            this.l8 = l8;
        }

        public float getL9() {
            return l9;
        }

        public void setL9(float l9) {
            this.l9 = l9;
        }

        public float getL10() {
            return l10;
        }

        public void setL10(float l10) {
            this.l10 = l10;
        }

        public float getL11() {
            return l11;
        }

        public void setL11(float l11) {
            this.l11 = l11;
        }

        public float getL12() {
            return l12;
        }

        public void setL12(float l12) {
            this.l12 = l12;
        }

        /**
         * Returns the value of the last reading; on a new diagram this is 0.0f.
         */
        public float getL13() {
            return l13;
        }

        /**
         * No setter in this class returns this, so calls cannot be chained here, unlike the three
         * chaining setters in BaseInfoBean.
         */
        public void setL13(float l13) {
            this.l13 = l13;
        }

        /**
         * Prints every field of the class in declaration order. String fields are wrapped in
         * single quotes and floats are printed bare.
         */
        @Override
        public String toString() {
            // String concatenation turns a null String into the text null, so a fresh diagram
            // prints id='null' and l0=0.0. An unset id and a literal "null" id therefore look the
            // same in the output.
            return "WellDiagram{" +
                    "id='" + id + '\'' +
                    ", createduserid='" + createduserid + '\'' +
                    ", createddate='" + createddate + '\'' +
                    ", updateduserid='" + updateduserid + '\'' +
                    ", updateddate='" + updateddate + '\'' +
                    ", tenantId='" + tenantId + '\'' +
                    ", deviceno='" + deviceno + '\'' +
                    ", l0=" + l0 +
                    ", l1=" + l1 +
                    ", l2=" + l2 +
                    ", l3=" + l3 +
                    ", l4=" + l4 +
                    ", l5=" + l5 +
                    ", l6=" + l6 +
                    ", l7=" + l7 +
                    ", l8=" + l8 +
                    ", l9=" + l9 +
                    ", l10=" + l10 +
                    ", l11=" + l11 +
                    ", l12=" + l12 +
                    ", l13=" + l13 +
                    '}';
        }
    }

    /**
     * Eight private String fields with plain getters and setters. It does not override toString,
     * so printing it gives Object's class-name-and-hash form, not its fields.
     */
    public static class ReportBean implements Serializable {

        /**
         * Its own id, independent of the ids in BaseInfoBean and WellDiagram within the same
         * record.
         */
        private String id;
        private String deviceno;
        /**
         * Holds the report body as one String, with no length or format limit applied in this
         * class.
         */
        private String report;
        /**
         * A date kept as text, matching the String date fields in the two sibling classes, so
         * comparing them across parts needs the same layout in each.
         */
        private String createddate;
        private String createduserid;
        private String updateddate;
        private String updateduserid;
        /**
         * Not linked to the outer record's other tenantId fields; each part keeps its own copy.
         */
        private String tenantId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDeviceno() {
            return deviceno;
        }

        public void setDeviceno(String deviceno) {
            this.deviceno = deviceno;
        }

        /**
         * Shares its name with the outer class's getReport but returns the String body rather than
         * a bean.
         */
        public String getReport() {
            return report;
        }

        /**
         * Accepts null or an empty String alike; the class treats neither as special.
         */
        public void setReport(String report) {
            this.report = report;
        }

        public String getCreateddate() {
            return createddate;
        }

        public void setCreateddate(String createddate) {
            this.createddate = createddate;
        }

        public String getCreateduserid() {
            return createduserid;
        }

        public void setCreateduserid(String createduserid) {
            this.createduserid = createduserid;
        }

        public String getUpdateddate() {
            return updateddate;
        }

        public void setUpdateddate(String updateddate) {
            this.updateddate = updateddate;
        }

        public String getUpdateduserid() {
            return updateduserid;
        }

        public void setUpdateduserid(String updateduserid) {
            this.updateduserid = updateduserid;
        }

        public String getTenantId() {
            return tenantId;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }
    }

    /**
     * Flat attribute set for one device, mixing String, int, float and boolean fields. Several
     * values that look numeric are kept as Strings while others are ints or floats, and each name
     * ending in _dictText is a separate String beside the field whose name it extends. Three
     * setters (setSpeedMs, setControlCabinetNo, setFloorview) return this so calls can be chained;
     * all the others return void.
     */
    public static class BaseInfoBean implements Serializable {

        /**
         * Own id of this attribute set, separate from the ReportBean and WellDiagram ids in the
         * same record.
         */
        private String id;
        private String createduserid;
        private String createddate;
        private String updateduserid;
        private String updateddate;
        private String tenantId;
        /**
         * One of three deviceno fields in a record; this class does not compare it with the
         * others.
         */
        private String deviceno;
        /**
         * Free text; no format or uniqueness check happens here.
         */
        private String registerno;
        private String oidno;
        private String tentname;
        private String modelno;
        /**
         * An int, kept separately from the float speedMs. Neither is computed from the other, so
         * setSpeed(2) and setSpeedMs(1.75f) can hold different values on the same bean.
         */
        private int speed;
        /**
         * Paired by name with category_dictText, but setting either field leaves the other
         * unchanged.
         */
        private String category;
        private String elevatorstype;
        private String maintenanceid;
        private String buildingid;
        /**
         * A String here, while the similarly named recordstatus is an int; the two are stored
         * independently.
         */
        private String status;
        private String principalstaffid;
        private String elevatorplace;
        private String buildingdetailid;
        private String elevatorbrand;
        /**
         * Kept as text. Numeric comparison needs parsing, because as Strings "10".compareTo("9")
         * is negative, which puts 10 before 9.
         */
        private String liftingheight;
        private String tractiontype;
        /**
         * A String like the other date fields of this class. An unparsable value is stored and
         * returned without complaint.
         */
        private String nextannualsurvey;
        private String exfactorydate;
        private String workingenvironment;
        private String tiltangle;
        private String speedannualsurvey;
        /**
         * floor through sidewalklength are primitive ints, so an unset value reads 0 and negative
         * numbers are accepted.
         */
        private int floor;
        private int station;
        private int door;
        private int opendoorsize;
        private int topheight;
        private int sidewalklength;
        private String originalmodelno;
        private String elevatorage;
        private String inspectionunit;
        private String factoryno;
        private String machineroom;
        private String opendoormode;
        private String elevatorload;
        /**
         * An int default of 0 is indistinguishable from a measured value of 0.
         */
        private int pitdepth;
        private String bluetoothreaderbrand;
        private String bluetoothaddress;
        private String iccard;
        private String nextmaintenancetime;
        private String maintenancepersonnel;
        private String contractid;
        private String sim;
        private String imsi;
        private String terminalid;
        /**
         * The int code, with calltype_dictText kept as a separate String.
         */
        private int calltype;
        private String imei;
        /**
         * Stored as an int with no range check, so values outside 0 to 65535 are kept as given;
         * sipsvrport, sipstunport and vzenithport, by contrast, are Strings.
         */
        private int terminalport;
        private String companiesid;
        private String sipusername;
        private String sipuserpwd;
        private String sipsvrhost;
        /**
         * A port held as text; it is not parsed, so a non-numeric value is stored as is.
         */
        private String sipsvrport;
        private String sipuserdomain;
        private String sipuserdispalyname;
        private String sipuserauthname;
        private String sipstunhost;
        private String sipstunport;
        /**
         * An int flag with no allowed-value check; any int can be stored.
         */
        private int conncamera;
        private String rtsp;
        /**
         * An int whose values are not constrained by this class.
         */
        private int calloptions;
        private String camerabrand;
        private int camerachannelnum;
        private String cameraserialnum;
        private String cameraencpwd;
        private String vzenithserialno;
        private String vzenithip;
        private String vzenithport;
        /**
         * An int default of 0 until set; distinct from the String status field.
         */
        private int recordstatus;
        private int carry;
        private String liftno;
        private String geographicposition;
        /**
         * A primitive boolean that defaults to false. Its getter is isIspark, so bean tools see
         * the property name ispark.
         */
        private boolean ispark;
        private String motorPower;
        private String controllerType;
        private String cascadeWidth;
        /**
         * A String, kept apart from the int horizontalStepsCount; updating one does not change the
         * other.
         */
        private String horizontalStepsNo;
        private String upperNonScalar;
        private String lowerNonScalar;
        private String projectionLength;
        private String contractLiftingHeight;
        private String designLiftingHeight;
        private String railing;
        private String railingColor;
        private String cascadeMaterial;
        private String powerSupply;
        /**
         * keyproject and defaultDisplay are ints, not booleans, so any int is accepted rather than
         * just two states.
         */
        private int keyproject;
        private int defaultDisplay;
        /**
         * shipdate, installapproachdate, btdate and checkenddate are free-text dates with no
         * ordering check between them.
         */
        private String shipdate;
        private String installapproachdate;
        private String btdate;
        private String checkenddate;
        /**
         * Four int durations, each defaulting to 0. Nothing relates them to the date strings above
         * or to each other.
         */
        private int waitForInstallTime;
        private int installTime;
        private int debugTime;
        private int finishTime;
        /**
         * Between 64 and 128 the gap between adjacent float values is 2^-17, about 0.0000076. A
         * longitude of 121.4737 is therefore stored only to roughly five decimal places.
         */
        private float longitude;
        /**
         * Float as well; a latitude of about 31 lies where the float spacing is 2^-19, about
         * 0.0000019.
         */
        private float latitude;
        /**
         * An int with no unit enforced; defaults to 0.
         */
        private int serviceLife;
        private String liftCarDriveModel;
        private String motorModel;
        private String motorFrequency;
        private String motorCurrent;
        private String motorSpeed;
        private String nominalSpeed;
        private String motorVoltage;
        private String motorNo;
        private String liftRatio;
        private String carSpecification;
        private String wellSpecification;
        private String liftSpeedRatio;
        /**
         * An int count; defaults to 0 and accepts negatives.
         */
        private int wireropeCount;
        /**
         * liftropeDiameter and liftwheelDiameter are floats with no range check, so 0.0f means
         * unset as well as zero.
         */
        private float liftropeDiameter;
        private float liftwheelDiameter;
        private String motorInsulationLevel;
        private String brakeVoltage;
        private String brakeMaintainingVoltage;
        private String controlPanelModel;
        private String controlPanelNo;
        /**
         * The int count, separate from the String horizontalStepsNo declared earlier.
         */
        private int horizontalStepsCount;
        private String drivingMode;
        private String controlMode;
        private String stepMaterial;
        private String controlCabinetModel;
        private String brakeType;
        private String brakeModel;
        private String brakeNo;
        private String reducerModel;
        private String reducerNo;
        private String opendirection;
        private String prodFinishTime;
        private String customerName;
        private String useUnitName;
        private String contractCode;
        private String installAddress;
        private String installUnit;
        private String installStaffName;
        private String inspectEndDate;
        private String approver;
        private String auditor;
        private String stamp;
        private String inspector;
        private String signatureDate;
        /**
         * An int kind code, stored without any check against a set of values.
         */
        private int elevatorsKind;
        /**
         * An int, not a boolean. Its getter getIsReport makes bean tools see a property named
         * isReport.
         */
        private int isReport;
        /**
         * The twelve _dictText Strings start here. Each one is set only through its own setter,
         * never filled in from the code field it is named after.
         */
        private String modelno_dictText;
        private String category_dictText;
        private String elevatorstype_dictText;
        private String status_dictText;
        private String elevatorplace_dictText;
        private String opendoormode_dictText;
        private String calltype_dictText;
        private String controllerType_dictText;
        private String drivingMode_dictText;
        private String controlMode_dictText;
        private String stepMaterial_dictText;
        private String brakeType_dictText;
        /**
         * Declared after the _dictText block. Its setter returns this, unlike the setters of its
         * neighbours.
         */
        private String controlCabinetNo;
        /**
         * The float companion to the int speed field, written only by setSpeedMs. toString does
         * not print it.
         */
        private float speedMs;
        /**
         * Written only by the chaining setFloorview, and not printed by toString.
         */
        private String floorview;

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

        public String getDeviceno() {
            return deviceno;
        }

        public void setDeviceno(String deviceno) {
            this.deviceno = deviceno;
        }

        public String getRegisterno() {
            return registerno;
        }

        public void setRegisterno(String registerno) {
            this.registerno = registerno;
        }

        public String getOidno() {
            return oidno;
        }

        public void setOidno(String oidno) {
            this.oidno = oidno;
        }

        public String getTentname() {
            return tentname;
        }

        public void setTentname(String tentname) {
            this.tentname = tentname;
        }

        public String getModelno() {
            return modelno;
        }

        public void setModelno(String modelno) {
            this.modelno = modelno;
        }

        /**
         * Returns the int speed only; it never falls back to speedMs when speed is 0.
         */
        public int getSpeed() {
            return speed;
        }

        /**
         * Writes only speed and leaves speedMs as it was.
         */
        public void setSpeed(int speed) {
            this.speed = speed;
        }

        /**
         * Returns 0.0f until setSpeedMs is called.
         */
        public float getSpeedMs() {
            return speedMs;
        }

        /**
         * Returns this, so bean.setSpeedMs(1.5f).setFloorview("x").setControlCabinetNo("y")
         * compiles as one chain. bean.setSpeed(2).setSpeedMs(1.5f) does not compile, because
         * setSpeed returns void.
         */
        public BaseInfoBean setSpeedMs(float speedMs) {
            this.speedMs = speedMs;
            return this;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getElevatorstype() {
            return elevatorstype;
        }

        public void setElevatorstype(String elevatorstype) {
            this.elevatorstype = elevatorstype;
        }

        public String getMaintenanceid() {
            return maintenanceid;
        }

        public void setMaintenanceid(String maintenanceid) {
            this.maintenanceid = maintenanceid;
        }

        public String getBuildingid() {
            return buildingid;
        }

        public void setBuildingid(String buildingid) {
            this.buildingid = buildingid;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPrincipalstaffid() {
            return principalstaffid;
        }

        public void setPrincipalstaffid(String principalstaffid) {
            this.principalstaffid = principalstaffid;
        }

        public String getElevatorplace() {
            return elevatorplace;
        }

        public void setElevatorplace(String elevatorplace) {
            this.elevatorplace = elevatorplace;
        }

        public String getBuildingdetailid() {
            return buildingdetailid;
        }

        public void setBuildingdetailid(String buildingdetailid) {
            this.buildingdetailid = buildingdetailid;
        }

        public String getElevatorbrand() {
            return elevatorbrand;
        }

        public void setElevatorbrand(String elevatorbrand) {
            this.elevatorbrand = elevatorbrand;
        }

        public String getLiftingheight() {
            return liftingheight;
        }

        public void setLiftingheight(String liftingheight) {
            this.liftingheight = liftingheight;
        }

        public String getTractiontype() {
            return tractiontype;
        }

        public void setTractiontype(String tractiontype) {
            this.tractiontype = tractiontype;
        }

        public String getNextannualsurvey() {
            return nextannualsurvey;
        }

        public void setNextannualsurvey(String nextannualsurvey) {
            this.nextannualsurvey = nextannualsurvey;
        }

        public String getExfactorydate() {
            return exfactorydate;
        }

        public void setExfactorydate(String exfactorydate) {
            this.exfactorydate = exfactorydate;
        }

        public String getWorkingenvironment() {
            return workingenvironment;
        }

        public void setWorkingenvironment(String workingenvironment) {
            this.workingenvironment = workingenvironment;
        }

        public String getTiltangle() {
            return tiltangle;
        }

        public void setTiltangle(String tiltangle) {
            this.tiltangle = tiltangle;
        }

        public String getSpeedannualsurvey() {
            return speedannualsurvey;
        }

        public void setSpeedannualsurvey(String speedannualsurvey) {
            this.speedannualsurvey = speedannualsurvey;
        }

        public int getFloor() {
            return floor;
        }

        public void setFloor(int floor) {
            this.floor = floor;
        }

        public int getStation() {
            return station;
        }

        public void setStation(int station) {
            this.station = station;
        }

        public int getDoor() {
            return door;
        }

        public void setDoor(int door) {
            this.door = door;
        }

        public int getOpendoorsize() {
            return opendoorsize;
        }

        public void setOpendoorsize(int opendoorsize) {
            this.opendoorsize = opendoorsize;
        }

        public int getTopheight() {
            return topheight;
        }

        public void setTopheight(int topheight) {
            this.topheight = topheight;
        }

        public int getSidewalklength() {
            return sidewalklength;
        }

        public void setSidewalklength(int sidewalklength) {
            this.sidewalklength = sidewalklength;
        }

        public String getOriginalmodelno() {
            return originalmodelno;
        }

        public void setOriginalmodelno(String originalmodelno) {
            this.originalmodelno = originalmodelno;
        }

        public String getElevatorage() {
            return elevatorage;
        }

        public void setElevatorage(String elevatorage) {
            this.elevatorage = elevatorage;
        }

        public String getInspectionunit() {
            return inspectionunit;
        }

        public void setInspectionunit(String inspectionunit) {
            this.inspectionunit = inspectionunit;
        }

        public String getFactoryno() {
            return factoryno;
        }

        public void setFactoryno(String factoryno) {
            this.factoryno = factoryno;
        }

        public String getMachineroom() {
            return machineroom;
        }

        public void setMachineroom(String machineroom) {
            this.machineroom = machineroom;
        }

        public String getOpendoormode() {
            return opendoormode;
        }

        public void setOpendoormode(String opendoormode) {
            this.opendoormode = opendoormode;
        }

        public String getElevatorload() {
            return elevatorload;
        }

        public void setElevatorload(String elevatorload) {
            this.elevatorload = elevatorload;
        }

        public int getPitdepth() {
            return pitdepth;
        }

        public void setPitdepth(int pitdepth) {
            this.pitdepth = pitdepth;
        }

        public String getBluetoothreaderbrand() {
            return bluetoothreaderbrand;
        }

        public void setBluetoothreaderbrand(String bluetoothreaderbrand) {
            this.bluetoothreaderbrand = bluetoothreaderbrand;
        }

        public String getBluetoothaddress() {
            return bluetoothaddress;
        }

        public void setBluetoothaddress(String bluetoothaddress) {
            this.bluetoothaddress = bluetoothaddress;
        }

        public String getIccard() {
            return iccard;
        }

        public void setIccard(String iccard) {
            this.iccard = iccard;
        }

        public String getNextmaintenancetime() {
            return nextmaintenancetime;
        }

        public void setNextmaintenancetime(String nextmaintenancetime) {
            this.nextmaintenancetime = nextmaintenancetime;
        }

        public String getMaintenancepersonnel() {
            return maintenancepersonnel;
        }

        public void setMaintenancepersonnel(String maintenancepersonnel) {
            this.maintenancepersonnel = maintenancepersonnel;
        }

        public String getContractid() {
            return contractid;
        }

        public void setContractid(String contractid) {
            this.contractid = contractid;
        }

        public String getSim() {
            return sim;
        }

        public void setSim(String sim) {
            this.sim = sim;
        }

        public String getImsi() {
            return imsi;
        }

        public void setImsi(String imsi) {
            this.imsi = imsi;
        }

        public String getTerminalid() {
            return terminalid;
        }

        public void setTerminalid(String terminalid) {
            this.terminalid = terminalid;
        }

        public int getCalltype() {
            return calltype;
        }

        public void setCalltype(int calltype) {
            this.calltype = calltype;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public int getTerminalport() {
            return terminalport;
        }

        public void setTerminalport(int terminalport) {
            this.terminalport = terminalport;
        }

        public String getCompaniesid() {
            return companiesid;
        }

        public void setCompaniesid(String companiesid) {
            this.companiesid = companiesid;
        }

        public String getSipusername() {
            return sipusername;
        }

        public void setSipusername(String sipusername) {
            this.sipusername = sipusername;
        }

        public String getSipuserpwd() {
            return sipuserpwd;
        }

        public void setSipuserpwd(String sipuserpwd) {
            this.sipuserpwd = sipuserpwd;
        }

        public String getSipsvrhost() {
            return sipsvrhost;
        }

        public void setSipsvrhost(String sipsvrhost) {
            this.sipsvrhost = sipsvrhost;
        }

        public String getSipsvrport() {
            return sipsvrport;
        }

        public void setSipsvrport(String sipsvrport) {
            this.sipsvrport = sipsvrport;
        }

        public String getSipuserdomain() {
            return sipuserdomain;
        }

        public void setSipuserdomain(String sipuserdomain) {
            this.sipuserdomain = sipuserdomain;
        }

        public String getSipuserdispalyname() {
            return sipuserdispalyname;
        }

        public void setSipuserdispalyname(String sipuserdispalyname) {
            this.sipuserdispalyname = sipuserdispalyname;
        }

        public String getSipuserauthname() {
            return sipuserauthname;
        }

        public void setSipuserauthname(String sipuserauthname) {
            this.sipuserauthname = sipuserauthname;
        }

        public String getSipstunhost() {
            return sipstunhost;
        }

        public void setSipstunhost(String sipstunhost) {
            this.sipstunhost = sipstunhost;
        }

        public String getSipstunport() {
            return sipstunport;
        }

        public void setSipstunport(String sipstunport) {
            this.sipstunport = sipstunport;
        }

        public int getConncamera() {
            return conncamera;
        }

        public void setConncamera(int conncamera) {
            this.conncamera = conncamera;
        }

        public String getRtsp() {
            return rtsp;
        }

        public void setRtsp(String rtsp) {
            this.rtsp = rtsp;
        }

        public int getCalloptions() {
            return calloptions;
        }

        public void setCalloptions(int calloptions) {
            this.calloptions = calloptions;
        }

        public String getCamerabrand() {
            return camerabrand;
        }

        public void setCamerabrand(String camerabrand) {
            this.camerabrand = camerabrand;
        }

        public int getCamerachannelnum() {
            return camerachannelnum;
        }

        public void setCamerachannelnum(int camerachannelnum) {
            this.camerachannelnum = camerachannelnum;
        }

        public String getCameraserialnum() {
            return cameraserialnum;
        }

        public void setCameraserialnum(String cameraserialnum) {
            this.cameraserialnum = cameraserialnum;
        }

        public String getCameraencpwd() {
            return cameraencpwd;
        }

        public void setCameraencpwd(String cameraencpwd) {
            this.cameraencpwd = cameraencpwd;
        }

        public String getVzenithserialno() {
            return vzenithserialno;
        }

        public void setVzenithserialno(String vzenithserialno) {
            this.vzenithserialno = vzenithserialno;
        }

        public String getVzenithip() {
            return vzenithip;
        }

        public void setVzenithip(String vzenithip) {
            this.vzenithip = vzenithip;
        }

        public String getVzenithport() {
            return vzenithport;
        }

        public void setVzenithport(String vzenithport) {
            this.vzenithport = vzenithport;
        }

        public int getRecordstatus() {
            return recordstatus;
        }

        public void setRecordstatus(int recordstatus) {
            this.recordstatus = recordstatus;
        }

        public int getCarry() {
            return carry;
        }

        public void setCarry(int carry) {
            this.carry = carry;
        }

        public String getLiftno() {
            return liftno;
        }

        public void setLiftno(String liftno) {
            this.liftno = liftno;
        }

        public String getGeographicposition() {
            return geographicposition;
        }

        public void setGeographicposition(String geographicposition) {
            this.geographicposition = geographicposition;
        }

        /**
         * The is prefix makes the bean property name ispark, not isIspark.
         */
        public boolean isIspark() {
            return ispark;
        }

        /**
         * Takes a primitive boolean, so there is no null state; an unset bean reads false.
         */
        public void setIspark(boolean ispark) {
            this.ispark = ispark;
        }

        public String getMotorPower() {
            return motorPower;
        }

        public void setMotorPower(String motorPower) {
            this.motorPower = motorPower;
        }

        public String getControllerType() {
            return controllerType;
        }

        public void setControllerType(String controllerType) {
            this.controllerType = controllerType;
        }

        public String getCascadeWidth() {
            return cascadeWidth;
        }

        public void setCascadeWidth(String cascadeWidth) {
            this.cascadeWidth = cascadeWidth;
        }

        public String getHorizontalStepsNo() {
            return horizontalStepsNo;
        }

        public void setHorizontalStepsNo(String horizontalStepsNo) {
            this.horizontalStepsNo = horizontalStepsNo;
        }

        public String getUpperNonScalar() {
            return upperNonScalar;
        }

        public void setUpperNonScalar(String upperNonScalar) {
            this.upperNonScalar = upperNonScalar;
        }

        public String getLowerNonScalar() {
            return lowerNonScalar;
        }

        public void setLowerNonScalar(String lowerNonScalar) {
            this.lowerNonScalar = lowerNonScalar;
        }

        public String getProjectionLength() {
            return projectionLength;
        }

        public void setProjectionLength(String projectionLength) {
            this.projectionLength = projectionLength;
        }

        public String getContractLiftingHeight() {
            return contractLiftingHeight;
        }

        public void setContractLiftingHeight(String contractLiftingHeight) {
            this.contractLiftingHeight = contractLiftingHeight;
        }

        public String getDesignLiftingHeight() {
            return designLiftingHeight;
        }

        public void setDesignLiftingHeight(String designLiftingHeight) {
            this.designLiftingHeight = designLiftingHeight;
        }

        public String getRailing() {
            return railing;
        }

        public void setRailing(String railing) {
            this.railing = railing;
        }

        public String getRailingColor() {
            return railingColor;
        }

        public void setRailingColor(String railingColor) {
            this.railingColor = railingColor;
        }

        public String getCascadeMaterial() {
            return cascadeMaterial;
        }

        public void setCascadeMaterial(String cascadeMaterial) {
            this.cascadeMaterial = cascadeMaterial;
        }

        public String getPowerSupply() {
            return powerSupply;
        }

        public void setPowerSupply(String powerSupply) {
            this.powerSupply = powerSupply;
        }

        public int getKeyproject() {
            return keyproject;
        }

        public void setKeyproject(int keyproject) {
            this.keyproject = keyproject;
        }

        public int getDefaultDisplay() {
            return defaultDisplay;
        }

        public void setDefaultDisplay(int defaultDisplay) {
            this.defaultDisplay = defaultDisplay;
        }

        public String getShipdate() {
            return shipdate;
        }

        public void setShipdate(String shipdate) {
            this.shipdate = shipdate;
        }

        public String getInstallapproachdate() {
            return installapproachdate;
        }

        public void setInstallapproachdate(String installapproachdate) {
            this.installapproachdate = installapproachdate;
        }

        public String getBtdate() {
            return btdate;
        }

        public void setBtdate(String btdate) {
            this.btdate = btdate;
        }

        public String getCheckenddate() {
            return checkenddate;
        }

        public void setCheckenddate(String checkenddate) {
            this.checkenddate = checkenddate;
        }

        public int getWaitForInstallTime() {
            return waitForInstallTime;
        }

        public void setWaitForInstallTime(int waitForInstallTime) {
            this.waitForInstallTime = waitForInstallTime;
        }

        public int getInstallTime() {
            return installTime;
        }

        public void setInstallTime(int installTime) {
            this.installTime = installTime;
        }

        public int getDebugTime() {
            return debugTime;
        }

        public void setDebugTime(int debugTime) {
            this.debugTime = debugTime;
        }

        public int getFinishTime() {
            return finishTime;
        }

        public void setFinishTime(int finishTime) {
            this.finishTime = finishTime;
        }

        /**
         * Float getter; widening the result to double exposes the stored binary value, for example
         * extra digits after the fifth decimal.
         */
        public float getLongitude() {
            return longitude;
        }

        public void setLongitude(float longitude) {
            this.longitude = longitude;
        }

        public float getLatitude() {
            return latitude;
        }

        public void setLatitude(float latitude) {
            this.latitude = latitude;
        }

        public int getServiceLife() {
            return serviceLife;
        }

        public void setServiceLife(int serviceLife) {
            this.serviceLife = serviceLife;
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

        public String getMotorVoltage() {
            return motorVoltage;
        }

        public void setMotorVoltage(String motorVoltage) {
            this.motorVoltage = motorVoltage;
        }

        public String getMotorNo() {
            return motorNo;
        }

        public void setMotorNo(String motorNo) {
            this.motorNo = motorNo;
        }

        public String getLiftRatio() {
            return liftRatio;
        }

        public void setLiftRatio(String liftRatio) {
            this.liftRatio = liftRatio;
        }

        public String getCarSpecification() {
            return carSpecification;
        }

        public void setCarSpecification(String carSpecification) {
            this.carSpecification = carSpecification;
        }

        public String getWellSpecification() {
            return wellSpecification;
        }

        public void setWellSpecification(String wellSpecification) {
            this.wellSpecification = wellSpecification;
        }

        public String getLiftSpeedRatio() {
            return liftSpeedRatio;
        }

        public void setLiftSpeedRatio(String liftSpeedRatio) {
            this.liftSpeedRatio = liftSpeedRatio;
        }

        public int getWireropeCount() {
            return wireropeCount;
        }

        public void setWireropeCount(int wireropeCount) {
            this.wireropeCount = wireropeCount;
        }

        public float getLiftropeDiameter() {
            return liftropeDiameter;
        }

        public void setLiftropeDiameter(float liftropeDiameter) {
            this.liftropeDiameter = liftropeDiameter;
        }

        public float getLiftwheelDiameter() {
            return liftwheelDiameter;
        }

        public void setLiftwheelDiameter(float liftwheelDiameter) {
            this.liftwheelDiameter = liftwheelDiameter;
        }

        public String getMotorInsulationLevel() {
            return motorInsulationLevel;
        }

        public void setMotorInsulationLevel(String motorInsulationLevel) {
            this.motorInsulationLevel = motorInsulationLevel;
        }

        public String getBrakeVoltage() {
            return brakeVoltage;
        }

        public void setBrakeVoltage(String brakeVoltage) {
            this.brakeVoltage = brakeVoltage;
        }

        public String getBrakeMaintainingVoltage() {
            return brakeMaintainingVoltage;
        }

        public void setBrakeMaintainingVoltage(String brakeMaintainingVoltage) {
            this.brakeMaintainingVoltage = brakeMaintainingVoltage;
        }

        public String getControlPanelModel() {
            return controlPanelModel;
        }

        public void setControlPanelModel(String controlPanelModel) {
            this.controlPanelModel = controlPanelModel;
        }

        public String getControlPanelNo() {
            return controlPanelNo;
        }

        public void setControlPanelNo(String controlPanelNo) {
            this.controlPanelNo = controlPanelNo;
        }

        public int getHorizontalStepsCount() {
            return horizontalStepsCount;
        }

        public void setHorizontalStepsCount(int horizontalStepsCount) {
            this.horizontalStepsCount = horizontalStepsCount;
        }

        public String getDrivingMode() {
            return drivingMode;
        }

        public void setDrivingMode(String drivingMode) {
            this.drivingMode = drivingMode;
        }

        public String getControlMode() {
            return controlMode;
        }

        public void setControlMode(String controlMode) {
            this.controlMode = controlMode;
        }

        public String getStepMaterial() {
            return stepMaterial;
        }

        public void setStepMaterial(String stepMaterial) {
            this.stepMaterial = stepMaterial;
        }

        public String getControlCabinetModel() {
            return controlCabinetModel;
        }

        public void setControlCabinetModel(String controlCabinetModel) {
            this.controlCabinetModel = controlCabinetModel;
        }

        public String getBrakeType() {
            return brakeType;
        }

        public void setBrakeType(String brakeType) {
            this.brakeType = brakeType;
        }

        public String getBrakeModel() {
            return brakeModel;
        }

        public void setBrakeModel(String brakeModel) {
            this.brakeModel = brakeModel;
        }

        public String getBrakeNo() {
            return brakeNo;
        }

        public void setBrakeNo(String brakeNo) {
            this.brakeNo = brakeNo;
        }

        public String getReducerModel() {
            return reducerModel;
        }

        public void setReducerModel(String reducerModel) {
            this.reducerModel = reducerModel;
        }

        public String getReducerNo() {
            return reducerNo;
        }

        public void setReducerNo(String reducerNo) {
            this.reducerNo = reducerNo;
        }

        public String getOpendirection() {
            return opendirection;
        }

        public void setOpendirection(String opendirection) {
            this.opendirection = opendirection;
        }

        public String getProdFinishTime() {
            return prodFinishTime;
        }

        public void setProdFinishTime(String prodFinishTime) {
            this.prodFinishTime = prodFinishTime;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getUseUnitName() {
            return useUnitName;
        }

        public void setUseUnitName(String useUnitName) {
            this.useUnitName = useUnitName;
        }

        public String getContractCode() {
            return contractCode;
        }

        public void setContractCode(String contractCode) {
            this.contractCode = contractCode;
        }

        public String getInstallAddress() {
            return installAddress;
        }

        public void setInstallAddress(String installAddress) {
            this.installAddress = installAddress;
        }

        public String getInstallUnit() {
            return installUnit;
        }

        public void setInstallUnit(String installUnit) {
            this.installUnit = installUnit;
        }

        public String getInstallStaffName() {
            return installStaffName;
        }

        public void setInstallStaffName(String installStaffName) {
            this.installStaffName = installStaffName;
        }

        public String getInspectEndDate() {
            return inspectEndDate;
        }

        public void setInspectEndDate(String inspectEndDate) {
            this.inspectEndDate = inspectEndDate;
        }

        public String getApprover() {
            return approver;
        }

        public void setApprover(String approver) {
            this.approver = approver;
        }

        public String getAuditor() {
            return auditor;
        }

        public void setAuditor(String auditor) {
            this.auditor = auditor;
        }

        public String getStamp() {
            return stamp;
        }

        public void setStamp(String stamp) {
            this.stamp = stamp;
        }

        public String getInspector() {
            return inspector;
        }

        public void setInspector(String inspector) {
            this.inspector = inspector;
        }

        public String getSignatureDate() {
            return signatureDate;
        }

        public void setSignatureDate(String signatureDate) {
            this.signatureDate = signatureDate;
        }

        /**
         * Returns 0 on a bean whose elevatorsKind was never set.
         */
        public int getElevatorsKind() {
            return elevatorsKind;
        }

        public void setElevatorsKind(int elevatorsKind) {
            this.elevatorsKind = elevatorsKind;
        }

        /**
         * Named with get plus IsReport because the field is an int; a boolean field would use the
         * is prefix instead.
         */
        public int getIsReport() {
            return isReport;
        }

        /**
         * Any int is accepted, not just 0 and 1.
         */
        public void setIsReport(int isReport) {
            this.isReport = isReport;
        }

        /**
         * Returns only the stored text; it does not look anything up from modelno.
         */
        public String getModelno_dictText() {
            return modelno_dictText;
        }

        /**
         * Setting this leaves modelno unchanged, and the reverse holds too.
         */
        public void setModelno_dictText(String modelno_dictText) {
            this.modelno_dictText = modelno_dictText;
        }

        public String getCategory_dictText() {
            return category_dictText;
        }

        public void setCategory_dictText(String category_dictText) {
            this.category_dictText = category_dictText;
        }

        public String getElevatorstype_dictText() {
            return elevatorstype_dictText;
        }

        public void setElevatorstype_dictText(String elevatorstype_dictText) {
            this.elevatorstype_dictText = elevatorstype_dictText;
        }

        public String getStatus_dictText() {
            return status_dictText;
        }

        public void setStatus_dictText(String status_dictText) {
            this.status_dictText = status_dictText;
        }

        public String getElevatorplace_dictText() {
            return elevatorplace_dictText;
        }

        public void setElevatorplace_dictText(String elevatorplace_dictText) {
            this.elevatorplace_dictText = elevatorplace_dictText;
        }

        public String getOpendoormode_dictText() {
            return opendoormode_dictText;
        }

        public void setOpendoormode_dictText(String opendoormode_dictText) {
            this.opendoormode_dictText = opendoormode_dictText;
        }

        public String getCalltype_dictText() {
            return calltype_dictText;
        }

        public void setCalltype_dictText(String calltype_dictText) {
            this.calltype_dictText = calltype_dictText;
        }

        public String getControllerType_dictText() {
            return controllerType_dictText;
        }

        public void setControllerType_dictText(String controllerType_dictText) {
            this.controllerType_dictText = controllerType_dictText;
        }

        public String getDrivingMode_dictText() {
            return drivingMode_dictText;
        }

        public void setDrivingMode_dictText(String drivingMode_dictText) {
            this.drivingMode_dictText = drivingMode_dictText;
        }

        public String getControlMode_dictText() {
            return controlMode_dictText;
        }

        public void setControlMode_dictText(String controlMode_dictText) {
            this.controlMode_dictText = controlMode_dictText;
        }

        public String getStepMaterial_dictText() {
            return stepMaterial_dictText;
        }

        public void setStepMaterial_dictText(String stepMaterial_dictText) {
            this.stepMaterial_dictText = stepMaterial_dictText;
        }

        public String getBrakeType_dictText() {
            return brakeType_dictText;
        }

        public void setBrakeType_dictText(String brakeType_dictText) {
            this.brakeType_dictText = brakeType_dictText;
        }

        /**
         * Returns null until setControlCabinetNo is called.
         */
        public String getControlCabinetNo() {
            return controlCabinetNo;
        }

        /**
         * Returns this so it can start or continue a chain with setSpeedMs and setFloorview.
         */
        public BaseInfoBean setControlCabinetNo(String controlCabinetNo) {
            this.controlCabinetNo = controlCabinetNo;
            return this;
        }

        /**
         * Returns null on a fresh bean. This value is not printed by toString, so a debug log
         * cannot show it.
         */
        public String getFloorview() {
            return floorview;
        }

        /**
         * Returns this like the other two chaining setters. The chain ends as soon as a void
         * setter is called.
         */
        public BaseInfoBean setFloorview(String floorview) {
            this.floorview = floorview;
            return this;
        }

        /**
         * Prints the fields in declaration order, ending with controlCabinetNo. speedMs and
         * floorview are not printed, so a value set only through those setters does not appear.
         */
        @Override
        public String toString() {
            // Strings are quoted and nulls print as 'null'; ints, floats and the boolean print
            // bare. A fresh bean therefore shows speed=0, longitude=0.0 and ispark=false.
            return "BaseInfoBean{" +
                    "id='" + id + '\'' +
                    ", createduserid='" + createduserid + '\'' +
                    ", createddate='" + createddate + '\'' +
                    ", updateduserid='" + updateduserid + '\'' +
                    ", updateddate='" + updateddate + '\'' +
                    ", tenantId='" + tenantId + '\'' +
                    ", deviceno='" + deviceno + '\'' +
                    ", registerno='" + registerno + '\'' +
                    ", oidno='" + oidno + '\'' +
                    ", tentname='" + tentname + '\'' +
                    ", modelno='" + modelno + '\'' +
                    ", speed=" + speed +
                    ", category='" + category + '\'' +
                    ", elevatorstype='" + elevatorstype + '\'' +
                    ", maintenanceid='" + maintenanceid + '\'' +
                    ", buildingid='" + buildingid + '\'' +
                    ", status='" + status + '\'' +
                    ", principalstaffid='" + principalstaffid + '\'' +
                    ", elevatorplace='" + elevatorplace + '\'' +
                    ", buildingdetailid='" + buildingdetailid + '\'' +
                    ", elevatorbrand='" + elevatorbrand + '\'' +
                    ", liftingheight='" + liftingheight + '\'' +
                    ", tractiontype='" + tractiontype + '\'' +
                    ", nextannualsurvey='" + nextannualsurvey + '\'' +
                    ", exfactorydate='" + exfactorydate + '\'' +
                    ", workingenvironment='" + workingenvironment + '\'' +
                    ", tiltangle='" + tiltangle + '\'' +
                    ", speedannualsurvey='" + speedannualsurvey + '\'' +
                    ", floor=" + floor +
                    ", station=" + station +
                    ", door=" + door +
                    ", opendoorsize=" + opendoorsize +
                    ", topheight=" + topheight +
                    ", sidewalklength=" + sidewalklength +
                    ", originalmodelno='" + originalmodelno + '\'' +
                    ", elevatorage='" + elevatorage + '\'' +
                    ", inspectionunit='" + inspectionunit + '\'' +
                    ", factoryno='" + factoryno + '\'' +
                    ", machineroom='" + machineroom + '\'' +
                    ", opendoormode='" + opendoormode + '\'' +
                    ", elevatorload='" + elevatorload + '\'' +
                    ", pitdepth=" + pitdepth +
                    ", bluetoothreaderbrand='" + bluetoothreaderbrand + '\'' +
                    ", bluetoothaddress='" + bluetoothaddress + '\'' +
                    ", iccard='" + iccard + '\'' +
                    ", nextmaintenancetime='" + nextmaintenancetime + '\'' +
                    ", maintenancepersonnel='" + maintenancepersonnel + '\'' +
                    ", contractid='" + contractid + '\'' +
                    ", sim='" + sim + '\'' +
                    ", imsi='" + imsi + '\'' +
                    ", terminalid='" + terminalid + '\'' +
                    ", calltype=" + calltype +
                    ", imei='" + imei + '\'' +
                    ", terminalport=" + terminalport +
                    ", companiesid='" + companiesid + '\'' +
                    ", sipusername='" + sipusername + '\'' +
                    ", sipuserpwd='" + sipuserpwd + '\'' +
                    ", sipsvrhost='" + sipsvrhost + '\'' +
                    ", sipsvrport='" + sipsvrport + '\'' +
                    ", sipuserdomain='" + sipuserdomain + '\'' +
                    ", sipuserdispalyname='" + sipuserdispalyname + '\'' +
                    ", sipuserauthname='" + sipuserauthname + '\'' +
                    ", sipstunhost='" + sipstunhost + '\'' +
                    ", sipstunport='" + sipstunport + '\'' +
                    ", conncamera=" + conncamera +
                    ", rtsp='" + rtsp + '\'' +
                    ", calloptions=" + calloptions +
                    ", camerabrand='" + camerabrand + '\'' +
                    ", camerachannelnum=" + camerachannelnum +
                    ", cameraserialnum='" + cameraserialnum + '\'' +
                    ", cameraencpwd='" + cameraencpwd + '\'' +
                    ", vzenithserialno='" + vzenithserialno + '\'' +
                    ", vzenithip='" + vzenithip + '\'' +
                    ", vzenithport='" + vzenithport + '\'' +
                    ", recordstatus=" + recordstatus +
                    ", carry=" + carry +
                    ", liftno='" + liftno + '\'' +
                    ", geographicposition='" + geographicposition + '\'' +
                    ", ispark=" + ispark +
                    ", motorPower='" + motorPower + '\'' +
                    ", controllerType='" + controllerType + '\'' +
                    ", cascadeWidth='" + cascadeWidth + '\'' +
                    ", horizontalStepsNo='" + horizontalStepsNo + '\'' +
                    ", upperNonScalar='" + upperNonScalar + '\'' +
                    ", lowerNonScalar='" + lowerNonScalar + '\'' +
                    ", projectionLength='" + projectionLength + '\'' +
                    ", contractLiftingHeight='" + contractLiftingHeight + '\'' +
                    ", designLiftingHeight='" + designLiftingHeight + '\'' +
                    ", railing='" + railing + '\'' +
                    ", railingColor='" + railingColor + '\'' +
                    ", cascadeMaterial='" + cascadeMaterial + '\'' +
                    ", powerSupply='" + powerSupply + '\'' +
                    ", keyproject=" + keyproject +
                    ", defaultDisplay=" + defaultDisplay +
                    ", shipdate='" + shipdate + '\'' +
                    ", installapproachdate='" + installapproachdate + '\'' +
                    ", btdate='" + btdate + '\'' +
                    ", checkenddate='" + checkenddate + '\'' +
                    ", waitForInstallTime=" + waitForInstallTime +
                    ", installTime=" + installTime +
                    ", debugTime=" + debugTime +
                    ", finishTime=" + finishTime +
                    ", longitude=" + longitude +
                    ", latitude=" + latitude +
                    ", serviceLife=" + serviceLife +
                    ", liftCarDriveModel='" + liftCarDriveModel + '\'' +
                    ", motorModel='" + motorModel + '\'' +
                    ", motorFrequency='" + motorFrequency + '\'' +
                    ", motorCurrent='" + motorCurrent + '\'' +
                    ", motorSpeed='" + motorSpeed + '\'' +
                    ", nominalSpeed='" + nominalSpeed + '\'' +
                    ", motorVoltage='" + motorVoltage + '\'' +
                    ", motorNo='" + motorNo + '\'' +
                    ", liftRatio='" + liftRatio + '\'' +
                    ", carSpecification='" + carSpecification + '\'' +
                    ", wellSpecification='" + wellSpecification + '\'' +
                    ", liftSpeedRatio='" + liftSpeedRatio + '\'' +
                    ", wireropeCount=" + wireropeCount +
                    ", liftropeDiameter=" + liftropeDiameter +
                    ", liftwheelDiameter=" + liftwheelDiameter +
                    ", motorInsulationLevel='" + motorInsulationLevel + '\'' +
                    ", brakeVoltage='" + brakeVoltage + '\'' +
                    ", brakeMaintainingVoltage='" + brakeMaintainingVoltage + '\'' +
                    ", controlPanelModel='" + controlPanelModel + '\'' +
                    ", controlPanelNo='" + controlPanelNo + '\'' +
                    ", horizontalStepsCount=" + horizontalStepsCount +
                    ", drivingMode='" + drivingMode + '\'' +
                    ", controlMode='" + controlMode + '\'' +
                    ", stepMaterial='" + stepMaterial + '\'' +
                    ", controlCabinetModel='" + controlCabinetModel + '\'' +
                    ", brakeType='" + brakeType + '\'' +
                    ", brakeModel='" + brakeModel + '\'' +
                    ", brakeNo='" + brakeNo + '\'' +
                    ", reducerModel='" + reducerModel + '\'' +
                    ", reducerNo='" + reducerNo + '\'' +
                    ", opendirection='" + opendirection + '\'' +
                    ", prodFinishTime='" + prodFinishTime + '\'' +
                    ", customerName='" + customerName + '\'' +
                    ", useUnitName='" + useUnitName + '\'' +
                    ", contractCode='" + contractCode + '\'' +
                    ", installAddress='" + installAddress + '\'' +
                    ", installUnit='" + installUnit + '\'' +
                    ", installStaffName='" + installStaffName + '\'' +
                    ", inspectEndDate='" + inspectEndDate + '\'' +
                    ", approver='" + approver + '\'' +
                    ", auditor='" + auditor + '\'' +
                    ", stamp='" + stamp + '\'' +
                    ", inspector='" + inspector + '\'' +
                    ", signatureDate='" + signatureDate + '\'' +
                    ", elevatorsKind=" + elevatorsKind +
                    ", isReport=" + isReport +
                    ", modelno_dictText='" + modelno_dictText + '\'' +
                    ", category_dictText='" + category_dictText + '\'' +
                    ", elevatorstype_dictText='" + elevatorstype_dictText + '\'' +
                    ", status_dictText='" + status_dictText + '\'' +
                    ", elevatorplace_dictText='" + elevatorplace_dictText + '\'' +
                    ", opendoormode_dictText='" + opendoormode_dictText + '\'' +
                    ", calltype_dictText='" + calltype_dictText + '\'' +
                    ", controllerType_dictText='" + controllerType_dictText + '\'' +
                    ", drivingMode_dictText='" + drivingMode_dictText + '\'' +
                    ", controlMode_dictText='" + controlMode_dictText + '\'' +
                    ", stepMaterial_dictText='" + stepMaterial_dictText + '\'' +
                    ", brakeType_dictText='" + brakeType_dictText + '\'' +
                    ", controlCabinetNo='" + controlCabinetNo + '\'' +
                    '}';
        }
    }
}
