package com.obdetix.service.erpdata;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.me.support.R;
import com.me.support.testing.ServerTestBase;
import com.me.support.testing.StartScreens;
import com.me.support.utils.TencentCosUtils;
import com.obdetix.service.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Steps the ERP, payment and data collection tests share: from the login page through the Works
 * tab's grid, showing the screen the app started last, tapping as a person does, finding rows.
 */
abstract class PartTestBase extends ServerTestBase {

    /** 陈静, project manager of company 1001: the after-sale and payment menus. */
    static final String MANAGER = "13800000005";
    /** 赵磊, installer of company 1001: the data collector. */
    static final String INSTALLER = "13800000004";

    Application app;

    /**
     * Signs in on the login page, taps the Works tab's grid entry of the menu mark and shows the
     * screen it opens, which must be of the type.
     */
    <T extends Activity> T openFromWorks(String phone, String mark, Class<T> type) {
        app = RuntimeEnvironment.getApplication();
        // the object store's credentials are kept for the process, and each test's server starts afresh
        ReflectionHelpers.setStaticField(TencentCosUtils.class, "expiredTime", 0L);
        ActivityController<MainActivity> main = StartScreens.signIn(phone, "Ha123456");
        return show(type, StartScreens.openFromWorksGrid(main, mark, type));
    }

    /** Shows the screen the app started last, which must be of the type. */
    <T extends Activity> T start(Class<T> type) {
        return show(type, StartScreens.started(type));
    }

    private static <T extends Activity> T show(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Hands the result of the finished activity back to the one that started it for a result. */
    static void returnResult(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass (delayed steps, debounced searches) until the condition holds. */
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
        // xUtils drops an @Event click that comes within 300 ms of the last one; a person taps slower
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(PartTestBase.class.getClassLoader(),
                "org.xutils.view.EventListenerManager$DynamicHandler"), "lastClickTime", 0L);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(View editText, String text) {
        ((EditText) editText).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static PopupWindow latestPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        return popup;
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

    /** The row at the position, after scrolling the list to it. */
    static View at(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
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
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
