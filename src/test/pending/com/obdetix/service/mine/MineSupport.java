package com.obdetix.service.mine;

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

import androidx.recyclerview.widget.RecyclerView;

import com.me.support.R;
import com.me.support.helper.UserHelper;
import com.me.support.testing.ServerTestBase;
import com.me.support.utils.SystemUtils;
import com.obdetix.service.activity.MainActivity;
import com.obdetix.service.activity.login.LoginActivity;
import com.obdetix.service.activity.tab.MineTab;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The Mine part's tests start at the login page, sign in as 13800000001 (王建国, leader of the
 * maintenance team 2001 of company 1001) and open the Mine tab; the screens it starts are built
 * from the intents it sends.
 */
abstract class MineSupport extends ServerTestBase {

    static final String PHONE = "13800000001";
    static final String PASSWORD = "Ha123456";

    Application app;

    @Before
    public void freshApp() {
        app = RuntimeEnvironment.getApplication();
        // xUtils keeps the first Application it is given; each test has a new one.
        ReflectionHelpers.setStaticField(x.Ext.class, "app", null);
        x.Ext.init(app);
        UserHelper.loginPageActivated = false;
        UserHelper.addresses.clear();
    }

    /** Signs in on the login page and shows the main screen's Mine tab. */
    MineTab mineTab() {
        SystemUtils.setPreferenceBoolean("showed_privacy_policy_dialog", true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("hideSplash", "")).setup();
        type(login.get(), R.id.editText_phoneNumber, PHONE);
        type(login.get(), R.id.editText_password, PASSWORD);
        login.get().findViewById(R.id.btn_login).performClick();
        Intent main = next(MainActivity.class);
        login.pause().stop().destroy();
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        waitFor(() -> !UserHelper.getUserId().equals("null"));
        tap(mainActivity.findViewById(R.id.navigationBar).findViewWithTag("MINE_TAB"));
        waitFor(() -> mainActivity.mineTab != null);
        return mainActivity.mineTab;
    }

    /** Taps the view of the screen and builds the screen it starts. */
    <T extends Activity> T open(Activity from, int viewId, Class<T> type) {
        tap(from.findViewById(viewId));
        return Robolectric.buildActivity(type, next(type)).setup().get();
    }

    /** The next screen that was started, which must be of the type. */
    Intent next(Class<? extends Activity> type) {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void tap(View view) {
        // xUtils drops an @Event click that comes within 300 ms of the last one; a person taps slower
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(MineSupport.class.getClassLoader(),
                "org.xutils.view.EventListenerManager$DynamicHandler"), "lastClickTime", 0L);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    static String toast(Activity activity) {
        return text(activity, R.id.toastText);
    }

    /** The laid-out row of a list at the position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** Lets time pass (delayed steps, animations) until the condition holds. */
    static void waitFor(BooleanSupplier done) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    static ViewGroup group(View view) {
        return (ViewGroup) view;
    }
}
