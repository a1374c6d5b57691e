package com.me.support.res;

/**
 * GATT UUIDs that BleHelper matches: the standard heart-rate measurement characteristic and
 * client characteristic configuration descriptor, and the module's read characteristic.
 */
public class BleSampleGattAttributes {
    /**
     * Each is a 16-bit short id placed in the standard Bluetooth base UUID, written in lowercase.
     */
    public static final String HEART_RATE_MEASUREMENT = "00002a37-0000-1000-8000-00805f9b34fb";
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
    public static final String SKIN_READ_CHARAC = "0000ffe1-0000-1000-8000-00805f9b34fb";
}
