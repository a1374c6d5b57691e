package com.obdetix.service.helper;

import com.obdetix.service.app.AppConfig;
import com.obdetix.service.entity.StatefulSignal;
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
 * Each method builds its request from a base URL in AppConfig and the user parameters from the
 * base helper. Every method uses the same callback contract: onHttpStart before sending, then
 * onSuccess or onError, then onFinish. Each step is skipped when the callback is null.
 */
public class HttpHelper extends MyBaseHttpHelper {

    /**
     * Sends the given pairs to the elevator location endpoint. Only a code of 200 counts as
     * success.
     */
    public static void updateElevatorLocation(List<KeyValue>
                                                      keyValues, OnHttpFinishCallback callback) {
        RequestParams requestParams = generateHttpParams_User(AppConfig.PMS_API_URL +
                "/app/pms/elevators/tentname");
        // The key-value pairs are sent as a JSON body, not as form or query parameters.
        requestParams.setAsJsonContent(true);
        for (KeyValue item : keyValues) {
            requestParams.addBodyParameter(item.key, item.getValueStr());
        }
        if (callback != null) callback.onHttpStart();
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject root = new JSONObject(result);
                    // A missing or non-numeric code reads as -1, so it is handled as a server
                    // error, not as a success.
                    int code = root.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            // This endpoint returns no payload to the caller; success is reported
                            // with null.
                            callback.onSuccess(null);
                        }
                    } else {
                        // When there is no callback, the error branch does nothing more; only
                        // onFinished still runs.
                        if (callback == null) return;
                        // The error text is read from "msg" and, if that is empty, from "message".
                        // When both are empty, parseError gets an empty string.
                        String msg = root.optString("msg");
                        if (msg.isEmpty()) {
                            msg = root.optString("message");
                        }
                        callback.onError(parseError(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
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

            // Cancellation does not notify the callback on its own; the caller only gets onFinish
            // from onFinished.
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
     * Loads one fault record by id. The id is appended to the path as it is, with no encoding.
     */
    public static void getErrorHistoryInfoById(String errorId, OnHttpFinishCallback callback) {
        RequestParams requestParams = generateHttpParams_User(AppConfig.IOT_API_URL +
                "/iot/faults/" + errorId);
        if (callback != null) callback.onHttpStart();
        x.http().get(requestParams, new Callback.CommonCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject root) {
                LogUtils.e(root.toString());
                // This endpoint counts as a success if the code is the number 200 or the string
                // "OK". optInt falls back to 0 here, so a missing code goes to the error branch.
                if (root.optInt("code") == 200 || root.optString("code").equals("OK")) {
                    if (callback != null) {
                        // A missing "data" object is passed to the parser as null.
                        callback.onSuccess(ErrorHistoryHelper.parseErrorHistoryData(root.optJSONObject
                                ("data")));
                    }
                } else {
                    if (callback == null) return;
                    String msg = root.optString("msg");
                    if (msg.isEmpty()) {
                        msg = root.optString("message");
                    }
                    callback.onError(parseError(msg));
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
     * Loads a page of fault records and returns them as a list of parsed objects.
     */
    public static void getErrorHistoryList(List<KeyValue>
                                                   keyValues, OnHttpFinishCallback callback) {
        RequestParams requestParams = generateHttpParams_User(AppConfig.IOT_API_URL +
                "/iot/faults/list");
        // The parameters are marked as JSON content on a GET request, and each pair is added as a
        // body parameter.
        requestParams.setAsJsonContent(true);
        for (KeyValue keyValue : keyValues) {
            requestParams.addBodyParameter(keyValue.key, keyValue.getValueStr());
        }
        if (callback != null) callback.onHttpStart();
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject root = new JSONObject(result);
                    int code = root.optInt("code", -1);
                    if (code == 200) {
                        List<Object> errorHistories = new ArrayList<>();
                        // If "data" or "records" is missing, the null dereference is caught below
                        // and reported as an error rather than as an empty list.
                        JSONArray records = root.optJSONObject("data").optJSONArray
                                ("records");
                        for (int i = 0; i < records.length(); i++) {
                            // The list is built in server record order, and each element is
                            // whatever the parser returns for that record.
                            errorHistories.add(ErrorHistoryHelper.parseErrorHistoryData(records.optJSONObject(i)));
                        }
                        if (callback != null) {
                            callback.onSuccess(errorHistories);
                        }
                    } else {
                        if (callback == null) return;
                        String msg = root.optString("msg");
                        if (msg.isEmpty()) {
                            msg = root.optString("message");
                        }
                        callback.onError(parseError(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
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
     * Loads one fault record's detail. It returns header lines with the value part highlighted,
     * followed by footer flags that are enabled or disabled.
     */
    public static void getErrorHistoryDetail(String recordId, List<KeyValue> keyValues,
                                             OnHttpFinishCallback callback) {
        RequestParams requestParams = null;
        // The endpoint depends on the build flavor. The extra key-value pairs are sent only on the
        // GR path; on the CL path they are not used.
        if (AppConfig.isCL()) {
            requestParams = generateHttpParams_User(AppConfig.IOT_API_URL +
                    "/iot/faultdetails/beanToMap/" + recordId);
        }
        if (AppConfig.isGR()) {
            requestParams = generateHttpParams_User(AppConfig.IOT_API_URL +
                    "/iot/faultdetails/transform/" +
                    recordId);
            for (KeyValue keyValue : keyValues) {
                requestParams.addBodyParameter(keyValue.key, keyValue.getValueStr());
            }
        }
        if (callback != null) callback.onHttpStart();
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject root = new JSONObject(result);
                    int code = root.optInt("code", -1);
                    if (code == 200) {
                        List<StatefulSignal> details = new ArrayList<>();
                        // If "data", "head" or "foot" is missing, the dereference fails and the
                        // catch block reports it through onError.
                        JSONArray head = root.optJSONObject("data").optJSONArray("head");
                        for (int i = 0; i < head.length(); i++) {
                            JSONObject headItem = head.optJSONObject(i);
                            String itemName = headItem.optString("name");
                            // Missing "name" or "value" keys read as empty strings, so an item can
                            // still be added with a zero-length span.
                            String itemValue = headItem.optString("value");
                            // highlight the value part after "name:"
                            details.add(new StatefulSignal(itemName + ":" + itemValue).
                                    setSpanStartEnd(itemName.length() + 1, itemName.length() +
                                            itemValue.length() + 1));
                        }
                        // Header items are added before footer items, so callers get one list with
                        // the header entries first and the footer flags after them.
                        JSONArray foot = root.optJSONObject("data").optJSONArray("foot");
                        for (int i = 0; i < foot.length(); i++) {
                            JSONObject footItem = foot.optJSONObject(i);
                            String itemName = footItem.optString("name");
                            // A missing or non-numeric "value" reads as 0, which makes the footer
                            // signal disabled; only a positive value enables it.
                            int itemValue = footItem.optInt("value");
                            details.add(new StatefulSignal(itemName).setEnable(itemValue > 0));
                        }
                        if (callback != null) {
                            callback.onSuccess(details);
                        }
                    } else {
                        if (callback == null) return;
                        String msg = root.optString("msg");
                        if (msg.isEmpty()) {
                            msg = root.optString("message");
                        }
                        callback.onError(parseError(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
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

    // Pending realtime request; new realtime requests are skipped while it is set.
    private static Callback.Cancelable getElevatorRealtimeDataCancelable;

    /**
     * Requests live data for a device, and allows only one such request in flight at a time.
     */
    public static void getElevatorRealtimeData(List<KeyValue> keyValues,
                                               boolean islog, OnHttpFinishCallback
                                                       callback) {
        // An ignored call gets no onHttpStart, onError or onFinish, so callers must not wait for a
        // finish event after calling this.
        if (getElevatorRealtimeDataCancelable != null) return;
        RequestParams requestParams = generateHttpParams_User(AppConfig.IOT_API_URL +
                "/iot/RealTime/AskRealDataByDeviceno");
        for (KeyValue keyValue :
                keyValues) {
            requestParams.addBodyParameter(keyValue.key, keyValue.getValueStr());
        }
        if (callback != null) callback.onHttpStart();
        // The handle returned by the request is kept so the null check above can tell that a
        // request is still pending.
        getElevatorRealtimeDataCancelable = x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject root = new JSONObject(result);
                    int code = root.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            // The raw "data" array goes to the caller unparsed; it is null when
                            // the key is missing or is not an array.
                            callback.onSuccess(root.optJSONArray("data"));
                        }
                    } else {
                        if (callback == null) return;
                        String msg = root.optString("msg");
                        if (msg.isEmpty()) {
                            msg = root.optString("message");
                        }
                        callback.onError(parseError(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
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
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
                // The slot is cleared before onFinish runs, so a caller may start the next
                // realtime request from inside onFinish.
                getElevatorRealtimeDataCancelable = null;
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * Tells the server to start or stop the live data run for a line.
     */
    public static void notifyServerHuiChuanData(String lineNo, boolean isStart, OnHttpFinishCallback callback) {
        // This reuses the realtime pending slot, so a start or stop notice is dropped while a
        // realtime data request is pending, and the reverse.
        if (getElevatorRealtimeDataCancelable != null) return;
        RequestParams requestParams = generateHttpParams_User(AppConfig.IOT_API_URL +
                "/iot/RealTime/RunRealData");
        requestParams.setAsJsonContent(true);
        requestParams.addBodyParameter("deviceno", lineNo);
        // The server takes the flag as the string "1" for start and "0" for stop.
        requestParams.addBodyParameter("flag", isStart ? "1" : "0");
        if (callback != null) callback.onHttpStart();
        getElevatorRealtimeDataCancelable = x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject root = new JSONObject(result);
                    int code = root.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback == null) return;
                        String msg = root.optString("msg");
                        if (msg.isEmpty()) {
                            msg = root.optString("message");
                        }
                        callback.onError(parseError(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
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
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
                // Clearing the slot here frees both this method and getElevatorRealtimeData for
                // the next call.
                getElevatorRealtimeDataCancelable = null;
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public static void getWorkStatistics(List<KeyValue>
                                                 keyValues, OnHttpFinishCallback callback) {
        RequestParams requestParams = generateHttpParams_User(AppConfig.PMS_API_URL +
                "/app/pms/statistics/work");
        for (KeyValue keyValue : keyValues) {
            requestParams.addBodyParameter(keyValue.key, keyValue.getValueStr());
        }
        if (callback != null) callback.onHttpStart();
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject root = new JSONObject(result);
                    int code = root.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            // The "data" object goes to the caller as-is, and is null when it is
                            // absent.
                            callback.onSuccess(root.optJSONObject("data"));
                        }
                    } else {
                        if (callback == null) return;
                        String msg = root.optString("msg");
                        if (msg.isEmpty()) {
                            msg = root.optString("message");
                        }
                        callback.onError(parseError(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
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

    public static void getJobStatistics(List<KeyValue>
                                                keyValues, OnHttpFinishCallback callback) {
        RequestParams requestParams = generateHttpParams_User(AppConfig.PMS_API_URL +
                "/app/pms/statistics/job");
        for (KeyValue keyValue : keyValues) {
            requestParams.addBodyParameter(keyValue.key, keyValue.getValueStr());
        }
        if (callback != null) callback.onHttpStart();
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The log is tagged with the method name so the response can be told apart from
                // the other statistics calls.
                LogUtils.e("getJobStatistics-->" + result);
                try {
                    JSONObject root = new JSONObject(result);
                    int code = root.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(root.optJSONObject("data"));
                        }
                    } else {
                        if (callback == null) return;
                        String msg = root.optString("msg");
                        if (msg.isEmpty()) {
                            msg = root.optString("message");
                        }
                        callback.onError(parseError(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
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

    public static void getInstallDebugWorkData(OnHttpFinishCallback callback) {
        RequestParams requestParams = generateHttpParams_User(AppConfig.PMS_API_URL +
                "/app/pms/statistics/install");
        if (callback != null) callback.onHttpStart();
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("getInstallDebugWorkData-->" + result);
                try {
                    JSONObject root = new JSONObject(result);
                    int code = root.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            // The caller gets the "data" array unparsed.
                            callback.onSuccess(root.optJSONArray("data"));
                        }
                    } else {
                        if (callback == null) return;
                        String msg = root.optString("msg");
                        if (msg.isEmpty()) {
                            msg = root.optString("message");
                        }
                        callback.onError(parseError(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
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

    public static void getAllWorkTeam(OnHttpFinishCallback callback) {
        RequestParams requestParams = generateHttpParams_User(AppConfig.PMS_API_URL +
                "/pms/maintenance/team/list/all");
        if (callback != null) callback.onHttpStart();
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject root = new JSONObject(result);
                    int code = root.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            // The team list goes to the caller as the raw "data" array.
                            callback.onSuccess(root.optJSONArray("data"));
                        }
                    } else {
                        if (callback == null) return;
                        String msg = root.optString("msg");
                        if (msg.isEmpty()) {
                            msg = root.optString("message");
                        }
                        callback.onError(parseError(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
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
     * Loads the message groups and, on success, marks the message tab as no longer needing a
     * refresh.
     */
    public static void getAppMessageGroups(OnHttpFinishCallback callback) {
        RequestParams requestParams = generateHttpParams_User(AppConfig.SYS_API_URL +
                "/sys/sysNotice/list/app");
        if (callback != null) callback.onHttpStart();
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject root = new JSONObject(result);
                    int code = root.optInt("code", -1);
                    if (code == 200) {
                        // A missing "data" array causes a null dereference in the loop, which is
                        // reported through onError.
                        JSONArray array = root.optJSONArray("data");
                        List<Object> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            list.add(MessageHelper.parseMessageGroup(array.optJSONObject(i)));
                        }
                        // The refresh flag is cleared only after the whole list has parsed, and
                        // before the callback runs, so a failed parse leaves it unchanged.
                        MessageHelper.needRefreshMsgTab = false;
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    } else {
                        if (callback == null) return;
                        String msg = root.optString("msg");
                        if (msg.isEmpty()) {
                            msg = root.optString("message");
                        }
                        callback.onError(parseError(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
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
