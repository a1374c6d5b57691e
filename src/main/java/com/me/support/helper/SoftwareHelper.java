/*
 * Checks a remote service for a newer app build and for a hot-fix patch, and installs what it
 * downloads. checkAppVersion sends fixed parameters and, when the response flags a new build,
 * shows an update dialog that downloads the package and passes the file to installApk.
 * checkHotFixVerson reads patch metadata, downloads the patch when its "size" number exceeds the
 * stored "hot_fix_version" preference, and applies it through Fettler. The two flows share that
 * preference: an applied patch stores its number, and a finished package download resets it to 0.
 * checkVersionForUpdate and getPrintSize are standalone helpers for dotted version strings and
 * byte counts.
 */
package com.me.support.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.obdetix.service.helper.HttpHelper;
import com.dasinwong.fettler.Fettler;
import com.dasinwong.fettler.FixListener;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.UpdateDialogBuilder;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.utils.DecimalUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.SystemUtils;
import com.me.support.utils.ToastUtils;
import com.qw.soul.permission.SoulPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.util.KeyValue;

public class SoftwareHelper {
    public static boolean hasNewVersion = false;
    public static boolean hasCheckedAtStart = false;

    /**
     * 安装应用程序
     */
    public static void installApk(Activity activity, File apk) {
        Intent installIntent = new Intent();
        installIntent.setAction(android.content.Intent.ACTION_VIEW);
        // The flag is needed because the install screen is started as a separate task from this
        // activity.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            uri = FileProvider.getUriForFile(activity, SystemUtils.getPackageName()+".fileprovider", apk);
            // Without this grant the installer could not read the content URI.
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(installIntent);
    }

    /**
     * Returns true when serverVersion is newer, comparing dot-separated parts as integers from the
     * left, so "1.3.2" vs "1.3.10" is true because 2 < 10. Equal strings return false, and a
     * non-numeric part throws NumberFormatException.
     */
    public static boolean checkVersionForUpdate(String currentVersion,String serverVersion) {
        // split takes a regex, so the dot is bracketed to match it literally.
        String[] curVersionName = currentVersion.split("[.]");
        String[] nowVersionName = serverVersion.split("[.]");
        for (int i = 0; i < Math.max(curVersionName.length,nowVersionName.length); i++) {
            if (i >= curVersionName.length || i >= nowVersionName.length)
                return i >= curVersionName.length;

            if (Integer.parseInt(curVersionName[i]) < Integer.parseInt(nowVersionName[i])){
                return true;
            }else if (Integer.parseInt(curVersionName[i]) > Integer.parseInt(nowVersionName[i])){
                return false;
            }
        }
        return false;
    }

    /**
     * Divides by 1024 once per unit up to GB, so 5,242,880 gives 5120 KB, then 5 MB. Byte counts
     * are not rounded and print as a double, such as "512.0B", and anything of 1024 GB or more
     * stays in GB.
     */
    public static String getPrintSize(long size) {
        double value = size;
        //如果字节数少于1024，则直接以B为单位，否则先除于1024
        if (value < 1024) {
            return String.valueOf(value) + "B";
        } else {
            value = value / 1024;
        }
        //如果原字节数除于1024之后，少于1024，则可以直接以KB作为单位
        //因为还没有到达要使用另一个单位的时候
        //接下去以此类推
        if (value < 1024) {
            return String.valueOf(DecimalUtils.round(value, 2)) + "KB";
        } else {
            value = value / 1024;
        }
        if (value < 1024) {
            return String.valueOf(DecimalUtils.round(value, 2)) + "MB";
        }  else {

            //否则如果要以GB为单位的，先除于1024再作同样的处理
            value = value / 1024;
            return String.valueOf(DecimalUtils.round(value, 2)) + "GB";
        }
    }

    /**
     * 检查版本更新
     */
    public static void checkAppVersion(boolean isManual) {
        // isManual only decides whether a "no new version" result is reported; an automatic check
        // stays silent.
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("_api_key", "YOUR_API_KEY"));
        params.add(new KeyValue("appKey", "YOUR_APP_KEY"));
        params.add(new KeyValue("buildVersion", "1.3.1.4"));
        // The callback is bound to the top activity cast to MyBaseActivity, so the cast throws
        // ClassCastException if that activity is of another type.
        HttpHelper.checkAppVersionUpdate(params, new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object result) {
                LogUtils.e("checkAppVersionUpdate--onSuccess-->" + result.toString());
                JSONObject object = (JSONObject) result;
                if (!object.optBoolean("buildHaveNewVersion")) {
                    if (isManual) {
                        // The "already newest" message goes through this callback's onError, which
                        // logs it after calling the HttpCallback handling.
                        onError(SoulPermission.getInstance().getTopActivity().getResources().getString(R.string.NewestAppNow));
                    }
                    return;
                }

                UpdateDialogBuilder builder = new UpdateDialogBuilder(SoulPermission.getInstance().getTopActivity());
                // Missing response fields fall back to optString's empty string and optLong's 0.
                // The update notes are split on either an ASCII or a full-width semicolon.
                builder
                        .isCancelableOnTouchOutside(false)
                        .isCancelable(true)
                        .withoutCloseButton(false)
                        .withDuration(300)
                        .withEffect(Effectstype.Fadein)
                        .setUpdateUrl(object.optString("downloadURL"))
                        .setTotalSize(object.optLong("buildFileSize"))
                        .setVersionText(String.format("v%s",object.optString("buildVersion")))
                        .setUpdateLogs(object.optString("buildUpdateDescription").split("[;；]"))
                        .setOnDownloadFinishCallback(new UpdateDialogBuilder.OnDownloadFinishCallback() {
                            @Override
                            public void onSuccess(File file) {
                                // Resetting the stored patch number to 0 means the next hot-fix
                                // check downloads any patch whose size is above 0 for the new
                                // build.
                                SystemUtils.setPreferenceInt("hot_fix_version", 0);
                                installApk(SoulPermission.getInstance().getTopActivity(),file);
                            }

                            @Override
                            public void onFail(String errorStr) {
                                // The dialog is dismissed before the download error is passed to
                                // the outer onError.
                                builder.dismiss();
                                onError(errorStr);
                            }
                        });

                // The dialog is shown 300 ms later on ToastUtils' handler, after this callback has
                // returned.
                ToastUtils.getHandler().postDelayed(builder::showWithoutOrder,300);
            }

            @Override
            public void onError(String errorStr) {
                super.onError(errorStr);
                LogUtils.e("checkAppVersionUpdate--onError-->" + errorStr);
            }
        });
    }

    public static void checkHotFixVerson() {
        HttpHelper.checkHotFixVersion(new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {

            }

            @Override
            public void onSuccess(Object result) {
                if (result == null)
                    return;
                JSONObject object = (JSONObject) result;
                LogUtils.e("checkHotFixVersion-->" + object.toString());
                // A patch is only considered when its "version" equals the same build string that
                // checkAppVersion sends.
                if (!"1.3.1.4".equals(object.optString("version")))
                    return;
                int cur = SystemUtils.getPreferenceInt("hot_fix_version");
                // The "size" field acts as the patch sequence number: with 2 stored, a server
                // value of 3 downloads and a value of 2 is skipped.
                if (object.optInt("size") > cur) {
                    // Copied into a final local so the inner FixListener can store it.
                    final int curFixVersion = object.optInt("size");
                    HttpHelper.downLoadHotFixDex(object.optString("url"), new MyBaseHttpHelper.OnHttpProgressCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            LogUtils.e("upLoadHotFixDex-->--onLoading-->--total--" + total + "--current-->" + current);
                        }

                        @Override
                        public void onSuccess(Object result) {
                            // The preference is only updated in onComplete, so a patch that fails
                            // to apply keeps the old number and is fetched again on the next
                            // check.
                            Fettler.with(SoulPermission.getInstance().getTopActivity())
                                    .add((File) result)
                                    .listen(new FixListener() {
                                        @Override
                                        public void onComplete() {
                                            SystemUtils.setPreferenceInt("hot_fix_version", curFixVersion);
                                        }
                                    })
                                    .start();
                        }

                        @Override
                        public void onError(String errorStr) {
                            // Download errors are only logged and leave the stored patch number
                            // unchanged.
                            LogUtils.e("upLoadHotFixDex-->--errorStr-->" + errorStr);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                }
            }

            @Override
            public void onError(String errorStr) {
                LogUtils.e("checkHotFixVersion--onError-->" + errorStr);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
