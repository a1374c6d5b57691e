/*
 * Edits two entries of a form-item list passed in the arguments. The first item holds the balance
 * coefficient text. The second holds the counterweight data as one string in the form
 * "count,weight per block". onCreate splits that string into weightBulkArr, and each unit input
 * rewrites its half of the array and joins both halves back into the item. The host reads the
 * edited list through getData. Finish status 1 locks every lockable block.
 */
package com.obdetix.service.activity.work.myProject.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.obdetix.service.activity.work.fragment.LazyFragment;
import com.obdetix.service.activity.work.myProject.installStage.InstallStageHelper;
import com.obdetix.service.entity.BaseFormWithCameraBean;
import com.me.support.R;
import com.me.support.utils.LogUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.commonBlock.BaseBlock;
import com.me.support.widget.commonBlock.IDisenableClick;
import com.me.support.widget.commonBlock.InputBlock;
import com.qw.soul.permission.SoulPermission;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CoefficientBalanceFragment<T extends BaseFormWithCameraBean> extends LazyFragment {
    /**
     * Argument key for the serialized item list.
     */
    public static final String QUALITY_INSPECTION_LIST = "quality_inspection_list";

    private PercentLinearLayout mPercentLinearLayout;
    private InputBlock coefficientBalance,weightPerBulk;
    /**
     * Replaced in onCreate by the list from the arguments. Its element type is only asserted by an
     * unchecked cast.
     */
    private ArrayList<T> itemsBeanArrayList = new ArrayList<>();
    /**
     * Two slots, block count and kg per block, kept so each input listener can rebuild the joined
     * string.
     */
    private String[] weightBulkArr;
    /**
     * A value of 1 locks the form. It defaults to 0.
     */
    private int mFinishStatus;

    /**
     * The raw List must be Serializable at runtime, and onCreate later requires it to be an
     * ArrayList.
     */
    public static CoefficientBalanceFragment newInstance(List itemsBeanArrayList, int finishStatus) {
        Bundle args = new Bundle();
        CoefficientBalanceFragment fragment = new CoefficientBalanceFragment();
        args.putSerializable(QUALITY_INSPECTION_LIST, (Serializable) itemsBeanArrayList);
        args.putInt("extra_finish_status", finishStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The cast needs an ArrayList. Without arguments, the initial empty list stays in
            // place.
            itemsBeanArrayList = (ArrayList) getArguments().getSerializable(QUALITY_INSPECTION_LIST);
            mFinishStatus = getArguments().getInt("extra_finish_status", 0);
        }
        // Both halves start as empty strings, so the inputs start blank when the stored value is
        // missing a comma or has the wrong shape.
        weightBulkArr = new String[]{"", ""};
        //第二项保存"块数,每块重量"
        if (itemsBeanArrayList.size() > 1) {
            // getBaseCheckValue must not be null here, or contains throws.
            String str = itemsBeanArrayList.get(1).getBaseCheckValue();
            if (str.contains(",")) {
                // A limit of -1 keeps trailing empty parts. "4,25" gives count "4" and weight
                // "25". "4," gives "4" and "". "1,2,3" has three parts and is ignored.
                String parts[] = str.split(",", -1);
                if(parts!=null && parts.length==2) {
                    weightBulkArr[0] = parts[0];
                    weightBulkArr[1] = parts[1];
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_information, container, false);
        mPercentLinearLayout = view.findViewById(R.id.container_PLL);
        // The container is cleared first so it holds only the blocks added below.
        mPercentLinearLayout.removeAllViews();

        InstallStageHelper.addDevideView(mPercentLinearLayout);

        // get(0) needs at least one item, so an empty list throws here.
        mPercentLinearLayout.addView(coefficientBalance = new InputBlock(getActivity())
                .setTitle("平衡系数")
                .enableEnterBlocker()
                .enableStar(true)
                .setInputString(itemsBeanArrayList.get(0).getBaseCheckValue()));
        coefficientBalance.enableDivideLine(true);
        coefficientBalance.autoBlockSizeWithTitle(LinearLayout.LayoutParams.MATCH_PARENT);
        coefficientBalance.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
        coefficientBalance.setBackgroundColor(Color.WHITE);
        coefficientBalance.setNotFillHintStr(getContext().getString(R.string.PleaseInputMotorModel));
        coefficientBalance.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String selectedContent) {
                // Typed text is written straight into the first item.
                itemsBeanArrayList.get(0).setBaseCheckValue(selectedContent);
            }
        });

        mPercentLinearLayout.addView(weightPerBulk = new InputBlock(getActivity())
                .setTitle("对重块")
                .enableEnterBlocker()
                .enableStar(true)
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addInputTextWithUnit("块 x", weightBulkArr[0], new BaseBlock.OnSelectedListener() {
                    @Override
                    public void onSelectedCallBack(String selectedContent) {
                        // With the weight already "25", typing "4" stores "4,25". If the list has
                        // one item, the edit lives only in the array.
                        weightBulkArr[0] = selectedContent;
                        if (itemsBeanArrayList.size() > 1) {
                            itemsBeanArrayList.get(1).setBaseCheckValue(weightBulkArr[0] + "," + weightBulkArr[1]);
                            LogUtils.e("CheckValue-->" + itemsBeanArrayList.get(1).getBaseCheckValue());
                        }
                    }
                })
                .addInputTextWithUnit("kg/块", weightBulkArr[1], new BaseBlock.OnSelectedListener() {
                    @Override
                    public void onSelectedCallBack(String selectedContent) {
                        // This is the same join as above, with the weight half replaced.
                        weightBulkArr[1] = selectedContent;
                        if (itemsBeanArrayList.size() > 1) {
                            itemsBeanArrayList.get(1).setBaseCheckValue(weightBulkArr[0] + "," + weightBulkArr[1]);
                            LogUtils.e("CheckValue-->" + itemsBeanArrayList.get(1).getBaseCheckValue());
                        }
                    }
                })
        );
        weightPerBulk.enableDivideLine(true);
        weightPerBulk.setBackgroundColor(Color.WHITE);
        weightPerBulk.setImeActionLabel(SoulPermission.getInstance().getContext().getResources().getString(R.string.NextItem), EditorInfo.IME_ACTION_NEXT);
        weightPerBulk.setNotFillHintStr(getContext().getString(R.string.PleaseInputMotorFrequency));

        //如果作业表已经完工提交,所有block不能修改
        if (mFinishStatus == 1) {
            // All children are scanned, and only those implementing IDisenableClick are locked.
            for (int i=0;i<mPercentLinearLayout.getChildCount();i++) {
                if (mPercentLinearLayout.getChildAt(i) instanceof IDisenableClick) {
                    ((IDisenableClick)mPercentLinearLayout.getChildAt(i)).setEnableClick(false);
                }
            }
        }
        return view;
    }

    /**
     * Returns the same list instance the listeners have been writing into.
     */
    public ArrayList getData() {
        return itemsBeanArrayList;
    }

    /**
     * Left empty because all setup happens in onCreate and onCreateView.
     */
    @Override
    protected void lazyInit() {

    }
}
