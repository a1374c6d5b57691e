package com.obdetix.service.activity.other;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.obdetix.service.activity.work.myProject.FilterInstallProjectListActivity;
import com.obdetix.service.entity.Accessory;
import com.obdetix.service.entity.CreateEmergencyRepairRecordInfo;
import com.obdetix.service.entity.DeviceBoundBean;
import com.obdetix.service.entity.DeviceInstallFormRecordInfo;
import com.obdetix.service.entity.EmergencyRepairRecordInfo;
import com.obdetix.service.entity.ErpOrderBean;
import com.obdetix.service.entity.ErrorHistoryBean;
import com.obdetix.service.entity.InstallListBean;
import com.obdetix.service.entity.InstallationStepTabBean;
import com.obdetix.service.entity.SearchResultItem;
import com.obdetix.service.entity.VideoElevatorInfo;
import com.obdetix.service.helper.EmergencyRepairDataHelper;
import com.obdetix.service.helper.HttpHelper;
import com.google.gson.Gson;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.MapHelper;
import com.me.support.widget.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.angmarch.views.NiceSpinner;
import org.json.JSONArray;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.ViewInject;

/**
 * Search screen whose result list is filled by one of several search methods, picked by the kind
 * of search it was opened for. Every method appends to resultItems and then notifies the adapter.
 * None of them clears the list, so anything left in it is shown alongside the new results.
 */
public class SearchActivity extends MyBaseActivity {

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.searchEditText)
    private EditText searchEditText;
    @ViewInject(R.id.spinner)
    private NiceSpinner spinner;
@ViewInject(R.id.searchingIcon)
private LottieAnimationView searchingIcon;

private String mContractId;

/**
 * This is the list the RecyclerView adapter renders, and the adapter must already be set before
 * any search returns. A lone item built from EmptySearchResult text is the "nothing found" row,
 * and every search adds one when it ends with an empty list.
 */
private ArrayList<SearchResultItem> resultItems = new ArrayList<>();

/**
 * Looks up lift numbers in the contract held by mContractId, fetching only the first page of up to
 * 50 results. A null mContractId is still sent as the contractId value.
 */
private void searchLiftNoList(String keyword) {
    List<KeyValue> params = new ArrayList<>();
    params.add(new KeyValue("deviceno", keyword));
    params.add(new KeyValue("pageNum", "1"));
    params.add(new KeyValue("pageSize", "50"));
    params.add(new KeyValue("contractId", mContractId));

    HttpHelper.getContractNoList(params, true, new MyBaseHttpHelper.OnHttpFinishCallback() {
        @Override
        public void onHttpStart() {
            searchingIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            searchingIcon.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(Object object) {
            // Results are dropped if the box was cleared while the request was in flight.
            // Otherwise a stale reply would fill the list after the user had emptied the search.
            if (searchEditText.getText().toString().isEmpty()) return;
            try {
                if (object != null) {
                    // The reply is added as a raw List, so its element type is never checked here.
                    // A wrong type only fails later, in the adapter.
                    resultItems.addAll((List) object);
                }
                if (resultItems.size() == 0) {
                    // This is the only search that also recolours the list's parent: white behind
                    // the empty row, the normal background colour once there are results. The cast
                    // needs the RecyclerView's parent to be a PercentRelativeLayout, or the catch
                    // below swallows the ClassCastException and the adapter is not notified.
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
        public void onError(String errorMsg) {
            showToast(errorMsg);
        }
    });
}

/**
 * Searches lifts inside the building group passed as the "buildingGroupId" extra. A missing extra
 * goes through to the helper as null.
 */
private void searchLiftInsideBuildingGroup(String keyword) {
    HttpHelper.searchLiftInsideBuildingGroup(keyword, getIntent().getStringExtra("buildingGroupId"), new MyBaseHttpHelper.OnHttpFinishCallback() {
        @Override
        public void onHttpStart() {
            searchingIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            searchingIcon.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(Object object) {
            if (searchEditText.getText().toString().isEmpty()) return;
            try {
                if (object != null) {
                    resultItems.addAll((List) object);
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
        public void onError(String errorMsg) {
            showToast(errorMsg);
        }
    });
}

/**
 * POI search around the point from the "lat"/"lng" extras. The search runs only if both extras are
 * present; otherwise the empty row is shown straight away with no query.
 */
private void searchMapPoi(String keyword) {
    if (!(getIntent().hasExtra("lat") && getIntent().hasExtra("lng"))) {
        resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        return;
    }
    // There is no onHttpStart here, so the spinner is shown by hand. onPoiSearched hides it again
    // before the empty-box check, so it never stays visible.
    searchingIcon.setVisibility(View.VISIBLE);
    // The 0 defaults are never used, because both extras were checked above.
    MapHelper.queryByKeyword(this, keyword, new LatLonPoint(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lng", 0)), new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int rCode) {
            searchingIcon.setVisibility(View.GONE);
            if (searchEditText.getText().toString().isEmpty()) return;
            try {
                // rCode is not checked. A failed search with a null poiResult or null getPois()
                // throws NullPointerException, the catch swallows it, and the list is not
                // refreshed.
                for (PoiItem poiItem : poiResult.getPois()) {
                    resultItems.add(new SearchResultItem("MapPoi").setData(poiItem));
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
        public void onPoiItemSearched(PoiItem poiItem, int rCode) {

        }
    });
}

/**
 * The reply is a JSON string that is parsed into CreateEmergencyRepairRecordInfo and then
 * flattened into record items. A null or empty string just leads to the empty row.
 */
private void searchEmergencyRepair(String keyword) {
    HttpHelper.searchEmergencyRepair(keyword, new MyBaseHttpHelper.OnHttpFinishCallback() {
        @Override
        public void onHttpStart() {
            searchingIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            searchingIcon.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(Object object) {
            if (searchEditText.getText().toString().isEmpty()) return;
            if (object != null && !TextUtils.isEmpty(object.toString())) {
                // This parse has no try/catch, so malformed JSON throws out of onSuccess.
                for (EmergencyRepairRecordInfo item : EmergencyRepairDataHelper.getEmergencyRepairRecordInfoList(new Gson().fromJson(object.toString(), CreateEmergencyRepairRecordInfo.class))) {
                    resultItems.add(new SearchResultItem("EmergencyRepairRecordInfo").setData(item));
                }
            }
            if (resultItems.size() == 0) {
                resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
            }
            Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        }

        @Override
        public void onError(String errorMsg) {
            showToast(errorMsg);
        }
    });
}

/**
 * Adds a date range only for the extras that are present. Each date is sent under two names,
 * startDate/startTime and endDate/endTime, carrying the same value.
 */
private void searchErrorHistory(String keyword) {
    List<KeyValue> params = new ArrayList<>();
    if (getIntent().hasExtra("startDate")) {
        String startDate = getIntent().getStringExtra("startDate");
        params.add(new KeyValue("startDate", startDate));
        params.add(new KeyValue("startTime", startDate));
    }
    if (getIntent().hasExtra("endDate")) {
        String endDate = getIntent().getStringExtra("endDate");
        params.add(new KeyValue("endDate", endDate));
        params.add(new KeyValue("endTime", endDate));
    }
    // Spinner index 0 searches by device number. Any other index searches by building name.
    params.add(new KeyValue(spinner.getSelectedIndex() == 0 ? "deviceno" :
            "buildingsName", keyword));
    HttpHelper.searchErrorHistory(params, new MyBaseHttpHelper.OnHttpFinishCallback() {
        @Override
        public void onHttpStart() {
            searchingIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            searchingIcon.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(Object object) {
            if (searchEditText.getText().toString().isEmpty()) return;
            // Unlike the first two searches there is no null check, so a null reply throws
            // NullPointerException here. The same is true of the later list searches.
            for (ErrorHistoryBean errorHistoryBean : (List<ErrorHistoryBean>) object) {
                resultItems.add(new SearchResultItem("ErrorHistoryData").setData(errorHistoryBean));
            }
            if (resultItems.size() == 0) {
                resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
            }
            Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        }

        @Override
        public void onError(String errorMsg) {
            showToast(errorMsg);
        }
    });
}

private void searchBoundDevices(String keyword) {
    List<KeyValue> params = new ArrayList<>();
    params.add(new KeyValue("deviceno", keyword));
    params.add(new KeyValue("pageNum", "1"));
    params.add(new KeyValue("pageSize", "64"));
    HttpHelper.searchBoundDevices(params, new MyBaseHttpHelper.OnHttpFinishCallback() {
        @Override
        public void onHttpStart() {
            searchingIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            searchingIcon.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(Object object) {
            if (searchEditText.getText().toString().isEmpty()) return;
            for (DeviceBoundBean deviceBoundBean : (List<DeviceBoundBean>) object) {
                resultItems.add(new SearchResultItem("DeviceBoundData").setData(deviceBoundBean));
            }
            if (resultItems.size() == 0) {
                resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
            }
            Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        }

        @Override
        public void onError(String errorMsg) {
            showToast(errorMsg);
        }
    });
}

private void searchErpOrders(String keyword) {
    List<KeyValue> params = new ArrayList<>();
    // The status code sent depends on the "isErpInspection" extra: 60 when true, 50 when false or
    // absent.
    params.add(new KeyValue("afterSaleStatus", getIntent().getBooleanExtra("isErpInspection", false) ? "60" : "50"));
    params.add(new KeyValue("afterSaleCode", keyword));
    params.add(new KeyValue("pageNum", "1"));
    params.add(new KeyValue("pageSize", "64"));
    HttpHelper.searchErpOrders(params, new MyBaseHttpHelper.OnHttpFinishCallback() {
        @Override
        public void onHttpStart() {
            searchingIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            searchingIcon.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(Object object) {
            if (searchEditText.getText().toString().isEmpty()) return;
            for (ErpOrderBean erpOrderBean : (List<ErpOrderBean>) object) {
                resultItems.add(new SearchResultItem("ErpOrderBean").setData(erpOrderBean));
            }
            if (resultItems.size() == 0) {
                resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
            }
            Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        }

        @Override
        public void onError(String errorMsg) {
            showToast(errorMsg);
        }
    });
}

private void searchAccessory(String keyword) {
    List<KeyValue> params = new ArrayList<>();
    params.add(new KeyValue("keyword", keyword));
    params.add(new KeyValue("pageNum", "1"));
    params.add(new KeyValue("pageSize", "64"));
    HttpHelper.getAccessoryList(params, new MyBaseHttpHelper.OnHttpFinishCallback() {
        @Override
        public void onHttpStart() {
            searchingIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            searchingIcon.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(Object object) {
            if (searchEditText.getText().toString().isEmpty()) return;
            for (Accessory accessory : (List<Accessory>) object) {
                resultItems.add(new SearchResultItem("Accessory").setData(accessory));
            }
            if (resultItems.size() == 0) {
                resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
            }
            Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        }

        @Override
        public void onError(String errorMsg) {
            showToast(errorMsg);
        }
    });
}

/**
 * Status 1 gets the normal text colour; any other value, including 0 and negatives, is shown in
 * red.
 */
private int getColorByRunningStatus(int runningStatus) {
    if (runningStatus == 1) {
        return getResources().getColor(R.color.textColor);
    }
    return getResources().getColor(R.color.red_app);
}

private void searchElevatorWithMonitor(String keyword) {
    HttpHelper.searchElevatorWithMonitor(keyword, new MyBaseHttpHelper.OnHttpFinishCallback() {
        @Override
        public void onHttpStart() {
            searchingIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            searchingIcon.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(Object object) {
            if (searchEditText.getText().toString().isEmpty()) return;
            for (VideoElevatorInfo.RecordsBean recordsBean : (List<VideoElevatorInfo.RecordsBean>) object) {
                resultItems.add(new SearchResultItem("VideoElevatorInfo.RecordsBean").setData(recordsBean));
            }
            if (resultItems.size() == 0) {
                resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
            }
            Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        }

        @Override
        public void onError(String errorMsg) {
            showToast(errorMsg);
        }
    });
}

/**
 * Loads the filter tabs for this install type, then opens FilterInstallProjectListActivity with
 * them and the project's contract id and name. An empty tab array returns without opening
 * anything.
 */
private void getFilterInstallProjectTabData(InstallListBean installListBean) {
    HttpHelper.getFilterInstallProjectTabData("debugToReport", installListBean.getInstallType(), new HttpCallback(this) {

        @Override
        public void onSuccess(Object object) {
            // The cast assumes the helper hands back a JSONArray for this call; any other type
            // throws ClassCastException.
            JSONArray jsonArray = (JSONArray) object;
            if (jsonArray.length() <= 0) return;
            List<InstallationStepTabBean> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject gives null for an element that is not an object, which would throw
                // NullPointerException here. Missing keys become empty strings through optString.
                list.add(new InstallationStepTabBean()
                        .setTitle(jsonArray.optJSONObject(i).optString("title"))
                        .setText(jsonArray.optJSONObject(i).optString("text"))
                        .setValue(jsonArray.optJSONObject(i).optString("value"))
                );
            }
            // The list is cast to a raw ArrayList for putParcelableArrayListExtra, so
            // InstallationStepTabBean must be Parcelable.
            SearchActivity.this.startActivity(new Intent(SearchActivity.this, FilterInstallProjectListActivity.class)
                    .putExtra("extra_contract_id", installListBean.getContractId())
                    .putExtra("extra_project_name", installListBean.getProjectName())
                    .putExtra("extra_isshow_filter", true)
                    .putParcelableArrayListExtra("extra_installation_tab", (ArrayList) list)
            );
        }
    });
}

/**
 * Searches installation forms by keyword. Each result item is tagged with the bean's nested type
 * name, which goes with the record to the adapter.
 */
private void searchInstallationBill(String keyword) {
    HttpHelper.searchInstallation(keyword, new MyBaseHttpHelper.OnHttpFinishCallback() {
        @Override
        public void onHttpStart() {
            searchingIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            searchingIcon.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(Object object) {
            if (searchEditText.getText().toString().isEmpty()) return;
            for (DeviceInstallFormRecordInfo.DataBean.RecordsBean recordsBean : (List<DeviceInstallFormRecordInfo.DataBean.RecordsBean>) object) {
                resultItems.add(new SearchResultItem("DeviceInstallFormRecordInfo.DataBean.RecordsBean").setData(recordsBean));
            }
            if (resultItems.size() == 0) {
                resultItems.add(new SearchResultItem(getString(R.string.EmptySearchResult)));
            }
            Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        }

        @Override
        public void onError(String errorMsg) {
            showToast(errorMsg);
        }
    });
}
}
