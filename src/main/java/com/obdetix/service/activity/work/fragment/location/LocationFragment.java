/*
 * A headless fragment that checks location permissions, asks LocationHelper for one fix or
 * repeated fixes, and passes results to a listener held in a static field that every instance
 * shares. startAlwaysLocation drives the flow. Once permissions are granted, it either locates at
 * once or, when GPS is off, registers with GpsMonitor and shows a dialog asking the user to turn
 * GPS on. The monitor callback sets a flag, and onWindowFocusChanged uses that flag on the next
 * focus gain to retry if the GPS provider is now enabled. onDestroy releases the monitor, stops
 * LocationHelper and clears the shared listener only if this instance installed it.
 */
package com.obdetix.service.activity.work.fragment.location;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.obdetix.service.activity.work.fragment.location.impl.OnLocationListener;
import com.obdetix.service.activity.work.fragment.takePicture.GpsMonitor;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.helper.LocationHelper;
import com.me.support.helper.LocationHelper.OnLocationCallback;
import com.me.support.utils.CommonDialogUtils;
import com.me.support.utils.LogUtils;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

public class LocationFragment extends Fragment {
    private MyBaseActivity myBaseActivity;
    /**
     * Static, so newInstance and setOnLocationListener on any instance replace the receiver for
     * every LocationFragment; the last one set gets all results.
     */
    private static OnLocationListener mOnLocationListener;
    /**
     * The listener this instance installed, so onDestroy only clears the shared one if still its own.
     */
    private OnLocationListener mOwnListener;
    private static final String TAG = LocationFragment.class.getSimpleName();
    private LocationManager mLocationManager;
    /**
     * Set by the GPS monitor callback and reset on the next focus gain, so one monitor event leads
     * to at most one retry.
     */
    private boolean mIsOperationGps = false;
    /**
     * -1 means a single fix; any other value is the repeat interval for alwaysLocate. It is kept
     * so the retry after the user returns from settings uses the same mode.
     */
    private long mIntervalTime = -1;

    /**
     * The arguments bundle is empty, and the listener lives only in fields, so an instance rebuilt
     * by the system has no own listener.
     */
    public static LocationFragment newInstance(OnLocationListener listener) {
        Bundle args = new Bundle();
        LocationFragment fragment = new LocationFragment();
        fragment.setArguments(args);
        fragment.mOwnListener = listener;
        mOnLocationListener = listener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not retained, so a configuration change destroys this instance together with its activity
        // and the monitor registration is released.
        setRetainInstance(false);
    }

    /**
     * Fragment has no such callback, so the host must forward its focus changes here.
     * mLocationManager is assigned only on the GPS-off path, which is also the only path that
     * registers the monitor that sets the flag. Example: the user enables GPS in settings and
     * comes back, so the flag is true and the provider is on, and realLocation runs with the saved
     * interval. If GPS is still off, the flag is already cleared and nothing happens until the
     * monitor fires again.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && mIsOperationGps) {
            mIsOperationGps = false;
            if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {  //没开启
                return;
            }
            LogUtils.e("LocationFragment-->83");
            realLocation(myBaseActivity, mIntervalTime);
        }
    }

    /**
     * Any denied permission in the set, storage, phone state and Wi-Fi state included, goes to
     * onPermissionDenied and no location is requested.
     */
    public void startAlwaysLocation(MyBaseActivity myBaseActivity, long intervalTime) {
        mIntervalTime = intervalTime;
        this.myBaseActivity = myBaseActivity;
        //先请求权限
        Permissions permissions = Permissions.build(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        SoulPermission.getInstance().checkAndRequestPermissions(permissions, new CheckRequestPermissionsListener() {
            @Override
            public void onAllPermissionOk(Permission[] allPermissions) { //权限申请成功
                if (LocationHelper.isOpenGPS(myBaseActivity)) { //已经打开
                    LogUtils.e("LocationFragment-->100");
                    realLocation(myBaseActivity, intervalTime);

                } else { //未打开
                    mLocationManager = (LocationManager) myBaseActivity.getSystemService(Context.LOCATION_SERVICE);
                    // The key is the activity's local class name; onDestroy removes the listener
                    // with the same key.
                    GpsMonitor.getInstance().addListener(myBaseActivity.getLocalClassName(), onGpsMonitorChangedListener)
                            .registerGpsMonitor(myBaseActivity);
                    // Location does not continue from here; it resumes only through
                    // onWindowFocusChanged after the monitor reports a change.
                    CommonDialogUtils.showAskLocateFunctionDialog(myBaseActivity);  //弹出对话框告诉用户跳转到设置页面打开GPS定位
                }

            }

            @Override
            public void onPermissionDenied(Permission[] refusedPermissions) {
                myBaseActivity.onError("用户拒绝了权限！");
            }
        });
    }

    /**
     * Passes the -1 sentinel, so realLocation takes the single-fix branch.
     */
    public void startOneceLocation(MyBaseActivity myBaseActivity) {
        startAlwaysLocation(myBaseActivity, -1);
    }


    private void realLocation(MyBaseActivity myBaseActivity, long intervalTime) {
        // Opens the activity's progress state; each branch of callback calls onFinish to close it.
        myBaseActivity.onHttpStart();
        if (intervalTime == -1) {   //一次性获取定位
            LocationHelper.locate(myBaseActivity, callback);
        } else {    //实时定位
            LocationHelper.alwaysLocate(myBaseActivity, intervalTime, callback);
        }
    }

    /**
     * Results go to the static listener, address first and then coordinates, so whichever listener
     * was set last receives them.
     */
    private OnLocationCallback callback = new OnLocationCallback() {
        @Override
        public void onSuccess(double latitude, double longitude, String address, AMapLocation location) {
            myBaseActivity.onFinish();
            if (mOnLocationListener != null) {
                mOnLocationListener.onAddressCallBack(address, location);
                mOnLocationListener.onLatitudeAndLongitudeCallBack(latitude, longitude);
            }
        }

        @Override
        public void onError(int errorCode) {
            myBaseActivity.onFinish();
            myBaseActivity.onError(getString(R.string.LocateFailed));
        }
    };

    @Override
    public void onDestroy() {
        // myBaseActivity is set only by startAlwaysLocation, so monitor cleanup is skipped when
        // location was never started.
        if (myBaseActivity != null) {
            GpsMonitor.getInstance().removeListener(myBaseActivity.getLocalClassName());
            GpsMonitor.getInstance().unRegisterGpsMonitor(myBaseActivity);
        }
        if (callback != null) {
            callback = null;
        }
        // A newer fragment may have replaced the shared listener; clearing it only when it is
        // still this instance's own keeps that newer one working.
        if (mOnLocationListener != null && mOnLocationListener == mOwnListener) {
            mOnLocationListener = null;
        }

        LocationHelper.stopLocation();
        super.onDestroy();
    }

    /**
     * Replaces both the shared receiver and this instance's ownership record, so onDestroy will
     * later clear this listener.
     */
    public void setOnLocationListener(OnLocationListener locationListener) {
        LocationFragment.mOnLocationListener = locationListener;
        mOwnListener = locationListener;
    }

    /**
     * gps监听回调
     */
    private GpsMonitor.onGpsMonitorChangedListener onGpsMonitorChangedListener = new GpsMonitor.onGpsMonitorChangedListener() {
        @Override
        public void onMonitorChanged(boolean gpsStatus) {
            // gpsStatus is ignored: any change sets the flag, and onWindowFocusChanged checks the
            // provider itself. The write is posted to the top activity's UI thread.
            SoulPermission.getInstance().getTopActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIsOperationGps = true;
                }
            });
        }
    };

}
