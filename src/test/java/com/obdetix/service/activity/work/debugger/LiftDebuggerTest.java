package com.obdetix.service.activity.work.debugger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.me.support.R;
import com.me.support.activity.BleScanActivity;
import com.me.support.helper.BleHelper;
import com.me.support.testing.ServerTestBase;
import com.me.support.testing.StartScreens;
import com.obdetix.service.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The lift debugger from the Works tab's 电梯调试器 after login, with a controller on BLE:
 * scan, connect and read the status page; change a parameter; read all parameters into a backup
 * file and open it.
 */
public class LiftDebuggerTest extends ServerTestBase {

    private FakeController controller;
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @Before
    public void controller() throws Exception {
        controller = new FakeController("CL-BLE");
        controller.registers.put("0400", "00000003");
        controller.registers.put("0401", "00000001");
        controller.registers.put("0403", "00000005");
        controller.registers.put("0000", "00000008");
        ActivityController<MainActivity> main = StartScreens.signIn("13800000001", "Ha123456");
        Intent debugger = StartScreens.openFromWorksGrid(main, "SupportTools-LiftDebugger", LiftDebuggerActivity.class);
        screens.push(Robolectric.buildActivity(LiftDebuggerActivity.class, debugger).setup());
    }

    @After
    public void switchOff() {
        controller.close();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Activity top() {
        return screens.peek().get();
    }

    /** The screen that the one on top started, in front of it. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(top()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        screens.peek().pause();
        screens.push(Robolectric.buildActivity(type, intent).setup());
        return (T) top();
    }

    /** Leaves the screen on top for the one below. */
    private void back() {
        screens.pop().pause().stop().destroy();
        screens.peek().resume();
    }

    /** A tap: xUtils drops an @Event tap within 300 ms of the last one; a person taps slower. */
    private void click(int id) {
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "org.xutils.view.EventListenerManager$DynamicHandler"), "lastClickTime", 0L);
        top().findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) top().findViewById(id)).getText().toString();
    }

    private static RecyclerView laidOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return (RecyclerView) list;
    }

    /** The Bluetooth icon: Bluetooth is switched on, the scan lists the controller, a tap connects. */
    private void connect() throws Exception {
        click(R.id.iv_right_action_bar);
        Intent enable = shadowOf(top()).getNextStartedActivityForResult().intent;
        shadowOf(top()).receiveResult(enable, Activity.RESULT_OK, null);
        open(BleScanActivity.class);
        controller.advertise();
        RecyclerView found = laidOut(top().findViewById(R.id.rv_ble_search));
        assertEquals("CL-BLE", ((TextView) found.getChildAt(0).findViewById(R.id.tv_ble_name)).getText().toString());
        found.getChildAt(0).performClick();
        controller.acceptConnection();
        idle(100);
        assertEquals(top().getString(R.string.CurrentConnection), text(R.id.connectedTips));
        assertEquals(FakeController.MAC, text(R.id.tv_ble_mac));
        back();
    }

    @Test
    public void scanConnectAndReadTheStatusPage() throws Exception {
        connect();
        click(R.id.btn_paramBySearch);
        open(ParamListActivity.class);
        idle(600);
        assertEquals("3", text(R.id.floor));
        assertEquals("E0.05", text(R.id.errId));
        assertEquals("速度反馈信号异常故障", text(R.id.errDesc));
        assertEquals(-1f, top().findViewById(R.id.direction).getScaleY(), 0f);

        // leaving the debugger while connected asks first, then disconnects
        back();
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
        open(ParamListActivity.class);
        ((ViewPager) top().findViewById(R.id.viewPager)).setCurrentItem(1, false);
        idle(3000);
        RecyclerView c00 = laidOut(((ViewPager) top().findViewById(R.id.viewPager)).getChildAt(1).findViewById(R.id.recyclerView));
        assertEquals("8层", ((TextView) c00.getChildAt(0).findViewById(R.id.displayData)).getText().toString());
        c00.getChildAt(0).performClick();

        open(ParamDetailActivity.class);
        idle(100);
        assertEquals("8", text(R.id.displayData));
        assertEquals("2-64 层", text(R.id.valueRange));
        click(R.id.btn_modify);

        open(ModifyParamActivity.class);
        ((EditText) top().findViewById(R.id.editText)).setText("10");
        click(R.id.btn_save);
        idle(100);
        assertEquals(top().getString(R.string.ModifySuccess), text(R.id.toastText));
        assertEquals("0000000A", controller.registers.get("0000"));
        idle(1500);
        assertTrue(top().isFinishing());
        back();
        idle(100);
        assertEquals("10", text(R.id.displayData));
    }

    @Test
    public void readAllParametersIntoABackupAndOpenIt() throws Exception {
        connect();
        click(R.id.btn_paramUpload);
        open(ParamUploadActivity.class);
        String fileName = text(R.id.editTextFileName);
        click(R.id.doUpload);
        ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_positive).performClick();
        idle(100);
        Dialog finished = ShadowDialog.getLatestDialog();
        assertEquals(top().getString(R.string.FinishParamUpload), ((TextView) finished.findViewById(R.id.lottie_dialog_description)).getText().toString());
        finished.findViewById(R.id.lottie_dialog_positive).performClick();
        idle(100);
        assertTrue(top().isFinishing());
        back();

        click(R.id.btn_paramBackup);
        open(ParamBackupActivity.class);
        RecyclerView files = laidOut(top().findViewById(R.id.recyclerView));
        assertEquals(fileName, ((TextView) files.getChildAt(0).findViewById(R.id.fileName)).getText().toString());
        files.getChildAt(0).performClick();
        open(ParamListActivity.class);
        assertEquals("3", text(R.id.floor));
        assertEquals(View.INVISIBLE, top().findViewById(R.id.editIcon).getVisibility());
    }
}
