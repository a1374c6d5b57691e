/*
 * Shows the install stages of one installation order as a list, filled from
 * HttpHelper.getInstallStageList and fetched again on pull-to-refresh or when a stage page returns
 * RESULT_OK. Tapping a row routes on its finish status and stage text: some rows only show a
 * toast, a finished fence row fetches fence data, debugging and inspection rows open a record page
 * either directly or after an acceptance check with an accept or return dialog, and the other rows
 * open the page InstallStageHelper maps to the step. Each stage page is started with request code
 * EXTRA_UPDATA_STATUS and gets the installation id and elevator type read in onCreate. A
 * successful transfer or return sets RESULT_OK and finishes this page 2000 ms later.
 */
package com.obdetix.service.activity.work.myProject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.work.myProject.installStage.InstallStageHelper;
import com.obdetix.service.entity.DebugWorkBean;
import com.obdetix.service.entity.InspectionWorkBean;
import com.obdetix.service.entity.InstallStageBean;
import com.obdetix.service.helper.HttpHelper;
import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;
import com.me.support.adapter.CommonRecyclerViewAdapter;
import com.me.support.adapter.MyViewHolder;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.LogUtils;
import com.qw.soul.permission.SoulPermission;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 安装阶段页面
 */
public class InstallStageActivity extends MyBaseActivity {

    /**
     * Intent extra keys shared with the stage pages; onCreate reads the lift code, installation
     * id, execute status, elevator type, contract type and contract id, and onActivityResult
     * checks EXTRA_TRANSITION on the returned intent.
     */
    public static final String EXTRA_BAD_ITEM_LIST_BEAN = "extra_bad_item_list_bean";
    public static final String EXTRA_CONTRACT_ID = "extra_contract_id";
    public static final String EXTRA_CONTRACT_TYPE = "extra_contract_type";//合同来源
    public static final String EXTRA_RECHECK_VALUE = "extra_recheck_value";
    public static final String EXTRA_ELEVATORS_TYPE = "extra_elevators_type";//电梯外呼类型
    public static final String EXTRA_DEBUGWORK_BEAN = "extra_debugwork_bean";
    public static final String EXTRA_FINISH_STATUS = "extra_finish_status";
    public static final String EXTRA_TEST_SCORES = "extra_test_scores";
    public static final String EXTRA_ITEM_INSPECTION_FORM = "extra_item_inspection_form";
    public static final String EXTRA_INSPECTIONWORK_BEAN = "extra_inspectionwork_bean";
    public static final String EXTRA_IS_RECHECK = "extra_is_recheck";
    public static final String EXTRA_TRANSITION = "extra_transition";
    public static final String EXTRA_HAND_TO_USER_BEAN = "extra_hand_to_user_bean";

    public static final String EXTRA_LIFT_CODE = "extra_lift_code";
    public static final String EXTRA_INSTALLATIONID = "extra_installationId";
    public static final String EXTRA_EXECUTE_STATUS = "extra_execute_status";
    /**
     * Used as the request code for every stage page opened here, not as an extra key;
     * onActivityResult reacts only to this code together with RESULT_OK.
     */
    public static final int EXTRA_UPDATA_STATUS = 200;
    private @ViewInject(R.id.titleBar)
    ViewGroup titleBar;
    private @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    private @ViewInject(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private @ViewInject(R.id.emptyView)
    View emptyView;
    /**
     * Shown as the title bar text.
     */
    private String mLiftCode = "";
    private String mInstallationId = "";
    private int mElevatorsType = 0;
    private int mContractType;//合同来源
    private String mContractId;

    /**
     * Backs the adapter, which keeps this same list instance, so loads clear and refill it in
     * place instead of replacing it.
     */
    private List<InstallStageBean> installStageBeanList = new ArrayList<>();
    /**
     * Also picks the in-progress colour and whether stage pages receive the row's real finish
     * status or a fixed 1.
     */
    private int mExecuteStatus = 0;//是否是执行工单 0:不是  1:是执行工单
    /**
     * Kept so a dialog that is already showing is reused rather than stacked.
     */
    private LottieAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_stage);
        // Injection runs after setContentView so the annotated views exist in the inflated layout.
        x.view().inject(this);
        mLiftCode = getIntent().getStringExtra(EXTRA_LIFT_CODE);
        mInstallationId = getIntent().getStringExtra(EXTRA_INSTALLATIONID);
        mExecuteStatus = getIntent().getIntExtra(EXTRA_EXECUTE_STATUS, 0);
        mElevatorsType = getIntent().getIntExtra(EXTRA_ELEVATORS_TYPE, 0);
        // Contract type falls back to 1 when the extra is missing, while elevator type and execute
        // status fall back to 0.
        mContractType = getIntent().getIntExtra(EXTRA_CONTRACT_TYPE, 1);
        mContractId = getIntent().getStringExtra(EXTRA_CONTRACT_ID);
        initTitleBar();
        initRecyclerView();
        initRefreshView();
        // The first load passes false, so the refresh header is not finished and the scroll to the
        // last finished stage can run.
        getInstallStageList(mInstallationId, false);//安装阶段步骤列表
    }

    private void initTitleBar() {
        // The title is the lift code on one line, cut with an ellipsis at the end.
        titleBar.setVisibility(View.VISIBLE);
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(mLiftCode);
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setLines(1);
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setEllipsize(TextUtils.TruncateAt.END);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        // The transfer button is hidden, though its text and click listener are still set below.
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.GONE);
        ((TextView) titleBar.findViewById(R.id.btn_right_action_bar)).setText("转让");
        titleBar.findViewById(R.id.btn_back).setOnClickListener(view -> onBackPressed());
        ((TextView) titleBar.findViewById(R.id.btn_right_action_bar)).setOnClickListener(new View.OnClickListener() {//弹窗
            @Override
            public void onClick(View view) {
                // On success the page shows a toast, calls maskOperation(true), sets RESULT_OK and
                // finishes 2000 ms later through the base handler.
                InstallStageHelper.showTransitionDialog(InstallStageActivity.this, mInstallationId, new HttpCallback(InstallStageActivity.this) {
                    @Override
                    public void onSuccess(Object data) {//转让安装工单
                        showToast(R.string.TransitionSuccessfully);
                        maskOperation(true);
                        setResult(Activity.RESULT_OK);
                        getHandler().postDelayed(() -> InstallStageActivity.this.finish(),2000);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        LogUtils.e("parseError-->" + errorMsg);
                    }
                });
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows the stage name, status text, time label and date, and tints the stage
        // marker by finish status.
        recyclerView.setAdapter(new CommonRecyclerViewAdapter<InstallStageBean>(installStageBeanList, R.layout.install_stage_item) {
            @Override
            public void convert(MyViewHolder holder, InstallStageBean data, int position) {
                holder.setText(R.id.stageTV, data.getInstallationStep_dictText());
                holder.setText(R.id.finishStatusTV, generatorFinishStatusText(data.getFinishStatus()));
                holder.setText(R.id.finishStatusTV, generatorFinishStatusText(data.getFinishStatus()));

                holder.setText(R.id.finishTimeTitleTV, generatorFinishTitleText(data.getFinishStatus()));
                holder.setText(R.id.finishTimeTV, data.getFinishDate());
                View view = holder.getView(R.id.stageView);
                // mutate() gives this row its own drawable state, so setTint does not change the
                // drawable other rows load from the same resource.
                Drawable drawable = getResources().getDrawable(R.drawable.v240_dialog_positive_btn_bg).mutate();
                drawable.setTint(getStageViewColor(data.getFinishStatus()));
                view.setBackground(drawable);
                holder.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checks run in order and each returns early, so a not-started row
                        // never reaches the later branches.
                        if (data.getFinishStatus() == -1) {
                            showToast("该阶段尚未开始");
                            return;
                        }
                        // An in-progress row for step 80, 90 or 100 whose ship text is not the
                        // shipped text is blocked with a toast.
                        if (data.getFinishStatus() == 0 && !data.getIsShip_dictText().equals("已发货") && (data.getInstallationStep() == 80 || data.getInstallationStep() == 90 || data.getInstallationStep() == 100)) {
                            showToast("该电梯尚未发货，无法执行该步骤");
                            return;
                        }
                        // Only a finished fence row fetches fence data here; an unfinished one
                        // falls through to goToAllStageActivity.
                        if (data.getFinishStatus() == 1 && data.getInstallationStep_dictText().equals("设置电子围栏")) {
                            InstallStageHelper.getElectronicFenceData(mInstallationId);
                            return;
                        }
                        // A finished debugging or inspection row opens its record at once; any
                        // other status first checks whether the task was accepted.
                        if (data.getInstallationStep_dictText().equals("调试作业") || data.getInstallationStep_dictText().equals("检验作业")) {
                            if (data.getFinishStatus() == 1) {//调试记录
                                if (data.getInstallationStep_dictText().equals("调试作业")) {//调试作业
                                    getDebugWorkData(mInstallationId, data);
                                } else {//检验作业
                                    getInspectWorkData(mInstallationId, data);
                                }
                            } else {//work
                                getTaskAcceptStatus(data, data.getInstallationStep_dictText().equals("调试作业"));
                            }
                        } else {
                            goToAllStageActivity(data);
                        }
                    }
                });
                holder.itemView.measure(0, 0);//（通知view重新测绘）
                holder.itemView.requestLayout();
            }
        });
    }

    //查看任务接受状态
    private void getTaskAcceptStatus(InstallStageBean data, boolean isDebug) {
        // The callback is bound to the activity SoulPermission reports as topmost.
        HttpHelper.getTaskAcceptStatus(mInstallationId, new HttpCallback(((MyBaseActivity) SoulPermission.getInstance().getTopActivity())) {
            @Override
            public void onSuccess(Object datas) {
                if (datas == null) return;
                // A value of 1 means the task is accepted and the work data is loaded; any other
                // value shows the accept or return dialog.
                if ((int) datas == 1) {//true
                    if (isDebug) {//调试作业
                        getDebugWorkData(mInstallationId, data);
                    } else {//检验作业
                        getInspectWorkData(mInstallationId, data);
                    }
                } else {
                    showAccepTaskDialog(data, isDebug);
                }
            }
        });
    }

    private void goToAllStageActivity(InstallStageBean data) {
        // A step the helper cannot map gives null, which shows an error toast and opens nothing.
        Class activityClassByInstallStageStep = InstallStageHelper.getActivityClassByInstallStageStep(data.getInstallationStep());
        if (activityClassByInstallStageStep == null) {
            showToast("安装步骤出错");
            return;
        }
        Intent openActivity = null;
        // The finish status passed on is the row's own only for an execute order; otherwise it is
        // always 1, so a row at status 0 with mExecuteStatus 0 reaches the stage page as 1.
        openActivity = new Intent(InstallStageActivity.this, activityClassByInstallStageStep)
                .putExtra("isSetUpElectronicFence", true)
                .putExtra(EXTRA_FINISH_STATUS, mExecuteStatus == 1 ? data.getFinishStatus() : 1)
                .putExtra(EXTRA_ELEVATORS_TYPE, mElevatorsType)
                .putExtra(EXTRA_CONTRACT_TYPE, mContractType)
                .putExtra(EXTRA_CONTRACT_ID, mContractId)
                .putExtra(EXTRA_INSTALLATIONID, mInstallationId);
        startActivityForResult(openActivity, EXTRA_UPDATA_STATUS);
    }

    private void initRefreshView() {
        // Pull-to-refresh only: auto load-more is off and the header can be dragged to twice its
        // height.
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refreshes pass true, which finishes the refresh animation in onFinish and skips
                // the auto-scroll.
                getInstallStageList(mInstallationId, true);
            }
        });
    }

    private int getStageViewColor(int finishStatus) {
        // The completed colour is the default, so any status other than -1 or 0 is drawn as
        // completed.
        int color = Color.parseColor("#07C352");
        switch (finishStatus) {
            case -1://尚未开始
                color = Color.parseColor("#CCCCCC");
                break;
            case 0://进行中
                // In-progress rows get one colour for execute orders and the app's red colour
                // otherwise.
                if (mExecuteStatus == 1) {
                    color = Color.parseColor("#F8B346");
                } else {
                    color = getResources().getColor(R.color.red_app);
                }
                break;
            case 1://已完成
                color = Color.parseColor("#07C352");
                break;
        }
        return color;
    }

    /**
     * Any status outside -1, 0 and 1 is shown as not started.
     */
    private String generatorFinishStatusText(int finishStatus) {
        switch (finishStatus) {
            case -1:
                return "未开始";
            case 0:
                return "正在进行";
            case 1:
                return "已完成";
        }
        return "未开始";
    }

    /**
     * Only status 1 gets the finish-time label; every other status, including -1, gets the
     * due-time label.
     */
    private String generatorFinishTitleText(int finishStatus) {
        switch (finishStatus) {
            case 1:
                return "完成时间";
            case 0:
                return "需完成时间";
        }
        return "需完成时间";
    }

    private void getInstallStageList(String installationId, boolean isRefresh) {
        HttpHelper.getInstallStageList(installationId, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                // The loading frame is shown on start and hidden in onFinish for both first loads
                // and refreshes.
                showLoadingFrame(true);
            }

            @Override
            public void onFinish() {
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }
                showLoadingFrame(false);
            }

            @Override
            public void onSuccess(Object datas) {//安装阶段步骤列表
                try {
                    // If the response is not a JSON array the constructor throws before clear, so
                    // the rows already shown stay in the list.
                    JSONArray jsonArray = new JSONArray(datas.toString());
                    installStageBeanList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject optJSONObject = jsonArray.optJSONObject(i);
                        // optString and optInt give defaults for missing keys, so a row with no
                        // finishStatus is read as 0 and shown as in progress.
                        InstallStageBean bean = new InstallStageBean()
                                .setFinishDate(optJSONObject.optString("finishDate"))
                                .setFinishStatus(optJSONObject.optInt("finishStatus"))
                                .setInstallationStep(optJSONObject.optInt("installationStep"))
                                .setIsShip_dictText(optJSONObject.optString("isShip_dictText"))
                                .setInstallationStep_dictText(optJSONObject.optString("installationStep_dictText"));
                        installStageBeanList.add(bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                recyclerView.getAdapter().notifyDataSetChanged();
                // The auto-scroll only runs for a non-refresh load, which
                // covers the first load and the reload after a child page returns RESULT_OK.
                if (!isRefresh && installStageBeanList.size() > 0) {
                    // position ends as the count of finished rows minus one; for statuses 1,1,0,-1
                    // it is 1 and the list scrolls to index 1.
                    int position = -1;
                    for (int i = 0; i < installStageBeanList.size(); i++) {
                        if (installStageBeanList.get(i).getFinishStatus() == 1) {
                            position++;
                        }
                    }
                    // With no finished rows position stays -1, and when every row is finished
                    // position + 1 equals the size, so neither case scrolls.
                    if (position >= 0 && (position + 1) != installStageBeanList.size()) {
                        recyclerView.scrollToPosition(position);
                    }
                }
                // The empty view is shown only when the list has no rows after the update.
                emptyView.setVisibility(installStageBeanList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String message) {
                showToast(message);
            }
        });
    }

    private void showAccepTaskDialog(InstallStageBean data, boolean isDebug) {
        // The dialog is rebuilt on each call unless it is already showing, so its title,
        // description and listeners use the data and isDebug of the current call.
        if (dialog == null || !dialog.isShowing()) {
            // The description text and title depend on isDebug: debugging tasks ask the user to
            // check debugging conditions, inspection tasks ask to confirm the inspection task.
            dialog = new LottieAlertDialog.Builder(this, 3, "")
                    .setTitle(isDebug ? "是否确定接收该任务？" : "温馨提示")
                    .setDescription(isDebug ? "接收任务后请认真核对电梯是否符合调试条件，如有不合格项可做退调处理" : "是否确定接收该电梯的检验任务？")
                    .setNoneTextColor(getResources().getColor(R.color.textColor))
                    .setPositiveText("接收任务").setNegativeText("退回")
                    .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                    .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                    .setPositiveTextColor(Color.WHITE)
                    .setNegativeTextColor(getResources().getColor(R.color.textColor))
                    .setPositiveListener(new ClickListener() {
                        @Override
                        public void onClick(LottieAlertDialog lottieAlertDialog) {
                            // The dialog is dismissed before the accept request, whose success
                            // loads the work data and opens its page.
                            lottieAlertDialog.dismiss();
                            accepTaskOrder(data, isDebug);
                        }
                    })
                    .setNegativeListener(new ClickListener() {
                        @Override
                        public void onClick(LottieAlertDialog lottieAlertDialog) {
                            // Returning the task sends the return request; on success this page
                            // finishes.
                            lottieAlertDialog.dismiss();
                            depositTaskOrder(data);
                        }
                    })
                    .build();
            // Tapping outside cancels the dialog without sending either request.
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.show();
        // The description colour is set after show().
        dialog.setDescriptionColor(getResources().getColor(R.color.textColor));
    }

    private void getDebugWorkData(String installationId, InstallStageBean data) {
        HttpHelper.getDebugWorkData(installationId, new HttpCallback(((MyBaseActivity) SoulPermission.getInstance().getTopActivity())) {
            @Override
            public void onSuccess(Object datas) {//获取调试记录/工单
                // An empty or null response does nothing, so no page opens.
                if (datas == null || TextUtils.isEmpty(datas.toString())) return;
                DebugWorkBean debugWorkBean = (DebugWorkBean) datas;
                debugWorkBean.setInstallationId(mInstallationId);
                // A debug bean with a non-empty conditions list opens DebugWorkActivity; a null or
                // empty list opens DebugRecordActivity.
                boolean hasConditions = debugWorkBean.getConditions() == null ? false : (debugWorkBean.getConditions().size() > 0 ? true : false);
                // The bean carries the installation id set just above, and the finish status
                // follows the same execute-order rule as goToAllStageActivity.
                startActivityForResult(new Intent(InstallStageActivity.this, hasConditions ? DebugWorkActivity.class : DebugRecordActivity.class)
                        .putExtra("isSetUpElectronicFence", true)
                        .putExtra(EXTRA_FINISH_STATUS, mExecuteStatus == 1 ? data.getFinishStatus() : 1)
                        .putExtra(EXTRA_ELEVATORS_TYPE, mElevatorsType)
                        .putExtra(EXTRA_CONTRACT_ID, mContractId)
                        .putExtra(EXTRA_DEBUGWORK_BEAN, debugWorkBean)
                        .putExtra(EXTRA_CONTRACT_TYPE, mContractType)
                        .putExtra(EXTRA_INSTALLATIONID, mInstallationId), EXTRA_UPDATA_STATUS);
            }
        });
    }

    private void getInspectWorkData(String installationId, InstallStageBean data) {
        HttpHelper.getInspectWorkData(installationId, new HttpCallback(((MyBaseActivity) SoulPermission.getInstance().getTopActivity())) {
            @Override
            public void onSuccess(Object datas) {//检验记录界面详情
                if (datas == null || TextUtils.isEmpty(datas.toString())) return;
                // The response is cast to InspectionWorkBean and tagged with the installation id
                // before it is passed to InspectionRecordActivity.
                InspectionWorkBean bean = (InspectionWorkBean) datas;
                bean.setInstallationId(mInstallationId);
                // Unlike the debugging branch this intent carries no contract type extra.
                startActivityForResult(new Intent(InstallStageActivity.this, InspectionRecordActivity.class)
                        .putExtra("isSetUpElectronicFence", true)
                        .putExtra(EXTRA_FINISH_STATUS, mExecuteStatus == 1 ? data.getFinishStatus() : 1)
                        .putExtra(EXTRA_ELEVATORS_TYPE, mElevatorsType)
                        .putExtra(EXTRA_CONTRACT_ID, mContractId)
                        .putExtra(EXTRA_INSPECTIONWORK_BEAN, bean)
                        .putExtra(EXTRA_INSTALLATIONID, mInstallationId), EXTRA_UPDATA_STATUS);
            }
        });
    }

    private void accepTaskOrder(InstallStageBean data, boolean isDebug) {
        // Accepting sends status 1 through transferInstallOrder; on success the debugging or
        // inspection data is loaded and its page opened, as if the task had been accepted already.
        HttpHelper.transferInstallOrder(mInstallationId, "接受任务", 1, new HttpCallback(this) {//转让安装工单
            @Override
            public void onSuccess(Object datas) {//工单接收成功
                if (isDebug) {
                    getDebugWorkData(mInstallationId, data);
                } else {
                    getInspectWorkData(mInstallationId, data);
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Errors go to the base callback handling and are also logged.
                super.onError(errorMsg);
                LogUtils.e("parseError-->" + errorMsg);
            }
        });
    }

    private void depositTaskOrder(InstallStageBean data) {
        // Returning sends status -1; on success it toasts, calls maskOperation(true), sets
        // RESULT_OK and finishes 2000 ms later, the same as a transfer.
        HttpHelper.transferInstallOrder(mInstallationId, "退回", -1, new HttpCallback(this) {//转让安装工单
            @Override
            public void onSuccess(Object datas) {//工单退回成功
                showToast(R.string.DepositSuccessfully);
                maskOperation(true);
                setResult(Activity.RESULT_OK);
                getHandler().postDelayed(() -> InstallStageActivity.this.finish(),2000);
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                LogUtils.e("parseError-->" + errorMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes or other result codes are ignored.
        if (requestCode == EXTRA_UPDATA_STATUS && resultCode == Activity.RESULT_OK) {
            // A stage page whose EXTRA_TRANSITION equals the transfer-success string closes this
            // page at once with RESULT_OK.
            if (data != null && getResources().getString(R.string.TransitionSuccessfully).equals(data.getStringExtra(EXTRA_TRANSITION))) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                // Otherwise the list reloads with isRefresh false, so it scrolls again to the last
                // finished stage, and RESULT_OK is still passed back to this page's caller.
                getInstallStageList(mInstallationId, false);
                setResult(Activity.RESULT_OK);
            }
        }
    }
}
