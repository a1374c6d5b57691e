/*
 * Drives a single Bluetooth LE central link through static state shared by the scan callback, a
 * polling search thread, the GATT callback and caller threads, with only pendingChunks
 * synchronized. init must run first, then startBluetooth_LE scans and collects named devices into
 * mLeDevices. connectMac or connectDevice then starts a thread that waits for the chosen address
 * to appear there and opens GATT. After service discovery, notifications on the read
 * characteristic are enabled and delivered to the receive callback, and each one also releases the
 * next queued hex string. Writes go out either as one characteristic write or as chunks paced by
 * write-completion callbacks.
 */
package com.me.support.helper;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.me.support.db.BleDevice;
import com.me.support.res.BleSampleGattAttributes;
import com.me.support.utils.HexUtil;
import com.me.support.utils.LogUtils;
import com.me.support.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;


public class BleHelper {
    /**
     * Set once by init and used for connectGatt and the feature checks, so isBluetoothSupported
     * and checkBluetooth need init to have run.
     */
    private static Context mContext;
    private static BluetoothAdapter mBluetoothAdapter;
    private static OnBluetoothSearchCallback mOnBluetoothSearchCallback;
    private static OnBluetoothReceiveDataCallback mOnBluetoothReceiveDataCallback;
    private static OnBluetoothGattCallback mOnBluetoothGattCallback;
    /**
     * State codes passed to onStateChange. currentState only ever holds SEARCHING through
     * DISCONNECTING, while BLE_UNABLE is reported to the callback but never stored.
     */
    public static final int BLE_UNABLE = -1;
    public static final int CONNECTED = 1;
    public static final int DISCONNECTED = 2;
    public static final int SEARCHING = 0;
    public static final int CONNECTING = 3;
    public static final int DISCONNECTING = 4;
    /**
     * Becomes true as soon as the link reports STATE_CONNECTED, before services are discovered.
     * Writes and sends are gated on it, whereas currentState turns CONNECTED only after discovery
     * succeeds.
     */
    private static boolean mIsConnect = false;
    private static boolean isInitialized = false;
    private static BluetoothGatt mBluetoothGatt;
    /**
     * Value of the most recent read-characteristic notification or read, reset to null on
     * disconnect.
     */
    private static byte[] last;
    /**
     * Filled by the scan callback, cleared at each scan start, and read by the search thread at
     * the same time.
     */
    private static List<BluetoothDevice> mLeDevices = new ArrayList<>();
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.kier.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    private static final String ACTION_DATA_AVAILABLE = "com.kier.bluetooth.le.ACTION_DATA_AVAILABLE";
    private static final UUID UUID_HEART_RATE_MEASUREMENT = UUID.fromString(BleSampleGattAttributes.HEART_RATE_MEASUREMENT);
    /**
     * Default service and characteristic UUIDs, with read and write sharing one UUID.
     * connectDevice replaces all three, and the replacements stay in effect for later connectMac
     * calls.
     */
    private static UUID service_uuid = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static UUID read_uuid = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static UUID write_uuid = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    /**
     * Ensures only one search thread runs. It is set by connectMac and connectDevice, and cleared
     * when the thread finds its device or when stopBluetooth_LE runs.
     */
    private static boolean isRunning = false;
    private static String deviceTitle;
    private static BluetoothDevice device;
    /**
     * An empty title means the scan callback accepts any named device.
     */
    private static String selectedDeviceTitle = "";
    /**
     * Compared against BluetoothDevice.toString(), which on Android returns the hardware address.
     */
    private static String selectedDeviceMac = "";

    private static int currentState = DISCONNECTED;

    public static int getCurrentState() {
        return currentState;
    }

    public static boolean isDeviceConnected() {
        return mIsConnect;
    }


    public interface OnBluetoothSearchCallback {
        void onNewDeviceSearched(BluetoothDevice device);
    }

    public interface OnBluetoothReceiveDataCallback {
        void onDataReceived(byte[] data);
    }

    public interface OnBluetoothGattCallback {
        void onStateChange(int state);
        void onError(String message);
    }

    public static void setOnBluetoothGattCallback(OnBluetoothGattCallback onBluetoothGattCallback) {
        mOnBluetoothGattCallback = onBluetoothGattCallback;
    }

    public static void setOnBluetoothSearchCallback(OnBluetoothSearchCallback onBluetoothSearchCallback) {
        mOnBluetoothSearchCallback = onBluetoothSearchCallback;
    }

    public static void setOnBluetoothReceiveDataCallback(OnBluetoothReceiveDataCallback onBluetoothOpenCallback) {
        mOnBluetoothReceiveDataCallback = onBluetoothOpenCallback;
    }

    /**
     * Repeated calls are ignored, even with a different context. getAdapter can return null on
     * hardware without Bluetooth, which isBluetoothEnabled and checkBluetooth test for.
     */
    public static void init(Context activity) {
        if (isInitialized) return;
        mContext = activity;
        final BluetoothManager bluetoothManager =
                (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);

        mBluetoothAdapter = bluetoothManager.getAdapter();
        isInitialized = true;
    }

    public static void setSelectedDeviceTitle(String selectedDeviceTitle) {
        BleHelper.selectedDeviceTitle = selectedDeviceTitle;
        LogUtils.e("setSelectedDeviceTitle = " + BleHelper.selectedDeviceTitle);
    }

    public static void setSelectedDeviceMac(String selectedDeviceMac) {
        BleHelper.selectedDeviceMac = selectedDeviceMac;
    }

    public static String getSelectedDeviceMac() {
        return selectedDeviceMac;
    }

    public static BluetoothDevice getSelectedDevice() {
        return device;
    }

    /**
     * Returns the live list that the scan callback keeps appending to, not a snapshot.
     */
    public static List<BluetoothDevice> getFoundDevices() {
        return mLeDevices;
    }

    /**
     * Waits 1.5 s so the scan can collect results, then re-checks mLeDevices every 250 ms until an
     * address matches selectedDeviceMac or isRunning is cleared. On a match it connects with
     * autoConnect false, stops the scan and exits. For example, with three devices listed and the
     * third matching, the connection starts during the first pass.
     */
    private static void startSearchThread() {

        LogUtils.e("startSearchThread");
        new Thread() {
            @Override
            public void run() {

                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                while (isRunning) {
                    LogUtils.e("startSearchThread - Loop - target mac = " + selectedDeviceMac);
                    if (mLeDevices.size() > 0) {
                        for (int i = 0; i < mLeDevices.size(); i++) {
                            LogUtils.e("startSearchThread - Check mac = " + mLeDevices.get(i).getAddress());

                            // Assigns the shared device field on every iteration, so
                            // getSelectedDevice can return the last device checked rather than
                            // only the matched one.
                            device = mBluetoothAdapter.getRemoteDevice(mLeDevices.get(i).getAddress());
                            deviceTitle = "" + device.getName();
                            if (device.toString().equals(selectedDeviceMac) && device != null) {
                                isRunning = false;
                                LogUtils.e("device.connectGatt-" + selectedDeviceMac);
                                mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
                                mBluetoothAdapter.stopLeScan(mLeScanCallback);

                                return;
                            }
                        }
                    }

                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Does nothing while a search is running. It resets allowWrite so a lock left by a previous
     * chunked write does not carry over. It starts no scan itself, so startBluetooth_LE must be
     * scanning for the list to fill, and any title filter set earlier stays in force.
     */
    public static void connectMac(String mac) {
        allowWrite = true;
        if (!isRunning) {
            isRunning = true;
            setSelectedDeviceMac(mac);
            startSearchThread();
        }
    }

    /**
     * Unlike connectMac, this also sets the name filter and the three UUIDs from the stored
     * record. UUID.fromString throws IllegalArgumentException on a malformed string.
     */
    public static void connectDevice(BleDevice device) {
        allowWrite = true;
        if (!isRunning) {
            isRunning = true;

            service_uuid = UUID.fromString(device.getService_uuid());
            read_uuid = UUID.fromString(device.getRead_uuid());
            write_uuid = UUID.fromString(device.getWrite_uuid());

            setSelectedDeviceTitle(device.getDeviceCode());
            setSelectedDeviceMac(device.getMac());
            startSearchThread();
        }
    }

    public static void disableCallback() {
        mOnBluetoothGattCallback = null;
        mOnBluetoothSearchCallback = null;
        mOnBluetoothReceiveDataCallback = null;
    }

    /**
     * Has no effect before init or while a link is up. Otherwise it checks support and adapter
     * state and then starts scanning.
     */
    public static void startBluetooth_LE() {
        LogUtils.e("startBluetooth_LE");
        if (isInitialized && !mIsConnect) {
            checkBluetooth();
        }
    }

    /**
     * With keep true the GATT link survives and only the search loop and scan stop. With keep
     * false a disconnect is requested and completes in the GATT callback. A SEARCHING state is
     * reset to DISCONNECTED without notifying the callback.
     */
    public static void stopBluetooth_LE(boolean keep) {
        LogUtils.e("stopBluetooth_LE");
        if (!isInitialized)
            return;
        isRunning = false;
        if (currentState == BleHelper.SEARCHING) {
            currentState = BleHelper.DISCONNECTED;
        }
        scanLeDevice(false);
        if (!keep) {
            closeGatt();
        }
    }

    /**
     * The first result after a scan starts moves the state to SEARCHING and reports it once, even
     * if the device is later filtered out.
     */
    private static BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(BluetoothDevice device, int rssi,
                                     byte[] scanRecord) {
                    if (currentState != SEARCHING) {
                        currentState = SEARCHING;

                        if (mOnBluetoothGattCallback != null) {
                            mOnBluetoothGattCallback.onStateChange(currentState);
                        }
                    }

                    // Unnamed advertisers are dropped before the title filter runs.
                    if (TextUtils.isEmpty(device.getName())) {
                        return;
                    }

                    // With a title set, only devices whose name equals it exactly are kept.
                    if (!selectedDeviceTitle.equals("") && !selectedDeviceTitle.equals("" + device.getName())) {
                        return;
                    }
                    // BluetoothDevice equality is by address, so each device is added and
                    // announced only once per scan.
                    if (!mLeDevices.contains(device)) {
                        LogUtils.e(device.toString() + "-" + device.getName() + "     selectedDeviceTitle=" + selectedDeviceTitle);
                        mLeDevices.add(device);
                        if (mOnBluetoothSearchCallback != null) {
                            mOnBluetoothSearchCallback.onNewDeviceSearched(device);
                        }
                    }
                }
            };

    public static byte[] getLastData() {
        return last;
    }

    /**
     * Starting a scan clears earlier results so the search thread cannot match a device from a
     * previous scan.
     */
    private static void scanLeDevice(final boolean enable) {
        if (!isInitialized) {
            return;
        }
        if (enable) {
            mLeDevices.clear();
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * Android runs these callbacks on a binder thread, separate from the search thread and from
     * callers.
     */
    private static BluetoothGattCallback mGattCallback =
            new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                                    int newState) {
                    super.onConnectionStateChange(gatt, status, newState);
                    if (newState == BluetoothProfile.STATE_CONNECTING) {
                        currentState = CONNECTING;
                        if (mOnBluetoothGattCallback != null) {
                            mOnBluetoothGattCallback.onStateChange(currentState);
                        }

                    } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                        // CONNECTED is not reported here. It is reported from onServicesDiscovered
                        // once discovery succeeds.
                        mBluetoothGatt.discoverServices();
                        mIsConnect = true;

                    } else if (newState == BluetoothProfile.STATE_DISCONNECTING) {
                        currentState = DISCONNECTING;
                        if (mOnBluetoothGattCallback != null) {
                            mOnBluetoothGattCallback.onStateChange(currentState);
                        }

                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        // Closes and drops the GATT handle and clears pending chunks, which ends
                        // any chunked write in progress, before reporting DISCONNECTED.
                        if (mBluetoothGatt != null) {
                            mBluetoothGatt.close();
                        }
                        last = null;
                        pendingChunks.clear();
                        mBluetoothGatt = null;
                        mIsConnect = false;
                        currentState = DISCONNECTED;
                        if (mOnBluetoothGattCallback != null) {
                            mOnBluetoothGattCallback.onStateChange(currentState);
                        }
                    }
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt gatt,
                                              BluetoothGattDescriptor descriptor, int status) {
                    System.out.println("onDescriptorWriteonDescriptorWrite = " + status + ", descriptor =" + descriptor.getUuid().toString());
                    // GATT allows one outstanding operation at a time, so completion of the
                    // notification-enable write also lets a waiting chunk go out.
                    writeNextChunk();
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt,
                                                  BluetoothGattCharacteristic characteristic, int status) {
                    super.onCharacteristicWrite(gatt, characteristic, status);
                    // Each completed write sends the next pending chunk. writeNextChunk returns at
                    // once when nothing is pending, so single writes are unaffected.
                    writeNextChunk();
                }

                @Override
                public void onCharacteristicRead(BluetoothGatt gatt,
                                                 BluetoothGattCharacteristic characteristic, int status) {
                    super.onCharacteristicRead(gatt, characteristic, status);

                    // Logs bytes as signed decimals, so 0xFF appears as -1.
                    byte[] buffer = characteristic.getValue();
                    StringBuilder sb = new StringBuilder();
                    for (byte b : buffer) {
                        sb.append("" + b);
                        sb.append(" ");
                    }
                    LogUtils.e("onCharacteristicRead:" + sb);

                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
                    }
                }

                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt,
                                                    BluetoothGattCharacteristic characteristic) {
                    super.onCharacteristicChanged(gatt, characteristic);
                    // Notifications take the same route as successful reads.
                    broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    // On failure no state is reported, even though mIsConnect is already true.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        currentState = CONNECTED;
                        if (mOnBluetoothGattCallback != null) {
                            mOnBluetoothGattCallback.onStateChange(currentState);
                        }
                        displayGattServices(mBluetoothGatt.getServices());
                    }
                }
            };

    /**
     * 如果没有开启蓝牙，则将蓝牙打开
     *
     * @return true已经处于打开阶段
     */
    public static boolean switchOnSysBLE(Activity activity) {
        // If coarse location is not granted, it requests it and returns false. Otherwise it always
        // launches the system enable dialog with request code 1022, even when Bluetooth is already
        // on, and returns true. The results arrive in the activity's result callbacks.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    ActivityHelper.REQUEST_FIND_NEARBY_DEVICE_PERMISSION);
            return false;
        } else {
            Intent enableBtIntent =
                    new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(enableBtIntent, 1022);
            return true;
        }
    }

    /**
     * Dereferences mContext, so this must follow init.
     */
    public static boolean isBluetoothSupported() {
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean isBluetoothEnabled() {
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    /**
     * 如果支持初始化BLE并且开启了蓝牙，则开始扫描
     */
    private static void checkBluetooth() {
        LogUtils.e("checkBluetooth()");
        // Ensures Bluetooth is available on the device and it is enabled.
        if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            if (mOnBluetoothGattCallback != null) {
                mOnBluetoothGattCallback.onError("当前手机不支持BLE蓝牙");
            }
            return;
        }
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            if (mOnBluetoothGattCallback != null) {
                mOnBluetoothGattCallback.onStateChange(BLE_UNABLE);
            }
            return;
        }
        LogUtils.e("scanLeDevice(true)");
        scanLeDevice(true);
    }

    private static void broadcastUpdate(final String action,
                                        final BluetoothGattCharacteristic characteristic) {
        // For the heart-rate UUID, bit 0x01 of the properties picks a 16-bit or 8-bit value read
        // at offset 1.
        if (UUID_HEART_RATE_MEASUREMENT.equals(characteristic.getUuid())) {
            int flag = characteristic.getProperties();
            int format = -1;
            if ((flag & 0x01) != 0) {
                format = BluetoothGattCharacteristic.FORMAT_UINT16;
            } else {
                format = BluetoothGattCharacteristic.FORMAT_UINT8;
            }
            final int heartRate = characteristic.getIntValue(format, 1);

        } else if (characteristic.getUuid().equals(read_uuid)) {
            // Each value from the read characteristic re-enables writes, publishes the data, and
            // sends the next queued string. For example, with queue [AA, BB], the next two
            // notifications send AA and then BB, and a third sets sending to false.
            allowWrite = true;
            last = characteristic.getValue();

            if (mOnBluetoothReceiveDataCallback != null) {
                mOnBluetoothReceiveDataCallback.onDataReceived(last);
            }

            if (sendQueue.size() > 0) {
                send16StringData(sendQueue.get(0));
                sendQueue.remove(0);
            } else {
                sending = false;
            }
        } else if (characteristic.getUuid().equals(UUID.fromString(BleSampleGattAttributes.SKIN_READ_CHARAC))) {
            byte[] data = characteristic.getValue();

            // Null data or a first byte other than 0xFF is reported through onError. Otherwise
            // this branch only returns.
            if (data == null) {
                if (mOnBluetoothGattCallback != null) {
                    mOnBluetoothGattCallback.onError("data null");
                }
                return;
            }
            if ((data[0] & 0xFF) != 0xFF) {
                if (mOnBluetoothGattCallback != null) {
                    mOnBluetoothGattCallback.onError("data head error");
                }
                return;
            }
        }
    }

    /**
     * 对一个BLE设备进行初始化与信息获取
     */
    private static void displayGattServices(
            List<BluetoothGattService> gattServices) {
        // Walks every characteristic and acts only on the one matching read_uuid. It enables local
        // notification delivery and writes the client configuration descriptor so the device
        // starts notifying. It returns from the whole walk if the adapter or GATT handle is gone.
        if (gattServices == null)
            return;
        for (BluetoothGattService gattService : gattServices) {
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService
                    .getCharacteristics();
            for (final BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                int charaProp = gattCharacteristic.getProperties();

                if ((charaProp | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                    if (mBluetoothAdapter == null || mBluetoothGatt == null) {
                        return;
                    }

                    if (gattCharacteristic.getUuid().equals(read_uuid)) {
                        mBluetoothGatt.setCharacteristicNotification(
                                gattCharacteristic, true);

                        BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(UUID.fromString(BleSampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));

                        if (descriptor != null) {
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            mBluetoothGatt.writeDescriptor(descriptor);

                            // The 50 ms delay lets the descriptor write complete before the next
                            // write. Sending the fixed hex string and then clearing the queue
                            // discards anything queued before the link was ready and resets the
                            // sending flag.
                            ToastUtils.getHandler().postDelayed(() -> {
                                send16StringData("0000000000000000000000");
                                clearSendQueue();
                            }, 50);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only requests a disconnect. Closing and nulling the handle happen when the callback reports
     * STATE_DISCONNECTED.
     */
    private static void closeGatt() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
        device = null;
    }

    public static void disconnectCurrentDevice() {
        closeGatt();
    }

    /**
     * Write gate. A chunked write clears it, and a read-characteristic value, connectMac or
     * connectDevice sets it again. writeSleepThread instead clears it for 200 ms on a new thread.
     */
    private static boolean allowWrite = true;

    private static void writeSleepThread() {
        LogUtils.e("writeSleepThread");
        new Thread() {
            @Override
            public void run() {
                allowWrite = false;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                allowWrite = true;
            }
        }.start();
    }

    /**
     * Strings of odd length, or sends made while disconnected, are dropped silently. Each pair of
     * hex digits becomes one byte, so "0A1B" is two bytes, sent as one write without queueing.
     */
    public static void send16StringData(String str) {
        if (!mIsConnect || str.length() % 2 != 0) {
            return;
        }

        LogUtils.e("send16data : " + str);
        writeBleData(HexUtil.strToBytes(str));
    }

    /**
     * Hex strings waiting to be sent. The head is sent immediately when sending is false, and the
     * rest wait for read-characteristic notifications.
     */
    private static List<String> sendQueue = new ArrayList<>();

    private static boolean sending = false;

    public static boolean isSendQueueEmpty() {
        return sendQueue.isEmpty();
    }

    public static void clearSendQueue() {
        sendQueue.clear();
        sending = false;
    }

    /**
     * Rejects the same inputs as send16StringData. The first string queued while idle goes out at
     * once and sets sending, and later strings wait until broadcastUpdate pops them.
     */
    public static void send16StringDataQueue(String str) {
        if (!mIsConnect || str.length() % 2 != 0) {
            return;
        }

        sendQueue.add(str);

        if (!sending) {
            sending = true;
            send16StringData(sendQueue.get(0));
            sendQueue.remove(0);
        }

    }

    /**
     * Looks up the characteristic matching service_uuid and write_uuid on every call and writes
     * the whole array once. Nothing happens if either is missing or allowWrite is false.
     */
    public static void writeBleData(byte[] data) {
        if (!allowWrite) return;
        if (!mIsConnect) return;
        if (mBluetoothGatt == null) return;
        List<BluetoothGattService> list = mBluetoothGatt.getServices();

        for (BluetoothGattService gattService : list) {
            if (gattService.getUuid().equals(service_uuid)) {

                List<BluetoothGattCharacteristic> chas = gattService
                        .getCharacteristics();
                for (BluetoothGattCharacteristic cha : chas) {
                    if (cha.getUuid().equals(write_uuid)) {
                        cha.setValue(data);
                        mBluetoothGatt.writeCharacteristic(cha);
                        break;
                    }
                }
                break;
            }
        }
    }


    /**
     * Chunks still to send. writeNextChunk also locks the list so removing the head and
     * re-inserting it on failure happen as one step.
     */
    private static final List<byte[]> pendingChunks = Collections.synchronizedList(new ArrayList<>());

    /**
     * Characteristic that writeNextChunk writes chunks to, set by the chunked writeBleData.
     */
    private static BluetoothGattCharacteristic pendingCha;

    /**
     * Removes the head chunk and writes it. If the stack refuses, for example while another
     * operation is in flight, the chunk is put back at the front so order is kept, and it is
     * retried on the next write or descriptor callback.
     */
    private static void writeNextChunk() {
        synchronized (pendingChunks) {
            if (pendingChunks.isEmpty() || pendingCha == null || mBluetoothGatt == null) return;
            byte[] buf = pendingChunks.remove(0);
            pendingCha.setValue(buf);
            if (!mBluetoothGatt.writeCharacteristic(pendingCha)) {
                pendingChunks.add(0, buf);
            }
        }
    }

    /**
     * pkgSize must be positive, since zero throws ArithmeticException. Only the first chunk is
     * written here, and the write callbacks send the rest. allowWrite stays false afterwards, so
     * later writes are dropped until a read notification or a connect call resets it.
     */
    public static void writeBleData(byte[] data, int pkgSize) {
        if (!allowWrite) return;
        if (!mIsConnect) return;
        if (mBluetoothGatt == null) return;
        List<BluetoothGattService> list = mBluetoothGatt.getServices();
        for (BluetoothGattService gattService : list) {
            if (gattService.getUuid().equals(service_uuid)) {

                List<BluetoothGattCharacteristic> chas = gattService
                        .getCharacteristics();
                for (BluetoothGattCharacteristic cha : chas) {
                    if (cha.getUuid().equals(write_uuid)) {
                        // The no-response write type stays set on this characteristic object after
                        // the call.
                        cha.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

                        pendingCha = cha;
                        // full packets, then the remaining bytes
                        int[] num = {data.length / pkgSize, data.length % pkgSize};

                        for (int i = 0; i < num[0]; i++) {

                            byte[] buf = new byte[pkgSize];
                            System.arraycopy(data, i * pkgSize, buf, 0, pkgSize);
                            pendingChunks.add(buf);
                        }

                        if (num[1] != 0) {
                            // The last chunk is a full pkgSize buffer, so in the example its final
                            // 15 bytes stay zero.
                            byte[] end = new byte[pkgSize];
                            System.arraycopy(data, num[0] * pkgSize, end, 0, num[1]);
                            pendingChunks.add(end);
                        }
                        writeNextChunk();

                        allowWrite = false;
                        break;
                    }
                }
                break;
            }
        }
    }
}
