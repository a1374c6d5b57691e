package com.obdetix.service.activity.other;

import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.obdetix.service.entity.PaymentBean;
import com.obdetix.service.entity.SearchResultItem;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.utils.SearchCache;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.utils.LogUtils;
import com.me.support.widget.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.ViewInject;

/**
 * Screen that runs one of several remote searches and shows the results in recyclerView. Every
 * search follows the same pattern: show searchingIcon while the request runs, append the results
 * to resultItems, and refresh the adapter.
 */
public class SearchActivity extends MyBaseActivity {

    /**
     * This is also the key under which searchAuthorizeUnitList stores its results in SearchCache,
     * and it is stamped on each item it builds.
     */
    private int searchType;
    /**
     * This is the adapter's backing list. The search methods only append to it and never clear it,
     * so anything already in it stays in front of the new results.
     */
    private ArrayList<SearchResultItem> resultItems = new ArrayList<>();

    private String mCompaniesId = "";
    /**
     * It starts at 1 and is sent with the install, debug and inspection task searches.
     */
    private int mOperationType = 1;

    @ViewInject(R.id.searchEditText)
    private EditText searchEditText;
    @ViewInject(R.id.searchingIcon)
    private LottieAnimationView searchingIcon;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    private void searchLiftPathFromBuilding(String projectCode, String buildingCode) {
        HttpHelper.searchLiftPathFromBuilding(projectCode, buildingCode, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                searchingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                // The icon is hidden here, so it disappears on both success and error.
                searchingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object jsonObjectOrArray) {
                // A response that arrives after the user has cleared the box is dropped, so stale
                // results do not reappear.
                if (searchEditText.getText().toString().isEmpty()) {
                    return;
                }

                try {
                    if (jsonObjectOrArray != null) {
                        // This cast is unchecked. A response of any other type throws
                        // ClassCastException, which is caught, so nothing is added or refreshed.
                        resultItems.addAll((List<SearchResultItem>) jsonObjectOrArray);
                    }

                    // A successful search always ends with at least one row. When nothing matched,
                    // that row is the empty-result placeholder.
                    if (resultItems.size() == 0) {
                        resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
                    }

                    // If the adapter is missing, requireNonNull throws and the catch swallows it.
                    // The list has then changed without the view being told.
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorStr) {
                // Errors are only shown as a toast. resultItems and the list are left as they
                // were.
                showToast(errorStr);
            }
        });
    }

    private void searchLiftForMonitor(String buildingCode) {
        HttpHelper.searchLiftForMonitor(buildingCode, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                searchingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                searchingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object jsonObjectOrArray) {
                // A response that arrives after the user has cleared the box is dropped, so stale
                // results do not reappear.
                if (searchEditText.getText().toString().isEmpty()) {
                    return;
                }

                try {
                    if (jsonObjectOrArray != null) {
                        resultItems.addAll((List<SearchResultItem>) jsonObjectOrArray);
                    }

                    if (resultItems.size() == 0) {
                        resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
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

    private void searchPayment(String careNo) {
        HttpHelper.searchPayment(careNo, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                searchingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                searchingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object jsonObjectOrArray) {
                // A response that arrives after the user has cleared the box is dropped, so stale
                // results do not reappear.
                if (searchEditText.getText().toString().isEmpty()) {
                    return;
                }

                try {
                    // This cast is unchecked. If the response is null, the for loop throws, the
                    // catch skips both the placeholder and the refresh, and any rows already added
                    // stay unrendered.
                    List<PaymentBean> list = (List<PaymentBean>) jsonObjectOrArray;
                    for (PaymentBean bean : list) {
                        // Each payment becomes a row tagged "PaymentData", with the bean attached
                        // as its data.
                        resultItems.add(new SearchResultItem("PaymentData").setData(bean));
                    }

                    if (resultItems.size() == 0) {
                        resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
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

    /**
     * 搜索安装经路图列表
     */
    private void searchLiftPathForManagement(String path) {
        HttpHelper.searchLiftPathForManagement(path, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                searchingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                searchingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object jsonObjectOrArray) {
                // A response that arrives after the user has cleared the box is dropped, so stale
                // results do not reappear.
                if (searchEditText.getText().toString().isEmpty()) {
                    return;
                }

                try {
                    if (jsonObjectOrArray != null) {
                        resultItems.addAll((List<SearchResultItem>) jsonObjectOrArray);
                    }

                    if (resultItems.size() == 0) {
                        resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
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

    /**
     * 搜索电梯档案列表
     */
    private void searchElevatorArchiversList(String searchStr) {
        List<KeyValue> params = new ArrayList();
        params.add(new KeyValue("name", searchStr));
        // Only the first page is requested, with at most 50 rows. Matches beyond that are never
        // shown here.
        params.add(new KeyValue("pageNum", "1"));
        params.add(new KeyValue("pageSize", "50"));
        HttpHelper.getElevatorsArchivesList(params, true, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                searchingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                searchingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object jsonObjectOrArray) {
                //避免输入的字符被删除后，依然返回搜索结果
                if (searchEditText.getText().toString().isEmpty()) {
                    return;
                }

                try {
                    if (jsonObjectOrArray != null) {
                        resultItems.addAll((List<SearchResultItem>) jsonObjectOrArray);
                    }

                    if (resultItems.size() == 0) {
                        resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
                    }

                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorStr) {
                // The error is logged as well as shown, so it stays visible after the toast
                // disappears.
                LogUtils.e("errorStr-->" + errorStr);
                showToast(errorStr);
            }
        });
    }

    private void searchInstallCheckList(String searchStr) {
        List<KeyValue> params = new ArrayList();
        params.add(new KeyValue("name", searchStr));
        // Only the first page is requested, with at most 50 rows. Matches beyond that are never
        // shown here.
        params.add(new KeyValue("pageNum", "1"));
        params.add(new KeyValue("pageSize", "50"));
        HttpHelper.getInstallCheckListData(params, true, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                searchingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                searchingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object jsonObjectOrArray) {
                //避免输入的字符被删除后，依然返回搜索结果
                if (searchEditText.getText().toString().isEmpty()) {
                    return;
                }

                try {
                    if (jsonObjectOrArray != null) {
                        resultItems.addAll((List<SearchResultItem>) jsonObjectOrArray);
                    }

                    if (resultItems.size() == 0) {
                        resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
                    }

                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorStr) {
                LogUtils.e("errorStr-->" + errorStr);
                showToast(errorStr);
            }
        });
    }

    private void searchunblockedElevatorList(String searchStr) {
        List<KeyValue> params = new ArrayList();
        params.add(new KeyValue("name", searchStr));
        // Only the first page is requested, with at most 50 rows. Matches beyond that are never
        // shown here.
        params.add(new KeyValue("pageNum", "1"));
        params.add(new KeyValue("pageSize", "50"));
        HttpHelper.getUnblockedElevatorList(params, true, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                searchingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                searchingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object jsonObjectOrArray) {
                //避免输入的字符被删除后，依然返回搜索结果
                if (searchEditText.getText().toString().isEmpty()) {
                    return;
                }

                try {
                    if (jsonObjectOrArray != null) {
                        resultItems.addAll((List<SearchResultItem>) jsonObjectOrArray);
                    }

                    if (resultItems.size() == 0) {
                        resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
                    }

                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorStr) {
                LogUtils.e("errorStr-->" + errorStr);
                showToast(errorStr);
            }
        });
    }


    /**
     * 搜索派工的安装任务列表
     */
    private void searchDispatchInstalltionTaskList(String searchStr) {
        List<KeyValue> params = new ArrayList();
        params.add(new KeyValue("name", searchStr));
        // Only the first page is requested, with at most 50 rows. Matches beyond that are never
        // shown here.
        params.add(new KeyValue("pageNum", "1"));
        params.add(new KeyValue("pageSize", "50"));
        HttpHelper.getInstallTaskList(params, true, mOperationType, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                searchingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                searchingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object jsonObjectOrArray) {
                //避免输入的字符被删除后，依然返回搜索结果
                if (searchEditText.getText().toString().isEmpty()) {
                    return;
                }

                try {
                    if (jsonObjectOrArray != null) {
                        resultItems.addAll((List<SearchResultItem>) jsonObjectOrArray);
                    }

                    if (resultItems.size() == 0) {
                        resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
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

    /**
     * 搜索调试/检验任务列表
     */
    private void searchDispatchDegugOrInspectionTaskList(String searchStr) {
        List<KeyValue> params = new ArrayList();
        params.add(new KeyValue("name", searchStr));
        // Only the first page is requested, with at most 50 rows. Matches beyond that are never
        // shown here.
        params.add(new KeyValue("pageNum", "1"));
        params.add(new KeyValue("pageSize", "50"));
        // The operation type goes first, as a string, so a value of 1 is sent as "1".
        HttpHelper.searchDebugOrInspectionTaskList(mOperationType + "", params, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                searchingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                searchingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object jsonObjectOrArray) {
                //避免输入的字符被删除后，依然返回搜索结果
                if (searchEditText.getText().toString().isEmpty()) {
                    return;
                }
                try {
                    if (jsonObjectOrArray != null) {
                        resultItems.addAll((List<SearchResultItem>) jsonObjectOrArray);
                    }
                    // An empty result switches the parent background to white behind the
                    // placeholder, and any other result uses BackgroundColor. The parent must be a
                    // PercentRelativeLayout; otherwise the cast throws and the refresh is skipped.
                    if (resultItems.size() == 0) {
                        resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
                        ((PercentRelativeLayout) recyclerView.getParent()).setBackgroundColor(getResources().getColor(R.color.white));
                    } else {
                        ((PercentRelativeLayout) recyclerView.getParent()).setBackgroundColor(getResources().getColor(R.color.BackgroundColor));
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


    /**
     * 项目承揽的安装任务列表
     */
    private void searchMyProjectInstallTaskList(String searchStr) {
        List<KeyValue> params = new ArrayList();
        params.add(new KeyValue("name", searchStr));
        // Only the first page is requested, with at most 50 rows. Matches beyond that are never
        // shown here.
        params.add(new KeyValue("pageNum", "1"));
        params.add(new KeyValue("pageSize", "50"));
        // These results are scoped to mCompaniesId as it stands when the search starts.
        params.add(new KeyValue("companiesId", mCompaniesId));
        HttpHelper.getMyProjectInstallTaskList(params, true, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                searchingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                searchingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object jsonObjectOrArray) {
                //避免输入的字符被删除后，依然返回搜索结果
                if (searchEditText.getText().toString().isEmpty()) {
                    return;
                }

                try {
                    if (jsonObjectOrArray != null) {
                        resultItems.addAll((List<SearchResultItem>) jsonObjectOrArray);
                    }

                    // An empty result switches the parent background to white behind the
                    // placeholder, and any other result uses BackgroundColor. The parent must be a
                    // PercentRelativeLayout; otherwise the cast throws and the refresh is skipped.
                    if (resultItems.size() == 0) {
                        resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
                        ((PercentRelativeLayout) recyclerView.getParent()).setBackgroundColor(getResources().getColor(R.color.white));
                    } else {
                        ((PercentRelativeLayout) recyclerView.getParent()).setBackgroundColor(getResources().getColor(R.color.BackgroundColor));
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

    /**
     * 搜索安装提交合约的工程列表
     */
    private void getInstallationContractReportList(String searchStr) {
        List<KeyValue> params = new ArrayList();
        params.add(new KeyValue("name", searchStr));
        // Only the first page is requested, with at most 50 rows. Matches beyond that are never
        // shown here.
        params.add(new KeyValue("pageNum", "1"));
        params.add(new KeyValue("pageSize", "50"));
        // These results are scoped to mCompaniesId as it stands when the search starts.
        params.add(new KeyValue("companiesId", mCompaniesId));
        HttpHelper.getInstallationContractReportList(params, true, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                searchingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                searchingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object jsonObjectOrArray) {
                //避免输入的字符被删除后，依然返回搜索结果
                if (searchEditText.getText().toString().isEmpty()) {
                    return;
                }

                try {
                    if (jsonObjectOrArray != null) {
                        resultItems.addAll((List<SearchResultItem>) jsonObjectOrArray);
                    }

                    // An empty result switches the parent background to white behind the
                    // placeholder, and any other result uses BackgroundColor. The parent must be a
                    // PercentRelativeLayout; otherwise the cast throws and the refresh is skipped.
                    if (resultItems.size() == 0) {
                        resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
                        ((PercentRelativeLayout) recyclerView.getParent()).setBackgroundColor(getResources().getColor(R.color.white));
                    } else {
                        ((PercentRelativeLayout) recyclerView.getParent()).setBackgroundColor(getResources().getColor(R.color.BackgroundColor));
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

    private void searchAuthorizeUnitList(String companyCode, String unitCode) {
        HttpHelper.searchAuthorizeUnitList(companyCode, unitCode, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                searchingIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                searchingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object jsonObjectOrArray) {
                //避免输入的字符被删除后，依然返回搜索结果
                if (searchEditText.getText().toString().isEmpty()) {
                    return;
                }

                try {
                    if (jsonObjectOrArray != null) {
                        for (int i = 0; i < ((JSONArray) jsonObjectOrArray).length(); i++) {
                            JSONObject object = ((JSONArray) jsonObjectOrArray).optJSONObject(i);
                            // optJSONObject gives null for an entry that is not an object. The
                            // optString call then throws, the catch stops the loop, and the
                            // adapter is not refreshed.
                            resultItems.add(new SearchResultItem(object.optString("unitName")).setData(object).setType(searchType));
                        }
                    }

                    // An empty answer shows a single placeholder row instead of an empty list.
                    if (resultItems.size() == 0) {
                        resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
                    } else {
                        //获取数据后，缓存搜索内容
                        SearchCache.clearSearchCache(searchType);
                        // This copies all of resultItems, including any entries that were already
                        // there before this response.
                        SearchCache.cacheItems.addAll(resultItems);
                        // The keyword stored is the text in the box when the response arrives,
                        // which may differ from the text that was sent.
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
