/*
 * Shows a paged list of error history records from the server, with pull-to-refresh, footer
 * load-more, a date-range filter and an entry to a search screen. onCreate sets up the list and
 * refresh layout, then loads the first page. getBrandDataList builds query parameters from
 * dataPage and the two filter dates and calls HttpHelper. Its callbacks either replace or extend
 * errorHistoryList, which the adapter reads directly. A result from the period filter resets the
 * page to 1 and reloads, so the page counter, filter dates and list form shared state that every
 * load path updates together.
 */
package com.obdetix.service.activity.work.installGuide;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.other.PeriodFilterActivity;
import com.obdetix.service.activity.other.SearchActivity;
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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SingleBrandDataListActivity extends MyBaseActivity {
    @ViewInject(R.id.searchBar)
    private ViewGroup searchBar;
    @ViewInject(R.id.cancel)
    private View cancel;
    @ViewInject(R.id.filter_iv)
    private ImageView filter_iv;

    @ViewInject(R.id.emptyText)
    private TextView emptyText;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    /**
     * Backing list for the adapter, which indexes into it by position. Any load that is not a
     * load-more clears it, and a load-more appends to it; each change is followed by
     * notifyDataSetChanged.
     */
    private List<ErrorHistoryBean> errorHistoryList = new ArrayList<>();
    /**
     * An empty string means no bound on that side. A bound is sent only when non-empty, and these
     * values are replaced by the period filter's result.
     */
    private String filterStartDate = "", filterEndDate = "";

    /**
     * One-based page sent as pageNum; refresh and a new filter reset it to 1.
     */
    private int dataPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_brand_data_list);
        // Injection must run after setContentView and before the init methods, since those use the
        // injected views.
        x.view().inject(this);

        initRecyclerView();
        initRefreshView();
        // Both flags are false here, so this first load shows the full-screen loading frame and
        // replaces the list.
        getBrandDataList(false, false);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter() {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // ViewHolder is abstract, hence the empty anonymous subclass; child views are
                // looked up again on every bind.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_error_history, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The row's bean is captured by both click listeners below, so each row opens its
                // own record.
                ErrorHistoryBean bean = errorHistoryList.get(position);
                ((TextView) holder.itemView.findViewById(R.id.liftNumber)).setText(bean.getLiftNumber());
                ((TextView) holder.itemView.findViewById(R.id.liftBuildingGroupName)).setText(bean.getBuildingGroupName());
                ((TextView) holder.itemView.findViewById(R.id.liftBuildingNumber)).setText(bean.getLiftName());
                ((TextView) holder.itemView.findViewById(R.id.errorOccurTime)).setText(bean.getOccurTime());
                ((TextView) holder.itemView.findViewById(R.id.latestErrorCode)).setText(bean.getErrorCode());
                ((TextView) holder.itemView.findViewById(R.id.latestErrorContent)).setText(bean.getErrorContent());
                ((TextView) holder.itemView.findViewById(R.id.checkPartSuggested)).setText("");
                ((TextView) holder.itemView.findViewById(R.id.handleState)).setText(bean.getHandleStatus());
                holder.itemView.findViewById(com.king.zxing.R.id.content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row opens the detail screen with the whole record under the
                        // "data" key.
                        startActivity(new Intent(SingleBrandDataListActivity.this, ErrorHistoryInfoActivity.class).putExtra("data", bean));
                    }
                });
                holder.itemView.findViewById(R.id.goMonitor).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The monitor button passes only bean.getData(), not the whole record.
                        startActivity(new Intent(SingleBrandDataListActivity.this, LiftMonitorActivity.class)
                                .putExtra("data", bean.getData()));
                    }
                });
                holder.itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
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
        // Auto load-more is off, so onLoadMore runs only when the user pulls the footer.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2f);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is raised before the request and is rolled back when the
                // request fails, so the next load-more asks for the same page again.
                dataPage++;
                getBrandDataList(false, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1; onSuccess clears the list because isRefresh is
                // true.
                dataPage = 1;
                getBrandDataList(true, false);
            }
        });
    }

    /**
     * The flags select three modes: (false, false) is the initial or filter load with a loading
     * frame, (true, false) is a pull refresh, and (false, true) is a load-more.
     */
    private void getBrandDataList(final boolean isRefresh, final boolean isLoadMore) {
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("pageNum", dataPage));
        params.add(new KeyValue("pageSize", "10"));
        if (!filterStartDate.isEmpty()) {
            params.add(new KeyValue("startDate", filterStartDate));
            params.add(new KeyValue("startTime", filterStartDate));
        }
        if (!filterEndDate.isEmpty()) {
            params.add(new KeyValue("endDate", filterEndDate));
            params.add(new KeyValue("endTime", filterEndDate));
        }

        HttpHelper.getErrorHistoryList(params, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                // Only non-gesture loads show the loading frame, because gesture loads already
                // show the refresh header or footer.
                if (!isRefresh && !isLoadMore) {
                    showLoadingFrame(true);
                }
            }

            @Override
            public void onFinish() {
                if (!isRefresh && !isLoadMore) {
                    showLoadingFrame(false);
                }
                // Ends whichever refresh-layout animation started this request, so the header or
                // footer does not stay spinning.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }
                if (isLoadMore) {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onSuccess(Object data) {
                // This condition equals !isLoadMore. Any first-page load clears the old rows and
                // re-enables load-more, which an earlier empty page may have turned off.
                if (isRefresh || !isLoadMore) {
                    errorHistoryList.clear();
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                    recyclerView.scrollToPosition(0);
                    refreshLayout.setEnableLoadMore(true);
                }

                // The helper's result is cast unchecked to a list of ErrorHistoryBean; a null
                // result would throw at size().
                List<ErrorHistoryBean> list = (List<ErrorHistoryBean>) data;
                // An empty page turns off load-more so the footer cannot ask past the end. The
                // toast says "no more" for a load-more and "no data" otherwise.
                if (list.size() == 0) {
                    refreshLayout.setEnableLoadMore(false);
                    if (isLoadMore) {
                        showToast(getString(R.string.NoMoreResult));
                    } else {
                        showToast(getString(R.string.NoDataNow));
                    }
                } else {
                    errorHistoryList.addAll(list);
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                }
                // The empty text depends on the merged list. For example, a load-more that returns
                // nothing after 10 rows keeps it hidden, while an empty first page shows it.
                emptyText.setVisibility(errorHistoryList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String errorMsg) {
                if (isLoadMore) {
                    // This rollback pairs with the increment in onLoadMore. A failed refresh or
                    // initial load leaves the current list and page untouched.
                    dataPage--;
                }
                showToast(errorMsg);
            }
        });
    }

    @Event(R.id.btn_back)
    private void click_btn_back(View v) {
        onBackPressed();
    }

    @Event(R.id.searchBar)
    private void click_searchBar(View v) {
        //直接跳转到搜索页面
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, Pair.create(searchBar.getChildAt(0), "searchBar"), Pair.create(cancel, "cancelSearch"));
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("hint", getString(R.string.SearchBrandDataHint));
        // The search screen receives a hint text and type 101 and is started with request code 0.
        intent.putExtra("type", 101);
        startActivityForResult(intent, 0, options.toBundle());
    }

    @Event(R.id.filter_iv)
    private void click_filter_iv(View v) {
        // Passes the current range so the filter screen can show it. Request code 1000 is the one
        // onActivityResult handles.
        startActivityForResult(new Intent(this, PeriodFilterActivity.class)
                .putExtra("startDate", filterStartDate)
                .putExtra("endDate", filterEndDate), 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // An OK result with no intent throws here. Both extras are used below with isEmpty, so
            // a missing extra would throw there.
            filterStartDate = Objects.requireNonNull(data).getStringExtra("startDate");
            filterEndDate = Objects.requireNonNull(data).getStringExtra("endDate");
            // The icon is tinted with the highlight colour while either bound is set, and grey
            // when both are empty.
            filter_iv.setColorFilter(getResColor(filterStartDate.isEmpty() && filterEndDate.isEmpty()
                    ? R.color.deep_gray_text : R.color.highLightColor));
            // The reload starts at page 1 with the loading frame, and onSuccess replaces the old
            // rows because isLoadMore is false.
            dataPage = 1;
            recyclerView.scrollToPosition(0);
            getBrandDataList(false, false);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
