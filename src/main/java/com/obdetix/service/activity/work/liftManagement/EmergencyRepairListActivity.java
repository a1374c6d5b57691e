/*
 * Shows one lift's emergency repair records as a paged list: a pull on the header reloads from the
 * first page and a pull on the footer adds the next page. onCreate sets up the title bar, the
 * RecyclerView adapter and the refresh layout, then fetches page 1 with both flags false so the
 * loading frame shows. Each fetch sends the lift id from the "elevatorId" extra, the current
 * dataPage and a page size of 10. Its callback replaces or extends repairRecordInfos, the list the
 * adapter reads. Tapping a finished or signed record opens its details.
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

import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.obdetix.service.activity.work.emergencyRepair.EmergencyRepairDetailsActivity;
import com.obdetix.service.entity.EmergencyRepairRecordInfo;
import com.obdetix.service.helper.EmergencyRepairDataHelper;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.helper.UnFinishedFinishedClosedHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 一台电梯的急修记录（分页、刷新）；已完成的单子可打开查看详情
 */
public class EmergencyRepairListActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.emptyFrame)
    private ViewGroup emptyFrame;

    /**
     * Read by the adapter and changed only in onSuccess, which always calls notifyDataSetChanged
     * afterwards so the row count and the list stay in step.
     */
    private List<EmergencyRepairRecordInfo> repairRecordInfos = new ArrayList<>();
    /**
     * 1-based page number sent as pageNum; onLoadMore raises it before fetching and onRefresh puts
     * it back to 1.
     */
    private int dataPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_repair_list);
        x.view().inject(this);

        initTitleBar();
        initRecyclerView();
        initRefreshView();

        // Both flags false marks the first load: onHttpStart shows the loading frame and onSuccess
        // replaces the list instead of appending.
        fetchEmergencyRepairList(false, false);
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.EmergencyRepairHistory);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // inflated row; every field lookup happens later in onBindViewHolder through
                // findViewById.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emergency_repair_unfinished_finished_closed, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The position indexes repairRecordInfos directly, which holds because
                // getItemCount returns that list's size.
                EmergencyRepairRecordInfo info = repairRecordInfos.get(position);
                ((TextView) holder.itemView.findViewById(R.id.liftNumber)).setText(info.getLiftNo());
                ((TextView) holder.itemView.findViewById(R.id.liftRegisterCode)).setText(info.getOidno());
                ((TextView) holder.itemView.findViewById(R.id.liftType)).setText(info.getLiftType());
                ((TextView) holder.itemView.findViewById(R.id.liftBuildingGroupName)).setText(EmergencyRepairDataHelper.getSpannableString(info));
                ((TextView) holder.itemView.findViewById(R.id.liftName)).setText(info.getliftName());
                ((TextView) holder.itemView.findViewById(R.id.liftGeoLocation)).setText(info.getAddress());
                ((TextView) holder.itemView.findViewById(R.id.liftErrorCode)).setText(info.getLiftErrorCode());
                ((TextView) holder.itemView.findViewById(R.id.liftErrorName)).setText(info.getLiftErrorName());
                ((TextView) holder.itemView.findViewById(androidx.media.R.id.time)).setText(info.getUpdateddate());
                ((TextView) holder.itemView.findViewById(R.id.closeReason)).setText(info.getCloseReason());
                // 已关闭的单子显示关闭原因
                holder.itemView.findViewById(R.id.closeReasonLL).setVisibility(
                        UnFinishedFinishedClosedHelper.HandlerStatus.CLOSED.getStatus().equals(info.getStatus()) ? View.VISIBLE : View.GONE);
                ((TextView) holder.itemView.findViewById(R.id.status)).setText(UnFinishedFinishedClosedHelper.getStatusTextByType(info.getStatusDictText(), info.getStatus()));
                // The status view needs a background drawable in the row layout, because the tint
                // is applied to getBackground's result.
                holder.itemView.findViewById(R.id.status).getBackground().setTint(info.getStateColor(EmergencyRepairListActivity.this));

                // A view keeps only one click listener, so each bind replaces the previous one and
                // a recycled row opens the record it now shows.
                holder.itemView.findViewById(com.king.zxing.R.id.content).setOnClickListener(v -> {
                    boolean finished = UnFinishedFinishedClosedHelper.HandlerStatus.FINISHED.getStatus().equals(info.getStatus());
                    boolean signed = UnFinishedFinishedClosedHelper.HandlerStatus.SIGNATURED.getStatus().equals(info.getStatus());
                    // Taps on unfinished or closed records do nothing; a signed record also sets
                    // FINISHEDSIGNEDCOMEIN to true, while a finished record sets it to false.
                    if (finished || signed) {
                        startActivity(new Intent(EmergencyRepairListActivity.this, EmergencyRepairDetailsActivity.class)
                                .putExtra("EmergencyRepairRecordInfo", info)
                                .putExtra(EmergencyRepairDetailsActivity.FINISHEDCOMEIN, true)
                                .putExtra(EmergencyRepairDetailsActivity.FINISHEDSIGNEDCOMEIN, signed));
                    }
                });
                // measure(0, 0) passes an UNSPECIFIED spec of size 0, so the row is measured at
                // its natural size after its texts change, then layout is requested again.
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return repairRecordInfos.size();
            }
        });
    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setRefreshFooter(RefreshLayoutHelper.defaultFooter(this));
        // With auto load more off, the next page loads only when the user pulls the footer.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2f);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the call, so after page 1 is shown the first pull on the footer
                // asks for pageNum 2.
                dataPage++;
                fetchEmergencyRepairList(false, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                dataPage = 1;
                fetchEmergencyRepairList(true, false);
            }
        });
    }

    /**
     * 两个标志都为 false：首次加载（显示加载框）；只有加载更多是追加
     */
    private void fetchEmergencyRepairList(boolean isRefresh, boolean isLoadMore) {
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("elevatorsId", getIntent().getStringExtra("elevatorId")));
        params.add(new KeyValue("pageNum", dataPage));
        // pageNum is sent as an int, but pageSize is sent as the string "10".
        params.add(new KeyValue("pageSize", "10"));

        HttpHelper.getEmergencyListByLiftId(params, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                // The loading frame is only for the first load; a refresh or a load more shows its
                // own header or footer animation instead.
                if (!isRefresh && !isLoadMore) {
                    showLoadingFrame(true);
                }
            }

            @Override
            public void onFinish() {
                // Stops only the indicator that this call's flags started, whether the request
                // succeeded or failed.
                if (!isRefresh && !isLoadMore) {
                    showLoadingFrame(false);
                }
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }
                if (isLoadMore) {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onSuccess(Object data) {
                // A first load or refresh replaces the list and scrolls to the top, and turns load
                // more back on in case an earlier empty page or error turned it off.
                if (!isLoadMore) {
                    repairRecordInfos.clear();
                    recyclerView.scrollToPosition(0);
                    refreshLayout.setEnableLoadMore(true);
                }
                // The data must be a list of EmergencyRepairRecordInfo, because it is cast without
                // a check.
                List<EmergencyRepairRecordInfo> list = (List<EmergencyRepairRecordInfo>) data;
                // An empty page ends paging: with 23 records, pages 1 to 3 return 10, 10 and 3,
                // and a pull for page 4 gets 0 rows, which disables the footer and shows
                // NoMoreResult.
                if (list.size() == 0) {
                    refreshLayout.setEnableLoadMore(false);
                    showToast(getString(isLoadMore ? R.string.NoMoreResult : R.string.NoDataNow));
                } else {
                    repairRecordInfos.addAll(list);
                }
                Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                // After an empty load more, the rows already shown stay and the empty frame stays
                // hidden; it appears only when the whole list is empty.
                emptyFrame.setVisibility(repairRecordInfos.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
                // After an error, load more stays off until a refresh or first load succeeds and
                // turns it back on.
                refreshLayout.setEnableLoadMore(false);
            }
        });
    }
}
