package com.me.support.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.me.support.R;
import com.me.support.db.City;
import com.me.support.db.County;
import com.me.support.db.Zone;
import com.me.support.helper.CityDataHelper;
import com.me.support.utils.DBUtils;
import com.me.support.utils.LanguageUtils;
import com.me.support.utils.SystemUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

import java.util.List;

/**
 * The start-up steps of MyApplication that need no screen (xUtils, the city database copied out of
 * R.raw.province) and the preferences behind the language setting.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreStartTest {

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // xUtils keeps the first Application it is given; each test has a new one.
        ReflectionHelpers.setStaticField(x.Ext.class, "app", null);
        x.Ext.init(app);
        CityDataHelper.getInstance(app).copyFile(app.getResources().openRawResource(R.raw.province),
                CityDataHelper.DATABASE_NAME, CityDataHelper.DATABASES_DIR);
    }

    /** The queries of CityHelper, which the city pickers use. */
    @Test
    public void cityDatabaseIsCopiedAndReadByThePickers() throws Exception {
        List<Zone> zones = DBUtils.getDbManager().selector(Zone.class).where("COUNTRY_ID", "=", "44").findAll();
        assertEquals("广东省", zones.get(0).getName());
        List<City> cities = DBUtils.getDbManager().selector(City.class).where("ZONE_ID", "=", zones.get(0).getId()).findAll();
        assertEquals("广州市", cities.get(0).getName());
        List<County> counties = DBUtils.getDbManager().selector(County.class).where("CITY_ID", "=", cities.get(0).getId()).findAll();
        assertEquals("天河区", counties.get(0).getName());
    }

    @Test
    public void preferencesRoundTrip() {
        LanguageUtils.setLanguage("en");
        assertEquals("en", LanguageUtils.getCurrentLanguage());
        assertEquals("en-gb", LanguageUtils.getCurrentAPILanguage());
        SystemUtils.setPreferenceLong("CityDataStamp", 42L);
        SystemUtils.setPreferenceBoolean(RuntimeEnvironment.getApplication(), "WhetherRefreshEmergencyOrderData", true);
        assertEquals(42L, SystemUtils.getPreferenceLong("CityDataStamp"));
        assertTrue(SystemUtils.getPreferenceBoolean("WhetherRefreshEmergencyOrderData"));
        assertEquals("", SystemUtils.getPreferenceString("user_token"));
    }
}
