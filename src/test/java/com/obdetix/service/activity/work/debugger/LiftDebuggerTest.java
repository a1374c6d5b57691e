/*
 * Drives the lift debugger end to end under Robolectric against a FakeController. Each test
 * connects through the Bluetooth icon and the scan screen, then walks the screens by hand. Screens
 * are kept as ActivityControllers on a stack, so front and back give the pause, resume, stop and
 * destroy order that a real back stack would. The controller's register map is both the data the
 * screens read and the place where a write is checked. Calling close in the teardown drops the
 * link, so the next test starts disconnected.
 */
package com.obdetix.service.activity.work.debugger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.me.support.R;
import com.me.support.activity.BleScanActivity;
import com.me.support.helper.BleHelper;
import com.me.support.testing.StartSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The lift debugger from the Works tab's 电梯调试器 after login, with a controller on BLE:
 * scan, connect and read the status page; change a parameter; read all parameters into a backup
 * file and open it.
 */
public class LiftDebuggerTest extends StartSupport {

    private FakeController controller;
    /**
     * Holds the topmost screen first, and every helper below works on the peeked element; the
     * debugger pushed in setup sits at the bottom.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Before
    public void controller() throws Exception {
        controller = new FakeController("CL-BLE");
        // The controller answers logic reads from these registers, and a register that is not put
        // here reads as 00000000. The status page test expects floor 3 and fault E0.05 from this
        // set, and register 0000 holds 8, shown as the C00.00 value 8.
        controller.registers.put("0400", "00000003");
        controller.registers.put("0401", "00000001");
        controller.registers.put("0403", "00000005");
        controller.registers.put("0000", "00000008");
        Intent debugger = worksEntry("SupportTools-LiftDebugger", LiftDebuggerActivity.class);
        // setup() creates, starts and resumes the debugger, so it is the live screen before any
        // test body runs.
        stack.push(Robolectric.buildActivity(LiftDebuggerActivity.class, debugger).setup());
    }

    @After
    public void switchOff() {
        // Without this, BleHelper's link and the compatibility override set by the controller
        // would carry into the next test.
        controller.close();
    }

    private Activity top() {
        return stack.peek().get();
    }

    /** The screen that the one on top started, in front of it. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T front(Class<T> type) {
        Intent intent = next(type);
        // The lower screen is paused, not stopped, before the new one is set up, which is the
        // order a device gives when one screen opens another; back can then resume it.
        stack.peek().pause();
        stack.push(Robolectric.buildActivity(type, intent).setup());
        return (T) top();
    }

    /** Leaves the screen on top for the one below. */
    private void back() {
        // The top screen goes through its full teardown before the one below resumes, as on a back
        // press.
        stack.pop().pause().stop().destroy();
        stack.peek().resume();
    }

    private void click(int id) {
        click(top().findViewById(id));
    }

    private String text(int id) {
        return text(top(), id);
    }

    /** The Bluetooth icon: Bluetooth is switched on, the scan lists the controller, a tap connects. */
    private void connect() throws Exception {
        click(R.id.iv_right_action_bar);
        // The icon asks for Bluetooth to be switched on through a result request, and answering
        // RESULT_OK lets the debugger go on to the scan screen.
        Intent enable = startedForResult(top()).intent;
        shadowOf(top()).receiveResult(enable, Activity.RESULT_OK, null);
        front(BleScanActivity.class);
        // The scan screen must be in front first, because advertise answers only the scan
        // callbacks registered at that moment.
        controller.advertise();
        View found = at(top().findViewById(R.id.rv_ble_search), 0);
        assertEquals("CL-BLE", text(found, R.id.tv_ble_name));
        found.performClick();
        // Blocks for up to 5 s until the app's GATT request appears, then wires the ffe0 service
        // so that written frames get answers.
        controller.acceptConnection();
        // The wait lets the connection callbacks reach the scan screen before its tips and MAC are
        // read.
        pause(100);
        assertEquals(top().getString(R.string.CurrentConnection), text(R.id.connectedTips));
        assertEquals(FakeController.MAC, text(R.id.tv_ble_mac));
        back();
    }

    @Test
    public void scanConnectAndReadTheStatusPage() throws Exception {
        connect();
        click(R.id.btn_paramBySearch);
        front(ParamListActivity.class);
        // Leaves 600 ms for the status page's reads to be answered.
        pause(600);
        assertEquals("3", text(R.id.floor));
        assertEquals("E0.05", text(R.id.errId));
        assertEquals("速度反馈信号异常故障", text(R.id.errDesc));
        // The arrow's vertical scale is compared exactly, with a delta of 0: -1 means it is drawn
        // mirrored.
        assertEquals(-1f, top().findViewById(R.id.direction).getScaleY(), 0f);

        // leaving the debugger while connected asks first, then disconnects
        back();
        // After back() the debugger is on top again, so the back press goes to it, and while
        // connected it opens the disconnect question instead of closing.
        top().onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(top().getString(R.string.NeedBleDisconnectTips), ((TextView) ask.findViewById(R.id.lottie_dialog_description)).getText().toString());
        ask.findViewById(R.id.lottie_dialog_positive).performClick();
        assertFalse(BleHelper.isDeviceConnected());
        assertTrue(top().isFinishing());
    }

    @Test
    public void changeAParameter() throws Exception {
        connect();
        click(R.id.btn_paramBySearch);
        front(ParamListActivity.class);
        ((ViewPager) top().findViewById(R.id.viewPager)).setCurrentItem(1, false);
        // The rows of page 1 are read from the controller during this wait, before the first row's
        // shown value is checked.
        pause(3000);
        View c00 = at(((ViewPager) top().findViewById(R.id.viewPager)).getChildAt(1).findViewById(R.id.recyclerView), 0);
        assertEquals("8层", text(c00, R.id.displayData));
        c00.performClick();

        front(ParamDetailActivity.class);
        pause(100);
        assertEquals("8", text(R.id.displayData));
        assertEquals("2-64 层", text(R.id.valueRange));
        click(R.id.btn_modify);

        front(ModifyParamActivity.class);
        ((EditText) top().findViewById(R.id.editText)).setText("10");
        click(R.id.btn_save);
        pause(100);
        assertEquals(top().getString(R.string.ModifySuccess), text(R.id.toastText));
        // Typing 10 writes its hex form: 10 decimal is 0x0A, so register 0000 holds 0000000A, the
        // same data the logic write frame carries in the rules test.
        assertEquals("0000000A", controller.registers.get("0000"));
        pause(1500);
        // After the success toast, the modify screen closes itself once the 1.5 s wait has passed;
        // back() then tears it down on the stack.
        assertTrue(top().isFinishing());
        back();
        pause(100);
        assertEquals("10", text(R.id.displayData));
    }

    @Test
    public void changeTheServedFloors() throws Exception {
        // 0x05 is binary 101, so F1 and F3 are served before the change.
        controller.registers.put("0100", "00000005");
        connect();
        click(R.id.btn_paramBySearch);
        front(ParamListActivity.class);
        ((ViewPager) top().findViewById(R.id.viewPager)).setCurrentItem(2, false);
        pause(3000);
        at(((ViewPager) top().findViewById(R.id.viewPager)).getChildAt(2).findViewById(R.id.recyclerView), 0).performClick();
        front(ParamDetailActivity.class);
        pause(100);
        click(R.id.btn_modify);

        // F1 and F3 are served; F2 is added and saved from the title bar
        front(ModifyParamActivity.class);
        at(top().findViewById(R.id.floorCheckRecyclerView), 1).performClick();
        click(R.id.btn_right_action_bar);
        pause(100);
        assertEquals(top().getString(R.string.ModifySuccess), text(R.id.toastText));
        // Tapping row 1 sets bit 1 for F2, so 101 becomes 111 and 0x07 is written to register
        // 0100.
        assertEquals("00000007", controller.registers.get("0100"));
    }

    @Test
    public void readAllParametersIntoABackupAndOpenIt() throws Exception {
        connect();
        click(R.id.btn_paramUpload);
        front(ParamUploadActivity.class);
        String fileName = text(R.id.editTextFileName);
        click(R.id.doUpload);
        // Confirms the start of the read; its finish dialog is then the latest one shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_positive).performClick();
        pause(100);
        Dialog finished = ShadowDialog.getLatestDialog();
        assertEquals(top().getString(R.string.FinishParamUpload), ((TextView) finished.findViewById(R.id.lottie_dialog_description)).getText().toString());
        finished.findViewById(R.id.lottie_dialog_positive).performClick();
        pause(100);
        // Once the finish dialog is confirmed, the upload screen closes itself.
        assertTrue(top().isFinishing());
        back();

        click(R.id.btn_paramBackup);
        front(ParamBackupActivity.class);
        View file = at(top().findViewById(R.id.recyclerView), 0);
        // The new backup is listed first, under the name the upload screen proposed.
        assertEquals(fileName, text(file, R.id.fileName));
        file.performClick();
        front(ParamListActivity.class);
        assertEquals("3", text(R.id.floor));
        // The opened file shows the stored floor 3, but its edit icon stays invisible.
        assertEquals(View.INVISIBLE, top().findViewById(R.id.editIcon).getVisibility());
    }
}
