package com.obdetix.service.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.me.support.R;
import com.me.support.helper.UserHelper;
import com.me.support.testing.ServerTestBase;
import com.me.support.utils.SystemUtils;
import com.obdetix.service.activity.MainActivity;
import com.obdetix.service.activity.login.LoginActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Steps the start's tests share: the login page past its first-start steps, signing in, the main screen. */
public abstract class StartSupport extends ServerTestBase {

    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "Ha123456";

    protected Application app;
    protected ActivityController<MainActivity> mainScreen;

    @Before
    public void freshApp() {
        app = RuntimeEnvironment.getApplication();
        // xUtils keeps the first Application it is given; each test has a new one.
        ReflectionHelpers.setStaticField(x.Ext.class, "app", null);
        x.Ext.init(app);
        // left set by an earlier test's login page
        UserHelper.loginPageActivated = false;
    }

    /** The login page of a user who accepted the notice and granted storage before. */
    protected LoginActivity loginPage() {
        return loginPageController().get();
    }

    private ActivityController<LoginActivity> loginPageController() {
        SystemUtils.setPreferenceBoolean("showed_privacy_policy_dialog", true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("hideSplash", "")).setup();
    }

    /** Signs in with phone and password on the login page and opens the main screen it starts. */
    protected MainActivity signIn(String phone, String password) {
        ActivityController<LoginActivity> controller = loginPageController();
        LoginActivity login = controller.get();
        type(login, R.id.editText_phoneNumber, phone);
        type(login, R.id.editText_password, password);
        click(login.findViewById(R.id.btn_login));
        Intent main = next(MainActivity.class);
        // the login page finished itself when it started the main screen
        controller.pause().stop().destroy();
        mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup();
        return mainScreen.get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap; xUtils drops an @Event click within 300 ms of the last one, a person taps slower. */
    protected static void click(View view) {
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(StartSupport.class.getClassLoader(),
                "org.xutils.view.EventListenerManager$DynamicHandler"), "lastClickTime", 0L);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast(Activity activity) {
        return text(activity, R.id.toastText);
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** Lets time pass (delayed steps, animations) until the condition holds. */
    protected static void waitFor(BooleanSupplier done) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** The next screen that was started, which must be of the type. */
    protected Intent next(Class<? extends Activity> type) {
        // the screens' permission requests (e.g. talk-back's after the user info) are not screens
        waitFor(() -> {
            Intent started = shadowOf(app).peekNextStartedActivity();
            if (started != null && started.getComponent() == null) {
                shadowOf(app).getNextStartedActivity();
                return false;
            }
            return started != null;
        });
        Intent intent = shadowOf(app).getNextStartedActivity();
        // one may have come on top while the looper ran once more (the list is taken from its end)
        while (intent.getComponent() == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps the tab of the main screen's navigation bar (WORKS_TAB, MINE_TAB, ...). */
    protected static void tab(MainActivity main, String tag) {
        click(main.findViewById(R.id.navigationBar).findViewWithTag(tag));
        waitFor(() -> true);
    }

    /** Signs in as the team leader and opens the screen of the Works tab's grid entry with the label. */
    protected <T extends Activity> T fromGrid(String label, Class<T> type) {
        ViewGroup grid = signIn(PHONE, PASSWORD).worksTab.findViewById(R.id.entryGridContainer);
        waitFor(() -> find(grid, label) != null);
        View entry = find(grid, label);
        while (!entry.isClickable()) {
            entry = (View) entry.getParent();
        }
        click(entry);
        return open(type);
    }

    /** Creates the screen that was started next, which must be of the type. */
    protected <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type, next(type)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The text view under the view that shows the text, or null. */
    protected static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
