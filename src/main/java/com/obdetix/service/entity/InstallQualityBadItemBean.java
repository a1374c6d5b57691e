/*
 * Holds one failed quality item of an installation, identified by installationId, with signature
 * and signature date fields for two inspection rounds, document and picture fields, and int flags.
 * Each field has a plain getter and a void setter, and no method validates or combines values.
 */
package com.obdetix.service.entity;

/**
 * 安装质量不合格项
 */
public class InstallQualityBadItemBean {

    /**
     * 是否提交
     */
    private int commitResult;

    /**
     * 复验附件地址
     */
    private String documents;

    /**
     * 附件地址url
     */
    private String documentsUrl;

    /**
     * id
     */
    private String id;

    /**
     * 复验签字
     */
    private String inspectorSignatureNd;

    /**
     * 初验签字
     */
    private String inspectorSignatureSt;

    /**
     * 梯号id
     */
    private String installationId;

    /**
     * 是否合格
     */
    private int isQualified;

    /**
     * 是否完成
     */
    private int isRectifyFinish;

    /**
     * 整改图片地址
     */
    private String rectifyPic;

    /**
     * 现场图片地址
     */
    private String scenePicture;

    /**
     * 复验签字日期
     */
    private String signatureDateNd;

    /**
     * 初验签字日期
     */
    private String signatureDateSt;

    /**
     * commitResult, isQualified and isRectifyFinish are ints that read 0 until set.
     */
    public int getCommitResult() {
        return commitResult;
    }

    public void setCommitResult(int commitResult) {
        this.commitResult = commitResult;
    }

    public String getDocuments() {
        return documents;
    }

    public void setDocuments(String documents) {
        this.documents = documents;
    }

    /**
     * documents and documentsUrl are independent fields, so setting one never fills the other.
     */
    public String getDocumentsUrl() {
        return documentsUrl;
    }

    public void setDocumentsUrl(String documentsUrl) {
        this.documentsUrl = documentsUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The suffixes pair each signature with a date: inspectorSignatureSt with signatureDateSt and
     * inspectorSignatureNd with signatureDateNd; the bean does not check that both halves of a
     * pair are set.
     */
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

    public String getInstallationId() {
        return installationId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public int getIsQualified() {
        return isQualified;
    }

    public void setIsQualified(int isQualified) {
        this.isQualified = isQualified;
    }

    public int getIsRectifyFinish() {
        return isRectifyFinish;
    }

    public void setIsRectifyFinish(int isRectifyFinish) {
        this.isRectifyFinish = isRectifyFinish;
    }

    /**
     * rectifyPic and scenePicture are separate Strings, returned exactly as stored.
     */
    public String getRectifyPic() {
        return rectifyPic;
    }

    public void setRectifyPic(String rectifyPic) {
        this.rectifyPic = rectifyPic;
    }

    public String getScenePicture() {
        return scenePicture;
    }

    public void setScenePicture(String scenePicture) {
        this.scenePicture = scenePicture;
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

    /**
     * The class overrides none of toString, equals or hashCode, so printing a bean gives the class
     * name and hash code, and two beans with the same id compare unequal.
     */
    public void setSignatureDateSt(String signatureDateSt) {
        this.signatureDateSt = signatureDateSt;
    }
}
