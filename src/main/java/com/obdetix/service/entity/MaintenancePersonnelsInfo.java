/*
 * Plain data holder for one personnel record with many String fields, four int fields and three
 * List<?> fields. It has no logic: each getter returns its field and each setter overwrites it
 * with no check. No field has an initializer, so strings and lists read as null and ints as 0
 * until they are set. The setters return void, so unlike MaintenanceModule and MaintenanceOp they
 * cannot be chained.
 */
package com.obdetix.service.entity;

import java.util.List;

public class MaintenancePersonnelsInfo {

    /**
     * Every field is read and written only through its own accessors; nothing in the class derives
     * one field from another.
     */
    private String id;
    private String createddate;
    private String createduserid;
    private String updateddate;
    private String updateduserid;
    private String accountid;
    private String name;
    private String mainpersonid;
    private String jobno;
    private String dateOfBirth;
    /**
     * category and category_dictText are stored separately, and setting one does not update the
     * other.
     */
    private String category;
    private String category_dictText;
    /**
     * Kept as a String; no numeric parsing happens here.
     */
    private String workYears;
    private String workItems;
    private String startWorkTime;
    private String idcard;
    /**
     * An int, so it reads 0 until setMale is called, and that default cannot be told apart from an
     * explicit 0.
     */
    private int male;
    private String phone;
    private String rating;
    private String siebelid;
    private String remark;
    private String status;
    private String recordstatus;
    /**
     * Declared as List<?>, so elements read back as Object, and only null can be added through
     * this type.
     */
    private List<?> staffSpecialtyList;
    /**
     * This int and the String operationCertificatePassStatus are independent fields with no link
     * kept between them.
     */
    private int operationCertificateStatus;
    private String operationCertificateStatus_dictText;
    private String operationCertificatePassStatus;
    private String operationCertificateNo;
    private String operationCertificateStartTime;
    private String operationCertificateEndTime;
    private String operationCertificateRemark;
    private String operationCertificatePath;
    /**
     * Same split as the operation certificate group: an int status plus a separate String pass
     * status, neither updated from the other.
     */
    private int qualityInspectionStatus;
    private String qualityInspectionStatus_dictText;
    private String qualityInspectionPassStatus;
    private String qualityInspectionNo;
    private String qualityInspectionStartTime;
    private String qualityInspectionEndTime;
    private String qualityInspectionRemark;
    private String qualityInspectionPath;
    /**
     * An int that reads 0 until set, like the other int fields.
     */
    private int qualityInspectionCertificate;
    private List<?> qualityInspectionFileInfoList;
    private List<?> operationCertificateFileInfoList;

    /**
     * Uses smsright, which is declared further down; Java lets methods use fields declared later
     * in the class.
     */
    public String getSmsright() {
        return smsright;
    }

    public void setSmsright(String smsright) {
        this.smsright = smsright;
    }


    private String icon;
    private String fileDate;
    /**
     * Longitude and latitude are held as Strings and never parsed or range-checked here.
     */
    private String longitude;
    private String latitude;
    private String smsright;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Declared after its accessors; where a field is declared in the class does not change how
     * they behave.
     */
    private String fileName;
    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getQualityInspectionPassStatus() {
        return qualityInspectionPassStatus;
    }

    public void setQualityInspectionPassStatus(String qualityInspectionPassStatus) {
        this.qualityInspectionPassStatus = qualityInspectionPassStatus;
    }

    public String getAccountid() {
        return accountid;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public String getUpdateduserid() {
        return updateduserid;
    }

    public void setUpdateduserid(String updateduserid) {
        this.updateduserid = updateduserid;
    }

    public String getOperationCertificatePassStatus() {
        return operationCertificatePassStatus;
    }

    public void setOperationCertificatePassStatus(String operationCertificatePassStatus) {
        this.operationCertificatePassStatus = operationCertificatePassStatus;
    }

    public String getId() {
        return id;
    }

    /**
     * Accepts any value, null included.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getStartWorkTime() {
        return startWorkTime;
    }

    public void setStartWorkTime(String startWorkTime) {
        this.startWorkTime = startWorkTime;
    }

    /**
     * Returns 0 if setOperationCertificateStatus was never called.
     */
    public int getOperationCertificateStatus() {
        return operationCertificateStatus;
    }

    public void setOperationCertificateStatus(int operationCertificateStatus) {
        this.operationCertificateStatus = operationCertificateStatus;
    }

    public String getQualityInspectionNo() {
        return qualityInspectionNo;
    }

    public void setQualityInspectionNo(String qualityInspectionNo) {
        this.qualityInspectionNo = qualityInspectionNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getJobno() {
        return jobno;
    }

    public void setJobno(String jobno) {
        this.jobno = jobno;
    }

    public String getOperationCertificateRemark() {
        return operationCertificateRemark;
    }

    public void setOperationCertificateRemark(String operationCertificateRemark) {
        this.operationCertificateRemark = operationCertificateRemark;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQualityInspectionEndTime() {
        return qualityInspectionEndTime;
    }

    public void setQualityInspectionEndTime(String qualityInspectionEndTime) {
        this.qualityInspectionEndTime = qualityInspectionEndTime;
    }

    public String getOperationCertificatePath() {
        return operationCertificatePath;
    }

    public void setOperationCertificatePath(String operationCertificatePath) {
        this.operationCertificatePath = operationCertificatePath;
    }

    public int getMale() {
        return male;
    }

    /**
     * Stores the raw int with no range check, so any value is kept.
     */
    public void setMale(int male) {
        this.male = male;
    }

    public String getOperationCertificateStartTime() {
        return operationCertificateStartTime;
    }

    public void setOperationCertificateStartTime(String operationCertificateStartTime) {
        this.operationCertificateStartTime = operationCertificateStartTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getOperationCertificateNo() {
        return operationCertificateNo;
    }

    public void setOperationCertificateNo(String operationCertificateNo) {
        this.operationCertificateNo = operationCertificateNo;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getQualityInspectionStatus_dictText() {
        return qualityInspectionStatus_dictText;
    }

    public void setQualityInspectionStatus_dictText(String qualityInspectionStatus_dictText) {
        this.qualityInspectionStatus_dictText = qualityInspectionStatus_dictText;
    }

    public String getQualityInspectionRemark() {
        return qualityInspectionRemark;
    }

    public void setQualityInspectionRemark(String qualityInspectionRemark) {
        this.qualityInspectionRemark = qualityInspectionRemark;
    }

    public String getOperationCertificateStatus_dictText() {
        return operationCertificateStatus_dictText;
    }

    public void setOperationCertificateStatus_dictText(String operationCertificateStatus_dictText) {
        this.operationCertificateStatus_dictText = operationCertificateStatus_dictText;
    }

    public String getMainpersonid() {
        return mainpersonid;
    }

    public void setMainpersonid(String mainpersonid) {
        this.mainpersonid = mainpersonid;
    }

    public String getCategory_dictText() {
        return category_dictText;
    }

    public void setCategory_dictText(String category_dictText) {
        this.category_dictText = category_dictText;
    }

    /**
     * Returns 0 when unset, the same as an explicit 0.
     */
    public int getQualityInspectionStatus() {
        return qualityInspectionStatus;
    }

    public void setQualityInspectionStatus(int qualityInspectionStatus) {
        this.qualityInspectionStatus = qualityInspectionStatus;
    }

    public String getOperationCertificateEndTime() {
        return operationCertificateEndTime;
    }

    public void setOperationCertificateEndTime(String operationCertificateEndTime) {
        this.operationCertificateEndTime = operationCertificateEndTime;
    }

    public String getQualityInspectionStartTime() {
        return qualityInspectionStartTime;
    }

    public void setQualityInspectionStartTime(String qualityInspectionStartTime) {
        this.qualityInspectionStartTime = qualityInspectionStartTime;
    }

    public String getWorkYears() {
        return workYears;
    }

    public void setWorkYears(String workYears) {
        this.workYears = workYears;
    }

    public String getQualityInspectionPath() {
        return qualityInspectionPath;
    }

    public void setQualityInspectionPath(String qualityInspectionPath) {
        this.qualityInspectionPath = qualityInspectionPath;
    }

    /**
     * Returns the stored int, 0 by default.
     */
    public int getQualityInspectionCertificate() {
        return qualityInspectionCertificate;
    }

    public void setQualityInspectionCertificate(int qualityInspectionCertificate) {
        this.qualityInspectionCertificate = qualityInspectionCertificate;
    }

    public String getWorkItems() {
        return workItems;
    }

    public void setWorkItems(String workItems) {
        this.workItems = workItems;
    }

    /**
     * mobile and phone are separate fields, and setting one leaves the other unchanged.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Declared after its accessors, like smsright and fileName.
     */
    private String mobile;

    public String getRecordstatus() {
        return recordstatus;
    }

    public void setRecordstatus(String recordstatus) {
        this.recordstatus = recordstatus;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getFileDate() {
        return fileDate;
    }

    public void setFileDate(String fileDate) {
        this.fileDate = fileDate;
    }

    public String getSiebelid() {
        return siebelid;
    }

    public void setSiebelid(String siebelid) {
        this.siebelid = siebelid;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getUpdateddate() {
        return updateddate;
    }

    public void setUpdateddate(String updateddate) {
        this.updateddate = updateddate;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Returns the stored reference, or null if the setter was never called, so callers must check
     * for null before iterating.
     */
    public List<?> getStaffSpecialtyList() {
        return staffSpecialtyList;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show through the getter.
     */
    public void setStaffSpecialtyList(List<?> staffSpecialtyList) {
        this.staffSpecialtyList = staffSpecialtyList;
    }

    public List<?> getQualityInspectionFileInfoList() {
        return qualityInspectionFileInfoList;
    }

    /**
     * Stores the list by reference, as setStaffSpecialtyList does.
     */
    public void setQualityInspectionFileInfoList(List<?> qualityInspectionFileInfoList) {
        this.qualityInspectionFileInfoList = qualityInspectionFileInfoList;
    }

    /**
     * Returns null until set, like the other two list getters.
     */
    public List<?> getOperationCertificateFileInfoList() {
        return operationCertificateFileInfoList;
    }

    /**
     * Stores the list by reference, with no null check or copy.
     */
    public void setOperationCertificateFileInfoList(List<?> operationCertificateFileInfoList) {
        this.operationCertificateFileInfoList = operationCertificateFileInfoList;
    }
}
