/*
 * Shows one installation's spot-check record as a single required photo-or-video upload block, and
 * lets the user save it as a draft or submit it. onCreate reads the installation id and finish
 * status from the intent, sets the button states, builds the block from mSpotCheck (still empty at
 * that point), then requests the detail. The response fills mSpotCheck and rebuilds the block so
 * the uploaded media is shown. The block's selection listener keeps mSpotCheck current, and both
 * buttons post it through saveInstallCheckDetailData, differing only in the isSpotCheck flag and
 * in what happens on success. A finish status of 1 makes the whole screen read-only.
 */
package com.obdetix.service.activity.work.installCheck;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdetix.service.helper.HttpHelper;
import com.me.support.R;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.LogUtils;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.commonBlock.BaseBlock;
import com.me.support.widget.commonBlock.IDisenableClick;
import com.me.support.widget.commonBlock.TitleBlock;
import com.me.support.widget.commonBlock.UpLoadPictureOrVideoBlock;
import com.qw.soul.permission.SoulPermission;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 试装抽查详情
 */
public class InstallCheckDetailActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(R.id.container_PLL)
    private PercentLinearLayout container_PLL;

    @ViewInject(R.id.btn_save)
    private TextView btn_save;
    @ViewInject(R.id.btn_submit)
    private TextView btn_submit;

    private String mInstallationId;
    /**
     * Passed in by the list screen. 1 means the check is finished and the screen is read-only; any
     * other value, including the default 0 when the extra is absent, allows editing.
     */
    private int mFinishStatus;

    /**
     * Recreated on every addcivilItem call, so it always refers to the block currently inside
     * container_PLL.
     */
    private UpLoadPictureOrVideoBlock mSpotCheckBlock;


    // 抽查资料信息
    private String mSpotCheck = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_check_detail);
        // Injection must run right after setContentView so the @ViewInject fields are non-null
        // before initTitleBar and initBtnStatus touch them.
        x.view().inject(this);
        mInstallationId = getIntent().getStringExtra("extra_installationId");
        // 抽查状态
        mFinishStatus = getIntent().getIntExtra("extra_finish_status", 0);
        // 初始化标题栏
        initTitleBar();
        // Submit starts disabled in both branches. It is enabled later only when mSpotCheck has
        // content, either in addcivilItem's echo step or in the selection listener.
        initBtnStatus(mFinishStatus);
        // The first build runs with mSpotCheck still empty, so the user sees an empty upload block
        // until the detail request returns.
        addcivilItem();
        // 获取抽查详情数据
        getInstallCheckDetailData(mInstallationId);
    }

    // 初始化标题栏
    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText("试装抽查详情");
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }


    private void initBtnStatus(int finishStatus){
        if(finishStatus == 1){
            btn_save.setEnabled(false);
            btn_submit.setEnabled(false);
        }else {
            btn_submit.setEnabled(false);
        }

        // For status 1, both buttons are disabled and their parent row is hidden as well, so
        // neither save nor submit can be reached.
        if(finishStatus == 1){
            ((ViewGroup)btn_save.getParent()).setVisibility(View.GONE);
        }
    }

    // 根据已填写状态添加布局item
    private void addcivilItem() {
        // 先清空
        container_PLL.removeAllViews();
        TitleBlock  mTitleBlock = new TitleBlock(this)
                .setTitleColor(getResources().getColor(R.color.textColor))
                .enableStar(true)
                .setTitle("试装项目现场抽查表");
        mTitleBlock.setBackgroundColor(Color.WHITE);
        container_PLL.addView(mTitleBlock);
        mSpotCheckBlock = new UpLoadPictureOrVideoBlock(this);
        mSpotCheckBlock.setmOpenType(UpLoadPictureOrVideoBlock.OpenType.CHOOSE_PICTURE_AND_VIDEO_WITH_CAMERA);
        mSpotCheckBlock.setRequire(true);
        mSpotCheckBlock.setNotFillHintStr("请先上传试装项目现场抽查表的照片或视频");
        // 回显已上传的抽查资料
        if(!TextUtils.isEmpty(mSpotCheck)){
            // When echoing saved media on a finished record, submit stays disabled even though
            // data exists.
            if(mFinishStatus != 1){
                btn_submit.setEnabled(true);
            }
            mSpotCheckBlock.handlerUrlFromNet(mSpotCheck);
        }
        mSpotCheckBlock.setOnSelectedListener(new BaseBlock.OnSelectedListener() {
            @Override
            public void onSelectedCallBack(String pictureOrVideoStr) {
                mSpotCheck = pictureOrVideoStr;
                // Removing all media empties mSpotCheck and disables submit again, so submit
                // tracks whether anything is attached.
                btn_submit.setEnabled(!TextUtils.isEmpty(mSpotCheck));
            }
        });
        // The callback is bound to this screen.
        mSpotCheckBlock.setOnOssCallback(new HttpCallback(InstallCheckDetailActivity.this) {
            @Override
            public void onError(String errorStr) {
                // Replaces the incoming error text with a generic upload-failed string before
                // passing it on to the base handling.
                super.onError(getResources().getString(R.string.Uploading_Failed));
            }
        });
        mSpotCheckBlock.isAddAddressAndTimeWater(true, "");
        container_PLL.addView(mSpotCheckBlock);

        // Every child implementing IDisenableClick is locked, so a finished record can be viewed
        // but not changed.
        if (mFinishStatus == 1) {
            for (int j = 0; j < container_PLL.getChildCount(); j++) {
                if (container_PLL.getChildAt(j) instanceof IDisenableClick) {
                    ((IDisenableClick) container_PLL.getChildAt(j)).setEnableClick(false);
                }
            }
        }
    }

    /**
     * 获取试装抽查详情
     */
    private void getInstallCheckDetailData(String detailId) {
        // This callback is bound to whatever activity SoulPermission reports as on top, not
        // explicitly to this one.
        HttpHelper.getInstallCheckDetailData(detailId, new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()) {
            @Override
            public void onSuccess(Object object) {
                // A null or empty response leaves mSpotCheck and the blank block unchanged.
                if (null != object && !TextUtils.isEmpty(object.toString())) {
                    JSONObject returnObject = (JSONObject) object;
                    mSpotCheck = returnObject.optString("spotCheck");
                    LogUtils.e("mSpotCheck-->"+mSpotCheck);
                    // Rebuilding clears the container and creates a fresh block with new
                    // listeners, which is why mSpotCheckBlock is reassigned each time.
                    addcivilItem();
                }
            }
        });

    }

    @Event(R.id.btn_submit)
    private void click_confirm(View view) {
        // 信息填写是否完整判定
        for (int j = 0; j < container_PLL.getChildCount(); j++) {
            if (container_PLL.getChildAt(j) instanceof BaseBlock) {
                BaseBlock block = (BaseBlock) container_PLL.getChildAt(j);
                if (block.isRequire() && TextUtils.isEmpty(block.getFillStr())) {
                    showToast(block.getNotFillHintStr());
                    return;
                }
            }
        }
        // 信息填写完整，提交信息
        try {
            JSONObject object = new JSONObject();
            object.put("id", mInstallationId);
            // 1 marks the check as completed; the save path sends the same body with 0, so a draft
            // stays unfinished on the server side.
            object.put("isSpotCheck", 1);
            object.put("spotCheck", mSpotCheck);
            saveInstallCheckDetailData(object.toString(), R.id.btn_submit);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Event(R.id.btn_save)
    private void click_cancel(View view) {
        // 不用填写信息判定，直接保存
        try {
            JSONObject object = new JSONObject();
            object.put("id", mInstallationId);
            // No completeness check here, so mSpotCheck may be sent empty.
            object.put("isSpotCheck", 0);
            object.put("spotCheck", mSpotCheck);
            saveInstallCheckDetailData(object.toString(), R.id.btn_save);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 保存试装抽查详情
     */
    private void saveInstallCheckDetailData(String modelStr, int viewId) {
        // viewId is only used to choose the success behaviour; the request body is the same shape
        // for both buttons.
        HttpHelper.saveInstallCheckDetailData(modelStr, new HttpCallback(this) {
            @Override
            public void onSuccess(Object object) {
                showLoadingFrame(false);
                if (viewId == R.id.btn_submit) {
                    showToast(R.string.SubmitSuccessfully);
                    // After a submit, the screen is masked, returns RESULT_OK so the list (request
                    // code 100) reloads page one, and closes after 2000 ms so the toast stays
                    // visible.
                    maskOperation(true);
                    setResult(RESULT_OK);
                    getHandler().postDelayed(() -> finish(), 2000);
                } else {
                    showToast(R.string.SaveSuccess);
                }
            }

            @Override
            public void onError(String errorStr) {
                LogUtils.e("errorStr-->" + errorStr);
                // The loading frame is hidden on failure too, before the base class handles the
                // error text.
                showLoadingFrame(false);
                super.onError(errorStr);
            }
        });
    }
}
