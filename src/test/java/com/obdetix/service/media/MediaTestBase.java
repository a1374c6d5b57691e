package com.obdetix.service.media;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import com.me.support.R;
import com.me.support.utils.SystemUtils;
import com.me.support.widget.commonBlock.UpLoadPictureOrVideoBlock;
import com.obdetix.service.activity.work.myProject.GovernmentAcceptanceActivity;
import com.obdetix.service.activity.work.myProject.InstallStageActivity;
import com.obdetix.service.activity.work.myProject.ProjectTestBase;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * What the media, location and update tests share besides the project tests' (the signed-in
 * installer 赵磊, texts, rows, taps, the way to a lift's stages): the rest of the permissions the
 * location screens check, the device's location at a point in Panyu, the form with an upload block.
 */
public abstract class MediaTestBase extends ProjectTestBase {

    /**
     * The point in Panyu that the nearby places of the location tests lie around, within 200 m.
     */
    protected static final double LAT = 22.971260, LNG = 113.367716;

    @Before
    public void device() {
        // JUnit runs the base class's @Before first, so these grants come on top of the project
        // tests' grants.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        // The screens read the signed-in user's phone from this preference.
        SystemUtils.setPreferenceString("user_telephone", INSTALLER);
    }

    /** From the start: the government acceptance form of installation 9001 (its stage 150), loaded. */
    protected GovernmentAcceptanceActivity acceptanceForm() {
        InstallStageActivity stages = stagesFromStart("SZ-DS-0301");
        clickRow(stages.findViewById(R.id.recyclerView), "政府验收");
        GovernmentAcceptanceActivity screen = open(GovernmentAcceptanceActivity.class);
        // The form adds its upload block only after loading, so the search may find nothing while
        // the loading frame is up.
        waitUntil(() -> !screen.isShowingLoadingFrame() && block(screen.getWindow().getDecorView()) != null);
        return screen;
    }

    /**
     * Depth first, in child order: the first block found is returned, and a block's own children
     * are never searched. Returns null if there is none.
     */
    protected static UpLoadPictureOrVideoBlock block(View root) {
        if (root instanceof UpLoadPictureOrVideoBlock) {
            return (UpLoadPictureOrVideoBlock) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            UpLoadPictureOrVideoBlock found = block(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The device's location service on, with a GPS fix at (LAT, LNG), or off. */
    protected static void location(boolean on) {
        if (on) {
            placeAt(LAT, LNG);
        } else {
            // Off means only that the service is disabled; no fix is placed.
            shadowOf(locationManager()).setLocationEnabled(false);
        }
    }
}
