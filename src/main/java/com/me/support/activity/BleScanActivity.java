/*
 * Screen for scanning for BLE devices and connecting to them through BleHelper. onCreate injects
 * the views and sets up the title bar, the connected-device panel and the found-device list. It
 * then registers a connection-state callback and a search callback that feed those same views.
 * Tapping a list item moves that device into the connected panel and connects by MAC. Tapping the
 * panel, or a state-2 callback, moves it back into the list. mConnectedDevice is shared by all
 * these paths. A scan ends through a 15-second delayed runnable, an item tap or onPause.
 */
package com.me.support.activity;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.me.support.R;
import com.me.support.adapter.BleScanAdapter;
import com.me.support.base.MyBaseActivity;
import com.me.support.helper.BleHelper;
import com.me.support.utils.LogUtils;
import com.me.support.widget.RecyclerViewDecoration;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BleScanActivity extends MyBaseActivity {
    @ViewInject(R.id.iv_right_action_bar)
    private ImageView iv_right_action_bar;

    @ViewInject(R.id.tv_ble_name)
    private TextView tv_ble_name;

    @ViewInject(R.id.tv_ble_mac)
    private TextView tv_ble_mac;

    @ViewInject(R.id.tv_connect)
    private View tv_connect;

    @ViewInject(R.id.anim_connecting)
    private View anim_connecting;

    @ViewInject(R.id.rv_ble_search)
    private RecyclerView rv_ble_search;

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(R.id.frameConnected)
    private View frameConnected;

    @ViewInject(R.id.animationView)
    private LottieAnimationView animationView;

    @ViewInject(R.id.connectedTips)
    private TextView connectedTips;

    private BleScanAdapter bleRVScanAdapter;
    /**
     * Device shown in the connected panel, or null when there is none. It is set by an item tap or
     * by initConnectedView and cleared by disconnectCurrentDevice.
     */
    private BluetoothDevice mConnectedDevice;
    /**
     * True from the start to the end of the fade-out, so showScanAnimation ignores further hide
     * requests while it runs.
     */
    private boolean scanAnimFading = false;

    /**
     * Posted 15000 ms after a state-0 callback to end the scan. It stops the icon spin, fades out
     * the scan animation and calls BleHelper.stopBluetooth_LE(true).
     */
    private Runnable delayStopScanRunnable = () -> {
        spinRightActionImage(false);
        showScanAnimation(false);
        BleHelper.stopBluetooth_LE(true);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_scan);
        // Injection must run right after setContentView, before the init methods below touch any
        // @ViewInject field.
        x.view().inject(this);
        BleHelper.init(this);
        initTitleBar();
        // initConnectedView runs before initRecycleView, so mConnectedDevice is already set when
        // the found-device list is filtered.
        initConnectedView();
        initRecycleView();

        // Callbacks are registered last, after bleRVScanAdapter exists, because both handlers use
        // it.
        BleHelper.setOnBluetoothGattCallback(new BleHelper.OnBluetoothGattCallback() {
            @Override
            public void onStateChange(int state) {
                LogUtils.e("onStateChange:" + state);
                switch (state) {
                    // State 2 announces the disconnection and moves the device back into the list.
                    // The UI work goes through runOnUiThread so it runs on the main thread,
                    // whichever thread calls back.
                    case 2:
                        runOnUiThread(() -> {
                            showToast(R.string.BLE_Disconnected);
                            disconnectCurrentDevice();
                        });
                        break;
                    // State 1 refreshes the panel from BleHelper and swaps the connecting
                    // animation for the connected view.
                    case 1:
                        runOnUiThread(() -> {
                            showToast(R.string.ConnectSuccess);
                            initConnectedView();
                            connectedTips.setText(R.string.CurrentConnection);
                            anim_connecting.setVisibility(View.GONE);
                            tv_connect.setVisibility(View.VISIBLE);
                        });
                        break;
                    case 0:
                        // State 0 removes any pending stop before posting, so at most one is
                        // queued. Repeated state-0 reports restart the 15-second window instead of
                        // stacking stops.
                        getHandler().removeCallbacks(delayStopScanRunnable);
                        getHandler().postDelayed(delayStopScanRunnable, 15000);
                        break;
                }
            }

            @Override
            public void onError(String errorMsg) {
                LogUtils.e(errorMsg);
            }
        });
        BleHelper.setOnBluetoothSearchCallback(device -> {
            // A result whose address matches the connected device is dropped, so that device never
            // shows up in the list as well.
            if (mConnectedDevice != null && device.getAddress().equals(mConnectedDevice.getAddress())) {
                return;
            }
            bleRVScanAdapter.addBleDevice(device);
            bleRVScanAdapter.notifyDataSetChanged();
            // The first result fades out the scan animation. Later calls return early in
            // showScanAnimation because the view is already gone or fading.
            showScanAnimation(false);
        });
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(R.id.title)).setText(R.string.Bluetooth);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        iv_right_action_bar.setImageResource(R.drawable.icon_cycle_loading);
        iv_right_action_bar.setScaleX(1.25f);
        iv_right_action_bar.setScaleY(1.25f);
        iv_right_action_bar.setColorFilter(getResColor(R.color.deep_gray_text));
        iv_right_action_bar.setVisibility(View.VISIBLE);
        iv_right_action_bar.setOnClickListener(v -> {
            // Taps are ignored while the icon spins or a device is connected.
            // spinRightActionImage(false) clears the animation, so the next tap is accepted again.
            if (iv_right_action_bar.getAnimation() == null && !BleHelper.isDeviceConnected()) {
                // Old results are cleared before a new scan, so only fresh finds are listed.
                bleRVScanAdapter.removeDevices();
                bleRVScanAdapter.notifyDataSetChanged();

                showScanAnimation(true);
                spinRightActionImage(true);

                BleHelper.startBluetooth_LE();
            }
        });
    }

    private void initConnectedView() {
        // Acts only when BleHelper reports a connection. If no selected device comes back,
        // mConnectedDevice is still overwritten with null and the panel is left as it was.
        if (BleHelper.isDeviceConnected()) {
            mConnectedDevice = BleHelper.getSelectedDevice();
            if (mConnectedDevice == null){
                return;
            }
            frameConnected.setVisibility(View.VISIBLE);
            anim_connecting.setVisibility(View.GONE);
            tv_connect.setVisibility(View.VISIBLE);
            tv_ble_name.setText(mConnectedDevice.getName());
            tv_ble_mac.setText(mConnectedDevice.getAddress());

            // The scan animation is faded out whenever a connected device is shown.
            showScanAnimation(false);
        }
    }

    private void initRecycleView() {
        rv_ble_search.addItemDecoration(new RecyclerViewDecoration(this, 0));
        rv_ble_search.setHasFixedSize(true);
        rv_ble_search.setLayoutManager(new LinearLayoutManager(this));
        bleRVScanAdapter = new BleScanAdapter(this);
        // Copying into a new ArrayList lets the filter below remove entries without changing
        // BleHelper's own list.
        List<BluetoothDevice> foundDevices = new ArrayList<>(BleHelper.getFoundDevices());
        if (mConnectedDevice != null) {
            // 过滤已连接的设备
            for (BluetoothDevice device : foundDevices) {
                if (device != null && !TextUtils.isEmpty(device.getAddress()) && !TextUtils.isEmpty(mConnectedDevice.getAddress()) && device.getAddress().equals(mConnectedDevice.getAddress())) {
                    foundDevices.remove(device);
                    break;
                }
            }
        }
        bleRVScanAdapter.setBleDevices(foundDevices);
        // A tap makes the device at that position the new target, removes it from the list,
        // cancels the pending stop and stops scanning, then connects by MAC address.
        bleRVScanAdapter.setOnItemClickListener(position -> {
            spinRightActionImage(false);
            tv_connect.setVisibility(View.GONE);
            anim_connecting.setVisibility(View.VISIBLE);
            frameConnected.setVisibility(View.VISIBLE);
            connectedTips.setText(R.string.Connecting);
            mConnectedDevice = bleRVScanAdapter.getDevices().get(position);
            bleRVScanAdapter.removeDevice(mConnectedDevice);
            bleRVScanAdapter.notifyDataSetChanged();

            getHandler().removeCallbacks(delayStopScanRunnable);
            BleHelper.stopBluetooth_LE(true);

            // An empty or null name shows as a single space. An empty address leaves the previous
            // text in tv_ble_mac.
            if (!TextUtils.isEmpty(mConnectedDevice.getName())) {
                tv_ble_name.setText(mConnectedDevice.getName());
            } else {
                tv_ble_name.setText(" ");
            }
            if (!TextUtils.isEmpty(mConnectedDevice.getAddress())) {
                tv_ble_mac.setText(mConnectedDevice.getAddress());
            }
            BleHelper.connectMac(mConnectedDevice.getAddress());
        });
        rv_ble_search.setAdapter(bleRVScanAdapter);
    }

    private void spinRightActionImage(boolean spin) {
        // Clearing first means a stop request always halts the rotation, and a start never layers
        // a second rotation on the first.
        iv_right_action_bar.clearAnimation();
        if (spin) {
            // One full turn about the icon's centre every 1000 ms, at constant speed, repeated
            // until cleared.
            RotateAnimation rotateAnimation = new RotateAnimation(
                    0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            iv_right_action_bar.startAnimation(rotateAnimation);
        }
    }

    private void showScanAnimation(boolean show) {
        // Returns early when the view already shows the requested state, for example visible with
        // show true or gone with show false.
        if (animationView.getVisibility() == View.VISIBLE && show || animationView.getVisibility() == View.GONE && !show) {
            return;
        }
        // 正在淡出时不再重复淡出
        if (!show && scanAnimFading) {
            return;
        }

        if (show) {
            AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
            alphaAnim.setDuration(200);
            alphaAnim.setFillAfter(true);
            // The view is made visible before the fade-in starts; fillAfter keeps it fully opaque
            // after the 200 ms.
            animationView.setVisibility(View.VISIBLE);
            animationView.startAnimation(alphaAnim);
        } else {
            // The 500 ms fade-out sets the view to GONE only in onAnimationEnd. Visibility stays
            // VISIBLE while it fades, so scanAnimFading is what blocks a repeated fade.
            AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
            alphaAnim.setDuration(500);
            alphaAnim.setFillAfter(true);
            alphaAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    scanAnimFading = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    scanAnimFading = false;
                    animationView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            animationView.startAnimation(alphaAnim);
        }
    }

    private void disconnectCurrentDevice() {
        // Called from a state-2 callback and from a panel tap. The device goes back into the list
        // before the reference is cleared and BleHelper is told to disconnect.
        frameConnected.setVisibility(View.GONE);
        if (mConnectedDevice != null) {
            bleRVScanAdapter.addBleDevice(mConnectedDevice);
            bleRVScanAdapter.notifyDataSetChanged();
        }
        mConnectedDevice = null;
        BleHelper.disconnectCurrentDevice();

    }

    /**
     * xUtils binds this method as the click handler of frameConnected. It disconnects only while
     * BleHelper reports a connection.
     */
    @Event(R.id.frameConnected)
    private void click_frameConnected(View view) {
        if (BleHelper.isDeviceConnected()) {
            disconnectCurrentDevice();
        }
    }

    @Override
    public void showToast(int resId) {
        super.showToast(resId);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen cancels the pending stop and stops scanning at once.
        getHandler().removeCallbacks(delayStopScanRunnable);
        BleHelper.stopBluetooth_LE(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With Bluetooth on and no connection, a scan restarts and the icon spins. Its 15-second
        // stop is scheduled only when the state callback reports 0. Otherwise switchOnSysBLE is
        // called with this activity and no scan starts.
        if (BleHelper.isBluetoothEnabled()) {
            if (!BleHelper.isDeviceConnected()) {
                BleHelper.startBluetooth_LE();
                spinRightActionImage(true);
            }
        } else {
            BleHelper.switchOnSysBLE(this);
        }

    }
}
