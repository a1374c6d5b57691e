/*
 * Signs in as the seeded team leader, runs the talk-back service and opens the video list from the
 * Works tab, then checks which viewer each row opens, RTSP playback against a local socket, paging
 * by pull up and pull down, a tap that needs a permission during a reload, incoming SIP calls and
 * the network receiver after the service stops. Every test calls runTalkBack after signIn, because
 * the service that the main screen starts is only recorded until then. The private drag helper
 * turns a signed distance into a touch gesture on the refresh layout.
 */
package com.obdetix.service.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.me.support.R;
import com.obdetix.service.activity.work.videoMonitor.IncomingActivity;
import com.obdetix.service.activity.work.videoMonitor.QYViewVideoActivity;
import com.obdetix.service.activity.work.videoMonitor.SipTalkBackActivity;
import com.obdetix.service.activity.work.videoMonitor.VideoMonitorListActivity;
import com.obdetix.service.activity.work.videoMonitor.VideoMonitorWebViewActivity;
import com.obdetix.service.activity.work.videoMonitor.ViewVideoActivity;
import com.obdetix.service.entity.VideoElevatorInfo;
import com.obdetix.service.helper.NetCamHelper;
import com.obdetix.service.helper.TalkBackHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

import controller.PortSipController;
import service.CLTalkBackManager;
import util.CallManager;
import util.Session;

/** The rules the video jobs rest on: the viewer of each camera, the list's pages, the SIP calls. */
public class VideoMonitorRulesTest extends VideoSupport {

    @Test
    public void eachCameraOpensItsViewerWhichReachesItsDevice() throws IOException {
        signIn(PHONE, PASSWORD);
        runTalkBack();
        RecyclerView rows = videoList().findViewById(R.id.recyclerView);

        // GR0005 is called over SIP, but its camera is a 拾联 (QY) one
        at(rows, 4).performClick();
        QYViewVideoActivity qy = open(QYViewVideoActivity.class);
        // The viewer signals the failed server connection through its error layout, so the test
        // waits for that layout to show before it reads the toast.
        waitFor(() -> qy.findViewById(R.id.videoErrorLayout).getVisibility() == View.VISIBLE);
        assertEquals("视频服务器连接失败", toast(qy));

        // GR0004: the web page of the camera
        at(rows, 3).performClick();
        VideoMonitorWebViewActivity web = open(VideoMonitorWebViewActivity.class);
        assertEquals("http://127.0.0.1:8081", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        // from then on the list opens GR0002's camera (SIP video) as an RTSP stream, which doesn't answer
        at(rows, 1).performClick();
        // next gives back only the started intent, so the viewer is built from that intent in the
        // next lines.
        Intent stream = next(ViewVideoActivity.class);
        assertTrue(stream.getBooleanExtra("CALLOPTION_ZHEN_FANG_CUN", false));
        ViewVideoActivity vlc = Robolectric.buildActivity(ViewVideoActivity.class, stream).setup().get();
        // On the RTSP path the SIP surface stays hidden, and the loading frame must still close
        // even though nothing answers the stream.
        assertEquals(View.GONE, vlc.findViewById(R.id.sipSurfaceView).getVisibility());
        waitFor(() -> !vlc.isShowingLoadingFrame());

        // a stream that answers plays: the position moving on ends the loading frame, no error shown
        try (ServerSocket camera = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The thread reads request lines up to the blank line that ends an RTSP request and
            // then sends one 200 reply with CSeq 1; its IOExceptions are swallowed, so a viewer
            // that drops the connection does not fail the test from this thread.
            new Thread(() -> {
                try (Socket rtsp = camera.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(rtsp.getInputStream()));
                    while (!request.readLine().isEmpty()) {
                    }
                    rtsp.getOutputStream().write("RTSP/1.0 200 OK\r\nCSeq: 1\r\n\r\n".getBytes());
                } catch (IOException e) {
                }
            }).start();
            // The lift record is read from the intent, its vzenithport field is set by reflection
            // to the local socket's port, and the record is put back, so the new viewer connects
            // to this server.
            VideoElevatorInfo.RecordsBean lift = (VideoElevatorInfo.RecordsBean) stream.getSerializableExtra(ViewVideoActivity.ELEVATORINFO);
            ReflectionHelpers.setField(lift, "vzenithport", String.valueOf(camera.getLocalPort()));
            ViewVideoActivity playing = Robolectric.buildActivity(ViewVideoActivity.class, stream.putExtra(ViewVideoActivity.ELEVATORINFO, lift)).setup().get();
            waitFor(() -> !playing.isShowingLoadingFrame());
            assertEquals(View.GONE, playing.findViewById(R.id.videoErrorLayout).getVisibility());
        }

        // the IP camera login (no screen chooses it) names the error of a camera that can't be reached
        AtomicInteger error = new AtomicInteger();
        // The callback stores the code in an AtomicInteger so that the waitFor lambda can read a
        // value changed after capture; 0 means that no error has come yet.
        NetCamHelper.setIpLoginCallback(new NetCamHelper.IpLoginCallback() {
            public void onError(int errorCode) { error.set(errorCode); }
            public void onSuccess() { }
            public void onDisconnect() { }
        });
        NetCamHelper.ipLogin("127.0.0.1", "9001", "admin", "admin");
        waitFor(() -> error.get() != 0);
        // getErrorCode turns the numeric code into a message from the app's resources.
        assertEquals("连接设备失败", NetCamHelper.getErrorCode(app.getResources(), error.get()));
    }

    @Test
    public void theListLoadsTheNextPageOnAPullUpAndTheFirstOnAPullDown() {
        signIn(PHONE, PASSWORD);
        runTalkBack();
        VideoMonitorListActivity list = videoList();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Index 9 is the last of the 10 rows of the first page, where a pull up loads more.
        at(rows, 9);
        // A dy of -600 is an upward drag, which starts at y 700 and ends at y 100.
        drag(list.findViewById(R.id.refreshLayout), -600);
        // the footer closes a moment after the page has come: the list is back in place
        waitFor(() -> rows.getAdapter().getItemCount() == 12 && rows.getTranslationY() == 0);
        assertEquals("GR0012", text(at(rows, 11), R.id.liftNumber));

        at(rows, 0);
        drag(list.findViewById(R.id.refreshLayout), 600);
        // A pull down replaces the list with the first page, so the count falls from 12 back to
        // 10.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
    }

    @Test
    public void aRowTappedWhileTheListReloadsOpensItsOwnLiftOnceAllowed() {
        signIn(PHONE, PASSWORD);
        runTalkBack();
        // The camera permission that VideoSupport granted is taken back, so tapping a row has to
        // ask for it.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        VideoMonitorListActivity list = videoList();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        at(rows, 9);
        drag(list.findViewById(R.id.refreshLayout), -600);
        waitFor(() -> rows.getAdapter().getItemCount() == 12 && rows.getTranslationY() == 0);

        // a pull down reloads the first page; meanwhile GR0012 is tapped and asks for the camera
        at(rows, 0);
        drag(list.findViewById(R.id.refreshLayout), 600);
        // The tap lands on position 11 while the reload runs; once the reload is done that
        // position no longer exists, so the request must keep the lift that was tapped.
        at(rows, 11).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        String[] asked = shadowOf(list).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        // grantPermissions only changes the granted set, so the result is delivered by hand with
        // request code 1092 and an all-zero array, zero being PERMISSION_GRANTED.
        list.onRequestPermissionsResult(1092, asked, new int[asked.length]);
        Intent talk = next(SipTalkBackActivity.class);
        // The talk-back screen gets the tapped lift, not whatever now sits at that position.
        assertEquals("GR0012", ((VideoElevatorInfo.RecordsBean) talk.getSerializableExtra(SipTalkBackActivity.ELEVATORINFO)).getDeviceno());
    }

    @Test
    public void aSipCallNeedsTheRegistrationAndAnIncomingCallShowsItsLift() {
        signIn(PHONE, PASSWORD);
        runTalkBack();
        RecyclerView rows = videoList().findViewById(R.id.recyclerView);

        // GR0002 (SIP video): the registration was refused, so nothing is dialled
        at(rows, 1).performClick();
        ViewVideoActivity video = open(ViewVideoActivity.class);
        assertEquals("对讲服务注册失败", toast(video));
        // The failed registration also closes the loading frame instead of leaving it up.
        assertFalse(video.isShowingLoadingFrame());

        // a call from the lift GR0006, as the SIP engine reports one
        PortSipController sip = CLTalkBackManager.getInstance().withSip();
        // The call uses session id 7, a display name that starts with the lift number and the
        // caller's SIP address.
        sip.onInviteIncoming(7, "GR0006:1", "sip:GR0006@127.0.0.1", "", "", "PCMA", "", true, false, "");
        Session call = CallManager.Instance().findSessionBySessionID(7);
        assertEquals(Session.CALL_STATE_FLAG.INCOMING, call.state);
        // a second caller while one rings is turned away
        sip.onInviteIncoming(8, "GR0007:1", "sip:GR0007@127.0.0.1", "", "", "PCMA", "", true, false, "");
        // While session 7 still rings, session 8 gets no entry in the call manager.
        assertNull(CallManager.Instance().findSessionBySessionID(8));

        // The lookup finds the lift for the caller's display name and opens the incoming screen,
        // which the next line picks up.
        TalkBackHelper.getElevatorInfoByDisplayName(call, app, 7);
        IncomingActivity incoming = open(IncomingActivity.class);
        View screen = incoming.getWindow().getDecorView();
        assertEquals("GR0006", text(screen, R.id.sendUpTV));
        assertEquals("湖畔公寓", text(screen, R.id.BuildingAreaTV));
        assertEquals("视频对讲", text(screen, R.id.sessiontips));

        // Hanging up must leave the session idle and finish the incoming screen.
        incoming.findViewById(R.id.HandUpIV).performClick();
        assertTrue(call.IsIdle());
        assertTrue(incoming.isFinishing());
    }

    @Test
    public void aStoppedTalkBackNoLongerWatchesTheNetwork() {
        signIn(PHONE, PASSWORD);
        runTalkBack();
        talkBack.destroy();
        // Setting the field to null keeps stopTalkBack in @After from destroying the service a
        // second time.
        talkBack = null;
        // Every receiver still registered is checked, and none may filter the connectivity action.
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(receiver.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /** A pull on the refresh layout: down (dy > 0) refreshes, up (dy < 0) loads more. */
    private static void drag(View layout, int dy) {
        // All events share the down time t, and their event times step by 10 ms, so the gesture
        // lasts 120 ms.
        long t = SystemClock.uptimeMillis();
        int x = layout.getWidth() / 2;
        // An upward drag starts at 100 - dy so that it ends at y 100, and a downward drag starts
        // at 100; for dy = -600 it runs from 700 to 100.
        int y = dy > 0 ? 100 : 100 - dy;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten MOVE events each add a tenth of dy, so the layout sees a gradual pull rather than a
        // jump; for dy = 600 they reach 160, 220 and so on up to 700.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
