/*
 * Shows the maintenance tasks still waiting for a signature and lets the user pick several from
 * one building, then sign them here, send them a signature link or copy one. Each load from
 * HttpHelper.getUnsignedMaintenanceList uses isAnnuallyCheck and the area picked in the filter
 * screen (request 11), replaces maintenanceTasks and clears the selection. The selection lives in
 * two parallel lists, selectedModuleIds and selectedMaintenanceTasks, which the row indicator and
 * select-all handlers change together; refreshButtonState derives the button states from them.
 * Each of the three actions first runs checkSelectdElevator, and a successful signature (request
 * 10) reloads the list.
 */
package com.obdetix.service.activity.work.maintenance;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.work.SignatureActivity;
import com.obdetix.service.activity.work.createEmergencyRepair.SelectElevatorActivity;
import com.obdetix.service.entity.MaintenanceTask;
import com.obdetix.service.helper.HttpHelper;
import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.LogUtils;
import com.me.support.utils.TextUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class UnsignListActivity extends MyBaseActivity {


    /**
     * Read once from the launching intent. It switches each row between showing maintenance type
     * and limiter check, and is passed to the list request and to the detail and signature
     * screens.
     */
    private boolean isAnnuallyCheck;

    /**
     * Area id returned by the filter screen. It stays null until a filter result arrives and is
     * sent with every list request.
     */
    private String filterArea;
    /**
     * Replaced as a whole on each successful load, so the adapter must keep reading this field
     * rather than hold its own reference.
     */
    private List<MaintenanceTask> maintenanceTasks = new ArrayList<>();
    /**
     * Module ids of the checked rows. Their count drives the button states, and each row's
     * indicator is derived from it at bind time.
     */
    private List<String> selectedModuleIds = new ArrayList<>();
    /**
     * The same selection held as task objects, in picking order. It is used for the building
     * checks, for the contact shown in the send dialog and for the ids posted for links, so it
     * must always change together with selectedModuleIds.
     */
    private List<MaintenanceTask> selectedMaintenanceTasks = new ArrayList<>();

    /**
     * These view fields are filled by x.view().inject in onCreate and are null before that call.
     */
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.emptyView)
    private View emptyView;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.btn_selectAll)
    private ViewGroup btn_selectAll;
    @ViewInject(R.id.btn_sendSignLink)
    private View btn_sendSignLink;
    @ViewInject(R.id.btn_copySignLink)
    private View btn_copySignLink;
    @ViewInject(R.id.btn_sign)
    private View btn_sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsign_list);
        // Injection needs the inflated layout and must run before the init methods below, which
        // all use the injected views.
        x.view().inject(this);

        // Without the extra, the field keeps its default of false.
        if (getIntent().hasExtra("isAnnuallyCheck"))
            isAnnuallyCheck = getIntent().getBooleanExtra("isAnnuallyCheck", false);

        initTitleBar();
        initRecyclerView();
        initRefreshView();

        // The first load passes false, so progress shows as the full loading frame rather than the
        // pull-down header.
        getUnsignTasks(false);
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.MultiSignature);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        ((TextView) titleBar.findViewById(R.id.btn_right_action_bar)).setText(R.string.V_Filter);
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        // Opens the filter screen with request code 11; the chosen area comes back through
        // onActivityResult.
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(v -> {
            Intent intent = new Intent(UnsignListActivity.this, SelectElevatorActivity.class);
            intent.putExtra("batchSign", "");  //判断是从哪个activity跳转到筛选页的
            startActivityForResult(intent, 11);
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The anonymous adapter reads maintenanceTasks on every call, so reassigning the field and
        // calling notifyDataSetChanged is enough to show a new list.
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_maintenance, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                MaintenanceTask thisTask = maintenanceTasks.get(position);
                ((TextView) holder.itemView.findViewById(R.id.liftRegisterCode)).setText(thisTask.getRegCode());
                ((TextView) holder.itemView.findViewById(R.id.liftNumber)).setText(thisTask.getLiftNumber());
                ((TextView) holder.itemView.findViewById(R.id.status)).setText(thisTask.getTaskStateStr(getApplicationContext()));
                if (!thisTask.getBuildingsAlias().isEmpty()) {
                    ((TextView) holder.itemView.findViewById(R.id.liftBuildingGroupName)).setText(TextUtils.highlightSpan(thisTask.getBuildingGroupName() + "(" + thisTask.getBuildingsAlias() + ")", thisTask.getBuildingGroupName().length(), -1));
                } else {
                    ((TextView) holder.itemView.findViewById(R.id.liftBuildingGroupName)).setText(thisTask.getBuildingGroupName());
                }
                ((TextView) holder.itemView.findViewById(R.id.liftBuildingGroupName)).setText(thisTask.getBuildingGroupName());
                ((TextView) holder.itemView.findViewById(R.id.liftBuildingNumber)).setText(thisTask.getLiftName());
                ((TextView) holder.itemView.findViewById(R.id.liftMaintenanceType)).setText(thisTask.getMaintenanceType());
                ((TextView) holder.itemView.findViewById(androidx.media.R.id.time)).setText(thisTask.getPlanTime());
                ((TextView) holder.itemView.findViewById(R.id.liftGeoLocation)).setText(thisTask.getBuildingAddress());
                ((TextView) holder.itemView.findViewById(R.id.needCheckLimiter)).setText(thisTask.isCheckLimiter() ? R.string.Yes : R.string.No);

                ((View) holder.itemView.findViewById(R.id.liftMaintenanceType).getParent()).setVisibility(isAnnuallyCheck ? View.GONE : View.VISIBLE);
                ((View) holder.itemView.findViewById(R.id.needCheckLimiter).getParent()).setVisibility(isAnnuallyCheck ? View.VISIBLE : View.GONE);

                // The evaluated icon appears only for tasks the user has already evaluated.
                holder.itemView.findViewById(R.id.icon_evaluated).setVisibility(thisTask.isUserEvaluated() ? View.VISIBLE : View.GONE);

                // The status text is filled above but hidden in this list.
                holder.itemView.findViewById(R.id.status).setVisibility(View.GONE);

                holder.itemView.findViewById(R.id.indicator).setVisibility(View.VISIBLE);
                // Holders are recycled, so the indicator state is recomputed from
                // selectedModuleIds on every bind. A holder that last showed a checked task comes
                // out unchecked when it is rebound to an unchecked one.
                holder.itemView.findViewById(R.id.indicator).setSelected(selectedModuleIds.contains(thisTask.getMaintenanceModuleId()));

                // Tapping the row body opens the task detail. It sets alreadyClicked first, so
                // repeated taps start nothing more while that flag stays set.
                holder.itemView.findViewById(com.king.zxing.R.id.content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!alreadyClicked) {
                            alreadyClicked = true;
                            startActivity(new Intent(UnsignListActivity.this, MaintenanceDetailActivity.class).putExtra("task", thisTask).putExtra("isAnnuallyCheck", isAnnuallyCheck));
                        }
                    }
                });
                holder.itemView.findViewById(R.id.indicator).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only checking a row is restricted; unchecking is always allowed. With
                        // tasks from building A already checked, tapping a row from building B
                        // shows a toast and returns before anything changes.
                        if (!v.isSelected() && selectedMaintenanceTasks.size() > 0) {
                            for (int i = 0; i < selectedMaintenanceTasks.size(); i++) {
                                if (!thisTask.getBuildingsId().equals(selectedMaintenanceTasks.get(i).getBuildingsId())) {
                                    showToast("选择的工单楼盘和前一个选择的楼盘要相同");
                                    return;
                                }
                            }
                        }
                        // The view is toggled first and its new state decides whether to add or
                        // remove. remove takes out the first equal entry from each list.
                        v.setSelected(!v.isSelected());
                        if (v.isSelected()) {
                            selectedModuleIds.add(thisTask.getMaintenanceModuleId());
                            selectedMaintenanceTasks.add(thisTask);
                        } else {
                            selectedModuleIds.remove(thisTask.getMaintenanceModuleId());
                            selectedMaintenanceTasks.remove(thisTask);
                        }
                        refreshButtonState();
                    }
                });

                // Measures the row with unspecified size specs before asking for a new layout
                // pass.
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return maintenanceTasks.size();
            }
        });
    }

    /**
     * Pulling down reloads with isRefresh true, so the header spinner shows progress instead of
     * the loading frame.
     */
    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getUnsignTasks(true);
            }
        });
    }

    /**
     * The three action buttons are enabled whenever at least one task is checked. Select-all shows
     * as selected only when every row is checked: 3 of 3 turns it on, 2 of 3 does not, and an
     * empty list never does.
     */
    private void refreshButtonState() {
        btn_sign.setEnabled(selectedModuleIds.size() > 0);
        btn_sendSignLink.setEnabled(selectedModuleIds.size() > 0);
        btn_copySignLink.setEnabled(selectedModuleIds.size() > 0);
        btn_selectAll.setSelected(maintenanceTasks.size() > 0 && selectedModuleIds.size() == maintenanceTasks.size());
    }

    @SuppressLint("NotifyDataSetChanged")
    private void getUnsignTasks(boolean isRefresh) {
        HttpHelper.getUnsignedMaintenanceList(isAnnuallyCheck, filterArea, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                if (!isRefresh)
                    showLoadingFrame(true);
            }

            @Override
            public void onFinish() {
                if (!isRefresh)
                    showLoadingFrame(false);
                else
                    refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Object data) {
                if (isRefresh) {
                    maintenanceTasks.clear();
                    recyclerView.scrollToPosition(0);
                }
                // The selection is cleared on every success, because the new list may not contain
                // the tasks that were checked before.
                selectedModuleIds.clear();
                selectedMaintenanceTasks.clear();
                refreshButtonState();
                // The callback data is cast to a task list and becomes the field the adapter
                // reads.
                maintenanceTasks = (List<MaintenanceTask>) data;
                Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                // The empty view appears only when the loaded list has no tasks.
                emptyView.setVisibility(maintenanceTasks.size() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onError(String message) {
                // On error the current list and selection stay as they were, and only a message is
                // shown.
                showToast(message);
                refreshLayout.setEnableLoadMore(false);
            }
        });
    }

    @Event(R.id.btn_selectAll)
    private void click_btn_selectAll(View v) {
        if (maintenanceTasks.size() > 0) {
            String buildingId = maintenanceTasks.get(0).getBuildingsId();
            for (int i = 1; i < maintenanceTasks.size(); i++) {
                if (!buildingId.equals(maintenanceTasks.get(i).getBuildingsId())) {
                    showToast("全部工单中包含不同楼盘的电梯");
                    return;
                }
            }
        }

        // Both lists are cleared before refilling, so repeated taps never add duplicates. On an
        // empty list the view flips to selected with nothing added, and refreshButtonState then
        // turns it off again.
        v.setSelected(!v.isSelected());
        selectedModuleIds.clear();
        selectedMaintenanceTasks.clear();
        if (v.isSelected()) {
            for (MaintenanceTask task : maintenanceTasks) {
                selectedModuleIds.add(task.getMaintenanceModuleId());
                selectedMaintenanceTasks.add(task);
            }
        }
        // Rebinds every row so each indicator picks up the new selection.
        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        refreshButtonState();
    }

    @Event(R.id.btn_sign)
    private void click_btn_sign(View v) {
        //判断选中的工单是不是同一楼盘
        if (checkSelectdElevator("签名")) {
            // Request code 10 marks the signature result handled in onActivityResult. Module ids
            // are sent in picking order.
            startActivityForResult(new Intent(UnsignListActivity.this, SignatureActivity.class).putExtra("isAnnuallyCheck", isAnnuallyCheck).putExtra("batchSign", "").putExtra("moduleIds", selectedModuleIds.toArray(new String[0])), 10);
        }
    }

    @Event(R.id.btn_sendSignLink)
    private void click_btn_sendMessage(View v) {
        if (checkSelectdElevator("发送签名链接")) {
            // The contact and phone shown for confirmation are taken from the first checked task;
            // checkSelectdElevator has already ensured the list is not empty.
            showSignLinkDialog(selectedMaintenanceTasks.get(0).getContact(), selectedMaintenanceTasks.get(0).getPhone());
        }
    }

    @Event(R.id.btn_copySignLink)
    private void click_btn_copyMessage(View v) {
        if (checkSelectdElevator("复制签名链接")) {
            // Task ids, which differ from the module ids used for signing, are posted to get a
            // single link, which the dialog then shows.
            JSONArray jsonArray = new JSONArray();
            for (MaintenanceTask task : selectedMaintenanceTasks) {
                jsonArray.put(task.getId());
            }
            HttpHelper.CopyLink(jsonArray, new HttpCallback(UnsignListActivity.this) {
                @Override
                public void onSuccess(Object data) {
                    // HttpCallback is built with this activity, and the success path hides the
                    // loading frame itself before opening the dialog.
                    showLoadingFrame(false);
                    showCopyLinkDialog(data.toString());
                }

                @Override
                public void onError(String errorStr) {
                    // The base callback handles the error first; the extra line only logs it.
                    super.onError(errorStr);
                    LogUtils.e("errorStr-->" + errorStr);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the button states whenever the screen returns, for example after the detail
        // or signature screen closes.
        refreshButtonState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // After a successful signature, autoRefresh shows the header and getUnsignTasks(true)
        // reloads the list, which also clears the selection.
        if (requestCode == 10 && resultCode == RESULT_OK) {  //签名成功后回调
            refreshLayout.autoRefresh();
            getUnsignTasks(true);
        } else if (requestCode == 11 && resultCode == RESULT_OK) {  //筛选后回调
            // A filter result must carry data, otherwise requireNonNull throws. The filter label
            // is gray when the area is empty and blue otherwise, then the list reloads with the
            // loading frame.
            filterArea = Objects.requireNonNull(data).getStringExtra("buildAreaID");
            ((TextView) titleBar.findViewById(R.id.btn_right_action_bar)).setTextColor(getResColor(filterArea.isEmpty() ? R.color.deep_gray_text : R.color.common_bg_blue));
            getUnsignTasks(false);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Asks for confirmation before sending. Tapping outside or Cancel dismisses the dialog without
     * a request.
     */
    private void showSignLinkDialog(String contact, String phone) {
        LottieAlertDialog alertDialog = new LottieAlertDialog.Builder(this, 3, "")
                .setTitle("信息确认")
                .setDescription("联系人: " + contact + "\n电话: " + phone)
                .setPositiveText("发送")
                .setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE)
                .setNegativeTextColor(Color.WHITE)
                .setPositiveListener(new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog lottieAlertDialog) {
                        lottieAlertDialog.dismiss();
                        // The ids are built when the send button is tapped, not when the dialog
                        // opens, so they reflect the selection at that moment.
                        JSONArray jsonArray = new JSONArray();
                        for (MaintenanceTask task : selectedMaintenanceTasks) {
                            jsonArray.put(task.getId());
                        }
                        HttpHelper.sendMessageSign(jsonArray, new HttpCallback(UnsignListActivity.this) {
                            @Override
                            public void onSuccess(Object data) {
                                // Hides the loading frame and confirms the send with a toast.
                                showLoadingFrame(false);
                                showToast("发送成功");
                            }

                            @Override
                            public void onError(String errorStr) {
                                super.onError(errorStr);
                                LogUtils.e("errorStr-->" + errorStr);
                            }
                        });
                    }
                })
                .setNegativeListener(lottieAlertDialog -> lottieAlertDialog.dismiss())
                .build();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Shows the returned link and copies it to the clipboard only when the user taps the button.
     */
    private void showCopyLinkDialog(String linkUrl) {
        LottieAlertDialog alertDialog = new LottieAlertDialog.Builder(this, 3, "")
                .setTitle("签名链接")
                .setDescription(linkUrl)
                .setPositiveText("一键复制")
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setPositiveTextColor(Color.WHITE)
                .setNegativeTextColor(Color.WHITE)
                .setPositiveListener(new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog lottieAlertDialog) {
                        lottieAlertDialog.dismiss();
                        TextUtils.CopyToClipboard(linkUrl);
                        showToast("签名链接已复制");
                    }
                })
                .build();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Returns true only when at least one task is selected and all of them share the first task's
     * building. The actionName argument is only used in the toast text.
     */
    private boolean checkSelectdElevator(String actionName) {
        //判断选中的工单是不是同一楼盘
        boolean isValid = false;   //选择的签名工单列表为空时返回false
        if (selectedMaintenanceTasks.size() > 0) {
            String buildingId = selectedMaintenanceTasks.get(0).getBuildingsId();
            boolean isSameBuilding = true;  //判断选择的签名工单列表是不是同一楼盘
            // mismatchNumber is the 1-based position of the first mismatch. For example, a mismatch
            // at i = 1 reports the 2nd elevator. It is never 0 when isSameBuilding is false.
            int mismatchNumber = 0;  //记录不同楼盘的任务序号
            // The loop starts at 1 because index 0 is the reference building. For [A, A, B] the
            // mismatch is at i = 2, so the toast reports the 3rd elevator.
            for (int i = 1; i < selectedMaintenanceTasks.size(); i++) {
                if (!buildingId.equals(selectedMaintenanceTasks.get(i).getBuildingsId())) {
                    isSameBuilding = false;
                    mismatchNumber = i + 1;
                    break;
                }
            }
            //如果选择的电梯不在同一楼盘则无法进行签名或发送签名链接或复制签名链接
            if (!isSameBuilding && mismatchNumber != 0) {
                // actionName fills in the refused action, so each of the three buttons gets its
                // own wording.
                showToast("选择的第" + mismatchNumber + "台电梯和第1台电梯不是同一楼盘，不能" + actionName);
            } else {
                isValid = true;
            }
        }
        return isValid;
    }

}
