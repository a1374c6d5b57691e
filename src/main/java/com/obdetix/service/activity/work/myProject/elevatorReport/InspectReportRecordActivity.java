/*
 * Works from one of two entry paths. In the first, the caller passes the report bean in an extra.
 * In the second, only the installation id is passed, and initView runs after two chained requests:
 * first the elevator archive, then the report for that archive's device number. initView parses
 * report.report into mReportMap, whose LinkedHashMap keeps the JSON's key order as tab order, and
 * creates a basic-info page plus one data page per key. The pages send edits back through
 * upDateData. saveData writes the map back into report.report as JSON and posts the whole bean.
 */
package com.obdetix.service.activity.work.myProject.elevatorReport;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.widget.EnhanceTabLayout;
import com.me.support.widget.MyViewPager;
import com.obdetix.service.activity.work.myProject.elevatorReport.fragment.InspectReportRecordBasicInfoFragment;
import com.obdetix.service.activity.work.myProject.elevatorReport.fragment.InspectReportRecordDataFragment;
import com.obdetix.service.entity.ElevatorArchiversDetailBean;
import com.obdetix.service.entity.InspectReportRecordBean;
import com.obdetix.service.entity.SubInspectReportRecordBean;
import com.obdetix.service.helper.HttpHelper;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 电梯检验报告记录：基本资料一页，报告的每一部分一页（最后一页为尾表，带井道图 L0–L12），保存或提交。
 * 报告正文 report.report 是 JSON 对象：页标题 -> 该页的检验项目列表。
 */
public class InspectReportRecordActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.enhance_tab_layout)
    private EnhanceTabLayout enhance_tab_layout;
    @ViewInject(R.id.viewPager)
    private MyViewPager viewPager;
    @ViewInject(R.id.btn_save)
    private TextView btn_save;
    @ViewInject(R.id.btn_submit)
    private TextView btn_submit;

    private String mInstallationId;
    private boolean mOnlyView;
    private boolean mIsHideBottomBtn;
    /**
     * An auditor ignores isReport when deciding whether the report is finished, and never sees the
     * submit button.
     */
    private boolean mIsAuditorComeIn;
    private int mFinishStatus;
    private InspectReportRecordBean mInspectReportRecordBean;
    /**
     * Maps page title to that page's items in insertion order; it stays empty when the bean has no
     * report text, which leaves only the basic-info page.
     */
    private LinkedHashMap<String, ArrayList<SubInspectReportRecordBean>> mReportMap = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_report_record);
        x.view().inject(this);

        mInstallationId = getIntent().getStringExtra("extra_installationId");
        mOnlyView = getIntent().getBooleanExtra("only_view", false);
        mIsHideBottomBtn = getIntent().getBooleanExtra("isHideBottomBtn", false);
        mIsAuditorComeIn = getIntent().getBooleanExtra("isAuditorComeIn", false);
        mFinishStatus = getIntent().getIntExtra("extra_finish_status", 0);
        // Null when the extra is absent, which sends onCreate down the two-request path.
        mInspectReportRecordBean = (InspectReportRecordBean) getIntent().getSerializableExtra("extra_inspectreportrecord_bean");

        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText("电梯检验报告");
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(view -> onBackPressed());

        if (mInspectReportRecordBean != null) {
            initView();
        } else {
            // 从安装阶段进入时只带安装单ID：先取电梯档案得到设备号，再取检验报告
            getInspectReportRecordData();
        }
    }

    private void getInspectReportRecordData() {
        HttpHelper.getInstallationElevatorsArchivesDetailsData(mInstallationId, new HttpCallback(this) {
            @Override
            public void onSuccess(Object obj) {
                if (obj == null) return;
                // The archive's device number selects which inspection report is fetched.
                HttpHelper.getElevatorInspectionReportData(((ElevatorArchiversDetailBean) obj).getDeviceno(), new HttpCallback(InspectReportRecordActivity.this) {
                    @Override
                    public void onSuccess(Object bean) {
                        if (bean == null) {
                            showToast(R.string.NoDataNow);
                            return;
                        }
                        mInspectReportRecordBean = (InspectReportRecordBean) bean;
                        initView();
                    }
                });
            }
        });
    }

    private boolean isFinished() {
        // Must run after initView has filled a missing baseInfo. A finish status of 1 always
        // counts as finished; otherwise isReport 1 counts only for non-auditors, so an auditor
        // with isReport 1 and status 0 can still save.
        return mFinishStatus == 1 || (!mIsAuditorComeIn && mInspectReportRecordBean.getBaseInfo().getIsReport() == 1);
    }

    private void initView() {
        // Empty baseInfo and report objects are filled in so that isFinished, the fragments and
        // saveData never get null from these getters.
        if (mInspectReportRecordBean.getBaseInfo() == null) {
            mInspectReportRecordBean.setBaseInfo(new InspectReportRecordBean.BaseInfoBean());
        }
        if (mInspectReportRecordBean.getReport() == null) {
            mInspectReportRecordBean.setReport(new InspectReportRecordBean.ReportBean());
        }
        String report = mInspectReportRecordBean.getReport().getReport();
        if (!TextUtils.isEmpty(report)) {
            // 整数按整数读（1 而非 1.0），存下的检验结果才能勾回对应选项
            LinkedHashMap<String, ArrayList<SubInspectReportRecordBean>> map = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create().fromJson(report,
                    new TypeToken<LinkedHashMap<String, ArrayList<SubInspectReportRecordBean>>>() {
                    }.getType());
            // fromJson returns null for the JSON text "null", and the empty map is kept in that
            // case.
            if (map != null) mReportMap = map;
        }

        // The basic-info page is editable only when the report is not view-only and not finished;
        // the data pages get both flags separately.
        boolean enableOperation = !mOnlyView;
        int elevatorsKind = mInspectReportRecordBean.getBaseInfo().getElevatorsKind();
        final List<Fragment> fragments = new ArrayList<>();
        enhance_tab_layout.addTab("电梯基本资料");
        fragments.add(InspectReportRecordBasicInfoFragment.newInstance(mInspectReportRecordBean, enableOperation && !isFinished()));
        // i counts from 1 so that i == size marks the last page as the tail table; with three
        // titles, only the third page gets true and uses the well diagram.
        int i = 0;
        for (String title : mReportMap.keySet()) {
            i++;
            enhance_tab_layout.addTab(title);
            fragments.add(InspectReportRecordDataFragment.newInstance(title, mReportMap.get(title), elevatorsKind,
                    i == mReportMap.size(), mInspectReportRecordBean.getWellDiagram(), enableOperation,
                    isFinished(), mIsAuditorComeIn));
        }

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
        // Keeping every page as an offscreen page means no fragment is torn down on a swipe, so
        // its view and unsaved inputs stay alive.
        viewPager.setOffscreenPageLimit(fragments.size());
        enhance_tab_layout.setupWithViewPager(viewPager);

        // 只读、已上报或调用方要求时不显示底部按钮；审核人只保存，不上报
        if (mOnlyView || mIsHideBottomBtn || isFinished()) {
            ((ViewGroup) btn_save.getParent()).setVisibility(View.GONE);
        }
        btn_submit.setVisibility(mIsAuditorComeIn ? View.GONE : View.VISIBLE);
    }

    /**
     * 各页的修改回到这里：基本资料、井道图，或某一页（title）的检验项目列表。
     */
    public void upDateData(Object data, String title) {
        // Dispatches on the data's type: base info or well diagram replace their parts of the
        // bean, and any other data with a title replaces that page's list. Putting an existing key
        // into a LinkedHashMap keeps its place, so tab order does not change; data with a null
        // title and no matching type is ignored.
        if (data instanceof InspectReportRecordBean.BaseInfoBean) {
            mInspectReportRecordBean.setBaseInfo((InspectReportRecordBean.BaseInfoBean) data);
        } else if (data instanceof InspectReportRecordBean.WellDiagram) {
            mInspectReportRecordBean.setWellDiagram((InspectReportRecordBean.WellDiagram) data);
        } else if (title != null) {
            mReportMap.put(title, (ArrayList<SubInspectReportRecordBean>) data);
        }
    }

    @Event(R.id.btn_save)
    private void click_save(View view) {
        saveData(false);
    }

    @Event(R.id.btn_submit)
    private void click_submit(View view) {
        saveData(true);
    }

    private void saveData(final boolean submit) {
        // The map is written back as a string with plain Gson, so the report travels as one JSON
        // string inside the bean's JSON.
        mInspectReportRecordBean.getReport().setReport(new Gson().toJson(mReportMap));
        if (submit) {
            // Set before the bean is sent so the server receives it; onError sets it back to 0 so
            // a failed submit does not leave the page counting as reported.
            mInspectReportRecordBean.getBaseInfo().setIsReport(1);
        }
        HttpHelper.saveElevatorInspectionReportData(new Gson().toJson(mInspectReportRecordBean), new HttpCallback(this) {
            @Override
            public void onSuccess(Object obj) {
                // RESULT_OK is returned after either a save or a submit, but only a submit blocks
                // the screen and closes the page after 2000 ms.
                setResult(RESULT_OK);
                if (submit) {
                    showToast(R.string.SubmitSuccessfully);
                    maskOperation(true);
                    getHandler().postDelayed(() -> finish(), 2000);
                } else {
                    showToast(R.string.SaveSuccess);
                }
            }

            @Override
            public void onError(String error) {
                if (submit) {
                    mInspectReportRecordBean.getBaseInfo().setIsReport(0);
                }
                super.onError(error);
            }
        });
    }
}
