package com.obdetix.service.media;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.me.support.utils.SystemUtils;
import com.obdetix.service.activity.work.myProject.ProjectTestBase;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the media, location and update tests share besides the project tests' (the signed-in
 * installer 赵磊, texts, rows, taps, the way to a lift's stages): the rest of the permissions the
 * location screens check, and the device's location at a point in Panyu.
 */
public abstract class MediaTestBase extends ProjectTestBase {

    protected static final double LAT = 22.971260, LNG = 113.367716;

    @Before
    public void device() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        SystemUtils.setPreferenceString("user_telephone", "13800000004");
        // FileProvider keeps the roots it found for an authority; each test's files are elsewhere
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    protected static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The device's location service on, with a GPS fix at (LAT, LNG), or off (the setting that
     * every screen's LocationManager reads).
     */
    protected static void location(boolean on) {
        shadowOf(locationManager()).setLocationEnabled(on);
        if (on) {
            shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(LAT);
            fix.setLongitude(LNG);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locationManager()).simulateLocation(fix);
        }
    }
}
