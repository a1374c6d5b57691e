/*
 * Shows the devices bound to lifts as a paged list, ten per page, fetched with
 * HttpHelper.searchBoundDevices, and lets the user unbind one after a confirmation dialog.
 * onCreate injects the views, sets up the adapter and refresh layout, then loads page 1.
 * Pull-to-refresh and load-more both go through getDeviceBoundDataFromCloud, whose two flags
 * decide whether deviceBoundList is replaced or appended and which indicator to stop. The adapter
 * reads that same list, so each change to it is followed by notifyDataSetChanged. An OK result
 * from SearchActivity reloads page 1, and the add button opens BindDeviceActivity.
 */
package com.obdetix.service.activity.work.bindDevice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.entity.DeviceBoundBean;
import com.obdetix.service.helper.HttpHelper;
import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 已绑设备列表
 */
public class DeviceListActivity extends MyBaseActivity {

    @ViewInject(R.id.searchBar) private ViewGroup searchBar;
    @ViewInject(R.id.search_text) private TextView search_text;
    @ViewInject(R.id.refreshLayout) private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView) private RecyclerView recyclerView;
    @ViewInject(R.id.emptyView) private View emptyView;
    @ViewInject(R.id.cancel) private View cancel;

    /**
     * Backing list for the adapter, shared by the loader, the unbind callback and
     * onBindViewHolder; it is only changed on the main thread through those callbacks.
     */
    private List<DeviceBoundBean> deviceBoundList = new ArrayList<>();

    /**
     * One-based page index sent as pageNum. It is reset to 1 on pull-to-refresh and after a search
     * returns, and incremented before load-more and lowered again if that load-more fails.
     */
    private int dataPage = 1;

    /**
     * Views must be injected by x.view().inject before the init methods run, since they
     * dereference the injected fields. The first load passes (false, false), which selects the
     * full-screen loading frame instead of a refresh indicator.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        x.view().inject(this);

        initRecyclerView();
        initRefreshView();
        getDeviceBoundDataFromCloud(false, false);
    }


    /**
     * 初始化适配器相关
     */
    private void initRecyclerView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_bound_device, parent, false)) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                DeviceBoundBean deviceBoundBean = deviceBoundList.get(position);
                // Only the first row gets a top padding of 2% of the screen width, so the list
                // starts slightly below the search bar. Recycled rows at position > 0 get 0, which
                // also clears padding left from an earlier first-row binding.
                holder.itemView.setPadding(0, DensityUtils.widthPercentToPix(position > 0 ? 0 : 0.02), 0, 0);
                // 设置电梯编号
                ((TextView) holder.itemView.findViewById(R.id.text_liftNumber)).setText(deviceBoundBean.getLiftNumber());
                // 设置终端IMEI
                ((TextView) holder.itemView.findViewById(R.id.text_terminalIMEI)).setText(deviceBoundBean.getImei());
                // 设置终端端口
                ((TextView) holder.itemView.findViewById(R.id.text_terminalPort)).setText(deviceBoundBean.getPort());
                // 设置——解除绑定
                holder.itemView.findViewById(R.id.unbind).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bean is captured per binding, so the dialog and the later removal
                        // act on the exact instance shown in this row.
                        showUnbindDialog(deviceBoundBean);
                    }
                });

                // Re-measures the row after its texts change so wrapped content gets its new
                // height.
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return deviceBoundList.size();
            }
        });
    }


    /**
     * 初始化刷新控件相关
     */
    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setRefreshFooter(RefreshLayoutHelper.defaultFooter(this));
        // Load-more happens only when the user drags the footer, not when the list is scrolled to
        // its end.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2.0f);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1, so the result replaces the list instead of
                // appending.
                dataPage = 1;
                getDeviceBoundDataFromCloud(true, false);
            }

            @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request is sent. onError lowers it again, so a
                // failed load-more retries the same page.
                dataPage ++;
                getDeviceBoundDataFromCloud(false, true);
            }
        });
    }

    /**
     * 获取查询结果
     */
    private void getDeviceBoundDataFromCloud(boolean refresh, boolean loadMore) {

        List<KeyValue> params = new ArrayList<>();
        // pageNum is sent as the int dataPage, pageSize as the fixed string "10".
        params.add(new KeyValue("pageNum", dataPage));
        params.add(new KeyValue("pageSize", "10"));

        HttpHelper.searchBoundDevices(params, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                // The loading frame covers only the first load and the post-search reload. Refresh
                // and load-more use the layout's own indicators, stopped in onFinish.
                if (!refresh && !loadMore) {
                    showLoadingFrame(true);
                }
            }

            @Override
            public void onFinish() {
                if (!refresh && !loadMore) showLoadingFrame(false);
                if (refresh) refreshLayout.finishRefresh();
                if (loadMore) refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(Object data) {
                // 下拉刷新、首次加载，则更新默认数据
                if (refresh || !loadMore) {
                    deviceBoundList.clear();
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                    recyclerView.scrollToPosition(0);
                    refreshLayout.setEnableLoadMore(true);
                }

                // Assumes the helper delivers a List of DeviceBoundBean for this call.
                List<DeviceBoundBean> result = (List<DeviceBoundBean>) data;

                // An empty page turns off load-more. With loadMore it means the end was reached;
                // otherwise there are no bound devices at all, so a different toast is shown.
                if (result.size() == 0) {
                    refreshLayout.setEnableLoadMore(false);
                    if (loadMore) showToast(getString(R.string.NoMoreResult));
                    else showToast(getString(R.string.NoDataNow));

                } else {
                    deviceBoundList.addAll(result);
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                }

                // 更新空数据布局
                emptyView.setVisibility(deviceBoundList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String errorMessage) {
                // Undoes the increment from onLoadMore, e.g. page 3 fails and dataPage drops back
                // to 2.
                if (loadMore) dataPage --;
                showToast(errorMessage);
            }
        });
    }


    /**
     * 显示解绑对话框
     */
    private void showUnbindDialog(DeviceBoundBean bean) {
        // The title puts the hint and the lift number on two lines, as "hint\n(label:number)".
        LottieAlertDialog alertDialog = new LottieAlertDialog.Builder(this, 3, "avatar_animate.json")
                .setCustomScale(2.0f)
                .setTitle(String.format("%s\n(%s:%s)", getString(R.string.ConfirmUnbindTheDeviceHint), getString(R.string.LiftNumber), bean.getLiftNumber()))
                .setPositiveText(getString(R.string.Confirm))
                .setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE)
                .setNegativeTextColor(Color.WHITE)
                .setPositiveListener(new ClickListener() {
                    @Override public void onClick(LottieAlertDialog lottieAlertDialog) {
                        lottieAlertDialog.dismiss();

                        // Unbinding is keyed by the lift number, not by the IMEI.
                        HttpHelper.unbindTerminalAndLift(bean.getLiftNumber(), new MyBaseHttpHelper.OnHttpFinishCallback() {

                            @Override public void onHttpStart() {
                                showLoadingFrame(true);
                            }

                            @Override public void onFinish() {
                                showLoadingFrame(false);
                            }

                            @Override public void onSuccess(Object data) {
                                // On success the row is removed locally without reloading the
                                // page, and the empty view is rechecked in case it was the last
                                // row.
                                deviceBoundList.remove(bean);
                                Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                                emptyView.setVisibility(deviceBoundList.size() == 0 ? View.VISIBLE : View.GONE);
                                showToast(getString(R.string.AlreadyUnbound));
                            }

                            @Override public void onError(String errorMessage) {
                                showToast(errorMessage);
                            }
                        });
                    }
                })
                .setNegativeListener(new ClickListener() {
                    @Override public void onClick(LottieAlertDialog lottieAlertDialog) {
                        lottieAlertDialog.dismiss();
                    }
                })
                .build();

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }


    @Event(R.id.btn_back)
    private void click_btn_back(View view) {
        onBackPressed();
    }


    @Event(R.id.searchBar)
    private void click_searchBar(View v) {
        // The search bar's first child and the cancel view are shared elements, matched by these
        // transition names in SearchActivity.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                Pair.create(searchBar.getChildAt(0), "searchBar"),
                Pair.create(cancel, "cancelSearch"));

        // Request code 0 is the value onActivityResult checks for. The extra type 8 is passed to
        // SearchActivity as given.
        startActivityForResult(
                new Intent(this, SearchActivity.class)
                        .putExtra("hint", getString(R.string.InputLiftNumberOrIMEI2))
                        .putExtra("type", 8),
                0, options.toBundle());
    }

    @Event(R.id.add_iv)
    private void click_add_iv(View v) {
        startActivity(
                new Intent(DeviceListActivity.this, BindDeviceActivity.class)
                    .putExtra("type", getString(R.string.BindLiftAndTerminal))
        );
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A search that ends with RESULT_OK reloads page 1 with the same pageNum and pageSize
        // parameters. No value from the returned Intent is read here. Any other result goes to the
        // base class.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            dataPage = 1;
            recyclerView.scrollToPosition(0);
            getDeviceBoundDataFromCloud(false, false);
        } else super.onActivityResult(requestCode, resultCode, data);
    }

}
