package com.me.support.utils;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * Object storage of the CL build on an Aliyun OSS bucket, through its REST interface: an object is
 * written with PUT and removed with DELETE on bucket domain + key. The callbacks get the key.
 */
public class AliOssUtils {

    private static final String BUCKET_DOMAIN = "https://storage-two.example/"; //替换成自己的bucket域名

    /**
     * des receives the object key, not the server's reply.
     */
    public interface OnOssPutObjCallback {
        void onSuccess(String des);

        void onError(String msg);
    }

    /**
     * Delete shares the put callback's shape, so both requests can report through reply.
     */
    public interface OnOssDelObjCallback extends OnOssPutObjCallback {
    }

    public static void putObject(String key, String filePath, OnOssPutObjCallback callback) {
        // The key is appended to the bucket domain as given and names the object's path in the
        // bucket.
        RequestParams params = new RequestParams(BUCKET_DOMAIN + key);
        // A single file parameter goes out as the raw request body.
        params.addBodyParameter("file", new File(filePath));
        // Returns at once; the outcome arrives later through callback.
        x.http().request(HttpMethod.PUT, params, reply(key, callback));
    }

    public static void deleteObject(String key, OnOssDelObjCallback callback) {
        RequestParams params = new RequestParams(BUCKET_DOMAIN + key);
        x.http().request(HttpMethod.DELETE, params, reply(key, callback));
    }

    /** Both requests answer alike: the key on success, the error's message on failure. */
    private static Callback.CommonCallback<String> reply(String key, OnOssPutObjCallback callback) {
        return new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The response body is ignored; success only means the request finished without
                // error.
                if (callback != null)
                    callback.onSuccess(key);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A null callback is allowed, and then the outcome is dropped.
                if (callback != null)
                    callback.onError(ex.getLocalizedMessage());
            }

            // A cancelled request calls neither callback method.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        };
    }
}
