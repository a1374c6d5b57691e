/*
 * Builds the editable defect-record form for one bean. It shows a numbered row per record, or a
 * single "no defect records" row, followed by a supplement field, an on-site rectification note, a
 * rework finish date, and inspector and installer signature/date pairs. onCreate unpacks the bean
 * and the int flags from the arguments, and onCreateView fills every block from the bean. Each
 * editable block writes its change straight into the bean and then passes the whole bean to the
 * data-change listener, if one is set. Once built, the form may be locked by disabling every child
 * that implements IDisenableClick.
 */
package com.obdetix.service.activity.work.myProject.fragment.inspection;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdetix.service.activity.work.fragment.LazyFragment;
import com.obdetix.service.activity.work.myProject.installStage.InstallStageHelper;
import com.obdetix.service.entity.BadItemListBean;
import com.me.support.R;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.commonBlock.BadItemListBlock;
import com.me.support.widget.commonBlock.BaseBlock;
import com.me.support.widget.commonBlock.IDisenableClick;
import com.me.support.widget.commonBlock.InputBlock;
import com.me.support.widget.commonBlock.SelectionBlock;
import com.me.support.widget.commonBlock.SignatureBlock;
import com.me.support.widget.commonBlock.TitleBlock;

import java.util.ArrayList;
import java.util.List;

public class BadItemListFragment extends LazyFragment {
    private SelectionBlock inspectionDate;
    private SignatureBlock inspectionSignatureBlock;
    private SelectionBlock installConfirmDate;
    private SignatureBlock installConfirmSignatureBlock;
    private BadItemListBean mBadItemListBean;
    private PercentLinearLayout mPercentLinearLayout;
    public static final String BASE_FORM_LIST="base_form_list";
    /**
     * onCreate replaces this empty default with whatever getRecords returns, which can be null.
     * onCreateView treats null the same as an empty list.
     */
    private List<BadItemListBean.RecordsBean> itemsBeanArrayList = new ArrayList<>();
    private InputBlock supplement;

    public static final String ELEVATORSTYPE = "elevatorstype";
    /**
     * Any value of 1 or more makes the form read-only when the record is not finished.
     */
    private int mComeInPageType;
    /**
     * Any non-zero value also locks the form, not just 1.
     */
    private int mIsRecheck; //  0 正常检查 1 复查
    /**
     * Only the value 1 locks the form regardless of the other two flags.
     */
    private int mFinishStatus;  // 不良记录状态 1 完成 0 未完成
    private int mElevatorstype = 1;

    /**
     * The argument keys written here must match the keys onCreate reads. Note that comeIn is
     * stored under "extra_item_inspection_form".
     */
    public static BadItemListFragment newInstance(BadItemListBean badItemListBean, int elevatorsType, int isRecheck, int comeIn, int finishStatus) {
        Bundle args = new Bundle();
        BadItemListFragment fragment = new BadItemListFragment();
        args.putSerializable("extra_bad_item_list_bean",badItemListBean);
        args.putInt(ELEVATORSTYPE, elevatorsType);
        args.putInt("extra_is_recheck",isRecheck);
        args.putInt("extra_item_inspection_form", comeIn);
        args.putInt("extra_finish_status", finishStatus);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only swaps the bean reference; it does not rebuild the views or the records list. The block
     * listeners read this field at callback time, so later edits go into the new bean while the
     * views still show the old values.
     */
    public void setData(BadItemListBean badItemListBean){
        mBadItemListBean = badItemListBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mElevatorstype = getArguments().getInt(ELEVATORSTYPE,1);
            mBadItemListBean = (BadItemListBean) getArguments().getSerializable("extra_bad_item_list_bean");
            mComeInPageType = getArguments().getInt("extra_item_inspection_form", 0);
            mIsRecheck = getArguments().getInt("extra_is_recheck", 0);
            mFinishStatus = getArguments().getInt("extra_finish_status", 0);
            // getRecords is called without a null check, so any arguments Bundle must carry a
            // bean.
            this.itemsBeanArrayList = mBadItemListBean.getRecords();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_information, container, false);
        mPercentLinearLayout = view.findViewById(R.id.container_PLL);
        mPercentLinearLayout.removeAllViews();
        InstallStageHelper.addDevideView(mPercentLinearLayout);
        // The if guards only the loop. Each record's block is numbered from 1, so the record at
        // index 0 shows as item 1.
        if (itemsBeanArrayList !=null)
        for (int i=0;i<itemsBeanArrayList.size();i++) {
            BadItemListBlock listBlock = new BadItemListBlock(getContext()).setData(itemsBeanArrayList.get(i),i+1);
            mPercentLinearLayout.addView(listBlock);
            listBlock.enableDivideLine(true);
        }
        // For example, a null or empty records list adds just this blue "no defect records" row in
        // place of the numbered rows.
        if (itemsBeanArrayList==null||itemsBeanArrayList.size()==0){
            TitleBlock title = new TitleBlock(getContext()).setTitleColor(getContext().getResources().getColor(R.color.common_bg_blue)).setTitle("无不良记录");
            title.enableDivideLine(true);
            title.setBackgroundColor(Color.WHITE);
            mPercentLinearLayout.addView(title);
        }
        mPercentLinearLayout.addView(supplement = new InputBlock(getContext()).setTitle("补充").setTitleColor(getContext().getResources().getColor(R.color.textColor)).setInputEtMaxWidth().enableEnterBlocker());
        supplement.setBackgroundColor(Color.WHITE);
        // The value is set after the chained construction, so the block is filled before its
        // listener is attached and this initial fill does not go through the callback.
        supplement.setInputString(mBadItemListBean.getSupplement());
        supplement.enableDivideLine(true);
        supplement.autoBlockSizeWithTitle(DensityUtils.widthPercentToPix(0.28f));
        // Every editable block follows this pattern: store the edited text on the bean, then
        // notify the listener with the whole bean so the host can save it.
        supplement.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String content) {
                mBadItemListBean.setSupplement(content);
                if (mDataChangeListener != null) {
                    mDataChangeListener.onDataChange(mBadItemListBean);
                }
            }
        });
        TitleBlock title = new TitleBlock(getContext()).setTitleColor(getContext().getResources().getColor(R.color.textColor)).setTitle("现场整改记录");
        title.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(title);
        // This input has no title of its own; the title row added just above labels it, so the two
        // must stay adjacent and in this order.
        InputBlock inputBlock = new InputBlock(getContext()).enableEnterBlocker();
        inputBlock.autoBlockSize();
        inputBlock.setInputString(mBadItemListBean.getSceneRecord());
        inputBlock.enableDivideLine(true);
        inputBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String content) {
                mBadItemListBean.setSceneRecord(content);
                if (mDataChangeListener != null) {
                    mDataChangeListener.onDataChange(mBadItemListBean);
                }
            }
        });
        mPercentLinearLayout.addView(inputBlock);
        // The field is assigned inline here and declared near the end of the class. Its value
        // comes from the bean's rework finish date, and date picks flow back through the listener.
        mPercentLinearLayout.addView(requireRewordFinishDate = new SelectionBlock(getContext())
                .setSelectionType(SelectionBlock.DATE)
                .setTitleColor(getResources().getColor(R.color.textColor))
                .setTitle("要求返工完成时间"));
        requireRewordFinishDate.setBackgroundColor(Color.WHITE);
        requireRewordFinishDate.setSelectionString(mBadItemListBean.getRequireRewordFinishDate());
        requireRewordFinishDate.enableDivideLine(true);
        requireRewordFinishDate.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String content) {
                mBadItemListBean.setRequireRewordFinishDate(content);
                if (mDataChangeListener != null) {
                    mDataChangeListener.onDataChange(mBadItemListBean);
                }
            }
        });
        inspectionSignatureBlock = new SignatureBlock(getContext()).setTitle("检验员签名");
        inspectionSignatureBlock.enableDivideLine(true);
        inspectionSignatureBlock.enableStar(true);
        // A null or blank signature is replaced by the key the new block reports, and a stored
        // key is pushed into the block, so the bean matches the block before any callback fires.
        String inspectorSignature = mBadItemListBean.getInspectorSignature();
        if (inspectorSignature == null || TextUtils.isEmpty(inspectorSignature.trim())) {
            mBadItemListBean.setInspectorSignature(inspectionSignatureBlock.getSignatureImgKey());
        } else {
            inspectionSignatureBlock.setSignatureImgKey(inspectorSignature);
        }
        // The logged key is the same value the bean receives, so the log shows every signature
        // change.
        inspectionSignatureBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String signatureImgKey) {
                LogUtils.e("signatureImgKey-->" + signatureImgKey);
                mBadItemListBean.setInspectorSignature(signatureImgKey);
                if (mDataChangeListener != null) {
                    mDataChangeListener.onDataChange(mBadItemListBean);
                }
            }
        });
        mPercentLinearLayout.addView(inspectionSignatureBlock);
        // Marked required with a prompt text, while the inspector signature above only shows a
        // star.
        mPercentLinearLayout.addView(inspectionDate = new SelectionBlock(mPercentLinearLayout.getContext()).setSelectionType(SelectionBlock.DATE).enableStar(true).setTitleColor(getResources().getColor(R.color.textColor)).setTitle("检验日期"));
        inspectionDate.setBackgroundColor(Color.WHITE);
        inspectionDate.setRequire(true);
        inspectionDate.setNotFillHintStr("请先选择检验日期");
        inspectionDate.setSelectionString(mBadItemListBean.getInspectorSignatureDate());
        inspectionDate.enableDivideLine(true);
        inspectionDate.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String content) {
                mBadItemListBean.setInspectorSignatureDate(content);
                if (mDataChangeListener != null) {
                    mDataChangeListener.onDataChange(mBadItemListBean);
                }
            }
        });

        installConfirmSignatureBlock = new SignatureBlock(getContext()).setTitle("安装确认签名");
        installConfirmSignatureBlock.enableDivideLine(true);
        installConfirmSignatureBlock.enableStar(true);
        // Unlike the inspector signature, the stored key is pushed into the block as is, even when
        // null or blank. The bean is never filled from the block's own key.
        installConfirmSignatureBlock.setSignatureImgKey(mBadItemListBean.getInstallationCommitSignature());
        installConfirmSignatureBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String signatureImgKey) {
                LogUtils.e("signatureImgKey-->" + signatureImgKey);
                mBadItemListBean.setInstallationCommitSignature(signatureImgKey);
                if (mDataChangeListener != null) {
                    mDataChangeListener.onDataChange(mBadItemListBean);
                }
            }
        });
        mPercentLinearLayout.addView(installConfirmSignatureBlock);
        mPercentLinearLayout.addView(installConfirmDate = new SelectionBlock(mPercentLinearLayout.getContext()).setSelectionType(SelectionBlock.DATE).enableStar(true).setTitleColor(getResources().getColor(R.color.textColor)).setTitle("安装确认日期"));
        installConfirmDate.setBackgroundColor(Color.WHITE);
        installConfirmDate.setRequire(true);
        installConfirmDate.setNotFillHintStr("请先选择安装确认日期");
        installConfirmDate.setSelectionString(mBadItemListBean.getInstallationCommitSignatureDate());
        installConfirmDate.enableDivideLine(true);
        installConfirmDate.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String content) {
                mBadItemListBean.setInstallationCommitSignatureDate(content);
                if (mDataChangeListener != null) {
                    mDataChangeListener.onDataChange(mBadItemListBean);
                }
            }
        });
        // 如果是完成状态
        if (mFinishStatus == 1) {
            for (int i = 0; i < mPercentLinearLayout.getChildCount(); i++) {
                if (mPercentLinearLayout.getChildAt(i) instanceof IDisenableClick) {
                    ((IDisenableClick) mPercentLinearLayout.getChildAt(i)).setEnableClick(false);
                }
            }
        } else {
            // Example: finish 0, entry type 0, recheck 1 locks the form; finish 0, entry type 0,
            // recheck 0 leaves it editable.
            if (mComeInPageType >= 1 || mIsRecheck != 0) {
                for (int i = 0; i < mPercentLinearLayout.getChildCount(); i++) {
                    if (mPercentLinearLayout.getChildAt(i) instanceof IDisenableClick) {
                        ((IDisenableClick) mPercentLinearLayout.getChildAt(i)).setEnableClick(false);
                    }
                }
            }
        }
        return view;
    }

    @Override
    protected void lazyInit() {

    }

    /**
     * Set in onCreateView; it is null until the view has been created.
     */
    private SelectionBlock requireRewordFinishDate;

    /**
     * Exposes the container so a caller can walk the built blocks. It returns null before
     * onCreateView has run.
     */
    public ViewGroup getLinearLayout() {
        return mPercentLinearLayout;
    }
}
