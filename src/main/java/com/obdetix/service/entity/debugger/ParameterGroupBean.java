/*
 * Carries one group of parameters (code, name, add string, a list of ParameterBean and an int id)
 * so it can be passed as an Android Parcel or through Java serialization. writeToParcel and
 * CREATOR.createFromParcel must handle the five fields in the same order, so a new field has to go
 * into both at the same position.
 */
package com.obdetix.service.entity.debugger;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ParameterGroupBean implements Parcelable, Serializable {

    private String groupCode;
    private String groupName;
    private String groupAdd;
    private List<ParameterBean> param;

    public ParameterGroupBean() {
    }

    /**
     * The second argument goes to groupAdd and the third to groupName, which differs from the
     * field order, and groupId stays 0.
     */
    public ParameterGroupBean(
            String groupCode,
            String groupAdd,
            String groupName,
            List<ParameterBean> param
    ) {
        this.groupCode = groupCode;
        this.groupName = groupName;
        this.groupAdd = groupAdd;
        this.param = param;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter this group.
     */
    public List<ParameterBean> getParam() {
        return param;
    }

    public void setParam(List<ParameterBean> param) {
        this.param = param;
    }

    public String getGroupAdd() {
        return groupAdd;
    }

    public void setGroupAdd(String groupAdd) {
        this.groupAdd = groupAdd;
    }

    private int groupId;

    public int getGroupId( ) {
        return groupId;
    }
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(groupCode);
        out.writeString(groupName);
        out.writeString(groupAdd);
        // Elements are written with Parcel.writeValue, so each one must be a type Parcel can
        // write; a null list is written as a marker and read back as null.
        out.writeList(param);
        out.writeInt(groupId);
    }

    public static final Parcelable.Creator<ParameterGroupBean> CREATOR = new Parcelable.Creator<ParameterGroupBean>() {
        @Override
        public ParameterGroupBean createFromParcel(Parcel in) {
            ParameterGroupBean groupBean = new ParameterGroupBean();
            groupBean.groupCode = in.readString();
            groupBean.groupName = in.readString();
            groupBean.groupAdd = in.readString();
            // The ParameterBean class loader lets the elements be rebuilt when the list is read
            // back.
            groupBean.param = in.readArrayList(ParameterBean.class.getClassLoader());
            groupBean.groupId= in.readInt();
            return groupBean;
        }

        @Override
        public ParameterGroupBean[] newArray(int size) {
            return new ParameterGroupBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
