/*
 * Shows an elevator debug record as a row of tabs, lets the user edit it in one fragment per tab,
 * and then either saves it or marks debugging as exited through HttpHelper. onCreate reads the
 * installation id, the finish status and the DebugWorkBean from the intent. initTabData then
 * groups the bean's records by category into mHashMap and builds sTitle. initTabLayout creates one
 * fragment per title, so fragments and sTitle share indexes. On save, collectionData pulls each
 * fragment's data back into mHashMap and the bean, flattens the map into the bean's record list,
 * and the bean is sent as JSON.
 */
package com.obdetix.service.activity.work.myProject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.obdetix.service.activity.work.myProject.fragment.BasicInfoFragment;
import com.obdetix.service.activity.work.myProject.fragment.CoefficientBalanceFragment;
import com.obdetix.service.activity.work.myProject.fragment.DebugResultFragment;
import com.obdetix.service.activity.work.myProject.fragment.FlatLayerPrecisionFragment;
import com.obdetix.service.activity.work.myProject.fragment.InstallFormFragment;
import com.obdetix.service.activity.work.myProject.fragment.RunningCurrentFragment;
import com.obdetix.service.entity.DebugWorkBean;
import com.obdetix.service.entity.InspectionWorkBean;
import com.obdetix.service.helper.HttpHelper;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.LogUtils;
import com.me.support.widget.EnhanceTabLayout;
import com.me.support.widget.MyViewPager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 电梯调试记录表
 * */

public class ElevatorDebugRecordFormActivity extends MyBaseActivity {


    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(R.id.enhance_tab_layout)
    private EnhanceTabLayout enhance_tab_layout;

    @ViewInject(R.id.viewPager)
    private MyViewPager viewPager;

    @ViewInject(R.id.btn_debugExit)
    private TextView btn_debugExit;

    @ViewInject(R.id.btn_save)
    private TextView btn_save;

    /**
     * Set to "" by the constructor but replaced in onCreate by the intent extra, which is null
     * when the extra is absent.
     */
    private String mInstallationId;
    /**
     * Tab titles: the fixed "电梯基本资料" first, one entry per mHashMap key in map order, and the fixed
     * "调试结论" last; index i of this array matches index i of fragments.
     */
    private String [] sTitle;

    /**
     * Category to records, in insertion order; that order decides both the tab order and the order
     * of records written back on save.
     */
    private LinkedHashMap<String, ArrayList<DebugWorkBean.RecordsBean>> mHashMap = new LinkedHashMap<>();

    private ArrayList<Fragment> fragments = new ArrayList<>();

    private DebugWorkBean mDebugWorkBean;
    /**
     * Holds only the last InstallFormFragment created when several categories fall through to the
     * default tab type.
     */
    private InstallFormFragment mInstallFormFragment;
    /**
     * A value of 1 makes the form read-only (see initBtnStatus); it defaults to 0 when the extra
     * is missing.
     */
    private int mFinishStatus;

    public ElevatorDebugRecordFormActivity(){
        mInstallationId = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elevator_debug_record_form);

        // Fills the @ViewInject fields and binds the @Event methods, so it must run after
        // setContentView and before any of those fields are used.
        x.view().inject(this);

        mInstallationId = getIntent().getStringExtra("extra_installationId");
        mFinishStatus = getIntent().getIntExtra("extra_finish_status", 0);
        mDebugWorkBean = (DebugWorkBean) getIntent().getSerializableExtra("extra_debugwork_bean");

        initTitleBar();
        initTabData();
        initTabLayout();

        // Runs before initBtnStatus so that a finished form (status 1) can still override the exit
        // button's enabled state.
        initDebugExitEnable();

        initBtnStatus(mFinishStatus);
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText("电梯调试记录表");
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        // The back button in the title bar behaves like the system back key.
        titleBar.findViewById(R.id.btn_back).setOnClickListener(view -> onBackPressed());

        ((TextView) titleBar.findViewById(R.id.btn_right_action_bar)).setText("项目详情");
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the project details for the same installation id that was passed in.
                startActivity(new Intent(ElevatorDebugRecordFormActivity.this, ProjectDetailsActivity.class)
                .putExtra("extra_installationId", mInstallationId));
            }
        });
    }


    private void initTabData() {
        // With no records the map stays empty, and sTitle ends up holding only the two fixed
        // titles.
        if(mDebugWorkBean.getRecords() == null){
            mDebugWorkBean.setRecords(new ArrayList<>());
        }
        int size = mDebugWorkBean.getRecords().size();
        LogUtils.e("itemSize-->" + size);
        for (int i=0; i<size; i++){
            String category = mDebugWorkBean.getRecords().get(i).getCategory();
            // The two current categories share one tab; each record keeps its own category field,
            // and only the grouping key changes.
            if(category.equals("电源电流") || category.equals("电机电流")){
                category = "运行电流";
            }
            if(category.equals("制动器设置") || category.equals("电梯运行") ||
                    category.equals("性能试验") || category.equals("端站开关")){
                category = "其它";
            }
            // A category seen again reuses its existing list; putting it back does not move the
            // key, because LinkedHashMap keeps the position of the first insertion.
            ArrayList<DebugWorkBean.RecordsBean> list = mHashMap.get(category);
            if(list == null){
                list = new ArrayList<>();
            }
            list.add(mDebugWorkBean.getRecords().get(i));
            mHashMap.put(category, list);
        }

        // Removing and re-inserting "其它" moves it to the end of the map. For example, categories
        // 平衡系数, 电源电流, 端站开关, 电机电流, 平层精度 give keys 平衡系数, 运行电流, 其它, 平层精度, and these become 平衡系数,
        // 运行电流, 平层精度, 其它.
        if(mHashMap.containsKey("其它")){
            ArrayList<DebugWorkBean.RecordsBean> value = mHashMap.get("其它");
            mHashMap.remove("其它");
            mHashMap.put("其它", value);
        }

        // Two extra slots hold the fixed first and last tabs; the example above gives six titles.
        sTitle = new String[mHashMap.size()+2];
        sTitle[0] = "电梯基本资料";

        Iterator<String> iterator = mHashMap.keySet().iterator();
        int i = 1;
        while (iterator.hasNext()){
            sTitle[i++] = iterator.next();
        }
        // After the loop, i equals mHashMap.size()+1, which is the last slot.
        sTitle[i] = "调试结论";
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


        // Exactly one fragment is added per title, which keeps fragments aligned with sTitle for
        // the adapter and for collectionData.
        for (int i=0;i<sTitle.length;i++) {
            enhance_tab_layout.addTab(sTitle[i]);

            if("电梯基本资料".equals(sTitle[i])){
                fragments.add(BasicInfoFragment.newInstance(mDebugWorkBean, mFinishStatus));
            }else if("调试结论".equals(sTitle[i])){
                fragments.add(DebugResultFragment.newInstance(mDebugWorkBean, mFinishStatus));
            }else if("平衡系数".equals(sTitle[i])){
                fragments.add(CoefficientBalanceFragment.newInstance(mHashMap.get(sTitle[i]), mFinishStatus));
            }else if("运行电流".equals(sTitle[i])){
                fragments.add(RunningCurrentFragment.newInstance(mHashMap.get(sTitle[i]), mFinishStatus));
            }else if("平层精度".equals(sTitle[i])){
                fragments.add(FlatLayerPrecisionFragment.newInstance(mHashMap.get(sTitle[i]), mFinishStatus));
            }else {
                // Ensures a BasicInfoBean exists before its elevator type is read for the form
                // fragment.
                if(mDebugWorkBean.getBasicInfo() == null){
                    mDebugWorkBean.setBasicInfo(new DebugWorkBean.BasicInfoBean());
                }
                fragments.add(mInstallFormFragment = InstallFormFragment.newInstance(
                        mHashMap.get(sTitle[i]),
                        mDebugWorkBean.getBasicInfo().getElevatorstype(), mFinishStatus, mDebugWorkBean, true));

                // Copies the loop index into a final local so the listener can tell which title's
                // map entry to replace.
                int finalI = i;
                mInstallFormFragment.setDataChangeListener(new InstallFormFragment.DataChangeListener<DebugWorkBean.RecordsBean>() {
                    @Override
                    public void onDataChange(List recordsBeans) {
                        // Replaces this category's records in mHashMap as the form changes, so
                        // collectionData flattens the edited list for these tabs.
                        mHashMap.put(sTitle[finalI], (ArrayList<DebugWorkBean.RecordsBean>) recordsBeans);
                    }

                    @Override
                    public void onDataChange(InspectionWorkBean.RecordsBean recordsBean, int position) {

                    }
                });


            }
        }

        // All fragments are created up front and kept in the list, and the adapter returns those
        // same instances instead of building new ones. Pager pages restored by the fragment
        // manager are removed first so the adapter attaches the instances held in the list.
        FragmentTransaction pagerTransaction = getSupportFragmentManager().beginTransaction();
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored != null && restored.getId() == viewPager.getId()) {
                pagerTransaction.remove(restored);
            }
        }
        pagerTransaction.commitNow();
        // getItem hands back the prebuilt instances by position, so the pager never creates its
        // own fragments.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

        });

        // Moves the tab selection when the user swipes between pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(enhance_tab_layout.getTabLayout()));
        enhance_tab_layout.setupWithViewPager(viewPager);
    }


    public void initDebugExitEnable(){
        // The exit button is disabled once the debug result is 1.
        btn_debugExit.setEnabled(mDebugWorkBean.getDebugResult()!=1);
    }

    private void initBtnStatus(int finishStatus) {
        // A finished form disables both buttons, and it also hides the save button's parent.
        if(finishStatus == 1){
            btn_debugExit.setEnabled(false);
            btn_save.setEnabled(false);
        }
        if(finishStatus == 1){
            ((ViewGroup)btn_save.getParent()).setVisibility(View.GONE);
        }
    }


    @Event(R.id.btn_save)
    private void click_cancel(View view){
        // Fragment data must be merged into mDebugWorkBean before it is serialised; otherwise the
        // edits on screen would not reach the JSON.
        collectionData();
        // Passing R.id.btn_save makes the success callback take the save branch, which keeps the
        // activity open.
        saveDebugWorkData(new Gson().toJson(mDebugWorkBean), R.id.btn_save);
    }

    @Event(R.id.btn_debugExit)
    private void click_debugExit(View view){
        returnRecordData(mInstallationId);
    }

    /**
     * Copies only the debug result and the remark from the given bean; all other fields of
     * mDebugWorkBean are left unchanged.
     */
    public void upDateDebugWorkBean(DebugWorkBean debugWorkBean) {
        mDebugWorkBean.setDebugResult(debugWorkBean.getDebugResult());
        mDebugWorkBean.setRemark(debugWorkBean.getRemark());
    }

    /**
     * 合并表单数据
     */
    private void collectionData(){
        for (int i=0; i<fragments.size(); i++){
            // Relies on fragments.get(i) having the type that matches sTitle[i]; the casts depend
            // on the order set up in initTabLayout.
            if("电梯基本资料".equals(sTitle[i])){
                BasicInfoFragment basicInfoFragment = (BasicInfoFragment)fragments.get(i);
                DebugWorkBean debugWorkBean = basicInfoFragment.getData();
                // A null result from a fragment leaves the current basic info or conclusion in
                // place.
                if(debugWorkBean != null){
                    mDebugWorkBean.setBasicInfo(debugWorkBean.getBasicInfo());
                }
            }else if("调试结论".equals(sTitle[i])){
                DebugResultFragment debugResultFragment = (DebugResultFragment) fragments.get(i);
                DebugWorkBean debugWorkBean = debugResultFragment.getData();
                if(debugWorkBean != null){
                    mDebugWorkBean.setDebugResult(debugWorkBean.getDebugResult());
                    mDebugWorkBean.setSignature(debugWorkBean.getSignature());
                    mDebugWorkBean.setSignatureDate(debugWorkBean.getSignatureDate());
                }
            }else if("平衡系数".equals(sTitle[i])){
                CoefficientBalanceFragment coefficientBalanceFragment = (CoefficientBalanceFragment) fragments.get(i);
                List<DebugWorkBean.RecordsBean> records = coefficientBalanceFragment.getData();
                // A null or empty list from a fragment keeps the records already held in mHashMap
                // for that category.
                if(records!=null && records.size()>0){
                    mHashMap.put("平衡系数", (ArrayList<DebugWorkBean.RecordsBean>) records);
                }
            }else if("运行电流".equals(sTitle[i])){
                RunningCurrentFragment runningCurrentFragment = (RunningCurrentFragment) fragments.get(i);
                List<DebugWorkBean.RecordsBean> records = runningCurrentFragment.getData();
                if(records!=null && records.size()>0){
                    mHashMap.put("运行电流", (ArrayList<DebugWorkBean.RecordsBean>) records);
                }
            }else if("平层精度".equals(sTitle[i])){
                FlatLayerPrecisionFragment flatLayerPrecisionFragment = (FlatLayerPrecisionFragment) fragments.get(i);
                List<DebugWorkBean.RecordsBean> records = flatLayerPrecisionFragment.getData();
                if(records!=null && records.size()>0){
                    mHashMap.put("平层精度", (ArrayList<DebugWorkBean.RecordsBean>) records);
                }
            }
        }

        // Rebuilds the bean's record list from every map entry in map order, so the records come
        // out grouped by tab, with "其它" last.
        ArrayList<DebugWorkBean.RecordsBean> records = new ArrayList<>();
        Collection<ArrayList<DebugWorkBean.RecordsBean>> values = mHashMap.values();
        Iterator<ArrayList<DebugWorkBean.RecordsBean>> iterator = values.iterator();
        while (iterator.hasNext()){
            records.addAll(iterator.next());
        }
        mDebugWorkBean.setRecords(records);

    }

    /**
     * 保存调试表单
     * @param data
     * @param viewId
     */
    private void saveDebugWorkData(String data, int viewId) {
        HttpHelper.saveDebugWorkData(data,  new HttpCallback(this) {
            @Override
            public void onSuccess(Object resp) {
                showLoadingFrame(false);
                // Submitting finishes the activity 2000 ms after success. Saving instead returns
                // the updated bean as the result and leaves the form open for more edits.
                if(viewId == R.id.btn_submit){
                    showToast(R.string.SubmitSuccessfully);
                    maskOperation(true);
                    setResult(RESULT_OK);
                    getHandler().postDelayed(() -> finish(), 2000);
                }else{
                    showToast(R.string.SaveSuccess);
                    Intent intent = new Intent();
                    // Lets the caller receive the merged bean without reloading it.
                    intent.putExtra("extra_debugwork_bean", mDebugWorkBean);
                    setResult(RESULT_OK, intent);
                }
            }

            @Override
            public void onError(String error) {
                // The failure is passed to the base HttpCallback first and then logged; nothing in
                // the form is reset.
                super.onError(error);
                LogUtils.e("errorStr-->" + error);
            }
        });
    }


    /**
     * 标记退出调试
     * @param installationId 安调单
     */
    private void returnRecordData(String installationId) {
        // Sends only the installation id; the form data is not collected or saved first.
        HttpHelper.returnRecordData(installationId, new HttpCallback(this) {
            @Override
            public void onSuccess(Object resp) {
                showLoadingFrame(false);
                showToast(R.string.SubmitSuccessfully);
                maskOperation(true);
                Intent intent = new Intent();
                // The "debugExit" flag lets the caller tell an exit apart from a save or submit
                // result.
                intent.putExtra("debugExit", true);
                setResult(RESULT_OK, intent);
                getHandler().postDelayed(() -> finish(), 2000);
            }

            @Override
            public void onError(String errorStr) {
                // Like the save callback, this one calls super.onError before logging the failure.
                super.onError(errorStr);
                LogUtils.e("errorStr-->" + errorStr);
            }
        });
    }

}
