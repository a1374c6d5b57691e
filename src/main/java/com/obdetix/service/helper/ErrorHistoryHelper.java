/*
 * Maps one fault-history JSON object into an ErrorHistoryBean by chaining setters on a bean
 * created from the object's id.
 */
package com.obdetix.service.helper;

import com.obdetix.service.entity.ErrorHistoryBean;

import org.json.JSONObject;

public class ErrorHistoryHelper {

    public static ErrorHistoryBean parseErrorHistoryData(JSONObject object) {
        // optString returns an empty string for a missing key, while the two-argument form returns
        // its second argument instead. So the model falls back from modelno_dictText to modelno,
        // and each building field falls back to its buildings-prefixed key. A key that is present
        // but empty does not trigger the fallback. The whole object is also kept as JSON text in
        // the data field.
        return new ErrorHistoryBean(object.optString("id"))
                .setDetailId(object.optString("detailid"))
                .setLiftName(object.optString("tentname"))
                .setErrorCode(object.optString("mainfaultcode"))
                .setRegCode(object.optString("oidno"))
                .setOccurTime(object.optString("arisedate"))
                .setDismissTime(object.optString("relieveddate"))
                .setLiftNumber(object.optString("deviceno"))
                .setLiftModel(object.optString("modelno_dictText", object.optString("modelno")))
                .setHandleStatus(object.optString("recordstatus"))
                .setBuildingGroupName(object.optString("buildingName", object.optString("buildingsName")))
                .setBuildingNumber(object.optString("buildingDetailName", object.optString("buildingsDetailName")))
                .setTerminalNumber(object.optString("terminalcode"))
                .setErrorContent(object.optString("faultdescription"))
                .setReason(object.optString("faultReason"))
                .setHandleMethod(object.optString("handleMethod"))
                .setCallType(object.optString("calltype"))
                .setElevatorsType(object.optString("elevatorstype"))
                .setData(object.toString());
    }
}
