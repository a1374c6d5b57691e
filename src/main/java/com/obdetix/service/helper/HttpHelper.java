package com.obdetix.service.helper;

import android.text.TextUtils;

import com.obdetix.service.app.AppConfig;
import com.obdetix.service.entity.SearchResultItem;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.UserHelper;
import com.me.support.utils.LogUtils;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Static helpers for the app's HTTP searches. Each search keeps one static handle to its running
 * request, so starting the same search again cancels the earlier one and only the newest reply
 * reaches its callback.
 */
public class HttpHelper extends MyBaseHttpHelper
{
    private static Callback.Cancelable fetchAddressSettingCancelable;

    private static Callback.Cancelable searchBrandCancelable;

    private static Callback.Cancelable searchInstallationCancelable;

    private static Callback.Cancelable searchErpOrdersCancelable;

    private static Callback.Cancelable searchBoundDevicesCancelable;

    private static Callback.Cancelable searchErrorHistoryCancelable;
    private static Callback.Cancelable searchElevatorWithMonitorCancelable;

    private static Callback.Cancelable fetchSelfCheckInfoCancelable;

    private static Callback.Cancelable updateSoftwareCancelable;

    private static Callback.Cancelable searchPaymentCancelable;

    private static Callback.Cancelable searchLiftRequestCancelable;

    private static Callback.Cancelable searchLiftNumberCancelable;

    private static Callback.Cancelable searchLiftIMEICancelable;

    private static String serverVersion = "";

    private static Callback.Cancelable searchEmergencyRepairCancelable;
    private static Callback.Cancelable getElevatorRealtimeDataCancelable;

    private static Callback.Cancelable accessoryListCancelable;

    // Request params carrying the logged-in user's bearer token.
    private static RequestParams generateHttpParams_User(String url) {
        RequestParams params = MyBaseHttpHelper.generateHttpParams(url);
        params.addHeader("Authorization", "Bearer " + UserHelper.getUserToken());

        return params;
    }


    public static void searchLiftNumber(String keyWord, final OnHttpFinishCallback callback) {
        RequestParams params = HttpHelper.generateHttpParams_User(
                AppConfig.PMS_API_URL + "/pms/elevators/getListByDeviceno2");

        params.addBodyParameter("deviceno", keyWord);
        params.addBodyParameter("pageNum", "1");
        params.addBodyParameter("pageSize", "50");
        // A previous lookup still in flight is cancelled first, so its late result cannot
        // overwrite this one.
        if (HttpHelper.searchLiftNumberCancelable != null)
            HttpHelper.searchLiftNumberCancelable.cancel();

        // onHttpStart is called before the request is sent; each start is paired with exactly one
        // onFinish from onFinished.
        if (callback != null)
            callback.onHttpStart();

        HttpHelper.searchLiftNumberCancelable = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject responseObj = new JSONObject(result);
                    // A missing or non-numeric code reads as -1 and is treated as an error.
                    int resultCode = responseObj.optInt("code", -1);
                    if (resultCode == 200) {
                        if (callback != null)
                            callback.onSuccess(responseObj.optJSONArray("data"));

                    } else {
                        //error.
                        if (callback != null)
                            callback.onError(responseObj.optString("message", ""));

                    }

                } catch (Exception e) {
                    // Malformed JSON lands here, and the parser's message is passed on as the
                    // error text.
                    e.printStackTrace();
                    if (callback != null)
                        callback.onError(e.getLocalizedMessage());

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null)
                    callback.onError(HttpHelper.parseError(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Clearing the handle here keeps the next call from cancelling a request that has
                // already ended.
                HttpHelper.searchLiftNumberCancelable = null;
                if (callback != null)
                    callback.onFinish();
            }
        });
    }

    public static void searchTerminalIMEI(String keyWord, final OnHttpFinishCallback callback) {
        RequestParams params = HttpHelper.generateHttpParams_User(
                AppConfig.IOT_API_URL + "/iot/terminals/getListByIMEI");

        params.addBodyParameter("imei", keyWord);
        params.addBodyParameter("pageNum", "1");
        params.addBodyParameter("pageSize", "50");
        // Same one-request-at-a-time rule as searchLiftNumber, with its own handle, so a
        // lift-number search and an IMEI search can run together.
        if (HttpHelper.searchLiftIMEICancelable != null)
            HttpHelper.searchLiftIMEICancelable.cancel();

        if (callback != null)
            callback.onHttpStart();

        HttpHelper.searchLiftIMEICancelable = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject responseObj = new JSONObject(result);
                    int resultCode = responseObj.optInt("code", -1);
                    if (resultCode == 200) {
                        if (callback != null)
                            callback.onSuccess(responseObj.optJSONArray("data"));

                    } else {
                        //error.
                        if (callback != null)
                            callback.onError(responseObj.optString("message", ""));

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onError(e.getLocalizedMessage());

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null)
                    callback.onError(HttpHelper.parseError(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                HttpHelper.searchLiftIMEICancelable = null;
                if (callback != null)
                    callback.onFinish();
            }
        });
    }


    public static void searchLiftPathFromBuilding(String keyWord, String companiesId, final OnHttpFinishCallback callback) {
        RequestParams params = HttpHelper.generateHttpParams_User(
                AppConfig.PMS_API_URL + (TextUtils.isEmpty(companiesId) ? "/app/pms/buildings/list" : "/pms/elevators/buildingsAndElevators/list"));

        // The parameters go as a JSON body even though the call is a GET.
        params.setAsJsonContent(true);

        params.addBodyParameter("name", keyWord);
        if (!TextUtils.isEmpty(companiesId))
            params.addBodyParameter("companiesId", companiesId);
        params.addBodyParameter("pageNum", "1");
        params.addBodyParameter("pageSize", "50");
        if (HttpHelper.searchLiftRequestCancelable != null)
            HttpHelper.searchLiftRequestCancelable.cancel();

        if (callback != null)
            callback.onHttpStart();

        // This handle is shared with searchLiftForMonitor, searchLiftPathForManagement and
        // searchLiftInsideBuildingGroup, so starting any of the four cancels whichever of them is
        // still running.
        HttpHelper.searchLiftRequestCancelable = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject responseObj = new JSONObject(result);
                    int resultCode = responseObj.optInt("code", -1);
                    if (resultCode == 200) {

                        List<SearchResultItem> resultList = new ArrayList<>();
                        // With no companiesId, the request goes to the building list and each
                        // record is labelled by its name alone. Otherwise it goes to the
                        // building-and-elevator list and the label joins building, detail,
                        // elevator name and device number with " - ".
                        boolean keyEmpty = TextUtils.isEmpty(companiesId);
                        JSONObject dataObj = responseObj.optJSONObject("data");
                        // If "data" or "records" is missing, the dereference throws and the catch
                        // below turns it into onError instead of an empty list.
                        JSONArray recordsArray = dataObj.optJSONArray("records");
                        // The filter runs only over the single page returned, at most 50 records,
                        // so matches beyond that page are never seen.
                        for (int i = 0; i < recordsArray.length(); i++) {
                            JSONObject obj = recordsArray.optJSONObject(i);
                            SearchResultItem item;
                            if (keyEmpty)
                                item = new SearchResultItem(obj.optString("name"));
                            else
                                item = new SearchResultItem(obj.optString(keyEmpty ? "name" : "buildingsName") + " - " + obj.optString("buildingsDetailName") + " - " + obj.optString("elevatorName") + " - " + obj.optString("deviceno"));

                            // Only records whose label contains the keyword, ignoring case, are
                            // kept. The match position is saved as the highlight span. For
                            // example, with the label "Tower A - East - L1 - 7" and the keyword
                            // "east", startDex is 10 and the span is 10 to 14. A null keyword
                            // throws here and is reported through onError.
                            int startDex = item.getDescription().toLowerCase().indexOf(keyWord.toLowerCase());
                            if (startDex >= 0) {
                                item.setSpanStartEnd(startDex, startDex + keyWord.length());
                                item.setData(obj);
                                resultList.add(item);
                            }
                        }

                        if (callback != null) {
                            // Logs the filtered list before handing it over.
                            LogUtils.e("onSuccess-->" + resultList.toString());
                            callback.onSuccess(resultList);
                        }

                    } else {
                        //error.
                        if (callback != null) {
                            // The server may put its error text in "msg" or in "message"; "msg"
                            // wins when it is non-empty.
                            String message = responseObj.optString("msg");
                            if (message.isEmpty())
                                message = responseObj.optString("message");
                            // The logged text is the same value that the caller receives.
                            LogUtils.e("onError-->" + "--304-->"+HttpHelper.parseError(message));
                            callback.onError(HttpHelper.parseError(message));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        LogUtils.e("onError-->" + "--311-->"+HttpHelper.parseError(e.getLocalizedMessage()));
                        callback.onError(HttpHelper.parseError(e.getLocalizedMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null)
                    callback.onError(HttpHelper.parseError(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                HttpHelper.searchLiftRequestCancelable = null;
                if (callback != null)
                    callback.onFinish();
            }
        });
    }


    // 在监控界面，按安装地点搜索电梯
    public static void searchLiftForMonitor(String keyWord, final OnHttpFinishCallback callback) {
        RequestParams params = HttpHelper.generateHttpParams_User(
                AppConfig.PMS_API_URL + "/app/pms/elevators/buildingsAndElevators/list");

        params.setAsJsonContent(true);

        params.addBodyParameter("name", keyWord);

        params.addBodyParameter("pageNum", "1");
        params.addBodyParameter("pageSize", "50");
        // Shares searchLiftRequestCancelable with the other lift searches, so switching screens
        // mid-search cancels the older request.
        if (HttpHelper.searchLiftRequestCancelable != null)
            HttpHelper.searchLiftRequestCancelable.cancel();

        if (callback != null)
            callback.onHttpStart();

        HttpHelper.searchLiftRequestCancelable = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject responseObj = new JSONObject(result);
                    int resultCode = responseObj.optInt("code", -1);
                    if (resultCode == 200) {

                        List<SearchResultItem> resultList = new ArrayList<>();
                        JSONObject dataObj = responseObj.optJSONObject("data");
                        JSONArray recordsArray = dataObj.optJSONArray("records");
                        for (int i = 0; i < recordsArray.length(); i++) {
                            JSONObject obj = recordsArray.optJSONObject(i);
                            // The label always has four " - " separated parts; a missing field
                            // shows as an empty part rather than breaking the layout.
                            SearchResultItem item = new SearchResultItem(obj.optString("buildingsName") + " - " + obj.optString("buildingsDetailName") + " - " + obj.optString("elevatorName") + " - " + obj.optString("deviceno"));

                            // Case-insensitive substring match; records the server returns that do
                            // not contain the keyword in this label are dropped.
                            int startDex = item.getDescription().toLowerCase().indexOf(keyWord.toLowerCase());
                            if (startDex >= 0) {
                                item.setSpanStartEnd(startDex, startDex + keyWord.length());
                                item.setData(obj);
                                resultList.add(item);
                            }
                        }

                        if (callback != null)
                            callback.onSuccess(resultList);

                    } else {
                        //error.
                        if (callback != null) {
                            String message = responseObj.optString("msg");
                            if (message.isEmpty())
                                message = responseObj.optString("message");
                            callback.onError(HttpHelper.parseError(message));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onError(HttpHelper.parseError(e.getLocalizedMessage()));

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null)
                    callback.onError(HttpHelper.parseError(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                HttpHelper.searchLiftRequestCancelable = null;
                if (callback != null)
                    callback.onFinish();
            }
        });
    }

    // 按安装地点搜索电梯
    public static void searchLiftPathForManagement(String keyWord, final OnHttpFinishCallback callback) {
        RequestParams params = HttpHelper.generateHttpParams_User(
                AppConfig.PMS_API_URL + "/pms/elevators/buildingsAndElevators/list");

        params.setAsJsonContent(true);

        params.addBodyParameter("name", keyWord);

        params.addBodyParameter("pageNum", "1");
        params.addBodyParameter("pageSize", "50");
        // Same shared handle as the other lift-path searches.
        if (HttpHelper.searchLiftRequestCancelable != null)
            HttpHelper.searchLiftRequestCancelable.cancel();

        if (callback != null)
            callback.onHttpStart();

        HttpHelper.searchLiftRequestCancelable = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject responseObj = new JSONObject(result);
                    int resultCode = responseObj.optInt("code", -1);
                    if (resultCode == 200) {

                        List<SearchResultItem> resultList = new ArrayList<>();
                        JSONObject dataObj = responseObj.optJSONObject("data");
                        JSONArray recordsArray = dataObj.optJSONArray("records");
                        for (int i = 0; i < recordsArray.length(); i++) {
                            JSONObject obj = recordsArray.optJSONObject(i);
                            // Same four-part label as the monitor search, so match positions line
                            // up the same way in both lists.
                            SearchResultItem item = new SearchResultItem(obj.optString("buildingsName") + " - " + obj.optString("buildingsDetailName") + " - " + obj.optString("elevatorName") + " - " + obj.optString("deviceno"));

                            int startDex = item.getDescription().toLowerCase().indexOf(keyWord.toLowerCase());
                            if (startDex >= 0) {
                                item.setSpanStartEnd(startDex, startDex + keyWord.length());
                                item.setData(obj);
                                resultList.add(item);
                            }
                        }

                        if (callback != null)
                            callback.onSuccess(resultList);

                    } else {
                        //error.
                        if (callback != null) {
                            String message = responseObj.optString("msg");
                            if (message.isEmpty())
                                message = responseObj.optString("message");
                            callback.onError(HttpHelper.parseError(message));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onError(HttpHelper.parseError(e.getLocalizedMessage()));

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null)
                    callback.onError(HttpHelper.parseError(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                HttpHelper.searchLiftRequestCancelable = null;
                if (callback != null)
                    callback.onFinish();
            }
        });
    }

    public static void searchLiftInsideBuildingGroup(String keyWord, String buildingId, final OnHttpFinishCallback callback) {
        RequestParams params = HttpHelper.generateHttpParams_User(
                AppConfig.PMS_API_URL + "/app/pms/elevators/list");

        params.setAsJsonContent(true);

        params.addBodyParameter("name", keyWord);
        // Restricts the search to one building; the keyword filter below is still applied on the
        // client.
        params.addBodyParameter("buildingid", buildingId);
        params.addBodyParameter("pageNum", "1");
        params.addBodyParameter("pageSize", "50");
        if (HttpHelper.searchLiftRequestCancelable != null)
            HttpHelper.searchLiftRequestCancelable.cancel();

        if (callback != null)
            callback.onHttpStart();

        HttpHelper.searchLiftRequestCancelable = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject responseObj = new JSONObject(result);
                    int resultCode = responseObj.optInt("code", -1);
                    if (resultCode == 200) {

                        List<SearchResultItem> resultList = new ArrayList<>();
                        JSONObject dataObj = responseObj.optJSONObject("data");
                        JSONArray recordsArray = dataObj.optJSONArray("records");
                        for (int i = 0; i < recordsArray.length(); i++) {
                            JSONObject obj = recordsArray.optJSONObject(i);
                            // Each building field falls back from the plural key to the singular
                            // key, since a record may carry either spelling. The third part is
                            // "tentname" rather than "elevatorName".
                            SearchResultItem item = new SearchResultItem(obj.optString("buildingsName",obj.optString("buildingName")) + " - " + obj.optString("buildingsDetailName",obj.optString("buildingDetailName")) + " - " + obj.optString("tentname") + " - " + obj.optString("deviceno"));

                            // The span marks only the first match; later occurrences of the
                            // keyword are not highlighted.
                            int startDex = item.getDescription().toLowerCase().indexOf(keyWord.toLowerCase());
                            if (startDex >= 0) {
                                item.setSpanStartEnd(startDex, startDex + keyWord.length());
                                item.setData(obj);
                                resultList.add(item);
                            }
                        }

                        if (callback != null)
                            callback.onSuccess(resultList);

                    } else {
                        //error.
                        if (callback != null) {
                            String message = responseObj.optString("msg");
                            if (message.isEmpty())
                                message = responseObj.optString("message");
                            callback.onError(HttpHelper.parseError(message));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onError(HttpHelper.parseError(e.getLocalizedMessage()));

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null)
                    callback.onError(HttpHelper.parseError(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                HttpHelper.searchLiftRequestCancelable = null;
                if (callback != null)
                    callback.onFinish();
            }
        });
    }

    public static void searchEmergencyRepair(String keyWord, final OnHttpFinishCallback callback) {
        RequestParams params = HttpHelper.generateHttpParams_User(
                AppConfig.PMS_API_URL + "/app/pms/urgentrepair/likeList");

        params.setAsJsonContent(true);

        params.addBodyParameter("name", keyWord);
        params.addBodyParameter("pageNum", "1");
        params.addBodyParameter("pageSize", "50");
        // Emergency repair searches have their own handle, so they never cancel the lift searches.
        if (HttpHelper.searchEmergencyRepairCancelable != null)
            HttpHelper.searchEmergencyRepairCancelable.cancel();

        if (callback != null)
            callback.onHttpStart();

        HttpHelper.searchEmergencyRepairCancelable = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject responseObj = new JSONObject(result);
                    int resultCode = responseObj.optInt("code", -1);
                    if (resultCode == 200) {
                        if (callback != null)
                            callback.onSuccess(responseObj.optString("data"));
                    } else {
                        //error.
                        if (callback != null) {
                            String message = responseObj.optString("msg");
                            if (message.isEmpty())
                                message = responseObj.optString("message");
                            callback.onError(HttpHelper.parseError(message));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onError(HttpHelper.parseError(e.getLocalizedMessage()));

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null)
                    callback.onError(HttpHelper.parseError(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                HttpHelper.searchEmergencyRepairCancelable = null;
                if (callback != null)
                    callback.onFinish();
            }
        });
    }

}
