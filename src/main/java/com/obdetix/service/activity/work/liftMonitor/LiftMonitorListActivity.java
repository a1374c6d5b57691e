/*
 * Shows a paged, filterable list of lifts loaded from the server, with favourite toggling and
 * self-check launching for each row. Every reload goes through getLiftDataFromCloud, which builds
 * its query from shared state: dataPage, the selected building group and item, the favourites
 * toggle and stateFilterWord. A two-column filter panel is built from buildingGroups: tapping a
 * group on the left repoints the right list, and tapping an item on the right restarts the list at
 * page 1. The filter panel, the state buttons and the favourites toggle all reset dataPage to 1
 * before reloading, and pull-to-load-more increments it.
 */
package com.obdetix.service.activity.work.liftMonitor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.app.AppConfig;
import com.obdetix.service.entity.NameGroup;
import com.obdetix.service.entity.NameItem;
import com.obdetix.service.entity.SearchResultItem;
import com.obdetix.service.entity.SelectListInfo;
import com.obdetix.service.helper.FocusHelper;
import com.obdetix.service.helper.HttpHelper;
import com.google.gson.Gson;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.DensityUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LiftMonitorListActivity extends MyBaseActivity {
    private List<SearchResultItem> liftInfoList = new ArrayList<>(); //页面数据
    /**
     * Source of the left filter column, filled page by page by loadBuildingGroupData; once the
     * first page arrives, index 0 is the synthetic "all" group with its "all" item, both
     * pre-selected.
     */
    private List<NameGroup> buildingGroups = new ArrayList<>();
    /**
     * Page number sent as pageNum; every new filter or refresh sets it back to 1, and load-more
     * increments it before the request.
     */
    private int dataPage = 1;
    /**
     * Page of building groups requested for the left filter column; only its load-more footer
     * increments it, and it is never reset.
     */
    private int filterLeftPage = 1;
    /**
     * Cache for getSelectedBuildingGroup; it is trusted only while the cached group is still
     * marked selected.
     */
    private NameGroup selectedBuildingGroup;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.searchBar)
    private ViewGroup searchBar;
    @ViewInject(R.id.search_text)
    private TextView search_text;
    @ViewInject(R.id.filterContainer)
    private View filterContainer;
    @ViewInject(R.id.filterRecyclerLeft)
    private RecyclerView filterRecyclerLeft;
    @ViewInject(R.id.filterRecyclerRight)
    private RecyclerView filterRecyclerRight;
    @ViewInject(R.id.cancel)
    private View cancel;
    @ViewInject(R.id.refreshLayoutFilterLeft)
    private SmartRefreshLayout refreshLayoutFilterLeft;
    @ViewInject(R.id.stateFilterFrame)
    private ViewGroup stateFilterFrame;
    @ViewInject(R.id.filterMyFavor)
    private View filterMyFavor;

    /**
     * A '-' in a position means that parameter is left out of the request, so "---" sends no state
     * filter at all.
     */
    private String stateFilterWord = "---"; //第一个是 onlineFlag，第二个是 normalStatus，第三个是 generalStatus

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lift_monitor_list);
        x.view().inject(this);
        // Adapters must be set before loadBuildingGroupData runs, because its success callback
        // notifies filterRecyclerLeft's adapter through requireNonNull.
        initRecyclerView();
        initRefreshView();
        initStateFilterFrame();

        loadBuildingGroupData();
        getLiftDataFromCloud(false, false); //获取页面数据
    }

    /**
     * 从云端拉取相关小区信息数据
     */
    private void loadBuildingGroupData() {
        // Requested with an empty keyword, and responses are appended, so each load-more adds the
        // next page of groups after the ones already shown.
        HttpHelper.getLiftListByKeyword("", filterLeftPage, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
            }

            @Override
            public void onFinish() {
                // Ends the left column's load-more animation whether the request succeeded or
                // failed.
                refreshLayoutFilterLeft.finishLoadMore();
            }

            @Override
            public void onSuccess(Object data) {
                if (data == null || TextUtils.isEmpty(data.toString())) return;
                SelectListInfo selectListInfo = new Gson().fromJson(data.toString(), SelectListInfo.class);
                // The "all" entry is added only while the list is empty, so paging in more groups
                // never duplicates it; it and its single item start selected, making the first
                // lift query unfiltered by building.
                if (buildingGroups.size() == 0)
                    buildingGroups.add(new NameGroup(getString(R.string.AllBuildingGroup)).addItems(new NameItem(getString(R.string.AllBuilding)).setSelected(true)).setSelected(true));

                for (SelectListInfo.BuildingsListBean buildingGroup : selectListInfo.getBuildingsList()) {
                    NameGroup nameGroup = new NameGroup(buildingGroup.getBuildingsName()).setGroupId(buildingGroup.getBuildingsId());
                    // Each real group also starts with its own unselected "all" item at index 0,
                    // which has no id, so choosing it sends the group id with an empty
                    // buildingsDetailId.
                    nameGroup.addItems(new NameItem(getString(R.string.AllBuilding)));
                    // Elevators are matched to their group by buildingsId. The item is labelled
                    // with the elevator's name and carries the buildingsDetailId.
                    for (SelectListInfo.ElevatorsListBean eleItem : selectListInfo.getElevatorsList()) {
                        if (eleItem.getBuildingsId().equals(nameGroup.getGroupId()))
                            nameGroup.addItems(new NameItem(eleItem.getElevatorName()).setId(eleItem.getBuildingsDetailId()));
                    }
                    buildingGroups.add(nameGroup);
                }

                Objects.requireNonNull(filterRecyclerLeft.getAdapter()).notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * 初始化回收列表
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_monitor_lift_info, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Each row's data is read as a JSONObject; the same object is captured by the
                // click handlers below, so their edits to it (favoritesid, selfCheckStatus)
                // persist for later rebinds.
                JSONObject jsonObject = (JSONObject) liftInfoList.get(position).getData();

                //获取相关控件
                TextView liftNumber = holder.itemView.findViewById(R.id.liftNumber);
                TextView liftRegisterCode = holder.itemView.findViewById(R.id.liftRegisterCode);
                TextView liftType = holder.itemView.findViewById(R.id.liftType);
                TextView liftBuildingGroupName = holder.itemView.findViewById(R.id.liftBuildingGroupName);
                TextView liftBuildingNumber = holder.itemView.findViewById(R.id.liftBuildingNumber);
                TextView status = holder.itemView.findViewById(R.id.status);
                TextView terminalStatusText = holder.itemView.findViewById(R.id.terminalStatusText);
                ImageView terminalStatusIcon = holder.itemView.findViewById(R.id.terminalStatusIcon);
                View selfCheckStatusIndicator = holder.itemView.findViewById(R.id.selfCheckStatusIndicator);

                //数据更新
                liftNumber.setText(jsonObject.optString("deviceno"));
                liftRegisterCode.setText(jsonObject.optString("oidno"));
                liftType.setText(jsonObject.optString("modelno_dictText"));
                String buildingName = jsonObject.optString("buildingsName");
                String buildingAlias = jsonObject.optString("buildingsAlias");
                liftBuildingGroupName.setText(buildingName);
                // With an alias, the label becomes name(alias) with a span starting at the name's
                // length; e.g. name "A" and alias "B" give "A(B)" with span start 1. This call
                // replaces the text set on the line above.
                liftBuildingGroupName.setText(buildingAlias.isEmpty() ? buildingName : com.me.support.utils.TextUtils.highlightSpan(buildingName + "(" + buildingAlias + ")", buildingName.length(), -1));
                // Falls back to elevatorName when tentname is absent.
                liftBuildingNumber.setText(jsonObject.optString("tentname", jsonObject.optString("elevatorName")));
                // optInt yields 0 for a missing key, so a row without onlineFlag shows as offline.
                terminalStatusText.setText(jsonObject.optInt("onlineFlag") == 1 ? R.string.TerminalOnline : R.string.TerminalOffline);
                terminalStatusIcon.setImageResource(jsonObject.optInt("onlineFlag") == 1 ? R.drawable.icon_terminal_online : R.drawable.icon_terminal_offline);
                status.setText(jsonObject.optString("status_dictText")); //状态
                // Only the exact dictionary text "正常" gets the green background; any other status
                // text, including an empty one, gets red.
                status.setBackgroundResource(jsonObject.optString("status_dictText").equals("正常") ? R.drawable.green_online_round : R.drawable.red_round); //设置状态背景颜色

                //收藏状态
                TextView collectionStar = holder.itemView.findViewById(R.id.collectionStar);
                // A missing or empty favoritesid means not favourited; addFocus and removeFocus
                // keep this field in step so a rebind shows the current state.
                collectionStar.setSelected(!jsonObject.optString("favoritesid").equals(""));
                collectionStar.setText(collectionStar.isSelected()?R.string.Collected:R.string.Collection);

                //样式
                View selfCheckButton = holder.itemView.findViewById(R.id.selfCheck);
                // The self-check button appears only when AppConfig.isGR() is true, but the
                // indicator below is driven by the row data either way.
                selfCheckButton.setVisibility(AppConfig.isGR()?View.VISIBLE:View.GONE);
                selfCheckStatusIndicator.setVisibility(jsonObject.optInt("selfCheckStatus")>0?View.VISIBLE:View.GONE);

                //点击事件
                holder.itemView.findViewById(com.king.zxing.R.id.content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guard against opening the detail screen twice from quick repeated taps;
                        // it checks and sets the inherited alreadyClicked flag.
                        if (alreadyClicked) return;
                        alreadyClicked = true;

                        startActivity(new Intent(LiftMonitorListActivity.this, LiftMonitorActivity.class)
                                .putExtra("data", jsonObject.toString())
                        );
                    }
                });

                collectionStar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The star's selected state, set at bind time from favoritesid, decides
                        // whether this tap adds or removes the favourite.
                        if (v.isSelected()) {
                            removeFocus(collectionStar, jsonObject);
                        } else {
                            addFocus(collectionStar, jsonObject);
                        }
                    }
                });

                selfCheckButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The device number is handed to the dialog through a static setter before
                        // show, so it must be set first.
                        LiftMonitorSelfCheckDialog.setDeviceNo(jsonObject.optString("deviceno"));
                        LiftMonitorSelfCheckDialog.show(LiftMonitorListActivity.this, new LiftMonitorSelfCheckDialog.OnClickListener() {
                            @Override
                            public void cancel() {

                            }

                            @Override
                            public void confirm() {

                            }

                            @Override
                            public void error() {
                                showToast(getString(R.string.SelfCheckFailed));
                            }

                            @Override
                            public void result(boolean success) {
                                try {
                                    // Writes the outcome back into the row's JSON as 1 or 0, then
                                    // rebinds that row so the indicator shows when selfCheckStatus
                                    // is greater than 0.
                                    jsonObject.putOpt("selfCheckStatus",success?1:0);
                                    Objects.requireNonNull(recyclerView.getAdapter()).notifyItemChanged(position);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });

                //item更新
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return liftInfoList.size();
            }
        });

        //过滤左侧的列表
        filterRecyclerLeft.setLayoutManager(new LinearLayoutManager(this));
        // Zero change duration lets notifyItemChanged recolor the selected entry at once instead
        // of cross-fading.
        Objects.requireNonNull(filterRecyclerLeft.getItemAnimator()).setChangeDuration(0);
        filterRecyclerLeft.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                NameGroup buildingGroup = buildingGroups.get(position);
                ((TextView) holder.itemView).setText(buildingGroup.getGroupName().trim());
                ((TextView) holder.itemView).setTextColor(buildingGroup.isSelected() ? getResColor(R.color.highLightColor) : getResColor(R.color.textColor));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //设置当前项目为选中项
                        if (buildingGroup.isSelected()) return;

                        // Clears the first selected group found and stops there, which relies on
                        // at most one group being selected at a time.
                        for (int i = 0; i < buildingGroups.size(); i++) {
                            if (buildingGroups.get(i).isSelected()) {
                                buildingGroups.get(i).setSelected(false);
                                notifyItemChanged(i);
                                break;
                            }
                        }
                        buildingGroup.setSelected(true);
                        notifyItemChanged(position);
                        // The right column reads its items through getSelectedBuildingGroup; the
                        // cached group is no longer selected, so the method finds the new one on
                        // rebind.
                        filterRecyclerRight.scrollToPosition(0);
                        Objects.requireNonNull(filterRecyclerRight.getAdapter()).notifyDataSetChanged();
                    }
                });
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return buildingGroups.size();
            }
        });

        //过滤右侧的列表
        filterRecyclerRight.setLayoutManager(new LinearLayoutManager(this));
        Objects.requireNonNull(filterRecyclerRight.getItemAnimator()).setChangeDuration(0);
        filterRecyclerRight.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Items come from whichever group is selected on the left; if none is, the list is
                // empty and nothing is bound.
                NameItem buildingItem = getSelectedBuildingGroup().get(position);
                ((TextView) holder.itemView).setText(buildingItem.getName().trim());
                ((TextView) holder.itemView).setTextColor(buildingItem.isSelected() ? getResColor(R.color.highLightColor) : getResColor(R.color.textColor));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //如果被选中则不做任何操作
                        if (buildingItem.isSelected()) return;

                        //遍历当前组内的items寻找已被选中的item
                        boolean alreadyHasChooseItem = false;
                        // Looks only inside the currently shown group for a previously chosen item
                        // and deselects the first one found.
                        for (int i = 0; i < getSelectedBuildingGroup().size(); i++) {
                            if (getSelectedBuildingGroup().get(i).isSelected()) {
                                alreadyHasChooseItem = true;
                                getSelectedBuildingGroup().get(i).setSelected(false);
                                notifyItemChanged(i);
                                break;
                            }
                        }
                        //当前组内没有选中项，清除其他组中的选中项
                        if (!alreadyHasChooseItem) {
                            clearBuildingSelection();
                        }

                        //刷新自己
                        buildingItem.setSelected(true);
                        notifyItemChanged(position);
                        filterContainer.setVisibility(View.GONE); //隐藏过滤页
                        // A new building filter always restarts from the first page of lift data.
                        dataPage = 1;
                        getLiftDataFromCloud(false, false); //重新获取数据
                    }
                });
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return getSelectedBuildingGroup().size();
            }
        });
    }

    /**
     * 设置当前页面刷新相关的逻辑
     */
    private void initRefreshView() {
        //设置页面刷新相关
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setRefreshFooter(RefreshLayoutHelper.defaultFooter(this));
        // Load-more fires only on an explicit pull-up, not automatically when the list end is
        // reached.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                dataPage++;
                getLiftDataFromCloud(false, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1 and passes isRefresh so the header, not the
                // loading frame, shows progress.
                dataPage = 1;
                getLiftDataFromCloud(true, false);
            }
        });

        //设置过滤页面相关刷新逻辑
        ClassicsFooter filterFooter = (ClassicsFooter) RefreshLayoutHelper.defaultFooter(this);
        filterFooter.setDrawableSize(12);
        refreshLayoutFilterLeft.setRefreshFooter(filterFooter);
        // The left filter column only pages forward; pull-to-refresh is disabled there.
        refreshLayoutFilterLeft.setEnableRefresh(false);
        refreshLayoutFilterLeft.setEnableAutoLoadMore(false);
        refreshLayoutFilterLeft.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayoutFilterLeft.setHeaderMaxDragRate(2);
        refreshLayoutFilterLeft.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                filterLeftPage++;
                loadBuildingGroupData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
    }

    /**
     * 初始化状态筛选框
     */
    private void initStateFilterFrame() {
        String[] textArray = new String[]{"离线", "正常", "检修", "故障"};
        // Each tag sets exactly one position of stateFilterWord; e.g. "--1" sends only
        // generalStatus=1 and "0--" only onlineFlag=0.
        String[] tagList = new String[]{"0--","-1-","--1","--2"};
        for (int i = 0; i < 4; i++) {
            TextView item = new TextView(this);
            // The view is added before its layout params are touched, because addView supplies the
            // params edited below; the LinearLayout.LayoutParams cast requires stateFilterFrame to
            // be a LinearLayout.
            stateFilterFrame.addView(item);

            // Zero width with weight 1 splits the frame's width equally among the four buttons.
            item.getLayoutParams().width = 0;
            item.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            ((LinearLayout.LayoutParams) item.getLayoutParams()).weight = 1;

            int margin = DensityUtils.widthPercentToPix(0.01);
            ((ViewGroup.MarginLayoutParams) item.getLayoutParams()).setMargins(margin, margin, margin, margin);
            item.setTextColor(getResources().getColorStateList(R.color.text_dualcolor_4));
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.widthPercentToPix(0.035));
            item.setGravity(Gravity.CENTER);
            item.setBackgroundResource(R.drawable.cover_choose_selector);
            item.setText(textArray[i]);
            item.setTag(tagList[i]);

            //点击事件
            item.setOnClickListener(v->{
                // Deselects every other button so at most one state filter is active.
                for (int j = 0; j < stateFilterFrame.getChildCount(); j++) {
                    View child = stateFilterFrame.getChildAt(j);
                    if(child != v){
                        if(child.isSelected()){
                            child.setSelected(false); //关闭其他按钮的选中项
                        }
                    }
                }
                // Tapping the active button turns it off, which resets the filter word to "---"
                // and removes all state parameters from the next query.
                v.setSelected(!v.isSelected());

                if(v.isSelected()){
                    stateFilterWord = (String) v.getTag();
                }else {
                    stateFilterWord = "---";
                }
                dataPage = 1;
                getLiftDataFromCloud(false, false);
            });
        }
    }

    /**
     * 清除当前总表的选中项
     */
    private void clearBuildingSelection(){
        // Deselects the first selected item it finds in any group and returns, so only one item
        // selection is removed per call.
        for (NameGroup group : buildingGroups) {
            for (NameItem item : group.getItems()) {
                if(item.isSelected()){
                    item.setSelected(false);
                    return;
                }
            }
        }
    }

    /**
     * 从云端获取电梯数据
     * @param isRefresh 是否来自刷新
     * @param isLoadMore 是否来自加载
     */
    private void getLiftDataFromCloud(boolean isRefresh, boolean isLoadMore) {
        // Query parameters are rebuilt from the current filter state on every call, so callers
        // only need to set dataPage and the selection flags first.
        List<KeyValue> kvs = new ArrayList<>();
        kvs.add(new KeyValue("pageNum", dataPage));
        kvs.add(new KeyValue("pageSize", "10"));
        kvs.add(new KeyValue("buildingsId", getSelectedBuildingGroupId()));
        kvs.add(new KeyValue("buildingsDetailId", getSelectedBuildingId()));
        // The favourites toggle also changes the sort: building name then model when on, online
        // flag otherwise.
        kvs.add(new KeyValue("favoritesFlag",filterMyFavor.isSelected()?"1":"0")); //是否展示收藏的记录
        if(filterMyFavor.isSelected()){
            kvs.add(new KeyValue("sort","buildingsName,modelno")); //优先使用小区名排序
        }else {
            kvs.add(new KeyValue("sort","onlineFlag")); //优先显示在线设备
        }
        // Each non-'-' character of stateFilterWord becomes a one-character parameter; e.g. "-1-"
        // adds normalStatus=1 only.
        if (stateFilterWord.charAt(0) != '-') kvs.add(new KeyValue("onlineFlag", stateFilterWord.charAt(0) + ""));
        if (stateFilterWord.charAt(1) != '-') kvs.add(new KeyValue("normalStatus", stateFilterWord.charAt(1) + ""));
        if (stateFilterWord.charAt(2) != '-') kvs.add(new KeyValue("generalStatus", stateFilterWord.charAt(2) + ""));
        HttpHelper.getLiftList(kvs, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                // The full-screen loading frame is shown only for plain reloads; refresh and
                // load-more rely on the refresh layout's own header and footer.
                if (!isRefresh && !isLoadMore) showLoadingFrame(true);
            }

            @Override
            public void onFinish() {
                if (!isRefresh && !isLoadMore) showLoadingFrame(false);
                if (isRefresh) refreshLayout.finishRefresh();
                if (isLoadMore) refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(Object jsonResponse) {
                // Both refresh and plain reloads replace the list and re-enable load-more; only
                // load-more appends to the existing rows.
                if (isRefresh || !isLoadMore) {
                    liftInfoList.clear();
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                    recyclerView.scrollToPosition(0);
                    refreshLayout.setEnableLoadMore(true);
                }

                // The response is cast straight to a list, so the helper must deliver parsed items
                // for this request.
                List<SearchResultItem> data = (List<SearchResultItem>) jsonResponse;
                // An empty page turns load-more off for every request type. On a first load the
                // old rows were already cleared and the adapter notified.
                if (data.size() == 0) {
                    refreshLayout.setEnableLoadMore(false);
                    if (isLoadMore){
                        // The toast text tells an exhausted page apart from a filter that matched
                        // nothing.
                        showToast(getString(R.string.NoMoreResult));
                    }else{
                        showToast(getString(R.string.NoDataNow));
                    }
                } else {
                    liftInfoList.addAll(data);
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                }

            }

            @Override
            public void onError(String msg) {
                showToast(msg);
                // Any failure disables load-more until a later first-page load succeeds and
                // re-enables it.
                refreshLayout.setEnableLoadMore(false);
            }
        });
    }

    /**
     * 获得当前选中的楼栋组内的楼栋列表
     */
    private List<NameItem> getSelectedBuildingGroup(){
        // Uses the cached group while it is still selected; after a different group is picked on
        // the left, the scan below finds and caches the new one.
        if(selectedBuildingGroup != null && selectedBuildingGroup.isSelected()){
            return selectedBuildingGroup.getItems();
        }

        for (NameGroup group : buildingGroups) {
            if (group.isSelected()){
                selectedBuildingGroup = group;
                return group.getItems();
            }
        }
        // A fresh empty list is returned when no group is selected, so callers can iterate without
        // null checks.
        return new ArrayList<>();
    }

    /**
     * 获得当前选中的楼栋组id
     */
    private String getSelectedBuildingGroupId(){
        for (NameGroup group : buildingGroups) {
            // Returns the first selected group's id, or an empty string when none is selected or
            // groups have not loaded yet.
            if (group.isSelected()) return group.getGroupId();
        }
        return "";
    }

    /**
     * 获得当前选中的楼栋id
     */
    private String getSelectedBuildingId(){
        // Searches only the selected group, so an item still marked in another group does not
        // affect the query.
        for (NameItem item : getSelectedBuildingGroup()) {
            if(item.isSelected()) return item.getId();
        }
        return "";
    }

    @Event(R.id.btn_back)
    private void click_btn_back(View view) {
        // Calls the base back behaviour directly, so the back button leaves the screen even while
        // the filter panel is open, unlike the system back override below.
        super.onBackPressed();
    }

    /**
     * 搜索
     */
    @Event(R.id.search_text)
    private void click_searchTextArea(View view) {
        // Same double-tap guard as the row click, preventing the search screen from opening twice.
        if(alreadyClicked) return;
        alreadyClicked = true;
        // The filter panel is hidden first so it is not visible during the shared-element
        // transition to the search screen.
        filterContainer.setVisibility(View.GONE);
        // The search bar's first child and the cancel view are shared with the search screen under
        // the names "searchBar" and "cancelSearch".
        ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(this, Pair.create(searchBar.getChildAt(0), "searchBar"), Pair.create(cancel, "cancelSearch"));
        startActivityForResult(new Intent(this, SearchActivity.class)
                        .putExtra("forward", "")
                        .putExtra("hint", getString(R.string.SearchLiftHint))
                        .putExtra("type", 12),
                0,
                activityOptions.toBundle());
    }

    /**
     * 显示隐藏过滤框
     */
    @Event(R.id.filter_iv)
    private void click_filter_iv(View view) {
        filterContainer.setVisibility(filterContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }


    @Event(R.id.filterMyFavor)
    private void click_filterMyFavor(View view){
        // The view's own selected state is the favourites flag read by getLiftDataFromCloud, so it
        // is toggled before reloading from page 1.
        view.setSelected(!view.isSelected());
        dataPage = 1;
        getLiftDataFromCloud(false, false);
    }

    @Event(R.id.filterContainer)
    private void click_filterContainer(View v) {
        // Tapping outside the two filter columns dismisses the panel without changing any filter.
        filterContainer.setVisibility(View.GONE);
    }

    /**
     * 添加收藏
     */
    private void addFocus(TextView starView, JSONObject jsonObject){
        List<KeyValue> values = new ArrayList<>();
        // The favourite is keyed by elevatorsId and named by the device number; type "1" is sent
        // as-is.
        values.add(new KeyValue("elevatorsid",jsonObject.optString("elevatorsId")));
        values.add(new KeyValue("name",jsonObject.optString("deviceno")));
        values.add(new KeyValue("type","1"));
        HttpHelper.addFocus(values, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                showLoadingFrame(true);
            }

            @Override
            public void onFinish() {
                showLoadingFrame(false);
            }

            @Override
            public void onSuccess(Object jsonResponse) {
                try {
                    starView.setSelected(true);
                    starView.setText(R.string.Collected);
                    // The response is stored as the row's favoritesid, which removeFocus later
                    // sends, and which makes the next bind show the star as selected.
                    jsonObject.put("favoritesid",jsonResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * 取消收藏
     */
    private void removeFocus(TextView starView, JSONObject jsonObject){
        // Removal needs the favoritesid held in the row's JSON, set either by the server list or
        // by a previous addFocus.
        HttpHelper.removeFocus(jsonObject.optString("favoritesid"), new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                showLoadingFrame(true);
            }

            @Override
            public void onFinish() {
                showLoadingFrame(false);
            }

            @Override
            public void onSuccess(Object data) {
                try {
                    // Clears FocusHelper's cached favourites list before the star and row data are
                    // reset.
                    FocusHelper.clearListData(); //清理焦点列表缓存
                    starView.setSelected(false);
                    starView.setText(R.string.Collection);
                    // Resetting favoritesid to an empty string makes the next bind show the row as
                    // not favourited.
                    jsonObject.put("favoritesid","");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // System back closes an open filter panel first; only a second back press leaves the
        // screen.
        if (filterContainer.getVisibility() == View.VISIBLE) {
            click_filterContainer(null);
        } else {
            super.onBackPressed();
        }
    }
}
