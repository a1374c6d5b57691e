/*
 * Shows and edits one installation site's recheck record inside a lazily loaded tab. onCreate
 * reads the work bean, site id, finish status and tab title from the arguments, onCreateView
 * builds a closed-loop yes/no selector, an attachment uploader and a link to the defective-item
 * list, and lazyInit then fetches the record from the server. The tab title decides, in every
 * place it is checked, whether the first-recheck or second-recheck endpoints are used for loading,
 * saving and the list screen. Each edit writes into the shared mElevatorRecheckBean and at once
 * posts the whole bean as JSON. When the finish status is 1 the blocks become unclickable except
 * the list link, and a result from the list screen is forwarded to the host activity's tab view.
 */
package com.obdetix.service.activity.work.myProject.fragment.inspection;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdetix.service.activity.work.fragment.LazyFragment;
import com.obdetix.service.activity.work.myProject.InspectionRecordActivity;
import com.obdetix.service.activity.work.myProject.RectificationListDefectiveItemsActivity;
import com.obdetix.service.activity.work.myProject.installStage.InstallStageHelper;
import com.obdetix.service.entity.BadItemListBean;
import com.obdetix.service.entity.ElevatorRecheckBean;
import com.obdetix.service.entity.InspectionWorkBean;
import com.obdetix.service.helper.HttpHelper;
import com.google.gson.Gson;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.UploadMultipleFileView;
import com.me.support.widget.commonBlock.BaseBlock;
import com.me.support.widget.commonBlock.IDisenableClick;
import com.me.support.widget.commonBlock.RatioBlock;
import com.me.support.widget.commonBlock.TitleBlock;
import com.qw.soul.permission.SoulPermission;

public class ElevatorRecheckFragment extends LazyFragment {
    private PercentLinearLayout mPercentLinearLayout;
    /**
     * Value 1 means the record is finished and read-only; it starts from the argument, and setData
     * can raise it to 1 but never lowers it back to 0.
     */
    private int mFinishStatus;
    /**
     * Stays "" if no arguments were set, and is then sent as the site id in every request.
     */
    private String mInstallationId = "";//场地id
    private int mElevatorstype = 1;

    //是否整改闭环
    private RatioBlock isClosedLoop;
    //现场记录附件
    private UploadMultipleFileView fieldRecordAttachment;
    /**
     * Starts as an empty bean so initItemView has values to show before the server answers; each
     * load callback replaces it with the fetched bean.
     */
    private ElevatorRecheckBean mElevatorRecheckBean = new ElevatorRecheckBean();
    private TitleBlock rectificationListTitle;

    private InspectionWorkBean mInspectionWorkBean;
    private BadItemListBean mBadItemListBean;
    /**
     * Picks between the first recheck ("复检") and the second-recheck endpoints; it is compared with
     * equals in several methods, so it must be non-null once those run.
     */
    private String mTabTitle;

    public static ElevatorRecheckFragment newInstance(InspectionWorkBean inspectionWorkBean, String title, int finishStatus) {
        Bundle args = new Bundle();
        ElevatorRecheckFragment fragment = new ElevatorRecheckFragment();
        args.putSerializable("extra_inspectionwork_bean", inspectionWorkBean);
        args.putString("tab_title", title);
        args.putInt("extra_finish_status", finishStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mInspectionWorkBean = (InspectionWorkBean) getArguments().getSerializable("extra_inspectionwork_bean");
            // The bean is used without a null check, so the arguments must contain it.
            mInstallationId = mInspectionWorkBean.getInstallationId();
            // Defaults to 0, which leaves the form editable, when the key is absent.
            mFinishStatus = getArguments().getInt("extra_finish_status",0);
            mTabTitle = getArguments().getString("tab_title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the project information layout; only its container_PLL layout is filled in here.
        View view = inflater.inflate(R.layout.fragment_project_information, container, false);
        mPercentLinearLayout = view.findViewById(R.id.container_PLL);
        // The blocks are built from the empty bean's values; once lazyInit's request answers,
        // initData refreshes them.
        initItemView(mPercentLinearLayout);
        return view;
    }

    @Override
    protected void lazyInit() {
        // The "复检" tab loads the first recheck record; any other title loads the second-recheck
        // record.
        if (mTabTitle.equals("复检")) {
            getRecheckData(mInstallationId);
        } else {
            getSecondRecheckData(mInstallationId);
        }
    }


    private void initItemView(PercentLinearLayout container) {
        // Clearing first means a repeated call rebuilds the blocks instead of stacking duplicates.
        container.removeAllViews();
        InstallStageHelper.addDevideView(container);
        isClosedLoop = new RatioBlock(container.getContext())
                .enableTitle()
                .setTitle("是否整改闭环")
                .enableStar(true)
                .setTitleColor(getResources().getColor(R.color.textColor))
                .alignEnd()
                .addButton("是", "1")
                .addButton("否", "0");
        isClosedLoop.setBackgroundColor(Color.WHITE);
        // The tag is the integer closed-loop flag as text, matching the button tags "1" and "0";
        // for example a bean value of 1 selects "是".
        isClosedLoop.setSelectionByTag(mElevatorRecheckBean.getIsClosedLoop()+"");
        isClosedLoop.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String name) {
                // Maps back from the button label: "是" stores 1 and anything else stores 0, then
                // the change is saved right away.
                int closedLoop = "是".equals(name) ? 1 : 0;
                mElevatorRecheckBean.setIsClosedLoop(closedLoop);
                saveData();
            }
        });
        isClosedLoop.enableDivideLine(true);
        container.addView(isClosedLoop);

        fieldRecordAttachment = new UploadMultipleFileView(container.getContext())
                .setSelectedStr(mElevatorRecheckBean.getSceneRecordAttachmentUrl(), mElevatorRecheckBean.getSceneRecordAttachment())
                .setSelectFileCallback(new UploadMultipleFileView.SelectFileCallback() {
                    @Override
                    public void onUploadFileCallback(String fileUrl, String fileName) {
                        mElevatorRecheckBean.setSceneRecordAttachmentUrl(fileUrl);
                        mElevatorRecheckBean.setSceneRecordAttachment(fileName);
                        saveData();
                    }
                });
        fieldRecordAttachment.setTitle("现场记录附件");
        // The callback is bound to whatever activity is on top when the blocks are built, cast to
        // MyBaseActivity.
        fieldRecordAttachment.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object o) {
                // A non-empty result from this callback is handed to onError as its message.
                if (o != null && !TextUtils.isEmpty(o.toString())){
                    onError(o.toString());
                }
            }
        });
        container.addView(fieldRecordAttachment);
        InstallStageHelper.addDevideView(container);

        rectificationListTitle=new TitleBlock(container.getContext())
                .setTitleColor(container.getContext().getResources().getColor(R.color.textColor))
                .setTitle("不良项目整改清单")
                .addRightButton("查看");
        rectificationListTitle.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String name) {
                // The list is fetched anew on each tap, and the screen opens only once that data
                // arrives.
                getBadItemListData(mInstallationId);
            }
        });
        rectificationListTitle.setBackgroundColor(Color.WHITE);
        container.addView(rectificationListTitle);
        InstallStageHelper.addWhiteView(container, DensityUtils.widthPercentToPix(0.04));

        // When finished, every IDisenableClick child is disabled, then the list title is
        // re-enabled so the defective items can still be viewed.
        if(mFinishStatus==1) {
            for (int i=0;i<container.getChildCount();i++){
                if(container.getChildAt(i) instanceof IDisenableClick){
                    ((IDisenableClick)container.getChildAt(i)).setEnableClick(false);
                }
            }
            rectificationListTitle.setEnableClick(true);
        }
    }

    /**
     * Posts the whole bean as JSON, not just the changed field, to the endpoint matching the tab
     * title; the null callback means the response is not handled here.
     */
    private void saveData(){
        String json = new Gson().toJson(mElevatorRecheckBean);
        if (mTabTitle.equals("复检")) {
            HttpHelper.saveRecheckData(json, null);
        } else {
            HttpHelper.saveSecondRecheckData(json, null);
        }
    }

    @Override
    public void setData(Object data) {
        // Replaces the bean taken from the arguments; its recheck stage is what can lock the form.
        mInspectionWorkBean = (InspectionWorkBean)data;
        if (mTabTitle.equals("复检")) {
            // Once finished it stays finished; otherwise getIsRecheck above 1 locks it, e.g.
            // status 0 with isRecheck 2 gives 1, while isRecheck 1 gives 0.
            mFinishStatus=mFinishStatus==1||mInspectionWorkBean.getIsRecheck()>1?1:0;
            if(mFinishStatus==1) {
                // mPercentLinearLayout and rectificationListTitle come from onCreateView, so this
                // branch must run after the view is created.
                for (int i=0;i<mPercentLinearLayout.getChildCount();i++){
                    if(mPercentLinearLayout.getChildAt(i) instanceof IDisenableClick){
                        ((IDisenableClick)mPercentLinearLayout.getChildAt(i)).setEnableClick(false);
                    }
                }
                rectificationListTitle.setEnableClick(true);
            }
        }
    }

    public InspectionWorkBean getData() {
        return mInspectionWorkBean;
    }

    private void getRecheckData(String installationId){
        // A null or empty answer leaves the current bean and the blocks unchanged.
        HttpHelper.getRecheckData(installationId, new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object data) {
                if (data != null && !TextUtils.isEmpty(data.toString())) {
                    mElevatorRecheckBean = (ElevatorRecheckBean) data;
                    // The site id is set on the response bean so that later saves carry it.
                    mElevatorRecheckBean.setInstallationId(mInstallationId);
                    initData(mElevatorRecheckBean);
                }
            }
        });
    }

    /**
     * Same flow as getRecheckData but against the second-recheck endpoint; used for any tab other
     * than "复检".
     */
    private void getSecondRecheckData(String installationId){
        HttpHelper.getSecondRecheckData(installationId, new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object data) {
                if (data != null && !TextUtils.isEmpty(data.toString())) {
                    mElevatorRecheckBean = (ElevatorRecheckBean) data;
                    mElevatorRecheckBean.setInstallationId(mInstallationId);
                    initData(mElevatorRecheckBean);
                }
            }
        });
    }



    private void initData(ElevatorRecheckBean elevatorRecheckBean) {
        // Refreshes only the two editable blocks; it reads the flag from its argument but the
        // attachments from the field, which are the same object at both call sites.
        isClosedLoop.setSelectionByTag(elevatorRecheckBean.getIsClosedLoop()+"");
        fieldRecordAttachment.setSelectedStr(mElevatorRecheckBean.getSceneRecordAttachmentUrl(), mElevatorRecheckBean.getSceneRecordAttachment());
    }

    private void getBadItemListData(String installationId){//获取不良项目
        HttpHelper.getBadItemListData(installationId, new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object data) {
                if (data != null && !TextUtils.isEmpty(data.toString())) {
                    // The site id is set on the list bean before it is handed to the list screen.
                    mBadItemListBean = (BadItemListBean) data;
                    mBadItemListBean.setInstallationId(mInstallationId);
                    Activity activity = SoulPermission.getInstance().getTopActivity();
                    // Passes the finish status, score and recheck stage along with the list;
                    // extra_item_inspection_form is 1 for the "复检" tab and 2 otherwise, and
                    // request code 200 is what onActivityResult matches.
                    startActivityForResult(new Intent(activity, RectificationListDefectiveItemsActivity.class)
                            .putExtra("extra_finish_status",mFinishStatus)
                            .putExtra("extra_installationId", mInstallationId)
                            .putExtra("extra_test_scores",mInspectionWorkBean.getScore())
                            .putExtra("extra_is_recheck",mInspectionWorkBean.getIsRecheck())
                            .putExtra("extra_item_inspection_form",mTabTitle.equals("复检")?1:2)
                            .putExtra("extra_bad_item_list_bean", mBadItemListBean), 200);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("onActivityResult-->287");
        // Only a RESULT_OK reply to request 200 is handled; the host must be an
        // InspectionRecordActivity, since the cast below is unchecked.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            if (data !=null) {
                // Defaults to 0 if the list screen did not set extra_recheck_value.
                int value = data.getIntExtra("extra_recheck_value",0);
                if (getActivity() !=null) {
                    ((InspectionRecordActivity) getActivity()).upDateTabView(value);
                    LogUtils.e("onActivityResult-->293");
                }
            }
        }else {
            LogUtils.e("onActivityResult-->297");
        }
    }

}
