package com.obdetix.service.helper;

import com.obdetix.service.app.AppConfig;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.utils.LogUtils;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 网络接口帮助类
 */
public class HttpHelper extends MyBaseHttpHelper
{

    /**
     * 发送合同付款确认请求
     *
     * @param contractInstallmentId 合同付款期ID
     * @param callback    返回函数
     */
    public static void postContractPaymentConfirm(String contractInstallmentId, OnHttpFinishCallback callback)
    {
        // Only the numeric code 200 counts as success in this method and the next one. The task
        // and signature methods below also accept the string code "OK".
        String url = AppConfig.PMS_API_URL + "/app/pms/contract/installment/confirm";
        RequestParams params = generateHttpParams_User(url);
        // With JSON content turned on, the body parameters added below are sent together as one
        // JSON object, not as form fields.
        params.setAsJsonContent(true);

        params.addBodyParameter("contractInstallmentId", contractInstallmentId);

        // onHttpStart is called before the request is queued, so it always runs before any other
        // callback method.
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseStr) {
                LogUtils.e(responseStr);

                try {
                    JSONObject response = new JSONObject(responseStr);
                    // optInt returns 0 when "code" is missing or not numeric, so such a body goes
                    // to the error branch.
                    if (response.optInt("code") == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String errorMessage = response.optString("msg");
                            // The error text is read from "msg" first and then from "message".
                            // optString returns "" for a missing key, so when neither key exists
                            // the callback gets parseError("").
                            if (errorMessage.isEmpty())
                                errorMessage = response.optString("message");
                            callback.onError(parseError(errorMessage));
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON ends up here. Its parser message goes to the
                    // callback unchanged, without going through parseError.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e.getLocalizedMessage());
                    }
                }
            }

            // This handler covers transport and HTTP-level failures reported by the library. It
            // never sees a body whose "code" field marks a failure, because those are handled in
            // onSuccess.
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

            // The library calls onFinished once the request ends, whatever the outcome. Callers
            // can therefore do their cleanup in onFinish and not in onSuccess or onError.
            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }


    /**
     * 发送合同付款延期请求
     *
     * @param params   表单参数
     * @param callback 返回函数
     */
    public static void postContractPaymentDelay(List<KeyValue> params, OnHttpFinishCallback callback)
    {
        // This uses the same endpoint family as the payment confirm request, with "delay" in place
        // of "confirm".
        String url = AppConfig.PMS_API_URL + "/app/pms/contract/installment/delay";
        RequestParams requestParams = generateHttpParams_User(url);
        requestParams.setAsJsonContent(true);

        // Each KeyValue becomes one field in the JSON body, with its value taken as a string. An
        // empty list sends an empty object.
        for (KeyValue param : params) {
            requestParams.addBodyParameter(param.key, param.getValueStr());
        }

        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseStr) {
                LogUtils.e(responseStr);

                try {
                    JSONObject response = new JSONObject(responseStr);
                    if (response.optInt("code") == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String errorMessage = response.optString("msg");
                            if (errorMessage.isEmpty())
                                errorMessage = response.optString("message");
                            callback.onError(parseError(errorMessage));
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
     * 物业方面发送签名请求
     *
     * @param formData 表单参数
     * @param type     工作类型：1紧急维修，2巡检，其他为维保
     * @param callback 返回函数
     */
    public static void postPropertySignature(List<KeyValue> formData, int type, OnHttpFinishCallback callback)
    {
        //拼接URL
        String workTypePath = "";
        // The type maps to the path segment: 1 gives "urgentrepair", 2 gives "inspection", and any
        // other value, such as 0 or 3, gives "maintenance". The same mapping appears in every
        // method below that takes a type.
        switch (type) {
            case 1:
                workTypePath = "urgentrepair";
                break;
            case 2:
                workTypePath = "inspection";
                break;
            default:
                workTypePath = "maintenance";
                break;
        }
        // For example, type 2 produces PMS_API_URL + "/app/pms/inspection/property/signature".
        String url = AppConfig.PMS_API_URL + "/app/pms/" + workTypePath + "/property/signature";

        RequestParams params = generateHttpParams_User(url);
        params.setAsJsonContent(true);
        for (KeyValue formItem : formData) {
            params.addBodyParameter(formItem.key, formItem.getValueStr());
        }

        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseStr) {
                LogUtils.e(responseStr);

                try {
                    JSONObject response = new JSONObject(responseStr);
                    // Success is either the numeric 200 or the string "OK". optString returns the
                    // number's text for a numeric code, so a numeric code other than 200 fails
                    // both tests.
                    if (response.optInt("code") == 200 || response.optString("code").equals("OK")) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String errorMessage = response.optString("msg");
                            if (errorMessage.isEmpty())
                                errorMessage = response.optString("message");
                            callback.onError(parseError(errorMessage));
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
     * 发送技师建议
     *
     * @param inspection true=使用巡检接口，false=使用维保接口
     * @param formData   表单参数
     * @param callback   返回函数
     */
    public static void postWorkerSuggestion(boolean inspection, String formData, OnHttpFinishCallback callback)
    {
        // Here a boolean picks the path, so this endpoint has no urgent-repair variant. true gives
        // ".../inspection/suggestion".
        String url = AppConfig.PMS_API_URL
                + "/app/pms/" + (inspection ? "inspection" : "maintenance")
                + "/suggestion";
        RequestParams params = generateHttpParams_User(url);
        // The caller's string is sent as the raw body, exactly as given. JSON content is not
        // turned on here, so the caller is responsible for the body format.
        params.setBodyContent(formData);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseStr) {
                LogUtils.e(responseStr);

                try {
                    JSONObject response = new JSONObject(responseStr);
                    if (response.optInt("code") == 200 || response.optString("code").equals("OK")) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String errorMessage = response.optString("msg");
                            if (errorMessage.isEmpty())
                                errorMessage = response.optString("message");
                            callback.onError(parseError(errorMessage));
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
     * 发送签字请求
     *
     * @param formData  表单参数
     * @param type      工作类型：1紧急维修，2巡检，其他为维保
     * @param callback  返回函数
     */
    public static void postWorkerSignature(List<KeyValue> formData, int type, OnHttpFinishCallback callback)
    {
        //拼接URL
        String workTypePath = "";
        switch (type) {
            case 1:
                workTypePath = "urgentrepair";
                break;
            case 2:
                workTypePath = "inspection";
                break;
            default:
                workTypePath = "maintenance";
                break;
        }
        // The path differs from the property signature only by the missing "/property" segment.
        // Type 1 gives ".../urgentrepair/signature".
        String url = AppConfig.PMS_API_URL + "/app/pms/" + workTypePath + "/signature";

        RequestParams params = generateHttpParams_User(url);
        params.setAsJsonContent(true);
        for (KeyValue formItem : formData) {
            params.addBodyParameter(formItem.key, formItem.getValueStr());
        }

        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseStr) {
                LogUtils.e(responseStr);

                try {
                    JSONObject response = new JSONObject(responseStr);
                    if (response.optInt("code") == 200 || response.optString("code").equals("OK")) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String errorMessage = response.optString("msg");
                            if (errorMessage.isEmpty())
                                errorMessage = response.optString("message");
                            callback.onError(parseError(errorMessage));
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
     * 批量提交多个任务的签字
     *
     * @param inspection 是否是巡检
     * @param formData   表单数据
     * @param callback   返回函数
     */
    public static void postWorkerSignatureBatch(boolean inspection, JSONObject formData,
                                                OnHttpFinishCallback callback)
    {
        // The batch endpoint exists only for inspection and maintenance. For example, false gives
        // ".../maintenance/signature/batch".
        String url = AppConfig.PMS_API_URL + "/app/pms/" + (inspection ? "inspection" : "maintenance") + "/signature/batch";

        RequestParams params = generateHttpParams_User(url);
        // The whole JSONObject is serialized as the body. Its structure for multiple tasks is up
        // to the caller.
        params.setBodyContent(formData.toString());

        //发送请求
        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseStr) {
                LogUtils.e(responseStr);

                try {
                    JSONObject response = new JSONObject(responseStr);
                    if (response.optInt("code") == 200 || response.optString("code").equals("OK")) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String errorMessage = response.optString("msg");
                            if (errorMessage.isEmpty())
                                errorMessage = response.optString("message");
                            callback.onError(parseError(errorMessage));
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
     * 获得临时访问凭证
     *
     * @param callback 返回函数
     */
    public static void getCosTempCredential(OnHttpFinishCallback callback)
    {
        // This call goes to FILE_API_URL, not PMS_API_URL, and always uses the Tencent COS route
        // whatever the configuration.
        String url = AppConfig.FILE_API_URL + "/tencent/cos/sts";

        RequestParams params = generateHttpParams_User(url);

        if (callback != null) {
            callback.onHttpStart();
        }
        // The callback type is JSONObject, so the library parses the body itself. A body that
        // cannot be parsed reaches onError, not a JSONException branch.
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject responseObj) {
                if (responseObj.optInt("code") == 200 || responseObj.optString("code").equals("OK")) {
                    if (callback != null) {
                        // The "data" object is passed on as a JSONObject. optJSONObject returns
                        // null when "data" is missing or is not an object.
                        callback.onSuccess(responseObj.optJSONObject("data"));
                        return;
                    }
                } else {
                    if (callback != null) {
                        String errorMessage = responseObj.optString("msg");
                        if (errorMessage.isEmpty())
                            errorMessage = responseObj.optString("message");
                        callback.onError(parseError(errorMessage));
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
     * 根据保存在云端的网络文件地址，获得临时访问地址
     *
     * @param remoteFileKey 网络文件地址
     * @param callback      回调函数
     */
    public static void getTempUrlByKeyFromCloud(String remoteFileKey, OnHttpFinishCallback callback)
    {
        RequestParams params;

        // The storage backend follows the configuration: Tencent COS when isGR() is true,
        // otherwise Aliyun OSS. Both routes take the same "objectName" parameter.
        if (AppConfig.isGR()) {
            String url = AppConfig.FILE_API_URL + "/tencent/cos/url";
            params = generateHttpParams_User(url);
        } else {
            String url = AppConfig.FILE_API_URL + "/aliyun/oss/url";
            params = generateHttpParams_User(url);
        }

        // The key is sent as it was stored on the server, and the server returns a temporary URL
        // for that object.
        params.addBodyParameter("objectName", remoteFileKey);

        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject responseObj) {
                if (responseObj.optInt("code") == 200 || responseObj.optString("code").equals("OK")) {
                    if (callback != null) {
                        // The temporary URL is passed on as a String. optString yields "" when
                        // "data" is missing, so callers may get an empty URL on success.
                        callback.onSuccess(responseObj.optString("data"));
                        return;
                    }
                } else {
                    if (callback != null) {
                        String errorMessage = responseObj.optString("msg");
                        if (errorMessage.isEmpty())
                            errorMessage = responseObj.optString("message");
                        callback.onError(parseError(errorMessage));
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
     * 发送维护地点坐标请求
     *
     * @param coordinate 表单参数
     * @param taskType   工作类型：1紧急维修，2巡检，其他为维保
     * @param callback   返回函数
     */
    public static void postWorkCoordinate(JSONArray coordinate, int taskType, OnHttpFinishCallback callback)
    {
        //拼接URL
        String workTypePath = "";
        switch (taskType) {
            case 1:
                workTypePath = "urgentrepair";
                break;
            case 2:
                workTypePath = "inspection";
                break;
            default:
                workTypePath = "maintenance";
                break;
        }
        // For example, taskType 1 produces ".../urgentrepair/coordinate". The whole coordinate
        // array is sent as the raw body.
        String url = AppConfig.PMS_API_URL + "/app/pms/" + workTypePath + "/coordinate";

        RequestParams params = generateHttpParams_User(url);
        // An empty JSONArray is still sent as "[]". This method does not check the array's
        // contents.
        params.setBodyContent(coordinate.toString());

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseStr) {
                LogUtils.e(responseStr);
                try {
                    JSONObject response = new JSONObject(responseStr);
                    if (response.optInt("code") == 200 || response.optString("code").equals("OK")) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String errorMessage = response.optString("msg");
                            if (errorMessage.isEmpty())
                                errorMessage = response.optString("message");
                            callback.onError(parseError(errorMessage));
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
     * 发送请求获取工作地点坐标
     *
     * @param coordinateId 维保地点的ID
     * @param type         工作类型：1紧急维修，2巡检，其他为维保
     * @param callback     返回数据 JSONArray
     */
    public static void getMaintenanceCoordinate(String coordinateId, int type
            , OnHttpFinishCallback callback)
    {
        //拼接URL
        String workTypePath = "";
        switch (type) {
            case 1:
                workTypePath = "urgentrepair";
                break;
            case 2:
                workTypePath = "inspection";
                break;
            default:
                workTypePath = "maintenance";
                break;
        }
        // The id is appended directly as the last path segment, without encoding. For example,
        // type 2 with id "17" gives ".../inspection/coordinate/17".
        String url = AppConfig.PMS_API_URL + "/app/pms/" + workTypePath + "/coordinate/" + coordinateId;

        RequestParams params = generateHttpParams_User(url);

        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.optInt("code") == 200 || response.optString("code").equals("OK")) {
                    if (callback != null) {
                        // The coordinates arrive as a JSONArray. optJSONArray returns null when
                        // "data" is missing or is not an array.
                        callback.onSuccess(response.optJSONArray("data"));
                        return;
                    }
                } else {
                    if (callback != null) {
                        String errorMessage = response.optString("msg");
                        if (errorMessage.isEmpty())
                            errorMessage = response.optString("message");
                        callback.onError(parseError(errorMessage));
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
     * 发送请求开始工作任务
     *
     * @param params    表单参数
     * @param taskType  工作类型：1紧急维修，2巡检，其他为维保
     * @param callback  返回函数
     */
    public static void startWorkTask(List<KeyValue> params, int taskType
            , OnHttpFinishCallback callback)
    {
        //拼接URL
        String workTypePath = "";
        switch (taskType) {
            case 1:
                workTypePath = "urgentrepair";
                break;
            case 2:
                workTypePath = "inspection";
                break;
            default:
                workTypePath = "maintenance";
                break;
        }
        // This path ends in a slash, unlike the signature and coordinate paths. Keep the slash
        // unless the server route changes too.
        String url = AppConfig.PMS_API_URL + "/app/pms/" + workTypePath + "/start/";

        RequestParams requestParams = generateHttpParams_User(url);
        requestParams.setAsJsonContent(true);
        for (KeyValue param : params) {
            requestParams.addBodyParameter(param.key, param.getValueStr());
        }

        if (callback != null) {
            callback.onHttpStart();
        }
        // The response is parsed by the library into a JSONObject, so this method does not log the
        // raw body the way the String-based methods do.
        x.http().post(requestParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.optInt("code") == 200 || response.optString("code").equals("OK")) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        String errorMessage = response.optString("msg");
                        if (errorMessage.isEmpty())
                            errorMessage = response.optString("message");
                        callback.onError(parseError(errorMessage));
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
     * 提交任务签到到网络服务器
     *
     * @param params   表单数据
     * @param taskType 工作任务类型：1紧急维修，2巡检，其他为维保
     */
    public static void signInWorkTask(List<KeyValue> params, int taskType
            , OnHttpFinishCallback callback)
    {
        //拼接URL
        String workTypePath = "";
        switch (taskType) {
            case 1:
                workTypePath = "urgentrepair";
                break;
            case 2:
                workTypePath = "inspection";
                break;
            default:
                workTypePath = "maintenance";
                break;
        }
        // Like the start route, the sign-in path ends with a slash. taskType 2 gives
        // ".../inspection/signin/".
        String url = AppConfig.PMS_API_URL + "/app/pms/" + workTypePath + "/signin/";

        RequestParams requestParams = generateHttpParams_User(url);
        requestParams.setAsJsonContent(true);

        // Every form pair becomes one JSON field. If a key is repeated, the behavior depends on
        // how the library merges duplicates.
        for (KeyValue param : params) {
            requestParams.addBodyParameter(param.key, param.getValueStr());
        }

        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseStr) {
                LogUtils.e(responseStr);
                // The raw body is logged before parsing, so failed parses can still be seen in the
                // log.
                try {
                    JSONObject response = new JSONObject(responseStr);
                    if (response.optInt("code") == 200 || response.optString("code").equals("OK")) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String errorMessage = response.optString("msg");
                            if (errorMessage.isEmpty())
                                errorMessage = response.optString("message");
                            callback.onError(parseError(errorMessage));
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
