/*
 * Holds one hand over record together with its list of line entries, using the nested
 * RecordListBean type for each entry. Callers fill it field by field through the setters. toString
 * writes the record and then, through the list's own toString, each entry. No field has an
 * initializer, so every String and the list read as null and every int as 0 until set.
 */
package com.obdetix.service.entity;

import java.util.List;

public class HandOverMaintenanceBean {

    private String id;
    private String createduserid;
    private String createddate;
    private String updateduserid;
    private String updateddate;
    private String tenantId;
    private String installationId;
    /**
     * isAgreed, commitResult and total are plain ints, so an unset value and an explicit 0 look
     * the same to a reader.
     */
    private int isAgreed;
    private String handOverDate;
    private String installPrincipals;
    private String maintenancePrincipals;
    private int commitResult;
    private String projectName;
    private String installationAddress;
    private String contractCode;
    private String modelno;
    private int total;
    private String phone;
    private String otherDevs;
    /**
     * recordList keeps the very list object passed to setRecordList, not a copy, so a caller that
     * later adds to or clears that list changes what this bean returns and prints.
     */
    private List<RecordListBean> recordList;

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

    public String getInstallationId() {
        return installationId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public int getIsAgreed() {
        return isAgreed;
    }

    public void setIsAgreed(int isAgreed) {
        this.isAgreed = isAgreed;
    }

    public String getHandOverDate() {
        return handOverDate;
    }

    public void setHandOverDate(String handOverDate) {
        this.handOverDate = handOverDate;
    }

    public String getInstallPrincipals() {
        return installPrincipals;
    }

    public void setInstallPrincipals(String installPrincipals) {
        this.installPrincipals = installPrincipals;
    }

    public String getMaintenancePrincipals() {
        return maintenancePrincipals;
    }

    public void setMaintenancePrincipals(String maintenancePrincipals) {
        this.maintenancePrincipals = maintenancePrincipals;
    }

    public int getCommitResult() {
        return commitResult;
    }

    public void setCommitResult(int commitResult) {
        this.commitResult = commitResult;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getInstallationAddress() {
        return installationAddress;
    }

    public void setInstallationAddress(String installationAddress) {
        this.installationAddress = installationAddress;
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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOtherDevs() {
        return otherDevs;
    }

    /**
     * Returns this so it can be chained: bean.setOtherDevs(x).getOtherDevs() gives back x. The
     * other setters in this class return void and cannot be chained.
     */
    public HandOverMaintenanceBean setOtherDevs(String otherDevs) {
        this.otherDevs = otherDevs;
        return this;
    }

    public List<RecordListBean> getRecordList() {
        return recordList;
    }

    /**
     * Stores the reference without any check, so passing null leaves getRecordList returning null,
     * and code iterating the result must allow for that.
     */
    public void setRecordList(List<RecordListBean> recordList) {
        this.recordList = recordList;
    }

    /**
     * As a static nested class, RecordListBean can be created without any HandOverMaintenanceBean
     * instance and is named from outside as HandOverMaintenanceBean.RecordListBean.
     */
    public static class RecordListBean {


        private String content;
        private String id;
        private String installationId;
        private String maintenanceSignature;
        private String rectifyDate;
        private String rectifyName;
        private String remark;
        /**
         * sn is an int with no initializer, so an entry that never had setSn called reports sn=0.
         * Nothing here checks that sn values within one list are unique or ordered.
         */
        private int sn;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getInstallationId() {
            return installationId;
        }

        public void setInstallationId(String installationId) {
            this.installationId = installationId;
        }

        public String getMaintenanceSignature() {
            return maintenanceSignature;
        }

        public void setMaintenanceSignature(String maintenanceSignature) {
            this.maintenanceSignature = maintenanceSignature;
        }

        public String getRectifyDate() {
            return rectifyDate;
        }

        public void setRectifyDate(String rectifyDate) {
            this.rectifyDate = rectifyDate;
        }

        public String getRectifyName() {
            return rectifyName;
        }

        public void setRectifyName(String rectifyName) {
            this.rectifyName = rectifyName;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getSn() {
            return sn;
        }

        public void setSn(int sn) {
            this.sn = sn;
        }

        @Override
        public String toString() {
            // Quotes each String field and leaves sn bare, so an entry with only sn set to 3
            // prints content='null', id='null' and so on, ending in sn=3.
            return "RecordListBean{" +
                    "content='" + content + '\'' +
                    ", id='" + id + '\'' +
                    ", installationId='" + installationId + '\'' +
                    ", maintenanceSignature='" + maintenanceSignature + '\'' +
                    ", rectifyDate='" + rectifyDate + '\'' +
                    ", rectifyName='" + rectifyName + '\'' +
                    ", remark='" + remark + '\'' +
                    ", sn=" + sn +
                    '}';
        }
    }

    @Override
    public String toString() {
        // recordList is concatenated directly, so the list's toString calls each entry's toString
        // inside square brackets, giving for example recordList=[RecordListBean{...}], while a
        // null list prints recordList=null.
        return "HandOverMaintenanceBean{" +
                "id='" + id + '\'' +
                ", createduserid='" + createduserid + '\'' +
                ", createddate='" + createddate + '\'' +
                ", updateduserid='" + updateduserid + '\'' +
                ", updateddate='" + updateddate + '\'' +
                ", tenantId='" + tenantId + '\'' +
                ", installationId='" + installationId + '\'' +
                ", isAgreed=" + isAgreed +
                ", handOverDate='" + handOverDate + '\'' +
                ", installPrincipals='" + installPrincipals + '\'' +
                ", maintenancePrincipals='" + maintenancePrincipals + '\'' +
                ", commitResult=" + commitResult +
                ", projectName='" + projectName + '\'' +
                ", installationAddress='" + installationAddress + '\'' +
                ", contractCode='" + contractCode + '\'' +
                ", modelno='" + modelno + '\'' +
                ", total=" + total +
                ", phone='" + phone + '\'' +
                ", recordList=" + recordList +
                '}';
    }
}
