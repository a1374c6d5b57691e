/*
 * Holds one inspection result with its list of per-item check records as plain mutable state, with
 * one getter and one setter per field. The outer class and the nested RecordsBean both implement
 * Serializable, so an instance and its records list can go through Java serialization as a single
 * object graph. No field has an initializer, so the strings and the records list stay null and the
 * ints stay 0 until a setter runs. Nothing validates or cross-checks the values, and setSupplement
 * is the only setter that returns this, so it is the only one that can be chained.
 */
package com.obdetix.service.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or retyping a field changes that value, and bytes written with the earlier shape then
 * fail to deserialize with InvalidClassException.
 */
public class BadItemListBean implements Serializable {

    /**
     * A raw int with no range check; a bean whose setter never ran reports 0, which cannot be told
     * apart from an explicit 0.
     */
    private int commitResult;
    private String contractCode;
    private String id;
    /**
     * The signature and date fields are opaque strings kept exactly as given, with no trimming,
     * format check or date parsing, so any text set here comes back unchanged.
     */
    private String inspectorSignature;
    private String inspectorSignatureDate;
    private String inspectorSignatureNd;
    private String inspectorSignatureSt;
    private String installAddress;
    private String installUnit;
    private String installationCommitSignature;
    private String installationCommitSignatureDate;
    /**
     * Nothing links installationId to id, or to the installationId held in each RecordsBean;
     * whoever fills the bean has to keep them consistent.
     */
    private String installationId;
    /**
     * These flags are ints rather than booleans, so any int value is accepted and stored; each one
     * reads 0 when unset.
     */
    private int isQualifiedNd;
    private int isQualifiedSt;
    private int isRecheck;
    private int isRectifyFinishNd;
    private int isRectifyFinishSt;
    private String modelno;
    private String projectName;
    private String requireRewordFinishDate;
    private String sceneRecord;
    private String signatureDateNd;
    private String signatureDateSt;
    /**
     * Stays null until setRecords runs, so code that iterates getRecords must handle null as well
     * as an empty list.
     */
    private List<RecordsBean> records;

    private String supplement;


    public int getCommitResult() {
        return commitResult;
    }

    public void setCommitResult(int commitResult) {
        this.commitResult = commitResult;
    }

    public String getContractCode() {
        return contractCode;
    }

    public void setContractCode(String contractCode) {
        this.contractCode = contractCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInspectorSignature() {
        return inspectorSignature;
    }

    public void setInspectorSignature(String inspectorSignature) {
        this.inspectorSignature = inspectorSignature;
    }

    public String getInspectorSignatureDate() {
        return inspectorSignatureDate;
    }

    public void setInspectorSignatureDate(String inspectorSignatureDate) {
        this.inspectorSignatureDate = inspectorSignatureDate;
    }

    public String getInspectorSignatureNd() {
        return inspectorSignatureNd;
    }

    public void setInspectorSignatureNd(String inspectorSignatureNd) {
        this.inspectorSignatureNd = inspectorSignatureNd;
    }

    public String getInspectorSignatureSt() {
        return inspectorSignatureSt;
    }

    public void setInspectorSignatureSt(String inspectorSignatureSt) {
        this.inspectorSignatureSt = inspectorSignatureSt;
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

    public String getInstallationCommitSignature() {
        return installationCommitSignature;
    }

    public void setInstallationCommitSignature(String installationCommitSignature) {
        this.installationCommitSignature = installationCommitSignature;
    }

    public String getInstallationCommitSignatureDate() {
        return installationCommitSignatureDate;
    }

    public void setInstallationCommitSignatureDate(String installationCommitSignatureDate) {
        this.installationCommitSignatureDate = installationCommitSignatureDate;
    }

    public String getInstallationId() {
        return installationId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public int getIsQualifiedNd() {
        return isQualifiedNd;
    }

    public void setIsQualifiedNd(int isQualifiedNd) {
        this.isQualifiedNd = isQualifiedNd;
    }

    public int getIsQualifiedSt() {
        return isQualifiedSt;
    }

    public void setIsQualifiedSt(int isQualifiedSt) {
        this.isQualifiedSt = isQualifiedSt;
    }

    public int getIsRecheck() {
        return isRecheck;
    }

    public void setIsRecheck(int isRecheck) {
        this.isRecheck = isRecheck;
    }

    public int getIsRectifyFinishNd() {
        return isRectifyFinishNd;
    }

    public void setIsRectifyFinishNd(int isRectifyFinishNd) {
        this.isRectifyFinishNd = isRectifyFinishNd;
    }

    public int getIsRectifyFinishSt() {
        return isRectifyFinishSt;
    }

    public void setIsRectifyFinishSt(int isRectifyFinishSt) {
        this.isRectifyFinishSt = isRectifyFinishSt;
    }

    public String getModelno() {
        return modelno;
    }

    public void setModelno(String modelno) {
        this.modelno = modelno;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getRequireRewordFinishDate() {
        return requireRewordFinishDate;
    }

    public void setRequireRewordFinishDate(String requireRewordFinishDate) {
        this.requireRewordFinishDate = requireRewordFinishDate;
    }

    public String getSceneRecord() {
        return sceneRecord;
    }

    public void setSceneRecord(String sceneRecord) {
        this.sceneRecord = sceneRecord;
    }

    public String getSignatureDateNd() {
        return signatureDateNd;
    }

    public void setSignatureDateNd(String signatureDateNd) {
        this.signatureDateNd = signatureDateNd;
    }

    public String getSignatureDateSt() {
        return signatureDateSt;
    }

    public void setSignatureDateSt(String signatureDateSt) {
        this.signatureDateSt = signatureDateSt;
    }

    public String getSupplement() {
        return supplement;
    }

    /**
     * Because this returns this, a single expression such as
     * bean.setSupplement("x").getSupplement() yields "x".
     */
    public BadItemListBean setSupplement(String supplement) {
        this.supplement = supplement;
        return this;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this bean's
     * records.
     */
    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes the caller makes to
     * that list show up here; for serialization, the list implementation must itself be
     * serializable.
     */
    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * Must stay Serializable, because serializing the outer bean walks into each element of
     * records and throws NotSerializableException otherwise; being a static nested class, it holds
     * no reference to an outer instance.
     */
    public static class RecordsBean implements Serializable{

        /**
         * checkResult is a plain int that defaults to 0 and checkValue is free text; no rule here
         * ties one to the other.
         */
        private int checkResult;
        private String checkValue;
        private String contents;
        private String id;
        private String installationId;
        private String itemCode;
        private String remark;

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

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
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

        public String getItemCode() {
            return itemCode;
        }

        public void setItemCode(String itemCode) {
            this.itemCode = itemCode;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
