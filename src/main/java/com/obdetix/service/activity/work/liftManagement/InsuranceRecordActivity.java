package com.obdetix.service.activity.work.liftManagement;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.me.support.R;
import com.me.support.base.MyBaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 电梯保险记录: opened from lift info with no extras, and the app has no insurance request, so it
 * shows its title and the empty hint.
 */
public class InsuranceRecordActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.emptyText)
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_record);
        // Injection must follow setContentView, since the annotated views are looked up in the
        // layout just set.
        x.view().inject(this);

        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.InsuranceRecord);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        emptyText.setText(R.string.NoInsuranceRecordFound);
        // Nothing is loaded here, so the empty hint is always shown.
        emptyText.setVisibility(View.VISIBLE);
    }
}
