package com.obdetix.service.media;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.me.support.R;
import com.me.support.testing.ServerTestBase;
import com.me.support.utils.SystemUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

/**
 * What the media, location and update tests share: a signed-in installer (赵磊) who has granted the
 * app storage, camera and location, the device's GPS at a point in Panyu, texts on screens, taps.
 */
public abstract class MediaTestBase extends ServerTestBase {

    protected static final double LAT = 22.971260, LNG = 113.367716;

    @Before
    public void signIn() {
        ReflectionHelpers.setStaticField(x.Ext.class, "app", null);
        x.Ext.init(RuntimeEnvironment.getApplication());
        // FileProvider keeps the roots it found for an authority; each test's files are elsewhere
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        JsonObject user = server.store.byId("users", "1427386550912000004");
        SystemUtils.setPreferenceString("user_token", server.store.issueToken(user));
        SystemUtils.setPreferenceString("user_telephone", user.get("mobile").getAsString());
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

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The shown text view whose text contains the text, or null. */
    protected static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static TextView shown(Activity screen, String text) {
        waitUntil(() -> text(screen.getWindow().getDecorView(), text) != null);
        return text(screen.getWindow().getDecorView(), text);
    }

    /** The toast line of a MyBaseActivity screen. */
    protected static String toast(Activity screen) {
        return ((TextView) screen.findViewById(R.id.toastText)).getText().toString();
    }

    /** A tap on a view bound with xUtils' @Event, which drops a tap within 300 ms of the one before. */
    protected static void tap(View button) {
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        button.performClick();
    }

    /** The screen that this one started last. */
    protected static Intent started(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no screen was started");
        }
        return next;
    }
}
