/*
 * Shows and edits the maintenance handover step of one installation order: a required handover
 * form picture/video upload, a multi-file document view, a required handover date and a picker for
 * other lifts, each writing into one shared bean. onCreate reads the installation id and finish
 * status from the intent, marks the bean as agreed, builds the form from the empty bean, then
 * fetches saved data and rebuilds the form from the reply. Picture and date changes re-run
 * setBottomBtnStatus. Submit checks every required block and posts the bean as JSON with commit
 * result 1; save posts it with 0 and no checks. A finish status of 1 makes the form read-only and
 * hides save.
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
import com.obdetix.service.entity.HandOverMaintenanceOrderBean;
import com.obdetix.service.helper.HttpHelper;
import com.google.gson.Gson;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.LogUtils;
import com.me.support.widget.ChooseLiftNumberView;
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

//移交维保
public class HandOverMaintenanceActivity extends MyBaseActivity {

    /**
     * Filled by x.view().inject in onCreate; null before that call.
     */
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(R.id.container_PLL)
    private PercentLinearLayout container_PLL;

    @ViewInject(R.id.btn_save)
    private TextView btn_save;

    @ViewInject(R.id.btn_submit)
    private TextView btn_submit;

    /**
     * Copied into the bean at start and again into each fetched bean.
     */
    private String mInstallationId = "";
    private HandOverMaintenanceOrderBean mHandOverMaintenanceOrderBean = new HandOverMaintenanceOrderBean();
    /**
     * 1 means finished and read-only; a missing extra gives 0.
     */
    private int mFinishStatus;                      // 是否已完成

    /**
     * Reassigned on each addItemView call.
     */
    private SelectionBlock OfficialHandoverTime;    // 移交时间
    private UploadMultipleFileView mUploadMultipleFileView; // 上传多个文件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_over_maintenance);
        // Must follow setContentView, because injection looks views up in that layout.
        x.view().inject(this);
        mInstallationId = getIntent().getStringExtra("extra_installationId");
        mFinishStatus = getIntent().getIntExtra("extra_finish_status", 0);
        mHandOverMaintenanceOrderBean.setInstallationId(mInstallationId);
        // Set only on the initial bean; a bean fetched from the server replaces it with whatever
        // value it carries.
        mHandOverMaintenanceOrderBean.setIsAgreed(1);
        initTitleBar();
        initBtnStatus(mFinishStatus);
        // 先添加基础View，再获取数据
        addItemView(container_PLL);
        // The fetch reply rebuilds the form through addItemView.
        getHandOverMaintenanceData(mInstallationId);
    }

    private void initTitleBar() {
        TextView title = titleBar.findViewById(R.id.title);
        title.setText("移交维保");
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        TextView right = titleBar.findViewById(R.id.btn_right_action_bar);
        right.setText("项目详情");
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the project details screen for the same installation order.
                startActivity(new Intent(HandOverMaintenanceActivity.this, ProjectDetailsActivity.class)
                        .putExtra("extra_installationId",mInstallationId)
                );
            }
        });

    }

    //初始化按钮状态
    private void initBtnStatus(int finish_status) {
        // Stays disabled until setBottomBtnStatus finds every visible required block filled, and
        // never enables in finished mode.
        btn_submit.setEnabled(false);//默认不可选中
        if(finish_status == 1) {
            btn_save.setEnabled(false);
        }
        // Hides the whole container of the save button.
        if(finish_status == 1) {
            ((ViewGroup)btn_save.getParent()).setVisibility(View.GONE);
        }
    }

    private void addItemView(PercentLinearLayout viewGroup) {
        // Clearing lets the post-fetch rebuild replace the blocks rather than duplicate them.
        viewGroup.removeAllViews();
        InstallStageHelper.addDevideView(viewGroup);
        // The star is only shown here; the required check is on the upload block below.
        TitleBlock handoverFormTitle = new TitleBlock(viewGroup.getContext())
                .setTitleColor(viewGroup.getContext().getResources().getColor(R.color.textColor))
                .enableStar(true)
                .setTitle("维保移交单");
        handoverFormTitle.setBackgroundColor(Color.WHITE);
        viewGroup.addView(handoverFormTitle);

        UpLoadPictureOrVideoBlock upLoadPictureOrVideoBlock = new UpLoadPictureOrVideoBlock(viewGroup.getContext());
        upLoadPictureOrVideoBlock.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
        // Being required, an empty picture keeps submit disabled and blocks submit with the hint
        // below.
        upLoadPictureOrVideoBlock.setRequire(true);
        upLoadPictureOrVideoBlock.setNotFillHintStr(getResources().getString(R.string.PleaseUpLoadHandOverMaintenance));
        String handOverMaintenanceUrl = mHandOverMaintenanceOrderBean.getPicture();
        // Only a non-empty stored URL is loaded for display.
        if (!TextUtils.isEmpty(handOverMaintenanceUrl)) {
            upLoadPictureOrVideoBlock.handlerUrlFromNet(handOverMaintenanceUrl);
        }
        upLoadPictureOrVideoBlock.enableDivideLine(true);
        upLoadPictureOrVideoBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String str) {
                // Writes into the bean field, so after a fetch the fetched bean is updated.
                mHandOverMaintenanceOrderBean.setPicture(str);
                setBottomBtnStatus();
            }
        });
        upLoadPictureOrVideoBlock.setOnOssCallback(new HttpCallback(((MyBaseActivity) SoulPermission.getInstance().getTopActivity())) {
            @Override
            public void onError(String errStr) {
                // Replaces the upload error text with the fixed upload-failed message.
                super.onError(viewGroup.getContext().getResources().getString(R.string.Uploading_Failed)); //重写此方法，避免显示异常信息提示，直接显示自定义信息
            }
        });
        upLoadPictureOrVideoBlock.isAddAddressAndTimeWater(true,"");
        viewGroup.addView(upLoadPictureOrVideoBlock);

        // 维保移交表/视频
        mUploadMultipleFileView = new UploadMultipleFileView(viewGroup.getContext())
                .setSelectedStr(mHandOverMaintenanceOrderBean.getDocumentsUrl(), mHandOverMaintenanceOrderBean.getDocuments())
                .setSelectFileCallback(new UploadMultipleFileView.SelectFileCallback() {
                    @Override
                    public void onUploadFileCallback(String fileUrl, String fileName) {
                        // Documents are optional and do not re-run setBottomBtnStatus.
                        mHandOverMaintenanceOrderBean.setDocumentsUrl(fileUrl);
                        mHandOverMaintenanceOrderBean.setDocuments(fileName);
                    }
                });
        viewGroup.addView(mUploadMultipleFileView);
        mUploadMultipleFileView.setOnOssCallback(new HttpCallback(((MyBaseActivity) SoulPermission.getInstance().getTopActivity())) {
            @Override
            public void onSuccess(Object data) {
                // A non-empty success result is shown through the onError path.
                if (data != null && !TextUtils.isEmpty(data.toString())) {
                    onError(data.toString()); //通过onError显示返回信息
                }
            }
        });

        InstallStageHelper.addDevideView(viewGroup);
        OfficialHandoverTime = new SelectionBlock(viewGroup.getContext())
                .setSelectionType(SelectionBlock.DATE)
                .enableStar(true)
                .setTitleColor(getResources().getColor(R.color.textColor))
                .setTitle("移交时间");
        OfficialHandoverTime.setBackgroundColor(Color.WHITE);
        viewGroup.addView(OfficialHandoverTime);
        OfficialHandoverTime.setRequire(true);
        OfficialHandoverTime.setNotFillHintStr("请先选择移交时间");
        // Starts empty on the first build and takes the stored date after a fetch.
        OfficialHandoverTime.setSelectionString(mHandOverMaintenanceOrderBean.getHandOverDate());
        OfficialHandoverTime.enableDivideLine(true);
        OfficialHandoverTime.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String str) {
                mHandOverMaintenanceOrderBean.setHandOverDate(str);
                setBottomBtnStatus();
            }
        });

        // 其他电梯
        InstallStageHelper.addDevideView(viewGroup);
        // Takes the id from the bean, which holds the intent's id on both builds.
        ChooseLiftNumberView chooseLiftNumberView = new ChooseLiftNumberView(viewGroup.getContext())
                .setInstallationId(mHandOverMaintenanceOrderBean.getInstallationId())
                .setSelectedStr(mHandOverMaintenanceOrderBean.getOtherDevs())
                .setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                    @Override
                    public void onSelectedCallBack(String str) {
                        // The other-lift choice is stored but does not affect the buttons.
                        mHandOverMaintenanceOrderBean.setOtherDevs(str);
                    }
                });
        viewGroup.addView(chooseLiftNumberView);

        // In finished mode each child that implements IDisenableClick is made unclickable.
        if(mFinishStatus == 1) {
            for(int i = 0; i < viewGroup.getChildCount(); i++) {
                if(viewGroup.getChildAt(i) instanceof IDisenableClick) {
                    ((IDisenableClick) viewGroup.getChildAt(i)).setEnableClick(false);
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

        // Scans visible BaseBlocks in order; the first required empty one disables submit.
        // Example: picture uploaded but date empty gives disabled; both filled gives enabled.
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


    //=========================================================================
    //以下为网络请求
    //=========================================================================
    //获取移交维保数据
    private void getHandOverMaintenanceData(String installId) {
        // The callback is bound to the current top activity from SoulPermission.
        HttpHelper.getHandOverMaintenanceData(installId, new HttpCallback(((MyBaseActivity) SoulPermission.getInstance().getTopActivity())) {
            @Override
            public void onSuccess(Object data) {
                // An empty reply keeps the form built from the initial bean.
                if(data == null || TextUtils.isEmpty(data.toString())) {
                    return;
                }
                // The cast assumes HttpHelper delivers a HandOverMaintenanceOrderBean.
                mHandOverMaintenanceOrderBean = (HandOverMaintenanceOrderBean) data;
                // Restores the intent's id so saves and the lift picker use it whatever the reply
                // held.
                mHandOverMaintenanceOrderBean.setInstallationId(mInstallationId);
                addItemView(container_PLL);//此时各项数据已经加载完毕，此方法让界面显示出来
                setBottomBtnStatus();
            }
        });
    }
    //提交或保存数据
    private void saveHandOverMaintenanceData(String data, int viewId) {
        HttpHelper.saveHandOverMaintenanceData(data, new HttpCallback(HandOverMaintenanceActivity.this) {
            @Override
            public void onSuccess(Object data) {
                // Hides the loading frame before the result toast.
                showLoadingFrame(false);
                if (viewId == R.id.btn_submit) {//提交
                    showToast(R.string.SubmitSuccessfully);
                    maskOperation(true);
                    // Tells the calling screen the step was submitted.
                    setResult(RESULT_OK);
                    // Closing after two seconds leaves the success toast visible.
                    getHandler().postDelayed(() -> HandOverMaintenanceActivity.this.finish(), 2000);
                } else {//暂存
                    // A draft save keeps the screen open.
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

    //提交
    @Event(R.id.btn_submit)
    private void click_confirm(View view) {
        //先检查必填项
        for (int i = 0; i < container_PLL.getChildCount(); i++) {
            if (container_PLL.getChildAt(i) instanceof BaseBlock) {
                BaseBlock block = (BaseBlock) container_PLL.getChildAt(i);
                // Blocks that are not required are skipped.
                if(block == null || !block.isRequire()) {
                    continue;
                }

                // Shows the first empty required block's hint and sends nothing.
                if(TextUtils.isEmpty(block.getFillStr())) {
                    showToast(block.getNotFillHintStr());
                    return;
                }
            }
        }
        // Commit result 1 marks a submit and is set before serialising.
        mHandOverMaintenanceOrderBean.setCommitResult(1);
        saveHandOverMaintenanceData(new Gson().toJson(mHandOverMaintenanceOrderBean), R.id.btn_submit);
    }

    //保存
    @Event(R.id.btn_save)
    private void click_cancel(View view) {
        //保存时不需检查必填项
        mHandOverMaintenanceOrderBean.setCommitResult(0);
        // Commit result 0 marks a draft; the bean is sent as it is.
        saveHandOverMaintenanceData(new Gson().toJson(mHandOverMaintenanceOrderBean), R.id.btn_save);
    }
}
