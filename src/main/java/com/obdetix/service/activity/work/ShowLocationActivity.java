/*
 * Shows a map with a marker at a target point: the coordinates passed as intent extras, or the
 * device's own position when no latitude is passed. onCreate reads the extras, sets up the MapView
 * and checks permissions; once all permissions are granted and GPS is on, locateMyLocation turns
 * on the location layer. Each location update hides the white mask, redraws the marker and the
 * optional range circle, and moves the camera. The activity lifecycle callbacks are forwarded to
 * the MapView, and onRestart repeats the permission and GPS check.
 */
package com.obdetix.service.activity.work;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.luck.picture.lib.tools.ScreenUtils;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.helper.ActivityHelper;
import com.me.support.helper.LocationHelper;
import com.me.support.utils.CommonDialogUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.PermissionChecker;
import com.me.support.utils.SystemUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 显示定位地址
 ***/
public class ShowLocationActivity extends MyBaseActivity {
    @ViewInject(R.id.aMapView)
    private MapView aMapView;
    @ViewInject(R.id.whiteMask)
    private View whiteMask;
    @ViewInject(R.id.btn_back)
    private View btn_back;
    /**
     * When the extras are missing, these hold the fixed default coordinates given to
     * getDoubleExtra in onCreate.
     */
    private double mLatitude;
    private double mLongitude;
    private LatLng targetLatLon;
    /**
     * mHasScope records whether a "scope" extra was passed; only then is mScope read and a circle
     * drawn.
     */
    private boolean mHasScope;
    private int mScope;
    /**
     * True means the caller's target stays fixed; false means the target follows each location
     * fix.
     */
    private boolean hasLatitude=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_location);
        SystemUtils.openImmersedStateBar(this);
        x.view().inject(this);
        adjustBackBtn();
        enableEMobMessage(false);
        // Only the "latitude" key is checked, so a latitude passed without a longitude uses the
        // default longitude.
        hasLatitude=getIntent().hasExtra("latitude");
        mLatitude=getIntent().getDoubleExtra("latitude",22.971260);
        mLongitude=getIntent().getDoubleExtra("longitude",113.367716);
        targetLatLon=new LatLng(mLatitude,mLongitude);
        mHasScope=getIntent().hasExtra("scope");
        if(mHasScope){
            mScope =getIntent().getIntExtra("scope",0);
        }
        // MapView.onCreate must receive savedInstanceState before getMap is called, so the bundle
        // is passed through.
        initMapView(savedInstanceState);
        //申请权限
        requestPermissions();
        enableEMobMessage(false);
    }

    private void adjustBackBtn(){
        ViewGroup.MarginLayoutParams marginLayoutParams=(ViewGroup.MarginLayoutParams)btn_back.getLayoutParams();
        // The top margin is the status bar height plus 4 px, so under the immersive status bar the
        // back button is not covered.
        marginLayoutParams.topMargin= ScreenUtils.getStatusBarHeight(this)+4;
    }
    AMap aMap;
    private void initMapView(Bundle savedInstanceState){
        aMapView.onCreate(savedInstanceState);
        aMap=aMapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Caps the zoom that the single-point bounds camera move would reach; a touch calls
        // resetMinMaxZoomPreference, which clears this cap.
        aMap.setMaxZoomLevel(16);
        aMap.setOnMyLocationChangeListener(location -> {
            // The mask fades 250 ms after the first fix; later fixes see it already gone and post
            // nothing.
            if(whiteMask.getVisibility()==View.VISIBLE){
                getHandler().postDelayed(()-> whiteMask.setVisibility(View.GONE),250);
            }
            if(!hasLatitude){
                targetLatLon = new LatLng(location.getLatitude(), location.getLongitude());
            }
            // Runs on every fix, so the marker and camera reset to the target each time; with the
            // 5000 ms interval a user pan is undone roughly every five seconds.
            mapMoveToAppointLocation(targetLatLon,aMap);
            LogUtils.e("location-->setOnMyLocationChangeListener");
        });
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                aMap.resetMinMaxZoomPreference();
            }
        });

    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Rechecks on return to the activity, for example after the GPS dialog was left to change
        // settings.
        requestPermissions();
    }

    private void requestPermissions() {
        // All six permissions are checked together; if any one is missing, the whole set is
        // requested again.
        boolean isLocationPermissionLacks = PermissionChecker.getInstance(this).lacksPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        if (isLocationPermissionLacks) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
            }, ActivityHelper.REQUEST_LOCATION_PERMISSION);
        } else {
            boolean isOpenGPS = LocationHelper.isOpenGPS(this);
            if (!isOpenGPS) {
                // Location stays off until GPS is enabled and a later check, such as the one in
                // onRestart, reaches locateMyLocation.
                CommonDialogUtils.showAskLocateFunctionDialog(this);
            } else {
                locateMyLocation();
            }
        }
    }
    /**定位*/
    private void locateMyLocation(){
        //设置图标样式
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //连续定位，每5秒刷新一次定位信息
        myLocationStyle.interval(5000);
        // LOCATION_TYPE_SHOW shows the location only once without moving the camera, so the marker
        // centring below stays in place.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);// 是否可触发定位并显示定位层
    }
    public void mapMoveToAppointLocation(LatLng latLng,AMap aMap){
        // Clearing removes the previous marker and circle, so each call leaves exactly one of
        // each.
        if(aMap!=null) aMap.clear();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.draggable(true);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.show_location_icon));
        aMap.addMarker(markerOptions);
        // Bounds around a single point centre the camera on it with 15 px padding; the zoom then
        // stops at the maximum of 16.
        LatLngBounds bounds = new LatLngBounds.Builder().include(latLng).build();
        if(aMap!=null) aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 15));
        if(mHasScope){
            // The circle is centred on targetLatLon and its radius is half of mScope using integer
            // division, so a scope of 101 gives a radius of 50.
            CircleOptions options=new CircleOptions()
                    .center(targetLatLon).radius(mScope/2)
                    .strokeWidth(1)
                    .fillColor(getResColor(R.color.map_radius_fill))
                    .strokeColor(getResColor(R.color.map_radius_stroke));
            aMap.addCircle(options);
        }
    }
    @Event(R.id.btn_back)
    private void clickBackBtn(View view){
        onBackPressed();
    }
    @Override
    protected void onResume() {
        super.onResume();
        aMapView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        aMapView.onPause();
    }
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        aMapView.onSaveInstanceState(bundle);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ActivityHelper.REQUEST_LOCATION_PERMISSION) {// 如果请求被取消，结果数组为空
            // An empty result array means the request was cancelled; it and any single denial both
            // show the toast and leave location off.
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        showToast(getString(R.string.UserDeniedPermission));
                        return;
                    }
                }
                locateMyLocation();
            } else {
                showToast(getString(R.string.UserDeniedPermission));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The MapView is destroyed before super.onDestroy, reversing the order used in the other
        // lifecycle callbacks.
        aMapView.onDestroy();
        super.onDestroy();
    }
}
