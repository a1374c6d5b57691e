/*
 * Shows a construction-preparation form for one installation and binds it to a
 * ReportGovernmentBean. The form holds two star-marked picture/video upload blocks, a multi-file
 * upload, two star-marked date pickers and a lift-number chooser. onCreate builds the form from an
 * empty bean, then fetches saved data and rebuilds the whole form from the response. Each
 * selection callback writes into the bean, and most also recheck whether submit may be enabled.
 * Save and submit both post the bean as JSON with commitResult set to 0 or 1. A finish status of 1
 * makes the form read-only and hides the bottom bar.
 */
package com.obdetix.service.activity.work.reportGovernment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdetix.service.activity.work.myProject.ProjectDetailsActivity;
import com.obdetix.service.activity.work.myProject.installStage.InstallStageHelper;
import com.obdetix.service.entity.ReportGovernmentBean;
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
import com.me.support.widget.commonBlock.SelectionBlock;
import com.me.support.widget.commonBlock.TitleBlock;
import com.me.support.widget.commonBlock.UpLoadPictureOrVideoBlock;
import com.qw.soul.permission.SoulPermission;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ReportGovernmentActivity extends MyBaseActivity {
    @ViewInject(R.id.container_PLL)
    private PercentLinearLayout container_PLL;
    @ViewInject(R.id.btn_save)
    private TextView btn_save;
    @ViewInject(R.id.btn_submit)
    private TextView btn_submit;
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    private UploadMultipleFileView mUploadMultipleFileView;
    /**
     * These two references are reassigned every time addItemView rebuilds the form, so they always
     * point at the latest date blocks.
     */
    private SelectionBlock notifyDate;
    private SelectionBlock safetyTechnologyDate;

    /**
     * Starts empty so the first build shows a blank form. The fetched bean later replaces this
     * object wholesale, so the installationId set in onCreate survives only if the response
     * carries it too.
     */
    private ReportGovernmentBean mReportGovernmentBean = new ReportGovernmentBean();
    /**
     * The empty default is overwritten in onCreate, where getStringExtra yields null if the extra
     * is absent.
     */
    private String mInstallationId = "";
    /**
     * A value of 1 marks the stage as finished and read-only. It is 0 when the extra is missing.
     */
    private int mFinishStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_government);
        x.view().inject(this);
        
        mInstallationId = getIntent().getStringExtra("extra_installationId");
        mFinishStatus = getIntent().getIntExtra("extra_finish_status", 0);

        mReportGovernmentBean.setInstallationId(mInstallationId);
        // Button state is set before any block exists, so submit begins disabled whatever the
        // status.
        initBtnStatus(mFinishStatus);

        initTitleBar();

        // Builds the form from the empty bean so the screen has content while the request runs;
        // the response then triggers a full rebuild.
        addItemView(container_PLL);
        getReportGovernmentData(mInstallationId);
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText("施工准备");
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(view -> onBackPressed());
        ((TextView) titleBar.findViewById(R.id.btn_right_action_bar)).setText("项目详情");
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens project details for the same installation id this screen was started with.
                startActivity(new Intent(ReportGovernmentActivity.this, ProjectDetailsActivity.class).putExtra("extra_installationId",mInstallationId));
            }
        });
    }

    private void initBtnStatus(int finishStatus) {
        // Submit is disabled here unconditionally; only setBottomBtnStatus can enable it later.
        btn_submit.setEnabled(false);
        if (finishStatus==1) {
            // With status 1, setBottomBtnStatus returns early, so both buttons stay disabled.
            btn_save.setEnabled(false);
        }

        //已完结，隐藏保存按钮所在的底部栏
        if (finishStatus==1) {
            ((ViewGroup) btn_save.getParent()).setVisibility(View.GONE);
        }
    }

    private void addItemView(PercentLinearLayout viewGroup) {
        // Clearing first makes the rebuild after the fetch replace the blank blocks instead of
        // appending a second copy below them.
        viewGroup.removeAllViews();
        addDevideView(viewGroup);

        TitleBlock workingNotificationTitle = new TitleBlock(viewGroup.getContext())
                .setTitleColor(viewGroup.getContext().getResources().getColor(R.color.textColor))
                .enableStar(true).setTitle("开工告知书上传");
        workingNotificationTitle.setBackgroundColor(Color.WHITE);
        viewGroup.addView(workingNotificationTitle);
        UpLoadPictureOrVideoBlock workingNotificationBlock = new UpLoadPictureOrVideoBlock(viewGroup.getContext());
        workingNotificationBlock.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
        workingNotificationBlock.setRequire(true);
        // Only this upload block gets setUpLoadedNum(20); the safety-technology block keeps
        // whatever default the block class has.
        workingNotificationBlock.setUpLoadedNum(20);
        workingNotificationBlock.setNotFillHintStr(getResources().getString(R.string.PleaseUpLoadWorkingNotification));
        String workingNotification = mReportGovernmentBean.getWorkingNotification();
        // Previously uploaded URLs are rendered only when the bean has a non-empty value, so a new
        // report shows an empty block.
        if (!TextUtils.isEmpty(workingNotification)) {
            workingNotificationBlock.handlerUrlFromNet(workingNotification);
        }
        workingNotificationBlock.enableDivideLine(true);
        workingNotificationBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String str) {
                mReportGovernmentBean.setWorkingNotification(str);
                // Every upload change re-runs the required-field check that controls the submit
                // button.
                setBottomBtnStatus();
            }
        });
        // An upload failure is reported with the generic Uploading_Failed string in place of the
        // error text received.
        workingNotificationBlock.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onError(String errorStr) {
                super.onError(viewGroup.getContext().getResources().getString(R.string.Uploading_Failed));
            }
        });
        workingNotificationBlock.isAddAddressAndTimeWater(true,"");
        viewGroup.addView(workingNotificationBlock);

        // The assignment inside addView keeps a reference for the callback set on the next
        // statement. The select callback stores both the URL list and the names, but does not
        // recheck the submit button.
        viewGroup.addView(mUploadMultipleFileView = new UploadMultipleFileView(viewGroup.getContext()).setSelectedStr(mReportGovernmentBean.getDocumentsUrl(), mReportGovernmentBean.getDocuments())
                .setSelectFileCallback(new UploadMultipleFileView.SelectFileCallback() {
                    @Override
                    public void onUploadFileCallback(String notifyWorksUrl, String notifyWorks) {
                        mReportGovernmentBean.setDocumentsUrl(notifyWorksUrl);
                        mReportGovernmentBean.setDocuments(notifyWorks);
                    }
                }));
        mUploadMultipleFileView.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object data) {
                if (data!=null && !TextUtils.isEmpty(data.toString())) {
                    onError(data.toString());
                }
            }
        });


        InstallStageHelper.addDevideView(viewGroup);
        viewGroup.addView(notifyDate = new SelectionBlock(viewGroup.getContext())
                .setSelectionType(SelectionBlock.DATE).enableStar(true)
                .setSelectionString(mReportGovernmentBean.getNotificationDate())
                .setTitleColor(getResources().getColor(R.color.textColor)).setTitle("告知日期"));
        notifyDate.setBackgroundColor(Color.WHITE);
        notifyDate.enableDivideLine(true);
        notifyDate.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String str) {
                // The picked date string is stored as given and then the submit state is
                // rechecked.
                mReportGovernmentBean.setNotificationDate(str);
                setBottomBtnStatus();
            }
        });


        TitleBlock safetyTechnologyTitle = new TitleBlock(viewGroup.getContext())
                .setTitleColor(viewGroup.getContext().getResources().getColor(R.color.textColor))
                .enableStar(true).setTitle("安全技术交底上传");
        safetyTechnologyTitle.setBackgroundColor(Color.WHITE);
        viewGroup.addView(safetyTechnologyTitle);
        UpLoadPictureOrVideoBlock safetyTechnologyBlock = new UpLoadPictureOrVideoBlock(viewGroup.getContext());
        safetyTechnologyBlock.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
        safetyTechnologyBlock.setRequire(true);
        safetyTechnologyBlock.setNotFillHintStr(getResources().getString(R.string.PleaseUpLoadWorkingNotification));
        String safetyTechnology = mReportGovernmentBean.getSafetyTechnology();
        if (!TextUtils.isEmpty(safetyTechnology)) {
            safetyTechnologyBlock.handlerUrlFromNet(safetyTechnology);
        }
        safetyTechnologyBlock.enableDivideLine(true);
        safetyTechnologyBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String str) {
                mReportGovernmentBean.setSafetyTechnology(str);
                setBottomBtnStatus();
            }
        });
        safetyTechnologyBlock.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onError(String errorStr) {
                super.onError(viewGroup.getContext().getResources().getString(R.string.Uploading_Failed));
            }
        });
        safetyTechnologyBlock.isAddAddressAndTimeWater(true,"");
        viewGroup.addView(safetyTechnologyBlock);
        // Same wiring as the notification date; the value goes to safetyTechnologyDate.
        viewGroup.addView(safetyTechnologyDate = new SelectionBlock(viewGroup.getContext())
                .setSelectionType(SelectionBlock.DATE).enableStar(true)
                .setSelectionString(mReportGovernmentBean.getSafetyTechnologyDate())
                .setTitleColor(getResources().getColor(R.color.textColor)).setTitle("安全技术交底日期"));
        safetyTechnologyDate.setBackgroundColor(Color.WHITE);
        safetyTechnologyDate.enableDivideLine(true);
        safetyTechnologyDate.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String str) {
                mReportGovernmentBean.setSafetyTechnologyDate(str);
                setBottomBtnStatus();
            }
        });

        // The chooser gets the installation id and any saved selection. Its callback only stores
        // otherDevs, so changes here never affect the submit button.
        viewGroup.addView(new ChooseLiftNumberView(viewGroup.getContext()).setInstallationId(mInstallationId)
                .setSelectedStr(mReportGovernmentBean.getOtherDevs())
                .setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                    @Override
                    public void onSelectedCallBack(String str) {
                        mReportGovernmentBean.setOtherDevs(str);
                    }
                })
        );

        if (mFinishStatus == 1) {
            // Only direct children implementing IDisenableClick are switched off; views nested
            // inside them are not visited.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (viewGroup.getChildAt(i) instanceof IDisenableClick) {
                    ((IDisenableClick) viewGroup.getChildAt(i)).setEnableClick(false);
                }
            }
        }
    }

    private void addDevideView(PercentLinearLayout viewGroup) {
        View view = new View(viewGroup.getContext());
        // The view is added before its layout params are touched, because getLayoutParams returns
        // null until the view has a parent that assigns params.
        viewGroup.addView(view);
        view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.getLayoutParams().height = DensityUtils.widthPercentToPix(0.02);
        view.setBackgroundColor(viewGroup.getContext().getResources().getColor(R.color.BackgroundColor));
    }


    /**
     * Scans direct children only. If any BaseBlock reports isRequire() with an empty fill string,
     * submit is disabled and the scan stops. For example, two filled uploads with an empty
     * required block still leave submit off. Children that are not BaseBlock instances are
     * skipped.
     */
    public void setBottomBtnStatus() {
        // Finished reports keep the disabled state set in initBtnStatus.
        if (mFinishStatus==1) {
            return;
        }
        for (int i = 0; i < container_PLL.getChildCount(); i++) {
            if (container_PLL.getChildAt(i) instanceof BaseBlock) {
                BaseBlock baseBlock = (BaseBlock) container_PLL.getChildAt(i);
                if (baseBlock.isRequire() && TextUtils.isEmpty(baseBlock.getFillStr())) {
                    btn_submit.setEnabled(false);
                    return;
                }
            }
        }
        btn_submit.setEnabled(true);
    }

    //保存
    @Event(R.id.btn_save)
    private void click_cancel(View view) {
        // commitResult 0 marks a draft save. No required-field check runs, so partial data can be
        // saved.
        mReportGovernmentBean.setCommitResult(0);
        saveReportGovernmentData(new Gson().toJson(mReportGovernmentBean), R.id.btn_save);
    }

    //提交
    @Event(R.id.btn_submit)
    private void click_confirm(View view) {
        // Repeats the required-field scan because this handler runs on a click. It shows the hint
        // of the first unfilled required block in layout order and sends nothing.
        for (int i = 0; i < container_PLL.getChildCount(); i++) {
            if (container_PLL.getChildAt(i) instanceof BaseBlock) {
                BaseBlock baseBlock = (BaseBlock) container_PLL.getChildAt(i);
                if (baseBlock.isRequire() && TextUtils.isEmpty(baseBlock.getFillStr())) {
                    showToast(baseBlock.getNotFillHintStr());
                    return;
                }
            }
        }

        // commitResult 1 marks a final submission; the JSON is serialised only after validation
        // passes.
        mReportGovernmentBean.setCommitResult(1);
        saveReportGovernmentData(new Gson().toJson(mReportGovernmentBean), R.id.btn_submit);
    }

    private void getReportGovernmentData(String installationId) {
        LogUtils.e("installationId-->" + installationId);
        // The callback is bound to whatever activity SoulPermission reports on top when the
        // request starts, not to this instance directly.
        HttpHelper.getReportGovernmentData(installationId, new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object data) {
                // A null or empty response leaves the blank form from onCreate in place. Otherwise
                // the data is cast to ReportGovernmentBean, so HttpHelper must deliver that type.
                if (data!=null && !TextUtils.isEmpty(data.toString())) {
                    mReportGovernmentBean = (ReportGovernmentBean) data;
                    // Blocks read bean values only while being constructed, so the saved data
                    // becomes visible only by rebuilding the form.
                    addItemView(container_PLL);
                    // Checks the rebuilt form so a fully filled saved report enables submit
                    // without further input.
                    setBottomBtnStatus();
                }
            }
        });
    }

    /**
     * viewId tells the shared success handler whether a save or a submit is finishing.
     */
    private void saveReportGovernmentData(String pjson, int viewId) {
        HttpHelper.saveReportGovernmentData(pjson, new HttpCallback(this) {
            @Override
            public void onSuccess(Object data) {
                // The loading frame is hidden as soon as any response arrives.
                showLoadingFrame(false);
                if (viewId == R.id.btn_submit) {
                    showToast(R.string.SubmitSuccessfully);
                    // After a submit, the screen is masked and RESULT_OK is set for the caller.
                    // The activity closes 2000 ms later through the base handler.
                    maskOperation(true);
                    setResult(RESULT_OK);
                    getHandler().postDelayed(() -> finish(), 2000);
                } else {
                    // A plain save keeps the screen open for further editing.
                    showToast(R.string.SaveSuccess);
                }
            }

            @Override
            public void onError(String errorStr) {
                // The base class handles the error first; the raw text is also logged.
                super.onError(errorStr);
                LogUtils.e("errorStr-->" + errorStr);
            }
        });
    }

}
