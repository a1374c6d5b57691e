/*
 * Shows a paged list of lift error history records fetched from the server, with pull-to-refresh,
 * manual load-more and an optional date-period filter. onCreate injects the views, sets up the
 * list adapter and the refresh listener, then requests page 1 behind the full-screen loading
 * frame. Refresh, load-more and filter changes all go through getErrorHistoryDataFromCloud. Its
 * two flags decide whether the shared errorHistoryList is replaced or appended to, and which
 * progress indicator is closed. dataPage and the two filter date strings are the state every
 * request reads. Tapping a row opens the record's info screen, and its monitor button opens the
 * lift monitor.
 */
package com.obdetix.service.activity.work.errorHistory;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.other.PeriodFilterActivity;
import com.obdetix.service.activity.other.SearchActivity;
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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ErrorHistoryActivity extends MyBaseActivity {


    @ViewInject(R.id.emptyText)
    private TextView emptyText;

    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.searchBar)
    private ViewGroup searchBar;

    @ViewInject(R.id.cancel)
    private View cancel;

    @ViewInject(R.id.search_text)
    private TextView search_text;

    @ViewInject(R.id.filter_iv)
    private ImageView filter_iv;

    /**
     * Single source for the adapter's count and bindings. It is cleared on a first load, refresh
     * or filter change, and appended to on load-more.
     */
    private List<ErrorHistoryBean> errorHistoryList = new ArrayList<>();

    /**
     * An empty string means no bound. A non-empty value is sent under both a date key and a time
     * key, and is forwarded to the search and filter screens.
     */
    private String filterStartDate = "";
    private String filterEndDate = "";

    /**
     * 1-based page number sent as pageNum. Refresh and filter changes reset it to 1, and load-more
     * raises it.
     */
    private int dataPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_history);
        x.view().inject(this);

        initRecyclerView();
        initRefreshView();

        // Neither flag is set, so this initial load shows the full loading frame and replaces the
        // list.
        getErrorHistoryDataFromCloud(false, false);
    }

    private void initRecyclerView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_error_history, parent, false)) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // bean is final so the click listeners below capture this row's record. Rebinding
                // a recycled holder replaces both listeners.
                final ErrorHistoryBean bean = errorHistoryList.get(position);
                ((TextView) holder.itemView.findViewById(R.id.liftNumber)).setText(bean.getLiftNumber());
                ((TextView) holder.itemView.findViewById(R.id.liftBuildingGroupName)).setText(bean.getBuildingGroupName());
                ((TextView) holder.itemView.findViewById(R.id.liftBuildingNumber)).setText(bean.getLiftName());
                ((TextView) holder.itemView.findViewById(R.id.errorOccurTime)).setText(bean.getOccurTime());
                ((TextView) holder.itemView.findViewById(R.id.latestErrorCode)).setText(bean.getErrorCode());
                ((TextView) holder.itemView.findViewById(R.id.latestErrorContent)).setText(bean.getErrorContent());
                ((TextView) holder.itemView.findViewById(R.id.checkPartSuggested)).setText("");
                ((TextView) holder.itemView.findViewById(R.id.handleState)).setText(bean.getHandleStatus());
                // The row body opens the info screen with the whole record passed as a
                // Serializable extra under "data".
                holder.itemView.findViewById(com.king.zxing.R.id.content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(ErrorHistoryActivity.this, ErrorHistoryInfoActivity.class).putExtra("data", bean));
                    }
                });
                holder.itemView.findViewById(R.id.goMonitor).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The monitor screen receives only bean.getData(), not the whole record.
                        startActivity(new Intent(ErrorHistoryActivity.this, LiftMonitorActivity.class).putExtra("data", bean.getData()));
                    }
                });
                // Measures the row with unspecified specs and requests a fresh layout, so the
                // row's height follows the text just bound.
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() { return errorHistoryList.size(); }
        });

    }

    private void initRefreshView(){
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setRefreshFooter(RefreshLayoutHelper.defaultFooter(this));
        // With auto load-more off, the next page is fetched only when the user explicitly pulls
        // the footer.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; a failed load-more steps the counter back,
                // so the next pull asks for the same page again.
                dataPage++;
                getErrorHistoryDataFromCloud(false, true);
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts paging. The list itself is cleared only once the response
                // succeeds, so a failed refresh keeps the old rows.
                dataPage = 1;
                getErrorHistoryDataFromCloud(true, false);
            }
        });
    }

    private void getErrorHistoryDataFromCloud(boolean isRefresh, boolean isLoadMore){
        List<KeyValue> params = new ArrayList<>();
        // Page size is fixed at 10. For example, after two load-mores dataPage is 3, so rows 21 to
        // 30 are requested.
        params.add(new KeyValue("pageNum",dataPage));
        params.add(new KeyValue("pageSize","10"));
        // Each bound is sent under two keys with the same value. An empty bound is left out
        // entirely.
        if (!filterStartDate.isEmpty()) {
            params.add(new KeyValue("startDate",filterStartDate));
            params.add(new KeyValue("startTime",filterStartDate));
        }
        if (!filterEndDate.isEmpty()) {
            params.add(new KeyValue("endDate",filterEndDate));
            params.add(new KeyValue("endTime",filterEndDate));
        }
        HttpHelper.getErrorHistoryList(params, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                // Only the initial or filter-driven load uses the blocking loading frame. Refresh
                // and load-more rely on the refresh layout's header and footer, which onFinish
                // closes.
                if (!isRefresh && !isLoadMore)
                    showLoadingFrame(true);
            }
            @Override
            public void onFinish() {
                if (!isRefresh && !isLoadMore)
                    showLoadingFrame(false);
                if (isRefresh)
                    refreshLayout.finishRefresh();
                if (isLoadMore)
                    refreshLayout.finishLoadMore();
            }
            @Override
            public void onSuccess(Object content) {
                // Any success that is not a load-more replaces the list: it is cleared, scrolled
                // to the top, and load-more is re-enabled. A fresh first page may have further
                // pages even if an earlier load reached the end.
                if (isRefresh || !isLoadMore) {
                    errorHistoryList.clear();
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                    recyclerView.scrollToPosition(0);
                    refreshLayout.setEnableLoadMore(true);
                }
                List<ErrorHistoryBean> list = (List<ErrorHistoryBean>) content;
                // An empty page turns off further load-more. The toast says there are no more
                // results when paging, and no data otherwise.
                if (list.size() == 0){
                    refreshLayout.setEnableLoadMore(false);
                    if (isLoadMore)
                        showToast(getString(R.string.NoMoreResult));
                    else
                        showToast(getString(R.string.NoDataNow));
                }
                else {
                    errorHistoryList.addAll((List<ErrorHistoryBean>) content);
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                }

                // The empty hint is shown whenever the list ends up empty, for example when a
                // refresh returns zero rows.
                emptyText.setVisibility(errorHistoryList.size() != 0 ? View.GONE : View.VISIBLE);
            }
            @Override
            public void onError(String msg) {
                // Only a load-more rolls back the page counter. A failed refresh or first load
                // leaves dataPage at 1 and keeps the current rows.
                if (isLoadMore)
                    dataPage--;
                showToast(msg);
            }
        });
    }

    @Event(R.id.btn_back)
    private void click_btn_back(View view){
        this.onBackPressed();
    }

    @Event(R.id.searchBar)
    private void click_searchBar(View view){
        // Animates the search bar's first child and the cancel view into the search screen as
        // shared elements.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(ErrorHistoryActivity.this,
                Pair.create(searchBar.getChildAt(0), "searchBar"),
                Pair.create(cancel, "cancelSearch")
        );
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("hint", getString(R.string.SearchLiftHint3));
        intent.putExtra("type", 4);
        // Only non-empty filter bounds are forwarded to the search screen.
        if (!filterStartDate.isEmpty())
            intent.putExtra("startDate", filterStartDate);
        if (!filterEndDate.isEmpty())
            intent.putExtra("endDate", filterEndDate);
        // Request code 0 is not matched in onActivityResult, so its result falls through to the
        // superclass.
        startActivityForResult(intent, 0, options.toBundle());
    }

    @Event(R.id.filter_iv)
    private void click_filter_iv(View view){
        // The current bounds, empty or not, are passed to the filter screen. Its result comes back
        // under request code 1000.
        startActivityForResult(new Intent(this, PeriodFilterActivity.class)
                .putExtra("startDate", filterStartDate)
                .putExtra("endDate", filterEndDate)
                ,1000
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            filterStartDate = Objects.requireNonNull(data).getStringExtra("startDate");
            filterEndDate = Objects.requireNonNull(data).getStringExtra("endDate");
            // The filter icon is tinted gray when both bounds are empty and highlighted when
            // either one is set.
            filter_iv.setColorFilter(getResColor((filterStartDate).isEmpty() && (filterEndDate).isEmpty() ? R.color.deep_gray_text : R.color.highLightColor));
            // The page resets to 1 and the reload sets neither flag. The loading frame shows and
            // the list is replaced with the filtered first page.
            dataPage = 1;
            recyclerView.scrollToPosition(0);
            getErrorHistoryDataFromCloud(false, false);
        }
        else
            super.onActivityResult(requestCode, resultCode, data);
    }
}
