/*
 * Builds a screen with a row of three mutually exclusive filter tabs, a list bound to eight fixed
 * strings, a pull-to-refresh wrapper and a search bar that opens SearchActivity with a
 * shared-element animation. onCreate must inject the views before the init methods run, because
 * each of them uses the injected fields. Selecting a tab changes only the tabs' selected state.
 */
package com.obdetix.service.activity.work.sendDebug;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.other.SearchActivity;
import com.me.support.R;
import com.me.support.adapter.CommonRecyclerViewAdapter;
import com.me.support.adapter.MyViewHolder;
import com.me.support.base.MyBaseActivity;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.DensityUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SendDebugListActivity extends MyBaseActivity {

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    @ViewInject(R.id.searchBar)
    private ViewGroup searchBar;

    @ViewInject(R.id.cancel)
    private View cancel;

    @ViewInject(R.id.stateFilterFrame)
    private ViewGroup stateFilterFrame;

    @ViewInject(R.id.emptyView)
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_debug_list);
        // xUtils injection fills the @ViewInject fields and binds the @Event methods; every init
        // call below dereferences those fields, so this call has to come first.
        x.view().inject(this);
        initStateFilterFrame();
        initRecyclerView();
        initRefreshView();
    }

    private void initStateFilterFrame() {
        final String[] states = new String[]{"全部", "未派工", "已派工"};
        final String[] values = new String[]{"0--", "-1-", "--1", "--2"};
        // Adds one TextView per label ("All", "Not dispatched", "Dispatched") and tags it with the
        // value at the same index.
        for (int i = 0; i < states.length; i++) {
            TextView state = new TextView(this);
            stateFilterFrame.addView(state);
            // A width of 0 with weight 1 splits the frame's width evenly between the tabs; the
            // cast below works only because stateFilterFrame is a LinearLayout, so addView gave
            // the child LinearLayout params.
            state.getLayoutParams().width = 0;
            state.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            ((LinearLayout.LayoutParams)state.getLayoutParams()).weight = 1;
            // The margin and the text size both scale with screen width, using the fractions 0.01
            // and 0.035 passed to DensityUtils.widthPercentToPix.
            int padding = DensityUtils.widthPercentToPix(0.01);
            ((ViewGroup.MarginLayoutParams)state.getLayoutParams()).setMargins(padding, padding, padding, padding);
            state.setTextColor(getResources().getColorStateList(R.color.text_dualcolor_4));
            state.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.widthPercentToPix(0.035));
            state.setGravity(Gravity.CENTER);
            state.setBackgroundResource(R.drawable.cover_choose_selector);
            state.setText(states[i]);
            state.setTag(values[i]);
            // Clears every other tab and then toggles this one, so at most one tab is selected;
            // tapping the already selected tab leaves none selected.
            state.setOnClickListener(v -> {
                for (int j = 0; j < stateFilterFrame.getChildCount(); j++) {
                    View item = stateFilterFrame.getChildAt(j);
                    if (item != v) {
                        if (item.isSelected()) {
                            item.setSelected(false);
                        }
                    }
                }
                v.setSelected(!v.isSelected());
            });
        }
    }

    private void initRecyclerView() {
        // The adapter gets eight fixed strings, and convert binds nothing from them, so each row
        // shows the item layout as inflated.
        List<String> list = new ArrayList<>();
        list.add("1");
        list.add("2");
        list.add("3");
        list.add("4");
        list.add("5");
        list.add("6");
        list.add("7");
        list.add("8");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CommonRecyclerViewAdapter<String>(list, R.layout.install_check_list_item) {
            @Override
            public void convert(MyViewHolder holder, String s, int position) {
                // Remeasures the row with unspecified size specs and requests layout, so the row's
                // height fits its content after binding.
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }
        });
    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setRefreshFooter(RefreshLayoutHelper.defaultFooter(this));
        // Auto load-more is off, so the footer loads only when the user pulls it; the header can
        // be dragged to twice its height.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
    }

    @Event(R.id.btn_back)
    private void click_btn_back(View v) {
        onBackPressed();
    }

    @Event(R.id.searchBar)
    private void click_searchBar(View v) {
        // The two pairs animate the search bar's first child and the cancel view into the views
        // that have the transition names "searchBar" and "cancelSearch" in the started screen.
        ActivityOptionsCompat options = ActivityOptionsCompat.
                makeSceneTransitionAnimation(this,
                        Pair.create(searchBar.getChildAt(0), "searchBar"),
                        Pair.create(cancel, "cancelSearch"));
        // SearchActivity receives the hint text and type 105 as extras; request code 0 is sent
        // together with the animation bundle.
        Intent intent = new Intent(this, SearchActivity.class)
                .putExtra("hint", getString(R.string.InputContractNumberOrProjectNameHint))
                .putExtra("type", 105);
        startActivityForResult(intent, 0, options.toBundle());
    }
}
