/*
 * Models a record as a tree of plain data beans that can travel between Android components as a
 * Parcelable or be written with Java serialization. The top-level bean owns lists of
 * CheckResultBean, its own StandardRequestBeanX and ChildrenBean. Each ChildrenBean in turn owns
 * lists of CheckResultBeanX, SubContentsBeanX and a separate nested StandardRequestBeanX. Most
 * data fields are paired with a boolean has-flag that only its own setter changes. Parcelling is
 * recursive: writeToParcel writes values and flag bytes in a fixed order and passes each list to
 * writeTypedList, and the protected Parcel constructor, reached through CREATOR, reads them back
 * in exactly that order.
 */
package com.obdetix.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Top-level record bean. Setters for has-flags, picture, itemId, standardRequestList and
 * sampleShow return this for chaining. Setters for contents, standardRequest, remark, sn,
 * category, checkResult, children and standardRequestIsArr return void, so a chain must end before
 * any of those.
 */
public class SubInspectReportRecordBean implements Serializable, Parcelable {
    /**
     * Defaults to false. The parcel carries it as one byte right after hasChildren.
     */
    private boolean standardRequestIsArr = false;
    /**
     * Read through isSampleShow and changed through setSampleShow. It is parcelled as the byte
     * just before itemId.
     */
    private boolean isSampleShow = false;

    private String contents;
    /**
     * Has-flags like this one are plain booleans changed only by their own setters. Setting
     * contents does not flip it, so callers must keep each value and its flag consistent
     * themselves.
     */
    private boolean hasContents;
    /**
     * Typed as Object and left out of writeToParcel, so after a parcel round trip it is null while
     * hasStandardRequest still arrives. Under Java serialization the stored object must itself be
     * Serializable, or writing throws NotSerializableException.
     */
    private Object standardRequest;
    private boolean hasStandardRequest;
    /**
     * Holds the top-level StandardRequestBeanX, not the one nested in ChildrenBean. The two are
     * distinct classes with different parcel layouts, so their lists are not interchangeable.
     */
    private List<SubInspectReportRecordBean.StandardRequestBeanX> standardRequestList;
    /**
     * Parcelled right after the list itself, so a reader consumes the whole list before this flag
     * byte.
     */
    private boolean hasStandardRequestList;
    private String remark;
    private boolean hasRemark;
    private String sn;
    private boolean hasSn;
    private String category;
    private boolean hasCategory;

    /**
     * Not written to the parcel, so after createFromParcel it is null. It survives only Java
     * serialization or passing the same instance, and toString does not print it.
     */
    private String picture;

    /**
     * Each entry is parcelled through CheckResultBean.CREATOR. A null list is written as length -1
     * and read back as null, and an empty list comes back empty.
     */
    private List<CheckResultBean> checkResult;
    private boolean hasCheckResult;
    /**
     * Child nodes. Each ChildrenBean parcels its own nested lists, so writing the record writes
     * the whole subtree.
     */
    private List<ChildrenBean> children;
    private boolean hasChildren;

    /**
     * Parcelled last, after isSampleShow, and absent from toString.
     */
    private String itemId;

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public Object getStandardRequest() {
        return standardRequest;
    }

    public void setStandardRequest(Object standardRequest) {
        this.standardRequest = standardRequest;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<CheckResultBean> getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(List<CheckResultBean> checkResult) {
        this.checkResult = checkResult;
    }

    public boolean isHasContents() {
        return hasContents;
    }

    /**
     * Returns this so flag setters can be chained, for example
     * bean.setHasContents(true).setHasRemark(false).setHasSn(true).
     */
    public SubInspectReportRecordBean setHasContents(boolean hasContents) {
        this.hasContents = hasContents;
        return this;
    }

    public boolean isHasStandardRequest() {
        return hasStandardRequest;
    }

    public SubInspectReportRecordBean setHasStandardRequest(boolean hasStandardRequest) {
        this.hasStandardRequest = hasStandardRequest;
        return this;
    }

    public boolean isHasRemark() {
        return hasRemark;
    }

    public SubInspectReportRecordBean setHasRemark(boolean hasRemark) {
        this.hasRemark = hasRemark;
        return this;
    }

    public boolean isHasSn() {
        return hasSn;
    }

    public SubInspectReportRecordBean setHasSn(boolean hasSn) {
        this.hasSn = hasSn;
        return this;
    }

    public boolean isHasCategory() {
        return hasCategory;
    }

    public SubInspectReportRecordBean setHasCategory(boolean hasCategory) {
        this.hasCategory = hasCategory;
        return this;
    }

    public String getPicture() {
        return picture;
    }

    public SubInspectReportRecordBean setPicture(String picture) {
        this.picture = picture;
        return this;
    }

    public boolean isHasCheckResult() {
        return hasCheckResult;
    }

    public SubInspectReportRecordBean setHasCheckResult(boolean hasCheckResult) {
        this.hasCheckResult = hasCheckResult;
        return this;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }

    public SubInspectReportRecordBean setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
        return this;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenBean> children) {
        this.children = children;
    }

    /**
     * Unlike the sibling flag setters this one returns void. The value is parcelled and read back
     * through isStandardRequestIsArr.
     */
    public void setStandardRequestIsArr(boolean standardRequestIsArr) {
        this.standardRequestIsArr = standardRequestIsArr;
    }

    public String getItemId() {
        return itemId;
    }

    public SubInspectReportRecordBean setItemId(String itemId) {
        this.itemId = itemId;
        return this;
    }

    /**
     * Child node of a record with its own check results, sub-contents and standard-request list.
     * Inside this class the simple name StandardRequestBeanX resolves to the nested
     * ChildrenBean.StandardRequestBeanX, which shadows the outer class of the same name.
     */
    public static class ChildrenBean implements Serializable, Parcelable {
        private String contents;
        private boolean hasContents;
        private Object standardRequest;
        private boolean hasStandardRequest;
        private String remark;
        private boolean hasRemark;
        /**
         * isShowRemark and isShowStandardRequest are display flags with fluent setters. Neither is
         * parcelled, so both read false after createFromParcel.
         */
        private boolean isShowRemark;
        private boolean isShowStandardRequest;
        private List<CheckResultBeanX> checkResult;
        private boolean hasCheckResult;
        private List<SubContentsBeanX> subContents;
        private boolean hasSubContents;
        private List<StandardRequestBeanX> standardRequestList;
        private boolean hasStandardRequestList;

        /**
         * The only boolean this class writes to the parcel. Its byte comes last, after the three
         * lists.
         */
        private boolean standardRequestIsArr = false;

        public ChildrenBean() {
        }

        /**
         * Reads contents, the three typed lists and the final byte in the same order writeToParcel
         * wrote them. The has-flags, remark, standardRequest and show-flags are not in the stream
         * and keep their defaults, false or null.
         */
        protected ChildrenBean(Parcel in) {
            contents = in.readString();
            checkResult = in.createTypedArrayList(CheckResultBeanX.CREATOR);
            subContents = in.createTypedArrayList(SubContentsBeanX.CREATOR);
            standardRequestList = in.createTypedArrayList(StandardRequestBeanX.CREATOR);
            // Any nonzero byte counts as true. writeToParcel only ever writes 0 or 1.
            standardRequestIsArr = in.readByte() != 0;
        }


        public List<StandardRequestBeanX> getStandardRequestList() {
            return standardRequestList;
        }

        public ChildrenBean setStandardRequestList(List<StandardRequestBeanX> standardRequestList) {
            this.standardRequestList = standardRequestList;
            return this;
        }

        public String getRemark() {
            return remark;
        }

        public ChildrenBean setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public boolean isShowRemark() {
            return isShowRemark;
        }

        public ChildrenBean setShowRemark(boolean showRemark) {
            isShowRemark = showRemark;
            return this;
        }

        public boolean isShowStandardRequest() {
            return isShowStandardRequest;
        }

        public ChildrenBean setShowStandardRequest(boolean showStandardRequest) {
            isShowStandardRequest = showStandardRequest;
            return this;
        }

        public boolean isHasContents() {
            return hasContents;
        }

        public ChildrenBean setHasContents(boolean hasContents) {
            this.hasContents = hasContents;
            return this;
        }

        public boolean isHasStandardRequest() {
            return hasStandardRequest;
        }

        public ChildrenBean setHasStandardRequest(boolean hasStandardRequest) {
            this.hasStandardRequest = hasStandardRequest;
            return this;
        }

        public boolean isHasRemark() {
            return hasRemark;
        }

        public ChildrenBean setHasRemark(boolean hasRemark) {
            this.hasRemark = hasRemark;
            return this;
        }

        public boolean isHasCheckResult() {
            return hasCheckResult;
        }

        public ChildrenBean setHasCheckResult(boolean hasCheckResult) {
            this.hasCheckResult = hasCheckResult;
            return this;
        }

        public boolean isHasSubContents() {
            return hasSubContents;
        }

        public ChildrenBean setHasSubContents(boolean hasSubContents) {
            this.hasSubContents = hasSubContents;
            return this;
        }

        public boolean isHasStandardRequestList() {
            return hasStandardRequestList;
        }

        public ChildrenBean setHasStandardRequestList(boolean hasStandardRequestList) {
            this.hasStandardRequestList = hasStandardRequestList;
            return this;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public Object getStandardRequest() {
            return standardRequest;
        }

        public void setStandardRequest(Object standardRequest) {
            this.standardRequest = standardRequest;
        }

        public List<CheckResultBeanX> getCheckResult() {
            return checkResult;
        }

        public void setCheckResult(List<CheckResultBeanX> checkResult) {
            this.checkResult = checkResult;
        }

        public List<SubContentsBeanX> getSubContents() {
            return subContents;
        }

        public ChildrenBean setSubContents(List<SubContentsBeanX> subContents) {
            this.subContents = subContents;
            return this;
        }

        /**
         * Returns 0 because no field holds a file descriptor. The same reasoning applies to each
         * describeContents in this file.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcel has no field names, so this write order must match the Parcel constructor
         * exactly. Adding a field means inserting a write here and a read at the same position
         * there.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.contents);
            // writeTypedList calls each element's own writeToParcel, so the CheckResultBeanX
            // layout is embedded inside this one.
            dest.writeTypedList(this.checkResult);
            dest.writeTypedList(this.subContents);
            dest.writeTypedList(this.standardRequestList);
            dest.writeByte(this.standardRequestIsArr ? (byte) 1 : (byte) 0);
        }

        public boolean isStandardRequestIsArr() {
            return standardRequestIsArr;
        }

        public ChildrenBean setStandardRequestIsArr(boolean standardRequestIsArr) {
            this.standardRequestIsArr = standardRequestIsArr;
            return this;
        }

        /**
         * Prints every field of the child, including has-flags. Nested lists render through their
         * elements' toString: SubContentsBeanX and StandardRequestBeanX override it, while
         * CheckResultBeanX uses the default from Object.
         */
        @Override
        public String toString() {
            return "ChildrenBean{" +
                    "contents='" + contents + '\'' +
                    ", hasContents=" + hasContents +
                    ", standardRequest=" + standardRequest +
                    ", hasStandardRequest=" + hasStandardRequest +
                    ", remark='" + remark + '\'' +
                    ", hasRemark=" + hasRemark +
                    ", isShowRemark=" + isShowRemark +
                    ", isShowStandardRequest=" + isShowStandardRequest +
                    ", checkResult=" + checkResult +
                    ", hasCheckResult=" + hasCheckResult +
                    ", subContents=" + subContents +
                    ", hasSubContents=" + hasSubContents +
                    ", standardRequestList=" + standardRequestList +
                    ", hasStandardRequestList=" + hasStandardRequestList +
                    ", standardRequestIsArr=" + standardRequestIsArr +
                    '}';
        }

        /**
         * Android looks up this public static field by name when unparcelling. createFromParcel
         * delegates to the protected constructor, and newArray only allocates an array of nulls of
         * the given size.
         */
        public static final Parcelable.Creator<ChildrenBean> CREATOR = new Parcelable.Creator<SubInspectReportRecordBean.ChildrenBean>() {
            @Override
            public ChildrenBean createFromParcel(Parcel source) {
                return new ChildrenBean(source);
            }

            @Override
            public ChildrenBean[] newArray(int size) {
                return new ChildrenBean[size];
            }
        };

        /**
         * Check result entry of a child. Its parcel layout is type, data, hasValue, hasOptionNum,
         * optionNum as an int, hasCheckResultId, then checkResultId. value is not written, so it
         * comes back null while hasValue still arrives.
         */
        static public class CheckResultBeanX implements Serializable, Parcelable, BaseChildrenBean {

            private String data;
            private String type;

            /**
             * List of maps with Object values. Under Java serialization every stored value must
             * itself be Serializable.
             */
            private List<HashMap<String, Object>> value;
            private boolean hasValue;
            private boolean hasOptionNum;
            /**
             * Parcelled as an int between hasOptionNum and hasCheckResultId. When never set it
             * reads 0.
             */
            private int optionNum;
            private boolean hasCheckResultId;
            private String checkResultId;

            public CheckResultBeanX() {
            }

            /**
             * Mirrors writeToParcel below. Here type is read before data, the reverse of
             * CheckResultBean's order, so neither class can read the other's stream through its
             * CREATOR.
             */
            protected CheckResultBeanX(Parcel in) {
                type = in.readString();
                data = in.readString();
                hasValue = in.readByte() != 0;
                hasOptionNum = in.readByte() != 0;
                optionNum = in.readInt();
                hasCheckResultId = in.readByte() != 0;
                checkResultId = in.readString();
            }

            /**
             * Worked example: type "a", data null, hasValue true, hasOptionNum false and optionNum
             * 3 produce the string a, a null string, byte 1, byte 0, int 3, then the id flag byte
             * and the id string.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(type);
                dest.writeString(data);
                dest.writeByte((byte) (hasValue ? 1 : 0));
                dest.writeByte((byte) (hasOptionNum ? 1 : 0));
                dest.writeInt(optionNum);
                dest.writeByte((byte) (hasCheckResultId ? 1 : 0));
                dest.writeString(checkResultId);
            }

            /**
             * Used by ChildrenBean's createTypedArrayList to rebuild each check result in list
             * order.
             */
            public static final Creator<CheckResultBeanX> CREATOR = new Creator<CheckResultBeanX>() {
                @Override
                public CheckResultBeanX createFromParcel(Parcel in) {
                    return new CheckResultBeanX(in);
                }

                @Override
                public CheckResultBeanX[] newArray(int size) {
                    return new CheckResultBeanX[size];
                }
            };

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getData() {
                return data;
            }

            public void setData(String data) {
                this.data = data;
            }

            public List<HashMap<String, Object>> getValue() {
                return value;
            }

            public void setValue(List<HashMap<String, Object>> value) {
                this.value = value;
            }

            public boolean isHasValue() {
                return hasValue;
            }

            public CheckResultBeanX setHasValue(boolean hasValue) {
                this.hasValue = hasValue;
                return this;
            }

            public boolean isHasOptionNum() {
                return hasOptionNum;
            }

            public CheckResultBeanX setHasOptionNum(boolean hasOptionNum) {
                this.hasOptionNum = hasOptionNum;
                return this;
            }

            public int getOptionNum() {
                return optionNum;
            }

            public CheckResultBeanX setOptionNum(int optionNum) {
                this.optionNum = optionNum;
                return this;
            }

            public boolean isHasCheckResultId() {
                return hasCheckResultId;
            }

            public CheckResultBeanX setHasCheckResultId(boolean hasCheckResultId) {
                this.hasCheckResultId = hasCheckResultId;
                return this;
            }

            public String getCheckResultId() {
                return checkResultId;
            }

            public CheckResultBeanX setCheckResultId(String checkResultId) {
                this.checkResultId = checkResultId;
                return this;
            }

            @Override

            public int describeContents() {
                return 0;
            }


        }

        /**
         * Sub-content entry of a child. Its parcel layout is type, data, hasValue,
         * hasCheckResultId, then checkResultId. It has the same shape as the outer
         * StandardRequestBeanX but is a separate class, so a list of one cannot hold the other.
         */
        static public class SubContentsBeanX implements Serializable, Parcelable, BaseChildrenBean {

            private String type;
            private List<HashMap<String, Object>> value;
            private String data;
            private boolean hasValue;
            private boolean hasCheckResultId;
            private String checkResultId;

            public SubContentsBeanX() {
            }

            /**
             * Reads exactly the five items writeToParcel writes, in the same order. value is not
             * in the stream and arrives null.
             */
            protected SubContentsBeanX(Parcel in) {
                type = in.readString();
                data = in.readString();
                hasValue = in.readByte() != 0;
                hasCheckResultId = in.readByte() != 0;
                checkResultId = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(type);
                dest.writeString(data);
                dest.writeByte((byte) (hasValue ? 1 : 0));
                dest.writeByte((byte) (hasCheckResultId ? 1 : 0));
                dest.writeString(checkResultId);
            }

            public static final Creator<SubContentsBeanX> CREATOR = new Creator<SubContentsBeanX>() {
                @Override
                public SubContentsBeanX createFromParcel(Parcel in) {
                    return new SubContentsBeanX(in);
                }

                @Override
                public SubContentsBeanX[] newArray(int size) {
                    return new SubContentsBeanX[size];
                }
            };

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getData() {
                return data;
            }

            public void setData(String data) {
                this.data = data;
            }

            public List<HashMap<String, Object>> getValue() {
                return value;
            }

            public void setValue(List<HashMap<String, Object>> value) {
                this.value = value;
            }

            public boolean isHasValue() {
                return hasValue;
            }

            public SubContentsBeanX setHasValue(boolean hasValue) {
                this.hasValue = hasValue;
                return this;
            }

            public boolean isHasCheckResultId() {
                return hasCheckResultId;
            }

            public SubContentsBeanX setHasCheckResultId(boolean hasCheckResultId) {
                this.hasCheckResultId = hasCheckResultId;
                return this;
            }

            public String getCheckResultId() {
                return checkResultId;
            }

            public SubContentsBeanX setCheckResultId(String checkResultId) {
                this.checkResultId = checkResultId;
                return this;
            }

            @Override

            public int describeContents() {
                return 0;
            }

            /**
             * Shows type, data and value only. The flags and checkResultId are left out of log
             * output.
             */
            @Override
            public String toString() {
                return "SubContentsBeanX{" +
                        "type='" + type + '\'' +
                        ", data='" + data + '\'' +
                        ", value=" + value +
                        '}';
            }
        }

        /**
         * Standard-request entry of a child, distinct from the top-level StandardRequestBeanX. Its
         * parcel holds only type and data, so after unparcelling hasValue and hasCheckResultId
         * read false and checkResultId and value read null. The outer class carries the flags and
         * the id as well.
         */
        static public class StandardRequestBeanX implements Serializable, Parcelable, BaseChildrenBean {

            private String type;
            private String data;
            private List<HashMap<String, Object>> value;
            private boolean hasValue;
            private boolean hasCheckResultId;
            private String checkResultId;

            public StandardRequestBeanX() {
            }

            /**
             * Reads two strings, matching the two writes in writeToParcel. Adding a field needs a
             * read here in the same slot as its write.
             */
            protected StandardRequestBeanX(Parcel in) {
                type = in.readString();
                data = in.readString();
            }

            public boolean isHasValue() {
                return hasValue;
            }

            public StandardRequestBeanX setHasValue(boolean hasValue) {
                this.hasValue = hasValue;
                return this;
            }

            public static final Creator<StandardRequestBeanX> CREATOR = new Creator<StandardRequestBeanX>() {
                @Override
                public StandardRequestBeanX createFromParcel(Parcel in) {
                    return new StandardRequestBeanX(in);
                }

                @Override
                public StandardRequestBeanX[] newArray(int size) {
                    return new StandardRequestBeanX[size];
                }
            };

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getData() {
                return data;
            }

            public void setData(String data) {
                this.data = data;
            }

            public List<HashMap<String, Object>> getValue() {
                return value;
            }

            public void setValue(List<HashMap<String, Object>> value) {
                this.value = value;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(type);
                dest.writeString(data);
            }

            public boolean isHasCheckResultId() {
                return hasCheckResultId;
            }

            public StandardRequestBeanX setHasCheckResultId(boolean hasCheckResultId) {
                this.hasCheckResultId = hasCheckResultId;
                return this;
            }

            public String getCheckResultId() {
                return checkResultId;
            }

            public StandardRequestBeanX setCheckResultId(String checkResultId) {
                this.checkResultId = checkResultId;
                return this;
            }

            @Override

            public String toString() {
                return "StandardRequestBeanX{" +
                        "type='" + type + '\'' +
                        ", data='" + data + '\'' +
                        ", value=" + value +
                        '}';
            }
        }
    }

    /**
     * Top-level standard-request entry, used by the record's standardRequestList. Its parcel
     * layout is type, data, hasValue, hasCheckResultId, then checkResultId.
     */
    public static class StandardRequestBeanX implements Serializable, Parcelable, BaseChildrenBean {

        private String type;
        private String data;
        private List<HashMap<String, Object>> value;
        private boolean hasValue;
        private boolean hasCheckResultId;
        private String checkResultId;

        public StandardRequestBeanX() {
        }

        /**
         * Reads in the order writeToParcel writes. For example, type x, data y, hasValue true,
         * hasCheckResultId false and id null become the sequence x, y, 1, 0, null, and readByte of
         * 1 gives true back.
         */
        protected StandardRequestBeanX(Parcel in) {
            type = in.readString();
            data = in.readString();
            hasValue = in.readByte() != 0;
            hasCheckResultId = in.readByte() != 0;
            checkResultId = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(data);
            dest.writeByte((byte) (hasValue ? 1 : 0));
            dest.writeByte((byte) (hasCheckResultId ? 1 : 0));
            dest.writeString(checkResultId);
        }

        public static final Creator<StandardRequestBeanX> CREATOR = new Creator<StandardRequestBeanX>() {
            @Override
            public StandardRequestBeanX createFromParcel(Parcel in) {
                return new StandardRequestBeanX(in);
            }

            @Override
            public StandardRequestBeanX[] newArray(int size) {
                return new StandardRequestBeanX[size];
            }
        };

        public boolean isHasValue() {
            return hasValue;
        }

        public StandardRequestBeanX setHasValue(boolean hasValue) {
            this.hasValue = hasValue;
            return this;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public List<HashMap<String, Object>> getValue() {
            return value;
        }

        public void setValue(List<HashMap<String, Object>> value) {
            this.value = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public boolean isHasCheckResultId() {
            return hasCheckResultId;
        }

        public StandardRequestBeanX setHasCheckResultId(boolean hasCheckResultId) {
            this.hasCheckResultId = hasCheckResultId;
            return this;
        }

        public String getCheckResultId() {
            return checkResultId;
        }

        public StandardRequestBeanX setCheckResultId(String checkResultId) {
            this.checkResultId = checkResultId;
            return this;
        }
    }

    /**
     * Prints standardRequest in quotes through its own toString. picture, itemId,
     * standardRequestList, standardRequestIsArr and isSampleShow are not included.
     */
    @Override
    public String toString() {
        return "SubInspectReportRecordBean{" +
                "contents='" + contents + '\'' +
                ", hasContents=" + hasContents +
                ", standardRequest='" + standardRequest + '\'' +
                ", hasStandardRequest=" + hasStandardRequest +
                ", remark='" + remark + '\'' +
                ", hasRemark=" + hasRemark +
                ", sn='" + sn + '\'' +
                ", hasSn=" + hasSn +
                ", category='" + category + '\'' +
                ", hasCategory=" + hasCategory +
                ", checkResult=" + checkResult +
                ", hasCheckResult=" + hasCheckResult +
                ", children=" + children +
                ", hasChildren=" + hasChildren +
                '}';
    }

    public List<SubInspectReportRecordBean.StandardRequestBeanX> getStandardRequestList() {
        return standardRequestList;
    }

    public SubInspectReportRecordBean setStandardRequestList(List<SubInspectReportRecordBean.StandardRequestBeanX> standardRequestList) {
        this.standardRequestList = standardRequestList;
        return this;
    }

    public boolean isHasStandardRequestList() {
        return hasStandardRequestList;
    }

    public SubInspectReportRecordBean setHasStandardRequestList(boolean hasStandardRequestList) {
        this.hasStandardRequestList = hasStandardRequestList;
        return this;
    }

    /**
     * Plain constructor. All flags start false, and all lists and strings start null until set.
     */
    public SubInspectReportRecordBean() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them, with each value followed by its
     * has-flag byte. standardRequest and picture are not in the stream and stay null. Each list is
     * rebuilt through its element CREATOR, so the whole children subtree is recreated here.
     */
    protected SubInspectReportRecordBean(Parcel in) {
        contents = in.readString();
        hasContents = in.readByte() != 0;
        hasStandardRequest = in.readByte() != 0;
        // Uses the outer StandardRequestBeanX.CREATOR. The nested ChildrenBean variant reads a
        // shorter layout, and using it would shift every later field out of place.
        standardRequestList = in.createTypedArrayList(SubInspectReportRecordBean.StandardRequestBeanX.CREATOR);
        hasStandardRequestList = in.readByte() != 0;
        remark = in.readString();
        hasRemark = in.readByte() != 0;
        sn = in.readString();
        hasSn = in.readByte() != 0;
        category = in.readString();
        hasCategory = in.readByte() != 0;
        checkResult = in.createTypedArrayList(SubInspectReportRecordBean.CheckResultBean.CREATOR);
        hasCheckResult = in.readByte() != 0;
        children = in.createTypedArrayList(ChildrenBean.CREATOR);
        hasChildren = in.readByte() != 0;
        standardRequestIsArr = in.readByte() != 0;
        isSampleShow = in.readByte() != 0;
        itemId = in.readString();
    }

    /**
     * Required by the Parcelable contract. Android finds it as a public static field named
     * CREATOR, and createFromParcel hands the parcel to the protected constructor.
     */
    public static final Creator<SubInspectReportRecordBean> CREATOR = new Creator<SubInspectReportRecordBean>() {
        @Override
        public SubInspectReportRecordBean createFromParcel(Parcel in) {
            return new SubInspectReportRecordBean(in);
        }

        @Override
        public SubInspectReportRecordBean[] newArray(int size) {
            return new SubInspectReportRecordBean[size];
        }
    };

    /**
     * Static accessor that returns the same CREATOR instance, for callers that prefer a method
     * over the field.
     */
    public static Parcelable.Creator<SubInspectReportRecordBean> getCREATOR() {
        return CREATOR;
    }

    public boolean isStandardRequestIsArr() {
        return standardRequestIsArr;
    }

    public boolean isSampleShow() {
        return isSampleShow;
    }

    /**
     * Returns this, so it can be chained with the other fluent setters.
     */
    public SubInspectReportRecordBean setSampleShow(boolean sampleShow) {
        isSampleShow = sampleShow;
        return this;
    }

    @Override
    public int describeContents() {
        return 0; //描述文件内容的特殊对象的编码返回码
    }

    /**
     * Write order must stay in step with the Parcel constructor, with each has-flag byte right
     * after its value. writeTypedList writes a list as its count followed by the elements, or -1
     * for null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contents);
        dest.writeByte((byte) (hasContents ? 1 : 0));
        dest.writeByte((byte) (hasStandardRequest ? 1 : 0));
        dest.writeTypedList(standardRequestList);
        dest.writeByte((byte) (hasStandardRequestList ? 1 : 0));
        dest.writeString(this.remark);
        dest.writeByte((byte) (hasRemark ? 1 : 0));
        dest.writeString(this.sn);
        dest.writeByte((byte) (hasSn ? 1 : 0));
        dest.writeString(this.category);
        dest.writeByte((byte) (hasCategory ? 1 : 0));
        dest.writeTypedList(this.checkResult);
        dest.writeByte((byte) (hasCheckResult ? 1 : 0));
        dest.writeTypedList(this.children);
        dest.writeByte((byte) (hasChildren ? 1 : 0));
        // These two flags and itemId come after the children subtree, so a reader reaches them
        // only after every nested child has been consumed.
        dest.writeByte((byte) (standardRequestIsArr ? 1 : 0));
        dest.writeByte((byte) (isSampleShow ? 1 : 0));
        dest.writeString(itemId);
    }

    /**
     * Top-level check result entry. It has the same fields as ChildrenBean.CheckResultBeanX, but
     * its parcel writes data before type, so the two layouts differ even though the fields match.
     */
    static public class CheckResultBean implements Serializable, Parcelable {
        private String data;
        private String type;
        private List<HashMap<String, Object>> value;
        /**
         * Package-private rather than private, so code in the same package can set it without
         * going through setHasValue.
         */
        boolean hasValue;
        private boolean hasOptionNum;
        private int optionNum;
        private boolean hasCheckResultId;
        private String checkResultId;

        public CheckResultBean() {
        }

        /**
         * Mirrors writeToParcel: data, type, hasValue, hasOptionNum, optionNum as an int,
         * hasCheckResultId, then checkResultId. value is not in the stream and stays null.
         */
        protected CheckResultBean(Parcel in) {
            data = in.readString();
            type = in.readString();
            hasValue = in.readByte() != 0;
            hasOptionNum = in.readByte() != 0;
            optionNum = in.readInt();
            hasCheckResultId = in.readByte() != 0;
            checkResultId = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(data);
            dest.writeString(type);
            dest.writeByte((byte) (hasValue ? 1 : 0));
            dest.writeByte((byte) (hasOptionNum ? 1 : 0));
            dest.writeInt(optionNum);
            dest.writeByte((byte) (hasCheckResultId ? 1 : 0));
            dest.writeString(checkResultId);
        }

        public static final Creator<CheckResultBean> CREATOR = new Creator<CheckResultBean>() {
            @Override
            public CheckResultBean createFromParcel(Parcel in) {
                return new CheckResultBean(in);
            }

            @Override
            public CheckResultBean[] newArray(int size) {
                return new CheckResultBean[size];
            }
        };

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<HashMap<String, Object>> getValue() {
            return value;
        }

        public void setValue(List<HashMap<String, Object>> value) {
            this.value = value;
        }

        public boolean isHasValue() {
            return hasValue;
        }

        public CheckResultBean setHasValue(boolean hasValue) {
            this.hasValue = hasValue;
            return this;
        }

        public boolean isHasOptionNum() {
            return hasOptionNum;
        }

        public CheckResultBean setHasOptionNum(boolean hasOptionNum) {
            this.hasOptionNum = hasOptionNum;
            return this;
        }

        public int getOptionNum() {
            return optionNum;
        }

        public CheckResultBean setOptionNum(int optionNum) {
            this.optionNum = optionNum;
            return this;
        }

        public boolean isHasCheckResultId() {
            return hasCheckResultId;
        }

        public CheckResultBean setHasCheckResultId(boolean hasCheckResultId) {
            this.hasCheckResultId = hasCheckResultId;
            return this;
        }

        public String getCheckResultId() {
            return checkResultId;
        }

        public CheckResultBean setCheckResultId(String checkResultId) {
            this.checkResultId = checkResultId;
            return this;
        }

        @Override
        public int describeContents() {
            return 0;
        }

    }
}
