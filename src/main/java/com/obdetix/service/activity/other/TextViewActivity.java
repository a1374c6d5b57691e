/*
 * Shows a single text page titled by the intent's title extra, with a back button, a share icon in
 * the title bar and pull-to-refresh. loadText fills the content view once in onCreate. It fills it
 * again each time a refresh completes, three seconds after the pull, which is also when the
 * refresh header is closed.
 */
package com.obdetix.service.activity.other;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.helper.RefreshLayoutHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TextViewActivity extends MyBaseActivity {
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.textContent)
    private TextView textContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textview);
        x.view().inject(this);

        initTitleBar();
        initRefreshView();
        loadText();
    }

    private void initTitleBar() {
        TextView title = titleBar.findViewById(androidx.media.R.id.title);
        // Unlike the list screen, there is no default title here; with no title extra,
        // getStringExtra returns null and the title view is given null.
        title.setText(getIntent().getStringExtra("title"));

        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((ImageView) titleBar.findViewById(R.id.iv_right_action_bar)).setImageResource(R.drawable.icon_share);
        // The right action view is reused as a share button: its image is set first, then it is
        // made visible and given a click listener.
        titleBar.findViewById(R.id.iv_right_action_bar).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.iv_right_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setPrimaryColorsId(R.color.white, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2f);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The reload and finishRefresh run together after 3000 ms, so the header stays
                // shown for the full delay even though loading itself is immediate.
                getHandler().postDelayed(() -> {
                    loadText();
                    refreshLayout.finishRefresh();
                }, 3000);
            }
        });
    }

    /**
     * Called from onCreate after the views are injected, and again from each completed refresh;
     * each call replaces the whole content of the text view.
     */
    private void loadText() {
        textContent.setText("Text");
    }

    // Print button click handler, bound by xUtils
    @Event(R.id.btn_print)
    private void click_printBtn(View view) {
    }
}
