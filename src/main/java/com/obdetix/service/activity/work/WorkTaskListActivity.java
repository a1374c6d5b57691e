/*
 * Shows one of four pending-work lists, either maintenance tasks or emergency repair orders,
 * chosen by the "pageType" intent extra, and opens the right follow-up screen when an item is
 * tapped. The page type picks the title and the adapter layout in initTitleBar, and the same type
 * later decides which endpoint getTaskData queries and how its response is parsed. taskList is
 * shared by the adapter and the HTTP callbacks, and dataPage is shared by the refresh listener and
 * the request builder. Pages of 10 are requested, and load-more stays enabled until a page comes
 * back short or empty.
 */
package com.obdetix.service.activity.work;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.work.emergencyRepair.EmergencyRepairDetailsActivity;
import com.obdetix.service.activity.work.emergencyRepair.EmergencyRepairElevatorInformationActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceDetailActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceLiftInfoActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceModuleListActivity;
import com.obdetix.service.entity.CreateEmergencyRepairRecordInfo;
import com.obdetix.service.entity.EmergencyRepairRecordInfo;
import com.obdetix.service.entity.MaintenanceTask;
import com.obdetix.service.helper.EmergencyRepairDataHelper;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.helper.MaintenanceTaskHelper;
import com.obdetix.service.helper.UnFinishedFinishedClosedHelper;
import com.google.gson.Gson;
import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.LogUtils;
import com.me.support.utils.TextUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * initTitleBar must run before the first getTaskData call, because it installs the adapter that
 * onSuccess later needs to notify.
 */
public class WorkTaskListActivity extends MyBaseActivity {

    /**
     * Accepted values of the "pageType" extra; maintenance types query with isQueryRepair false
     * and repair types with true, and overdue types send statistics "3" instead of "1".
     */
    public final static String NOT_MAINTAINED = "NOT_MAINTAINED";
    public final static String MAINTENANCE_OVERDUED = "MAINTENANCE_OVERDUED";
    public final static String NOT_REPAIRED = "NOT_REPAIRED";
    public final static String REPAIR_OVERDUED = "REPAIR_OVERDUED";

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.emptyView)
    private View emptyView;

    /**
     * Stays NOT_MAINTAINED when the intent carries no extra; any value other than the four
     * constants leaves the list with no adapter.
     */
    private String pageType = "NOT_MAINTAINED";    //页面类型
    /**
     * One-based page index sent as pageNum; reset to 1 on refresh and after a successful order
     * application.
     */
    private int dataPage = 1;
    /**
     * Holds MaintenanceTask or EmergencyRepairRecordInfo objects, depending on pageType, so each
     * adapter casts items to its own type.
     */
    private List<Object> taskList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_task_state_list);

        x.view().inject(this);

        if (getIntent().hasExtra("pageType")){
            pageType = getIntent().getStringExtra("pageType");
        }

        initTitleBar();
        initRefreshView();
        // First load passes neither refresh nor load-more, so it shows the full-screen loading
        // frame and replaces the list.
        getTaskData(false, false);
    }

    /**
     * Sets the title and installs the adapter for the page type; both maintenance types share one
     * adapter and both repair types share the other.
     */
    private void initTitleBar(){
        switch (pageType){
            case NOT_MAINTAINED:
                ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.NotMaintainedStr);
                initMaintenanceRecyclerView();
                break;
            case MAINTENANCE_OVERDUED:
                ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.MaintenanceOverduedStr);
                initMaintenanceRecyclerView();
                break;
            case NOT_REPAIRED:
                ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.NotRepairedStr);
                initEmergencyRepairRecyclerView();
                break;
            case REPAIR_OVERDUED:
                ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.RepairOverduedStr);
                initEmergencyRepairRecyclerView();
                break;
        }
        // The back button is hidden by default in the shared title bar layout, so it is made
        // visible here for every page type.
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Configures pull-to-refresh and manual load-more; their listeners only adjust dataPage and
     * then call getTaskData with the matching flag.
     */
    private void initRefreshView(){
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setRefreshFooter(RefreshLayoutHelper.defaultFooter(this));
        // Load-more runs only when the user drags the footer, not automatically at the end of the
        // list.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request, so three load-mores after the
                // first page ask for pages 2, 3 and 4.
                dataPage++;
                getTaskData(false, true);
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh starts over from page 1; onSuccess then clears taskList and re-enables
                // load-more.
                dataPage = 1;
                getTaskData(true, false);
            }
        });
    }

    /**
     * Adapter for maintenance tasks: every row reads its MaintenanceTask from taskList by position
     * and routes taps by task state.
     */
    private void initMaintenanceRecyclerView() {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_maintenance, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // This cast holds only while taskList is filled by the maintenance branch of
                // onSuccess.
                MaintenanceTask thisTask = (MaintenanceTask) taskList.get(position);

                ((TextView)holder.itemView.findViewById(R.id.liftRegisterCode)).setText(thisTask.getRegCode());
                ((TextView)holder.itemView.findViewById(R.id.liftNumber)).setText(thisTask.getLiftNumber());
                ((TextView)holder.itemView.findViewById(R.id.status)).setText(thisTask.getTaskStateStr(getApplicationContext()));

                // With an alias the text becomes "group(alias)", and the group name's length is
                // passed as the start offset, e.g. "Park(A1)" starts at 4, the "(" position.
                if (!thisTask.getBuildingsAlias().isEmpty())
                    ((TextView)holder.itemView.findViewById(R.id.liftBuildingGroupName)).setText(TextUtils.highlightSpan(thisTask.getBuildingGroupName() + "(" + thisTask.getBuildingsAlias() + ")", thisTask.getBuildingGroupName().length(), -1));
                else
                    ((TextView)holder.itemView.findViewById(R.id.liftBuildingGroupName)).setText(thisTask.getBuildingGroupName());

                ((TextView)holder.itemView.findViewById(R.id.liftBuildingNumber)).setText(thisTask.getLiftName());
                ((TextView)holder.itemView.findViewById(R.id.liftMaintenanceType)).setText(thisTask.getMaintenanceType());
                ((TextView)holder.itemView.findViewById(androidx.media.R.id.time)).setText(thisTask.getPlanTime());
                ((TextView)holder.itemView.findViewById(R.id.liftGeoLocation)).setText(thisTask.getBuildingAddress());
                ((TextView)holder.itemView.findViewById(R.id.needCheckLimiter)).setText(thisTask.isCheckLimiter() ? R.string.Yes : R.string.No);

                ((View) holder.itemView.findViewById(R.id.liftMaintenanceType).getParent()).setVisibility(View.VISIBLE);
                ((View) holder.itemView.findViewById(R.id.needCheckLimiter).getParent()).setVisibility(View.GONE);

                holder.itemView.findViewById(R.id.icon_evaluated).setVisibility(thisTask.isUserEvaluated() ? View.VISIBLE : View.GONE);

                // The status badge takes the task state's color; when that equals the finished
                // color, dark text is used instead of white so the label stays readable.
                holder.itemView.findViewById(R.id.status).getBackground().setTint(thisTask.getTaskStateColor(WorkTaskListActivity.this));
                if (thisTask.getTaskStateColor(WorkTaskListActivity.this) == getResources().getColor(R.color.maintenance_status_finish)){
                    ((TextView)holder.itemView.findViewById(R.id.status)).setTextColor(getResources().getColor(R.color.textColor));
                }else{
                    ((TextView)holder.itemView.findViewById(R.id.status)).setTextColor(getResources().getColor(R.color.white));
                }

                // Rows are recycled, so the listener is replaced on each bind and always refers to
                // the task now bound to this row.
                holder.itemView.findViewById(com.king.zxing.R.id.content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // alreadyClicked blocks repeated taps from starting more than one screen;
                        // it is cleared here only for state -1, which leaves the row tappable
                        // again.
                        if (!alreadyClicked) {
                            alreadyClicked = true;

                            int taskState = thisTask.getTaskState();
                            if (taskState == -1) {
                                alreadyClicked = false;
                                return;
                            }

                            // pick the target page by task state code
                            Class<?> targetActivity;
                            // State 10 goes to sign-in, 15 and 20 to the module list, 35 to 55 to
                            // the detail page, and any other state, e.g. 30, to the lift info
                            // page.
                            switch (taskState){
                                case 10:
                                    targetActivity = SignInActivity.class;
                                    break;
                                case 15:
                                case 20:
                                    targetActivity = MaintenanceModuleListActivity.class;
                                    break;
                                case 35:
                                case 40:
                                case 45:
                                case 50:
                                case 55:
                                    targetActivity = MaintenanceDetailActivity.class;
                                    break;
                                default:
                                    targetActivity = MaintenanceLiftInfoActivity.class;
                                    break;
                            }

                            // Every target receives the task itself plus isAnnuallyCheck false,
                            // since this list only holds ordinary maintenance tasks.
                            startActivity(new Intent(WorkTaskListActivity.this, targetActivity).putExtra("task", thisTask).putExtra("isAnnuallyCheck", false));
                        }
                    }
                });

                // Measures the recycled row with unspecified size specs (0) and asks for layout
                // again, so a row whose text length changed is resized.
                holder.itemView.measure(0,0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return taskList.size();
            }
        });
    }

    /**
     * Adapter for emergency repair orders; taps route by the string status code, and statuses 10
     * to 40 open their screens with request code 100.
     */
    private void initEmergencyRepairRecyclerView(){
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emergency_repair_unfinished_finished_closed, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // This cast holds only while taskList is filled by the repair branch of onSuccess.
                EmergencyRepairRecordInfo emergencyRepairRecordInfo = (EmergencyRepairRecordInfo) taskList.get(position);

                ((TextView)holder.itemView.findViewById(R.id.status)).setText(UnFinishedFinishedClosedHelper.getStatusTextByType(emergencyRepairRecordInfo.getStatusDictText(),emergencyRepairRecordInfo.getStatus()));
                String liftNumberText = "";
                int liftNumberColor;
                // A missing lift number shows a placeholder text in gray instead of an empty
                // field.
                if (android.text.TextUtils.isEmpty(emergencyRepairRecordInfo.getLiftNo())){
                    liftNumberText = getResources().getString(R.string.NoEnterLiftNum);
                    liftNumberColor = getResources().getColor(R.color.textGrayColor);
                }else {
                    liftNumberText = emergencyRepairRecordInfo.getLiftNo();
                    liftNumberColor = getResources().getColor(R.color.textColor);
                }
                ((TextView)holder.itemView.findViewById(R.id.liftNumber)).setText(liftNumberText);
                ((TextView)holder.itemView.findViewById(R.id.liftNumber)).setTextColor(liftNumberColor);
                ((TextView)holder.itemView.findViewById(R.id.liftRegisterCode)).setText(emergencyRepairRecordInfo.getOidno());
                ((TextView)holder.itemView.findViewById(R.id.liftType)).setText(emergencyRepairRecordInfo.getLiftType());

                ((TextView)holder.itemView.findViewById(R.id.liftBuildingGroupName)).setTextColor(getResources().getColor(R.color.textColor));
                ((TextView)holder.itemView.findViewById(R.id.liftBuildingGroupName)).setText(EmergencyRepairDataHelper.getSpannableString(emergencyRepairRecordInfo));
                ((TextView)holder.itemView.findViewById(R.id.liftName)).setText(emergencyRepairRecordInfo.getliftName());
                ((TextView)holder.itemView.findViewById(R.id.liftGeoLocation)).setText(emergencyRepairRecordInfo.getAddress());
                ((TextView)holder.itemView.findViewById(R.id.liftErrorCode)).setText(emergencyRepairRecordInfo.getLiftErrorCode());
                ((TextView)holder.itemView.findViewById(R.id.liftErrorName)).setText(emergencyRepairRecordInfo.getLiftErrorName());
                ((TextView)holder.itemView.findViewById(androidx.media.R.id.time)).setText(emergencyRepairRecordInfo.getUpdateddate());

                ((TextView)holder.itemView.findViewById(R.id.closeReason)).setText(emergencyRepairRecordInfo.getCloseReason());


                ((TextView)holder.itemView.findViewById(R.id.status)).setText(UnFinishedFinishedClosedHelper.getStatusTextByType(emergencyRepairRecordInfo.getStatusDictText(),emergencyRepairRecordInfo.getStatus()));
                holder.itemView.findViewById(R.id.status).getBackground().setTint(emergencyRepairRecordInfo.getStateColor(WorkTaskListActivity.this));

                // Status "0" asks for confirmation before applying for the order; "10" and "40"
                // both open the elevator information page, "40" with the paused flag; statuses
                // outside 0, 10, 20, 30 and 40 ignore the tap.
                holder.itemView.findViewById(com.king.zxing.R.id.content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(emergencyRepairRecordInfo.getStatus().equals("0")){
                            showApplyForOrderDialog(emergencyRepairRecordInfo);
                        }else if(emergencyRepairRecordInfo.getStatus().equals("10")){
                            Intent intent = new Intent(WorkTaskListActivity.this, EmergencyRepairElevatorInformationActivity.class);
                            intent.putExtra("EmergencyRepairRecordInfo", emergencyRepairRecordInfo);
                            startActivityForResult(intent,100);
                        }else if(emergencyRepairRecordInfo.getStatus().equals("20")){
                            Intent intent = new Intent(WorkTaskListActivity.this, SignInActivity.class);
                            intent.putExtra("EmergencyRepairRecordInfo", emergencyRepairRecordInfo);
                            startActivityForResult(intent,100);
                        }else if(emergencyRepairRecordInfo.getStatus().equals("30")){
                            Intent intent = new Intent(WorkTaskListActivity.this, EmergencyRepairDetailsActivity.class);
                            intent.putExtra("EmergencyRepairRecordInfo", emergencyRepairRecordInfo);
                            startActivityForResult(intent,100);
                        }else if(emergencyRepairRecordInfo.getStatus().equals("40")){
                            Intent intent = new Intent(WorkTaskListActivity.this, EmergencyRepairElevatorInformationActivity.class);
                            intent.putExtra("EmergencyRepairRecordInfo", emergencyRepairRecordInfo);
                            // Marks that this order is entered from the paused state, which is the
                            // only difference from the status "10" path.
                            intent.putExtra("whetherPausedComein", true);
                            startActivityForResult(intent,100);
                        }
                    }
                });

                holder.itemView.measure(0,0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return taskList.size();
            }
        });
    }

    private View initAnnuallyCheckRecyclerView(){
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_annually_check, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView)holder.itemView.findViewById(R.id.status)).setText(R.string.Overdued);
                holder.itemView.findViewById(com.king.zxing.R.id.content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                holder.itemView.measure(0,0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return 8;
            }
        });
        return recyclerView;
    }

    /**
     * Builds the paged request for the current pageType and applies the result to taskList;
     * isRefresh and isLoadMore are never both true, and both false means the first load.
     */
    private void getTaskData(boolean isRefresh, boolean isLoadMore){
        List<KeyValue> paramList = new ArrayList<>();
        // dataPage must already hold the wanted page; callers change it before calling.
        paramList.add(new KeyValue("pageNum", dataPage));
        paramList.add(new KeyValue("pageSize", "10"));

        // The callback decides which progress indicator to show and stop, and whether the new page
        // replaces or extends taskList.
        MyBaseHttpHelper.OnHttpFinishCallback callback = new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                // Only the first load uses the blocking loading frame; refresh and load-more rely
                // on the layout's header and footer.
                if (!isRefresh && !isLoadMore){
                    showLoadingFrame(true);
                }
            }
            @Override
            public void onFinish() {
                // Each indicator is stopped in onFinish so it ends on both success and error
                // paths.
                if (!isRefresh && !isLoadMore){
                    showLoadingFrame(false);
                }
                if (isRefresh){
                    refreshLayout.finishRefresh();
                }
                if (isLoadMore){
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onSuccess(Object data) {
                // Refresh and first load replace the list, jump back to the top and give load-more
                // another chance after an earlier short page.
                if (isRefresh || !isLoadMore) {
                    taskList.clear();
                    recyclerView.scrollToPosition(0);
                    refreshLayout.setEnableLoadMore(true);
                }

                // New rows are parsed into a separate list first, so the size check below counts
                // only this page.
                List<Object> tempList = new ArrayList<>();
                // Repair pages arrive as a JSON string parsed with Gson, while maintenance pages
                // arrive as a JSONObject whose "records" array is parsed entry by entry.
                if (pageType.equals(NOT_REPAIRED) || pageType.equals(REPAIR_OVERDUED)){
                    if (data != null && !android.text.TextUtils.isEmpty(data.toString())){
                        CreateEmergencyRepairRecordInfo createInfo = new Gson().fromJson(data.toString(), CreateEmergencyRepairRecordInfo.class);
                        List<EmergencyRepairRecordInfo> emergencyRepairRecordInfoList =  EmergencyRepairDataHelper.getEmergencyRepairRecordInfoList(createInfo);
                        if(emergencyRepairRecordInfoList.size()>0){
                            tempList.addAll(emergencyRepairRecordInfoList);
                        }
                    }
                }else{
                    if (data != null) {
                        JSONArray jsonArray = ((JSONObject) data).optJSONArray("records");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            MaintenanceTask task = MaintenanceTaskHelper.parseTask(false, jsonArray.optJSONObject(i));
                            tempList.add(task);
                        }
                    }
                }

                if (isRefresh) taskList.clear();
                // An empty page ends paging; the toast tells "no more results" after load-more and
                // "no data" otherwise.
                if (tempList.size() <= 0){
                    refreshLayout.setEnableLoadMore(false);
                    if (isLoadMore){
                        showToast(getString(R.string.NoMoreResult));
                    }else{
                        showToast(getString(R.string.NoDataNow));
                    }
                }else {
                    // A page shorter than pageSize 10 is taken as the last one, e.g. 7 rows are
                    // added and load-more is then disabled.
                    if (tempList.size() < 10){
                        refreshLayout.setEnableLoadMore(false);
                    }
                    taskList.addAll(tempList);
                }
                // Both adapters read taskList directly, so a full data-set notification is enough
                // after any change.
                Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                // The empty view reflects the whole list, so a failed load-more keeps showing the
                // rows already loaded.
                emptyView.setVisibility(taskList.size() > 0? View.GONE : View.VISIBLE);
            }

            // An error disables load-more until the next refresh or first load turns it back on.
            @Override
            public void onError(String errorInfo) {
                showToast(errorInfo);
                refreshLayout.setEnableLoadMore(false);
            }
        };


        // Repair page types use the repair query; e.g. REPAIR_OVERDUED gives isQueryRepair true
        // and statistics "3", and NOT_MAINTAINED gives false and "1".
        boolean isQueryRepair = !pageType.equals(NOT_MAINTAINED) && !pageType.equals(MAINTENANCE_OVERDUED);
        String status = "1";
        if(pageType.equals(MAINTENANCE_OVERDUED)|| pageType.equals(REPAIR_OVERDUED)){
            status = "3";
        }

        paramList.add(new KeyValue("statistics", status));

        LogUtils.e("PageType-->"+pageType+"--status-->"+status+"--dataPage-->"+dataPage);

        // The flag selects the endpoint inside HttpHelper; the callback then parses according to
        // pageType, so both must agree.
        HttpHelper.getWorkTaskListByType(paramList, isQueryRepair, callback);
    }

    /**
     * Confirmation step before applying for an unassigned order (status "0"); only the positive
     * button sends the request.
     */
    private void showApplyForOrderDialog(EmergencyRepairRecordInfo emergencyRepairRecordInfo) {
        LottieAlertDialog alertDialog = new LottieAlertDialog.Builder(this, 5, "loading_wrench.json")
                .setTitle(getString(R.string.Tips))
                .setDescription(getString(R.string.WhtherApplyForOrder))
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
                        postApplyForOrderToServer(emergencyRepairRecordInfo);
                    }
                })
                .setNegativeListener(new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog lottieAlertDialog) {
                        lottieAlertDialog.dismiss();
                    }
                })
                .build();
        // Tapping outside closes the dialog with no request, the same result as Cancel.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Sends the application for the order with the given id and, on success, reloads the list from
     * page 1 so the order shows its new status.
     */
    private void postApplyForOrderToServer(EmergencyRepairRecordInfo emergencyRepairRecordInfo) {
        HttpHelper.applyForOrder(emergencyRepairRecordInfo.getId(), new MyBaseHttpHelper.OnHttpFinishCallback() {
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
                showLoadingFrame(false);
                // Reloading as a refresh replaces taskList and stops the pull-to-refresh header
                // rather than showing the loading frame a second time.
                dataPage = 1;
                getTaskData(true,false);
            }

            @Override
            public void onError(String errorInfo) {
                showLoadingFrame(false);
                showToast(errorInfo);
            }
        });

    }

}
