/*
 * Builds a two-field form in code (a required date selection, then a required reason input) and
 * submits it as a contract-instalment delay request. Submit checks the fields in order and stops
 * at the first empty one. It then posts the instalment id taken from the starting intent, the date
 * and the trimmed reason, and closes with RESULT_OK only on success.
 */
package com.obdetix.service.activity.work.paymentManagement;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.widget.commonBlock.InputBlock;
import com.me.support.widget.commonBlock.SelectionBlock;
import com.obdetix.service.helper.HttpHelper;

import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请延期收款：选延期到的日期、填原因，提交后以 RESULT_OK 返回（extra "id" 为合同分期ID）。
 */
public class PaymentDelayActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.contentList)
    private ViewGroup contentList;

    private SelectionBlock delayDate;
    private InputBlock delayReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_delay);
        // Must follow setContentView, because both the injected views and the submit @Event
        // binding are resolved from this layout.
        x.view().inject(this);

        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.PaymentDelay);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());

        // The date block is appended before the reason block, which gives their order on screen.
        contentList.addView(delayDate = new SelectionBlock(this)
                .setSelectionType(SelectionBlock.DATE)
                .enableStar(true)
                .setTitleColor(getResColor(R.color.textColor))
                .setTitle(getString(R.string.DelayDate)));
        delayDate.setBackgroundColor(Color.WHITE);
        // The divider on the date block separates it from the reason block directly below.
        delayDate.enableDivideLine(true);
        contentList.addView(delayReason = new InputBlock(this)
                .setTitleColor(getResColor(R.color.textColor))
                .enableStar(true)
                .setTitle(getString(R.string.DelayReason)));
        delayReason.setBackgroundColor(Color.WHITE);
        delayReason.setHintString(getString(R.string.PleaseInputDelayReason));
    }

    /**
     * The click is wired by the inject call in onCreate; without that call the button does
     * nothing.
     */
    @Event(R.id.btn_submit)
    private void clickSubmit(View view) {
        // The date is checked first, so when both fields are empty only the date prompt appears.
        if (TextUtils.isEmpty(delayDate.getSelectionString())) {
            showToast(R.string.PleaseSelectDelayDate);
            return;
        }
        // A reason of only spaces trims to "" and is rejected like an empty one.
        if (TextUtils.isEmpty(delayReason.getInputString().trim())) {
            showToast(R.string.PleaseInputDelayReason);
            return;
        }
        List<KeyValue> params = new ArrayList<>();
        // The id is read at submit time; getStringExtra returns null if the starter did not pass
        // "id".
        params.add(new KeyValue("contractInstallmentId", getIntent().getStringExtra("id")));
        params.add(new KeyValue("delayTime", delayDate.getSelectionString()));
        // The same trimmed text that passed the check is what gets posted.
        params.add(new KeyValue("remark", delayReason.getInputString().trim()));
        HttpHelper.postContractPaymentDelay(params, new HttpCallback(this) {
            @Override
            public void onSuccess(Object result) {
                showToast(R.string.DelayApplied);
                // The result is set before finish so the caller receives RESULT_OK; leaving the
                // screen any other way, such as back, keeps the default RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
