/*
 * Builds the scrolling basic-information form of an inspection report record out of ready-made row
 * blocks stacked in one PercentLinearLayout. onCreate reads the record bean and an enable flag
 * from the arguments, and splits two "*"-joined size strings into three-part arrays. onCreateView
 * then builds either the escalator layout or the common layout, depending on the elevators kind of
 * the base info. Afterwards it turns off clicks on the clickable children when operation is
 * disabled or the record is already reported. Most editable blocks write the new value into the
 * one shared base-info bean and then hand that bean to the hosting InspectReportRecordActivity
 * through upDateData, so the fragment must sit inside that activity. Pick lists come from two
 * helpers. Each helper returns a cached list if it has one; otherwise it starts a request, returns
 * a built-in fallback list at once, and swaps in the server list when the response arrives.
 */
package com.obdetix.service.activity.work.myProject.elevatorReport.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.obdetix.service.activity.work.fragment.LazyFragment;
import com.obdetix.service.activity.work.myProject.elevatorReport.ElevatorReportElevatorListActivity;
import com.obdetix.service.activity.work.myProject.elevatorReport.InspectReportRecordActivity;
import com.obdetix.service.activity.work.myProject.installStage.InstallStageHelper;
import com.obdetix.service.entity.InspectReportRecordBean;
import com.obdetix.service.helper.HttpHelper;
import com.me.support.R;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.base.MyBaseKVEntity;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.commonBlock.BaseBlock;
import com.me.support.widget.commonBlock.IDisenableClick;
import com.me.support.widget.commonBlock.InputBlock;
import com.me.support.widget.commonBlock.SelectionBlock;
import com.me.support.widget.commonBlock.SignatureBlock;
import com.me.support.widget.commonBlock.TitleBlock;
import com.qw.soul.permission.SoulPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazy-loading fragment that renders and edits the base info of one inspection report record. Its
 * only state is the bean taken from the arguments, the block fields and the cached pick lists.
 */
public class InspectReportRecordBasicInfoFragment extends LazyFragment {

    public static final String IS_FINISHED = "isFinished";
    public static final String IS_SHOW_SAMPLE_VERSION = "isShowSampleVersion";
    /**
     * Bundle key for the operation flag. newInstance writes it and onCreate reads it back,
     * defaulting to true when it is absent.
     */
    public static final String ENABLE_OPERATION = "enableOperation";
    /**
     * Container that receives every block in on-screen order. The two click-disabling loops in
     * onCreateView walk only its direct children, so a block nested inside another view would not
     * be reached by them.
     */
    private PercentLinearLayout mPercentLinearLayout;
    private int mFinishStatus;
    /**
     * Whole record deserialized from the arguments. Only its base info is read in this fragment.
     */
    private InspectReportRecordBean mInspectReportRecordBean;
    /**
     * Base-info bean shared by every block listener. Listeners change it in place and pass this
     * same instance to the activity, so the activity always receives the latest state of all
     * fields, not just the edited one. It stays null if the fragment has no arguments, and
     * onCreateView reads it without a null check. Create the fragment through newInstance.
     */
    private InspectReportRecordBean.BaseInfoBean mBaseInfoBean;
    /**
     * Input rows. Each layout method assigns only the rows it builds, so rows that belong to the
     * other layout stay null for this instance. For example, elevatorCategory exists only in the
     * common layout and stepMaterial only in the escalator layout.
     */
    private InputBlock orderingUnit, productionDate, usingUnit, contractCode, productCode, deviceno, installAddress,
            installUnit, installLeader, elevatorCategory, installStaffName, liftRatio, motorModel,
            motorPower, motorCurrent, motorVoltage, motorSpeed, motorFrequency, motorInsulationLevel, cameraserialnum,
            brakeVoltage, brakeMaintainingVoltage, controlPanelModel, controlPanelNo, opendirection,
            opendoorsize, nominalSpeed, capsulesSpecifications, horizontalStepsCount, shaftSize, nominalWidth,
            controlCabinetModel, controlCabinetNo, modelno, speed, floorview, tiltangle, carry, liftingheight,
            designLiftingHeight, liftCarDriveModel, elevatorNo, wireropeCount, reducerNo, reducerModel, liftropeDiameter,
            liftwheelDiameter, liftSpeedRatio, brakeNo, brakeModel, cascadeWidth, workingNo;
    /**
     * Picker rows. driveMode, controlMode, stepMaterial and brakeType are also written to from the
     * asynchronous list callbacks in the two helper methods. Each helper is called only after its
     * field has been assigned in the same layout method.
     */
    private SelectionBlock driveMode, inspectEndDate, controlMode, stepMaterial, brakeType, signatureDate, installDate;
    /**
     * Signature rows. inspectorSignature is the one created here, and its image key becomes the
     * bean's inspector value.
     */
    private SignatureBlock inspectorSignature, auditor, approver;

    /**
     * Cached drive-mode list. It is empty until the first successful response, and from then on
     * getDriveModeData returns it without a new request.
     */
    private List<MyBaseKVEntity> driveModeList = new ArrayList<>();
    /**
     * Cached control-mode list, filled by getMyBaseKVEntityDataByType. Refills use clear plus
     * addAll, so the instance passed to the block stays the same.
     */
    private List<MyBaseKVEntity> controlModeList = new ArrayList<>();
    /**
     * Cached step-material list. It only ever fills in the escalator layout, because only that
     * layout asks for this type.
     */
    private List<MyBaseKVEntity> stepMaterialList = new ArrayList<>();
    /**
     * Cached brake-type list. It follows the same fill-once rule as the other caches.
     */
    private List<MyBaseKVEntity> brakeTypeList = new ArrayList<>();

    /**
     * Three parts of the car size, indexed 0, 1 and 2 for the L, B and H sub-inputs of
     * capsulesSpecifications. Each sub-input listener overwrites one slot and joins all three with
     * "*", so the array must keep exactly three entries.
     */
    private String[] capsuleskArr = new String[]{"", "", ""};
    /**
     * Three parts of the shaft size for the shaftSize sub-inputs, kept under the same three-entry
     * rule and joined the same way into the well specification.
     */
    private String[] shaftSizeArr = new String[]{"", "", ""};

    /**
     * Stays true unless the arguments say otherwise. When false, onCreateView switches off clicks
     * on the built blocks.
     */
    private boolean mEnableOperation = true; // 是否可操作

    /**
     * Public no-argument constructor, which Android needs to re-create the fragment. Data arrives
     * only through the arguments set by newInstance.
     */
    public InspectReportRecordBasicInfoFragment() {
    }

    /**
     * Factory that packs the record, which must be Serializable, and the operation flag into the
     * arguments. The literal bean key here must match the one read in onCreate.
     */
    public static InspectReportRecordBasicInfoFragment newInstance(InspectReportRecordBean inspectReportRecordBean, boolean enableOperation) {
        Bundle args = new Bundle();
        InspectReportRecordBasicInfoFragment fragment = new InspectReportRecordBasicInfoFragment();
        args.putSerializable("extra_inspectreportrecord_bean", inspectReportRecordBean);
        args.putBoolean(ENABLE_OPERATION, enableOperation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments nothing is loaded, and the bean fields stay null.
        if (getArguments() != null) {
            mInspectReportRecordBean = (InspectReportRecordBean) getArguments().getSerializable("extra_inspectreportrecord_bean");
            mEnableOperation = getArguments().getBoolean(ENABLE_OPERATION, true);
            // getBaseInfo must return a non-null bean, because the two null checks below and all
            // later block building dereference it.
            mBaseInfoBean = mInspectReportRecordBean.getBaseInfo();
            // If the car specification is null, the array keeps its default three empty entries.
            // Those entries are what the first box of each field is seeded with.
            if (mBaseInfoBean.getCarSpecification() != null) {
                // The "*" is escaped because split takes a regex, and the -1 limit keeps trailing
                // empty parts. For example, "2000*1500*" gives ["2000", "1500", ""], which is
                // three parts and is accepted, and "2000*1500*2300" gives three filled parts.
                capsuleskArr = mBaseInfoBean.getCarSpecification().split("\\*", -1);
                // Any other count, such as two for "2000*1500" or four for "1*2*3*4", falls back
                // to three blanks, so the layout can safely read indexes 0 to 2.
                if (capsuleskArr.length != 3) {
                    capsuleskArr = new String[]{"", "", ""};
                }
            }
            // Same split and three-part check for the well specification that feeds the shaftSize
            // sub-inputs. A null value leaves the default three blanks.
            if (mBaseInfoBean.getWellSpecification() != null) {
                shaftSizeArr = mBaseInfoBean.getWellSpecification().split("\\*", -1);
                if (shaftSizeArr.length != 3) {
                    shaftSizeArr = new String[]{"", "", ""};
                }
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates a layout and takes its container_PLL view as the parent for all generated
        // blocks.
        View view = inflater.inflate(R.layout.fragment_project_information, container, false);
        mPercentLinearLayout = view.findViewById(R.id.container_PLL);
        // Clears any children the inflated layout declares, so the container holds only what is
        // added below.
        mPercentLinearLayout.removeAllViews();
        // Runs before either generator, so whatever this helper adds to the container sits above
        // the first block.
        InstallStageHelper.addDevideView(mPercentLinearLayout);
        // Only the escalator kind constant selects the escalator layout. Every other kind value,
        // including unknown ones, gets the common layout.
        if (mBaseInfoBean.getElevatorsKind() != ElevatorReportElevatorListActivity.EXTRA_ELEVATORS_KIND_ESCALATOR) {
            generateCommonBasicInfoView();
        } else {
            generateEscalatorBasicInfoView();
        }
        // Runs only when operation is disabled. Because mEnableOperation is false inside this
        // branch, each clickable child is set to not clickable.
        if (!mEnableOperation) {
            for (int i = 0; i < mPercentLinearLayout.getChildCount(); i++) {
                // Only children that implement IDisenableClick are touched. Other children are
                // left as they are.
                if (mPercentLinearLayout.getChildAt(i) instanceof IDisenableClick) {
                    ((IDisenableClick) mPercentLinearLayout.getChildAt(i)).setEnableClick(mEnableOperation);
                }
            }
        }
        // A reported record (isReport equal to 1) is locked even when operation was enabled. Both
        // loops only ever disable clicks, so their order does not matter and a later loop never
        // turns a block back on.
        if (mBaseInfoBean.getIsReport() == 1) {
            for (int i = 0; i < mPercentLinearLayout.getChildCount(); i++) {
                if (mPercentLinearLayout.getChildAt(i) instanceof IDisenableClick) {
                    ((IDisenableClick) mPercentLinearLayout.getChildAt(i)).setEnableClick(false);
                }
            }
        }
        return view;

    }

    /**
     * 扶梯的数据结构
     */
    private void generateEscalatorBasicInfoView() {
        // First block of the escalator layout. It is read-only because input is disabled and no
        // listener is set, so it only displays the customer name from the bean. The next few
        // header rows follow the same display-only pattern.
        orderingUnit = new InputBlock(getActivity())
                .setTitle("订货单位")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getCustomerName());
        orderingUnit.enableDivideLine(true);
        // Sizes the block to the parent width through the block's own title-based sizing.
        orderingUnit.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        orderingUnit.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(orderingUnit);
        // Display-only row for the use-unit name.
        usingUnit = new InputBlock(getActivity())
                .setTitle("使用单位")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getUseUnitName());
        usingUnit.enableDivideLine(true);
        usingUnit.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        usingUnit.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(usingUnit);
        // Display-only row for the contract code.
        contractCode = new InputBlock(getActivity())
                .setTitle("合同号")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getContractCode());
        contractCode.enableDivideLine(true);
        contractCode.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        contractCode.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(contractCode);
        // Display-only row that shows deviceno. Several later rows show the same deviceno value.
        productCode = new InputBlock(getActivity())
                .setTitle("生产工号")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getDeviceno());
        productCode.enableDivideLine(true);
        productCode.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        productCode.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(productCode);
        // Display-only row for the ex-factory date.
        productionDate = new InputBlock(getActivity())
                .setTitle("出厂日期")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getExfactorydate());
        productionDate.enableDivideLine(true);
        productionDate.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        productionDate.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(productionDate);
        // Display-only row for the install address.
        installAddress = new InputBlock(getActivity())
                .setTitle("安装地址")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getInstallAddress());
        installAddress.enableDivideLine(true);
        installAddress.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        installAddress.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(installAddress);
        // Display-only row for the install unit.
        installUnit = new InputBlock(getActivity())
                .setTitle("安装单位")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getInstallUnit());
        installUnit.enableDivideLine(true);
        installUnit.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        installUnit.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(installUnit);
        // Date picker seeded from installapproachdate. Its listener writes a picked date back and
        // pushes the bean.
        installDate = new SelectionBlock(getActivity()).setSelectionType(SelectionBlock.DATE)
                .setSelectionString(mBaseInfoBean.getInstallapproachdate())
                .setTitleColor(getActivity().getResources().getColor(R.color.textColor))
                .setTitle("安装日期");
        installDate.setBackgroundColor(Color.WHITE);
        installDate.enableDivideLine(true);
        // Click is switched off here whatever the operation flag is, so this picker cannot be
        // opened in this layout.
        installDate.setEnableClick(false);
        installDate.setHintString("");
        installDate.enableStar(false);
        installDate.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String selectionString) {
                mBaseInfoBean.setInstallapproachdate(selectionString);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(installDate);
        // Shows and writes getInstallStaffName/setInstallStaffName, which is the same bean field
        // used by the installStaffName block below. An edit through either block replaces the
        // value shown by the other once the view is rebuilt.
        installLeader = new InputBlock(getActivity())
                .setTitle("安装负责人")
                .enableEnterBlocker()
                .enableStar(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getInstallStaffName());
        installLeader.enableDivideLine(true);
        // Input is disabled and the hint is cleared, so an empty value shows as a blank row
        // instead of a prompt.
        installLeader.setInputEnable(false);
        installLeader.setHintString("");
        installLeader.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        installLeader.setBackgroundColor(Color.WHITE);
        installLeader.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mBaseInfoBean.setInstallStaffName(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(installLeader);
        // Second view of the install-staff-name field, with a text input type and a next-field
        // keyboard action. Its input is disabled below.
        installStaffName = new InputBlock(getActivity())
                .setTitle("安装人员")
                .enableEnterBlocker()
                .enableStar(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_TEXT).setInputString(mBaseInfoBean.getInstallStaffName());
        installStaffName.enableDivideLine(true);
        // Labels the keyboard's action key with the NextItem string and uses IME_ACTION_NEXT, so
        // pressing it moves focus onward instead of closing the keyboard. The many rows below that
        // repeat this line do the same.
        installStaffName.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
        installStaffName.setBackgroundColor(Color.WHITE);
        installStaffName.setInputEnable(false);
        installStaffName.setHintString("");
        installStaffName.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mBaseInfoBean.setInstallStaffName(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(installStaffName);
        // Centered bold section header. Headers carry no data and have no listener.
        TitleBlock mainParam = new TitleBlock(getActivity())
                .setTitle("主要参数")
                .setTitleBold(true)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setTextInCenter();
        mPercentLinearLayout.addView(mainParam);
        // Read-only row that displays the model number from getModelno.
        cameraserialnum = new InputBlock(getActivity())
                .setTitle("设备型号")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getModelno());
        cameraserialnum.enableDivideLine(true);
        cameraserialnum.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        cameraserialnum.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(cameraserialnum);

        // The unit is concatenated into the displayed text, so a value of 0.5 shows as "0.5m/s".
        // Because the input is disabled, the row is for display only.
        nominalSpeed = new InputBlock(getActivity())
                .setTitle("名义速度")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getNominalSpeed() + "m/s");
        nominalSpeed.enableDivideLine(true);
        nominalSpeed.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        nominalSpeed.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(nominalSpeed);
        // The degree sign is appended to the displayed tilt angle. The row is read-only and,
        // unlike its neighbours, sets no width sizing.
        tiltangle = new InputBlock(getActivity())
                .setTitle("倾斜角度")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getTiltangle() + "°");
        tiltangle.enableDivideLine(true);
        tiltangle.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(tiltangle);
        // Displays the design lifting height with "m" appended. For example, 6.2 shows as "6.2m".
        liftingheight = new InputBlock(getActivity())
                .setTitle("提升高度")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getDesignLiftingHeight() + "m");
        liftingheight.enableDivideLine(true);
        liftingheight.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(liftingheight);

        // Appending "" turns the step count into text. For example, 4 shows as "4".
        horizontalStepsCount = new InputBlock(getActivity())
                .setTitle("水平梯级数")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getHorizontalStepsCount() + "");
        horizontalStepsCount.enableDivideLine(true);
        horizontalStepsCount.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        horizontalStepsCount.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(horizontalStepsCount);
        // Key-value sheet picker. It first shows the stored dictionary text, and its list comes
        // from getDriveModeData, which can be the fallback list until the server list replaces it.
        driveMode = new SelectionBlock(getActivity()).enableStar(false).setSelectionType(SelectionBlock.KV_SHEET)
                .setSelectionString(mBaseInfoBean.getDrivingMode_dictText())
                .setTitleColor(getResources().getColor(R.color.textColor))
                .setTitle("驱动方式");
        driveMode.setKVList(getDriveModeData());
        driveMode.setBackgroundColor(Color.WHITE);
        driveMode.setRequire(true);
        driveMode.setNotFillHintStr("请先选择");
        driveMode.enableDivideLine(true);
        driveMode.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                // The selected id is read from the input view's tag, and the visible name comes
                // from the callback value. Both are stored, so the bean keeps the id and its
                // display text together.
                mBaseInfoBean.setDrivingMode((String) driveMode.getInput().getTag());
                mBaseInfoBean.setDrivingMode_dictText(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(driveMode);

        // Control-mode picker. Its list comes from getMyBaseKVEntityDataByType, which is called
        // after the field is assigned, so its response callback finds the block in place.
        controlMode = new SelectionBlock(getActivity()).enableStar(false).setSelectionType(SelectionBlock.KV_SHEET)
                .setSelectionString(mBaseInfoBean.getControlMode_dictText())
                .setTitleColor(getResources().getColor(R.color.textColor))
                .setTitle("控制方式");
        controlMode.setKVList(getMyBaseKVEntityDataByType(MyBaseKVEntity.DATATYPE.CONTROL_MODE));
        controlMode.setBackgroundColor(Color.WHITE);
        controlMode.setRequire(true);
        controlMode.setNotFillHintStr("请先选择");
        controlMode.enableDivideLine(true);
        controlMode.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                // Stores the tag id and the shown name as a pair, then pushes the bean.
                mBaseInfoBean.setControlMode((String) controlMode.getInput().getTag());
                mBaseInfoBean.setControlMode_dictText(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(controlMode);

        // Step-material picker, which exists only in this layout and so is the only trigger for
        // the step-material request.
        stepMaterial = new SelectionBlock(getActivity()).enableStar(false).setSelectionType(SelectionBlock.KV_SHEET)
                .setSelectionString(mBaseInfoBean.getStepMaterial_dictText())
                .setTitleColor(getResources().getColor(R.color.textColor))
                .setTitle("梯级/踏板");
        stepMaterial.setKVList(getMyBaseKVEntityDataByType(MyBaseKVEntity.DATATYPE.STEPMATERIAL));
        stepMaterial.setBackgroundColor(Color.WHITE);
        stepMaterial.setRequire(true);
        stepMaterial.setNotFillHintStr("请先选择");
        stepMaterial.enableDivideLine(true);
        stepMaterial.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mBaseInfoBean.setStepMaterial((String) stepMaterial.getInput().getTag());
                mBaseInfoBean.setStepMaterial_dictText(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(stepMaterial);
        // Editable numeric row whose value is stored in the bean's cascade width.
        nominalWidth = new InputBlock(getActivity())
                .setTitle("名义宽度")
                .enableEnterBlocker()
                .enableStar(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_NUMBER);
        nominalWidth.enableDivideLine(true);
        // The unit is shown beside the box, so the stored value, for example 1000, is shown without it.
        nominalWidth.setInputString(mBaseInfoBean.getCascadeWidth() == null ? "" : mBaseInfoBean.getCascadeWidth());
        nominalWidth.addInptUnit("mm");
        nominalWidth.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
        nominalWidth.setBackgroundColor(Color.WHITE);
        nominalWidth.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                // Stores the raw typed text as the cascade width without parsing, then pushes the
                // bean.
                mBaseInfoBean.setCascadeWidth(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(nominalWidth);
        // Read-only row that displays deviceno.
        elevatorNo = new InputBlock(getActivity())
                .setTitle("梯号")
                .enableEnterBlocker()
                .enableStar(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_TEXT);
        elevatorNo.enableDivideLine(true);
        elevatorNo.setInputEnable(false);
        elevatorNo.setInputString(mBaseInfoBean.getDeviceno());
        elevatorNo.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
        elevatorNo.setBackgroundColor(Color.WHITE);
        // This listener pushes the bean without changing any field.
        elevatorNo.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(elevatorNo);
        TitleBlock mainMotor = new TitleBlock(getActivity())
                .setTitle("电动机")
                .setTitleBold(true)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setTextInCenter();
        mPercentLinearLayout.addView(mainMotor);
        // Read-only motor number row that shows deviceno.
        deviceno = new InputBlock(getActivity())
                .setTitle("编号")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getDeviceno());
        deviceno.enableDivideLine(true);
        deviceno.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        deviceno.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(deviceno);
        // Read-only row that displays the motor model.
        motorModel = new InputBlock(getActivity())
                .setTitle("型号")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getMotorModel());
        motorModel.enableDivideLine(true);
        motorModel.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        motorModel.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(motorModel);
        // Read-only row that displays motor power with "kw" appended. For example, 5.5 shows as
        // "5.5kw".
        motorPower = new InputBlock(getActivity())
                .setTitle("额定功率")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_TEXT);
        motorPower.enableDivideLine(true);
        motorPower.setInputString(mBaseInfoBean.getMotorPower() + "kw");
        motorPower.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
        motorPower.setBackgroundColor(Color.WHITE);
        motorPower.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mBaseInfoBean.setMotorPower(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(motorPower);
        // Read-only row that displays motor current with "A" appended.
        motorCurrent = new InputBlock(getActivity())
                .setTitle("额定电流")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_TEXT);
        motorCurrent.enableDivideLine(true);
        motorCurrent.setInputString(mBaseInfoBean.getMotorCurrent() + "A");
        motorCurrent.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
        motorCurrent.setBackgroundColor(Color.WHITE);
        motorCurrent.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mBaseInfoBean.setMotorCurrent(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(motorCurrent);
        // Read-only row that displays motor voltage with "V" appended.
        motorVoltage = new InputBlock(getActivity())
                .setTitle("额定电压")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_TEXT);
        motorVoltage.enableDivideLine(true);
        motorVoltage.setInputString(mBaseInfoBean.getMotorVoltage() + "V");
        motorVoltage.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
        motorVoltage.setBackgroundColor(Color.WHITE);
        motorVoltage.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {

                mBaseInfoBean.setMotorVoltage(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(motorVoltage);
        // Read-only row that displays motor speed with "r/min" appended.
        motorSpeed = new InputBlock(getActivity())
                .setTitle("额定转速")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_TEXT);
        motorSpeed.enableDivideLine(true);
        motorSpeed.setInputString(mBaseInfoBean.getMotorSpeed() + "r/min");
        motorSpeed.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
        motorSpeed.setBackgroundColor(Color.WHITE);
        motorSpeed.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mBaseInfoBean.setMotorSpeed(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(motorSpeed);
        // Editable text row for the insulation level. Each change is written to the bean and
        // pushed.
        motorInsulationLevel = new InputBlock(getActivity())
                .setTitle("绝缘等级")
                .enableEnterBlocker()
                .enableStar(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_TEXT);
        motorInsulationLevel.enableDivideLine(true);
        motorInsulationLevel.setInputString(mBaseInfoBean.getMotorInsulationLevel());
        motorInsulationLevel.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
        motorInsulationLevel.setBackgroundColor(Color.WHITE);
        motorInsulationLevel.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mBaseInfoBean.setMotorInsulationLevel(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(motorInsulationLevel);
        TitleBlock mainBraking = new TitleBlock(getActivity())
                .setTitle("制动装置")
                .setTitleBold(true)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setTextInCenter();
        mPercentLinearLayout.addView(mainBraking);
        // Brake-type picker. Its list comes from the BRAKETYPE branch of the dictionary helper,
        // whose fallback holds three entries.
        brakeType = new SelectionBlock(getActivity()).enableStar(false).setSelectionType(SelectionBlock.KV_SHEET)
                .setSelectionString(mBaseInfoBean.getBrakeType_dictText())
                .setTitleColor(getResources().getColor(R.color.textColor))
                .setTitle("型式");
        brakeType.setKVList(getMyBaseKVEntityDataByType(MyBaseKVEntity.DATATYPE.BRAKETYPE));
        brakeType.setBackgroundColor(Color.WHITE);
        brakeType.setRequire(true);
        brakeType.setNotFillHintStr("请先选择");
        brakeType.enableDivideLine(true);
        brakeType.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                // Stores the id from the tag together with the chosen name, then pushes the bean.
                mBaseInfoBean.setBrakeType((String) brakeType.getInput().getTag());
                mBaseInfoBean.setBrakeType_dictText(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(brakeType);
        // Editable brake model row that writes into brakeModel.
        brakeModel = new InputBlock(getActivity())
                .setTitle("型号")
                .enableEnterBlocker()
                .enableStar(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_TEXT);
        brakeModel.enableDivideLine(true);
        brakeModel.setInputString(mBaseInfoBean.getBrakeModel());
        brakeModel.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
        brakeModel.setBackgroundColor(Color.WHITE);
        brakeModel.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mBaseInfoBean.setBrakeModel(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(brakeModel);
        // Editable brake number row that writes into brakeNo.
        brakeNo = new InputBlock(getActivity())
                .setTitle("编号")
                .enableEnterBlocker()
                .enableStar(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_TEXT);
        brakeNo.enableDivideLine(true);
        brakeNo.setInputString(mBaseInfoBean.getBrakeNo());
        brakeNo.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
        brakeNo.setBackgroundColor(Color.WHITE);
        brakeNo.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mBaseInfoBean.setBrakeNo(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(brakeNo);
        TitleBlock mainControlPanel = new TitleBlock(getActivity())
                .setTitle("控制柜")
                .setTitleBold(true)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setTextInCenter();
        mPercentLinearLayout.addView(mainControlPanel);
        // Editable control cabinet model row.
        controlCabinetModel = new InputBlock(getActivity())
                .setTitle("型号")
                .enableEnterBlocker()
                .enableStar(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_TEXT);
        controlCabinetModel.enableDivideLine(true);
        controlCabinetModel.setInputString(mBaseInfoBean.getControlCabinetModel());
        controlCabinetModel.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
        controlCabinetModel.setBackgroundColor(Color.WHITE);
        controlCabinetModel.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mBaseInfoBean.setControlCabinetModel(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(controlCabinetModel);
        // Shows deviceno, but its listener writes to controlCabinetNo. The input is disabled right
        // after, so the row displays deviceno.
        controlCabinetNo = new InputBlock(getActivity())
                .setTitle("编号")
                .enableEnterBlocker()
                .enableStar(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_TEXT);
        controlCabinetNo.enableDivideLine(true);
        controlCabinetNo.setInputEnable(false);
        controlCabinetNo.setInputString(mBaseInfoBean.getDeviceno());
        controlCabinetNo.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
        controlCabinetNo.setBackgroundColor(Color.WHITE);
        controlCabinetNo.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mBaseInfoBean.setControlCabinetNo(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(controlCabinetNo);
        TitleBlock reducerTitle = new TitleBlock(getActivity())
                .setTitle("减速机")
                .setTitleBold(true)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setTextInCenter();
        mPercentLinearLayout.addView(reducerTitle);
        // Editable reducer model row.
        reducerModel = new InputBlock(getActivity())
                .setTitle("型号")
                .enableEnterBlocker()
                .enableStar(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_TEXT);
        reducerModel.enableDivideLine(true);
        reducerModel.setInputString(mBaseInfoBean.getReducerModel());
        reducerModel.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
        reducerModel.setBackgroundColor(Color.WHITE);
        reducerModel.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mBaseInfoBean.setReducerModel(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(reducerModel);
        // Editable reducer number row.
        reducerNo = new InputBlock(getActivity())
                .setTitle("编号")
                .enableEnterBlocker()
                .enableStar(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_TEXT);
        reducerNo.enableDivideLine(true);
        reducerNo.setInputString(mBaseInfoBean.getReducerNo());
        reducerNo.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
        reducerNo.setBackgroundColor(Color.WHITE);
        reducerNo.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mBaseInfoBean.setReducerNo(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(reducerNo);
        TitleBlock conclusion = new TitleBlock(getActivity())
                .setTitle("验收结论")
                .setTitleBold(true)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setTextInCenter();
        mPercentLinearLayout.addView(conclusion);
        // Date picker for the inspection end date. The hint is cleared, so an empty date shows
        // blank.
        inspectEndDate = new SelectionBlock(getActivity()).setSelectionType(SelectionBlock.DATE)
                .setSelectionString(mBaseInfoBean.getInspectEndDate())
                .setTitleColor(getActivity().getResources().getColor(R.color.textColor))
                .setTitle("电梯竣工检验时间");
        inspectEndDate.setBackgroundColor(Color.WHITE);
        inspectEndDate.enableDivideLine(true);
        inspectEndDate.enableStar(false);
        inspectEndDate.setHintString("");
        inspectEndDate.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mBaseInfoBean.setInspectEndDate(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(inspectEndDate);
        // Signature row for the inspector. Its image key is what the bean stores as the inspector
        // value.
        inspectorSignature = new SignatureBlock(getContext()).setTitle("检验员签名");
        inspectorSignature.enableDivideLine(true);
        inspectorSignature.enableStar(false);
        // When the stored inspector is null or only whitespace, for example "  ", which trims to
        // empty, the bean is seeded with this block's signature image key before any signing. A
        // non-blank stored value is kept.
        if (mBaseInfoBean.getInspector() == null || TextUtils.isEmpty(mBaseInfoBean.getInspector().trim())) {
            mBaseInfoBean.setInspector(inspectorSignature.getSignatureImgKey());
        }
        // After signing, the new image key replaces the inspector value, is pushed to the activity
        // and is logged.
        inspectorSignature.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mBaseInfoBean.setInspector(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
                LogUtils.e("signatureImgKey-->" + value);
            }
        });
        mPercentLinearLayout.addView(inspectorSignature);
        // Date picker for the signature date. The stored value is written and pushed on each pick.
        signatureDate = new SelectionBlock(getActivity()).setSelectionType(SelectionBlock.DATE)
                .setSelectionString(mBaseInfoBean.getSignatureDate())
                .setTitleColor(getActivity().getResources().getColor(R.color.textColor))
                .setTitle("日期");
        signatureDate.setBackgroundColor(Color.WHITE);
        signatureDate.enableDivideLine(true);
        signatureDate.enableStar(false);
        signatureDate.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mBaseInfoBean.setSignatureDate(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(signatureDate);
    }

    /**
     * 普通的数据集合
     */
    private void generateCommonBasicInfoView() {
        // First block of the common layout, shown for every kind other than escalator. Like the
        // escalator layout, it starts with read-only header rows and adds blocks in on-screen
        // order.
        orderingUnit = new InputBlock(getActivity())
                .setTitle("订货单位")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getCustomerName());
        orderingUnit.enableDivideLine(true);
        orderingUnit.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        orderingUnit.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(orderingUnit);
        // Display-only ex-factory date row. In this layout it comes before the use unit.
        productionDate = new InputBlock(getActivity())
                .setTitle("出厂日期")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getExfactorydate());
        productionDate.enableDivideLine(true);
        productionDate.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        productionDate.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(productionDate);
        usingUnit = new InputBlock(getActivity())
                .setTitle("使用单位")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getUseUnitName());
        usingUnit.enableDivideLine(true);
        usingUnit.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        usingUnit.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(usingUnit);
        contractCode = new InputBlock(getActivity())
                .setTitle("合同号")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getContractCode());
        contractCode.enableDivideLine(true);
        contractCode.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        contractCode.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(contractCode);
        // Display-only row that shows deviceno.
        productCode = new InputBlock(getActivity())
                .setTitle("生产工号")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getDeviceno());
        productCode.enableDivideLine(true);
        productCode.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        productCode.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(productCode);
        installAddress = new InputBlock(getActivity())
                .setTitle("安装地址")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getInstallAddress());
        installAddress.enableDivideLine(true);
        installAddress.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        installAddress.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(installAddress);
        installUnit = new InputBlock(getActivity())
                .setTitle("安装单位")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getInstallUnit());
        installUnit.enableDivideLine(true);
        installUnit.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        installUnit.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(installUnit);
        // Same shared install-staff-name field as in the escalator layout, shown with input
        // disabled and no hint.
        installLeader = new InputBlock(getActivity())
                .setTitle("安装负责人")
                .enableEnterBlocker()
                .enableStar(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getInstallStaffName());
        installLeader.enableDivideLine(true);
        installLeader.setInputEnable(false);
        installLeader.setHintString("");
        installLeader.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        installLeader.setBackgroundColor(Color.WHITE);
        installLeader.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mBaseInfoBean.setInstallStaffName(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(installLeader);
        TitleBlock mainParam = new TitleBlock(getActivity())
                .setTitle("主要参数")
                .setTitleBold(true)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setTextInCenter();
        mPercentLinearLayout.addView(mainParam);
        // Read-only row that shows the dictionary text of the elevator type, not its id.
        elevatorCategory = new InputBlock(getActivity())
                .setTitle("电梯类别")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getElevatorstype_dictText());
        elevatorCategory.enableDivideLine(true);
        elevatorCategory.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        elevatorCategory.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(elevatorCategory);
        // Read-only row that displays the elevator model number.
        modelno = new InputBlock(getActivity())
                .setTitle("电梯型号")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getModelno());
        modelno.enableDivideLine(true);
        modelno.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        modelno.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(modelno);
        // Displays the rated load followed by two spaces and "kg". For example, 1000 shows as
        // "1000  kg".
        carry = new InputBlock(getActivity())
                .setTitle("额定载重量")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getCarry() + "  kg");
        carry.enableDivideLine(true);
        carry.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        carry.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(carry);
        // Editable speed row. Enter is blocked, so the value stays on one line.
        speed = new InputBlock(getActivity())
                .setTitle("额定速度")
                .setInputEnable(true)
                .enableEnterBlocker()
                .setTitleColor(getContext().getResources().getColor(R.color.textColor));
        speed.enableDivideLine(true);
        // Appending "" turns the numeric speed into text. For example, 1.75 shows as "1.75", and
        // the unit appears beside the box.
        speed.setInputString(mBaseInfoBean.getSpeedMs() + "");
        // Caps the typed speed at 9 characters.
        speed.setInputEditTextMaxLength(9);
        speed.addInptUnit("m/s");
        speed.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                // Parses the text as a float. Empty or malformed input such as "1.2.3" falls into
                // the catch and stores 0. This listener updates only the bean and does not call
                // upDateData, so the activity receives the new speed the next time another block
                // pushes the shared bean.
                try {
                    mBaseInfoBean.setSpeedMs(Float.valueOf(value));
                } catch (Exception e) {
                    mBaseInfoBean.setSpeedMs(0);
                }
            }
        });
        // The input type is set after the listener and allows digits with a decimal point.
        speed.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        speed.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(speed);
        // One row with three numeric sub-inputs for floor, station and door. The "/" units sit
        // between them, and the last sub-input has an empty unit.
        floorview = new InputBlock(getActivity())
                .setTitle("层、站、门")
                .setInputEnable(true)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .addInputTextWithUnit("/", mBaseInfoBean.getFloor() + "", new BaseBlock.OnSelectedListener() {
                    @Override
                    public void onSelectedCallBack(String value) {
                        // Parses the floor as an integer. Empty or non-numeric text stores 0, so
                        // "12" becomes 12 and "" becomes 0. Like the speed row, it does not push
                        // to the activity.
                        try {
                            mBaseInfoBean.setFloor(Integer.valueOf(value));
                        } catch (Exception e) {
                            mBaseInfoBean.setFloor(0);
                        }
                    }
                })
                .addInputTextWithUnit("/", mBaseInfoBean.getStation() + "", new BaseBlock.OnSelectedListener() {
                    @Override
                    public void onSelectedCallBack(String value) {
                        // Same parsing rule for the station. A failed parse stores 0.
                        try {
                            mBaseInfoBean.setStation(Integer.valueOf(value));
                        } catch (Exception e) {
                            mBaseInfoBean.setStation(0);
                        }
                    }
                })
                .addInputTextWithUnit("", mBaseInfoBean.getDoor() + "", new BaseBlock.OnSelectedListener() {
                    @Override
                    public void onSelectedCallBack(String value) {
                        // Same parsing rule for the door count. A failed parse stores 0.
                        try {
                            mBaseInfoBean.setDoor(Integer.valueOf(value));
                        } catch (Exception e) {
                            mBaseInfoBean.setDoor(0);
                        }
                    }
                });
        // Right-aligns the sub-input text and sets each sub-input width from 0.18 of the
        // screen-width percentage helper.
        floorview.setEditGravity(Gravity.END);
        floorview.setEditWidth(DensityUtils.widthPercentToPix(0.18f));
        // Accepts only the ten digit characters, matching the integer parsing in the listeners
        // above.
        floorview.setKeyListener("1234567890");
        floorview.setInputType(InputType.TYPE_CLASS_NUMBER);
        floorview.enableDivideLine(true);
        floorview.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        floorview.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(floorview);
        // Drive-mode picker, built the same way as in the escalator layout and sharing the same
        // cached list.
        driveMode = new SelectionBlock(getActivity()).enableStar(false).setSelectionType(SelectionBlock.KV_SHEET)
                .setSelectionString(mBaseInfoBean.getDrivingMode_dictText())
                .setTitleColor(getResources().getColor(R.color.textColor))
                .setTitle("驱动方式");
        driveMode.setKVList(getDriveModeData());
        driveMode.setBackgroundColor(Color.WHITE);
        driveMode.setRequire(true);
        driveMode.setNotFillHintStr("请先选择");
        driveMode.enableDivideLine(true);
        driveMode.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mBaseInfoBean.setDrivingMode((String) driveMode.getInput().getTag());
                mBaseInfoBean.setDrivingMode_dictText(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(driveMode);

        // Control-mode picker. In this layout it is one of only two lists that start a dictionary
        // request.
        controlMode = new SelectionBlock(getActivity()).enableStar(false).setSelectionType(SelectionBlock.KV_SHEET)
                .setSelectionString(mBaseInfoBean.getControlMode_dictText())
                .setTitleColor(getResources().getColor(R.color.textColor))
                .setTitle("控制方式");
        controlMode.setKVList(getMyBaseKVEntityDataByType(MyBaseKVEntity.DATATYPE.CONTROL_MODE));
        controlMode.setBackgroundColor(Color.WHITE);
        controlMode.setRequire(true);
        controlMode.setNotFillHintStr("请先选择");
        controlMode.enableDivideLine(true);
        controlMode.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mBaseInfoBean.setControlMode((String) controlMode.getInput().getTag());
                mBaseInfoBean.setControlMode_dictText(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(controlMode);

        // Editable text row for the traction ratio. Its value is stored as typed.
        liftRatio = new InputBlock(getActivity())
                .setTitle("曳引比")
                .enableEnterBlocker()
                .enableStar(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .setInputString(mBaseInfoBean.getLiftRatio());
        liftRatio.enableDivideLine(true);
        liftRatio.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
        liftRatio.setBackgroundColor(Color.WHITE);
        // Sets the not-filled hint text from the PleaseInputMotorCurrent string resource.
        liftRatio.setNotFillHintStr(getContext().getString(R.string.PleaseInputMotorCurrent));
        liftRatio.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mBaseInfoBean.setLiftRatio(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(liftRatio);
        // Read-only row that displays the opening direction.
        opendirection = new InputBlock(getActivity())
                .setTitle("开门方向")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getOpendirection());
        opendirection.enableDivideLine(true);
        opendirection.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        opendirection.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(opendirection);
        // Displays the door width with " mm" appended. For example, 900 shows as "900 mm".
        opendoorsize = new InputBlock(getActivity())
                .setTitle("开门宽度")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getOpendoorsize() + " mm");
        opendoorsize.enableDivideLine(true);
        opendoorsize.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        opendoorsize.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(opendoorsize);
        // Three numeric sub-inputs seeded from capsuleskArr. Each listener overwrites its own slot
        // and rejoins all three, so with ["2000", "1500", ""] typing 2300 in the last box stores
        // "2000*1500*2300". Empty slots stay in the joined string, so clearing the middle box
        // gives "2000**2300", which onCreate splits back into three parts.
        capsulesSpecifications = new InputBlock(getActivity())
                .setTitle("轿厢规格")
                .enableEnterBlocker()
                .enableStar(false)
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .addInputTextWithUnit("L ×", capsuleskArr[0], new BaseBlock.OnSelectedListener() {
                    @Override
                    public void onSelectedCallBack(String value) {
                        // The slot is updated before the join, so the joined string reflects this
                        // edit plus the current values of the other two boxes.
                        capsuleskArr[0] = value;
                        mBaseInfoBean.setCarSpecification(capsuleskArr[0] + "*" + capsuleskArr[1] + "*" + capsuleskArr[2]);
                        ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
                        LogUtils.e("CheckValue-->" + mBaseInfoBean.getCarSpecification());
                    }
                })
                .addInputTextWithUnit("B ×", capsuleskArr[1], new BaseBlock.OnSelectedListener() {
                    @Override
                    public void onSelectedCallBack(String value) {
                        capsuleskArr[1] = value;
                        mBaseInfoBean.setCarSpecification(capsuleskArr[0] + "*" + capsuleskArr[1] + "*" + capsuleskArr[2]);
                        ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
                        LogUtils.e("CheckValue-->" + mBaseInfoBean.getCarSpecification());
                    }
                })
                .addInputTextWithUnit("H mm", capsuleskArr[2], new BaseBlock.OnSelectedListener() {
                    @Override
                    public void onSelectedCallBack(String value) {
                        capsuleskArr[2] = value;
                        mBaseInfoBean.setCarSpecification(capsuleskArr[0] + "*" + capsuleskArr[1] + "*" + capsuleskArr[2]);
                        ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
                        LogUtils.e("CheckValue-->" + mBaseInfoBean.getCarSpecification());
                    }
                });
        capsulesSpecifications.enableDivideLine(true);
        // The title color is set after the sub-inputs are added, instead of in the chain as most
        // rows do.
        capsulesSpecifications.setTitleColor(getContext().getResources().getColor(R.color.textColor));
        // Passes a limit of 6 for the added sub-inputs.
        capsulesSpecifications.setMoreInputEditTextMaxLength(6);
        capsulesSpecifications.setBackgroundColor(Color.WHITE);

        capsulesSpecifications.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem)
                , EditorInfo.IME_ACTION_NEXT);
        mPercentLinearLayout.addView(capsulesSpecifications);
        // Shaft size row, built exactly like the car size row but backed by shaftSizeArr and the
        // bean's well specification.
        shaftSize = new InputBlock(getActivity())
                .setTitle("井道尺寸")
                .enableEnterBlocker()
                .enableStar(false)
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .addInputTextWithUnit("L ×", shaftSizeArr[0], new BaseBlock.OnSelectedListener() {
                    @Override
                    public void onSelectedCallBack(String value) {
                        // Rewrites one part and stores the "*"-joined three-part string. For
                        // example, ["2400", "", "3000"] stores "2400**3000".
                        shaftSizeArr[0] = value;
                        mBaseInfoBean.setWellSpecification(shaftSizeArr[0] + "*" + shaftSizeArr[1] + "*" + shaftSizeArr[2]);
                        ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
                        LogUtils.e("CheckValue-->" + mBaseInfoBean.getWellSpecification());
                    }
                })
                .addInputTextWithUnit("B ×", shaftSizeArr[1], new BaseBlock.OnSelectedListener() {
                    @Override
                    public void onSelectedCallBack(String value) {
                        shaftSizeArr[1] = value;
                        mBaseInfoBean.setWellSpecification(shaftSizeArr[0] + "*" + shaftSizeArr[1] + "*" + shaftSizeArr[2]);
                        ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
                        LogUtils.e("CheckValue-->" + mBaseInfoBean.getWellSpecification());
                    }
                })
                .addInputTextWithUnit("H mm", shaftSizeArr[2], new BaseBlock.OnSelectedListener() {
                    @Override
                    public void onSelectedCallBack(String value) {
                        shaftSizeArr[2] = value;
                        mBaseInfoBean.setWellSpecification(shaftSizeArr[0] + "*" + shaftSizeArr[1] + "*" + shaftSizeArr[2]);
                        ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
                        LogUtils.e("CheckValue-->" + mBaseInfoBean.getWellSpecification());
                    }
                });
        shaftSize.enableDivideLine(true);
        shaftSize.setBackgroundColor(Color.WHITE);
        shaftSize.setTitleColor(getContext().getResources().getColor(R.color.textColor));
        shaftSize.setMoreInputEditTextMaxLength(6);

        shaftSize.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem)
                , EditorInfo.IME_ACTION_NEXT);
        mPercentLinearLayout.addView(shaftSize);
        TitleBlock tractionTitle = new TitleBlock(getActivity())
                .setTitle("曳引机")
                .setTitleBold(true)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setTextInCenter();
        mPercentLinearLayout.addView(tractionTitle);
        // Read-only traction machine model row.
        liftCarDriveModel = new InputBlock(getActivity())
                .setTitle("型号")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getLiftCarDriveModel());
        liftCarDriveModel.enableDivideLine(true);
        liftCarDriveModel.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        liftCarDriveModel.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(liftCarDriveModel);
        // Read-only traction machine number row that shows deviceno.
        deviceno = new InputBlock(getActivity())
                .setTitle("编号")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getDeviceno());
        deviceno.enableDivideLine(true);
        deviceno.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        deviceno.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(deviceno);
        // Editable speed ratio row that stores the typed text unchanged.
        liftSpeedRatio = new InputBlock(getActivity())
                .setTitle("速比")
                .enableEnterBlocker()
                .enableStar(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .setInputString(mBaseInfoBean.getLiftSpeedRatio());
        liftSpeedRatio.enableDivideLine(true);
        liftSpeedRatio.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
        liftSpeedRatio.setBackgroundColor(Color.WHITE);
        liftSpeedRatio.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mBaseInfoBean.setLiftSpeedRatio(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(liftSpeedRatio);
        // Numeric row for the wire rope count. The unit appears beside the box.
        wireropeCount = new InputBlock(getActivity())
                .setTitle("钢丝绳根数")
                .enableEnterBlocker()
                .enableStar(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_NUMBER);
        wireropeCount.enableDivideLine(true);
        // A stored 0 is shown as an empty box rather than "0". Because a blank entry also parses
        // to 0 below, blank and zero are the same value in the bean.
        if (mBaseInfoBean.getWireropeCount() == 0) {
            wireropeCount.setInputString("");
        } else {
            wireropeCount.setInputString(mBaseInfoBean.getWireropeCount() + "");
        }
        // Caps the count at 9 characters.
        wireropeCount.setInputEditTextMaxLength(9);
        wireropeCount.addInptUnit("根");
        wireropeCount.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
        wireropeCount.setBackgroundColor(Color.WHITE);
        wireropeCount.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                // Starts at 0, and the swallowed exception keeps that 0 for empty or non-numeric
                // input such as "" or "3a". The bean is then set and pushed in every case.
                int v = 0;
                try {
                    v = Integer.valueOf(value);
                } catch (Exception e) {

                }
                mBaseInfoBean.setWireropeCount(v);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(wireropeCount);
        // Numeric diameter row. A stored 0 shows blank, and any other value is shown through its
        // default string form, so 10.0 shows as "10.0".
        liftropeDiameter = new InputBlock(getActivity())
                .setTitle("曳引绳直径")
                .enableEnterBlocker()
                .enableStar(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_NUMBER);
        liftropeDiameter.enableDivideLine(true);
        if (mBaseInfoBean.getLiftropeDiameter() == 0d) {
            liftropeDiameter.setInputString("");
        } else {
            liftropeDiameter.setInputString(mBaseInfoBean.getLiftropeDiameter() + "");
        }
        liftropeDiameter.setInputEditTextMaxLength(9);
        liftropeDiameter.addInptUnit("mm");
        liftropeDiameter.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
        liftropeDiameter.setBackgroundColor(Color.WHITE);
        liftropeDiameter.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                // Parses a float, falling back to 0 on failure, then stores and pushes it. For
                // example, "12.5" stores 12.5 and "abc" stores 0.
                float v = 0;
                try {
                    v = Float.valueOf(value);
                } catch (Exception e) {

                }
                mBaseInfoBean.setLiftropeDiameter(v);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(liftropeDiameter);
        // Traction wheel diameter row, with the same zero-as-blank display rule as the rope
        // diameter.
        liftwheelDiameter = new InputBlock(getActivity())
                .setTitle("曳引轮直径")
                .enableEnterBlocker()
                .enableStar(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_NUMBER);
        liftwheelDiameter.enableDivideLine(true);
        if (mBaseInfoBean.getLiftwheelDiameter() == 0d) {
            liftwheelDiameter.setInputString("");
        } else {
            liftwheelDiameter.setInputString(mBaseInfoBean.getLiftwheelDiameter() + "");
        }
        liftwheelDiameter.setInputEditTextMaxLength(9);
        liftwheelDiameter.addInptUnit("mm");
        liftwheelDiameter.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
        liftwheelDiameter.setBackgroundColor(Color.WHITE);
        liftwheelDiameter.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                // Same float parsing with a zero fallback as the rope diameter listener.
                float v = 0;
                try {
                    v = Float.valueOf(value);
                } catch (Exception e) {

                }
                mBaseInfoBean.setLiftwheelDiameter(v);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(liftwheelDiameter);
        // Motor section header of the common layout. The motor rows here differ from the escalator
        // layout's in order and titles.
        TitleBlock mainMotor = new TitleBlock(getActivity())
                .setTitle("电动机")
                .setTitleBold(true)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setTextInCenter();
        mPercentLinearLayout.addView(mainMotor);
        // Read-only motor model row.
        motorModel = new InputBlock(getActivity())
                .setTitle("型号")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getMotorModel());
        motorModel.enableDivideLine(true);
        motorModel.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        motorModel.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(motorModel);
        // Read-only power row that displays the value with "kw" appended.
        motorPower = new InputBlock(getActivity())
                .setTitle("功率")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_TEXT);
        motorPower.enableDivideLine(true);
        motorPower.setInputString(mBaseInfoBean.getMotorPower() + "kw");
        motorPower.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
        motorPower.setBackgroundColor(Color.WHITE);
        motorPower.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mBaseInfoBean.setMotorPower(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(motorPower);
        // Read-only speed row that displays the value with "r/min" appended.
        motorSpeed = new InputBlock(getActivity())
                .setTitle("同步转速")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_TEXT);
        motorSpeed.enableDivideLine(true);
        motorSpeed.setInputString(mBaseInfoBean.getMotorSpeed() + "r/min");
        motorSpeed.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
        motorSpeed.setBackgroundColor(Color.WHITE);
        motorSpeed.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mBaseInfoBean.setMotorSpeed(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(motorSpeed);
        // Read-only current row that displays the value with "A" appended.
        motorCurrent = new InputBlock(getActivity())
                .setTitle("额定电流")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_TEXT);
        motorCurrent.enableDivideLine(true);
        motorCurrent.setInputString(mBaseInfoBean.getMotorCurrent() + "A");
        motorCurrent.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
        motorCurrent.setBackgroundColor(Color.WHITE);
        motorCurrent.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mBaseInfoBean.setMotorCurrent(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(motorCurrent);
        // Editable insulation level row that stores the typed text.
        motorInsulationLevel = new InputBlock(getActivity())
                .setTitle("绝缘等级")
                .enableEnterBlocker()
                .enableStar(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_TEXT);
        motorInsulationLevel.enableDivideLine(true);
        motorInsulationLevel.setInputString(mBaseInfoBean.getMotorInsulationLevel());
        motorInsulationLevel.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
        motorInsulationLevel.setBackgroundColor(Color.WHITE);
        motorInsulationLevel.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mBaseInfoBean.setMotorInsulationLevel(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(motorInsulationLevel);
        TitleBlock mainBraking = new TitleBlock(getActivity())
                .setTitle("制动器")
                .setTitleBold(true)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setTextInCenter();
        mPercentLinearLayout.addView(mainBraking);
        // Editable brake voltage row. The "V" unit sits beside the box, so the bean stores the
        // bare text, for example "110".
        brakeVoltage = new InputBlock(getActivity())
                .setTitle("电压")
                .enableEnterBlocker()
                .enableStar(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_TEXT);
        brakeVoltage.enableDivideLine(true);
        brakeVoltage.setInputString(mBaseInfoBean.getBrakeVoltage());
        brakeVoltage.addInptUnit("V");
        brakeVoltage.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
        brakeVoltage.setBackgroundColor(Color.WHITE);
        brakeVoltage.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mBaseInfoBean.setBrakeVoltage(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(brakeVoltage);
        // Editable holding voltage row, stored as bare text with "V" shown beside it.
        brakeMaintainingVoltage = new InputBlock(getActivity())
                .setTitle("维持电压")
                .enableEnterBlocker()
                .enableStar(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_TEXT);
        brakeMaintainingVoltage.enableDivideLine(true);
        brakeMaintainingVoltage.setInputString(mBaseInfoBean.getBrakeMaintainingVoltage());
        brakeMaintainingVoltage.addInptUnit("V");
        brakeMaintainingVoltage.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
        brakeMaintainingVoltage.setBackgroundColor(Color.WHITE);
        brakeMaintainingVoltage.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mBaseInfoBean.setBrakeMaintainingVoltage(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(brakeMaintainingVoltage);
        TitleBlock mainControlPanel = new TitleBlock(getActivity())
                .setTitle("控制屏")
                .setTitleBold(true)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setTextInCenter();
        mPercentLinearLayout.addView(mainControlPanel);
        // Editable control panel model row.
        controlPanelModel = new InputBlock(getActivity())
                .setTitle("型号")
                .enableEnterBlocker()
                .enableStar(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_TEXT);
        controlPanelModel.enableDivideLine(true);
        controlPanelModel.setInputString(mBaseInfoBean.getControlPanelModel());
        controlPanelModel.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
        controlPanelModel.setBackgroundColor(Color.WHITE);
        controlPanelModel.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mBaseInfoBean.setControlPanelModel(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(controlPanelModel);
        // Read-only control panel number row that shows deviceno.
        controlPanelNo = new InputBlock(getActivity())
                .setTitle("编号")
                .setInputEnable(false)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setInputString(mBaseInfoBean.getDeviceno());
        controlPanelNo.enableDivideLine(true);
        controlPanelNo.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        controlPanelNo.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(controlPanelNo);
        TitleBlock conclusion = new TitleBlock(getActivity())
                .setTitle("验收结论")
                .setTitleBold(true)
                .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                .setTextInCenter();
        mPercentLinearLayout.addView(conclusion);
        // Inspection end date picker, configured the same way as in the escalator layout.
        inspectEndDate = new SelectionBlock(getActivity()).setSelectionType(SelectionBlock.DATE)
                .setSelectionString(mBaseInfoBean.getInspectEndDate())
                .setTitleColor(getActivity().getResources().getColor(R.color.textColor))
                .setTitle("电梯竣工检验时间");
        inspectEndDate.setBackgroundColor(Color.WHITE);
        inspectEndDate.enableDivideLine(true);
        inspectEndDate.enableStar(false);
        inspectEndDate.setHintString("");
        inspectEndDate.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mBaseInfoBean.setInspectEndDate(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(inspectEndDate);
        // Inspector signature row for the common layout.
        inspectorSignature = new SignatureBlock(getContext()).setTitle("检验员签名");
        inspectorSignature.enableDivideLine(true);
        inspectorSignature.enableStar(false);
        // Seeds the inspector with the block's image key only when the value is null or empty.
        // Unlike the escalator layout, there is no trim here, so a whitespace-only value is kept.
        if (TextUtils.isEmpty(mBaseInfoBean.getInspector())) {
            mBaseInfoBean.setInspector(inspectorSignature.getSignatureImgKey());
        }
        inspectorSignature.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mBaseInfoBean.setInspector(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
                LogUtils.e("signatureImgKey-->" + value);
            }
        });
        mPercentLinearLayout.addView(inspectorSignature);
        // Signature date picker. The stored value is written and pushed on each pick.
        signatureDate = new SelectionBlock(getActivity()).setSelectionType(SelectionBlock.DATE)
                .setSelectionString(mBaseInfoBean.getSignatureDate())
                .setTitleColor(getActivity().getResources().getColor(R.color.textColor))
                .setTitle("日期");
        signatureDate.setBackgroundColor(Color.WHITE);
        signatureDate.enableDivideLine(true);
        signatureDate.enableStar(false);
        signatureDate.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mBaseInfoBean.setSignatureDate(value);
                ((InspectReportRecordActivity) getActivity()).upDateData(mBaseInfoBean, null);
            }
        });
        mPercentLinearLayout.addView(signatureDate);
    }

    /**
     * Lazy-init hook from LazyFragment. It is left empty because all blocks are built in
     * onCreateView.
     */
    @Override
    protected void lazyInit() {
    }

    /**
     * Returns a pick list for one dictionary type. A non-empty cache is returned directly.
     * Otherwise a request starts and a new built-in fallback list is returned immediately, and the
     * block is switched to the server list if a response with data arrives. Every call made while
     * the cache is still empty sends another request.
     */
    private List<MyBaseKVEntity> getMyBaseKVEntityDataByType(MyBaseKVEntity.DATATYPE type) {
        // A type outside the three handled cases keeps this empty code. The request is still sent
        // with it, and an empty fallback list is returned.
        String dictCode = "";
        switch (type) {
            case CONTROL_MODE:
                if (controlModeList.size() > 0) {
                    return controlModeList;
                }
                dictCode = "controlMode";
                break;
            case STEPMATERIAL:
                if (stepMaterialList.size() > 0) {
                    return stepMaterialList;
                }
                dictCode = "stepMaterial";
                break;
            case BRAKETYPE:
                if (brakeTypeList.size() > 0) {
                    return brakeTypeList;
                }
                dictCode = "brakeType";
                break;
        }
        // The result is delivered to the callback, not returned. Until the callback replaces the
        // list, the block shows the fallback entries built below.
        HttpHelper.getMyBaseKVEntityDataByDictCode(dictCode, new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
            }

            @Override
            public void onSuccess(Object data) {
                LogUtils.e("data-->" + data);
                // Null data leaves the cache and the block unchanged, and so does onError, which
                // is empty. In both cases the fallback list stays in use, and the next call tries
                // the request again.
                if (data != null) {
                    switch (type) {
                        case CONTROL_MODE:
                            // Clear and addAll refill the same list instance, which is then set on
                            // the matching block. The data is cast to List<MyBaseKVEntity> without
                            // checking its elements.
                            controlModeList.clear();
                            controlModeList.addAll((List<MyBaseKVEntity>) data);
                            controlMode.setKVList(controlModeList);
                            break;
                        case STEPMATERIAL:
                            stepMaterialList.clear();
                            stepMaterialList.addAll((List<MyBaseKVEntity>) data);
                            stepMaterial.setKVList(stepMaterialList);
                            break;
                        case BRAKETYPE:
                            brakeTypeList.clear();
                            brakeTypeList.addAll((List<MyBaseKVEntity>) data);
                            brakeType.setKVList(brakeTypeList);
                            break;
                    }
                }
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onFinish() {
            }
        });
        // Built fresh on each call and never cached. If a user picks from it before the response
        // arrives, its ids ("1", "2", "3") are the ones that end up in the picker's tag and then
        // in the bean.
        List<MyBaseKVEntity> myBaseKVEntityList = new ArrayList<>();
        switch (type) {
            case CONTROL_MODE:
                myBaseKVEntityList.add(new MyBaseKVEntity().setId("1").setName("微机变频"));
                myBaseKVEntityList.add(new MyBaseKVEntity().setId("2").setName("微机"));
                break;
            case STEPMATERIAL:
                myBaseKVEntityList.add(new MyBaseKVEntity().setId("1").setName("铝合金"));
                myBaseKVEntityList.add(new MyBaseKVEntity().setId("2").setName("不锈钢"));
                break;
            case BRAKETYPE:
                myBaseKVEntityList.add(new MyBaseKVEntity().setId("1").setName("电机"));
                myBaseKVEntityList.add(new MyBaseKVEntity().setId("2").setName("电磁"));
                myBaseKVEntityList.add(new MyBaseKVEntity().setId("3").setName("其它"));
                break;
        }
        // Returned at once. For CONTROL_MODE this list has two entries, for BRAKETYPE three, and
        // for other types none.
        return myBaseKVEntityList;
    }

    /**
     * 获取驱动方式
     */
    private List<MyBaseKVEntity> getDriveModeData() {
        if (driveModeList.size() > 0) {
            return driveModeList;
        }
        // The elevator type from the base-info bean selects which drive modes the request returns.
        HttpHelper.getDriveModeData(mBaseInfoBean.getElevatorstype(), new MyBaseHttpHelper.OnHttpFinishCallback() {
            @Override
            public void onHttpStart() {
            }

            @Override
            public void onSuccess(Object data) {
                LogUtils.e("data-->" + data);
                // Non-null data replaces the cache contents and updates the driveMode block in
                // whichever layout built it. Null data and errors leave the fallback in place.
                if (data != null) {
                    driveModeList.clear();
                    driveModeList.addAll((List<MyBaseKVEntity>) data);
                    driveMode.setKVList(driveModeList);
                }
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onFinish() {
            }
        });
        // Fallback of three entries with ids "21" to "23". These are the ids stored if a drive
        // mode is picked before the server list arrives.
        List<MyBaseKVEntity> myBaseKVEntityList = new ArrayList<>();
        myBaseKVEntityList.add(new MyBaseKVEntity().setId("21").setName("旁路变频"));
        myBaseKVEntityList.add(new MyBaseKVEntity().setId("22").setName("全变频"));
        myBaseKVEntityList.add(new MyBaseKVEntity().setId("23").setName("星三角"));
        return myBaseKVEntityList;
    }


}
