/*
 * Shows a paged, pull-to-refresh list of lift installation orders filtered by an installation step
 * and an optional contract id, both read from the fragment arguments. Loading always goes through
 * lazyInit. The refresh and load-more listeners set isRefresh, isLoadMore and pageNum before
 * calling it, and the HTTP callback reads those same fields to decide whether to replace or append
 * rows and which indicator to finish. When a contract id is present, a long press switches to
 * batch mode. Taps then toggle selection flags kept on the beans, and the bottom buttons act on
 * every selected item, either assigning them to chosen workers or changing their executing status.
 * Outside batch mode a tap opens the item's stage screen, and a RESULT_OK return reloads from page
 * one.
 */
package com.obdetix.service.activity.work.myProject.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.work.fragment.LazyFragment;
import com.obdetix.service.activity.work.fragment.takePicture.ChooseContacterFragment;
import com.obdetix.service.activity.work.fragment.takePicture.FragmentHelper;
import com.obdetix.service.activity.work.fragment.takePicture.OnSelectedStrCallback;
import com.obdetix.service.activity.work.myProject.FilterInstallProjectListActivity;
import com.obdetix.service.activity.work.myProject.InstallStageActivity;
import com.obdetix.service.activity.work.myProject.NodeCalendarActivity;
import com.obdetix.service.app.DorvaDexApp;
import com.obdetix.service.entity.LiftInstallOrderBean;
import com.obdetix.service.entity.Worker;
import com.obdetix.service.helper.HttpHelper;
import com.jalratia.lottiealertdialoglibrary.ClickItemPickerWithRemarkListener;
import com.jalratia.lottiealertdialoglibrary.LottieItemPickerWithRemarkDialog;
import com.me.support.R;
import com.me.support.adapter.CommonRecyclerViewAdapter;
import com.me.support.adapter.MyViewHolder;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.LogUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.PercentRelativeLayout;
import com.qw.soul.permission.SoulPermission;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 筛选出的安调电梯列表
 * */
public class FilterInstallProjectListFragment extends LazyFragment {


    //无数据提示界面
    @ViewInject(R.id.NoDataPRL)
    private PercentRelativeLayout NoDataPRL;

    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * Enabled by setBottomBtnStatus only while at least one item is selected, so the batch
     * handlers normally run with a non-empty selection.
     */
    @ViewInject(R.id.btn_batch_debug_inspect)
    private TextView btn_batch_debug_inspect;//批量调验

    @ViewInject(R.id.btn_change_status)
    private TextView btn_change_status;//切换安调状态

    /**
     * Title bar with the cancel and select-all actions; showBatchProcessUI shows it only in batch
     * mode.
     */
    @ViewInject(R.id.batchProcessTitlePRL)
    private PercentRelativeLayout batchProcessTitlePRL;

    @ViewInject(R.id.allSelectTV)
    private TextView allSelectTV;

    /**
     * Bottom bar holding both batch buttons; shown and hidden together with batchProcessTitlePRL.
     */
    @ViewInject(R.id.btn_bottom_PLL)
    private PercentLinearLayout btn_bottom_PLL;

    /**
     * 安调状态,0-暂停,1-正常,-1-取消
     * */
    public static final int EXECUTE_STATUS_STOP = 0;
    public static final int EXECUTE_STATUS_NORMAL = 1;
    public static final int EXECUTE_STATUS_CANCEL = -1;
    /**
     * Maps each status code to its display label. It is filled in onCreate, supplies the dialog's
     * picker items and is searched in reverse by getExecuteStatusBySelectedItem.
     */
    private HashMap<Integer, String> executeStatusMap = new HashMap(3);

    /**
     * Mode of the request in flight. Both false means a plain lazy load, which onSuccess treats
     * like a refresh by replacing the list.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    /**
     * One-based page index sent as pageNum. It is incremented before a load-more and decremented
     * again in onError if that load fails.
     */
    private int pageNum = 1;
    /**
     * The adapter is built around this list and the code only clears and refills it, so rows,
     * selection flags and batch requests all read the same instance.
     */
    private List<LiftInstallOrderBean> liftInstallOrderBeanList = new ArrayList<>();

    private String mInstallationStep;
    /**
     * When empty, requests carry no contractId filter, rows hide the quick-start bar and long
     * press cannot start batch mode.
     */
    private String mContractId = "";

    //加载数据的条件
    public static FilterInstallProjectListFragment newInstance(String installationStep,String contractId){
        // The two values travel as arguments and are read back in onCreate under the same keys.
        Bundle mBundle = new Bundle();
        FilterInstallProjectListFragment mFragment = new FilterInstallProjectListFragment();
        mBundle.putString("extra_installation_step", installationStep);
        mBundle.putString("extra_contract_id", contractId);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the step stays null and the contract id stays empty. A missing key
        // yields null, which TextUtils.isEmpty also treats as empty.
        if (getArguments() != null) {

            mInstallationStep = getArguments().getString("extra_installation_step");
            mContractId = getArguments().getString("extra_contract_id");

        }

        executeStatusMap.put(EXECUTE_STATUS_CANCEL,"取消");
        executeStatusMap.put(EXECUTE_STATUS_STOP,"暂停");
        executeStatusMap.put(EXECUTE_STATUS_NORMAL,"正常");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_filter_install_debug, container, false);
        // xUtils binds the @ViewInject fields and @Event handlers against mView. This must happen
        // before onActivityCreated touches recyclerView or refreshLayout.
        x.view().inject(this,mView);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter and listeners are attached here; rows only appear once lazyInit fetches
        // data.
        initRecyclerView();
        initRefreshView();
    }

    private void initRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // convert runs for every bound row and re-registers the row's listeners each time, so they
        // always capture the current bean.
        recyclerView.setAdapter(new CommonRecyclerViewAdapter<LiftInstallOrderBean>(liftInstallOrderBeanList, R.layout.contract_no_item) {
            @Override
            public void convert(MyViewHolder viewHolder, final LiftInstallOrderBean liftInstallOrderBean, int position) {

                // Opens the node calendar for this row's installation id.
                viewHolder.getView(R.id.calendarNodeTV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //仅批量操作
                        startActivity(new Intent(SoulPermission.getInstance().getTopActivity(), NodeCalendarActivity.class).putExtra("extra_installationId",liftInstallOrderBean.getInstallationId()));
                    }
                });



                viewHolder.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In batch mode a tap toggles the bean's flag, then rescans the whole
                        // list. All-selected is true only if every bean is selected. For example,
                        // with 3 rows and 2 selected it stays false and the label reads 全选.
                        if (mIsBatchProcessing) {
                            liftInstallOrderBean.setSelected(!liftInstallOrderBean.isSelected());
                            viewHolder.getView(R.id.selectedIV).setSelected(liftInstallOrderBean.isSelected());
                            mIsAllSelected = true;
                            for (int i = 0; i < liftInstallOrderBeanList.size(); i++) {
                                if (!liftInstallOrderBeanList.get(i).isSelected()) {
                                    mIsAllSelected = false;
                                    break;
                                }
                            }
                            setBottomBtnStatus();
                            allSelectTV.setText(mIsAllSelected ? "取消全选" : "全选");
                        } else {

                            // Request code 100 is the one onActivityResult reacts to, reloading
                            // the list on RESULT_OK.
                            startActivityForResult(new Intent(SoulPermission.getInstance().getTopActivity(), InstallStageActivity.class)
                                            .putExtra("extra_installationId", liftInstallOrderBean.getInstallationId())
                                            .putExtra("extra_execute_status", liftInstallOrderBean.getExecutingStatus())
                                            .putExtra("extra_elevators_type", liftInstallOrderBean.getElevatorstype())
                                            .putExtra("extra_contract_id", liftInstallOrderBean.getContractId())
                                            .putExtra("extra_contract_type", liftInstallOrderBean.getInstallType())
                                            .putExtra("extra_lift_code",liftInstallOrderBean.getDeviceno())
                                    , 100);
                        }
                    }
                });

                // The long-press listener is registered only when the list was opened with a
                // contract id.
                if (!TextUtils.isEmpty(mContractId)) {
                    //从合同进入时才可长按进入批量操作
                    viewHolder.setOnItemLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Returning true in both branches consumes the long press, so no item
                            // click follows it. Once batch mode is on, further long presses change
                            // nothing.
                            if (mIsBatchProcessing) {
                                return true;
                            } else {
                                // Enters batch mode and then syncs the bottom buttons with any
                                // selection flags the beans already hold.
                                showBatchProcessUI(true);
                                setBottomBtnStatus();
                            }
                            return true;
                        }
                    });
                }

                // Both visibilities follow mIsBatchProcessing. showBatchProcessUI calls
                // notifyDataSetChanged so every row is rebound when the mode switches.
                viewHolder.setViewVisibility(R.id.selectedIV, !mIsBatchProcessing);
                viewHolder.setViewVisibility(R.id.calendarNodeTV,mIsBatchProcessing);
                viewHolder.getView(R.id.selectedIV).setSelected(liftInstallOrderBean.isSelected());

                //梯号
                viewHolder.setText(R.id.deviceNoTV, liftInstallOrderBean.getDeviceno());

                //合同类型
                viewHolder.setText(R.id.contractTypeTV, liftInstallOrderBean.getInstallType_dictText());

                //梯型号
                viewHolder.setText(R.id.liftModelTV, liftInstallOrderBean.getModelno());

                //项目名称
                viewHolder.setText(R.id.ProjectNameTV, liftInstallOrderBean.getProjectName());

                //安装单位
                viewHolder.setText(R.id.InstallUnitTV, liftInstallOrderBean.getInstallUnit());

                //安装地址
                viewHolder.setText(R.id.InstallAddressTV, liftInstallOrderBean.getInstallAddress());

                //电梯类型
                viewHolder.setText(R.id.liftTypeTV, liftInstallOrderBean.getCategory_dictText());

                //执行状态
                viewHolder.setText(R.id.runningStatusTV, liftInstallOrderBean.getExecutingStatus_dictText());
                ((TextView) viewHolder.getView(R.id.runningStatusTV)).setTextColor(getColorByRunningStatus(liftInstallOrderBean.getExecutingStatus()));

                //原因标题
                viewHolder.setText(R.id.causeTitleTV, liftInstallOrderBean.getExecutingStatus() == EXECUTE_STATUS_STOP ? "暂停原因" : "取消原因");

                //原因内容
                viewHolder.setText(R.id.causeTV, liftInstallOrderBean.getExecutingReason());

                //电梯系统类型
                viewHolder.setText(R.id.liftSystemTypeTV, liftInstallOrderBean.getElevatorsystemtype_dictText());

                //当前安调节点
                viewHolder.setText(R.id.currentInstallNodeTV, liftInstallOrderBean.getInstallationStepStr());


                //发货状态
                viewHolder.setText(R.id.shippingStatusTV, liftInstallOrderBean.getIsShip_dictText());


                //从合同过来的有操作按钮
                viewHolder.setViewVisibility(R.id.quickStartPLL, !TextUtils.isEmpty(mContractId));

                // Visibility depends only on whether the status equals EXECUTE_STATUS_NORMAL. The
                // cause title above picks the pause label for status 0 and the cancel label for
                // any other code.
                viewHolder.setViewVisibility(R.id.causePRL, liftInstallOrderBean.getExecutingStatus() != EXECUTE_STATUS_NORMAL ? false : true);

                // The row is measured with unspecified specs and then relaid out after its texts
                // and visibilities changed.
                viewHolder.itemView.measure(0, 0);
                viewHolder.itemView.requestLayout();
            }
        });
    }

    /**
     * Only EXECUTE_STATUS_NORMAL gets the regular text color; stop, cancel or any unknown code is
     * shown in red.
     */
    private int getColorByRunningStatus(int executingStatus) {
        if (executingStatus == EXECUTE_STATUS_NORMAL) {
            return getResources().getColor(R.color.textColor);
        } else         {
            return getResources().getColor(R.color.red_app);
        }
    }

    private void initRefreshView() {

        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(getActivity()));
        refreshLayout.setRefreshFooter(((ClassicsFooter)RefreshLayoutHelper.defaultFooter(getActivity())).setDrawableSize(20));
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);

        refreshLayout.setHeaderMaxDragRate(2);

        // With auto load-more off, the next page is fetched only when the user pulls up, through
        // onLoadMore.
        refreshLayout.setEnableAutoLoadMore(false);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The flags must be set before lazyInit because the asynchronous callbacks read
                // them when the response arrives.
                isRefresh = false;
                isLoadMore = true;
                // After page 1, pulling up requests page 2. If that request fails, onError puts
                // pageNum back to 1.
                pageNum = pageNum + 1;
                lazyInit();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                isLoadMore = false;
                // A refresh always restarts from the first page and replaces the list in
                // onSuccess.
                pageNum = 1;
                lazyInit();
            }
        });
    }

    private boolean mIsAllSelected = false;

    /**
     * Both buttons are disabled first and re-enabled on the first selected bean. An empty list or
     * no selection leaves them disabled.
     */
    private void setBottomBtnStatus() {
        btn_batch_debug_inspect.setEnabled(false);
        btn_change_status.setEnabled(false);
        for (int i = 0; i < liftInstallOrderBeanList.size(); i++) {
            if (liftInstallOrderBeanList.get(i).isSelected()) {
                btn_batch_debug_inspect.setEnabled(true);
                btn_change_status.setEnabled(true);
                break;
            }
        }
    }

    @Override
    protected void lazyInit() {
        // Uses the step from the arguments; paging and mode come from pageNum, isRefresh and
        // isLoadMore.
        getLiftInstallProjectListByContractId(mInstallationStep);
    }


    private void getLiftInstallProjectListByContractId(String installationStep) {

        List<KeyValue> params = new ArrayList<>();

        // The page size is fixed at 10 rows per request.
        params.add(new KeyValue("pageNum", pageNum));
        params.add(new KeyValue("pageSize", "10"));
        params.add(new KeyValue("installationStep",installationStep));
        if (!TextUtils.isEmpty(mContractId)) {
            params.add(new KeyValue("contractId",mContractId));
        }
        // The callback is bound to whatever activity is currently on top, cast to MyBaseActivity.
        HttpHelper.getContractNoList(params, false, new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onHttpStart() {
                // The base start handling runs only for a plain load, not while the pull header or
                // footer is already showing progress.
                if (!isRefresh && !isLoadMore) {
                    super.onHttpStart();
                }
            }

            @Override
            public void onSuccess(Object t) {

                // Trace: initial load (false, false) clears, refresh (true, false) clears,
                // load-more (false, true) appends. Clearing also re-enables load-more that an
                // earlier empty page switched off.
                if (isRefresh || !isLoadMore) {
                    liftInstallOrderBeanList.clear();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    recyclerView.scrollToPosition(0);
                    refreshLayout.setEnableLoadMore(true);
                }
                List<LiftInstallOrderBean> resultList = (List<LiftInstallOrderBean>) t;

                // An empty page disables load-more and reports through the base onError rather
                // than this override, so pageNum is not rolled back. For example, an empty page 3
                // leaves pageNum at 3 until a refresh resets it.
                if (resultList.size() == 0) {
                    refreshLayout.setEnableLoadMore(false);
                    if (isLoadMore) {
                        super.onError(getString(R.string.NoMoreResult));
                    } else {
                        super.onError(getString(R.string.NoDataNow));
                    }
                } else {
                    liftInstallOrderBeanList.addAll(resultList);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }

                // New or replaced rows arrive unselected unless the server bean says otherwise, so
                // the select-all state and buttons are recomputed.
                if (mIsBatchProcessing) {
                    //校验全选
                    mIsAllSelected = true;
                    for (int i = 0; i < liftInstallOrderBeanList.size(); i++) {
                        if (!liftInstallOrderBeanList.get(i).isSelected()) {
                            mIsAllSelected = false;
                            break;
                        }
                    }

                    setBottomBtnStatus();

                    // If no rows remain, batch mode is left and the select-all label is reset.
                    if (liftInstallOrderBeanList.size() == 0) {
                        mIsAllSelected = false;
                        allSelectTV.setText(mIsAllSelected ? "取消全选" : "全选");
                        showBatchProcessUI(false);
                    } else {
                        allSelectTV.setText(mIsAllSelected ? "取消全选" : "全选");

                    }

                }





                //无数据时显示无数据界面
                NoDataPRL.setVisibility(liftInstallOrderBeanList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFinish() {
                // Only the indicator matching the request mode is finished; a plain load has
                // neither running.
                super.onFinish();
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }

                if (isLoadMore) {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(String errorStr) {
                // This rolls back the increment from onLoadMore so the same page is retried next
                // time.
                if (isLoadMore) {
                    pageNum--;
                }
                super.onError(errorStr);
            }
        });


    }


    /**
     * Clears every selection, resets the label and leaves batch mode. showBatchProcessUI then
     * rebinds the rows so the cleared flags show.
     */
    @Event(R.id.cancelTV)
    private void click_cancelTV(View view){

        for (int i = 0; i < liftInstallOrderBeanList.size(); i++) {
            liftInstallOrderBeanList.get(i).setSelected(false);
        }

        mIsAllSelected = false;
        allSelectTV.setText(mIsAllSelected ? "取消全选" : "全选");
        showBatchProcessUI(false);
    }

    @Event(R.id.allSelectTV)
    private void click_allSelectTV(View view) {

        // With no rows there is nothing to toggle, so the label is left unchanged.
        if (liftInstallOrderBeanList.size() == 0) {
            return;
        }

        // Flips the stored flag and applies it to every bean. A partial selection with the flag
        // false therefore becomes all selected.
        mIsAllSelected = !mIsAllSelected;
        allSelectTV.setText(mIsAllSelected ? "取消全选" : "全选");
        for (int i = 0; i < liftInstallOrderBeanList.size(); i++) {
            liftInstallOrderBeanList.get(i).setSelected(mIsAllSelected);
        }
        ((CommonRecyclerViewAdapter) recyclerView.getAdapter()).notifyDataSetChanged();
        setBottomBtnStatus();
    }



    /**
     * Opens the contact picker with mode 2. The chosen workers go to postTransferTask with the
     * same value as requestType.
     */
    @Event(R.id.btn_batch_debug_inspect)
    private void click_btnBatchProcess(View view) {
        ((ChooseContacterFragment)FragmentHelper.createContacterFragment(SoulPermission.getInstance().getTopActivity(), new OnSelectedStrCallback() {
            @Override
            public void onselectedCallback(Object result) {
                List<Worker> workers = (List<Worker>) result;
                postTransferTask(workers,2);
            }
        })).chooseSendTaskMember(2,"选择调验员","请先选择调验员");
    }


    @Event(R.id.btn_change_status)
    private void click_btnChangeStatus(View view) {
        // Status changes apply to the selected rows through the picker dialog.
        showChangeStatusDialog();
    }

    /**
     * 是否批量处理
     * */

    private boolean mIsBatchProcessing = false;

    /**
     * Single switch for batch mode. It requires the host to be FilterInstallProjectListActivity,
     * whose tab bar is hidden while batch mode is on.
     */
    private void showBatchProcessUI(boolean show) {
        mIsBatchProcessing = show;
        ((FilterInstallProjectListActivity)getActivity()).showTabPLL(!show);
        recyclerView.getAdapter().notifyDataSetChanged();
        btn_bottom_PLL.setVisibility(show ? View.VISIBLE : View.GONE);
        batchProcessTitlePRL.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    /**
     * Flow: pick a status, enter a reason unless the status is normal, then post all selected ids
     * in one request and refresh on success.
     */
    private void showChangeStatusDialog(){

        /**
         * 原因+批量执行状态改变
         * */

        LottieItemPickerWithRemarkDialog.Builder pwrBuilder = new LottieItemPickerWithRemarkDialog.Builder(getActivity(), 6, "write_animate.json")
                .setCustomScale(1);
        // Items follow normal, stop, cancel order. Item height is 44 times the app font scale,
        // rounded; for example, a scale of 1.5 gives 66.
        final LottieItemPickerWithRemarkDialog pwrDialog = pwrBuilder.setItemConfig(new String[]{executeStatusMap.get(EXECUTE_STATUS_NORMAL), executeStatusMap.get(EXECUTE_STATUS_STOP),executeStatusMap.get(EXECUTE_STATUS_CANCEL)},"",Math.round(44 * DorvaDexApp.getInstance().getAppFontScale()))
                .setTitle("请选择状态").setPositiveText(getString(R.string.Confirm)).setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue)).setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE).setNegativeTextColor(Color.WHITE)
                .setPositiveListener(new ClickItemPickerWithRemarkListener() {
                    @Override
                    public void onClick(final LottieItemPickerWithRemarkDialog dialog) {
                        // The dialog closes before validation, so a missing reason shows an error
                        // and the user must reopen the dialog.
                        dialog.dismiss();

                        String reason = "";

                        // A reason is read only for stop or cancel; a normal status sends an empty
                        // reason.
                        if (!dialog.getSelectedItem().equals(executeStatusMap.get(EXECUTE_STATUS_NORMAL))) {

                            //暂停或者取消
                            reason = dialog.getInputString();

                            if (TextUtils.isEmpty(reason)) {
                                ((MyBaseActivity)SoulPermission.getInstance().getTopActivity()).onError("请先输入原因");
                                return;
                            }
                        }

                        // Every selected installation id is followed by a comma.
                        StringBuilder idToBeProcessSB = new StringBuilder();
                        for (int i = 0; i < liftInstallOrderBeanList.size(); i++) {

                            if (liftInstallOrderBeanList.get(i).isSelected()) {
                                idToBeProcessSB.append(liftInstallOrderBeanList.get(i).getInstallationId());
                                idToBeProcessSB.append(",");
                            }
                        }

                        // Drops the trailing comma; for example, "a,b," becomes "a,b".
                        String idToBeProcessStr = idToBeProcessSB.toString().substring(0, idToBeProcessSB.toString().length() - 1);

                        /**
                         * 批量修改执行状态
                         * */
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("executingReason", reason);
                            // The chosen label is mapped back to its status code through
                            // executeStatusMap, so the labels must stay distinct.
                            jsonObject.put("executingStatus", getExecuteStatusBySelectedItem(dialog.getSelectedItem()));
                            jsonObject.put("installationIds", idToBeProcessStr);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // On success a message is shown through the activity's onError.
                        // autoRefresh then fires onRefresh, which reloads from page 1.
                        HttpHelper.batchChangeExecuteStatus(jsonObject.toString(), new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                            @Override
                            public void onSuccess(Object t) {
                                ((MyBaseActivity)SoulPermission.getInstance().getTopActivity()).onError("执行成功");
                                refreshLayout.autoRefresh();
                            }
                        });
                    }
                })
                .setNegativeListener(new ClickItemPickerWithRemarkListener() {
                    @Override
                    public void onClick(final LottieItemPickerWithRemarkDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build();


        // Outside taps cannot dismiss the dialog. The input hint is set after show.
        pwrDialog.setCanceledOnTouchOutside(false);
        pwrDialog.show();
        pwrDialog.setInputHint("请输入原因");
    }

    /**
     *  根据选中的内容获取状态
     * */
    private int getExecuteStatusBySelectedItem(String selectedItem){

        // Reverse lookup over the three map entries; the first entry whose label equals the
        // selection gives its key.
        Set<Map.Entry<Integer,String>> mEntrySet = executeStatusMap.entrySet();

        for (Map.Entry mEntry : mEntrySet){
            if (selectedItem.equals(mEntry.getValue())) {
                return (int)mEntry.getKey();
            }
        }

        //找不到默认返回正常
        return EXECUTE_STATUS_NORMAL;

    }


    /**
     * 将选中的安调项目转给所选人员
     * */
    private void postTransferTask(List<Worker> workers, int requestType) {

        // Worker ids and names are joined the same way. The names string is used only for the log
        // line.
        StringBuilder idSB = new StringBuilder();
        StringBuilder nameSB = new StringBuilder();


        for (Worker worker : workers) {

            // The first worker gets no separator; for example, ids 7 and 9 become "7,9".
            if (idSB.length() == 0) {
                idSB.append(worker.getId());
                nameSB.append(worker.getName());
            } else {
                idSB.append(",");
                idSB.append(worker.getId());
                nameSB.append(",");
                nameSB.append(worker.getName());
            }
        }

        LogUtils.e("_names-->" + nameSB.toString());

        JSONObject jsonObject = new JSONObject();
        JSONArray ids = new JSONArray();
        // Here the selected installation ids are sent as a JSON array, unlike the comma string
        // used for the status change.
        for (int i = 0; i < liftInstallOrderBeanList.size();i++){

            if (liftInstallOrderBeanList.get(i).isSelected()) {

                ids.put(liftInstallOrderBeanList.get(i).getInstallationId());
            }
        }

        try {
            // staffId carries the comma-joined worker ids from idSB.
            jsonObject.put("staffId", idSB);
            jsonObject.put("installationIds", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // requestType is passed through to the transfer call. Success shows a message and reloads
        // through autoRefresh.
        HttpHelper.batchTransfer(jsonObject.toString(),requestType, new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object t) {
                ((MyBaseActivity)SoulPermission.getInstance().getTopActivity()).onError("转让成功");
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 100 with RESULT_OK reloads. pageNum is reset here, and onRefresh resets it
        // again when autoRefresh fires.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    pageNum = 1;
                    refreshLayout.autoRefresh();
                }
                break;
            default:
                break;
        }
    }
}
