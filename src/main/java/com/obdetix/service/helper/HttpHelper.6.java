package com.obdetix.service.helper;

import com.obdetix.service.app.AppConfig;
import com.obdetix.service.entity.MaintenanceModule;
import com.obdetix.service.entity.MaintenanceOp;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.base.MyBaseKVEntity;
import com.me.support.utils.LogUtils;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Static helpers for the PMS maintenance, inspection and urgent-repair endpoints. Every method
 * follows one pattern: it builds a URL from AppConfig.PMS_API_URL, calls onHttpStart, sends the
 * request through xUtils, and routes the reply to the optional callback. A null callback is
 * allowed and is checked before every use.
 */
public class HttpHelper extends MyBaseHttpHelper {

    /**
     * 暂停 保养/检测 任务
     */
    public static void pauseMaintenance(boolean annually, List<KeyValue> params, OnHttpFinishCallback callback) {

        // postInfo params
        RequestParams param = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/" + (annually ? "inspection" : "maintenance") + "/leave");
        // The body parameters are sent as one JSON object instead of form fields.
        param.setAsJsonContent(true);
        // Each KeyValue becomes one JSON field, with its value sent as a string from getValueStr.
        // Later duplicate keys are added the same way as earlier ones.
        for (KeyValue keyValue : params) {
            param.addBodyParameter(keyValue.key, keyValue.getValueStr());
        }

        // http request
        if (callback != null) callback.onHttpStart();
        x.http().post(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Responses are logged at error level, which keeps them visible with the app's log
                // settings.
                LogUtils.e(result);
                try {
                    JSONObject obj = new JSONObject(result);
                    // Success is either a numeric 200 or the string "OK". optInt returns 0 for
                    // "OK", so both checks are needed to cover both server styles.
                    if (obj.optInt("code") == 200 || obj.optString("code").equals("OK")) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String message = obj.optString("msg");
                            // Error text is read from "msg" first and falls back to "message" when
                            // "msg" is missing, since optString gives "" for an absent key.
                            if (message.isEmpty()) {
                                message = obj.optString("message");
                            }
                            callback.onError(parseError(message));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON reports the parser's own message and skips
                    // parseError.
                    if (callback != null) callback.onError(e.getLocalizedMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) callback.onError(parseError(ex.getLocalizedMessage()));
            }

            // A cancel reports nothing of its own. The caller only sees onFinish.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * 停止/暂停 急修任务
     */
    public static void stopOrPauseList(List<KeyValue> params, boolean stop, OnHttpFinishCallback callback) {

        // postInfo params
        RequestParams param = generateHttpParams_User(AppConfig.PMS_API_URL + (stop ? "/app/pms/urgentrepair/stoped" : "/app/pms/urgentrepair/leave"));
        param.setAsJsonContent(true);
        for (KeyValue keyValue : params) {
            param.addBodyParameter(keyValue.key, keyValue.getValueStr());
        }

        // http request
        if (callback != null) callback.onHttpStart();
        x.http().post(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.optInt("code") == 200 || obj.optString("code").equals("OK")) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String message = obj.optString("msg");
                            if (message.isEmpty()) {
                                message = obj.optString("message");
                            }
                            callback.onError(parseError(message));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(e.getLocalizedMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) callback.onError(parseError(ex.getLocalizedMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * 恢复任务
     */
    public static void resumeWorkTask(List<KeyValue> params, int mCurrentTaskType, OnHttpFinishCallback callback) {

        // postInfo params
        String type = "maintenance";
        // Task types are 0 for maintenance, 1 for urgent repair and 2 for inspection. Any other
        // value keeps the "maintenance" default set above.
        switch (mCurrentTaskType) {
            case 0:
                type = "maintenance";
                break;
            case 1:
                type = "urgentrepair";
                break;
            case 2:
                type = "inspection";
                break;
        }
        // The path ends with a slash, unlike the sibling endpoints; it is kept exactly as the
        // server path is built here.
        RequestParams param = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/" + type + "/reboot/");
        param.setAsJsonContent(true);
        for (KeyValue keyValue : params) {
            param.addBodyParameter(keyValue.key, keyValue.getValueStr());
        }

        // http request
        if (callback != null) callback.onHttpStart();
        // The callback is typed to JSONObject, so xUtils parses the body before onSuccess runs,
        // and no JSONException handling is written here.
        x.http().post(param, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                if (obj.optInt("code") == 200 || obj.optString("code").equals("OK")) {
                    if (callback != null) callback.onSuccess(null);
                } else {
                    if (callback != null) {
                        String message = obj.optString("msg");
                        if (message.isEmpty()) {
                            message = obj.optString("message");
                        }
                        callback.onError(parseError(message));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) callback.onError(parseError(ex.getLocalizedMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * 获取 保养/检测模板类型
     */
    public static void getMaintenanceTemplates(boolean annually, int elevatorsType, OnHttpFinishCallback callback) {

        // postInfo params
        RequestParams param = generateHttpParams_User(AppConfig.PMS_API_URL + "/pms/" + (annually ? "inspection" : "maintenance") + "/template/list/all");
        // The elevator type is sent as its decimal string, for example 3 becomes "3".
        param.addBodyParameter("elevatorsType", elevatorsType + "");

        // http request
        if (callback != null) callback.onHttpStart();
        x.http().get(param, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                LogUtils.e(obj.toString());
                if (obj.optInt("code") == 200 || obj.optString("code").equals("OK")) {
                    List<MyBaseKVEntity> list = new ArrayList<>();
                    JSONArray arr = obj.optJSONArray("data");
                    for (int i = 0; i < arr.length(); ++i) {
                        JSONObject objT = arr.optJSONObject(i);
                        // Each template becomes an id plus the dictionary text of its maintenance
                        // type, for display.
                        MyBaseKVEntity entity = new MyBaseKVEntity().setId(objT.optString("id")).setName(objT.optString("maintenanceType_dictText"));
                        list.add(entity);
                    }
                    if (callback != null) callback.onSuccess(list);
                } else {
                    if (callback != null) {
                        String message = obj.optString("msg");
                        if (message.isEmpty()) {
                            message = obj.optString("message");
                        }
                        callback.onError(parseError(message));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) callback.onError(parseError(ex.getLocalizedMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * 修改 保养/检测模板
     */
    public static void updateMaintenanceTemplates(boolean annually, List<KeyValue> params, OnHttpFinishCallback callback) {

        // postInfo params
        RequestParams param = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/" + (annually ? "inspection" : "maintenance") + "/template");
        param.setAsJsonContent(true);
        for (KeyValue keyValue : params) {
            param.addBodyParameter(keyValue.key, keyValue.getValueStr());
        }

        // http request
        if (callback != null) callback.onHttpStart();
        x.http().post(param, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                LogUtils.e(obj.toString());
                if (obj.optInt("code") == 200 || obj.optString("code").equals("OK")) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        String message = obj.optString("msg");
                        if (message.isEmpty()) {
                            message = obj.optString("message");
                        }
                        callback.onError(parseError(message));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) callback.onError(parseError(ex.getLocalizedMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * 根据 保养/检测模板ID 获取 保养/检测模块列表
     */
    public static void getMaintenanceModules(boolean annually, String id, OnHttpFinishCallback callback) {

        // postInfo params
        RequestParams param = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/" + (annually ? "inspection" : "maintenance") + "/module/" + id);

        // http request
        if (callback != null) callback.onHttpStart();
        x.http().get(param, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                LogUtils.e(obj.toString());
                if (obj.optInt("code") == 200 || obj.optString("code").equals("OK")) {
                    List<MaintenanceModule> list = new ArrayList<>();
                    JSONArray arr = obj.optJSONArray("data");
                    for (int i = 0; i < arr.length(); ++i) {
                        JSONObject objT = arr.optJSONObject(i);
                        LogUtils.e(i + ":" + objT.toString());
                        MaintenanceModule module = new MaintenanceModule(objT.optString("id"), objT.optString("moduleName"))
                                .setThumb(objT.optString("moduleImgPath"))
                                .setType(objT.optString("moduleType"))
                                .setFinished(objT.optInt("status") > 0);
                        // Only inspection modules carry speed-limiter data.
                        if (annually) {
                            module.setLimiterJson(objT.optJSONObject("inspectionSpeedLimiter"));
                            // A module whose status already marks it finished skips the limiter
                            // check. Otherwise the limiter data may still mark it finished.
                            if (!module.isFinished()) {
                                // 检查限速器项目是否已完成
                                module.checkLimiterFinished();
                            }
                        }
                        JSONArray arrT = objT.optJSONArray("detailList");
                        for (int j = 0; j < arrT.length(); ++j) {
                            JSONObject objTT = arrT.optJSONObject(j);
                            MaintenanceOp op = new MaintenanceOp(objTT.optString("id"))
                                    .setKeyOp(objTT.optInt("keyInspection") > 0)
                                    .setBeforeImgKey(objTT.optString("beforeImgPath"))
                                    .setAfterImgKey(objTT.optString("afterImgPath"))
                                    .setTitle((j + 1) + "." + objTT.optString(annually ? "inspectionProject" : "maintenanceProject"))
                                    .setModuleId(objTT.optString(annually ? "inspectionModuleId" : "maintenanceModuleId"))
                                    .setDesc(objTT.optString("requirement"))
                                    .setOperation(objTT.optString("optResult"))
                                    .setRemarks(objTT.optString("remark"));
                            // Each entry's "text" becomes one selectable result option for the op,
                            // in server order.
                            JSONArray arr3 = objTT.optJSONArray("optResultList");
                            for (int k = 0; k < arr3.length(); ++k) {
                                JSONObject objTTT = arr3.optJSONObject(k);
                                op.addOpItem(objTTT.optString("text"));
                            }
                            module.addMaintenanceOp(op);
                        }
                        // The finish state is recomputed only after all ops have been added, so it
                        // reflects the complete op list. The call returns the module itself, which
                        // is what gets stored.
                        list.add(module.updateFinishState());
                    }
                    if (callback != null) callback.onSuccess(list);
                } else {
                    if (callback != null) {
                        String message = obj.optString("msg");
                        if (message.isEmpty()) {
                            message = obj.optString("message");
                        }
                        callback.onError(parseError(message));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) callback.onError(parseError(ex.getLocalizedMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * 根据 保养ID 保养模块ID 获取 保养项列表
     */
    public static void getModuleOps(boolean annually, String id, String mainId, OnHttpFinishCallback callback) {

        // postInfo params
        RequestParams param = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/" + (annually ? "inspection" : "maintenance") + "/detail");
        // The query key names are prefixed by kind, for example "inspectionId" and
        // "inspectionModuleId" when annually is true.
        param.addBodyParameter((annually ? "inspection" : "maintenance") + "Id", id);
        param.addBodyParameter((annually ? "inspection" : "maintenance") + "ModuleId", mainId);

        // http request
        if (callback != null) callback.onHttpStart();
        x.http().get(param, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                if (obj.optInt("code") == 200 || obj.optString("code").equals("OK")) {
                    List<MaintenanceOp> list = new ArrayList<>();
                    JSONArray arrT = obj.optJSONArray("data");
                    for (int j = 0; j < arrT.length(); ++j) {
                        JSONObject objTT = arrT.optJSONObject(j);
                        MaintenanceOp op = new MaintenanceOp(objTT.optString("id"))
                                .setKeyOp(objTT.optInt("keyInspection") > 0)
                                .setBeforeImgKey(objTT.optString("beforeImgPath"))
                                .setAfterImgKey(objTT.optString("afterImgPath"))
                                .setTitle((j + 1) + "." + objTT.optString(annually ? "inspectionProject" : "maintenanceProject"))
                                .setModuleId(objTT.optString("maintenanceModuleId"))
                                .setDesc(objTT.optString("requirement"))
                                .setOperation(objTT.optString("optResult"))
                                .setRemarks(objTT.optString("remark"));
                        JSONArray arr3 = objTT.optJSONArray("optResultList");
                        for (int k = 0; k < arr3.length(); ++k) {
                            JSONObject objTTT = arr3.optJSONObject(k);
                            op.addOpItem(objTTT.optString("text"));
                        }
                        list.add(op);
                    }
                    if (callback != null) callback.onSuccess(list);
                } else {
                    if (callback != null) {
                        String message = obj.optString("msg");
                        if (message.isEmpty()) {
                            message = obj.optString("message");
                        }
                        callback.onError(parseError(message));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) callback.onError(parseError(ex.getLocalizedMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * 提交 保养项
     */
    public static void postModuleOps(boolean annually, JSONArray array, OnHttpFinishCallback callback) {

        // postInfo params
        RequestParams param = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/" + (annually ? "inspection" : "maintenance") + "/detail/submit");
        // The array is sent as the raw request body, so the server receives a JSON array rather
        // than an object of fields.
        param.setBodyContent(array.toString());

        // http request
        if (callback != null) callback.onHttpStart();
        x.http().post(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.optInt("code") == 200 || obj.optString("code").equals("OK")) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String message = obj.optString("msg");
                            if (message.isEmpty()) {
                                message = obj.optString("message");
                            }
                            callback.onError(parseError(message));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(e.getLocalizedMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) callback.onError(parseError(ex.getLocalizedMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * 提交 限速器检测
     */
    public static void postLimiterCheck(List<KeyValue> params, OnHttpFinishCallback callback) {

        // postInfo params
        RequestParams param = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/inspection/speedlimiter");
        // The limiter check is always posted to the inspection path; no maintenance variant is
        // built here.
        param.setAsJsonContent(true);
        for (KeyValue keyValue : params) {
            param.addBodyParameter(keyValue.key, keyValue.getValueStr());
        }

        // http request
        if (callback != null) callback.onHttpStart();
        x.http().post(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.optInt("code") == 200 || obj.optString("code").equals("OK")) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String message = obj.optString("msg");
                            if (message.isEmpty()) {
                                message = obj.optString("message");
                            }
                            callback.onError(parseError(message));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(e.getLocalizedMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) callback.onError(parseError(ex.getLocalizedMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * 完成 保养/检测 任务
     */
    public static void commitMaintenanceTask(boolean annually, String string, OnHttpFinishCallback callback) {

        // postInfo params
        RequestParams param = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/" + (annually ? "inspection" : "maintenance") + "/finish");
        // The caller supplies the complete body string, which is sent unchanged.
        param.setBodyContent(string);

        // http request
        if (callback != null) callback.onHttpStart();
        x.http().post(param, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                if (obj.optInt("code") == 200 || obj.optString("code").equals("OK")) {
                    if (callback != null) {
                        // The full response goes to the caller here because the finish endpoint's
                        // reply is consumed by the caller, unlike the other posts, which pass
                        // null.
                        callback.onSuccess(obj);
                    }
                } else if (obj.optInt("code") == 666) {
                    if (callback != null) {
                        callback.onSuccess(obj);
                    }
                } else {
                    if (callback != null) {
                        String message = obj.optString("msg");
                        if (message.isEmpty()) {
                            message = obj.optString("message");
                        }
                        callback.onError(parseError(message));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) callback.onError(parseError(ex.getLocalizedMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

}
