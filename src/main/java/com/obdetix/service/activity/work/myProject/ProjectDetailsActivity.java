/*
 * Shows a read-only list of label and value rows describing one installation project. onCreate
 * takes the installation id from the launching intent and draws every row once from an empty bean,
 * so the labels appear at once. It then requests the project details through HttpHelper and, on
 * success, swaps in the returned bean and redraws. initViews clears the container first, so
 * calling it a second time replaces the rows instead of adding to them.
 */
package com.obdetix.service.activity.work.myProject;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdetix.service.entity.MyProjectDetailBean;
import com.obdetix.service.helper.HttpHelper;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.qw.soul.permission.SoulPermission;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 项目详情
 */
public class ProjectDetailsActivity extends MyBaseActivity {

    /**
     * Read from the "extra_installationId" intent extra, which gives null when the extra is
     * absent, and passed as is to the detail request.
     */
    private String mInstallationId = "";
    /**
     * Starts as an empty bean so the first initViews call can draw before any reply arrives; a
     * successful request replaces it.
     */
    private MyProjectDetailBean mMyProjectDetailBean = new MyProjectDetailBean();

    @ViewInject(value = R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(value = R.id.contentList)
    private ViewGroup contentList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_details);
        // Must run after setContentView, so titleBar and contentList are bound before initTitleBar
        // and initViews use them.
        x.view().inject(this);

        mInstallationId = getIntent().getStringExtra("extra_installationId");

        initTitleBar();

        initViews();

        // Issued after initViews, so the screen first shows empty values and is redrawn only when
        // the reply arrives.
        getMyprojectDetailData(mInstallationId);
    }


    private void initTitleBar(){
        ((TextView)titleBar.findViewById(R.id.title)).setText("项目详情");
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);

        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ProjectDetailsActivity.this.onBackPressed();
            }
        });
    }

    private void initViews(){
        // Without this clear, the redraw after the network reply would append a second full set of
        // rows.
        contentList.removeAllViews();
        addDetailLine("项目名称:", mMyProjectDetailBean.getProjectName());
        // Uses the install address when the address is null or empty.
        addDetailLine("详细地址:", TextUtils.isEmpty(mMyProjectDetailBean.getAddress())? mMyProjectDetailBean.getInstallAddress() : mMyProjectDetailBean.getAddress());
        addDetailLine("安装单位:", mMyProjectDetailBean.getInstallUnit());
        addDetailLine("安装组长:", mMyProjectDetailBean.getInstallTeamLeader());
        addDetailLine("项目负责人:", mMyProjectDetailBean.getInstallStaffName());
        addDetailLine("调验员:", mMyProjectDetailBean.getDebugStaffName());
        addDetailLine("安装组长电话:", mMyProjectDetailBean.getTeamLeaderPhone());
        addDetailLine("合同号:", mMyProjectDetailBean.getContractCode());
        addDetailLine("生产工号:", mMyProjectDetailBean.getDeviceno());
        addDetailLine("电梯型号：",mMyProjectDetailBean.getModelno());
        // The unit suffix is joined to whatever the getter returns, so it appears even before real
        // data is loaded; the Hz, kw and A rows below work the same way.
        addDetailLine("额定速度：",mMyProjectDetailBean.getSpeedMs()+"m/s");
        addDetailLine("曳引机型号：",mMyProjectDetailBean.getLiftCarDriveModel());
        addDetailLine("电动机型号：",mMyProjectDetailBean.getMotorModel());
        addDetailLine("额定载重量：",mMyProjectDetailBean.getCarry());
        addDetailLine("层/站/门：",mMyProjectDetailBean.getFloorview());
        addDetailLine("电动机频率：",mMyProjectDetailBean.getMotorFrequency() + " Hz");
        addDetailLine("电动机功率：",mMyProjectDetailBean.getMotorPower()  + " kw");
        addDetailLine("电动机电流：",mMyProjectDetailBean.getMotorCurrent()+ " A");


    }

    /**
     * Each row is a horizontal layout holding a grey label and a value. Both use the same
     * screen-relative text size, with vertical padding of 2% of the screen width.
     */
    private void addDetailLine(String title,String content){
        LinearLayout addLayout = new LinearLayout(this);
        addLayout.setOrientation(LinearLayout.HORIZONTAL);
        addLayout.setGravity(Gravity.START);
        addLayout.setBackgroundColor(getResColor(R.color.white));
        // The row is attached before its layout params are touched, because the params are only
        // assigned when the parent adds the view.
        contentList.addView(addLayout);
        addLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        addLayout.setPadding(0,
                DensityUtils.widthPercentToPix((float) 0.02),
                0,
                DensityUtils.widthPercentToPix((float) 0.02));

        TextView titleTV = new TextView(this);
        titleTV.setTextColor(getResColor(R.color.textGrayColor));
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale((float) 0.0373));
        // A fixed width of 8 ems for every label makes all values start at the same horizontal
        // position.
        titleTV.setEms(8);
        // Attaching the label here is what makes its margin params available for the left margin
        // set just after.
        addLayout.addView(titleTV);
        ((ViewGroup.MarginLayoutParams)titleTV.getLayoutParams()).leftMargin = DensityUtils.widthPercentToPix(0.04);

        TextView contentTV = new TextView(this);
        contentTV.setTextColor(getResColor(R.color.textColor));
        contentTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale((float) 0.0373));
        addLayout.addView(contentTV);



        titleTV.setText(title);
        contentTV.setText(content);

    }

    /**
     * 获取项目详情
     */
    private void getMyprojectDetailData(String installationId){

        LogUtils.e("installationId-->"+installationId);

        // The callback is bound to whichever activity SoulPermission reports as topmost.
        HttpHelper.getMyprojectDetailData(installationId, new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object data) {
                // A null reply, or one whose text is empty, leaves the rows already shown
                // untouched.
                if(data == null || TextUtils.isEmpty(data.toString())){
                    return;
                }
                // The reply is cast straight to the detail bean, so HttpHelper must deliver that
                // type on success.
                mMyProjectDetailBean = (MyProjectDetailBean) data;
                initViews();
            }

            @Override
            public void onError(String errorStr) {
                // Apart from the base handling and a log line, an error leaves the screen as it
                // is.
                super.onError(errorStr);
                LogUtils.e("errorStr-->"+errorStr );
            }
        });
    }

}
