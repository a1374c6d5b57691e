/*
 * Shows a fixed list of twenty numbered rows built from item_property_repair_record, with no data
 * source behind it. The first row gets a red number circle and the others gray, and the last row
 * hides its guide line. Pull-to-refresh shows a toast, re-binds the same rows three seconds later
 * and ends the refresh.
 */
package com.obdetix.service.activity.work.emergencyRepair;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

/**
 * 物业维修列表
 */
public class PropertyRepairRecordActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_repair_record);
        x.view().inject(this);

        enableEMobMessage(false);

        initTitleBar();

        initRecyclerView();

        initRefreshView();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.PropertyRepairRecord);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // ViewHolder is abstract, so an empty anonymous subclass wraps each inflated row. Rows are
        // looked up by id on every bind.
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_property_repair_record, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView)holder.itemView.findViewById(R.id.numberTv)).setText((position+1) + "");
                // Both branches set a background, because a recycled row keeps whatever background
                // its previous position gave it.
                if (position == 0) {
                    ((TextView)holder.itemView.findViewById(R.id.numberTv)).setBackground(getResources().getDrawable(R.drawable.red_circle));
                } else {
                    ((TextView)holder.itemView.findViewById(R.id.numberTv)).setBackground(getResources().getDrawable(R.drawable.gray_circle));
                }
                // 19 is the last index of the 20 rows from getItemCount, so the two must change
                // together. INVISIBLE hides the line but keeps its space.
                if (position == 19) {
                    holder.itemView.findViewById(R.id.guidLine).setVisibility(View.INVISIBLE);
                } else {
                    holder.itemView.findViewById(R.id.guidLine).setVisibility(View.VISIBLE);
                }
                // Re-measures the row with no size limit and asks for a new layout pass after
                // binding.
                holder.itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                // A fixed count, tied to the last-row check on position 19.
                return 20;
            }
        });
    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        //设置顶部刷新控件的主题颜色
        refreshLayout.setPrimaryColorsId(R.color.white, R.color.common_bg_blue);
        // Lets the header be dragged to twice its normal height. Only a header is set, so there is
        // no load-more footer.
        refreshLayout.setHeaderMaxDragRate(2f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                showToast("正在刷新中...");
                // After 3000 ms on the base handler, re-binds the same twenty rows and then stops
                // the header animation.
                getHandler().postDelayed(() -> {
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                    refreshlayout.finishRefresh();
                }, 3000);
            }
        });
    }
}
