/*
 * Runs a QR code scanner screen on top of CaptureActivity, with its own layout and its own torch
 * and back buttons. onCreate lets the base class build the screen and camera helper first. It then
 * injects views, takes the CameraManager, and positions and hooks up the controls in that order.
 */
package com.me.support.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.king.zxing.CaptureActivity;
import com.king.zxing.camera.CameraManager;
import com.luck.picture.lib.tools.ScreenUtils;
import com.me.support.R;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.SystemUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class QRCodeScanActivity extends CaptureActivity {

    @ViewInject(R.id.ivTorch2)
    private View ivTorch2;

    @ViewInject(R.id.torchContainer)
    private View torchContainer;

    @ViewInject(R.id.btn_back)
    private View btn_back;


    private CameraManager cameraManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode_scan;
    }

    @Override
    public int getIvTorchId() {
        // No torch view id goes to the base class; ivTorch2 is wired up in initTorch instead.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection follows super.onCreate so the layout is already in place when the annotated
        // fields are looked up.
        x.view().inject(this);
        cameraManager = getCaptureHelper().getCameraManager();
        adjustBackBtn();
        initTorchContainer();
        initTorch();
    }

    private void adjustBackBtn() {
        ViewGroup.MarginLayoutParams lp =
                (ViewGroup.MarginLayoutParams) ((View) btn_back.getParent()).getLayoutParams();
        // The back button's parent is pushed below the status bar plus 4 px, e.g. a 72 px status
        // bar gives 76. Changing the params in place takes effect because this runs before the
        // first layout.
        lp.topMargin = ScreenUtils.getStatusBarHeight(this) + 4;
    }

    private void initTorchContainer() {
        // Top padding is the screen centre plus half of 0.63 × width: a 1920 × 1080 screen gives
        // (1920 + 680.4) / 2 = 1300 px.
        torchContainer.setPadding(0,
                (int) ((DensityUtils.getScreenHeight() + DensityUtils.getScreenWidth() * 0.63f) / 2),
                0, 0);
    }

    private void initTorch() {
        boolean isExistFlash = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (isExistFlash) {

            ivTorch2.setOnClickListener(v -> {
                if (cameraManager != null) {
                    // The selected state changes only through the torch listener below, so each
                    // tap asks for the opposite of what the camera last reported.
                    cameraManager.setTorch(!ivTorch2.isSelected());
                }
            });

            cameraManager.setOnTorchListener(tourch -> ivTorch2.setSelected(tourch));
        }
    }

    @Event(R.id.btn_back)
    private void click_btn_back(View view) {
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set to true only between onResume and onPause, so it tells whether the scanner is in the
        // foreground.
        SystemUtils.scanningQRCode = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        SystemUtils.scanningQRCode = false;
    }
}
