package com.obdetix.service.helper;

import com.obdetix.service.app.AppConfig;
import com.obdetix.service.entity.ErpOrderBean;
import com.obdetix.service.entity.FocusBean;
import com.google.gson.Gson;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.db.City;
import com.me.support.db.Country;
import com.me.support.db.County;
import com.me.support.db.Zone;
import com.me.support.utils.DBUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.SystemUtils;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpHelper extends MyBaseHttpHelper {

    /**
     * Fetches one page of system notices; the list body parameters are passed through unchanged.
     * On success, the callback receives a raw List built by MessageHelper.parseMessage.
     */
    public static void getAppMessageList(List<KeyValue> params, final OnHttpFinishCallback callback) {
        RequestParams requestParams = generateHttpParams_User(AppConfig.SYS_API_URL + "/sys/sysNotice/list");
        for (KeyValue param : params) {
            requestParams.addBodyParameter(param.key, param.getValueStr());
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success is decided by the "code" field in the body, not by the HTTP status.
                    // A body without "code" reads as -1 and takes the error branch.
                    if (jsonObject.optInt("code", -1) == 200) {
                        // A missing "data" object or "records" array throws NullPointerException.
                        // The catch below turns that into callback.onError, so the caller never
                        // gets a partial list.
                        JSONArray records = jsonObject.optJSONObject("data").optJSONArray("records");
                        List messageList = new ArrayList<>();
                        for (int i = 0; i < records.length(); i++) {
                            JSONObject temp = records.optJSONObject(i);
                            messageList.add(MessageHelper.parseMessage(temp));
                        }
                        if (callback != null) {
                            callback.onSuccess(messageList);
                        }
                    } else {
                        if (callback != null) {
                            // The error text is taken from "msg", falling back to "message" when
                            // "msg" is absent or empty. The server uses either key.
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
     * Marks one notice as read. The id is appended straight onto the path, so it must already be
     * URL-safe.
     */
    public static void notifyReadMessage(String id, final OnHttpFinishCallback callback) {
        RequestParams requestParams = generateHttpParams_User(AppConfig.SYS_API_URL + "/sys/sysNotice/" + id);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code", -1) == 200) {
                        // A successful read flags the message tab for refresh, so read state shown
                        // elsewhere is reloaded later rather than patched in place.
                        MessageHelper.needRefreshMsgTab = true;
                        if (callback != null) {
                            callback.onSuccess(null);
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
     * Marks every notice as read with a GET request, then sets the same refresh flag as the
     * single-notice call.
     */
    public static void notifyReadAllMessage(final OnHttpFinishCallback callback) {
        RequestParams requestParams = generateHttpParams_User(AppConfig.SYS_API_URL + "/sys/sysNotice/all/read");
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code", -1) == 200) {
                        MessageHelper.needRefreshMsgTab = true;
                        if (callback != null) {
                            callback.onSuccess(null);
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
     * Loads the user's favourite lifts and maps each record to a FocusBean.
     */
    public static void getFocusList(List<KeyValue> params, final OnHttpFinishCallback callback) {
        RequestParams requestParams = generateHttpParams_User(AppConfig.PMS_API_URL + "/pms/elevatorsFavorites/list");
        // The parameters are sent as a JSON body even though this is a GET request. How the
        // library handles a body on GET is up to it.
        requestParams.setAsJsonContent(true);
        for (KeyValue param : params) {
            requestParams.addBodyParameter(param.key, param.getValueStr());
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code", -1) == 200) {
                        List<FocusBean> focusList = new ArrayList<>();
                        JSONArray focusArray = jsonObject.optJSONObject("data").optJSONArray("records");
                        for (int i = 0; i < focusArray.length(); i++) {
                            JSONObject temp = focusArray.optJSONObject(i);
                            focusList.add(new FocusBean()
                                    .setLiftType(temp.optString("elevatorsType_dictText", temp.optString("elevatorstype_dictText"))) //因为大小写问题，API返回的字段不一致
                                    .setRegCode(temp.optString("oidno"))
                                    .setDeviceNo(temp.optString("deviceno"))
                                    .setType(temp.optInt("type"))
                                    .setOnlineFlag(temp.optString("onlineFlag"))
                                    .setBuildingGroup(temp.optString("buildingsName"))
                                    .setLiftName(temp.optString("tentname", temp.optString("elevatorName")))
                                    .setId(temp.optString("id")));
                        }
                        if (callback != null) {
                            callback.onSuccess(focusList);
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
     * Adds a favourite. On success, the callback receives the "data" field as a string, which is
     * empty if the field is absent.
     */
    public static void addFocus(List<KeyValue> params, final OnHttpFinishCallback callback) {
        RequestParams requestParams = generateHttpParams_User(AppConfig.PMS_API_URL + "/pms/elevatorsFavorites/save");
        requestParams.setAsJsonContent(true);
        for (KeyValue param : params) {
            requestParams.addBodyParameter(param.key, param.getValueStr());
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code", -1) == 200) {
                        // Once an add succeeds, the cached focus list is cleared so the next view
                        // fetches it again. removeFocus does not do this.
                        FocusHelper.clearListData();
                        if (callback != null) {
                            callback.onSuccess(jsonObject.optString("data"));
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
     * Deletes a favourite by id, passed as a path segment on a GET request.
     */
    public static void removeFocus(String id, final OnHttpFinishCallback callback) {
        RequestParams requestParams = generateHttpParams_User(AppConfig.PMS_API_URL + "/pms/elevatorsFavorites/delete/" + id);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code", -1) == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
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
     * Pulls the menu and button permissions and hands them to MenuButtonPermissionHelper before
     * reporting success.
     */
    public static void fetchMenuButtonPermissions(final OnHttpFinishCallback callback) {
        //获取权限
        RequestParams requestParams = generateHttpParams_User(AppConfig.SYS_API_URL + "/sys/sysMenuApp/findPermissions");
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("fetchMenuButtonPermissions-->" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code", -1) == 200) {
                        JSONArray dataArray = jsonObject.optJSONArray("data");
                        // dataArray may be null if "data" is not an array. What updatePermissions
                        // does with null is up to that helper.
                        MenuButtonPermissionHelper.updatePermissions(dataArray);
                        if (callback != null) {
                            callback.onSuccess(null);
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
     * Loads the banner records, caches them, and returns them parsed by BannerHelper.
     */
    public static void fetchBannerInfo(final OnHttpFinishCallback callback) {
        RequestParams requestParams = generateHttpParams_User(AppConfig.SYS_API_URL + "/sys/appBanner/list");
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("fetchBannerInfo-->" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code", -1) == 200) {
                        // Both the cache write and the parse happen only when a callback is given.
                        // With a null callback, a successful response stores nothing under
                        // "banner_data".
                        if (callback != null) {
                            JSONArray dataArray = jsonObject.optJSONObject("data").optJSONArray("records");
                            // The raw records are stored as a string before being parsed. This
                            // lets the banner list be rebuilt later from the preference without a
                            // new request.
                            SystemUtils.setPreferenceString("banner_data", dataArray.toString());
                            callback.onSuccess(BannerHelper.getBannerDataList(dataArray.toString()));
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
     * Posts an after-sale order serialised from the bean; success carries no payload.
     */
    public static void saveErpOrder(ErpOrderBean erpOrderBean, final OnHttpFinishCallback callback) {
        RequestParams requestParams = generateHttpParams_User(AppConfig.AFTER_SALE_API_URL
                + "/after/sale/order/save");
        // The order is sent as its Gson JSON form in the request body. Null fields are left out,
        // which is Gson's default.
        requestParams.setBodyContent(new Gson().toJson(erpOrderBean));
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code", -1) == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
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

    private static Callback.Cancelable fetchAddressSettingCancelable;

    /**
     * Replaces the locally stored province/city/county tree with the server copy.
     */
    public static void fetchAddressSetting(final OnHttpFinishCallback callback) {
        if (fetchAddressSettingCancelable != null) {
            fetchAddressSettingCancelable.cancel();
        }
        RequestParams requestParams = generateHttpParams_User(AppConfig.PMS_API_URL + "/pms/cities/tree");
        if (callback != null) {
            callback.onHttpStart();
        }
        // Only one address-tree fetch runs at a time. A new call cancels any request still in
        // flight before starting its own, so an older, slower response can never drop the tables
        // after a newer one has filled them. The cancelled request's onCancelled is empty, so its
        // caller gets no onError but still gets onFinish.
        fetchAddressSettingCancelable = x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code", -1) == 200) {
                        // All four address tables are dropped only after the server has answered
                        // with code 200. A failed or non-200 response therefore leaves the
                        // previously stored tree untouched.
                        DBUtils.getDbManager().dropTable(Country.class);
                        DBUtils.getDbManager().dropTable(Zone.class);
                        DBUtils.getDbManager().dropTable(City.class);
                        DBUtils.getDbManager().dropTable(County.class);
                        List<Country> countryList = new ArrayList<>();
                        // The tree is stored under a single fixed country row with id "44". Every
                        // zone below is linked to it by setCountryId("44"), so the two literals
                        // must change together.
                        countryList.add(new Country().setId("44").setName("中国"));
                        DBUtils.getDbManager().saveOrUpdate(countryList);
                        JSONArray jsonArray1 = jsonObject.optJSONArray("data");
                        List<Zone> zoneList = new ArrayList<>();
                        List<City> cityList = new ArrayList<>();
                        List<County> countyList = new ArrayList<>();
                        // The response is read as a three-level tree, each level nested under
                        // "children": zone, then city, then county. For example, one zone with two
                        // cities holding three counties each yields 1 zone, 2 city and 6 county
                        // rows.
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject temp1 = jsonArray1.optJSONObject(i);
                            zoneList.add(new Zone()
                                    .setId(temp1.optString("id"))
                                    .setName(temp1.optString("name"))
                                    .setCountryId("44"));
                            JSONArray jsonArray2 = temp1.optJSONArray("children");
                            // A zone or city with no "children" array is kept as a leaf, and its
                            // loop is simply skipped.
                            if (jsonArray2 != null) {
                                for (int j = 0; j < jsonArray2.length(); j++) {
                                    JSONObject temp2 = jsonArray2.optJSONObject(j);
                                    cityList.add(new City()
                                            .setId(temp2.optString("id"))
                                            .setName(temp2.optString("name"))
                                            .setZoneId(temp2.optString("pid")));
                                    JSONArray jsonArray3 = temp2.optJSONArray("children");
                                    if (jsonArray3 != null) {
                                        for (int k = 0; k < jsonArray3.length(); k++) {
                                            JSONObject temp3 = jsonArray3.optJSONObject(k);
                                            countyList.add(new County()
                                                    .setId(temp3.optString("id"))
                                                    .setName(temp3.optString("name"))
                                                    .setCityId(temp3.optString("pid")));
                                        }
                                    }
                                }
                            }
                        }
                        // The three levels are saved in parent-first order, after the whole tree
                        // has been parsed. If a DbException hits partway through, the tables are
                        // left already dropped and only partly refilled.
                        DBUtils.getDbManager().saveOrUpdate(zoneList);
                        DBUtils.getDbManager().saveOrUpdate(cityList);
                        DBUtils.getDbManager().saveOrUpdate(countyList);
                        if (callback != null) {
                            callback.onSuccess(null);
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
                } catch (JSONException | DbException e) {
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
                // Clearing the handle here means the next fetchAddressSetting call sees no request
                // to cancel. A cancelled request can reach onFinished after its replacement has
                // been stored in this field, and would then null out the newer handle.
                fetchAddressSettingCancelable = null;
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

}
