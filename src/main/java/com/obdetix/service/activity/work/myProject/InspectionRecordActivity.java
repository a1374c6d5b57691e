/*
 * Edits one inspection-work record, held in mInspectionWorkBean, and either saves it as a draft or
 * submits it as finished. onCreate reads the record and its flags from the Intent, then
 * initItemView builds the form blocks into container_PLL; most block callbacks write their value
 * back into the bean and re-run isFinishBlocked. The initial score, derived from the A/B/C
 * rectification counts by updateScore, drives refreshItemView, which picks either the correction
 * section or the chain of up to three recheck sections, and sets the visibility flags that
 * isFinishBlocked reads. Two child screens opened for a result return an updated bean or an
 * evaluation score. Saving and reloading go through HttpHelper, with the bean serialized by Gson.
 */
package com.obdetix.service.activity.work.myProject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obdetix.service.activity.work.fragment.LazyFragment;
import com.obdetix.service.activity.work.myProject.installStage.InstallStageHelper;
import com.obdetix.service.entity.BadItemListBean;
import com.obdetix.service.entity.InspectionWorkBean;
import com.obdetix.service.helper.HttpHelper;
import com.obdetix.service.helper.OssHelper;
import com.google.gson.Gson;
import com.me.support.R;
import com.me.support.activity.PhotoExampleActivity;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.UploadMultipleFileView;
import com.me.support.widget.commonBlock.BaseBlock;
import com.me.support.widget.commonBlock.IDisenableClick;
import com.me.support.widget.commonBlock.InputBlock;
import com.me.support.widget.commonBlock.RatioBlock;
import com.me.support.widget.commonBlock.SelectionBlock;
import com.me.support.widget.commonBlock.SignatureBlock;
import com.me.support.widget.commonBlock.TitleBlock;
import com.me.support.widget.commonBlock.UpLoadPictureOrVideoBlock;
import com.qw.soul.permission.SoulPermission;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 检验录入
 */
public class InspectionRecordActivity extends MyBaseActivity {
    /**
     * Filled by xUtils injection in onCreate; initTitleBar looks up its title, back and
     * right-action children by id, so it must not be touched before injection.
     */
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    /**
     * Hidden by initBtnStatus when the bean's isRecheck is 0, and disabled for finished records;
     * no click handler for it is bound in this class.
     */
    @ViewInject(R.id.btn_recheck)
    private TextView btn_recheck;
    @ViewInject(R.id.btn_save)
    private TextView btn_save;
    /**
     * Bound to click_finish; its enabled state is rewritten on each isFinishBlocked call for
     * unfinished records, which disables it first and re-enables it only when nothing blocks
     * finishing.
     */
    @ViewInject(R.id.btn_finish)
    private TextView btn_finish;

    /**
     * Receives every block in build order; isFinishBlocked scans only its direct children, so a
     * required block counts toward the finish check only if it is added here directly.
     */
    @ViewInject(R.id.container_PLL)
    private PercentLinearLayout container_PLL;

    // 电梯项目检验情况
    private TitleBlock elevatorDebugRecordTitle;
    /**
     * Kept in a field so setItemViewShowStatus can hide and show it together with the online-form
     * title when the record mode changes.
     */
    private View elevatorDebugRecordTitleBlankView;
    // 录入方式
    private RatioBlock recoredStyle;

    // 整改与复检情况
    private TitleBlock correctStatus;
    // A B C类数量整改
    private InputBlock numberRectification;
    // 初检得分
    private InputBlock elevatorInspectionScore;
    // 现场是否整改完
    private RatioBlock isRectifyFinish;
    // 结论
    private RatioBlock isQualified;
    // 调验员签名
    private SignatureBlock inspectorSignature;
    // 电梯项目检验表时签名日期
    private SelectionBlock signatureDate;

    //电梯整改确认（上传菜单纸、整改图片等）
    private TitleBlock commencementNoticeTitle;
    /**
     * Upload block for the first-inspection rectification evidence; its value lands in the bean's
     * rectifyConfirm, and it is required whenever the correction section is visible.
     */
    private UpLoadPictureOrVideoBlock commencementNotice;

    //整改清单（上传电子版资料）
    private TitleBlock rectificationListTitle;
    /**
     * Toggled with the record mode in setItemViewShowStatus; every use of it is guarded by a null
     * check.
     */
    private View rectificationListTitleBlankView;
    // 网点整改情况   现场项目验收不合列表
    private TitleBlock siteProjectFailureListTitle;
    /**
     * Shown only in manual mode by setItemViewShowStatus; like the other blocks in this group,
     * each use is null-checked first.
     */
    private UpLoadPictureOrVideoBlock siteProjectFailureList;
    // 手动选择
    private SelectionBlock siteProjectFailureUpLoadFile;

    // 上传文件
    private UploadMultipleFileView upLoadFile;

    // 复检情况
    private TitleBlock recheckStatusSt;
    /**
     * First-recheck blocks; built only when isShowFirstCheck is true and toggled as one group by
     * isGoneFirstCheckStatus, which dereferences them without null checks, so they must exist
     * before refreshItemView runs.
     */
    private RatioBlock isRectifyFinishSt;
    private RatioBlock isQualifiedSt;
    private SignatureBlock inspectorSignatureSt;
    private SelectionBlock signatureDateSt;
    //电梯整改确认（上传菜单纸、整改图片等）
    private TitleBlock commencementNoticeTitleSt;
    private UpLoadPictureOrVideoBlock commencementNoticeSt;
    private UploadMultipleFileView upLoadFileSt;
    /**
     * Divider returned by InstallStageHelper.addDevideView and kept so it hides together with the
     * first-recheck section instead of leaving a stray gap.
     */
    private View devideViewSt;

    // 二次复检情况
    private TitleBlock recheckStatusNd;
    /**
     * Second-recheck blocks; toggled as one group by isGoneSecondCheckStatus, which also needs
     * every one of them built because it uses no null checks.
     */
    private RatioBlock isRectifyFinishNd;
    private RatioBlock isQualifiedNd;
    private SignatureBlock inspectorSignatureNd;
    private SelectionBlock signatureDateNd;
    //电梯整改确认（上传菜单纸、整改图片等）
    private TitleBlock commencementNoticeTitleNd;
    private UpLoadPictureOrVideoBlock commencementNoticeNd;
    private UploadMultipleFileView upLoadFileNd;
    /**
     * Divider kept so it hides and shows with the second-recheck section.
     */
    private View devideViewNd;

    // 三次复检情况
    private TitleBlock recheckStatusRd;
    /**
     * Third-recheck blocks; toggled as one group by isGoneThirdCheckStatus, which dereferences
     * each of them without a null check.
     */
    private RatioBlock isRectifyFinishRd;
    private RatioBlock isQualifiedRd;
    private SignatureBlock inspectorSignatureRd;
    private SelectionBlock signatureDateRd;
    //电梯整改确认（上传菜单纸、整改图片等）
    private TitleBlock commencementNoticeTitleRd;
    private UpLoadPictureOrVideoBlock commencementNoticeRd;
    private UploadMultipleFileView upLoadFileRd;
    /**
     * Divider kept so it hides and shows with the third-recheck section.
     */
    private View devideViewRd;

    // 网点安装质量评价
    private TitleBlock dotInstallationQualityEvaluationTitle;
    /**
     * Shows the bean's sumScore; a stored value of 0 or below keeps finishing blocked, and the
     * value is normally filled from the evaluation screen's result.
     */
    private InputBlock dotInstallationQualityEvaluationScore;

    /**
     * Overwritten in onCreate by the Intent extra, which yields null when the extra is absent; it
     * is passed to both child screens, the transfer dialog, the details screen and
     * getInspectWorkData.
     */
    private String mInstallationId = "";
    /**
     * The value 1 marks a finished record: the three buttons are disabled, clickable blocks are
     * switched off, child screens open with finish status 1, and isFinishBlocked returns false at
     * once.
     */
    private int mFinishStatus;
    /**
     * Chooses the photo group in initItemView: 1 adds the car-test photos, 2 adds the escalator
     * photos, any other value adds neither. onCreate overwrites this initializer with the Intent
     * extra, which defaults to 0.
     */
    private int mElevatorstype = 1;

    /**
     * The single record every block is seeded from and every callback writes into.
     * onActivityResult and getInspectWorkData replace the reference; callbacks read the field when
     * they fire, so later writes go into the replacement object.
     */
    public InspectionWorkBean mInspectionWorkBean;

    /**
     * Tab titles rebuilt by getInspectWorkData from isRecheck, holding one, two or three entries.
     */
    private String[] sTitle;
    /**
     * Each entry is cast to LazyFragment and handed the reloaded bean in getInspectWorkData, so
     * only LazyFragment instances may be placed here.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public static final String TAB_TITLE = "tab_title";

    /**
     * True unless reportType is 2 (manual entry); it decides whether the online-form title shows
     * and whether the A/B/C count inputs accept typing.
     */
    private boolean isOnLineRecord = true;
    // 是否显示整改情况
    private boolean isShowCorrectStatus = false;
    // 是否显示复检）
    private boolean isShowFirstRecheckStatus = false;
    // 是否显示二次复检）
    private boolean isShowSecondRecheckStatus = false;
    // 是否显示三次复检）
    private boolean isShowThirdRecheckStatus = false;

    // 是否显示一次验收 显示复检
    private boolean isShowFirstCheck = true;
    // 是否显示二次复检
    private boolean isShowSecondCheck = true;
    // 是否显示三次复检
    private boolean isShowThirdCheck = true;

    /**
     * Appended in a highlight colour to each photo title; tapping the title then opens the
     * example-photo screen for that item.
     */
    private String mPhotoSampleStr = "(查看拍照标准示例)";
    /**
     * Request code for the online inspection form; a RESULT_OK reply replaces the bean and
     * refreshes the score, the counts and the sections.
     */
    public static final int ELEVATOR_PROJECT_INSPECTION_STATUS_REQUEST_CODE = 201;

    /**
     * Request code for the installation quality evaluation screen; its reply carries only the
     * sumScore integer.
     */
    public static final int INSTALLATION_QUALITY_EVALUATION_REQUEST_CODE = 202;

    private BadItemListBean mBadItemListBean;

    /**
     * Order matters here: injection fills the view fields before anything touches them, the bean
     * must be read before initBtnStatus and initItemView use it, and initItemView must create the
     * section views before refreshItemView toggles them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_record);
        // Fills the @ViewInject fields and binds the @Event click handlers; before this call every
        // injected view field is null.
        x.view().inject(this);
        mInstallationId = getIntent().getStringExtra("extra_installationId");
        mFinishStatus = getIntent().getIntExtra("extra_finish_status", 0);
        mElevatorstype = getIntent().getIntExtra("extra_elevators_type", 0);
        // The bean extra is dereferenced on the next line, so every caller must supply it; without
        // it onCreate throws a NullPointerException.
        mInspectionWorkBean = (InspectionWorkBean) getIntent().getSerializableExtra("extra_inspectionwork_bean");

        // reportType 2 means manual entry; any other value, for example 0 on a new record, is
        // normalized to 1 so the mode radio and the stored type agree from the start.
        isOnLineRecord = mInspectionWorkBean.getReportType() != 2;
        if (mInspectionWorkBean.getReportType() != 2) {
            mInspectionWorkBean.setReportType(1);
        }

        initTitleBar();

        // Needs only the three buttons and the bean, so it can run before the form blocks exist.
        initBtnStatus(mFinishStatus);

        initItemView(container_PLL);

        // initItemView leaves every section visible; this call applies the score-driven layout, so
        // without it the correction and all three recheck sections would show together.
        refreshItemView();
    }

    /**
     * Sets the title text and back button, then makes the right action either open project details
     * for a finished record or run the transfer flow otherwise.
     */
    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText("检验录入");
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(view -> onBackPressed());
        ((TextView) titleBar.findViewById(R.id.btn_right_action_bar)).setText(mFinishStatus == 1 ? "项目详情" : "转让");
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finished records only open the details screen with the installation id;
                // otherwise the transfer dialog runs and, on success, this screen reports back and
                // closes.
                if (mFinishStatus == 1) {
                    startActivity(new Intent(InspectionRecordActivity.this, ProjectDetailsActivity.class)
                            .putExtra("extra_installationId", mInstallationId));
                } else {
                    // The dialog performs the transfer request; this callback is used as its
                    // result handler, so onSuccess fires only after the server accepts the
                    // transfer.
                    InstallStageHelper.showTransitionDialog(InspectionRecordActivity.this, mInstallationId, new HttpCallback(InspectionRecordActivity.this) {
                        @Override
                        public void onSuccess(Object result) {
                            showToast(R.string.TransitionSuccessfully);
                            // Passes true to maskOperation before scheduling the close, so it is
                            // already applied during the 2000 ms delay below.
                            maskOperation(true);
                            final Intent intent = new Intent();
                            // The caller receives the success message under extra_transition along
                            // with RESULT_OK, and can tell a transfer apart from a normal submit
                            // by that extra.
                            intent.putExtra("extra_transition", getResources().getString(R.string.TransitionSuccessfully));
                            setResult(Activity.RESULT_OK, intent);
                            // Closing is posted 2000 ms later through the base activity's handler,
                            // so the success toast is on screen before the activity goes away.
                            getHandler().postDelayed(() -> finish(), 2000);
                        }

                        @Override
                        public void onError(String errorStr) {
                            // The base class handles the error first; the raw message is then also
                            // written to the log.
                            super.onError(errorStr);
                            LogUtils.e("parseError-->" + errorStr);
                        }
                    });
                }
            }
        });
    }

    /**
     * Finished records get all three buttons disabled and btn_save's parent view group hidden,
     * which also hides any sibling sharing that parent; independently, the recheck button is
     * removed whenever isRecheck is 0.
     */
    private void initBtnStatus(int finishStatus) {
        if (finishStatus == 1) {
            btn_recheck.setEnabled(false);
            btn_save.setEnabled(false);
            btn_finish.setEnabled(false);
        }
        if (mInspectionWorkBean.getIsRecheck() == 0) {
            btn_recheck.setVisibility(View.GONE);
        }

        if (finishStatus == 1) {
            ((ViewGroup) btn_save.getParent()).setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds the whole form in fixed order: mode radio, online-form link, A/B/C counts, initial
     * score, correction section, up to three recheck sections, evaluation link and score, a photo
     * group chosen by elevator type, and an optional extra upload. Each block is seeded from the
     * bean before its listener is attached. Finished records then have clickable children disabled
     * except the title links, and a final isFinishBlocked sets the finish button's first state.
     */
    private void initItemView(PercentLinearLayout container_PLL) {
        // Clearing first means calling this again rebuilds the form rather than appending a second
        // copy of every block.
        container_PLL.removeAllViews();
        InstallStageHelper.addDevideView(container_PLL);

        // Tags are "1" for online and "2" for manual, but the selection callback below receives
        // the button label rather than the tag.
        recoredStyle = new RatioBlock(container_PLL.getContext()).enableTitle()
                .setTitle("录入方式").enableStar(true).setTitleColor(getResources().getColor(R.color.textColor))
                .alignEnd().addButton("在线录入", "1").addButton("手动录入", "2");
        container_PLL.addView(recoredStyle);
        recoredStyle.setBackgroundColor(Color.WHITE);
        // The selection is applied before the listener is attached, so any notification
        // setSelectionByTag might send does not reach this activity's handler during setup.
        recoredStyle.setSelectionByTag(mInspectionWorkBean.getReportType() == 2 ? "2" : "1");
        recoredStyle.setRequire(true);
        recoredStyle.enableDivideLine(true);
        // Switching mode updates the bean's reportType, recounts or keeps the A/B/C numbers,
        // refreshes visibility and the score, then re-checks finishing, in that order.
        recoredStyle.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                // Maps the label to reportType: 在线录入 gives 1; any other label, and an empty value,
                // gives 2 (manual).
                int isonLine = TextUtils.isEmpty(value) ? 2 : (value.equals("在线录入") ? 1 : 2);

                LogUtils.e("isonLine-->" + isonLine);
                mInspectionWorkBean.setReportType(isonLine);

                isOnLineRecord = (isonLine == 1);

                // Online mode recounts A/B/C from the inspection records first, because
                // setItemViewShowStatus writes those counts into the inputs and updateScore turns
                // them into the score; manual mode keeps the counts already stored in the bean.
                if (isOnLineRecord) {
                    upDateNumberRectification();
                }

                // 更新 A B C 类 数量
                setItemViewShowStatus(isOnLineRecord);

                // Recomputes the score from the current counts and re-applies the section layout;
                // isFinishBlocked then runs last so it judges the new layout and flags.
                updateScore();
                isFinishBlocked();
            }
        });

        // 电梯项目检验情况
        elevatorDebugRecordTitle = new TitleBlock(container_PLL.getContext())
                .setTitleColor(container_PLL.getContext().getResources().getColor(R.color.textColor))
                .enableStar(true).setTitle("电梯项目检验情况")
                .addRightButton(mFinishStatus == 1 ? "在线查看" : "在线填写");
        elevatorDebugRecordTitle.setBackgroundColor(Color.WHITE);
        // Opens the online inspection form for a result; the reply is handled in onActivityResult
        // under ELEVATOR_PROJECT_INSPECTION_STATUS_REQUEST_CODE.
        elevatorDebugRecordTitle.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                // The child gets finish status 1 when the record is finished or any recheck has
                // started, otherwise 0; for example isRecheck 2 with mFinishStatus 0 passes 1, and
                // isRecheck 0 with mFinishStatus 0 passes 0.
                int boolFinish = 0;
                if (mInspectionWorkBean.getIsRecheck() >= 1) {
                    boolFinish = 1;
                }
                boolFinish = mFinishStatus == 1 ? 1 : boolFinish;

                // The launch context is the top activity reported by SoulPermission, and the
                // current bean is sent as a Serializable extra so the child works on its own copy.
                startActivityForResult(new Intent(SoulPermission.getInstance().getTopActivity(), ProjectInspectionFormActivity.class)
                        .putExtra("extra_finish_status", boolFinish)
                        .putExtra("extra_installationId", mInstallationId)
                        .putExtra("extra_elevators_type", mElevatorstype)
                        .putExtra("extra_inspectionwork_bean", mInspectionWorkBean), ELEVATOR_PROJECT_INSPECTION_STATUS_REQUEST_CODE);
            }
        });
        container_PLL.addView(elevatorDebugRecordTitle);
        // Kept in a field so setItemViewShowStatus can hide it together with the online-form
        // title.
        elevatorDebugRecordTitleBlankView = InstallStageHelper.addBlankViewWithBottomLine(container_PLL, DensityUtils.widthPercentToPix(0.04));
        // Both the title and its spacer show only in online mode; in manual mode the link to the
        // online form is removed from the layout.
        elevatorDebugRecordTitleBlankView.setVisibility(isOnLineRecord ? View.VISIBLE : View.GONE);
        elevatorDebugRecordTitle.setVisibility(isOnLineRecord ? View.VISIBLE : View.GONE);

        // Three number inputs, one per class, each seeded from the bean's count; every callback
        // stores its count, recomputes the score and re-checks finishing.
        numberRectification = new InputBlock(container_PLL.getContext())
                .setTitle("整改数量(项)").enableEnterBlocker().setTitleColor(container_PLL.getContext().getResources().getColor(R.color.textColor))
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .addInputTextWithTilte("A类", mInspectionWorkBean.getRectifyTotalA() + "", new BaseBlock.OnSelectedListener() {
                    @Override
                    public void onSelectedCallBack(String value) {
                        // An empty field counts as 0, and other text is parsed as an integer; for
                        // example "2" stores rectifyTotalA 2, which makes updateScore lower the
                        // score by 40.
                        int countA = Integer.valueOf(TextUtils.isEmpty(value) ? "0" : value);
                        mInspectionWorkBean.setRectifyTotalA(countA);
                        updateScore();
                        isFinishBlocked();
                    }
                })
                .addInputTextWithTilte("B类", mInspectionWorkBean.getRectifyTotalB() + "", new BaseBlock.OnSelectedListener() {
                    @Override
                    public void onSelectedCallBack(String value) {
                        // Same parsing as the A input; for example "2" stores rectifyTotalB 2,
                        // which lowers the score by 6.
                        int countB = Integer.valueOf(TextUtils.isEmpty(value) ? "0" : value);
                        mInspectionWorkBean.setRectifyTotalB(countB);
                        updateScore();
                        isFinishBlocked();
                    }
                })
                .addInputTextWithTilte("C类", mInspectionWorkBean.getRectifyTotalC() + "", new BaseBlock.OnSelectedListener() {
                    @Override
                    public void onSelectedCallBack(String value) {
                        // Same parsing again; each C item costs one point, so "3" lowers the score
                        // by 3.
                        int countC = Integer.valueOf(TextUtils.isEmpty(value) ? "0" : value);
                        mInspectionWorkBean.setRectifyTotalC(countC);

                        // updateScore also refreshes the section layout, which is why
                        // isFinishBlocked is called only after it.
                        updateScore();

                        isFinishBlocked();
                    }
                });
        numberRectification.enableDivideLine(true);
        numberRectification.setBackgroundColor(Color.WHITE);
        numberRectification.setMoreInputEditTextColor(container_PLL.getContext().getResources().getColor(R.color.red_app));
        // Disabled here and then set again after it is added; the final state is the
        // mode-dependent one applied below.
        numberRectification.setEnableClick(false);
        numberRectification.setMoreInputEditTextbackground(container_PLL.getContext().getResources().getDrawable(
                R.drawable.gray_rectangle_electrical_signal_form_bg));
        // Caps each count at five digits, so the parsed number stays far inside the int range.
        numberRectification.setMoreInputEditTextMaxLength(5);
        container_PLL.addView(numberRectification);
        // Counts are typed by hand only in manual mode; in online mode they come from the
        // inspection records and the inputs are locked.
        numberRectification.setEnableClick(!isOnLineRecord);

        // 初检得分
        elevatorInspectionScore = new InputBlock(container_PLL.getContext())
                .setTitle("初检得分").enableEnterBlocker().setTitleColor(container_PLL.getContext().getResources().getColor(R.color.textColor))
                .setInputString(mInspectionWorkBean.getScore() + "");
        // Number-only input, like the counts, so its callback can parse the text as an integer.
        elevatorInspectionScore.enableDivideLine(true);
        elevatorInspectionScore.setInputType(InputType.TYPE_CLASS_NUMBER);
        elevatorInspectionScore.autoBlockSizeWithTitle(DensityUtils.widthPercentToPix(0.4f));
        elevatorInspectionScore.setBackgroundColor(Color.WHITE);
        // Not clickable; the value shown is written by updateScore or copied from the online
        // form's result in onActivityResult.
        elevatorInspectionScore.setEnableClick(false);
        elevatorInspectionScore.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                // Empty text counts as 0 and values above 100 are capped, so "120" stores 100;
                // unlike the count inputs, this path re-checks finishing but does not refresh the
                // sections.
                int score = Integer.valueOf(TextUtils.isEmpty(value) ? "0" : value);
                score = score > 100 ? 100 : score;
                mInspectionWorkBean.setScore(score);
                isFinishBlocked();
            }
        });
        container_PLL.addView(elevatorInspectionScore);

        // Divider separating the score area from the correction section below.
        InstallStageHelper.addDevideView(container_PLL);

        // 整改情况
        correctStatus = new TitleBlock(container_PLL.getContext()).setTitleColor(
                container_PLL.getContext().getResources().getColor(R.color.red_app))
                .setTitle("整改情况");
        // The correction section is shown by refreshItemView only when the score is from 85 to 99;
        // while it shows, its conclusion must be 合格 before finishing is allowed.
        container_PLL.addView(correctStatus);

        isRectifyFinish = new RatioBlock(container_PLL.getContext()).enableTitle()
                .setTitle("现场是否整改完毕").enableStar(true).setTitleColor(getResources().getColor(R.color.textColor))
                .alignEnd().addButton("是", "1").addButton("否", "0");
        // Buttons are tagged "1" for 是 and "0" for 否, matching the int the bean stores.
        container_PLL.addView(isRectifyFinish);
        isRectifyFinish.setBackgroundColor(Color.WHITE);
        // Picks the button whose tag equals the stored int written as text, so a stored 1 selects
        // 是 and a stored 0 selects 否.
        isRectifyFinish.setSelectionByTag(mInspectionWorkBean.getIsRectifyFinish() + "");
        isRectifyFinish.enableDivideLine(true);
        isRectifyFinish.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                // The callback receives the label: 是 stores 1 and any other value stores 0.
                int isRectifyFinish = "是".equals(value) ? 1 : 0;
                mInspectionWorkBean.setIsRectifyFinish(isRectifyFinish);
                isFinishBlocked();
            }
        });

        // Conclusion of the first inspection; read by isFinishBlocked whenever isShowCorrectStatus
        // is true.
        isQualified = new RatioBlock(container_PLL.getContext()).enableTitle()
                .setTitle("结论").enableStar(true).setTitleColor(getResources().getColor(R.color.textColor))
                .alignEnd().addButton("合格", "1").addButton("不合格", "0");
        container_PLL.addView(isQualified);
        isQualified.setBackgroundColor(Color.WHITE);
        isQualified.setSelectionByTag(mInspectionWorkBean.getIsQualified() + "");
        isQualified.enableDivideLine(true);
        isQualified.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                // 合格 stores 1; anything else, including no selection, stores 0, which keeps
                // finishing blocked while the correction section is visible.
                int isQualified = "合格".equals(value) ? 1 : 0;
                mInspectionWorkBean.setIsQualified(isQualified);
                isFinishBlocked();
            }
        });

        // Signature of the inspector for the first inspection; marked with a star and a not-filled
        // hint.
        inspectorSignature = new SignatureBlock(container_PLL.getContext()).setTitle("调验员签名");
        inspectorSignature.enableDivideLine(true);
        inspectorSignature.setNotFillHintStr("调验员尚未签名");
        inspectorSignature.enableStar(true);
        // An empty stored signature is seeded from the block's own getSignatureImgKey so the bean
        // and the block start from the same key; a stored signature is left unchanged.
        if (TextUtils.isEmpty(mInspectionWorkBean.getInspectorSignature())) {
            mInspectionWorkBean.setInspectorSignature(inspectorSignature.getSignatureImgKey());
        }
        inspectorSignature.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                LogUtils.e("signatureImgKey-->" + value);
                // The key reported by the block replaces the stored one, and finishing is
                // re-checked against the updated form.
                mInspectionWorkBean.setInspectorSignature(value);

                isFinishBlocked();
            }
        });
        container_PLL.addView(inspectorSignature);

        // 调验员电梯项目检验情况 时间
        signatureDate = new SelectionBlock(container_PLL.getContext())
                .setSelectionType(SelectionBlock.DATE).enableStar(true).setTitleColor(getResources().getColor(R.color.textColor))
                .setTitle("日期");
        // Date picker for the first-inspection signature; added before its styling and seeding,
        // which still take effect on the attached view.
        container_PLL.addView(signatureDate);
        signatureDate.setBackgroundColor(Color.WHITE);
        // Required, so while it is visible an empty date keeps finishing blocked through the child
        // scan in isFinishBlocked.
        signatureDate.setRequire(true);
        signatureDate.setNotFillHintStr("请先选择日期");
        // Seeded from the stored date string; the callback stores whatever string the picker
        // returns without further checks.
        signatureDate.setSelectionString(mInspectionWorkBean.getSignatureDate());
        signatureDate.enableDivideLine(true);
        signatureDate.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mInspectionWorkBean.setSignatureDate(value);
                isFinishBlocked();
            }
        });

        // 电梯整改确认
        commencementNoticeTitle = new TitleBlock(container_PLL.getContext()).setTitleColor(
                container_PLL.getContext().getResources().getColor(R.color.textColor))
                .enableStar(true).setTitle("电梯整改确认(上传菜单纸、整改图片等)");
        commencementNoticeTitle.setBackgroundColor(Color.WHITE);
        // Title of the rectification-evidence upload; starred because the upload block after it is
        // required.
        container_PLL.addView(commencementNoticeTitle);
        commencementNotice = new UpLoadPictureOrVideoBlock(container_PLL.getContext());
        commencementNotice.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
        // Required, so the child scan in isFinishBlocked keeps finishing blocked while this
        // visible block has no fill value.
        commencementNotice.setRequire(true);
        commencementNotice.setNotFillHintStr(getResources().getString(R.string.PleaseUpLoadCommencementNotice));
        // Existing uploads are loaded from the stored URL string; an empty or null value leaves
        // the block empty.
        if (!TextUtils.isEmpty(mInspectionWorkBean.getRectifyConfirm())) {
            commencementNotice.handlerUrlFromNet(mInspectionWorkBean.getRectifyConfirm());
        }
        commencementNotice.enableDivideLine(true);
        commencementNotice.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                // The block reports its value as a string, which is stored as-is in rectifyConfirm
                // and saved with the rest of the bean.
                mInspectionWorkBean.setRectifyConfirm(value);
                isFinishBlocked();
            }
        });
        // Upload errors show the generic upload-failed text instead of the raw message. The
        // callback's context is the top activity cast to MyBaseActivity, so that activity must be
        // a MyBaseActivity.
        commencementNotice.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onError(String errorStr) {
                super.onError(container_PLL.getContext().getResources().getString(R.string.Uploading_Failed));
            }
        });
        // Passes true to isAddTimeWater for this upload block, as for every other picture block in
        // this form.
        commencementNotice.isAddTimeWater(true);
        container_PLL.addView(commencementNotice);

        // Seeded with the stored document URL and name; a finished selection stores both values
        // and re-checks finishing.
        upLoadFile = new UploadMultipleFileView(container_PLL.getContext()).setSelectedStr(mInspectionWorkBean.getDocumentUrl(), mInspectionWorkBean.getDocument()).setSelectFileCallback(new UploadMultipleFileView.SelectFileCallback() {
            @Override
            public void onUploadFileCallback(String url, String name) {
                mInspectionWorkBean.setDocumentUrl(url);
                mInspectionWorkBean.setDocument(name);
                isFinishBlocked();
            }
        });
        container_PLL.addView(upLoadFile);
        // A non-null, non-empty success payload is routed to onError; a null or empty payload does
        // nothing.
        upLoadFile.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object jsonObj) {
                if (jsonObj != null && !TextUtils.isEmpty(jsonObj.toString())) {
                    onError(jsonObj.toString());
                    return;
                }
            }
        });

        // 分割线
        InstallStageHelper.addDevideView(container_PLL);

        // 复检情况
        if (isShowFirstCheck) {
            // First recheck section, shown by refreshItemView when the score is below 85; it has
            // the same blocks as the correction section, stored in the St fields.
            recheckStatusSt = new TitleBlock(container_PLL.getContext()).setTitleColor(
                    container_PLL.getContext().getResources().getColor(R.color.red_app))
                    .setTitle("复检情况");
            container_PLL.addView(recheckStatusSt);

            isRectifyFinishSt = new RatioBlock(container_PLL.getContext()).enableTitle()
                    .setTitle("现场是否整改完毕").enableStar(true).setTitleColor(getResources().getColor(R.color.textColor))
                    .alignEnd().addButton("是", "1").addButton("否", "0");
            container_PLL.addView(isRectifyFinishSt);
            isRectifyFinishSt.setBackgroundColor(Color.WHITE);
            // Same tag scheme as the first inspection: a stored 1 selects 是 and a stored 0 selects
            // 否.
            isRectifyFinishSt.setSelectionByTag(mInspectionWorkBean.getIsRectifyFinishSt() + "");
            isRectifyFinishSt.enableDivideLine(true);
            isRectifyFinishSt.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String value) {
                    // 是 stores 1, any other label 0, in isRectifyFinishSt.
                    int isRectifyFinishSt = "是".equals(value) ? 1 : 0;
                    mInspectionWorkBean.setIsRectifyFinishSt(isRectifyFinishSt);
                    isFinishBlocked();
                }
            });

            isQualifiedSt = new RatioBlock(container_PLL.getContext()).enableTitle()
                    .setTitle("结论").enableStar(true).setTitleColor(getResources().getColor(R.color.textColor))
                    .alignEnd().addButton("合格", "1").addButton("不合格", "0");
            container_PLL.addView(isQualifiedSt);
            isQualifiedSt.setBackgroundColor(Color.WHITE);
            // Seeds the first-recheck conclusion from isQualifiedSt; a stored 1 selects 合格.
            isQualifiedSt.setSelectionByTag(mInspectionWorkBean.getIsQualifiedSt() + "");
            isQualifiedSt.enableDivideLine(true);
            isQualifiedSt.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String value) {
                    // 合格 stores 1 and anything else 0; the branch below then decides which later
                    // recheck sections are visible.
                    int isQualifiedSt = "合格".equals(value) ? 1 : 0;
                    mInspectionWorkBean.setIsQualifiedSt(isQualifiedSt);

                    // 如果 第一次复检 选择合格 则 不管二次复检 还是 三次复检 直接隐藏；
                    // 如果第一次复检 选择不合格
                    // 则 查看 二次复检 结果--------》如果二次复检 选择合格 则 隐藏 三次复检； 如果 二次复检 不合格则  显示三次复检
                    if (mInspectionWorkBean.getIsQualifiedSt() == 1) {
                        isGoneSecondCheckStatus(true);
                        isGoneThirdCheckStatus(true);
                    } else {
                        // 第一次复检 不合格  显示 二次复检 并保留之前选择的结果
                        isGoneSecondCheckStatus(false);
                        // 如果 二次复检 合格 隐藏 三次复检
                        isGoneThirdCheckStatus(mInspectionWorkBean.getIsQualifiedNd() == 1);
                    }
                    // Runs after the visibility change so the show flags it reads already match
                    // the new layout.
                    isFinishBlocked();
                }
            });

            // Signature for the first recheck, seeded the same way as the first-inspection
            // signature.
            inspectorSignatureSt = new SignatureBlock(container_PLL.getContext()).setTitle("调验员签名");
            inspectorSignatureSt.enableDivideLine(true);
            inspectorSignatureSt.enableStar(true);
            inspectorSignatureSt.setNotFillHintStr("调验员尚未签名");
            // An empty stored St signature is seeded from the block's key so bean and block start
            // in step.
            if (TextUtils.isEmpty(mInspectionWorkBean.getInspectorSignatureSt())) {
                mInspectionWorkBean.setInspectorSignatureSt(inspectorSignatureSt.getSignatureImgKey());
            }
            inspectorSignatureSt.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String value) {
                    LogUtils.e("signatureImgKey-->" + value);
                    // Stores the new key and re-checks finishing against the current layout.
                    mInspectionWorkBean.setInspectorSignatureSt(value);

                    isFinishBlocked();
                }
            });
            container_PLL.addView(inspectorSignatureSt);

            // 调验员电梯项目检验情况 时间
            signatureDateSt = new SelectionBlock(container_PLL.getContext())
                    .setSelectionType(SelectionBlock.DATE).enableStar(true).setTitleColor(getResources().getColor(R.color.textColor))
                    .setTitle("日期");
            // Date picker for the first-recheck signature, required while the section is visible.
            container_PLL.addView(signatureDateSt);
            signatureDateSt.setBackgroundColor(Color.WHITE);
            signatureDateSt.setRequire(true);
            signatureDateSt.setNotFillHintStr("请先选择日期");
            // Seeded from the stored St date; the callback stores the picker's string unchanged.
            signatureDateSt.setSelectionString(mInspectionWorkBean.getSignatureDateSt());
            signatureDateSt.enableDivideLine(true);
            signatureDateSt.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String value) {
                    mInspectionWorkBean.setSignatureDateSt(value);
                    isFinishBlocked();
                }
            });

            // 电梯整改确认
            commencementNoticeTitleSt = new TitleBlock(container_PLL.getContext()).setTitleColor(
                    container_PLL.getContext().getResources().getColor(R.color.textColor))
                    .enableStar(true).setTitle("电梯整改确认(上传菜单纸、整改图片等)");
            commencementNoticeTitleSt.setBackgroundColor(Color.WHITE);
            // Title of the first-recheck evidence upload, starred because the block after it is
            // required.
            container_PLL.addView(commencementNoticeTitleSt);
            commencementNoticeSt = new UpLoadPictureOrVideoBlock(container_PLL.getContext());
            commencementNoticeSt.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
            commencementNoticeSt.setRequire(true);
            commencementNoticeSt.setNotFillHintStr(getResources().getString(R.string.PleaseUpLoadCommencementNotice));
            // Existing first-recheck evidence is loaded from its stored URL; an empty value leaves
            // the block empty.
            if (!TextUtils.isEmpty(mInspectionWorkBean.getRectifyConfirmSt())) {
                commencementNoticeSt.handlerUrlFromNet(mInspectionWorkBean.getRectifyConfirmSt());
            }
            commencementNoticeSt.enableDivideLine(true);
            commencementNoticeSt.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String value) {
                    // Stores the reported value in rectifyConfirmSt and re-checks finishing.
                    mInspectionWorkBean.setRectifyConfirmSt(value);
                    isFinishBlocked();
                }
            });
            // Replaces any upload error text with the generic upload-failed string; the top
            // activity must be a MyBaseActivity for this cast.
            commencementNoticeSt.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                @Override
                public void onError(String errorStr) {
                    super.onError(container_PLL.getContext().getResources().getString(R.string.Uploading_Failed));
                }
            });
            commencementNoticeSt.isAddTimeWater(true);
            container_PLL.addView(commencementNoticeSt);

            // Seeded with the stored St document URL and name; a finished selection stores both
            // and re-checks finishing.
            upLoadFileSt = new UploadMultipleFileView(container_PLL.getContext())
                    .setSelectedStr(mInspectionWorkBean.getDocumentUrlSt(), mInspectionWorkBean.getDocumentSt())
                    .setSelectFileCallback(new UploadMultipleFileView.SelectFileCallback() {
                        @Override
                        public void onUploadFileCallback(String url, String name) {
                            mInspectionWorkBean.setDocumentUrlSt(url);
                            mInspectionWorkBean.setDocumentSt(name);
                            isFinishBlocked();
                        }
                    });
            container_PLL.addView(upLoadFileSt);
            // Routes a non-empty success payload to onError, as the first-inspection file block
            // does.
            upLoadFileSt.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                @Override
                public void onSuccess(Object jsonObj) {
                    if (jsonObj != null && !TextUtils.isEmpty(jsonObj.toString())) {
                        onError(jsonObj.toString());
                        return;
                    }
                }
            });

            // 分割线
            devideViewSt = InstallStageHelper.addDevideView(container_PLL);
        }

        // 二次复检情况
        if (isShowSecondCheck) {
            // Second recheck section; shown only while the first recheck is visible and its
            // conclusion is not 合格.
            recheckStatusNd = new TitleBlock(container_PLL.getContext()).setTitleColor(
                    container_PLL.getContext().getResources().getColor(R.color.red_app))
                    .setTitle("二次复检情况");
            container_PLL.addView(recheckStatusNd);

            isRectifyFinishNd = new RatioBlock(container_PLL.getContext()).enableTitle()
                    .setTitle("现场是否整改完毕").enableStar(true).setTitleColor(getResources().getColor(R.color.textColor))
                    .alignEnd().addButton("是", "1").addButton("否", "0");
            container_PLL.addView(isRectifyFinishNd);
            isRectifyFinishNd.setBackgroundColor(Color.WHITE);
            // Seeds from isRectifyFinishNd using the "1"/"0" tags.
            isRectifyFinishNd.setSelectionByTag(mInspectionWorkBean.getIsRectifyFinishNd() + "");
            isRectifyFinishNd.enableDivideLine(true);
            isRectifyFinishNd.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String value) {
                    // 是 stores 1, any other label 0, in isRectifyFinishNd.
                    int isRectifyFinishNd = "是".equals(value) ? 1 : 0;
                    mInspectionWorkBean.setIsRectifyFinishNd(isRectifyFinishNd);
                    isFinishBlocked();
                }
            });

            isQualifiedNd = new RatioBlock(container_PLL.getContext()).enableTitle()
                    .setTitle("结论").enableStar(true).setTitleColor(getResources().getColor(R.color.textColor))
                    .alignEnd().addButton("合格", "1").addButton("不合格", "0");
            container_PLL.addView(isQualifiedNd);
            isQualifiedNd.setBackgroundColor(Color.WHITE);
            // Seeds the second-recheck conclusion; a stored 1 selects 合格.
            isQualifiedNd.setSelectionByTag(mInspectionWorkBean.getIsQualifiedNd() + "");
            isQualifiedNd.enableDivideLine(true);
            isQualifiedNd.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String value) {
                    int isQualifiedNd = "合格".equals(value) ? 1 : 0;
                    mInspectionWorkBean.setIsQualifiedNd(isQualifiedNd);

                    // 二次复检合格则隐藏三次复检，不合格则显示三次复检
                    isGoneThirdCheckStatus("合格".equals(value));
                    // Runs after the third section is toggled so the flags it reads match the
                    // layout.
                    isFinishBlocked();
                }
            });

            // Signature for the second recheck, seeded the same way as the earlier ones.
            inspectorSignatureNd = new SignatureBlock(container_PLL.getContext()).setTitle("调验员签名");
            inspectorSignatureNd.enableDivideLine(true);
            inspectorSignatureNd.enableStar(true);
            inspectorSignatureNd.setNotFillHintStr("调验员尚未签名");
            // An empty stored Nd signature is seeded from this block's key.
            if (TextUtils.isEmpty(mInspectionWorkBean.getInspectorSignatureNd())) {
                mInspectionWorkBean.setInspectorSignatureNd(inspectorSignatureNd.getSignatureImgKey());
            }
            inspectorSignatureNd.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String value) {
                    LogUtils.e("signatureImgKey-->" + value);
                    // Stores the new key and re-checks finishing.
                    mInspectionWorkBean.setInspectorSignatureNd(value);

                    isFinishBlocked();
                }
            });
            container_PLL.addView(inspectorSignatureNd);

            // 调验员电梯项目检验情况 时间
            signatureDateNd = new SelectionBlock(container_PLL.getContext())
                    .setSelectionType(SelectionBlock.DATE).enableStar(true).setTitleColor(getResources().getColor(R.color.textColor))
                    .setTitle("日期");
            // Date picker for the second-recheck signature, required while the section is visible.
            container_PLL.addView(signatureDateNd);
            signatureDateNd.setBackgroundColor(Color.WHITE);
            signatureDateNd.setRequire(true);
            signatureDateNd.setNotFillHintStr("请先选择日期");
            // Seeded from the stored Nd date; the callback stores the picker's string.
            signatureDateNd.setSelectionString(mInspectionWorkBean.getSignatureDateNd());
            signatureDateNd.enableDivideLine(true);
            signatureDateNd.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String value) {
                    mInspectionWorkBean.setSignatureDateNd(value);
                    isFinishBlocked();
                }
            });

            // 电梯整改确认
            commencementNoticeTitleNd = new TitleBlock(container_PLL.getContext()).setTitleColor(
                    container_PLL.getContext().getResources().getColor(R.color.textColor))
                    .enableStar(true).setTitle("电梯整改确认(上传菜单纸、整改图片等)");
            commencementNoticeTitleNd.setBackgroundColor(Color.WHITE);
            // Title of the second-recheck evidence upload, starred because its block is required.
            container_PLL.addView(commencementNoticeTitleNd);
            commencementNoticeNd = new UpLoadPictureOrVideoBlock(container_PLL.getContext());
            commencementNoticeNd.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
            commencementNoticeNd.setRequire(true);
            commencementNoticeNd.setNotFillHintStr(getResources().getString(R.string.PleaseUpLoadCommencementNotice));
            // Existing second-recheck evidence is loaded from the stored URL when present.
            if (!TextUtils.isEmpty(mInspectionWorkBean.getRectifyConfirmNd())) {
                commencementNoticeNd.handlerUrlFromNet(mInspectionWorkBean.getRectifyConfirmNd());
            }
            commencementNoticeNd.enableDivideLine(true);
            commencementNoticeNd.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String value) {
                    // Stores the reported value in rectifyConfirmNd and re-checks finishing.
                    mInspectionWorkBean.setRectifyConfirmNd(value);
                    isFinishBlocked();
                }
            });
            // Replaces any upload error text with the generic upload-failed string.
            commencementNoticeNd.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                @Override
                public void onError(String errorStr) {
                    super.onError(container_PLL.getContext().getResources().getString(R.string.Uploading_Failed));
                }
            });
            commencementNoticeNd.isAddTimeWater(true);
            container_PLL.addView(commencementNoticeNd);

            // Seeded with the stored Nd document URL and name; a finished selection stores both
            // and re-checks finishing.
            upLoadFileNd = new UploadMultipleFileView(container_PLL.getContext())
                    .setSelectedStr(mInspectionWorkBean.getDocumentUrlNd(), mInspectionWorkBean.getDocumentNd())
                    .setSelectFileCallback(new UploadMultipleFileView.SelectFileCallback() {
                        @Override
                        public void onUploadFileCallback(String url, String name) {
                            mInspectionWorkBean.setDocumentUrlNd(url);
                            mInspectionWorkBean.setDocumentNd(name);
                            isFinishBlocked();
                        }
                    });
            container_PLL.addView(upLoadFileNd);
            // Routes a non-empty success payload to onError, like the other file blocks.
            upLoadFileNd.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                @Override
                public void onSuccess(Object jsonObj) {
                    if (jsonObj != null && !TextUtils.isEmpty(jsonObj.toString())) {
                        onError(jsonObj.toString());
                        return;
                    }
                }
            });

            // 分割线
            devideViewNd = InstallStageHelper.addDevideView(container_PLL);
        }

        // 三次复检情况
        if (isShowThirdCheck) {
            // Third recheck section; shown only while the second recheck is visible and its
            // conclusion is not 合格, so a 合格 first recheck hides it along with the second.
            recheckStatusRd = new TitleBlock(container_PLL.getContext()).setTitleColor(
                    container_PLL.getContext().getResources().getColor(R.color.red_app))
                    .setTitle("三次复检情况");
            container_PLL.addView(recheckStatusRd);

            isRectifyFinishRd = new RatioBlock(container_PLL.getContext()).enableTitle()
                    .setTitle("现场是否整改完毕").enableStar(true).setTitleColor(getResources().getColor(R.color.textColor))
                    .alignEnd().addButton("是", "1").addButton("否", "0");
            container_PLL.addView(isRectifyFinishRd);
            isRectifyFinishRd.setBackgroundColor(Color.WHITE);
            // Seeds from isRectifyFinishRd using the "1"/"0" tags.
            isRectifyFinishRd.setSelectionByTag(mInspectionWorkBean.getIsRectifyFinishRd() + "");
            isRectifyFinishRd.enableDivideLine(true);
            isRectifyFinishRd.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String value) {
                    // 是 stores 1, any other label 0, in isRectifyFinishRd.
                    int isRectifyFinishRd = "是".equals(value) ? 1 : 0;
                    mInspectionWorkBean.setIsRectifyFinishRd(isRectifyFinishRd);
                    isFinishBlocked();
                }
            });

            isQualifiedRd = new RatioBlock(container_PLL.getContext()).enableTitle()
                    .setTitle("结论").enableStar(true).setTitleColor(getResources().getColor(R.color.textColor))
                    .alignEnd().addButton("合格", "1").addButton("不合格", "0");
            container_PLL.addView(isQualifiedRd);
            isQualifiedRd.setBackgroundColor(Color.WHITE);
            // Seeds the third-recheck conclusion; a stored 1 selects 合格.
            isQualifiedRd.setSelectionByTag(mInspectionWorkBean.getIsQualifiedRd() + "");
            isQualifiedRd.enableDivideLine(true);
            isQualifiedRd.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String value) {
                    // While this section is visible, isFinishBlocked judges finishing by this
                    // conclusion alone among the rechecks.
                    int isQualifiedRd = "合格".equals(value) ? 1 : 0;
                    mInspectionWorkBean.setIsQualifiedRd(isQualifiedRd);
                    isFinishBlocked();
                }
            });

            // Signature for the third recheck, seeded the same way as the earlier ones.
            inspectorSignatureRd = new SignatureBlock(container_PLL.getContext()).setTitle("调验员签名");
            inspectorSignatureRd.enableDivideLine(true);
            inspectorSignatureRd.enableStar(true);
            inspectorSignatureRd.setNotFillHintStr("调验员尚未签名");
            // An empty stored Rd signature is seeded from this block's key.
            if (TextUtils.isEmpty(mInspectionWorkBean.getInspectorSignatureRd())) {
                mInspectionWorkBean.setInspectorSignatureRd(inspectorSignatureRd.getSignatureImgKey());
            }
            inspectorSignatureRd.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String value) {
                    LogUtils.e("signatureImgKey-->" + value);
                    // Stores the new key and re-checks finishing.
                    mInspectionWorkBean.setInspectorSignatureRd(value);

                    isFinishBlocked();
                }
            });
            container_PLL.addView(inspectorSignatureRd);

            // 调验员电梯项目检验情况 时间
            signatureDateRd = new SelectionBlock(container_PLL.getContext())
                    .setSelectionType(SelectionBlock.DATE).enableStar(true).setTitleColor(getResources().getColor(R.color.textColor))
                    .setTitle("日期");
            // Date picker for the third-recheck signature, required while the section is visible.
            container_PLL.addView(signatureDateRd);
            signatureDateRd.setBackgroundColor(Color.WHITE);
            signatureDateRd.setRequire(true);
            signatureDateRd.setNotFillHintStr("请先选择日期");
            // Seeded from the stored Rd date; the callback stores the picker's string.
            signatureDateRd.setSelectionString(mInspectionWorkBean.getSignatureDateRd());
            signatureDateRd.enableDivideLine(true);
            signatureDateRd.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String value) {
                    mInspectionWorkBean.setSignatureDateRd(value);
                    isFinishBlocked();
                }
            });

            // 电梯整改确认
            commencementNoticeTitleRd = new TitleBlock(container_PLL.getContext()).setTitleColor(
                    container_PLL.getContext().getResources().getColor(R.color.textColor))
                    .enableStar(true).setTitle("电梯整改确认(上传菜单纸、整改图片等)");
            commencementNoticeTitleRd.setBackgroundColor(Color.WHITE);
            // Title of the third-recheck evidence upload, starred because its block is required.
            container_PLL.addView(commencementNoticeTitleRd);
            commencementNoticeRd = new UpLoadPictureOrVideoBlock(container_PLL.getContext());
            commencementNoticeRd.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
            commencementNoticeRd.setRequire(true);
            commencementNoticeRd.setNotFillHintStr(getResources().getString(R.string.PleaseUpLoadCommencementNotice));
            // Existing third-recheck evidence is loaded from the stored URL when present.
            if (!TextUtils.isEmpty(mInspectionWorkBean.getRectifyConfirmRd())) {
                commencementNoticeRd.handlerUrlFromNet(mInspectionWorkBean.getRectifyConfirmRd());
            }
            commencementNoticeRd.enableDivideLine(true);
            commencementNoticeRd.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String value) {
                    // Stores the reported value in rectifyConfirmRd and re-checks finishing.
                    mInspectionWorkBean.setRectifyConfirmRd(value);
                    isFinishBlocked();
                }
            });
            // Replaces any upload error text with the generic upload-failed string.
            commencementNoticeRd.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                @Override
                public void onError(String errorStr) {
                    super.onError(container_PLL.getContext().getResources().getString(R.string.Uploading_Failed));
                }
            });
            commencementNoticeRd.isAddTimeWater(true);
            container_PLL.addView(commencementNoticeRd);

            // Seeded with the stored Rd document URL and name; a finished selection stores both
            // and re-checks finishing.
            upLoadFileRd = new UploadMultipleFileView(container_PLL.getContext())
                    .setSelectedStr(mInspectionWorkBean.getDocumentUrlRd(), mInspectionWorkBean.getDocumentRd())
                    .setSelectFileCallback(new UploadMultipleFileView.SelectFileCallback() {
                        @Override
                        public void onUploadFileCallback(String url, String name) {
                            mInspectionWorkBean.setDocumentUrlRd(url);
                            mInspectionWorkBean.setDocumentRd(name);
                            isFinishBlocked();
                        }
                    });
            container_PLL.addView(upLoadFileRd);
            // Routes a non-empty success payload to onError, like the other file blocks.
            upLoadFileRd.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                @Override
                public void onSuccess(Object jsonObj) {
                    if (jsonObj != null && !TextUtils.isEmpty(jsonObj.toString())) {
                        onError(jsonObj.toString());
                        return;
                    }
                }
            });

            // 分割线
            devideViewRd = InstallStageHelper.addDevideView(container_PLL);
        }

        // 安装质量评价
        dotInstallationQualityEvaluationTitle = new TitleBlock(container_PLL.getContext()).setTitleColor(
                container_PLL.getContext().getResources().getColor(R.color.textColor))
                .enableStar(true).setTitle("网点安装质量评价")
                .addRightButton(mFinishStatus == 1 ? "在线查看" : "在线填写");
        // Link to the installation quality evaluation screen; its reply only sets sumScore, which
        // must end up above 0 for finishing.
        dotInstallationQualityEvaluationTitle.setBackgroundColor(Color.WHITE);
        dotInstallationQualityEvaluationTitle.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                // Same finish-status rule as the online form link: 1 when the record is finished
                // or isRecheck is at least 1, otherwise 0.
                int boolFinish = 0;
                if (mInspectionWorkBean.getIsRecheck() >= 1) {
                    boolFinish = 1;
                }
                boolFinish = mFinishStatus == 1 ? 1 : boolFinish;

                // The reply arrives in onActivityResult under
                // INSTALLATION_QUALITY_EVALUATION_REQUEST_CODE and carries the evaluation total as
                // sumScore.
                startActivityForResult(new Intent(SoulPermission.getInstance().getTopActivity(), DotInstallationQualityEvaluationActivity.class)
                        .putExtra("extra_finish_status", boolFinish)
                        .putExtra("extra_installationId", mInstallationId)
                        .putExtra("extra_elevators_type", mElevatorstype)
                        .putExtra("extra_inspectionwork_bean", mInspectionWorkBean), INSTALLATION_QUALITY_EVALUATION_REQUEST_CODE);
            }
        });
        container_PLL.addView(dotInstallationQualityEvaluationTitle);

        dotInstallationQualityEvaluationScore = new InputBlock(container_PLL.getContext())
                .setTitle("安装质量评价得分").enableEnterBlocker().setTitleColor(container_PLL.getContext().getResources().getColor(R.color.textColor))
                .setInputString(mInspectionWorkBean.getSumScore() + "");
        // Number input holding sumScore; not clickable, so it is normally filled from the
        // evaluation screen's reply.
        dotInstallationQualityEvaluationScore.enableDivideLine(true);
        dotInstallationQualityEvaluationScore.setInputType(InputType.TYPE_CLASS_NUMBER);
        dotInstallationQualityEvaluationScore.autoBlockSizeWithTitle(DensityUtils.widthPercentToPix(0.4f));
        dotInstallationQualityEvaluationScore.setBackgroundColor(Color.WHITE);
        dotInstallationQualityEvaluationScore.setEnableClick(false);
        dotInstallationQualityEvaluationScore.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                // Empty text counts as 0 and values above 100 are capped, so "130" stores 100; 0
                // keeps finishing blocked.
                int score = Integer.valueOf(TextUtils.isEmpty(value) ? "0" : value);
                score = score > 100 ? 100 : score;
                mInspectionWorkBean.setSumScore(score);
                isFinishBlocked();
            }
        });
        container_PLL.addView(dotInstallationQualityEvaluationScore);

        // Divider separating the evaluation score from the photo group below.
        InstallStageHelper.addDevideView(container_PLL);

        // Elevator type 1 adds three required photo pairs and type 2 adds four; each title gets
        // the sample link and each upload stores its URL string in its own bean field.
        if (mElevatorstype == 1) {
            TitleBlock tyreWeightTitle = new TitleBlock(container_PLL.getContext()).setTitleColor(
                    container_PLL.getContext().getResources().getColor(R.color.textColor))
                    .enableStar(true).setTitle("125%轿厢试重图片");
            // The sample text is appended to the existing title in the highlight colour, so
            // tapping anywhere on the title opens the example.
            tyreWeightTitle.getTitle().append(com.me.support.utils.TextUtils.highlightSpan(mPhotoSampleStr, getResources().getColor(R.color.common_bg_blue), 0, mPhotoSampleStr.length()));
            tyreWeightTitle.getTitle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the example screen with one image URL built on
                    // OssHelper.getOpenDomain() and a caption describing the required shot.
                    startActivity(new Intent(InspectionRecordActivity.this, PhotoExampleActivity.class)
                            .putExtra("picture_url_array", new String[]{OssHelper.getOpenDomain() + "/public/carTestWeight.png"})
                            .putExtra("picture_tip", "磅机过程轿厢装载125%额定载重时的照片"));
                }
            });
            tyreWeightTitle.setBackgroundColor(Color.WHITE);
            container_PLL.addView(tyreWeightTitle);

            UpLoadPictureOrVideoBlock tyreWeightPicture = new UpLoadPictureOrVideoBlock(container_PLL.getContext());
            tyreWeightPicture.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
            // Required, so the child scan blocks finishing until this photo is provided.
            tyreWeightPicture.setRequire(true);
            tyreWeightPicture.setNotFillHintStr(getResources().getString(R.string.PleaseUpLoadCarTestWeightPicture));
            // Existing car-test photo is loaded from the stored URL; an empty value leaves the
            // block empty.
            final String tyreWeightUrl = mInspectionWorkBean.getCarTestWeight();
            if (!TextUtils.isEmpty(tyreWeightUrl)) {
                tyreWeightPicture.handlerUrlFromNet(tyreWeightUrl);
            }
            tyreWeightPicture.enableDivideLine(true);
            tyreWeightPicture.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String value) {
                    // Stores the reported value in carTestWeight and re-checks finishing.
                    mInspectionWorkBean.setCarTestWeight(value);
                    isFinishBlocked();
                }
            });
            // Replaces any upload error text with the generic upload-failed string.
            tyreWeightPicture.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                @Override
                public void onError(String errorStr) {
                    super.onError(container_PLL.getContext().getResources().getString(R.string.Uploading_Failed));
                }
            });
            tyreWeightPicture.isAddTimeWater(true);
            container_PLL.addView(tyreWeightPicture);

            // 对重块放置情况
            TitleBlock counterweightPositionTitle = new TitleBlock(container_PLL.getContext()).setTitleColor(
                    container_PLL.getContext().getResources().getColor(R.color.textColor))
                    .enableStar(true).setTitle("对重块放置情况");
            counterweightPositionTitle.setBackgroundColor(Color.WHITE);
            container_PLL.addView(counterweightPositionTitle);
            // Same highlighted sample link as the other photo titles, appended after the title is
            // added to the container.
            counterweightPositionTitle.getTitle().append(com.me.support.utils.TextUtils.highlightSpan(mPhotoSampleStr, getResources().getColor(R.color.common_bg_blue), 0, mPhotoSampleStr.length()));
            counterweightPositionTitle.getTitle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The caption contains <b> markup around the key phrases; it is passed to the
                    // example screen as plain extra text.
                    startActivity(new Intent(InspectionRecordActivity.this, PhotoExampleActivity.class)
                            .putExtra("picture_url_array", new String[]{OssHelper.getOpenDomain() + "/public/wellCounterweight.png"})
                            .putExtra("picture_tip", "图片清晰能整体看到<b>【对重放置】</b>及能判断出对<b>【重块的数量】</b>,(条件限制拍不了全景的，可只拍对重上部压板及数量标识处)"));
                }
            });

            // 对重块放置情况
            UpLoadPictureOrVideoBlock counterweightPositionPicture = new UpLoadPictureOrVideoBlock(container_PLL.getContext());
            counterweightPositionPicture.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
            // Required counterweight photo; the child scan blocks finishing while it is empty.
            counterweightPositionPicture.setRequire(true);
            counterweightPositionPicture.setNotFillHintStr(getResources().getString(R.string.PleaseUpLoadforHeavyBlockPlacement));
            // Existing counterweight photo is loaded from the stored URL when present.
            final String counterweightPositionUrl = mInspectionWorkBean.getWellCounterweight();
            if (!TextUtils.isEmpty(counterweightPositionUrl)) {
                counterweightPositionPicture.handlerUrlFromNet(counterweightPositionUrl);
            }
            counterweightPositionPicture.enableDivideLine(true);
            counterweightPositionPicture.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String value) {
                    // Stores the reported value in wellCounterweight and re-checks finishing.
                    mInspectionWorkBean.setWellCounterweight(value);
                    isFinishBlocked();
                }
            });
            counterweightPositionPicture.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                @Override
                public void onError(String errorStr) {
                    super.onError(container_PLL.getContext().getResources().getString(R.string.Uploading_Failed));
                }
            });
            counterweightPositionPicture.isAddTimeWater(true);
            container_PLL.addView(counterweightPositionPicture);

            // Title for the counterweight buffer photo, with the same sample link appended below.
            TitleBlock bufferTitle = new TitleBlock(container_PLL.getContext()).setTitleColor(
                    container_PLL.getContext().getResources().getColor(R.color.textColor))
                    .enableStar(true).setTitle("对重缓冲距及对重架缓冲座安装情况");
            bufferTitle.setBackgroundColor(Color.WHITE);
            container_PLL.addView(bufferTitle);
            bufferTitle.getTitle().append(com.me.support.utils.TextUtils.highlightSpan(mPhotoSampleStr, getResources().getColor(R.color.common_bg_blue), 0, mPhotoSampleStr.length()));
            bufferTitle.getTitle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes two sample images in array order, with a caption marked up like the
                    // counterweight one.
                    startActivity(new Intent(InspectionRecordActivity.this, PhotoExampleActivity.class)
                            .putExtra("picture_url_array", new String[]{OssHelper.getOpenDomain() + "/public/bufferSeat_1.png", OssHelper.getOpenDomain() + "/public/bufferSeat_2.png"})
                            .putExtra("picture_tip", "能分辨出对重<b>【缓冲距大小】</b>及<b>【缓冲座的安装情况】</b>"));
                }
            });

            UpLoadPictureOrVideoBlock bufferPicture = new UpLoadPictureOrVideoBlock(container_PLL.getContext());
            bufferPicture.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
            // Required buffer photo; the child scan blocks finishing while it is empty.
            bufferPicture.setRequire(true);
            bufferPicture.setNotFillHintStr(getResources().getString(R.string.PleaseUpLoadOnBottomCushionSeatHeavyFrame));
            // Existing buffer photo is loaded from the stored URL when present.
            final String bufferPictureUrl = mInspectionWorkBean.getBufferSeat();
            if (!TextUtils.isEmpty(bufferPictureUrl)) {
                bufferPicture.handlerUrlFromNet(bufferPictureUrl);
            }
            bufferPicture.enableDivideLine(true);
            bufferPicture.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String value) {
                    // Stores the reported value in bufferSeat and re-checks finishing.
                    mInspectionWorkBean.setBufferSeat(value);
                    isFinishBlocked();
                }
            });
            bufferPicture.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                @Override
                public void onError(String errorStr) {
                    super.onError(container_PLL.getContext().getResources().getString(R.string.Uploading_Failed));
                }
            });
            bufferPicture.isAddTimeWater(true);
            container_PLL.addView(bufferPicture);
        } else if (mElevatorstype == 2) {
            // Escalator group: four required photo pairs, each example opened with an empty
            // caption except the last.
            TitleBlock handrailTitle = new TitleBlock(container_PLL.getContext()).setTitleColor(
                    container_PLL.getContext().getResources().getColor(R.color.textColor))
                    .enableStar(true).setTitle("扶手带与防夹毛刷间隙分中");
            handrailTitle.setBackgroundColor(Color.WHITE);
            container_PLL.addView(handrailTitle);
            handrailTitle.getTitle().append(com.me.support.utils.TextUtils.highlightSpan(mPhotoSampleStr, getResources().getColor(R.color.common_bg_blue), 0, mPhotoSampleStr.length()));
            handrailTitle.getTitle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(InspectionRecordActivity.this, PhotoExampleActivity.class)
                            .putExtra("picture_url_array", new String[]{OssHelper.getOpenDomain() + "/public/handrailBrush.png"})
                            .putExtra("picture_tip", ""));
                }
            });

            UpLoadPictureOrVideoBlock handrailPicture = new UpLoadPictureOrVideoBlock(container_PLL.getContext());
            handrailPicture.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
            // Required handrail photo; the child scan blocks finishing while it is empty.
            handrailPicture.setRequire(true);
            final String handrailPictureUrl = mInspectionWorkBean.getHandrailBrush();
            if (!TextUtils.isEmpty(handrailPictureUrl)) {
                handrailPicture.handlerUrlFromNet(handrailPictureUrl);
            }
            handrailPicture.enableDivideLine(true);
            handrailPicture.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String value) {
                    // Stores the reported value in handrailBrush and re-checks finishing.
                    mInspectionWorkBean.setHandrailBrush(value);
                    isFinishBlocked();
                }
            });
            handrailPicture.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                @Override
                public void onError(String errorStr) {
                    super.onError(container_PLL.getContext().getResources().getString(R.string.Uploading_Failed));
                }
            });
            handrailPicture.isAddTimeWater(true);
            container_PLL.addView(handrailPicture);


            TitleBlock combStairTitle = new TitleBlock(container_PLL.getContext()).setTitleColor(
                    container_PLL.getContext().getResources().getColor(R.color.textColor))
                    .enableStar(true).setTitle("梳齿板与梯级间隙");
            combStairTitle.setBackgroundColor(Color.WHITE);
            container_PLL.addView(combStairTitle);
            combStairTitle.getTitle().append(com.me.support.utils.TextUtils.highlightSpan(mPhotoSampleStr, getResources().getColor(R.color.common_bg_blue), 0, mPhotoSampleStr.length()));
            combStairTitle.getTitle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(InspectionRecordActivity.this, PhotoExampleActivity.class)
                            .putExtra("picture_url_array", new String[]{OssHelper.getOpenDomain() + "/public/combsStair.png"})
                            .putExtra("picture_tip", ""));
                }
            });

            UpLoadPictureOrVideoBlock combStairPicture = new UpLoadPictureOrVideoBlock(container_PLL.getContext());
            combStairPicture.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
            // Required comb-plate photo; the child scan blocks finishing while it is empty.
            combStairPicture.setRequire(true);
            final String combStairPictureUrl = mInspectionWorkBean.getCombsStair();
            if (!TextUtils.isEmpty(combStairPictureUrl)) {
                combStairPicture.handlerUrlFromNet(combStairPictureUrl);
            }
            combStairPicture.enableDivideLine(true);
            combStairPicture.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String value) {
                    // Stores the reported value in combsStair and re-checks finishing.
                    mInspectionWorkBean.setCombsStair(value);
                    isFinishBlocked();
                }
            });
            combStairPicture.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                @Override
                public void onError(String errorStr) {
                    super.onError(container_PLL.getContext().getResources().getString(R.string.Uploading_Failed));
                }
            });
            combStairPicture.isAddTimeWater(true);
            container_PLL.addView(combStairPicture);

            TitleBlock brakeTitle = new TitleBlock(container_PLL.getContext()).setTitleColor(
                    container_PLL.getContext().getResources().getColor(R.color.textColor))
                    .enableStar(true).setTitle("空载、重载工作/附加制动器刹车距离");
            brakeTitle.setBackgroundColor(Color.WHITE);
            container_PLL.addView(brakeTitle);
            // Only this title gets a left padding, taken from
            // DensityUtils.widthPercentToPix(0.04f); the other photo titles keep their default
            // padding.
            brakeTitle.getTitle().setPadding(DensityUtils.widthPercentToPix(0.04f), 0, 0, 0);
            brakeTitle.getTitle().append(com.me.support.utils.TextUtils.highlightSpan(mPhotoSampleStr, getResources().getColor(R.color.common_bg_blue), 0, mPhotoSampleStr.length()));
            brakeTitle.getTitle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(InspectionRecordActivity.this, PhotoExampleActivity.class)
                            .putExtra("picture_url_array", new String[]{OssHelper.getOpenDomain() + "/public/loadWorkBrakeDistance.png"})
                            .putExtra("picture_tip", ""));
                }
            });

            UpLoadPictureOrVideoBlock brakePicture = new UpLoadPictureOrVideoBlock(container_PLL.getContext());
            brakePicture.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
            // Required braking-distance photo; the child scan blocks finishing while it is empty.
            brakePicture.setRequire(true);
            final String brakePictureUrl = mInspectionWorkBean.getLoadWorkBrakeDistance();
            if (!TextUtils.isEmpty(brakePictureUrl)) {
                brakePicture.handlerUrlFromNet(brakePictureUrl);
            }
            brakePicture.enableDivideLine(true);
            brakePicture.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String value) {
                    // Stores the reported value in loadWorkBrakeDistance and re-checks finishing.
                    mInspectionWorkBean.setLoadWorkBrakeDistance(value);
                    isFinishBlocked();
                }
            });
            brakePicture.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                @Override
                public void onError(String errorStr) {
                    super.onError(container_PLL.getContext().getResources().getString(R.string.Uploading_Failed));
                }
            });
            brakePicture.isAddTimeWater(true);
            container_PLL.addView(brakePicture);

            // 扶梯运行满负载试验
            TitleBlock loadTestTitle = new TitleBlock(container_PLL.getContext()).setTitleColor(
                    container_PLL.getContext().getResources().getColor(R.color.textColor))
                    .enableStar(true).setTitle("扶梯满负荷试验");
            loadTestTitle.setBackgroundColor(Color.WHITE);
            container_PLL.addView(loadTestTitle);
            loadTestTitle.getTitle().append(com.me.support.utils.TextUtils.highlightSpan(mPhotoSampleStr, getResources().getColor(R.color.common_bg_blue), 0, mPhotoSampleStr.length()));
            loadTestTitle.getTitle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(InspectionRecordActivity.this, PhotoExampleActivity.class)
                            .putExtra("picture_url_array", new String[]{OssHelper.getOpenDomain() + "/public/escalatorSelf.png"})
                            .putExtra("picture_tip", "满载负荷时扶梯整机照片"));
                }
            });

            UpLoadPictureOrVideoBlock loadTestPicture = new UpLoadPictureOrVideoBlock(container_PLL.getContext());
            loadTestPicture.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
            // Required full-load photo; the child scan blocks finishing while it is empty.
            loadTestPicture.setRequire(true);
            final String loadTestPictureUrl = mInspectionWorkBean.getEscalatorSelf();
            if (!TextUtils.isEmpty(loadTestPictureUrl)) {
                loadTestPicture.handlerUrlFromNet(loadTestPictureUrl);
            }
            loadTestPicture.enableDivideLine(true);
            loadTestPicture.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
                @Override
                public void onSelectedCallBack(String value) {
                    // Stores the reported value in escalatorSelf and re-checks finishing.
                    mInspectionWorkBean.setEscalatorSelf(value);
                    isFinishBlocked();
                }
            });
            loadTestPicture.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
                @Override
                public void onError(String errorStr) {
                    super.onError(container_PLL.getContext().getResources().getString(R.string.Uploading_Failed));
                }
            });
            loadTestPicture.isAddTimeWater(true);
            container_PLL.addView(loadTestPicture);
        }
        // Title of the optional extra upload, shown for every elevator type and carrying no star.
        TitleBlock otherTitle = new TitleBlock(container_PLL.getContext()).setTitleColor(
                container_PLL.getContext().getResources().getColor(R.color.textColor))
                .setTitle("其他");
        otherTitle.setBackgroundColor(Color.WHITE);
        container_PLL.addView(otherTitle);

        // 其他
        UpLoadPictureOrVideoBlock orderPicture = new UpLoadPictureOrVideoBlock(container_PLL.getContext());
        // Optional: not marked required, and its callback stores the URL without re-running
        // isFinishBlocked, so it never affects the finish button.
        orderPicture.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
        final String otherPictureUrl = mInspectionWorkBean.getOrderPic();
        if (!TextUtils.isEmpty(otherPictureUrl)) {
            orderPicture.handlerUrlFromNet(otherPictureUrl);
        }
        orderPicture.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String value) {
                mInspectionWorkBean.setOrderPic(value);
            }
        });
        orderPicture.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onError(String errorStr) {
                super.onError(container_PLL.getContext().getResources().getString(R.string.Uploading_Failed));
            }
        });
        orderPicture.isAddTimeWater(true);
        container_PLL.addView(orderPicture);

        // For finished records, every child that implements IDisenableClick is switched off, which
        // leaves the form read-only in one pass.
        if (mFinishStatus == 1) {
            for (int i = 0; i < container_PLL.getChildCount(); i++) {
                if (container_PLL.getChildAt(i) instanceof IDisenableClick) {
                    ((IDisenableClick) container_PLL.getChildAt(i)).setEnableClick(false);
                }
            }

            // The title links are switched back on after the blanket disable, so a finished record
            // can still open the online form and the evaluation screen, whose buttons read 在线查看.
            if (rectificationListTitle != null) {
                rectificationListTitle.setEnableClick(true);
            }
            if (elevatorDebugRecordTitle != null) {
                elevatorDebugRecordTitle.setEnableClick(true);
            }
            if (dotInstallationQualityEvaluationTitle != null) {
                dotInstallationQualityEvaluationTitle.setEnableClick(true);
            }
        }

        // Sets the finish button's first state from the freshly built form; refreshItemView runs
        // afterwards from onCreate.
        isFinishBlocked();
        LogUtils.e("isEnableClickFinish--> 1442");
    }

    /**
     * 根据是否在线录入 来显示相应的内容
     * isonLine true 在线填写
     * isonLine false 手动填写
     */
    private void setItemViewShowStatus(boolean isonLine) {

        //  如果选择在线录入 那么 隐藏手动录入 优先显示在线录入
        if (elevatorDebugRecordTitle != null) {
            elevatorDebugRecordTitle.setVisibility(isonLine ? View.VISIBLE : View.GONE);

        }
        //  如果选择在线录入 那么 隐藏手动录入 优先显示在线录入
        if (elevatorDebugRecordTitleBlankView != null) {
            elevatorDebugRecordTitleBlankView.setVisibility(isonLine ? View.VISIBLE : View.GONE);
        }

        // 在线录入 就自动填写 rectifyTotalA  rectifyTotalB rectifyTotalC 并disable
        if (isonLine) {
            // Writes the counts just computed from the records into the three inputs, so the
            // display matches the bean before updateScore uses them.
            numberRectification.setMoreInputEditTextStr(
                    mInspectionWorkBean.getRectifyTotalA() + "",
                    mInspectionWorkBean.getRectifyTotalB() + "",
                    mInspectionWorkBean.getRectifyTotalC() + "");
        }
        if (numberRectification != null) {
            // Online mode locks the counts and manual mode lets them be typed, mirroring the check
            // applied when the form was built.
            numberRectification.setEnableClick(isonLine == false);
        }
        if (rectificationListTitle != null) {
            // Each remaining block is null-checked: rectification-list views show only online,
            // site-failure views only in manual mode.
            rectificationListTitle.setVisibility(isonLine ? View.VISIBLE : View.GONE);
        }
        if (rectificationListTitleBlankView != null) {
            rectificationListTitleBlankView.setVisibility(isonLine ? View.VISIBLE : View.GONE);
        }
        if (siteProjectFailureListTitle != null) {
            siteProjectFailureListTitle.setVisibility(isonLine ? View.GONE : View.VISIBLE);
        }
        if (siteProjectFailureList != null) {
            siteProjectFailureList.setVisibility(isonLine ? View.GONE : View.VISIBLE);
        }
        if (siteProjectFailureUpLoadFile != null) {
            siteProjectFailureUpLoadFile.setVisibility(isonLine ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 隐藏整改情况
     *
     * @param isGone
     */
    private void isGoneCorrectStatus(boolean isGone) {
        // Toggles the eight correction views together; it leaves isShowCorrectStatus alone, since
        // refreshItemView sets that flag itself.
        correctStatus.setVisibility(isGone ? View.GONE : View.VISIBLE);
        isRectifyFinish.setVisibility(isGone ? View.GONE : View.VISIBLE);
        isQualified.setVisibility(isGone ? View.GONE : View.VISIBLE);
        inspectorSignature.setVisibility(isGone ? View.GONE : View.VISIBLE);

        signatureDate.setVisibility(isGone ? View.GONE : View.VISIBLE);
        commencementNoticeTitle.setVisibility(isGone ? View.GONE : View.VISIBLE);
        commencementNotice.setVisibility(isGone ? View.GONE : View.VISIBLE);
        upLoadFile.setVisibility(isGone ? View.GONE : View.VISIBLE);
    }

    /**
     * 隐藏 首次复检
     *
     * @param isGone
     */
    private void isGoneFirstCheckStatus(boolean isGone) {
        // Kept in step with the views because isFinishBlocked falls back to the first recheck's
        // conclusion when neither later section shows.
        isShowFirstRecheckStatus = !isGone;

        recheckStatusSt.setVisibility(isGone ? View.GONE : View.VISIBLE);
        isRectifyFinishSt.setVisibility(isGone ? View.GONE : View.VISIBLE);
        isQualifiedSt.setVisibility(isGone ? View.GONE : View.VISIBLE);
        inspectorSignatureSt.setVisibility(isGone ? View.GONE : View.VISIBLE);
        signatureDateSt.setVisibility(isGone ? View.GONE : View.VISIBLE);

        commencementNoticeTitleSt.setVisibility(isGone ? View.GONE : View.VISIBLE);
        commencementNoticeSt.setVisibility(isGone ? View.GONE : View.VISIBLE);
        upLoadFileSt.setVisibility(isGone ? View.GONE : View.VISIBLE);
        devideViewSt.setVisibility(isGone ? View.GONE : View.VISIBLE);

        // Hiding the first recheck hides both later ones; showing it re-derives them from the
        // stored conclusions, so St 0 with Nd 1 shows the second and hides the third.
        if (isGone) {
            // 隐藏二次复检和三次复检的内容
            isGoneSecondCheckStatus(isGone);
            isGoneThirdCheckStatus(isGone);
        } else {
            // 首次复检的内容都不隐藏，就显示

            // 如果首次复检 选择合格 就要 隐藏二次复检 和三次复检
            if (mInspectionWorkBean.getIsQualifiedSt() == 1) {
                // 二次复检就要隐藏
                isGoneSecondCheckStatus(true);
                // 三次复检就要隐藏
                isGoneThirdCheckStatus(true);
            } else {
                // 首次复检 不合格  显示 二次复检
                isGoneSecondCheckStatus(false);
                // 如果 二次复检 合格 隐藏 三次复检
                isGoneThirdCheckStatus(mInspectionWorkBean.getIsQualifiedNd() == 1);
            }
        }
    }

    /**
     * 隐藏 二次复检
     *
     * @param isGone
     */
    private void isGoneSecondCheckStatus(boolean isGone) {
        // This flag must change together with the views, because isFinishBlocked uses it to
        // pick which conclusion gates finishing.
        isShowSecondRecheckStatus = !isGone;

        recheckStatusNd.setVisibility(isGone ? View.GONE : View.VISIBLE);
        isRectifyFinishNd.setVisibility(isGone ? View.GONE : View.VISIBLE);
        isQualifiedNd.setVisibility(isGone ? View.GONE : View.VISIBLE);
        inspectorSignatureNd.setVisibility(isGone ? View.GONE : View.VISIBLE);
        signatureDateNd.setVisibility(isGone ? View.GONE : View.VISIBLE);

        commencementNoticeTitleNd.setVisibility(isGone ? View.GONE : View.VISIBLE);
        commencementNoticeNd.setVisibility(isGone ? View.GONE : View.VISIBLE);
        upLoadFileNd.setVisibility(isGone ? View.GONE : View.VISIBLE);
        devideViewNd.setVisibility(isGone ? View.GONE : View.VISIBLE);
    }

    /**
     * 隐藏三次复检
     *
     * @param isGone
     */
    private void isGoneThirdCheckStatus(boolean isGone) {
        // isFinishBlocked checks this flag before the other recheck flags, so it must match the
        // third section's real visibility.
        isShowThirdRecheckStatus = !isGone;

        recheckStatusRd.setVisibility(isGone ? View.GONE : View.VISIBLE);
        isRectifyFinishRd.setVisibility(isGone ? View.GONE : View.VISIBLE);
        isQualifiedRd.setVisibility(isGone ? View.GONE : View.VISIBLE);
        inspectorSignatureRd.setVisibility(isGone ? View.GONE : View.VISIBLE);
        signatureDateRd.setVisibility(isGone ? View.GONE : View.VISIBLE);

        commencementNoticeTitleRd.setVisibility(isGone ? View.GONE : View.VISIBLE);
        commencementNoticeRd.setVisibility(isGone ? View.GONE : View.VISIBLE);
        upLoadFileRd.setVisibility(isGone ? View.GONE : View.VISIBLE);
        devideViewRd.setVisibility(isGone ? View.GONE : View.VISIBLE);
    }

    /**
     * 根据整改数量计算得分：A类每项扣20分，B类每项扣3分，C类每项扣1分
     */
    private void updateScore() {
        // Worked example: A=1, B=2, C=3 gives 100 − 20 − 6 − 3 = 71, which refreshItemView maps to
        // the first-recheck layout; all counts 0 gives 100, the layout with both sections hidden.
        int score = 100 - mInspectionWorkBean.getRectifyTotalA() * 20 - mInspectionWorkBean.getRectifyTotalB() * 3 - mInspectionWorkBean.getRectifyTotalC();
        mInspectionWorkBean.setScore(score);

        // The score is stored in the bean even when the score block does not exist yet; only the
        // display update and the layout refresh are skipped then.
        if (elevatorInspectionScore == null) {
            return;
        }
        elevatorInspectionScore.setInputString(score + "");
        // refreshItemView decides the visible sections from getScore(), which now holds the
        // value computed here.
        refreshItemView();
    }

    /**
     * 根据检验记录统计 A B C 类不合格项数量
     */
    private void upDateNumberRectification() {
        // getRecords must return a non-null list, and every record with checkResult 0 must have a
        // non-null item code.
        List<InspectionWorkBean.RecordsBean> recordsBeans = mInspectionWorkBean.getRecords();
        int itemCodeACount = 0;
        int itemCodeBCount = 0;
        int itemCodeCCount = 0;
        // Only records with checkResult 0 are counted, by the first letter of the item code; for
        // example A1 failed, B2 failed, B3 passed, C4 failed gives A=1, B=1, C=1, and codes
        // starting with other letters are skipped.
        for (int i = 0; i < recordsBeans.size(); i++) {
            // 0为不合格
            if (recordsBeans.get(i).getCheckResult() == 0) {
                if (recordsBeans.get(i).getItemCode().startsWith("A")) {
                    itemCodeACount++;
                } else if (recordsBeans.get(i).getItemCode().startsWith("B")) {
                    itemCodeBCount++;
                } else if (recordsBeans.get(i).getItemCode().startsWith("C")) {
                    itemCodeCCount++;
                }
            }
        }

        // All three counts are overwritten, so numbers typed in manual mode are replaced when the
        // mode switches to online.
        mInspectionWorkBean.setRectifyTotalA(itemCodeACount);
        mInspectionWorkBean.setRectifyTotalB(itemCodeBCount);
        mInspectionWorkBean.setRectifyTotalC(itemCodeCCount);
    }

    /**
     * Bound by xUtils to btn_finish. It stops while anything blocks finishing and also refuses a
     * score of exactly 100 with a toast; otherwise it sets commitResult 1 and saves.
     */
    @Event(value = R.id.btn_finish)
    private void click_finish(View v) {
        if (isFinishBlocked()) {
            return;
        }
        if (mInspectionWorkBean.getScore() == 100) {
            showToast("请按现场初检实际情况录入！！");
            return;
        }
        mInspectionWorkBean.setCommitResult(1);
        saveInspectWorkData(R.id.btn_finish);
    }

    /**
     * 判断是否可以点击完成验收，返回 true 表示还不能提交
     */
    private boolean isFinishBlocked() {
        // Finished records are never blocked, and their buttons keep the state initBtnStatus gave
        // them.
        if (mFinishStatus == 1) {
            return false;
        }
        // Disabled up front so each early return leaves the button disabled; only the final path
        // turns it back on.
        btn_finish.setEnabled(false);
        // 如果显示了 整改情况 且选择不合格的情况 直接return
        if (isShowCorrectStatus) {
            // While the correction section shows, its conclusion must be 1; for example a score of
            // 90 with isQualified 0 blocks finishing here.
            if (mInspectionWorkBean.getIsQualified() != 1) {
                return true;
            }
        }

        // 如果显示了 三次复检 则需要根据三次复检结果判断
        if (isShowThirdRecheckStatus) {
            // 如果三次复检 不合格 则 直接return
            if (mInspectionWorkBean.getIsQualifiedRd() != 1) {
                // Recheck conclusions are checked latest-visible first: third if shown, else
                // second, else first. For example St 0, Nd 1 with the third hidden passes on the
                // second recheck.
                return true;
            }
        } else if (isShowSecondRecheckStatus) {
            // 如果 不显示三次复检 则 根据二次复检结果
            // 如果二次复检 不合格 则 直接return
            if (mInspectionWorkBean.getIsQualifiedNd() != 1) {
                return true;
            }
        } else if (isShowFirstRecheckStatus) {
            // 如果 之后的两次复检都没显示 则 根据首次复检的结果
            // 如果首次复检 不合格 则 直接return
            if (mInspectionWorkBean.getIsQualifiedSt() != 1) {
                return true;
            }
        }

        // Only visible BaseBlock children marked required are checked, so required blocks inside
        // hidden sections never block finishing; the first one with an empty fill string does.
        for (int i = 0; i < container_PLL.getChildCount(); i++) {
            if (container_PLL.getChildAt(i) instanceof BaseBlock && container_PLL.getChildAt(i).getVisibility() == View.VISIBLE) {
                BaseBlock baseBlock = (BaseBlock) container_PLL.getChildAt(i);
                if (baseBlock.isRequire()) {
                    if (TextUtils.isEmpty(baseBlock.getFillStr())) {
                        return true;
                    }
                }
            }
        }
        // 安装质量评价得分不大于0的时候
        if (mInspectionWorkBean.getSumScore() <= 0) {
            // The evaluation total must be above 0; the default 0 from a missing reply keeps
            // finishing blocked.
            return true;
        }


        // Reached only when every check passed, which is the one place the finish button is
        // enabled.
        btn_finish.setEnabled(true);
        return false;
    }

    /**
     * Saves a draft with commitResult 0 and runs no validation, so an incomplete form can still be
     * stored.
     */
    @Event(value = R.id.btn_save)
    private void click_save(View v) {
        mInspectionWorkBean.setCommitResult(0);
        saveInspectWorkData(R.id.btn_save);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 is handled as well: a debugExit flag closes this screen with RESULT_OK,
        // otherwise the returned bean replaces the current one.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            // The reply Intent is read here without a null check, so the child must return data
            // along with RESULT_OK.
            if (data.getBooleanExtra("debugExit", false)) {
                setResult(RESULT_OK);
                finish();
            } else {
                mInspectionWorkBean = (InspectionWorkBean) data.getSerializableExtra("extra_inspectionwork_bean");
                isFinishBlocked();
            }
        } else if (requestCode == ELEVATOR_PROJECT_INSPECTION_STATUS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The returned bean replaces the current one wholesale; listeners read the field when
            // they fire, so later edits go into this returned object.
            mInspectionWorkBean = (InspectionWorkBean) data.getSerializableExtra("extra_inspectionwork_bean");
            // The score and the three counts are refreshed on screen from the returned bean before
            // the layout is re-derived.
            elevatorInspectionScore.setInputString(mInspectionWorkBean.getScore() + "");
            numberRectification.setMoreInputEditTextStr(
                    mInspectionWorkBean.getRectifyTotalA() + "",
                    mInspectionWorkBean.getRectifyTotalB() + "",
                    mInspectionWorkBean.getRectifyTotalC() + "");

            // refreshItemView runs before isFinishBlocked so the show flags match the returned
            // score when finishing is judged.
            refreshItemView();
            isFinishBlocked();
        } else if (requestCode == INSTALLATION_QUALITY_EVALUATION_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // A missing sumScore extra yields 0, which keeps finishing blocked until a positive
            // score comes back.
            mInspectionWorkBean.setSumScore(data.getIntExtra("sumScore", 0));
            dotInstallationQualityEvaluationScore.setInputString(data.getIntExtra("sumScore", 0) + "");
            isFinishBlocked();
        }
    }

    /**
     * 根据得分来显示相应的内容
     */
    private void refreshItemView() {
        // Thresholds: exactly 100 hides both the correction and recheck sections, 85 to 99 shows
        // the correction section only, and below 85 shows the recheck chain; for example 91 shows
        // correction and 71 shows the first recheck.
        if (mInspectionWorkBean.getScore() == 100) {
            // 满分 则 不显示 整改情况和第一次复检结果
            isGoneCorrectStatus(true);
            isGoneFirstCheckStatus(true);
            // The flags are set again after the isGone calls, so they hold the chosen layout even
            // where those calls already changed them.
            isShowCorrectStatus = false;
            isShowFirstRecheckStatus = false;
        } else if (mInspectionWorkBean.getScore() >= 85) {
            // 初检得分 >= 85  则 显示 整改情况
            isGoneCorrectStatus(false);
            // 隐藏首次复检
            isGoneFirstCheckStatus(true);
            isShowCorrectStatus = true;
            isShowFirstRecheckStatus = false;
        } else {
            // 初检得分 < 85  则 隐藏 整改情况
            isGoneCorrectStatus(true);
            // 显示首次复检
            isGoneFirstCheckStatus(false);
            isShowCorrectStatus = false;
            isShowFirstRecheckStatus = true;
        }
    }

    /**
     * 获取表单信息
     */
    public void upDateTabView(int position) {
        // Reloads the record for mInstallationId through getInspectWorkData.
        getInspectWorkData(mInstallationId);
    }

    /**
     * 保存表单信息
     */
    private void saveInspectWorkData(int viewId) {
        // The whole bean is serialized with Gson, so commitResult must be set before this call;
        // both buttons pass their own id to pick the success behaviour.
        HttpHelper.saveInspectWorkData(new Gson().toJson(mInspectionWorkBean), new HttpCallback(InspectionRecordActivity.this) {
            @Override
            public void onSuccess(Object jsonObj) {
                showLoadingFrame(false);
                // Finish passes true to maskOperation, reports RESULT_OK and closes after 2000 ms;
                // save only shows a toast and keeps the screen open.
                if (viewId == R.id.btn_finish) {
                    showToast(R.string.SubmitSuccessfully);
                    maskOperation(true);
                    setResult(Activity.RESULT_OK);
                    getHandler().postDelayed(() -> finish(), 2000);
                } else {
                    showToast(R.string.SaveSuccess);
                }
            }

            @Override
            public void onError(String errorStr) {
                // The base class handles the error first; the message is then logged.
                super.onError(errorStr);
                LogUtils.e("errorStr-->" + errorStr);
            }
        });
    }

    /**
     * 获取验收表单信息
     */
    private void getInspectWorkData(String installationId) {
        // The callback's context is the top activity cast to MyBaseActivity, so that activity must
        // be a MyBaseActivity when the request starts.
        HttpHelper.getInspectWorkData(installationId, new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object jsonObj) {
                if (jsonObj != null && !TextUtils.isEmpty(jsonObj.toString())) {
                    // A non-empty payload is treated as an InspectionWorkBean and replaces the
                    // current bean; the form blocks are not rebuilt from it here.
                    mInspectionWorkBean = (InspectionWorkBean) jsonObj;
                    // isRecheck selects the tab titles: 0 gives one title, 1 gives two, and any
                    // other value, negative ones included, gives three.
                    switch (mInspectionWorkBean.getIsRecheck()) {
                        case 0:
                            sTitle = new String[1];
                            sTitle[0] = "检验情况";
                            break;
                        case 1:
                            sTitle = new String[2];
                            sTitle[0] = "检验情况";
                            sTitle[1] = "复检";
                            break;
                        default:
                            sTitle = new String[3];
                            sTitle[0] = "检验情况";
                            sTitle[1] = "复检";
                            sTitle[2] = "二次复检";
                            break;
                    }

                    // Each fragment receives the new bean, so every entry must be a LazyFragment
                    // or the cast throws.
                    for (int i = 0; i < fragments.size(); i++) {
                        ((LazyFragment) fragments.get(i)).setData(mInspectionWorkBean);
                    }
                }
            }
        });
    }
}
