package com.obdetix.service.helper;

import com.obdetix.service.app.AppConfig;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Static wrappers around the inspection-record and installation endpoints. Each call logs the
 * request, calls onHttpStart before sending, and reports through OnHttpFinishCallback. Every
 * callback use is null-checked, so a null callback just fires the request with no result
 * delivered.
 */
public class HttpHelper extends MyBaseHttpHelper {

    /**
     * Shared by both unit searches, so starting either one cancels whichever search is still
     * pending. It is set when a search starts and set to null in that search's onFinished.
     */
    private static Callback.Cancelable searchLiftNumberCancelable;//正在执行的搜索请求，新搜索开始前取消

    /**
     * Posts the array as the raw request body to the batch-save endpoint. On success the callback
     * gets the response's "data" object, which is null when that field is absent or not an object.
     */
    public static void addToBlockedList(JSONArray jsonArray, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IOT_API_URL + "/iot/elevators/casual/inspection/record/save/batch");
        // jsonArray is used before any null check, so a null array throws here on the calling
        // thread before onHttpStart is called.
        LogUtils.e("sendOrderJson-->" + jsonArray.toString());
        params.setBodyContent(jsonArray.toString());
        if (callback != null) callback.onHttpStart();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("addToBlockedList-->" + result);
                try {
                    JSONObject resObject = new JSONObject(result);
                    // A missing or non-numeric "code" becomes -1, so a malformed body takes the
                    // error branch instead of counting as success.
                    int error = resObject.optInt("code", -1);
                    // Only a body code of 200 counts as success. A reply with HTTP 200 but another
                    // code still ends in onError.
                    if (error == 200) {
                        if (callback != null) callback.onSuccess(resObject.optJSONObject("data"));
                    } else {
                        if (callback != null) {
                            String msg = resObject.optString("msg");
                            // The error text is read from "msg" first, then "message" if "msg" is
                            // empty. If both are absent, parseError receives an empty string.
                            if (msg.isEmpty()) msg = resObject.optString("message");
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                if (callback != null) callback.onError(parseError(throwable.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * Same request and response handling as addToBlockedList, but it posts to the batch-delete
     * endpoint.
     */
    public static void removeFormBlockedList(JSONArray jsonArray, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IOT_API_URL + "/iot/elevators/casual/inspection/record/delete/batch");
        LogUtils.e("sendOrderJson-->" + jsonArray.toString());
        params.setBodyContent(jsonArray.toString());
        if (callback != null) callback.onHttpStart();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("addToBlockedList-->" + result);
                try {
                    JSONObject resObject = new JSONObject(result);
                    int error = resObject.optInt("code", -1);
                    if (error == 200) {
                        if (callback != null) callback.onSuccess(resObject.optJSONObject("data"));
                    } else {
                        if (callback != null) {
                            String msg = resObject.optString("msg");
                            if (msg.isEmpty()) msg = resObject.optString("message");
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                if (callback != null) callback.onError(parseError(throwable.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * Sends the building id as a query parameter with no body array. The success value is the
     * "data" object, the same as the other inspection-record calls.
     */
    public static void addAllBuildingsElevatorToBlockedList(String buildingsId, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IOT_API_URL + "/iot/elevators/casual/inspection/record/save/batch/byBuildings");
        // Marks the request as JSON content even though only the query string carries data.
        params.setAsJsonContent(true);
        params.addQueryStringParameter("buildingsId", buildingsId);
        LogUtils.e("buildingsId-->" + buildingsId);
        if (callback != null) callback.onHttpStart();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("addAllBuildingsElevatorToBlockedList-->" + result);
                LogUtils.e("addToBlockedList-->" + result);
                try {
                    JSONObject resObject = new JSONObject(result);
                    int error = resObject.optInt("code", -1);
                    if (error == 200) {
                        if (callback != null) callback.onSuccess(resObject.optJSONObject("data"));
                    } else {
                        if (callback != null) {
                            String msg = resObject.optString("msg");
                            if (msg.isEmpty()) msg = resObject.optString("message");
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                if (callback != null) callback.onError(parseError(throwable.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * Same handling as addToBlockedList, aimed at the batch start endpoint.
     */
    public static void startCheckList(JSONArray jsonArray, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IOT_API_URL + "/iot/elevators/casual/inspection/record/save/batch/start");
        LogUtils.e("sendOrderJson-->" + jsonArray.toString());
        params.setBodyContent(jsonArray.toString());
        if (callback != null) callback.onHttpStart();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("addToBlockedList-->" + result);
                try {
                    JSONObject resObject = new JSONObject(result);
                    int error = resObject.optInt("code", -1);
                    if (error == 200) {
                        if (callback != null) callback.onSuccess(resObject.optJSONObject("data"));
                    } else {
                        if (callback != null) {
                            String msg = resObject.optString("msg");
                            if (msg.isEmpty()) msg = resObject.optString("message");
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                if (callback != null) callback.onError(parseError(throwable.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * Same handling as addToBlockedList, aimed at the batch stop endpoint.
     */
    public static void stopCheckList(JSONArray jsonArray, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IOT_API_URL + "/iot/elevators/casual/inspection/record/save/batch/stop");
        LogUtils.e("sendOrderJson-->" + jsonArray.toString());
        params.setBodyContent(jsonArray.toString());
        if (callback != null) callback.onHttpStart();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("addToBlockedList-->" + result);
                try {
                    JSONObject resObject = new JSONObject(result);
                    int error = resObject.optInt("code", -1);
                    if (error == 200) {
                        if (callback != null) callback.onSuccess(resObject.optJSONObject("data"));
                    } else {
                        if (callback != null) {
                            String msg = resObject.optString("msg");
                            if (msg.isEmpty()) msg = resObject.optString("message");
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                if (callback != null) callback.onError(parseError(throwable.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    //批量分配
    public static void moreSendOrderTransfer(String json, int contractId, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/contract/principal/" + contractId);
        params.setBodyContent(json);
        if (callback != null) callback.onHttpStart();
        LogUtils.e("json-->" + json);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resObject = new JSONObject(result);
                    int error = resObject.optInt("code", -1);
                    if (error == 200) {
                        // Unlike the inspection-record calls, success passes the "msg" string
                        // instead of a data object, or "" when the field is absent.
                        String msg = resObject.optString("msg", "");
                        if (callback != null) callback.onSuccess(msg);
                    } else {
                        if (callback != null) {
                            String msg = resObject.optString("msg");
                            if (msg.isEmpty()) msg = resObject.optString("message");
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                if (callback != null) callback.onError(parseError(throwable.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    //批量修改执行记录状态
    public static void batchChangeExecuteStatus(String json, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/executing/record/save/batch");
        params.setBodyContent(json);
        if (callback != null) callback.onHttpStart();
        LogUtils.e("json-->" + json);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resObject = new JSONObject(result);
                    int error = resObject.optInt("code", -1);
                    if (error == 200) {
                        String msg = resObject.optString("msg", "");
                        if (callback != null) callback.onSuccess(msg);
                    } else {
                        if (callback != null) {
                            String msg = resObject.optString("msg");
                            if (msg.isEmpty()) msg = resObject.optString("message");
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                if (callback != null) callback.onError(parseError(throwable.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    //跨区域合同转派
    public static void postContractTransferredAcrossDistricts(String json, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/contract/company/transfer");
        params.setBodyContent(json);
        if (callback != null) callback.onHttpStart();
        LogUtils.e("json-->" + json);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resObject = new JSONObject(result);
                    int error = resObject.optInt("code", -1);
                    if (error == 200) {
                        String msg = resObject.optString("msg", "");
                        if (callback != null) callback.onSuccess(msg);
                    } else {
                        if (callback != null) {
                            String msg = resObject.optString("msg");
                            if (msg.isEmpty()) msg = resObject.optString("message");
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                if (callback != null) callback.onError(parseError(throwable.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    //批量派工
    public static void batchTransfer(String json, int batchId, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/staff/transfer/batch/" + batchId);
        params.setBodyContent(json);
        if (callback != null) callback.onHttpStart();
        LogUtils.e("json-->" + json);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resObject = new JSONObject(result);
                    int error = resObject.optInt("code", -1);
                    if (error == 200) {
                        String msg = resObject.optString("msg", "");
                        if (callback != null) callback.onSuccess(msg);
                    } else {
                        if (callback != null) {
                            String msg = resObject.optString("msg");
                            if (msg.isEmpty()) msg = resObject.optString("message");
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                if (callback != null) callback.onError(parseError(throwable.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    //按名称搜索单位(第一页，每页50条)
    public static void searchAuthorizeUnitList1(String keywords, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/engunitinfo/unitName/list");
        // These are added as body parameters but the request is sent with GET, so how they are
        // carried depends on xUtils' handling of GET params.
        params.addBodyParameter("unitName", keywords);
        params.addBodyParameter("pageNum", "1");
        params.addBodyParameter("pageSize", "50");

        // Cancels the previous search so an older reply cannot arrive after a newer keyword's
        // results. The cancelled request still runs its onFinished.
        if (searchLiftNumberCancelable != null) searchLiftNumberCancelable.cancel();
        if (callback != null) callback.onHttpStart();
        // The handle returned by get is kept so the next search can cancel this one.
        searchLiftNumberCancelable = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject resObject = new JSONObject(result);
                    int error = resObject.optInt("code", -1);
                    if (error == 200) {
                        // On success the callback gets the "data" array, which is null when that
                        // field is missing or not an array.
                        if (callback != null) callback.onSuccess(resObject.optJSONArray("data"));
                    } else {
                        // Unlike the POST calls, only "message" is read and the text is passed
                        // raw, without parseError. "msg" is ignored here.
                        if (callback != null) callback.onError(resObject.optString("message", ""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure also skips parseError, so the exception's own message, which
                    // may be null, reaches the caller.
                    if (callback != null) callback.onError(e.getLocalizedMessage());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                if (callback != null) callback.onError(parseError(throwable.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Clears the handle so the next search has nothing to cancel once this one has
                // ended.
                searchLiftNumberCancelable = null;
                if (callback != null) callback.onFinish();
            }
        });
    }

    //按合同id和名称搜索单位(第一页，每页50条)
    public static void searchAuthorizeUnitList(String keywords, String contractId, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/commission/contract/unitName/list");
        params.addBodyParameter("contractId", contractId);
        params.addBodyParameter("unitName", keywords);
        params.addBodyParameter("pageNum", "1");
        params.addBodyParameter("pageSize", "50");

        // Cancels any pending search from either search method before starting this one.
        if (searchLiftNumberCancelable != null) searchLiftNumberCancelable.cancel();
        if (callback != null) callback.onHttpStart();
        searchLiftNumberCancelable = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject resObject = new JSONObject(result);
                    int error = resObject.optInt("code", -1);
                    if (error == 200) {
                        if (callback != null) callback.onSuccess(resObject.optJSONArray("data"));
                    } else {
                        // The raw "message" text is passed without parseError, the same as in
                        // searchAuthorizeUnitList1.
                        if (callback != null) callback.onError(resObject.optString("message", ""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(e.getLocalizedMessage());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                if (callback != null) callback.onError(parseError(throwable.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Clears the shared handle once this search has ended, whether it succeeded,
                // failed or was cancelled.
                searchLiftNumberCancelable = null;
                if (callback != null) callback.onFinish();
            }
        });
    }

}
