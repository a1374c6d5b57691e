package com.obdetix.service.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.google.gson.JsonObject;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.obdetix.service.activity.work.SignInActivity;
import com.obdetix.service.activity.work.fragment.location.LocationFragment;
import com.obdetix.service.activity.work.fragment.location.impl.ImplOnLocationListener;
import com.obdetix.service.activity.work.fragment.takePicture.FragmentHelper;
import com.obdetix.service.entity.EmergencyRepairRecordInfo;
import com.obdetix.service.service.BLocationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The current position for a sign-in (LocationFragment on a signing screen, with the GPS switch
 * watched by GpsMonitor) and the background service that posts a worker's path while the sign-in
 * map of a repair order (SignInActivity, opened from the order) is in the background.
 */
public class PositionTest extends MediaTestBase {

    /** The address of the nearest place (番禺万达广场, 90 m away) as the map cloud's stand-in gives it. */
    private static final String STREET = "广东省广州市番禺区汉溪大道东290号";

    private LocationFragment fragment;

    /** A signing screen (no screen of the app hosts the fragment yet). */
    private static MyBaseActivity signingScreen() {
        MyBaseActivity screen = Robolectric.buildActivity(MyBaseActivity.class).setup().get();
        screen.setContentView(R.layout.activity_web_view);
        return screen;
    }

    private List<String> locate(MyBaseActivity screen) {
        List<String> got = new ArrayList<>();
        fragment = (LocationFragment) FragmentHelper.createLocationFragment(screen, new ImplOnLocationListener() {
            @Override
            public void onAddressCallBack(String address, AMapLocation location) {
                got.add(address);
            }

            @Override
            public void onLatitudeAndLongitudeCallBack(double latitude, double longitude) {
                got.add(latitude + "," + longitude);
            }
        });
        fragment.startOneceLocation(screen);
        return got;
    }

    @Test
    public void aSignInPositionWaitsUntilTheGpsIsSwitchedOn() {
        location(false);
        MyBaseActivity screen = signingScreen();
        List<String> got = locate(screen);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // the user switches the location service on in the settings and comes back
        location(true);
        screen.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        fragment.onWindowFocusChanged(true);
        waitUntil(() -> got.size() == 2);
        assertEquals(STREET, got.get(0));
        assertEquals(LAT + "," + LNG, got.get(1));
    }

    @Test
    public void aRefusedPermissionIsToldAndNothingLocates() {
        location(true);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        MyBaseActivity screen = signingScreen();
        List<String> got = locate(screen);
        String asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions[0];
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                new String[]{asked}, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("用户拒绝了权限！", toast(screen));
        assertTrue(got.isEmpty());
    }

    @Test
    public void whileTheSignInMapIsInTheBackgroundTheServicePostsTheWorkersPath() {
        location(true);
        EmergencyRepairRecordInfo order = new EmergencyRepairRecordInfo.Builder().setId("R-7001").build();
        order.setAddress("番禺区德兴路2号");
        order.setLatitude(22.972136);
        order.setLongitude(113.367288);
        ActivityController<SignInActivity> signIn = Robolectric.buildActivity(SignInActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class).putExtra("EmergencyRepairRecordInfo", order)).setup();
        waitUntil(() -> signIn.get().findViewById(R.id.startNavi).isEnabled());
        tap(signIn.get().findViewById(R.id.startNavi));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        signIn.pause();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BLocationService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(BLocationService.class, started).create().startCommand(0, 1);

        // six fixes 6 s apart while the repairman walks north: more than five points are posted
        for (int i = 1; i <= 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(LAT + i * 0.0001);
            fix.setLongitude(LNG);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locationManager()).simulateLocation(fix);
        }
        waitUntil(() -> walked().size() == 6);
        assertEquals(LAT + 0.0006, walked().get(5).get("latitude").getAsDouble(), 1e-9);
    }

    /** The points of the repair order posted north of where the walk began. */
    private static java.util.List<JsonObject> walked() {
        return server.store.where("repairCoordinates", c -> c.get("urgentrepairId").getAsString().equals("R-7001")
                && c.get("latitude").getAsDouble() > LAT + 0.00005);
    }
}
