/*
 * Shows a read-only record of defective inspection items for one project. onCreate reads a
 * BadItemListBean and several integer extras from the intent, sets the title and calls
 * initItemView. That method fills the container with a divider and five disabled input rows of
 * project details. It then adds one numbered block per defective record, or a single "no records"
 * title block when there are none.
 */
package com.obdetix.service.activity.work.myProject;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obdetix.service.activity.work.myProject.fragment.inspection.BadItemListFragment;
import com.obdetix.service.activity.work.myProject.fragment.inspection.InspectionResultFragment;
import com.obdetix.service.activity.work.myProject.installStage.InstallStageHelper;
import com.obdetix.service.entity.BadItemListBean;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.commonBlock.BadItemListBlock;
import com.me.support.widget.commonBlock.InputBlock;
import com.me.support.widget.commonBlock.TitleBlock;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 整改不良项目记录表
 */
public class RectificationListDefectiveItemsActivity extends MyBaseActivity {


    /**
     * Replaced in onCreate by the intent extra; initItemView reads every value it displays from
     * this bean.
     */
    private BadItemListBean mBadItemListBean = new BadItemListBean();


    /**
     * Five display-only header rows, assigned while initItemView builds the layout.
     */
    private InputBlock projectName, address, installUnit, contractCode, modelno;


    private ArrayList<Fragment> fragments = new ArrayList<>();

    private String[] sTitle;

    private BadItemListFragment mBadItemListFragment;

    private InspectionResultFragment mInspectionResultFragment;

    /**
     * Each read from an intent extra, with 0 when the extra is missing.
     */
    private int mScores, mFinishStatus, mIsRecheck, mComeInPageType;

    private int mElevatorstype = 1;


    @ViewInject(value = R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(value = R.id.container_PLL)
    private PercentLinearLayout container_PLL;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rectification_list_defective_items);
        x.view().inject(this);

        mBadItemListBean = (BadItemListBean) getIntent().getSerializableExtra("extra_bad_item_list_bean");
        mElevatorstype = getIntent().getIntExtra("extra_elevators_type", 0);
        mFinishStatus = getIntent().getIntExtra("extra_finish_status", 0);
        mScores = getIntent().getIntExtra("extra_test_scores", 0);
        mIsRecheck = getIntent().getIntExtra("extra_is_recheck", 0);
        // The screen-type value is read from the "extra_item_inspection_form" extra.
        mComeInPageType = getIntent().getIntExtra("extra_item_inspection_form", 0);

        initTitleBar();
        // The bound container is passed in and shadowed by the parameter of the same name.
        initItemView(container_PLL);
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(R.id.title)).setText("不良项目记录表");
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);

        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RectificationListDefectiveItemsActivity.this.onBackPressed();
            }
        });
    }


    private void initItemView(PercentLinearLayout container_PLL) {
        // Clearing first means a second call rebuilds the screen instead of appending to it.
        container_PLL.removeAllViews();

        InstallStageHelper.addDevideView(container_PLL);

        // Input is disabled so the row is display only, and the hint is cleared so an empty value
        // shows blank; the four rows below follow the same pattern.
        container_PLL.addView(projectName = new InputBlock(this).setTitle("用户名称").setInputEnable(false).setInputString(mBadItemListBean.getProjectName()));
        projectName.enableDivideLine(true);
        projectName.setHintString("");
        projectName.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        projectName.setBackgroundColor(Color.WHITE);


        container_PLL.addView(address = new InputBlock(this).setTitle("地址").setInputEnable(false).setInputString(mBadItemListBean.getInstallAddress()));
        address.enableDivideLine(true);
        address.setHintString("");
        address.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        address.setBackgroundColor(Color.WHITE);

        container_PLL.addView(installUnit = new InputBlock(this).setTitle("安装单位").setInputEnable(false).setInputString(mBadItemListBean.getInstallUnit()));
        installUnit.enableDivideLine(true);
        installUnit.setHintString("");
        installUnit.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        installUnit.setBackgroundColor(Color.WHITE);



        container_PLL.addView(contractCode = new InputBlock(this).setTitle("合同号").setInputEnable(false).setInputString(mBadItemListBean.getContractCode()));
        contractCode.enableDivideLine(true);
        contractCode.setHintString("");
        contractCode.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        contractCode.setBackgroundColor(Color.WHITE);


        container_PLL.addView(modelno = new InputBlock(this).setTitle("型号").setInputEnable(false).setInputString(mBadItemListBean.getModelno()));
        modelno.enableDivideLine(true);
        modelno.setHintString("");
        modelno.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        modelno.setBackgroundColor(Color.WHITE);


        if (mBadItemListBean.getRecords() != null) {
            for (int i = 0; i < mBadItemListBean.getRecords().size(); i++) {
                // i+1 numbers the records from 1, so the first record is shown as item 1.
                BadItemListBlock listBlock = new BadItemListBlock(this).setData(mBadItemListBean.getRecords().get(i), i+1);
                container_PLL.addView(listBlock);

                listBlock.enableDivideLine(true);
            }
        }

        // A null or empty record list gets a single blue "no records" block in place of item rows.
        if(mBadItemListBean.getRecords() == null || mBadItemListBean.getRecords().size() == 0){
            TitleBlock titleBlock = new TitleBlock(this).setTitleColor(getResources().getColor(R.color.common_bg_blue)).setTitle("无不良记录");
            titleBlock.enableDivideLine(true);
            titleBlock.setBackgroundColor(Color.WHITE);

            container_PLL.addView(titleBlock);
        }
    }

}
