/*
 * Shows the debug conclusion, the debugger signature and the date of a DebugWorkBean passed in the
 * arguments. Listeners write each change straight into that bean, which the host reads through
 * getData. Choosing a conclusion also pushes the bean to a hosting ElevatorDebugRecordFormActivity
 * and asks that activity to recheck its exit state. Finish status 1 disables every lockable block.
 */
package com.obdetix.service.activity.work.myProject.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdetix.service.activity.work.fragment.LazyFragment;
import com.obdetix.service.activity.work.myProject.ElevatorDebugRecordFormActivity;
import com.obdetix.service.activity.work.myProject.installStage.InstallStageHelper;
import com.obdetix.service.entity.DebugWorkBean;
import com.me.support.R;
import com.me.support.utils.LogUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.commonBlock.BaseBlock;
import com.me.support.widget.commonBlock.IDisenableClick;
import com.me.support.widget.commonBlock.RatioBlock;
import com.me.support.widget.commonBlock.SelectionBlock;
import com.me.support.widget.commonBlock.SignatureBlock;

public class DebugResultFragment extends LazyFragment {
    private RatioBlock debugResult;
    private SelectionBlock date;
    private SignatureBlock signatureBlock;
    /**
     * Taken from the arguments and changed in place by the listeners. It must be non-null by
     * onCreateView, which dereferences it.
     */
    private DebugWorkBean mDebugWorkBean;
    private PercentLinearLayout mPercentLinearLayout;
    private int mFinishStatus;

    /**
     * Only finish status 1 locks the form.
     */
    public static DebugResultFragment newInstance(DebugWorkBean debugWorkBean, int finishStatus) {
        // The bean and the status both go into the arguments, which onCreate reads back.
        Bundle args = new Bundle();
        DebugResultFragment fragment = new DebugResultFragment();
        args.putSerializable("extra_debugwork_bean", debugWorkBean);
        args.putInt("extra_finish_status", finishStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDebugWorkBean = (DebugWorkBean) getArguments().getSerializable("extra_debugwork_bean");
            // The status defaults to 0, which leaves the form editable.
            mFinishStatus = getArguments().getInt("extra_finish_status", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_information, container, false);
        mPercentLinearLayout = view.findViewById(R.id.container_PLL);
        mPercentLinearLayout.removeAllViews();

        InstallStageHelper.addDevideView(mPercentLinearLayout);

        // The buttons are tagged "1" and "0" so that setSelectionByTag can preselect one from the
        // bean's int result.
        mPercentLinearLayout.addView(debugResult = new RatioBlock(mPercentLinearLayout.getContext())
                .enableTitle()
                .setTitle("调试结论").enableStar(true)
                .setTitleColor(getResources().getColor(R.color.textColor))
                .alignEnd()
                .addButton("合格", "1")
                .addButton("不合格", "0"));
        debugResult.setBackgroundColor(Color.WHITE);
        debugResult.setRequire(true);
        debugResult.setNotFillHintStr("请先选择调试结论");
        // The int is turned into a string to match a tag. For example, a stored 1 becomes "1" and
        // selects the pass button.
        debugResult.setSelectionByTag(mDebugWorkBean.getDebugResult() + "");
        debugResult.enableDivideLine(true);
        debugResult.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String selectedContent) {
                //此处更新mDebugWorkBean
                int debugResult = "合格".equals(selectedContent) ? 1 : 0;
                // The callback text is compared with the pass label. A match stores 1, and
                // anything else stores 0.
                mDebugWorkBean.setDebugResult(debugResult);
                // Only an ElevatorDebugRecordFormActivity host is notified. Under any other host,
                // only the bean changes.
                if (getActivity() != null && getActivity() instanceof ElevatorDebugRecordFormActivity) {
                    ((ElevatorDebugRecordFormActivity) getActivity()).upDateDebugWorkBean(mDebugWorkBean);
                    ((ElevatorDebugRecordFormActivity) getActivity()).initDebugExitEnable();
                }
            }
        });

        signatureBlock = new SignatureBlock(getContext())
                .setTitle(getResources().getString(R.string.DebuggerSignature));
        signatureBlock.enableDivideLine(true);
        signatureBlock.enableStar(true);
        //为调试签名赋值
        if (TextUtils.isEmpty(mDebugWorkBean.getSignature().trim())) {
            // A blank saved signature is filled with the block's current image key, and an
            // existing value is left alone. getSignature must not be null, or trim throws.
            mDebugWorkBean.setSignature(signatureBlock.getSignatureImgKey());
        }
        signatureBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String selectedContent) {
                LogUtils.e("signatureImgKey-->" + selectedContent);
                // Each new signature replaces the stored key.
                mDebugWorkBean.setSignature(selectedContent);
            }
        });
        // Added after its setup, so the signature sits between the conclusion and the date.
        mPercentLinearLayout.addView(signatureBlock);

        mPercentLinearLayout.addView(date = new SelectionBlock(mPercentLinearLayout.getContext())
                .setSelectionType(SelectionBlock.DATE)
                .enableStar(true)
                .setTitleColor(getResources().getColor(R.color.textColor))
                .setTitle("日期"));
        date.setBackgroundColor(Color.WHITE);
        date.setRequire(true);
        date.setNotFillHintStr("请先选择日期");
        // The date selection is prefilled from the bean.
        date.setSelectionString(mDebugWorkBean.getSignatureDate());
        date.enableDivideLine(true);
        date.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String dateString) {
                mDebugWorkBean.setSignatureDate(dateString);
            }
        });

        //如果作业表已经完工提交,所有block不能修改
        if (mFinishStatus == 1) {
            // Children that do not implement IDisenableClick, such as the divider, are skipped.
            for (int i=0;i<mPercentLinearLayout.getChildCount();i++) {
                if (mPercentLinearLayout.getChildAt(i) instanceof IDisenableClick) {
                    ((IDisenableClick)mPercentLinearLayout.getChildAt(i)).setEnableClick(false);
                }
            }
        }
        return view;
    }

    /**
     * Returns the same bean instance the listeners have been updating.
     */
    public DebugWorkBean getData() {
        return mDebugWorkBean;
    }

    @Override
    protected void lazyInit() {

    }
}
