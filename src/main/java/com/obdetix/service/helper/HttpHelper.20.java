package com.obdetix.service.helper;

import com.obdetix.service.app.AppConfig;
import com.obdetix.service.entity.BlockElevatorBean;
import com.obdetix.service.entity.CurrentProjectLeaderBean;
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
 * Static request helpers. Each method posts or gets one endpoint and reports through
 * OnHttpFinishCallback in the order onHttpStart, then onSuccess or onError, then onFinish. A null
 * callback is allowed everywhere and silences all reporting.
 */
public class HttpHelper extends MyBaseHttpHelper {

    /**
     * 检测App版本更新
     */
    public static void checkAppVersionUpdate(List<KeyValue> params, final OnHttpFinishCallback callback) {

        // This endpoint is on an external host rather than AppConfig, so its success code is 0 and
        // not the 200 the other endpoints use.
        final String url = "https://www.pgyer.com/apiv2/app/check";
        RequestParams httpParams = generateHttpParams_User(url);
        // JSON content is switched on, but the loop below adds every pair to the query string, so
        // the values travel in the URL.
        httpParams.setAsJsonContent(true);
        // POST请求
        for (KeyValue param : params) {
            httpParams.addQueryStringParameter(param.key, param.getValueStr());
        }
        // onHttpStart is called before the request is queued, so a caller's loading state is
        // already shown when any result arrives.
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(httpParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e( "checkAppVersionUpdate-->" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing or non-numeric code becomes -1, which always falls into the error
                    // branch.
                    int code = jsonObject.optInt("code", -1);
                    if (code == 0) {
                        if (callback != null) {
                            // data may be absent, in which case onSuccess receives null rather
                            // than an error.
                            callback.onSuccess(jsonObject.optJSONObject("data"));
                        }
                    } else {
                        if (callback != null) {
                            String msg = jsonObject.optString("msg");
                            // The error text is read from "msg" first and from "message" only when
                            // "msg" is empty, so either server field can supply it.
                            if (msg.isEmpty()) {
                                msg = jsonObject.optString("message");
                            }
                            callback.onError(parseError(msg));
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

            // Cancellation reports nothing of its own. Callers see only the onFinish that follows.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinish is the single place a caller can reliably end its loading state, since
                // it follows success, error and cancel alike.
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * 发送签名消息
     *
     */
    public static void sendMessageSign(JSONArray jsonObject, final OnHttpFinishCallback callback) {

        final String url = AppConfig.PMS_API_URL + "/app/pms/maintenance/signature/sms";
        RequestParams httpParams = generateHttpParams_User(url);
        // Calling toString on a null array throws here, before onHttpStart, so the callback
        // receives nothing at all.
        httpParams.setBodyContent(jsonObject.toString());
        LogUtils.e("jsonObject-->" +  jsonObject.toString());
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(httpParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    // A 200 passes "msg" as a String to onSuccess. Callers must not expect a
                    // JSONObject from this method.
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(jsonObject.optString("msg", ""));
                        }
                    } else {
                        if (callback != null) {
                            String msg = jsonObject.optString("msg", "");
                            // Unlike the network error path below, server and parse errors are
                            // passed on raw without parseError, and only "msg" is read here, never
                            // "message".
                            callback.onError(msg);
                        }
                    }
                } catch (Exception e) {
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
                    callback.onError(parseError(ex.getMessage()));
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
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
     * 复制链接
     *
     */
    public static void CopyLink(JSONArray jsonObject, final OnHttpFinishCallback callback) {

        final String url = AppConfig.PMS_API_URL + "/app/pms/maintenance/signature/url";
        RequestParams httpParams = generateHttpParams_User(url);
        httpParams.setBodyContent(jsonObject.toString());
        LogUtils.e("jsonObject-->" +  jsonObject.toString());
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(httpParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(jsonObject.optString("msg", ""));
                        }
                    } else {
                        if (callback != null) {
                            String msg = jsonObject.optString("msg", "");
                            callback.onError(msg);
                        }
                    }
                } catch (Exception e) {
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
                    callback.onError(parseError(ex.getMessage()));
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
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
     *  获取安装步骤标签
     */
    public static void getInstallationStepTab(String pid, final OnHttpFinishCallback callback) {

        final String url = AppConfig.IIS_API_URL + "/app/iis/installation/step/tab";
        RequestParams httpParams = generateHttpParams_User(url);
        httpParams.addQueryStringParameter("name",pid);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(httpParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("getInstallationStepTab-->" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(jsonObject.optJSONArray("data"));
                        }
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
            public void onCancelled(Callback.CancelledException cex) {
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
     * 当前项目负责人
     *
     */
    public static void getCurrentProjectLeaderList( List<KeyValue> params, final OnHttpFinishCallback callback) {
        final String url = AppConfig.IIS_API_URL + "/app/iis/installation/contract/staff/list";
        RequestParams httpParams = generateHttpParams_User(url);
        for (KeyValue param : params) {
            httpParams.addQueryStringParameter(param.key, param.getValueStr());
            LogUtils.e( "addQueryStringParameter==" + param.key + "-->" + param.getValueStr());
        }
        // The JSON content flag is set after the query parameters are added. With a GET request
        // the parameters are still sent in the URL.
        httpParams.setAsJsonContent(true);
        // This cancellation handle is shared with both elevator list methods. Starting any of the
        // three aborts whichever one is still running, so only the latest list request delivers a
        // result.
        if (accessoryListCancelable != null) {
            accessoryListCancelable.cancel();
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        accessoryListCancelable = x.http().get(httpParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        LogUtils.e(jsonObject.toString());
                        List<CurrentProjectLeaderBean> carItemBeans = new ArrayList<>();
                        // If "data" is missing or not an array, this is null and the loop throws.
                        // The catch below turns that into onError.
                        JSONArray recordsArray = jsonObject.optJSONArray("data");
                        for (int i = 0; i < recordsArray.length(); i++) {
                            JSONObject recordsObject = recordsArray.optJSONObject(i);
                            // A new Gson is built for each record, so a long list creates one
                            // parser per element.
                            CurrentProjectLeaderBean currentProjectLeaderBean = new Gson().fromJson(recordsObject.toString(), CurrentProjectLeaderBean.class);
                            carItemBeans.add(currentProjectLeaderBean);
                        }
                        if (callback != null) {
                            // An empty "data" array still succeeds and delivers an empty list.
                            callback.onSuccess(carItemBeans);
                        }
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // The handle is cleared on finish, so the next call has nothing left to cancel.
                accessoryListCancelable = null;
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * 指派责任人
     *
     */
    public static void packageAssignmentContract(String sendOrderJson, final OnHttpFinishCallback callback) {
        final String url = AppConfig.IIS_API_URL + "/app/iis/installation/contract/staff/transfer";
        RequestParams httpParams = generateHttpParams_User(url);
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        httpParams.setBodyContent(sendOrderJson);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(httpParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("packageAssignmentContract-->" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(jsonObject.optJSONObject("data"));
                        }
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
            public void onCancelled(Callback.CancelledException cex) {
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
     *  获取质量评估
     */
    public static void getInstallationInspectQualityEvaluationData(String installationId, final OnHttpFinishCallback callback) {

        final String url = AppConfig.IIS_API_URL + "/app/iis/installation/inspect/quality/evaluation/view";
        RequestParams httpParams = generateHttpParams_User(url);
        LogUtils.e("installationId-->" + installationId);
        httpParams.setAsJsonContent(true);
        httpParams.addQueryStringParameter("installationId", installationId);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(httpParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getInstallationInspectQualityEvaluationData-->" + result);
                // Success is accepted as either the number 200 or the string "OK". optInt treats a
                // missing code as 0, which fails both tests.
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                        if (callback != null) {
                            callback.onSuccess(result.optJSONObject("data"));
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
                if (callback != null) {
                    // This path uses getLocalizedMessage, while the others use getMessage.
                    callback.onError(parseError(ex.getLocalizedMessage()));
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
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
     * 保存安装检查 质量评估数据
     */
    public static void saveInstallationInspectQualityEvaluationData(String sendOrderJson, final OnHttpFinishCallback callback) {
        final String url = AppConfig.IIS_API_URL + "/app/iis/installation/inspect/quality/evaluation/save";
        RequestParams httpParams = generateHttpParams_User(url);
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        httpParams.setBodyContent(sendOrderJson);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(httpParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("saveInstallationInspectQualityEvaluationData-->" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(jsonObject.optJSONObject("data"));
                        }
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
            public void onCancelled(Callback.CancelledException cex) {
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
     * Holds the in-flight request for the staff list and both elevator list calls. Only one of
     * them can be outstanding at a time.
     */
    private static Callback.Cancelable accessoryListCancelable;

    /**
     * 未屏蔽的巡检电梯列表
     */
    public static void getUnblockedElevatorList(List<KeyValue> params, boolean isSearch, final OnHttpFinishCallback callback) {
        final String url = AppConfig.IOT_API_URL + "/iot/elevators/casual/inspection/unshielded/list";
        RequestParams httpParams = generateHttpParams_User(url);
        httpParams.setAsJsonContent(true);
        for (KeyValue param : params) {
            // The parameters are added as body parameters, but the request is sent with GET.
            httpParams.addBodyParameter(param.key, param.getValueStr());
        }
        // Cancels any earlier staff or elevator list request before this one starts, so a slow
        // older response cannot overwrite newer results.
        if (accessoryListCancelable != null) {
            accessoryListCancelable.cancel();
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        accessoryListCancelable = x.http().get(httpParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        LogUtils.e(jsonObject.toString());
                        // isSearch is captured from the method argument and fixed for the life of
                        // this request.
                        if (isSearch) {
                            List<SearchResultItem> carItemBeans = new ArrayList<>();
                            // A missing "data" object or "records" array throws a
                            // NullPointerException here. The catch below reports it through
                            // onError.
                            JSONArray recordsArray = jsonObject.optJSONObject("data").optJSONArray("records");
                            for (int i = 0; i < recordsArray.length(); i++) {
                                JSONObject recordsObject = recordsArray.optJSONObject(i);
                                // Each item is built with an empty string and then filled from the
                                // raw record, so its fields come from the JSON and not from Gson.
                                SearchResultItem bean = new SearchResultItem("");
                                bean.setData(recordsObject);
                                carItemBeans.add(bean);
                            }
                            if (callback != null) {
                                callback.onSuccess(carItemBeans);
                            }
                        } else {
                            List<BlockElevatorBean> carItemBeans = new ArrayList<>();
                            JSONArray recordsArray = jsonObject.optJSONObject("data").optJSONArray("records");
                            for (int i = 0; i < recordsArray.length(); i++) {
                                JSONObject recordsObject = recordsArray.optJSONObject(i);
                                BlockElevatorBean blockElevatorBean = new Gson().fromJson(recordsObject.toString(), BlockElevatorBean.class);
                                carItemBeans.add(blockElevatorBean);
                            }
                            if (callback != null) {
                                callback.onSuccess(carItemBeans);
                            }
                        }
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Cleared on every finish, including after cancellation.
                accessoryListCancelable = null;
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * 已屏蔽的巡检电梯列表
     */
    public static void getBlockedElevatorList(List<KeyValue> params, final OnHttpFinishCallback callback) {
        final String url = AppConfig.IOT_API_URL + "/iot/elevators/casual/inspection/list";
        RequestParams httpParams = generateHttpParams_User(url);
        httpParams.setAsJsonContent(true);
        for (KeyValue param : params) {
            httpParams.addBodyParameter(param.key, param.getValueStr());
        }
        // Shares the cancellation handle with the other two list methods, so opening this list
        // aborts any running unblocked or staff list request.
        if (accessoryListCancelable != null) {
            accessoryListCancelable.cancel();
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        accessoryListCancelable = x.http().get(httpParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        LogUtils.e(jsonObject.toString());
                        List<BlockElevatorBean> carItemBeans = new ArrayList<BlockElevatorBean>();
                        // An empty records array still succeeds and delivers an empty list. A
                        // missing one fails through the catch below.
                        JSONArray recordsArray = jsonObject.optJSONObject("data").optJSONArray("records");
                        for (int i = 0; i < recordsArray.length(); i++) {
                            JSONObject recordsObject = recordsArray.optJSONObject(i);
                            BlockElevatorBean blockElevatorBean = new Gson().fromJson(recordsObject.toString(), BlockElevatorBean.class);
                            carItemBeans.add(blockElevatorBean);
                        }
                        if (callback != null) {
                            callback.onSuccess(carItemBeans);
                        }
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                accessoryListCancelable = null;
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

}
