/*
 * Screen with a title bar showing a back button and a share icon; the title text comes from the
 * caller's "title" extra.
 */
package com.obdetix.service.activity.work.grdatabase;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.me.support.R;
import com.me.support.base.MyBaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class GRDataViewerActivity extends MyBaseActivity {
	@ViewInject(R.id.titleBar)
	private ViewGroup titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gr_data_viewer);
		// Injection must follow setContentView so that titleBar is found; initTitleBar relies on
		// it being non-null.
		x.view().inject(this);
		initTitleBar();
	}

	private void initTitleBar() {
		((TextView) titleBar.findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		(titleBar.findViewById(R.id.btn_back)).setVisibility(View.VISIBLE);
		(titleBar.findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		((ImageView) titleBar.findViewById(R.id.iv_right_action_bar)).setImageResource(R.drawable.icon_share_sq);
		titleBar.findViewById(R.id.iv_right_action_bar).setVisibility(View.VISIBLE);
		titleBar.findViewById(R.id.iv_right_action_bar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// TODO 分享
			}
		});
	}
}
