package com.obdetix.service.helper;

import com.obdetix.service.app.AppConfig;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.base.MyBaseKVEntity;
import com.me.support.utils.LogUtils;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Static request helpers on top of MyBaseHttpHelper. Each one reports through the optional
 * OnHttpFinishCallback: onHttpStart before sending, then onSuccess or onError, then onFinish.
 * Every callback call is guarded for a null callback.
 */
public class HttpHelper extends MyBaseHttpHelper {

    //获取有视频的电梯列表
    public static void getHasVideoElevatorLists(List<KeyValue> kvList, final OnHttpFinishCallback callback) {
        final RequestParams params = generateHttpParams_User(AppConfig.PMS_API_URL+"/app/pms/elevators/video/list");
        params.setAsJsonContent(true);
        // Each pair is added as a body field and logged; an empty list sends the request with no
        // extra fields.
        for (KeyValue kv : kvList){
            params.addBodyParameter(kv.key, kv.getValueStr());
            LogUtils.e(kv.key+"======="+kv.getValueStr());
        }
        // onHttpStart is called before the request is queued, so it always precedes onFinish.
        if(callback != null)callback.onHttpStart();
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    //code 返回200表示获取数据成功
                    if(resultJson.optInt("code", -1) == 200){
                        // optString yields the "data" value as text, whether it is an object, an
                        // array or a plain value, and an empty string when absent.
                        if(callback != null)callback.onSuccess(resultJson.optString("data"));
                    }else { //出现错误
                        if(callback != null){
                            String errorStr = resultJson.optString("msg");
                            // The server may put the error text under "msg" or "message"; "msg"
                            // wins when both are present and non-empty.
                            if(errorStr.isEmpty())errorStr = resultJson.optString("message");
                            callback.onError(parseError(errorStr));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if(callback != null)callback.onError(parseError(ex.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if(callback != null)callback.onError(parseError(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if(callback != null)callback.onFinish();
            }
        });
    }

    //获取Token
    public static void postEZOpenSdkToken(final OnHttpFinishCallback callback) {
        final RequestParams params = generateHttpParams(AppConfig.GET_EZSDK_TOKEN_URL);
        params.addBodyParameter("appKey","YOUR_APP_KEY");
        params.addBodyParameter("appSecret","YOUR_APP_SECRET");
        // Unlike the other requests, this one never calls onHttpStart, so callers get onFinish
        // without a matching start.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("EZOPENSDK---onSuccess--->");
                try {
                    JSONObject resultJson = new JSONObject(result);
                    //code 返回200表示获取数据成功
                    if(resultJson.optInt("code", -1) == 200){
                        if(callback != null)callback.onSuccess(resultJson.optString("data"));
                    }else {
                        //出现错误
                        if(callback != null){
                            // Only "msg" is read here; an error carried under "message" reaches
                            // onError as an empty string.
                            String message = resultJson.optString("msg");
                            callback.onError(parseError(message));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if(callback != null) callback.onError(parseError(ex.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if(callback != null)callback.onError(parseError(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
                if(callback != null)callback.onFinish();
            }
        });

    }

    //获取Token
    public static void getEZOpenSdkToken(final OnHttpFinishCallback callback) {
        // Gets the token from the app's own system service with the user's request parameters,
        // instead of posting key and secret as postEZOpenSdkToken does.
        final RequestParams params = generateHttpParams_User(AppConfig.SYS_API_URL + "/sys/hikvision/ys/token");
        params.setAsJsonContent(true);
        if (callback != null) callback.onHttpStart();
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    //code 返回200表示获取数据成功
                    if (resultJson.optInt("code", -1) == 200) {
                        if (callback != null) callback.onSuccess(resultJson.optString("data"));
                    } else {
                        //出现错误
                        if (callback != null) {
                            String errorStr = resultJson.optString("msg");
                            if (errorStr.isEmpty()) errorStr = resultJson.optString("message");
                            callback.onError(parseError(errorStr));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) callback.onError(parseError(ex.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) callback.onError(parseError(ex.getMessage()));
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

    //获取可管辖企业列表
    public static void getControlledCompanyList(final OnHttpFinishCallback callback) {
        final RequestParams params = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/urgentrepair/companies/list");
        params.setAsJsonContent(true);

        if (callback != null) callback.onHttpStart();
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("getControlledCompanyList-->" + result);
                try {
                    JSONObject resultJson = new JSONObject(result);
                    //code 返回200表示获取数据成功
                    if (resultJson.optInt("code", -1) == 200) {
                        // Unlike the other lookups, "data" is passed on as a JSONArray, or null
                        // when absent or not an array.
                        if (callback != null) callback.onSuccess(resultJson.optJSONArray("data"));
                    } else {
                        //出现错误
                        if (callback != null) {
                            String errorStr = resultJson.optString("msg");
                            if (errorStr.isEmpty()) errorStr = resultJson.optString("message");
                            callback.onError(parseError(errorStr));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) callback.onError(parseError(ex.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) callback.onError(parseError(ex.getMessage()));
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

    //根据企业ID获取紧急抢修人员
    public static void getUrgentrepairmanagerPersonnel(String id, int userType, final OnHttpFinishCallback callback) {
        final RequestParams params = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/urgentrepair/staff/list");
        params.setAsJsonContent(true);
        // Both values go in the query string; userType is sent as its decimal text, e.g. 1 becomes
        // "1".
        params.addQueryStringParameter("companiesid", id);
        params.addQueryStringParameter("urgentrepairmanager", String.valueOf(userType));
        if (callback != null) callback.onHttpStart();
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    //code 返回200表示获取数据成功
                    if (resultJson.optInt("code", -1) == 200) {
                        if (callback != null) callback.onSuccess(resultJson.optString("data"));
                    } else {
                        //出现错误
                        if (callback != null) {
                            String errorStr = resultJson.optString("msg");
                            if (errorStr.isEmpty()) errorStr = resultJson.optString("message");
                            callback.onError(parseError(errorStr));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) callback.onError(parseError(ex.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) callback.onError(parseError(ex.getMessage()));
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

    //获取设备安装保养单页面信息
    public static void getInstallationListInfo(int pageNum, final OnHttpFinishCallback callback) {
        final RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/list");
        params.setAsJsonContent(true);
        // pageNum is sent as its decimal text; which page number comes first is decided by the
        // server.
        params.addQueryStringParameter("pageNum", String.valueOf(pageNum));
        if (callback != null) callback.onHttpStart();
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    //code 返回200表示获取数据成功
                    if (resultJson.optInt("code", -1) == 200) {
                        if (callback != null) callback.onSuccess(resultJson.optString("data"));
                    } else {
                        //出现错误
                        if (callback != null) {
                            String errorStr = resultJson.optString("msg");
                            if (errorStr.isEmpty()) errorStr = resultJson.optString("message");
                            callback.onError(parseError(errorStr));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) callback.onError(parseError(ex.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) callback.onError(parseError(ex.getMessage()));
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

    //提交设备安装保养单
    public static void postDeviceInstallationBills(String jsonData, final OnHttpFinishCallback callback) {
        final RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/save");
        // The body is sent as the given JSON text as-is; the caller is responsible for its format.
        params.setBodyContent(jsonData);
        if (callback != null) callback.onHttpStart();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    LogUtils.e("submit__resultJson====="+resultJson.toString());
                    //code 返回200表示获取数据成功
                    if (resultJson.optInt("code", -1) == 200) {
                        // On success this endpoint delivers the server's "msg" text (empty if
                        // absent) rather than "data".
                        if (callback != null) callback.onSuccess(resultJson.optString("msg",""));
                    } else {
                        if (callback != null) {
                            String errorStr = resultJson.optString("msg");
                            if (errorStr.isEmpty()) errorStr = resultJson.optString("message");
                            callback.onError(parseError(errorStr));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) callback.onError(parseError(ex.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                LogUtils.e("submit__onError====="+parseError(ex.getMessage()));
                if (callback != null) callback.onError(parseError(ex.getMessage()));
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

    //删除安装报表
    public static void deleteInstallationForm(String deviceBillsId, final OnHttpFinishCallback callback) {
        // deviceBillsId is appended directly to the path, so it must already be safe to place in a
        // URL segment.
        final RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/iis/installation/delete/" + deviceBillsId);
        params.setAsJsonContent(true);
        if (callback != null) callback.onHttpStart();
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    //code 返回200表示获取数据成功
                    if (resultJson.optInt("code", -1) == 200) {
                        if (callback != null) callback.onSuccess(resultJson.optString("data"));
                    } else {
                        //出现错误
                        if (callback != null) {
                            String errorStr = resultJson.optString("msg");
                            if (errorStr.isEmpty()) errorStr = resultJson.optString("message");
                            callback.onError(parseError(errorStr));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) callback.onError(parseError(ex.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) callback.onError(parseError(ex.getMessage()));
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

    //下载Pdf文件
    public static void downLoadPdfFile(String pdfPath, final String pdfFileSaveDir, final OnHttpFinishCallback callback) {
        final RequestParams params = generateHttpParams_User(pdfPath);
        params.setAsJsonContent(true);
        if (callback != null) callback.onHttpStart();
        // Typed as okhttp3 Response so the body arrives as a raw stream, not a string; the bytes
        // are copied to disk unchanged.
        x.http().get(params, new Callback.CommonCallback<Response>() {
            @Override
            public void onSuccess(Response response) {
                try {
                    if (response == null || response.body() == null || response.body().byteStream() == null){
                        callback.onError("response == null");
                        return;
                    }
                    byte[] buffer = new byte[1024];
                    InputStream inputStream = response.body().byteStream();
                    // pdfFileSaveDir is opened as a file path, not a directory, and any existing
                    // file there is replaced.
                    OutputStream os = new FileOutputStream(pdfFileSaveDir);
                    int actual = 0;
                    // read returns -1 only at end of stream; each pass writes just the "actual"
                    // bytes filled, so a short final read of, say, 300 bytes writes 300, not the
                    // whole 1024-byte buffer.
                    while (-1 != (actual = inputStream.read(buffer))) {
                        os.write(buffer, 0, actual);   // 写操作
                    }
                    // Flush before close so the last buffered bytes reach the file before success
                    // is reported.
                    os.flush();
                    inputStream.close();
                    os.close();
                    // Reached only after both streams close; an exception during the copy goes to
                    // the catch and reports onError instead.
                    if (callback != null) callback.onSuccess("downLoadedSuccessful");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) callback.onError(parseError(ex.getLocalizedMessage()));
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) callback.onError(parseError(ex.getMessage()));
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

    //获取安装保养Pdf文件的地址
    public static void getPdfPathBydeviceBillsId(String deviceBillsId, final String pdfFileSaveDir, final OnHttpFinishCallback callback) {
        // This uses the same list endpoint as getInstallationListInfo, filtered by deviceBillsId
        // instead of pageNum; the reply's "data" is read here as a single object holding
        // "pdfPath".
        final RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/list");
        params.setAsJsonContent(true);
        params.addQueryStringParameter("deviceBillsId",deviceBillsId);
        if (callback != null) callback.onHttpStart();
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    //code 返回200表示获取数据成功
                    if (resultJson.optInt("code", -1) == 200) {
                        // If "data" is absent or not an object, optJSONObject returns null and the
                        // chained call throws; the catch below then reports it through onError, so
                        // no download starts.
                        String pdfPath = resultJson.optJSONObject("data").optString("pdfPath");
                        // The download reuses the same callback, so the caller sees onHttpStart
                        // and onFinish twice: once around this lookup and once around the file
                        // request. onSuccess arrives only from the download, with the fixed text
                        // "downLoadedSuccessful".
                        downLoadPdfFile(pdfPath,pdfFileSaveDir,callback);
                    } else {
                        //出现错误
                        if (callback != null) {
                            String errorStr = resultJson.optString("msg");
                            if (errorStr.isEmpty()) errorStr = resultJson.optString("message");
                            callback.onError(parseError(errorStr));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) callback.onError(parseError(ex.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) callback.onError(parseError(ex.getMessage()));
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

    //根据DictCode获取KeyValue类型的数据列表
    public static void getMyBaseKVEntityDataByDictCode(String dictCode, final OnHttpFinishCallback callback) {
        final RequestParams params = generateHttpParams_User(AppConfig.SYS_API_URL+"/sys/dict/items/" + dictCode);
        params.setAsJsonContent(true);
        if(callback != null)callback.onHttpStart();
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("onSuccess-->" + result);
                try {
                    JSONObject resultJson = new JSONObject(result);
                    //code 返回200表示获取数据成功
                    if(resultJson.optInt("code", -1) == 200){
                        // Each item maps "text" to the entity name and "value" to its id. An item
                        // like {"text":"A","value":"1"} becomes name "A", id "1".
                        List<MyBaseKVEntity> mKVPlanEntities = new ArrayList<>();
                        JSONArray mPlanArray = resultJson.optJSONArray("data");
                        // A missing or non-array "data" still counts as success and delivers an
                        // empty list.
                        if (mPlanArray != null) {
                            for (int i = 0; i < mPlanArray.length(); i++) {
                                JSONObject itemObj = mPlanArray.optJSONObject(i);
                                mKVPlanEntities.add(new MyBaseKVEntity().setName(itemObj.optString("text")).setId(itemObj.optString("value")));
                            }
                        }
                        if(callback != null)callback.onSuccess(mKVPlanEntities);
                    }else {
                        // This endpoint reads only "message" on failure, unlike the others that
                        // try "msg" first, and passes it to onError without parseError.
                        if(callback != null)callback.onError(resultJson.optString("message",""));
                    }
                } catch (Exception ex) {
                    // The inner try catches a failure thrown from the caller's own onError, then
                    // reports that second failure once more through parseError.
                    try {
                        ex.printStackTrace();
                        if(callback != null)callback.onError(ex.getLocalizedMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(callback != null)callback.onError(parseError(e.getLocalizedMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if(callback != null)callback.onError(parseError(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if(callback != null)callback.onFinish();
            }
        });
    }
}
