/*
 * Shows the install progress check form for one installation, loads its saved data from the
 * server, and sends the edits back either as a draft or as a final submission. The installation
 * id, submit status and elevator type come from the launching Intent. addItemView builds the form
 * twice: once from an empty bean so the page appears at once, and again after
 * getInstallProgressCheckData swaps in the server's bean. Every block listener writes into the
 * shared mInstallProgressCheckBean and most of them call setBottomBtnStatus, which enables submit
 * only when each visible required block is filled. When the status is 1, every block and button is
 * locked.
 */
package com.obdetix.service.activity.work.myProject.installStage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdetix.service.activity.work.myProject.ProjectDetailsActivity;
import com.obdetix.service.entity.InstallProgressCheckBean;
import com.obdetix.service.helper.HttpHelper;
import com.google.gson.Gson;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.SystemUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.commonBlock.BaseBlock;
import com.me.support.widget.commonBlock.IDisenableClick;
import com.me.support.widget.commonBlock.InputBlock;
import com.me.support.widget.commonBlock.SelectionBlock;
import com.me.support.widget.commonBlock.TitleBlock;
import com.me.support.widget.commonBlock.UpLoadPictureOrVideoBlock;
import com.qw.soul.permission.SoulPermission;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 安装进度检查
 */
public class InstallProgressCheckActivity extends MyBaseActivity {

    /**
     * Filled by x.view().inject in onCreate and null before that call, so nothing may touch these
     * views earlier.
     */
    @ViewInject(R.id.btn_save)
    private TextView btn_save;
    @ViewInject(R.id.btn_submit)
    private TextView btn_submit;

    /**
     * Holds the title text, back button and right action button that initTitleBar sets up.
     */
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    /**
     * Parent of every form block; setBottomBtnStatus, click_confirm and the lock loop scan only
     * its direct children.
     */
    @ViewInject(R.id.container_PLL)
    private PercentLinearLayout container_PLL;

    //轿厢块
    private SelectionBlock carUpLoadTime;
    /**
     * Set again on every addItemView call, so the picture listeners, which read the field when
     * they fire, reach the current build's blocks. The car, hall door, pit and machine room fields
     * stay null when the escalator branch is built.
     */
    private InputBlock carRemark;

    //厅门块
    private SelectionBlock hallDoorUpLoadTime;
    /**
     * Same rebuild rule as the car fields; filled only in the elevator branch.
     */
    private InputBlock hallDoorRemark;

    //底坑块
    private SelectionBlock pitUpLoadTime;
    /**
     * Same rebuild rule as the car fields; filled only in the elevator branch.
     */
    private InputBlock pitRemark;

    //机房
    private SelectionBlock machineRoomUpLoadTime;
    /**
     * Same rebuild rule as the car fields; filled only in the elevator branch.
     */
    private InputBlock machineRoomRemark;

    // 自动扶梯
    private SelectionBlock escalatorLiftingConditionUpLoadTime;
    /**
     * Filled only when mElevatorType is not 1, and stays null in the elevator layout.
     */
    private InputBlock escalatorLiftingConditionRemark;


    /**
     * Starts empty with only the installation id set. getInstallProgressCheckData replaces the
     * whole object, so the id set in onCreate is kept only if the loaded object holds it too. Gson
     * serializes this bean for both save and submit.
     */
    private InstallProgressCheckBean mInstallProgressCheckBean = new InstallProgressCheckBean();

    /**
     * The empty default is overwritten in onCreate, and getStringExtra gives null when the extra
     * is absent.
     */
    private String mInstallationId = "";
    /**
     * Fixed for the activity's life; 1 disables every block, hides the buttons and turns
     * setBottomBtnStatus into a no-op.
     */
    private int mFinishStatus; //0 未提交,1已提交
    /**
     * A missing extra gives 0, so the escalator layout is the default.
     */
    private int mElevatorType = 0;//电梯类型 1 代表电梯, 其他为自动扶梯


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_progress_check);
        // Injection must come before initBtnStatus and addItemView, which use btn_submit, btn_save
        // and container_PLL.
        x.view().inject(this);

        mInstallationId = getIntent().getStringExtra("extra_installationId");
        mFinishStatus = getIntent().getIntExtra("extra_finish_status", 0);
        mElevatorType = getIntent().getIntExtra("extra_elevators_type", 0);
        // Gives the empty bean its id so a save before the load finishes still names the
        // installation.
        mInstallProgressCheckBean.setInstallationId(mInstallationId);

        // Runs before the form exists so submit starts disabled; the first setBottomBtnStatus call
        // comes only after the server data arrives.
        initBtnStatus(mFinishStatus);
        initTitleBar();
        // Builds the form from the empty bean so blocks show while the request is in flight; the
        // success callback rebuilds it.
        addItemView(container_PLL);
        getInstallProgressCheckData(mInstallationId);
    }

    /**
     * Sets the page title, a back button that calls onBackPressed, and a right action that opens
     * the project details.
     */
    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText("安装进度检查");
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> {
            onBackPressed();
        });
        ((TextView) titleBar.findViewById(R.id.btn_right_action_bar)).setText("项目详情");
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same installation id under the same extra key this activity reads.
                startActivity(new Intent(InstallProgressCheckActivity.this, ProjectDetailsActivity.class).putExtra("extra_installationId", mInstallationId));
            }
        });
    }

    /**
     * Submit always starts disabled and is enabled later by setBottomBtnStatus. For submitted
     * records, btn_save's parent view group is hidden along with save.
     */
    private void initBtnStatus(int finishStatus) {
        btn_submit.setEnabled(false);
        if (finishStatus == 1) {
            btn_save.setEnabled(false);
        }
        // Hides btn_save's parent rather than the button alone, so every button in that layout
        // disappears.
        if (finishStatus == 1) {
            //已提交则隐藏整个按钮布局
            ((ViewGroup) btn_save.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Clears the container and refills it in order: a spacer, then for each section a title, a
     * picture block, a read-only upload date and a remark input. Type 1 builds the car, hall door,
     * pit and machine room sections, and any other type builds the single escalator hoisting
     * section. Values are read from mInstallProgressCheckBean as it stands at call time.
     */
    private void addItemView(PercentLinearLayout viewGroup) {
        // Needed because the method runs twice; without it, the second build would add every block
        // again below the first.
        viewGroup.removeAllViews();
        addDevideView(viewGroup);
        if (mElevatorType == 1) {
            // The star marks the heading only; requiredness comes from the picture block's
            // setRequire.
            TitleBlock carTitleBlock = new TitleBlock(viewGroup.getContext()).setTitleColor(viewGroup.getContext().getResources().getColor(R.color.textColor)).enableStar(true).setTitle("轿厢");
            carTitleBlock.setBackgroundColor(Color.WHITE);
            viewGroup.addView(carTitleBlock);

            UpLoadPictureOrVideoBlock carPictureBlock = new UpLoadPictureOrVideoBlock(viewGroup.getContext());
            carPictureBlock.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
            // Makes this block count in setBottomBtnStatus and click_confirm, which read its fill
            // string and show the hint below when it is empty.
            carPictureBlock.setRequire(true);
            carPictureBlock.setNotFillHintStr(getResources().getString(R.string.PleaseUpLoadCar));
            String car = mInstallProgressCheckBean.getCar();
            // Existing media is loaded only when the bean holds a non-empty value, which on the
            // first empty build it never does.
            if (!TextUtils.isEmpty(car)) {
                carPictureBlock.handlerUrlFromNet(car);
            }
            carPictureBlock.enableDivideLine(true);
            // The date follows the bean value from before this change. Going from empty to
            // non-empty stamps today's date, and going to empty clears it. Going from one
            // non-empty value to another keeps the old date, so replacing a photo keeps the first
            // upload day. The bean is updated only after the check, so moving setCar above it
            // would break the first-upload test.
            carPictureBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String s) {
                    if (TextUtils.isEmpty(mInstallProgressCheckBean.getCar()) && !TextUtils.isEmpty(s)) {
                        // carUpLoadTime is created further down in this method; it already exists
                        // by the time a selection event fires.
                        carUpLoadTime.setSelectionString(SystemUtils.getSysDate());
                    } else if (TextUtils.isEmpty(s)) {
                        carUpLoadTime.setSelectionString("");
                    }
                    mInstallProgressCheckBean.setCar(s);
                    mInstallProgressCheckBean.setCarDate(carUpLoadTime.getSelectionString());
                    setBottomBtnStatus();
                }
            });
            // Swaps the server error text for the generic upload-failed string before the base
            // callback handles it. The callback is bound to whichever activity SoulPermission
            // reports as on top.
            carPictureBlock.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                @Override
                public void onError(String errorStr) {
                    super.onError(viewGroup.getContext().getResources().getString(R.string.Uploading_Failed));
                }
            });
            // Turns on the address-and-time watermark for captured media, with an empty second
            // argument.
            carPictureBlock.isAddAddressAndTimeWater(true, "");
            viewGroup.addView(carPictureBlock);

            // The initial date comes from the bean. Clicks are disabled below, so the date changes
            // only through the picture listener.
            viewGroup.addView(carUpLoadTime = new SelectionBlock(this).setSelectionType(SelectionBlock.DATE).setSelectionString(mInstallProgressCheckBean.getCarDate()).setTitleColor(getResColor(R.color.textColor)).setTitle("上传时间"));
            carUpLoadTime.setBackgroundColor(Color.WHITE);
            carUpLoadTime.enableDivideLine(true);
            carUpLoadTime.enableStar(true);
            // Empty hint, so an unset date shows blank.
            carUpLoadTime.setHintString("");
            carUpLoadTime.setEnableClick(false);
            // Copies any date value into the bean and re-checks the submit button.
            carUpLoadTime.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String s) {
                    mInstallProgressCheckBean.setCarDate(s);
                    setBottomBtnStatus();
                }
            });

            // The remark has no setRequire call, and its listener only stores the text without
            // re-checking the submit button.
            viewGroup.addView(carRemark = new InputBlock(viewGroup.getContext()).setTitle("备注").setTitleColor(getResColor(R.color.textColor)).setInputEtMaxWidth().enableEnterBlocker());
            carRemark.setBackgroundColor(Color.WHITE);
            carRemark.setInputString(mInstallProgressCheckBean.getCarRemark());
            carRemark.enableDivideLine(true);
            carRemark.autoBlockSizeWithTitle(-1);
            carRemark.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String s) {
                    mInstallProgressCheckBean.setCarRemark(s);
                }
            });

            // Hall door section, built exactly like the car section, with its own bean fields and
            // hint string.
            TitleBlock hallDoorTitleBlock = new TitleBlock(viewGroup.getContext()).setTitleColor(viewGroup.getContext().getResources().getColor(R.color.textColor)).enableStar(true).setTitle("厅门");
            hallDoorTitleBlock.setBackgroundColor(Color.WHITE);
            viewGroup.addView(hallDoorTitleBlock);

            UpLoadPictureOrVideoBlock hallDoorPictureBlock = new UpLoadPictureOrVideoBlock(viewGroup.getContext());
            hallDoorPictureBlock.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
            hallDoorPictureBlock.setRequire(true);
            hallDoorPictureBlock.setNotFillHintStr(getResources().getString(R.string.PleaseUpLoadHallDoor));
            String halldoor = mInstallProgressCheckBean.getHalldoor();
            if (!TextUtils.isEmpty(halldoor)) {
                hallDoorPictureBlock.handlerUrlFromNet(halldoor);
            }
            hallDoorPictureBlock.enableDivideLine(true);
            // Same date rule as the car picture: stamp on the first upload, clear on removal, keep
            // otherwise.
            hallDoorPictureBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String s) {
                    if (TextUtils.isEmpty(mInstallProgressCheckBean.getHalldoor()) && !TextUtils.isEmpty(s)) {
                        hallDoorUpLoadTime.setSelectionString(SystemUtils.getSysDate());
                    } else if (TextUtils.isEmpty(s)) {
                        hallDoorUpLoadTime.setSelectionString("");
                    }
                    mInstallProgressCheckBean.setHalldoor(s);
                    mInstallProgressCheckBean.setHalldoorDate(hallDoorUpLoadTime.getSelectionString());
                    setBottomBtnStatus();
                }
            });
            // Same upload-failure message swap as the car block.
            hallDoorPictureBlock.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                @Override
                public void onError(String errorStr) {
                    super.onError(viewGroup.getContext().getResources().getString(R.string.Uploading_Failed));
                }
            });
            hallDoorPictureBlock.isAddAddressAndTimeWater(true, "");
            viewGroup.addView(hallDoorPictureBlock);

            // Read-only date, filled from the bean's hall door date and afterwards only by the
            // hall door picture listener.
            viewGroup.addView(hallDoorUpLoadTime = new SelectionBlock(this).setSelectionType(SelectionBlock.DATE).setSelectionString(mInstallProgressCheckBean.getHalldoorDate()).setTitleColor(getResColor(R.color.textColor)).setTitle("上传时间"));
            hallDoorUpLoadTime.setBackgroundColor(Color.WHITE);
            hallDoorUpLoadTime.enableDivideLine(true);
            hallDoorUpLoadTime.enableStar(true);
            hallDoorUpLoadTime.setHintString("");
            hallDoorUpLoadTime.setEnableClick(false);
            hallDoorUpLoadTime.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String s) {
                    mInstallProgressCheckBean.setHalldoorDate(s);
                    setBottomBtnStatus();
                }
            });

            // Optional hall door remark; edits go straight into the bean.
            viewGroup.addView(hallDoorRemark = new InputBlock(viewGroup.getContext()).setTitle("备注").setTitleColor(getResColor(R.color.textColor)).setInputEtMaxWidth().enableEnterBlocker());
            hallDoorRemark.setBackgroundColor(Color.WHITE);
            hallDoorRemark.setInputString(mInstallProgressCheckBean.getHalldoorRemark());
            hallDoorRemark.enableDivideLine(true);
            hallDoorRemark.autoBlockSizeWithTitle(-1);
            hallDoorRemark.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String s) {
                    mInstallProgressCheckBean.setHalldoorRemark(s);
                }
            });

            // Pit section, built exactly like the car section.
            TitleBlock pitTitleBlock = new TitleBlock(viewGroup.getContext()).setTitleColor(viewGroup.getContext().getResources().getColor(R.color.textColor)).enableStar(true).setTitle("底坑");
            pitTitleBlock.setBackgroundColor(Color.WHITE);
            viewGroup.addView(pitTitleBlock);

            UpLoadPictureOrVideoBlock pitPictureBlock = new UpLoadPictureOrVideoBlock(viewGroup.getContext());
            pitPictureBlock.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
            pitPictureBlock.setRequire(true);
            pitPictureBlock.setNotFillHintStr(getResources().getString(R.string.PleaseUpLoadPit));
            String pit = mInstallProgressCheckBean.getPit();
            if (!TextUtils.isEmpty(pit)) {
                pitPictureBlock.handlerUrlFromNet(pit);
            }
            pitPictureBlock.enableDivideLine(true);
            // Same date rule: the old pit value decides between stamping, clearing or keeping the
            // date.
            pitPictureBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String s) {
                    if (TextUtils.isEmpty(mInstallProgressCheckBean.getPit()) && !TextUtils.isEmpty(s)) {
                        pitUpLoadTime.setSelectionString(SystemUtils.getSysDate());
                    } else if (TextUtils.isEmpty(s)) {
                        pitUpLoadTime.setSelectionString("");
                    }
                    mInstallProgressCheckBean.setPit(s);
                    mInstallProgressCheckBean.setPitDate(pitUpLoadTime.getSelectionString());
                    setBottomBtnStatus();
                }
            });
            // Same upload-failure message swap as the other picture blocks.
            pitPictureBlock.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                @Override
                public void onError(String errorStr) {
                    super.onError(viewGroup.getContext().getResources().getString(R.string.Uploading_Failed));
                }
            });
            pitPictureBlock.isAddAddressAndTimeWater(true, "");
            viewGroup.addView(pitPictureBlock);

            // Read-only pit date, set from the bean and then only by the pit picture listener.
            viewGroup.addView(pitUpLoadTime = new SelectionBlock(this).setSelectionType(SelectionBlock.DATE).setSelectionString(mInstallProgressCheckBean.getPitDate()).setTitleColor(getResColor(R.color.textColor)).setTitle("上传时间"));
            pitUpLoadTime.setBackgroundColor(Color.WHITE);
            pitUpLoadTime.enableDivideLine(true);
            pitUpLoadTime.enableStar(true);
            pitUpLoadTime.setHintString("");
            pitUpLoadTime.setEnableClick(false);
            pitUpLoadTime.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String s) {
                    mInstallProgressCheckBean.setPitDate(s);
                    setBottomBtnStatus();
                }
            });

            // Optional pit remark; edits go straight into the bean.
            viewGroup.addView(pitRemark = new InputBlock(viewGroup.getContext()).setTitle("备注").setTitleColor(getResColor(R.color.textColor)).setInputEtMaxWidth().enableEnterBlocker());
            pitRemark.setBackgroundColor(Color.WHITE);
            pitRemark.setInputString(mInstallProgressCheckBean.getPitRemark());
            pitRemark.enableDivideLine(true);
            pitRemark.autoBlockSizeWithTitle(-1);
            pitRemark.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String s) {
                    mInstallProgressCheckBean.setPitRemark(s);
                }
            });

            // Machine room section, the last of the four elevator sections.
            TitleBlock machineRoomTitleBlock = new TitleBlock(viewGroup.getContext()).setTitleColor(viewGroup.getContext().getResources().getColor(R.color.textColor)).enableStar(true).setTitle("机房");
            machineRoomTitleBlock.setBackgroundColor(Color.WHITE);
            viewGroup.addView(machineRoomTitleBlock);

            UpLoadPictureOrVideoBlock machineRoomPictureBlock = new UpLoadPictureOrVideoBlock(viewGroup.getContext());
            machineRoomPictureBlock.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
            machineRoomPictureBlock.setRequire(true);
            machineRoomPictureBlock.setNotFillHintStr(getResources().getString(R.string.PleaseUpLoadMachineRoom));
            String machineroom = mInstallProgressCheckBean.getMachineroom();
            if (!TextUtils.isEmpty(machineroom)) {
                machineRoomPictureBlock.handlerUrlFromNet(machineroom);
            }
            machineRoomPictureBlock.enableDivideLine(true);
            // Same date rule as the other sections. Here the date is stored before the picture
            // value, but the old-value check has already run, so the result matches the other
            // sections.
            machineRoomPictureBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String s) {
                    if (TextUtils.isEmpty(mInstallProgressCheckBean.getMachineroom()) && !TextUtils.isEmpty(s)) {
                        machineRoomUpLoadTime.setSelectionString(SystemUtils.getSysDate());
                    } else if (TextUtils.isEmpty(s)) {
                        machineRoomUpLoadTime.setSelectionString("");
                    }
                    mInstallProgressCheckBean.setMachineroomDate(machineRoomUpLoadTime.getSelectionString());
                    mInstallProgressCheckBean.setMachineroom(s);
                    setBottomBtnStatus();
                }
            });
            // Same upload-failure message swap as the other picture blocks.
            machineRoomPictureBlock.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                @Override
                public void onError(String errorStr) {
                    super.onError(viewGroup.getContext().getResources().getString(R.string.Uploading_Failed));
                }
            });
            machineRoomPictureBlock.isAddAddressAndTimeWater(true, "");
            viewGroup.addView(machineRoomPictureBlock);

            // Read-only machine room date, set from the bean and then only by the picture
            // listener.
            viewGroup.addView(machineRoomUpLoadTime = new SelectionBlock(this).setSelectionType(SelectionBlock.DATE).setSelectionString(mInstallProgressCheckBean.getMachineroomDate()).setTitleColor(getResColor(R.color.textColor)).setTitle("上传时间"));
            machineRoomUpLoadTime.setBackgroundColor(Color.WHITE);
            machineRoomUpLoadTime.enableDivideLine(true);
            machineRoomUpLoadTime.enableStar(true);
            machineRoomUpLoadTime.setHintString("");
            machineRoomUpLoadTime.setEnableClick(false);
            machineRoomUpLoadTime.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String s) {
                    mInstallProgressCheckBean.setMachineroomDate(s);
                    setBottomBtnStatus();
                }
            });

            // Optional machine room remark; edits go straight into the bean.
            viewGroup.addView(machineRoomRemark = new InputBlock(viewGroup.getContext()).setTitle("备注").setTitleColor(getResColor(R.color.textColor)).setInputEtMaxWidth().enableEnterBlocker());
            machineRoomRemark.setBackgroundColor(Color.WHITE);
            machineRoomRemark.setInputString(mInstallProgressCheckBean.getMachineroomRemark());
            machineRoomRemark.enableDivideLine(true);
            machineRoomRemark.autoBlockSizeWithTitle(-1);
            machineRoomRemark.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String s) {
                    mInstallProgressCheckBean.setMachineroomRemark(s);
                }
            });
        } else {

            // Single section for non-elevator types, backed by the bean's hoisting fields.
            TitleBlock hoistingTitleBlock = new TitleBlock(viewGroup.getContext()).setTitleColor(viewGroup.getContext().getResources().getColor(R.color.textColor)).enableStar(true).setTitle("扶梯吊装情况");
            hoistingTitleBlock.setBackgroundColor(Color.WHITE);
            viewGroup.addView(hoistingTitleBlock);

            UpLoadPictureOrVideoBlock hoistingPictureBlock = new UpLoadPictureOrVideoBlock(viewGroup.getContext());
            hoistingPictureBlock.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
            hoistingPictureBlock.setRequire(true);
            hoistingPictureBlock.setNotFillHintStr(getResources().getString(R.string.PleaseUpLoadEscalatorLiftingCondition));
            String hoisting = mInstallProgressCheckBean.getHoisting();
            if (!TextUtils.isEmpty(hoisting)) {
                hoistingPictureBlock.handlerUrlFromNet(hoisting);
            }
            hoistingPictureBlock.enableDivideLine(true);
            // Same date rule, keyed on the old hoisting value. The date is stored before the
            // picture, and the result is the same as in the elevator sections.
            hoistingPictureBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String s) {
                    if (TextUtils.isEmpty(mInstallProgressCheckBean.getHoisting()) && !TextUtils.isEmpty(s)) {
                        escalatorLiftingConditionUpLoadTime.setSelectionString(SystemUtils.getSysDate());
                    } else if (TextUtils.isEmpty(s)) {
                        escalatorLiftingConditionUpLoadTime.setSelectionString("");
                    }
                    mInstallProgressCheckBean.setHoistingDate(escalatorLiftingConditionUpLoadTime.getSelectionString());
                    mInstallProgressCheckBean.setHoisting(s);
                    setBottomBtnStatus();
                }
            });
            // Same upload-failure message swap as the other picture blocks.
            hoistingPictureBlock.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                @Override
                public void onError(String errorStr) {
                    super.onError(viewGroup.getContext().getResources().getString(R.string.Uploading_Failed));
                }
            });
            hoistingPictureBlock.isAddAddressAndTimeWater(true, "");
            viewGroup.addView(hoistingPictureBlock);

            // Read-only hoisting date; the click lock and empty hint are set in the opposite order
            // from the other sections, and both apply before any event.
            viewGroup.addView(escalatorLiftingConditionUpLoadTime = new SelectionBlock(this).setSelectionType(SelectionBlock.DATE).setSelectionString(mInstallProgressCheckBean.getHoistingDate()).setTitleColor(getResColor(R.color.textColor)).setTitle("上传时间"));
            escalatorLiftingConditionUpLoadTime.setBackgroundColor(Color.WHITE);
            escalatorLiftingConditionUpLoadTime.enableDivideLine(true);
            escalatorLiftingConditionUpLoadTime.enableStar(true);
            escalatorLiftingConditionUpLoadTime.setEnableClick(false);
            escalatorLiftingConditionUpLoadTime.setHintString("");
            escalatorLiftingConditionUpLoadTime.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String s) {
                    mInstallProgressCheckBean.setHoistingDate(s);
                    setBottomBtnStatus();
                }
            });

            // Optional hoisting remark; edits go straight into the bean.
            viewGroup.addView(escalatorLiftingConditionRemark = new InputBlock(viewGroup.getContext()).setTitle("备注").setTitleColor(getResColor(R.color.textColor)).setInputEtMaxWidth().enableEnterBlocker());
            escalatorLiftingConditionRemark.setBackgroundColor(Color.WHITE);
            escalatorLiftingConditionRemark.setInputString(mInstallProgressCheckBean.getHoistingRemark());
            escalatorLiftingConditionRemark.enableDivideLine(true);
            escalatorLiftingConditionRemark.autoBlockSizeWithTitle(-1);
            escalatorLiftingConditionRemark.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String s) {
                    mInstallProgressCheckBean.setHoistingRemark(s);
                }
            });

        }

        // Runs after every block is added, so each direct child that implements IDisenableClick is
        // locked, including the picture and remark blocks.
        if (mFinishStatus == 1) {
            //已提交的话全部锁定
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (viewGroup.getChildAt(i) instanceof IDisenableClick) {
                    ((IDisenableClick) viewGroup.getChildAt(i)).setEnableClick(false);
                }
            }
        }
    }

    /**
     * Adds a full-width spacer in the background color. The view is added first because
     * getLayoutParams is only set once the parent assigns params, so setting width and height
     * before addView would fail.
     */
    private void addDevideView(PercentLinearLayout viewGroup) {
        View devideLine = new View(viewGroup.getContext());
        viewGroup.addView(devideLine);
        devideLine.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height comes from DensityUtils.widthPercentToPix(0.02).
        devideLine.getLayoutParams().height = DensityUtils.widthPercentToPix(0.02);
        devideLine.setBackgroundColor(viewGroup.getContext().getResources().getColor(R.color.BackgroundColor));
    }

    /**
     * Enables submit only if no visible required BaseBlock has an empty fill string, and stops at
     * the first empty one. For example, with car, hall door and pit uploaded but no machine room
     * picture, the machine room picture block is required and empty, so submit stays disabled.
     * Hidden blocks and non-BaseBlock children such as the spacer are skipped.
     */
    public void setBottomBtnStatus() {
        // A submitted record keeps submit disabled as set in initBtnStatus.
        if (mFinishStatus == 1) {
            //已提交的话全部锁定
            return;
        }
        for (int i = 0; i < container_PLL.getChildCount(); i++) {
            if (container_PLL.getChildAt(i) instanceof BaseBlock) {
                if (container_PLL.getChildAt(i).getVisibility() == View.VISIBLE) {
                    BaseBlock baseBlock = (BaseBlock) container_PLL.getChildAt(i);
                    if (baseBlock.isRequire() && TextUtils.isEmpty(baseBlock.getFillStr())) {
                        btn_submit.setEnabled(false);
                        return;
                    }
                }
            }
        }
        btn_submit.setEnabled(true);
    }

    /**
     * Repeats the required-field scan, then shows the first missing block's hint and stops.
     * Otherwise it marks the bean as submitted with commit result 1 and sends its JSON, tagged
     * with the submit button id.
     */
    @Event(R.id.btn_submit)
    private void click_confirm(View view) {
        for (int i = 0; i < container_PLL.getChildCount(); i++) {
            if (container_PLL.getChildAt(i) instanceof BaseBlock) {
                if (container_PLL.getChildAt(i).getVisibility() == View.VISIBLE) {
                    BaseBlock baseBlock = (BaseBlock) container_PLL.getChildAt(i);
                    if (baseBlock.isRequire() && TextUtils.isEmpty(baseBlock.getFillStr())) {
                        showToast(baseBlock.getNotFillHintStr());
                        return;
                    }
                }
            }
        }
        // Written onto the shared bean, so the value stays until the next save or submit
        // overwrites it.
        mInstallProgressCheckBean.setCommitResult(1);
        saveInstallProgressCheckData(new Gson().toJson(mInstallProgressCheckBean), R.id.btn_submit);
    }

    /**
     * Saves a draft with commit result 0 and no required-field check, so a partly filled form can
     * be stored.
     */
    @Event(R.id.btn_save)
    private void click_save(View view) {
        mInstallProgressCheckBean.setCommitResult(0);
        saveInstallProgressCheckData(new Gson().toJson(mInstallProgressCheckBean), R.id.btn_save);
    }

    /**
     * Loads the saved record. An empty reply leaves the empty form built in onCreate in place.
     */
    private void getInstallProgressCheckData(String installationId) {
        LogUtils.e("installationId-->" + installationId);
        HttpHelper.getInstallProgressCheckData(installationId, new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object info) {
                // Both null and an empty string form count as no data, and submit stays disabled
                // in that case.
                if (info == null || TextUtils.isEmpty(info.toString())) {
                    return;
                }
                // The whole bean is replaced, so the following rebuild shows server values in
                // every block.
                mInstallProgressCheckBean = (InstallProgressCheckBean) info;
                addItemView(container_PLL);
                // Must follow the rebuild, because it reads the new blocks' fill strings to decide
                // the submit state.
                setBottomBtnStatus();
            }
        });
    }

    /**
     * Sends the JSON; viewId chooses what happens after success. After a submit it shows a toast,
     * masks further input, sets RESULT_OK for the caller, and closes the screen 2000 ms later
     * through the activity's handler. After a save it only shows a toast and leaves the form
     * editable.
     */
    private void saveInstallProgressCheckData(String installProgressCheckData, int viewId) {
        HttpHelper.saveInstallProgressCheckData(installProgressCheckData, new HttpCallback(this) {
            @Override
            public void onSuccess(Object o) {
                // Turns off the loading frame before either outcome's toast.
                showLoadingFrame(false);
                if (viewId == R.id.btn_submit) {
                    showToast(R.string.SubmitSuccessfully);
                    //提交成功后屏蔽操作, 延迟关闭界面
                    maskOperation(true);
                    setResult(RESULT_OK);
                    getHandler().postDelayed(() -> finish(), 2000);
                } else {
                    showToast(R.string.SaveSuccess);
                }
            }

            @Override
            public void onError(String errorStr) {
                // The base callback handles the error first, then the text is logged.
                super.onError(errorStr);
                LogUtils.e("errorStr-->" + errorStr);
            }
        });
    }
}
