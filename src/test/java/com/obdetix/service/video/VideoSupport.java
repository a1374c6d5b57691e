package com.obdetix.service.video;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.recyclerview.widget.RecyclerView;

import com.me.support.R;
import com.me.support.testing.StartSupport;
import com.obdetix.service.activity.work.videoMonitor.VideoMonitorListActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import service.TalkBackService;

/**
 * Steps of the video tests: the team leader 13800000001 (whose Works tab has 视频监控) allowed the
 * talk-back what it asks for; running the talk-back service the main screen starts (the host's part:
 * Robolectric records a started service and doesn't run it), the video list the Works tab opens.
 */
abstract class VideoSupport extends StartSupport {

    /**
     * Null until a test calls runTalkBack.
     */
    ServiceController<TalkBackService> talkBack;

    @Before
    public void talkBackAllowed() {
        // granted before: what the talk-back and the cameras ask for
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE);
        // Drawing over other apps is allowed as well, since the talk-back asks for it too.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void stopTalkBack() {
        // Only a test that ran the service has one to destroy.
        if (talkBack != null) {
            talkBack.destroy();
        }
    }

    /** Runs the talk-back service as it was last started. */
    void runTalkBack() {
        // Built with the intent of its last start, so the service gets what the main screen
        // passed.
        talkBack = Robolectric.buildService(TalkBackService.class, nextService(TalkBackService.class));
        // No flags and start id 1, as for a first start. The idle then runs what the service
        // posted to the main looper.
        talkBack.create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Works tab's 视频监控 entry, with the first page of its list loaded. */
    VideoMonitorListActivity videoList() {
        VideoMonitorListActivity list = fromWorks("视频监控", VideoMonitorListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The list loads from the server off the main thread, so the test waits for the first
        // rows.
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The window system gives the surface view its surface. */
    static void surfaceCreated(SurfaceView view) {
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last start of the service among the services started since the last call. */
    Intent nextService(Class<?> type) {
        Intent found = null;
        // Every recorded start leaves the queue, including those of other services, so a later
        // call sees only newer starts. The last match wins, and the result is null if there is
        // none.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                found = intent;
            }
        }
        return found;
    }
}
