/*
 * Shows a two-level list of text entries chosen by the intent's title. The top-level title, which
 * is also the default, lists three entries, one of those entries lists a fixed sub list, and any
 * other title gives an empty list. Tapping an entry on the top level reopens this same activity
 * with that entry as title. On any other level, a tap opens TextViewActivity with the entry as
 * title. The list is filled once in initData before the adapter is attached, and pull-to-refresh
 * only rebinds the unchanged list after a delay.
 */
package com.obdetix.service.activity.other;

import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TextListActivity extends MyBaseActivity {
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    private String title;

    /**
     * Filled only in initData; the adapter reads it directly for its count and labels, so it must
     * be filled before initRecyclerView runs.
     */
    private List<String> textList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textlist);
        x.view().inject(this);

        initData();
        initTitleBar();
        initRecyclerView();
        initRefreshView();
    }

    private void initData() {
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        } else {
            title = getString(R.string.WorkGuidance);
        }

        // Titles are matched with equals against resource text for the current locale, and any
        // title matching neither branch leaves textList empty, so the page shows no rows.
        if (title.equals(getString(R.string.WorkGuidance))) {
            textList.add("保养流程");
            textList.add("急修流程");
            textList.add("年检流程");
        } else if (title.equals("保养流程")) {
            textList.add("保养进场和退场流程");
            textList.add("保养进场和退场工作指引");
            textList.add("工地计划保养流程");
            textList.add("保养进场和退场流程");
        }
    }

    private void initTitleBar() {
        TextView title = titleBar.findViewById(androidx.media.R.id.title);
        title.setText(this.title);

        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.textlist_item, parent, false);
                // The anonymous subclass is empty because RecyclerView.ViewHolder is abstract;
                // rows are looked up through itemView on each bind instead of being cached.
                return new RecyclerView.ViewHolder(view) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView text = holder.itemView.findViewById(androidx.media.R.id.text);
                text.setText(textList.get(position));

                // On item click, open the sub list or the text page
                holder.itemView.findViewById(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The branch depends on the page's title, not on the tapped entry, so
                        // depth is two: entries on the top page open another list, and entries on
                        // any sub page open a text page.
                        if (title.equals(getString(R.string.WorkGuidance))) {
                            startActivity(new Intent(TextListActivity.this, TextListActivity.class).putExtra("title", textList.get(position)));
                        } else {
                            startActivity(new Intent(TextListActivity.this, TextViewActivity.class).putExtra("title", textList.get(position)));
                        }
                    }
                });

                // If the current item is the last one, then hide its divide line
                if (position + 1 == textList.size()) {
                    holder.itemView.findViewById(R.id.divideLine).setVisibility(View.GONE);
                }

                // Render view
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return textList.size();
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
                // The data never changes on refresh. After three seconds, the adapter rebinds the
                // same list and finishRefresh closes the header, so the header stays shown for the
                // whole delay.
                getHandler().postDelayed(() -> {
                    Objects.requireNonNull(TextListActivity.this.recyclerView.getAdapter()).notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                }, 3000);
            }
        });
    }
}
