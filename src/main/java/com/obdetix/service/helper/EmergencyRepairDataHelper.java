/*
 * Converts elevator emergency-repair records from two server shapes, a single RepairByInfo and the
 * record list inside CreateEmergencyRepairRecordInfo, into EmergencyRepairRecordInfo objects built
 * through that type's Builder, and formats building labels for display. Each conversion method
 * fills the builder from the same set of getters, with getStaffName joining team member names and
 * the single-record path also copying accessory rows into the list type the builder takes.
 * generateBuildingsName produces the label text, and the two getSpannableString overloads colour
 * that text from the end of the building name onward. The class holds no fields, so calls share no
 * state.
 */
package com.obdetix.service.helper;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.obdetix.service.entity.CreateEmergencyRepairRecordInfo;
import com.obdetix.service.entity.EmergencyRepairRecordInfo;
import com.obdetix.service.entity.RepairByInfo;
import com.obdetix.service.entity.VideoElevatorInfo;
import com.me.support.R;
import com.qw.soul.permission.SoulPermission;

import java.util.ArrayList;
import java.util.List;

public class EmergencyRepairDataHelper {

    /**
     * Builds one display record from a RepairByInfo. Each builder setter takes the matching source
     * getter, the terminal transfer field is always the same fixed literal, and the status is
     * turned into text by concatenating it with an empty string. Accessory rows are converted into
     * the CreateEmergencyRepairRecordInfo row type first, because that is the list type the other
     * conversion methods hand to the same setter.
     */
    public static EmergencyRepairRecordInfo getEmergencyRepairRecordInfo(RepairByInfo recordsBean) {
        // A null description and an empty one both switch the scene description to the
        // urgent-repair reason, since TextUtils.isEmpty checks for either.
        EmergencyRepairRecordInfo.Builder builder = new EmergencyRepairRecordInfo.Builder()
                .setId(recordsBean.getId())
                .setLiftNo(recordsBean.getDeviceno()) //电梯编号
                .setRegisterno(recordsBean.getRegisterno()) //登记编号
                .setLiftType(recordsBean.getElevatorsType_dictText()) //使用地类别代码
                .setLiftBuildingGroupName(recordsBean.getBuildingsName()) //梯号楼号
                .setLiftName(recordsBean.getTentname()) //电梯名称
                .setOidno(recordsBean.getOidno()) //使用证编码
                .setAddress(recordsBean.getAddress()) //详细地址
                .setLiftErrorCode(recordsBean.getFaultCode()) //故障代码
                .setLiftErrorName(recordsBean.getFailureReason()) //故障类型
                .setOccurTimeText(recordsBean.getStartTime()) //报修时间
                .setCloseReason(recordsBean.getClosedReason())
                .setLongitude(recordsBean.getLongitude())
                .setLatitude(recordsBean.getLatitude())
                .setPropertyPhone(recordsBean.getPropertyPhone()) //物业电话
                .setSceneDescriptionText(TextUtils.isEmpty(recordsBean.getDescription()) ? recordsBean.getUrgentrepairReason() : recordsBean.getDescription())
                .setSourceFailure(recordsBean.getSource_dictText()) //报修来源
                .setUpdateddate(recordsBean.getUpdateddate()) //更新时间
                .setTerminalTransferRecord("终端转移记录")
                .setTeamMenbers(getStaffName(recordsBean.getUrgentrepairStaffList())) //维保团队成员姓名
                .setStatusDictText(recordsBean.getStatus_dictText()) //维保状态
                .setStatus(recordsBean.getStatus() + "") //状态码
                .setHeavyRepair(recordsBean.getHeavyRepair()) //是否需要重修
                .setSceneImgPath(recordsBean.getSceneImgPath()) //现场图片
                .setSignatureImgPath(recordsBean.getSignatureImgPath()) //签名图片
                .setActualFailurePhenomenon(recordsBean.getActualFailurePhenomenon()) //实际故障现象
                .setActualFailureReason(recordsBean.getActualFailureReason()) //实际故障原因
                .setResult(recordsBean.getResult()) //维保结果
                .setMobile(recordsBean.getMobile()) //维保人手机号码
                .setBuildingsPhone(recordsBean.getBuildingsPhone()) //梯号楼号电话
                .setRepairMan(recordsBean.getRepairMan()) //联系人
                .setRepairManPhone(recordsBean.getRepairPhone()) //联系人电话
                .setUpdatedAddressStatus(recordsBean.getUpdatedAddressStatus())//是否修改地址
                .setBuildingId(recordsBean.getBuildingsId())//楼号id
                .setBuildingsAlias(recordsBean.getBuildingsAlias())
                .setAccessoriesReplacementRecordList(getAccessoriesReplacementRecordList(recordsBean))
                .setFilePath(recordsBean.getFilePath())
                .setFaultCodeDesc(recordsBean.getFaultCodeDesc())
                .setFaultReason(recordsBean.getFaultReason())
                .setHandleMethod(recordsBean.getHandleMethod())
                .setFaultCodeName(recordsBean.getFaultCodeName());
        return builder.build();
    }

    /**
     * 配件更换记录
     */
    private static List<CreateEmergencyRepairRecordInfo.RecordsBean.AccessoriesReplacementRecordListBean> getAccessoriesReplacementRecordList(RepairByInfo recordsBean) {
        // Copies every accessory replacement row of the source into a new
        // CreateEmergencyRepairRecordInfo row, field by field and in the same order, so the output
        // has one row per input row and an empty source gives an empty list. The loop calls size()
        // and get(i) on the source list on each pass, so that list must not be null.
        List<CreateEmergencyRepairRecordInfo.RecordsBean.AccessoriesReplacementRecordListBean> list = new ArrayList<>();
        for (int i = 0; i < recordsBean.getAccessoriesReplacementRecordList().size(); i++) {
            RepairByInfo.AccessoriesReplacementRecordListBean listBean = recordsBean.getAccessoriesReplacementRecordList().get(i);
            CreateEmergencyRepairRecordInfo.RecordsBean.AccessoriesReplacementRecordListBean bean = new CreateEmergencyRepairRecordInfo.RecordsBean.AccessoriesReplacementRecordListBean();
            bean.setId(listBean.getId());
            bean.setCreateduserid(listBean.getCreateduserid());
            bean.setCreateddate(listBean.getCreateddate());
            bean.setUpdateduserid(listBean.getUpdateduserid());
            bean.setUpdateddate(listBean.getUpdateddate());
            bean.setTenantId(listBean.getTenantId());
            bean.setBusinessId(listBean.getBusinessId());
            bean.setElevatorsId(listBean.getElevatorsId());
            bean.setAccessoriesId(listBean.getAccessoriesId());
            bean.setQuantity(listBean.getQuantity());
            bean.setOperator(listBean.getOperator());
            bean.setOperationTime(listBean.getOperationTime());
            bean.setRemark(listBean.getRemark());
            bean.setCode(listBean.getCode());
            bean.setName(listBean.getName());
            bean.setModel(listBean.getModel());
            bean.setCategory(listBean.getCategory());
            bean.setReferencePrice(listBean.getReferencePrice());
            bean.setStock(listBean.getStock());
            bean.setDescription(listBean.getDescription());
            bean.setImgUrl(listBean.getImgUrl());
            bean.setBrand(listBean.getBrand());
            bean.setCategory_dictText(listBean.getCategory_dictText());
            list.add(bean);
        }
        return list;
    }

    /**
     * Converts every record in info.getRecords(), in list order and one output per record, using
     * the same field mapping as getEmergencyRepairRecordInfo. Unlike that method, the accessory
     * list is passed to the builder unchanged, because it already has the row type the builder
     * takes. The for-each loop iterates the records list directly, so it must not be null.
     */
    public static List<EmergencyRepairRecordInfo> getEmergencyRepairRecordInfoList(CreateEmergencyRepairRecordInfo info) {
        List<CreateEmergencyRepairRecordInfo.RecordsBean> records = info.getRecords();
        List<EmergencyRepairRecordInfo> list = new ArrayList<>();
        for (CreateEmergencyRepairRecordInfo.RecordsBean recordsBean : records) {
            EmergencyRepairRecordInfo.Builder builder = new EmergencyRepairRecordInfo.Builder()
                    .setId(recordsBean.getId())
                    .setLiftNo(recordsBean.getDeviceno()) //电梯编号
                    .setRegisterno(recordsBean.getRegisterno()) //登记编号
                    .setLiftType(recordsBean.getElevatorsType_dictText()) //使用地类别代码
                    .setLiftBuildingGroupName(recordsBean.getBuildingsName()) //梯号楼号
                    .setLiftName(recordsBean.getTentname()) //电梯名称
                    .setOidno(recordsBean.getOidno()) //使用证编码
                    .setAddress(recordsBean.getAddress()) //详细地址
                    .setLiftErrorCode(recordsBean.getFaultCode()) //故障代码
                    .setLiftErrorName(recordsBean.getFailureReason()) //故障类型
                    .setOccurTimeText(recordsBean.getStartTime()) //报修时间
                    .setCloseReason(recordsBean.getClosedReason())
                    .setLongitude(recordsBean.getLongitude())
                    .setLatitude(recordsBean.getLatitude())
                    .setPropertyPhone(recordsBean.getPropertyPhone()) //物业电话
                    .setSceneDescriptionText(TextUtils.isEmpty(recordsBean.getDescription()) ? recordsBean.getUrgentrepairReason() : recordsBean.getDescription())
                    .setSourceFailure(recordsBean.getSource_dictText()) //报修来源
                    .setUpdateddate(recordsBean.getUpdateddate()) //更新时间
                    .setTerminalTransferRecord("终端转移记录")
                    .setTeamMenbers(getStaffName(recordsBean.getUrgentrepairStaffList())) //维保团队成员姓名
                    .setStatusDictText(recordsBean.getStatus_dictText()) //维保状态
                    .setStatus(recordsBean.getStatus() + "") //状态码
                    .setHeavyRepair(recordsBean.getHeavyRepair()) //是否需要重修
                    .setSceneImgPath(recordsBean.getSceneImgPath()) //现场图片
                    .setSignatureImgPath(recordsBean.getSignatureImgPath()) //签名图片
                    .setActualFailurePhenomenon(recordsBean.getActualFailurePhenomenon()) //实际故障现象
                    .setActualFailureReason(recordsBean.getActualFailureReason()) //实际故障原因
                    .setResult(recordsBean.getResult()) //维保结果
                    .setMobile(recordsBean.getMobile()) //维保人手机号码
                    .setBuildingsPhone(recordsBean.getBuildingsPhone()) //梯号楼号电话
                    .setRepairMan(recordsBean.getRepairMan()) //联系人
                    .setRepairManPhone(recordsBean.getRepairPhone()) //联系人电话
                    .setUpdatedAddressStatus(recordsBean.getUpdatedAddressStatus())//是否修改地址
                    .setBuildingId(recordsBean.getBuildingsId())//楼号id
                    .setBuildingsAlias(recordsBean.getBuildingsAlias())
                    .setFilePath(recordsBean.getFilePath())
                    .setFaultCodeDesc(recordsBean.getFaultCodeDesc())
                    .setFaultReason(recordsBean.getFaultReason())
                    .setHandleMethod(recordsBean.getHandleMethod())
                    .setFaultCodeName(recordsBean.getFaultCodeName())
                    .setAccessoriesReplacementRecordList(recordsBean.getAccessoriesReplacementRecordList());
            list.add(builder.build());
        }
        return list;
    }

    /**
     * 只保留带签名图片的记录
     */
    public static List<EmergencyRepairRecordInfo> getNoSignEmergencyRepairRecordInfoList(CreateEmergencyRepairRecordInfo info) {
        List<CreateEmergencyRepairRecordInfo.RecordsBean> records = info.getRecords();
        List<EmergencyRepairRecordInfo> list = new ArrayList<>();
        for (CreateEmergencyRepairRecordInfo.RecordsBean recordsBean : records) {
            // TextUtils.isEmpty treats both a null path and a zero-length path as empty, so
            // records with either are dropped. The rest keep their original order and are mapped
            // exactly as in getEmergencyRepairRecordInfoList.
            if (!TextUtils.isEmpty(recordsBean.getSignatureImgPath())) {
                EmergencyRepairRecordInfo.Builder builder = new EmergencyRepairRecordInfo.Builder()
                        .setId(recordsBean.getId())
                        .setLiftNo(recordsBean.getDeviceno()) //电梯编号
                        .setRegisterno(recordsBean.getRegisterno()) //登记编号
                        .setLiftType(recordsBean.getElevatorsType_dictText()) //使用地类别代码
                        .setLiftBuildingGroupName(recordsBean.getBuildingsName()) //梯号楼号
                        .setLiftName(recordsBean.getTentname()) //电梯名称
                        .setOidno(recordsBean.getOidno()) //使用证编码
                        .setAddress(recordsBean.getAddress()) //详细地址
                        .setLiftErrorCode(recordsBean.getFaultCode()) //故障代码
                        .setLiftErrorName(recordsBean.getFailureReason()) //故障类型
                        .setOccurTimeText(recordsBean.getStartTime()) //报修时间
                        .setCloseReason(recordsBean.getClosedReason())
                        .setLongitude(recordsBean.getLongitude())
                        .setLatitude(recordsBean.getLatitude())
                        .setPropertyPhone(recordsBean.getPropertyPhone()) //物业电话
                        .setSceneDescriptionText(TextUtils.isEmpty(recordsBean.getDescription()) ? recordsBean.getUrgentrepairReason() : recordsBean.getDescription())
                        .setSourceFailure(recordsBean.getSource_dictText()) //报修来源
                        .setUpdateddate(recordsBean.getUpdateddate()) //更新时间
                        .setTerminalTransferRecord("终端转移记录")
                        .setTeamMenbers(getStaffName(recordsBean.getUrgentrepairStaffList())) //维保团队成员姓名
                        .setStatusDictText(recordsBean.getStatus_dictText()) //维保状态
                        .setStatus(recordsBean.getStatus() + "") //状态码
                        .setHeavyRepair(recordsBean.getHeavyRepair()) //是否需要重修
                        .setSceneImgPath(recordsBean.getSceneImgPath()) //现场图片
                        .setSignatureImgPath(recordsBean.getSignatureImgPath()) //签名图片
                        .setActualFailurePhenomenon(recordsBean.getActualFailurePhenomenon()) //实际故障现象
                        .setActualFailureReason(recordsBean.getActualFailureReason()) //实际故障原因
                        .setResult(recordsBean.getResult()) //维保结果
                        .setMobile(recordsBean.getMobile()) //维保人手机号码
                        .setBuildingsPhone(recordsBean.getBuildingsPhone()) //梯号楼号电话
                        .setRepairMan(recordsBean.getRepairMan()) //联系人
                        .setRepairManPhone(recordsBean.getRepairPhone()) //联系人电话
                        .setUpdatedAddressStatus(recordsBean.getUpdatedAddressStatus())//是否修改地址
                        .setBuildingId(recordsBean.getBuildingsId())//楼号id
                        .setBuildingsAlias(recordsBean.getBuildingsAlias())
                        .setFilePath(recordsBean.getFilePath())
                        .setFaultCodeDesc(recordsBean.getFaultCodeDesc())
                        .setFaultReason(recordsBean.getFaultReason())
                        .setHandleMethod(recordsBean.getHandleMethod())
                        .setFaultCodeName(recordsBean.getFaultCodeName())
                        .setAccessoriesReplacementRecordList(recordsBean.getAccessoriesReplacementRecordList());
                list.add(builder.build());
            }
        }
        return list;
    }

    /**
     * Joins the staff names from a list holding either staff bean type into one comma-separated
     * string. For names "A" and "B" the loop builds "A,B," and the final character is cut off,
     * giving "A,B". An empty list leaves the buffer empty and returns an empty string. The list
     * itself must not be null.
     */
    public static <T> String getStaffName(List<T> staffList) {
        StringBuilder buffer = new StringBuilder();
        for (T staffBean : staffList) {
            // Compares canonical class names, so only an element whose class is exactly the
            // CreateEmergencyRepairRecordInfo staff class takes this branch. Every other element,
            // including a subclass of it, goes to the cast below, and an element of an unrelated
            // type fails there with a ClassCastException.
            if (staffBean.getClass().getCanonicalName().equals(CreateEmergencyRepairRecordInfo.RecordsBean.UrgentrepairStaffListBean.class.getCanonicalName())) {
                CreateEmergencyRepairRecordInfo.RecordsBean.UrgentrepairStaffListBean bean = (CreateEmergencyRepairRecordInfo.RecordsBean.UrgentrepairStaffListBean)staffBean;
                buffer.append(bean.getStaffName()).append(",");
            } else {
                RepairByInfo.UrgentrepairStaffListBean bean = (RepairByInfo.UrgentrepairStaffListBean)staffBean;
                buffer.append(bean.getStaffName()).append(",");
            }
        }
        // When anything was appended, only the single trailing comma is removed.
        return buffer.length() > 0 ? buffer.toString().substring(0, buffer.toString().length() - 1) : "";
    }

    /**
     * Builds a building label from the group text, which contributes nothing if it is null or
     * empty, followed by the number in parentheses when the number is non-empty. For group "A" and
     * number "3" the result is "A(3)". With no group it is "(3)", and with no number it is just
     * "A".
     */
    public static String generateBuildingsName(String group, String number) {
        StringBuilder buffer = new StringBuilder();
        // Appending an empty string leaves the buffer unchanged, so a missing group adds no
        // characters before the parenthesised number.
        if (TextUtils.isEmpty(group)) {
            buffer.append("");
        } else {
            buffer.append(group);
        }
        if (!TextUtils.isEmpty(number)) {
            buffer.append("(").append(number).append(")");
        }
        return buffer.toString();
    }

    /**
     * Returns a record's building label with the bracketed alias coloured by the highLightColor
     * resource. The colour is read through the activity that SoulPermission reports as topmost, so
     * a top activity must exist when this runs.
     */
    public static SpannableString getSpannableString(EmergencyRepairRecordInfo recordInfo) {
        String buildingsAliasName = EmergencyRepairDataHelper.generateBuildingsName(recordInfo.getLiftBuildingGroupName(), recordInfo.getBuildingsAlias());
        SpannableString spannableString = new SpannableString(buildingsAliasName);
        // The span starts at the length of the group name and ends at the end of the label. For
        // group "A" and alias "3" it covers "(3)", from index 1 to index 4. With an empty group it
        // starts at 0. With an empty alias, start equals end and no characters are coloured.
        spannableString.setSpan(new ForegroundColorSpan(SoulPermission.getInstance().getTopActivity().getResources().getColor(R.color.highLightColor)), TextUtils.isEmpty(recordInfo.getLiftBuildingGroupName()) ? 0 : recordInfo.getLiftBuildingGroupName().length(), buildingsAliasName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public static SpannableString getSpannableString(VideoElevatorInfo.RecordsBean recordInfo) {
        // Passes an empty number, so the label is just the building name, or an empty string when
        // that name is null or empty.
        String buildingsAliasName = EmergencyRepairDataHelper.generateBuildingsName(recordInfo.getBuildingsName(), "");
        SpannableString spannableString = new SpannableString(buildingsAliasName);
        // Since the label is exactly the building name, the span's start and end both fall at the
        // end of the label.
        spannableString.setSpan(new ForegroundColorSpan(SoulPermission.getInstance().getTopActivity().getResources().getColor(R.color.highLightColor)), TextUtils.isEmpty(recordInfo.getBuildingsName()) ? 0 : recordInfo.getBuildingsName().length(), buildingsAliasName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }
}
