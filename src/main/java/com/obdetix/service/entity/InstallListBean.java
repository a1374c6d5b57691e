/*
 * Holds one summary row of an installation listing: contract and project identity, favorites
 * markers, and several int counters. The fields declared first use void setters, while finishTotal
 * and the fields declared after toString use setters that return this, so those calls can be
 * chained. The bean never computes one counter from another; total and the dispatched, debugged
 * and finished counts are stored exactly as supplied.
 */
package com.obdetix.service.entity;

/**
 * 安装列表
 */
public class InstallListBean {

    // 问题闭环数量
    private int checkendTotal;

    // 合同编号
    private String contractCode;

    // 合同id
    private String contractId;

    // 调试已完成数量
    private int debugedTotal;

    // 已派单数量
    private int dispatchedTotal;

    // 是否收藏
    private int favoritesFlag;

    // 收藏id
    private String favoritesid;

    // 用户id
    private String favoritesuserid;

    // 安装施工单位
    private String installUnit;
    /**
     * installationAddress has its own accessor pair and is independent of installAddress declared
     * further down; writing one never changes the other.
     */
    private String installationAddress;

    // 姓名
    private String name;

    // 项目名称
    private String projectName;

    // 总梯数
    private int total;

    // 未派单数量
    private int undispatchedTotal;

    // 安装完成数量
    private int finishTotal;

    public int getCheckendTotal() {
        return checkendTotal;
    }

    public void setCheckendTotal(int checkendTotal) {
        this.checkendTotal = checkendTotal;
    }

    public String getContractCode() {
        return contractCode;
    }

    public void setContractCode(String contractCode) {
        this.contractCode = contractCode;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public int getDebugedTotal() {
        return debugedTotal;
    }

    public void setDebugedTotal(int debugedTotal) {
        this.debugedTotal = debugedTotal;
    }

    public int getDispatchedTotal() {
        return dispatchedTotal;
    }

    public void setDispatchedTotal(int dispatchedTotal) {
        this.dispatchedTotal = dispatchedTotal;
    }

    /**
     * An int flag that reads 0 until set; the bean gives no meaning to any particular value.
     */
    public int getFavoritesFlag() {
        return favoritesFlag;
    }

    public void setFavoritesFlag(int favoritesFlag) {
        this.favoritesFlag = favoritesFlag;
    }

    public String getFavoritesid() {
        return favoritesid;
    }

    public void setFavoritesid(String favoritesid) {
        this.favoritesid = favoritesid;
    }

    public String getFavoritesuserid() {
        return favoritesuserid;
    }

    public void setFavoritesuserid(String favoritesuserid) {
        this.favoritesuserid = favoritesuserid;
    }

    public String getInstallUnit() {
        return installUnit;
    }

    public void setInstallUnit(String installUnit) {
        this.installUnit = installUnit;
    }

    public String getInstallationAddress() {
        return installationAddress;
    }

    public void setInstallationAddress(String installationAddress) {
        this.installationAddress = installationAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * Nothing checks that dispatchedTotal plus undispatchedTotal equals total; for example total
     * 10, dispatched 4 and undispatched 3 are kept just as given.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getUndispatchedTotal() {
        return undispatchedTotal;
    }

    public void setUndispatchedTotal(int undispatchedTotal) {
        this.undispatchedTotal = undispatchedTotal;
    }

    public int getFinishTotal() {
        return finishTotal;
    }

    /**
     * Returns this, so calls such as setFinishTotal(3).setId(x) chain; java.beans.Introspector
     * treats only void-returning setters as property writers, so it does not report this one.
     */
    public InstallListBean setFinishTotal(int finishTotal) {
        this.finishTotal = finishTotal;
        return this;
    }

    @Override
    public String toString() {
        // Lists finishTotal second rather than in declaration order, and covers only fields
        // declared before it, so installType, installType_dictText, installAddress, companiesName,
        // companiesId and id are left out.
        return "InstallListBean{" +
                "checkendTotal=" + checkendTotal +
                ", finishTotal=" + finishTotal +
                ", contractCode='" + contractCode + '\'' +
                ", contractId='" + contractId + '\'' +
                ", debugedTotal=" + debugedTotal +
                ", dispatchedTotal=" + dispatchedTotal +
                ", favoritesFlag=" + favoritesFlag +
                ", favoritesid='" + favoritesid + '\'' +
                ", favoritesuserid='" + favoritesuserid + '\'' +
                ", installUnit='" + installUnit + '\'' +
                ", installationAddress='" + installationAddress + '\'' +
                ", name='" + name + '\'' +
                ", projectName='" + projectName + '\'' +
                ", total=" + total +
                ", undispatchedTotal=" + undispatchedTotal +
                '}';
    }

    private int installType;
    private String installType_dictText;
    private String installAddress;
    private String companiesName;
    private String companiesId;

    public int getInstallType() {
        return installType;
    }

    /**
     * A chained setter like setFinishTotal; any int is accepted without a check.
     */
    public InstallListBean setInstallType(int installType) {
        this.installType = installType;
        return this;
    }

    public String getInstallType_dictText() {
        return installType_dictText;
    }

    public InstallListBean setInstallType_dictText(String installType_dictText) {
        this.installType_dictText = installType_dictText;
        return this;
    }

    public String getInstallAddress() {
        return installAddress;
    }

    /**
     * Writes only installAddress; installationAddress above keeps whatever value it had.
     */
    public InstallListBean setInstallAddress(String installAddress) {
        this.installAddress = installAddress;
        return this;
    }

    public String getCompaniesName() {
        return companiesName;
    }

    public InstallListBean setCompaniesName(String companiesName) {
        this.companiesName = companiesName;
        return this;
    }

    public String getCompaniesId() {
        return companiesId;
    }

    public InstallListBean setCompaniesId(String companiesId) {
        this.companiesId = companiesId;
        return this;
    }

    /**
     * Declared last and set only through the chained setter below, which hands back the same bean.
     */
    private String id;

    public String getId() {
        return id;
    }

    public InstallListBean setId(String id) {
        this.id = id;
        return this;
    }
}
