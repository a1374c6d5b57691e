/*
 * Shows one maintenance or annual-inspection task, read from the serialized "task" extra, and lets
 * the worker transfer it, change its template or start or resume the work. Start and resume both
 * go through requestPermissions, which asks for location and device permissions, locates the
 * device and then posts either a start or a resume request, chosen by whether the task is paused.
 * When the permission result comes back with every permission granted, requestPermissions runs
 * again, and this time it passes the check. A transfer opens a member chooser with request code 0,
 * and onActivityResult posts the chosen ids. Every request reads opTask and isAnnuallyCheck, and
 * the alreadyClicked flag from the base activity gates some clicks.
 */
package com.obdetix.service.activity.work.maintenance;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.amap.api.location.AMapLocation;
import com.brinotia.pickerview.popwindow.BtnSelectorPopWin;
import com.obdetix.service.activity.mine.ClassInfoActivity;
import com.obdetix.service.activity.work.ShowLocationActivity;
import com.obdetix.service.activity.work.SignInActivity;
import com.obdetix.service.app.AppConfig;
import com.obdetix.service.entity.MaintenanceTask;
import com.obdetix.service.helper.HttpHelper;
import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.base.MyBaseKVEntity;
import com.me.support.helper.ActivityHelper;
import com.me.support.helper.LocationHelper;
import com.me.support.utils.CommonDialogUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.PermissionChecker;
import com.me.support.utils.TextUtils;
import com.me.support.widget.malfunction.MaintenancePersonnelSelectionDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Screen controller. All views are injected by xUtils in onCreate, so no view field may be used
 * before x.view().inject(this) runs.
 */
public class MaintenanceLiftInfoActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    /**
     * Task being shown. Every request sends its id, and on success it is forwarded to the next
     * screen. It stays null when the "task" extra is absent.
     */
    private MaintenanceTask opTask;

    /**
     * Chooses between inspection and maintenance. It picks the label texts, the request keys
     * ("inspectionId" or "maintenanceId") and the type code passed to HttpHelper: 2 for
     * inspection, 0 for maintenance.
     */
    private boolean isAnnuallyCheck;

    private MaintenancePersonnelSelectionDialog mMaintenancePersonnelDialog;

    @ViewInject(R.id.dynamicTaskCodeTitle)
    private TextView dynamicTaskCodeTitle;

    @ViewInject(R.id.dynamicTitle_1)
    private TextView dynamicTitle_1;

    @ViewInject(R.id.dynamicIcon_1)
    private View dynamicIcon_1;

    @ViewInject(R.id.liftNumber)
    private TextView liftNumber;

    @ViewInject(R.id.liftMaintenanceNumber)
    private TextView liftMaintenanceNumber;

    @ViewInject(R.id.liftRegisterCode)
    private TextView liftRegisterCode;

    @ViewInject(R.id.buildingGroupName)
    private TextView buildingGroupName;

    @ViewInject(R.id.buildingNumber)
    private TextView buildingNumber;

    @ViewInject(R.id.liftMaintenanceTypeFrame)
    private View liftMaintenanceTypeFrame;

    @ViewInject(R.id.liftMaintenanceType)
    private TextView liftMaintenanceType;

    @ViewInject(R.id.planTime)
    private TextView planTime;

    @ViewInject(R.id.liftGeoLocation)
    private TextView liftGeoLocation;

    @ViewInject(R.id.liftType)
    private TextView liftType;

    @ViewInject(R.id.maintenanceTips)
    private TextView maintenanceTips;

    @ViewInject(R.id.transmitBtn)
    private TextView transmitBtn;

    @ViewInject(R.id.goBtn)
    private TextView goBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_lift_info);
        x.view().inject(this);

        // Extras are read only when present, so a missing "isAnnuallyCheck" leaves the field at
        // false.
        if (getIntent().hasExtra("task")) {
            opTask = (MaintenanceTask) getIntent().getSerializableExtra("task");
        }
        if (getIntent().hasExtra("isAnnuallyCheck")) {
            isAnnuallyCheck = getIntent().getBooleanExtra("isAnnuallyCheck", false);
        }

        initTitleBar();

        // Without a task the info views keep their layout defaults, and only a failure toast is
        // shown.
        if (opTask != null) {
            initInfoViews();
        } else {
            showToast(getString(R.string.GetTaskInfoFailed));
        }
        enableEMobMessage(false);
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.LiftInfo);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }

    private void initInfoViews() {
        // Row titles switch between inspection and maintenance wording before any task data is
        // filled in.
        dynamicTaskCodeTitle.setText(isAnnuallyCheck ? R.string.InspectionNumber : R.string.MaintenanceNumber);
        dynamicTitle_1.setText(isAnnuallyCheck ? R.string.CheckLimiter : R.string.MaintenanceType);
        // The edit icon shows only in the CL configuration, matching click_maintenanceType, which
        // ignores taps unless isCL() is true.
        dynamicIcon_1.setVisibility(AppConfig.isCL() ? View.VISIBLE : View.GONE);

        liftNumber.setText(opTask.getLiftNumber());
        liftRegisterCode.setText(opTask.getRegCode());
        liftMaintenanceNumber.setText(opTask.getTaskNumber());
        // With an alias the group name is shown as "name(alias)". The highlight starts after the
        // name and, with end -1, runs to the end of the text, so only "(alias)" gets the colour.
        if (!opTask.getBuildingsAlias().isEmpty()) {
            buildingGroupName.setText(TextUtils.highlightSpan(opTask.getBuildingGroupName() + "(" + opTask.getBuildingsAlias() + ")", opTask.getBuildingGroupName().length(), -1));
        } else {
            buildingGroupName.setText(opTask.getBuildingGroupName());
        }
        buildingNumber.setText(opTask.getLiftName());
        // For inspections the row shows a string resource id taken from the task's limiter flag;
        // for maintenance it shows the type text as sent.
        liftMaintenanceType.setText(isAnnuallyCheck ? getString(opTask.isCheckLimiterStrId()) : opTask.getMaintenanceType());
        planTime.setText(opTask.getPlanTime());
        liftGeoLocation.setText(opTask.getBuildingAddress());
        liftType.setText(opTask.getLiftTypeName());
        // A paused task of either kind cannot be transferred, and Go is relabelled as continue.
        // clickGoBtn and the locate callback apply the same pause test to choose resume over
        // start.
        if (opTask.getTaskState() == MaintenanceTask.MAINTENANCE_STATUS_PAUSE || opTask.getTaskState() == MaintenanceTask.INSPECTION_STATUS_PAUSE) {
            transmitBtn.setEnabled(false);
            goBtn.setText(isAnnuallyCheck ? R.string.GoOnAnnuallyCheck : R.string.GoOnMaintenance);
        }
    }

    /* Transmit Order */
    @Event(R.id.transmitBtn)
    private void clickTransmitBtn(View view) {
        // Opens the member chooser with request code 0. onActivityResult acts only on code 0 with
        // RESULT_OK, so the two values must stay in step.
        if (!alreadyClicked) {
            Intent intent = new Intent(this, ClassInfoActivity.class);
            intent.putExtra("chooseTaskMember", "");
            startActivityForResult(intent, 0);
        }
    }

    /* Go */
    @Event(R.id.goBtn)
    private void clickGoBtn(View view) {
        // CL or inspection goes straight to permissions and location, once per alreadyClicked. GR
        // maintenance resumes at once if the task is paused. Otherwise the templates are fetched
        // first, and picking one leads through updateTaskTemplateType to a confirm dialog and then
        // requestPermissions. Any other configuration does nothing.
        if (AppConfig.isCL() || isAnnuallyCheck) {
            if (alreadyClicked) return;
            requestPermissions();
        } else if (AppConfig.isGR()) {
            // 用户点击 “开始” 时， 也开始定位
            if (opTask.getTaskState() == MaintenanceTask.INSPECTION_STATUS_PAUSE || opTask.getTaskState() == MaintenanceTask.MAINTENANCE_STATUS_PAUSE) {
                requestPermissions();
            } else {
                // Templates are looked up by the task's lift type, so the list offered depends on
                // that type.
                HttpHelper.getMaintenanceTemplates(isAnnuallyCheck, opTask.getLiftTypeId(), new MyBaseHttpHelper.OnHttpFinishCallback() {
                    @Override
                    public void onHttpStart() {
                        showLoadingFrame(true);
                    }

                    @Override
                    public void onFinish() {
                        showLoadingFrame(false);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        showMaintenanceTypeList((List<MyBaseKVEntity>) data);
                    }

                    @Override
                    public void onError(String errorStr) {
                        showToast(errorStr);
                    }
                });
            }
        }
    }

    /* GEO Location */
    @Event(R.id.liftGeoLocation)
    private void click_address(View view) {
        // Hands the task's stored coordinates to the map screen; nothing is located here.
        this.startActivity(new Intent(this, ShowLocationActivity.class)
                .putExtra("latitude", opTask.getLatitude())
                .putExtra("longitude", opTask.getLongitude()));
    }

    /* Maintenance Type */
    @Event(R.id.liftMaintenanceTypeFrame)
    private void click_maintenanceType(View view) {
        // Template changes are offered only in the CL configuration; in GR the same list is
        // reached through the Go button.
        if (!AppConfig.isCL()) return;
        HttpHelper.getMaintenanceTemplates(isAnnuallyCheck, opTask.getLiftTypeId(), new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                showLoadingFrame(true);
            }

            @Override
            public void onFinish() {
                showLoadingFrame(false);
            }

            @Override
            public void onSuccess(Object data) {
                showMaintenanceTypeList((List<MyBaseKVEntity>) data);
            }

            @Override
            public void onError(String errorStr) {
                showToast(errorStr);
            }
        });
    }

    private void showMaintenanceTypeList(List<MyBaseKVEntity> templates) {
        // A null or empty template list gives a data-error toast, and no popup is shown.
        if (templates == null || templates.isEmpty()) {
            showToast(R.string.DataError);
            return;
        }
        // Buttons are labelled by template name. The selection callback maps the chosen name back
        // to the first template with that name, so duplicate names always resolve to the earliest
        // entry.
        List<String> templateNameList = new ArrayList<>();
        for (MyBaseKVEntity entity : templates) {
            templateNameList.add(entity.getName());
        }
        BtnSelectorPopWin optionsPopupWindow = new BtnSelectorPopWin.Builder(this, selectedVal -> {
            for (MyBaseKVEntity entity : templates) {
                if (((String) selectedVal).equals(entity.getName())) {
                    updateTaskTemplateType(entity);
                    break;
                }
            }
        }).addTitle("提示： 如果电梯类型有误，请先联系管理员修改")
                .addAppendStr("(" + liftType.getText() + ")")
                .addBtn(templateNameList).build();
        optionsPopupWindow.showPopWin(this);
        if (AppConfig.isGR()) {
            // In GR the current type's button is coloured. Button indices here are the list index
            // plus one: with the current type at index 2, button 3 is coloured. An unmatched type
            // (-1) falls back to button 1, the first template.
            int checkIndex = templateNameList.indexOf(liftMaintenanceType.getText().toString());
            checkIndex = checkIndex != -1 ? checkIndex + 1 : 1;
            optionsPopupWindow.getBtnView(checkIndex).setTextColor(getResColor(R.color.common_bg_blue));
        }
    }

    /* Request Location Permission */
    private void showRequestDialog(String opContent) {
        // Asks the user to confirm starting with the chosen template name. Only a confirm
        // dismisses the dialog and goes on to permissions and location.
        CommonDialogUtils.showExitDialog("开始 " + opContent + " ?", MaintenanceLiftInfoActivity.this, new ClickListener() {
            @Override
            public void onClick(LottieAlertDialog lottieAlertDialog) {
                lottieAlertDialog.dismiss();
                requestPermissions();
            }
        });
    }

    private void updateTaskTemplateType(MyBaseKVEntity templateKV) {
        // Keys switch with isAnnuallyCheck, so the same call updates either an inspection or a
        // maintenance template.
        List<KeyValue> kvArr = new ArrayList<>();
        kvArr.add(new KeyValue(isAnnuallyCheck ? "inspectionId" : "maintenanceId", opTask.getId()));
        kvArr.add(new KeyValue(isAnnuallyCheck ? "inspectionTemplateId" : "maintenanceTemplateId", templateKV.getId()));
        // onFinish is empty here, so the loading frame is closed in both onSuccess and onError.
        HttpHelper.updateMaintenanceTemplates(isAnnuallyCheck, kvArr, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                showLoadingFrame(true);
            }

            @Override
            public void onSuccess(Object data) {
                showLoadingFrame(false);
                // The label is updated only after the server accepts, so a failed update leaves
                // the old type shown.
                liftMaintenanceType.setText(templateKV.getName());
                // 定位默认 GR 的操作为 开始
                if (AppConfig.isGR()) {
                    showRequestDialog(templateKV.getName());
                }
            }

            @Override
            public void onError(String errorStr) {
                showLoadingFrame(false);
                showToast(errorStr);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void requestPermissions() {
        // If any of the six permissions is missing, all of them are requested. The answer arrives
        // in onRequestPermissionsResult, which calls this method again once all are granted.
        if (PermissionChecker.getInstance(this).lacksPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE
            }, ActivityHelper.REQUEST_LOCATION_PERMISSION);
        } else {
            if (LocationHelper.isOpenGPS(this)) {
                // The loading frame shown here stays up after a successful fix. The start or
                // resume request then shows it again and hides it in onFinish.
                showLoadingFrame(true);
                LocationHelper.locate(this, new LocationHelper.OnLocationCallback() {
                    @Override
                    public void onSuccess(double uploadLatitude, double uploadLongitude, String uploadAddress, AMapLocation aMapLocation) {
                        // The pause test matches initInfoViews: a non-paused task is started and a
                        // paused one is resumed.
                        if (opTask.getTaskState() != MaintenanceTask.MAINTENANCE_STATUS_PAUSE && opTask.getTaskState() != MaintenanceTask.INSPECTION_STATUS_PAUSE) {
                            postMaintenanceStart(uploadAddress, uploadLatitude, uploadLongitude);
                        } else {
                            postMaintenanceResume(uploadAddress, uploadLatitude, uploadLongitude);
                        }
                    }

                    @Override
                    public void onError(int err) {
                        showLoadingFrame(false);
                        LogUtils.e("locate err code : " + err);
                        showToast(getString(R.string.LocateFailed));
                    }
                });
            } else {
                // With GPS off, no location is attempted. A dialog asks the user to turn location
                // on, and Go must be tapped again.
                showLoadingFrame(false);
                CommonDialogUtils.showAskLocateFunctionDialog(this);
            }
        }
    }

    /* Request API */
    private void postMaintenanceStart(String address, double lat, double lng) {
        List<KeyValue> kvArr = new ArrayList<>();
        kvArr.add(new KeyValue("id", opTask.getId()));
        kvArr.add(new KeyValue("address", address));
        // Coordinates are sent as decimal strings, for example 31.23 becomes "31.23", together
        // with the resolved address.
        kvArr.add(new KeyValue("longitude", String.valueOf(lng)));
        kvArr.add(new KeyValue("latitude", String.valueOf(lat)));
        // On success this opens sign-in and finishes this screen, so Back does not return to the
        // task details.
        HttpHelper.startWorkTask(kvArr, isAnnuallyCheck ? 2 : 0, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                showLoadingFrame(true);
            }

            @Override
            public void onFinish() {
                showLoadingFrame(false);
            }

            @Override
            public void onSuccess(Object data) {
                startActivity(new Intent(MaintenanceLiftInfoActivity.this, SignInActivity.class).putExtra("task", opTask).putExtra("isAnnuallyCheck", isAnnuallyCheck));
                finish();
            }

            @Override
            public void onError(String errorStr) {
                showToast(errorStr);
            }
        });
    }

    private void postMaintenanceResume(String address, double lat, double lng) {
        List<KeyValue> kvArr = new ArrayList<>();
        kvArr.add(new KeyValue("id", opTask.getId()));
        kvArr.add(new KeyValue("address", address));
        kvArr.add(new KeyValue("longitude", String.valueOf(lng)));
        kvArr.add(new KeyValue("latitude", String.valueOf(lat)));
        // Resume skips sign-in and opens the module list directly, carrying the same task and
        // flag.
        HttpHelper.resumeWorkTask(kvArr, isAnnuallyCheck ? 2 : 0, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                showLoadingFrame(true);
            }

            @Override
            public void onFinish() {
                showLoadingFrame(false);
            }

            @Override
            public void onSuccess(Object data) {
                startActivity(new Intent(MaintenanceLiftInfoActivity.this, MaintenanceModuleListActivity.class).putExtra("task", opTask).putExtra("isAnnuallyCheck", isAnnuallyCheck));
                finish();
            }

            @Override
            public void onError(String errorStr) {
                showToast(errorStr);
            }
        });
    }

    /**
     * Handles only REQUEST_LOCATION_PERMISSION, the location and device permissions asked for
     * in requestPermissions(). Other codes fall through to the superclass alone.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case ActivityHelper.REQUEST_LOCATION_PERMISSION:
                // Every result must be granted. A single denial shows a toast and stops. An empty
                // result array, as when the request is cancelled, is treated as a denial as well.
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            showToast(getString(R.string.UserDeniedPermission));
                            return;
                        }
                    }
                    // Re-entering requestPermissions now passes the permission check and goes on
                    // to the GPS check and location.
                    requestPermissions();
                } else {
                    showToast(getString(R.string.UserDeniedPermission));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the member chooser is handled; every other result goes to
        // the superclass.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            try {
                JSONObject jsonBody = new JSONObject();
                jsonBody.put(isAnnuallyCheck ? "inspectionId" : "maintenanceId", opTask.getId());
                JSONArray jsonArray = new JSONArray();
                // memberIds is a comma-separated list, so "12,34" becomes ["12","34"]. A null
                // intent or a missing extra throws, and the catch below swallows it, so no
                // transfer is sent.
                for (String memberId : Objects.requireNonNull(data).getStringExtra("memberIds").split("[,]")) {
                    jsonArray.put(memberId);
                }
                jsonBody.put("staffIdList", jsonArray);
                HttpHelper.transferOrderTask(jsonBody, isAnnuallyCheck ? 2 : 0, new MyBaseHttpHelper.OnHttpFinishCallback() {
                    @Override
                    public void onHttpStart() {
                        showLoadingFrame(true);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        showLoadingFrame(false);
                        /* Mask Other Operations */
                        maskOperation(true);
                        showToast("工单已转派");
                        getHandler().postDelayed(MaintenanceLiftInfoActivity.this::finish, 2000);
                    }

                    @Override
                    public void onError(String errorStr) {
                        showLoadingFrame(false);
                        showToast(errorStr);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            } catch (Exception e) {
                // JSON errors and missing-data errors are only printed. The user gets no toast,
                // and the task is not transferred.
                e.printStackTrace();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
