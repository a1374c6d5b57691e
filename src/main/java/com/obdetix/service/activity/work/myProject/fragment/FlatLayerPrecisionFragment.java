/*
 * Shows a list of form beans from the fragment arguments as one editable input row per bean, and
 * keeps edits in that same list. The static factories pack the list, plus either a finish status
 * or an elevator type with a debug work bean, into the argument bundle. onCreate unpacks them, and
 * onCreateView builds the rows into the container layout. Each row's listener writes the bean it
 * reports back into the list at its index, so getData hands the host the current values.
 */
package com.obdetix.service.activity.work.myProject.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdetix.service.activity.work.fragment.LazyFragment;
import com.obdetix.service.activity.work.myProject.installStage.InstallStageHelper;
import com.obdetix.service.entity.BaseFormWithCameraBean;
import com.obdetix.service.entity.DebugWorkBean;
import com.obdetix.service.entity.InstallQualityInspectionBean;
import com.me.support.R;
import com.me.support.utils.DensityUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.commonBlock.BaseBlock;
import com.me.support.widget.commonBlock.IDisenableClick;
import com.me.support.widget.commonBlock.InputBlock;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlatLayerPrecisionFragment<T extends BaseFormWithCameraBean> extends LazyFragment{
    public static final String QUALITY_INSPECTION_LIST = "quality_inspection_list";

    public static final String ELEVATORSTYPE = "elevatorstype";
    private PercentLinearLayout mPercentLinearLayout;

    private ArrayList<T> itemsBeanArrayList = new ArrayList<>();
    private int mElevatorstype = 1;
    private int mFinishStatus;
    private DebugWorkBean mDebugWorkBean;

    /**
     * Stores only the list and the finish status, so onCreate falls back to elevator type 1 and
     * leaves the debug work bean null; the list must be Serializable at runtime or the cast throws
     * ClassCastException.
     */
    public static FlatLayerPrecisionFragment newInstance(List list,int finishStatus) {
        Bundle args = new Bundle();
        FlatLayerPrecisionFragment fragment = new FlatLayerPrecisionFragment();
        args.putSerializable(QUALITY_INSPECTION_LIST, (Serializable) list);
        args.putInt("extra_finish_status",finishStatus);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No finish status is stored here, so onCreate reads the default 0 and the rows stay editable.
     */
    public static FlatLayerPrecisionFragment newInstance(List list,int elevatorstype,DebugWorkBean debugWorkBean) {
        Bundle args = new Bundle();
        FlatLayerPrecisionFragment fragment = new FlatLayerPrecisionFragment();
        args.putSerializable(QUALITY_INSPECTION_LIST, (Serializable) list);
        args.putSerializable("extra_debugwork_bean",debugWorkBean);
        args.putInt(ELEVATORSTYPE, elevatorstype);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast of the stored list; if the key is absent the field becomes null, and
            // onCreateView then adds no rows.
            itemsBeanArrayList = (ArrayList<T>)getArguments().getSerializable(QUALITY_INSPECTION_LIST);
            mElevatorstype = getArguments().getInt(ELEVATORSTYPE,1);
            mFinishStatus = getArguments().getInt("extra_finish_status",0);
            if (getArguments().getSerializable("extra_debugwork_bean") != null) {
                mDebugWorkBean = (DebugWorkBean) getArguments().getSerializable("extra_debugwork_bean");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_project_information, container, false);
        mPercentLinearLayout = rootView.findViewById(R.id.container_PLL);
        // Drops any children the inflated layout declares in the container, so only the divider
        // and the rows built below are shown.
        mPercentLinearLayout.removeAllViews();
        InstallStageHelper.addDevideView(mPercentLinearLayout);

        if (itemsBeanArrayList != null) {
            for (int i=0;i<itemsBeanArrayList.size();i++) {
                BaseFormWithCameraBean itemsBean = itemsBeanArrayList.get(i);
                InputBlock inputBlock = new InputBlock(getContext()).enableStar(true).setTitleColor(getResources().getColor(R.color.textColor)).setTitle(
                        itemsBean.getBaseItemField())
                        .setInputString(itemsBean.getBaseCheckValue()
                        ).enableEnterBlocker();
                inputBlock.setBackgroundColor(Color.WHITE);
                inputBlock.enableDivideLine(true);
                // Passes half the screen width, converted to pixels, as the basis for sizing the
                // block around its title.
                inputBlock.autoBlockSizeWithTitle(DensityUtils.widthPercentToPix(0.5));

                // Copies the loop index into an effectively final local for the anonymous
                // listener, so each row writes back to its own slot, e.g. the third row replaces
                // element 2.
                int finalI = i;
                inputBlock.setmOnSelectedWithObjectListener(new BaseBlock.OnSelectedWithObjectListener() {
                    @Override
                    public void onSelectedCallBack(Object itemBean) {
                        itemsBeanArrayList.set(finalI, (T) itemBean);
                    }
                }, itemsBean);
                mPercentLinearLayout.addView(inputBlock);
            }
        }
        // A finished form is shown read-only
        if (mFinishStatus== 1) {
            // Only children implementing IDisenableClick are disabled; any other child, such as
            // one that does not implement it, is left as is.
            for (int i=0;i<mPercentLinearLayout.getChildCount();i++) {
                if (mPercentLinearLayout.getChildAt(i) instanceof IDisenableClick) {
                    ( (IDisenableClick)mPercentLinearLayout.getChildAt(i)).setEnableClick(false);
                }
            }
        }

        return rootView;
    }

    /**
     * Null until onCreateView has run.
     */
    public ViewGroup getLinearLayout() {
        return mPercentLinearLayout;
    }

    public ArrayList<InstallQualityInspectionBean.ItemsBean> getDataArrayList() {
        return new ArrayList<>();
    }

    /**
     * Returns the live list rather than a copy, so callers see edits made through the row
     * listeners; it is null when no list argument was given.
     */
    public ArrayList<T> getData() {
        return itemsBeanArrayList;
    }



    @Override
    protected void lazyInit() {

    }
}
