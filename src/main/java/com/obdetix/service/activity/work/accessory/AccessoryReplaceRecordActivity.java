/*
 * Shows a paged list of accessory replacement records for the elevator whose id arrives in the
 * launching intent. onCreate injects the views, sets up the title bar, list and refresh layout,
 * then fetches page 1. Pull-down resets mDataPage to 1 and reloads; pull-up advances it and
 * appends. Every fetch goes through getAccessoryRecordData, whose callback rebuilds or extends
 * accessoryList and switches load-more and the empty view. The adapter reads accessoryList
 * directly, so every change to that list is followed by notifyDataSetChanged.
 */
package com.obdetix.service.activity.work.accessory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.obdetix.service.entity.Accessory;
import com.obdetix.service.helper.HttpHelper;
import com.me.support.R;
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

import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AccessoryReplaceRecordActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.emptyView)
    private View emptyView;

    /**
     * Backing list for the adapter; only onSuccess changes it, clearing it on a first load or
     * refresh and appending each non-empty page.
     */
    private List<Accessory> accessoryList = new ArrayList<>();

    private String mElevatorId;
    /**
     * One-based page number sent as pageNum: set to 1 on refresh and raised by one just before
     * each load-more request.
     */
    private int mDataPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accessory_replace_record);
        // Must run after setContentView, otherwise the @ViewInject fields stay unset and the init
        // methods below fail on them.
        x.view().inject(this);

        mElevatorId = getIntent().getStringExtra("elevatorId");

        initTitleBar();
        initRecyclerView();
        initRefreshView();

        // Passing false for both flags marks the first load: the loading frame is shown instead of
        // a refresh animation, and onSuccess replaces the list.
        getAccessoryRecordData(false, false);
    }

    private void initTitleBar() {
        TextView title = titleBar.findViewById(androidx.media.R.id.title);
        title.setText(R.string.AccessoryReplaceRecord);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            private ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
            private String openedId = "";

            {
                viewBinderHelper.setOpenOnlyOne(true);
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.replace_part_record_item, parent, false);
                // The holder keeps no view references, so onBindViewHolder looks each TextView up
                // again on every bind.
                return new RecyclerView.ViewHolder(itemView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Accessory accessory = accessoryList.get(position);


                TextView partCode = holder.itemView.findViewById(R.id.partCode);
                partCode.setText(accessory.getCode());

                TextView partName = holder.itemView.findViewById(R.id.partName);
                partName.setText(accessory.getName());

                TextView model = holder.itemView.findViewById(R.id.model);
                model.setText(accessory.getModel());

                TextView classify = holder.itemView.findViewById(R.id.classify);
                classify.setText(accessory.getCategory_dictText());

                TextView number = holder.itemView.findViewById(R.id.number);
                // Appending "" turns the quantity into text, so setText receives a CharSequence.
                number.setText(accessory.getQuantity() + "");

                TextView replaceDate = holder.itemView.findViewById(R.id.replaceDate);
                replaceDate.setText(accessory.getCreateddate());

                // A measure spec of 0 is UNSPECIFIED in both directions; the row is measured to
                // its new text, then requestLayout asks for a fresh layout pass.
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return accessoryList.size();
            }
        });
    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setRefreshFooter(RefreshLayoutHelper.defaultFooter(this));
        // With auto load-more off, the next page is fetched only when the user pulls up on the
        // footer.
        refreshLayout.setEnableAutoLoadMore(false);//是否启用自动加载
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);//设置主题颜色
        refreshLayout.setHeaderMaxDragRate(2.0f);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request so pageNum names the next page: after the first load
                // (page 1), a pull-up asks for page 2.
                mDataPage += 1;
                LogUtils.e("onLoadMore--");
                getAccessoryRecordData(false, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mDataPage = 1;
                LogUtils.e("onRefresh--");
                getAccessoryRecordData(true, false);
            }
        });
    }

    /**
     * The flags select one of three modes: first load (both false), pull-down refresh (isRefresh)
     * or pull-up load-more (isLoadMore).
     */
    private void getAccessoryRecordData(boolean isRefresh, boolean isLoadMore) {
        List<KeyValue> paramsList = new ArrayList<>();
        paramsList.add(new KeyValue("pageNum", mDataPage));
        // Page size is fixed at 10 rows, sorted by createddate.
        paramsList.add(new KeyValue("pageSize", "10"));
        paramsList.add(new KeyValue("sort", "createddate"));
        paramsList.add(new KeyValue("elevatorsId", mElevatorId));

        HttpHelper.getAccessoryRecordData(paramsList, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                // 刷新和加载更多时不显示dialog
                if (!isRefresh && !isLoadMore) {
                    showLoadingFrame(true);
                }
            }

            @Override
            public void onFinish() {
                // 刷新和加载更多时不显示dialog
                if (!isRefresh && !isLoadMore) {
                    showLoadingFrame(false);
                }

                // Each refresh layout animation is ended only by the mode that started it, so the
                // header or footer stops spinning once the request completes.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }

                if (isLoadMore) {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onSuccess(Object data) {
                // True for both the first load and a refresh. The old rows are cleared, the list
                // scrolls to the top, and load-more is enabled again, since an earlier empty page
                // or error may have switched it off.
                if (isRefresh || !isLoadMore) {
                    accessoryList.clear();
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                    recyclerView.scrollToPosition(0);
                    refreshLayout.setEnableLoadMore(true);
                }

                // The callback hands over an untyped object, which is cast to the page's record
                // list.
                List<Accessory> list = (List<Accessory>) data;
                // Only an empty page ends paging. With 20 records, pages 1 and 2 fill the list and
                // page 3 returns nothing, so the footer is disabled and NoMoreResult is shown. A
                // short page, such as 4 rows, leaves load-more on.
                if (list.size() == 0) {//没有更多数据
                    refreshLayout.setEnableLoadMore(false);
                    if (isLoadMore) {//加载更多时
                        showToast(getString(R.string.NoMoreResult));
                    } else {//首次加载或刷新时
                        showToast(getString(R.string.NoDataNow));
                    }
                } else {
                    accessoryList.addAll(list);
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                }

                // Worked out after every success, so it reflects the whole list and not just the
                // page that arrived.
                emptyView.setVisibility(accessoryList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String result) {
                showToast(result);
                // Load-more stays off after an error until a later first load or refresh succeeds
                // and switches it back on.
                refreshLayout.setEnableLoadMore(false);
            }
        });
    }

}
