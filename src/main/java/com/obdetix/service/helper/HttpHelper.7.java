package com.obdetix.service.helper;

import android.text.TextUtils;

import com.obdetix.service.app.AppConfig;
import com.obdetix.service.entity.SearchResultItem;
import com.obdetix.service.entity.Worker;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.utils.LogUtils;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpHelper extends MyBaseHttpHelper {

    /**
     * Posts the given JSON body to the transfer endpoint of the order kind picked by transferType.
     * Any value other than 1 or 2 falls through to maintenance.
     */
    public static void transferOrderTask(JSONObject jsonObject, int transferType, OnHttpFinishCallback callback) {
        String type;
        switch (transferType) {
            // 1 is urgent repair, 2 is inspection, and everything else is maintenance.
            // getPropertyRemarkTags uses the same mapping.
            case 1:
                type = "urgentrepair";
                break;
            case 2:
                type = "inspection";
                break;
            default:
                type = "maintenance";
                break;
        }
        // The final URL is PMS_API_URL + "/app/pms/" + type + "/transfer", for example
        // ".../app/pms/inspection/transfer".
        RequestParams rp = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/" + type + "/transfer");
        rp.setBodyContent(jsonObject.toString());
        // onHttpStart fires before the request is queued. onFinish fires from onFinished after
        // either a success or an error.
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(rp, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Success is either a numeric code of 200 or the string code "OK". optInt gives 0
                // for "OK" and optString gives "200" for 200, so each test covers one of the two
                // reply styles.
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {
                        // This endpoint returns no payload to the caller, so success is reported
                        // with null.
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        // The error text is read from "msg" first and from "message" only when
                        // "msg" is empty, because replies may use either key.
                        String message = result.optString("msg");
                        if (message.isEmpty()) {
                            message = result.optString("message");
                        }
                        callback.onError(parseError(message));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) {
                    // Transport failures go to the same onError path as server-side error codes,
                    // so callers see one error channel.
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
     * Loads the evaluation tag texts for the order kind picked by transferType and delivers them
     * as a List of String.
     */
    public static void getPropertyRemarkTags(int transferType, OnHttpFinishCallback callback) {
        String type;
        switch (transferType) {
            case 1:
                // Only the urgent-repair path has the extra "dict" segment. The other two kinds
                // end in "/property/evaluation".
                type = "urgentrepair/property/dict/evaluation";
                break;
            case 2:
                type = "inspection/property/evaluation";
                break;
            default:
                type = "maintenance/property/evaluation";
                break;
        }
        RequestParams rp = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/" + type);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(rp, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e(result.toString());
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    List<String> data = new ArrayList<>();
                    JSONArray jsonArray = result.optJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Only the "text" field of each entry is kept, in server order. Duplicates
                        // are passed through as they come.
                        data.add(jsonArray.optJSONObject(i).optString("text"));
                    }
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (callback != null) {
                        String message = result.optString("msg");
                        if (message.isEmpty()) {
                            message = result.optString("message");
                        }
                        callback.onError(parseError(message));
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
     * Builds a List of Worker for one team. Here the worker id is read from "staffId", while
     * getWorkersOfLift reads it from "id".
     */
    @Deprecated
    public static void getTeamMembersByTeamId(String teamId, OnHttpFinishCallback callback) {
        RequestParams rp = generateHttpParams_User(AppConfig.PMS_API_URL + "/pms/maintenance/team/staff/teamid/" + teamId);

        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(rp, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e(result.toString());
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    List<Worker> data = new ArrayList<>();
                    JSONArray jsonArray = result.optJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        // The flag fields count as true only when greater than 0, so a missing
                        // field reads as 0 and gives false.
                        Worker worker = new Worker(jsonObject.optString("staffId"))
                                .setName(jsonObject.optString("staffName"))
                                .setTel(jsonObject.optString("mobile"))
                                .setLeader(jsonObject.optInt("isLeader") > 0)
                                .setAvatar(jsonObject.optString("icon"))
                                .setPost(jsonObject.optString("category_dictText"))
                                .setHasOpCert(jsonObject.optInt("operationCertificateStatus") > 0)
                                .setHasQaInspection(jsonObject.optInt("qualityInspectionStatus") > 0);

                        data.add(worker);
                    }
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (callback != null) {
                        String message = result.optString("msg");
                        if (message.isEmpty()) {
                            message = result.optString("message");
                        }
                        callback.onError(parseError(message));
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

    /*
     * @param  includeCO  true-所有员工
     */
    public static void getMaintenancePersonnelByTransferType(boolean includeCO, OnHttpFinishCallback callback) {
        String apiUrl = includeCO
                ? "/pms/maintenance/team/staff/list/all"
                : "/pms/maintenance/team/staff/teamStaff";
        RequestParams rp = generateHttpParams_User(AppConfig.PMS_API_URL + apiUrl);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(rp, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e(result.toString());
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {
                        callback.onSuccess(result.optJSONArray("data"));
                    }
                } else {
                    if (callback != null) {
                        String message = result.optString("msg");
                        if (message.isEmpty()) {
                            message = result.optString("message");
                        }
                        callback.onError(parseError(message));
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


    public static void getProjectLeaderByOperationType(String operationType, String companiesId, OnHttpFinishCallback callback) {
        // operationType is appended as a path segment, for example ".../installation/staff/list/"
        // + operationType.
        String apiUrl = AppConfig.IIS_API_URL + "/app/iis/installation/staff/list" + "/" + operationType;
        LogUtils.e("operationType-->" + operationType);
        RequestParams rp = generateHttpParams_User(apiUrl);
        // companiesId is sent as a query parameter only when it is non-empty. Otherwise the server
        // gets no company filter.
        if (!TextUtils.isEmpty(companiesId))
            rp.addQueryStringParameter("companiesId", companiesId);
        LogUtils.e("rp-->" + rp.toString());
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(rp, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getProjectLeaderByOperationType-->" + result.toString());
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {
                        callback.onSuccess(result.optJSONArray("data"));
                    }
                } else {
                    if (callback != null) {
                        String message = result.optString("msg");
                        if (message.isEmpty()) {
                            message = result.optString("message");
                        }
                        callback.onError(parseError(message));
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
     * The raw "data" array is passed on unchanged. Callers parse the staff entries themselves.
     */
    public static void getAllCompanyMembers(OnHttpFinishCallback callback) {
        String apiUrl = AppConfig.PMS_API_URL + "/pms/staff/list/all";
        RequestParams rp = generateHttpParams_User(apiUrl);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(rp, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e(result.toString());
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {
                        callback.onSuccess(result.optJSONArray("data"));
                    }
                } else {
                    if (callback != null) {
                        String message = result.optString("msg");
                        if (message.isEmpty()) {
                            message = result.optString("message");
                        }
                        callback.onError(parseError(message));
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
     * The raw "data" array of brands is passed on unchanged.
     */
    public static void getAllElevatorBrand(OnHttpFinishCallback callback) {
        String apiUrl = AppConfig.PMS_API_URL + "/pms/elevators/brand/list/all";
        RequestParams rp = generateHttpParams_User(apiUrl);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(rp, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e(result.toString());
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {
                        callback.onSuccess(result.optJSONArray("data"));
                    }
                } else {
                    if (callback != null) {
                        String message = result.optString("msg");
                        if (message.isEmpty()) {
                            message = result.optString("message");
                        }
                        callback.onError(parseError(message));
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
     * Every KeyValue is copied into the JSON body as a string through getValueStr. The list is
     * expected to be non-null.
     */
    public static void getLiftList(List<KeyValue> keyValues, OnHttpFinishCallback callback) {
        String apiUrl = AppConfig.PMS_API_URL + "/app/pms/elevators/buildingsAndElevators/list";
        RequestParams rp = generateHttpParams_User(apiUrl);
        rp.setAsJsonContent(true);
        for (KeyValue keyValue : keyValues) {
            rp.addBodyParameter(keyValue.key, keyValue.getValueStr());
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        // The reply is taken as a String and parsed here, so a malformed body is caught below and
        // reported through onError.
        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject resultJson = new JSONObject(result);
                    // Unlike the JSONObject-typed handlers, only a numeric code of exactly 200
                    // counts as success. A missing code reads as -1, and a string "OK" is treated
                    // as an error.
                    if (resultJson.optInt("code", -1) == 200) {
                        List<SearchResultItem> data = new ArrayList<>();
                        // The rows sit one level deeper, in data.records, not directly in data.
                        JSONArray jsonArray = resultJson.optJSONObject("data").optJSONArray("records");
                        JSONObject jsonObject;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.optJSONObject(i);

                            // The label joins three name fields with " - ", for example "Tower A -
                            // Unit 2 - Lift 1". An empty field still keeps its separators.
                            SearchResultItem item = new SearchResultItem(jsonObject.optString("buildingsName")
                                    + " - "
                                    + jsonObject.optString("buildingsDetailName")
                                    + " - "
                                    + jsonObject.optString("elevatorName"));
                            // The full row JSON stays on the item, so the selected result can be
                            // read later without another request.
                            item.setData(jsonObject);
                            data.add(item);
                        }
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    } else {
                        if (callback != null) {
                            String message = resultJson.optString("msg");
                            if (message.isEmpty()) {
                                message = resultJson.optString("message");
                            }
                            callback.onError(parseError(message));
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown while parsing goes to the callback's onError with the
                    // exception's message.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(ex.getMessage()));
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
     * The device number is sent as the "deviceno" parameter. The "data" object is handed to the
     * callback as a JSONObject.
     */
    public static void getLiftInfo(String liftDeviceNo, OnHttpFinishCallback callback) {
        String apiUrl = AppConfig.PMS_API_URL + "/pms/elevators/buildingsAndElevators/getOne";
        RequestParams rp = generateHttpParams_User(apiUrl);
        rp.addBodyParameter("deviceno", liftDeviceNo);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject resultJson = new JSONObject(result);
                    // Only a numeric code of 200 is accepted here.
                    if (resultJson.optInt("code", -1) == 200) {
                        if (callback != null) {
                            callback.onSuccess(resultJson.optJSONObject("data"));
                        }
                    } else {
                        if (callback != null) {
                            String message = resultJson.optString("msg");
                            if (message.isEmpty()) {
                                message = resultJson.optString("message");
                            }
                            callback.onError(parseError(message));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(ex.getMessage()));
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
     * Returns the maintenance staff of one lift as Worker objects. The lift is sent as
     * "elevatorsId".
     */
    public static void getWorkersOfLift(String liftId, OnHttpFinishCallback callback) {
        String apiUrl = AppConfig.PMS_API_URL + "/app/pms/elevators/maintenance/staff";
        RequestParams rp = generateHttpParams_User(apiUrl);
        rp.addBodyParameter("elevatorsId", liftId);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject resultJson = new JSONObject(result);
                    if (resultJson.optInt("code", -1) == 200) {
                        JSONArray jsonArray = resultJson.optJSONArray("data");
                        List<Worker> workers = new ArrayList<>();
                        JSONObject jsonObject;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.optJSONObject(i);
                            // An empty or missing "name" is replaced with a fixed placeholder
                            // text, so the list never shows a blank name.
                            Worker worker = new Worker(jsonObject.optString("id"))
                                    .setName(TextUtils.isEmpty(jsonObject.optString("name")) ? "未知名称" : jsonObject.optString("name"))
                                    .setTel(jsonObject.optString("mobile"))
                                    .setLeader(jsonObject.optInt("isLeader") > 0)
                                    .setAvatar(jsonObject.optString("icon"))
                                    .setPost(jsonObject.optString("category_dictText"))
                                    .setHasOpCert(jsonObject.optInt("operationCertificateStatus") > 0)
                                    .setHasQaInspection(jsonObject.optInt("qualityInspectionStatus") > 0);
                            workers.add(worker);
                        }

                        if (callback != null) {
                            callback.onSuccess(workers);
                        }
                    } else {
                        if (callback != null) {
                            String message = resultJson.optString("msg");
                            if (message.isEmpty()) {
                                message = resultJson.optString("message");
                            }
                            callback.onError(parseError(message));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(ex.getMessage()));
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
     * Renames a lift. Both fields go in a JSON body as "tentname" and "elevatorsId", and success
     * is reported with null.
     */
    public static void updateElevatorName(String liftId, String liftName, OnHttpFinishCallback callback) {
        String apiUrl = AppConfig.PMS_API_URL + "/app/pms/elevators/tentname";
        RequestParams rp = generateHttpParams_User(apiUrl);
        rp.setAsJsonContent(true);
        rp.addBodyParameter("tentname", liftName);
        rp.addBodyParameter("elevatorsId", liftId);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject resultJson = new JSONObject(result);
                    // As in the other String-typed handlers, success needs a numeric code of 200.
                    if (resultJson.optInt("code", -1) == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String message = resultJson.optString("msg");
                            if (message.isEmpty()) {
                                message = resultJson.optString("message");
                            }
                            callback.onError(parseError(message));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(ex.getMessage()));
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
