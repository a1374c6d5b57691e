package com.obdetix.service.helper;

import com.obdetix.service.app.AppConfig;
import com.obdetix.service.entity.AuditDetailBean;
import com.obdetix.service.entity.AuditItemBean;
import com.obdetix.service.entity.HandOverMaintenanceOrderBean;
import com.obdetix.service.entity.InstallCheckListBean;
import com.obdetix.service.entity.SearchResultItem;
import com.google.gson.Gson;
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

/**
 * http请求类
 */
public class HttpHelper extends MyBaseHttpHelper {

    /**
     * 上传交接信息到 user
     */
    public static void saveHandToUserData(String sendOrderJson, OnHttpFinishCallback callback) {
        // The JSON string is sent unchanged as the POST body. Callers must pass already-serialized
        // JSON.
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/hand/over/user/save");
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        // setBodyContent sends the string as the whole request body, so any body parameters would
        // not be combined with it.
        params.setBodyContent(sendOrderJson);
        if (callback != null) {
            // onHttpStart fires before the request is queued. It is paired with onFinish, which
            // xUtils calls from onFinished after success, error or cancellation.
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("saveHandToUserData-->" + result);
                JSONObject jsonObject;
                try {
                    // The reply arrives as a String and is parsed here. Malformed JSON throws a
                    // JSONException, which the catch below reports through onError.
                    jsonObject = new JSONObject(result);
                    // Passing -1 as the default means a reply with no numeric code is treated as
                    // an error, never as a success.
                    if (jsonObject.optInt("code", -1) == 200) {
                        if (callback != null) callback.onSuccess(jsonObject.optJSONObject("data"));
                    } else {
                        if (callback != null) {
                            String msg = jsonObject.optString("msg");
                            // The server may put its error text under "msg" or under "message".
                            // "msg" is tried first, and an empty value falls back to "message".
                            if (msg.isEmpty()) {
                                msg = jsonObject.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure becomes an ordinary error for the caller, carrying the
                    // exception's localized message.
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network, HTTP-status and timeout failures end up here. The throwable's message
                // is passed through parseError before it reaches the caller.
                ex.printStackTrace();
                if (callback != null) callback.onError(parseError(ex.getMessage()));
            }

            // A cancelled request reports neither success nor error. The caller learns it has
            // ended only through onFinish.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }


    /**
     * 获取手持工单维保详情
     */
    public static void getHandOverMaintenanceData(String installationId, OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/hand/over/Maintenance/view");
        params.setAsJsonContent(true);
        // installationId goes in the query string for this GET request.
        params.addQueryStringParameter("installationId", installationId);
        if (callback != null) {
            callback.onHttpStart();
        }
        // Declaring JSONObject as the result type makes xUtils parse the reply. A reply that is
        // not JSON arrives through onError, not onSuccess.
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // result is already a parsed JSONObject, so no try block is needed for the parse
                // itself.
                LogUtils.e("getHandOverMaintenanceData-->" + result);
                // The request counts as a success when code is the number 200 or the string "OK".
                // optInt("code") defaults to 0 when the field is missing or not numeric, so the
                // string check is the only other way to reach the success branch.
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {
                        // A success reply with no "data" object reaches the callback as
                        // onSuccess(null), so callers must handle a null result.
                        if (result.optJSONObject("data") == null) {
                            callback.onSuccess(null);
                        } else {
                            Gson gson = new Gson();
                            // Gson maps the "data" object onto HandOverMaintenanceOrderBean.
                            // Fields the bean does not declare are dropped.
                            HandOverMaintenanceOrderBean handOverMaintenanceOrderBean = gson.fromJson(String.valueOf(result.optJSONObject("data")), HandOverMaintenanceOrderBean.class);
                            callback.onSuccess(handOverMaintenanceOrderBean);
                        }
                    }
                } else {
                    if (callback != null) {
                        String msg = result.optString("msg");
                        if (msg.isEmpty()) {
                            msg = result.optString("message");
                        }
                        callback.onError(parseError(msg));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) callback.onError(parseError(ex.getLocalizedMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }


    /**
     * 保存手持工单维保信息
     */
    public static void saveHandOverMaintenanceData(String sendOrderJson, OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/hand/over/maintenance/save");
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        params.setBodyContent(sendOrderJson);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("saveHandOverMaintenanceData-->" + result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code", -1) == 200) {
                        // On success, the callback gets the "data" object, which is null when the
                        // server sends none.
                        if (callback != null) callback.onSuccess(jsonObject.optJSONObject("data"));
                    } else {
                        if (callback != null) {
                            String msg = jsonObject.optString("msg");
                            if (msg.isEmpty()) {
                                msg = jsonObject.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) callback.onError(parseError(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * This holds the pending audit-list request that getAuditListData cancels before it starts
     * another one. It is shared by every caller of this class.
     */
    private static Callback.Cancelable accessoryListCancelable = null;

    /**
     * 获取审核列表
     *
     * @param page
     * @param callback
     */
    public static void getAuditListData(int page, List<KeyValue> filterConditions, OnHttpFinishCallback callback) {
        // The page number is part of the URL path, not a query parameter. For example, page 2
        // requests ".../audit/list/2".
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/audit/list/" + page);
        params.setAsJsonContent(true);
        // filterConditions must not be null. The loop runs before onHttpStart, so a null list
        // throws out of this method before any callback fires.
        for (KeyValue keyValue : filterConditions) {
            params.addBodyParameter(keyValue.key, keyValue.getValueStr());
        }
        // Any request still held in accessoryListCancelable is cancelled before the new page is
        // requested. This keeps a stale page from reaching the callback after a newer one has been
        // asked for.
        if (accessoryListCancelable != null) {
            accessoryListCancelable.cancel();
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getAuditListData-->" + result);
                try {
                    if (result.optInt("code", -1) == 200) {
                        LogUtils.e(result.toString());
                        ArrayList<AuditItemBean> list;
                        list = new ArrayList<>();
                        // If "data" or "records" is missing, the chain throws a
                        // NullPointerException. The catch below reports it through onError with
                        // that exception's message.
                        JSONArray jsonArray = result.optJSONObject("data").optJSONArray("records");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            AuditItemBean auditListItemBean = new Gson().fromJson(jsonObject.toString(), AuditItemBean.class);
                            list.add(auditListItemBean);
                        }
                        if (callback != null) callback.onSuccess(list);
                    } else {
                        if (callback != null) {
                            String msg = result.optString("msg");
                            if (msg.isEmpty()) {
                                msg = result.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) callback.onError(parseError(ex.getLocalizedMessage()));
            }

            // Cancelling an older audit-list request through accessoryListCancelable lands here
            // silently. Only onFinish tells the caller it ended.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }


    /**
     * 保存审核列表数据
     */
    public static void saveAuditListData(String sendOrderJson, OnHttpFinishCallback callback) {
        // The JSON string is posted unchanged as the body.
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/hand/over/maintenance/save");
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        params.setBodyContent(sendOrderJson);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("saveHandOverMaintenanceData-->" + result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code", -1) == 200) {
                        if (callback != null) callback.onSuccess(jsonObject.optJSONObject("data"));
                    } else {
                        if (callback != null) {
                            String msg = jsonObject.optString("msg");
                            if (msg.isEmpty()) {
                                msg = jsonObject.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) callback.onError(parseError(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * 获取审查详情
     */
    public static void getAuditDetailData(int auditoruId, String installationId, OnHttpFinishCallback callback) {
        // auditoruId goes into the path, and installationId is sent as a query parameter.
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/audit/view/" + auditoruId);
        LogUtils.e("installationId-->" + installationId);
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", installationId);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getAuditDetailData-->" + result);
                // The success test accepts a numeric 200 or the literal "OK". Anything else,
                // including a missing code, goes to the error branch.
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {
                        // A missing "data" object is reported as a successful null result, not as
                        // an error.
                        if (result.optJSONObject("data") == null) {
                            callback.onSuccess(null);
                        } else {
                            Gson gson = new Gson();
                            AuditDetailBean auditDetailBean = gson.fromJson(String.valueOf(result.optJSONObject("data")), AuditDetailBean.class);
                            callback.onSuccess(auditDetailBean);
                        }
                    }
                } else {
                    if (callback != null) {
                        String msg = result.optString("msg");
                        if (msg.isEmpty()) {
                            msg = result.optString("message");
                        }
                        callback.onError(parseError(msg));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) callback.onError(parseError(ex.getLocalizedMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * 保存审查信息
     */
    public static void saveAuditDetailData(int auditoruId, String sendOrderJson, OnHttpFinishCallback callback) {
        // auditoruId selects the record in the path, and the JSON string is the raw request body.
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/audit/save/" + auditoruId);
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        params.setBodyContent(sendOrderJson);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("saveAuditDetailData-->" + result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code", -1) == 200) {
                        if (callback != null) callback.onSuccess(jsonObject.optJSONObject("data"));
                    } else {
                        if (callback != null) {
                            String msg = jsonObject.optString("msg");
                            if (msg.isEmpty()) {
                                msg = jsonObject.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) callback.onError(parseError(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * 获取现场检查列表
     *
     * @param callback
     */
    public static void getInstallCheckListData(List<KeyValue> filterConditions, boolean isSearchResult, OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/spot/check/list");
        params.setAsJsonContent(true);
        // Each filter pair is added as a body parameter, with its value converted by getValueStr.
        // A null filterConditions list throws here before onHttpStart is called.
        for (KeyValue keyValue : filterConditions) {
            params.addBodyParameter(keyValue.key, keyValue.getValueStr());
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getInstallCheckListData-->" + result);
                try {
                    if (result.optInt("code", -1) == 200) {
                        // isSearchResult only selects the element type of the list sent to the
                        // callback: SearchResultItem wrappers or InstallCheckListBean objects
                        // parsed by Gson.
                        if (isSearchResult) {
                            ArrayList<SearchResultItem> list;
                            list = new ArrayList<>();
                            // A missing "data" or "records" throws here. The catch block then
                            // passes the failure to onError.
                            JSONArray jsonArray = result.optJSONObject("data").optJSONArray("records");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                // Each record is wrapped as-is with an empty title, and its raw
                                // JSON is attached through setData.
                                SearchResultItem searchResultItem = new SearchResultItem("");
                                searchResultItem.setData(jsonObject);
                                list.add(searchResultItem);
                            }
                            if (callback != null) callback.onSuccess(list);
                        } else {
                            ArrayList<InstallCheckListBean> list;
                            list = new ArrayList<>();
                            JSONArray jsonArray = result.optJSONObject("data").optJSONArray("records");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                // A new Gson instance is built for every record. Any
                                // JsonSyntaxException is caught below and reported through
                                // onError.
                                InstallCheckListBean installCheckListBean = new Gson().fromJson(jsonObject.toString(), InstallCheckListBean.class);
                                list.add(installCheckListBean);
                            }
                            if (callback != null) callback.onSuccess(list);
                        }
                    } else {
                        if (callback != null) {
                            String msg = result.optString("msg");
                            if (msg.isEmpty()) {
                                msg = result.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) callback.onError(parseError(ex.getLocalizedMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * 获取现场检查详情
     */
    public static void getInstallCheckDetailData(String installationId, OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/spot/check/view");
        LogUtils.e("installationId-->" + installationId);
        params.setAsJsonContent(true);
        // installationId identifies the spot-check record and is sent as a query parameter.
        params.addQueryStringParameter("installationId", installationId);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getInstallCheckDetailData-->" + result);
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    // The raw "data" object is passed through without mapping and may be null when
                    // the server omits it.
                    if (callback != null)
                        callback.onSuccess(result.optJSONObject("data"));
                } else {
                    if (callback != null) {
                        String msg = result.optString("msg");
                        if (msg.isEmpty()) {
                            msg = result.optString("message");
                        }
                        callback.onError(parseError(msg));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) callback.onError(parseError(ex.getLocalizedMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * 保存现场检查信息
     */
    public static void saveInstallCheckDetailData(String sendOrderJson, OnHttpFinishCallback callback) {
        // The already-serialized JSON is posted as the raw body.
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/spot/check/save");
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        params.setBodyContent(sendOrderJson);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("saveInstallCheckDetailData-->" + result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code", -1) == 200) {
                        // Success passes on the "data" object as-is, or null when it is absent.
                        if (callback != null) callback.onSuccess(jsonObject.optJSONObject("data"));
                    } else {
                        if (callback != null) {
                            String msg = jsonObject.optString("msg");
                            if (msg.isEmpty()) {
                                msg = jsonObject.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) callback.onError(parseError(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * 查询设备详情二节点
     */
    public static void getSecondNodeDeviceDetailData(String handle, OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.PMS_API_URL + "/pms/idgiecloud/identity/data/detail");
        params.setAsJsonContent(true);
        // handle is sent as a query parameter to the PMS identity detail endpoint.
        params.addQueryStringParameter("handle", handle);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getSecondNodeDeviceDetailData-->" + result);
                // This endpoint is on PMS_API_URL, not IIS_API_URL, but it uses the same success
                // test: numeric 200 or the string "OK".
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    if (callback != null)
                        callback.onSuccess(result.optJSONObject("data"));
                } else {
                    if (callback != null) {
                        String msg = result.optString("msg");
                        if (msg.isEmpty()) {
                            msg = result.optString("message");
                        }
                        callback.onError(parseError(msg));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) callback.onError(parseError(ex.getLocalizedMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }
}
