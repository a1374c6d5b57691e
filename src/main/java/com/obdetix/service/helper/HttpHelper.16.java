package com.obdetix.service.helper;

import com.obdetix.service.app.AppConfig;
import com.obdetix.service.entity.ElevatorArchiversBean;
import com.obdetix.service.entity.InstallProgressCheckBean;
import com.obdetix.service.entity.InstallQualityInspectionBean;
import com.obdetix.service.entity.MyProjectDetailBean;
import com.obdetix.service.entity.ReportGovernmentBean;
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
 * Static wrappers over xUtils requests to the IIS API. Each call reports to an optional
 * OnHttpFinishCallback in the order onHttpStart, then onSuccess or onError, then onFinish. Every
 * callback use is null-checked, so passing null fires the request and ignores the outcome.
 */
public class HttpHelper extends MyBaseHttpHelper {


    /**
     * Fetches the authorization details for one installation by installationId, sent as a query
     * parameter.
     */
    public static void getInstallationAuthorizationDetails(String id, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/auth/single/view");
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", id);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getInstallationAuthorizationDetails-->" + result);
                // optInt gives 0 for a non-numeric code such as "OK", so the string check is
                // needed to accept servers that answer with "OK" instead of 200.
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {

                        // The "data" array is passed through as a JSONArray, or null when it is
                        // absent or not an array. Callers must handle both.
                        callback.onSuccess(result.optJSONArray("data"));

                    }
                } else {
                    if (callback != null) {
                        String msg = result.optString("msg");
                        // optString returns "" for a missing key, so when "msg" is absent or empty
                        // the "message" field is used. If both are empty, parseError gets "".
                        msg = msg.isEmpty() ? result.optString("message") : msg;
                        callback.onError(parseError(msg));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport failures are reported with the exception's message passed through
                // parseError. An exception with no message passes null to parseError.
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
     * 委托登记--保存委托合同信息
     *
     * @param callback
     */

    public static void saveEntrustmentContractData(String json, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/commission/contract/save");

        LogUtils.e("sendOrderJson-->" + json);
        // The JSON string is sent as the raw request body exactly as given. The caller must build
        // the full payload.
        params.setBodyContent(json);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                // A reply body that is not valid JSON throws here and is reported through onError
                // rather than escaping the callback.
                try {
                    JSONObject json = new JSONObject(result);
                    // Only a numeric code of 200 counts as success. The default of -1 makes a
                    // missing code fall through to the error branch. Unlike the GET views, "OK" is
                    // not accepted here.
                    if (json.optInt("code", -1) == 200) {
                        if (callback != null) {
                            // A successful save carries no payload. onSuccess receives null.
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String msg = json.optString("msg");
                            msg = msg.isEmpty() ? json.optString("message") : msg;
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
     * 委托登记--获取项目地点(报政)
     *
     * @param id
     * @param callback
     */
    public static void getReportGovernmentData(String id, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/government/working/view");
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", id);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getReportGovernmentData-->" + result);
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {
                        // A success with no "data" object is passed on as null rather than an
                        // error, so callers must treat null as "nothing saved yet".
                        if (result.optJSONObject("data") == null) {
                            callback.onSuccess(null);
                        } else {
                            Gson gson = new Gson();
                            // Gson parses the serialized data object. A parse failure thrown here
                            // is not caught in this handler.
                            ReportGovernmentBean governmentBean = gson.fromJson(String.valueOf(result.optJSONObject("data")), ReportGovernmentBean.class);
                            callback.onSuccess(governmentBean);
                        }
                    }
                } else {
                    if (callback != null) {
                        String msg = result.optString("msg");
                        msg = msg.isEmpty() ? result.optString("message") : msg;
                        callback.onError(parseError(msg));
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
     * 委托登记--保存项目地点（报政）信息
     *
     * @param callback
     */

    public static void saveReportGovernmentData(String json, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/government/working/save");

        LogUtils.e("sendOrderJson-->" + json);
        params.setBodyContent(json);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("code", -1) == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String msg = json.optString("msg");
                            msg = msg.isEmpty() ? json.optString("message") : msg;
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
     * 我的项目--安装人员接收安装工单
     */

    public static void transferInstallOrder(String installationId, String reason, int isAccept, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/staff/accept/status/save");
        params.setAsJsonContent(true);
        // The three fields go as body parameters. isAccept is sent as its decimal string, e.g. 1
        // becomes "1".
        params.addBodyParameter("installationId", installationId);
        params.addBodyParameter("reason", reason);
        params.addBodyParameter("isAccept", isAccept + "");

        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("code", -1) == 200) {
                        if (callback != null) {
                            // The "data" field is returned as a string. optString yields "" when
                            // it is absent, never null.
                            callback.onSuccess(json.optString("data"));
                        }
                    } else {
                        if (callback != null) {
                            String msg = json.optString("msg");
                            msg = msg.isEmpty() ? json.optString("message") : msg;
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
                    // parseError is evaluated twice, once for the log and once for the callback.
                    LogUtils.e("parseError-->" + parseError(ex.getMessage()));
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

    private static Callback.Cancelable accessoryListCancelable;

    /**
     * 我的项目--获取电梯档案列表
     *
     * @param params
     * @param callback
     */
    public static void getElevatorsArchivesList(List<KeyValue> params, boolean isSearch, final OnHttpFinishCallback callback) {
        RequestParams requestParams = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/elevators/archives/list");
        requestParams.setAsJsonContent(true);
        // Every KeyValue is added in list order as a string parameter. Duplicate keys are sent as
        // separate parameters. A null list throws before any callback fires.
        for (KeyValue p : params) {
            requestParams.addBodyParameter(p.key, p.getValueStr());
        }

        // An earlier list request still in flight is cancelled before the new one starts, so a
        // slow older reply cannot overwrite newer results. Its onCancelled is empty, so its
        // callback gets no onSuccess or onError for it.
        if (accessoryListCancelable != null) {
            accessoryListCancelable.cancel();
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        // The handle is kept so the next call can cancel this request. Only the most recent list
        // or search request is meant to report back.
        accessoryListCancelable = x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("result-->" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("code", -1) == 200) {
                        // With isSearch the caller gets a List<SearchResultItem> holding the raw
                        // record JSON. Without it the caller gets a List<ElevatorArchiversBean>.
                        // Callers must cast onSuccess's argument to the type that matches the flag
                        // they passed.
                        if (isSearch) {
                            List<SearchResultItem> searchResultItems = new ArrayList<>();
                            // Both data and data.records must be present. If either is missing,
                            // the resulting NullPointerException is caught below and reported
                            // through onError. An empty records array yields an empty list, not an
                            // error.
                            JSONArray records = json.optJSONObject("data").optJSONArray("records");
                            for (int i = 0; i < records.length(); i++) {
                                JSONObject object = records.optJSONObject(i);
                                SearchResultItem searchResultItem = new SearchResultItem("");
                                searchResultItem.setData(object);
                                searchResultItems.add(searchResultItem);
                            }
                            if (callback != null) {
                                callback.onSuccess(searchResultItems);
                            }

                        } else {
                            List<ElevatorArchiversBean> list = new ArrayList<>();
                            JSONArray records = json.optJSONObject("data").optJSONArray("records");
                            for (int i = 0; i < records.length(); i++) {
                                JSONObject o = records.optJSONObject(i);
                                Gson gson = new Gson();
                                ElevatorArchiversBean bean = gson.fromJson(o.toString(), ElevatorArchiversBean.class);
                                list.add(bean);
                            }
                            if (callback != null) {
                                callback.onSuccess(list);
                            }

                        }


                    } else {
                        if (callback != null) {
                            String msg = json.optString("msg");
                            msg = msg.isEmpty() ? json.optString("message") : msg;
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The handle is cleared once the request ends, so a later call does not cancel a
                // request that has already finished.
                accessoryListCancelable = null;
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });


    }

    //安装进度检查
    public static void getInstallProgressCheckData(String id, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/progress/check/view");
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", id);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getReportGovernmentData-->" + result);
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {
                        if (result.optJSONObject("data") == null) {
                            callback.onSuccess(null);
                        } else {
                            Gson gson = new Gson();
                            // As in the other view calls, a missing data object yields
                            // onSuccess(null) and a present one is converted by Gson.
                            InstallProgressCheckBean bean = gson.fromJson(String.valueOf(result.optJSONObject("data")), InstallProgressCheckBean.class);
                            callback.onSuccess(bean);
                        }
                    }
                } else {
                    if (callback != null) {
                        String msg = result.optString("msg");
                        msg = msg.isEmpty() ? result.optString("message") : msg;
                        callback.onError(parseError(msg));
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
     * 我的项目--安装进度检查--保存安装进度检查记录数据
     *
     * @param callback
     */

    public static void saveInstallProgressCheckData(String json, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/progress/check/save");

        LogUtils.e("sendOrderJson-->" + json);
        params.setBodyContent(json);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("code", -1) == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String msg = json.optString("msg");
                            msg = msg.isEmpty() ? json.optString("message") : msg;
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
     * 我的项目--获取项目详情
     *
     * @param id
     * @param callback
     */
    public static void getMyprojectDetailData(String id, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/myproject/detail");
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", id);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getReportGovernmentData-->" + result);
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {
                        if (result.optJSONObject("data") == null) {
                            callback.onSuccess(null);
                        } else {
                            Gson gson = new Gson();
                            MyProjectDetailBean bean = gson.fromJson(String.valueOf(result.optJSONObject("data")), MyProjectDetailBean.class);
                            callback.onSuccess(bean);
                        }
                    }

                } else {
                    if (callback != null) {
                        String msg = result.optString("msg");
                        msg = msg.isEmpty() ? result.optString("message") : msg;
                        callback.onError(parseError(msg));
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
     * 安装质量检验--加载安装质量验收记录
     *
     * @param id
     * @param callback
     */
    public static void getInstallQualityInspectionData(String id, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/quality/check/view");
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", id);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getInstallQualityInspectionData-->" + result);
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {
                        if (result.optJSONObject("data") == null) {
                            callback.onSuccess(null);
                        } else {
                            Gson gson = new Gson();
                            InstallQualityInspectionBean bean = gson.fromJson(String.valueOf(result.optJSONObject("data")), InstallQualityInspectionBean.class);
                            callback.onSuccess(bean);
                        }
                    }

                } else {
                    if (callback != null) {
                        String msg = result.optString("msg");
                        msg = msg.isEmpty() ? result.optString("message") : msg;
                        callback.onError(parseError(msg));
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
     * 我的项目--安装质量验收记录--保存安装质量验收记录数据
     *
     * @param callback
     */

    public static void saveInstallQualityInspectionData(String json, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/quality/check/save");

        LogUtils.e("sendOrderJson-->" + json);

        params.setBodyContent(json);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("code", -1) == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String msg = json.optString("msg");
                            msg = msg.isEmpty() ? json.optString("message") : msg;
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
