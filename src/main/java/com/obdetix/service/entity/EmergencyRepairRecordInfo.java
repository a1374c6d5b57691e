/*
 * Holds one emergency lift-repair record as a mutable, serializable value object. Callers fill it
 * through the nested Builder and then read or change it through getters and setters. The
 * constructor copies every Builder field into the new record in one pass. After that the two
 * objects share only the accessory-replacement list reference. Besides plain accessors,
 * getStateColor maps the displayed status label to a color resource through a Context, and
 * toString renders most fields as one line. Setters from setOidno onward return the record so they
 * can be chained; the earlier ones return void.
 */
package com.obdetix.service.entity;

import android.content.Context;

import com.me.support.R;

import java.io.Serializable;
import java.util.List;

/**
 * 电梯急修实体类
 */
public class EmergencyRepairRecordInfo implements Serializable {

    /**
     * Every text field of the record. Any field not set on the Builder stays null, so code that
     * displays, compares or switches on one of these must allow for null.
     */
    private String id, liftNo, liftType, liftBuildingGroupName, occurTimeText, liftName, liftErrorName, sceneDescriptionText, registerno, address, liftErrorCode,
            closeReason, propertyPhone, sourceFailure, updateddate, terminalTransferRecord, teamMenbers, statusDictText, status, sceneImgPath, signatureImgPath,
            actualFailurePhenomenon, actualFailureReason, result, mobile, StaffName, buildingsPhone, controlledCompany, station, repairMan, repairManPhone,
            buildingId, buildingsAlias, oidno, filePath, faultCodeDesc, faultReason, handleMethod, faultCodeName;
    /**
     * Replaced-accessory rows for this repair. The reference comes straight from the Builder
     * without a copy, so it is null when never set, and a change made to the list through either
     * object shows in both.
     */
    private List<CreateEmergencyRepairRecordInfo.RecordsBean.AccessoriesReplacementRecordListBean> accessoriesReplacementRecordList;
    /**
     * heavyRepair starts at 0. The initializer of 1 on updatedAddressStatus is overwritten by the
     * constructor, so the value a record actually gets by default comes from the Builder's own
     * initializer, which is also 1.
     */
    private int heavyRepair, updatedAddressStatus = 1;
    /**
     * Both coordinates are 0.0 when the Builder never sets them. The class keeps no separate flag
     * saying whether they were set.
     */
    private double longitude, latitude;

    /**
     * Copies each Builder field one by one without validation, so a missing field carries its
     * default: null, 0, 0.0, or 1 for updatedAddressStatus. The constructor is public, so it can
     * also be called with a Builder directly instead of through build(). A new field has to be
     * added to the Builder and to this copy list, and to toString if it should appear there.
     */
    public EmergencyRepairRecordInfo(Builder builder) {
        id = builder.id;
        liftNo = builder.liftNo;
        liftType = builder.liftType;
        liftBuildingGroupName = builder.liftBuildingGroupName;
        occurTimeText = builder.occurTimeText;
        liftName = builder.liftName;
        liftErrorName = builder.liftErrorName;
        sceneDescriptionText = builder.sceneDescriptionText;
        registerno = builder.registerno;
        address = builder.address;
        liftErrorCode = builder.liftErrorCode;
        closeReason = builder.closeReason;
        longitude = builder.longitude;
        latitude = builder.latitude;
        propertyPhone = builder.propertyPhone;
        sourceFailure = builder.sourceFailure;
        updateddate = builder.updateddate;
        terminalTransferRecord = builder.terminalTransferRecord;
        teamMenbers = builder.teamMenbers;
        statusDictText = builder.statusDictText;
        status = builder.status;
        heavyRepair = builder.heavyRepair;
        sceneImgPath = builder.sceneImgPath;
        signatureImgPath = builder.signatureImgPath;
        actualFailurePhenomenon = builder.actualFailurePhenomenon;
        actualFailureReason = builder.actualFailureReason;
        result = builder.result;
        mobile = builder.mobile;
        StaffName = builder.StaffName;
        buildingsPhone = builder.buildingsPhone;
        controlledCompany = builder.controlledCompany;
        station = builder.station;
        repairMan = builder.repairMan;
        repairManPhone = builder.repairManPhone;
        // Example: a Builder on which setUpdatedAddressStatus was never called passes 1 here, not
        // 0.
        updatedAddressStatus = builder.updatedAddressStatus;
        buildingId = builder.buildingId;
        buildingsAlias = builder.buildingsAlias;
        oidno = builder.oidno;
        filePath = builder.filePath;
        faultCodeDesc = builder.faultCodeDesc;
        faultReason = builder.faultReason;
        handleMethod = builder.handleMethod;
        faultCodeName = builder.faultCodeName;
        // Only the list reference is copied. Building twice from one Builder gives two records
        // that hold the same list object.
        accessoriesReplacementRecordList = builder.accessoriesReplacementRecordList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLiftNo() {
        return liftNo;
    }

    public void setLiftNo(String liftNo) {
        this.liftNo = liftNo;
    }

    public String getLiftType() {
        return liftType;
    }

    public void setLiftType(String liftType) {
        this.liftType = liftType;
    }

    public String getLiftBuildingGroupName() {
        return liftBuildingGroupName;
    }

    public void setLiftBuildingGroupName(String liftBuildingGroupName) {
        this.liftBuildingGroupName = liftBuildingGroupName;
    }

    public String getOccurTimeText() {
        return occurTimeText;
    }

    public void setOccurTimeText(String occurTimeText) {
        this.occurTimeText = occurTimeText;
    }

    /**
     * Reads the same liftName field as getLiftName further down. The lower-case and upper-case
     * getter and setter pairs are interchangeable.
     */
    public String getliftName() {
        return liftName;
    }

    public void setliftName(String liftName) {
        this.liftName = liftName;
    }

    public String getLiftErrorName() {
        return liftErrorName;
    }

    public void setLiftErrorName(String liftErrorName) {
        this.liftErrorName = liftErrorName;
    }

    public String getSceneDescriptionText() {
        return sceneDescriptionText;
    }

    public void setSceneDescriptionText(String sceneDescriptionText) {
        this.sceneDescriptionText = sceneDescriptionText;
    }

    public String getRegisterno() {
        return registerno;
    }

    public void setRegisterno(String registerno) {
        this.registerno = registerno;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLiftErrorCode() {
        return liftErrorCode;
    }

    public void setLiftErrorCode(String liftErrorCode) {
        this.liftErrorCode = liftErrorCode;
    }

    public String getCloseReason() {
        return closeReason;
    }

    public void setCloseReason(String closeReason) {
        this.closeReason = closeReason;
    }

    /**
     * Returns 0.0 when no longitude was supplied, the same as a real reading at 0.0.
     */
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getPropertyPhone() {
        return propertyPhone;
    }

    public void setPropertyPhone(String propertyPhone) {
        this.propertyPhone = propertyPhone;
    }

    public String getSourceFailure() {
        return sourceFailure;
    }

    public void setSourceFailure(String sourceFailure) {
        this.sourceFailure = sourceFailure;
    }

    public String getUpdateddate() {
        return updateddate;
    }

    public void setUpdateddate(String updateddate) {
        this.updateddate = updateddate;
    }

    public String getTerminalTransferRecord() {
        return terminalTransferRecord;
    }

    public void setTerminalTransferRecord(String terminalTransferRecord) {
        this.terminalTransferRecord = terminalTransferRecord;
    }

    public String getTeamMenbers() {
        return teamMenbers;
    }

    public void setTeamMenbers(String teamMenbers) {
        this.teamMenbers = teamMenbers;
    }

    public String getStatusDictText() {
        return statusDictText;
    }

    public void setStatusDictText(String statusDictText) {
        this.statusDictText = statusDictText;
    }

    /**
     * Returns a color int for the record's status label, resolved through the given Context's
     * resources. Only statusDictText is matched, not the status field, and the match uses
     * String.equals. A label with extra spaces or different wording therefore falls to the
     * default. statusDictText must be non-null, because switching on a null String throws
     * NullPointerException before any case is tried.
     */
    public int getStateColor(Context context) {
        switch (statusDictText) {
            // Both not-yet-started labels, 未处理 and 未出发, get the initial color, which the default
            // branch also returns.
            case "未处理":
            case "未出发":
                return context.getResources().getColor(R.color.maintenance_status_init);
            // Departed, in-repair and paused are the only labels with their own distinct colors.
            // The other listed labels fall into the initial group or the finish group.
            case "已出发":
                return context.getResources().getColor(R.color.maintenance_status_start);
            case "急修中":
                return context.getResources().getColor(R.color.maintenance_status_doing);
            case "已暂停":
                return context.getResources().getColor(R.color.maintenance_status_pause);
            case "已完成":
                return context.getResources().getColor(R.color.maintenance_status_finish);
            // 已完成, 已签名 and 已关闭 all resolve to the same finish color. For example, a record
            // labelled 已签名 is colored exactly like a completed one.
            case "已签名":
                return context.getResources().getColor(R.color.maintenance_status_finish);
            case "已关闭":
                return context.getResources().getColor(R.color.maintenance_status_finish);
            // Any label not listed above gets the initial color instead of throwing.
            default:
                return context.getResources().getColor(R.color.maintenance_status_init);
        }
    }

    /**
     * Kept separate from statusDictText. Changing status alone does not change what getStateColor
     * returns.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Plain int copied from the Builder, 0 when never set. The class applies no range check to it.
     */
    public int getHeavyRepair() {
        return heavyRepair;
    }

    public void setHeavyRepair(int heavyRepair) {
        this.heavyRepair = heavyRepair;
    }

    public String getSceneImgPath() {
        return sceneImgPath;
    }

    public void setSceneImgPath(String sceneImgPath) {
        this.sceneImgPath = sceneImgPath;
    }

    public String getSignatureImgPath() {
        return signatureImgPath;
    }

    public void setSignatureImgPath(String signatureImgPath) {
        this.signatureImgPath = signatureImgPath;
    }

    public String getActualFailurePhenomenon() {
        return actualFailurePhenomenon;
    }

    public void setActualFailurePhenomenon(String actualFailurePhenomenon) {
        this.actualFailurePhenomenon = actualFailurePhenomenon;
    }

    public String getActualFailureReason() {
        return actualFailureReason;
    }

    public void setActualFailureReason(String actualFailureReason) {
        this.actualFailureReason = actualFailureReason;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStaffName() {
        return StaffName;
    }

    /**
     * Assigns without this. because the parameter staffName differs in case from the field
     * StaffName.
     */
    public void setStaffName(String staffName) {
        StaffName = staffName;
    }

    public String getBuildingsPhone() {
        return buildingsPhone;
    }

    public void setBuildingsPhone(String buildingsPhone) {
        this.buildingsPhone = buildingsPhone;
    }

    /**
     * Same field as getliftName above. Either getter returns what either setter last stored.
     */
    public String getLiftName() {
        return liftName;
    }

    public void setLiftName(String liftName) {
        this.liftName = liftName;
    }

    public String getRepairMan() {
        return repairMan;
    }

    public void setRepairMan(String repairMan) {
        this.repairMan = repairMan;
    }

    public String getRepairManPhone() {
        return repairManPhone;
    }

    public void setRepairManPhone(String repairManPhone) {
        this.repairManPhone = repairManPhone;
    }

    public String getControlledCompany() {
        return controlledCompany;
    }

    public void setControlledCompany(String controlledCompany) {
        this.controlledCompany = controlledCompany;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    /**
     * Returns 1 unless the Builder or setUpdatedAddressStatus supplied another value.
     */
    public int getUpdatedAddressStatus() {
        return updatedAddressStatus;
    }

    public void setUpdatedAddressStatus(int updatedAddressStatus) {
        this.updatedAddressStatus = updatedAddressStatus;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getBuildingsAlias() {
        return buildingsAlias;
    }

    public void setBuildingsAlias(String buildingsAlias) {
        this.buildingsAlias = buildingsAlias;
    }

    /**
     * Returns the list held by the record itself, not a copy. Adding or removing rows through it
     * changes this record and any Builder that supplied the list.
     */
    public List<CreateEmergencyRepairRecordInfo.RecordsBean.AccessoriesReplacementRecordListBean> getAccessoriesReplacementRecordList() {
        return accessoriesReplacementRecordList;
    }

    /**
     * Replaces the reference only. The previous list object is left as it was for anyone else
     * still holding it.
     */
    public void setAccessoriesReplacementRecordList(List<CreateEmergencyRepairRecordInfo.RecordsBean.AccessoriesReplacementRecordListBean> accessoriesReplacementRecordList) {
        this.accessoriesReplacementRecordList = accessoriesReplacementRecordList;
    }

    public String getOidno() {
        return oidno;
    }

    /**
     * From here on the setters return this, so calls such as setOidno(a).setFilePath(b) chain. The
     * setters above return void and cannot start or continue a chain.
     */
    public EmergencyRepairRecordInfo setOidno(String oidno) {
        this.oidno = oidno;
        return this;
    }

    public String getFilePath() {
        return filePath;
    }

    public EmergencyRepairRecordInfo setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public String getFaultCodeDesc() {
        return faultCodeDesc;
    }

    public EmergencyRepairRecordInfo setFaultCodeDesc(String faultCodeDesc) {
        this.faultCodeDesc = faultCodeDesc;
        return this;
    }

    public String getFaultReason() {
        return faultReason;
    }

    public EmergencyRepairRecordInfo setFaultReason(String faultReason) {
        this.faultReason = faultReason;
        return this;
    }

    public String getHandleMethod() {
        return handleMethod;
    }

    public EmergencyRepairRecordInfo setHandleMethod(String handleMethod) {
        this.handleMethod = handleMethod;
        return this;
    }

    public String getFaultCodeName() {
        return faultCodeName;
    }

    public EmergencyRepairRecordInfo setFaultCodeName(String faultCodeName) {
        this.faultCodeName = faultCodeName;
        return this;
    }

    /**
     * Builds a one-line dump of the fields. filePath, faultCodeDesc, faultReason, handleMethod and
     * faultCodeName are not included. A null String prints as null inside the quotes. The list
     * prints through its own toString, so its rows show only as far as their element type renders
     * them.
     */
    @Override
    public String toString() {
        return "EmergencyRepairRecordInfo{" +
                "id='" + id + '\'' +
                ", liftNo='" + liftNo + '\'' +
                ", liftType='" + liftType + '\'' +
                ", liftBuildingGroupName='" + liftBuildingGroupName + '\'' +
                ", occurTimeText='" + occurTimeText + '\'' +
                ", liftName='" + liftName + '\'' +
                ", liftErrorName='" + liftErrorName + '\'' +
                ", sceneDescriptionText='" + sceneDescriptionText + '\'' +
                ", registerno='" + registerno + '\'' +
                ", address='" + address + '\'' +
                ", liftErrorCode='" + liftErrorCode + '\'' +
                ", closeReason='" + closeReason + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", propertyPhone='" + propertyPhone + '\'' +
                ", sourceFailure='" + sourceFailure + '\'' +
                ", updateddate='" + updateddate + '\'' +
                ", terminalTransferRecord='" + terminalTransferRecord + '\'' +
                ", teamMenbers='" + teamMenbers + '\'' +
                ", statusDictText='" + statusDictText + '\'' +
                ", status='" + status + '\'' +
                ", heavyRepair=" + heavyRepair +
                ", sceneImgPath='" + sceneImgPath + '\'' +
                ", signatureImgPath='" + signatureImgPath + '\'' +
                ", actualFailurePhenomenon='" + actualFailurePhenomenon + '\'' +
                ", actualFailureReason='" + actualFailureReason + '\'' +
                ", result='" + result + '\'' +
                ", mobile='" + mobile + '\'' +
                ", StaffName='" + StaffName + '\'' +
                ", buildingsPhone='" + buildingsPhone + '\'' +
                ", controlledCompany='" + controlledCompany + '\'' +
                ", station='" + station + '\'' +
                ", repairMan='" + repairMan + '\'' +
                ", repairManPhone='" + repairManPhone + '\'' +
                ", updatedAddressStatus=" + updatedAddressStatus +
                ", buildingId='" + buildingId + '\'' +
                ", buildingsAlias='" + buildingsAlias + '\'' +
                ", oidno='" + oidno + '\'' +
                ", accessoriesReplacementRecordList=" + accessoriesReplacementRecordList +
                '}';
    }

    /**
     * Collects values for a record before construction. Each setter stores one value and returns
     * this so calls chain, and nothing is checked at any point, including build(). Its fields
     * mirror the record's fields name for name, and the record's constructor reads them directly,
     * so the two field lists must stay in step.
     */
    public static class Builder {
        private String id, liftNo, liftType, liftBuildingGroupName, occurTimeText, liftName, liftErrorName, sceneDescriptionText, registerno, address, liftErrorCode,
                closeReason, propertyPhone, sourceFailure, updateddate, terminalTransferRecord, teamMenbers, statusDictText, status, sceneImgPath, signatureImgPath,
                actualFailurePhenomenon, actualFailureReason, result, mobile, StaffName, buildingsPhone, controlledCompany, station, repairMan, repairManPhone,
                buildingId, buildingsAlias, oidno, filePath, faultCodeDesc, faultReason, handleMethod, faultCodeName;
        private List<CreateEmergencyRepairRecordInfo.RecordsBean.AccessoriesReplacementRecordListBean> accessoriesReplacementRecordList;
        /**
         * These initial values become the record's defaults: updatedAddressStatus is 1 and
         * heavyRepair is 0 when never set.
         */
        private int heavyRepair, updatedAddressStatus = 1;
        private double longitude, latitude;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setLiftNo(String liftNo) {
            this.liftNo = liftNo;
            return this;
        }

        public Builder setLiftType(String liftType) {
            this.liftType = liftType;
            return this;
        }

        public Builder setLiftBuildingGroupName(String liftBuildingGroupName) {
            this.liftBuildingGroupName = liftBuildingGroupName;
            return this;
        }

        public Builder setOccurTimeText(String occurTimeText) {
            this.occurTimeText = occurTimeText;
            return this;
        }

        public Builder setLiftName(String liftName) {
            this.liftName = liftName;
            return this;
        }

        public Builder setLiftErrorName(String liftErrorName) {
            this.liftErrorName = liftErrorName;
            return this;
        }

        public Builder setSceneDescriptionText(String sceneDescriptionText) {
            this.sceneDescriptionText = sceneDescriptionText;
            return this;
        }

        public Builder setRegisterno(String registerno) {
            this.registerno = registerno;
            return this;
        }

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public Builder setLiftErrorCode(String liftErrorCode) {
            this.liftErrorCode = liftErrorCode;
            return this;
        }

        public Builder setCloseReason(String closeReason) {
            this.closeReason = closeReason;
            return this;
        }

        /**
         * No range check. Any double, including NaN, is passed through to the record unchanged.
         */
        public Builder setLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder setPropertyPhone(String propertyPhone) {
            this.propertyPhone = propertyPhone;
            return this;
        }

        public Builder setSourceFailure(String sourceFailure) {
            this.sourceFailure = sourceFailure;
            return this;
        }

        public Builder setUpdateddate(String updateddate) {
            this.updateddate = updateddate;
            return this;
        }

        public Builder setTerminalTransferRecord(String terminalTransferRecord) {
            this.terminalTransferRecord = terminalTransferRecord;
            return this;
        }

        public Builder setTeamMenbers(String teamMenbers) {
            this.teamMenbers = teamMenbers;
            return this;
        }

        public Builder setStatusDictText(String statusDictText) {
            this.statusDictText = statusDictText;
            return this;
        }

        public Builder setStatus(String status) {
            this.status = status;
            return this;
        }

        public Builder setHeavyRepair(int heavyRepair) {
            this.heavyRepair = heavyRepair;
            return this;
        }

        public Builder setSceneImgPath(String sceneImgPath) {
            this.sceneImgPath = sceneImgPath;
            return this;
        }

        public Builder setSignatureImgPath(String signatureImgPath) {
            this.signatureImgPath = signatureImgPath;
            return this;
        }

        public Builder setActualFailurePhenomenon(String actualFailurePhenomenon) {
            this.actualFailurePhenomenon = actualFailurePhenomenon;
            return this;
        }

        public Builder setActualFailureReason(String actualFailureReason) {
            this.actualFailureReason = actualFailureReason;
            return this;
        }

        public Builder setResult(String result) {
            this.result = result;
            return this;
        }

        public Builder setMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        /**
         * Assigns without this. because the parameter case differs from the field StaffName.
         */
        public Builder setStaffName(String staffName) {
            StaffName = staffName;
            return this;
        }

        public Builder setBuildingsPhone(String buildingsPhone) {
            this.buildingsPhone = buildingsPhone;
            return this;
        }

        public Builder setControlledCompany(String controlledCompany) {
            this.controlledCompany = controlledCompany;
            return this;
        }

        public Builder setStation(String station) {
            this.station = station;
            return this;
        }

        public Builder setRepairMan(String repairMan) {
            this.repairMan = repairMan;
            return this;
        }

        public Builder setRepairManPhone(String repairManPhone) {
            this.repairManPhone = repairManPhone;
            return this;
        }

        /**
         * Overrides the default of 1. Example: setUpdatedAddressStatus(0) yields a record whose
         * getUpdatedAddressStatus returns 0.
         */
        public Builder setUpdatedAddressStatus(int updatedAddressStatus) {
            this.updatedAddressStatus = updatedAddressStatus;
            return this;
        }

        public Builder setBuildingId(String buildingId) {
            this.buildingId = buildingId;
            return this;
        }

        public Builder setBuildingsAlias(String buildingsAlias) {
            this.buildingsAlias = buildingsAlias;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setFaultCodeDesc(String faultCodeDesc) {
            this.faultCodeDesc = faultCodeDesc;
            return this;
        }

        public Builder setFaultReason(String faultReason) {
            this.faultReason = faultReason;
            return this;
        }

        public Builder setHandleMethod(String handleMethod) {
            this.handleMethod = handleMethod;
            return this;
        }

        public Builder setOidno(String oidno) {
            this.oidno = oidno;
            return this;
        }

        public Builder setFaultCodeName(String faultCodeName) {
            this.faultCodeName = faultCodeName;
            return this;
        }

        /**
         * Stores the caller's list reference as given. Later changes to that list still show in
         * every record built from this Builder.
         */
        public Builder setAccessoriesReplacementRecordList(List<CreateEmergencyRepairRecordInfo.RecordsBean.AccessoriesReplacementRecordListBean> accessoriesReplacementRecordList) {
            this.accessoriesReplacementRecordList = accessoriesReplacementRecordList;
            return this;
        }

        /**
         * Each call returns a new record from the Builder's current values. One Builder can
         * therefore produce several records; they differ only in values changed between calls, and
         * all of them share the list reference.
         */
        public EmergencyRepairRecordInfo build() {
            return new EmergencyRepairRecordInfo(this);
        }

    }
}
