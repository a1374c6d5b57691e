package com.me.support.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.dorvadex.scanlib.ScanActivity;
import com.dorvadex.scanlib.fragment.ScanFragmentHelper;
import com.me.support.activity.QRCodeScanActivity;
import com.me.support.helper.ActivityHelper;
import com.qw.soul.permission.SoulPermission;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xutils.x;

/**
 * App-wide state and helpers: the activity in front, the app folders (set by
 * DorvaDexApp.initAppDirs, each ending with a separator), the shared preferences, window flags,
 * the system camera and date formatting. The calls without a Context use the application that
 * xUtils was initialised with.
 */
public class SystemUtils {

    public static Activity currentActivity;
    public static boolean scanningQRCode = false;

    public static String APP_DIR;
    public static String APP_CACHE_DIR;
    public static String APP_USER_DATA_DIR;
    public static String APP_PDF_FILE_DIR;

    private static final String PREFERENCE_NAME = "app_preference";

    private static Resources resources;

    public static void setResources(Resources res) {
        resources = res;
    }

    public static Resources getResources() {
        // Resources set through setResources win; until then, or after setting null, the
        // application's are used.
        return resources != null ? resources : x.app().getResources();
    }

    public static String getPackageName() {
        return x.app().getPackageName();
    }

    //-- window

    public static void hideNavigationBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // With IMMERSIVE_STICKY a swipe from the edge brings the bar back for a moment and it
        // hides again by itself; the status bar is left alone.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void hideBottomUIMenu(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Also hides the status bar and lays the content out as if neither bar were there, so it
        // does not jump when they reappear.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Lays the content under a transparent status bar.
     */
    public static void openImmersedStateBar(Activity activity) {
        Window window = activity.getWindow();
        // A translucent status bar ignores the color set below, so that flag is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor has an effect only with this flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The content starts at the top of the screen, under the status bar;
        // StatusBarUtils.getStatusBarHeight gives the height to keep clear.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(0);
    }

    /**
     * Starts the system camera writing to APP_CACHE_DIR/CameraPic.jpg. From Android N the file is
     * shared through the FileProvider and the request code is 1017 (the caller reads the
     * orientation tag), before that 1012.
     */
    public static void openSysCamera(Activity activity) {
        // Always the same file, so each picture overwrites the last one.
        File file = new File(APP_CACHE_DIR + "CameraPic.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(activity, getPackageName() + ".fileprovider", file);
            // The camera app writes through the content Uri, so it needs write permission on it,
            // not only read.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            activity.startActivityForResult(intent, ActivityHelper.OPEN_SYSTEM_CAMERA);
        } else {
            // Before N the camera writes to the file path itself.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            activity.startActivityForResult(intent, ActivityHelper.OPEN_CAMERA);
        }
    }

    /** The scanner screen, for request 1013 (ActivityHelper.SCAN_QRCODE). */
    public static void openScanQRCode2(Activity activity) {
        activity.startActivityForResult(new Intent(activity, QRCodeScanActivity.class), ActivityHelper.SCAN_QRCODE);
    }

    /** The scan library's screen, for request 1013; its result carries the text under SCAN_RESULT. */
    public static void openScanQRCode3(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ScanActivity.class), ActivityHelper.SCAN_QRCODE);
    }

    /**
     * Scans from the screen in front through the scan fragment, which hands the text to the
     * callback. The screen in front is the top activity, a tab's own screen inside MainActivity
     * (currentActivity is the tab host there, which holds no fragments).
     */
    public static void openScanQRCodeByFragment(ScanFragmentHelper.ScanDataCallBack callBack) {
        ScanFragmentHelper.createScanFragment(SoulPermission.getInstance().getTopActivity(), callBack).startScan();
    }

    //-- time

    public static String getSysDate() {
        return getSysTimeWithFormat("yyyy-MM-dd");
    }

    public static String getSysTime() {
        return getSysTimeWithFormat("yyyy-MM-dd HH:mm:ss");
    }

    public static String getSysTimeWithFormat(String format) {
        return getTimeByMillisWithFormat(System.currentTimeMillis(), format);
    }

    public static String getTimeByMillisWithFormat(long millis, String format) {
        // A new SimpleDateFormat per call, as one instance must not be shared between threads; the
        // default locale and time zone apply.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Returns 0 when the text does not match the format.
     */
    public static long getMillisByString(String time, String format) {
        try {
            // Parsing is lenient and stops where the pattern ends: trailing text is ignored and a
            // month 13 rolls into the next year. A null time throws.
            return new SimpleDateFormat(format, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // 0 is also the epoch itself, so callers cannot tell a failed parse from that instant.
            return 0;
        }
    }

    //-- preferences

    private static SharedPreferences getPreferences(Context context) {
        // Every helper here reads and writes this one private file.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void setPreferenceString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void setPreferenceString(String key, String value) {
        setPreferenceString(x.app(), key, value);
    }

    public static String getPreferenceString(Context context, String key, String defValue) {
        // A key stored with another type throws ClassCastException here and in the other getters.
        return getPreferences(context).getString(key, defValue);
    }

    public static String getPreferenceString(String key, String defValue) {
        return getPreferenceString(x.app(), key, defValue);
    }

    public static String getPreferenceString(String key) {
        // A missing key reads as "" rather than null.
        return getPreferenceString(x.app(), key, "");
    }

    public static void setPreferenceBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void setPreferenceBoolean(String key, boolean value) {
        setPreferenceBoolean(x.app(), key, value);
    }

    public static boolean getPreferenceBoolean(Context context, String key) {
        // A missing key reads as false.
        return getPreferences(context).getBoolean(key, false);
    }

    public static boolean getPreferenceBoolean(String key) {
        return getPreferenceBoolean(x.app(), key);
    }

    public static void setPreferenceInt(String key, int value) {
        getPreferences(x.app()).edit().putInt(key, value).apply();
    }

    public static int getPreferenceInt(String key) {
        // A missing key reads as 0.
        return getPreferences(x.app()).getInt(key, 0);
    }

    public static void setPreferenceLong(String key, long value) {
        getPreferences(x.app()).edit().putLong(key, value).apply();
    }

    public static long getPreferenceLong(String key) {
        // A missing key reads as 0.
        return getPreferences(x.app()).getLong(key, 0L);
    }
}
