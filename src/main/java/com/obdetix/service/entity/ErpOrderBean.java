/*
 * Carries one after-sale order record as a flat, mutable bean. Every field is private and is
 * reached through a plain get/set pair, with no validation, conversion or derived values. Setters
 * return void, so values are assigned one statement at a time rather than chained. Dates and times
 * are kept as strings, and counts and flags as int. Five *_dictText strings sit beside the coded
 * fields they label, and nothing in the class keeps a code and its label in step. All fields are
 * String or int, so an instance can go through Java serialization as is.
 */
package com.obdetix.service.entity;

import java.io.Serializable;

/**
 * 描述:新建订单实体
 */
public class ErpOrderBean implements Serializable {

    /**
     * Identity and audit fields. None of them is filled automatically, so the id, the tenant and
     * the created/updated user and date stay null until a caller assigns them.
     */
    private String id;
    private String tenantId;
    private String createduserid;
    /**
     * createddate and updateddate are strings, not date types. Comparing or ordering records by
     * them therefore depends on whatever text format the caller stores.
     */
    private String createddate;
    private String updateduserid;
    private String updateddate;

    /**
     * These are identifying codes for the after-sale case and for the feedback it came from. Like
     * every String field in this class, they start as null rather than as an empty string, so
     * readers must handle null.
     */
    private String afterSaleCode;
    private String feedbackDate;
    /**
     * customerName and customerId are stored independently; setting one neither looks up nor
     * changes the other.
     */
    private String customerName;  //客户名称
    private String feedbackCode;
    private String customerId;   //客户编码
    private String directCustomer;   //直属客户
    private String elevatorCode;  //电梯编码
    /**
     * The address is split into three separate strings. Nothing checks that the city lies in the
     * province or the district in the city.
     */
    private String province;      //省
    private String city;            //市
    private String district;     //区
    /**
     * This field has a display label in afterSaleType_dictText, and setAfterSaleType leaves that
     * label untouched.
     */
    private String afterSaleType;     //售后类别
    private String engineeringPhone;    //工程师电话
    private String feedbackReason;    //反馈原因
    /**
     * Product identity is held as four loose strings. None is derived from productId, so each must
     * be set on its own.
     */
    private String productId;
    private String productName;
    private String productCode;
    private String productSpecification;
    private String productCustomerCode;
    /**
     * Attachment references are plain strings; whatever text a caller stores is returned
     * unchanged, with no splitting or checking.
     */
    private String annex;   //附件
    private String hardwareVersion;        //硬件版本
    private String orderBarcode;    //订单条码
    /**
     * This is an int, so an order that was never flagged reads 0 rather than null and cannot be
     * told apart from an explicit 0. The setter accepts any int.
     */
    private int expedited;    //加急
    private String engineeringProcessTime;    //工程处理时间
    private String receiveInfo;     //收货信息
    /**
     * The ERP inbound and outbound codes are separate strings, and no link between them is
     * enforced.
     */
    private String erpInCode;     //ERP入库编码
    private String erpOutCode;     //ERP出库编码
    /**
     * Like expedited, this is 0 until set, and the setter does no range check.
     */
    private int engineeringInvestigation;   //工程排查
    private String elevatorStatus;     //电梯运行状态
    private String faultCode;     //故障代码
    private String realFaultDescription;  //真实故障描述
    private String faultConditions;    //发生故障时的条件
    private String damageCause;         //损坏原因
    /**
     * processStatus is a String code whose label lives in processStatus_dictText. afterSaleStatus
     * further down is an int, so the two statuses live in unrelated fields of different types.
     */
    private String processStatus;     //处理状态
    private String processMethod;   //处理方式
    private String engineeringRemark;  //工程备注
    private String engineeringAnnex;   //工程附件
    /**
     * The technology verification time, reason and attachment are three independent strings. A
     * time can be set without a reason, and the reverse is also possible.
     */
    private String technologyProcessTime;  //技术验证处理时间
    private String technologyReason;     //技术验证原因
    private String technologyAnnex;        //技术验证附件
    /**
     * Outbound shipping data is kept as three plain strings and is not tied to the receiving or
     * return fields below.
     */
    private String outOrderCode;          //出货单号
    private String sendBarcode;    //发货条码
    private String sendExpressNum;   //发货快递号
    /**
     * reply is an int, so a record built without calling setReply reports 0.
     */
    private int reply;      //回复
    /**
     * Return shipping data mirrors the outbound fields, but returnMethod is free text rather than
     * a code.
     */
    private String returnDate;       //中心返回时间
    private String returnExpressNum;   //返回快递单号
    private String returnMethod;         //返回方式
    private String receiveBarcode;    //收货条码
    private String detectDate;         //检测时间
    //测试数据录入
    private String productionDate;   //生产日期
    private String exteriorPhenomenon;   //外观现象
    private String powerDetection;    //上电检测
    private String mainFault;           //主要故障描述
    private String damageComponents;    //损坏组件
    //故障判定
    private String faultJudge;     //故障判定
    private String responsibility;            //责任
    private String otherSupplements;     //其他补充
    private String faultCertificate;         //故障证明
    //维修处理
    private int repairNum;             //维修次数
    private String repairman;   //维修人员
    /**
     * repairStatus is an int code that reads 0 before it is set.
     */
    private int repairStatus;    //维修状态
    //检验处理
    private String secondDelivery;   //二次发货
    /**
     * qualified is an int rather than a boolean, so any value can be stored. The unqualified*
     * strings below are not cleared when it changes.
     */
    private int qualified;   //是否合格
    private String unqualifiedReason;      //不合格原因
    private String unqualifiedProcess;     //不合格处理
    private String otherUnqualifiedProcess;    //其他不合格处理
    /**
     * scrappedResponsibility has its display label in scrappedResponsibility_dictText.
     */
    private String scrappedResponsibility;   //报废责任
    private String inspectCertificate;        //验收证明
    private String inspector;            //检验人员
    private String inspectDate;    //检验日期
    //改进方案
    private String erpOaCode;    //ERPOA编号
    /**
     * improvedVersion is a plain int with no ordering rule, and it is not tied to hardwareVersion,
     * which is a string.
     */
    private int improvedVersion;  //改进版本号
    private String pushPosition;    //推送状态

    /**
     * afterSaleStatus is the only int status with a _dictText label. Because a primitive int
     * cannot be null, 0 is its value before it is set.
     */
    private int afterSaleStatus;

    /**
     * These are display labels for five coded fields. Each one is an independent string with its
     * own accessors, so a caller that changes a code must also set the matching label, or the two
     * will disagree.
     */
    private String afterSaleType_dictText;
    private String processStatus_dictText;
    private String faultJudge_dictText;
    private String scrappedResponsibility_dictText;
    private String afterSaleStatus_dictText;

    /**
     * The accessors follow the JavaBean get/set naming, so each property name matches its field
     * name, including the underscore in the *_dictText properties.
     */
    public String getId() {
        return id;
    }

    /**
     * Setters assign the argument directly, and a null or empty string is stored as given.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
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

    public String getAfterSaleCode() {
        return afterSaleCode;
    }

    public void setAfterSaleCode(String afterSaleCode) {
        this.afterSaleCode = afterSaleCode;
    }

    public String getFeedbackDate() {
        return feedbackDate;
    }

    public void setFeedbackDate(String feedbackDate) {
        this.feedbackDate = feedbackDate;
    }

    public String getFeedbackCode() {
        return feedbackCode;
    }

    public void setFeedbackCode(String feedbackCode) {
        this.feedbackCode = feedbackCode;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getDirectCustomer() {
        return directCustomer;
    }

    public void setDirectCustomer(String directCustomer) {
        this.directCustomer = directCustomer;
    }

    public String getElevatorCode() {
        return elevatorCode;
    }

    public void setElevatorCode(String elevatorCode) {
        this.elevatorCode = elevatorCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAfterSaleType() {
        return afterSaleType;
    }

    public void setAfterSaleType(String afterSaleType) {
        this.afterSaleType = afterSaleType;
    }

    public String getEngineeringPhone() {
        return engineeringPhone;
    }

    public void setEngineeringPhone(String engineeringPhone) {
        this.engineeringPhone = engineeringPhone;
    }

    public String getFeedbackReason() {
        return feedbackReason;
    }

    public void setFeedbackReason(String feedbackReason) {
        this.feedbackReason = feedbackReason;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getAnnex() {
        return annex;
    }

    public void setAnnex(String annex) {
        this.annex = annex;
    }


    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }


    public String getOrderBarcode() {
        return orderBarcode;
    }

    public void setOrderBarcode(String orderBarcode) {
        this.orderBarcode = orderBarcode;
    }


    /**
     * Returns the raw int; 0 is both the default and a possible stored value.
     */
    public int getExpedited() {
        return expedited;
    }

    /**
     * The value is stored without checking, so for example setExpedited(5) is kept as 5.
     */
    public void setExpedited(int expedited) {
        this.expedited = expedited;
    }


    public String getEngineeringProcessTime() {
        return engineeringProcessTime;
    }

    public void setEngineeringProcessTime(String engineeringProcessTime) {
        this.engineeringProcessTime = engineeringProcessTime;
    }

    public String getReceiveInfo() {
        return receiveInfo;
    }

    public void setReceiveInfo(String receiveInfo) {
        this.receiveInfo = receiveInfo;
    }

    public String getErpOutCode() {
        return erpOutCode;
    }

    public void setErpOutCode(String erpOutCode) {
        this.erpOutCode = erpOutCode;
    }

    public int getEngineeringInvestigation() {
        return engineeringInvestigation;
    }

    public void setEngineeringInvestigation(int engineeringInvestigation) {
        this.engineeringInvestigation = engineeringInvestigation;
    }

    public String getElevatorStatus() {
        return elevatorStatus;
    }

    public void setElevatorStatus(String elevatorStatus) {
        this.elevatorStatus = elevatorStatus;
    }

    public String getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(String faultCode) {
        this.faultCode = faultCode;
    }

    public String getRealFaultDescription() {
        return realFaultDescription;
    }

    public void setRealFaultDescription(String realFaultDescription) {
        this.realFaultDescription = realFaultDescription;
    }

    public String getFaultConditions() {
        return faultConditions;
    }

    public void setFaultConditions(String faultConditions) {
        this.faultConditions = faultConditions;
    }

    public String getDamageCause() {
        return damageCause;
    }

    public void setDamageCause(String damageCause) {
        this.damageCause = damageCause;
    }

    public String getProcessStatus() {
        return processStatus;
    }

    public void setProcessStatus(String processStatus) {
        this.processStatus = processStatus;
    }

    public String getProcessMethod() {
        return processMethod;
    }

    public void setProcessMethod(String processMethod) {
        this.processMethod = processMethod;
    }

    public String getEngineeringRemark() {
        return engineeringRemark;
    }

    public void setEngineeringRemark(String engineeringRemark) {
        this.engineeringRemark = engineeringRemark;
    }

    public String getEngineeringAnnex() {
        return engineeringAnnex;
    }

    public void setEngineeringAnnex(String engineeringAnnex) {
        this.engineeringAnnex = engineeringAnnex;
    }

    public String getTechnologyProcessTime() {
        return technologyProcessTime;
    }

    public void setTechnologyProcessTime(String technologyProcessTime) {
        this.technologyProcessTime = technologyProcessTime;
    }

    public String getTechnologyReason() {
        return technologyReason;
    }

    public void setTechnologyReason(String technologyReason) {
        this.technologyReason = technologyReason;
    }

    public String getTechnologyAnnex() {
        return technologyAnnex;
    }

    public void setTechnologyAnnex(String technologyAnnex) {
        this.technologyAnnex = technologyAnnex;
    }

    public String getOutOrderCode() {
        return outOrderCode;
    }

    public void setOutOrderCode(String outOrderCode) {
        this.outOrderCode = outOrderCode;
    }

    public String getSendBarcode() {
        return sendBarcode;
    }

    public void setSendBarcode(String sendBarcode) {
        this.sendBarcode = sendBarcode;
    }

    public String getSendExpressNum() {
        return sendExpressNum;
    }

    public void setSendExpressNum(String sendExpressNum) {
        this.sendExpressNum = sendExpressNum;
    }

    /**
     * Returns 0 for a record on which setReply was never called.
     */
    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public String getReturnExpressNum() {
        return returnExpressNum;
    }

    public void setReturnExpressNum(String returnExpressNum) {
        this.returnExpressNum = returnExpressNum;
    }

    public String getReturnMethod() {
        return returnMethod;
    }

    public void setReturnMethod(String returnMethod) {
        this.returnMethod = returnMethod;
    }

    public String getReceiveBarcode() {
        return receiveBarcode;
    }

    public void setReceiveBarcode(String receiveBarcode) {
        this.receiveBarcode = receiveBarcode;
    }

    public String getErpInCode() {
        return erpInCode;
    }

    public void setErpInCode(String erpInCode) {
        this.erpInCode = erpInCode;
    }

    public String getDetectDate() {
        return detectDate;
    }

    public void setDetectDate(String detectDate) {
        this.detectDate = detectDate;
    }


    public String getProductionDate() {
        return productionDate;
    }

    public void setProductionDate(String productionDate) {
        this.productionDate = productionDate;
    }

    public String getExteriorPhenomenon() {
        return exteriorPhenomenon;
    }

    public void setExteriorPhenomenon(String exteriorPhenomenon) {
        this.exteriorPhenomenon = exteriorPhenomenon;
    }

    public String getPowerDetection() {
        return powerDetection;
    }

    public void setPowerDetection(String powerDetection) {
        this.powerDetection = powerDetection;
    }

    public String getMainFault() {
        return mainFault;
    }

    public void setMainFault(String mainFault) {
        this.mainFault = mainFault;
    }


    public String getDamageComponents() {
        return damageComponents;
    }

    public void setDamageComponents(String damageComponents) {
        this.damageComponents = damageComponents;
    }

    public String getFaultJudge() {
        return faultJudge;
    }

    public void setFaultJudge(String faultJudge) {
        this.faultJudge = faultJudge;
    }

    public String getResponsibility() {
        return responsibility;
    }

    public void setResponsibility(String responsibility) {
        this.responsibility = responsibility;
    }

    public String getOtherSupplements() {
        return otherSupplements;
    }

    public void setOtherSupplements(String otherSupplements) {
        this.otherSupplements = otherSupplements;
    }

    public String getFaultCertificate() {
        return faultCertificate;
    }

    public void setFaultCertificate(String faultCertificate) {
        this.faultCertificate = faultCertificate;
    }


    public int getRepairNum() {
        return repairNum;
    }

    /**
     * Replaces the count outright; there is no increment helper. For example, calling
     * setRepairNum(2) and then setRepairNum(1) leaves 1.
     */
    public void setRepairNum(int repairNum) {
        this.repairNum = repairNum;
    }

    public String getRepairman() {
        return repairman;
    }

    public void setRepairman(String repairman) {
        this.repairman = repairman;
    }

    public int getRepairStatus() {
        return repairStatus;
    }

    public void setRepairStatus(int repairStatus) {
        this.repairStatus = repairStatus;
    }

    public String getSecondDelivery() {
        return secondDelivery;
    }

    public void setSecondDelivery(String secondDelivery) {
        this.secondDelivery = secondDelivery;
    }

    /**
     * Returns the raw int. The class does not say which values mean qualified, so callers must
     * agree on the codes.
     */
    public int getQualified() {
        return qualified;
    }

    /**
     * Changing this does not touch unqualifiedReason or the other unqualified fields.
     */
    public void setQualified(int qualified) {
        this.qualified = qualified;
    }

    public String getUnqualifiedReason() {
        return unqualifiedReason;
    }

    public void setUnqualifiedReason(String unqualifiedReason) {
        this.unqualifiedReason = unqualifiedReason;
    }

    public String getUnqualifiedProcess() {
        return unqualifiedProcess;
    }

    public void setUnqualifiedProcess(String unqualifiedProcess) {
        this.unqualifiedProcess = unqualifiedProcess;
    }

    public String getOtherUnqualifiedProcess() {
        return otherUnqualifiedProcess;
    }

    public void setOtherUnqualifiedProcess(String otherUnqualifiedProcess) {
        this.otherUnqualifiedProcess = otherUnqualifiedProcess;
    }

    public String getScrappedResponsibility() {
        return scrappedResponsibility;
    }

    public void setScrappedResponsibility(String scrappedResponsibility) {
        this.scrappedResponsibility = scrappedResponsibility;
    }

    public String getInspectCertificate() {
        return inspectCertificate;
    }

    public void setInspectCertificate(String inspectCertificate) {
        this.inspectCertificate = inspectCertificate;
    }

    public String getInspector() {
        return inspector;
    }

    public void setInspector(String inspector) {
        this.inspector = inspector;
    }

    public String getInspectDate() {
        return inspectDate;
    }

    public void setInspectDate(String inspectDate) {
        this.inspectDate = inspectDate;
    }

    public String getErpOaCode() {
        return erpOaCode;
    }

    public void setErpOaCode(String erpOaCode) {
        this.erpOaCode = erpOaCode;
    }

    public int getImprovedVersion() {
        return improvedVersion;
    }

    public void setImprovedVersion(int improvedVersion) {
        this.improvedVersion = improvedVersion;
    }

    public String getPushPosition() {
        return pushPosition;
    }

    public void setPushPosition(String pushPosition) {
        this.pushPosition = pushPosition;
    }



    /**
     * Returns only the int code; its text comes separately from getAfterSaleStatus_dictText.
     */
    public int getAfterSaleStatus() {
        return afterSaleStatus;
    }

    public void setAfterSaleStatus(int afterSaleStatus) {
        this.afterSaleStatus = afterSaleStatus;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductSpecification() {
        return productSpecification;
    }

    public void setProductSpecification(String productSpecification) {
        this.productSpecification = productSpecification;
    }

    public String getProductCustomerCode() {
        return productCustomerCode;
    }

    public void setProductCustomerCode(String productCustomerCode) {
        this.productCustomerCode = productCustomerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * Returns whatever label was last set. It is not computed from afterSaleType and may be null.
     */
    public String getAfterSaleType_dictText() {
        return afterSaleType_dictText;
    }

    /**
     * Setting the label does not change afterSaleType, so the two can be set in either order.
     */
    public void setAfterSaleType_dictText(String afterSaleType_dictText) {
        this.afterSaleType_dictText = afterSaleType_dictText;
    }

    /**
     * Returns the stored label for processStatus, or null if none was set.
     */
    public String getProcessStatus_dictText() {
        return processStatus_dictText;
    }

    public void setProcessStatus_dictText(String processStatus_dictText) {
        this.processStatus_dictText = processStatus_dictText;
    }

    public String getFaultJudge_dictText() {
        return faultJudge_dictText;
    }

    public void setFaultJudge_dictText(String faultJudge_dictText) {
        this.faultJudge_dictText = faultJudge_dictText;
    }

    public String getScrappedResponsibility_dictText() {
        return scrappedResponsibility_dictText;
    }

    public void setScrappedResponsibility_dictText(String scrappedResponsibility_dictText) {
        this.scrappedResponsibility_dictText = scrappedResponsibility_dictText;
    }

    /**
     * Returns the stored label even if afterSaleStatus has been changed since the label was
     * written.
     */
    public String getAfterSaleStatus_dictText() {
        return afterSaleStatus_dictText;
    }

    public void setAfterSaleStatus_dictText(String afterSaleStatus_dictText) {
        this.afterSaleStatus_dictText = afterSaleStatus_dictText;
    }
}
