/*
 * Shows a maintenance job's recorded track on an AMap map. onCreate reads the intent extras, works
 * out the route type, sets up the map and asks the server for the track's coordinates. The reply
 * has repeated consecutive points removed, is drawn as one highlighted polyline with a marker on
 * its last point, and the camera is fitted around it. Walk and drive searches from the device's
 * current location share one lazily built RouteSearch, whose callbacks clear the map and draw the
 * first returned path. The MapView is kept in step with the activity through the lifecycle
 * overrides.
 */
package com.obdetix.service.activity.work;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.obdetix.service.entity.MaintenanceTask;
import com.obdetix.service.helper.HttpHelper;
import com.luck.picture.lib.tools.ScreenUtils;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.ActivityHelper;
import com.me.support.utils.AMapLLUtil;
import com.me.support.utils.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implementing OnRouteSearchListener is what requires the four route callbacks; only walk and
 * drive queries are started here, so the bus and ride callbacks stay empty.
 */
public class ShowMapPathActivity extends MyBaseActivity implements RouteSearch.OnRouteSearchListener {

    /**
     * 维修
     */
    private boolean mIsReair;
    /**
     * 年保检
     */
    private boolean isAnnuallyCheck;
    /**
     * 路线类型: 0维保 1维修 2年检
     */
    private int workType;

    /**
     * Bound by x.view().inject in onCreate, so it is null before that call; every lifecycle
     * override below forwards to it.
     */
    @ViewInject(R.id.aMapView)
    private MapView aMapView;

    @ViewInject(R.id.whiteMask)
    private View whiteMask;

    @ViewInject(R.id.btn_back)
    private View btn_back;

    /**
     * Stays null until the first walk or drive search, then is reused, with this activity as its
     * listener.
     */
    private RouteSearch routeSearch;
    private AMap aMap;
    private LatLng clickLocation;

    /**
     * Holds the same fixed coordinate pair as the LatLng below, in the route-search point type
     * instead of the map type.
     */
    private LatLonPoint HNCG_point = new LatLonPoint(22.997848801109278, 113.3489198963196);
    private LatLng HNCG_LatLon = new LatLng(22.997848801109278, 113.3489198963196);
    /**
     * Stays null unless the intent carries a "task" extra.
     */
    private MaintenanceTask opMaintenanceTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_map_path);
        x.view().inject(this);

        enableEMobMessage(false);

        if (getIntent().hasExtra("task")) {
            opMaintenanceTask = (MaintenanceTask) getIntent().getSerializableExtra("task");
        }

        mIsReair = getIntent().getBooleanExtra("isRepair", false);
        if (getIntent().hasExtra("isAnnuallyCheck")) {
            isAnnuallyCheck = getIntent().getBooleanExtra("isAnnuallyCheck", false);
        }

        // Repair takes precedence: with both "isRepair" and "isAnnuallyCheck" true, workType is 1;
        // with neither set it is 0.
        if (mIsReair) {
            workType = 1;
        } else if (isAnnuallyCheck) {
            workType = 2;
        } else {
            workType = 0;
        }

        // The top margin is computed here, before the map is set up.
        adjustBackBtn();

        // Must run before loadWorkPath, because the HTTP callbacks draw on aMap, which is assigned
        // only here.
        initMapView(savedInstanceState);

        loadWorkPath();
        enableEMobMessage(false);
    }

    private void adjustBackBtn() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) btn_back.getLayoutParams();
        // Places the back button 4 below the status bar height, so it is not drawn under the
        // status bar.
        lp.topMargin = ScreenUtils.getStatusBarHeight(this) + 4;
    }

    /**
     * 初始化地图
     */
    private void initMapView(Bundle bundle) {
        // The MapView has to receive the saved state through onCreate before getMap is called.
        aMapView.onCreate(bundle);
        aMap = aMapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
    }

    /**
     * 获取用户的当前位置
     */
    private void locateMyLocation() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // This sets a 2000 ms location update interval.
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        aMap.setMyLocationStyle(myLocationStyle);
        // Turns on the my-location layer that searchWalkRoute and searchDriveRoute later read as
        // their start point.
        aMap.setMyLocationEnabled(true);
    }

    /**
     * 申请权限
     */
    private void requestPermissions() {
        // If even one of the six permissions is missing, all six are requested; the answer arrives
        // in onRequestPermissionsResult, which then calls locateMyLocation.
        if (PermissionChecker.getInstance(this).lacksPermissions(new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE
        })) { //没有权限时动态申请权限
            // This request code must match the one checked in onRequestPermissionsResult, or the
            // result is ignored.
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_WIFI_STATE
                    },
                    ActivityHelper.REQUEST_LOCATION_PERMISSION);
        } else {//有权限，开始定位
            locateMyLocation();
        }
    }

    /**
     * 加载工作轨迹
     */
    private void loadWorkPath() {
        // Without a "maintenanceId" extra no request is made, so nothing is drawn and the white
        // mask stays in place.
        if (getIntent().hasExtra("maintenanceId")) {
            String maintainId = getIntent().getStringExtra("maintenanceId");
            // workType (0, 1 or 2) is sent with the id to choose which kind of track the server
            // returns.
            HttpHelper.getMaintenanceCoordinate(maintainId, workType, new MyBaseHttpHelper.OnHttpFinishCallback() {
                @Override
                public void onHttpStart() {
                    showLoadingFrame(true);
                }

                @Override
                public void onFinish() {
                    showLoadingFrame(false);
                }

                @Override
                public void onSuccess(Object result) {
                    // Passing true keeps the my-location overlay while removing any earlier track
                    // and markers.
                    aMap.clear(true);
                    // The success payload is treated as a JSONArray of records carrying "latitude"
                    // and "longitude".
                    List<LatLng> data = transJArrayToPolyline((JSONArray) result);

                    if (data.size() > 0) {
                        if (whiteMask.getVisibility() == View.VISIBLE) {
                            // The mask is hidden 250 ms later, and only if it is still visible.
                            getHandler().postDelayed(() -> whiteMask.setVisibility(View.GONE), 250);
                        }
                        aMap.addPolyline(new PolylineOptions().addAll(data).width(10).color(getResColor(R.color.highLightColor)));
                        // The marker goes on the final point of the filtered list; with a single
                        // point the polyline and marker share that one position.
                        aMap.addMarker(new MarkerOptions().position(data.get(data.size() - 1)));
                        // The bounds include every kept point, so a route that loops away from
                        // both ends still fits in the camera view.
                        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
                        for (LatLng point : data) {
                            boundsBuilder.include(point);
                        }
                        LatLngBounds bounds = boundsBuilder.build();
                        // Keeps a 200-pixel margin on the left, right, top and bottom, so the
                        // track and its end marker are not drawn at the screen edge.
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(bounds, 200, 200, 200, 200);
                        aMap.animateCamera(cameraUpdate);
                    } else {
                        // An empty array, or one whose records all collapse away, gives this toast
                        // instead of a drawing.
                        showToast("轨迹数据获取失败");
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    showToast(errorMsg);
                }
            });
        }
    }

    /**
     * Only a point that differs from the last kept point is added, so the sequence A, A, B, A
     * becomes A, B, A; repeats that are not next to each other are kept.
     */
    private List<LatLng> transJArrayToPolyline(JSONArray jArray) {
        List<LatLng> result = new ArrayList<>();
        JSONObject jsonObject;

        // Every record of the server array is read, starting at index 0, and an array of length 0
        // yields an empty list.
        for (int i = 0; i < jArray.length(); i++) {
            jsonObject = jArray.optJSONObject(i);
            // A missing coordinate reads as NaN, and NaN never compares equal, so records without
            // coordinates are never merged with the point before them.
            if (result.size() == 0) {
                result.add(new LatLng(jsonObject.optDouble("latitude"), jsonObject.optDouble("longitude")));
            } else if (result.get(result.size() - 1).latitude != jsonObject.optDouble("latitude") ||
                    result.get(result.size() - 1).longitude != jsonObject.optDouble("longitude")) {
                result.add(new LatLng(jsonObject.optDouble("latitude"), jsonObject.optDouble("longitude")));
            }
        }

        return result;
    }

    /**
     * 查询步行路线
     */
    private void searchWalkRoute(LatLng targetLatLng) {
        //StartPoint-起点 ，EndPoint-终点  routeSearch-导航类 WalkRouteQuery-导航条件
        if (routeSearch == null) {
            // The RouteSearch is built once and reused by later walk and drive searches.
            routeSearch = new RouteSearch(ShowMapPathActivity.this);
            routeSearch.setRouteSearchListener(this);
        }
        // The start point is the my-location layer's current fix, so locateMyLocation must already
        // have run for the query to have a start.
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(new RouteSearch.FromAndTo(
                AMapLLUtil.transLocationToLLPoint(aMap.getMyLocation()),
                new LatLonPoint(targetLatLng.latitude, targetLatLng.longitude)));
        routeSearch.calculateWalkRouteAsyn(query);
    }

    /**
     * 查询驾车路线
     */
    private void searchDriveRoute(LatLng targetLatLng) {
        //StartPoint-起点 ，EndPoint-终点  routeSearch-导航类 DriveRouteQuery-导航条件
        if (routeSearch == null) {
            routeSearch = new RouteSearch(ShowMapPathActivity.this);
            routeSearch.setRouteSearchListener(this);
        }

        // The query's arguments are described by the comment at its end; the result comes back in
        // onDriveRouteSearched.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                new RouteSearch.FromAndTo(
                        AMapLLUtil.transLocationToLLPoint(aMap.getMyLocation()),
                        new LatLonPoint(targetLatLng.latitude, targetLatLng.longitude)),
                10, null,
                null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路

        routeSearch.calculateDriveRouteAsyn(query);
    }

    @Event(R.id.btn_back)
    private void clickBackBtn(View view) {
        // Bound to the back button by the @Event annotation when inject runs in onCreate.
        onBackPressed();
    }


    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
    }

    /**
     * 汽车规划结果回调
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int i) {
        // Only a null result stops drawing; the status code in i is not examined.
        if (result == null) {
            return;
        }
        // Clears the previous drawing but keeps the my-location overlay, as loadWorkPath does.
        aMap.clear(true);
        DrivePath drivePath;
        // Only the first returned path is drawn, step by step.
        if (result.getPaths().size() > 0) {
            drivePath = result.getPaths().get(0);
            for (int j = 0; j < drivePath.getSteps().size(); j++) {
                DriveStep step = drivePath.getSteps().get(j);

                //首段路线
                if (j == 0) {
                    // A straight connector from the search start to the first point of the first
                    // step, so the line begins exactly at the start.
                    aMap.addPolyline(new PolylineOptions()
                            .add(AMapLLUtil.transLLPointToLatLng(result.getStartPos()))
                            .add(AMapLLUtil.transLLPointToLatLng(step.getPolyline().get(0)))
                            .width(10)
                            .color(getResColor(R.color.highLightColor)));
                }

                //中段路线
                aMap.addPolyline(new PolylineOptions()
                        .addAll(AMapLLUtil.transLLPointToLatLng(step.getPolyline()))
                        .width(10)
                        .color(getResColor(R.color.highLightColor)));

                //末端路线
                if (j == (drivePath.getSteps().size() - 1)) {
                    // A straight connector from the last step's final point to the target; with
                    // three steps the map gets five polylines in total.
                    aMap.addPolyline(new PolylineOptions()
                            .add(AMapLLUtil.transLLPointToLatLng(step.getPolyline().get(step.getPolyline().size() - 1)))
                            .add(AMapLLUtil.transLLPointToLatLng(result.getTargetPos()))
                            .width(10)
                            .color(getResColor(R.color.highLightColor)));
                }
            }
        }
        // The target marker is added even when the result holds no paths.
        aMap.addMarker(new MarkerOptions().position(AMapLLUtil.transLLPointToLatLng(result.getTargetPos())));
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int i) {
        // Uses the same drawing scheme as onDriveRouteSearched, applied to the first walk path.
        if (result == null) {
            return;
        }
        aMap.clear(true);

        WalkPath walkPath;
        if (result.getPaths().size() > 0) {
            walkPath = result.getPaths().get(0);
            for (int j = 0; j < walkPath.getSteps().size(); j++) {
                WalkStep step = walkPath.getSteps().get(j);

                //首段路线
                if (j == 0) {
                    // Connects the search start to the first point of the first walk step.
                    aMap.addPolyline(new PolylineOptions()
                            .add(AMapLLUtil.transLLPointToLatLng(result.getStartPos()))
                            .add(AMapLLUtil.transLLPointToLatLng(step.getPolyline().get(0)))
                            .width(10)
                            .color(getResColor(R.color.highLightColor)));
                }

                //中段路线
                aMap.addPolyline(new PolylineOptions()
                        .addAll(AMapLLUtil.transLLPointToLatLng(step.getPolyline()))
                        .width(10)
                        .color(getResColor(R.color.highLightColor)));

                //末端路线
                if (j == (walkPath.getSteps().size() - 1)) {
                    // Connects the last walk step's final point to the target.
                    aMap.addPolyline(new PolylineOptions()
                            .add(AMapLLUtil.transLLPointToLatLng(step.getPolyline().get(step.getPolyline().size() - 1)))
                            .add(AMapLLUtil.transLLPointToLatLng(result.getTargetPos()))
                            .width(10)
                            .color(getResColor(R.color.highLightColor)));
                }

            }
        }
        // The target marker is added even when no walk path was returned.
        aMap.addMarker(new MarkerOptions().position(AMapLLUtil.transLLPointToLatLng(result.getTargetPos())));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each MapView lifecycle call here mirrors the activity callback it sits in.
        aMapView.onDestroy();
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map's state into the same Bundle that onCreate later passes back to
        // aMapView.onCreate.
        aMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code used in requestPermissions is handled here.
        if (requestCode == ActivityHelper.REQUEST_LOCATION_PERMISSION) {
            // An empty grantResults array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0) {
                boolean isAllGranted = true;

                // 判断是否所有的权限都已经授予了
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }

                // Location display starts only if every requested permission was granted; a single
                // denial shows the toast.
                if (isAllGranted) {
                    // 如果所有的权限都授予了, 获取定位信息
                    locateMyLocation();
                } else {
                    showToast(getString(R.string.UserDeniedPermission));
                }
            } else {
                showToast(getString(R.string.UserDeniedPermission));
            }
        }
    }
}
