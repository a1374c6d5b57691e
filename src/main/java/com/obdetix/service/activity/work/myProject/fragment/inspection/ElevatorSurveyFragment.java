/*
 * Builds an elevator or escalator inspection form whose fields read from, and write back into, one
 * shared InspectionWorkBean passed in through the fragment arguments. newInstance stores the bean,
 * the device type and the finish status; onCreate reads them back, and onCreateView calls
 * initItemView to lay out the score, the A/B/C rectification counts, the photo slots for the
 * device type, recheck photos, an attachment list and a defect-list link. Each input's listener
 * copies user edits into the bean, which getData hands out. Two child screens open with request
 * codes 200 and 201, and onActivityResult merges their results into the bean, the visible fields
 * and the host InspectionRecordActivity.
 */
package com.obdetix.service.activity.work.myProject.fragment.inspection;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdetix.service.activity.work.fragment.LazyFragment;
import com.obdetix.service.activity.work.myProject.InspectionRecordActivity;
import com.obdetix.service.activity.work.myProject.ProjectInspectionFormActivity;
import com.obdetix.service.activity.work.myProject.RectificationListDefectiveItemsActivity;
import com.obdetix.service.activity.work.myProject.installStage.InstallStageHelper;
import com.obdetix.service.entity.BadItemListBean;
import com.obdetix.service.entity.InspectionWorkBean;
import com.obdetix.service.helper.HttpHelper;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.UploadMultipleFileView;
import com.me.support.widget.commonBlock.BaseBlock;
import com.me.support.widget.commonBlock.IDisenableClick;
import com.me.support.widget.commonBlock.InputBlock;
import com.me.support.widget.commonBlock.TitleBlock;
import com.me.support.widget.commonBlock.UpLoadPictureOrVideoBlock;
import com.qw.soul.permission.SoulPermission;

/**
 * 电梯检测情况
 * */
public class ElevatorSurveyFragment extends LazyFragment {

    /**
     * Root container that initItemView fills; it stays null until onCreateView has run, so
     * getViewGroup returns null before then.
     */
    private PercentLinearLayout mPercentLinearLayout;

    /**
     * The single bean every listener writes into; listeners read this field at callback time, so
     * replacing it through setData or onActivityResult redirects later edits to the new object.
     */
    private InspectionWorkBean mInspectionWorkBean;

    /**
     * Taken from the bean in onCreate and forwarded to both child screens and to the defect-list
     * request; it keeps the empty default only when no arguments were set.
     */
    private String mInstallationId = "";
    /**
     * Selects the photo slots: 1 builds the machine-room and shaft slots, and any other value
     * builds the escalator slots. It defaults to 1 when no arguments are supplied.
     */
    private int mElevatorstype = 1;
    /**
     * When 1, the form is built read-only apart from its two title buttons, and child screens are
     * opened in finished mode; the default 0 leaves the form editable.
     */
    private int mFinishStatus;

    /**
     * Kept as a field so onActivityResult can refresh the score after the online form returns.
     */
    private InputBlock elevatorInspectionScore;//电梯检验得分
    /**
     * Kept as a field so onActivityResult can rewrite its three A/B/C boxes after the online form
     * returns.
     */
    private InputBlock numberRectification;//整改数量（项）

    private UploadMultipleFileView mUploadMultipleFileView;
    /**
     * Filled from the defect-list response and passed on as an extra; it is replaced on each
     * successful request.
     */
    private BadItemListBean mBadItemListBean;

    public ElevatorSurveyFragment() {

    }

    /**
     * 创建实例，并把参数放入arguments
     */
    public static ElevatorSurveyFragment newInstance(InspectionWorkBean inspectionWorkBean,int elevatorsType,int finishStatus) {
        // The same three keys are read back in onCreate, so the key strings here and there must
        // stay identical.
        Bundle bundle = new Bundle();
        ElevatorSurveyFragment fragment = new ElevatorSurveyFragment();
        bundle.putSerializable("extra_inspectionwork_bean", inspectionWorkBean);
        bundle.putInt("extra_elevators_type",elevatorsType);
        bundle.putInt("extra_finish_status",finishStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            // The bean is dereferenced on the next line, so the arguments must carry a non-null
            // bean under this key.
            mInspectionWorkBean = (InspectionWorkBean) getArguments().getSerializable("extra_inspectionwork_bean");
            this.mInstallationId = mInspectionWorkBean.getInstallationId();
            mElevatorstype = getArguments().getInt("extra_elevators_type");
            mFinishStatus = getArguments().getInt("extra_finish_status");
        }
    }

    /**
     * Nothing is deferred for lazy loading: the whole form is built eagerly in onCreateView.
     */
    @Override
    protected void lazyInit() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared information layout supplies only the container; every row is added in code by
        // initItemView.
        View view = inflater.inflate(R.layout.fragment_project_information, container, false);
        mPercentLinearLayout = view.findViewById(R.id.container_PLL);
        initItemView(mPercentLinearLayout);

        return view;
    }

    private void initItemView(final PercentLinearLayout viewGroup) {
        // Clearing first means a repeated build replaces the rows instead of appending a second
        // copy.
        viewGroup.removeAllViews();
        InstallStageHelper.addDevideView(viewGroup);

        final TitleBlock titleBlock = new TitleBlock(viewGroup.getContext());
        titleBlock.setTitleColor(viewGroup.getContext().getResources().getColor(R.color.textColor))
                .enableStar(true).setTitle("电梯项目检验情况").addRightButton("在线填写");
        titleBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String str) {
                // Flag passed to the online form: 1 when the bean is a recheck or the inspection
                // is finished, otherwise 0. For example, finish status 0 with isRecheck 2 gives 1,
                // and finish status 0 with isRecheck 0 gives 0.
                int type = 0;//是否复检
                if (mInspectionWorkBean.getIsRecheck() >= 1) {
                    type = 1;
                }
                // Both branches start the same activity with request code 200 and the same extras;
                // only the flag differs, forced to 1 when finished.
                if (mFinishStatus != 1){
                    // The intent is built from the top activity held by SoulPermission, while the
                    // result still returns to this fragment through onActivityResult with code
                    // 200.
                    startActivityForResult(new Intent(SoulPermission.getInstance().getTopActivity(), ProjectInspectionFormActivity.class)
                            .putExtra("extra_finish_status", type)
                            .putExtra("extra_installationId", mInstallationId)
                            .putExtra("extra_elevators_type", mElevatorstype)
                            .putExtra("extra_inspectionwork_bean", mInspectionWorkBean), 200);
                }else {
                    type  =1 ;
                    startActivityForResult(new Intent(SoulPermission.getInstance().getTopActivity(), ProjectInspectionFormActivity.class)
                            .putExtra("extra_finish_status", type)
                            .putExtra("extra_installationId", mInstallationId)
                            .putExtra("extra_elevators_type", mElevatorstype)
                            .putExtra("extra_inspectionwork_bean", mInspectionWorkBean), 200);
                }
            }
        });
        titleBlock.setBackgroundColor(Color.WHITE);
        viewGroup.addView(titleBlock);

        InstallStageHelper.addBlankViewWithBottomLine(viewGroup, DensityUtils.widthPercentToPix(0.04));


        elevatorInspectionScore = new InputBlock(viewGroup.getContext());
        // The starting text is the bean's score converted to a string, so an unset numeric score
        // shows as its default value rather than as an empty box.
        elevatorInspectionScore.setTitle("电梯检验得分").enableEnterBlocker()
                .setTitleColor(viewGroup.getContext().getResources().getColor(R.color.textColor))
                .setInputString(mInspectionWorkBean.getScore()+"");

        elevatorInspectionScore.enableDivideLine(true);
        elevatorInspectionScore.setInputType(InputType.TYPE_CLASS_NUMBER);
        elevatorInspectionScore.autoBlockSizeWithTitle(DensityUtils.widthPercentToPix(0.4f));
        elevatorInspectionScore.setBackgroundColor(Color.WHITE);
        // Direct typing is turned off here; the score is normally changed through the online form
        // and refreshed in onActivityResult.
        elevatorInspectionScore.setEnableClick(false);
        elevatorInspectionScore.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                // An empty box counts as 0 and anything above 100 is stored as 100; for example
                // typing 150 saves 100, while clearing the box saves 0.
                int num=Integer.valueOf(TextUtils.isEmpty(value)?"0":value);
                if (num > 100){
                    num=100;
                }
                mInspectionWorkBean.setScore(num);
            }
        });
        viewGroup.addView(elevatorInspectionScore);



        numberRectification = new InputBlock(viewGroup.getContext());
        // Three sub-inputs for the A, B and C counts each start from the bean's current total and
        // write their own field back; unlike the score, these values are not capped.
        numberRectification.setTitle("整改数量(项)").enableEnterBlocker()
                .setTitleColor(viewGroup.getContext().getResources().getColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .addInputTextWithTilte("A类", mInspectionWorkBean.getRectifyTotalA() + "", new BaseBlock.OnSelectedListener() {
                    @Override
                    public void onSelectedCallBack(String value) {
                        // An empty A box is stored as 0, matching the B and C handlers below.
                        int num=Integer.valueOf(TextUtils.isEmpty(value)?"0":value);
                        mInspectionWorkBean.setRectifyTotalA(num);

                    }
                })
                .addInputTextWithTilte("B类", mInspectionWorkBean.getRectifyTotalB() + "", new BaseBlock.OnSelectedListener() {
                    @Override
                    public void onSelectedCallBack(String value) {
                        int num= Integer.valueOf(TextUtils.isEmpty(value)?"0":value);
                        mInspectionWorkBean.setRectifyTotalB(num);
                    }
                }).addInputTextWithTilte("C类", mInspectionWorkBean.getRectifyTotalC() + "", new BaseBlock.OnSelectedListener() {
                    @Override
                    public void onSelectedCallBack(String value) {
                        int num= Integer.valueOf(TextUtils.isEmpty(value)?"0":value);
                        mInspectionWorkBean.setRectifyTotalC(num);
                    }
                });

        numberRectification.enableDivideLine(true);
        numberRectification.setBackgroundColor(Color.WHITE);
        numberRectification.setMoreInputEditTextColor(viewGroup.getContext().getResources().getColor(R.color.red_app));
        numberRectification.setEnableClick(false);//不可点击
        numberRectification.setMoreInputEditTextbackground(viewGroup.getContext().getResources()
                .getDrawable(R.drawable.gray_rectangle_electrical_signal_form_bg));
        // Limits each A/B/C box to five characters.
        numberRectification.setMoreInputEditTextMaxLength(5);
        viewGroup.addView(numberRectification);



        // Only the exact value 1 takes the elevator branch; every other type falls through to the
        // escalator slots in the else branch.
        if (mElevatorstype ==1){//电梯
            //机房主机整体


            final TitleBlock wholeMainframe = new TitleBlock(viewGroup.getContext());
            wholeMainframe.setTitleColor(viewGroup.getContext().getResources().getColor(R.color.textColor))
                    .enableStar(true).setTitle("机房主机整体");
            wholeMainframe.setBackgroundColor(Color.WHITE);
            viewGroup.addView(wholeMainframe);

            // Required slot: the hint string is what the block shows when it is left empty. Any
            // existing URL from the bean is loaded first so saved media reappear.
            UpLoadPictureOrVideoBlock machineRoom = new UpLoadPictureOrVideoBlock(viewGroup.getContext());
            machineRoom.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
            machineRoom.setRequire(true);
            machineRoom.setNotFillHintStr(getResources().getString(R.string.PleaseUpLoadOverallMainframe));
            String mainFrameUrl = mInspectionWorkBean.getMachineRoom();
            if (!TextUtils.isEmpty(mainFrameUrl)){
                machineRoom.handlerUrlFromNet(mainFrameUrl);
            }
            machineRoom.enableDivideLine(true);
            machineRoom.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String value) {
                    // Stores whatever value the block reports into the bean's machine-room field;
                    // getData returns it later.
                    mInspectionWorkBean.setMachineRoom(value);
                }
            });
            machineRoom.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                @Override
                public void onError(String msg) {
                    // Any upload error message is replaced by the generic upload-failed text
                    // before it reaches the base callback.
                    super.onError(viewGroup.getContext().getResources().getString(R.string.Uploading_Failed));


                }
            });

            // Turns on the address-and-time watermark for captured media, here with an empty extra
            // label.
            machineRoom.isAddAddressAndTimeWater(true, "");
            viewGroup.addView(machineRoom);
            //电梯井道情况对重块放置等
            final TitleBlock wellCounterweightBlock = new TitleBlock(viewGroup.getContext());
            wellCounterweightBlock.setTitleColor(viewGroup.getContext().getResources().getColor(R.color.textColor))
                    .enableStar(true).setTitle("电梯井道情况对重块放置等");
            wellCounterweightBlock.setBackgroundColor(Color.WHITE);
            viewGroup.addView(wellCounterweightBlock);

            // Same pattern as the machine-room slot, bound to the bean's shaft and counterweight
            // field.
            UpLoadPictureOrVideoBlock wellCounterweight = new UpLoadPictureOrVideoBlock(viewGroup.getContext());
            wellCounterweight.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
            wellCounterweight.setRequire(true);
            wellCounterweight.setNotFillHintStr(getResources().getString(R.string.PleaseUpLoadElevatorShaftSituation));
            String wellUrl = mInspectionWorkBean.getWellCounterweight();
            if (!TextUtils.isEmpty(wellUrl)){
                wellCounterweight.handlerUrlFromNet(wellUrl);
            }
            wellCounterweight.enableDivideLine(true);
            wellCounterweight.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String value) {
                    mInspectionWorkBean.setWellCounterweight(value);
                }
            });
            wellCounterweight.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                @Override
                public void onError(String msg) {
                    super.onError(viewGroup.getContext().getResources().getString(R.string.Uploading_Failed));


                }
            });
            wellCounterweight.isAddAddressAndTimeWater(true, "");
            viewGroup.addView(wellCounterweight);
        }else {//扶梯
            final TitleBlock wholeMainframe = new TitleBlock(viewGroup.getContext());
            wholeMainframe.setTitleColor(viewGroup.getContext().getResources().getColor(R.color.textColor))
                    .enableStar(true).setTitle("扶梯试运行");
            wholeMainframe.setBackgroundColor(Color.WHITE);
            viewGroup.addView(wholeMainframe);

            // Required slot backed by the escalator trial-run field, loaded from the network when
            // the bean already holds a value.
            UpLoadPictureOrVideoBlock machineRoom = new UpLoadPictureOrVideoBlock(viewGroup.getContext());
            machineRoom.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
            machineRoom.setRequire(true);
            machineRoom.setNotFillHintStr(getResources().getString(R.string.PleaseUpLoadEscalatorTrialRun));
            String mainFrameUrl = mInspectionWorkBean.getEscalatorTrialRun();
            if (!TextUtils.isEmpty(mainFrameUrl)){
                machineRoom.handlerUrlFromNet(mainFrameUrl);
            }
            machineRoom.enableDivideLine(true);
            machineRoom.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String value) {
                    mInspectionWorkBean.setEscalatorTrialRun(value);
                }
            });

            machineRoom.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                @Override
                public void onError(String msg) {
                    super.onError(viewGroup.getContext().getResources().getString(R.string.Uploading_Failed));


                }
            });

            machineRoom.isAddAddressAndTimeWater(true, "");
            viewGroup.addView(machineRoom);
            //扶梯整梯
            final TitleBlock wellCounterweightBlock = new TitleBlock(viewGroup.getContext());
            wellCounterweightBlock.setTitleColor(viewGroup.getContext().getResources().getColor(R.color.textColor))
                    .enableStar(true).setTitle("扶梯整梯");
            wellCounterweightBlock.setBackgroundColor(Color.WHITE);
            viewGroup.addView(wellCounterweightBlock);

            // Required slot backed by the whole-escalator field, filled and saved the same way.
            UpLoadPictureOrVideoBlock wellCounterweight = new UpLoadPictureOrVideoBlock(viewGroup.getContext());
            wellCounterweight.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
            wellCounterweight.setRequire(true);
            wellCounterweight.setNotFillHintStr(getResources().getString(R.string.PleaseUpLoadEscalatorWholeLadder));
            String wellUrl = mInspectionWorkBean.getEscalatorSelf();
            if (!TextUtils.isEmpty(wellUrl)){
                wellCounterweight.handlerUrlFromNet(wellUrl);
            }
            wellCounterweight.enableDivideLine(true);
            wellCounterweight.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String value) {
                    mInspectionWorkBean.setEscalatorSelf(value);
                }
            });

            wellCounterweight.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                @Override
                public void onError(String msg) {
                    super.onError(viewGroup.getContext().getResources().getString(R.string.Uploading_Failed));


                }
            });
            wellCounterweight.isAddAddressAndTimeWater(true, "");
            viewGroup.addView(wellCounterweight);

        }



        final TitleBlock mainItem = new TitleBlock(viewGroup.getContext());
        mainItem.setTitleColor(viewGroup.getContext().getResources().getColor(R.color.textColor))
                .setTitle("主要整改项目照片(复检时)");
        mainItem.setBackgroundColor(Color.WHITE);
        viewGroup.addView(mainItem);

        // Unlike the device photo slots, this recheck slot is not marked required and its title
        // block has no star.
        UpLoadPictureOrVideoBlock mainProjectPhotos = new UpLoadPictureOrVideoBlock(viewGroup.getContext());
        mainProjectPhotos.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
        mainProjectPhotos.setNotFillHintStr(getResources().getString(R.string.PleaseUpLoadRecheck));
        String mainStr = mInspectionWorkBean.getMainRectify();
        if (!TextUtils.isEmpty(mainStr)){
            mainProjectPhotos.handlerUrlFromNet(mainStr);
        }
        mainProjectPhotos.enableDivideLine(true);
        mainProjectPhotos.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mInspectionWorkBean.setMainRectify(value);
            }
        });
        mainProjectPhotos.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onError(String msg) {
                super.onError(viewGroup.getContext().getResources().getString(R.string.Uploading_Failed));


            }
        });
        mainProjectPhotos.isAddAddressAndTimeWater(true, "");
        viewGroup.addView(mainProjectPhotos);

        // Seeds the attachment list with the bean's stored URL and file name, and writes both back
        // whenever an upload completes.
        mUploadMultipleFileView = new UploadMultipleFileView(viewGroup.getContext()).
                setSelectedStr(mInspectionWorkBean.getSceneRecordAttachmentUrl(),mInspectionWorkBean.getSceneRecordAttachment())
                .setSelectFileCallback(new UploadMultipleFileView.SelectFileCallback() {
                    @Override
                    public void onUploadFileCallback(String fileUrl, String fileName) {
                        // The order of the arguments here must match the order used in
                        // setSelectedStr above.
                        mInspectionWorkBean.setSceneRecordAttachmentUrl(fileUrl);
                        mInspectionWorkBean.setSceneRecordAttachment(fileName);
                    }
                });
        mUploadMultipleFileView.setTitle("现场记录附件");
        // A non-empty success payload from the file upload is handed to onError with its text.
        mUploadMultipleFileView.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object info) {
                if (info != null && !TextUtils.isEmpty(info.toString())) {
                    onError(info.toString());
                }
            }
        });

        viewGroup.addView(mUploadMultipleFileView);

        InstallStageHelper.addDevideView(viewGroup);

        final TitleBlock rectificationListTitle = new TitleBlock(viewGroup.getContext());
        rectificationListTitle.setTitleColor(viewGroup.getContext().getResources().getColor(R.color.textColor))
                .setTitle("不良项目整改清单").addRightButton("查看");
        // Pressing the view button triggers a network request; the defect-list screen opens only
        // if that request returns data.
        rectificationListTitle.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String str) {
                getBadItemListData(mInstallationId);
            }
        });
        rectificationListTitle.setBackgroundColor(Color.WHITE);
        viewGroup.addView(rectificationListTitle);

        InstallStageHelper.addWhiteView(viewGroup, DensityUtils.widthPercentToPix(0.04));

        // Finished mode: every direct child that supports IDisenableClick is switched off, and
        // then the two title blocks are switched back on so their buttons still open the child
        // screens.
        if (mFinishStatus == 1){
            // The loop covers only the direct children of the container, so nested views depend on
            // each block's own setEnableClick handling.
            for (int i = 0; i <   viewGroup.getChildCount(); i++) {
                if (viewGroup.getChildAt(i) instanceof IDisenableClick){
                    ((IDisenableClick) viewGroup.getChildAt(i)).setEnableClick(false);
                }
            }
            titleBlock.setEnableClick(true);
            rectificationListTitle.setEnableClick(true);
        }

        // Runs in both modes, so the online-form button ends up enabled even after the score block
        // and the rest of the form were disabled.
        titleBlock.setEnableClick(true);
    }

    /**
     * 请求不良项目整改清单数据
     * */
    private void getBadItemListData(String installationId) {
        // The callback is bound to the current top activity, which is cast to MyBaseActivity, so
        // the top activity must be of that type.
        HttpHelper.getBadItemListData(installationId, new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object info) {
                // A null response or one whose text is empty opens nothing.
                if (info != null && !TextUtils.isEmpty(info.toString())) {
                    mBadItemListBean = (BadItemListBean) info;
                    // The installation id is stamped onto the response before it is passed as an
                    // extra to the next screen.
                    mBadItemListBean.setInstallationId(mInstallationId);

                    LogUtils.e("mFinishStatus-->"+mFinishStatus);
                    LogUtils.e("mFinishStatus-->"+(mInspectionWorkBean.getIsRecheck() >= 1 ? 1 : 0));
                    LogUtils.e("mFinishStatus-->"+(mFinishStatus == 1 ? mFinishStatus : (mInspectionWorkBean.getIsRecheck() >= 1 ? 1 : 0)));
                    // Opens the defect list with code 201. The finish flag is 1 when finished,
                    // otherwise 1 for a recheck or 0; for example, status 0 with isRecheck 1 sends
                    // 1.
                    startActivityForResult(new Intent(SoulPermission.getInstance().getTopActivity(), RectificationListDefectiveItemsActivity.class)
                            .putExtra("extra_finish_status",mFinishStatus == 1 ? mFinishStatus : (mInspectionWorkBean.getIsRecheck() >= 1 ? 1 : 0))
                            .putExtra("extra_installationId", mInstallationId)
                            .putExtra("extra_test_scores", mInspectionWorkBean.getScore())
                            .putExtra("extra_is_recheck", mInspectionWorkBean.getIsRecheck())
                            .putExtra("extra_item_inspection_form", 0)
                            .putExtra("extra_bad_item_list_bean", mBadItemListBean), 201);
                }
            }

            @Override
            public void onError(String msg) {
                // A failure text with exactly this content is replaced by a friendlier
                // no-defect-list message, and every other message passes through unchanged.
                if (msg.equals("请求失败null")) {
                    super.onError("暂无不良项目整改清单");
                } else {
                    super.onError(msg);
                }
            }
        });
    }

    /**
     * 获取从这个界面获得的整体的数据
     */
    public InspectionWorkBean getData() {
        // Returns the live bean with every edit the listeners have already applied, not a copy.
        return mInspectionWorkBean;
    }

    @Override
    public void setData(Object data) {
        // Only the field is replaced; the views built earlier are not refreshed, but later edits
        // are written into the new bean.
        mInspectionWorkBean = (InspectionWorkBean) data;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the online form: its returned bean replaces the current one, and the score
        // and A/B/C boxes are redrawn; the photo blocks keep the media they already show.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK){
            LogUtils.e("onActivityResult-->452");
            mInspectionWorkBean = (InspectionWorkBean) data.getSerializableExtra("extra_inspectionwork_bean");
            elevatorInspectionScore.setInputString(mInspectionWorkBean.getScore() + "");
            numberRectification.setMoreInputEditTextStr("" + mInspectionWorkBean.getRectifyTotalA(), "" + mInspectionWorkBean.getRectifyTotalB(), "" + mInspectionWorkBean.getRectifyTotalC());
            // The host must be an InspectionRecordActivity; its public bean field is pointed at
            // the same returned object so both hold the same data.
            if (getActivity() != null) {
                ((InspectionRecordActivity) getActivity()).mInspectionWorkBean = mInspectionWorkBean;
            }
        }
        else if (requestCode == 201 && resultCode == Activity.RESULT_OK){
            // Result from the defect list: the recheck value, or 0 when it is missing, is
            // forwarded to the host to update its tab view.
            int value = data.getIntExtra("extra_recheck_value", 0);
            if (getActivity() != null){
                ((InspectionRecordActivity) getActivity()).upDateTabView(value);
            }
        }
    }

    /**
     * Exposes the container whose direct children make up the form, built in onCreateView.
     */
    public PercentLinearLayout getViewGroup() {
        return mPercentLinearLayout;
    }
}
