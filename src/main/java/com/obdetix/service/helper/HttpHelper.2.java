package com.obdetix.service.helper;

import com.obdetix.service.app.AppConfig;
import com.obdetix.service.entity.DeviceBoundBean;
import com.obdetix.service.entity.DeviceInstallFormRecordInfo;
import com.obdetix.service.entity.ErpOrderBean;
import com.obdetix.service.entity.VideoElevatorInfo;
import com.google.gson.Gson;
import com.me.support.base.MyBaseHttpHelper;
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
 * Static helpers that issue authenticated search, bind and unbind requests through xUtils and
 * report back through OnHttpFinishCallback. Each search kind keeps one in-flight request in a
 * static field, so a new search of the same kind cancels the previous one, while different kinds
 * can run at the same time.
 */
public class HttpHelper extends MyBaseHttpHelper {

    /**
     * Holds the error-history request currently in flight, or null when none is running. It is
     * cleared in onFinished, which xUtils calls after success, error or cancellation.
     */
    private static Callback.Cancelable searchErrorHistoryCancelable;
    private static Callback.Cancelable searchBoundDevicesCancelable;
    private static Callback.Cancelable searchErpOrdersCancelable;
    private static Callback.Cancelable searchElevatorWithMonitorCancelable;
    private static Callback.Cancelable searchPaymentCancelable;
    private static Callback.Cancelable searchInstallationCancelable;
    private static Callback.Cancelable searchBrandCancelable;

    public static void searchErrorHistory(List<KeyValue> searchParamList,
            OnHttpFinishCallback callback) {
        final RequestParams params = generateHttpParams_User(
                AppConfig.IOT_API_URL + "/iot/faults/list");
        params.setAsJsonContent(true);
        // A null list is allowed here and means no extra filters, so only the paging fields are
        // sent. The other list-taking methods iterate without this check.
        if (searchParamList != null) {
            for (KeyValue pair : searchParamList) {
                params.addBodyParameter(pair.key, pair.getValueStr());
            }
        }
        // Only the first page of up to 50 records is requested, and no later pages are ever
        // fetched. A result with more matches is therefore cut off at 50 entries.
        params.addBodyParameter("pageNum", "1");
        params.addBodyParameter("pageSize", "50");
        // Cancelling before issuing the new request ensures that an older, slower response cannot
        // deliver its results after the newer one. The cancelled request gets only onCancelled,
        // which does nothing here, and then onFinished.
        if (searchErrorHistoryCancelable != null) {
            searchErrorHistoryCancelable.cancel();
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        // The body parameters are sent with a GET request. Keep this pairing as it is, since every
        // search in this class uses it the same way and the server is built to read it.
        searchErrorHistoryCancelable = x.http()
                .get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject object = new JSONObject(result);
                            // A default of -1 keeps a missing or non-numeric code off the success
                            // branch, because optInt would otherwise return 0, which is also not
                            // 200.
                            int code = object.optInt("code", -1);
                            if (code == 200) {
                                List<Object> elevatorHistoryDataList = new ArrayList<>();
                                // A code of 200 without a "data" object or a "records" array makes
                                // this chain throw a NullPointerException. The catch below turns
                                // that into an onError carrying the exception message.
                                JSONArray array = object.optJSONObject("data")
                                        .optJSONArray("records");
                                for (int i = 0; i < array.length(); i++) {
                                    Object entity = ErrorHistoryHelper.parseErrorHistoryData(
                                            array.optJSONObject(i));
                                    elevatorHistoryDataList.add(entity);
                                }
                                if (callback != null) {
                                    callback.onSuccess(elevatorHistoryDataList);
                                }
                            } else {
                                if (callback != null) {
                                    String msg = object.optString("msg");
                                    // The message is read from "msg" first, and "message" is used
                                    // only when "msg" is absent or empty. This covers endpoints
                                    // that name the field either way.
                                    if (msg.isEmpty()) {
                                        msg = object.optString("message");
                                    }
                                    callback.onError(parseError(msg));
                                }
                            }
                        } catch (Exception e) {
                            // Any parse or mapping failure, including an exception thrown by a
                            // record parser, is reported as a single onError, and no partial list
                            // is delivered.
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError(parseError(e.getLocalizedMessage()));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // This path covers transport and HTTP-status failures. The message may be
                        // null, and it is passed to parseError unchanged.
                        ex.printStackTrace();
                        if (callback != null) {
                            callback.onError(parseError(ex.getMessage()));
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // Clearing happens in onFinished, so a finished request is never cancelled
                        // again. A cancelled request's onFinished can run after the replacing
                        // request has already been stored, and then this nulls the newer handle.
                        // That only means the next search cannot cancel it, and the newer request
                        // still finishes on its own.
                        searchErrorHistoryCancelable = null;
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                });
    }

    public static void searchBoundDevices(List<KeyValue> searchParamList,
            OnHttpFinishCallback callback) {
        // searchParamList must not be null here, because the loop below throws before any request
        // or onHttpStart takes place.
        final RequestParams params = generateHttpParams_User(
                AppConfig.IOT_API_URL + "/iot/terminalsBind/list");
        params.setAsJsonContent(true);
        for (KeyValue pair : searchParamList) {
            params.addBodyParameter(pair.key, pair.getValueStr());
        }
        if (searchBoundDevicesCancelable != null) {
            searchBoundDevicesCancelable.cancel();
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        searchBoundDevicesCancelable = x.http()
                .get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject object = new JSONObject(result);
                            int code = object.optInt("code", -1);
                            if (code == 200) {
                                List<Object> deviceInfoList = new ArrayList<>();
                                JSONArray array = object.optJSONObject("data")
                                        .optJSONArray("records");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.optJSONObject(i);
                                    // Each record is mapped field by field. Missing keys become
                                    // empty strings through optString, and entries that are not
                                    // objects make obj null and throw.
                                    DeviceBoundBean entity = new DeviceBoundBean()
                                            .setLiftNumber(obj.optString("deviceno"))
                                            .setImei(obj.optString("imei"))
                                            .setPort(obj.optString("serverport"));
                                    deviceInfoList.add(entity);
                                }
                                if (callback != null) {
                                    callback.onSuccess(deviceInfoList);
                                }
                            } else {
                                if (callback != null) {
                                    String msg = object.optString("msg");
                                    if (msg.isEmpty()) {
                                        msg = object.optString("message");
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
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        searchBoundDevicesCancelable = null;
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                });
    }

    /**
     * Each record is mapped to ErpOrderBean with Gson by re-serialising the JSON object. A
     * malformed record fails the whole list.
     */
    public static void searchErpOrders(List<KeyValue> searchParamList,
            OnHttpFinishCallback callback) {
        final RequestParams params = generateHttpParams_User(
                AppConfig.AFTER_SALE_API_URL + "/after/sale/order/list");
        params.setAsJsonContent(true);
        for (KeyValue pair : searchParamList) {
            params.addBodyParameter(pair.key, pair.getValueStr());
        }
        if (searchErpOrdersCancelable != null) {
            searchErpOrdersCancelable.cancel();
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        searchErpOrdersCancelable = x.http()
                .get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject object = new JSONObject(result);
                            int code = object.optInt("code", -1);
                            if (code == 200) {
                                List<ErpOrderBean> erpList = new ArrayList<>();
                                JSONArray array = object.optJSONObject("data")
                                        .optJSONArray("records");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.optJSONObject(i);
                                    // A new Gson is built for every record. This is correct, just
                                    // repeated work on each pass through the loop.
                                    ErpOrderBean itemData = new Gson().fromJson(obj.toString(),
                                            ErpOrderBean.class);
                                    erpList.add(itemData);
                                }
                                if (callback != null) {
                                    callback.onSuccess(erpList);
                                }
                            } else {
                                if (callback != null) {
                                    String msg = object.optString("msg");
                                    if (msg.isEmpty()) {
                                        msg = object.optString("message");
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
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        searchErpOrdersCancelable = null;
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                });
    }

    /**
     * monitorStatus is sent as the "name" filter, despite what the parameter name suggests.
     */
    public static void searchElevatorWithMonitor(String monitorStatus,
            OnHttpFinishCallback callback) {
        final RequestParams params = generateHttpParams_User(
                AppConfig.PMS_API_URL + "/app/pms/elevators/video/list");
        params.setAsJsonContent(true);
        params.addBodyParameter("name", monitorStatus);
        params.addBodyParameter("pageNum", "1");
        params.addBodyParameter("pageSize", "50");
        if (searchElevatorWithMonitorCancelable != null) {
            searchElevatorWithMonitorCancelable.cancel();
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        searchElevatorWithMonitorCancelable = x.http()
                .get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject object = new JSONObject(result);
                            int code = object.optInt("code", -1);
                            if (code == 200) {
                                // "data" is parsed as a whole into VideoElevatorInfo, and its
                                // records list is passed on as it is. Missing "data" yields an
                                // empty string, and Gson turns that into a null entity. The
                                // resulting NullPointerException is then reported through onError.
                                VideoElevatorInfo entity = new Gson().fromJson(
                                        object.optString("data"),
                                        VideoElevatorInfo.class);
                                if (callback != null) {
                                    callback.onSuccess(entity.getRecords());
                                }
                            } else {
                                if (callback != null) {
                                    String msg = object.optString("msg");
                                    if (msg.isEmpty()) {
                                        msg = object.optString("message");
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
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        searchElevatorWithMonitorCancelable = null;
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                });
    }

    /**
     * The status argument is sent as the "buildingsName" filter.
     */
    public static void searchPayment(String status, OnHttpFinishCallback callback) {
        final RequestParams params = generateHttpParams_User(
                AppConfig.PMS_API_URL + "/app/pms/contract/installment/list");
        params.setAsJsonContent(true);
        params.addBodyParameter("buildingsName", status);
        params.addBodyParameter("pageNum", "1");
        params.addBodyParameter("pageSize", "50");
        if (searchPaymentCancelable != null) {
            searchPaymentCancelable.cancel();
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        searchPaymentCancelable = x.http()
                .get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject object = new JSONObject(result);
                            // Unlike the methods above, this has no -1 default. A missing code
                            // reads as 0, which still falls into the error branch.
                            int code = object.optInt("code");
                            if (code == 200) {
                                JSONArray array = object.optJSONObject("data").optJSONArray(
                                        "records");
                                List<Object> paymentList = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject orderObject = array.optJSONObject(i);
                                    Object paymentBean = ContractPaymentHelper.parseBean(
                                            orderObject);
                                    paymentList.add(paymentBean);
                                }
                                if (callback != null) {
                                    callback.onSuccess(paymentList);
                                }
                            } else {
                                if (callback != null) {
                                    String msg = object.optString("msg");
                                    if (msg.isEmpty()) {
                                        msg = object.optString("message");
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
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        searchPaymentCancelable = null;
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                });
    }

    /**
     * The status argument is sent as the "name" filter.
     */
    public static void searchInstallation(String status, OnHttpFinishCallback callback) {
        final RequestParams params = generateHttpParams_User(
                AppConfig.IIS_API_URL + "/app/iis/installation/list");
        params.setAsJsonContent(true);
        params.addBodyParameter("name", status);
        params.addBodyParameter("pageNum", "1");
        params.addBodyParameter("pageSize", "50");
        if (searchInstallationCancelable != null) {
            searchInstallationCancelable.cancel();
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        searchInstallationCancelable = x.http()
                .get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject object = new JSONObject(result);
                            int code = object.optInt("code");
                            if (code == 200) {
                                // The full response is parsed again with Gson, separately from the
                                // JSONObject used to read the code.
                                DeviceInstallFormRecordInfo mDeviceInstallFormRecordInfo = new Gson().fromJson(
                                        result, DeviceInstallFormRecordInfo.class);
                                // When "data" or "records" is missing on a 200 response, neither
                                // onSuccess nor onError is called, and the caller receives only
                                // onHttpStart followed by onFinish.
                                if (mDeviceInstallFormRecordInfo != null
                                        && mDeviceInstallFormRecordInfo.getData() != null) {
                                    List<DeviceInstallFormRecordInfo.DataBean.RecordsBean> recordInfoList = mDeviceInstallFormRecordInfo.getData()
                                            .getRecords();
                                    if (recordInfoList != null) {
                                        if (callback != null) {
                                            callback.onSuccess(recordInfoList);
                                        }
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    String msg = object.optString("msg");
                                    if (msg.isEmpty()) {
                                        msg = object.optString("message");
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
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        searchInstallationCancelable = null;
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                });
    }

    /**
     * The status argument is sent as the "brandName" filter.
     */
    public static void searchBrand(String status, OnHttpFinishCallback callback) {
        final RequestParams params = generateHttpParams_User(
                AppConfig.PMS_API_URL + "/pms/elevators/brand/list");
        params.setAsJsonContent(true);
        params.addBodyParameter("brandName", status);
        params.addBodyParameter("pageNum", "1");
        params.addBodyParameter("pageSize", "50");
        if (searchBrandCancelable != null) {
            searchBrandCancelable.cancel();
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        searchBrandCancelable = x.http()
                .get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject object = new JSONObject(result);
                            int code = object.optInt("code");
                            if (code == 200) {
                                List<Object> recordList = new ArrayList<>();
                                JSONArray array = object.optJSONObject("data").optJSONArray(
                                        "records");
                                for (int i = 0; i < array.length(); i++) {
                                    Object record = BrandHelper.parseData(array.optJSONObject(i));
                                    recordList.add(record);
                                }
                                if (callback != null) {
                                    callback.onSuccess(recordList);
                                }
                            } else {
                                if (callback != null) {
                                    String msg = object.optString("msg");
                                    if (msg.isEmpty()) {
                                        msg = object.optString("message");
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
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        searchBrandCancelable = null;
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                });
    }

    /**
     * Bind is a POST that has no cancel handle, so repeated calls all run. searchParamList must be
     * non-null.
     */
    public static void bindTerminalAndLift(List<KeyValue> searchParamList,
            OnHttpFinishCallback callback) {
        final RequestParams params = generateHttpParams_User(
                AppConfig.IOT_API_URL + "/iot/terminalsBind/bindByDeviceno");
        params.setAsJsonContent(true);
        for (KeyValue pair : searchParamList) {
            params.addBodyParameter(pair.key, pair.getValueStr());
            // Every pair is sent both in the JSON body and in the query string, so the server
            // finds the values whichever place it reads them from.
            params.addQueryStringParameter(pair.key, pair.getValueStr());
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            // The server's "msg" is passed as the success payload, and an empty
                            // string is used when it is absent.
                            callback.onSuccess(object.optString("msg", ""));
                        }
                    } else {
                        if (callback != null) {
                            // Unlike the search methods, the raw message goes to onError here
                            // without parseError, and this onError takes a String payload.
                            callback.onError(object.optString("msg", ""));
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
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(ex.getMessage()));
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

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
     * deviceno is appended to the path as it is, with no encoding. A null value becomes the text
     * "null", and reserved characters change the path.
     */
    public static void unbindTerminalAndLift(String deviceno, OnHttpFinishCallback callback) {
        final RequestParams params = generateHttpParams_User(
                AppConfig.IOT_API_URL + "/iot/terminalsBind/unbindByDeviceno/" + deviceno);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The response is not logged here, unlike every other handler in this class.
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(object.optString("msg", ""));
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(object.optString("msg", ""));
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
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(ex.getMessage()));
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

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
