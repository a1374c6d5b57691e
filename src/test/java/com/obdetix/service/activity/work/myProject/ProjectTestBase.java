package com.obdetix.service.activity.work.myProject;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.me.support.R;
import com.me.support.utils.SystemUtils;
import com.me.support.testing.ServerTestBase;
import com.me.support.testing.StartScreens;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

/**
 * What the installation project tests share: a signed-in installer (赵磊, company 1001), finding
 * texts on a screen, rows of lists, the next screen a screen starts and the server's rows.
 */
public abstract class ProjectTestBase extends ServerTestBase {

    @Before
    public void signIn() {
        ReflectionHelpers.setStaticField(x.Ext.class, "app", null);
        x.Ext.init(RuntimeEnvironment.getApplication());
        // the installer has granted the app its storage, camera and location permissions
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        JsonObject user = server.store.byId("users", "1427386550912000004");
        SystemUtils.setPreferenceString("user_token", server.store.issueToken(user));
    }

    /** The start: signs in on the login page, taps the Works tab's entry of the mark, opens its screen. */
    protected static <T extends Activity> T fromWorks(String phone, String mark, Class<T> screen) {
        SystemUtils.setPreferenceString("user_token", "");
        Intent intent = StartScreens.openFromWorksGrid(StartScreens.signIn(phone, "Ha123456"), mark, screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen started last, which must be of the type, opened. */
    protected static <T extends Activity> T next(Class<T> screen) {
        return Robolectric.buildActivity(screen, StartScreens.started(screen)).setup().get();
    }

    /** From the start (the installer's 我的项目) to the stages of a lift of 独墅湖科教园3号楼. */
    protected static InstallStageActivity stagesFromStart(String deviceno) {
        ContractListActivity contracts = fromWorks("13800000004", "InstallManage-MyProject", ContractListActivity.class);
        shown(contracts, "独墅湖科教园3号楼");
        clickRow(contracts.findViewById(R.id.recyclerView), "独墅湖科教园3号楼");
        FilterInstallProjectListActivity lifts = next(FilterInstallProjectListActivity.class);
        RecyclerView rows = lifts.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        clickRow(rows, deviceno);
        InstallStageActivity stages = next(InstallStageActivity.class);
        RecyclerView list = stages.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 16);
        return stages;
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The shown text view with exactly this text, or null. */
    protected static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static TextView text(Activity screen, String text) {
        return text(screen.getWindow().getDecorView(), text);
    }

    /** Waits for the text on the screen. */
    protected static TextView shown(Activity screen, String text) {
        waitUntil(() -> text(screen, text) != null);
        return text(screen, text);
    }

    /** The toast line of a MyBaseActivity screen. */
    protected static String toast(Activity screen) {
        return ((TextView) screen.findViewById(R.id.toastText)).getText().toString();
    }

    /** Scrolls the list to the row that shows the text; returns the row. */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int c = 0; c < list.getChildCount(); c++) {
                if (text(list.getChildAt(c), text) != null) {
                    return list.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    protected static void clickRow(RecyclerView list, String text) {
        row(list, text).performClick();
    }

    /**
     * A tap on a button bound with xUtils' @Event, which drops a tap that comes within 300 ms of the
     * one before (on any screen).
     */
    protected static void tap(View button) {
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        button.performClick();
    }

    /** The screen that this one started last (for a result or not). */
    protected static Intent started(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        // the main screen asks for talk-back's permissions once its user info arrives, maybe late: no screen
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
            next = shadowOf(screen).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("no screen was started");
        }
        return next;
    }

    protected static JsonObject installation(String id) {
        return server.store.byId("installations", id);
    }

    /** finishStatus of one stage of an installation (-1 not started, 0 in progress, 1 finished). */
    protected static int stage(String installationId, int step) {
        for (JsonElement e : installation(installationId).getAsJsonArray("steps")) {
            if (e.getAsJsonObject().get("installationStep").getAsInt() == step) {
                return e.getAsJsonObject().get("finishStatus").getAsInt();
            }
        }
        throw new AssertionError("no stage " + step);
    }

    /** The data saved for a form of an installation, or null. */
    protected static JsonObject saved(String form, String installationId) {
        for (JsonObject row : server.store.table("installationForms")) {
            if (row.get("form").getAsString().equals(form) && row.get("installationId").getAsString().equals(installationId)) {
                return row.getAsJsonObject("data");
            }
        }
        return null;
    }
}
