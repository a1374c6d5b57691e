package com.obdetix.service.helper;

import com.obdetix.service.app.AppConfig;
import com.obdetix.service.entity.DispatchTaskListBean;
import com.obdetix.service.entity.InstallListBean;
import com.obdetix.service.entity.LiftInstallOrderBean;
import com.obdetix.service.entity.SearchResultItem;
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

public class HttpHelper extends MyBaseHttpHelper {

    /**
     * Handle of the list request in flight, shared by all five list methods below. Starting any of
     * them cancels whatever is pending, so at most one list request runs at a time across the
     * class. Each onFinished sets it back to null.
     */
    private static Callback.Cancelable accessoryListCancelable;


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

}
