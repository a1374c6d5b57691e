/*
 * Models one repair record as read from a response: device and building details, fault and cause
 * text, times, coordinates, status, photos and contact phones, plus two nested lists for replaced
 * parts and assigned staff. There are no setters, so values are filled by field-level parsing and
 * callers only read them. Strings and lists default to null and primitive numbers to zero, which
 * matters when a key is missing from the response.
 */
package com.obdetix.service.entity;

import java.util.List;

/**
 * 单条急修记录 (one emergency repair record, parsed by Gson)
 */
public class RepairByInfo {

    private String id;
    private String deviceno;
    private String registerno;
    private String elevatorsType_dictText;
    private String buildingsName;
    private String tentname;
    private String oidno;
    private String address;
    /**
     * faultCode, faultCodeDesc and faultCodeName are three independent strings, as are
     * failureReason, faultReason and actualFailureReason; pick the getter by name, since none is
     * derived from another.
     */
    private String faultCode;
    private String failureReason;
    private String startTime;
    private String closedReason;
    /**
     * Primitive doubles default to 0.0, so a record with no position reads as longitude 0 and
     * latitude 0, which can't be told apart from a real zero coordinate.
     */
    private double longitude;
    private double latitude;
    private String propertyPhone;
    private String description;
    private String urgentrepairReason;
    private String source_dictText;
    private String updateddate;
    /**
     * status_dictText and status are filled independently; nothing in this class keeps the text in
     * step with the number.
     */
    private String status_dictText;
    /**
     * A boxed Integer, unlike the int fields heavyRepair and updatedAddressStatus, so it can be
     * null when absent; assigning getStatus() to an int, or comparing it with == against a number,
     * unboxes it and throws NullPointerException on null.
     */
    private Integer status;
    /**
     * A primitive int, so a missing value reads as 0.
     */
    private int heavyRepair;
    /**
     * Image and file locations are stored as the strings given; nothing here resolves or checks
     * them.
     */
    private String sceneImgPath;
    private String signatureImgPath;
    private String actualFailurePhenomenon;
    private String actualFailureReason;
    private String result;
    /**
     * The four phone strings mobile, buildingsPhone, propertyPhone and repairPhone are separate,
     * and none is formatted or checked here.
     */
    private String mobile;
    private String buildingsPhone;
    private String repairMan;
    private String repairPhone;
    private int updatedAddressStatus;
    private String buildingsId;
    private String buildingsAlias;
    private String filePath;
    private String faultCodeDesc;
    private String faultReason;
    private String handleMethod;
    private String faultCodeName;
    /**
     * Both lists stay null when the response omits them, so check before looping; the getters
     * return them directly, so changes made through a getter alter this record.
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

    public List<AccessoriesReplacementRecordListBean> getAccessoriesReplacementRecordList() {
        return accessoriesReplacementRecordList;
    }

    public List<UrgentrepairStaffListBean> getUrgentrepairStaffList() {
        return urgentrepairStaffList;
    }

    /**
     * One replaced part: audit fields, the part's identity and description, the quantity used and
     * the stock count. It has no setters, so it is read-only to callers.
     */
    public static class AccessoriesReplacementRecordListBean {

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
         * quantity and stock are primitive ints, so a missing value reads as 0 rather than null.
         */
        private int quantity;
        private String operator;
        private String operationTime;
        private String remark;
        private String code;
        private String name;
        private String model;
        private String category;
        /**
         * A string, not a number; arithmetic on it needs parsing, and Double.parseDouble throws
         * NumberFormatException on empty or non-numeric text and NullPointerException on null.
         */
        private String referencePrice;
        private int stock;
        private String description;
        private String imgUrl;
        private String brand;
        /**
         * Filled independently of category; nothing here keeps the two in step.
         */
        private String category_dictText;

        public String getId() {
            return id;
        }

        public String getCreateduserid() {
            return createduserid;
        }

        public String getCreateddate() {
            return createddate;
        }

        public String getUpdateduserid() {
            return updateduserid;
        }

        public String getUpdateddate() {
            return updateddate;
        }

        public String getTenantId() {
            return tenantId;
        }

        public String getBusinessId() {
            return businessId;
        }

        public String getElevatorsId() {
            return elevatorsId;
        }

        public String getAccessoriesId() {
            return accessoriesId;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getOperator() {
            return operator;
        }

        public String getOperationTime() {
            return operationTime;
        }

        public String getRemark() {
            return remark;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getModel() {
            return model;
        }

        public String getCategory() {
            return category;
        }

        public String getReferencePrice() {
            return referencePrice;
        }

        public int getStock() {
            return stock;
        }

        public String getDescription() {
            return description;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getBrand() {
            return brand;
        }

        public String getCategory_dictText() {
            return category_dictText;
        }
    }

    /**
     * One assigned staff member as an id and name pair; both strings default to null.
     */
    public static class UrgentrepairStaffListBean {

        private String staffId;
        private String staffName;

        public String getStaffId() {
            return staffId;
        }

        public String getStaffName() {
            return staffName;
        }
    }
}
