/*
 * Shows a paged list of building groups fetched from the server, with pull-to-refresh, manual
 * load-more and filters for favourites, maintenance teams and area. Each fetch builds its request
 * from shared fields through packFilterParams: the page number, the confirmed team ids and the
 * last confirmed province, city and district. The two filter panels edit pending state and write
 * it into those fields only when confirm is tapped. A confirm then resets the page to 1 and
 * fetches again. fetchBuildGroupList either replaces or appends to buildingGroupJData, which the
 * adapter reads directly. Tapping a row opens its map location or its lift list.
 */
package com.obdetix.service.activity.work.liftManagement;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.activity.work.ShowLocationActivity;
import com.obdetix.service.helper.HttpHelper;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.TextUtils;
import com.me.support.widget.CityPickerLayout;
import com.me.support.widget.MyFloatLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LiftManageActivity extends MyBaseActivity {

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    @ViewInject(R.id.search_text)
    private TextView search_text;
    @ViewInject(R.id.searchBar)
    private ViewGroup searchBar;
    @ViewInject(R.id.cancel)
    private View cancel;
    @ViewInject(R.id.emptyText)
    private TextView emptyText;


    // Filter
    @ViewInject(R.id.filter_area)
    private TextView filter_area;
    @ViewInject(R.id.filter_worker_group)
    private TextView filter_worker_group;
    @ViewInject(R.id.filterContainer)
    private View filterContainer;
    @ViewInject(R.id.filterMyFavor)
    private View filterMyFavor;

    // Group Filter
    @ViewInject(R.id.groupFilterLayout)
    private MyFloatLayout groupFilterLayout;
    /**
     * Confirmed team ids, sent with every request; only the confirm button writes this list.
     */
    private List<String> selectedTeamIds = new ArrayList<String>();
    /**
     * Pending team ids edited by cell taps. They are copied into selectedTeamIds only on confirm,
     * so closing the panel without confirming leaves the query unchanged.
     */
    private List<String> selectedTeamIds_Temp = new ArrayList<String>();

    // Area Filter
    @ViewInject(R.id.areaFilterLayout)
    private CityPickerLayout areaFilterLayout;
    /**
     * "不限" is the no-constraint value that packFilterParams skips. These three fields change only
     * when the area panel is confirmed.
     */
    private String lastProvince = "不限";
    private String lastCity = "不限";
    private String lastDistrict = "不限";

    /**
     * One-based page sent as pageNum. Refresh and every filter change set it to 1, and load-more
     * increments it before fetching.
     */
    private int dataPage = 1;
    /**
     * Rows bound by the adapter. A first-page result clears the list and a load-more result
     * appends to it.
     */
    private List<JSONObject> buildingGroupJData = new ArrayList<JSONObject>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lift_manage);
        // Injection must run before the init calls below, because they dereference the injected
        // fields.
        x.view().inject(this);

        initRecyclerView();
        initRefreshView();
        initFilterLayout();
        initFilterBtn();

        // 第一次获取数据(加载中)
        fetchBuildGroupList(false, false);
    }

    private void initRecyclerView() {
        // Top padding is 2% of the screen width, converted by the helper.
        recyclerView.setPadding(0, DensityUtils.widthPercentToPix(0.02f), 0, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads buildingGroupJData live, so every change to that list must be followed
        // by notifyDataSetChanged, as fetchBuildGroupList does.
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The holder caches no child views, so each bind looks them up again with
                // findViewById.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lift_management, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                JSONObject buildingGroupData = buildingGroupJData.get(position);
                TextView titleView = holder.itemView.findViewById(androidx.media.R.id.title);
                titleView.setText(buildingGroupData.optString("itemname"));

                // 楼盘名+别名+省市区
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                // nameBuilder starts as the plain name, and the alias is appended to it only when
                // present.
                StringBuilder nameBuilder = new StringBuilder(buildingGroupData.optString("name"));
                if(!buildingGroupData.optString("buildingsAlias").isEmpty()){
                    // The highlight starts at the length of the plain name and, with end -1, runs to
                    // the end, so only the "(alias)" suffix is highlighted. For example, name "A"
                    // with alias "B" gives "A(B)", highlighted from index 1.
                    ssb.append(TextUtils.highlightSpan(
                            nameBuilder
                                    .append("(")
                                    .append(buildingGroupData.optString("buildingsAlias"))
                                    .append(")")
                            .toString(), buildingGroupData.optString("name").length(), -1
                    ));
                } else
                    ssb.append(nameBuilder);
                ssb.append(String.format("[%s %s %s]", buildingGroupData.optString("province"), buildingGroupData.optString("city"), buildingGroupData.optString("district")));
                // The size span runs from 0 to the first "[", so only the name and alias part is
                // enlarged and the bracketed location keeps the default size. For example, "A(B)[P
                // C D]" gets the span over indices 0 to 4. A "[" inside the name would end the
                // span earlier.
                ssb.setSpan(new AbsoluteSizeSpan(DensityUtils.percentToPixWithFontScale(0.045)), 0, ssb.toString().indexOf("["), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                TextView descriptionView = holder.itemView.findViewById(R.id.description);
                descriptionView.setText(ssb);

                TextView locationTextView = holder.itemView.findViewById(R.id.locationText);
                locationTextView.setText(buildingGroupData.optString("address"));

                TextView liftCountTextView = holder.itemView.findViewById(R.id.liftCountText);
                // Shows the two counts as raw strings, e.g. "3/5". Missing fields come back from
                // optString as empty strings, which gives "/".
                liftCountTextView.setText(String.format("%s/%s", buildingGroupData.optString("maintenanceElevatorsNum"), buildingGroupData.optString("elevatorsNum")));
                TextView maintenanceTeamTextView = holder.itemView.findViewById(R.id.maintenanceTeamText);
                maintenanceTeamTextView.setText(buildingGroupData.optString("maintenanceTeamName"));


                View locationIcon = holder.itemView.findViewById(R.id.locationIcon);
                // Listeners are set on every bind and capture this row's JSON object, so a
                // recycled view always opens the row it currently shows.
                locationIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The alreadyClicked flag is set before starting the activity, so further
                        // taps on any row do nothing while it stays true.
                        if (!alreadyClicked) {
                            alreadyClicked = true;
                            // optDouble yields NaN for a missing or non-numeric coordinate.
                            startActivity(new Intent(LiftManageActivity.this, ShowLocationActivity.class).putExtra("latitude", buildingGroupData.optDouble("latitude")).putExtra("longitude", buildingGroupData.optDouble("longitude")));
                        }
                    }
                });
                holder.itemView.findViewById(com.king.zxing.R.id.content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!alreadyClicked) {
                            alreadyClicked = true;
                            // The group's id is passed as a string extra named buildingGroupId.
                            startActivity(new Intent(LiftManageActivity.this, LiftListActivity.class).putExtra("buildingGroupId", buildingGroupData.optString("id")));
                        }
                    }
                });
                // The row is measured with an unspecified spec and laid out again after its texts
                // change.
                holder.itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return buildingGroupJData.size();
            }
        });
    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setRefreshFooter(RefreshLayoutHelper.defaultFooter(this));
        // Auto load-more is off, so the next page loads only when the user pulls the footer.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2.0f);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the fetch because packFilterParams reads dataPage
                // when the request is built.
                dataPage++;
                fetchBuildGroupList(false, true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                dataPage = 1;
                fetchBuildGroupList(true, false);
            }
        });
    }

    private void initFilterLayout() {
        // Both panels get half the screen height minus 24% of the width. On a 1080x1920 screen
        // that is 960 minus about 259, roughly 701 px.
        int panelHeight = DensityUtils.heightPercentToPix(0.5) - DensityUtils.widthPercentToPix(0.24);
        areaFilterLayout.getLayoutParams().height = panelHeight;
        // The team panel is sized and toggled through its parent container, not through the
        // MyFloatLayout itself.
        ViewGroup viewGroup = (ViewGroup) groupFilterLayout.getParent();
        viewGroup.getLayoutParams().height = panelHeight;
    }

    private void initFilterBtn() {
        // filter_Area的内容
        SpannableStringBuilder areaLabel = new SpannableStringBuilder(getString(R.string.Area_arrow));
        // Only the label's last character gets the smaller 3% size span.
        areaLabel.setSpan(new AbsoluteSizeSpan(DensityUtils.percentToPixWithFontScale(0.03)), areaLabel.length() - 1, areaLabel.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        filter_area.setText(areaLabel);

        // filter_WorkerGroup的内容
        SpannableStringBuilder workGroupLabel = new SpannableStringBuilder(getString(R.string.WorkGroup_arrow));
        workGroupLabel.setSpan(new AbsoluteSizeSpan(DensityUtils.percentToPixWithFontScale(0.03)), workGroupLabel.length() - 1, workGroupLabel.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        filter_worker_group.setText(workGroupLabel);

        areaFilterLayout.setTextSize(DensityUtils.percentToPixWithFontScale(0.0373f));
        areaFilterLayout.setEnableNowhere(true);
    }

    /**
     * Reset and confirm are shared with the area panel, so this method rebinds their listeners on
     * every opening. The panel opened last decides what those buttons do.
     */
    private void showGroupFilterLayout() {
        // 文字颜色
        filter_worker_group.setTextColor(getResColor(R.color.highLightColor));
        filter_area.setTextColor(getResColor(R.color.textColor));
        // 面板可见性
        ViewGroup viewGroup = (ViewGroup) groupFilterLayout.getParent();
        viewGroup.setVisibility(View.VISIBLE);
        areaFilterLayout.setVisibility(View.GONE);
        filterContainer.setVisibility(View.VISIBLE);

        // Item styling is applied again on every opening, before any cells are added or restored.
        groupFilterLayout.setItemLabelSize(DensityUtils.percentToPixWithFontScale(0.0373f));
        groupFilterLayout.setTextColorList(getResources().getColorStateList(R.color.text_dualcolor_3));
        groupFilterLayout.setTextBackgroundResId(R.drawable.filter_bg2);
        groupFilterLayout.setItemWidth(DensityUtils.widthPercentToPix(0.3));
        groupFilterLayout.setItemHeight(DensityUtils.widthPercentToPix(0.12));
        groupFilterLayout.setItemMargin(DensityUtils.widthPercentToPix(0.02));
        groupFilterLayout.setSidePadding(DensityUtils.widthPercentToPix(0.01));

        // The cells are filled whenever the panel opens without cells. The placeholder cells show at
        // once and are replaced when the team list arrives. Later openings only restore the
        // confirmed selection.
        if (groupFilterLayout.getCellCount() <= 0) {
            // 模拟数据
            groupFilterLayout.addCell("维修组", 0);
            groupFilterLayout.addCell("天河组", 1);
            groupFilterLayout.addCell("白云组", 2);
            groupFilterLayout.addCell("荔湾组", 3);
            groupFilterLayout.addCell("黄埔组", 4);
            groupFilterLayout.addCell("番禺组", 5);

            // 获取数据
            HttpHelper.getAllWorkTeam(new MyBaseHttpHelper.OnHttpFinishCallback() {
                @Override
                public void onHttpStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(Object data) {
                    // A null response leaves the placeholder cells in place. build is called only
                    // after all server cells have been added.
                    JSONArray jArray = (JSONArray) data;
                    if (jArray != null) {
                        groupFilterLayout.clearCells();
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jItem = jArray.optJSONObject(i);
                            groupFilterLayout.addCell(jItem.optString("teamName"), jItem.optString("id"));
                        }
                        groupFilterLayout.build(3);
                    }
                }

                @Override
                public void onError(String msg) {
                    // On error the cells are cleared, so a later opening that finds no cells
                    // requests the team list again.
                    groupFilterLayout.clearCells();
                    showToast(msg);
                }
            });
        }
        else {
            // The pending list is rebuilt from the confirmed list, so picks left unconfirmed last
            // time are dropped. The cells are then reset and reselected by id.
            selectedTeamIds_Temp.clear();
            selectedTeamIds_Temp.addAll(selectedTeamIds);
            groupFilterLayout.resetCells();
            for(String item : selectedTeamIds_Temp)
                groupFilterLayout.setSelectCell(item, true);
        }

        // Selecting a cell adds its data to the pending list and deselecting removes the first
        // matching entry.
        groupFilterLayout.setOnItemClickListener(new MyFloatLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(boolean isSeleted, int position, Object data) {
                if(isSeleted)
                    selectedTeamIds_Temp.add((String) data);
                else
                    selectedTeamIds_Temp.remove((String) data);
            }
        });

        // 取消筛选
        filterContainer.findViewById(R.id.resetFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only clears the pending state. The query is unchanged until confirm is
                // tapped.
                selectedTeamIds_Temp.clear();
                groupFilterLayout.resetCells();
            }
        });
        // 确定筛选
        filterContainer.findViewById(R.id.confirmFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending ids become the confirmed ones. Then the panel closes, the page
                // resets to 1, and the list is reloaded with the loading frame.
                selectedTeamIds.clear();
                selectedTeamIds.addAll(selectedTeamIds_Temp);

                hideFilterLayout();
                dataPage = 1;
                fetchBuildGroupList(false, false);
            }
        });
    }

    private void showAreaFilterLayout() {
        // 文字颜色
        filter_area.setTextColor(getResColor(R.color.highLightColor));
        filter_worker_group.setTextColor(getResColor(R.color.textColor));
        // 面板可见性
        areaFilterLayout.setVisibility(View.VISIBLE);
        ViewGroup viewGroup = (ViewGroup) groupFilterLayout.getParent();
        viewGroup.setVisibility(View.GONE);
        filterContainer.setVisibility(View.VISIBLE);

        // 取消筛选
        filterContainer.findViewById(R.id.resetFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the picker back through setLocation with zeros. The confirmed area fields
                // keep their values until confirm.
                areaFilterLayout.setLocation(0, 0, 0);
            }
        });
        // 确定筛选
        filterContainer.findViewById(R.id.confirmFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the picked area, then stores the picker's current values as the confirmed
                // area.
                LogUtils.e(areaFilterLayout.getProvince() + "," + areaFilterLayout.getCity() + "," + areaFilterLayout.getDistrict());
                lastProvince = areaFilterLayout.getProvince();
                lastCity = areaFilterLayout.getCity();
                lastDistrict = areaFilterLayout.getDistrict();

                hideFilterLayout();
                dataPage = 1;
                fetchBuildGroupList(false, false);
            }
        });
        // The picker is restored to the last confirmed area on each opening, so unconfirmed picks
        // are discarded.
        areaFilterLayout.setLocation(this.lastProvince, this.lastCity, this.lastDistrict);
    }

    /**
     * Hiding only closes the container and resets the label colours. Pending team picks stay until
     * the next opening rebuilds them.
     */
    private void hideFilterLayout() {
        filterContainer.setVisibility(View.GONE);
        filter_area.setTextColor(getResColor(R.color.textColor));
        filter_worker_group.setTextColor(getResColor(R.color.textColor));
    }

    /**
     * The flags give three modes. (false,false) is the first load or a filter change: it shows the
     * loading frame and replaces the list. (true,false) is pull-to-refresh: it replaces the list
     * and ends the refresh. (false,true) is load-more: it appends and ends the load-more.
     */
    private void fetchBuildGroupList(boolean isRefresh, boolean isLoadMore) {
        HttpHelper.getBuildingGroupList(packFilterParams(), new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                if (!isRefresh && !isLoadMore)
                    showLoadingFrame(true);
            }

            @Override
            public void onFinish() {
                if (!isRefresh && !isLoadMore)
                    showLoadingFrame(false);
                if (isRefresh)
                    refreshLayout.finishRefresh();
                if (isLoadMore)
                    refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(Object data) {
                // 重置控件 && 列表
                if (isRefresh || !isLoadMore) {
                    buildingGroupJData.clear();
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                    recyclerView.scrollToPosition(0);

                    refreshLayout.setEnableLoadMore(true);
                }

                JSONArray jData = (JSONArray) data;
                // An empty or null page disables load-more. The toast then differs between running
                // out of pages and having no data at all.
                if (jData != null && jData.length() != 0) {
                    // 将JSONArray数据添加到buildingGroupJData
                    for (int i = 0; i < jData.length(); i++) {
                        JSONObject jItem = jData.optJSONObject(i);
                        buildingGroupJData.add(jItem);
                    }

                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                }
                else {
                    refreshLayout.setEnableLoadMore(false);
                    if (isLoadMore)
                        showToast(getString(R.string.NoMoreResult));
                    else
                        showToast(getString(R.string.NoDataNow));
                }

                // The empty text reflects the whole list after this page is applied, not just the
                // page itself.
                emptyText.setVisibility(buildingGroupJData.size() != 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onError(String msg) {
                // On error the list keeps its previous rows and load-more is disabled until a
                // first-page fetch succeeds.
                showToast(msg);
                refreshLayout.setEnableLoadMore(false);
            }
        });
    }



    /**
     * For example, page 2, teams ["7","9"] and favourites selected give pageNum=2, pageSize=10,
     * favoritesFlag=1 and maintenanceTeamId="7,9", plus any area values.
     */
    private List<KeyValue> packFilterParams() {
        List<KeyValue> params = new ArrayList<KeyValue>();
        params.add(new KeyValue("pageNum", dataPage));
        params.add(new KeyValue("pageSize", "10"));
        params.add(new KeyValue("favoritesFlag", filterMyFavor.isSelected() ? "1" : "0"));
        if(selectedTeamIds.size() > 0) {
            StringBuilder teamIds = new StringBuilder();
            for(String item : selectedTeamIds) {
                // A comma goes before every id except the first, so the ids are joined without a
                // trailing separator.
                if(teamIds.length() > 0)
                    teamIds.append(",");
                teamIds.append(item);
            }
            params.add(new KeyValue("maintenanceTeamId", teamIds.toString()));
        }
        // "不限" and empty values mean no constraint, so no parameter is sent. The province has "市"
        // stripped before it is sent. The area values are the last confirmed values, not the
        // picker as it stands.
        if(!lastProvince.isEmpty() && !lastProvince.equals("不限"))
            params.add(new KeyValue("province", lastProvince.replace("市", "")));
        if(!lastCity.isEmpty() && !lastCity.equals("不限"))
            params.add(new KeyValue("city", lastCity));
        if(!lastDistrict.isEmpty() && !lastDistrict.equals("不限"))
            params.add(new KeyValue("district", lastDistrict));
        return params;
    }



    @Event(R.id.btn_back)
    private void click_btn_back(View view) {
        onBackPressed();
    }

    @Event(R.id.textArea_search)
    private void click_searchTextArea(View view) {
        // The search bar's first child and the cancel view become shared elements named searchBar
        // and cancelSearch for the scene transition.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                Pair.create(searchBar.getChildAt(0), "searchBar"),
                Pair.create(cancel, "cancelSearch"));
        // The search is opened with request code 0, a hint string, an empty forward extra and type
        // 6.
        startActivityForResult(new Intent(this, SearchActivity.class).putExtra("hint", getString(R.string.SearchLiftHint)).putExtra("forward", "").putExtra("type", 6), 0, options.toBundle());
    }

    @Event(R.id.filterMyFavor)
    private void click_filterMyFavor(View view) {
        // The toggled selected state is what packFilterParams sends as favoritesFlag, and the list
        // reloads from page 1 at once.
        view.setSelected(!view.isSelected());

        dataPage = 1;
        fetchBuildGroupList(false, false);
    }

    @Event(value = {R.id.filter_area, R.id.filter_worker_group, R.id.filterContainer})
    private void click_showFilter(View view) {
        switch (view.getId()) {
            case R.id.filter_area:
                showAreaFilterLayout();
                break;

            case R.id.filter_worker_group:
                showGroupFilterLayout();
                break;

            // A tap on the container itself, outside the panels, closes the filter.
            case R.id.filterContainer:
                hideFilterLayout();
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Open panels are closed whenever the screen pauses. Pending picks are not applied.
        hideFilterLayout();
    }
}
