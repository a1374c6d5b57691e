/*
 * Entry screen for lift debugging. It asks for Bluetooth and coarse location permissions, prepares
 * DebuggerHelper's data source, and offers three buttons that open the parameter list, backup and
 * upload screens. The title bar's right icon opens the BLE scan screen when Bluetooth is on, and
 * otherwise asks BleHelper to turn it on. Leaving while a BLE device is connected first shows a
 * disconnect dialog. A denied permission leaves through that same onBackPressed path.
 */
package com.obdetix.service.activity.work.debugger;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.obdetix.service.helper.DebuggerHelper;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;
import com.me.support.activity.BleScanActivity;
import com.me.support.base.MyBaseActivity;
import com.me.support.helper.ActivityHelper;
import com.me.support.helper.BleHelper;
import com.me.support.utils.LogUtils;
import com.me.support.utils.PermissionChecker;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LiftDebuggerActivity extends MyBaseActivity {

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lift_debugger);
        // Injection fills titleBar and binds the @Event methods. It must run before initTitleBar,
        // which would otherwise read a null titleBar.
        x.view().inject(this);

        // The request is asynchronous: onCreate carries on, and the user's answer arrives later in
        // onRequestPermissionsResult.
        requestBlePermissions();

        //预先初始化调试器数据源
        DebuggerHelper.initDataSource();

        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        ((TextView)
                titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.DebugLift);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());

        ((ImageView) titleBar.findViewById(R.id.iv_right_action_bar)).setImageResource(R.drawable.icon_ble);
        titleBar.findViewById(R.id.iv_right_action_bar).setScaleX(1.1f);
        titleBar.findViewById(R.id.iv_right_action_bar).setScaleY(1.1f);
        ((ImageView) titleBar.findViewById(R.id.iv_right_action_bar)).setColorFilter(getResColor(R.color.deep_gray_text));
        titleBar.findViewById(R.id.iv_right_action_bar).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.iv_right_action_bar).setOnClickListener(v -> {
            // Bluetooth is checked on every tap, so if it was turned off after the screen opened,
            // the tap goes to the enable path.
            if (BleHelper.isBluetoothEnabled()) {
                startActivity(new Intent(this, BleScanActivity.class));
            } else {
                BleHelper.switchOnSysBLE(this);
            }
        });
    }

    /**
     * The xUtils injection in onCreate binds this method to the button with this id, with no
     * listener set by hand.
     */
    @Event(R.id.btn_paramBySearch)
    private void click_logicParam(View v) {
        Intent intent = new Intent(this, ParamListActivity.class);
        startActivity(intent);
    }

    @Event(R.id.btn_paramBackup)
    private void click_paramBackup(View v) {
        Intent intent = new Intent(this, ParamBackupActivity.class);
        startActivity(intent);
    }

    @Event(R.id.btn_paramUpload)
    private void click_paramUpload(View v) {
        Intent intent = new Intent(this, ParamUploadActivity.class);
        startActivity(intent);
    }

    private void initViews() {

    }


    private void requestBlePermissions() {
        PermissionChecker permissionChecker = PermissionChecker.getInstance(this);
        // If any one of the three permissions is missing, all three are requested again.
        if (permissionChecker.lacksPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION}, ActivityHelper.REQUEST_BLUETOOTH_PERMISSION);
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog appears only while a device is connected; otherwise back behaves as it
        // normally does.
        if (BleHelper.isDeviceConnected()) {
            LottieAlertDialog dialog = new LottieAlertDialog.Builder(this, 3, "")
                    .setTitle(getString(R.string.Tips))
                    .setDescription(getString(R.string.NeedBleDisconnectTips))
                    .setPositiveText(getString(R.string.Confirm))
                    .setNegativeText(getString(R.string.Cancel))
                    .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                    .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                    .setPositiveTextColor(Color.WHITE)
                    .setNegativeTextColor(Color.WHITE)
                    .setPositiveListener(lottieAlertDialog -> {
                        lottieAlertDialog.dismiss();
                        BleHelper.disconnectCurrentDevice();
                        // This calls the outer class's super rather than onBackPressed, so the
                        // dialog is not shown again. The confirm choice disconnects the device
                        // before leaving.
                        LiftDebuggerActivity.super.onBackPressed();
                    })
                    .setNegativeListener(lottieAlertDialog -> {
                        lottieAlertDialog.dismiss();
                        // Cancel also leaves the screen, but keeps the device connected.
                        super.onBackPressed();
                    })
                    .build();
            // Touching outside closes the dialog without calling either listener, so the user
            // stays on this screen.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ActivityHelper.REQUEST_BLUETOOTH_PERMISSION) {
            // An empty result array, as when the request is interrupted, is treated as a denial.
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    // One denied permission is enough to show the toast and leave through
                    // onBackPressed, which may first show the disconnect dialog.
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        showToast(getString(R.string.UserDeniedPermission));
                        onBackPressed();
                        return;
                    }
                }
                LogUtils.e("ble permission ok");
            } else {
                showToast(getString(R.string.UserDeniedPermission));
                onBackPressed();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with request code 1022 and RESULT_OK opens the BLE scan screen; every other
        // result goes to the base class.
        if (requestCode == 1022 && resultCode == RESULT_OK) {
            startActivity(new Intent(this, BleScanActivity.class));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
