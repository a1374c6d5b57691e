package com.obdetix.service.helper;

import com.obdetix.service.app.AppConfig;
import com.obdetix.service.entity.CloseDepartListInformation;
import com.obdetix.service.entity.FeedBackBean;
import com.obdetix.service.entity.SaveOrSubmitEmergencyOrderBean;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.utils.LogUtils;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Each method sends one request through xUtils and reports back through OnHttpFinishCallback. The
 * callback may be null everywhere. When it is set, onHttpStart fires before the request and
 * onFinish fires once the library finishes. A success response is a JSON object whose "code" is
 * 200.
 */
public class HttpHelper extends MyBaseHttpHelper {
    /**
     * 获取故障列表
     */
    public static void getFaultName(final OnHttpFinishCallback callback) {
        // The path has no id part, so the request depends only on the user-level params built by
        // generateHttpParams_User.
        RequestParams params = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/urgentrepair/dict/failureReason");
        params.setAsJsonContent(true);

        if (callback != null) {
            callback.onHttpStart();
        }
        LogUtils.e("RequestParams=====" + params.toString());
        // Success hands the raw "data" field on as a string. If "data" is absent, optString gives
        // an empty string, so the caller must parse it and cope with "".
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    // A default of -1 means a reply with no "code" field is treated as an error,
                    // not as success.
                    int code = resultJson.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(resultJson.optString("data"));
                        }
                    } else {
                        if (callback != null) {
                            String msg = resultJson.optString("msg");
                            // The server may put the error text under "msg" or "message". "msg" is
                            // tried first, and an empty value falls back to "message".
                            if (msg.isEmpty()) {
                                msg = resultJson.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(ex.getLocalizedMessage()));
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

            // Cancellation does not notify the callback. Only onFinish reaches the caller after a
            // cancel.
            @Override
            public void onCancelled(CancelledException arg0) {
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
     * 获取故障来源
     */
    public static void geturgentRepairSourceSelFromNet(final OnHttpFinishCallback callback) {
        // This uses the same reply envelope and the same string "data" handing as getFaultName.
        RequestParams params = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/urgentrepair/dict/urgentrepairSourceSel");
        params.setAsJsonContent(true);

        if (callback != null) {
            callback.onHttpStart();
        }
        LogUtils.e("RequestParams=====" + params.toString());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    int code = resultJson.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(resultJson.optString("data"));
                        }
                    } else {
                        if (callback != null) {
                            String msg = resultJson.optString("msg");
                            if (msg.isEmpty()) {
                                msg = resultJson.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(ex.getLocalizedMessage()));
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
            public void onCancelled(CancelledException arg0) {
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
     * 关闭急修单
     *
     * @param information 关闭单详情
     * @param callback    回调
     */
    public static void closeEmergency(CloseDepartListInformation information, final OnHttpFinishCallback callback) {
        // information must not be null, since all five getters are called before the request
        // starts.
        RequestParams params = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/urgentrepair/closed");
        params.setAsJsonContent(true);
        params.addBodyParameter("address", information.getAddress());
        params.addBodyParameter("longitude", information.getLongitude());
        params.addBodyParameter("latitude", information.getLatitude());
        params.addBodyParameter("closedReason", information.getClosedReason());
        params.addBodyParameter("urgentrepairId", information.getUrgentrepairId());

        if (callback != null) {
            callback.onHttpStart();
        }
        // On success the caller receives the server's "msg" text, or "" if it is missing, rather
        // than any "data" payload.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    int code = resultJson.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(resultJson.optString("msg", ""));
                        }
                    } else {
                        if (callback != null) {
                            String msg = resultJson.optString("msg");
                            if (msg.isEmpty()) {
                                msg = resultJson.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(ex.getLocalizedMessage()));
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
            public void onCancelled(CancelledException arg0) {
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
     * 通过id申请急修单
     */
    public static void applyForOrder(String id, final OnHttpFinishCallback callback) {
        // id is appended to the path as given. A null id becomes the text "null", and any '/' or
        // '?' in it changes the path.
        RequestParams params = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/urgentrepair/receiving/" + id);
        if (callback != null) {
            callback.onHttpStart();
        }
        // No body or JSON flag is set. The order id in the path is the only argument the server
        // receives.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    int code = resultJson.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            // As with closeEmergency, success yields the "msg" text, not data.
                            callback.onSuccess(resultJson.optString("msg", ""));
                        }
                    } else {
                        if (callback != null) {
                            String msg = resultJson.optString("msg");
                            if (msg.isEmpty()) {
                                msg = resultJson.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(ex.getLocalizedMessage()));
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
            public void onCancelled(CancelledException arg0) {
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
     * 提交急修单维修结果
     *
     * @param orderBean 修单单
     * @param callback  回调
     */
    public static void SubmitRepair(SaveOrSubmitEmergencyOrderBean orderBean, boolean isSaveImg, final OnHttpFinishCallback callback) {
        // The body is the JSON text from orderBean.toJson(isSaveImg), so isSaveImg decides what
        // that method puts in the payload. orderBean must not be null.
        RequestParams params = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/urgentrepair/finish");
        params.setBodyContent(orderBean.toJson(isSaveImg).toString());
        if (callback != null) {
            callback.onHttpStart();
        }
        // This matches SaveRepair except for the endpoint: "/finish" submits and "/finish/save"
        // only saves.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    // The whole parsed reply is logged before the code is checked, so failed
                    // replies are logged too.
                    LogUtils.e("submit__resultJson=====" + resultJson.toString());
                    int code = resultJson.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(resultJson.optString("msg", ""));
                        }
                    } else {
                        if (callback != null) {
                            String msg = resultJson.optString("msg");
                            if (msg.isEmpty()) {
                                msg = resultJson.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(ex.getLocalizedMessage()));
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
            public void onCancelled(CancelledException arg0) {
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
     * 签名
     *
     * @param signStr  签名
     * @param callback 回调
     */
    public static void SubmitRepairSign(String signStr, final OnHttpFinishCallback callback) {
        // signStr is sent unchanged as the whole request body. Whatever format the server expects
        // must already be built by the caller.
        RequestParams params = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/urgentrepair/signature");
        params.setBodyContent(signStr);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    LogUtils.e("submit__resultJson=====" + resultJson.toString());
                    int code = resultJson.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(resultJson.optString("msg", ""));
                        }
                    } else {
                        if (callback != null) {
                            String msg = resultJson.optString("msg");
                            if (msg.isEmpty()) {
                                msg = resultJson.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(ex.getLocalizedMessage()));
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
            public void onCancelled(CancelledException arg0) {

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
     * 保存急修单维修结果
     *
     * @param orderBean 修单单
     * @param callback  回调
     */
    public static void SaveRepair(SaveOrSubmitEmergencyOrderBean orderBean, boolean isSaveImg, final OnHttpFinishCallback callback) {
        // This is the save counterpart of SubmitRepair. It sends the same body built by
        // toJson(isSaveImg) to the "/finish/save" endpoint.
        RequestParams params = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/urgentrepair/finish/save");
        params.setBodyContent(orderBean.toJson(isSaveImg).toString());
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    LogUtils.e("submit__resultJson=====" + resultJson.toString());
                    int code = resultJson.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(resultJson.optString("msg", ""));
                        }
                    } else {
                        if (callback != null) {
                            String msg = resultJson.optString("msg");
                            if (msg.isEmpty()) {
                                msg = resultJson.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(ex.getLocalizedMessage()));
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
            public void onCancelled(CancelledException arg0) {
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
     * 提交意见反馈
     */
    public static void SubmitFeedBack(FeedBackBean feedBackBean, final OnHttpFinishCallback callback) {
        // This path lacks the "/app" prefix that the other endpoints share. feedBackBean must not
        // be null, because toPostJson is called before the request.
        RequestParams params = generateHttpParams_User(AppConfig.PMS_API_URL + "/pms/feedback/save");
        params.setBodyContent(feedBackBean.toPostJson().toString());
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    LogUtils.e("submit__resultJson=====" + resultJson.toString());
                    int code = resultJson.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(resultJson.optString("msg", ""));
                        }
                    } else {
                        if (callback != null) {
                            String msg = resultJson.optString("msg");
                            if (msg.isEmpty()) {
                                msg = resultJson.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(ex.getLocalizedMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // The error is passed through parseError twice here, once for the log and once for
                // the callback.
                LogUtils.e("submit__onError=====" + parseError(ex.getMessage()));
                if (callback != null) {
                    callback.onError(parseError(ex.getMessage()));
                }
            }

            @Override
            public void onCancelled(CancelledException arg0) {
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
     * 通过id获取急修单
     */
    public static void getEmergencyRepairListInfoById(String id, final OnHttpFinishCallback callback) {
        // id goes straight into the path, with the same rules as applyForOrder.
        RequestParams params = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/urgentrepair/" + id);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The raw reply is logged before parsing, so a reply that is not JSON still
                // appears in the log.
                LogUtils.e(result);
                try {
                    JSONObject resultJson = new JSONObject(result);
                    // Here optInt has no default, so a missing "code" reads as 0. That still
                    // counts as an error because it is not 200.
                    if (resultJson.optInt("code") == 200) {
                        if (callback != null) {
                            // Unlike the other lookups, this passes a JSONObject. It is null when
                            // "data" is missing or is not an object, so the caller must check for
                            // null.
                            callback.onSuccess(resultJson.optJSONObject("data"));
                        }
                    } else {
                        if (callback != null) {
                            String msg = resultJson.optString("msg");
                            if (msg.isEmpty()) {
                                msg = resultJson.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    if (callback != null) {
                        // This message is passed on without parseError, unlike every other error
                        // path in this class.
                        callback.onError(ex.getLocalizedMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) {
                    // The network error uses getLocalizedMessage, where the other methods use
                    // getMessage.
                    callback.onError(parseError(ex.getLocalizedMessage()));
                }
            }

            @Override
            public void onCancelled(CancelledException arg0) {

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
     * 获维保人员
     */
    public static void getMaintenancePersonnel(String id, final OnHttpFinishCallback callback) {
        // id is a building id placed in the path. Staff come back as the raw "data" string.
        RequestParams params = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/urgentrepair/getStaffListByBuildsId/" + id);
        params.setAsJsonContent(true);

        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    int code = resultJson.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(resultJson.optString("data"));
                        }
                    } else {
                        if (callback != null) {
                            String msg = resultJson.optString("msg");
                            if (msg.isEmpty()) {
                                msg = resultJson.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(ex.getLocalizedMessage()));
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
            public void onCancelled(CancelledException arg0) {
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
     * 上传腾讯推送token
     */
    public static void uploadTPushToken(List<KeyValue> param, final OnHttpFinishCallback callback) {
        // param must not be null, since it is looped over at once. Every entry becomes a body
        // field sent as JSON.
        RequestParams params = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/tencent/push/token");
        params.setAsJsonContent(true);
        for (KeyValue kv : param) {
            params.addBodyParameter(kv.key, kv.getValueStr());
            // Each key and value is logged as it is added.
            LogUtils.e(kv.key + "=======" + kv.getValueStr());
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        // This upload never calls the callback's onSuccess or onError. Only onHttpStart and
        // onFinish reach the caller, so a caller cannot tell whether the token was accepted.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is only logged. Its "code" is never checked.
                LogUtils.e("uploadToken---onSuccess--->" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                LogUtils.e("uploadToken---onError--->" + parseError(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException arg0) {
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
     * 获取可视化电梯列表
     *
     * @param param    请求参数
     * @param callback 回调
     */
    public static void gethasVideoElevatorLists(List<KeyValue> param, final OnHttpFinishCallback callback) {
        // param must not be null. Its entries are added as body parameters even though the request
        // below is a GET.
        RequestParams params = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/elevators/video/list");
        params.setAsJsonContent(true);
        for (KeyValue kv : param) {
            params.addBodyParameter(kv.key, kv.getValueStr());
            LogUtils.e(kv.key + "=======" + kv.getValueStr());
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        // How xUtils places body parameters on a GET decides whether the server sees these filters
        // at all, so changing the method or the parameter style can change the result list.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    int code = resultJson.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            // The elevator list comes back as the raw "data" string, with the same
                            // envelope rules as getFaultName.
                            callback.onSuccess(resultJson.optString("data"));
                        }
                    } else {
                        if (callback != null) {
                            String msg = resultJson.optString("msg");
                            if (msg.isEmpty()) {
                                msg = resultJson.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(ex.getLocalizedMessage()));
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
            public void onCancelled(CancelledException arg0) {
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
