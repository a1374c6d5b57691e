/*
 * Builds a scrollable inspection form for one section of a record from the rows and an optional
 * set of L0–L12 measurements passed in its arguments, and reports each edit back to the hosting
 * activity. newInstance packs everything into a Bundle, onCreate reads it back into fields, and
 * onCreateView turns each row into a RadioFormBlock and each measurement into an InputBlock. The
 * row list and the measurement object are fields shared by all block listeners: every edit changes
 * them in place and then hands the changed object to InspectReportRecordActivity.upDateData.
 * Editing is gated twice, once when each row block is built and once by a final pass over all
 * children.
 */
package com.obdetix.service.activity.work.myProject.elevatorReport.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.obdetix.service.activity.work.fragment.LazyFragment;
import com.obdetix.service.activity.work.myProject.elevatorReport.ElevatorReportElevatorListActivity;
import com.obdetix.service.activity.work.myProject.elevatorReport.InspectReportRecordActivity;
import com.obdetix.service.activity.work.myProject.elevatorReport.form.RadioFormBlock;
import com.obdetix.service.activity.work.myProject.installStage.InstallStageHelper;
import com.obdetix.service.entity.InspectReportRecordBean;
import com.obdetix.service.entity.SubInspectReportRecordBean;
import com.me.support.R;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.commonBlock.BaseBlock;
import com.me.support.widget.commonBlock.IDisenableClick;
import com.me.support.widget.commonBlock.InputBlock;
import com.qw.soul.permission.SoulPermission;

import java.util.ArrayList;

/**
 * Each edit is pushed to the activity as soon as it happens, and the hosting activity must be an
 * InspectReportRecordActivity because every listener casts getActivity() to it. lazyInit does
 * nothing, so the whole form is built in onCreateView.
 */
public class InspectReportRecordDataFragment extends LazyFragment {

    /**
     * Rows of this section, read from the arguments. Row listeners replace entries by their
     * original index, and the whole list is sent to the activity together with mTitle after each
     * change.
     */
    private ArrayList<SubInspectReportRecordBean> mDataArrList;
    /**
     * Container that holds the blocks. onCreateView empties it and then fills it in order:
     * divider, row blocks, then an optional divider and the L0–L12 inputs.
     */
    private PercentLinearLayout mPercentLinearLayout;
    /**
     * Passed to the activity alongside the row list on each row edit; measurement edits pass null
     * in its place.
     */
    private String mTitle;
    /**
     * Compared with ElevatorReportElevatorListActivity.EXTRA_ELEVATORS_KIND_ESCALATOR to skip the
     * measurement inputs, and forwarded to every RadioFormBlock.setData.
     */
    private int mElevatorsKind;
    private boolean mIsTailTable;
    /**
     * Source and sink for the L0–L12 inputs. When null, or when mIsTailTable is false, no
     * measurement block is built.
     */
    private InspectReportRecordBean.WellDiagram mWellDiagram;
    /**
     * Starts as true, so a fragment created without arguments stays editable unless mIsFinished
     * overrides it.
     */
    private boolean mEnableOperation = true;
    /**
     * When true, editing is turned off regardless of mEnableOperation, both on the row blocks and
     * in the final pass over all children.
     */
    private boolean mIsFinished;
    /**
     * When true, only rows whose isSampleShow() returns true get a block; otherwise every row is
     * shown.
     */
    private boolean mIsShowSampleVersion;

    /**
     * Each parameter goes into the Bundle under its own key, and onCreate reads it back under that
     * same key. Renaming a key on one side only makes onCreate fall back to null, 0 or the getter
     * default for that value.
     */
    public static InspectReportRecordDataFragment newInstance(String title, ArrayList<SubInspectReportRecordBean> list,
                                                              int elevatorsKind, boolean isTailTable,
                                                              InspectReportRecordBean.WellDiagram wellDiagram, boolean enableOperation,
                                                              boolean isFinished, boolean isShowSampleVersion) {
        Bundle args = new Bundle();
        InspectReportRecordDataFragment fragment = new InspectReportRecordDataFragment();
        // The list must be Parcelable rows and the well diagram must be Serializable, because the
        // Bundle carries them through those two mechanisms.
        args.putParcelableArrayList("extra_subinspectreportrecord_list", list);
        args.putString("extra_title", title);
        args.putInt("extra_elevators_kind", elevatorsKind);
        args.putBoolean("extra_isTailTable", isTailTable);
        args.putSerializable("extra_wellDiagram", wellDiagram);
        args.putBoolean("enableOperation", enableOperation);
        args.putBoolean("isFinished", isFinished);
        args.putBoolean("isShowSampleVersion", isShowSampleVersion);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its initializer: operation enabled, both flags
        // false, kind 0, and the list, title and diagram null.
        if (getArguments() != null) {
            mDataArrList = getArguments().getParcelableArrayList("extra_subinspectreportrecord_list");
            mTitle = getArguments().getString("extra_title");
            mElevatorsKind = getArguments().getInt("extra_elevators_kind");
            // These explicit defaults (false, true, false, false) match the field initializers, so
            // a missing key behaves the same as no arguments at all.
            mIsTailTable = getArguments().getBoolean("extra_isTailTable", false);
            mEnableOperation = getArguments().getBoolean("enableOperation", true);
            mIsFinished = getArguments().getBoolean("isFinished", false);
            mIsShowSampleVersion = getArguments().getBoolean("isShowSampleVersion", false);
            // The cast matches the putSerializable call in newInstance. The result may be null,
            // which the tail-table check in onCreateView tests for.
            mWellDiagram = (InspectReportRecordBean.WellDiagram) getArguments().getSerializable("extra_wellDiagram");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, as Fragment.onCreateView
        // requires, and the returned view is the root for the form.
        View view = inflater.inflate(R.layout.fragment_project_information, container, false);
        mPercentLinearLayout = view.findViewById(R.id.container_PLL);
        // Existing children are removed so the container starts from empty each time the view is
        // created, and the child loops at the end see only the blocks added here.
        mPercentLinearLayout.removeAllViews();

        // InstallStageHelper.addDevideView is called before any rows, so the first child of the
        // container is never a RadioFormBlock.
        InstallStageHelper.addDevideView(mPercentLinearLayout);
        // i walks the full list even when rows are skipped, so each block keeps its row's real
        // list index. For example, if only rows 0 and 2 are sample rows, the two blocks get
        // indices 0 and 2, not 0 and 1.
        for (int i = 0; i < mDataArrList.size(); i++) {
            if (mIsShowSampleVersion) {
                // A row that is not marked for the sample view is skipped and gets no block, so it
                // cannot be edited from this screen.
                if (!mDataArrList.get(i).isSampleShow()) {
                    continue;
                }
                // The listener writes the changed row back at the index given to setData and then
                // sends the whole list to the activity with the title. Editing is off whenever
                // mIsFinished is true; otherwise it follows mEnableOperation.
                mPercentLinearLayout.addView(new RadioFormBlock(getContext())   //1.默认单选
                        .setDataChangeListener(new RadioFormBlock.DataChangeListener() {
                            @Override
                            public void onDataChange(SubInspectReportRecordBean recordsBean, int index) {
                                LogUtils.e("recordsBean-->" + recordsBean.toString());
                                // set replaces the entry rather than adding one, so the list size
                                // never changes. This relies on index being the value passed as
                                // the second argument of setData.
                                mDataArrList.set(index, recordsBean);
                                ((InspectReportRecordActivity) getActivity()).upDateData(mDataArrList, mTitle);
                            }
                        })
                        .setEnableOperation(mIsFinished ? false : mEnableOperation)
                        .setData(mDataArrList.get(i), i, mElevatorsKind));
            } else {
                // This block is built the same way as the sample branch. The only difference is
                // that here no row is filtered out.
                mPercentLinearLayout.addView(new RadioFormBlock(getContext())   //1.默认单选
                        .setDataChangeListener(new RadioFormBlock.DataChangeListener() {
                            @Override
                            public void onDataChange(SubInspectReportRecordBean recordsBean, int index) {
                                LogUtils.e("recordsBean-->" + recordsBean.toString());
                                mDataArrList.set(index, recordsBean);
                                ((InspectReportRecordActivity) getActivity()).upDateData(mDataArrList, mTitle);
                            }
                        })
                        .setEnableOperation(mIsFinished ? false : mEnableOperation)
                        .setData(mDataArrList.get(i), i, mElevatorsKind));
            }
        }
        // All three conditions must hold: the section is the tail table, the kind is not the
        // escalator kind, and a diagram was supplied. Otherwise the form ends after the rows.
        if (mIsTailTable && mElevatorsKind != ElevatorReportElevatorListActivity.EXTRA_ELEVATORS_KIND_ESCALATOR && mWellDiagram != null) {
            InstallStageHelper.addDevideView(mPercentLinearLayout);
            // Each measurement block is built the same way: a title, the enter blocker, a title
            // colour, a title width of 0.23 of the screen width, centred title gravity, and the
            // current value as text.
            InputBlock l0Block = new InputBlock(getContext())
                    .setTitle("L0")
                    .enableEnterBlocker()
                    .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                    .setTitleWidth(DensityUtils.widthPercentToPix(0.23))
                    .setTitleGravity(Gravity.CENTER)
                    .setInputString(mWellDiagram.getL0() + "");
            mPercentLinearLayout.addView(l0Block);
            l0Block.enableDivideLine(true);
            // A stored 0 is shown as an empty field rather than as its number. Because unparsable
            // input is saved as 0, an emptied field comes back empty when the view is rebuilt.
            if (mWellDiagram.getL0() == 0) {
                l0Block.setInputString("");
            }
            // Sets the decimal number input flag on the L0 field. Every later measurement field
            // makes the same call.
            l0Block.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // The keyboard action on L0 through L11 is "next", with its label read from
            // R.string.NextItem through SoulPermission's context.
            l0Block.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            l0Block.setBackgroundColor(Color.WHITE);
            // The divider uses the same 0.23 width fraction as the title width, so the two line up
            // across all thirteen blocks.
            l0Block.addDivideLine(DensityUtils.widthPercentToPix(0.23));
            // Called with the field's text. The listener saves the parsed value into the shared
            // diagram and then sends the whole diagram to the activity, with null in place of a
            // title.
            l0Block.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String callBackStr) {
                    // Starts at 0 so that any parse failure stores 0. Float.valueOf throws for
                    // text such as "" or "abc" and for null, and the empty catch then leaves l0 at
                    // 0; "3.5" gives 3.5f.
                    float l0 = 0;
                    try {
                        l0 = Float.valueOf(callBackStr);
                    } catch (Exception ex) {
                    }
                    // mWellDiagram is written before upDateData is called, so the activity always
                    // receives the diagram with this edit already applied.
                    mWellDiagram.setL0(l0);
                    ((InspectReportRecordActivity) getActivity()).upDateData(mWellDiagram, null);
                }
            });

            // L1 follows the same pattern as L0, with the value read from getL1 and saved through
            // setL1. It is added right after L0, so the child order is L0 to L12.
            InputBlock l1Block = new InputBlock(getContext())
                    .setTitle("L1")
                    .enableEnterBlocker()
                    .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                    .setTitleWidth(DensityUtils.widthPercentToPix(0.23))
                    .setTitleGravity(Gravity.CENTER)
                    .setInputString(mWellDiagram.getL1() + "");
            mPercentLinearLayout.addView(l1Block);
            l1Block.enableDivideLine(true);
            // The same zero-to-empty rule as L0 applies here and to every other measurement field.
            if (mWellDiagram.getL1() == 0) {
                l1Block.setInputString("");
            }
            l1Block.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            l1Block.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            l1Block.setBackgroundColor(Color.WHITE);
            l1Block.addDivideLine(DensityUtils.widthPercentToPix(0.23));
            l1Block.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String callBackStr) {
                    float l1 = 0;
                    try {
                        l1 = Float.valueOf(callBackStr);
                    } catch (Exception ex) {
                    }
                    // Each listener writes only its own field of the shared diagram, but each call
                    // sends the whole object, so the activity also gets the latest values for the
                    // other twelve fields.
                    mWellDiagram.setL1(l1);
                    ((InspectReportRecordActivity) getActivity()).upDateData(mWellDiagram, null);
                }
            });

            InputBlock l2Block = new InputBlock(getContext())
                    .setTitle("L2")
                    .enableEnterBlocker()
                    .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                    .setTitleWidth(DensityUtils.widthPercentToPix(0.23))
                    .setTitleGravity(Gravity.CENTER)
                    .setInputString(mWellDiagram.getL2() + "");
            mPercentLinearLayout.addView(l2Block);
            l2Block.enableDivideLine(true);
            if (mWellDiagram.getL2() == 0) {
                l2Block.setInputString("");
            }
            l2Block.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            l2Block.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            l2Block.setBackgroundColor(Color.WHITE);
            l2Block.addDivideLine(DensityUtils.widthPercentToPix(0.23));
            l2Block.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String callBackStr) {
                    float l2 = 0;
                    try {
                        l2 = Float.valueOf(callBackStr);
                    } catch (Exception ex) {
                    }
                    mWellDiagram.setL2(l2);
                    ((InspectReportRecordActivity) getActivity()).upDateData(mWellDiagram, null);
                }
            });

            // L3 to L11 repeat this pattern; only the getter, the setter and the title change from
            // one block to the next.
            InputBlock l3Block = new InputBlock(getContext())
                    .setTitle("L3")
                    .enableEnterBlocker()
                    .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                    .setTitleWidth(DensityUtils.widthPercentToPix(0.23))
                    .setTitleGravity(Gravity.CENTER)
                    .setInputString(mWellDiagram.getL3() + "");
            mPercentLinearLayout.addView(l3Block);
            l3Block.enableDivideLine(true);
            if (mWellDiagram.getL3() == 0) {
                l3Block.setInputString("");
            }
            l3Block.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            l3Block.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            l3Block.setBackgroundColor(Color.WHITE);
            l3Block.addDivideLine(DensityUtils.widthPercentToPix(0.23));
            l3Block.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String callBackStr) {
                    float l3 = 0;
                    try {
                        l3 = Float.valueOf(callBackStr);
                    } catch (Exception ex) {
                    }
                    mWellDiagram.setL3(l3);
                    ((InspectReportRecordActivity) getActivity()).upDateData(mWellDiagram, null);
                }
            });

            InputBlock l4Block = new InputBlock(getContext())
                    .setTitle("L4")
                    .enableEnterBlocker()
                    .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                    .setTitleWidth(DensityUtils.widthPercentToPix(0.23))
                    .setTitleGravity(Gravity.CENTER)
                    .setInputString(mWellDiagram.getL4() + "");
            mPercentLinearLayout.addView(l4Block);
            l4Block.enableDivideLine(true);
            if (mWellDiagram.getL4() == 0) {
                l4Block.setInputString("");
            }
            l4Block.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            l4Block.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            l4Block.setBackgroundColor(Color.WHITE);
            l4Block.addDivideLine(DensityUtils.widthPercentToPix(0.23));
            l4Block.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String callBackStr) {
                    float l4 = 0;
                    try {
                        l4 = Float.valueOf(callBackStr);
                    } catch (Exception ex) {
                    }
                    mWellDiagram.setL4(l4);
                    ((InspectReportRecordActivity) getActivity()).upDateData(mWellDiagram, null);
                }
            });

            InputBlock l5Block = new InputBlock(getContext())
                    .setTitle("L5")
                    .enableEnterBlocker()
                    .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                    .setTitleWidth(DensityUtils.widthPercentToPix(0.23))
                    .setTitleGravity(Gravity.CENTER)
                    .setInputString(mWellDiagram.getL5() + "");
            mPercentLinearLayout.addView(l5Block);
            l5Block.enableDivideLine(true);
            if (mWellDiagram.getL5() == 0) {
                l5Block.setInputString("");
            }
            l5Block.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            l5Block.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            l5Block.setBackgroundColor(Color.WHITE);
            l5Block.addDivideLine(DensityUtils.widthPercentToPix(0.23));
            l5Block.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String callBackStr) {
                    float l5 = 0;
                    try {
                        l5 = Float.valueOf(callBackStr);
                    } catch (Exception ex) {
                    }
                    mWellDiagram.setL5(l5);
                    ((InspectReportRecordActivity) getActivity()).upDateData(mWellDiagram, null);
                }
            });

            // L6 is configured exactly like its neighbours. Its listener also sends the whole
            // diagram to the activity with a null title.
            InputBlock l6Block = new InputBlock(getContext())
                    .setTitle("L6")
                    .enableEnterBlocker()
                    .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                    .setTitleWidth(DensityUtils.widthPercentToPix(0.23))
                    .setTitleGravity(Gravity.CENTER)
                    .setInputString(mWellDiagram.getL6() + "");
            mPercentLinearLayout.addView(l6Block);
            l6Block.enableDivideLine(true);
            if (mWellDiagram.getL6() == 0) {
                l6Block.setInputString("");
            }
            l6Block.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            l6Block.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            l6Block.setBackgroundColor(Color.WHITE);
            l6Block.addDivideLine(DensityUtils.widthPercentToPix(0.23));
            l6Block.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String callBackStr) {
                    float l6 = 0;
                    try {
                        l6 = Float.valueOf(callBackStr);
                    } catch (Exception ex) {
                    }
                    mWellDiagram.setL6(l6);
                    ((InspectReportRecordActivity) getActivity()).upDateData(mWellDiagram, null);
                }
            });

            InputBlock l7Block = new InputBlock(getContext())
                    .setTitle("L7")
                    .enableEnterBlocker()
                    .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                    .setTitleWidth(DensityUtils.widthPercentToPix(0.23))
                    .setTitleGravity(Gravity.CENTER)
                    .setInputString(mWellDiagram.getL7() + "");
            mPercentLinearLayout.addView(l7Block);
            l7Block.enableDivideLine(true);
            if (mWellDiagram.getL7() == 0) {
                l7Block.setInputString("");
            }
            l7Block.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            l7Block.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            l7Block.setBackgroundColor(Color.WHITE);
            l7Block.addDivideLine(DensityUtils.widthPercentToPix(0.23));
            l7Block.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String callBackStr) {
                    float l7 = 0;
                    try {
                        l7 = Float.valueOf(callBackStr);
                    } catch (Exception ex) {
                    }
                    mWellDiagram.setL7(l7);
                    ((InspectReportRecordActivity) getActivity()).upDateData(mWellDiagram, null);
                }
            });

            InputBlock l8Block = new InputBlock(getContext())
                    .setTitle("L8")
                    .enableEnterBlocker()
                    .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                    .setTitleWidth(DensityUtils.widthPercentToPix(0.23))
                    .setTitleGravity(Gravity.CENTER)
                    .setInputString(mWellDiagram.getL8() + "");
            mPercentLinearLayout.addView(l8Block);
            l8Block.enableDivideLine(true);
            if (mWellDiagram.getL8() == 0) {
                l8Block.setInputString("");
            }
            l8Block.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            l8Block.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            l8Block.setBackgroundColor(Color.WHITE);
            l8Block.addDivideLine(DensityUtils.widthPercentToPix(0.23));
            l8Block.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String callBackStr) {
                    float l8 = 0;
                    try {
                        l8 = Float.valueOf(callBackStr);
                    } catch (Exception ex) {
                    }
                    mWellDiagram.setL8(l8);
                    ((InspectReportRecordActivity) getActivity()).upDateData(mWellDiagram, null);
                }
            });

            // L9 keeps the "next" action like every block before L12.
            InputBlock l9Block = new InputBlock(getContext())
                    .setTitle("L9")
                    .enableEnterBlocker()
                    .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                    .setTitleWidth(DensityUtils.widthPercentToPix(0.23))
                    .setTitleGravity(Gravity.CENTER)
                    .setInputString(mWellDiagram.getL9() + "");
            mPercentLinearLayout.addView(l9Block);
            l9Block.enableDivideLine(true);
            if (mWellDiagram.getL9() == 0) {
                l9Block.setInputString("");
            }
            l9Block.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            l9Block.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            l9Block.setBackgroundColor(Color.WHITE);
            l9Block.addDivideLine(DensityUtils.widthPercentToPix(0.23));
            l9Block.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String callBackStr) {
                    float l9 = 0;
                    try {
                        l9 = Float.valueOf(callBackStr);
                    } catch (Exception ex) {
                    }
                    mWellDiagram.setL9(l9);
                    ((InspectReportRecordActivity) getActivity()).upDateData(mWellDiagram, null);
                }
            });

            InputBlock l10Block = new InputBlock(getContext())
                    .setTitle("L10")
                    .enableEnterBlocker()
                    .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                    .setTitleWidth(DensityUtils.widthPercentToPix(0.23))
                    .setTitleGravity(Gravity.CENTER)
                    .setInputString(mWellDiagram.getL10() + "");
            mPercentLinearLayout.addView(l10Block);
            l10Block.enableDivideLine(true);
            if (mWellDiagram.getL10() == 0) {
                l10Block.setInputString("");
            }
            l10Block.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            l10Block.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            l10Block.setBackgroundColor(Color.WHITE);
            l10Block.addDivideLine(DensityUtils.widthPercentToPix(0.23));
            l10Block.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String callBackStr) {
                    float l10 = 0;
                    try {
                        l10 = Float.valueOf(callBackStr);
                    } catch (Exception ex) {
                    }
                    mWellDiagram.setL10(l10);
                    ((InspectReportRecordActivity) getActivity()).upDateData(mWellDiagram, null);
                }
            });

            InputBlock l11Block = new InputBlock(getContext())
                    .setTitle("L11")
                    .enableEnterBlocker()
                    .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                    .setTitleWidth(DensityUtils.widthPercentToPix(0.23))
                    .setTitleGravity(Gravity.CENTER)
                    .setInputString(mWellDiagram.getL11() + "");
            mPercentLinearLayout.addView(l11Block);
            l11Block.enableDivideLine(true);
            if (mWellDiagram.getL11() == 0) {
                l11Block.setInputString("");
            }
            l11Block.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            l11Block.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
            l11Block.setBackgroundColor(Color.WHITE);
            l11Block.addDivideLine(DensityUtils.widthPercentToPix(0.23));
            l11Block.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String callBackStr) {
                    float l11 = 0;
                    try {
                        l11 = Float.valueOf(callBackStr);
                    } catch (Exception ex) {
                    }
                    mWellDiagram.setL11(l11);
                    ((InspectReportRecordActivity) getActivity()).upDateData(mWellDiagram, null);
                }
            });

            // L12 is the last measurement block and the last child added to the container.
            InputBlock l12Block = new InputBlock(getContext())
                    .setTitle("L12")
                    .enableEnterBlocker()
                    .setTitleColor(getContext().getResources().getColor(R.color.textColor))
                    .setTitleWidth(DensityUtils.widthPercentToPix(0.23))
                    .setTitleGravity(Gravity.CENTER)
                    .setInputString(mWellDiagram.getL12() + "");
            mPercentLinearLayout.addView(l12Block);
            l12Block.enableDivideLine(true);
            if (mWellDiagram.getL12() == 0) {
                l12Block.setInputString("");
            }
            l12Block.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // Only L12 gets the "done" action, labelled from R.string.Done, because no field
            // follows it. Every other field uses "next".
            l12Block.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.Done), EditorInfo.IME_ACTION_DONE);
            l12Block.setBackgroundColor(Color.WHITE);
            l12Block.addDivideLine(DensityUtils.widthPercentToPix(0.23));
            l12Block.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String callBackStr) {
                    float l12 = 0;
                    try {
                        l12 = Float.valueOf(callBackStr);
                    } catch (Exception ex) {
                    }
                    mWellDiagram.setL12(l12);
                    ((InspectReportRecordActivity) getActivity()).upDateData(mWellDiagram, null);
                }
            });
        }
        // Walks every child, including the dividers and the measurement blocks, and applies
        // mEnableOperation to each one that implements IDisenableClick. Children that do not
        // implement it are left unchanged.
        for (int i = 0; i < mPercentLinearLayout.getChildCount(); i++) {
            if (mPercentLinearLayout.getChildAt(i) instanceof IDisenableClick) {
                ((IDisenableClick) mPercentLinearLayout.getChildAt(i)).setEnableClick(mEnableOperation);
            }
        }
        // Runs after the loop above, so a finished record turns click handling off on every
        // IDisenableClick child even when mEnableOperation is true. Swapping the two loops would
        // let mEnableOperation override the finished state.
        if (mIsFinished) {
            for (int i = 0; i < mPercentLinearLayout.getChildCount(); i++) {
                if (mPercentLinearLayout.getChildAt(i) instanceof IDisenableClick) {
                    ((IDisenableClick) mPercentLinearLayout.getChildAt(i)).setEnableClick(false);
                }
            }
        }
        // The form is fully built by this point. Data reaches the activity only later, through the
        // listeners, when the user edits a block.
        return view;
    }

    /**
     * Left empty; the lazy hook from LazyFragment has no work here because onCreateView builds the
     * whole form.
     */
    @Override
    protected void lazyInit() {

    }
}
