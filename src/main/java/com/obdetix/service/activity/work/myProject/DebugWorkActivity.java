/*
 * Shows the debugging checklist for one installation, built from a DebugWorkBean passed in the
 * intent with the installation id, finish status and elevator type. addItemView builds one form
 * block per condition except the last, plus a remark block, and getDataArrayList reads the
 * conditions back from the blocks. Whether any condition has checkResult 0 decides which of the
 * start and reject buttons is enabled, with both off when finish status is 1. Starting posts to
 * the server and opens DebugRecordActivity with request code 200; rejecting posts the failing
 * conditions plus the remark and finishes two seconds later.
 */
package com.obdetix.service.activity.work.myProject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdetix.service.entity.DebugWorkBean;
import com.obdetix.service.helper.HttpHelper;
import com.google.gson.Gson;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseKVEntity;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.commonBlock.BaseBlock;
import com.me.support.widget.commonBlock.BaseVerticalElevatorFormWithCameraBlock;
import com.me.support.widget.commonBlock.InputBlock;
import com.qw.soul.permission.SoulPermission;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DebugWorkActivity extends MyBaseActivity {
    @ViewInject(R.id.container_PLL)
    private PercentLinearLayout container_PLL;

    @ViewInject(R.id.btn_start_debug)
    private TextView btn_start_debug;

    @ViewInject(R.id.btn_reject)
    private TextView btn_reject;

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    private int mElevatorsType;
    private String mInstallationId="";
    /**
     * A value of 1 keeps both action buttons disabled, at start and after every change in a block.
     */
    private int mFinishStatus;//完工状态
    /**
     * Starts as an empty bean and is replaced only when the intent carries one.
     */
    private DebugWorkBean mDebugWorkBean=new DebugWorkBean();
    /**
     * Text typed into the remark block; null until the user enters something, and copied into the
     * last condition on reject.
     */
    private String mOtherRemark;

    private InputBlock otherInputBlock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_work);
        x.view().inject(this);
        this.mInstallationId=getIntent().getStringExtra("extra_installationId");
        this.mFinishStatus=getIntent().getIntExtra("extra_finish_status", 0);
        this.mElevatorsType=getIntent().getIntExtra("extra_elevators_type",0);

        DebugWorkBean debugWorkBean = (DebugWorkBean) this.getIntent().getSerializableExtra("extra_debugwork_bean");
        if(debugWorkBean!=null){
            this.mDebugWorkBean=debugWorkBean;
        }
        initTitleBar();
        addItemView(this.container_PLL);
        // Runs after addItemView because it reads the condition states from the blocks just added.
        initBtnStatus(this.mFinishStatus);
    }

    //添加内容
    private void addItemView(PercentLinearLayout percentLinearLayout){
        // Rebuilds from scratch: the container is cleared and a divider added, even when the early
        // return below leaves no condition blocks.
        percentLinearLayout.removeAllViews();
        addDevideView(percentLinearLayout);
        // With fewer than two conditions nothing more is shown; getDataArrayList then returns an
        // empty list, which initBtnStatus treats as complete.
        if(this.mDebugWorkBean==null||this.mDebugWorkBean.getConditions()==null||this.mDebugWorkBean.getConditions().size()<=1) return;
        List<MyBaseKVEntity> KVEntities = new ArrayList<>();
        // The two options offered by every block, pass with id "1" and fail with id "0".
        KVEntities.add(new MyBaseKVEntity().setName("合格").setId("1").setColor(getResources().getColor(R.color.PassColor)));
        KVEntities.add(new MyBaseKVEntity().setName("不合格").setId("0").setColor(getResources().getColor(R.color.red_app)));
        // The last condition gets no block because it carries the remark that click_reject sends.
        // For example, four conditions give blocks for indices 0 to 2, and index 3 holds the
        // remark.
        for(int i=0;i<this.mDebugWorkBean.getConditions().size()-1;++i){
            BaseVerticalElevatorFormWithCameraBlock inspectVerticalElevatorFormWithCameraBlock = new BaseVerticalElevatorFormWithCameraBlock(this)
                    .addRightArrow()
                    .setKVList(KVEntities)
                    .setData(this.mDebugWorkBean.getConditions(),i);
            percentLinearLayout.addView(inspectVerticalElevatorFormWithCameraBlock);
            inspectVerticalElevatorFormWithCameraBlock.setmOnSelectedWithObjectListener(new BaseBlock.OnSelectedWithObjectListener() {
                @Override
                public void onSelectedCallBack(Object obj) {
                    // Reads every block's condition again, so the outcome covers all rows, not
                    // only the one that changed.
                    ArrayList<DebugWorkBean.ConditionsBean> dataArrayList = getDataArrayList();
                    boolean isAllTrue=true;
                    for (int i = 0; i < dataArrayList.size(); i++) {
                        if(dataArrayList.get(i).getCheckResult()==0){
                            isAllTrue=false;
                            break;
                        }
                    }
                    // Rechecked on every change. Unless finish status is 1, the two buttons are set
                    // opposite to each other.
                    btn_start_debug.setEnabled(isAllTrue && mFinishStatus!=1);
                    btn_reject.setEnabled(!isAllTrue && mFinishStatus!=1);
                }
            },null);
        }
        // Added after the condition blocks; getDataArrayList skips it because it is not a form
        // block.
        otherInputBlock = new InputBlock(this).setTitle("其它").enableEnterBlocker();
        otherInputBlock.autoBlockSizeWithTitle(-1);
        otherInputBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String s) {
                mOtherRemark=s;
                LogUtils.e("mOtherRemark-->"+mOtherRemark);
            }
        });
        percentLinearLayout.addView(otherInputBlock);
    }

    private void initTitleBar(){
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText("调试作业");
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v-> onBackPressed());
        ((TextView) titleBar.findViewById(R.id.btn_right_action_bar)).setText("项目详情");
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DebugWorkActivity.this,ProjectDetailsActivity.class).
                        putExtra("extra_elevators_type",DebugWorkActivity.this.mElevatorsType).
                        putExtra("extra_installationId",DebugWorkActivity.this.mInstallationId));
            }
        });
    }

    //初始化开始调试按钮的状态
    private void initBtnStatus(int status){
        // Status 1 disables both buttons. Otherwise start is enabled only when no condition has
        // checkResult 0 and reject only when at least one has; an empty list counts as complete.
        boolean isComplete=true;
        switch (status){
            case 1:
                btn_start_debug.setEnabled(false);
                btn_reject.setEnabled(false);
                break;
            default:
                ArrayList<DebugWorkBean.ConditionsBean> dataArrayList = getDataArrayList();
                for(int i=0;i<dataArrayList.size();++i){
                    if(dataArrayList.get(i).getCheckResult()==0){
                        isComplete = false;
                        break;
                    }
                }
                btn_start_debug.setEnabled(isComplete);
                btn_reject.setEnabled(!isComplete);
                break;
        }
    }


    @Event(R.id.btn_start_debug)
    private void click_confirm(View view){
        // Checks again before posting and names the first failing condition by its item code, then
        // stops.
        ArrayList<DebugWorkBean.ConditionsBean> dataArrayList = getDataArrayList();
        for(int i=0;i<dataArrayList.size();++i){
            if(dataArrayList.get(i).getCheckResult()==0) {
                showToast("第"+dataArrayList.get(i).getItemCode()+"项尚未符合调试");
                return;
            }
        }
        //开始调试
        startDebug(mInstallationId);

    }

    @Event(R.id.btn_reject)
    private void click_reject(View view){
        // Refused when every condition passes; otherwise every condition with checkResult 0 is
        // collected.
        List<DebugWorkBean.ConditionsBean> rejectedConditions=new ArrayList<>();
        ArrayList<DebugWorkBean.ConditionsBean> dataArrayList = getDataArrayList();
        boolean isAllTrue=true;
        for (int i = 0; i < dataArrayList.size(); i++) {
            if(dataArrayList.get(i).getCheckResult()==0){
                isAllTrue=false;
                break;
            }
        }
        if(isAllTrue){
            showToast("符合调试条件不能退回");
            return;
        }
        for (int i = 0; i < dataArrayList.size(); i++) {
            if(dataArrayList.get(i).getCheckResult()==0){
                rejectedConditions.add(dataArrayList.get(i));
            }
        }
        // The last condition carries the remark. Getting here needs a failing block, which exists
        // only with at least two conditions, so the index is valid.
        DebugWorkBean.ConditionsBean conditionsBean = this.mDebugWorkBean.getConditions().get(this.mDebugWorkBean.getConditions().size()-1);
        conditionsBean.setContents(this.mOtherRemark);
        rejectedConditions.add(conditionsBean);
        // The body is a JSON array of the failing conditions followed by the remark condition,
        // serialized with Gson.
        reject(new Gson().toJson(rejectedConditions));
    }

    /**
     * Walks the container's children in order and returns the condition of each form block,
     * skipping the divider and remark block, so the result follows condition order.
     */
    public ArrayList<DebugWorkBean.ConditionsBean> getDataArrayList(){
        ArrayList<DebugWorkBean.ConditionsBean> arrayList=new ArrayList<>();
        for(int i=0;i<this.container_PLL.getChildCount();++i){
            if(this.container_PLL.getChildAt(i) instanceof BaseVerticalElevatorFormWithCameraBlock){
                arrayList.add( (DebugWorkBean.ConditionsBean)((BaseVerticalElevatorFormWithCameraBlock) container_PLL.getChildAt(i)).getData());
            }

        }
        return arrayList;
    }


    private void addDevideView(ViewGroup containerView) {
        View devideView = new View(containerView.getContext());
        // Added before sizing because addView gives the view layout params from the container;
        // until then getLayoutParams returns null.
        containerView.addView(devideView);
        devideView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        devideView.getLayoutParams().height = DensityUtils.widthPercentToPix(0.02);
        devideView.setBackgroundColor(containerView.getContext().getResources().getColor(R.color.BackgroundColor));
    }

    private void startDebug(String installationId){
        HttpHelper.startDebug(installationId, new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object response) {
                // Passes the same status, ids and bean on and waits for request code 200, which
                // onActivityResult handles.
                startActivityForResult(new Intent(DebugWorkActivity.this,DebugRecordActivity.class).
                        putExtra("extra_finish_status",DebugWorkActivity.this.mFinishStatus).
                        putExtra("isDebugWorkComeIn",true).
                        putExtra("extra_installationId",DebugWorkActivity.this.mInstallationId).
                        putExtra("extra_elevators_type",DebugWorkActivity.this.mElevatorsType).
                        putExtra("extra_debugwork_bean",DebugWorkActivity.this.mDebugWorkBean),
                        200);
            }
        });
    }

    private void reject(String json){
        HttpHelper.reject(json, new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object response) {
                // RESULT_OK is set at once and finish runs two seconds later on the activity's
                // handler.
                showToast(R.string.RejectSuccessfully);
                maskOperation(true);
                setResult(RESULT_OK);
                getHandler().postDelayed(() -> finish(),2000);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 200 forwards a result: with RESULT_OK its extra_transition string is copied
        // into a new intent. finish below runs for every result, a cancel included, so returning
        // from the record screen also closes this one.
        if(requestCode==200){
            if(resultCode==RESULT_OK){
                if(data!=null){
                    Intent intent=new Intent();
                    intent.putExtra("extra_transition",data.getStringExtra("extra_transition"));
                    setResult(RESULT_OK,intent);
                }else{
                    setResult(RESULT_OK);
                }
            }

        }
        finish();
    }
}
