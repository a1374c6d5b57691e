/*
 * Builds a form of labelled InputBlock rows from the basic info of a DebugWorkBean handed over
 * through the fragment arguments. newInstance packs the bean and a finish status into a Bundle,
 * onCreate reads both back, and onCreateView fills a PercentLinearLayout with a divider, seven
 * common rows, then a further set chosen by the bean's elevatorstype value of 1 or 2. Rows that
 * carry an OnSelectedListener copy the string they receive straight into the same bean, which
 * getData returns to callers, so the bean is the only shared state. When the finish status is 1,
 * the rows are locked after the whole form has been built.
 */
package com.obdetix.service.activity.work.myProject.fragment;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.obdetix.service.activity.work.fragment.LazyFragment;
import com.obdetix.service.activity.work.myProject.installStage.InstallStageHelper;
import com.obdetix.service.entity.DebugWorkBean;
import com.me.support.R;
import com.me.support.utils.DensityUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.commonBlock.BaseBlock;
import com.me.support.widget.commonBlock.IDisenableClick;
import com.me.support.widget.commonBlock.InputBlock;
import com.qw.soul.permission.SoulPermission;

/**
 * Derives from LazyFragment, but all of its work is done eagerly in onCreateView and the lazyInit
 * hook at the bottom has no body.
 */
public class BasicInfoFragment extends LazyFragment {

    /**
     * Parent of every row built below; the finish-status loop walks its direct children, so any
     * child added here that implements IDisenableClick is locked together with the rows.
     */
    private PercentLinearLayout mPercentLinearLayout;
    /**
     * Each field holds the block made for its row by the latest onCreateView call; fields used
     * only by the branch that did not run stay null (nominalSpeed when elevatorstype is 1, speed
     * when it is 2), while modelno, motorModel, motorPower, motorCurrent and motorSpeed are
     * assigned in both branches.
     */
    private InputBlock projectName, address, installUnit, installTeamLeader, teamLeaderPhone, contractCode, deviceno, modelno,
            speed, carry, floorview, liftCarDriveModel, motorModel, motorFrequency, motorPower, motorCurrent, motorSpeed, nominalSpeed, tiltangle, cascadeWidth, designLiftingHeight, motorVoltage;
    /**
     * The one model object of the form: rows take their initial text from its getBasicInfo() and
     * listeners write edits back into that same object, so getData sees edits without any separate
     * collect or save step.
     */
    private DebugWorkBean mDebugWorkBean;
    /**
     * Only the value 1 locks the rows; any other value, including the default 0 used when the
     * argument is missing, leaves each row as configured.
     */
    private int mFinishStatus;

    /**
     * Callers need this factory, because onCreateView dereferences mDebugWorkBean on its first row
     * and only these arguments give onCreate a bean to read.
     */
    public static BasicInfoFragment newInstance(DebugWorkBean debugWorkBean, int finishStatus) {
        Bundle bundle = new Bundle();
        BasicInfoFragment fragment = new BasicInfoFragment();
        // These two keys must match the ones read in onCreate; a mismatch would leave the bean
        // null and the status at its default 0.
        bundle.putSerializable("extra_debugwork_bean", debugWorkBean);
        bundle.putInt("extra_finish_status", finishStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are kept by the fragment across recreation by the system, so reading them here
        // restores the bean and the status each time the fragment is created again.
        if (getArguments() != null) {
            mDebugWorkBean = (DebugWorkBean) getArguments().getSerializable("extra_debugwork_bean");
            // The default 0 means a bundle without the status key behaves as an unlocked form.
            mFinishStatus = getArguments().getInt("extra_finish_status", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host attaches the returned view itself;
        // attaching here as well would add it to the container twice.
        View view = inflater.inflate(R.layout.fragment_project_information, container, false);
        mPercentLinearLayout = view.findViewById(R.id.container_PLL);
        // Clears whatever children the inflated layout declares inside the container, so the form
        // holds only the divider and the rows built below, in that order.
        mPercentLinearLayout.removeAllViews();
        // The divider goes in first, making it child 0 of mPercentLinearLayout ahead of every
        // InputBlock.
        InstallStageHelper.addDevideView(mPercentLinearLayout);

        // The setters return the block, so one chained expression builds the row, stores it in the
        // field and passes it to addView; with setInputEnable(false) and no listener, this row
        // only displays the bean's value.
        mPercentLinearLayout.addView(projectName = new InputBlock(getActivity()).setTitle("项目名称")
                .setInputEnable(false)
                .setInputString(mDebugWorkBean.getBasicInfo().getProjectName()));
        projectName.enableDivideLine(true);
        // Rows without a unit use the one-argument sizing form; rows that call addInptUnit below
        // pass a second size as well.
        projectName.autoBlockSizeWithTitle(MATCH_PARENT);
        projectName.setBackgroundColor(Color.WHITE);

        mPercentLinearLayout.addView(address = new InputBlock(getActivity()).setTitle("详细地址")
                .setInputEnable(false)
                .setInputString(mDebugWorkBean.getBasicInfo().getInstallAddress()));
        address.enableDivideLine(true);
        address.autoBlockSizeWithTitle(MATCH_PARENT);
        address.setBackgroundColor(Color.WHITE);

        mPercentLinearLayout.addView(installUnit = new InputBlock(getActivity()).setTitle("安装单位")
                .setInputEnable(false)
                .setInputString(mDebugWorkBean.getBasicInfo().getInstallUnit()));
        installUnit.enableDivideLine(true);
        installUnit.autoBlockSizeWithTitle(MATCH_PARENT);
        installUnit.setBackgroundColor(Color.WHITE);

        // First row open to typing: enableEnterBlocker and setInputEnable(true) are set before the
        // value, and the listener attached below is what carries edits into the bean.
        mPercentLinearLayout.addView(installTeamLeader
                = new InputBlock(getActivity()).setTitle("安装组长")
                .enableEnterBlocker()
                .setInputEnable(true)
                .setInputString(mDebugWorkBean.getBasicInfo().getInstallTeamLeader()));
        installTeamLeader.enableDivideLine(true);
        // The listener stores the string exactly as it arrives, with no trimming or validation
        // here, replacing the bean's previous team leader value.
        installTeamLeader.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String str) {
                mDebugWorkBean.getBasicInfo().setInstallTeamLeader(str);
            }
        });
        installTeamLeader.autoBlockSizeWithTitle(MATCH_PARENT);
        installTeamLeader.setBackgroundColor(Color.WHITE);

        mPercentLinearLayout.addView(teamLeaderPhone = new InputBlock(getActivity()).setTitle("电话")
                .enableEnterBlocker()
                .setInputEnable(true)
                .setInputString(mDebugWorkBean.getBasicInfo().getTeamLeaderPhone()));
        teamLeaderPhone.enableDivideLine(true);
        // Like the team leader row, the phone number is kept as a plain string; no format check is
        // made before it is written to the bean.
        teamLeaderPhone.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String str) {
                mDebugWorkBean.getBasicInfo().setTeamLeaderPhone(str);
            }
        });
        teamLeaderPhone.autoBlockSizeWithTitle(MATCH_PARENT);
        teamLeaderPhone.setBackgroundColor(Color.WHITE);

        mPercentLinearLayout.addView(contractCode = new InputBlock(getActivity()).setTitle("合同号")
                .setInputEnable(false)
                .setInputString(mDebugWorkBean.getBasicInfo().getContractCode()));
        contractCode.enableDivideLine(true);
        contractCode.autoBlockSizeWithTitle(MATCH_PARENT);
        contractCode.setBackgroundColor(Color.WHITE);

        mPercentLinearLayout.addView(deviceno = new InputBlock(getActivity()).setTitle("生产工号")
                .setInputEnable(false)
                .setInputString(mDebugWorkBean.getBasicInfo().getDeviceno()));
        deviceno.enableDivideLine(true);
        deviceno.autoBlockSizeWithTitle(MATCH_PARENT);
        deviceno.setBackgroundColor(Color.WHITE);

        // Only the values 1 and 2 add further rows; for any other elevatorstype the form ends with
        // the divider and the seven rows above.
        if(mDebugWorkBean.getBasicInfo().getElevatorstype() == 1){
            mPercentLinearLayout.addView(modelno = new InputBlock(getActivity()).setTitle("电梯型号")
                    .setInputEnable(false)
                    .setInputString(mDebugWorkBean.getBasicInfo().getModelno()));
            modelno.enableDivideLine(true);
            modelno.autoBlockSizeWithTitle(MATCH_PARENT);
            modelno.setBackgroundColor(Color.WHITE);

            // Unlike the other rows, the text is built by concatenation: a getSpeedMs() value of
            // 1.75 shows as "1.75  m/s" with two spaces, and since this row is display-only the
            // suffix never reaches the bean.
            mPercentLinearLayout.addView(speed = new InputBlock(getActivity()).setTitle("额定速度")
                    .setInputEnable(false)
                    .setInputString(mDebugWorkBean.getBasicInfo().getSpeedMs() + "  m/s"));
            speed.enableDivideLine(true);
            speed.autoBlockSizeWithTitle(MATCH_PARENT);
            speed.setBackgroundColor(Color.WHITE);

            mPercentLinearLayout.addView(carry = new InputBlock(getActivity()).setTitle("额定载重量")
                    .setInputEnable(false)
                    .setInputString(mDebugWorkBean.getBasicInfo().getCarry()));
            carry.enableDivideLine(true);
            carry.autoBlockSizeWithTitle(MATCH_PARENT);
            carry.setBackgroundColor(Color.WHITE);

            // Writable row with enableStar(true) and a setNotFillHintStr message taken from the
            // fragment's context; the listener keeps the bean's floorview in step with the text.
            mPercentLinearLayout.addView(floorview = new InputBlock(getActivity()).setTitle("层/站/门")
                    .enableEnterBlocker()
                    .enableStar(true)
                    .setInputEnable(true)
                    .setInputString(mDebugWorkBean.getBasicInfo().getFloorview()));
            floorview.enableDivideLine(true);
            floorview.autoBlockSizeWithTitle(MATCH_PARENT);
            floorview.setBackgroundColor(Color.WHITE);
            floorview.setNotFillHintStr(getContext().getString(R.string.PleaseInputFloorStateDoor));
            floorview.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String str) {
                    mDebugWorkBean.getBasicInfo().setFloorview(str);
                }
            });

            // From here on the rows skip setInputEnable, so whether they take typing rests on
            // InputBlock's own default; each still has a listener that writes back to the bean.
            mPercentLinearLayout.addView(liftCarDriveModel = new InputBlock(getActivity()).setTitle("曳引机型号")
                    .enableEnterBlocker()
                    .enableStar(true)
                    .setInputString(mDebugWorkBean.getBasicInfo().getLiftCarDriveModel()));
            liftCarDriveModel.enableDivideLine(true);
            liftCarDriveModel.autoBlockSizeWithTitle(MATCH_PARENT);
            // EditorInfo.IME_ACTION_NEXT makes the keyboard's action key ask for focus to move to
            // the next field, and the label text is read through the context held by
            // SoulPermission rather than the fragment's own.
            liftCarDriveModel.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            liftCarDriveModel.setBackgroundColor(Color.WHITE);
            liftCarDriveModel.setNotFillHintStr(getContext().getString(R.string.PleaseInputLiftCarDriveModel));
            liftCarDriveModel.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String str) {
                    mDebugWorkBean.getBasicInfo().setLiftCarDriveModel(str);
                }
            });

            // Same setup as the drive model row; the bean's motorModel is set by this listener in
            // branch 1 and by the branch-2 listener further down, since only one branch runs per
            // view creation.
            mPercentLinearLayout.addView(motorModel = new InputBlock(getActivity()).setTitle("电动机型号")
                    .enableEnterBlocker()
                    .enableStar(true)
                    .setInputString(mDebugWorkBean.getBasicInfo().getMotorModel()));
            motorModel.enableDivideLine(true);
            motorModel.autoBlockSizeWithTitle(MATCH_PARENT);
            motorModel.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            motorModel.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            motorModel.setBackgroundColor(Color.WHITE);
            motorModel.setNotFillHintStr(getContext().getString(R.string.PleaseInputMotorModel));
            motorModel.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String str) {
                    mDebugWorkBean.getBasicInfo().setMotorModel(str);
                }
            });

            // Rows with a unit call addInptUnit first and then the two-argument
            // autoBlockSizeWithTitle, passing the width DensityUtils.widthPercentToPix computes
            // for 0.2f as the second size.
            mPercentLinearLayout.addView(motorFrequency = new InputBlock(getActivity()).setTitle("电动机频率")
                    .enableEnterBlocker()
                    .enableStar(true)
                    .setInputString(mDebugWorkBean.getBasicInfo().getMotorFrequency()));
            motorFrequency.enableDivideLine(true);
            motorFrequency.addInptUnit("Hz");
            motorFrequency.autoBlockSizeWithTitle(MATCH_PARENT, DensityUtils.widthPercentToPix(0.2f));
            motorFrequency.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            motorFrequency.setBackgroundColor(Color.WHITE);
            motorFrequency.setNotFillHintStr(getContext().getString(R.string.PleaseInputMotorFrequency));
            motorFrequency.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String str) {
                    mDebugWorkBean.getBasicInfo().setMotorFrequency(str);
                }
            });

            // Power row of branch 1, built like the frequency row, with the unit text "kw".
            mPercentLinearLayout.addView(motorPower = new InputBlock(getActivity()).setTitle("电动机功率")
                    .enableEnterBlocker()
                    .enableStar(true)
                    .setInputString(mDebugWorkBean.getBasicInfo().getMotorPower()));
            motorPower.enableDivideLine(true);
            motorPower.addInptUnit("kw");
            motorPower.autoBlockSizeWithTitle(MATCH_PARENT, DensityUtils.widthPercentToPix(0.2f));
            motorPower.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            motorPower.setBackgroundColor(Color.WHITE);
            motorPower.setNotFillHintStr(getContext().getString(R.string.PleaseInputMotorPower));
            motorPower.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String str) {
                    mDebugWorkBean.getBasicInfo().setMotorPower(str);
                }
            });

            // Current row; the unit "A" is only display text from addInptUnit, and the listener
            // stores just the string it receives.
            mPercentLinearLayout.addView(motorCurrent = new InputBlock(getActivity()).setTitle("电动机电流")
                    .enableEnterBlocker()
                    .enableStar(true)
                    .setInputString(mDebugWorkBean.getBasicInfo().getMotorCurrent()));
            motorCurrent.enableDivideLine(true);
            motorCurrent.addInptUnit("A");
            motorCurrent.autoBlockSizeWithTitle(MATCH_PARENT, DensityUtils.widthPercentToPix(0.2f));
            motorCurrent.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            motorCurrent.setBackgroundColor(Color.WHITE);
            motorCurrent.setNotFillHintStr(getContext().getString(R.string.PleaseInputMotorCurrent));
            motorCurrent.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String str) {
                    mDebugWorkBean.getBasicInfo().setMotorCurrent(str);
                }
            });

            // Last row of branch 1; after it the block that locks rows runs for both branches.
            mPercentLinearLayout.addView(motorSpeed = new InputBlock(getActivity()).setTitle("电动机转速")
                    .enableEnterBlocker()
                    .enableStar(true)
                    .setInputString(mDebugWorkBean.getBasicInfo().getMotorSpeed()));
            motorSpeed.enableDivideLine(true);
            motorSpeed.addInptUnit("r/min");
            motorSpeed.autoBlockSizeWithTitle(MATCH_PARENT, DensityUtils.widthPercentToPix(0.2f));
            motorSpeed.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            motorSpeed.setBackgroundColor(Color.WHITE);
            motorSpeed.setNotFillHintStr(getContext().getString(R.string.PleaseInputMotorSpeed));
            motorSpeed.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String str) {
                    mDebugWorkBean.getBasicInfo().setMotorSpeed(str);
                }
            });

        }else if(mDebugWorkBean.getBasicInfo().getElevatorstype() == 2){
            // Branch 2 builds modelno again with a different title, leaves out setInputEnable, and
            // attaches no listener, so this row passes nothing back to the bean.
            mPercentLinearLayout.addView(modelno = new InputBlock(getActivity()).setTitle("设备型号")
                    .setInputString(mDebugWorkBean.getBasicInfo().getModelno()));
            modelno.enableDivideLine(true);
            modelno.autoBlockSizeWithTitle(MATCH_PARENT);
            modelno.setBackgroundColor(Color.WHITE);


            // The value comes straight from getNominalSpeed with no suffix added; the "m/s" unit
            // is shown through addInptUnit instead, in contrast with the concatenated speed row of
            // branch 1.
            mPercentLinearLayout.addView(nominalSpeed = new InputBlock(getActivity()).setTitle("名义速度")
                    .enableEnterBlocker()
                    .enableStar(true)
                    .setInputString(mDebugWorkBean.getBasicInfo().getNominalSpeed()));
            nominalSpeed.enableDivideLine(true);
            nominalSpeed.addInptUnit("m/s");
            nominalSpeed.setNotFillHintStr(getContext().getString(R.string.PleaseInputNominalSpeed));
            nominalSpeed.autoBlockSizeWithTitle(MATCH_PARENT, DensityUtils.widthPercentToPix(0.2f));
            nominalSpeed.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            nominalSpeed.setBackgroundColor(Color.WHITE);
            nominalSpeed.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String str) {
                    mDebugWorkBean.getBasicInfo().setNominalSpeed(str);
                }
            });

            // Angle row; "°" is added only as the unit text, and the listener stores the typed
            // string into tiltangle unchanged.
            mPercentLinearLayout.addView(tiltangle = new InputBlock(getActivity()).setTitle("倾斜角度")
                    .enableEnterBlocker()
                    .enableStar(true)
                    .setInputString(mDebugWorkBean.getBasicInfo().getTiltangle()));
            tiltangle.enableDivideLine(true);
            tiltangle.addInptUnit("°");
            tiltangle.setNotFillHintStr(getContext().getString(R.string.PleaseInputTiltangle));
            tiltangle.autoBlockSizeWithTitle(MATCH_PARENT, DensityUtils.widthPercentToPix(0.2f));
            tiltangle.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            tiltangle.setBackgroundColor(Color.WHITE);
            tiltangle.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String str) {
                    mDebugWorkBean.getBasicInfo().setTiltangle(str);
                }
            });

            // Width row in millimetres, set up with the same order of calls as the other unit rows
            // of this branch.
            mPercentLinearLayout.addView(cascadeWidth = new InputBlock(getActivity()).setTitle("梯级宽度")
                    .enableEnterBlocker()
                    .enableStar(true)
                    .setInputString(mDebugWorkBean.getBasicInfo().getCascadeWidth()));
            cascadeWidth.enableDivideLine(true);
            cascadeWidth.addInptUnit("mm");
            cascadeWidth.setNotFillHintStr(getContext().getString(R.string.PleaseInputCascadeWidth));
            cascadeWidth.autoBlockSizeWithTitle(MATCH_PARENT, DensityUtils.widthPercentToPix(0.2f));
            cascadeWidth.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            cascadeWidth.setBackgroundColor(Color.WHITE);
            cascadeWidth.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String str) {
                    mDebugWorkBean.getBasicInfo().setCascadeWidth(str);
                }
            });

            // Height row in metres; its listener writes to designLiftingHeight, a bean field that
            // only this branch touches.
            mPercentLinearLayout.addView(designLiftingHeight = new InputBlock(getActivity()).setTitle("提升高度")
                    .enableEnterBlocker()
                    .enableStar(true)
                    .setInputString(mDebugWorkBean.getBasicInfo().getDesignLiftingHeight()));
            designLiftingHeight.enableDivideLine(true);
            designLiftingHeight.addInptUnit("m");
            designLiftingHeight.setNotFillHintStr(getContext().getString(R.string.PleaseInputDesignLiftingHeight));
            designLiftingHeight.autoBlockSizeWithTitle(MATCH_PARENT, DensityUtils.widthPercentToPix(0.2f));
            designLiftingHeight.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            designLiftingHeight.setBackgroundColor(Color.WHITE);
            designLiftingHeight.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String str) {
                    mDebugWorkBean.getBasicInfo().setDesignLiftingHeight(str);
                }
            });

            // motorModel is reassigned here; it uses the same bean getter and setter as in branch
            // 1, so both branches read and write one bean value.
            mPercentLinearLayout.addView(motorModel = new InputBlock(getActivity()).setTitle("电动机型号")
                    .enableEnterBlocker()
                    .enableStar(true)
                    .setInputString(mDebugWorkBean.getBasicInfo().getMotorModel()));
            motorModel.enableDivideLine(true);
            motorModel.autoBlockSizeWithTitle(MATCH_PARENT);
            motorModel.setBackgroundColor(Color.WHITE);
            motorModel.setNotFillHintStr(getContext().getString(R.string.PleaseInputMotorModel));
            motorModel.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            motorModel.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String str) {
                    mDebugWorkBean.getBasicInfo().setMotorModel(str);
                }
            });


            // Same bean field as the branch-1 power row; only the unit text "KW" and the position
            // in the form differ.
            mPercentLinearLayout.addView(motorPower = new InputBlock(getActivity()).setTitle("电动机功率")
                    .enableEnterBlocker()
                    .enableStar(true)
                    .setInputString(mDebugWorkBean.getBasicInfo().getMotorPower()));
            motorPower.enableDivideLine(true);
            motorPower.addInptUnit("KW");
            motorPower.autoBlockSizeWithTitle(MATCH_PARENT, DensityUtils.widthPercentToPix(0.2f));
            motorPower.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            motorPower.setBackgroundColor(Color.WHITE);
            motorPower.setNotFillHintStr(getContext().getString(R.string.PleaseInputMotorPower));
            motorPower.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String str) {
                    mDebugWorkBean.getBasicInfo().setMotorPower(str);
                }

            });

            // Voltage row exists only in this branch and comes before current and speed, so its
            // IME next action leads toward those rows.
            mPercentLinearLayout.addView(motorVoltage = new InputBlock(getActivity()).setTitle("电动机电压")
                    .enableEnterBlocker()
                    .enableStar(true)
                    .setInputString(mDebugWorkBean.getBasicInfo().getMotorVoltage()));
            motorVoltage.enableDivideLine(true);
            motorVoltage.addInptUnit("V");
            motorVoltage.autoBlockSizeWithTitle(MATCH_PARENT, DensityUtils.widthPercentToPix(0.2f));
            motorVoltage.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            motorVoltage.setBackgroundColor(Color.WHITE);
            motorVoltage.setNotFillHintStr(getContext().getString(R.string.PleaseInputMotorCurrent));
            motorVoltage.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String str) {
                    mDebugWorkBean.getBasicInfo().setMotorVoltage(str);
                }
            });

            // Current and speed repeat the branch-1 rows, setting the same fields and bean
            // properties.
            mPercentLinearLayout.addView(motorCurrent = new InputBlock(getActivity()).setTitle("电动机电流")
                    .enableEnterBlocker()
                    .enableStar(true)
                    .setInputString(mDebugWorkBean.getBasicInfo().getMotorCurrent()));
            motorCurrent.enableDivideLine(true);
            motorCurrent.addInptUnit("A");
            motorCurrent.autoBlockSizeWithTitle(MATCH_PARENT, DensityUtils.widthPercentToPix(0.2f));
            motorCurrent.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            motorCurrent.setBackgroundColor(Color.WHITE);
            motorCurrent.setNotFillHintStr(getContext().getString(R.string.PleaseInputMotorCurrent));
            motorCurrent.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String str) {
                    mDebugWorkBean.getBasicInfo().setMotorCurrent(str);
                }
            });

            // Last row of branch 2; after it the locking step applies to everything added above.
            mPercentLinearLayout.addView(motorSpeed = new InputBlock(getActivity()).setTitle("电动机转速")
                    .enableEnterBlocker()
                    .enableStar(true)
                    .setInputString(mDebugWorkBean.getBasicInfo().getMotorSpeed()));
            motorSpeed.enableDivideLine(true);
            motorSpeed.addInptUnit("r/min");
            motorSpeed.autoBlockSizeWithTitle(MATCH_PARENT, DensityUtils.widthPercentToPix(0.2f));
            motorSpeed.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            motorSpeed.setBackgroundColor(Color.WHITE);
            motorSpeed.setNotFillHintStr(getContext().getString(R.string.PleaseInputMotorSpeed));
            motorSpeed.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String str) {
                    mDebugWorkBean.getBasicInfo().setMotorSpeed(str);
                }
            });

        }

        // Locking runs after every row is added; moving it earlier would leave rows added
        // afterwards clickable.
        if (mFinishStatus == 1) {
            // getChildCount is read on each pass, but the loop adds and removes nothing, so it
            // visits each child once, starting with the divider at index 0.
            for (int i = 0; i < mPercentLinearLayout.getChildCount(); i++) {
                // The instanceof check skips children that do not implement IDisenableClick, such
                // as a divider view of another type, so the cast below cannot fail.
                if (mPercentLinearLayout.getChildAt(i) instanceof IDisenableClick) {
                    ((IDisenableClick) mPercentLinearLayout.getChildAt(i)).setEnableClick(false);
                }
            }
        }
        // The view returned is the inflated root, not mPercentLinearLayout, which sits inside it.
        return view;
    }

    /**
     * Returns the live bean that the row listeners have been writing into, not a copy; it is null
     * if the fragment was not created through newInstance.
     */
    public DebugWorkBean getData() {
        return mDebugWorkBean;
    }

    /**
     * Required by LazyFragment; since onCreateView already builds and fills every row, nothing is
     * deferred to this hook.
     */
    @Override
    protected void lazyInit() {

    }
}
