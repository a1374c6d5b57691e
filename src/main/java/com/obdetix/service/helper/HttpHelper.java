package com.obdetix.service.helper;

import android.text.TextUtils;
import com.google.gson.Gson;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.base.MyBaseKVEntity;
import com.me.support.db.City;
import com.me.support.db.Country;
import com.me.support.db.County;
import com.me.support.db.Zone;
import com.me.support.helper.SoftwareHelper;
import com.me.support.helper.UserHelper;
import com.me.support.utils.AESUtil;
import com.me.support.utils.DBUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.SystemUtils;
import com.obdetix.service.app.AppConfig;
import com.obdetix.service.entity.Accessory;
import com.obdetix.service.entity.AuditDetailBean;
import com.obdetix.service.entity.AuditItemBean;
import com.obdetix.service.entity.BadItemListBean;
import com.obdetix.service.entity.BlockElevatorBean;
import com.obdetix.service.entity.CivilConfirmPreproductionBean;
import com.obdetix.service.entity.CloseDepartListInformation;
import com.obdetix.service.entity.CreateEmergencyRepairInfo;
import com.obdetix.service.entity.CreateEmergencyRepairRecordInfo;
import com.obdetix.service.entity.CurrentProjectLeaderBean;
import com.obdetix.service.entity.DebugWorkBean;
import com.obdetix.service.entity.DeviceBoundBean;
import com.obdetix.service.entity.DeviceInstallFormRecordInfo;
import com.obdetix.service.entity.DispatchTaskListBean;
import com.obdetix.service.entity.ElectronicFenceBean;
import com.obdetix.service.entity.ElevatorArchiversBean;
import com.obdetix.service.entity.ElevatorArchiversDetailBean;
import com.obdetix.service.entity.ElevatorRecheckBean;
import com.obdetix.service.entity.EnturstContractBean;
import com.obdetix.service.entity.ErpOrderBean;
import com.obdetix.service.entity.FeedBackBean;
import com.obdetix.service.entity.FirstSiteInspectionBean;
import com.obdetix.service.entity.FocusBean;
import com.obdetix.service.entity.GovermentAccptanceBean;
import com.obdetix.service.entity.HandOverMaintenanceOrderBean;
import com.obdetix.service.entity.HandToUserBean;
import com.obdetix.service.entity.InspectReportRecordBean;
import com.obdetix.service.entity.InspectionWorkBean;
import com.obdetix.service.entity.InstallCheckListBean;
import com.obdetix.service.entity.InstallListBean;
import com.obdetix.service.entity.InstallProgressCheckBean;
import com.obdetix.service.entity.InstallQualityInspectionBean;
import com.obdetix.service.entity.LiftInstallOrderBean;
import com.obdetix.service.entity.MaintenanceModule;
import com.obdetix.service.entity.MaintenanceOp;
import com.obdetix.service.entity.MyProjectDetailBean;
import com.obdetix.service.entity.PreDeliveryCheckBean;
import com.obdetix.service.entity.PredebugConfirmBean;
import com.obdetix.service.entity.ReportGovernmentBean;
import com.obdetix.service.entity.SaveOrSubmitEmergencyOrderBean;
import com.obdetix.service.entity.SearchResultItem;
import com.obdetix.service.entity.StatefulSignal;
import com.obdetix.service.entity.TerminalRepairRecordBean;
import com.obdetix.service.entity.VideoElevatorInfo;
import com.obdetix.service.entity.Worker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.FileUtil;
import org.xutils.common.util.KeyValue;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import okhttp3.Response;

/**
 * Static helpers for the app's HTTP searches. Each search keeps one static handle to its running
 * request, so starting the same search again cancels the earlier one and only the newest reply
 * reaches its callback.
 *
 * Static helpers that issue authenticated search, bind and unbind requests through xUtils and
 * report back through OnHttpFinishCallback. Each search kind keeps one in-flight request in a
 * static field, so a new search of the same kind cancels the previous one, while different kinds
 * can run at the same time.
 *
 * Static wrappers around the xUtils HTTP client. Each method builds request params with the
 * user-scoped helper, calls onHttpStart before sending, and reports through one
 * OnHttpFinishCallback that may be null. Success payloads differ per method: null, a raw
 * JSONArray, a parsed bean or a List<Object>.
 *
 * 网络接口帮助类
 *
 * Static helpers for the PMS maintenance, inspection and urgent-repair endpoints. Every method
 * follows one pattern: it builds a URL from AppConfig.PMS_API_URL, calls onHttpStart, sends the
 * request through xUtils, and routes the reply to the optional callback. A null callback is
 * allowed and is checked before every use.
 *
 * Each method builds its request from a base URL in AppConfig and the user parameters from the
 * base helper. Every method uses the same callback contract: onHttpStart before sending, then
 * onSuccess or onError, then onFinish. Each step is skipped when the callback is null.
 *
 * Each method sends one request through xUtils and reports back through OnHttpFinishCallback. The
 * callback may be null everywhere. When it is set, onHttpStart fires before the request and
 * onFinish fires once the library finishes. A success response is a JSON object whose "code" is
 * 200.
 *
 * Static request helpers on top of MyBaseHttpHelper. Each one reports through the optional
 * OnHttpFinishCallback: onHttpStart before sending, then onSuccess or onError, then onFinish.
 * Every callback call is guarded for a null callback.
 *
 * http接口调用类
 *
 * Static wrappers for the installation and elevator endpoints. Every call reports through
 * OnHttpFinishCallback, and any of these methods may be given a null callback. Each one answers
 * with a single onSuccess or onError, and ends with onFinish.
 *
 * Static wrappers over xUtils requests to the IIS API. Each call reports to an optional
 * OnHttpFinishCallback in the order onHttpStart, then onSuccess or onError, then onFinish. Every
 * callback use is null-checked, so passing null fires the request and ignores the outcome.
 *
 * Network calls for the installation-project screens. Each method builds a request for the
 * logged-in user, sends it asynchronously through xUtils, and reports back through
 * OnHttpFinishCallback. The callback may be null, and every use of it is guarded. When it is not
 * null, onHttpStart fires before the request is sent and onFinish fires once at the end, whatever
 * the outcome.
 *
 * http请求类
 *
 * Static request helpers. Each method posts or gets one endpoint and reports through
 * OnHttpFinishCallback in the order onHttpStart, then onSuccess or onError, then onFinish. A null
 * callback is allowed everywhere and silences all reporting.
 *
 * Static wrappers around the inspection-record and installation endpoints. Each call logs the
 * request, calls onHttpStart before sending, and reports through OnHttpFinishCallback. Every
 * callback use is null-checked, so a null callback just fires the request with no result
 * delivered.
 */
@SuppressWarnings({"unused", "DuplicatedCode"})
public class HttpHelper extends MyBaseHttpHelper
{
    private static Callback.Cancelable fetchAddressSettingCancelable;

    private static Callback.Cancelable searchBrandCancelable;

    private static Callback.Cancelable searchInstallationCancelable;

    private static Callback.Cancelable searchErpOrdersCancelable;

    private static Callback.Cancelable searchBoundDevicesCancelable;

    /**
     * Holds the error-history request currently in flight, or null when none is running. It is
     * cleared in onFinished, which xUtils calls after success, error or cancellation.
     */
    private static Callback.Cancelable searchErrorHistoryCancelable;
    private static Callback.Cancelable searchElevatorWithMonitorCancelable;

    // Handle of the current self-check request, or null once it has finished. It is shared by
    // fetchSelfCheckInfo and cancelFetchSelfCheckInfo.
    private static Callback.Cancelable fetchSelfCheckInfoCancelable;

    private static Callback.Cancelable updateSoftwareCancelable;

    private static Callback.Cancelable searchPaymentCancelable;

    private static Callback.Cancelable searchLiftRequestCancelable;

    /**
     * Shared by both unit searches, so starting either one cancels whichever search is still
     * pending. It is set when a search starts and set to null in that search's onFinished.
     */
    private static Callback.Cancelable searchLiftNumberCancelable;//正在执行的搜索请求，新搜索开始前取消

    private static Callback.Cancelable searchLiftIMEICancelable;

    private static String serverVersion = "";

    private static Callback.Cancelable searchEmergencyRepairCancelable;
    // Pending realtime request; new realtime requests are skipped while it is set.
    private static Callback.Cancelable getElevatorRealtimeDataCancelable;

    /**
     * Handle of the list request in flight, shared by all five list methods below. Starting any of
     * them cancels whatever is pending, so at most one list request runs at a time across the
     * class. Each onFinished sets it back to null.
     *
     * This holds the pending audit-list request that getAuditListData cancels before it starts
     * another one. It is shared by every caller of this class.
     *
     * Holds the in-flight request for the staff list and both elevator list calls. Only one of
     * them can be outstanding at a time.
     */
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
    public static void updateUserInfo(List<KeyValue> params, final OnHttpFinishCallback callback) {
        // Posts the current user's id plus every caller pair as a JSON body. On success the
        // callback gets null, so callers learn only that code was 200.
        RequestParams httpParams = generateHttpParams_User(AppConfig.SYS_API_URL + "/users/updateUsernfoIcon");
        httpParams.setAsJsonContent(true);
        // The user id is added before the caller's pairs. A caller pair also keyed "id" becomes a
        // second entry rather than replacing this one.
        httpParams.addBodyParameter("id", UserHelper.getUserId());
        for (KeyValue param : params) {
            httpParams.addBodyParameter(param.key, param.getValueStr());
        }
        // onHttpStart fires before the request is queued, so a UI hook such as a spinner is in
        // place before any response callback can run.
        if (callback != null) {
            callback.onHttpStart();
        }
        // With the String result type, the body is parsed by hand below, so malformed JSON
        // surfaces as a JSONException.
        x.http().post(httpParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject result_json = new JSONObject(result);
                    // optInt returns 0 when "code" is absent or not numeric, so such replies take
                    // the error branch.
                    if (result_json.optInt("code") == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String errorMsg = result_json.optString("msg");
                            // The error text is read from "msg" first and falls back to "message".
                            // If both are missing, parseError receives an empty string.
                            if (errorMsg.isEmpty()) errorMsg = result_json.optString("message");
                            callback.onError(parseError(errorMsg));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        // This path passes the parser's message straight through without
                        // parseError, unlike the server-error and transport-error paths.
                        callback.onError(e.getLocalizedMessage());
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

            // Cancellation reports nothing to the caller except the onFinish that follows.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            // onFinished runs after success, error or cancellation, so callers can rely on
            // onFinish as the single place to undo onHttpStart.
            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * Same request and response shape as updateUserInfo, but against the PMS base URL. The current
     * user id is again sent as "id".
     */
    public static void updateBuildingInfo(List<KeyValue> params, final OnHttpFinishCallback callback) {
        RequestParams httpParams = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/buildings/address");
        httpParams.setAsJsonContent(true);
        httpParams.addBodyParameter("id", UserHelper.getUserId());
        for (KeyValue param : params) {
            httpParams.addBodyParameter(param.key, param.getValueStr());
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(httpParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject result_json = new JSONObject(result);
                    if (result_json.optInt("code") == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String errorMsg = result_json.optString("msg");
                            if (errorMsg.isEmpty()) errorMsg = result_json.optString("message");
                            callback.onError(parseError(errorMsg));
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

    /**
     * Sent as GET with the caller's pairs as parameters. On success the callback receives the raw
     * JSONArray at data.records, not parsed beans.
     */
    public static void getBuildingGroupList(List<KeyValue> params, final OnHttpFinishCallback callback) {
        RequestParams httpParams = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/buildings/listByApp");
        httpParams.setAsJsonContent(true);
        for (KeyValue param : params) {
            httpParams.addBodyParameter(param.key, param.getValueStr());
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(httpParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject result_json = new JSONObject(result);
                    if (result_json.optInt("code") == 200) {
                        if (callback != null) {
                            callback.onSuccess(result_json.optJSONObject("data").optJSONArray("records"));
                        }
                    } else {
                        if (callback != null) {
                            String errorMsg = result_json.optString("msg");
                            if (errorMsg.isEmpty()) errorMsg = result_json.optString("message");
                            callback.onError(parseError(errorMsg));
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

    /**
     * Same shape as getBuildingGroupList. The building group id is expected among the caller's
     * pairs, and data.records is handed back unparsed.
     */
    public static void getLiftListByBuildingGroupId(List<KeyValue> params, final OnHttpFinishCallback callback) {
        RequestParams httpParams = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/elevators/getElevatorsByBuildingID");
        httpParams.setAsJsonContent(true);
        for (KeyValue param : params) {
            httpParams.addBodyParameter(param.key, param.getValueStr());
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(httpParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject result_json = new JSONObject(result);
                    if (result_json.optInt("code") == 200) {
                        if (callback != null) {
                            callback.onSuccess(result_json.optJSONObject("data").optJSONArray("records"));
                        }
                    } else {
                        if (callback != null) {
                            String errorMsg = result_json.optString("msg");
                            if (errorMsg.isEmpty()) errorMsg = result_json.optString("message");
                            callback.onError(parseError(errorMsg));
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

    /**
     * annually picks the path segment: true gives ".../inspection/list" and false gives
     * ".../maintenance/list". The raw JSONArray under "data" is returned as is.
     */
    public static void getRecentlyMaintenanceList(boolean annually, final OnHttpFinishCallback callback) {
        RequestParams httpParams = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/" + (annually ? "inspection" : "maintenance") + "/list");
        if (callback != null) {
            callback.onHttpStart();
        }
        // With the JSONObject result type, the library parses the body, so no JSONException
        // handling is needed here.
        x.http().get(httpParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result_json) {
                // Success is accepted either as numeric 200 or as the string "OK", since these
                // endpoints report code in either form.
                if (result_json.optInt("code") == 200 || result_json.optString("code").equals("OK")) {
                    if (callback != null) {
                        callback.onSuccess(result_json.optJSONArray("data"));
                    }
                } else {
                    if (callback != null) {
                        String errorMsg = result_json.optString("msg");
                        if (errorMsg.isEmpty()) errorMsg = result_json.optString("message");
                        callback.onError(parseError(errorMsg));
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

    /**
     * The same time string is sent as both startTime and endTime, so the query covers a single
     * point or day as the server reads it.
     */
    public static void getMaintenanceList(boolean annually, String time, final OnHttpFinishCallback callback) {
        RequestParams httpParams = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/" + (annually ? "inspection" : "maintenance") + "/list/time");
        httpParams.setAsJsonContent(true);
        httpParams.addBodyParameter("startTime", time);
        httpParams.addBodyParameter("endTime", time);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(httpParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result_json) {
                LogUtils.e(result_json.toString());
                if (result_json.optInt("code") == 200 || result_json.optString("code").equals("OK")) {
                    // The result list mixes two kinds of parsed objects, which is why it is typed
                    // List<Object>. Callers must check each element's type.
                    List<Object> beanList = new ArrayList<>();
                    // The array key follows the flag, either "inspectionList" or
                    // "maintenanceList", and must match the path chosen above.
                    JSONArray maintenanceList = result_json.optJSONObject("data").optJSONArray(annually ? "inspectionList" : "maintenanceList");
                    Object task;
                    for (int i = 0; i < maintenanceList.length(); i++) {
                        task = MaintenanceTaskHelper.parseTask(annually, maintenanceList.optJSONObject(i));
                        beanList.add(task);
                    }
                    // Route plans are appended after all tasks. Order is tasks first, then plans,
                    // each group in server order. For example, 3 tasks and 2 plans give indexes 0
                    // to 2 for tasks and 3 to 4 for plans.
                    JSONArray maintenanceRoutePlanList = result_json.optJSONObject("data").optJSONArray("maintenanceRoutePlanList");
                    for (int i = 0; i < maintenanceRoutePlanList.length(); i++) {
                        task = MaintenanceTaskHelper.parseMaintenanceRoutePlan(maintenanceRoutePlanList.optJSONObject(i));
                        beanList.add(task);
                    }
                    if (callback != null) {
                        callback.onSuccess(beanList);
                    }
                } else {
                    if (callback != null) {
                        String errorMsg = result_json.optString("msg");
                        if (errorMsg.isEmpty()) errorMsg = result_json.optString("message");
                        callback.onError(parseError(errorMsg));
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

    /**
     * buildingsId is optional. When it is null or empty, no filter is sent and the server decides
     * the scope.
     */
    public static void getUnsignedMaintenanceList(boolean annually, String buildingsId, final OnHttpFinishCallback callback) {
        RequestParams httpParams = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/" + (annually ? "inspection" : "maintenance") + "/unsigned");
        httpParams.setAsJsonContent(true);
        if (buildingsId != null && !buildingsId.isEmpty()) {
            httpParams.addBodyParameter("buildingsId", buildingsId);
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(httpParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result_json) {
                LogUtils.e(result_json.toString());
                if (result_json.optInt("code") == 200 || result_json.optString("code").equals("OK")) {
                    List<Object> beanList = new ArrayList<>();
                    JSONArray maintenanceList = result_json.optJSONArray("data");
                    // A missing or non-array "data" yields an empty list rather than an error, so
                    // callers always get a list on success.
                    if (maintenanceList != null) {
                        Object task;
                        for (int i = 0; i < maintenanceList.length(); i++) {
                            task = MaintenanceTaskHelper.parseTask(annually, maintenanceList.optJSONObject(i));
                            beanList.add(task);
                        }
                    }
                    if (callback != null) {
                        callback.onSuccess(beanList);
                    }
                } else {
                    if (callback != null) {
                        String errorMsg = result_json.optString("msg");
                        if (errorMsg.isEmpty()) errorMsg = result_json.optString("message");
                        callback.onError(parseError(errorMsg));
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

    /**
     * POSTs the caller's pairs to the elevator-scoped inspection or maintenance endpoint. Each
     * element of data.records is parsed as a task of the same kind.
     */
    public static void getMaintenanceListByLiftId(boolean annually, List<KeyValue> params, final OnHttpFinishCallback callback) {
        RequestParams httpParams = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/elevators/" + (annually ? "inspection" : "maintenance"));
        httpParams.setAsJsonContent(true);
        for (KeyValue param : params) {
            httpParams.addBodyParameter(param.key, param.getValueStr());
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(httpParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result_json) {
                LogUtils.e(result_json.toString());
                if (result_json.optInt("code") == 200 || result_json.optString("code").equals("OK")) {
                    List<Object> beanList = new ArrayList<>();
                    JSONArray maintenanceList = result_json.optJSONObject("data").optJSONArray("records");
                    for (int i = 0; i < maintenanceList.length(); i++) {
                        Object task = MaintenanceTaskHelper.parseTask(annually, maintenanceList.optJSONObject(i));
                        beanList.add(task);
                    }
                    if (callback != null) {
                        callback.onSuccess(beanList);
                    }
                } else {
                    if (callback != null) {
                        String errorMsg = result_json.optString("msg");
                        if (errorMsg.isEmpty()) errorMsg = result_json.optString("message");
                        callback.onError(parseError(errorMsg));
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

    /**
     * The id is concatenated into the path as given, with no encoding. The single object under
     * "data" is parsed as a task.
     */
    public static void getMaintenanceTaskById(boolean annually, String id, final OnHttpFinishCallback callback) {
        RequestParams httpParams = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/" + (annually ? "inspection" : "maintenance") + "/" + id);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(httpParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result_json) {
                LogUtils.e(result_json.toString());
                if (result_json.optInt("code") == 200 || result_json.optString("code").equals("OK")) {
                    if (callback != null) {
                        callback.onSuccess(MaintenanceTaskHelper.parseTask(annually, result_json.optJSONObject("data")));
                    }
                } else {
                    if (callback != null) {
                        String errorMsg = result_json.optString("msg");
                        if (errorMsg.isEmpty()) errorMsg = result_json.optString("message");
                        callback.onError(parseError(errorMsg));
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

    /**
     * Each element of data.records is parsed into a contract payment bean, in server order. The
     * success check accepts only numeric 200, not "OK".
     */
    public static void getContractList(List<KeyValue> params, final OnHttpFinishCallback callback) {
        RequestParams httpParams = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/contract/installment/list");
        httpParams.setAsJsonContent(true);
        for (KeyValue param : params) {
            httpParams.addBodyParameter(param.key, param.getValueStr());
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(httpParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject result_json = new JSONObject(result);
                    if (result_json.optInt("code") == 200) {
                        JSONArray resultList = result_json.optJSONObject("data").optJSONArray("records");
                        List<Object> beanList = new ArrayList<>();
                        for (int i = 0; i < resultList.length(); i++) {
                            Object item = ContractPaymentHelper.parseBean(resultList.optJSONObject(i));
                            beanList.add(item);
                        }
                        if (callback != null) {
                            callback.onSuccess(beanList);
                        }
                    } else {
                        if (callback != null) {
                            String errorMsg = result_json.optString("msg");
                            if (errorMsg.isEmpty()) errorMsg = result_json.optString("message");
                            callback.onError(parseError(errorMsg));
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

    /**
     * The id is appended to the path as given. The object under "data" is parsed into one contract
     * payment bean.
     */
    public static void getContractInfo(String id, final OnHttpFinishCallback callback) {
        RequestParams httpParams = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/contract/installment/" + id);
        httpParams.setAsJsonContent(true);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(httpParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject result_json = new JSONObject(result);
                    if (result_json.optInt("code") == 200) {
                        if (callback != null) {
                            callback.onSuccess(ContractPaymentHelper.parseBean(result_json.optJSONObject("data")));
                        }
                    } else {
                        if (callback != null) {
                            String errorMsg = result_json.optString("msg");
                            if (errorMsg.isEmpty()) errorMsg = result_json.optString("message");
                            callback.onError(parseError(errorMsg));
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

    /**
     * 发送合同付款确认请求
     *
     * @param contractInstallmentId 合同付款期ID
     * @param callback    返回函数
     */
    public static void postContractPaymentConfirm(String contractInstallmentId, OnHttpFinishCallback callback)
    {
        // Only the numeric code 200 counts as success in this method and the next one. The task
        // and signature methods below also accept the string code "OK".
        String url = AppConfig.PMS_API_URL + "/app/pms/contract/installment/confirm";
        RequestParams params = generateHttpParams_User(url);
        // With JSON content turned on, the body parameters added below are sent together as one
        // JSON object, not as form fields.
        params.setAsJsonContent(true);

        params.addBodyParameter("contractInstallmentId", contractInstallmentId);

        // onHttpStart is called before the request is queued, so it always runs before any other
        // callback method.
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseStr) {
                LogUtils.e(responseStr);

                try {
                    JSONObject response = new JSONObject(responseStr);
                    // optInt returns 0 when "code" is missing or not numeric, so such a body goes
                    // to the error branch.
                    if (response.optInt("code") == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String errorMessage = response.optString("msg");
                            // The error text is read from "msg" first and then from "message".
                            // optString returns "" for a missing key, so when neither key exists
                            // the callback gets parseError("").
                            if (errorMessage.isEmpty())
                                errorMessage = response.optString("message");
                            callback.onError(parseError(errorMessage));
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON ends up here. Its parser message goes to the
                    // callback unchanged, without going through parseError.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e.getLocalizedMessage());
                    }
                }
            }

            // This handler covers transport and HTTP-level failures reported by the library. It
            // never sees a body whose "code" field marks a failure, because those are handled in
            // onSuccess.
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

            // The library calls onFinished once the request ends, whatever the outcome. Callers
            // can therefore do their cleanup in onFinish and not in onSuccess or onError.
            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }


    /**
     * 发送合同付款延期请求
     *
     * @param params   表单参数
     * @param callback 返回函数
     */
    public static void postContractPaymentDelay(List<KeyValue> params, OnHttpFinishCallback callback)
    {
        // This uses the same endpoint family as the payment confirm request, with "delay" in place
        // of "confirm".
        String url = AppConfig.PMS_API_URL + "/app/pms/contract/installment/delay";
        RequestParams requestParams = generateHttpParams_User(url);
        requestParams.setAsJsonContent(true);

        // Each KeyValue becomes one field in the JSON body, with its value taken as a string. An
        // empty list sends an empty object.
        for (KeyValue param : params) {
            requestParams.addBodyParameter(param.key, param.getValueStr());
        }

        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseStr) {
                LogUtils.e(responseStr);

                try {
                    JSONObject response = new JSONObject(responseStr);
                    if (response.optInt("code") == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String errorMessage = response.optString("msg");
                            if (errorMessage.isEmpty())
                                errorMessage = response.optString("message");
                            callback.onError(parseError(errorMessage));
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

    /**
     * 物业方面发送签名请求
     *
     * @param formData 表单参数
     * @param type     工作类型：1紧急维修，2巡检，其他为维保
     * @param callback 返回函数
     */
    public static void postPropertySignature(List<KeyValue> formData, int type, OnHttpFinishCallback callback)
    {
        //拼接URL
        String workTypePath = "";
        // The type maps to the path segment: 1 gives "urgentrepair", 2 gives "inspection", and any
        // other value, such as 0 or 3, gives "maintenance". The same mapping appears in every
        // method below that takes a type.
        switch (type) {
            case 1:
                workTypePath = "urgentrepair";
                break;
            case 2:
                workTypePath = "inspection";
                break;
            default:
                workTypePath = "maintenance";
                break;
        }
        // For example, type 2 produces PMS_API_URL + "/app/pms/inspection/property/signature".
        String url = AppConfig.PMS_API_URL + "/app/pms/" + workTypePath + "/property/signature";

        RequestParams params = generateHttpParams_User(url);
        params.setAsJsonContent(true);
        for (KeyValue formItem : formData) {
            params.addBodyParameter(formItem.key, formItem.getValueStr());
        }

        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseStr) {
                LogUtils.e(responseStr);

                try {
                    JSONObject response = new JSONObject(responseStr);
                    // Success is either the numeric 200 or the string "OK". optString returns the
                    // number's text for a numeric code, so a numeric code other than 200 fails
                    // both tests.
                    if (response.optInt("code") == 200 || response.optString("code").equals("OK")) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String errorMessage = response.optString("msg");
                            if (errorMessage.isEmpty())
                                errorMessage = response.optString("message");
                            callback.onError(parseError(errorMessage));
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


    /**
     * 发送技师建议
     *
     * @param inspection true=使用巡检接口，false=使用维保接口
     * @param formData   表单参数
     * @param callback   返回函数
     */
    public static void postWorkerSuggestion(boolean inspection, String formData, OnHttpFinishCallback callback)
    {
        // Here a boolean picks the path, so this endpoint has no urgent-repair variant. true gives
        // ".../inspection/suggestion".
        String url = AppConfig.PMS_API_URL
                + "/app/pms/" + (inspection ? "inspection" : "maintenance")
                + "/suggestion";
        RequestParams params = generateHttpParams_User(url);
        // The caller's string is sent as the raw body, exactly as given. JSON content is not
        // turned on here, so the caller is responsible for the body format.
        params.setBodyContent(formData);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseStr) {
                LogUtils.e(responseStr);

                try {
                    JSONObject response = new JSONObject(responseStr);
                    if (response.optInt("code") == 200 || response.optString("code").equals("OK")) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String errorMessage = response.optString("msg");
                            if (errorMessage.isEmpty())
                                errorMessage = response.optString("message");
                            callback.onError(parseError(errorMessage));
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


    /**
     * 发送签字请求
     *
     * @param formData  表单参数
     * @param type      工作类型：1紧急维修，2巡检，其他为维保
     * @param callback  返回函数
     */
    public static void postWorkerSignature(List<KeyValue> formData, int type, OnHttpFinishCallback callback)
    {
        //拼接URL
        String workTypePath = "";
        switch (type) {
            case 1:
                workTypePath = "urgentrepair";
                break;
            case 2:
                workTypePath = "inspection";
                break;
            default:
                workTypePath = "maintenance";
                break;
        }
        // The path differs from the property signature only by the missing "/property" segment.
        // Type 1 gives ".../urgentrepair/signature".
        String url = AppConfig.PMS_API_URL + "/app/pms/" + workTypePath + "/signature";

        RequestParams params = generateHttpParams_User(url);
        params.setAsJsonContent(true);
        for (KeyValue formItem : formData) {
            params.addBodyParameter(formItem.key, formItem.getValueStr());
        }

        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseStr) {
                LogUtils.e(responseStr);

                try {
                    JSONObject response = new JSONObject(responseStr);
                    if (response.optInt("code") == 200 || response.optString("code").equals("OK")) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String errorMessage = response.optString("msg");
                            if (errorMessage.isEmpty())
                                errorMessage = response.optString("message");
                            callback.onError(parseError(errorMessage));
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


    /**
     * 批量提交多个任务的签字
     *
     * @param inspection 是否是巡检
     * @param formData   表单数据
     * @param callback   返回函数
     */
    public static void postWorkerSignatureBatch(boolean inspection, JSONObject formData,
                                                OnHttpFinishCallback callback)
    {
        // The batch endpoint exists only for inspection and maintenance. For example, false gives
        // ".../maintenance/signature/batch".
        String url = AppConfig.PMS_API_URL + "/app/pms/" + (inspection ? "inspection" : "maintenance") + "/signature/batch";

        RequestParams params = generateHttpParams_User(url);
        // The whole JSONObject is serialized as the body. Its structure for multiple tasks is up
        // to the caller.
        params.setBodyContent(formData.toString());

        //发送请求
        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseStr) {
                LogUtils.e(responseStr);

                try {
                    JSONObject response = new JSONObject(responseStr);
                    if (response.optInt("code") == 200 || response.optString("code").equals("OK")) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String errorMessage = response.optString("msg");
                            if (errorMessage.isEmpty())
                                errorMessage = response.optString("message");
                            callback.onError(parseError(errorMessage));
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


    /**
     * 获得临时访问凭证
     *
     * @param callback 返回函数
     */
    public static void getCosTempCredential(OnHttpFinishCallback callback)
    {
        // This call goes to FILE_API_URL, not PMS_API_URL, and always uses the Tencent COS route
        // whatever the configuration.
        String url = AppConfig.FILE_API_URL + "/tencent/cos/sts";

        RequestParams params = generateHttpParams_User(url);

        if (callback != null) {
            callback.onHttpStart();
        }
        // The callback type is JSONObject, so the library parses the body itself. A body that
        // cannot be parsed reaches onError, not a JSONException branch.
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject responseObj) {
                if (responseObj.optInt("code") == 200 || responseObj.optString("code").equals("OK")) {
                    if (callback != null) {
                        // The "data" object is passed on as a JSONObject. optJSONObject returns
                        // null when "data" is missing or is not an object.
                        callback.onSuccess(responseObj.optJSONObject("data"));
                        return;
                    }
                } else {
                    if (callback != null) {
                        String errorMessage = responseObj.optString("msg");
                        if (errorMessage.isEmpty())
                            errorMessage = responseObj.optString("message");
                        callback.onError(parseError(errorMessage));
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

    /**
     * 根据保存在云端的网络文件地址，获得临时访问地址
     *
     * @param remoteFileKey 网络文件地址
     * @param callback      回调函数
     */
    public static void getTempUrlByKeyFromCloud(String remoteFileKey, OnHttpFinishCallback callback)
    {
        RequestParams params;

        // The storage backend follows the configuration: Tencent COS when isGR() is true,
        // otherwise Aliyun OSS. Both routes take the same "objectName" parameter.
        if (AppConfig.isGR()) {
            String url = AppConfig.FILE_API_URL + "/tencent/cos/url";
            params = generateHttpParams_User(url);
        } else {
            String url = AppConfig.FILE_API_URL + "/aliyun/oss/url";
            params = generateHttpParams_User(url);
        }

        // The key is sent as it was stored on the server, and the server returns a temporary URL
        // for that object.
        params.addBodyParameter("objectName", remoteFileKey);

        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject responseObj) {
                if (responseObj.optInt("code") == 200 || responseObj.optString("code").equals("OK")) {
                    if (callback != null) {
                        // The temporary URL is passed on as a String. optString yields "" when
                        // "data" is missing, so callers may get an empty URL on success.
                        callback.onSuccess(responseObj.optString("data"));
                        return;
                    }
                } else {
                    if (callback != null) {
                        String errorMessage = responseObj.optString("msg");
                        if (errorMessage.isEmpty())
                            errorMessage = responseObj.optString("message");
                        callback.onError(parseError(errorMessage));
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

    /**
     * 发送维护地点坐标请求
     *
     * @param coordinate 表单参数
     * @param taskType   工作类型：1紧急维修，2巡检，其他为维保
     * @param callback   返回函数
     */
    public static void postWorkCoordinate(JSONArray coordinate, int taskType, OnHttpFinishCallback callback)
    {
        //拼接URL
        String workTypePath = "";
        switch (taskType) {
            case 1:
                workTypePath = "urgentrepair";
                break;
            case 2:
                workTypePath = "inspection";
                break;
            default:
                workTypePath = "maintenance";
                break;
        }
        // For example, taskType 1 produces ".../urgentrepair/coordinate". The whole coordinate
        // array is sent as the raw body.
        String url = AppConfig.PMS_API_URL + "/app/pms/" + workTypePath + "/coordinate";

        RequestParams params = generateHttpParams_User(url);
        // An empty JSONArray is still sent as "[]". This method does not check the array's
        // contents.
        params.setBodyContent(coordinate.toString());

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseStr) {
                LogUtils.e(responseStr);
                try {
                    JSONObject response = new JSONObject(responseStr);
                    if (response.optInt("code") == 200 || response.optString("code").equals("OK")) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String errorMessage = response.optString("msg");
                            if (errorMessage.isEmpty())
                                errorMessage = response.optString("message");
                            callback.onError(parseError(errorMessage));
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


    /**
     * 发送请求获取工作地点坐标
     *
     * @param coordinateId 维保地点的ID
     * @param type         工作类型：1紧急维修，2巡检，其他为维保
     * @param callback     返回数据 JSONArray
     */
    public static void getMaintenanceCoordinate(String coordinateId, int type
            , OnHttpFinishCallback callback)
    {
        //拼接URL
        String workTypePath = "";
        switch (type) {
            case 1:
                workTypePath = "urgentrepair";
                break;
            case 2:
                workTypePath = "inspection";
                break;
            default:
                workTypePath = "maintenance";
                break;
        }
        // The id is appended directly as the last path segment, without encoding. For example,
        // type 2 with id "17" gives ".../inspection/coordinate/17".
        String url = AppConfig.PMS_API_URL + "/app/pms/" + workTypePath + "/coordinate/" + coordinateId;

        RequestParams params = generateHttpParams_User(url);

        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.optInt("code") == 200 || response.optString("code").equals("OK")) {
                    if (callback != null) {
                        // The coordinates arrive as a JSONArray. optJSONArray returns null when
                        // "data" is missing or is not an array.
                        callback.onSuccess(response.optJSONArray("data"));
                        return;
                    }
                } else {
                    if (callback != null) {
                        String errorMessage = response.optString("msg");
                        if (errorMessage.isEmpty())
                            errorMessage = response.optString("message");
                        callback.onError(parseError(errorMessage));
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

    /**
     * 发送请求开始工作任务
     *
     * @param params    表单参数
     * @param taskType  工作类型：1紧急维修，2巡检，其他为维保
     * @param callback  返回函数
     */
    public static void startWorkTask(List<KeyValue> params, int taskType
            , OnHttpFinishCallback callback)
    {
        //拼接URL
        String workTypePath = "";
        switch (taskType) {
            case 1:
                workTypePath = "urgentrepair";
                break;
            case 2:
                workTypePath = "inspection";
                break;
            default:
                workTypePath = "maintenance";
                break;
        }
        // This path ends in a slash, unlike the signature and coordinate paths. Keep the slash
        // unless the server route changes too.
        String url = AppConfig.PMS_API_URL + "/app/pms/" + workTypePath + "/start/";

        RequestParams requestParams = generateHttpParams_User(url);
        requestParams.setAsJsonContent(true);
        for (KeyValue param : params) {
            requestParams.addBodyParameter(param.key, param.getValueStr());
        }

        if (callback != null) {
            callback.onHttpStart();
        }
        // The response is parsed by the library into a JSONObject, so this method does not log the
        // raw body the way the String-based methods do.
        x.http().post(requestParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.optInt("code") == 200 || response.optString("code").equals("OK")) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        String errorMessage = response.optString("msg");
                        if (errorMessage.isEmpty())
                            errorMessage = response.optString("message");
                        callback.onError(parseError(errorMessage));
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


    /**
     * 提交任务签到到网络服务器
     *
     * @param params   表单数据
     * @param taskType 工作任务类型：1紧急维修，2巡检，其他为维保
     */
    public static void signInWorkTask(List<KeyValue> params, int taskType
            , OnHttpFinishCallback callback)
    {
        //拼接URL
        String workTypePath = "";
        switch (taskType) {
            case 1:
                workTypePath = "urgentrepair";
                break;
            case 2:
                workTypePath = "inspection";
                break;
            default:
                workTypePath = "maintenance";
                break;
        }
        // Like the start route, the sign-in path ends with a slash. taskType 2 gives
        // ".../inspection/signin/".
        String url = AppConfig.PMS_API_URL + "/app/pms/" + workTypePath + "/signin/";

        RequestParams requestParams = generateHttpParams_User(url);
        requestParams.setAsJsonContent(true);

        // Every form pair becomes one JSON field. If a key is repeated, the behavior depends on
        // how the library merges duplicates.
        for (KeyValue param : params) {
            requestParams.addBodyParameter(param.key, param.getValueStr());
        }

        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseStr) {
                LogUtils.e(responseStr);
                // The raw body is logged before parsing, so failed parses can still be seen in the
                // log.
                try {
                    JSONObject response = new JSONObject(responseStr);
                    if (response.optInt("code") == 200 || response.optString("code").equals("OK")) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String errorMessage = response.optString("msg");
                            if (errorMessage.isEmpty())
                                errorMessage = response.optString("message");
                            callback.onError(parseError(errorMessage));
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
                        JSONObject templateObj = arr.optJSONObject(i);
                        // Each template becomes an id plus the dictionary text of its maintenance
                        // type, for display.
                        MyBaseKVEntity entity = new MyBaseKVEntity().setId(templateObj.optString("id")).setName(templateObj.optString("maintenanceType_dictText"));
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
                        JSONObject moduleObj = arr.optJSONObject(i);
                        LogUtils.e(i + ":" + moduleObj.toString());
                        MaintenanceModule module = new MaintenanceModule(moduleObj.optString("id"), moduleObj.optString("moduleName"))
                                .setThumb(moduleObj.optString("moduleImgPath"))
                                .setType(moduleObj.optString("moduleType"))
                                .setFinished(moduleObj.optInt("status") > 0);
                        // Only inspection modules carry speed-limiter data.
                        if (annually) {
                            module.setLimiterJson(moduleObj.optJSONObject("inspectionSpeedLimiter"));
                            // A module whose status already marks it finished skips the limiter
                            // check. Otherwise the limiter data may still mark it finished.
                            if (!module.isFinished()) {
                                // 检查限速器项目是否已完成
                                module.checkLimiterFinished();
                            }
                        }
                        JSONArray opArray = moduleObj.optJSONArray("detailList");
                        for (int j = 0; j < opArray.length(); ++j) {
                            JSONObject opObj = opArray.optJSONObject(j);
                            MaintenanceOp op = new MaintenanceOp(opObj.optString("id"))
                                    .setKeyOp(opObj.optInt("keyInspection") > 0)
                                    .setBeforeImgKey(opObj.optString("beforeImgPath"))
                                    .setAfterImgKey(opObj.optString("afterImgPath"))
                                    .setTitle((j + 1) + "." + opObj.optString(annually ? "inspectionProject" : "maintenanceProject"))
                                    .setModuleId(opObj.optString(annually ? "inspectionModuleId" : "maintenanceModuleId"))
                                    .setDesc(opObj.optString("requirement"))
                                    .setOperation(opObj.optString("optResult"))
                                    .setRemarks(opObj.optString("remark"));
                            // Each entry's "text" becomes one selectable result option for the op,
                            // in server order.
                            JSONArray optResultArray = opObj.optJSONArray("optResultList");
                            for (int k = 0; k < optResultArray.length(); ++k) {
                                JSONObject optResultObj = optResultArray.optJSONObject(k);
                                op.addOpItem(optResultObj.optString("text"));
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
                    JSONArray opArray = obj.optJSONArray("data");
                    for (int j = 0; j < opArray.length(); ++j) {
                        JSONObject opObj = opArray.optJSONObject(j);
                        MaintenanceOp op = new MaintenanceOp(opObj.optString("id"))
                                .setKeyOp(opObj.optInt("keyInspection") > 0)
                                .setBeforeImgKey(opObj.optString("beforeImgPath"))
                                .setAfterImgKey(opObj.optString("afterImgPath"))
                                .setTitle((j + 1) + "." + opObj.optString(annually ? "inspectionProject" : "maintenanceProject"))
                                .setModuleId(opObj.optString("maintenanceModuleId"))
                                .setDesc(opObj.optString("requirement"))
                                .setOperation(opObj.optString("optResult"))
                                .setRemarks(opObj.optString("remark"));
                        JSONArray optResultArray = opObj.optJSONArray("optResultList");
                        for (int k = 0; k < optResultArray.length(); ++k) {
                            JSONObject optResultObj = optResultArray.optJSONObject(k);
                            op.addOpItem(optResultObj.optString("text"));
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

    /**
     * Posts the given JSON body to the transfer endpoint of the order kind picked by transferType.
     * Any value other than 1 or 2 falls through to maintenance.
     */
    public static void transferOrderTask(JSONObject jsonObject, int transferType, OnHttpFinishCallback callback) {
        String type;
        switch (transferType) {
            // 1 is urgent repair, 2 is inspection, and everything else is maintenance.
            // getPropertyRemarkTags uses the same mapping.
            case 1:
                type = "urgentrepair";
                break;
            case 2:
                type = "inspection";
                break;
            default:
                type = "maintenance";
                break;
        }
        // The final URL is PMS_API_URL + "/app/pms/" + type + "/transfer", for example
        // ".../app/pms/inspection/transfer".
        RequestParams rp = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/" + type + "/transfer");
        rp.setBodyContent(jsonObject.toString());
        // onHttpStart fires before the request is queued. onFinish fires from onFinished after
        // either a success or an error.
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(rp, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Success is either a numeric code of 200 or the string code "OK". optInt gives 0
                // for "OK" and optString gives "200" for 200, so each test covers one of the two
                // reply styles.
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {
                        // This endpoint returns no payload to the caller, so success is reported
                        // with null.
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        // The error text is read from "msg" first and from "message" only when
                        // "msg" is empty, because replies may use either key.
                        String message = result.optString("msg");
                        if (message.isEmpty()) {
                            message = result.optString("message");
                        }
                        callback.onError(parseError(message));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) {
                    // Transport failures go to the same onError path as server-side error codes,
                    // so callers see one error channel.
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


    /**
     * Loads the evaluation tag texts for the order kind picked by transferType and delivers them
     * as a List of String.
     */
    public static void getPropertyRemarkTags(int transferType, OnHttpFinishCallback callback) {
        String type;
        switch (transferType) {
            case 1:
                // Only the urgent-repair path has the extra "dict" segment. The other two kinds
                // end in "/property/evaluation".
                type = "urgentrepair/property/dict/evaluation";
                break;
            case 2:
                type = "inspection/property/evaluation";
                break;
            default:
                type = "maintenance/property/evaluation";
                break;
        }
        RequestParams rp = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/" + type);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(rp, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e(result.toString());
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    List<String> data = new ArrayList<>();
                    JSONArray jsonArray = result.optJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Only the "text" field of each entry is kept, in server order. Duplicates
                        // are passed through as they come.
                        data.add(jsonArray.optJSONObject(i).optString("text"));
                    }
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (callback != null) {
                        String message = result.optString("msg");
                        if (message.isEmpty()) {
                            message = result.optString("message");
                        }
                        callback.onError(parseError(message));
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

    /**
     * Builds a List of Worker for one team. Here the worker id is read from "staffId", while
     * getWorkersOfLift reads it from "id".
     */
    @Deprecated
    public static void getTeamMembersByTeamId(String teamId, OnHttpFinishCallback callback) {
        RequestParams rp = generateHttpParams_User(AppConfig.PMS_API_URL + "/pms/maintenance/team/staff/teamid/" + teamId);

        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(rp, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e(result.toString());
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    List<Worker> data = new ArrayList<>();
                    JSONArray jsonArray = result.optJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        // The flag fields count as true only when greater than 0, so a missing
                        // field reads as 0 and gives false.
                        Worker worker = new Worker(jsonObject.optString("staffId"))
                                .setName(jsonObject.optString("staffName"))
                                .setTel(jsonObject.optString("mobile"))
                                .setLeader(jsonObject.optInt("isLeader") > 0)
                                .setAvatar(jsonObject.optString("icon"))
                                .setPost(jsonObject.optString("category_dictText"))
                                .setHasOpCert(jsonObject.optInt("operationCertificateStatus") > 0)
                                .setHasQaInspection(jsonObject.optInt("qualityInspectionStatus") > 0);

                        data.add(worker);
                    }
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (callback != null) {
                        String message = result.optString("msg");
                        if (message.isEmpty()) {
                            message = result.optString("message");
                        }
                        callback.onError(parseError(message));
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

    /*
     * @param  includeCO  true-所有员工
     */
    public static void getMaintenancePersonnelByTransferType(boolean includeCO, OnHttpFinishCallback callback) {
        String apiUrl = includeCO
                ? "/pms/maintenance/team/staff/list/all"
                : "/pms/maintenance/team/staff/teamStaff";
        RequestParams rp = generateHttpParams_User(AppConfig.PMS_API_URL + apiUrl);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(rp, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e(result.toString());
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {
                        callback.onSuccess(result.optJSONArray("data"));
                    }
                } else {
                    if (callback != null) {
                        String message = result.optString("msg");
                        if (message.isEmpty()) {
                            message = result.optString("message");
                        }
                        callback.onError(parseError(message));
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


    public static void getProjectLeaderByOperationType(String operationType, String companiesId, OnHttpFinishCallback callback) {
        // operationType is appended as a path segment, for example ".../installation/staff/list/"
        // + operationType.
        String apiUrl = AppConfig.IIS_API_URL + "/app/iis/installation/staff/list" + "/" + operationType;
        LogUtils.e("operationType-->" + operationType);
        RequestParams rp = generateHttpParams_User(apiUrl);
        // companiesId is sent as a query parameter only when it is non-empty. Otherwise the server
        // gets no company filter.
        if (!TextUtils.isEmpty(companiesId))
            rp.addQueryStringParameter("companiesId", companiesId);
        LogUtils.e("rp-->" + rp.toString());
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(rp, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getProjectLeaderByOperationType-->" + result.toString());
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {
                        callback.onSuccess(result.optJSONArray("data"));
                    }
                } else {
                    if (callback != null) {
                        String message = result.optString("msg");
                        if (message.isEmpty()) {
                            message = result.optString("message");
                        }
                        callback.onError(parseError(message));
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

    /**
     * The raw "data" array is passed on unchanged. Callers parse the staff entries themselves.
     */
    public static void getAllCompanyMembers(OnHttpFinishCallback callback) {
        String apiUrl = AppConfig.PMS_API_URL + "/pms/staff/list/all";
        RequestParams rp = generateHttpParams_User(apiUrl);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(rp, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e(result.toString());
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {
                        callback.onSuccess(result.optJSONArray("data"));
                    }
                } else {
                    if (callback != null) {
                        String message = result.optString("msg");
                        if (message.isEmpty()) {
                            message = result.optString("message");
                        }
                        callback.onError(parseError(message));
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

    /**
     * The raw "data" array of brands is passed on unchanged.
     */
    public static void getAllElevatorBrand(OnHttpFinishCallback callback) {
        String apiUrl = AppConfig.PMS_API_URL + "/pms/elevators/brand/list/all";
        RequestParams rp = generateHttpParams_User(apiUrl);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(rp, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e(result.toString());
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {
                        callback.onSuccess(result.optJSONArray("data"));
                    }
                } else {
                    if (callback != null) {
                        String message = result.optString("msg");
                        if (message.isEmpty()) {
                            message = result.optString("message");
                        }
                        callback.onError(parseError(message));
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


    /**
     * Every KeyValue is copied into the JSON body as a string through getValueStr. The list is
     * expected to be non-null.
     */
    public static void getLiftList(List<KeyValue> keyValues, OnHttpFinishCallback callback) {
        String apiUrl = AppConfig.PMS_API_URL + "/app/pms/elevators/buildingsAndElevators/list";
        RequestParams rp = generateHttpParams_User(apiUrl);
        rp.setAsJsonContent(true);
        for (KeyValue keyValue : keyValues) {
            rp.addBodyParameter(keyValue.key, keyValue.getValueStr());
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        // The reply is taken as a String and parsed here, so a malformed body is caught below and
        // reported through onError.
        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject resultJson = new JSONObject(result);
                    // Unlike the JSONObject-typed handlers, only a numeric code of exactly 200
                    // counts as success. A missing code reads as -1, and a string "OK" is treated
                    // as an error.
                    if (resultJson.optInt("code", -1) == 200) {
                        List<SearchResultItem> data = new ArrayList<>();
                        // The rows sit one level deeper, in data.records, not directly in data.
                        JSONArray jsonArray = resultJson.optJSONObject("data").optJSONArray("records");
                        JSONObject jsonObject;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.optJSONObject(i);

                            // The label joins three name fields with " - ", for example "Tower A -
                            // Unit 2 - Lift 1". An empty field still keeps its separators.
                            SearchResultItem item = new SearchResultItem(jsonObject.optString("buildingsName")
                                    + " - "
                                    + jsonObject.optString("buildingsDetailName")
                                    + " - "
                                    + jsonObject.optString("elevatorName"));
                            // The full row JSON stays on the item, so the selected result can be
                            // read later without another request.
                            item.setData(jsonObject);
                            data.add(item);
                        }
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    } else {
                        if (callback != null) {
                            String message = resultJson.optString("msg");
                            if (message.isEmpty()) {
                                message = resultJson.optString("message");
                            }
                            callback.onError(parseError(message));
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown while parsing goes to the callback's onError with the
                    // exception's message.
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
     * The device number is sent as the "deviceno" parameter. The "data" object is handed to the
     * callback as a JSONObject.
     */
    public static void getLiftInfo(String liftDeviceNo, OnHttpFinishCallback callback) {
        String apiUrl = AppConfig.PMS_API_URL + "/pms/elevators/buildingsAndElevators/getOne";
        RequestParams rp = generateHttpParams_User(apiUrl);
        rp.addBodyParameter("deviceno", liftDeviceNo);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject resultJson = new JSONObject(result);
                    // Only a numeric code of 200 is accepted here.
                    if (resultJson.optInt("code", -1) == 200) {
                        if (callback != null) {
                            callback.onSuccess(resultJson.optJSONObject("data"));
                        }
                    } else {
                        if (callback != null) {
                            String message = resultJson.optString("msg");
                            if (message.isEmpty()) {
                                message = resultJson.optString("message");
                            }
                            callback.onError(parseError(message));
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
     * Returns the maintenance staff of one lift as Worker objects. The lift is sent as
     * "elevatorsId".
     */
    public static void getWorkersOfLift(String liftId, OnHttpFinishCallback callback) {
        String apiUrl = AppConfig.PMS_API_URL + "/app/pms/elevators/maintenance/staff";
        RequestParams rp = generateHttpParams_User(apiUrl);
        rp.addBodyParameter("elevatorsId", liftId);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject resultJson = new JSONObject(result);
                    if (resultJson.optInt("code", -1) == 200) {
                        JSONArray jsonArray = resultJson.optJSONArray("data");
                        List<Worker> workers = new ArrayList<>();
                        JSONObject jsonObject;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.optJSONObject(i);
                            // An empty or missing "name" is replaced with a fixed placeholder
                            // text, so the list never shows a blank name.
                            Worker worker = new Worker(jsonObject.optString("id"))
                                    .setName(TextUtils.isEmpty(jsonObject.optString("name")) ? "未知名称" : jsonObject.optString("name"))
                                    .setTel(jsonObject.optString("mobile"))
                                    .setLeader(jsonObject.optInt("isLeader") > 0)
                                    .setAvatar(jsonObject.optString("icon"))
                                    .setPost(jsonObject.optString("category_dictText"))
                                    .setHasOpCert(jsonObject.optInt("operationCertificateStatus") > 0)
                                    .setHasQaInspection(jsonObject.optInt("qualityInspectionStatus") > 0);
                            workers.add(worker);
                        }

                        if (callback != null) {
                            callback.onSuccess(workers);
                        }
                    } else {
                        if (callback != null) {
                            String message = resultJson.optString("msg");
                            if (message.isEmpty()) {
                                message = resultJson.optString("message");
                            }
                            callback.onError(parseError(message));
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
     * Renames a lift. Both fields go in a JSON body as "tentname" and "elevatorsId", and success
     * is reported with null.
     */
    public static void updateElevatorName(String liftId, String liftName, OnHttpFinishCallback callback) {
        String apiUrl = AppConfig.PMS_API_URL + "/app/pms/elevators/tentname";
        RequestParams rp = generateHttpParams_User(apiUrl);
        rp.setAsJsonContent(true);
        rp.addBodyParameter("tentname", liftName);
        rp.addBodyParameter("elevatorsId", liftId);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject resultJson = new JSONObject(result);
                    // As in the other String-typed handlers, success needs a numeric code of 200.
                    if (resultJson.optInt("code", -1) == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String message = resultJson.optString("msg");
                            if (message.isEmpty()) {
                                message = resultJson.optString("message");
                            }
                            callback.onError(parseError(message));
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
                            messageList.add(MessageHelper.parseMessage(records.optJSONObject(i)));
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
                            JSONObject focusObj = focusArray.optJSONObject(i);
                            focusList.add(new FocusBean()
                                    .setLiftType(focusObj.optString("elevatorsType_dictText", focusObj.optString("elevatorstype_dictText"))) //因为大小写问题，API返回的字段不一致
                                    .setRegCode(focusObj.optString("oidno"))
                                    .setDeviceNo(focusObj.optString("deviceno"))
                                    .setType(focusObj.optInt("type"))
                                    .setOnlineFlag(focusObj.optString("onlineFlag"))
                                    .setBuildingGroup(focusObj.optString("buildingsName"))
                                    .setLiftName(focusObj.optString("tentname", focusObj.optString("elevatorName")))
                                    .setId(focusObj.optString("id")));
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
                        JSONArray zoneArray = jsonObject.optJSONArray("data");
                        List<Zone> zoneList = new ArrayList<>();
                        List<City> cityList = new ArrayList<>();
                        List<County> countyList = new ArrayList<>();
                        // The response is read as a three-level tree, each level nested under
                        // "children": zone, then city, then county. For example, one zone with two
                        // cities holding three counties each yields 1 zone, 2 city and 6 county
                        // rows.
                        for (int i = 0; i < zoneArray.length(); i++) {
                            JSONObject zoneObj = zoneArray.optJSONObject(i);
                            zoneList.add(new Zone()
                                    .setId(zoneObj.optString("id"))
                                    .setName(zoneObj.optString("name"))
                                    .setCountryId("44"));
                            JSONArray cityArray = zoneObj.optJSONArray("children");
                            // A zone or city with no "children" array is kept as a leaf, and its
                            // loop is simply skipped.
                            if (cityArray != null) {
                                for (int j = 0; j < cityArray.length(); j++) {
                                    JSONObject cityObj = cityArray.optJSONObject(j);
                                    cityList.add(new City()
                                            .setId(cityObj.optString("id"))
                                            .setName(cityObj.optString("name"))
                                            .setZoneId(cityObj.optString("pid")));
                                    JSONArray countyArray = cityObj.optJSONArray("children");
                                    if (countyArray != null) {
                                        for (int k = 0; k < countyArray.length(); k++) {
                                            JSONObject countyObj = countyArray.optJSONObject(k);
                                            countyList.add(new County()
                                                    .setId(countyObj.optString("id"))
                                                    .setName(countyObj.optString("name"))
                                                    .setCityId(countyObj.optString("pid")));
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
    /**
     * 获取故障列表
     */
    public static void getFaultName(final OnHttpFinishCallback callback) {
        // The path has no id part, so the request depends only on the user-level params built by
        // generateHttpParams_User.
        RequestParams params = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/urgentrepair/dict/failureReason");
        params.setAsJsonContent(true);

        if (callback != null) {
            callback.onHttpStart();
        }
        LogUtils.e("RequestParams=====" + params.toString());
        // Success hands the raw "data" field on as a string. If "data" is absent, optString gives
        // an empty string, so the caller must parse it and cope with "".
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    // A default of -1 means a reply with no "code" field is treated as an error,
                    // not as success.
                    int code = resultJson.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(resultJson.optString("data"));
                        }
                    } else {
                        if (callback != null) {
                            String msg = resultJson.optString("msg");
                            // The server may put the error text under "msg" or "message". "msg" is
                            // tried first, and an empty value falls back to "message".
                            if (msg.isEmpty()) {
                                msg = resultJson.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(ex.getLocalizedMessage()));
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

            // Cancellation does not notify the callback. Only onFinish reaches the caller after a
            // cancel.
            @Override
            public void onCancelled(CancelledException arg0) {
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
     * 获取故障来源
     */
    public static void geturgentRepairSourceSelFromNet(final OnHttpFinishCallback callback) {
        // This uses the same reply envelope and the same string "data" handing as getFaultName.
        RequestParams params = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/urgentrepair/dict/urgentrepairSourceSel");
        params.setAsJsonContent(true);

        if (callback != null) {
            callback.onHttpStart();
        }
        LogUtils.e("RequestParams=====" + params.toString());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    int code = resultJson.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(resultJson.optString("data"));
                        }
                    } else {
                        if (callback != null) {
                            String msg = resultJson.optString("msg");
                            if (msg.isEmpty()) {
                                msg = resultJson.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(ex.getLocalizedMessage()));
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
            public void onCancelled(CancelledException arg0) {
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
     * 关闭急修单
     *
     * @param information 关闭单详情
     * @param callback    回调
     */
    public static void closeEmergency(CloseDepartListInformation information, final OnHttpFinishCallback callback) {
        // information must not be null, since all five getters are called before the request
        // starts.
        RequestParams params = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/urgentrepair/closed");
        params.setAsJsonContent(true);
        params.addBodyParameter("address", information.getAddress());
        params.addBodyParameter("longitude", information.getLongitude());
        params.addBodyParameter("latitude", information.getLatitude());
        params.addBodyParameter("closedReason", information.getClosedReason());
        params.addBodyParameter("urgentrepairId", information.getUrgentrepairId());

        if (callback != null) {
            callback.onHttpStart();
        }
        // On success the caller receives the server's "msg" text, or "" if it is missing, rather
        // than any "data" payload.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    int code = resultJson.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(resultJson.optString("msg", ""));
                        }
                    } else {
                        if (callback != null) {
                            String msg = resultJson.optString("msg");
                            if (msg.isEmpty()) {
                                msg = resultJson.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(ex.getLocalizedMessage()));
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
            public void onCancelled(CancelledException arg0) {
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
     * 通过id申请急修单
     */
    public static void applyForOrder(String id, final OnHttpFinishCallback callback) {
        // id is appended to the path as given. A null id becomes the text "null", and any '/' or
        // '?' in it changes the path.
        RequestParams params = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/urgentrepair/receiving/" + id);
        if (callback != null) {
            callback.onHttpStart();
        }
        // No body or JSON flag is set. The order id in the path is the only argument the server
        // receives.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    int code = resultJson.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            // As with closeEmergency, success yields the "msg" text, not data.
                            callback.onSuccess(resultJson.optString("msg", ""));
                        }
                    } else {
                        if (callback != null) {
                            String msg = resultJson.optString("msg");
                            if (msg.isEmpty()) {
                                msg = resultJson.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(ex.getLocalizedMessage()));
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
            public void onCancelled(CancelledException arg0) {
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
     * 提交急修单维修结果
     *
     * @param orderBean 修单单
     * @param callback  回调
     */
    public static void SubmitRepair(SaveOrSubmitEmergencyOrderBean orderBean, boolean isSaveImg, final OnHttpFinishCallback callback) {
        // The body is the JSON text from orderBean.toJson(isSaveImg), so isSaveImg decides what
        // that method puts in the payload. orderBean must not be null.
        RequestParams params = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/urgentrepair/finish");
        params.setBodyContent(orderBean.toJson(isSaveImg).toString());
        if (callback != null) {
            callback.onHttpStart();
        }
        // This matches SaveRepair except for the endpoint: "/finish" submits and "/finish/save"
        // only saves.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    // The whole parsed reply is logged before the code is checked, so failed
                    // replies are logged too.
                    LogUtils.e("submit__resultJson=====" + resultJson.toString());
                    int code = resultJson.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(resultJson.optString("msg", ""));
                        }
                    } else {
                        if (callback != null) {
                            String msg = resultJson.optString("msg");
                            if (msg.isEmpty()) {
                                msg = resultJson.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(ex.getLocalizedMessage()));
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
            public void onCancelled(CancelledException arg0) {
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
     * 签名
     *
     * @param signStr  签名
     * @param callback 回调
     */
    public static void SubmitRepairSign(String signStr, final OnHttpFinishCallback callback) {
        // signStr is sent unchanged as the whole request body. Whatever format the server expects
        // must already be built by the caller.
        RequestParams params = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/urgentrepair/signature");
        params.setBodyContent(signStr);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    LogUtils.e("submit__resultJson=====" + resultJson.toString());
                    int code = resultJson.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(resultJson.optString("msg", ""));
                        }
                    } else {
                        if (callback != null) {
                            String msg = resultJson.optString("msg");
                            if (msg.isEmpty()) {
                                msg = resultJson.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(ex.getLocalizedMessage()));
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
            public void onCancelled(CancelledException arg0) {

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
     * 保存急修单维修结果
     *
     * @param orderBean 修单单
     * @param callback  回调
     */
    public static void SaveRepair(SaveOrSubmitEmergencyOrderBean orderBean, boolean isSaveImg, final OnHttpFinishCallback callback) {
        // This is the save counterpart of SubmitRepair. It sends the same body built by
        // toJson(isSaveImg) to the "/finish/save" endpoint.
        RequestParams params = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/urgentrepair/finish/save");
        params.setBodyContent(orderBean.toJson(isSaveImg).toString());
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    LogUtils.e("submit__resultJson=====" + resultJson.toString());
                    int code = resultJson.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(resultJson.optString("msg", ""));
                        }
                    } else {
                        if (callback != null) {
                            String msg = resultJson.optString("msg");
                            if (msg.isEmpty()) {
                                msg = resultJson.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(ex.getLocalizedMessage()));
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
            public void onCancelled(CancelledException arg0) {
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
     * 提交意见反馈
     */
    public static void SubmitFeedBack(FeedBackBean feedBackBean, final OnHttpFinishCallback callback) {
        // This path lacks the "/app" prefix that the other endpoints share. feedBackBean must not
        // be null, because toPostJson is called before the request.
        RequestParams params = generateHttpParams_User(AppConfig.PMS_API_URL + "/pms/feedback/save");
        params.setBodyContent(feedBackBean.toPostJson().toString());
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    LogUtils.e("submit__resultJson=====" + resultJson.toString());
                    int code = resultJson.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(resultJson.optString("msg", ""));
                        }
                    } else {
                        if (callback != null) {
                            String msg = resultJson.optString("msg");
                            if (msg.isEmpty()) {
                                msg = resultJson.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(ex.getLocalizedMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // The error is passed through parseError twice here, once for the log and once for
                // the callback.
                LogUtils.e("submit__onError=====" + parseError(ex.getMessage()));
                if (callback != null) {
                    callback.onError(parseError(ex.getMessage()));
                }
            }

            @Override
            public void onCancelled(CancelledException arg0) {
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
     * 通过id获取急修单
     */
    public static void getEmergencyRepairListInfoById(String id, final OnHttpFinishCallback callback) {
        // id goes straight into the path, with the same rules as applyForOrder.
        RequestParams params = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/urgentrepair/" + id);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The raw reply is logged before parsing, so a reply that is not JSON still
                // appears in the log.
                LogUtils.e(result);
                try {
                    JSONObject resultJson = new JSONObject(result);
                    // Here optInt has no default, so a missing "code" reads as 0. That still
                    // counts as an error because it is not 200.
                    if (resultJson.optInt("code") == 200) {
                        if (callback != null) {
                            // Unlike the other lookups, this passes a JSONObject. It is null when
                            // "data" is missing or is not an object, so the caller must check for
                            // null.
                            callback.onSuccess(resultJson.optJSONObject("data"));
                        }
                    } else {
                        if (callback != null) {
                            String msg = resultJson.optString("msg");
                            if (msg.isEmpty()) {
                                msg = resultJson.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    if (callback != null) {
                        // This message is passed on without parseError, unlike every other error
                        // path in this class.
                        callback.onError(ex.getLocalizedMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) {
                    // The network error uses getLocalizedMessage, where the other methods use
                    // getMessage.
                    callback.onError(parseError(ex.getLocalizedMessage()));
                }
            }

            @Override
            public void onCancelled(CancelledException arg0) {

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
     * 获维保人员
     */
    public static void getMaintenancePersonnel(String id, final OnHttpFinishCallback callback) {
        // id is a building id placed in the path. Staff come back as the raw "data" string.
        RequestParams params = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/urgentrepair/getStaffListByBuildsId/" + id);
        params.setAsJsonContent(true);

        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    int code = resultJson.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(resultJson.optString("data"));
                        }
                    } else {
                        if (callback != null) {
                            String msg = resultJson.optString("msg");
                            if (msg.isEmpty()) {
                                msg = resultJson.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(ex.getLocalizedMessage()));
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
            public void onCancelled(CancelledException arg0) {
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
     * 上传腾讯推送token
     */
    public static void uploadTPushToken(List<KeyValue> param, final OnHttpFinishCallback callback) {
        // param must not be null, since it is looped over at once. Every entry becomes a body
        // field sent as JSON.
        RequestParams params = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/tencent/push/token");
        params.setAsJsonContent(true);
        for (KeyValue kv : param) {
            params.addBodyParameter(kv.key, kv.getValueStr());
            // Each key and value is logged as it is added.
            LogUtils.e(kv.key + "=======" + kv.getValueStr());
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        // This upload never calls the callback's onSuccess or onError. Only onHttpStart and
        // onFinish reach the caller, so a caller cannot tell whether the token was accepted.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is only logged. Its "code" is never checked.
                LogUtils.e("uploadToken---onSuccess--->" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                LogUtils.e("uploadToken---onError--->" + parseError(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException arg0) {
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
     * 获取可视化电梯列表
     *
     * @param param    请求参数
     * @param callback 回调
     */
    public static void gethasVideoElevatorLists(List<KeyValue> param, final OnHttpFinishCallback callback) {
        // param must not be null. Its entries are added as body parameters even though the request
        // below is a GET.
        RequestParams params = generateHttpParams_User(AppConfig.PMS_API_URL + "/app/pms/elevators/video/list");
        params.setAsJsonContent(true);
        for (KeyValue kv : param) {
            params.addBodyParameter(kv.key, kv.getValueStr());
            LogUtils.e(kv.key + "=======" + kv.getValueStr());
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        // How xUtils places body parameters on a GET decides whether the server sees these filters
        // at all, so changing the method or the parameter style can change the result list.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    int code = resultJson.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            // The elevator list comes back as the raw "data" string, with the same
                            // envelope rules as getFaultName.
                            callback.onSuccess(resultJson.optString("data"));
                        }
                    } else {
                        if (callback != null) {
                            String msg = resultJson.optString("msg");
                            if (msg.isEmpty()) {
                                msg = resultJson.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(ex.getLocalizedMessage()));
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
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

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


    public static void getInstallationContractReportList(List<KeyValue> paramsList, final boolean isSearch, final OnHttpFinishCallback callback) {
        //1.设置请求路径
        String url = AppConfig.IIS_API_URL + "/app/iis/installation/contract/report/list";
        final RequestParams rp = generateHttpParams_User(url);
        rp.setAsJsonContent(true);

        for (KeyValue keyValue : paramsList) {
            rp.addBodyParameter(keyValue.key, keyValue.getValueStr());
        }
        LogUtils.e("rp-->" + rp.toString());
        // Cancel the previous list request before starting a new one, so an older, slower response
        // cannot reach a caller after the newer request was made.
        if (accessoryListCancelable != null) {
            accessoryListCancelable.cancel();
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        LogUtils.e("rp-->" + rp.getUri());
        accessoryListCancelable = x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                LogUtils.e("onSuccess-->"+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a body code of 200 counts as success. A missing or non-numeric code
                    // falls back to -1 and goes to the error branch, even when the HTTP transfer
                    // itself succeeded.
                    if (jsonObject.optInt("code", -1) == 200) {
                        // With isSearch, each record is kept as raw JSON in a SearchResultItem for
                        // the search list. Otherwise each record is mapped by Gson into a typed
                        // bean.
                        if(isSearch){
                            List<SearchResultItem> items = new ArrayList<>();
                            // If "data" or "records" is missing, this throws a
                            // NullPointerException. The catch block below turns it into an onError
                            // call instead of a crash.
                            JSONArray recordsArray = jsonObject.optJSONObject("data").optJSONArray("records");
                            for (int i = 0; i < recordsArray.length(); i++) {
                                JSONObject recordsJson = recordsArray.optJSONObject(i);
                                // The item is created with an empty label and then filled from the
                                // record itself through setData.
                                SearchResultItem item = new SearchResultItem("");
                                item.setData(recordsJson);
                                items.add(item);
                            }
                            if (callback != null) {
                                callback.onSuccess(items);
                            }
                        } else {
                            List<InstallListBean> installList = new ArrayList<>();
                            JSONArray recordsArray = jsonObject.optJSONObject("data").optJSONArray("records");
                            for (int i = 0; i < recordsArray.length(); i++) {
                                JSONObject recordsJson = recordsArray.optJSONObject(i);
                                // A new Gson instance is made for every record. Fields missing
                                // from the JSON stay at their Java defaults in the bean.
                                InstallListBean item = new Gson().fromJson(recordsJson.toString(), InstallListBean.class);
                                installList.add(item);
                            }
                            if (callback != null) {
                                callback.onSuccess(installList);
                            }
                        }
                    } else {
                        if (callback != null) {
                            // The error text is read from "msg" first, then from "message" if
                            // "msg" is absent or empty. If neither is present, parseError receives
                            // an empty string.
                            String errorMsg = jsonObject.optString("msg");
                            if (errorMsg.isEmpty()) {
                                errorMsg = jsonObject.optString("message");
                            }
                            callback.onError(parseError(errorMsg));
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
                // Clears the shared handle so the next list call does not try to cancel a request
                // that has already completed.
                accessoryListCancelable = null;
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * dispatchStatus is appended as the last path segment of the URL. contractId is sent in the
     * query string, and paramsList entries are added as body parameters.
     */
    public static void getDispatchedTaskList(String contractId, String dispatchStatus, List<KeyValue> paramsList, final OnHttpFinishCallback callback) {
        //1.设置请求路径
        String url = AppConfig.IIS_API_URL + "/app/iis/installation/elevators/list/" + dispatchStatus;
        final RequestParams rp = generateHttpParams_User(url);
        rp.setAsJsonContent(true);
        rp.addQueryStringParameter("contractId", contractId);

        for (KeyValue keyValue : paramsList) {
            rp.addBodyParameter(keyValue.key, keyValue.getValueStr());
        }

        if (accessoryListCancelable != null) {
            accessoryListCancelable.cancel();
        }
        if(callback != null){
            callback.onHttpStart();
        }
        accessoryListCancelable = x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                LogUtils.e(result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code", -1) == 200) {
                        LogUtils.e(jsonObject.toString());
                        List<DispatchTaskListBean> installList = new ArrayList<>();
                        // Every record is mapped into a DispatchTaskListBean. This method has no
                        // search mode.
                        JSONArray recordsArray = jsonObject.optJSONObject("data").optJSONArray("records");
                        for (int i = 0; i < recordsArray.length(); i++) {
                            JSONObject recordsJson = recordsArray.optJSONObject(i);
                            DispatchTaskListBean item = new Gson().fromJson(recordsJson.toString(), DispatchTaskListBean.class);
                            installList.add(item);
                        }
                        if (callback != null) {
                            callback.onSuccess(installList);
                        }
                    } else {
                        if(callback != null){
                            String errorMsg = jsonObject.optString("msg");
                            if (errorMsg.isEmpty()) {
                                errorMsg = jsonObject.optString("message");
                            }
                            callback.onError(parseError(errorMsg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(callback != null){
                        callback.onError(parseError(e.getLocalizedMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if(callback != null){
                    callback.onError(parseError(ex.getMessage()));
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                accessoryListCancelable = null;
                if(callback != null){
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * Returns the raw "data" array of tab entries for one step name and install type. The type is
     * sent as its decimal string, for example 2 becomes "2".
     */
    public static void getFilterInstallProjectTabData(String stepName, int type, final OnHttpFinishCallback callback) {
        //1.设置请求路径
        String url = AppConfig.IIS_API_URL + "/app/iis/installation/step/tab";
        final RequestParams rp = generateHttpParams_User(url);
        rp.setAsJsonContent(true);
        rp.addQueryStringParameter("name", stepName);
        rp.addQueryStringParameter("installType", ""+type);

        if (accessoryListCancelable != null) {
            accessoryListCancelable.cancel();
        }
        if(callback != null){
            callback.onHttpStart();
        }

        accessoryListCancelable = x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                LogUtils.e("getFilterInstallProjectTabData-->" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code", -1) == 200) {
                        if (callback != null) {
                            // This passes the JSONArray through as is. If "data" is absent or not
                            // an array, the callback receives null.
                            callback.onSuccess(jsonObject.optJSONArray("data"));
                        }
                    } else {
                        if (callback != null) {
                            String errorMsg = jsonObject.optString("msg");
                            if (errorMsg.isEmpty()) {
                                errorMsg = jsonObject.optString("message");
                            }
                            callback.onError(parseError(errorMsg));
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
                accessoryListCancelable = null;
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * Same request and response shape as getInstallationContractReportList, but for the
     * device-number endpoint. Non-search results become LiftInstallOrderBean items.
     */
    public static void getContractNoList(List<KeyValue> paramsList, final boolean isSearch, final OnHttpFinishCallback callback) {
        String url = AppConfig.IIS_API_URL + "/app/iis/installation/contract/deviceno/list";
        final RequestParams rp = generateHttpParams_User(url);
        rp.setAsJsonContent(true);

        for (KeyValue keyValue : paramsList) {
            rp.addBodyParameter(keyValue.key, keyValue.getValueStr());
        }
        LogUtils.e("rp-->" + rp.toString());
        if (accessoryListCancelable != null) {
            accessoryListCancelable.cancel();
        }
        if(callback != null){
            callback.onHttpStart();
        }

        accessoryListCancelable = x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                LogUtils.e(result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code", -1) == 200) {
                        LogUtils.e(jsonObject.toString());

                        if(isSearch){
                            List<SearchResultItem> items = new ArrayList<>();
                            JSONArray recordsArray = jsonObject.optJSONObject("data").optJSONArray("records");
                            for (int i = 0; i < recordsArray.length(); i++) {
                                JSONObject recordsJson = recordsArray.optJSONObject(i);
                                SearchResultItem item = new SearchResultItem("");
                                item.setData(recordsJson);
                                items.add(item);
                            }
                            if (callback != null) {
                                callback.onSuccess(items);
                            }
                        } else {
                            List<LiftInstallOrderBean> installList = new ArrayList<>();
                            JSONArray recordsArray = jsonObject.optJSONObject("data").optJSONArray("records");
                            for (int i = 0; i < recordsArray.length(); i++) {
                                JSONObject recordsJson = recordsArray.optJSONObject(i);
                                LiftInstallOrderBean item = new Gson().fromJson(recordsJson.toString(), LiftInstallOrderBean.class);
                                installList.add(item);
                            }
                            if (callback != null) {
                                callback.onSuccess(installList);
                            }
                        }
                    } else {
                        if(callback != null){
                            String errorMsg = jsonObject.optString("msg");
                            if (errorMsg.isEmpty()) {
                                errorMsg = jsonObject.optString("message");
                            }
                            callback.onError(parseError(errorMsg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(callback != null){
                        callback.onError(parseError(e.getLocalizedMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if(callback != null){
                    callback.onError(parseError(ex.getMessage()));
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                accessoryListCancelable = null;
                if(callback != null){
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * Always yields SearchResultItem wrappers. debugStatus selects the list through the URL path.
     */
    public static void searchDebugOrInspectionTaskList(String debugStatus, List<KeyValue> paramsList, final OnHttpFinishCallback callback) {
        //1.设置请求路径
        String url = AppConfig.IIS_API_URL + "/app/iis/installation/elevators/list/" + debugStatus;
        final RequestParams rp = generateHttpParams_User(url);
        rp.setAsJsonContent(true);

        for (KeyValue keyValue : paramsList) {
            rp.addBodyParameter(keyValue.key, keyValue.getValueStr());
        }

        if (accessoryListCancelable != null) {
            accessoryListCancelable.cancel();
        }
        if(callback != null){
            callback.onHttpStart();
        }
        accessoryListCancelable = x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                LogUtils.e(result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code", -1) == 200) {
                        LogUtils.e(jsonObject.toString());
                        List<SearchResultItem> items = new ArrayList<>();
                        JSONArray recordsArray = jsonObject.optJSONObject("data").optJSONArray("records");
                        for (int i = 0; i < recordsArray.length(); i++) {
                            JSONObject recordsJson = recordsArray.optJSONObject(i);
                            SearchResultItem item = new SearchResultItem("");
                            item.setData(recordsJson);
                            items.add(item);
                        }
                        if (callback != null) {
                            callback.onSuccess(items);
                        }
                    } else {
                        if(callback != null){
                            String errorMsg = jsonObject.optString("msg");
                            if (errorMsg.isEmpty()) {
                                errorMsg = jsonObject.optString("message");
                            }
                            callback.onError(parseError(errorMsg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(callback != null){
                        callback.onError(parseError(e.getLocalizedMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if(callback != null){
                    callback.onError(parseError(ex.getMessage()));
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                accessoryListCancelable = null;
                if(callback != null){
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * Posts orderJson as the raw request body to the principal endpoint for one installation. This
     * request is not stored in the shared handle, so starting a list request never cancels it, and
     * it never cancels a list request.
     */
    public static void sendInstallOrder(String orderJson, String installationId, final OnHttpFinishCallback callback) {
        //1.设置请求路径
        String url = AppConfig.IIS_API_URL + "/app/iis/installation/principal/"+installationId;
        final RequestParams rp = generateHttpParams_User(url);
        LogUtils.e("sendOrderJson-->"+orderJson);
        // The string goes out unchanged. The caller must pass a complete, valid JSON document.
        rp.setBodyContent(orderJson);
        if(callback != null){
            callback.onHttpStart();
        }
        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                LogUtils.e(result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code", -1) == 200) {
                        if (callback != null) {
                            // Success carries no payload. Callers should only rely on the fact
                            // that onSuccess was called.
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String errorMsg = jsonObject.optString("msg");
                            if (errorMsg.isEmpty()) {
                                errorMsg = jsonObject.optString("message");
                            }
                            callback.onError(parseError(errorMsg));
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
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * With isAdd, this POSTs contractId to the save endpoint, and success passes the server's
     * "data" string. Otherwise it GETs the delete endpoint with foucsId in the path, contractId is
     * not sent, and success passes null.
     */
    public static void addOrCancelFoucs(String contractId, String foucsId, boolean isAdd, final OnHttpFinishCallback callback) {
        //1.设置请求路径
        String url = AppConfig.IIS_API_URL + (isAdd ? "/app/iis/installation/contract/favorites/save" : ("/app/iis/installation/contract/favorites/delete/"+foucsId));
        final RequestParams rp = generateHttpParams_User(url);
        rp.setAsJsonContent(true);
        // The body parameter is added only for the save call. The delete call identifies the
        // favorite by the path segment alone.
        if(isAdd){
            rp.addBodyParameter("contractId", contractId);
        }

        if(callback != null){
            callback.onHttpStart();
        }
        if(isAdd){
            x.http().post(rp, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {

                    LogUtils.e(result);

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.optInt("code", -1) == 200) {
                            if (callback != null) {
                                // optString returns an empty string when "data" is missing, so the
                                // callback never receives null on this path.
                                callback.onSuccess(jsonObject.optString("data"));
                            }
                        } else {
                            if (callback != null) {
                                String errorMsg = jsonObject.optString("msg");
                                if (errorMsg.isEmpty()) {
                                    errorMsg = jsonObject.optString("message");
                                }
                                callback.onError(parseError(errorMsg));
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
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            });
        } else {
            // Deletion is issued as a GET on a path that ends in the id.
            x.http().get(rp, new Callback.CommonCallback<String>() {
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
                                String errorMsg = jsonObject.optString("msg");
                                if (errorMsg.isEmpty()) {
                                    errorMsg = jsonObject.optString("message");
                                }
                                callback.onError(parseError(errorMsg));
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
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            });
        }
    }

    /**
     * Fetches calendar nodes for one installation, passed as the installationId query parameter.
     * This request is not tracked in the shared handle either.
     */
    public static void getNodeCalendarList(String installId, final OnHttpFinishCallback callback) {
        //1.设置请求路径
        String url = AppConfig.IIS_API_URL + "/app/iis/installation/node/calendar";
        final RequestParams rp = generateHttpParams_User(url);
        rp.setAsJsonContent(true);
        rp.addQueryStringParameter("installationId", installId);

        if(callback != null){
            callback.onHttpStart();
        }

        // The callback type is JSONObject, so the HTTP library parses the body before onSuccess
        // runs. A body that is not valid JSON arrives through onError, not here, which is why
        // there is no try block.
        x.http().get(rp, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {

                LogUtils.e("resultJson-->" + result);

                // Two success forms are accepted: a numeric 200, or the string "OK". optInt
                // returns 0 here when the code is absent or non-numeric, and that case fails
                // unless the code is the string "OK".
                if (result.optInt("code") == 200 || (result.optString("code")).equals("OK")) {
                    if (callback != null) {
                        // If "data" is missing or not an array, the callback receives null.
                        callback.onSuccess(result.optJSONArray("data"));
                    }
                } else {
                    if (callback != null) {
                        String errorMsg = result.optString("msg");
                        if (errorMsg.isEmpty()) {
                            errorMsg = result.optString("message");
                        }
                        callback.onError(parseError(errorMsg));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) {
                    // Unlike the other methods, this one uses the localized message of the
                    // transport exception.
                    callback.onError(parseError(ex.getLocalizedMessage()));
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


    //获取安装阶段列表
    public static void getInstallStageList(String installationId, OnHttpFinishCallback callback) {
        // The installation id goes in the query string, not in the body.
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/step");
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", installationId);

        if (callback != null) {
            // onHttpStart runs on the calling thread before the request goes out. Callers can use
            // it to show progress and close that progress in onFinish.
            callback.onHttpStart();
        }

        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resultJson) {
                LogUtils.e("resultJson-->" + resultJson);
                // The request succeeds when the code is the number 200 or the string "OK". optInt
                // also turns a string "200" into 200, so either form of the code is accepted here.
                if (resultJson.optInt("code") == 200 || resultJson.optString("code").equals("OK")) {
                    if (callback != null) {
                        // optJSONArray returns null when "data" is missing or is not an array, so
                        // onSuccess can get null here even when the code says the request worked.
                        callback.onSuccess(resultJson.optJSONArray("data"));
                    }

                } else {
                    if (callback != null) {
                        String errorStr = resultJson.optString("msg");
                        // The error text comes from "msg" if it is there, and from "message" if
                        // not. optString gives an empty string for a missing key, so parseError
                        // may be passed an empty value.
                        if (errorStr.isEmpty()) {
                            errorStr = resultJson.optString("message");
                        }
                        callback.onError(parseError(errorStr));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport failures, timeouts and bad responses all come here. The caller only
                // gets the parsed message, not the Throwable.
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(ex.getLocalizedMessage()));
                }
            }

            // A cancelled request is not passed on as an error or a success. The caller only gets
            // onFinish.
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

    //上传电子围栏坐标
    public static void upLoadElectronicFenceInfo(final String sendOrderJson, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/coordinate/save");
        // The body is sent exactly as given, so the caller must pass JSON that is already
        // serialised.
        params.setBodyContent(sendOrderJson);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String logistics) {
                // The response is read as a String and parsed by hand. A body that is not JSON
                // lands in the catch block below, not in onError.
                LogUtils.e(logistics);
                JSONObject json = null;
                try {
                    json = new JSONObject(logistics);
                    // Only the number 200 counts as success here; the string "OK" is taken as an
                    // error. A missing code reads as 0, which is also an error.
                    if (json.optInt("code") == 200) {
                        if (callback != null) {
                            // A successful save returns no data, so onSuccess is always given
                            // null.
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String errorStr = json.optString("msg");
                            if (errorStr.isEmpty()) {
                                errorStr = json.optString("message");
                            }
                            callback.onError(parseError(errorStr));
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

    public static void getLiftNumberList(final String installationId, final OnHttpFinishCallback callback) {
        // This uses the same response handling as getInstallStageList, with the result array taken
        // from "data".
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/ortherDevs");
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", installationId);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resultJson) {
                LogUtils.e("resultJson-->" + resultJson);
                if (resultJson.optInt("code") == 200 || resultJson.optString("code").equals("OK")) {
                    if (callback != null) {
                        callback.onSuccess(resultJson.optJSONArray("data"));
                    }

                } else {
                    if (callback != null) {
                        String errorStr = resultJson.optString("msg");
                        if (errorStr.isEmpty()) {
                            errorStr = resultJson.optString("message");
                        }
                        callback.onError(parseError(errorStr));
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

    public static void getLiftNumberListByBuildingid(final String buildingId, final OnHttpFinishCallback callback) {
        // The building id is added straight into the path with no encoding, and this call goes to
        // the PMS base URL, not the IIS one. An id with '/' or spaces would change the path.
        RequestParams params = generateHttpParams_User(AppConfig.PMS_API_URL + "/pms/elevators/building/" + buildingId);
        params.setAsJsonContent(true);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resultJson) {
                LogUtils.e("resultJson-->" + resultJson);
                if (resultJson.optInt("code") == 200 || resultJson.optString("code").equals("OK")) {
                    if (callback != null) {
                        callback.onSuccess(resultJson.optJSONArray("data"));
                    }

                } else {
                    if (callback != null) {
                        String errorStr = resultJson.optString("msg");
                        if (errorStr.isEmpty()) {
                            errorStr = resultJson.optString("message");
                        }
                        callback.onError(parseError(errorStr));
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

    /**
     * @Description: 获取履约前首次现场检查单详情
     */
    public static void getFirstSiteInspectionData(final String installationId, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/first/check/view");
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", installationId);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resultJson) {
                LogUtils.e("getFirstSiteInspectionData-->" + resultJson);
                if (resultJson.optInt("code") == 200 || resultJson.optString("code").equals("OK")) {
                    if (callback != null) {
                        // A missing or non-object "data" gives onSuccess(null), so "no record yet"
                        // stays apart from a request error.
                        if (resultJson.optJSONObject("data") == null) {
                            callback.onSuccess(null);
                        } else {
                            // The JSONObject is turned back into a string so Gson can map it to
                            // the bean. Fields in the bean that the response does not have keep
                            // their Java defaults.
                            FirstSiteInspectionBean firstSiteInspectionBean = new Gson()
                                    .fromJson(String.valueOf(resultJson.optJSONObject("data")), FirstSiteInspectionBean.class);
                            callback.onSuccess(firstSiteInspectionBean);
                        }
                    }
                } else {
                    if (callback != null) {
                        String errorStr = resultJson.optString("msg");
                        if (errorStr.isEmpty()) {
                            errorStr = resultJson.optString("message");
                        }
                        callback.onError(parseError(errorStr));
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

    /**
     * @Description: 保存履约前首次现场检查单
     */
    public static void saveFirstSiteInspectionData(String sendOrderJson, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/first/check/save");
        // The whole request body is written to the log before it is sent.
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        params.setBodyContent(sendOrderJson);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String logistics) {
                LogUtils.e(logistics);
                JSONObject json = null;
                try {
                    json = new JSONObject(logistics);
                    // The default of -1 makes a missing code count as failure, not as 0.
                    if (json.optInt("code", -1) == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String errorStr = json.optString("msg");
                            if (errorStr.isEmpty()) {
                                errorStr = json.optString("message");
                            }
                            callback.onError(parseError(errorStr));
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
                    // The error text here comes from getMessage, not getLocalizedMessage.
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
     * @Description: 电子围栏详情
     */
    public static void getElectronicFenceData(final String installationId, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/coordinate/view");
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", installationId);
        // No onHttpStart is sent here, but onFinish still comes at the end. Callers should not
        // expect a start and finish pair from this method.
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resultJson) {
                LogUtils.e("resultJson-->" + resultJson);
                if (resultJson.optInt("code") == 200 || resultJson.optString("code").equals("OK")) {
                    if (callback != null) {
                        // An absent "data" object means there is no fence stored yet, and the
                        // caller gets null, not an error.
                        if (resultJson.optJSONObject("data") == null) {
                            callback.onSuccess(null);
                        } else {
                            ElectronicFenceBean electronicFenceBean = new Gson()
                                    .fromJson(String.valueOf(resultJson.optJSONObject("data")), ElectronicFenceBean.class);
                            callback.onSuccess(electronicFenceBean);
                        }
                    }

                } else {
                    if (callback != null) {
                        String errorStr = resultJson.optString("msg");
                        if (errorStr.isEmpty()) {
                            errorStr = resultJson.optString("message");
                        }
                        callback.onError(parseError(errorStr));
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

    /**
     * @Description: 获取民用梯厂家确认生产联络单
     */
    public static void getCivilConfirmPreproductionData(final String installationId, final OnHttpFinishCallback callback) {
        // This uses the same view handling as the other detail requests: a null "data" gives
        // onSuccess(null), and an object is mapped to CivilConfirmPreproductionBean.
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/pre/prod/check/view");
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", installationId);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resultJson) {
                LogUtils.e("getCivilConfirmPreproductionData-->" + resultJson);
                if (resultJson.optInt("code") == 200 || resultJson.optString("code").equals("OK")) {
                    if (callback != null) {
                        if (resultJson.optJSONObject("data") == null) {
                            callback.onSuccess(null);
                        } else {
                            CivilConfirmPreproductionBean civilConfirmPreproductionBean = new Gson()
                                    .fromJson(String.valueOf(resultJson.optJSONObject("data")), CivilConfirmPreproductionBean.class);
                            callback.onSuccess(civilConfirmPreproductionBean);
                        }
                    }
                } else {
                    if (callback != null) {
                        String errorStr = resultJson.optString("msg");
                        if (errorStr.isEmpty()) {
                            errorStr = resultJson.optString("message");
                        }
                        callback.onError(parseError(errorStr));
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

    /**
     * @Description: 保存民用梯厂家确认生产联络单
     */
    public static void saveCivilConfirmPreproductionData(String sendOrderJson, final OnHttpFinishCallback callback) {
        // This uses the same save handling as saveFirstSiteInspectionData: only a numeric 200
        // counts as success, and any exception while parsing or in the callback is sent to
        // onError.
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/pre/prod/check/save");
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        params.setBodyContent(sendOrderJson);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String logistics) {
                LogUtils.e(logistics);
                JSONObject json = null;
                try {
                    json = new JSONObject(logistics);
                    if (json.optInt("code", -1) == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String errorStr = json.optString("msg");
                            if (errorStr.isEmpty()) {
                                errorStr = json.optString("message");
                            }
                            callback.onError(parseError(errorStr));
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
     * 获取发货前检验记录
     * */
    public static void getPreDeliveryCheckData(final String installationId, final OnHttpFinishCallback callback) {
        // The delivery check record is fetched by installation id, with the same null-data rule as
        // the other detail views.
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/pre/delivery/check/view");
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", installationId);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resultJson) {
                LogUtils.e("getPreDeliveryCheckData-->" + resultJson);
                if (resultJson.optInt("code") == 200 || resultJson.optString("code").equals("OK")) {
                    if (callback != null) {
                        if (resultJson.optJSONObject("data") == null) {
                            callback.onSuccess(null);
                        } else {
                            PreDeliveryCheckBean preDeliveryCheckBean = new Gson().fromJson(String.valueOf(resultJson.optJSONObject("data")), PreDeliveryCheckBean.class);
                            callback.onSuccess(preDeliveryCheckBean);
                        }
                    }
                } else {
                    if (callback != null) {
                        String errorStr = resultJson.optString("msg");
                        if (errorStr.isEmpty()) {
                            errorStr = resultJson.optString("message");
                        }
                        callback.onError(parseError(errorStr));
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

    /**
     * 保存发货前检验记录
     * */
    public static void savePreDeliveryCheckData(String sendOrderJson, final OnHttpFinishCallback callback) {
        // The body is sent raw, as in the other save calls. The caller must serialise the record
        // itself.
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/pre/delivery/check/save");
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        params.setBodyContent(sendOrderJson);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String logistics) {
                LogUtils.e(logistics);
                JSONObject json = null;
                try {
                    json = new JSONObject(logistics);
                    if (json.optInt("code", -1) == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String errorStr = json.optString("msg");
                            if (errorStr.isEmpty()) {
                                errorStr = json.optString("message");
                            }
                            callback.onError(parseError(errorStr));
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
     * @Description: 委托合同详情
     */
    public static void getEntrustmentContractData(final String installationId, final OnHttpFinishCallback callback) {
        // The contract detail is mapped into EnturstContractBean. A null "data" means no contract
        // and gives onSuccess(null).
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/commission/contract/view");
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", installationId);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resultJson) {
                LogUtils.e("getEntrustmentContractData-->" + resultJson);
                if (resultJson.optInt("code") == 200 || resultJson.optString("code").equals("OK")) {
                    if (callback != null) {
                        if (resultJson.optJSONObject("data") == null) {
                            callback.onSuccess(null);
                        } else {
                            EnturstContractBean enturstContractBean = new Gson().fromJson(String.valueOf(resultJson.optJSONObject("data")), EnturstContractBean.class);
                            callback.onSuccess(enturstContractBean);
                        }
                    }

                } else {
                    if (callback != null) {
                        String errorStr = resultJson.optString("msg");
                        if (errorStr.isEmpty()) {
                            errorStr = resultJson.optString("message");
                        }
                        callback.onError(parseError(errorStr));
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


    /**
     * Fetches the authorization details for one installation by installationId, sent as a query
     * parameter.
     */
    public static void getInstallationAuthorizationDetails(String id, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/auth/single/view");
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", id);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getInstallationAuthorizationDetails-->" + result);
                // optInt gives 0 for a non-numeric code such as "OK", so the string check is
                // needed to accept servers that answer with "OK" instead of 200.
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {

                        // The "data" array is passed through as a JSONArray, or null when it is
                        // absent or not an array. Callers must handle both.
                        callback.onSuccess(result.optJSONArray("data"));

                    }
                } else {
                    if (callback != null) {
                        String msg = result.optString("msg");
                        // optString returns "" for a missing key, so when "msg" is absent or empty
                        // the "message" field is used. If both are empty, parseError gets "".
                        msg = msg.isEmpty() ? result.optString("message") : msg;
                        callback.onError(parseError(msg));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport failures are reported with the exception's message passed through
                // parseError. An exception with no message passes null to parseError.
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

    /**
     * 委托登记--保存委托合同信息
     *
     * @param callback
     */

    public static void saveEntrustmentContractData(String json, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/commission/contract/save");

        LogUtils.e("sendOrderJson-->" + json);
        // The JSON string is sent as the raw request body exactly as given. The caller must build
        // the full payload.
        params.setBodyContent(json);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                // A reply body that is not valid JSON throws here and is reported through onError
                // rather than escaping the callback.
                try {
                    JSONObject json = new JSONObject(result);
                    // Only a numeric code of 200 counts as success. The default of -1 makes a
                    // missing code fall through to the error branch. Unlike the GET views, "OK" is
                    // not accepted here.
                    if (json.optInt("code", -1) == 200) {
                        if (callback != null) {
                            // A successful save carries no payload. onSuccess receives null.
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String msg = json.optString("msg");
                            msg = msg.isEmpty() ? json.optString("message") : msg;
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
     * 委托登记--获取项目地点(报政)
     *
     * @param id
     * @param callback
     */
    public static void getReportGovernmentData(String id, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/government/working/view");
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", id);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getReportGovernmentData-->" + result);
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {
                        // A success with no "data" object is passed on as null rather than an
                        // error, so callers must treat null as "nothing saved yet".
                        if (result.optJSONObject("data") == null) {
                            callback.onSuccess(null);
                        } else {
                            Gson gson = new Gson();
                            // Gson parses the serialized data object. A parse failure thrown here
                            // is not caught in this handler.
                            ReportGovernmentBean governmentBean = gson.fromJson(String.valueOf(result.optJSONObject("data")), ReportGovernmentBean.class);
                            callback.onSuccess(governmentBean);
                        }
                    }
                } else {
                    if (callback != null) {
                        String msg = result.optString("msg");
                        msg = msg.isEmpty() ? result.optString("message") : msg;
                        callback.onError(parseError(msg));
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

    /**
     * 委托登记--保存项目地点（报政）信息
     *
     * @param callback
     */

    public static void saveReportGovernmentData(String json, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/government/working/save");

        LogUtils.e("sendOrderJson-->" + json);
        params.setBodyContent(json);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("code", -1) == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String msg = json.optString("msg");
                            msg = msg.isEmpty() ? json.optString("message") : msg;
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
     * 我的项目--安装人员接收安装工单
     */

    public static void transferInstallOrder(String installationId, String reason, int isAccept, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/staff/accept/status/save");
        params.setAsJsonContent(true);
        // The three fields go as body parameters. isAccept is sent as its decimal string, e.g. 1
        // becomes "1".
        params.addBodyParameter("installationId", installationId);
        params.addBodyParameter("reason", reason);
        params.addBodyParameter("isAccept", isAccept + "");

        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("code", -1) == 200) {
                        if (callback != null) {
                            // The "data" field is returned as a string. optString yields "" when
                            // it is absent, never null.
                            callback.onSuccess(json.optString("data"));
                        }
                    } else {
                        if (callback != null) {
                            String msg = json.optString("msg");
                            msg = msg.isEmpty() ? json.optString("message") : msg;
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
                    // parseError is evaluated twice, once for the log and once for the callback.
                    LogUtils.e("parseError-->" + parseError(ex.getMessage()));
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
     * 我的项目--获取电梯档案列表
     *
     * @param params
     * @param callback
     */
    public static void getElevatorsArchivesList(List<KeyValue> params, boolean isSearch, final OnHttpFinishCallback callback) {
        RequestParams requestParams = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/elevators/archives/list");
        requestParams.setAsJsonContent(true);
        // Every KeyValue is added in list order as a string parameter. Duplicate keys are sent as
        // separate parameters. A null list throws before any callback fires.
        for (KeyValue p : params) {
            requestParams.addBodyParameter(p.key, p.getValueStr());
        }

        // An earlier list request still in flight is cancelled before the new one starts, so a
        // slow older reply cannot overwrite newer results. Its onCancelled is empty, so its
        // callback gets no onSuccess or onError for it.
        if (accessoryListCancelable != null) {
            accessoryListCancelable.cancel();
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        // The handle is kept so the next call can cancel this request. Only the most recent list
        // or search request is meant to report back.
        accessoryListCancelable = x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("result-->" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("code", -1) == 200) {
                        // With isSearch the caller gets a List<SearchResultItem> holding the raw
                        // record JSON. Without it the caller gets a List<ElevatorArchiversBean>.
                        // Callers must cast onSuccess's argument to the type that matches the flag
                        // they passed.
                        if (isSearch) {
                            List<SearchResultItem> searchResultItems = new ArrayList<>();
                            // Both data and data.records must be present. If either is missing,
                            // the resulting NullPointerException is caught below and reported
                            // through onError. An empty records array yields an empty list, not an
                            // error.
                            JSONArray records = json.optJSONObject("data").optJSONArray("records");
                            for (int i = 0; i < records.length(); i++) {
                                JSONObject object = records.optJSONObject(i);
                                SearchResultItem searchResultItem = new SearchResultItem("");
                                searchResultItem.setData(object);
                                searchResultItems.add(searchResultItem);
                            }
                            if (callback != null) {
                                callback.onSuccess(searchResultItems);
                            }

                        } else {
                            List<ElevatorArchiversBean> list = new ArrayList<>();
                            JSONArray records = json.optJSONObject("data").optJSONArray("records");
                            for (int i = 0; i < records.length(); i++) {
                                JSONObject o = records.optJSONObject(i);
                                Gson gson = new Gson();
                                ElevatorArchiversBean bean = gson.fromJson(o.toString(), ElevatorArchiversBean.class);
                                list.add(bean);
                            }
                            if (callback != null) {
                                callback.onSuccess(list);
                            }

                        }


                    } else {
                        if (callback != null) {
                            String msg = json.optString("msg");
                            msg = msg.isEmpty() ? json.optString("message") : msg;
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
                // The handle is cleared once the request ends, so a later call does not cancel a
                // request that has already finished.
                accessoryListCancelable = null;
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });


    }

    //安装进度检查
    public static void getInstallProgressCheckData(String id, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/progress/check/view");
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", id);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getReportGovernmentData-->" + result);
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {
                        if (result.optJSONObject("data") == null) {
                            callback.onSuccess(null);
                        } else {
                            Gson gson = new Gson();
                            // As in the other view calls, a missing data object yields
                            // onSuccess(null) and a present one is converted by Gson.
                            InstallProgressCheckBean bean = gson.fromJson(String.valueOf(result.optJSONObject("data")), InstallProgressCheckBean.class);
                            callback.onSuccess(bean);
                        }
                    }
                } else {
                    if (callback != null) {
                        String msg = result.optString("msg");
                        msg = msg.isEmpty() ? result.optString("message") : msg;
                        callback.onError(parseError(msg));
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


    /**
     * 我的项目--安装进度检查--保存安装进度检查记录数据
     *
     * @param callback
     */

    public static void saveInstallProgressCheckData(String json, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/progress/check/save");

        LogUtils.e("sendOrderJson-->" + json);
        params.setBodyContent(json);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("code", -1) == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String msg = json.optString("msg");
                            msg = msg.isEmpty() ? json.optString("message") : msg;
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
     * 我的项目--获取项目详情
     *
     * @param id
     * @param callback
     */
    public static void getMyprojectDetailData(String id, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/myproject/detail");
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", id);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getReportGovernmentData-->" + result);
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {
                        if (result.optJSONObject("data") == null) {
                            callback.onSuccess(null);
                        } else {
                            Gson gson = new Gson();
                            MyProjectDetailBean bean = gson.fromJson(String.valueOf(result.optJSONObject("data")), MyProjectDetailBean.class);
                            callback.onSuccess(bean);
                        }
                    }

                } else {
                    if (callback != null) {
                        String msg = result.optString("msg");
                        msg = msg.isEmpty() ? result.optString("message") : msg;
                        callback.onError(parseError(msg));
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


    /**
     * 安装质量检验--加载安装质量验收记录
     *
     * @param id
     * @param callback
     */
    public static void getInstallQualityInspectionData(String id, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/quality/check/view");
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", id);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getInstallQualityInspectionData-->" + result);
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {
                        if (result.optJSONObject("data") == null) {
                            callback.onSuccess(null);
                        } else {
                            Gson gson = new Gson();
                            InstallQualityInspectionBean bean = gson.fromJson(String.valueOf(result.optJSONObject("data")), InstallQualityInspectionBean.class);
                            callback.onSuccess(bean);
                        }
                    }

                } else {
                    if (callback != null) {
                        String msg = result.optString("msg");
                        msg = msg.isEmpty() ? result.optString("message") : msg;
                        callback.onError(parseError(msg));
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

    /**
     * 我的项目--安装质量验收记录--保存安装质量验收记录数据
     *
     * @param callback
     */

    public static void saveInstallQualityInspectionData(String json, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/quality/check/save");

        LogUtils.e("sendOrderJson-->" + json);

        params.setBodyContent(json);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("code", -1) == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            String msg = json.optString("msg");
                            msg = msg.isEmpty() ? json.optString("message") : msg;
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
     * 安装工程——质量监督检查 保存
     */
    public static void saveInstallQualityInspectionCheckBadnessData(String jsonString, OnHttpFinishCallback callback)
    {
        // This saves the quality-check non-conformance data. It uses the same numeric-200 rule,
        // and onSuccess receives null.
        String url =AppConfig.IIS_API_URL+"/app/iis/installation/quality/check/badness/save";
        RequestParams params = generateHttpParams_User(url);
        // This logs the full request payload at error level on every save.
        LogUtils.e("sendOrderJson-->" + jsonString);
        // The body is sent as the raw string, so the caller must pass JSON that is already
        // serialized. Nothing is validated before sending.
        params.setBodyContent(jsonString);
        // This is called before post() so the caller can show progress. The request runs
        // asynchronously and this method returns at once.
        if (callback != null) callback.onHttpStart();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(response);
                JSONObject json;
                // This try block also wraps callback.onSuccess and callback.onError. An exception
                // thrown inside the caller's handler is therefore caught and reported as a second
                // onError. A non-JSON body, such as an HTML error page, throws here and is
                // reported through onError.
                try {
                    json = new JSONObject(response);
                    // Save endpoints count as successful only when "code" reads as the number 200.
                    // optInt also accepts the string "200", but a string "OK", which the read
                    // methods accept, is treated as an error here. A missing or non-numeric code
                    // defaults to -1, so it also falls into the error branch.
                    if (json.optInt("code", -1) == 200) {
                        if (callback != null) callback.onSuccess(null);
                    } else {
                        if (callback != null) {
                            String msg = json.optString("msg");
                            // The error text may come in either "msg" or "message". optString
                            // returns an empty string when a key is missing, so parseError gets an
                            // empty string if neither key is present.
                            if (msg.isEmpty()) msg = json.optString("message");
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
                // The message passed on may be null for some exceptions, so parseError must cope
                // with null.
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
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * 安装工程——安装预调试及确认 读取
     */
    public static void getPredebugConfirmData(String installationId, OnHttpFinishCallback callback)
    {
        String url =AppConfig.IIS_API_URL+"/app/iis/installation/pre/debug/confirm/view";
        RequestParams params = generateHttpParams_User(url);
        params.setAsJsonContent(true);
        // installationId goes on the query string even though the request is marked as JSON
        // content. A null id is passed to xUtils unchanged.
        params.addQueryStringParameter("installationId",installationId);

        if (callback != null) callback.onHttpStart();
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getEntrustmentContractData-->" + result);
                // Reads accept "code" as the number 200 or the string "OK". A missing code gives 0
                // from optInt and fails unless the string form is "OK".
                if (result.optInt("code") == 200 || (result.optString("code").equals("OK"))) {
                    if (callback != null){
                        // When "data" is missing, null, or not a JSON object (for example an
                        // array), this reports success with a null bean. Callers must handle
                        // onSuccess(null) as "no record yet", not as a failure.
                        if(null==result.optJSONObject("data")){
                            callback.onSuccess(null);
                        }else{
                            Gson gson = new Gson();
                            // The data object is turned back into a string so Gson can map it onto
                            // the bean. Fields the bean does not declare are ignored, and missing
                            // fields keep their Java defaults. A type mismatch throws here, and it
                            // is not caught in this method.
                            PredebugConfirmBean bean = gson.fromJson( String.valueOf(result.optJSONObject("data")), PredebugConfirmBean.class);
                            callback.onSuccess(bean);
                        }
                    }
                } else {
                    if (callback != null){
                        String msg = result.optString("msg");
                        if (msg.isEmpty()) msg = result.optString("message");
                        callback.onError(parseError(msg));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null){
                    callback.onError(parseError(ex.getLocalizedMessage()));
                }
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
     * 安装工程——安装预调试及确认 保存
     */
    public static void savePredebugConfirmData(String jsonString, OnHttpFinishCallback callback)
    {
        // This uses the same success rule as the other saves: the server must return numeric code
        // 200, and no data is passed back.
        String url =AppConfig.IIS_API_URL+"/app/iis/installation/pre/debug/confirm/save";
        RequestParams params = generateHttpParams_User(url);
        LogUtils.e("sendOrderJson-->" + jsonString);
        params.setBodyContent(jsonString);
        if (callback != null) callback.onHttpStart();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(response);
                JSONObject json;
                try {
                    json = new JSONObject(response);
                    if (json.optInt("code", -1) == 200) {
                        if (callback != null) callback.onSuccess(null);
                    } else {
                        if (callback != null) {
                            String msg = json.optString("msg");
                            if (msg.isEmpty()) msg = json.optString("message");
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
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * 电梯安装资料资料-电梯安装资料明细数据
     */
    public static void getInstallationElevatorsArchivesDetailsData(String installationId, OnHttpFinishCallback callback)
    {
        String url =AppConfig.IIS_API_URL+"/app/iis/installation/elevators/archives/details";
        RequestParams params = generateHttpParams_User(url);
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId",installationId);

        if (callback != null) callback.onHttpStart();
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getInstallationElevatorsArchivesDetailsData-->" + result);
                if (result.optInt("code") == 200 || (result.optString("code").equals("OK"))) {
                    if (callback != null){
                        // A missing data object gives onSuccess(null), the same as the other read
                        // methods.
                        if(null==result.optJSONObject("data")){
                            callback.onSuccess(null);
                        }else{
                            Gson gson = new Gson();
                            ElevatorArchiversDetailBean bean = gson.fromJson( String.valueOf(result.optJSONObject("data")), ElevatorArchiversDetailBean.class);
                            callback.onSuccess(bean);
                        }
                    }
                } else {
                    if (callback != null){
                        String msg = result.optString("msg");
                        if (msg.isEmpty()) msg = result.optString("message");
                        callback.onError(parseError(msg));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null){
                    callback.onError(parseError(ex.getLocalizedMessage()));
                }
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
     * 安装任务详情-安装人查看详情状态，已接收，未接收
     */
    public static void getTaskAcceptStatus(String installationId, OnHttpFinishCallback callback)
    {
        // This returns the current user's accepted or not-accepted status for the installation as
        // an integer, not as a bean.
        String url =AppConfig.IIS_API_URL+"/app/iis/installation/staff/accept/status";
        RequestParams params = generateHttpParams_User(url);
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId",installationId);

        if (callback != null) callback.onHttpStart();
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getTaskAcceptStatus-->" + result);
                if (result.optInt("code") == 200 || (result.optString("code").equals("OK"))) {
                    if (callback != null){
                        // Any non-numeric or missing "data" becomes 0 here. A server value of 0
                        // therefore cannot be told apart from an absent one. The Integer is passed
                        // as the success payload.
                        callback.onSuccess(result.optInt("data"));
                    }
                } else {
                    if (callback != null){
                        String msg = result.optString("msg");
                        if (msg.isEmpty()) msg = result.optString("message");
                        callback.onError(parseError(msg));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null){
                    callback.onError(parseError(ex.getLocalizedMessage()));
                }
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
     * 安装工程——调试工作表（整梯调试及检测）读取
     */
    public static void getDebugWorkData(String installationId, OnHttpFinishCallback callback)
    {
        String url =AppConfig.IIS_API_URL+"/app/iis/installation/debug/work/view";
        RequestParams params = generateHttpParams_User(url);
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId",installationId);

        if (callback != null) callback.onHttpStart();
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getDebugWorkData-->" + result);
                if (result.optInt("code") == 200 || (result.optString("code").equals("OK"))) {
                    if (callback != null){
                        // A missing data object gives onSuccess(null) rather than an empty
                        // DebugWorkBean.
                        if(null==result.optJSONObject("data")){
                            callback.onSuccess(null);
                        }else{
                            Gson gson = new Gson();
                            DebugWorkBean bean = gson.fromJson( String.valueOf(result.optJSONObject("data")), DebugWorkBean.class);
                            callback.onSuccess(bean);
                        }
                    }
                } else {
                    if (callback != null){
                        String msg = result.optString("msg");
                        if (msg.isEmpty()) msg = result.optString("message");
                        callback.onError(parseError(msg));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null){
                    callback.onError(parseError(ex.getLocalizedMessage()));
                }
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
     * 安装工程——质量监督检查表） 读取
     */
    public static void getInspectWorkData(String installationId, OnHttpFinishCallback callback)
    {
        String url =AppConfig.IIS_API_URL+"/app/iis/installation/inspect/work/view";
        RequestParams params = generateHttpParams_User(url);
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId",installationId);

        if (callback != null) callback.onHttpStart();
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getInspectWorkData-->" + result);
                if (result.optInt("code") == 200 || (result.optString("code").equals("OK"))) {
                    if (callback != null){
                        // A missing data object gives onSuccess(null) rather than an empty
                        // InspectionWorkBean.
                        if(null==result.optJSONObject("data")){
                            callback.onSuccess(null);
                        }else{
                            Gson gson = new Gson();
                            InspectionWorkBean bean = gson.fromJson( String.valueOf(result.optJSONObject("data")), InspectionWorkBean.class);
                            callback.onSuccess(bean);
                        }
                    }
                } else {
                    if (callback != null){
                        String msg = result.optString("msg");
                        if (msg.isEmpty()) msg = result.optString("message");
                        callback.onError(parseError(msg));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null){
                    callback.onError(parseError(ex.getLocalizedMessage()));
                }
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
     * 安装工程——质量监督检查表） 保存
     */
    public static void saveInspectWorkData(String jsonString, OnHttpFinishCallback callback)
    {
        // This uses the same success rule as the other saves: onSuccess always receives null, so
        // the caller must re-read if it needs the saved state.
        String url =AppConfig.IIS_API_URL+"/app/iis/installation/inspect/work/save";
        RequestParams params = generateHttpParams_User(url);
        LogUtils.e("sendOrderJson-->" + jsonString);
        params.setBodyContent(jsonString);
        if (callback != null) callback.onHttpStart();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(response);
                JSONObject json;
                try {
                    json = new JSONObject(response);
                    if (json.optInt("code", -1) == 200) {
                        if (callback != null) callback.onSuccess(null);
                    } else {
                        if (callback != null) {
                            String msg = json.optString("msg");
                            if (msg.isEmpty()) msg = json.optString("message");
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
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * 安装工程——(安装开工检验报告)
     */
    public static void getElevatorInspectionReportData(String deviceno, OnHttpFinishCallback callback)
    {
        // This is keyed by the device number, not the installation id like the other reads.
        String url =AppConfig.IIS_API_URL+"/iis/installation/elevator/inspection/report/view";
        RequestParams params = generateHttpParams_User(url);
        params.setAsJsonContent(true);
        // The parameter name "deviceno" is all lowercase and is sent exactly as written.
        params.addQueryStringParameter("deviceno",deviceno);
        if (callback != null) callback.onHttpStart();
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getElevatorInspectionReportData-->" + result);
                if (result.optInt("code") == 200 || (result.optString("code").equals("OK"))) {
                    if (callback != null){
                        // A missing data object gives onSuccess(null), for example when no report
                        // exists for this device.
                        if(null==result.optJSONObject("data")){
                            callback.onSuccess(null);
                        }else{
                            Gson gson = new Gson();
                            InspectReportRecordBean bean = gson.fromJson( String.valueOf(result.optJSONObject("data")), InspectReportRecordBean.class);
                            callback.onSuccess(bean);
                        }
                    }
                } else {
                    if (callback != null){
                        String msg = result.optString("msg");
                        if (msg.isEmpty()) msg = result.optString("message");
                        callback.onError(parseError(msg));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null){
                    callback.onError(parseError(ex.getLocalizedMessage()));
                }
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
     * 安装工程——(安装开工检验报告) 保存
     */
    public static void saveElevatorInspectionReportData(String jsonString, OnHttpFinishCallback callback)
    {
        // This uses the same success rule as the other saves. The string "OK" code accepted by the
        // matching read is treated as an error here.
        String url =AppConfig.IIS_API_URL+"/iis/installation/elevator/inspection/report/save";
        RequestParams params = generateHttpParams_User(url);
        LogUtils.e("sendOrderJson-->" + jsonString);
        params.setBodyContent(jsonString);
        if (callback != null) callback.onHttpStart();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(response);
                JSONObject json;
                try {
                    json = new JSONObject(response);
                    if (json.optInt("code", -1) == 200) {
                        if (callback != null) callback.onSuccess(null);
                    } else {
                        if (callback != null) {
                            String msg = json.optString("msg");
                            if (msg.isEmpty()) msg = json.optString("message");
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
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * 获取不合格项列表
     */
    public static void getBadItemListData(String installationId, OnHttpFinishCallback callback)
    {
        String url =AppConfig.IIS_API_URL+"/app/iis/installation/inspect/work/badness/view";
        RequestParams params = generateHttpParams_User(url);
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId",installationId);

        if (callback != null) callback.onHttpStart();
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getBadItemListData-->" + result);
                if (result.optInt("code") == 200 || (result.optString("code").equals("OK"))) {
                    if (callback != null){
                        // The list arrives wrapped in a data object mapped to BadItemListBean. A
                        // bare JSON array under "data" is not an object, so it yields
                        // onSuccess(null).
                        if(null==result.optJSONObject("data")){
                            callback.onSuccess(null);
                        }else{
                            Gson gson = new Gson();
                            BadItemListBean bean = gson.fromJson( String.valueOf(result.optJSONObject("data")), BadItemListBean.class);
                            callback.onSuccess(bean);
                        }
                    }
                } else {
                    if (callback != null){
                        String msg = result.optString("msg");
                        if (msg.isEmpty()) msg = result.optString("message");
                        callback.onError(parseError(msg));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null){
                    callback.onError(parseError(ex.getLocalizedMessage()));
                }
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
     * 工程服务——不合格项 保存
     */
    public static void saveBadItemListData(String jsonString, OnHttpFinishCallback callback)
    {
        // Saving the non-conforming items uses the same numeric-200 rule, and onSuccess receives
        // null.
        String url =AppConfig.IIS_API_URL+"/app/iis/installation/inspect/work/badness/save";
        RequestParams params = generateHttpParams_User(url);
        LogUtils.e("sendOrderJson-->" + jsonString);
        params.setBodyContent(jsonString);
        if (callback != null) callback.onHttpStart();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(response);
                JSONObject json;
                try {
                    json = new JSONObject(response);
                    if (json.optInt("code", -1) == 200) {
                        if (callback != null) callback.onSuccess(null);
                    } else {
                        if (callback != null) {
                            String msg = json.optString("msg");
                            if (msg.isEmpty()) msg = json.optString("message");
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
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * Posts a caller-built JSON string as the request body and reports only success or failure.
     * The reply's "data" is never passed on, so success always arrives as onSuccess(null).
     */
    public static void saveDebugWorkData(final String sendOrderJson, final OnHttpFinishCallback callback) {

        String finalUrl = AppConfig.IIS_API_URL + "/app/iis/installation/debug/work/save";

        // Every request here is built from generateHttpParams_User, so they all go out with the
        // same user-level parameters from the base helper.
        RequestParams params = generateHttpParams_User(finalUrl);
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        // The body is sent exactly as given. This method neither checks nor re-encodes the JSON,
        // so the caller owns its shape.
        params.setBodyContent(sendOrderJson);

        // onHttpStart is fired before the request is queued. A caller can rely on it coming before
        // any onError, onSuccess or onFinish from the same call.
        if (callback != null) {
            callback.onHttpStart();
        }

        // x.http() runs the request asynchronously, so this method returns before any result
        // arrives. Every outcome reaches the caller only through the callback.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onError(Throwable e, boolean isCallbackError) {
                // Transport and HTTP-level failures arrive here, not in onSuccess. The exception
                // message is passed through parseError before it reaches the caller.
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(e.getMessage()));
                }

            }

            @Override
            public void onFinished() {
                // onFinish runs after success, error or cancellation alike. Cleanup such as hiding
                // a progress view belongs in onFinish, not in onSuccess or onError.
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // A missing or non-numeric "code" becomes -1, so a reply without a code counts
                    // as a failure rather than a success.
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else if (callback != null) {
                        // The server message is read from "msg" first and from "message" only when
                        // "msg" is empty. If both are absent, parseError receives an empty string.
                        String msg = jsonObject.optString("msg");
                        if (msg.isEmpty())
                            msg = jsonObject.optString("message");
                        callback.onError(parseError(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
                    }
                }

            }
        });

    }

    /**
     * Posts an empty JSON request for one installation. The callback gets onSuccess(null) only
     * when the reply's numeric "code" is 200. Any other code, an unparsable reply or a network
     * failure goes to onError. onFinish follows in every case.
     */
    public static void returnRecordData(String installationId, final OnHttpFinishCallback callback) {

        // The installation id is joined straight onto the path, so a null id becomes the literal
        // text "null" in the URL. No body is set; the id in the path is the whole request.
        String finalUrl = AppConfig.IIS_API_URL + "/app/iis/installation/debug/work/return/record/save/" + installationId;

        RequestParams params = generateHttpParams_User(finalUrl);
        params.setAsJsonContent(true);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onError(Throwable e, boolean isCallbackError) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(e.getMessage()));
                }

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else if (callback != null) {
                        String msg = jsonObject.optString("msg");
                        if (msg.isEmpty())
                            msg = jsonObject.optString("message");
                        callback.onError(parseError(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
                    }
                }

            }
        });

    }

    /**
     * Same request and reply handling as returnRecordData, aimed at the condition-save path for
     * one installation.
     */
    public static void startDebug(String installationId, final OnHttpFinishCallback callback) {

        String finalUrl = AppConfig.IIS_API_URL + "/app/iis/installation/debug/work/condition/save/" + installationId;

        RequestParams params = generateHttpParams_User(finalUrl);
        params.setAsJsonContent(true);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onError(Throwable e, boolean isCallbackError) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(e.getMessage()));
                }

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.e("startDebug-->" + result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else if (callback != null) {
                        String msg = jsonObject.optString("msg");
                        if (msg.isEmpty())
                            msg = jsonObject.optString("message");
                        callback.onError(parseError(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
                    }
                }
            }

        });

    }

    /**
     * Same body-posting flow as saveDebugWorkData, but without the id in the path, so the id has
     * to be carried inside the JSON body.
     */
    public static void reject(final String sendOrderJson, final OnHttpFinishCallback callback) {

        String finalUrl = AppConfig.IIS_API_URL + "/app/iis/installation/debug/work/return/record/save";

        RequestParams params = generateHttpParams_User(finalUrl);
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        params.setBodyContent(sendOrderJson);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onError(Throwable e, boolean isCallbackError) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(e.getMessage()));
                }

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.e("startDebug-->" + result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else if (callback != null) {
                        String msg = jsonObject.optString("msg");
                        if (msg.isEmpty())
                            msg = jsonObject.optString("message");
                        callback.onError(parseError(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
                    }
                }
            }
        });

    }

    /**
     * Fetches recheck data with a GET request, passing installationId as a query parameter. The
     * callback gets an ElevatorRecheckBean, or null when the reply has no "data" object.
     */
    public static void getRecheckData(String installationId, final OnHttpFinishCallback callback) {

        String finalUrl = AppConfig.IIS_API_URL + "/app/iis/installation/inspect/work/recheck/view";

        RequestParams params = generateHttpParams_User(finalUrl);
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", installationId);

        if (callback != null) {
            callback.onHttpStart();
        }

        // Asking for JSONObject makes the library parse the reply before onSuccess runs. A body
        // that is not JSON therefore ends up in onError, not here.
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getRecheckData-->" + result);
                // With no default given, a missing or non-numeric "code" reads as 0, which fails
                // the 200 test. The second test also accepts a reply whose code is the string
                // "OK".
                int code = result.optInt("code");
                if (code == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {
                        JSONObject data = result.optJSONObject("data");
                        // Success with no "data" object, or with "data" that is not an object,
                        // yields onSuccess(null). Callers must handle a null result on success.
                        if (data == null) {
                            callback.onSuccess(null);
                        } else {
                            // Gson maps the "data" object onto the bean by field name. Keys with
                            // no matching field are ignored, and fields with no matching key keep
                            // their defaults.
                            ElevatorRecheckBean elevatorRecheckBean = new Gson().fromJson(String.valueOf(result.optJSONObject("data")), ElevatorRecheckBean.class);
                            callback.onSuccess(elevatorRecheckBean);
                        }

                    }

                } else {
                    if (callback != null) {
                        String msg = result.optString("msg");
                        if (msg.isEmpty())
                            msg = result.optString("message");
                        callback.onError(parseError(msg));
                    }
                }

            }

            @Override
            public void onError(Throwable e, boolean b) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(e.getLocalizedMessage()));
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
     * Posts the caller's recheck JSON and reports success as onSuccess(null). The reply's "data"
     * is dropped.
     */
    public static void saveRecheckData(final String sendOrderJson, final OnHttpFinishCallback callback) {

        String finalUrl = AppConfig.IIS_API_URL + "/app/iis/installation/inspect/work/recheck/save";

        RequestParams params = generateHttpParams_User(finalUrl);
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        params.setBodyContent(sendOrderJson);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onError(Throwable e, boolean isCallbackError) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(e.getMessage()));
                }

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.e("startDebug-->" + result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else if (callback != null) {
                        String msg = jsonObject.optString("msg");
                        if (msg.isEmpty())
                            msg = jsonObject.optString("message");
                        callback.onError(parseError(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
                    }
                }
            }

        });

    }

    /**
     * Same as getRecheckData but against the second-recheck path. It returns the same bean type,
     * or null when the reply has no "data".
     */
    public static void getSecondRecheckData(String installationId, final OnHttpFinishCallback callback) {

        String finalUrl = AppConfig.IIS_API_URL + "/app/iis/installation/inspect/work/recheck/second/view";

        RequestParams params = generateHttpParams_User(finalUrl);
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", installationId);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getSecondRecheckData-->" + result);
                int code = result.optInt("code");
                if (code == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {
                        JSONObject data = result.optJSONObject("data");
                        if (data == null) {
                            callback.onSuccess(null);
                        } else {
                            ElevatorRecheckBean elevatorRecheckBean = new Gson().fromJson(String.valueOf(result.optJSONObject("data")), ElevatorRecheckBean.class);
                            callback.onSuccess(elevatorRecheckBean);
                        }

                    }

                } else {
                    if (callback != null) {
                        String msg = result.optString("msg");
                        if (msg.isEmpty())
                            msg = result.optString("message");
                        callback.onError(parseError(msg));
                    }
                }

            }

            @Override
            public void onError(Throwable e, boolean b) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(e.getLocalizedMessage()));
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
     * Posts the caller's second-recheck JSON. Success is reported as onSuccess(null).
     */
    public static void saveSecondRecheckData(final String sendOrderJson, final OnHttpFinishCallback callback) {

        String finalUrl = AppConfig.IIS_API_URL + "/app/iis/installation/inspect/work/recheck/second/save";

        RequestParams params = generateHttpParams_User(finalUrl);
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        params.setBodyContent(sendOrderJson);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onError(Throwable e, boolean isCallbackError) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(e.getMessage()));
                }

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.e("startDebug-->" + result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else if (callback != null) {
                        String msg = jsonObject.optString("msg");
                        if (msg.isEmpty())
                            msg = jsonObject.optString("message");
                        callback.onError(parseError(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
                    }
                }
            }
        });

    }

    /**
     * 保存电梯自检记录
     */
    public static void saveElevatorSelfInspectionData(final String sendOrderJson, boolean isBatch, final OnHttpFinishCallback callback) {

        // The path is chosen by isBatch. The body is the same caller-supplied string either way,
        // so it must match whichever endpoint is picked.
        String finalUrl = AppConfig.IIS_API_URL;

        if (isBatch) {
            finalUrl += "/app/iis/installation/inspect/work/record/save/batch";
        } else {
            finalUrl += "/app/iis/installation/inspect/work/record/save";
        }
        RequestParams params = generateHttpParams_User(finalUrl);
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        params.setBodyContent(sendOrderJson);

        // In batch mode onHttpStart is skipped, yet onError, onSuccess and onFinish still fire. A
        // caller sending several batch saves gets one finish per request without a matching start.
        if (callback != null && !isBatch) {
            callback.onHttpStart();
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onError(Throwable e, boolean isCallbackError) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(e.getMessage()));
                }

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.e("saveElevatorSelfInspectionData-->" + result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            // Unlike most of the other save calls, this one hands the reply's
                            // "data" object to the caller. It is null when the reply has no object
                            // under "data".
                            callback.onSuccess(jsonObject.optJSONObject("data"));
                        }
                    } else if (callback != null) {
                        String msg = jsonObject.optString("msg");
                        if (msg.isEmpty())
                            msg = jsonObject.optString("message");
                        callback.onError(parseError(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
                    }
                }
            }
        });

    }

    /**
     * 获取政府验收数据
     */
    public static void getGovermentAccptanceData(String installationId, final OnHttpFinishCallback callback) {

        // Fetches government acceptance data for one installation. The callback gets a
        // GovermentAccptanceBean, or null when the reply has no "data" object.
        String finalUrl = AppConfig.IIS_API_URL + "/app/iis/installation/government/acceptance/view";

        RequestParams params = generateHttpParams_User(finalUrl);
        params.setAsJsonContent(true);
        LogUtils.e("getGovermentAccptanceData-->" + "--installationId-->" + installationId);
        params.addQueryStringParameter("installationId", installationId);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getGovermentAccptanceData-->" + result);
                int code = result.optInt("code");
                // A numeric 200 or the string "OK" both count as success. Any other code is
                // reported through onError.
                if (code == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {
                        JSONObject data = result.optJSONObject("data");
                        if (data == null) {
                            callback.onSuccess(null);
                        } else {
                            GovermentAccptanceBean govermentAccptanceBean = new Gson().fromJson(String.valueOf(result.optJSONObject("data")), GovermentAccptanceBean.class);
                            callback.onSuccess(govermentAccptanceBean);
                        }

                    }

                } else {
                    if (callback != null) {
                        String msg = result.optString("msg");
                        if (msg.isEmpty())
                            msg = result.optString("message");
                        callback.onError(parseError(msg));
                    }
                }

            }

            @Override
            public void onError(Throwable e, boolean b) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(e.getLocalizedMessage()));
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
     * 保存政府验收数据
     */
    public static void saveGovermentAccptanceData(final String sendOrderJson, final OnHttpFinishCallback callback) {

        // Posts the caller's acceptance JSON. On success the reply's "data" object is passed on,
        // or null when there is none.
        String finalUrl = AppConfig.IIS_API_URL + "/app/iis/installation/government/acceptance/save";

        RequestParams params = generateHttpParams_User(finalUrl);
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        params.setBodyContent(sendOrderJson);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onError(Throwable e, boolean isCallbackError) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(e.getMessage()));
                }

            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.e("saveGovermentAccptanceData-->" + result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(jsonObject.optJSONObject("data"));
                        }
                    } else if (callback != null) {
                        String msg = jsonObject.optString("msg");
                        if (msg.isEmpty())
                            msg = jsonObject.optString("message");
                        callback.onError(parseError(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(parseError(e.getLocalizedMessage()));
                    }
                }
            }
        });

    }

    /**
     * 获取交给用户数据
     */
    public static void getHandToUserData(String installationId, final OnHttpFinishCallback callback) {

        // Fetches hand-over data for one installation. The callback gets a HandToUserBean, or null
        // when the reply has no "data" object.
        String finalUrl = AppConfig.IIS_API_URL + "/app/iis/installation/hand/over/user/view";

        RequestParams params = generateHttpParams_User(finalUrl);
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", installationId);

        if (callback != null) {
            callback.onHttpStart();
        }

        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject result) {
                LogUtils.e("getHandToUserData-->" + result);
                int code = result.optInt("code");
                // A numeric 200 or the string "OK" both count as success. A non-zero code other
                // than 200 goes to onError with the server's message.
                if (code == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {
                        JSONObject data = result.optJSONObject("data");
                        if (data == null) {
                            callback.onSuccess(null);
                        } else {
                            HandToUserBean handToUserBean = new Gson().fromJson(String.valueOf(result.optJSONObject("data")), HandToUserBean.class);
                            callback.onSuccess(handToUserBean);
                        }

                    }

                } else {
                    if (callback != null) {
                        String msg = result.optString("msg");
                        if (msg.isEmpty())
                            msg = result.optString("message");
                        callback.onError(parseError(msg));
                    }
                }

            }

            @Override
            public void onError(Throwable e, boolean b) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(parseError(e.getLocalizedMessage()));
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
     * 上传交接信息到 user
     */
    public static void saveHandToUserData(String sendOrderJson, OnHttpFinishCallback callback) {
        // The JSON string is sent unchanged as the POST body. Callers must pass already-serialized
        // JSON.
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/hand/over/user/save");
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        // setBodyContent sends the string as the whole request body, so any body parameters would
        // not be combined with it.
        params.setBodyContent(sendOrderJson);
        if (callback != null) {
            // onHttpStart fires before the request is queued. It is paired with onFinish, which
            // xUtils calls from onFinished after success, error or cancellation.
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("saveHandToUserData-->" + result);
                JSONObject jsonObject;
                try {
                    // The reply arrives as a String and is parsed here. Malformed JSON throws a
                    // JSONException, which the catch below reports through onError.
                    jsonObject = new JSONObject(result);
                    // Passing -1 as the default means a reply with no numeric code is treated as
                    // an error, never as a success.
                    if (jsonObject.optInt("code", -1) == 200) {
                        if (callback != null) callback.onSuccess(jsonObject.optJSONObject("data"));
                    } else {
                        if (callback != null) {
                            String msg = jsonObject.optString("msg");
                            // The server may put its error text under "msg" or under "message".
                            // "msg" is tried first, and an empty value falls back to "message".
                            if (msg.isEmpty()) {
                                msg = jsonObject.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure becomes an ordinary error for the caller, carrying the
                    // exception's localized message.
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network, HTTP-status and timeout failures end up here. The throwable's message
                // is passed through parseError before it reaches the caller.
                ex.printStackTrace();
                if (callback != null) callback.onError(parseError(ex.getMessage()));
            }

            // A cancelled request reports neither success nor error. The caller learns it has
            // ended only through onFinish.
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
     * 获取手持工单维保详情
     */
    public static void getHandOverMaintenanceData(String installationId, OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/hand/over/Maintenance/view");
        params.setAsJsonContent(true);
        // installationId goes in the query string for this GET request.
        params.addQueryStringParameter("installationId", installationId);
        if (callback != null) {
            callback.onHttpStart();
        }
        // Declaring JSONObject as the result type makes xUtils parse the reply. A reply that is
        // not JSON arrives through onError, not onSuccess.
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // result is already a parsed JSONObject, so no try block is needed for the parse
                // itself.
                LogUtils.e("getHandOverMaintenanceData-->" + result);
                // The request counts as a success when code is the number 200 or the string "OK".
                // optInt("code") defaults to 0 when the field is missing or not numeric, so the
                // string check is the only other way to reach the success branch.
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {
                        // A success reply with no "data" object reaches the callback as
                        // onSuccess(null), so callers must handle a null result.
                        if (result.optJSONObject("data") == null) {
                            callback.onSuccess(null);
                        } else {
                            Gson gson = new Gson();
                            // Gson maps the "data" object onto HandOverMaintenanceOrderBean.
                            // Fields the bean does not declare are dropped.
                            HandOverMaintenanceOrderBean handOverMaintenanceOrderBean = gson.fromJson(String.valueOf(result.optJSONObject("data")), HandOverMaintenanceOrderBean.class);
                            callback.onSuccess(handOverMaintenanceOrderBean);
                        }
                    }
                } else {
                    if (callback != null) {
                        String msg = result.optString("msg");
                        if (msg.isEmpty()) {
                            msg = result.optString("message");
                        }
                        callback.onError(parseError(msg));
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
     * 保存手持工单维保信息
     */
    public static void saveHandOverMaintenanceData(String sendOrderJson, OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/hand/over/maintenance/save");
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        params.setBodyContent(sendOrderJson);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("saveHandOverMaintenanceData-->" + result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code", -1) == 200) {
                        // On success, the callback gets the "data" object, which is null when the
                        // server sends none.
                        if (callback != null) callback.onSuccess(jsonObject.optJSONObject("data"));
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
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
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

    /**
     * 获取审核列表
     *
     * @param page
     * @param callback
     */
    public static void getAuditListData(int page, List<KeyValue> filterConditions, OnHttpFinishCallback callback) {
        // The page number is part of the URL path, not a query parameter. For example, page 2
        // requests ".../audit/list/2".
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/audit/list/" + page);
        params.setAsJsonContent(true);
        // filterConditions must not be null. The loop runs before onHttpStart, so a null list
        // throws out of this method before any callback fires.
        for (KeyValue keyValue : filterConditions) {
            params.addBodyParameter(keyValue.key, keyValue.getValueStr());
        }
        // Any request still held in accessoryListCancelable is cancelled before the new page is
        // requested. This keeps a stale page from reaching the callback after a newer one has been
        // asked for.
        if (accessoryListCancelable != null) {
            accessoryListCancelable.cancel();
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getAuditListData-->" + result);
                try {
                    if (result.optInt("code", -1) == 200) {
                        LogUtils.e(result.toString());
                        ArrayList<AuditItemBean> list;
                        list = new ArrayList<>();
                        // If "data" or "records" is missing, the chain throws a
                        // NullPointerException. The catch below reports it through onError with
                        // that exception's message.
                        JSONArray jsonArray = result.optJSONObject("data").optJSONArray("records");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            AuditItemBean auditListItemBean = new Gson().fromJson(jsonObject.toString(), AuditItemBean.class);
                            list.add(auditListItemBean);
                        }
                        if (callback != null) callback.onSuccess(list);
                    } else {
                        if (callback != null) {
                            String msg = result.optString("msg");
                            if (msg.isEmpty()) {
                                msg = result.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) callback.onError(parseError(ex.getLocalizedMessage()));
            }

            // Cancelling an older audit-list request through accessoryListCancelable lands here
            // silently. Only onFinish tells the caller it ended.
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
     * 保存审核列表数据
     */
    public static void saveAuditListData(String sendOrderJson, OnHttpFinishCallback callback) {
        // The JSON string is posted unchanged as the body.
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/hand/over/maintenance/save");
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        params.setBodyContent(sendOrderJson);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("saveHandOverMaintenanceData-->" + result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code", -1) == 200) {
                        if (callback != null) callback.onSuccess(jsonObject.optJSONObject("data"));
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
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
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

    /**
     * 获取审查详情
     */
    public static void getAuditDetailData(int auditoruId, String installationId, OnHttpFinishCallback callback) {
        // auditoruId goes into the path, and installationId is sent as a query parameter.
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/audit/view/" + auditoruId);
        LogUtils.e("installationId-->" + installationId);
        params.setAsJsonContent(true);
        params.addQueryStringParameter("installationId", installationId);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getAuditDetailData-->" + result);
                // The success test accepts a numeric 200 or the literal "OK". Anything else,
                // including a missing code, goes to the error branch.
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    if (callback != null) {
                        // A missing "data" object is reported as a successful null result, not as
                        // an error.
                        if (result.optJSONObject("data") == null) {
                            callback.onSuccess(null);
                        } else {
                            Gson gson = new Gson();
                            AuditDetailBean auditDetailBean = gson.fromJson(String.valueOf(result.optJSONObject("data")), AuditDetailBean.class);
                            callback.onSuccess(auditDetailBean);
                        }
                    }
                } else {
                    if (callback != null) {
                        String msg = result.optString("msg");
                        if (msg.isEmpty()) {
                            msg = result.optString("message");
                        }
                        callback.onError(parseError(msg));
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
     * 保存审查信息
     */
    public static void saveAuditDetailData(int auditoruId, String sendOrderJson, OnHttpFinishCallback callback) {
        // auditoruId selects the record in the path, and the JSON string is the raw request body.
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/audit/save/" + auditoruId);
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        params.setBodyContent(sendOrderJson);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("saveAuditDetailData-->" + result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code", -1) == 200) {
                        if (callback != null) callback.onSuccess(jsonObject.optJSONObject("data"));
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
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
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

    /**
     * 获取现场检查列表
     *
     * @param callback
     */
    public static void getInstallCheckListData(List<KeyValue> filterConditions, boolean isSearchResult, OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/spot/check/list");
        params.setAsJsonContent(true);
        // Each filter pair is added as a body parameter, with its value converted by getValueStr.
        // A null filterConditions list throws here before onHttpStart is called.
        for (KeyValue keyValue : filterConditions) {
            params.addBodyParameter(keyValue.key, keyValue.getValueStr());
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getInstallCheckListData-->" + result);
                try {
                    if (result.optInt("code", -1) == 200) {
                        // isSearchResult only selects the element type of the list sent to the
                        // callback: SearchResultItem wrappers or InstallCheckListBean objects
                        // parsed by Gson.
                        if (isSearchResult) {
                            ArrayList<SearchResultItem> list;
                            list = new ArrayList<>();
                            // A missing "data" or "records" throws here. The catch block then
                            // passes the failure to onError.
                            JSONArray jsonArray = result.optJSONObject("data").optJSONArray("records");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                // Each record is wrapped as-is with an empty title, and its raw
                                // JSON is attached through setData.
                                SearchResultItem searchResultItem = new SearchResultItem("");
                                searchResultItem.setData(jsonObject);
                                list.add(searchResultItem);
                            }
                            if (callback != null) callback.onSuccess(list);
                        } else {
                            ArrayList<InstallCheckListBean> list;
                            list = new ArrayList<>();
                            JSONArray jsonArray = result.optJSONObject("data").optJSONArray("records");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                // A new Gson instance is built for every record. Any
                                // JsonSyntaxException is caught below and reported through
                                // onError.
                                InstallCheckListBean installCheckListBean = new Gson().fromJson(jsonObject.toString(), InstallCheckListBean.class);
                                list.add(installCheckListBean);
                            }
                            if (callback != null) callback.onSuccess(list);
                        }
                    } else {
                        if (callback != null) {
                            String msg = result.optString("msg");
                            if (msg.isEmpty()) {
                                msg = result.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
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
     * 获取现场检查详情
     */
    public static void getInstallCheckDetailData(String installationId, OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/spot/check/view");
        LogUtils.e("installationId-->" + installationId);
        params.setAsJsonContent(true);
        // installationId identifies the spot-check record and is sent as a query parameter.
        params.addQueryStringParameter("installationId", installationId);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getInstallCheckDetailData-->" + result);
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    // The raw "data" object is passed through without mapping and may be null when
                    // the server omits it.
                    if (callback != null)
                        callback.onSuccess(result.optJSONObject("data"));
                } else {
                    if (callback != null) {
                        String msg = result.optString("msg");
                        if (msg.isEmpty()) {
                            msg = result.optString("message");
                        }
                        callback.onError(parseError(msg));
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
     * 保存现场检查信息
     */
    public static void saveInstallCheckDetailData(String sendOrderJson, OnHttpFinishCallback callback) {
        // The already-serialized JSON is posted as the raw body.
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/spot/check/save");
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        params.setBodyContent(sendOrderJson);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("saveInstallCheckDetailData-->" + result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code", -1) == 200) {
                        // Success passes on the "data" object as-is, or null when it is absent.
                        if (callback != null) callback.onSuccess(jsonObject.optJSONObject("data"));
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
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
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

    /**
     * 查询设备详情二节点
     */
    public static void getSecondNodeDeviceDetailData(String handle, OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.PMS_API_URL + "/pms/idgiecloud/identity/data/detail");
        params.setAsJsonContent(true);
        // handle is sent as a query parameter to the PMS identity detail endpoint.
        params.addQueryStringParameter("handle", handle);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getSecondNodeDeviceDetailData-->" + result);
                // This endpoint is on PMS_API_URL, not IIS_API_URL, but it uses the same success
                // test: numeric 200 or the string "OK".
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                    if (callback != null)
                        callback.onSuccess(result.optJSONObject("data"));
                } else {
                    if (callback != null) {
                        String msg = result.optString("msg");
                        if (msg.isEmpty()) {
                            msg = result.optString("message");
                        }
                        callback.onError(parseError(msg));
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
     * 检测App版本更新
     */
    public static void checkAppVersionUpdate(List<KeyValue> params, final OnHttpFinishCallback callback) {

        // This endpoint is the app distribution service's (AppConfig.APP_UPDATE_URL), not the back
        // end's, so its success code is 0 and not the 200 the other endpoints use.
        final String url = AppConfig.APP_UPDATE_URL;
        RequestParams httpParams = generateHttpParams_User(url);
        // JSON content is switched on, but the loop below adds every pair to the query string, so
        // the values travel in the URL.
        httpParams.setAsJsonContent(true);
        // POST请求
        for (KeyValue param : params) {
            httpParams.addQueryStringParameter(param.key, param.getValueStr());
        }
        // onHttpStart is called before the request is queued, so a caller's loading state is
        // already shown when any result arrives.
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(httpParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e( "checkAppVersionUpdate-->" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing or non-numeric code becomes -1, which always falls into the error
                    // branch.
                    int code = jsonObject.optInt("code", -1);
                    if (code == 0) {
                        if (callback != null) {
                            // data may be absent, in which case onSuccess receives null rather
                            // than an error.
                            callback.onSuccess(jsonObject.optJSONObject("data"));
                        }
                    } else {
                        if (callback != null) {
                            String msg = jsonObject.optString("msg");
                            // The error text is read from "msg" first and from "message" only when
                            // "msg" is empty, so either server field can supply it.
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

            // Cancellation reports nothing of its own. Callers see only the onFinish that follows.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinish is the single place a caller can reliably end its loading state, since
                // it follows success, error and cancel alike.
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * 发送签名消息
     *
     */
    public static void sendMessageSign(JSONArray jsonObject, final OnHttpFinishCallback callback) {

        final String url = AppConfig.PMS_API_URL + "/app/pms/maintenance/signature/sms";
        RequestParams httpParams = generateHttpParams_User(url);
        // Calling toString on a null array throws here, before onHttpStart, so the callback
        // receives nothing at all.
        httpParams.setBodyContent(jsonObject.toString());
        LogUtils.e("jsonObject-->" +  jsonObject.toString());
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(httpParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    // A 200 passes "msg" as a String to onSuccess. Callers must not expect a
                    // JSONObject from this method.
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(jsonObject.optString("msg", ""));
                        }
                    } else {
                        if (callback != null) {
                            String msg = jsonObject.optString("msg", "");
                            // Unlike the network error path below, server and parse errors are
                            // passed on raw without parseError, and only "msg" is read here, never
                            // "message".
                            callback.onError(msg);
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
     * 复制链接
     *
     */
    public static void CopyLink(JSONArray jsonObject, final OnHttpFinishCallback callback) {

        final String url = AppConfig.PMS_API_URL + "/app/pms/maintenance/signature/url";
        RequestParams httpParams = generateHttpParams_User(url);
        httpParams.setBodyContent(jsonObject.toString());
        LogUtils.e("jsonObject-->" +  jsonObject.toString());
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(httpParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(jsonObject.optString("msg", ""));
                        }
                    } else {
                        if (callback != null) {
                            String msg = jsonObject.optString("msg", "");
                            callback.onError(msg);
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
     *  获取安装步骤标签
     */
    public static void getInstallationStepTab(String pid, final OnHttpFinishCallback callback) {

        final String url = AppConfig.IIS_API_URL + "/app/iis/installation/step/tab";
        RequestParams httpParams = generateHttpParams_User(url);
        httpParams.addQueryStringParameter("name",pid);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(httpParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("getInstallationStepTab-->" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(jsonObject.optJSONArray("data"));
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
     * 当前项目负责人
     *
     */
    public static void getCurrentProjectLeaderList( List<KeyValue> params, final OnHttpFinishCallback callback) {
        final String url = AppConfig.IIS_API_URL + "/app/iis/installation/contract/staff/list";
        RequestParams httpParams = generateHttpParams_User(url);
        for (KeyValue param : params) {
            httpParams.addQueryStringParameter(param.key, param.getValueStr());
            LogUtils.e( "addQueryStringParameter==" + param.key + "-->" + param.getValueStr());
        }
        // The JSON content flag is set after the query parameters are added. With a GET request
        // the parameters are still sent in the URL.
        httpParams.setAsJsonContent(true);
        // This cancellation handle is shared with both elevator list methods. Starting any of the
        // three aborts whichever one is still running, so only the latest list request delivers a
        // result.
        if (accessoryListCancelable != null) {
            accessoryListCancelable.cancel();
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        accessoryListCancelable = x.http().get(httpParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        LogUtils.e(jsonObject.toString());
                        List<CurrentProjectLeaderBean> carItemBeans = new ArrayList<>();
                        // If "data" is missing or not an array, this is null and the loop throws.
                        // The catch below turns that into onError.
                        JSONArray recordsArray = jsonObject.optJSONArray("data");
                        for (int i = 0; i < recordsArray.length(); i++) {
                            JSONObject recordsObject = recordsArray.optJSONObject(i);
                            // A new Gson is built for each record, so a long list creates one
                            // parser per element.
                            CurrentProjectLeaderBean currentProjectLeaderBean = new Gson().fromJson(recordsObject.toString(), CurrentProjectLeaderBean.class);
                            carItemBeans.add(currentProjectLeaderBean);
                        }
                        if (callback != null) {
                            // An empty "data" array still succeeds and delivers an empty list.
                            callback.onSuccess(carItemBeans);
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // The handle is cleared on finish, so the next call has nothing left to cancel.
                accessoryListCancelable = null;
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * 指派责任人
     *
     */
    public static void packageAssignmentContract(String sendOrderJson, final OnHttpFinishCallback callback) {
        final String url = AppConfig.IIS_API_URL + "/app/iis/installation/contract/staff/transfer";
        RequestParams httpParams = generateHttpParams_User(url);
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        httpParams.setBodyContent(sendOrderJson);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(httpParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("packageAssignmentContract-->" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(jsonObject.optJSONObject("data"));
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
     *  获取质量评估
     */
    public static void getInstallationInspectQualityEvaluationData(String installationId, final OnHttpFinishCallback callback) {

        final String url = AppConfig.IIS_API_URL + "/app/iis/installation/inspect/quality/evaluation/view";
        RequestParams httpParams = generateHttpParams_User(url);
        LogUtils.e("installationId-->" + installationId);
        httpParams.setAsJsonContent(true);
        httpParams.addQueryStringParameter("installationId", installationId);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().get(httpParams, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.e("getInstallationInspectQualityEvaluationData-->" + result);
                // Success is accepted as either the number 200 or the string "OK". optInt treats a
                // missing code as 0, which fails both tests.
                if (result.optInt("code") == 200 || result.optString("code").equals("OK")) {
                        if (callback != null) {
                            callback.onSuccess(result.optJSONObject("data"));
                        }
                    } else {
                        if (callback != null) {
                            String msg = result.optString("msg");
                            if (msg.isEmpty()) {
                                msg = result.optString("message");
                            }
                            callback.onError(parseError(msg));
                        }
                    }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) {
                    // This path uses getLocalizedMessage, while the others use getMessage.
                    callback.onError(parseError(ex.getLocalizedMessage()));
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
     * 保存安装检查 质量评估数据
     */
    public static void saveInstallationInspectQualityEvaluationData(String sendOrderJson, final OnHttpFinishCallback callback) {
        final String url = AppConfig.IIS_API_URL + "/app/iis/installation/inspect/quality/evaluation/save";
        RequestParams httpParams = generateHttpParams_User(url);
        LogUtils.e("sendOrderJson-->" + sendOrderJson);
        httpParams.setBodyContent(sendOrderJson);
        if (callback != null) {
            callback.onHttpStart();
        }
        x.http().post(httpParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("saveInstallationInspectQualityEvaluationData-->" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(jsonObject.optJSONObject("data"));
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
     * 未屏蔽的巡检电梯列表
     */
    public static void getUnblockedElevatorList(List<KeyValue> params, boolean isSearch, final OnHttpFinishCallback callback) {
        final String url = AppConfig.IOT_API_URL + "/iot/elevators/casual/inspection/unshielded/list";
        RequestParams httpParams = generateHttpParams_User(url);
        httpParams.setAsJsonContent(true);
        for (KeyValue param : params) {
            // The parameters are added as body parameters, but the request is sent with GET.
            httpParams.addBodyParameter(param.key, param.getValueStr());
        }
        // Cancels any earlier staff or elevator list request before this one starts, so a slow
        // older response cannot overwrite newer results.
        if (accessoryListCancelable != null) {
            accessoryListCancelable.cancel();
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        accessoryListCancelable = x.http().get(httpParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        LogUtils.e(jsonObject.toString());
                        // isSearch is captured from the method argument and fixed for the life of
                        // this request.
                        if (isSearch) {
                            List<SearchResultItem> carItemBeans = new ArrayList<>();
                            // A missing "data" object or "records" array throws a
                            // NullPointerException here. The catch below reports it through
                            // onError.
                            JSONArray recordsArray = jsonObject.optJSONObject("data").optJSONArray("records");
                            for (int i = 0; i < recordsArray.length(); i++) {
                                JSONObject recordsObject = recordsArray.optJSONObject(i);
                                // Each item is built with an empty string and then filled from the
                                // raw record, so its fields come from the JSON and not from Gson.
                                SearchResultItem bean = new SearchResultItem("");
                                bean.setData(recordsObject);
                                carItemBeans.add(bean);
                            }
                            if (callback != null) {
                                callback.onSuccess(carItemBeans);
                            }
                        } else {
                            List<BlockElevatorBean> carItemBeans = new ArrayList<>();
                            JSONArray recordsArray = jsonObject.optJSONObject("data").optJSONArray("records");
                            for (int i = 0; i < recordsArray.length(); i++) {
                                JSONObject recordsObject = recordsArray.optJSONObject(i);
                                BlockElevatorBean blockElevatorBean = new Gson().fromJson(recordsObject.toString(), BlockElevatorBean.class);
                                carItemBeans.add(blockElevatorBean);
                            }
                            if (callback != null) {
                                callback.onSuccess(carItemBeans);
                            }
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Cleared on every finish, including after cancellation.
                accessoryListCancelable = null;
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * 已屏蔽的巡检电梯列表
     */
    public static void getBlockedElevatorList(List<KeyValue> params, final OnHttpFinishCallback callback) {
        final String url = AppConfig.IOT_API_URL + "/iot/elevators/casual/inspection/list";
        RequestParams httpParams = generateHttpParams_User(url);
        httpParams.setAsJsonContent(true);
        for (KeyValue param : params) {
            httpParams.addBodyParameter(param.key, param.getValueStr());
        }
        // Shares the cancellation handle with the other two list methods, so opening this list
        // aborts any running unblocked or staff list request.
        if (accessoryListCancelable != null) {
            accessoryListCancelable.cancel();
        }
        if (callback != null) {
            callback.onHttpStart();
        }
        accessoryListCancelable = x.http().get(httpParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 200) {
                        LogUtils.e(jsonObject.toString());
                        List<BlockElevatorBean> carItemBeans = new ArrayList<BlockElevatorBean>();
                        // An empty records array still succeeds and delivers an empty list. A
                        // missing one fails through the catch below.
                        JSONArray recordsArray = jsonObject.optJSONObject("data").optJSONArray("records");
                        for (int i = 0; i < recordsArray.length(); i++) {
                            JSONObject recordsObject = recordsArray.optJSONObject(i);
                            BlockElevatorBean blockElevatorBean = new Gson().fromJson(recordsObject.toString(), BlockElevatorBean.class);
                            carItemBeans.add(blockElevatorBean);
                        }
                        if (callback != null) {
                            callback.onSuccess(carItemBeans);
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                accessoryListCancelable = null;
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * Posts the array as the raw request body to the batch-save endpoint. On success the callback
     * gets the response's "data" object, which is null when that field is absent or not an object.
     */
    public static void addToBlockedList(JSONArray jsonArray, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IOT_API_URL + "/iot/elevators/casual/inspection/record/save/batch");
        // jsonArray is used before any null check, so a null array throws here on the calling
        // thread before onHttpStart is called.
        LogUtils.e("sendOrderJson-->" + jsonArray.toString());
        params.setBodyContent(jsonArray.toString());
        if (callback != null) callback.onHttpStart();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("addToBlockedList-->" + result);
                try {
                    JSONObject resObject = new JSONObject(result);
                    // A missing or non-numeric "code" becomes -1, so a malformed body takes the
                    // error branch instead of counting as success.
                    int code = resObject.optInt("code", -1);
                    // Only a body code of 200 counts as success. A reply with HTTP 200 but another
                    // code still ends in onError.
                    if (code == 200) {
                        if (callback != null) callback.onSuccess(resObject.optJSONObject("data"));
                    } else {
                        if (callback != null) {
                            String msg = resObject.optString("msg");
                            // The error text is read from "msg" first, then "message" if "msg" is
                            // empty. If both are absent, parseError receives an empty string.
                            if (msg.isEmpty()) msg = resObject.optString("message");
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                if (callback != null) callback.onError(parseError(throwable.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * Same request and response handling as addToBlockedList, but it posts to the batch-delete
     * endpoint.
     */
    public static void removeFormBlockedList(JSONArray jsonArray, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IOT_API_URL + "/iot/elevators/casual/inspection/record/delete/batch");
        LogUtils.e("sendOrderJson-->" + jsonArray.toString());
        params.setBodyContent(jsonArray.toString());
        if (callback != null) callback.onHttpStart();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("addToBlockedList-->" + result);
                try {
                    JSONObject resObject = new JSONObject(result);
                    int code = resObject.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) callback.onSuccess(resObject.optJSONObject("data"));
                    } else {
                        if (callback != null) {
                            String msg = resObject.optString("msg");
                            if (msg.isEmpty()) msg = resObject.optString("message");
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                if (callback != null) callback.onError(parseError(throwable.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * Sends the building id as a query parameter with no body array. The success value is the
     * "data" object, the same as the other inspection-record calls.
     */
    public static void addAllBuildingsElevatorToBlockedList(String buildingsId, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IOT_API_URL + "/iot/elevators/casual/inspection/record/save/batch/byBuildings");
        // Marks the request as JSON content even though only the query string carries data.
        params.setAsJsonContent(true);
        params.addQueryStringParameter("buildingsId", buildingsId);
        LogUtils.e("buildingsId-->" + buildingsId);
        if (callback != null) callback.onHttpStart();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("addAllBuildingsElevatorToBlockedList-->" + result);
                LogUtils.e("addToBlockedList-->" + result);
                try {
                    JSONObject resObject = new JSONObject(result);
                    int code = resObject.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) callback.onSuccess(resObject.optJSONObject("data"));
                    } else {
                        if (callback != null) {
                            String msg = resObject.optString("msg");
                            if (msg.isEmpty()) msg = resObject.optString("message");
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                if (callback != null) callback.onError(parseError(throwable.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * Same handling as addToBlockedList, aimed at the batch start endpoint.
     */
    public static void startCheckList(JSONArray jsonArray, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IOT_API_URL + "/iot/elevators/casual/inspection/record/save/batch/start");
        LogUtils.e("sendOrderJson-->" + jsonArray.toString());
        params.setBodyContent(jsonArray.toString());
        if (callback != null) callback.onHttpStart();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("addToBlockedList-->" + result);
                try {
                    JSONObject resObject = new JSONObject(result);
                    int code = resObject.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) callback.onSuccess(resObject.optJSONObject("data"));
                    } else {
                        if (callback != null) {
                            String msg = resObject.optString("msg");
                            if (msg.isEmpty()) msg = resObject.optString("message");
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                if (callback != null) callback.onError(parseError(throwable.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    /**
     * Same handling as addToBlockedList, aimed at the batch stop endpoint.
     */
    public static void stopCheckList(JSONArray jsonArray, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IOT_API_URL + "/iot/elevators/casual/inspection/record/save/batch/stop");
        LogUtils.e("sendOrderJson-->" + jsonArray.toString());
        params.setBodyContent(jsonArray.toString());
        if (callback != null) callback.onHttpStart();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("addToBlockedList-->" + result);
                try {
                    JSONObject resObject = new JSONObject(result);
                    int code = resObject.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) callback.onSuccess(resObject.optJSONObject("data"));
                    } else {
                        if (callback != null) {
                            String msg = resObject.optString("msg");
                            if (msg.isEmpty()) msg = resObject.optString("message");
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                if (callback != null) callback.onError(parseError(throwable.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    //批量分配
    public static void moreSendOrderTransfer(String json, int contractId, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/contract/principal/" + contractId);
        params.setBodyContent(json);
        if (callback != null) callback.onHttpStart();
        LogUtils.e("json-->" + json);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resObject = new JSONObject(result);
                    int code = resObject.optInt("code", -1);
                    if (code == 200) {
                        // Unlike the inspection-record calls, success passes the "msg" string
                        // instead of a data object, or "" when the field is absent.
                        String msg = resObject.optString("msg", "");
                        if (callback != null) callback.onSuccess(msg);
                    } else {
                        if (callback != null) {
                            String msg = resObject.optString("msg");
                            if (msg.isEmpty()) msg = resObject.optString("message");
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                if (callback != null) callback.onError(parseError(throwable.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    //批量修改执行记录状态
    public static void batchChangeExecuteStatus(String json, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/executing/record/save/batch");
        params.setBodyContent(json);
        if (callback != null) callback.onHttpStart();
        LogUtils.e("json-->" + json);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resObject = new JSONObject(result);
                    int code = resObject.optInt("code", -1);
                    if (code == 200) {
                        String msg = resObject.optString("msg", "");
                        if (callback != null) callback.onSuccess(msg);
                    } else {
                        if (callback != null) {
                            String msg = resObject.optString("msg");
                            if (msg.isEmpty()) msg = resObject.optString("message");
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                if (callback != null) callback.onError(parseError(throwable.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    //跨区域合同转派
    public static void postContractTransferredAcrossDistricts(String json, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/contract/company/transfer");
        params.setBodyContent(json);
        if (callback != null) callback.onHttpStart();
        LogUtils.e("json-->" + json);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resObject = new JSONObject(result);
                    int code = resObject.optInt("code", -1);
                    if (code == 200) {
                        String msg = resObject.optString("msg", "");
                        if (callback != null) callback.onSuccess(msg);
                    } else {
                        if (callback != null) {
                            String msg = resObject.optString("msg");
                            if (msg.isEmpty()) msg = resObject.optString("message");
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                if (callback != null) callback.onError(parseError(throwable.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    //批量派工
    public static void batchTransfer(String json, int batchId, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/staff/transfer/batch/" + batchId);
        params.setBodyContent(json);
        if (callback != null) callback.onHttpStart();
        LogUtils.e("json-->" + json);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resObject = new JSONObject(result);
                    int code = resObject.optInt("code", -1);
                    if (code == 200) {
                        String msg = resObject.optString("msg", "");
                        if (callback != null) callback.onSuccess(msg);
                    } else {
                        if (callback != null) {
                            String msg = resObject.optString("msg");
                            if (msg.isEmpty()) msg = resObject.optString("message");
                            callback.onError(parseError(msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(parseError(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                if (callback != null) callback.onError(parseError(throwable.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinish();
            }
        });
    }

    //按名称搜索单位(第一页，每页50条)
    public static void searchAuthorizeUnitListByName(String keywords, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/engunitinfo/unitName/list");
        // These are added as body parameters but the request is sent with GET, so how they are
        // carried depends on xUtils' handling of GET params.
        params.addBodyParameter("unitName", keywords);
        params.addBodyParameter("pageNum", "1");
        params.addBodyParameter("pageSize", "50");

        // Cancels the previous search so an older reply cannot arrive after a newer keyword's
        // results. The cancelled request still runs its onFinished.
        if (searchLiftNumberCancelable != null) searchLiftNumberCancelable.cancel();
        if (callback != null) callback.onHttpStart();
        // The handle returned by get is kept so the next search can cancel this one.
        searchLiftNumberCancelable = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject resObject = new JSONObject(result);
                    int code = resObject.optInt("code", -1);
                    if (code == 200) {
                        // On success the callback gets the "data" array, which is null when that
                        // field is missing or not an array.
                        if (callback != null) callback.onSuccess(resObject.optJSONArray("data"));
                    } else {
                        // Unlike the POST calls, only "message" is read and the text is passed
                        // raw, without parseError. "msg" is ignored here.
                        if (callback != null) callback.onError(resObject.optString("message", ""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure also skips parseError, so the exception's own message, which
                    // may be null, reaches the caller.
                    if (callback != null) callback.onError(e.getLocalizedMessage());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                if (callback != null) callback.onError(parseError(throwable.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Clears the handle so the next search has nothing to cancel once this one has
                // ended.
                searchLiftNumberCancelable = null;
                if (callback != null) callback.onFinish();
            }
        });
    }

    //按合同id和名称搜索单位(第一页，每页50条)
    public static void searchAuthorizeUnitList(String keywords, String contractId, final OnHttpFinishCallback callback) {
        RequestParams params = generateHttpParams_User(AppConfig.IIS_API_URL + "/app/iis/installation/commission/contract/unitName/list");
        params.addBodyParameter("contractId", contractId);
        params.addBodyParameter("unitName", keywords);
        params.addBodyParameter("pageNum", "1");
        params.addBodyParameter("pageSize", "50");

        // Cancels any pending search from either search method before starting this one.
        if (searchLiftNumberCancelable != null) searchLiftNumberCancelable.cancel();
        if (callback != null) callback.onHttpStart();
        searchLiftNumberCancelable = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject resObject = new JSONObject(result);
                    int code = resObject.optInt("code", -1);
                    if (code == 200) {
                        if (callback != null) callback.onSuccess(resObject.optJSONArray("data"));
                    } else {
                        // The raw "message" text is passed without parseError, the same as in
                        // searchAuthorizeUnitListByName.
                        if (callback != null) callback.onError(resObject.optString("message", ""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError(e.getLocalizedMessage());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                if (callback != null) callback.onError(parseError(throwable.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Clears the shared handle once this search has ended, whether it succeeded,
                // failed or was cancelled.
                searchLiftNumberCancelable = null;
                if (callback != null) callback.onFinish();
            }
        });
    }
}
