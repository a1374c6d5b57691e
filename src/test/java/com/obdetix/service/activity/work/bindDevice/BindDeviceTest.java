/*
 * The binding tests sign in through the Works tab, build the device list and wait for its rows,
 * then drive the binding screen as a person would. Screens started for a result (search, scanner)
 * are mostly not run; their answers go back by hand through receiveResult, under the intent that
 * was started. Each outcome is checked twice: on the screen (toast, dialog, rows) and in the
 * server store's tables. The list controller is the state the tests share, set anew before each;
 * two tests build the binding screen directly with a type extra instead of from the list.
 */
package com.obdetix.service.activity.work.bindDevice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvadex.scanlib.ScanActivity;
import com.me.support.R;
import com.me.support.testing.StartSupport;
import com.obdetix.service.activity.other.SearchActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Device binding from the Works tab's 绑定设备 after login as a team leader:
 * bind a lift to a terminal whose IMEI is scanned, bind an IoT card, unbind, and the server's
 * refusals.
 */
public class BindDeviceTest extends StartSupport {

    /**
     * Kept as a controller, not an activity, so each test reads the live list after it refreshes
     * or unbinds.
     */
    private ActivityController<DeviceListActivity> list;

    @Before
    public void signIn() {
        // No main screen exists yet, so worksEntry signs in as the team leader, taps the grid
        // entry and pauses the main screen. It returns only the intent, so this test class builds
        // the list and keeps its controller.
        list = Robolectric.buildActivity(DeviceListActivity.class, worksEntry("SupportTools-BindingDevice", DeviceListActivity.class)).setup();
        // The company starts with two bindings (SZ-XH-0101 and SZ-JJ-0102); every test counts from
        // that.
        waitUntil(() -> count(rows(list.get())) == 2);
    }

    private static RecyclerView rows(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    private static void click(Activity a, int id) {
        // Goes through StartSupport's click, which clears xUtils' last click time, so taps close
        // together are not dropped.
        click(a.findViewById(id));
    }

    /** The binding screen that the list's add button opened. */
    private BindDeviceActivity openBind() {
        // Takes the next started screen past permission requests and fails unless it is the
        // binding screen.
        return open(BindDeviceActivity.class);
    }

    /** The scanner opened for request 1013 reads the code and returns it. */
    private static void scan(Activity a, int button, String code) {
        click(a, button);
        // startedForResult also takes this intent off the application's list of started screens,
        // so a later next() can't return the scanner.
        ShadowActivity.IntentForResult scanner = startedForResult(a);
        assertEquals(ScanActivity.class.getName(), scanner.intent.getComponent().getClassName());
        // Answers under the scanner's own intent, as the scanner would.
        shadowOf(a).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra(ScanActivity.SCAN_RESULT, code));
    }

    @Test
    public void bindALiftToAScannedTerminal() {
        click(list.get(), R.id.add_iv);
        BindDeviceActivity bind = openBind();
        assertEquals(bind.getString(R.string.BindLiftAndTerminal), text(bind, R.id.title));

        // the lift from the lift number search, the terminal from its QR code
        click(bind, R.id.searchLiftNumber);
        ShadowActivity.IntentForResult search = startedForResult(bind);
        assertEquals(SearchActivity.class.getName(), search.intent.getComponent().getClassName());
        // The search screen is not run; its answer, the lift number, is given directly.
        shadowOf(bind).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("liftNumber", "SZ-XH-0201"));
        scan(bind, R.id.scanTerminalIMEI, "8690000000000004");
        ((android.widget.RadioGroup) bind.findViewById(R.id.radioGroup_terminalPort)).getChildAt(1).performClick();

        // The action bar's right button submits the form.
        bind.findViewById(R.id.btn_right_action_bar).performClick();
        waitUntil(() -> text(bind, R.id.toastText).equals(bind.getString(R.string.SubmitSuccessfully)));
        // After a successful submit the form is emptied, lift number included.
        assertEquals("", text(bind, R.id.text_liftNumber));

        ((SmartRefreshLayout) list.get().findViewById(R.id.refreshLayout)).autoRefresh();
        // The new binding comes last: a third row, at position 2.
        waitUntil(() -> count(rows(list.get())) == 3);
        View row = at(rows(list.get()), 2);
        assertEquals("SZ-XH-0201", text(row, R.id.text_liftNumber));
        assertEquals("8690000000000004", text(row, R.id.text_terminalIMEI));
        // 8002 is what the test expects from the second port choice, clicked above.
        assertEquals("8002", text(row, R.id.text_terminalPort));
    }

    @Test
    public void listedBindingsAndUnbindingOne() {
        RecyclerView rows = rows(list.get());
        assertEquals("SZ-XH-0101", text(at(rows, 0), R.id.text_liftNumber));
        assertEquals("8690000000000001", text(at(rows, 0), R.id.text_terminalIMEI));
        // the company's lifts only: not the other company's WX-LX-0001
        assertEquals(2, count(rows));

        // Row 1 is SZ-JJ-0102, whose number the confirm dialog's title must show.
        at(rows(list.get()), 1).findViewById(R.id.unbind).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(list.get().getString(R.string.ConfirmUnbindTheDeviceHint) + "\n(" + list.get().getString(R.string.LiftNumber) + ":SZ-JJ-0102)",
                text(confirm.getWindow().getDecorView(), R.id.lottie_dialog_title));
        confirm.findViewById(R.id.lottie_dialog_positive).performClick();
        // Confirming unbinds on the server and reloads the list down to one row.
        waitUntil(() -> count(rows(list.get())) == 1);
        assertEquals(list.get().getString(R.string.AlreadyUnbound), text(list.get(), R.id.toastText));
        assertEquals(null, server.store.find("iot_terminal_binds", "deviceno", "SZ-JJ-0102"));
    }

    /**
     * The IoT card binding, opened with the type that the Works tab's binding picker gives (nothing
     * opens that picker); the IMEI comes from the IMEI search.
     */
    @Test
    public void bindAnIotCardToATerminal() {
        BindDeviceActivity bind = Robolectric.buildActivity(BindDeviceActivity.class, new Intent()
                .putExtra("type", list.get().getString(R.string.BindIOTCardAndTerminal))).setup().get();
        assertEquals(View.GONE, bind.findViewById(R.id.liftNumberFrame).getVisibility());
        ((EditText) bind.findViewById(R.id.text_iotCart)).setText("89860000000000000004");

        click(bind, R.id.text_terminalIMEI);
        ShadowActivity.IntentForResult opened = startedForResult(bind);
        // Here the search screen is actually built from the intent the binding screen started, so
        // its own result is used.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, opened.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ((EditText) search.findViewById(R.id.searchEditText)).setText("0004");
        // Time passes after the typing, as a person waits, before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitUntil(() -> count(rows(search)) == 1 && at(rows(search), 0).isEnabled());
        at(rows(search), 0).performClick();
        // Hands back whatever code and intent the search screen set when its row was tapped.
        shadowOf(bind).receiveResult(opened.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("8690000000000004", text(bind, R.id.text_terminalIMEI));
        scan(bind, R.id.scanProductBarcode, "P2023000004");

        bind.findViewById(R.id.btn_right_action_bar).performClick();
        waitUntil(() -> text(bind, R.id.toastText).equals(bind.getString(R.string.SubmitSuccessfully)));
        // The card now stands as the terminal's simcode in the store.
        assertEquals("89860000000000000004", server.store.find("iot_terminals", "imei", "8690000000000004").get("simcode").getAsString());
    }

    /** What the server refuses: a lift that has a terminal, a card that serves another terminal; and a form not filled in. */
    @Test
    public void refusedBindings() {
        click(list.get(), R.id.add_iv);
        BindDeviceActivity bind = openBind();
        bind.findViewById(R.id.btn_right_action_bar).performClick();
        // Checked at once, with no wait: the empty form is refused before any request is made.
        assertEquals(bind.getString(R.string.PleaseFillInAllInfo), text(bind, R.id.toastText));

        click(bind, R.id.searchLiftNumber);
        // SZ-XH-0101 already has terminal 8690000000000001, so the server refuses this pair.
        shadowOf(bind).receiveResult(startedForResult(bind).intent, Activity.RESULT_OK, new Intent().putExtra("liftNumber", "SZ-XH-0101"));
        scan(bind, R.id.scanTerminalIMEI, "8690000000000005");
        bind.findViewById(R.id.btn_right_action_bar).performClick();
        // The refusal comes as a dialog whose description names the terminal the lift already has.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals(bind.getString(R.string.AlreadyBindHint), text(hint.getWindow().getDecorView(), R.id.lottie_dialog_title));
        assertEquals("已绑定终端8690000000000001", text(hint.getWindow().getDecorView(), R.id.lottie_dialog_description));

        // A second binding screen for the card; card 89860000000000000001 already serves terminal
        // 8690000000000001.
        BindDeviceActivity card = Robolectric.buildActivity(BindDeviceActivity.class, new Intent()
                .putExtra("type", list.get().getString(R.string.BindIOTCardAndTerminal))).setup().get();
        ((EditText) card.findViewById(R.id.text_iotCart)).setText("89860000000000000001");
        scan(card, R.id.scanTerminalIMEI, "8690000000000005");
        ((EditText) card.findViewById(R.id.text_productBarcode)).setText("P2023000005");
        card.findViewById(R.id.btn_right_action_bar).performClick();
        // This refusal is a toast naming both the card and the terminal it serves.
        waitUntil(() -> text(card, R.id.toastText).equals("物联卡89860000000000000001已绑定终端8690000000000001"));
    }
}
