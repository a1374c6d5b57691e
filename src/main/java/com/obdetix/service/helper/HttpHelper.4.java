package com.obdetix.service.helper;

import com.obdetix.service.app.AppConfig;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.UserHelper;
import com.me.support.utils.LogUtils;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Static wrappers around the xUtils HTTP client. Each method builds request params with the
 * user-scoped helper, calls onHttpStart before sending, and reports through one
 * OnHttpFinishCallback that may be null. Success payloads differ per method: null, a raw
 * JSONArray, a parsed bean or a List<Object>.
 */
public class HttpHelper extends MyBaseHttpHelper {
    public static void updateUserInfo(List<KeyValue> params, final OnHttpFinishCallback callback) {
        // Posts the current user's id plus every caller pair as a JSON body. On success the
        // callback gets null, so callers learn only that code was 200.
        RequestParams httpParams = generateHttpParams_User(AppConfig.SYS_API_URL + "/users/updateUsernfoIcon");
        httpParams.setAsJsonContent(true);
        // The user id is added before the caller's pairs. A caller pair also keyed "id" becomes a
        // second entry rather than replacing this one.
        httpParams.addBodyParameter("id", UserHelper.getUserId());
        for (KeyValue param : params) {
            httpParams.addBodyParameter(param.key, param.getValueStr());
        }
        // onHttpStart fires before the request is queued, so a UI hook such as a spinner is in
        // place before any response callback can run.
        if (callback != null) {
            callback.onHttpStart();
        }
        // With the String result type, the body is parsed by hand below, so malformed JSON
        // surfaces as a JSONException.
        x.http().post(httpParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject result_json = new JSONObject(result);
                    // optInt returns 0 when "code" is absent or not numeric, so such replies take
                    // the error branch.
                    if (result_json.optInt("code") == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String errorMsg = result_json.optString("msg");
                            // The error text is read from "msg" first and falls back to "message".
                            // If both are missing, parseError receives an empty string.
                            if (errorMsg.isEmpty()) errorMsg = result_json.optString("message");
                            callback.onError(parseError(errorMsg));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        // This path passes the parser's message straight through without
                        // parseError, unlike the server-error and transport-error paths.
                        callback.onError(e.getLocalizedMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(ex.getLocalizedMessage()));
                }
            }

            // Cancellation reports nothing to the caller except the onFinish that follows.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            // onFinished runs after success, error or cancellation, so callers can rely on
            // onFinish as the single place to undo onHttpStart.
            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * Same request and response shape as updateUserInfo, but against the PMS base URL. The current
     * user id is again sent as "id".
     */
    public static void updateBuildingInfo(List<KeyValue> params, final OnHttpFinishCallback callback) {
        RequestParams httpParams = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/buildings/address");
        httpParams.setAsJsonContent(true);
        httpParams.addBodyParameter("id", UserHelper.getUserId());
        for (KeyValue param : params) {
            httpParams.addBodyParameter(param.key, param.getValueStr());
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(httpParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject result_json = new JSONObject(result);
                    if (result_json.optInt("code") == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String errorMsg = result_json.optString("msg");
                            if (errorMsg.isEmpty()) errorMsg = result_json.optString("message");
                            callback.onError(parseError(errorMsg));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e.getLocalizedMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(ex.getLocalizedMessage()));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * Sent as GET with the caller's pairs as parameters. On success the callback receives the raw
     * JSONArray at data.records, not parsed beans.
     */
    public static void getBuildingGroupList(List<KeyValue> params, final OnHttpFinishCallback callback) {
        RequestParams httpParams = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/buildings/listByApp");
        httpParams.setAsJsonContent(true);
        for (KeyValue param : params) {
            httpParams.addBodyParameter(param.key, param.getValueStr());
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(httpParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject result_json = new JSONObject(result);
                    if (result_json.optInt("code") == 200) {
                        if (callback != null) {
                            callback.onSuccess(result_json.optJSONObject("data").optJSONArray("records"));
                        }
                    } else {
                        if (callback != null) {
                            String errorMsg = result_json.optString("msg");
                            if (errorMsg.isEmpty()) errorMsg = result_json.optString("message");
                            callback.onError(parseError(errorMsg));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e.getLocalizedMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(ex.getLocalizedMessage()));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * Same shape as getBuildingGroupList. The building group id is expected among the caller's
     * pairs, and data.records is handed back unparsed.
     */
    public static void getLiftListByBuildingGroupId(List<KeyValue> params, final OnHttpFinishCallback callback) {
        RequestParams httpParams = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/elevators/getElevatorsByBuildingID");
        httpParams.setAsJsonContent(true);
        for (KeyValue param : params) {
            httpParams.addBodyParameter(param.key, param.getValueStr());
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(httpParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject result_json = new JSONObject(result);
                    if (result_json.optInt("code") == 200) {
                        if (callback != null) {
                            callback.onSuccess(result_json.optJSONObject("data").optJSONArray("records"));
                        }
                    } else {
                        if (callback != null) {
                            String errorMsg = result_json.optString("msg");
                            if (errorMsg.isEmpty()) errorMsg = result_json.optString("message");
                            callback.onError(parseError(errorMsg));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e.getLocalizedMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(ex.getLocalizedMessage()));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * annually picks the path segment: true gives ".../inspection/list" and false gives
     * ".../maintenance/list". The raw JSONArray under "data" is returned as is.
     */
    public static void getRecentlyMaintenanceList(boolean annually, final OnHttpFinishCallback callback) {
        RequestParams httpParams = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/" + (annually ? "inspection" : "maintenance") + "/list");
        if (callback != null) {
            callback.onHttpStart();
        }
        // With the JSONObject result type, the library parses the body, so no JSONException
        // handling is needed here.
        x.http().get(httpParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result_json) {
                // Success is accepted either as numeric 200 or as the string "OK", since these
                // endpoints report code in either form.
                if (result_json.optInt("code") == 200 || result_json.optString("code").equals("OK")) {
                    if (callback != null) {
                        callback.onSuccess(result_json.optJSONArray("data"));
                    }
                } else {
                    if (callback != null) {
                        String errorMsg = result_json.optString("msg");
                        if (errorMsg.isEmpty()) errorMsg = result_json.optString("message");
                        callback.onError(parseError(errorMsg));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(ex.getLocalizedMessage()));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * The same time string is sent as both startTime and endTime, so the query covers a single
     * point or day as the server reads it.
     */
    public static void getMaintenanceList(boolean annually, String time, final OnHttpFinishCallback callback) {
        RequestParams httpParams = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/" + (annually ? "inspection" : "maintenance") + "/list/time");
        httpParams.setAsJsonContent(true);
        httpParams.addBodyParameter("startTime", time);
        httpParams.addBodyParameter("endTime", time);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(httpParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result_json) {
                LogUtils.e(result_json.toString());
                if (result_json.optInt("code") == 200 || result_json.optString("code").equals("OK")) {
                    // The result list mixes two kinds of parsed objects, which is why it is typed
                    // List<Object>. Callers must check each element's type.
                    List<Object> beanList = new ArrayList<>();
                    // The array key follows the flag, either "inspectionList" or
                    // "maintenanceList", and must match the path chosen above.
                    JSONArray maintenanceList = result_json.optJSONObject("data").optJSONArray(annually ? "inspectionList" : "maintenanceList");
                    Object task;
                    for (int i = 0; i < maintenanceList.length(); i++) {
                        task = MaintenanceTaskHelper.parseTask(annually, maintenanceList.optJSONObject(i));
                        beanList.add(task);
                    }
                    // Route plans are appended after all tasks. Order is tasks first, then plans,
                    // each group in server order. For example, 3 tasks and 2 plans give indexes 0
                    // to 2 for tasks and 3 to 4 for plans.
                    JSONArray maintenanceRoutePlanList = result_json.optJSONObject("data").optJSONArray("maintenanceRoutePlanList");
                    for (int i = 0; i < maintenanceRoutePlanList.length(); i++) {
                        task = MaintenanceTaskHelper.parseMaintenanceRoutePlan(maintenanceRoutePlanList.optJSONObject(i));
                        beanList.add(task);
                    }
                    if (callback != null) {
                        callback.onSuccess(beanList);
                    }
                } else {
                    if (callback != null) {
                        String errorMsg = result_json.optString("msg");
                        if (errorMsg.isEmpty()) errorMsg = result_json.optString("message");
                        callback.onError(parseError(errorMsg));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(ex.getLocalizedMessage()));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * buildingsId is optional. When it is null or empty, no filter is sent and the server decides
     * the scope.
     */
    public static void getUnsignedMaintenanceList(boolean annually, String buildingsId, final OnHttpFinishCallback callback) {
        RequestParams httpParams = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/" + (annually ? "inspection" : "maintenance") + "/unsigned");
        httpParams.setAsJsonContent(true);
        if (buildingsId != null && !buildingsId.isEmpty()) {
            httpParams.addBodyParameter("buildingsId", buildingsId);
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(httpParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result_json) {
                LogUtils.e(result_json.toString());
                if (result_json.optInt("code") == 200 || result_json.optString("code").equals("OK")) {
                    List<Object> beanList = new ArrayList<>();
                    JSONArray maintenanceList = result_json.optJSONArray("data");
                    // A missing or non-array "data" yields an empty list rather than an error, so
                    // callers always get a list on success.
                    if (maintenanceList != null) {
                        Object task;
                        for (int i = 0; i < maintenanceList.length(); i++) {
                            task = MaintenanceTaskHelper.parseTask(annually, maintenanceList.optJSONObject(i));
                            beanList.add(task);
                        }
                    }
                    if (callback != null) {
                        callback.onSuccess(beanList);
                    }
                } else {
                    if (callback != null) {
                        String errorMsg = result_json.optString("msg");
                        if (errorMsg.isEmpty()) errorMsg = result_json.optString("message");
                        callback.onError(parseError(errorMsg));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(ex.getLocalizedMessage()));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * POSTs the caller's pairs to the elevator-scoped inspection or maintenance endpoint. Each
     * element of data.records is parsed as a task of the same kind.
     */
    public static void getMaintenanceListByLiftId(boolean annually, List<KeyValue> params, final OnHttpFinishCallback callback) {
        RequestParams httpParams = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/elevators/" + (annually ? "inspection" : "maintenance"));
        httpParams.setAsJsonContent(true);
        for (KeyValue param : params) {
            httpParams.addBodyParameter(param.key, param.getValueStr());
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(httpParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result_json) {
                LogUtils.e(result_json.toString());
                if (result_json.optInt("code") == 200 || result_json.optString("code").equals("OK")) {
                    List<Object> beanList = new ArrayList<>();
                    JSONArray maintenanceList = result_json.optJSONObject("data").optJSONArray("records");
                    for (int i = 0; i < maintenanceList.length(); i++) {
                        Object task = MaintenanceTaskHelper.parseTask(annually, maintenanceList.optJSONObject(i));
                        beanList.add(task);
                    }
                    if (callback != null) {
                        callback.onSuccess(beanList);
                    }
                } else {
                    if (callback != null) {
                        String errorMsg = result_json.optString("msg");
                        if (errorMsg.isEmpty()) errorMsg = result_json.optString("message");
                        callback.onError(parseError(errorMsg));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(ex.getLocalizedMessage()));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * The id is concatenated into the path as given, with no encoding. The single object under
     * "data" is parsed as a task.
     */
    public static void getMaintenanceTaskById(boolean annually, String id, final OnHttpFinishCallback callback) {
        RequestParams httpParams = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/" + (annually ? "inspection" : "maintenance") + "/" + id);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(httpParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result_json) {
                LogUtils.e(result_json.toString());
                if (result_json.optInt("code") == 200 || result_json.optString("code").equals("OK")) {
                    if (callback != null) {
                        callback.onSuccess(MaintenanceTaskHelper.parseTask(annually, result_json.optJSONObject("data")));
                    }
                } else {
                    if (callback != null) {
                        String errorMsg = result_json.optString("msg");
                        if (errorMsg.isEmpty()) errorMsg = result_json.optString("message");
                        callback.onError(parseError(errorMsg));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(ex.getLocalizedMessage()));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * Each element of data.records is parsed into a contract payment bean, in server order. The
     * success check accepts only numeric 200, not "OK".
     */
    public static void getContractList(List<KeyValue> params, final OnHttpFinishCallback callback) {
        RequestParams httpParams = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/contract/installment/list");
        httpParams.setAsJsonContent(true);
        for (KeyValue param : params) {
            httpParams.addBodyParameter(param.key, param.getValueStr());
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(httpParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject result_json = new JSONObject(result);
                    if (result_json.optInt("code") == 200) {
                        JSONArray resultList = result_json.optJSONObject("data").optJSONArray("records");
                        List<Object> beanList = new ArrayList<>();
                        for (int i = 0; i < resultList.length(); i++) {
                            Object item = ContractPaymentHelper.parseBean(resultList.optJSONObject(i));
                            beanList.add(item);
                        }
                        if (callback != null) {
                            callback.onSuccess(beanList);
                        }
                    } else {
                        if (callback != null) {
                            String errorMsg = result_json.optString("msg");
                            if (errorMsg.isEmpty()) errorMsg = result_json.optString("message");
                            callback.onError(parseError(errorMsg));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e.getLocalizedMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(ex.getLocalizedMessage()));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * The id is appended to the path as given. The object under "data" is parsed into one contract
     * payment bean.
     */
    public static void getContractInfo(String id, final OnHttpFinishCallback callback) {
        RequestParams httpParams = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/contract/installment/" + id);
        httpParams.setAsJsonContent(true);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(httpParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject result_json = new JSONObject(result);
                    if (result_json.optInt("code") == 200) {
                        if (callback != null) {
                            callback.onSuccess(ContractPaymentHelper.parseBean(result_json.optJSONObject("data")));
                        }
                    } else {
                        if (callback != null) {
                            String errorMsg = result_json.optString("msg");
                            if (errorMsg.isEmpty()) errorMsg = result_json.optString("message");
                            callback.onError(parseError(errorMsg));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e.getLocalizedMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(ex.getLocalizedMessage()));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }
}
