/*
 * Shows a paged list of lifts, limited to a building group when that id is passed in. It fetches
 * ten records per page into liftJData, which the RecyclerView adapter renders. Pull-to-refresh
 * resets to page 1 and replaces the list, while pulling up loads the next page and appends it.
 * Each row's star calls addFocus or removeFocus, which change that row's JSONObject in place. A
 * row tap opens LiftInfoActivity, the search bar opens SearchActivity, and a result carrying
 * "refresh" reloads the first page.
 */
package com.obdetix.service.activity.work.liftManagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.helper.FocusHelper;
import com.obdetix.service.helper.HttpHelper;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.TextUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LiftListActivity extends MyBaseActivity {
    @ViewInject(R.id.searchBar)
    private ViewGroup searchBar;
    @ViewInject(R.id.search_text)
    private TextView search_text;
    @ViewInject(R.id.cancel)
    private View cancel;

    @ViewInject(R.id.emptyText)
    private TextView emptyText;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    /**
     * Page numbers start at 1. Load-more advances the page before its request, and pull-to-refresh
     * and reloads reset it to 1.
     */
    private int dataPage = 1;
    /**
     * Backing list for the adapter; only its contents change, through clear and add, so the
     * adapter always reads the same list instance.
     */
    private List<JSONObject> liftJData = new ArrayList<>();
    /**
     * Stays "" when no building group is passed; it is sent as "buildingid" in each fetch and
     * forwarded to the search screen.
     */
    private String buildingGroupId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lift_list);
        x.view().inject(this);

        if (getIntent().hasExtra("buildingGroupId")) { //传入楼盘组id则该楼盘组下所有电梯
            buildingGroupId = getIntent().getStringExtra("buildingGroupId");
        }

        initRecyclerView();
        initRefreshView();
        // Both flags are false, so the first load shows the full-screen loading frame and replaces
        // the list.
        fetchLiftList(false, false);
    }


    private void initRecyclerView() {
        recyclerView.setPadding(0, DensityUtils.widthPercentToPix(0.02f), 0, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lift_list, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // This is the same JSONObject instance stored in liftJData, so the favoritesid
                // written by addFocus or removeFocus is still there when the row is bound again.
                JSONObject liftDataJson = liftJData.get(position);
                ((TextView) holder.itemView.findViewById(R.id.liftNumber)).setText(liftDataJson.optString("deviceno"));
                ((TextView) holder.itemView.findViewById(R.id.liftRegisterCode)).setText(liftDataJson.optString("oidno").trim());
                ((TextView) holder.itemView.findViewById(R.id.liftType)).setText(liftDataJson.optString("elevatorsType_dictText",liftDataJson.optString("elevatorstype_dictText")));

                // With an alias the building name is shown as "name(alias)" with the alias part
                // highlighted; e.g. "Tower A" and "North" give "Tower A(North)" with the characters
                // from index 7, "(North)", styled.
                if(!liftDataJson.optString("buildingsAlias").isEmpty()){
                    String buildingName = liftDataJson.optString("buildingsName",liftDataJson.optString("buildingName"));
                    ((TextView) holder.itemView.findViewById(R.id.liftBuildingGroupName)).setText(TextUtils.highlightSpan(buildingName +"(" + liftDataJson.optString("buildingsAlias") + ")",buildingName.length(),-1));
                }else{
                    ((TextView) holder.itemView.findViewById(R.id.liftBuildingGroupName)).setText( liftDataJson.optString("buildingsName",liftDataJson.optString("buildingName")));
                }

                ((TextView) holder.itemView.findViewById(R.id.liftBuildingNumber)).setText(liftDataJson.optString("tentname",liftDataJson.optString("elevatorName")));

                ImageView collectionStar = holder.itemView.findViewById(R.id.collectionStar);
                // As on the detail screen, a non-empty favoritesid shows a selected star.
                collectionStar.setSelected(!liftDataJson.optString("favoritesid").isEmpty());

                holder.itemView.findViewById(com.king.zxing.R.id.content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 100. onActivityResult reloads the list only when the result
                        // carries the "refresh" extra.
                        startActivityForResult(new Intent(LiftListActivity.this, LiftInfoActivity.class).putExtra("data", liftDataJson.toString()), 100);
                    }
                });

                collectionStar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The star's current state picks the request: selected removes the
                        // favorite, unselected adds it.
                        if (v.isSelected()) {
                            removeFocus(collectionStar, liftDataJson);
                        } else {
                            addFocus(collectionStar, liftDataJson);
                        }
                    }
                });

                // Re-measures the row at its unconstrained size on every bind and then asks for a
                // new layout pass.
                holder.itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return liftJData.size();
            }
        });
    }


    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setRefreshFooter(RefreshLayoutHelper.defaultFooter(this));
        // With auto load-more off, the next page is fetched only when the user pulls up at the end
        // of the list.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2f);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request, so the second pull-up asks for page 2,
                // which holds records 11 to 20.
                dataPage++;
                fetchLiftList(false, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always starts again from the first page and replaces the list on
                // success.
                dataPage = 1;
                fetchLiftList(true, false);
            }
        });
    }


    @Event(R.id.btn_back)
    private void click_btn_back(View v) {
        onBackPressed();
    }

    @Event(R.id.searchBar)
    private void click_searchBar(View v) {
        // The shared elements are the search bar's first child and the cancel view, under the
        // transition names "searchBar" and "cancelSearch". The target screen must use matching
        // names for the animation to link the views.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, Pair.create(searchBar.getChildAt(0), "searchBar"), Pair.create(cancel, "cancelSearch"));
        // Request code 0; the hint, building group id and type 7 are passed through unchanged.
        startActivityForResult(new Intent(this, SearchActivity.class).putExtra("hint", getString(R.string.SearchLiftHint2)).putExtra("buildingGroupId", buildingGroupId).putExtra("type", 7), 0, options.toBundle());
    }


    /**
     * Flag combinations: (false, false) is the first load or a reload and shows the loading frame,
     * (true, false) is pull-to-refresh, and (false, true) is load-more. The two pull cases end the
     * refresh layout's own animation in onFinish instead of using the loading frame.
     */
    private void fetchLiftList(boolean isRefresh, boolean isLoadMore) {
        List<KeyValue> parameters = new ArrayList<>();
        parameters.add(new KeyValue("buildingid", buildingGroupId));
        parameters.add(new KeyValue("pageNum", dataPage));
        // Page size ten, sent as a string, while pageNum is sent as an int.
        parameters.add(new KeyValue("pageSize", "10"));

        HttpHelper.getLiftListByBuildingGroupId(parameters, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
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
                // Any fetch that is not a load-more replaces the list. Load-more is switched back
                // on here because an earlier empty page or an error turned it off.
                if (isRefresh || !isLoadMore) {
                    liftJData.clear();
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                    recyclerView.scrollToPosition(0);
                    refreshLayout.setEnableLoadMore(true);
                }

                JSONArray liftArray = (JSONArray) data;
                // An empty or null page turns load-more off. The toast says "no more" after a
                // load-more and "no data" otherwise.
                if (liftArray == null || liftArray.length() == 0) {
                    refreshLayout.setEnableLoadMore(false);
                    if (isLoadMore) {
                        showToast(getString(R.string.NoMoreResult));
                    } else {
                        showToast(getString(R.string.NoDataNow));
                    }
                } else {
                    for (int i = 0; i < liftArray.length(); i++) {
                        liftJData.add(liftArray.optJSONObject(i));
                    }
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                }
                // The empty text shows only when no rows remain; a load-more that returns nothing
                // keeps the earlier rows, so the text stays hidden.
                emptyText.setVisibility(liftJData.size() != 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onError(String errMsg) {
                showToast(errMsg);
                // An error turns load-more off until a later successful non-load-more fetch turns
                // it back on.
                refreshLayout.setEnableLoadMore(false);
            }
        });
    }

    private void addFocus(ImageView starView, JSONObject liftData) {
        List<KeyValue> parameters = new ArrayList<>();
        // Only the "id" key is read here, with no fallback to "elevatorsId" as the detail screen
        // has.
        parameters.add(new KeyValue("elevatorsid", liftData.optString("id")));
        parameters.add(new KeyValue("name", liftData.optString("deviceno")));
        parameters.add(new KeyValue("type", "1"));

        HttpHelper.addFocus(parameters, new MyBaseHttpHelper.OnHttpFinishCallback() {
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
                    // On success the star is selected and the returned value is stored as
                    // favoritesid, so the next tap on this row sends a remove for that id.
                    starView.setSelected(true);
                    liftData.put("favoritesid", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errMsg) {
                showToast(errMsg);
            }
        });
    }


    private void removeFocus(ImageView starView, JSONObject liftData) {
        HttpHelper.removeFocus(liftData.optString("favoritesid"), new MyBaseHttpHelper.OnHttpFinishCallback() {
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
                    // FocusHelper's list data is cleared only on removal, which matches the detail
                    // screen.
                    FocusHelper.clearListData();
                    starView.setSelected(false);
                    // A blank favoritesid sends the row's next star tap into addFocus.
                    liftData.put("favoritesid", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errMsg) {
                showToast(errMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying the "refresh" extra reloads the list from page 1, using the
        // full-screen loading frame.
        if(resultCode == RESULT_OK && data != null && data.hasExtra("refresh")){
            // Starts again from the first page with the (false, false) flags, so the list is
            // replaced behind the full-screen loading frame.
            dataPage = 1;
            fetchLiftList(false, false);
        }
    }
}
