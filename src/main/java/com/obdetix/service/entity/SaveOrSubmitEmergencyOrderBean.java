/*
 * Collects the results of an emergency repair order and turns them into a JSONObject for sending.
 * It holds the failure phenomenon and reason, the result, image paths, device number, status and
 * the accessories used. toJson first builds brace-delimited key=value text from the scalar fields
 * and parses it with org.json. It then appends an array built from the accessory list. A boolean
 * flag decides whether the status field goes into that text.
 */
package com.obdetix.service.entity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveOrSubmitEmergencyOrderBean {
    private String id;
    private String actualFailurePhenomenon;
    private String actualFailureReason;
    private String result;
    private String sceneImgPath;
    private String heavyRepair;
    private String signatureImgPath;
    private String deviceno;
    private String status;

    //配件信息
    private List<Accessory> accessoriesList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActualFailurePhenomenon() {
        return actualFailurePhenomenon;
    }

    public void setActualFailurePhenomenon(String actualFailurePhenomenon) {
        this.actualFailurePhenomenon = actualFailurePhenomenon;
    }

    public String getActualFailureReason() {
        return actualFailureReason;
    }

    public void setActualFailureReason(String actualFailureReason) {
        this.actualFailureReason = actualFailureReason;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getSceneImgPath() {
        return sceneImgPath;
    }

    public void setSceneImgPath(String sceneImgPath) {
        this.sceneImgPath = sceneImgPath;
    }

    public String getHeavyRepair() {
        return heavyRepair;
    }

    public void setHeavyRepair(String heavyRepair) {
        this.heavyRepair = heavyRepair;
    }

    public String getSignatureImgPath() {
        return signatureImgPath;
    }

    public void setSignatureImgPath(String signatureImgPath) {
        this.signatureImgPath = signatureImgPath;
    }

    public String getDeviceno() {
        return deviceno;
    }

    public void setDeviceno(String deviceno) {
        this.deviceno = deviceno;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Accessory> getAccessoriesList() {
        return accessoriesList;
    }

    public void setAccessoriesList(List<Accessory> accessoriesList) {
        this.accessoriesList = accessoriesList;
    }

    private int quantity;

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }


    //转义为JSON字符串，null按"null"输出
    private static String quote(String value) {
        // String.valueOf runs first, so JSONObject.quote always gets a non-null string. It then
        // adds the surrounding quotes and escapes, e.g. a"b becomes "a\"b", which keeps the built
        // text parseable.
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * Has the same fields as toSubmitString, except that status is left out.
     */
    private String toSaveString() {
        return "{" +
                "id=" + quote(id) +
                ", actualFailurePhenomenon=" + quote(actualFailurePhenomenon) +
                ", actualFailureReason=" + quote(actualFailureReason) +
                ", result=" + quote(result) +
                ", sceneImgPath=" + quote(sceneImgPath) +
                ", heavyRepair=" + quote(heavyRepair) +
                ", signatureImgPath=" + quote(signatureImgPath) +
                ", deviceno=" + quote(deviceno) +
                "}";
    }

    private String toSubmitString() {
        return "{" +
                "id=" + quote(id) +
                ", actualFailurePhenomenon=" + quote(actualFailurePhenomenon) +
                ", actualFailureReason=" + quote(actualFailureReason) +
                ", result=" + quote(result) +
                ", sceneImgPath=" + quote(sceneImgPath) +
                ", heavyRepair=" + quote(heavyRepair) +
                ", signatureImgPath=" + quote(signatureImgPath) +
                ", deviceno=" + quote(deviceno) +
                ", status=" + quote(status) +
                "}";
    }

    /**
     * Passing true selects toSaveString, which omits status; false selects toSubmitString, which
     * includes it. The text is parsed by org.json, which accepts unquoted keys and '=' between key
     * and value. accessoriesList must be non-null, because iterating a null list throws
     * NullPointerException, which is not caught here. An empty list gives an empty array. A
     * JSONException is printed and the method returns null, so callers must check for null.
     */
    public JSONObject toJson(boolean saveOrSubmit) {
        try {
            JSONObject obj = new JSONObject(saveOrSubmit ? toSaveString() : toSubmitString());

            JSONArray arr = new JSONArray();
            for (Accessory ap : accessoriesList) {
                JSONObject apObj = new JSONObject();
                apObj.put("accessoriesId", ap.getId());
                // A quantity of 0 is sent as 1, e.g. an accessory with quantity 0 goes out with
                // "quantity":1. Any other value, including a negative one, is sent unchanged.
                apObj.put("quantity", ap.getQuantity() == 0 ? 1 : ap.getQuantity());
                arr.put(apObj);
            }

            // Added after parsing, so the accessory array sits beside the parsed scalar fields
            // under the key accessoriesList.
            obj.put("accessoriesList", arr);
            return obj;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

}
