package com.obdetix.service.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.me.support.R;
import com.obdetix.service.activity.work.videoMonitor.EZViewVideoActivity;
import com.obdetix.service.activity.work.videoMonitor.SipTalkBackActivity;
import com.obdetix.service.activity.work.videoMonitor.VideoMonitorListActivity;
import com.videogo.openapi.EZOpenSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Video monitoring and SIP talk-back, from the login through the Works tab's 视频监控.
 * Seed (video.json): twelve lifts with cameras; GR0001 is called over SIP (audio), GR0003 has an
 * EZ camera.
 */
public class VideoMonitorTest extends VideoSupport {

    @Test
    public void listsTheLiftsWithCamerasAndOpensTheEzCameraOfOne() {
        // The team leader's Works tab has the 视频监控 entry that videoList opens.
        signIn(PHONE, PASSWORD);
        runTalkBack();
        VideoMonitorListActivity list = videoList();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The seed has twelve lifts, but videoList loads only the first page, so ten rows show.
        assertEquals(10, rows.getAdapter().getItemCount());
        View first = at(rows, 0);
        assertEquals("GR0001", text(first, R.id.liftNumber));
        assertEquals("31104403002017120001", text(first, R.id.liftRegisterCode));
        assertEquals("1号楼1号梯", text(first, R.id.liftName));
        // the list fetched the user's EZ cloud token and gave it to the EZ SDK
        waitFor(() -> server.store.table("ysTokens").size() == 1 && server.store.table("ysTokens").get(0).get("accessToken").getAsString()
                .equals(ReflectionHelpers.getField(EZOpenSDK.getInstance(), "accessToken")));

        // Row 2 is GR0003, the lift with the EZ camera. Row 0 is GR0001, which is called over SIP.
        at(rows, 2).performClick();
        EZViewVideoActivity camera = open(EZViewVideoActivity.class);
        assertEquals("GR0003", text(camera.getWindow().getDecorView(), R.id.liftNumber));
        // Robolectric never gives the surface view a surface, so the surface callbacks are run by
        // hand.
        surfaceCreated(camera.findViewById(R.id.surfaceView));
        // the camera can't be reached: the error layout with its reload button
        assertEquals(View.VISIBLE, camera.findViewById(R.id.videoErrorLayout).getVisibility());
        // The loading frame is gone once the error layout shows.
        assertFalse(camera.isShowingLoadingFrame());
    }

    @Test
    public void aVoiceTalkWithTheEzCameraThatFailedCanBeStartedAgain() {
        signIn(PHONE, PASSWORD);
        runTalkBack();
        at(videoList().findViewById(R.id.recyclerView), 2).performClick();
        EZViewVideoActivity camera = open(EZViewVideoActivity.class);
        surfaceCreated(camera.findViewById(R.id.surfaceView));

        View talk = camera.findViewById(R.id.talkingBackPLL);
        click(talk);
        assertEquals("语音对讲开启失败", toast(camera));
        // The button stays enabled after the failure, so the talk can be started again.
        assertTrue(talk.isEnabled());
    }

    @Test
    public void theTalkBackSetupStopsAtTheLicenceCheck() {
        signIn(PHONE, PASSWORD);
        // the user's SIP account, on the SIP server of the setting
        assertEquals(PHONE, PreferenceManager.getDefaultSharedPreferences(app).getString("user name", null));
        assertEquals("127.0.0.1", PreferenceManager.getDefaultSharedPreferences(app).getString("svr host", null));
        // the SIP status screen listens for the status (no screen of the app opens it)
        com.renvovel.MainActivity status = Robolectric.buildActivity(com.renvovel.MainActivity.class).setup().get();
        // The status screen is built before the service runs, so it is already listening when the
        // service reports the licence result.
        runTalkBack();
        assertEquals("The wrong license key was detected, please check with sales@vendor.example or support@vendor.example",
                ((TextView) status.findViewById(R.id.tvStatus)).getText().toString());

        // so a lift called over SIP can't be called
        VideoMonitorListActivity list = videoList();
        at(list.findViewById(R.id.recyclerView), 0).performClick();
        SipTalkBackActivity talk = open(SipTalkBackActivity.class);
        assertEquals("GR0001", text(talk.getWindow().getDecorView(), R.id.liftNumber));
        // The setup stopped at the licence check, so registering for the call fails.
        talk.findViewById(R.id.startCallTV).performClick();
        assertEquals("对讲服务注册失败", toast(talk));
    }

    @Test
    public void theSipStatusScreenShowsOnlyItsViews() {
        // Built without signing in, so it shows its defaults: offline, and its own account rather
        // than the user's phone.
        com.renvovel.MainActivity screen = Robolectric.buildActivity(com.renvovel.MainActivity.class).setup().get();
        assertEquals("离线", text(screen.getWindow().getDecorView(), R.id.tvStatus));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvOnline).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.navigationBar).getVisibility());
        // its own account
        assertEquals("1001", PreferenceManager.getDefaultSharedPreferences(screen).getString("user name", null));
        // and the app's main screen shows none of its views
        assertEquals(View.GONE, ((View) signIn(PHONE, PASSWORD).findViewById(R.id.tvStatus).getParent()).getVisibility());
    }
}
