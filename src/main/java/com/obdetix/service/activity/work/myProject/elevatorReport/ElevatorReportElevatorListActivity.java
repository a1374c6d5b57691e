/*
 * Lists the elevator install orders of one contract, whose id and project name arrive as intent
 * extras, fetching them ten per page with pull-to-refresh and manual load-more. pageNum, isRefresh
 * and isLoadMore are shared between the gesture listeners and the HTTP callback: the flags decide
 * whether a response replaces or extends liftInstallOrderBeanList, whether the loading view shows,
 * and whether a failure rolls the page back. Each row can open LiftDetailActivity, or fetch an
 * inspection report and open InspectReportRecordActivity. Both launches use request code 100, and
 * a RESULT_OK return from either triggers an automatic refresh.
 */
package com.obdetix.service.activity.work.myProject.elevatorReport;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.work.LiftDetailActivity;
import com.obdetix.service.entity.InspectReportRecordBean;
import com.obdetix.service.entity.LiftInstallOrderBean;
import com.obdetix.service.helper.HttpHelper;
import com.me.support.R;
import com.me.support.adapter.CommonRecyclerViewAdapter;
import com.me.support.adapter.MyViewHolder;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.LogUtils;
import com.me.support.widget.PercentRelativeLayout;
import com.qw.soul.permission.SoulPermission;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ElevatorReportElevatorListActivity extends MyBaseActivity {

    /**
     * Extra keys; EXTRA_INSPECTREPORTRECORD_BEAN carries the fetched report bean to
     * InspectReportRecordActivity below.
     */
    public static final String EXTRA_INSPECTREPORTRECORD_BEAN = "extra_inspectreportrecord_bean";
    public static final String EXTRA_ISTAILTABLE = "extra_isTailTable";
    public static final String EXTRA_SUBINSPECTREPORTRECORD_LIST = "extra_subinspectreportrecord_list";
    public static final String EXTRA_WELLDIAGRAM = "extra_wellDiagram";
    public static final String EXTRA_TITLE = "extra_title";

    /**
     * Values 1 to 4 for the EXTRA_ELEVATORS_KIND extra.
     */
    public static final String EXTRA_ELEVATORS_KIND = "extra_elevators_kind"; // 电梯种类，如无机房/有机房/家用电梯/扶梯等。请使用下列其中的一个

    /***无机房*/
    public static final int EXTRA_ELEVATORS_KIND_WITHOUT_MACHINE_ROOM = 1;
    /***有机房*/
    public static final int EXTRA_ELEVATORS_KIND_WITH_MACHINE_ROOM = 2;
    /***家用电梯*/
    public static final int EXTRA_ELEVATORS_KIND_HOME_ELEVATOR = 3;
    /***扶梯*/
    public static final int EXTRA_ELEVATORS_KIND_ESCALATOR = 4;


    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.NoDataPRL)
    private PercentRelativeLayout NoDataPRL;

    /**
     * Backing data for the adapter; it is changed in place (cleared or appended) and the adapter
     * is notified after each change.
     */
    private List<LiftInstallOrderBean> liftInstallOrderBeanList = new ArrayList<>();


    private String mTitle;
    private String mContractId;


    /**
     * 1-based page sent with each request; refresh resets it to 1, load-more increments it before
     * the call, and an error during load-more decrements it.
     */
    private int pageNum = 1;//默认页码
    /**
     * Both flags false means the first load from onCreate, which shows the loading view and
     * replaces the list.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elevator_report_elevator_list);
        x.view().inject(this);

        // Without this extra, the request omits the contractId filter.
        mContractId = getIntent().getStringExtra("extra_contract_id");
        LogUtils.e("mContractId-->" + mContractId);
        mTitle = getIntent().getStringExtra("extra_project_name");

        initTitleBar();

        initRecyclerView();

        initRefreshView();

        // Initial load, made with both flags false.
        getLiftInstallProjectListByContractId();
    }


    private void initTitleBar() {
        ((TextView) titleBar.findViewById(R.id.title)).setText(mTitle);
        ((TextView) titleBar.findViewById(R.id.title)).setLines(1);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.GONE);

    }


    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CommonRecyclerViewAdapter<LiftInstallOrderBean>(liftInstallOrderBeanList, R.layout.elevator_report_elevator_list_item) {
            @Override
            public void convert(MyViewHolder holder, LiftInstallOrderBean liftInstallOrderBean, int position) {

                holder.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The top activity from SoulPermission is the launch context; request code
                        // 100 makes onActivityResult refresh the list on RESULT_OK.
                        startActivityForResult(new Intent(SoulPermission.getInstance().getTopActivity(), LiftDetailActivity.class).putExtra("extra_installationId", liftInstallOrderBean.getInstallationId()), 100);// 100为自定义的requestCode
                    }
                });

                holder.setText(R.id.deviceNoTV, liftInstallOrderBean.getDeviceno());

                holder.setText(R.id.contractTypeTV, liftInstallOrderBean.getInstallType_dictText());
                holder.setText(R.id.liftModelTV, liftInstallOrderBean.getModelno());
                holder.setText(R.id.runningStatusTV, liftInstallOrderBean.getExecutingStatus_dictText());
                ((TextView) holder.getView(R.id.runningStatusTV)).setTextColor(getColorByRunningStatus(liftInstallOrderBean.getExecutingStatus()));
                holder.setText(R.id.causeTitleTV, liftInstallOrderBean.getExecutingStatus() == 0 ? "暂停原因" : "取消原因");
                holder.setText(R.id.causeTV, liftInstallOrderBean.getExecutingReason());

                holder.setText(R.id.liftSystemTypeTV, liftInstallOrderBean.getElevatorsystemtype_dictText());
                // setViewVisibility hides the view when given true, so the cause row is hidden for
                // the normal status 1 and shown otherwise; its title reads "pause reason" for
                // status 0 and "cancel reason" otherwise.
                holder.setViewVisibility(R.id.causePRL, liftInstallOrderBean.getExecutingStatus() == 1);

                holder.getView(R.id.inspectReportRecordTV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Report is looked up by device number; a null result, or one whose
                        // toString is empty, does nothing, otherwise it is cast to
                        // InspectReportRecordBean and passed on.
                        HttpHelper.getElevatorInspectionReportData(liftInstallOrderBean.getDeviceno(), new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                            @Override
                            public void onSuccess(Object result) {
                                if (result != null && !TextUtils.isEmpty(result.toString())) {
                                    InspectReportRecordBean bean = (InspectReportRecordBean) result;
                                    ElevatorReportElevatorListActivity.this.startActivityForResult(new Intent(ElevatorReportElevatorListActivity.this, InspectReportRecordActivity.class)
                                            .putExtra("isSetUpElectronicFence", true)
                                            .putExtra(EXTRA_INSPECTREPORTRECORD_BEAN, bean), 100); // 100为自定义的requestCode

                                }
                            }
                        });
                    }
                });

                // A zero spec means MeasureSpec UNSPECIFIED; re-measuring and requesting layout
                // makes each recycled row resize for its current content, such as the cause row
                // appearing or disappearing.
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }
        });
    }

    private int getColorByRunningStatus(int runningStatus) {
        return runningStatus == 1 ? getResources().getColor(R.color.textColor) : getResources().getColor(R.color.red_app);

    }

    private void initRefreshView() {

        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        // Expects defaultFooter to return a ClassicsFooter; any other footer type would throw on
        // this cast.
        refreshLayout.setRefreshFooter(((ClassicsFooter) RefreshLayoutHelper.defaultFooter(this)).setDrawableSize(20));
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue); //设置主题颜色
        refreshLayout.setHeaderMaxDragRate(2);
        // Pages are fetched only when the user pulls up, never by scrolling to the end.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isRefresh = false;
                isLoadMore = true;
                // Page advances before the request; onError steps it back if the request fails.
                pageNum++;
                getLiftInstallProjectListByContractId();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                isLoadMore = false;
                // Refresh restarts from page 1; onSuccess clears the old rows because isRefresh is
                // set.
                pageNum = 1;
                getLiftInstallProjectListByContractId();
            }
        });
    }


    private void getLiftInstallProjectListByContractId() {
        List<KeyValue> list = new ArrayList<>();
        // Page size is fixed at 10, and isReport is always sent as "0".
        list.add(new KeyValue("pageNum", pageNum));
        list.add(new KeyValue("pageSize", "10"));
        list.add(new KeyValue("isReport", "0"));

        if (!TextUtils.isEmpty(mContractId)) {
            list.add(new KeyValue("contractId", mContractId));
        }

        // 获取接口数据
        HttpHelper.getContractNoList(list, false, new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {

            @Override
            public void onHttpStart() {
                // During pull gestures the refresh header or footer already shows progress, so the
                // base loading view is shown only for the first load.
                if (isRefresh || isLoadMore) {
                    //刷新时不显示LoadingView
                    return;
                }
                super.onHttpStart();
            }

            @Override
            public void onSuccess(Object result) {

                // Replaces on the first load and on refresh, appends on load-more. Re-enabling
                // load-more here undoes an earlier empty page: if page 3 came back empty,
                // load-more was turned off and pageNum went back to 2, and a refresh resets to
                // page 1 and turns it on again.
                if (isRefresh || !isLoadMore) {
                    //刷新时清空数据重新加载
                    liftInstallOrderBeanList.clear();
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                    recyclerView.scrollToPosition(0);
                    refreshLayout.setEnableLoadMore(true);
                }

                // Expects result to be a non-null List of LiftInstallOrderBean; size() is called
                // on it directly.
                List liftInstallOrderBeans = (List) result;
                // An empty page turns off load more. On the first load or a refresh it reports no
                // data, and during load more it reports that no more results exist; onError steps
                // pageNum back from the page that came back empty, as from a failed one.
                if (liftInstallOrderBeans.size() == 0) {

                    refreshLayout.setEnableLoadMore(false);
                    if (!isLoadMore) {
                        onError(getString(R.string.NoDataNow)/*"暂无数据"*/);
                    } else {//加载更多
                        onError(getString(R.string.NoMoreResult)/*"没有更多结果"*/);
                    }

                } else {
                    liftInstallOrderBeanList.addAll(liftInstallOrderBeans);
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                }
                // Empty view follows the final list size, so it shows after an empty first load or
                // refresh, but not after an empty load-more page following earlier rows.
                NoDataPRL.setVisibility(liftInstallOrderBeanList.size() == 0 ? View.VISIBLE : View.GONE);

            }

            @Override
            public void onFinish() {

                // Only the gesture that started this request is finished, so the header or footer
                // stops its animation.
                super.onFinish();
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }
                if (isLoadMore) {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(String errorStr) {
                // Rollback example: at page 2, load-more makes it 3; if that fails, it returns to
                // 2, so the next pull requests page 3 again.
                if (isLoadMore) {
                    pageNum--;
                }
                super.onError(errorStr);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is used by both the lift detail launch and the inspection report launch, so a
        // RESULT_OK from either reloads the list from page 1.
        if ((requestCode == 100) && resultCode == RESULT_OK) {
            refreshLayout.autoRefresh();
        }
    }

}
