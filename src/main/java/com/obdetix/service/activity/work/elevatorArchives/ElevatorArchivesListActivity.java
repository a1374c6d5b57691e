/*
 * Shows a paged list of elevator archive records fetched from the server, ten per page, with
 * pull-to-refresh, manual load-more and a three-way install-type filter. Each load builds its
 * query from dataPage and stateFilterWord and calls HttpHelper.getElevatorsArchivesList. The
 * callback either replaces the list (first load, refresh, filter change, return from another
 * screen) or appends to it (load-more). The list is elevatorArchiversBeanList, the same instance
 * the adapter reads. dataPage is shared by load-more, refresh, filter clicks and onActivityResult,
 * and each of them advances or resets it before the request is sent.
 */
package com.obdetix.service.activity.work.elevatorArchives;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.activity.work.LiftDetailActivity;
import com.obdetix.service.entity.ElevatorArchiversBean;
import com.obdetix.service.helper.HttpHelper;
import com.me.support.R;
import com.me.support.adapter.CommonRecyclerViewAdapter;
import com.me.support.adapter.MyViewHolder;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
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

public class ElevatorArchivesListActivity extends MyBaseActivity {
    @ViewInject(R.id.searchBar)
    private ViewGroup searchBar;
    @ViewInject(R.id.cancel)
    private View cancel;
    @ViewInject(R.id.stateFilterFrame)
    private ViewGroup stateFilterFrame;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.emptyView)
    private View emptyView;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    // 网络请求返回的数据
    private List<ElevatorArchiversBean> elevatorArchiversBeanList = new ArrayList<>();

    /**
     * One-based page number sent as pageNum. Load-more increments it, a failed load-more
     * decrements it, and refresh, a filter tap or a RESULT_OK return resets it to 1.
     */
    private int dataPage = 1;
    // 即将筛选的某状态
    private String stateFilterWord = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elevator_archives_list);
        // Must run after setContentView and before the init methods, because it fills the
        // @ViewInject fields they use and binds the @Event click handlers.
        x.view().inject(this);

        initRecyclerView();
        initRefreshView();
        initStateFilterFrame();

        // With both flags false, the first load shows the full-screen loading frame instead of a
        // refresh animation and replaces the list.
        getElevatorsArchivesList(false, false);
    }
    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds the field's list instance, so rows change only by clearing or adding
        // to elevatorArchiversBeanList and then calling notifyDataSetChanged. Assigning a new list
        // to the field would leave the adapter on the old one.
        recyclerView.setAdapter(new CommonRecyclerViewAdapter<ElevatorArchiversBean>(elevatorArchiversBeanList, R.layout.elevator_archives_list_item) {
            @Override
            public void convert(MyViewHolder holder, ElevatorArchiversBean archiversBean, int position) {
                holder.setText(R.id.deviceNoTV, archiversBean.getDeviceno());
                holder.setText(R.id.ContractNumberTV, archiversBean.getContractCode());
                holder.setText(R.id.ContractTypeTV, archiversBean.getInstallType_dictText());
                holder.setText(R.id.ProjectNameTV, archiversBean.getProjectName());
                holder.setText(R.id.CustomerNameTV, archiversBean.getCustomerName());
                // Concatenating with an empty string turns the model value into text for setText.
                holder.setText(R.id.ElevatorModeTV, archiversBean.getElevatorstype() + "");
                holder.setText(R.id.ElevatorCategoryTV, archiversBean.getCategory_dictText());
                holder.setText(R.id.ElevatorSystemTypeTV, archiversBean.getElevatorsystemtype_dictText());
                // item点击事件
                holder.setOnItemClickListener(new View.OnClickListener() {
                    // Uses request code 0, the same as the search launch, so onActivityResult
                    // reloads page one when either screen returns RESULT_OK.
                    @Override
                    public void onClick(View v) {
                        // 电梯详情页
                        startActivityForResult(new Intent(ElevatorArchivesListActivity.this, LiftDetailActivity.class)
                                .putExtra("extra_installationId", archiversBean.getId()), 0);
                    }
                });
                // Re-measures the row with no size limit and asks for a new layout pass after its
                // texts change.
                holder.itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                holder.itemView.requestLayout();
            }
        });
    }

    /**
     * Auto load-more is turned off, so the next page loads only when the user pulls up the footer.
     */
    private void initRefreshView(){
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setRefreshFooter(RefreshLayoutHelper.defaultFooter(this));
        //设置是否监听列表滚动到底部自动加载数据
        refreshLayout.setEnableAutoLoadMore(false);
        //设置顶部刷新控件的主题颜色
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        // Lets the header be dragged to twice its normal height.
        refreshLayout.setHeaderMaxDragRate(2f);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                // The page is advanced before the request. A failed request rolls it back, so the
                // next load-more asks for the same page again.
                dataPage++;
                getElevatorsArchivesList(false, true);
            }

            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Restarts from page one. isRefresh=true makes onSuccess clear the list and makes
                // onFinish stop the header animation.
                dataPage = 1;
                getElevatorsArchivesList(true, false);
            }
        });
    }
    /**
     * 初始化状态筛选器UI
     */
    private void initStateFilterFrame() {
        // labels and status are paired by index. Status "0" means no filter, so installType is
        // left out of the query.
        String[] labels = {"全部", "直签", "调试"};
        String[] status = {"0", "1", "2"};

        // The bound of 3 must match the lengths of both labels and status.
        for (int i=0; i<3; i++) {

            TextView textView = new TextView(this);
            // The view is added before its layout params are read: a TextView built in code has
            // none until its parent creates them. The LinearLayout cast needs stateFilterFrame to
            // be a LinearLayout. Width 0 with weight 1 splits the row evenly between the three
            // buttons.
            stateFilterFrame.addView(textView);
            textView.getLayoutParams().width = 0;
            textView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            ((LinearLayout.LayoutParams)textView.getLayoutParams()).weight = 1;

            int margin = DensityUtils.widthPercentToPix(0.01);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)textView.getLayoutParams();
            marginLayoutParams.setMargins(margin,margin,margin,margin);

            textView.setTextColor(getResources().getColorStateList(R.color.text_dualcolor_4));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.widthPercentToPix(0.035));
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.cover_choose_selector);
            textView.setText(labels[i]);
            // 标记状态返回的code码
            textView.setTag(status[i]);
            // Deselects every other button and then toggles this one, so at most one filter is
            // active. Example: tapping 直签 sets stateFilterWord to "1", and tapping it again falls
            // back to "0" (all). Either way the list reloads from page one behind the loading
            // frame.
            textView.setOnClickListener(v -> {
                for (int i1 = 0; i1 < stateFilterFrame.getChildCount(); i1++) {
                    View childAt = stateFilterFrame.getChildAt(i1);
                    if (childAt != v && childAt.isSelected()) {
                        childAt.setSelected(false);
                    }
                }
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    stateFilterWord = (String)v.getTag();
                } else {
                    stateFilterWord = "0";
                }
                dataPage = 1;
                getElevatorsArchivesList(false, false);
            });
        }
    }
    /*
     * 获取电梯档案列表接口
     * */
    private void getElevatorsArchivesList(final boolean isRefresh, final boolean isLoadMore) {
        // Rebuilt on every call, so it always carries the current dataPage and filter.
        List<KeyValue> keyValueList = new ArrayList<>();
        keyValueList.add(new KeyValue("pageNum",dataPage));
        keyValueList.add(new KeyValue("pageSize","10"));
        if (!stateFilterWord.equals("0")) {
            keyValueList.add(new KeyValue("installType", stateFilterWord));
        }
        HttpHelper.getElevatorsArchivesList(keyValueList, false, new MyBaseHttpHelper.OnHttpFinishCallback() {

            @Override
            public void onHttpStart() {
                // Only a load that did not come from the refresh layout shows the full-screen
                // loading frame. Refresh and load-more use the header and footer animations, which
                // onFinish stops.
                if (!isRefresh && !isLoadMore) {
                    showLoadingFrame(true);
                }
            }

            @Override
            public void onFinish() {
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
            public void onSuccess(Object result) {
                // Every load except load-more replaces the list: it scrolls to the top, clears the
                // list and re-enables load-more, which an earlier empty page may have turned off.
                if (isRefresh || !isLoadMore) {
                    recyclerView.scrollToPosition(0);
                    elevatorArchiversBeanList.clear();
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                    refreshLayout.setEnableLoadMore(true);
                }
                // An unchecked cast that expects the helper to deliver a List of
                // ElevatorArchiversBean.
                List<ElevatorArchiversBean> elevatorArchiversBeanresultList = ((List<ElevatorArchiversBean>) result);
                // An empty page turns off load-more. The toast says there are no more results
                // after load-more, or that there is no data after any other load.
                if (elevatorArchiversBeanresultList.size() == 0) {
                    refreshLayout.setEnableLoadMore(false);
                    if (isLoadMore) {
                        showToast(getString(R.string.NoMoreResult));
                    } else {
                        showToast(getString(R.string.NoDataNow));
                    }
                } else {
                    elevatorArchiversBeanList.addAll(elevatorArchiversBeanresultList);
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                }
                // The empty view shows whenever the list ends up empty, for example when a filter
                // matches no records.
                emptyView.setVisibility(elevatorArchiversBeanList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String errorStr) {
                LogUtils.e("errorStr-->"+errorStr);
                // Only load-more advanced the page, so only it is rolled back. The list is cleared
                // only in onSuccess, so the rows on screen stay unchanged after any error.
                if (isLoadMore) {
                    dataPage--;
                }
                showToast(errorStr);
            }
        });
    }

    @Event(R.id.btn_back)
    private void click_btn_back(View view) {
        onBackPressed();
    }

    @Event(R.id.searchBar)
    private void click_searchBar(View view) {
        // Gives the search bar's first child and the cancel view the transition names "searchBar"
        // and "cancelSearch" for the shared-element animation into the search screen.
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                Pair.create(searchBar.getChildAt(0), "searchBar"),
                Pair.create(cancel, "cancelSearch"));

        startActivityForResult(new Intent(this, SearchActivity.class)
                .putExtra("hint", "请输入合同号或电梯工号")
                        .putExtra("type", 112)
                , 0, optionsCompat.toBundle());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads in refresh mode, so the list is replaced without the full-screen loading frame.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                dataPage = 1;
                getElevatorsArchivesList(true, false);
            }
        }
    }

}
