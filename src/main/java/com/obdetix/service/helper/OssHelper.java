/*
 * Routes file storage work to the cloud backend chosen in AppConfig: uploads and deletes go
 * through TencentCosUtils when isGR is set and AliOssUtils when isCL is set. Each SDK's callback
 * is adapted to the small interfaces at the bottom of the class. Downloads use neither SDK:
 * getObject joins a stored key with getOpenDomain and fetches it through HttpHelper. getTempUrl
 * asks the server for a temporary URL for a key, and transVideoKeyToThumbKey derives the key of a
 * video's thumbnail.
 */
package com.obdetix.service.helper;

import com.obdetix.service.app.AppConfig;
import com.obdetix.service.app.DorvaDexApp;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.utils.AliOssUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.TencentCosUtils;

import java.io.File;

public class OssHelper {

    /**
     * The public download base that getObject adds in front of relative keys (the bucket's public
     * domain on the server of the setting).
     */
    public static String getOpenDomain() {
        if (AppConfig.isGR())
            return AppConfig.FILE_API_URL + "/cos-open/";
        return "https://storage-two.example/";
    }

    /**
     * The two flags are checked separately. If both are set, both uploads run and callback can
     * fire twice; if neither is set, nothing is uploaded and callback is not called. callback must
     * not be null.
     */
    public static void putObject(String key, String filePath, PutObjCallback callback) {
        if (AppConfig.isGR()) {
            TencentCosUtils.uploadFile(key, new File(filePath), DorvaDexApp.getInstance(), new TencentCosUtils.UploadCallback() {
                @Override
                public void onSuccess(String url) {
                    LogUtils.e("putObjectSuccess:" + url);
                    callback.onSuccess(url);
                }

                @Override
                public void onFailed(String msg) {
                    callback.onFailed(msg);
                }
            });
        }
        if (AppConfig.isCL()) {
            AliOssUtils.putObject(key, filePath, new AliOssUtils.OnOssPutObjCallback() {
                @Override
                public void onSuccess(String des) {
                    LogUtils.e("putObjectSuccess:" + des);
                    // The AliOssUtils success text is passed on as the url argument of
                    // PutObjCallback.onSuccess.
                    callback.onSuccess(des);
                }

                @Override
                public void onError(String msg) {
                    callback.onFailed(msg);
                }
            });
        }
    }

    /**
     * url is a key relative to getOpenDomain, and its last "/" segment names the local file. For
     * example, "img/a/b.jpg" is downloaded from the open domain plus that key and saved as
     * "b.jpg".
     */
    public static void getObject(String url, MyBaseHttpHelper.OnHttpProgressCallback callback) {
        String[] sp = url.split("[/]");
        HttpHelper.downloadFile(getOpenDomain() + url, sp[sp.length - 1], callback);
    }

    /**
     * Uses the same flag checks as putObject; url is passed unchanged to the selected SDK.
     */
    public static void deleteObject(String url, DeleteObjCallback callback) {
        if (AppConfig.isGR()) {
            TencentCosUtils.deleteFile(url, DorvaDexApp.getInstance(), new TencentCosUtils.DeleteCallback() {
                @Override
                public void onSuccess(String url) {
                    callback.onSuccess(url);
                }

                @Override
                public void onFailed(String msg) {
                    callback.onFailed(msg);
                }
            });
        }
        if (AppConfig.isCL()) {
            AliOssUtils.deleteObject(url, new AliOssUtils.OnOssDelObjCallback() {
                @Override
                public void onSuccess(String des) {
                    callback.onSuccess(des);
                }

                @Override
                public void onError(String msg) {
                    callback.onFailed(msg);
                }
            });
        }
    }

    public static void getTempUrl(String key, UrlCallback callback) {
        // A null callback is allowed, and the start and finish events are ignored.
        HttpHelper.getTempUrlByKeyFromCloud(key, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }

            @Override
            public void onSuccess(Object obj) {
                if (callback != null) {
                    // The server result must be a String, otherwise this cast throws
                    // ClassCastException.
                    callback.onSuccess((String) obj);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Everything from the first dot on is replaced by ".thumb". So "v/clip.mp4" becomes
     * "v/clip.thumb", "clip" becomes "clip.thumb", and "a.b.mp4" becomes "a.thumb".
     */
    public static String transVideoKeyToThumbKey(String key) {
        if (key.contains("."))
            return key.split("[.]")[0] + ".thumb";
        return key + ".thumb";
    }

    public interface UrlCallback {
        void onSuccess(String url);

        void onFailed(String msg);
    }

    public interface PutObjCallback {
        void onSuccess(String url);

        void onFailed(String msg);
    }

    public interface DeleteObjCallback {
        void onSuccess(String url);

        void onFailed(String msg);
    }
}
