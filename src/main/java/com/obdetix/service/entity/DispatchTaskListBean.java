/*
 * Carries one dispatch task row, made of fields taken from the API response plus two flags kept
 * only for the list screen, and lets it pass between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same order and
 * with the same types, because a Parcel has no field names. CREATOR is the entry point the
 * framework uses to rebuild instances. Setters return this so calls can be chained.
 */
package com.obdetix.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 调度任务的 列表 实体类
 */

public class DispatchTaskListBean implements Parcelable {

    //根据接口返回来的字段解析的 json 字段的值：
    private String contractId;// 订单id
    private String contractCode;// 调度任务编号
    private String installationId;// 客户id
    private String projectName;// 客户名称
    private String deviceno;// 设备编号
    private String modelno;// 电梯型号
    private String category;// 电梯类型编号
    /**
     * One of only two int fields, so it is written and read with writeInt/readInt at its position
     * among the strings.
     */
    private int elevatorsystemtype;// 电梯系统类型
    private String category_dictText;// 电梯类型名
    private String elevatorsystemtype_dictText;// 电梯系统类型名
    private String principal;// 责任人
    private String principalId;// 责任人id
    private int principalTotal;// 责任人数量

    //自定义逻辑字段：
    private boolean isChoosed = false;// 是否被选中 -  非必要
    private boolean isNeedMarkRed = false;// 是否需要标记颜色 -  非必要

    /**
     * Reads fields in the same sequence writeToParcel writes them; a mismatch would not fail here
     * but would silently put each value into the wrong field.
     */
    protected DispatchTaskListBean(Parcel in) {
        contractId = in.readString();
        contractCode = in.readString();
        installationId = in.readString();
        projectName = in.readString();
        deviceno = in.readString();
        modelno = in.readString();
        category = in.readString();
        elevatorsystemtype = in.readInt();
        category_dictText = in.readString();
        elevatorsystemtype_dictText = in.readString();
        principal = in.readString();
        principalId = in.readString();
        principalTotal = in.readInt();
        // Any non-zero byte reads as true, matching the 1 or 0 that writeToParcel writes for each
        // boolean.
        isChoosed = in.readByte() != 0;
        isNeedMarkRed = in.readByte() != 0;
    }

    /**
     * Android requires a public static field named CREATOR on every Parcelable; the framework
     * looks it up to unparcel this type.
     */
    public static final Creator<DispatchTaskListBean> CREATOR =
            new Creator<DispatchTaskListBean>() {
                @Override
                public DispatchTaskListBean createFromParcel(Parcel in) {
                    return new DispatchTaskListBean(in);
                }

                @Override
                public DispatchTaskListBean[] newArray(int size) {
                    // Returns an array of the given size with every slot null; the framework fills
                    // it when it unparcels an array.
                    return new DispatchTaskListBean[size];
                }
            };

    @Override
    public int describeContents() {
        // 0 means the parcelled data contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString then returns null, so an absent API field
        // survives the round trip as null. If a String is inserted here, for example after
        // modelno, but not in the constructor, category would receive the new value and every
        // later field would shift.
        dest.writeString(contractId);
        dest.writeString(contractCode);
        dest.writeString(installationId);
        dest.writeString(projectName);
        dest.writeString(deviceno);
        dest.writeString(modelno);
        dest.writeString(category);

        dest.writeInt(elevatorsystemtype);

        dest.writeString(category_dictText);
        dest.writeString(elevatorsystemtype_dictText);
        dest.writeString(principal);
        dest.writeString(principalId);
        dest.writeInt(principalTotal);
        // Booleans go as one byte each, 1 or 0, and are decoded by the != 0 test in the
        // constructor.
        dest.writeByte((byte) (isChoosed ? 1 : 0));
        dest.writeByte((byte) (isNeedMarkRed ? 1 : 0));
    }

    public String getContractId() {
        return contractId;
    }

    /**
     * Returns this, so a row can be built in one expression, for example new fields set via
     * setContractId(id).setChoosed(true).
     */
    public DispatchTaskListBean setContractId(String contractId) {
        this.contractId = contractId;
        return this;
    }

    public String getContractCode() {
        return contractCode;
    }

    public DispatchTaskListBean setContractCode(String contractCode) {
        this.contractCode = contractCode;
        return this;
    }

    public String getInstallationId() {
        return installationId;
    }

    public DispatchTaskListBean setInstallationId(String installationId) {
        this.installationId = installationId;
        return this;
    }

    public String getProjectName() {
        return projectName;
    }

    public DispatchTaskListBean setProjectName(String projectName) {
        this.projectName = projectName;
        return this;
    }

    public String getDeviceno() {
        return deviceno;
    }

    public DispatchTaskListBean setDeviceno(String deviceno) {
        this.deviceno = deviceno;
        return this;
    }

    public String getModelno() {
        return modelno;
    }

    public DispatchTaskListBean setModelno(String modelno) {
        this.modelno = modelno;
        return this;
    }

    public String getCategory() {
        return category;
    }

    public DispatchTaskListBean setCategory(String category) {
        this.category = category;
        return this;
    }

    public int getElevatorsystemtype() {
        return elevatorsystemtype;
    }

    public DispatchTaskListBean setElevatorsystemtype(int elevatorsystemtype) {
        this.elevatorsystemtype = elevatorsystemtype;
        return this;
    }

    public String getCategory_dictText() {
        return category_dictText;
    }

    public DispatchTaskListBean setCategory_dictText(String category_dictText) {
        this.category_dictText = category_dictText;
        return this;
    }

    public String getElevatorsystemtype_dictText() {
        return elevatorsystemtype_dictText;
    }

    public DispatchTaskListBean setElevatorsystemtype_dictText(String elevatorsystemtype_dictText) {
        this.elevatorsystemtype_dictText = elevatorsystemtype_dictText;
        return this;
    }

    public String getPrincipal() {
        return principal;
    }

    public DispatchTaskListBean setPrincipal(String principal) {
        this.principal = principal;
        return this;
    }

    public String getPrincipalId() {
        return principalId;
    }

    public DispatchTaskListBean setPrincipalId(String principalId) {
        this.principalId = principalId;
        return this;
    }

    public int getPrincipalTotal() {
        return principalTotal;
    }

    public DispatchTaskListBean setPrincipalTotal(int principalTotal) {
        this.principalTotal = principalTotal;
        return this;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public DispatchTaskListBean setChoosed(boolean choosed) {
        isChoosed = choosed;
        return this;
    }

    public boolean isNeedMarkRed() {
        return isNeedMarkRed;
    }

    public DispatchTaskListBean setNeedMarkRed(boolean needMarkRed) {
        isNeedMarkRed = needMarkRed;
        return this;
    }

    /**
     * Lists every field for logging; a null string prints as 'null' inside the quotes, so it looks
     * the same as the literal text null.
     */
    @Override
    public String toString() {
        return "DispatchTaskListBean{" +
                "contractId='" + contractId + '\'' +
                ", contractCode='" + contractCode + '\'' +
                ", installationId='" + installationId + '\'' +
                ", projectName='" + projectName + '\'' +
                ", deviceno='" + deviceno + '\'' +
                ", modelno='" + modelno + '\'' +
                ", category='" + category + '\'' +
                ", elevatorsystemtype=" + elevatorsystemtype +
                ", category_dictText='" + category_dictText + '\'' +
                ", elevatorsystemtype_dictText='" + elevatorsystemtype_dictText + '\'' +
                ", principal='" + principal + '\'' +
                ", principalId='" + principalId + '\'' +
                ", principalTotal=" + principalTotal +
                ", isChoosed=" + isChoosed +
                ", isNeedMarkRed=" + isNeedMarkRed +
                '}';
    }
}
