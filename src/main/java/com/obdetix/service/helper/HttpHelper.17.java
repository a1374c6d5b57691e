package com.obdetix.service.helper;

import com.obdetix.service.app.AppConfig;
import com.obdetix.service.entity.BadItemListBean;
import com.obdetix.service.entity.DebugWorkBean;
import com.obdetix.service.entity.ElevatorArchiversDetailBean;
import com.obdetix.service.entity.InspectReportRecordBean;
import com.obdetix.service.entity.InspectionWorkBean;
import com.obdetix.service.entity.PredebugConfirmBean;
import com.google.gson.Gson;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.utils.LogUtils;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Network calls for the installation-project screens. Each method builds a request for the
 * logged-in user, sends it asynchronously through xUtils, and reports back through
 * OnHttpFinishCallback. The callback may be null, and every use of it is guarded. When it is not
 * null, onHttpStart fires before the request is sent and onFinish fires once at the end, whatever
 * the outcome.
 */
public class HttpHelper extends MyBaseHttpHelper {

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

}
