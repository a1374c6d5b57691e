/*
 * Shows a success screen whose title, description and detail come from optional intent extras.
 * Missing values fall back to a generic success string, or to an empty detail. onCreate injects
 * the views, reads the extras, then fills the title bar and the two text views. When the title
 * equals the submit-success string, the screen closes itself two seconds later, and onDestroy
 * drops that pending close.
 */
package com.obdetix.service.activity.other;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.me.support.R;
import com.me.support.base.MyBaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SuccessActivity extends MyBaseActivity {
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.successDescText)
    private TextView successDescText;
    @ViewInject(R.id.successDetailText)
    private TextView successDetailText;

    /**
     * Bound to the main looper so the delayed finish runs on the UI thread; onDestroy clears it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private String title;
    private String description;
    private String detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);
        // Injection must come before initTitleBar and initViews, because they read the injected
        // fields, which stay null until this call.
        x.view().inject(this);

        initStrings();
        initTitleBar();
        initViews();

        // Close automatically after a successful submission
        if (title.equals(getResources().getString(R.string.SubmitSuccessfully))) {
            // For example, launched with no title extra, the title is the generic success string
            // rather than the submit-success one, so no auto-close is scheduled.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 2000);
        }
    }

    private void initStrings() {
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        } else {
            title = getString(R.string.Success);
        }

        if (getIntent().hasExtra("description")) {
            description = getIntent().getStringExtra("description");
        } else {
            description = getString(R.string.Success);
        }

        if (getIntent().hasExtra("detail")) {
            detail = getIntent().getStringExtra("detail");
        } else {
            detail = "";
        }
    }

    private void initTitleBar() {
        TextView title = titleBar.findViewById(androidx.media.R.id.title);
        title.setText(this.title);

        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }

    private void initViews() {
        successDescText.setText(description);
        successDetailText.setText(detail);
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // A null token removes every pending callback and message, so the delayed finish
            // cannot fire on a destroyed activity.
            mHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }
}
