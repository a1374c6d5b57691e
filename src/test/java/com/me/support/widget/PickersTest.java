package com.me.support.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinotia.pickerview.popwindow.DatePickerPopWin;
import com.brinotia.pickerview.popwindow.PickerPopWin;
import com.me.support.R;
import com.me.support.helper.CityHelper;
import com.me.support.testing.ServerTestBase;
import com.me.support.testing.StartScreens;
import com.me.support.widget.commonBlock.SelectionBlock;
import com.obdetix.service.activity.work.createEmergencyRepair.SelectElevatorActivity;
import com.obdetix.service.activity.work.liftManagement.LiftManageActivity;
import com.obdetix.service.activity.work.maintenance.CreateMaintenanceOrderActivity;
import com.obdetix.service.activity.work.myProject.ChooseLiftNumberActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;

/**
 * The pickers on the screens that the Works tab's grid opens, as team leader 13800000001: the form
 * blocks' date and time pop-windows, the area picker of the lift ledger.
 */
public class PickersTest extends ServerTestBase {

    /**
     * The picked values fill the blocks and go with the maintenance order to the server, whose
     * refusal the screen shows through HttpCallback.
     */
    @Test
    public void anEndTimePickedBeforeTheStartIsRefusedByTheServer() {
        Intent opened = StartScreens.openFromWorksGrid(StartScreens.signIn("13800000001", "Ha123456"),
                "DailyWork-CreateMaintenance", CreateMaintenanceOrderActivity.class);
        CreateMaintenanceOrderActivity create = Robolectric.buildActivity(CreateMaintenanceOrderActivity.class, opened).setup().get();
        ViewGroup form = create.findViewById(R.id.container_PLL);
        // company, building, lifts, date, start and end time, type of maintenance
        SelectionBlock[] blocks = new SelectionBlock[8];
        for (int i = 1; i < 8; i++) {
            blocks[i] = (SelectionBlock) form.getChildAt(i);
        }
        click(blocks[1].getInput());
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ConfirmTV));
        click(blocks[2].getInput());
        Intent pick = shadowOf(create).getNextStartedActivity();
        Activity buildings = Robolectric.buildActivity(SelectElevatorActivity.class, pick).setup().get();
        RecyclerView areas = buildings.findViewById(R.id.listByArea);
        waitUntil(() -> areas.getChildCount() == 2);
        click(withText(areas.getChildAt(0), "星湖花园") != null ? areas.getChildAt(0) : areas.getChildAt(1));
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, shadowOf(buildings).getResultIntent());
        click(blocks[3].getInput());
        pick = shadowOf(create).getNextStartedActivity();
        Activity lifts = Robolectric.buildActivity(ChooseLiftNumberActivity.class, pick).setup().get();
        ListView numbers = lifts.findViewById(R.id.listView);
        waitUntil(() -> numbers.getCount() == 2);
        numbers.setItemChecked(0, true);
        click(lifts.findViewById(R.id.btn_confirm));
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, shadowOf(lifts).getResultIntent());
        click(blocks[7].getInput());
        click(withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "季度维保"));

        // a year later, the same day
        click(blocks[4].getInput());
        DatePickerPopWin date = (DatePickerPopWin) popWin();
        drag(date.contentView.findViewById(R.id.picker_pop_first), 1);
        click(date.confirmBtn);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, 1);
        assertEquals(String.format("%tF", day), blocks[4].getSelectionString());
        // ends at 7 before it starts at 8:30
        click(blocks[6].getInput());
        WheelView hours = popWin().contentView.findViewById(R.id.picker_pop_first);
        drag(hours, 7 - hours.getCurrentItem());
        click(popWin().confirmBtn);
        assertEquals("07:", blocks[6].getSelectionString().substring(0, 3));

        int orders = server.store.table("maintenances").size();
        click(create.findViewById(R.id.btn_submit));
        TextView toast = create.findViewById(R.id.toastText);
        waitUntil(() -> "保养结束时间要晚于开始时间".equals(toast.getText().toString()));
        assertEquals(View.VISIBLE, ((View) toast.getParent()).getVisibility());
        assertEquals(orders, server.store.table("maintenances").size());
    }

    /** The area picker shows the city tree (refreshed after login) and the list then holds that area's buildings. */
    @Test
    public void theLiftLedgerShowsTheBuildingsOfThePickedArea() {
        Intent opened = StartScreens.openFromWorksGrid(StartScreens.signIn("13800000001", "Ha123456"),
                "DailyWork-ElevatorManagement", LiftManageActivity.class);
        // MainActivity refreshes the city tree half a second after it shows
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return CityHelper.getAllZones("44").get(0).getName().equals("江苏省");
        });
        LiftManageActivity ledger = Robolectric.buildActivity(LiftManageActivity.class, opened).setup().get();
        RecyclerView buildings = ledger.findViewById(R.id.recyclerView);
        waitUntil(() -> buildings.getChildCount() == 2);
        assertEquals("星湖花园[江苏省 苏州市 工业园区]", text(buildings.getChildAt(0), R.id.description));

        click(ledger.findViewById(R.id.filter_area));
        CityPickerLayout picker = ledger.findViewById(R.id.areaFilterLayout);
        assertEquals("不限 不限 不限", picker.getProvince() + " " + picker.getCity() + " " + picker.getDistrict());
        drag((WheelView) picker.getChildAt(0), 1);
        drag((WheelView) picker.getChildAt(1), 2);
        drag((WheelView) picker.getChildAt(2), 1);
        assertEquals("江苏省 无锡市 滨湖区", picker.getProvince() + " " + picker.getCity() + " " + picker.getDistrict());
        click(ledger.findViewById(R.id.confirmFilter));
        waitUntil(() -> buildings.getChildCount() == 0);
    }

    private static PickerPopWin popWin() {
        return (PickerPopWin) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A finger drags the wheel by rows of its items (up: later items) and lets go slowly. */
    private static void drag(WheelView wheel, int rows) {
        float rowHeight = wheel.getHeight() / wheel.getVisibleItems();
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, x, y - rowHeight * rows * i / 10, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y - rowHeight * rows, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A tap; xUtils drops an @Event click within 300 ms of the last one, a person taps slower. */
    private static void click(View view) {
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(PickersTest.class.getClassLoader(),
                "org.xutils.view.EventListenerManager$DynamicHandler"), "lastClickTime", 0L);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
