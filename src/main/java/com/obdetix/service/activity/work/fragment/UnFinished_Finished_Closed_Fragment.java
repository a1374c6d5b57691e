/*
 * Shows one tab of emergency repair records as a paged, pull-to-refresh list and routes taps on
 * each row to the next screen. The tab text given to newInstance selects three things: the status
 * filter lazyInit sends to the server, how each row's status badge is styled, and what a tap
 * opens. Pull-to-refresh, load-more, a successful apply-for-order, a RESULT_OK from the sign flow
 * and the public refresh method all set isRefresh and pageNum and then call lazyInit. Its callback
 * parses the JSON and passes it to processData, which replaces or extends the shared list behind
 * the adapter. closeRefreshAnimator then ends whichever animation isRefresh selects.
 */
package com.obdetix.service.activity.work.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.work.SignInActivity;
import com.obdetix.service.activity.work.emergencyRepair.EmergencyRepairDetailsActivity;
import com.obdetix.service.activity.work.emergencyRepair.EmergencyRepairElevatorInformationActivity;
import com.obdetix.service.activity.work.emergencyRepair.EmergencyRepairTabActivity;
import com.obdetix.service.entity.CreateEmergencyRepairRecordInfo;
import com.obdetix.service.entity.EmergencyRepairRecordInfo;
import com.obdetix.service.helper.EmergencyRepairDataHelper;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.helper.UnFinishedFinishedClosedHelper;
import com.google.gson.Gson;
import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.ActivityHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.LogUtils;
import com.me.support.utils.ToastUtils;
import com.me.support.widget.PercentRelativeLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class UnFinished_Finished_Closed_Fragment extends LazyFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Server filter for the current tab, recomputed at the start of each lazyInit; if the tab text
     * matches no branch there, the previous value, initially "0", is sent.
     */
    private String status = "0";
    private String mTabName = "";
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    /**
     * Backing list read by the adapter; processData clears it on a refresh and appends to it
     * otherwise, and onDestroyView empties it.
     */
    List<EmergencyRepairRecordInfo> emergencyRepairRecordInfos=new ArrayList<>();
    /**
     * True while the pending request should replace the list from page 1 rather than append;
     * closeRefreshAnimator resets it after ending the refresh animation.
     */
    private boolean isRefresh=false;
    /**
     * One-based page sent to the server; load-more increments it, every full reload resets it to
     * 1, and a failed load-more rolls it back.
     */
    private int pageNum=1;
    @ViewInject(R.id.NoDataPRL)
    private PercentRelativeLayout NoDataPRL;
    private boolean isDecisionBySelected = false;

    /**
     * Builds a tab for one list. tabName must be the exact text of one of the unfinished, finished,
     * noSign or closed string resources, because every branch below compares it with
     * getResources().getString(...). Any other value matches no branch.
     */
    public static UnFinished_Finished_Closed_Fragment newInstance(String tabName) {
        UnFinished_Finished_Closed_Fragment fragment = new UnFinished_Finished_Closed_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, tabName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTabName = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_un_finished, container, false);
        // Binds the @ViewInject fields from this inflated view, so recyclerView, refreshLayout and
        // NoDataPRL stay null until this runs.
        x.view().inject(this, view);

        LogUtils.e("mParam1==onCreateView===mParam1===" + mTabName);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView has injected the views; both init methods dereference the
        // injected fields directly.
        initRecyclerView();

        initRefreshView();
    }


    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Anonymous adapter with one view type; each bind looks up child views by id and reads
        // rows straight from emergencyRepairRecordInfos, so the list and notifyDataSetChanged in
        // processData must stay in step.
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emergency_repair_unfinished_finished_closed, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The row is captured by the click listener below, so a tap acts on the record
                // bound at this position.
                EmergencyRepairRecordInfo emergencyRepairRecordInfo = emergencyRepairRecordInfos.get(position);

                // An empty lift number shows the NoEnterLiftNum placeholder in gray instead of a
                // blank; a present one shows in the normal text color.
                String liftNumberText = TextUtils.isEmpty(emergencyRepairRecordInfo.getLiftNo()) ? getContext().getResources().getString(R.string.NoEnterLiftNum) : emergencyRepairRecordInfo.getLiftNo();
                int liftNumberColor = TextUtils.isEmpty(emergencyRepairRecordInfo.getLiftNo()) ? getContext().getResources().getColor(R.color.textGrayColor) : getContext().getResources().getColor(R.color.textColor);

                ((TextView) holder.itemView.findViewById(R.id.liftNumber)).setText(liftNumberText);
                ((TextView) holder.itemView.findViewById(R.id.liftNumber)).setTextColor(liftNumberColor);

                ((TextView) holder.itemView.findViewById(R.id.liftRegisterCode)).setText(emergencyRepairRecordInfo.getOidno());

                ((TextView) holder.itemView.findViewById(R.id.liftType)).setText(emergencyRepairRecordInfo.getLiftType());

                ((TextView) holder.itemView.findViewById(R.id.liftBuildingGroupName)).setTextColor(getResources().getColor(R.color.textColor));
                ((TextView) holder.itemView.findViewById(R.id.liftBuildingGroupName)).setText(EmergencyRepairDataHelper.getSpannableString(emergencyRepairRecordInfo));

                ((TextView) holder.itemView.findViewById(R.id.liftName)).setText(emergencyRepairRecordInfo.getliftName());

                ((TextView) holder.itemView.findViewById(R.id.liftGeoLocation)).setText(emergencyRepairRecordInfo.getAddress());

                ((TextView) holder.itemView.findViewById(R.id.liftErrorCode)).setText(emergencyRepairRecordInfo.getLiftErrorCode());

                ((TextView) holder.itemView.findViewById(R.id.liftErrorName)).setText(emergencyRepairRecordInfo.getLiftErrorName());

                ((TextView) holder.itemView.findViewById(androidx.media.R.id.time)).setText(emergencyRepairRecordInfo.getUpdateddate());

                ((TextView) holder.itemView.findViewById(R.id.closeReason)).setText(emergencyRepairRecordInfo.getCloseReason());

                // Tap routing depends on the tab first and then on the record's status string; on
                // a tab that matches neither branch below, the tap does nothing.
                holder.itemView.findViewById(com.king.zxing.R.id.content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // On the unfinished tab, status "0" asks for confirmation before applying
                        // for the order. Statuses "10", "20" and "30" open the elevator
                        // information, sign-in and details screens. "40" opens elevator
                        // information with whetherPausedComein set. Any other status only logs.
                        // These launches use request code 100.
                        if (mTabName.equals(getResources().getString(R.string.unfinished))) {
                            if (emergencyRepairRecordInfo.getStatus().equals("0")) {

                                showApplyForOrderDialog(emergencyRepairRecordInfo);
                            }
                            else if (emergencyRepairRecordInfo.getStatus().equals("10")) {
                                Intent openPage = new Intent(getContext(), EmergencyRepairElevatorInformationActivity.class);
                                openPage.putExtra("EmergencyRepairRecordInfo", emergencyRepairRecordInfo);
                                startActivityForResult(openPage, 100);
                            } else if (emergencyRepairRecordInfo.getStatus().equals("20")) {
                                Intent openPage = new Intent(getContext(), SignInActivity.class);
                                openPage.putExtra("EmergencyRepairRecordInfo", emergencyRepairRecordInfo);
                                startActivityForResult(openPage, 100);
                            } else if (emergencyRepairRecordInfo.getStatus().equals("30")) {
                                Intent openPage = new Intent(getContext(), EmergencyRepairDetailsActivity.class);
                                openPage.putExtra("EmergencyRepairRecordInfo", emergencyRepairRecordInfo);
                                startActivityForResult(openPage, 100);
                            } else if (emergencyRepairRecordInfo.getStatus().equals("40")) {
                                Intent openPage = new Intent(getContext(), EmergencyRepairElevatorInformationActivity.class);
                                openPage.putExtra("EmergencyRepairRecordInfo", emergencyRepairRecordInfo);
                                openPage.putExtra("whetherPausedComein", true);
                                startActivityForResult(openPage, 100);
                            }


                            LogUtils.e("status===" + emergencyRepairRecordInfo.getStatus());

                        } else if (mTabName.equals(getResources().getString(R.string.finished)) || mTabName.equals(getResources().getString(R.string.noSign))) {

                            // Finished and noSign rows always open the details screen with
                            // finishedComeIn set.
                            Intent openPage = new Intent(getContext(), EmergencyRepairDetailsActivity.class);
                            openPage.putExtra("EmergencyRepairRecordInfo", emergencyRepairRecordInfo);
                            openPage.putExtra("finishedComeIn", true);

                            // Only status "60" adds finishedSignedComeIn, so for example a
                            // finished record with status "50" opens details without it.
                            if (emergencyRepairRecordInfo.getStatus().equals("60")) {
                                openPage.putExtra("finishedSignedComeIn", true);
                            }

                            // This request code is the one onActivityResult checks, so a RESULT_OK
                            // from this screen reloads the list.
                            startActivityForResult(openPage, ActivityHelper.PROPERTYSIGNREQUESTCODE);
                        }


                    }
                });


                // Badge styling per tab: unfinished, finished and closed take text from the status
                // dictionary and tint from the record's state color. The noSign tab uses a fixed
                // literal and a fixed tint. Only the closed tab shows the close reason row.
                if (mTabName.equals(getResources().getString(R.string.unfinished))) {
                    ((TextView) holder.itemView.findViewById(R.id.status)).setText(UnFinishedFinishedClosedHelper.getStatusTextByType(emergencyRepairRecordInfo.getStatusDictText(), emergencyRepairRecordInfo.getStatus()));
                    ((TextView) holder.itemView.findViewById(R.id.status)).getBackground().setTint(emergencyRepairRecordInfo.getStateColor(getContext()));

                    holder.itemView.findViewById(R.id.closeReasonLL).setVisibility(View.GONE);
                } else if (mTabName.equals(getResources().getString(R.string.finished))) {

                    ((TextView) holder.itemView.findViewById(R.id.status)).setText(UnFinishedFinishedClosedHelper.getStatusTextByType(emergencyRepairRecordInfo.getStatusDictText(), emergencyRepairRecordInfo.getStatus()));
                    ((TextView) holder.itemView.findViewById(R.id.status)).setTextColor(getResources().getColor(R.color.textColor));
                    holder.itemView.findViewById(R.id.status).getBackground().setTint(emergencyRepairRecordInfo.getStateColor(getContext()));

                    holder.itemView.findViewById(R.id.closeReasonLL).setVisibility(View.GONE);
                } else if (mTabName.equals(getResources().getString(R.string.noSign))) {
                    ((TextView) holder.itemView.findViewById(R.id.status)).setText("未签名");
                    ((TextView) holder.itemView.findViewById(R.id.status)).setTextColor(getResources().getColor(R.color.white));
                    // The badge tint here comes from a color resource, not from the record, so
                    // every noSign row looks the same.
                    holder.itemView.findViewById(R.id.status).getBackground().setTint(getResources().getColor(R.color.maintenance_status_init));

                    holder.itemView.findViewById(R.id.closeReasonLL).setVisibility(View.GONE);

                } else if (mTabName.equals(getResources().getString(R.string.closed))) {

                    ((TextView) holder.itemView.findViewById(R.id.status)).setText(UnFinishedFinishedClosedHelper.getStatusTextByType(emergencyRepairRecordInfo.getStatusDictText(), emergencyRepairRecordInfo.getStatus()));
                    ((TextView) holder.itemView.findViewById(R.id.status)).setTextColor(getResources().getColor(R.color.textColor));
                    holder.itemView.findViewById(R.id.status).getBackground().setTint(emergencyRepairRecordInfo.getStateColor(getContext()));

                    // Views are recycled, so each branch sets closeReasonLL's visibility
                    // explicitly rather than relying on the inflated default.
                    holder.itemView.findViewById(R.id.closeReasonLL).setVisibility(View.VISIBLE);
                }


                // Measures the row with unconstrained size and requests layout after its texts and
                // visibility changed, so a recycled row takes the height of its new content.
                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return emergencyRepairRecordInfos.size();
            }
        });
    }


    private void showApplyForOrderDialog(EmergencyRepairRecordInfo emergencyRepairRecordInfo) {
        // Confirming dismisses the dialog and posts the apply request; cancelling or touching
        // outside only dismisses it, so no request is sent.
        LottieAlertDialog dialog = new LottieAlertDialog.Builder(getContext(), 5, "loading_wrench.json")
                .setTitle(getString(R.string.Tips))
                .setDescription(getString(R.string.WhtherApplyForOrder))
                .setPositiveText(getString(R.string.Confirm))
                .setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE)
                .setNegativeTextColor(Color.WHITE)
                .setPositiveListener(new ClickListener() {
                    @Override
                    public void onClick(@NotNull LottieAlertDialog dialog) {
                        dialog.dismiss();
                        postApplyForOrderToServer(emergencyRepairRecordInfo);
                    }
                })
                .setNegativeListener(new ClickListener() {
                    @Override
                    public void onClick(@NotNull LottieAlertDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void postApplyForOrderToServer(EmergencyRepairRecordInfo emergencyRepairRecordInfo) {
        // Apply-for-order is sent by record id; the host activity is cast to
        // EmergencyRepairTabActivity to show the loading frame and error toast.
        HttpHelper.applyForOrder(emergencyRepairRecordInfo.getId(), new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                ((EmergencyRepairTabActivity) getActivity()).showLoadingFrame(true);
            }

            @Override
            public void onFinish() {
                ((EmergencyRepairTabActivity) getActivity()).showLoadingFrame(false);
            }

            @Override
            public void onSuccess(Object jsonData) {
                ((EmergencyRepairTabActivity) getActivity()).showLoadingFrame(false);
                // After a successful apply the record's status differs from what is shown, so the
                // list is reloaded from page 1 rather than patched in place.
                isRefresh = true;
                pageNum = 1;
                lazyInit();
            }

            @Override
            public void onError(String msg) {
                ((EmergencyRepairTabActivity) getActivity()).showLoadingFrame(false);
                ((EmergencyRepairTabActivity) getActivity()).showToast(msg);
            }
        });
    }


    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(getActivity()));
        // Auto load-more is switched off below, so the next page loads only when the user pulls
        // the footer.
        refreshLayout.setRefreshFooter(((ClassicsFooter) RefreshLayoutHelper.defaultFooter(getActivity())).setDrawableSize(20f));
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2f);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // A load-more appends, so isRefresh is cleared before the page is advanced; for
                // example, being on page 2 sends pageNum 3 and adds its rows after the existing
                // ones.
                isRefresh = false;

                pageNum += 1;

                lazyInit();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh resets to page 1, and isRefresh makes processData clear the list
                // before adding the new rows.
                isRefresh = true;

                pageNum = 1;
                lazyInit();
            }
        });
    }

    @Override
    protected void lazyInit() {
        // Maps the tab text to the server filter: unfinished sends "0", finished "1", noSign "7"
        // and closed "-1".
        if (mTabName.equals(getResources().getString(R.string.unfinished))) {

            status = "0";

        } else if (mTabName.equals(getResources().getString(R.string.finished))) {

            status = "1";
        } else if (mTabName.equals(getResources().getString(R.string.noSign))) {

            status = "7";
        } else if (mTabName.equals(getResources().getString(R.string.closed))) {

            status = "-1";
        }

        LogUtils.e("status===" + status);

        // Requests the page for the chosen status; every reload path goes through here, so the
        // callbacks below must handle both refresh and load-more.
        HttpHelper.getCreateEmergencyRepairList("", status, pageNum, true, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                ((EmergencyRepairTabActivity) getActivity()).showLoadingFrame(true);
            }

            @Override
            public void onFinish() {
                // The response can arrive after the fragment has left its activity; returning
                // early avoids casting and using a null activity.
                if (getActivity() == null) {
                    return;
                }
                ((EmergencyRepairTabActivity) getActivity()).showLoadingFrame(false);
                closeRefreshAnimator();
            }

            @Override
            public void onSuccess(Object jsonData) {
                if (getActivity() == null) {
                    return;
                }
                // A null or empty body shows the empty-data panel and leaves the current list
                // untouched.
                if (jsonData != null && !TextUtils.isEmpty(jsonData.toString())) {
                    // The body is parsed into the wrapper type, and processData extracts the row
                    // list from it through EmergencyRepairDataHelper.
                    CreateEmergencyRepairRecordInfo recordInfo = new Gson().fromJson(jsonData.toString(), CreateEmergencyRepairRecordInfo.class);
                    processData(recordInfo);

                    LogUtils.e("selectListInfo===" + jsonData.toString());
                } else {
                    // closeRefreshAnimator is still reached after this branch, so the pull
                    // animation ends even when no data came back.
                    NoDataPRL.setVisibility(View.VISIBLE);
                }
                ((EmergencyRepairTabActivity) getActivity()).showLoadingFrame(false);
                closeRefreshAnimator();
            }

            @Override
            public void onError(String msg) {
                // A failed load-more rolls the page back, so the next pull retries the same page;
                // for example, a failed request for page 3 leaves pageNum at 2. This runs before
                // the activity check, so it happens even when detached.
                if (!isRefresh && pageNum > 1) {
                    pageNum -= 1;
                }
                if (getActivity() == null) {
                    return;
                }
                ((EmergencyRepairTabActivity) getActivity()).showLoadingFrame(false);
                ((EmergencyRepairTabActivity) getActivity()).showToast(msg);
                closeRefreshAnimator();
            }
        });
    }

    private void processData(CreateEmergencyRepairRecordInfo recordInfo) {
        // Refresh replaces the list and load-more appends, so a page of 10 followed by a second
        // page of 10 gives 20 rows.
        if (isRefresh) {
            emergencyRepairRecordInfos.clear();
        }

        emergencyRepairRecordInfos.addAll(EmergencyRepairDataHelper.getEmergencyRepairRecordInfoList(recordInfo));

        // The empty-data panel follows the list size after the merge, so an empty later page still
        // leaves earlier rows visible.
        if (emergencyRepairRecordInfos.size() > 0) {
            NoDataPRL.setVisibility(View.GONE);
        } else {
            NoDataPRL.setVisibility(View.VISIBLE);
        }

        // During a refresh this call clears isRefresh, so later closeRefreshAnimator calls for the
        // same response go to finishLoadMore.
        closeRefreshAnimator();

        // Redraws every row, since clear-and-append changes positions throughout the list.
        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
    }

    private void closeRefreshAnimator() {
        // Ends the pull-down or the load-more animation after 200 ms on the shared handler,
        // choosing by isRefresh.
        if (isRefresh) {
            ToastUtils.getHandler().postDelayed(() -> refreshLayout.finishRefresh(), 200);

            // Cleared here so that a later load-more is not treated as a refresh.
            isRefresh = false;
        } else {
            ToastUtils.getHandler().postDelayed(() -> refreshLayout.finishLoadMore(), 200);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return from the details page started for the property sign reloads the
        // list, and it reloads from page 1.
        if (requestCode == ActivityHelper.PROPERTYSIGNREQUESTCODE) {

            if (resultCode == Activity.RESULT_OK) {

                isRefresh = true;
                pageNum = 1;
                lazyInit();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The fragment can outlive its view, so the rows are dropped with it, and a recreated view
        // starts from an empty list until the next load.
        emergencyRepairRecordInfos.clear();
    }

    /**
     * Lets the host reload this tab from page 1, using the same path as pull-to-refresh.
     */
    public void refresh() {
        isRefresh = true;

        pageNum = 1;
        lazyInit();
    }
}
