/*
 * Edits an elevator installation inspection form whose records are split into tabs by category.
 * onCreate takes the work bean from the intent, groups its records by category into an
 * insertion-ordered map and builds one InstallFormFragment per category, linked to a ViewPager and
 * tab layout. Each single-record change from a fragment is written back into the map and posted at
 * once. The save button posts every record in one array. Both save paths copy the score and
 * rectify totals from the reply into the bean and set isNotifyRefresh, so leaving returns the
 * updated bean to the caller.
 */
package com.obdetix.service.activity.work.myProject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdetix.service.activity.work.myProject.fragment.InstallFormFragment;
import com.obdetix.service.entity.InspectionWorkBean;
import com.obdetix.service.helper.HttpHelper;
import com.google.android.material.tabs.TabLayout;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.LogUtils;
import com.me.support.widget.EnhanceTabLayout;
import com.qw.soul.permission.SoulPermission;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 安装检验表
 */
public class ProjectInspectionFormActivity extends MyBaseActivity {

    /**
     * Replaced in onCreate by the intent extra. Its score fields are updated by save replies, and
     * onBackPressed hands it back.
     */
    private InspectionWorkBean mInspectionWorkBean = new InspectionWorkBean();

    /**
     * Maps each category to its records. Insertion order keeps categories in first-seen order,
     * which fixes the order of the tabs, of sTitle and of the records sent by click_save.
     */
    private LinkedHashMap<String, ArrayList<InspectionWorkBean.RecordsBean> > mHashMap = new LinkedHashMap<>();

    /**
     * One fragment per category; index i matches sTitle[i] and tab i.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Category names in map key order, used to turn a tab index back into a map key.
     */
    private String [] sTitle;

    /**
     * A value of 1 or more disables saving and is also passed to each fragment.
     */
    private int mFinishStatus;

    /**
     * Only 1 gives the straight-elevator title; any other value gives the escalator title.
     */
    private int mElevatorstype = 1;
    @ViewInject(value = R.id.btn_save)
    private TextView btn_save;

    /**
     * After the loop in initTabLayout, this holds only the last fragment created.
     */
    private InstallFormFragment mInstallFormFragment;


    @ViewInject(value = R.id.viewPager)
    private ViewPager viewPager;

    @ViewInject(value = R.id.enhance_tab_layout)
    private EnhanceTabLayout enhance_tab_layout;

    @ViewInject(value = R.id.titleBar)
    private ViewGroup titleBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_inspection_form);
        x.view().inject(this);

        mInspectionWorkBean = (InspectionWorkBean) getIntent().getSerializableExtra("extra_inspectionwork_bean");
        mFinishStatus = getIntent().getIntExtra("extra_finish_status", 0);
        // If the extra is missing this is 0, which selects the escalator title.
        mElevatorstype = getIntent().getIntExtra("extra_elevators_type", 0);

        initTitleBar();

        initBtnStatus();

        // initTabData must come before initTabLayout, because the tab loop reads sTitle and
        // mHashMap.
        initTabData();

        initTabLayout();
    }
    
    private void initTitleBar(){
        ((TextView)titleBar.findViewById(R.id.title)).setText(mElevatorstype == 1 ? "直梯项目检验表" : "扶梯项目检验表");
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);

        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ProjectInspectionFormActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Set by any successful save and read by onBackPressed to decide whether to return a result.
     */
    private boolean isNotifyRefresh = false;

    @Override
    public void onBackPressed() {
        // If nothing was saved, no result is set and the caller gets the default cancelled result.
        if(isNotifyRefresh){
            Intent intent = new Intent();
            intent.putExtra("extra_inspectionwork_bean", mInspectionWorkBean);
            setResult(RESULT_OK, intent);
        }
        
        finish();
    }


    private void initBtnStatus(){
        // For example, status 1 or 2 disables the button and 0 enables it.
        if(mFinishStatus >= 1){
            btn_save.setEnabled(false);
        }else{
            btn_save.setEnabled(true);
        }
    }
    

    private void initTabData(){
        // A null list is replaced by an empty one, so the loop below runs zero times and no tabs
        // are built.
        if(mInspectionWorkBean.getRecords() == null){
            mInspectionWorkBean.setRecords(new ArrayList<>());
        }

        int itemSize = mInspectionWorkBean.getRecords().size();
        LogUtils.e("itemSize-->"+itemSize);
        for(int i = 0 ; i < itemSize; i++){
            String category =  mInspectionWorkBean.getRecords().get(i).getCategory();
            // Grouping example: records with categories A, B, A produce A → [r0, r2] and B → [r1],
            // giving tabs A and B.
            ArrayList<InspectionWorkBean.RecordsBean> listBeans = mHashMap.get(category);
            if(listBeans == null){
                listBeans = new ArrayList<>();
            }

            listBeans.add(mInspectionWorkBean.getRecords().get(i));
            // Putting a key that already exists keeps its original position in the map, so tab
            // order stays first-seen.
            mHashMap.put(category, listBeans);
        }

        sTitle = new String[mHashMap.size()];
        int index = 0;
        for(String str : mHashMap.keySet()){
            sTitle[index] = str;
            index++;
        }
    }

    private void initTabLayout() {
        // Every callback here is empty; tab and page syncing relies on the listener and
        // setupWithViewPager below.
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

            // Each fragment receives its category's list from the map together with the finish
            // status.
            mInstallFormFragment = InstallFormFragment.newInstance(mHashMap.get(sTitle[i]), mFinishStatus, 3);
            fragments.add(mInstallFormFragment);

            // Captured so each listener writes into its own category's list.
            final int finalI = i;
            mInstallFormFragment.setDataChangeListener(new InstallFormFragment.DataChangeListener<InspectionWorkBean.RecordsBean>() {
                @Override
                public void onDataChange(List<InspectionWorkBean.RecordsBean> dataList) {

                }

                @Override
                public void onDataChange(InspectionWorkBean.RecordsBean data, int position) {
                    // Replaces the record at the fragment's position in this category's list, so a
                    // later full save sends the edited value; position must index that list.
                    mHashMap.get(sTitle[finalI]).set(position, data);

                    LogUtils.e("onDataChange-->"+data.toString());

                    // Uses the same ten fields as click_save; the false flag in
                    // saveDataBySingleBean marks a single-record save.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("category",data.getCategory());
                        jsonObject.put("checkResult",data.getCheckResult());
                        jsonObject.put("checkValue",data.getCheckValue());
                        jsonObject.put("contents",data.getContents());
                        jsonObject.put("id",data.getId());
                        jsonObject.put("installationId",data.getInstallationId());
                        jsonObject.put("itemCode",data.getItemCode());
                        jsonObject.put("locations",data.getLocations());
                        jsonObject.put("remark",data.getRemark());
                        jsonObject.put("remarkName",data.getRemarkName());
                        
                        saveDataBySingleBean(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });
        }

        // Pages come straight from the fragments list, so the page count equals the number of
        // categories.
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

        // Keeps the tab indicator following page swipes; setupWithViewPager below links the tabs
        // to the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(enhance_tab_layout.getTabLayout()));

        enhance_tab_layout.setupWithViewPager(viewPager);
    }


    /**
     * Bound to the save button by the xUtils injection in onCreate.
     */
    @Event(value = R.id.btn_save)
    private void click_save(View view){
        ArrayList<InspectionWorkBean.RecordsBean> listBeans = new ArrayList<>();

        // Records are joined in category order, not the original list order; for example, A, B, A
        // is sent as A, A, B.
        for( ArrayList<InspectionWorkBean.RecordsBean> records :  mHashMap.values()){
            listBeans.addAll(records);
        }

        JSONArray jsonArray = new JSONArray();
        try {
            for(int i = 0 ; i < listBeans.size();i++) {
                InspectionWorkBean.RecordsBean recordsBean = listBeans.get(i);

                JSONObject jsonObject = new JSONObject();

                jsonObject.put("category",recordsBean.getCategory());
                jsonObject.put("checkResult",recordsBean.getCheckResult());
                jsonObject.put("checkValue",recordsBean.getCheckValue());
                jsonObject.put("contents",recordsBean.getContents());
                jsonObject.put("id",recordsBean.getId());
                jsonObject.put("installationId",recordsBean.getInstallationId());
                jsonObject.put("itemCode",recordsBean.getItemCode());
                jsonObject.put("locations",recordsBean.getLocations());
                jsonObject.put("remark",recordsBean.getRemark());
                jsonObject.put("remarkName",recordsBean.getRemarkName());

                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The true flag marks a full save; unlike the single save, success also shows a toast.
        HttpHelper.saveElevatorSelfInspectionData(jsonArray.toString(),true, new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object data) {
                isNotifyRefresh = true;
                showToast(R.string.SaveSuccessfully);
                // The reply is cast to JSONObject; optInt gives 0 for any missing total.
                JSONObject jsonObject  = (JSONObject) data;

                mInspectionWorkBean.setScore(jsonObject.optInt("score"));
                mInspectionWorkBean.setRectifyTotalA(jsonObject.optInt("rectifyTotalA"));
                mInspectionWorkBean.setRectifyTotalB(jsonObject.optInt("rectifyTotalB"));
                mInspectionWorkBean.setRectifyTotalC(jsonObject.optInt("rectifyTotalC"));
            }
        });


    }

    /**
     * 保存单个数据
     */
    private void saveDataBySingleBean(String data){
        // Called for every single-record change, so each edit reaches the server at once; success
        // only logs and updates the totals.
        HttpHelper.saveElevatorSelfInspectionData(data, false, new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object data) {
                isNotifyRefresh = true;
                LogUtils.e("saveDataBySingleBean--->");

                JSONObject jsonObject  = (JSONObject) data;

                mInspectionWorkBean.setScore(jsonObject.optInt("score"));
                mInspectionWorkBean.setRectifyTotalA(jsonObject.optInt("rectifyTotalA"));
                mInspectionWorkBean.setRectifyTotalB(jsonObject.optInt("rectifyTotalB"));
                mInspectionWorkBean.setRectifyTotalC(jsonObject.optInt("rectifyTotalC"));
            }
        });
    }


}
