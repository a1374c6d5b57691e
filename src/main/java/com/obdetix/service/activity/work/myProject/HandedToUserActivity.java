/*
 * Shows the form for handing an installation project over to the user. It reads the installation
 * id and finish status from the launching intent and builds blocks inside container_PLL: a
 * required picture/video upload, a document upload, a required handover date and a lift-number
 * chooser. Each block's callback writes into one HandToUserBean. The form is built once from an
 * empty bean, then rebuilt when the fetched data arrives. Submit re-checks the required blocks and
 * posts the bean as JSON with commitResult 1, while save posts it with 0 and no checks. A finish
 * status of 1 hides the bottom buttons and makes the blocks non-clickable.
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
import com.obdetix.service.entity.HandToUserBean;
import com.obdetix.service.helper.HttpHelper;
import com.google.gson.Gson;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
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

/**
 * description:移交用户Activity
 */
public class HandedToUserActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.btn_save)
    private TextView btn_save;
    @ViewInject(R.id.btn_submit)
    private TextView btn_submit;
    @ViewInject(R.id.container_PLL)
    private PercentLinearLayout container_PLL;

    /**
     * Replaced in onCreate by the intent extra, which is null if the extra is absent.
     */
    private String mInstallationId = "";
    private int mElevatorstype = 1;
    /**
     * 1 marks a completed, read-only project; any other value, including the default 0, leaves the
     * form editable.
     */
    private int mFinishStatus;
    private UploadMultipleFileView mUploadMultipleFileView;

    private SelectionBlock OfficialHandoverTime;

    /**
     * Holds every form value that is sent on save or submit. The listeners read this field when
     * they fire, so after the fetch replaces the bean their writes go into the new instance.
     */
    private HandToUserBean mHandToUserBean = new HandToUserBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handed_to_user);
        // Must run after setContentView so the @ViewInject fields resolve and the @Event methods
        // are bound; before it, titleBar and the buttons are null.
        x.view().inject(this);

        mInstallationId = this.getIntent().getStringExtra("extra_installationId");
        mFinishStatus = this.getIntent().getIntExtra("extra_finish_status", 0);//1：已完成项目   非1：未完成项目
        mElevatorstype = this.getIntent().getIntExtra("extra_elevators_type", 0);
        // Set before addItemView so the lift-number chooser receives the id on the first build.
        mHandToUserBean.setInstallationId(mInstallationId);  //保存安装项目表id

        initTitleBar();
        initBtnStatus(mFinishStatus);

        // The first build uses the empty bean, so the blocks appear at once; getHandToUserData
        // rebuilds them once the saved values return.
        addItemView(container_PLL);
        getHandToUserData();
    }

    private void initTitleBar() {
        ((TextView)titleBar.findViewById(R.id.title)).setText("移交用户");
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener( v -> onBackPressed());
        ((TextView)titleBar.findViewById(R.id.btn_right_action_bar)).setText("项目详情");
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(HandedToUserActivity.this, ProjectDetailsActivity.class).putExtra("extra_installationId",mInstallationId));//进入项目详情页面
                    }
                }
        );
    }

    private void initBtnStatus(int status) {
        // Only setBottomBtnStatus enables submit, and it runs after a required selection or a
        // successful fetch.
        btn_submit.setEnabled(false);//底部按钮默认不可点击状态

        if(status == 1) { //已完成项目
            btn_save.setEnabled(false); //已完成项目底部按钮置为不可点击
        }

        // Hides btn_save's parent view, so everything in that container disappears for completed
        // projects.
        if(status == 1) { //已完成项目，整个底部按钮都不显示
            ((ViewGroup) btn_save.getParent()).setVisibility(View.GONE);
        }
    }

    private void addItemView(PercentLinearLayout viewGroup) {
        // addItemView runs twice, once in onCreate and again after the fetch; without clearing,
        // every block would appear a second time.
        viewGroup.removeAllViews();  //先全部移除，防止有残留

        InstallStageHelper.addDevideView(viewGroup);

        TitleBlock userTransferOrder = new TitleBlock(viewGroup.getContext())
                .setTitleColor(viewGroup.getContext().getResources().getColor(R.color.textColor))
                .enableStar(true)
                .setTitle("用户移交单");
        userTransferOrder.setBackgroundColor(Color.WHITE);
        viewGroup.addView(userTransferOrder);

        UpLoadPictureOrVideoBlock pictureOrVideoBlock = new UpLoadPictureOrVideoBlock(viewGroup.getContext());
        pictureOrVideoBlock.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
        pictureOrVideoBlock.setRequire(true);
        pictureOrVideoBlock.setNotFillHintStr(getResources().getString(R.string.PleaseUpLoadHandOverMaintenance));
        // Empty on the first build and filled from the server on the rebuild, which makes the
        // block show the saved media.
        String picture = mHandToUserBean.getPicture();
        if (!TextUtils.isEmpty(picture)) {
            pictureOrVideoBlock.handlerUrlFromNet(picture);
        }
        pictureOrVideoBlock.enableDivideLine(true);
        pictureOrVideoBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String o) {
                // Stores the selected value and re-evaluates submit, because this block is
                // required.
                mHandToUserBean.setPicture(o);
                setBottomBtnStatus();
            }
        });
        pictureOrVideoBlock.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onError(String errorMsg) {
                super.onError(viewGroup.getContext().getResources().getString(R.string.Uploading_Failed));
            }
        });
        pictureOrVideoBlock.isAddAddressAndTimeWater(true,"");
        viewGroup.addView(pictureOrVideoBlock);

        // Prefilled from the bean's URL and name pair; the callback overwrites both together and
        // does not refresh the submit state.
        mUploadMultipleFileView = new UploadMultipleFileView(viewGroup.getContext()).setSelectedStr(mHandToUserBean.getDocumentsUrl(), mHandToUserBean.getDocuments()).setSelectFileCallback(new UploadMultipleFileView.SelectFileCallback() {
            @Override
            public void onUploadFileCallback(String fileUrl, String fileName) {
                mHandToUserBean.setDocumentsUrl(fileUrl);
                mHandToUserBean.setDocuments(fileName);
            }
        });
        viewGroup.addView(mUploadMultipleFileView);
        mUploadMultipleFileView.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()){
             @Override
             public void onSuccess(Object data) {
                if (data == null || TextUtils.isEmpty(data.toString())) {
                    return;
                }

                super.onError(data.toString());
            }
        });

        InstallStageHelper.addDevideView(viewGroup);

        OfficialHandoverTime = new SelectionBlock(viewGroup.getContext())
                .setSelectionType(SelectionBlock.DATE)
                .enableStar(true)
                .setTitleColor(getResources().getColor(R.color.textColor))
                .setTitle("移交时间");
        OfficialHandoverTime.setBackgroundColor(Color.WHITE);
        OfficialHandoverTime.setRequire(true);
        OfficialHandoverTime.setNotFillHintStr("请先选择移交时间");
        // Prefills the date from the bean, which is empty until the fetch has returned.
        OfficialHandoverTime.setSelectionString(mHandToUserBean.getHandOverDate());
        OfficialHandoverTime.enableDivideLine(true);
        OfficialHandoverTime.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String o) {
                // Like the picture block, a new date re-evaluates the submit button because the
                // block is required.
                mHandToUserBean.setHandOverDate(o);
                setBottomBtnStatus();
            }
        });
        viewGroup.addView(OfficialHandoverTime);

        InstallStageHelper.addDevideView(viewGroup);

        ChooseLiftNumberView chooseLiftNumberView = new ChooseLiftNumberView(viewGroup.getContext());
        // Needs the installation id set earlier; changing the selection does not affect the submit
        // button.
        chooseLiftNumberView.setInstallationId(mHandToUserBean.getInstallationId()).setSelectedStr(mHandToUserBean.getOtherDevs()).setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String o) {
                mHandToUserBean.setOtherDevs(o);
            }
        });
        viewGroup.addView(chooseLiftNumberView);


        //项目已完成，修改为不可编辑状态
        if(mFinishStatus == 1) {
            // Only direct children implementing IDisenableClick are locked. The loop runs on every
            // rebuild, so the refetched form stays read-only.
            for(int i = 0;i<viewGroup.getChildCount();i++) {
                if(viewGroup.getChildAt(i) instanceof IDisenableClick)
                    ((IDisenableClick) viewGroup.getChildAt(i)).setEnableClick(false);
            }
        }
    }


    /**
     * @description 获取移交用户数据
     */
    private void getHandToUserData() {
        HttpHelper.getHandToUserData(mInstallationId, new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object data) {
                // On null or empty data, the form stays as first built and submit stays disabled.
                if(data == null || TextUtils.isEmpty(data.toString()))
                    return;
                // Replaces the whole bean, then restores the intent's id so later JSON carries it
                // whatever the response held.
                mHandToUserBean = (HandToUserBean)data ;
                mHandToUserBean.setInstallationId(mInstallationId);  //保存安装项目id
                // Order matters: setBottomBtnStatus reads container_PLL's children, so running it
                // before the rebuild would check the old, empty blocks.
                addItemView(container_PLL);
                setBottomBtnStatus(); //检查底部按钮是否可以变为可点击状态
            }
        });
    }


    /**
     * @description 提交 or 保存
     * @param viewId: R.id.btn_submit or R.id.btn_save
     */
    private void saveHandToUserData(String json, int viewId) {
        HttpHelper.saveHandToUserData(json, new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object data) {
                showLoadingFrame(false);
                // viewId picks the outcome: submit locks the screen and closes it, while save only
                // shows a toast and leaves the form editable.
                if(viewId == R.id.btn_submit) {
                    showToast(R.string.SubmitSuccessfully);
                    //提交完成，当前页面不允许编辑
                    maskOperation(true);
                    setResult(RESULT_OK);
                    // Returns RESULT_OK to the caller and closes the screen 2000 ms later, so the
                    // success toast shows first.
                    getHandler().postDelayed(() -> finish(), 2000);
                }else
                    showToast(R.string.SaveSuccess);

            }
        });
    }


   @Event(value = {R.id.btn_submit})
    private void click_confirm(View view) {
        //检查必填数据是否全部填充，若有未填充，提示并返回
       for(int i = 0;i < container_PLL.getChildCount();i++) { //暂时只做一级检测，满足需求
           // Only direct children are checked, and unlike setBottomBtnStatus, visibility is
           // ignored. The first required block with an empty fill string shows its hint and stops
           // the submission.
           if (container_PLL.getChildAt(i) instanceof BaseBlock) {
               BaseBlock baseBlock = (BaseBlock) container_PLL.getChildAt(i);
               if (baseBlock.isRequire() && TextUtils.isEmpty(baseBlock.getFillStr())) {
                   showToast(baseBlock.getNotFillHintStr());
                   return;
               }
           }
       }

        // 1 marks a submission; click_cancel sends the same bean with 0 for a save.
        mHandToUserBean.setCommitResult(1);  //设置为提交
        saveHandToUserData(new Gson().toJson(mHandToUserBean), R.id.btn_submit);//进行提交操作
    }

    @Event(value = {R.id.btn_save})
    private void click_cancel(View view) {
        // Save skips the required-field check, so a partly filled bean is posted.
        mHandToUserBean.setCommitResult(0); //设置为保存
        saveHandToUserData(new Gson().toJson(mHandToUserBean), R.id.btn_save); //进行保存操作
    }

    /**
     * @description 只要有数据填充，关键数据为空，则底部按钮不可点击状态；关键数据不为空，允许设置为可点击状态
     */
    public void setBottomBtnStatus() {
        // Completed projects keep submit disabled for good.
        if(mFinishStatus == 1) //已完成项目
            return;

        for(int i = 0;i < container_PLL.getChildCount();i++) {
            // Hidden blocks are skipped. For example, with the picture set but no date chosen, the
            // date block's empty fill string disables submit; choosing a date re-runs this check,
            // finds both filled and enables it.
            if(container_PLL.getChildAt(i) instanceof BaseBlock && container_PLL.getChildAt(i).getVisibility() == View.VISIBLE) {
                BaseBlock baseBlock = (BaseBlock)container_PLL.getChildAt(i);
                if (baseBlock.isRequire() && TextUtils.isEmpty(baseBlock.getFillStr())) {
                    btn_submit.setEnabled(false);
                    return;
                }
            }
        }

        btn_submit.setEnabled(true);
    }

}
