/*
 * Shows and edits the government acceptance step of one installation order: a required date
 * picker, a report picture/video upload block and a multi-file attachment view, each writing its
 * value into one shared bean. onCreate reads the installation id and finish status from the
 * intent, builds the form from an empty bean, then asks the server for saved data and rebuilds the
 * form from the returned bean. Every date or report change re-runs setBottomBtnStatus to enable or
 * disable submit. Submit checks required blocks and that a report or attachment exists, then posts
 * the bean as JSON with commit result 1; save posts it with 0 and no checks. A finish status of 1
 * makes the form read-only and hides save.
 */
package com.obdetix.service.activity.work.myProject;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdetix.service.activity.work.myProject.installStage.InstallStageHelper;
import com.obdetix.service.entity.GovermentAccptanceBean;
import com.obdetix.service.helper.HttpHelper;
import com.google.gson.Gson;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.LogUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.UploadMultipleFileView;
import com.me.support.widget.commonBlock.BaseBlock;
import com.me.support.widget.commonBlock.IDisenableClick;
import com.me.support.widget.commonBlock.SelectionBlock;
import com.me.support.widget.commonBlock.TitleBlock;
import com.me.support.widget.commonBlock.UpLoadPictureOrVideoBlock;
import com.qw.soul.permission.SoulPermission;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//政府验收
public class GovernmentAcceptanceActivity extends MyBaseActivity {

    /**
     * These views are filled by x.view().inject in onCreate, so they are null until that call.
     */
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.container_PLL)
    private PercentLinearLayout container_PLL;
    @ViewInject(R.id.btn_save)
    private TextView btn_save;
    @ViewInject(R.id.btn_submit)
    private TextView btn_submit;

    //政府验收数据
    private GovermentAccptanceBean mGovermentAccptanceBean = new GovermentAccptanceBean();
    /**
     * Copied into the bean at start and again into every bean fetched from the server.
     */
    private String mInstallationId = "";//传进来安装单的id
    /**
     * 1 means the step is finished and the form is read-only; a missing extra gives 0, the
     * editable mode.
     */
    private int mFinishStatus;//是否已完成
    /**
     * Reassigned on every initItemView call, so it always points at the block currently on screen.
     */
    private SelectionBlock governmentAcceptanceDate;
    private UploadMultipleFileView mUploadMultipleFileView;//上传多个文件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_government_acceptance);
        // Must follow setContentView, because injection looks the views up in that layout.
        x.view().inject(this);
        mInstallationId = getIntent().getStringExtra("extra_installationId");
        mFinishStatus = getIntent().getIntExtra("extra_finish_status", 0);
        // Set before any fetch, so a save made before the server replies still carries the id.
        mGovermentAccptanceBean.setInstallationId(mInstallationId);
        initTitleBar();
        initBtnStatus(mFinishStatus);
        // The form is built from the empty bean first and rebuilt once the server data arrives.
        initItemView(container_PLL);
        getGovermentAccptanceData(mInstallationId);
    }

    private void initTitleBar() {
        TextView title = titleBar.findViewById(R.id.title);
        title.setText("政府验收");
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        TextView right = titleBar.findViewById(R.id.btn_right_action_bar);
        right.setText("项目详情");
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the project details screen for the same installation order.
                startActivity(new Intent(GovernmentAcceptanceActivity.this, ProjectDetailsActivity.class)
                        .putExtra("extra_installationId",mInstallationId)
                );
            }
        });
    }

    //初始化按钮状态
    private void initBtnStatus(int finish_status) {
        // Submit stays disabled until setBottomBtnStatus finds every visible required block
        // filled; in finished mode that method returns early, so submit never becomes enabled.
        btn_submit.setEnabled(false);//默认不可选中
        if(finish_status == 1) {
            btn_save.setEnabled(false);
        }
        // Hides the whole container holding save, not just the button.
        if(finish_status == 1) {
            ((ViewGroup)btn_save.getParent()).setVisibility(View.GONE);
        }
    }

    //初始化每个条目
    private void initItemView(PercentLinearLayout percentLinearLayout) {
        // Clearing first lets the post-fetch rebuild replace the blocks instead of adding a second
        // set.
        percentLinearLayout.removeAllViews();
        InstallStageHelper.addDevideView(percentLinearLayout);
        governmentAcceptanceDate = new SelectionBlock(percentLinearLayout.getContext())
                .setSelectionType(SelectionBlock.DATE)
                .enableStar(true)
                .setTitleColor(getResources().getColor(R.color.textColor))
                .setTitle("政府验收时间");
        governmentAcceptanceDate.setBackgroundColor(Color.WHITE);
        percentLinearLayout.addView(governmentAcceptanceDate);
        governmentAcceptanceDate.setRequire(true);
        governmentAcceptanceDate.setNotFillHintStr("请先选择政府验收时间");
        // On the first build the bean is empty, so the block starts unfilled.
        governmentAcceptanceDate.setSelectionString(mGovermentAccptanceBean.getAcceptanceDate());
        governmentAcceptanceDate.enableDivideLine(true);
        governmentAcceptanceDate.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String str) {
                // The listener reads the field, not a captured bean, so after a fetch it writes
                // into the fetched bean.
                mGovermentAccptanceBean.setAcceptanceDate(str);
                setBottomBtnStatus();
            }
        });

        TitleBlock acceptanceReportTitle = new TitleBlock(this)
                .setTitleColor(getResources().getColor(R.color.textColor))
                .setTitle("政府验收报告");
        acceptanceReportTitle.setBackgroundColor(Color.WHITE);
        percentLinearLayout.addView(acceptanceReportTitle);

        // This block is not marked required, so the generic required checks skip it; click_confirm
        // checks the report separately.
        UpLoadPictureOrVideoBlock governmentAcceptanceReport = new UpLoadPictureOrVideoBlock(this);
        governmentAcceptanceReport.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
        governmentAcceptanceReport.setNotFillHintStr(getResources().getString(R.string.PleaseUpLoadGovernmentAcceptance));
        String governmentAcceptanceReportUrl = mGovermentAccptanceBean.getAcceptanceReport();
        // Only a non-empty stored URL is loaded into the block for display.
        if (!TextUtils.isEmpty(governmentAcceptanceReportUrl)) {
            governmentAcceptanceReport.handlerUrlFromNet(governmentAcceptanceReportUrl);
        }
        governmentAcceptanceReport.enableDivideLine(true);
        governmentAcceptanceReport.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String str) {
                mGovermentAccptanceBean.setAcceptanceReport(str);
                setBottomBtnStatus();
            }
        });
        governmentAcceptanceReport.setOnOssCallback(new HttpCallback(((MyBaseActivity) SoulPermission.getInstance().getTopActivity())) {
            @Override
            public void onError(String errStr) {
                // Replaces the upload error text with the fixed upload-failed message.
                super.onError(getResources().getString(R.string.Uploading_Failed)); //重写此方法，避免显示异常信息提示，直接显示自定义信息
            }
        });
        governmentAcceptanceReport.isAddAddressAndTimeWater(true, "");
        percentLinearLayout.addView(governmentAcceptanceReport);

        //政府验收表/视频
        mUploadMultipleFileView = new UploadMultipleFileView(percentLinearLayout.getContext())
                .setSelectedStr(mGovermentAccptanceBean.getAttachmentUrl(), mGovermentAccptanceBean.getAttachment())
                .setSelectFileCallback(new UploadMultipleFileView.SelectFileCallback() {
                    @Override
                    public void onUploadFileCallback(String fileUrl, String fileName) {
                        // This callback does not call setBottomBtnStatus, so an attachment alone
                        // never changes the submit button.
                        mGovermentAccptanceBean.setAttachmentUrl(fileUrl);
                        mGovermentAccptanceBean.setAttachment(fileName);
                    }
                });
        percentLinearLayout.addView(mUploadMultipleFileView);
        mUploadMultipleFileView.setOnOssCallback(new HttpCallback(((MyBaseActivity) SoulPermission.getInstance().getTopActivity())) {
            @Override
            public void onSuccess(Object data) {
                // A non-empty success result is shown to the user through the onError path; an
                // empty one shows nothing.
                if (data != null && !TextUtils.isEmpty(data.toString())) {
                    onError(data.toString()); //通过onError显示返回信息
                }
            }
        });

        // In finished mode every child that implements IDisenableClick is made unclickable,
        // including blocks added above.
        if(mFinishStatus == 1) {
            for(int i = 0; i < percentLinearLayout.getChildCount(); i++) {
                if(percentLinearLayout.getChildAt(i) instanceof IDisenableClick) {
                    ((IDisenableClick) percentLinearLayout.getChildAt(i)).setEnableClick(false);
                }
            }
        }
    }

    //设置底部按钮状态
    public void setBottomBtnStatus() {
        // Keeps submit disabled in finished mode.
        if (mFinishStatus == 1) {
            return;
        }

        // Only visible BaseBlocks count, and the first required empty one disables submit.
        // Example: date empty gives disabled; once a date is picked, the report block is not
        // required, so submit becomes enabled.
        for (int i = 0; i < container_PLL.getChildCount(); i++) {
            if (container_PLL.getChildAt(i) instanceof BaseBlock) {
                int visibility = container_PLL.getChildAt(i).getVisibility();
                if (visibility == View.VISIBLE) {
                    BaseBlock block = ((BaseBlock) container_PLL.getChildAt(i));
                    if (block.isRequire() && TextUtils.isEmpty(block.getFillStr())) {
                        btn_submit.setEnabled(false);
                        return;
                    }
                }
            }
        }
        btn_submit.setEnabled(true);
    }

    //提交
    @Event(R.id.btn_submit)
    private void click_confirm(View view) {
        //先检查必填项
        for (int i = 0; i < container_PLL.getChildCount(); i++) {
            if (container_PLL.getChildAt(i) instanceof BaseBlock) {
                BaseBlock block = (BaseBlock) container_PLL.getChildAt(i);
                // Blocks that are not required are skipped, whatever they hold.
                if(block == null || !block.isRequire()) {
                    continue;
                }

                // Shows the hint of the first empty required block and stops; nothing is sent.
                if(TextUtils.isEmpty(block.getFillStr())) {
                    showToast(block.getNotFillHintStr());
                    return;
                }
            }
        }
        // Requires at least one of the report or the attachment URL; either one alone passes.
        if (TextUtils.isEmpty(mGovermentAccptanceBean.getAcceptanceReport()) && TextUtils.isEmpty(mGovermentAccptanceBean.getAttachmentUrl())) {
            showToast("政府验收报告需要填写");
            return;
        }
        // Commit result 1 marks a submit; it is set before serialising so the JSON includes it.
        mGovermentAccptanceBean.setCommitResult(1);//提交
        saveGovermentAccptanceData(new Gson().toJson(mGovermentAccptanceBean), R.id.btn_submit);
    }

    //保存
    @Event(R.id.btn_save)
    private void click_cancel(View view) {
        //保存时不需检查必填项
        mGovermentAccptanceBean.setCommitResult(0);//暂存
        // Commit result 0 marks a draft save; the bean is sent as it is, empty fields included.
        saveGovermentAccptanceData(new Gson().toJson(mGovermentAccptanceBean), R.id.btn_save);
    }

    //=========================================================================
    //以下为网络请求
    //=========================================================================
    //获取政府验收数据
    private void getGovermentAccptanceData(String installId) {
        // The callback is bound to the current top activity taken from SoulPermission.
        HttpHelper.getGovermentAccptanceData(installId, new HttpCallback(((MyBaseActivity) SoulPermission.getInstance().getTopActivity())) {
            @Override
            public void onSuccess(Object data) {
                // An empty reply keeps the form built from the empty bean.
                if(data == null || TextUtils.isEmpty(data.toString())) {
                    return;
                }
                // The reply replaces the bean; the cast assumes HttpHelper delivers a
                // GovermentAccptanceBean.
                mGovermentAccptanceBean = (GovermentAccptanceBean) data;
                // Restores the intent's id on the fetched bean, so later saves carry it whatever
                // the reply held.
                mGovermentAccptanceBean.setInstallationId(mInstallationId);
                // Rebuild first so the blocks hold the fetched values, then re-check which buttons
                // apply.
                initItemView(container_PLL);
                setBottomBtnStatus();
            }
        });
    }
    //提交或保存数据
    private void saveGovermentAccptanceData(String data, int viewId) {
        HttpHelper.saveGovermentAccptanceData(data, new HttpCallback(GovernmentAcceptanceActivity.this) {
            @Override
            public void onSuccess(Object data) {
                // Hides the loading frame before showing the result toast.
                showLoadingFrame(false);
                if (viewId == R.id.btn_submit) {//提交
                    showToast(R.string.SubmitSuccessfully);
                    maskOperation(true);
                    // Tells the calling screen the step was submitted.
                    setResult(RESULT_OK);
                    // Closing after two seconds leaves time for the success toast to be seen.
                    getHandler().postDelayed(() -> GovernmentAcceptanceActivity.this.finish(), 2000);
                } else {//暂存
                    // A draft save keeps the screen open for further edits.
                    showToast(R.string.SaveSuccess);
                }
            }

            @Override
            public void onError(String errStr) {
                // Keeps the base error handling, then also logs the message.
                super.onError(errStr);
                LogUtils.e("errorStr-->" + errStr);
            }
        });
    }
}
