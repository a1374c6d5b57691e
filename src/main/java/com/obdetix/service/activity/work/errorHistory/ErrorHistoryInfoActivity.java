/*
 * Shows the fields of one error history record, received as a Serializable under the "data" extra.
 * It also offers a Detail action that opens the signal detail screen for that record. onCreate
 * reads the record before initTitleBar and initInfoViews, because both use dataBean. If the extra
 * is missing, no field is filled and the views keep their layout text.
 */
package com.obdetix.service.activity.work.errorHistory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdetix.service.entity.ErrorHistoryBean;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ErrorHistoryInfoActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(R.id.liftNumber)
    private TextView liftNumber;

    @ViewInject(R.id.liftModel)
    private TextView liftModel;

    @ViewInject(R.id.status)
    private TextView status;

    @ViewInject(R.id.liftRegisterCode)
    private TextView liftRegisterCode;

    @ViewInject(R.id.buildingGroupName)
    private TextView buildingGroupName;

    @ViewInject(R.id.buildingNumber)
    private TextView buildingNumber;

    @ViewInject(R.id.systemName)
    private TextView systemName;

    @ViewInject(R.id.terminalNumber)
    private TextView terminalNumber;

    @ViewInject(R.id.latestErrorCode)
    private TextView latestErrorCode;

    @ViewInject(R.id.latestOccurTime)
    private TextView latestOccurTime;

    @ViewInject(R.id.dismissTime)
    private TextView dismissTime;

    @ViewInject(R.id.latestErrorName)
    private TextView latestErrorName;

    @ViewInject(R.id.errorReason)
    private TextView errorReason;

    @ViewInject(R.id.solveMethod)
    private TextView solveMethod;

    /**
     * The record shown on this screen. It is null when the "data" extra is absent.
     */
    private ErrorHistoryBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_err_history_info);
        x.view().inject(this);

        if (getIntent().hasExtra("data"))
            dataBean = (ErrorHistoryBean) getIntent().getSerializableExtra("data");

        initTitleBar();
        initInfoViews();
    }

    private void initTitleBar(){
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.ErrorInfo);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((TextView) titleBar.findViewById(R.id.btn_right_action_bar)).setText(R.string.Detail);
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        // Detail forwards the record's detail id, call type and elevator type. The detail screen
        // uses the latter two only when AppConfig.isGR() is true.
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ErrorHistoryInfoActivity.this, ErrorHistoryDetailActivity.class)
                        .putExtra("errorDetailId", dataBean.getDetailId())
                        .putExtra("calltype", dataBean.getCallType())
                        .putExtra("elevatorstype", dataBean.getElevatorsType())
                );
            }
        });
    }

    private void initInfoViews(){
        // Each field is copied straight from a getter. buildingNumber shows the lift name, and
        // latestErrorName shows the error content.
        if (dataBean != null){
            liftNumber.setText(dataBean.getLiftNumber());
            liftModel.setText(dataBean.getLiftModel());
            status.setText(dataBean.getHandleStatus());
            liftRegisterCode.setText(dataBean.getRegCode());
            buildingGroupName.setText(dataBean.getBuildingGroupName());
            buildingNumber.setText(dataBean.getLiftName());
            systemName.setText(dataBean.getSystem());
            terminalNumber.setText(dataBean.getTerminalNumber());
            latestErrorCode.setText(dataBean.getErrorCode());
            latestOccurTime.setText(dataBean.getOccurTime());
            dismissTime.setText(dataBean.getDismissTime());
            latestErrorName.setText(dataBean.getErrorContent());
            errorReason.setText(dataBean.getReason());
            solveMethod.setText(dataBean.getHandleMethod());
        }
    }
}
