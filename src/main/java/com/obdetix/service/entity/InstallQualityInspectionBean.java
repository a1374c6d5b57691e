/*
 * Holds one quality-inspection record for an installation order as plain data. The outer object
 * carries the record's own fields, a nested BadnessBean with a similar field set plus project
 * details and its own entry list, and a list of ItemsBean entries. Every type here implements
 * Serializable so the whole object graph can go through Java serialization. ItemsBean also
 * implements Parcelable and overrides BaseFormWithCameraBean's accessor methods, mapping them onto
 * its own fields. No method does more than read or write a field, so there is no call order to
 * keep.
 */
package com.obdetix.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object also writes badness and items. Whatever List implementation is
 * passed to setItems must itself be serializable, as ArrayList is; otherwise
 * ObjectOutputStream.writeObject throws NotSerializableException.
 */
public class InstallQualityInspectionBean implements Serializable {

    //id
    private String id;
    //创建人id
    private String createduserid;
    //创建时间
    private String createddate;
    //更新人id
    private String updateduserid;
    //更新时间
    private String updateddate;
    //租户id
    private String tenantId;
    //安装派工单id
    private String installationId;
    //现场照片
    private String scenePicture;
    //检验员签名（施工单位）
    private String inspectorSignatureSt;
    //签名日期（施工单位）
    private String signatureDateSt;
    //整改完成
    private int isRectifyFinish;
    //是否合格
    private int isQualified;
    //整改对比照片
    private String rectifyPic;
    //监检报告
    private String documents;
    //监检报告附件
    private String documentsUrl;
    //检验员签名（使用单位）
    private String inspectorSignatureNd;
    //签名日期（使用单位）
    private String signatureDateNd;
    //提交结果状态
    private int commitResult;

    /**
     * Stays null until setBadness is called, so callers must check it before reading its fields.
     * The getter hands out this same object rather than a copy.
     */
    private BadnessBean badness;

    /**
     * The getter returns this same list reference and the setter stores the caller's list without
     * copying. Changes made through either side are therefore seen by both.
     */
    private List<ItemsBean> items;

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

    /**
     * All dates here, such as createddate and the two signature dates, are plain Strings with no
     * format check, so any parsing into a date happens outside this class.
     */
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

    /**
     * installationId exists separately in the outer bean, in BadnessBean and in each entry, and
     * nothing here keeps those copies equal.
     */
    public String getInstallationId() {
        return installationId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public String getScenePicture() {
        return scenePicture;
    }

    public void setScenePicture(String scenePicture) {
        this.scenePicture = scenePicture;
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

    /**
     * Stored as an int rather than a boolean; an unset value reads as 0, the Java default for int
     * fields, and the setter accepts any int without a range check.
     */
    public int getIsRectifyFinish() {
        return isRectifyFinish;
    }

    public void setIsRectifyFinish(int isRectifyFinish) {
        this.isRectifyFinish = isRectifyFinish;
    }

    public int getIsQualified() {
        return isQualified;
    }

    public void setIsQualified(int isQualified) {
        this.isQualified = isQualified;
    }

    public String getRectifyPic() {
        return rectifyPic;
    }

    public void setRectifyPic(String rectifyPic) {
        this.rectifyPic = rectifyPic;
    }

    public String getDocuments() {
        return documents;
    }

    public void setDocuments(String documents) {
        this.documents = documents;
    }

    public String getDocumentsUrl() {
        return documentsUrl;
    }

    public void setDocumentsUrl(String documentsUrl) {
        this.documentsUrl = documentsUrl;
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

    /**
     * commitResult, like isRectifyFinish and isQualified, accepts any int; the setter does no
     * validation, and a bean that never had it set reports 0.
     */
    public int getCommitResult() {
        return commitResult;
    }

    public void setCommitResult(int commitResult) {
        this.commitResult = commitResult;
    }

    public BadnessBean getBadness() {
        return badness;
    }

    public void setBadness(BadnessBean badness) {
        this.badness = badness;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * Passing null is accepted and leaves items null, so code iterating getItems() must handle
     * that case as well as an empty list.
     */
    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Checklist entry that can be passed between Android components as a Parcelable and also
     * serialized along with its parent. Its Base* overrides map BaseFormWithCameraBean's accessors
     * onto itemCode, contents, isPicture, picture and checkResult.
     */
    public static class ItemsBean extends BaseFormWithCameraBean implements Serializable, Parcelable {
        //id
        private String id;
        //创建人id
        private String createduserid;
        //创建时间
        private String createddate;
        //更新人id
        private String updateduserid;
        //更新时间
        private String updateddate;
        //租户id
        private String tenantId;
        //安装派工单id
        private String installationId;
        //检查项
        private String itemCode;
        //检查结果
        private int checkResult;
        //图片
        private String picture;
        //内容
        private String contents;
        //是否有图片
        private int isPicture;

        //类别
        private String category;

        /**
         * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so
         * this empty one keeps new ItemsBean() available; all fields then start as null or 0.
         */
        public ItemsBean() {
        }


        /**
         * Rebuilds an entry by reading values in exactly the order writeToParcel wrote them: eight
         * strings ending with itemCode, the checkResult int, picture, contents, the isPicture int,
         * then category. Parcel data carries no field names, so swapping two reads would shift
         * values into the wrong fields. For example, reading checkResult before itemCode would
         * push every later value into the wrong field.
         */
        protected ItemsBean(Parcel in) {
            id = in.readString();
            createduserid = in.readString();
            createddate = in.readString();
            updateduserid = in.readString();
            updateddate = in.readString();
            tenantId = in.readString();
            installationId = in.readString();
            itemCode = in.readString();
            checkResult = in.readInt();
            picture = in.readString();
            contents = in.readString();
            isPicture = in.readInt();
            category = in.readString();
        }

        /**
         * Android looks up a public static final field named CREATOR to rebuild Parcelable
         * objects. createFromParcel passes the Parcel to the protected constructor above, and
         * newArray supplies a typed array of the requested size.
         */
        public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
            @Override
            public ItemsBean createFromParcel(Parcel in) {
                return new ItemsBean(in);
            }

            @Override
            public ItemsBean[] newArray(int size) {
                return new ItemsBean[size];
            }
        };

        /**
         * The plain getters and setters in ItemsBean touch the same fields as the Base* overrides
         * further down, so both sets of methods are two views of one state.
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

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public int getIsPicture() {
            return isPicture;
        }

        public void setIsPicture(int isPicture) {
            this.isPicture = isPicture;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        /**
         * Returns 0 because no field is a file descriptor, the special content this bitmask
         * reports.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the thirteen fields in the fixed order the Parcel constructor reads them; a field
         * added here must be read at the same position there. The flags argument is not used. The
         * method writes only fields declared in ItemsBean and makes no call to the superclass.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(createduserid);
            dest.writeString(createddate);
            dest.writeString(updateduserid);
            dest.writeString(updateddate);
            dest.writeString(tenantId);
            dest.writeString(installationId);
            dest.writeString(itemCode);
            dest.writeInt(checkResult);
            dest.writeString(picture);
            dest.writeString(contents);
            dest.writeInt(isPicture);
            dest.writeString(category);
        }

        /**
         * getBaseItemCode and setBaseItemCode read and write itemCode, the same field that
         * getItemCode and setItemCode use.
         */
        @Override
        public String getBaseItemCode() {
            return this.itemCode;
        }

        @Override
        public void setBaseItemCode(String code) {
            this.itemCode = code;
        }

        /**
         * getBaseItemField and getBaseContents both return contents, so setBaseItemField,
         * setBaseContents and setContents all overwrite one shared value. For example,
         * setBaseItemField("a") followed by setBaseContents("b") leaves both getters returning
         * "b".
         */
        @Override
        public String getBaseItemField() {
            return this.contents;
        }

        @Override
        public void setBaseItemField(String field) {

            this.contents = field;
        }

        /**
         * This class has no field behind the check value: the getter always returns an empty
         * string and setBaseCheckValue discards its argument, so a value set there cannot be read
         * back.
         */
        @Override
        public String getBaseCheckValue() {
            return "";
        }

        @Override
        public void setBaseCheckValue(String value) {

        }

        @Override
        public String getBaseContents() {
            return this.contents;
        }

        @Override
        public void setBaseContents(String contents) {
            this.contents = contents;
        }

        /**
         * isPicture is passed through as the raw int with no conversion to a boolean, so any value
         * stored by setIsPicture or setBaseIsPicture comes back unchanged.
         */
        @Override
        public int getBaseIsPicture() {
            return this.isPicture;
        }

        @Override
        public void setBaseIsPicture(int isPicture) {
            this.isPicture = isPicture;
        }

        @Override
        public String getBasePicture() {
            return this.picture;
        }

        @Override
        public void setBasePicture(String picture) {
            this.picture = picture;
        }

        /**
         * getBasCheckResult returns checkResult, the field written by both setBaseCheckResult and
         * setCheckResult.
         */
        @Override
        public int getBasCheckResult() {
            return this.checkResult;
        }

        @Override
        public void setBaseCheckResult(int checkResult) {
            this.checkResult = checkResult;
        }
    }

    /**
     * Carries the same record fields as the outer bean plus projectName, installUnit,
     * installAddress, contractCode and a list of BadnessItemsBean. It is a separate object whose
     * values are not kept in step with the outer bean, so an id set on one does not change the
     * other.
     */
    public static class BadnessBean implements Serializable {

        //id
        private String id;
        //创建人id
        private String createduserid;
        //创建时间
        private String createddate;
        //更新人id
        private String updateduserid;
        //更新时间
        private String updateddate;
        //租户id
        private String tenantId;
        //安装派工单id
        private String installationId;
        //现场照片
        private String scenePicture;
        //检验员签名（施工单位）
        private String inspectorSignatureSt;
        //签名日期（施工单位）
        private String signatureDateSt;
        //整改完成
        private int isRectifyFinish;
        //是否合格
        private int isQualified;
        //整改对比照片
        private String rectifyPic;
        //监检报告
        private String documents;
        //监检报告附件
        private String documentsUrl;
        //检验员签名（使用单位）
        private String inspectorSignatureNd;
        //签名日期（使用单位）
        private String signatureDateNd;
        //提交结果状态
        private int commitResult;
        //项目名称
        private String projectName;
        //安装单位
        private String installUnit;
        //安装地址
        private String installAddress;
        //合同代码
        private String contractCode;
        //不合格项
        private List<BadnessItemsBean> badnessItems;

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

        public String getScenePicture() {
            return scenePicture;
        }

        public void setScenePicture(String scenePicture) {
            this.scenePicture = scenePicture;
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

        public int getIsRectifyFinish() {
            return isRectifyFinish;
        }

        public void setIsRectifyFinish(int isRectifyFinish) {
            this.isRectifyFinish = isRectifyFinish;
        }

        public int getIsQualified() {
            return isQualified;
        }

        public void setIsQualified(int isQualified) {
            this.isQualified = isQualified;
        }

        public String getRectifyPic() {
            return rectifyPic;
        }

        public void setRectifyPic(String rectifyPic) {
            this.rectifyPic = rectifyPic;
        }

        public String getDocuments() {
            return documents;
        }

        public void setDocuments(String documents) {
            this.documents = documents;
        }

        public String getDocumentsUrl() {
            return documentsUrl;
        }

        public void setDocumentsUrl(String documentsUrl) {
            this.documentsUrl = documentsUrl;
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

        public int getCommitResult() {
            return commitResult;
        }

        public void setCommitResult(int commitResult) {
            this.commitResult = commitResult;
        }

        /**
         * projectName, installUnit, installAddress and contractCode exist only on BadnessBean and
         * have no counterpart on the outer bean.
         */
        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getInstallUnit() {
            return installUnit;
        }

        public void setInstallUnit(String installUnit) {
            this.installUnit = installUnit;
        }

        public String getInstallAddress() {
            return installAddress;
        }

        public void setInstallAddress(String installAddress) {
            this.installAddress = installAddress;
        }

        public String getContractCode() {
            return contractCode;
        }

        public void setContractCode(String contractCode) {
            this.contractCode = contractCode;
        }

        public List<BadnessItemsBean> getBadnessItems() {
            return badnessItems;
        }

        /**
         * Stores the caller's list reference without copying. For Java serialization of the parent
         * to succeed, the list and each element must be serializable, which BadnessItemsBean is.
         */
        public void setBadnessItems(List<BadnessItemsBean> badnessItems) {
            this.badnessItems = badnessItems;
        }

        /**
         * Has the same thirteen fields as ItemsBean but implements only Serializable: it has no
         * Parcel support and no BaseFormWithCameraBean accessors. This class provides no
         * conversion between the two types.
         */
        public static class BadnessItemsBean implements Serializable {

            //id
            private String id;
            //创建人id
            private String createduserid;
            //创建时间
            private String createddate;
            //更新人id
            private String updateduserid;
            //更新时间
            private String updateddate;
            //租户id
            private String tenantId;
            //安装派工单id
            private String installationId;
            //检查项
            private String itemCode;
            //检查结果
            private int checkResult;
            //图片
            private String picture;
            //内容
            private String contents;
            //是否有图片
            private int isPicture;
            //分类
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

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public String getContents() {
                return contents;
            }

            public void setContents(String contents) {
                this.contents = contents;
            }

            public int getIsPicture() {
                return isPicture;
            }

            public void setIsPicture(int isPicture) {
                this.isPicture = isPicture;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }
        }
    }
}
