/*
 * Shows a paged list of emergency repair records fetched with
 * HttpHelper.getCreateEmergencyRepairList. Each response is parsed by Gson into
 * CreateEmergencyRepairRecordInfo, and processData turns its records into
 * EmergencyRepairRecordInfo items held in emergencyRepairRecordInfos, the list the adapter reads.
 * The isRefresh flag passed to initDataFromNet decides whether that list is cleared first and
 * whether the refresh header or the load-more footer is closed. pageNum is shared by the loader
 * and the refresh listeners and is sent with every request.
 */
package com.obdetix.service.activity.work.createEmergencyRepair;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.entity.CreateEmergencyRepairRecordInfo;
import com.obdetix.service.entity.EmergencyRepairRecordInfo;
import com.obdetix.service.helper.EmergencyRepairDataHelper;
import com.obdetix.service.helper.HttpHelper;
import com.google.gson.Gson;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.LogUtils;
import com.me.support.widget.PercentRelativeLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 紧急维修记录
 */
public class EmergencyRepairRecordActivity extends MyBaseActivity {
    @ViewInject(R.id.titleBar) private ViewGroup titleBar;
    @ViewInject(R.id.recyclerView) private RecyclerView recyclerView;
    @ViewInject(R.id.NoDataPRL) private PercentRelativeLayout NoDataPRL;
    @ViewInject(R.id.refreshLayout) private SmartRefreshLayout refreshLayout;
    /**
     * Adapter data, filled only by processData. It is cleared on refresh and appended to on the
     * first load and on load-more.
     */
    List<EmergencyRepairRecordInfo> emergencyRepairRecordInfos=new ArrayList<>();
    /**
     * One-based page sent with each request. It is reset on refresh, raised on load-more and
     * lowered if that load-more fails.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_emergency_repair_record);
        x.view().inject(this);
        initTitleBar();
        initRecyclerView();
        initRefreshView();
        initDataFromNet(false);

    }
    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.Record);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v->onBackPressed());
    }
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_emergency_repair_record, parent, false)) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                EmergencyRepairRecordInfo emergencyRepairRecordInfo = emergencyRepairRecordInfos.get(position);
                // 绑定电梯编号
                ((TextView) holder.itemView.findViewById(R.id.liftNumber)).setText(emergencyRepairRecordInfo.getLiftNo());
                 // 绑定电梯类型
                ((TextView) holder.itemView.findViewById(R.id.liftType)).setText(emergencyRepairRecordInfo.getLiftType());
               // 绑定电梯所属地
                ((TextView) holder.itemView.findViewById(R.id.liftBuildingGroupName)).setText(emergencyRepairRecordInfo.getLiftBuildingGroupName());
                // 绑定故障时间
                ((TextView) holder.itemView.findViewById(R.id.occurTimeText)).setText(emergencyRepairRecordInfo.getOccurTimeText());
                // 绑定故障电梯
                ((TextView) holder.itemView.findViewById(R.id.LiftName)).setText(emergencyRepairRecordInfo.getliftName());
                // 绑定故障名称
                ((TextView) holder.itemView.findViewById(R.id.liftErrorName)).setText(emergencyRepairRecordInfo.getLiftErrorName());
               // 绑定故障情况描述
                ((TextView) holder.itemView.findViewById(R.id.sceneDescriptionText)).setText(emergencyRepairRecordInfo.getSceneDescriptionText());
                 // 绑定维修人员
                ((TextView) holder.itemView.findViewById(R.id.maintenancePersonnelText)).setText(emergencyRepairRecordInfo.getStaffName());
                // 绑定分公司
                ((TextView) holder.itemView.findViewById(R.id.controlledCompanyName)).setText(emergencyRepairRecordInfo.getControlledCompany());
                // 绑定站点
                ((TextView) holder.itemView.findViewById(R.id.stationName)).setText(emergencyRepairRecordInfo.getStation());
                // 绑定 维修联系人
                ((TextView) holder.itemView.findViewById(R.id.repairManName)).setText(emergencyRepairRecordInfo.getRepairMan());
                // 绑定 维修人联系方式
                ((TextView) holder.itemView.findViewById(R.id.repairManPhone)).setText(emergencyRepairRecordInfo.getRepairManPhone());
                // Re-measures the row after its texts are set so its height follows the new
                // content.
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return emergencyRepairRecordInfos.size();
            }
        });
    }

    //初始化刷新框架
    private void initRefreshView() {

        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        // The cast requires RefreshLayoutHelper.defaultFooter to return a ClassicsFooter;
        // otherwise it throws ClassCastException here.
        ClassicsFooter classicsFooter=(ClassicsFooter) RefreshLayoutHelper.defaultFooter(this);
        classicsFooter.setDrawableSize(20);
        refreshLayout.setRefreshFooter(classicsFooter);
        refreshLayout.setPrimaryColorsId(R.color.white, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2.0f);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                showToast("正在刷新中...");
                initDataFromNet(true);
            }
        });

        // One listener handles both gestures. Refresh restarts at page 1 and replaces the list.
        // Load-more passes false, which appends and closes the footer.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                initDataFromNet(true);
            }
            @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum ++;
                initDataFromNet(false);
            }
        });

    }

    private void initDataFromNet(boolean isRefresh) {
        // pageNum is read when the request is built, so the listeners must update it before
        // calling this method.
        HttpHelper.getCreateEmergencyRepairList("", "",pageNum,false, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                // Unlike the bound-device list, the loading frame is shown for every request,
                // including refresh and load-more.
                showLoadingFrame(true);
            }

            @Override
            public void onFinish() {
                showLoadingFrame(false);
                closeRefresh(isRefresh);
            }


            @Override
            public void onSuccess(Object data) {
                // Null or blank data shows the empty view but leaves the current list and the page
                // number as they are.
                if (data != null && !TextUtils.isEmpty(data.toString())){
                    //获取解析后的紧急维修记录信息
                    CreateEmergencyRepairRecordInfo recordInfo=new Gson().fromJson(data.toString(),CreateEmergencyRepairRecordInfo.class);
                    //设置到列表
                   processData(recordInfo,isRefresh);
                    LogUtils.e("selectListInfo==="+data.toString());

                }
                else
                    NoDataPRL.setVisibility(View.VISIBLE);
                showLoadingFrame(false);
            }
            @Override
            public void onError(String errorMessage) {
                LogUtils.e("onCall==onError==="+errorMessage.toString());
                // Only a failed load-more is undone. The first load also passes false, but with
                // pageNum 1 the guard keeps it from dropping to 0.
                if (!isRefresh && pageNum > 1) pageNum--;
                showLoadingFrame(false);
                showToast(errorMessage);
                closeRefresh(isRefresh);
            }
        });
    }


    //解析处理数据
    private void processData(CreateEmergencyRepairRecordInfo recordInfo, boolean isRefresh) {
        List<CreateEmergencyRepairRecordInfo.RecordsBean> records=recordInfo.getRecords();
        // Without refresh the records are appended. The first load relies on the list starting
        // empty.
        if (isRefresh)
            emergencyRepairRecordInfos.clear();
        for (CreateEmergencyRepairRecordInfo.RecordsBean record:records){
            // Each record is copied into a display item. Every field read before trim() must be
            // non-null, or the loop throws.
            EmergencyRepairRecordInfo emergencyRepairRecordInfo=new EmergencyRepairRecordInfo.Builder()
                    .setLiftNo(record.getDeviceno().trim())
                    .setLiftType(record.getElevatorsType_dictText().trim())
                    .setLiftBuildingGroupName(record.getBuildingsName().trim())
                    .setOccurTimeText(record.getStartTime().trim())
                    .setLiftName(record.getTentname().trim())
                    .setOidno(record.getOidno().trim())
                    .setLiftErrorName(record.getFailureReason().trim())
                    .setSceneDescriptionText((TextUtils.isEmpty(record.getDescription().trim())?record.getUrgentrepairReason():record.getDescription()).trim())
                    .setStaffName(EmergencyRepairDataHelper.getStaffName(record.getUrgentrepairStaffList()).trim())
                    .setControlledCompany(record.getCompaniesName())
                    .setStation(record.getStation())
                    .setRepairMan(record.getRepairMan())
                    .setRepairManPhone(record.getRepairPhone())
                    .setAccessoriesReplacementRecordList(record.getAccessoriesReplacementRecordList())
                    .build();
            emergencyRepairRecordInfos.add(emergencyRepairRecordInfo);

        }
        // The empty view follows the whole list, not this page, so an empty load-more page keeps
        // it hidden.
        if (emergencyRepairRecordInfos.size()>0)
            NoDataPRL.setVisibility(View.GONE);
        else
            NoDataPRL.setVisibility(View.VISIBLE);
        // Closes the indicator as soon as the data is applied. onFinish closes it again, which
        // causes no problem.
        closeRefresh(isRefresh);
        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();

    }

    //关闭刷新框架
    private void closeRefresh(boolean isRefresh) {
        // The 200 ms delay keeps the indicator on screen briefly after fast responses. isRefresh
        // false covers the first load as well, so it calls finishLoadMore.
        if (isRefresh) getHandler().postDelayed(() -> refreshLayout.finishRefresh(), 200);
        else getHandler().postDelayed(() -> refreshLayout.finishLoadMore(), 200);
    }

}
