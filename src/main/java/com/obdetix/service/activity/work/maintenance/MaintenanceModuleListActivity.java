/*
 * Drives one maintenance or annual-inspection task from a list of modules loaded from the server
 * to the final submission. Each tapped module opens its own activity for a result, and
 * onActivityResult marks that module finished. Module data passes through MaintenanceTempHelper,
 * AccessoryHelper and CheckLimiterActivity.limiterJson. Submitting first checks that a worker
 * signature exists, then uploads any unsaved ops with their images, then checks that the required
 * modules are finished, then sends the located task. While the activity lives, a Handler runnable
 * posts the device position every five minutes.
 */
package com.obdetix.service.activity.work.maintenance;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.brinotia.pickerview.popwindow.BtnSelectorPopWin;
import com.obdetix.service.activity.other.SuccessActivity;
import com.obdetix.service.activity.work.SignatureActivity;
import com.obdetix.service.entity.MaintenanceModule;
import com.obdetix.service.entity.MaintenanceOp;
import com.obdetix.service.entity.MaintenanceTask;
import com.obdetix.service.entity.MalfunctionInfo;
import com.obdetix.service.entity.Worker;
import com.obdetix.service.helper.AccessoryHelper;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.helper.MaintenanceTempHelper;
import com.obdetix.service.helper.OssHelper;
import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.ActivityHelper;
import com.me.support.helper.LocationHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.helper.UserHelper;
import com.me.support.utils.BitmapUtils;
import com.me.support.utils.CommonDialogUtils;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.PermissionChecker;
import com.me.support.widget.malfunction.MaintenancePersonnelSelectionDialog;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The intent should carry a MaintenanceTask under "task", because the title, every module launch
 * and every post read its id. The "isAnnuallyCheck" extra switches request keys, endpoints and the
 * module rules between inspection and maintenance.
 */
public class MaintenanceModuleListActivity extends MyBaseActivity {

    /**
     * Holds the suggestion, signature key and optimisation flag that the module activities return,
     * and it supplies the id used in every request.
     */
    private MaintenanceTask maintenanceTask;

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.topNotification)
    private View topNotification;

    private boolean isAnnuallyCheck; //是否是年审
    /**
     * Backs the adapter. refreshData replaces its contents, and the click and result handlers mark
     * its entries finished in place, so its order and identity matter only through getType() and
     * getId().
     */
    private List<MaintenanceModule> maintenanceModuleList = new ArrayList<>();

    //regioin 深圳项目使用
    private boolean mIsAddWater = false; //是否拍照
    private boolean mIsShowWarnDialog = false; //是否警告弹窗
    private boolean mIsOnlyShowCamera = false; //是否只可以拍照
    private String mWaterAddress = ""; //定位得到位置
    /**
     * A new dialog is built on each tap of the personnel entry, and this field keeps only the
     * latest one.
     */
    private MaintenancePersonnelSelectionDialog mMaintenancePersonnelDialog;
    /**
     * One entry per worker on the task, all created unselected. Its size decides whether the
     * personnel-selection module exists at all.
     */
    private List<MalfunctionInfo> mMaintenancePersonnelMalfunctionInfos = new ArrayList<>();
    /**
     * Shown as the hint of the personnel entry's state text, and replaced by the names chosen in
     * the dialog.
     */
    private String mCurrentSelectedName = "请选择";
    /**
     * Sent as staffIdList on submit. It is filled with every worker when there are fewer than
     * three, otherwise only by the dialog.
     */
    private List<String> mMaintenancePersonnelSelectedIDArray = new ArrayList<>(); //实际维保人员
    //endregion

    private static final long LOCATION_UPLOAD_INTERVAL = 1000 * 60 * 5; //每5min上传工作坐标
    /**
     * Reschedules itself after each upload, so position reports keep coming every 300000 ms (1000
     * * 60 * 5) until stopLocationRecorder removes it in onDestroy.
     */
    private Runnable locationRecorderRunnable = new Runnable(){
        @Override
        public void run() {
            uploadCurrentLocation();
            getHandler().postDelayed(locationRecorderRunnable, LOCATION_UPLOAD_INTERVAL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_module_list);
        x.view().inject(this);

        if (getIntent().hasExtra("task")) {
            maintenanceTask = (MaintenanceTask) getIntent().getSerializableExtra("task");
        }
        if (getIntent().hasExtra("isAnnuallyCheck")) {
            isAnnuallyCheck = getIntent().getBooleanExtra("isAnnuallyCheck", false);
        }

        //region 深圳项目使用
        if (getIntent().hasExtra("isAddWater")) {
            // The intent flags are read first. The company-name check below can then force all
            // three Shenzhen flags on for maintenance, but never for inspections, whatever the
            // intent said.
            mIsAddWater = getIntent().getBooleanExtra("isAddWater", false);
        }
        if (getIntent().hasExtra("isShowWarnDialog")) {
            mIsShowWarnDialog = getIntent().getBooleanExtra("isShowWarnDialog", false);
        }
        // A user whose company name equals this fixed value, on a maintenance task, gets photo
        // watermarking, camera-only capture and the warning dialog after submission.
        if (UserHelper.getUserCompanyName().equals("深圳分公司") && !isAnnuallyCheck) {
            mIsAddWater = true;
            mIsShowWarnDialog = true;
            mIsOnlyShowCamera = true;
        }
        //endregion

        MaintenanceTempHelper.clearUnsavedOps();

        // Unsaved ops from an earlier session were cleared just before this, so only ops edited on
        // this screen are posted by saveModuleOp. The init steps must run before refreshData,
        // which needs the adapter and the personnel list.
        initMaintenanceData();
        initTitleBar();
        initRecyclerView();
        initRefreshView();

        refreshData();

        // The first position upload happens one full interval after creation, not immediately.
        startLocationRecorder();

        //dis EMobMessage
        enableEMobMessage(false);
    }

    /**
     * Turns the task's workers into selectable entries. With fewer than three workers no picker is
     * offered, and all of them become the actual maintenance staff. For example, two workers means
     * both ids are sent in staffIdList.
     */
    private void initMaintenanceData() {
        if (maintenanceTask != null && maintenanceTask.getMaintenanceWorkers() != null) {
            for (int i = 0; i < maintenanceTask.getMaintenanceWorkers().size(); i++) {
                Worker worker = maintenanceTask.getMaintenanceWorkers().get(i);
                mMaintenancePersonnelMalfunctionInfos.add(new MalfunctionInfo(worker.getId(), worker.getName(), false));
            }
        }

        //如果维保人员少于3个人时，就直接默认选中
        if (mMaintenancePersonnelMalfunctionInfos.size() < 3) {
            // The loop below walks maintenanceModuleList, which is still empty here because
            // refreshData has not returned yet.
            for (MalfunctionInfo malfunctionInfo : mMaintenancePersonnelMalfunctionInfos) {
                mMaintenancePersonnelSelectedIDArray.add(malfunctionInfo.getId());
            }
            for (MaintenanceModule maintenanceModule : maintenanceModuleList) {
                if (maintenanceModule.getType().equals("99")) {
                    maintenanceModule.setFinished(true);
                    break;
                }
            }
        }
    }

    /**
     * For maintenance the title reads "<Maintenance>-<type>" from the task's maintenance type. The
     * right-hand action opens the "more" popup.
     */
    private void initTitleBar() {
        TextView tvTitle = titleBar.findViewById(androidx.media.R.id.title);
        if (isAnnuallyCheck) {
            tvTitle.setText(getString(R.string.AnnuallyChecking));
        } else {
            tvTitle.setText(String.format("%s-%s", getString(R.string.Maintenance), maintenanceTask.getMaintenanceType()));
        }
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        TextView tvAction = titleBar.findViewById(R.id.btn_right_action_bar);
        tvAction.setText(R.string.More);
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(v -> showMorePopWin());
    }

    /**
     * The adapter has no view types. Every module is drawn with item_maintenance_block and told
     * apart only by its type string inside bind and click.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_maintenance_block,parent,false)){};
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
                // The position is captured in the click listener below, which is why the lint
                // warning about a fixed position is suppressed.
                MaintenanceModule maintenanceModule = maintenanceModuleList.get(position);
                x.image().bind(holder.itemView.findViewById(R.id.moduleIcon),maintenanceModule.getThumb(), BitmapUtils.getCircleIconImageOptions());
                ((TextView) holder.itemView.findViewById(R.id.name)).setText(maintenanceModule.getName());

                // In maintenance mode, type "1" always shows a prompt to check the op items, and
                // type "99" shows the chosen names as a hint. Every other type, and every module
                // during inspections, shows Finished or nothing.
                if (!isAnnuallyCheck && maintenanceModule.getType().equals("1")) {
                    ((TextView) holder.itemView.findViewById(R.id.state)).setText(R.string.CheckOpItems);

                } else if (!isAnnuallyCheck && maintenanceModule.getType().equals("99")) {

                    ((TextView) holder.itemView.findViewById(R.id.state))
                            .setHint(mCurrentSelectedName);
                } else {
                    ((TextView) holder.itemView.findViewById(R.id.state)).setText(maintenanceModule.isFinished() ? getString(R.string.Finished) : "");
                }

                View vLine = holder.itemView.findViewById(R.id.vLine);
                // The first row gets a top margin and the last row a bottom margin, each 8% of the
                // screen width, and middle rows are reset to zero. A list of one row only takes
                // the first branch.
                if (position == 0) {
                    ((ViewGroup.MarginLayoutParams) vLine.getLayoutParams()).topMargin = DensityUtils.widthPercentToPix(0.08);
                } else if (position == maintenanceModuleList.size() - 1) {
                    ((ViewGroup.MarginLayoutParams) vLine.getLayoutParams()).bottomMargin = DensityUtils.widthPercentToPix(0.08);
                } else {
                    ((ViewGroup.MarginLayoutParams) vLine.getLayoutParams()).setMargins(0, 0, 0, 0);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // alreadyClicked drops repeated taps while a module activity is being
                        // opened.
                        if (!alreadyClicked) {
                            alreadyClicked = true;

                            switch (maintenanceModule.getType()) {
                                // Type "1" and any type not listed share this branch. The module's
                                // ops are loaded into MaintenanceTempHelper before
                                // MaintenanceOpListActivity starts, and the result comes back
                                // under 1001 with the module id.
                                case "1": //MT 保养项器具
                                default:
                                    MaintenanceTempHelper.popInCurrentOps(maintenanceModule.getOpList());
                                    startActivityForResult(new Intent(MaintenanceModuleListActivity.this, MaintenanceOpListActivity.class)
                                            .putExtra("title", maintenanceModule.getName())
                                            .putExtra("maintenanceId", maintenanceTask.getId())
                                            .putExtra("moduleId", maintenanceModule.getId())
                                            .putExtra("isAnnuallyCheck", isAnnuallyCheck)
                                            .putExtra("isAddWater", mIsAddWater)
                                            .putExtra("waterAddress", mWaterAddress)
                                            .putExtra("isOnlyShowCamera", mIsOnlyShowCamera),
                                            1001);
                                    break;
                                case "2": //WS 建议及故障
                                    // Inspections pass the abnormal ops from all type "1" modules
                                    // as the fault list. Maintenance passes the task's accessory
                                    // list through the static AccessoryHelper.currentList, which
                                    // onDestroy clears.
                                    if (isAnnuallyCheck) {
                                        MaintenanceTempHelper.popInCurrentOps(getBadOps());
                                    } else {
                                        AccessoryHelper.currentList = maintenanceTask.getAccessoryList();
                                    }
                                    startActivityForResult(new Intent(MaintenanceModuleListActivity.this, RepairAdviceActivity.class)
                                            .putExtra("title", maintenanceModule.getName())
                                            .putExtra("moduleId", maintenanceModule.getId())
                                            .putExtra("suggestion", maintenanceTask.getWorkerSuggestion())
                                            .putExtra("reInspectionConclusion", maintenanceTask.getReInspectionConclusion())
                                            .putExtra("needOpt", maintenanceTask.isNeedOptimize())
                                            .putExtra("isAnnuallyCheck", isAnnuallyCheck),
                                            1002);
                                    break;
                                case "3": //SG 电子签名
                                    // The returned signature key is stored on the task in
                                    // onActivityResult under 1003.
                                    startActivityForResult(new Intent(MaintenanceModuleListActivity.this, SignatureActivity.class)
                                                    .putExtra("moduleId", maintenanceModule.getId())
                                                    .putExtra("signatureImgKey", maintenanceTask.getWorkerSignatureKey())
                                                    .putExtra("isAnnuallyCheck", isAnnuallyCheck),
                                            1003);
                                    break;
                                case "4": //CL 检测限速器
                                    // The limiter data goes to CheckLimiterActivity through a
                                    // static field rather than the intent. onActivityResult reads
                                    // it back under 1004 and then sets it to null.
                                    CheckLimiterActivity.limiterJson = maintenanceModule.getLimiterJson();
                                    startActivityForResult(new Intent(MaintenanceModuleListActivity.this, CheckLimiterActivity.class)
                                            .putExtra("moduleId", maintenanceModule.getId())
                                            .putExtra("taskId", maintenanceTask.getId())
                                            .putExtra("isAnnuallyCheck", isAnnuallyCheck),
                                            1004);
                                    break;
                                case "99": //选择实际维保人员
                                    // The personnel entry opens a dialog, not an activity, so the
                                    // guard is released at once to keep the entry tappable again.
                                    alreadyClicked = false;
                                    showPickUpPersonnelDialog(mMaintenancePersonnelMalfunctionInfos, position);
                                    break;
                            }
                        }
                    }
                });

                // Measuring with a zero spec (unspecified) and requesting layout makes the row
                // pick up the margins changed above.
                holder.itemView.measure(0,0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return maintenanceModuleList.size();
            }
        });
    }

    /**
     * Pulling down only redraws the current list after a three-second delay and then ends the
     * refresh. No server request is made.
     */
    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setPrimaryColorsId(R.color.white,R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getHandler().postDelayed(() -> {
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                }, 3000);
            }
        });
    }

    /**
     * The popup has a single "temporarily leave" button. If TemporarilyLeaveActivity returns
     * RESULT_OK under 2000, this screen finishes.
     */
    private void showMorePopWin() {
        new BtnSelectorPopWin.Builder(this, new BtnSelectorPopWin.OnBtnListener() {
            @Override
            public void onBtnClick(Object o) {
                if (o.equals(getString(R.string.TemporarilyLeave))) {
                    startActivityForResult(new Intent(MaintenanceModuleListActivity.this, TemporarilyLeaveActivity.class)
                            .putExtra("maintenanceId", maintenanceTask.getId())
                            .putExtra("isAnnuallyCheck", isAnnuallyCheck),
                            2000);
                }
            }
        })
        .addBtn(getString(R.string.TemporarilyLeave))
        .build()
        .showPopWin(this);
    }


    /**
     * Each successful load rebuilds the module list, appends the personnel entry when needed,
     * redraws, and then starts a location lookup for the watermark address. Errors are ignored
     * here, and onFinish hides the loading frame in both cases.
     */
    private void refreshData() {
        HttpHelper.getMaintenanceModules(isAnnuallyCheck, maintenanceTask.getId(), new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                showLoadingFrame(true);
            }

            @Override
            public void onError(String errMsg) {

            }

            @Override
            public void onSuccess(Object data) {
                maintenanceModuleList.clear();
                // The callback hands back an untyped Object, so this raw-List cast assumes the
                // helper delivers MaintenanceModule entries.
                maintenanceModuleList.addAll((List)data);

                if (!isAnnuallyCheck) {
                    //如果当班人员大于或等于3个人时，需要显示维护人员选取维护设备
                    if (mMaintenancePersonnelMalfunctionInfos.size() >= 3) {
                        // Only maintenance tasks with three or more workers get this synthetic
                        // entry of type "99". It starts unfinished, so submission is blocked until
                        // someone is chosen in the dialog.
                        maintenanceModuleList.add(
                                new MaintenanceModule("99", getResources().getString(R.string.SelectActualMaintenancePersonnel))
                                        .setThumb("https://cdn.example/icon/实际维保人员选择.png")
                                        .setType("99")
                                        .setFinished(false));
                    }
                }

                Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();

                getCurrentLocation();
            }

            @Override
            public void onFinish() {
                showLoadingFrame(false);
            }
        });
    }

    //定位并记录当前地址
    private void getCurrentLocation() {
        // Requests the same six permissions that submission and position uploads check, so
        // granting them here also lets those later steps go ahead.
        Permissions permissions = Permissions.build(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE
        );
        SoulPermission.getInstance().checkAndRequestPermissions(permissions, new CheckRequestPermissionsListener() {
            @Override
            public void onAllPermissionOk(Permission[] allPermissions) {
                LocationHelper.locate(SoulPermission.getInstance().getTopActivity(), new LocationHelper.OnLocationCallback() {
                    @Override
                    public void onSuccess(double latitude, double longitude, String address, AMapLocation aMapLocation) {
                        // The watermark address joins city, district and AOI name. It is kept only
                        // when the joined text is non-empty, so mWaterAddress stays "" until a
                        // lookup succeeds, and MaintenanceOpListActivity receives whatever value
                        // it holds when opened.
                        String tempAddress = aMapLocation.getCity() + aMapLocation.getDistrict() + aMapLocation.getAoiName();
                        if (TextUtils.isEmpty(tempAddress)) return;

                        mWaterAddress = tempAddress;
                        LogUtils.e("定位-->address=="+tempAddress);
                    }

                    @Override
                    public void onError(int errorCode) {}
                });
            }

            @Override
            public void onPermissionDenied(Permission[] refusedPermissions) {}
        });
    }

    //逐个模块提交数据
    private void saveModuleOp() {
        // Uploads the images of key ops, then posts every unsaved op as one JSON array. On success
        // postUnsavedOps re-enters click_btn_submit, which then takes the no-unsaved-ops path.
        showLoadingFrame(true);

        JSONArray postOpsArray = new JSONArray();
        // The one-element arrays are mutable counters shared with the callbacks. The count starts
        // at 1 as a hold, so it cannot reach zero before the loop has queued every upload. The
        // direct call after the loop releases that hold.
        final int[] pendingUploads = {1};
        final boolean[] uploadFailed = {false};
        // The image uploads run asynchronously, and the ops are posted only after all of them have
        // succeeded. Each op's JSON is taken at the moment of the loop, before any upload callback
        // has cleared a local path.
        for (final MaintenanceOp op : MaintenanceTempHelper.getUnsavedOps()) {
            // Only key ops upload images, and an upload starts only when both the object key and
            // the local path are non-empty. An op with an empty path is taken as already uploaded.
            if (op.isKeyOp()) {
                if (!op.getBeforeImgKey().isEmpty() && !op.getBeforeImgPath().isEmpty()) {
                    pendingUploads[0]++;
                    OssHelper.putObject(op.getBeforeImgKey(), op.getBeforeImgPath(), new OssHelper.PutObjCallback() {
                        @Override
                        public void onSuccess(String key) {
                            // Clearing the path after success means a later retry will not upload
                            // the same image again.
                            op.setBeforeImgPath("");
                            LogUtils.e("uploadFile.success:" + key);
                            getHandler().post(() -> onOpImageUploadDone(pendingUploads, uploadFailed, null, postOpsArray));
                        }

                        @Override
                        public void onFailed(String error) {
                            LogUtils.e("uploadFile.failed:" + error);
                            getHandler().post(() -> onOpImageUploadDone(pendingUploads, uploadFailed, error, postOpsArray));
                        }
                    });
                }
                if (!op.getAfterImgKey().isEmpty() && !op.getAfterImgPath().isEmpty()) {
                    pendingUploads[0]++;
                    OssHelper.putObject(op.getAfterImgKey(), op.getAfterImgPath(), new OssHelper.PutObjCallback() {
                        @Override
                        public void onSuccess(String key) {
                            op.setAfterImgPath("");
                            LogUtils.e("uploadFile.success:" + key);
                            getHandler().post(() -> onOpImageUploadDone(pendingUploads, uploadFailed, null, postOpsArray));
                        }

                        @Override
                        public void onFailed(String error) {
                            LogUtils.e("uploadFile.failed:" + error);
                            getHandler().post(() -> onOpImageUploadDone(pendingUploads, uploadFailed, error, postOpsArray));
                        }
                    });
                }
            }
            postOpsArray.put(op.toPostJson());
        }

        // Releases the starting hold. With no uploads the count goes from 1 to 0 and the ops post
        // at once. With two uploads it goes 3 to 2 here, and the two callbacks bring it to 1 and
        // then to 0.
        onOpImageUploadDone(pendingUploads, uploadFailed, null, postOpsArray);
    }

    /**
     * Called once per finished upload plus once by saveModuleOp. The first error hides the loader,
     * shows its message and sets the failed flag. Any error means postUnsavedOps is never called,
     * so a failed upload leaves the ops unsaved for the next submit.
     */
    private void onOpImageUploadDone(int[] pendingUploads, boolean[] uploadFailed, String error, JSONArray postOpsArray) {
        if (error != null && !uploadFailed[0]) {
            uploadFailed[0] = true;
            showLoadingFrame(false);
            showToast(error);
        }
        // Only the call that brings the count to exactly zero posts the ops, and only if no upload
        // failed, so the array is posted at most once.
        if (--pendingUploads[0] == 0 && !uploadFailed[0]) {
            postUnsavedOps(postOpsArray);
        }
    }

    /**
     * The loader is hidden here only on error. On success it stays up while click_btn_submit
     * continues to postMaintenanceTask, which manages it from then on.
     */
    private void postUnsavedOps(JSONArray postOpsArray) {
        HttpHelper.postModuleOps(isAnnuallyCheck, postOpsArray, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                showLoadingFrame(true);
            }

            @Override
            public void onError(String errMsg) {
                showLoadingFrame(false);
                showToast(errMsg);
            }

            @Override
            public void onSuccess(Object data) {
                // Emptying the store before calling click_btn_submit is what sends that call past
                // saveModuleOp. Otherwise it would upload the same ops again in a loop.
                MaintenanceTempHelper.clearUnsavedOps(); //模块暂存模块全部提交完成,清空暂存点

                //提交维保数据
                click_btn_submit(null);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    //模块暂存模块全部提交完成，提交维修单数据
    private void postMaintenanceTask() {
        // If any permission is missing, this only asks for it and submits nothing, so the user has
        // to tap submit again.
        if (PermissionChecker.getInstance(this).lacksPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE)) {
            // The loader shown by the upload path is hidden before the system permission prompt
            // appears.
            showLoadingFrame(false);
            ActivityCompat.requestPermissions(this,
                    new String[] {
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_WIFI_STATE
                    }, ActivityHelper.REQUEST_LOCATION_PERMISSION);
        } else {
            // With GPS off, the user is asked to enable location and nothing is sent. The user has
            // to submit again.
            if (!LocationHelper.isOpenGPS(this)) {
                showLoadingFrame(false);
                CommonDialogUtils.showAskLocateFunctionDialog(this);
                return;
            }

            //提交、定位
            showLoadingFrame(true);
            LocationHelper.locate(this, new LocationHelper.OnLocationCallback() {
                @Override
                public void onSuccess(double latitude, double longitude, String address, AMapLocation aMapLocation) {
                    // Inspections send the id as inspectionId and maintenance as maintenanceId.
                    // Coordinates go as strings, and oneKey is always 1. A JSONException is only
                    // printed, and the object built so far is still posted.
                    JSONObject postJson = new JSONObject();
                    try {
                        postJson.put(isAnnuallyCheck ? "inspectionId" : "maintenanceId", maintenanceTask.getId());
                        postJson.put("address", address);
                        postJson.put("longitude", String.valueOf(longitude));
                        postJson.put("latitude", String.valueOf(latitude));
                        postJson.put("oneKey", 1);
                        // Only maintenance posts the actual staff. This is either every worker
                        // (fewer than three) or the ids chosen in the dialog.
                        if (!isAnnuallyCheck) {
                            JSONArray maintenancePersonnelIDArray = new JSONArray();
                            for (int i = 0; i < mMaintenancePersonnelSelectedIDArray.size(); i++) {
                                maintenancePersonnelIDArray.put(mMaintenancePersonnelSelectedIDArray.get(i));
                            }
                            postJson.put("staffIdList", maintenancePersonnelIDArray);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    HttpHelper.commitMaintenanceTask(isAnnuallyCheck, postJson.toString(), new MyBaseHttpHelper.OnHttpFinishCallback() {
                        @Override
                        public void onHttpStart() {
                            showLoadingFrame(true);
                        }

                        @Override
                        public void onError(String errMsg) {
                            showLoadingFrame(false);
                            showToast(errMsg);
                        }

                        @Override
                        public void onSuccess(Object data) {
                            showLoadingFrame(false);

                            JSONObject jsonObject = (JSONObject) data;
                            // A reply with code 666 is not a failure. Its msg is shown in a dialog
                            // and the user stays on this screen.
                            if (jsonObject.optInt("code") == 666) {
                                showTipDialog(jsonObject.optString("msg"));
                                return;
                            }

                            //维保成功直接跳界面
                            if (mIsShowWarnDialog) {
                                // With the warning flag set, the screen closes only after the user
                                // confirms the reminder dialog. Without it, a success page opens
                                // and this activity finishes right away.
                                showWarnDialog();
                            } else {
                                maskOperation(true);

                                startActivity(new Intent(MaintenanceModuleListActivity.this, SuccessActivity.class)
                                        .putExtra("title", getString(R.string.SubmitSuccessfully))
                                        .putExtra("description", getString(R.string.SubmitSuccessfully)+"!"));

                                finish();
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                }

                @Override
                public void onError(int errorCode) {
                    showLoadingFrame(false);
                    showToast(getString(R.string.LocateFailed));
                }
            });
        }
    }

    /**
     * Only shows the server's message. Both buttons just dismiss it, and touching outside cannot
     * close it.
     */
    private void showTipDialog(String msg) {
        LottieAlertDialog alertDialog = new LottieAlertDialog.Builder(this,
                3, "")
                .setTitle("提示")
                .setDescription(msg)
                .setPositiveText("确定").setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setPositiveTextColor(Color.WHITE)
                .setPositiveListener(new ClickListener() {
                    @Override
                    public void onClick(@NotNull LottieAlertDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setNegativeListener(dialog -> dialog.dismiss())
                .build();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Confirming closes this activity. Cancelling only dismisses the dialog, so the user stays on
     * the submitted task.
     */
    private void showWarnDialog() {
        LottieAlertDialog alertDialog = new LottieAlertDialog.Builder(this,
                3, "")
                .setTitle("提示")
                .setDescription(getString(R.string.ShenzhenMaintenanceSubmitReminder))
                .setPositiveText(getString(R.string.Confirm)).setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setPositiveTextColor(Color.WHITE)
                .setPositiveListener(new ClickListener() {
                    @Override
                    public void onClick(@NotNull LottieAlertDialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeListener(dialog -> dialog.dismiss())
                .build();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }


    /**
     * A new dialog is built on each call, shown, given its listener and then given the worker
     * entries. It is shown again only if it is not already showing.
     */
    private void showPickUpPersonnelDialog(List<MalfunctionInfo> results, int position) {

        mMaintenancePersonnelDialog = new MaintenancePersonnelSelectionDialog(this);
        mMaintenancePersonnelDialog.show();
        mMaintenancePersonnelDialog.setCallBackClickListener(new MaintenancePersonnelSelectionDialog.OnCallBackClick() {
            @Override
            public void onCallBackSelectedName(String name) {
                mCurrentSelectedName = name;
                //刷新recyclerView
                Objects.requireNonNull(recyclerView.getAdapter()).notifyItemChanged(position);
            }

            @Override
            public void onCallBackUnSelectedName() {

            }

            @Override
            public void onCallBackSelectedId(String id) {
                // The dialog returns ids as one comma-joined string. A limit of -1 keeps trailing
                // empty parts, so "a,b," gives ["a","b",""]. Arrays.asList gives a fixed-size
                // list, and it replaces the earlier selection list.
                mMaintenancePersonnelSelectedIDArray = Arrays.asList(id.split(",", -1));

                //注意改变维保人员的模块配置状态
                for (MaintenanceModule maintenanceModule : maintenanceModuleList) {
                    // Marking the "99" module finished is what lets click_btn_submit pass its
                    // personnel check. The row itself is redrawn by the name callback.
                    if (maintenanceModule.getType().equals("99")) {
                        maintenanceModule.setFinished(true);
                        break;
                    }
                }
            }
        });

        mMaintenancePersonnelDialog.setData(results, false);
        if (!mMaintenancePersonnelDialog.isShowing()) {
            mMaintenancePersonnelDialog.show();
        }
    }


    /**
     * Calling this more than once would schedule more than one copy of the runnable.
     */
    private void startLocationRecorder() {
        getHandler().postDelayed(locationRecorderRunnable,LOCATION_UPLOAD_INTERVAL);
    }

    private void stopLocationRecorder() {
        getHandler().removeCallbacks(locationRecorderRunnable);
    }

    /**
     * Skipped without notice when any of the six permissions is missing, GPS is off, or the lookup
     * fails. Nothing is retried before the next scheduled run.
     */
    private void uploadCurrentLocation() {
        if (PermissionChecker.getInstance(this).lacksPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE)) {
            //lack permission,do not upload
        } else {
            if (LocationHelper.isOpenGPS(this)) {
                LocationHelper.locate(this, new LocationHelper.OnLocationCallback() {
                    @Override
                    public void onSuccess(double latitude, double longitude, String address, AMapLocation aMapLocation) {
                        try {
                            JSONArray jsonArray = new JSONArray();
                            JSONObject tempObj = new JSONObject();
                            // Each report is a one-element array with an empty id and the task id
                            // under the same inspection or maintenance key as the submission. The
                            // type passed is 2 for inspections and 0 for maintenance, and no
                            // callback is given.
                            tempObj.put("id","");
                            tempObj.put("latitude", latitude);
                            tempObj.put("longitude", longitude);
                            tempObj.put(isAnnuallyCheck ? "inspectionId" : "maintenanceId", maintenanceTask.getId());
                            jsonArray.put(tempObj);
                            LogUtils.e(jsonArray.toString());

                            HttpHelper.postWorkCoordinate(jsonArray, isAnnuallyCheck ? 2 : 0, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        //pass
                    }
                });
            }
        }
    }

    /**
     * Collects the ops from every type "1" module whose operation is filled in and differs from
     * "正常". These are the ops handed to RepairAdviceActivity during inspections.
     */
    private List<MaintenanceOp> getBadOps() {
        List<MaintenanceOp> badOps= new ArrayList<>();
        for (final MaintenanceModule module : maintenanceModuleList) {
            if (module.getType().equals("1")) {
                for (final MaintenanceOp op : module.getOpList()) {
                    // An empty operation means the op was not filled in, so it does not count as
                    // abnormal.
                    if (!op.getOperation().isEmpty() && !op.getOperation().equals("正常")) {
                        badOps.add(op);
                    }
                }
            }
        }
        return badOps;
    }


    @Event(R.id.topNotification)
    private void click_topNotification(View view) {
        // Opens the error records for this task's id.
        startActivity(new Intent(this, ErrorRecordActivity.class)
                .putExtra("maintenanceId",maintenanceTask.getId()));
    }

    @Event(R.id.btn_submit)
    private void click_btn_submit(View view) {
        // A stored user signature is required before anything else. Without one, the user is
        // offered SignatureActivity and this submit ends. The user must tap submit again
        // afterwards.
        if (UserHelper.getUserSignature().isEmpty()) {
            LottieAlertDialog alertDialog = new LottieAlertDialog.Builder(this,
                    6, "write_animate.json")
                    .setCustomScale(1.3f)
                    .setDescription(getString(R.string.NeedWorkerSignatureTips))
                    .setPositiveText(getString(R.string.GoSignature))
                    .setNegativeText(getString(R.string.Cancel))
                    .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                    .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                    .setPositiveTextColor(Color.WHITE)
                    .setNegativeTextColor(Color.WHITE)
                    .setPositiveListener(dialog -> {
                        dialog.dismiss();
                        startActivity(new Intent(this, SignatureActivity.class)
                                .putExtra("workerSign","")
                                .putExtra("isAnnuallyCheck", isAnnuallyCheck));
                    })
                    .setNegativeListener(dialog -> dialog.dismiss())
                    .build();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            return;
        }

        // Unsaved ops are uploaded first. saveModuleOp ends by calling this method again, so the
        // module check below runs only once the store is empty.
        if (MaintenanceTempHelper.getUnsavedOps().size() > 0) { //逐个模块保存
            saveModuleOp();
        } else {
            // Types "1" and "3" are not checked here. Every other module, including "2", "4" and
            // the personnel entry "99", must be finished. An unfinished "99" gives its own message
            // before the general one.
            for (final MaintenanceModule module : maintenanceModuleList) {
                if (!module.getType().equals("1") && !module.getType().equals("3")) {
                    if (module.getType().equals("99") && !module.isFinished()) {
                        showLoadingFrame(false);
                        showToast(getString(R.string.NotSelectedActualMaintenancePersonnelYet));
                        return;
                    }
                    if (!module.isFinished()) {
                        showLoadingFrame(false);
                        showToast(getString(R.string.NotFinishAllTaskYet));
                        return;
                    }
                }
            }
            postMaintenanceTask();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // AccessoryHelper.currentList is static and was set by the type "2" click, so it is
        // emptied when the screen goes away.
        AccessoryHelper.currentList.clear();

        // Removing the runnable stops the five-minute uploads, which would otherwise keep using
        // the task after the screen has closed.
        stopLocationRecorder();
    }

    //退出前确认弹窗
    @Override
    public void onBackPressed() {
        // Leaving always asks first. Unlike the other dialogs here, touching outside dismisses it.
        LottieAlertDialog alertDialog = new LottieAlertDialog.Builder(this,
                3, "avatar_animate.json")
                .setCustomScale(2.0f)
                .setTitle(getString(isAnnuallyCheck ? R.string.LeaveCurrentInspection : R.string.LeaveCurrentMaintenance))
                .setPositiveText(getString(R.string.Confirm))
                .setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE)
                .setNegativeTextColor(Color.WHITE)
                .setPositiveListener(new ClickListener() {
                    @Override
                    public void onClick(@NotNull LottieAlertDialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeListener(new ClickListener() {
                    @Override
                    public void onClick(@NotNull LottieAlertDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // RepairAdviceActivity returns the suggestion, plus the optimisation flag and
        // re-inspection conclusion during inspections. These are stored on the task so the next
        // launch of that module is pre-filled.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) { //WS 建议及故障
            if (isAnnuallyCheck) {
                maintenanceTask.setNeedOptimize(Objects.requireNonNull(data).getBooleanExtra("needOpt", false));
                maintenanceTask.setReInspectionConclusion(Objects.requireNonNull(data).getStringExtra("reInspectionConclusion"));
            }

            maintenanceTask.setWorkerSuggestion(Objects.requireNonNull(data).getStringExtra("suggestion"));

            //改变状态
            for (final MaintenanceModule module : maintenanceModuleList) {
                if (module.getType().equals("2")) {
                    module.setFinished(true);
                    break;
                }
            }

            Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        } else if (requestCode == 1003 && resultCode == Activity.RESULT_OK) { //SG 电子签名
            // The returned key is kept on the task and passed back as signatureImgKey the next
            // time the module opens.
            maintenanceTask.setWorkerSignatureKey(Objects.requireNonNull(data).getStringExtra("signatureImgKey"));

            //改变状态
            for (final MaintenanceModule module : maintenanceModuleList) {
                if (module.getType().equals("3")) {
                    module.setFinished(true);
                    break;
                }
            }
            Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) { //MT
            // The module is matched by id, not type. Its op list is replaced with the edited ops
            // held in MaintenanceTempHelper. A "success" extra means they were already uploaded,
            // so they are removed from the store and saveModuleOp will not send them again.
            String moduleId = Objects.requireNonNull(data).getStringExtra("moduleId");
            boolean isOpUploadSuccess = Objects.requireNonNull(data).hasExtra("success");

            for (final MaintenanceModule module : maintenanceModuleList) {
                if (module.getId().equals(moduleId)) {
                    module.setOpList(MaintenanceTempHelper.getUnsavedOpsByModuleId(moduleId));
                    if (isOpUploadSuccess) {
                        MaintenanceTempHelper.removeUnsavedOpsByModuleId(moduleId);
                    }

                    // One unfinished op returns early, so the module stays unfinished and the list
                    // is not redrawn.
                    for (final MaintenanceOp op : module.getOpList()) {
                        if (!op.checkFinished())
                            return;
                    }

                    module.setFinished(true);
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                    return;
                }
            }
        } else if (requestCode == 1004 && resultCode == Activity.RESULT_OK) { //CL 限速器
            for (final MaintenanceModule module : maintenanceModuleList) {
                if (module.getType().equals("4")) {
                    // The limiter result is read from the static field CheckLimiterActivity wrote,
                    // finished is set by checkLimiterFinished, and the field is set back to null.
                    module.setLimiterJson(CheckLimiterActivity.limiterJson);
                    module.checkLimiterFinished();
                    CheckLimiterActivity.limiterJson = null;
                    break;
                }
            }
            Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        } else if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    
    

}
