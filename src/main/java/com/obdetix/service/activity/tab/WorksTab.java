/*
 * Builds the work screen: a scan button in the title bar, a banner, four shortcut counters, a grid
 * of work-type counts and one function grid per root menu, then opens the matching screen for each
 * tap. onCreate injects the views and draws everything from local data: the bundled or cached
 * banner images and the permissions already held by MenuButtonPermissionHelper. onResume then
 * refreshes from the server. The banner is fetched until one fetch succeeds. Menu permissions are
 * fetched until one fetch succeeds; that success rebuilds the grid and loads the counters, and
 * each later resume reloads only the counters. The alreadyClicked flag is shared by onMenuClick,
 * the city-loading timeout and the binding dialog, and blocks a second launch while one is
 * pending.
 */
package com.obdetix.service.activity.tab;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvadex.scanlib.fragment.ScanFragmentHelper;
import com.obdetix.service.activity.MainActivity;
import com.obdetix.service.activity.work.SecondNodeDeviceDetailActivity;
import com.obdetix.service.activity.work.WorkStatisticsActivity;
import com.obdetix.service.activity.work.WorkTaskListActivity;
import com.obdetix.service.activity.work.accessory.AccessoryMallActivity;
import com.obdetix.service.activity.work.bindDevice.BindDeviceActivity;
import com.obdetix.service.activity.work.bindDevice.DeviceListActivity;
import com.obdetix.service.activity.work.createEmergencyRepair.CreateEmergencyRepairActivity;
import com.obdetix.service.activity.work.debugger.LiftDebuggerActivity;
import com.obdetix.service.activity.work.elevatorArchives.ElevatorArchivesListActivity;
import com.obdetix.service.activity.work.emergencyRepair.EmergencyRepairTabActivity;
import com.obdetix.service.activity.work.erp.ErpOrderListActivity;
import com.obdetix.service.activity.work.errorHistory.ErrorHistoryActivity;
import com.obdetix.service.activity.work.installCheck.InstallCheckListActivity;
import com.obdetix.service.activity.work.installGuide.InstallGuideActivity;
import com.obdetix.service.activity.work.liftManagement.LiftManageActivity;
import com.obdetix.service.activity.work.liftMonitor.LiftMonitorListActivity;
import com.obdetix.service.activity.work.maintenance.CreateMaintenanceOrderActivity;
import com.obdetix.service.activity.work.maintenance.DailyMaintenanceActivity;
import com.obdetix.service.activity.work.myAudit.MyAuditListActivity;
import com.obdetix.service.activity.work.myProject.ContractListActivity;
import com.obdetix.service.activity.work.myProject.FilterInstallProjectListActivity;
import com.obdetix.service.activity.work.myProject.TransferManagementActivity;
import com.obdetix.service.activity.work.myProject.elevatorReport.ElevatorReportContractListActivity;
import com.obdetix.service.activity.work.paymentManagement.PaymentManagementActivity;
import com.obdetix.service.activity.work.sendInstall.SendInstallTaskListActivity;
import com.obdetix.service.activity.work.temporaryInspection.UnblockedElevatorListActivity;
import com.obdetix.service.activity.work.videoMonitor.VideoMonitorListActivity;
import com.obdetix.service.app.DorvaDexApp;
import com.obdetix.service.db.MenuPermission;
import com.obdetix.service.entity.InstallDebugWordBean;
import com.obdetix.service.entity.InstallationStepTabBean;
import com.obdetix.service.helper.BannerHelper;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.helper.MenuButtonPermissionHelper;
import com.jalratia.lottiealertdialoglibrary.ClickItemPickerListener;
import com.jalratia.lottiealertdialoglibrary.LottieItemPickerDialog;
import com.me.support.R;
import com.me.support.adapter.CommonRecyclerViewAdapter;
import com.me.support.adapter.MyViewHolder;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.entity.MultiTypeBannerItem;
import com.me.support.helper.CityHelper;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.SystemUtils;
import com.me.support.widget.BannerView;
import com.me.support.widget.MyFunctionGridLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description: 作业
 */
public class WorksTab extends MyBaseActivity
{

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.bannerView)
    private BannerView bannerView;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Set once a banner fetch succeeds; onResume fetches the banner only while this is false, so a
     * failed fetch is retried on the next resume.
     */
    private boolean hasUpdateBanner;
    /**
     * Set once a permission fetch succeeds; before that each onResume fetches permissions again,
     * and after it each onResume only refreshes the counters.
     */
    private boolean hasUpdateMBPermission;
    @ViewInject(R.id.entryGridContainer)
    private ViewGroup entryGridContainer;
    /**
     * The parent of this view is the shortcut container that is shown or hidden by the
     * "Maintenance" permission. Its first child is the TextView that receives the count.
     */
    @ViewInject(R.id.NotMaintained)
    private ViewGroup NotMaintained;
    @ViewInject(R.id.MaintenanceOverdued)
    private ViewGroup MaintenanceOverdued;
    @ViewInject(R.id.NotRepaired)
    private ViewGroup NotRepaired;
    @ViewInject(R.id.RepairOverdued)
    private ViewGroup RepairOverdued;

    /**
     * The adapter holds this same list, so refreshInstallDebugWork clears and refills it in place
     * and never replaces it.
     */
    private List<InstallDebugWordBean> mInstallDebugWordBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this tab with its host so MainActivity can reach it. The cast assumes the host
        // is always a MainActivity.
        if (fatherActivity != null)
            ((MainActivity) fatherActivity).worksTab = this;
        // setContentView must come before x.view().inject, and injection must come before the init
        // calls, because each init method uses the injected fields.
        setContentView(R.layout.activity_works);
        x.view().inject(this);
        initTitleBar();
        initBannerView();
        initShortcuts();
        initRecyclerView();
        initFunctionGrid();

    }

    /**
     * Read once when the object is created, so the shortcut check in initShortcuts uses the
     * permissions cached at that moment; updateJobStatisticsAndInstallDebugWorkData reads them
     * again for later refreshes.
     */
    private List<String> permissionsList = MenuButtonPermissionHelper.getButtonPermissions("Shortcut");

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(R.id.title)).setText(R.string.Works);
        ((ImageView) titleBar.findViewById(R.id.iv_right_action_bar)).setImageResource(R.drawable.icon_scan);
        titleBar.findViewById(R.id.iv_right_action_bar).setVisibility(View.VISIBLE);
        // Opens a fragment-based QR scanner. Empty results are ignored. Text that starts with the
        // fixed prefix after trimming opens the device detail screen, and is passed on in its
        // original untrimmed form. Any other text shows an invalid-code toast.
        titleBar.findViewById(R.id.iv_right_action_bar).setOnClickListener(v -> {


            SystemUtils.openScanQRCodeByFragment(new ScanFragmentHelper.ScanDataCallBack() {
                @Override
                public void onScanDataCallBack(String scanData) {
                    LogUtils.e("scanData-->" + scanData);
                    if (TextUtils.isEmpty(scanData))
                        return;

                    if (scanData.trim().startsWith("88.237.16/")) {
                        startActivity(new Intent(WorksTab.this, SecondNodeDeviceDetailActivity.class).putExtra("extra_machine_code", scanData));
                    } else {
                        showToast(R.string.InvalidQRCode);
                    }
                }
            });

        });
    }

    /**
     * Shows three bundled asset images by default. They are replaced by the "banner_data"
     * preference only when it is non-empty and parses into a non-empty list, so a bad cached value
     * still leaves the defaults on screen.
     */
    private void initBannerView() {
        bannerView.setBackgroundColor(Color.TRANSPARENT);
        bannerView.setUseCardView(true);
        bannerView.setCardViewRadius(0f);
        bannerView.setIndicatorMargin(DensityUtils.widthPercentToPix(0.01));
        bannerView.setCardViewElevation(0f);
        bannerView.setCardViewMaxElevation(0f);
        bannerView.setRecycle(true);
        // Both click callbacks are left empty, so tapping a banner item does nothing.
        bannerView.setOnItemClickCallback(new BannerView.OnItemClickCallback() {
            @Override
            public void onClick(String type, View view, int i, MultiTypeBannerItem multiTypeBannerItem) {

            }

            @Override
            public void onLongClick(String type, View view, int i, MultiTypeBannerItem multiTypeBannerItem) {

            }
        });
        // 初始化Banner数据
        ArrayList<MultiTypeBannerItem> list = new ArrayList<>();
        list.add(new MultiTypeBannerItem("image", "assets://pic/banner_1.png"));
        list.add(new MultiTypeBannerItem("image", "assets://pic/banner_2.png"));
        list.add(new MultiTypeBannerItem("image", "assets://pic/banner_3.png"));

        String bannerData = SystemUtils.getPreferenceString("banner_data");
        if (!TextUtils.isEmpty(bannerData)) {
            List<MultiTypeBannerItem> bannerList = BannerHelper.getBannerDataList(bannerData);
            if (bannerList != null && bannerList.size() > 0) {
                list.clear();
                list.addAll(bannerList);
            }
        }
        // Auto play is switched on here no matter how many items there are. refreshBanner and
        // onResume later limit it to more than one item.
        bannerView.buildUpBanner(list);
        bannerView.setAutoPlay(true);

    }

    private void initRecyclerView() {
        // Four columns. Each cell shows the numeric value above the name of one work type returned
        // by refreshInstallDebugWork.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(new CommonRecyclerViewAdapter<InstallDebugWordBean>(mInstallDebugWordBeanList, R.layout.item_debug_work_data) {
            @Override
            public void convert(MyViewHolder myViewHolder, final InstallDebugWordBean installDebugWordBean, int i) {
                myViewHolder.setText(R.id.debugWorkNum, "" + installDebugWordBean.getValue());
                myViewHolder.setText(R.id.debugWorkText, installDebugWordBean.getName());
                myViewHolder.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Items with the key "notReport" are not clickable in effect. Every other
                        // key fetches the step tabs for that key, and the next screen opens only
                        // when at least one tab comes back.
                        if ("notReport".equals(installDebugWordBean.getKey())) {//未报装

                        } else {
                            HttpHelper.getInstallationStepTab(installDebugWordBean.getKey(), new HttpCallback(WorksTab.this) {
                                @Override
                                public void onSuccess(Object data) {
                                    JSONArray array = (JSONArray) data;
                                    if (array.length() <= 0) return;
                                    ArrayList<InstallationStepTabBean> list = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        // Each tab takes its title, text and value from one JSON
                                        // object and takes the tapped item's name as its item
                                        // title. For example, two objects give a list of two tabs
                                        // that both carry that name.
                                        list.add(new InstallationStepTabBean()
                                                .setTitle(array.optJSONObject(i).optString("title"))
                                                .setItemTitle(installDebugWordBean.getName())
                                                .setText(array.optJSONObject(i).optString("text"))
                                                .setValue(array.optJSONObject(i).optString("value")));
                                    }
                                    startActivity(new Intent(WorksTab.this, FilterInstallProjectListActivity.class)
                                            .putParcelableArrayListExtra("extra_installation_tab", list));
                                }
                            });
                        }
                    }
                });
                // measure(0, 0) passes MeasureSpec.UNSPECIFIED for both dimensions, so the item
                // measures to its content size before a new layout pass is requested.
                myViewHolder.itemView.measure(0, 0);
                myViewHolder.itemView.requestLayout();
            }
        });
    }

    /**
     * Uses the permissionsList field, which is read when the object is built. If "Maintenance" is
     * missing, the whole shortcut container is hidden.
     */
    private void initShortcuts() {
        ((ViewGroup) NotMaintained.getParent()).setVisibility(permissionsList.contains("Maintenance") ? View.VISIBLE : View.GONE);
    }

    private void initFunctionGrid() {
        // Clearing the container first lets this method run again after a permission fetch, on
        // success or on error, without adding the blocks twice.
        entryGridContainer.removeAllViews();
        List<MenuPermission> rootMenuPermissionList = MenuButtonPermissionHelper.getMenuPermissions("root");
        // Adds one header and one grid per root menu, in the order the helper returns them. Root
        // menus with no child entries add nothing.
        for (MenuPermission menuPermission : rootMenuPermissionList) {
            addFunctionGridBlock(menuPermission);
        }
    }

    private void addFunctionGridBlock(MenuPermission menuPermission) {
        List<MenuPermission> tempList = MenuButtonPermissionHelper.getMenuPermissions(menuPermission.getMark());
        // Returns before any view is created, so no header is added without a grid below it.
        if (tempList.size() <= 0) return;

        TextView textView = new TextView(this);
        // The view is added before its layout params are changed, because getLayoutParams() stays
        // null until addView creates default params from the container. The cast to
        // MarginLayoutParams below depends on that container's params type.
        entryGridContainer.addView(textView);
        textView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Sizes are fractions of the screen width: the header is 12% high with a 2% top margin and
        // 4% left padding.
        textView.getLayoutParams().height = DensityUtils.widthPercentToPix(0.12);
        ((ViewGroup.MarginLayoutParams) textView.getLayoutParams()).topMargin = DensityUtils.widthPercentToPix(0.02);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(getResColor(R.color.deep_gray_text));
        textView.setBackgroundColor(Color.WHITE);
        textView.setPadding(DensityUtils.widthPercentToPix(0.04), 0, 0, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0375));
        textView.setText(menuPermission.getName());

        MyFunctionGridLayout myFunctionGridLayout = new MyFunctionGridLayout(this);
        entryGridContainer.addView(myFunctionGridLayout);
        myFunctionGridLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        myFunctionGridLayout.setPadding(0, 0, 0, DensityUtils.widthPercentToPix(0.02));
        // Each cell is 22.5% of the screen width wide and 18.5% high, with a 12% icon. The label
        // uses 3.75% scaled by the font scale, the same size as the header text.
        myFunctionGridLayout.clearCells();
        myFunctionGridLayout.setBackgroundColor(Color.WHITE);
        myFunctionGridLayout.setItemBackgroundRes(R.drawable.white_btn);
        myFunctionGridLayout.setItemHeight(DensityUtils.widthPercentToPix(0.185));
        myFunctionGridLayout.setItemWidth(DensityUtils.widthPercentToPix(0.225));
        myFunctionGridLayout.setIconSideSize(DensityUtils.widthPercentToPix(0.12));
        myFunctionGridLayout.setItemLabelSize(DensityUtils.percentToPixWithFontScale(0.0375));
        myFunctionGridLayout.setIconTextMargin(DensityUtils.widthPercentToPix(0));
        myFunctionGridLayout.setNormalColor(getResColor(R.color.deep_gray_text));

        for (MenuPermission menuPermissionItem : tempList) {
            // Hidden entries are skipped. Each shown cell carries its mark, and the mark is handed
            // back to the click listener.
            if (menuPermissionItem.isHide())
                continue;
            myFunctionGridLayout.addCell(menuPermissionItem.getIcon(), menuPermissionItem.getName(), menuPermissionItem.getMark());
        }
        myFunctionGridLayout.build(4);
        myFunctionGridLayout.setOnItemClickListener(new MyFunctionGridLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(ViewGroup viewGroup, Object mark) {
                // The mark comes back as an Object, and the cast to String holds because addCell
                // was given getMark().
                onMenuClick((String) mark);
            }

            @Override
            public void OnItemLongClick(ViewGroup viewGroup, Object mark) {
                // The mark passed to this callback is the String given to addCell, so it is shown
                // as it is.
                showToast("longClick:" + mark);
            }
        });

    }

    /**
     * 作业:点击事件
     */
    private void onMenuClick(String menuMark) {
        // Ignores taps while a launch is pending. Within this class the flag is cleared only by
        // the unknown-mark branch, the city-fetch paths, the loading timeout and the binding
        // dialog's dismissal. Branches that start an activity leave it set.
        if (alreadyClicked) return;
        alreadyClicked = true;

        switch (menuMark) {
            case "DailyWork-ElevatorManagement":// 电梯台账
                // Opens the elevator ledger only once the city database is ready. If it is not,
                // this shows loading, arms a 5000 ms timeout, and registers a callback before
                // fetchCities starts. The callback cancels the timeout, and then either opens the
                // screen or clears the flag when the database is still missing.
                if (CityHelper.checkCityDB()) {
                    startActivity(new Intent(fatherActivity, LiftManageActivity.class));
                } else {
                    showLoadingFrame(true);
                    // If no callback arrives within 5 seconds, releaseLoadingRunnable unregisters
                    // the callback, hides the loading frame and clears the click flag.
                    getHandler().postDelayed(releaseLoadingRunnable, 5000);
                    CityHelper.setOnCityFetchCallback(() -> {
                        getHandler().removeCallbacks(releaseLoadingRunnable);
                        showLoadingFrame(false);
                        if (CityHelper.checkCityDB())
                            startActivity(new Intent(fatherActivity, LiftManageActivity.class));
                        else
                            alreadyClicked = false;
                    });
                    CityHelper.fetchCities(true);
                }
                break;
            case "DailyWork-DailyMaintenance":// 日常保养
                startActivity(new Intent(fatherActivity, DailyMaintenanceActivity.class));
                break;
            case "DailyWork-AnnuallyCheck":// 年检
                // Annual inspection reuses the daily maintenance screen; the "isAnnuallyCheck"
                // extra selects that mode.
                startActivity(new Intent(fatherActivity, DailyMaintenanceActivity.class)
                        .putExtra("isAnnuallyCheck", true));
                break;
            case "DailyWork-CreateMaintenance":// 创建保养工单
                startActivity(new Intent(fatherActivity, CreateMaintenanceOrderActivity.class));
                break;
            case "DailyWork-EmergencyRepair":// 应急报修
                // Resets the "WhetherRefreshEmergencyOrderData" preference to false before the
                // emergency repair screen opens.
                SystemUtils.setPreferenceBoolean(fatherActivity, "WhetherRefreshEmergencyOrderData", false);
                startActivity(new Intent(fatherActivity, EmergencyRepairTabActivity.class));
                break;
            case "DailyWork-CreateEmergencyRepair":// 创建应急报修
                startActivity(new Intent(fatherActivity, CreateEmergencyRepairActivity.class));
                break;
            case "DailyWork-PaymentManagement":// 缴费管理
                startActivity(new Intent(fatherActivity, PaymentManagementActivity.class));
                break;
            case "DailyWork-AccessoryMall":// 配件商城
                startActivity(new Intent(fatherActivity, AccessoryMallActivity.class));
                break;
            case "AfterSale-ErpOrder":// 售后维修
                startActivity(new Intent(fatherActivity, ErpOrderListActivity.class));
                break;
            case "AfterSale-ErpInspection":// 售后检验
                // Inspection reuses the ERP order list with the "isErpInspection" flag set.
                startActivity(new Intent(fatherActivity, ErpOrderListActivity.class).putExtra("isErpInspection", true));
                break;

            case "SupportTools-BindingDevice":// 绑定设备
                startActivity(new Intent(fatherActivity, DeviceListActivity.class));
                break;
            case "SupportTools-WorkStatistics":// 工作统计
                startActivity(new Intent(fatherActivity, WorkStatisticsActivity.class));
                break;
            case "SupportTools-RunningMonitor":// 运行监控
                startActivity(new Intent(fatherActivity, LiftMonitorListActivity.class));
                break;
            case "SupportTools-ErrorHistory":// 故障历史
                startActivity(new Intent(fatherActivity, ErrorHistoryActivity.class));
                break;

            case "SupportTools-VideoMonitor":// 视频监控
                startActivity(new Intent(fatherActivity, VideoMonitorListActivity.class));
                break;
            case "SupportTools-LiftDebugger":// 电梯调试器
                startActivity(new Intent(fatherActivity, LiftDebuggerActivity.class));
                break;
            case "SupportTools-DataCollector":// 数据采集器
                startActivity(new Intent(fatherActivity, InstallGuideActivity.class));
                break;
            case "SupportTools-TempDetection":// 临时检测
                startActivity(new Intent(fatherActivity, UnblockedElevatorListActivity.class));
                break;

            case "InstallManage-SendInstall":// 下放安装
                // The four "Send…" and debug-inspection entries share one screen and differ only
                // in "extra_operation_type": 1 install, 2 debug, 3 inspect, 4 debug inspection.
                startActivity(new Intent(fatherActivity, SendInstallTaskListActivity.class).putExtra("extra_operation_type", 1));
                break;
            case "InstallManage-SendDebug":// 下放调试
                startActivity(new Intent(fatherActivity, SendInstallTaskListActivity.class).putExtra("extra_operation_type", 2));
                break;
            case "InstallManage-SendInspect":// 下放验收
                startActivity(new Intent(fatherActivity, SendInstallTaskListActivity.class).putExtra("extra_operation_type", 3));
                break;
            case "InstallManage-DebugInspection":// 调试验收
                startActivity(new Intent(fatherActivity, SendInstallTaskListActivity.class).putExtra("extra_operation_type", 4));
                break;
            case "InstallManage-MyProject":// 我的项目
                startActivity(new Intent(fatherActivity, ContractListActivity.class));
                break;

            case "InstallManage-ReportRecord":// 报装记录
                startActivity(new Intent(fatherActivity, ElevatorReportContractListActivity.class));
                break;
            case "InstallManage-ElevatorArchives":// 电梯档案
                startActivity(new Intent(fatherActivity, ElevatorArchivesListActivity.class));
                break;
            case "InstallManage-InstallCheck":// 安装检测
                startActivity(new Intent(fatherActivity, InstallCheckListActivity.class));
                break;
            case "InstallManage-MyApproval":// 我的审批
                startActivity(new Intent(fatherActivity, MyAuditListActivity.class));
                break;
            case "InstallManage-TransferManage":// 转移管理
                startActivity(new Intent(fatherActivity, TransferManagementActivity.class));
                break;


            // An unknown mark clears the flag at once, so other entries stay usable, and it is
            // logged and shown in a toast.
            default:
                this.alreadyClicked = false;
                LogUtils.e("Unknown function-->" + menuMark);
                showToast("Unknown function : " + menuMark);
                break;
        }
    }

    /**
     * Timeout path for the city fetch. It removes the callback so a late completion cannot open
     * the ledger after loading has been given up.
     */
    private Runnable releaseLoadingRunnable = () -> {
        CityHelper.setOnCityFetchCallback(null);
        showLoadingFrame(false);
        this.alreadyClicked = false;
    };

    /**
     * Shows the loading frame from request start to finish. Success marks the permissions as
     * loaded, rebuilds the grid and refreshes the counters. Error only rebuilds the grid from
     * whatever permissions the helper already holds, so the next onResume tries again.
     */
    public void refreshMenuButtonPermission() {

        HttpHelper.fetchMenuButtonPermissions(new MyBaseHttpHelper.OnHttpFinishCallback() {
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

                hasUpdateMBPermission = true;
                initFunctionGrid();

                updateJobStatisticsAndInstallDebugWorkData();
            }

            @Override
            public void onError(String message) {
                initFunctionGrid();
            }
        });

    }

    /**
     * Reads the "Shortcut" permissions fresh, unlike the field read at construction. With
     * "Maintenance" it loads the counters, and otherwise it hides the shortcut container. The
     * work-type grid is loaded when either "Installation" or "Step" is present.
     */
    private void updateJobStatisticsAndInstallDebugWorkData() {
        List<String> permissionsList = MenuButtonPermissionHelper.getButtonPermissions("Shortcut");
        if (permissionsList.contains("Maintenance"))
            refreshJobStatistics();
        else if (((ViewGroup) NotMaintained.getParent()).getVisibility() == View.VISIBLE)
            ((ViewGroup) NotMaintained.getParent()).setVisibility(View.GONE);
        if (permissionsList.contains("Installation") || permissionsList.contains("Step")) {
            refreshInstallDebugWork();
        }
    }

    public void refreshBanner() {
        // Loading is silent; errors are ignored and leave hasUpdateBanner false.
        HttpHelper.fetchBannerInfo(new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {

            }

            @Override
            public void onSuccess(Object data) {
                hasUpdateBanner = true;
                ArrayList<MultiTypeBannerItem> bannerData = (ArrayList<MultiTypeBannerItem>) data;
                bannerView.buildUpBanner(bannerData);
                // The server list replaces the banner content, and auto play runs only when there
                // is more than one item, e.g. 1 item stays still and 3 items rotate.
                bannerView.setAutoPlay(bannerData.size() > 1);
            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void refreshJobStatistics() {

        // Requested with an empty list. Each count is written into the first child of its shortcut
        // view, and a missing key shows "-".
        HttpHelper.getJobStatistics(new ArrayList<>(), new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {

            }

            @Override
            public void onSuccess(Object data) {
                JSONObject obj = (JSONObject) data;
                ((TextView) NotMaintained.getChildAt(0)).setText(obj.optString("notMaintainedNum", "-"));
                ((TextView) MaintenanceOverdued.getChildAt(0)).setText(obj.optString("overdueNotMaintainedNum", "-"));

                ((TextView) NotRepaired.getChildAt(0)).setText(obj.optString("notUrgentrepair", "-"));
                ((TextView) RepairOverdued.getChildAt(0)).setText(obj.optString("overdueNotUrgentrepair", "-"));

                // The container appears only after counts have arrived, so a container hidden for
                // lack of permission stays hidden until a fetch succeeds.
                if (((ViewGroup) NotMaintained.getParent()).getVisibility() == View.GONE)
                    ((ViewGroup) NotMaintained.getParent()).setVisibility(View.VISIBLE);

            }

            @Override
            public void onError(String errorMessage) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void refreshInstallDebugWork() {

        HttpHelper.getInstallDebugWorkData(new HttpCallback(this) {
            @Override
            public void onHttpStart() {

            }

            @Override
            public void onSuccess(Object data) {
                JSONArray array = (JSONArray) data;

                // Rebuilds the shared list from the response. A missing "value" becomes 0 through
                // optInt, and an empty array empties the grid.
                mInstallDebugWordBeanList.clear();
                for (int i = 0; i < array.length(); i++) {
                    InstallDebugWordBean bean = new InstallDebugWordBean();
                    bean.setName(array.optJSONObject(i).optString("name"));
                    bean.setValue(array.optJSONObject(i).optInt("value"));
                    bean.setKey(array.optJSONObject(i).optString("key"));
                    mInstallDebugWordBeanList.add(bean);
                }

                recyclerView.getAdapter().notifyDataSetChanged();

            }

            @Override
            public void onError(String errorMessage) {

            }


        });
    }

    /**
     * Each of the four shortcut views opens the same task list screen, and only the "pageType"
     * string differs.
     */
    @Event(value = {R.id.RepairOverdued, R.id.NotRepaired, R.id.MaintenanceOverdued, R.id.NotMaintained})
    private void click(View view) {
        switch (view.getId()) {

            case R.id.NotMaintained:
                startActivity(new Intent(fatherActivity, WorkTaskListActivity.class).putExtra("pageType", "NOT_MAINTAINED"));
                break;
            case R.id.MaintenanceOverdued:
                startActivity(new Intent(fatherActivity, WorkTaskListActivity.class).putExtra("pageType", "MAINTENANCE_OVERDUED"));
                break;
            case R.id.NotRepaired:
                startActivity(new Intent(fatherActivity, WorkTaskListActivity.class).putExtra("pageType", "NOT_REPAIRED"));
                break;
            case R.id.RepairOverdued:
                startActivity(new Intent(fatherActivity, WorkTaskListActivity.class).putExtra("pageType", "REPAIR_OVERDUED"));
                break;

        }

    }

    /**
     * Offers two binding choices in a picker. The item height is 44 times the app font scale,
     * rounded, so a scale of 1.15 gives 50.6, which rounds to 51.
     */
    private void showBindingDeviceDialog() {

        Integer buttonTextColor = Color.WHITE;

        LottieItemPickerDialog dialog = new LottieItemPickerDialog.Builder(this, 5, "lt_connect.json").setCustomScale(1.0f).setItemConfig(new String[]{getString(R.string.BindLiftAndTerminal),
                getString(R.string.BindIOTCardAndTerminal)}, "", Math.round(DorvaDexApp.getInstance().getAppFontScale() * 44.0f)).setTitle(getString(R.string.PleaseChoose)).setPositiveText(getString(R.string.Confirm)).setNegativeText(getString(R.string.Cancel)).setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue)).setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line)).setPositiveTextColor(buttonTextColor).setNegativeTextColor(buttonTextColor).setPositiveListener(new ClickItemPickerListener() {
            @Override
            public void onClick(LottieItemPickerDialog dialog) {
                dialog.dismiss();
                // Passes the selected item from the picker as the "type" extra of the bind device
                // screen.
                startActivity(new Intent(fatherActivity, BindDeviceActivity.class).putExtra("type", dialog.getSelectedItem()));
            }
        }).setNegativeListener(new ClickItemPickerListener() {
            @Override
            public void onClick(LottieItemPickerDialog dialog) {
                dialog.dismiss();
            }
        }).build();

        // Outside taps cannot dismiss the dialog. The dismiss listener below clears alreadyClicked
        // for both buttons and for any other dismissal.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnDismissListener(dialogInterface -> alreadyClicked = false);

        dialog.show();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resumes auto play only when the banner has more than one item, undoing the stop made in
        // onPause.
        if (bannerView != null && bannerView.getItemCount() > 0)
            bannerView.setAutoPlay(bannerView.getItemCount() > 1);
        if (!hasUpdateBanner)
            refreshBanner();

        // Until a permission fetch has succeeded, each resume retries it, and that fetch refreshes
        // the counters on success. After that, each resume only refreshes the counters.
        if (!hasUpdateMBPermission)
            refreshMenuButtonPermission();
        else
            updateJobStatisticsAndInstallDebugWorkData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the banner rotating while the screen is not in the foreground.
        if (bannerView != null)
            bannerView.setAutoPlay(false);
    }

    /**
     * Shows the scanned text in a toast and does nothing else with it.
     */
    public void onQRCodeScanResult(String qrCodeContent) {
        showToast(qrCodeContent);
    }
}
