/*
 * Builds a scrolling form of elevator blocks from a serialized bean list passed in the fragment
 * arguments. An elevator-type code picks the block kind: 1 for vertical, 2 for bulwark, 3 for
 * inspection. The delete flag swaps in the debug-record variant of each kind. The factory methods
 * pack the list, status codes and optional extras into a Bundle; onCreate unpacks them into
 * fields, and onCreateView rebuilds the whole container from those fields each time a view is
 * created. Item edits go to the one DataChangeListener the host sets, while the remark, signature,
 * date and bad-item blocks write into beans held by the host activity when it is of the expected
 * class.
 */
package com.obdetix.service.activity.work.myProject.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.amap.api.location.AMapLocation;
import com.obdetix.service.activity.work.fragment.LazyFragment;
import com.obdetix.service.activity.work.fragment.location.impl.ImplOnLocationListener;
import com.obdetix.service.activity.work.myProject.ElevatorDebugRecordFormActivity;
import com.obdetix.service.activity.work.myProject.InstallQualityBadItemListActivity;
import com.obdetix.service.activity.work.myProject.InstallationQualityFormActivity;
import com.obdetix.service.activity.work.myProject.installStage.InstallStageHelper;
import com.obdetix.service.entity.BaseFormWithCameraBean;
import com.obdetix.service.entity.DebugWorkBean;
import com.obdetix.service.entity.InspectionWorkBean;
import com.obdetix.service.entity.InstallQualityInspectionBean;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseKVEntity;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.ShowCurrentLocationMapView;
import com.me.support.widget.commonBlock.BaseBlock;
import com.me.support.widget.commonBlock.BaseBulwarkElevatorFormWithCameraBlock;
import com.me.support.widget.commonBlock.BaseVerticalBulwarkElevatorInspectionFormBlock;
import com.me.support.widget.commonBlock.BaseVerticalElevatorFormWithCameraBlock;
import com.me.support.widget.commonBlock.DebugRecordFormBulwarkElevatorFormWithCameraBlock;
import com.me.support.widget.commonBlock.DebugRecordFormVerticalBulwarkElevatorInspectionFormBlock;
import com.me.support.widget.commonBlock.DebugRecordFormVerticalElevatorFormWithCameraBlock;
import com.me.support.widget.commonBlock.InputBlock;
import com.me.support.widget.commonBlock.SelectionBlock;
import com.me.support.widget.commonBlock.SignatureBlock;
import com.me.support.widget.commonBlock.TitleBlock;
import com.qw.soul.permission.SoulPermission;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 安装阶段信息
 * A simple {@link LazyFragment} subclass.
 * Use the {@link InstallFormFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class InstallFormFragment<T extends BaseFormWithCameraBean> extends LazyFragment {
    /**
     * Parent of every row; onCreateView clears it and re-adds all blocks, so rows never carry over
     * between view creations.
     */
    private PercentLinearLayout mPercentLinearLayout;

    /**
     * Only created when the sign flag is set; stays null otherwise.
     */
    private SelectionBlock date;
    private ShowCurrentLocationMapView showCurrentLocationMapView;
    /**
     * Argument keys shared by the factories and onCreate; a key the chosen factory did not put
     * reads back in onCreate as the default given there.
     */
    public static final String BASE_FORM_LIST = "base_form_list";
    public static final String KV_LIST = "kv_list";
    /**
     * Static, so one value is shared by every instance: the second factory sets it to true for all
     * of them, and each view build passes the current value to every item block.
     */
    private static boolean mIsEnableChooseLocalPicture = true;
    public static final String ELEVATORSTYPE = "elevatorstype";
    public static final String FINISHSTATUS = "FINISHSTATUS";
    public static final String ISADDSIGN = "isAddSign";
    public static final String DELETE_X = "delete_X";
    /**
     * The same list object is handed to each type 1 and 2 block together with an index, and is
     * also what getData returns.
     */
    private ArrayList<T> itemsBeanArrayList = new ArrayList<>();
    /**
     * Only the second factory supplies it; when non-null, types 1 and 2 use the three-argument
     * setData overload that also takes these entries.
     */
    private ArrayList<Parcelable> mList;
    /**
     * Defaults to 1 when absent; a value other than 1, 2 or 3 adds no item blocks, only the
     * divider and the optional extra blocks.
     */
    private int mElevatorstype = 1;
    /**
     * Last location heading written for type 3, so consecutive items with the same location share
     * one heading.
     */
    private String mLocations = "";
    /**
     * Single listener; while null, block changes are not reported to the host.
     */
    private DataChangeListener mDataChangeListener;
    /**
     * A value of 1 disables editing on the item, remark, signature and date blocks; for type 3
     * items any value of 1 or more does.
     */
    private int mFinishstatus = 0;
    private boolean mIsaddsign = false;
    // 不合格项目整改清单
    private TitleBlock badItemList = null;
    /**
     * Holds the last requested value from either setter, including calls made while badItemList is
     * still null.
     */
    private boolean badItemListIsVisibility = false;
    private InputBlock remark;
    //拆除信息是否要打叉
    private boolean mDeleteX = false;
    /**
     * Only the third factory supplies it; it is required, together with type 2, for the remark
     * block to be built.
     */
    private DebugWorkBean mDebugWorkBean;
    private SignatureBlock signatureBlock;
    /**
     * Plain form: no key-value list, sign flag false and delete flag false. The list must be
     * Serializable at runtime or the cast throws. For example, newInstance(list, 1, 1) gives
     * read-only vertical blocks.
     */
    public static InstallFormFragment newInstance(List list, int finishstatus, int elevatorsType) {
        InstallFormFragment fragment = new InstallFormFragment();
        Bundle args = new Bundle();

        args.putSerializable(BASE_FORM_LIST, (Serializable) list);
        args.putInt(ELEVATORSTYPE, elevatorsType);
        args.putInt(FINISHSTATUS, finishstatus);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also resets the shared static picture flag to true before the fragment exists, which affects
     * every instance built after this call.
     */
    public static InstallFormFragment newInstance(List list, int finishstatus, int elevatorsType, ArrayList<MyBaseKVEntity> kvList, boolean addsign) {
        InstallFormFragment fragment = new InstallFormFragment();
        Bundle args = new Bundle();

        args.putSerializable(BASE_FORM_LIST, (Serializable) list);
        args.putInt(ELEVATORSTYPE, elevatorsType);
        args.putBoolean(ISADDSIGN, addsign);
        mIsEnableChooseLocalPicture = true;
        args.putInt(FINISHSTATUS, finishstatus);
        args.putParcelableArrayList(KV_LIST, kvList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Note the argument order: elevatorsType comes before finishstatus here, the reverse of the
     * other two factories, so swapping them silently changes both the block kind and the editing
     * state.
     */
    public static InstallFormFragment newInstance(List list, int elevatorsType, int finishstatus, DebugWorkBean debugWorkBean, boolean deleteX) {
        InstallFormFragment fragment = new InstallFormFragment();
        Bundle args = new Bundle();

        args.putSerializable(BASE_FORM_LIST, (Serializable) list);
        args.putSerializable("extra_debugwork_bean", debugWorkBean);
        args.putInt(FINISHSTATUS, finishstatus);
        args.putInt(ELEVATORSTYPE, elevatorsType);
        args.putBoolean(DELETE_X, deleteX);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * The framework recreates fragments through this constructor and restores only the arguments
     * Bundle, so every setting must travel through the factories, not through constructor
     * parameters.
     */
    public InstallFormFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built directly with new, in which case all
        // fields keep their declared defaults.
        if (getArguments() != null) {
            // Unchecked cast; element types are not checked until a block or the type 3 cast uses
            // them.
            itemsBeanArrayList = (ArrayList<T>) getArguments().getSerializable(BASE_FORM_LIST);
            mElevatorstype = getArguments().getInt(ELEVATORSTYPE, 1);
            mFinishstatus = getArguments().getInt(FINISHSTATUS, 0);
            mIsaddsign = getArguments().getBoolean(ISADDSIGN, false);
            mDeleteX = getArguments().getBoolean(DELETE_X, false);
            // Null unless the second factory put a list, which decides which setData overload is
            // used later.
            mList = getArguments().getParcelableArrayList(KV_LIST);
            // Read only when present, so mDebugWorkBean stays null for the first two factories.
            if (getArguments().getSerializable("extra_debugwork_bean") != null) {
                mDebugWorkBean = (DebugWorkBean) getArguments().getSerializable("extra_debugwork_bean");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_project_information, container, false);
        mPercentLinearLayout = view.findViewById(R.id.container_PLL);
        mPercentLinearLayout.removeAllViews();
        // Reset so the type 3 heading grouping restarts and the first item always gets a heading.
        mLocations = "";
        //ADD 分割线
        InstallStageHelper.addDevideView(mPercentLinearLayout);
        // A null list skips all item blocks, but the remark and sign blocks below are still built.
        if (itemsBeanArrayList != null) {
            for (int i = 0; i < itemsBeanArrayList.size(); i++) {
                if (mElevatorstype == 1) {
                    BaseVerticalElevatorFormWithCameraBlock verticalElevatorFormBlock = null;
                    if (mDeleteX) {
                        // The delete flag swaps in the debug-record subclass; the listener wiring
                        // below is the same for both.
                        verticalElevatorFormBlock = new DebugRecordFormVerticalElevatorFormWithCameraBlock<>(getContext()).addRightArrow();
                    } else {
                        verticalElevatorFormBlock = new BaseVerticalElevatorFormWithCameraBlock<>(getContext()).addRightArrow();
                    }
                    mPercentLinearLayout.addView(verticalElevatorFormBlock);
                    if (mList != null) {
                        verticalElevatorFormBlock.setData(itemsBeanArrayList, i, mList);
                    } else {
                        verticalElevatorFormBlock.setData(itemsBeanArrayList, i);
                    }
                    // This item-level listener ignores the selected object and reports
                    // onDataChange(null, 0), which resolves to the record-and-position overload
                    // with a null record.
                    verticalElevatorFormBlock.setmOnSelectedWithObjectListener(new BaseBlock.OnSelectedWithObjectListener() {
                        @Override
                        public void onSelectedCallBack(Object o) {
                            if (mDataChangeListener != null) {
                                mDataChangeListener.onDataChange(null,0);
                            }
                        }
                    },itemsBeanArrayList.get(i));
                    // The list-level callback reaches the host through the other overload, passing
                    // the block's list unchanged.
                    verticalElevatorFormBlock.setOnSelectedCallback(new BaseVerticalElevatorFormWithCameraBlock.OnSelectedCallback() {
                        @Override
                        public <T extends BaseFormWithCameraBean> void onSelectedCallBack(List<T> installStageBeanList) {
                            if (mDataChangeListener!=null){
                                mDataChangeListener.onDataChange(installStageBeanList);
                            }
                        }
                    });
                    //已完成时禁止编辑
                    if (mFinishstatus == 1) {
                        verticalElevatorFormBlock.setEnableClick(false);
                    }
                    verticalElevatorFormBlock.setEnableChooseLocalPicture(mIsEnableChooseLocalPicture);
                } else if (mElevatorstype == 2) {
                    BaseBulwarkElevatorFormWithCameraBlock bulwarkElevatorFormBlock = null;
                    if (mDeleteX) {
                        bulwarkElevatorFormBlock = new DebugRecordFormBulwarkElevatorFormWithCameraBlock<>(getContext()).addRightArrow();
                    } else {
                        bulwarkElevatorFormBlock = new BaseBulwarkElevatorFormWithCameraBlock<>(getContext()).addRightArrow();
                    }
                    mPercentLinearLayout.addView(bulwarkElevatorFormBlock);
                    if (mList != null) {
                        bulwarkElevatorFormBlock.setData(itemsBeanArrayList, i, mList);
                    } else {
                        bulwarkElevatorFormBlock.setData(itemsBeanArrayList, i);
                    }
                    bulwarkElevatorFormBlock.setmOnSelectedWithObjectListener(new BaseBlock.OnSelectedWithObjectListener() {
                        @Override
                        public void onSelectedCallBack(Object o) {
                            if (mDataChangeListener != null) {
                                mDataChangeListener.onDataChange(null,0);
                            }
                        }
                    },itemsBeanArrayList.get(i));

                    bulwarkElevatorFormBlock.setOnSelectedCallback(new BaseBulwarkElevatorFormWithCameraBlock.OnSelectedCallback() {
                        @Override
                        public <T extends BaseFormWithCameraBean> void onSelectedCallBack(List<T> installStageBeanList) {
                            if (mDataChangeListener!=null){
                                mDataChangeListener.onDataChange(installStageBeanList);
                            }
                        }
                    });
                    if (mFinishstatus == 1) {
                        bulwarkElevatorFormBlock.setEnableClick(false);
                    }
                    bulwarkElevatorFormBlock.setEnableChooseLocalPicture(mIsEnableChooseLocalPicture);
                } else if (mElevatorstype == 3) {
                    //地点
                    String locations = ((InspectionWorkBean.RecordsBean) itemsBeanArrayList.get(i)).getLocations();
                    // A location heading is added only when the location differs from the previous
                    // item's, so consecutive items that share a location appear under one heading.
                    // mLocations is reset at the start of each onCreateView, so the first item's
                    // heading is always added, and a null location is compared safely.
                    if (!TextUtils.equals(mLocations, locations)) {
                        TitleBlock titleBlock = new TitleBlock(getContext()).setTitle(locations).setTitleBold(true);
                        titleBlock.setTextInCenter();
                        titleBlock.setTitleColor(getContext().getResources().getColor(R.color.textColor));
                        mPercentLinearLayout.addView(titleBlock);
                    }
                    mLocations = locations;

                    BaseVerticalBulwarkElevatorInspectionFormBlock baseVerticalBulwarkElevatorInspectionFormBlock = null;
                    if (mDeleteX) {
                        // Unlike types 1 and 2, this block is given the single item and its index,
                        // not the whole list.
                        baseVerticalBulwarkElevatorInspectionFormBlock = new DebugRecordFormVerticalBulwarkElevatorInspectionFormBlock<>(getContext()).addRightArrow().setData(itemsBeanArrayList.get(i), i);
                    } else {
                        baseVerticalBulwarkElevatorInspectionFormBlock = new BaseVerticalBulwarkElevatorInspectionFormBlock<>(getContext()).addRightArrow().setData(itemsBeanArrayList.get(i), i);
                    }
                    mPercentLinearLayout.addView(baseVerticalBulwarkElevatorInspectionFormBlock);
                    // Enabled only when the status is below 1. For example, status 2 locks type 3
                    // blocks, while types 1 and 2 are locked only by exactly 1.
                    baseVerticalBulwarkElevatorInspectionFormBlock.setEnableClick(mFinishstatus < 1 ? true : false);
                    // Passes the record and its position through unchanged to the host listener.
                    baseVerticalBulwarkElevatorInspectionFormBlock.setDataChangeListener(new BaseVerticalBulwarkElevatorInspectionFormBlock.DataChangeListener() {
                        @Override
                        public void onDataChange(InspectionWorkBean.RecordsBean recordsBean, int position) {
                            if (mDataChangeListener != null) {
                                mDataChangeListener.onDataChange(recordsBean, position);
                            }
                        }
                    });
                    baseVerticalBulwarkElevatorInspectionFormBlock.setEnableChooseLocalPicture(mIsEnableChooseLocalPicture);
                }
            }

        }
        //调试页面备注
        if (mElevatorstype == 2 && mDebugWorkBean != null) {
            // The field is assigned inside the addView call, so the block is added first and then
            // configured below.
            mPercentLinearLayout.addView(remark = new InputBlock(getActivity())
                    .setTitle("备注").enableEnterBlocker()
                    .setInputString(mDebugWorkBean.getRemark()));
            remark.enableDivideLine(true);
            remark.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
            remark.setBackgroundColor(Color.WHITE);
            // Sets the soft keyboard action to "next", using a label string read through the
            // library's application context.
            remark.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            // Each committed value is written into the debug bean. It is pushed to the activity
            // only when that is an ElevatorDebugRecordFormActivity; otherwise only the local bean
            // changes.
            remark.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String selectedValue) {
                    mDebugWorkBean.setRemark(selectedValue);
                    if (getActivity() != null && getActivity() instanceof ElevatorDebugRecordFormActivity) {
                        ((ElevatorDebugRecordFormActivity) getActivity()).upDateDebugWorkBean(mDebugWorkBean);
                    }

                }
            });
            if (mFinishstatus == 1) {
                remark.setEnableClick(false);
            }
        }
        //台阶重新签字与整改问题处理
        if (mIsaddsign) {
            // A freshly constructed bean is the fallback when the activity is of another class, so
            // the signature and date then start from that bean's values.
            InstallQualityInspectionBean installQualityInspectionBean = new InstallQualityInspectionBean();
            if (getActivity() != null) {
                if (getActivity() instanceof InstallationQualityFormActivity) {
                    installQualityInspectionBean = ((InstallationQualityFormActivity) getActivity()).getInstallQualityInspectionBean();
                }
            }
            signatureBlock = new SignatureBlock(getContext()).setTitle("安装班组签名");
            signatureBlock.enableDivideLine(true);
            signatureBlock.setSignatureImgKey(installQualityInspectionBean.getInspectorSignatureSt());
            //设置为非空
            signatureBlock.enableStar(true);
            // Fetches the activity's bean again at callback time instead of using the captured
            // one, so the write goes to whatever bean the activity holds then, including one
            // replaced in onActivityResult.
            signatureBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String selectedValue) {

                    LogUtils.e("signatureImgKey-->" + selectedValue);
                    if (getActivity() != null) {
                        if (getActivity() instanceof InstallationQualityFormActivity) {
                            InstallQualityInspectionBean installQualityInspectionBean = ((InstallationQualityFormActivity) getActivity()).getInstallQualityInspectionBean();
                            installQualityInspectionBean.setInspectorSignatureSt(selectedValue);
                            ((InstallationQualityFormActivity) getActivity()).setInstallQualityInspectionBean(installQualityInspectionBean);
                        }
                    }
                }
            });
            mPercentLinearLayout.addView(signatureBlock);
            if (mFinishstatus == 1) {
                signatureBlock.setEnableClick(false);
            }

            // The field is assigned inside addView, so date is non-null for the rest of this
            // branch.
            mPercentLinearLayout.addView(date = new SelectionBlock(mPercentLinearLayout.getContext())
                    .setSelectionType(SelectionBlock.DATE)
                    .enableStar(true)
                    .setTitleColor(getResources().getColor(R.color.textColor))
                    .setTitle("日期"));

            date.setBackgroundColor(Color.WHITE);
            // Marked as required, with a hint shown when left unfilled; how the check is enforced
            // lives in SelectionBlock.
            date.setRequire(true);
            date.setNotFillHintStr("请先选择日期");
            date.setSelectionString(installQualityInspectionBean.getSignatureDateSt());
            date.enableDivideLine(true);
            // Same pattern as the signature: the picked date string is stored on the activity's
            // current bean.
            date.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String selectedValue) {
                    if (getActivity() != null) {
                        if (getActivity() instanceof InstallationQualityFormActivity) {
                            InstallQualityInspectionBean installQualityInspectionBean = ((InstallationQualityFormActivity) getActivity()).getInstallQualityInspectionBean();
                            installQualityInspectionBean.setSignatureDateSt(selectedValue);
                            ((InstallationQualityFormActivity) getActivity()).setInstallQualityInspectionBean(installQualityInspectionBean);
                        }
                    }
                }
            });
            if (mFinishstatus == 1) {
                date.setEnableClick(false);
            }

            // Built only in the sign branch, so the visibility setters do nothing to the view
            // until this runs.
            badItemList = new TitleBlock(mPercentLinearLayout.getContext())
                    .setTitleColor(mPercentLinearLayout.getContext().getResources().getColor(R.color.textColor))
                    .setTitle("不合格项目整改清单").addRightButton("查看");
            badItemList.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String selectedValue) {
                    // Asks the activity to load the bean through an HTTP callback bound to the top
                    // activity. On success it opens the rectification list with the bean and
                    // finish status under request code 200, which onActivityResult matches.
                    if (getActivity() != null) {
                        if (getActivity() instanceof InstallationQualityFormActivity) {
                            ((InstallationQualityFormActivity) getActivity()).getInstallQualityInspectionBean(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                                @Override
                                public void onSuccess(Object o) {
                                    InstallQualityInspectionBean bean = (InstallQualityInspectionBean) o;
                                    // With no bad items on the loaded bean, the list screen is not
                                    // opened at all.
                                    if (bean.getBadness() == null) {
                                        return;
                                    }
                                    // Started from the fragment, not the activity, so the result
                                    // is delivered to this fragment's onActivityResult.
                                    startActivityForResult(new Intent(getContext(), InstallQualityBadItemListActivity.class)
                                            .putExtra("extra_installqualityinspectionbean_bean", bean)
                                            .putExtra("extra_finish_status", mFinishstatus), 200);
                                }
                            });
                        }
                    }
                }
            });
            badItemList.setBackgroundColor(Color.WHITE);

            mPercentLinearLayout.addView(badItemList);


            // Adds a white spacer 2% of the screen width tall between the bad-item row and the
            // map.
            InstallStageHelper.addWhiteView(mPercentLinearLayout, DensityUtils.widthPercentToPix(0.02));
            // Both location callbacks are left empty; the map view is built on the top activity,
            // cast to MyBaseActivity, and starts locating right after it is configured.
            mPercentLinearLayout.addView(showCurrentLocationMapView = new ShowCurrentLocationMapView((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).setOnLocationListener(new ImplOnLocationListener() {
                @Override
                public void onLatitudeAndLongitudeCallBack(double latitude, double longitude) {

                }

                @Override
                public void onAddressCallBack(String detailedaddress, AMapLocation aMapLocation) {

                }
            })
                    //这里使用了范围 所以要设置ID
                    .setIsAcquireElectronicFenceData(installQualityInspectionBean.getInstallationId()).setEnableSignListener(new ShowCurrentLocationMapView.IEnableSignListener() {
                        // Forwards the map's decision on whether signing is allowed to the
                        // activity's setEnableSign.
                        @Override
                        public void enableSignCallback(boolean enable) {
                            ((InstallationQualityFormActivity) (getActivity())).setEnableSign(enable);
                        }
                    }).locationCurrentPosition());

        }
        // Every block was added to the inflated layout, so returning it shows the whole form.
        return view;
    }

    /**
     * true hides the row and false shows it; before the view is built, only the field changes.
     */
    public void setBadItemListisGone(boolean isGone) {
        this.badItemListIsVisibility = isGone;
        if(badItemList==null){
            return;
        }
        badItemList.setVisibility(isGone?View.GONE:View.VISIBLE);
    }

    /**
     * Opposite polarity to setBadItemListisGone: true shows the row and false hides it.
     */
    public void setBadItemListIsVisibility(boolean isVisibility) {
        this.badItemListIsVisibility = isVisibility;
        if (badItemList != null) {
            badItemList.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }

    }
    /**
     * Empty; all form building happens in onCreateView.
     */
    @Override
    protected void lazyInit() {
    }

    @Override
    public void onDestroyView() {
        // Stop locating and drop the map's listeners, whose sign callback reaches the activity.
        if (showCurrentLocationMapView != null) {
            showCurrentLocationMapView.setEnableSignListener(null).setOnLocationListener(null);
            showCurrentLocationMapView.stopLocation();
        }
        super.onDestroyView();
    }

    /**
     * Returns the list taken from the arguments, or null when none was supplied, as a raw
     * ArrayList.
     */
    public ArrayList getData() {
        return itemsBeanArrayList;
    }

    /**
     * Replaces any earlier listener; blocks built before this call still reach the new one because
     * they read the field when they fire.
     */
    public void setDataChangeListener(DataChangeListener dataChangeListener) {
        this.mDataChangeListener = dataChangeListener;
    }

    /**
     * Which overload fires depends on the source. Type 1 and 2 item selections call the first with
     * (null, 0); their list callbacks call the second; type 3 calls the first with the real record
     * and its position.
     */
    public interface DataChangeListener<T extends BaseFormWithCameraBean> {
        void onDataChange(InspectionWorkBean.RecordsBean recordsBean, int position);
        void onDataChange(List<T> installStageBeanList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the bad-item list result (code 200) with RESULT_OK and data, while the fragment is
        // still attached, is handled.
        if (requestCode == 200
                && resultCode == Activity.RESULT_OK
                && data != null
                && getActivity() != null) {
            if (getActivity() instanceof InstallationQualityFormActivity) {
                // The returned bean replaces the activity's bean; if the extra is absent, null is
                // passed on.
                InstallQualityInspectionBean installQualityInspectionBean = (InstallQualityInspectionBean) data.getSerializableExtra("extra_installqualityinspectionbean_bean");
                ((InstallationQualityFormActivity) getActivity()).setInstallQualityInspectionBean(installQualityInspectionBean);
                LogUtils.e("onActivityResult--->");
            }

        }

    }
}
