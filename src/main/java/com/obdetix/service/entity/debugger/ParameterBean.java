/*
 * Describes one device parameter: code, name, unit, span limits, scale, default value, a list of
 * allowed values, backup and modification-mode flags, and its group. It also holds the live value
 * read back (realData) and a value to compare against. Every path that stores or hands out the
 * value list goes through translateValueRange. That method swaps a list led by code 9990 or 9991
 * for a shared list parsed once from port_in.json or port_out.json and cached in static fields.
 * Instances travel either by Parcelable, through CREATOR and writeToParcel in matching order, or
 * by Java serialization.
 */
package com.obdetix.service.entity.debugger;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdetix.service.utils.AssetsUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParameterBean implements Parcelable, Serializable {
    /**
     * These caches are shared by every instance and filled on first need. After that, the same
     * list object is returned to all callers, so a change made through one bean's getValueRange
     * result shows up in every bean using that port list.
     */
    static List<ValueRangeBean> portInValueRangeBeanList = new ArrayList<>();
    static List<ValueRangeBean> portOutValueRangeBeanList = new ArrayList<>();

    private String code;
    private String name;
    private String unit;
    private String spansLow;
    private String spansHigh;
    private String minscales;
    private String change;
    private String adds;
    private String defaultdata;
    private List<ValueRangeBean> valueRange;
    //是否为备份
    private int isBackup;
    //修改方式
    private int modifyWay;

    private int groupId;
    //展示方式
    private int displayWay;

    /**
     * Last value read for this parameter; it is null until set, while getRealData reports it as an
     * empty string.
     */
    private String realData;
    private String compareData;

    private CMDBean cmdBean;

    /**
     * Stays null until setLastTime is called, and is not written to a parcel.
     */
    private Long lastTime; // 最后更新时间戳

    public ParameterBean() {
    }

    /**
     * Leaves code null and modifyWay and isBackup at 0; the value list is translated before it is
     * stored.
     */
    public ParameterBean(String name, String unit, String spansLow, String spansHigh, String minscales, String change, String adds, String defaultdata, List<ValueRangeBean> valueRange,int groupId) {
        this.name = name;
        this.unit = unit;
        this.spansLow = spansLow;
        this.spansHigh = spansHigh;
        this.minscales = minscales;
        this.change = change;
        this.adds = adds;
        this.defaultdata = defaultdata;
        this.valueRange = translateValueRange(valueRange);
        this.groupId = groupId;
    }

    public ParameterBean(String code, String name, String unit, String spansLow, String spansHigh, String minscales, String change, String adds, String defaultdata, List<ValueRangeBean> valueRange, int groupId, int modifyWay, int isBackup) {
        this.code = code;
        this.name = name;
        this.unit = unit;
        this.spansLow = spansLow;
        this.spansHigh = spansHigh;
        this.minscales = minscales;
        this.change = change;
        this.adds = adds;
        this.defaultdata = defaultdata;
        this.valueRange = translateValueRange(valueRange);
        this.groupId = groupId;
        this.modifyWay = modifyWay;
        this.isBackup = isBackup;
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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMinscales() {
        return minscales;
    }

    public void setMinscales(String minscales) {
        this.minscales = minscales;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getAdds() {
        return adds;
    }

    public void setAdds(String adds) {
        this.adds = adds;
    }

    /**
     * 获取展示方式
     */
    public int getDisplayWay() {
        return displayWay;
    }

    /**
     * 设置展示方式
     */
    public void setDisplayWay(int displayWay) {
        this.displayWay = displayWay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the contract with createFromParcel: nine strings, then the live value, the
     * value list, and finally groupId, modifyWay and isBackup. compareData, displayWay, cmdBean
     * and lastTime are not written, so a copy rebuilt from a parcel has them null or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.unit);
        dest.writeString(this.spansLow);
        dest.writeString(this.spansHigh);
        dest.writeString(this.minscales);
        dest.writeString(this.change);
        dest.writeString(this.adds);
        dest.writeString(this.defaultdata);
        dest.writeString(this.realData);
        // writeList stores each element with Parcel.writeValue, so ValueRangeBean must be a type
        // Parcel can write; the list is translated first, so a port list goes out in full.
        dest.writeList(translateValueRange(this.valueRange));
        dest.writeInt(groupId);
        dest.writeInt(modifyWay);
        dest.writeInt(isBackup);

    }

    public static final Parcelable.Creator<ParameterBean> CREATOR = new Parcelable.Creator<ParameterBean>() {
        @Override
        public ParameterBean createFromParcel(Parcel source) {
            // Uses the no-argument constructor and fills fields directly in the order they were
            // written; reordering either side shifts every later value.
            ParameterBean parameterBean = new ParameterBean();
            parameterBean.code = source.readString();
            parameterBean.name = source.readString();
            parameterBean.unit = source.readString();
            parameterBean.spansLow = source.readString();
            parameterBean.spansHigh = source.readString();
            parameterBean.minscales = source.readString();
            parameterBean.change = source.readString();
            parameterBean.adds = source.readString();
            parameterBean.defaultdata = source.readString();
            parameterBean.realData = source.readString();
            // The class loader lets Parcel rebuild ValueRangeBean elements; translating again
            // returns the cached port list when the first code still selects one.
            parameterBean.valueRange = translateValueRange(source.readArrayList(ValueRangeBean.class.getClassLoader()));
            parameterBean.groupId = source.readInt();
            parameterBean.modifyWay = source.readInt();
            parameterBean.isBackup = source.readInt();
            return parameterBean;
        }

        @Override
        public ParameterBean[] newArray(int size) {
            return new ParameterBean[size];
        }
    };

    public String getDefaultdata() {
        return defaultdata;
    }

    public void setDefaultdata(String defaultdata) {
        this.defaultdata = defaultdata;
    }


    public void setValueRange(List<ValueRangeBean> valueRange) {
        this.valueRange = translateValueRange(valueRange);
    }

    public String getSpansLow() {
        return spansLow;
    }

    public void setSpansLow(String spansLow) {
        this.spansLow = spansLow;
    }

    public String getSpansHigh() {
        return spansHigh;
    }

    public void setSpansHigh(String spansHigh) {
        this.spansHigh = spansHigh;
    }


    /**
     * Translates on each call, so the first request for a 9990 or 9991 list reads and parses the
     * asset file, and later requests get the cached list.
     */
    public List<ValueRangeBean> getValueRange() {
        return translateValueRange(valueRange);
    }

    /**
     * Null is reported as an empty string so callers can display or compare the value without a
     * null check.
     */
    public String getRealData() {
        return realData == null ? "" : realData;
    }

    public void setRealData(String realData) {
        this.realData = realData;
    }

    public String getCompareData() {
        return compareData;
    }

    public void setCompareData(String compareData) {
        this.compareData = compareData;
    }

    /**
     * groupId has no setter; it comes only from a constructor or a parcel.
     */
    public int getGroupId() {
        return groupId;
    }

    public int getIsBackup() {
        return isBackup;
    }

    public void setIsBackup(int isBackup) {
        this.isBackup = isBackup;
    }

    public int getModifyWay() {
        return modifyWay;
    }

    public void setModifyWay(int modifyWay) {
        this.modifyWay = modifyWay;
    }

    public CMDBean getCmdBean() {
        return cmdBean;
    }

    public void setCmdBean(CMDBean cmdBean) {
        this.cmdBean = cmdBean;
    }

    @Override
    public String toString() {
        return "ParameterBean{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", unit='" + unit + '\'' +
                ", spansLow='" + spansLow + '\'' +
                ", spansHigh='" + spansHigh + '\'' +
                ", minscales='" + minscales + '\'' +
                ", change='" + change + '\'' +
                ", adds='" + adds + '\'' +
                ", defaultdata='" + defaultdata + '\'' +
                ", realData='" + realData + '\'' +
                ", compareData='" + compareData + '\'' +
                ", valueRange=" + translateValueRange(valueRange) +
                ", isBackup=" + isBackup +
                ", modifyWay=" + modifyWay +
                ", groupId=" + groupId +
                '}';
    }

    public Long getLastTime() {
        return lastTime;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * 对于特殊选项（首项代码 9990/9991），替换为资源文件中的端口定义列表
     */
    static List<ValueRangeBean> translateValueRange(List<ValueRangeBean> valueRangeBeanList) {
        // Null and empty lists pass through unchanged. Only the first element's code decides
        // whether a swap happens, so a list with codes 3 then 9990 is returned as given.
        if (valueRangeBeanList == null || valueRangeBeanList.size() == 0) {
            return valueRangeBeanList;
        }
        if (valueRangeBeanList.get(0).getCode() == 9990) {
            // A non-empty cache means the file was already parsed. An asset whose array is empty
            // leaves the cache empty, so the file is read again on the next call.
            if (portInValueRangeBeanList.size() > 0) {
                return portInValueRangeBeanList;
            }
            String result = AssetsUtil.readTxt("port_in.json");
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    ValueRangeBean valueRangeBean = new ValueRangeBean();
                    JSONObject object = array.getJSONObject(i);
                    // getInt, getString and getBoolean throw JSONException when a key is missing
                    // or has the wrong type, which lands in the catch below.
                    valueRangeBean.setCode(object.getInt("code"));
                    valueRangeBean.setDesc(object.getString("desc"));
                    valueRangeBean.setUsed(object.getBoolean("used"));
                    portInValueRangeBeanList.add(valueRangeBean);
                }
                return portInValueRangeBeanList;
            } catch (JSONException e) {
                // After a parse failure, the method falls through and returns the input list.
                e.printStackTrace();
            }
        }
        else if (valueRangeBeanList.get(0).getCode() == 9991) {
            // Same steps as the 9990 branch, but with port_out.json and its own cache.
            if (portOutValueRangeBeanList.size() > 0) {
                return portOutValueRangeBeanList;
            }
            String result = AssetsUtil.readTxt("port_out.json");
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    ValueRangeBean valueRangeBean = new ValueRangeBean();
                    JSONObject object = array.getJSONObject(i);
                    valueRangeBean.setCode(object.getInt("code"));
                    valueRangeBean.setDesc(object.getString("desc"));
                    valueRangeBean.setUsed(object.getBoolean("used"));
                    portOutValueRangeBeanList.add(valueRangeBean);
                }
                return portOutValueRangeBeanList;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Any other first code, or a failed parse, returns the caller's list untouched.
        return valueRangeBeanList;
    }
}
