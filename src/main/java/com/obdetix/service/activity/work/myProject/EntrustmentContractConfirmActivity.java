/*
 * Edits the entrustment contract of one installation: the entrusted unit, whether entrustment is
 * finished, the contract files and the other lifts to sync. The form is built twice, first from an
 * empty bean in onCreate and again when getEntrustmentContractData returns the saved bean, because
 * initItemView reads every shown value from mEnturstContractBean. Each block's listener writes
 * directly into that bean. Save and submit both send the bean as Gson JSON, with commitResult 0 or
 * 1. Submit stays disabled until every visible required block is filled. A finish status of 1
 * hides the parent of the save button and turns off clicks on the blocks.
 */
package com.obdetix.service.activity.work.myProject;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.me.support.widget.commonBlock.RatioBlock;
import com.me.support.widget.commonBlock.SelectionBlock;
import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.activity.work.myProject.installStage.InstallStageHelper;
import com.obdetix.service.entity.EnturstContractBean;
import com.obdetix.service.helper.HttpHelper;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//委托合同确认
public class EntrustmentContractConfirmActivity extends MyBaseActivity {

    /**
     * Request code for the unit search; onActivityResult matches it to read the picked unit.
     */
    private static final int REQUEST_UNIT_NAME = 117;

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.container_PLL)
    private PercentLinearLayout container_PLL;
    @ViewInject(R.id.btn_save)
    private TextView btn_save;
    @ViewInject(R.id.btn_submit)
    private TextView btn_submit;

    /**
     * Starts empty with only the installation id set, so the first form build shows blank fields
     * until the server data arrives.
     */
    private EnturstContractBean mEnturstContractBean = new EnturstContractBean();
    private String mInstallationId = "";
    private String mContractId = "";
    private int mFinishStatus;//1 已完成，只读
    /**
     * Kept as a field because onActivityResult updates its text; each initItemView replaces it
     * with a new block.
     */
    private SelectionBlock unitName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrustment_contract_confirm);
        x.view().inject(this);
        mInstallationId = getIntent().getStringExtra("extra_installationId");
        mContractId = getIntent().getStringExtra("extra_contract_id");
        mFinishStatus = getIntent().getIntExtra("extra_finish_status", 0);
        mEnturstContractBean.setInstallationId(mInstallationId);
        initTitleBar();
        initBtnStatus();
        initItemView(container_PLL);
        getEntrustmentContractData(mInstallationId);
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(R.id.title)).setText("委托合同确认");
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        ((TextView) titleBar.findViewById(R.id.btn_right_action_bar)).setText("项目详情");
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(v -> startActivity(
                new Intent(this, ProjectDetailsActivity.class).putExtra("extra_installationId", mInstallationId)));
    }

    private void initBtnStatus() {
        // Starts disabled; only setBottomBtnStatus enables it, and that method returns early when
        // the status is finished, so submit stays off in read-only mode.
        btn_submit.setEnabled(false);
        if (mFinishStatus == 1) {
            ((ViewGroup) btn_save.getParent()).setVisibility(View.GONE);
        }
    }

    private void initItemView(PercentLinearLayout container) {
        // Clearing first lets the rebuild after loading replace the blocks instead of adding a
        // second set.
        container.removeAllViews();
        InstallStageHelper.addDevideView(container);
        //委托单位
        container.addView(unitName = new SelectionBlock(container.getContext()).enableStar(true)
                .setTitleColor(getResources().getColor(R.color.textColor)).setTitle("委托单位"));
        unitName.setBackgroundColor(Color.WHITE);
        unitName.setRequire(true);
        unitName.setNotFillHintStr("请先选择委托单位");
        unitName.setSelectionString(mEnturstContractBean.getUnitName());
        unitName.enableDivideLine(true);
        // SearchActivity gets the contract id and returns the chosen unit under "authorizeUnit".
        unitName.setmItemClickListener(() -> startActivityForResult(new Intent(this, SearchActivity.class)
                .putExtra("type", SearchActivity.SEARCH_AUTHORIZE_UNIT_LIST)
                .putExtra("contractId", mContractId), REQUEST_UNIT_NAME));

        //是否完成委托
        RatioBlock finishedDelegate = new RatioBlock(container.getContext());
        container.addView(finishedDelegate.enableTitle().setTitle("是否完成委托").enableStar(true)
                .setTitleColor(getResources().getColor(R.color.textColor))
                .alignEnd().addButton("是", "1").addButton("否", "0"));
        finishedDelegate.setBackgroundColor(Color.WHITE);
        finishedDelegate.setRequire(true);
        finishedDelegate.setNotFillHintStr("请先选择是否完成委托");
        // The yes/no choice is restored only for a bean that has an id, meaning one loaded from
        // the server.
        if (!TextUtils.isEmpty(mEnturstContractBean.getId())) {
            // Appending "" turns the int into the tag "1" or "0", which matches the tags given to
            // addButton.
            finishedDelegate.setSelectionByTag(mEnturstContractBean.getIsFinishedDelegate() + "");
        }
        finishedDelegate.enableDivideLine(true);
        finishedDelegate.setOnSelectedListener(str -> {
            // The listener receives the button text: "是" stores 1 and any other text stores 0.
            mEnturstContractBean.setIsFinishedDelegate("是".equals(str) ? 1 : 0);
            setBottomBtnStatus();
        });

        //委托合同文件
        UploadMultipleFileView contractFile = new UploadMultipleFileView(container.getContext())
                .setTitle("委托合同")
                .setSelectedStr(mEnturstContractBean.getPdfUrl(), mEnturstContractBean.getPdfName())
                .setSelectFileCallback((fileOssIds, fileNames) -> {
                    mEnturstContractBean.setPdfUrl(fileOssIds);
                    mEnturstContractBean.setPdfName(fileNames);
                });
        container.addView(contractFile);
        contractFile.setOnOssCallback(new HttpCallback(this));

        //同步其他电梯
        container.addView(new ChooseLiftNumberView(container.getContext())
                .setInstallationId(mInstallationId)
                .setSelectedStr(mEnturstContractBean.getOtherDevs())
                .setOnSelectedListener(str -> mEnturstContractBean.setOtherDevs(str)));

        // Runs after every block has been added, on each rebuild, and turns off clicks on each
        // child that implements IDisenableClick.
        if (mFinishStatus == 1) {
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof IDisenableClick) {
                    ((IDisenableClick) container.getChildAt(i)).setEnableClick(false);
                }
            }
        }
    }

    private void setBottomBtnStatus() {
        if (mFinishStatus == 1) return;
        // Submit is enabled exactly when no visible required block is empty.
        btn_submit.setEnabled(firstUnfilledBlock() == null);
    }

    private BaseBlock firstUnfilledBlock() {
        for (int i = 0; i < container_PLL.getChildCount(); i++) {
            if (container_PLL.getChildAt(i) instanceof BaseBlock) {
                BaseBlock block = (BaseBlock) container_PLL.getChildAt(i);
                // Hidden or optional blocks are skipped, and children that are not BaseBlock are
                // never checked.
                if (block.getVisibility() == View.VISIBLE && block.isRequire() && TextUtils.isEmpty(block.getFillStr())) {
                    return block;
                }
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing intent leaves the unit unchanged.
        if (requestCode == REQUEST_UNIT_NAME && resultCode == RESULT_OK && data != null) {
            mEnturstContractBean.setUnitName(data.getStringExtra("authorizeUnit"));
            unitName.setSelectionString(mEnturstContractBean.getUnitName());
            setBottomBtnStatus();
        }
    }

    @Event(R.id.btn_submit)
    private void click_confirm(View view) {
        BaseBlock block = firstUnfilledBlock();
        // The required check runs again on tap and shows the first empty block's hint, for example
        // the unit block's hint when no unit has been chosen.
        if (block != null) {
            showToast(block.getNotFillHintStr());
            return;
        }
        mEnturstContractBean.setCommitResult(1);//提交
        saveEntrustmentContractData(R.id.btn_submit);
    }

    @Event(R.id.btn_save)
    private void click_cancel(View view) {
        mEnturstContractBean.setCommitResult(0);//暂存
        saveEntrustmentContractData(R.id.btn_save);
    }

    private void getEntrustmentContractData(String installationId) {
        HttpHelper.getEntrustmentContractData(installationId, new HttpCallback(this) {
            @Override
            public void onSuccess(Object data) {
                // A null response keeps the empty form already on screen.
                if (data == null) return;
                mEnturstContractBean = (EnturstContractBean) data;
                // Set again on the loaded bean so that saving posts the installation id even if
                // the response did not include it.
                mEnturstContractBean.setInstallationId(mInstallationId);
                initItemView(container_PLL);
                setBottomBtnStatus();
            }
        });
    }

    private void saveEntrustmentContractData(int viewId) {
        HttpHelper.saveEntrustmentContractData(new Gson().toJson(mEnturstContractBean), new HttpCallback(this) {
            @Override
            public void onSuccess(Object data) {
                showLoadingFrame(false);
                if (viewId == R.id.btn_submit) {
                    showToast(R.string.SubmitSuccessfully);
                    // Only a submit blocks the screen, returns RESULT_OK and closes after 2000 ms
                    // so the toast can be read; a save keeps the page open.
                    maskOperation(true);
                    setResult(RESULT_OK);
                    getHandler().postDelayed(() -> finish(), 2000);
                } else {
                    showToast(R.string.SaveSuccess);
                }
            }

            @Override
            public void onError(String errStr) {
                // The base error handling still runs; the message is also logged.
                super.onError(errStr);
                LogUtils.e("errorStr-->" + errStr);
            }
        });
    }
}
