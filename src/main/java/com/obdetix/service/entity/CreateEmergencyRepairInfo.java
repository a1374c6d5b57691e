/*
 * Collects the fields of an emergency repair request and turns them into a JSONObject. toString
 * writes every field as key="value" text inside braces, and toJson parses that text with org.json
 * and then puts the staff ids in as an array. toJson therefore depends on toString's exact layout,
 * so a field added to the request reaches the JSON only if toString writes it too.
 */
package com.obdetix.service.entity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateEmergencyRepairInfo {

    /**
     * Fields start null; toString writes an unset field as the text null inside quotes, so it
     * reaches the JSON as the string "null", not as JSON null.
     */
    private String companiesId;
    private String deviceno;
    private String buildingsId;
    private String elevatorsId;
    private String station;
    private String repairMan;
    private String repairPhone;
    /**
     * Must be non-null before toJson runs, because the loop there dereferences it and only
     * JSONException is caught.
     */
    private List<String> staffIdList;
    private String startTime;
    private String failureReason;
    private String faultCode;
    private String urgentrepairReason;
    private String description;
    private String source;

    public String getCompaniesId() {
        return companiesId;
    }

    public void setCompaniesId(String companiesId) {
        this.companiesId = companiesId;
    }

    public String getDeviceno() {
        return deviceno;
    }

    public void setDeviceno(String deviceno) {
        this.deviceno = deviceno;
    }

    public String getBuildingsId() {
        return buildingsId;
    }

    public void setBuildingsId(String buildingsId) {
        this.buildingsId = buildingsId;
    }

    public String getElevatorsId() {
        return elevatorsId;
    }

    public void setElevatorsId(String elevatorsId) {
        this.elevatorsId = elevatorsId;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getRepairMan() {
        return repairMan;
    }

    public void setRepairMan(String repairMan) {
        this.repairMan = repairMan;
    }

    public String getRepairPhone() {
        return repairPhone;
    }

    public void setRepairPhone(String repairPhone) {
        this.repairPhone = repairPhone;
    }

    public List<String> getStaffIdList() {
        return staffIdList;
    }

    public void setStaffIdList(List<String> staffIdList) {
        this.staffIdList = staffIdList;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    public String getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(String faultCode) {
        this.faultCode = faultCode;
    }

    public String getUrgentrepairReason() {
        return urgentrepairReason;
    }

    public void setUrgentrepairReason(String urgentrepairReason) {
        this.urgentrepairReason = urgentrepairReason;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        // Values are quoted but not escaped, and staffIdList appears as the list's own text, such
        // as [s1, s2]; org.json's lenient parser accepts the unquoted keys and the = separators. A
        // value that contains a double quote ends its string early and makes the text fail to
        // parse.
        return "{" +
                "companiesId=\"" + companiesId + '\"' +
                ", deviceno=\"" + deviceno + '\"' +
                ", buildingsId=\"" + buildingsId + '\"' +
                ", elevatorsId=\"" + elevatorsId + '\"' +
                ", station=\"" + station + '\"' +
                ", repairMan=\"" + repairMan + '\"' +
                ", repairPhone=\"" + repairPhone + '\"' +
                ", staffIdList=\"" + staffIdList + '\"' +
                ", startTime=\"" + startTime + '\"' +
                ", failureReason=\"" + failureReason + '\"' +
                ", faultCode=\"" + faultCode + '\"' +
                ", urgentrepairReason=\"" + urgentrepairReason + '\"' +
                ", description=\"" + description + '\"' +
                ", source=\"" + source + '\"' +
                '}';
    }

    public JSONObject toJson(){
        try {
            // parse the toString() form, then replace staffIdList with a real JSON array
            JSONObject jsonObject = new JSONObject(toString());
            JSONArray jsonArray = new JSONArray();
            // Adds the ids in list order, so ids a and b become ["a","b"], and an empty list gives
            // an empty array.
            for(String string : staffIdList){
                jsonArray.put(string);
            }
            // put overwrites the quoted list text that was parsed from toString under the same
            // key.
            jsonObject.put("staffIdList",jsonArray);
            return jsonObject;
        } catch (JSONException e) {
            // On a parse failure the stack trace is printed and null is returned, so callers must
            // check the result for null.
            e.printStackTrace();
            return null;
        }
    }

}
