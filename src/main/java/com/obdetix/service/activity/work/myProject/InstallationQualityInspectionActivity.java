/*
 * Shows and edits the installation quality inspection for one installation id taken from the
 * launching intent. onCreate builds a single block that opens InstallationQualityFormActivity,
 * then loads the saved inspection from the server and rebuilds the block with it. The form screen
 * returns an edited InstallQualityInspectionBean through onActivityResult, and that bean replaces
 * the one held here. The save and submit buttons serialise the held bean to JSON with Gson and
 * send it with a commit result of 0 or 1. A finish status of 1 puts the screen in view-only mode.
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
import com.obdetix.service.entity.InstallQualityInspectionBean;
import com.obdetix.service.helper.HttpHelper;
import com.google.gson.Gson;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.LogUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.commonBlock.BaseBlock;
import com.me.support.widget.commonBlock.IDisenableClick;
import com.me.support.widget.commonBlock.TitleBlock;
import com.qw.soul.permission.SoulPermission;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 安装质量检查
 */
public class InstallationQualityInspectionActivity extends MyBaseActivity {
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.container_PLL)
    private PercentLinearLayout container_PLL;
    /**
     * Comes from the "extra_installationId" extra and is written into every bean this screen
     * holds, so saves always carry it.
     */
    public String mInstallationId = "";
    /**
     * Defaults to 0 when the extra is absent; only the value 1 is treated as finished, read-only
     * mode.
     */
    private int mFinishStatus;
    /**
     * Starts as an empty bean so the form can be opened and saved before the server answer
     * arrives; it is replaced by the server result and by each OK result from the form screen.
     */
    private InstallQualityInspectionBean mInstallQualityInspectionBean = new InstallQualityInspectionBean();
    public static final int EXTAR_REQUEST_CODE = 200;
    public static final String EXTAR_QUALITY_INSPECTION = "extar_quality_inspection";
    @ViewInject(R.id.btn_save)
    private TextView btn_save;
    @ViewInject(R.id.btn_submit)
    private TextView btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installation_quality_inspection);
        x.view().inject(this);
        mInstallationId = getIntent().getStringExtra("extra_installationId");
        mFinishStatus = getIntent().getIntExtra("extra_finish_status", 0);
        mInstallQualityInspectionBean.setInstallationId(mInstallationId);
        // In finished mode both buttons are disabled; in any other mode they keep the state the
        // layout gives them.
        initBtnStatus(mFinishStatus);
        initTitleBar();
        addItemView(container_PLL);
        getInstallQualityInspectionData(mInstallationId);
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(R.id.title)).setText("安装质量检查");
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ((TextView) titleBar.findViewById(R.id.btn_right_action_bar)).setText("项目详情");
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the project details for the same installation id.
                startActivity(new Intent(InstallationQualityInspectionActivity.this, ProjectDetailsActivity.class)
                        .putExtra("extra_installationId", mInstallationId));
            }
        });
    }

    private void initBtnStatus(int finishStatus) {
        if (finishStatus == 1) {
            btn_save.setEnabled(false);
            btn_submit.setEnabled(false);
        }
    }

    //添加容器
    private void addItemView(PercentLinearLayout container_PLL) {
        // Clearing first lets this method be called again after the server data arrives without
        // stacking duplicate blocks.
        container_PLL.removeAllViews();

        InstallStageHelper.addDevideView(container_PLL);

        TitleBlock installQualityFormBlock = new TitleBlock(container_PLL.getContext())
                .setTitleColor(container_PLL.getContext().getResources().getColor(R.color.textColor))
                .enableStar(true)
                .setTitle("安装质量表在线填写")
                .addRightButton(mFinishStatus == 1 ? "查看安装质量表" : "在线填写/编辑");
        installQualityFormBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String str) {
                // The listener reads mInstallQualityInspectionBean when it is clicked, so the form
                // always gets the latest bean (server data or a form edit), not the one that
                // existed when the block was built.
                startActivityForResult(
                        new Intent(InstallationQualityInspectionActivity.this, InstallationQualityFormActivity.class)
                                .putExtra(EXTAR_QUALITY_INSPECTION, mInstallQualityInspectionBean)
                                .putExtra("extra_installationId", mInstallationId)
                                .putExtra("extra_finish_status", mFinishStatus)
                        , EXTAR_REQUEST_CODE);
            }
        });
        installQualityFormBlock.setBackgroundColor(Color.WHITE);
        container_PLL.addView(installQualityFormBlock);

        InstallStageHelper.addWhiteView(container_PLL);

        // In finished mode every child that supports it is made unclickable.
        if (mFinishStatus == 1) {
            for (int index = 0; index < container_PLL.getChildCount(); index++) {
                if (container_PLL.getChildAt(index) instanceof IDisenableClick) {
                    ((IDisenableClick) container_PLL.getChildAt(index)).setEnableClick(false);
                }
            }
        }
        // This runs after the loop so the form block stays clickable even in finished mode, and
        // the finished form can still be opened for viewing.
        installQualityFormBlock.setEnableClick(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results leave the current bean unchanged.
        if (requestCode == EXTAR_REQUEST_CODE && resultCode == RESULT_OK) {
            //安装质量检查
            if (data != null) {
                mInstallQualityInspectionBean = (InstallQualityInspectionBean) data.getSerializableExtra(EXTAR_QUALITY_INSPECTION);
            }
        }
    }

    @Event(R.id.btn_submit)
    private void click_confirm(View view) {
        //非空检测
        for (int index = 0; index < container_PLL.getChildCount(); index++) {
            // Only BaseBlock children are checked. The first required block with empty fill text
            // shows its own hint and stops the submit.
            if (container_PLL.getChildAt(index) instanceof BaseBlock) {
                BaseBlock iBlock = (BaseBlock) container_PLL.getChildAt(index);
                if (iBlock.isRequire() && TextUtils.isEmpty(iBlock.getFillStr())) {
                    showToast(iBlock.getNotFillHintStr());
                    return;
                }
            }
        }
        // Then each item with isPicture equal to 1 must have a picture. For example, the second of
        // three items, with isPicture 1 and an empty picture, stops the submit with a toast naming
        // that item's category.
        for (int i = 0; i < mInstallQualityInspectionBean.getItems().size(); i++) {
            InstallQualityInspectionBean.ItemsBean itemsBean = mInstallQualityInspectionBean.getItems().get(i);
            if (itemsBean.getIsPicture() == 1 && TextUtils.isEmpty(itemsBean.getPicture())) {
                showToast("请先上传安装质量表" +itemsBean.getCategory()+"的图片");
                return;
            }
        }

        //保存
        mInstallQualityInspectionBean.setCommitResult(1);
        // Passing the button id lets the shared callback tell a submit from a save.
        saveInstallQualityInspectionData(new Gson().toJson(mInstallQualityInspectionBean), R.id.btn_submit);
    }

    @Event(R.id.btn_save)
    private void click_cancel(View view) {
        // Save skips both checks and sends commit result 0, so a draft can be stored while
        // incomplete.
        mInstallQualityInspectionBean.setCommitResult(0);
        saveInstallQualityInspectionData(new Gson().toJson(mInstallQualityInspectionBean), R.id.btn_save);
    }

    /**
     * 获取安装质量检查数据
     */
    private void getInstallQualityInspectionData(String installationId) {

        LogUtils.e("installationId-->" + installationId);
        // The callback is bound to whatever activity SoulPermission reports as top, cast to
        // MyBaseActivity, rather than to this.
        HttpHelper.getInstallQualityInspectionData(installationId, new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object data) {
                // A null or blank response keeps the empty bean and the block built in onCreate.
                if (data == null || TextUtils.isEmpty(data.toString())) {
                    return;
                }
                mInstallQualityInspectionBean = (InstallQualityInspectionBean) data;
                // The intent's id overwrites whatever id came back from the server.
                mInstallQualityInspectionBean.setInstallationId(mInstallationId);
                //重新生成UI
                addItemView(container_PLL);
            }
        });
    }

    /**
     * 保存安装质量检查数据
     */
    private void saveInstallQualityInspectionData(String msg, final int viewId) {
        HttpHelper.saveInstallQualityInspectionData(msg, new HttpCallback(this) {
            @Override
            public void onSuccess(Object object) {
                // Turns off the loading frame before the outcome is reported.
                showLoadingFrame(false);
                if (viewId == R.id.btn_submit) {
                    showToast(R.string.SubmitSuccessfully);
                    // After a submit the screen is masked and the result is set to RESULT_OK at
                    // once; finish is delayed 2000 ms so the success toast can be seen.
                    maskOperation(true);
                    setResult(RESULT_OK);
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);
                } else {
                    showToast(R.string.SaveSuccess);
                }
            }

            @Override
            public void onError(String errorStr) {
                // The base callback handles the error first; the text is then only logged.
                super.onError(errorStr);
                LogUtils.e("errorStr-->" + errorStr);
            }
        });
    }


}
