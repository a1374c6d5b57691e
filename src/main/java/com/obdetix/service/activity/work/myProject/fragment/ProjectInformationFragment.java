/*
 * Builds one tab of a first site inspection form, either project information or the customer, main
 * contractor and supervisor contacts, and keeps the entered values in a static
 * FirstSiteInspectionBean that every instance of this fragment shares. onCreate picks the tab from
 * the arguments and makes sure the shared bean belongs to the current installation before
 * onCreateView fills the container with blocks. Each block is prefilled from the bean, and its
 * listener writes edits straight back into it. On the project tab, lazyInit fetches the saved
 * inspection from the server, replaces the bean and rebuilds the blocks. The location map view
 * supplies the address used to watermark photos and reports whether signing in is allowed.
 * setBottomBtnStatus scans the required blocks to enable or disable the host activity's bottom
 * button.
 */
package com.obdetix.service.activity.work.myProject.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.obdetix.service.activity.work.fragment.LazyFragment;
import com.obdetix.service.activity.work.fragment.location.impl.ImplOnLocationListener;
import com.obdetix.service.activity.work.myProject.FirstSiteInspectionActivity;
import com.obdetix.service.entity.FirstSiteInspectionBean;
import com.obdetix.service.helper.HttpHelper;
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
import com.me.support.widget.commonBlock.RatioBlock;
import com.me.support.widget.commonBlock.SelectionBlock;
import com.me.support.widget.commonBlock.TitleBlock;
import com.me.support.widget.commonBlock.UpLoadPictureOrVideoBlock;
import com.me.support.widget.commonBlock.UpLoadPictureOrVideoBlock1;
import com.qw.soul.permission.SoulPermission;

/**
 *  -- 项目信息
 */
public class ProjectInformationFragment extends LazyFragment {

    /**
     * Container for every block of the tab; both builders clear and refill it, and
     * setBottomBtnStatus and setEnableRecordData scan its direct children.
     */
    private PercentLinearLayout mPercentLinearLayout;
    /**
     * Defaults to the project tab; onCreate overwrites it from the arguments, and Bundle.getInt
     * returns 0 for a missing key, which also means the project tab.
     */
    private int titleType = SELECTED_TITLE_PROJECT_INFORMATION;
    //项目信息item
    private RatioBlock civilWorksCompleted,civilWorksSchedule;
    private SelectionBlock scheduledDeliveryTime;
    /**
     * Held so the previous map view can be released before a rebuild and again in onDestroyView.
     */
    private ShowCurrentLocationMapView showCurrentLocationMapView;
    private UpLoadPictureOrVideoBlock1 communicationLetter, overallSitePhoto;
    public static final String SELECTED_TITLE_TYPE = "selected_title_type";
    public static final int SELECTED_TITLE_PROJECT_INFORMATION = 0;
    /**
     * Stays empty until the first usable address callback; it acts as a one-time gate, so later
     * location updates do not change the watermark.
     */
    private String mAddress = "";
    /**
     * Watermark text built from the located city, district and AOI name; it is null until the
     * first address callback, so photo blocks built earlier receive null.
     */
    private String mWaterAddress;
    //客户item
    public static FirstSiteInspectionBean sFirstSiteInspectionBean = new FirstSiteInspectionBean();
    public static final int SELECTED_TITLE_CUSTOMER_CONTACT = 1;
    /**
     * When this is 1, setBottomBtnStatus returns at once and leaves the bottom button as it is.
     */
    private int mFinishStatus;//1是已完成，0是待完成
    private PercentLinearLayout otherIdsPLL;
    /**
     * Passed to the lift chooser and the map view, and compared in onCreate with the shared bean's
     * installation id.
     */
    private String mInstallationId;//首检传过来的电梯Id

    /**
     * titleType picks the tab: SELECTED_TITLE_PROJECT_INFORMATION (0) builds project blocks, any
     * other value builds customer blocks. finishStatus 1 means finished.
     */
    public static ProjectInformationFragment newInstance(int titleType, String installationId, int finishStatus) {
        ProjectInformationFragment fragment = new ProjectInformationFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(SELECTED_TITLE_TYPE, titleType);
        // These literal keys must match the ones onCreate reads back, or the id comes back null
        // and the status comes back 0.
        arguments.putString("extra_installationId",installationId);
        arguments.putInt("extra_finish_status",finishStatus);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, titleType stays at the project tab and the shared bean is left
        // unchecked.
        if (getArguments() != null) {
            this.titleType = getArguments().getInt(SELECTED_TITLE_TYPE);
            mFinishStatus = getArguments().getInt("extra_finish_status");//0是未完成，1是已完成
            mInstallationId = getArguments().getString("extra_installationId");
            // The shared bean is recreated with its defaults when it is null or still belongs to
            // another installation.
            if (sFirstSiteInspectionBean == null || !TextUtils.equals(sFirstSiteInspectionBean.getInstallationId(), mInstallationId)){
                sFirstSiteInspectionBean = new FirstSiteInspectionBean();
                sFirstSiteInspectionBean.setIsFinish(1);//默认是已完成
                sFirstSiteInspectionBean.setIsMeetSchedule(1);//默认是满足
            }
            // Written even when the bean is kept, so the id matches the arguments either way.
            sFirstSiteInspectionBean.setInstallationId(mInstallationId);
            LogUtils.e("installId-->"+sFirstSiteInspectionBean.getInstallationId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout supplies container_PLL; every form block is added to it in code instead of
        // being declared in XML.
        View view = inflater.inflate(R.layout.fragment_project_information, container, false);
        mPercentLinearLayout = view.findViewById(R.id.container_PLL);
        // Builds once here from the current bean; lazyInit builds again later, which is why both
        // builders start by clearing the container.
        if (titleType == SELECTED_TITLE_PROJECT_INFORMATION) {
            addProjectItem(mPercentLinearLayout);
        } else {
            addCustomerItem(mPercentLinearLayout);
        }
        return view;
    }

    private void addCustomerItem(PercentLinearLayout percentLinearLayout) {
        // Clearing makes repeated calls safe; onCreateView and lazyInit both call this on the
        // customer tab, and without it every block would appear twice.
        percentLinearLayout.removeAllViews();
        //客户工程联系人
        TitleBlock titleBlock = new TitleBlock(percentLinearLayout.getContext())
                .setTitleColor(percentLinearLayout.getContext().getResources().getColor(R.color.textColor))
                .setTitle("客户工程联系人");
        // Each section starts with a white TitleBlock followed by name, phone and duty inputs in
        // the same order.
        titleBlock.setBackgroundColor(Color.WHITE);
        percentLinearLayout.addView(titleBlock);
       //姓名
        InputBlock engineeringNameBlock = new InputBlock(percentLinearLayout.getContext()).enableEnterBlocker();
        engineeringNameBlock.setTitle("姓名");
        engineeringNameBlock.enableDivideLine(true);
        engineeringNameBlock.setBackgroundColor(Color.WHITE);
        // The input is prefilled from the shared bean, and the listener copies each change back,
        // so values survive switching tabs.
        engineeringNameBlock.setInputString(sFirstSiteInspectionBean.getEngineeringContactor());
        engineeringNameBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String selectedString) {
                // Reads the static field when the callback runs, so it writes into whatever bean
                // is current at that moment, including one replaced by the server response.
                sFirstSiteInspectionBean.setEngineeringContactor(selectedString);
            }
        });
        percentLinearLayout.addView(engineeringNameBlock);
        //电话
        InputBlock engineeringPhoneBlock = new InputBlock(percentLinearLayout.getContext()).enableEnterBlocker();
        engineeringPhoneBlock.setTitle("电话");
        engineeringPhoneBlock.enableDivideLine(true);
        engineeringPhoneBlock.setBackgroundColor(Color.WHITE);
        // Phone fields use the phone keypad; the value is still stored as a plain string without
        // validation.
        engineeringPhoneBlock.setInputType(InputType.TYPE_CLASS_PHONE);
        engineeringPhoneBlock.setInputString(sFirstSiteInspectionBean.getEngineeringPhone());
        engineeringPhoneBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String selectedString) {
                sFirstSiteInspectionBean.setEngineeringPhone(selectedString);
            }
        });
        percentLinearLayout.addView(engineeringPhoneBlock);
        //职务
        InputBlock engineeringDutyBlock = new InputBlock(percentLinearLayout.getContext()).enableEnterBlocker();
        engineeringDutyBlock.setTitle("职务");
        engineeringDutyBlock.enableDivideLine(true);
        engineeringDutyBlock.setBackgroundColor(Color.WHITE);
        engineeringDutyBlock.setInputString(sFirstSiteInspectionBean.getEngineeringDuty());
        engineeringDutyBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String selectedString) {
                sFirstSiteInspectionBean.setEngineeringDuty(selectedString);
            }
        });
        percentLinearLayout.addView(engineeringDutyBlock);
        // A grey separator closes the engineering contact section before the main contractor
        // section.
        addDevideView(percentLinearLayout);
        //总包联系人
        TitleBlock mainTitleBlock = new TitleBlock(percentLinearLayout.getContext())
                .setTitleColor(percentLinearLayout.getContext().getResources().getColor(R.color.textColor))
                .setTitle("总包联系人");
        mainTitleBlock.setBackgroundColor(Color.WHITE);
        percentLinearLayout.addView(mainTitleBlock);
        //姓名
        InputBlock mainNameBlock = new InputBlock(percentLinearLayout.getContext()).enableEnterBlocker();
        mainNameBlock.setTitle("姓名");
        mainNameBlock.enableDivideLine(true);
        mainNameBlock.setBackgroundColor(Color.WHITE);
        mainNameBlock.setInputString(sFirstSiteInspectionBean.getMainContractor());
        mainNameBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String selectedString) {
                sFirstSiteInspectionBean.setMainContractor(selectedString);
            }
        });
        percentLinearLayout.addView(mainNameBlock);
        //电话
        InputBlock mainPhoneBlock = new InputBlock(percentLinearLayout.getContext()).enableEnterBlocker();
        mainPhoneBlock.setTitle("电话");
        mainPhoneBlock.enableDivideLine(true);
        mainPhoneBlock.setBackgroundColor(Color.WHITE);
        mainPhoneBlock.setInputType(InputType.TYPE_CLASS_PHONE);
        mainPhoneBlock.setInputString(sFirstSiteInspectionBean.getMainPhone());
        mainPhoneBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String selectedString) {
                sFirstSiteInspectionBean.setMainPhone(selectedString);
            }
        });
        percentLinearLayout.addView(mainPhoneBlock);
        //职务
        InputBlock mainDutyBlock = new InputBlock(percentLinearLayout.getContext()).enableEnterBlocker();
        mainDutyBlock.setTitle("职务");
        mainDutyBlock.setBackgroundColor(Color.WHITE);
        mainDutyBlock.enableDivideLine(true);
        mainDutyBlock.setInputString(sFirstSiteInspectionBean.getMainDuty());
        mainDutyBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String selectedString) {
                sFirstSiteInspectionBean.setMainDuty(selectedString);
            }
        });
        percentLinearLayout.addView(mainDutyBlock);
        // Separator between the main contractor and supervisor sections; the supervisor section is
        // last and gets none.
        addDevideView(percentLinearLayout);
        //监理联系人
        TitleBlock supervisorTitleBlock = new TitleBlock(percentLinearLayout.getContext())
                .setTitleColor(percentLinearLayout.getContext().getResources().getColor(R.color.textColor))
                .setTitle("监理联系人");
        supervisorTitleBlock.setBackgroundColor(Color.WHITE);
        percentLinearLayout.addView(supervisorTitleBlock);
        //姓名
        InputBlock supervisorNameBlock = new InputBlock(percentLinearLayout.getContext()).enableEnterBlocker();
        supervisorNameBlock.setTitle("姓名");
        supervisorNameBlock.setBackgroundColor(Color.WHITE);
        supervisorNameBlock.enableDivideLine(true);
        supervisorNameBlock.setInputString(sFirstSiteInspectionBean.getSupervisorContractor());
        supervisorNameBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String selectedString) {
                sFirstSiteInspectionBean.setSupervisorContractor(selectedString);
            }
        });
        percentLinearLayout.addView(supervisorNameBlock);
        //电话
        InputBlock supervisorPhoneBlock = new InputBlock(percentLinearLayout.getContext()).enableEnterBlocker();
        supervisorPhoneBlock.setTitle("电话");
        supervisorPhoneBlock.setBackgroundColor(Color.WHITE);
        supervisorPhoneBlock.setInputType(InputType.TYPE_CLASS_PHONE);
        supervisorPhoneBlock.enableDivideLine(true);
        supervisorPhoneBlock.setInputString(sFirstSiteInspectionBean.getSupervisorPhone());
        supervisorPhoneBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String selectedString) {
                sFirstSiteInspectionBean.setSupervisorPhone(selectedString);
            }
        });
        percentLinearLayout.addView(supervisorPhoneBlock);
        //职务
        InputBlock supervisorDutyBlock = new InputBlock(percentLinearLayout.getContext()).enableEnterBlocker();
        supervisorDutyBlock.setTitle("职务");
        supervisorDutyBlock.setBackgroundColor(Color.WHITE);
        supervisorDutyBlock.enableDivideLine(true);
        supervisorDutyBlock.setInputString(sFirstSiteInspectionBean.getSupervisorDuty());
        supervisorDutyBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String selectedString) {
                sFirstSiteInspectionBean.setSupervisorDuty(selectedString);
            }
        });
        percentLinearLayout.addView(supervisorDutyBlock);
        // Disables every block that implements IDisenableClick, so the tab opens read-only until
        // setEnableRecordData(true); it scans the mPercentLinearLayout field, which is the
        // argument in every call shown.
        for (int i = 0; i < mPercentLinearLayout.getChildCount(); i++) {
            if (mPercentLinearLayout.getChildAt(i) instanceof IDisenableClick) {
                ((IDisenableClick) mPercentLinearLayout.getChildAt(i)).setEnableClick(false);
            }
        }
    }

    /**
     * 项目信息item
     */
    private void addProjectItem(PercentLinearLayout percentLinearLayout) {
        // Releases the map view from an earlier build before the container is cleared; on the
        // first build the field is null and the call returns at once.
        removeShowCurrentLocationMapView(showCurrentLocationMapView);
        percentLinearLayout.removeAllViews();
        //土建是否完成
        civilWorksCompleted = new RatioBlock(percentLinearLayout.getContext()).enableTitle()
                .setTitle("土建是否完成").enableStar(true)
                .setTitleColor(getResources().getColor(R.color.textColor))
                .alignEnd()
                .addButton("是", "1")
                .addButton("否", "0");
        percentLinearLayout.addView(civilWorksCompleted);
        civilWorksCompleted.setBackgroundColor(Color.WHITE);
        // The tag comes from the bean's 0 or 1 value; a fresh bean has isFinish 1, so "是" with tag
        // "1" is selected.
        civilWorksCompleted.setSelectionByTag("" + (sFirstSiteInspectionBean.getIsFinish()));
        civilWorksCompleted.setRequire(true);
        civilWorksCompleted.setNotFillHintStr("请先选择土建是否完成");
        civilWorksCompleted.enableDivideLine(true);
        // Registered after the initial selection, so the preset above is not written back through
        // this listener.
        civilWorksCompleted.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String selectedString) {
                boolean isFinished = false;
                // Compares against the button label "是", not its tag "1", so selectedString is
                // treated here as the label text.
                if (!TextUtils.isEmpty(selectedString) && selectedString.equals("是")) {
                    isFinished = true;
                }
                // Not finished forces the schedule value to 0 before the schedule block is hidden
                // and reselected. For example, picking "否" stores 0 and selects tag "0"; picking
                // "是" later shows the block with "未满足" still selected instead of the default.
                if (!isFinished){//土建未完成，土建进度字段默认实传值0
                    sFirstSiteInspectionBean.setIsMeetSchedule(0);
                }
                // civilWorksSchedule is assigned further down; this relies on the callback running
                // only after that assignment.
                civilWorksSchedule.setVisibility(isFinished?View.VISIBLE:View.GONE);
                civilWorksSchedule.setSelectionByTag(""+sFirstSiteInspectionBean.getIsMeetSchedule());
                // isFinish is stored last, after the schedule value has been adjusted.
                sFirstSiteInspectionBean.setIsFinish(isFinished ? 1 : 0);
            }
        });
        //土建是否满足排产
        percentLinearLayout.addView(civilWorksSchedule = new RatioBlock(percentLinearLayout.getContext()).enableTitle()
                .setTitle("土建是否满足排产").enableStar(true)
                .setTitleColor(getResources().getColor(R.color.textColor))
                .alignEnd()
                .addButton("满足", "1")
                .addButton("未满足", "0"));
        civilWorksSchedule.setBackgroundColor(Color.WHITE);
        civilWorksSchedule.setSelectionByTag(""+sFirstSiteInspectionBean.getIsMeetSchedule());
        civilWorksSchedule.enableDivideLine(true);
        civilWorksSchedule.setRequire(true);
        civilWorksSchedule.setNotFillHintStr("请先选择土建是否满足排产");
        civilWorksSchedule.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String selectedString) {
                boolean isMeetSchedule = false;
                // Like the completed block, this matches the label "满足"; any other or empty string
                // stores 0.
                if (!TextUtils.isEmpty(selectedString) && selectedString.equals("满足")) {
                    isMeetSchedule = true;
                }
                sFirstSiteInspectionBean.setIsMeetSchedule(isMeetSchedule?1:0);
            }
        });
        //土建已完成时才显示是否满足排产
        civilWorksSchedule.setVisibility(sFirstSiteInspectionBean.getIsFinish()==1?View.VISIBLE:View.GONE);
        //计划发货时间
        percentLinearLayout.addView(scheduledDeliveryTime =
                new SelectionBlock(percentLinearLayout.getContext()).setSelectionType(SelectionBlock.DATE).enableStar(true)
                        .setTitleColor(getResources().getColor(R.color.textColor))
                        .setTitle("计划发货时间"));
        scheduledDeliveryTime.setBackgroundColor(Color.WHITE);
        scheduledDeliveryTime.setRequire(true);
        scheduledDeliveryTime.setNotFillHintStr("请先选择计划发货时间");
        // Prefilled with the stored planned delivery date string; the block is a required date
        // picker.
        scheduledDeliveryTime.setSelectionString(sFirstSiteInspectionBean.getPlanDeliveryTime());
        scheduledDeliveryTime.enableDivideLine(true);
        scheduledDeliveryTime.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String selectedString) {
                sFirstSiteInspectionBean.setPlanDeliveryTime(selectedString);
                // Rechecks the required fields after each date pick, since the date is one of
                // them.
                setBottomBtnStatus();
            }
        });
        //现场总图
        TitleBlock overallSitePhotosTitle = new TitleBlock(percentLinearLayout.getContext())
                .setTitleColor(percentLinearLayout.getContext().getResources().getColor(R.color.gray_text))
                .enableStar(true)
                .setTitle(getResources().getString(R.string.OverallSitePhotos));
        overallSitePhotosTitle.setBackgroundColor(Color.WHITE);
        percentLinearLayout.addView(overallSitePhotosTitle);
        overallSitePhoto = new UpLoadPictureOrVideoBlock1(percentLinearLayout.getContext());
        overallSitePhoto.setRequire(true);
        overallSitePhoto.setmOpenType(UpLoadPictureOrVideoBlock1.OpenType.OPEN_CAMERA_AND_VIDEO);
        overallSitePhoto.setNotFillHintStr(getResources().getString(R.string.PleaseUpLoadOverallSitePhotos));
        // An existing server picture is loaded into the block only when the stored string is
        // non-empty.
        String overallPicture = sFirstSiteInspectionBean.getOverallPicture();
        if (!TextUtils.isEmpty(overallPicture)) {
            overallSitePhoto.handlerUrlFromNet(overallPicture);
        }
        overallSitePhoto.enableDivideLine(true);
        overallSitePhoto.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String selectedString) {
                sFirstSiteInspectionBean.setOverallPicture(selectedString);
                // The uploaded picture value goes into the bean, then the required-field check
                // runs again.
                setBottomBtnStatus();
            }
        });
        // The upload callback is bound to the top activity from SoulPermission, cast to
        // MyBaseActivity; onError replaces the incoming message with the generic upload-failed
        // string.
        overallSitePhoto.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onError(String msg) {
                super.onError(percentLinearLayout.getContext().getResources().getString(R.string.Uploading_Failed));
            }
        });
        //根据现场签到后获取地址，对图片加水印
        overallSitePhoto.isAddAddressAndTimeWater(true, mWaterAddress);
        percentLinearLayout.addView(overallSitePhoto);
        //联络函
        TitleBlock communicationLetterTitle = new TitleBlock(percentLinearLayout.getContext())
                .setTitleColor(percentLinearLayout.getContext().getResources().getColor(R.color.gray_text))
                .enableStar(true)
                .setTitle(getResources().getString(R.string.CommunicationLetter));
        communicationLetterTitle.setBackgroundColor(Color.WHITE);
        percentLinearLayout.addView(communicationLetterTitle);
        communicationLetter = new UpLoadPictureOrVideoBlock1(percentLinearLayout.getContext());
        communicationLetter.setRequire(true);
        communicationLetter.setmOpenType(UpLoadPictureOrVideoBlock1.OpenType.OPEN_CAMERA_AND_VIDEO);
        communicationLetter.setNotFillHintStr(getResources().getString(R.string.PleaseUpLoadCommunicationLetter));
        String communicationPicture = sFirstSiteInspectionBean.getCommunicationPicture();
        if (!TextUtils.isEmpty(communicationPicture)) {
            communicationLetter.handlerUrlFromNet(communicationPicture);
        }
        communicationLetter.enableDivideLine(true);
        communicationLetter.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String selectedString) {
                sFirstSiteInspectionBean.setCommunicationPicture(selectedString);
                setBottomBtnStatus();
            }
        });
        communicationLetter.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onError(String msg) {
                super.onError(percentLinearLayout.getContext().getResources().getString(R.string.Uploading_Failed));
            }
        });
        //根据现场签到后获取地址，对图片加水印
        communicationLetter.isAddAddressAndTimeWater(true, mWaterAddress);
        percentLinearLayout.addView(communicationLetter);
        //其他关联电梯
        ChooseLiftNumberView chooseLiftNumberView = new ChooseLiftNumberView(percentLinearLayout.getContext())
                .setInstallationId(mInstallationId)
                .setSelectedStr(sFirstSiteInspectionBean.getOtherDevs())
                .setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                    @Override
                    public void onSelectedCallBack(String selectedString) {
                        sFirstSiteInspectionBean.setOtherDevs(selectedString);
                    }
                });
        percentLinearLayout.addView(chooseLiftNumberView);
        addDevideView(percentLinearLayout);
        //当前签到地址
        showCurrentLocationMapView = new ShowCurrentLocationMapView((MyBaseActivity) SoulPermission.getInstance().getTopActivity())
                .setOnLocationListener(new ImplOnLocationListener() {
                    @Override
                    public void onAddressCallBack(String addressStr, AMapLocation location) {
                        // Runs only for the first callback that has a non-empty address and a
                        // location while mAddress is still empty; later callbacks change nothing.
                        if (!TextUtils.isEmpty(addressStr) && location != null && TextUtils.isEmpty(mAddress)) {
                            // Built from three parts of the location and used as the watermark
                            // text for both kinds of upload block.
                            mWaterAddress = location.getCity()+location.getDistrict()+location.getAoiName();
                            mAddress = addressStr;
                            // set the address and water map to uploadPhotos. 为所有的拍照图片都加上地址和水印
                            for (int i = 0; i < mPercentLinearLayout.getChildCount(); i++) {
                                // Both upload block types are updated here, since the photo blocks
                                // were built before mWaterAddress was known.
                                if (mPercentLinearLayout.getChildAt(i) instanceof UpLoadPictureOrVideoBlock){
                                    ((UpLoadPictureOrVideoBlock) mPercentLinearLayout.getChildAt(i)).isAddAddressAndTimeWater(true, mWaterAddress);
                                } else if (mPercentLinearLayout.getChildAt(i) instanceof UpLoadPictureOrVideoBlock1){
                                    ((UpLoadPictureOrVideoBlock1) mPercentLinearLayout.getChildAt(i)).isAddAddressAndTimeWater(true, mWaterAddress);
                                }
                            }
                        }
                    }
                    @Override
                    public void onLatitudeAndLongitudeCallBack(double latitude, double longitud) {}

                }).setIsAcquireElectronicFenceData(mInstallationId)//获取电子围栏坐标点集合
                .setEnableSignListener(new ShowCurrentLocationMapView.IEnableSignListener() {
                    @Override
                    public void enableSignCallback(boolean isEnableSign) {
                        // getActivity is null once the fragment is detached; otherwise the host is
                        // cast to FirstSiteInspectionActivity and told whether signing in is
                        // allowed.
                        if (getActivity() != null) {
                            ((FirstSiteInspectionActivity) getActivity()).upDateSumbitBtnStatus(isEnableSign);
                            // The bottom button is rechecked as well, so the submit state and the
                            // bottom button update together.
                            setBottomBtnStatus();
                        }
                    }
                }).locationCurrentPosition();
        percentLinearLayout.addView(showCurrentLocationMapView);
        // Same read-only pass as the customer tab; this covers the blocks just built, including
        // the map view if it implements IDisenableClick.
        for (int i = 0; i < mPercentLinearLayout.getChildCount(); i++) {
            if (mPercentLinearLayout.getChildAt(i) instanceof IDisenableClick) {
                ((IDisenableClick) mPercentLinearLayout.getChildAt(i)).setEnableClick(false);
            }
        }
    }

    /**
     * 每个板块下的分割view
     */
    private void addDevideView(PercentLinearLayout percentLinearLayout) {
        // Added before its size is set: addView gives the view layout params, so getLayoutParams
        // is not null on the next line.
        View view = new View(percentLinearLayout.getContext());
        percentLinearLayout.addView(view);
        view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height comes from DensityUtils.widthPercentToPix(0.02), so it scales with the screen
        // instead of using a fixed pixel count.
        view.getLayoutParams().height = DensityUtils.widthPercentToPix(0.02);
        view.setBackgroundColor(percentLinearLayout.getContext().getResources().getColor(R.color.BackgroundColor));
    }

    /*
    释放ShowCurrentLocationMapView的监听、停止定位并移除子View
     */
    private void removeShowCurrentLocationMapView(ShowCurrentLocationMapView mapView) {
        // A null map view means nothing was built yet, so there is nothing to release.
        if (mapView == null) {
            return;
        }
        // Listeners are cleared before location stops, so no late callback reaches this fragment
        // or its replaced blocks.
        mapView.setEnableSignListener(null).setOnLocationListener(null);
        mapView.stopLocation();
        mapView.removeAllViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Location and listeners are released while the view still exists, before the superclass
        // tears it down.
        removeShowCurrentLocationMapView(showCurrentLocationMapView);
        super.onDestroyView();
    }

    @Override
    protected void lazyInit() {
        // The project tab fetches from the server and rebuilds; the customer tab rebuilds from the
        // shared bean, which may already hold data loaded by the project tab.
        if (titleType == SELECTED_TITLE_PROJECT_INFORMATION) {
            getFirstSiteInspectionData();
        } else {
            addCustomerItem(mPercentLinearLayout);
        }
    }
    /*
    获取该电梯所有的首检信息
     */
    private void getFirstSiteInspectionData() {
        HttpHelper.getFirstSiteInspectionData(mInstallationId,new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object data) {
                // The blocks are replaced only for non-null data with a non-empty string form; the
                // cast assumes the helper delivers a FirstSiteInspectionBean.
                if (data!=null && !TextUtils.isEmpty(data.toString())){
                    // Replacing the static bean affects both tabs; existing listeners read the
                    // static field at call time, so they write into the new bean.
                    sFirstSiteInspectionBean = (FirstSiteInspectionBean) data;
                    if (titleType == SELECTED_TITLE_PROJECT_INFORMATION) {
                        // Rebuilding prefills every project block from the new bean and starts a
                        // new map view after releasing the old one.
                        addProjectItem(mPercentLinearLayout);
                    }
                    setBottomBtnStatus();
                }
            }
        });
    }

    /**
     * Exposes the block container so callers can read or walk the form's views.
     */
    public ViewGroup getLinearLayout(){
        return mPercentLinearLayout;
    }

    public interface OnBtnStatusChangeListener {
        void btnEnbaleClick();
    }
    /*
    根据必填项是否填写完整更新底部按钮状态
     */
    public void setBottomBtnStatus() {
        // Finished inspections (status 1) leave the bottom button untouched.
        if (mFinishStatus == 1) { return;}
        for (int i = 0; i < mPercentLinearLayout.getChildCount(); i++) {
            // Children that are not BaseBlock, such as separators and title-less views, are
            // skipped by the check.
            if (mPercentLinearLayout.getChildAt(i) instanceof BaseBlock) {
                BaseBlock baseBlock = (BaseBlock) mPercentLinearLayout.getChildAt(i);
                // The first visible, required block with an empty fill string disables the button
                // and ends the scan. For example, a hidden schedule block is ignored, but an empty
                // delivery date turns the button off.
                if (baseBlock.getVisibility() == View.VISIBLE && baseBlock.isRequire() && TextUtils.isEmpty(baseBlock.getFillStr())) {
                    if (getActivity() != null) {
                        ((FirstSiteInspectionActivity) getActivity()).setBottomBtnStatus(false);
                    }
                    return;
                }
            }
        }
        // Reached only when every visible required block has a value, so the button is enabled.
        if (getActivity() != null) {
            ((FirstSiteInspectionActivity) getActivity()).setBottomBtnStatus(true);
        }

    }

    /**
     * Sets the clickable state of every IDisenableClick child at once; passing true undoes the
     * read-only pass at the end of each builder.
     */
    public void setEnableRecordData(boolean isEnable){
        for (int i=0;i<mPercentLinearLayout.getChildCount();i++){
            if (mPercentLinearLayout.getChildAt(i) instanceof IDisenableClick){
                ((IDisenableClick) mPercentLinearLayout.getChildAt(i)).setEnableClick(isEnable);
            }
        }
    }
}
