/*
 * Runs AMap location requests and keeps the last good fix in one shared LatLonPoint. locate makes
 * a one-shot request guarded by a 10-second timeout, alwaysLocate asks for repeated fixes at a
 * given interval, and locate_en makes a one-shot request with English addresses. locate and
 * alwaysLocate share currentCallback, locationClient, stopLocation and the timeout runnable. Each
 * of them therefore begins by cancelling the timeout and tearing down the previous client. Two
 * more methods check whether a location provider is enabled and open the system location settings.
 */
package com.me.support.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.me.support.utils.LogUtils;
import com.me.support.utils.ToastUtils;

public class LocationHelper {

    public interface OnDataCallback {
        void onSuccess(double _lat, double _lng, String _address, AMapLocation _location);
        void onError(int _errorCode);
    }

    public interface OnLocationCallback {
        void onSuccess(double _lat, double _lng, String _address, AMapLocation _location);
        void onError(int _errorCode);
    }

    /**
     * Request code that openLocationSetting passes to startActivityForResult; the activity's
     * onActivityResult receives it when the settings screen returns.
     */
    public static final int GO_LOCATION_SETTING = 10000;

    /**
     * Starts at (0.0, 0.0) until a fix arrives; each successful fix overwrites it in place.
     */
    private static LatLonPoint location = new LatLonPoint(0.0,0.0);
    private static OnLocationCallback currentCallback;

    private static AMapLocationClient locationClient;

    /**
     * Returns the shared instance itself, so a caller holding it sees later fixes change its
     * values.
     */
    public static LatLonPoint getLocation() {
        return location;
    }

    // location timeout check
    private static Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // A fix that arrived first would have cancelled this runnable. Reaching here with a
            // callback set means no answer came within 10 s, so the caller gets error code -99 and
            // the client is torn down.
            if (currentCallback != null) {
                currentCallback.onError(-99);
                stopLocation();
            }
        }
    };
    private static void tickTimeout() {
        // 10 * 1000 = 10,000 ms, posted on the handler that ToastUtils exposes.
        ToastUtils.getHandler().postDelayed(timeoutRunnable, 10 * 1000);
    }
    private static void cancelTimeout() {
        ToastUtils.getHandler().removeCallbacks(timeoutRunnable);
    }

    //-- methods
    public static void locate(Activity _activity, OnLocationCallback _callback) {
        Activity activity = _activity;
        // Cancelling first keeps a timeout left over from an earlier call from firing on this new
        // request.
        cancelTimeout();
        // stopLocation also nulls currentCallback, so the new callback has to be assigned after
        // this call, as it is below.
        stopLocation();

        // 1.创建定位类
        locationClient = new AMapLocationClient(activity.getApplicationContext());

        //2.设置OnLocationListener
        currentCallback = _callback;

        //3.配置AMapLocationClientOption参数
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setLocationCacheEnable(true);
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        //4.设置定位参数
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Cancelled before anything else, so the timeout cannot also report an error for a
                // request that has already answered.
                cancelTimeout();
                // Logs the heap in use, total minus free, in bytes.
                LogUtils.e("Memory-->--locate-->" + ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory())));
                int errCode = aMapLocation.getErrorCode();
                // Error code 0 means a valid fix; any other code is passed to onError unchanged.
                if (errCode == 0) {
                    location.setLatitude(aMapLocation.getLatitude());
                    location.setLongitude(aMapLocation.getLongitude());
                    if (currentCallback != null) {
                        LogUtils.e(String.format("locate ok:lat=%s,lng=%s,add=%s,isOnce=%s",
                                location.getLatitude(), location.getLongitude(), aMapLocation.getAddress(), "true"));
                        currentCallback.onSuccess(location.getLatitude(), location.getLongitude(), aMapLocation.getAddress(), aMapLocation);
                    }
                } else {
                    if (currentCallback != null) {
                        currentCallback.onError(errCode);
                    }
                }
            }
        });
        locationClient.setLocationOption(option);
        locationClient.startLocation();
        // Armed after startLocation, so the 10-second window covers the request itself.
        tickTimeout();
    }

    public static void alwaysLocate(Activity _activity, long _duration, OnLocationCallback _callback) {
        Activity activity = _activity;
        // Removes any timeout left by a prior locate; this mode arms none, so a long gap between
        // fixes never produces -99.
        cancelTimeout();
        stopLocation();

        // 1.创建定位类
        locationClient = new AMapLocationClient(activity.getApplicationContext());

        //2.设置OnLocationListener
        currentCallback = _callback;

        //3.配置AMapLocationClientOption参数
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setLocationCacheEnable(true);
        option.setOnceLocation(false);
        // _duration is the interval in milliseconds between fixes; the client keeps running until
        // stopLocation is called.
        option.setInterval(_duration);
        option.setNeedAddress(true);

        //4.设置定位参数
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                LogUtils.e("Memory-->" + ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory())));
                int errCode = aMapLocation.getErrorCode();
                if (errCode == 0) {
                    location.setLatitude(aMapLocation.getLatitude());
                    location.setLongitude(aMapLocation.getLongitude());
                    if (currentCallback != null) {
                        LogUtils.e(String.format("locate ok:lat=%s,lng=%s,add=%s",
                                location.getLatitude(), location.getLongitude(), aMapLocation.getAddress()));
                        currentCallback.onSuccess(location.getLatitude(), location.getLongitude(), aMapLocation.getAddress(), aMapLocation);
                    }
                } else {
                    if (currentCallback != null) {
                        currentCallback.onError(errCode);
                    }
                }
            }
        });
        locationClient.setLocationOption(option);
        locationClient.startLocation();
    }

    /**
     * One-shot locate with English addresses. Its listener uses the local callback, not
     * currentCallback, and reports errors through onError.
     */
    public static void locate_en(Activity _activity, OnLocationCallback _callback) {
        // Unlike locate, no timeout is armed here, so a request that never answers produces no
        // callback at all.
        Activity activity = _activity;

        // 1.创建定位类
        locationClient = new AMapLocationClient(activity.getApplicationContext());

        //2.设置OnLocationListener
        OnLocationCallback callback = _callback;

        //3.配置AMapLocationClientOption参数
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks the SDK for reverse-geocoded addresses in English.
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.EN);
        option.setLocationCacheEnable(true);
        option.setOnceLocation(true);
        option.setNeedAddress(true);

        //4.设置定位参数
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation.getErrorCode() == 0) {
                    location.setLatitude(aMapLocation.getLatitude());
                    location.setLongitude(aMapLocation.getLongitude());
                    if (callback != null) {
                        callback.onSuccess(location.getLatitude(), location.getLongitude(), aMapLocation.getAddress(), aMapLocation);
                        // Clears the shared callback only if it is this request's own callback.
                        if (currentCallback == callback) {
                            currentCallback = null;
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError(aMapLocation.getErrorCode());
                        if (currentCallback == callback) {
                            currentCallback = null;
                        }
                    }
                }
            }
        });
        locationClient.setLocationOption(option);
        locationClient.startLocation();
    }

    public static final boolean isOpenGPS(Context _context) {
        LocationManager manager = (LocationManager) _context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True when either the GPS or the network provider is enabled; false only when both are
        // off.
        if (gps || network) {
            return true;
        }
        return false;
    }

    public static void openLocationSetting(Activity _this) {
        Intent gpsIntent = new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        _this.startActivityForResult(gpsIntent, GO_LOCATION_SETTING);
    }

    public static void stopLocation() {
        if (currentCallback != null) {
            currentCallback = null;
        }
        if (locationClient != null) {
            // The listener is detached before stopping, so a fix already in flight cannot reach a
            // cleared callback. The client is then destroyed and the field nulled, and the next
            // request builds a fresh one.
            locationClient.setLocationListener(null);
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }
}
