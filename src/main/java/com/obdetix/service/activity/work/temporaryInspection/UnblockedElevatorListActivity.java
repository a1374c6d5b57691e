/*
 * Shows a paged list of elevators not yet in the blocked list, and lets the user add or remove one
 * elevator, or add every elevator of its building. onCreate wires the adapter to
 * mBlockElevatorBeanList and sets up the pull-to-refresh layout, then loads page 1. Refresh resets
 * dataPage to 1 and load-more advances it; both go through getUnblockedElevatorList, which
 * replaces or appends to the shared list. Row buttons send add or remove requests that update the
 * bean's added flag and the row label in place. A successful removal, or an OK result from the
 * search screen, reloads the list from page 1.
 */
package com.obdetix.service.activity.work.temporaryInspection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.entity.BlockElevatorBean;
import com.obdetix.service.helper.HttpHelper;
import com.me.support.R;
import com.me.support.adapter.CommonRecyclerViewAdapter;
import com.me.support.adapter.MyViewHolder;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.LogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 包 名: com.obdetix.service.activity.work.temporaryInspection
 * 描 述: 临时计划 —— 未占梯列表
 */
public class UnblockedElevatorListActivity extends MyBaseActivity {

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.searchBar)
    private ViewGroup searchBar;

    @ViewInject(R.id.cancel)
    private View cancel;

    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    @ViewInject(R.id.emptyView)
    private View emptyView;

    /**
     * One-based page number sent as pageNum: onRefresh resets it to 1, onLoadMore raises it, and a
     * failed load-more lowers it again.
     */
    private int dataPage = 1;
    /**
     * The adapter is given this list by reference, so the list is cleared and appended to in place
     * and then followed by notifyDataSetChanged; it is never replaced by a new list.
     */
    private List<BlockElevatorBean> mBlockElevatorBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unblocked_elevator_list);

        x.view().inject(this);


        initRecyclerView();
        initRefreshView();

        // Initial load: with both flags false the full-screen loading frame is shown and the list
        // is replaced with page 1.
        getUnblockedElevatorList(false, false);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CommonRecyclerViewAdapter<BlockElevatorBean>(mBlockElevatorBeanList, R.layout.unblocked_elevator_list_item) {
            @Override
            public void convert(MyViewHolder viewHolder, final BlockElevatorBean blockElevatorBean, int position) {
                // Each bind fills the three texts from the bean at this position; the click
                // listeners below capture this bean and holder, so they are replaced on every
                // bind.
                viewHolder.setText(R.id.elevatorNoTV, blockElevatorBean.getDeviceno());
                viewHolder.setText(R.id.elevatorModeTV, blockElevatorBean.getModelno());
                viewHolder.setText(R.id.buildingNameTV, blockElevatorBean.getBuildingsName());
                // A recycled row shows this device's own state, not the one it was last bound to.
                ((TextView) viewHolder.getView(R.id.singleAddTV)).setText(blockElevatorBean.isAdded() ? "单梯移除" : "单梯添加");
                // Every bind re-enables the whole-building button, so a row disabled after a
                // whole-building add becomes clickable again once it is rebound.
                viewHolder.getView(R.id.allAddTV).setEnabled(true);

                viewHolder.getView(R.id.singleAddTV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TextView singleAddTV = viewHolder.getView(R.id.singleAddTV);
                        // The action is chosen from the label now shown, not from the bean's flag,
                        // so the label set by the last successful request decides whether the next
                        // tap adds or removes.
                        if (singleAddTV.getText().equals("单梯添加")) {
                            addToBlockedList(blockElevatorBean, singleAddTV);
                        } else {
                            removeFormBlockedList(blockElevatorBean, singleAddTV);
                        }
                    }
                });

                viewHolder.getView(R.id.allAddTV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TextView allAddTV = viewHolder.getView(R.id.allAddTV);
                        TextView singleAddTV = viewHolder.getView(R.id.singleAddTV);
                        addAllBuildingsElevatorToBlockedList(blockElevatorBean, allAddTV, singleAddTV);
                    }
                });

                // Measures the row with unspecified width and height and asks for a new layout, so
                // a row whose texts changed length is sized for the new content.
                viewHolder.itemView.measure(0, 0);
                viewHolder.itemView.requestLayout();
            }
        });
    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setRefreshFooter(RefreshLayoutHelper.defaultFooter(this));
        // Load-more runs only when the user drags the footer, not automatically when the list is
        // scrolled to its end.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue); // 主题颜色
        refreshLayout.setHeaderMaxDragRate(2f);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; a failed load-more steps it back, so
                // the next pull asks for the same page again.
                dataPage++;
                getUnblockedElevatorList(false, true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                dataPage = 1;
                getUnblockedElevatorList(true, false);
            }
        });
    }

    /**
     * The two flags decide who shows progress and how the result is merged: (false, false) is the
     * initial load with the loading frame, (true, false) is a pull refresh, and (false, true) is a
     * load-more. Only load-more appends; the other two cases clear the list first.
     */
    private void getUnblockedElevatorList(final boolean isRefresh, final boolean isLoadMore) {
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("pageNum", dataPage));
        // The page size is fixed at 10; for example, after a fresh load and two load-mores,
        // pageNum is 3.
        params.add(new KeyValue("pageSize", "10"));

        HttpHelper.getUnblockedElevatorList(params, false, new MyBaseHttpHelper.OnHttpFinishCallback() {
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
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }
                if (isLoadMore) {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onSuccess(Object o) {
                // This is true for every call except load-more, so both the initial load and a
                // refresh clear the list and re-enable load-more, which an earlier empty page may
                // have switched off.
                if (isRefresh || !isLoadMore) {
                    mBlockElevatorBeanList.clear();
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                    recyclerView.scrollToPosition(0);
                    refreshLayout.setEnableLoadMore(true);
                }
                List<BlockElevatorBean> list = (List<BlockElevatorBean>) o;
                // An empty page ends paging by disabling load-more. The toast reads "no more
                // results" after a load-more and "no data" otherwise. For example, if the fourth
                // load-more returns 0 items, the footer is disabled and the 30 rows already loaded
                // stay.
                if (list.size() == 0) {
                    refreshLayout.setEnableLoadMore(false);
                    if (isLoadMore) {
                        showToast(getString(R.string.NoMoreResult));
                    } else {
                        showToast(getString(R.string.NoDataNow));
                    }
                } else {
                    mBlockElevatorBeanList.addAll(list);
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                }
                // The empty view depends on the whole list, not on the page just received, so an
                // empty load-more page keeps the existing rows visible.
                emptyView.setVisibility(mBlockElevatorBeanList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String errorMsg) {
                if (isLoadMore) {
                    // Undoes the increment made in onLoadMore; refresh and the initial load set
                    // their own page and need no correction.
                    dataPage--;
                }
                showToast(errorMsg);
            }
        });
    }

    //单梯添加
    private void addToBlockedList(BlockElevatorBean blockElevatorBean, TextView singleAddTV) {
        // Sends a one-element JSON array holding this device number. On success the bean is marked
        // added and the row label switches to remove, with no reload of the list.
        JSONArray params = new JSONArray();
        params.put(blockElevatorBean.getDeviceno());
        HttpHelper.addToBlockedList(params, new HttpCallback(this) {
            @Override
            public void onSuccess(Object o) {
                showLoadingFrame(false);
                showToast("添加成功");
                blockElevatorBean.setAdded(true);
                singleAddTV.setText("单梯移除");
            }

            @Override
            public void onError(String errorStr) {
                super.onError(errorStr);
                LogUtils.e("errorStr-->" + errorStr);
            }
        });
    }

    //单梯移除
    private void removeFormBlockedList(final BlockElevatorBean blockElevatorBean, final TextView singleAddTV) {
        JSONArray params = new JSONArray();
        params.put(blockElevatorBean.getDeviceno());
        HttpHelper.removeFormBlockedList(params, new HttpCallback(this) {
            @Override
            public void onSuccess(Object o) {
                showLoadingFrame(false);
                showToast("移除成功");
                blockElevatorBean.setAdded(false);
                singleAddTV.setText("单梯添加");
                // Unlike adding, a successful removal ends with autoRefresh, which runs onRefresh
                // and reloads the list from page 1.
                refreshLayout.autoRefresh();
            }

            @Override
            public void onError(String errorStr) {
                super.onError(errorStr);
                LogUtils.e("errorStr-->" + errorStr);
            }
        });
    }

    //全楼盘添加
    private void addAllBuildingsElevatorToBlockedList(final BlockElevatorBean blockElevatorBean, final TextView allAddTV, final TextView singleAddTV) {
        // Sends the tapped row's building id rather than a device list. On success only this row
        // changes: its whole-building button is disabled and its single button shows remove, while
        // other rows of the same building keep their labels until the list is reloaded.
        HttpHelper.addAllBuildingsElevatorToBlockedList(blockElevatorBean.getBuildingsId(), new HttpCallback(this) {
            @Override
            public void onSuccess(Object o) {
                showLoadingFrame(false);
                showToast("全楼盘添加成功");
                allAddTV.setEnabled(false);
                blockElevatorBean.setAdded(true);
                singleAddTV.setText("单梯移除");
            }

            @Override
            public void onError(String errorStr) {
                super.onError(errorStr);
                LogUtils.e("errorStr-->" + errorStr);
            }
        });
    }

    @Event(R.id.btn_back)
    private void click_btn_back(View view) {
        onBackPressed();
    }

    @Event(R.id.searchBar)
    private void click_searchBar(View view) {
        // The search bar's first child and the cancel view take part in the scene transition under
        // the names searchBar and cancelSearch.
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                Pair.create(searchBar.getChildAt(0), "searchBar"), Pair.create(cancel, "cancelSearch"));
        // Request code 0 is the code onActivityResult checks before refreshing; the hint and the
        // type 114 are passed to the search screen as extras.
        startActivityForResult(new Intent(this, SearchActivity.class).putExtra("hint", getString(R.string.PleaseInputElevatorNoOrbuildingsName))
                .putExtra("type", 114), 0, optionsCompat.toBundle());
    }

    @Event(R.id.btn_submit)
    private void click_btn_submit(View view) {
        startActivity(new Intent(this, BlockedElevatorListActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the request started with code 0 reloads the list, through
        // autoRefresh, from page 1.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            refreshLayout.autoRefresh();
        }
    }
}
