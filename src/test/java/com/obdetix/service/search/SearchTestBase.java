package com.obdetix.service.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Steps the search tests share: signing in on the login page, starting the screen the app started
 * last, typing and tapping as a person does, finding rows.
 */
abstract class SearchTestBase extends ServerTestBase {

    /** 王建国, leader of the maintenance team 2001 of company 1001. */
    static final String LEADER = "13800000001";
    /** 陈静, project manager of company 1001. */
    static final String MANAGER = "13800000005";

    Application app;

    @Before
    public void freshApp() {
        app = RuntimeEnvironment.getApplication();
        // xUtils keeps the first Application it is given; each test has a new one.
        ReflectionHelpers.setStaticField(x.Ext.class, "app", null);
        x.Ext.init(app);
        UserHelper.loginPageActivated = false;
    }

    /** Signs in with the phone's password on the login page; the main screen it starts is left unopened. */
    void signIn(String phone) {
        SystemUtils.setPreferenceBoolean("showed_privacy_policy_dialog", true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("hideSplash", "")).setup();
        ((EditText) login.get().findViewById(R.id.editText_phoneNumber)).setText(phone);
        ((EditText) login.get().findViewById(R.id.editText_password)).setText("Ha123456");
        click(login.get().findViewById(R.id.btn_login));
        next(MainActivity.class);
        login.pause().stop().destroy();
    }


    /** Opens a screen as the app opens it, with the intent. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The intent of the screen the app started last, which must be of the class. */
    Intent next(Class<? extends Activity> type) {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Creates the screen the app started last, which must be of the class. */
    <T extends Activity> T start(Class<T> type) {
        return open(type, next(type));
    }

    /** Hands the result of the finished screen back to the one that started it for a result. */
    static void returnResult(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass (delayed steps, the search's pause) until the condition holds. */
    static void waitFor(BooleanSupplier done) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** Lets the time pass, as a person waits. */
    static void pause(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void click(View view) {
        assertNotNull(view);
        // xUtils drops an @Event click within 300 ms of the last one; a person taps slower
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(SearchTestBase.class.getClassLoader(),
                "org.xutils.view.EventListenerManager$DynamicHandler"), "lastClickTime", 0L);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the search box of the search screen, once it listens (a moment after it opens). */
    static void search(Activity search, String keyword) {
        pause(300);
        type(search, keyword);
    }

    static void type(Activity search, String keyword) {
        ((EditText) search.findViewById(R.id.searchEditText)).setText(keyword);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView results(Activity search) {
        return search.findViewById(R.id.recyclerView);
    }

    static String toast(Activity activity) {
        return text(activity.findViewById(R.id.toastText));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** The row at the position, after laying the list out tall enough. */
    static View at(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of the list that shows the text, or null. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < count(list); i++) {
            View row = at(list, i);
            if (find(row, text) != null) {
                return row;
            }
        }
        return null;
    }

    /** The text view under the view that shows exactly the text, or null. */
    static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
