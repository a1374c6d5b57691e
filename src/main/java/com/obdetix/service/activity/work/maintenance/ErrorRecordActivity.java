/*
 * Shows an error-record list under a title bar with a back button and pull-to-refresh. The adapter
 * reports three rows and binds every row to the same fixed text, so the list reads no loaded data.
 * Pulling down shows the default refresh header, which closes itself 3000 ms later.
 */
package com.obdetix.service.activity.work.maintenance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.helper.RefreshLayoutHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Objects;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ErrorRecordActivity extends MyBaseActivity {

	@ViewInject(R.id.titleBar)
	private ViewGroup titleBar;
	@ViewInject(R.id.recyclerView)
	private RecyclerView recyclerView;
	@ViewInject(R.id.refreshLayout)
	private SmartRefreshLayout refreshLayout;


	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_error_record);
		x.view().inject(this);

		// The title bar, list and refresh header are set up independently, so their order does not
		// matter here.
		initTitleBar();
		initRecyclerView();
		initRefreshView();
	}


	private void initTitleBar() {
		((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.ErrorRecord);
		titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
		titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
	}


	private void initRecyclerView() {
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(new RecyclerView.Adapter() {
			@Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
				return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.error_record_item, parent, false)) {

				};
			}


			// Every position binds identical reason, solution, count and time text, so the
			// position argument has no effect.
			@Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
				((TextView) holder.itemView.findViewById(R.id.errReasonText)).setText("1.运行中安全回路在但门锁高压电不在；\n1.运行中安全回路在但门锁高压电不在；");
				((TextView) holder.itemView.findViewById(R.id.solveMethodText)).setText("1.检查是否门刀刮蹭门轮，如是需要调整门刀门轮距离；\n2.检查门锁插头和接线是否虚接，找到并解除；");
				((TextView) holder.itemView.findViewById(R.id.occurCountText)).setText("20次");
				((TextView) holder.itemView.findViewById(R.id.occurTimeText)).setText("2020-05-20   19:22");

				// Measuring with unspecified specs and requesting layout lets a row grow to fit
				// its multi-line text.
				holder.itemView.measure(0, 0);
				holder.itemView.requestLayout();
			}


			@Override public int getItemCount() {
				// The list always has exactly three rows.
				return 3;
			}
		});

		// This tells the adapter to bind the rows it has just been given.
		Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
	}


	private void initRefreshView() {
		refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
		refreshLayout.setPrimaryColorsId(R.color.white, R.color.common_bg_blue);
		// The header can be dragged to twice its height.
		refreshLayout.setHeaderMaxDragRate(2.0f);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override public void onRefresh(RefreshLayout refreshLayout) {
				// Each pull posts finishRefresh on the activity handler, so the header closes 3000
				// ms after the refresh starts.
				getHandler().postDelayed(refreshLayout::finishRefresh, 3000);
			}
		});
	}
}
