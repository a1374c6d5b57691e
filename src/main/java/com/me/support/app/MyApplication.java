/*
 * Sets up process-wide services when the app starts: xUtils and its request tracker, the saved
 * language, the city database copied from a raw resource, a VM policy, cached screen size and
 * resources, the push manager, and X5 web-core setup on a background thread. It also offers
 * helpers that open an image preview with a shared-element transition, hand a video URL to an
 * external player, store a font scale in preferences and lazily cache the ActivityManager.
 */
package com.me.support.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityOptionsCompat;

import com.obdetix.service.app.AppConfig;
import com.clj.fastble.BleManager;
import com.me.support.R;
import com.me.support.activity.ShowImageActivity;
import com.me.support.base.MyRequestTrackerWrapper;
import com.me.support.helper.CityDataHelper;
import com.me.support.push.PushManager;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LanguageUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.SystemUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.xutils.http.request.UriRequestFactory;
import org.xutils.x;

public class MyApplication extends Application {

    /**
     * Null until onCreate reaches its assignment, which comes after the language, city data and
     * display steps.
     */
    public static MyApplication instance;
    private String TAG = MyApplication.class.getSimpleName();
    private ActivityManager activityManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // xUtils is initialised first so the later x calls, such as image binding in the banner
        // adapter, have the application context.
        x.Ext.init(this);
        x.Ext.setDebug(false);
        UriRequestFactory.registerDefaultTrackerClass(MyRequestTrackerWrapper.class);
        initLanguageConfig();

        initCityData();
        //androidN不允许分享文件的路径uri到另一个应用
        adjust7_0FileStrictMode();
        Display d = Objects.requireNonNull((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DensityUtils.setScreenWidth(d.getWidth());
        DensityUtils.setScreenHeight(DensityUtils.getScreenHeight(this));
        SystemUtils.setResources(getResources());
        instance = this;
        // The push manager is given this application before getInstance() is used to init it with
        // the AppConfig flag.
        PushManager.instance(this);
        PushManager.getInstance().init(AppConfig.isCL());

        initQbSdk();
    }

    private void initCityData() {
        CityDataHelper.getInstance(this).copyFile(getResources().openRawResource(R.raw.province), CityDataHelper.DATABASE_NAME, CityDataHelper.DATABASES_DIR);
    }

    private void adjust7_0FileStrictMode() {
        // An empty VmPolicy.Builder installs a policy with no detections, replacing the current VM
        // policy on API 24 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
    }


    public void initLanguageConfig() {
        Context context = getApplicationContext();
        String languageCode = LanguageUtils.getCurrentLanguage();
        LanguageUtils.attachBaseContext(context, languageCode);
        LogUtils.e("initLanguage: " + languageCode);
    }


    private void initBleManager() {
        BleManager.getInstance().init(this);
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setOperateTimeout(5000);
    }

    public void previewImage(View itemView, String url, Activity activity) {
        // The transition name set on the view must match the name passed to
        // makeSceneTransitionAnimation.
        itemView.setTransitionName("previewImage");
        Intent intent = new Intent(activity, ShowImageActivity.class);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity, itemView, "previewImage");
        activity.startActivity(intent.putExtra("url", url), options.toBundle());
    }

    public void previewImage(View itemView, Drawable previewDrawable, Activity activity) {
        itemView.setTransitionName("previewImage");
        Intent intent = new Intent(activity, ShowImageActivity.class);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity, itemView, "previewImage");
        // The drawable goes through a static field, not an Intent extra, and stays referenced
        // there until it is replaced.
        ShowImageActivity.previewDrawable = previewDrawable;
        activity.startActivity(intent, options.toBundle());
    }

    public void playVideo(String videoUrl, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(videoUrl), "video/*");
        activity.startActivity(intent);
    }

    public void setAppFontScale(float scale) {
        // Stored as text, so a scale of 1.2f is saved as "1.2".
        SystemUtils.setPreferenceString(this, "appFontScale", scale + "");
    }

    public float getAppFontScale() {
        // Returns 1 when nothing is saved; a stored value that isn't a number makes parseFloat
        // throw.
        return Float.parseFloat(SystemUtils.getPreferenceString(this, "appFontScale", "1"));
    }

    public ActivityManager getActivityManager() {
        // Fetched on first call and reused afterwards.
        if (activityManager == null) {
            activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        }
        return activityManager;
    }
    
    private void initQbSdk() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // x5内核初始化完成的回调，为true表示x5内核加载成功，否则重置并重新下载内核
                LogUtils.e( "QbSdk-->onViewInitFinished()" + isX5Core);
                // If the X5 core did not load, the SDK is reset, the settings are applied again
                // and a core download is started.
                if (!isX5Core) {
                    QbSdk.reset(instance);
                    resetSdk();
                    TbsDownloader.startDownload(instance);
                }
            }

            @Override
            public void onCoreInitFinished() {
                LogUtils.e( "QbSdk-->onCoreInitFinished()");
            }
        };
        // resetSdk runs before initX5Environment on a worker thread, so the settings are in place
        // when the core starts loading without blocking onCreate.
        new Thread(new Runnable() {
            @Override
            public void run() {
                resetSdk();
                QbSdk.initX5Environment(getApplicationContext(), cb);
            }
        }).start();
    }
    private void resetSdk() {
        String TbsReaderTag = "use_speedy_classloader";
        String DexLoaderTag = "use_dexloader_service";
        // Both loader flags are set to true and passed together to initTbsSettings.
        Map<String, Object> map = new HashMap<>();
        map.put(TbsReaderTag, true);
        map.put(DexLoaderTag, true);
        QbSdk.initTbsSettings(map);

    }
}
