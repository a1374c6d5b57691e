/*
 * Lists the project leaders of one contract, whose code arrives as an intent extra, and lets the
 * user pick a replacement for one of them and submit the handover. onCreate injects views, wires
 * the list and pull-to-refresh, then loads up to 50 rows through getCurrentProjectLeaderList into
 * mCurrentProjectLeaderBeanList, the list the adapter reads. Picking or clearing a replacement in
 * a row updates that bean, the shared mCurrentIsChoosed flag and the transition button, then
 * rebinds every row. The transition click posts the first chosen bean as JSON and, on success,
 * returns RESULT_OK and closes two seconds later.
 */
package com.obdetix.service.activity.work.myProject;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.activity.work.fragment.takePicture.ChooseContacterFragment;
import com.obdetix.service.activity.work.fragment.takePicture.FragmentHelper;
import com.obdetix.service.activity.work.fragment.takePicture.OnSelectedStrCallback;
import com.obdetix.service.entity.CurrentProjectLeaderBean;
import com.obdetix.service.entity.Worker;
import com.obdetix.service.helper.HttpHelper;
import com.me.support.R;
import com.me.support.adapter.CommonRecyclerViewAdapter;
import com.me.support.adapter.MyViewHolder;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.utils.BitmapUtils;
import com.me.support.utils.LogUtils;
import com.qw.soul.permission.SoulPermission;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CurrentProjectLeaderActivity extends MyBaseActivity {

    /**
     * Intent extra key under which callers pass the contract code; onCreate reads it into
     * mContractCode, which both the list request and the handover body use.
     */
    public static final String EXTRA_CONTRACT_CODE ="extra_contract_code";

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;//下拉刷新控件

    @ViewInject(R.id.emptyView)
    private View emptyView;//空白View

    @ViewInject(R.id.transitionTV)
    private TextView transitionTV;//移交

    private String mContractCode;//合同编号

    /**
     * Sent as pageNum with each request; the refresh listener sets it back to 1 before reloading.
     */
    private int dataPage = 1;
    /**
     * Shared by all rows: while true, convert disables the select button on every row. The pick
     * callback sets it and the delete handler and refresh clear it.
     */
    private boolean mCurrentIsChoosed=false;//当前是否已经选择了

    /**
     * Handed to the adapter by reference, so loads clear and refill it in place and then call
     * notifyDataSetChanged rather than replacing it.
     */
    private List<CurrentProjectLeaderBean> mCurrentProjectLeaderBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_project_leader);
        // Fills the @ViewInject fields; every init method below dereferences them, so this has to
        // come first.
        x.view().inject(this);

        mContractCode = getIntent().getStringExtra(EXTRA_CONTRACT_CODE);
        initTitleBar();
        initRecyclerView();
        initRefreshView();
        // Initial load with both flags false, so the loading frame is shown and the result
        // replaces the list. It runs after initRecyclerView because the callbacks call
        // requireNonNull on the adapter.
        getCurrentProjectLeaderList(mContractCode,false, false);
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText("当前合同项目负责人");
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v->onBackPressed());
    }

    private void initRecyclerView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row is bound by convert from its bean and the shared flag; the click handlers
        // change that state and call notifyDataSetChanged so every row is bound again.
        recyclerView.setAdapter(new CommonRecyclerViewAdapter<CurrentProjectLeaderBean>(mCurrentProjectLeaderBeanList, R.layout.current_project_leader_item) {
            @Override
            public void convert(MyViewHolder helper, CurrentProjectLeaderBean item, int position) {
                helper.getView(R.id.selectLeaderTV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ChooseContacterFragment) FragmentHelper.createContacterFragment(SoulPermission.getInstance().getTopActivity(), new OnSelectedStrCallback() {
                            @Override
                            public void onselectedCallback(Object result) {
                                // The picker returns a list of workers; their names are joined
                                // with commas for display, for example two workers A and B give
                                // "A,B".
                                List<Worker> contacters = (List<Worker>) result;
                                StringBuilder contacterIdSB = new StringBuilder();
                                StringBuilder contactersNameSB = new StringBuilder();

                                for(Worker contacter : contacters){
                                    if(contacterIdSB.length() == 0){
                                        contacterIdSB.append(contacter.getId());
                                        contactersNameSB.append(contacter.getName());
                                    }else{
                                        contacterIdSB.append(",").append(contacter.getId());
                                        contactersNameSB.append(",").append(contacter.getName());
                                    }
                                }
                                helper.setText(R.id.leaderNameTV,contactersNameSB.toString()+"");
                                // The install count and the assignee id come from the first worker
                                // only, so the result must hold at least one entry for get(0).
                                helper.setText(R.id.currentInstallNumTV,""+contacters.get(0).getPrincipalTotal());
                                item.setAssigneeId(contacters.get(0).getId());
                                // Marking the bean and the shared flag, then rebinding, makes
                                // convert show this row as chosen and disable the select button on
                                // all rows; the transition button becomes usable.
                                mCurrentIsChoosed=true;
                                item.setChoosed(true);
                                transitionTV.setEnabled(true);
                                notifyDataSetChanged();
                            }
                        }))
                        .chooseSendTaskMember(1,"选择负责人","请选择负责人");
                    }
                });

                helper.getView(R.id.deleteIV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing undoes a choice: the select button and picker area of the row
                        // are restored, the shared flag and this bean's flag drop, and the
                        // transition button is disabled until another pick.
                        helper.setText(R.id.selectLeaderTV,"选择负责人");
                        helper.setText(R.id.leaderNameTV,"");
                        helper.getView(R.id.selectLeaderTV).setEnabled(true);
                        helper.getView(R.id.selectLeaderTV).setBackground(getResources().getDrawable(R.drawable.blue_btn_rectangle_12pxselector));
                        helper.setViewVisibility(R.id.selectedPLL,true);
                        mCurrentIsChoosed=false;
                        item.setChoosed(false);
                        transitionTV.setEnabled(false);
                        notifyDataSetChanged();
                    }
                });

                // Plain fields are rebound on every convert call; the branch below then restyles
                // the select button from the bean's chosen flag, so a recycled view does not keep
                // another row's state.
                x.image().bind((ImageView) helper.getView(R.id.headImgIV), item.getIcon(), BitmapUtils.getUserHeadImageWithMemCacheOptions(true));
                helper.setText(R.id.nameTV, item.getStaffName());
                helper.setText(R.id.currentInstallNumTV,""+item.getTotal());
                //控制已选择
                if(item.isChoosed()){
                    helper.setText(R.id.selectLeaderTV,"已选择");
                    helper.getView(R.id.selectLeaderTV).setBackground(getResources().getDrawable(R.drawable.red_btn_rectangle_12px_shape));
                    helper.setViewVisibility(R.id.selectedPLL,false);
                }else{
                    helper.setText(R.id.selectLeaderTV,"选择受让人");
                    helper.setText(R.id.leaderNameTV,"");
                    helper.getView(R.id.selectLeaderTV).setBackground(getResources().getDrawable(R.drawable.blue_btn_rectangle_12pxselector));
                    helper.setViewVisibility(R.id.selectedPLL,true);
                }
                // Applied after the branch so that, while the shared flag is set, no row's select
                // button can open another picker.
                helper.getView(R.id.selectLeaderTV).setEnabled(!mCurrentIsChoosed);
                // The picker area may just have changed visibility, so the row is measured again
                // and a layout pass requested.
                helper.itemView.measure(0, 0); // 重新测绘
                helper.itemView.requestLayout();
            }
        });
    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        // Only pull-to-refresh is used; the load callbacks also switch load-more off on an empty
        // page or an error.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh drops any pending choice at once, so a failed reload leaves no row
                // chosen; the reloaded beans then replace the old ones.
                dataPage = 1;
                transitionTV.setEnabled(false);
                mCurrentIsChoosed=false;
                for(CurrentProjectLeaderBean bean : mCurrentProjectLeaderBeanList) bean.setChoosed(false);
                Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                // isRefresh true: no loading frame, finishRefresh on completion, and the result
                // replaces the list.
                getCurrentProjectLeaderList(mContractCode,true, false);
            }
        });
    }

    //获取当前项目负责人列表
    private void getCurrentProjectLeaderList(String contractCode, boolean isRefresh, boolean isLoadMore) {
        // Parameters: the current page, a fixed page size of 50 and the contract code.
        List<org.xutils.common.util.KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("pageNum", dataPage));
        params.add(new KeyValue("pageSize", "50"));
        params.add(new KeyValue("contractCode",contractCode));
        HttpHelper.getCurrentProjectLeaderList(params, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
                // The full-screen loading frame is only for the first load; a pull-to-refresh
                // shows its header instead, which onFinish closes with finishRefresh.
                if (!isRefresh && !isLoadMore) {
                    showLoadingFrame(true);
                }
            }

            @Override
            public void onFinish() {
                if (!isRefresh && !isLoadMore) {
                    showLoadingFrame(false);
                }
                if(isRefresh) refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Object result) {
                List<CurrentProjectLeaderBean> response = (List<CurrentProjectLeaderBean>) result;
                // Every call except a load-more replaces the list: it is cleared, the adapter told
                // and the view scrolled to the top before new rows are added.
                if(isRefresh || !isLoadMore){
                    mCurrentProjectLeaderBeanList.clear();
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                    recyclerView.scrollToPosition(0);
                }
                // An empty page turns load-more off and shows a toast, "no more results" for a
                // load-more and "no data" otherwise.
                if(response.size() == 0){
                    refreshLayout.setEnableLoadMore(false);
                    if(isLoadMore) showToast(getString(R.string.NoMoreResult));
                    else showToast(getString(R.string.NoDataNow));
                }else{
                    mCurrentProjectLeaderBeanList.addAll(response);
                    Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
                }
                // Follows the final list size, so the empty view appears after a replacing load
                // that returns nothing.
                emptyView.setVisibility(mCurrentProjectLeaderBeanList.size() != 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onError(String erroStr) {
                showToast(erroStr);
                // On failure the rows already shown stay as they were; only load-more is switched
                // off.
                refreshLayout.setEnableLoadMore(false);
            }
        });

    }

    //移交资产包
    @Event(R.id.transitionTV)
    private void click_transitionTV(View view) {
        JSONObject jsonObject = new JSONObject();
        // Only the first chosen bean goes into the body, as contractCode, newStaffId (the picked
        // assignee) and oldStaffId (the bean's staff id); break stops after it. With no chosen
        // bean the body stays an empty object.
        for(CurrentProjectLeaderBean bean:this.mCurrentProjectLeaderBeanList){
            if(!bean.isChoosed()) continue;
            try {
                jsonObject.put("contractCode",mContractCode);
                jsonObject.put("newStaffId",bean.getAssigneeId());
                jsonObject.put("oldStaffId",bean.getStaffId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;

        }

        HttpHelper.packageAssignmentContract(jsonObject.toString(), new HttpCallback(this) {
            @Override
            public void onSuccess(Object response) {
                showLoadingFrame(false);
                showToast(R.string.TransitionSuccessfully);
                // RESULT_OK is set at once and finish runs two seconds later on the activity's
                // handler, leaving the toast time to show.
                maskOperation(true);
                setResult(RESULT_OK);
                getHandler().postDelayed(() -> finish(),2000);
            }

            @Override
            public void onError(String erroStr) {
                // Keeps the base callback's error handling and adds a log line.
                super.onError(erroStr);
                LogUtils.e("errorStr-->"+erroStr);
            }
        });
    }
}
