/*
 * Shows a paged list of installation contracts, ten per page, with a three-way contract-type
 * filter, a favourites-only toggle, pull-to-refresh and pull-up load-more. Three fields are shared
 * by every list request built in getMyProjectInstallTaskList: dataPage, isShowMyFoucs and
 * stateFilterWord. Each trigger except load-more sets dataPage back to 1 and replaces the list;
 * load-more advances the page and appends. Tapping a row first fetches step-tab definitions for
 * its install type, and only then opens FilterInstallProjectListActivity with them. The search
 * area opens SearchActivity, and an OK result reloads the list from page 1.
 */
package com.obdetix.service.activity.work.myProject;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.entity.InstallListBean;
import com.obdetix.service.entity.InstallationStepTabBean;
import com.obdetix.service.helper.HttpHelper;
import com.me.support.R;
import com.me.support.adapter.CommonRecyclerViewAdapter;
import com.me.support.adapter.MyViewHolder;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.TextUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ContractListActivity extends MyBaseActivity {

    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.stateFilterFrame)
    private ViewGroup stateFilterFrame;
    @ViewInject(R.id.searchBar)
    private ViewGroup searchBar;
    @ViewInject(R.id.cancel)
    private View cancel;
    @ViewInject(R.id.emptyView)
    private View emptyView;

    /**
     * One-based page number sent as pageNum. Load-more raises it before the request and lowers it
     * again on error; every other reload sets it to 1.
     */
    private int dataPage = 1;
    /**
     * When true, requests carry favoritesFlag=1, and removing a favourite also drops that row from
     * the list.
     */
    private boolean isShowMyFoucs = false;
    /**
     * The tag of the selected filter tab; "0" means no installType parameter is sent at all.
     */
    private String stateFilterWord = "0";   // 0-全部，1-直签，2-调试

    /**
     * The rows on screen: cleared on a fresh load, appended on load-more, edited in place by
     * favourite changes, each change followed by an adapter notification.
     */
    private List<InstallListBean> installListBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_list);
        // Injection fills the @ViewInject fields, so it must run before the init methods below,
        // which dereference them.
        x.view().inject(this);

        initRecyclerView();
        initStateFilterFrame();
        // Listeners and the refresh header and footer are set up before the first request is
        // issued.
        initRefreshView();

        // 首次加载项目列表
        getMyProjectInstallTaskList(false, false);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Binds each InstallListBean into a dispatch_task_list_item row; convert runs again for
        // recycled views, so every field is reset on each bind.
        recyclerView.setAdapter(new CommonRecyclerViewAdapter<InstallListBean>(installListBeanList, R.layout.dispatch_task_list_item) {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void convert(MyViewHolder holder, final InstallListBean installListBean, final int position) {
                // 合同编号
                holder.setText(R.id.ContractNumberTV, installListBean.getContractCode());
                // 合同类型
                holder.setText(R.id.ContractTypeTV, installListBean.getInstallType_dictText());
                // 项目名称
                holder.setText(R.id.ProjectNameTV, installListBean.getProjectName());
                // 安装地址
                holder.setText(R.id.InstallAddressTV, installListBean.getInstallAddress());
                // 安装单位
                holder.setText(R.id.InstallUnitTV, installListBean.getInstallUnit());

                // 项目状态
                String totalStr = "" + installListBean.getTotal();
                // The counts are turned into strings so each can be highlighted over its full
                // length; for total 5, debugged 3 and finished 2, the row reads
                // 该项目总共5台电梯,3台已报调,已完工2台 with the three numbers highlighted.
                String debugedTotalStr = "" + installListBean.getDebugedTotal();
                String finishTotalStr = "" + installListBean.getFinishTotal();
                final TextView projectStatusTV = holder.getView(R.id.ProjectStatusTV);
                // setText comes before the appends so a recycled view starts over instead of
                // adding to the previous row's text.
                projectStatusTV.setText("该项目总共");
                projectStatusTV.append(TextUtils.highlightSpan(totalStr, 0, totalStr.length()));
                projectStatusTV.append("台电梯,");
                projectStatusTV.append(TextUtils.highlightSpan(debugedTotalStr, 0, debugedTotalStr.length()));
                projectStatusTV.append("台已报调,已完工");
                projectStatusTV.append(TextUtils.highlightSpan(finishTotalStr, 0, finishTotalStr.length()));
                projectStatusTV.append("台");

                // 隐藏安装单位行
                holder.setViewVisibility(R.id.installUnitPRL, false);

                // 隐藏收藏图标
                holder.setViewVisibility(R.id.focusIV, false);

                // 收藏按钮
                final ImageView focusIV = holder.getView(R.id.focusIV);
                // mutate() gives this row its own drawable state, so the tint does not spread to
                // other views that use the same star resource.
                Drawable drawable = getResources().getDrawable(R.drawable.icon_gray_star).mutate();
                // Gray when the bean has no favoritesid (not a favourite), red when it has one.
                drawable.setTint((android.text.TextUtils.isEmpty(installListBean.getFavoritesid()) ? getResources().getColor(R.color.gray_text) : getResources().getColor(R.color.red_app)));
                focusIV.setImageDrawable(drawable);
                focusIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured at bind time, which addOrCancelFoucs uses to
                        // index installListBeanList.
                        addOrCancelFoucs(installListBean.getContractId(), installListBean.getFavoritesFlag(), position);
                    }
                });

                // item内容点击时
                holder.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Navigation waits for the tab request; nothing opens until it succeeds
                        // with a non-empty array.
                        getFilterInstallProjectTabData(installListBean);
                    }
                });

                // Measures with zero (unspecified) specs and asks for a new layout, so the row is
                // sized again after its text changes.
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }
        });
    }

    /**
     * Builds the three filter tabs in code, all titles paired by index with values.
     * stateFilterFrame must be a LinearLayout, because of the cast to LinearLayout.LayoutParams.
     */
    private void initStateFilterFrame() {
        String[] titles = {"全部", "直签", "调试"};
        String[] values = {"0", "1", "2"};
        for(int i = 0; i < titles.length; i++) {
            TextView textView = new TextView(this);
            // The view is added before getLayoutParams is used, since a freshly created TextView
            // has no layout params until its parent gives it some.
            stateFilterFrame.addView(textView);
            // Zero width with weight 1 splits the frame equally among the three tabs.
            textView.getLayoutParams().width = 0;
            textView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            ((LinearLayout.LayoutParams) textView.getLayoutParams()).weight = 1;
            // Margin is 1% and text size 3.5% of a width measure from DensityUtils, so tabs scale
            // with the screen.
            int margin = DensityUtils.widthPercentToPix(0.01);
            ((ViewGroup.MarginLayoutParams) textView.getLayoutParams()).setMargins(margin, margin, margin, margin);
            textView.setTextColor(getResources().getColorStateList(R.color.text_dualcolor_4));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.widthPercentToPix(0.035));
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.cover_choose_selector);
            textView.setText(titles[i]);
            textView.setTag(values[i]);
            // Acts as a radio group that also allows no selection. Tapping 直签 sets the word to
            // "1"; tapping it again deselects it and falls back to "0". Either way the list
            // reloads from page 1 with the loading frame.
            textView.setOnClickListener(v -> {
                for(int ii = 0; ii < stateFilterFrame.getChildCount(); ii++) {
                    View view = stateFilterFrame.getChildAt(ii);
                    if(view != v && view.isSelected()) {
                        view.setSelected(false);
                    }
                }

                v.setSelected(!v.isSelected());
                if(v.isSelected()) {
                    stateFilterWord = (String) v.getTag();
                } else {
                    stateFilterWord = "0";
                }

                dataPage = 1;
                getMyProjectInstallTaskList(false, false);
            });
        }
    }

    /**
     * Requests the "debugToReport" tabs for this contract's installType, then copies each
     * element's title, text and value into an InstallationStepTabBean for the next screen.
     */
    private void getFilterInstallProjectTabData(final InstallListBean installListBean) {
        HttpHelper.getFilterInstallProjectTabData("debugToReport", installListBean.getInstallType(), new HttpCallback(this) {
            @Override
            public void onSuccess(Object object) {
                JSONArray array = (JSONArray) object;
                // An empty tab array ends here without opening the filtered list.
                if(array.length() <= 0) {
                    return;
                }

                List<InstallationStepTabBean> list = new ArrayList<>();
                for(int i = 0; i < array.length(); i++) {
                    list.add(new InstallationStepTabBean()
                            .setTitle(array.optJSONObject(i).optString("title"))
                            .setText(array.optJSONObject(i).optString("text"))
                            .setValue(array.optJSONObject(i).optString("value"))
                    );
                }

                // 跳转到筛选安装项目列表
                startActivity(new Intent(ContractListActivity.this, FilterInstallProjectListActivity.class)
                        .putExtra("extra_contract_id", installListBean.getContractId())
                        .putExtra("extra_project_name", installListBean.getProjectName())
                        .putExtra("extra_isshow_filter", true)
                        .putParcelableArrayListExtra("extra_installation_tab", (ArrayList<? extends Parcelable>) list)
                );
            }
        });
    }

    /**
     * 添加或者取消收藏
     */
    private void addOrCancelFoucs(String contractId, int favoritesFlag, final int position) {
        // True when the row has no favoritesid, meaning the request adds a favourite; otherwise
        // the existing id is sent to cancel it.
        boolean isFocus = android.text.TextUtils.isEmpty(installListBeanList.get(position).getFavoritesid());
        HttpHelper.addOrCancelFoucs(contractId, installListBeanList.get(position).getFavoritesid(), isFocus, new HttpCallback(this) {
            @Override
            public void onSuccess(Object object) {
                showLoadingFrame(false);
                // An empty or null response means the favourite was removed, so the id is cleared.
                // Otherwise the response is stored as the new id; a non-String response is caught
                // and logged, and the old id stays.
                if(object == null || android.text.TextUtils.isEmpty(object.toString())) {
                    installListBeanList.get(position).setFavoritesid("");
                } else {
                    try {
                        installListBeanList.get(position).setFavoritesid((String) object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // In favourites-only mode the row leaves the list and the whole list is redrawn,
                // since later positions shift. Otherwise only that row is rebound, which re-tints
                // its star.
                if(isShowMyFoucs) {
                    installListBeanList.remove(position);
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    recyclerView.getAdapter().notifyItemChanged(position);
                }
            }

            @Override
            public void onError(String errorStr) {
                super.onError(errorStr);
                LogUtils.e("errorStr-->" + errorStr);
            }
        });
    }

    /**
     * Auto load-more is off, so the next page loads only when the footer is pulled. The header can
     * be dragged to twice its height.
     */
    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setRefreshFooter(RefreshLayoutHelper.defaultFooter(this));
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // dataPage is raised before the request, so the page number sent is the next one;
                // a failed load-more lowers it again.
                dataPage++;
                getMyProjectInstallTaskList(false, true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh restarts paging; the isRefresh flag makes the request end the
                // header animation instead of showing the loading frame.
                dataPage = 1;
                getMyProjectInstallTaskList(true, false);
            }
        });
    }

    /**
     * 获取我的项目列表
     */
    private void getMyProjectInstallTaskList(final boolean isRefresh, final boolean isLoadMore) {
        // 参数构造
        List<KeyValue> kvMap = new ArrayList<>();
        kvMap.add(new KeyValue("pageNum", dataPage));
        // Page size is fixed at 10.
        kvMap.add(new KeyValue("pageSize", "10"));
        if(isShowMyFoucs) {
            kvMap.add(new KeyValue("favoritesFlag", 1));
        }
        // The installType parameter is sent only for a real filter ("1" or "2").
        if(!stateFilterWord.equals("0")) {
            kvMap.add(new KeyValue("installType", stateFilterWord));
        }

        HttpHelper.getMyProjectInstallTaskList(kvMap, false, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                if(!isRefresh && !isLoadMore)   //只有列表首次或重新搜索加载时显示等待框
                    showLoadingFrame(true);
            }

            @Override
            public void onFinish() {
                if(!isRefresh && !isLoadMore)   //只有列表首次或重新搜索加载时显示等待框
                    showLoadingFrame(false);
                if(isRefresh)
                    refreshLayout.finishRefresh();
                if(isLoadMore)
                    refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(Object object) {
                // This condition equals !isLoadMore, so any load other than load-more replaces the
                // list and re-enables load-more.
                if(isRefresh || !isLoadMore) {
                    // 刷新列表并将位置调整到顶部
                    recyclerView.scrollToPosition(0);
                    installListBeanList.clear();
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                    refreshLayout.setEnableLoadMore(true);
                }

                List<InstallListBean> list = (List<InstallListBean>) object;
                // An empty page disables load-more until the next fresh load. The toast says "no
                // more results" after load-more and "no data" otherwise.
                if (list.size() == 0) { // 无更新数据，禁用加载
                    refreshLayout.setEnableLoadMore(false);
                    if(isLoadMore) {
                        showToast(getString(R.string.NoMoreResult));
                    } else {
                        showToast(getString(R.string.NoDataNow));
                    }
                } else {    // 添加进数据集合，刷新列表
                    installListBeanList.addAll(list);
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                }

                // The empty view follows the whole list, not the last page, so an empty load-more
                // page leaves earlier rows and hides the placeholder.
                emptyView.setVisibility(installListBeanList.size() == 0 ? View.VISIBLE : View.GONE);
                emptyView.requestLayout();
            }

            @Override
            public void onError(String errorStr) {
                // Undoes the increment made in onLoadMore, so retrying requests the same page.
                if (isLoadMore) {
                    dataPage--;
                }
                showToast(errorStr);
            }
        });
    }

    /**
     * 返回
     */
    @Event(R.id.btn_back)
    private void click_btn_back(View view) {
        onBackPressed();
    }

    /**
     * 进行搜索
     */
    @Event(R.id.searchTextArea)
    private void click_searchTextArea(View view) {
        // Shares the search bar's first child and the cancel view as transition elements named
        // "searchBar" and "cancelSearch"; request code 0 is what onActivityResult checks.
        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, Pair.create(searchBar.getChildAt(0), "searchBar"), Pair.create(cancel, "cancelSearch"));
        startActivityForResult(new Intent(this, SearchActivity.class).putExtra("hint", getString(R.string.InputContractNumberOrProjectNameHint2)).putExtra("forward", "").putExtra("type", SearchActivity.SEARCH_CONTRACT_LIST), 0, activityOptionsCompat.toBundle());
    }

    /**
     * 切换是否只显示关注的项目
     */
    @Event(R.id.filterMyFavor)
    private void click_filterMyFavor(View view) {
        // The view's selected state and isShowMyFoucs flip together, and the list reloads from
        // page 1.
        view.setSelected(!view.isSelected());
        dataPage = 1;
        isShowMyFoucs ^= true;
        getMyProjectInstallTaskList(false, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes from the search screen; 100 is accepted too. Only an OK result
        // reloads, as a refresh from page 1, and the returned Intent is not read.
        if (requestCode == 0 || requestCode == 100) {
            if (resultCode == RESULT_OK) {
                dataPage = 1;
                getMyProjectInstallTaskList(true, false);
            }
        }
    }
}
