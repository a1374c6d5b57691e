/*
 * Shows a paged list of install contracts for transfer management, fetched ten rows per page
 * through HttpHelper into installListBeanList and drawn by an anonymous CommonRecyclerViewAdapter.
 * Every list load goes through getMyProjectInstallTaskList, whose two flags choose one of three
 * modes: a plain load with the loading frame, a pull-to-refresh, or a load-more that appends. The
 * first two modes replace the list. The shared fields dataPage, stateFilterWord and mCompaniesid
 * make up the query, and the state buttons, company dialog, refresh control and returning screens
 * each reset or advance them before reloading. A row opens ActualTransferActivity, starts a
 * confirmed hand-over through CurrentProjectLeaderActivity, or runs a cross-district transfer to a
 * company chosen through ChooseSubCompanyActivity.
 */
package com.obdetix.service.activity.work.myProject;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.obdetix.service.activity.work.ChooseSubCompanyActivity;
import com.obdetix.service.activity.work.createEmergencyRepair.dialog.ControlledCompanySelectedDialog;
import com.obdetix.service.activity.work.fragment.takePicture.FragmentHelper;
import com.obdetix.service.activity.work.fragment.takePicture.OnSelectedStrCallback;
import com.obdetix.service.activity.work.fragment.takePicture.WithHelpJumpFragment;
import com.obdetix.service.entity.InstallListBean;
import com.obdetix.service.entity.MalfunctionInfo;
import com.obdetix.service.helper.HttpHelper;
import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;
import com.me.support.adapter.CommonRecyclerViewAdapter;
import com.me.support.adapter.MyViewHolder;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.helper.UserHelper;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.PercentRelativeLayoutParam;
import com.qw.soul.permission.SoulPermission;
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

/**
 * Keeps the list, paging and filter state in fields, so every callback, including network
 * callbacks that arrive later, reads and updates the same query.
 */
public class TransferManagementActivity extends MyBaseActivity {

    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.emptyView)
    private View emptyView;

    @ViewInject(R.id.filter_iv)
    private ImageView filter_iv;
    @ViewInject(R.id.searchBar)
    private ViewGroup searchBar;
    @ViewInject(R.id.cancel)
    private View cancel;
    @ViewInject(R.id.stateFilterFrame)
    private ViewGroup stateFilterFrame;
    @ViewInject(R.id.searchTextArea)
    private PercentLinearLayout searchTextArea;


   /**
    * Created on the first call to showControlledCompanySelectedDialog and reused for every later
    * showing.
    */
   private ControlledCompanySelectedDialog mControlledCompanySelectedDialog;
    /**
     * Cache of companies for the filter dialog; click_filter goes to the network only while this
     * list is empty.
     */
    private List<MalfunctionInfo> mControlledCompanyLists = new ArrayList<>();
    /**
     * Sent as companiesId on every list request and passed to the search screen; stays empty
     * unless the role check in onCreate or the company dialog sets it.
     */
    private String mCompaniesid = "";
    /**
     * True only for the fixed role checked in onCreate: the filter icon is hidden, the company is
     * pinned to the user's own, and each row's transfer button follows this flag.
     */
    private boolean isHideFilterIV = false;

    /**
     * The adapter is built over this list; loads clear it or append to it in place and then call
     * notifyDataSetChanged.
     */
    private List<InstallListBean> installListBeanList = new ArrayList<>();
    /**
     * One-based page number; it is reset to 1 before every replacing load and moved by one for
     * load-more.
     */
    private int dataPage = 1;

    /**
     * Any value other than "0" is sent as installType; "0" leaves installType out of the query.
     */
    private String stateFilterWord = "0";//0代表全部 1代表直签 2代表调试

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_management);
        // Injection must run after setContentView and before the init calls below, because the
        // @ViewInject fields are null until then.
        x.view().inject(this);

        // The role check must come before initViewVisibility and the first load, since both read
        // isHideFilterIV and mCompaniesid.
        if (UserHelper.getRoleNames().equals("工程部长")) {
            isHideFilterIV = true;
            mCompaniesid = UserHelper.getCompaniesid();
        }

        initViewVisibility();
        //初始化状态过滤菜单
        initStateFilterFrame();
        //初始化RecyclerView
        initRecyclerView();
        //初始化刷新控件
        initRefreshView();

        //获取我的项目安装任务列表
        getMyProjectInstallTaskList(false, false);
    }

    private void initViewVisibility() {
        filter_iv.setVisibility(isHideFilterIV ? View.GONE : View.VISIBLE);
        if (isHideFilterIV) {
            // The cast requires the search area's parent to give it PercentRelativeLayoutParam;
            // only the right margin percent changes, to zero.
            PercentRelativeLayoutParam searchTextAreaLayoutParams = (PercentRelativeLayoutParam) searchTextArea.getLayoutParams();
            searchTextAreaLayoutParams.setRightMarginPercent(0);
        }
    }

    private void initStateFilterFrame() {
        // Texts and tags are parallel arrays, and the tag of the selected button becomes
        // stateFilterWord.
        String[] filterTexts = {"全部", "直签", "调试"};
        String[] filterTags = {"0", "1", "2"};
        // The loop bound 3 must match the length of both arrays.
        for (int i = 0; i < 3; i++) {
            TextView button = new TextView(this);
            // The view is added before its layout params are touched, because a new view has none
            // until addView gives it the parent's defaults. The LinearLayout cast needs
            // stateFilterFrame to be a LinearLayout.
            stateFilterFrame.addView(button);

            // Zero width with weight 1 splits the frame's width equally among the three buttons.
            button.getLayoutParams().width = 0;
            button.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            ((LinearLayout.LayoutParams) button.getLayoutParams()).weight = 1;
            int marPix = DensityUtils.widthPercentToPix(0.01);
            ((ViewGroup.MarginLayoutParams) button.getLayoutParams()).setMargins(marPix, marPix, marPix, marPix);

            button.setTextColor(getResources().getColorStateList(R.color.text_dualcolor_4));
            // Text size is set in raw pixels as 3.5 percent, from the same width-based helper as
            // the margins.
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.widthPercentToPix(0.035));
            button.setGravity(Gravity.CENTER);
            button.setBackgroundResource(R.drawable.cover_choose_selector);
            button.setText(filterTexts[i]);
            button.setTag(filterTags[i]);
            // The buttons act as a radio group that can also have none selected: a click clears
            // every other button, then toggles this one.
            button.setOnClickListener(view -> {
                for (int k = 0; k < stateFilterFrame.getChildCount(); k++) {
                    View childView = stateFilterFrame.getChildAt(k);
                    if (childView != view) {
                        if (childView.isSelected()) {
                            childView.setSelected(false);
                        }
                    }
                }

                //切换选中状态
                view.setSelected(!view.isSelected());

                // Example: tapping the second button selects it and sets "1"; tapping it again
                // deselects it and falls back to "0", which drops installType from the query.
                if (view.isSelected()) {
                    stateFilterWord = (String) view.getTag();
                } else {
                    stateFilterWord = "0";
                }

                //获取我的项目安装任务列表
                dataPage = 1;
                // Both flags false make this a replacing load that shows the loading frame.
                getMyProjectInstallTaskList(false, false);
            });
        }
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads installListBeanList, and getMyProjectInstallTaskList notifies it after
        // each change to that list.
        CommonRecyclerViewAdapter<InstallListBean> commonRecyclerViewAdapter
                = new CommonRecyclerViewAdapter<InstallListBean>(installListBeanList, R.layout.transfer_management_item) {
            @Override
            public void convert(MyViewHolder holder, InstallListBean installListBean, int position) {
                holder.setText(R.id.contractNoTV, installListBean.getContractCode());
                holder.setText(R.id.contractTypeTV, installListBean.getInstallType_dictText());
                holder.setText(R.id.ProjectNameTV, installListBean.getProjectName());
                holder.setText(R.id.InstallUnitTV, installListBean.getInstallUnit());
                holder.setText(R.id.InstallAddressTV, installListBean.getInstallAddress());
                holder.setText(R.id.subCompanyTV, installListBean.getCompaniesName());

                // The cross-district transfer button's visibility follows isHideFilterIV, the same
                // flag that hides the filter icon.
                holder.setViewVisibility(R.id.interDistrictTransferTV, isHideFilterIV);
                //跨区转让按钮
                holder.getView(R.id.interDistrictTransferTV).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The helper fragment is created on whatever activity
                                // SoulPermission reports as top, and the value its callback
                                // receives is used as companiesId.
                                WithHelpJumpFragment fragment = (WithHelpJumpFragment) FragmentHelper.createWithHelpJumpFragment(SoulPermission.getInstance().getTopActivity(),new OnSelectedStrCallback() {
                                    @Override
                                    public void onselectedCallback(Object selectedStr) {
                                        // A null or empty selection sends no request.
                                        if (selectedStr != null && !TextUtils.isEmpty(selectedStr.toString())) {
                                            LogUtils.e("分公司-->" + selectedStr.toString());

                                            JSONObject jsonObject = new JSONObject();
                                            try {
                                                // The request body pairs the chosen company with
                                                // this row's contract id.
                                                jsonObject.put("companiesId", selectedStr.toString());
                                                jsonObject.put("contractId", installListBean.getContractId());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            HttpHelper.postContractTransferredAcrossDistricts(jsonObject.toString(), new HttpCallback(((MyBaseActivity) SoulPermission.getInstance().getTopActivity())) {
                                                @Override
                                                public void onSuccess(Object o) {
                                                    showToast("转让成功");
                                                    // autoRefresh triggers onRefresh, which reloads the
                                                    // list from page 1.
                                                    refreshLayout.autoRefresh();
                                                }
                                            });

                                        }
                                    }
                                });
                                fragment.jumpToChooseSubCompanyActivity(ChooseSubCompanyActivity.class);
                            }
                        }
                );


                holder.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen is not started for a result, so coming back from it
                        // does not reload the list.
                        startActivity(new Intent(TransferManagementActivity.this, ActualTransferActivity.class)
                                .putExtra("extra_contract_id", installListBean.getContractId())
                                .putExtra("extra_project_name", installListBean.getProjectName()));
                    }
                });

                holder.setOnItemLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showTransferDialog(installListBean.getContractCode());
                        // Returning true consumes the long press, so the item's click listener
                        // does not also fire.
                        return true;
                    }
                });

                // measure(0, 0) passes an unspecified size spec in both directions, and
                // requestLayout then asks for a fresh layout pass with the new texts.
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }
        };

        recyclerView.setAdapter(commonRecyclerViewAdapter);
    }

    //初始化刷新控件
    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setRefreshFooter(RefreshLayoutHelper.defaultFooter(this));
        // With auto load-more off, the next page loads only when the user drags up the footer.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number moves forward before the request and moves back if the request
                // fails, so the next load-more asks for the same page again.
                dataPage++;
                // Load-more mode appends to the list and keeps the current scroll position.
                getMyProjectInstallTaskList(false, true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh mode replaces the list from page 1 and closes the header instead of
                // showing the loading frame.
                dataPage = 1;
                getMyProjectInstallTaskList(true, false);
            }
        });
    }

    /**
     * 获取我的项目安装任务列表
     *
     * @param isRefresh  如果是下拉刷新，这是个true
     * @param isLoadMore 如果是上拉加载更多，这是个true
     */
    private void getMyProjectInstallTaskList(boolean isRefresh, boolean isLoadMore) {
        // The query is built from the shared fields at call time, so callers must set dataPage and
        // the filters before calling.
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("pageNum", dataPage));
        // Fixed page size of ten rows.
        params.add(new KeyValue("pageSize", "10"));
        params.add(new KeyValue("companiesId", mCompaniesid));
        if (!stateFilterWord.equals("0")) {
            params.add(new KeyValue("installType", stateFilterWord));
        }

        HttpHelper.getMyProjectInstallTaskList(params, false,new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                // Only the plain load uses the loading frame; refresh and load-more rely on the
                // refresh control's header and footer.
                if (!isRefresh && !isLoadMore) {
                    showLoadingFrame(true);
                }
            }

            @Override
            public void onFinish() {
                // Each mode closes exactly the indicator it opened.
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
            public void onSuccess(Object o) {
                // Any load that is not load-more replaces the list. It scrolls to the top, clears
                // the list, and turns load-more back on in case an earlier empty page switched it
                // off.
                if (isRefresh || !isLoadMore) {
                    recyclerView.scrollToPosition(0);
                    installListBeanList.clear();
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();

                    refreshLayout.setEnableLoadMore(true);
                }
                // The helper's result is cast unchecked to a list of beans.
                List<InstallListBean> list = (List<InstallListBean>) o;
                // An empty page turns load-more off until the next replace-style load switches it
                // back on, so paging stops at the first empty page.
                if (list.size() == 0) {
                    refreshLayout.setEnableLoadMore(false);
                    if (isLoadMore) {
                        // Example: page 3 comes back empty on load-more, so the toast reports no
                        // more results; an empty first page reports that there is no data.
                        showToast(getString(R.string.NoMoreResult));
                    } else {
                        showToast(getString(R.string.NoDataNow));
                    }
                } else {
                    installListBeanList.addAll(list);
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                }


                //空空如也视图
                emptyView.setVisibility(installListBeanList.size() == 0 ? View.VISIBLE : View.GONE);
                emptyView.requestLayout();
            }

            @Override
            public void onError(String error) {
                if (isLoadMore) {
                    dataPage--;
                }
                showToast(error);
            }
        });
    }

    /**
     * Builds the company filter dialog on the first call only; later calls show it again if it is
     * not already showing.
     */
    private void showControlledCompanySelectedDialog(List<MalfunctionInfo> mControlledCompanyLists) {
        if (mControlledCompanySelectedDialog == null) {
            mControlledCompanySelectedDialog = new ControlledCompanySelectedDialog(this, mControlledCompanyLists, new ControlledCompanySelectedDialog.OnClickListener() {
                @Override
                public void cancel() {
                    mControlledCompanySelectedDialog.cancel();
                }

                @Override
                public void confirm(String companyName, String companiesid) {
                    mControlledCompanySelectedDialog.cancel();
                    // The chosen id becomes the list's company filter, and autoRefresh reloads
                    // from page 1 with it.
                    mCompaniesid = companiesid;
                    refreshLayout.autoRefresh();

                    // The icon is tinted red while a company filter is set and black when the id
                    // is empty.
                    if (TextUtils.isEmpty(mCompaniesid)) {
                        filter_iv.setColorFilter(getResources().getColor(R.color.black));
                    } else {
                        filter_iv.setColorFilter(getResources().getColor(R.color.red_app));
                    }

                    LogUtils.e("companyName-->" + companyName);


                }
            });
        }
        if (!mControlledCompanySelectedDialog.isShowing()) {
            mControlledCompanySelectedDialog.show();
        }
        // hideResetBtn(false) runs on every call, after the dialog is shown.
        mControlledCompanySelectedDialog.hideResetBtn(false);
    }

    private void getControlledCompanyDataFromNet() {
        HttpHelper.getControlledCompanyList(new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                showLoadingFrame(true);
            }

            @Override
            public void onFinish() {
                showLoadingFrame(false);
            }

            @Override
            public void onSuccess(Object o) {
                // The cache is cleared first, so a repeat fetch replaces entries rather than
                // duplicating them.
                mControlledCompanyLists.clear();
                JSONArray data = (JSONArray) o;//管辖公司列表
                if (data != null) {
                    for (int i = 0; i < data.length(); i++) {
                        try {
                            // Each element is read as a string and parsed again as an object. An
                            // element that fails to parse is logged and skipped, so the cache can
                            // hold fewer entries than the array.
                            JSONObject jsonObject = new JSONObject(data.optString(i));
                            // Each company starts unselected.
                            mControlledCompanyLists.add(new MalfunctionInfo(jsonObject.optString("id"), jsonObject.optString("name"), false));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // An empty result shows no dialog and leaves the cache empty, so the next filter
                // tap fetches again.
                if (mControlledCompanyLists.size() > 0) {
                    showControlledCompanySelectedDialog(mControlledCompanyLists);
                }

                showLoadingFrame(false);
            }

            @Override
            public void onError(String error) {
                showLoadingFrame(false);
                showToast(error);
            }
        });
    }

    /**
     * 显示转让对话框
     */
    private void showTransferDialog(String contractCode) {
        // The dialog only asks for confirmation; confirming opens CurrentProjectLeaderActivity for
        // a result with request code 100, so onActivityResult can reload.
        LottieAlertDialog dialog = new LottieAlertDialog.Builder(this, 3, "")
                .setTitle("提示")
                .setDescription("是否对本合同的工号进行转让？")
                .setPositiveText(getString(R.string.Confirm))
                .setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE)
                .setNegativeTextColor(Color.WHITE)
                .setPositiveListener(new ClickListener() {
                    @Override
                    public void onClick(@NonNull LottieAlertDialog lottieAlertDialog) {
                        lottieAlertDialog.dismiss();
                        startActivityForResult(new Intent(TransferManagementActivity.this, CurrentProjectLeaderActivity.class)
                                .putExtra("extra_contract_code", contractCode), 100);
                    }
                })
                .setNegativeListener(new ClickListener() {
                    @Override
                    public void onClick(@NonNull LottieAlertDialog lottieAlertDialog) {
                        lottieAlertDialog.dismiss();
                    }
                })
                .build();

        // Touching outside the dialog closes it without opening the transfer screen.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Event(R.id.btn_back)
    private void click_btn_back(View view) {
        onBackPressed();
    }

    @Event(R.id.searchTextArea)
    private void click_searchTextArea(View view) {
        // The search bar's first child and the cancel view become shared elements named searchBar
        // and cancelSearch; the transition only pairs up if SearchActivity uses the same names.
        ActivityOptionsCompat activityOptionsCompat =
                ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                        Pair.create(searchBar.getChildAt(0), "searchBar"),
                        Pair.create(cancel, "cancelSearch")
                );
        // Request code 0 marks the search screen in onActivityResult; the current company id and
        // the transfer-management search type go along as extras.
        startActivityForResult(new Intent(this, SearchActivity.class).putExtra("hint", getString(R.string.InputContractNumberOrProjectNameHint))
                .putExtra("forward", "").putExtra("companiesId", mCompaniesid).putExtra("type", SearchActivity.SEARCH_TRANSFER_MANAGEMENT_LIST), 0, activityOptionsCompat.toBundle());
    }

    @Event(R.id.filter_iv)
    private void click_filter(View view) {
        // Repeats the role check from onCreate, so for that role the tap does nothing even if the
        // icon were shown.
        if (UserHelper.getRoleNames().equals("工程部长")) {
            return;
        }
        //获取管辖公司列表
        if (mControlledCompanyLists.size() > 0) {
            // Reuses the cached list; only an empty cache goes to the network.
            showControlledCompanySelectedDialog(mControlledCompanyLists);
        } else {
            getControlledCompanyDataFromNet();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 || requestCode == 100) {//搜索页面或转让页面返回
            if (resultCode == RESULT_OK) {
                // Reloads from page 1 in refresh mode, which skips the loading frame; a return
                // without RESULT_OK leaves the list as it is.
                dataPage = 1;
                getMyProjectInstallTaskList(true, false);
            }
        }
    }
}
