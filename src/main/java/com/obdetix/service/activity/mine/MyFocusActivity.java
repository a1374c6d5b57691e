/*
 * Shows the lifts the user follows, paged from the server, with row actions to unfollow, open
 * monitoring or open lift management. The list and the current page live in static FocusHelper
 * fields, so they outlast this activity, and onResume fetches only when that list is empty.
 * getFocusData is the single loader. Pull-to-refresh resets the page to 1 and replaces the list,
 * while load-more advances the page and appends. Each result decides whether more pages may be
 * loaded, and row actions change the shared list in place before refreshing the adapter.
 */
package com.obdetix.service.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.obdetix.service.activity.work.liftManagement.LiftInfoActivity;
import com.obdetix.service.activity.work.liftMonitor.LiftMonitorActivity;
import com.obdetix.service.entity.FocusBean;
import com.obdetix.service.helper.FocusHelper;
import com.obdetix.service.helper.HttpHelper;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.DensityUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyFocusActivity extends MyBaseActivity {
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    @ViewInject(R.id.emptyView)
    private View emptyView;

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfocus);
        x.view().inject(this);

        initTitleBar();
        initRecyclerView();
        initRefreshView();
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(R.id.title)).setText(R.string.MyFocus);

        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFocusActivity.this.onBackPressed();
            }
        });

    }

    private void initRecyclerView() {
        // The top padding uses the same widthPercentToPix(0.02) value as each row's bottom margin
        // set in onBindViewHolder, so the first row has the same gap above it as the rows between.
        recyclerView.setPadding(0, DensityUtils.widthPercentToPix((float) 0.02), 0, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Rows come straight from FocusHelper.focusList. The adapter keeps its own swipe helper
        // and openedId, the position string of the row last reported open.
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            private ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
            private String openedId = "";

            {   // 设置第一个参数为true时，每次只有一个条目被打开。
                viewBinderHelper.setOpenOnlyOne(true);
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_focus, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
                // bean is captured by every listener below, so each action works on the item bound
                // here. An onlineFlag of "1" shows the online text and icon; any other value,
                // including empty, shows offline.
                FocusBean bean = FocusHelper.focusList.get(position);

                ((TextView) viewHolder.itemView.findViewById(R.id.liftNumber)).setText(bean.getDeviceNo());
                ((TextView) viewHolder.itemView.findViewById(R.id.liftRegisterCode)).setText(bean.getRegCode());
                ((TextView) viewHolder.itemView.findViewById(R.id.liftType)).setText(bean.getLiftType());
                ((TextView) viewHolder.itemView.findViewById(R.id.liftBuildingGroupName)).setText(bean.getBuildingGroup());
                ((TextView) viewHolder.itemView.findViewById(R.id.liftBuildingNumber)).setText(bean.getLiftName());
                ((TextView) viewHolder.itemView.findViewById(R.id.terminalStatusText)).setText(bean.getOnlineFlag().equals("1") ? R.string.TerminalOnline : R.string.TerminalOffline);
                ((ImageView) viewHolder.itemView.findViewById(R.id.terminalStatusIcon)).setImageResource(bean.getOnlineFlag().equals("1") ? R.drawable.icon_terminal_online : R.drawable.icon_terminal_offline);

                viewHolder.itemView.findViewById(R.id.content).setBackgroundColor(Color.WHITE);
                // On a first touch, any different open row is closed and forgotten. Returning
                // false keeps the touch available for swiping and clicks.
                viewHolder.itemView.findViewById(R.id.content).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                if (!openedId.isEmpty() && !openedId.equals(viewHolder.itemView.getTag())) {
                                    viewBinderHelper.closeLayout(openedId);
                                    openedId = "";
                                }
                            }
                        }

                        return false;
                    }
                });
                SwipeRevealLayout swipeRevealLayout = viewHolder.itemView.findViewById(R.id.swipeRevealLayout);
                swipeRevealLayout.setSwipeListener(new SwipeRevealLayout.SimpleSwipeListener() {
                    @Override
                    public void onOpened(SwipeRevealLayout view) {
                        super.onOpened(view);
                        // Stores the opened row's tag, the position string set further down, for
                        // the touch handler and the unfollow success path.
                        openedId = (String) view.getTag();
                    }
                });

                // 移除收藏
                viewHolder.itemView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unfollows on the server by the bean's id. The list changes only in
                        // onSuccess, so on failure the row stays as it was.
                        HttpHelper.removeFocus(bean.getId(), new MyBaseHttpHelper.OnHttpFinishCallback() {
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
                                // The open row is closed first, and then the bean is removed from
                                // the shared list. The adapter refresh is posted 50 ms later, so
                                // rows rebind after the close call rather than during it. When the
                                // last item goes, the empty view is shown here, because no reload
                                // follows.
                                viewBinderHelper.closeLayout(openedId);
                                FocusHelper.focusList.remove(bean);
                                viewHolder.itemView.findViewById(R.id.swipeRevealLayout).postDelayed(() -> Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged(), 50);

                                if (FocusHelper.focusList.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onError(String errMsg) {

                            }
                        });
                    }
                });

                // The monitor button is hidden only when onlineFlag is empty. It shows for "1" and
                // for any other non-empty value.
                viewHolder.itemView.findViewById(R.id.goMonitor).setVisibility(bean.getOnlineFlag().isEmpty() ? View.GONE : View.VISIBLE);
                viewHolder.itemView.findViewById(R.id.goMonitor).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Lift details are fetched at most once per bean. The first tap calls
                        // getLiftInfo with the device number and stores the result on the bean,
                        // and later taps reuse it. The next screen receives the data's string form
                        // in the "data" extra.
                        if (bean.getData() != null) {
                            startActivity(new Intent(MyFocusActivity.this, LiftMonitorActivity.class)
                                    .putExtra("data", bean.getData().toString()));
                        } else {
                            HttpHelper.getLiftInfo(bean.getDeviceNo(), new MyBaseHttpHelper.OnHttpFinishCallback() {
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
                                    bean.setData(data);
                                    startActivity(new Intent(MyFocusActivity.this, LiftMonitorActivity.class)
                                            .putExtra("data", bean.getData().toString()));
                                }

                                @Override
                                public void onError(String errMsg) {

                                }
                            });
                        }
                    }
                });

                viewHolder.itemView.findViewById(R.id.goManage).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same cached lookup as the monitor button, but opens the lift
                        // management screen instead.
                        if (bean.getData() != null) {
                            startActivity(new Intent(MyFocusActivity.this, LiftInfoActivity.class)
                                    .putExtra("data", bean.getData().toString()));
                        } else {
                            HttpHelper.getLiftInfo(bean.getDeviceNo(), new MyBaseHttpHelper.OnHttpFinishCallback() {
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
                                    bean.setData(data);
                                    startActivity(new Intent(MyFocusActivity.this, LiftInfoActivity.class)
                                            .putExtra("data", bean.getData().toString()));
                                }

                                @Override
                                public void onError(String errMsg) {

                                }
                            });
                        }
                    }
                });

                viewHolder.itemView.findViewById(R.id.swipeRevealLayout).setBackgroundColor(getResColor(R.color.red_app));
                // The row id is its position as a string, e.g. "3". bind below and openedId use
                // the same string, so closeLayout(openedId) finds the row through the helper.
                viewHolder.itemView.findViewById(R.id.swipeRevealLayout).setTag("" + position);
                ((ViewGroup.MarginLayoutParams) viewHolder.itemView.findViewById(R.id.swipeRevealLayout).getLayoutParams()).bottomMargin = DensityUtils.widthPercentToPix(0.02);

                // Lets the helper keep each row's open state across recycling and allow only one
                // open row at a time.
                viewBinderHelper.bind((SwipeRevealLayout) viewHolder.itemView.findViewById(R.id.swipeRevealLayout), "" + position);

                viewHolder.itemView.measure(0, 0);
                viewHolder.itemView.requestLayout();
                // Posted so it runs after the row is laid out. The delete button then takes the
                // measured height of topLayout, so the revealed button matches the row's height.
                viewHolder.itemView.findViewById(R.id.topLayout).post(() -> {
                    viewHolder.itemView.findViewById(R.id.delete).getLayoutParams().height = viewHolder.itemView.findViewById(R.id.topLayout).getMeasuredHeight();
                    viewHolder.itemView.findViewById(R.id.delete).requestLayout();
                });
            }

            @Override
            public int getItemCount() {
                return FocusHelper.focusList.size();
            }
        });
    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setRefreshFooter(RefreshLayoutHelper.defaultFooter(this));
        // With auto load-more off, a new page is requested only when the user pulls up.
        // getFocusData results then switch the footer's enable flag on or off.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page counter is advanced before the request and reset to 1 on refresh.
                // getFocusData sends whatever value it holds.
                FocusHelper.dataPage++;
                getFocusData(false, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                FocusHelper.dataPage = 1;
                getFocusData(true, false);
            }
        });
    }

    /**
     * The flags identify the caller: (true, false) from pull-to-refresh, (false, true) from
     * load-more, and (false, false) from onResume. Only the last shows the loading frame, because
     * the other two have the header or footer animation.
     */
    private void getFocusData(boolean isRefresh, boolean isLoadMore) {
        List<KeyValue> keyValueList = new ArrayList<>();
        keyValueList.add(new KeyValue("pageNum", FocusHelper.dataPage));
        // Pages hold 10 items sorted by buildingsName. This 10 must match the page-full test in
        // onSuccess.
        keyValueList.add(new KeyValue("pageSize", "10"));
        keyValueList.add(new KeyValue("sort", "buildingsName"));
        HttpHelper.getFocusList(keyValueList, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                if (!(isRefresh || isLoadMore)) showLoadingFrame(true);
            }

            @Override
            public void onFinish() {
                if (!(isRefresh || isLoadMore)) showLoadingFrame(false);
                // Ends the refresh or load-more animation, matching the flag the caller passed.
                if (isRefresh) refreshLayout.finishRefresh();
                if (isLoadMore) refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(Object data) {
                // Any load that is not load-more replaces the list. It clears the list, scrolls to
                // the top and re-enables load-more, which an earlier short page may have turned
                // off.
                if (isRefresh || !isLoadMore) {
                    FocusHelper.focusList.clear();
                    recyclerView.scrollToPosition(0);
                    refreshLayout.setEnableLoadMore(true);
                }

                List<FocusBean> tmpList = (List<FocusBean>) data;
                // An empty page ends paging. The toast says no more results after load-more, or no
                // data for a first load or refresh. The adapter is still notified because the list
                // may just have been cleared.
                if (tmpList.size() == 0) {
                    refreshLayout.setEnableLoadMore(false);
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                    if (isLoadMore) showToast(getString(R.string.NoMoreResult));
                    else showToast(getString(R.string.NoDataNow));
                } else {
                    // A page shorter than 10 is the last one. For example, 7 items are appended
                    // and load-more is disabled, while exactly 10 leave it on, so a following
                    // empty page is what ends paging.
                    if (tmpList.size() < 10) {
                        refreshLayout.setEnableLoadMore(false);
                    }

                    FocusHelper.focusList.addAll(tmpList);
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                }

                // The empty view follows the list after every success, whether the list was
                // cleared or results were appended.
                emptyView.setVisibility(FocusHelper.focusList.size() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onError(String errMsg) {
                // On error the message is shown and load-more is disabled. The list keeps its
                // previous contents.
                showToast(errMsg);
                refreshLayout.setEnableLoadMore(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Because focusList is static, returning to this screen with items already loaded does not
        // refetch. Only an empty list triggers a plain load of the current dataPage.
        if (FocusHelper.focusList.size() <= 0) getFocusData(false, false);
    }
}
