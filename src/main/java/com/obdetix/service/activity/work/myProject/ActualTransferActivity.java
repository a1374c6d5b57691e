/*
 * Shows a paged list of lift installation orders, optionally filtered by a contract id from the
 * intent, and lets the user run batch actions on the selected rows.
 * getLiftInstallProjectListByContractId fills liftInstallOrderBeanList, which the adapter renders
 * directly. Pull-to-refresh and load-more call that same method after setting pageNum, isRefresh
 * and isLoadMore, which the response callback then reads. Selection is stored on each bean and
 * mirrored by mIsAllSelected, the title bar toggle text and the enabled state of the three batch
 * buttons via setBottomBtnStatus. The batch buttons open a contact picker or a status picker, post
 * the selected installation ids, and on success call autoRefresh to reload page one.
 */
package com.obdetix.service.activity.work.myProject;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.work.fragment.takePicture.ChooseContacterFragment;
import com.obdetix.service.activity.work.fragment.takePicture.FragmentHelper;
import com.obdetix.service.activity.work.fragment.takePicture.OnSelectedStrCallback;
import com.obdetix.service.app.DorvaDexApp;
import com.obdetix.service.entity.LiftInstallOrderBean;
import com.obdetix.service.entity.Worker;
import com.obdetix.service.helper.HttpHelper;
import com.jalratia.lottiealertdialoglibrary.ClickItemPickerWithRemarkListener;
import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.jalratia.lottiealertdialoglibrary.LottieItemPickerWithRemarkDialog;
import com.me.support.R;
import com.me.support.adapter.CommonRecyclerViewAdapter;
import com.me.support.adapter.MyViewHolder;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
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
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @Description: 实际转让
 */
public class ActualTransferActivity extends MyBaseActivity {

    public static final String CHOOSE_SUB_COMPANY_LIST = "choose_sub_company_list";
    public static final String CHOOSE_SUB_COMPANY_RESULT = "choose_sub_company_result";

    //状态
    private HashMap<Integer, String> executeStatusMap = new HashMap<>(3);

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * The adapter is built with this exact instance, and the code keeps it that way by only
     * mutating it in place (clear/addAll) and then calling notifyDataSetChanged.
     */
    private List<LiftInstallOrderBean> liftInstallOrderBeanList = new ArrayList<>();

    /**
     * One-based page index sent with each request. onRefresh resets it to 1, onLoadMore increments
     * it, and a failed load-more decrements it so the same page is asked for again.
     */
    private int pageNum = 1;
    /**
     * These two flags record which gesture started the current request; both false means the first
     * load from onCreate. They are read again when the response arrives, so they must be set
     * before the request is made.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;

    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    @ViewInject(R.id.btn_selection_project_leader)
    private TextView btn_selection_project_leader;

    @ViewInject(R.id.btn_change_status)
    private TextView btn_change_status;

    @ViewInject(R.id.btn_select_inspector)
    private TextView btn_select_inspector;

    @ViewInject(R.id.NoDataPRL)
    private PercentRelativeLayout NoDataPRL;

    @ViewInject(R.id.btn_confirm)
    private TextView btn_confirm;

    /**
     * Optional contract filter from the intent. When it is empty, no contractId parameter is sent
     * and the quick-start area in each row is hidden.
     */
    private String mContractId;
    private String mTitle;

    /**
     * True only when the list is non-empty and every bean is selected; it switches the title
     * button text between 全选 and 取消全选.
     */
    private boolean mIsAllSelected = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actual_transfer);
        // Fills the @ViewInject fields and binds the @Event click methods; every init call below
        // uses these views, so this must run first.
        x.view().inject(this);

        mContractId = getIntent().getStringExtra("extra_contract_id");
        mTitle = getIntent().getStringExtra("extra_project_name");

        initTitleBar();
        initRecyclerView();
        initRefreshView();
        // First load: both flags are still false, so the loading dialog is shown and the list is
        // replaced rather than appended.
        getLiftInstallProjectListByContractId();

        // The list is still empty here, so this disables all three batch buttons until a row is
        // selected.
        setBottomBtnStatus();

        // The status labels are added after the first request starts; only the change-status
        // dialog and getExecuteStatusBySelectedItem read them, and both run after a user action.
        executeStatusMap.put(-1, "取消");
        executeStatusMap.put(0, "暂停");
        executeStatusMap.put(1, "正常");

    }

    /**
     * Sets the project name as a single-line title and adds a right-hand toggle that selects or
     * clears every row at once.
     */
    private void initTitleBar() {

        ((TextView) titleBar.findViewById(R.id.title)).setText(mTitle);
        ((TextView) titleBar.findViewById(R.id.title)).setLines(1);
        ((ViewGroup.MarginLayoutParams) ((TextView) titleBar.findViewById(R.id.title)).getLayoutParams()).rightMargin = DensityUtils.widthPercentToPix(0.18);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(view -> ActualTransferActivity.this.onBackPressed());
        ((TextView) titleBar.findViewById(R.id.btn_right_action_bar)).setText("全选");
        ((TextView) titleBar.findViewById(R.id.btn_right_action_bar)).setTextColor(getResColor(R.color.textColor));
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is nothing to toggle on an empty list, so the label stays 全选.
                if (liftInstallOrderBeanList.size() == 0) return;
                // Flips the shared flag, copies it to every bean, then redraws all rows and
                // re-evaluates the batch buttons.
                mIsAllSelected = !mIsAllSelected;
                TextView allSelectTV = titleBar.findViewById(R.id.btn_right_action_bar);
                allSelectTV.setText(mIsAllSelected ? "取消全选" : "全选");
                for (int i = 0; i < liftInstallOrderBeanList.size(); i++) {
                    liftInstallOrderBeanList.get(i).setSelected(mIsAllSelected);
                }

                ((CommonRecyclerViewAdapter) recyclerView.getAdapter()).notifyDataSetChanged();

                setBottomBtnStatus();
            }
        });

    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CommonRecyclerViewAdapter<LiftInstallOrderBean>(liftInstallOrderBeanList, R.layout.actual_transfer_item) {

            @Override
            public void convert(MyViewHolder viewHolder, LiftInstallOrderBean liftInstallOrderBean, int position) {

                viewHolder.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Updates only this row's indicator view rather than redrawing the list.
                        // It then rescans all beans, so mIsAllSelected is true only if none is
                        // unselected. For example, with 3 rows, selecting the last unselected one
                        // switches the title to 取消全选.
                        liftInstallOrderBean.setSelected(!liftInstallOrderBean.isSelected());
                        viewHolder.getView(R.id.selectedIV).setSelected(liftInstallOrderBean.isSelected());
                        mIsAllSelected = true;
                        for (int j = 0; j < liftInstallOrderBeanList.size(); j++) {
                            if (!liftInstallOrderBeanList.get(j).isSelected()) {
                                mIsAllSelected = false;
                                break;
                            }
                        }

                        setBottomBtnStatus();

                        TextView allSelectTV = titleBar.findViewById(R.id.btn_right_action_bar);
                        allSelectTV.setText(mIsAllSelected ? "取消全选" : "全选");
                    }
                });
                viewHolder.setViewVisibility(R.id.selectedIV, false);
                viewHolder.setViewVisibility(R.id.calendarNodeTV, true);
                viewHolder.getView(R.id.selectedIV).setSelected(liftInstallOrderBean.isSelected());
                viewHolder.setText(R.id.deviceNoTV, liftInstallOrderBean.getDeviceno());

                viewHolder.setText(R.id.contractTypeTV, liftInstallOrderBean.getInstallType_dictText());

                viewHolder.setText(R.id.liftModelTV, liftInstallOrderBean.getModelno());
                viewHolder.setText(R.id.ProjectNameTV, liftInstallOrderBean.getProjectName());
                viewHolder.setText(R.id.InstallUnitTV, liftInstallOrderBean.getInstallUnit());
                viewHolder.setText(R.id.InstallAddressTV, liftInstallOrderBean.getInstallAddress());
                viewHolder.setText(R.id.liftTypeTV, liftInstallOrderBean.getCategory_dictText());
                viewHolder.setText(R.id.runningStatusTV, liftInstallOrderBean.getExecutingStatus_dictText());
                ((TextView) viewHolder.getView(R.id.runningStatusTV)).setTextColor(getColorByRunningStatus(liftInstallOrderBean.getExecutingStatus()));
                // Status 0 labels the reason as a pause reason; any other status labels it as a
                // cancel reason.
                viewHolder.setText(R.id.causeTitleTV, liftInstallOrderBean.getExecutingStatus() == 0 ? "暂停原因" : "取消原因");
                viewHolder.setText(R.id.causeTV, liftInstallOrderBean.getExecutingReason());
                viewHolder.setText(R.id.liftSystemTypeTV, liftInstallOrderBean.getElevatorsystemtype_dictText());
                viewHolder.setText(R.id.currentInstallNodeTV, liftInstallOrderBean.getInstallationStepStr());
                viewHolder.setViewVisibility(R.id.quickStartPLL, !TextUtils.isEmpty(mContractId));
                viewHolder.setViewVisibility(R.id.causePRL, liftInstallOrderBean.getExecutingStatus() == 1);

                viewHolder.itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                viewHolder.itemView.requestLayout();
            }
        });
    }

    /**
     * Status 1 uses the normal text colour; any other value, such as 0 or -1, is shown in red.
     */
    private int getColorByRunningStatus(int runningStatus) {
        if (runningStatus == 1) {
            return getResources().getColor(R.color.textColor);
        } else {
            return getResources().getColor(R.color.red_app);
        }
    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        ClassicsFooter footer = (ClassicsFooter) RefreshLayoutHelper.defaultFooter(this);
        footer.setDrawableSize(20);
        refreshLayout.setRefreshFooter(footer);

        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);//全局设置主题颜色//头部拉伸
        refreshLayout.setHeaderMaxDragRate(2f);
        refreshLayout.setEnableAutoLoadMore(false);//不自动加载更多

        // Both gestures set the flags and pageNum before calling the shared loader, because its
        // callback decides between append and replace from them.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isRefresh = false;
                isLoadMore = true;
                // Advanced before the request is sent; onError steps it back if this page fails.
                pageNum++;
                getLiftInstallProjectListByContractId();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefresh = true;
                isLoadMore = false;
                pageNum = 1;
                getLiftInstallProjectListByContractId();
            }
        });
    }

    /**
     * 批量执行动作-状态
     */
    private void setBottomBtnStatus() {
        // Disables all three buttons, then re-enables them as soon as one selected bean is found.
        // The result is that they are enabled exactly when at least one row is selected.
        btn_selection_project_leader.setEnabled(false);
        btn_change_status.setEnabled(false);
        btn_select_inspector.setEnabled(false);
        for (int i = 0; i < liftInstallOrderBeanList.size(); i++) {
            if (liftInstallOrderBeanList.get(i).isSelected()) {
                btn_selection_project_leader.setEnabled(true);
                btn_change_status.setEnabled(true);
                btn_select_inspector.setEnabled(true);
                break;
            }
        }
    }


    /**
     * Requests one page of 10 orders for the current pageNum and merges the result into the list
     * according to the gesture flags.
     */
    private void getLiftInstallProjectListByContractId() {

        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("pageNum", pageNum));
        params.add(new KeyValue("pageSize", "10"));
        if (!TextUtils.isEmpty(mContractId)) {
            params.add(new KeyValue("contractId", mContractId));
        }

        // The callback is bound to whichever activity is on top when the request is made, taken
        // from SoulPermission, for its loading and error display.
        HttpHelper.getContractNoList(params, false, new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {

            @Override
            public void onHttpStart() {
                // 下拉刷新和加载更多时不显示加载框
                if (!isRefresh && !isLoadMore) {
                    super.onHttpStart();
                }
            }

            @Override
            public void onSuccess(Object o) {

                // Replaces rather than appends on pull-to-refresh or on the first load (both flags
                // false). In those cases load-more is re-enabled, since an earlier empty page may
                // have turned it off.
                if (isRefresh || !isLoadMore) {
                    liftInstallOrderBeanList.clear();
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                    recyclerView.scrollToPosition(0);
                    refreshLayout.setEnableLoadMore(true);
                }

                List<LiftInstallOrderBean> list = (List<LiftInstallOrderBean>) o;
                // An empty page ends paging, and load-more stays disabled until the next refresh.
                // super.onError here calls HttpCallback's own handler, not the override below, so
                // pageNum is not rolled back.
                if (list.size() == 0) {
                    refreshLayout.setEnableLoadMore(false);
                    if (isLoadMore) {
                        super.onError(getString(R.string.NoMoreResult));
                    } else {
                        super.onError(getString(R.string.NoDataNow));
                    }
                } else {
                    liftInstallOrderBeanList.addAll(list);
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                }

                // Recomputed over the merged list so that appended rows count. An empty list
                // leaves it true here, and the size check below resets it to false.
                mIsAllSelected = true;
                for (int i = 0; i < liftInstallOrderBeanList.size(); i++) {
                    if (!liftInstallOrderBeanList.get(i).isSelected()) {
                        mIsAllSelected = false;
                        break;
                    }
                }

                setBottomBtnStatus();

                if (liftInstallOrderBeanList.size() == 0) {
                    mIsAllSelected = false;
                    TextView allSelectTV = titleBar.findViewById(R.id.btn_right_action_bar);
                    allSelectTV.setText(mIsAllSelected ? "取消全选" : "全选");
                } else {
                    TextView allSelectTV = titleBar.findViewById(R.id.btn_right_action_bar);
                    allSelectTV.setText(mIsAllSelected ? "取消全选" : "全选");
                }

                // The placeholder follows the merged list, so a load-more that returns nothing
                // keeps the existing rows visible.
                NoDataPRL.setVisibility(liftInstallOrderBeanList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String errorMsg) {
                // Only load-more advanced pageNum, so only load-more steps it back. For example,
                // if page 3 fails, pageNum returns to 2 and the next load-more asks for 3 again.
                if (isLoadMore) {
                    pageNum--;
                }
                super.onError(errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // Stops whichever animation started the request; the first load started neither.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }
                if (isLoadMore) {
                    refreshLayout.finishLoadMore();
                }
            }
        });

    }

    /**
     * Picks project leaders (type 1) and posts the transfer straight away, without the
     * confirmation dialog that the inspector path uses.
     */
    @Event(value = R.id.btn_selection_project_leader)
    private void click_btn_selection_project_leader(View view) {
        ChooseContacterFragment fragment = (ChooseContacterFragment) FragmentHelper.createContacterFragment(SoulPermission.getInstance().getTopActivity(), new OnSelectedStrCallback() {
            @Override
            public void onselectedCallback(Object result) {
                List<Worker> selectContacters = (List<Worker>) result;
                postTransferTask(selectContacters, 1);

            }
        });
        fragment.chooseSendTaskMember(1, "选择负责人", "请选择负责人");
    }

    /**
     * Picks inspectors (type 2); the transfer is posted only after the user confirms in
     * showPostTransferTaskDialog.
     */
    @Event(value = R.id.btn_select_inspector)
    private void click_btn_select_inspector(View view) {
        ChooseContacterFragment fragment = (ChooseContacterFragment) FragmentHelper.createContacterFragment(SoulPermission.getInstance().getTopActivity(), new OnSelectedStrCallback() {
            @Override
            public void onselectedCallback(Object result) {
                List<Worker> selectContacters = (List<Worker>) result;
                showPostTransferTaskDialog(selectContacters, 2);

            }
        });
        fragment.chooseSendTaskMember(2, "选择调验员", "请先选择调验员");
    }

    @Event(value = R.id.btn_change_status)
    private void click_btn_change_status(View view) {
        showChangeStatusDialog();
    }

    /**
     * 变更状态
     */
    private void showChangeStatusDialog() {
        // Items are listed in the order 正常, 暂停, 取消, with item height 44 scaled by the app font
        // scale. The positive handler maps the chosen label back to a status code through
        // getExecuteStatusBySelectedItem.
        LottieItemPickerWithRemarkDialog dialog = new LottieItemPickerWithRemarkDialog.Builder(this,
                6, "write_animate.json")
                .setCustomScale(1f)
                .setItemConfig(
                        new String[]{executeStatusMap.get(1), executeStatusMap.get(0), executeStatusMap.get(-1)},
                        "", Math.round(DorvaDexApp.getInstance().getAppFontScale() * 44))
                .setTitle("请选择状态")
                .setPositiveText(getString(R.string.Confirm))
                .setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE)
                .setNegativeTextColor(Color.WHITE)
                .setPositiveListener(new ClickItemPickerWithRemarkListener() {
                    @Override
                    public void onClick(LottieItemPickerWithRemarkDialog dialog) {
                        // The dialog is dismissed before validation, so a missing reason closes it
                        // and the user has to reopen it to try again.
                        dialog.dismiss();
                        String reason = "";

                        // Only pause or cancel requires a reason; for 正常 an empty reason is sent.
                        if (!dialog.getSelectedItem().equals(executeStatusMap.get(1))) {
                            // 暂停/取消反馈
                            reason = dialog.getInputString();
                            if (TextUtils.isEmpty(reason)) {
                                ((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).onError("请先输入原因");
                                return;
                            }
                        }

                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < liftInstallOrderBeanList.size(); i++) {
                            if (liftInstallOrderBeanList.get(i).isSelected()) {
                                sb.append(liftInstallOrderBeanList.get(i).getInstallationId()).append(",");
                            }
                        }

                        // Drops the trailing comma: ids 12 and 15 give "12,15," and then "12,15".
                        // This needs at least one selected row, which holds because the button
                        // that opens this dialog is enabled only then.
                        String installationIds = sb.toString().substring(0, sb.toString().length() - 1);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("executingReason", reason);
                            jsonObject.put("executingStatus", getExecuteStatusBySelectedItem(dialog.getSelectedItem()));
                            jsonObject.put("installationIds", installationIds);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Sends the ids as one comma-joined string, unlike postTransferTask, which
                        // sends a JSON array. On success the message is shown through onError, and
                        // autoRefresh reloads page one, which rebuilds the selection from fresh
                        // beans.
                        HttpHelper.batchChangeExecuteStatus(jsonObject.toString(),
                                new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                                    @Override
                                    public void onSuccess(Object o) {
                                        ((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).onError("执行成功");
                                        refreshLayout.autoRefresh();//刷新;
                                    }
                                });

                    }
                })
                .setNegativeListener(new ClickItemPickerWithRemarkListener() {
                    @Override
                    public void onClick(LottieItemPickerWithRemarkDialog dialog) {
                        dialog.dismiss();
                    }
                }).build();

        // Tapping outside cannot close it, so the user must confirm or cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setInputHint("请输入原因");
    }

    /**
     * 获取状态码
     *
     * @param selectedItem 选中的状态文字
     * @return 对应的状态码，未匹配时为1
     */
    private int getExecuteStatusBySelectedItem(String selectedItem) {
        // Reverse lookup from label to code; for example, 暂停 returns 0. A label that matches
        // nothing falls back to 1, the code stored for 正常.
        for (Map.Entry<Integer, String> entry : executeStatusMap.entrySet()) {
            if (selectedItem.equals(entry.getValue())) {
                return entry.getKey();
            }
        }

        return 1;
    }

    /**
     * 调验员/项目负责人
     *
     * @param selectedWorkers 选择的成员列表
     * @param operationType      2：调验员，1：负责人
     */
    private void postTransferTask(List<Worker> selectedWorkers, int operationType) {

        // Joins worker ids and names with commas, adding the separator only after the first entry;
        // for example, ids 7 and 9 give "7,9". The names are only logged.
        StringBuilder userIds = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (Worker worker : selectedWorkers) {
            if (userIds.length() == 0) {
                userIds.append(worker.getId());
                names.append(worker.getName());
            } else {
                userIds.append(",").append(worker.getId());
                names.append(",").append(worker.getName());
            }
        }

        LogUtils.e("_names-->" + names.toString());

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // The installation ids of the selected rows are sent as a JSON array.
        for (int i = 0; i < liftInstallOrderBeanList.size(); i++) {
            if (liftInstallOrderBeanList.get(i).isSelected()) {
                jsonArray.put(liftInstallOrderBeanList.get(i).getInstallationId());
            }
        }
        try {
            jsonObject.put("staffId", userIds);
            jsonObject.put("installationIds", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // operationType (1 for leader, 2 for inspector) is passed to batchTransfer alongside the
        // body. On success the message is shown and the list reloads from page one.
        HttpHelper.batchTransfer(jsonObject.toString(), operationType,
                new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                    @Override
                    public void onSuccess(Object o) {
                        ((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).onError("转让成功");
                        refreshLayout.autoRefresh();//刷新;
                    }
                });

    }

    /**
     * 转让弹框
     *
     * @param selectedWorkers 选择的成员列表
     */
    private void showPostTransferTaskDialog(List<Worker> selectedWorkers, int operationType) {
        // Asks for confirmation before an inspector transfer. Only the positive button posts,
        // using the same workers and type that were passed in.
        LottieAlertDialog dialog = new LottieAlertDialog.Builder(this,
                3, "")
                .setTitle("工单转让提示")
                .setDescription("是否转让当前检验工单？转让后将保留原来填写的数据")
                .setPositiveText(getString(R.string.Confirm))
                .setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE)
                .setNegativeTextColor(Color.WHITE)
                .setPositiveListener(new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog dialog) {
                        dialog.dismiss();
                        postTransferTask(selectedWorkers, operationType);
                    }
                })
                .setNegativeListener(new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build();

        // Unlike the status dialog, tapping outside closes this one without posting.
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }


}
