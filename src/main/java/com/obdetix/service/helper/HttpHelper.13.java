package com.obdetix.service.helper;

import com.obdetix.service.app.AppConfig;
import com.obdetix.service.entity.Accessory;
import com.obdetix.service.entity.InstallListBean;
import com.obdetix.service.entity.SearchResultItem;
import com.obdetix.service.entity.TerminalRepairRecordBean;
import com.google.gson.Gson;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.base.MyBaseKVEntity;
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
 * http接口调用类
 */
public class HttpHelper extends MyBaseHttpHelper {

    //获取驱动方式的数据
    public static void getDriveModeData(String code, final OnHttpFinishCallback callback) {
        RequestParams rp = generateHttpParams_User(AppConfig.PMS_API_URL + "/pms/dict/drivingMode/" + code);
        rp.setAsJsonContent(true);
        // onHttpStart is called before the request is queued. Every method pairs it with onFinish
        // from onFinished.
        if (callback != null)
            callback.onHttpStart();

        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("onSuccess-->" + result);
                try {
                    JSONObject jObj = new JSONObject(result);
                    // A missing "code" field reads as -1, which takes the error branch. Only
                    // exactly 200 counts as success.
                    int code = jObj.optInt("code", -1);
                    if (code == 200) {
                        List<MyBaseKVEntity> dataList = new ArrayList<>();
                        JSONArray jArr = jObj.optJSONArray("data");
                        // With no "data" array the callback still gets onSuccess, with an empty
                        // list.
                        if (jArr != null) {
                            for (int i = 0; i < jArr.length(); i++) {
                                JSONObject item = jArr.optJSONObject(i);
                                // Each item's "text" becomes the name and its "value" becomes the
                                // id.
                                dataList.add(new MyBaseKVEntity().setName(item.optString("text"))
                                        .setId(item.optString("value")));
                            }
                        }
                        if (callback != null)
                            callback.onSuccess(dataList);
                    } else {
                        if (callback != null)
                            callback.onError(jObj.optString("message", ""));
                    }
                } catch (Exception e1) {
                    // If the callback's own onError throws, it is called again with the message
                    // run through parseError. A second throw from there propagates.
                    try {
                        e1.printStackTrace();
                        if (callback != null)
                            callback.onError(e1.getLocalizedMessage());
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        if (callback != null)
                            callback.onError(parseError(e2.getLocalizedMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport and HTTP failures land here. Their message is passed through
                // parseError before it reaches the caller.
                ex.printStackTrace();
                if (callback != null)
                    callback.onError(parseError(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinish follows success, error and cancel alike, so the caller can always end
                // its loading state here.
                if (callback != null)
                    callback.onFinish();
            }
        });
    }

    /**
     * This loads the maintenance staff for one building as key/value entities that also carry
     * maintenanceTeamId.
     */
    public static void getMaintenanceByBuildingsId(String buildingsId, final OnHttpFinishCallback callback) {
        RequestParams rp = generateHttpParams_User(AppConfig.PMS_API_URL + "/pms/maintenance/team/buildings/" + buildingsId);
        rp.setAsJsonContent(true);
        if (callback != null)
            callback.onHttpStart();

        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("onSuccess-->" + result);
                try {
                    JSONObject jObj = new JSONObject(result);
                    int code = jObj.optInt("code", -1);
                    // A missing "code" reads as -1, which is treated as failure.
                    if (code == 200) {
                        List<MyBaseKVEntity> dataList = new ArrayList<>();
                        JSONArray jArr = jObj.optJSONArray("data");
                        // A missing "data" array still produces onSuccess, with an empty list.
                        if (jArr != null) {
                            for (int i = 0; i < jArr.length(); i++) {
                                JSONObject item = jArr.optJSONObject(i);
                                // staffName becomes the name and staffId the id, while
                                // maintenanceTeamId is kept alongside them.
                                dataList.add(new MyBaseKVEntity().setName(item.optString("staffName"))
                                        .setId(item.optString("staffId"))
                                        .setMaintenanceTeamId(item.optString("maintenanceTeamId")));
                            }
                        }
                        if (callback != null)
                            callback.onSuccess(dataList);
                    } else {
                        // This prefers "message" and falls back to "msg", the opposite order from
                        // the other methods. The text is passed on without parseError.
                        if (callback != null)
                            callback.onError(jObj.optString("message", jObj.optString("msg")));
                    }
                } catch (Exception e1) {
                    // When the callback's onError throws, it is retried once with the message run
                    // through parseError.
                    try {
                        e1.printStackTrace();
                        if (callback != null)
                            callback.onError(e1.getLocalizedMessage());
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        if (callback != null)
                            callback.onError(parseError(e2.getLocalizedMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null)
                    callback.onError(parseError(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (callback != null)
                    callback.onFinish();
            }
        });
    }

    private static Callback.Cancelable accessoryListCancelable;
    /**
     * Each KeyValue is added as a body parameter under its key, using its string value. An empty
     * parameter list sends no parameters.
     */
    public static void getAccessoryList(List<KeyValue> params, final OnHttpFinishCallback callback) {

        String url = AppConfig.PMS_API_URL + "/app/pms/accessories/list";
        RequestParams rp = generateHttpParams_User(url);
        rp.setAsJsonContent(true);
        for (KeyValue p : params) {
            rp.addBodyParameter(p.key, p.getValueStr());
        }

        // accessoryListCancelable is one static handle shared with getInstallTaskList and
        // getMyProjectInstallTaskList. Starting any of the three cancels whatever request of the
        // three is still running, so only the latest list request delivers a result.
        if (null != accessoryListCancelable) {
            accessoryListCancelable.cancel();
        }

        if (callback != null)
            callback.onHttpStart();

        // Keep this assignment, because the handle is what the next list request cancels.
        // onFinished sets it back to null.
        accessoryListCancelable = x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject jObj = new JSONObject(result);
                    int code = jObj.optInt("code", -1);
                    if (code == 200) {
                        LogUtils.e(jObj.toString());
                        List<Accessory> lstData = new ArrayList<>();
                        JSONObject jData = jObj.optJSONObject("data");
                        // If "data" or "records" is missing, this throws a NullPointerException.
                        // The catch block below then reports it through onError, so an empty
                        // result is never sent as success.
                        JSONArray jArr = jData.optJSONArray("records");
                        for (int i = 0; i < jArr.length(); i++) {
                            JSONObject jObjItem = jArr.optJSONObject(i);
                            Accessory item = new Gson().fromJson(jObjItem.toString(), Accessory.class);
                            lstData.add(item);
                        }
                        if (callback != null)
                            callback.onSuccess(lstData);
                    } else {
                        // The server error text comes from "msg" first and from "message" only
                        // when "msg" is empty. An empty result of both still goes through
                        // parseError.
                        if (callback != null) {
                            String error = jObj.optString("msg");
                            if (error.isEmpty()) {
                                error = jObj.optString("message");
                            }
                            callback.onError(parseError(error));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null)
                    callback.onError(parseError(ex.getMessage()));
            }


            // Cancelling a request leads to neither onSuccess nor onError. A caller whose list
            // request was superseded gets no result and no error for it.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

                // Clearing the handle here means a later call has nothing to cancel once this
                // request has completed.
                accessoryListCancelable = null;
                if (callback != null)
                    callback.onFinish();
            }
        });
    }

    //获取配件分类
    public static void getAllPartClassify(final OnHttpFinishCallback callback) {
        // Unlike the list methods, this has no cancel handle, so overlapping calls all complete
        // and all report back.
        String url = AppConfig.PMS_API_URL + "/pms/accessories/category/list/all";
        RequestParams rp = generateHttpParams_User(url);
        rp.setAsJsonContent(true);
        if (callback != null){
            callback.onHttpStart();
        }

        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("onSuccess--getAllPartClassify-->" + result);
                try {
                    JSONObject jObj = new JSONObject(result);
                    int code = jObj.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            // The raw "data" array goes to the callback unconverted. It is null
                            // when the field is absent.
                            callback.onSuccess(jObj.optJSONArray("data"));
                        }
                    } else {
                        if (callback != null) {
                            // "msg" takes priority, and "message" is read only when "msg" is
                            // empty.
                            String msg = jObj.optString("msg");
                            if (msg.isEmpty()) {
                                msg = jObj.optString("message");
                            }

                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null)
                    callback.onError(parseError(ex.getMessage()));
            }


            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

                if (callback != null)
                    callback.onFinish();
            }
        });
    }

    /**
     * 查询电梯安装的配件的数据
     */
    public static void getAccessoryRecordData(List<KeyValue> parameters, final OnHttpFinishCallback callback) {
        // This is the only list call here that is sent with POST, and it has no shared cancel
        // handle.
        String url = AppConfig.PMS_API_URL + "/app/pms/elevators/accessories";
        RequestParams rp = generateHttpParams_User(url);
        rp.setAsJsonContent(true);
        for (KeyValue p : parameters) {
            rp.addBodyParameter(p.key, p.getValueStr());
        }

        if (callback != null)
            callback.onHttpStart();

        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject jObj = new JSONObject(result);
                    int code = jObj.optInt("code", -1);
                    if (code == 200) {
                        List<Accessory> lstData = new ArrayList<>();
                        JSONObject jData = jObj.optJSONObject("data");
                        // If "data" or "records" is absent, the exception lands in the catch block
                        // and reaches the caller as onError instead of as an empty list.
                        JSONArray jArr = jData.optJSONArray("records");
                        for (int i = 0; i < jArr.length(); i++) {
                            JSONObject jObjItem = jArr.optJSONObject(i);
                            Accessory item = new Gson().fromJson(jObjItem.toString(), Accessory.class);
                            lstData.add(item);
                        }
                        if (callback != null)
                            callback.onSuccess(lstData);
                    } else {
                        if (callback != null) {
                            // "msg" takes priority, and "message" is read only when "msg" is
                            // empty.
                            String error = jObj.optString("msg");
                            if (error.isEmpty()) {
                                error = jObj.optString("message");
                            }

                            callback.onError(parseError(error));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null)
                    callback.onError(parseError(ex.getMessage()));
            }


            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

                if (callback != null)
                    callback.onFinish();
            }
        });
    }

    /**
     * 紧急维修 查询维修记录
     */
    public static void getTerminalRepairRecordList(String id, final OnHttpFinishCallback callback) {
        // The id is appended to the path as it is, with no encoding.
        String url = AppConfig.PMS_API_URL + "/app/pms/urgentrepair/maintenance/record/" + id;
        RequestParams rp = generateHttpParams_User(url);
        rp.setAsJsonContent(true);

        if (callback != null)
            callback.onHttpStart();

        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject jObj = new JSONObject(result);
                    int code = jObj.optInt("code", -1);
                    if (code == 200) {
                        List<TerminalRepairRecordBean> list = new ArrayList<>();
                        JSONArray jData = jObj.optJSONArray("data");
                        // A success reply with no "data" array calls neither onSuccess nor
                        // onError. The caller only receives onFinish.
                        if (jData != null) {
                            for (int i = 0; i < jData.length(); i++) {
                                JSONObject item = jData.optJSONObject(i);
                                TerminalRepairRecordBean bean = new Gson().fromJson(item.toString(), TerminalRepairRecordBean.class);
                                list.add(bean);
                            }
                            if (callback != null)
                                callback.onSuccess(list);
                        }
                    } else {
                        if (callback != null) {
                            // "msg" takes priority, and "message" is read only when "msg" is
                            // empty.
                            String error = jObj.optString("msg");
                            if (error.isEmpty()) {
                                error = jObj.optString("message");
                            }

                            callback.onError(parseError(error));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null)
                    callback.onError(parseError(ex.getMessage()));
            }


            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

                if (callback != null)
                    callback.onFinish();
            }
        });
    }

    /**
     * 获取任务列表
     * 如果 isUrgentRepair true 获取紧急维修任务列表，反之获取 定期保养任务列表
     */
    public static void getWorkTaskListByType(List<KeyValue> parameters, boolean isUrgentRepair, final OnHttpFinishCallback callback) {
        // The flag only picks the endpoint. Both paths share the same parameters and the same
        // parsing, and the raw "data" object goes to the callback as it is.
        String url = AppConfig.PMS_API_URL + (isUrgentRepair ? "/app/pms/urgentrepair/list/statistics" : "/app/pms/maintenance/list/statistics");
        RequestParams rp = generateHttpParams_User(url);
        rp.setAsJsonContent(true);
        for (KeyValue kv : parameters) {
            rp.addBodyParameter(kv.key, kv.getValueStr());
        }

        if (callback != null)
            callback.onHttpStart();

        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("result-->" + result);
                try {
                    JSONObject jObj = new JSONObject(result);
                    int code = jObj.optInt("code", -1);
                    if (code == 200) {
                        // The "data" object may be null if absent, and it is still delivered as a
                        // success.
                        if (callback != null)
                            callback.onSuccess(jObj.optJSONObject("data"));
                    } else {
                        if (callback != null) {
                            // "msg" takes priority, and "message" is read only when "msg" is
                            // empty.
                            String msg = jObj.optString("msg");
                            if (msg.isEmpty()) {
                                msg = jObj.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null)
                    callback.onError(parseError(ex.getMessage()));
            }


            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

                if (callback != null)
                    callback.onFinish();
            }
        });
    }

    /**
     * 获取安装任务列表
     */
    public static void getInstallTaskList(List<KeyValue> parameters, final boolean isSearch, int service, final OnHttpFinishCallback callback) {
        // The service value becomes the last path segment, so for example service 2 requests
        // ".../contract/list/2".
        String url = AppConfig.IIS_API_URL + "/app/iis/installation/contract/list/" + service;
        RequestParams rp = generateHttpParams_User(url);
        rp.setAsJsonContent(true);
        for (KeyValue kv : parameters) {
            rp.addBodyParameter(kv.key, kv.getValueStr());
        }

        // This shares the cancel handle with getAccessoryList and getMyProjectInstallTaskList. A
        // new install-list request therefore cancels a pending accessory or project list request,
        // and the reverse also holds.
        if (null != accessoryListCancelable) {
            accessoryListCancelable.cancel();
        }

        if (callback != null)
            callback.onHttpStart();

        // Store the handle so the next call of any of the three list methods can cancel this one.
        accessoryListCancelable = x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject jObj = new JSONObject(result);
                    int code = jObj.optInt("code", -1);
                    if (code == 200) {
                        LogUtils.e(jObj.toString());
                        // With isSearch each record is wrapped as a SearchResultItem around its
                        // raw JSONObject. Otherwise Gson maps each record to an InstallListBean,
                        // so the list type passed to onSuccess depends on this flag.
                        if (isSearch) {
                            List<SearchResultItem> lstData = new ArrayList<>();
                            JSONObject jData = jObj.optJSONObject("data");
                            JSONArray jArr = jData.optJSONArray("records");
                            for (int i = 0; i < jArr.length(); i++) {
                                JSONObject jObjItem = jArr.optJSONObject(i);
                                SearchResultItem item = new SearchResultItem("");
                                item.setData(jObjItem);
                                lstData.add(item);
                            }
                            if (callback != null)
                                callback.onSuccess(lstData);
                        } else {
                            List<InstallListBean> lstData = new ArrayList<>();
                            JSONObject jData = jObj.optJSONObject("data");
                            JSONArray jArr = jData.optJSONArray("records");
                            for (int i = 0; i < jArr.length(); i++) {
                                JSONObject jObjItem = jArr.optJSONObject(i);
                                InstallListBean item = new Gson().fromJson(jObjItem.toString(), InstallListBean.class);
                                lstData.add(item);
                            }
                            if (callback != null)
                                callback.onSuccess(lstData);
                        }
                    } else {
                        if (callback != null) {
                            // "msg" takes priority, and "message" is read only when "msg" is
                            // empty.
                            String error = jObj.optString("msg");
                            if (error.isEmpty()) {
                                error = jObj.optString("message");
                            }

                            callback.onError(parseError(error));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null)
                    callback.onError(parseError(ex.getMessage()));
            }


            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

                // The shared handle is released when this request finishes.
                accessoryListCancelable = null;
                if (callback != null)
                    callback.onFinish();
            }
        });
    }

    /**
     * 查询我的项目的任务列表
     */
    public static void getMyProjectInstallTaskList(List<KeyValue> parameters, final boolean isSearch, final OnHttpFinishCallback callback) {
        String url = AppConfig.IIS_API_URL + "/app/iis/installation/myproject/list";
        RequestParams rp = generateHttpParams_User(url);
        rp.setAsJsonContent(true);
        for (KeyValue kv : parameters) {
            rp.addBodyParameter(kv.key, kv.getValueStr());
        }
        LogUtils.e("rp-->" + rp.toString());

        // This uses the same shared handle as getAccessoryList and getInstallTaskList, so only one
        // of these list requests stays active at a time.
        if (null != accessoryListCancelable) {
            accessoryListCancelable.cancel();
        }

        if (callback != null)
            callback.onHttpStart();

        LogUtils.e("rp-->" + rp.getUri());
        // Store the handle so that a following list request can cancel this one.
        accessoryListCancelable = x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("onSuccess-->" + result);
                try {
                    JSONObject jObj = new JSONObject(result);
                    int code = jObj.optInt("code", -1);
                    if (code == 200) {
                        // The element type handed to onSuccess depends on isSearch:
                        // SearchResultItem when searching, InstallListBean otherwise.
                        if (isSearch) {
                            List<SearchResultItem> lstData = new ArrayList<>();
                            JSONObject jData = jObj.optJSONObject("data");
                            JSONArray jArr = jData.optJSONArray("records");
                            for (int i = 0; i < jArr.length(); i++) {
                                JSONObject jObjItem = jArr.optJSONObject(i);
                                SearchResultItem item = new SearchResultItem("");
                                item.setData(jObjItem);
                                lstData.add(item);
                            }
                            if (callback != null)
                                callback.onSuccess(lstData);
                        } else {
                            List<InstallListBean> lstData = new ArrayList<>();
                            JSONObject jData = jObj.optJSONObject("data");
                            JSONArray jArr = jData.optJSONArray("records");
                            for (int i = 0; i < jArr.length(); i++) {
                                JSONObject jObjItem = jArr.optJSONObject(i);
                                InstallListBean item = new Gson().fromJson(jObjItem.toString(), InstallListBean.class);
                                lstData.add(item);
                            }
                            if (callback != null)
                                callback.onSuccess(lstData);
                        }
                    } else {
                        if (callback != null) {
                            // "msg" takes priority, and "message" is read only when "msg" is
                            // empty.
                            String error = jObj.optString("msg");
                            if (error.isEmpty()) {
                                error = jObj.optString("message");
                            }

                            callback.onError(parseError(error));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null)
                    callback.onError(parseError(ex.getMessage()));
            }


            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

                // The shared handle is released when this request finishes.
                accessoryListCancelable = null;
                if (callback != null)
                    callback.onFinish();
            }
        });
    }


}
