package com.me.support.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.dorvadex.scanlib.ScanActivity;
import com.me.support.R;
import com.me.support.testing.ServerTestBase;
import com.me.support.testing.StartScreens;
import com.me.support.utils.SystemUtils;
import com.obdetix.service.activity.MainActivity;
import com.obdetix.service.activity.tab.WorksTab;
import com.obdetix.service.activity.work.SecondNodeDeviceDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Scanning from the Works tab after login: its scan icon opens the scan screen through the scan
 * fragment, and the code read opens what it names; the main screen's scanner screen hands its code
 * to the Works tab.
 */
public class QrScanTest extends ServerTestBase {

    private MainActivity main;

    @Before
    public void signIn() {
        main = StartScreens.signIn("13800000001", "Ha123456").get();
    }

    /** The scan screen that the Works tab's fragment started reads a code and returns it. */
    private void scanFromTheWorksTab(WorksTab works, String code) {
        works.findViewById(R.id.iv_right_action_bar).performClick();
        Intent scanner = StartScreens.started(ScanActivity.class);
        works.getSupportFragmentManager().findFragmentByTag("CreateScanFragment_tag")
                .onActivityResult(200, Activity.RESULT_OK, new Intent(scanner).putExtra(ScanActivity.SCAN_RESULT, code));
    }

    @Test
    public void theWorksTabScansADeviceCodeAndOpensTheDevice() {
        scanFromTheWorksTab(main.worksTab, "88.237.16/HA.SZ.0101");
        assertEquals("88.237.16/HA.SZ.0101", StartScreens.started(SecondNodeDeviceDetailActivity.class).getStringExtra("extra_machine_code"));
    }

    @Test
    public void otherCodesAreRefusedOrShown() {
        WorksTab works = main.worksTab;
        scanFromTheWorksTab(works, "https://example.com/a");
        assertEquals(works.getString(R.string.InvalidQRCode), ((TextView) works.findViewById(R.id.toastText)).getText().toString());

        // the main screen's scanner, opened once the camera is allowed, gives its code to the Works tab
        main.onRequestPermissionsResult(1025, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent scanner = StartScreens.started(QRCodeScanActivity.class);
        ActivityController<QRCodeScanActivity> scan = Robolectric.buildActivity(QRCodeScanActivity.class, scanner).setup();
        assertTrue(SystemUtils.scanningQRCode);
        scan.pause();
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "SZ-XH-0101"));
        assertEquals("SZ-XH-0101", ((TextView) works.findViewById(R.id.toastText)).getText().toString());
    }
}
