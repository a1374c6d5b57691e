/*
 * Builds a read-mostly inspection result form from one BadItemListBean. The form has a
 * first-inspection section with a score, a rectified yes/no, a qualified verdict, a signature and
 * a date. When both the recheck count and the page type are at least 1, a recheck section with the
 * same fields follows. newInstance packs the inputs into arguments, onCreate unpacks them, and
 * onCreateView builds each block into a PercentLinearLayout and seeds it from the bean. Every
 * block's listener writes the user's choice back into that same bean and hands the bean to
 * mDataChangeListener when one is set. Editing depends on mIsRecheck, mComeInPageType and
 * mFinishStatus.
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
import com.me.support.widget.commonBlock.BaseBlock;
import com.me.support.widget.commonBlock.IDisenableClick;
import com.me.support.widget.commonBlock.InputBlock;
import com.me.support.widget.commonBlock.RatioBlock;
import com.me.support.widget.commonBlock.SelectionBlock;
import com.me.support.widget.commonBlock.SignatureBlock;
import com.me.support.widget.commonBlock.TitleBlock;

import java.util.ArrayList;
import java.util.List;

/**
 * A LazyFragment whose content is built fully in onCreateView; lazyInit does nothing, so nothing
 * here waits for the fragment to become visible.
 */
public class InspectionResultFragment extends LazyFragment {

    /**
     * Used both as the public constant and as the argument key, so callers and onCreate agree on
     * the elevator type entry.
     */
    public static final String ELEVATORSTYPE = "elevatorstype";// 电梯类型
    private PercentLinearLayout mPercentLinearLayout;
    /**
     * Initial score, shown read-only in the first block with a tab and the unit appended.
     */
    private int mScores;
    /**
     * Recheck counter: 0 (or below) keeps the first-inspection blocks editable, at least 1 locks
     * them and allows the recheck section, above 1 with page type 1 also locks the recheck blocks.
     */
    private int mIsRecheck;
    private int mComeInPageType;
    /**
     * When 1, every clickable block in the form is disabled after it is built, overriding the
     * other flags.
     */
    private int mFinishStatus;
    /**
     * Kept at 1 when the fragment has no arguments; onCreate also falls back to 1 when the key is
     * absent.
     */
    private int mElevatorstype = 1;//设置默认值
    /**
     * Shared by all block listeners: they read this field when called, so the bean they write to
     * is whichever one the field holds at that moment.
     */
    private BadItemListBean mBadItemListBean;
    /**
     * Replaced in onCreate by the bean's own record list whenever arguments exist.
     */
    private List<BadItemListBean.RecordsBean> itemsBeanArrayList = new ArrayList<>();

    private InputBlock testScores;
    private RatioBlock isRectifyFinishSt;
    private RatioBlock isQualifiedSt;
    private SignatureBlock inspectorSignatureSt;
    private SelectionBlock signatureDateSt;

    private RatioBlock isRectifyFinishNd;
    private RatioBlock isQualifiedNd;
    private SignatureBlock inspectorSignatureNd;
    private SelectionBlock signatureDateNd;

    /**
     * The string keys used here must match those read in onCreate, or the values fall back to
     * their defaults there.
     */
    public static InspectionResultFragment newInstance(BadItemListBean badItemListBean, int elevatorsType,
                                                       int scores, int isRecheck, int pageType, int finishStatus) {
        Bundle args = new Bundle();
        InspectionResultFragment fragment = new InspectionResultFragment();
        args.putSerializable("extra_bad_item_list_bean", badItemListBean);
        args.putInt(ELEVATORSTYPE, elevatorsType);
        args.putInt("extra_test_scores", scores);
        args.putInt("extra_is_recheck", isRecheck);
        args.putInt("extra_item_inspection_form", pageType);//指定是是哪个意图过来
        args.putInt("extra_finish_status", finishStatus);//是否已经是结束状态
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads back what newInstance stored; int values missing from the bundle default to 0, except
     * the elevator type, which defaults to 1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mElevatorstype = getArguments().getInt(ELEVATORSTYPE, 1);
            mScores = getArguments().getInt("extra_test_scores", 0);
            mIsRecheck = getArguments().getInt("extra_is_recheck", 0);
            mBadItemListBean = (BadItemListBean) getArguments().getSerializable("extra_bad_item_list_bean");
            mComeInPageType = getArguments().getInt("extra_item_inspection_form", 0);
            mFinishStatus = getArguments().getInt("extra_finish_status", 0);

            // 数据解析
            itemsBeanArrayList = mBadItemListBean.getRecords();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every block is created in code and appended to the container found in this layout.
        View view = inflater.inflate(R.layout.fragment_project_information, container, false);
        mPercentLinearLayout = view.findViewById(R.id.container_PLL);
        // Clears the container so that a rebuilt view never shows blocks left from an earlier
        // pass.
        mPercentLinearLayout.removeAllViews();
        InstallStageHelper.addDevideView(mPercentLinearLayout);

        // Title Block
        TitleBlock title = new TitleBlock(getContext()).setTitle("初检").setTitleBold(true);
        title.setTextInCenter();
        title.setTitleColor(getContext().getResources().getColor(R.color.textColor));
        mPercentLinearLayout.addView(title);

        // Score block: display only, since input is disabled just below.
        testScores = new InputBlock(getContext()).setTitle("初检得分").setTitleColor(getContext().getResources().getColor(R.color.textColor));
        testScores.setInputEtMaxWidth().enableEnterBlocker();
        mPercentLinearLayout.addView(testScores);
        testScores.setBackgroundColor(Color.WHITE);
        testScores.setInputEnable(false);
        // For example, a score of 85 is shown as "85", a tab, then the unit character.
        testScores.setInputString(mScores + "\t分");
        testScores.enableDivideLine(true);
        testScores.autoBlockSizeWithTitle(DensityUtils.widthPercentToPix(0.28f));
        // Empty listener: the score is never written back to the bean.
        testScores.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String content) {

            }
        });

        // Rectified yes/no for the first inspection; the button tags "1" and "0" mirror the 1/0
        // int stored in the bean.
        isRectifyFinishSt = new RatioBlock(mPercentLinearLayout.getContext());
        isRectifyFinishSt.enableTitle().setTitle("现场是否整改完毕");
        isRectifyFinishSt.enableStar(true);
        isRectifyFinishSt.setTitleColor(getResources().getColor(R.color.textColor));

        isRectifyFinishSt.alignEnd();
        isRectifyFinishSt.addButton("是", "1");
        isRectifyFinishSt.addButton("否", "0");
        mPercentLinearLayout.addView(isRectifyFinishSt);
        isRectifyFinishSt.setBackgroundColor(Color.WHITE);
        // First-inspection fields stay editable only before any recheck, that is while mIsRecheck
        // is below 1.
        isRectifyFinishSt.setEnableClick(mIsRecheck < 1);
        // The int is turned into a tag string, so a stored 1 selects the "是" button and a stored 0
        // selects "否".
        isRectifyFinishSt.setSelectionByTag(mBadItemListBean.getIsRectifyFinishSt() + "");
        // 分割线
        isRectifyFinishSt.enableDivideLine(true);
        // The callback string is compared with the yes label; "是" stores 1 and any other string
        // stores 0.
        isRectifyFinishSt.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String s) {
                int result;
                if ("是".equals(s)) {
                    result = 1;
                } else {
                    result = 0;
                }
                mBadItemListBean.setIsRectifyFinishSt(result);
                if (mDataChangeListener != null) {
                    mDataChangeListener.onDataChange(mBadItemListBean);
                }
            }
        });

        // Qualified verdict for the first inspection, stored as 1 for qualified and 0 otherwise,
        // using the same tag scheme as the rectified block.
        isQualifiedSt = new RatioBlock(mPercentLinearLayout.getContext());
        isQualifiedSt.enableTitle().setTitle("结论");
        isQualifiedSt.enableStar(true);
        isQualifiedSt.setTitleColor(getResources().getColor(R.color.textColor));

        isQualifiedSt.alignEnd();
        isQualifiedSt.addButton("合格", "1");
        isQualifiedSt.addButton("不合格", "0");
        mPercentLinearLayout.addView(isQualifiedSt);
        isQualifiedSt.setBackgroundColor(Color.WHITE);
        isQualifiedSt.setEnableClick(mIsRecheck < 1);
        isQualifiedSt.setSelectionByTag(mBadItemListBean.getIsQualifiedSt() + "");
        // 分割线
        isQualifiedSt.enableDivideLine(true);
        // Only the exact "合格" label maps to 1, so "不合格" or any other value becomes 0.
        isQualifiedSt.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String s) {
                int result;
                if ("合格".equals(s)) {
                    result = 1;
                } else {
                    result = 0;
                }
                mBadItemListBean.setIsQualifiedSt(result);
                if (mDataChangeListener != null) {
                    mDataChangeListener.onDataChange(mBadItemListBean);
                }
            }
        });

        // First-inspection signature, editable under the same mIsRecheck rule as the other
        // first-inspection blocks.
        inspectorSignatureSt = new SignatureBlock(getContext()).setTitle("检验员签名");
        inspectorSignatureSt.enableDivideLine(true);
        inspectorSignatureSt.enableStar(true);
        inspectorSignatureSt.setEnableClick(mIsRecheck < 1);
        // A null, empty or blank signature is replaced by the block's own image key, so the bean
        // never keeps a blank value.
        if (mBadItemListBean.getInspectorSignatureSt() == null || TextUtils.isEmpty(mBadItemListBean.getInspectorSignatureSt().trim())) {
            mBadItemListBean.setInspectorSignatureSt(inspectorSignatureSt.getSignatureImgKey());
        }
        // The block reports the key of the signature image; the key replaces the stored value and
        // the change is published.
        inspectorSignatureSt.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String signatureImgKey) {
                LogUtils.e("signatureImgKey-->" + signatureImgKey);
                mBadItemListBean.setInspectorSignatureSt(signatureImgKey);
                if (mDataChangeListener != null) {
                    mDataChangeListener.onDataChange(mBadItemListBean);
                }
            }
        });
        mPercentLinearLayout.addView(inspectorSignatureSt);

        // Required date picker for the first-inspection signature; the hint text appears when it
        // is left unfilled.
        signatureDateSt = new SelectionBlock(mPercentLinearLayout.getContext());
        signatureDateSt.setSelectionType(SelectionBlock.DATE).enableStar(true);
        signatureDateSt.setTitleColor(getResources().getColor(R.color.textColor));
        signatureDateSt.setTitle("日期");
        mPercentLinearLayout.addView(signatureDateSt);

        signatureDateSt.setBackgroundColor(Color.WHITE);
        signatureDateSt.setRequire(true);
        signatureDateSt.setNotFillHintStr("请先选择日期");
        signatureDateSt.setEnableClick(mIsRecheck < 1);
        // Shows whatever date string the bean already holds for the first inspection.
        signatureDateSt.setSelectionString(mBadItemListBean.getSignatureDateSt());

        signatureDateSt.enableDivideLine(true);
        // The chosen date string is stored unchanged in the bean.
        signatureDateSt.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String time) {
                mBadItemListBean.setSignatureDateSt(time);
                if (mDataChangeListener != null) {
                    mDataChangeListener.onDataChange(mBadItemListBean);
                }
            }
        });

        //复检增加必填
        if (mIsRecheck >= 1 && mComeInPageType >= 1) {
            boolean canChangeRecheckData = true;
            // Locked when the device is finished, or on a second or later recheck opened with page
            // type 1. For example, recheck 2 with page type 1 is locked, while recheck 2 with page
            // type 2 stays editable unless finished.
            if (mFinishStatus == 1 || (mIsRecheck > 1 && mComeInPageType == 1)) {
                // 设备完工/第二次及以上的复检
                canChangeRecheckData = false;
            }
            TitleBlock titleND = new TitleBlock(getContext()).setTitle("复检").setTitleBold(true);
            titleND.setTextInCenter();
            titleND.setTitleColor(getContext().getResources().getColor(R.color.textColor));
            mPercentLinearLayout.addView(titleND);
            // Recheck rectified yes/no: same 1/0 tag mapping as the first inspection, but gated by
            // canChangeRecheckData.
            isRectifyFinishNd = new RatioBlock(mPercentLinearLayout.getContext());
            isRectifyFinishNd.enableTitle().setTitle("现场是否整改完毕");
            isRectifyFinishNd.enableStar(true);
            isRectifyFinishNd.setTitleColor(getResources().getColor(R.color.textColor));

            isRectifyFinishNd.alignEnd();
            isRectifyFinishNd.addButton("是", "1");
            isRectifyFinishNd.addButton("否", "0");
            mPercentLinearLayout.addView(isRectifyFinishNd);
            isRectifyFinishNd.setBackgroundColor(Color.WHITE);
            isRectifyFinishNd.setSelectionByTag(mBadItemListBean.getIsRectifyFinishNd() + "");
            // 分割线
            isRectifyFinishNd.enableDivideLine(true);
            isRectifyFinishNd.setEnableClick(canChangeRecheckData);
            // Any label other than "是" stores 0 in the recheck field.
            isRectifyFinishNd.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String s) {
                    int result;
                    if ("是".equals(s)) {
                        result = 1;
                    } else {
                        result = 0;
                    }
                    mBadItemListBean.setIsRectifyFinishNd(result);
                    if (mDataChangeListener != null) {
                        mDataChangeListener.onDataChange(mBadItemListBean);
                    }
                }
            });

            // Recheck verdict, stored as 1 only for the qualified label.
            isQualifiedNd = new RatioBlock(mPercentLinearLayout.getContext());
            isQualifiedNd.enableTitle().setTitle("结论");
            isQualifiedNd.enableStar(true);
            isQualifiedNd.setTitleColor(getResources().getColor(R.color.textColor));

            isQualifiedNd.alignEnd();
            isQualifiedNd.addButton("合格", "1");
            isQualifiedNd.addButton("不合格", "0");
            mPercentLinearLayout.addView(isQualifiedNd);
            isQualifiedNd.setBackgroundColor(Color.WHITE);
            isQualifiedNd.setSelectionByTag(mBadItemListBean.getIsQualifiedNd() + "");
            // 分割线
            isQualifiedNd.enableDivideLine(true);
            isQualifiedNd.setEnableClick(canChangeRecheckData);
            isQualifiedNd.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String s) {
                    int result;
                    if ("合格".equals(s)) {
                        result = 1;
                    } else {
                        result = 0;
                    }
                    mBadItemListBean.setIsQualifiedNd(result);
                    if (mDataChangeListener != null) {
                        mDataChangeListener.onDataChange(mBadItemListBean);
                    }
                }
            });


            // Recheck signature; a blank stored value is swapped for the block's image key before
            // the listener is attached.
            inspectorSignatureNd = new SignatureBlock(getContext()).setTitle("检验员签名");
            inspectorSignatureNd.enableDivideLine(true);
            inspectorSignatureNd.enableStar(true);
            // Same blank-signature rule as the first inspection.
            if (mBadItemListBean.getInspectorSignatureNd() == null || TextUtils.isEmpty(mBadItemListBean.getInspectorSignatureNd().trim())) {
                mBadItemListBean.setInspectorSignatureNd(inspectorSignatureNd.getSignatureImgKey());
            }
            // Editability follows the recheck rule, not the first-inspection rule.
            inspectorSignatureNd.setEnableClick(canChangeRecheckData);
            inspectorSignatureNd.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String signatureImgKey) {
                    LogUtils.e("signatureImgKey-->" + signatureImgKey);
                    mBadItemListBean.setInspectorSignatureNd(signatureImgKey);
                    if (mDataChangeListener != null) {
                        mDataChangeListener.onDataChange(mBadItemListBean);
                    }
                }
            });
            mPercentLinearLayout.addView(inspectorSignatureNd);

            // Required date for the recheck signature, seeded from the bean's recheck date.
            signatureDateNd = new SelectionBlock(mPercentLinearLayout.getContext());
            signatureDateNd.setSelectionType(SelectionBlock.DATE).enableStar(true);
            signatureDateNd.setTitleColor(getResources().getColor(R.color.textColor));
            signatureDateNd.setTitle("日期");
            mPercentLinearLayout.addView(signatureDateNd);

            signatureDateNd.setBackgroundColor(Color.WHITE);
            signatureDateNd.setRequire(true);
            signatureDateNd.setNotFillHintStr("请先选择日期");
            signatureDateNd.setEnableClick(canChangeRecheckData);
            signatureDateNd.setSelectionString(mBadItemListBean.getSignatureDateNd());

            signatureDateNd.enableDivideLine(true);
            // Stores the picked recheck date as given and publishes the bean.
            signatureDateNd.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String time) {
                    mBadItemListBean.setSignatureDateNd(time);
                    if (mDataChangeListener != null) {
                        mDataChangeListener.onDataChange(mBadItemListBean);
                    }
                }
            });
        }
        // Runs last so that it overrides every per-block setting above. Only direct children of
        // the container that implement IDisenableClick are affected.
        if (mFinishStatus == 1) {
            for (int x = 0; x < mPercentLinearLayout.getChildCount(); x++) {
                if (mPercentLinearLayout.getChildAt(x) instanceof IDisenableClick) {
                    ((IDisenableClick) mPercentLinearLayout.getChildAt(x)).setEnableClick(false);
                }
            }
        }
        return view;
    }


    /**
     * Intentionally empty: all setup happens eagerly in onCreate and onCreateView.
     */
    @Override
    protected void lazyInit() {

    }

    /**
     * Swaps the bean reference only. Blocks already built keep the values they displayed, but
     * later edits reach the new bean because the listeners read the field. If this is called
     * before onCreate runs with arguments, onCreate replaces it with the bean from the arguments.
     */
    public void setData(BadItemListBean badItemListBean) {
        this.mBadItemListBean = badItemListBean;
    }
}
