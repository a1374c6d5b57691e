/*
 * Lets the user pick a point on a map and either hands it back to the calling screen or uploads it
 * as an electronic fence record for a project. onCreate reads the starting coordinates, address
 * and mode flags from the intent, then builds the title bar, map, list and permission flow. Once
 * permission and GPS allow, locateMyLocation turns on the location layer. Each location callback
 * triggers a POI query whose answer arrives in onPoiSearched and rebuilds poiItemArrayList. Row
 * taps, map taps and search results all rewrite the shared targetLatLon, pickedPoiItem and
 * mAddress, which clickBtnSubmit reads. switchViewGoneVisibility flips between the list view and
 * the address-edit panel.
 */
package com.me.support.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.activity.work.myProject.ProjectDetailsActivity;
import com.obdetix.service.entity.ElectronicFenceBean;
import com.obdetix.service.helper.HttpHelper;
import com.google.gson.Gson;
import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.entity.GaoDeAddressBean;
import com.me.support.helper.ActivityHelper;
import com.me.support.helper.LocationHelper;
import com.me.support.helper.MapHelper;
import com.me.support.utils.AMapLLUtil;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.KeyboardUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.PermissionChecker;
import com.me.support.widget.ChooseLiftNumberView;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.PercentRelativeLayout;
import com.me.support.widget.commonBlock.BaseBlock;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PickLocationActivity extends MyBaseActivity implements PoiSearch.OnPoiSearchListener {
    /**
     * Placeholder start point; onCreate replaces it from the "lat"/"lng" extras, whose defaults
     * are these same numbers.
     */
    private LatLng targetLatLon = new LatLng(22.971260, 113.367716);

    @ViewInject(R.id.aMapView)
    private MapView aMapView;
    /**
     * Taken from aMapView in initMapView, so it is null until then and every map call must come
     * after that step.
     */
    private AMap aMap;

    @ViewInject(R.id.detailAddress)
    private TextView detailAddress;

    @ViewInject(R.id.btnSubmit)
    private TextView btnSubmit;
    @ViewInject(R.id.cancel)
    private View cancel;

    @ViewInject(R.id.whiteMask)
    private View whiteMask;

    /**
     * Rows shown by the adapter. After a POI query, row 0 is a coordinate-only row created
     * selected; after a search result, the list holds just the chosen POI. The 20 is only the
     * starting capacity.
     */
    private ArrayList<GaoDeAddressBean> poiItemArrayList = new ArrayList<>(20);
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.editLocationAddress)
    private View editLocationAddress;
    @ViewInject(R.id.addressTitle)
    private TextView addressTitle;
    @ViewInject(R.id.addressPRL)
    private PercentRelativeLayout addressPRL;
    @ViewInject(R.id.divideLine)
    private View divideLine;
    @ViewInject(R.id.addressEt)
    private EditText addressEt;
    /**
     * 是否展示编辑地址
     */
    private boolean isShowEditLocationAddress = false;
    @ViewInject(R.id.searchBar)
    private ViewGroup searchBar;

    /**
     * Index of the highlighted row. Every rebuild of the list resets it to 0, matching row 0,
     * which is always built selected.
     */
    private int curPosition = 0;

    /**
     * Lets the location icon margin be shifted once, on the first time the edit panel is shown, so
     * repeated toggles don't stack the offset.
     */
    private boolean isFirstSwitch = true;
    @ViewInject(R.id.locationIconFL)
    private FrameLayout locationIconFL;
    /**
     * Sent back as the "poi" extra on submit. Set by the coordinate row in onPoiSearched, by a row
     * tap, or by a search result.
     */
    private PoiItem pickedPoiItem;
    @ViewInject(R.id.titleBar)
    private View titleBar;

    /**
     * 是否是选择电梯地址
     */
    private boolean pickForElevator = false;
    /**
     * Address text returned in the "add" extra. Starts from the caller's "add" extra, which may be
     * absent and leave it null.
     */
    private String mAddress;


    /*-------If is launch from electronic fence , not from Create Project page.-------*/
    @ViewInject(R.id.liftIdsContainerPLL)
    private PercentLinearLayout liftIdsContainerPLL;//电梯编号
    private boolean isSetUpElectronicFence = false;//是否是设置电子围栏的请求页面？
    private String mInstallationId = "";//项目ID
    private int mFinishStatus = 0;//电子围栏是否已经设置，不可二次编辑

    private String mOtherDevs = "";//和当前电子围栏关联的电梯编号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pick_location);
        x.view().inject(this);

        double lat;
        double lon;
        // Same fallbacks as the field initializer, so a caller that sends no coordinates gets the
        // same start point.
        lat = getIntent().getDoubleExtra("lat", 22.971260);
        lon = getIntent().getDoubleExtra("lng", 113.367716);
        isSetUpElectronicFence = getIntent().getBooleanExtra("isSetUpElectronicFence", false);

        targetLatLon = new LatLng(lat, lon);
        mAddress = getIntent().getStringExtra("add");
        mInstallationId = getIntent().getStringExtra("extra_installationId");
        mFinishStatus = getIntent().getIntExtra("extra_finish_status", 0);

        // Elevator mode is chosen by the extra's mere presence, not its value. It hides the remark
        // input and its parent row, so submit then returns mAddress alone.
        if ((pickForElevator = getIntent().hasExtra("pickForElevator"))) {
            divideLine.setVisibility(View.GONE);
            addressEt.setVisibility(View.GONE);
            ((View) addressEt.getParent()).setVisibility(View.GONE);
        }

        // Order matters: initTitleBar reads both mode flags set above, and initMapView must create
        // aMap before requestPermissions can reach locateMyLocation.
        initTitleBar();
        initMapView(savedInstanceState);
        initRecycleView();
        requestPermissions();
        initEt();
        setUpSubmitBtnStatus();
    }

    /**
     * On focus the caret goes to the end of the existing text; on losing focus the keyboard is
     * hidden.
     */
    private void initEt() {
        addressEt.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                //将光标移动到输入框后边
                addressEt.setSelection(addressEt.getText().toString().length());
            } else {
                KeyboardUtils.hideInputSoftKeyboard(view, PickLocationActivity.this);
            }

        });

        // The Done key drops focus and hides the keyboard, and returns true to consume the event.
        // Other actions return false so the default handling still runs.
        addressEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                v.clearFocus();
                KeyboardUtils.hideInputSoftKeyboard(v, PickLocationActivity.this);
                return true;
            }
            return false;
        });
    }


    /**
     * Only a fence screen whose status is 1 disables submit; in every other case the button keeps
     * the state the layout gives it.
     */
    private void setUpSubmitBtnStatus() {
        if (isSetUpElectronicFence && mFinishStatus == 1)
            btnSubmit.setEnabled(false);
    }

    private void initRecycleView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Anonymous adapter over poiItemArrayList with a bare ViewHolder, so each bind looks its
        // child views up again.
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pick_lcation_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
                GaoDeAddressBean gaoDeAddressBean = poiItemArrayList.get(position);

                // The icon uses INVISIBLE rather than GONE so unselected rows keep the same text
                // alignment as the selected one.
                holder.itemView.findViewById(R.id.iv_location).setVisibility(gaoDeAddressBean.isCruSelected() ? View.VISIBLE : View.INVISIBLE);
                ((TextView) holder.itemView.findViewById(R.id.tv_building)).setText(gaoDeAddressBean.getBuildingAddress());
                ((TextView) holder.itemView.findViewById(R.id.tv_building)).setTextColor(gaoDeAddressBean.isCruSelected() ? getResources().getColor(R.color.highLightColor) : getResources().getColor(R.color.textColor));
                ((TextView) holder.itemView.findViewById(R.id.tv_address)).setText(gaoDeAddressBean.getLiftAddress());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moves the highlight only when a different row is tapped. The old index
                        // is wrapped by the list size so it always addresses an existing row.
                        if (curPosition != position) {
                            poiItemArrayList.get(curPosition % poiItemArrayList.size()).setCruSelected(false);
                            curPosition = position;
                            poiItemArrayList.get(position).setCruSelected(true);
                        }
                        // clear(true) removes all markers but keeps the my-location layer, then a
                        // single marker is placed at the row's point.
                        aMap.animateCamera(CameraUpdateFactory.newLatLng(AMapLLUtil.transLLPointToLatLng(gaoDeAddressBean.getPoiItem().getLatLonPoint())));

                        aMap.clear(true);
                        aMap.addMarker(new MarkerOptions().position(AMapLLUtil.transLLPointToLatLng(gaoDeAddressBean.getPoiItem().getLatLonPoint())));

                        // These three fields are what clickBtnSubmit sends back, so the tapped row
                        // becomes the result.
                        targetLatLon = AMapLLUtil.transLLPointToLatLng(gaoDeAddressBean.getPoiItem().getLatLonPoint());
                        pickedPoiItem = gaoDeAddressBean.getPoiItem();
                        mAddress = gaoDeAddressBean.getLiftAddress();
                        notifyDataSetChanged();

                        // Posted so the panel is filled and shown after the current click and
                        // rebind pass. Switching hides the list and search bar and shows the edit
                        // panel with this row's title prefilled as the remark.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                addressTitle.setText(gaoDeAddressBean.getBuildingAddress());
                                detailAddress.setText(gaoDeAddressBean.getLiftAddress());
                                addressEt.setText(gaoDeAddressBean.getPoiItem().getTitle());
                                switchViewGoneVisibility(true);
                                editLocationAddress.requestLayout();
                            }
                        });

                    }
                });

                // measure(0, 0) passes unspecified specs for width and height before the layout
                // request.
                holder.itemView.measure(0, 0);

                holder.itemView.requestLayout();

            }

            @Override
            public int getItemCount() {
                return poiItemArrayList.size();
            }
        });
    }

    /**
     * Title precedence: fence mode wins over elevator mode, which wins over the building default.
     */
    private void initTitleBar() {
        ((TextView) titleBar.findViewById(R.id.title)).setText(isSetUpElectronicFence ? R.string.SetUpElectronicFence : pickForElevator ? R.string.SelectElevatorAddress : R.string.SelectBuildingAddress);

        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> {
            onBackPressed();
        });

        // In fence mode the submit label changes, and a right-hand bar button opens the project
        // details for mInstallationId.
        if (isSetUpElectronicFence) {
            btnSubmit.setText(R.string.SetUpElectronicFence);

            ((TextView) titleBar.findViewById(R.id.btn_right_action_bar)).setText("项目详情");
            titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
            titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(PickLocationActivity.this, ProjectDetailsActivity.class)
                            .putExtra("extra_installationId", mInstallationId));
                }
            });
        }
    }

    /**
     * aMapView must receive the saved state before getMap is called. The other lifecycle overrides
     * forward onResume, onPause, onSaveInstanceState and onDestroy to it as well.
     */
    private void initMapView(Bundle savedInstanceState) {
        aMapView.onCreate(savedInstanceState);
        aMap = aMapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);


        // Runs on each location update once locateMyLocation has enabled the layer. It recenters
        // the map, replaces the marker and re-queries nearby POIs.
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // The white mask is removed 250 ms after the first fix, so the map is revealed
                // only once it has a position.
                if (whiteMask.getVisibility() == View.VISIBLE)
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            whiteMask.setVisibility(View.GONE);
                        }
                    }, 250);

                // The device position replaces the target unless this is elevator mode with
                // nonzero coordinates. For example, elevator mode with 22.97/113.36 keeps the
                // caller's point, while non-elevator mode always jumps to the device.
                if (targetLatLon.longitude == 0 || targetLatLon.latitude == 0 || !pickForElevator) {
                    targetLatLon = new LatLng(location.getLatitude(), location.getLongitude());
                }
                // Reverse lookup around the target; the answer comes back through onPoiSearched,
                // which rebuilds the list and resets the selection.
                MapHelper.queryByLatLong(PickLocationActivity.this, AMapLLUtil.transLatLngToLLPoint(targetLatLon), PickLocationActivity.this);


                aMap.moveCamera(CameraUpdateFactory.changeLatLng(AMapLLUtil.transLLPointToLatLng(AMapLLUtil.transLatLngToLLPoint(targetLatLon))));

                aMap.clear(true);
                aMap.addMarker(new MarkerOptions().position(AMapLLUtil.transLLPointToLatLng(AMapLLUtil.transLatLngToLLPoint(targetLatLon))));

                // After the camera jump, the zoom to level 17 is delayed 250 ms and animated.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //定位成功，自动缩放
                        aMap.animateCamera(CameraUpdateFactory.zoomTo(17));
                    }
                }, 250);

            }
        });

        // A tap always moves the target, camera and marker.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                updateMapByTargetLatLon(targetLatLon = new LatLng(latLng.latitude, latLng.longitude));
                // While the edit panel is shown, a tap only moves the marker: mAddress keeps its
                // earlier text and no new query runs.
                if (!isShowEditLocationAddress) {
                    // The tapped point becomes the list's selected first row, so its address is
                    // that row's, until another row is chosen.
                    mAddress = "纬度：" + targetLatLon.latitude + "　经度：" + targetLatLon.longitude;
                    MapHelper.queryByLatLong(PickLocationActivity.this, AMapLLUtil.transLatLngToLLPoint(targetLatLon), PickLocationActivity.this);
                }
            }
        });

    }

    /**
     * Styles the location dot with a transparent accuracy circle, sets a 5000 ms interval, and
     * turns the layer on, which starts the callbacks registered in initMapView.
     */
    private void locateMyLocation() {
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();

        // 将自定义的 myLocationStyle 对象添加到地图上
        myLocationStyle.interval(5000);
        myLocationStyle.myLocationType(0);
        myLocationStyle.radiusFillColor(getResources().getColor(R.color.transparent));
        myLocationStyle.strokeColor(getResources().getColor(R.color.transparent));
        // In elevator mode the dot is hidden, yet location callbacks still arrive to drive the
        // camera and query.
        if (pickForElevator)
            myLocationStyle.showMyLocation(false);

        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * All six permissions are requested together if any one of them is missing.
     */
    private void requestPermissions() {
        // Location is started only when none of these permissions is missing. Otherwise the result
        // arrives in onRequestPermissionsResult under REQUEST_LOCATION_PERMISSION.
        if (PermissionChecker.getInstance(PickLocationActivity.this).lacksPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE
        )) {
            ActivityCompat.requestPermissions(PickLocationActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_WIFI_STATE},
                    ActivityHelper.REQUEST_LOCATION_PERMISSION);
        } else {
            // With permissions already held, location starts only when GPS is on; otherwise the
            // user is asked to open settings.
            if (LocationHelper.isOpenGPS(this))
                locateMyLocation();
            else {
                showAskLocateFunctionDialog();
            }
        }
    }

    /**
     * Set when the user leaves for location settings; onResume consumes it to check GPS again on
     * return.
     */
    private boolean needCheckGpsOn;

    /**
     * Blocking dialog with two ways out: open settings and check again on return, or cancel, which
     * closes this screen.
     */
    private void showAskLocateFunctionDialog() {
        LottieAlertDialog dialog = new LottieAlertDialog.Builder(this, 3, "avatar_animate.json")
                .setCustomScale(2f)
                .setTitle(getString(R.string.GpsIsNotActivated))
                .setPositiveText(getString(R.string.GoSetting))
                .setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.parseColor("#FFFFFF"))
                .setNegativeTextColor(Color.parseColor("#FFFFFF"))
                .setPositiveListener(new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog lottieAlertDialog) {
                        lottieAlertDialog.dismiss();
                        needCheckGpsOn = true;
                        LocationHelper.openLocationSetting(PickLocationActivity.this);
                    }
                })
                .setNegativeListener(new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog lottieAlertDialog) {
                        lottieAlertDialog.dismiss();
                        finish();
                    }
                })
                .build();

        // Not cancelable by back or outside touch, so one of the two buttons must decide.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Event(R.id.btn_back)
    private void clickBackBtn(View view) {
        onBackPressed();
    }

    /**
     * Opens the search screen with shared-element transitions for the search bar and cancel view.
     * The current target is passed as the search center, and request code 11 is the one
     * onActivityResult checks.
     */
    @Event(R.id.searchTextArea)
    private void click_searchTextArea(View view) {
        ActivityOptionsCompat options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                        Pair.create(searchBar.getChildAt(0), "searchBar"),
                        Pair.create(cancel, "cancelSearch")
                );
        startActivityForResult(new Intent(PickLocationActivity.this, SearchActivity.class).putExtra("hint", getString(R.string.PleaseInputSearchAddress))
                .putExtra("lat", targetLatLon.latitude)
                .putExtra("lng", targetLatLon.longitude)
                .putExtra("type", 11), 11, options.toBundle());
    }

    @Event(R.id.addressPRL)
    private void clickAddressPRL(View view) {
        switchViewGoneVisibility(false);
    }

    /**
     * Fence mode requires a non-blank trimmed remark and uploads instead of returning. Otherwise
     * the result carries the coordinates, the address and, when one is set, the picked POI.
     */
    @Event(R.id.btnSubmit)
    private void clickBtnSubmit(View view) {
        if (isSetUpElectronicFence) {
            if (TextUtils.isEmpty(addressEt.getText().toString().trim())) {
                showToast("备注不能为空");
                return;
            }
            UpLoadElectronicFenceInfo(targetLatLon, addressEt.getText().toString().trim());

        } else {
            Intent data = new Intent();
            data.putExtra("lat", targetLatLon.latitude);
            data.putExtra("lng", targetLatLon.longitude);
            // Example: mAddress "A" with remark "Gate 2" gives "A Gate 2". A blank remark gives "A
            // " with a trailing space, and elevator mode gives "A" alone.
            data.putExtra("add", mAddress + (pickForElevator ? "" : " " + addressEt.getText().toString().trim()));
            if (pickedPoiItem != null)
                data.putExtra("poi", pickedPoiItem);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * The remark fills both the address and remark fields. mOtherDevs is whatever the lift-number
     * picker last reported, and the scope is fixed at 700.
     */
    private void UpLoadElectronicFenceInfo(LatLng latLng, String remark) {
        ElectronicFenceBean requestBean = new ElectronicFenceBean()
                .setId("")
                .setInstallationId(mInstallationId)
                .setLatitude(latLng.latitude)
                .setLongitude(latLng.longitude)
                .setOtherDevs(mOtherDevs)
                .setMyAddress(remark)
                .setRemark(remark)// 默认与详情保持一致
                .setScope(700);// 默认700

        // On success the screen is masked and RESULT_OK set, then it closes after 2 s. On error
        // the base callback handles it and the text is logged, leaving the screen open.
        HttpHelper.upLoadElectronicFenceInfo(new Gson().toJson(requestBean), new HttpCallback(this) {
            @Override
            public void onSuccess(Object data) {
                showLoadingFrame(false);
                showToast(R.string.SetUpElectronicFenceSuccessfully);
                maskOperation(true);
                setResult(RESULT_OK);//这里告诉上一个页面，结果是什么
                getHandler().postDelayed(() -> finish(), 2 * 1000);
            }

            @Override
            public void onError(String errorStr) {
                super.onError(errorStr);
                LogUtils.e("errorStr-->" + errorStr);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        aMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        aMapView.onResume();
        // The flag is cleared before checking, so the GPS check runs once per trip to settings. If
        // GPS is still off, the dialog appears again.
        if (needCheckGpsOn) {
            needCheckGpsOn = false;
            if (LocationHelper.isOpenGPS(PickLocationActivity.this))
                locateMyLocation();
            else showAskLocateFunctionDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        aMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        aMapView.onSaveInstanceState(outState);
    }

    /**
     * Only the location request code is handled. Location starts only if every result is granted,
     * and an empty result array counts as denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == ActivityHelper.REQUEST_LOCATION_PERMISSION) {
            // 检查权限
            if (grantResults.length > 0) {
                // Stays 0 while every entry is granted; the first refusal sets -1 and stops the
                // scan.
                int result = 0;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        result = -1;
                        break;
                    }
                }
                if (result == 0) {
                    locateMyLocation();
                } else
                    showToast(getString(R.string.UserDeniedPermission));
            } else {
                showToast(getString(R.string.UserDeniedPermission));
            }
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // A null result leaves the list untouched. Otherwise it is rebuilt from scratch and the
        // selection returns to row 0.
        if (poiResult != null) {
            poiItemArrayList.clear();
            curPosition = 0;

            //插入当前目标坐标
            PoiItem item = new PoiItem("", new LatLonPoint(targetLatLon.latitude, targetLatLon.longitude), "", "");

            // Row 0 is the target point itself, created selected with a coordinate label, and it
            // becomes pickedPoiItem. mAddress is not changed here.
            GaoDeAddressBean gpsPositionPoiBean = new GaoDeAddressBean(true,"未知地点",
                    "纬度：" + item.getLatLonPoint().getLatitude() + "　经度：" + item.getLatLonPoint().getLongitude(),
                    item);
            pickedPoiItem = item;
            poiItemArrayList.add(gpsPositionPoiBean);

            for (PoiItem poiItem : poiResult.getPois()) {
                // The address is province + city + district + snippet, each trimmed, with a null
                // city skipped. For example, "P", null, "D", "S" gives "PDS".
                String liftAddress = poiItem.getProvinceName().trim() + (poiItem.getCityName() == null ? "" : poiItem.getCityName().trim()) + poiItem.getAdName().trim() + poiItem.getSnippet().trim();
                GaoDeAddressBean gaoDeAddressBean = new GaoDeAddressBean(false, poiItem.getTitle().trim(), liftAddress, poiItem);
                poiItemArrayList.add(gaoDeAddressBean);
            }

            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Only a RESULT_OK reply with data under request code 11 is used. The chosen POI replaces the
     * whole list as its only, selected row and becomes the target, address and picked POI.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null && requestCode == 11 && resultCode == RESULT_OK) {
            PoiItem poiItem = data.getParcelableExtra("poiItem");
            targetLatLon = AMapLLUtil.transLLPointToLatLng(poiItem.getLatLonPoint());
            pickedPoiItem = poiItem;

            poiItemArrayList.clear();
            curPosition = 0;

            String liftAddress = poiItem.getProvinceName().trim() + (poiItem.getCityName() == null ? "" : poiItem.getCityName().trim()) + poiItem.getAdName().trim() + poiItem.getSnippet().trim();
            GaoDeAddressBean gaoDeAddressBean = new GaoDeAddressBean(true, poiItem.getTitle().trim(), liftAddress, poiItem);
            mAddress = gaoDeAddressBean.getLiftAddress();

            poiItemArrayList.add(gaoDeAddressBean);
            recyclerView.getAdapter().notifyDataSetChanged();

            // The map, panel texts and remark are updated right away; showing the panel is posted
            // so it follows the list refresh.
            updateMapByTargetLatLon(targetLatLon);

            addressTitle.setText(gaoDeAddressBean.getBuildingAddress());
            detailAddress.setText(gaoDeAddressBean.getLiftAddress());
            addressEt.setText(gaoDeAddressBean.getPoiItem().getTitle());

            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    switchViewGoneVisibility(true);
                }
            });
        }
    }

    /**
     * Animates the camera to the point and leaves a single marker there, keeping the my-location
     * layer.
     */
    private void updateMapByTargetLatLon(LatLng targetLatLon) {
        aMap.animateCamera(CameraUpdateFactory.newLatLng(targetLatLon));

        aMap.clear(true);
        aMap.addMarker(new MarkerOptions().position(targetLatLon));
    }

    /**
     * show=true shows the edit panel and hides the list and search bar; show=false does the
     * reverse.
     */
    private void switchViewGoneVisibility(boolean show) {

        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        searchBar.setVisibility(show ? View.GONE : View.VISIBLE);
        editLocationAddress.setVisibility(show ? View.VISIBLE : View.GONE);

        // Each time the panel opens in fence mode, a fresh lift-number picker replaces any earlier
        // one, and its selection is written to mOtherDevs.
        if (show && isSetUpElectronicFence) {
            liftIdsContainerPLL.setVisibility(View.VISIBLE);
            liftIdsContainerPLL.removeAllViews();
            liftIdsContainerPLL.addView(new ChooseLiftNumberView(this)
                    .setOriginHeight(0.2f)
                    .setInstallationId(mInstallationId)
                    .setSelectedStr("")
                    .setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                        @Override
                        public void onSelectedCallBack(String s) {
                            mOtherDevs = s;
                        }
                    }));

        } else {
            liftIdsContainerPLL.setVisibility(View.GONE);
        }

        // On the first show only, the icon moves up by a tenth of the screen width; for example, a
        // 1080 px width gives a -108 px top margin.
        if (isFirstSwitch) {
            if (show) {
                isFirstSwitch = false;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) locationIconFL.getLayoutParams();
                layoutParams.setMargins(0, -DensityUtils.getScreenWidth() / 5 / 2, 0, 0);
                locationIconFL.setLayoutParams(layoutParams);
            }
        }

        // Read by the map-click handler to decide whether a tap re-queries and resets mAddress.
        isShowEditLocationAddress = show;
    }

}
