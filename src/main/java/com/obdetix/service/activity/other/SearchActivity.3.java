package com.obdetix.service.activity.other;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.obdetix.service.activity.work.fragment.takePicture.ChooseContacterFragment;
import com.obdetix.service.activity.work.fragment.takePicture.FragmentHelper;
import com.obdetix.service.activity.work.fragment.takePicture.OnSelectedStrCallback;
import com.obdetix.service.activity.work.myProject.CurrentProjectLeaderActivity;
import com.obdetix.service.entity.InstallListBean;
import com.obdetix.service.entity.SearchResultItem;
import com.obdetix.service.entity.VideoElevatorInfo;
import com.obdetix.service.entity.Worker;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.utils.PinYinUtil;
import com.obdetix.service.utils.SearchCache;
import com.google.gson.Gson;
import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.db.SearchHistory;
import com.me.support.helper.SearchHistoryHelper;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.widget.MyFloatLayout;
import com.qw.soul.permission.SoulPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.angmarch.views.NiceSpinner;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class SearchActivity extends MyBaseActivity {
    public static List<Worker> workerList;

    private String mContractId;

    @ViewInject(R.id.spinner)
    private NiceSpinner spinner;

    @ViewInject(R.id.searchEditText)
    private EditText searchEditText;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    private int searchType;

    private boolean chooseSendTaskMember = false;


    @ViewInject(R.id.searchingIcon)
    private LottieAnimationView searchingIcon;//正在搜索图标
    @ViewInject(R.id.searchHistoryFrame)
    private MyFloatLayout searchHistoryFrame;//搜索历史边框
    private ArrayList<SearchResultItem> resultItems = new ArrayList<>();

    @ViewInject(R.id.v_line)
    private View v_line;

    @ViewInject(R.id.searchIcon)
    private View searchIcon;

    private String mCompaniesId = "";

    private int mOperationType = 1;

    private void showTransferDialog(String contractCode) {
        LottieAlertDialog dialog = new LottieAlertDialog.Builder(this, 3, "")
                .setTitle("提示")
                .setDescription("是否对本合同的工号进行转让？")
                .setPositiveText(getString(R.string.Confirm)).setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE).setNegativeTextColor(Color.WHITE)
                .setPositiveListener(new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog lottieAlertDialog) {
                        // The dialog is dismissed before opening the leader screen, which reports
                        // back under request code 100.
                        lottieAlertDialog.dismiss();
                        Intent intent = new Intent(SearchActivity.this, CurrentProjectLeaderActivity.class);
                        intent.putExtra("extra_contract_code", contractCode);
                        startActivityForResult(intent, 100);
                    }
                })
                .setNegativeListener(Dialog::dismiss).build();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void adjustViews() {
        // Type 4 swaps the search icon for a spinner choosing between number and building search;
        // the hint follows the chosen item.
        if (searchType == 4) {
            searchIcon.setVisibility(View.INVISIBLE);
            searchEditText.setHint("电梯工号");
            v_line.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.VISIBLE);
            spinner.setPadding(0, 0, 0, 0);
            spinner.setGravity(Gravity.CENTER);
            List<String> dataSet = new ArrayList<>();
            dataSet.add("搜工号");
            dataSet.add("搜楼盘");
            spinner.attachDataSource(dataSet);
            spinner.setCompoundDrawablePadding(-32);
            spinner.setOnSpinnerItemSelectedListener((parent, view, position, id) -> searchEditText.setHint(position == 0 ? "电梯工号" : "楼盘名称"));
        }
    }

    private void initRecyclerViewBackgroundColor(){
        // Type 109 gets side and top margins of about 3% of the screen width; types 115 and 116
        // get only the top margin.
        if (109 == searchType) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.setMargins(DensityUtils.widthPercentToPix(0.0307), DensityUtils.widthPercentToPix(0.0307),
                    DensityUtils.widthPercentToPix(0.0307), 0);
        } else if (115 == searchType || 116 == searchType){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.setMargins(0, DensityUtils.widthPercentToPix(0.0307), 0, 0);
        }
    }

    /**
     * Restores the plain layout for type 4 and puts back the hint passed in the starting intent.
     */
    private void cancelAdjustViews() {
        if (searchType == 4) {
            searchIcon.setVisibility(View.VISIBLE);
            searchIcon.requestLayout();
            searchEditText.setHint(this.getIntent().getStringExtra("hint"));
            v_line.setVisibility(View.GONE);
            spinner.setVisibility(View.GONE);
        }
    }

    /**
     * Call option 1 uses the video icon only when a camera is connected, else the audio icon;
     * option 2 always uses video. Any other value returns null.
     */
    private Drawable getDrawableByCallOptions(VideoElevatorInfo.RecordsBean record) {
        Drawable drawable = null;
        switch (record.getCalloptions()) {
            case 1:
                if (record.getConncamera() == 1) {
                    drawable = getResources().getDrawable(R.drawable.sport_video);
                } else {
                    drawable = getResources().getDrawable(R.drawable.sport_audio);
                }
                break;
            case 2:
                drawable = getResources().getDrawable(R.drawable.sport_video);
        }
        return drawable;
    }

    private void addOrCancelFoucs(ArrayList<SearchResultItem> resultItems, InstallListBean installListBean, int position) {
        // An empty favorites id means the item is not followed yet, so the call adds the follow;
        // otherwise it cancels the one with that id.
        boolean isNotFocus = TextUtils.isEmpty(installListBean.getFavoritesid());
        HttpHelper.addOrCancelFoucs(installListBean.getContractId(), installListBean.getFavoritesid(), isNotFocus, new HttpCallback(this) {
            @Override
            public void onSuccess(Object response) {
                showLoadingFrame(false);
                // A non-empty response is taken as the new favorites id; an empty or null response
                // means the follow was removed, so the id is cleared.
                if (response != null && !TextUtils.isEmpty(response.toString())) {
                    try {
                        installListBean.setFavoritesid((String) response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    installListBean.setFavoritesid("");
                }

                try {
                    // The bean is re-serialized to JSON so the row at the same position shows the
                    // new follow state; the result is marked OK so the caller can refresh.
                    JSONObject data = new JSONObject(new Gson().toJson(installListBean));
                    resultItems.get(position).setData(data);
                    setResult(RESULT_OK);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                recyclerView.getAdapter().notifyItemChanged(position);
            }

            @Override
            public void onError(String errorStr) {
                LogUtils.e("errorStr-->" + errorStr);
            }
        });
    }

    private void showSearchHistory() {
        // Shows at most the 10 latest entries for this search type, and only while the search box
        // is empty.
        List<SearchHistory> historyList = SearchHistoryHelper.getHistory(String.valueOf(searchType), 10);
        if (historyList.size() > 0 && searchEditText.getText().length() <= 0) {
            searchHistoryFrame.clearCells();
            for (SearchHistory history : historyList) {
                searchHistoryFrame.addCell(history.getValue(), history.getValue());
            }
            searchHistoryFrame.buildAutoFeedLine(0);
            searchHistoryFrame.setVisibility(View.VISIBLE);
        } else {
            searchHistoryFrame.setVisibility(View.GONE);
        }
    }

    @Event(value = {R.id.cancel})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                onBackPressed();
                break;
        }
    }

    /**
     * Clears the previous results and scrolls to the top before any new lookup starts, so the list
     * never mixes answers from two keywords. An empty keyword shows history instead and is not
     * saved to history.
     */
    private void searchItems() {
        resultItems.clear();
        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
        String keyword = searchEditText.getText().toString();
        if (keyword.isEmpty()) {
            showSearchHistory();
            return;
        } else {
            searchHistoryFrame.setVisibility(View.GONE);
        }

        // Every non-empty keyword is recorded under the current search type before dispatching,
        // even when the type has no case below and nothing is searched.
        SearchHistoryHelper.addHistory(String.valueOf(searchType), keyword);
        switch (searchType) {
            case 0: //搜索多选式样，人员选择
                searchWorker(keyword);
                break;
            case 2:
                searchLiftNumber(keyword);
                break;
            case 3:
                searchLiftPathFromBuilding(keyword, mCompaniesId);
                break;
            case 4:
                searchErrorHistory(keyword);
                break;
            case 5:
                searchEmergencyRepair(keyword);
                break;
            case 6:
                searchLiftPathForManagement(keyword);
                break;
            case 7:
                searchLiftInsideBuildingGroup(keyword);
                break;
            case 8:
                searchBoundDevices(keyword);
                break;
            case 9:
                searchTerminalIMEI(keyword);
                break;
            case 101:
                searchBrand(keyword);
                break;
            case 102:
                searchInstallationBill(keyword);
                break;
            case 103:
                searchErpOrders(keyword);
                break;
            case 105: //搜索配件
                searchAccessory(keyword);
                break;
            case 11:
                searchMapPoi(keyword);
                break;
            case 10:
                searchElevatorWithMonitor(keyword);
                break;
            case 108:
                searchDispatchInstalltionTaskList(keyword);
                break;
            case 109:
                searchDispatchDegugOrInspectionTaskList(keyword);
                break;
            // Types 115 and 110 share the same project install task search; 115 differs only in
            // the list margins set elsewhere.
            case 115:
            case 110:
                searchMyProjectInstallTaskList(keyword);
                break;
            case 111:
                searchLiftNoList(keyword);
                break;
            case 112:
                searchElevatorArchiversList(keyword);
                break;
            case 113:
                searchInstallCheckList(keyword);
                break;
            case 114:
                searchunblockedElevatorList(keyword);
                break;
            // Type 116 runs two lookups with the same keyword, and both may add items to the
            // shared result list.
            case 116:
                searchMyProjectInstallTaskList(keyword);
                getInstallationContractReportList(keyword);
                break;
            case 12:
                searchLiftForMonitor(keyword);
                break;
            case 13:
                searchPayment(keyword);
                break;
            case 117:
                searchAuthorizeUnitList(keyword, mContractId);
                break;
        }
    }

    private void searchWorker(String keyword) {
        // Filters the static worker list locally; matches either the name itself or its
        // initial-letter pinyin, compared in upper case, so "zs" and "ZS" find the same worker.
        for (Worker worker : workerList) {
            if (worker.getName().contains(keyword) || PinYinUtil.getHeadPinyin(worker.getName()).contains(keyword.toUpperCase())) {
                int spanStart = 0;
                // For a purely Latin keyword the highlight span is located in the pinyin initials,
                // otherwise in the name. For example keyword "zs" against initials "LZS" gives
                // span 1 to 3.
                if (keyword.matches("[a-zA-Z]+")) {
                    spanStart = PinYinUtil.getHeadPinyin(worker.getName()).indexOf(keyword.toUpperCase());
                } else {
                    spanStart = worker.getName().indexOf(keyword);
                }
                resultItems.add(new SearchResultItem("WorkerEntity").setData(worker)
                        .setSpanStartEnd(spanStart, spanStart + keyword.length()));
            }
        }
        if (resultItems.size() == 0) {
            resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
        }
        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
    }

    //搜索电梯编号
    private void searchLiftNumber(String keyword) {
        HttpHelper.searchLiftNumber(keyword, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                searchingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                searchingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object response) {
                // A reply that arrives after the search box was cleared is dropped, so stale
                // results never reappear under an empty keyword and the history list stays in
                // place.
                if (searchEditText.getText().toString().isEmpty())
                    return;
                try {
                    if (response != null) {
                        for (int i = 0; i < ((JSONArray) response).length(); i++) {
                            resultItems.add(new SearchResultItem(((JSONArray) response).optString(i))
                                    .setType(searchType));
                        }
                    }
                    // When nothing matched, a single placeholder row holding the empty-result text
                    // is shown and the cache is left as it was; only a non-empty result replaces
                    // the cached items and keyword for this search type.
                    if (resultItems.size() == 0) {
                        resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
                    } else {
                        SearchCache.clearSearchCache(searchType);
                        SearchCache.cacheItems.addAll(resultItems);
                        SearchCache.putKeyword(searchType, searchEditText.getText().toString());
                    }
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorStr) {
                showToast(errorStr);
            }
        });
    }

    private void showSendAllOrderDialog(String contractId) {
        LottieAlertDialog dialog = new LottieAlertDialog.Builder(this, 3, "")
                .setTitle("提示")
                .setDescription("是否对本合同的工号进行一键派工？")
                .setPositiveText(getString(R.string.Confirm)).setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE).setNegativeTextColor(Color.WHITE)
                .setPositiveListener(new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog lottieAlertDialog) {
                        lottieAlertDialog.dismiss();
                        ChooseContacterFragment fragment = (ChooseContacterFragment) FragmentHelper.createContacterFragment(SoulPermission.getInstance().getTopActivity(),
                                new OnSelectedStrCallback() {
                                    @Override
                                    public void onselectedCallback(Object contacterList) {
                                        StringBuilder sb = new StringBuilder();
                                        StringBuilder staffName = new StringBuilder();
                                        // Builds comma-separated id and name lists with no leading
                                        // comma: the first worker is appended bare, later ones
                                        // with a separator, e.g. ids 3, 7, 9 become "3,7,9".
                                        for (Worker worker : (List<Worker>) contacterList) {
                                            if (sb.length() == 0) {
                                                sb.append(worker.getId());
                                                staffName.append(worker.getName());
                                                continue;
                                            }
                                            sb.append(",").append(worker.getId());
                                            staffName.append(",").append(worker.getName());
                                        }
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("contractId", contractId);
                                            jsonObject.put("staffId", sb.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        HttpHelper.moreSendOrderTransfer(jsonObject.toString(), mOperationType, new HttpCallback(SearchActivity.this) {
                                            @Override
                                            public void onSuccess(Object response) {
                                                showToast("派工成功");
                                                maskOperation(true);
                                                setResult(RESULT_OK);
                                                // The finish is delayed two seconds so the success
                                                // toast and the masked screen stay visible before
                                                // the activity closes.
                                                getHandler().postDelayed(() -> finish(), 2000);
                                            }
                                        });
                                    }
                                });
                        fragment.chooseSendTaskMember(mOperationType, getChooseTitleByType(mOperationType), "请" + getChooseTitleByType(mOperationType));
                    }
                })
                .setNegativeListener(Dialog::dismiss).build();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //搜索IMEI
    private void searchTerminalIMEI(String keyword) {
        HttpHelper.searchTerminalIMEI(keyword, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                searchingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                searchingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object response) {
                // A reply that arrives after the search box was cleared is dropped, so stale
                // results never reappear under an empty keyword and the history list stays in
                // place.
                if (searchEditText.getText().toString().isEmpty())
                    return;
                try {
                    if (response != null) {
                        for (int i = 0; i < ((JSONArray) response).length(); i++) {
                            resultItems.add(new SearchResultItem(((JSONArray) response).optString(i))
                                    .setType(searchType));
                        }
                    }
                    // When nothing matched, a single placeholder row holding the empty-result text
                    // is shown and the cache is left as it was; only a non-empty result replaces
                    // the cached items and keyword for this search type.
                    if (resultItems.size() == 0) {
                        resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
                    } else {
                        SearchCache.clearSearchCache(searchType);
                        SearchCache.cacheItems.addAll(resultItems);
                        SearchCache.putKeyword(searchType, searchEditText.getText().toString());
                    }
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorStr) {
                showToast(errorStr);
            }
        });
    }
}
