/*
 * Shows and saves the record of failed items from an installation quality inspection. The screen
 * is built from an InstallQualityInspectionBean passed in the launching Intent. onCreate reads
 * that bean and a finish status, then addItem rebuilds the container: read-only project fields,
 * one numbered row per failed item, and editable blocks whose listeners write each change straight
 * into the bean's badness record. That bean is the shared state: the blocks change it, click_save
 * copies its badness fields into an InstallQualityBadItemBean sent as JSON, and the success
 * callback returns the same bean as the activity result. A finish status of 1 locks the save
 * button and every clickable block.
 */
package com.obdetix.service.activity.work.myProject;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdetix.service.activity.work.myProject.installStage.InstallStageHelper;
import com.obdetix.service.entity.InstallQualityBadItemBean;
import com.obdetix.service.entity.InstallQualityInspectionBean;
import com.obdetix.service.helper.HttpHelper;
import com.google.gson.Gson;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.LogUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.UploadMultipleFileView;
import com.me.support.widget.commonBlock.BadItmeFormBlock;
import com.me.support.widget.commonBlock.BaseBlock;
import com.me.support.widget.commonBlock.IDisenableClick;
import com.me.support.widget.commonBlock.InputBlock;
import com.me.support.widget.commonBlock.RatioBlock;
import com.me.support.widget.commonBlock.SelectionBlock;
import com.me.support.widget.commonBlock.SignatureBlock;
import com.me.support.widget.commonBlock.TitleBlock;
import com.me.support.widget.commonBlock.UpLoadPictureOrVideoBlock;
import com.qw.soul.permission.SoulPermission;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.List;

/**
 * @description 功能： 安装质量检查不合格项目记录表
 **/
public class InstallQualityBadItemListActivity extends MyBaseActivity {

    /**
     * Intent extra key used both to receive the inspection bean in onCreate and to return the
     * updated bean in the save result, so callers read and write the bean under this same key.
     */
    public static final String EXTRA_INSTALLQUALITYINSPECTIONBEAN_BEAN = "extra_installqualityinspectionbean_bean";
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.container_PLL)
    private PercentLinearLayout container_PLL;

    /**
     * Installation id copied from the bean in onCreate; click_save takes the id from the bean
     * itself rather than from this field.
     */
    private String mInstallationId;
    private InstallQualityInspectionBean mInstallQualityInspectionBean;
    /**
     * Read from the "extra_finish_status" extra and defaults to 0 when absent; only the value 1
     * changes behaviour, by disabling save and all IDisenableClick blocks.
     */
    private int mFinishStatus;

    private SignatureBlock signatureBlock;
    private SelectionBlock date;
    private RatioBlock isQualifiedSt, isRectifyFinishSt;
    private InputBlock projectName;
    private InputBlock address;
    private InputBlock installUnit;
    private InputBlock contractCode;
    /**
     * Refers only to the last failed-item row created, since the loop in addItem reassigns it for
     * each item.
     */
    private BadItmeFormBlock badItemListBlock;
    private UploadMultipleFileView upLoadWord;
    @ViewInject(R.id.btn_save)
    private TextView btn_save;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_install_quality_bad_item_list);
        // xUtils injection runs after setContentView so the @ViewInject fields resolve and the
        // @Event handler for btn_save is bound; titleBar, container_PLL and btn_save are null
        // before this call.
        x.view().inject(this);

        // The bean extra is required: if it is absent the cast yields null and the next line
        // throws before any view is built.
        mInstallQualityInspectionBean = (InstallQualityInspectionBean) getIntent().getSerializableExtra(EXTRA_INSTALLQUALITYINSPECTIONBEAN_BEAN);
        mInstallationId = mInstallQualityInspectionBean.getInstallationId();
        mFinishStatus = getIntent().getIntExtra("extra_finish_status",0);
        // Runs after injection because it touches btn_save; addItem comes last and also reads
        // mFinishStatus to lock the blocks it creates.
        initBtnStatus(mFinishStatus);
        initTitleBar();
        addItem(container_PLL);
    }



    /**
     * Only disables the button; for any other status it keeps the state set by the layout.
     */
    private void initBtnStatus(int finishStatus) {
        if (finishStatus == 1) {
            btn_save.setEnabled(false);
        }
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText("不良项目记录表");
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(view -> onBackPressed());
    }

    private void addItem(PercentLinearLayout container) {
        // Clearing first means a repeated call does not duplicate blocks, and the lock loop at the
        // end only walks the children this call added.
        container.removeAllViews();

        InstallStageHelper.addDevideView(container);

        // The four header fields are copied from the badness record with input disabled and the
        // hint cleared, so they display without a placeholder prompt and cannot be edited.
        projectName = new InputBlock(this)
                .setTitle("用户名称")
                .setInputEnable(false)
                .setInputString(mInstallQualityInspectionBean.getBadness().getProjectName());
        container.addView(projectName);
        projectName.enableDivideLine(true);
        projectName.setHintString("");
        projectName.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        projectName.setBackgroundColor(Color.WHITE);



        address = new InputBlock(this)
                .setTitle("地址")
                .setInputEnable(false)
                .setInputString(mInstallQualityInspectionBean.getBadness().getInstallAddress());
        container.addView(address);
        address.enableDivideLine(true);
        address.setHintString("");
        address.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        address.setBackgroundColor(Color.WHITE);

        installUnit = new InputBlock(this)
                .setTitle("安装单位")
                .setInputEnable(false)
                .setInputString(mInstallQualityInspectionBean.getBadness().getInstallUnit());
        container.addView(installUnit);
        installUnit.enableDivideLine(true);
        installUnit.setHintString("");
        installUnit.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        installUnit.setBackgroundColor(Color.WHITE);

        contractCode = new InputBlock(this)
                .setTitle("合同号")
                .setInputEnable(false)
                .setInputString(mInstallQualityInspectionBean.getBadness().getContractCode());
        container.addView(contractCode);
        contractCode.enableDivideLine(true);
        contractCode.setHintString("");
        contractCode.autoBlockSizeWithTitle(ViewGroup.LayoutParams.MATCH_PARENT);
        contractCode.setBackgroundColor(Color.WHITE);


        TitleBlock titleBlock = new TitleBlock(this)
                .setTitle("安装过程发现的不合格项目").setTitleBold(true);
        container.addView(titleBlock);
        titleBlock.setTextInCenter();
        titleBlock.setBackgroundColor(getResColor(R.color.BackgroundColor));

        // A null list adds no rows; otherwise rows are numbered from 1, so three items give rows
        // "1", "2" and "3", each showing that item's contents.
        List<InstallQualityInspectionBean.BadnessBean.BadnessItemsBean> badnessItemsBeanList=mInstallQualityInspectionBean.getBadness().getBadnessItems();
        if (badnessItemsBeanList != null){
            for (int i = 0; i < mInstallQualityInspectionBean.getBadness().getBadnessItems().size(); i++) {
                String content = mInstallQualityInspectionBean.getBadness().getBadnessItems().get(i).getContents();
                String badNum = (i + 1) + "";
                container.addView(badItemListBlock = new BadItmeFormBlock(this).setData(content, badNum));
                badItemListBlock.enableDivideLine(true);
            }
        }


        // The buttons carry tags "1" and "0", the same integers stored on the badness record, so
        // setSelectionByTag can preselect from the stored value turned into a string, e.g. 1
        // selects "是".
        container.addView(isRectifyFinishSt = new RatioBlock(container.getContext())
                .enableTitle().setTitle("现场是否整改完毕")
                .enableStar(true)
                .setTitleColor(getResources().getColor(R.color.textColor))
                .alignEnd().addButton("是", "1").addButton("否", "0"));
        isRectifyFinishSt.setBackgroundColor(Color.WHITE);
        isRectifyFinishSt.setEnableClick(true);

        isRectifyFinishSt.setSelectionByTag(mInstallQualityInspectionBean.getBadness().getIsRectifyFinish() + "");
        isRectifyFinishSt.enableDivideLine(true);
        isRectifyFinishSt.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String selection) {
                // The callback receives the button label, not its tag; "是" stores 1 and any other
                // label stores 0.
                int isRectifyFinish = "是".equals(selection) ? 1 : 0;
                mInstallQualityInspectionBean.getBadness().setIsRectifyFinish(isRectifyFinish);

            }
        });


        // Built like the rectification block above, with tags "1" for "合格" and "0" for "不合格".
        container.addView(isQualifiedSt = new RatioBlock(container.getContext())
                .enableTitle().setTitle("结论")
                .enableStar(true)
                .setTitleColor(getResources().getColor(R.color.textColor))
                .alignEnd().addButton("合格", "1").addButton("不合格", "0"));
        isQualifiedSt.setBackgroundColor(Color.WHITE);
        isQualifiedSt.setEnableClick(true);

        isQualifiedSt.setSelectionByTag(mInstallQualityInspectionBean.getBadness().getIsQualified() + "");
        isQualifiedSt.setSelectionByTag("");
        // 在不合格项目的界面 结论用单选框
        isQualifiedSt.enableDivideLine(true);
        isQualifiedSt.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String selection) {
                // Same mapping as above: "合格" stores 1 and any other label stores 0.
                int isQualified = "合格".equals(selection) ? 1 : 0;
                mInstallQualityInspectionBean.getBadness().setIsQualified(isQualified);

            }
        });


        titleBlock = new TitleBlock(container.getContext())
                .setTitleColor(container.getContext().getResources().getColor(R.color.textColor))
                .enableStar(true).setTitle("整改图片");
        titleBlock.setBackgroundColor(Color.WHITE);
        container.addView(titleBlock);

        // The rectification picture is required and the block can open both the camera and video
        // capture; when the record already has a picture value it is loaded from the network so an
        // existing upload is shown.
        UpLoadPictureOrVideoBlock upLoadPic = new UpLoadPictureOrVideoBlock(container.getContext());
        upLoadPic.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.OPEN_CAMERA_AND_VIDEO);
        upLoadPic.setRequire(true);
        upLoadPic.setNotFillHintStr(getResources().getString(R.string.PleaseUploadRectificationPictures));
        String rectifyPic = mInstallQualityInspectionBean.getBadness().getRectifyPic();
        if (!TextUtils.isEmpty(rectifyPic)) {
            upLoadPic.handlerUrlFromNet(rectifyPic);
        }
        upLoadPic.enableDivideLine(true);
        // Each selection replaces the stored rectifyPic value on the badness record.
        upLoadPic.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String selection) {
                mInstallQualityInspectionBean.getBadness().setRectifyPic(selection);
            }
        });

        // Upload callbacks are bound to whichever activity SoulPermission reports as on top, cast
        // to MyBaseActivity; onError passes a fixed localized upload-failed string to the base
        // handler instead of the returned message.
        upLoadPic.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onError(String errorStr) {
                super.onError(container.getContext().getResources().getString(R.string.Uploading_Failed));
            }
        });
        // Turns on the address-and-time watermark for captured media, with an empty second
        // argument.
        upLoadPic.isAddAddressAndTimeWater(true, "");

        container.addView(upLoadPic);


        // The file view starts with the record's existing document URLs and names, so files
        // uploaded earlier are listed again.
        container.addView(upLoadWord = new UploadMultipleFileView(container.getContext())
                .setSelectedStr(mInstallQualityInspectionBean.getBadness().getDocumentsUrl(), mInstallQualityInspectionBean.getBadness().getDocuments())
                .setSelectFileCallback((selectFileUrls, selectFileNames) -> {
                    // Both the file URLs and the file names are written together, so the two lists
                    // stay in step on the badness record.
                    mInstallQualityInspectionBean.getBadness().setDocumentsUrl(selectFileUrls);
                    mInstallQualityInspectionBean.getBadness().setDocuments(selectFileNames);
                }));
        // On success a non-empty result is passed to onError, so the base error handling shows the
        // returned text; a null or empty result does nothing.
        upLoadWord.setOnOssCallback(new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object result) {
                if (result != null&& !TextUtils.isEmpty(result.toString())) {
                        onError(result.toString());
                }
            }
        });


        // 安装班组签名
        InstallStageHelper.addDevideView(container);
        // The signature block starts from the stored inspectorSignatureNd key, and each new
        // signature key replaces it on the record; the St signature and date are not edited here
        // and click_save copies them unchanged.
        signatureBlock = new SignatureBlock(container.getContext())
                .setTitle("安装班组签名");
        signatureBlock.enableDivideLine(true);
        signatureBlock.setSignatureImgKey(mInstallQualityInspectionBean.getBadness().getInspectorSignatureNd());
        signatureBlock.enableStar(true);
        signatureBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {

            @Override
            public void onSelectedCallBack(String signatureImgKey) {
                LogUtils.e("signatureImgKey-->" + signatureImgKey);
                mInstallQualityInspectionBean.getBadness().setInspectorSignatureNd(signatureImgKey);
            }
        });
        container.addView(signatureBlock);


        // 日期
        container.addView(date = new SelectionBlock(container.getContext())
                .setSelectionType(SelectionBlock.DATE)
                .enableStar(true)
                .setTitleColor(getResources().getColor(R.color.textColor))
                .setTitle("日期"));
        date.setBackgroundColor(Color.WHITE);
        date.setRequire(true);
        date.setNotFillHintStr("请先选择日期");
        // The date block is required and preselected from signatureDateNd; each picked date string
        // is written back to the same field.
        date.setSelectionString(mInstallQualityInspectionBean.getBadness().getSignatureDateNd());

        date.enableDivideLine(true);
        date.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String selection) {
                mInstallQualityInspectionBean.getBadness().setSignatureDateNd(selection);
            }
        });

        // Runs after every block has been added so the loop reaches all of them; only children
        // implementing IDisenableClick are locked, so title blocks and divide views are passed
        // over.
        if (mFinishStatus == 1) { // 已完成时禁止编辑
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof IDisenableClick) {
                    ((IDisenableClick)container.getChildAt(i)).setEnableClick(false);
                }

            }
        }


    }

    /**
     * 保存安装质量检查不合格数据
     *
     * @param installQualityInspectionBean
     */
    private void saveInstallQualityInspectionCheckBadnessData(String installQualityInspectionBean) {
        // On success the loading frame is hidden, a toast is shown and RESULT_OK is set with the
        // in-memory bean, which already holds every edit; the activity stays open. Errors go
        // through the base handler and are then logged.
        HttpHelper.saveInstallQualityInspectionCheckBadnessData(installQualityInspectionBean, new HttpCallback(this) {
            @Override
            public void onSuccess(Object result) {
                InstallQualityBadItemListActivity.this.showLoadingFrame(false);
                InstallQualityBadItemListActivity.this.showToast(R.string.SaveSuccess);
                InstallQualityBadItemListActivity.this.setResult(RESULT_OK,new Intent().putExtra(EXTRA_INSTALLQUALITYINSPECTIONBEAN_BEAN,mInstallQualityInspectionBean));
            }

            @Override
            public void onError(String errorStr) {
                super.onError(errorStr);
                LogUtils.e("errorStr-->" + errorStr);
            }
        });
    }


    @Event(R.id.btn_save)
    private void click_save(View v){
        InstallQualityBadItemBean bean=new InstallQualityBadItemBean();
        // The commit result is set to 0 on every save from this screen.
        bean.setCommitResult(0);
        bean.setDocuments(mInstallQualityInspectionBean.getBadness().getDocuments());
        bean.setDocumentsUrl(mInstallQualityInspectionBean.getBadness().getDocumentsUrl());
        bean.setDocumentsUrl(mInstallQualityInspectionBean.getBadness().getDocumentsUrl());
        bean.setInspectorSignatureNd(mInstallQualityInspectionBean.getBadness().getInspectorSignatureNd());
        bean.setInspectorSignatureSt(mInstallQualityInspectionBean.getBadness().getInspectorSignatureSt());
        bean.setInstallationId(mInstallQualityInspectionBean.getInstallationId());
        bean.setIsQualified(mInstallQualityInspectionBean.getBadness().getIsQualified());

        bean.setIsRectifyFinish(mInstallQualityInspectionBean.getBadness().getIsRectifyFinish());
        bean.setRectifyPic(mInstallQualityInspectionBean.getBadness().getRectifyPic());
        bean.setSignatureDateNd(mInstallQualityInspectionBean.getBadness().getSignatureDateNd());
        bean.setSignatureDateSt(mInstallQualityInspectionBean.getBadness().getSignatureDateSt());
        // The badness record's id is sent along with the installation id, together with the copied
        // badness fields.
        bean.setId(mInstallQualityInspectionBean.getBadness().getId());

        // Gson turns the assembled bean into a JSON string, which is the only argument the save
        // helper passes on to HttpHelper.
        saveInstallQualityInspectionCheckBadnessData(new Gson().toJson(bean));

    }
}
