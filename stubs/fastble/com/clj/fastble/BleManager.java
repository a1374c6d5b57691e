// Stand-in for FastBle (com.clj.fastble): the app sets it up at start, but scans and connects
// through its own BleHelper on Android's BluetoothAdapter, so this stand-in only takes the adapter
// and the scan rule; the reconnect and timeout settings concern connections it never makes.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.util.Log;

import com.clj.fastble.scan.BleScanRuleConfig;

public class BleManager {
    private static final BleManager INSTANCE = new BleManager();

    private BluetoothAdapter bluetoothAdapter;
    private BleScanRuleConfig scanRuleConfig;
    private boolean log;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        BluetoothManager manager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
    }

    public BleManager enableLog(boolean enable) {
        log = enable;
        if (log) {
            Log.d("FastBle", "adapter " + bluetoothAdapter);
        }
        return this;
    }

    /**
     * Both settings are ignored here, unlike FastBle, which applies them to its reconnects and
     * operation timeouts.
     */
    public BleManager setReConnectCount(int count, long interval) {
        return this;
    }

    public BleManager setOperateTimeout(long timeout) {
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRuleConfig = config;
    }
}
