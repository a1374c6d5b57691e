/*
 * Edits and sends the first site inspection record for one installation, whose id comes from the
 * intent. Two pages, project information (index 0) and customer contact (index 1), are both
 * ProjectInformationFragment instances. The public methods upDateSumbitBtnStatus and
 * setBottomBtnStatus enable the save and submit buttons, and both do nothing once the finish
 * status is 1. Save and submit both serialize the static
 * ProjectInformationFragment.sFirstSiteInspectionBean with Gson and send it through HttpHelper;
 * they differ only in a commit result of 0 or 1. Submit first checks the required blocks on the
 * first page, and onDestroy nulls the shared bean.
 */
package com.obdetix.service.activity.work.myProject;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdetix.service.activity.work.myProject.fragment.ProjectInformationFragment;
import com.obdetix.service.helper.HttpHelper;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.LogUtils;
import com.me.support.widget.EnhanceTabLayout;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.commonBlock.BaseBlock;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FirstSiteInspectionActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.enhance_tab_layout)
    private EnhanceTabLayout enhance_tab_layout;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.btn_save)
    private TextView btn_save;
    @ViewInject(R.id.btn_submit)
    private TextView btn_submit;

    /**
     * A value of 1 marks the inspection as finished: the save row is hidden, and the
     * button-enabling methods return early.
     */
    private int mFinishStatus;
    private String mInstallationId = "";
    private String[] sTitle;
    /**
     * These two references are reassigned in instantiateItem, so they point to the fragments the
     * pager actually shows.
     */
    private ProjectInformationFragment mProjectInformationFragment;
    private ProjectInformationFragment mCustomerFragment;

    private boolean mIsEnableClickSubmit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_site_inspection);
        x.view().inject(this);

        mInstallationId = getIntent().getStringExtra("extra_installationId");
        mFinishStatus = getIntent().getIntExtra("extra_finish_status", 0);
        // Runs after inject, so btn_submit is already bound here.
        setBottomBtnStatus(false);

        initTitleBar();
        initTabData();
        initTabLayout();
        initBtnStatus(mFinishStatus);
    }

    /**
     * Both buttons start disabled. When the status is 1, the save row is hidden, and submit stays
     * disabled because setBottomBtnStatus returns early.
     */
    private void initBtnStatus(int finishStatus) {
        btn_submit.setEnabled(false);
        btn_save.setEnabled(false);

        if (finishStatus == 1) {
            //已完成
            ((ViewGroup)btn_save.getParent()).setVisibility(View.GONE);
        }

    }

    private void initTitleBar() {
        TextView titleTV = titleBar.findViewById(R.id.title);
        titleTV.setText("第一次工地检查");
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());

        TextView btn_right_action_bar = titleBar.findViewById(R.id.btn_right_action_bar);
        btn_right_action_bar.setText("项目详情");
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        // Opens the project details screen for the same installation id.
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到项目详情
                startActivity(new Intent(FirstSiteInspectionActivity.this, ProjectDetailsActivity.class)
                        .putExtra("extra_installationId", mInstallationId));
            }
        });
    }

    private void initTabData() {
        sTitle = new String[]{"项目信息", "客户联系方式"};
    }

    private void initTabLayout() {
        enhance_tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        for (int i = 0; i < sTitle.length; i++) {
            enhance_tab_layout.addTab(sTitle[i]);
        }
        final List<Fragment> fragments = new ArrayList<>();
        // Both pages share the installation id and finish status; only the first argument, 0 or 1,
        // tells them apart.
        fragments.add(mProjectInformationFragment = ProjectInformationFragment.newInstance(0, mInstallationId, mFinishStatus));
        fragments.add(mCustomerFragment = ProjectInformationFragment.newInstance(1, mInstallationId, mFinishStatus));
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a recreation the pager shows the pages the fragment manager restored, not
                // the new ones above, so the references follow the pages it shows.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // Any position other than 0 is treated as the customer page, which is correct
                // because there are only two pages.
                if (position == 0) {
                    mProjectInformationFragment = (ProjectInformationFragment) fragment;
                } else {
                    mCustomerFragment = (ProjectInformationFragment) fragment;
                }
                return fragment;
            }
        });
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(enhance_tab_layout.getTabLayout()));
        // With two pages, a limit of 1 creates both pages up front, so both references are
        // assigned before the button methods use them.
        viewPager.setOffscreenPageLimit(1);
        enhance_tab_layout.setupWithViewPager(viewPager);
    }


    public void upDateSumbitBtnStatus(boolean isEnableClick) {//根据数据填写更新按钮状态

        // A finished inspection ignores any attempt to enable the buttons.
        if(mFinishStatus == 1) return;
        mIsEnableClickSubmit = isEnableClick;

        // Both pages and the save button follow the same flag.
        mProjectInformationFragment.setEnableRecordData(isEnableClick);
        mCustomerFragment.setEnableRecordData(isEnableClick);
        btn_save.setEnabled(isEnableClick);
    }

    public void setBottomBtnStatus(boolean flag) {

        if(mFinishStatus == 1) return;
        btn_submit.setEnabled(flag);
    }

    @Event(value = R.id.btn_submit)
    private void click_confirm(View view) {//提交

        // Only the first page is checked. The first visible, required block whose fill string is
        // empty shows its hint and stops the submit; hidden blocks are skipped.
        PercentLinearLayout layout = (PercentLinearLayout) mProjectInformationFragment.getLinearLayout();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof BaseBlock) {
                BaseBlock baseBlock =  ((BaseBlock) layout.getChildAt(i));
                if(baseBlock.getVisibility() == View.VISIBLE && baseBlock.isRequire() && TextUtils.isEmpty(baseBlock.getFillStr())) {
                    showToast(baseBlock.getNotFillHintStr());
                    return;
                }
            }
        }

        // Marks the record as a submit (1) before it is serialized.
        ProjectInformationFragment.sFirstSiteInspectionBean.setCommitResult(1);//0暂存 1提交
        saveFirstSiteInspectionData(new Gson().toJson(ProjectInformationFragment.sFirstSiteInspectionBean), R.id.btn_submit);
    }

    @Event(value = R.id.btn_save)
    private void click_cancel(View view) {//暂存
        // Marks the record as a temporary save (0); no required-field check runs.
        ProjectInformationFragment.sFirstSiteInspectionBean.setCommitResult(0);//0暂存 1提交
        saveFirstSiteInspectionData(new Gson().toJson(ProjectInformationFragment.sFirstSiteInspectionBean), R.id.btn_save);
    }


    private void saveFirstSiteInspectionData(String jsonStr, int btnId) {
        // btnId decides what happens after success: a submit closes the screen, while a save only
        // shows a toast.
        HttpHelper.saveFirstSiteInspectionData(jsonStr, new HttpCallback(this) {
            @Override
            public void onSuccess(Object result) {
                FirstSiteInspectionActivity.this.showLoadingFrame(false);

                if (btnId == R.id.btn_submit) {
                    FirstSiteInspectionActivity.this.showToast(R.string.SubmitSuccessfully);
                    // After a submit, the screen is masked, RESULT_OK is set, and the activity
                    // finishes 2000 ms later.
                    FirstSiteInspectionActivity.this.maskOperation(true);
                    FirstSiteInspectionActivity.this.setResult(RESULT_OK);
                    FirstSiteInspectionActivity.this.getHandler().postDelayed(() -> FirstSiteInspectionActivity.this.finish(), 2000L);
                } else  {//暂存
                    FirstSiteInspectionActivity.this.showToast(R.string.SaveSuccess);
                }

            }

            @Override
            public void onError(String errorStr) {
                super.onError(errorStr);
                // Base error handling runs first, then the error text is logged.
                LogUtils.e("errorStr-->" + errorStr);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Nulls the static bean shared with the fragments, so its data does not outlive this
        // screen.
        ProjectInformationFragment.sFirstSiteInspectionBean = null;
        super.onDestroy();
    }
}
