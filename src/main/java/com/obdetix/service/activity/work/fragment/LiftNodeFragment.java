/*
 * Shows an installation's node calendar as a vertical timeline list and opens the matching work
 * screen when a node is tapped. The host supplies the install id, elevator type, contract type and
 * contract id through newInstance arguments or the setters, and supplies the nodes through
 * setData, which refills a list shared with the adapter. A tap is routed by the node's step text.
 * The electronic-fence step goes to InstallStageHelper. The debugging and inspection steps first
 * fetch their work record over HTTP. Any other step maps its step number to a stage activity, and
 * every screen opened this way is started for result with request code 200.
 */
package com.obdetix.service.activity.work.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.work.myProject.DebugRecordActivity;
import com.obdetix.service.activity.work.myProject.DebugWorkActivity;
import com.obdetix.service.activity.work.myProject.InspectionRecordActivity;
import com.obdetix.service.activity.work.myProject.installStage.InstallStageHelper;
import com.obdetix.service.entity.DebugWorkBean;
import com.obdetix.service.entity.ElevatorArchiversDetailBean;
import com.obdetix.service.entity.InspectionWorkBean;
import com.obdetix.service.helper.HttpHelper;
import com.me.support.R;
import com.me.support.adapter.CommonRecyclerViewAdapter;
import com.me.support.adapter.MyViewHolder;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.LogUtils;
import com.me.support.utils.ToastUtils;
import com.me.support.widget.ItemFlowerView;
import com.qw.soul.permission.SoulPermission;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class LiftNodeFragment extends LazyFragment {

    private RecyclerView mRecyclerView;
    /**
     * The adapter holds this same list instance, so it has to be cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<ElevatorArchiversDetailBean.NodeCalendarsBean> mNodeCalendarsBeanList = new ArrayList<>();
    private int mContractType;
    private int mElevatorsType;
    /**
     * Starts as an empty string, but onCreate overwrites it with the argument value, which is null
     * if the key is absent.
     */
    private String mInstallId = "";
    private String mContractId;

    /**
     * The values go into the arguments Bundle so they survive the system recreating the fragment;
     * the keys must match those read in onCreate.
     */
    public static LiftNodeFragment newInstance(String installId, int elevatorsType, int contractType, String contractId) {
        LiftNodeFragment fragment = new LiftNodeFragment();
        Bundle args = new Bundle();
        args.putString("extra_installationId", installId);
        args.putInt("extra_elevators_type", elevatorsType);
        args.putInt("extra_contract_type", contractType);
        args.putString("extra_contract_id", contractId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mInstallId = getArguments().getString("extra_installationId");
            // The contract type falls back to 1 when the key is missing, while the elevator type
            // falls back to 0.
            mContractType = getArguments().getInt("extra_contract_type", 1);
            mElevatorsType = getArguments().getInt("extra_elevators_type");
            mContractId = getArguments().getString("extra_contract_id");
            LogUtils.e("mElevatorsType-->" + mElevatorsType);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lift_detail, container, false);
        // xUtils injection binds any annotated views, but the recycler view is still looked up by
        // id on the next line.
        x.view().inject(this, rootView);

        mRecyclerView = rootView.findViewById(R.id.recyclerView);

        initRecyclerView();
        return rootView;
    }

    /**
     * Left empty, so nothing is loaded here; the list gets its content only through setData.
     */
    @Override
    protected void lazyInit() {
    }

    private void initRecyclerView() {
        // The layout manager is built with the top activity that SoulPermission reports, not with
        // this fragment's own context.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(SoulPermission.getInstance().getTopActivity()));

        mRecyclerView.setAdapter(new CommonRecyclerViewAdapter<ElevatorArchiversDetailBean.NodeCalendarsBean>(mNodeCalendarsBeanList, R.layout.node_information_item) {
            @Override
            public void convert(MyViewHolder holder, final ElevatorArchiversDetailBean.NodeCalendarsBean nodeCalendarsBean, int position) {
                holder.setText(R.id.title, nodeCalendarsBean.getInstallationStep_dictText().trim());
                // The start and record dates are joined with a double dash, so start "A" and
                // record "B" show as "A--B"; both values are trimmed.
                holder.setText(R.id.timeTV, nodeCalendarsBean.getStartDate().trim() + "--" + nodeCalendarsBean.getRecordDate().trim());
                //绘制竖线
                if (position == 0) {
                    ((ItemFlowerView) holder.getView(R.id.itemFlowerView)).setDrawTop(false);
                }
                // The check uses the shared list's size. With three nodes, position 2 hides its
                // bottom line and position 0 hides its top line, so the connector ends at the
                // first and last nodes; a single node hides both.
                if (position == mNodeCalendarsBeanList.size() - 1) {
                    ((ItemFlowerView) holder.getView(R.id.itemFlowerView)).setDrawBottom(false);
                }
                holder.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dispatch needs an exact match on the displayed step text. The fence step
                        // only fetches fence data for the install id, the two work steps each
                        // fetch a record before opening a screen, and every other step falls
                        // through to the numeric step mapping.
                        if (nodeCalendarsBean.getInstallationStep_dictText().equals("设置电子围栏")) {
                            //设置电子围栏
                            InstallStageHelper.getElectronicFenceData(mInstallId);
                        } else if (nodeCalendarsBean.getInstallationStep_dictText().equals("调试作业") ||
                                nodeCalendarsBean.getInstallationStep_dictText().equals("检验作业")) {
                            //判断如果是调试记录或者是检机记录
                            if (nodeCalendarsBean.getInstallationStep_dictText().equals("调试作业")) {
                                getDebugWorkData(mInstallId);
                            } else {
                                getInspectWorkData(mInstallId);
                            }
                        } else {
                            LiftNodeFragment.this.goToAllStageActivity(nodeCalendarsBean.getInstallationStep());
                        }

                    }
                });
                // The item is measured with unspecified specs (0, 0) and a new layout is
                // requested, so its size follows the text just bound.
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }
        });
    }


    public void setData(List<ElevatorArchiversDetailBean.NodeCalendarsBean> nodeCalendarsBeanList) {
        // Replaces the nodes, as the detail calls this again on each reload. It also requires
        // onCreateView to have run, since mRecyclerView is only assigned there.
        this.mNodeCalendarsBeanList.clear();
        this.mNodeCalendarsBeanList.addAll(nodeCalendarsBeanList);
        LogUtils.e("mNodeCalendarsBeanList-->" + mNodeCalendarsBeanList.size());
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }


    /**
     * Overrides the argument value; the id is only read when a node is tapped, so it can be set
     * after creation.
     */
    public void setInstallId(String installId) {
        this.mInstallId = installId;
    }

    /**
     * Like setInstallId, this replaces the argument value used in the extras of each screen opened
     * later.
     */
    public void setElevatorsType(int elevatorsType) {
        mElevatorsType = elevatorsType;
    }


    /**
     * 获取调试作业数据并跳转
     */
    private void getDebugWorkData(final String installationId) {
        // The callback is built on the top activity cast to MyBaseActivity, so that activity must
        // be a MyBaseActivity or the cast throws before the request is sent.
        HttpHelper.getDebugWorkData(installationId, new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object response) {
                // An empty or null response, or a fragment left meanwhile (detached), ends the
                // request quietly, with no screen opened and no message shown.
                if (response == null || TextUtils.isEmpty(response.toString()) || getActivity() == null) {
                    return;
                }
                DebugWorkBean debugWorkBean = (DebugWorkBean) response;
                // Stamps the requested id onto the bean before the bean travels as an extra to the
                // next screen.
                debugWorkBean.setInstallationId(installationId);
                // The target is chosen from the conditions list. If it is null or has 0 entries,
                // DebugRecordActivity opens; with 1 or more entries, DebugWorkActivity opens
                // instead.
                boolean isEmpty = true;
                if (debugWorkBean.getConditions() != null && debugWorkBean.getConditions().size() > 0) {
                    isEmpty = false;
                }
                startActivityForResult(new Intent(SoulPermission.getInstance().getTopActivity(), isEmpty ? DebugRecordActivity.class : DebugWorkActivity.class)
                        .putExtra("isSetUpElectronicFence", true)
                        .putExtra("extra_finish_status", 1)
                        .putExtra("extra_elevators_type", mElevatorsType)
                        .putExtra("extra_debugwork_bean", debugWorkBean)
                        .putExtra("extra_contract_type", mContractType)
                        .putExtra("extra_contract_id", mContractId)
                        .putExtra("extra_installationId", installationId), 200);
            }
        });
    }

    /**
     * 获取检验作业数据并跳转
     */
    private void getInspectWorkData(final String installationId) {
        HttpHelper.getInspectWorkData(installationId, new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object response) {
                // This uses the same guard as the debugging request, so an empty response or a
                // detached fragment opens nothing.
                if (response == null || TextUtils.isEmpty(response.toString()) || getActivity() == null) {
                    return;
                }
                InspectionWorkBean inspectionWorkBean = (InspectionWorkBean) response;
                inspectionWorkBean.setInstallationId(installationId);
                // The inspection path always opens InspectionRecordActivity and does not branch on
                // the bean's content.
                startActivityForResult(new Intent(SoulPermission.getInstance().getTopActivity(), InspectionRecordActivity.class)
                        .putExtra("isSetUpElectronicFence", true)
                        .putExtra("extra_finish_status", 1)
                        .putExtra("extra_elevators_type", mElevatorsType)
                        .putExtra("extra_inspectionwork_bean", inspectionWorkBean)
                        .putExtra("extra_contract_type", mContractType)
                        .putExtra("extra_contract_id", mContractId)
                        .putExtra("extra_installationId", installationId), 200);
            }
        });
    }

    /**
     * 进入对应的安装阶段页面
     */
    private void goToAllStageActivity(int installationStep) {
        // The helper maps the step number to an activity class. A null result means no screen is
        // known for that step, so a toast is shown and nothing starts.
        Class jumpClass = InstallStageHelper.getActivityClassByInstallStageStep(installationStep);
        if (jumpClass == null) {
            ToastUtils.showToast("安装步骤出错");
            return;
        }
        // Unlike the two HTTP paths, this passes the fragment's own mInstallId and no work bean,
        // so the stage screen gets only the ids and the type flags.
        startActivityForResult(new Intent(SoulPermission.getInstance().getTopActivity(), jumpClass)
                .putExtra("isSetUpElectronicFence", true)
                .putExtra("extra_finish_status", 1)
                .putExtra("extra_elevators_type", mElevatorsType)
                .putExtra("extra_contract_type", mContractType)
                .putExtra("extra_contract_id", mContractId)
                .putExtra("extra_installationId", mInstallId), 200);
    }
}
