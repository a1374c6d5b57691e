/*
 * Holds one inspection work report as a serializable data object: report-level fields, a list of
 * item check records, and several parallel groups of sign-off fields. The outer class stores
 * totals, scores, attachments and their URLs, signer names and dates, completion and qualification
 * flags, and tenant and installation keys. Nested RecordsBean instances in the records list hold
 * the per-item results. RecordsBean also implements the Base* accessors of BaseFormWithCameraBean
 * by routing most of them onto its own itemCode, contents, checkValue and checkResult fields, so
 * code working against the base type reads and writes the same values as the plain getters. The
 * outer class computes and validates nothing: each field returns exactly what a caller last set,
 * and int fields read 0 until set.
 */
package com.obdetix.service.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable with no custom serialization methods, so default Java serialization
 * writes every field, including the records list, whose RecordsBean elements also declare
 * Serializable.
 */
public class InspectionWorkBean implements Serializable {

    /**
     * id
     */
    private String id;

    /**
     * An int code with no range check; any value a caller sets is kept, and it reads 0 on a bean
     * whose setter was never called.
     */
    private int reportType;

    /**
     * 整改总数A
     */
    private int rectifyTotalA;

    /**
     * 整改总数B
     */
    private int rectifyTotalB;

    /**
     * 整改总数C
     */
    private int rectifyTotalC;
    /**
     * Attachment fields come in pairs with a matching Url field (sceneRecordAttachment with
     * sceneRecordAttachmentUrl, manualDocument with manualDocumentUrl, document with documentUrl,
     * and the St, Nd and Rd variants). The two halves of each pair are set on their own, so
     * nothing here keeps them consistent.
     */
    private String sceneRecordAttachment;
    private String sceneRecordAttachmentUrl;
    private String sceneProjectBadness;
    private String manualDocument;
    private String manualDocumentUrl;
    /**
     * Both are plain ints set by callers. sumScore is not computed from score or from the records,
     * so a caller that changes one must update the other itself.
     */
    private int score;
    private int sumScore;
    /**
     * Holds the item results. setRecords stores the caller's list reference without copying, so
     * later changes to that list show up through getRecords. The field stays null until set.
     */
    private List<RecordsBean> records;
    private String sceneRecordPic;
    private String orderPic;
    /**
     * The suffix-free fields and the St, Nd and Rd variants form four parallel groups, each with a
     * qualification flag, a rectification-finish flag, an inspector signature, a signature date, a
     * rectify confirmer, a document and a document URL. Setting one group never touches another.
     * The flags are ints rather than booleans, and this class gives no meaning to any value, so
     * callers must agree on the codes.
     */
    private int isQualified;
    private int isQualifiedRd;
    /**
     * Signer and date fields are plain Strings; no date format is parsed or checked here, so
     * whatever text the caller supplies is stored as is.
     */
    private String inspectorSignature;
    private String inspectorSignatureRd;
    private String signatureDate;
    private String signatureDateRd;
    /**
     * 整改复核人
     */
    private String rectifyConfirm;
    private String rectifyConfirmRd;

    private int isRectifyFinish;
    private int isRectifyFinishRd;

    private String document;
    private String documentRd;
    private String documentUrl;
    private String documentUrlRd;

    /**
     * Like the other int flags, these default to 0 and accept any int without checks.
     */
    private int commitResult;
    private int isRecheck;
    private String inspectorSignatureSt;
    private String signatureDateSt;
    private int isRectifyFinishSt;
    private int isQualifiedSt;
    private String rectifyConfirmSt;
    private String documentSt;
    private String documentUrlSt;

    private int isRectifyFinishNd;
    private int isQualifiedNd;

    private String inspectorSignatureNd;
    private String signatureDateNd;
    private String rectifyConfirmNd;
    private String documentNd;
    private String documentUrlNd;

    /**
     * The same audit fields and keys appear again in RecordsBean. Values set here are not copied
     * into the records, so each record carries its own tenantId and installationId, which may
     * differ from the report's.
     */
    private String createduserid;
    private String createddate;
    private String updateduserid;
    private String updateddate;
    private String tenantId;
    private String installationId;

    /**
     * Free-text section fields. No structure is imposed and none of them is derived from the
     * records.
     */
    private String machineRoom;
    private String wellCounterweight;
    private String carTestWeight;
    private String bufferSeat;
    private String escalatorTrialRun;
    private String escalatorSelf;
    private String mainRectify;
    private String handrailBrush;
    private String combsStair;
    private String loadWorkBrakeDistance;

    /**
     * Returns the report's own id. Each RecordsBean has its own separate id field with its own
     * accessors.
     */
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

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public int getRectifyTotalA() {
        return rectifyTotalA;
    }

    public void setRectifyTotalA(int rectifyTotalA) {
        this.rectifyTotalA = rectifyTotalA;
    }

    public int getRectifyTotalB() {
        return rectifyTotalB;
    }

    public void setRectifyTotalB(int rectifyTotalB) {
        this.rectifyTotalB = rectifyTotalB;
    }

    public int getRectifyTotalC() {
        return rectifyTotalC;
    }

    public void setRectifyTotalC(int rectifyTotalC) {
        this.rectifyTotalC = rectifyTotalC;
    }

    public String getSceneRecordAttachment() {
        return sceneRecordAttachment;
    }

    public void setSceneRecordAttachment(String sceneRecordAttachment) {
        this.sceneRecordAttachment = sceneRecordAttachment;
    }

    public String getSceneRecordAttachmentUrl() {
        return sceneRecordAttachmentUrl;
    }

    public void setSceneRecordAttachmentUrl(String sceneRecordAttachmentUrl) {
        this.sceneRecordAttachmentUrl = sceneRecordAttachmentUrl;
    }

    public String getSceneProjectBadness() {
        return sceneProjectBadness;
    }

    public void setSceneProjectBadness(String sceneProjectBadness) {
        this.sceneProjectBadness = sceneProjectBadness;
    }

    public String getManualDocument() {
        return manualDocument;
    }

    public void setManualDocument(String manualDocument) {
        this.manualDocument = manualDocument;
    }

    public String getManualDocumentUrl() {
        return manualDocumentUrl;
    }

    public void setManualDocumentUrl(String manualDocumentUrl) {
        this.manualDocumentUrl = manualDocumentUrl;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getIsRecheck() {
        return isRecheck;
    }

    public void setIsRecheck(int isRecheck) {
        this.isRecheck = isRecheck;
    }

    public int getCommitResult() {
        return commitResult;
    }

    public void setCommitResult(int commitResult) {
        this.commitResult = commitResult;
    }

    public int getIsRectifyFinishSt() {
        return isRectifyFinishSt;
    }

    public void setIsRectifyFinishSt(int isRectifyFinishSt) {
        this.isRectifyFinishSt = isRectifyFinishSt;
    }

    public int getIsQualifiedSt() {
        return isQualifiedSt;
    }

    public void setIsQualifiedSt(int isQualifiedSt) {
        this.isQualifiedSt = isQualifiedSt;
    }

    public String getInspectorSignatureSt() {
        return inspectorSignatureSt;
    }

    public void setInspectorSignatureSt(String inspectorSignatureSt) {
        this.inspectorSignatureSt = inspectorSignatureSt;
    }

    public String getSignatureDateSt() {
        return signatureDateSt;
    }

    public void setSignatureDateSt(String signatureDateSt) {
        this.signatureDateSt = signatureDateSt;
    }

    public String getRectifyConfirmSt() {
        return rectifyConfirmSt;
    }

    public void setRectifyConfirmSt(String rectifyConfirmSt) {
        this.rectifyConfirmSt = rectifyConfirmSt;
    }

    public String getDocumentSt() {
        return documentSt;
    }

    public void setDocumentSt(String documentSt) {
        this.documentSt = documentSt;
    }

    public String getDocumentUrlSt() {
        return documentUrlSt;
    }

    public void setDocumentUrlSt(String documentUrlSt) {
        this.documentUrlSt = documentUrlSt;
    }

    public int getIsRectifyFinishNd() {
        return isRectifyFinishNd;
    }

    public void setIsRectifyFinishNd(int isRectifyFinishNd) {
        this.isRectifyFinishNd = isRectifyFinishNd;
    }

    public int getIsQualifiedNd() {
        return isQualifiedNd;
    }

    public void setIsQualifiedNd(int isQualifiedNd) {
        this.isQualifiedNd = isQualifiedNd;
    }

    public String getInspectorSignatureNd() {
        return inspectorSignatureNd;
    }

    public void setInspectorSignatureNd(String inspectorSignatureNd) {
        this.inspectorSignatureNd = inspectorSignatureNd;
    }

    public String getSignatureDateNd() {
        return signatureDateNd;
    }

    public void setSignatureDateNd(String signatureDateNd) {
        this.signatureDateNd = signatureDateNd;
    }

    public String getRectifyConfirmNd() {
        return rectifyConfirmNd;
    }

    public void setRectifyConfirmNd(String rectifyConfirmNd) {
        this.rectifyConfirmNd = rectifyConfirmNd;
    }

    public String getDocumentNd() {
        return documentNd;
    }

    public void setDocumentNd(String documentNd) {
        this.documentNd = documentNd;
    }

    public String getDocumentUrlNd() {
        return documentUrlNd;
    }

    public void setDocumentUrlNd(String documentUrlNd) {
        this.documentUrlNd = documentUrlNd;
    }

    public String getMachineRoom() {
        return machineRoom;
    }

    public void setMachineRoom(String machineRoom) {
        this.machineRoom = machineRoom;
    }

    public String getWellCounterweight() {
        return wellCounterweight;
    }

    public void setWellCounterweight(String wellCounterweight) {
        this.wellCounterweight = wellCounterweight;
    }

    public String getCarTestWeight() {
        return carTestWeight;
    }

    /**
     * Unlike the setters above, this one returns the bean so calls can be chained. For example,
     * bean.setCarTestWeight(a).setSumScore(b) works, but a chain stops at any void setter, such as
     * setBufferSeat.
     */
    public InspectionWorkBean setCarTestWeight(String carTestWeight) {
        this.carTestWeight = carTestWeight;
        return this;
    }

    public String getBufferSeat() {
        return bufferSeat;
    }

    public void setBufferSeat(String bufferSeat) {
        this.bufferSeat = bufferSeat;
    }

    public String getEscalatorTrialRun() {
        return escalatorTrialRun;
    }

    public void setEscalatorTrialRun(String escalatorTrialRun) {
        this.escalatorTrialRun = escalatorTrialRun;
    }

    public String getEscalatorSelf() {
        return escalatorSelf;
    }

    public void setEscalatorSelf(String escalatorSelf) {
        this.escalatorSelf = escalatorSelf;
    }

    public String getMainRectify() {
        return mainRectify;
    }

    public void setMainRectify(String mainRectify) {
        this.mainRectify = mainRectify;
    }

    public int getSumScore() {
        return sumScore;
    }

    public InspectionWorkBean setSumScore(int sumScore) {
        this.sumScore = sumScore;
        return this;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * Passing null clears the records. getRecords then returns null, not an empty list, so readers
     * must check for null.
     */
    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public String getSceneRecordPic() {
        return sceneRecordPic;
    }

    /**
     * From here to setLoadWorkBrakeDistance every setter returns this. This lets the picture,
     * sign-off and section setters be chained in one expression after construction.
     */
    public InspectionWorkBean setSceneRecordPic(String sceneRecordPic) {
        this.sceneRecordPic = sceneRecordPic;
        return this;
    }

    public String getOrderPic() {
        return orderPic;
    }

    public InspectionWorkBean setOrderPic(String orderPic) {
        this.orderPic = orderPic;
        return this;
    }

    public int getIsQualified() {
        return isQualified;
    }

    public InspectionWorkBean setIsQualified(int isQualified) {
        this.isQualified = isQualified;
        return this;
    }

    public int getIsQualifiedRd() {
        return isQualifiedRd;
    }

    public InspectionWorkBean setIsQualifiedRd(int isQualifiedRd) {
        this.isQualifiedRd = isQualifiedRd;
        return this;
    }

    public String getInspectorSignature() {
        return inspectorSignature;
    }

    public InspectionWorkBean setInspectorSignature(String inspectorSignature) {
        this.inspectorSignature = inspectorSignature;
        return this;
    }

    public String getInspectorSignatureRd() {
        return inspectorSignatureRd;
    }

    public InspectionWorkBean setInspectorSignatureRd(String inspectorSignatureRd) {
        this.inspectorSignatureRd = inspectorSignatureRd;
        return this;
    }

    public String getSignatureDate() {
        return signatureDate;
    }

    public InspectionWorkBean setSignatureDate(String signatureDate) {
        this.signatureDate = signatureDate;
        return this;
    }

    public String getSignatureDateRd() {
        return signatureDateRd;
    }

    public InspectionWorkBean setSignatureDateRd(String signatureDateRd) {
        this.signatureDateRd = signatureDateRd;
        return this;
    }

    public String getRectifyConfirm() {
        return rectifyConfirm;
    }

    public InspectionWorkBean setRectifyConfirm(String rectifyConfirm) {
        this.rectifyConfirm = rectifyConfirm;
        return this;
    }

    public String getRectifyConfirmRd() {
        return rectifyConfirmRd;
    }

    public InspectionWorkBean setRectifyConfirmRd(String rectifyConfirmRd) {
        this.rectifyConfirmRd = rectifyConfirmRd;
        return this;
    }

    public int getIsRectifyFinish() {
        return isRectifyFinish;
    }

    public InspectionWorkBean setIsRectifyFinish(int isRectifyFinish) {
        this.isRectifyFinish = isRectifyFinish;
        return this;
    }

    public int getIsRectifyFinishRd() {
        return isRectifyFinishRd;
    }

    public InspectionWorkBean setIsRectifyFinishRd(int isRectifyFinishRd) {
        this.isRectifyFinishRd = isRectifyFinishRd;
        return this;
    }

    public String getDocument() {
        return document;
    }

    public InspectionWorkBean setDocument(String document) {
        this.document = document;
        return this;
    }

    public String getDocumentRd() {
        return documentRd;
    }

    public InspectionWorkBean setDocumentRd(String documentRd) {
        this.documentRd = documentRd;
        return this;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public InspectionWorkBean setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
        return this;
    }

    public String getDocumentUrlRd() {
        return documentUrlRd;
    }

    public InspectionWorkBean setDocumentUrlRd(String documentUrlRd) {
        this.documentUrlRd = documentUrlRd;
        return this;
    }

    public String getHandrailBrush() {
        return handrailBrush;
    }

    public InspectionWorkBean setHandrailBrush(String handrailBrush) {
        this.handrailBrush = handrailBrush;
        return this;
    }

    public String getCombsStair() {
        return combsStair;
    }

    public InspectionWorkBean setCombsStair(String combsStair) {
        this.combsStair = combsStair;
        return this;
    }
    public String getLoadWorkBrakeDistance() {
        return loadWorkBrakeDistance;
    }

    public InspectionWorkBean setLoadWorkBrakeDistance(String loadWorkBrakeDistance) {
        this.loadWorkBrakeDistance = loadWorkBrakeDistance;
        return this;
    }

    /**
     * Static nested class, so it holds no reference to an enclosing InspectionWorkBean and can be
     * created, stored in any list, or serialized on its own.
     */
    public static class RecordsBean  extends BaseFormWithCameraBean implements Serializable {
        /**
         * These audit fields and keys share names with the report's fields but are separate
         * storage; setting one never changes the other.
         */
        private String id;
        private String createduserid;
        private String createddate;
        private String updateduserid;
        private String updateddate;
        private String tenantId;
        private String installationId;
        private String itemCode;
        /**
         * checkResult is an int code and checkValue is free text. Both are exposed twice, through
         * the plain accessors and through the Base* overrides below, which share the same fields.
         */
        private int checkResult;
        private String checkValue;
        private String remark;
        private String remarkName;
        private String contents;
        private String locations;
        private String category;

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

        public String getItemCode() {
            return itemCode;
        }

        public void setItemCode(String itemCode) {
            this.itemCode = itemCode;
        }

        public int getCheckResult() {
            return checkResult;
        }

        public void setCheckResult(int checkResult) {
            this.checkResult = checkResult;
        }

        public String getCheckValue() {
            return checkValue;
        }

        public void setCheckValue(String checkValue) {
            this.checkValue = checkValue;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public String getLocations() {
            return locations;
        }

        public void setLocations(String locations) {
            this.locations = locations;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getRemarkName() {
            return remarkName;
        }

        public void setRemarkName(String remarkName) {
            this.remarkName = remarkName;
        }


        /**
         * Backed by itemCode. setBaseItemCode and setItemCode therefore write the same field, and
         * either getter sees the change: after setBaseItemCode("x"), getItemCode() returns "x".
         */
        @Override
        public String getBaseItemCode() {
            return itemCode;
        }

        @Override
        public void setBaseItemCode(String itemCode) {
            this.itemCode = itemCode;
        }

        /**
         * Reads the same contents field as getContents, so the base-type view and the plain view
         * never disagree.
         */
        @Override
        public String getBaseContents() {
            return contents;
        }

        /**
         * No field backs the item field in this class. This getter always returns an empty string,
         * and the setter below stores nothing.
         */
        @Override
        public String getBaseItemField() {
            return "";
        }

        @Override
        public void setBaseItemField(String itemField) {

        }

        /**
         * The picture flag and the picture likewise have no backing field. getBaseIsPicture always
         * gives 0, getBasePicture always gives null, and their setters keep nothing, so a value
         * set through the base type cannot be read back from this record.
         */
        @Override
        public int getBaseIsPicture() {
            return 0;
        }

        @Override
        public void setBaseIsPicture(int isPicture) {

        }

        @Override
        public String getBasePicture() {
            return null;
        }

        @Override
        public void setBasePicture(String picture) {

        }

        /**
         * Writes the same field as setContents, so whichever of the two is called last decides
         * what both getters return.
         */
        @Override
        public void setBaseContents(String contents) {
            this.contents = contents;
        }

        /**
         * Shares checkValue with getCheckValue and setCheckValue.
         */
        @Override
        public String getBaseCheckValue() {
            return checkValue;
        }

        @Override
        public void setBaseCheckValue(String checkValue) {
            this.checkValue = checkValue;
        }

        /**
         * Reads checkResult, the same field getCheckResult returns and setBaseCheckResult writes.
         */
        @Override
        public int getBasCheckResult() {
            return checkResult;
        }

        /**
         * Stores any int as given, with no range check, into the field the plain getCheckResult
         * also reads.
         */
        @Override
        public void setBaseCheckResult(int checkResult) {
            this.checkResult = checkResult;
        }
    }
}
