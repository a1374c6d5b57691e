/*
 * Shows the server's list of blocked elevators and lets the user tick rows one by one or all at
 * once, then sends the ticked device numbers to remove them, start a check or end a check.
 * mBlockElevatorBeanList backs the adapter, mSelectedBlockElevatorBeanList holds the ticked beans,
 * and each bean's added flag is kept in step with that membership. The title-bar icon, row taps
 * and each finished load all end by recomputing isSelectAll and the enabled state of the three
 * bottom buttons. Loading starts in onCreate with page 1 of up to 1000 rows, and removal and
 * end-check reload the list as a refresh, which also clears the selection.
 */
package com.obdetix.service.activity.work.temporaryInspection;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class BlockedElevatorListActivity extends MyBaseActivity {
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.emptyView)
    private View emptyView;
    @ViewInject(R.id.btn_move)
    private TextView btn_move;
    @ViewInject(R.id.btn_start_check)
    private TextView btn_start_check;
    @ViewInject(R.id.btn_stop_check)
    private TextView btn_stop_check;

    /**
     * Sent as pageNum. It starts at 1, is raised before a load-more, reset to 1 on refresh, and
     * lowered again when a load-more fails.
     */
    private int dataPage = 1;

    /**
     * The same list object is handed to the adapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<BlockElevatorBean> mBlockElevatorBeanList = new ArrayList<>();
    /**
     * Beans currently ticked. The bottom buttons are enabled only while this is non-empty.
     */
    private List<BlockElevatorBean> mSelectedBlockElevatorBeanList = new ArrayList<>();
    /**
     * True when every listed bean is ticked. It is flipped by the title-bar icon and recomputed in
     * upDateAllSelectedBtn.
     */
    private boolean isSelectAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked_elevator_list);
        // Must run after setContentView and before the init calls, which dereference the injected
        // views. It also binds the @Event handlers below.
        x.view().inject(this);

        initTitleBar();
        initBottomBtn();
        initRecyclerView();
        initRefreshView();

        // Plain first load: neither refresh nor load-more, so the full-screen loading frame is
        // used and the list is replaced.
        getBlockedElevatorList(false, false);
    }

    /**
     * The selection is empty at onCreate, so all three buttons start disabled.
     */
    private void initBottomBtn() {
        btn_move.setEnabled(mSelectedBlockElevatorBeanList.size() > 0);
        btn_start_check.setEnabled(mSelectedBlockElevatorBeanList.size() > 0);
        btn_stop_check.setEnabled(mSelectedBlockElevatorBeanList.size() > 0);
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(R.id.title)).setText("电梯屏蔽列表");

        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> {
            onBackPressed();
        });

        titleBar.findViewById(R.id.iv_right_action_bar).setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_select_all);
        ((ImageView) titleBar.findViewById(R.id.iv_right_action_bar)).setImageDrawable(drawable);
        ((ImageView) titleBar.findViewById(R.id.iv_right_action_bar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing listed the icon tint and isSelectAll stay as they are.
                if (mBlockElevatorBeanList.size() == 0) {
                    return;
                }
                ((ImageView) titleBar.findViewById(R.id.iv_right_action_bar)).setColorFilter(getResources().getColor(isSelectAll ? R.color.textColor : R.color.common_bg_blue));

                // The tint above was picked from the old flag: not all ticked gives blue, all
                // ticked gives the text colour. The selection is then rebuilt from scratch. For
                // example, with 3 beans and 1 ticked, all 3 are flagged and added; from the
                // all-ticked state, all are unflagged and the selection stays empty.
                mSelectedBlockElevatorBeanList.clear();
                for (BlockElevatorBean bean : mBlockElevatorBeanList) {
                    bean.setAdded(!isSelectAll);
                    if (!isSelectAll) {
                        mSelectedBlockElevatorBeanList.add(bean);
                    }
                }
                isSelectAll = !isSelectAll;
                // Rebinds every row so the radio icons follow the new flags.
                recyclerView.getAdapter().notifyDataSetChanged();
                initBottomBtn();
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CommonRecyclerViewAdapter<BlockElevatorBean>(mBlockElevatorBeanList, R.layout.blocked_elevator_list_item) {
            @Override
            public void convert(MyViewHolder holder, BlockElevatorBean blockElevatorBean, int position) {
                holder.setText(R.id.elevatorNoTV, blockElevatorBean.getDeviceno());
                holder.setText(R.id.elevatorModeTV, blockElevatorBean.getModelno());
                holder.setText(R.id.buildingNameTV, blockElevatorBean.getBuildingsName());
                // An isCheck of 0 shows the start label; any other value shows the end label.
                holder.setText(R.id.startCheckTV, blockElevatorBean.getIsCheck() == 0 ? "开始检查" : "结束检查");

                holder.getView(R.id.radioIV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The old flag is read before it flips at the end. An unticked bean joins
                        // the selection and a ticked one leaves it, and the icon is set to the
                        // opposite of the old state. Flipping first would invert both the
                        // membership change and the icon.
                        if (!blockElevatorBean.isAdded()) {
                            mSelectedBlockElevatorBeanList.add(blockElevatorBean);
                        } else {
                            mSelectedBlockElevatorBeanList.remove(blockElevatorBean);
                        }
                        ((ImageView) holder.getView(R.id.radioIV)).setImageDrawable(blockElevatorBean.isAdded() ? getResources().getDrawable(R.drawable.radio_btn_unselected) : getResources().getDrawable(R.drawable.choose_icon_press2));

                        blockElevatorBean.setAdded(!blockElevatorBean.isAdded());
                        // Updates the select-all tint and the buttons without rebinding other
                        // rows.
                        upDateAllSelectedBtn();
                    }
                });

                ((ImageView) holder.getView(R.id.radioIV)).setImageDrawable(!blockElevatorBean.isAdded() ? getResources().getDrawable(R.drawable.radio_btn_unselected) : getResources().getDrawable(R.drawable.choose_icon_press2));

                // A measure spec of 0 means unspecified, so the row is measured at its natural
                // size for the new texts before it is laid out.
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }
        });
    }

    private void upDateAllSelectedBtn() {
        // Compares counts, not contents. With 4 listed and 4 ticked this gives true. An empty list
        // gives false even though both sizes are 0.
        isSelectAll = mBlockElevatorBeanList.size() > 0 && mSelectedBlockElevatorBeanList.size() == mBlockElevatorBeanList.size();

        ((ImageView) titleBar.findViewById(R.id.iv_right_action_bar)).setColorFilter(getResources().getColor(!isSelectAll ? R.color.textColor : R.color.common_bg_blue));
        btn_move.setEnabled(mSelectedBlockElevatorBeanList.size() > 0);
        btn_start_check.setEnabled(mSelectedBlockElevatorBeanList.size() > 0);
        btn_stop_check.setEnabled(mSelectedBlockElevatorBeanList.size() > 0);
    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setRefreshFooter(RefreshLayoutHelper.defaultFooter(this));
        // Auto load-more, load-more and pull-to-refresh are all switched off here, so the listener
        // below only matters if they are enabled again.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; onError takes it back if the request
                // fails.
                dataPage++;
                getBlockedElevatorList(false, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                dataPage = 1;
                getBlockedElevatorList(true, false);
            }
        });
    }

    private void getBlockedElevatorList(boolean isRefresh, boolean isLoadMore) {
        List<KeyValue> keyValueList = new ArrayList<>();
        keyValueList.add(new KeyValue("pageNum", dataPage));
        // pageNum goes as an int and pageSize as the string "1000", so one page holds up to 1000
        // rows.
        keyValueList.add(new KeyValue("pageSize", "1000"));

        HttpHelper.getBlockedElevatorList(keyValueList, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                // Only a plain load uses the loading frame; refresh and load-more use the layout's
                // own indicators, which are closed in onFinish.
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
                // A plain load and a refresh both replace the list, return to the top and drop the
                // selection; only load-more appends.
                if (isRefresh || !isLoadMore) {
                    mBlockElevatorBeanList.clear();
                    recyclerView.scrollToPosition(0);

                    mSelectedBlockElevatorBeanList.clear();
                }
                // The cast relies on HttpHelper passing back a list of beans.
                List<BlockElevatorBean> blockElevatorBeanList = (List<BlockElevatorBean>) object;
                // An empty page turns load-more off. The toast says there is no more after a
                // load-more, and no data otherwise.
                if (blockElevatorBeanList.size() == 0) {
                    refreshLayout.setEnableLoadMore(false);

                    if (isLoadMore) {
                        showToast(getString(R.string.NoMoreResult));
                    } else {
                        showToast(getString(R.string.NoDataNow));
                    }
                } else {
                    mBlockElevatorBeanList.addAll(blockElevatorBeanList);

                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                }

                Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();

                // For example, a refresh that returns 0 rows leaves the list empty and shows the
                // empty view.
                emptyView.setVisibility(mBlockElevatorBeanList.size() == 0 ? View.VISIBLE : View.GONE);

                // After a refresh the selection is empty, so the buttons disable. After a
                // load-more the new rows are unticked, so select-all drops to false.
                upDateAllSelectedBtn();
            }

            @Override
            public void onError(String errorStr) {
                if (isLoadMore) {
                    // Undoes the increment made in onLoadMore, so a retry asks for the same page.
                    dataPage--;
                }
                showToast(errorStr);
            }
        });
    }

    /**
     * Bound by the injection in onCreate, like the two handlers below.
     */
    @Event(R.id.btn_move)
    private void click_btn_move(View v) {
        removeFormBlockedList();
    }

    @Event(R.id.btn_start_check)
    private void click_btn_start_check(View v) {
        startCheckList();
    }

    @Event(R.id.btn_stop_check)
    private void click_btn_stop_check(View v) {
        stopCheckList();
    }

    private void removeFormBlockedList() {
        // The body is a JSON array of the ticked beans' device numbers, in selection order.
        JSONArray jsonArray = new JSONArray();
        for (BlockElevatorBean bean : mSelectedBlockElevatorBeanList) {
            jsonArray.put(bean.getDeviceno());
        }

        HttpHelper.removeFormBlockedList(jsonArray, new HttpCallback(this) {
            @Override
            public void onSuccess(Object object) {
                showLoadingFrame(false);

                showToast("移除成功");

                // Reloads as a refresh, which clears the list and the selection so removed rows
                // vanish.
                getBlockedElevatorList(true, false);
            }

            @Override
            public void onError(String errorStr) {
                // The base callback handles the error first; the message is then logged.
                super.onError(errorStr);
                LogUtils.e("errorStr-->" + errorStr);
            }
        });
    }

    private void startCheckList() {
        JSONArray jsonArray = new JSONArray();
        for (BlockElevatorBean bean : mSelectedBlockElevatorBeanList) {
            jsonArray.put(bean.getDeviceno());
        }

        HttpHelper.startCheckList(jsonArray, new HttpCallback(this) {
            @Override
            public void onSuccess(Object object) {
                showLoadingFrame(false);

                showToast("开始检查成功");

                // The list is not fetched again. Each listed bean whose device number matches a
                // ticked one is set to isCheck 1 locally, so its label switches and the selection
                // stays.
                for (BlockElevatorBean selectedBean : mSelectedBlockElevatorBeanList) {
                    for (BlockElevatorBean listBean : mBlockElevatorBeanList) {
                        if (selectedBean.getDeviceno().equals(listBean.getDeviceno())) {
                            listBean.setIsCheck(1);
                        }
                    }
                }
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onError(String errorStr) {
                super.onError(errorStr);
                LogUtils.e("errorStr-->" + errorStr);
            }
        });
    }

    private void stopCheckList() {
        JSONArray jsonArray = new JSONArray();
        for (BlockElevatorBean bean : mSelectedBlockElevatorBeanList) {
            jsonArray.put(bean.getDeviceno());
        }

        HttpHelper.stopCheckList(jsonArray, new HttpCallback(this) {
            @Override
            public void onSuccess(Object object) {
                showLoadingFrame(false);

                showToast("结束检查成功");

                // Unlike start-check, the list is reloaded instead of patched locally, which also
                // clears the selection.
                getBlockedElevatorList(true, false);
            }

            @Override
            public void onError(String errorStr) {
                super.onError(errorStr);
                LogUtils.e("errorStr-->" + errorStr);
            }
        });
    }
}
