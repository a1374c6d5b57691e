/*
 * Shows the details of one device, whose machine code arrives as an intent extra, and links to the
 * work orders tied to it. onCreate requests the detail data; onSuccess fills contentList with one
 * label/value row per entry of "identityDetailList" and stores the lift JSON and the maintenance
 * and urgent repair ids in fields. The four button handlers read those fields later, so until the
 * response arrives the ids are empty and both order buttons report that there is no order. The
 * maintenance and urgent repair handlers check menu permission, fetch the order by id, require the
 * current staff id to be among its assigned staff, and open a screen chosen by the order's state.
 */
package com.obdetix.service.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdetix.service.activity.work.emergencyRepair.EmergencyRepairDetailsActivity;
import com.obdetix.service.activity.work.emergencyRepair.EmergencyRepairElevatorInformationActivity;
import com.obdetix.service.activity.work.emergencyRepair.EmergencyRepairTabActivity;
import com.obdetix.service.activity.work.liftManagement.LiftErrorHistoryActivity;
import com.obdetix.service.activity.work.liftMonitor.LiftMonitorActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceDetailActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceLiftInfoActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceModuleListActivity;
import com.obdetix.service.db.MenuPermission;
import com.obdetix.service.entity.EmergencyRepairRecordInfo;
import com.obdetix.service.entity.MaintenanceTask;
import com.obdetix.service.entity.RepairByInfo;
import com.obdetix.service.entity.Worker;
import com.obdetix.service.helper.EmergencyRepairDataHelper;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.helper.MenuButtonPermissionHelper;
import com.google.gson.Gson;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.UserHelper;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.widget.PercentLinearLayout;
import com.qw.soul.permission.SoulPermission;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 二级节点设备详情
 ***/
public class SecondNodeDeviceDetailActivity extends MyBaseActivity {
    /**
     * Intent extra key for the machine code; onCreate reads it once and sends it as the only
     * parameter of the detail request.
     */
    public static final String EXTRA_MACHINE_CODE="extra_machine_code";
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.contentList)
    private ViewGroup contentList;
    private String mMachineCode;
    @ViewInject(R.id.btn_daily_maintenance)
    private TextView btn_daily_maintenance;
    /**
     * Stays "" until a detail response supplies "maintenanceId"; an empty value disables the
     * button and makes the handler show the no-order toast.
     */
    private String mMaintenanceId="";
    @ViewInject(R.id.btn_urgent_repair)
    private TextView btn_urgent_repair;
    /**
     * Same rule as mMaintenanceId, filled from "urgentrepairId" and checked by the urgent repair
     * button and handler.
     */
    private String mUrgentrepairId="";

    /**
     * The "elevators" object of the detail response: the monitor screen gets its full string and
     * error history gets its "deviceno"; a non-null value also shows btn_submit_PLL.
     */
    private JSONObject liftInfoJson;
    @ViewInject(R.id.btn_submit_PLL)
    private PercentLinearLayout btn_submit_PLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_node_device_detail);
        // Injection must follow setContentView so the @ViewInject fields resolve and the @Event
        // handlers bind; initTitleBar below already uses titleBar.
        x.view().inject(this);
        initTitleBar();
        mMachineCode=getIntent().getStringExtra(EXTRA_MACHINE_CODE);
        LogUtils.e("mMachineCode-->"+mMachineCode);
        // Asynchronous: the rows and the fields used by the buttons stay at their initial values
        // until onSuccess runs.
        getSecondNodeDeviceDetailData(mMachineCode);
    }
    /**初始化标题栏*/
    private void initTitleBar(){
        TextView titleText=titleBar.findViewById(R.id.title);
        titleText.setText("二级节点设备详情");
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    /**
     * Appends one horizontal label/value row to contentList. The row is added before
     * getLayoutParams is read because addView gives a view without params default params, so the
     * call would otherwise return null.
     */
    private void addDetailLine(String title,String content){
        LinearLayout linearLayout=new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.START);
        linearLayout.setBackgroundColor(getResColor(R.color.white));
        contentList.addView(linearLayout);
        linearLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Vertical padding is 2% of screen width above and below; the label's fixed 8 em width
        // below keeps every value starting in the same column.
        linearLayout.setPadding(0,DensityUtils.widthPercentToPix(0.02f), 0, DensityUtils.widthPercentToPix(0.02f));
        TextView key=new TextView(this);
        key.setTextColor(getResColor(R.color.textGrayColor));
        key.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373f));
        key.setEms(8);
        linearLayout.addView(key);
        // The cast holds because key was just added to a LinearLayout, which assigns
        // LinearLayout.LayoutParams; the margin is changed in place on that object.
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) key.getLayoutParams();
        layoutParams.leftMargin= DensityUtils.widthPercentToPix(0.04);
        TextView value=new TextView(this);
        value.setTextColor(getResColor(R.color.textColor));
        value.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373f));
        linearLayout.addView(value);
        key.setText(title);
        value.setText(content);
    }
    /**获取二级节点设备详情*/
    private void getSecondNodeDeviceDetailData(String machineCode){
        LogUtils.e("handle-->"+machineCode);
        // The callback is bound to whatever SoulPermission reports as the top activity, so the
        // cast requires that activity to be a MyBaseActivity.
        HttpHelper.getSecondNodeDeviceDetailData(machineCode, new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object obj) {
                // A null or empty body leaves the existing rows, ids and button states exactly as
                // they were.
                if (obj != null && !TextUtils.isEmpty(obj.toString())){
                    // Old rows are cleared first so a repeated response does not append
                    // duplicates.
                    contentList.removeAllViews();
                    try {
                        // If "identityDetailList" is missing, optJSONArray returns null and no
                        // rows are added.
                        JSONArray jsonArray = new JSONObject(obj.toString()).optJSONArray("identityDetailList");
                        for (int i=0;jsonArray!=null&&i<jsonArray.length();i++){
                            JSONObject jsonObject=jsonArray.optJSONObject(i);
                            // optString returns "" for a missing key; for example an entry
                            // {"name":"Model","value":"A1"} gives the row "Model:" / "A1", and an
                            // entry without keys gives ":" with an empty value.
                            addDetailLine(jsonObject.optString("name")+":",jsonObject.optString("value"));
                        }
                        // The body is parsed again for each field; optJSONObject returns null when
                        // "elevators" is missing or not an object.
                        liftInfoJson=new JSONObject(obj.toString()).optJSONObject("elevators");
                        mMaintenanceId=new JSONObject(obj.toString()).optString("maintenanceId");
                        // optString yields "" for a missing key, which disables the button and
                        // keeps the handler's no-order branch.
                        btn_daily_maintenance.setEnabled(!TextUtils.isEmpty(mMaintenanceId));
                        mUrgentrepairId=new JSONObject(obj.toString()).optString("urgentrepairId");
                        btn_urgent_repair.setEnabled(!TextUtils.isEmpty(mUrgentrepairId));

                        // JSONObject.toString is at least "{}", so the emptiness test never fails
                        // and the visibility depends only on liftInfoJson being non-null.
                        if(liftInfoJson!=null&&!TextUtils.isEmpty(liftInfoJson.toString())){
                            btn_submit_PLL.setVisibility(View.VISIBLE);
                        }else{
                            btn_submit_PLL.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onError(String errorStr) {
                // The base handling runs first, then the error text is logged.
                super.onError(errorStr);
                LogUtils.e("errorStr-->"+errorStr);
            }
        });

    }
    @Event(value = R.id.btn_real_monitor)
    private void click_real_monitor(View view) {
        // Access needs only a non-empty button list for this menu, whatever its contents.
        List<String> buttonPermissions = MenuButtonPermissionHelper.getButtonPermissions("SupportTools-RunningMonitor");
        if(buttonPermissions==null||buttonPermissions.size()==0){
            showToast("无权使用该功能");
            return;
        }
        Intent intent=new Intent(SecondNodeDeviceDetailActivity.this,LiftMonitorActivity.class).putExtra("data",liftInfoJson.toString());
        startActivity(intent);

    }
    @Event(value = R.id.btn_error_record)
    private void click_error_record(View view) {
        List<String> buttonPermissions = MenuButtonPermissionHelper.getButtonPermissions("DailyWork-ElevatorManagement");
        // Unlike the monitor check, this one requires the specific "ErrorHistory" entry in the
        // elevator management button list.
        if(!buttonPermissions.contains("ErrorHistory")){
            showToast("无权使用该功能");
            return;
        }
        // optString gives "" if the lift JSON has no "deviceno".
        Intent intent=new Intent(SecondNodeDeviceDetailActivity.this,LiftErrorHistoryActivity.class).putExtra("deviceno",liftInfoJson.optString("deviceno"));
        startActivity(intent);

    }
    @Event(value = R.id.btn_daily_maintenance)
    private void click_btn_daily_maintenance(View view) {
        // Permission means that some DailyWork menu entry has exactly the mark
        // "DailyWork-DailyMaintenance"; the loop stops at the first match.
        List<MenuPermission> models = MenuButtonPermissionHelper.getMenuPermissions("DailyWork");
        boolean hasPermission = false;
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getMark().equals("DailyWork-DailyMaintenance")) {
                hasPermission = true;
                break;
            }
        }
        if(!hasPermission){
            showToast("无权使用该功能");
            return;
        }
        if (TextUtils.isEmpty(mMaintenanceId)) {
            showToast("暂时没有维保单");
            return;
        }
        // The loading frame is shown in onHttpStart and hidden in onFinish, so every request
        // outcome is expected to end with onFinish.
        HttpHelper.getMaintenanceTaskById(false, mMaintenanceId, new MyBaseHttpHelper.OnHttpFinishCallback() {

            @Override
            public void onHttpStart() {
                showLoadingFrame(true);
            }

            @Override
            public void onFinish() {
                showLoadingFrame(false);
            }

            @Override
            public void onSuccess(Object object) {
                MaintenanceTask task = (MaintenanceTask) object;
                // An id of "-1" is handled as an empty result and nothing is opened.
                if(task.getId().equals("-1")){
                    showToast("返回数据为空");
                    return;
                }
                // Only staff assigned to the task may open it: the worker ids are compared with
                // UserHelper.getStaffId(), and a task without a worker list is refused.
                boolean isContains = false;

                if (task != null && task.getMaintenanceWorkers() != null) {
                    for (Worker worker : task.getMaintenanceWorkers()) {
                        if (worker.getId().equals(UserHelper.getStaffId())) {
                            isContains = true;
                            break;
                        }
                    }
                }

                if (!isContains) {
                    showToast(getString(R.string.NoPermissionToCheckingTask));
                    return;
                }

                Intent intent;
                // The task state picks the screen: 10 goes to sign-in, 15 and 20 to the module
                // list, 35 through 55 to the detail view, and any other value (for example 30) to
                // the lift information screen.
                switch (task.getTaskState()) {
                    case 10:
                        intent = new Intent(SecondNodeDeviceDetailActivity.this, SignInActivity.class);
                        break;
                    case 15:
                    case 20:
                        intent = new Intent(SecondNodeDeviceDetailActivity.this, MaintenanceModuleListActivity.class);
                        break;
                    case 35:
                    case 40:
                    case 45:
                    case 50:
                    case 55:
                        intent = new Intent(SecondNodeDeviceDetailActivity.this, MaintenanceDetailActivity.class);
                        break;
                    default:
                        intent = new Intent(SecondNodeDeviceDetailActivity.this, MaintenanceLiftInfoActivity.class);
                }
                // Every destination gets the same extras: the task itself and isAnnuallyCheck set
                // to false.
                intent.putExtra("task", task);
                intent.putExtra("isAnnuallyCheck", false);
                startActivity(intent);

            }

            @Override
            public void onError(String errorStr) {
                showToast(errorStr);

            }
        });
    }
    @Event(value = R.id.btn_urgent_repair)
    private void click_btn_urgent_repair(View view) {
        // Same menu scan as daily maintenance, matching the mark "DailyWork-EmergencyRepair".
        List<MenuPermission> models = MenuButtonPermissionHelper.getMenuPermissions("DailyWork");
        boolean hasPermission = false;
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getMark().equals("DailyWork-EmergencyRepair")) {
                hasPermission = true;
                break;
            }
        }
        if(!hasPermission){
            showToast("无权使用该功能");
            return;
        }
        if(TextUtils.isEmpty(mUrgentrepairId)){
            showToast("暂时没有急修单");
            return;
        }

        HttpHelper.getEmergencyRepairListInfoById(mUrgentrepairId,new MyBaseHttpHelper.OnHttpFinishCallback() {

            @Override
            public void onHttpStart() {
                showLoadingFrame(true);
            }

            @Override
            public void onFinish() {
                showLoadingFrame(false);
            }

            @Override
            public void onSuccess(Object object) {
                if(object!=null&&!TextUtils.isEmpty(object.toString())){
                    // The string form of the response is decoded with Gson into RepairByInfo.
                    RepairByInfo repairByInfo=new Gson().fromJson(object.toString(),RepairByInfo.class);
                    boolean isContains = false;

                    // As with maintenance, the current staff id must appear in the order's staff
                    // list, and a missing list means refusal.
                    if (repairByInfo != null && repairByInfo.getUrgentrepairStaffList() != null) {
                        for (RepairByInfo.UrgentrepairStaffListBean staffListBean : repairByInfo.getUrgentrepairStaffList()) {
                            if (staffListBean.getStaffId().equals(UserHelper.getStaffId())) {
                                isContains = true;
                                break;
                            }
                        }
                    }

                    if (!isContains) {
                        showToast(getString(R.string.NoPermissionToCheckingTask));
                        return;
                    }
                    // The record built by EmergencyRepairDataHelper carries the status string that
                    // selects the destination below.
                    EmergencyRepairRecordInfo emergencyRepairRecordInfo= EmergencyRepairDataHelper.getEmergencyRepairRecordInfo(repairByInfo);
                    Intent intent;
                    // Status strings are compared exactly: "0" opens the tab screen, "10" and "40"
                    // elevator information (40 adds whetherPausedComein), "20" sign-in, "30"
                    // details, "50" details with finishedComeIn, "60" details with both finished
                    // flags; any other value, for example "70", falls back to the tab screen.
                    if(emergencyRepairRecordInfo.getStatus().equals("0")){
                        intent=new Intent(SecondNodeDeviceDetailActivity.this, EmergencyRepairTabActivity.class).putExtra("EmergencyRepairRecordInfo",emergencyRepairRecordInfo);
                    }else if(emergencyRepairRecordInfo.getStatus().equals("10")){
                        intent=new Intent(SecondNodeDeviceDetailActivity.this, EmergencyRepairElevatorInformationActivity.class).putExtra("EmergencyRepairRecordInfo",emergencyRepairRecordInfo);
                    }else if(emergencyRepairRecordInfo.getStatus().equals("20")){//签到
                        intent=new Intent(SecondNodeDeviceDetailActivity.this, SignInActivity.class).putExtra("EmergencyRepairRecordInfo",emergencyRepairRecordInfo);
                    }else if(emergencyRepairRecordInfo.getStatus().equals("30")){
                        intent=new Intent(SecondNodeDeviceDetailActivity.this, EmergencyRepairDetailsActivity.class).putExtra("EmergencyRepairRecordInfo",emergencyRepairRecordInfo);
                    }else if(emergencyRepairRecordInfo.getStatus().equals("40")){
                        intent=new Intent(SecondNodeDeviceDetailActivity.this, EmergencyRepairElevatorInformationActivity.class).putExtra("EmergencyRepairRecordInfo",emergencyRepairRecordInfo);
                        intent.putExtra("whetherPausedComein",true);
                    }else if(emergencyRepairRecordInfo.getStatus().equals("50")){
                        intent=new Intent(SecondNodeDeviceDetailActivity.this, EmergencyRepairDetailsActivity.class).putExtra("EmergencyRepairRecordInfo",emergencyRepairRecordInfo);
                        intent.putExtra("finishedComeIn",true);
                    } else if(emergencyRepairRecordInfo.getStatus().equals("60")){
                        intent=new Intent(SecondNodeDeviceDetailActivity.this, EmergencyRepairDetailsActivity.class).putExtra("EmergencyRepairRecordInfo",emergencyRepairRecordInfo);
                        intent.putExtra("finishedComeIn",true);
                        intent.putExtra("finishedSignedComeIn",true);
                    }else{
                        intent=new Intent(SecondNodeDeviceDetailActivity.this, EmergencyRepairTabActivity.class).putExtra("EmergencyRepairRecordInfo",emergencyRepairRecordInfo);
                    }
                    startActivity(intent);
                }else{
                    // Reached when the body is null or empty.
                    showToast("返回数据为空");
                }
            }

            @Override
            public void onError(String errorStr) {
                showToast(errorStr);

            }
        });
    }
}
