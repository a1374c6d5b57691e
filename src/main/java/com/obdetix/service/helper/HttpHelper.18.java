package com.obdetix.service.helper;

import com.obdetix.service.app.AppConfig;
import com.obdetix.service.entity.ElevatorRecheckBean;
import com.obdetix.service.entity.GovermentAccptanceBean;
import com.obdetix.service.entity.HandToUserBean;
import com.google.gson.Gson;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.utils.LogUtils;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpHelper extends MyBaseHttpHelper {

    /**
     * Posts a caller-built JSON string as the request body and reports only success or failure.
     * The reply's "data" is never passed on, so success always arrives as onSuccess(null).
     */
    public static void saveDebugWorkData(final String sendOrderJson, final OnHttpFinishCallback callback) {

        String finalUrl = AppConfig.IIS_API_URL + "/app/iis/installation/debug/work/save";

        // Every request here is built from generateHttpParams_User, so they all go out with the
        // same user-level parameters from the base helper.
        RequestParams params = generateHttpParams_User(finalUrl);
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        // The body is sent exactly as given. This method neither checks nor re-encodes the JSON,
        // so the caller owns its shape.
        params.setBodyContent(sendOrderJson);

        // onHttpStart is fired before the request is queued. A caller can rely on it coming before
        // any onError, onSuccess or onFinish from the same call.
        if (callback != null) {
            callback.onHttpStart();
        }

        // x.http() runs the request asynchronously, so this method returns before any result
        // arrives. Every outcome reaches the caller only through the callback.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onError(Throwable e, boolean isCallbackError) {
                // Transport and HTTP-level failures arrive here, not in onSuccess. The exception
                // message is passed through parseError before it reaches the caller.
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(e.getMessage()));
                }

            }

            @Override
            public void onFinished() {
                // onFinish runs after success, error or cancellation alike. Cleanup such as hiding
                // a progress view belongs in onFinish, not in onSuccess or onError.
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // A missing or non-numeric "code" becomes -1, so a reply without a code counts
                    // as a failure rather than a success.
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else if (callback != null) {
                        // The server message is read from "msg" first and from "message" only when
                        // "msg" is empty. If both are absent, parseError receives an empty string.
                        String msg = jsonObject.optString("msg");
                        if (msg.isEmpty())
                            msg = jsonObject.optString("message");
                        callback.onError(parseError(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
                    }
                }

            }
        });

    }

    /**
     * Posts an empty JSON request for one installation. The callback gets onSuccess(null) only
     * when the reply's numeric "code" is 200. Any other code, an unparsable reply or a network
     * failure goes to onError. onFinish follows in every case.
     */
    public static void returnRecordData(String installationId, final OnHttpFinishCallback callback) {

        // The installation id is joined straight onto the path, so a null id becomes the literal
        // text "null" in the URL. No body is set; the id in the path is the whole request.
        String finalUrl = AppConfig.IIS_API_URL + "/app/iis/installation/debug/work/return/record/save/" + installationId;

        RequestParams params = generateHttpParams_User(finalUrl);
        params.setAsJsonContent(true);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onError(Throwable e, boolean isCallbackError) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(e.getMessage()));
                }

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else if (callback != null) {
                        String msg = jsonObject.optString("msg");
                        if (msg.isEmpty())
                            msg = jsonObject.optString("message");
                        callback.onError(parseError(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
                    }
                }

            }
        });

    }

    /**
     * Same request and reply handling as returnRecordData, aimed at the condition-save path for
     * one installation.
     */
    public static void startDebug(String installationId, final OnHttpFinishCallback callback) {

        String finalUrl = AppConfig.IIS_API_URL + "/app/iis/installation/debug/work/condition/save/" + installationId;

        RequestParams params = generateHttpParams_User(finalUrl);
        params.setAsJsonContent(true);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onError(Throwable e, boolean isCallbackError) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(e.getMessage()));
                }

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.e("startDebug-->" + result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else if (callback != null) {
                        String msg = jsonObject.optString("msg");
                        if (msg.isEmpty())
                            msg = jsonObject.optString("message");
                        callback.onError(parseError(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
                    }
                }
            }

        });

    }

    /**
     * Same body-posting flow as saveDebugWorkData, but without the id in the path, so the id has
     * to be carried inside the JSON body.
     */
    public static void reject(final String sendOrderJson, final OnHttpFinishCallback callback) {

        String finalUrl = AppConfig.IIS_API_URL + "/app/iis/installation/debug/work/return/record/save";

        RequestParams params = generateHttpParams_User(finalUrl);
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        params.setBodyContent(sendOrderJson);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onError(Throwable e, boolean isCallbackError) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(e.getMessage()));
                }

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.e("startDebug-->" + result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else if (callback != null) {
                        String msg = jsonObject.optString("msg");
                        if (msg.isEmpty())
                            msg = jsonObject.optString("message");
                        callback.onError(parseError(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
                    }
                }
            }
        });

    }

    /**
     * Fetches recheck data with a GET request, passing installationId as a query parameter. The
     * callback gets an ElevatorRecheckBean, or null when the reply has no "data" object.
     */
    public static void getRecheckData(String installationId, final OnHttpFinishCallback callback) {

        String finalUrl = AppConfig.IIS_API_URL + "/app/iis/installation/inspect/work/recheck/view";

        RequestParams params = generateHttpParams_User(finalUrl);
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", installationId);

        if (callback != null) {
            callback.onHttpStart();
        }

        // Asking for JSONObject makes the library parse the reply before onSuccess runs. A body
        // that is not JSON therefore ends up in onError, not here.
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getRecheckData-->" + result);
                // With no default given, a missing or non-numeric "code" reads as 0, which fails
                // the 200 test. The second test also accepts a reply whose code is the string
                // "OK".
                int code = result.optInt("code");
                if (code == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {
                        JSONObject data = result.optJSONObject("data");
                        // Success with no "data" object, or with "data" that is not an object,
                        // yields onSuccess(null). Callers must handle a null result on success.
                        if (data == null) {
                            callback.onSuccess(null);
                        } else {
                            // Gson maps the "data" object onto the bean by field name. Keys with
                            // no matching field are ignored, and fields with no matching key keep
                            // their defaults.
                            ElevatorRecheckBean elevatorRecheckBean = new Gson().fromJson(String.valueOf(result.optJSONObject("data")), ElevatorRecheckBean.class);
                            callback.onSuccess(elevatorRecheckBean);
                        }

                    }

                } else {
                    if (callback != null) {
                        String msg = result.optString("msg");
                        if (msg.isEmpty())
                            msg = result.optString("message");
                        callback.onError(parseError(msg));
                    }
                }

            }

            @Override
            public void onError(Throwable e, boolean b) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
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
     * Posts the caller's recheck JSON and reports success as onSuccess(null). The reply's "data"
     * is dropped.
     */
    public static void saveRecheckData(final String sendOrderJson, final OnHttpFinishCallback callback) {

        String finalUrl = AppConfig.IIS_API_URL + "/app/iis/installation/inspect/work/recheck/save";

        RequestParams params = generateHttpParams_User(finalUrl);
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        params.setBodyContent(sendOrderJson);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onError(Throwable e, boolean isCallbackError) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(e.getMessage()));
                }

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.e("startDebug-->" + result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else if (callback != null) {
                        String msg = jsonObject.optString("msg");
                        if (msg.isEmpty())
                            msg = jsonObject.optString("message");
                        callback.onError(parseError(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
                    }
                }
            }

        });

    }

    /**
     * Same as getRecheckData but against the second-recheck path. It returns the same bean type,
     * or null when the reply has no "data".
     */
    public static void getSecondRecheckData(String installationId, final OnHttpFinishCallback callback) {

        String finalUrl = AppConfig.IIS_API_URL + "/app/iis/installation/inspect/work/recheck/second/view";

        RequestParams params = generateHttpParams_User(finalUrl);
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", installationId);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getSecondRecheckData-->" + result);
                int code = result.optInt("code");
                if (code == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {
                        JSONObject data = result.optJSONObject("data");
                        if (data == null) {
                            callback.onSuccess(null);
                        } else {
                            ElevatorRecheckBean elevatorRecheckBean = new Gson().fromJson(String.valueOf(result.optJSONObject("data")), ElevatorRecheckBean.class);
                            callback.onSuccess(elevatorRecheckBean);
                        }

                    }

                } else {
                    if (callback != null) {
                        String msg = result.optString("msg");
                        if (msg.isEmpty())
                            msg = result.optString("message");
                        callback.onError(parseError(msg));
                    }
                }

            }

            @Override
            public void onError(Throwable e, boolean b) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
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
     * Posts the caller's second-recheck JSON. Success is reported as onSuccess(null).
     */
    public static void saveSecondRecheckData(final String sendOrderJson, final OnHttpFinishCallback callback) {

        String finalUrl = AppConfig.IIS_API_URL + "/app/iis/installation/inspect/work/recheck/second/save";

        RequestParams params = generateHttpParams_User(finalUrl);
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        params.setBodyContent(sendOrderJson);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onError(Throwable e, boolean isCallbackError) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(e.getMessage()));
                }

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.e("startDebug-->" + result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else if (callback != null) {
                        String msg = jsonObject.optString("msg");
                        if (msg.isEmpty())
                            msg = jsonObject.optString("message");
                        callback.onError(parseError(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
                    }
                }
            }
        });

    }

    /**
     * 保存电梯自检记录
     */
    public static void saveElevatorSelfInspectionData(final String sendOrderJson, boolean isBatch, final OnHttpFinishCallback callback) {

        // The path is chosen by isBatch. The body is the same caller-supplied string either way,
        // so it must match whichever endpoint is picked.
        String finalUrl = AppConfig.IIS_API_URL;

        if (isBatch) {
            finalUrl += "/app/iis/installation/inspect/work/record/save/batch";
        } else {
            finalUrl += "/app/iis/installation/inspect/work/record/save";
        }
        RequestParams params = generateHttpParams_User(finalUrl);
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        params.setBodyContent(sendOrderJson);

        // In batch mode onHttpStart is skipped, yet onError, onSuccess and onFinish still fire. A
        // caller sending several batch saves gets one finish per request without a matching start.
        if (callback != null && !isBatch) {
            callback.onHttpStart();
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onError(Throwable e, boolean isCallbackError) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(e.getMessage()));
                }

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.e("saveElevatorSelfInspectionData-->" + result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            // Unlike most of the other save calls, this one hands the reply's
                            // "data" object to the caller. It is null when the reply has no object
                            // under "data".
                            callback.onSuccess(jsonObject.optJSONObject("data"));
                        }
                    } else if (callback != null) {
                        String msg = jsonObject.optString("msg");
                        if (msg.isEmpty())
                            msg = jsonObject.optString("message");
                        callback.onError(parseError(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
                    }
                }
            }
        });

    }

    /**
     * 获取政府验收数据
     */
    public static void getGovermentAccptanceData(String installationId, final OnHttpFinishCallback callback) {

        // Fetches government acceptance data for one installation. The callback gets a
        // GovermentAccptanceBean, or null when the reply has no "data" object.
        String finalUrl = AppConfig.IIS_API_URL + "/app/iis/installation/government/acceptance/view";

        RequestParams params = generateHttpParams_User(finalUrl);
        params.setAsJsonContent(true);
        LogUtils.e("getGovermentAccptanceData-->" + "--installationId-->" + installationId);
        params.addQueryStringParameter("installationId", installationId);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getGovermentAccptanceData-->" + result);
                int code = result.optInt("code");
                // A numeric 200 or the string "OK" both count as success. Any other code is
                // reported through onError.
                if (code == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {
                        JSONObject data = result.optJSONObject("data");
                        if (data == null) {
                            callback.onSuccess(null);
                        } else {
                            GovermentAccptanceBean govermentAccptanceBean = new Gson().fromJson(String.valueOf(result.optJSONObject("data")), GovermentAccptanceBean.class);
                            callback.onSuccess(govermentAccptanceBean);
                        }

                    }

                } else {
                    if (callback != null) {
                        String msg = result.optString("msg");
                        if (msg.isEmpty())
                            msg = result.optString("message");
                        callback.onError(parseError(msg));
                    }
                }

            }

            @Override
            public void onError(Throwable e, boolean b) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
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
     * 保存政府验收数据
     */
    public static void saveGovermentAccptanceData(final String sendOrderJson, final OnHttpFinishCallback callback) {

        // Posts the caller's acceptance JSON. On success the reply's "data" object is passed on,
        // or null when there is none.
        String finalUrl = AppConfig.IIS_API_URL + "/app/iis/installation/government/acceptance/save";

        RequestParams params = generateHttpParams_User(finalUrl);
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        params.setBodyContent(sendOrderJson);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onError(Throwable e, boolean isCallbackError) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(e.getMessage()));
                }

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.e("saveGovermentAccptanceData-->" + result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(jsonObject.optJSONObject("data"));
                        }
                    } else if (callback != null) {
                        String msg = jsonObject.optString("msg");
                        if (msg.isEmpty())
                            msg = jsonObject.optString("message");
                        callback.onError(parseError(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
                    }
                }
            }
        });

    }

    /**
     * 获取交给用户数据
     */
    public static void getHandToUserData(String installationId, final OnHttpFinishCallback callback) {

        // Fetches hand-over data for one installation. The callback gets a HandToUserBean, or null
        // when the reply has no "data" object.
        String finalUrl = AppConfig.IIS_API_URL + "/app/iis/installation/hand/over/user/view";

        RequestParams params = generateHttpParams_User(finalUrl);
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", installationId);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject result) {
                LogUtils.e("getHandToUserData-->" + result);
                int code = result.optInt("code");
                // A numeric 200 or the string "OK" both count as success. A non-zero code other
                // than 200 goes to onError with the server's message.
                if (code == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {
                        JSONObject data = result.optJSONObject("data");
                        if (data == null) {
                            callback.onSuccess(null);
                        } else {
                            HandToUserBean handToUserBean = new Gson().fromJson(String.valueOf(result.optJSONObject("data")), HandToUserBean.class);
                            callback.onSuccess(handToUserBean);
                        }

                    }

                } else {
                    if (callback != null) {
                        String msg = result.optString("msg");
                        if (msg.isEmpty())
                            msg = result.optString("message");
                        callback.onError(parseError(msg));
                    }
                }

            }

            @Override
            public void onError(Throwable e, boolean b) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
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
