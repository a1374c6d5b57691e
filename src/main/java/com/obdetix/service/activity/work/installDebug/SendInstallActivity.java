/*
 * Shows the dispatchable tasks of one contract for the operation type passed in, lets the user
 * tick rows, assigns a principal to them through a contact-chooser fragment, and submits the
 * assignments to the server. onCreate reads the intent extras, sets up the views and loads page 1.
 * Pull-to-refresh and load-more then change dataPage and call the same loader. A row picked in the
 * search screen is pinned to the top and recorded in mFiflterHashMap so later pages skip it. After
 * every change to selection or assignment, setBtnEnableClick recomputes which buttons can be
 * pressed.
 */
package com.obdetix.service.activity.work.installDebug;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.other.SearchActivity;
import com.obdetix.service.activity.work.LiftDetailActivity;
import com.obdetix.service.activity.work.fragment.takePicture.ChooseContacterFragment;
import com.obdetix.service.activity.work.fragment.takePicture.FragmentHelper;
import com.obdetix.service.activity.work.fragment.takePicture.OnSelectedStrCallback;
import com.obdetix.service.entity.DispatchTaskListBean;
import com.obdetix.service.entity.Worker;
import com.obdetix.service.helper.HttpHelper;
import com.jalratia.lottiealertdialoglibrary.ClickInputListener;
import com.jalratia.lottiealertdialoglibrary.LottieInputDialog;
import com.me.support.R;
import com.me.support.adapter.CommonRecyclerViewAdapter;
import com.me.support.adapter.MyViewHolder;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.LogUtils;
import com.qw.soul.permission.SoulPermission;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SendInstallActivity extends MyBaseActivity {
    /**
     * Intent keys that callers use to configure this screen. The title extra is optional, and the
     * operation type defaults to 1 when it is absent.
     */
    public static final String EXTRA_INSTALL_CONTRACT_ID = "extra_install_contract_id";
    public static final String EXTRA_COMPANIES_ID = "extra_companiesId";
    public static final String EXTRA_INSTALL_TITLE = "extra_install_title";
    public static final String EXTRA_OPERATION_TYPE = "extra_operation_type";
    /**
     * Overwritten in onCreate by getStringExtra, which yields null when the extra is missing. The
     * value is passed unchanged to every list request.
     */
    private String mContractId = "";
    private String mCompaniesId;
    /**
     * One-based page number sent as pageNum. Load-more increments it before the request, and
     * refresh or a return from the detail screen resets it to 1.
     */
    private int dataPage = 1;
    /**
     * 操作类型:1安装，2调试，3检验，4抽查
     */
    private int mOperationType = 1;
    /**
     * Kept as the title only when the caller sends no title extra.
     */
    private String mTitle = "派工列表";
    /**
     * Set from the search result and used to highlight matching text in pinned rows.
     */
    private String mKeyword = "";
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.emptyView)
    private View emptyView;
    @ViewInject(R.id.selectLeaderTV)
    private TextView selectLeaderTV;
    @ViewInject(R.id.sendOrder)
    private TextView sendOrder;
    @ViewInject(R.id.titleBarWithSearch)
    private ViewGroup titleBarWithSearch;
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.searchBar)
    private ViewGroup searchBar;
    @ViewInject(R.id.cancel)
    private View cancel;
    /**
     * Backing list handed to the adapter by reference. It is only ever mutated in place and then
     * notifyDataSetChanged is called, so assigning a new list here would disconnect it from the
     * adapter.
     */
    private List<DispatchTaskListBean> dispatchTaskList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_install);
        x.view().inject(this);
        mContractId = getIntent().getStringExtra(EXTRA_INSTALL_CONTRACT_ID);
        mCompaniesId = getIntent().getStringExtra(EXTRA_COMPANIES_ID);
        mOperationType = getIntent().getIntExtra(EXTRA_OPERATION_TYPE, 1);
        // The hasExtra check keeps the default title, because getStringExtra would otherwise
        // replace it with null.
        if (getIntent().hasExtra(EXTRA_INSTALL_TITLE)) {
            mTitle = getIntent().getStringExtra(EXTRA_INSTALL_TITLE);
        }
        initTitleBar(mOperationType);
        initRecyclerView();
        initRefreshView();
        initBtn(mOperationType);
        // Both flags false marks the initial load: it shows the full-screen loading frame and
        // replaces the list contents.
        getDispatchedTaskByContractId(mContractId, false, false);
    }

    /**
     * Sets the type-specific label on the bottom selector. Calling setBtnEnableClick while the
     * list is still empty disables both buttons until rows are chosen.
     */
    private void initBtn(int operationType) {
        selectLeaderTV.setText(getChooseTitleByType(operationType));
        setBtnEnableClick();
    }

    /**
     * Shows the plain title bar, hides the search variant and wires the back button to
     * onBackPressed.
     */
    private void initTitleBar(int operationType) {
        titleBar.setVisibility(View.VISIBLE);
        titleBarWithSearch.setVisibility(View.GONE);
        TextView titleText = titleBar.findViewById(R.id.title);
        titleText.setText(mTitle);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }

    /**
     * convert runs on every bind. The click listeners are therefore re-attached each time and
     * capture the bean and holder currently bound to that position.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CommonRecyclerViewAdapter<DispatchTaskListBean>(dispatchTaskList, R.layout.send_task_item) {
            @Override
            public void convert(MyViewHolder viewHolder, DispatchTaskListBean dispatchTaskListBean, int position) {
                // The delete icon clears the row's assignment and unticks it. It then sets the
                // views to the same state a bind produces for an unchosen row, so no full notify
                // is needed.
                viewHolder.getView(R.id.deleteIV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatchTaskListBean.setPrincipal("");
                        dispatchTaskListBean.setPrincipalId("");
                        dispatchTaskListBean.setChoosed(false);
                        viewHolder.getView(R.id.selectIcon).setSelected(dispatchTaskListBean.isChoosed());
                        viewHolder.setText(R.id.leaderNameTV, "");
                        viewHolder.setViewVisibility(R.id.leaderNameTV, true);
                        viewHolder.setViewVisibility(R.id.deleteIV, true);
                        viewHolder.setViewVisibility(R.id.currentInstallNumTV, true);
                        viewHolder.setViewVisibility(R.id.currentInstallTV, true);
                        setBtnEnableClick();
                    }
                });
                // Toggles the tick. Unticking also clears the principal, so a row never keeps a
                // principal while unchosen, which the send-button check relies on.
                viewHolder.getView(R.id.selectIcon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatchTaskListBean.setChoosed(!dispatchTaskListBean.isChoosed());
                        viewHolder.getView(R.id.selectIcon).setSelected(dispatchTaskListBean.isChoosed());
                        if (!dispatchTaskListBean.isChoosed()) {
                            dispatchTaskListBean.setPrincipal("");
                            dispatchTaskListBean.setPrincipalId("");
                            viewHolder.setText(R.id.leaderNameTV, "");
                            viewHolder.setViewVisibility(R.id.leaderNameTV, true);
                            viewHolder.setViewVisibility(R.id.deleteIV, true);
                            viewHolder.setViewVisibility(R.id.currentInstallNumTV, true);
                            viewHolder.setViewVisibility(R.id.currentInstallTV, true);
                        }
                        setBtnEnableClick();
                    }
                });
                // Binding below reflects the bean's current state, because recycled holders keep
                // whatever the previous row left in them.
                viewHolder.getView(R.id.selectIcon).setSelected(dispatchTaskListBean.isChoosed());
                viewHolder.setText(R.id.deviceNoTV, dispatchTaskListBean.getDeviceno());
                viewHolder.setText(R.id.contractNumberTV, dispatchTaskListBean.getContractCode());
                viewHolder.setText(R.id.projectNameTV, dispatchTaskListBean.getProjectName());
                viewHolder.setText(R.id.liftModelTV, dispatchTaskListBean.getModelno());
                viewHolder.setText(R.id.liftTypeTV, dispatchTaskListBean.getCategory_dictText());
                viewHolder.setText(R.id.liftSystemTypeTV, dispatchTaskListBean.getElevatorsystemtype_dictText());
                viewHolder.setText(R.id.leaderNameTitleTV, getLeaderNameTitleByType(mOperationType));
                viewHolder.setText(R.id.currentInstallTV, getCurrentInstallTaskByType(mOperationType));
                // Chosen rows show a fixed "selected" hint; the others show the type-specific
                // prompt.
                String hintStr;
                if (dispatchTaskListBean.isChoosed()) {
                    hintStr = "已选择";
                } else {
                    hintStr = getChooseTitleByType(mOperationType);
                }
                viewHolder.setText(R.id.selectLeaderTV, hintStr);
                viewHolder.setText(R.id.leaderNameTV, dispatchTaskListBean.getPrincipal());
                // Concatenating with an empty string turns the numeric total into text for
                // setText.
                viewHolder.setText(R.id.currentInstallNumTV, dispatchTaskListBean.getPrincipalTotal() + "");
                // Contract number and project name rows appear only for operation type 1.
                viewHolder.setViewVisibility(R.id.contractNumberPRL, mOperationType == 1);
                viewHolder.setViewVisibility(R.id.projectNamePRL, mOperationType == 1);
                // The visibility of these four views follows the negation of isChoosed, so ticking
                // or unticking a row flips all four together.
                viewHolder.setViewVisibility(R.id.deleteIV, !dispatchTaskListBean.isChoosed());
                viewHolder.setViewVisibility(R.id.currentInstallNumTV, !dispatchTaskListBean.isChoosed());
                viewHolder.setViewVisibility(R.id.leaderNameTV, !dispatchTaskListBean.isChoosed());
                viewHolder.setViewVisibility(R.id.currentInstallTV, !dispatchTaskListBean.isChoosed());
                // Only rows pinned from a search carry the red mark. For those rows, mKeyword is
                // matched against three fields.
                if (dispatchTaskListBean.isNeedMarkRed()) {
                    highlightKeyword((TextView) viewHolder.getView(R.id.contractNumberTV), mKeyword);
                    highlightKeyword((TextView) viewHolder.getView(R.id.projectNameTV), mKeyword);
                    highlightKeyword((TextView) viewHolder.getView(R.id.deviceNoTV), mKeyword);
                }
                // Opens the task detail with request code 100. A RESULT_OK from that screen
                // reloads page 1 in onActivityResult.
                viewHolder.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(SendInstallActivity.this, LiftDetailActivity.class).putExtra("extra_installationId", dispatchTaskListBean.getInstallationId()), 100);
                    }
                });
                // measure(0, 0) uses MeasureSpec.UNSPECIFIED for both dimensions, and
                // requestLayout then asks for a fresh layout pass for the row.
                viewHolder.itemView.measure(0, 0);
                viewHolder.itemView.requestLayout();
            }
        });
    }

    /**
     * Runs two independent scans. The selector is enabled if any row is chosen, and the send
     * button if any row has a non-empty principalId. Example: row A chosen with no principal and
     * row B unchosen gives an enabled selector and a disabled send button.
     */
    private void setBtnEnableClick() {
        boolean isChoosed = false;
        for (int i = 0; i < dispatchTaskList.size(); i++) {
            if (dispatchTaskList.get(i).isChoosed()) {
                isChoosed = true;
                break;
            }
        }
        selectLeaderTV.setEnabled(isChoosed);
        isChoosed = false;
        for (int i = 0; i < dispatchTaskList.size(); i++) {
            if (!TextUtils.isEmpty(dispatchTaskList.get(i).getPrincipalId())) {
                isChoosed = true;
                break;
            }
        }
        sendOrder.setEnabled(isChoosed);
    }

    /**
     * Input dialog whose confirm button dismisses it and passes the typed text to deposit. The
     * prefilled text is set after show.
     */
    private void showDepositDialog(String installId) {
        LottieInputDialog inputDialog = new LottieInputDialog.Builder(this, 6, "write_animate.json")
                .setCustomScale(1.3f)
                .setTitle(getString(R.string.PleaseInput))
                .setPositiveText(getString(R.string.Confirm))
                .setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE)
                .setNegativeTextColor(Color.WHITE)
                .setPositiveListener(new ClickInputListener() {
                    @Override
                    public void onClick(LottieInputDialog dialog) {
                        dialog.dismiss();
                        deposit(installId, dialog.getInputString());
                    }
                })
                .setNegativeListener(new ClickInputListener() {
                    @Override
                    public void onClick(LottieInputDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build();
        inputDialog.setCanceledOnTouchOutside(false);
        inputDialog.show();
        inputDialog.setPreWriteStringWithSelection("请输入退回原因");
    }

    /**
     * Calls transferInstallOrder with the entered text and -1. On success it reloads as a refresh,
     * so the pull header is finished instead of the loading frame being shown.
     */
    private void deposit(String installId, String inputString) {
        HttpHelper.transferInstallOrder(installId, inputString, -1, new HttpCallback(SendInstallActivity.this) {

            @Override
            public void onSuccess(Object result) {
                showToast(R.string.DepositSuccessfully);
                getDispatchedTaskByContractId(mContractId, true, false);
            }

            @Override
            public void onError(String errorStr) {
                super.onError(errorStr);
                LogUtils.e("parseError-->" + errorStr);
            }
        });
    }

    /**
     * Auto load-more is off, so the next page loads only when the user pulls the footer. The
     * header can be dragged to twice its height.
     */
    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setRefreshFooter(RefreshLayoutHelper.defaultFooter(this));
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                dataPage++;
                getDispatchedTaskByContractId(mContractId, false, true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                dataPage = 1;
                getDispatchedTaskByContractId(mContractId, true, false);
            }
        });
    }

    /**
     * Requests one page of 10 tasks for the contract and operation type. The two flags choose
     * which progress indicator is shown and closed: neither flag means the loading frame,
     * isRefresh means the refresh header, and isLoadMore means the footer. They also decide
     * whether results replace or extend the list.
     */
    private void getDispatchedTaskByContractId(String id, boolean isRefresh, boolean isLoadMore) {
        List list = new ArrayList();
        list.add(new KeyValue("pageNum", dataPage));
        list.add(new KeyValue("pageSize", "10"));
        HttpHelper.getDispatchedTaskList(id, mOperationType + "", list, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                // Only the initial load shows the full-screen loading frame, because pull gestures
                // already display their own indicator.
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
            public void onSuccess(Object result) {
                // Refresh and initial load start over: the list and the pinned-row map are
                // cleared, the view scrolls to the top, and load-more is re-enabled in case an
                // earlier empty page turned it off.
                if (isRefresh || !isLoadMore) {
                    dispatchTaskList.clear();
                    clearFiflterHashMap();
                    recyclerView.scrollToPosition(0);
                    refreshLayout.setEnableLoadMore(true);
                }
                // The helper delivers the parsed page as the result object, and this cast assumes
                // it is a list of task beans.
                List<DispatchTaskListBean> newDatas = (List<DispatchTaskListBean>) result;
                // An empty page disables further load-more. The toast says "no more" after
                // load-more and "no data" after a fresh load.
                if (newDatas.size() == 0) {
                    refreshLayout.setEnableLoadMore(false);
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                    setBtnEnableClick();
                    if (isLoadMore) {
                        showToast(getString(R.string.NoMoreResult));
                    } else {
                        showToast(getString(R.string.NoDataNow));
                    }
                } else {
                    // Only appended pages are filtered, because fresh loads have already cleared
                    // the map. Decrementing i after removal keeps the next element from being
                    // skipped. Example: with [a, b, c] and b pinned, i=1 removes b, giving [a, c],
                    // then i returns to 0 and advances to 1, which checks c.
                    if (isLoadMore) {
                        // 过滤掉已通过搜索置顶的设备，避免重复
                        if (mFiflterHashMap != null && mFiflterHashMap.size() > 0) {
                            for (int i = 0; i < newDatas.size(); i++) {
                                DispatchTaskListBean taskListBean = newDatas.get(i);
                                if (mFiflterHashMap.get(taskListBean.getDeviceno()) != null) {
                                    newDatas.remove(i);
                                    i--;
                                }
                            }
                        }
                    }
                    dispatchTaskList.addAll(newDatas);
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                    setBtnEnableClick();
                }
                // Evaluated after either branch, so the empty view also reflects pinned rows still
                // in the list.
                emptyView.setVisibility(dispatchTaskList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String errorStr) {
                showToast(errorStr);
                refreshLayout.setEnableLoadMore(false);
            }
        });
    }

    /**
     * Drops the record of pinned devices so that fresh pages are not filtered against stale search
     * picks.
     */
    private void clearFiflterHashMap() {
        if (mFiflterHashMap != null) {
            mFiflterHashMap.clear();
        }
    }

    /**
     * Colours only the first case-insensitive occurrence of keyword in the view's current text.
     * Example: the text "AB-123" with keyword "b-1" gives index 1, so characters 1 to 4 are
     * coloured. A keyword longer than the text, or no match, leaves the view unchanged.
     */
    private void highlightKeyword(TextView tv, String keyword) {
        String text = tv.getText().toString();
        if (keyword.length() > text.length()) return;
        // 查找关键词的索引位置
        int startIndex = text.toLowerCase().indexOf(keyword.toLowerCase());
        if (startIndex < 0) return;
        // 设置关键词高亮
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.highLightColor));
        spannableString.setSpan(blueSpan, startIndex, startIndex + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 更新 TextView
        tv.setText(spannableString);
    }

    /**
     * Opens the search screen with a shared-element transition on the search field and cancel
     * button. Request code 0 routes the picked task back to onActivityResult.
     */
    @Event(R.id.searchBar)
    private void click_searchBar(View view) {
        ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(SendInstallActivity.this, Pair.create(searchBar.getChildAt(0), "searchBar"), Pair.create(cancel, "cancelSearch"));
        startActivityForResult(new Intent(SendInstallActivity.this, SearchActivity.class).putExtra("hint", getString(R.string.InputContractNumberOrProjectNameOrLiftNoHint)).putExtra("operationType", mOperationType).putExtra("type", 109), 0, compat.toBundle());
    }

    /**
     * Builds a JSON array of installationId and staffId pairs from rows that are both chosen and
     * assigned. Rows chosen without a principal are left out, and if none qualify the request is
     * not sent.
     */
    @Event(R.id.sendOrder)
    private void click_sendOrder(View v) {
        JSONArray jsonArray = new JSONArray();
        boolean hasWorker = false;
        for (int i = 0; i < dispatchTaskList.size(); i++) {
            DispatchTaskListBean bean = dispatchTaskList.get(i);
            if (bean.isChoosed() && !TextUtils.isEmpty(bean.getPrincipalId())) {
                hasWorker = true;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("installationId", bean.getInstallationId());
                    jsonObject.put("staffId", bean.getPrincipalId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(jsonObject);
            }
        }
        if (!hasWorker) {
            showToast("请先选择负责人");
            return;
        }
        // On success the screen is masked, RESULT_OK is set for the caller, and the activity
        // finishes 2000 ms later.
        HttpHelper.sendInstallOrder(jsonArray.toString(), mOperationType + "", new HttpCallback(SendInstallActivity.this) {
            @Override
            public void onSuccess(Object result) {
                showLoadingFrame(false);
                showToast(R.string.SendInstallOrderSuccessfully);
                maskOperation(true);
                setResult(RESULT_OK);
                getHandler().postDelayed(SendInstallActivity.this::finish, 2000L);
            }

            @Override
            public void onError(String errorStr) {
                super.onError(errorStr);
                LogUtils.e("errorStr-->" + errorStr);
            }
        });
    }

    /**
     * The fragment's callback applies the picked workers to every chosen row that has no principal
     * yet, and rows already assigned keep theirs. Names are joined with commas, but the id and
     * task total come from the first worker only. Example: workers A (id 7) and B (id 9) give
     * principal "A,B" and principalId "7".
     */
    @Event(R.id.selectLeaderTV)
    private void click_selectLeaderTV(View view) {
        ChooseContacterFragment fragment = (ChooseContacterFragment) FragmentHelper.createContacterFragment(SoulPermission.getInstance().getTopActivity(), new OnSelectedStrCallback() {
            @Override
            public void onselectedCallback(Object result) {
                List<Worker> mAddMemberList = (List<Worker>) result;
                // memberIds is built up but not read afterwards. Only the joined names and the
                // first worker's fields reach the rows.
                StringBuilder memberIds = new StringBuilder();
                StringBuilder memebers = new StringBuilder();
                for (Worker bean : mAddMemberList) {
                    if (memberIds.length() == 0) {
                        memberIds.append(bean.getId());
                        memebers.append(bean.getName());
                    } else {
                        memberIds.append(",").append(bean.getId());
                        memebers.append(",").append(bean.getName());
                    }
                }
                for (int i = 0; i < dispatchTaskList.size(); i++) {
                    DispatchTaskListBean bean = dispatchTaskList.get(i);
                    if (bean.isChoosed() && TextUtils.isEmpty(bean.getPrincipalId())) {
                        bean.setPrincipal(memebers.toString());
                        bean.setPrincipalId(mAddMemberList.get(0).getId());
                        bean.setPrincipalTotal(mAddMemberList.get(0).getPrincipalTotal());
                    }
                }
                recyclerView.getAdapter().notifyDataSetChanged();
                setBtnEnableClick();
            }
        });
        // Configuration passed to the chooser as a JSON string. The key "titile" is spelled as the
        // fragment is expected to read it, and the hint is the choose label prefixed with
        // "please".
        try {
            JSONObject chooseTypeJson = new JSONObject();
            chooseTypeJson.put("operationType", mOperationType);
            chooseTypeJson.put("titile", getChooseTitleByType(mOperationType));
            chooseTypeJson.put("hintByNotChoosed", "请" + getChooseTitleByType(mOperationType));
            chooseTypeJson.put("companiesId", mCompaniesId);
            fragment.chooseSendTaskMember(chooseTypeJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 0 returns a task from search. Any row with the same deviceno is removed (only
     * the first match), and the task is marked for highlighting, inserted at index 0 and recorded
     * in the filter map so that later pages skip it. Request code 100 reloads from page 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            if (data.getParcelableExtra("dispatchTaskBean") != null) {
                DispatchTaskListBean tempTaskListBean = data.getParcelableExtra("dispatchTaskBean");
                mKeyword = data.getStringExtra("keyword");
                for (int i = 0; i < dispatchTaskList.size(); i++) {
                    DispatchTaskListBean taskListBean = dispatchTaskList.get(i);
                    if (taskListBean.getDeviceno().equals(tempTaskListBean.getDeviceno())) {
                        LogUtils.e("Deviceno-->tempTaskListBean.getDeviceno() ==taskListBean.getDeviceno()");
                        dispatchTaskList.remove(taskListBean);
                        break;
                    }
                }
                tempTaskListBean.setNeedMarkRed(true);
                dispatchTaskList.add(0, tempTaskListBean);
                if (mFiflterHashMap == null) {
                    mFiflterHashMap = new HashMap<>();
                }
                LogUtils.e("Deviceno-->" + tempTaskListBean.getDeviceno());
                mFiflterHashMap.put(tempTaskListBean.getDeviceno(), tempTaskListBean);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
        if (requestCode == 100 && resultCode == RESULT_OK) {
            dataPage = 1;
            getDispatchedTaskByContractId(mContractId, true, false);
        }
    }

    /**
     * Maps deviceno to a task pinned from search. It is created on the first pin, read when
     * appending pages, and cleared whenever the list is replaced.
     */
    private HashMap<String, DispatchTaskListBean> mFiflterHashMap = null;

    /**
     * Types 1 to 3 get their own label. Type 4 and any other value fall back to the default
     * principal label.
     */
    private String getChooseTitleByType(int operationType) {
        String str = "选择负责人";
        switch (operationType) {
            case 1://安装
                str = "选择负责人";
                break;
            case 2:// 调试
                str = "选择调试员";
                break;
            case 3:// 检验
                str = "选择检验员";
                break;
        }
        return str;
    }

    /**
     * Each of the four documented types maps to its own caption, and any other value keeps the
     * installation caption.
     */
    private String getCurrentInstallTaskByType(int operationType) {
        String str = "当前安装任务(台)";
        switch (operationType) {
            case 1://安装
                str = "当前安装任务(台)";
                break;
            case 2:// 调试
                str = "当前调试任务量(台)";
                break;
            case 3:// 检验
                str = "当前检验任务量(台)";
                break;
            case 4:// 抽查
                str = "当前抽查任务(台)";
                break;
        }
        return str;
    }

    /**
     * Types 1 to 3 get their own column title. Type 4 and any other value use the
     * project-principal default.
     */
    private String getLeaderNameTitleByType(int operationType) {
        String str = "项目负责人";
        switch (operationType) {
            case 1://安装
                str = "项目负责人";
                break;
            case 2:// 调试
                str = "调试员";
                break;
            case 3:// 检验
                str = "检验员";
                break;
        }
        return str;
    }
}
