/*
 * Checks that BLocationService posts a worker's positions once the sign-in map goes to the
 * background, for a repair order and for an annual inspection. Each test places the device at the
 * start point and opens the task from the Works grid. walkNorthInTheBackground then departs on
 * SignInActivity, pauses it, starts the service that was requested and feeds six GPS fixes, 6 s
 * apart, each 0.0001° further north. The assertions count stored coordinates lying north of
 * START_LAT + 0.00005, which leaves out points posted at the start itself.
 */
package com.obdetix.service.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.me.support.R;
import com.obdetix.service.activity.work.SignInActivity;
import com.obdetix.service.activity.work.emergencyRepair.EmergencyRepairElevatorInformationActivity;
import com.obdetix.service.activity.work.emergencyRepair.EmergencyRepairTabActivity;
import com.obdetix.service.activity.work.maintenance.DailyMaintenanceActivity;
import com.obdetix.service.service.BLocationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/**
 * The background service that posts a worker's path while the sign-in map of a task is in
 * the background: the team leader departs to the order 800002 from the Works grid's 应急报修, or to
 * the annual inspection 400001 from 年检.
 */
public class PositionTest extends MediaTestBase {

    /**
     * Where the walk begins. placeAt sets the device here before the task screens open.
     */
    private static final double START_LAT = 31.3184, START_LNG = 120.692;

    @Test
    public void whileTheSignInMapIsInTheBackgroundTheServicePostsTheWorkersPath() {
        placeAt(START_LAT, START_LNG);
        EmergencyRepairTabActivity tab = fromWorks(PHONE, "应急报修", EmergencyRepairTabActivity.class);
        List<?> pages = ReflectionHelpers.getField(tab, "mFragments");
        RecyclerView rows = ((androidx.fragment.app.Fragment) pages.get(0)).getView().findViewById(R.id.recyclerView);
        // Five orders on the first tab page; the row marked 未出发 is then opened.
        waitUntil(() -> count(rows) == 5);
        click(row(rows, "未出发").findViewById(R.id.content));
        EmergencyRepairElevatorInformationActivity info = open(EmergencyRepairElevatorInformationActivity.class);
        click(info.findViewById(R.id.depart));
        walkNorthInTheBackground(open(SignInActivity.class));
        // One posted point for each of the six fixes.
        waitUntil(() -> walked().size() == 6);
        // The sixth fix, at i = 6, lies 6 × 0.0001 north, so the last posted latitude is START_LAT
        // + 0.0006.
        assertEquals(START_LAT + 0.0006, walked().get(5).get("latitude").getAsDouble(), 1e-9);
    }

    @Test
    public void anAnnualInspectionsPathIsPostedToTheInspection() {
        // The status is changed before any screen loads, so the inspection is read with status 10
        // from the first request.
        server.store.byId("inspections", "400001").addProperty("status", 10);
        placeAt(START_LAT, START_LNG);
        DailyMaintenanceActivity annual = fromWorks(PHONE, "年检", DailyMaintenanceActivity.class);
        RecyclerView rows = annual.findViewById(R.id.recyclerView);
        waitUntil(() -> count(rows) == 2);
        click(row(rows, "SZ-XH-0101").findViewById(R.id.content));
        walkNorthInTheBackground(open(SignInActivity.class));
        // Inspection points are stored with kind "inspection" and the task id, unlike repair
        // points, which use urgentrepairId.
        waitUntil(() -> server.store.where("maintenanceCoordinates", c -> c.get("kind").getAsString().equals("inspection")
                && c.get("taskId").getAsString().equals("400001") && c.get("latitude").getAsDouble() > START_LAT + 0.00005).size() == 6);
    }

    /**
     * Departs on the sign-in map and puts it in the background, which starts the service; then six
     * fixes 6 s apart while the worker walks north: more than five points are posted.
     */
    private void walkNorthInTheBackground(SignInActivity signIn) {
        waitUntil(() -> signIn.findViewById(R.id.startNavi).isEnabled());
        click(signIn.findViewById(R.id.startNavi));
        // One second of idling lets the work queued by the depart tap run before the screen is
        // paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Pausing the map is what asks for the location service, whose intent is then taken from
        // the started-services queue.
        screens.get(signIn).pause();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BLocationService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records a started service, so the test builds it from that intent and
        // calls startCommand itself.
        Robolectric.buildService(BLocationService.class, started).create().startCommand(0, 1);

        for (int i = 1; i <= 6; i++) {
            // Six seconds pass between fixes, so each one arrives in a new interval of the
            // service's timers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            // Fix i lies i × 0.0001 north. Even the first, at 0.0001, clears the 0.00005 threshold
            // used to count points.
            fix.setLatitude(START_LAT + i * 0.0001);
            fix.setLongitude(START_LNG);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locationManager()).simulateLocation(fix);
        }
    }

    /** The points of the repair order 800002 posted north of where the walk began. */
    private static List<JsonObject> walked() {
        return server.store.where("repairCoordinates", c -> c.get("urgentrepairId").getAsString().equals("800002")
                && c.get("latitude").getAsDouble() > START_LAT + 0.00005);
    }
}
