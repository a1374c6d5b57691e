/*
 * Shows an elevator's installation steps in a list and, when a step is tapped, either blocks it
 * with a toast or opens the screen for that step. Steps arrive through setData after the view
 * exists. The newInstance arguments and the setters fill the installation id, elevator type,
 * contract fields and executing status that each launched screen receives as extras. Debug and
 * inspection steps take a longer path: unless the step is finished, the server is asked whether
 * the task was accepted, a dialog offers accept or return, and accepting fetches the work data
 * before the record screen opens. Returning the task calls delayedCloseActivity on the hosting
 * LiftDetailActivity.
 */
package com.obdetix.service.activity.work.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.work.LiftDetailActivity;
import com.obdetix.service.activity.work.myProject.DebugRecordActivity;
import com.obdetix.service.activity.work.myProject.DebugWorkActivity;
import com.obdetix.service.activity.work.myProject.InspectionRecordActivity;
import com.obdetix.service.activity.work.myProject.installStage.InstallStageHelper;
import com.obdetix.service.entity.DebugWorkBean;
import com.obdetix.service.entity.ElevatorArchiversDetailBean;
import com.obdetix.service.entity.InspectionWorkBean;
import com.obdetix.service.helper.HttpHelper;
import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;
import com.me.support.adapter.CommonRecyclerViewAdapter;
import com.me.support.adapter.MyViewHolder;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.ToastUtils;
import com.qw.soul.permission.SoulPermission;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class LiftDetailFragment extends LazyFragment {

    /**
     * Backing list shared with the adapter. setData changes it in place instead of assigning a new
     * list, because the adapter keeps this same reference.
     */
    private List<ElevatorArchiversDetailBean.StepsBean> mStepsBeanList = new ArrayList<>();
    private String mInstallId;
    private RecyclerView mRecyclerView;
    private LottieAlertDialog dialog;
    private int mContractType;
    private String mContractId;
    private int mElevatorsType;
    /**
     * Defaults to 1, which makes goToAllStageActivity pass the step's own finish status. Any other
     * value set through setExecutingStatus makes it pass 1 instead.
     */
    private int mExecutingStatus = 1;


    /**
     * Stores the four values under the same keys onCreate reads back, so they are restored when
     * the system recreates the fragment from its arguments.
     */
    public static LiftDetailFragment newInstance(String installationId, int elevatorsType, int contractType,String contractId) {
        LiftDetailFragment fragment = new LiftDetailFragment();
        Bundle args = new Bundle();
        args.putString("extra_installationId", installationId);
        args.putInt("extra_elevators_type", elevatorsType);
        args.putInt("extra_contract_type", contractType);
        args.putString("extra_contract_id", contractId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Left empty; setup is done in onCreate and onCreateView, and the list is filled only through
     * setData.
     */
    @Override
    protected void lazyInit() {

    }

    public LiftDetailFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mInstallId = getArguments().getString("extra_installationId");
            // Contract type falls back to 1 when the key is absent, while elevator type falls back
            // to getInt's default of 0.
            mContractType = getArguments().getInt("extra_contract_type",1);
            mElevatorsType = getArguments().getInt("extra_elevators_type");
            mContractId = getArguments().getString("extra_contract_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_lift_detail, container, false);
        x.view().inject(this, view);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        initRecyclerView();

        return view;
    }

    private void initRecyclerView() {
        // The layout manager gets the top activity from SoulPermission as its context, not this
        // fragment's own context.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(SoulPermission.getInstance().getTopActivity()));
        mRecyclerView.setAdapter(new CommonRecyclerViewAdapter<ElevatorArchiversDetailBean.StepsBean>(mStepsBeanList,
                R.layout.install_detail_item) {
            @Override
            public void convert(MyViewHolder holder, ElevatorArchiversDetailBean.StepsBean stepsBean, int position) {
                holder.setText(R.id.titleTV, stepsBean.getInstallationStep_dictText());
                holder.setText(R.id.taskAchievementResultTV, InstallStageHelper.getFinishStatusTextStr(stepsBean.getFinishStatus()));
                holder.setText(R.id.finishTimeTV, stepsBean.getFinishDate());
                // Only the first row gets the top margin DensityUtils computes for 0.04. Other
                // rows are set back to 0, so a recycled view that once held the first row does not
                // keep its margin.
                if (position == 0) {
                    ((ViewGroup.MarginLayoutParams) holder.getView(R.id.shadowContainer).getLayoutParams()).
                            topMargin = DensityUtils.widthPercentToPix(0.04);
                } else {
                    ((ViewGroup.MarginLayoutParams) holder.getView(R.id.shadowContainer).getLayoutParams()).
                            topMargin = DensityUtils.widthPercentToPix(0);
                }

                holder.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The checks run in order and each returns early. A status of -1 only
                        // shows a toast. A status of 0 on steps 80, 90 or 100 is blocked unless
                        // the ship text equals the shipped label. A finished electronic fence step
                        // reloads fence data through InstallStageHelper instead of opening a
                        // screen.
                        if(stepsBean.getFinishStatus() == -1) {
                            ToastUtils.showToast("该阶段尚未开始");
                            return;
                        } else if(stepsBean.getFinishStatus() == 0 &&
                                !stepsBean.getIsShip_dictText().equals("已发货") && (stepsBean.getInstallationStep() == 80
                                || stepsBean.getInstallationStep() == 90 || stepsBean.getInstallationStep() == 100)) {
                            ToastUtils.showToast("该电梯尚未发货，无法执行该步骤");
                            return;
                        } else if(stepsBean.getFinishStatus() == 1 &&
                                stepsBean.getInstallationStep_dictText().equals("设置电子围栏")) {
                            InstallStageHelper.getElectronicFenceData(mInstallId);
                            return;
                        }


                            // Debug and inspection steps are matched by their dictionary text.
                            // Finished ones fetch work data directly, and others first check
                            // acceptance through getTaskAcceptStatus. For example, a debug step
                            // with status 0 goes to getTaskAcceptStatus, which then opens either
                            // getDebugWorkData or the accept dialog.
                            if (stepsBean.getInstallationStep_dictText().equals("调试作业") ||
                                    stepsBean.getInstallationStep_dictText().equals("检验作业")) {
                                if (stepsBean.getFinishStatus() == 1) {
                                    if (stepsBean.getInstallationStep_dictText().equals("调试作业")) {
                                        getDebugWorkData(mInstallId, stepsBean);
                                    } else {
                                        getInspectWorkData(mInstallId, stepsBean);
                                    }
                                }else{
                                    getTaskAcceptStatus(stepsBean,stepsBean.getInstallationStep_dictText().equals("调试作业"));
                                }
                            }else{
                                goToAllStageActivity(stepsBean);
                            }
                    }
                });
                // Measures with unspecified size and requests a layout, so the margin change made
                // above takes effect on the next layout pass.
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();

            }

        });
    }

    /**
     * Replaces the steps, as the detail calls this again on each reload; it must run after
     * onCreateView, since it uses the RecyclerView.
     */
    public void setData(List<ElevatorArchiversDetailBean.StepsBean> list) {
        mStepsBeanList.clear();
        mStepsBeanList.addAll(list);
        LogUtils.e("mStepsBeanList-->" + mStepsBeanList.size());
        // notifyDataSetChanged rebinds every row, because the whole list was replaced and no
        // position-level change is known.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Changes the id used by later requests and launched screens. It does not reload the list.
     */
    public void setInstallId(String installId) {
        mInstallId = installId;
    }

    public void setElevatorsType(int elevatorsType) {
        mElevatorsType = elevatorsType;
    }

    //判断人员是否已经接受过任务
    private void getTaskAcceptStatus(ElevatorArchiversDetailBean.StepsBean bean, boolean isDebug) {
        // The callback is built on the current top activity, and the cast requires that activity
        // to be a MyBaseActivity.
        HttpHelper.getTaskAcceptStatus(mInstallId, new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object o) {
                // A fragment left meanwhile (detached) has no context for the dialog.
                if (o == null || getActivity() == null) {
                    return;
                }
                // The payload is read as an Integer. A value of 1 means the task was already
                // accepted, so the work data is fetched without asking. Any other value shows the
                // accept dialog.
                int finish_status = (int) o;
                if (finish_status == 1) {
                    if (isDebug) {
                        getDebugWorkData(mInstallId, bean);
                    } else {
                        getInspectWorkData(mInstallId, bean);
                    }
                } else {
                    showAccepTaskDialog(bean, isDebug);
                }
            }
        });
    }

    private void showAccepTaskDialog(ElevatorArchiversDetailBean.StepsBean bean, boolean isDebug) {
        // The dialog is rebuilt on each call unless it is already showing, so its title, text and
        // listeners use the step and isDebug of the current call.
        if (dialog == null || !dialog.isShowing()) {
            (dialog = new LottieAlertDialog.Builder(getContext(), 3, "")
                    .setTitle(isDebug ? "是否确定接收该任务？" : "温馨提示")
                    .setDescription(isDebug ? "接收任务后请认真核对电梯是否符合调试条件，如有不合格项可做退调处理" : "是否确定接收该电梯的检验任务？")
                    .setNoneTextColor(getResources().getColor(R.color.textColor))
                    .setPositiveText("接收任务")
                    .setNegativeText("退回")
                    .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                    .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                    .setPositiveTextColor(Color.WHITE)
                    .setNegativeTextColor(getResources().getColor(R.color.textColor))
                    .setPositiveListener(new ClickListener() {
                        @Override
                        public void onClick(LottieAlertDialog dialog) {
                            // The dialog is dismissed before the request starts, so it does not
                            // stay on screen while the accept call runs.
                            dialog.dismiss();
                            accepTaskOrder(bean, isDebug);
                        }
                    })
                    .setNegativeListener(new ClickListener() {
                        @Override
                        public void onClick(LottieAlertDialog dialog) {
                            dialog.dismiss();
                            // Choosing return leads to depositTaskOrder, whose success closes the
                            // hosting activity instead of opening any stage screen.
                            depositTaskOrder(bean);
                        }
                    }).build()).setCanceledOnTouchOutside(true);
        }
        dialog.show();
        dialog.setDescriptionColor(getResources().getColor(R.color.textColor));
    }

    private void getDebugWorkData(String installationId, ElevatorArchiversDetailBean.StepsBean bean) {
        HttpHelper.getDebugWorkData(installationId, new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object o) {
                // An empty or null payload means there is nothing to show, and a fragment left
                // meanwhile (detached) can start no screen, so no screen is opened.
                if (o == null || TextUtils.isEmpty(o.toString()) || getActivity() == null) {
                    return;
                }
                DebugWorkBean debugWorkBean = (DebugWorkBean) o;
                debugWorkBean.setInstallationId(installationId);
                // A non-empty conditions list opens DebugWorkActivity, while an empty or null one
                // opens DebugRecordActivity. For example, three conditions lead to
                // DebugWorkActivity and zero lead to DebugRecordActivity.
                boolean hasConditions = (debugWorkBean.getConditions() != null) && debugWorkBean.getConditions().size() > 0;
                // All stage screens are started from the hosting activity with request code 200
                // and the same contract, elevator and installation extras, so that its
                // onActivityResult gets their results.
                getActivity().startActivityForResult(new Intent(SoulPermission.getInstance().getTopActivity(),
                                hasConditions ? DebugWorkActivity.class :
                                        DebugRecordActivity.class)
                        .putExtra("isSetUpElectronicFence", true)
                        .putExtra("extra_finish_status", bean.getFinishStatus())
                        .putExtra("extra_elevators_type", mElevatorsType)
                        .putExtra("extra_debugwork_bean", debugWorkBean)
                        .putExtra("extra_contract_type", mContractType)
                        .putExtra("extra_contract_id", mContractId)
                        .putExtra("extra_installationId", installationId), 200);
            }
        });
    }

    private void getInspectWorkData(String installationId, ElevatorArchiversDetailBean.StepsBean bean) {
        HttpHelper.getInspectWorkData(installationId, new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object o) {
                // Uses the same guards as getDebugWorkData. Inspection has no branch on conditions
                // and opens InspectionRecordActivity whenever a payload arrives.
                if (o == null || TextUtils.isEmpty(o.toString()) || getActivity() == null) {
                    return;
                }
                InspectionWorkBean inspectionWorkBean = (InspectionWorkBean) o;
                inspectionWorkBean.setInstallationId(installationId);
                getActivity().startActivityForResult(new Intent(SoulPermission.getInstance().getTopActivity(),
                                InspectionRecordActivity.class)
                        .putExtra("isSetUpElectronicFence", true)
                        .putExtra("extra_finish_status", bean.getFinishStatus())
                        .putExtra("extra_elevators_type", mElevatorsType)
                        .putExtra("extra_inspectionwork_bean", inspectionWorkBean)
                        .putExtra("extra_contract_type", mContractType)
                        .putExtra("extra_contract_id", mContractId)
                        .putExtra("extra_installationId", installationId), 200);
            }
        });
    }

    private void accepTaskOrder(ElevatorArchiversDetailBean.StepsBean bean, boolean isDebug) {
        //true为接收任务，false为退回
        boolean result = true;
        HttpHelper.transferInstallOrder(mInstallId,
                result ? "接受任务" : "退回", result ? 1 : -1,
                new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                    @Override
                    public void onSuccess(Object o) {
                        // Once the server records the acceptance, the work data fetch follows the
                        // same route as for a task that was already accepted.
                        if (isDebug) {
                            getDebugWorkData(mInstallId, bean);
                        } else {
                            getInspectWorkData(mInstallId, bean);
                        }
                    }

                    @Override
                    public void onError(String err) {
                        // The base handler runs first, and then the error text is logged. No stage
                        // screen is opened on failure.
                        super.onError(err);
                        LogUtils.e("parseError-->" + err);
                    }
                });

    }

    private void depositTaskOrder(ElevatorArchiversDetailBean.StepsBean bean) {
        //true为接收任务，false为退回
        boolean result = false;
        HttpHelper.transferInstallOrder(mInstallId,
                result ? "接受任务" : "退回", result ? 1 : -1,
                new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                    @Override
                    public void onSuccess(Object o) {
                        // This runs only on success and only while the fragment is still attached.
                        // The cast requires the host to be LiftDetailActivity, whose
                        // delayedCloseActivity is then called.
                        if (getActivity() != null)
                            ((LiftDetailActivity) getActivity()).delayedCloseActivity();

                    }

                    @Override
                    public void onError(String err) {
                        super.onError(err);
                        LogUtils.e("parseError-->" + err);
                    }
                });

    }

    private void goToAllStageActivity(ElevatorArchiversDetailBean.StepsBean stepsBean) {
        // The helper maps the numeric step to a screen class. A null result means no screen is
        // known for that step, so a toast is shown and nothing is started.
        Class targetActivity = InstallStageHelper.getActivityClassByInstallStageStep(stepsBean.getInstallationStep());
        if (targetActivity == null) {
            ToastUtils.showToast("安装步骤出错");
            return;
        }
        getActivity().startActivityForResult(new Intent(SoulPermission.getInstance().getTopActivity(),
                        targetActivity)
                        .putExtra("isSetUpElectronicFence", true)
                        .putExtra("extra_finish_status", stepsBean.getFinishStatus())
                        .putExtra("extra_finish_status", mExecutingStatus == 1 ? stepsBean.getFinishStatus() : 1)
                        .putExtra("extra_elevators_type", mElevatorsType)
                        .putExtra("extra_contract_type", mContractType)
                        .putExtra("extra_contract_id", mContractId)
                        .putExtra("extra_installationId", mInstallId)
                , 200);
    }

    /**
     * Affects only later goToAllStageActivity launches. Rows already shown are not redrawn.
     */
    public void setExecutingStatus(int executingStatus) {
        mExecutingStatus = executingStatus;
    }
}
