/*
 * Lists one lift's maintenance tasks, or its annual inspection tasks when the "isAnnuallyCheck"
 * extra is true, page by page, and opens the screen that matches a tapped task's state.
 * fetchMaintenanceTaskList builds the query from the "elevatorId" extra, the current dataPage and
 * any date filter. Its callback replaces or extends maintenanceTasks, which the anonymous adapter
 * reads directly. Pull-to-refresh resets to page 1, load-more moves to the next page, and a filter
 * result resets the page and fetches again. Opening a task sets needRefresh, so onResume reloads
 * page 1 when the user comes back.
 */
package com.obdetix.service.activity.work.liftManagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.other.PeriodFilterActivity;
import com.obdetix.service.activity.work.SignInActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceDetailActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceLiftInfoActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceModuleListActivity;
import com.obdetix.service.entity.MaintenanceTask;
import com.obdetix.service.helper.HttpHelper;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MaintenanceListActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.emptyFrame)
    private ViewGroup emptyFrame;

    /**
     * Backing list for the adapter; every change made in the fetch callback is followed by
     * notifyDataSetChanged.
     */
    private List<MaintenanceTask> maintenanceTasks = new ArrayList<>();
    /**
     * Page number sent as pageNum, starting at 1. Refresh, a new filter and a resume reload set it
     * back to 1, and each load-more raises it by one.
     */
    private int dataPage = 1;
    /**
     * An empty string means no bound; only non-empty dates are sent as startTime or endTime.
     */
    private String filterStartDate = "", filterEndDate = "";
    /**
     * Set when a task screen is opened and used up once in onResume.
     */
    private boolean needRefresh;
    /**
     * Chooses between the two kinds of task. It is passed to the HTTP helper and to every task
     * screen opened, and it picks the title and the empty-state text.
     */
    private boolean isAnnuallyCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_list);
        x.view().inject(this);

        if (getIntent().hasExtra("isAnnuallyCheck")) {
            isAnnuallyCheck = getIntent().getBooleanExtra("isAnnuallyCheck", false);
        }

        initTitleBar();
        initRecyclerView();
        initRefreshView();

        // The first load sets neither flag, so it uses the full-screen loading frame and replaces
        // the list.
        fetchMaintenanceTaskList(false, false);
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title))
                .setText(isAnnuallyCheck ? R.string.AnnuallyCheckingHistory : R.string.MaintenanceHistory);

        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());

        ((TextView) titleBar.findViewById(R.id.btn_right_action_bar)).setText(R.string.V_Filter);
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the code onActivityResult checks before reading the chosen
                // dates.
                startActivityForResult(new Intent(MaintenanceListActivity.this,
                        PeriodFilterActivity.class), 1);
            }
        });

        if (isAnnuallyCheck) {
            ((TextView) emptyFrame.getChildAt(1)).setText(R.string.NoInspectionTaskFound);
        }
    }

    private void initRecyclerView() {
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
                // The adapter keeps no list of its own; positions index straight into
                // maintenanceTasks.
                MaintenanceTask thisTask = maintenanceTasks.get(position);
                ((TextView) holder.itemView.findViewById(R.id.liftRegisterCode)).setText(thisTask.getRegCode());
                ((TextView) holder.itemView.findViewById(R.id.liftNumber)).setText(thisTask.getLiftNumber());
                ((TextView) holder.itemView.findViewById(R.id.status)).setText(thisTask.getTaskStateStr(getApplicationContext()));
                ((TextView) holder.itemView.findViewById(R.id.liftBuildingGroupName)).setText(thisTask.getBuildingGroupName());
                ((TextView) holder.itemView.findViewById(R.id.liftBuildingNumber)).setText(thisTask.getLiftName());
                ((TextView) holder.itemView.findViewById(R.id.liftMaintenanceType)).setText(thisTask.getMaintenanceType());
                ((TextView) holder.itemView.findViewById(androidx.media.R.id.time)).setText(thisTask.getPlanTime());
                ((TextView) holder.itemView.findViewById(R.id.liftGeoLocation)).setText(thisTask.getBuildingAddress());

                holder.itemView.findViewById(R.id.icon_evaluated).setVisibility(thisTask.isUserEvaluated() ? View.VISIBLE : View.GONE);

                // Tasks that have not started get a gray status badge; every other state gets red.
                holder.itemView.findViewById(R.id.status).setBackgroundResource(thisTask.getTaskState() == MaintenanceTask.MAINTENANCE_STATUS_NOT_INIT ?
                        R.drawable.gray_round : R.drawable.red_round);

                // A new listener is set on each bind so that it captures the task at this
                // position.
                holder.itemView.findViewById(com.king.zxing.R.id.content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // alreadyClicked stops repeated taps from opening several screens. Here it
                        // is cleared only for a task that has not started; such a task opens
                        // nothing, so later taps still work.
                        if (!alreadyClicked) {
                            alreadyClicked = true;

                            // Picks the screen from the task state: a started task goes to
                            // sign-in, and a task in progress goes to the module list. Finished or
                            // signed tasks go to the detail screen, and any state not listed goes
                            // to the lift info screen.
                            Class targetActivity = null;
                            switch (thisTask.getTaskState()) {
                                case MaintenanceTask.MAINTENANCE_STATUS_NOT_INIT:
                                    alreadyClicked = false;
                                    break;
                                case MaintenanceTask.MAINTENANCE_STATUS_START:
                                    targetActivity = SignInActivity.class;
                                    break;
                                case MaintenanceTask.INSPECTION_STATUS_DOING:
                                case MaintenanceTask.MAINTENANCE_STATUS_DOING:
                                    targetActivity = MaintenanceModuleListActivity.class;
                                    break;
                                case MaintenanceTask.INSPECTION_STATUS_FINISH:
                                case MaintenanceTask.MAINTENANCE_STATUS_FINISH:
                                case MaintenanceTask.INSPECTION_STATUS_SIGNATURE:
                                case MaintenanceTask.MAINTENANCE_STATUS_SIGNATURE:
                                case MaintenanceTask.INSPECTION_STATUS_SIGNATURE_A:
                                    targetActivity = MaintenanceDetailActivity.class;
                                    break;
                                default:
                                    targetActivity = MaintenanceLiftInfoActivity.class;
                                    break;
                            }

                            // Only a task that has not started leaves this null. Every other tap
                            // opens a screen and marks the list to be reloaded on return.
                            if (targetActivity != null) {
                                needRefresh = true;
                                startActivity(new Intent(MaintenanceListActivity.this, targetActivity)
                                        .putExtra("task", thisTask).putExtra("isAnnuallyCheck",isAnnuallyCheck));
                            }
                        }
                    }
                });

                // Zero specs encode MeasureSpec.UNSPECIFIED, so the recycled row is measured at
                // its natural size for the new text and then laid out again.
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return maintenanceTasks.size();
            }
        });
    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setRefreshFooter(RefreshLayoutHelper.defaultFooter(this));
        // Load-more fires only on an explicit pull, never automatically at the end of the list.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2f);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the fetch, so the request asks for the next page; from
                // page 2 it sends pageNum 3.
                dataPage++;
                fetchMaintenanceTaskList(false, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                dataPage = 1;
                fetchMaintenanceTaskList(true, false);
            }
        });
    }

    /**
     * Runs in three modes: isRefresh for pull-to-refresh, isLoadMore for the footer, and neither
     * for the first load, a filter change or a resume. Only the plain mode shows the loading
     * frame, and every mode except load-more clears the list before the new results go in.
     */
    private void fetchMaintenanceTaskList(boolean isRefresh, boolean isLoadMore) {
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("elevatorsId", getIntent().getStringExtra("elevatorId")));
        params.add(new KeyValue("pageNum", dataPage));
        // Page size is fixed at 10, sent as a string, while pageNum is sent as the int.
        params.add(new KeyValue("pageSize", "10"));
        if (!filterStartDate.isEmpty()) {
            params.add(new KeyValue("startTime", filterStartDate));
        }
        if (!filterEndDate.isEmpty()) {
            params.add(new KeyValue("endTime", filterEndDate));
        }

        HttpHelper.getMaintenanceListByLiftId(isAnnuallyCheck,params, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                if (!isRefresh && !isLoadMore) {
                    showLoadingFrame(true);
                }
            }

            @Override
            public void onFinish() {
                if (!isRefresh && !isLoadMore) {
                    showLoadingFrame(false);
                }

                // Each pull mode must close its own indicator here, or the header or footer keeps
                // spinning.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }
                if (isLoadMore) {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onSuccess(Object data) {
                // Any success that is not a load-more starts again from an empty list at the top.
                // It also turns load-more back on, which an earlier empty page or error may have
                // turned off.
                if (isRefresh || !isLoadMore) {
                    maintenanceTasks.clear();
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                    recyclerView.scrollToPosition(0);
                    refreshLayout.setEnableLoadMore(true);
                }

                List list = (List) data;
                // An empty page ends paging. For example, a load-more that asks for page 3 and
                // gets nothing keeps pages 1–2 on screen, turns the footer off and shows the
                // no-more-results toast. An empty first page shows the no-data toast instead.
                if (list.size() == 0) {
                    refreshLayout.setEnableLoadMore(false);
                    if (isLoadMore) {
                        showToast(getString(R.string.NoMoreResult));
                    } else {
                        showToast(getString(R.string.NoDataNow));
                    }
                } else {
                    maintenanceTasks.addAll(list);
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                }

                // Checked after the merge, so the empty frame shows only when no tasks are held at
                // all.
                emptyFrame.setVisibility(maintenanceTasks.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
                // On error the list stays as it is, but load-more is off until a later successful
                // fetch that is not a load-more.
                refreshLayout.setEnableLoadMore(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag makes this reload happen once per return from a task screen. On the first
        // resume after onCreate it is still false, so the fetch from onCreate is not repeated.
        if (needRefresh) {
            needRefresh = false;
            dataPage = 1;
            fetchMaintenanceTaskList(false, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            filterStartDate = Objects.requireNonNull(data).getStringExtra("startDate");
            filterEndDate = Objects.requireNonNull(data).getStringExtra("endDate");
            ((TextView) titleBar.findViewById(R.id.btn_right_action_bar))
                    .setTextColor(getResColor((filterStartDate.isEmpty() && filterEndDate.isEmpty()) ?
                            R.color.deep_gray_text : R.color.highLightColor));
            // A new filter restarts paging from page 1 at the top of the list.
            dataPage = 1;
            recyclerView.scrollToPosition(0);
            fetchMaintenanceTaskList(false, false);
        } else {
            // Other request codes, and filter results that were not OK, go to the base class and
            // leave the current filter as it is.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
