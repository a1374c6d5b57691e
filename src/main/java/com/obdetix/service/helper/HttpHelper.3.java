package com.obdetix.service.helper;

import com.obdetix.service.app.AppConfig;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.UserHelper;
import com.me.support.utils.AESUtil;
import com.me.support.utils.LogUtils;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

@SuppressWarnings({"unused", "DuplicatedCode"})
public class HttpHelper extends MyBaseHttpHelper {

    /**
     * 绑定物联卡
     */
    public static void bindTerminalAndIOTCard(String iccid, String imei, String productCode, OnHttpFinishCallback callback) {
        // Uses the user-scoped parameters, since binding requires a signed-in session.
        RequestParams params = generateHttpParams_User(AppConfig.IOT_API_URL + "/iot/terminalsBind/bindByIMEI");
        params.addBodyParameter("simcode", iccid);
        params.addBodyParameter("imei", imei);
        params.addBodyParameter("productcode", productCode);

        // onHttpStart is called before the request is queued, and onFinish follows from onFinished
        // on every outcome.
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A missing or non-numeric "code" becomes -1 and is treated as a failure.
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            // On success the caller gets the server's "msg" text, not "data". An
                            // absent message gives an empty string.
                            callback.onSuccess(jsonObject.optString("msg", ""));
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(jsonObject.optString("msg", ""));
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
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(throwable.getMessage()));
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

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
     * 生成IMEI
     */
    public static void geneImeiByProductCode(String productCode, OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IOT_API_URL + "/iot/terminals/createdIMEI");
        params.addBodyParameter("productCode", productCode);

        if (callback != null) {
            callback.onHttpStart();
        }

        // A GET request, so the product code is sent with the request rather than in a POST body.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code", -1);
                    // The generated IMEI is returned as the "data" string. An absent "data" gives
                    // an empty string.
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(jsonObject.optString("data", ""));
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(jsonObject.optString("msg", ""));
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
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(throwable.getMessage()));
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    // Handle of the current self-check request, or null once it has finished. It is shared by
    // fetchSelfCheckInfo and cancelFetchSelfCheckInfo.
    private static Callback.Cancelable fetchSelfCheckInfoCancelable;

    public static void fetchSelfCheckInfo(String imei, OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IOT_API_URL + "/iot/terminalsSelfCheck/selfCheck");
        params.addBodyParameter("deviceno", imei);

        // Only one self-check request is kept in flight. Starting a new one cancels the previous
        // request, so a stale result for an earlier IMEI is not delivered.
        if (fetchSelfCheckInfoCancelable != null) {
            fetchSelfCheckInfoCancelable.cancel();
        }

        if (callback != null) {
            callback.onHttpStart();
        }

        fetchSelfCheckInfoCancelable = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            // Passes the "data" object, which is null when the key is absent or is
                            // not an object.
                            callback.onSuccess(jsonObject.optJSONObject("data"));
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(jsonObject.optString("msg", ""));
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
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(throwable.getMessage()));
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Cleared on every finish so that a later cancel call does nothing once the
                // request is over.
                fetchSelfCheckInfoCancelable = null;
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    // Does nothing when no self-check request is pending or it is already cancelled.
    public static void cancelFetchSelfCheckInfo() {
        if (fetchSelfCheckInfoCancelable != null && !fetchSelfCheckInfoCancelable.isCancelled()) {
            fetchSelfCheckInfoCancelable.cancel();
        }
    }

    public static void loginByPassword(String phone, String password, OnHttpFinishCallback callback) {
        // Uses generateHttpParams rather than the _User variant, because no session exists before
        // login.
        RequestParams params = generateHttpParams(AppConfig.SYS_API_URL + "/oauth/mobile/token/new");
        params.setAsJsonContent(true);
        // Phone and password are both encrypted with AESUtil.encryptCBC before they are sent as
        // JSON body fields.
        String encPhone = AESUtil.encryptCBC(phone);
        params.addBodyParameter("mobile", encPhone);
        String encPwd = AESUtil.encryptCBC(password);
        params.addBodyParameter("password", encPwd);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // An error is reported only when the code is not 200 and there is also no
                    // top-level "access_token". A response that has either one takes the sign-in
                    // branch, which reads the token from "data" rather than from the top level.
                    if (jsonObject.optInt("code") != 200
                            && !jsonObject.has("access_token")) {
                        if (callback != null) {
                            callback.onError(jsonObject.optString("msg"));
                        }
                    } else {
                        // The session is stored through UserHelper before the callback fires, so
                        // callers can rely on the signed-in state inside onSuccess.
                        JSONObject userData = new JSONObject();
                        userData.put("jwt_token", jsonObject.optJSONObject("data").optString("access_token"));
                        userData.put("telephone", phone);
                        UserHelper.userSignIn(userData);

                        // Any "isChangePwd" value counts, including 0 or 1. Only an absent key,
                        // which falls back to the -2 default, leads to onSuccess(null).
                        if (jsonObject.optJSONObject("data").optInt("isChangePwd", -2) != -2) {
                            // 需要修改密码
                            if (callback != null) {
                                callback.onSuccess("isChangePwd");
                            }
                        } else {
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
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
            public void onError(Throwable throwable, boolean b) {
                // Unlike the IOT calls, this handler does not print the stack trace before
                // reporting.
                if (callback != null) {
                    callback.onError(parseError(throwable.getLocalizedMessage()));
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public static void loginByVerifyCode(String phone, String verifyCode, OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams(AppConfig.SYS_API_URL + "/oauth/code/token/new");
        params.setAsJsonContent(true);
        // Only the phone is encrypted. The verification code is sent as entered.
        String encPhone = AESUtil.encryptCBC(phone);
        params.addBodyParameter("mobile", encPhone);
        params.addBodyParameter("code", verifyCode);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Same success rule as password login: an error needs both a non-200 code and
                    // no top-level "access_token".
                    if (jsonObject.optInt("code") != 200
                            && !jsonObject.has("access_token")) {
                        if (callback != null) {
                            callback.onError(jsonObject.optString("msg"));
                        }
                    } else {
                        JSONObject userData = new JSONObject();
                        userData.put("jwt_token", jsonObject.optJSONObject("data").optString("access_token"));
                        userData.put("telephone", phone);
                        UserHelper.userSignIn(userData);

                        // Any present "isChangePwd" value, even 0, yields "isChangePwd". Only an
                        // absent key gives null.
                        if (jsonObject.optJSONObject("data").optInt("isChangePwd", -2) != -2) {
                            // 需要修改密码
                            if (callback != null) {
                                callback.onSuccess("isChangePwd");
                            }
                        } else {
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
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
            public void onError(Throwable throwable, boolean b) {
                if (callback != null) {
                    callback.onError(parseError(throwable.getLocalizedMessage()));
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public static void register(String phone, String password, String verifyCode, OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams(AppConfig.SYS_API_URL + "/oauth/reg/token");
        params.setAsJsonContent(true);
        // The phone and password go out as given here. The login and reset calls send them through
        // AESUtil.encryptCBC.
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("password", password);
        params.addBodyParameter("code", verifyCode);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Same success rule as the login calls. This branch never reports
                    // "isChangePwd" and always passes null on success.
                    if (jsonObject.optInt("code") != 200
                            && !jsonObject.has("access_token")) {
                        if (callback != null) {
                            callback.onError(jsonObject.optString("msg"));
                        }
                    } else {
                        JSONObject userData = new JSONObject();
                        userData.put("jwt_token", jsonObject.optJSONObject("data").optString("access_token"));
                        userData.put("telephone", phone);
                        UserHelper.userSignIn(userData);

                        if (callback != null) {
                            callback.onSuccess(null);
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
            public void onError(Throwable throwable, boolean b) {
                if (callback != null) {
                    callback.onError(parseError(throwable.getLocalizedMessage()));
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public static void forgetPwd(String phone, String password, String verifyCode, OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams(AppConfig.SYS_API_URL + "/oauth/reset/token");
        params.setAsJsonContent(true);
        // Phone and new password are encrypted like in login, while the code is sent as entered.
        String encPhone = AESUtil.encryptCBC(phone);
        params.addBodyParameter("mobile", encPhone);
        String encPwd = AESUtil.encryptCBC(password);
        params.addBodyParameter("password", encPwd);
        params.addBodyParameter("code", verifyCode);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Unlike login, success here depends only on code 200, and no session is
                    // stored.
                    if (jsonObject.optInt("code") == 200) {
                        if (callback != null) {
                            callback.onSuccess(jsonObject.optString("msg"));
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(jsonObject.optString("msg"));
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
            public void onError(Throwable throwable, boolean b) {
                if (callback != null) {
                    callback.onError(parseError(throwable.getLocalizedMessage()));
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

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
     * 获取验证码
     */
    public static void getVerifyCode(String phone, String type, OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams(AppConfig.SYS_API_URL + "/oauth/validata/smsCode");
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("type", type);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Success is accepted either as a numeric code of 200 or as the string "OK",
                    // so two response shapes are handled.
                    if (jsonObject.optInt("code") == 200
                            || jsonObject.optString("code").equals("OK")) {
                        if (callback != null) {
                            // Keeps only the ASCII digits of "data". For example, "code:4821"
                            // becomes "4821".
                            StringBuilder numberCode = new StringBuilder();
                            for (char c : jsonObject.optString("data").toCharArray()) {
                                if (c >= '0' && c <= '9') {
                                    numberCode.append(c);
                                }
                            }
                            // Three or more digits are passed on. Fewer, such as "ab12" giving
                            // "12", or an empty "data", give onSuccess(null) while still counting
                            // as success.
                            if (numberCode.length() > 2) {
                                callback.onSuccess(numberCode.toString());
                            } else {
                                callback.onSuccess(null);
                            }
                        }
                    } else {
                        if (callback != null) {
                            // Uses "msg" first, then "message", then the fixed text, so the
                            // callback never gets an empty error string.
                            String errMsg = jsonObject.optString("msg");
                            if (errMsg.isEmpty()) {
                                errMsg = jsonObject.optString("message");
                            }
                            errMsg = errMsg.isEmpty() ? "验证码发送失败" : errMsg;
                            callback.onError(parseError(errMsg));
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
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(throwable.getLocalizedMessage()));
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public static void changePwdByPwd(String oldPwd, String newPwd, OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.SYS_API_URL + "/oauth/reset/password");
        params.setAsJsonContent(true);
        // Both passwords are encrypted. The request uses the signed-in user's parameters from
        // generateHttpParams_User.
        params.addBodyParameter("oldPassword", AESUtil.encryptCBC(oldPwd));
        params.addBodyParameter("newPassword", AESUtil.encryptCBC(newPwd));

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("code") == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            // Uses "msg" first, then "message". Unlike getVerifyCode there is no
                            // default text, so the caller may receive an empty error.
                            String errMsg = jsonObject.optString("msg");
                            if (errMsg.isEmpty()) {
                                errMsg = jsonObject.optString("message");
                            }
                            callback.onError(parseError(errMsg));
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
            public void onError(Throwable throwable, boolean b) {
                if (callback != null) {
                    callback.onError(parseError(throwable.getLocalizedMessage()));
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public static void changeMobileByMobile(List<KeyValue> params, OnHttpFinishCallback callback) {
        RequestParams requestParams = generateHttpParams_User(AppConfig.SYS_API_URL + "/oauth/reset/mobile");
        requestParams.setAsJsonContent(true);
        // Every key/value pair becomes a JSON body field as a string, in list order. An empty list
        // sends an empty body.
        for (KeyValue param : params) {
            requestParams.addBodyParameter(param.key, param.getValueStr());
        }

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("code") == 200) {
                        if (callback != null) {
                            // On success the caller gets the new "access_token" from "data". This
                            // call does not store it itself.
                            callback.onSuccess(jsonObject.optJSONObject("data").optString("access_token"));
                        }
                    } else {
                        if (callback != null) {
                            String errMsg = jsonObject.optString("msg");
                            if (errMsg.isEmpty()) {
                                errMsg = jsonObject.optString("message");
                            }
                            callback.onError(parseError(errMsg));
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
            public void onError(Throwable throwable, boolean b) {
                if (callback != null) {
                    callback.onError(parseError(throwable.getLocalizedMessage()));
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public static void getUserInfo(OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.SYS_API_URL + "/oauth/userinfo");

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The full user-info response is logged at error level.
                LogUtils.e("getUserInfo-->" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("code") == 200) {
                        if (callback != null) {
                            // The caller gets the "data" object, or null when it is absent.
                            callback.onSuccess(jsonObject.optJSONObject("data"));
                        }
                    } else {
                        if (callback != null) {
                            String errMsg = jsonObject.optString("msg");
                            if (errMsg.isEmpty()) {
                                errMsg = jsonObject.optString("message");
                            }
                            callback.onError(parseError(errMsg));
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
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(throwable.getLocalizedMessage()));
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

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
