/*
 * Signs in before each test and drives scanning from the Works tab. The helper taps the tab's scan
 * icon, draws a QR code into a camera preview frame, and hands the scan screen's result to the
 * tab's scan fragment. One test follows a device code to the device and lift-monitor screens. The
 * other checks that a web address is refused, then scans through the main screen's scanner with
 * its torch on.
 */
package com.me.support.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.dorvadex.scanlib.ScanActivity;
import com.me.support.R;
import com.me.support.testing.StartSupport;
import com.me.support.utils.SystemUtils;
import com.obdetix.service.activity.MainActivity;
import com.obdetix.service.activity.tab.WorksTab;
import com.obdetix.service.activity.work.SecondNodeDeviceDetailActivity;
import com.obdetix.service.activity.work.liftMonitor.LiftMonitorActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * Scanning from the Works tab after login: its scan icon opens the scan screen through the scan
 * fragment, and the code read opens what it names; the main screen's scanner screen hands its code
 * to the Works tab.
 */
public class QrScanTest extends StartSupport {

    private MainActivity main;

    @Before
    public void signIn() {
        main = signIn(PHONE, PASSWORD);
    }

    /** The scan screen that the Works tab's fragment started: its camera sees the code, the screen returns it. */
    private void scanFromTheWorksTab(WorksTab works, String code) throws WriterException {
        click(works.findViewById(R.id.iv_right_action_bar));
        Intent scanner = next(ScanActivity.class);
        // Fails with that message unless the manifest declares the screen the tab started.
        assertNotNull("not in the manifest", app.getPackageManager().resolveActivity(scanner, 0));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ScanActivity scan = open(ScanActivity.class, scanner);
        SurfaceView preview = (SurfaceView) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0);
        // The fake holder reports no surface by itself, so each callback the screen registered is
        // told the surface exists, as a real preview would.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The screen's private camera, read by reflection, gives the preview size the frame must
        // match.
        Camera camera = ReflectionHelpers.getField(scan, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // a preview frame (NV21): the code in black on white
        BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size.height / 2, size.height / 2);
        // An NV21 frame holds a full-size luma plane and a half-size chroma plane. For a 640x480
        // preview that is 307200 + 153600 = 460800 bytes, with a code 240 pixels square.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                // Rows step by the preview width, so the code sits in the luma plane's top-left
                // corner; dark modules become 0 and the rest stay 0xFF.
                frame[y * size.width + x] = qr.get(x, y) ? 0 : frame[y * size.width + x];
            }
        }
        // Delivers the frame to the preview callback the screen set on the camera, as the camera
        // itself would.
        shadowOf(camera).invokePreviewCallback(frame);
        waitFor(scan::isFinishing);
        // The scan fragment, found by its tag in the tab's fragment manager, is given the finished
        // screen's result by hand, with request code 200.
        works.getSupportFragmentManager().findFragmentByTag("CreateScanFragment_tag")
                .onActivityResult(200, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
    }

    @Test
    public void theWorksTabScansADeviceCodeAndOpensTheDevice() throws Exception {
        scanFromTheWorksTab(main.worksTab, "88.237.16/SZ-XH-0101");
        SecondNodeDeviceDetailActivity device = open(SecondNodeDeviceDetailActivity.class);
        assertEquals("88.237.16/SZ-XH-0101", device.getIntent().getStringExtra("extra_machine_code"));
        ViewGroup rows = device.findViewById(R.id.contentList);
        // The rows appear asynchronously, so the test waits until all 4 are there before reading
        // them.
        waitUntil(() -> rows.getChildCount() == 4);
        assertEquals("电梯物联网终端", text(((ViewGroup) find(rows, "设备名称:").getParent()).getChildAt(1)));
        assertTrue(device.findViewById(R.id.btn_urgent_repair).isEnabled());

        click(device.findViewById(R.id.btn_real_monitor));
        // The monitor's title joins the lift's name and the part of the scanned code after the
        // slash.
        assertEquals("1号楼1号梯 - SZ-XH-0101", text(open(LiftMonitorActivity.class), R.id.title));
    }

    @Test
    public void otherCodesAreRefusedOrShown() throws Exception {
        WorksTab works = main.worksTab;
        scanFromTheWorksTab(works, "https://example.com/a");
        // A web address is not taken as a device code; the tab shows the InvalidQRCode text as a
        // toast.
        assertEquals(works.getString(R.string.InvalidQRCode), toast(works));

        // the main screen's scanner, opened once the camera is allowed, gives its code to the Works tab
        main.onRequestPermissionsResult(1025, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent scanner = next(QRCodeScanActivity.class);
        // a camera with a flash: the scan screen's torch button switches it on
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // Camera 0 is added with a flash reported, so the torch button has a camera to switch.
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", flash);
        QRCodeScanActivity scan = open(QRCodeScanActivity.class, scanner);
        assertTrue(SystemUtils.scanningQRCode);
        click(scan.findViewById(R.id.ivTorch2));
        // The button shows itself selected, and the camera service reports the torch on for camera
        // 0.
        assertTrue(scan.findViewById(R.id.ivTorch2).isSelected() && shadowOf(cameras).getTorchMode("0"));
        screens.get(scan).pause();
        // The main screen gets the scanner's result with the code under SCAN_RESULT, and the Works
        // tab shows that code as a toast.
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "SZ-XH-0101"));
        assertEquals("SZ-XH-0101", toast(works));
    }
}
