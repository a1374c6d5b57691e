package com.me.support.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.net.ConnectivityManager;

import com.me.support.db.DialCode;
import com.me.support.helper.CityDataHelper;
import com.me.support.helper.CityHelper;
import com.me.support.push.PushManager;
import com.me.support.push.controller.TencentPushController;
import com.me.support.utils.DBUtils;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.SystemUtils;
import com.obdetix.service.app.DorvaDexApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start as Android makes it in a new process: the Application that the manifest names is
 * created on the app's context and its onCreate runs, here without a network.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreStartTest {

    @Test
    public void theAppStartsWithoutANetwork() throws Exception {
        Context base = RuntimeEnvironment.getApplication().getBaseContext();
        // a hot fix that was applied before this start, as Fettler keeps it in the app's private folder
        ReflectionHelpers.setStaticField(x.Ext.class, "app", null);
        x.Ext.init(RuntimeEnvironment.getApplication());
        SystemUtils.setPreferenceInt("hot_fix_version", 3);
        File fix = new File(base.getDir("fettler", Context.MODE_PRIVATE), "HotFix.dex");
        new FileOutputStream(fix).close();
        // and another file put in the external cache folder, which other apps can write to
        File planted = new File(base.getExternalFilesDir(null), "cache/HotFix.dex");
        planted.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(planted)) {
            out.write(1);
        }
        // a new process: xUtils not set up, the city database not copied yet, no network
        ReflectionHelpers.setStaticField(x.Ext.class, "app", null);
        base.getDatabasePath(CityDataHelper.DATABASE_NAME).delete();
        shadowOf((ConnectivityManager) base.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        String name = base.getPackageManager().getApplicationInfo(base.getPackageName(), 0).className;
        Application app = Instrumentation.newApplication(Class.forName(name), base);
        new Instrumentation().callApplicationOnCreate(app);

        assertSame(app, DorvaDexApp.getInstance());
        assertSame(app, x.app());
        // the city pickers' data, copied out of the app, and the dial codes
        assertEquals("广东省", CityHelper.getAllZones("44").get(0).getName());
        assertEquals("天河区", CityHelper.getAllCounties(CityHelper.getAllCities("440000").get(0).getId()).get(0).getName());
        assertFalse(DBUtils.getDbManager().findAll(DialCode.class).isEmpty());
        assertEquals(base.getResources().getDisplayMetrics().widthPixels, DensityUtils.getScreenWidth());
        assertTrue(new File(SystemUtils.APP_PDF_FILE_DIR).isDirectory());
        // push set up (the Tencent channel of this build), the applied hot fix handed to Fettler again
        assertTrue(ReflectionHelpers.getField(PushManager.getInstance(), "mBasePushController") instanceof TencentPushController);
        assertTrue(ShadowLog.getLogsForTag("Fettler").get(0).msg.startsWith("fix not applied ([" + fix.getPath() + "])"));
        assertEquals(0, fix.length());
    }
}
