/*
 * Loads one installation's pre-production civil-works check from the server, shows it as a form of
 * input blocks, and sends it back as JSON either as a draft save or as a final submit. onCreate
 * builds the form around an empty bean and then requests the stored record; a non-empty reply
 * replaces the bean and the form is rebuilt from it. Each block's selection callback writes into
 * that shared bean and then rechecks the submit button. The map view's fence callback switches the
 * input blocks and the save button on or off. A finish status of 1 makes the whole form read-only.
 */
package com.obdetix.service.activity.work.myProject;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.obdetix.service.activity.work.fragment.location.impl.ImplOnLocationListener;
import com.obdetix.service.entity.CivilConfirmPreproductionBean;
import com.obdetix.service.helper.HttpHelper;
import com.google.gson.Gson;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.widget.ChooseLiftNumberView;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.ShowCurrentLocationMapView;
import com.me.support.widget.commonBlock.BaseBlock;
import com.me.support.widget.commonBlock.IDisenableClick;
import com.me.support.widget.commonBlock.RatioBlock;
import com.me.support.widget.commonBlock.SelectionBlock;
import com.me.support.widget.commonBlock.TitleBlock;
import com.me.support.widget.commonBlock.UpLoadPictureOrVideoBlock1;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 生产前土建核查
 */
public class CivilConfirmPreproductionActivity extends MyBaseActivity {

    // 项目id
    private String mInstallationId = "";
    /**
     * The only form state: block callbacks write into it through this field rather than a captured
     * reference, so after the server reply replaces it, later edits go to the new object, and save
     * or submit serialize whatever it holds at that moment.
     */
    private CivilConfirmPreproductionBean mCivilConfirmPreproductionBean = new CivilConfirmPreproductionBean();

    /**
     * Read from the "extra_finish_status" intent extra, with a default of 0. Only the value 1
     * changes behaviour: inputs are locked, the save row is hidden, and button rechecks are
     * skipped.
     */
    private int mFinishStatus; // 完成状态 1:已完成
    private LatLng mCurrLatLng;
    /**
     * Serves as a one-time guard. The first non-empty address fills it, and every later address
     * callback is ignored. A form rebuild does not reset it.
     */
    private String mAddress;
    private boolean mIsEnableClickSubmit = false;
    /**
     * Watermark text passed to the upload blocks when they are built. It is null until the first
     * usable address arrives, so blocks built before that get null until the address callback
     * pushes the real value to them.
     */
    private String mWaterAddress;

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.container_PLL)
    private PercentLinearLayout container_PLL;
    @ViewInject(R.id.btn_submit)
    private TextView btn_submit;
    @ViewInject(R.id.btn_save)
    private TextView btn_save;

    /**
     * 土建是否满足排产
     */
    private RatioBlock civilWorksSchedule;
    /**
     * Both blocks and the map view are kept in fields so that the next addcivilItem call can
     * replace them. The map view in particular must be shut down before the container is cleared.
     */
    private SelectionBlock scheduledDeliveryTime;
    private ShowCurrentLocationMapView showCurrentLocationMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_civil_confirm_preproduction);
        x.view().inject(this);

        mInstallationId = getIntent().getStringExtra("extra_installationId");
        mFinishStatus = getIntent().getIntExtra("extra_finish_status", 0);
        // The id is put into the bean straight away, so even a save made before any server data
        // arrives carries the installation id.
        mCivilConfirmPreproductionBean.setInstallationId(mInstallationId);

        initTitleBar();
        // Builds the form at once from the empty bean so the screen is usable while the request is
        // running. The same method runs again when data comes back.
        addcivilItem(container_PLL);
        // Both buttons start disabled. Only the fence callback (save) and setBottomBtnStatus
        // (submit) turn them on later.
        initBtnStatus(mFinishStatus);

        // Asynchronous request. Its success callback rebuilds the form, so anything entered before
        // the reply is redrawn from the returned bean.
        getCivilConfirmPreproductionData(mInstallationId);
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText("生产前土建核查");
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(view -> onBackPressed());

        ((TextView) titleBar.findViewById(R.id.btn_right_action_bar)).setText("项目详情");
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the same installation id, under the same extra key, to the project
                // details screen.
                startActivity(new Intent(CivilConfirmPreproductionActivity.this, ProjectDetailsActivity.class).putExtra("extra_installationId", mInstallationId));
            }
        });
    }

    private void initBtnStatus(int finishStatus) {
        btn_submit.setEnabled(false);
        btn_save.setEnabled(false);

        // The parent of the save button is hidden, not just the button. For a finished record this
        // removes the whole save row, and submit stays disabled.
        if (finishStatus == 1) {
            ((ViewGroup) btn_save.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * 点击确认
     */
    @Event(R.id.btn_submit)
    private void click_confirm(View view) {
        // Checks the blocks in on-screen order and stops at the first required block that is still
        // empty. The toast therefore names the topmost missing field. Dividers and the map view
        // are not BaseBlocks and are skipped.
        for (int i = 0; i < container_PLL.getChildCount(); i++) {
            if (!(container_PLL.getChildAt(i) instanceof BaseBlock)) {
                continue;
            }

            BaseBlock item = (BaseBlock) container_PLL.getChildAt(i);
            if (item.isRequire() && TextUtils.isEmpty(item.getFillStr())) {
                showToast(item.getNotFillHintStr());
                return;
            }
        }

        // A commit result of 1 marks a final submit, while the save handler sends 0. Only submit
        // runs the required-field check, so a saved draft can be incomplete.
        mCivilConfirmPreproductionBean.setCommitResult(1);
        saveCivilConfirmPreproductionData(new Gson().toJson(mCivilConfirmPreproductionBean), R.id.btn_submit);
    }

    /**
     * 点击保存
     */
    @Event(R.id.btn_save)
    private void click_cancel(View view) {
        mCivilConfirmPreproductionBean.setCommitResult(0);
        saveCivilConfirmPreproductionData(new Gson().toJson(mCivilConfirmPreproductionBean), R.id.btn_save);
    }

    /**
     * 填充土建列表
     */
    private void addcivilItem(PercentLinearLayout container_PLL) {
        // 清空打开了定位服务的控件
        removeShowCurrentLocationMapView(showCurrentLocationMapView);
        // The map view was stopped just before this, so the container can be emptied safely and
        // rebuilt from scratch. A rebuild therefore never leaves duplicate blocks behind.
        container_PLL.removeAllViews();
        addDevideView(container_PLL);

        civilWorksSchedule = new RatioBlock(container_PLL.getContext());
        container_PLL.addView(civilWorksSchedule
                .enableTitle()
                .setTitle("土建是否满足排产")
                .enableStar(true)
                .setTitleColor(getResources().getColor(R.color.textColor))
                .alignEnd()
                .addButton("满足", "1")
                .addButton("未满足", "0"));
        civilWorksSchedule.setBackgroundColor(Color.WHITE);
        civilWorksSchedule.setRequire(true);
        civilWorksSchedule.setNotFillHintStr("请先选择土建是否满足排产");
        // Turns the int into a button tag: a stored value of 1 gives "1", which selects the button
        // added with tag "1". A value that matches no tag leaves nothing selected.
        civilWorksSchedule.setSelectionByTag(mCivilConfirmPreproductionBean.getIsMeetSchedule() + "");
        civilWorksSchedule.enableDivideLine(true);
        civilWorksSchedule.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String tag) {
                int status = "满足".equals(tag) ? 1 : 0;
                // Only the exact string 满足 maps to 1. Any other value the callback passes,
                // including null, is stored as 0, which keeps submit disabled.
                mCivilConfirmPreproductionBean.setIsMeetSchedule(status);
                setBottomBtnStatus();
            }
        });

        scheduledDeliveryTime = new SelectionBlock(container_PLL.getContext());
        container_PLL.addView(scheduledDeliveryTime
                .setSelectionType(SelectionBlock.DATE)
                .enableStar(true)
                .setTitleColor(getResources().getColor(R.color.textColor))
                .setTitle("计划发货日期"));
        scheduledDeliveryTime.setBackgroundColor(Color.WHITE);
        scheduledDeliveryTime.setRequire(true);
        scheduledDeliveryTime.setNotFillHintStr("请先选择计划发货日期");
        // Fills in the date stored in the bean, so after the server reply the previously saved
        // delivery date is shown.
        scheduledDeliveryTime.setSelectionString(mCivilConfirmPreproductionBean.getPlanDeliveryTime());
        scheduledDeliveryTime.enableDivideLine(true);
        scheduledDeliveryTime.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String planDeliveryTime) {
                mCivilConfirmPreproductionBean.setPlanDeliveryTime(planDeliveryTime);
                setBottomBtnStatus();
            }
        });

        //整体现场照片
        TitleBlock overallPictureTitle = new TitleBlock(container_PLL.getContext());
        overallPictureTitle.setTitleColor(container_PLL.getContext().getResources().getColor(R.color.gray_text)).enableStar(true).setTitle(getResources().getString(R.string.OverallSitePhotos));
        overallPictureTitle.setBackgroundColor(Color.WHITE);
        container_PLL.addView(overallPictureTitle);
        UpLoadPictureOrVideoBlock1 overallPictureBlock = new UpLoadPictureOrVideoBlock1(container_PLL.getContext());
        overallPictureBlock.setmOpenType(UpLoadPictureOrVideoBlock1.OpenType.OPEN_CAMERA_AND_VIDEO);
        overallPictureBlock.setRequire(true);
        overallPictureBlock.setNotFillHintStr(getResources().getString(R.string.PleaseUpLoadOverallSitePhotos));
        String overallPicture = mCivilConfirmPreproductionBean.getOverallPicture();
        // An existing photo URL is loaded only when it is non-empty. With an empty URL the block
        // starts blank, and as a required block it then blocks submit until something is uploaded.
        if (!TextUtils.isEmpty(overallPicture)) {
            overallPictureBlock.handlerUrlFromNet(overallPicture);
        }
        overallPictureBlock.enableDivideLine(true);
        overallPictureBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String url) {
                mCivilConfirmPreproductionBean.setOverallPicture(url);
                setBottomBtnStatus();
            }
        });
        // These blocks report to this screen.
        overallPictureBlock.setOnOssCallback(new HttpCallback(CivilConfirmPreproductionActivity.this) {
            @Override
            public void onError(String msg) {
                // Replaces whatever message the upload layer reports with the localized
                // upload-failed string, then lets the base HttpCallback handle it as usual.
                super.onError(container_PLL.getContext().getResources().getString(R.string.Uploading_Failed));
            }
        });
        // Uses the watermark address as it stands at build time. That may still be null here, and
        // the address callback below updates it later.
        overallPictureBlock.isAddAddressAndTimeWater(true, mWaterAddress);
        container_PLL.addView(overallPictureBlock);

        //沟通函
        TitleBlock communicationTitle = new TitleBlock(container_PLL.getContext());
        communicationTitle.setTitleColor(container_PLL.getContext().getResources().getColor(R.color.gray_text)).enableStar(true).setTitle(getResources().getString(R.string.CommunicationLetter));
        communicationTitle.setBackgroundColor(Color.WHITE);
        container_PLL.addView(communicationTitle);
        UpLoadPictureOrVideoBlock1 communicationBlock = new UpLoadPictureOrVideoBlock1(container_PLL.getContext());
        communicationBlock.setmOpenType(UpLoadPictureOrVideoBlock1.OpenType.OPEN_CAMERA_AND_VIDEO);
        communicationBlock.setRequire(true);
        communicationBlock.setNotFillHintStr(getResources().getString(R.string.PleaseUpLoadCommunicationLetter));
        String communicationPicture = mCivilConfirmPreproductionBean.getCommunicationPicture();
        if (!TextUtils.isEmpty(communicationPicture)) {
            communicationBlock.handlerUrlFromNet(communicationPicture);
        }
        communicationBlock.enableDivideLine(true);
        communicationBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String url) {
                mCivilConfirmPreproductionBean.setCommunicationPicture(url);
                setBottomBtnStatus();
            }
        });
        communicationBlock.setOnOssCallback(new HttpCallback(CivilConfirmPreproductionActivity.this) {
            @Override
            public void onError(String msg) {
                super.onError(container_PLL.getContext().getResources().getString(R.string.Uploading_Failed));
            }
        });
        communicationBlock.isAddAddressAndTimeWater(true, mWaterAddress);
        container_PLL.addView(communicationBlock);

        // 选择其他设备
        ChooseLiftNumberView otherDevs = new ChooseLiftNumberView(container_PLL.getContext());
        // This device picker is never marked required, and its listener does not recheck the
        // buttons, so it has no effect on whether submit is enabled.
        container_PLL.addView(otherDevs
                .setInstallationId(mInstallationId)
                .setSelectedStr(mCivilConfirmPreproductionBean.getOtherDevs())
                .setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                    @Override
                    public void onSelectedCallBack(String str) {
                        mCivilConfirmPreproductionBean.setOtherDevs(str);
                    }
                })
        );
        addDevideView(container_PLL);


        // 初始化当前定位
        container_PLL.addView(showCurrentLocationMapView = new ShowCurrentLocationMapView(CivilConfirmPreproductionActivity.this)
                .setOnLocationListener(new ImplOnLocationListener() {
                    @Override
                    public void onLatitudeAndLongitudeCallBack(double latitude, double longitude) {
                        // Only stores the coordinates. Nothing in this class reads them.
                        mCurrLatLng = new LatLng(latitude, longitude);
                    }

                    @Override
                    public void onAddressCallBack(String addressStr, AMapLocation currLocation) {
                        // Runs only for the first callback that has both an address string and a
                        // location, because filling mAddress blocks every later pass.
                        if (!TextUtils.isEmpty(addressStr) && currLocation != null && TextUtils.isEmpty(mAddress)) {
                            // City, district and AOI name are joined with no separators.
                            mWaterAddress = currLocation.getCity() + currLocation.getDistrict() + currLocation.getAoiName();
                            mAddress = addressStr;
                            // Pushes the new watermark to every upload block already in the
                            // container, since those blocks were built with the earlier value.
                            for (int i = 0; i < container_PLL.getChildCount(); i++) {
                                if (container_PLL.getChildAt(i) instanceof UpLoadPictureOrVideoBlock1) {
                                    UpLoadPictureOrVideoBlock1 item = (UpLoadPictureOrVideoBlock1) container_PLL.getChildAt(i);
                                    item.isAddAddressAndTimeWater(true, mWaterAddress);
                                }
                            }
                        }
                    }
                })
                .setIsAcquireElectronicFenceData(mInstallationId)
                .setEnableSignListener(new ShowCurrentLocationMapView.IEnableSignListener() {
                    @Override
                    public void enableSignCallback(boolean isInCircle) {
                        // First enables or disables the inputs and the save button to match the
                        // fence result, then recomputes submit from the current required fields.
                        upDateSumbitBtnStatus(isInCircle);
                        setBottomBtnStatus();
                    }
                })
                .locationCurrentPosition()
        );

        // Runs after every block exists, so every clickable child is locked. upDateSumbitBtnStatus
        // returns early for finished records, so the fence callback cannot unlock them again.
        if (mFinishStatus == 1) { // 已完成
            for (int i = 0; i < container_PLL.getChildCount(); i++) {
                if (container_PLL.getChildAt(i) instanceof IDisenableClick) {
                    ((IDisenableClick) container_PLL.getChildAt(i)).setEnableClick(false);
                }
            }
        }
    }

    /**
     * 根据定位结果更新录入控件和保存按钮是否可用
     */
    public void upDateSumbitBtnStatus(boolean isInCircle) {
        // 已完成的单子不再更新
        if (mFinishStatus == 1) { // 已完成
            return;
        }

        // Stored here, but setBottomBtnStatus does not read it.
        mIsEnableClickSubmit = isInCircle;
        setEnableRecordData(isInCircle);
        btn_save.setEnabled(isInCircle);
    }

    /**
     * 设置各录入控件是否可点击
     */
    public void setEnableRecordData(boolean isEnabled) {
        for (int i = 0; i < container_PLL.getChildCount(); i++) {
            if (container_PLL.getChildAt(i) instanceof IDisenableClick) {
                ((IDisenableClick) container_PLL.getChildAt(i)).setEnableClick(isEnabled);
            }
        }
    }

    /**
     * Enables submit only when every required BaseBlock has a non-empty fill string and the bean's
     * isMeetSchedule is 1. For example, with both photos, the date and 未满足 all filled in, the loop
     * passes but isMeetSchedule is 0, so submit stays disabled. For a finished record the button
     * is left as initBtnStatus set it.
     */
    public void setBottomBtnStatus() {
        // 如果单子是已完成的, 则不作判断
        if (mFinishStatus == 1) {
            return;
        }

        // 如果所有必填区域有未填写的部分, 则不能提交
        for (int i = 0; i < container_PLL.getChildCount(); i++) {
            if (!(container_PLL.getChildAt(i) instanceof BaseBlock)) {
                continue;
            }

            BaseBlock item = (BaseBlock) container_PLL.getChildAt(i);
            if (item.isRequire() && TextUtils.isEmpty(item.getFillStr())) {
                btn_submit.setEnabled(false);
                return;
            }
        }

            boolean isMeetSchedule = mCivilConfirmPreproductionBean.getIsMeetSchedule() == 1;
        btn_submit.setEnabled(isMeetSchedule);
    }

    private void removeShowCurrentLocationMapView(ShowCurrentLocationMapView showCurrentLocationMapView) {
        // The field is null on the first build, when there is no previous map view to shut down.
        if (showCurrentLocationMapView == null) {
            return;
        }

        // Both listeners are cleared before location is stopped and the child views are removed,
        // so the old view no longer calls into this activity's handlers.
        showCurrentLocationMapView.setEnableSignListener(null).setOnLocationListener(null);
        showCurrentLocationMapView.stopLocation();
        showCurrentLocationMapView.removeAllViews();
    }

    private void addDevideView(PercentLinearLayout container_PLL) {
        View line = new View(container_PLL.getContext());
        // The view is added first because addView gives it default layout params. getLayoutParams
        // would return null before that, and the two size assignments below depend on those
        // params.
        container_PLL.addView(line);
        line.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        line.getLayoutParams().height = DensityUtils.widthPercentToPix(0.02);
        line.setBackgroundColor(container_PLL.getContext().getResources().getColor(R.color.BackgroundColor));
    }

    private void getCivilConfirmPreproductionData(String installationId) {
        HttpHelper.getCivilConfirmPreproductionData(installationId,
                new HttpCallback(CivilConfirmPreproductionActivity.this) {

                    @Override
                    public void onSuccess(Object obj) {
                        // A null reply or one whose string form is empty leaves the current form
                        // and bean as they are. Otherwise the reply is cast to the bean and the
                        // form is rebuilt from it.
                        if (obj != null && !TextUtils.isEmpty(obj.toString())) {
                            mCivilConfirmPreproductionBean = (CivilConfirmPreproductionBean) obj;
                            addcivilItem(container_PLL);
                            // The rebuilt blocks are filled directly from the bean without firing
                            // their listeners, so submit has to be recomputed here explicitly.
                            setBottomBtnStatus();
                        }
                    }
                });
    }


    /**
     * viewId is only used to tell the submit path from the save path in the success callback.
     */
    private void saveCivilConfirmPreproductionData(String json, int viewId) {
        HttpHelper.saveCivilConfirmPreproductionData(json, new HttpCallback(CivilConfirmPreproductionActivity.this) {

            @Override
            public void onSuccess(Object data) {
                showLoadingFrame(false);

                // On submit the result is set to RESULT_OK and the activity closes 2000 ms later.
                // maskOperation(true) is called during that delay. A plain save only shows a toast
                // and leaves the screen open.
                if (viewId == R.id.btn_submit) {
                    showToast(R.string.SubmitSuccessfully);
                    maskOperation(true);
                    setResult(RESULT_OK);
                    getHandler().postDelayed(() -> finish(), 2000);
                } else {
                    showToast(R.string.SaveSuccess);
                }
            }

            @Override
            public void onError(String errorStr) {
                // Keeps the base class's error handling and also writes the error text to the log.
                super.onError(errorStr);
                LogUtils.e("errorStr-->" + errorStr);
            }
        });
    }
}
