/*
 * Holds one record as plain data: top-level strings and int flags, one nested BasicInfoBean, and
 * two lists of item beans. ConditionsBean and RecordsBean both extend BaseFormWithCameraBean and
 * map its base accessors onto their own fields, so code written against that base type can read
 * and write entries of either list the same way. The two item types store data differently.
 * ConditionsBean keeps checkResult as an int and builds its displayed contents from itemCode plus
 * contents. RecordsBean keeps checkResult as a String and converts it on each base access. All
 * four classes implement Serializable, so the whole tree can go through Java serialization.
 */
package com.obdetix.service.entity;

import android.os.Parcel;

import java.io.Serializable;
import java.util.List;

/**
 * Every field starts at null or 0 and changes only through the setters below. No setter copies or
 * checks its argument. Lists passed to setConditions or setRecords are stored as the same objects,
 * so later changes by the caller show through here.
 */
public class DebugWorkBean implements Serializable{

    private String id;
    private String createduserid;
    private String createddate;
    private String updateduserid;
    private String updateddate;
    private String tenantId;
    private String installationId;
    private String balanceCoefficient;
    private String safetyTongs;
    private String mainRunning;
    private String smallBatchInfo;
    /**
     * debugResult, isDebug, commitResult and isSelfInspection are plain ints, so they read as 0
     * until set, and a stored 0 cannot be told apart from a value that was never set.
     */
    private int debugResult;
    private String signature;
    private String signatureDate;
    private String remark;
    private int isDebug;
    private int commitResult;
    /**
     * Stays null until setBasicInfo is called. BasicInfoBean defines no toString, so the toString
     * below prints it in Object's default class-and-hash form.
     */
    private BasicInfoBean basicInfo;
    /**
     * Both lists stay null until set, so callers that iterate them must check for null first. For
     * Java serialization, the list object stored here must itself be Serializable, as must its
     * elements.
     */
    private List<ConditionsBean> conditions;
    private List<RecordsBean> records;
    /**
     * Not included in the toString output below.
     */
    private int isSelfInspection;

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

    public String getBalanceCoefficient() {
        return balanceCoefficient;
    }

    public void setBalanceCoefficient(String balanceCoefficient) {
        this.balanceCoefficient = balanceCoefficient;
    }

    public String getSafetyTongs() {
        return safetyTongs;
    }

    public void setSafetyTongs(String safetyTongs) {
        this.safetyTongs = safetyTongs;
    }

    public String getMainRunning() {
        return mainRunning;
    }

    public void setMainRunning(String mainRunning) {
        this.mainRunning = mainRunning;
    }

    public String getSmallBatchInfo() {
        return smallBatchInfo;
    }

    public void setSmallBatchInfo(String smallBatchInfo) {
        this.smallBatchInfo = smallBatchInfo;
    }

    public int getDebugResult() {
        return debugResult;
    }

    public void setDebugResult(int debugResult) {
        this.debugResult = debugResult;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignatureDate() {
        return signatureDate;
    }

    public void setSignatureDate(String signatureDate) {
        this.signatureDate = signatureDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIsDebug() {
        return isDebug;
    }

    public void setIsDebug(int isDebug) {
        this.isDebug = isDebug;
    }

    public int getCommitResult() {
        return commitResult;
    }

    public void setCommitResult(int commitResult) {
        this.commitResult = commitResult;
    }

    public BasicInfoBean getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(BasicInfoBean basicInfo) {
        this.basicInfo = basicInfo;
    }

    public List<ConditionsBean> getConditions() {
        return conditions;
    }

    /**
     * Stores the given reference as is, null included; the same holds for setRecords.
     */
    public void setConditions(List<ConditionsBean> conditions) {
        this.conditions = conditions;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public int getIsSelfInspection() {
        return isSelfInspection;
    }

    /**
     * Unlike the other setters here, this one returns this so calls can be chained; for example,
     * bean.setIsSelfInspection(1).getIsSelfInspection() yields 1.
     */
    public DebugWorkBean setIsSelfInspection(int isSelfInspection) {
        this.isSelfInspection = isSelfInspection;
        return this;
    }

    /**
     * Installation details nested inside the parent bean. It can be built empty or from a Parcel.
     * The Parcel constructor reads values strictly in sequence, so whatever wrote the parcel must
     * have written the same types in the same order.
     */
    public static class BasicInfoBean implements Serializable{

        private String id;
        private String createduserid;
        private String createddate;
        private String updateduserid;
        private String updateddate;
        private String tenantId;
        private String installationCode;
        private String contractId;
        private String elevatorsId;
        private String deviceno;
        private String projectName;
        private String installUnit;
        private String installAddress;
        private int installationStep;
        private int isStepFinish;
        private String principalId;
        /**
         * debugEndDate and inspectEndDate are typed Object, so any value can be stored and callers
         * must check or cast it. Java serialization of the bean fails at runtime if the stored
         * value is not Serializable.
         */
        private Object debugEndDate;
        private Object inspectEndDate;
        private String address;
        private String installTeamLeader;
        private String teamLeaderPhone;
        private String contractCode;
        private String modelno;
        /**
         * speed is an int and speedMs a float. They are set independently, and nothing in this
         * class keeps them consistent with each other.
         */
        private int speed;
        private float speedMs;
        private String liftCarDriveModel;
        private String motorModel;
        private String carry;
        private String floorview;
        private String motorPower;
        private String motorFrequency;
        private String motorCurrent;
        private String motorSpeed;
        private String nominalSpeed;
        private String motorVoltage;
        private String tiltangle;
        private String cascadeWidth;
        private String designLiftingHeight;
        private int elevatorstype;

        /**
         * Leaves every String and Object field null and every number 0.
         */
        public BasicInfoBean() {
        }

        /**
         * The read order is the contract here. Swapping two lines, or inserting a read in the
         * middle, shifts every later read onto the wrong value. speedMs, debugEndDate and
         * inspectEndDate are not read and keep their defaults of 0 and null.
         */
        public BasicInfoBean(Parcel in) {
            id = in.readString();
            createduserid = in.readString();
            createddate = in.readString();
            updateduserid = in.readString();
            updateddate = in.readString();
            tenantId = in.readString();
            installationCode = in.readString();
            contractId = in.readString();
            elevatorsId = in.readString();
            deviceno = in.readString();
            projectName = in.readString();
            installUnit = in.readString();
            installAddress = in.readString();
            // installationStep and isStepFinish are the first two int reads, placed between string
            // reads, so the writer must put ints at exactly these two positions.
            installationStep = in.readInt();
            isStepFinish = in.readInt();
            principalId = in.readString();
            // address is read directly after principalId, passing over debugEndDate and
            // inspectEndDate, which sit between them in the field list.
            address = in.readString();
            installTeamLeader = in.readString();
            teamLeaderPhone = in.readString();
            contractCode = in.readString();
            modelno = in.readString();
            // speed is read as an int right after modelno; speedMs has no slot in this sequence.
            speed = in.readInt();
            liftCarDriveModel = in.readString();
            motorModel = in.readString();
            carry = in.readString();
            floorview = in.readString();
            motorPower = in.readString();
            motorFrequency = in.readString();
            motorCurrent = in.readString();
            motorSpeed = in.readString();
            nominalSpeed = in.readString();
            motorVoltage = in.readString();
            tiltangle = in.readString();
            cascadeWidth = in.readString();
            designLiftingHeight = in.readString();
            // The last value read; anything written to the parcel after it is left unread.
            elevatorstype = in.readInt();
        }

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

        public String getInstallationCode() {
            return installationCode;
        }

        public void setInstallationCode(String installationCode) {
            this.installationCode = installationCode;
        }

        public String getContractId() {
            return contractId;
        }

        public void setContractId(String contractId) {
            this.contractId = contractId;
        }

        public String getElevatorsId() {
            return elevatorsId;
        }

        public void setElevatorsId(String elevatorsId) {
            this.elevatorsId = elevatorsId;
        }

        public String getDeviceno() {
            return deviceno;
        }

        public void setDeviceno(String deviceno) {
            this.deviceno = deviceno;
        }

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

        public int getInstallationStep() {
            return installationStep;
        }

        public void setInstallationStep(int installationStep) {
            this.installationStep = installationStep;
        }

        public int getIsStepFinish() {
            return isStepFinish;
        }

        public void setIsStepFinish(int isStepFinish) {
            this.isStepFinish = isStepFinish;
        }

        public String getPrincipalId() {
            return principalId;
        }

        public void setPrincipalId(String principalId) {
            this.principalId = principalId;
        }

        public Object getDebugEndDate() {
            return debugEndDate;
        }

        public void setDebugEndDate(Object debugEndDate) {
            this.debugEndDate = debugEndDate;
        }

        public Object getInspectEndDate() {
            return inspectEndDate;
        }

        public void setInspectEndDate(Object inspectEndDate) {
            this.inspectEndDate = inspectEndDate;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getInstallTeamLeader() {
            return installTeamLeader;
        }

        public void setInstallTeamLeader(String installTeamLeader) {
            this.installTeamLeader = installTeamLeader;
        }

        public String getTeamLeaderPhone() {
            return teamLeaderPhone;
        }

        public void setTeamLeaderPhone(String teamLeaderPhone) {
            this.teamLeaderPhone = teamLeaderPhone;
        }

        public String getContractCode() {
            return contractCode;
        }

        public void setContractCode(String contractCode) {
            this.contractCode = contractCode;
        }

        public String getModelno() {
            return modelno;
        }

        public void setModelno(String modelno) {
            this.modelno = modelno;
        }

        public int getSpeed() {
            return speed;
        }

        public void setSpeed(int speed) {
            this.speed = speed;
        }

        public float getSpeedMs() {
            return speedMs;
        }

        /**
         * Returns this for chaining, while every other setter of this class returns void.
         */
        public BasicInfoBean setSpeedMs(float speedMs) {
            this.speedMs = speedMs;
            return this;
        }

        public String getLiftCarDriveModel() {
            return liftCarDriveModel;
        }

        public void setLiftCarDriveModel(String liftCarDriveModel) {
            this.liftCarDriveModel = liftCarDriveModel;
        }

        public String getMotorModel() {
            return motorModel;
        }

        public void setMotorModel(String motorModel) {
            this.motorModel = motorModel;
        }

        public String getCarry() {
            return carry;
        }

        public void setCarry(String carry) {
            this.carry = carry;
        }

        public String getFloorview() {
            return floorview;
        }

        public void setFloorview(String floorview) {
            this.floorview = floorview;
        }

        public String getMotorPower() {
            return motorPower;
        }

        public void setMotorPower(String motorPower) {
            this.motorPower = motorPower;
        }

        public String getMotorFrequency() {
            return motorFrequency;
        }

        public void setMotorFrequency(String motorFrequency) {
            this.motorFrequency = motorFrequency;
        }

        public String getMotorCurrent() {
            return motorCurrent;
        }

        public void setMotorCurrent(String motorCurrent) {
            this.motorCurrent = motorCurrent;
        }

        public String getMotorSpeed() {
            return motorSpeed;
        }

        public void setMotorSpeed(String motorSpeed) {
            this.motorSpeed = motorSpeed;
        }

        public String getNominalSpeed() {
            return nominalSpeed;
        }

        public void setNominalSpeed(String nominalSpeed) {
            this.nominalSpeed = nominalSpeed;
        }

        public String getMotorVoltage() {
            return motorVoltage;
        }

        public void setMotorVoltage(String motorVoltage) {
            this.motorVoltage = motorVoltage;
        }

        public String getTiltangle() {
            return tiltangle;
        }

        public void setTiltangle(String tiltangle) {
            this.tiltangle = tiltangle;
        }

        public String getCascadeWidth() {
            return cascadeWidth;
        }

        public void setCascadeWidth(String cascadeWidth) {
            this.cascadeWidth = cascadeWidth;
        }

        public String getDesignLiftingHeight() {
            return designLiftingHeight;
        }

        public void setDesignLiftingHeight(String designLiftingHeight) {
            this.designLiftingHeight = designLiftingHeight;
        }

        public int getElevatorstype() {
            return elevatorstype;
        }

        public void setElevatorstype(int elevatorstype) {
            this.elevatorstype = elevatorstype;
        }
    }

    /**
     * An item whose base accessors expose a single text field, contents, under several names: the
     * item field, the contents and the check value all come from it. Picture accessors return
     * fixed values. checkResult is an int, so the base check-result accessors pass it through
     * unchanged.
     */
    public static class ConditionsBean extends BaseFormWithCameraBean implements Serializable{

        private String id;
        private String createduserid;
        private String createddate;
        private String updateduserid;
        private String updateddate;
        private String tenantId;
        private String installationId;
        private String itemCode;
        private String contents;
        /**
         * Defaults to 0 until set, either directly or through setBaseCheckResult.
         */
        private int checkResult;

        /**
         * Leaves every String null and checkResult at 0.
         */
        public ConditionsBean() {
        }
        /**
         * Reads the ten fields in declaration order, so checkResult must be the last value in the
         * parcel and the only int. Only the implicit no-argument base constructor runs, so no
         * state of the base class is restored from the parcel.
         */
        protected ConditionsBean(Parcel in) {
            id = in.readString();
            createduserid = in.readString();
            createddate = in.readString();
            updateduserid = in.readString();
            updateddate = in.readString();
            tenantId = in.readString();
            installationId = in.readString();
            itemCode = in.readString();
            contents = in.readString();
            checkResult = in.readInt();
        }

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

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public int getCheckResult() {
            return checkResult;
        }

        public void setCheckResult(int checkResult) {
            this.checkResult = checkResult;
        }

        /**
         * The base item code maps straight onto itemCode in both directions.
         */
        @Override
        public String getBaseItemCode() {
            return itemCode;
        }

        @Override
        public void setBaseItemCode(String baseItemCode) {
            itemCode = baseItemCode;
        }

        /**
         * The base item field is backed by contents, the same field that getBaseContents and
         * getBaseCheckValue read, so setting any one of them changes what the others return.
         */
        @Override
        public String getBaseItemField() {
            return contents;
        }

        @Override
        public void setBaseItemField(String baseItemField) {
            contents = baseItemField;
        }

        /**
         * Builds a display string from two fields. For example, itemCode "3" and contents "Door
         * closed" give "3、Door closed". A null field is joined in as the text null.
         */
        @Override
        public String getBaseContents() {
            return itemCode+"、"+contents;
        }

        /**
         * Writes only contents, so a get after a set does not return the text that was set. After
         * setBaseContents("X") with itemCode "3", getBaseContents returns "3、X".
         */
        @Override
        public void setBaseContents(String baseContents) {
            contents = baseContents;
        }

        /**
         * The check value shown for a condition is its contents text.
         */
        @Override
        public String getBaseCheckValue() {
            return contents;
        }

        /**
         * Ignored, because the check value here is derived from contents and has no storage of its
         * own.
         */
        @Override
        public void setBaseCheckValue(String baseCheckValue) { }

        /**
         * Returns the stored int with no conversion.
         */
        @Override
        public int getBasCheckResult() {
            return checkResult;
        }

        @Override
        public void setBaseCheckResult(int baseCheckResult) {
            checkResult = baseCheckResult;
        }

        /**
         * Picture support is fixed off: always 0 here and an empty string from getBasePicture. The
         * matching setters discard their input, so a condition never keeps a picture.
         */
        @Override
        public int getBaseIsPicture() {
            return 0;
        }

        @Override
        public void setBaseIsPicture(int baseIsPicture) { }

        @Override
        public String getBasePicture() {
            return "";
        }

        @Override
        public void setBasePicture(String basePicture) {}
    }

    /**
     * Works like ConditionsBean, except that each base accessor has its own backing field.
     * checkResult is stored as a String, so the int-based base accessors convert on every call.
     * Only the implicit default constructor exists; there is no Parcel constructor.
     */
    public static class RecordsBean extends BaseFormWithCameraBean implements Serializable{

        private String id;
        private String createduserid;
        private String createddate;
        private String updateduserid;
        private String updateddate;
        private String tenantId;
        private String installationId;
        private String itemCode;
        /**
         * Kept as text. getBasCheckResult parses it and setBaseCheckResult formats it, while
         * getCheckResult and setCheckResult give raw access. Any text can therefore end up here,
         * including text that does not parse.
         */
        private String checkResult;
        private String checkValue;
        private String remark;
        private String itemField;
        private String contents;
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

        public String getCheckResult() {
            return checkResult;
        }

        public void setCheckResult(String checkResult) {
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

        public String getItemField() {
            return itemField;
        }

        public void setItemField(String itemField) {
            this.itemField = itemField;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        /**
         * Lists all fourteen fields, each wrapped in single quotes. A null field prints as 'null',
         * which looks the same as the text null. DebugWorkBean's toString shows records through
         * this method.
         */
        @Override
        public String toString() {
            return "RecordsBean{" +
                    "id='" + id + '\'' +
                    ", createduserid='" + createduserid + '\'' +
                    ", createddate='" + createddate + '\'' +
                    ", updateduserid='" + updateduserid + '\'' +
                    ", updateddate='" + updateddate + '\'' +
                    ", tenantId='" + tenantId + '\'' +
                    ", installationId='" + installationId + '\'' +
                    ", itemCode='" + itemCode + '\'' +
                    ", checkResult='" + checkResult + '\'' +
                    ", checkValue='" + checkValue + '\'' +
                    ", remark='" + remark + '\'' +
                    ", itemField='" + itemField + '\'' +
                    ", contents='" + contents + '\'' +
                    ", category='" + category + '\'' +
                    '}';
        }



        @Override
        public String getBaseItemCode() {
            return itemCode;
        }

        @Override
        public void setBaseItemCode(String baseItemCode) {
            this.itemCode = baseItemCode;
        }

        /**
         * Backed by its own itemField, whereas ConditionsBean shares contents for this accessor.
         */
        @Override
        public String getBaseItemField() {
            return itemField;
        }

        @Override
        public void setBaseItemField(String baseItemField) {
            this.itemField = baseItemField;
        }

        @Override
        public String getBaseContents() {
            return contents;
        }

        @Override
        public void setBaseContents(String baseContents) {
            contents = baseContents;
        }

        /**
         * The check value has its own field here, so setBaseCheckValue below takes effect, unlike
         * in ConditionsBean.
         */
        @Override
        public String getBaseCheckValue() {
            return checkValue;
        }

        @Override
        public void setBaseCheckValue(String baseCheckValue) {
            checkValue = baseCheckValue;
        }

        /**
         * Parses the stored text on every call and falls back to 0 when it cannot. For example,
         * "2" gives 2, while null, "", "ok" or "2.5" make Integer.valueOf throw and leave result
         * at 0. So 0 comes back both for a real "0" and for unreadable text.
         */
        @Override
        public int getBasCheckResult() {
            int result = 0;
            // The catch takes Throwable, not only NumberFormatException, so no exception from this
            // parse reaches the caller. Text with spaces such as " 2" also ends as 0, because the
            // parse does not trim.
            try {result = Integer.valueOf(checkResult);}catch (Throwable e){}
            return result;
        }

        /**
         * Stores the decimal text of the int; for example, 3 becomes "3" and -1 becomes "-1", and
         * getBasCheckResult parses either back to the same number.
         */
        @Override
        public void setBaseCheckResult(int baseCheckResult) {
            checkResult = baseCheckResult+"";
        }

        /**
         * Picture accessors are fixed as in ConditionsBean: 0, an empty string, and setters that
         * discard their input.
         */
        @Override
        public int getBaseIsPicture() {
            return 0;
        }

        @Override
        public void setBaseIsPicture(int baseIsPicture) { }

        @Override
        public String getBasePicture() {
            return "";
        }

        @Override
        public void setBasePicture(String basePicture) { }
    }

    /**
     * Prints the top-level fields and nests basicInfo, conditions and records through their own
     * toString. Null references print as null, and isSelfInspection is left out.
     */
    @Override
    public String toString() {
        return "DebugWorkBean{" +
                "id='" + id + '\'' +
                ", createduserid='" + createduserid + '\'' +
                ", createddate='" + createddate + '\'' +
                ", updateduserid='" + updateduserid + '\'' +
                ", updateddate='" + updateddate + '\'' +
                ", tenantId='" + tenantId + '\'' +
                ", installationId='" + installationId + '\'' +
                ", balanceCoefficient='" + balanceCoefficient + '\'' +
                ", safetyTongs='" + safetyTongs + '\'' +
                ", mainRunning='" + mainRunning + '\'' +
                ", smallBatchInfo='" + smallBatchInfo + '\'' +
                ", debugResult=" + debugResult +
                ", signature='" + signature + '\'' +
                ", signatureDate='" + signatureDate + '\'' +
                ", remark='" + remark + '\'' +
                ", isDebug=" + isDebug +
                ", commitResult=" + commitResult +
                ", basicInfo=" + basicInfo +
                ", conditions=" + conditions +
                ", records=" + records +
                '}';
    }
}
