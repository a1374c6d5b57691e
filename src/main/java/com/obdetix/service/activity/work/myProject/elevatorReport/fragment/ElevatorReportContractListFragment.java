/*
 * Shows a paged list of installation contracts fetched over HTTP and opens the elevator list
 * screen for a tapped contract. The list is filtered by the install type passed in the fragment
 * arguments. The first page loads from lazyInit, and pull-to-refresh and pull-up load-more go
 * through getContractListData. Two flags on that call decide whether the list is replaced or
 * appended and which refresh indicator is finished. The adapter shares installListBeanList, so
 * each change to that list is followed by notifyDataSetChanged. Load-more is turned off after an
 * empty page or an error, and turned back on by each load that replaces the list.
 */
package com.obdetix.service.activity.work.myProject.elevatorReport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.work.fragment.LazyFragment;
import com.obdetix.service.activity.work.myProject.elevatorReport.ElevatorReportElevatorListActivity;
import com.obdetix.service.entity.InstallListBean;
import com.obdetix.service.helper.HttpHelper;
import com.me.support.R;
import com.me.support.adapter.CommonRecyclerViewAdapter;
import com.me.support.adapter.MyViewHolder;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.helper.RefreshLayoutHelper;
import com.qw.soul.permission.SoulPermission;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xutils.common.util.KeyValue;

public class ElevatorReportContractListFragment extends LazyFragment {
    /**
     * INSTALL_TYPE_ALL sends no installType parameter, and any other value is sent as installType.
     */
    public static final int INSTALL_TYPE_ALL = 0;//全部
    public static final int INSTALL_TYPE_DIRECT_ISSUE = 1;
    public static final int INSTALL_TYPE_DEBUG = 2;
    public static final String SELECTED_TITLE_TYPE = "selected_title_type";
    private View mEmptyView;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * One-based page number sent as pageNum. onRefresh resets it to 1 and onLoadMore increments it
     * before the request.
     */
    private int dataPage = 1;
    private int mInstallType = INSTALL_TYPE_ALL;

    /**
     * The adapter holds this same list, and onSuccess clears or appends to it.
     */
    private List<InstallListBean> installListBeanList = new ArrayList<>();

    /**
     * The type goes into the arguments so onCreate can read it back.
     */
    public static ElevatorReportContractListFragment newInstance(int selectedTitleType) {
        Bundle args = new Bundle();
        args.putInt(SELECTED_TITLE_TYPE, selectedTitleType);
        ElevatorReportContractListFragment fragment = new ElevatorReportContractListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments the type stays INSTALL_TYPE_ALL, so the request is unfiltered.
            mInstallType = getArguments().getInt(SELECTED_TITLE_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_elevator_report_contract_list, container, false);
        mEmptyView = view.findViewById(R.id.emptyView);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);

        // Both init methods dereference the view fields, so they must run after the findViewById
        // calls above.
        initRefreshView();
        initRecyclerView();
        return view;
    }

    @Override
    protected void lazyInit() {
        // With both flags false, the base callback's own onHttpStart and onFinish run, and the
        // result replaces the list.
        getContractListData(false, false);
    }

    private void initRefreshView() {
        mRefreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(getActivity()));
        mRefreshLayout.setRefreshFooter(RefreshLayoutHelper.defaultFooter(getActivity()));
        /*禁用自动加载更多*/
        mRefreshLayout.setEnableAutoLoadMore(false);

        mRefreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        mRefreshLayout.setHeaderMaxDragRate(2);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // After pages 1 and 2 have loaded, the next pull-up requests pageNum 3.
                dataPage += 1;
                getContractListData(false, true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                dataPage = 1;
                getContractListData(true, false);
            }
        });
    }

    private void getContractListData(boolean isRefresh, boolean isLoadMore) {
        List<KeyValue> keyValueList = new ArrayList<>();
        keyValueList.add(new KeyValue("pageNum", dataPage));
        // The page size is sent as the string "10", while pageNum is sent as an int.
        keyValueList.add(new KeyValue("pageSize", "10"));

        if (mInstallType != INSTALL_TYPE_ALL) {
            keyValueList.add(new KeyValue("installType", mInstallType));
        }

        // The top activity is cast to MyBaseActivity, so the cast throws if the top activity is of
        // another type.
        HttpHelper.getInstallationContractReportList(keyValueList, false, new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onHttpStart() {
                // For refresh and load-more, the base start handling is skipped and the layout's
                // header or footer is finished in onFinish instead.
                if (isRefresh || isLoadMore) {
                    //do nothing
                } else
                    super.onHttpStart();
            }

            @Override
            public void onSuccess(Object result) {
                // A null or empty result returns early, leaving the list, the adapter and the
                // empty view as they were.
                if (result == null || TextUtils.isEmpty(result.toString()))
                    return;
                // This is true for the initial load and for refresh, because isLoadMore is false
                // in both, so those replace the list. Load-more appends instead.
                if (isRefresh || !isLoadMore) {
                    //清空数据
                    installListBeanList.clear();
                    Objects.requireNonNull(mRecyclerView.getAdapter()).notifyDataSetChanged();
                    mRecyclerView.scrollToPosition(0);
                    //重置可加载状态
                    mRefreshLayout.setEnableLoadMore(true);
                }

                // Unchecked cast: the result must be a List of InstallListBean.
                List<InstallListBean> list = (List<InstallListBean>) result;
                // An empty page disables load-more and reports "no more" after a load-more or "no
                // data" otherwise. It calls the base onError directly, so the override below does
                // not run.
                if (list.size() == 0) {
                    mRefreshLayout.setEnableLoadMore(false);
                    if (isLoadMore)
                        super.onError(getString(R.string.NoMoreResult));
                    else
                        super.onError(getString(R.string.NoDataNow));
                } else {
                    installListBeanList.addAll(list);
                    Objects.requireNonNull(mRecyclerView.getAdapter()).notifyDataSetChanged();
                }

                // The empty view shows only when the accumulated list has no items. An empty
                // load-more page after earlier data keeps it hidden.
                mEmptyView.setVisibility(installListBeanList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFinish() {
                // This mirrors onHttpStart: the base finish runs only for the initial load.
                if (isRefresh || isLoadMore)
                    //do nothing
                    ;
                else
                    super.onFinish();
                // Only the indicator started by the user's gesture is finished.
                if (isRefresh)
                    mRefreshLayout.finishRefresh();
                if (isLoadMore)
                    mRefreshLayout.finishLoadMore();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // After any error, load-more stays off until a later successful replacing load
                // turns it back on.
                mRefreshLayout.setEnableLoadMore(false);
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter keeps the installListBeanList reference, so clearing or adding to that list
        // changes what it shows.
        mRecyclerView.setAdapter(new CommonRecyclerViewAdapter<InstallListBean>(installListBeanList, R.layout.transfer_management_item) {
            @Override
            public void convert(MyViewHolder holder, final InstallListBean installListBean, int position) {
                holder.setText(R.id.contractNoTV, installListBean.getContractCode());
                holder.setText(R.id.contractTypeTV, installListBean.getInstallType_dictText());
                holder.setText(R.id.ProjectNameTV, installListBean.getProjectName());
                holder.setText(R.id.InstallUnitTV, installListBean.getInstallUnit());
                holder.setText(R.id.InstallAddressTV, installListBean.getInstallAddress());
                holder.setText(R.id.subCompanyTV, installListBean.getCompaniesName());

                // This label is made visible for every row.
                holder.setViewVisibility(R.id.interDistrictTransferTV,true);

                // The tapped contract's id and project name are passed as extras to the elevator
                // list screen.
                holder.setOnItemClickListener(v ->
                        startActivity(new Intent(getContext(), ElevatorReportElevatorListActivity.class)
                                .putExtra("extra_contract_id", installListBean.getId())
                                .putExtra("extra_project_name", installListBean.getProjectName())));
                // The row is re-measured with unspecified (0) width and height specs after its
                // texts are set, then a layout pass is requested.
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }
        });
    }
}
