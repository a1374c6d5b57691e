/*
 * Shows one type of audit list as pages fetched from the server, with pull-to-refresh and pull-up
 * load-more. The list type comes from the fragment arguments set by newInstance. The first lazy
 * load, a refresh, a load-more and a successful return from a detail screen all go through
 * getAuditListData, which shares dataPage and the backing list with the adapter. Tapping a row
 * opens the lift detail screen. Tapping the status label opens either an inspection report (list
 * type 3) or the audit detail screen. All three screens are started with request code 100, so a
 * RESULT_OK return reloads page 1.
 */
package com.obdetix.service.activity.work.myAudit.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.work.LiftDetailActivity;
import com.obdetix.service.activity.work.fragment.LazyFragment;
import com.obdetix.service.activity.work.myAudit.AuditDetailActivity;
import com.obdetix.service.activity.work.myProject.elevatorReport.InspectReportRecordActivity;
import com.obdetix.service.entity.AuditItemBean;
import com.obdetix.service.entity.InspectReportRecordBean;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.helper.MenuButtonPermissionHelper;
import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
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

import org.jetbrains.annotations.NotNull;
import org.xutils.common.util.KeyValue;

/**
 * 我的审核相关列表接口Fragment
 */
public class AuditListFragment extends LazyFragment {

    /**
     * Argument key for the list type, which onCreate reads into mAuditType.
     */
    public static final String SELECTED_TITLE_TYPE = "selected_title_type";
    // 列表类型：1:待审核/待审核，2：待审核/自检复核，3：查看检验报告
    public static final int SELECTED_TITLE_DEBUG_COMFIRM = 1,SELECTED_TITLE_TEST_CHECK = 2,SELECTED_TITLE_CHECK_REPORT = 3;

    public static final int SELECTED_TITLE_AUDITED = 1;

    /**
     * The adapter holds this same list object, so changes made here appear only after
     * notifyDataSetChanged. A first load or refresh clears it, and load-more appends to it.
     */
    private List<AuditItemBean> mAuditItemBeanList = new ArrayList<>();
    private View mEmptyView;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Sent to AuditDetailActivity as the titleType extra.
     */
    private int titleType = 0;
    /**
     * 1-based page number sent as pageNum. It is incremented before a load-more request and reset
     * to 1 before a refresh.
     */
    private int dataPage = 1;
    /**
     * Stays 1 only when there are no arguments at all.
     */
    private int mAuditType = 1;

    public static final String ONLY_VIEW= "only_view";
    /**
     * True when the user lacks the "Approval" button permission under "InstallManage-MyApproval".
     * Both the report screen and the audit detail screen receive it as the ONLY_VIEW extra.
     */
    private boolean onlyView = false;

    public static AuditListFragment newInstance(int type) {
        AuditListFragment fragment = new AuditListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(SELECTED_TITLE_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt returns 0 when the bundle lacks the key, and 0 matches none of the three list
        // types.
        if (getArguments() != null) {
            mAuditType = getArguments().getInt(SELECTED_TITLE_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audit_list, container, false);
        mEmptyView = view.findViewById(R.id.emptyView);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);

        initRefreshView();
        initRecyclerView();

        // Recomputed each time the view is created, so a permission change takes effect the next
        // time the view is built.
        onlyView = !MenuButtonPermissionHelper.getButtonPermissions("InstallManage-MyApproval").contains("Approval");

        return view;
    }

    private void initRefreshView() {
        mRefreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(getActivity()));
        mRefreshLayout.setRefreshFooter(RefreshLayoutHelper.defaultFooter(getActivity()));
        // With auto load-more off, the next page is requested only when the user pulls the footer.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        mRefreshLayout.setHeaderMaxDragRate(2);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented first so the request asks for the next page. For example, after page
                // 1 the request sends pageNum 2.
                dataPage++;
                getAuditListData(false, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the request fetch the first page again. The success handler
                // then replaces the list instead of appending.
                dataPage = 1;
                getAuditListData(true, false);
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(new CommonRecyclerViewAdapter<AuditItemBean>(mAuditItemBeanList, R.layout.audit_list_item) {
            @Override
            public void convert(MyViewHolder holder, AuditItemBean auditItemBean, int position) {
                holder.setText(R.id.deviceNoTV, auditItemBean.getDeviceno());
                holder.setText(R.id.contractNumberTV, auditItemBean.getContractCode());
                holder.setText(R.id.ContractTypeTV, auditItemBean.getInstallType_dictText());
                holder.setText(R.id.projectNameTV, auditItemBean.getProjectName());
                holder.setText(R.id.installUnitTV, auditItemBean.getInstallUnit());
                holder.setText(R.id.addressTV, auditItemBean.getInstallAddress());
                holder.setText(R.id.branchCompanyTV, auditItemBean.getCompaniesName());
                holder.setText(R.id.projectLeaderTV, auditItemBean.getInstallStaffName());
                holder.setText(R.id.reviewReasonTV, auditItemBean.getAuditCommitReason());
                holder.setText(R.id.reviewStartTimeTV, auditItemBean.getAuditCommitDate());

                // -1 shows as rejected, 1 as approved, and 0 or any other value shows as pending.
                switch (auditItemBean.getAuditStatus()) {
                    case -1:
                        holder.setText(R.id.auditTV, "已拒绝");
                        break;
                    case 0:
                        holder.setText(R.id.auditTV, "待审核");
                        break;
                    case 1:
                        holder.setText(R.id.auditTV, "已同意");
                        break;
                    default:
                        holder.setText(R.id.auditTV, "待审核");
                        break;
                }

                holder.getView(R.id.auditTV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Report lists fetch the inspection report by device number first. The
                        // report screen opens only when the response is non-null with non-empty
                        // text, and that response is passed to the screen as the bean extra.
                        if (mAuditType == SELECTED_TITLE_CHECK_REPORT) {
                            HttpHelper.getElevatorInspectionReportData(auditItemBean.getDeviceno(),new HttpCallback(((MyBaseActivity) SoulPermission.getInstance().getTopActivity())){
                                @Override
                                public void onSuccess(Object obj) {

                                    if (obj != null && !TextUtils.isEmpty(obj.toString())) {
                                        InspectReportRecordBean inspectReportRecordBean = (InspectReportRecordBean) obj;

                                        startActivityForResult(new Intent(getContext(), InspectReportRecordActivity.class)
                                                .putExtra("isSetUpElectronicFence", true)
                                                .putExtra(ONLY_VIEW, onlyView)
                                                .putExtra("extra_installationId", auditItemBean.getId())
                                                .putExtra("isAuditorComeIn", true)
                                                .putExtra("extra_inspectreportrecord_bean", inspectReportRecordBean), 100
                                        );
                                    }
                                }
                            });
                        } else {
                            // Every other list type goes straight to the audit detail screen with
                            // the list type, the only-view flag and the item id.
                            startActivityForResult(new Intent(SoulPermission.getInstance().getTopActivity(), AuditDetailActivity.class)
                                    .putExtra("titleType", titleType)
                                    .putExtra(ONLY_VIEW, onlyView)
                                    .putExtra("auditType", mAuditType)
                                    .putExtra("extra_installationId", auditItemBean.getId()), 100);

                        }
                    }
                });

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(SoulPermission.getInstance().getTopActivity(), LiftDetailActivity.class)
                                .putExtra("extra_installationId", auditItemBean.getId()), 100);
                    }
                });

                // measure(0, 0) passes unspecified measure specs, and requestLayout then asks for
                // a fresh layout of this recycled row after its texts have changed.
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }
        });
    }

    /**
     * The flags select one of three modes: (false, false) for the first load, (true, false) for a
     * pull refresh and (false, true) for a load-more. A first load and a refresh both replace the
     * list, and only a load-more appends.
     */
    private void getAuditListData(boolean isRefresh, boolean isLoadMore) {
        List<KeyValue> requestParams = new ArrayList<>();

        requestParams.add(new KeyValue("pageNum", dataPage));
        // Pages hold 10 items.
        requestParams.add(new KeyValue("pageSize", "10"));
        requestParams.add(new KeyValue("isAudit", 0));

        HttpHelper.getAuditListData(mAuditType, requestParams, new HttpCallback(((MyBaseActivity) SoulPermission.getInstance().getTopActivity())) {
            @Override
            public void onHttpStart() {
                // Only the first load runs the base callback's start and finish handling. Refresh
                // and load-more rely on the layout's header and footer indicators instead.
                if (!isRefresh && !isLoadMore) {
                    super.onHttpStart();
                }
            }

            @Override
            public void onSuccess(Object obj) {
                // A null response or one with empty text leaves the list and the empty view
                // unchanged.
                if (obj != null && !TextUtils.isEmpty(obj.toString())) {

                    // Replacing modes clear the list, jump back to the top, and re-enable
                    // load-more, which an earlier end-of-data may have turned off.
                    if (isRefresh || !isLoadMore) {
                        mAuditItemBeanList.clear();
                        Objects.requireNonNull(mRecyclerView.getAdapter()).notifyDataSetChanged();
                        mRecyclerView.scrollToPosition(0);
                        mRefreshLayout.setEnableLoadMore(true);
                    }

                    // The response object is cast straight to a list of AuditItemBean.
                    List<AuditItemBean> contentModelList = (List<AuditItemBean>) obj;

                    // An empty page turns off further load-more and shows a message through the
                    // base onError. For example, an empty page 3 during load-more shows
                    // NoMoreResult and keeps the rows from pages 1–2, while an empty refresh shows
                    // NoDataNow.
                    if (contentModelList.size() == 0) {

                        mRefreshLayout.setEnableLoadMore(false);

                        if (isLoadMore) {
                            super.onError(getString(R.string.NoMoreResult));
                        } else {
                            super.onError(getString(R.string.NoDataNow));
                        }
                    } else {
                        mAuditItemBeanList.addAll(contentModelList);
                        Objects.requireNonNull(mRecyclerView.getAdapter()).notifyDataSetChanged();
                    }

                    // Visibility depends on the total size of the list, not the size of this page,
                    // so an empty later page does not show the empty view.
                    mEmptyView.setVisibility(mAuditItemBeanList.size() == 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFinish() {
                if (!isRefresh && !isLoadMore) {
                    super.onFinish();
                }

                // Each pull mode stops only its own indicator. The first load has none to stop.
                if (isRefresh) {
                    mRefreshLayout.finishRefresh();
                }

                if (isLoadMore) {
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(String errorStr) {
                // Any failure turns off load-more until a later successful first load or refresh
                // turns it on again.
                super.onError(errorStr);
                mRefreshLayout.setEnableLoadMore(false);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    protected void lazyInit() {
        // The first load uses neither pull mode, so the list is replaced and the base callback's
        // start and finish handling runs.
        getAuditListData(false, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK return from any screen launched with code 100 reloads page 1 as a refresh.
        // Any other result leaves the list as it is.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            dataPage = 1;
            getAuditListData(true, false);
        }
    }

    /**
     * Builds a tips dialog with a title, a description and one confirm button that dismisses it.
     * Touching outside the dialog also dismisses it.
     */
    private void showTipsDialog() {
        LottieAlertDialog dialog = new LottieAlertDialog.Builder(getActivity(), 3, "")
                .setTitle(getString(R.string.Tips))
                .setDescription(getString(R.string.ViewElevatorReportTips))
                .setPositiveText(getString(R.string.Confirm))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setPositiveTextColor(Color.WHITE)
                .setNegativeTextColor(Color.WHITE)
                .setPositiveListener(new ClickListener() {
                    @Override
                    public void onClick(@NotNull LottieAlertDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
