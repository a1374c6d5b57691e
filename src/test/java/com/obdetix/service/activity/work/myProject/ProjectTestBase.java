package com.obdetix.service.activity.work.myProject;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.me.support.R;
import com.me.support.testing.StartSupport;
import com.me.support.utils.SystemUtils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * What the installation project tests share: a signed-in installer (赵磊, company 1001), finding
 * texts on a screen, rows of lists, the next screen a screen starts and the server's rows.
 */
public abstract class ProjectTestBase extends StartSupport {

    /**
     * This runs before every test. A token for user 1427386550912000004 is stored, so screens
     * start signed in as the installer.
     */
    @Before
    public void installer() {
        // the installer has granted the app its storage, camera and location permissions
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        JsonObject user = server.store.byId("users", "1427386550912000004");
        SystemUtils.setPreferenceString("user_token", server.store.issueToken(user));
    }

    /** The start, for another user than the installer signed in above. */
    @Override
    protected <T extends Activity> T fromWorks(String phone, String mark, Class<T> screen) {
        // Without clearing, the installer's token from @Before would still be in the preferences
        // when another user signs in.
        SystemUtils.setPreferenceString("user_token", "");
        return super.fromWorks(phone, mark, screen);
    }

    /** From the start (the installer's 我的项目) to the stages of a lift of 独墅湖科教园3号楼. */
    protected InstallStageActivity stagesFromStart(String deviceno) {
        return stagesFromStart("独墅湖科教园3号楼", deviceno);
    }

    /** From the start (the installer's 我的项目) to the lifts of a contract. */
    protected FilterInstallProjectListActivity liftsFromStart(String contract) {
        ContractListActivity contracts = fromWorks(INSTALLER, "InstallManage-MyProject", ContractListActivity.class);
        RecyclerView list = contracts.findViewById(R.id.recyclerView);
        waitUntil(() -> row(list, contract) != null);
        clickRow(list, contract);
        FilterInstallProjectListActivity lifts = open(FilterInstallProjectListActivity.class);
        RecyclerView rows = lifts.findViewById(R.id.recyclerView);
        // The wait ends once the list has at least one row, so callers can click a lift right
        // away.
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        return lifts;
    }

    /** From the start to the stages of a lift of a contract. */
    protected InstallStageActivity stagesFromStart(String contract, String deviceno) {
        clickRow(liftsFromStart(contract).findViewById(R.id.recyclerView), deviceno);
        InstallStageActivity stages = open(InstallStageActivity.class);
        RecyclerView list = stages.findViewById(R.id.recyclerView);
        // A lift's stage list has exactly 16 rows. A list of any other length never meets this
        // wait.
        waitUntil(() -> list.getAdapter().getItemCount() == 16);
        return stages;
    }

    /** The shown text view with exactly this text, or null. */
    protected static TextView text(View root, String text) {
        // INVISIBLE and GONE views are skipped together with all their children.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact and searches depth-first. The first match in child order wins.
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
        // Only the activity's own window is searched. Dialogs and popups have their own windows,
        // so their views are not found here.
        return text(screen.getWindow().getDecorView(), text);
    }

    /** From the start to the form of a stage of a lift, as the stage list opens it. */
    protected <T extends Activity> T formFromStart(String contract, String deviceno, String stage, Class<T> form) {
        clickRow(stagesFromStart(contract, deviceno).findViewById(R.id.recyclerView), stage);
        return open(form);
    }

    /** Sets the finishStatus of one stage of an installation in the server's store. */
    protected static void setStage(String installationId, int step, int finishStatus) {
        // Every entry with this step is changed. If no entry has the step, nothing changes and
        // nothing is reported.
        for (JsonElement e : installation(installationId).getAsJsonArray("steps")) {
            if (e.getAsJsonObject().get("installationStep").getAsInt() == step) {
                e.getAsJsonObject().addProperty("finishStatus", finishStatus);
            }
        }
    }

    /** The input field of the form block titled with the text. */
    protected static EditText field(Activity screen, String title) {
        return field(screen.getWindow().getDecorView(), title);
    }

    protected static EditText field(View root, String title) {
        // The title must be shown, because block is dereferenced while climbing.
        View block = text(root, title);
        // The search climbs one parent at a time until some ancestor holds an EditText. The first
        // one found under that ancestor is returned.
        while (input(block) == null) {
            block = (View) block.getParent();
        }
        return input(block);
    }

    private static EditText input(View view) {
        // Children are searched before the view itself. A bare EditText is returned as itself.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = input(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof EditText ? (EditText) view : null;
    }

    /** Waits for the text on the screen. */
    protected static TextView shown(Activity screen, String text) {
        waitUntil(() -> text(screen, text) != null);
        // The view is looked up again after the wait, and the second lookup is what gets returned.
        return text(screen, text);
    }

    protected static void clickRow(RecyclerView list, String text) {
        click(row(list, text));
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
        // A missing step fails the test and names the step, instead of returning a status.
        throw new AssertionError("no stage " + step);
    }

    /** The data saved for a form of an installation, or null. */
    protected static JsonObject saved(String form, String installationId) {
        // The first row for the form and installation wins. Only its data object is returned.
        for (JsonObject row : server.store.table("installationForms")) {
            if (row.get("form").getAsString().equals(form) && row.get("installationId").getAsString().equals(installationId)) {
                return row.getAsJsonObject("data");
            }
        }
        return null;
    }
}
