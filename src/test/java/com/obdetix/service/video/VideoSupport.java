package com.obdetix.service.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.me.support.R;
import com.me.support.helper.UserHelper;
import com.me.support.testing.ServerTestBase;
import com.me.support.utils.SystemUtils;
import com.obdetix.service.activity.MainActivity;
import com.obdetix.service.activity.login.LoginActivity;
import com.obdetix.service.activity.work.videoMonitor.VideoMonitorListActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import service.TalkBackService;

/**
 * Steps of the video tests: signing in as the team leader 13800000001 (whose Works tab has 视频监控),
 * running the talk-back service the main screen starts (the host's part: Robolectric records a
 * started service and doesn't run it), the video list the Works tab opens, the next screen started.
 */
abstract class VideoSupport extends ServerTestBase {

    static final String PHONE = "13800000001";

    Application app;
    ServiceController<TalkBackService> talkBack;

    @Before
    public void freshApp() {
        app = RuntimeEnvironment.getApplication();
        // xUtils keeps the first Application it is given; each test has a new one.
        ReflectionHelpers.setStaticField(x.Ext.class, "app", null);
        x.Ext.init(app);
        UserHelper.loginPageActivated = false;
        SystemUtils.setPreferenceBoolean("showed_privacy_policy_dialog", true);
        // granted before: storage, and what the talk-back and the cameras ask for
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE);
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void stopTalkBack() {
        if (talkBack != null) {
            talkBack.destroy();
        }
        // the service keeps its context in a static field, which other tests' screens read
        TalkBackService.setmContext(null);
    }

    /** Signs in; the main screen stores the SIP account and starts the talk-back service. */
    MainActivity signIn() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("hideSplash", "")).setup();
        ((EditText) login.get().findViewById(R.id.editText_phoneNumber)).setText(PHONE);
        ((EditText) login.get().findViewById(R.id.editText_password)).setText("Ha123456");
        // xUtils drops an @Event tap within 300 ms of the last one (maybe the last test's); a person taps slower
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(VideoSupport.class.getClassLoader(),
                "org.xutils.view.EventListenerManager$DynamicHandler"), "lastClickTime", 0L);
        login.get().findViewById(R.id.btn_login).performClick();
        Intent main = next(MainActivity.class);
        login.pause().stop().destroy();
        MainActivity mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        waitFor(() -> PHONE.equals(PreferenceManager.getDefaultSharedPreferences(app).getString("user name", null)));
        return mainScreen;
    }

    /** Runs the talk-back service as it was last started. */
    void runTalkBack() {
        talkBack = Robolectric.buildService(TalkBackService.class, nextService(TalkBackService.class));
        talkBack.create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Works tab's 视频监控 entry, with the first page of its list loaded. */
    VideoMonitorListActivity videoList(MainActivity main) {
        ViewGroup grid = main.worksTab.findViewById(R.id.entryGridContainer);
        waitFor(() -> find(grid, "视频监控") != null);
        click(find(grid, "视频监控"));
        VideoMonitorListActivity list = start(VideoMonitorListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Taps the row of the list's adapter position. */
    static View row(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The window system gives the surface view its surface. */
    static void surfaceCreated(SurfaceView view) {
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view or its first ancestor that takes clicks, clicked. */
    static void click(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String toast(Activity activity) {
        return text(activity.getWindow().getDecorView(), R.id.toastText);
    }

    /** Lets time pass (delayed steps, replies) until the condition holds. */
    static void waitFor(BooleanSupplier done) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    Intent next(Class<? extends Activity> type) {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The next screen started, which must be of the type, created and shown. */
    <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type, next(type)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The last start of the service among the services started since the last call. */
    Intent nextService(Class<?> type) {
        Intent found = null;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                found = intent;
            }
        }
        return found;
    }
}
