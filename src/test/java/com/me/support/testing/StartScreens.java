package com.me.support.testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.me.support.R;
import com.me.support.helper.UserHelper;
import com.me.support.utils.SystemUtils;
import com.obdetix.service.activity.MainActivity;
import com.obdetix.service.activity.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

import java.time.Duration;

/** The way in from the start: the login page, the main screen, an entry of the Works tab's grid. */
public final class StartScreens {

    private StartScreens() {
    }

    /** Logs in on the login page (notice accepted, storage granted before) and shows the main screen. */
    public static ActivityController<MainActivity> signIn(String phone, String password) {
        Application app = RuntimeEnvironment.getApplication();
        // xUtils keeps the first Application it is given; each test has a new one.
        ReflectionHelpers.setStaticField(x.Ext.class, "app", null);
        x.Ext.init(app);
        // left set by an earlier test's login page
        UserHelper.loginPageActivated = false;
        SystemUtils.setPreferenceBoolean("showed_privacy_policy_dialog", true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("hideSplash", "")).setup();
        ((EditText) login.get().findViewById(R.id.editText_phoneNumber)).setText(phone);
        ((EditText) login.get().findViewById(R.id.editText_password)).setText(password);
        // xUtils drops an @Event tap within 300 ms of the last one; a person taps slower
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(StartScreens.class.getClassLoader(),
                "org.xutils.view.EventListenerManager$DynamicHandler"), "lastClickTime", 0L);
        login.get().findViewById(R.id.btn_login).performClick();
        Intent main = started(MainActivity.class);
        login.pause().stop().destroy();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, main).setup();
        // the main screen fetches the user's profile and then asks for the talk-back permissions
        // before a person taps on; the request is left unanswered (Robolectric hands the started
        // screens back newest first, so it would come up again under a later screen)
        ServerTestBase.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !app.getString(R.string.Anonymity).equals(UserHelper.getUserName());
        });
        while (shadowOf(app).peekNextStartedActivity() != null && shadowOf(app).peekNextStartedActivity().getComponent() == null) {
            shadowOf(app).getNextStartedActivity();
        }
        return screen;
    }

    /**
     * The next screen of the app that was started, which must be of the type (waits for it,
     * letting time pass); system screens asked for meanwhile (the permission dialog) are passed over.
     */
    public static Intent started(Class<? extends Activity> type) {
        Application app = RuntimeEnvironment.getApplication();
        ServerTestBase.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            while (shadowOf(app).peekNextStartedActivity() != null && shadowOf(app).peekNextStartedActivity().getComponent() == null) {
                shadowOf(app).getNextStartedActivity();
            }
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps the Works tab's grid entry of the menu mark and leaves the main screen for what it opens. */
    public static Intent openFromWorksGrid(ActivityController<MainActivity> main, String mark, Class<? extends Activity> type) {
        View grid = main.get().worksTab.findViewById(R.id.entryGridContainer);
        ServerTestBase.waitUntil(() -> grid.findViewWithTag(mark) != null);
        grid.findViewWithTag(mark).performClick();
        Intent intent = started(type);
        main.pause();
        return intent;
    }
}
