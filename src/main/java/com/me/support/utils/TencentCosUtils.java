/*
 * Uploads and deletes objects in a COS bucket through one shared TransferManager, and asks the
 * app's backend for a temporary URL for a key. Before an upload or delete, if the cached
 * credential has expired or no manager exists yet, the method fetches temporary credentials
 * through HttpHelper, stores them in static fields, rebuilds the manager and then calls itself
 * again so the request runs on the new manager. MySessionCredentialProvider reads those same
 * static fields, so they must be filled before buildTransfer runs. Results go back through the
 * callback interfaces: success passes the object key and failure passes a message string.
 */
package com.me.support.utils;

import android.content.Context;

import com.obdetix.service.helper.HttpHelper;
import com.me.support.base.MyBaseHttpHelper;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.DeleteObjectRequest;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;

import org.json.JSONObject;

public class TencentCosUtils {
    private static final String REGION = "ap-guangzhou"; //替换成自己的region
    private static final String BUCKET = "YOUR_BUCKET"; //替换成自己的bucket
    public static final String OPEN_ICON_DOMAIN = "https://cos-bucket.example/";  //上传头像的域名

    /**
     * Cached temporary credential, written only by the refresh callbacks and read by
     * MySessionCredentialProvider whenever the SDK asks for credentials.
     */
    private static String tmpSecretId = "";
    private static String tmpSecretKey = "";
    private static String sessionToken = "";
    /**
     * Expiry in seconds, which is why the checks multiply it by 1000 before comparing it with
     * System.currentTimeMillis().
     */
    private static long expiredTime = 0;
    private static long startTime = 0;
    /**
     * Stays null until the first successful credential refresh, so the first upload or delete
     * always triggers a fetch.
     */
    private static TransferManager transferManager = null;

    public static void uploadFile(String key, File file, Context context, UploadCallback callback) {
        // With the initial expiredTime of 0, 0 * 1000 is below the current millisecond clock, so
        // this branch runs on the first call even before the null check matters.
        if (System.currentTimeMillis() > expiredTime * 1000 || transferManager == null) {
            //刷新凭证
            HttpHelper.getCosTempCredential(new MyBaseHttpHelper.OnHttpFinishCallback() {
                @Override
                public void onHttpStart() {

                }

                @Override
                public void onSuccess(Object o) {
                    // The response must carry a "credentials" object holding the three secrets,
                    // plus "expiredTime" and "startTime" at its top level.
                    JSONObject result = (JSONObject) o;
                    tmpSecretId = result.optJSONObject("credentials").optString("tmpSecretId");
                    tmpSecretKey = result.optJSONObject("credentials").optString("tmpSecretKey");
                    sessionToken = result.optJSONObject("credentials").optString("sessionToken");
                    expiredTime = result.optLong("expiredTime");
                    startTime = result.optLong("startTime");

                    // The manager is rebuilt only after all five fields are set, because its
                    // credential provider reads them when it fetches credentials.
                    transferManager = buildTransfer(context);
                    // Calls itself again rather than uploading inline, so the expiry check runs
                    // against the new expiredTime before the upload path is taken.
                    uploadFile(key, file, context, callback);
                }

                @Override
                public void onError(String error) {
                    // A failed credential fetch ends the request here, and no upload is attempted.
                    if (callback != null) {
                        callback.onFailed(error);
                    }
                }

                @Override
                public void onFinish() {

                }
            });
            return;
        }

        // The local path comes from file.toString(), and the null upload id starts a new upload
        // instead of resuming one.
        com.tencent.cos.xml.transfer.COSXMLUploadTask cosxmlUploadTask =
                transferManager.upload(BUCKET, key, file.toString(), null);
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                if (callback != null) {
                    // Reports the object key that was passed in, not a URL; getTempUrl turns a key
                    // into a URL.
                    callback.onSuccess(key);
                }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                if (callback != null) {
                    // The client and service exceptions are checked separately, so a failure that
                    // carries both calls onFailed twice.
                    if (exception != null) {
                        callback.onFailed(exception.getLocalizedMessage());
                    }

                    if (serviceException != null) {
                        callback.onFailed(serviceException.getLocalizedMessage());
                    }
                }
            }
        });
    }

    public static void deleteFile(String key, Context context, DeleteCallback callback) {
        // Uses the same refresh-then-retry flow as uploadFile, sharing its cached credential and
        // manager.
        if (System.currentTimeMillis() > expiredTime * 1000 || transferManager == null) {
            //刷新凭证
            HttpHelper.getCosTempCredential(new MyBaseHttpHelper.OnHttpFinishCallback() {
                @Override
                public void onHttpStart() {

                }

                @Override
                public void onSuccess(Object o) {
                    JSONObject result = (JSONObject) o;
                    tmpSecretId = result.optJSONObject("credentials").optString("tmpSecretId");
                    tmpSecretKey = result.optJSONObject("credentials").optString("tmpSecretKey");
                    sessionToken = result.optJSONObject("credentials").optString("sessionToken");
                    expiredTime = result.optLong("expiredTime");
                    startTime = result.optLong("startTime");

                    transferManager = buildTransfer(context);
                    // Retries the delete after the refresh, going through the expiry check again.
                    deleteFile(key, context, callback);
                }

                @Override
                public void onError(String error) {
                    if (callback != null) {
                        callback.onFailed(error);
                    }
                }

                @Override
                public void onFinish() {

                }
            });
            return;
        }

        DeleteObjectRequest request = new DeleteObjectRequest(BUCKET, key);
        // Deletion goes straight to the CosXmlService that backs the TransferManager and runs
        // asynchronously, with the result delivered to the listener.
        transferManager.getCosXmlService().deleteObjectAsync(request, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                if (callback != null) {
                    callback.onSuccess(key);
                }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                if (callback != null) {
                    if (exception != null) {
                        callback.onFailed(exception.getLocalizedMessage());
                    }

                    if (serviceException != null) {
                        callback.onFailed(serviceException.getLocalizedMessage());
                    }
                }
            }
        });
    }

    public static void getTempUrl(String key, UrlCallback callback) {
        // Does not use the cached COS credential; the backend resolves the key to a URL.
        HttpHelper.getTempUrlByKeyFromCloud(key, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {

            }

            @Override
            public void onSuccess(Object o) {
                if (callback != null) {
                    // The backend result is cast to String, so any other type would throw
                    // ClassCastException here.
                    callback.onSuccess((String) o);
                }
            }

            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onFailed(error);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Builds a new CosXmlService on every refresh, using HTTPS in REGION and a default
     * TransferConfig.
     */
    private static TransferManager buildTransfer(Context context) {
        MySessionCredentialProvider credentialProvider;
        credentialProvider = new MySessionCredentialProvider();
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(REGION)
                .isHttps(true) // 使用 HTTPS 请求
                .builder();

        CosXmlService cosXmlService = new CosXmlService(context, serviceConfig, credentialProvider);
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        return new TransferManager(cosXmlService, transferConfig);
    }

    public interface UploadCallback {
        void onSuccess(String key);

        void onFailed(String error);
    }

    public interface DeleteCallback {
        void onSuccess(String key);

        void onFailed(String error);
    }

    public interface UrlCallback {
        void onSuccess(String url);

        void onFailed(String error);
    }

    /**
     * Supplies no new secrets of its own: each fetch wraps whatever the static fields hold at that
     * moment, including startTime and expiredTime as the validity window.
     */
    private static class MySessionCredentialProvider extends BasicLifecycleCredentialProvider {
        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
            // 使用已缓存的临时密钥
            return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime);
        }
    }
}
