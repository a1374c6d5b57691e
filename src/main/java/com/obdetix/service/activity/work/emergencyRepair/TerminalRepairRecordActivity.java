/*
 * Shows the fault records of one terminal repair order, identified by the "id" intent extra, as a
 * numbered timeline. getTerminalRepairRecordList fetches the records through HttpHelper and
 * replaces recordBeanList wholesale. The inline adapter reads that list directly, both for its
 * item count and for binding rows. Pull-to-refresh and load-more both refetch, resetting or
 * advancing dataPage first. Every request ends by stopping both indicators, and a failed request
 * hides the list and shows the empty view.
 */
package com.obdetix.service.activity.work.emergencyRepair;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.entity.TerminalRepairRecordBean;
import com.obdetix.service.helper.HttpHelper;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.widget.PercentLinearLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TerminalRepairRecordActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.emptyView)
    private PercentLinearLayout emptyView;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    /**
     * Page counter moved by the refresh listener: reset to 1 on refresh, raised by one on
     * load-more.
     */
    private int dataPage =1;

    private String mId = "";

    /**
     * Backing list that the adapter reads directly. It is cleared and refilled in onSuccess before
     * notifyDataSetChanged is called.
     */
    List<TerminalRepairRecordBean> recordBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_repair_record);
        x.view().inject(this);
        mId = getIntent().getStringExtra("id");

        enableEMobMessage(false);

        initTitleBar();

        initRecyclerView();
        initRefreshView();

        // The first load runs once on creation. Later loads come only from the refresh layout.
        getTerminalRepairRecordList();

    }


    private void initTitleBar() {
        TextView textview = titleBar.findViewById(androidx.media.R.id.title);
        textview.setText(R.string.TerminalRepairRecord);

        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(view -> {
            onBackPressed();
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // An anonymous ViewHolder is enough, because onBindViewHolder looks up every view
                // by id.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_terminal_repair_record, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
                TerminalRepairRecordBean terminalRepairRecordBean =recordBeanList.get(position);
                ((TextView)viewHolder.itemView.findViewById(R.id.numberTv)).setText(position + 1 + "");
                // Numbers are 1-based, and only the first row gets the red circle. With three
                // records the rows read 1 (red), 2 and 3 (gray).
                if (position ==0){
                    ((TextView)viewHolder.itemView.findViewById(R.id.numberTv)).setBackground(getResources().getDrawable(R.drawable.red_circle));
                }else {
                    ((TextView)viewHolder.itemView.findViewById(R.id.numberTv)).setBackground(getResources().getDrawable(R.drawable.gray_circle));

                }
                // The connecting line is hidden on the last row so the timeline ends at the final
                // number; with three records it is hidden at position 2. Both branches set
                // visibility because rows are recycled.
                if (position == recordBeanList.size()-1){
                    viewHolder.itemView.findViewById(R.id.guidLine).setVisibility(View.INVISIBLE);
                }else {
                    viewHolder.itemView.findViewById(R.id.guidLine).setVisibility(View.VISIBLE);
                }



                ((TextView)viewHolder.itemView.findViewById(androidx.media.R.id.time)).setText(terminalRepairRecordBean.getArisedate());
                ((TextView)viewHolder.itemView.findViewById(R.id.FaultFloorText)).setText(terminalRepairRecordBean.getFaultFloor());
                ((TextView)viewHolder.itemView.findViewById(R.id.ErrorCodeText)).setText(terminalRepairRecordBean.getFaultCodeName());
                ((TextView)viewHolder.itemView.findViewById(R.id.ErrorNameText)).setText(terminalRepairRecordBean.getFaultCodeDesc());
                ((TextView)viewHolder.itemView.findViewById(R.id.ErrorReasonText)).setText(terminalRepairRecordBean.getFaultReason());
                ((TextView)viewHolder.itemView.findViewById(R.id.SolveMethodText)).setText(terminalRepairRecordBean.getHandleMethod());

                // The runnable runs after the row has been laid out. It then sets the line's
                // height to the row's full measured height, so the line spans rows of any text
                // length.
                viewHolder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        int height = viewHolder.itemView.getMeasuredHeight();
                        View view = viewHolder.itemView.findViewById(R.id.guidLine);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        layoutParams.height = height;
                        view.setLayoutParams(layoutParams);
                    }
                });
                // Measuring without constraints and requesting layout gives the row a measured
                // height before the posted runnable reads it.
                viewHolder.itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                viewHolder.itemView.requestLayout();

            }


            @Override
            public int getItemCount() {
                return recordBeanList.size();
            }
        });
    }


    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setRefreshFooter(RefreshLayoutHelper.defaultFooter(this));
        // With auto load-more off, the next page is requested only when the user pulls the footer.
        refreshLayout.setEnableAutoLoadMore(false);
        // Sets transparent as the primary colour and blue as the accent for the header and footer.
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2);    // 控制下拉到最大高度时，最大拖动比率，达到这个比率是刷新界面会停留在Header最大高度的位置，直到刷新完成

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                dataPage ++;
                getTerminalRepairRecordList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                dataPage = 1;
                getTerminalRepairRecordList();
            }
        });
    }

    private void getTerminalRepairRecordList() {

        HttpHelper.getTerminalRepairRecordList(mId, new MyBaseHttpHelper.OnHttpFinishCallback(){

            @Override
            public void onHttpStart() {
                showLoadingFrame(true);
            }

            @Override
            public void onFinish() {
                // Stops both the refresh and the load-more indicators, since this one request
                // serves both gestures.
                showLoadingFrame(false);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(Object object) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                // Each response replaces the list rather than appending to it, so the adapter
                // shows only the latest response.
                recordBeanList.clear();
                // The callback delivers an untyped object, which is cast here as a collection of
                // TerminalRepairRecordBean.
                recordBeanList.addAll((Collection) object);
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onError(String errorMessage) {
                showToast(errorMessage);
                // On any error the toast shows the server message, and the empty view replaces the
                // list even if records were loaded before.
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                if ("该急修单对应的故障记录代码为空".equals(errorMessage)){
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
