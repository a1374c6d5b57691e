/*
 * Shows a paged list of ERP after-sale orders fetched from the server and lets the user pick
 * orders into a shared batch. onCreate empties the batch held in ErpOrderHelper, reads the
 * isErpInspection flag, sets up the adapter and pull-to-refresh, then loads page 1. Refresh,
 * load-more and a RESULT_OK from any child screen all go through getErpOrdersFromCloud, which
 * tracks the current page in dataPage. Each row either opens ErpWordOrderActivity for one order or
 * toggles that order in the batch, with the badge showing the batch size; the batch button opens
 * the same screen for all picked orders.
 */
package com.obdetix.service.activity.work.erp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.entity.ErpOrderBean;
import com.obdetix.service.helper.ErpOrderHelper;
import com.obdetix.service.helper.HttpHelper;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.DensityUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ErpOrderListActivity extends MyBaseActivity {

    @ViewInject(R.id.searchBar)
    private ViewGroup searchBar;
    @ViewInject(R.id.cancel)
    private View cancel;
    @ViewInject(R.id.search_text)
    private TextView search_text;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.emptyView)
    private View emptyView;
    @ViewInject(R.id.countBadge)
    private TextView countBadge;

    /**
     * Backing list of the adapter; it is replaced on a first load, a reload or a refresh, and
     * appended to on load-more.
     */
    private List<ErpOrderBean> erpOrderList = new ArrayList<>();
    /**
     * 1-based page number sent as pageNum; refresh and a returning child screen reset it to 1,
     * load-more moves it up by one.
     */
    private int dataPage = 1;
    /**
     * False unless the starting intent carries it; it picks the afterSaleStatus filter and is
     * passed on to every screen this one opens.
     */
    private boolean isErpInspection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erp_order_list);
        x.view().inject(this);

        // The batch lives in static state in ErpOrderHelper, so it is emptied here to keep picks
        // from an earlier visit out of this list's checkmarks and badge.
        ErpOrderHelper.batchList.clear();
        if (getIntent().hasExtra("isErpInspection")) {
            isErpInspection = getIntent().getBooleanExtra("isErpInspection", false);
        }

        // Both views are set up before the first load because the load callbacks touch the adapter
        // and refreshLayout.
        initRecyclerView();
        initRefreshView();

        // False for both flags marks a plain load: a full-screen loading frame instead of the
        // refresh header or footer, and the list is replaced.
        getErpOrdersFromCloud(false, false);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // A single view type; an anonymous ViewHolder is enough because child views are
                // found by id on every bind.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_erp_order, parent, false)) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final ErpOrderBean bean = erpOrderList.get(position);

                // Only the row at position 0 gets a top padding of 2% of the screen width, leaving
                // a gap above the list; every other row gets 0.
                holder.itemView.setPadding(0, DensityUtils.widthPercentToPix(position > 0 ? 0 : 0.02), 0, 0);

                ((TextView) holder.itemView.findViewById(R.id.text_erpNumber)).setText(bean.getAfterSaleCode());
                ((TextView) holder.itemView.findViewById(R.id.text_erpMaterialCode)).setText(bean.getProductCode());
                ((TextView) holder.itemView.findViewById(R.id.text_erpProductName)).setText(bean.getProductName());
                ((TextView) holder.itemView.findViewById(R.id.text_erpProductSpecification)).setText(bean.getProductSpecification());
                ((TextView) holder.itemView.findViewById(R.id.text_erpCustomerMaterialCode)).setText(bean.getProductCustomerCode());

                // The selected state mirrors batch membership, so a recycled view shows the right
                // state for the order now bound to it.
                holder.itemView.findViewById(R.id.addBatch).setSelected(ErpOrderHelper.containsOrder(bean));

                holder.itemView.findViewById(com.king.zxing.R.id.content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 0 is shared with the search and batch screens, so a
                        // RESULT_OK from any of them reloads the list in onActivityResult.
                        startActivityForResult(new Intent(ErpOrderListActivity.this, ErpWordOrderActivity.class)
                                .putExtra("data", bean)
                                .putExtra("isErpInspection", isErpInspection), 0);
                    }
                });

                holder.itemView.findViewById(R.id.addBatch).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selected means the order is already batched, so a tap removes it,
                        // otherwise adds it; the badge is refreshed from the batch and the
                        // selected flag is flipped last to match.
                        if (v.isSelected()) {
                            ErpOrderHelper.removeOrder(bean);
                        } else {
                            ErpOrderHelper.addOrder(bean);
                        }
                        refreshBadge();
                        v.setSelected(!v.isSelected());
                    }
                });

                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return erpOrderList.size();
            }
        });
    }

    private void refreshBadge() {
        // Shows the number of batched orders and hides the badge with INVISIBLE, which keeps its
        // space, when the batch is empty.
        countBadge.setText(Integer.toString(Math.max(0, ErpOrderHelper.batchList.size())));
        countBadge.setVisibility(ErpOrderHelper.batchList.size() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setRefreshFooter(RefreshLayoutHelper.defaultFooter(this));
        // With auto load-more off, the next page is only requested when the user pulls up past the
        // footer.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is bumped before the request. A failed load-more steps dataPage
                // back, so the next pull asks for the same page again.
                dataPage++;
                getErpOrdersFromCloud(false, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always starts again from page 1.
                dataPage = 1;
                getErpOrdersFromCloud(true, false);
            }
        });
    }

    private void getErpOrdersFromCloud(boolean isRefresh, boolean isLoadMore) {
        List<KeyValue> attrList = new ArrayList<>();
        // The query sends one afterSaleStatus value chosen by isErpInspection, the current page
        // and a fixed page size of 10.
        attrList.add(new KeyValue("afterSaleStatus", isErpInspection ? "60" : "50"));
        attrList.add(new KeyValue("pageNum", dataPage));
        attrList.add(new KeyValue("pageSize", "10"));

        HttpHelper.searchErpOrders(attrList, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                // The loading frame is only for a plain load; refresh and load-more show the
                // layout's own header or footer, which onFinish closes.
                if (!isRefresh && !isLoadMore) {
                    showLoadingFrame(true);
                }
            }

            @Override
            public void onFinish() {
                if (!isRefresh && !isLoadMore) {
                    showLoadingFrame(false);
                }
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }
                if (isLoadMore) {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onSuccess(Object data) {
                // Every call except load-more replaces the list. E.g. a refresh returning 10 rows
                // leaves exactly those 10, scrolls to the top and turns load-more back on, since
                // an earlier empty page may have turned it off.
                if (isRefresh || !isLoadMore) {
                    erpOrderList.clear();
                    recyclerView.scrollToPosition(0);
                    refreshLayout.setEnableLoadMore(true);
                }

                // The callback hands over an untyped object, cast here to the order list.
                List<ErpOrderBean> dataList = (List<ErpOrderBean>) data;
                // An empty page turns load-more off and picks the toast: no more results on
                // load-more, no data otherwise. E.g. page 3 returning 0 rows after 20 shown keeps
                // those 20 and disables the footer.
                if (dataList.size() == 0) {
                    refreshLayout.setEnableLoadMore(false);
                    if (isLoadMore) {
                        showToast(getString(R.string.NoMoreResult));
                    } else {
                        showToast(getString(R.string.NoDataNow));
                    }
                } else {
                    erpOrderList.addAll(dataList);
                }
                // The adapter is notified even when a replace returns no rows, so cleared rows
                // are not left on screen.
                Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();

                // The empty view is driven by the whole list, not by this page, so an empty
                // load-more page keeps it hidden.
                emptyView.setVisibility(erpOrderList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String msg) {
                // Undoes the step in onLoadMore: a pull from page 2 sets dataPage to 3, and if
                // that request fails it goes back to 2.
                if (isLoadMore) {
                    dataPage--;
                }
                showToast(msg);
            }
        });
    }

    @Event(R.id.btn_back)
    private void click_btn_back(View v) {
        onBackPressed();
    }

    @Event(R.id.searchBar)
    private void click_searchBar(View v) {
        // Pairs the search bar's first child and the cancel view with the transition names
        // "searchBar" and "cancelSearch" for a shared-element animation.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                Pair.create(searchBar.getChildAt(0), "searchBar"),
                Pair.create(cancel, "cancelSearch")
        );
        // Request code 0 makes a RESULT_OK from the search screen reload this list.
        startActivityForResult(new Intent(this, SearchActivity.class)
                        .putExtra("hint", getString(R.string.InputErpOrderNumber))
                        .putExtra("isErpInspection", isErpInspection)
                        .putExtra("type", 103), 0,
                options.toBundle());
    }

    @Event(R.id.addToBatch)
    private void click_batchHandle(View v) {
        // Does nothing while the batch is empty; otherwise opens ErpWordOrderActivity with
        // isErpList set instead of a single order.
        if (ErpOrderHelper.batchList.size() > 0) {
            startActivityForResult(new Intent(this, ErpWordOrderActivity.class)
                    .putExtra("isErpList", true)
                    .putExtra("isErpInspection", isErpInspection), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only request code 0 with RESULT_OK reloads from page 1; the batch is not cleared, so
        // checkmarks follow whatever it still holds. Other results go to the base class.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            dataPage = 1;
            recyclerView.scrollToPosition(0);
            getErpOrdersFromCloud(false, false);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
