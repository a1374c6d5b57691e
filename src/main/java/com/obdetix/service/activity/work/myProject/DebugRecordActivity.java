/*
 * Runs the debug record entry screen for one installation. From this screen the user opens the
 * detailed record form, then saves, submits or finishes the record on the server. Launch extras
 * supply the installation id, the finish status, the elevator type and an optional existing
 * DebugWorkBean. A finish status of 1 turns the screen into a read-only view. The form activity
 * edits the bean and returns it through onActivityResult, so mDebugWorkBean is the state that
 * validation and upload both read. Saving posts the bean as JSON directly, while submit and finish
 * first pass submitOrFinish's checks and stamp a commit result.
 */
package com.obdetix.service.activity.work.myProject;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdetix.service.activity.work.myProject.installStage.InstallStageHelper;
import com.obdetix.service.entity.DebugWorkBean;
import com.obdetix.service.helper.HttpHelper;
import com.google.gson.Gson;
import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.helper.UserHelper;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.commonBlock.BaseBlock;
import com.me.support.widget.commonBlock.IDisenableClick;
import com.me.support.widget.commonBlock.TitleBlock;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 调试记录录入页面
 */
public class DebugRecordActivity extends MyBaseActivity {
    @ViewInject(R.id.container_PLL)
    private PercentLinearLayout container_PLL;
    @ViewInject(R.id.btn_save)
    private TextView btn_save;
    @ViewInject(R.id.btn_finish)
    private TextView btn_finish;
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.btn_submit)
    private TextView btn_submit;
    /**
     * Starts as an empty bean so later code can call getters on it even when the launching screen
     * passed no bean; it is replaced by any passed bean and by each bean the form returns.
     */
    private DebugWorkBean mDebugWorkBean = new DebugWorkBean();
    private String mInstallationId = "";
    /**
     * A value of 1 means the record is finished: buttons are disabled, the save row is hidden and
     * the title action opens project details instead of transfer.
     */
    private int mFinishStatus;//状态
    /**
     * Selects the validation set in submitOrFinish: 1 and 2 each have their own required fields,
     * and any other value skips straight to upload after the block check.
     */
    private int mElevatorsType;
    private boolean mIsDebugWorkComeIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_record);
        // Injection must run before the init calls below, because they dereference the annotated
        // view fields.
        x.view().inject(this);
        mInstallationId = getIntent().getStringExtra("extra_installationId");
        mFinishStatus = getIntent().getIntExtra("extra_finish_status", 0);
        mElevatorsType = getIntent().getIntExtra("extra_elevators_type", 0);
        mIsDebugWorkComeIn = getIntent().getBooleanExtra("isDebugWorkComeIn", false);
        // Only a non-null extra replaces the default bean, so a missing extra keeps the empty bean
        // created at the field.
        DebugWorkBean debugWorkBean = (DebugWorkBean) getIntent().getSerializableExtra("extra_debugwork_bean");
        if (debugWorkBean != null) {
            mDebugWorkBean = debugWorkBean;
        }
        // The bean must already be assigned here, because initBtnStatus reads its self-inspection
        // flag.
        initTitleBar();
        initBtnStatus(mFinishStatus);
        initItemView(container_PLL);
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText("调试录入");
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> {
            onBackPressed();
        });
        ((TextView) titleBar.findViewById(R.id.btn_right_action_bar)).setText(mFinishStatus == 1 ? "项目详情" : "转让");
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finished records offer navigation to the project details; unfinished ones offer
                // the transfer dialog.
                if (mFinishStatus == 1) {
                    startActivity(new Intent(DebugRecordActivity.this, ProjectDetailsActivity.class)
                            .putExtra("extra_installationId", mInstallationId));
                } else {
                    InstallStageHelper.showTransitionDialog(DebugRecordActivity.this, mInstallationId, new HttpCallback(DebugRecordActivity.this) {
                        @Override
                        public void onSuccess(Object data) {
                            showToast(R.string.TransitionSuccessfully);
                            // On a successful transfer the screen is masked, returns RESULT_OK
                            // with the success message under extra_transition, and closes after a
                            // 2000 ms delay so the toast stays readable.
                            maskOperation(true);
                            Intent intent = new Intent();
                            intent.putExtra("extra_transition", getResources().getString(R.string.TransitionSuccessfully));
                            setResult(RESULT_OK, intent);
                            getHandler().postDelayed(() -> finish(), 2000);
                        }

                        @Override
                        public void onError(String errorMsg) {
                            super.onError(errorMsg);
                            LogUtils.e("parseError-->" + errorMsg);
                        }
                    });
                }
            }
        });
    }

    /**
     * Button state depends on both the finish status and the user's company name. Status 1
     * disables all three buttons. For the one matching company, the finish button is shown only
     * when the bean's isSelfInspection is 1 and submit is shown. For every other company, finish
     * is always shown and submit is hidden.
     */
    private void initBtnStatus(int status) {
        if (status == 1) {
            btn_submit.setEnabled(false);
            btn_save.setEnabled(false);
            btn_finish.setEnabled(false);
        }
        if (UserHelper.getUserCompanyName().equals("广州分公司")) {
            btn_finish.setVisibility(mDebugWorkBean.getIsSelfInspection() == 1 ? View.VISIBLE : View.GONE);
        } else {
            btn_finish.setVisibility(View.VISIBLE);
        }
        btn_submit.setVisibility(UserHelper.getUserCompanyName().equals("广州分公司") ? View.VISIBLE : View.GONE);
        // Hiding the parent removes the whole button row that holds save, not just the save
        // button.
        if (status == 1)
            ((ViewGroup) btn_save.getParent()).setVisibility(View.GONE);

    }

    /**
     * Rebuilds the container from scratch, so the previous views are cleared first. The layout is
     * a divider, then the title block, then a white spacer 4% of the screen width tall, then
     * another divider.
     */
    private void initItemView(PercentLinearLayout container) {
        container.removeAllViews();
        InstallStageHelper.addDevideView(container);

        TitleBlock titleBlock = new TitleBlock(container.getContext())
                .setTitleColor(container.getContext().getResources().getColor(R.color.textColor))
                .enableStar(true)
                .setTitle("电梯调试记录表")
                .addRightButton(mFinishStatus == 1 ? "查看记录表" : "在线填写");
        titleBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String item) {
                // On first open the form gets a basic-info object seeded with the elevator type.
                // The debug result is preset to 1, the only value that submitOrFinish later
                // accepts.
                if (mDebugWorkBean.getBasicInfo() == null) {
                    DebugWorkBean.BasicInfoBean basicInfoBean = new DebugWorkBean.BasicInfoBean();
                    basicInfoBean.setElevatorstype(mElevatorsType);
                    mDebugWorkBean.setBasicInfo(basicInfoBean);
                    mDebugWorkBean.setDebugResult(1);
                }
                // Request code 200 is what onActivityResult matches to pick up the edited bean or
                // the exit flag.
                startActivityForResult(new Intent(DebugRecordActivity.this, ElevatorDebugRecordFormActivity.class)
                        .putExtra("extra_finish_status", mFinishStatus)
                        .putExtra("extra_installationId", mInstallationId)
                        .putExtra("extra_debugwork_bean", mDebugWorkBean), 200);
            }
        });
        titleBlock.setBackgroundColor(Color.WHITE);
        container.addView(titleBlock);
        InstallStageHelper.addWhiteView(container, DensityUtils.widthPercentToPix(0.04));
        InstallStageHelper.addDevideView(container);

        // In read-only mode every child implementing IDisenableClick is disabled. The title block
        // is re-enabled right after, so a finished record can still be opened for viewing.
        if (mFinishStatus == 1) {
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof IDisenableClick) {
                    ((IDisenableClick) container.getChildAt(i)).setEnableClick(false);
                }
            }
        }
        titleBlock.setEnableClick(true);
    }

    /**
     * 弹出提交至上级进行检验派工的确认框
     */
    @Event(R.id.btn_submit)
    private void click_confirm(View v) {
        showSubmitDialog();
    }

    @Event(R.id.btn_finish)
    private void click_finish(View v) {
        // Commit result 2 marks a finish. The validation is the same one submit uses; only the
        // stored result and the view id differ.
        submitOrFinish(2, R.id.btn_finish);
    }

    @Event(R.id.btn_save)
    private void click_save(View v) {
        // Save bypasses all validation and sends the bean as it stands, including whatever commit
        // result it already carries.
        saveDebugWorkData(new Gson().toJson(mDebugWorkBean), R.id.btn_save);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 200 with RESULT_OK are handled, so a cancelled form leaves the
        // current bean unchanged.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            // When the form signals debugExit, this screen passes RESULT_OK up and closes as well,
            // without reading any bean.
            if (data.getBooleanExtra("debugExit", false)) {
                setResult(RESULT_OK);
                finish();
            }else {
                // Otherwise the returned bean replaces the local one, and the next save or submit
                // uploads the form's edits.
                mDebugWorkBean = (DebugWorkBean) data.getSerializableExtra("extra_debugwork_bean");
            }
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure, showing a toast and sending
     * nothing. First every required BaseBlock in the container must have fill text. Then the
     * checks for the elevator type run. Only if all pass is commitResult written into the bean and
     * the bean uploaded, with id telling saveDebugWorkData which success path to take.
     */
    private void submitOrFinish(int commitResult, int id) {
        for (int i = 0; i < container_PLL.getChildCount(); i++) {
            if (container_PLL.getChildAt(i) instanceof BaseBlock) {
                BaseBlock block = (BaseBlock) container_PLL.getChildAt(i);
                if (block.isRequire()) {
                    if (TextUtils.isEmpty(block.getFillStr())) {
                        showToast(block.getNotFillHintStr());
                        return;
                    }
                }
            }
        }
        // Type 1 requires floor, traction machine and five motor fields in basic info. The null
        // check on basic info comes first, so the later getters run only on a non-null object.
        if (mElevatorsType == 1) {
            if (mDebugWorkBean.getBasicInfo() == null || TextUtils.isEmpty(mDebugWorkBean.getBasicInfo().getFloorview())) {
                showToast("请先输入层/站/门(电梯基本资料)");
                return;
            }
            if (TextUtils.isEmpty(mDebugWorkBean.getBasicInfo().getLiftCarDriveModel())) {
                showToast("请先输入曳引机型号(电梯基本资料)");
                return;
            }
            if (TextUtils.isEmpty(mDebugWorkBean.getBasicInfo().getMotorModel())) {
                showToast("请先输入电动机型号(电梯基本资料)");
                return;
            }
            if (TextUtils.isEmpty(mDebugWorkBean.getBasicInfo().getMotorFrequency())) {
                showToast("请先输入电动机频率(电梯基本资料)");
                return;
            }
            if (TextUtils.isEmpty(mDebugWorkBean.getBasicInfo().getMotorPower())) {
                showToast("请先输入电动机功率(电梯基本资料)");
                return;
            }
            if (TextUtils.isEmpty(mDebugWorkBean.getBasicInfo().getMotorCurrent())) {
                showToast("请先输入电动机电流(电梯基本资料)");
                return;
            }
            if (TextUtils.isEmpty(mDebugWorkBean.getBasicInfo().getMotorSpeed())) {
                showToast("请先输入电动机转速(电梯基本资料)");
                return;
            }
            // Scans the records for specific category and field pairs and requires a value in each
            // pair that is present. A pair that never appears in the list is not reported as
            // missing.
            for (int i = 0; i < mDebugWorkBean.getRecords().size(); i++) {
                if (mDebugWorkBean.getRecords().get(i).getCategory().equals("平衡系数") && mDebugWorkBean.getRecords().get(i).getBaseItemField().equals("平衡系数")) {
                    if (TextUtils.isEmpty(mDebugWorkBean.getRecords().get(i).getBaseCheckValue())) {
                        showToast("请先输入平衡系数(平衡系数)");
                        return;
                    }
                } else if (mDebugWorkBean.getRecords().get(i).getCategory().equals("平衡系数") && mDebugWorkBean.getRecords().get(i).getBaseItemField().equals("对重块")) {
                    if (TextUtils.isEmpty(mDebugWorkBean.getRecords().get(i).getBaseCheckValue())) {
                        showToast("请先输入对重块(平衡系数)");
                        return;
                    }
                } else if (mDebugWorkBean.getRecords().get(i).getCategory().equals("电源电流") && mDebugWorkBean.getRecords().get(i).getBaseItemField().equals("上行")) {
                    String baseCheckValue = mDebugWorkBean.getRecords().get(i).getBaseCheckValue();
                    if (TextUtils.isEmpty(baseCheckValue)) {
                        showToast("请先输入上行数据(电源电流)");
                        return;
                    }
                    // With limit -1, trailing empty parts are kept. For example, "1,2,3,4,5,6,7,"
                    // splits into 8 parts with an empty last one and is rejected by the loop
                    // below, while "1,2,3" gives 3 parts and fails the length check.
                    String[] strings = baseCheckValue.split(",", -1);
                    // Upward supply current must hold exactly 8 comma-separated readings.
                    if (strings.length != 8) {
                        showToast("请先输入上行数据(电源电流)");
                        return;
                    }
                    // A reading left blank between commas, for example "1,,3,4,5,6,7,8", also
                    // fails.
                    for (int j = 0; j < strings.length; j++) {
                        if (TextUtils.isEmpty(strings[j])) {
                            showToast("请先输入上行数据(电源电流)");
                            return;
                        }
                    }

                } else if (mDebugWorkBean.getRecords().get(i).getCategory().equals("电源电流") && mDebugWorkBean.getRecords().get(i).getBaseItemField().equals("下行")) {
                    String baseCheckValue = mDebugWorkBean.getRecords().get(i).getBaseCheckValue();
                    if (TextUtils.isEmpty(baseCheckValue)) {
                        showToast("请先输入下行数据(电源电流)");
                        return;
                    }
                    // The downward readings follow the same rule: exactly 8 parts, none of them
                    // empty.
                    String[] strings = baseCheckValue.split(",", -1);
                    if (strings.length != 8) {
                        showToast("请先输入下行数据(电源电流)");
                        return;
                    }
                    for (int j = 0; j < strings.length; j++) {
                        if (TextUtils.isEmpty(strings[j])) {
                            showToast("请先输入下行数据(电源电流)");
                            return;
                        }
                    }
                } else if (mDebugWorkBean.getRecords().get(i).getCategory().equals("平层精度") && mDebugWorkBean.getRecords().get(i).getBaseItemField().equals("空载最大平层误差")) {
                    if (TextUtils.isEmpty(mDebugWorkBean.getRecords().get(i).getBaseCheckValue())) {
                        showToast("请先输入空载最大平层误差(平层精度)");
                        return;
                    }
                } else if (mDebugWorkBean.getRecords().get(i).getCategory().equals("平层精度") && mDebugWorkBean.getRecords().get(i).getBaseItemField().equals("半载最大平层误差")) {
                    if (TextUtils.isEmpty(mDebugWorkBean.getRecords().get(i).getBaseCheckValue())) {
                        showToast("请先输入半载最大平层误差(电机电流)");
                        return;
                    }
                } else if (mDebugWorkBean.getRecords().get(i).getCategory().equals("平层精度") && mDebugWorkBean.getRecords().get(i).getBaseItemField().equals("满载最大平层误差")) {
                    if (TextUtils.isEmpty(mDebugWorkBean.getRecords().get(i).getBaseCheckValue())) {
                        showToast("请先输入满载最大平层误差(电机电流)");
                        return;
                    }
                }

            }
            //调试结论
            if (mDebugWorkBean.getDebugResult() != 1) {
                showToast("调试结论不合格不能进行此操作(调试结论)");
                return;
            }
            // A missing signature falls back to the user's stored signature. That value is written
            // into the bean, so the uploaded JSON carries it.
            if (TextUtils.isEmpty(mDebugWorkBean.getSignature())) {
                String userSignature = UserHelper.getUserSignature();
                if (TextUtils.isEmpty(userSignature)) {
                    showToast("调试员签名(调试结论)");
                    return;
                }
                mDebugWorkBean.setSignature(userSignature);
            }
            if (TextUtils.isEmpty(mDebugWorkBean.getSignatureDate())) {
                showToast("请先选择日期(调试结论)");
                return;
            }
        } else if (mElevatorsType == 2) {
            if (mDebugWorkBean.getBasicInfo() == null || TextUtils.isEmpty(mDebugWorkBean.getBasicInfo().getNominalSpeed())) {
                showToast("请先输入名义速度(电梯基本资料)");
                return;
            }
            if (TextUtils.isEmpty(mDebugWorkBean.getBasicInfo().getTiltangle())) {
                showToast("请先输入倾斜角度(电梯基本资料)");
                return;
            }
            if (TextUtils.isEmpty(mDebugWorkBean.getBasicInfo().getCascadeWidth())) {
                showToast("请先输入梯级宽度(电梯基本资料)");
                return;
            }
            if (TextUtils.isEmpty(mDebugWorkBean.getBasicInfo().getDesignLiftingHeight())) {
                showToast("请先输入提升高度(电梯基本资料)");
                return;
            }
            if (TextUtils.isEmpty(mDebugWorkBean.getBasicInfo().getMotorModel())) {
                showToast("请先输入电动机型号(电梯基本资料)");
                return;
            }
            if (TextUtils.isEmpty(mDebugWorkBean.getBasicInfo().getMotorPower())) {
                showToast("请先输入电动机功率(电梯基本资料)");
                return;
            }
            if (TextUtils.isEmpty(mDebugWorkBean.getBasicInfo().getMotorVoltage())) {
                showToast("请先输入电动机电压(电梯基本资料)");
                return;
            }
            if (TextUtils.isEmpty(mDebugWorkBean.getBasicInfo().getMotorCurrent())) {
                showToast("请先输入电动机电流(电梯基本资料)");
                return;
            }
            if (TextUtils.isEmpty(mDebugWorkBean.getBasicInfo().getMotorSpeed())) {
                showToast("请先输入电动机转速(电梯基本资料)");
                return;
            }
            //调试结论
            if (mDebugWorkBean.getDebugResult() != 1) {
                showToast("调试结论不合格不能进行此操作(调试结论)");
                return;
            }
            if (TextUtils.isEmpty(mDebugWorkBean.getSignature())) {
                String userSignature = UserHelper.getUserSignature();
                if (TextUtils.isEmpty(userSignature)) {
                    showToast("调试员签名(调试结论)");
                    return;
                }
                mDebugWorkBean.setSignature(userSignature);
            }
            if (TextUtils.isEmpty(mDebugWorkBean.getSignatureDate())) {
                showToast("请先选择日期(调试结论)");
                return;
            }
        }
        // The commit result is set only after every check has passed, so a rejected attempt leaves
        // the bean's stored value as it was.
        mDebugWorkBean.setCommitResult(commitResult);
        saveDebugWorkData(new Gson().toJson(mDebugWorkBean), id);
    }

    /**
     * 保存调试记录单
     */
    private void saveDebugWorkData(String debugWorkBean, final int viewId) {
        // Both the save path and the submit and finish paths end here. Gson serialises the whole
        // bean, so every field of mDebugWorkBean is sent.
        HttpHelper.saveDebugWorkData(debugWorkBean, new HttpCallback(DebugRecordActivity.this) {
            @Override
            public void onSuccess(Object data) {
                showLoadingFrame(false);
                // Submit and finish mask the screen, return RESULT_OK and close after 2000 ms.
                // Save only shows a toast and leaves the screen open for further edits.
                if (viewId == R.id.btn_submit || viewId == R.id.btn_finish) {
                    showToast(R.string.SubmitSuccessfully);
                    maskOperation(true);
                    setResult(RESULT_OK);
                    getHandler().postDelayed(() -> finish(), 2000);
                } else
                    showToast(R.string.SaveSuccess);
            }

            @Override
            public void onError(String errorStr) {
                // The base callback handles the error first; the message is then logged.
                super.onError(errorStr);
                LogUtils.e("errorStr-->" + errorStr);
            }
        });

    }

    /**
     * Asks for confirmation before a submit. Confirm dismisses the dialog and runs the submit
     * validation with commit result 1. Cancel, or a tap outside the dialog, only dismisses it.
     */
    private void showSubmitDialog() {
        LottieAlertDialog lottieAlertDialog = new LottieAlertDialog.Builder(this, 3, "")
                .setTitle("提示")
                .setDescription("是否提交至上级进行检验派工？")
                .setPositiveText("确定")
                .setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE)
                .setNegativeTextColor(Color.WHITE)
                .setPositiveListener(new ClickListener() {
                    @Override
                    public void onClick(@NonNull LottieAlertDialog lottieAlertDialog) {
                        lottieAlertDialog.dismiss();
                        submitOrFinish(1, R.id.btn_submit);
                    }
                })
                .setNegativeListener(new ClickListener() {
                    @Override
                    public void onClick(@NonNull LottieAlertDialog lottieAlertDialog) {
                        lottieAlertDialog.dismiss();
                    }
                }).build();
        lottieAlertDialog.setCanceledOnTouchOutside(true);
        lottieAlertDialog.show();
    }
}
