/*
 * Shows the details of one fault code. onCreate inflates the layout and lets xUtils bind the
 * annotated fields. It then gives the title bar a working back button and fills five text views.
 * Every value written by loadErrorCodeDetail is a constant in the source, so the screen shows the
 * same entry whatever Intent opened it. The fields stay null until the inject call in onCreate, so
 * both setup helpers must run after it.
 */
package com.obdetix.service.activity.work;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.me.support.R;
import com.me.support.base.MyBaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 故障码详情
 */
public class ErrorCodeDetailActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(R.id.errorCode)
    private TextView errorCode;

    @ViewInject(R.id.method)
    private TextView method;

    @ViewInject(R.id.errorName)
    private TextView errorName;

    @ViewInject(R.id.reason)
    private TextView reason;

    @ViewInject(R.id.systemName)
    private TextView systemName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflation has to come before injection. Injecting earlier finds no views, leaves the
        // fields null, and makes the later setText calls throw.
        setContentView(R.layout.activity_errcode_detail);
        x.view().inject(this);

        initTitleBar();

        loadErrorCodeDetail();

    }

    /**
     * Looks up the title by an id from the androidx.media R class inside titleBar, and the cast
     * assumes that view is a TextView.
     */
    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.ErrorCodeDetail);

        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        // The back button goes through onBackPressed, so it behaves the same as the system back
        // key.
        titleBar.findViewById(R.id.btn_back).setOnClickListener((v) -> {
            onBackPressed();
        });
    }

    /**
     * Nothing here comes from the Intent or the network. The reason and method views receive long
     * literal texts, so their layouts must cope with content running over many lines.
     */
    private void loadErrorCodeDetail() {
        errorCode.setText("B1");
        systemName.setText("华升富士达");
        errorName.setText("温度采样断线");
        reason.setText("\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848");
        method.setText("\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848\u957f\u6587\u6848");
    }

}
