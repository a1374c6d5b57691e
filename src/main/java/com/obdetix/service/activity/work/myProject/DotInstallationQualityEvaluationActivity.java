/*
 * Shows and submits an installation quality evaluation form for the installation whose id arrives
 * in the intent. The form is built once from an empty bean, then rebuilt when the saved evaluation
 * JSON arrives and is parsed into the bean. Listeners on each row write straight into that one
 * bean, which is the only state the screen keeps and is serialized whole on submit. A finish
 * status of 1 hides the submit button and disables every row that supports it. After a successful
 * save, the total score goes back to the caller and the screen closes two seconds later.
 */
package com.obdetix.service.activity.work.myProject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdetix.service.activity.work.myProject.installStage.InstallStageHelper;
import com.obdetix.service.entity.DotInstallationQualityBean;
import com.obdetix.service.helper.HttpHelper;
import com.google.gson.Gson;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.commonBlock.BaseBlock;
import com.me.support.widget.commonBlock.CombiantionDotInstallationQualityFormBlock;
import com.me.support.widget.commonBlock.DotInstallationQualityFormBlock;
import com.me.support.widget.commonBlock.IDisenableClick;
import com.me.support.widget.commonBlock.InputBlock;
import com.me.support.widget.commonBlock.SelectionBlock;
import com.me.support.widget.commonBlock.SignatureBlock;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DotInstallationQualityEvaluationActivity extends MyBaseActivity {
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.container_PLL)
    private PercentLinearLayout container_PLL;
    @ViewInject(R.id.btn_submit)
    private TextView btn_submit;

    /**
     * Id taken from the intent; it is used for the fetch and copied into the bean just before
     * saving.
     */
    private String mInstallationId;
    private SignatureBlock inspectorSignatureSt;
    private DotInstallationQualityFormBlock dotInstallationQualityFormBlock;
    /**
     * Shared model: row listeners change it in place, getSumScore reads it, and submit serializes
     * it.
     */
    private DotInstallationQualityBean mDotInstallationQualityBean = new DotInstallationQualityBean();
    private SelectionBlock signatureDateSt;
    /**
     * Total-score row; it is recreated on every initItemView, and item listeners read this field
     * when they fire, so they update the current row.
     */
    private InputBlock sumScore;
    /**
     * A value of 1 makes the screen read-only; any other value, including the default 0, leaves it
     * editable.
     */
    private int mFinishStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dot_installation_quality_evaluation);
        x.view().inject(this);
        mInstallationId = getIntent().getStringExtra("extra_installationId");
        mFinishStatus = getIntent().getIntExtra("extra_finish_status", 0);
        initTitleBar();
        // Runs before any row exists, because it only touches the submit button.
        initBtnStatus(mFinishStatus);
        getInstallationInspectQualityEvaluationData(mInstallationId);
        // The first build uses the empty default bean, so only the header, total, signature and
        // date rows appear until the fetched data triggers a rebuild.
        initItemView(container_PLL);

    }

    private void getInstallationInspectQualityEvaluationData(String installationId) {
        HttpHelper.getInstallationInspectQualityEvaluationData(installationId, new HttpCallback(this) {
            @Override
            public void onSuccess(Object str) {
                if (str != null) {
                    // Replaces the whole bean, so any edits made on the first, empty build are
                    // discarded.
                    mDotInstallationQualityBean = new Gson().fromJson(str.toString(), DotInstallationQualityBean.class);
                    if (mDotInstallationQualityBean == null)
                        return;

                    // No score saved yet: preselect the first option of every item
                    if (mDotInstallationQualityBean.getSumScore() == 0) {
                        List<DotInstallationQualityBean.ItemsBean> items = mDotInstallationQualityBean.getItems();
                        for (int i = 0; i < items.size(); i++) {
                            List<DotInstallationQualityBean.ItemsBean.DictsBean> dicts = items.get(i).getDicts();
                            for (int j = 0; j < dicts.size(); j++) {
                                dicts.get(0).setIsChecked(1);
                            }
                        }
                        // Stores the total of the preselected options. For example, first options
                        // scoring 10 and 5 give 15, which the total row then shows.
                        mDotInstallationQualityBean.setSumScore(getSumScore());
                    }

                    initItemView(container_PLL);
                    // Runs after the rebuild, because the button state depends on the rows
                    // currently in the container.
                    setBottomBtnStatus();
                }
            }
        });
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(R.id.title)).setText("网点安装质量评价表");
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }

    /**
     * When finished, the button is both disabled and hidden with its parent, so it cannot be
     * pressed.
     */
    private void initBtnStatus(int finishStatus) {
        if (finishStatus == 1) {
            btn_submit.setEnabled(false);
        }
        if (finishStatus == 1) {
            ((ViewGroup) btn_submit.getParent()).setVisibility(View.GONE);
        }
    }

    private void initItemView(PercentLinearLayout container_PLL) {
        // Clearing first lets this method run twice, on create and after the fetch, without
        // duplicating rows.
        container_PLL.removeAllViews();
        InstallStageHelper.addDivideLine(container_PLL);
        dotInstallationQualityFormBlock = new DotInstallationQualityFormBlock(container_PLL.getContext());
        container_PLL.addView(dotInstallationQualityFormBlock);
        dotInstallationQualityFormBlock.setData("督导情况", "标准分", 1);
        dotInstallationQualityFormBlock.setTitleBold(true);
        dotInstallationQualityFormBlock.setContentTVGravity(Gravity.CENTER);
        dotInstallationQualityFormBlock.removeImageView();
        dotInstallationQualityFormBlock.enableDivideLine(true);
        if (mDotInstallationQualityBean.getItems() != null) {
            for (int i = 0; i < mDotInstallationQualityBean.getItems().size(); i++) {
                // A final copy of the index is kept so each listener later writes to its own item.
                final int itemIndex = i;
                CombiantionDotInstallationQualityFormBlock combiantionDotInstallationQualityFormBlock = new CombiantionDotInstallationQualityFormBlock(container_PLL.getContext()).setData(mDotInstallationQualityBean.getItems().get(i));
                container_PLL.addView(combiantionDotInstallationQualityFormBlock);
                combiantionDotInstallationQualityFormBlock.setmOnSelectedWithObjectListener(new BaseBlock.OnSelectedWithObjectListener() {
                    @Override
                    public void onSelectedCallBack(Object value) {
                        // The block hands back a whole item, which replaces the bean's entry; the
                        // total is then recomputed from all checked options and shown in the total
                        // row.
                        mDotInstallationQualityBean.getItems().set(itemIndex, (DotInstallationQualityBean.ItemsBean) value);
                        sumScore.setInputString(String.valueOf(getSumScore()));
                    }
                }, null);
                combiantionDotInstallationQualityFormBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                    @Override
                    public void onSelectedCallBack(String value) {
                        // Stores the item's remark text, which goes out with the bean on submit.
                        mDotInstallationQualityBean.getItems().get(itemIndex).setRemark(value);
                        LogUtils.e("mDotInstallationQualityBeans-->" + mDotInstallationQualityBean.getItems().get(itemIndex).getTitle());
                        LogUtils.e("mDotInstallationQualityBeans-->" + mDotInstallationQualityBean.getItems().get(itemIndex).getRemark());
                    }
                });
            }
        }
        sumScore = new InputBlock(container_PLL.getContext()).setTitle("合计分").enableEnterBlocker().setTitleColor(container_PLL.getContext().getResources().getColor(R.color.textColor)).setInputString(mDotInstallationQualityBean.getSumScore() + "");
        sumScore.enableDivideLine(true);
        sumScore.setInputType(InputType.TYPE_CLASS_NUMBER);
        sumScore.autoBlockSizeWithTitle(DensityUtils.widthPercentToPix(0.4f));
        sumScore.setBackgroundColor(Color.WHITE);
        sumScore.setEnableClick(false);
        sumScore.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                // An empty value counts as 0, and totals above 100 are capped. For example, "120"
                // is stored as 100.
                int sumScoreInt = Integer.valueOf(TextUtils.isEmpty(value) ? "0" : value);
                if (sumScoreInt > 100) {
                    sumScoreInt = 100;
                }
                mDotInstallationQualityBean.setSumScore(sumScoreInt);
                setBottomBtnStatus();
            }
        });
        container_PLL.addView(sumScore);
        inspectorSignatureSt = new SignatureBlock(container_PLL.getContext()).setTitle("检查者");
        inspectorSignatureSt.enableDivideLine(true);
        inspectorSignatureSt.enableStar(true);
        inspectorSignatureSt.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                LogUtils.e("signatureImgKey-->" + value);
                mDotInstallationQualityBean.setSignaturePath(value);
                setBottomBtnStatus();
            }
        });
        // Only fills the path from the block's own key when the bean has none, so a path loaded
        // from the server is kept.
        if (TextUtils.isEmpty(mDotInstallationQualityBean.getSignaturePath())) {
            mDotInstallationQualityBean.setSignaturePath(inspectorSignatureSt.getSignatureImgKey());
        }
        container_PLL.addView(inspectorSignatureSt);
        signatureDateSt = new SelectionBlock(container_PLL.getContext()).setSelectionType(SelectionBlock.DATE).enableStar(true).setTitleColor(getResources().getColor(R.color.textColor)).setTitle("日期");
        container_PLL.addView(signatureDateSt);
        signatureDateSt.setBackgroundColor(Color.WHITE);
        // Marks the date as required; its hint below is the message submit shows when no date is
        // set.
        signatureDateSt.setRequire(true);
        signatureDateSt.setNotFillHintStr("请先选择日期");
        signatureDateSt.setSelectionString(mDotInstallationQualityBean.getInspectDate());
        signatureDateSt.enableDivideLine(true);
        signatureDateSt.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mDotInstallationQualityBean.setInspectDate(value);
                setBottomBtnStatus();
            }
        });
        // This runs after every row is added, so in finished mode each row that implements
        // IDisenableClick gets clicks disabled.
        if (mFinishStatus == 1) {
            for (int i = 0; i < container_PLL.getChildCount(); i++) {
                if (container_PLL.getChildAt(i) instanceof IDisenableClick) {
                    ((IDisenableClick) container_PLL.getChildAt(i)).setEnableClick(false);
                }
            }
        }
    }

    /**
     * Adds the score of each option whose isChecked is 1, across all items. For example, item A
     * with a checked 10 and an unchecked 5, plus item B with a checked 8, gives 18. Items must not
     * be null; both callers reach this only after the items list has been read.
     */
    private int getSumScore() {
        int sum = 0;
        for (int i = 0; i < mDotInstallationQualityBean.getItems().size(); i++) {
            for (int j = 0; j < mDotInstallationQualityBean.getItems().get(i).getDicts().size(); j++) {
                if (mDotInstallationQualityBean.getItems()
                        .get(i)
                        .getDicts()
                        .get(j)
                        .getIsChecked() == 1) {
                    sum += mDotInstallationQualityBean.getItems()
                            .get(i)
                            .getDicts()
                            .get(j)
                            .getScore();
                }
            }
        }
        return sum;
    }

    @Event(value = {
            R.id.btn_submit
    })
    private void click_btn_submit(View view) {
        // Sets the id at send time so the saved record belongs to this installation even if the
        // fetched JSON lacked it.
        mDotInstallationQualityBean.setInstallationId(mInstallationId);
        for (int i = 0; i < container_PLL.getChildCount(); i++) {
            // Only visible BaseBlock rows are checked; the first required row with empty text
            // shows its own hint and stops the save.
            if (container_PLL.getChildAt(i) instanceof BaseBlock && container_PLL.getChildAt(i).getVisibility() == View.VISIBLE) {
                BaseBlock block = (BaseBlock) container_PLL.getChildAt(i);
                if (block.isRequire() && TextUtils.isEmpty(block.getFillStr())) {
                    showToast(block.getNotFillHintStr());
                    return;
                }
            }
        }
        // The whole bean goes as JSON, including items, remarks, total, signature path and date.
        HttpHelper.saveInstallationInspectQualityEvaluationData(new Gson().toJson(mDotInstallationQualityBean), new HttpCallback(this) {
            @Override
            public void onSuccess(Object str) {
                showLoadingFrame(false);
                showToast(R.string.SubmitSuccessfully);
                // The form is masked while the two-second delay runs, before the screen closes.
                maskOperation(true);
                // Returns the saved total under the "sumScore" key so the caller can show it.
                setResult(Activity.RESULT_OK, new Intent().putExtra("sumScore", mDotInstallationQualityBean.getSumScore()));
                getHandler().postDelayed(() -> {
                    finish();
                }, 2000);
            }

            @Override
            public void onError(String errorStr) {
                // The base callback does its own error handling first; this line only adds a log
                // entry.
                super.onError(errorStr);
                LogUtils.e("errorStr-->" + errorStr);
            }
        });

    }

    private void setBottomBtnStatus() {
        // In finished mode the button is already hidden, so it is left untouched.
        if (mFinishStatus == 1)
            return;
        // The button is disabled first and enabled only if the loop finds no visible required row
        // left empty. This is the same rule submit checks.
        btn_submit.setEnabled(false);
        for (int i = 0; i < container_PLL.getChildCount(); i++) {
            if (container_PLL.getChildAt(i) instanceof BaseBlock && container_PLL.getChildAt(i).getVisibility() == View.VISIBLE) {
                BaseBlock block = (BaseBlock) container_PLL.getChildAt(i);
                if (block.isRequire() && TextUtils.isEmpty(block.getFillStr())) {
                    return;
                }
            }
        }
        btn_submit.setEnabled(true);
    }
}
