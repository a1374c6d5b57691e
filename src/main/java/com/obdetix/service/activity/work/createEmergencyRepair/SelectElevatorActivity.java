/*
 * An Android screen for picking an elevator, or only an area when opened for batch sign-in, that
 * returns the choice to its caller as result extras. It asks HttpHelper for one page of buildings
 * and elevators, turns the buildings into areas and keeps every elevator loaded, then copies into
 * areaElevatorArray only the elevators whose building code matches the currently checked area,
 * which is what the elevator list shows. Tapping an area re-runs that filter; tapping an elevator
 * reads the checked items back out through the getter helpers and finishes with RESULT_OK. Pulling
 * up on the footer appends the next page, and the search bar opens SearchActivity, whose result is
 * passed straight back to the caller.
 */
package com.obdetix.service.activity.work.createEmergencyRepair;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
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
import com.obdetix.service.entity.SelectElevatorByAreaInfo;
import com.obdetix.service.entity.SelectElevatorByBuildInfo;
import com.obdetix.service.entity.SelectElevatorByNumberInfo;
import com.obdetix.service.entity.SelectListInfo;
import com.obdetix.service.helper.HttpHelper;
import com.google.gson.Gson;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@SuppressLint({"NotifyDataSetChanged", "DefaultLocale", "UseCompatLoadingForColorStateLists"})
public class SelectElevatorActivity extends MyBaseActivity {
    @ViewInject(R.id.titleBar)
    ViewGroup titleBar;
    @ViewInject(R.id.listByArea)
    private RecyclerView listByArea;
    @ViewInject(R.id.listByBuild)
    private RecyclerView listByBuild;
    @ViewInject(R.id.listByNumber)
    private RecyclerView listByNumber;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.searchBar)
    private ViewGroup searchBar;
    @ViewInject(R.id.search_text)
    private TextView search_text;
    @ViewInject(R.id.cancel)
    private View cancel;

    // Areas built from the response's building list; the checked entry decides which elevators are
    // shown.
    private List<SelectElevatorByAreaInfo> areaArray = new ArrayList<>();
    private List<SelectElevatorByBuildInfo> buildArray = new ArrayList<>();
    // Every elevator loaded so far across all pages, unfiltered; areaElevatorArray is always
    // rebuilt from this list.
    private List<SelectElevatorByNumberInfo> elevatorArray = new ArrayList<>();
    private List<SelectElevatorByBuildInfo> areaBuildArray = new ArrayList<>();
    // The elevators of the checked area only, and the data behind listByNumber.
    private List<SelectElevatorByNumberInfo> areaElevatorArray = new ArrayList<>();

    // True means the next response replaces all lists instead of appending to them; it starts true
    // so the first load also clears and pre-selects.
    private boolean isRefresh = true;
    private int pageNum = 1;
    private int pageSize = 50;// 单电梯数量
    private int mAreaArrayPosition = 0; //地区的选择 filter就是靠他完成的
    private boolean isBatchSign = false;//是否是批量打卡来到此页面
    private boolean isCreateEmergencyComeIn = false;//是否是 创建紧急维修 来到此页面的
    private String mCompaniesid = "";//公司组织

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are injected right after setContentView, and every init step below reads those
        // views. The adapters are set in initRecyclerView before the first request, because
        // processData notifies them through requireNonNull.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_elevator);
        x.view().inject(this);
        // Both mode flags depend only on whether the extra is present; its value is ignored. A
        // missing companiesid extra leaves mCompaniesid null rather than the empty default.
        isBatchSign = getIntent().hasExtra("batchSign");//是不是批量打卡
        isCreateEmergencyComeIn = getIntent().hasExtra("createEmergencyComeIn");//是否是 创建紧急维修 来到此页面的
        mCompaniesid = getIntent().getStringExtra("companiesid");

        adaptIntentConfig();
        initTitleBar();
        initRecyclerView();
        initDataNet();
        initRefreshView();
    }

    private void adaptIntentConfig() {
        if (isBatchSign) {
            search_text.setText(R.string.BuildingGroupName);
        }
    }

    private void initTitleBar() {
        //设置标题显示
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(isBatchSign ? R.string.SelectArea : R.string.SelectElevator);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(view -> {
            onBackPressed();
        });
    }

    private void initRecyclerView() {
        listByArea.setLayoutManager(new LinearLayoutManager(this));
        // The area adapter is set in both modes, while the elevator adapter further down is set
        // only outside batch sign-in.
        listByArea.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_by_select_area, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(R.id.nameTv)).setText(areaArray.get(position).getName().trim());

                // A checked area is drawn in the app's red, every other area in the normal text
                // color.
                if (areaArray.get(position).isChecked()) {
                    ((TextView) holder.itemView.findViewById(R.id.nameTv)).setTextColor(getResources().getColor(R.color.red_app));
                } else {
                    ((TextView) holder.itemView.findViewById(R.id.nameTv)).setTextColor(getResources().getColor(R.color.textColor));
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // In batch sign-in mode an area tap ends the screen at once with the area
                        // code, plus the area name when the screen was also opened from emergency
                        // repair creation; no selection state changes.
                        if (isBatchSign) {
                            Intent intent = new Intent().putExtra("buildAreaID", areaArray.get(position).getCODE());

                            if (isCreateEmergencyComeIn) {
                                intent.putExtra("buildArea", areaArray.get(position).getName());
                            }

                            setResult(RESULT_OK, intent);
                            finish();
                            return;
                        }

                        // Exactly one area stays checked, so getBuildAreaBySelectedID and
                        // getBuildAreaBySelectedName later find this one. For example, with areas
                        // codes a1 and b2, tapping position 1 keeps only elevators whose building
                        // code is b2.
                        for (int i = 0; i < areaArray.size(); i++) {
                            areaArray.get(i).setChecked(false);
                        }
                        areaArray.get(position).setChecked(true);

                        mAreaArrayPosition = position;
                        //为单电梯列表筛选列表数据
                        areaElevatorArray.clear();

                        for (SelectElevatorByNumberInfo elevator : elevatorArray) {
                            if (elevator.getBUILD_CODE() != null) {
                                if (elevator.getBUILD_CODE().equals(areaArray.get(mAreaArrayPosition).getCODE())) {
                                    areaElevatorArray.add(elevator);
                                }
                            }
                        }
                        // Both lists are redrawn: the area list for the new highlight, the
                        // elevator list for the new filtered contents.
                        Objects.requireNonNull(listByArea.getAdapter()).notifyDataSetChanged();
                        Objects.requireNonNull(listByNumber.getAdapter()).notifyDataSetChanged();
                    }
                });

                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return areaArray.size();
            }
        });
        // In batch sign-in mode the building and elevator lists are hidden and listByNumber never
        // gets an adapter, which is why processData skips notifying it in this mode.
        if (isBatchSign) {
            listByBuild.setVisibility(View.GONE);
            listByNumber.setVisibility(View.GONE);
            return;
        }

        listByNumber.setLayoutManager(new LinearLayoutManager(this));
        listByNumber.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_by_select, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The name goes on the first line and the code on the second. For a name "Lift A"
                // and code "L01" the content is "Lift A\nL01", the break is at index 6, and the
                // smaller size span covers indexes 6 to 10, i.e. the break and the code.
                String content = areaElevatorArray.get(position).getName() + "\n" + areaElevatorArray.get(position).getCODE();
                int lineBreakIndex = content.indexOf("\n");

                SpannableString spannableString = new SpannableString(content);

                //设置单电梯号字体大小
                spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.percentToPixWithFontScale(0.035)), lineBreakIndex, content.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                ((TextView) holder.itemView.findViewById(R.id.nameTv)).setMaxLines(2);
                ((TextView) holder.itemView.findViewById(R.id.nameTv)).setText(spannableString);

                if (areaElevatorArray.get(position).isChecked()) {
                    ((TextView) holder.itemView.findViewById(R.id.nameTv)).setTextColor(getResources().getColor(R.color.red_app));
                } else {
                    ((TextView) holder.itemView.findViewById(R.id.nameTv)).setTextColor(getResources().getColor(R.color.textColor));
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the tapped elevator is left checked, so each getter below finds
                        // exactly this item in areaElevatorArray.
                        for (int i = 0; i < areaElevatorArray.size(); i++) {
                            areaElevatorArray.get(i).setChecked(false);
                        }
                        areaElevatorArray.get(position).setChecked(true);
                        Objects.requireNonNull(listByNumber.getAdapter()).notifyDataSetChanged();

                        Intent intent = new Intent();
                        // The building ID comes from areaBuildArray. Nothing in this class ever
                        // adds to that list, so this extra is always an empty string.
                        intent.putExtra("buildAreaID", getBuildAreaBySelectedID(areaArray));//地区id
                        intent.putExtra("buildBuildID", getBuildBuildBySelectedID(areaBuildArray));//地标id
                        intent.putExtra("elevatorsID", getElevatorsIDBySelectedID(areaElevatorArray));//电梯id
                        intent.putExtra("buildArea", getBuildAreaBySelectedName(areaArray));//地区name
                        intent.putExtra("liftName", getListNameBySelectedName(areaElevatorArray));//电梯name『重要』
                        // The same helper serves two extras: the exact string "Type" gives the
                        // type, and any other string, here "No", gives the code.
                        intent.putExtra("liftType", getListTypeOrNOBySelectedName(areaElevatorArray, "Type"));//电梯type
                        intent.putExtra("liftNo", getListTypeOrNOBySelectedName(areaElevatorArray, "No"));//电梯编号
                        setResult(RESULT_OK, intent);
                        finish();
                        // This log repeats every lookup after finish(); the result was already
                        // set, so it affects only the log output.
                        LogUtils.e(getBuildAreaBySelectedID(areaArray) + "\n" + getBuildBuildBySelectedID(areaBuildArray) + "\n" + getElevatorsIDBySelectedID(areaElevatorArray) + "\n" + getBuildAreaBySelectedName(areaArray) + "\n" + getListNameBySelectedName(areaElevatorArray) + "\n" + getListTypeOrNOBySelectedName(areaElevatorArray, "Type") + "\n" + getListTypeOrNOBySelectedName(areaElevatorArray, "No"));
                    }
                });
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return areaElevatorArray.size();
            }
        });
    }

    //获取选中电梯的id
    private String getElevatorsIDBySelectedID(List<SelectElevatorByNumberInfo> areaElevatorArray) {
        // Returns the id of the first checked elevator, or an empty string when the list is empty
        // or nothing is checked. The sibling getters below follow the same first-checked-or-empty
        // pattern.
        for (SelectElevatorByNumberInfo item : areaElevatorArray) {
            if (item.isChecked()) {
                return item.getElevatorID();
            }
        }
        return "";
    }

    //获取选中地标的id
    private String getBuildBuildBySelectedID(List<SelectElevatorByBuildInfo> areaBuildArray) {
        for (SelectElevatorByBuildInfo item : areaBuildArray) {
            if (item.isChecked()) {
                return item.getCODE();
            }
        }
        return "";
    }

    //获取选中地区的id
    private String getBuildAreaBySelectedID(List<SelectElevatorByAreaInfo> areaArray) {
        for (SelectElevatorByAreaInfo item : areaArray) {
            if (item.isChecked()) {
                return item.getCODE();
            }
        }
        return "";
    }

    //通过选择的name获取设备type或编号
    private String getListTypeOrNOBySelectedName(List<SelectElevatorByNumberInfo> areaElevatorArray, String typeOrNO) {
        for (SelectElevatorByNumberInfo item : areaElevatorArray) {
            if (item.isChecked()) {
                // String equality is case-sensitive, so "type" would fall through to the code
                // branch.
                if (typeOrNO.equals("Type")) {
                    return item.getType();
                } else {
                    return item.getCODE();
                }
            }
        }
        return "";
    }

    //通过选择的name获取设备name
    private String getListNameBySelectedName(List<SelectElevatorByNumberInfo> areaElevatorArray) {
        for (SelectElevatorByNumberInfo item : areaElevatorArray) {
            if (item.isChecked()) {
                return item.getElevatorName();
            }
        }
        return "";
    }

    //通过选择的name获取地区name
    private String getBuildAreaBySelectedName(List<SelectElevatorByAreaInfo> areaArray) {
        for (SelectElevatorByAreaInfo item : areaArray) {
            if (item.isChecked()) {
                return item.getName();
            }
        }
        return "";
    }


    // The empty first argument, the company id and the page values are forwarded as given. The
    // callback shows the loader on start and hides it and stops the refresh or load-more animation
    // when the call ends.
    private void initDataNet() {
        LogUtils.e("initDataNet-->");
        HttpHelper.getLiftListByPageNum("",mCompaniesid, pageNum, pageSize, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                showLoadingFrame(true);
            }

            @Override
            public void onFinish() {
                showLoadingFrame(false);
                closeRefreshAnimator();
            }

            @Override
            public void onSuccess(Object result) {
                // A null or empty body is treated as no data: nothing is parsed and the lists stay
                // as they were.
                if (result == null || TextUtils.isEmpty(result.toString())) {
                    return;
                }
                LogUtils.e("selectListInfo===" + result.toString());
                // The JSON body is parsed with Gson into SelectListInfo, and only a non-null
                // result reaches processData.
                SelectListInfo selectListInfo = new Gson().fromJson(result.toString(), SelectListInfo.class);
                if (selectListInfo != null) {
                    processData(selectListInfo);
                }

                showLoadingFrame(false);
                closeRefreshAnimator();
            }

            @Override
            public void onError(String error) {
                // Only a failed load-more rolls the page back; pageNum never drops below 1, so a
                // failure on the first page leaves it at 1.
                if (!isRefresh && pageNum > 1) pageNum--;
                showLoadingFrame(false);
                closeRefreshAnimator();
                LogUtils.e("onCall==onError===" + error.toString());
            }
        });
    }

    //刷新加载完毕后关闭刷新的进度条
    private void closeRefreshAnimator() {
        // After the first closing call following a refresh, isRefresh becomes false, so later
        // calls finish a load-more instead. Both animations stop 200 ms later on the base handler
        // rather than immediately.
        if (isRefresh) {
            getHandler().postDelayed(() -> refreshLayout.finishRefresh(), 200);
            isRefresh = false;
        } else {
            getHandler().postDelayed(() -> refreshLayout.finishLoadMore(), 200);
        }
    }


    private void processData(SelectListInfo selectListInfo) {

        // A refresh, including the first load, empties every list before the new page is added; a
        // load-more keeps them and appends.
        if (isRefresh) {
            areaArray.clear();
            buildArray.clear();
            elevatorArray.clear();
            areaBuildArray.clear();
            areaElevatorArray.clear();
        }

        // A null building list adds no areas, and null entries are skipped. Only index 0 of a
        // refreshed page is pre-checked, and never in batch sign-in mode, so later pages add
        // unchecked areas.
        for (int i = 0; selectListInfo.getBuildingsList() != null && i < selectListInfo.getBuildingsList().size(); i++) {
            if (selectListInfo.getBuildingsList() != null) {
                SelectListInfo.BuildingsListBean item = selectListInfo.getBuildingsList().get(i);
                if (item != null) {
                    areaArray.add(new SelectElevatorByAreaInfo(item.getBuildingsId(), item.getBuildingsName(), i == 0 && isRefresh && !isBatchSign));
                }
            }
        }
        // Every elevator starts unchecked; null entries and a null list are skipped the same way
        // as buildings.
        for (int i = 0; selectListInfo.getElevatorsList() != null && i < selectListInfo.getElevatorsList().size(); i++) {
            if (selectListInfo.getElevatorsList() != null) {
                SelectListInfo.ElevatorsListBean item = selectListInfo.getElevatorsList().get(i);
                if (item != null) {
                    elevatorArray.add(new SelectElevatorByNumberInfo(item.getDeviceno(), item.getElevatorName(), item.getElevatorsType_dictText(), false, item.getBuildingsId(),item.getElevatorsId(),item.getElevatorName()));
                }
            }
        }

        //为单电梯列表筛选列表数据
        areaElevatorArray.clear();

        // The filter is rebuilt from all loaded elevators against the area at mAreaArrayPosition.
        // An out-of-range position or an elevator without a building code gives an empty or
        // smaller result instead of an exception.
        for (SelectElevatorByNumberInfo elevator : elevatorArray) {
            if (areaArray != null && mAreaArrayPosition < areaArray.size() && areaArray.get(mAreaArrayPosition) != null) {
                if (elevator.getBUILD_CODE() != null) {
                    if (elevator.getBUILD_CODE().equals(areaArray.get(mAreaArrayPosition).getCODE())) {
                        areaElevatorArray.add(elevator);
                    }
                }
            }
        }

        Objects.requireNonNull(listByArea.getAdapter()).notifyDataSetChanged();
        // listByNumber has no adapter in batch sign-in mode, so requireNonNull would throw here
        // without this check.
        if (!isBatchSign) {
            Objects.requireNonNull(listByNumber.getAdapter()).notifyDataSetChanged();
        }
    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setRefreshFooter(((ClassicsFooter) RefreshLayoutHelper.defaultFooter(this)).setDrawableSize(20));
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);//设置主题颜色
        refreshLayout.setHeaderMaxDragRate(2);//最大显示下拉高度/Header标准高度


        // Pull-down refresh and automatic load-more are both off, so the next page loads only when
        // the user pulls up on the footer.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                isRefresh = false;
                // The page number goes up before the request and goes back down on error, so a
                // failed page is asked for again on the next pull.
                pageNum++;
                initDataNet();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh starts again from page 1 and selects the first area, matching the area
                // processData pre-checks.
                isRefresh = true;
                mAreaArrayPosition = 0;
                pageNum = 1;
                initDataNet();
            }
        });
    }

    //点击搜索按钮调出搜索页面
    @Event(R.id.searchBar)
    private void click_searchBar(View view) {
        // alreadyClicked comes from the base activity; setting it here ignores repeated taps while
        // the search screen opens.
        if (alreadyClicked) {
            return;
        }
        alreadyClicked = true;
        // The first child of the search bar and the cancel view are shared elements under the
        // names "searchBar" and "cancelSearch", which the search screen's views need to share for
        // the transition.
        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation(this,
                        Pair.create(searchBar.getChildAt(0), "searchBar"),
                        Pair.create(cancel, "cancelSearch")
                );

        // Request code 0 is the one onActivityResult checks; the hint depends on the mode, and the
        // company id and type 3 are passed on to SearchActivity.
        startActivityForResult(
                new Intent(this, SearchActivity.class)
                        .putExtra("hint", getString(isBatchSign ? R.string.BuildingGroupName : R.string.SearchLiftHint))
                        .putExtra("companiesId", mCompaniesid)
                        .putExtra("type", 3),
                0,
                options.toBundle()
        );
    }

    /**
     * 接收搜索页面选择的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful search result is returned to this screen's caller unchanged, so the caller
        // receives whatever extras SearchActivity set. Any other result goes to the base class.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
