/*
 * Lists install contracts page by page from HttpHelper.getInstallTaskList, ten per page, filtered
 * by an optional install-type tab and scoped to the operation type passed in the launch intent.
 * Every load goes through getInstallTaskList, whose two flags choose between a full reload with a
 * loading frame, a pull refresh and a load-more append. dataPage, stateFilterWord and
 * installListBeanList carry the state between those calls. Tapping a row opens SendInstallActivity
 * for that contract. Long-pressing a row asks for confirmation, lets the user pick workers, posts
 * a batch dispatch and then refreshes; a successful return from the search screen also refreshes.
 */
package com.obdetix.service.activity.work.sendInstall;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.activity.work.fragment.takePicture.ChooseContacterFragment;
import com.obdetix.service.activity.work.fragment.takePicture.FragmentHelper;
import com.obdetix.service.activity.work.fragment.takePicture.OnSelectedStrCallback;
import com.obdetix.service.activity.work.installDebug.SendInstallActivity;
import com.obdetix.service.entity.InstallListBean;
import com.obdetix.service.entity.Worker;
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
import com.me.support.utils.DensityUtils;
import com.me.support.utils.TextUtils;
import com.qw.soul.permission.SoulPermission;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SendInstallTaskListActivity extends MyBaseActivity {
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.emptyView)
    private View emptyView;

    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    @ViewInject(R.id.searchBar)
    private ViewGroup searchBar;

    @ViewInject(R.id.cancel)
    private View cancel;

    @ViewInject(R.id.stateFilterFrame)
    private ViewGroup stateFilterFrame;

    /**
     * "0" means no filter, and getInstallTaskList then leaves out the installType parameter;
     * otherwise this holds the tag of the selected tab.
     */
    private String stateFilterWord = "0";

    /**
     * The 1-based page number sent as pageNum: refresh and filter changes reset it to 1, load more
     * increments it, and a failed load more steps it back.
     */
    private int dataPage = 1;

    /**
     * The adapter's backing list; getInstallTaskList clears and appends to this same instance and
     * then notifies the adapter.
     */
    private List<InstallListBean> installListBeanList = new ArrayList<>();

    /**
     * Read from the "extra_operation_type" extra, default 1; it selects the titles and row texts
     * below and is passed to every HttpHelper call and to the screens opened from here.
     */
    private int mOperationType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_install_task_list);
        x.view().inject(this);
        // Has to be read before getInstallTaskList runs, because the request and the row texts
        // depend on it.
        mOperationType = getIntent().getIntExtra("extra_operation_type", 1);
        initRecyclerView();
        initRefreshView();
        initStateFilterFrame();
        // The initial load passes both flags as false, so it shows the loading frame and replaces
        // the list.
        getInstallTaskList(false, false);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CommonRecyclerViewAdapter<InstallListBean>(installListBeanList, R.layout.dispatch_task_list_item) {
            @Override
            public void convert(MyViewHolder holder, InstallListBean installListBean, int position) {
                holder.setText(R.id.ContractNumberTV, installListBean.getContractCode());
                holder.setText(R.id.ContractTypeTV, installListBean.getInstallType_dictText());
                holder.setText(R.id.ProjectNameTV, installListBean.getProjectName());
                holder.setText(R.id.InstallAddressTV, installListBean.getInstallAddress());
                // The counts are turned into strings so that their full length can be highlighted.
                String total = installListBean.getTotal() + "";
                String sentOrder = installListBean.getDispatchedTotal() + "";
                String leaveOrder = installListBean.getUndispatchedTotal() + "";
                TextView projectStatusTV = holder.getView(R.id.ProjectStatusTV);
                // setText resets the text before the appends, so a recycled row does not keep the
                // previous contract's sentence. For example, total 10, dispatched 6 and
                // undispatched 4 give the prefix followed by "10台电梯,6台已派工,剩余4台未派工", with 10, 6 and
                // 4 highlighted. When the type is not 1, the prefix speaks of the stage instead of
                // the project.
                projectStatusTV.setText(mOperationType!=1?"该阶段总共":"该项目总共");
                projectStatusTV.append(TextUtils.highlightSpan(total, 0, total.length()));
                projectStatusTV.append("台电梯,");
                projectStatusTV.append(TextUtils.highlightSpan(sentOrder, 0, sentOrder.length()));
                projectStatusTV.append("台已派工,剩余");
                projectStatusTV.append(TextUtils.highlightSpan(leaveOrder, 0, leaveOrder.length()));
                projectStatusTV.append("台未派工");
                holder.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the contract id, company id, the title derived from the operation
                        // type, and the operation type itself to SendInstallActivity.
                        startActivity(new Intent(SendInstallTaskListActivity.this, SendInstallActivity.class)
                                .putExtra("extra_install_contract_id", installListBean.getContractId())
                                .putExtra("extra_companiesId", installListBean.getCompaniesId())
                                .putExtra("extra_install_title", getTitleByOperationType())
                                .putExtra("extra_operation_type", mOperationType)
                        );
                    }
                });
                holder.setOnItemLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Starts the one-tap dispatch flow for the whole contract; returning true
                        // consumes the long press, so no click follows it.
                        showSendAllOrderDialog(installListBean.getContractId());
                        return true;
                    }
                });
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }
        });
    }

    /**
     * Maps operation types 1 to 4 to the install, debug, inspection and spot-check dispatch
     * titles; any other value keeps the install title.
     */
    private String getTitleByOperationType() {
        String title = "安装派工";
        switch (mOperationType) {
            case 3:
                title = "检验派工";
                break;
            case 2:
                title = "调试派工";
                break;
            case 1:
                title="安装派工";
                break;
            case 4:
                title = "抽查派工";
                break;
        }
        return title;
    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setRefreshFooter(RefreshLayoutHelper.defaultFooter(this));
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the page before the request; onError steps it back if the request
                // fails.
                dataPage++;
                getInstallTaskList(false, true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1, and onSuccess clears the list because isRefresh is
                // true.
                dataPage = 1;
                getInstallTaskList(true, false);
            }
        });
    }

    private void initStateFilterFrame() {
        final String[] states = new String[]{"全部", "直签", "调试"};
        final String[] values = new String[]{"0", "1", "2"};
        for (int i = 0; i < states.length; i++) {
            TextView state = new TextView(this);
            stateFilterFrame.addView(state);
            state.getLayoutParams().width = 0;
            state.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            ((LinearLayout.LayoutParams)state.getLayoutParams()).weight = 1;
            int padding = DensityUtils.widthPercentToPix(0.01);
            ((ViewGroup.MarginLayoutParams)state.getLayoutParams()).setMargins(padding, padding, padding, padding);
            state.setTextColor(getResources().getColorStateList(R.color.text_dualcolor_4));
            state.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.widthPercentToPix(0.035));
            state.setGravity(Gravity.CENTER);
            state.setBackgroundResource(R.drawable.cover_choose_selector);
            state.setText(states[i]);
            state.setTag(values[i]);
            state.setOnClickListener(v -> {
                for (int j = 0; j < stateFilterFrame.getChildCount(); j++) {
                    View item = stateFilterFrame.getChildAt(j);
                    if (item != v) {
                        if (item.isSelected()) {
                            item.setSelected(false);
                        }
                    }
                }
                v.setSelected(!v.isSelected());

                // After the toggle, a selected tab makes its tag the filter and deselecting falls
                // back to "0". For example, tapping "直签" sends installType=1, and tapping it again
                // drops the parameter.
                if (v.isSelected()) {
                    stateFilterWord = (String) v.getTag();
                } else {
                    stateFilterWord = "0";
                }
                // A filter change reloads from page 1 as a full reload, which shows the loading
                // frame and replaces the list.
                dataPage = 1;
                getInstallTaskList(false,false);
            });
        }
    }

    /**
     * isRefresh and isLoadMore pick the mode: both false means a full reload, isRefresh means a
     * pull refresh, and isLoadMore means appending the page in dataPage.
     */
    private void getInstallTaskList(boolean isRefresh, boolean isLoadMore) {
        List<KeyValue> params=new ArrayList<>();
        params.add(new KeyValue("pageNum",dataPage));
        // The page size is fixed at 10.
        params.add(new KeyValue("pageSize","10"));
        if (!stateFilterWord.equals("0")) {
            params.add(new KeyValue("installType",stateFilterWord));
        }
        HttpHelper.getInstallTaskList(params, false,mOperationType,new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                // Only a full reload shows the blocking loading frame; refresh and load more use
                // the refresh layout's own header and footer, which onFinish closes.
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
            public void onSuccess(Object obj) {
                // Every mode except load more replaces the list. So it scrolls to the top, clears
                // the list and re-enables load more, which an earlier empty page may have turned
                // off.
                if (isRefresh || !isLoadMore) {
                    recyclerView.scrollToPosition(0);
                    installListBeanList.clear();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    refreshLayout.setEnableLoadMore(true);
                }
                // Casts the callback result to a list of InstallListBean without a check.
                List<InstallListBean> dataList= (List<InstallListBean>) obj;
                // An empty page turns off load more; the toast says there are no more results when
                // appending, and that there is no data otherwise.
                if (dataList.size() == 0) {
                    refreshLayout.setEnableLoadMore(false);
                    if (isLoadMore) {
                        showToast(getString(R.string.NoMoreResult));
                    } else {
                        showToast(getString(R.string.NoDataNow));
                    }
                } else {
                    installListBeanList.addAll(dataList);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                // The empty view shows only when the list is still empty after this update.
                emptyView.setVisibility(installListBeanList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String errMsg) {
                if (isLoadMore) {
                    // Rolls back the page that onLoadMore advanced, so the next pull asks for the
                    // same page again; for example, a failed page 3 leaves dataPage at 2.
                    dataPage--;
                }
                showToast(errMsg);
            }
        });
    }

    /**
     * Asks for confirmation and then opens a worker picker; the chosen workers are sent as one
     * batch dispatch for contractId.
     */
    private void showSendAllOrderDialog(String contractId) {
        LottieAlertDialog alertDialog = new LottieAlertDialog.Builder(this, 3, "")
                .setTitle("提示")
                .setDescription("是否对本合同的工号进行一键派工？")
                .setPositiveText(getString(R.string.Confirm))
                .setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE)
                .setNegativeTextColor(Color.WHITE)
                .setPositiveListener(new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog lottieAlertDialog) {
                        // Dismisses the dialog before the picker fragment is created on the
                        // topmost activity reported by SoulPermission.
                        lottieAlertDialog.dismiss();
                        ChooseContacterFragment fragment = (ChooseContacterFragment) FragmentHelper.createContacterFragment(SoulPermission.getInstance().getTopActivity(), new OnSelectedStrCallback() {
                            @Override
                            public void onselectedCallback(Object obj) {
                                List<Worker> list= (List<Worker>) obj;
                                StringBuilder ids = new StringBuilder();
                                StringBuilder names = new StringBuilder();
                                // Joins the worker ids with commas and no trailing separator, so
                                // ids 7 and 9 give "7,9"; an empty selection gives an empty
                                // string.
                                for (Worker worker : list) {
                                    if (ids.length() == 0) {
                                        ids.append(worker.getId());
                                        names.append(worker.getName());
                                    } else {
                                        ids.append(",").append(worker.getId());
                                        names.append(",").append(worker.getName());
                                    }
                                }
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    // The request body becomes {"contractId": ..., "staffId":
                                    // "7,9"}; a JSONException is only printed, and the body keeps
                                    // whatever fields were put before it.
                                    jsonObject.put("contractId", contractId)
                                            .put("staffId", ids.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                HttpHelper.moreSendOrderTransfer(jsonObject.toString(),mOperationType, new HttpCallback(SendInstallTaskListActivity.this) {
                                    @Override
                                    public void onSuccess(Object obj) {
                                        showToast("派工成功");
                                        // autoRefresh runs the onRefresh listener, which reloads
                                        // page 1 so the updated dispatch counts appear.
                                        refreshLayout.autoRefresh();
                                    }
                                });
                            }
                        });
                        // The picker receives the operation type, the role title and a prompt made
                        // of "请" followed by that title.
                        fragment.chooseSendTaskMember(mOperationType,getChooseTitleByType(mOperationType),"请"+getChooseTitleByType(mOperationType));
                    }
                })
                .setNegativeListener(dialog -> dialog.dismiss())
                .build();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    @Event(R.id.btn_back)
    private void click_btn_back(View v) {
        onBackPressed();
    }

    @Event(R.id.searchBar)
    private void click_searchBar(View v) {
        // The two pairs animate the search bar's first child and the cancel view into the views
        // with the matching transition names in the started screen.
        ActivityOptionsCompat options = ActivityOptionsCompat.
                makeSceneTransitionAnimation(this,
                        Pair.create(searchBar.getChildAt(0), "searchBar"),
                        Pair.create(cancel, "cancelSearch"));
        // SearchActivity receives the hint, the operation type and type 108 as extras, under
        // request code 0.
        Intent intent = new Intent(this, SearchActivity.class)
                .putExtra("hint", getString(R.string.InputContractNumberOrProjectNameHint))
                .putExtra("operationType",mOperationType)
                .putExtra("type", 108);
        startActivityForResult(intent, 0, options.toBundle());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the search started in click_searchBar, and only RESULT_OK
        // triggers a refresh.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Only types 2 and 3 get the debugger and inspector titles; every other type uses the
     * person-in-charge title.
     */
    private String getChooseTitleByType(int type) {
        String title="选择负责人";
        switch (type) {
            case 3:
                title="选择检验员";
                break;
            case 2:
                title="选择调试员";
                break;
        }
        return title;
    }
}
