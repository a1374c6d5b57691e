package com.obdetix.service.activity.work.debugger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.compat.Compatibility;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.me.support.helper.BleHelper;
import com.me.support.res.BleSampleGattAttributes;
import com.me.support.utils.HexUtil;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A lift controller on BLE, played through Robolectric's Bluetooth shadows: it advertises, takes
 * the GATT connection with its ffe0 service, and answers each frame written to ffe1 with a
 * notification on ffe1, head A9, status 11, 8-digit address, 8-digit data, check byte: a logic
 * read (15) with the register's value, a logic write (25) by storing and echoing the value.
 */
public class FakeController {

    public static final String MAC = "00:11:22:33:44:55";
    /**
     * The app looks for this service and characteristic. Frames are written to ffe1 and the
     * answers come back as notifications on it.
     */
    private static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    /** Register (4-digit address) to data (8 digits). */
    public final Map<String, String> registers = new HashMap<>();
    public final List<String> received = new ArrayList<>();
    public final BluetoothDevice device;
    private final BluetoothAdapter adapter;

    public FakeController(String name) throws Exception {
        // BluetoothDevice.toString() is the address for apps that target Android 13 or lower,
        // which BleHelper matches on; Robolectric's platform has the change on for everyone.
        Compatibility.setOverrides(new Compatibility.ChangeConfig(Collections.emptySet(), Collections.singleton(265103382L)));
        // BleHelper keeps its adapter, context and link in statics, which outlive a test's
        // application: the app starts without them, as a new process does.
        Object[] fresh = {"isInitialized", false, "mIsConnect", false, "isRunning", false,
                "currentState", BleHelper.DISCONNECTED, "mBluetoothAdapter", null, "mContext", null, "mBluetoothGatt", null};
        // The entries are name/value pairs, so the array length must stay even.
        for (int i = 0; i < fresh.length; i += 2) {
            Field f = BleHelper.class.getDeclaredField((String) fresh[i]);
            f.setAccessible(true);
            f.set(null, fresh[i + 1]);
        }
        // Frames queued by an earlier test would otherwise be sent on this test's link.
        BleHelper.clearSendQueue();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName(name);
    }

    /** Switched off: the app's link drops, and the platform is as for every app again. */
    public void close() {
        BleHelper.disconnectCurrentDevice();
        Compatibility.clearOverrides();
    }

    /** Answers the scans running now. */
    public void advertise() {
        // Iterates over a copy, so a callback that stops the scan cannot change the list while it
        // is walked.
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(device, -50, new byte[0]);
        }
    }

    /** Waits for the app's connection request (BleHelper connects from its own thread, 1.5 s after it is asked to) and accepts it. */
    public void acceptConnection() throws InterruptedException {
        // BleHelper waits 1.5 s before it connects, so this 5 s limit leaves room. The loop polls
        // every 20 ms.
        long end = System.currentTimeMillis() + 5000;
        while (shadowOf(device).getBluetoothGatts().isEmpty()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no connection request");
            }
            Thread.sleep(20);
        }
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        // The client configuration descriptor lets the app switch on notifications for ffe1.
        characteristic.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(BleSampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        // The service is added before connect(), so service discovery finds it.
        shadowOf(gatt).addDiscoverableService(service);
        BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        Handler main = new Handler(Looper.getMainLooper());
        // The wrapper replaces the app's callback before connect(), so it sees every event. Only
        // connection state and discovery are passed on to the app.
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                String frame = HexUtil.bytesToStr(c.getValue());
                received.add(frame);
                String reply = answer(frame);
                if (reply != null) {
                    // a device answers later, not inside the write
                    main.post(() -> {
                        c.setValue(HexUtil.strToBytes(reply));
                        app.onCharacteristicChanged(g, c);
                    });
                }
            }
        });
        gatt.connect();
    }

    private String answer(String frame) {
        // A frame needs at least 20 characters for the data field read below. Anything shorter, or
        // without A9, gets no answer.
        if (!frame.startsWith("A9") || frame.length() < 20) {
            return null;
        }
        String address = frame.substring(4, 12);
        // The register is the last 4 of the 8 address digits. For example, 00000400 gives 0400.
        String register = address.substring(4);
        switch (frame.substring(2, 4)) {
            case "15":
                // An unset register reads as 00000000.
                return frame("11", address, registers.getOrDefault(register, "00000000"));
            case "25":
                registers.put(register, frame.substring(12, 20));
                return frame("11", address, frame.substring(12, 20));
            default:
                return null;
        }
    }

    private static String frame(String status, String address, String data) {
        String body = status + address + data;
        // For example, 11 + 00000000 + 0000000A gives the check byte 0x11 + 0x0A = 0x1B.
        return "A9" + body + HexUtil.byteToStr(HexUtil.getCheckByte(HexUtil.strToBytes(body)));
    }
}
