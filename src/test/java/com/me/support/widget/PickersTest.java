package com.me.support.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import com.me.support.testing.StartSupport;
import com.me.support.widget.commonBlock.SelectionBlock;
import com.obdetix.service.activity.work.createEmergencyRepair.CreateEmergencyRepairActivity;
import com.obdetix.service.activity.work.createEmergencyRepair.SelectElevatorActivity;
import com.obdetix.service.activity.work.liftManagement.LiftManageActivity;
import com.obdetix.service.activity.work.maintenance.CreateMaintenanceOrderActivity;
import com.obdetix.service.activity.work.myProject.ChooseLiftNumberActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

/**
 * The pickers on the screens that the Works tab's grid opens, as team leader 13800000001: the form
 * blocks' date and time pop-windows and dialog, the area picker of the lift ledger.
 */
public class PickersTest extends StartSupport {

    /**
     * The picked values fill the blocks and go with the maintenance order to the server, whose
     * refusal the screen shows through HttpCallback.
     */
    @Test
    public void anEndTimePickedBeforeTheStartIsRefusedByTheServer() {
        CreateMaintenanceOrderActivity create = fromWorks("DailyWork-CreateMaintenance", CreateMaintenanceOrderActivity.class);
        ViewGroup form = create.findViewById(R.id.container_PLL);
        // company, building, lifts, date, start and end time, type of maintenance
        SelectionBlock[] blocks = new SelectionBlock[8];
        // Index 0 stays null, so blocks[i] is the form's i-th child and the first child is not
        // taken.
        for (int i = 1; i < 8; i++) {
            blocks[i] = (SelectionBlock) form.getChildAt(i);
        }
        tap(blocks[1].getInput());
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // This confirms whatever company the dialog shows as picked.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ConfirmTV));
        tap(blocks[2].getInput());
        Intent pick = next(SelectElevatorActivity.class);
        Activity buildings = open(SelectElevatorActivity.class, pick);
        RecyclerView areas = buildings.findViewById(R.id.listByArea);
        waitUntil(() -> areas.getChildCount() == 2);
        // The two areas may come in either order, so the one showing 星湖花园 is tapped.
        tap(find(areas.getChildAt(0), "星湖花园") != null ? areas.getChildAt(0) : areas.getChildAt(1));
        // The picked building goes back to the form as the picker's own result, and the form is
        // not paused for it.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, shadowOf(buildings).getResultIntent());
        tap(blocks[3].getInput());
        pick = next(ChooseLiftNumberActivity.class);
        Activity lifts = open(ChooseLiftNumberActivity.class, pick);
        ListView numbers = lifts.findViewById(R.id.listView);
        waitUntil(() -> numbers.getCount() == 2);
        numbers.setItemChecked(0, true);
        tap(lifts.findViewById(R.id.btn_confirm));
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, shadowOf(lifts).getResultIntent());
        tap(blocks[7].getInput());
        tap(find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "季度维保"));

        // a year later, the same day
        tap(blocks[4].getInput());
        DatePickerPopWin date = (DatePickerPopWin) popWin();
        // One row up on the year wheel gives next year, same month and day.
        drag(date.contentView.findViewById(R.id.picker_pop_first), 1);
        tap(date.confirmBtn);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, 1);
        assertEquals(String.format("%tF", day), blocks[4].getSelectionString());
        // ends at 7 before it starts at 8:30
        tap(blocks[6].getInput());
        WheelView hours = popWin().contentView.findViewById(R.id.picker_pop_first);
        // This moves the hour wheel by its distance to row 7: from row 8, rows is -1, one row
        // down.
        drag(hours, 7 - hours.getCurrentItem());
        tap(popWin().confirmBtn);
        // Only the hour is checked, because the minutes stay as they were.
        assertEquals("07:", blocks[6].getSelectionString().substring(0, 3));

        int orders = server.store.table("maintenances").size();
        tap(create.findViewById(R.id.btn_submit));
        TextView toast = create.findViewById(R.id.toastText);
        waitUntil(() -> "保养结束时间要晚于开始时间".equals(toast.getText().toString()));
        assertEquals(View.VISIBLE, ((View) toast.getParent()).getVisibility());
        // An unchanged count shows the refused order was not stored.
        assertEquals(orders, server.store.table("maintenances").size());
    }

    /** The emergency repair's time of the fault: a date and a time picked on the wheels of one dialog. */
    @Test
    public void theDateAndTimeDialogFillsTheBlock() {
        CreateEmergencyRepairActivity create = fromWorks("创建应急报修", CreateEmergencyRepairActivity.class);
        SelectionBlock when = (SelectionBlock) ((ViewGroup) create.findViewById(R.id.container_PLL)).getChildAt(6);
        tap(when.getInput());
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView day = dialog.findViewById(R.id.day), hour = dialog.findViewById(R.id.hour), minute = dialog.findViewById(R.id.minute);
        // a day back (on the 1st: forward), an hour towards noon, two minutes towards the half hour
        int days = day.getCurrentItem() > 0 ? -1 : 1, hours = hour.getCurrentItem() < 12 ? 1 : -1, minutes = minute.getCurrentItem() < 30 ? 2 : -2;
        Calendar picked = Calendar.getInstance();
        picked.add(Calendar.DATE, days);
        // Values are set from the wheels' rows before dragging, so a row stands for its value:
        // hour 15 with hours -1 gives 14. Hours end within 1..22 and minutes within 2..57, so
        // nothing wraps.
        picked.set(Calendar.HOUR_OF_DAY, hour.getCurrentItem() + hours);
        picked.set(Calendar.MINUTE, minute.getCurrentItem() + minutes);
        drag(day, days);
        drag(hour, hours);
        drag(minute, minutes);
        tap(dialog.findViewById(R.id.tv_tclOk));
        assertEquals(String.format("%tF %<tH:%<tM:00", picked), when.getSelectionString());
    }

    /** The area picker shows the city tree (refreshed after login) and the list then holds that area's buildings. */
    @Test
    public void theLiftLedgerShowsTheBuildingsOfThePickedArea() {
        Intent opened = worksEntry("DailyWork-ElevatorManagement", LiftManageActivity.class);
        // MainActivity refreshes the city tree half a second after it shows
        waitFor(() -> CityHelper.getAllZones("44").get(0).getName().equals("江苏省"));
        LiftManageActivity ledger = open(LiftManageActivity.class, opened);
        RecyclerView buildings = ledger.findViewById(R.id.recyclerView);
        waitUntil(() -> buildings.getChildCount() == 2);
        assertEquals("星湖花园[江苏省 苏州市 工业园区]", text(buildings.getChildAt(0), R.id.description));

        tap(ledger.findViewById(R.id.filter_area));
        CityPickerLayout picker = ledger.findViewById(R.id.areaFilterLayout);
        // Every wheel starts at 不限, and row 1 is the tree's first entry, as 江苏省 below shows.
        assertEquals("不限 不限 不限", picker.getProvince() + " " + picker.getCity() + " " + picker.getDistrict());
        drag((WheelView) picker.getChildAt(0), 1);
        drag((WheelView) picker.getChildAt(1), 2);
        drag((WheelView) picker.getChildAt(2), 1);
        assertEquals("江苏省 无锡市 滨湖区", picker.getProvince() + " " + picker.getCity() + " " + picker.getDistrict());
        tap(ledger.findViewById(R.id.confirmFilter));
        // No building of the company lies in that area, so the list empties.
        waitUntil(() -> buildings.getChildCount() == 0);
    }

    /** The first city of the tree has no districts (as some cities have none): the ledger still opens. */
    @Test
    public void theLiftLedgerOpensWhenTheFirstCityHasNoDistricts() {
        // These three are taken as every district of the tree's first city.
        for (String district : new String[]{"320508", "320506", "320571"}) {
            server.store.delete("cities", district);
        }
        Intent opened = worksEntry("DailyWork-ElevatorManagement", LiftManageActivity.class);
        // The ledger opens only after the refreshed tree is in, so the picker is built from it.
        waitFor(() -> CityHelper.getAllZones("44").get(0).getName().equals("江苏省"));
        LiftManageActivity ledger = open(LiftManageActivity.class, opened);
        CityPickerLayout picker = ledger.findViewById(R.id.areaFilterLayout);
        assertEquals("不限 不限 不限", picker.getProvince() + " " + picker.getCity() + " " + picker.getDistrict());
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
            // There are ten moves over one second, each 1/10 of the distance. With rows 2 and 60
            // px rows the finger ends 120 px up, 12 px per move; positive rows move it up.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, x, y - rowHeight * rows * i / 10, 0));
        }
        // The finger rests two seconds before lifting at the last point, so the wheel gets no
        // fling speed.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y - rowHeight * rows, 0));
        // One second lets the wheel settle on its row before the value is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A tap, and the moment a person takes before the next (the pop-windows open). */
    private static void tap(View view) {
        click(view);
        // Waiting 300 ms after each tap lets the pop-windows open before the next step.
        pause(300);
    }
}
