/*
 * Shows the header details of one defect list as a column of five read-only labelled rows: name,
 * address, installing unit, contract number and model. The bean given to newInstance travels in
 * the fragment arguments and is read back in onCreate. onCreateView then builds the rows from its
 * getters under a divider, and getData hands the same bean back to callers. onCreate must have
 * read the bean before onCreateView runs.
 */
package com.obdetix.service.activity.work.myProject.fragment.inspection;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdetix.service.activity.work.fragment.LazyFragment;
import com.obdetix.service.activity.work.myProject.installStage.InstallStageHelper;
import com.obdetix.service.entity.BadItemListBean;
import com.me.support.R;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.commonBlock.InputBlock;

public class BadItemListBasicInfoFragment extends LazyFragment {
    /**
     * Set only from the arguments. If the fragment was built without newInstance it stays null,
     * and onCreateView dereferences it without a check.
     */
    private BadItemListBean mBadItemListBean;
    private PercentLinearLayout mPercentLinearLayout;
    private InputBlock projectName;
    private InputBlock address;
    private InputBlock installUnit;
    private InputBlock contractCode;
    private InputBlock modelno;

    /**
     * The bean goes into the argument Bundle rather than a field so it is still there when the
     * system recreates the fragment. That is why it must be Serializable.
     */
    public static BadItemListBasicInfoFragment newInstance(BadItemListBean badItemListBean) {
        Bundle args = new Bundle();
        BadItemListBasicInfoFragment fragment = new BadItemListBasicInfoFragment();
        args.putSerializable("extra_bad_item_list_bean", badItemListBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mBadItemListBean = (BadItemListBean) getArguments().getSerializable("extra_bad_item_list_bean");
        }
    }

    @Override
    protected void lazyInit() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_information, container, false);
        mPercentLinearLayout = view.findViewById(R.id.container_PLL);
        // Clears whatever the layout placed inside the container, so the container holds only the
        // divider and the rows added below, in the order they are added.
        mPercentLinearLayout.removeAllViews();
        InstallStageHelper.addDevideView(mPercentLinearLayout);
        // Each row takes its title, is disabled so the value is display only, and is filled
        // straight from the matching bean getter.
        mPercentLinearLayout.addView(projectName = new InputBlock(getActivity())
                .setTitle("用户名称").setInputEnable(false)
                .setInputString(mBadItemListBean.getProjectName()));
        // All five rows get the same divider, empty hint, sizing call with -1 and white
        // background. A new row should repeat these four calls so it matches the others.
        projectName.enableDivideLine(true);
        projectName.setHintString("");
        projectName.autoBlockSizeWithTitle(-1);
        projectName.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(address = new InputBlock(getActivity())
                .setTitle("地址").setInputEnable(false)
                .setInputString(mBadItemListBean.getInstallAddress()));
        address.enableDivideLine(true);
        address.setHintString("");
        address.autoBlockSizeWithTitle(-1);
        address.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(installUnit = new InputBlock(getActivity())
                .setTitle("安装单位").setInputEnable(false)
                .setInputString(mBadItemListBean.getInstallUnit()));
        installUnit.enableDivideLine(true);
        installUnit.setHintString("");
        installUnit.autoBlockSizeWithTitle(-1);
        installUnit.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(contractCode = new InputBlock(getActivity())
                .setTitle("合同号").setInputEnable(false)
                .setInputString(mBadItemListBean.getContractCode()));
        contractCode.enableDivideLine(true);
        contractCode.setHintString("");
        contractCode.autoBlockSizeWithTitle(-1);
        contractCode.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(modelno = new InputBlock(getActivity())
                .setTitle("型号").setInputEnable(false)
                .setInputString(mBadItemListBean.getModelno()));
        modelno.enableDivideLine(true);
        modelno.setHintString("");
        modelno.autoBlockSizeWithTitle(-1);
        modelno.setBackgroundColor(Color.WHITE);
        return view;
    }

    /**
     * Returns the instance read in onCreate. Nothing in this fragment changes it, so callers get
     * the data exactly as it was passed in.
     */
    public BadItemListBean getData(){
        return mBadItemListBean;
    }
}
