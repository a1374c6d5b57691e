package com.obdetix.service.helper;

import android.text.TextUtils;

import com.obdetix.service.app.AppConfig;
import com.obdetix.service.entity.CreateEmergencyRepairInfo;
import com.obdetix.service.entity.CreateEmergencyRepairRecordInfo;
import com.google.gson.Gson;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.SoftwareHelper;
import com.me.support.utils.LogUtils;
import com.me.support.utils.SystemUtils;

import java.io.File;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.FileUtil;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpHelper extends MyBaseHttpHelper {

    private static String serverVersion = "";

    public static void checkSoftwareVersion(final OnHttpFinishCallback callback) {
        String url = AppConfig.SYS_API_URL + "/sys/app/version/release";

        RequestParams rp = generateHttpParams_User(url);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                JSONObject object = null;
                try {
                    object = new JSONObject(result);

                    int code = object.optInt("code", -1);

                    if (code == 200) {
                        JSONObject data = object.optJSONObject("data");

                        if (data != null) {
                            serverVersion = data.optString("version");
                            SoftwareHelper.hasNewVersion = SoftwareHelper.checkVersionForUpdate("1.3.1.4", serverVersion);
                        } else {
                            SoftwareHelper.hasNewVersion = false;
                        }

                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    } else {
                        if (callback != null) {
                            String errMsg = object.optString("msg");
                            if (errMsg.isEmpty())
                                errMsg = object.optString("message");

                            callback.onError(parseError(errMsg));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                SoftwareHelper.hasNewVersion = false;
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

    public static void checkHotFixVersion(final OnHttpFinishCallback callback) {
        String url = AppConfig.SYS_API_URL + "/sys/app/version/hotFix";

        RequestParams rp = generateHttpParams_User(url);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                JSONObject object = null;
                try {
                    object = new JSONObject(result);

                    int code = object.optInt("code", -1);

                    if (code == 200) {
                        JSONObject data = object.optJSONObject("data");

                        if (data != null) {
                            serverVersion = data.optString("version");
                            SoftwareHelper.hasNewVersion = SoftwareHelper.checkVersionForUpdate("1.3.1.4", serverVersion);
                        } else {
                            SoftwareHelper.hasNewVersion = false;
                        }

                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    } else {
                        if (callback != null) {
                            String errMsg = object.optString("msg");
                            if (errMsg.isEmpty())
                                errMsg = object.optString("message");

                            callback.onError(parseError(errMsg));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                SoftwareHelper.hasNewVersion = false;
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

    private static Callback.Cancelable updateSoftwareCancelable;

    public static void cancelUpgradeSoftware() {
        if (updateSoftwareCancelable != null) {
            updateSoftwareCancelable.cancel();
        }
    }

    public static void upgradeSoftwareX(String apkUrl, final String newVersion, final OnHttpProgressCallback callback) {

        String targetPath = SystemUtils.APP_CACHE_DIR + "App_" + newVersion + ".apk";

        final File targetFile = new File(targetPath);

        if (targetFile.exists()) {
            if (callback != null) {
                callback.onSuccess(targetFile);
            }
            return;
        }

        RequestParams rp = new RequestParams(apkUrl);
        rp.setAutoResume(true);
        rp.setCancelFast(true);
        rp.setSaveFilePath(SystemUtils.APP_CACHE_DIR + "update_pkg");

        if (callback != null) {
            callback.onStart();
        }

        updateSoftwareCancelable = x.http().get(rp, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                if (callback != null) {
                    FileUtil.copy(result.getAbsolutePath(), targetFile.getAbsolutePath());
                    callback.onSuccess(targetFile);
                    result.delete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (callback != null) {
                    callback.onError(parseError(ex.getLocalizedMessage()));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                updateSoftwareCancelable = null;
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                if (callback != null) {
                    callback.onLoading(total, current, isDownloading);
                }
            }
        });
    }

    public static void downLoadHotFixDex(String apkUrl, final OnHttpProgressCallback callback) {

        String targetPath = SystemUtils.APP_CACHE_DIR + "HotFix.dex";

        final File targetFile = new File(targetPath);

        if (targetFile.exists()) {
            targetFile.delete();
        }
        targetFile.mkdirs();

        RequestParams rp = new RequestParams(apkUrl);
        rp.setAutoResume(true);
        rp.setCancelFast(true);
        rp.setSaveFilePath(SystemUtils.APP_CACHE_DIR + "update_hotFix");

        if (callback != null) {
            callback.onStart();
        }

        updateSoftwareCancelable = x.http().get(rp, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                if (callback != null) {
                    FileUtil.copy(result.getAbsolutePath(), targetFile.getAbsolutePath());
                    callback.onSuccess(targetFile);
                    result.delete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (callback != null) {
                    callback.onError(parseError(ex.getLocalizedMessage()));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                updateSoftwareCancelable = null;
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                if (callback != null) {
                    callback.onLoading(total, current, isDownloading);
                }
            }
        });
    }


    public static void submitCreateEmergency(CreateEmergencyRepairInfo info, final OnHttpFinishCallback callback) {
        String url = AppConfig.PMS_API_URL + "/app/pms/urgentrepair/save";

        RequestParams rp = generateHttpParams_User(url);
        String json = info.toJson().toString();
        rp.setBodyContent(json);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    int code = object.optInt("code", -1);

                    if (code == 200) {
                        if (callback != null) {
                            String msg = object.optString("msg", "");
                            callback.onSuccess(msg);
                        }
                    } else {
                        if (callback != null) {
                            String errMsg = object.optString("msg");
                            if (errMsg.isEmpty())
                                errMsg = object.optString("message");

                            callback.onError(parseError(errMsg));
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

    public static void submitCreateMaintenance(final String json, final OnHttpFinishCallback callback) {
        String url = AppConfig.PMS_API_URL + "/pms/maintenance/save/new";

        RequestParams rp = generateHttpParams_User(url);
        rp.setBodyContent(json);

        if (callback != null) {
            callback.onHttpStart();
        }
        LogUtils.e("json-->"+json);
        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    int code = object.optInt("code", -1);

                    if (code == 200) {
                        if (callback != null) {
                            String msg = object.optString("msg", "");
                            callback.onSuccess(msg);
                        }
                    } else {
                        if (callback != null) {
                            String errMsg = object.optString("msg");
                            if (errMsg.isEmpty())
                                errMsg = object.optString("message");

                            callback.onError(parseError(errMsg));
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

    public static void getLiftListByKeyword(String keyword, int pageNumber, final OnHttpFinishCallback callback) {
        String url = AppConfig.PMS_API_URL + "/app/pms/urgentrepair/buildings/list/page";

        RequestParams rp = generateHttpParams_User(url);
        rp.setAsJsonContent(true);
        rp.addBodyParameter("name", keyword);
        rp.addBodyParameter("pageNum", pageNumber + "");
        rp.addBodyParameter("pageSize", "32");

        if (callback != null) {
            callback.onHttpStart();
        }


        LogUtils.e("RequestParams=====" + rp.toString());

        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    int code = object.optInt("code", -1);

                    if (code == 200) {
                        if (callback != null) {
                            String data = object.optString("data");
                            callback.onSuccess(data);
                        }
                    } else {
                        if (callback != null) {
                            String errMsg = object.optString("msg");
                            if (errMsg.isEmpty())
                                errMsg = object.optString("message");

                            callback.onError(parseError(errMsg));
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

    public static void getLiftListByPageNum(String v, String companiesId, int pageNumber, int pageSize, final OnHttpFinishCallback callback) {
        String url = AppConfig.PMS_API_URL + "/app/pms/urgentrepair/buildings/list/page";

        final RequestParams rp = generateHttpParams_User(url);
        rp.setAsJsonContent(true);
        rp.addBodyParameter("name", v);
        if (!TextUtils.isEmpty(companiesId)) {
            rp.addBodyParameter("companiesid", companiesId);
        }
        rp.addBodyParameter("pageNum", pageNumber + "");
        rp.addBodyParameter("pageSize", "" + pageSize);

        if (callback != null) {
            callback.onHttpStart();
        }

        LogUtils.e("RequestParams=====" + rp.toString());
        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("getLiftListByPageNum=====onSuccess()" + rp.toString());
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    int code = object.optInt("code", -1);

                    if (code == 200) {
                        if (callback != null) {
                            String data = object.optString("data");
                            callback.onSuccess(data);
                        }
                    } else {
                        if (callback != null) {
                            String errMsg = object.optString("msg");
                            if (errMsg.isEmpty())
                                errMsg = object.optString("message");

                            callback.onError(parseError(errMsg));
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
                LogUtils.e("getLiftListByPageNum=====onError()" + ex.toString());
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(ex.getMessage()));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.e("getLiftListByPageNum=====onCancelled()" + cex.toString());
            }

            @Override
            public void onFinished() {
                LogUtils.e("getLiftListByPageNum=====onFinished()");
                if (callback != null) {

                    callback.onFinish();
                }
            }
        });
    }

    public static void getCreateEmergencyRepairList(String name, String status, int pageNumber, boolean needLike, final OnHttpFinishCallback callback) {
        String url = AppConfig.PMS_API_URL + "/app/pms/urgentrepair/likeList";

        if (!needLike)
            url = AppConfig.PMS_API_URL + "/app/pms/urgentrepair/create/record";

        RequestParams rp = generateHttpParams_User(url);
        rp.setAsJsonContent(true);
        rp.addBodyParameter("name", name);
        rp.addBodyParameter("status", status);
        rp.addBodyParameter("pageNum", pageNumber + "");

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    int code = object.optInt("code", -1);

                    if (code == 200) {
                        if (callback != null) {
                            String data = object.optString("data");
                            callback.onSuccess(data);
                        }
                    } else {
                        if (callback != null) {
                            String errMsg = object.optString("msg");
                            if (errMsg.isEmpty())
                                errMsg = object.optString("message");

                            callback.onError(parseError(errMsg));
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

    public static void getEmergencyListByLiftId(List<KeyValue> paramList, final OnHttpFinishCallback callback) {
        String url = AppConfig.PMS_API_URL + "/app/pms/elevators/urgentrepair";

        RequestParams params = generateHttpParams_User(url);
        params.setAsJsonContent(true);

        for (KeyValue kv : paramList) {
            params.addBodyParameter(kv.key, kv.getValueStr());
        }

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e(result.toString());
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {
                        CreateEmergencyRepairRecordInfo info = new Gson().fromJson(result.optString("data"), CreateEmergencyRepairRecordInfo.class);
                        callback.onSuccess(EmergencyRepairDataHelper.getEmergencyRepairRecordInfoList(info));
                    }
                } else {
                    if (callback != null) {
                        String errMsg = result.optString("msg");
                        if (errMsg.isEmpty())
                            errMsg = result.optString("message");

                        callback.onError(parseError(errMsg));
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


    public static void getRepairReason(final OnHttpFinishCallback callback) {
        String url = AppConfig.PMS_API_URL + "/app/pms/urgentrepair/dict/maintenanceReason";

        RequestParams rp = generateHttpParams_User(url);
        rp.setAsJsonContent(true);

        if (callback != null) {
            callback.onHttpStart();
        }

        LogUtils.e("RequestParams=====" + rp.toString());

        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    int code = object.optInt("code", -1);

                    if (code == 200) {
                        if (callback != null) {
                            String data = object.optString("data");
                            callback.onSuccess(data);
                        }
                    } else {
                        if (callback != null) {
                            String errMsg = object.optString("msg");
                            if (errMsg.isEmpty())
                                errMsg = object.optString("message");

                            callback.onError(parseError(errMsg));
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
