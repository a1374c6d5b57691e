/*
 * Shows the signal states behind one error record as two grids of cells, loaded from the server
 * using the id passed in the "errorDetailId" extra. onCreate sets up the title bar and styles both
 * grids before the request, because cells are added and built in the success callback. Each
 * returned signal is routed by its name. Names containing a colon go to twoRowGrid with a span
 * range. All other names go to fourRowGrid, with a selected state taken from isEnable. Without the
 * extra, no request is made and the grids stay empty.
 */
package com.obdetix.service.activity.work.errorHistory;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.app.AppConfig;
import com.obdetix.service.entity.StatefulSignal;
import com.obdetix.service.helper.HttpHelper;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.DensityUtils;
import com.me.support.widget.MyFloatLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ErrorHistoryDetailActivity extends MyBaseActivity {

    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    @ViewInject(R.id.twoRowGrid)
    private MyFloatLayout twoRowGrid;

    @ViewInject(R.id.fourRowGrid)
    private MyFloatLayout fourRowGrid;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_history_detail);
        x.view().inject(this);

        initTitleBar();
        initErrorGrid();

        // Without this extra nothing is fetched, and both grids stay styled but hold no cells.
        if (getIntent().hasExtra("errorDetailId"))
            loadDetailData(getIntent().getStringExtra("errorDetailId"));

    }

    /**
     * Shows the title bar's back button and makes it act like the system back.
     */
    private void initTitleBar(){
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.ErrorDetail);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initRecyclerView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.error_record_item2, parent, false)) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView index = holder.itemView.findViewById(R.id.index);
                View indexLine = holder.itemView.findViewById(R.id.indexLine);
                TextView desc = holder.itemView.findViewById(R.id.desc);
                TextView time = holder.itemView.findViewById(androidx.media.R.id.time);

                index.getBackground().setTint(
                        position == 0 ? Color.parseColor("#FF5542") : Color.parseColor("#D7D7D7")
                );
                index.setText(String.valueOf(position + 1));
                ((ViewGroup.MarginLayoutParams) indexLine.getLayoutParams()).topMargin =
                        position == 0 ? DensityUtils.widthPercentToPix(0.05) : 0;
                desc.setTextColor(
                        position == 0 ? getResColor(R.color.common_bg_blue) : getResColor(R.color.textColor)
                );
                time.setTextColor(
                        position == 0 ? getResColor(R.color.common_bg_blue) : getResColor(R.color.textColor)
                );

                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() { return 4; }
        });

    }

    private void initRefreshView(){
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getHandler().postDelayed(() -> {
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                }, 3000);
            }
        });
    }


    private void initErrorGrid(){
        // Both grids share label size, text colors and cell background, fill the width and ignore
        // clicks. They differ only in row height (9% versus 12.8% of screen width) and in
        // fourRowGrid allowing two-line labels.
        twoRowGrid.setItemLabelSize(DensityUtils.percentToPixWithFontScale(0.032f));
        twoRowGrid.setTextColorList(getResources().getColorStateList(R.color.textColor));
        twoRowGrid.setTextBackgroundResId(R.drawable.err_text_table_bg_selector);
        twoRowGrid.setItemWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        twoRowGrid.setItemHeight(DensityUtils.widthPercentToPix(0.09));
        twoRowGrid.setSidePadding(0);
        twoRowGrid.setItemMargin(0);
        twoRowGrid.setEnableItemClick(false);

        fourRowGrid.setItemLabelSize(DensityUtils.percentToPixWithFontScale(0.032f));
        fourRowGrid.setTextColorList(getResources().getColorStateList(R.color.textColor));
        fourRowGrid.setTextBackgroundResId(R.drawable.err_text_table_bg_selector);
        fourRowGrid.setItemWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        fourRowGrid.setItemHeight(DensityUtils.widthPercentToPix(0.128));
        fourRowGrid.setSidePadding(0);
        fourRowGrid.setItemMargin(0);
        fourRowGrid.setItemLabelMaxLines(2);
        fourRowGrid.setEnableItemClick(false);

    }

    private void loadDetailData(String errorDetailId){
        List<KeyValue> params = new ArrayList<>();
        // Call type and elevator type are sent only when AppConfig.isGR() is true and the caller
        // supplied them. Otherwise the request carries only the id.
        if(AppConfig.isGR()) {
            if(getIntent().hasExtra("calltype"))
                params.add(new KeyValue("calltype",getIntent().getStringExtra("calltype")));
            if(getIntent().hasExtra("elevatorstype"))
                params.add(new KeyValue("elevatorstype",getIntent().getStringExtra("elevatorstype")));
        }
        // The loading frame covers the whole request. An error is only shown as a toast, so the
        // grids stay configured but are never built.
        HttpHelper.getErrorHistoryDetail(errorDetailId, params, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() { showLoadingFrame(true); }
            @Override
            public void onFinish() { showLoadingFrame(false); }
            @Override
            public void onSuccess(Object content) {
                for (StatefulSignal statefulSignal : (List<StatefulSignal>) content){
                    // A colon in the name routes the signal to twoRowGrid together with its span
                    // start and end. The name is passed both as the label and as the last
                    // argument.
                    if (statefulSignal.getName().contains(":")) {
                        twoRowGrid.addCell(
                                statefulSignal.getName(),
                                statefulSignal.getSpanStart(),
                                statefulSignal.getSpanEnd(),
                                statefulSignal.getName()
                        );
                    } else {
                        fourRowGrid.addCell( statefulSignal.getName(), statefulSignal.getName());
                        // The selected state mirrors isEnable, addressed by the name just used for
                        // the cell.
                        fourRowGrid.setSelectCell(statefulSignal.getName(), statefulSignal.isEnable());
                    }
                }
                // pad both grids with empty cells so the last row is full
                if (twoRowGrid.getCellCount() % 2 != 0)
                    twoRowGrid.addCell("", "null");

                if (fourRowGrid.getCellCount() % 4 != 0) {
                    // For example, with 9 cells, 9 % 4 = 1, so 3 empty cells with key "null" are
                    // added to reach 12.
                    int missing = 4 - (fourRowGrid.getCellCount() % 4);
                    for (int i = 0; i < missing; i++)
                        fourRowGrid.addCell("", "null");
                }

                // build runs only after every cell, padding included, has been added. Each
                // argument matches the multiple that grid was padded to.
                twoRowGrid.build(2);
                fourRowGrid.build(4);
            }
            @Override
            public void onError(String msg) { showToast(msg); }
        });
    }
}
