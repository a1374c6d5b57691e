// Stand-in for usb-serial-for-android (com.hoho.android.usbserial.util): run on an executor, it
// reads the port and hands what arrives to the listener, and writes what writeAsync queued, until
// stop() or an error (then onRunError).
package com.hoho.android.usbserial.util;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Each pass reads for up to 200 ms, hands the listener a copy of what arrived, then writes all
 * queued bytes in one call; an IOException that comes after stop() is not reported.
 */
public class SerialInputOutputManager implements Runnable {
    private static final int TIMEOUT_MS = 200;

    private final UsbSerialPort port;
    private final Listener listener;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private volatile boolean stopped;

    public SerialInputOutputManager(UsbSerialPort port, Listener listener) {
        this.port = port;
        this.listener = listener;
    }

    public void writeAsync(byte[] data) {
        synchronized (pending) {
            pending.write(data, 0, data.length);
        }
    }

    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[4096];
        try {
            while (!stopped) {
                int n = port.read(buffer, TIMEOUT_MS);
                if (n > 0 && listener != null) {
                    listener.onNewData(Arrays.copyOf(buffer, n));
                }
                byte[] out;
                synchronized (pending) {
                    out = pending.toByteArray();
                    pending.reset();
                }
                if (out.length > 0) {
                    port.write(out, TIMEOUT_MS);
                }
            }
        } catch (IOException e) {
            if (!stopped && listener != null) {
                listener.onRunError(e);
            }
        }
    }

    public interface Listener {
        void onNewData(byte[] data);

        void onRunError(Exception e);
    }
}
