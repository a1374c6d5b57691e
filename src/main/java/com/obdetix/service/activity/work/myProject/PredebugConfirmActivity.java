/*
 * Loads, edits, saves and submits the pre-debug installation confirmation for the installation
 * whose id arrives in the intent. onCreate reads the extras, seeds mPredebugConfirmBean so the
 * three yes/no checks default to 1, builds the form once from those defaults, then requests the
 * stored record. A non-empty reply replaces the bean and rebuilds the form. Every form block's
 * listener writes into that one shared bean, and most of them then re-evaluate whether submit is
 * enabled. Save posts the bean as JSON with commitResult 0 and no checks; submit validates first,
 * posts with commitResult 1, and closes the screen two seconds after success.
 */
package com.obdetix.service.activity.work.myProject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdetix.service.activity.work.myProject.installStage.InstallStageHelper;
import com.obdetix.service.entity.PredebugConfirmBean;
import com.obdetix.service.helper.HttpHelper;
import com.google.gson.Gson;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.widget.ChooseLiftNumberView;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.UploadMultipleFileView;
import com.me.support.widget.commonBlock.BaseBlock;
import com.me.support.widget.commonBlock.IDisenableClick;
import com.me.support.widget.commonBlock.RatioBlock;
import com.me.support.widget.commonBlock.TitleBlock;
import com.me.support.widget.commonBlock.UpLoadPictureOrVideoBlock;
import com.qw.soul.permission.SoulPermission;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 调试前的安装确认
 */
public class PredebugConfirmActivity extends MyBaseActivity {
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.container_PLL)
    private PercentLinearLayout container_PLL;
    @ViewInject(R.id.btn_submit_PLL)
    private PercentLinearLayout btn_submit_PLL;
    @ViewInject(R.id.btn_save)
    private TextView btn_save;
    @ViewInject(R.id.btn_submit)
    private TextView btn_submit;
    /**
     * These fields are reassigned on every addItem call, so after a reload they refer to the
     * newest blocks, not the ones built in onCreate.
     */
    private RatioBlock isWeightRB, isTwiceGroutingRB, isBlockOffRB;
    private UploadMultipleFileView mUploadMultipleFileView;   //调试前的安装确认-报调单
    private UploadMultipleFileView mNotificationDocUploadMultipleFileView;  //调试前的安装确认-告知书 文件
    /**
     * Shared form state: block listeners write into it, a successful load replaces the whole
     * object, and save and submit serialize it with Gson.
     */
    private PredebugConfirmBean mPredebugConfirmBean = new PredebugConfirmBean();
    private String mInstallationId = "";
    /**
     * Read from extra_finish_status with default 0; only the value 1 locks the form and hides the
     * bottom buttons, any other value leaves it editable.
     */
    private int mFinishStatus;  //1-已完成(不可编辑)
    /**
     * Read from extra_contract_type with default 1; when it is 1 and the form is not finished, the
     * notice inputs are disabled and submit skips the notice check.
     */
    private int mContractType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_predebug_confirm);
        x.view().inject(this);
        mInstallationId = getIntent().getStringExtra("extra_installationId");
        mFinishStatus = getIntent().getIntExtra("extra_finish_status", 0);
        mContractType = getIntent().getIntExtra("extra_contract_type", 1);
        // The id is copied into the bean before any load, so a save made before the reply arrives
        // still carries it.
        mPredebugConfirmBean.setInstallationId(mInstallationId);
        // Defaulting the three checks to 1 makes their blocks start on "1" and lets
        // setBottomBtnStatus pass its yes-checks until the user picks 否 or the loaded record says
        // otherwise.
        mPredebugConfirmBean.setIsWeight(1);
        mPredebugConfirmBean.setIsTwiceGrouting(1);
        mPredebugConfirmBean.setIsBlockOff(1);

        initTitleBar();
        // Must run after injection, since it touches the injected buttons; it only sets the
        // initial enablement, which setBottomBtnStatus may later tighten.
        initBtnStatus(mFinishStatus);
        // The first build uses the defaulted bean so the form shows while the request runs; the
        // load callback builds it again from the server data.
        addItem(container_PLL);
        getPredebugConfirmData(mInstallationId);
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(R.id.title)).setText("调试前的安装确认");
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        ((TextView) titleBar.findViewById(R.id.btn_right_action_bar)).setText("项目详情");
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //项目详情
                startActivity(new Intent(PredebugConfirmActivity.this, ProjectDetailsActivity.class)
                        .putExtra("extra_installationId", mInstallationId));
            }
        });
    }

    /**
     * With status 1 both buttons are disabled and their bar is gone; otherwise both start enabled
     * even if required fields are still empty.
     */
    private void initBtnStatus(int finishStatus) {
        if (finishStatus == 1) {
            //已完成
            btn_save.setEnabled(false);
            btn_submit.setEnabled(false);
            btn_submit_PLL.setVisibility(View.GONE);
        } else {
            //进行中
            btn_save.setEnabled(true);
            btn_submit.setEnabled(true);
        }
    }

    private void addItem(PercentLinearLayout container_ll) {
        // Clearing first makes the rebuild after loading replace the form instead of appending a
        // second copy below the first.
        container_ll.removeAllViews();

        // Local separator helper; the later separators come from InstallStageHelper instead.
        addDevideView(container_ll);
        //砝码是否具备
        isWeightRB = new RatioBlock(container_ll.getContext()).enableTitle().setTitle("砝码是否具备").enableStar(true).setTitleColor(getResources().getColor(R.color.textColor));
        isWeightRB.alignEnd();
        isWeightRB.addButton("是", "1").addButton("否", "0");
        container_ll.addView(isWeightRB);
        isWeightRB.setBackgroundColor(Color.WHITE);
        // Maps the stored value to a button tag: 1 selects "1", any other value, including 0,
        // selects "0".
        isWeightRB.setSelectionByTag(mPredebugConfirmBean.getIsWeight() == 1 ? "1" : "0");
        isWeightRB.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String selectedStr) {
                // The callback string is compared with the label 是, not the tag; only an exact
                // match gives 1, every other string gives 0.
                int isWeight = "是".equals(selectedStr) ? 1 : 0;
                mPredebugConfirmBean.setIsWeight(isWeight);
                // Re-evaluated after every change, so choosing 否 here disables submit at once.
                setBottomBtnStatus();
            }
        });
        isWeightRB.enableDivideLine(true);

        //是否完成
        isTwiceGroutingRB = new RatioBlock(container_ll.getContext()).enableTitle().setTitle("机房、底坑二次浇灌是否完成").enableStar(true).setTitleColor(getResources().getColor(R.color.textColor));
        isTwiceGroutingRB.alignEnd();
        isTwiceGroutingRB.addButton("是", "1").addButton("否", "0");
        container_ll.addView(isTwiceGroutingRB);
        isTwiceGroutingRB.setBackgroundColor(Color.WHITE);
        isTwiceGroutingRB.setSelectionByTag(mPredebugConfirmBean.getIsTwiceGrouting() == 1 ? "1" : "0");
        isTwiceGroutingRB.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String selectedStr) {
                // Same label-to-number mapping as the weight block, written to isTwiceGrouting.
                int isFinish = "是".equals(selectedStr) ? 1 : 0;
                mPredebugConfirmBean.setIsTwiceGrouting(isFinish);
                setBottomBtnStatus();
            }
        });
        isTwiceGroutingRB.enableDivideLine(true);

        //门洞封堵是否完成
        isBlockOffRB = new RatioBlock(container_ll.getContext()).enableTitle().setTitle("门洞封堵是否完成").enableStar(true).setTitleColor(getResources().getColor(R.color.textColor));
        isBlockOffRB.alignEnd();
        isBlockOffRB.addButton("是", "1").addButton("否", "0");
        container_ll.addView(isBlockOffRB);
        isBlockOffRB.setBackgroundColor(Color.WHITE);
        isBlockOffRB.setSelectionByTag(mPredebugConfirmBean.getIsBlockOff() == 1 ? "1" : "0");
        isBlockOffRB.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String selectedStr) {
                // Same mapping again, written to isBlockOff; all three must be 1 for submit to
                // enable.
                int isFinish = "是".equals(selectedStr) ? 1 : 0;
                mPredebugConfirmBean.setIsBlockOff(isFinish);
                setBottomBtnStatus();
            }
        });
        isBlockOffRB.enableDivideLine(true);

        //报调单上传
        TitleBlock reportLabel = new TitleBlock(container_ll.getContext()).setTitleColor(container_ll.getContext().getResources().getColor(R.color.textColor)).enableStar(false).setTitle("报调单上传");
        reportLabel.setBackgroundColor(Color.WHITE);
        container_ll.addView(reportLabel);

        UpLoadPictureOrVideoBlock reportPictureBlock = new UpLoadPictureOrVideoBlock(container_ll.getContext());
        reportPictureBlock.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
        reportPictureBlock.setUpLoadedNum(20);
        reportPictureBlock.setNotFillHintStr(getResources().getString(R.string.PleaseUpLoadReportPicture));
        // The stored picture string is handed to the block only when non-empty, so a fresh record
        // starts with no pictures.
        String reportPicture = mPredebugConfirmBean.getReportPicture();
        if (!TextUtils.isEmpty(reportPicture)) {
            reportPictureBlock.handlerUrlFromNet(reportPicture);
        }
        reportPictureBlock.enableDivideLine(true);
        reportPictureBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String selectedStr) {
                // The block's full selection string replaces reportPicture; click_confirm accepts
                // it or documentsUrl as the report.
                mPredebugConfirmBean.setReportPicture(selectedStr);
                setBottomBtnStatus();
            }
        });
        // Upload errors are swapped for the generic Uploading_Failed text before the base callback
        // handles them; the callback is tied to the activity SoulPermission reports as top.
        reportPictureBlock.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onError(String errorStr) {
                super.onError(container_ll.getContext().getResources().getString(R.string.Uploading_Failed));
            }
        });
        reportPictureBlock.isAddAddressAndTimeWater(true, "");
        container_ll.addView(reportPictureBlock);

        mUploadMultipleFileView = new UploadMultipleFileView(container_ll.getContext());
        // Prefilled from the stored URL and file name; the callback writes both back as a pair but
        // does not re-evaluate the submit button.
        mUploadMultipleFileView.setSelectedStr(
                mPredebugConfirmBean.getDocumentsUrl(), mPredebugConfirmBean.getDocuments()
        ).setSelectFileCallback(new UploadMultipleFileView.SelectFileCallback() {
            @Override
            public void onUploadFileCallback(String fileUrl, String fileName) {
                mPredebugConfirmBean.setDocumentsUrl(fileUrl);
                mPredebugConfirmBean.setDocuments(fileName);
            }
        });
        container_ll.addView(mUploadMultipleFileView);
        mUploadMultipleFileView.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object resultObject) {
                if (resultObject != null && !TextUtils.isEmpty(resultObject.toString())) {
                    onError(resultObject.toString());
                }
            }
        });

        //告知书上传
        InstallStageHelper.addDevideView(container_ll);
        TitleBlock noticeLabel = new TitleBlock(container_ll.getContext()).setTitleColor(container_ll.getContext().getResources().getColor(R.color.textColor)).enableStar(false).setTitle("开工告知书");
        noticeLabel.setBackgroundColor(Color.WHITE);
        container_ll.addView(noticeLabel);

        UpLoadPictureOrVideoBlock noticePictureBlock = new UpLoadPictureOrVideoBlock(container_ll.getContext());
        noticePictureBlock.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
        noticePictureBlock.setNotFillHintStr(getResources().getString(R.string.PleaseUpLoadReportPicture));
        noticePictureBlock.setUpLoadedNum(20);
        // Same prefill rule as the report pictures: only a non-empty stored string is loaded into
        // the block.
        String workingInformPic = mPredebugConfirmBean.getWorkingInformPic();
        if (!TextUtils.isEmpty(workingInformPic)) {
            noticePictureBlock.handlerUrlFromNet(workingInformPic);
        }
        noticePictureBlock.enableDivideLine(true);
        noticePictureBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String selectedStr) {
                // Stored as workingInformPic; together with workingInformUrl it forms the notice
                // requirement in click_confirm.
                mPredebugConfirmBean.setWorkingInformPic(selectedStr);
                setBottomBtnStatus();
            }
        });
        noticePictureBlock.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onError(String errorStr) {
                super.onError(container_ll.getContext().getResources().getString(R.string.Uploading_Failed));
            }
        });
        noticePictureBlock.isAddAddressAndTimeWater(true, "");
        container_ll.addView(noticePictureBlock);

        mNotificationDocUploadMultipleFileView = new UploadMultipleFileView(container_ll.getContext());
        // Notice file view, prefilled from workingInformUrl and workingInform and writing the pair
        // back on upload, again without a button recheck.
        mNotificationDocUploadMultipleFileView.setSelectedStr(
                mPredebugConfirmBean.getWorkingInformUrl(), mPredebugConfirmBean.getWorkingInform()
        ).setSelectFileCallback(new UploadMultipleFileView.SelectFileCallback() {
            @Override
            public void onUploadFileCallback(String fileUrl, String fileName) {
                mPredebugConfirmBean.setWorkingInformUrl(fileUrl);
                mPredebugConfirmBean.setWorkingInform(fileName);
            }
        });
        container_ll.addView(mNotificationDocUploadMultipleFileView);
        mNotificationDocUploadMultipleFileView.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object resultObject) {
                if (resultObject != null && !TextUtils.isEmpty(resultObject.toString())) {
                    onError(resultObject.toString());
                }
            }
        });

        InstallStageHelper.addDevideView(container_ll);
        // Lets the user pick other lift numbers for this installation; the choice goes into
        // otherDevs and is not validated anywhere here.
        ChooseLiftNumberView otherDevsView = new ChooseLiftNumberView(container_ll.getContext());
        otherDevsView.setInstallationId(mInstallationId).setSelectedStr(mPredebugConfirmBean.getOtherDevs());
        otherDevsView.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String selectedStr) {
                mPredebugConfirmBean.setOtherDevs(selectedStr);
            }
        });
        container_ll.addView(otherDevsView);

        addDevideView(container_ll);

        // A finished form disables clicks on every child implementing IDisenableClick, which runs
        // only after all children are added so none is missed.
        if (mFinishStatus == 1) {
            for (int n = 0; n < container_ll.getChildCount(); n++) {
                if (container_ll.getChildAt(n) instanceof IDisenableClick) {
                    ((IDisenableClick) container_ll.getChildAt(n)).setEnableClick(false);
                }
            }
        } else if (mContractType == 1) {
            noticePictureBlock.setEnableClick(false);
            mNotificationDocUploadMultipleFileView.setEnableClick(false);
        }
    }

    /**
     * Adds a full-width spacer whose height is 0.02 of the width percentage passed to
     * DensityUtils.
     */
    private void addDevideView(PercentLinearLayout container_ll) {
        View view = new View(container_ll.getContext());
        container_ll.addView(view);
        // Layout params are edited after addView because addView gives the view its default
        // params; before that getLayoutParams would return null.
        view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.getLayoutParams().height = DensityUtils.widthPercentToPix(0.02d);
        view.setBackgroundColor(container_ll.getContext().getResources().getColor(R.color.BackgroundColor));
    }


    /**
     * Two passes decide submit enablement: every visible required block must have a non-empty fill
     * string, then all three checks must equal 1. Example: all required blocks filled but
     * isBlockOff is 0, so the third check disables the button.
     */
    public void setBottomBtnStatus() {
        // A finished form keeps the disabled state set by initBtnStatus.
        if (mFinishStatus == 1) return;
        for (int i = 0; i < container_PLL.getChildCount(); i++) {
            if (container_PLL.getChildAt(i) instanceof BaseBlock) {
                // Hidden blocks are ignored here, whereas click_confirm checks required blocks
                // whatever their visibility.
                if (container_PLL.getChildAt(i).getVisibility() == View.VISIBLE) {
                    BaseBlock baseBlock = (BaseBlock) container_PLL.getChildAt(i);
                    if (baseBlock.isRequire()) {
                        // The first empty required block disables submit and stops, so the yes/no
                        // checks are reached only when every required block is filled.
                        if (TextUtils.isEmpty(baseBlock.getFillStr())) {
                            btn_submit.setEnabled(false);
                            return;
                        }
                    }
                }
            }
        }
        if (mPredebugConfirmBean.getIsWeight() != 1) {
            btn_submit.setEnabled(false);
            return;
        }
        if (mPredebugConfirmBean.getIsTwiceGrouting() != 1) {
            btn_submit.setEnabled(false);
            return;
        }
        if (mPredebugConfirmBean.getIsBlockOff() != 1) {
            btn_submit.setEnabled(false);
            return;
        }
        // Reached only when every check above passed, which re-enables a button an earlier call
        // may have disabled.
        btn_submit.setEnabled(true);
    }

    //点击提交
    @Event(R.id.btn_submit)
    private void click_confirm(View v) {
        // Required blocks are checked in layout order; the first empty one shows its own hint and
        // aborts the submit.
        for (int i = 0; i < container_PLL.getChildCount(); i++) {
            if (container_PLL.getChildAt(i) instanceof BaseBlock) {
                BaseBlock baseBlock = (BaseBlock) container_PLL.getChildAt(i);
                if (baseBlock.isRequire()) {
                    if (TextUtils.isEmpty(baseBlock.getFillStr())) {
                        showToast(baseBlock.getNotFillHintStr());
                        return;
                    }
                }
            }
        }

        // The report counts as given when either the picture string or the uploaded file URL is
        // non-empty; both empty blocks the submit.
        if (TextUtils.isEmpty(mPredebugConfirmBean.getReportPicture()) && TextUtils.isEmpty(mPredebugConfirmBean.getDocumentsUrl())) {
            showToast("报调单需要填写");
            return;
        }
        // The notice follows the same rule, picture or document, except when mContractType is 1,
        // where its inputs are not clickable.
        if (mContractType != 1 && TextUtils.isEmpty(mPredebugConfirmBean.getWorkingInformPic()) && TextUtils.isEmpty(mPredebugConfirmBean.getWorkingInformUrl())) {
            showToast("告知书需要填写");
            return;
        }

        // 1 marks a final submission; save sends the same bean with 0.
        mPredebugConfirmBean.setCommitResult(1);
        // The button id travels to the callback so the success handling can tell submit from save.
        savePredebugConfirmData(new Gson().toJson(mPredebugConfirmBean), R.id.btn_submit);
    }

    //点击保存
    @Event(R.id.btn_save)
    private void click_cancel(View v) {
        // Saving skips all validation, so a partly filled form can be stored with commitResult 0.
        mPredebugConfirmBean.setCommitResult(0);
        savePredebugConfirmData(new Gson().toJson(mPredebugConfirmBean), R.id.btn_save);
    }

    private void getPredebugConfirmData(String installationId) {
        LogUtils.e("installationId-->" + installationId);
        HttpHelper.getPredebugConfirmData(installationId,
                new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                    @Override
                    public void onSuccess(Object resultObject) {
                        // An empty or null reply keeps the defaulted bean and the form already
                        // built; otherwise the reply is cast to PredebugConfirmBean and replaces
                        // it.
                        if (resultObject != null && !TextUtils.isEmpty(resultObject.toString())) {
                            mPredebugConfirmBean = (PredebugConfirmBean) resultObject;
                            // Rebuilding creates new blocks from the loaded values; addItem sets
                            // no button state, so it is recomputed right after.
                            addItem(container_PLL);
                            setBottomBtnStatus();
                        }
                    }
                });
    }

    private void savePredebugConfirmData(String predebugConfirmInfo, final int viewId) {
        HttpHelper.savePredebugConfirmData(predebugConfirmInfo,
                new HttpCallback(PredebugConfirmActivity.this) {
                    @Override
                    public void onSuccess(Object bean) {
                        // The loading frame is hidden first on either path.
                        showLoadingFrame(false);
                        if (viewId == R.id.btn_submit) {
                            showToast(R.string.SubmitSuccessfully);
                            // After a submit the screen is masked, RESULT_OK is set for the
                            // caller, and finish runs 2000 ms later so the success toast can be
                            // seen.
                            maskOperation(true);
                            setResult(Activity.RESULT_OK);
                            getHandler().postDelayed(() -> finish(), 2000);
                        } else {
                            // A save keeps the screen open and editable.
                            showToast(R.string.SaveSuccess);
                        }
                    }

                    @Override
                    public void onError(String errorStr) {
                        // The base callback handles the error first; the text is then also written
                        // to the log.
                        super.onError(errorStr);
                        LogUtils.e("errorStr-->" + errorStr);
                    }
                });
    }

}
