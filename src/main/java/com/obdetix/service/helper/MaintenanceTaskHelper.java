/*
 * Turns server JSON records into MaintenanceTask objects for maintenance tasks, inspection tasks
 * and route-plan points. parseTask picks one of two private parsers by the inspection flag. Both
 * parsers read the same shared fields, but they use different keys for the task code, type,
 * module, module id and next date. The maintenance parser also reads contact, phone and replaced
 * accessories, while the inspection parser also reads a re-inspection conclusion and two yes/no
 * flags. Each parser turns a null object into a task with id "-1" rather than returning null.
 */
package com.obdetix.service.helper;

import com.obdetix.service.entity.Accessory;
import com.obdetix.service.entity.MaintenanceTask;
import com.obdetix.service.entity.Worker;
import com.google.gson.Gson;
import com.me.support.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 保养任务帮助类
 */
public class MaintenanceTaskHelper {
    /**
     * A single static slot shared by every caller in the process; nothing in this class reads or
     * writes it.
     */
    public static MaintenanceTask transferTask;
    /**
     * Never returns null: each parser meets a null object with a placeholder task.
     */
    public static MaintenanceTask parseTask(boolean isInspection, JSONObject jsonObject) {
        if (isInspection) {
            return parseInspectionTask(jsonObject);
        } else {
            return parseMaintenanceTask(jsonObject);
        }
    }

    private static MaintenanceTask parseMaintenanceTask(JSONObject jsonObject) {
        if (jsonObject == null) {
            // A null object gives a task whose id is "-1" and whose other fields are whatever the
            // MaintenanceTask constructor sets.
            return new MaintenanceTask("-1");
        }
        MaintenanceTask obj = new MaintenanceTask(jsonObject.optString("id"));
        obj.setAttitudeScore(jsonObject.optString("attitudeScore"));
        obj.setQualityScore(jsonObject.optString("qualityScore"));
        obj.setBuildingGroupName(jsonObject.optString("buildingsName"));
        obj.setBuildingsAlias(jsonObject.optString("buildingsAlias"));
        obj.setBuildingNumber(jsonObject.optString("buildingsDetailName"));
        // optString with a fallback uses "tentname" when that key is present and not null,
        // otherwise "elevatorName", otherwise "". For example, {"elevatorName":"A2"} gives "A2".
        obj.setLiftName(jsonObject.optString("tentname",jsonObject.optString("elevatorName")));
        obj.setBuildingAddress(jsonObject.optString("address"));
        // With org.json, a missing or non-numeric coordinate comes back as NaN, not 0.
        obj.setLongitude(jsonObject.optDouble("longitude"));
        obj.setLatitude(jsonObject.optDouble("latitude"));
        obj.setCustomerOpinion(jsonObject.optString("customerOpinion"));
        obj.setLiftNumber(jsonObject.optString("deviceno"));
        // Three key spellings are tried in order: lower-case "elevatorstype_dictText", then
        // "elevatorsType_dictText", then "category_dictText"; if all are missing the result is "".
        obj.setLiftTypeName(jsonObject.optString("elevatorstype_dictText",jsonObject.optString("elevatorsType_dictText",jsonObject.optString("category_dictText"))));
        // The camel-case key wins here, then the lower-case one, then -1. For example,
        // {"elevatorstype":3} gives 3, and an object with neither key gives -1.
        obj.setLiftTypeId(jsonObject.optInt("elevatorsType",jsonObject.optInt("elevatorstype",-1)));
        obj.setProjectName(jsonObject.optString("projectName"));
        obj.setTaskNumber(jsonObject.optString("maintenanceCode"));
        obj.setMaintenanceType(jsonObject.optString("maintenanceType_dictText"));
        obj.setMaintenanceModules(jsonObject.optString("maintenanceModule"));
        obj.setMaintenanceModuleId(jsonObject.optString("maintenanceModuleId"));
        // optInt defaults to 0, so a missing, zero, negative or non-numeric value reads as false;
        // any positive number reads as true.
        obj.setPropertySigned(jsonObject.optInt("propertySignature") > 0);
        obj.setUserEvaluated(jsonObject.optInt("evaluationStatus") > 0);
        obj.setOverdue(jsonObject.optInt("overdueStatus") > 0);
        // The status code is stored as is; a missing status becomes 0.
        obj.setTaskState(jsonObject.optInt("status"));
        obj.setPlanTime(jsonObject.optString("planStartTime"));
        obj.setStartTime(jsonObject.optString("startTime"));
        obj.setSignInTime(jsonObject.optString("signinTime"));
        obj.setFinishTime(jsonObject.optString("endTime"));
        obj.setExecuteTime(jsonObject.optString("executionTime"));
        obj.setNextTime(jsonObject.optString("nextMaintenance"));
        obj.setRegCode(jsonObject.optString("oidno"));
        obj.setWorkerSignatureKey(jsonObject.optString("signatureImgPath"));
        obj.setWorkerSuggestion(jsonObject.optString("suggestion"));
        // The default of 1 means a missing key forbids address changes; only an explicit 0 allows
        // them.
        obj.setCanModifyAddress(jsonObject.optInt("updatedAddressStatus", 1) == 0 ? true : false);
        obj.setBuildingsId(jsonObject.optString("buildingsId"));
        obj.setContact(jsonObject.optString("contact"));
        obj.setPhone(jsonObject.optString("phone"));

        JSONArray workers = jsonObject.optJSONArray("maintenanceStaffList");

        // optJSONArray returns null for a missing or non-array key; the loop then adds no
        // workers.
        for (int i = 0; workers != null && i < workers.length(); i++) {
            JSONObject worker = workers.optJSONObject(i);
            // Each staff entry becomes a Worker built from staffId, with staffName set through the
            // chained setter.
            obj.addMaintenanceWorkers(new Worker(worker.optString("staffId")).setName(worker.optString("staffName")));
        }

        JSONArray accessory = jsonObject.optJSONArray("accessoriesReplacementRecordList");
        // This logs the whole record list at error level; a missing
        // "accessoriesReplacementRecordList" leaves the accessory list empty.
        LogUtils.e("accessory-->"+accessory);
        // Clearing first makes the list hold only the records in this JSON, whatever the
        // constructor put in it.
        obj.getAccessoryList().clear();
        for (int j = 0; accessory != null && j < accessory.length(); j++) {
            JSONObject accessoryObj = accessory.optJSONObject(j);
                // Gson fills the Accessory from the record's JSON fields; the next line then
                // overwrites its id with the value read into accessoriesId.
                Accessory accessoryBean = new Gson().fromJson(accessoryObj.toString(),Accessory.class);
                accessoryBean.setId(accessoryBean.getAccessoriesId());
                obj.getAccessoryList().add(accessoryBean);
        }

        return obj;
    }

    /**
     * Reads the same shared fields as parseMaintenanceTask, but with inspection keys for the code,
     * type, module, module id and next time. It sets no contact, phone or accessory list.
     */
    private static MaintenanceTask parseInspectionTask(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new MaintenanceTask("-1");
        }
        MaintenanceTask obj = new MaintenanceTask(jsonObject.optString("id"));
        obj.setAttitudeScore(jsonObject.optString("attitudeScore"));
        obj.setQualityScore(jsonObject.optString("qualityScore"));
        obj.setBuildingGroupName(jsonObject.optString("buildingsName"));
        obj.setBuildingsAlias(jsonObject.optString("buildingsAlias"));
        obj.setBuildingNumber(jsonObject.optString("buildingsDetailName"));
        obj.setLiftName(jsonObject.optString("tentname",jsonObject.optString("elevatorName")));
        obj.setBuildingAddress(jsonObject.optString("address"));
        obj.setLongitude(jsonObject.optDouble("longitude"));
        obj.setLatitude(jsonObject.optDouble("latitude"));
        obj.setCustomerOpinion(jsonObject.optString("customerOpinion"));
        obj.setLiftNumber(jsonObject.optString("deviceno"));
        obj.setLiftTypeName(jsonObject.optString("elevatorstype_dictText",jsonObject.optString("elevatorsType_dictText",jsonObject.optString("category_dictText"))));
        obj.setLiftTypeId(jsonObject.optInt("elevatorsType",jsonObject.optInt("elevatorstype",-1)));
        obj.setProjectName(jsonObject.optString("projectName"));
        obj.setTaskNumber(jsonObject.optString("inspectionCode"));
        obj.setMaintenanceType(jsonObject.optString("inspectionType_dictText"));
        obj.setMaintenanceModules(jsonObject.optString("inspectionModule"));
        obj.setMaintenanceModuleId(jsonObject.optString("inspectionModuleId"));
        obj.setPropertySigned(jsonObject.optInt("propertySignature") > 0);
        obj.setUserEvaluated(jsonObject.optInt("evaluationStatus") > 0);
        obj.setOverdue(jsonObject.optInt("overdueStatus") > 0);
        obj.setTaskState(jsonObject.optInt("status"));
        obj.setPlanTime(jsonObject.optString("planStartTime"));
        obj.setStartTime(jsonObject.optString("startTime"));
        obj.setSignInTime(jsonObject.optString("signinTime"));
        obj.setFinishTime(jsonObject.optString("endTime"));
        obj.setExecuteTime(jsonObject.optString("executionTime"));
        // The next date comes from "nextInspectionTime", whereas maintenance uses
        // "nextMaintenance".
        obj.setNextTime(jsonObject.optString("nextInspectionTime"));
        obj.setRegCode(jsonObject.optString("oidno"));
        obj.setWorkerSignatureKey(jsonObject.optString("signatureImgPath"));
        obj.setWorkerSuggestion(jsonObject.optString("suggestion"));
        obj.setReInspectionConclusion(jsonObject.optString("reInspectionConclusion"));
        obj.setCanModifyAddress(jsonObject.optInt("updatedAddressStatus", 1) == 0 ? true : false);
        obj.setBuildingsId(jsonObject.optString("buildingsId"));
        // As with the other flags, any positive speedLimiter or needRectify value means true, and
        // a missing key means false.
        obj.setCheckLimiter(jsonObject.optInt("speedLimiter") > 0 ? true : false);
        obj.setNeedOptimize(jsonObject.optInt("needRectify") > 0 ? true : false);

        // As with maintenance, a missing "inspectionStaffList" adds no workers.
        JSONArray workers = jsonObject.optJSONArray("inspectionStaffList");
        for (int i = 0; workers != null && i < workers.length(); i++) {
            JSONObject worker = workers.optJSONObject(i);
            obj.addMaintenanceWorkers(new Worker(worker.optString("staffId")).setName(worker.optString("staffName")));

        }
        return obj;
    }

    /**
     * 维保线路点位
     */
    public static MaintenanceTask parseMaintenanceRoutePlan(JSONObject jsonObject) {
        // A route point has no task record behind it, so overdue and state are fixed instead of
        // read. Note that the building keys here are "buildingName" and "buildingDetailName", not
        // the "buildings…" keys the task parsers use.
        if (jsonObject == null) {
            return new MaintenanceTask("-1");
        }
        MaintenanceTask obj = new MaintenanceTask(jsonObject.optString("id"));
        obj.setBuildingGroupName(jsonObject.optString("buildingName"));
        obj.setBuildingsAlias(jsonObject.optString("buildingsAlias"));
        obj.setBuildingNumber(jsonObject.optString("buildingDetailName"));
        obj.setLiftName(jsonObject.optString("tentname",jsonObject.optString("elevatorName")));
        obj.setBuildingAddress(jsonObject.optString("address"));
        obj.setLongitude(jsonObject.optDouble("longitude"));
        obj.setLatitude(jsonObject.optDouble("latitude"));
        obj.setLiftNumber(jsonObject.optString("deviceno"));
        obj.setLiftTypeName(jsonObject.optString("elevatorstype_dictText",jsonObject.optString("elevatorsType_dictText",jsonObject.optString("category_dictText"))));

        obj.setMaintenanceType(jsonObject.optString("maintenanceType_dictText"));
        obj.setOverdue(false);
        // Every route point starts in the not-initialised state, whatever the JSON holds.
        obj.setTaskState(MaintenanceTask.MAINTENANCE_STATUS_NOT_INIT);
        obj.setPlanTime(jsonObject.optString("planStartTime"));
        obj.setRegCode(jsonObject.optString("oidno"));
        return obj;
    }
}
