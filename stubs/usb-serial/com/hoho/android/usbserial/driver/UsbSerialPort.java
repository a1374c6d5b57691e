// Stand-in for usb-serial-for-android (com.hoho.android.usbserial.driver): the serial port of a USB
// CDC ACM device: claims its interfaces, sets the line coding and talks over its bulk endpoints.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;

/**
 * A CDC ACM port: open claims the device's first communication and first CDC data interface, takes
 * the data interface's bulk endpoints and raises DTR and RTS; setParameters sends the line coding,
 * the baud rate in four bytes, low byte first (9600 gives 0x80, 0x25, 0, 0); read and write use
 * the bulk endpoints. Unlike the library, where UsbSerialPort is an interface with a close method
 * and setParameters also takes 1.5 or 2 stop bits and odd, even, mark or space parity, this is a
 * class with no close.
 */
public class UsbSerialPort {
    public static final int STOPBITS_1 = 1;
    public static final int PARITY_NONE = 0;

    private static final int REQUEST_TYPE_CLASS_INTERFACE_OUT = 0x21;
    private static final int SET_LINE_CODING = 0x20;
    private static final int SET_CONTROL_LINE_STATE = 0x22;
    private static final int TIMEOUT_MS = 5000;

    private final UsbDevice device;
    private UsbDeviceConnection connection;
    private int controlIndex;
    private UsbEndpoint in;
    private UsbEndpoint out;

    UsbSerialPort(UsbDevice device) {
        this.device = device;
    }

    public void open(UsbDeviceConnection connection) throws IOException {
        if (connection == null) {
            throw new IOException("no connection to " + device.getDeviceName());
        }
        UsbInterface control = null;
        UsbInterface data = null;
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface candidate = device.getInterface(i);
            if (candidate.getInterfaceClass() == UsbConstants.USB_CLASS_COMM && control == null) {
                control = candidate;
            } else if (candidate.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA && data == null) {
                data = candidate;
            }
        }
        if (data == null || !connection.claimInterface(data, true)
                || (control != null && !connection.claimInterface(control, true))) {
            throw new IOException("cannot claim the serial interfaces of " + device.getDeviceName());
        }
        for (int i = 0; i < data.getEndpointCount(); i++) {
            UsbEndpoint endpoint = data.getEndpoint(i);
            if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    in = endpoint;
                } else {
                    out = endpoint;
                }
            }
        }
        if (in == null || out == null) {
            throw new IOException("no bulk endpoints on " + device.getDeviceName());
        }
        this.connection = connection;
        controlIndex = control != null ? control.getId() : 0;
        // DTR and RTS on: many devices send nothing before the host raises DTR.
        control(SET_CONTROL_LINE_STATE, 0x03, null);
    }

    /**
     * Only 1 stop bit and no parity are supported, the settings the app uses.
     */
    public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
        if (stopBits != STOPBITS_1 || parity != PARITY_NONE) {
            throw new UnsupportedOperationException("stop bits " + stopBits + ", parity " + parity);
        }
        byte[] lineCoding = {
                (byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                0, // 1 stop bit
                0, // no parity
                (byte) dataBits};
        control(SET_LINE_CODING, 0, lineCoding);
    }

    /**
     * Reads what arrives within the timeout into dest; returns the number of bytes, 0 for none.
     */
    public int read(byte[] dest, int timeoutMillis) throws IOException {
        checkOpen();
        int n = connection.bulkTransfer(in, dest, dest.length, timeoutMillis);
        return Math.max(n, 0);
    }

    public void write(byte[] src, int timeoutMillis) throws IOException {
        checkOpen();
        int offset = 0;
        while (offset < src.length) {
            int n = connection.bulkTransfer(out, src, offset, src.length - offset, timeoutMillis);
            if (n <= 0) {
                throw new IOException("write failed after " + offset + " of " + src.length + " bytes");
            }
            offset += n;
        }
    }

    private void control(int request, int value, byte[] data) throws IOException {
        int length = data == null ? 0 : data.length;
        if (connection.controlTransfer(REQUEST_TYPE_CLASS_INTERFACE_OUT, request, value, controlIndex, data, length, TIMEOUT_MS) < 0) {
            throw new IOException("control request 0x" + Integer.toHexString(request) + " failed");
        }
    }

    private void checkOpen() throws IOException {
        if (connection == null) {
            throw new IOException("port not open");
        }
    }
}
