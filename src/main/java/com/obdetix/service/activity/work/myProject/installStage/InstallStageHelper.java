/*
 * Static helpers shared by the install-stage form screens. Every view helper ends in addView,
 * which appends a full-width plain View to the end of the given container, so the order of calls
 * is the order on screen. The other helpers do four jobs: open a transfer dialog that sends the
 * typed reason to the server; fetch an installation's electronic fence and open
 * PickLocationActivity with it; map a stage step to its screen class through JumpPageHelper; and
 * turn a stage status into its label. The class keeps no fields, so nothing carries over between
 * calls.
 */
package com.obdetix.service.activity.work.myProject.installStage;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.jalratia.lottiealertdialoglibrary.ClickInputListener;
import com.jalratia.lottiealertdialoglibrary.LottieInputDialog;
import com.me.support.R;
import com.me.support.activity.PickLocationActivity;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.push.strategy.JumpPageHelper;
import com.me.support.utils.DensityUtils;
import com.obdetix.service.entity.ElectronicFenceBean;
import com.obdetix.service.helper.HttpHelper;
import com.qw.soul.permission.SoulPermission;

/**
 * 安装阶段各表单页共用的方法：分隔块、空白块、转让弹窗、电子围栏查看、步骤对应的页面
 */
public class InstallStageHelper {

    //表单顶部/分组之间的灰色分隔块
    public static View addDevideView(ViewGroup viewGroup) {
        // The height comes from DensityUtils.widthPercentToPix(0.02), the same value addWhiteView
        // uses by default, so grey and white blocks added next to each other have equal height.
        return addView(viewGroup, DensityUtils.widthPercentToPix(0.02), viewGroup.getResources().getColor(R.color.BackgroundColor));
    }

    public static View addWhiteView(ViewGroup viewGroup) {
        // Uses the same 0.02 width share as the grey separator.
        return addWhiteView(viewGroup, DensityUtils.widthPercentToPix(0.02));
    }

    public static View addWhiteView(ViewGroup viewGroup, int height) {
        return addView(viewGroup, height, Color.WHITE);
    }

    //白色空白块，底部一条分隔线
    public static View addBlankViewWithBottomLine(ViewGroup viewGroup, int height) {
        // The white block is appended first and the line after it, so the line sits directly under
        // the block; the block is returned, not the line.
        View view = addWhiteView(viewGroup, height);
        addDivideLine(viewGroup);
        return view;
    }

    public static View addDivideLine(ViewGroup viewGroup) {
        // The height of 1 is in pixels, because LayoutParams heights are pixel values, so the line
        // is one physical pixel thick on any screen density.
        return addView(viewGroup, 1, viewGroup.getResources().getColor(R.color.DarkDivideLineColor));
    }

    /**
     * The child is added before its layout params are touched: a new View has no LayoutParams
     * until ViewGroup.addView gives it the container's defaults, and getLayoutParams() would
     * return null before that; width and height are then changed in place.
     */
    private static View addView(ViewGroup viewGroup, int height, int color) {
        View view = new View(viewGroup.getContext());
        viewGroup.addView(view);
        view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.getLayoutParams().height = height;
        view.setBackgroundColor(color);
        return view;
    }

    //转让安装工单：填写原因后提交
    public static void showTransitionDialog(MyBaseActivity activity, String installationId, HttpCallback callback) {
        // The positive listener validates and submits, and the negative one only closes; the
        // caller's callback receives the server's answer to the transfer.
        LottieInputDialog inputDialog = new LottieInputDialog.Builder(activity, 6, "write_animate.json")
                .setCustomScale(1.3f)
                .setTitle("转让")
                .setPositiveText(activity.getString(R.string.Confirm))
                .setNegativeText(activity.getString(R.string.Cancel))
                .setPositiveButtonColor(activity.getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(activity.getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE)
                .setNegativeTextColor(Color.WHITE)
                .setPositiveListener(new ClickInputListener() {
                    @Override
                    public void onClick(LottieInputDialog dialog) {
                        // The reason is trimmed before the check, so "   " counts as empty; the
                        // toast shows and the dialog stays open for another try.
                        if (dialog.getInputString().trim().isEmpty()) {
                            activity.showToast("请输入转让原因");
                            return;
                        }
                        dialog.dismiss();
                        // The trimmed reason that passed the check is the one sent, together with
                        // the fixed value 0; what happens after success is left to the caller's
                        // callback.
                        HttpHelper.transferInstallOrder(installationId, dialog.getInputString().trim(), 0, callback);
                    }
                })
                .setNegativeListener(new ClickInputListener() {
                    @Override
                    public void onClick(LottieInputDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build();
        // Taps outside do not close the dialog, so it can only be left through Confirm or Cancel.
        inputDialog.setCanceledOnTouchOutside(false);
        inputDialog.show();
        inputDialog.setInputHint("请输入转让原因");
    }

    //查看已设置的电子围栏
    public static void getElectronicFenceData(String installationId) {
        // The top activity is cast to MyBaseActivity, so this must only be called while a
        // MyBaseActivity is in front; any other activity type makes the cast throw
        // ClassCastException.
        MyBaseActivity activity = (MyBaseActivity) SoulPermission.getInstance().getTopActivity();
        // The activity captured here, at call time, starts the picker later, even if another
        // screen is on top when the response arrives.
        HttpHelper.getElectronicFenceData(installationId, new HttpCallback(activity) {
            @Override
            public void onSuccess(Object data) {
                // On success the picker always opens in fence mode for this installation with
                // finish status 1, whether or not a fence exists.
                Intent intent = new Intent(activity, PickLocationActivity.class)
                        .putExtra("isSetUpElectronicFence", true)
                        .putExtra("extra_finish_status", 1)
                        .putExtra("extra_installationId", installationId);
                // With null data the picker opens without lat, lng and add extras. Non-null data
                // must be an ElectronicFenceBean, or the cast below throws.
                if (data != null) {
                    ElectronicFenceBean fence = (ElectronicFenceBean) data;
                    intent.putExtra("lat", fence.getLatitude())
                            .putExtra("lng", fence.getLongitude())
                            .putExtra("add", fence.getMyAddress());
                }
                activity.startActivity(intent);
            }
        });
    }

    public static Class getActivityClassByInstallStageStep(int step) {
        return JumpPageHelper.getActivityClassByInstallStageStep(step);
    }

    //阶段完成状态 -1未开始 0正在进行 1已完成
    public static String getFinishStatusTextStr(int finishStatus) {
        // Only 0 and 1 have their own label; -1 and any other value fall through to "未开始", so
        // getFinishStatusTextStr(5) also returns "未开始".
        switch (finishStatus) {
            case 0:
                return "正在进行";
            case 1:
                return "已完成";
        }
        return "未开始";
    }
}
