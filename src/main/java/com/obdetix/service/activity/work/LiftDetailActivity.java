/*
 * Shows one elevator installation. The installation id comes from the "extra_installationId"
 * Intent extra. A header of label/value rows is built from an ElevatorArchiversDetailBean, and two
 * tab pages are backed by fragments. The bean starts empty, so the header and both fragments first
 * get its default values. getInstallationElevatorsArchivesDetailsData then fetches the real bean,
 * rebuilds the header and pushes node calendars and steps into the fragments through setters. When
 * the bean's report flag is 1, the right title button opens a read-only inspection report fetched
 * by device number. A result for request code 200 either closes this screen or reloads it.
 */
package com.obdetix.service.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdetix.service.activity.work.fragment.LiftDetailFragment;
import com.obdetix.service.activity.work.fragment.LiftNodeFragment;
import com.obdetix.service.activity.work.myProject.elevatorReport.InspectReportRecordActivity;
import com.obdetix.service.entity.ElevatorArchiversDetailBean;
import com.obdetix.service.entity.InspectReportRecordBean;
import com.obdetix.service.helper.HttpHelper;
import com.google.android.material.tabs.TabLayout;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.widget.EnhanceTabLayout;
import com.me.support.widget.PercentLinearLayout;
import com.qw.soul.permission.SoulPermission;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LiftDetailActivity extends MyBaseActivity {

    /**
     * Filled by initTabData. It must be set before initTabLayout loops over it, which fixes the
     * call order in onCreate.
     */
    private String[] sTitle;

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(R.id.itemLineContainerPLL)
    private PercentLinearLayout itemLineContainerPLL;

    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    @ViewInject(R.id.enhance_tab_layout)
    private EnhanceTabLayout enhance_tab_layout;

    /**
     * getStringExtra gives null when the extra is absent. The same value is used for the first
     * load and for the reload in onActivityResult.
     */
    private String mInstallationId;

    /**
     * Both fragment references are assigned in initTabLayout, before the request is sent, because
     * onSuccess dereferences them without a null check.
     */
    private LiftNodeFragment mNodeFragment;
    private LiftDetailFragment mDeailFragment;
    /**
     * Starts as an empty bean so that initViews and fragment creation have an object to read
     * before the response arrives. onSuccess replaces the whole object.
     */
    private ElevatorArchiversDetailBean mElevatorArchiversDetailBean = new ElevatorArchiversDetailBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lift_detail2);
        x.view().inject(this);

        mInstallationId = getIntent().getStringExtra("extra_installationId");
        initTitleBar();
        // Renders placeholder rows from the empty bean. The network response later rebuilds them.
        initViews();
        initTabData();
        initTabLayout();


        // The request is sent last, once the header rows and both fragments exist for onSuccess to
        // update.
        getInstallationElevatorsArchivesDetailsData(mInstallationId);
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText("电梯详情");
        // The right action button only gets its text here. It is made visible, and given a
        // listener, only after a response whose report flag is 1.
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener((v) -> onBackPressed());
        ((TextView) titleBar.findViewById(R.id.btn_right_action_bar)).setText("验收报告");
    }

    private void initViews() {
        // Clearing first lets the call after the response replace the rows instead of appending a
        // second set. Each run adds ten rows: four single and six double.
        itemLineContainerPLL.removeAllViews();

        addDetailLine("合同号:", mElevatorArchiversDetailBean.getContractCode());
        addDetailLine("项目名称:",mElevatorArchiversDetailBean.getProjectName());
        addDetailLine("详细地址:",mElevatorArchiversDetailBean.getAddress());
        addDetailLine("安装单位:", mElevatorArchiversDetailBean.getInstallUnit());
        addDoubleDetailLine("安装组长:",mElevatorArchiversDetailBean.getInstallTeamLeader(), "电话:", mElevatorArchiversDetailBean.getTeamLeaderPhone());
        // String concatenation turns the value into text whatever its type, and a null value shows
        // as the word null followed by the unit.
        addDoubleDetailLine("生产工号:",mElevatorArchiversDetailBean.getDeviceno(), "额定速度：",mElevatorArchiversDetailBean.getSpeedMs()+"m/s");
        addDoubleDetailLine("电梯型号：",mElevatorArchiversDetailBean.getModelno(), "曳引机型号:",mElevatorArchiversDetailBean.getLiftCarDriveModel());
        addDoubleDetailLine("电动机型号:",mElevatorArchiversDetailBean.getMotorModel(), "额定载重量:",mElevatorArchiversDetailBean.getCarry()+"KG");
        addDoubleDetailLine("层/站/门:",mElevatorArchiversDetailBean.getFloorview(), "电动机频率:", mElevatorArchiversDetailBean.getMotorFrequency()+"Hz");
        addDoubleDetailLine("电动机功率:",mElevatorArchiversDetailBean.getMotorPower()+"kw", "电动机电流:", mElevatorArchiversDetailBean.getMotorCurrent()+"A");
    }

    /**
     * Builds one horizontal row with a grey label and a value beside it, and appends it to
     * itemLineContainerPLL.
     */
    private void addDetailLine(String title, String content) {
        LinearLayout line = new LinearLayout(this);
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setGravity(Gravity.START);
        line.setBackgroundColor(getResColor(R.color.white));
        // The row is added before its layout params are touched, because addView is what assigns
        // them. Reading them earlier returns null.
        itemLineContainerPLL.addView(line);
        line.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        line.setPadding(0, DensityUtils.widthPercentToPix(0.02f), 0, DensityUtils.widthPercentToPix(0.02f));

        TextView titleTV = new TextView(this);
        titleTV.setTextColor(getResColor(R.color.textGrayColor));
        // COMPLEX_UNIT_PX makes the TextView use the helper's result as raw pixels, with no
        // further sp scaling.
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373f));
        // A fixed width of 5 ems keeps every value starting at the same x position across rows.
        titleTV.setEms(5);
        titleTV.setGravity(Gravity.CENTER_VERTICAL);
        line.addView(titleTV);
        ((ViewGroup.MarginLayoutParams) titleTV.getLayoutParams()).leftMargin = DensityUtils.widthPercentToPix(0.04);

        TextView textTV = new TextView(this);
        textTV.setTextColor(getResColor(R.color.textColor));
        textTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373f));
        textTV.setGravity(Gravity.CENTER_VERTICAL);
        line.addView(textTV);

        titleTV.setText(title);
        textTV.setText(content);
    }

    /**
     * Like addDetailLine but with two label/value pairs on one row. The first value is fixed at 6
     * ems, so the second label lines up on every double row. Only the first label gets a left
     * margin.
     */
    private void addDoubleDetailLine(String title1, String content1, String title2, String content2) {
        LinearLayout line = new LinearLayout(this);
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setGravity(Gravity.START);
        line.setBackgroundColor(getResColor(R.color.white));
        itemLineContainerPLL.addView(line);
        line.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        line.setPadding(0, DensityUtils.widthPercentToPix(0.02f), 0, DensityUtils.widthPercentToPix(0.02f));

        TextView titleTV1 = new TextView(this);
        titleTV1.setTextColor(getResColor(R.color.textGrayColor));
        titleTV1.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373f));
        titleTV1.setEms(5);
        titleTV1.setGravity(Gravity.CENTER_VERTICAL);
        line.addView(titleTV1);
        ((ViewGroup.MarginLayoutParams) titleTV1.getLayoutParams()).leftMargin = DensityUtils.widthPercentToPix(0.04);

        TextView textTV1 = new TextView(this);
        textTV1.setTextColor(getResColor(R.color.textColor));
        textTV1.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373f));
        textTV1.setEms(6);
        textTV1.setGravity(Gravity.CENTER_VERTICAL);
        line.addView(textTV1);

        titleTV1.setText(title1);
        textTV1.setText(content1);

        TextView titleTV2 = new TextView(this);
        titleTV2.setTextColor(getResColor(R.color.textGrayColor));
        titleTV2.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373f));
        titleTV2.setEms(5);
        titleTV2.setGravity(Gravity.CENTER_VERTICAL);
        line.addView(titleTV2);

        TextView textTV2 = new TextView(this);
        textTV2.setTextColor(getResColor(R.color.textColor));
        textTV2.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373f));
        textTV2.setGravity(Gravity.CENTER_VERTICAL);
        line.addView(textTV2);

        titleTV2.setText(title2);
        textTV2.setText(content2);
    }

    private void initTabData() {
        // The title order must match the order in which initTabLayout adds fragments: node info is
        // index 0, install details index 1.
        sTitle = new String[]{"节点信息", "安装详情"};
    }


    private void initTabLayout() {
        // All three callbacks are empty. Switching pages comes from setupWithViewPager, not from
        // this listener.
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

        List<Fragment> fragments = new ArrayList<>();
        // Both fragments are built from the still-empty bean, since no response has arrived yet.
        // The real id, type and data reach them later through setters in onSuccess.
        mNodeFragment = LiftNodeFragment.newInstance(mElevatorArchiversDetailBean.getId(),mElevatorArchiversDetailBean.getElevatorstype(),mElevatorArchiversDetailBean.getInstallType(),mElevatorArchiversDetailBean.getContractId());
        fragments.add(mNodeFragment);
        mDeailFragment = LiftDetailFragment.newInstance(mElevatorArchiversDetailBean.getId(),mElevatorArchiversDetailBean.getElevatorstype(),mElevatorArchiversDetailBean.getInstallType(),mElevatorArchiversDetailBean.getContractId());
        fragments.add(mDeailFragment);
        // The adapter returns the prebuilt instances by position. With two fragments, positions 0
        // and 1 map to the two tabs.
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

        // Together with setupWithViewPager below, this keeps swipes and tab taps in step in both
        // directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(enhance_tab_layout.getTabLayout()));
        // With two pages, a limit of 1 keeps both fragments alive, so the setters in onSuccess
        // reach fragments that still hold views.
        viewPager.setOffscreenPageLimit(1);
        enhance_tab_layout.setupWithViewPager(viewPager);
    }

    private void getInstallationElevatorsArchivesDetailsData(String mInstallId)
    {
        LogUtils.e("installationId-->"+mInstallId);
        // The callback is built with the current top activity, cast to MyBaseActivity. The cast
        // throws if the top activity is of another type.
        HttpHelper.getInstallationElevatorsArchivesDetailsData(mInstallId, new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object respBean) {
                // A null response, or one whose toString is empty, is ignored and the placeholder
                // screen stays. The cast assumes HttpHelper delivers an
                // ElevatorArchiversDetailBean.
                if (respBean != null && !TextUtils.isEmpty(respBean.toString())) {
                    mElevatorArchiversDetailBean = (ElevatorArchiversDetailBean) respBean;
                    initViews();
                    // Both fragments take the installation id and type from the fresh bean. Only
                    // the detail fragment also gets the executing status.
                    mNodeFragment.setData(mElevatorArchiversDetailBean.getNodeCalendars());
                    mNodeFragment.setInstallId(mElevatorArchiversDetailBean.getId());
                    mNodeFragment.setElevatorsType(mElevatorArchiversDetailBean.getElevatorstype());
                    mDeailFragment.setData(mElevatorArchiversDetailBean.getSteps());
                    mDeailFragment.setInstallId(mElevatorArchiversDetailBean.getId());
                    mDeailFragment.setElevatorsType(mElevatorArchiversDetailBean.getElevatorstype());
                    mDeailFragment.setExecutingStatus(mElevatorArchiversDetailBean.getExecutingStatus());
                    // Any value other than 1, such as 0, returns early, leaving the report button
                    // hidden and without a listener.
                    if(mElevatorArchiversDetailBean.isReport() != 1)
                    {
                        return;
                    }
                    titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
                    titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The device number is read from the bean at click time, so a later
                            // reload changes which report is requested.
                            HttpHelper.getElevatorInspectionReportData(mElevatorArchiversDetailBean.getDeviceno(), new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                                @Override
                                public void onSuccess(Object respBean) {
                                    if (respBean != null && !TextUtils.isEmpty(respBean.toString())) {
                                        InspectReportRecordBean bean = (InspectReportRecordBean) respBean;
                                        // The report screen is opened read-only with its bottom
                                        // buttons hidden. The installation id passed is the bean's
                                        // id, not the Intent extra. The report bean goes through
                                        // putExtra, so it must be Serializable or Parcelable.
                                        Intent intent = new Intent(LiftDetailActivity.this, InspectReportRecordActivity.class).putExtra("isSetUpElectronicFence",true).putExtra("only_view",true).putExtra("isHideBottomBtn",true).putExtra("extra_installationId",mElevatorArchiversDetailBean.getId()).putExtra("extra_inspectreportrecord_bean", bean);
                                        // This request uses code 100, which the branch in
                                        // onActivityResult does not handle.
                                        startActivityForResult(intent, 100);
                                    }
                                }
                            });
                        }
                    });

                }
            }
        });
    }

    /**
     * 延时退出
     */
    public void delayedCloseActivity() {
        // Shows a toast, calls maskOperation(true) and sets RESULT_OK, then finishes 2000 ms later
        // on the activity's handler.
        showToast(R.string.DepositSuccessfully);
        maskOperation(true);

        // The result is set before the delayed finish, so the caller still receives RESULT_OK when
        // the screen closes.
        setResult(RESULT_OK);
        getHandler().postDelayed(this::finish, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 200 with RESULT_OK is handled. Every other result, including request
        // 100 from the report screen, is ignored.
        if (requestCode ==  200 && resultCode == RESULT_OK) {
            // The extra is compared with the localized TransitionSuccessfully string. On a match,
            // RESULT_OK is passed up and the screen closes. Null data or any other text, for
            // example, takes the else branch and reloads the details using the original
            // installation id.
            if (data != null && getResources().getString(R.string.TransitionSuccessfully).equals(data.getStringExtra("extra_transition"))) {
                //带有转换成功的标识时直接关闭页面返回上级页面
                setResult(RESULT_OK);
                finish();
            } else {
                getInstallationElevatorsArchivesDetailsData(mInstallationId);
            }
        }
    }
}
