/*
 * Robolectric tests for daily maintenance, annual inspection, property signing, order creation and
 * work statistics, run against a stub server whose store the assertions read back. Each test signs
 * in through signIn, which grants the usual permissions and gives the worker a signature, then
 * reaches a screen from the Works tab, often through dayRow to pick a row of a chosen day. Task
 * progress is checked through the stored status field, which moves through 10, 20, 30, 40 and 50
 * as the tests start, sign in, leave, finish and get signed. Rows are read through bound, which
 * binds a fresh holder, so the test does not depend on which rows have been laid out. The expected
 * values all come from the fixed seed.
 */
package com.obdetix.service.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.me.support.R;
import com.me.support.utils.SystemUtils;
import com.me.support.widget.MyFloatLayout;
import com.me.support.widget.MyFunctionGridLayout;
import com.me.support.base.MyBaseKVEntity;
import com.me.support.testing.StartSupport;
import com.me.support.widget.commonBlock.InputBlock;
import com.me.support.widget.commonBlock.SelectionBlock;
import com.obdetix.service.activity.mine.ClassInfoActivity;
import com.obdetix.service.activity.other.SuccessActivity;
import com.obdetix.service.activity.work.PropertySignActivity;
import com.obdetix.service.activity.work.SignInActivity;
import com.obdetix.service.activity.work.SignatureActivity;
import com.obdetix.service.activity.work.ShowLocationActivity;
import com.obdetix.service.activity.work.ShowMapPathActivity;
import com.obdetix.service.activity.work.WorkStatisticsActivity;
import com.obdetix.service.activity.work.WorkTaskListActivity;
import com.obdetix.service.activity.work.createEmergencyRepair.SelectElevatorActivity;
import com.obdetix.service.activity.work.maintenance.CheckLimiterActivity;
import com.obdetix.service.activity.work.maintenance.CreateMaintenanceOrderActivity;
import com.obdetix.service.activity.work.myProject.ChooseLiftNumberActivity;
import com.obdetix.service.activity.work.maintenance.DailyMaintenanceActivity;
import com.obdetix.service.activity.work.maintenance.ErrorRecordActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceDetailActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceLiftInfoActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceModuleListActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceOpListActivity;
import com.obdetix.service.activity.work.maintenance.MaintenanceRecordActivity;
import com.obdetix.service.activity.work.maintenance.RepairAdviceActivity;
import com.obdetix.service.activity.work.maintenance.TemporarilyLeaveActivity;
import com.obdetix.service.activity.work.maintenance.UnsignListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Daily maintenance and annual inspection. Each job signs in on the login page as team
 * leader 13800000001 (staff 3001 of company 1001) and goes on from the main screen's Works tab: its
 * grid (日常保养, 年检, 创建保养工单, 工作统计) or its shortcuts. Seed (seed/maintenance.json): tasks
 * 300001 not started, 300002 started, 300003 in progress, 300007 left for a while, all today; 300004
 * and 300009 finished yesterday, not signed by the property; 300005 signed two days ago; 300006
 * overdue; inspections 400001 and 400002 today, 400003 finished yesterday.
 */
public class MaintenanceTest extends StartSupport {

    /** The buildings of lifts 7001/7002 and of lift 7003. */
    private static final double[] XINGHU = {31.3027, 120.7436}, JINJIHU = {31.3184, 120.692};

    // -- jobs

    @Test
    public void listsTheDaysTasksAndInspectionsWithTheirCalendarMarks() {
        // signIn grants the location and phone permissions and gives the staff record a signature
        // path before logging in.
        signIn();
        // The grid label opens the daily screen, which loads the day's tasks and the calendar
        // marks separately.
        DailyMaintenanceActivity daily = fromWorks("日常保养", DailyMaintenanceActivity.class);
        RecyclerView rows = daily.findViewById(R.id.recyclerView);
        CalendarView calendar = daily.findViewById(R.id.calendarView);
        // Both the list and the mark map must be loaded: five tasks today and four marked days.
        waitUntil(() -> rows.getAdapter().getItemCount() == 5 && marks(calendar).size() == 4);
        // bound binds a new holder, so row 0 can be read even before the list has been laid out.
        View first = bound(rows, 0);
        assertEquals("星湖花园", text(first, R.id.liftBuildingGroupName));
        // Three fields are joined with spaces so that a single assertion checks them together.
        assertEquals("SZ-XH-0101 待保养 半月维保", text(first, R.id.liftNumber) + " " + text(first, R.id.status) + " " + text(first, R.id.liftMaintenanceType));
        // The last of today's rows, row 4, has a task that is not yet initialized.
        assertEquals("未初始化", text(bound(rows, 4), R.id.status));
        // The marks for today, yesterday and three days ago are compared as their scheme texts.
        assertEquals("未 已 超", mark(calendar, 0) + " " + mark(calendar, -1) + " " + mark(calendar, -3));
        // the title opens the year's months, and a month tapped there is shown
        TextView title = daily.findViewById(androidx.media.R.id.title);
        int year = calendar.getCurYear();
        click(title);
        // Clicking the title switches the calendar to year selection, and the title then shows
        // only the year.
        assertEquals(String.valueOf(year), title.getText().toString());
        View months = ReflectionHelpers.getField(calendar, "yearView");
        // The point (width/6, height/8) is the centre of the first cell if the twelve months sit
        // in three columns and four rows; the assertion that month 1 is shown confirms the tap
        // landed there.
        tap(months, months.getWidth() / 6f, months.getHeight() / 8f);
        // The title then reads the month number, the Month string and the year, and the year
        // layout closes.
        assertEquals("1" + daily.getString(R.string.Month) + year, title.getText().toString());
        assertTrue(!calendar.isYearSelectLayoutVisible());

        // Annual inspection uses the same activity class, reached through its own grid label.
        DailyMaintenanceActivity annual = fromWorks("年检", DailyMaintenanceActivity.class);
        RecyclerView inspections = annual.findViewById(R.id.recyclerView);
        waitUntil(() -> inspections.getAdapter().getItemCount() == 2);
        View inspection = bound(inspections, 1);
        // Row 1 is the inspection of SZ-JJ-0102: under re-inspection and needing the limiter
        // check.
        assertEquals("SZ-JJ-0102 复检中 是", text(inspection, R.id.liftNumber) + " " + text(inspection, R.id.status) + " " + text(inspection, R.id.needCheckLimiter));
        // Inspection rows hide the whole maintenance-type line by hiding its parent.
        assertEquals(View.GONE, ((View) inspection.findViewById(R.id.liftMaintenanceType).getParent()).getVisibility());
    }

    @Test
    public void startsATaskOfTheChosenTypeAndSignsInAtTheLift() {
        signIn();
        // Placing the worker at the lift's building lets the sign-in distance check pass later.
        placeAt(XINGHU[0], XINGHU[1]);
        // Row 0 of today is task 300001, not started, so its row opens the lift information
        // screen.
        MaintenanceLiftInfoActivity info = open(dayRow(false, 0), MaintenanceLiftInfoActivity.class);
        assertEquals("BY300001", text(info.getWindow().getDecorView(), R.id.liftMaintenanceNumber));

        click(info.findViewById(R.id.goBtn));
        // The start button shows a popup of maintenance types once they have loaded.
        waitUntil(() -> latestPopup() != null);
        click(find(latestPopup().getContentView(), "季度维保(乘客电梯)"));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_positive));
        // Confirming the chosen type moves the task to status 10.
        waitUntil(() -> status("maintenances", "300001") == 10);
        // The stored type text drops the passenger-lift suffix shown in the popup.
        assertEquals("季度维保", task("maintenances", "300001").get("maintenanceType_dictText").getAsString());

        // After the start, the sign-in screen opens.
        SignInActivity signIn = open(SignInActivity.class);
        // A long press on the debug field signs in at the current place; it returns true when a
        // long-click listener handled it.
        assertTrue(signIn.findViewById(R.id.debugSignInField).performLongClick());
        // A successful sign-in moves the task to status 20 and then opens the module list.
        waitUntil(() -> status("maintenances", "300001") == 20);
        open(MaintenanceModuleListActivity.class);
    }

    @Test
    public void fillsAModulesChecklistGivesAdviceAndFinishes() {
        signIn();
        // The place is the building of lift 7003 for the task in progress.
        placeAt(JINJIHU[0], JINJIHU[1]);
        // Row 2, task 300003, is already in progress, so it goes straight to the module list.
        MaintenanceModuleListActivity modules = open(dayRow(false, 2), MaintenanceModuleListActivity.class);
        RecyclerView blocks = modules.findViewById(R.id.recyclerView);
        // The module list shows four modules once loaded.
        waitUntil(() -> blocks.getAdapter().getItemCount() == 4);

        click(bound(blocks, 0));
        MaintenanceOpListActivity ops = open(MaintenanceOpListActivity.class);
        ViewGroup items = ops.findViewById(R.id.opContainer);
        // The first module shows three ops.
        assertEquals(3, items.getChildCount());
        click(items.getChildAt(0).findViewById(R.id.opBtn));
        // The op's button opens a popup of results, and 异常 is chosen from it.
        click(find(latestPopup().getContentView(), "异常"));
        // The remark line is clicked through the remark view's parent, which opens an input
        // dialog.
        click((View) items.getChildAt(0).findViewById(R.id.remark).getParent());
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.lottie_dialog_input)).setText("接线端子松动，已紧固");
        click(remark.findViewById(R.id.lottie_dialog_positive));
        // Saving from the action bar sends the results of every op in the module.
        click(ops.findViewById(R.id.btn_right_action_bar));
        waitUntil(() -> "异常".equals(op("300003-1-1").get("optResult").getAsString()));
        // The second op, which the test never touched, is saved as 正常.
        assertEquals("接线端子松动，已紧固 正常", op("300003-1-1").get("remark").getAsString() + " " + op("300003-1-2").get("optResult").getAsString());
        // returnResult hands the closed screen's result back to the module list, as the system
        // would on finishing.
        returnResult(ops, modules);

        click(bound(blocks, 2));
        RepairAdviceActivity advice = open(RepairAdviceActivity.class);
        ((EditText) advice.findViewById(R.id.editText_advice)).setText("控制柜接线需定期检查");
        click(advice.findViewById(R.id.btn_right_action_bar));
        // valueOf and stripping the quotes turn a missing suggestion into the text null, so the
        // condition stays false until the advice is saved.
        waitUntil(() -> "控制柜接线需定期检查".equals(String.valueOf(task("maintenances", "300003").get("suggestion")).replace("\"", "")));
        returnResult(advice, modules);
        // the lift's error record, from the notice above the modules
        click(modules.findViewById(R.id.topNotification));
        // The lift's error record lists three entries.
        assertEquals(3, open(ErrorRecordActivity.class).<RecyclerView>findViewById(R.id.recyclerView).getAdapter().getItemCount());

        click(modules.findViewById(R.id.btn_submit));
        // Finishing moves the task to status 40, and a success screen follows.
        waitUntil(() -> status("maintenances", "300003") == 40);
        open(SuccessActivity.class);
    }

    @Test
    public void leavesATaskForAWhileAndResumesIt() {
        signIn();
        placeAt(JINJIHU[0], JINJIHU[1]);
        // modules waits for the list to load before the menu is used; see that helper.
        MaintenanceModuleListActivity modules = modules(open(dayRow(false, 2), MaintenanceModuleListActivity.class));
        click(modules.findViewById(R.id.btn_right_action_bar));
        click(find(latestPopup().getContentView(), "暂时离开"));
        TemporarilyLeaveActivity leave = open(TemporarilyLeaveActivity.class);
        ((EditText) leave.findViewById(R.id.editText_reason)).setText("回公司取配件");
        // The time frame opens a picker, and its OK keeps the default time.
        click(leave.findViewById(R.id.timeFrame));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_tclOk));
        click(leave.findViewById(R.id.btn_right_action_bar));
        // Leaving moves the task to status 30 and stores the reason.
        waitUntil(() -> status("maintenances", "300003") == 30);
        assertEquals("回公司取配件", task("maintenances", "300003").get("leaveReason").getAsString());
        returnResult(leave, modules);
        // Once the leave screen's result is received, the module list finishes.
        assertTrue(modules.isFinishing());

        MaintenanceLiftInfoActivity info = open(dayRow(false, 2), MaintenanceLiftInfoActivity.class);
        // A task that was left shows the continue label on the lift screen.
        assertEquals("继续保养", text(info.getWindow().getDecorView(), R.id.goBtn));
        click(info.findViewById(R.id.goBtn));
        // Continuing returns the task to status 20.
        waitUntil(() -> status("maintenances", "300003") == 20);
        open(MaintenanceModuleListActivity.class);
    }

    @Test
    public void thePropertySignsAFinishedTaskOnTheSpot() throws InterruptedException {
        signIn();
        // Yesterday's row 0 is task 300004, finished but not yet signed by the property.
        MaintenanceDetailActivity detail = open(dayRow(false, 0, -1), MaintenanceDetailActivity.class);
        assertEquals("保养完成", text(detail.getWindow().getDecorView(), R.id.status));
        click(detail.findViewById(R.id.btn_sign));
        PropertySignActivity sign = open(PropertySignActivity.class);
        MyFloatLayout tags = sign.findViewById(R.id.filterLayout);
        waitUntil(() -> find(tags, "保养及时") != null);
        // Evaluation tags are clicked through their parent view.
        click((View) find(tags, "保养及时").getParent());
        ((EditText) sign.findViewById(R.id.editText_advice)).setText("服务很好");
        View quality = sign.findViewById(R.id.qualityRatingBar);
        // A tap at half the rating bar's width records quality 3; the attitude score, never
        // touched, stays 5, as the assertion below shows.
        tap(quality, quality.getWidth() * 0.5f, quality.getHeight() / 2f);
        // draw makes one stroke so that the pad is not empty.
        draw(sign.findViewById(R.id.signView));
        click(sign.findViewById(R.id.btn_submit));
        // the signature's upload goes on through the main looper, held here: the record waits for it
        Thread.sleep(500);
        // Half a second after submitting, the status is still 40, which shows the record waits for
        // the upload.
        assertEquals(40, status("maintenances", "300004"));
        waitUntil(() -> status("maintenances", "300004") == 50);
        JsonObject signed = task("maintenances", "300004");
        // The signature path is the key of an uploaded object in the store.
        assertNotNull(server.store.find("cosObjects", "key", signed.get("propertySignatureImgPath").getAsString()));
        // The four stored evaluation fields are joined and checked in one assertion.
        assertEquals("5 3 保养及时 服务很好", signed.get("attitudeScore").getAsString() + " " + signed.get("qualityScore").getAsString()
                + " " + signed.get("propertyEvaluation").getAsString() + " " + signed.get("customerOpinion").getAsString());
        returnResult(sign, detail);
        // Back on the detail screen, the signature image becomes visible.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.signImg).getVisibility());
    }

    @Test
    public void thePropertySignsSeveralTasksOrGetsALinkBySms() {
        signIn();
        DailyMaintenanceActivity daily = fromWorks("日常保养", DailyMaintenanceActivity.class);
        // The right icon of the daily screen opens the list of unsigned tasks.
        click(daily.findViewById(R.id.iv_right_action_bar));
        UnsignListActivity unsigned = open(UnsignListActivity.class);
        RecyclerView rows = unsigned.findViewById(R.id.recyclerView);
        // Two unsigned tasks are listed: 300004 and 300009.
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        click(unsigned.findViewById(R.id.btn_selectAll));
        // Selecting all the tasks enables sending the link.
        assertTrue(unsigned.findViewById(R.id.btn_sendSignLink).isEnabled());

        click(unsigned.findViewById(R.id.btn_sendSignLink));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation shows the property's contact and phone on two lines.
        assertEquals("联系人: 物业周经理\n电话: 13912340001", ((TextView) confirm.findViewById(R.id.lottie_dialog_description)).getText().toString());
        click(confirm.findViewById(R.id.lottie_dialog_positive));
        // Confirming stores exactly one message record, addressed to that phone.
        waitUntil(() -> server.store.table("maintenanceSignMessages").size() == 1);
        assertEquals("13912340001", server.store.table("maintenanceSignMessages").get(0).get("phone").getAsString());

        click(unsigned.findViewById(R.id.btn_copySignLink));
        // The test waits for a dialog other than the confirmation, since getLatestDialog could
        // still return it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        String link = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_description)).getText().toString();
        // The link is passed as the assertion's message, so a failure shows it.
        assertTrue(link, link.contains("/pms-api/app/pms/maintenance/signature/page/"));

        click(unsigned.findViewById(R.id.btn_sign));
        // The batch sign button opens the plain signature screen.
        SignatureActivity sign = open(SignatureActivity.class);
        draw(sign.findViewById(R.id.signView));
        click(sign.findViewById(R.id.btn_right_action_bar));
        // One signature moves both selected tasks to status 50.
        waitUntil(() -> status("maintenances", "300004") == 50 && status("maintenances", "300009") == 50);
        returnResult(sign, unsigned);
        // Once the result is back, the list reloads empty.
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
    }

    @Test
    public void checksTheSpeedLimiterAndSignsAnAnnualInspection() {
        signIn();
        // Row 1 of today's inspections is 400002.
        MaintenanceModuleListActivity modules = open(dayRow(true, 1), MaintenanceModuleListActivity.class);
        RecyclerView blocks = modules.findViewById(R.id.recyclerView);
        waitUntil(() -> blocks.getAdapter().getItemCount() == 4);
        // Module 1 is the speed-limiter check.
        assertEquals("限速器校验", text(bound(blocks, 1), R.id.name));

        click(bound(blocks, 1));
        CheckLimiterActivity check = open(CheckLimiterActivity.class);
        ViewGroup form = check.findViewById(R.id.contentList);
        ((InputBlock) form.getChildAt(4)).input().setText("XS-2019-0831");
        ((InputBlock) form.getChildAt(form.getChildCount() - 1)).input().setText("动作速度符合要求");
        // Saving writes the limiter form into module 400002-2 as a nested object.
        click(check.findViewById(R.id.btn_right_action_bar));
        waitUntil(() -> module("400002-2").has("inspectionSpeedLimiter"));
        JsonObject limiter = module("400002-2").getAsJsonObject("inspectionSpeedLimiter");
        assertEquals("XS-2019-0831 动作速度符合要求", limiter.get("factoryCode").getAsString() + " " + limiter.get("conclusion").getAsString());
        returnResult(check, modules);
        // The module's state shows as done once the result is back.
        assertEquals("已完成", text(bound(blocks, 1), R.id.state));

        click(bound(blocks, 3));
        SignatureActivity sign = open(SignatureActivity.class);
        draw(sign.findViewById(R.id.signView));
        click(sign.findViewById(R.id.btn_right_action_bar));
        // The signature module is marked done through status 1, and the inspection gets a
        // signature path.
        waitUntil(() -> module("400002-4").get("status").getAsInt() == 1);
        assertTrue(task("inspections", "400002").get("signatureImgPath").getAsString().length() > 0);
        returnResult(sign, modules);
        assertEquals("已完成", text(bound(blocks, 3), R.id.state));
    }

    @Test
    public void photographsAKeyItemOfTheAnnualChecklist() throws Exception {
        signIn();
        // With the camera permission granted, the screen starts the capture intent directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MaintenanceModuleListActivity modules = open(dayRow(true, 1), MaintenanceModuleListActivity.class);
        RecyclerView blocks = modules.findViewById(R.id.recyclerView);
        waitUntil(() -> blocks.getAdapter().getItemCount() == 4);
        click(bound(blocks, 0));
        MaintenanceOpListActivity ops = open(MaintenanceOpListActivity.class);
        // Op child 1 is the brake item, numbered 2 in its title.
        View brake = ((ViewGroup) ops.findViewById(R.id.opContainer)).getChildAt(1);
        assertEquals("2.制动器", text(brake, R.id.title));

        // photograph returns the intent the screen started, which must be the image-capture
        // action.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photograph(ops, brake).getAction());
        // Delivering the photo changes the third step's label.
        assertEquals("已拍照", text(brake, R.id.step3_text));
        click(brake.findViewById(R.id.opBtn));
        click(find(latestPopup().getContentView(), "正常"));
        click(ops.findViewById(R.id.btn_right_action_bar));
        // Saving uploads the photo and stores its path on op 400002-1-2 along with the result.
        waitUntil(() -> op("400002-1-2").get("afterImgPath").getAsString().length() > 0);
        assertEquals("正常", op("400002-1-2").get("optResult").getAsString());
        returnResult(ops, modules);
    }

    @Test
    public void showsAFinishedTasksDetailRecordAndPath() {
        signIn();
        // The row from two days ago is task 300005, already signed by the property.
        MaintenanceDetailActivity detail = open(dayRow(false, 0, -2), MaintenanceDetailActivity.class);
        assertEquals("物业已签字 王建国", text(detail.getWindow().getDecorView(), R.id.status) + " " + text(detail.getWindow().getDecorView(), R.id.maintenanceWorker));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.signImg).getVisibility());
        // The finished task lists one replaced part.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.partRecyclerView)).getAdapter().getItemCount());

        click(detail.findViewById(R.id.btn_right_action_bar));
        // The action-bar menu offers the record and the path.
        click(find(latestPopup().getContentView(), "保养记录"));
        MaintenanceRecordActivity record = open(MaintenanceRecordActivity.class);
        ViewGroup items = record.findViewById(R.id.maintenanceItemListView);
        waitUntil(() -> items.getChildCount() == 3);
        // Clicking the first child of the first item expands it, so its op name and result can be
        // found.
        click(((ViewGroup) items.getChildAt(0)).getChildAt(0));
        assertNotNull(find(items.getChildAt(0), "1.控制柜"));
        assertNotNull(find(items.getChildAt(0), "正常"));

        click(detail.findViewById(R.id.btn_right_action_bar));
        click(find(latestPopup().getContentView(), "保养轨迹"));
        ShowMapPathActivity path = open(ShowMapPathActivity.class);
        // The white mask hides once the map has been set up.
        waitFor(() -> path.findViewById(R.id.whiteMask).getVisibility() == View.GONE);
        // a route search that cannot reach the map cloud reports no result
        path.onDriveRouteSearched(null, 1804);
        path.onWalkRouteSearched(null, 1804);
    }

    @Test
    public void listsTheWorksShortcutsTasksAndTheWorkStatistics() {
        signIn();
        // This fromWorks overload clicks a shortcut by view id, not a grid label.
        WorkTaskListActivity due = fromWorks(R.id.NotMaintained, WorkTaskListActivity.class);
        RecyclerView rows = due.findViewById(R.id.recyclerView);
        // Four tasks are due today, 300001, 300002, 300003 and 300007, shown in that order with
        // their statuses.
        waitUntil(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals("待保养 开始保养 保养中 暂停保养", text(bound(rows, 0), R.id.status) + " " + text(bound(rows, 1), R.id.status)
                + " " + text(bound(rows, 2), R.id.status) + " " + text(bound(rows, 3), R.id.status));
        // Row 2, the task in progress, opens the module list from this list as well.
        open(bound(rows, 2), MaintenanceModuleListActivity.class);

        WorkTaskListActivity overdue = fromWorks(R.id.MaintenanceOverdued, WorkTaskListActivity.class);
        RecyclerView late = overdue.findViewById(R.id.recyclerView);
        // Only the overdue task 300006, on SZ-XH-0201, is listed.
        waitUntil(() -> late.getAdapter().getItemCount() == 1);
        assertEquals("SZ-XH-0201", text(bound(late, 0), R.id.liftNumber));

        WorkTaskListActivity repairs = fromWorks(R.id.RepairOverdued, WorkTaskListActivity.class);
        RecyclerView overdueRepairs = repairs.findViewById(R.id.recyclerView);
        // Five overdue repairs are listed; row 0 is unhandled on SZ-JJ-0102.
        waitUntil(() -> overdueRepairs.getAdapter().getItemCount() == 5);
        assertEquals("SZ-JJ-0102 未处理", text(bound(overdueRepairs, 0), R.id.liftNumber) + " " + text(bound(overdueRepairs, 0), R.id.status));

        WorkStatisticsActivity statistics = fromWorks("工作统计", WorkStatisticsActivity.class);
        // The statistics pages are read from the private field pages; page 0 is today.
        List<View> pages = ReflectionHelpers.getField(statistics, "pages");
        MyFunctionGridLayout today = pages.get(0).findViewById(R.id.functionGrid);
        waitUntil(() -> find(today, "待保养") != null);
        // Each count sits at child 0 of its label's parent; 4 tasks are due.
        assertEquals("4", ((TextView) ((ViewGroup) find(today, "待保养").getParent()).getChildAt(0)).getText().toString());
        // the pie draws the share of each count above 0 (only the 4 due: all of it) and the legend, once its animation has run
        View pie = pages.get(0).findViewById(R.id.pieChart);
        // Idling the main looper for 1.5 s lets the pie's animation finish before it is drawn.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        // The pie is drawn on a bitmap canvas whose shadow records each drawn text.
        android.graphics.Canvas canvas = new android.graphics.Canvas(Bitmap.createBitmap(pie.getWidth(), pie.getHeight(), Bitmap.Config.ARGB_8888));
        pie.draw(canvas);
        org.robolectric.shadows.ShadowLegacyCanvas drawn = org.robolectric.shadow.api.Shadow.extract(canvas);
        java.util.List<String> texts = new java.util.ArrayList<>();
        // The drawn texts are collected in the order they were drawn.
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) texts.add(drawn.getDrawnTextEvent(i).text);
        // With only the due count above 0, its share is 4/4, drawn as 100.0 % with its label, and
        // the legend then lists all six counts.
        assertEquals("[100.0 %, 待保养, 待保养, 超期未保养, 已保养, 待急修, 超期未急修, 已急修]", texts.toString());
    }

    @Test
    public void createsMaintenanceOrdersForLiftsOfABuilding() {
        signIn();
        CreateMaintenanceOrderActivity create = fromWorks("创建保养工单", CreateMaintenanceOrderActivity.class);
        ViewGroup form = create.findViewById(R.id.container_PLL);
        // The form's fields are taken by child index: 1 company, 2 building, 3 lifts, 7 type and
        // 10 the workers list.
        SelectionBlock company = (SelectionBlock) form.getChildAt(1), building = (SelectionBlock) form.getChildAt(2),
                lifts = (SelectionBlock) form.getChildAt(3), type = (SelectionBlock) form.getChildAt(7);
        RecyclerView workers = (RecyclerView) form.getChildAt(10);
        // The type list must have loaded its four entries, the last being annual, before its popup
        // can offer them.
        waitUntil(() -> type.getKvListSize() == 4 && "年度维保".equals(ReflectionHelpers.<List<MyBaseKVEntity>>getField(type, "kvList").get(3).getName()));

        click(company.getInput());
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Confirming the wheel as it opens keeps its first company.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ConfirmTV));
        assertEquals("苏州恒安电梯工程有限公司", company.getSelectionString());

        click(building.getInput());
        // next gives the intent the click started; the same intent is later passed to
        // receiveResult so the result matches the request.
        Intent pick = next(SelectElevatorActivity.class);
        SelectElevatorActivity buildings = open(SelectElevatorActivity.class, pick);
        RecyclerView areas = buildings.findViewById(R.id.listByArea);
        waitUntil(() -> areas.getAdapter().getItemCount() == 2);
        // The building may be in either area row, so the row that contains its name is clicked.
        click(find(bound(areas, 0), "星湖花园") == null ? bound(areas, 1) : bound(areas, 0));
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, shadowOf(buildings).getResultIntent());
        // Choosing the building loads its three workers.
        waitUntil(() -> workers.getAdapter().getItemCount() == 3);

        click(lifts.getInput());
        pick = next(ChooseLiftNumberActivity.class);
        ChooseLiftNumberActivity choose = open(ChooseLiftNumberActivity.class, pick);
        ListView numbers = choose.findViewById(R.id.listView);
        waitUntil(() -> numbers.getAdapter() != null && numbers.getAdapter().getCount() == 2);
        numbers.setItemChecked(0, true);
        // Both lifts are checked before confirming.
        numbers.setItemChecked(1, true);
        click(choose.findViewById(R.id.btn_confirm));
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        // The chosen lifts are shown joined with a comma.
        assertEquals("SZ-XH-0101,SZ-XH-0201", lifts.getSelectionString());

        click(type.getInput());
        click(find(latestPopup().getContentView(), "季度维保"));
        assertTrue(create.findViewById(R.id.btn_submit).isEnabled());
        click(create.findViewById(R.id.btn_submit));
        // The table grows to 11 rows; the last, at index 10, is the new order that is checked.
        waitUntil(() -> server.store.table("maintenances").size() == 11);
        JsonObject created = server.store.table("maintenances").get(10);
        // The new order is for lift 7002, of the quarterly type, at status 0, with all three
        // workers of the building.
        assertEquals("7002 季度维保 0 [\"3001\",\"3002\",\"3003\"]", created.get("elevatorsId").getAsString() + " " + created.get("maintenanceType_dictText").getAsString()
                + " " + created.get("status").getAsInt() + " " + staffIds(created.getAsJsonArray("maintenanceStaffList")));
        // The plan start is today at 08:30:00.
        assertEquals(SystemUtils.getSysDate() + " 08:30:00", created.get("planStartTime").getAsString());
        waitUntil(() -> "创建成功".equals(toast(create)));
    }

    @Test
    public void showsTheLiftsPlaceAndTransfersTheTaskToAColleague() {
        signIn();
        placeAt(XINGHU[0], XINGHU[1]);
        MaintenanceLiftInfoActivity info = open(dayRow(false, 0), MaintenanceLiftInfoActivity.class);
        click(info.findViewById(R.id.liftGeoLocation));
        ShowLocationActivity place = open(ShowLocationActivity.class);
        // The location screen gets the building's latitude as an extra, compared within 1e-6.
        assertEquals(31.3027, place.getIntent().getDoubleExtra("latitude", 0), 1e-6);
        waitFor(() -> place.findViewById(R.id.whiteMask).getVisibility() == View.GONE);

        // the team picker: a team mate chosen
        click(info.findViewById(R.id.transmitBtn));
        ClassInfoActivity team = open(ClassInfoActivity.class);
        RecyclerView members = team.findViewById(R.id.recyclerView);
        waitFor(() -> count(members) == 3);
        // A member is selected through the top layout of the row found by name.
        click(row(members, "李明").findViewById(R.id.topLayout));
        click(team.findViewById(R.id.btn_confirm));
        returnResult(team, info);
        waitFor(() -> "工单已转派".equals(toast(info)));
        // The transfer replaces the task's staff list with the chosen colleague alone.
        assertEquals("[{\"staffId\":\"3002\",\"staffName\":\"李明\"}]", task("maintenances", "300001").get("maintenanceStaffList").toString());
    }

    // -- rules

    @Test
    public void theSignInMapLocatesWhenOnlyTheStorageIsRefused() {
        signIn();
        // as Android 11 and later answer every app
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        placeAt(XINGHU[0], XINGHU[1]);
        SignInActivity signIn = open(dayRow(false, 1), SignInActivity.class);
        // The permissions the screen asked for are answered with the grants currently in force, so
        // storage comes back refused and location granted.
        String[] asked = shadowOf(signIn).getLastRequestedPermission().requestedPermissions;
        int[] answers = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            answers[i] = signIn.checkSelfPermission(asked[i]);
        }
        // The answers go to the callback as the system would deliver them.
        signIn.onRequestPermissionsResult(0x400, asked, answers);
        // Navigation is enabled once locating has gone ahead despite the storage refusal.
        waitUntil(() -> signIn.findViewById(R.id.startNavi).isEnabled());
        // a route search that cannot reach the map cloud reports no result, and the field stays
        signIn.onDriveRouteSearched(null, 1804);
        signIn.onWalkRouteSearched(null, 1804);
        // The debug sign-in field is still shown after both failed searches.
        assertTrue(shown(signIn.findViewById(R.id.debugSignInField)));
    }

    @Test
    public void signingInAwayFromTheLiftAndFinishingWithUndoneModulesAreRefused() {
        signIn();
        placeAt(JINJIHU[0], JINJIHU[1]);
        // The worker is placed at the other building, away from this task's lift, as the toast
        // shows.
        SignInActivity signIn = open(dayRow(false, 1), SignInActivity.class);
        assertTrue(signIn.findViewById(R.id.debugSignInField).performLongClick());
        // The refusal names the distance to the lift's building.
        waitUntil(() -> toast(signIn).startsWith("距离电梯所在楼盘"));
        // A refused sign-in leaves task 300002 at status 10.
        assertEquals(10, status("maintenances", "300002"));

        MaintenanceModuleListActivity modules = open(dayRow(false, 2), MaintenanceModuleListActivity.class);
        RecyclerView blocks = modules.findViewById(R.id.recyclerView);
        waitUntil(() -> blocks.getAdapter().getItemCount() == 4);
        click(modules.findViewById(R.id.btn_submit));
        // Submitting with unfinished modules is refused at once with a toast; nothing waits on the
        // server.
        assertEquals("还有未完成的保养项", toast(modules));
        click(bound(blocks, 2));
        RepairAdviceActivity advice = open(RepairAdviceActivity.class);
        click(advice.findViewById(R.id.btn_right_action_bar));
        returnResult(advice, modules);
        // Advice saved empty is stored as the default no-advice text.
        assertEquals("电梯运行正常，暂无建议", task("maintenances", "300003").get("suggestion").getAsString());
        click(modules.findViewById(R.id.btn_submit));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_description) != null);
        // The second submit names the one module still unfinished.
        assertEquals("以下模块尚未完成：机房", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_description)).getText().toString());
        // The task stays at status 20.
        assertEquals(20, status("maintenances", "300003"));
    }

    @Test
    public void leavingWithoutAReasonAndSigningWithoutASignatureAreRefused() {
        signIn();
        placeAt(JINJIHU[0], JINJIHU[1]);
        MaintenanceModuleListActivity modules = modules(open(dayRow(false, 2), MaintenanceModuleListActivity.class));
        click(modules.findViewById(R.id.btn_right_action_bar));
        click(find(latestPopup().getContentView(), "暂时离开"));
        TemporarilyLeaveActivity leave = open(TemporarilyLeaveActivity.class);
        click(leave.findViewById(R.id.btn_right_action_bar));
        // Saving with no reason and no time is refused, and the status stays 20.
        waitUntil(() -> "请填写离开原因和返回时间".equals(toast(leave)));
        assertEquals(20, status("maintenances", "300003"));

        MaintenanceDetailActivity detail = open(dayRow(false, 0, -1), MaintenanceDetailActivity.class);
        click(detail.findViewById(R.id.btn_sign));
        PropertySignActivity sign = open(PropertySignActivity.class);
        click(sign.findViewById(R.id.btn_submit));
        // Submitting without a signature is refused at once, and the task stays at 40.
        assertEquals("尚未签名", toast(sign));
        assertEquals(40, status("maintenances", "300004"));
    }

    @Test
    public void aLimiterSpeedIsTypedWithItsDecimalPoint() {
        signIn();
        MaintenanceModuleListActivity modules = open(dayRow(true, 1), MaintenanceModuleListActivity.class);
        RecyclerView blocks = modules.findViewById(R.id.recyclerView);
        waitUntil(() -> blocks.getAdapter().getItemCount() == 4);
        click(bound(blocks, 1));
        CheckLimiterActivity check = open(CheckLimiterActivity.class);
        // Form child 9 is the speed field.
        EditText speed = ((InputBlock) ((ViewGroup) check.findViewById(R.id.contentList)).getChildAt(9)).input();
        speed.requestFocus();
        // Key events are typed instead of setText so that the field's key handling must accept the
        // decimal point.
        for (int key : new int[] {KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_5}) {
            speed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            speed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        // The four keys give 0.75.
        assertEquals("0.75", speed.getText().toString());
    }

    @Test
    public void aDeletedPhotoStillAsksBeforeTheChecklistIsLeft() throws Exception {
        signIn();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MaintenanceModuleListActivity modules = open(dayRow(true, 1), MaintenanceModuleListActivity.class);
        RecyclerView blocks = modules.findViewById(R.id.recyclerView);
        waitUntil(() -> blocks.getAdapter().getItemCount() == 4);
        click(bound(blocks, 0));
        MaintenanceOpListActivity ops = open(MaintenanceOpListActivity.class);
        View brake = ((ViewGroup) ops.findViewById(R.id.opContainer)).getChildAt(1);
        click(brake.findViewById(R.id.opBtn));
        click(find(latestPopup().getContentView(), "异常"));
        photograph(ops, brake);
        // After the brake is marked abnormal and photographed, its photo is deleted.
        click(brake.findViewById(R.id.afterDeleteIV));

        click(ops.findViewById(R.id.btn_back));
        // Back does not close the screen; a dialog asks first.
        assertFalse(ops.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anotherCompanyDropsTheBuildingItsLiftsAndItsStaff() {
        signIn();
        CreateMaintenanceOrderActivity create = fromWorks("创建保养工单", CreateMaintenanceOrderActivity.class);
        ViewGroup form = create.findViewById(R.id.container_PLL);
        SelectionBlock company = (SelectionBlock) form.getChildAt(1), building = (SelectionBlock) form.getChildAt(2),
                lifts = (SelectionBlock) form.getChildAt(3);
        RecyclerView workers = (RecyclerView) form.getChildAt(10);
        click(company.getInput());
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog companies = ShadowDialog.getLatestDialog();
        click(companies.findViewById(R.id.ConfirmTV));
        click(building.getInput());
        Intent pick = next(SelectElevatorActivity.class);
        SelectElevatorActivity buildings = open(SelectElevatorActivity.class, pick);
        RecyclerView areas = buildings.findViewById(R.id.listByArea);
        waitUntil(() -> areas.getAdapter().getItemCount() == 2);
        click(find(bound(areas, 0), "星湖花园") == null ? bound(areas, 1) : bound(areas, 0));
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, shadowOf(buildings).getResultIntent());
        waitUntil(() -> workers.getAdapter().getItemCount() == 3);

        // The company dialog opened earlier is the one reused here.
        click(company.getInput());
        ((com.me.support.widget.WheelView) companies.findViewById(R.id.CompanyWV)).setCurrentItem(1);
        click(companies.findViewById(R.id.ConfirmTV));
        // Wheel item 1 is the other company.
        assertEquals("无锡通达电梯服务有限公司", company.getSelectionString());
        click(lifts.getInput());
        // The building was cleared, so choosing lifts asks for a building first.
        assertEquals("请先选择楼盘名称", toast(create));
        // The workers list is emptied along with it.
        assertEquals(0, workers.getAdapter().getItemCount());
    }

    // -- steps

    /** Takes the photo of an op's third step with the camera; gives the camera's intent. */
    private static Intent photograph(MaintenanceOpListActivity ops, View op) throws IOException {
        // The step opens a popup whose camera button starts the capture for a result.
        click(op.findViewById(R.id.step3));
        click(latestPopup().getContentView().findViewById(R.id.btn_camera));
        Intent camera = startedForResult(ops).intent;
        // The photo file is written where the screen reads the camera's picture, and it must exist
        // before the result is delivered.
        try (FileOutputStream photo = new FileOutputStream(SystemUtils.APP_CACHE_DIR + "CameraPic.jpg")) {
            // A blank 640×480 bitmap, saved as JPEG at quality 90, stands for the taken photo.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        // The result carries an empty intent; the screen reads the file, not the extras.
        shadowOf(ops).receiveResult(camera, Activity.RESULT_OK, new Intent());
        return camera;
    }

    /** Signs in on the login page as the team leader and opens the main screen it starts. */
    private void signIn() {
        // what the worker allowed the app when he installed it
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        // the worker has set his signature, which finishing a task asks for
        server.store.byId("staff", "3001").addProperty("signaturePath", "signature/3001.png");
        // The inherited login runs with the shared phone and password.
        signIn(PHONE, PASSWORD);
    }

    /** Back on the main screen, taps one of the Works tab's shortcuts and creates the screen it opens. */
    private <T extends Activity> T fromWorks(int shortcut, Class<T> type) {
        // The main screen is brought to front and the shortcut is clicked on its Works tab.
        click(mainInFront().worksTab.findViewById(shortcut));
        // leaveMain supplies the intent that open creates the screen from.
        return open(type, leaveMain(type));
    }

    /** The row of today's list (maintenance or inspection) at the position, bound by the screen's adapter. */
    private View dayRow(boolean annual, int position) {
        // Today is the calendar's selection when the screen opens, so no tap is needed.
        return dayRow(annual, position, 0);
    }

    /** The same some days from today: the day tapped in the calendar. */
    private View dayRow(boolean annual, int position, int days) {
        DailyMaintenanceActivity daily = fromWorks(annual ? "年检" : "日常保养", DailyMaintenanceActivity.class);
        CalendarView calendar = daily.findViewById(R.id.calendarView);
        RecyclerView rows = daily.findViewById(R.id.recyclerView);
        // Today's rows must load first so that the later wait can tell the tapped day's rows from
        // today's.
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        if (days != 0) {
            java.util.Calendar day = java.util.Calendar.getInstance();
            day.add(java.util.Calendar.DAY_OF_MONTH, days);
            View month = ReflectionHelpers.getField(calendar, "monthView");
            List<Calendar> cells = ReflectionHelpers.getField(month, "mItems");
            int cell = 0;
            while (cells.get(cell).getMonth() != day.get(java.util.Calendar.MONTH) + 1 || cells.get(cell).getDay() != day.get(java.util.Calendar.DAY_OF_MONTH)) cell++;
            // the month gets its cell size as it is drawn
            month.draw(new android.graphics.Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)));
            // The month grid is taken as six rows of seven cells; for example, cell 10 lies in
            // column 3 and row 1, so the tap lands at 3.5/7 of the width and 1.5/6 of the height.
            tap(month, (cell % 7 + 0.5f) * month.getWidth() / 7, (cell / 7 + 0.5f) * month.getHeight() / 6);
            // The list counts as showing the tapped day only when row 0's time starts with that
            // day's yyyy-MM-dd.
            waitUntil(() -> rows.getAdapter().getItemCount() > 0 && text(bound(rows, 0), R.id.time).startsWith(String.format("%tF", day)));
        }
        // The wait makes sure the requested position exists before it is bound.
        waitUntil(() -> rows.getAdapter().getItemCount() > position);
        return bound(rows, position);
    }

    /** Taps the row and creates the screen it opens, which must be of the class. */
    private <T extends Activity> T open(View row, Class<T> type) {
        // Rows are clicked through their content view.
        click(row.findViewById(R.id.content));
        return open(type);
    }

    /**
     * The module list once it has loaded its modules, as a person waits for it: it then asks for the
     * worker's place (the photos' stamp), and LocationHelper hands each fix to the latest request.
     */
    private static MaintenanceModuleListActivity modules(MaintenanceModuleListActivity modules) {
        RecyclerView blocks = modules.findViewById(R.id.recyclerView);
        waitUntil(() -> blocks.getAdapter().getItemCount() == 4);
        return modules;
    }

    /** A stroke across the signature pad. */
    private static void draw(View pad) {
        // Down at (20,20), a move to (60,40) and up there make one stroke with some length.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 40, 0));
    }

    private static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up follows 50 ms after down at the same point, which counts as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static View bound(RecyclerView list, int position) {
        // A holder of the item's view type is created and bound outside the list, so the bind does
        // not depend on layout or scrolling.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The calendar's mark on the day some days from today. */
    private static String mark(CalendarView calendar, int days) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, days);
        // Marks are keyed by yyyyMMdd; %< reuses the same date argument for the month and the day.
        Calendar marked = marks(calendar).get(String.format("%tY%<tm%<td", day));
        // An unmarked day gives null.
        return marked == null ? null : marked.getScheme();
    }

    private static Map<String, Calendar> marks(CalendarView calendar) {
        // The calendar's marks are read from its private field schemes.
        return ReflectionHelpers.getField(calendar, "schemes");
    }

    private JsonObject task(String table, String id) {
        return server.store.byId(table, id);
    }

    private int status(String table, String id) {
        return task(table, id).get("status").getAsInt();
    }

    private static String staffIds(com.google.gson.JsonArray staff) {
        com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
        // Each staff entry's staffId is collected in order, so the JSON text follows the stored
        // order of the list.
        staff.forEach(person -> ids.add(person.getAsJsonObject().get("staffId")));
        return ids.toString();
    }

    private JsonObject module(String id) {
        return server.store.byId("maintenanceModules", id);
    }

    private JsonObject op(String id) {
        return server.store.byId("maintenanceDetails", id);
    }
}
