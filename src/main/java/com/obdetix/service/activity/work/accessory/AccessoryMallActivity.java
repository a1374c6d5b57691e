/*
 * Paged accessory catalogue with category tabs; in selection mode it also lets the user tick
 * accessories into the shared AccessoryHelper set. onCreate builds the title bar, tabs, list and
 * pull-to-refresh, then requests the categories and page 1 at once. mCategory and mDataPage are
 * the shared query state: a tab change or pull-to-refresh resets the page to 1, and load-more
 * increments it. Every path goes through getAccessoryData, whose two flags decide whether the
 * results replace or extend accessoryList. The tick shown on each row is read back from
 * AccessoryHelper on every bind.
 */
package com.obdetix.service.activity.work.accessory;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.BitmapUtils;
import com.me.support.widget.EnhanceTabLayout;
import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.entity.Accessory;
import com.obdetix.service.helper.AccessoryHelper;
import com.obdetix.service.helper.HttpHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 配件商城：按分类浏览配件；带 isSelection 进入时为急修、维修建议挑选更换的配件（选中的放在 AccessoryHelper）
 */
public class AccessoryMallActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.enhance_tab_layout)
    private EnhanceTabLayout enhance_tab_layout;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.emptyView)
    private View emptyView;

    /**
     * True when the caller passed an isSelection extra of any value. It decides whether rows show
     * the add button, and it is forwarded to the search screen.
     */
    private boolean isSelection = false;
    /**
     * Rows currently shown. They are replaced on first load, tab change or refresh, and appended
     * to on load-more.
     */
    private List<Accessory> accessoryList = new ArrayList<>();
    // 分类id，下标与分类标签对应（第0项“全部”为空）
    private List<String> categoryIds = new ArrayList<>();
    /**
     * Current category id, empty for the All tab; when empty, no category parameter is sent.
     */
    private String mCategory = "";
    /**
     * Page number sent as pageNum, starting at 1.
     */
    private int mDataPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accessory_mall);
        x.view().inject(this);
        // 调用方传的值有 true 也有 ""，有这个参数即为挑选
        isSelection = getIntent().hasExtra("isSelection");

        initTitleBar();
        initTabLayout();
        initRecyclerView();
        initRefreshView();

        // The category request and the first-page request run in parallel. The All tab is already
        // in place, so page 1 of all accessories does not wait for the tabs.
        getCategoryData();
        getAccessoryData(false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从搜索页回来时，选中状态以 AccessoryHelper 为准
        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.AccessoryMall);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        ((ImageView) titleBar.findViewById(R.id.iv_right_action_bar)).setImageResource(R.drawable.icon_search);
        titleBar.findViewById(R.id.iv_right_action_bar).setVisibility(View.VISIBLE);
        // The search screen receives isSelection as a boolean extra, whatever type this screen was
        // given.
        titleBar.findViewById(R.id.iv_right_action_bar).setOnClickListener(v -> startActivity(new Intent(this, SearchActivity.class)
                .putExtra("hint", getString(R.string.SearchAccessoryHint))
                .putExtra("type", SearchActivity.SEARCH_ACCESSORY)
                .putExtra("isSelection", isSelection)));
    }

    private void initTabLayout() {
        enhance_tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The All tab is added before the listener is registered and is paired with an empty id at
        // index 0. This keeps tab positions and categoryIds indices aligned when getCategoryData
        // appends the rest.
        enhance_tab_layout.addTab(getString(R.string.AllAccessories));
        categoryIds.add("");
        enhance_tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position is mapped to its id through categoryIds. For example, with
                // categories A and B loaded, position 2 gives B's id and position 0 gives the
                // empty All id.
                mCategory = categoryIds.get(tab.getPosition());
                mDataPage = 1;
                getAccessoryData(false, false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // A bare anonymous ViewHolder is enough because onBindViewHolder looks up every
                // child view by id.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_accessory, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Accessory accessory = accessoryList.get(position);
                x.image().bind((ImageView) holder.itemView.findViewById(R.id.thumb), accessory.getImgUrl(), BitmapUtils.getProductImageOptions());
                ((TextView) holder.itemView.findViewById(R.id.text_accessoryCode)).setText(accessory.getCode());
                ((TextView) holder.itemView.findViewById(R.id.text_accessoryName)).setText(accessory.getName());
                ((TextView) holder.itemView.findViewById(R.id.text_referencePrice)).setText(String.format("￥%s", accessory.getReferencePrice()));

                View add = holder.itemView.findViewById(com.king.zxing.R.id.add);
                add.setVisibility(isSelection ? View.VISIBLE : View.GONE);
                // The selection state is read from AccessoryHelper on every bind, so recycled
                // rows, and rows shown again after returning from search, reflect the current set.
                add.setSelected(AccessoryHelper.contains(accessory));
                add.setOnClickListener(v -> {
                    // A tap toggles membership in AccessoryHelper and flips the button to match,
                    // without rebinding the row.
                    if (v.isSelected()) {
                        AccessoryHelper.remove(accessory);
                    } else {
                        AccessoryHelper.add(accessory);
                    }
                    v.setSelected(!v.isSelected());
                });
            }

            @Override
            public int getItemCount() {
                return accessoryList.size();
            }
        });
    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setRefreshFooter(RefreshLayoutHelper.defaultFooter(this));
        // Auto load-more is off, so the next page is requested only when the user pulls up past
        // the end of the list.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2.0f);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the next page in the current category; refresh restarts from
                // page 1.
                mDataPage += 1;
                getAccessoryData(false, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mDataPage = 1;
                getAccessoryData(true, false);
            }
        });
    }

    //获取配件分类，加在“全部”之后
    private void getCategoryData() {
        HttpHelper.getAllPartClassify(new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Object object) {
                // A null result leaves only the All tab.
                if (object == null) {
                    return;
                }
                JSONArray array = (JSONArray) object;
                for (int i = 0; i < array.length(); i++) {
                    // Entries that are not objects are skipped for both the ids and the tabs,
                    // which keeps the two at matching indices.
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        categoryIds.add(item.optString("id"));
                        enhance_tab_layout.addTab(item.optString("name"));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * 两个标志都为 false 时是首次加载或换分类：显示加载框并替换列表；刷新替换列表；加载更多追加
     */
    private void getAccessoryData(boolean isRefresh, boolean isLoadMore) {
        List<KeyValue> params = new ArrayList<>();
        // Pages hold 10 items. A page shorter than 10 does not stop paging; only an empty page
        // does.
        params.add(new KeyValue("pageNum", String.valueOf(mDataPage)));
        params.add(new KeyValue("pageSize", "10"));
        if (!mCategory.isEmpty()) {
            params.add(new KeyValue("category", mCategory));
        }
        HttpHelper.getAccessoryList(params, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                // Only the plain first load shows the full loading frame. Refresh and load-more
                // use the layout's own header and footer, which onFinish closes.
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
                // Any call other than load-more starts from an empty list scrolled to the top. It
                // also re-enables load-more, which an earlier empty page or error may have turned
                // off.
                if (!isLoadMore) {
                    accessoryList.clear();
                    recyclerView.scrollToPosition(0);
                    refreshLayout.setEnableLoadMore(true);
                }
                List<Accessory> list = (List<Accessory>) data;
                // An empty page ends paging. Example: page 1 returns 10 rows; page 2 returns 4, so
                // the list holds 14; page 3 returns 0, so load-more is disabled and a no-more
                // toast appears. An empty first load shows the empty view instead of the toast.
                if (list.size() == 0) {
                    refreshLayout.setEnableLoadMore(false);
                    if (isLoadMore) {
                        showToast(getString(R.string.NoMoreResult));
                    }
                } else {
                    accessoryList.addAll(list);
                }
                Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                emptyView.setVisibility(accessoryList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
                // After an error, load-more stays off until a refresh, a tab change or a first
                // load succeeds and turns it back on.
                refreshLayout.setEnableLoadMore(false);
            }
        });
    }
}
