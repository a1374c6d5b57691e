/*
 * Screen with two modes, chosen by the "selectLiftBrand" extra. In normal mode it shows the brand
 * grid, entry tiles and a paged list of install bills fetched through HttpHelper, with
 * pull-to-refresh, manual load-more, and view, edit and delete for each bill; any OK result from
 * the bill screen reloads page 1. In brand-select mode the bill area is hidden, and the screen
 * finishes with the chosen brand, either tapped in the grid or returned by SearchActivity. pageNum
 * is shared by refresh, load-more, delete and result handling.
 */
package com.obdetix.service.activity.work.installGuide;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;
import com.me.support.adapter.CommonRecyclerViewAdapter;
import com.me.support.adapter.MyViewHolder;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.helper.RefreshLayoutHelper;
import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.activity.work.dataCollection.DataCollectionListActivity;
import com.obdetix.service.activity.work.dataCollection.DeviceInstallationConfirmationActivity;
import com.obdetix.service.activity.work.grdatabase.GRDatabaseActivity;
import com.obdetix.service.entity.Brand;
import com.obdetix.service.entity.DeviceInstallFormRecordInfo;
import com.obdetix.service.helper.BrandHelper;
import com.obdetix.service.helper.HttpHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.json.JSONArray;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据采集器：电梯品牌（点开该品牌的安装资料）、GR资料库、品牌资料、新建安装单和我提交的安装单（查看、编辑、删除）。
 * 带 "selectLiftBrand" 打开时只做品牌选择：点选或搜索到的品牌以 brandName、brandId 返回。
 */
public class InstallGuideActivity extends MyBaseActivity {

    /**
     * Request codes told apart in onActivityResult: SEARCH_BRAND for the search screen, EDIT_BILL
     * for every launch of DeviceInstallationConfirmationActivity.
     */
    private static final int SEARCH_BRAND = 1;
    private static final int EDIT_BILL = 2;

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.searchBar)
    private ViewGroup searchBar;
    @ViewInject(R.id.cancel)
    private View cancel;
    @ViewInject(R.id.search_text)
    private TextView search_text;
    @ViewInject(R.id.entryFrame)
    private View entryFrame;
    @ViewInject(R.id.brandRV)
    private RecyclerView brandRV;
    @ViewInject(R.id.billFrame)
    private View billFrame;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.emptyView)
    private View emptyView;

    private boolean selectLiftBrand;
    private List<Brand> brandList = new ArrayList<>();
    private List<DeviceInstallFormRecordInfo.DataBean.RecordsBean> billList = new ArrayList<>();
    /**
     * 1-based page of bills last requested. Refresh, delete and bill-screen results reset it to 1,
     * and load-more advances it.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_guide);
        x.view().inject(this);
        selectLiftBrand = getIntent().getBooleanExtra("selectLiftBrand", false);

        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(selectLiftBrand ? R.string.SelectLiftBrand : R.string.DataCollector);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        // In brand-select mode the search hint comes from the caller's "hint" extra; without one,
        // getStringExtra gives null.
        search_text.setText(selectLiftBrand ? getIntent().getStringExtra("hint") : getString(R.string.SearchInstallBillsHint));

        // The brand grid is set up in both modes, so getBrands below always has an adapter to
        // notify.
        initBrandList();
        // The bill list adapter and the first page request exist only in normal mode; in
        // brand-select mode recyclerView and refreshLayout are never set up.
        if (selectLiftBrand) {
            // 只选品牌：品牌列表占满整页
            entryFrame.setVisibility(View.GONE);
            billFrame.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) brandRV.getLayoutParams()).height = 0;
            ((LinearLayout.LayoutParams) brandRV.getLayoutParams()).weight = 1;
        } else {
            initBillList();
            getBills(false);
        }
        getBrands();
    }

    private void initBrandList() {
        // Four brands per row.
        brandRV.setLayoutManager(new GridLayoutManager(this, 4));
        brandRV.setAdapter(new CommonRecyclerViewAdapter<Brand>(brandList, R.layout.item_install_guide_brand) {
            @Override
            public void convert(MyViewHolder holder, Brand brand, int position) {
                holder.setText(R.id.name, brand.getName());
                holder.setImageByUrl(R.id.brandIcon, brand.getLogo());
                holder.setOnItemClickListener(v -> {
                    // The same tap either returns the brand to the caller or opens
                    // DataCollectionListActivity with its id and name.
                    if (selectLiftBrand) {
                        returnBrand(brand.getName(), brand.getId());
                    } else {
                        startActivity(new Intent(InstallGuideActivity.this, DataCollectionListActivity.class)
                                .putExtra("brandId", brand.getId())
                                .putExtra("brandName", brand.getName()));
                    }
                });
            }
        });
    }

    private void getBrands() {
        HttpHelper.getAllElevatorBrand(new HttpCallback(this) {
            @Override
            public void onSuccess(Object result) {
                // Each success replaces the whole brand list. A null array counts as empty, and
                // the loop condition checks it on every pass.
                brandList.clear();
                JSONArray array = (JSONArray) result;
                for (int i = 0; array != null && i < array.length(); i++) {
                    brandList.add(BrandHelper.parseData(array.optJSONObject(i)));
                }
                brandRV.getAdapter().notifyDataSetChanged();
                // An empty result shows a toast and leaves the grid empty.
                if (brandList.isEmpty()) {
                    showToast(R.string.BrandDataNull);
                }
            }
        });
    }

    private void initBillList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CommonRecyclerViewAdapter<DeviceInstallFormRecordInfo.DataBean.RecordsBean>(billList, R.layout.item_install_bill) {
            @Override
            public void convert(MyViewHolder holder, DeviceInstallFormRecordInfo.DataBean.RecordsBean bill, int position) {
                holder.setText(R.id.ProjectNameTV, bill.getProjectName());
                holder.setText(R.id.deviceNoTV, bill.getDeviceno());
                // Brand and control system share one line, separated by two spaces.
                holder.setText(R.id.brandTV, bill.getElevatorsBrand() + "  " + bill.getElevatorControlSystem());
                holder.setText(R.id.dateTV, bill.getConfirmDate());
                // Row tap, edit icon and delete icon map to COMEIN_TYPE_VIEW, COMEIN_TYPE_EDIT and
                // the delete confirmation respectively.
                holder.setOnItemClickListener(v -> openBill(bill, DeviceInstallationConfirmationActivity.COMEIN_TYPE_VIEW));
                holder.setOnViewClickListener(R.id.EditIV, v -> openBill(bill, DeviceInstallationConfirmationActivity.COMEIN_TYPE_EDIT));
                holder.setOnViewClickListener(R.id.DeleteIV, v -> showDeleteBillDialog(bill.getId()));
            }
        });
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setRefreshFooter(RefreshLayoutHelper.defaultFooter(this));
        // With auto load-more off, the next page is fetched only when the user pulls up on the
        // footer.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNum moves forward before the request, and getBills undoes the step if that
                // page does not arrive.
                pageNum++;
                getBills(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getBills(false);
            }
        });
    }

    /**
     * isLoadMore picks between appending this page to billList and replacing it. pageNum is read
     * when the request is built, so later changes don't alter this request.
     */
    private void getBills(boolean isLoadMore) {
        HttpHelper.getInstallationListInfo(pageNum, new HttpCallback(this) {
            // Per-request flag, set once the page has been added. onFinish reads it to decide
            // whether to roll pageNum back.
            private boolean loaded;

            @Override
            public void onSuccess(Object result) {
                // The result is taken as a JSON string of the page object; a null page or null
                // records are treated as an empty page.
                DeviceInstallFormRecordInfo.DataBean page = new Gson().fromJson((String) result, DeviceInstallFormRecordInfo.DataBean.class);
                List<DeviceInstallFormRecordInfo.DataBean.RecordsBean> records = page == null || page.getRecords() == null ? new ArrayList<>() : page.getRecords();
                if (!isLoadMore) {
                    billList.clear();
                }
                billList.addAll(records);
                loaded = true;
                // 一页10条，不满一页就没有更多了
                refreshLayout.setEnableLoadMore(records.size() >= 10);
                recyclerView.getAdapter().notifyDataSetChanged();
                // The empty view reflects the whole list, not this page, so an empty later page
                // keeps earlier rows shown.
                emptyView.setVisibility(billList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both the refresh and load-more animations are ended, whichever one started this
                // request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // For example, pageNum 3 from a failed load-more goes back to 2, so the next pull
                // asks for page 3 again.
                if (isLoadMore && !loaded) {
                    // 加载更多没拿到数据，页码退回，下次重新请求这一页
                    pageNum--;
                }
            }
        });
    }

    private void openBill(DeviceInstallFormRecordInfo.DataBean.RecordsBean bill, int comeInType) {
        // The bill object travels as an extra, and the EDIT_BILL code makes an OK result reload
        // the list.
        startActivityForResult(new Intent(this, DeviceInstallationConfirmationActivity.class)
                .putExtra(DeviceInstallationConfirmationActivity.COMEIN_TYPE_NAME, comeInType)
                .putExtra(DeviceInstallationConfirmationActivity.DEVICE_INSTALL_BILLS, bill), EDIT_BILL);
    }

    private void showDeleteBillDialog(String id) {
        LottieAlertDialog dialog = new LottieAlertDialog.Builder(this, 3, "")
                .setTitle(getString(R.string.Tips))
                .setDescription(getString(R.string.DeleteInstallBills))
                .setPositiveText(getString(R.string.Confirm))
                .setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE)
                .setNegativeTextColor(Color.WHITE)
                .setPositiveListener(d -> {
                    // The dialog is closed before the delete request is sent.
                    d.dismiss();
                    HttpHelper.deleteInstallationForm(id, new HttpCallback(this) {
                        @Override
                        public void onSuccess(Object result) {
                            // After a successful delete the list restarts from page 1, dropping
                            // any pages loaded further down.
                            pageNum = 1;
                            getBills(false);
                        }
                    });
                })
                .setNegativeListener(d -> d.dismiss())
                .build();
        // Tapping outside the dialog dismisses it without deleting.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void returnBrand(String brandName, String brandId) {
        // Callers read the choice from the "brandName" and "brandId" extras of an OK result.
        setResult(RESULT_OK, new Intent().putExtra("brandName", brandName).putExtra("brandId", brandId));
        finish();
    }

    @Event(R.id.searchBar)
    private void click_searchBar(View v) {
        // The search bar's first child and the cancel view are shared with SearchActivity under
        // the names "searchBar" and "cancelSearch", which its views must use for the transition to
        // animate.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                Pair.create(searchBar.getChildAt(0), "searchBar"),
                Pair.create(cancel, "cancelSearch"));
        // The current hint is passed on, and type is 101 in brand-select mode and 102 otherwise.
        startActivityForResult(new Intent(this, SearchActivity.class)
                .putExtra("hint", search_text.getText().toString())
                .putExtra("type", selectLiftBrand ? 101 : 102), SEARCH_BRAND, options.toBundle());
    }

    @Event(R.id.grDatabaseEntry)
    private void click_grDatabase(View v) {
        startActivity(new Intent(this, GRDatabaseActivity.class));
    }

    @Event(R.id.brandDataEntry)
    private void click_brandData(View v) {
        startActivity(new Intent(this, SingleBrandDataListActivity.class));
    }

    @Event(R.id.createBillEntry)
    private void click_createBill(View v) {
        // New bills also use EDIT_BILL, so an OK result after creating one reloads the list.
        startActivityForResult(new Intent(this, DeviceInstallationConfirmationActivity.class)
                .putExtra(DeviceInstallationConfirmationActivity.COMEIN_TYPE_NAME, DeviceInstallationConfirmationActivity.COMEIN_TYPE_CREATE), EDIT_BILL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // A search result is used only in brand-select mode; in normal mode an OK from search is
        // ignored.
        if (requestCode == SEARCH_BRAND && selectLiftBrand && data != null) {
            returnBrand(data.getStringExtra("brandName"), data.getStringExtra("brandId"));
        } else if (requestCode == EDIT_BILL) {
            // Any OK from the bill screen, whether viewing, editing or creating, reloads from page
            // 1.
            pageNum = 1;
            getBills(false);
        }
    }
}
