/*
 * Robolectric tests that drive the lift screens against a stub server and then check both what the
 * screens show and what the server's store holds. Each test reaches a screen through the Works tab
 * or by building an activity directly, waits for lists to fill, clicks rows and buttons, and calls
 * open with the class it expects each click to start. The expected counts, positions and texts
 * come from the fixed seed, so changing the seed breaks them. The helpers liftInfo and value share
 * the navigation and label lookup that several tests repeat.
 */
package com.obdetix.service.lifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.me.support.R;
import com.me.support.testing.StartSupport;
import com.obdetix.service.activity.work.accessory.AccessoryReplaceRecordActivity;
import com.obdetix.service.activity.work.errorHistory.ErrorHistoryActivity;
import com.obdetix.service.activity.work.errorHistory.ErrorHistoryDetailActivity;
import com.obdetix.service.activity.work.errorHistory.ErrorHistoryInfoActivity;
import com.obdetix.service.activity.work.liftManagement.EmergencyRepairListActivity;
import com.obdetix.service.activity.work.liftManagement.InsuranceRecordActivity;
import com.obdetix.service.activity.work.liftManagement.LiftDetailInfoActivity;
import com.obdetix.service.activity.work.liftManagement.LiftErrorHistoryActivity;
import com.obdetix.service.activity.work.liftManagement.LiftInfoActivity;
import com.obdetix.service.activity.work.liftManagement.LiftListActivity;
import com.obdetix.service.activity.work.liftManagement.LiftManageActivity;
import com.obdetix.service.activity.work.liftManagement.MaintenanceGuardActivity;
import com.obdetix.service.activity.work.liftMonitor.LiftMonitorActivity;
import com.obdetix.service.activity.work.liftMonitor.LiftMonitorListActivity;
import com.obdetix.service.activity.work.temporaryInspection.BlockedElevatorListActivity;
import com.obdetix.service.activity.work.temporaryInspection.UnblockedElevatorListActivity;
import com.obdetix.service.entity.CallBulbStateBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Lift management, monitoring, faults and temporary inspection. Each job signs in through
 * the login screen as team leader 13800000001 (staff 3001 of company 1001) and opens the part's
 * screen from the Works tab's grid. Seed (stubs/server/seed/lifts.json over the start's buildings and
 * lifts): SZ-XH-0101 (7001) online and normal, SZ-XH-0201 (7002) offline, SZ-JJ-0102 (7003) online
 * and faulty, WX-LX-0001 of the other company; faults 9701 to 9703 of company 1001; SZ-JJ-0102 blocked
 * for inspection.
 */
public class LiftsTest extends StartSupport {

    // -- jobs

    @Test
    public void browsesBuildingsAndTheirLiftsAndRenamesALift() {
        // The grid entry is found by its label text, and the result is the ledger screen created
        // from the intent it started.
        LiftManageActivity manage = fromWorks("电梯台账", LiftManageActivity.class);
        RecyclerView buildings = manage.findViewById(R.id.recyclerView);
        // The buildings load asynchronously from the stub server; reading rows before the count
        // reaches the seed's two would find an empty list.
        waitUntil(() -> count(buildings) == 2);
        // The count text of the first building reads 2/2 for its two seeded lifts.
        assertEquals("2/2", text(at(buildings, 0), R.id.liftCountText));
        assertEquals("园区维保一组", text(at(buildings, 0), R.id.maintenanceTeamText));

        // Rows are clicked through their content view, the child that carries the row's click
        // listener.
        click(at(buildings, 0).findViewById(R.id.content));
        // The list screen is created from the intent the row click started, so open must directly
        // follow the click.
        RecyclerView lifts = open(LiftListActivity.class).findViewById(R.id.recyclerView);
        waitUntil(() -> count(lifts) == 2);
        click(at(lifts, 0).findViewById(R.id.content));
        LiftInfoActivity info = open(LiftInfoActivity.class);
        // Row 0 of that building is the online, normal lift SZ-XH-0101.
        assertEquals("SZ-XH-0101", text(info, R.id.liftNumber));
        assertEquals("31103205002014060011", text(info, R.id.liftRegisterCode));

        click(info.findViewById(R.id.liftBasicInfoFrame));
        LiftDetailInfoActivity detail = open(LiftDetailInfoActivity.class);
        // value finds the row labelled with this text and returns its value view at child 1; the
        // edit control sits beside it at child 2.
        TextView name = value(detail.findViewById(R.id.contentList), "楼栋号");
        click(((ViewGroup) name.getParent()).getChildAt(2));
        // The edit control shows an input dialog, and getLatestDialog picks up the most recently
        // shown one.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.lottie_dialog_input)).setText("1号楼东梯");
        click(input.findViewById(R.id.lottie_dialog_positive));
        // The label changes only after the server accepts the rename, so the test waits for it
        // instead of asserting at once.
        waitUntil(() -> "1号楼东梯".equals(name.getText().toString()));
        // The stored field tentname is the one the rename writes.
        assertEquals("1号楼东梯", server.store.byId("elevators", "7001").get("tentname").getAsString());
        // The result intent's data extra carries the lift as JSON, so the screen that opened the
        // detail receives the new name.
        assertTrue(shadowOf(detail).getResultIntent().getStringExtra("data").contains("\"tentname\":\"1号楼东梯\""));
    }

    @Test
    public void liftInfoOpensTheMaintenanceTeamTheFaultsAndTheInsurance() {
        // liftInfo repeats the ledger navigation down to the information screen of SZ-XH-0101.
        LiftInfoActivity info = liftInfo();
        click(info.findViewById(R.id.maintainGuard));
        MaintenanceGuardActivity guard = open(MaintenanceGuardActivity.class);
        ViewGroup workers = guard.findViewById(R.id.workerList);
        // Three worker rows are expected for this lift's team.
        waitUntil(() -> workers.getChildCount() == 3);
        // Child 1 of a worker row holds the name and the phone joined by five spaces, so the exact
        // spacing is part of the check.
        assertEquals("王建国     13800000001", ((TextView) ((ViewGroup) workers.getChildAt(0)).getChildAt(1)).getText().toString());

        click(info.findViewById(R.id.errorRecord));
        RecyclerView faults = open(LiftErrorHistoryActivity.class).findViewById(R.id.recyclerView);
        // Only one of the company's three faults belongs to this lift.
        waitUntil(() -> count(faults) == 1);
        assertEquals("门锁回路断开", text(at(faults, 0), R.id.latestErrorContent));

        click(info.findViewById(R.id.insurance));
        // The insurance screen is checked only by its title.
        assertEquals("电梯保险记录", text(open(InsuranceRecordActivity.class), R.id.title));

        click(info.findViewById(R.id.emergencyRepair));
        RecyclerView repairs = open(EmergencyRepairListActivity.class).findViewById(R.id.recyclerView);
        waitUntil(() -> count(repairs) == 3);
        // row looks a row up by its text; a non-null result means at least one of the three
        // repairs shows as signed.
        assertNotNull(row(repairs, "已签名"));

        click(info.findViewById(R.id.accessory));
        RecyclerView parts = open(AccessoryReplaceRecordActivity.class).findViewById(R.id.recyclerView);
        waitUntil(() -> count(parts) == 1);
        assertEquals("门机皮带", ((TextView) at(parts, 0).findViewById(R.id.partName)).getText().toString());
        // The part's quantity is shown as the plain text 1.
        assertEquals("1", ((TextView) at(parts, 0).findViewById(R.id.number)).getText().toString());
    }

    @Test
    public void monitorsALiftsRealTimeStateAndCallBulbs() {
        // The monitor list is opened through its grid label.
        LiftMonitorListActivity list = fromWorks("运行监控", LiftMonitorListActivity.class);
        RecyclerView lifts = list.findViewById(R.id.recyclerView);
        // Three lifts are listed: those of company 1001, without the other company's lift.
        waitUntil(() -> count(lifts) == 3);
        // online lifts first
        assertEquals("SZ-XH-0201", text(at(lifts, 2), R.id.liftNumber));
        // Row 1 is the online but faulty lift, whose status reads 故障.
        assertEquals("故障", text(at(lifts, 1), R.id.status));

        click(at(lifts, 0).findViewById(R.id.content));
        LiftMonitorActivity monitor = open(LiftMonitorActivity.class);
        ViewPager pages = monitor.findViewById(R.id.viewPager);
        // the run is started on resume and the frames come every fourth tick
        List<View> views = ReflectionHelpers.getField(monitor, "pages");
        // The pager's page views are read from the private field pages; page 0 holds the floor
        // display.
        View floor = views.get(0).findViewById(R.id.floorText);
        // Floor 5 appears only once a frame has arrived.
        waitFor(() -> "5".equals(((TextView) floor).getText().toString()));
        // The server's run record for this lift shows the screen asked the server to start the
        // real-time run.
        assertTrue(server.store.find("realtimeRuns", "deviceno", "SZ-XH-0101").get("running").getAsBoolean());

        // Page 3 is selected without smooth scrolling so that the switch takes effect at once.
        pages.setCurrentItem(3, false);
        List<CallBulbStateBean> bulbs = ReflectionHelpers.getField(monitor, "callBulbStateBeans");
        // The call-bulb list holds 18 entries, read through the private field.
        assertEquals(18, bulbs.size());
        // The down call of bulb 15 is set by a later frame, so the test waits for it.
        waitFor(() -> bulbs.get(15).isDownCall());
    }

    @Test
    public void runsTheSelfCheckOfALiftsTerminal() {
        LiftMonitorListActivity list = fromWorks("运行监控", LiftMonitorListActivity.class);
        RecyclerView lifts = list.findViewById(R.id.recyclerView);
        waitUntil(() -> count(lifts) == 3);
        // Before any check, the row hides its self-check indicator.
        assertFalse(at(lifts, 0).findViewById(R.id.selfCheckStatusIndicator).isShown());

        click(at(lifts, 0).findViewById(R.id.selfCheck));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming in the dialog sends the check, and the dialog then fills its item list from
        // the answer.
        click(dialog.findViewById(R.id.selfCheckConfirm));
        ViewGroup items = dialog.findViewById(R.id.selfCheckItemList);
        // Three result items are expected for the online lift.
        waitUntil(() -> items.getChildCount() == 3);
        assertEquals("终端自检通过", ((TextView) dialog.findViewById(R.id.selfCheckMessage)).getText().toString());
        // Item 0 gives the power supply as label and value.
        assertEquals("供电：正常", ((TextView) items.getChildAt(0)).getText().toString());
        // A successful check also makes the row's indicator visible.
        assertTrue(at(lifts, 0).findViewById(R.id.selfCheckStatusIndicator).getVisibility() == View.VISIBLE);
    }

    @Test
    public void readsAFaultAndItsDecodedSignals() {
        ErrorHistoryActivity history = fromWorks("故障历史", ErrorHistoryActivity.class);
        RecyclerView faults = history.findViewById(R.id.recyclerView);
        // All three of the company's faults, 9701 to 9703, are listed.
        waitUntil(() -> count(faults) == 3);
        assertEquals("E30", text(at(faults, 0), R.id.latestErrorCode));

        click(at(faults, 0).findViewById(R.id.content));
        ErrorHistoryInfoActivity info = open(ErrorHistoryInfoActivity.class);
        assertEquals("平层位置异常", text(info, R.id.latestErrorName));
        assertEquals("未处理", text(info, R.id.status));

        // The action-bar button on the fault screen opens the decoded signal view.
        click(info.findViewById(R.id.btn_right_action_bar));
        ErrorHistoryDetailActivity detail = open(ErrorHistoryDetailActivity.class);
        ViewGroup head = detail.findViewById(R.id.twoRowGrid);
        ViewGroup flags = detail.findViewById(R.id.fourRowGrid);
        // The test waits on the flag grid being filled and then reads the head grid, which it
        // expects to be filled by the same point.
        waitUntil(() -> texts(flags).contains("抱闸打开"));
        // Head entries are label:value strings, such as the running direction and the fault floor.
        assertTrue(texts(head).contains("运行方向:下行"));
        assertTrue(texts(head).contains("故障楼层:12"));
    }

    @Test
    public void blocksLiftsForATemporaryInspectionAndStartsTheCheck() {
        UnblockedElevatorListActivity unblocked = fromWorks("临时检测", UnblockedElevatorListActivity.class);
        RecyclerView free = unblocked.findViewById(R.id.recyclerView);
        // Two lifts are free; the seeded blocked lift SZ-JJ-0102 is not in this list.
        waitUntil(() -> count(free) == 2);
        TextView single = at(free, 0).findViewById(R.id.singleAddTV);
        click(single);
        // After the server accepts the single add, the button's label changes to the remove
        // action.
        waitUntil(() -> "单梯移除".equals(single.getText().toString()));
        // The add creates the inspection record for SZ-XH-0101 in the store.
        assertNotNull(server.store.find("casualInspections", "deviceno", "SZ-XH-0101"));

        // Submitting moves on to the list of blocked lifts.
        click(unblocked.findViewById(R.id.btn_submit));
        BlockedElevatorListActivity blocked = open(BlockedElevatorListActivity.class);
        RecyclerView rows = blocked.findViewById(R.id.recyclerView);
        // That list holds the newly added lift and the seeded blocked one.
        waitUntil(() -> count(rows) == 2);
        // Starting a check stays disabled until a row is selected.
        assertFalse(blocked.findViewById(R.id.btn_start_check).isEnabled());
        click(at(rows, 1).findViewById(R.id.radioIV));
        click(blocked.findViewById(R.id.btn_start_check));
        // Row 1 is SZ-XH-0101, as the isCheck values below show: 1 for it, 0 for the lift that was
        // not selected.
        waitUntil(() -> "结束检查".equals(text(at(rows, 1), R.id.startCheckTV)));
        assertEquals(1, server.store.find("casualInspections", "deviceno", "SZ-XH-0101").get("isCheck").getAsInt());
        assertEquals(0, server.store.find("casualInspections", "deviceno", "SZ-JJ-0102").get("isCheck").getAsInt());

        // The move button removes the selected lift; the test waits for both the store record to
        // go and the list to shrink to one row.
        click(blocked.findViewById(R.id.btn_move));
        waitUntil(() -> server.store.find("casualInspections", "deviceno", "SZ-XH-0101") == null && count(rows) == 1);
    }

    // -- rules and error paths

    @Test
    public void theMonitorListFiltersByStateAndAnOfflineTerminalCannotCheckItself() {
        LiftMonitorListActivity list = fromWorks("运行监控", LiftMonitorListActivity.class);
        RecyclerView lifts = list.findViewById(R.id.recyclerView);
        // All three lifts are listed before any filter is applied.
        waitUntil(() -> count(lifts) == 3);
        ViewGroup states = list.findViewById(R.id.stateFilterFrame);
        click(states.getChildAt(0)); // 离线
        // Only the one offline lift remains.
        waitUntil(() -> count(lifts) == 1);
        assertEquals("SZ-XH-0201", text(at(lifts, 0), R.id.liftNumber));

        // An offline lift's check is sent like any other's.
        click(at(lifts, 0).findViewById(R.id.selfCheck));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.selfCheckConfirm));
        // The failure shows as a toast rather than as the item list.
        waitUntil(() -> "终端自检失败".equals(toast(list)));
        // A failed check closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(states.getChildAt(3)); // 故障
        // Both conditions are checked together because the faulty lift is found only once the
        // filtered list has reloaded.
        waitUntil(() -> count(lifts) == 1 && "SZ-JJ-0102".equals(text(at(lifts, 0), R.id.liftNumber)));
        click(states.getChildAt(3)); // off again: all
        // Tapping the active state a second time clears the filter, and all three lifts come back.
        waitUntil(() -> count(lifts) == 3);
    }

    @Test
    public void theBuildingFilterNamesEachLiftOfAGroup() {
        LiftMonitorListActivity list = fromWorks("运行监控", LiftMonitorListActivity.class);
        // The filter icon opens the two-column building filter on the same screen.
        click(list.findViewById(R.id.filter_iv));
        RecyclerView groups = list.findViewById(R.id.filterRecyclerLeft);
        // The left column lists three groups.
        waitUntil(() -> count(groups) == 3);
        // The group is chosen by its text, and the right column fills without any wait.
        click(row(groups, "星湖花园"));
        RecyclerView lifts = list.findViewById(R.id.filterRecyclerRight);
        // The right column holds three entries, and rows 1 and 2 name the group's lifts by
        // building and lift number.
        assertEquals(3, count(lifts));
        assertEquals("1号楼1号梯", text(at(lifts, 1)));
        assertEquals("2号楼1号梯", text(at(lifts, 2)));
    }

    @Test
    public void aMonitorOpenedWithoutItsLiftShowsItsPages() {
        fromWorks("运行监控", LiftMonitorListActivity.class);
        // Built with no intent extras, the monitor has no lift; setup takes it through create,
        // start and resume.
        LiftMonitorActivity monitor = Robolectric.buildActivity(LiftMonitorActivity.class).setup().get();
        assertEquals("实时状态", text(monitor, R.id.title));
        // The pager still offers all six pages.
        assertEquals(6, ((ViewPager) monitor.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void anEmptyLiftNameIsRefusedAndAWholeBlockedBuildingHasNothingToAdd() {
        LiftInfoActivity info = liftInfo();
        click(info.findViewById(R.id.liftBasicInfoFrame));
        LiftDetailInfoActivity detail = open(LiftDetailInfoActivity.class);
        TextView name = value(detail.findViewById(R.id.contentList), "楼栋号");
        click(((ViewGroup) name.getParent()).getChildAt(2));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.lottie_dialog_input)).setText(" ");
        click(input.findViewById(R.id.lottie_dialog_positive));
        // The refusal appears as a toast naming the building-number field.
        waitUntil(() -> "楼栋号不能为空".equals(toast(detail)));
        // The shown name keeps its earlier value.
        assertEquals("1号楼1号梯", name.getText().toString());

        // The free list is built directly rather than through the Works tab.
        UnblockedElevatorListActivity unblocked = Robolectric.buildActivity(UnblockedElevatorListActivity.class).setup().get();
        RecyclerView free = unblocked.findViewById(R.id.recyclerView);
        waitUntil(() -> count(free) == 2);
        View allAdd = at(free, 0).findViewById(R.id.allAddTV);
        click(allAdd);
        // Adding a whole building disables that row's button once it is done.
        waitUntil(() -> !allAdd.isEnabled());
        // The record for SZ-XH-0201 shows that the building add covered the building's other lift
        // as well.
        assertNotNull(server.store.find("casualInspections", "deviceno", "SZ-XH-0201"));
        click(at(free, 1).findViewById(R.id.allAddTV));
        // The second row's building has no free lift left, because its lift is blocked in the
        // seed, so the add reports that there is nothing to add.
        waitUntil(() -> "没有可添加的电梯".equals(toast(unblocked)));
    }

    @Test
    public void afterARefreshTheRowOfTheLiftLeftOffersToAddIt() {
        UnblockedElevatorListActivity unblocked = fromWorks("临时检测", UnblockedElevatorListActivity.class);
        RecyclerView free = unblocked.findViewById(R.id.recyclerView);
        waitUntil(() -> count(free) == 2);
        TextView single = at(free, 0).findViewById(R.id.singleAddTV);
        click(single);
        waitUntil(() -> "单梯移除".equals(single.getText().toString()));

        // the added lift leaves the list, and its row now shows the other one, not added yet
        ((SmartRefreshLayout) unblocked.findViewById(R.id.refreshLayout)).autoRefresh();
        // After the refresh, the lift that was just added leaves the list and one row remains.
        waitUntil(() -> count(free) == 1);
        assertEquals("SZ-XH-0201", text(at(free, 0), R.id.elevatorNoTV));
        // The reused row must take its label from the new item and not keep the remove label of
        // the lift it showed before.
        assertEquals("单梯添加", text(at(free, 0), R.id.singleAddTV));
    }

    @Test
    public void liftFaultsNeedALift() {
        // With no lift passed in, the fault screen reports bad lift information at once.
        ActivityController<LiftErrorHistoryActivity> none = Robolectric.buildActivity(LiftErrorHistoryActivity.class).setup();
        assertEquals("电梯信息有误", toast(none.get()));
        // After that message it finishes itself.
        waitFor(() -> none.get().isFinishing());
    }

    // -- helpers

    /** The information screen of lift SZ-XH-0101, through lift management. */
    private LiftInfoActivity liftInfo() {
        // liftInfo repeats the first test's path: the first building, then its first lift.
        LiftManageActivity manage = fromWorks("电梯台账", LiftManageActivity.class);
        RecyclerView buildings = manage.findViewById(R.id.recyclerView);
        waitUntil(() -> count(buildings) == 2);
        click(at(buildings, 0).findViewById(R.id.content));
        RecyclerView lifts = open(LiftListActivity.class).findViewById(R.id.recyclerView);
        waitUntil(() -> count(lifts) == 2);
        click(at(lifts, 0).findViewById(R.id.content));
        return open(LiftInfoActivity.class);
    }

    /** The value beside the label in a list of label/value rows. */
    private static TextView value(ViewGroup rows, String label) {
        TextView key = find(rows, label);
        // The value is the sibling at child 1 of the label's parent; the label lookup and the
        // returned view must share that parent.
        return (TextView) ((ViewGroup) key.getParent()).getChildAt(1);
    }
}
