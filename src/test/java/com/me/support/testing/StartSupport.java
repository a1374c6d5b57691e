package com.me.support.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.me.support.R;
import com.me.support.helper.UserHelper;
import com.me.support.utils.SystemUtils;
import com.obdetix.service.activity.MainActivity;
import com.obdetix.service.activity.login.LoginActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The tests' one way into the app, as a person goes: the login page past its first-start steps,
 * signing in, the main screen and its Works tab, the screens started from there; and a person's
 * taps, typing and reading.
 */
public abstract class StartSupport extends ServerTestBase {

    /** 王建国, leader of the maintenance team 2001 of company 1001. */
    protected static final String PHONE = "13800000001";
    /** 陈静, project manager of company 1001. */
    protected static final String MANAGER = "13800000005";
    /** 赵磊, installer of company 1001. */
    protected static final String INSTALLER = "13800000004";
    protected static final String PASSWORD = "Ha123456";

    protected Application app;
    protected ActivityController<MainActivity> mainScreen;
    private boolean mainLeft;
    /** The screens opened, by their activity. */
    protected final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<>();

    @Before
    public void freshApp() {
        app = RuntimeEnvironment.getApplication();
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

    /** Signs in with phone and password on the login page: the main screen it starts, not opened yet. */
    protected Intent login(String phone, String password) {
        ActivityController<LoginActivity> controller = loginPageController();
        LoginActivity login = controller.get();
        type(login, R.id.editText_phoneNumber, phone);
        type(login, R.id.editText_password, password);
        click(login.findViewById(R.id.btn_login));
        Intent main = next(MainActivity.class);
        // the login page finished itself when it started the main screen
        controller.pause().stop().destroy();
        return main;
    }

    /**
     * Signs in and opens the main screen, once that has the user's profile (and has asked for the
     * talk-back permissions), as a person sees it.
     */
    protected MainActivity signIn(String phone, String password) {
        mainScreen = Robolectric.buildActivity(MainActivity.class, login(phone, password)).setup();
        waitFor(() -> !app.getString(R.string.Anonymity).equals(UserHelper.getUserName()));
        return mainScreen.get();
    }

    /** Taps the tab of the main screen's navigation bar (WORKS_TAB, MINE_TAB, ...). */
    protected static void tab(MainActivity main, String tag) {
        click(main.findViewById(R.id.navigationBar).findViewWithTag(tag));
        waitFor(() -> true);
    }

    /**
     * Back on the main screen (signed in as the team leader if nobody is), taps the Works tab's grid
     * entry (its label or its menu mark) and opens the screen it starts.
     */
    protected <T extends Activity> T fromWorks(String entry, Class<T> type) {
        return open(type, worksEntry(entry, type));
    }

    /** The same for the user of the phone, signed in first. */
    protected <T extends Activity> T fromWorks(String phone, String entry, Class<T> type) {
        signIn(phone, PASSWORD);
        return fromWorks(entry, type);
    }

    /** The same, leaving the screen that the entry started to the caller: its intent. */
    protected Intent worksEntry(String entry, Class<? extends Activity> type) {
        View grid = mainInFront().worksTab.findViewById(R.id.entryGridContainer);
        waitFor(() -> cell(grid, entry) != null);
        click(cell(grid, entry));
        return leaveMain(type);
    }

    /** The main screen, in front again (signed in as the team leader if nobody is). */
    protected MainActivity mainInFront() {
        if (mainScreen == null) {
            signIn(PHONE, PASSWORD);
        } else if (mainLeft) {
            mainScreen.resume();
            mainLeft = false;
        }
        return mainScreen.get();
    }

    /** The main screen left for the screen it started, which must be of the type: its intent. */
    protected Intent leaveMain(Class<? extends Activity> type) {
        Intent intent = next(type);
        mainScreen.pause();
        mainLeft = true;
        return intent;
    }

    private static View cell(View grid, String entry) {
        View cell = grid.findViewWithTag(entry);
        if (cell == null && (cell = find(grid, entry)) != null) {
            while (!cell.isClickable()) {
                cell = (View) cell.getParent();
            }
        }
        return cell;
    }

    /** Whether the intent asks the system for a permission (its dialog, the overlay setting): not a screen of the app. */
    private static boolean asksPermission(Intent intent) {
        return PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())
                || Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(intent.getAction());
    }

    /**
     * The screen started last and not taken yet, or null. Permission requests that came meanwhile
     * (the main screen asks for the talk-back's at a moment of its own) are passed over.
     */
    protected static Intent lastStarted() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && asksPermission(intent));
        return intent;
    }

    /** The next screen started (waiting for it, letting time pass), past permission requests. */
    protected static Intent next() {
        Intent[] intent = {lastStarted()};
        if (intent[0] == null) {
            waitFor(() -> (intent[0] = lastStarted()) != null);
        }
        return intent[0];
    }

    /** The next screen started, which must be of the type. */
    protected static Intent next(Class<? extends Activity> type) {
        Intent intent = next();
        assertEquals(type.getName(), intent.getComponent() == null ? intent.toString() : intent.getComponent().getClassName());
        return intent;
    }

    /** The next screen started for a result (the camera, the scanner, ...), past permission requests. */
    protected static ShadowActivity.IntentForResult startedForResult(Activity from) {
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(from).getNextStartedActivityForResult();
        } while (started != null && asksPermission(started.intent));
        assertNotNull("no screen was started for a result", started);
        // the application's list holds it too: taken here, it can't pass for a later screen
        Intent same = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (same != null && same.filterEquals(started.intent)) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return started;
    }

    /** Creates the screen that was started next, which must be of the type. */
    protected <T extends Activity> T open(Class<T> type) {
        return open(type, next(type));
    }

    /** Creates the screen as Android does for the intent (of the type when it names none). */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type,
                intent.getComponent() == null ? new Intent(intent).setClass(app, type) : intent).setup();
        screens.put(controller.get(), controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Lets the screen close (after its toast) and hands its result to the screen that started it,
     * which comes back to the front.
     */
    protected void returnResult(Activity done, Activity caller) {
        waitFor(done::isFinishing);
        ActivityController<? extends Activity> controller = screens.get(caller);
        if (controller != null) {
            controller.pause();
        }
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        if (controller != null) {
            controller.resume();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        type(activity.findViewById(id), text);
    }

    /** Types into the field (replacing what it held). */
    protected static void type(View field, String text) {
        ((EditText) field).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap; xUtils drops an @Event click within 300 ms of the last one, a person taps slower. */
    protected static void click(View view) {
        assertNotNull(view);
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(StartSupport.class.getClassLoader(),
                "org.xutils.view.EventListenerManager$DynamicHandler"), "lastClickTime", 0L);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** The toast line of a MyBaseActivity screen. */
    protected static String toast(Activity activity) {
        return text(activity, R.id.toastText);
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** The device's location service on, with a GPS fix at the point (what every screen's LocationManager reads). */
    protected static void placeAt(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
    }

    /** The pop-up window showing, or null. */
    protected static PopupWindow latestPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    /** Lets time pass (delayed steps, animations) until the condition holds. */
    protected static void waitFor(BooleanSupplier done) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** Lets the time pass, as a person waits. */
    protected static void pause(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The text view under the view that shows exactly the text, or null. */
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

    /** The texts of the text views under the view. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** The row at the position, after scrolling the list to it (laid out at least screen-sized). */
    protected static View at(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(Math.max(list.getWidth(), 1080), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(list.getHeight(), 1920), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + list.getMeasuredWidth(), list.getTop() + list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of the list whose texts include all the texts, or null; scrolls the list to it. */
    protected static View row(RecyclerView list, String... texts) {
        for (int i = 0; i < count(list); i++) {
            View row = at(list, i);
            boolean all = true;
            for (String text : texts) {
                all &= find(row, text) != null;
            }
            if (all) {
                return row;
            }
        }
        return null;
    }
}
