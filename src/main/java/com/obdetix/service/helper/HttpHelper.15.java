package com.obdetix.service.helper;

import com.obdetix.service.app.AppConfig;
import com.obdetix.service.entity.CivilConfirmPreproductionBean;
import com.obdetix.service.entity.ElectronicFenceBean;
import com.obdetix.service.entity.EnturstContractBean;
import com.obdetix.service.entity.FirstSiteInspectionBean;
import com.obdetix.service.entity.PreDeliveryCheckBean;
import com.google.gson.Gson;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.utils.LogUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Static wrappers for the installation and elevator endpoints. Every call reports through
 * OnHttpFinishCallback, and any of these methods may be given a null callback. Each one answers
 * with a single onSuccess or onError, and ends with onFinish.
 */
public class HttpHelper extends MyBaseHttpHelper {


    //获取安装阶段列表
    public static void getInstallStageList(String installationId, OnHttpFinishCallback callback) {
        // The installation id goes in the query string, not in the body.
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/step");
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", installationId);

        if (callback != null) {
            // onHttpStart runs on the calling thread before the request goes out. Callers can use
            // it to show progress and close that progress in onFinish.
            callback.onHttpStart();
        }

        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resultJson) {
                LogUtils.e("resultJson-->" + resultJson);
                // The request succeeds when the code is the number 200 or the string "OK". optInt
                // also turns a string "200" into 200, so either form of the code is accepted here.
                if (resultJson.optInt("code") == 200 || resultJson.optString("code").equals("OK")) {
                    if (callback != null) {
                        // optJSONArray returns null when "data" is missing or is not an array, so
                        // onSuccess can get null here even when the code says the request worked.
                        callback.onSuccess(resultJson.optJSONArray("data"));
                    }

                } else {
                    if (callback != null) {
                        String errorStr = resultJson.optString("msg");
                        // The error text comes from "msg" if it is there, and from "message" if
                        // not. optString gives an empty string for a missing key, so parseError
                        // may be passed an empty value.
                        if (errorStr.isEmpty()) {
                            errorStr = resultJson.optString("message");
                        }
                        callback.onError(parseError(errorStr));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport failures, timeouts and bad responses all come here. The caller only
                // gets the parsed message, not the Throwable.
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(ex.getLocalizedMessage()));
                }
            }

            // A cancelled request is not passed on as an error or a success. The caller only gets
            // onFinish.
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

    //上传电子围栏坐标
    public static void upLoadElectronicFenceInfo(final String sendOrderJson, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/coordinate/save");
        // The body is sent exactly as given, so the caller must pass JSON that is already
        // serialised.
        params.setBodyContent(sendOrderJson);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String logistics) {
                // The response is read as a String and parsed by hand. A body that is not JSON
                // lands in the catch block below, not in onError.
                LogUtils.e(logistics);
                JSONObject json = null;
                try {
                    json = new JSONObject(logistics);
                    // Only the number 200 counts as success here; the string "OK" is taken as an
                    // error. A missing code reads as 0, which is also an error.
                    if (json.optInt("code") == 200) {
                        if (callback != null) {
                            // A successful save returns no data, so onSuccess is always given
                            // null.
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String errorStr = json.optString("msg");
                            if (errorStr.isEmpty()) {
                                errorStr = json.optString("message");
                            }
                            callback.onError(parseError(errorStr));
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

    public static void getLiftNumberList(final String installationId, final OnHttpFinishCallback callback) {
        // This uses the same response handling as getInstallStageList, with the result array taken
        // from "data".
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/ortherDevs");
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", installationId);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resultJson) {
                LogUtils.e("resultJson-->" + resultJson);
                if (resultJson.optInt("code") == 200 || resultJson.optString("code").equals("OK")) {
                    if (callback != null) {
                        callback.onSuccess(resultJson.optJSONArray("data"));
                    }

                } else {
                    if (callback != null) {
                        String errorStr = resultJson.optString("msg");
                        if (errorStr.isEmpty()) {
                            errorStr = resultJson.optString("message");
                        }
                        callback.onError(parseError(errorStr));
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

    public static void getLiftNumberListByBuildingid(final String buildingId, final OnHttpFinishCallback callback) {
        // The building id is added straight into the path with no encoding, and this call goes to
        // the PMS base URL, not the IIS one. An id with '/' or spaces would change the path.
        RequestParams params = generateHttpParams_User(AppConfig.PMS_API_URL + "/pms/elevators/building/" + buildingId);
        params.setAsJsonContent(true);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resultJson) {
                LogUtils.e("resultJson-->" + resultJson);
                if (resultJson.optInt("code") == 200 || resultJson.optString("code").equals("OK")) {
                    if (callback != null) {
                        callback.onSuccess(resultJson.optJSONArray("data"));
                    }

                } else {
                    if (callback != null) {
                        String errorStr = resultJson.optString("msg");
                        if (errorStr.isEmpty()) {
                            errorStr = resultJson.optString("message");
                        }
                        callback.onError(parseError(errorStr));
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
     * @Description: 获取履约前首次现场检查单详情
     */
    public static void getFirstSiteInspectionData(final String installationId, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/first/check/view");
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", installationId);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resultJson) {
                LogUtils.e("getFirstSiteInspectionData-->" + resultJson);
                if (resultJson.optInt("code") == 200 || resultJson.optString("code").equals("OK")) {
                    if (callback != null) {
                        // A missing or non-object "data" gives onSuccess(null), so "no record yet"
                        // stays apart from a request error.
                        if (resultJson.optJSONObject("data") == null) {
                            callback.onSuccess(null);
                        } else {
                            // The JSONObject is turned back into a string so Gson can map it to
                            // the bean. Fields in the bean that the response does not have keep
                            // their Java defaults.
                            FirstSiteInspectionBean firstSiteInspectionBean = new Gson()
                                    .fromJson(String.valueOf(resultJson.optJSONObject("data")), FirstSiteInspectionBean.class);
                            callback.onSuccess(firstSiteInspectionBean);
                        }
                    }
                } else {
                    if (callback != null) {
                        String errorStr = resultJson.optString("msg");
                        if (errorStr.isEmpty()) {
                            errorStr = resultJson.optString("message");
                        }
                        callback.onError(parseError(errorStr));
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
     * @Description: 保存履约前首次现场检查单
     */
    public static void saveFirstSiteInspectionData(String sendOrderJson, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/first/check/save");
        // The whole request body is written to the log before it is sent.
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        params.setBodyContent(sendOrderJson);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String logistics) {
                LogUtils.e(logistics);
                JSONObject json = null;
                try {
                    json = new JSONObject(logistics);
                    // The default of -1 makes a missing code count as failure, not as 0.
                    if (json.optInt("code", -1) == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String errorStr = json.optString("msg");
                            if (errorStr.isEmpty()) {
                                errorStr = json.optString("message");
                            }
                            callback.onError(parseError(errorStr));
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
                    // The error text here comes from getMessage, not getLocalizedMessage.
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
     * @Description: 电子围栏详情
     */
    public static void getElectronicFenceData(final String installationId, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/coordinate/view");
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", installationId);
        // No onHttpStart is sent here, but onFinish still comes at the end. Callers should not
        // expect a start and finish pair from this method.
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resultJson) {
                LogUtils.e("resultJson-->" + resultJson);
                if (resultJson.optInt("code") == 200 || resultJson.optString("code").equals("OK")) {
                    if (callback != null) {
                        // An absent "data" object means there is no fence stored yet, and the
                        // caller gets null, not an error.
                        if (resultJson.optJSONObject("data") == null) {
                            callback.onSuccess(null);
                        } else {
                            ElectronicFenceBean electronicFenceBean = new Gson()
                                    .fromJson(String.valueOf(resultJson.optJSONObject("data")), ElectronicFenceBean.class);
                            callback.onSuccess(electronicFenceBean);
                        }
                    }

                } else {
                    if (callback != null) {
                        String errorStr = resultJson.optString("msg");
                        if (errorStr.isEmpty()) {
                            errorStr = resultJson.optString("message");
                        }
                        callback.onError(parseError(errorStr));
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
     * @Description: 获取民用梯厂家确认生产联络单
     */
    public static void getCivilConfirmPreproductionData(final String installationId, final OnHttpFinishCallback callback) {
        // This uses the same view handling as the other detail requests: a null "data" gives
        // onSuccess(null), and an object is mapped to CivilConfirmPreproductionBean.
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/pre/prod/check/view");
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", installationId);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resultJson) {
                LogUtils.e("getCivilConfirmPreproductionData-->" + resultJson);
                if (resultJson.optInt("code") == 200 || resultJson.optString("code").equals("OK")) {
                    if (callback != null) {
                        if (resultJson.optJSONObject("data") == null) {
                            callback.onSuccess(null);
                        } else {
                            CivilConfirmPreproductionBean civilConfirmPreproductionBean = new Gson()
                                    .fromJson(String.valueOf(resultJson.optJSONObject("data")), CivilConfirmPreproductionBean.class);
                            callback.onSuccess(civilConfirmPreproductionBean);
                        }
                    }
                } else {
                    if (callback != null) {
                        String errorStr = resultJson.optString("msg");
                        if (errorStr.isEmpty()) {
                            errorStr = resultJson.optString("message");
                        }
                        callback.onError(parseError(errorStr));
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
     * @Description: 保存民用梯厂家确认生产联络单
     */
    public static void saveCivilConfirmPreproductionData(String sendOrderJson, final OnHttpFinishCallback callback) {
        // This uses the same save handling as saveFirstSiteInspectionData: only a numeric 200
        // counts as success, and any exception while parsing or in the callback is sent to
        // onError.
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/pre/prod/check/save");
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        params.setBodyContent(sendOrderJson);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String logistics) {
                LogUtils.e(logistics);
                JSONObject json = null;
                try {
                    json = new JSONObject(logistics);
                    if (json.optInt("code", -1) == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String errorStr = json.optString("msg");
                            if (errorStr.isEmpty()) {
                                errorStr = json.optString("message");
                            }
                            callback.onError(parseError(errorStr));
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
     * 获取发货前检验记录
     * */
    public static void getPreDeliveryCheckData(final String installationId, final OnHttpFinishCallback callback) {
        // The delivery check record is fetched by installation id, with the same null-data rule as
        // the other detail views.
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/pre/delivery/check/view");
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", installationId);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resultJson) {
                LogUtils.e("getPreDeliveryCheckData-->" + resultJson);
                if (resultJson.optInt("code") == 200 || resultJson.optString("code").equals("OK")) {
                    if (callback != null) {
                        if (resultJson.optJSONObject("data") == null) {
                            callback.onSuccess(null);
                        } else {
                            PreDeliveryCheckBean preDeliveryCheckBean = new Gson().fromJson(String.valueOf(resultJson.optJSONObject("data")), PreDeliveryCheckBean.class);
                            callback.onSuccess(preDeliveryCheckBean);
                        }
                    }
                } else {
                    if (callback != null) {
                        String errorStr = resultJson.optString("msg");
                        if (errorStr.isEmpty()) {
                            errorStr = resultJson.optString("message");
                        }
                        callback.onError(parseError(errorStr));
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
     * 保存发货前检验记录
     * */
    public static void savePreDeliveryCheckData(String sendOrderJson, final OnHttpFinishCallback callback) {
        // The body is sent raw, as in the other save calls. The caller must serialise the record
        // itself.
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/pre/delivery/check/save");
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        params.setBodyContent(sendOrderJson);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String logistics) {
                LogUtils.e(logistics);
                JSONObject json = null;
                try {
                    json = new JSONObject(logistics);
                    if (json.optInt("code", -1) == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String errorStr = json.optString("msg");
                            if (errorStr.isEmpty()) {
                                errorStr = json.optString("message");
                            }
                            callback.onError(parseError(errorStr));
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
     * @Description: 委托合同详情
     */
    public static void getEntrustmentContractData(final String installationId, final OnHttpFinishCallback callback) {
        // The contract detail is mapped into EnturstContractBean. A null "data" means no contract
        // and gives onSuccess(null).
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/commission/contract/view");
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", installationId);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resultJson) {
                LogUtils.e("getEntrustmentContractData-->" + resultJson);
                if (resultJson.optInt("code") == 200 || resultJson.optString("code").equals("OK")) {
                    if (callback != null) {
                        if (resultJson.optJSONObject("data") == null) {
                            callback.onSuccess(null);
                        } else {
                            EnturstContractBean enturstContractBean = new Gson().fromJson(String.valueOf(resultJson.optJSONObject("data")), EnturstContractBean.class);
                            callback.onSuccess(enturstContractBean);
                        }
                    }

                } else {
                    if (callback != null) {
                        String errorStr = resultJson.optString("msg");
                        if (errorStr.isEmpty()) {
                            errorStr = resultJson.optString("message");
                        }
                        callback.onError(parseError(errorStr));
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
