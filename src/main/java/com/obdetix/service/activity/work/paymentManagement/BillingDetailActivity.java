/*
 * Shows one payment instalment as a header (title, code, paid status) above a form of head/content
 * rows. onCreate fills the screen from the shared static tempPayment, then asks the server for the
 * same id. On a successful answer it overwrites both the static field and the screen. showPayment
 * rebuilds the form from scratch each time it runs.
 */
package com.obdetix.service.activity.work.paymentManagement;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.obdetix.service.entity.FormLineItem;
import com.obdetix.service.entity.PaymentBean;
import com.obdetix.service.helper.ContractPaymentHelper;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.widget.FormLineView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单详情：列表或搜索页把所点的分期放在 ContractPaymentHelper.tempPayment 里，这里先显示它，
 * 再按 id 向服务器取一次最新的详情。
 */
public class BillingDetailActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.buildingsName)
    private TextView buildingsName;
    @ViewInject(R.id.contractCode)
    private TextView contractCode;
    @ViewInject(R.id.paymentStatus)
    private TextView paymentStatus;
    @ViewInject(R.id.detailForm)
    private ViewGroup detailForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing_detail);
        // Injection has to follow setContentView, because the annotated fields are found by id in
        // that layout and stay null otherwise.
        x.view().inject(this);

        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.BillingDetail);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());

        PaymentBean payment = ContractPaymentHelper.tempPayment;
        // Without a shared payment there is nothing to show, so the screen closes; the return
        // keeps onCreate from using the null value.
        if (payment == null) {
            finish();
            return;
        }
        showPayment(payment);
        HttpHelper.getContractInfo(payment.getId(), new HttpCallback(this) {
            @Override
            public void onSuccess(Object result) {
                // Writes the fresh copy back, so later readers of tempPayment get the server's
                // version instead of the one the list passed in.
                ContractPaymentHelper.tempPayment = (PaymentBean) result;
                showPayment((PaymentBean) result);
            }
        });
    }

    /**
     * Fills the header texts and rebuilds the form: the bean's content rows first, then two delay
     * rows when a delay is set.
     */
    private void showPayment(PaymentBean payment) {
        buildingsName.setText(payment.getTitle());
        contractCode.setText(payment.getCode());
        // Only status 1 shows as paid; 0 or any other value shows the unpaid text.
        paymentStatus.setText(payment.getStatus() == 1 ? R.string.FinishedPayment : R.string.UnFinishedPayment);

        // The contents are copied into a new list so the delay rows added below do not grow the
        // bean's own list; a null getContents() would make the ArrayList constructor throw
        // NullPointerException.
        List<FormLineItem> lines = new ArrayList<>(payment.getContents());
        // Any delay state above 0 adds the date and reason rows: a state of 1 gives contents plus
        // two rows, and 0 or a negative state gives the contents only.
        if (payment.getDelayState() > 0) {
            lines.add(new FormLineItem(getString(R.string.DelayDate), payment.getDelayTime()));
            lines.add(new FormLineItem(getString(R.string.DelayReason), payment.getDelayRemark()));
        }
        // showPayment runs twice, once for the cached bean and once for the fetched one, so the
        // old rows are removed first to avoid showing every row twice.
        detailForm.removeAllViews();
        for (FormLineItem item : lines) {
            FormLineView line = new FormLineView(this);
            // The row is attached before its layout params are changed, since it only gets
            // LayoutParams from addView.
            detailForm.addView(line);
            line.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            line.setAutoHeight();
            // The head column wraps its text instead of taking a fixed width, so each row's
            // content starts right after its own head.
            line.setFormHeadWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            line.getFormHead().setText(item.getHead());
            line.getFormHead().setTextColor(getResColor(R.color.textLightColor));
            line.getFormContent().setText(item.getContent());
            line.getFormContent().setTextColor(getResColor(R.color.textColor));
        }
    }
}
