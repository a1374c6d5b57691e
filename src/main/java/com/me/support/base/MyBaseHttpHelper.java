package com.me.support.base;

import com.me.support.R;
import com.me.support.utils.LanguageUtils;
import com.me.support.utils.SystemUtils;

import java.io.File;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Base of HttpHelper: request parameters, error text and file downloads over xUtils.
 *
 * Replies of the back end are JSON objects {"code": int, "msg": string, "data": ...}: code 200 is
 * success and data holds the result; any other code is an error whose text is in "msg" (some
 * services put it in "message"), which HttpHelper hands to parseError and then to the callback's
 * onError, where HttpCallback shows it as a toast. Calls of a signed-in user carry the header
 * "Authorization: Bearer <user_token>". A reply whose HTTP status is not 2xx reaches onError with
 * the status text only.
 */
public class MyBaseHttpHelper {

    public interface OnHttpFinishCallback {
        void onHttpStart();

        void onSuccess(Object result);

        void onError(String errorMsg);

        void onFinish();
    }

    public interface OnHttpProgressCallback {
        void onStart();

        void onLoading(long total, long current, boolean isDownloading);

        void onSuccess(Object result);

        void onError(String errorMsg);

        void onFinish();
    }

    /**
     * 15 s each for connecting and for reading.
     */
    private static final int TIMEOUT = 15 * 1000;

    /**
     * Parameters for a call to url, with the language the API should answer in.
     */
    public static RequestParams generateHttpParams(String url) {
        RequestParams params = new RequestParams(url);
        params.setConnectTimeout(TIMEOUT);
        params.setReadTimeout(TIMEOUT);
        // Sent on every call, so replies and error texts come in the current app language.
        params.addHeader("Accept-Language", LanguageUtils.getCurrentAPILanguage());
        return params;
    }

    /**
     * The text to show for an error: the "msg" (or "message") of a JSON error reply, a network
     * hint for a failed connection, a general failure text when there is no text, else the text
     * itself.
     */
    public static String parseError(String error) {
        // Null, empty or blank text gives the general failure text.
        if (error == null || error.trim().isEmpty())
            return SystemUtils.getResources().getString(R.string.HttpRequestFailed);
        // A JSON reply without a non-empty "msg" or "message", or one that fails to parse, falls
        // through to the checks below.
        if (error.trim().startsWith("{")) {
            try {
                JSONObject obj = new JSONObject(error);
                // optString returns "" for a missing key, so the isEmpty checks cover both missing
                // and empty keys.
                String msg = obj.optString("msg");
                if (msg.isEmpty())
                    msg = obj.optString("message");
                if (!msg.isEmpty())
                    return msg;
            } catch (Exception ignored) {
            }
        }
        String lower = error.toLowerCase();
        // Substring match, e.g. "connect timed out" gives the network hint.
        if (lower.contains("failed to connect") || lower.contains("unable to resolve host")
                || lower.contains("connection refused") || lower.contains("timed out")
                || lower.contains("timeout") || lower.contains("network is unreachable"))
            return SystemUtils.getResources().getString(R.string.HttpNetworkError);
        // Any other text is returned unchanged.
        return error;
    }

    /**
     * Downloads url into SystemUtils.APP_CACHE_DIR + fileName; onSuccess gets the File.
     */
    public static void downloadFile(String url, String fileName, final OnHttpProgressCallback callback) {
        RequestParams params = new RequestParams(url);
        // A partly saved file is resumed rather than restarted.
        params.setAutoResume(true);
        params.setCancelFast(true);
        params.setSaveFilePath(SystemUtils.APP_CACHE_DIR + fileName);
        if (callback != null)
            callback.onStart();
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                if (callback != null)
                    callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (callback != null)
                    callback.onError(parseError(ex.getLocalizedMessage()));
            }

            // A cancel passes nothing on to the callback here.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            // Runs after success or error, so the callback's onFinish is where progress UI is
            // ended.
            @Override
            public void onFinished() {
                if (callback != null)
                    callback.onFinish();
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                if (callback != null)
                    callback.onLoading(total, current, isDownloading);
            }
        });
    }
}
