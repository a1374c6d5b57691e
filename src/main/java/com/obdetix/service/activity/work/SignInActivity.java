/*
 * Shows a driving route from the device to a work site and lets a technician sign in once within
 * 300 metres of it, for a maintenance task, an annual check or an emergency repair. onCreate reads
 * the job from the Intent extras into targetLatLon, address, buildingsId and workType, then asks
 * for location permissions. Once the map reports a fix, its listener requests a drive route, and
 * onDriveRouteSearched draws it and enables signInBtn by straight-line distance. Fixes that differ
 * from the last one collect in movingPath, which uploadPath sends to the server in batches.
 * Lifecycle callbacks switch between on-map tracking and BLocationService while the screen is
 * hidden, and sign-in and closing a repair order each fetch a fresh fix through LocationHelper
 * before posting.
 */
package com.obdetix.service.activity.work;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.amap.api.fence.GeoFenceClient;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.obdetix.service.activity.work.emergencyRepair.EmergencyRepairDetailsActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceModuleListActivity;
import com.obdetix.service.entity.CloseDepartListInformation;
import com.obdetix.service.entity.EmergencyRepairRecordInfo;
import com.obdetix.service.entity.MaintenanceTask;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.service.BLocationService;
import com.jalratia.lottiealertdialoglibrary.ClickInputListener;
import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.jalratia.lottiealertdialoglibrary.LottieInputDialog;
import com.luck.picture.lib.tools.ScreenUtils;
import com.me.support.R;
import com.me.support.activity.PickLocationActivity;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.ActivityHelper;
import com.me.support.helper.LocationHelper;
import com.me.support.helper.NotificationHelper;
import com.me.support.utils.AMapLLUtil;
import com.me.support.utils.LogUtils;
import com.me.support.utils.PermissionChecker;
import com.me.support.utils.SystemUtils;
import com.me.support.widget.PercentLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SignInActivity extends MyBaseActivity implements RouteSearch.OnRouteSearchListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Key for the address value, used both in the sign-in parameters and in the address-correction
     * parameters built in onActivityResult.
     */
    public static final String ADDRESS = "address";
    @ViewInject(R.id.aMapView)
    private MapView aMapView;
    @ViewInject(R.id.destination)
    private TextView destination;
    @ViewInject(R.id.startNavi)
    private PercentLinearLayout startNavi;
    @ViewInject(R.id.signInBtn)
    private View signInBtn;
    @ViewInject(R.id.debugSignInField)
    private View debugSignInField;
    @ViewInject(R.id.whiteMask)
    private View whiteMask;
    @ViewInject(R.id.btn_back)
    private View btn_back;
    @ViewInject(R.id.closeBtn)
    private TextView closeBtn;
    @ViewInject(R.id.correctLocation)
    private View correctLocation;

    private GeoFenceClient mGeoFenceClient;

    private AMap aMap;

    /**
     * Last drive route received. Null means the location listener will start a new route search on
     * the next fix, which is why startNavi sets it back to null.
     */
    private DriveRouteResult mDriveRouteResult;

    /**
     * Set from the "task" extra. When it is null, getId falls back to mId, which comes from the
     * repair record.
     */
    private MaintenanceTask opMaintenanceTask;

    private String mId;

    /**
     * Metres. signInBtn is enabled only when the straight-line distance from the current fix to
     * targetLatLon is strictly below this value, so 299.9 enables the button and 300 does not.
     */
    private static final int CHECK_IN_DISTANCE = 300;//签到距离
    /**
     * True from startNavi until stopNavi. It gates the camera auto-fit, the pause and resume of
     * on-map location, the background service and the back-press confirmation.
     */
    private boolean startedNavi;

    private RouteSearch routeSearch;

    private LatLonPoint HNCG_point = new LatLonPoint(22.997848801109278, 113.3489198963196);
    private LatLng HNCG_LatLon = new LatLng(22.971260, 113.367716);
    /**
     * Destination label shown in the destination view. It comes from the task or from the repair
     * record, whichever is applied last.
     */
    private String address = "";
    private boolean isRepair = false;
    private boolean isAnnuallyCheck;
    /**
     * Destination point. It starts at a fixed default and is replaced by the task or repair
     * coordinates, or by a point picked in PickLocationActivity.
     */
    private LatLng targetLatLon = new LatLng(22.971260, 113.367716);
    /**
     * Set once the user leaves through back navigation. onPause still runs while the Activity
     * finishes, and this flag stops it from starting BLocationService.
     */
    private boolean isDestroyActivity;

    /**
     * Sent with address corrections so the server knows which building to update.
     */
    private String buildingsId = "";

    /**
     * Points recorded since the last upload. uploadPath copies the list and then empties it.
     */
    private List<LatLonPoint> movingPath = new ArrayList<>();
    /**
     * 1 for repair, 2 for annual check, 0 for maintenance. It picks the id key in uploaded points
     * and is passed to the coordinate and sign-in requests.
     */
    private int workType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_signin);
        SystemUtils.openImmersedStateBar(this);
        // Binds the @ViewInject fields and @Event handlers. It must run before any view field
        // below is used.
        x.view().inject(this);
        enableEMobMessage(false);

        if (getIntent().hasExtra("isAnnuallyCheck")) {
            isAnnuallyCheck = getIntent().getBooleanExtra("isAnnuallyCheck", false);
        }

        // correctLocation is shown for a task only when the task allows its address to be changed.
        if (getIntent().hasExtra("task")) {
            opMaintenanceTask = (MaintenanceTask) getIntent().getSerializableExtra("task");
            targetLatLon = new LatLng(opMaintenanceTask.getLatitude(), opMaintenanceTask.getLongitude());
            address = opMaintenanceTask.getBuildingAddress();
            buildingsId = opMaintenanceTask.getBuildingsId();
            correctLocation.setVisibility(opMaintenanceTask.canModifyAddress() ? View.VISIBLE : View.GONE);
        } else {
            opMaintenanceTask = null;
        }

        // Checked after the task extra. If both extras are present, the repair record overrides
        // the target, address, buildingsId and correctLocation visibility, and isRepair makes
        // workType 1.
        if (getIntent().hasExtra("EmergencyRepairRecordInfo")) {
            repairInfo = (EmergencyRepairRecordInfo) getIntent().getSerializableExtra("EmergencyRepairRecordInfo");
            address = repairInfo.getAddress();
            mId = repairInfo.getId();
            closeBtn.setVisibility(View.VISIBLE);
            targetLatLon = new LatLng(repairInfo.getLatitude(), repairInfo.getLongitude());
            buildingsId = repairInfo.getBuildingId();
            // Address correction is offered only while the record's updated-address status is 0.
            correctLocation.setVisibility(repairInfo.getUpdatedAddressStatus() == 0 ? View.VISIBLE : View.GONE);
            isRepair = true;
        } else {
            closeBtn.setVisibility(View.GONE);
        }

        // 1: 急修, 2: 年检, 0: 保养
        if (isRepair) {
            workType = 1;
        } else if (isAnnuallyCheck) {
            workType = 2;
        } else {
            workType = 0;
        }
        destination.setText(address);

        // Sign-in stays disabled until a route result has measured the distance. Calling
        // setDebugSignInView right after therefore makes the debug field visible at start.
        signInBtn.setEnabled(false);
        setDebugSignInView();

        adjustBackBtn();

        // Stays disabled until the location listener receives its first fix.
        startNavi.setEnabled(false);

        // The map has to exist before requestPermissions, because that path can call
        // locateMyLocation, which uses aMap.
        initMapView(savedInstanceState);
        requestPermissions();
    }

    /**
     * Moves the back button and the correctLocation button below the status bar by setting each
     * top margin to the status bar height plus 4. This is needed because the immersive status bar
     * lets content draw underneath it.
     */
    private void adjustBackBtn() {
        ((ViewGroup.MarginLayoutParams) btn_back.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(this) + 4;
        ((ViewGroup.MarginLayoutParams) correctLocation.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(this) + 4;
    }

    /**
     * Shows debugSignInField exactly when signInBtn is disabled, so it must be called after every
     * change to signInBtn's enabled state. In repair mode it also sets the field's layout weight
     * to 0.5.
     */
    private void setDebugSignInView() {
        if (repairInfo != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) debugSignInField.getLayoutParams();
            layoutParams.weight = 0.5f;
        }
        debugSignInField.setVisibility(signInBtn.isEnabled() ? View.GONE : View.VISIBLE);
    }

    /**
     * aMapView.onCreate must receive the saved state before getMap is called. The listener
     * installed here drives the route search, the camera and the path recording for the whole
     * screen.
     */
    private void initMapView(Bundle savedInstanceState) {
        aMapView.onCreate(savedInstanceState);
        aMap = aMapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);

        // Runs on each fix delivered by the my-location layer, at the 5000 ms interval set in
        // locateMyLocation or startNavi.
        aMap.setOnMyLocationChangeListener(location -> {

            // The first fix hides the white mask after 250 ms. onResume and onPause treat a
            // visible mask as "no fix yet" and skip navigation handling.
            if (whiteMask.getVisibility() == View.VISIBLE) {
                getHandler().postDelayed(() -> whiteMask.setVisibility(View.GONE), 250);
            }
            startNavi.setEnabled(true);
            // A route is requested only while none is held. That means one search after the first
            // fix, plus one more each time startNavi clears the result.
            if (mDriveRouteResult == null) {
                searchDriveRoute(targetLatLon);
            }
            // Before navigation starts, the camera fits both the current fix and the target, with
            // 200 of padding on each side.
            if (!startedNavi) {
                aMap.animateCamera(CameraUpdateFactory
                                .newLatLngBoundsRect(AMapLLUtil.buildLatLngBounds(AMapLLUtil.transLLPointToLatLng(AMapLLUtil.transLocationToLLPoint(location)), targetLatLon), 200, 200
                                        , 200, 200)
                );
            }

            // A fix exactly equal to the last stored point is dropped here. The camera and route
            // handling above has already run for it, but it is neither stored nor counted toward
            // an upload.
            if (movingPath.size() > 0 && movingPath.get(movingPath.size() - 1).getLatitude() == location.getLatitude() &&
                    movingPath.get(movingPath.size() - 1).getLongitude() == location.getLongitude()) {
                LogUtils.e("Same as last location.");
                return;
            }
            movingPath.add(AMapLLUtil.transLocationToLLPoint(location));
            LogUtils.e("movingPath.add(" + location.getLatitude() + "," + location.getLongitude() + ")");

            // An upload happens when the list holds more than five points, so on the sixth stored
            // point. uploadPath empties the list, so counting starts again at zero.
            if (movingPath.size() > 5) {
                uploadPath();
            }
        });
    }

    /**
     * Turns on the location dot in LOCATION_TYPE_SHOW mode, with a 5000 ms interval and a
     * transparent accuracy circle. This starts the fixes that feed the listener in initMapView,
     * and it is called after the permission and GPS checks and again from stopNavi.
     */
    private void locateMyLocation() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(5000);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        myLocationStyle.radiusFillColor(getResources().getColor(R.color.transparent));
        myLocationStyle.strokeColor(getResources().getColor(R.color.transparent));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * Switches the location layer to rotate mode, centres on the current fix and zooms to 17 after
     * 250 ms. Setting startedNavi stops the listener from re-fitting the camera to include the
     * target.
     */
    private void startNavi(View view) {
        // The clicked layout's second child holds the button label.
        if (view != null) {
            ((TextView) ((ViewGroup) view).getChildAt(1)).setText(R.string.Navigating);
        }
        // 重新绘制路线
        mDriveRouteResult = null;
        // Clearing mDriveRouteResult above makes the next fix request a fresh route from the new
        // position. The style swap itself applies the rotate mode.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(5000);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
        myLocationStyle.radiusFillColor(getResources().getColor(R.color.transparent));
        myLocationStyle.strokeColor(getResources().getColor(R.color.transparent));
        aMap.setMyLocationStyle(myLocationStyle);
        // aMap.getMyLocation must already hold a fix. The button is enabled only by the location
        // listener or by a route result, and both of these follow a fix.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(AMapLLUtil.transLLPointToLatLng(AMapLLUtil.transLocationToLLPoint(aMap.getMyLocation()))));
        getHandler().postDelayed(() -> aMap.animateCamera(CameraUpdateFactory.zoomTo(17)), 250);
        startedNavi = true;
    }

    /**
     * During navigation this turns off on-map location and sends the collected points. onPause
     * then starts BLocationService to keep tracking.
     */
    private void pauseNavi() {
        if (startedNavi) {
            aMap.setMyLocationEnabled(false);
            uploadPath();
        }
    }

    /**
     * Turns on-map location back on only if navigation was active when the screen paused.
     */
    private void resumeNavi() {
        if (startedNavi) {
            aMap.setMyLocationEnabled(true);
        }
    }

    /**
     * Does nothing unless navigating. Otherwise it ends navigation, sends the remaining points and
     * returns to the non-rotating style. Sign-in and closing the order call it first.
     */
    private void stopNavi() {
        if (startedNavi) {
            startedNavi = false;
            uploadPath();
            locateMyLocation();
        }
    }

    /**
     * If any of the six permissions is missing, all six are requested and the answer arrives in
     * onRequestPermissionsResult. Otherwise, location starts directly when GPS is on, or the GPS
     * dialog is shown.
     */
    private void requestPermissions() {
        PermissionChecker permissionChecker = PermissionChecker.getInstance(this);
        if (permissionChecker.lacksPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE}, ActivityHelper.REQUEST_LOCATION_PERMISSION);
        } else {
            if (LocationHelper.isOpenGPS(this)) {
                locateMyLocation();
            } else {
                showAskLocateFunctionDialog();
            }
        }
    }

    /**
     * Walking variant of the route search. Its result arrives in onWalkRouteSearched.
     */
    private void searchWalkRoute(LatLng latLonPoint) {
        if (routeSearch == null) {
            routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(this);
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(AMapLLUtil.transLocationToLLPoint(aMap.getMyLocation()), new LatLonPoint(latLonPoint.latitude, latLonPoint.longitude));
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
        routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
    }

    /**
     * Creates the RouteSearch lazily with this Activity as listener. With no fix yet it returns
     * without searching; otherwise the result arrives asynchronously in onDriveRouteSearched.
     */
    private void searchDriveRoute(LatLng latLonPoint) {
        if (routeSearch == null) {
            routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(this);
        }
        if (aMap.getMyLocation() == null) {
            return;
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(AMapLLUtil.transLocationToLLPoint(aMap.getMyLocation()), new LatLonPoint(latLonPoint.latitude, latLonPoint.longitude));
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 10, null,
                null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    /**
     * Fix stored by getLatlon so that onGeocodeSearched can fit the camera around it and the
     * geocoded point.
     */
    private Location mLocation;

    /**
     * Geocodes the trimmed name asynchronously. The answer arrives in onGeocodeSearched, which
     * reads mLocation.
     */
    private void getLatlon(final String name, Location location) {
        mLocation = location;
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        GeocodeQuery query = new GeocodeQuery(name.trim(), "29");// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode
        geocoderSearch.getFromLocationNameAsyn(query);// 设置异步查询
    }

    /**
     * 弹出询问定位功能是否开启的dialog，用户从定位设置界面回来后在onResume中重新检查
     */
    private void showAskLocateFunctionDialog() {
        LottieAlertDialog alertDialog = new LottieAlertDialog.Builder(this, 3, "avatar_animate.json")
                .setCustomScale(2f)
                .setTitle(getString(R.string.GpsIsNotActivated))
                .setPositiveText(getString(R.string.GoSetting))
                .setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE)
                .setNegativeTextColor(Color.WHITE)
                .setPositiveListener(new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog lottieAlertDialog) {
                        lottieAlertDialog.dismiss();
                        // Set before opening the settings screen so that the next onResume checks
                        // GPS again exactly once.
                        needCheckGpsOn = true;
                        LocationHelper.openLocationSetting(SignInActivity.this);
                    }
                })
                .setNegativeListener(new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog lottieAlertDialog) {
                        lottieAlertDialog.dismiss();
                        // Declining to enable GPS closes this screen.
                        finish();
                    }
                })
                .build();
        // Because the dialog cannot be cancelled, it ends only through one of its two buttons.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * One-shot flag, cleared in onResume as soon as it is read.
     */
    private boolean needCheckGpsOn;

    /**
     * Does nothing when no points are stored. Each point becomes an object with an empty id, its
     * coordinates and the job id under a key chosen by workType. For example, workType 2 gives id
     * "", latitude, longitude and inspectionId.
     */
    private void uploadPath() {
        if (movingPath.size() > 0) {
            try {
                // The copy is taken and the shared list emptied before the JSON is built, so the
                // next fixes start a new batch.
                List<LatLonPoint> copyList = new ArrayList<>(movingPath);
                movingPath.clear();
                JSONArray data = new JSONArray();
                for (LatLonPoint latLonPoint : copyList) {
                    JSONObject item = new JSONObject();
                    item.put("id", "");
                    item.put("latitude", latLonPoint.getLatitude());
                    item.put("longitude", latLonPoint.getLongitude());
                    switch (workType) {
                        case 1:
                            item.put("urgentrepairId", getId());
                            break;
                        case 2:
                            item.put("inspectionId", getId());
                            break;
                        default:
                            item.put("maintenanceId", getId());
                            break;
                    }
                    data.put(item);
                }
                LogUtils.e(data.toString());
                // Posted with a null callback, so the outcome is not observed here.
                HttpHelper.postWorkCoordinate(data, workType, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开启后台定位服务
     */
    private void startBLocationService() {
        // Starts only while navigating and not leaving the screen. On Android O and later, with
        // notifications enabled, it uses a foreground service start; otherwise a plain start. Both
        // pass the job id and the two job-type flags.
        if (startedNavi && !isDestroyActivity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && NotificationHelper.isNotificationEnabled(this)) {
                startForegroundService(new Intent(this, BLocationService.class).putExtra("maintenanceId", getId()).putExtra("isRePair", isRepair).putExtra("isAnnuallyCheck", isAnnuallyCheck));
            } else {
                startService(new Intent(this, BLocationService.class).putExtra("maintenanceId", getId()).putExtra("isRePair", isRepair).putExtra("isAnnuallyCheck", isAnnuallyCheck));
            }
        }
    }

    /**
     * Called on every onResume so that on-map tracking takes over from the service.
     */
    private void stopBLocationService() {
        stopService(new Intent(this, BLocationService.class));
    }

    /**
     * Draws the first path of the stored route in three parts: a segment from the start position
     * to the first step's first point, each step's polyline, and a segment from the last step's
     * last point to the target. It then adds a target marker and re-checks the sign-in distance.
     * It returns early when no route is held.
     */
    private void drawRoutePath() {
        if (mDriveRouteResult == null) {
            return;
        }
        LogUtils.e("drawRoutePath");
        // 重新绘制路线
        aMap.clear(true);
        if (mDriveRouteResult.getPaths().size() > 0) {
            DrivePath drivePath = mDriveRouteResult.getPaths().get(0);
            for (int i = 0; i < drivePath.getSteps().size(); i++) {
                DriveStep step = drivePath.getSteps().get(i);
                if (i == 0) {
                    aMap.addPolyline(new PolylineOptions().add(AMapLLUtil.transLLPointToLatLng(mDriveRouteResult.getStartPos())).add(AMapLLUtil.transLLPointToLatLng(step.getPolyline().get(0))).width(10).color(getResColor(R.color.highLightColor)));
                }
                aMap.addPolyline(new PolylineOptions().addAll(AMapLLUtil.transLLPointToLatLng(step.getPolyline())).width(10).color(getResColor(R.color.highLightColor)));
                if (i == drivePath.getSteps().size() - 1) {
                    aMap.addPolyline(new PolylineOptions().add(AMapLLUtil.transLLPointToLatLng(step.getPolyline().get(step.getPolyline().size() - 1))).add(AMapLLUtil.transLLPointToLatLng(mDriveRouteResult.getTargetPos())).width(10).color(getResColor(R.color.highLightColor)));
                }
            }
        }
        aMap.addMarker(new MarkerOptions().position(AMapLLUtil.transLLPointToLatLng(mDriveRouteResult.getTargetPos())));

        if (targetLatLon != null) {
            // Distance is measured from the current fix to targetLatLon, not to the route's target
            // position.
            signInBtn.setEnabled(AMapUtils.calculateLineDistance(
                    AMapLLUtil.transLLPointToLatLng(AMapLLUtil.transLocationToLLPoint(aMap.getMyLocation()))
                    , targetLatLon) < CHECK_IN_DISTANCE);
            setDebugSignInView();
        }
    }

    /**
     * The alreadyClicked flag makes repeated taps send only one sign-in request.
     */
    @Event(value = R.id.signInBtn)
    private void clickSignInBtn(View view) {
        if (!alreadyClicked) {
            alreadyClicked = true;
            postWorkSignIn();
        }
    }

    /**
     * Asks for a close reason on a repair order; closeBtn is visible only when the repair extra
     * was present. The trimmed reason is rejected when it is empty, equal to the pre-filled tip,
     * or longer than 50 characters. For example, 51 characters shows the too-long toast and leaves
     * the dialog open.
     */
    @Event(value = R.id.closeBtn)
    private void clickCloseBtn(View view) {
        LottieInputDialog lottieInputDialog = new LottieInputDialog.Builder(this, 6, "write_animate.json")
                .setCustomScale(1.3f)
                .setTitle(getString(R.string.ConfirmCloseUrgentRepairOrder))
                .setPositiveText(getString(R.string.Confirm))
                .setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE)
                .setNegativeTextColor(Color.WHITE)
                .setPositiveListener(new ClickInputListener() {
                    @Override
                    public void onClick(LottieInputDialog lottieInputDialog) {
                        if (lottieInputDialog.getInputString().trim().length() == 0 || lottieInputDialog.getInputString().trim().equals(getString(R.string.CloseReasonTip))) {
                            showToast(getResources().getString(R.string.PleaseInputCloseReason));
                        } else if (lottieInputDialog.getInputString().trim().length() > 50) {
                            showToast(getResources().getString(R.string.InputTextTooLong));
                        } else {
                            doClose(lottieInputDialog.getInputString().trim());
                            lottieInputDialog.dismiss();
                            SystemUtils.hideBottomUIMenu(SignInActivity.this);
                        }
                    }
                })
                .setNegativeListener(new ClickInputListener() {
                    @Override
                    public void onClick(LottieInputDialog lottieInputDialog) {
                        lottieInputDialog.dismiss();
                        SystemUtils.hideBottomUIMenu(SignInActivity.this);
                    }
                })
                .build();
        lottieInputDialog.setCanceledOnTouchOutside(false);
        lottieInputDialog.show();
        // Pre-fills the tip text with it selected after show. This is why the positive listener
        // treats an unchanged tip as an empty reason.
        lottieInputDialog.setPreWriteStringWithSelection(getString(R.string.CloseReasonTip));
    }

    @Event(value = R.id.btn_back)
    private void clickBackBtn(View view) {
        onBackPressed();
    }

    @Event(value = R.id.startNavi)
    private void click_startNavi(View view) {
        // Disabled so a second tap does not restart navigation at once. The location listener
        // enables it again on the next fix.
        startNavi.setEnabled(false);
        startNavi(view);
    }

    /**
     * Returning false leaves the long press unconsumed, so the normal click can still follow.
     */
    @Event(type = View.OnLongClickListener.class, value = R.id.startNavi)
    private boolean longClick_startNavi(View view) {
        return false;
    }

    /**
     * A long press on the debug field sends sign-in directly, without the distance check or the
     * alreadyClicked flag. Returning true consumes the press.
     */
    @Event(type = View.OnLongClickListener.class, value = R.id.debugSignInField)
    private boolean longClick_debugSignIn(View view) {
        postWorkSignIn();
        return true;
    }

    /**
     * Opens the picker at the current target and label. The chosen point returns to
     * onActivityResult under REQUEST_PICK_LOCATION.
     */
    @Event(value = R.id.correctLocation)
    private void click_correctLocation(View view) {
        startActivityForResult(new Intent(this, PickLocationActivity.class)
                        .putExtra("lat", targetLatLon.latitude)
                        .putExtra("lng", targetLatLon.longitude)
                        .putExtra("add", destination.getText().toString())
                , ActivityHelper.REQUEST_PICK_LOCATION
        );
    }

    /**
     * Shows loading, stops navigation so the last points are sent, then gets a fresh fix. It sends
     * the job id, the address description and the coordinates as strings, with workType choosing
     * the sign-in variant.
     */
    private void postWorkSignIn() {
        showLoadingFrame(true);
        stopNavi();
        LocationHelper.locate(this, new LocationHelper.OnLocationCallback() {
            @Override
            public void onSuccess(double lat, double lng, String desc, AMapLocation aMapLocation) {
                List<KeyValue> parms = new ArrayList<>();
                parms.add(new KeyValue("id", getId()));
                parms.add(new KeyValue(ADDRESS, desc));
                parms.add(new KeyValue("longitude", String.valueOf(lng)));
                parms.add(new KeyValue("latitude", String.valueOf(lat)));
                HttpHelper.signInWorkTask(parms, workType, new MyBaseHttpHelper.OnHttpFinishCallback() {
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
                        // For a repair, a corrected address is copied into repairInfo before it is
                        // passed on. The address is the third entry, index 2, in the order
                        // onActivityResult builds the list.
                        if (isRepair) {
                            if (updateAddressParams != null && !updateAddressParams.isEmpty()) {
                                repairInfo.setAddress((String) updateAddressParams.get(2).value);
                            }
                            // Sets the preference flag that asks for emergency order data to be
                            // refreshed.
                            SystemUtils.setPreferenceBoolean(SignInActivity.this, "WhetherRefreshEmergencyOrderData", true);
                            startActivity(new Intent(SignInActivity.this, EmergencyRepairDetailsActivity.class).putExtra("EmergencyRepairRecordInfo", repairInfo));
                            finish();
                        } else {
                            // For a maintenance task or annual check, the flow moves on to the
                            // module list with the same task and flag.
                            startActivity(new Intent(SignInActivity.this, MaintenanceModuleListActivity.class).putExtra("task", opMaintenanceTask).putExtra("isAnnuallyCheck", isAnnuallyCheck));
                            finish();
                        }
                        // finish() does not end this method, so the building correction is still
                        // posted, but only after a successful sign-in.
                        updateAddressInfo();
                    }

                    @Override
                    public void onError(String error) {
                        showToast(error);
                    }
                });
            }

            @Override
            public void onError(int code) {
                showLoadingFrame(false);
                showToast(getString(R.string.LocateFailed));
            }
        });

    }

    /**
     * Posts the building correction only when a location was picked in this session. The result is
     * not observed.
     */
    private void updateAddressInfo() {
        if (updateAddressParams != null && !updateAddressParams.isEmpty()) {
            HttpHelper.updateBuildingInfo(updateAddressParams, null);
        }
    }

    /**
     * The task id wins when a task is present; otherwise the repair record id is used.
     */
    private String getId() {
        return opMaintenanceTask == null ? mId : opMaintenanceTask.getId();
    }

    /**
     * Null until a location is picked. Entries are latitude, longitude, address and buildingsId,
     * followed by province, city and district when a POI came back.
     */
    private List<KeyValue> updateAddressParams;

    /**
     * A null result is ignored, and errorCode is not checked. With at least one path, it draws the
     * first one as drawRoutePath does, adds a 200 m circle around the target and enables
     * navigation. With no paths, it disables navigation, zooms to the current fix over 1500 ms and
     * then shows a toast saying the destination coordinates are incorrect. Both cases then add the
     * marker and re-check the sign-in distance.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        if (result == null) {
            return;
        }
        LogUtils.e("onDriveRouteSearched-->" + result.getPaths().size());
        mDriveRouteResult = result;
        // 重新绘制路线
        aMap.clear(true);
        if (result.getPaths().size() > 0) {
            startNavi.setEnabled(true);
            DrivePath drivePath = result.getPaths().get(0);
            for (int i = 0; i < drivePath.getSteps().size(); i++) {
                DriveStep step = drivePath.getSteps().get(i);
                if (i == 0) {
                    aMap.addPolyline(new PolylineOptions().add(AMapLLUtil.transLLPointToLatLng(result.getStartPos())).add(AMapLLUtil.transLLPointToLatLng(step.getPolyline().get(0))).width(10).color(getResColor(R.color.highLightColor)));
                }
                aMap.addPolyline(new PolylineOptions().addAll(AMapLLUtil.transLLPointToLatLng(step.getPolyline())).width(10).color(getResColor(R.color.highLightColor)));
                if (i == drivePath.getSteps().size() - 1) {
                    aMap.addPolyline(new PolylineOptions().add(AMapLLUtil.transLLPointToLatLng(step.getPolyline().get(step.getPolyline().size() - 1))).add(AMapLLUtil.transLLPointToLatLng(result.getTargetPos())).width(10).color(getResColor(R.color.highLightColor)));
                }
            }
            // The circle radius is 200 m, while sign-in uses CHECK_IN_DISTANCE of 300 m.
            aMap.addCircle(new CircleOptions().center(AMapLLUtil.transLLPointToLatLng(result.getTargetPos())).radius(200)
                    .strokeWidth(1)
                    .fillColor(getResColor(R.color.map_radius_fill))
                    .strokeColor(getResColor(R.color.map_radius_stroke))
            );
        } else {
            startNavi.setEnabled(false);
            Location location = aMap.getMyLocation();
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            aMap.animateCamera(CameraUpdateFactory
                            .newLatLngBoundsRect(AMapLLUtil.buildLatLngBounds(latLng, latLng), 20, 20
                                    , 20, 20), 1500,
                    new AMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            showToast(getResources().getString(R.string.DestinationCoordinatesIncorrectly));
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
        // The target marker is added whether or not a path was found.
        aMap.addMarker(new MarkerOptions().position(AMapLLUtil.transLLPointToLatLng(result.getTargetPos())));

        if (targetLatLon != null) {
            signInBtn.setEnabled(AMapUtils.calculateLineDistance(
                    AMapLLUtil.transLLPointToLatLng(AMapLLUtil.transLocationToLLPoint(aMap.getMyLocation()))
                    , targetLatLon) < CHECK_IN_DISTANCE);
            setDebugSignInView();
        }
    }

    /**
     * Required by the listener interface; bus routes are never requested here.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    /**
     * Same drawing and distance check as the drive result, without the circle or the navigation
     * button changes.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        if (result == null) {
            return;
        }
        aMap.clear(true);
        if (result.getPaths().size() > 0) {
            WalkPath walkPath = result.getPaths().get(0);
            for (int i = 0; i < walkPath.getSteps().size(); i++) {
                WalkStep step = walkPath.getSteps().get(i);
                if (i == 0) {
                    aMap.addPolyline(new PolylineOptions().add(AMapLLUtil.transLLPointToLatLng(result.getStartPos())).add(AMapLLUtil.transLLPointToLatLng(step.getPolyline().get(0))).width(10).color(getResColor(R.color.highLightColor)));
                }
                aMap.addPolyline(new PolylineOptions().addAll(AMapLLUtil.transLLPointToLatLng(step.getPolyline())).width(10).color(getResColor(R.color.highLightColor)));
                if (i == walkPath.getSteps().size() - 1) {
                    aMap.addPolyline(new PolylineOptions().add(AMapLLUtil.transLLPointToLatLng(step.getPolyline().get(step.getPolyline().size() - 1))).add(AMapLLUtil.transLLPointToLatLng(result.getTargetPos())).width(10).color(getResColor(R.color.highLightColor)));
                }
            }
        }
        aMap.addMarker(new MarkerOptions().position(AMapLLUtil.transLLPointToLatLng(result.getTargetPos())));

        if (targetLatLon != null) {
            signInBtn.setEnabled(AMapUtils.calculateLineDistance(
                    AMapLLUtil.transLLPointToLatLng(AMapLLUtil.transLocationToLLPoint(aMap.getMyLocation()))
                    , targetLatLon) < CHECK_IN_DISTANCE);
            setDebugSignInView();
        }
    }

    /**
     * Required by the listener interface; ride routes are never requested here.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * During navigation, leaving needs confirmation. Outside navigation it leaves at once. Either
     * way, isDestroyActivity is set so the coming onPause skips the background service.
     */
    @Override
    public void onBackPressed() {
        if (startedNavi) {
            LottieAlertDialog alertDialog = new LottieAlertDialog.Builder(this, 3, "avatar_animate.json")
                    .setCustomScale(2f)
                    .setTitle(getString(R.string.LeaveSignInHint))
                    .setPositiveText(getString(R.string.Confirm))
                    .setNegativeText(getString(R.string.Cancel))
                    .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                    .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                    .setPositiveTextColor(Color.WHITE)
                    .setNegativeTextColor(Color.WHITE)
                    .setPositiveListener(new ClickListener() {
                        @Override
                        public void onClick(LottieAlertDialog lottieAlertDialog) {
                            lottieAlertDialog.dismiss();
                            SignInActivity.super.onBackPressed();
                            // Set right after finishing. onPause runs later, so it already sees
                            // the flag.
                            isDestroyActivity = true;
                        }
                    })
                    .setNegativeListener(new ClickListener() {
                        @Override
                        public void onClick(LottieAlertDialog lottieAlertDialog) {
                            lottieAlertDialog.dismiss();
                        }
                    })
                    .build();
            // Touching outside only dismisses the dialog, which keeps the user on this screen.
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
        } else {
            super.onBackPressed();
            isDestroyActivity = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends any points still stored before the map is torn down.
        uploadPath();
        aMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        aMapView.onResume();
        SystemUtils.hideBottomUIMenu(this);
        // Rechecks GPS once after a return from the settings screen: it starts location or asks
        // again.
        if (needCheckGpsOn) {
            needCheckGpsOn = false;
            if (LocationHelper.isOpenGPS(this)) {
                locateMyLocation();
            } else {
                showAskLocateFunctionDialog();
            }
        }
        // A visible mask means no fix has arrived yet, so navigation is not resumed.
        if (whiteMask.getVisibility() != View.VISIBLE) {
            resumeNavi();
        }
        // Stops any background tracking, since the screen now tracks on the map.
        stopBLocationService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        aMapView.onPause();
        // pauseNavi sends the points and stops on-map location while navigating, before the
        // service takes over.
        pauseNavi();
        // Skipped while the mask is visible, because navigation cannot have started before the
        // first fix.
        if (whiteMask.getVisibility() != View.VISIBLE) {
            startBLocationService();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view needs its own state saved so that onCreate can restore it.
        aMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ActivityHelper.REQUEST_LOCATION_PERMISSION) {
            if (grantResults.length > 0) {
                // A grant of either fine or coarse location is enough; the other four permissions
                // do not affect this outcome.
                boolean locationGranted = false;
                // The loop is bounded by both arrays so mismatched lengths cannot overrun either
                // one.
                for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED
                            && (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])
                            || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[i]))) {
                        locationGranted = true;
                    }
                }
                if (!locationGranted) {
                    showToast(getString(R.string.UserDeniedPermission));
                    return;
                }
                // Goes straight to location updates without the GPS check done in
                // requestPermissions.
                locateMyLocation();
            } else {
                showToast(getString(R.string.UserDeniedPermission));
            }

        }
    }

    /**
     * Required by the listener interface; reverse geocoding is never requested here.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int errorCode) {
        Log.e("地理编码", errorCode + "");
        // Only errorCode 1000 with a non-empty address list moves the camera. Every other case is
        // only logged.
        if (errorCode == 1000) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                if (whiteMask.getVisibility() == View.VISIBLE) {
                    getHandler().postDelayed(() -> whiteMask.setVisibility(View.GONE), 250);
                }

                // Only the first geocoding match is used. The camera fits it together with
                // mLocation, with 200 of padding per side.
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                Log.e("地理编码", "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
                        + address.getFormatAddress());
                LatLonPoint latLonByAddr = address.getLatLonPoint();
                LatLng latLng = new LatLng(latLonByAddr.getLatitude(), latLonByAddr.getLongitude());
                aMap.animateCamera(CameraUpdateFactory
                                .newLatLngBoundsRect(AMapLLUtil.buildLatLngBounds(AMapLLUtil.transLLPointToLatLng(AMapLLUtil.transLocationToLLPoint(mLocation)), latLng), 200, 200
                                        , 200, 200)
                );
            } else {
                Log.e("地理编码", "失败");
            }

        } else {
            Log.e("地理编码", "失败");
        }
    }

    /**
     * Non-null only when the repair extra was present. setDebugSignInView and the repair sign-in
     * path read it.
     */
    private EmergencyRepairRecordInfo repairInfo = null;

    /**
     * 关闭紧急故障工单
     */
    private void doClose(String content) {
        // Stops navigation so the last points are sent, gets a fresh fix, and posts the location
        // description, the reason, mId and the coordinates. On success it flags the emergency list
        // for refresh, shows the server result, returns RESULT_OK and finishes.
        showLoadingFrame(true);
        stopNavi();
        LocationHelper.locate(this, new LocationHelper.OnLocationCallback() {
            @Override
            public void onSuccess(double lat, double lng, String desc, AMapLocation aMapLocation) {
                HttpHelper.closeEmergency(
                        new CloseDepartListInformation(desc, content, mId).setLatitude(String.valueOf(lat)).setLongitude(String.valueOf(lng)),
                        new MyBaseHttpHelper.OnHttpFinishCallback() {
                            @Override
                            public void onHttpStart() {
                                showLoadingFrame(true);
                            }

                            @Override
                            public void onFinish() {
                                showLoadingFrame(false);
                            }

                            @Override
                            public void onSuccess(Object closeEmergency) {
                                SystemUtils.setPreferenceBoolean(SignInActivity.this, "WhetherRefreshEmergencyOrderData", true);
                                showLoadingFrame(false);
                                showToast(closeEmergency.toString());
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onError(String error) {
                                showLoadingFrame(false);
                                showToast(error);
                            }
                        });
            }

            @Override
            public void onError(int code) {
                // Without a fix, the order is not closed and the screen stays open.
                showLoadingFrame(false);
                showToast(getString(R.string.LocateFailed));
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only a successful pick that returned data; every other result goes to super.
        // Missing coordinates default to 0.
        if (data != null && requestCode == ActivityHelper.REQUEST_PICK_LOCATION && resultCode == RESULT_OK) {
            LogUtils.e("onActivityResult-->" + data.getStringExtra("add"));
            double lat = data.getDoubleExtra("lat", 0);
            double lng = data.getDoubleExtra("lng", 0);
            targetLatLon = new LatLng(lat, lng);
            // A new route search for the corrected target. Its result redraws the map and
            // re-evaluates signInBtn.
            searchDriveRoute(targetLatLon);
            destination.setText(data.getStringExtra("add"));
            // The order here fixes the address at index 2, which the repair sign-in success path
            // reads.
            updateAddressParams = new ArrayList<>();
            updateAddressParams.add(new KeyValue("latitude", data.getDoubleExtra("lat", 0)));
            updateAddressParams.add(new KeyValue("longitude", data.getDoubleExtra("lng", 0)));
            updateAddressParams.add(new KeyValue(ADDRESS, data.getStringExtra("add")));
            updateAddressParams.add(new KeyValue("buildingsId", buildingsId));
            // Administrative names are added only when the picker returned a POI.
            if (data.hasExtra("poi")) {
                PoiItem poiItem = data.getParcelableExtra("poi");
                updateAddressParams.add(new KeyValue("province", poiItem.getProvinceName()));
                updateAddressParams.add(new KeyValue("city", poiItem.getCityName()));
                updateAddressParams.add(new KeyValue("district", poiItem.getAdName()));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
