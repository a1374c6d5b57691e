/*
 * Shows and edits the pre-delivery site check for one installation, then sends it back to the
 * server as JSON. onCreate reads the installation id and finish status from the intent and builds
 * the form from an empty bean. It then fetches the saved check and rebuilds the form from the
 * returned bean. Each block's listener writes its value into the shared mPreDeliveryCheckBean, and
 * the listeners of required blocks re-run setBottomBtnStatus, which enables submit only when every
 * required block is filled. The location view's sign callback unlocks editing and the save button,
 * while finish status 1 hides the bottom buttons and locks all blocks.
 */
package com.obdetix.service.activity.work.myProject;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.obdetix.service.activity.work.fragment.location.impl.ImplOnLocationListener;
import com.obdetix.service.entity.PreDeliveryCheckBean;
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
import com.me.support.widget.commonBlock.InputBlock;
import com.me.support.widget.commonBlock.SelectionBlock;
import com.me.support.widget.commonBlock.TitleBlock;
import com.me.support.widget.commonBlock.UpLoadPictureOrVideoBlock1;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SiteInspectionPredeliverActivity extends MyBaseActivity {
    /**
     * These injected views are filled by x.view().inject(this) in onCreate and are null before
     * that call.
     */
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.container_PLL)
    private PercentLinearLayout container_PLL;
    @ViewInject(R.id.btn_submit)
    private TextView btn_submit;
    @ViewInject(R.id.btn_save)
    private TextView btn_save;
    //    出厂前地盘检查依赖的安装单
    private String mInstallationId = "";
    //    发货前地盘检查的检查结果单
    private PreDeliveryCheckBean mPreDeliveryCheckBean = new PreDeliveryCheckBean();
    //    生产完成时间
    private SelectionBlock productFinishTime;
    //    计划发货时间
    private SelectionBlock scheduledDeliveryTime;
    //    接货人员名称
    private InputBlock onsigneeName;
    //    接货人员联系方式
    private InputBlock contactNumber;
    //    地理位置View
    private ShowCurrentLocationMapView showCurrentLocationMapView;
    //    地图的经纬度
    private LatLng mCurrLatLng;
    //    是否可以点击提交按钮
    private boolean mIsEnableClickSubmit = false;
    /**
     * Read from the "extra_finish_status" extra, 0 when it is absent. The value 1 means read-only:
     * the bottom buttons are hidden, all blocks are locked, and upDateSumbitBtnStatus and
     * setBottomBtnStatus return early. Any other value keeps the form editable.
     */
    private int mFinishStatus = 0;
    //    地址
    private String mAddress;
    //      水印地址
    private String mWaterAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before inject so that the annotated ids resolve. The
        // installation id goes into the bean before the first build, so a save made before the
        // fetch returns still carries it. The form is built once here with the empty bean and
        // built again when getPreDeliveryCheckData succeeds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_inspection_predeliver);
        x.view().inject(this);
        // getStringExtra returns null when the extra is missing, which replaces the "" default, so
        // null is then passed to the bean, the request and the project-details intent.
        mInstallationId = getIntent().getStringExtra("extra_installationId");
        mFinishStatus = getIntent().getIntExtra("extra_finish_status", 0);
        mPreDeliveryCheckBean.setInstallationId(mInstallationId);
        initTitleBar();
        initBtnStatus(mFinishStatus);
        addSiteInspectionItem(container_PLL);
        getPreDeliveryCheckData(mInstallationId);
    }

    /**
     * Back calls onBackPressed, and the right action opens ProjectDetailsActivity with the same
     * "extra_installationId" key this screen was started with.
     */
    private void initTitleBar() {
        TextView title_tv = titleBar.findViewById(androidx.media.R.id.title);
        title_tv.setText("发货前地盘检查");
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        ((TextView) titleBar.findViewById(R.id.btn_right_action_bar)).setText("项目详情");
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SiteInspectionPredeliverActivity.this, ProjectDetailsActivity.class).putExtra("extra_installationId", mInstallationId));
            }
        });
    }

    private void initBtnStatus(int status) {
        // Both buttons start disabled. Submit is enabled later by setBottomBtnStatus, and save by
        // the location view's sign callback through upDateSumbitBtnStatus.
        btn_submit.setEnabled(false);
        btn_save.setEnabled(false);
        // In finished mode the save button's parent container is hidden instead of the buttons
        // being left disabled.
        if (status == 1) {
            ((ViewGroup) btn_save.getParent()).setVisibility(View.GONE);//直接隐藏底部依赖按钮
        }
    }

    /**
     * 添加地盘安装检查各项
     */
    private void addSiteInspectionItem(PercentLinearLayout container_PLL) {
//        删除签到位置
        removeShowCurrentLocationMapView(showCurrentLocationMapView, container_PLL);
//        清空所有条目
        container_PLL.removeAllViews();
//        添加分割线View
        addDevideView(container_PLL);
        // The DATE selection type is used for both date blocks.
        productFinishTime = new SelectionBlock(container_PLL.getContext()).setSelectionType(SelectionBlock.DATE).setTitleColor(getResources().getColor(R.color.textColor)).setTitle("生产完成时间");
        container_PLL.addView(productFinishTime);
        productFinishTime.setBackgroundColor(Color.WHITE);
        // Every block reads its initial value from the current bean, so the first build shows the
        // empty bean's values and the rebuild after the fetch shows the server's values.
        productFinishTime.setSelectionString(mPreDeliveryCheckBean.getProdFinishTime());
        productFinishTime.enableDivideLine(true);
        productFinishTime.setHintString("");
        // The production finish date is display-only. setEnableRecordData skips this block, so the
        // sign callback can never make it clickable.
        productFinishTime.setEnableClick(false);
        productFinishTime.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mPreDeliveryCheckBean.setProdFinishTime(value);
            }
        });

        scheduledDeliveryTime = new SelectionBlock(container_PLL.getContext()).setSelectionType(SelectionBlock.DATE).enableStar(true).setTitleColor(getResources().getColor(R.color.textColor)).setTitle("计划发货日期");
        container_PLL.addView(scheduledDeliveryTime);
        scheduledDeliveryTime.setBackgroundColor(Color.WHITE);
        scheduledDeliveryTime.setSelectionString(mPreDeliveryCheckBean.getPlanDeliveryTime());
        scheduledDeliveryTime.enableDivideLine(true);
        scheduledDeliveryTime.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                // The planned delivery date is one of the fields whose change re-checks the submit
                // button.
                mPreDeliveryCheckBean.setPlanDeliveryTime(value);
                setBottomBtnStatus();
            }
        });

        onsigneeName = new InputBlock(container_PLL.getContext()).setTitle("接货人员名称").setTitleColor(getResColor(R.color.textColor)).setInputEtMaxWidth().enableEnterBlocker();
        container_PLL.addView(onsigneeName);
        onsigneeName.setBackgroundColor(Color.WHITE);
        onsigneeName.setInputString(mPreDeliveryCheckBean.getConsignee());
        onsigneeName.enableDivideLine(true);
        onsigneeName.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                // The consignee name and phone listeners only store their value and do not
                // re-check the buttons.
                mPreDeliveryCheckBean.setConsignee(value);
            }
        });

        contactNumber = new InputBlock(container_PLL.getContext()).setTitle("联系电话").setTitleColor(getResColor(R.color.textColor)).setInputEtMaxWidth().enableEnterBlocker();
        container_PLL.addView(contactNumber);
        contactNumber.setBackgroundColor(Color.WHITE);
        contactNumber.setInputString(mPreDeliveryCheckBean.getConsigneePhone());
        // Switches the input to the phone keypad.
        contactNumber.setInputType(InputType.TYPE_CLASS_PHONE);
        contactNumber.enableDivideLine(true);
        contactNumber.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mPreDeliveryCheckBean.setConsigneePhone(value);
            }
        });

//        说明
        final TitleBlock overallSitePhotos = new TitleBlock(container_PLL.getContext()).setTitleColor(container_PLL.getContext().getResources().getColor(R.color.gray_text)).enableStar(true).setTitle(getResources().getString(R.string.OverallSitePhotos));
        overallSitePhotos.setBackgroundColor(Color.WHITE);
        container_PLL.addView(overallSitePhotos);
        //        上传图片与视频
        UpLoadPictureOrVideoBlock1 overallPictureBlock = new UpLoadPictureOrVideoBlock1(container_PLL.getContext());
        // setRequire(true) makes this block count in both setBottomBtnStatus and click_confirm,
        // and the not-filled hint set next is the toast that click_confirm shows when it is empty.
        overallPictureBlock.setmOpenType(UpLoadPictureOrVideoBlock1.OpenType.OPEN_CAMERA_AND_VIDEO);
        overallPictureBlock.setRequire(true);
        overallPictureBlock.setNotFillHintStr(getResources().getString(R.string.PleaseUpLoadOverallSitePhotos));
        String overallPicture = mPreDeliveryCheckBean.getOverallPicture();
        // A stored picture value is handed to the block only when it is non-empty, so the first
        // build with the empty bean starts with no media.
        if (!TextUtils.isEmpty(overallPicture)) {
            overallPictureBlock.handlerUrlFromNet(overallPicture);
        }
        overallPictureBlock.enableDivideLine(true);
        overallPictureBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mPreDeliveryCheckBean.setOverallPicture(value);
                setBottomBtnStatus();
            }
        });
        // Any upload error text is replaced by the generic upload-failed string before it reaches
        // the base HttpCallback handling.
        overallPictureBlock.setOnOssCallback(new HttpCallback(SiteInspectionPredeliverActivity.this) {
            @Override
            public void onError(String errorStr) {
                super.onError(container_PLL.getContext().getResources().getString(R.string.Uploading_Failed));
            }
        });
        // On the first build mWaterAddress is still null unless a location has already arrived.
        // onAddressCallBack later pushes the real watermark into every upload block.
        overallPictureBlock.isAddAddressAndTimeWater(true, mWaterAddress);
        container_PLL.addView(overallPictureBlock);

        final TitleBlock communicationLetter = new TitleBlock(container_PLL.getContext()).setTitleColor(container_PLL.getContext().getResources().getColor(R.color.gray_text)).enableStar(true).setTitle(getResources().getString(R.string.CommunicationLetter));
        communicationLetter.setBackgroundColor(Color.WHITE);
        container_PLL.addView(communicationLetter);
        //        上传图片与视频
        UpLoadPictureOrVideoBlock1 communicationLetterBlock = new UpLoadPictureOrVideoBlock1(container_PLL.getContext());
        communicationLetterBlock.setmOpenType(UpLoadPictureOrVideoBlock1.OpenType.OPEN_CAMERA_AND_VIDEO);
        communicationLetterBlock.setRequire(true);
        communicationLetterBlock.setNotFillHintStr(getResources().getString(R.string.PleaseUpLoadCommunicationLetter));
        String communicationLetterStr = mPreDeliveryCheckBean.getCommunicationPicture();
        if (!TextUtils.isEmpty(communicationLetterStr)) {
            communicationLetterBlock.handlerUrlFromNet(communicationLetterStr);
        }
        communicationLetterBlock.enableDivideLine(true);
        communicationLetterBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mPreDeliveryCheckBean.setCommunicationPicture(value);
                setBottomBtnStatus();
            }
        });
        communicationLetterBlock.setOnOssCallback(new HttpCallback(SiteInspectionPredeliverActivity.this) {
            @Override
            public void onError(String errorStr) {
                super.onError(container_PLL.getContext().getResources().getString(R.string.Uploading_Failed));
            }
        });
        communicationLetterBlock.isAddAddressAndTimeWater(true, mWaterAddress);
        container_PLL.addView(communicationLetterBlock);

//        其他设备
        ChooseLiftNumberView liftNumberView = new ChooseLiftNumberView(container_PLL.getContext());
        // The lift-number view receives the installation id and the saved otherDevs selection, and
        // its changes go straight into otherDevs without re-checking the buttons.
        liftNumberView.setInstallationId(mInstallationId);
        liftNumberView.setSelectedStr(mPreDeliveryCheckBean.getOtherDevs());
        liftNumberView.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mPreDeliveryCheckBean.setOtherDevs(value);
            }
        });
        container_PLL.addView(liftNumberView);

//        添加Division View
        addDevideView(container_PLL);
//        地图View
        showCurrentLocationMapView = new ShowCurrentLocationMapView(SiteInspectionPredeliverActivity.this).setOnLocationListener(new ImplOnLocationListener() {
            @Override
            public void onLatitudeAndLongitudeCallBack(double latitude, double longitude) {
                // Keeps the latest coordinates reported by the map view.
                mCurrLatLng = new LatLng(latitude, longitude);
            }

            @Override
            public void onAddressCallBack(String address, AMapLocation aMapLocation) {
                // Because mAddress is checked for emptiness and never cleared, only the first
                // non-empty address is applied. If that address arrived before the fetch, the
                // rebuild passes the saved mWaterAddress directly at the upload-block setup
                // instead.
                if (!TextUtils.isEmpty(address) && aMapLocation != null && TextUtils.isEmpty(mAddress)) {
                    // The watermark text is the city, district and AOI name joined with no
                    // separator.
                    mWaterAddress = aMapLocation.getCity() + aMapLocation.getDistrict() + aMapLocation.getAoiName();
                    mAddress = address;
                    // Walks the direct children of the container and refreshes the watermark on
                    // each upload block, including blocks that were built before the address was
                    // known.
                    for (int j = 0; j < container_PLL.getChildCount(); j++) {
                        if (container_PLL.getChildAt(j) instanceof UpLoadPictureOrVideoBlock1) {
                            ((UpLoadPictureOrVideoBlock1) container_PLL.getChildAt(j)).isAddAddressAndTimeWater(true, mWaterAddress);
                        }
                    }
                }
            }
        }).setIsAcquireElectronicFenceData(mInstallationId).setEnableSignListener(new ShowCurrentLocationMapView.IEnableSignListener() {
            @Override
            public void enableSignCallback(boolean enableSign) {
                // upDateSumbitBtnStatus toggles editing and the save button from enableSign.
                // setBottomBtnStatus then re-evaluates submit from the required fields only.
                upDateSumbitBtnStatus(enableSign);
                setBottomBtnStatus();
            }
        });
        // The view returned by locationCurrentPosition is added last, after the second divider.
        container_PLL.addView(showCurrentLocationMapView.locationCurrentPosition());
        // In finished mode every child implementing IDisenableClick is locked, including
        // productFinishTime and any location view that implements it. Otherwise submit is
        // evaluated for the freshly built blocks.
        if (mFinishStatus == 1) {
            for (int i = 0; i < container_PLL.getChildCount(); i++) {
                if (container_PLL.getChildAt(i) instanceof IDisenableClick) {
                    ((IDisenableClick) container_PLL.getChildAt(i)).setEnableClick(false);
                }
            }
        } else {
            setBottomBtnStatus();
        }
    }

    private void removeShowCurrentLocationMapView(ShowCurrentLocationMapView showCurrentLocationMapView, PercentLinearLayout docking_PLL) {
        // On the first build the field is still null, so there is nothing to tear down.
        if (showCurrentLocationMapView == null) {
            return;
        }
        // The listeners are detached before stopping, so the old view cannot call back into the
        // activity and write to the rebuilt form or the buttons.
        showCurrentLocationMapView.setEnableSignListener(null).setOnLocationListener(null);
        showCurrentLocationMapView.stopLocation();
        showCurrentLocationMapView.removeAllViews();
    }

    /**
     * 刷新提示按钮可以点击
     */
    public void upDateSumbitBtnStatus(boolean enableSign) {
        // Finished mode ignores the sign callback, so the locked blocks and the hidden save button
        // stay as they are.
        if (mFinishStatus == 1) {
            return;
        }
        mIsEnableClickSubmit = enableSign;
        setEnableRecordData(enableSign);
        btn_save.setEnabled(enableSign);
    }

    public void setEnableRecordData(boolean enable) {
        for (int i = 0; i < container_PLL.getChildCount(); i++) {
            // Only direct children are toggled, and productFinishTime is excluded so that it stays
            // read-only.
            if (container_PLL.getChildAt(i) instanceof IDisenableClick && container_PLL.getChildAt(i) != productFinishTime) {
                ((IDisenableClick) container_PLL.getChildAt(i)).setEnableClick(enable);
            }
        }
    }

    /**
     * Checks the children in order and stops at the first required BaseBlock whose getFillStr is
     * empty. For example, with the overall photos uploaded but no communication letter, submit
     * ends disabled.
     */
    public void setBottomBtnStatus() {
        if (mFinishStatus == 1) {
            return;
        }
        for (int i = 0; i < container_PLL.getChildCount(); i++) {
            if (container_PLL.getChildAt(i) instanceof BaseBlock) {
                BaseBlock block = (BaseBlock) container_PLL.getChildAt(i);
                if (block.isRequire() && TextUtils.isEmpty(block.getFillStr())) {
                    btn_submit.setEnabled(false);
                    return;
                }
            }
        }
        btn_submit.setEnabled(true);
    }

    private void addDevideView(PercentLinearLayout docking_PLL) {
        // The view is added before its layout params are touched because a new View has no params
        // until addView assigns them. The height comes from DensityUtils.widthPercentToPix(0.02).
        View devideView = new View(docking_PLL.getContext());
        docking_PLL.addView(devideView);
        devideView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        devideView.getLayoutParams().height = DensityUtils.widthPercentToPix(0.02);
        devideView.setBackgroundColor(docking_PLL.getContext().getResources().getColor(R.color.BackgroundColor));
    }

    /**
     * 获取发货前地盘检查单数据(解析数据)
     */
    private void getPreDeliveryCheckData(String installationId) {
        // The callback is bound to this screen.
        HttpHelper.getPreDeliveryCheckData(installationId, new HttpCallback(SiteInspectionPredeliverActivity.this) {
            @Override
            public void onSuccess(Object o) {
                // A null or empty response keeps the form that was built in onCreate.
                if (o == null || TextUtils.isEmpty(o.toString())) {
                    return;
                }
                // The fetched bean replaces the local one, and the rebuild binds new blocks and
                // listeners to it. The old blocks were removed, so nothing still writes to the
                // previous object.
                mPreDeliveryCheckBean = (PreDeliveryCheckBean) o;
                addSiteInspectionItem(container_PLL);
                // addSiteInspectionItem already evaluates submit in editable mode, and in finished
                // mode this call returns at once.
                setBottomBtnStatus();
            }
        });
    }

    @Event(R.id.btn_submit)
    private void click_confirm(View view) {
        // Repeats the required-field scan from setBottomBtnStatus, but here it shows the first
        // empty block's hint rather than only disabling the button.
        for (int i = 0; i < container_PLL.getChildCount(); i++) {
            if (container_PLL.getChildAt(i) instanceof BaseBlock) {
                BaseBlock block = (BaseBlock) container_PLL.getChildAt(i);
                if (block.isRequire() && TextUtils.isEmpty(block.getFillStr())) {
                    showToast(block.getNotFillHintStr());
                    return;
                }
            }
        }
        // A commit result of 1 marks a final submission, and the whole bean is serialized with
        // Gson.
        mPreDeliveryCheckBean.setCommitResult(1);
        savePreDeliveryCheckData(new Gson().toJson(mPreDeliveryCheckBean), R.id.btn_submit);
    }

    @Event(R.id.btn_save)
    private void click_cancel(View view) {
        // Saving skips the required-field check and sends the bean with commit result 0.
        mPreDeliveryCheckBean.setCommitResult(0);
        savePreDeliveryCheckData(new Gson().toJson(mPreDeliveryCheckBean), R.id.btn_save);
    }

    private void savePreDeliveryCheckData(String json, int viewId) {
        HttpHelper.savePreDeliveryCheckData(json, new HttpCallback(this) {
            @Override
            public void onSuccess(Object s) {
                // On submit the screen masks further operation, reports RESULT_OK to the caller
                // and finishes after 2000 ms so the toast can be seen. A save only shows a toast
                // and leaves the form open.
                showLoadingFrame(false);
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
                // The base HttpCallback handles the error first, and the text is then logged.
                super.onError(errorStr);
                LogUtils.e("errorStr-->" + errorStr);
            }
        });
    }
}
