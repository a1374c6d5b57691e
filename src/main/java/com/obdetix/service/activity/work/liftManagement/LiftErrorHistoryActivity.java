/*
 * Lists the error history of one device, identified by the "deviceno" extra, ten records per
 * request through HttpHelper.getErrorHistoryList. The first load, pull-to-refresh and pull-up
 * load-more all go through getErrorHistoryDataFromCloud and share dataPage and errorHistoryList.
 * The first load and refresh replace the list, while load-more appends to it. Tapping a record
 * opens ErrorHistoryInfoActivity with that record. Without a usable device number, the screen
 * shows a toast and closes itself.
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

import com.obdetix.service.activity.work.errorHistory.ErrorHistoryInfoActivity;
import com.obdetix.service.activity.work.liftMonitor.LiftMonitorActivity;
import com.obdetix.service.entity.ErrorHistoryBean;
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

public class LiftErrorHistoryActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar) private ViewGroup titleBar;
    @ViewInject(R.id.emptyText) private TextView emptyText;
    @ViewInject(R.id.recyclerView) private RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout) private SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lift_error_history);
        x.view().inject(this);

        initTitleBar();
        initRecyclerView();
        initRefreshView();

        // hasExtra is checked first, so isEmpty is called only when the key is present.
        if(getIntent().hasExtra("deviceno") && !getIntent().getStringExtra("deviceno").isEmpty()){
            // Both flags false marks the first load, which shows the full-screen loading frame and
            // replaces the list.
            getErrorHistoryDataFromCloud(false,false);
        }else{
            maskOperation(true);
            showToast(getString(R.string.LiftInfoError));
            // The screen closes 2000 ms after the toast is shown.
            getHandler().postDelayed(this::finish,2000);
        }
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.ErrorRecord);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The adapter reads this list directly, so each change to it is followed by
     * notifyDataSetChanged.
     */
    private List<ErrorHistoryBean> errorHistoryList = new ArrayList<>();

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // ViewHolder is abstract, so an empty anonymous subclass is used; it keeps no view
                // references, and findViewById runs on every bind.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_error_history, parent, false)) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ErrorHistoryBean bean = errorHistoryList.get(position);
                ((TextView)holder.itemView.findViewById(R.id.liftNumber)).setText(bean.getLiftNumber());
                ((TextView)holder.itemView.findViewById(R.id.liftBuildingGroupName)).setText(bean.getBuildingGroupName());
                ((TextView)holder.itemView.findViewById(R.id.liftBuildingNumber)).setText(bean.getLiftName());
                ((TextView)holder.itemView.findViewById(R.id.errorOccurTime)).setText(bean.getOccurTime());
                ((TextView)holder.itemView.findViewById(R.id.latestErrorCode)).setText(bean.getErrorCode());
                ((TextView)holder.itemView.findViewById(R.id.latestErrorContent)).setText(bean.getErrorContent());
                ((TextView)holder.itemView.findViewById(R.id.checkPartSuggested)).setText("");
                ((TextView)holder.itemView.findViewById(R.id.handleState)).setText(bean.getHandleStatus());
                // The listener is set again on every bind and captures the bean bound at that
                // time, so a recycled row opens the record it currently shows.
                holder.itemView.findViewById(com.king.zxing.R.id.content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(LiftErrorHistoryActivity.this, ErrorHistoryInfoActivity.class).putExtra("data", bean));
                    }
                });
                holder.itemView.findViewById(R.id.goMonitor).setVisibility(View.GONE);
                holder.itemView.findViewById(R.id.goMonitor).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(LiftErrorHistoryActivity.this, LiftMonitorActivity.class).putExtra("data", bean.getData()));
                    }
                });
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return errorHistoryList.size();
            }
        });
    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setRefreshFooter(RefreshLayoutHelper.defaultFooter(this));
        // With auto load-more off, the next page is requested only when the user pulls up.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2.0f);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // dataPage is increased before the request and is put back on error, so a
                // failed load is asked for again on the next pull.
                dataPage++;
                getErrorHistoryDataFromCloud(false,true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh starts again from page 1, and onSuccess clears the list.
                dataPage = 1;
                getErrorHistoryDataFromCloud(true,false);
            }
        });
    }

    private int dataPage = 1;
    private void getErrorHistoryDataFromCloud(boolean isRefresh, boolean isLoadMore){
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("deviceno", getIntent().getStringExtra("deviceno")));
        // pageNum carries the current dataPage, which load-more has already increased before this
        // call.
        params.add(new KeyValue("pageNum", dataPage));
        params.add(new KeyValue("pageSize", "10"));
        HttpHelper.getErrorHistoryList(params, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                // The full-screen loading frame is used only for the first load; refresh and
                // load-more use the layout's own header and footer, which are closed in onFinish.
                if(!isRefresh && !isLoadMore){
                    showLoadingFrame(true);
                }
            }

            @Override
            public void onFinish() {
                if(!isRefresh && !isLoadMore){
                    showLoadingFrame(false);
                }
                if(isRefresh){
                    refreshLayout.finishRefresh();
                }
                if(isLoadMore){
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onSuccess(Object result) {
                // This holds for both refresh and the first load. It re-enables load-more, which
                // an earlier empty page may have turned off.
                if(isRefresh || !isLoadMore){
                    errorHistoryList.clear();
                    recyclerView.scrollToPosition(0);
                    refreshLayout.setEnableLoadMore(true);
                }

                // The result is cast without a check, so the helper must deliver a List of
                // ErrorHistoryBean.
                List<ErrorHistoryBean> pageList = (List<ErrorHistoryBean>) result;
                // An empty page is taken as the end of the data; because the list is cleared
                // before this check, an empty refresh also empties the screen, and the adapter is
                // notified in that case too.
                if(pageList.size() == 0){
                    refreshLayout.setEnableLoadMore(false);
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                    if(isLoadMore){
                        showToast(getString(R.string.NoMoreResult));
                    }else{
                        showToast(getString(R.string.NoDataNow));
                    }
                }else{
                    errorHistoryList.addAll((List<ErrorHistoryBean>) result);
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                }

                // Example: a first load that returns 0 records shows the empty text, while an
                // empty load-more page keeps the rows already listed and hides it.
                emptyText.setVisibility(errorHistoryList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String err) {
                // The list is left unchanged, so on a failed refresh the old rows stay on screen.
                if(isLoadMore){
                    dataPage--;
                }
                showToast(err);
            }
        });
    }

}
