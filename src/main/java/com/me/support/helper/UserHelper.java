/*
 * Keeps the signed-in user's session and profile as app preference strings and flags behind static
 * methods, plus a shared static address list and a third-party auth holder. A user counts as
 * signed in only while the stored "user_token" is non-empty. userSignOut clears it and tears down
 * push and talk-back, and both goLoginPage methods call it before opening LoginActivity in a fresh
 * task, at most once while loginPageActivated stays true. getUserInfoFromCloud fetches the profile
 * through HttpHelper, writes each field through the setters, packs certificate and inspection
 * details into JSON strings, and logs in to push with the user id when the request finishes.
 * updateUserAvatar uploads a file through OssHelper, then reports the object key to the server and
 * stores it locally only after the server accepts it.
 */
package com.me.support.helper;

import android.content.Intent;
import android.text.TextUtils;

import com.obdetix.service.activity.login.LoginActivity;
import com.obdetix.service.activity.tab.MineTab;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.helper.OssHelper;
import com.obdetix.service.helper.TalkBackHelper;
import com.me.support.R;
import com.me.support.app.MyApplication;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.entity.Address;
import com.me.support.push.PushManager;
import com.me.support.push.callBack.LogInOutCallBack;
import com.me.support.utils.LogUtils;
import com.me.support.utils.SystemUtils;
import com.me.support.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;

public class UserHelper {

    /**
     * Static list read by getDefaultAddress; it is shared by every caller in the process, so its
     * contents decide which address is returned.
     */
    public static List<Address> addresses = new ArrayList<>();
    public static Address operatingAddress;
    /**
     * Static holder for an Auth3rd; its constructor is package-private, so instances can only be
     * created from this package.
     */
    public static Auth3rd auth3rd;

    /**
     * Returns null for an empty list, else the first entry whose isDefault() is true, else the
     * first entry. With three addresses where only the second is default, the second is returned;
     * with none marked default, index 0 is returned.
     */
    public static Address getDefaultAddress() {
        if (addresses.size() == 0) {
            return null;
        }
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).isDefault()) {
                return addresses.get(i);
            }
        }
        return addresses.get(0);
    }

    /**
     * Volatile so a write on one thread is visible to others; once true, later calls to either
     * goLoginPage method still sign out but do not start LoginActivity again.
     */
    public static volatile boolean loginPageActivated = false;

    /**
     * Signs out at once but starts LoginActivity 1500 ms later on ToastUtils' handler. The flag is
     * set when the launch is scheduled, so calls made during the delay do not schedule a second
     * launch.
     */
    public static void goLoginPageDelay() {
        UserHelper.userSignOut();

        LogUtils.e("loginPageActivated:" + loginPageActivated);

        if (!loginPageActivated) {
            // NEW_TASK is needed because the start comes from the application context rather than
            // an activity; CLEAR_TASK removes the existing back stack so the user cannot go back
            // to signed-in screens.
            ToastUtils.getHandler().postDelayed(() -> MyApplication.instance.startActivity(new Intent(MyApplication.instance, LoginActivity.class).putExtra("hideSplash", "").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)), 1500);
            loginPageActivated = true;
        }
    }

    /**
     * Same as goLoginPageDelay but starts LoginActivity immediately on the calling thread.
     */
    public static void goLoginPageNow() {
        UserHelper.userSignOut();

        LogUtils.e("loginPageActivated:" + loginPageActivated);

        if (!loginPageActivated) {
            MyApplication.instance.startActivity(new Intent(MyApplication.instance, LoginActivity.class).putExtra("hideSplash", "").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            loginPageActivated = true;
        }
    }

    /**
     * Sign-in state is derived only from the stored token; userSignOut writes "" so this turns
     * false right away.
     */
    public static boolean isUserSignIn() {
        return !SystemUtils.getPreferenceString("user_token").equals("");
    }

    /**
     * A null object is ignored. A missing "jwt_token" keeps the current token. A missing or empty
     * "fullname" stores the Anonymity text, while a missing image, telephone or email is stored as
     * "", clearing the earlier value.
     */
    public static void userSignIn(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        SystemUtils.setPreferenceString("user_token", jsonObject.optString("jwt_token", getUserToken()));
        String fullName = jsonObject.optString("fullname", SystemUtils.getResources().getString(R.string.Anonymity));
        SystemUtils.setPreferenceString("user_name", TextUtils.isEmpty(fullName) ? SystemUtils.getResources().getString(R.string.Anonymity) : fullName);
        SystemUtils.setPreferenceString("user_avatar", jsonObject.optString("image"));
        SystemUtils.setPreferenceString("user_telephone", jsonObject.optString("telephone"));
        SystemUtils.setPreferenceString("user_email", jsonObject.optString("email"));
    }

    /**
     * Same profile writes as userSignIn without touching the token and without a null check, so
     * jsonObject must not be null.
     */
    public static void updateUserInfo(JSONObject jsonObject) {
        String fullName = jsonObject.optString("fullname", SystemUtils.getResources().getString(R.string.Anonymity));
        SystemUtils.setPreferenceString("user_name", TextUtils.isEmpty(fullName) ? SystemUtils.getResources().getString(R.string.Anonymity) : fullName);
        SystemUtils.setPreferenceString("user_avatar", jsonObject.optString("image"));
        SystemUtils.setPreferenceString("user_telephone", jsonObject.optString("telephone"));
        SystemUtils.setPreferenceString("user_email", jsonObject.optString("email"));
    }

    /**
     * The token is cleared first, so isUserSignIn already reports false while push logout and
     * talk-back teardown run.
     */
    public static void userSignOut() {
        SystemUtils.setPreferenceString("user_token", "");
        //注销推送
        PushManager.getInstance().logout(MyApplication.instance, null);
        //销毁对讲服务
        TalkBackHelper.singOUt(MyApplication.instance);

    }

    public static String getUserToken() {
        return SystemUtils.getPreferenceString("user_token");
    }

    /**
     * An unset or empty stored name is shown as the Anonymity text instead of "".
     */
    public static String getUserName() {
        String userName = SystemUtils.getPreferenceString("user_name");
        return userName.isEmpty() ? SystemUtils.getResources().getString(R.string.Anonymity) : userName;
    }

    public static String getRoleNames() {
        return SystemUtils.getPreferenceString("role_names");
    }

    public static String getCompaniesid() {
        return SystemUtils.getPreferenceString("companies_id");
    }

    /**
     * An empty value gives "". A value starting with "http" (which also covers "https") is treated
     * as a full URL and returned as is. Anything else is a relative object key and is prefixed
     * with OssHelper.getOpenDomain(), so "icon/avatar_x" becomes the domain followed by
     * "icon/avatar_x".
     */
    public static String getUserAvatar() {
        String userOriginIcon = SystemUtils.getPreferenceString("user_avatar");
        if (userOriginIcon.isEmpty()) {
            return "";
        } else if (userOriginIcon.startsWith("http")) {
            return userOriginIcon;
        } else {
            return OssHelper.getOpenDomain() + userOriginIcon;
        }
    }

    /**
     * onStart fires synchronously before the upload. On upload success the object key is sent to
     * the server as "icon"; on server success it is saved with setUserAvatar and handed to
     * callback.onSuccess. The callback may be null.
     */
    public static void updateUserAvatar(File file, AvatarUpdateCallback callback) {
        if (callback != null) {
            callback.onStart();
        }

        // The key uses up to the first 8 characters of the user id plus a timestamp to the second;
        // getUserId returns "null" when no id is stored, so the prefix is then "null".
        String userId = getUserId();
        OssHelper.putObject("icon/avatar_" + userId.substring(0, Math.min(8, userId.length())) + SystemUtils.getSysTimeWithFormat("yyyyMMddHHmmss"), file.getAbsolutePath(), new OssHelper.PutObjCallback() {
            @Override
            public void onSuccess(String object) {
                // The server receives the relative key from the upload, not a full URL;
                // getUserAvatar adds the domain when reading it back.
                List<KeyValue> params = new ArrayList<>();
                params.add(new KeyValue("icon", object));
                HttpHelper.updateUserInfo(params, new MyBaseHttpHelper.OnHttpFinishCallback() {
                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }

                    @Override
                    public void onHttpStart() {

                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The key is stored locally only after the server accepts it, so a failed
                        // server update leaves the previous avatar in place.
                        setUserAvatar(object);
                        if (callback != null) {
                            callback.onSuccess(object);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                });
            }

            // Upload failure never reaches HttpHelper, so onError and onFinish are both called
            // here to give the caller the same closing onFinish as the server path.
            @Override
            public void onFailed(String error) {
                if (callback != null) {
                    callback.onError(error);
                    callback.onFinish();
                }
            }
        });
    }

    public static String getUserTelephone() {
        return SystemUtils.getPreferenceString("user_telephone");
    }

    public static String getUserEmail() {
        return SystemUtils.getPreferenceString("user_email");
    }

    /**
     * Passes the Male text as the fallback for an unset gender.
     */
    public static String getUserGender() {
        return SystemUtils.getPreferenceString("user_gender", SystemUtils.getResources().getString(R.string.Male));
    }

    public static String getUserSignature() {
        return SystemUtils.getPreferenceString("user_signature", "");
    }

    /**
     * Written by getUserInfoFromCloud as true only when the server status is greater than zero.
     */
    public static boolean hasQualityInspection() {
        return SystemUtils.getPreferenceBoolean("user_qaInspection");
    }

    /**
     * Returns the JSON string assembled in getUserInfoFromCloud with the inspection number, dates
     * and path.
     */
    public static String getQualityInspectionInfo() {
        return SystemUtils.getPreferenceString("user_qaInspection_info");
    }

    public static boolean hasOperationCertificate() {
        return SystemUtils.getPreferenceBoolean("user_opCert");
    }

    public static String getOperationCertificateInfo() {
        return SystemUtils.getPreferenceString("user_opCert_info");
    }

    /**
     * The literal "null" is stored as "" because a JSON null read with optString comes back as the
     * text "null". name must not be null, since equals is called on it.
     */
    public static void setUserName(String name) {
        SystemUtils.setPreferenceString("user_name", name.equals("null") ? "" : name);
    }

    public static void setRoleNames(String name) {
        SystemUtils.setPreferenceString("role_names", name.equals("null") ? "" : name);
    }

    public static void setcompaniesId(String name) {
        SystemUtils.setPreferenceString("companies_id", name.equals("null") ? "" : name);
    }

    public static void setUserAvatar(String name) {
        SystemUtils.setPreferenceString("user_avatar", name.equals("null") ? "" : name);
    }

    public static void setUserTelephone(String name) {
        SystemUtils.setPreferenceString("user_telephone", name.equals("null") ? "" : name);
    }

    public static void setUserEmail(String name) {
        SystemUtils.setPreferenceString("user_email", name.equals("null") ? "" : name);
    }

    public static void setCurrencySymbol(String name) {
        SystemUtils.setPreferenceString("currency_symbol", name.equals("null") ? "" : name);
    }

    /**
     * Falls back to "￥" when no symbol has been stored.
     */
    public static String getCurrencySymbol() {
        return SystemUtils.getPreferenceString("currency_symbol", "￥");
    }

    public static void setUserGender(String name) {
        SystemUtils.setPreferenceString("user_gender", name.equals("null") ? "" : name);
    }

    public static void setUserSignature(String name) {
        SystemUtils.setPreferenceString("user_signature", name.equals("null") ? "" : name);
    }

    public static void setQualityInspection(boolean hasQualityInspection) {
        SystemUtils.setPreferenceBoolean("user_qaInspection", hasQualityInspection);
    }

    /**
     * Unlike the string setters above, the info setters store the value as given, without mapping
     * "null" to "".
     */
    public static void setQualityInspectionInfo(String qualityInspection) {
        SystemUtils.setPreferenceString("user_qaInspection_info", qualityInspection);
    }

    public static void setOperationCertificate(boolean hasOperationCertificate) {
        SystemUtils.setPreferenceBoolean("user_opCert", hasOperationCertificate);
    }

    public static void setOperationCertificateInfo(String operationCertificateInfo) {
        SystemUtils.setPreferenceString("user_opCert_info", operationCertificateInfo);
    }

    public static void setUserPost(String text) {
        SystemUtils.setPreferenceString("user_post", text.equals("null") ? "" : text);
    }

    /**
     * An empty post is shown as the NoPost text.
     */
    public static String getUserPost() {
        String post = SystemUtils.getPreferenceString("user_post");
        return post.isEmpty() ? SystemUtils.getResources().getString(R.string.NoPost) : post;
    }

    public static void setUserWorkTeam(String text) {
        SystemUtils.setPreferenceString("user_teamName", text.equals("null") ? "" : text);
    }

    public static void setUserCompanyName(String text) {
        SystemUtils.setPreferenceString("user_companyName", text.equals("null") ? "" : text);
    }

    public static void setUserWorkTeamId(String text) {
        SystemUtils.setPreferenceString("user_teamId", text.equals("null") ? "" : text);
    }

    /**
     * An empty team name is shown as the NoTeam text.
     */
    public static String getUserWorkTeam() {
        String post = SystemUtils.getPreferenceString("user_teamName");
        return post.isEmpty() ? SystemUtils.getResources().getString(R.string.NoTeam) : post;
    }

    public static String getUserCompanyName() {
        return SystemUtils.getPreferenceString("user_companyName");
    }

    public static String getUserWorkTeamId() {
        return SystemUtils.getPreferenceString("user_teamId");
    }

    public static void setUserId(String text) {
        SystemUtils.setPreferenceString("user_id", text.equals("null") ? "" : text);
    }

    /**
     * Returns the text "null" when no id is stored, so callers such as push login and the avatar
     * key always get a non-empty string; setUserId turns "null" back into "".
     */
    public static String getUserId() {
        String id = SystemUtils.getPreferenceString("user_id");
        return id.isEmpty() ? "null" : id;
    }

    public static void setStaffId(String text) {
        SystemUtils.setPreferenceString("staff_id", text.equals("null") ? "" : text);
    }

    /**
     * Same rule as getUserId: an unset staff id reads back as the text "null".
     */
    public static String getStaffId() {
        String id = SystemUtils.getPreferenceString("staff_id");
        return id.isEmpty() ? "null" : id;
    }

    public static void getUserInfoFromCloud(GetUserInfoCallback callback) {
        HttpHelper.getUserInfo(new MyBaseHttpHelper.OnHttpFinishCallback() {

            @Override
            public void onFinish() {
                // Push login runs in onFinish, whatever the request outcome, with the stored user
                // id passed for both id arguments; LogInOut handles the result.
                PushManager.getInstance().login(MyApplication.instance, getUserId(), getUserId(), new LogInOut());
            }

            @Override
            public void onHttpStart() {

            }

            @Override
            public void onSuccess(Object o) {
                // A null response skips every write but still reports onSuccess to the callback
                // below.
                if (o != null) {
                    JSONObject jsonObject = (JSONObject) o;
                    UserHelper.setUserName(jsonObject.optString("nickName"));
                    UserHelper.setRoleNames(jsonObject.optString("roleNames"));
                    UserHelper.setcompaniesId(jsonObject.optString("companiesid"));
                    UserHelper.setUserAvatar(jsonObject.optString("icon"));
                    UserHelper.setUserGender(jsonObject.optString("male_dictText"));
                    // optInt gives 0 for a missing or non-numeric status, so the flag is then
                    // stored as false.
                    UserHelper.setQualityInspection(jsonObject.optInt("qualityInspectionStatus") > 0);
                    UserHelper.setOperationCertificate(jsonObject.optInt("operationCertificateStatus") > 0);
                    UserHelper.setUserWorkTeam(jsonObject.optString("maintenanceTeam"));
                    UserHelper.setUserWorkTeamId(jsonObject.optString("maintenanceTeamId"));
                    UserHelper.setUserCompanyName(jsonObject.optString("companiesName"));
                    UserHelper.setUserPost(jsonObject.optString("category_dictText"));
                    UserHelper.setStaffId(jsonObject.optString("staffId"));
                    UserHelper.setUserId(jsonObject.optString("id"));
                    UserHelper.setUserSignature(jsonObject.optString("signaturePath"));

                    // Certificate and inspection details are not stored field by field but as two
                    // JSON strings. If a put throws, the catch only prints the trace, and whatever
                    // was already put is still saved.
                    JSONObject certificateJson = new JSONObject();
                    JSONObject checkJson = new JSONObject();
                    try {
                        certificateJson.put("operationCertificateNo", jsonObject.optString("operationCertificateNo"));
                        certificateJson.put("operationCertificateStartTime", jsonObject.optString("operationCertificateStartTime"));
                        certificateJson.put("operationCertificateEndTime", jsonObject.optString("operationCertificateEndTime"));
                        certificateJson.put("operationCertificatePath", jsonObject.optString("operationCertificatePath"));
                        certificateJson.put("workItems", jsonObject.optString("workItems"));

                        checkJson.put("qualityInspectionNo", jsonObject.optString("qualityInspectionNo"));
                        checkJson.put("qualityInspectionStartTime", jsonObject.optString("qualityInspectionStartTime"));
                        checkJson.put("qualityInspectionEndTime", jsonObject.optString("qualityInspectionEndTime"));
                        checkJson.put("qualityInspectionPath", jsonObject.optString("qualityInspectionPath"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UserHelper.setOperationCertificateInfo(certificateJson.toString());
                    UserHelper.setQualityInspectionInfo(checkJson.toString());
                    // Sets MineTab's static needRefresh flag only after every profile field has
                    // been written.
                    MineTab.needRefresh = true;
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onFailed(error);
                }
            }
        });
    }

    /**
     * onSuccess is reported on any successful response, including a null body; onFailed receives
     * HttpHelper's error text.
     */
    public interface GetUserInfoCallback {
        void onSuccess();

        void onFailed(String error);
    }

    /**
     * onStart comes first. On upload failure, onError is followed by onFinish; on the server path,
     * onSuccess or onError and onFinish arrive from HttpHelper's callbacks.
     */
    public interface AvatarUpdateCallback {
        void onSuccess(String path);

        void onStart();

        void onFinish();

        void onError(String error);
    }

    /**
     * Immutable pair of auth type and third-party user id; it has no setters.
     */
    public static class Auth3rd {
        private String authType;
        private String oauthUserId;

        Auth3rd(String authType, String oauthUserId) {
            this.authType = authType;
            this.oauthUserId = oauthUserId;
        }

        public String getAuthType() {
            return authType;
        }

        public String getOauthUserId() {
            return oauthUserId;
        }

    }

    /**
     * On push login success it uploads the push token, enables the message listener and clears all
     * shown notifications; a failure is only logged with its code and text.
     */
    public static class LogInOut implements LogInOutCallBack {

        @Override
        public void onSuccess(Object o, int code) {
            LogUtils.e("Push-->loginSuccess");
            PushManager.getInstance().upLoadToken();
            PushManager.getInstance().enableMsgListener();
            //清空通知栏通知
            NotificationHelper.cancelAllNotification();
        }

        @Override
        public void onFail(Object o, int code, String error) {
            LogUtils.e("Push-->code-->" + code + "  error-->" + error);
        }
    }

}
