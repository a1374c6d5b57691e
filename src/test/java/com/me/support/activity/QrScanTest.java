package com.me.support.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvadex.scanlib.ScanActivity;
import com.me.support.R;
import com.me.support.testing.ServerTestBase;
import com.me.support.utils.SystemUtils;
import com.obdetix.service.activity.MainActivity;
import com.obdetix.service.activity.login.LoginActivity;
import com.obdetix.service.activity.tab.WorksTab;
import com.obdetix.service.activity.work.SecondNodeDeviceDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

import java.time.Duration;

/**
 * Scanning from the Works tab after login: its scan icon opens the scan screen through the scan
 * fragment, and the code read opens what it names; the main screen's scanner screen hands its code
 * to the Works tab.
 */
public class QrScanTest extends ServerTestBase {

    private Application app;
    private MainActivity main;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        // xUtils keeps the first Application it is given; each test has a new one.
        ReflectionHelpers.setStaticField(x.Ext.class, "app", null);
        x.Ext.init(app);
        SystemUtils.setPreferenceBoolean("showed_privacy_policy_dialog", true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("hideSplash", "")).setup();
        ((EditText) login.get().findViewById(R.id.editText_phoneNumber)).setText("13800000001");
        ((EditText) login.get().findViewById(R.id.editText_password)).setText("Ha123456");
        login.get().findViewById(R.id.btn_login).performClick();
        Intent next = started(MainActivity.class);
        login.pause().stop().destroy();
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private Intent started(Class<? extends Activity> type) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The scan screen that the Works tab's fragment started reads a code and returns it. */
    private void scanFromTheWorksTab(WorksTab works, String code) {
        works.findViewById(R.id.iv_right_action_bar).performClick();
        Intent scanner = started(ScanActivity.class);
        works.getSupportFragmentManager().findFragmentByTag("CreateScanFragment_tag")
                .onActivityResult(200, Activity.RESULT_OK, new Intent(scanner).putExtra(ScanActivity.SCAN_RESULT, code));
    }

    @Test
    public void theWorksTabScansADeviceCodeAndOpensTheDevice() {
        scanFromTheWorksTab(main.worksTab, "88.237.16/HA.SZ.0101");
        assertEquals("88.237.16/HA.SZ.0101", started(SecondNodeDeviceDetailActivity.class).getStringExtra("extra_machine_code"));
    }

    @Test
    public void otherCodesAreRefusedOrShown() {
        WorksTab works = main.worksTab;
        scanFromTheWorksTab(works, "https://example.com/a");
        assertEquals(works.getString(R.string.InvalidQRCode), ((TextView) works.findViewById(R.id.toastText)).getText().toString());

        // the main screen's scanner, opened once the camera is allowed, gives its code to the Works tab
        main.onRequestPermissionsResult(1025, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent scanner = started(QRCodeScanActivity.class);
        QRCodeScanActivity scan = Robolectric.buildActivity(QRCodeScanActivity.class, scanner).setup().get();
        assertEquals(true, SystemUtils.scanningQRCode);
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "SZ-XH-0101"));
        assertEquals("SZ-XH-0101", ((TextView) works.findViewById(R.id.toastText)).getText().toString());
    }
}
