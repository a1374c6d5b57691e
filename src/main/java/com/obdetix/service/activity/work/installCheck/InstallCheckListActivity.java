/*
 * Shows a paged list of installations awaiting or past spot-check, filterable by status, with
 * pull-to-refresh and manual load-more. Every load goes through getInstallCheckListData, which
 * reads the shared dataPage and stateFilterWord. Callers set dataPage first: 1 for a fresh load,
 * incremented for more. The two flags decide which progress indicator appears and whether the list
 * is cleared. Each row opens the lift detail screen or the spot-check detail screen with request
 * code 100, and a RESULT_OK from either reloads page one. The search bar opens a search screen
 * with a shared-element transition.
 */
package com.obdetix.service.activity.work.installCheck;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.activity.work.LiftDetailActivity;
import com.obdetix.service.entity.InstallCheckListBean;
import com.obdetix.service.helper.HttpHelper;
import com.me.support.R;
import com.me.support.adapter.CommonRecyclerViewAdapter;
import com.me.support.adapter.MyViewHolder;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.DensityUtils;
import com.qw.soul.permission.SoulPermission;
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

public class InstallCheckListActivity extends MyBaseActivity {

    @ViewInject(R.id.searchBar)
    private ViewGroup searchBar;
    @ViewInject(R.id.stateFilterFrame)
    private ViewGroup stateFilterFrame;  // 状态筛选

    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.cancel)
    private View cancel;

    @ViewInject(R.id.emptyView)
    private View emptyView;

    // 状态筛选
    private String stateFilterWord = "-1";
    /**
     * 1-based page sent as pageNum. It is reset to 1 on filter change, pull-to-refresh, and a
     * successful return from a detail screen, and incremented before each load-more.
     */
    private int dataPage = 1;

    /**
     * The same list instance is handed to the adapter, so clear/addAll followed by
     * notifyDataSetChanged is how rows are updated.
     */
    private List<InstallCheckListBean> mInstallCheckListBeanList=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_check_list);
        x.view().inject(this);
        initStateFilterFrame();
        initRecyclerView();
        initRefreshView();
        getInstallCheckListData(false,false);
    }

    // 状态筛选
    private void initStateFilterFrame() {
        String[] labels = {"全部", "未完成", "已完成"};
        // There is one more code than there are labels. The loop runs over labels, so only the
        // first three codes are used: "-1" all, "0" unfinished, "1" finished.
        String[] codes = {"-1","0","1", "2"};
        // Builds three equal tabs; the tag on each carries the filter code read back on click.
        for (int i = 0; i < labels.length; ++i) {
            TextView item = new TextView(this);
            stateFilterFrame.addView(item);
            // A width of 0 with weight 1 splits the row evenly. The cast below requires
            // stateFilterFrame to lay out children with LinearLayout params.
            item.getLayoutParams().width = 0;
            item.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            ((LinearLayout.LayoutParams) (item.getLayoutParams())).weight = 1;
            int margin = DensityUtils.widthPercentToPix(0.01);
            ((ViewGroup.MarginLayoutParams) (item.getLayoutParams())).setMargins(margin, margin, margin, margin);
            item.setTextColor(getResources().getColorStateList(R.color.text_dualcolor_4));
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.widthPercentToPix(0.035));
            item.setGravity(Gravity.CENTER);
            item.setBackgroundResource(R.drawable.cover_choose_selector);
            item.setText(labels[i]);
            item.setTag(codes[i]);
            item.setOnClickListener(v -> {
                // Single selection with toggle-off. For example, tapping 未完成 selects it and sets
                // the filter to "0"; tapping it again deselects it and sets the filter back to
                // "-1" (all).
                for (int j = 0; j < stateFilterFrame.getChildCount(); ++j) {
                    View view = stateFilterFrame.getChildAt(j);
                    if (view != v && view.isSelected()) {
                        view.setSelected(false);
                    }
                }
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    stateFilterWord = (String) v.getTag();
                } else {
                    stateFilterWord = "-1";
                }
                // Reloads from page one with both flags false, so the loading frame shows and the
                // list is replaced.
                dataPage=1;
                getInstallCheckListData(false, false);
            });
        }
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CommonRecyclerViewAdapter<InstallCheckListBean>(mInstallCheckListBeanList,R.layout.install_check_list_item) {
            @Override
            public void convert(MyViewHolder holder, InstallCheckListBean installCheckListBean, int position) {
                holder.setText(R.id.liftNumberTV,installCheckListBean.getDeviceno());
                holder.setText(R.id.ContractNumberTV,installCheckListBean.getContractCode());
                holder.setText(R.id.ContractTypeTV,installCheckListBean.getInstallType_dictText());
                holder.setText(R.id.projectNameTV,installCheckListBean.getProjectName());
                holder.setText(R.id.CustomerNameTV,installCheckListBean.getCustomerName());
                holder.setText(R.id.installUnitTV,installCheckListBean.getInstallUnit());
                // An isSpotCheck of 0 shows "填写抽查资料", any other value shows "查看详情". The same value
                // goes out as extra_finish_status, where 1 makes the detail screen read-only.
                holder.setText(R.id.fillOrViewInfoTV, installCheckListBean.getIsSpotCheck() == 0 ? "填写抽查资料" : "查看详情");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row opens the lift detail, while tapping the action text
                        // opens the spot-check detail. Both use request code 100, so either can
                        // trigger a reload.
                        startActivityForResult(new Intent(SoulPermission.getInstance().getTopActivity(), LiftDetailActivity.class).putExtra("extra_installationId", installCheckListBean.getId()), 100);
                    }
                });
                holder.getView(R.id.fillOrViewInfoTV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(SoulPermission.getInstance().getTopActivity(), InstallCheckDetailActivity.class)
                                .putExtra("extra_installationId", installCheckListBean.getId())
                                .putExtra("extra_finish_status", installCheckListBean.getIsSpotCheck())
                                , 100);
                    }
                });

                // A measure spec of 0 is UNSPECIFIED, so the recycled row is measured at its
                // natural size for the new text before a layout pass is requested.
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }
        });
    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setRefreshFooter(RefreshLayoutHelper.defaultFooter(this));
        // Load-more only fires when the user pulls up past the end, not automatically on reaching
        // the bottom.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
               // The page is advanced before the request, so the request asks for the next page.
               dataPage++;
                getInstallCheckListData(false, true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                dataPage = 1;
                getInstallCheckListData(true, false);
            }
        });
    }

    /**
     * 获取试装抽查列表数据
     */
    private void getInstallCheckListData(boolean isRefresh, final boolean isLoadMore) {
        // For example, page 2 with filter "0" sends pageNum=2, pageSize=10, isSpotCheck=0. With
        // filter "-1", the isSpotCheck key is omitted and all statuses are returned.
        List<KeyValue> list = new ArrayList<>();
        list.add(new KeyValue("pageNum",dataPage));
        list.add(new KeyValue("pageSize","10"));
        if (!stateFilterWord.equals("-1")) {
            list.add(new KeyValue("isSpotCheck", stateFilterWord));
        }
        HttpHelper.getInstallCheckListData(list, false, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                // Only a plain load (both flags false) shows the full loading frame; refresh and
                // load-more rely on the refresh layout's own header and footer.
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
            public void onSuccess(Object object) {
                // Any response that is not load-more replaces the list and re-enables load-more,
                // which an earlier empty page or error may have turned off.
                if (isRefresh || !isLoadMore) {
                    recyclerView.scrollToPosition(0);
                    mInstallCheckListBeanList.clear();
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                    refreshLayout.setEnableLoadMore(true);
                }
                List<InstallCheckListBean> dataList = ((List<InstallCheckListBean>) object);
                // An empty page disables load-more. The toast says there is no more data when
                // paging, and no data at all otherwise.
                if (dataList.size() == 0) {
                    refreshLayout.setEnableLoadMore(false);
                    if (isLoadMore) {
                        showToast(getString(R.string.NoMoreResult));
                    } else {
                        showToast(getString(R.string.NoDataNow));
                    }
                } else {
                    mInstallCheckListBeanList.addAll(dataList);
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                }
                // Decided from the whole list after this response, so an empty later page keeps
                // earlier rows visible and hides emptyView.
                emptyView.setVisibility(mInstallCheckListBeanList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String errorStr) {
                showToast(errorStr);
                // Load-more stays disabled after an error until the next non-load-more success
                // re-enables it.
                refreshLayout.setEnableLoadMore(false);
            }
        });
    }

    @Event(R.id.btn_back)
    private void click_btn_back(View v) {
        onBackPressed();
    }

    @Event(R.id.searchBar)
    private void click_searchBar(View v) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                Pair.create(searchBar.getChildAt(0), "searchBar"), Pair.create(cancel, "cancelSearch"));
        // Request code 0 falls outside the 100 check in onActivityResult, so returning from search
        // does not reload this list.
        startActivityForResult(new Intent(this, SearchActivity.class)
                .putExtra("hint", "请输入合同号或电梯工号")
                .putExtra("type", 113), 0, options.toBundle());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads page one through the refresh path, so no full loading frame is shown.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            dataPage=1;
            getInstallCheckListData(true,false);
        }
    }
}
