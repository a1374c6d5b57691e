/*
 * Shows a maintenance report screen with a title bar, a back button and a right-side share icon,
 * and fills the countPriceList container with pricing rows. onCreate injects the views and then
 * sets up the title bar and the price list in that order. Each pricing row is built in code and
 * followed by a divider; the only row added is a fixed label and amount pair.
 */
package com.obdetix.service.activity.work.maintenance;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.DensityUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MaintenanceReportActivity extends MyBaseActivity {

//region X View

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(R.id.countPriceList)
    private ViewGroup countPriceList;

//endregion

//region Override Methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_report);
        // Injection must follow setContentView so titleBar and countPriceList resolve before
        // initTitleBar and initCountPriceList use them.
        x.view().inject(this);

        initTitleBar();
        initCountPriceList();
    }

//endregion

//region XEvent

    @Event(R.id.btn_download)
    private void click_downloadBtn(View v) {

    }
//endregion

//region Initialization

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.MaintenanceReport);
        ((ImageView) titleBar.findViewById(R.id.iv_right_action_bar)).setImageResource(R.drawable.icon_share_sq);

        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.findViewById(R.id.iv_right_action_bar).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.iv_right_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void initCountPriceList() {
        addPricingLine("其他优惠金额", "－¥1600");

    }

//endregion

//region Interface Methods

    private void addPricingLine(String title, String content) {
        // Each row is a horizontal LinearLayout whose title keeps its wrapped width. The content
        // view is set to MATCH_PARENT and right gravity, so it takes the remaining width and its
        // text ends at the right edge. Layout params are changed only after each addView, because
        // that call creates them.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        countPriceList.addView(layout);
        layout.getLayoutParams().height = DensityUtils.widthPercentToPix(0.105);

        TextView titleTextView = new TextView(this);
        titleTextView.setTextColor(getResColor(R.color.textColor));
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.032));
        layout.addView(titleTextView);

        TextView contentTextView = new TextView(this);
        contentTextView.setGravity(Gravity.RIGHT);
        contentTextView.setTextColor(getResColor(R.color.textGrayColor));
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.032));
        layout.addView(contentTextView);
        contentTextView.getLayoutParams().width = LayoutParams.MATCH_PARENT;

        titleTextView.setText(title);
        contentTextView.setText(content);
        layout.requestLayout();

        // The divider is added to countPriceList itself, not to the row, so rows and dividers
        // alternate as siblings in that container.
        View divideLine = new View(this);
        countPriceList.addView(divideLine);
        divideLine.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        divideLine.getLayoutParams().height = 1;
        divideLine.setBackgroundColor(getResColor(R.color.DivideLineColor));
    }

//endregion

}
