/*
 * One page of emergency repair records, read through getters. Each RecordsBean covers one repair:
 * the lift and its building, the reported and actual fault, how it was handled and the outcome,
 * the people and phones involved, and two nested lists, the accessories replaced and the staff on
 * the job. Only the accessory replacement entry has setters and implements Serializable, so it is
 * the one type here that can be built or changed in code and put into an Intent or Bundle as a
 * Serializable.
 */
package com.obdetix.service.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 急修记录分页 (one page of emergency repair records, parsed by Gson)
 */
public class CreateEmergencyRepairRecordInfo {

    /**
     * Null when the parsed data has no records, so callers must check before iterating.
     */
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * Only getters, so every value comes from parsing; object fields missing from the data stay
     * null and primitive fields stay 0.
     */
    public static class RecordsBean {

        private String id;
        private String deviceno;
        private String registerno;
        private String elevatorsType_dictText;
        private String buildingsName;
        private String tentname;
        private String oidno;
        private String address;
        private String faultCode;
        private String failureReason;
        private String startTime;
        private String closedReason;
        /**
         * Both coordinates are primitive doubles, so a missing position reads as 0.0 and 0.0,
         * which cannot be told apart from a real point at those values.
         */
        private double longitude;
        private double latitude;
        private String propertyPhone;
        private String description;
        private String urgentrepairReason;
        private String source_dictText;
        private String updateddate;
        /**
         * A separate text field next to the numeric status; nothing in this class keeps the two in
         * step.
         */
        private String status_dictText;
        /**
         * A boxed Integer, unlike heavyRepair and updatedAddressStatus, so it can be null when
         * absent; unboxing getStatus() into an int then throws NullPointerException.
         */
        private Integer status;
        /**
         * A primitive int, so it reads 0 when the value is absent.
         */
        private int heavyRepair;
        private String sceneImgPath;
        private String signatureImgPath;
        private String actualFailurePhenomenon;
        private String actualFailureReason;
        private String result;
        private String mobile;
        private String buildingsPhone;
        private String repairMan;
        private String repairPhone;
        /**
         * Also a primitive int that defaults to 0 when absent.
         */
        private int updatedAddressStatus;
        private String buildingsId;
        private String buildingsAlias;
        private String filePath;
        private String faultCodeDesc;
        private String faultReason;
        private String handleMethod;
        private String faultCodeName;
        private String companiesName;
        private String station;
        /**
         * Both nested lists are null, not empty, when absent from the data.
         */
        private List<AccessoriesReplacementRecordListBean> accessoriesReplacementRecordList;
        private List<UrgentrepairStaffListBean> urgentrepairStaffList;

        public String getId() {
            return id;
        }

        public String getDeviceno() {
            return deviceno;
        }

        public String getRegisterno() {
            return registerno;
        }

        public String getElevatorsType_dictText() {
            return elevatorsType_dictText;
        }

        public String getBuildingsName() {
            return buildingsName;
        }

        public String getTentname() {
            return tentname;
        }

        public String getOidno() {
            return oidno;
        }

        public String getAddress() {
            return address;
        }

        public String getFaultCode() {
            return faultCode;
        }

        public String getFailureReason() {
            return failureReason;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getClosedReason() {
            return closedReason;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public String getPropertyPhone() {
            return propertyPhone;
        }

        public String getDescription() {
            return description;
        }

        public String getUrgentrepairReason() {
            return urgentrepairReason;
        }

        public String getSource_dictText() {
            return source_dictText;
        }

        public String getUpdateddate() {
            return updateddate;
        }

        public String getStatus_dictText() {
            return status_dictText;
        }

        public Integer getStatus() {
            return status;
        }

        public int getHeavyRepair() {
            return heavyRepair;
        }

        public String getSceneImgPath() {
            return sceneImgPath;
        }

        public String getSignatureImgPath() {
            return signatureImgPath;
        }

        public String getActualFailurePhenomenon() {
            return actualFailurePhenomenon;
        }

        public String getActualFailureReason() {
            return actualFailureReason;
        }

        public String getResult() {
            return result;
        }

        public String getMobile() {
            return mobile;
        }

        public String getBuildingsPhone() {
            return buildingsPhone;
        }

        public String getRepairMan() {
            return repairMan;
        }

        public String getRepairPhone() {
            return repairPhone;
        }

        public int getUpdatedAddressStatus() {
            return updatedAddressStatus;
        }

        public String getBuildingsId() {
            return buildingsId;
        }

        public String getBuildingsAlias() {
            return buildingsAlias;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getFaultCodeDesc() {
            return faultCodeDesc;
        }

        public String getFaultReason() {
            return faultReason;
        }

        public String getHandleMethod() {
            return handleMethod;
        }

        public String getFaultCodeName() {
            return faultCodeName;
        }

        public String getCompaniesName() {
            return companiesName;
        }

        public String getStation() {
            return station;
        }

        public List<AccessoriesReplacementRecordListBean> getAccessoriesReplacementRecordList() {
            return accessoriesReplacementRecordList;
        }

        public List<UrgentrepairStaffListBean> getUrgentrepairStaffList() {
            return urgentrepairStaffList;
        }

        /**
         * One replaced accessory. It carries the replacement record's own fields (business, lift,
         * accessory id, quantity, operator, time, remark) together with the accessory's catalogue
         * fields (code, name, model, price, stock, brand). Every field is a String or an int, so
         * Java serialization can write all of them. Being a static nested class, it holds no
         * reference to an enclosing record.
         */
        public static class AccessoriesReplacementRecordListBean implements Serializable {

            private String id;
            private String createduserid;
            private String createddate;
            private String updateduserid;
            private String updateddate;
            private String tenantId;
            private String businessId;
            private String elevatorsId;
            private String accessoriesId;
            /**
             * Number of units replaced; a primitive int that is 0 when absent.
             */
            private int quantity;
            private String operator;
            private String operationTime;
            private String remark;
            private String code;
            private String name;
            private String model;
            private String category;
            private String referencePrice;
            /**
             * Stock as a primitive int, 0 when absent, readable here through getStock.
             */
            private int stock;
            private String description;
            private String imgUrl;
            private String brand;
            private String category_dictText;

            /**
             * id, businessId, elevatorsId, operator, operationTime and remark have setters but no
             * getters, so values set here are only visible where the object is serialized or sent.
             */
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

            public void setBusinessId(String businessId) {
                this.businessId = businessId;
            }

            public void setElevatorsId(String elevatorsId) {
                this.elevatorsId = elevatorsId;
            }

            public String getAccessoriesId() {
                return accessoriesId;
            }

            public void setAccessoriesId(String accessoriesId) {
                this.accessoriesId = accessoriesId;
            }

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public void setOperator(String operator) {
                this.operator = operator;
            }

            public void setOperationTime(String operationTime) {
                this.operationTime = operationTime;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getModel() {
                return model;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getReferencePrice() {
                return referencePrice;
            }

            public void setReferencePrice(String referencePrice) {
                this.referencePrice = referencePrice;
            }

            public int getStock() {
                return stock;
            }

            public void setStock(int stock) {
                this.stock = stock;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getBrand() {
                return brand;
            }

            public void setBrand(String brand) {
                this.brand = brand;
            }

            public String getCategory_dictText() {
                return category_dictText;
            }

            public void setCategory_dictText(String category_dictText) {
                this.category_dictText = category_dictText;
            }
        }

        /**
         * A staff entry with only a name, which is null when the data leaves it out.
         */
        public static class UrgentrepairStaffListBean {

            private String staffName;

            public String getStaffName() {
                return staffName;
            }
        }
    }
}
